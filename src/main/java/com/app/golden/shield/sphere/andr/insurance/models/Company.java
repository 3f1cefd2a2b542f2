/*
 * Company record with an id and two names; only the id has a getter.
 */
package com.app.golden.shield.sphere.andr.insurance.models;

public class Company {
    private int id;
    private String nameEn;
    private String nameAr;

    public Company(int id, String nameEn, String nameAr) {
        this.id = id;
        this.nameEn = nameEn;
        this.nameAr = nameAr;
    }

    public int getID() {
        return id;
    }
}

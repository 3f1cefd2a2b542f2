package com.app.golden.shield.sphere.andr.insurance.interfaces;

public interface OnArchiveClicked {
    void butoonClicked(String title, String owner, String phone, String birthDate, String registerNum, String res);
}

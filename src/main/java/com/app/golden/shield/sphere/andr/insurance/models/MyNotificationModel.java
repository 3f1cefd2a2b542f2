package com.app.golden.shield.sphere.andr.insurance.models;

/**
 * Notification text with an optional id; the body-only constructor leaves the id at its default of
 * 0.
 */
public class MyNotificationModel {
    private int id;
    private String body;

    public MyNotificationModel(String body) {
        this.body = body;
    }

    public MyNotificationModel(int id, String body) {
        this.id = id;
        this.body = body;
    }

    public int getId() {
        return id;
    }

    public String getBody() {
        return body;
    }
}

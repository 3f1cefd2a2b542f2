/*
 * Plain data holder for one archived request, with a getter and setter per field and no checks, so
 * any field stays null until it is set.
 */
package com.app.golden.shield.sphere.andr.insurance.models;

public class ArchiveElement {
    /**
     * The six fields match the six values OrderDetails takes and shows: id, name, email, mobile
     * number, region and time.
     */
    private String orderId;
    private String fullname;
    private String email;
    private String mobileNumber;
    private String region;
    /**
     * Kept as text as received; it is not parsed into a date.
     */
    private String timeStamp;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}

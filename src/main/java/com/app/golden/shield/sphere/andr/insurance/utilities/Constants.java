/*
 * Shared constants: an activity request code for camera captures and a broadcast filter action
 * string.
 */
package com.app.golden.shield.sphere.andr.insurance.utilities;

public class Constants {
    public static final int CAMERA_PIC_REQUEST = 1337;
    public static final String NOTIFICATION_RECIEVED_BROADCASTRECIEVR_FILTER="android.action.drmobile.notification.recieved";
}

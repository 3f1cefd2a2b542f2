/*
 * On each token refresh, stores the current Firebase registration token under "FCMToken" in the
 * app's shared preferences.
 */
package com.app.golden.shield.sphere.andr.insurance.services;

import android.util.Log;

import com.app.golden.shield.sphere.andr.insurance.MyApplication;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // commit() writes to disk synchronously, so the token is saved before the superclass call
        // runs.
        MyApplication.prefs.edit().putString("FCMToken", refreshedToken).commit();

        //Logging the refresh without the token itself
        Log.d("Refrshed Token", "token refreshed");

        super.onTokenRefresh();
    }
}

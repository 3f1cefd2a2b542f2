/*
 * Handles incoming push broadcasts. For a receive action, it shows the notification body under the
 * app's fixed title and stores it in NotificationDatabase. Registration broadcasts and any other
 * actions are ignored. It then aborts the broadcast in every case.
 */
package com.app.golden.shield.sphere.andr.insurance.services;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.app.golden.shield.sphere.andr.insurance.R;
import com.app.golden.shield.sphere.andr.insurance.database.NotificationDatabase;
import com.app.golden.shield.sphere.andr.insurance.models.MyNotificationModel;
import com.app.golden.shield.sphere.andr.insurance.utilities.Utils;

public class NotificationsService extends WakefulBroadcastReceiver {

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationDatabase ndb = new NotificationDatabase(context);
        String action = intent.getAction();
        String message;
        switch (action) {
            case ACTION_RECEIVE:
                // The text comes only from the notification body extra, and no other payload
                // fields are read.
                message = intent.getStringExtra("gcm.notification.body");
                Utils.showNotification(context, context.getString(R.string.notification_title), message);
                // The message is saved after it has been shown, so every displayed message also
                // goes into the list in NotificationDatabase.
                ndb.addNewNotification(new MyNotificationModel(message));
                break;
            // Registration broadcasts fall through to default and are ignored.
            case ACTION_REGISTRATION:
            default:
                break;
        }
        // For an ordered broadcast, this stops receivers of lower priority from getting the same
        // intent.
        abortBroadcast();
    }
}

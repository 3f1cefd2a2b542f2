/*
 * Checks three things: a push broadcast is shown as a notification and saved, NotificationDatabase
 * can add, list, delete and clear entries, and a token refresh stores the Firebase token in the
 * preferences. Push messages are broadcast into the app one at a time. The test then reads the
 * NotificationManager shadow and the database. The database test works on its own, with no
 * broadcast.
 */
package com.app.golden.shield.sphere.andr.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.app.golden.shield.sphere.andr.insurance.database.NotificationDatabase;
import com.app.golden.shield.sphere.andr.insurance.models.MyNotificationModel;
import com.app.golden.shield.sphere.andr.insurance.services.MyFirebaseInstanceIDService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Push notifications, their store, and the token. */
public class NotificationsTest extends AppTestSupport {

    @Test
    public void pushIsShownAndStored() {
        Application app = RuntimeEnvironment.getApplication();
        for (String body : new String[]{"Your request was approved", "Your payment is due"}) {
            // Built as a Firebase Cloud Messaging delivery addressed to this app, with the message
            // text in the gcm.notification.body extra.
            Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                    .addCategory(app.getPackageName()).putExtra("gcm.notification.body", body);
            app.sendOrderedBroadcast(push, null);
            // Idling after each broadcast handles the first message before the second, which fixes
            // the storage order checked below.
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Two messages must give two separate notifications, not one replacing the other.
        assertEquals(2, shown.size());
        List<String> texts = new ArrayList<>();
        for (Notification notification : shown) {
            assertEquals(string(R.string.notification_title), shadowOf(notification).getContentTitle());
            texts.add(shadowOf(notification).getContentText().toString());
        }
        // The order in which the notifications were shown is not checked, only that both texts
        // appear; the database order is checked below.
        assertTrue(texts.contains("Your request was approved") && texts.contains("Your payment is due"));
        ArrayList<MyNotificationModel> stored = new NotificationDatabase(app).getAllNotifications();
        assertEquals("Your request was approved", stored.get(0).getBody());
        assertEquals("Your payment is due", stored.get(1).getBody());
    }

    @Test
    public void storeAddsListsDeletesAndClears() {
        NotificationDatabase db = new NotificationDatabase(RuntimeEnvironment.getApplication());
        // Returns true when the entry is stored.
        assertTrue(db.addNewNotification(new MyNotificationModel("one")));
        db.addNewNotification(new MyNotificationModel("two"));
        db.addNewNotification(new MyNotificationModel("three"));
        ArrayList<MyNotificationModel> all = db.getAllNotifications();
        assertEquals(3, all.size());

        // Deletes by the entry's id passed as a string; removing the middle entry shows that the
        // other two keep their order.
        db.deletNotifications(String.valueOf(all.get(1).getId()));
        all = db.getAllNotifications();
        assertEquals(2, all.size());
        assertEquals("one", all.get(0).getBody());
        assertEquals("three", all.get(1).getBody());

        db.clearNotifications();
        assertTrue(db.getAllNotifications().isEmpty());
    }

    @Test
    public void tokenRefreshStoresTheToken() {
        // Creates the service and calls startCommand with the INSTANCE_ID_EVENT intent, which runs
        // its token refresh handling.
        Robolectric.buildService(MyFirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        String token = MyApplication.prefs.getString("FCMToken", null);
        assertNotNull(token);
        // The saved value must be the token that FirebaseInstanceId reports.
        assertEquals(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken(), token);
    }
}

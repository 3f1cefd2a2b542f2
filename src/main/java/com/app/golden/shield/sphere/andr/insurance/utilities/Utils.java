/*
 * Static helpers shared by the screens: posting notifications, switching the app language,
 * deleting files, swapping fragments in a container and offering the location settings. The only
 * state they hold is a counter for notification ids.
 */
package com.app.golden.shield.sphere.andr.insurance.utilities;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;

import com.app.golden.shield.sphere.andr.insurance.R;

import java.io.File;
import java.util.Locale;

public class Utils {

    private static final String NOTIFICATION_CHANNEL_ID = "notifications";
    /**
     * Shared by every call and not persisted, so ids start again at 1 whenever the process starts.
     */
    private static int notificationId = 0;

    public static void showNotification(Context context, String title, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels start at API 26; older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Every call registers the same channel id before posting, named after this call's
            // title.
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);
        // Each notification gets its own id, so a new one does not replace the last.
        manager.notify(++notificationId, builder.build());
    }

    public static void setLanguage(Context context, String lang) {
        Locale locale = new Locale(lang);
        // Changes the JVM default locale as well as the resources, so formatting that uses the
        // default locale follows the chosen language too.
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        // Updates the resources of the given context only; text already on screen is not redrawn
        // by this call.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static void deleteRecursive(File fileOrDirectory) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion. Children are deleted before their parent because a directory must be empty to
        // be deleted.
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children)
                deleteRecursive(child);
        }
        fileOrDirectory.delete();
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerId, fragment);
        if (addToBackStack)
            transaction.addToBackStack(null);
        // commit schedules the transaction on the main thread instead of running it at once, so
        // the new views exist only after the looper runs.
        transaction.commit();
    }

    public static void showGPSAlert(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.gps_alert_title)
                .setMessage(R.string.gps_alert_message)
                .setPositiveButton(R.string.gps_alert_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.cancel_button, null)
                .show();
    }
}

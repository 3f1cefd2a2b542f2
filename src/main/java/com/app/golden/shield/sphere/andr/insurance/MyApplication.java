/*
 * Holds app-wide state: the default preferences, set when the Application is created, and a
 * typeface that is read from the assets on the first request and reused after that.
 */
package com.app.golden.shield.sphere.andr.insurance;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs, so every reader relies on the Application having been created
     * first.
     */
    public static SharedPreferences prefs;
    private static Typeface font;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * The app font, loaded from the assets once and shared by every view.
     */
    public static Typeface getFont(Context context) {
        if (font == null)
            font = Typeface.createFromAsset(context.getAssets(), "fonts/app_font.ttf");
        return font;
    }
}

/*
 * Smoke run from the splash to the first real screen. It grants the permissions, starts
 * SplashActivity, polls until the splash has started another activity, builds that activity from
 * the captured intent and prints every visible text view in it.
 */
package com.app.golden.shield.sphere.andr.insurance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.golden.shield.sphere.andr.insurance.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Starts the app as its launcher would, with the stub server and the six permissions granted,
 * and prints the screen that the splash opens and its texts. Run by the README's start command.
 */
public class AppStart extends AppTestSupport {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartAndSignInTest.PERMISSIONS);
        Robolectric.buildActivity(SplashActivity.class).setup();
        System.out.println("Started SplashActivity; waiting for the next screen");
        AtomicReference<Intent> next = new AtomicReference<>();
        // getNextStartedActivity hands out each started intent only once, so updateAndGet keeps
        // the first non-null one instead of losing it on the next round.
        waitFor(() -> next.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The activity class is loaded by name from the intent and built with that same intent, so
        // the screen sees whatever extras the splash passed.
        Activity screen = Robolectric.buildActivity(Class.forName(next.get().getComponent().getClassName()).asSubclass(Activity.class), next.get()).setup().get();
        System.out.println("Reached " + screen.getClass().getSimpleName() + ", showing:");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // Buttons and edit texts are TextViews too, so they print as well; an empty one prints
            // its hint, marked as a hint.
            System.out.println("  " + text.getClass().getSimpleName() + ": " + (text.getText().length() > 0 ? text.getText() : "(hint) " + text.getHint()));
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}

/*
 * Base for the Robolectric tests: one stub server per test class, and helpers that act as the
 * user. They type into fields, read the latest toast and strings, sign in by writing preferences
 * and set the location. A poll loop waits for replies that arrive on another thread.
 */
package com.app.golden.shield.sphere.andr.insurance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stub server once, and plays the user's part: typing, waiting for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * Started again before each test class, because JUnit runs an inherited BeforeClass method
     * once per class.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    /** Runs the main looper until the condition holds; replies come from the server's thread. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit. Each round takes 20 ms of looper time and 20 ms of sleep, so the loop
        // runs about 250 rounds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Checks the condition once more after the loop, so a condition met in the last round
        // still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static void signIn(int userId) {
        // commit, not apply, writes synchronously, so an activity built right after this call
        // reads the signed-in state.
        MyApplication.prefs.edit().putBoolean("isLogged", true).putInt("user_id", userId).putString("username", "Ahmad Saleh")
                .putString("email", "ahmad@example.com").putString("phone_number", "0791111111")
                .putString("address", "Amman").putString("gender", "0").commit();
    }

    /** Location on, at a known place, as the splash screen's permission makes it readable. */
    protected static void locationOn(boolean on) {
        // The permission is granted even when location is being turned off, so off is tested as
        // disabled providers, not as a missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setLocationEnabled(on);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.95);
        location.setLongitude(35.91);
        // Only GPS gets a last known fix; a read from the network provider finds none.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }
}

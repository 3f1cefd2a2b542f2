/*
 * Covers start-up, login, forgotten password and registration. SplashActivity is run with
 * permissions granted until it starts the next screen. LoginActivity is driven through its fields
 * and buttons, and the toasts, preferences and StubServer user records are checked. Replies arrive
 * asynchronously, so the tests wait for a toast, for finishing, or for a view to disappear. A test
 * that stops the server starts it again in finally.
 */
package com.app.golden.shield.sphere.andr.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.golden.shield.sphere.andr.insurance.activities.LoginActivity;
import com.app.golden.shield.sphere.andr.insurance.activities.MainActivity;
import com.app.golden.shield.sphere.andr.insurance.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** Start, log in, forgotten password, registration. */
public class StartAndSignInTest extends AppTestSupport {
    /**
     * Granted in full before a normal splash run. The refusal test passes the same array with a
     * denial at index 3 only, so results must line up with this order.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    private Intent splashUntilNextScreen() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // A nested folder under recorded_videos. mkdirs returns true only when the folder did not
        // exist, so a second splash run in the same test works only because the splash deleted it.
        File videos = new File(Environment.getExternalStorageDirectory(), "recorded_videos/old");
        assertTrue(videos.mkdirs());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Once the splash has started, the whole recorded_videos folder is gone, not just its
        // contents.
        assertFalse(videos.getParentFile().exists());
        AtomicReference<Intent> next = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // in the reference and later polls do not replace it with null.
        waitFor(() -> next.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        assertTrue(splash.isFinishing());
        assertNotNull(MyApplication.prefs.getString("FCMToken", null));
        return next.get();
    }

    @Test
    public void splashOpensLoginThenMainWhenLoggedIn() throws Exception {
        assertEquals(LoginActivity.class.getName(), splashUntilNextScreen().getComponent().getClassName());
        // A stored logged-in flag sends the next splash run to MainActivity.
        MyApplication.prefs.edit().putBoolean("isLogged", true).commit();
        assertEquals(MainActivity.class.getName(), splashUntilNextScreen().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionClosesSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The zeros are PERMISSION_GRANTED; only index 3 is set to denied.
        int[] results = new int[6];
        results[3] = PackageManager.PERMISSION_DENIED;
        splash.onRequestPermissionsResult(123, PERMISSIONS, results);
        // One refused permission closes the splash.
        assertTrue(splash.isFinishing());
        assertEquals(string(R.string.call_phone_not_granted_massage), toast());
    }

    private LoginActivity logIn(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.edittext_mobile_number, phone);
        type(activity, R.id.edittext_password, password);
        activity.findViewById(R.id.button_login).performClick();
        return activity;
    }

    @Test
    public void activeUserLogsIn() throws Exception {
        // Stored before login; the login sends it, and the server saves it as the user's fcm
        // value.
        MyApplication.prefs.edit().putString("FCMToken", "token-1").commit();
        LoginActivity activity = logIn("0791111111", "secret1");
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MyApplication.prefs.getBoolean("isLogged", false));
        // The user's id, name and gender are stored after a successful login; gender is kept as a
        // string.
        assertEquals(1, MyApplication.prefs.getInt("user_id", -1));
        assertEquals("Ahmad Saleh", MyApplication.prefs.getString("username", null));
        assertEquals("0", MyApplication.prefs.getString("gender", null));
        assertEquals("token-1", server.users.get(0).get("fcm"));
    }

    @Test
    public void emptyBlockedAndUnknownLoginsAreRefused() throws Exception {
        // An empty password is refused locally: a toast appears, no dialog opens, and the activity
        // stays open.
        LoginActivity empty = logIn("0791111111", "");
        assertEquals(string(R.string.please_fill_all_fields_login), toast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(empty.isFinishing());

        // A known but blocked user is refused, and the logged-in flag stays false.
        LoginActivity blocked = logIn("0792222222", "secret2");
        waitFor(() -> string(R.string.you_are_blocked).equals(toast()));
        assertFalse(blocked.isFinishing());
        assertFalse(MyApplication.prefs.getBoolean("isLogged", false));

        logIn("0799999999", "nope");
        waitFor(() -> string(R.string.not_in_our_company).equals(toast()));

        // With the server down, the generic error toast is shown; the server is restarted in
        // finally.
        StubServer.stop();
        try {
            logIn("0791111111", "secret1");
            waitFor(() -> string(R.string.somthing_goes_wrong_register).equals(toast()));
        } finally {
            server = StubServer.start(StubServer.DEFAULT_PORT);
        }
    }

    private void forget(String email, String mobile) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.button_forget).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view holds a group whose first two children are the email and mobile
        // fields, so this lookup depends on that layout.
        ViewGroup fields = (ViewGroup) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText(email);
        ((EditText) fields.getChildAt(1)).setText(mobile);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void forgottenPasswordIsShownForAKnownPairOnly() throws Exception {
        forget("ahmad@example.com", "0791111111");
        // For a matching email and mobile pair, the password itself appears as the toast.
        waitFor(() -> "secret1".equals(toast()));
        // A known email with another user's mobile counts as unknown.
        forget("ahmad@example.com", "0792222222");
        waitFor(() -> string(R.string.not_in_our_company).equals(toast()));
    }

    @Test
    public void registeredAccountCanLogIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.button_login_fragment_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.edittext_profile_full_name, "Sara Nabil");
        type(activity, R.id.edittext_profile_email, "sara@example.com");
        type(activity, R.id.edittext_profile_mobile_number, "0793333333");
        type(activity, R.id.edittext_profile_password, "pass3");
        // Mismatched passwords are refused locally, before any dialog opens or anything is sent.
        type(activity, R.id.edittext_profile_repassword, "pass4");
        type(activity, R.id.edittext_profile_address, "Zarqa");
        ((Spinner) activity.findViewById(R.id.spinner_profile_gender)).setSelection(2);
        activity.findViewById(R.id.button_profile_save).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(string(R.string.passwords_not_match), toast());

        type(activity, R.id.edittext_profile_repassword, "pass3");
        // An existing user's mobile number makes the server refuse the registration.
        type(activity, R.id.edittext_profile_mobile_number, "0791111111");
        activity.findViewById(R.id.button_profile_save).performClick();
        waitFor(() -> string(R.string.somthing_goes_wrong_register).equals(toast()));

        type(activity, R.id.edittext_profile_mobile_number, "0793333333");
        activity.findViewById(R.id.button_profile_save).performClick();
        // After a successful registration the form is removed from the activity, so its save
        // button can no longer be found.
        waitFor(() -> activity.findViewById(R.id.button_profile_save) == null);

        // Login continues in the same activity with the newly registered account.
        type(activity, R.id.edittext_mobile_number, "0793333333");
        type(activity, R.id.edittext_password, "pass3");
        activity.findViewById(R.id.button_login).performClick();
        waitFor(activity::isFinishing);
        assertEquals("Sara Nabil", MyApplication.prefs.getString("username", null));
        // Gender position 2 is stored as "1", which is position minus one.
        assertEquals("1", MyApplication.prefs.getString("gender", null));
    }
}

/*
 * Shows an animated splash screen, makes sure six runtime permissions are held, then routes to the
 * main or login screen. On API 23 and up, onCreate starts the splash only if every permission is
 * already granted; otherwise it requests them, and onRequestPermissionsResult starts the splash or
 * closes the activity. The splash clears the recorded_videos folder on external storage, saves the
 * Firebase messaging token to preferences and starts a thread that waits three seconds before
 * choosing the next screen from the "isLogged" preference.
 */
package com.app.golden.shield.sphere.andr.insurance.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.golden.shield.sphere.andr.insurance.MyApplication;
import com.app.golden.shield.sphere.andr.insurance.R;
import com.app.golden.shield.sphere.andr.insurance.utilities.Utils;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;

public class SplashActivity extends AppCompatActivity {
    /**
     * Splash delay in milliseconds used by the navigation thread.
     */
    private final long MAX_DELAY_MILLSECOND = 3000;
    /**
     * Request code passed with the permission request; the result handler does not check it.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Below API 23 permissions are granted at install time, so the splash starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isRecordAudioGranted() && isExternalSorageGranted() &&
                    isCameraGranted() && isLocationGranted() &&
                    isReadPhoneStateGranted() && isPhoneCallGranted()) {
                initSplashScreen();
            }
            else
                requestPermissions();
        }
        else
            initSplashScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the saved "lang" preference on every resume, defaulting to "ar" when none is
        // stored.
        Utils.setLanguage(getApplicationContext(), MyApplication.prefs.getString("lang", "ar"));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Indices 0 to 5 follow the order of the array in requestPermissions: call phone, record
        // audio, storage, camera, location, phone state; all must be granted.
        if (grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                grantResults[2] == PackageManager.PERMISSION_GRANTED &&
                grantResults[3] == PackageManager.PERMISSION_GRANTED &&
                grantResults[4] == PackageManager.PERMISSION_GRANTED &&
                grantResults[5] == PackageManager.PERMISSION_GRANTED) {
            initSplashScreen();
        }
        else {
            // Any denial, or a cancelled request with an empty result, closes the splash with a
            // message instead of proceeding.
            finish();
            Toast.makeText(this, R.string.call_phone_not_granted_massage, Toast.LENGTH_LONG).show();
        }
    }

    private void initSplashScreen() {
        setContentView(R.layout.activity_splash);
        //delete previously recorded videos
        String recordedFilesPath = Environment.getExternalStorageDirectory().getAbsolutePath() +"/recorded_videos/";
        // The path is the recorded_videos folder at the external storage root; it is deleted
        // recursively on each splash start, which relies on the storage permission checked above.
        File f = new File(recordedFilesPath);
        Utils.deleteRecursive(f);
        ImageView logoImageView = (ImageView)findViewById(R.id.imageView_splash_logo);
        ImageView splashCaption = (ImageView)findViewById(R.id.textView_splash_name);
        Animation logoAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation);
        Animation slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_from_bottom);
        splashCaption.startAnimation(slideUpAnimation);
        logoImageView.startAnimation(logoAnimation);

        // The current token is stored under "FCMToken"; commit writes it synchronously before the
        // navigation thread starts.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        MyApplication.prefs.edit().putString("FCMToken", refreshedToken).commit();

        // Waits off the UI thread so the animations keep running, then finishes the splash and
        // opens MainActivity when "isLogged" is true, LoginActivity otherwise.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(MAX_DELAY_MILLSECOND);
                    // The user closed the splash during the delay.
                    if (isFinishing())
                        return;
                    finish();
                    if (MyApplication.prefs.getBoolean("isLogged", false))
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    else
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupted wait is reported to Firebase crash reporting and no next
                    // screen is opened.
                    FirebaseCrash.report(e);
                }
            }
        }).start();
    }

    /**
     * Each helper checks one runtime permission through ContextCompat; onCreate requires all six.
     */
    private boolean isRecordAudioGranted(){
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isLocationGranted(){
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isCameraGranted(){
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isExternalSorageGranted(){
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isReadPhoneStateGranted(){
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isPhoneCallGranted(){
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        // Activity.requestPermissions exists only from API 23, hence the guard even though
        // onCreate checks the version too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(new String[]{
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE,
                    },
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
    }
}

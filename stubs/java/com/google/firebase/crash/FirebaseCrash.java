// Stand-in for Firebase's crash reporting (not served): the crash server is not rebuilt, so a
// report is logged.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "reported", throwable);
    }
}

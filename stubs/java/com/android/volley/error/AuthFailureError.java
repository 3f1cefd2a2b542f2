// Stand-in for the networking library's AuthFailureError (not served by any registry here).
package com.android.volley.error;

public class AuthFailureError extends VolleyError {
    public AuthFailureError(String message) {
        super(message);
    }
}

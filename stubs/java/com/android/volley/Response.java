// Stand-in for the networking library's Response callbacks (not served by any registry here).
package com.android.volley;

import com.android.volley.error.VolleyError;

public class Response<T> {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}

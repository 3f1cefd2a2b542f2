// Stand-in for the networking library's RetryPolicy (not served by any registry here).
package com.android.volley;

public interface RetryPolicy {
    /** Connect and read timeout of a request, in milliseconds. */
    int getCurrentTimeout();
}

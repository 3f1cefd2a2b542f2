// Stand-in for the networking library's DefaultRetryPolicy (not served by any registry here):
// the timeout applies; a request is sent once.
package com.android.volley;

public class DefaultRetryPolicy implements RetryPolicy {
    public static final int DEFAULT_TIMEOUT_MS = 2500;

    private final int timeoutMs;

    public DefaultRetryPolicy() {
        this(DEFAULT_TIMEOUT_MS, 1, 1f);
    }

    /**
     * Retry count and backoff are ignored, so a request is never retried; Volley retries with a
     * growing timeout.
     */
    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.timeoutMs = initialTimeoutMs;
    }

    @Override
    public int getCurrentTimeout() {
        return timeoutMs;
    }
}

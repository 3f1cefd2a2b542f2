/*
 * Holds one process-wide Volley request queue behind a lazily created singleton, and queues string
 * POST and GET requests whose results go straight to the caller's listeners. The queue is built
 * from the context passed to the first getInstance call, and later contexts are ignored.
 */
package com.app.golden.shield.sphere.andr.insurance.helpers;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.error.AuthFailureError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class RequestHelper {
    private static RequestHelper requestHelper = null;
    private static RequestQueue requestQueue;

    public static RequestHelper getInstance(Context context) {
        if (requestHelper == null) {
            requestHelper = new RequestHelper();
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestHelper;
    }

    /**
     * getParams hands Volley the caller's map as the form body, and the map is read when the
     * request runs.
     */
    public void makePOSTRequest(String url, Response.Listener<String> response, Response.ErrorListener errorListener, final Map<String, String> params) {

        StringRequest stringRequestPost = new StringRequest(Request.Method.POST, url, response, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        // POST requests get this custom retry policy, while GET requests keep the queue's default.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 30000, 1);
        stringRequestPost.setRetryPolicy(retryPolicy);
        // Tagging by URL groups all requests to the same endpoint under one tag.
        stringRequestPost.setTag(url);
        requestQueue.add(stringRequestPost);

    }

    public void makeGETRequest(String url, Response.Listener<String> response, Response.ErrorListener errorListener) {

        StringRequest stringRequestGetRequest = new StringRequest(Request.Method.GET, url, response, errorListener);

        requestQueue.add(stringRequestGetRequest);
    }
}

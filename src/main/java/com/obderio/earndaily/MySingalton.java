/*
 * Holds one Volley request queue for the whole process. The queue is built on the first
 * getInstance call from the application context, so it does not keep an activity alive. Later
 * calls return the same queue and ignore their context.
 */
package com.obderio.earndaily;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MySingalton {
    private static MySingalton instance;
    private RequestQueue requestQueue;

    private MySingalton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized MySingalton getInstance(Context context) {
        if (instance == null) {
            instance = new MySingalton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}

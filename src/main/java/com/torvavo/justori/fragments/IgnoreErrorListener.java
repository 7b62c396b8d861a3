/*
 * Volley error listener with an empty body: every error is received and ignored.
 */
package com.torvavo.justori.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class IgnoreErrorListener implements Response.ErrorListener {
    public IgnoreErrorListener() {
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}

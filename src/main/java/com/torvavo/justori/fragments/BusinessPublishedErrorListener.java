/*
 * Volley error callback whose body is empty, so failed requests produce no visible effect.
 */
package com.torvavo.justori.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BusinessPublishedErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}

/*
 * Volley error listener that drops every error; sendpush passes it for notification requests.
 */
package com.torvavo.justori.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SilentErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {}
}

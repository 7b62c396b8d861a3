/*
 * Volley error listener whose handler does nothing, so request failures go unreported here.
 */
package com.torvavo.justori;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorIgnoringListener implements Response.ErrorListener {
    public ErrorIgnoringListener() {}

    @Override
    public void onErrorResponse(VolleyError error) {
        // ignore
    }
}

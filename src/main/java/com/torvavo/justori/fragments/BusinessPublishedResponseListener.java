/*
 * Success callback that parses the response as JSON and discards it; a parse failure only prints
 * its stack trace.
 */
package com.torvavo.justori.fragments;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class BusinessPublishedResponseListener implements Response.Listener<String> {

    @Override
    public void onResponse(String response) {
        try {
            new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

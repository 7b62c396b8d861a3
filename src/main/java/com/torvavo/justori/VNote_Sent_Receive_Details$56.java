/*
 * Success listener that only checks whether the response body parses as a JSON object, and does
 * not keep the result.
 */
package com.torvavo.justori;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class VNote_Sent_Receive_Details$56 implements Response.Listener<String> {
    public VNote_Sent_Receive_Details$56() {
    }

    @Override
    public void onResponse(String response) {
        try {
            new JSONObject(response);
        } catch (JSONException e) {
            // Malformed JSON just prints a stack trace and nothing is rethrown.
            e.printStackTrace();
        }
    }
}

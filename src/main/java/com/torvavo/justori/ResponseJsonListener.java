/*
 * Volley listener that parses each reply as a JSON object and discards it; an unparsable reply
 * only prints a stack trace.
 */
package com.torvavo.justori;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseJsonListener implements Response.Listener<String> {
    public ResponseJsonListener() {}

    @Override
    public void onResponse(String result) {
        try {
            new JSONObject(result);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

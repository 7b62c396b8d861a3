/*
 * Volley response listener that only checks that the body parses as a JSONObject; the parsed
 * object is discarded and parse failures are just logged.
 */
package com.torvavo.justori.fragments;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class JsonParseListener implements Response.Listener<String> {
    @Override
    public void onResponse(String string) {
        try {
            new JSONObject(string);
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
    }

    public JsonParseListener() {
    }
}

/*
 * Volley success listener that parses the response body as a JSON object; malformed JSON is caught
 * here and its stack trace printed instead of propagating.
 */
package com.torvavo.justori.fragments;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class PublishedFragmentResponseListener implements Response.Listener<String> {
   public PublishedFragmentResponseListener() {} // pro zpracování odpovědi ze serveru
   @Override
   public void onResponse(String response) {
      try {
         new JSONObject(response);
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }
}

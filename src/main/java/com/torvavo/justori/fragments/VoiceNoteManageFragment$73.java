/*
 * Volley success listener that parses the response body as a JSON object and keeps nothing from
 * it; malformed text only prints a stack trace.
 */
package com.torvavo.justori.fragments;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

  class VoiceNoteManageFragment$73 implements Response.Listener<String> {
   public VoiceNoteManageFragment$73() {
   }

   @Override
   public void onResponse(String response) {
      try {
         new JSONObject(response);
      } catch (JSONException exception) {
         exception.printStackTrace();
      }

   }
}

/*
 * Volley error listener whose onErrorResponse has an empty body, so a failed request leads to no
 * action here.
 */
package com.torvavo.justori.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

  class VoiceNoteManageFragment$74 implements Response.ErrorListener {
   public VoiceNoteManageFragment$74() {
   }

   @Override
   public void onErrorResponse(VolleyError volleyError) {
   }
}

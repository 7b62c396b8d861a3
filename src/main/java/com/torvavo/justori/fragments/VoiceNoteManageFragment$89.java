/*
 * Builds a Volley POST request for one genre. Its getParams fills the common token, platform,
 * language, device and user fields, then the genre id given at construction.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

  class VoiceNoteManageFragment$89 extends StringRequest {
   public final String genreid;

   public VoiceNoteManageFragment$89(String url, Response.Listener listener, Response.ErrorListener errorListener, String genreid) {
      super(1, url, listener, errorListener);
      this.genreid = genreid;
   }

   @Override
   public final Map getParams() {
      final HashMap params = new HashMap();
      RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
      final String userId = RequestHelpers.putParamsAndGetUserId(
            params,
            "platform", NetworkUtility.platform,
            "lang_code", "device_id"
      );
      params.put("user_id", userId);

      // Written last, so a genre_id from the helper calls, if any, is replaced by this constructor
      // value.
      params.put("genre_id", this.genreid);
      return params;
   }
}

/*
 * Builds a Volley POST request carrying a search string. Its getParams fills the common token,
 * platform, language, device and user fields, then adds the search key passed to the constructor.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

  class VoiceNoteManageFragment$39 extends StringRequest {
   public final String searchKey;

   public VoiceNoteManageFragment$39(String url, Response.Listener listener, Response.ErrorListener errorListener, String searchKey) {
      super(1, url, listener, errorListener);
      this.searchKey = searchKey;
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

      // Sent as given, with no trimming or empty check, so even an empty key is posted as
      // search_key.
      params.put("search_key", this.searchKey);
      return params;
   }
}

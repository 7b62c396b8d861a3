/*
 * Builds a Volley POST request for a paged, optionally filtered list. Its getParams adds the
 * common token, platform, language, device and user fields, the start index, a fixed length of 20
 * and, when present, a search key.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

  class VoiceNoteManageFragment$45 extends StringRequest {
   public final String pageno;
   public final String searchkey;

   public VoiceNoteManageFragment$45(String url, Response.Listener listener, Response.ErrorListener errorListener, String pageno, String searchkey) {
      super(1, url, listener, errorListener);
      this.pageno = pageno;
      this.searchkey = searchkey;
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

      // The constructor's pageno value goes out under the key index, not page_no.
      params.put("index", this.pageno);
      params.put("length", "20");
      // A null or all-whitespace key is left out, so "  " sends nothing, while " tea " is sent
      // untrimmed as " tea ".
      if(this.searchkey != null && !this.searchkey.trim().equals("")) {
         params.put("search_key", this.searchkey);
      }

      return params;
   }
}

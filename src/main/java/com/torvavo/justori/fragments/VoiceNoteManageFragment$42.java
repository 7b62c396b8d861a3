/*
 * Builds a Volley POST request for one page of results. Its getParams fills the shared token,
 * platform, language, device and user fields, then the requested page number and a fixed page
 * size.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

  class VoiceNoteManageFragment$42 extends StringRequest {
   public final String pageno;

   public VoiceNoteManageFragment$42(String url, Response.Listener listener, Response.ErrorListener errorListener, String pageno) {
      super(1, url, listener, errorListener);
      this.pageno = pageno;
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

      params.put("page_no", this.pageno);
      // The page size is always the string 20 and only page_no varies between calls; for example,
      // page_no 3 is sent with per_page 20.
      params.put("per_page", "20");
      return params;
   }
}

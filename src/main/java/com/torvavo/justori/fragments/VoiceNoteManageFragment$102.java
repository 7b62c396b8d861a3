/*
 * Builds a Volley POST request (method code 1) whose form body comes from getParams: token, app
 * version, platform, language, device and user fields.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class VoiceNoteManageFragment$102 extends StringRequest {
   public VoiceNoteManageFragment$102(String url, Response.Listener listener, Response.ErrorListener errorListener) {
      super(1, url, listener, errorListener);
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
      // Written after putParamsAndGetUserId returns, so this value replaces anything that call may
      // have stored under user_id.
      params.put("user_id", userId);
      return params;
   }
}

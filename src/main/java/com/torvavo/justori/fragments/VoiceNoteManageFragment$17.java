/*
 * Builds a Volley POST request (method code 1) for one voice note. Its getParams sends the user,
 * token, app version, platform, language and device fields, plus the voice note id given at
 * construction.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

  class VoiceNoteManageFragment$17 extends StringRequest {
   public final String voicenoteid;

   public VoiceNoteManageFragment$17(String url, Response.Listener listener, Response.ErrorListener errorListener, String voicenoteid) {
      super(1, url, listener, errorListener);
      this.voicenoteid = voicenoteid;
   }

   @Override
   public final Map getParams() {
      final HashMap params = new HashMap();

      RequestHelpers.putUserId(params, "user_id");
      RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
      RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
      // Put last, so it overrides any voicenote_id entry the helper calls before it might have
      // added.
      params.put("voicenote_id", this.voicenoteid);

      return params;
   }
}

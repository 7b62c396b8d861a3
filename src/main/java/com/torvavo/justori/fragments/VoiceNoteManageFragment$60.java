/*
 * Builds a Volley POST request (method code 1) for a single voice note. Its getParams sends user
 * id, token, app version, platform, language and device fields, then the voice note id from the
 * constructor.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

  class VoiceNoteManageFragment$60 extends StringRequest {
   public final String voicenoteid;

   public VoiceNoteManageFragment$60(String url, Response.Listener listener, Response.ErrorListener errorListener, String voicenoteid) {
      super(1, url, listener, errorListener);
      this.voicenoteid = voicenoteid;
   }

   @Override
   public final Map getParams() {
      final HashMap params = new HashMap();

      RequestHelpers.putUserId(params, "user_id");
      RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
      RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
      // Added after the helper calls, so this value takes precedence over any voicenote_id they
      // might set.
      params.put("voicenote_id", this.voicenoteid);

      return params;
   }
}

/*
 * Builds a Volley POST request that sends a push payload. Its getParams posts the JSON data as
 * text, the target user ids, the stored device id, and the token, app version, platform and
 * language fields, with no user_id field.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

  class VoiceNoteManageFragment$75 extends StringRequest {
   public final JSONObject val$data;
   public final String val$name;

   public VoiceNoteManageFragment$75(String url, Response.Listener listener, Response.ErrorListener errorListener, JSONObject data, String name) {
      super(1, url, listener, errorListener);
      this.val$data = data;
      this.val$name = name;
   }

   @Override
   public final Map getParams() {
      final HashMap params = new HashMap();

      // The JSONObject given at construction must be non-null; toString turns it into JSON text
      // for this form field.
      params.put("push_data", this.val$data.toString());
      params.put("user_ids", this.val$name);
      // Read from the AppPreferences singleton each time getParams runs, so it carries whatever
      // device id is stored at that moment.
      params.put("device_id", AppPreferences.getInstance().getdeviceid());
      RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
      RequestHelpers.putWithLangCode(params, "platform", NetworkUtility.platform, "lang_code");

      return params;
   }
}

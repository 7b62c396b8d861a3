package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form request that sends a push payload to the listed user ids, along with this device's id.
 */
class PushDataRequest extends StringRequest {
   public final JSONObject pushData;
   public final String userIds;

   public PushDataRequest(String url, Response.Listener responseListener, Response.ErrorListener errorListener, JSONObject pushData, String userIds) {
      // Method 1 is POST in Volley, so the map from getParams goes in the form body.
      super(1, url, responseListener, errorListener);
      this.pushData=pushData;
      this.userIds=userIds;
   }

   @Override
   public final Map<String, String> getParams() {
      Map<String,String> params=new HashMap<>();
      // The JSON object is sent in its string form as a single form field.
      params.put("push_data", pushData.toString());
      // The user ids are passed through exactly as given, without any splitting or checking.
      params.put("user_ids", userIds);
      params.put("device_id", AppPreferences.getInstance().getdeviceid());
      RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
      RequestHelpers.putWithLangCode(params, "platform", NetworkUtility.platform, "lang_code");
      return params;
   }
}

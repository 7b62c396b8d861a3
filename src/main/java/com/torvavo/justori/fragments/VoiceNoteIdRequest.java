/*
 * Volley POST request about a single voice note. RequestHelpers fills user_id, the token and app
 * version, and the platform, language and device id entries, and then voicenote_id is added from
 * the constructor argument.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class VoiceNoteIdRequest extends StringRequest {
    public final String voiceNoteId;

    @Override
    public final Map getParams() {
        HashMap hashMap = new HashMap();
        RequestHelpers.putUserId(hashMap, "user_id");
        RequestHelpers.putWithAppVersion(hashMap, "check_token", NetworkUtility.check_token, "app_version");
        RequestHelpers.putWithLangAndDeviceId(hashMap, "platform", NetworkUtility.platform, "lang_code", "device_id");
        // The id is sent as given and is read from the final field each time Volley asks for the
        // parameters.
        hashMap.put("voicenote_id", voiceNoteId);
        return hashMap;
    }

    public VoiceNoteIdRequest(String url, Response.Listener listener, Response.ErrorListener errorListener, String voiceNoteId) {
        super(Request.Method.POST, url, listener, errorListener);
        this.voiceNoteId = voiceNoteId;
    }
}

/*
 * Form POST request that PlayerFragment.playStorySection uses to fetch a story's sections,
 * carrying the story id given to the constructor.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class PlayerFragmentParamsRequest extends StringRequest {

    private final String storyId;
    public PlayerFragmentParamsRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String storyId) {
        super(Request.Method.POST, url, listener, errorListener);
        this.storyId = storyId;

    }

    /**
     * Volley calls this when building the body. story_id comes from the constructor, and the key
     * names user_id, check_token, app_version, platform, lang_code and device_id are passed with
     * the map to RequestHelpers helpers.
     */
    @Override
    public final Map<String, String> getParams() {
        Map<String, String> parmas = new HashMap();
        RequestHelpers.putUserId(parmas, "user_id");
        parmas.put("story_id", this.storyId);
        RequestHelpers.putWithAppVersion(parmas, "check_token", NetworkUtility.check_token, "app_version");
        RequestHelpers.putWithLangAndDeviceId(parmas, "platform", NetworkUtility.platform, "lang_code", "device_id");
        return parmas;
    }
}

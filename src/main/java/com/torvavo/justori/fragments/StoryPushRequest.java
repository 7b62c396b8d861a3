/*
 * Builds the POST request that asks the server to push a user_comment notification about one
 * story, given by the story id set at construction. Volley calls getParams when it builds the
 * body, so the current user and device ids are read at send time. The RequestHelpers calls receive
 * the check_token, app_version, platform and lang_code keys with the token and platform values.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class StoryPushRequest extends StringRequest {
    private final String storyId;

    public StoryPushRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String storyId) {
        super(Method.POST, url, listener, errorListener);
        this.storyId = storyId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("push_message", "NotificationStoryCommentKey");
        params.put("user_id", AppPreferences.getInstance().getuser_id());
        params.put("device_id", AppPreferences.getInstance().getdeviceid());
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
        RequestHelpers.putWithLangCode(params, "platform", NetworkUtility.platform, "lang_code");
        params.put("push_type", "user_comment");
        params.put("story_id", storyId);
        return params;
    }
}

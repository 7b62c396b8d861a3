/*
 * Builds a Volley POST for a follow action. The form body holds the session fields from
 * RequestHelpers plus follower_id, following_id and follow, and the last two are fixed at
 * construction.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class FollowRequest extends StringRequest {
    private final String followingId;
    private final String follow;

    public FollowRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String followingId, String follow) {
        super(Request.Method.POST, url, listener, errorListener);
        this.followingId = followingId;
        this.follow = follow;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // following_id is put again further down, and that later put replaces whatever putUserId
        // stored here, so the body always carries followingId under this key.
        RequestHelpers.putUserId(params, "following_id");
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
        String userId = RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
        // The id returned by the helper goes out as follower_id; this request sends no user_id key
        // of its own.
        params.put("follower_id", userId);
        params.put("following_id", followingId);
        params.put("follow", follow);
        return params;
    }
}

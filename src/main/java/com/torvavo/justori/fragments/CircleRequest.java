/*
 * Builds a Volley POST whose form body holds the session fields from RequestHelpers plus user_id
 * and the circle_id given at construction.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * POST of one circle id with the common fields (leave_circle).
 */
class CircleRequest extends StringRequest {
    /**
     * Sent as given under circle_id; null or empty values are not filtered here.
     */
    private final String circleId;

    public CircleRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String circleId) {
        super(Request.Method.POST, url, listener, errorListener);
        this.circleId = circleId;
    }

    /**
     * The helper calls run first, so the user_id and circle_id puts replace any value the helpers
     * stored under those keys.
     */
    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
        String userId = RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
        params.put("user_id", userId);
        params.put("circle_id", circleId);
        return params;
    }
}

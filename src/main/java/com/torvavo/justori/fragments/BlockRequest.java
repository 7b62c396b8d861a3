/*
 * Builds a Volley POST for a block action: the form body holds the session fields from
 * RequestHelpers, then user_id, blocked_id and block, with the last two fixed at construction.
 */
package com.torvavo.justori.fragments;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class BlockRequest extends StringRequest {
    private final String blockedId;
    private final String block;

    /**
     * blockedId and block are sent exactly as given, with no null or format check here.
     */
    public BlockRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String blockedId, String block) {
        super(Request.Method.POST, url, listener, errorListener);
        this.blockedId = blockedId;
        this.block = block;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
        String userId = RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
        params.put("user_id", userId);
        params.put("blocked_id", blockedId);
        params.put("block", block);
        return params;
    }
}

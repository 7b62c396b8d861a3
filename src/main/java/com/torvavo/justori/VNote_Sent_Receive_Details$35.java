/*
 * POST request for one page of results. It sends the shared session fields plus the caller's page
 * number and a fixed page size of twenty.
 */
package com.torvavo.justori;

import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class VNote_Sent_Receive_Details$35 extends StringRequest {
    public final /* synthetic */ String val$pageNo;

    public VNote_Sent_Receive_Details$35(String url, Response.Listener listener, Response.ErrorListener errorListener, String pageNo) {
        super(1, url, listener, errorListener);
        // The page number is kept as a string and sent exactly as the caller gave it, with no
        // parsing or range check.
        this.val$pageNo = pageNo;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap();
        params.put("check_token", NetworkUtility.check_token);
        params.put("app_version", NetworkUtility.app_version);
        params.put("platform", NetworkUtility.platform);
        params.put("user_id", AppPreferences.getInstance().getUserId());
        params.put("lang_code", AppPreferences.getInstance().getLanguage());
        params.put("device_id", AppPreferences.getInstance().getdeviceid());
        params.put("page_no", this.val$pageNo);
        // The page size is hard-coded and cannot be changed by the caller, so every request built
        // by this class asks for twenty items.
        params.put("per_page", "20");
        return params;
    }
}

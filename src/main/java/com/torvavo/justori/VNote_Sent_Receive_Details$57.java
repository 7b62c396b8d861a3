/*
 * Error listener with an empty body, so a failed request has no effect here.
 */
package com.torvavo.justori;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VNote_Sent_Receive_Details$57 implements Response.ErrorListener {
    public VNote_Sent_Receive_Details$57() {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}

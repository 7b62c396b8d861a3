/*
 * Volley error listener that ignores every error passed to it.
 */
package com.torvavo.justori

import com.android.volley.Response
import com.android.volley.VolleyError

class UserProfileErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {}
}

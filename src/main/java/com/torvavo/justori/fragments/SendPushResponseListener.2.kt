package com.torvavo.justori.fragments

import android.content.Intent
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * Only a blocked reply is acted on; success "1" and every other result are ignored, and no loader
 * is touched.
 */
class SendPushResponseListener(
    private val fragment: UserProfileFragment
) : Response.Listener<String> {

    override fun onResponse(response: String?) {
        try {
            val jobj = JSONObject(response)

            if (jobj.getString("success").equals("0")) {
                // A "0" reply without a "blocked" key throws here and is only logged, so nothing
                // else happens.
                if (jobj.getString("blocked").equals("Y")) {
                    AppData.blocked = true
                    fragment.startActivity(
                        Intent(fragment.activity, LoginActivity::class.java)
                    )
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}

/*
 * Handles the server reply to a push send and acts only on a blocked account. When success is "0"
 * and blocked is "Y", it sets AppData.blocked, opens LoginActivity from the library fragment's
 * activity, finishes that activity and clears stored preferences. Any other reply is ignored, and
 * no loader is closed here.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject

internal class SendPushResponseListener(library: FragmentLibrary) :
Response.Listener<String> {

    private var library: FragmentLibrary? = library

    override fun onResponse(response: String?) {
            try {
                val mResponse = JSONObject(response)
                // A reply without a success key, or a success "0" reply without a blocked key,
                // throws JSONException and ends in the catch below.
                val success = mResponse.getString("success")
                if (success == "0") {
                    // A blocked account is logged out and sent back to the login screen
                    if (mResponse.getString("blocked") == "Y") {
                        AppData.blocked = true
                        library!!.startActivity(Intent(library!!.requireActivity(), LoginActivity::class.java))
                        library!!.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
            } catch (e: JSONException) {
                    e.printStackTrace()
            }
        }
    }

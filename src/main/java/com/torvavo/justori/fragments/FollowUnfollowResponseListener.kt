/*
 * Handles the server's reply to a follow or unfollow call for a story fragment. The reply is
 * parsed as JSON. A blocked account is sent to the login screen and its stored preferences are
 * cleared. An accepted change shows a follow or unfollow toast chosen by followAction, then
 * refreshes the fragment's follow list and following preferences.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.widget.Toast
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.R
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * followAction "Y" picks the follow message and "N" the unfollow one; any other value, null
 * included, shows no toast but still triggers the refresh.
 */
class FollowUnfollowResponseListener(private val fragment: SingleStoryFragment, private val followAction: String?) : Response.Listener<String?> {
    override fun onResponse(response: String?) {
        val jobj: JSONObject
        val not_success: Boolean
        // Malformed JSON or a missing "success" key ends handling silently after the stack trace
        // is printed.
        try {
            jobj = JSONObject(response)
            not_success = jobj.getString("success") == "0"
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }
        try {
            // Only a failure reply reads "blocked" here; if that key is missing, the exception
            // skips everything below.
            if (not_success && jobj.getString("blocked") == "Y") {
                AppData.blocked = true
                // The login screen is started before the host activity finishes, and preferences
                // are cleared last.
                fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                (fragment.requireActivity()).finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }
            // Success with blocked anything but "N" also sends the user to login and clears
            // preferences.
            if (jobj.getString("success") == "1") {
                if (jobj.getString("blocked") == "N") {
                    if (followAction == "Y") {
                        // The toast needs an attached activity; a detached fragment skips it but
                        // still refreshes.
                        if (fragment.activity != null) {
                            val toast = Toast.makeText(fragment.activity, fragment.resources.getString(R.string.follow_msg), Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    } else if (followAction == "N") {
                        if (fragment.activity != null) {
                            val toast = Toast.makeText(fragment.activity, fragment.resources.getString(R.string.unfollow_msg), Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                    fragment.updatefollowlist()
                    fragment.getUserFollowingPreferences()
                } else {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    (fragment.requireActivity()).finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

}

/*
 * Handles the server's reply to a story rating sent from the user profile. It parses the JSON
 * text, sends a blocked user to the login screen and clears preferences, and otherwise closes the
 * fragment's loader, showing a toast when success is "0".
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

class UserRateStoryResponseListener(private val fragment: UserProfileFragment) : Response.Listener<String> {

    override fun onResponse(response: String?) {
        try {
            val jsonObject: JSONObject = JSONObject(response)
            // A missing "success" key or non-JSON text throws into the outer catch, so the loader
            // stays open.
            val getsuc = jsonObject.getString("success")

            try {
                // This first check only handles the blocked case; the success checks below still
                // run after it.
                if (getsuc == "0") {
                    val getblockmeg = jsonObject.getString("blocked")
                    if (getblockmeg == "Y") {
                        AppData.blocked = true
                        fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }

                // Reads the same key again, so successFlag always equals getsuc.
                val successFlag = jsonObject.getString("success")
                if (successFlag == "1") {
                    // A missing "blocked" key throws into the inner catch, and the loader is not
                    // closed.
                    val getblockmeg = jsonObject.getString("blocked")
                    // When the user is not blocked, the loader is closed on a successful rating.
                    if (getblockmeg == "Y") {
                        AppData.blocked = true
                        fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    } else {
                        fragment.closeLoader()
                    }
                } else if (successFlag == "0") {
                    fragment.closeLoader()
                    val resources = fragment.resources
                    val message = resources.getString(R.string.blocked_rating)
                    Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT).show()
                } else {
                    fragment.closeLoader()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}

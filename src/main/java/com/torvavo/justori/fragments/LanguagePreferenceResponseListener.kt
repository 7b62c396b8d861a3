/*
 * Handles the reply to a language-preference change for a SingleStoryFragment. Blocked accounts go
 * to LoginActivity with stored preferences cleared, and a success value other than "1" only closes
 * the loader. An accepted reply shows msg, resets five language views, then refreshes the story
 * listing and reloads the language preferences.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Toast
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.R
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject

class LanguagePreferenceResponseListener(
    private val owner: SingleStoryFragment,
) : Response.Listener<String> {

    override fun onResponse(response: String?) {

        val jsondata: JSONObject
        val success: Boolean
        try {
            jsondata = JSONObject(response)
            // Holds true only when success is "0"; a parse failure or missing success closes the
            // loader and stops.
            success = jsondata.getString("success") == "0"
        } catch (e: JSONException) {
            e.printStackTrace()
            owner.closeLoader()
            return
        }

        val fragment = owner;

        try {
            // For a blocked "0" reply, logout runs and control continues to the check below, which
            // closes the loader and returns.
            if (success && jsondata.getString("blocked") == "Y") {
                AppData.blocked = true
                fragment.startActivity(Intent(fragment.getActivity(), LoginActivity::class.java))
                fragment.requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }
            if (jsondata.getString("success") != "1") {
                fragment.closeLoader()
                return
            }

            // Blocked on a successful reply: marks the block, opens login and clears stored
            // preferences.
            if (jsondata.getString("blocked") == "Y") {
                AppData.blocked = true
                fragment.startActivity(Intent(fragment.getActivity(), LoginActivity::class.java))
                fragment.requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
                return
            }
        } catch (ex: JSONException) {
            // A missing success or blocked field here also closes the loader before returning.
            ex.printStackTrace()
            fragment.closeLoader()
            return
        }

        try {
            // If msg is absent, the exception skips the view resets and both refreshes below.
            Toast.makeText(fragment.getActivity(), "" + jsondata.getString("msg"), Toast.LENGTH_SHORT).show()

            fragment.rootView!!.findViewById<View>(R.id.eng).setBackgroundColor(Color.TRANSPARENT)
            fragment.rootView!!.findViewById<View>(R.id.fr).setBackgroundColor(Color.TRANSPARENT)
            fragment.rootView!!.findViewById<View>(R.id.sp).setBackgroundColor(Color.TRANSPARENT)
            fragment.rootView!!.findViewById<View>(R.id.pt).setBackgroundColor(Color.TRANSPARENT)
            fragment.rootView!!.findViewById<View>(R.id.hi).setBackgroundColor(Color.TRANSPARENT)

            // The listing uses "1", three empty strings and story_id, and it runs before the
            // language preferences reload.
            fragment!!.getUserStoryListing("1", "", "", "", fragment.story_id)
            fragment.getUserLanguagePreferences()

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }
}

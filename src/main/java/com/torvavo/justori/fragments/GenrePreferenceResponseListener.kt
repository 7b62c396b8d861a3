/*
 * Handles the reply to a genre-preference change for a SingleStoryFragment. A blocked account is
 * sent to LoginActivity with stored preferences cleared, and a success value other than "1" only
 * closes the loader. An accepted reply hides vw_flaggall, shows msg, resets six genre views, then
 * refreshes the story listing before the genre preferences.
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

class GenrePreferenceResponseListener(
    private val owner: SingleStoryFragment,
) : Response.Listener<String> {

    override fun onResponse(response: String?) {

        val jsondata: JSONObject
        val success: Boolean
        try {
            jsondata = JSONObject(response)
            // True only for "0"; unparsable JSON or a missing success field closes the loader and
            // ends here.
            success = jsondata.getString("success") == "0"
        } catch (e: JSONException) {
            e.printStackTrace()
            owner.closeLoader()
            return
        }

        val fragment = owner;

        try {
            // A blocked "0" reply logs out without returning, so it also falls into the
            // loader-closing return below.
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

            // A "1" reply marked blocked stops here after the logout steps, before any toast or
            // view change; a missing blocked field instead returns through the catch.
            if (jsondata.getString("blocked") == "Y") {
                AppData.blocked = true
                fragment.startActivity(Intent(fragment.getActivity(), LoginActivity::class.java))
                fragment.requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
                return
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
            return
        }

        try {

           // Hidden only when currently visible; a null vw_flaggall throws into the general catch
           // and skips every step below.
           if (fragment.vw_flaggall!!.visibility == View.VISIBLE) {
                fragment.vw_flaggall!!.visibility = View.INVISIBLE
            }

            Toast.makeText(fragment.getActivity(), "" + jsondata.getString("msg"), Toast.LENGTH_SHORT).show()

            fragment.rootView!!.findViewById<View>(R.id.gimgl1).setBackgroundColor(Color.TRANSPARENT)
            fragment.rootView!!.findViewById<View>(R.id.gimgl2).setBackgroundColor(Color.TRANSPARENT)
            fragment.rootView!!.findViewById<View>(R.id.gimgl3).setBackgroundColor(Color.TRANSPARENT)
            fragment.rootView!!.findViewById<View>(R.id.gimgl4).setBackgroundColor(Color.TRANSPARENT)
            fragment.rootView!!.findViewById<View>(R.id.gimgl5).setBackgroundColor(Color.TRANSPARENT)
            fragment.rootView!!.findViewById<View>(R.id.gimgal).setBackgroundColor(Color.TRANSPARENT)

            // The listing runs with "1", three empty strings and the fragment's story_id, and it
            // comes before getUserGenrePreferences.
            fragment!!.getUserStoryListing("1", "", "", "", fragment.story_id)
            fragment.getUserGenrePreferences()

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }
}

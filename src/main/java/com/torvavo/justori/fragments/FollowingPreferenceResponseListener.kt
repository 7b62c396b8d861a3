/*
 * Handles the reply to a following-preference change for a SingleStoryFragment. A blocked account
 * is sent to LoginActivity with stored preferences cleared, and any reply whose success field is
 * not "1" only closes the loader. An accepted reply shows its msg, resets six option views and
 * asks the fragment to reload the following preferences.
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

class FollowingPreferenceResponseListener(
    private val owner: SingleStoryFragment,
) : Response.Listener<String> {

    override fun onResponse(response: String?) {

        // These are declared outside the try so the later blocks can use them; the return in the
        // catch means both are assigned past this point.
        val jsondata: JSONObject
        val success: Boolean
        try {
            jsondata = JSONObject(response)
            // True only when success is the text "0"; invalid JSON or a missing success field
            // closes the loader and stops here.
            success = jsondata.getString("success") == "0"
        } catch (e: JSONException) {
            e.printStackTrace()
            owner.closeLoader()
            return
        }

        try {
            // A "0" reply marked blocked runs the logout steps but does not return, so the check
            // below then closes the loader and returns.
            if (success && jsondata.getString("blocked") == "Y") {
                AppData.blocked = true
                owner.startActivity(Intent(owner.getActivity(), LoginActivity::class.java))
                owner.requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
            }
            if (jsondata.getString("success") != "1") {
                owner.closeLoader()
                return
            }

            // A successful reply can still mark the account blocked; it is handled the same way.
            if (jsondata.getString("blocked") == "Y") {
                AppData.blocked = true
                owner.startActivity(Intent(owner.getActivity(), LoginActivity::class.java))
                owner.requireActivity().finish()
                AppPreferences.getInstance().clearAppPrefernces()
                return
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
            return
        }

        try {
            // A missing msg throws before any view changes, so no background is reset and no
            // reload happens; a null rootView fails the same way.
            Toast.makeText(owner.getActivity(), "" + jsondata.getString("msg"), Toast.LENGTH_SHORT).show()

            owner.rootView!!.findViewById<View>(R.id.fimgl1).setBackgroundColor(Color.TRANSPARENT)
            owner.rootView!!.findViewById<View>(R.id.fimgl2).setBackgroundColor(Color.TRANSPARENT)
            owner.rootView!!.findViewById<View>(R.id.fimgl3).setBackgroundColor(Color.TRANSPARENT)
            owner.rootView!!.findViewById<View>(R.id.fimgl4).setBackgroundColor(Color.TRANSPARENT)
            owner.rootView!!.findViewById<View>(R.id.fimgl5).setBackgroundColor(Color.TRANSPARENT)
            owner.rootView!!.findViewById<View>(R.id.fimgal).setBackgroundColor(Color.TRANSPARENT)

            // Called only after all six backgrounds are transparent.
            owner.getUserFollowingPreferences()

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }
}

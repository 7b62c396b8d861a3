/*
 * Handles the reply to SetUserFollowingPreferenceStringRequest. The JSON is checked for success
 * and blocked, and a blocked account is logged out on either success value. A success "1" reply
 * shows the server message, clears the highlight on six following tiles and asks FragmentLibrary
 * to fetch following preferences again. Parse failures, runtime failures and replies whose success
 * is not "1" fall back to library.closeLoader.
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

internal class SetUserFollowingPreferenceResponseListener(library: FragmentLibrary) :
Response.Listener<String> {

    /**
     * Fragment whose activity, root view and loader the reply updates; it is set once from the
     * constructor and read through !! everywhere below.
     */
    private var library: FragmentLibrary? = library
    override fun onResponse(response: String?) {
            try {
                // A null or malformed response throws JSONException here; it is logged and the
                // loader is closed.
                val mResponse = JSONObject(response)
                val success = mResponse.getString("success")
                // Worked case: for success "0" with blocked "Y" the user is sent to login, but the
                // method does not return. Success is not "1", so the else branch below also calls
                // closeLoader. A "0" reply without a blocked key throws JSONException and reaches
                // closeLoader through the outer catch.
                if (success == "0") {
                    // A blocked account is logged out and sent back to the login screen
                    if (mResponse.getString("blocked") == "Y") {
                        AppData.blocked = true
                        library!!.startActivity(
                            Intent(
                                library!!.requireActivity(),
                                LoginActivity::class.java
                            )
                        )
                        library!!.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                // success is read again from the JSON instead of using the local value, and both
                // hold the same string.
                if (mResponse.getString("success") == "1") {
                    // On success, a blocked account also sets AppData.blocked and clears
                    // preferences, as on the failure path.
                    if (mResponse.getString("blocked") == "Y") {
                        AppData.blocked = true
                        library!!.startActivity(
                            Intent(
                                library!!.requireActivity(),
                                LoginActivity::class.java
                            )
                        )
                        library!!.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                        return
                    }
                    // Any failure below, such as a detached fragment from requireActivity, is
                    // caught and logged and the loader closed, so later resets may be skipped.
                    try {
                        // optString gives an empty string when msg is absent, so a reply without
                        // it still shows an empty toast and carries on. The genre and language
                        // listeners use getString here and stop at that point.
                        val msg = mResponse.optString("msg")
                        Toast.makeText(library!!.requireActivity(), "" + msg, Toast.LENGTH_SHORT).show()
                        // Each of the six following tiles is reset to a transparent background
                        // before the preferences are fetched again.
                        library!!.rootView!!.findViewById<View>(R.id.fimgl1)
                            .setBackgroundColor(Color.TRANSPARENT)
                        library!!.rootView!!.findViewById<View>(R.id.fimgl2)
                            .setBackgroundColor(Color.TRANSPARENT)
                        library!!.rootView!!.findViewById<View>(R.id.fimgl3)
                            .setBackgroundColor(Color.TRANSPARENT)
                        library!!.rootView!!.findViewById<View>(R.id.fimgl4)
                            .setBackgroundColor(Color.TRANSPARENT)
                        library!!.rootView!!.findViewById<View>(R.id.fimgl5)
                            .setBackgroundColor(Color.TRANSPARENT)
                        library!!.rootView!!.findViewById<View>(R.id.fimgal)
                            .setBackgroundColor(Color.TRANSPARENT)

                        // The success path never calls closeLoader itself; it ends with the
                        // following-preferences fetch on FragmentLibrary.
                        library!!.getUserFollowingPreferences()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        library!!.closeLoader()
                    }
                } else {
                    library!!.closeLoader()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                library!!.closeLoader()
            }
        }
    }

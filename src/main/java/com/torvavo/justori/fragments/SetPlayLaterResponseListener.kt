/*
 * Handles a reply that either confirms an action or logs out a blocked user. On success "1" with
 * blocked "N", it shows a long toast made of label and the playlaterlist_msg string. A blocked
 * reply sends the user to LoginActivity, finishes the activity and clears preferences. The
 * fragment's pb_loading bar is hidden afterwards.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.R
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject

class SetPlayLaterResponseListener(
    private val fragment: UserProfileFragment,
    private val label: String
) : Response.Listener<String> {

    override fun onResponse(response: String?) {
        try {
            val jobj = JSONObject(response)

            if (jobj.getString("success").equals("0")) {

                // With success "0", only "Y" logs out. Any other value just hides the progress bar
                // below.
                if (jobj.getString("blocked").equals("Y")) {

                    AppData.blocked = true
                    fragment.startActivity(
                        Intent(fragment.activity, LoginActivity::class.java)
                    )
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            if (jobj.getString("success").equals("1")) {

                // Any "blocked" value other than "N" goes to login, sets AppData.blocked and
                // clears preferences.
                if (jobj.getString("blocked").equals("N")) {
                    // Example: a label of "X" gives the text "X " followed by the
                    // playlaterlist_msg string.
                    Toast.makeText(
                        fragment.activity,
                        label + " " + fragment.resources.getString(R.string.playlaterlist_msg),
                        Toast.LENGTH_LONG
                    )
                        .show()
                } else {
                    AppData.blocked = true
                    fragment.startActivity(
                        Intent(fragment.activity, LoginActivity::class.java)
                    )
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            // The progress bar is hidden here when parsing reaches this line, or in the catch
            // block on a JSONException; a null pb_loading throws here.
            fragment.pb_loading!!.visibility = View.GONE

        } catch (e: JSONException) {
            // No loader is closed in this listener; only pb_loading is hidden, and a null bar is
            // skipped here.
            e.printStackTrace()
            fragment.pb_loading?.visibility = View.GONE
        }
    }
}

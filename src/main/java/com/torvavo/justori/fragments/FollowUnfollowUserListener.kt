/*
 * Handles the server reply to a follow or unfollow call made from a FragmentLibrary screen. The
 * JSON body is read for its "success" and "blocked" strings. A blocked account on either outcome
 * sets AppData.blocked, opens LoginActivity, finishes the host activity and clears stored
 * preferences. On an unblocked success it shows a short toast chosen by followFlag, then asks the
 * fragment to refresh its follow list; a body that fails to parse is only logged.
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
 * followFlag picks the toast: "Y" gives the follow message and "N" the unfollow message. Any other
 * value shows no toast but still refreshes the list.
 */
class FollowUnfollowUserListener(private val library: FragmentLibrary, private val followFlag: String): Response.Listener<String> {
    override fun onResponse(response: String?) {
        try {
            val json = JSONObject(response)
            // On "0" only a "blocked" value of "Y" acts. Any other value shows nothing to the user
            // and does not refresh the list.
            if (json.getString("success") == "0") {
                if (json.getString("blocked") == "Y") {
                    AppData.blocked = true
                    // requireActivity throws IllegalStateException when the fragment is no longer
                    // attached. That exception is not a JSONException, so the catch below does not
                    // stop it.
                    val intent = Intent(library.requireActivity(), LoginActivity::class.java)
                    library.startActivity(intent)
                    library.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (json.getString("success") == "1") {
                val blocked = json.getString("blocked")
                // On success any "blocked" value other than "N" is treated as a forced logout, as
                // in the "0" branch.
                if (blocked == "N") {

                    if (followFlag == "Y") {
                        // The activity null check keeps the toast from being built on a detached
                        // fragment, where requireActivity would throw.
                        if (library.activity != null) {
                            val toastMsg = library.resources.getString(R.string.follow_msg);
                            val toast =
                                Toast.makeText(
                                    library.requireActivity(),
                                    toastMsg,
                                    Toast.LENGTH_SHORT
                                )
                            toast.show()
                        }
                    } else if (followFlag == "N") {
                        if (library.activity != null) {
                            val toastMsg = library.resources.getString(R.string.unfollow_msg);
                            val toast =
                                Toast.makeText(
                                    library.requireActivity(),
                                    toastMsg,
                                    Toast.LENGTH_SHORT
                                )
                            toast.show()
                        }
                    }
                   // Runs for any followFlag once the account is not blocked, including values
                   // other than Y and N.
                   library.updatefollowlist()
                } else {
                    AppData.blocked = true
                    val intent = Intent(library.requireActivity(), LoginActivity::class.java)
                    library.startActivity(intent)
                    library.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}

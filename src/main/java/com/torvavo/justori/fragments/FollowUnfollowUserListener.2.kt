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

/**
 * Updates the follow button and followyn after a follow or unfollow call, using the follow value
 * that was sent.
 */
class FollowUnfollowUserListener(private val fragment: UserProfileFragment, private val follow: String) :
        Response.Listener<String> {
    override fun onResponse(response: String?) {
        try {

            val jobj = JSONObject(response)

            // A failed call with blocked == "Y" logs the user out and clears preferences; other
            // failures leave the UI unchanged.
            if (jobj.getString("success") == "0") {

                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (jobj.getString("success") == "1") {
                fragment.pb_loading!!.visibility = View.GONE
                if (jobj.getString("blocked") == "N") {
                    if (follow == "Y") {
                        // The fragment may already be detached when the reply arrives; returning
                        // early avoids resources calls on a fragment with no activity.
                        if (fragment.activity == null)
                            return
                        fragment.tv_followme!!.text = fragment.resources.getString(R.string.un_follow)
                        fragment.followyn = "Y"
                        Toast.makeText(fragment.activity, fragment.resources.getString(R.string.follow_msg),
                                Toast.LENGTH_SHORT).show()
                    } else if (follow == "N") {
                        if (fragment.activity == null)
                            return
                        fragment.tv_followme!!.text = fragment.resources.getString(R.string.follow)
                        fragment.followyn = "N"
                        Toast.makeText(fragment.activity,
                                fragment.resources.getString(R.string.unfollow_msg), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // A blocked user on a successful reply is only sent to login, without clearing
                    // preferences.
                    fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                    fragment.requireActivity().finish()
                }
            }
        } catch (e: JSONException) {
            // Bad JSON is only logged; pb_loading stays visible because it is hidden only on
            // success.
            e.printStackTrace()
        }
    }
}

/*
 * Handles the server's reply to a story share. It parses the JSON text, and whenever it sees a
 * blocked account it sets the global blocked flag, opens the login screen, finishes the activity
 * and clears preferences. On a successful unblocked reply it writes the returned share count into
 * the story at the fragment's share position and redraws the list.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.widget.BaseAdapter
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.models.profile.PostedStoryListing
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject

class ShareStoryResponseListener(private val fragment: UserProfileFragment) : Response.Listener<String> {

    override fun onResponse(response: String?) {
        try {
            // Text that is not a JSON object throws a JSONException, which the outer catch only
            // prints.
            val jsonObject: JSONObject = JSONObject(response)
            // A missing "success" key also throws, so nothing below runs.
            val getsuc = jsonObject.getString("success")

            try {
                // With success "0" and any blocked value other than "Y" nothing happens.
                if (getsuc == "0") {
                    val getblockmeg = jsonObject.getString("blocked")
                    if (getblockmeg == "Y") {
                        AppData.blocked = true
                        fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                        // finish only schedules the activity's end, so the preferences are still
                        // cleared on the next line.
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
                // Success values other than "0" and "1" are ignored.
                if (getsuc == "1") {
                    val getblockmeg = jsonObject.getString("blocked")
                    if (getblockmeg == "N") {

                        // Without "share_count" the list is left unchanged.
                        if (jsonObject.has("share_count")) {
                            val share_count = jsonObject.getString("share_count")
                            // the fresh instance is replaced by the shared story's list entry
                            var sharedStory = PostedStoryListing()
                            // Uses whatever share_count_pos holds when the reply arrives; a null
                            // list or an out-of-range position throws.
                            sharedStory = fragment.storyList!![fragment.share_count_pos]

                            sharedStory.shareCount = share_count.toString()

                            val adapter = fragment.lv_user_profile!!.adapter as BaseAdapter
                            // The story is the list's own entry, so changing its count and
                            // notifying is what shows the new value.
                            adapter.notifyDataSetChanged()
                        }
                    } else {
                        // Any "blocked" value other than "N" on success sends the user to login and
                        // clears preferences.
                        AppData.blocked = true
                        fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                        fragment.requireActivity().finish()
                        AppPreferences.getInstance().clearAppPrefernces()
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}

/*
 * Handles the server's reply after the user rates a story in a FragmentLibrary. If "blocked" is
 * "Y" under a "success" of "0" or "1", the listener sends the user to LoginActivity and clears
 * preferences, as the preference listeners do. An unblocked "success" of "1" empties the story
 * list and requests page one again with the fragment's current filters. A "success" of "0" closes
 * the loader and shows the blocked-rating message.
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

class UserRateStoryListener
    (private val fragment: FragmentLibrary) : Response.Listener<String> {

    override fun onResponse(response: String?) {
        try {

            val jsonObject = JSONObject(response)

            if (jsonObject.getString("success") == "0") {
                if (jsonObject.getString("blocked").equals("Y")) {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.requireActivity(), LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            if (jsonObject.getString("success") == "1") {
                if (jsonObject.getString("blocked").equals("Y")) {
                    AppData.blocked = true
                    fragment.startActivity(Intent(fragment.requireActivity(), LoginActivity::class.java))
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // Reload the story list from the first page
                    fragment.index = 1
                    // Ids and adapter rows are cleared before the request, so the reloaded first
                    // page replaces the old list rather than being appended to it.
                    fragment.storyIds.clear()
                    fragment.storyListAdapter!!.removeAll()

                    // The page index is sent as text, "1" here. The language, genre, following,
                    // search key and column filters are passed unchanged, so the list reloads as
                    // the user last filtered it.
                    fragment.getUserStoryListing(
                        fragment.index.toString() + "",
                        fragment.langIdNow,
                        fragment.genreIdNow,
                        fragment.followingIdNow,
                        AppData.search_key,
                        fragment.user_col,
                        fragment.user_col_val
                    )
                }
            } else if (jsonObject.getString("success") == "0") {
                // Both this branch and the first check test for "success" "0", so this branch also
                // runs after the blocked redirect above.
                fragment.closeLoader()

                Toast.makeText(fragment.requireActivity(), "" + fragment.resources.getString(R.string.blocked_rating), Toast.LENGTH_SHORT).show()

            } else {
                // Any other "success" value only closes the loader, without a message.
                fragment.closeLoader()

            }
        } catch (e: JSONException) {
            // Malformed JSON or a missing key ends here after the trace is printed, leaving the
            // story list and loader as they were.
            e.printStackTrace()
        }


    }
}

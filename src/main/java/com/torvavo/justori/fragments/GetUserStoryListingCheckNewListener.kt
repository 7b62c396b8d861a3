/*
 * Checks whether the server's latest story differs from the first story FragmentLibrary already
 * shows, and if so reveals the new-story banner. Blocked accounts are sent to LoginActivity with
 * preferences cleared, as in the other listeners. A success value other than "1" closes the
 * loader, while a parse failure is only logged.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.view.View
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject

class GetUserStoryListingCheckNewListener(private val library: FragmentLibrary): Response.Listener<String> {
    override fun onResponse(response: String?) {
        try {
            val responseJson = JSONObject(response)
            if (responseJson.getString("success") == "0") {
                if (responseJson.getString("blocked") == "Y") {
                    AppData.blocked = true
                    val intent = Intent(library.requireActivity(), LoginActivity::class.java)
                    library.startActivity(intent)
                    library.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (responseJson.getString("success") == "1") {
                if (responseJson.getString("blocked") == "Y") {
                    AppData.blocked = true
                    val intent = Intent(library.requireActivity(), LoginActivity::class.java)
                    library.startActivity(intent)
                    library.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // Only the first returned story is compared. An empty list leaves both the
                    // banner and newStoryFlag untouched.
                    if (responseJson.getJSONArray("story_list").length() != 0) {
                        val firstStory = responseJson.getJSONArray("story_list").getJSONObject(0)
                        // storyList must be non-null and non-empty here. An empty list throws
                        // IndexOutOfBoundsException, which the JSONException catch does not
                        // handle.
                        if (library.storyList!![0].storyId != firstStory.getString("story_id")) {
                            library.tv_new_story!!.visibility = View.VISIBLE
                        }
                        // The flag is reset whether or not a new story was found.
                        library.newStoryFlag = 0
                    }
                }
            } else {
                library.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}

/*
 * Handles the reply to SetUserLanguagePreferencesStringRequest. A blocked account is logged out on
 * either success value. A success "1" reply shows msg, clears five language tile highlights,
 * restarts the story listing from index 1 with the fragment's current filters and fetches language
 * preferences again. Parse failures, runtime failures and replies whose success is not "1" end in
 * closeLoader.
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

internal class SetUserLanguagePreferencesResponseListener(library: FragmentLibrary) :
Response.Listener<String> {

    /**
     * Fragment whose activity, views, list state and loader the reply updates; it is set once from
     * the constructor.
     */
    private var library: FragmentLibrary? = library
    override fun onResponse(response: String?) {
            try {
                val mResponse = JSONObject(response)
                val success = mResponse.getString("success")
                // Worked case: success "0" with blocked "Y" launches login and does not return.
                // The success check below fails, so its else branch also calls closeLoader.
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
                // success is read again from the JSON here, and it matches the local value checked
                // above.
                if (mResponse.getString("success") == "1") {
                    // A blocked account on success sets AppData.blocked and clears preferences
                    // before returning.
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
                    try {
                        // A missing msg throws JSONException, which the inner catch takes as an
                        // Exception. The tiles are then left as they are, no reload is made and
                        // only closeLoader runs.
                        val msg = mResponse.getString("msg")
                        Toast.makeText(library!!.requireActivity(), "" + msg, Toast.LENGTH_SHORT).show()
                        // The tiles with ids eng, fr, sp, pt and hi are each reset to a
                        // transparent background.
                        library!!.rootView!!.findViewById<View>(R.id.eng)
                            .setBackgroundColor(Color.TRANSPARENT)
                        library!!.rootView!!.findViewById<View>(R.id.fr)
                            .setBackgroundColor(Color.TRANSPARENT)
                        library!!.rootView!!.findViewById<View>(R.id.sp)
                            .setBackgroundColor(Color.TRANSPARENT)
                        library!!.rootView!!.findViewById<View>(R.id.pt)
                            .setBackgroundColor(Color.TRANSPARENT)
                        library!!.rootView!!.findViewById<View>(R.id.hi)
                            .setBackgroundColor(Color.TRANSPARENT)

                        // Reload the story list from the first page
                        library!!.index = 1
                        // Both collections are emptied before the listing call, so the first-page
                        // request starts from an empty list.
                        library!!.storyIds!!.clear()
                        library!!.storyListAdapter!!.removeAll()

                        // Page argument "1" matches the index set above. The other arguments are
                        // the fragment's current langIdNow, genreIdNow and followingIdNow,
                        // AppData.search_key, and user_col with user_col_val.
                        library!!.getUserStoryListing(
                            "1",
                            library!!.langIdNow,
                            library!!.genreIdNow,
                            library!!.followingIdNow,
                            AppData.search_key,
                            library!!.user_col,
                            library!!.user_col_val
                        )
                        // Language preferences are fetched again last, and the success path itself
                        // never calls closeLoader.
                        library!!.getUserLanguagePreferences()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        library!!.closeLoader()
                    }
                } else {
                    // Any success value other than "1" closes the loader without changing tiles or
                    // the list.
                    library!!.closeLoader()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                library!!.closeLoader()
            }
        }
    }

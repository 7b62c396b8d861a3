/*
 * Handles the reply to SetUserGenrePreferenceStringRequest. A blocked account is logged out on
 * either success value. A success "1" reply hides vw_flaggall, shows msg, clears six genre tile
 * highlights, restarts the story listing from index 1 with the fragment's current filters and
 * fetches genre preferences again. Any JSON or runtime failure, and any reply whose success is not
 * "1", ends in closeLoader.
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

internal class SetUserGenrePreferenceResponseListener(library: FragmentLibrary) :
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
                // Worked case: success "0" with blocked "Y" starts LoginActivity and then falls
                // through. Success is not "1", so the else branch below still calls closeLoader.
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
                if (success == "1") {
                    // As in the "0" path, a blocked account here sets AppData.blocked and clears
                    // preferences before returning.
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
                        // vw_flaggall is changed only when it is visible; INVISIBLE hides it but
                        // keeps its layout space.
                        if (library!!.vw_flaggall!!.visibility == View.VISIBLE) {
                                    library!!.vw_flaggall!!.setVisibility(View.INVISIBLE)
                                }
                        // getString throws JSONException when msg is missing, and the inner catch
                        // takes it as an Exception. In that case no tiles are reset and no reload
                        // happens; only closeLoader runs.
                        val msg = mResponse.getString("msg")
                        Toast.makeText(library!!.requireActivity(), "" + msg, Toast.LENGTH_SHORT).show()
                        // The six genre tiles gimgl1 to gimgl5 and gimgal are reset to a
                        // transparent background.
                        library!!.rootView!!.findViewById<View>(R.id.gimgl1)
                            .setBackgroundColor(Color.TRANSPARENT)
                        library!!.rootView!!.findViewById<View>(R.id.gimgl2)
                            .setBackgroundColor(Color.TRANSPARENT)
                        library!!.rootView!!.findViewById<View>(R.id.gimgl3)
                            .setBackgroundColor(Color.TRANSPARENT)
                        library!!.rootView!!.findViewById<View>(R.id.gimgl4)
                            .setBackgroundColor(Color.TRANSPARENT)
                        library!!.rootView!!.findViewById<View>(R.id.gimgl5)
                            .setBackgroundColor(Color.TRANSPARENT)
                        library!!.rootView!!.findViewById<View>(R.id.gimgal)
                            .setBackgroundColor(Color.TRANSPARENT)

                        // Reload the story list from the first page
                        library!!.index = 1
                        // storyIds and the adapter are emptied before the listing call, so nothing
                        // from the previous filters remains when the new first-page request goes
                        // out.
                        library!!.storyIds!!.clear()
                        library!!.storyListAdapter!!.removeAll()

                        // The first argument "1" matches the index just set. The other arguments
                        // are the fragment's current langIdNow, genreIdNow and followingIdNow, the
                        // search key in AppData, and user_col with user_col_val.
                        library!!.getUserStoryListing(
                            "1",
                            library!!.langIdNow,
                            library!!.genreIdNow,
                            library!!.followingIdNow,
                            AppData.search_key,
                            library!!.user_col,
                            library!!.user_col_val
                        )
                        // Genre preferences are fetched again after the listing request starts,
                        // and neither call closes the loader inside this method.
                        library!!.getUserGenrePreferences()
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

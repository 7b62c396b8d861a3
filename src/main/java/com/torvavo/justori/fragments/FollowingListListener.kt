/*
 * Handles the reply to a paged following-list request, turning each entry of followings_list into
 * a Getfollowermodel. Each model is added both to library.followingarr and to
 * library.type_name_filter5. Page 1 resets both lists, and later pages append to them. When the
 * fragment's page_no_followlist is above 1, the gv_genre adapter is refreshed. Blocked replies
 * send the user to LoginActivity and clear preferences, as in the follower listener.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.widget.BaseAdapter
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject

class FollowingListListener(
    private val library: FragmentLibrary,
    private val pageNo: String?
) : Response.Listener<String?> {
    /**
     * Unlike the follower listener, this hides no loading view and closes the loader only in the
     * branches below, not after every path.
     */
    override fun onResponse(response: String?) {
        try {
            val jobj = JSONObject(response)
            if (jobj.getString("success") == "0") {
                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    library.startActivity(Intent(library.requireActivity(), LoginActivity::class.java))
                    library.requireActivity().finish()
                    AppPreferences.getInstance()!!.clearAppPrefernces()
                }
            }
            if (jobj.getString("success") == "1") {
                val blocked = jobj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    library.startActivity(Intent(library.requireActivity(), LoginActivity::class.java))
                    library.requireActivity().finish()
                    AppPreferences.getInstance()!!.clearAppPrefernces()
                } else {
                    // Both lists are reset together on page 1, so they stay the same length as
                    // entries are added.
                    if (pageNo!!.toInt() == 1) {
                        library.followingarr = ArrayList<Getfollowermodel>()
                        library.type_name_filter5 = ArrayList<Getfollowermodel>()
                    }
                    // Reads following_* keys and no profile_photo_thumb, so that field stays unset
                    // on these models.
                    val followeArray = jobj.getJSONArray("followings_list")
                    for (i in 0 until followeArray.length()) {
                        val getFollowermodel = Getfollowermodel()
                        val following_id = followeArray.getJSONObject(i).getString("following_id")
                        val itemBlocked = followeArray.getJSONObject(i).getString("blocked")
                        val following_email = followeArray.getJSONObject(i).getString("following_email")
                        val following_name = followeArray.getJSONObject(i).getString("following_name")
                        val profile_photo = followeArray.getJSONObject(i).getString("profile_photo")
                        val bg_color_code = followeArray.getJSONObject(i).getString("background_color_code")
                        val f_color_code = followeArray.getJSONObject(i).getString("foreground_color_code")
                        val short_name = followeArray.getJSONObject(i).getString("short_name")
                        val person = followeArray.getJSONObject(i).getString("person")
                        getFollowermodel.setFollowing_id(following_id)
                        getFollowermodel.setBlocked(itemBlocked)
                        getFollowermodel.setFollowing_email(following_email)
                        getFollowermodel.setFollowing_name(following_name)
                        getFollowermodel.setProfile_photo(profile_photo)
                        getFollowermodel.setBackground_color_code(bg_color_code)
                        getFollowermodel.setForeground_color_code(f_color_code)
                        getFollowermodel.setShort_name(short_name)
                        getFollowermodel.setPerson(person)
                        library.followingarr!!.add(getFollowermodel)
                        // The same model object goes into both lists, so changing an entry through
                        // one list shows in the other.
                        library.type_name_filter5.add(getFollowermodel)
                    }
                    // This checks library.page_no_followlist rather than pageNo, so the refresh
                    // follows the fragment's own page counter.
                    if (library.page_no_followlist > 1) {
                        (library.gv_genre!!.adapter as BaseAdapter).notifyDataSetChanged()
                    }
                    // Reached only on a successful, non-blocked reply. A blocked reply with
                    // success "1" leaves the loader as it was.
                    library.closeLoader()
                }
            } else {
                library.closeLoader()
            }
        } catch (e: JSONException) {
            // A malformed reply or a missing key lands here. Models added before the failure stay
            // in both lists.
            e.printStackTrace()
            library.closeLoader()
        }
    }
}

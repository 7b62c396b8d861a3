/*
 * Turns the server's circle list reply into GetCircleModel objects stored on the FragmentLibrary
 * and shows them in its grid. A "blocked" value of "Y" on either outcome sends the user back to
 * LoginActivity and clears saved preferences. Otherwise each circle entry is read together with
 * its follower_details, keeping only members whose is_admin is "N". The grid then gets a fresh
 * MyCirclelistAdp_new adapter, or the empty-circle message when no circles came back.
 */
package com.torvavo.justori.fragments

import android.content.Intent
import android.view.View
import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.R
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject

class GetMyCircleListListener(private val library: FragmentLibrary): Response.Listener<String> {
    override fun onResponse(response: String?) {
        try {
            val responseJson = JSONObject(response)
            // success is read once here, but the "0" check below reads the key again.
            val success = responseJson.getString("success")
            if (responseJson.getString("success") == "0") {
                val blocked = responseJson.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    val intent = Intent(library.requireActivity(), LoginActivity::class.java)
                    library.startActivity(intent)
                    library.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            // A missing "success" or "blocked" key throws JSONException from getString. That skips
            // everything that follows and goes straight to the log and the final closeLoader.
            if (success == "1") {
                val blocked = responseJson.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    val intent = Intent(library.requireActivity(), LoginActivity::class.java)
                    library.startActivity(intent)
                    library.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // Both lists are replaced rather than cleared, so each reply shows only its
                    // own circles. arr_circle_backup is reset to an empty list here and is not
                    // filled in this method.
                    library.arr_circle_n = ArrayList()
                    library.arr_circle_backup = ArrayList<GetCircleModel>()
                    val jArray = responseJson.getJSONArray("circle_list")
                    for (i in 0 until jArray.length()) {
                        val getCircleModel = GetCircleModel()
                        getCircleModel.circle_id =
                            jArray.getJSONObject(i).getString("circle_id")
                        getCircleModel.circle_name =
                            jArray.getJSONObject(i).getString("circle_name")
                        getCircleModel.group_photo =
                            jArray.getJSONObject(i).getString("group_photo")
                        // Every inner follower key must be present, even for admins. getString
                        // throws JSONException on a missing key before the is_admin filter is
                        // reached, which leaves arr_circle_n partly filled.
                        val jArray_inner_fol =
                            jArray.getJSONObject(i).getJSONArray("follower_details")
                        val list_inner_fol: ArrayList<CircleInnerFolModel> =
                            ArrayList()
                        for (j in 0 until jArray_inner_fol.length()) {
                            val circleInnerFolModel = CircleInnerFolModel()
                            circleInnerFolModel.follower_id =
                                jArray_inner_fol.getJSONObject(j).getString("follower_id")
                            circleInnerFolModel.follower_name =
                                jArray_inner_fol.getJSONObject(j).getString("follower_name")
                            circleInnerFolModel.short_name =
                                jArray_inner_fol.getJSONObject(j).getString("short_name")
                            circleInnerFolModel.background_color_code =
                                jArray_inner_fol.getJSONObject(j).getString("background_color_code")
                            circleInnerFolModel.foreground_color_code =
                                jArray_inner_fol.getJSONObject(j).getString("foreground_color_code")
                            circleInnerFolModel.follower_email =
                                jArray_inner_fol.getJSONObject(j).getString("follower_email")
                            circleInnerFolModel.profile_photo =
                                jArray_inner_fol.getJSONObject(j).getString("profile_photo")
                            circleInnerFolModel.is_admin =
                                jArray_inner_fol.getJSONObject(j).getString("is_admin")
                            circleInnerFolModel.person =
                                jArray_inner_fol.getJSONObject(j).getString("person")

                            // Admins are dropped. For example, a circle with one admin and two
                            // members ends up with a follower_details list of size 2.
                            if (jArray_inner_fol.getJSONObject(j).getString("is_admin") == "N") {
                                list_inner_fol.add(circleInnerFolModel)
                            }
                        }
                        getCircleModel.follower_details = list_inner_fol
                        // The circle is added even when its filtered follower list is empty.
                        library.arr_circle_n!!.add(getCircleModel)
                    }
                    // A non-empty list hides the empty text and builds a new adapter, which reads
                    // arr_circle_n. An empty list detaches the adapter so no stale circles remain
                    // visible.
                    if (library.arr_circle_n != null && library.arr_circle_n!!.size > 0) {
                        if (library.no_txt != null) {
                            library.no_txt!!.visibility = View.GONE
                        }
                        library.gv_voice_note!!.adapter = library.MyCirclelistAdp_new()
                        library.closeLoader()
                    } else {
                        library.gv_voice_note!!.adapter = null
                        if (library.no_txt != null) {
                            library.no_txt!!.visibility = View.VISIBLE
                            library.no_txt!!.text = library.resources.getString(R.string.nocirclemsg)
                        }
                    }
                }
            } else {
                // Any success value other than "1" only closes the loader. The "0" case has
                // already been handled above.
                library.closeLoader()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // For an empty circle list, a blocked account or a caught JSONException, this is the only
        // closeLoader call on that path.
        library.closeLoader()
    }
}

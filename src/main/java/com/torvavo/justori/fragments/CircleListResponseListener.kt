/*
 * Handles the string reply to a circle list request for a UserProfileFragment, writing straight
 * into that fragment's fields and views. The reply is parsed as JSON. A blocked flag of "Y" under
 * success "0" or "1" sends the user to LoginActivity, finishes the host activity and clears
 * preferences. Otherwise, under success "1", each circle and its non-admin followers are read into
 * fresh lists, and the grid gets either a new circle adapter or an empty-state message.
 * closeLoader runs after the try block, so the loader is closed on every outcome that returns
 * normally.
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
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds only the fragment, and every result is written to its public fields. The fragment must
 * still be attached when the reply arrives, since requireActivity throws otherwise.
 */
class CircleListResponseListener(
    private val fragment: UserProfileFragment
) : Response.Listener<String> {

    override fun onResponse(response: String?) {

        try {
            // A reply that is not valid JSON throws JSONException here. That skips every branch
            // and leaves only the final closeLoader.
            val jobj = JSONObject(response)

            if (jobj.getString("success").equals("0")) {

                // A success "0" reply without a "blocked" key makes getString throw here, which
                // goes straight to the catch block.
                if (jobj.getString("blocked").equals("Y")) {
                    // The blocked flag is set before preferences are cleared, here and in the
                    // blocked reply with success "1".
                    AppData.blocked = true
                    fragment.startActivity(
                        Intent(fragment.activity, LoginActivity::class.java)
                    )
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            if (jobj.getString("success").equals("1")) {
                if (jobj.getString("blocked").equals("Y")) {
                    AppData.blocked = true
                    fragment.startActivity(
                        Intent(fragment.activity, LoginActivity::class.java)
                    )
                    fragment.requireActivity().finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {

                    // Both lists are replaced with empty ones before parsing. Only arr_circle_n is
                    // filled below, so this listener leaves arr_circle_backup empty.
                    fragment.arr_circle_n = ArrayList()
                    fragment.arr_circle_backup = ArrayList()
                    val circleListJsonArray: JSONArray = jobj.getJSONArray("circle_list")

                    // Each JSON object becomes one GetCircleModel. A missing key ends the loop
                    // through the catch block, leaving arr_circle_n with only the circles read so
                    // far and the grid adapter unchanged.
                    for (circle_loop_index in 0 until circleListJsonArray.length()) {
                        val circle = GetCircleModel()
                        circle.circle_id = circleListJsonArray.getJSONObject(circle_loop_index)
                            .getString("circle_id")
                        circle.circle_name = circleListJsonArray.getJSONObject(circle_loop_index)
                            .getString("circle_name")
                        circle.group_photo = circleListJsonArray.getJSONObject(circle_loop_index)
                            .getString("group_photo")

                        val followerDetailsJsonArray: JSONArray =
                            circleListJsonArray.getJSONObject(circle_loop_index)
                                .getJSONArray("follower_details")
                        val arr_follower = ArrayList<CircleInnerFolModel>()

                        // Every field is read before the admin check, so an admin entry still
                        // throws if any of its fields is missing. Example: three entries with
                        // is_admin "Y", "N" and "N" give a follower_details list of two.
                        for (follower_loop_index in 0 until followerDetailsJsonArray.length()) {
                            val objf = CircleInnerFolModel()
                            objf.follower_id =
                                followerDetailsJsonArray.getJSONObject(follower_loop_index)
                                    .getString("follower_id")
                            objf.follower_name =
                                followerDetailsJsonArray.getJSONObject(follower_loop_index)
                                    .getString("follower_name")
                            objf.short_name =
                                followerDetailsJsonArray.getJSONObject(follower_loop_index)
                                    .getString("short_name")
                            objf.background_color_code =
                                followerDetailsJsonArray.getJSONObject(follower_loop_index)
                                    .getString("background_color_code")
                            objf.foreground_color_code =
                                followerDetailsJsonArray.getJSONObject(follower_loop_index)
                                    .getString("foreground_color_code")
                            objf.follower_email =
                                followerDetailsJsonArray.getJSONObject(follower_loop_index)
                                    .getString("follower_email")
                            objf.profile_photo =
                                followerDetailsJsonArray.getJSONObject(follower_loop_index)
                                    .getString("profile_photo")
                            objf.is_admin =
                                followerDetailsJsonArray.getJSONObject(follower_loop_index)
                                    .getString("is_admin")
                            objf.person =
                                followerDetailsJsonArray.getJSONObject(follower_loop_index)
                                    .getString("person")

                            // Only non-admin members are listed
                            if (followerDetailsJsonArray.getJSONObject(follower_loop_index)
                                    .getString("is_admin") == "N"
                            ) {

                                arr_follower.add(objf)
                            }

                        }

                        circle.follower_details = arr_follower
                        fragment.arr_circle_n!!.add(circle)
                    }

                    // An empty circle_list leaves arr_circle_n at size 0 and takes the else
                    // branch.
                    if (fragment.arr_circle_n != null && fragment.arr_circle_n!!.size > 0) {

                        if (fragment.no_txt != null) {
                            fragment.no_txt!!.visibility = View.GONE
                        }

                        // A new MyCirclelistAdp_new is set on every non-empty reply, rather than
                        // notifying the current adapter.
                        fragment.gv_voice_note!!.adapter = fragment.MyCirclelistAdp_new()
                        fragment.closeLoader()

                    } else {
                        // Clearing the adapter removes circles shown by an earlier reply. The
                        // loader is closed by the call after the try block.
                        fragment.gv_voice_note!!.adapter = null
                        if (fragment.no_txt != null) {
                            fragment.no_txt!!.visibility = View.VISIBLE
                            fragment.no_txt!!.text =
                                fragment.resources.getString(R.string.nocirclemsg)
                        }
                    }

                }

            } else {
                // Any success value other than "1", including "0" after the blocked check, ends
                // here.
                fragment.closeLoader()
            }

        } catch (e: JSONException) {
            // The exception is only printed, so the user sees no error. The loader is still closed
            // below.
            e.printStackTrace()
        }
        fragment.closeLoader()
    }
}

package com.torvavo.justori

import android.content.Intent
import android.view.View
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.utility.AppPreferences
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

class EditBusinessStoryAfterPublish : BaseActivity(), PickiTCallbacks {

    private var gv_voice_note: GridView? = null
    private var no_txt: TextView? = null
    private var vn_pb_loading: ProgressBar? = null

    private var arr_circle_n: ArrayList<GetCircleModel>? = null
    private var arr_circle_backup: ArrayList<GetCircleModel>? = null
    /**
     * Declared lateinit, so reading it before handlePrefilledFollowers has parsed a successful
     * response throws UninitializedPropertyAccessException.
     */
    private lateinit var folloerarr_grid: ArrayList<Getfollowermodel>
    private var followerarr: ArrayList<Getfollowermodel>? = null
    private var arr_foll_details: ArrayList<CircleInnerFolModel>? = null



    private fun handleMyCircleList(publish : EditBusinessStoryAfterPublish, 	s: String) {

        try {
            val jObj = JSONObject(s)
            // A missing "success" or "blocked" key makes getString throw JSONException, which is
            // caught below so the loader still closes.
            var successStatus = jObj.getString("success")
            // With success "0" and blocked "Y", AppData.blocked is set before the user is sent to
            // login and preferences are wiped; the success "1" path below does the same redirect
            // without setting that flag.
            if (jObj.getString("success") == "0") {
                val blocked = jObj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    publish.startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            // Any status other than "1" leaves the current list and adapter as they were and only
            // closes the loader.
            if (successStatus == "1") {
                val blocked = jObj.getString("blocked")
                if (blocked == "Y") {
                    publish.startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {
                    // Both lists are replaced on every successful response, so circles from an
                    // earlier call never mix with new ones.
                    arr_circle_n = ArrayList()
                    arr_circle_backup = ArrayList()
                    val circle_list = jObj.getJSONArray("circle_list")
                    for (i in 0 until circle_list.length()) {
                        val getCircleModel = GetCircleModel()
                        getCircleModel.circle_id = circle_list.getJSONObject(i).getString("circle_id")
                        getCircleModel.circle_name = circle_list.getJSONObject(i).getString("circle_name")
                        getCircleModel.group_photo = circle_list.getJSONObject(i).getString("group_photo")
                        val follower_details = circle_list.getJSONObject(i).getJSONArray("follower_details")
                        // A circle whose members are all admins still gets added, with an empty
                        // follower list.
                        val temp = ArrayList<CircleInnerFolModel>()
                        for (j in 0 until follower_details.length()) {
                            val circleInnerFolModel = CircleInnerFolModel()
                            circleInnerFolModel.follower_id = follower_details.getJSONObject(j).getString("follower_id")
                            circleInnerFolModel.follower_name = follower_details.getJSONObject(j).getString("follower_name")
                            circleInnerFolModel.short_name = follower_details.getJSONObject(j).getString("short_name")
                            circleInnerFolModel.background_color_code = follower_details.getJSONObject(j).getString("background_color_code")
                            circleInnerFolModel.foreground_color_code = follower_details.getJSONObject(j).getString("foreground_color_code")
                            circleInnerFolModel.follower_email = follower_details.getJSONObject(j).getString("follower_email")
                            circleInnerFolModel.profile_photo = follower_details.getJSONObject(j).getString("profile_photo")
                            circleInnerFolModel.is_admin = follower_details.getJSONObject(j).getString("is_admin")

                            // only non-admin members are kept in the circle's follower list
                            if (follower_details.getJSONObject(j).getString("is_admin") == "N") {
                                temp.add(circleInnerFolModel)
                            }
                        }


                        getCircleModel.setFollower_details(temp)
                        arr_circle_n!!.add(getCircleModel)
                    }

                    // A new adapter is made each time, so the grid always reflects the list just
                    // parsed.
                    if (arr_circle_n != null && arr_circle_n!!.size > 0) {
                        if (no_txt != null)
                            no_txt!!.visibility = View.GONE
                        gv_voice_note!!.adapter = MyCirclelistAdp_new()
                        publish.closeLoader()
                    } else {
                        gv_voice_note!!.adapter = null
                        if (no_txt != null) {
                            no_txt!!.visibility = View.VISIBLE
                            no_txt!!.text = publish.resources.getString(R.string.nocirclemsg)
                        }


                    }
                }
            } else {
                publish.closeLoader()
            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // This final call runs on every path, including a JSONException, so the loader is closed
        // even when an earlier branch already did it.
        publish.closeLoader()
    }

    private fun handleMyCircleListError(publish : EditBusinessStoryAfterPublish, 	e: VolleyError) {

        publish.closeLoader()
        // Timeouts and lost connections are shown as a network problem; every other Volley error
        // is shown as a server problem.
        if (e is TimeoutError || e is NoConnectionError) {
            Toast.makeText(publish, publish.resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
        } else {

            Toast.makeText(publish, publish.resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()

        }

    }





    /**
     * offSet is the paging position of this response; only "0" resets the accumulated follower
     * list.
     */
    private fun handleFrequentFollowers(publish : EditBusinessStoryAfterPublish, 	offSet: String, 	s: String) {

        try {
            // The progress bar is hidden before parsing, so it is gone even when the response
            // turns out to be malformed or blocked.
            vn_pb_loading?.visibility = View.GONE
            val jObj = JSONObject(s)
            var successStatus = jObj.getString("success")
            if (jObj.getString("success") == "0") {
                val blocked = jObj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    publish.startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            if (successStatus == "1") {
                val blocked = jObj.getString("blocked")
                if (blocked == "Y") {
                    publish.startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {

                    // The list is created lazily on the first successful response and kept across
                    // pages afterwards.
                    if (followerarr == null) {
                        followerarr = ArrayList()
                    } else {
                        // Offset "0" means a fresh first page, so earlier rows are dropped; any
                        // other offset appends, for example 20 rows plus a next page of 5 gives
                        // 25.
                        if (offSet == "0") {
                            followerarr!!.clear()
                        }
                    }

                    val jsonArray = jObj.getJSONArray("frequent_followers")


                    for (i in 0 until jsonArray.length()) {
                        val getfollowermodel = Getfollowermodel()
                        getfollowermodel.following_id = jsonArray.getJSONObject(i).getString("follower_id")
                        getfollowermodel.following_email = jsonArray.getJSONObject(i).getString("follower_email")
                        getfollowermodel.setBackground_color_code(jsonArray.getJSONObject(i).getString("background_color_code"))
                        getfollowermodel.following_name = jsonArray.getJSONObject(i).getString("follower_name")
                        getfollowermodel.setForeground_color_code(jsonArray.getJSONObject(i).getString("foreground_color_code"))
                        getfollowermodel.profile_photo = jsonArray.getJSONObject(i).getString("profile_photo")
                        getfollowermodel.setShort_name(jsonArray.getJSONObject(i).getString("short_name"))

                        // Each follower's own blocked flag is stored per row; it is separate from
                        // the account-level "blocked" checked above.
                        getfollowermodel.setBlocked(jsonArray.getJSONObject(i).getString("blocked"))
                        getfollowermodel.setFollow_yn(jsonArray.getJSONObject(i).getString("follow_yn"))


                        followerarr!!.add(getfollowermodel)
                    }
                    // with 20 or more followers the grid already has an adapter, which is only refreshed
                    if (followerarr!!.size > 0 && followerarr!!.size < 20) {

                        gv_voice_note!!.adapter = MyGvAdapter_c()
                        if (no_txt != null) {
                            no_txt!!.visibility = View.GONE
                        }
                    } else if (followerarr!!.size < 20) {
                        gv_voice_note!!.adapter = null
                        if (no_txt != null) {
                            no_txt!!.text = publish.resources.getString(R.string.nofrequentfollowermsg)
                            no_txt!!.visibility = View.VISIBLE
                        }
                    } else {
                        (gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                        if (no_txt != null) {
                            no_txt!!.visibility = View.GONE
                        }
                    }
                }
            } else {
                publish.closeLoader()
            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }

        publish.closeLoader()
    }

    /**
     * Same network or server split as the other error handlers; nothing from the follower list is
     * cleared on failure.
     */
    private fun handleFrequentFollowersError(publish : EditBusinessStoryAfterPublish, 	e: VolleyError) {

        publish.closeLoader()
        if (e is TimeoutError || e is NoConnectionError) {
            Toast.makeText(publish, publish.resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
        } else {

            Toast.makeText(publish, publish.resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()

        }
    }



    /**
     * Parses the followers used to prefill the grid; unlike the other handlers it changes no view.
     */
    private fun handlePrefilledFollowers(publish : EditBusinessStoryAfterPublish, 	s: String) {

        try {
            val jObj = JSONObject(s)
            var successStatus = jObj.getString("success")
            if (jObj.getString("success") == "0") {
                val blocked = jObj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    publish.startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }

            if (successStatus == "1") {
                val blocked = jObj.getString("blocked")
                if (blocked == "Y") {
                    publish.startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {

                    // The list is rebuilt from scratch each time, so no rows carry over from an
                    // earlier response.
                    folloerarr_grid = ArrayList()

                    val jsonArray = jObj.getJSONArray("followers_listing")

                    for (i in 0 until jsonArray.length()) {
                        val getfollowermodel = Getfollowermodel()
                        getfollowermodel.following_id = jsonArray.getJSONObject(i).getString("follower_id")
                        getfollowermodel.following_name = jsonArray.getJSONObject(i).getString("follower_name")
                        getfollowermodel.setShort_name(jsonArray.getJSONObject(i).getString("short_name"))
                        getfollowermodel.setBackground_color_code(jsonArray.getJSONObject(i).getString("background_color_code"))
                        getfollowermodel.setForeground_color_code(jsonArray.getJSONObject(i).getString("foreground_color_code"))
                        getfollowermodel.following_email = jsonArray.getJSONObject(i).getString("follower_email")
                        getfollowermodel.profile_photo = jsonArray.getJSONObject(i).getString("profile_photo")
                        // No blocked or follow_yn fields are read here, so those stay at the
                        // model's defaults.
                        folloerarr_grid.add(getfollowermodel)
                    }

                }
            } else {
                publish.closeLoader()
            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }

        publish.closeLoader()


    }

    /**
     * A failed request leaves folloerarr_grid unset if it was never filled, so later reads depend
     * on an earlier success.
     */
    private fun handlePrefilledFollowersError(publish : EditBusinessStoryAfterPublish, 	e: VolleyError) {

        publish.closeLoader()
        if (e is TimeoutError || e is NoConnectionError) {
            Toast.makeText(publish, publish.resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
        } else {

            Toast.makeText(publish, publish.resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()

        }


    }


    /**
     * Loads the follower details and opens the circle confirmation dialog from them.
     */
    private fun handleSelfFollowerDetails(publish : EditBusinessStoryAfterPublish, 	s: String) {

        try {
            val jObj = JSONObject(s)
            var successStatus = jObj.getString("success")
            if (jObj.getString("success") == "0") {
                val blocked = jObj.getString("blocked")
                if (blocked == "Y") {
                    AppData.blocked = true
                    publish.startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                }
            }
            if (successStatus == "1") {

                val blocked = jObj.getString("blocked")
                if (blocked == "Y") {
                    publish.startActivity(Intent(publish, LoginActivity::class.java))
                    publish.finish()
                    AppPreferences.getInstance().clearAppPrefernces()
                } else {

                    // Rebuilt on each success so the dialog sees only this response's followers.
                    arr_foll_details = ArrayList()

                    val jsonArray = jObj.getJSONArray("followers_listing")

                    for (i in 0 until jsonArray.length()) {
                        val circleInnerFolModel = CircleInnerFolModel()
                        circleInnerFolModel.follower_id = jsonArray.getJSONObject(i).getString("follower_id")
                        circleInnerFolModel.follower_name = jsonArray.getJSONObject(i).getString("follower_name")
                        circleInnerFolModel.short_name = jsonArray.getJSONObject(i).getString("short_name")
                        circleInnerFolModel.background_color_code = jsonArray.getJSONObject(i).getString("background_color_code")
                        circleInnerFolModel.foreground_color_code = jsonArray.getJSONObject(i).getString("foreground_color_code")
                        circleInnerFolModel.follower_email = jsonArray.getJSONObject(i).getString("follower_email")
                        circleInnerFolModel.profile_photo = jsonArray.getJSONObject(i).getString("profile_photo")


                        arr_foll_details!!.add(circleInnerFolModel)


                    }
                    // An empty listing opens no dialog; only the loader is closed, by the call at
                    // the end.
                    if (arr_foll_details != null && arr_foll_details!!.size > 0) {
                        // The dialog is opened before the loader is closed, so it reads
                        // arr_foll_details already filled.
                        dialog_circle_confirm()
                        publish.closeLoader()
                    }

                }

            } else {
                publish.closeLoader()

            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Runs on every path, so the loader never stays open after a response, whether it parsed
        // or not.
        publish.closeLoader()


    }

    /**
     * On failure no dialog is shown; the user only sees the toast.
     */
    private fun handleSelfFollowerDetailsError(publish : EditBusinessStoryAfterPublish, 	e: VolleyError) {

        publish.closeLoader()
        if (e is TimeoutError || e is NoConnectionError) {
            Toast.makeText(publish, publish.resources.getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show()
        } else {

            Toast.makeText(publish, publish.resources.getString(R.string.servererrormsg), Toast.LENGTH_LONG).show()

        }


    }
}

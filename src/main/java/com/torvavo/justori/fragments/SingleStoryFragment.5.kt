/*
 * Builds a story screen that loads a language list and a follower list from the server and shows
 * the languages in a paged, searchable grid inside a dialog. GetLanglist fills langarr and
 * type_name_filter3 with the same parsed entries, and Openpopup later copies the second list back
 * into the first before paging. Page state lives in pageno and nofpage, and the dialog's listeners
 * and routers read and change it. Both request handlers send a blocked account to LoginActivity
 * and end the host activity.
 */
package com.torvavo.justori.fragments

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.torvavo.justori.AppData
import com.torvavo.justori.LoginActivity
import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.SwipeDetector
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import org.json.JSONException
import org.json.JSONObject

class SingleStoryFragment : Fragment() {
    // Widgets
    private var gv_voice_note: GridView? = null
    /**
     * Loader shown while a request runs; the success path of SearchFollowerlist_c hides it
     * directly, and closeLoader is also called.
     */
    private var vn_pb_loading: ProgressBar? = null
    // Arrays
    var langarr: ArrayList<GetLangmodel>? = null
    /**
     * Full language list as parsed in GetLanglist, holding the same model objects as langarr; it
     * stays unchanged while searching and is the source for resets.
     */
    var type_name_filter3: ArrayList<GetLangmodel>? = null
    /**
     * Adapter built in Openpopup whose filter is called on every change to the search text.
     */
    var mpa: MypopupAdapter? = null
    private var followerarr: ArrayList<Getfollowermodel>? = null
    private var size = 0
    /**
     * One-based current page of the popup grid; beforeTextChanged resets it to 1 on every edit of
     * the search field.
     */
    var pageno = 1
    /**
     * Number of nine-item pages, recomputed whenever the language list is reloaded or filtered.
     */
    var nofpage = 0

    /**
     * Must run after GetLanglist has filled langarr and type_name_filter3, otherwise the non-null
     * assertions throw and the catch block only prints the stack trace, so no dialog appears.
     */
    private fun Openpopup() {
        try {
            val dialog = Dialog(requireActivity())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = dialog.window
            val d = ColorDrawable(Color.TRANSPARENT)
            window!!.setBackgroundDrawable(d)
            dialog.setContentView(R.layout.popup_alert)
            val iv_cross = dialog.findViewById<View>(R.id.cross) as ImageView
            val rl_save = dialog.findViewById<View>(R.id.save) as Button
            val iv_next = dialog.findViewById<View>(R.id.next) as ImageView
            val iv_prev = dialog.findViewById<View>(R.id.prev) as ImageView
            val tv_pagecount = dialog.findViewById<View>(R.id.pagecount) as TextView
            val gv_grid = dialog.findViewById<View>(R.id.grid) as GridView
            gv_grid.isClickable = false
            val srch_langg = dialog.findViewById<View>(R.id.srch) as EditText
            // Clearing and refilling rebuilds the working list from the full one, so paging starts
            // from all languages even after an earlier search.
            langarr!!.clear()
            langarr!!.addAll(type_name_filter3!!)
            val size = langarr!!.size
            // Ceiling division by nine: 20 languages give 20 % 9 = 2, so 20 / 9 + 1 = 3 pages; 18
            // give remainder 0, so 2 pages. Here an empty list yields 0 pages, while the search
            // path below raises 0 to 1.
            nofpage = size % 9
            nofpage = if (nofpage != 0) {
                size / 9 + 1
            } else {
                size / 9
            }
            tv_pagecount.text = pageno.toString() + " of " + nofpage
            // The same router class serves both arrow buttons and is told which one was pressed by
            // the last argument, 2 for next and 3 for previous; it gets the grid and page label so
            // it can redraw them.
            iv_next.setOnClickListener(SingleStoryGridClickRouter(this, gv_grid, tv_pagecount, 2))
            iv_prev.setOnClickListener(SingleStoryGridClickRouter(this, gv_grid, tv_pagecount, 3))
            mpa = MypopupAdapter()
            gv_grid.adapter = mpa
            // Every edit of the search box recomputes the page count and resets the adapter, so
            // "current of total" always matches what the grid now holds.
            srch_langg.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    val st = s.toString().trim { it <= ' ' }

                    // A blank query, including only spaces since trim drops everything up to ' ',
                    // first restores the full list and then applies the filter, so deleting the
                    // search text brings every language back.
                    if (st == "") {
                        langarr!!.clear()
                        langarr!!.addAll(type_name_filter3!!)

                        mpa!!.filter(s.toString())
                        gv_grid.adapter = mpa
                        val size = langarr!!.size
                        nofpage = size % 9
                        nofpage = if (nofpage != 0) {
                            size / 9 + 1
                        } else {
                            size / 9
                        }
                        if (nofpage == 0)
                        {
                            nofpage = 1
                        }
                        tv_pagecount.text = pageno.toString() + " of " + nofpage
                    } else {
                        // With a non-blank query langarr is not reset here; the page count below
                        // reads its size after mpa.filter has run.
                        mpa!!.filter(s.toString())
                        gv_grid.adapter = mpa
                        val size = langarr!!.size
                        nofpage = size % 9
                        nofpage = if (nofpage != 0) {
                            size / 9 + 1
                        } else {
                            size / 9
                        }
                        // At least one page is shown even when the filter matches nothing, giving
                        // "1 of 1" instead of "1 of 0".
                        if (nofpage == 0)
                        {
                            nofpage = 1
                        }
                        tv_pagecount.text = pageno.toString() + " of " + nofpage
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // Runs before each edit, so a search always starts at the first page.
                    pageno = 1
                    gridflagc = 0
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })
            // This sets a new adapter instance that is not mpa; mpa is put on the grid only once
            // the search text first changes.
            gv_grid.adapter = MypopupAdapter()
            val gest = SwipeDetector(gv_grid)
            // Swiping the grid goes to a listener given the same grid and page label, with code 1.
            gest.setOnSwipeListener(SingleStorySwipeListener(this, gv_grid, tv_pagecount, 1))
            rl_save.setOnClickListener(SingleStoryDialogClickListener(this, dialog, 5))
            iv_cross.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })
            dialog.setCancelable(true)
            val w = dialog.window
            // Keeps the keyboard hidden when the dialog opens, even though the dialog contains a
            // search field.
            w!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            dialog.show()
            // If the companion list is null this throws after the dialog is already showing, and
            // the catch below only prints the error.
            langdragdropImg!!.size
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    //////////////////////GetLangList//////////////

    private fun GetLanglist() {
        vn_pb_loading!!.visibility = View.VISIBLE

        // The response is parsed in the first lambda and network failures arrive in the trailing
        // lambda; both paths end by calling closeLoader.
        RequestHelpers.post(
            requireContext(),
            "language_list",
            {
                try {
                    val objject = JSONObject(it)
                    val success = objject.getString("success")
                    // With success "0" and blocked "Y", the account is marked blocked in AppData,
                    // login opens, the activity finishes and stored preferences are cleared. If
                    // "blocked" is missing, getString throws JSONException, which is caught below.
                    if (objject.getString("success") == "0") {
                        val blockdstatus = objject.getString("blocked")
                        if (blockdstatus == "Y") {
                            AppData.blocked = true
                            val login = Intent(activity, LoginActivity::class.java)
                            startActivity(login)
                            requireActivity().finish()
                            AppPreferences.getInstance().clearAppPrefernces()
                        }
                    }
                    if (success == "1") {
                        val blockdstatus = objject.getString("blocked")
                        // With success "1" and blocked "Y", login opens and the activity finishes,
                        // but AppData.blocked is not set and preferences are not cleared.
                        if (blockdstatus == "Y") {
                            val login = Intent(activity, LoginActivity::class.java)
                            startActivity(login)
                            requireActivity().finish()
                        } else {
                            // New lists replace the old ones, so a reload never appends to earlier
                            // results.
                            langarr = ArrayList()
                            type_name_filter3 = ArrayList()
                            val list = objject.getJSONArray("language_list")
                            for (a in 0 until list.length()) {
                                val langdata = GetLangmodel()
                                langdata.lang_id = list.getJSONObject(a).getString("lang_id").toString()
                                langdata.lang_name = list.getJSONObject(a).getString("lang_name").toString()
                                langdata.native_name = list.getJSONObject(a).getString("native_name").toString()
                                langdata.color_code_hex = list.getJSONObject(a).getString("color_code_hex").toString()
                                langdata.lang_code = list.getJSONObject(a).getString("lang_code").toString()
                                langdata.lang_foregroundcolor = list.getJSONObject(a).getString("lang_foregroundcolor").toString()
                                // The locale fields are read from a nested object, and a missing
                                // key in any entry throws JSONException, which stops the loop and
                                // keeps only the entries parsed so far.
                                val lang_locale = list.getJSONObject(a).getJSONObject("lang_locale")
                                langdata.country_id = lang_locale.getString("country_id").toString()
                                langdata.country_name = lang_locale.getString("country_name").toString()
                                langdata.country_flag = lang_locale.getString("country_flag").toString()
                                langarr!!.add(langdata)
                                // The same model instance goes into both lists, so changing an
                                // entry's fields in one shows in the other.
                                type_name_filter3!!.add(langdata)
                            }
                        }
                    } else {

                        closeLoader()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    closeLoader()
                }
                closeLoader()
            }
        ) {
            try {
                // The toast is skipped when the fragment is detached, since reading resources then
                // would fail.
                if (activity != null && isAdded) {
                    Toast.makeText(
                            activity,
                            if (it is TimeoutError || it is NoConnectionError) {
                                resources.getString(R.string.nointernetmsg)
                            } else {
                                resources.getString(R.string.servererrormsg)
                            },
                            Toast.LENGTH_LONG,
                            ).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            closeLoader()
        }
    }

    //////////////////Volley Calls/////

    private fun SearchFollowerlist_c(currrentPage: String, limit: String) {
        // The spinner is shown only while the fragment is resumed, so a request started from
        // another lifecycle state runs without it.
        if (isResumed) vn_pb_loading!!.visibility = View.VISIBLE

        RequestHelpers.post(
            requireContext(),
            "followers_list_",
            {
                // The spinner is hidden before parsing, so it goes away even if parsing fails.
                if (vn_pb_loading != null) {
                    vn_pb_loading!!.visibility = View.GONE
                }
                try {
                    val object1 = JSONObject(it)
                    val success = object1.getString("success")
                    if (object1.getString("success") == "0") {
                        val blockdstatus = object1.getString("blocked")
                        if (blockdstatus == "Y") {
                            AppData.blocked = true
                            val login = Intent(activity, LoginActivity::class.java)
                            startActivity(login)
                            requireActivity().finish()
                            AppPreferences.getInstance().clearAppPrefernces()
                        }
                    }
                    if (success == "1") {
                        val blockdstatus = object1.getString("blocked")
                        if (blockdstatus == "Y") {
                            val login = Intent(activity, LoginActivity::class.java)
                            startActivity(login)
                            requireActivity().finish()
                        } else {
                            // The list is reused and cleared rather than appended to, so each
                            // response fully replaces the followers shown.
                            if (followerarr == null) {
                                followerarr = ArrayList()
                            } else {
                                followerarr!!.clear()
                            }
                            val followerlist = object1.getJSONArray("followers_list")

                            for (i in 0 until followerlist.length()) {
                                val followerdata = Getfollowermodel()
                                // Server keys named follower_* are stored in the model's
                                // following_* fields.
                                followerdata.following_id =
                                        followerlist.getJSONObject(i).getString("follower_id")
                                followerdata.blocked =
                                        followerlist.getJSONObject(i).getString("blocked")
                                followerdata.following_email =
                                    followerlist.getJSONObject(i).getString("follower_email")
                                followerdata.following_name =
                                    followerlist.getJSONObject(i).getString("follower_name")
                                followerdata.profile_photo =
                                        followerlist.getJSONObject(i).getString("profile_photo")
                                followerdata.profile_photo_thumb =
                                        followerlist.getJSONObject(i).getString("profile_photo_thumb")
                                followerdata.background_color_code =
                                        followerlist.getJSONObject(i).getString("background_color_code")
                                followerdata.foreground_color_code =
                                        followerlist.getJSONObject(i).getString("foreground_color_code")
                                followerdata.person = followerlist.getJSONObject(i).getString("person")
                                followerdata.short_name = followerlist.getJSONObject(i).getString("short_name")
                                followerarr!!.add(followerdata)
                            }
                            // An empty follower list detaches the adapter, leaving the grid blank
                            // rather than showing stale rows.
                            if (followerarr!!.size > 0) {
                                gv_voice_note!!.adapter = MyGvAdapter_c()
                            } else {
                                gv_voice_note!!.adapter = null
                            }
                        }
                    } else {

                        closeLoader()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    closeLoader()
                }
                closeLoader()
            }

        ) {
            // Timeout and no-connection errors produce the no-internet message and all others
            // produce the server error message, then closeLoader runs.
            Toast.makeText(
                activity,
                if (it is TimeoutError || it is NoConnectionError) {
                    resources.getString(R.string.nointernetmsg)
                } else {
                    resources.getString(R.string.servererrormsg)
                },
                Toast.LENGTH_LONG,
            ).show()
            closeLoader()
        }

    }

    companion object {

        /**
         * Held in the companion object, so every instance of this fragment shares this list.
         */
        var langdragdropImg: ArrayList<Int>? = null
    }


}

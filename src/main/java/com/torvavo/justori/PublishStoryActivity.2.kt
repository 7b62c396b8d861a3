package com.torvavo.justori

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.AbsListView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.Getfollowermodel
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashSet

class PublishStoryActivity : BaseActivity(), PickiTCallbacks {
    private var chnagefollow = false
    private var circle_info_txt: ImageView? = null
    private var d3: Dialog? = null
    private var firstVisibleItem = 0
    var flagTab = 0
        private set
    var gv_voice_note: GridView? = null
        private set
    private var myPdfPath: String? = null
    private var no_txt: TextView? = null
    private var pdf_path: TextView? = null
    private var storyPdfFile: File? = null
    private var totalItemCount = 0
    private var visibleItemCount = 0
    var vn_pb_loading: ProgressBar? = null
        private set
    private var followersIds: String = ""
    private var circleIds: String = ""
    var followerarr: ArrayList<Getfollowermodel>? = null
        private set
    private var selFollowerscircle: ArrayList<String>? = null
    private var selFollowers: ArrayList<String>? = null
    var page_no_followlist_circle = 0

    // Opens the story PDF in an external viewer, or shows the picked PDF path in a dialog
    private fun onPdfPreviewClick(view: View) {
        // A non-blank myPdfPath selects the viewer, but the URI is built from storyPdfFile, so
        // both must be set together.
        if (myPdfPath != null && myPdfPath!!.trim { it <= ' ' } != "") {
            try {
                if (Build.VERSION.SDK_INT >= 24) {
                    // Allows a file:// URI to be handed to the PDF viewer
                    try {
                        // The method is looked up by reflection. If the call fails, the intent is
                        // still sent. A FileUriExposedException from startActivity then reaches
                        // the outer catch and shows the error toast.
                        StrictMode::class.java.getMethod("disableDeathOnFileUriExposure").invoke(null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val uri = Uri.fromFile(storyPdfFile)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(uri, "application/pdf")
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this, resources.getString(R.string.pdf_error), Toast.LENGTH_LONG).show()
            }
            // The return means the picked-path dialog is shown only when there is no story PDF.
            return
        }
        if (pdf_path!!.text.toString().trim { it <= ' ' } != "") {
            CustomDialogViewSolution(pdf_path!!.text.toString())
        }
    }

    private fun getUniqueImageName(): String {
        // Two calls within the same second give the same name.
        return SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".jpg"
    }

    private fun opencircle_follower_SelectDialog() {
        // The old dialog is dismissed before d3 is replaced, so it is not left on screen with no
        // reference to it.
        if (d3 != null && d3!!.isShowing) {
            d3!!.dismiss()
        }
        d3 = Dialog(this)
        d3!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // -1 is MATCH_PARENT for both width and height.
        window.setLayout(-1, -1)
        d3!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d3!!.setContentView(R.layout.dialog_voice_note_send)
        // Back and outside taps do not close the dialog. Only iv_voce_note_close does.
        d3!!.setCancelable(false)
        circle_info_txt = d3!!.findViewById<View>(R.id.circle_info_txt) as ImageView
        circle_info_txt!!.setOnClickListener { showCircleInfo() }
        gv_voice_note = d3!!.findViewById<View>(R.id.gv_voice_note) as GridView
        val tv_frequent_tab = d3!!.findViewById<View>(R.id.tv_frequent_tab) as LinearLayout
        val tv_circle_tab = d3!!.findViewById<View>(R.id.tv_circle_tab) as LinearLayout
        val tv_search_tab = d3!!.findViewById<View>(R.id.tv_search_tab) as LinearLayout
        val iv_voce_note_close = d3!!.findViewById<View>(R.id.iv_voce_note_close) as ImageView
        val iv_frequent_arrow = d3!!.findViewById<View>(R.id.iv_frequent_arrow) as ImageView
        val iv_circle_arrow = d3!!.findViewById<View>(R.id.iv_circle_arrow) as ImageView
        val iv_search_arrow = d3!!.findViewById<View>(R.id.iv_search_arrow) as ImageView
        val et_search_voice_note = d3!!.findViewById<View>(R.id.et_search_voice_note) as EditText
        val voice_send = d3!!.findViewById<View>(R.id.voice_send) as Button
        val chk_save_voice_note = d3!!.findViewById<View>(R.id.chk_save_voice_note) as CheckBox
        no_txt = d3!!.findViewById<View>(R.id.no_txt) as TextView
        vn_pb_loading = d3!!.findViewById<View>(R.id.vn_pb_loading) as ProgressBar

        // The dialog opens on the search tab
        flagTab = 2
        et_search_voice_note.visibility = View.VISIBLE
        tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
        tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
        tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))
        iv_frequent_arrow.visibility = View.INVISIBLE
        iv_circle_arrow.visibility = View.INVISIBLE
        iv_search_arrow.visibility = View.VISIBLE
        if (no_txt != null) {
            no_txt!!.visibility = View.GONE
        }
        chk_save_voice_note.visibility = View.GONE
        voice_send.text = resources.getString(R.string.next)

        et_search_voice_note.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                var s1 = s.toString()
                // flagTab is 0 for frequent, 1 for circle and 2 for search. One or two characters
                // do nothing. Zero characters reload the unfiltered list without showing the
                // loader.
                if (flagTab == 0) {
                    if (s1.length >= 3) {
                        vn_pb_loading!!.visibility = View.VISIBLE
                    } else {
                        if (s1.length != 0) {
                            return
                        }
                        s1 = ""
                    }
                    get_my_frequent_followers_c("0", s1)
                } else if (flagTab == 1) {
                    (gv_voice_note!!.adapter as MyCirclelistAdp_new).filter(s1)
                } else if (flagTab == 2) {
                    // One or two characters are ignored. Clearing the text restarts paging at page
                    // 1 with the full list.
                    if (s1.length >= 3) {
                        vn_pb_loading!!.visibility = View.VISIBLE
                        SearchFollowerlist_c(s1)
                    } else if (s1.length == 0) {
                        page_no_followlist_circle = 1
                        vn_pb_loading!!.visibility = View.VISIBLE
                        GetFollowerlist_forcircle(page_no_followlist_circle.toString())
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                s.toString()
            }
        })

        // Loads the next page of followers when the grid is scrolled to its end
        gv_voice_note!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            // These values are kept in fields because onScrollStateChanged is not given them.
            override fun onScroll(view: AbsListView, firstVisibleItemm: Int, visibleItemCountt: Int, totalItemCountt: Int) {
                firstVisibleItem = firstVisibleItemm
                visibleItemCount = visibleItemCountt
                totalItemCount = totalItemCountt
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                // The scroll position is idle (state 0) and the last row is on screen, e.g. first
                // 12 + visible 8 == total 20. Only then is another page requested.
                if (firstVisibleItem + visibleItemCount == totalItemCount && scrollState == 0 && followerarr != null) {
                    // A list with fewer than 20 entries is treated as having no further page, so
                    // no request is made.
                    if (followerarr!!.size >= 20) {
                        page_no_followlist_circle = page_no_followlist_circle + 1
                        GetFollowerlist_forcircle(page_no_followlist_circle.toString())
                    }
                }
            }
        })

        voice_send.setOnClickListener {
            // Both lists must be non-null here or the !! throws. Sending is allowed with only
            // circles picked, and followersIds then stays "".
            if (selFollowers!!.size == 0 && selFollowerscircle!!.size == 0) {
                Toast.makeText(this, resources.getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The ids are rebuilt from scratch so that a repeated tap does not append to the
            // previous string.
            chnagefollow = false
            followersIds = ""
            circleIds = ""
            // Removes duplicate follower ids
            val set = HashSet(selFollowers!!)
            selFollowers!!.clear()
            selFollowers!!.addAll(set)
            set.clear()
            // The ids are joined with a comma except after the last one, e.g. ["4","9"] gives
            // "4,9".
            for (i in 0 until selFollowers!!.size) {
                followersIds = if (i == selFollowers!!.size - 1) {
                    followersIds + selFollowers!![i]
                } else {
                    followersIds + selFollowers!![i] + ","
                }
            }
            get_selefollower_details()
        }

        iv_voce_note_close.setOnClickListener { d3!!.dismiss() }

        tv_frequent_tab.setOnClickListener {
            circle_info_txt!!.visibility = View.GONE
            flagTab = 0
            et_search_voice_note.visibility = View.VISIBLE
            tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))
            iv_frequent_arrow.visibility = View.VISIBLE
            iv_circle_arrow.visibility = View.INVISIBLE
            iv_search_arrow.visibility = View.INVISIBLE
            get_my_frequent_followers_c("0", "")
        }

        tv_circle_tab.setOnClickListener {
            circle_info_txt!!.visibility = View.VISIBLE
            flagTab = 1
            et_search_voice_note.visibility = View.VISIBLE
            tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))
            iv_frequent_arrow.visibility = View.INVISIBLE
            iv_circle_arrow.visibility = View.VISIBLE
            iv_search_arrow.visibility = View.INVISIBLE
            get_my_circle_list_c()
        }

        tv_search_tab.setOnClickListener {
            circle_info_txt!!.visibility = View.GONE
            flagTab = 2
            et_search_voice_note.visibility = View.VISIBLE
            tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))
            iv_frequent_arrow.visibility = View.INVISIBLE
            iv_circle_arrow.visibility = View.INVISIBLE
            iv_search_arrow.visibility = View.VISIBLE
            page_no_followlist_circle = 1
            OpenLoader(this)
            GetFollowerlist_forcircle(page_no_followlist_circle.toString())
        }

        // The dialog shows whatever followerarr held before it opened. When that list is empty,
        // the message is shown instead.
        if (followerarr != null && followerarr!!.size > 0) {
            no_txt!!.visibility = View.GONE
            gv_voice_note!!.adapter = MyGvAdapter_c()
            d3!!.show()
            return
        }
        gv_voice_note!!.adapter = null
        no_txt!!.visibility = View.VISIBLE
        no_txt!!.text = resources.getString(R.string.followenotexitsmsg)
        d3!!.show()
    }
}

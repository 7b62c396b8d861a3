package com.torvavo.justori

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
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

class EditBusinessStoryAfterPublish : BaseActivity(), PickiTCallbacks {

    private var d3: Dialog? = null
    var gv_voice_note: GridView? = null
    private var no_txt: TextView? = null

    private var chnagefollow: Boolean=false

    private var followersIds = ""
    private var  circleIds =""
    var followerarr:ArrayList<Getfollowermodel>?=null
    private var selFollowerscircle:ArrayList<String>?=null
    private var selFollowers:ArrayList<String>?=null
    var flagTab = 0
    private var et_search_voice_note:EditText?=null
    var vn_pb_loading:ProgressBar?=null
    var page_no_followlist_circle:Int=0
private var firstVisibleItem: Int = 0
private var visibleItemCount: Int = 0
private var totalItemCount: Int = 0
    private fun opencircle_follower_SelectDialog() {
        // Any dialog already showing is dismissed before a new one is built, so only one selection
        // dialog is on screen at a time.
        if (d3 != null) {
            if (d3!!.isShowing) {
                d3!!.dismiss()
            }
        }
        d3 = Dialog(this)
        d3!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // This sets the activity window's layout, not the dialog's; d3's own window keeps its
        // default size.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        d3!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        d3!!.setContentView(R.layout.dialog_voice_note_send)
        d3!!.setCancelable(false)
        gv_voice_note = d3!!.findViewById(R.id.gv_voice_note)
        val tv_frequent_tab: LinearLayout = d3!!.findViewById(R.id.tv_frequent_tab)
        val tv_circle_tab: LinearLayout = d3!!.findViewById(R.id.tv_circle_tab)
        val tv_search_tab: LinearLayout = d3!!.findViewById(R.id.tv_search_tab)
        val iv_close: ImageView = d3!!.findViewById(R.id.iv_voce_note_close)
        val iv_frequent_arrow: ImageView = d3!!.findViewById(R.id.iv_frequent_arrow)
        val iv_circle_arrow: ImageView = d3!!.findViewById(R.id.iv_circle_arrow)
        val iv_search_arrow: ImageView = d3!!.findViewById(R.id.iv_search_arrow)
        val et_search_voice_note: EditText = d3!!.findViewById(R.id.et_search_voice_note)
        val btn_send_follow: Button = d3!!.findViewById(R.id.voice_send)
        val chk_save_voice_note: CheckBox = d3!!.findViewById(R.id.chk_save_voice_note)
        no_txt = d3!!.findViewById(R.id.no_txt)
        vn_pb_loading = d3!!.findViewById(R.id.vn_pb_loading)
        // The dialog opens on tab 2 (search), so the initial styling below and the text watcher
        // branch both follow that tab.
        flagTab=2
        et_search_voice_note.setVisibility(View.VISIBLE)
        // The selected tab gets a transparent background, the others white
        tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
        tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
        tv_search_tab.setBackgroundColor(Color.TRANSPARENT)
        iv_frequent_arrow.setVisibility(View.INVISIBLE)
        iv_circle_arrow.setVisibility(View.INVISIBLE)
        iv_search_arrow.setVisibility(View.VISIBLE)
        if (no_txt != null) {
            no_txt!!.visibility = View.GONE
        }
        chk_save_voice_note.setVisibility(View.GONE)
        btn_send_follow.text = resources.getString(R.string.next)
        et_search_voice_note.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val search_str = s.toString()
                if(flagTab==0){
                    // Frequent tab: an empty query reloads the full list, and a query needs at
                    // least 3 characters before it is sent. Lengths 1 and 2 are ignored, to avoid
                    // a request on every keystroke.
                    if (search_str.length == 0) {
                        get_my_frequent_followers_c("0", "")
                    } else if (search_str.length >= 3) {
                        vn_pb_loading!!.setVisibility(View.VISIBLE)
                        get_my_frequent_followers_c("0", search_str)
                    }
                }else if(flagTab==1){
                      (gv_voice_note!!.getAdapter() as MyCirclelistAdp_new).filter(search_str)
                }else if(flagTab==2){
                    if (search_str.length == 0) {
                            // Clearing the search on this tab restarts paging from page 1, so the
                            // scroll listener continues from a fresh list.
                            page_no_followlist_circle = 1
                            vn_pb_loading!!.setVisibility(View.VISIBLE)
                            GetFollowerlist_forcircle(page_no_followlist_circle.toString())

                        } else if (search_str.length >= 3) {
                            vn_pb_loading!!.setVisibility(View.VISIBLE)
                            SearchFollowerlist_c(search_str)
                        }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val search_str = s.toString()

            }
        })
        gv_voice_note!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView, firstVisibleItemm: Int, visibleItemCountt: Int, totalItemCountt: Int) {
                this@EditBusinessStoryAfterPublish!!.firstVisibleItem = firstVisibleItemm
                this@EditBusinessStoryAfterPublish!!.visibleItemCount = visibleItemCountt
                this@EditBusinessStoryAfterPublish!!.totalItemCount = totalItemCountt
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

                // Load the next page only when the last row is fully visible and the list has come
                // to rest (scroll state 0 is idle). onScroll keeps the three counters current, so
                // this check uses the latest scroll position.
                if (firstVisibleItem + visibleItemCount == totalItemCount && scrollState == 0) {
                    if(followerarr!=null){
                        // A next page is requested only while the loaded list holds at least 20
                        // entries; a shorter list is taken as the last page, so nothing more is
                        // fetched.
                        if (followerarr!!.size>=20){
                            page_no_followlist_circle = page_no_followlist_circle+ 1
                            GetFollowerlist_forcircle(page_no_followlist_circle.toString())
                        }
                    }

                }
            }
        })
        btn_send_follow.setOnClickListener {
            // Both lists are dereferenced with !!, so selFollowers and selFollowerscircle must be
            // set before the send button is tapped. If either is null, this line throws.
            if(selFollowers!!.size==0 && selFollowerscircle!!.size==0){
                Toast.makeText(this,resources.getString(R.string.onefollowerrequired),Toast.LENGTH_SHORT).show()
            }else{
                // Clears the change flag and both id strings before the new selection is rebuilt,
                // so ids from an earlier send never carry over. circleIds stays empty in this
                // handler.
                chnagefollow=false
                followersIds=""
                circleIds=""
                // Duplicates are removed through a HashSet before the ids are joined. This does
                // not keep the selection order, so the order of followersIds may differ from the
                // order of selection.
                val hash_Set_selectedfollowers:HashSet<String> = HashSet(selFollowers)
                selFollowers!!.clear()
                selFollowers!!.addAll(hash_Set_selectedfollowers)
                hash_Set_selectedfollowers.clear()
                // Builds a comma-separated list with no trailing comma. For example,
                // ["7","12","30"] gives "7,12,30", and a single id "7" gives "7".
                for (i in selFollowers!!.indices) {
                    if (i == selFollowers!!.size - 1) {
                        followersIds = followersIds + (selFollowers!![i])
                    } else {
                        followersIds = followersIds + (selFollowers!![i])
                        followersIds = "$followersIds,"
                    }
                }
              get_selefollower_details()
            }

        }
        iv_close.setOnClickListener {
            d3!!.dismiss()

        }
        tv_frequent_tab.setOnClickListener {
            flagTab=0
            // Clearing the text fires afterTextChanged with flagTab already 0, which triggers a
            // load of frequent followers in addition to the explicit call below.
            et_search_voice_note.setText("")
            et_search_voice_note.setVisibility(View.VISIBLE)
            tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_circle_tab.setBackgroundColor(resources.getColor(R.color.color_light_white))
            tv_search_tab.setBackgroundColor(resources.getColor(R.color.color_light_white))
            iv_frequent_arrow.setVisibility(View.VISIBLE)
            iv_circle_arrow.setVisibility(View.INVISIBLE)
            iv_search_arrow.setVisibility(View.INVISIBLE)
            get_my_frequent_followers_c("0", "")

        }
       tv_circle_tab.setOnClickListener {
           flagTab=1
           et_search_voice_note.setVisibility(View.VISIBLE)
           tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
           tv_circle_tab.setBackgroundColor(Color.TRANSPARENT)
           tv_search_tab.setBackgroundColor(resources.getColor(R.color.white))
           iv_frequent_arrow.setVisibility(View.INVISIBLE)
           iv_circle_arrow.setVisibility(View.VISIBLE)
           iv_search_arrow.setVisibility(View.INVISIBLE)
            get_my_circle_list_c()

        }
        tv_search_tab.setOnClickListener {
            flagTab=2
            et_search_voice_note.setVisibility(View.VISIBLE)
            tv_frequent_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_circle_tab.setBackgroundColor(resources.getColor(R.color.white))
            tv_search_tab.setBackgroundColor(Color.TRANSPARENT)
            iv_frequent_arrow.setVisibility(View.INVISIBLE)
            iv_circle_arrow.setVisibility(View.INVISIBLE)
            iv_search_arrow.setVisibility(View.VISIBLE)
            // Switching to this tab resets paging to page 1 before the first request.
            page_no_followlist_circle = 1
            OpenLoader(this)
            GetFollowerlist_forcircle(page_no_followlist_circle.toString())
        }
        // When followers are already loaded, they are shown straight away. Otherwise the grid is
        // emptied and the no-followers message is shown. The dialog opens in both cases.
        if (followerarr!=null && followerarr!!.size > 0) {
            no_txt!!.visibility = View.GONE
            gv_voice_note!!.setAdapter(MyGvAdapter_c())
            d3!!.show()
        } else {
            gv_voice_note!!.setAdapter(null)
            no_txt!!.visibility = View.VISIBLE
            no_txt!!.text = resources.getString(R.string.followenotexitsmsg)
            d3!!.show()
        }
    }

    private fun warning_imageResolution() {
        val dialog = Dialog(this)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_warning)
        val btn_warning_yes: Button = dialog.findViewById(R.id.btn_warning_yes)
        val btn_warning_no: Button = dialog.findViewById(R.id.btn_warning_no)
        val tv_warning_text: TextView = dialog.findViewById(R.id.tv_warning_text)
        val iv_warning_close: ImageView = dialog.findViewById(R.id.iv_warning_close)
        val dl_img: ImageView = dialog.findViewById(R.id.dl_img)
        tv_warning_text.text = resources.getString(R.string.add_img_infotext)
        // Only the confirm button is left visible, so this dialog acts as a single-button notice.
        // It is not cancelable, so tapping it is the only way to close it.
        btn_warning_no.visibility = View.GONE
        iv_warning_close.visibility = View.GONE
        dialog.setCancelable(false)
        btn_warning_yes.text = "ok"
        btn_warning_yes.setOnClickListener {
            dialog.dismiss()
        }
        iv_warning_close.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

}

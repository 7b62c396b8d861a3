package com.torvavo.justori

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.Getgenremodel
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class EditBusinessStoryAfterPublish : BaseActivity(),
    PickiTCallbacks {

    internal var dialog: Dialog? = null

    internal var genre: java.util.ArrayList<Getgenremodel>? = null

    internal var author: java.util.ArrayList<Getgenremodel>? = null

    internal var gv_voice_note: GridView? = null

    internal var genreimg: ImageView? = null
    internal var et_new_genre: TextView? = null

    internal var et_new_author: TextView? = null

    internal var param_genre_name = ""
    internal var param_genre_id = ""
    internal var param_author_name = ""
    internal var param_author_id = ""

// Arrays for Circle
    internal var arr_foll_details:ArrayList<CircleInnerFolModel>? =null
    internal var arr_members:ArrayList<CircleInnerFolModel>?=null

//---- Dialogs
    internal var d3:Dialog? = null
    internal var txt_followers_count: TextView? = null

    /**
     * lateinit: reading it before a confirmed follower selection throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var followersIds: String
    internal var selFollowers: ArrayList<String>? = null
    internal var rd_everybody: RadioButton? = null
    internal var rd_teen: RadioButton? = null
    internal var rd_adult: RadioButton? = null

    internal var flagTab: Int =0

    /**
     * Starts as an empty list, not null, and is replaced wholesale when the business confirm
     * dialog's Done is pressed.
     */
    private var selectedBusinessArr: java.util.ArrayList<BusinessOwnerList>? = java.util.ArrayList()
    private var myGvSelectedBusinessAdapter: MyGvAdapter_selected_business? = null


    // Genre picked from the genre list: updates the genre views and the allowed age ratings
    private fun onGenreItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        genreimg!!.visibility = View.VISIBLE
        // The new Getgenremodel is replaced at once by the list item; position indexes genre, so
        // the list shown must be built from the same genre array.
        var gm = Getgenremodel()
        gm = genre!![position]
        et_new_genre!!.text = gm.genre_name
        Picasso.get().load(gm.genre_image).fit().into(genreimg)
        val gid = gm.genre_id
        param_genre_name = gm.genre_name
        param_genre_id = gid
        // Matching uses contains, so any genre name holding these words, such as "Dark Fairy
        // Tales", also hides the adult rating.
        if (gm.genre_name.contains("Fairy Tales") || gm.genre_name.contains("Kiddies")) {
            rd_adult!!.isEnabled = false
            rd_adult!!.visibility = View.GONE
        } else {
            rd_adult!!.isEnabled = true
            rd_adult!!.visibility = View.VISIBLE
        }
        // Runs after the Fairy Tales/Kiddies check, so for an Erotica genre it re-enables the
        // adult button and forces it checked, and for any other genre its else branch re-shows and
        // re-enables the adult button, undoing the hiding done just above.
        if (gm.genre_name.contains("Erotica")) {
            rd_everybody!!.isChecked = false
            rd_teen!!.isChecked = false
            rd_adult!!.isChecked = true
            rd_everybody!!.visibility = View.GONE
            rd_teen!!.visibility = View.GONE
            rd_adult!!.isEnabled = false
        } else {
            rd_adult!!.isEnabled = true
            rd_adult!!.visibility = View.VISIBLE
            rd_everybody!!.visibility = View.VISIBLE
            rd_teen!!.visibility = View.VISIBLE
        }
        dialog!!.dismiss()
    }

    // Author picked from the author list
    private fun onAuthorItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        var gm = Getgenremodel()
        gm = author!![position]
        et_new_author!!.text = gm.genre_name
        param_author_name = gm.genre_name
        param_author_id = gm.genre_id
        dialog!!.dismiss()
    }

    private fun dialog_business_confirm(business_owner_logo_path: String, selectedBusinessArr: java.util.ArrayList<BusinessOwnerList>) {
        val d = Dialog(this)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Sizes the activity's own window, not the dialog d; the dialog's size comes only from its
        // layout and the transparent background set below.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setContentView(R.layout.dialog_circle_confirm)
        d.setCancelable(false)
        val gv_circle_member = d.findViewById<View>(R.id.gv_circle_member) as GridView
        val cancel = d.findViewById<View>(R.id.iv_voce_note_close) as ImageView
        val circle_done = d.findViewById<View>(R.id.circle_done) as Button
        val tv_selected_header = d.findViewById<View>(R.id.tv_selected_header) as TextView
        myGvSelectedBusinessAdapter = MyGvAdapter_selected_business(business_owner_logo_path,selectedBusinessArr)
        gv_circle_member.adapter = myGvSelectedBusinessAdapter
        tv_selected_header.text="Selected Business"

        circle_done.setOnClickListener {
            // The picked list is stored on the activity only on Done; cancelling leaves the
            // previous selection in place.
            this.selectedBusinessArr = selectedBusinessArr
            d.dismiss()
        }

        cancel.setOnClickListener { d.dismiss() }

        d.show()
    }

    // Circle

    private fun dialog_circle_confirm() {
        val d = Dialog(this)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setContentView(R.layout.dialog_circle_confirm)
        d.setCancelable(false)
        val gv_circle_member = d.findViewById<View>(R.id.gv_circle_member) as GridView

        val cancel = d.findViewById<View>(R.id.iv_voce_note_close) as ImageView

        val circle_done = d.findViewById<View>(R.id.circle_done) as Button
        // Joins the selected follower ids into a comma separated list
        circle_done.setOnClickListener {
            // An empty or null selection keeps the dialog open and shows a toast, so followersIds
            // is only rebuilt when at least one follower is chosen.
            if (selFollowers != null && selFollowers!!.size > 0) {
                d.dismiss()
                followersIds = ""
                // Builds ids with commas between them and none trailing, e.g. selection
                // ["4","9","12"] gives "4,9,12".
                for (i in 0 until selFollowers!!.size) {
                    if (i == selFollowers!!.size - 1) {
                        followersIds = followersIds + selFollowers!![i]
                    } else {
                        followersIds = followersIds + selFollowers!![i] + ","
                    }
                }
                (gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                if (d3 != null) {
                    d3!!.dismiss()
                }
                txt_followers_count!!.visibility = View.VISIBLE
                txt_followers_count!!.text = "(" + selFollowers!!.size + ")"
            } else {
                Toast.makeText(this, resources.getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT).show()
            }
        }

        cancel.setOnClickListener {
            d.dismiss()
            // The cast must match the adapter set for the current tab: 0 and 2 expect
            // MyGvAdapter_c, 1 expects MyCirclelistAdp_new, or the cast throws. Other flagTab
            // values refresh nothing.
            when (flagTab) {
                0 -> (gv_voice_note!!.adapter as MyGvAdapter_c).notifyDataSetChanged()
                1 -> (gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
                2 -> (gv_voice_note!!.adapter as MyGvAdapter_c).notifyDataSetChanged()
            }
        }

        var adp: MyCircleConfirmAdp? = null
        // With no follower details the grid gets a null adapter and shows nothing, but the dialog
        // still opens.
        if (arr_foll_details != null) {
            if (arr_foll_details!!.size > 0) {
                adp = MyCircleConfirmAdp()
            }
        }
        gv_circle_member.adapter = adp

        d.show()
    }
    //Members Dialog normal view
    private fun dialog_circle_members() {
            var adp: MyCircleDetailsAdp? = null
        val d = Dialog(this)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setContentView(R.layout.dialog_circle_details)
        d.setCancelable(false)
        val gv_circle_member = d.findViewById<View>(R.id.gv_circle_member) as GridView

        val cancel = d.findViewById<View>(R.id.iv_voce_note_close) as ImageView

        val circle_done = d.findViewById<View>(R.id.circle_done) as Button
        // Both buttons cast the main grid's adapter to MyCirclelistAdp_new, so this dialog is only
        // safe to open while that adapter is set.
        circle_done.setOnClickListener {
            d.dismiss()
            (gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
        }

        cancel.setOnClickListener {
            d.dismiss()
            (gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
        }

        // A null or empty member list leaves the grid with a null adapter.
        if (arr_members != null) {
            if (arr_members!!.size > 0) {
                adp = MyCircleDetailsAdp()
            }
        }
        gv_circle_member.adapter = adp
        d.show()
    }


    private fun dialog_for_already_selected_business(business_owner_name:String, brand_name:String)
    {
        val d = Dialog(this)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setContentView(R.layout.dialog_already_selected_business)
        d.setCancelable(false)
        val cancel = d.findViewById<View>(R.id.iv_voce_note_close) as ImageView
        val btn_yes = d.findViewById<View>(R.id.btn_yes) as Button
        val btn_no = d.findViewById<View>(R.id.btn_no) as Button
        val tv_already_selected_business = d.findViewById<View>(R.id.tv_already_selected_business) as TextView

        var brand_name1 = ""
        // When the brand name is empty, the owner name is shown instead; appending to an empty
        // brand name yields just the owner name.
        if(brand_name.equals(""))
        {
            brand_name1 = brand_name + business_owner_name
        }
        else
        {
            brand_name1 = brand_name
        }
        tv_already_selected_business.text = "You have already shared the story with $brand_name1. Do you want to reselect another business?"

        // All three buttons only dismiss; choosing yes does not itself clear or change the current
        // selection.
        btn_yes.setOnClickListener { d.dismiss() }
        btn_no.setOnClickListener { d.dismiss() }
        cancel.setOnClickListener { d.dismiss() }
        d.show()
    }

    private fun getUniqueImageName(): String {
        // Name has one-second resolution and uses the default locale and time zone, so two calls
        // within the same second return the same name, e.g. "20240101_093005.jpg".
        return SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".jpg"
    }

}

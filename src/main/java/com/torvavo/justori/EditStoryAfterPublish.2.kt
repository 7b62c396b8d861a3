package com.torvavo.justori

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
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

class EditStoryAfterPublish() : BaseActivity(), PickiTCallbacks {
    private var dialog: Dialog? = null
    private var genre: ArrayList<Getgenremodel>? = null
    private var author: ArrayList<Getgenremodel>? = null

    private var param_genre_name: String = ""
    private var param_genre_id: String = ""
    private var param_author_name: String = ""
    private var param_author_id: String = ""

    private var et_new_genre: TextView? = null

    private var genreimg: ImageView? = null
    private var et_new_author: TextView? = null

    private var rd_everybody: RadioButton? = null
    private var rd_teen: RadioButton? = null
    private var rd_adult: RadioButton? = null

    private var myGvSelectedBusinessAdapter: MyGvAdapter_selected_business? = null
    private var selectedBusinessArr: ArrayList<BusinessOwnerList>? = null

    private var gv_voice_note: GridView? = null
    private var selFollowers: ArrayList<String>? = null
    private var followersIds: String = ""
    private var txt_followers_count: TextView? = null
    private var flagTab = 0
    private var d3: Dialog? = null

    private var arr_members: ArrayList<CircleInnerFolModel>? = null
    private var arr_foll_details: ArrayList<CircleInnerFolModel>? = null

    private fun onOpenDialogItemSelected(
        publish: EditStoryAfterPublish, parent: AdapterView<*>?, view: View?, position: Int, id: Long
    ) {
        // The icon is made visible first so the Picasso load below fills a shown view; fit() needs
        // the view's measured size.
        publish.genreimg!!.visibility = View.VISIBLE

        var model = Getgenremodel()
        // The tapped position indexes genre directly, so the list shown in the dialog must be this
        // same list in the same order.
        model = publish.genre!![position]
        publish.et_new_genre!!.text = model.getGenre_name()
        Picasso.get().load(model.getGenre_image()).fit().into(publish.genreimg)
        val custId = model.getGenre_id()
        val custName = model.getGenre_name()

        /* Erotica -> Adult only
    Fairy Tales, Kiddies -> Adult hidden
    Rest of the genre -> Everybody, Adult, Teen */
        publish.param_genre_name = custName
        publish.param_genre_id = custId
        // Runs before the Erotica check, so the re-enable here is overridden for Erotica. Matching
        // uses contains, so any genre name that includes these words is treated the same way.
        if (model.getGenre_name().contains("Fairy Tales") || model.getGenre_name().contains("Kiddies")) {
            publish.rd_adult!!.isEnabled = false
            publish.rd_adult!!.visibility = View.GONE
        } else {
            // Adult is re-enabled for every other genre, so switching away from Erotica or a
            // kiddies genre restores it; Everybody and Teen are restored in the else branch below.
            publish.rd_adult!!.isEnabled = true
            publish.rd_adult!!.visibility = View.VISIBLE
        }
        // Erotica forces the Adult rating: the other two options are unchecked and hidden, and
        // Adult is disabled so it cannot be turned off.
        if (model.getGenre_name().contains("Erotica")) {
            publish.rd_everybody!!.isChecked = false
            publish.rd_teen!!.isChecked = false
            publish.rd_adult!!.isChecked = true
            publish.rd_everybody!!.visibility = View.GONE
            publish.rd_teen!!.visibility = View.GONE
            publish.rd_adult!!.isEnabled = false
        } else {
            publish.rd_everybody!!.visibility = View.VISIBLE
            publish.rd_teen!!.visibility = View.VISIBLE
        }
        // Closes the genre picker only after every rating control has been updated for the chosen
        // genre.
        publish.dialog!!.dismiss()
    }

    private fun onOpenDialogAuthorSelected(
        publish: EditStoryAfterPublish, parent: AdapterView<*>?, view: View?, position: Int, id: Long
    ) {
        var model = Getgenremodel()
        // Author entries reuse Getgenremodel, so the author's name and id come from the genre
        // getters.
        model = publish.author!![position]
        publish.et_new_author!!.text = model.getGenre_name()
        val custName = model.getGenre_name()
        publish.param_author_name = custName
        val id = model.getGenre_id()
        publish.param_author_id = id
        publish.dialog!!.dismiss()
    }

    private fun dialog_business_confirm(
        business_owner_logo_path: String, selectedBusinessArr: ArrayList<BusinessOwnerList>
    ) {
        val d = Dialog(this@EditStoryAfterPublish)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // This sizes the activity's own window, not the dialog; the dialog's size comes from its
        // layout and transparent background.
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setContentView(R.layout.dialog_circle_confirm)
        // Non-cancelable, so the dialog closes only through its done and close buttons.
        d.setCancelable(false)

        val gv_circle_member = d.findViewById<View>(R.id.gv_circle_member) as GridView

        val iv_voce_note_close = d.findViewById<View>(R.id.iv_voce_note_close) as ImageView
        val btn_done = d.findViewById<View>(R.id.circle_done) as Button
        val tv_selected_header = d.findViewById<View>(R.id.tv_selected_header) as TextView

        myGvSelectedBusinessAdapter = MyGvAdapter_selected_business(
            business_owner_logo_path, selectedBusinessArr
        )
        gv_circle_member.adapter = myGvSelectedBusinessAdapter
        tv_selected_header.text = "Selected Business"

        // The done button hands the dialog, the selection and this activity to DialogClickRouter
        // with mode 1; the close button uses DialogClickListener with mode 5.
        btn_done.setOnClickListener(DialogClickRouter(d, selectedBusinessArr, this, 1))
        iv_voce_note_close.setOnClickListener(DialogClickListener(d, 5))

        d.show()
    }


    /* showing the confirm dialog click of done button from display followers*/
    private fun dialog_circle_confirm() {
        val d = Dialog(this@EditStoryAfterPublish)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setContentView(R.layout.dialog_circle_confirm)
        d.setCancelable(false)

        val gv_circle_member = d.findViewById<View>(R.id.gv_circle_member) as GridView

        val iv_voce_note_close = d.findViewById<View>(R.id.iv_voce_note_close) as ImageView
        val btn_done = d.findViewById<View>(R.id.circle_done) as Button

        btn_done.setOnClickListener {
            // At least one follower must be selected; otherwise the dialog stays open and a toast
            // asks for one.
            if (selFollowers != null && selFollowers!!.size > 0) {
                d.dismiss()
                // comma-separated ids of the selected followers
                followersIds = ""
                // Joins the ids with commas and no trailing comma, for example ["4", "9", "12"]
                // gives "4,9,12". A single id gives no comma at all.
                for (i in 0 until selFollowers!!.size) {
                    followersIds = if (i == selFollowers!!.size - 1) {
                        followersIds + selFollowers!![i]
                    } else {
                        followersIds + selFollowers!![i] + ","
                    }
                }
                (gv_voice_note!!.adapter as BaseAdapter).notifyDataSetChanged()
                // d3 may never have been created, so it is dismissed only when present.
                if (d3 != null) {
                    d3!!.dismiss()
                }
                txt_followers_count!!.visibility = View.VISIBLE
                // Shows the count in brackets, for example "(3)" for three selected followers.
                txt_followers_count!!.text = "(" + selFollowers!!.size + ")"
            } else {
                Toast.makeText(
                    this, resources.getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT
                ).show()
            }
        }

        iv_voce_note_close.setOnClickListener {
            d.dismiss()
            // refresh the grid adapter used by the current tab
            when (flagTab) {
                0 -> (gv_voice_note!!.adapter as MyGvAdapter_c).notifyDataSetChanged()
                1 -> (gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
                2 -> (gv_voice_note!!.adapter as MyGvAdapter_c).notifyDataSetChanged()
            }
        }

        // When there are no follower details, the adapter is cleared so the grid is empty and no
        // stale list from an earlier dialog remains.
        if (arr_foll_details != null && arr_foll_details!!.isNotEmpty()) {
            val obj = MyCircleConfirmAdp()
            gv_circle_member.adapter = obj
        } else {
            gv_circle_member.adapter = null
        }
        d.show()
    }

    /* showing the members of respective circle*/
    private fun dialog_circle_members() {
        val d = Dialog(this@EditStoryAfterPublish)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setContentView(R.layout.dialog_circle_details)
        d.setCancelable(false)

        val gv_circle_member = d.findViewById<View>(R.id.gv_circle_member) as GridView

        val iv_voce_note_close = d.findViewById<View>(R.id.iv_voce_note_close) as ImageView
        val btn_done = d.findViewById<View>(R.id.circle_done) as Button

        // Both buttons only close the dialog and refresh the circle list; this view makes no
        // changes. The cast assumes the circle tab's adapter is on gv_voice_note.
        btn_done.setOnClickListener {
            d.dismiss()
            (gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
        }
        iv_voce_note_close.setOnClickListener {
            d.dismiss()
            (gv_voice_note!!.adapter as MyCirclelistAdp_new).notifyDataSetChanged()
        }

        // With no members the grid gets a null adapter and shows nothing.
        if (arr_members != null && arr_members!!.isNotEmpty()) {
            val obj = MyCircleDetailsAdp()
            gv_circle_member.adapter = obj
        } else {
            gv_circle_member.adapter = null
        }
        d.show()
    }

    /* Show alert popup - whether already selected business to share same story */
    private fun dialog_for_already_selected_business(
        business_owner_name: String, brand_name: String,
    ) {
        val d = Dialog(this@EditStoryAfterPublish)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.setContentView(R.layout.dialog_already_selected_business)
        d.setCancelable(false)

        val iv_voce_note_close = d.findViewById<View>(R.id.iv_voce_note_close) as ImageView
        val btn_yes = d.findViewById<View>(R.id.btn_yes) as Button
        val btn_no = d.findViewById<View>(R.id.btn_no) as Button
        val tv_already_selected_business = d.findViewById<View>(R.id.tv_already_selected_business) as TextView


        // The brand name is preferred, and the owner's name is used only when the brand name is
        // empty.
        tv_already_selected_business.text =
            "You have already shared the story with " + (if (brand_name != "") brand_name else business_owner_name) + ". Do you want to reselect another business?"

        // Yes goes to the edit-story listener with mode 7; No uses DialogClickListener with mode
        // 6, and close uses the same listener with mode 7.
        btn_yes.setOnClickListener(
            EditStoryDialogClickListener(
                this, d, 7))

        btn_no.setOnClickListener(DialogClickListener(d, 6))
        iv_voce_note_close.setOnClickListener(DialogClickListener(d, 7))

        d.show()
    }

    private fun getUniqueImageName(): String {
        // The name has one-second resolution, so two calls within the same second give the same
        // name; it uses the device's default time zone.
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        return "$timestamp.jpg"
    }


}

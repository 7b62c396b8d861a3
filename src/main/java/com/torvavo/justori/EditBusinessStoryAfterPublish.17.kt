package com.torvavo.justori

import android.app.Dialog
import android.app.ProgressDialog
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.mkPickFile.PickiT
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.GetStorylistingmodel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.android.volley.RequestQueue
import java.io.File
import java.util.Locale

class EditBusinessStoryAfterPublish : BaseActivity(), PickiTCallbacks {

    var rd_public: RadioButton? = null
    var rd_private: RadioButton? = null
    var rd_everybody: RadioButton? = null
    var rd_ownwords: RadioButton? = null
    var rd_readout: RadioButton? = null
    var rd_teen: RadioButton? = null
    var rd_adult: RadioButton? = null
    var rd_told_oth_media: RadioButton? = null
    var true_story: String? = null

    private var chk_fiction: CheckBox? = null

    var publising: String? = null
    var raedout: String? = null
    var told: String? = null
    var sv_publish_story: ScrollView? = null
    var savebtn: Button? = null
    var txt_orig_me: EditText? = null
    var txt_translation_me: EditText? = null
    var txt_publication_me: EditText? = null
    var readoutlay: LinearLayout? = null
    var txt_followers_count: TextView? = null
    var requestQueue: RequestQueue? = null
    var sm: GetStorylistingmodel? = null
    var summary_img: ImageView? = null

    var translation: String? = null

    var author: ArrayList<Getgenremodel>? = null
    var posi: Int = 0
    var popup_list: ListView? = null
    var rv_tags: RecyclerView? = null

    var progressBar: ProgressDialog? = null
    var pb_loading_down: ProgressBar? = null
    var rb_check: RadioButton? = null
    var vn_pb_loading: ProgressBar? = null
    var txt_counter: TextView? = null
    var srchf: EditText? = null
    var startflag: Boolean = false

    var type_name_filter1: ArrayList<Getgenremodel>? = null
    var type_name_filter2: ArrayList<Getgenremodel>? = null
    var type_name_filter3: ArrayList<GetLangmodel>? = null
    var type_name_filter4: ArrayList<GetLangmodel>? = null
    var view_file:TextView? = null
    var pdf_path:TextView? = null
    var pdf_delete:TextView? = null
    var txt_add_file:TextView? = null
    var percentText: TextView? = null
    var txt_attachfile: LinearLayout? = null

    var REQUEST_CODE = 1
    var REQUEST_CODE_GALLERY = 2
    var REQUEST_CODE_PDF = 10
    var readouttext: String = ""
    var tagl:String = ""
    var tagList: ArrayList<String>? = ArrayList()
    var param_lang_code = ""
    var param_lang_id = ""
    var param_lang_name = ""

    var pre_img_des = ""

    var Story_id:String? = null
    var Story_title:String? = null
    lateinit var type_name_filter5: ArrayList<Getfollowermodel>
    var selFollowerscircle: ArrayList<String>? = null
    var selfollower_fromcircle: ArrayList<String>? = null
    var selFollowers: ArrayList<String>? = null
    var selectedBusinessArr: ArrayList<BusinessOwnerList>? = null
    var privcheck: AppCompatCheckBox? = null

    var privacy:String? = null
    var stid:String? = null
    var share_story_id:String? = null
    var title_txt:TextView? =null
    var tv_header_title: TextView? = null

    var pickiT: PickiT? = null
    var storyPdfFile: File? = null
    lateinit var pdfUrl:String
    var pd: Dialog? = null
    lateinit var storyTitle:String
    var totalSize: Long = 0L

    fun showbrowsepopup(view: View?)
    {
        val popup = PopupMenu(this@EditBusinessStoryAfterPublish, view)
        // Forces the popup menu to show its item icons
        try {
            // PopupMenu has no public switch for showing item icons, so this reaches its private
            // "mPopup" field by reflection and calls setForceShowIcon(true) on the helper it
            // holds.
            val fields = popup.javaClass.declaredFields
            for (field in fields) {
                if ("mPopup" == field.name) {
                    field.isAccessible = true
                    val menuPopupHelper = field[popup]
                    val classPopupHelper = Class.forName(
                        menuPopupHelper.javaClass.name
                    )
                    val setForceIcons = classPopupHelper.getMethod(
                        "setForceShowIcon", Boolean::class.javaPrimitiveType
                    )
                    setForceIcons.invoke(menuPopupHelper, true)
                    // Only one field is named "mPopup", so the loop stops once the icons are
                    // forced on.
                    break
                }
            }
        } catch (e: Exception) {
            // Any reflection failure (field renamed or method absent) only leaves the menu without
            // icons; the popup is still inflated and shown below.
            e.printStackTrace()
        }



        popup.menuInflater.inflate(R.menu.popup_chose_dropbox_filebrowse, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.one) {
                val builder: AlertDialog.Builder
                builder =
                    AlertDialog.Builder(this@EditBusinessStoryAfterPublish, R.style.AlertDialogStyle)
                builder.setTitle(resources.getString(R.string.append_file))
                builder.setMessage(resources.getString(R.string.append_dropbox_msg))
                builder.setPositiveButton(
                    resources.getString(R.string.yes_append)
                ) { dialog, id -> dialog.dismiss() }
                builder.setNegativeButton(resources.getString(R.string.cancel)) { dialog, id -> dialog.dismiss() }

                builder.show()
            }
            true
        }

        popup.menu.findItem(R.id.one)
        popup.menu.findItem(R.id.two)

        popup.show()
    }

    fun truestory() {
        // An unchecked fiction box gives "N"; this throws if chk_fiction has not been assigned
        // yet.
        true_story = if (chk_fiction!!.isChecked) {
            "Y"
        } else {
            "N"
        }
    }

    /**
     * List adapter over the genre list in author; filter() rewrites that same list in place, so
     * the rows always mirror its current contents.
     */
    inner class Mygenreadapter : BaseAdapter() {
        override fun getCount(): Int {
            // author must be set before the list is attached, or this throws.
            return author!!.size
        }

        /**
         * Rows expose no item object or id; callers have to read author by position.
         */
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, view: View?, parent: ViewGroup): View {
            var itemView = view
            val mViewHolder: EditBusinessStoryAfterPublish.MyViewHolder
            // Inflate only when no view is recycled; a recycled view already carries its
            // MyViewHolder in its tag.
            if (itemView == null) {
                itemView =
                    layoutInflater.inflate(R.layout.fragnew_storypopup_listitem, parent, false)
                mViewHolder = MyViewHolder(itemView)
                itemView.tag = mViewHolder
            } else {
                mViewHolder = itemView.tag as EditBusinessStoryAfterPublish.MyViewHolder
            }

            val obj = Getgenremodel()
            val modelobj: Getgenremodel = author!!.get(position)

            // The flag and language code views in this shared row layout are hidden because genre
            // rows show only the name.
            mViewHolder.flag.visibility = View.GONE
            mViewHolder.lang_code.visibility = View.GONE
            mViewHolder.txt.text = modelobj.genre_name

            return itemView
        }

        /**
         * Filters author against the full copy in type_name_filter2 by case-insensitive substring,
         * using the default locale for both sides. For example, "DRA" matches "Drama".
         */
        fun filter(charText: String) {
            var searchText = charText
            searchText = searchText.lowercase(Locale.getDefault())
            // author is cleared first, so author and type_name_filter2 must be different lists; if
            // they were the same list it would be emptied.
            author!!.clear()
            // An empty search restores every genre from type_name_filter2.
            if (searchText.isEmpty() || searchText.length == 0) {
                author!!.addAll(type_name_filter2!!)
            } else {
                for (wp in type_name_filter2!!) {
                    // A genre with a null name throws here.
                    if (wp.genre_name!!.lowercase(Locale.getDefault()).contains(searchText)) {
                        author!!.add(wp)
                    }
                }
            }
            // Refreshes the list after author has been rebuilt, whether it now holds all genres,
            // some of them or none.
            notifyDataSetChanged()
        }


    }
}

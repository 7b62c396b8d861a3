package com.torvavo.justori

import android.app.Dialog
import android.app.ProgressDialog
import android.view.Menu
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
import java.util.ArrayList
import java.util.Locale

class EditStoryAfterPublish : BaseActivity() ,
    PickiTCallbacks {
    var progressBar : ProgressDialog? = null
    var totalSize : Long = 0
    lateinit var storyTitle : String
    var tagList : ArrayList<String> ?= ArrayList()
    lateinit var pdfUrl : String
    var percentText : TextView ?= null
    var pb_loading_down : ProgressBar?=null
    var vn_pb_loading : ProgressBar?=null
    var REQUEST_CODE = 1
    var REQUEST_CODE_GALLERY = 2
    var REQUEST_CODE_PDF = 10
    var raedout : String? = null
    var told : String? = null
    var true_story : String? = null
    var publising : String? = null
    var rd_everybody: RadioButton?=null
    var rd_adult: RadioButton?=null
    var rd_teen: RadioButton?=null
    var rd_ownwords: RadioButton? =null
    var rd_told_oth_media : RadioButton?=null
    var rd_private: RadioButton?=null
    var rd_public: RadioButton?=null
    var rd_readout: RadioButton?=null
    var privacy : String? = null
    var author : ArrayList<Getgenremodel> ?= null
    var readoutlay : LinearLayout?= null
    var sv_publish_story : ScrollView ?= null
    var startflag =false
    var savebtn : Button?=null

    var readouttext ="";
    var translation : String? = null
    var Story_id : String? = null
    var share_story_id : String? = null
    var Story_title : String? = null
    var tagl = ""
    var param_lang_code= ""
    var param_lang_id= ""
    var param_lang_name= ""

    var rb_check: RadioButton?=null
    var pre_img_des =""
    var txt_add_file: TextView?= null
    var pdf_delete: TextView?= null
    var pdf_path: TextView?= null
    var view_file: TextView?= null
    var pd: Dialog? =null
    var stid : String? = null
    var popup_list: ListView?=null
    var posi = 0
    var txt_counter: TextView ?=null
    var txt_followers_count: TextView ?=null
    var summary_img: ImageView?=null
    var title_txt: TextView?=null
    var tv_header_title: TextView?=null
    var txt_orig_me: EditText?=null
    var txt_translation_me: EditText?=null
    var txt_publication_me: EditText?=null
    var srchf: EditText?=null
    var txt_attachfile: LinearLayout?=null
    var type_name_filter1 : ArrayList<Getgenremodel>?=null
    var type_name_filter2: ArrayList<Getgenremodel>?=null
    var type_name_filter3 : ArrayList<GetLangmodel>?=null
    var type_name_filter4 : ArrayList<GetLangmodel>?=null
    lateinit var type_name_filter5 : ArrayList<Getfollowermodel>
    var selFollowerscircle : ArrayList<String>? = null
    var selfollower_fromcircle : ArrayList<String>? = null
    var selFollowers : ArrayList<String>? = null
    var selectedBusinessArr : ArrayList<BusinessOwnerList>? = null
    var sm : GetStorylistingmodel ?=null


    var privcheck: AppCompatCheckBox?=null
    var rv_tags: RecyclerView?=null
    var requestQueue : RequestQueue?=null
    var pickiT : PickiT? = null
    var storyPdfFile: File? = null
    var chk_fiction : CheckBox ?= null

    fun showbrowsepopup(view: View?) {
        val popup = PopupMenu(this, view)
        try {
            // Force the popup menu to show item icons via its internal helper
            val fields = popup.javaClass.declaredFields
            // Walks the PopupMenu's own declared fields to find its popup helper, then calls
            // setForceShowIcon(true) on it by name.
            for (field in fields) {
                if ("mPopup" == field.name) {
                    field.isAccessible = true
                    val menuPopupHelper = field[popup]
                    val classPopupHelper = Class.forName(
                        menuPopupHelper!!.javaClass.name
                    )
                    val setForceIcons = classPopupHelper.getMethod(
                        "setForceShowIcon", Boolean::class.javaPrimitiveType
                    )
                    setForceIcons.invoke(menuPopupHelper, true)
                    // Only one field is named mPopup, so the scan stops at the first match.
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val MENU_RESOURCE = R.menu.popup_chose_dropbox_filebrowse
        popup.menuInflater.inflate(MENU_RESOURCE, popup.menu)
        popup.setOnMenuItemClickListener(MenuItemRouter(this, 1))
        val menu: Menu = popup.menu
        val menuItem1 = menu.findItem(R.id.one)

        val menuItem2 = menu.findItem(R.id.two)

        popup.show()
    }

    fun truestory()
    {
        // Stores "Y" when the fiction checkbox is ticked and "N" otherwise. true_story stays null
        // until this runs, and it throws if chk_fiction is still null.
        if (chk_fiction!!.isChecked) {
            true_story = "Y"
        } else {
            true_story = "N"
        }
    }

    inner class Mygenreadapter :  BaseAdapter() {
        /**
         * Throws if author is null, so author must be set before this adapter is attached.
         */
        override fun getCount(): Int {
            return (author?.size)!!
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val holder: MyViewHolder
            // New rows are inflated once and keep their holder as the view tag. Recycled rows
            // reuse that holder instead of looking up their child views again.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.fragnew_storypopup_listitem, parent, false)
                holder = MyViewHolder(convertView)
                convertView.setTag(holder)
            } else {
                holder = convertView.tag as MyViewHolder
            }
            var model = Getgenremodel()
            model = author!![position]

            // The shared list item layout has a flag and a language code. Genre rows hide both on
            // every bind, so a recycled view never shows them.
            holder.getFlag().visibility = View.GONE
            holder.getLang_code().visibility = View.GONE
            holder.getTxt().text = model.genre_name
            return convertView!!
        }

        /**
         * Rebuilds the shown list from the unfiltered copy in type_name_filter2. author is cleared
         * first, so author and type_name_filter2 must be separate list objects, or the source is
         * emptied too. Both the query and each genre name are lowercased with the default locale,
         * so matching ignores case: "rom" matches "Romance".
         */
        fun filter(charText: String) {
            var charText = charText
            charText = charText.lowercase(Locale.getDefault())
            author!!.clear()
            // An empty query restores every genre from type_name_filter2.
            if (charText.length == 0) {
                author!!.addAll((type_name_filter2)!!)
            } else {

                for (wp in (type_name_filter2)!!) {
                    if (wp.genre_name.lowercase(Locale.getDefault()).contains(charText)) {
                        author!!.add(wp)
                    }
                }
            }
            // Needed after author changes so the ListView asks getCount again and redraws the
            // rows.
            notifyDataSetChanged()
        }
    }
}

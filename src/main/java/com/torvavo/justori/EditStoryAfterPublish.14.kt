package com.torvavo.justori

import android.app.Dialog
import android.os.Environment
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.model.GetLangmodel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Getgenremodel
import com.torvavo.justori.model.Inner_storyimages_model
import com.torvavo.justori.utility.NetworkUtility
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.util.ArrayList

/**
 * Story fields are read from the views into strings by the check methods below, and those methods
 * must run before the strings are used.
 */
class EditStoryAfterPublish : BaseActivity() , PickiTCallbacks {
private var rd_readout: RadioButton? = null
 var rd_ownwords: RadioButton? = null
private var rd_told_oth_media: RadioButton? = null
 var ga: Mygenreadapter? = null
var CURRENT_IMAGE_DIRECTORY: String? = null
val ACTIVITY_CHOOSE_FILE = 0

 var Edit: Button? = null
 var acklay: LinearLayout? = null
 var arr_circle: ArrayList<GetCircleModel>? = null
 var arr_circle_backup: ArrayList<GetCircleModel>? = null
 var arr_circle_members: ArrayList<CircleInnerFolModel>? = null
 var arr_circle_n: ArrayList<GetCircleModel>? = null
 var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
 var arr_members: ArrayList<CircleInnerFolModel>? = null
 var authorBack: ArrayList<Getgenremodel>? = null
 var avi: ProgressBar? = null
 var avi_text_percentage: TextView? = null
 var btn1lay: LinearLayout? = null
 var btn2lay: LinearLayout? = null
 var btn_add_image: Button? = null
 var business_owner_email_id: String? = null
 var business_send: Button? = null
 var checkposition = 0
 var chk_fiction: CheckBox? = null
 var deletd_imageids: String? = null
 var des: EditText? = null
 var dialog: Dialog? = null
 var dialogBusiness: Dialog? = null
 var ed_behindstory: EditText? = null
 var ed_story_me: EditText? = null
 var ed_summary: EditText? = null
 var et_new_accent: TextView? = null
 var et_new_author: TextView? = null
 var et_new_genre: TextView? = null
 var et_new_language: TextView? = null
 var et_search_voice_note: EditText? = null
 var et_tags: EditText? = null
 var fictionlay: LinearLayout? = null
 var flag = 0
 var flagTab = 0
 var flagconfirm = false
 var flagdisable = false
 var fm: Getfollowermodel? = null
 var grd_follower: GridView? = null
 var gv_business: GridView? = null
 var gv_follower: GridView? = null
 var gv_voice_note: GridView? = null
 var imagedes: String? = null
 var imagepath: String? = null
 var info: CircleImageView? = null
 var iv_business_close: ImageView? = null
 var langarr: ArrayList<GetLangmodel>? = null
 var pd: Dialog? = null
 var followerarr: ArrayList<Getfollowermodel>? = null
 var circle_foll_back: ArrayList<String> = ArrayList<String>()
 var businessarr: ArrayList<BusinessOwnerList>? = null

 var countryarr: ArrayList<GetLangmodel>? = null
 var iv_back: ImageView?=null
 var confirm: Button?=null
 var et_new_title : EditText?=null
 var chk_original :CheckBox?=null
 var chk_tranlating :CheckBox?=null
 var chk_publish :CheckBox?=null

 private var rd_public: RadioButton? = null
 private var rd_private: RadioButton? = null
 var businessOwnerEmailId: String?=null

 var rd_adult: RadioButton? = null
 private var rd_teen: RadioButton? = null
 var rd_everybody: RadioButton? = null
 var origin: String?=null
 var original: String?=null
 var translation: String?=null
 var publising: String?=null
 var raedout: String?=null
 private var told: String?=null
 var other_media: String?=null
 var genre: ArrayList<Getgenremodel>? = null
 var author: ArrayList<Getgenremodel>? = null

 var folloerarr_grid = ArrayList<Getfollowermodel>()
 var flaggenre = 0
 var flagauth = 0
 var flagaccent = 0
 var flaglang = 0
 var fa: MyFlaglistadapter? = null
 var la: Mylangadapter? = null
 var privacy: String?=null
    var age_restriction: String?=null
 var followersIds: String = ""
 var circleIds: String = ""
 var accentimg: CircleImageView?=null
 var genreimg: ImageView?=null
 var langimg: CircleImageView?=null
 var langcode: TextView?=null
 var d3: Dialog?=null

 var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList<Inner_storyimages_model>()

 private var readouttext: String = ""

 var Arrdeletedimgids: ArrayList<String>? = ArrayList<String>()

fun checkprivacystatus()
{
  // Buttons are read in a fixed order and the first checked one wins. When none is checked,
  // privacy becomes "". Throws if rd_public or rd_private is still null.
  privacy = if (rd_public!!.isChecked())
  {
   "Public"

  }
  else if (rd_private!!.isChecked())
  {
   // The private value comes from NetworkUtility, while the public and business values are
   // literals here.
   NetworkUtility.Private
  }
  else if (findViewById<AppCompatRadioButton>(R.id.rd_business)!!.isChecked())
  {
   "Business"

  } else
  {
   ""
  }


}

  fun checkstorysuitable()
  {
   // Checks adult first, then everybody, then teen, and stores "" when no choice is made. Throws
   // if any of the three buttons is null.
   age_restriction = if (rd_adult!!.isChecked)
   {
    "above_18"


   }
   else if (rd_everybody!!.isChecked)
   {
    "all"
   }
   else if (rd_teen!!.isChecked)
   {
    "above_13"
   }
   else
   {
    ""
   }


  }

 fun checrackcontribution()
 {
  // Each checkbox maps to "Y" or "N", so these three fields never end up empty or null after this
  // call.
  original = if (chk_original!!.isChecked) "Y" else "N"

  translation = if (chk_tranlating!!.isChecked) "Y" else "N"

  publising = if (chk_publish!!.isChecked) "Y" else "N"
 }





 fun checreadoutstatus()
 {
  if (rd_readout!!.isChecked)
  {
   raedout = "Y"
   // readouttext keeps its last value when no button is checked, because none of the three
   // branches clears it.
   readouttext="The story is Read out from text by " + ed_story_me!!.text
  } else
  {
   raedout = "N"
  }

  if (rd_ownwords!!.isChecked)
  {
   told = "Y"
   readouttext="The story is Told in own words by " + ed_story_me!!.text

  } else
  {
   told = "N"
  }

  // Runs after the other two checks and overwrites their results: when this button is checked,
  // raedout becomes "" rather than "Y" or "N", and readouttext takes this sentence.
  if (rd_told_oth_media!!.isChecked)
  {
   other_media = "Y"
   raedout = ""
   readouttext="The story is Told in other media by " + ed_story_me!!.text

  } else
  {
   // Unlike the other two flags, an unchecked other-media button gives "" rather than "N".
   other_media = ""
  }


 }




 fun closeLoader() {
  // Can be called before any loader has been created.
  if (pd != null) {
   pd!!.dismiss()
  }
 }

 // Empties the hidden temporary media folder on external storage.
 fun deletetmmfolder_files() {
  val dir = File(
   Environment.getExternalStorageDirectory()
    .toString() + "/.com/.android/.justori/.TMMFOLDER"
  )
  // isDirectory is false when the folder is missing or is a file, so nothing is deleted then.
  if (dir.isDirectory) {
   // list() can return null when the folder cannot be read, and children.size would then throw.
   val children = dir.list()
   val superfragmentlist: Int = children.size
   for (i in 0 until superfragmentlist) {
    // delete() returns false on a subfolder that is not empty. Its contents are left in place and
    // the result is not checked.
    File(dir, children[i]).delete()
   }
  }
 }


}

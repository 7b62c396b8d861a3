package com.torvavo.justori

import android.app.Dialog
import android.app.ProgressDialog
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.mkPickFile.PickiT
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.model.GetStorylistingmodel
import com.torvavo.justori.model.Getfollowermodel
import com.torvavo.justori.model.Inner_storyimages_model
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.Volley
import java.util.ArrayList

/**
 * Screen for publishing a story. It also receives file-pick callbacks from PickiT.
 */
public class PublishStoryActivity : BaseActivity(), PickiTCallbacks {


    var grd_follower : GridView? = null
    var pickiT: PickiT? = null

    var publising: String? = null
    var cardfictionlay: CardView? = null


    /**
     * page_no_followlist counts pages of the follower list.
     */
    var page_no_followlist : Int =0//this is use for pagination (If load is new that time it will sent no=0)
    var followerarr  : ArrayList<Getfollowermodel>? = ArrayList()
    var page_no_followlist_circle : Int = 0

    var noimg_txt: TextView? = null
    var gv_follower: GridView? = null

    var fm : Getfollowermodel? = null
    var folloerarr_grid : ArrayList<Getfollowermodel>? = null

    /**
     * The default here is an empty string, not null.
     */
    var followersIds : String = ""
    /**
     * The default here is an empty string, not null.
     */
    var circleIds : String = ""
    var circle_foll_back : ArrayList<String> = ArrayList()
    var pdf_path: TextView? = null
    var mProgressBar: ProgressBar? = null

    var arr_circle_n:ArrayList<GetCircleModel>? = null
    var arr_members:ArrayList<CircleInnerFolModel>? = null
    var arr_circle_members:ArrayList<CircleInnerFolModel>? = null
    var arr_foll_details:ArrayList<CircleInnerFolModel>? = null
    var arr_circle:ArrayList<GetCircleModel>? = null
    var arr_circle_backup:ArrayList<GetCircleModel>? = null

    var privacy_txt: TextView? = null
    var no_txt: TextView? = null
    var card_tags: CardView? = null
    var card_behindstory: CardView? = null
    var iv_back: ImageView? = null
    var notag_txt: TextView? = null

    var mystoryid: String? = null
    var deletd_imageids : String? = null

    var businessarr  : ArrayList<BusinessOwnerList>? = ArrayList()
    var myGvSelectedBusinessAdapter : MyGvAdapter_selected_business? = null
    var myGvBusinessAdapter : MyGvAdapter_business? = null
    var gv_business: GridView? = null
    var gv_voice_note: GridView? = null
    var nosummary_txt: TextView? = null
    var circle_info_txt: ImageView? = null
    var pubstory_info_txt: ImageView? = null
    var card_summary: CardView? = null
    var chk_fiction: CheckBox? = null
    var chk_original: CheckBox? = null
    var chk_tranlating: CheckBox? = null
    var fictionlay: LinearLayout? = null

    var posi: Int = 0
    var checkposition: Int = 0
    var flag: Int = 0
    var flagconfirm: Boolean = false
    var flagdisable: Boolean = false
    var no_pdf_file: TextView? = null
    var progressBar: ProgressDialog? = null
    var CURRENT_IMAGE_DIRECTORY: String = ""
    /**
     * These request codes tell apart the results of the camera, gallery and PDF pickers, so they
     * must stay distinct from each other.
     */
    var REQUEST_CODE = 1
    var REQUEST_CODE_GALLERY = 2
    var REQUEST_CODE_PDF = 10
    var ed_summary: EditText? = null
    var ed_story_me: EditText? = null

    var iv_business_close   : ImageView? = null


    var businessOwnerEmailId : String? = null
    var dialogBusiness: Dialog?= null
    var dialog: Dialog? = null
    var d3: Dialog? = null
    var pd: Dialog? = null
    var ed_behindstory: EditText? = null
    var btn_publish: Button? = null
    var btn_add_image: Button? = null
    var business_send: Button? = null
    var confirm: Button? = null
    var Edit: Button? = null
    var btn1lay: LinearLayout? = null
    var btn2lay: LinearLayout? = null
    var lv_add_image: ListView? = null
    var imgarr: ArrayList<Inner_storyimages_model>? = null
    var dName1: ArrayList<GetStorylistingmodel>? = null
    var des: EditText? = null
    var imgFilePathArray: ArrayList<Inner_storyimages_model>? = ArrayList<Inner_storyimages_model>()
    /**
     * The ids of images removed while editing are kept apart from the images that remain.
     */
    var Arrdeletedimgids: ArrayList<String>? = ArrayList()
    var totalSize: Long = 0
    var et_tags: EditText? = null
    var model: Inner_storyimages_model? = null
    var original: String? = null
    var origin: String? = null
    var other_media: String? = null
    var privacy: String? = null
    var imagedes: String? = null
    var imagepath: String? = null
    var myPdfPath: String? = null
    var makecoverlay: LinearLayout? = null
    var flagTab : Int = 0

    var chk_publish: CheckBox? = null

    var pdf_delete : TextView? = null

    var avi: ProgressBar? = null
    var avi_text_percentage: TextView? = null
    var pb_loading_down: ProgressBar? = null
    var percentText: TextView? = null
    var behind_stry__txt: TextView? = null


    fun get_my_circle_list_c(){
        // The loader is opened on every call, whether or not a list is already shown.
        OpenLoader(this@PublishStoryActivity)
        val getCircle:String = NetworkUtility.my_circle_details

        val intApiVolleyResponsePost = PublishResponseRouter(this@PublishStoryActivity, 3)

        val errorListener = ErrorRouter(this@PublishStoryActivity, 4)
        val getCircleListRequest = CircleListRequest(getCircle,  intApiVolleyResponsePost, errorListener)

        // Each call creates a new queue and stores it in requestQueue, replacing the one from any
        // earlier fetch.
        requestQueue = Volley.newRequestQueue(this@PublishStoryActivity)
        requestQueue!!.add(getCircleListRequest)
        // Volley's DefaultRetryPolicy uses this timeout for the first attempt and then adds
        // timeout times the multiplier on each retry. With the default of one retry and a
        // multiplier of 1, a 10000 ms timeout gives a second attempt of 20000 ms.
        getCircleListRequest.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

    }

    fun get_my_frequent_followers_c(index: String, search_key: String?) {
        // the loader is shown only for the first page of an unfiltered list
        if (index.toInt() == 0 && search_key=="") {
            OpenLoader(this@PublishStoryActivity)
        }
        val getfollowers: String = NetworkUtility.my_frequent_followers
        // The page index goes to the response router as well as to the request, so a response is
        // handled with the page it was asked for.
        val intApiVolleyResponsePost = PublishStringResponseRouter(this@PublishStoryActivity, index,1)

        val errorListener = ErrorRouter(this@PublishStoryActivity, 5)
        val getFrequentFollowersRequest = FrequentFollowersRequest(index, search_key, getfollowers, intApiVolleyResponsePost, errorListener)

        requestQueue = Volley.newRequestQueue(this@PublishStoryActivity)
        requestQueue!!.add(getFrequentFollowersRequest)
        getFrequentFollowersRequest.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

    }


    /**
     * This parameter hides the followersIds property, so the request uses the argument and not the
     * stored value.
     */
    fun get_prefiled_followers_details(followersIds:String) {
        OpenLoader(this@PublishStoryActivity)
        val getFollowersDetails: String = NetworkUtility.get_followers_details
        val intApiVolleyResponsePost = PublishResponseRouter(this@PublishStoryActivity, 1)

        val errorListener = ErrorRouter(this@PublishStoryActivity, 2)
        val myFollowerAddNewStoryRequest = FollowersDetailsRequest(followersIds, getFollowersDetails, intApiVolleyResponsePost, errorListener)

        requestQueue = Volley.newRequestQueue(this@PublishStoryActivity)
        requestQueue!!.add(myFollowerAddNewStoryRequest)
        myFollowerAddNewStoryRequest.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

    }



}

package com.torvavo.justori

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Adapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.jalvevioSection.model.BusinessOwnerList
import com.torvavo.justori.mkPickFile.PickiT
import com.torvavo.justori.mkPickFile.PickiTCallbacks
import com.torvavo.justori.model.CircleInnerFolModel
import com.torvavo.justori.model.GetCircleModel
import com.torvavo.justori.model.GetStorylistingmodel
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.atwa.filepicker.core.FilePicker
import com.atwa.filepicker.result.FileMeta
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.launch

class PublishStoryActivity  : BaseActivity(), PickiTCallbacks{
    private var origin: String ? =null
    private var tagl = ""
    var dName1: ArrayList<GetStorylistingmodel>? = null
    var circleIds: String = ""
    private var posi = 0
    var age_restriction: String? =  null
    var checkposition = 0
    var businessOwnerEmailId: String? = ""
    var businessarr: ArrayList<BusinessOwnerList>? = null
    var pdf_path: TextView? = null
    var pdf_delete: TextView? = null
    var CURRENT_IMAGE_DIRECTORY = ""
    private var REQUEST_CODE = 1
    private var REQUEST_CODE_GALLERY= 2
    private var REQUEST_CODE_PDF = 10
    var Arrdeletedimgids: ArrayList<String>? = java.util.ArrayList<String>()
    val desc_changed = java.util.ArrayList<String>()
    var d3: Dialog? =null
    private val cover_changed = java.util.ArrayList<String>()
    var arr_circle: ArrayList<GetCircleModel>? = null
    var arr_circle_backup: ArrayList<GetCircleModel>? = null
    var arr_circle_n: ArrayList<GetCircleModel>? = null
    var arr_foll_details: ArrayList<CircleInnerFolModel>? = null
    var btn1lay: LinearLayout? = null
    var btn2lay: LinearLayout? = null
    var arr_members: ArrayList<CircleInnerFolModel>? = null
    var arr_circle_members: ArrayList<CircleInnerFolModel>? = null
    private var requestQueue: RequestQueue? = null
    var acklay: LinearLayout? =null
    var ack_lay: LinearLayout? =null
    var avi: ProgressBar? = null
    var avi_text_percentage: TextView? = null
    private var tagList: ArrayList<String>? = ArrayList()
    var chk_fiction: CheckBox? = null
    var chk_original: CheckBox? = null
    var chk_tranlating: CheckBox? = null
    var chk_publish: CheckBox? = null
    var behind_stry__txt: TextView? = null
    var add_img_txt: TextView?=  null
    var circle_info_txt: ImageView? = null
    var btn_add_image: Button? = null
    var business_send: Button? = null
    var confirm: Button? = null
    var card_behindstory: CardView? =  null
    var card_tags: CardView? = null
    var card_summary : CardView? =  null
    var addimg_info : ImageView? =  null
    var cardfictionlay: CardView? = null
    var addimageslay: LinearLayout? = null
    var btn_publish: Button?=  null
    var view_file: TextView? = null
    private var rv_tags: RecyclerView? = null
    private val filePicker: FilePicker = FilePicker.getInstance(this)
    private lateinit var storage_permissions: Array<String>
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private lateinit var storage_permissions_33: Array<String>
    private var pickiT: PickiT? = null
    var circle_foll_back : ArrayList<String> = ArrayList()

    fun get_selefollower_details() {
        OpenLoader(this)
        // Success is routed through PublishResponseRouter with code 4, and errors through
        // ErrorRouter with code 6.
        val stringRequest =
            object :
                
                StringRequest(
                    Request.Method.POST, NetworkUtility.get_followers_details, PublishResponseRouter(this, 4),
                    ErrorRouter(this, 6)
                )
            {
                override fun getParams(): Map<String, String>? {
                    val map = HashMap<String, String>()
                    map["check_token"] = NetworkUtility.check_token
                    map["app_version"] = AppData.getInstance().getappversion()
                    map["platform"] = NetworkUtility.platform
                    map["lang_code"] = AppData.getInstance().getlangcode()
                    map["device_id"] = AppData.getInstance().getdeviceid()
                    map["user_id"] = AppData.getInstance().getuser_id()
                    // The followers list goes to the server in the format getFollowersIds returns.
                    map["followers_list"] = getFollowersIds()
                    return map
                }
            }
        // Each call creates a new request queue.
        requestQueue = Volley.newRequestQueue(this)
        requestQueue!!.add(stringRequest)
        stringRequest.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
    }

    /**
     * Joins the tags with commas, e.g. ["a","b","c"] gives "a,b,c". A null or empty list leaves
     * tagl at its previous value.
     */
    fun gettag() {
        if (tagList != null) {
            if (tagList!!.size > 0) {
                tagl = ""
                for (i in tagList!!.indices) {
                    if (i == 0) {
                        tagl = "$tagl${tagList!![i]}"
                    } else {
                        tagl = "$tagl,${tagList!![i]}"
                    }
                }
            }
        }
    }

    /**
     * Stretches the list to show every row at once. Each row is measured unconstrained, and the
     * divider count is one less than the row count. For 3 rows of 100 px with a 2 px divider, that
     * is 300 + 2*2 = 304.
     */
    fun justifyListViewHeightBasedOnChildren(listView: ListView) {

        try {
            // With no adapter, the height is left unchanged.
            val adapter: Adapter = listView.adapter ?: return
            val vg: ViewGroup = listView
            var totalHeight = 0
            val count = adapter.count
            for (i in 0 until count) {
                val listItem: View = adapter.getView(i, null, vg)
                listItem.measure(0, 0)
                totalHeight += listItem.measuredHeight
            }
            val par = listView.layoutParams
            par.height = totalHeight + listView.dividerHeight *
                    (adapter.count - 1)
            try {
                listView.layoutParams = par
                listView.requestLayout()
            }
            catch (ex : Exception)
            {
                ex.printStackTrace()
            }

        }
        catch (ex : Exception)
        {
            ex.printStackTrace()
        }
    }

    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
        if (i2 == RESULT_OK) {
            if (i == REQUEST_CODE) {
                if (CURRENT_IMAGE_DIRECTORY == null) {
                    CURRENT_IMAGE_DIRECTORY = AppData.imgdirectory
                }
                val file2 = File(CURRENT_IMAGE_DIRECTORY)
                var file1 = File(CURRENT_IMAGE_DIRECTORY)
                // Logs the file size in kilobytes.
                Log.e("file_size", "actual_file_size >> " +((file2.length() / 1024).toString().toInt()))

                var file = ""
                try {
                    // The upload is tied to the activity's lifecycle. The surrounding catch only
                    // covers launching it, not failures inside the coroutine.
                    lifecycleScope.launch {
                        uploadCapturedImage(this@PublishStoryActivity,file2,file1,file)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (i == REQUEST_CODE_GALLERY) {
                val pdfUri = intent!!.getData()
                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)

                val cursor = contentResolver.query(
                    pdfUri!!, filePathColumn,
                    null, null, null
                )
                cursor!!.moveToFirst()
                val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                try {
                    // Images under 600x315 only trigger a warning; the upload below still runs.
                    val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, pdfUri)
                    val w = bitmap.width
                    val h = bitmap.height
                    if(w < 600 || h < 315){
                        warning_imageResolution()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // The upload uses the path from the MediaStore DATA column, not the content Uri.
                val file2 = File(cursor.getString(columnIndex))
                var file1 = File(cursor.getString(columnIndex))
                Log.e("file_size", "actual_file_size >> " +((file2.length() / 1024).toString().toInt()))

                var image_path_sent = ""
                try {
                    lifecycleScope.launch {
                        uploadGalleryImage(this@PublishStoryActivity,file2,file1,image_path_sent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (i == REQUEST_CODE_PDF && i2 == RESULT_OK) {
                Log.e("Data", "data data" + Gson().toJson(intent!!.data))
                Log.e("Data", "data" + Gson().toJson(intent))
                // The path arrives later through the PickiT callbacks, not as a return value.
                pickiT!!.getPath(intent.data, Build.VERSION.SDK_INT)
            }
        } else if (i == REQUEST_CODE_PDF && i2 == RESULT_CANCELED) {
            Toast.makeText(this, resources.getString(R.string.NoAppmsg), Toast.LENGTH_LONG)
                .show()
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Removes any temporary copy PickiT made while resolving a picked file.
        pickiT!!.deleteTemporaryFile(this)
        this.finish()

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val mCurrentOrientation = newConfig.orientation
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_publish_story)

        findView()

        eventHandler()
        // PickiT reports resolved paths back to this activity through PickiTCallbacks.
        pickiT = PickiT(this, this, this)

        // Both lists get 30 fixed slots so later code can write by index. An empty description is
        // "" and an unchanged cover is "N".
        for (i in 0..29) {
            desc_changed.add(i, "")
            cover_changed.add(i, "N")
        }

        try {
            // Fills the form from the story at AppData.pos in AppData.dName1. A failure here is
            // only logged, so the screen still opens with empty fields.
            posi = AppData.pos.toInt()
            dName1 = AppData.dName1
            SetAllfields()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        rv_tags!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    fun onShowPopupWindow(v:View?,pos:Int) {
        // inflate the layout of the popup window
       val pop = PopupWindow(this)
        val view: View = layoutInflater.inflate(R.layout.popup_layout,null)
        val rl_item_remove = view.findViewById<View>(R.id.ll_item_remove) as LinearLayout


        pop.contentView = view
        pop.height = ViewGroup.LayoutParams.WRAP_CONTENT
        pop.width = ViewGroup.LayoutParams.WRAP_CONTENT

        pop.isFocusable = true
        // A background drawable is set so the popup is dismissed by touches outside it.
        pop.setBackgroundDrawable(BitmapDrawable())
        pop.showAsDropDown(v)
        YoYo.with(Techniques.FlipInX)
            .duration(1000)
            .playOn(view)

        rl_item_remove.setOnClickListener {
            pop.dismiss()
            println("sindexx=$pos")
            // Removes the tag at pos from the shared list, then refreshes the adapter that shows
            // that list.
            AppData.tag_Arraylist.removeAt(pos)

            for (i in 0..29)
            {
                println("qwerty_AppData.tag_Arraylist=${AppData.tag_Arraylist[i]},i=$i")
            }

            (rv_tags!!.adapter as TagsAdapterWriting).notifyDataSetChanged()

        }


    }

    fun origintype(){
        // Ticking the translating box marks the story "Adopted"; otherwise it is "Original".
        origin = if (chk_tranlating!!.isChecked) {
            "Adopted"
        } else {
            "Original"
        }
    }

     fun permissions(): Array<String> {
        // On API 33 and above, storage_permissions_33 is returned. Below that, the older list is
        // used.
        return  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            storage_permissions_33
        } else {
            storage_permissions
        }
    }

    fun pickPdf() {
        filePicker.pickPdf { meta: FileMeta? ->
            try {
                Log.e("File Size", "The name of the file is ==> " + meta?.name)
                Log.e("File Size", "The size of the file is ==> " + meta?.sizeKb)
                // The views are switched before the file is read. A null meta throws into the
                // catch below and leaves them in this state.
                pdf_path!!.visibility = View.GONE
                view_file!!.visibility = View.GONE
                pdf_delete!!.visibility = View.VISIBLE
                val file = meta?.file!!
                myPdfPath = file.path
                storyPdfFile = file
                pdf_path!!.text = myPdfPath
            }
            catch (e:Exception){
                e.printStackTrace()
            }

        }
    }


    fun saveBitmapToFile(file: File): File? {
        return try {

            // BitmapFactory options to downsize the image
            val o = BitmapFactory.Options()
            // This first pass reads only the image bounds into outWidth and outHeight; no pixels
            // are decoded.
            o.inJustDecodeBounds = true
            o.inSampleSize = 6
            // factor of downsizing the image
            var inputStream = FileInputStream(file)
            BitmapFactory.decodeStream(inputStream, null, o)
            inputStream.close()

            // The new size we want to scale to
            val REQUIRED_SIZE = 75

            // Find the correct scale value. It should be the power of 2.
            var scale = 1
            // Halves the decode until one more halving would drop either side under 75 px. For
            // bounds of 1200x900 the scale goes 2, 4, 8 and stops at 8 because 1200/8/2 = 75 but
            // 900/8/2 = 56, giving about 150x112.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE &&
                o.outHeight / scale / 2 >= REQUIRED_SIZE
            ) {
                scale *= 2
            }
            val o2 = BitmapFactory.Options()
            // The second pass decodes the pixels, subsampled by the scale found above.
            o2.inSampleSize = scale
            inputStream = FileInputStream(file)
            val selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2)
            inputStream.close()

            // here i override the original image file
            file.createNewFile()
            val outputStream = FileOutputStream(file)
            // The file is overwritten in place as JPEG at quality 100, whatever its original
            // format or extension.
            selectedBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            selectedBitmap.recycle()
            file
        } catch (e: Exception) {
            // Any failure during the read or write returns null instead of a file.
            null
        }
    }

}

/*
 * Runs a screen for recording a spoken review of a business, with a two-minute limit, and
 * uploading it together with a rating, a comment, attachments, a phone number and the chosen
 * language and country. Taps go through the handlers wired in eventListner. Recording goes through
 * a three-step chain: a four-second countdown dialog, then startRecorder together with a timer
 * that updates a circular progress bar, then pause, resume, stop or reset. Most of these handlers
 * show confirmation dialogs before acting. State is shared through the global AppData object,
 * through AppPreference (which keeps the last recording path across launches) and through the flag
 * check_itsfrompendingrecordDialog. The setup order in onCreate matters: initViews binds the
 * lateinit views, proceedtowork wires listeners and applies defaults, and the permission check
 * runs last.
 */
package com.torvavo.justori.jalvevioSection.activities

import android.Manifest
import kotlin.jvm.internal.Ref
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.SearchView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cl.jesualex.stooltip.Position
import cl.jesualex.stooltip.Tooltip

import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.jalvevioSection.adapter.AttachFileAdapter
import com.torvavo.justori.jalvevioSection.adapter.CountryListAdapter
import com.torvavo.justori.jalvevioSection.adapter.LangListAdapter
import com.torvavo.justori.jalvevioSection.data.AppData
import com.torvavo.justori.jalvevioSection.data.AppPreference
import com.torvavo.justori.jalvevioSection.interfaces.AttachfileListner
import com.torvavo.justori.jalvevioSection.interfaces.LangCountrycallback
import com.torvavo.justori.jalvevioSection.model.BusinessReviewsModel
import com.torvavo.justori.jalvevioSection.model.countrylist.CountryList
import com.torvavo.justori.jalvevioSection.model.countrylist.CountryModel
import com.torvavo.justori.jalvevioSection.model.languagelist.LangModel
import com.torvavo.justori.jalvevioSection.model.languagelist.LanguageList
import com.torvavo.justori.jalvevioSection.network.NetworkConstants
import com.torvavo.justori.jalvevioSection.network.NoConnectivityException
import com.torvavo.justori.util.ContentUriUtils
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.atwa.filepicker.core.FilePicker
import com.atwa.filepicker.result.FileMeta
import com.atwa.filepicker.result.ImageMeta
import com.bumptech.glide.Glide
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.hbb20.CountryCodePicker
import com.mk.droid.mkdroidplayer.model.MKAudio
import com.mk.droid.mkdroidplayer.view.MKPlayerView

import es.dmoral.toasty.Toasty

import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

import me.zhanghai.android.materialratingbar.MaterialRatingBar

import mkrecorder.AudioChunk
import mkrecorder.AudioRecordConfig
import mkrecorder.MKRecorder
import mkrecorder.PullTransport
import mkrecorder.PullableSource
import mkrecorder.Recorder

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.apache.commons.text.StringEscapeUtils
import org.json.JSONException
import org.json.JSONObject

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Besides being the screen, the activity is the attachment adapter's change listener
 * (onDataChange), the EasyPermissions callback target, and the observer that the country and
 * language list adapters are given through addOvserver.
 */
class RecordActivity : AppCompatActivity(), View.OnClickListener, AttachfileListner,
    EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks,LangCountrycallback{
    /**
     * Reached through the LangCountrycallback observer registered on the country adapter; it
     * redraws the flag from whatever country is saved in AppPreference at that moment.
     */
    override fun countrySetup() {
        setCountry()
    }

    /**
     * The language counterpart of countrySetup; it repaints the language badge from the saved
     * language.
     */
    override fun languageSetup() {
        setlanguage()
    }

    lateinit var rv_country: RecyclerView
    lateinit var rv_lang: RecyclerView
    lateinit var countrylistAdapter: CountryListAdapter
    lateinit var langListAdapter:LangListAdapter
    val ACTIVITY_CHOOSE_FILE = 2
    /**
     * Holds "Review", "Request" or "Query", set by the three mode icons. validateField demands a
     * rating only in review mode, and the upload sends the value lowercased as the comment type.
     */
    var review_type:String="Review"

    private var docPaths = ArrayList<Uri>()
    private var photoPaths = ArrayList<Uri>()
    /**
     * Paths of files picked in this session, shown through AttachFileAdapter. The upload reads
     * AppData.attachfilechecked_arr instead, and the back handlers clear that list.
     */
    var attachfile_arr: MutableList<String> = ArrayList()
    var attachpdffile_arr: MutableList<String> = ArrayList()
    var attachimagefile_arr: MutableList<String> = ArrayList()
    /**
     * businessFunctionNames and businessFunctionIDs are parallel lists: index i of one describes
     * the same function as index i of the other. The spinner position therefore selects the ID
     * sent in the upload.
     */
    var businessFunctionNames: ArrayList<String> = ArrayList()
    var businessFunctionIDs: ArrayList<String> = ArrayList()
    /**
     * Spinner position saved before a file picker opens, so that onResume can reselect it after
     * rebuilding the spinner adapter.
     */
    var selectedFunctionPos: Int = 0

    /**
     * Permission-alert dialog. Permission results dismiss it when access is granted; the agree and
     * disagree buttons also dismiss it.
     */
    var dialogp: Dialog? = null
    /**
     * Created only in startRecorder. The pause, resume and stop helpers all use this one instance.
     */
    internal lateinit var recorder: Recorder
    var perlistarr: ArrayList<String>? = null
    private val RECORD_STORAGE = arrayOf(Manifest.permission.RECORD_AUDIO)
    /**
     * Request code for the EasyPermissions microphone request made from the start button and from
     * runTimePermissionCheck.
     */
    private val RC_RECORD_STORAGE_PERM = 114

    var mPlayer: MediaPlayer? = null
    var mPlayerlength: Int = 0

    /**
     * Shared by the country and language dialogs and reassigned each time either one opens, so an
     * API callback hides the loader of whichever dialog opened most recently.
     */
    lateinit var gif_loader:ProgressBar
    /**
     * True after the user accepts the pending-recording dialog, meaning a saved file exists but no
     * recorder was created in this session. The stop and reset paths read it to skip calling the
     * recorder. startRecorder and amrStopRecording clear it.
     */
    var check_itsfrompendingrecordDialog:Boolean=false

    /**
     * Obtained while the activity object is being constructed, before onCreate; image and PDF
     * picks both use this one instance.
     */
    private val filePicker = FilePicker.getInstance(this)

    /**
     * Holds either the four-second start countdown or the recording timer; stopCountDownTimer
     * cancels whichever one was assigned last.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Remaining recording time in milliseconds. 120000 is two minutes, which matches the "02:00"
     * label. Each tick overwrites it with the whole seconds left, so resuming continues from
     * there.
     */
    private var timeCountInMilliSeconds: Long = 120000L
    /**
     * Whole seconds left at the last timer tick; for example 95400 ms left gives 95.
     */
    var rest_counttime: Int = 0
    private var progressBarCircle: ProgressBar? = null

    lateinit var tv_user_name:TextView
    lateinit var profile_image:ImageView
    lateinit var lang_img: Button
    lateinit var country_img: ImageView
    lateinit var start_record: ImageView
    lateinit var pause_record: ImageView
    lateinit var resume_record: ImageView
    lateinit var stop_record: ImageView
    lateinit var play_record: ImageView
    lateinit var reset_record: ImageView
    lateinit var next_btn: ImageView
    lateinit var textViewTime: TextView
    lateinit var record_ll: LinearLayout
    lateinit var img_menu_Juspro: ImageView
    lateinit var img_menu_Jalvevio: ImageView
    lateinit var seekBar: SeekBar

    @Override
    override fun onBackPressed() {
        super.onBackPressed()
        // The checked-attachment list lives in global AppData, so it is emptied here to keep stale
        // selections out of the next review.
        try {
            AppData.attachfilechecked_arr.clear()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * List adapter that shows one permission explanation string per row. Items carry no identity:
     * getItem gives null and getItemId gives 0.
     */
    class MyPermission //Constructor to initialize data
        (var perlistarr: ArrayList<String>) : BaseAdapter() {

        // One row per explanation string; the dialog supplies seven.
        override fun getCount(): Int {
            //return length of array
            return perlistarr.size
        }

        override fun getItem(i: Int): Any? {
            return null
        }

        override fun getItemId(i: Int): Long {
            return 0
        }

        // Each call inflates a fresh row and does not reuse convertView. The row's TextView shows
        // the string at that position.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {


            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.permission_list_row, null)
            val txt = view.findViewById<View>(R.id.tit) as TextView
            txt.text = perlistarr[position]
            return view
        }
    }

    /**
     * Explains the required permissions in a list dialog. The Done button then requests
     * microphone, write-storage and read-storage access together under code 1111, and
     * onRequestPermissionsResult requires all three to be granted.
     */
    fun openCustomPermissionDialog() {
        // The list is rebuilt on each call, so opening the dialog again does not duplicate rows.
        perlistarr = ArrayList<String>()
        perlistarr!!.add(resources.getString(R.string.perml1))
        perlistarr!!.add(resources.getString(R.string.perml2))
        perlistarr!!.add(resources.getString(R.string.perml3))
        perlistarr!!.add(resources.getString(R.string.perml4))
        perlistarr!!.add(resources.getString(R.string.perml5))
        perlistarr!!.add(resources.getString(R.string.perml6))
        perlistarr!!.add(resources.getString(R.string.perml7))

        val dialog = Dialog(this)
        dialog.window!!.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.permission_layout)
        val done = dialog.findViewById<View>(R.id.done) as Button
        val listv = dialog.findViewById<View>(R.id.perlist) as ListView

        listv.adapter = MyPermission(perlistarr!!)


        // Not cancelable, so the dialog can only be closed with Done, and the permission request
        // always follows.
        dialog.setCancelable(false)
        done.text = "Done"
        done.setOnClickListener({
            dialog.dismiss()
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE), 1111)
        })

        dialog.show()

    }

    /**
     * Shown after a permission request under codes 101, 102 or 1111 is refused. Agree opens this
     * app's system settings page; disagree sends the user to the home screen. A null context
     * throws at the first line.
     */
    fun opendialogforpermissionalert(context: Context?) {
        dialogp = Dialog(context!!)
        dialogp!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogp!!.window!!.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialogp!!.window!!.setGravity(Gravity.CENTER)
        dialogp!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogp!!.setContentView(R.layout.dialog_permissionalert)
        // The back key cannot close it, so the user must pick one of the two buttons.
        dialogp!!.setCancelable(false)
        dialogp!!.show()
        val agreebtn = dialogp!!.findViewById<View>(R.id.agreebtn) as Button
        val disagreebtn = dialogp!!.findViewById<View>(R.id.dagreebtn) as Button
        agreebtn.setOnClickListener { v -> onPermissionAgree(this, v) }
        disagreebtn.setOnClickListener { v -> onPermissionDisagree(this, v) }
    }

    /**
     * Receives geocoding results. A message whose what is 1 carries the address under the
     * "address" key; any other what value means there is no address.
     */
    inner class GeocoderHandler : Handler() {
        override fun handleMessage(message: Message) {
            var locationAddress: String? = null
            when (message.what) {
                1 -> {
                    val bundle = message.data
                    locationAddress = bundle.getString("address")
                }
                else -> locationAddress = null
            }
            // A place already chosen and stored in AppData.selectedplace takes priority over the
            // address that was looked up.
            if (AppData.selectedplace!=""){
                findViewById<TextView>(R.id.loc_tv).text = AppData.selectedplace
            }else{
                findViewById<TextView>(R.id.loc_tv).text = locationAddress
            }
        }
    }


    /**
     * Static helpers that take the activity or the views explicitly instead of reading them from
     * an instance.
     */
    companion object {
        /** The get_my_profile reply: the user's name, or the alias when there is none. */
        @JvmStatic
        fun onUserProfileResponse(activity: RecordActivity, response: String) = with(activity) {
            try {
                val jsonobj = JSONObject(response)
                if (jsonobj.getString("success") == "0" && jsonobj.getString("blocked") == "Y") {
                }
                // Only a reply with success "1" and blocked "N" changes anything. It saves the
                // "person" value and shows the user's name.
                if (jsonobj.getString("success") == "1" && jsonobj.getString("blocked") == "N") {
                    val user_details = jsonobj.getJSONObject("user_details")
                    AppPreferences.getInstance().save_Person(user_details.getString("person"))
                    // If both name parts are empty, the alias is shown instead. For example, fname
                    // "Ana" and lname "Lee " become "Ana Lee".
                    if (user_details.optString("fname") != "" || user_details.optString("lname") != "") {
                        tv_user_name.setText(user_details.optString("fname").trim { it <= ' ' } + " " +
                                user_details.optString("lname").trim { it <= ' ' })
                    } else {
                        tv_user_name.setText(user_details.optString("alias"))
                    }
                    if (jsonobj.getString("profile_photo") == "") {
                    }
                }
            } catch (e: JSONException) {
                // getString throws JSONException when a key such as "blocked" is missing. The
                // reply is then ignored and the name label keeps its previous text.
                e.printStackTrace()
            }
        }

        /** A tap that needs no action. */
        @JvmStatic
        fun onViewClick(view: View) {
        }

        /** Stops the player before closing its sheet, as the sheet's own close button does. */
        @JvmStatic
        fun dismissPlayerSheet(player: Ref.ObjectRef<*>, dialog: BottomSheetDialog, view: View?) {
            (player.element as MKPlayerView).kill()
            // The player is killed before the sheet is dismissed, so playback does not continue
            // after the sheet is gone.
            dialog.dismiss()
        }

        /** Stops the player before closing its sheet, as the sheet's own close button does. */
        @JvmStatic
        fun onPlayerCloseClick(player: MKPlayerView, dialog: BottomSheetDialog, view: View?) {
            player.kill()
            dialog.dismiss()
        }
    }


    /**
     * Connects every tappable view to its handler. It must run after initViews, because it reads
     * lateinit views such as country_img, which would throw if still unassigned.
     */
    private fun eventListner(){
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v -> onBackClick(this, v) }
        country_img.setOnClickListener { v -> onCountryClick(this, v) }
        lang_img.setOnClickListener { v -> onLanguageClick(this, v) }
        play_record.setOnClickListener { v -> onPlayRecordClick(v) }
        reset_record.setOnClickListener { v -> onResetRecordClick(this, v) }
        next_btn.setOnClickListener { v -> onNextClick(this, v) }
        start_record.setOnClickListener { v -> onStartRecordClick(this, v) }
        pause_record.setOnClickListener { v -> onPauseRecordClick(this, v) }
        resume_record.setOnClickListener { v -> onResumeRecordClick(this, v) }
        stop_record.setOnClickListener { v -> onStopRecordClick(this, v) }
        findViewById<TextView>(R.id.business_tag).setOnClickListener { v -> onBusinessTagClick(this, v) }
        findViewById<ImageView>(R.id.speaker).setOnClickListener { v -> onSpeakerClick(this, v) }
        findViewById<TextView>(R.id.attachment_txt).setOnClickListener { v -> onAttachmentInfoClick(this, v) }
        findViewById<ImageView>(R.id.attch_file).setOnClickListener { v -> onAttachImageClick(this, v) }
        findViewById<ImageView>(R.id.attch_pdf_file).setOnClickListener { v -> onAttachPdfClick(this, v) }
        findViewById<LinearLayout>(R.id.save_btn_card).setOnClickListener { v -> onSaveClick(this, v) }
        findViewById<TextView>(R.id.loc_tv).setOnClickListener { v -> onLocationClick(v) }
        findViewById<ImageView>(R.id.first).setOnClickListener { v -> onRequestClick(this, v) }
        findViewById<ImageView>(R.id.third).setOnClickListener { v -> onQueryClick(this, v) }
        findViewById<ImageView>(R.id.fourth).setOnClickListener { v -> onReviewClick(this, v) }
        findViewById<ImageView>(R.id.edit_busnstag).setOnClickListener { v -> onEditBusinessClick(this, v) }


    }
    private fun onLocationClick(v: View){

    }
    /**
     * Closes the play-or-restart dialog and plays AppData.record_filepath in a bottom sheet as a
     * single-item playlist. The sheet cannot be cancelled, so the close button, which kills the
     * player, is the way out. A null path throws.
     */
    private fun playRecordedAudio(dialog: Dialog, activity: RecordActivity, v: View){
        dialog.dismiss()
        val view = activity.layoutInflater.inflate(R.layout.media_bottom_sheet_dialog, null)
        // This local dialog is separate from the dialogp field used for the permission alert.
        val dialogp = BottomSheetDialog(activity)
        dialogp.setCancelable(false)
        dialogp.setContentView(view)
        val jcplayerView: MKPlayerView = dialogp.findViewById<View>(R.id.jcplayer)!! as MKPlayerView

        val close_btn: ImageView = dialogp.findViewById<View>(R.id.close_btn)!! as ImageView
        var audioList = ArrayList<MKAudio>()
        audioList.add(MKAudio.createFromFilePath("Record Audio", AppData.record_filepath!!))
        jcplayerView.initPlaylist(audioList, null)
        jcplayerView.initAnonPlaylist(audioList)

        close_btn.setOnClickListener { clickedView -> closeRecordPlayer(jcplayerView, dialogp, clickedView) }

        dialogp.show()
    }
    private fun closeRecordPlayer(jcplayerView: MKPlayerView, dialog: BottomSheetDialog, v: View){
        jcplayerView.kill()
        dialog.dismiss()
    }
    /**
     * Returns the screen to its idle state for a new take: the label reads "02:00", the start
     * button becomes clickable again (the timer's onFinish makes it unclickable) and stop, reset
     * and next are dimmed to 0.5 and disabled.
     */
    private fun onRestartRecord(activity:RecordActivity,dialog: Dialog,v:View){
        // The saved path is cleared before amrStopRecording runs, which affects whether that call
        // reaches the recorder.
        AppPreference.getInstance()!!.saveLastRecordFile("")
        activity.start_record.setClickable(true)
        if (activity.check_itsfrompendingrecordDialog){
            activity.check_itsfrompendingrecordDialog=false
        }else{
            activity.amrStopRecording()
            activity.stopCountDownTimer()
        }
        activity.textViewTime.setText("02:00")

        // Resets the bar from the current timeCountInMilliSeconds. The full 120000 is written back
        // only when the next start countdown finishes.
        activity.setProgressBarValues()

        activity.pause_record.visibility = View.VISIBLE
        activity.pause_record.visibility = View.GONE
        activity.resume_record.visibility = View.GONE
        activity.start_record.visibility = View.VISIBLE
        activity.stop_record.setEnabled(false)
        activity.stop_record.alpha = 0.5f
        activity.reset_record.setEnabled(false)
        activity.reset_record.alpha = 0.5f
        activity.next_btn.setEnabled(false)
        activity.next_btn.alpha = 0.5f
        activity.play_record.visibility = View.GONE
        dialog.dismiss()
    }


    /**
     * The play button is shown after a stop, after the time runs out, or after accepting a pending
     * recording. This dialog offers either listening to the file or discarding it and starting
     * over.
     */
    private fun onPlayRecordClick(v:View){
        var dialog=Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.custom_popup_for_play_resume)
        dialog.setCancelable(true)
        var ll_restart=dialog.findViewById<LinearLayout>(R.id.ll_restart)!!
        var ll_play=dialog.findViewById<LinearLayout>(R.id.ll_play)!!

        ll_play.setOnClickListener { clickedView -> playRecordedAudio(dialog, this, clickedView) }
        ll_restart.setOnClickListener { clickedView -> onRestartRecord(this, dialog, clickedView) }


        dialog.show()
    }
    private fun onResetRecordClick(activity:RecordActivity,v:View){
        activity.openCustomDialog("reset record")
    }
    /**
     * The "next" confirmation opens only while AppData.isRecording is true. Confirming it in
     * onCustomDialogConfirm only closes the dialog.
     */
    private fun onNextClick(activity:RecordActivity,v:View){
        if (AppData.isRecording)
        activity.openCustomDialog("next pageto_review")
    }

    /**
     * Pauses the recorder and cancels the timer. timeCountInMilliSeconds still holds the seconds
     * left at the last tick, and the restart, stop and continue choices that follow depend on that
     * value.
     */
    private fun onPauseRecordClick(activity:RecordActivity,v:View){
        activity.pause_record.visibility = View.GONE
        activity.resume_record.visibility = View.VISIBLE
        activity.start_record.visibility = View.GONE
        activity.stop_record.setEnabled(true)
        activity.stop_record.alpha = 1.0f
        activity.reset_record.setEnabled(true)
        activity.reset_record.alpha = 1.0f
        activity.next_btn.setEnabled(true)
        activity.next_btn.alpha = 1.0f
        activity.play_record.visibility = View.GONE
        activity.amrPauseRecording()
        activity.stopCountDownTimer()

        activity.showPlayPauseDialogForRecord()
    }
    /**
     * Resumes the recorder and starts a new timer from the stored remaining time rather than from
     * two minutes.
     */
    private fun onResumeRecordClick(activity:RecordActivity,v:View){
        activity.pause_record.visibility = View.VISIBLE
        activity.resume_record.visibility = View.GONE
        activity.start_record.visibility = View.GONE
        activity.stop_record.setEnabled(true)
        activity.stop_record.alpha = 1.0f
        activity.reset_record.setEnabled(true)
        activity.reset_record.alpha = 1.0f
        activity.next_btn.setEnabled(true)
        activity.next_btn.alpha = 1.0f
        activity.play_record.visibility = View.GONE
        activity.amrResumeRecording()

        // For example, pausing with 95400 ms left stored 95000 at the last tick, so the new timer
        // runs from 95000 and the bar's maximum becomes 95.
        activity.startCountDownTimer(activity.timeCountInMilliSeconds)
    }
    private fun onStopRecordClick(activity:RecordActivity,v:View){
        activity.openCustomDialog("stop record")
    }
    /**
     * Starting requires the microphone permission. With it, a non-cancelable dialog counts down
     * through a 4000 ms timer that ticks every 1000 ms; without it, EasyPermissions asks for the
     * permission and nothing starts.
     */
    private fun onStartRecordClick(activity: RecordActivity, v: View){

        if (activity.hasRecordAndStoragePermissions()) {

            var dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.activity_countdialog)
            var tv = dialog.findViewById<TextView>(R.id.count_txt)
            dialog.show()
            // The countdown is stored in the same field as the recording timer, so
            // stopCountDownTimer would cancel it too.
            activity.countDownTimer = object : CountDownTimer(4000, 1000) {
                override fun onTick(millisUntilFinished: Long) {

                    YoYo.with(Techniques.ZoomIn)
                            .duration(100)
                            .repeat(0)
                            .playOn(dialog.findViewById(R.id.count_txt))

                    // Integer division truncates: 2996 ms shows "2", and anything under 1000 ms
                    // gives 0, which shows "START".
                    var secondsLeft = millisUntilFinished / 1000

                    if (secondsLeft.toInt() == 0) {
                        tv.setText("START")
                    } else {
                        tv.setText("" + secondsLeft)
                    }
                }

                override fun onFinish() {
                    activity.countDownTimer!!.cancel()
                    dialog.dismiss()
                    activity.pause_record.visibility = View.VISIBLE
                    activity.resume_record.visibility = View.GONE
                    activity.start_record.visibility = View.GONE
                    activity.stop_record.setEnabled(true)
                    activity.stop_record.alpha = 1.0f
                    activity.reset_record.setEnabled(true)
                    activity.reset_record.alpha = 1.0f
                    activity.next_btn.setEnabled(true)
                    activity.next_btn.alpha = 1.0f
                    activity.play_record.visibility = View.GONE
                    // The timer starts before the recorder. setProgressBarValues inside it reads
                    // timeCountInMilliSeconds, so the full time is stored there first.
                    activity.timeCountInMilliSeconds = 120000L
                    activity.startCountDownTimer(120000L)
                    // Called after the timer has started. startRecorder creates the output file
                    // and records its path before recording begins.
                    activity.startRecorder()

                }
            }.start()
            activity.countDownTimer!!.start()

        } else {
            EasyPermissions.requestPermissions(
                    activity,
                    activity.getString(R.string.rationale_record_storage),
                    activity.RC_RECORD_STORAGE_PERM, Manifest.permission.RECORD_AUDIO)
        }
    }

    /**
     * The chosen business comes back through AppData, and onResume reads it when this screen
     * returns.
     */
    private fun onBusinessTagClick(activity:RecordActivity, v:View){
        val intent = Intent(activity, BusinessSearchActivity::class.java)
        activity.startActivity(intent)
    }
    /**
     * Plays the current recording in a bottom sheet. When AppData.record_filepath is null, a
     * warning dialog says there is nothing to play.
     */
    private fun onSpeakerClick(activity:RecordActivity, v:View){
        try {

            if (AppData.record_filepath!=null){
                val view = activity.layoutInflater.inflate(R.layout.media_bottom_sheet_dialog, null)
                val dialog = BottomSheetDialog(activity)
                dialog.setCancelable(false)
                dialog.setContentView(view)
                val jcplayerView: MKPlayerView = dialog.findViewById<View>(R.id.jcplayer)!! as MKPlayerView

                val close_btn: ImageView = dialog.findViewById<View>(R.id.close_btn)!! as ImageView
                val audioList = ArrayList<MKAudio>()
                audioList.add(MKAudio.createFromFilePath("Record Audio", AppData.record_filepath!!))
                jcplayerView.initPlaylist(audioList, null)
                jcplayerView.initAnonPlaylist(audioList)

                close_btn.setOnClickListener { clickedView -> closeSpeakerPlayer(jcplayerView, dialog, clickedView) }

                dialog.show()

            }else{
                activity.showWarningDialogForRecord(activity.resources.getString(R.string.recordempty_review))
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }
    private fun onAttachmentInfoClick(activity:RecordActivity, v:View){

        // The tooltip explaining the attachment limit stays for 3000 ms or until it is tapped.
        Tooltip.on(activity.findViewById<TextView>(R.id.attachment_txt))
                .text(activity.resources.getString(R.string.maxattachfileinfo))
                .icon(android.R.drawable.ic_dialog_info)
                .iconSize(20,20)
                .color(activity.resources.getColor(R.color.colorPrimaryDark))// set background color of tooltip
                .border(Color.BLACK, 1f)
                .clickToHide(true)
                .corner(5)
                .position(Position.TOP)
                .show(3000)

    }

    /**
     * The picker returns its result later through the callback. Each picked image's Uri is
     * resolved to a file path and added to attachfile_arr, and the attachment list is then rebuilt
     * with this activity as its change listener.
     */
    private fun onAttachImageClick(activity: RecordActivity, v: View) {
        try {


            activity.filePicker.pickImage { meta: ImageMeta? ->


                val fileName = meta?.name
                val sizeInBytes = meta?.sizeKb
                val filePath = meta?.file
                val bitmap = meta?.bitmap
                Log.e("FilePicker", "Image File Name==> " + fileName)
                val myUri = Uri.fromFile(filePath)


                ContentUriUtils.getFilePath(activity, myUri)
                // The resolved path string is stored, not the Uri. A null result from getFilePath
                // throws at the !! inside the callback.
                activity.attachfile_arr.add(ContentUriUtils.getFilePath(activity, myUri)!!)

                if (activity.attachfile_arr.size != 0 || activity.attachfile_arr != null) {
                    val rv_attachfile = activity.findViewById<RecyclerView>(R.id.rv_attachfile)
                    rv_attachfile.visibility = View.VISIBLE
                    rv_attachfile.isNestedScrollingEnabled = false
                    val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    rv_attachfile.layoutManager = layoutManager
                    // A new adapter is built over the same list on each pick, so earlier picks
                    // stay listed.
                    val attachFileAdapter = AttachFileAdapter(activity, activity.attachfile_arr)
                    rv_attachfile.adapter = attachFileAdapter
                    attachFileAdapter.setOnDataChangeListener(activity)


                }


            }
            // This runs right after the picker launches and before it returns. When the picker
            // activity closes, onResume rebuilds the spinner and reselects this saved position.
            if (activity.findViewById<Spinner>(R.id.spnBusinessRole).visibility == View.VISIBLE) {
                activity.selectedFunctionPos = activity.findViewById<Spinner>(R.id.spnBusinessRole).selectedItemPosition //To remember previously selected item on business change.
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The PDF counterpart of onAttachImageClick; it uses the same list, the same adapter rebuild
     * and the same spinner-position save.
     */
    private fun onAttachPdfClick(activity: RecordActivity, v: View) {
        try {
            activity.filePicker.pickPdf { meta: FileMeta? ->
                val fileName = meta?.name
                val sizeInBytes = meta?.sizeKb
                val filePath = meta?.file
                Log.e("FilePicker", "File Name==> " + fileName)
                val myUri = Uri.fromFile(filePath)


                ContentUriUtils.getFilePath(activity, myUri)
                activity.attachfile_arr.add(ContentUriUtils.getFilePath(activity, myUri)!!)

                if (activity.attachfile_arr.size != 0 || activity.attachfile_arr != null) {
                    val rv_attachfile = activity.findViewById<RecyclerView>(R.id.rv_attachfile)
                    rv_attachfile.visibility = View.VISIBLE
                    rv_attachfile.isNestedScrollingEnabled = false
                    val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    rv_attachfile.layoutManager = layoutManager
                    val attachFileAdapter = AttachFileAdapter(activity, activity.attachfile_arr)
                    rv_attachfile.adapter = attachFileAdapter
                    attachFileAdapter.setOnDataChangeListener(activity)


                }


            }
            if (activity.findViewById<Spinner>(R.id.spnBusinessRole).visibility == View.VISIBLE) {
                activity.selectedFunctionPos = activity.findViewById<Spinner>(R.id.spnBusinessRole).selectedItemPosition //To remember previously selected item on business change.
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * The global checked-attachment list is cleared before finishing so that it does not carry
     * into a later review.
     */
    private fun onBackClick(activity:RecordActivity, v:View){
        AppData.attachfilechecked_arr.clear()
        activity.finish()

    }
    /**
     * Passing validation only opens the preview. The upload starts from that dialog's Send button.
     */
    private fun onSaveClick(activity:RecordActivity, v:View){
        if (activity.validateField()) {
            activity.openPopupBeforePublish()
        }
    }

    /**
     * Request mode is offered only when AppData.added_by equals "admin", ignoring case. It
     * highlights the first icon and hides the rating. "user" shows the reviews-only message, and
     * any other value asks the user to select a business first.
     */
    private fun onRequestClick(activity:RecordActivity, v:View){
        if (AppData.added_by.equals("admin", ignoreCase = true)) {
            activity.findViewById<ImageView>(R.id.first).setImageResource(R.drawable.emojis2)
            activity.findViewById<ImageView>(R.id.third).setImageResource(R.drawable.emoji3)
            activity.findViewById<ImageView>(R.id.fourth).setImageResource(R.drawable.emoji4)
            activity.findViewById<TextView>(R.id.rating_txt).visibility = View.GONE
            activity.findViewById<MaterialRatingBar>(R.id.ratingbar).visibility = View.GONE
            activity.review_type="Request"
        } else {
            if (AppData.added_by.equals("user", ignoreCase = true)) {
                Toasty.error(activity, "This business has not registered for Request and Query features. You can give only review for this business.", Toast.LENGTH_LONG)
                        .show()
            } else {
                Toasty.error(activity, "Please select business first.", Toast.LENGTH_LONG).show()
            }
        }
    }
    /**
     * Same rules as onRequestClick, but it highlights the third icon and sets the type to "Query".
     */
    private fun onQueryClick(activity:RecordActivity, v:View){
        if (AppData.added_by.equals("admin", ignoreCase = true)) {
            activity.findViewById<ImageView>(R.id.first).setImageResource(R.drawable.emoji2)
            activity.findViewById<ImageView>(R.id.third).setImageResource(R.drawable.emojis3)
            activity.findViewById<ImageView>(R.id.fourth).setImageResource(R.drawable.emoji4)
            activity.findViewById<TextView>(R.id.rating_txt).visibility = View.GONE
            activity.findViewById<MaterialRatingBar>(R.id.ratingbar).visibility = View.GONE
            activity.review_type="Query"
        } else {
            if (AppData.added_by.equals("user", ignoreCase = true)) {
                Toasty.error(activity, "This business has not registered for Request and Query features. You can give only review for this business.", Toast.LENGTH_LONG)
                        .show()
            } else {
                Toasty.error(activity, "Please select business first.", Toast.LENGTH_LONG).show()
            }
        }
    }
    /**
     * Review mode needs no check on who added the business; it restores the rating bar that the
     * other two modes hide.
     */
    private fun onReviewClick(activity:RecordActivity, v:View){
        activity.findViewById<ImageView>(R.id.first).setImageResource(R.drawable.emoji2)
        activity.findViewById<ImageView>(R.id.third).setImageResource(R.drawable.emoji3)
        activity.findViewById<ImageView>(R.id.fourth).setImageResource(R.drawable.emojis4)
        activity.findViewById<TextView>(R.id.rating_txt).visibility = View.VISIBLE
        activity.findViewById<MaterialRatingBar>(R.id.ratingbar).visibility = View.VISIBLE
        activity.review_type="Review"
    }
    /**
     * Drops the chosen business from AppData, including its function list, so the next onResume
     * hides the role spinner. The tag becomes tappable again and ends up showing the add-business
     * label with a plus icon.
     */
    private fun onEditBusinessClick(activity:RecordActivity, v:View){
        activity.findViewById<TextView>(R.id.business_tag).setEnabled(true)
        activity.findViewById<ImageView>(R.id.edit_busnstag).visibility = View.GONE
        activity.findViewById<TextView>(R.id.business_tag).text = ""
        activity.findViewById<TextView>(R.id.business_tag).text = AppData.business_name
        activity.findViewById<TextView>(R.id.business_tag).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_circle_outline_white_24dp, 0, 0, 0)
        AppData.business_id = ""
        AppData.business_name = ""
        AppData.businessFunctionList.clear()
        activity.findViewById<TextView>(R.id.business_tag).setText("" + activity.resources.getString(R.string.add_business))
    }
    private fun closeSpeakerPlayer(jcplayerView: MKPlayerView, dialog: BottomSheetDialog, v: View){
        jcplayerView.kill()
        dialog.dismiss()
    }

    /**
     * Handles the Yes button for the three modes built in openCustomDialog; they are matched by
     * exact string. Stop ends recording and leaves play, reset and next enabled. Reset clears
     * everything for a fresh take. Next only closes the dialog.
     */
    fun onCustomDialogConfirm(mode: String,activity:RecordActivity,dialog:Dialog,view:View){
        if (mode.equals("stop record")) {
            activity.amrStopRecording()
            activity.pause_record.visibility = View.VISIBLE
            activity.pause_record.visibility = View.GONE
            activity.resume_record.visibility = View.GONE
            activity.start_record.visibility = View.VISIBLE
            activity.stop_record.setEnabled(false)
            activity.stop_record.alpha = 0.5f
            activity.reset_record.setEnabled(true)
            activity.reset_record.alpha = 1.0f
            activity.next_btn.setEnabled(true)
            activity.next_btn.alpha = 1.0f
            activity.play_record.visibility = View.VISIBLE
            // The timer is cancelled after the recorder stops. The bar is then refilled from the
            // seconds left at the last tick.
            activity.stopCountDownTimer()
            activity.setProgressBarValues()

        } else if (mode.equals("reset record")) {
            // The saved path is cleared after stopping, so amrStopRecording still reaches
            // stopRecording before the countdown is cancelled.
            if (activity.check_itsfrompendingrecordDialog){
                activity.check_itsfrompendingrecordDialog=false

            }else{
                activity.amrStopRecording()
                activity.stopCountDownTimer()
            }
            // Clearing the saved path means a later launch will not offer this recording again as
            // pending.
            AppPreference.getInstance()!!.saveLastRecordFile("")
            activity.start_record.setClickable(true)

            activity.textViewTime.setText("02:00")

            activity.setProgressBarValues()

            activity.pause_record.visibility = View.VISIBLE
            activity.pause_record.visibility = View.GONE
            activity.resume_record.visibility = View.GONE
            activity.start_record.visibility = View.VISIBLE
            activity.stop_record.setEnabled(false)
            activity.stop_record.alpha = 0.5f
            activity.reset_record.setEnabled(false)
            activity.reset_record.alpha = 0.5f
            activity.next_btn.setEnabled(false)
            activity.next_btn.alpha = 0.5f
            activity.play_record.visibility = View.GONE

        } else if (mode.equals("next pageto_review")) {
            dialog.dismiss()
        }


        // Every mode ends here. Calling dismiss again on the already closed "next" dialog has no
        // effect.
        dialog.dismiss()
    }


    /**
     * Shown every time a recording is paused. It cannot be cancelled, so the user must choose
     * restart, stop or continue while the recorder stays paused.
     */
    private fun showPlayPauseDialogForRecord() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.custom_popup_for_play_restart)
        dialog.setCancelable(false)
        val ll_restart = dialog.findViewById<View>(R.id.ll_restart) as LinearLayout
        val ll_stop = dialog.findViewById<View>(R.id.ll_stop) as LinearLayout
        val ll_continue = dialog.findViewById<View>(R.id.ll_continue) as LinearLayout
        ll_restart.setOnClickListener { v -> restartFromPauseDialog(this, dialog, v) }
        ll_stop.setOnClickListener { v -> stopFromPauseDialog(this, dialog, v) }
        ll_continue.setOnClickListener { v -> continueFromPauseDialog(this, dialog, v) }
        dialog.show()
    }

    /**
     * Unlike onRestartRecord, this path stops the recorder before clearing the saved path, so the
     * stopRecording call inside amrStopRecording still runs.
     */
    private fun restartFromPauseDialog(activity:RecordActivity,dialog:Dialog,v:View){
        if (activity.check_itsfrompendingrecordDialog){
            activity.check_itsfrompendingrecordDialog=false
        }else{
            activity.amrStopRecording()
            activity.stopCountDownTimer()
        }
        AppPreference.getInstance()!!.saveLastRecordFile("")

        activity.textViewTime.setText("02:00")

        activity.setProgressBarValues()

        activity.pause_record.visibility = View.VISIBLE
        activity.pause_record.visibility = View.GONE
        activity.resume_record.visibility = View.GONE
        activity.start_record.visibility = View.VISIBLE
        activity.stop_record.setEnabled(false)
        activity.stop_record.alpha = 0.5f
        activity.reset_record.setEnabled(false)
        activity.reset_record.alpha = 0.5f
        activity.next_btn.setEnabled(false)
        activity.next_btn.alpha = 0.5f
        activity.play_record.visibility = View.GONE
        dialog.dismiss()
    }
    /**
     * Same outcome as confirming "stop record": the file is closed and the controls switch to
     * playback with reset and next enabled.
     */
    private fun stopFromPauseDialog(activity:RecordActivity,dialog:Dialog,v:View){
        activity.amrStopRecording()
        activity.pause_record.visibility = View.VISIBLE
        activity.pause_record.visibility = View.GONE
        activity.resume_record.visibility = View.GONE
        activity.start_record.visibility = View.VISIBLE
        activity.stop_record.setEnabled(false)
        activity.stop_record.alpha = 0.5f
        activity.reset_record.setEnabled(true)
        activity.reset_record.alpha = 1.0f
        activity.next_btn.setEnabled(true)
        activity.next_btn.alpha = 1.0f
        activity.play_record.visibility = View.VISIBLE
        activity.stopCountDownTimer()
        activity.setProgressBarValues()
        dialog.dismiss()
    }

    /**
     * Same as the resume button: it continues the paused recorder and the timer from the remaining
     * time, then closes the pause dialog.
     */
    private fun continueFromPauseDialog(activity:RecordActivity,dialog:Dialog,v:View){
        activity.pause_record.visibility = View.VISIBLE
        activity.resume_record.visibility = View.GONE
        activity.start_record.visibility = View.GONE
        activity.stop_record.setEnabled(true)
        activity.stop_record.alpha = 1.0f
        activity.reset_record.setEnabled(true)
        activity.reset_record.alpha = 1.0f
        activity.next_btn.setEnabled(true)
        activity.next_btn.alpha = 1.0f
        activity.play_record.visibility = View.GONE
        activity.amrResumeRecording()

        activity.startCountDownTimer(activity.timeCountInMilliSeconds)
        dialog.dismiss()
    }

    /**
     * An alert with a single OK button. It reuses the yes/no layout with the no button hidden.
     */
    private fun showWarningDialogForRecord(msg: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.custom_dialog_for_record)
        val btnyes = dialog.findViewById<View>(R.id.yes) as Button
        val btnno = dialog.findViewById<View>(R.id.no) as Button
        val dialogmsg = dialog.findViewById<View>(R.id.dialogtext) as TextView
        val dialogheader = dialog.findViewById<View>(R.id.dialog_header) as TextView
        dialogheader.setText("Record Alert !")
        dialogmsg.setText("" + msg)
        btnyes.visibility = View.VISIBLE
        btnno.visibility = View.GONE
        btnyes.text = "" + resources.getString(R.string.ok)
        dialogmsg.textSize = 18f
        btnyes.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }


    /**
     * Blocked while pause_record is visible, which only the start, resume and continue paths leave
     * it. Otherwise it opens a searchable country list filled from the API.
     */
    private fun onCountryClick(activity:RecordActivity,v:View){
        if (activity.pause_record.visibility == View.VISIBLE) {
            Toasty.error(activity, "Please complete your record first", Toast.LENGTH_LONG).show()
        } else {
            val view = activity.layoutInflater.inflate(R.layout.locale_bottom_sheet_dialog, null)
            val dialog = Dialog(activity)
            dialog.setCancelable(true)
            dialog.setContentView(view)


            // The list and loader are bound to views in this new dialog before the API call,
            // because the callback writes into these fields.
            activity.rv_country = dialog.findViewById(R.id.rv_country)

            activity.gif_loader=dialog.findViewById(R.id.gif_pb)


            activity.rv_country.visibility = View.GONE
            activity.gif_loader.visibility = View.VISIBLE
            AppData.countrylist_back.clear()
            activity.callCountryListApi(dialog)

            val searchView =dialog.findViewById<SearchView>(R.id.searchView)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(s: String): Boolean {
                    return false
                }

                override fun onQueryTextChange(s: String): Boolean {
                    // The adapter is assigned only when the API call succeeds. Typing before that
                    // is ignored.
                    if (activity::countrylistAdapter.isInitialized) activity.countrylistAdapter.filter(s)
                    return true
                }
            })

            dialog.show()
        }
    }
    /**
     * Language counterpart of onCountryClick, with the same block while recording and the same
     * binding of views before the request.
     */
    private fun onLanguageClick(activity:RecordActivity,v:View){
        if (activity.pause_record.visibility == View.VISIBLE) {
            Toasty.error(activity, "Please complete your record first", Toast.LENGTH_LONG).show()
        } else {
            val view = activity.layoutInflater.inflate(R.layout.language_bottom_sheet_dialog, null)
            val dialog = Dialog(activity)
            dialog.setCancelable(true)
            dialog.setContentView(view)


            activity.rv_lang = dialog.findViewById(R.id.rv_lang)

            activity.gif_loader=dialog.findViewById(R.id.gif_pb)


            activity.rv_lang.visibility = View.GONE
            activity.gif_loader.visibility = View.VISIBLE
            AppData.langlist_back.clear()
            activity.callLangListApi(dialog)

            val searchView =dialog.findViewById<SearchView>(R.id.searchView)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(s: String): Boolean {
                    return false
                }

                override fun onQueryTextChange(s: String): Boolean {
                    if (activity::langListAdapter.isInitialized) activity.langListAdapter.filter(s)
                    return true
                }
            })

            dialog.show()
        }
    }

    /**
     * Fetches countries asynchronously. Only an HTTP success whose body has success == 1 fills the
     * list, and the adapter is given the dialog and this activity as its observer. Every other
     * outcome falls through to hide the loader and show an error.
     */
    private fun callCountryListApi(dialog: Dialog) {
        val devie_id = AppPreferences.getInstance().getdeviceid()
        AppData.mApiService.callcountry_api(NetworkConstants.check_token, devie_id)
                .enqueue(object : Callback<CountryModel> {
                    override fun onResponse(call: Call<CountryModel>, response: Response<CountryModel>) {
                        val activity = this@RecordActivity
                        if (response.isSuccessful) {
                            Log.e("Response", response.toString())
                            val countryModel = response.body()!!
                            val success = countryModel.success
                            if (success != null && success == 1) {
                                activity.rv_country.visibility = View.VISIBLE
                                activity.gif_loader.visibility = View.GONE
                                activity.rv_country.isNestedScrollingEnabled = false
                                activity.rv_country.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                                // A new adapter on each load replaces the one the search box
                                // filters.
                                activity.countrylistAdapter = CountryListAdapter(activity, countryModel.countryList, dialog)
                                activity.countrylistAdapter.addOvserver(activity)
                                activity.rv_country.adapter = activity.countrylistAdapter
                                return
                            }
                        }
                        activity.gif_loader.visibility = View.GONE
                        Toasty.error(activity, "" + activity.resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()
                    }

                    // Failures hide the loader and show an error; the trace is printed only for
                    // NoConnectivityException.
                    override fun onFailure(call: Call<CountryModel>, t: Throwable) {
                        gif_loader.visibility = View.GONE
                        Toasty.error(this@RecordActivity, "" + resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()
                        if (t is NoConnectivityException) {
                            t.printStackTrace()
                        }
                    }
                })
    }

    /**
     * Loads languages the same way callCountryListApi loads countries: only success == 1 fills the
     * list, and any other outcome hides the loader and shows an error.
     */
    private fun callLangListApi(dialog: Dialog) {
        val devie_id = AppPreferences.getInstance().getdeviceid()
        AppData.mApiService.calllanguage_api(NetworkConstants.check_token, devie_id)
                .enqueue(object : Callback<LangModel> {
                    override fun onResponse(call: Call<LangModel>, response: Response<LangModel>) {
                        val activity = this@RecordActivity
                        if (response.isSuccessful) {
                            Log.e("Response", response.toString())
                            val langModel = response.body()!!
                            val success = langModel.success
                            if (success != null && success == 1) {
                                activity.rv_lang.visibility = View.VISIBLE
                                activity.gif_loader.visibility = View.GONE
                                activity.rv_lang.isNestedScrollingEnabled = false
                                activity.rv_lang.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                                activity.langListAdapter = LangListAdapter(activity, langModel.languageList, dialog)
                                activity.langListAdapter.addOvserver(activity)
                                activity.rv_lang.adapter = activity.langListAdapter
                                return
                            }
                        }
                        activity.gif_loader.visibility = View.GONE
                        Toasty.error(activity, "" + activity.resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()
                    }

                    override fun onFailure(call: Call<LangModel>, t: Throwable) {
                        gif_loader.visibility = View.GONE
                        Toasty.error(this@RecordActivity, "" + resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()
                        if (t is NoConnectivityException) {
                            t.printStackTrace()
                        }
                    }
                })
    }


    /**
     * Required by View.OnClickListener. All real handlers are attached as lambdas in eventListner.
     */
    override public fun onClick(v: View?){


    }
    /**
     * Offers any recording saved by an earlier session, then always wires the listeners and
     * applies the starting control state. A saved file that cannot be opened is forgotten: both
     * the preference and AppData.record_filepath are cleared.
     */
    private fun proceedtowork() {

        if (AppPreference.getInstance()!!.getlastRecordFile()!! != "") {

            try {
                var uri= Uri.parse(AppPreference.getInstance()!!.getlastRecordFile())

                Log.e("File","Exists : "+File(uri.path).getName())

                val retriever = MediaMetadataRetriever()
                // setDataSource throws for a missing or unreadable file, which sends control to
                // the catch block that forgets the path. The retriever is used only as this check.
                retriever.setDataSource(this, uri)
                retriever.release()


                AppData.record_filepath = AppPreference.getInstance()!!.getlastRecordFile()
                var dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.setContentView(R.layout.pending_record_dialog)
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                var ok_btn = dialog.findViewById<Button>(R.id.ok_btn)

                ok_btn.setOnClickListener { v -> continuePendingRecord(this, dialog, v) }
                // This later call replaces the earlier setCancelable(false), so the back key can
                // close the dialog; touches outside it still cannot.
                dialog.setCancelable(true)
                dialog.show()

            }catch (e:Exception){
                e.printStackTrace()
                AppPreference.getInstance()!!.saveLastRecordFile("")
                AppData.record_filepath = null
            }


        }

        try {

            // Runs even when a pending dialog is shown, since the dialog does not block. Its own
            // try means a failure here does not undo the pending-file check.
            eventListner()
            initCode()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Puts the controls in the stopped-with-file state for the saved recording and sets the flag,
     * so a later stop or reset skips the recorder, which this session never created.
     */
    private fun continuePendingRecord(activity:RecordActivity,view: Dialog,v:View){
        activity.check_itsfrompendingrecordDialog=true
        activity.pause_record.visibility = View.VISIBLE
        activity.pause_record.visibility = View.GONE
        activity.resume_record.visibility = View.GONE
        activity.start_record.visibility = View.VISIBLE
        activity.stop_record.setEnabled(false)
        activity.stop_record.alpha = 0.5f
        activity.reset_record.setEnabled(true)
        activity.reset_record.alpha = 1.0f
        activity.next_btn.setEnabled(true)
        activity.next_btn.alpha = 1.0f
        activity.play_record.visibility = View.VISIBLE
        activity.textViewTime.setText("02:00")


        AppData.record_filepath = AppPreference.getInstance()!!.getlastRecordFile()
        view.dismiss()
    }

    /**
     * Previews AppData.record_filepath in a player with Send and cancel buttons. If building the
     * dialog throws, the catch block tries the same build once more; a second failure is only
     * logged.
     */
    private fun openPopupBeforePublish() {
        try {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(R.layout.dialog_beforereviewpost)
            dialog.setCancelable(false)
            val btnyes = dialog.findViewById<View>(R.id.yes) as Button
            val btnno = dialog.findViewById<View>(R.id.no) as Button
            val dialogmsg = dialog.findViewById<View>(R.id.dialogtext) as TextView
            val dialogheader = dialog.findViewById<View>(R.id.dialog_header) as TextView
            dialogheader.setText("Ready to Send")
            dialogmsg.setText("Listen to your recorded audio before sending out....")
            btnyes.visibility = View.VISIBLE
            btnno.visibility = View.VISIBLE
            btnyes.text = "" + resources.getString(R.string.send)
            var jcplayerView: MKPlayerView = dialog.findViewById<View>(R.id.jcplayer)!! as MKPlayerView
            val audioList = java.util.ArrayList<MKAudio>()
            audioList.add(MKAudio.createFromFilePath("Recorded Audio", AppData.record_filepath!!))
            jcplayerView.initPlaylist(audioList, null)
            jcplayerView.initAnonPlaylist(audioList)
            btnno.setOnClickListener { v -> cancelPublish(jcplayerView, dialog, v) }
            btnyes.setOnClickListener { v -> confirmPublish(jcplayerView, this, dialog, v) }

            dialog.show()
        }catch (e:Exception){
            e.printStackTrace()
            try {
                val dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.setContentView(R.layout.dialog_beforereviewpost)
                dialog.setCancelable(false)
                val btnyes = dialog.findViewById<View>(R.id.yes) as Button
                val btnno = dialog.findViewById<View>(R.id.no) as Button
                val dialogmsg = dialog.findViewById<View>(R.id.dialogtext) as TextView
                val dialogheader = dialog.findViewById<View>(R.id.dialog_header) as TextView
                dialogheader.setText("Ready to Send")
                dialogmsg.setText("Listen to your recorded audio before sending out....")
                btnyes.visibility = View.VISIBLE
                btnno.visibility = View.VISIBLE
                btnyes.text = "" + resources.getString(R.string.send)
                var jcplayerView: MKPlayerView = dialog.findViewById<View>(R.id.jcplayer)!! as MKPlayerView

                val audioList = java.util.ArrayList<MKAudio>()
                audioList.add(MKAudio.createFromFilePath("Recorded Audio", AppData.record_filepath!!))
                jcplayerView.initPlaylist(audioList, null)
                jcplayerView.initAnonPlaylist(audioList)
                btnno.setOnClickListener { v -> cancelPublish(jcplayerView, dialog, v) }
                btnyes.setOnClickListener { v -> confirmPublish(jcplayerView, this, dialog, v) }

                dialog.show()
            }catch (e:Exception){
                e.printStackTrace()
            }
        }


    }

    private fun cancelPublish(jcplayerView:MKPlayerView, dialog:Dialog, v:View){
        jcplayerView.kill()
        dialog.dismiss()
    }

    /**
     * The preview player is killed first so playback does not overlap the upload.
     * callCreateReviewApiCall returns before the network reply arrives.
     */
    private fun confirmPublish(jcplayerView:MKPlayerView, activity:RecordActivity,dialog:Dialog,v:View){
        jcplayerView.kill()
        activity.callCreateReviewApiCall()
        dialog.dismiss()
    }




    /**
     * Closes the permission alert if it exists and opens this app's system settings page.
     */
    private fun onPermissionAgree(activity:RecordActivity,v:View){
        if (activity.dialogp != null) {
            activity.dialogp!!.dismiss()
        }
        activity.openPermissionSettings()
    }
    /**
     * Closes the permission alert and moves the user to the home screen.
     */
    private fun onPermissionDisagree(activity:RecordActivity,v:View){
        if (activity.dialogp != null) {
            activity.dialogp!!.dismiss()
        }
        activity.minimizeApp()
    }

    /**
     * Starts the home screen as a new task. This activity is not finished.
     */
    fun minimizeApp() {
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.addCategory(Intent.CATEGORY_HOME)
        startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(startMain)
    }

    private fun openPermissionSettings() {
        // The package URI opens this app's own detail page in system settings.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        startActivity(intent)

    }


    /**
     * Stores the playback position when pausing, so playback can continue from there. mPlayer must
     * be set, or the !! throws.
     */
    private fun pausePlaying() {
        mPlayer!!.pause()
        mPlayerlength = mPlayer!!.currentPosition
    }




    /**
     * Tries each listed rate for mono 16-bit input. Every rate that the buffer-size query accepts
     * overwrites the previous one, so the result is the last accepted rate in the list: 48000 if
     * all are accepted, 0 if none are.
     */
    private fun getMinSupportedSampleRate(): Int {
        val wellKnownRates = intArrayOf(8000, 11025, 16000, 22050, 32000, 37800, 44056, 44100, 47250, 48000)
        var minIndex = 0
        for (i in wellKnownRates.indices) {
            val minSz = AudioRecord.getMinBufferSize(wellKnownRates[i], AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            // getMinBufferSize returns ERROR or ERROR_BAD_VALUE, rather than throwing, for a
            // configuration the device cannot record.
            if (minSz == AudioRecord.ERROR || minSz == AudioRecord.ERROR_BAD_VALUE || minSz <= 0) {
                continue
            }
            minIndex = wellKnownRates[i]

        }
        return minIndex
    }



    /**
     * Microphone source producing mono 16-bit PCM at the rate chosen by getMinSupportedSampleRate.
     */
    private fun mic(): PullableSource {

        return PullableSource.Default(AudioRecordConfig.Default(MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT, AudioFormat.CHANNEL_IN_MONO, getMinSupportedSampleRate()))
    }

    /**
     * Creates a WAV recorder that pulls audio chunks from the microphone as bytes and writes them
     * to a new file. On success it marks AppData.isRecording and clears the pending flag, since a
     * new recording replaces the pending one. A failure is only logged.
     */
    private fun startRecorder() {
        try {
            // file() runs while the arguments are evaluated, so the new path is saved in AppData
            // and preferences before recording starts.
            recorder=MKRecorder.wav(
                    PullTransport.Default(mic(), { audioChunk: AudioChunk -> audioChunk.toBytes() }), file()
            )
            Toast.makeText(this@RecordActivity, "Record Started", Toast.LENGTH_SHORT).show()
            recorder.startRecording()
            AppData.isRecording = true
            check_itsfrompendingrecordDialog = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pausing requires startRecorder to have assigned the recorder; this call is not wrapped in a
     * try.
     */
    private fun amrPauseRecording() {
        recorder.pauseRecording()
        Toast.makeText(this@RecordActivity, "Record Paused", Toast.LENGTH_SHORT).show()
    }

    private fun amrResumeRecording() {
        recorder.resumeRecording()
        Toast.makeText(this@RecordActivity, "Record Resume", Toast.LENGTH_SHORT).show()
    }

    /**
     * With the pending flag set, there is no recorder in this session, so the flag is cleared and
     * nothing else happens. Otherwise stopRecording runs only while a saved path exists. Any
     * exception, including an unassigned recorder, is caught and logged.
     */
    private fun amrStopRecording() {
        try {
            if (check_itsfrompendingrecordDialog){
                check_itsfrompendingrecordDialog=false
            }else{
                // stopRecording runs only while a last-record path is saved. The restart from the
                // play dialog clears that preference before calling this, so there the recorder is
                // left as it was.
                if (!AppPreference.getInstance()!!.getlastRecordFile().equals("")) {
                    recorder.stopRecording()
                    AppData.isRecording = false
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds a new "<millis>.wav" path inside the app's external "temp" directory. It stores the
     * path in both AppData and AppPreference so a later launch can offer the file through
     * proceedtowork.
     */
    fun file(): File {
        val file=File(getExternalFilesDir("temp").toString() + "/" + Date().time + ".wav")
        AppData.record_filepath = file.path
        AppPreference.getInstance()!!.saveLastRecordFile(AppData.record_filepath!!)
        return file
    }

    /**
     * The order is fixed: the layout must exist before initViews finds views, and the views must
     * be bound before proceedtowork wires listeners to them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_review)
        initViews()
        proceedtowork()
        runTimePermissionCheck()
    }

    /**
     * Binds the lateinit views and links the phone field to the country-code picker. It also
     * starts the profile request, drops an unparseable leftover recording path, and sets the
     * speaker icon, business tag and review-mode icons to their starting state.
     */
    private fun initViews() {
        profile_image=findViewById(R.id.profile_image)
        tv_user_name=findViewById(R.id.tv_user_name)

        lang_img = findViewById(R.id.lang_img)
        country_img=findViewById(R.id.country_img)
        start_record = findViewById(R.id.start_record)
        pause_record = findViewById(R.id.pause_record)
        resume_record = findViewById(R.id.resume_record)
        stop_record = findViewById(R.id.stop_record)
        play_record = findViewById(R.id.play_record)

        textViewTime = findViewById(R.id.textViewTime)
        progressBarCircle = findViewById(R.id.progressBarCircle)
        record_ll = findViewById(R.id.record_ll)
        next_btn = findViewById(R.id.next_btn)
        reset_record = findViewById(R.id.reset_record)
        img_menu_Juspro = findViewById(R.id.menu_Juspro)
        img_menu_Jalvevio = findViewById(R.id.menu_Jalvevio)
        findViewById<TextView>(R.id.tv_header_title).setText("JusTell")
        img_menu_Juspro.visibility = View.VISIBLE
        img_menu_Jalvevio.visibility = View.VISIBLE

        // After this registration, the picker's formattedFullNumber includes the typed number, and
        // the upload reads that value.
        findViewById<CountryCodePicker>(R.id.ccp).registerCarrierNumberEditText(findViewById<EditText>(R.id.edtPhoneNumber))

        callVolleyGetUserProfile()

        // clear a recording left over from a previous session if its path is unusable
        try {
            // Uses the path in AppData first and falls back to the saved preference. Any exception
            // while parsing clears both.
            var uri= Uri.parse(AppData.record_filepath ?: AppPreference.getInstance()!!.getlastRecordFile())

            Log.e("File","Exists : "+File(uri.path).getName())
        }catch (e:Exception){
            e.printStackTrace()
            AppPreference.getInstance()!!.saveLastRecordFile("")
            AppData.record_filepath = null
        }

        // The speaker shows the "off" image when there is no recording path and the speaker image
        // when there is one.
        if (AppData.record_filepath== null)
        {
            Glide.with(this).load(R.drawable.audio_off).into(findViewById<ImageView>(R.id.speaker));
        }
        else{
            Glide.with(this).load(R.drawable.review_speaker).into(findViewById<ImageView>(R.id.speaker));
        }
        if (AppData.hashtags_list.size > 0) {
            // Stored hashtags are joined with commas, for example ["food","cafe"] becomes
            // "food,cafe", and the tag is then locked against edits.
            var businesshashtag: String = TextUtils.join(",", AppData.hashtags_list)
            findViewById<TextView>(R.id.business_tag).setText("" + businesshashtag)
            findViewById<TextView>(R.id.business_tag).setEnabled(false)
        }


        findViewById<ImageView>(R.id.first).setImageResource(R.drawable.emoji2)
        findViewById<ImageView>(R.id.third).setImageResource(R.drawable.emoji3)
        findViewById<ImageView>(R.id.fourth).setImageResource(R.drawable.emojis4)
        findViewById<TextView>(R.id.rating_txt).visibility = View.VISIBLE
        findViewById<MaterialRatingBar>(R.id.ratingbar).visibility = View.VISIBLE

        img_menu_Juspro.setOnClickListener { startActivity(Intent(this, JusProPlanActivity::class.java)) }
        img_menu_Jalvevio.setOnClickListener { startActivity(Intent(this, JalvevioPlanActivity::class.java)) }

    }
    /**
     * The mode string connects this dialog to onCustomDialogConfirm; both match the same three
     * literals. An unknown mode keeps the layout's default text, and confirming it only closes the
     * dialog.
     */
    fun openCustomDialog(mode: String) {
        var dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.custom_dialog_for_record)
        val btnyes = dialog.findViewById<View>(R.id.yes) as Button
        val btnno = dialog.findViewById<View>(R.id.no) as Button
        val dialogmsg = dialog.findViewById<View>(R.id.dialogtext) as TextView
        val dialogheader = dialog.findViewById<View>(R.id.dialog_header) as TextView
        if (mode.equals("stop record")) {
            dialogmsg.text = "Do you want to stop the running record ?"
            dialogheader.setText("Stop Record")
        } else if (mode.equals("reset record")) {
            // The reset message differs when the recording comes from a pending file rather than a
            // take in progress.
            if (check_itsfrompendingrecordDialog){
                dialogmsg.text = "Do you want to skip pending record and start again fresh ?"
            }else {
                dialogmsg.text = "Do you want to stop the running record and rerecord ?"
            }
            dialogheader.setText("Reset Record")
        } else if (mode.equals("next pageto_review")) {
            dialogmsg.text = "Are you sure to continue ?"
            dialogheader.setText("Next Step")
        }
        btnyes.setOnClickListener { v -> onCustomDialogConfirm(mode, this, dialog, v) }
        btnno.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }


    private fun setTimerValues() {
        // assigning values after converting to milliseconds
        timeCountInMilliSeconds = (1 * 60 * 1000).toLong()
    }

    /**
     * setProgressBarValues reads the field, not this parameter. The bar is refilled from the
     * stored time, and then the timer counts the parameter down in one-second ticks.
     */
    private fun startCountDownTimer(timeCountInMilliSeconds: Long) {

        setProgressBarValues()



        countDownTimer = object : CountDownTimer(timeCountInMilliSeconds, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                textViewTime!!.text = hmsTimeFormatter(millisUntilFinished)
                // For example, 95400 ms left sets the bar to 95 and stores 95000 as the remaining
                // time, so a later resume starts from 95 seconds.
                progressBarCircle!!.progress = (millisUntilFinished / 1000).toInt()
                rest_counttime=(millisUntilFinished / 1000).toInt()
                this@RecordActivity.timeCountInMilliSeconds=rest_counttime*1000L

            }

            // The time ran out. The recording is stopped and the controls switch to playback with
            // reset and next enabled. The start button is hidden and made unclickable until a
            // reset or restart makes it clickable again.
            override fun onFinish() {

                amrStopRecording()
                pause_record.visibility = View.VISIBLE
                pause_record.visibility = View.GONE
                resume_record.visibility = View.GONE
                start_record.visibility = View.GONE
                stop_record.setEnabled(false)
                stop_record.alpha = 0.5f
                reset_record.setEnabled(true)
                reset_record.alpha = 1.0f
                next_btn.setEnabled(true)
                next_btn.alpha = 1.0f
                play_record.visibility = View.VISIBLE
                stopCountDownTimer()
                textViewTime.setText("02:00")
                setProgressBarValues()
                start_record.setClickable(false)

            }

        }.start()
        countDownTimer!!.start()
    }

    private fun stopCountDownTimer() {
        // Precondition: a timer must have been assigned, or the !! throws. amrStopRecording does
        // not need one, but this call does.
        countDownTimer!!.cancel()
    }

    /**
     * Formats minutes within the hour and seconds within the minute. For example, 119000 ms gives
     * 1 minute and 119 - 60 = 59 seconds, so "01:59". Whole hours are dropped, so 3600000 gives
     * "00:00".
     */
    private fun hmsTimeFormatter(milliSeconds: Long): String {
        return String.format("%02d:%02d",

                // Convert milliseconds to minutes
                TimeUnit.MILLISECONDS.toMinutes(milliSeconds) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliSeconds)),

                // Convert milliseconds to seconds
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)))
    }

    private fun setProgressBarValues() {
        // Maximum and progress are both the stored time in whole seconds, so the bar starts full.
        // For example, 120000 gives 120 out of 120.
        progressBarCircle!!.max = timeCountInMilliSeconds.toInt() / 1000
        progressBarCircle!!.progress = timeCountInMilliSeconds.toInt() / 1000
    }


    /**
     * Handles the codes this activity requests directly. 101 and 102 come from
     * checkForPermission(101) and cover audio and storage. 1111 comes from the permission list
     * dialog. Any refusal shows the permission alert. Other codes, including
     * RC_RECORD_STORAGE_PERM, match no branch here.
     */
    override public fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            101 ->

                // If request is cancelled, the result arrays are empty.
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        if (dialogp != null) {
                            dialogp!!.dismiss()
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()

                    }

                } else {

                    opendialogforpermissionalert(this)
                }
            102 ->

                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        if (dialogp != null) {
                            dialogp!!.dismiss()
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()

                    }

                } else {

                    opendialogforpermissionalert(this)
                }

            1111 ->

                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    if (dialogp != null) {
                        dialogp!!.dismiss()
                    }

                } else {

                    opendialogforpermissionalert(this)
                }
        }
    }

    /**
     * Checks the microphone first, then storage. It requests only the first missing permission and
     * returns false. Storage uses requesCode + 1, so passing 101 yields 101 for audio and 102 for
     * storage, matching the result branches.
     */
    fun checkForPermission(requesCode: Int): Boolean {

        val hasStoragePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val hasrecordpermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO)


        if (hasrecordpermission != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.RECORD_AUDIO), requesCode)
            return false
        }

        if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), requesCode + 1)
            return false
        }
        return true
    }
    /**
     * Called from onCreate and onRestart, so coming back from system settings asks again if the
     * microphone is still not granted.
     */
    fun runTimePermissionCheck() {

        if (!hasRecordAndStoragePermissions()) {
            EasyPermissions.requestPermissions(this, resources.getString(R.string.rationale_record_storage),
                    RC_RECORD_STORAGE_PERM, Manifest.permission.RECORD_AUDIO)
        }
        Log.e("Here", "Permission Checking")
    }

    /**
     * Checks RECORD_AUDIO alone.
     */
    private fun hasRecordAndStoragePermissions(): Boolean {
        return EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Once a permission is permanently denied, the system no longer shows its prompt, so the
        // EasyPermissions settings dialog is shown instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog
                    .Builder(this)
                    .build()
                    .show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onRationaleAccepted(requestCode: Int) {
        TODO("Not yet implemented")
    }

    override fun onRationaleDenied(requestCode: Int) {
        TODO("Not yet implemented")
    }

    override fun onRestart() {
        super.onRestart()
        runTimePermissionCheck()
    }

    /**
     * Picks up choices made on other screens through AppData: a selected place, a chosen business
     * and that business's active functions, which fill the role spinner.
     */
    override fun onResume() {
        super.onResume()
        if (AppData.selectedplace != "") {
            findViewById<TextView>(R.id.loc_tv).setText("" + AppData.selectedplace)
            var mydata: String? = AppData.selectedplace
        }
        // A chosen business locks the tag, dims it to 0.6, makes it bold, removes its icon and
        // shows the edit icon that onEditBusinessClick uses.
        if (AppData.business_name != "") {

            findViewById<ImageView>(R.id.edit_busnstag).visibility = View.VISIBLE
            val business_tag = findViewById<TextView>(R.id.business_tag)
            business_tag.setEnabled(false)
            business_tag.alpha = 0.6f
            business_tag.setTypeface(null, Typeface.BOLD)
            business_tag.text = AppData.business_name
            business_tag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

            // Both lists are rebuilt on each resume, so coming back from another screen does not
            // duplicate entries.
            businessFunctionNames.clear()
            businessFunctionIDs.clear()
            if (AppData.businessFunctionList.size > 0) {
                findViewById<LinearLayout>(R.id.llBusinessRole).visibility = View.VISIBLE
                for (i in AppData.businessFunctionList.indices) {
                    // Only functions with status 1 are offered. A null name or id on such an entry
                    // throws at the !!.
                    if (AppData.businessFunctionList.get(i).status == 1) {
                        val function = AppData.businessFunctionList.get(i).function
                        businessFunctionNames.add(function!!)
                        val id = AppData.businessFunctionList.get(i).id
                        businessFunctionIDs.add(id!!)
                    }
                }


                // When a business has functions but none is active, the role section stays hidden.
                if (businessFunctionNames.size>0) {
                    val functionAdapter = ArrayAdapter(this@RecordActivity,
                            android.R.layout.simple_spinner_item, businessFunctionNames)
                    functionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    findViewById<Spinner>(R.id.spnBusinessRole).setAdapter(functionAdapter)
                    findViewById<Spinner>(R.id.spnBusinessRole).setSelection(selectedFunctionPos)
                }else{
                    findViewById<LinearLayout>(R.id.llBusinessRole).visibility = View.GONE
                }

            } else {
                findViewById<LinearLayout>(R.id.llBusinessRole).visibility = View.GONE
            }


        } else {
            findViewById<LinearLayout>(R.id.llBusinessRole).visibility = View.GONE
        }


        if (AppData.added_by != "") {
            AppData.added_by.equals("admin", ignoreCase = true)
        }
    }


    /**
     * Gathers every field, builds the multipart parts and posts the review. The loader opens first
     * and is closed on each exit path: the duration failure, a missing business, and both network
     * callbacks.
     */
    private fun callCreateReviewApiCall() {
        AppData.openLoader(this)
        var business_id: String = AppData.business_id
        var business_function: String = ""


        try {
            // The spinner position indexes businessFunctionIDs. With no adapter, the position is
            // -1, get throws, and the function falls back to an empty string.
            val position = findViewById<Spinner>(R.id.spnBusinessRole).getSelectedItemPosition()
            business_function = businessFunctionIDs.get(position)
        } catch (e: Exception) {
            e.printStackTrace()
            business_function = ""
        }

        val device_id = AppPreferences.getInstance().getdeviceid()
        val user_id: String
        val userfullname: String
        val user_city: String
        val user_country: String

        // Sender details come from businessOwnerDetailModel first, and that branch also replaces
        // business_id with the owner's first business. Next come the stored user details, with
        // nickname and country and an empty city. With neither, an error is shown and the method
        // continues with empty strings.
        if (AppData.businessOwnerDetailModel != null)
        {
            user_id = AppData.businessOwnerDetailModel!!.userDetails[0].id
            business_id = AppData.businessOwnerDetailModel!!.businessOwnerDetails.get(0).id
            userfullname = AppData.businessOwnerDetailModel!!.userDetails.get(0).fname + " " +
                    AppData.businessOwnerDetailModel!!.userDetails.get(0).lname
            user_city = AppData.businessOwnerDetailModel!!.userDetails.get(0).city
            user_country = AppData.businessOwnerDetailModel!!.userDetails.get(0).country
        }
        else if (AppPreference.getInstance()!!.getUserDetails() != null)
        {
            user_id = AppPreference.getInstance()!!.getUserDetails()!!.userId
            userfullname = AppPreferences.getInstance()!!.get_Nickname()
            user_country = AppPreferences.getInstance()!!.getcountry_name()
            user_city = ""
        }
        else {
            Toasty.error(this, "" + resources.getString(R.string.addpersonalinfo), Toast.LENGTH_LONG).show()
            userfullname = ""
            user_country = ""
            user_city = ""
            user_id = ""
        }
        val user_latitude = AppData.user_latitude
        val user_longtitude = AppData.user_longitude
        var comment_type = review_type
        val rating = findViewById<MaterialRatingBar>(R.id.ratingbar).rating.toString()
        // The comment is escaped here and unescaped when the part is built, so the request carries
        // the text as typed.
        var  msg:String=StringEscapeUtils.escapeJava(findViewById<EditText>(R.id.comments).text.toString())
        var phonenumber:String=""
        phonenumber=findViewById<CountryCodePicker>(R.id.ccp).formattedFullNumber
        Log.e("Contact","Number is >> "+findViewById<CountryCodePicker>(R.id.ccp).formattedFullNumber)


        // The recording is sent under the part name "file_name", using the file name taken from
        // the saved path.
        var uri= Uri.parse(AppData.record_filepath)
        val file = File(uri.path)

        val reqFile = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val fileUpload = MultipartBody.Part.createFormData("file_name", file.name, reqFile)
        val retriever = MediaMetadataRetriever()
        // The duration in milliseconds is read from the file's metadata. For example, "95400"
        // becomes 95400 and is sent as record_length. If the metadata cannot be read, the method
        // closes the loader, shows an error and returns before any request; the retriever is
        // always released.
        val timeInmillisec = try {
            retriever.setDataSource(this, uri)
            val time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            Integer.parseInt(time)
        } catch (e: Exception) {
            e.printStackTrace()
            AppData.closeLoader(this)
            Toasty.error(this, "" + resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()
            return
        } finally {
            retriever.release()
        }


        val record_length = "" + timeInmillisec
        val imageMultiPartBodyList = ArrayList<MultipartBody.Part>()
        // Attachments come from the global checked list, not from attachfile_arr, and are named
        // review_attachments[0], review_attachments[1] and so on, in list order.
        if (AppData.attachfilechecked_arr.size >= 1) {

            for (i in 0 until AppData.attachfilechecked_arr.size) {
                var uri= Uri.parse(AppData.attachfilechecked_arr.get(i))
                val file = File(uri.path)

                val reqFile = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
                val fileToUpload = MultipartBody.Part.createFormData("review_attachments["+i+"]", file.name, reqFile)
                imageMultiPartBodyList.add(fileToUpload)

            }
        }


        // Without a business id there is no request, only an error.
        if (business_id != ""){

            // Arguments are positional, so their order must match createUserReview's parameters.
            // The language and country ids come from AppPreference, where setlanguage and
            // setCountry store defaults if none were chosen.
            AppData.mApiService.createUserReview(
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), NetworkConstants.check_token),
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), device_id),
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), user_id),
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), business_id),
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), StringEscapeUtils.unescapeJava(userfullname)),
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), user_city),
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), user_country),
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), user_latitude),
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), user_longtitude),
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), comment_type.lowercase()),
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), rating),
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), StringEscapeUtils.unescapeJava(msg)),
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), "app"),
                    fileUpload,
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), record_length),
                    imageMultiPartBodyList,
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), AppPreference.getInstance()!!.getlanguage()!!.langId.toString()),
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), AppPreference.getInstance()!!.getCountry()!!.countryId.toString()),
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), AppPreference.getInstance()?.getUserDetails()?.apiToken.toString()),
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), business_function),
                    RequestBody.create("multipart/form-data".toMediaTypeOrNull(), phonenumber)
            )
                    .enqueue(object : Callback<BusinessReviewsModel> {
                        override fun onResponse(
                                call: Call<BusinessReviewsModel>,
                                response: Response<BusinessReviewsModel>
                        ) {
                            val activity = this@RecordActivity
                            AppData.closeLoader(activity)
                            val successful = response.isSuccessful
                            AppData.closeLoader(activity)
                            // Success with success == 1 opens ReviewPostStatus with the business
                            // label and the type, then finishes this screen. A success with any
                            // other value shows the server's msg. A non-2xx reply shows a generic
                            // error.
                            if (successful) {
                                Log.e("Response", response.toString())
                                val articles = response.body()!!

                                Log.e("Response", "Full Response" + Gson().toJson(articles))

                                val success = articles.success
                                if (success != null && success == 1) {
                                    var intent = Intent(activity, ReviewPostStatus::class.java);
                                    intent.putExtra("business", activity.findViewById<TextView>(R.id.business_tag).text.toString())
                                    intent.putExtra("service", comment_type)

                                    activity.startActivity(intent)


                                    activity.finish()

                                } else {

                                    Toasty.error(activity, "" + articles.msg, Toast.LENGTH_SHORT, true)
                                            .show()


                                }


                            } else {
                                Toasty.error(activity, "" + activity.resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()

                            }
                            AppData.closeLoader(activity)
                        }

                        // A network failure closes the loader and shows the generic error.
                        override fun onFailure(call: Call<BusinessReviewsModel>, t: Throwable) {
                            AppData.closeLoader(this@RecordActivity)
                            Toasty.error(this@RecordActivity, "" + resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()
                            if (t is NoConnectivityException) {
                                t.printStackTrace()
                            }
                        }
                    })
        }
        else {
            AppData.closeLoader(this)
            Toasty.error(this, "" + resources.getString(R.string.plzaddrightbusiness), Toast.LENGTH_LONG).show()

        }
    }

    /**
     * Checks in order and stops at the first failure: a recording path exists, review mode has a
     * nonzero rating (the bar reports "0.0" when empty), the business tag has text, and some
     * sender identity is available. After onEditBusinessClick, the tag shows the add-business
     * label, which is not empty, so a missing business is caught later by the business_id check.
     */
    private fun validateField(): Boolean {
        if (AppData.record_filepath == null) {
            Toasty.error(this, "" + resources.getString(R.string.recordempty), Toast.LENGTH_SHORT, true).show()
            showWarningDialogForRecord(resources.getString(R.string.recordempty_review))
            return false
        }
        if (review_type.equals("review", ignoreCase = true)
                && findViewById<MaterialRatingBar>(R.id.ratingbar).rating.toString().equals("0.0")) {
            Toasty.error(this, "" + resources.getString(R.string.ratingbarblank), Toast.LENGTH_SHORT, true).show()
            return false
        }
        if (findViewById<TextView>(R.id.business_tag).text.toString().equals("")) {
            Toasty.error(this, "" + resources.getString(R.string.businessblank), Toast.LENGTH_SHORT, true).show()
            return false
        }
        if (AppPreference.getInstance()!!.getUserDetails() == null && AppData.businessOwnerDetailModel == null) {
            Toasty.error(this, "" + resources.getString(R.string.addpersonalinfo), Toast.LENGTH_LONG).show()
            return false
        }
        if (AppData.personalModel == null) {
            AppData.businessOwnerDetailModel
        }
        return true
    }

    /**
     * For a "content" scheme it returns an empty string. Otherwise it uses the extension,
     * lowercased: "a.PDF" gives "pdf", which maps to "application/pdf". An unknown extension shows
     * an error toast and returns Unit's string form, "kotlin.Unit". An exception returns null.
     */
    fun getFileMimeType(uri: Uri): String? {
        try {
            uri.scheme
            if (uri.scheme.equals("content")) {
                contentResolver.getType(uri)
                return ""
            }
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            var mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase())
            if (mimeType == null) {
                Toasty.error(this, "" + resources.getString(R.string.badformat), Toast.LENGTH_SHORT, true).show()
                mimeType = Unit.toString()
            }
            return mimeType
        } catch (e: Exception) {
            Toasty.error(this, "" + resources.getString(R.string.badformat), Toast.LENGTH_SHORT, true).show()
            return null
        }
    }

    /**
     * Draws the saved country's flag. With none saved, it draws a default flag and saves a default
     * CountryList entry, so later reads, including the upload's countryId, find a value.
     */
    private fun setCountry() {
        if (AppPreference.getInstance()!!.getCountry() != null) {
            Glide.with(this).load(AppPreference.getInstance()!!.getCountry()!!.countryFlag).into(country_img)
        } else {
            Glide.with(this).load("https://cdn.example/upload/country_flag/india_flag.jpg")
                    .into(country_img)
            val countryList = CountryList()
            countryList.countryId = "82"
            countryList.countryFlag = "https://cdn.example/upload/country_flag/india_flag.jpg"
            AppPreference.getInstance()!!.saveCountry(countryList)
        }
    }

    /**
     * Paints the language badge as an oval filled and outlined with the saved colour. Stored hex
     * is prefixed with "#", so "0000fa" becomes "#0000fa". With no saved language, it applies and
     * saves an "EN" default. A malformed hex string makes Color.parseColor throw.
     */
    fun setlanguage() {
        if (AppPreference.getInstance()!!.getlanguage() != null) {
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.OVAL
            drawable.setColor(Color.parseColor("#" + AppPreference.getInstance()!!.getlanguage()!!.colorCodeHex))
            drawable.setStroke(3, Color.parseColor("#" + AppPreference.getInstance()!!.getlanguage()!!.colorCodeHex))
            lang_img.setBackgroundDrawable(drawable)
            lang_img.text = AppPreference.getInstance()!!.getlanguage()!!.langCode
            lang_img.setTextColor(Color.parseColor("#" + AppPreference.getInstance()!!.getlanguage()!!.langForegroundcolor))
        } else {
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.OVAL
            drawable.setColor(Color.parseColor("#0000fa"))
            drawable.setStroke(3, Color.parseColor("#0000fa"))
            lang_img.setBackgroundDrawable(drawable)
            lang_img.text = "EN"
            lang_img.setTextColor(Color.parseColor("#FFFFFF"))
            val languageList = LanguageList()
            languageList.colorCodeHex = "0000fa"
            languageList.langForegroundcolor = "FFFFFF"
            languageList.langId = "63"
            languageList.langCode = "EN"
            AppPreference.getInstance()!!.savelanguage(languageList)
        }
    }



    fun showError(message: String) {
        Toasty.error(this, "" + message, Toast.LENGTH_SHORT, true).show()
    }






    @Override
    override fun onDestroy() {
        super.onDestroy()
        // Closing the screen stops an active recording. amrStopRecording still applies its
        // pending-flag and saved-path checks first.
        amrStopRecording()




    }

    override fun onPause() {
        super.onPause()
    }



    /**
     * Called by the attachment adapter. Only qty affects the label: 1 gives "1 File attached", 3
     * gives "3 Files attached" and 0 gives "No Attachments". The other arguments are only logged.
     */
    override fun onDataChange(qty: Int, position: Int,mimetype:String,status:String) {
        Log.e("status", "status >>  "+status)
        Log.e("mimetype", "mimetype >>  "+mimetype)
        Log.e("position", "position >>  "+position)
        Log.e("qty", "qty >>  "+qty)
        val attachment_txt = findViewById<TextView>(R.id.attachment_txt)
        if (qty != 0) {
            if (qty == 1) {
                attachment_txt.text = qty.toString() + " File attached"
            } else {
                attachment_txt.text = qty.toString() + " Files attached"
            }
        } else {
            attachment_txt.text = "No Attachments"
        }



    }

    /**
     * Applies the saved or default language and country, then sets the starting controls: reset,
     * next and stop disabled at 0.4 alpha, and pause, resume and play hidden.
     */
    private fun initCode() {

        setlanguage()
        setCountry()


        reset_record.setEnabled(false)
        reset_record.alpha = 0.4f
        next_btn.setEnabled(false)
        next_btn.alpha = 0.4f

        pause_record.visibility = View.VISIBLE
        pause_record.visibility = View.GONE
        stop_record.setEnabled(false)
        stop_record.alpha = 0.4f
        resume_record.visibility = View.GONE
        play_record.visibility = View.GONE

    }

    override fun onStart() {
        super.onStart()
    }


    /**
     * POSTs the token and device id as form fields and passes the reply to onUserProfileResponse.
     * Volley delivers that reply on the main thread, after initViews has bound tv_user_name.
     * Errors are ignored.
     */
    private fun callVolleyGetUserProfile() {
        val stringRequest = object : StringRequest(Request.Method.POST,
                NetworkUtility.get_my_profile,
                com.android.volley.Response.Listener<String> { response -> onUserProfileResponse(this@RecordActivity, response) },
                com.android.volley.Response.ErrorListener { }) {
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["check_token"] = NetworkConstants.check_token
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                return params
            }
        }

        val queue = RequestHelpers.queue(this)
        queue.add(stringRequest)
    }



}

/*
 * Runs the home screen: it builds the header menu, bottom bar and floating action buttons, sends
 * users without a stored id to login, and routes the launch intent (extras, a data URI or the
 * stored landing page) to a fragment in ll_main or ll_main_extra. onCreate must call findView
 * first, since later steps dereference its view fields with !! and findView also seeds the menu
 * list and queues the profile request. Volley posts the address that MyLocation geocodes into the
 * city, state, country and postalpin fields. Playback runs in MusicService, bound in onStart and
 * unbound in onStop.
 */
package com.torvavo.justori

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.adapters.MenuListAdapter
import com.torvavo.justori.adapters.MenuListCheckBoxAdapter
import com.torvavo.justori.adapters.MenuListSwapAdapter
import com.torvavo.justori.fragments.FragmentLibrary
import com.torvavo.justori.fragments.FragmentLounge
import com.torvavo.justori.fragments.FragmentStudio
import com.torvavo.justori.fragments.SingleStoryFragment
import com.torvavo.justori.fragments.UserProfileFragment
import com.torvavo.justori.fullscreenplayer.FullScreenPlayerActivity
import com.torvavo.justori.jalvevioSection.activities.JustellActivity
import com.torvavo.justori.jalvevioSection.activities.RecordActivity
import com.torvavo.justori.jalvevioSection.data.AppPreference
import com.torvavo.justori.jalvevioSection.fragments.AllReviewsFragment
import com.torvavo.justori.jalvevioSection.model.userdetails.UserdetailsById
import com.torvavo.justori.jalvevioSection.network.APIService
import com.torvavo.justori.jalvevioSection.network.NetworkConstants
import com.torvavo.justori.model.MenuListModel
import com.torvavo.justori.models.podcast.PlayStorySectionListModel
import com.torvavo.justori.service.MusicService
import com.torvavo.justori.service.RecordProcessingService
import com.torvavo.justori.util.SecurePreferences
import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NoConnectionError
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import de.hdodenhof.circleimageview.CircleImageView
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import kotlin.math.cos
import kotlin.math.sin
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback

/**
 * Most view fields below start null and are filled by findView, so any method that uses them with
 * !! has to run after onCreate has called it.
 */
class MainActivity : JustellActivity() {
    /**
     * Created in onCreate and registered in onResume for the registrationComplete and
     * pushNotification actions; onResume dereferences it with !!, so it must exist before the
     * first resume.
     */
    private var mRegistrationBroadcastReceiver: BroadcastReceiver? = null
    var songName: TextView? = null
    var imgLibrary: ImageView? = null
    var imgLounge: ImageView? = null
    var imgAutoStream: ImageView? = null
    var imgFilter: ImageView? = null
    var dl: DrawerLayout? = null
    var iv_drawer: ImageView? = null
    var img_filter: ImageView? = null
    var system_srch: ImageView? = null
    var iv_back: ImageView? = null
    var ll_main: FrameLayout? = null
    @JvmField
    var search_txt_lay: LinearLayout? = null
    @JvmField
    var search_txt: TextView? = null
    var img_logo: ImageView? = null
    var txt_noti_count: TextView? = null
    var noticount_lay: FrameLayout? = null
    var ll_library: LinearLayout? = null
    var ll_my_area: RelativeLayout? = null
    var ll_lounge: LinearLayout? = null
    var ll_voice_note: LinearLayout? = null
    var fabStudio: FloatingActionButton? = null
    var ll_footer: LinearLayout? = null
    var ll_header: LinearLayout? = null
    var fmMain: FrameLayout? = null
    /**
     * Keyed by view id. SparseArray keeps its keys sorted, so valueAt(i) walks the three buttons
     * in ascending resource id order, not in the order findView puts them in, and that order
     * decides which button stays at rest and which moves furthest when showActionButtons fans them
     * out.
     */
    private var voiceNoteButtonsLayout: SparseArray<RelativeLayout>? = null
    /**
     * True while the voice note buttons are fanned out; hideActionMenuButtons reads it so it does
     * not hide the shared fmMain overlay while these buttons are still open.
     */
    private var displayingCreateVoiceNoteOptions = false
    private var menuListButtonsLayout: SparseArray<RelativeLayout>? = null
    /**
     * The same kind of flag for the two header menu buttons; hideActionButtons reads it before
     * hiding fmMain, and clickOnSettings toggles on it.
     */
    private var displayingCreateMenuOptions = false
    /**
     * Filled by MyLocation from the first geocoded address and sent by UpdateUserProfileLocation;
     * both places turn null into an empty string, so the request body never carries the text null.
     */
    var city: String? = ""
    var country: String? = ""
    var state: String? = ""
    var postalpin: String? = ""
    var vw_footer_third: View? = null
    var vw_footer_second: View? = null
    /**
     * The permission alert built by opendialogforpermissionalert; runTimePermissionCheck and a
     * full grant in onRequestPermissionsResult dismiss it when it exists.
     */
    var dialogp: Dialog? = null
    var device_id: String? = null
    /**
     * Created in onCreate; when creation throws it stays null, and every guest check in this class
     * then treats the user as not a guest.
     */
    var preferences: SecurePreferences? = null
    var imgMyArea: CircleImageView? = null
    var short_name_menu: TextView? = null
    var ll_auto_stream: LinearLayout? = null
    var ll_studio: LinearLayout? = null
    var ll_filter: LinearLayout? = null
    var vw_footer_first: View? = null
    /**
     * Rows for the MyPermission adapter; openCustomPermissionDialog fills it before setting the
     * adapter, which reads it with !!.
     */
    var perlistarr: ArrayList<String>? = null
    var at_alarm_dialog: Dialog? = null
    var at_expire_dialog: Dialog? = null
    var at_list_dialog: Dialog? = null
    var no_txt_autostream: TextView? = null
    var autostream_list: ListView? = null
    var touchHelper: ItemTouchHelper? = null
    var llMenuItem: LinearLayout? = null
    var rlCategoryHeaderMenu: RecyclerView? = null
    var ivMore: ImageView? = null
    /**
     * The story last handed to playMusicAsPlaylistInForegroundService; it is stored together with
     * playlist.
     */
    @JvmField
    var nowPlaying: PlayStorySectionListModel? = null
    /**
     * Set together with nowPlaying; tapping the mini player sends this list to the full-screen
     * player as JSON.
     */
    var playlist: ArrayList<PlayStorySectionListModel>? = null

    private var mAdapter: MenuListAdapter? = null
    private var mSwapAdapter: MenuListSwapAdapter? = null
    private var mCheckAdapter: MenuListCheckBoxAdapter? = null
    /**
     * Cleared in onStop right after unbindService.
     */
    @JvmField
    var mBound = false

    // MediaPlayer Config...
    var miniPlayerContainer: ConstraintLayout? = null
    var player: ExoPlayer? = null
    @JvmField
    var isPlaying: Boolean = false
    @JvmField
    var myBoundService: MusicService? = null
    private var playWhenReady = true
    private var currentWindow = 0
    var ivClose: ImageView? = null
    var currentSongPb: ProgressBar? = null
    var headerMainCategoryLay: LinearLayout? = null
    var shapeableImageView3: ShapeableImageView? = null
    /**
     * Created on first use by one of the requests below; onDestroy stops the queue only when it
     * was created, so an activity that never sent a request does not build a queue just to stop
     * it.
     */
    private val requestQueueLazy = lazy { Volley.newRequestQueue(this@MainActivity) }

    // The bound service feeds the mini player through the observers that MainServiceConnection
    // registers.
    private val serviceConnection = MainServiceConnection(this)

    private val connection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as MusicService.LocalBinder
            myBoundService = binder.getService()
            mBound = true
            player = myBoundService!!.createExoPlayerInstance()
            player!!.playWhenReady = playWhenReady
            player!!.addListener(object : Player.Listener {
                override fun onIsLoadingChanged(isLoading: Boolean) {
                    currentSongPb!!.isIndeterminate = isLoading
                }

                override fun onPlaybackStateChanged(state: Int) {
                    when (state) {
                        Player.STATE_IDLE, Player.STATE_BUFFERING -> {
                            currentSongPb!!.isIndeterminate = true
                        }
                        Player.STATE_READY -> {
                            currentSongPb!!.isIndeterminate = false
                        }
                        Player.STATE_ENDED -> {
                            val position = (player!!.contentPosition / 1000).toInt() // position in seconds
                            if (position <= 10) {
                                if (nowPlaying != null) playMusicAsPlaylistInForegroundService(
                                    nowPlaying!!,
                                    playlist!!
                                )
                            } else {
                                currentSongPb!!.isIndeterminate = false
                            }
                        }
                    }
                    Log.e("MainActivity", "onPlaybackStateChanged.state[" + state + "]")
                }
            })
            if (player != null) {
                isPlaying = true
            }
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            mBound = false
        }
    }

    /**
     * Lets a fragment take over the back key; onBackPressed calls doBack instead of the default
     * behaviour while one is set.
     */
    interface OnBackPressedListenerLocal {
        fun doBack()
    }

    /**
     * Set through setOnBackPressedListener and reset to null in onDestroy.
     */
    var onBackPressedListenerLocal: OnBackPressedListenerLocal? = null

    /**
     * Moves a button by distance pixels along angle degrees from the positive x axis, with y
     * growing downward on screen. Example: angle -90 and distance 100 give cos ≈ 0 and sin = -1,
     * so the button slides to (0, -100), straight up. Translations are absolute offsets from the
     * laid-out position, so distance 0 returns a button to where it was laid out. With hide set,
     * the button turns GONE only after the animation ends.
     */
    private fun animateOut(button: RelativeLayout, angle: Float, distance: Float, hide: Boolean) {
        val radianAngle = Math.toRadians(angle.toDouble())
        val translateX = (distance * cos(radianAngle)).toFloat()
        val translateY = (distance * sin(radianAngle)).toFloat()
        val prop = button.animate().translationX(translateX).translationY(translateY)
        if (hide) {
            prop.withEndAction {
                button.visibility = View.GONE
            }
        }
        prop.start()
    }

    /**
     * Decodes standard Base64 and reads the bytes as UTF-8. Only UnsupportedEncodingException is
     * caught; malformed input makes Base64.decode throw IllegalArgumentException, which reaches
     * the caller's catch instead.
     */
    private fun decodeBase64(story_id: String): String {
        return try {
            String(
                Base64.decode(story_id, Base64.DEFAULT),
                Charset.forName("UTF-8")
            )
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        }
    }


    /**
     * Binds the view fields, builds the horizontal header menu from the stored list and lastly
     * queues the profile request whose reply fills the my area avatar.
     */
    private fun findView() {
        img_filter = findViewById(R.id.img_filter)
        dl = findViewById(R.id.dl)
        iv_drawer = findViewById(R.id.iv_drawer)
        ll_main = findViewById(R.id.ll_main)
        ll_library = findViewById(R.id.ll_library)
        ll_lounge = findViewById(R.id.ll_lounge)
        ll_voice_note = findViewById(R.id.ll_voice_note)
        ll_footer = findViewById(R.id.ll_footer)
        ll_header = findViewById(R.id.ll_main_header)
        system_srch = findViewById(R.id.system_srch)
        img_logo = findViewById(R.id.img_logo)
        search_txt = findViewById(R.id.search_txt)
        search_txt_lay = findViewById(R.id.search_txt_lay)
        iv_back = findViewById(R.id.iv_back)
        noticount_lay = findViewById(R.id.noticount_lay)
        txt_noti_count = findViewById(R.id.txt_noti_count)
        fmMain = findViewById(R.id.ll_main_background)

        // Capacity 3 matches the three voice note buttons put in below; their ids become the keys,
        // and the animation code reads the buttons back with valueAt.
        voiceNoteButtonsLayout = SparseArray(3)
        voiceNoteButtonsLayout?.put(
            R.id.voiceNoteLayout,
            findViewById<RelativeLayout>(R.id.voiceNoteLayout)
        )
        voiceNoteButtonsLayout?.put(
            R.id.reviewLayout,
            findViewById<RelativeLayout>(R.id.reviewLayout)
        )
        voiceNoteButtonsLayout?.put(
            R.id.storyLayout,
            findViewById<RelativeLayout>(R.id.storyLayout)
        )

        // The two header settings buttons, fanned out by showActionMenuButtons and pulled back by
        // hideActionMenuButtons.
        menuListButtonsLayout = SparseArray(2)
        menuListButtonsLayout?.put(
            R.id.arrangeMenuLayout,
            findViewById<RelativeLayout>(R.id.arrangeMenuLayout)
        )
        menuListButtonsLayout?.put(
            R.id.checkedMenuLayout,
            findViewById<RelativeLayout>(R.id.checkedMenuLayout)
        )

        imgLibrary = findViewById(R.id.img_library)
        imgLounge = findViewById(R.id.img_lounge)
        imgFilter = findViewById(R.id.img_filter_bottom)
        imgMyArea = findViewById(R.id.img_my_area)
        imgAutoStream = findViewById(R.id.img_auto_stream)
        ll_auto_stream = findViewById(R.id.ll_auto_stream)
        ll_filter = findViewById(R.id.ll_filter)
        ll_my_area = findViewById(R.id.ll_my_area)
        fabStudio = findViewById(R.id.fab_studio)
        short_name_menu = findViewById(R.id.short_name_menu)
        llMenuItem = findViewById(R.id.llMenuItem)
        headerMainCategoryLay = findViewById(R.id.headerMainCategoryLay)
        rlCategoryHeaderMenu = findViewById(R.id.rlCategoryHeaderMenu)


        miniPlayerContainer = findViewById(R.id.mini_player_container)
        ivMore = findViewById(R.id.iv_more)
        ivClose = findViewById(R.id.iv_close)
        currentSongPb = findViewById(R.id.current_song_pb)
        shapeableImageView3 = findViewById(R.id.shapeableImageView3)
        songName = findViewById(R.id.songName)

        val localMenuList = ArrayList<MenuListModel>()

        try {
            // A null stored list falls back to a new empty one, so the seeding branch below runs
            // for both null and empty.
            val globalMenuList = AppPreferences.getInstance().globalMenuList ?: ArrayList()
            // A missing or empty stored menu is seeded with the three default entries and written
            // back, so the header always has items.
            if (globalMenuList.size < 1) {
                val menuListModel1 = MenuListModel()
                val menuListModel2 = MenuListModel()
                val menuListModel3 = MenuListModel()

                menuListModel1.name = resources.getString(R.string.allReviews)
                menuListModel2.name = resources.getString(R.string.myrequest_myquery)
                menuListModel3.name = resources.getString(R.string.myReview)
                globalMenuList.add(menuListModel1)
                globalMenuList.add(menuListModel2)
                globalMenuList.add(menuListModel3)
                // A business owner (a stored business plan) also gets the JalveVio inbox.
                if (AppPreferences.getInstance().get_Business().isNotEmpty()) {
                    val menuListModel4 = MenuListModel()
                    menuListModel4.name = "JalveVio"
                    globalMenuList.add(menuListModel4)
                }

                // Both the committed and the temp list get the seeded entries, so the arrange and
                // check dialogs start from the same entries the header shows.
                AppPreferences.getInstance().globalMenuList = (globalMenuList)
                AppPreferences.getInstance().tempGlobalMenuList = (globalMenuList)
            }

            // The last argument is the selected position handed to the adapter; refreshPrefAdapter
            // builds the same adapter with a caller-given position instead of -1.
            mAdapter = MenuListAdapter(
                this@MainActivity,
                AppPreferences.getInstance().globalMenuList,
                llMenuItem,
                -1
            )
            val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            rlCategoryHeaderMenu?.layoutManager = mLayoutManager
            rlCategoryHeaderMenu?.adapter = mAdapter
            rlCategoryHeaderMenu?.isNestedScrollingEnabled = false

        } catch (e: Exception) {
            // Any exception while reading or seeding the stored menu lands here: both stored lists
            // are overwritten with the three default entries, without the JalveVio entry, and the
            // header is built from them the same way as above.
            e.printStackTrace()
            localMenuList.clear()

            val menuListModel1 = MenuListModel()
            val menuListModel2 = MenuListModel()
            val menuListModel3 = MenuListModel()
            menuListModel1.name = resources.getString(R.string.allReviews)
            menuListModel2.name = resources.getString(R.string.myrequest_myquery)
            menuListModel3.name = resources.getString(R.string.myReview)
            localMenuList.add(menuListModel1)
            localMenuList.add(menuListModel2)
            localMenuList.add(menuListModel3)
            AppPreferences.getInstance().globalMenuList = (localMenuList)
            AppPreferences.getInstance().tempGlobalMenuList = (localMenuList)

            mAdapter = MenuListAdapter(
                this@MainActivity,
                AppPreferences.getInstance().globalMenuList,
                llMenuItem,
                -1
            )
            val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            rlCategoryHeaderMenu?.layoutManager = mLayoutManager
            rlCategoryHeaderMenu?.adapter = mAdapter
            rlCategoryHeaderMenu?.isNestedScrollingEnabled = false
        }

        // Queued last and answered later, so the business plan its reply saves cannot change the
        // menu already seeded above; it only counts the next time the stored list is empty.
        callVolleyGetUserProfile()

    }

    /**
     * Posts the geocoded address to update_user_profile together with the usual user, token,
     * version, platform, language and device fields; MyLocation calls it from onPostExecute after
     * each run.
     */
    private fun UpdateUserProfileLocation() {
        val get_user_profile_req = object : StringRequest(
            Method.POST, NetworkUtility.update_user_profile,
            Response.Listener { response: String? ->
                val jobj: JSONObject
                try {
                    jobj = JSONObject(response)
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                    return@Listener
                }
                try {
                    // A response with success "0" and blocked "Y" marks the user as blocked, opens
                    // login and then clears stored preferences. With success "1", any blocked
                    // value other than "N" does the same.
                    if (jobj.getString("success") == "0") {
                        if (jobj.getString("blocked") == "Y") {
                            AppData.blocked = true
                            val iintent =
                                Intent(this@MainActivity, LoginActivity::class.java)
                            startActivity(iintent)
                            finish()
                            AppPreferences.getInstance().clearAppPrefernces()
                        }
                    }
                    if (jobj.getString("success") == "1") {
                        if (jobj.getString("blocked") != "N") {
                            AppData.blocked = true
                            val iintent =
                                Intent(this@MainActivity, LoginActivity::class.java)
                            startActivity(iintent)
                            finish()
                            AppPreferences.getInstance().clearAppPrefernces()
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                val message: String
                // Timeouts and missing connections get the no-internet message; every other Volley
                // error, including server error codes, gets the server error message.
                message = if (error is TimeoutError || error is NoConnectionError) {
                    resources.getString(R.string.nointernetmsg)
                } else {
                    resources.getString(R.string.servererrormsg)
                }
                Toast.makeText(this@MainActivity, message, Toast.LENGTH_LONG).show()
            }) {
            // Volley calls getParams when it builds the form body, so the location fields are read
            // at send time, after MyLocation has written them.
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["user_id"] =
                    AppPreferences.getInstance().getuser_id()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] =
                    AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] =
                    AppPreferences.getInstance().getlangcode()
                params["device_id"] =
                    AppPreferences.getInstance().getdeviceid()
                // Geocoder fields can come back null; these checks also write the empty string
                // back into the fields themselves.
                if (city == null) {
                    city = ""
                }
                if (state == null) {
                    state = ""
                }
                if (country == null) {
                    country = ""
                }
                if (postalpin == null) {
                    postalpin = ""
                }
                params["city"] = city.toString()
                params["state"] = state.toString()
                params["country"] = country.toString()
                params["postal_code"] = postalpin.toString()
                return params
            }
        }
        // Timeout from NetworkUtility.timeouttime, one retry and the default backoff multiplier,
        // so a slow server is tried at most twice.
        get_user_profile_req.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime, 1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        val queue = requestQueueLazy.value
        queue.add(get_user_profile_req)
    }

    /**
     * Fetches the signed-in user's profile; the companion's onUserProfileResponse handles the
     * reply, and errors are only logged, so a failed call leaves the my area circle as the layout
     * shows it.
     */
    private fun callVolleyGetUserProfile() {
        val get_user_profile_req = object : StringRequest(
            Method.POST, NetworkUtility.get_my_profile,
            Response.Listener { response: String? -> onUserProfileResponse(this@MainActivity, response) },
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError) {
                    error.printStackTrace()
                }
            }) {
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["user_id"] = AppPreferences.getInstance().getuser_id()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                return params
            }
        }

        // Adding request to request queue
        val queue = requestQueueLazy.value
        queue.add(get_user_profile_req)
    }

    /**
     * Shows the library: highlights its icon, shows the category header and puts FragmentLibrary
     * in ll_main under the tag key2. A failure inside the try is only logged, and the replace
     * after the header is shown runs in any case.
     */
    private fun startupFragmentCall() {
        selectedMenu(0)
        try {
            selectedMenu(0)
            supportFragmentManager.beginTransaction()
                .replace(R.id.ll_main, FragmentLibrary(), "key2").commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showOrHideHeaderCategory(true)
        supportFragmentManager.beginTransaction()
            .replace(R.id.ll_main, FragmentLibrary(), "key2").commit()
    }

    /**
     * Opens FragmentStudio in ll_main with the frag argument draft; the draft, published and
     * businessPublish launch branches in onCreate all land here, so the studio receives draft for
     * each of them.
     */
    private fun intentFragmentCall() {
        selectedMenu(1)
        val args = Bundle()
        args.putString("frag", "draft")
        args.putString("frag", "draft")
        args.putString("frag", "draft")
        val frag: Fragment = FragmentStudio()
        frag.arguments = args
        supportFragmentManager.beginTransaction().replace(R.id.ll_main, frag, "key2").commit()
    }

    /**
     * Asks for the unread notification count and drives the badge on the bell.
     */
    private fun getnoticount() {
        val get_noticount_req = object : StringRequest(
            Method.POST, NetworkUtility.get_my_notifications_count,
            object : Response.Listener<String> {
                override fun onResponse(response: String?) {
                    try {
                        val jobj = JSONObject(response)
                        // Only a success of 1 touches the badge; any other reply leaves it as it
                        // was. A count of "5" shows the badge with 5, while "" or "0" hides it.
                        if (jobj.optString("success") == "1") {
                            val count = jobj.optString("count")
                            if (count != "" && count != "0") {
                                noticount_lay!!.visibility = View.VISIBLE
                                txt_noti_count!!.text = count
                            } else {
                                noticount_lay!!.visibility = View.GONE
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            },
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError) {
                    error.printStackTrace()
                }
            }) {
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["user_id"] = AppPreferences.getInstance().getuser_id()
                params["check_token"] = NetworkUtility.check_token
                params["app_version"] = AppPreferences.getInstance().getappversion()
                params["platform"] = NetworkUtility.platform
                params["lang_code"] = AppPreferences.getInstance().getlangcode()
                params["device_id"] = AppPreferences.getInstance().getdeviceid()
                return params
            }
        }

        get_noticount_req.retryPolicy = DefaultRetryPolicy(
            NetworkUtility.timeouttime, 1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        // Adding request to request queue
        val queue = requestQueueLazy.value
        queue.add(get_noticount_req)
    }

    /**
     * Explains the seven permission rows and, on Done, asks for the same four permissions as
     * runTimePermissionCheck with the same request code 1111, so the answer is handled by the same
     * branch of onRequestPermissionsResult.
     */
    private fun openCustomPermissionDialog() {
        perlistarr = ArrayList()
        perlistarr?.add(resources.getString(R.string.perml1))
        perlistarr?.add(resources.getString(R.string.perml2))
        perlistarr?.add(resources.getString(R.string.perml3))
        perlistarr?.add(resources.getString(R.string.perml4))
        perlistarr?.add(resources.getString(R.string.perml5))
        perlistarr?.add(resources.getString(R.string.perml6))
        perlistarr?.add(resources.getString(R.string.perml7))

        val dialog = Dialog(this)
        dialog.window?.setLayout(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        dialog.setContentView(R.layout.permission_layout)
        val btndone = dialog.findViewById<Button>(R.id.done)
        val perlist = dialog.findViewById<ListView>(R.id.perlist)
        val availmt = MyPermission()
        perlist.adapter = availmt
        // Not cancelable, so Done is the only way out, and it always leads to the system
        // permission request.
        dialog.setCancelable(false)
        btndone.text = "Done"
        btndone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                ActivityCompat.requestPermissions(
                    this@MainActivity,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    1111
                )
            }
        })
        dialog.show()
    }

    /**
     * List adapter over perlistarr; only the row text is used, and getItem and getItemId return
     * placeholders.
     */
    inner class MyPermission : BaseAdapter() {
        override fun getCount(): Int {
            return perlistarr!!.size
        }

        override fun getItem(arg0: Int): Any? {
            return null
        }

        override fun getItemId(arg0: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val inflate = this@MainActivity.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Each call inflates a fresh permission_list_row and sets its tit text to the entry at
            // position.
            val myView = inflate.inflate(R.layout.permission_list_row, null)
            val titleTV = myView.findViewById<TextView>(R.id.tit)
            titleTV.text = perlistarr!![position]

            return myView
        }
    }

    /**
     * Checks the two storage and two location permissions and, when any is missing, either
     * requests them straight away or explains them first.
     */
    fun runTimePermissionCheck() {
        val writeExternalPermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val readExternalPermission = ContextCompat
            .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val fineLoc =
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        val coarseLoc =
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when all four
        // are granted. Example: three granted and one denied add up to -1 and take the else
        // branch.
        if (writeExternalPermission + readExternalPermission + fineLoc + coarseLoc == 0) {
            Log.e("Here", "From Runtime Permission Given")
        } else {
            // When no rationale is due for any of the four, the code skips the explanation dialog
            // and requests the permissions directly.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                &&
                !ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                &&
                !ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                &&
                !ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                // An alert left from an earlier refusal is closed before the system dialog
                // appears.
                if (dialogp != null) dialogp!!.dismiss()
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    1111
                )
            } else {
                // At least one permission has a rationale due, so the custom dialog lists the
                // seven rows first and requests from its Done button.
                Log.e("Here", "From Runtime Permission Check")
                openCustomPermissionDialog()
            }
        }
    }

    private fun checkPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            val readPermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            val writePermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                val intent = Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                intent.addCategory("android.intent.category.DEFAULT")
                intent.data = Uri.parse(String.format("package:%s", applicationContext.packageName))
                startActivityForResult(intent, 2296)
            } catch (e: Exception) {
                val intent = Intent()
                intent.action = "android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"
                startActivityForResult(intent, 2296)
            }
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                2295
            )
        }
    }

    /**
     * Shown after a refusal: Agree runs the permission check again, which requests or explains as
     * above, and Disagree only closes the dialog. The dialog is kept in dialogp so a later request
     * or a full grant can dismiss it.
     */
    fun opendialogforpermissionalert(context: Context?) {
        dialogp = Dialog(context!!)
        dialogp?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogp?.window!!.setLayout(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        dialogp?.window!!.setGravity(Gravity.CENTER)
        dialogp?.window!!.decorView.setBackgroundColor(Color.TRANSPARENT)
        dialogp?.setContentView(R.layout.dialog_permissionalert)
        dialogp?.setCancelable(true)
        dialogp?.show()
        val agreebtn = dialogp?.findViewById<Button>(R.id.agreebtn)
        val dagreebtn = dialogp?.findViewById<Button>(R.id.dagreebtn)
        agreebtn!!.setOnClickListener { runTimePermissionCheck() }
        dagreebtn!!.setOnClickListener {
            try {
                dialogp!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun comingSoonDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        dialog.window!!.decorView.setBackgroundColor(Color.TRANSPARENT)
        dialog.setContentView(R.layout.dialog_coming_soon)
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Reading this property sends the token request; onCreate reads it once inside a try. The
     * returned value carries nothing.
     */
    val userToken: Unit
        get() {
            Log.e("device_id", device_id.toString() + "")
            Log.e("user_id", AppPreferences.getInstance().getuser_id())

            val userId: String = AppPreferences.getInstance().getuser_id()

            val mApiService: APIService

            mApiService = com.torvavo.justori.jalvevioSection.data.AppData.mApiService

            // The Retrofit call runs asynchronously; only a successful HTTP reply is stored
            // through AppPreference, its body passed on as it is even when null, and failures are
            // ignored.
            mApiService.getUserToken(
                NetworkUtility.check_token,
                AppPreferences.getInstance().getappversion(),
                NetworkUtility.platform,
                AppPreferences.getInstance().getlangcode(),
                AppPreferences.getInstance().getdeviceid(),
                userId)
                .enqueue(object : Callback<UserdetailsById> {
                    override fun onResponse(
                        call: Call<UserdetailsById>,
                        response: retrofit2.Response<UserdetailsById>
                    ) {
                        if (response.isSuccessful) {
                            val userdetailsById = response.body()
                            AppPreference(this@MainActivity).saveUserDetails(userdetailsById)
                        }
                    }

                    override fun onFailure(call: Call<UserdetailsById>, t: Throwable) {

                    }
                })
        }

    /**
     * Starts the geocoding task; its onPostExecute sends UpdateUserProfileLocation after each run,
     * whether or not an address was found.
     */
    fun getlocation() {
        MyLocation().execute()
    }

    /**
     * Goes through every location provider, takes its last known location and geocodes the first
     * one that yields an address, which ends the loop. A provider whose geocoding throws is
     * skipped and the next one tried. The fields written here are read on the main thread by
     * UpdateUserProfileLocation once onPostExecute runs.
     */
    @SuppressLint("StaticFieldLeak")
    @Suppress("DEPRECATION")
    open inner class MyLocation : AsyncTask<String, Any?, Any?>() {
        override fun doInBackground(vararg params: String?): Any? {
            try {
                val mylocation =
                    this@MainActivity.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val gcd = Geocoder(this@MainActivity)
                // The outer try covers this loop, so a SecurityException from
                // getLastKnownLocation, or any other failure outside the inner try, ends the whole
                // search and the previous field values are sent.
                val providers = mylocation.allProviders
                var location: Location?
                for (a in providers) {
                    location = mylocation.getLastKnownLocation(a)
                    if (location != null) {
                        try {
                            // maxResults is 1, so at most one address comes back; the list may
                            // also be empty when nothing matches, and the loop then moves to the
                            // next provider.
                            val ll = gcd.getFromLocation(
                                location.latitude,
                                location.longitude,
                                1
                            )
                            if (ll != null && ll.size > 0) {
                                country = ll[0].countryName
                                city = ll[0].locality
                                postalpin = ll[0].postalCode
                                state = ll[0].adminArea
                                if (postalpin == null) {
                                    postalpin = ""
                                }
                                if (country == null) {
                                    country = ""
                                }
                                if (city == null) {
                                    city = ""
                                }
                                if (state == null) {
                                    state = ""
                                }
                                break
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
            return null
        }

        /**
         * doInBackground returns null on every path, so the cast to String? succeeds; the update
         * is posted even when no address was found, with the fields left as they were.
         */
        override fun onPostExecute(result: Any?) {
            super.onPostExecute(result as String?)
            UpdateUserProfileLocation()
        }
    }


    /**
     * Sets the header and bottom bar click handlers; onCreate calls it once, after the launch
     * routing.
     */
    private fun clickListener() {
        // finish comes first; the view resets after it still run on this instance before it goes,
        // and the stored search key is cleared.
        iv_back!!.setOnClickListener {
            finish()
            search_txt!!.visibility = View.GONE
            search_txt_lay!!.visibility = View.GONE
            iv_back!!.visibility = View.GONE
            iv_drawer!!.visibility = View.VISIBLE
            AppData.search_key = ""
        }

        search_txt!!.setOnClickListener {
            startActivity(
                Intent(this@MainActivity, SystemSearchActivity::class.java)
            )
        }
        system_srch!!.setOnClickListener {
            startActivity(
                Intent(this@MainActivity, SystemSearchActivity::class.java)
            )
        }

        iv_drawer!!.setOnClickListener { dl!!.openDrawer(Gravity.LEFT) }

        // Going to the library closes the voice note buttons, clears any search state and replaces
        // ll_main with a new FragmentLibrary even when one is already showing.
        ll_library!!.setOnClickListener {
            hideActionButtons()
            showOrHideHeaderCategory(true)
            search_txt!!.visibility = View.GONE
            search_txt_lay!!.visibility = View.GONE
            AppData.search_key = ""
            iv_back!!.visibility = View.GONE
            iv_drawer!!.visibility = View.VISIBLE
            startupFragmentCall()
            val categoryItemSet: HashSet<String> =
                HashSet<String>()
            categoryItemSet.add("")

        }

        ll_lounge!!.setOnClickListener {
            try {
                hideActionButtons()
                showOrHideHeaderCategory(false)

                // Guests get the sign-up prompt and stay on the current screen; the category
                // header has already been hidden by then.
                if (preferences != null && preferences!!.getString("gest_user") == "true") {
                    guest_User_Popup()
                } else {
                    search_txt!!.visibility = View.GONE
                    search_txt_lay!!.visibility = View.GONE
                    AppData.search_key = ""
                    iv_back!!.visibility = View.GONE
                    iv_drawer!!.visibility = View.VISIBLE
                    selectedMenu(3)
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.ll_main, FragmentLounge(), "key4").commit()
                    noticount_lay!!.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Auto-stream works on the fragment in ll_main: when it is a FragmentLibrary, its
        // auto-stream list dialog opens and the bottom bar backgrounds mark auto-stream. When
        // ll_main holds another fragment or none, the cast throws, and the catch reloads the
        // library and opens PremiumActivity from a new thread.
        ll_auto_stream!!.setOnClickListener {
            if (preferences != null && preferences!!.getString("gest_user") == "true") {
                guest_User_Popup()
            } else {
                try {
                    val library =
                        this@MainActivity.supportFragmentManager
                            .findFragmentById(R.id.ll_main) as FragmentLibrary
                    library.dialog_autostream_list()
                    showOrHideHeaderCategory(true)
                    // These calls set the background resources, while selectedMenu sets the image
                    // resources, so the two highlight styles sit on separate layers of the same
                    // ImageViews.
                    imgAutoStream!!.setBackgroundResource(R.drawable.selected_auto_stream)
                    imgLibrary!!.setBackgroundResource(R.drawable.library)
                    imgLounge!!.setBackgroundResource(R.drawable.lounge)
                    imgFilter!!.setBackgroundResource(R.drawable.filter)
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        startupFragmentCall()
                        val thread: Thread = object : Thread() {
                            override fun run() {
                                super.run()
                                try {
                                    val auto_strm = Intent(
                                        this@MainActivity, PremiumActivity::class.java
                                    )
                                    startActivity(auto_strm)
                                    overridePendingTransition(R.anim.bottom_up, R.anim.bottom_down)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        thread.start()
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
            }
        }

        // Same pattern as auto-stream: the filter panel of a showing FragmentLibrary, otherwise a
        // library reload followed by FilterActivity.
        ll_filter!!.setOnClickListener {
            try {
                showOrHideHeaderCategory(true)
                val library =
                    this@MainActivity.supportFragmentManager
                        .findFragmentById(R.id.ll_main) as FragmentLibrary
                library.showFilter()
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    startupFragmentCall()
                    val thread: Thread = object : Thread() {
                        override fun run() {
                            super.run()
                            try {
                                val auto_strm = Intent(this@MainActivity, FilterActivity::class.java)
                                startActivity(auto_strm)
                                overridePendingTransition(R.anim.bottom_up, R.anim.bottom_down)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    thread.start()
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
        }

        // My area puts UserProfileFragment for the signed-in user in ll_main_extra and hides the
        // footer and header; ll_main keeps its fragment underneath.
        ll_my_area!!.setOnClickListener {
            try {
                showOrHideHeaderCategory(false)
                findViewById<View>(R.id.ll_main_extra).visibility = View.VISIBLE
                if (this.findViewById<View>(R.id.ll_footer).visibility == View.VISIBLE) {
                    this.findViewById<View>(R.id.ll_footer).visibility = View.GONE
                }
                if (this.findViewById<View>(R.id.ll_main_header).visibility == View.VISIBLE) {
                    this.findViewById<View>(R.id.ll_main_header).visibility = View.GONE
                }
                val frag: Fragment = UserProfileFragment()
                val args = Bundle()
                args.putString("userid", AppPreferences.getInstance().getuser_id())
                frag.arguments = args
                supportFragmentManager.beginTransaction()
                    .replace(R.id.ll_main_extra, frag, "key1").commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Order matters: findView fills the view fields that every later step dereferences, and
     * handleEvents needs the mini player views it binds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findView()
        hideActionButtons()
        hideActionMenuButtons()
        showOrHideHeaderCategory(true)
        handleEvents()

        // The data URI of the launch intent; when present it is parsed as a story link below, with
        // or without extras.
        val pendingDynamicLinkData: Uri? = intent.data


        val uid = AppPreferences.getInstance().getuser_id()
        // An empty stored user id sends the user to login.
        if (AppPreferences.getInstance().getuser_id() == "") {
            val intent = Intent(this@MainActivity, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }


        // Subscribes to the fixed topic set on every create.
        registerToTopic()

        img_filter!!.visibility = View.VISIBLE
        // Above LOLLIPOP_MR1 permissions are granted at run time, so on that path location is read
        // after the grant in onRequestPermissionsResult; older versions grant at install time and
        // read it at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            runTimePermissionCheck()
        } else {
            getlocation()
        }
        try {
            // Created after the permission check but before the routing below, whose guest checks
            // need it; AppData.preferences receives the same instance.
            preferences = SecurePreferences(
                this,
                "my-preferences", NetworkUtility.myprivatekey, true
            )
            AppData.preferences = preferences
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The search bar starts hidden; of the launch branches, only the search one shows it.
        search_txt!!.visibility = View.GONE
        search_txt_lay!!.visibility = View.GONE
        iv_back!!.visibility = View.GONE
        iv_drawer!!.visibility = View.VISIBLE

        // Launch routing: extras without data follow the fragName and key extras; a data URI, with
        // or without extras, is parsed as a story link; with neither, the stored landing page
        // decides.
        if (intent.extras != null) {
            // opened with extras, e.g. from a notification or a link
            if (pendingDynamicLinkData == null) {
                var fragName: String? = null
                if (intent.extras!!.getString("fragName") != null) {
                    fragName = intent.extras!!.getString("fragName")
                }

                when {
                    // Each fragName resets the search header first; a missing or unknown fragName
                    // puts no fragment in ll_main in this block.
                    fragName == "draft" -> {
                        search_txt!!.visibility = View.GONE
                        search_txt_lay!!.visibility = View.GONE
                        iv_back!!.visibility = View.GONE
                        iv_drawer!!.visibility = View.VISIBLE
                        intentFragmentCall()
                    }
                    fragName == "published" -> {
                        search_txt!!.visibility = View.GONE
                        search_txt_lay!!.visibility = View.GONE
                        iv_back!!.visibility = View.GONE
                        iv_drawer!!.visibility = View.VISIBLE
                        intentFragmentCall()
                    }
                    fragName == "businessPublish" -> {
                        search_txt!!.visibility = View.GONE
                        search_txt_lay!!.visibility = View.GONE
                        iv_back!!.visibility = View.GONE
                        iv_drawer!!.visibility = View.VISIBLE
                        intentFragmentCall()
                    }
                    // Search shows the stored AppData.search_key in the header with a back arrow
                    // in place of the drawer icon, over the library.
                    fragName == "search" -> {
                        search_txt!!.text = AppData.search_key
                        search_txt!!.visibility = View.VISIBLE
                        search_txt_lay!!.visibility = View.VISIBLE

                        iv_back!!.visibility = View.VISIBLE
                        iv_drawer!!.visibility = View.GONE
                        startupFragmentCall()
                    }
                    // Opens the profile of the userid extra in ll_main_extra with footer and
                    // header hidden; from is set to comment and followyn left empty for the
                    // fragment.
                    fragName == "userprofile" -> {
                        ll_footer!!.visibility = View.GONE
                        ll_header!!.visibility = View.GONE
                        // ll_main_extra sits over ll_main, so whatever ll_main held stays beneath
                        // the profile.
                        findViewById<View>(R.id.ll_main_extra).visibility = View.VISIBLE
                        val storyFragment: Fragment = UserProfileFragment()
                        val bundle = Bundle()
                        bundle.putString("userid", intent.extras!!.getString("userid"))
                        bundle.putString("followyn", "")
                        bundle.putString("from", "comment")
                        storyFragment.arguments = bundle
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.ll_main_extra, storyFragment, "userid").commit()
                    }
                }

                // Runs after the fragName block; when that block also replaced ll_main, the lounge
                // committed here is the one left showing. selectedMenu(2) resets the other icons
                // but leaves the lounge icon as it was.
                if (intent.extras!!.getString("key") != null) {
                    if (preferences != null && preferences!!.getString("gest_user") == "true") {
                        guest_User_Popup()
                    } else {
                        search_txt!!.visibility = View.GONE
                        search_txt_lay!!.visibility = View.GONE
                        AppData.search_key = ""
                        iv_back!!.visibility = View.GONE
                        iv_drawer!!.visibility = View.VISIBLE
                        noticount_lay!!.visibility = View.GONE
                        selectedMenu(2)
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.ll_main, FragmentLounge(), "key4").commit()
                    }
                }
            } else {
                // The story id is the last non-empty path segment: "x/story/123/" splits into x,
                // story, 123 and an empty part, the trailing empty part is dropped and 123
                // remains.
                var strUrl = pendingDynamicLinkData.toString()
                var storyId = ""
                val storyLink = strUrl.substring(strUrl.indexOf("/"))
                Log.e("story_link",">>"+strUrl)
                var dyaStrLink = strUrl.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                storyId = dyaStrLink[dyaStrLink.size - 1]
                Log.e("story_id",">>"+storyId)
                when {
                    storyId.isEmpty() -> {
                        startupFragmentCall()
                    }
                    storyId == "JusTalk" -> {
                        startupFragmentCall()
                    }
                    else -> {
                        try {
                            // A numeric id such as 123 is used as it is. Anything else, including
                            // a number too large for Int such as 99999999999, is treated as Base64
                            // and decoded twice; when the first decode gives an empty string the
                            // id stays as received.
                            if (!isNumeric(storyId)) {
                                val decodedOnce = decodeBase64(storyId)
                                if (decodedOnce.isNotEmpty()) {
                                    storyId = decodeBase64(decodedOnce)
                                }
                            }

                            Log.e("story_id","Final>>"+storyId)
                            // A URL containing user_review opens AllReviewsFragment in ll_main on
                            // the back stack and marks header item 0, whatever the id.
                            if (strUrl.contains("user_review")) {
                                val replaceFragment = AllReviewsFragment()
                                supportFragmentManager.beginTransaction()
                                    .replace(R.id.ll_main, replaceFragment, "AllReviews")
                                    .addToBackStack(null).commit()
                                // Position 0 is the first header entry, which findView seeds as
                                // the allReviews entry unless the user has rearranged the menu.
                                refreshPrefAdapter(0)
                            } else {
                                // The story opens in ll_main_extra with the footer kept and the
                                // header hidden; AppData.iv_back_visibitygone records that the
                                // back arrow was hidden here.
                                showOrHideHeaderCategory(false)
                                ll_footer!!.visibility = View.VISIBLE
                                ll_header!!.visibility = View.GONE
                                iv_back!!.visibility = View.GONE
                                AppData.iv_back_visibitygone = true
                                val storyFragment: Fragment = SingleStoryFragment()
                                val bundle = Bundle()
                                // trim with it <= ' ' strips spaces and control characters at both
                                // ends, which a decoded id can carry.
                                bundle.putString("story_id", storyId.trim { it <= ' ' })
                                storyFragment.arguments = bundle
                                findViewById<View>(R.id.ll_main_extra).visibility = View.VISIBLE
                                supportFragmentManager.beginTransaction()
                                    .replace(R.id.ll_main_extra, storyFragment, "sf").commit()

                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } else if (pendingDynamicLinkData != null) {
            // Reached when the intent has a data URI and no extras; the segment parsing below
            // matches the branch above.
            var strUrl = pendingDynamicLinkData.toString()
            var storyId = ""
            val storyLink = strUrl.substring(strUrl.indexOf("/"))
            Log.e("story_link",">>"+strUrl)
            var dyaStrLink = strUrl.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            storyId = dyaStrLink[dyaStrLink.size - 1]
            Log.e("story_id",">>"+storyId)
            when {
                storyId.isEmpty() -> {
                    startupFragmentCall()
                }
                storyId == "JusTalk" -> {
                    startupFragmentCall()
                }
                else -> {
                    try {
                        // This follows the same id rules as the branch above. Here a "user_review"
                        // link also opens the reviews list.
                        if (!isNumeric(storyId)) {
                            val decodedOnce = decodeBase64(storyId)
                            if (decodedOnce.isNotEmpty()) {
                                storyId = decodeBase64(decodedOnce)
                            }
                        }

                        Log.e("story_id","Final>>"+storyId)
                            if (strUrl.contains("user_review")) {
                                val replaceFragment = AllReviewsFragment()
                                supportFragmentManager.beginTransaction()
                                    .replace(R.id.ll_main, replaceFragment, "AllReviews")
                                    .addToBackStack(null).commit()
                                refreshPrefAdapter(0)
                            } else {
                                ll_footer!!.visibility = View.VISIBLE
                                ll_header!!.visibility = View.GONE
                                iv_back!!.visibility = View.GONE
                                AppData.iv_back_visibitygone = true
                                showOrHideHeaderCategory(false)
                                val storyFragment: Fragment = SingleStoryFragment()
                                val bundle = Bundle()
                                bundle.putString("story_id", storyId.trim { it <= ' ' })
                                storyFragment.arguments = bundle
                                findViewById<View>(R.id.ll_main_extra).visibility = View.VISIBLE
                                supportFragmentManager.beginTransaction()
                                    .replace(R.id.ll_main_extra, storyFragment, "sf").commit()

                            }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else { // opened directly: show the configured landing page
            // landingPage is compared with the localized library and lounge strings; any other
            // stored value, including none, falls through to the library.
            if (AppPreferences.getInstance().landingPage == resources.getString(R.string.library)) {
                startupFragmentCall()
            } else if (AppPreferences.getInstance().landingPage == resources.getString(R.string.lounge)) {
                try {
                    if (preferences != null && preferences!!.getString("gest_user") == "true") {
                        guest_User_Popup()
                    } else {
                        search_txt!!.visibility = View.GONE
                        search_txt_lay!!.visibility = View.GONE
                        AppData.search_key = ""
                        iv_back!!.visibility = View.GONE
                        iv_drawer!!.visibility = View.VISIBLE
                        noticount_lay!!.visibility = View.GONE
                        selectedMenu(2)
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.ll_main, FragmentLounge(), "key4").commit()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                startupFragmentCall()
            }

        }

        clickListener()

        // When the processing flag is set, the stored file path is copied into AppData.filePath
        // before RecordProcessingService starts, and a toast tells the user.
        if (AppPreferences.getInstance().GetProcessing_enable()) {
            AppData.filePath = AppPreferences.getInstance().get_filepath()
            val filterService = Intent(this, RecordProcessingService::class.java)
            startService(filterService)
            Toast.makeText(
                this@MainActivity,
                resources.getString(R.string.pendingprocessmsg),
                Toast.LENGTH_LONG
            ).show()
        }

        // It handles registrationComplete by subscribing to the global topic; every other action
        // it receives, including pushNotification, is ignored.
        mRegistrationBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                try {
                    if (intent.action == "registrationComplete") {
                        // subscribe to the app wide topic once registration is done
                        FirebaseMessaging.getInstance().subscribeToTopic("global")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // The badge count and the user token are requested on every create; a failure of either is
        // logged only.
        getnoticount()

        try {
            // Reading the property is what sends the token request.
            userToken
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // For signed-in users the studio button toggles the voice note buttons; a guest gets the
        // sign-up prompt instead.
        fabStudio!!.setOnClickListener {
            if (preferences != null && preferences!!.getString("gest_user") == "true") {
                guest_User_Popup()
            } else {
                // The same button closes the fan when it is open and also hides the category
                // header.
                if (displayingCreateVoiceNoteOptions) {
                    showOrHideHeaderCategory(false)
                    hideActionButtons()
                } else {
                    showActionButtons()
                }
            }
        }

        // The reply is only logged.
        callAllColorList()

    }

    /**
     * Prompt for guests: Yes sets AppData.guestfrom to Guest and AppData.blocked, opens login,
     * finishes and clears stored preferences; the close icon only dismisses. It is not cancelable,
     * so back does not close it.
     */
    private fun guest_User_Popup() {
        val dialog_guest_user_popup = Dialog(this@MainActivity)
        dialog_guest_user_popup.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_guest_user_popup.window!!.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        dialog_guest_user_popup.window!!.setGravity(Gravity.CENTER)
        dialog_guest_user_popup.window!!.decorView.setBackgroundColor(Color.TRANSPARENT)
        dialog_guest_user_popup.setContentView(R.layout.verify_otp_lay)
        val btn_guest_user_popup_yes =
            dialog_guest_user_popup.findViewById<Button>(R.id.btn_warning_yes)
        val img_warning_close =
            dialog_guest_user_popup.findViewById<ImageView>(R.id.iv_warning_close)
        val tv_terms_msg = dialog_guest_user_popup.findViewById<TextView>(R.id.tv_warning_text)
        val dl_img = dialog_guest_user_popup.findViewById<ImageView>(R.id.dl_img)
        dl_img.setImageDrawable(resources.getDrawable(R.drawable.delete_sady))
        dialog_guest_user_popup.setCancelable(false)

        btn_guest_user_popup_yes.setOnClickListener {
            dialog_guest_user_popup.dismiss()
            AppData.guestfrom = "Guest"
            AppData.blocked = true
            try {
                startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                finish()
                AppPreferences.getInstance().clearAppPrefernces()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        img_warning_close.setOnClickListener { dialog_guest_user_popup.dismiss() }
        dialog_guest_user_popup.show()
    }

    /**
     * The registerReceiver overload with a flags argument exists from API 26, hence the version
     * check; older versions register with LocalBroadcastManager, which delivers only broadcasts
     * sent through it within the app.
     */
    public override fun onResume() {
        super.onResume()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("registrationComplete")
            registerReceiver(mRegistrationBroadcastReceiver!!, intentFilter, RECEIVER_EXPORTED)
        } else {
            LocalBroadcastManager.getInstance(this).registerReceiver(
                mRegistrationBroadcastReceiver!!,
                IntentFilter("registrationComplete")
            )
        }

        // register push notification receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(
                mRegistrationBroadcastReceiver!!,
                IntentFilter("pushNotification"),
                RECEIVER_EXPORTED
            )
        } else {
            LocalBroadcastManager.getInstance(this).registerReceiver(
                mRegistrationBroadcastReceiver!!,
                IntentFilter("pushNotification")
            )
        }
    }

    override fun onPause() {

        // unregister push notification receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            unregisterReceiver(mRegistrationBroadcastReceiver!!)
        } else {
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mRegistrationBroadcastReceiver!!)
        }
        super.onPause()
    }

    /**
     * Each return to the activity checks the permissions again, so one revoked in system settings
     * is asked for anew.
     */
    override fun onRestart() {
        super.onRestart()
        runTimePermissionCheck()
    }

    /**
     * While a fragment has set a listener through setOnBackPressedListener, the default back never
     * runs; setting null restores it.
     */
    override fun onBackPressed() {
        // let the current fragment handle back if it registered a listener
        if (onBackPressedListenerLocal != null) {
            onBackPressedListenerLocal!!.doBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Location is read only when all four requested permissions are granted, in the order
            // they were requested; any refusal shows the alert that offers to ask again.
            1111 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED
                && grantResults[3] == PackageManager.PERMISSION_GRANTED
            ) {
                dialogp?.dismiss()
                getlocation()
            } else {
                opendialogforpermissionalert(this@MainActivity)
            }
        }
    }

    fun setOnBackPressedListener(onBackPressedListener: OnBackPressedListenerLocal?) {
        onBackPressedListenerLocal = onBackPressedListener
    }

    /**
     * Updates the bottom bar icons: 0 highlights library and 3 lounge. 1 resets library, lounge
     * and auto-stream but leaves filter as it was; 2 resets library, filter and auto-stream but
     * leaves lounge as it was.
     */
    private fun selectedMenu(menu: Int) {
        if (menu == 0) { // Library
            imgLibrary!!.setImageResource(R.drawable.selected_library)
            imgLounge!!.setImageResource(R.drawable.lounge)
            imgFilter!!.setImageResource(R.drawable.filter)
            imgAutoStream!!.setImageResource(R.drawable.auto_stream)
        }
        if (menu == 1) { // Studio
            imgLibrary!!.setImageResource(R.drawable.library)
            imgLounge!!.setImageResource(R.drawable.lounge)
            imgAutoStream!!.setImageResource(R.drawable.auto_stream)
        }
        if (menu == 2) {
            imgLibrary!!.setImageResource(R.drawable.library)
            imgFilter!!.setImageResource(R.drawable.filter)
            imgAutoStream!!.setImageResource(R.drawable.auto_stream)
        }
        if (menu == 3) { // Lounge
            imgLibrary!!.setImageResource(R.drawable.library)
            imgLounge!!.setImageResource(R.drawable.selected_launge)
            imgFilter!!.setImageResource(R.drawable.filter)
            imgAutoStream!!.setImageResource(R.drawable.auto_stream)
        }
    }

    /**
     * Rebuilds the header adapter with pos as its selected position and a fresh horizontal layout
     * manager; a failure is logged only.
     */
    fun refreshPrefAdapter(pos: Int) {

        try {
            mAdapter = MenuListAdapter(
                this@MainActivity,
                AppPreferences.getInstance().globalMenuList,
                llMenuItem,
                pos
            )
            val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            rlCategoryHeaderMenu?.layoutManager = mLayoutManager
            rlCategoryHeaderMenu?.adapter = mAdapter
            rlCategoryHeaderMenu?.isNestedScrollingEnabled = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the home intent, which puts the app in the background without finishing this activity.
     */
    fun minimizeApp() {
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.addCategory(Intent.CATEGORY_HOME)
        startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(startMain)
    }

    /**
     * Drops the fragment's back listener and stops the Volley queue if it was ever created;
     * AppData.applaunch is set on the way out.
     */
    override fun onDestroy() {
        super.onDestroy()
        onBackPressedListenerLocal = null
        if (requestQueueLazy.isInitialized()) requestQueueLazy.value.stop()
        System.gc()
        AppData.applaunch = true
    }

    /**
     * Closes the two menu buttons: with displacement multiplied by 0 each slides back to its
     * laid-out position and then turns GONE. fmMain becomes INVISIBLE only when the voice note
     * buttons are closed too, since both sets share it.
     */
    private fun hideActionMenuButtons() {
        fmMain!!.setBackgroundColor(Color.TRANSPARENT)
        var btn1: RelativeLayout
        displayingCreateMenuOptions = false
        if (!displayingCreateVoiceNoteOptions) fmMain!!.visibility = View.INVISIBLE
        if (menuListButtonsLayout == null) {
            return
        }
        btn1 =
            menuListButtonsLayout!!.valueAt(0)
        // The width feeds the displacement, but with the 0 factor below the result does not depend
        // on it.
        val width = btn1.width // all buttons should have the same width
        val size = menuListButtonsLayout!!.size()
        val displacement = 1.2f * width
        var i = 0
        while (i < size) {
            animateOut(
                menuListButtonsLayout!!.valueAt(i),
                90f,
                0 * displacement,
                true
            )
            i++
        }
    }

    /**
     * Shows the drag-to-reorder list; MenuListSwapAdapter is handed to ItemMoveCallback as its
     * ItemTouchHelperContract, so long-press drags reach the adapter's onRowMoved.
     */
    fun onClickArrangeMenu(view: View?) {
        val dialog = Dialog(this@MainActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.decorView.setBackgroundColor(Color.TRANSPARENT)
        dialog.setContentView(R.layout.alert_dialog_with_menubar_list)
        dialog.setCancelable(false)


        // Buttons
        val rlMenuList = dialog.findViewById<RecyclerView>(R.id.rlMenuList)
        val btnApply = dialog.findViewById<Button>(R.id.btn_apply)
        val ivClose = dialog.findViewById<ImageView>(R.id.iv_warning_close)
        val globalMenuList = AppPreferences.getInstance().globalMenuList
        mSwapAdapter = MenuListSwapAdapter(this@MainActivity, globalMenuList)
        val callback = ItemMoveCallback(mSwapAdapter!!)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(rlMenuList)
        rlMenuList?.layoutManager = LinearLayoutManager(this@MainActivity)
        rlMenuList?.adapter = mSwapAdapter

        // Closing resets the temp list from the committed one, so the header keeps its current
        // order.
        ivClose.setOnClickListener {
            dialog.dismiss()
            AppPreferences.getInstance().tempGlobalMenuList = AppPreferences.getInstance().globalMenuList
        }
        // Applying commits the temp list and starts a new MainActivity so the header is rebuilt.
        // This instance then finishes.
        btnApply.setOnClickListener {
            AppPreferences.getInstance().globalMenuList = AppPreferences.getInstance().tempGlobalMenuList
            dialog.dismiss()
            startActivity(Intent(this@MainActivity, MainActivity::class.java))
            overridePendingTransition(0, 0)
            finish()
        }
        dialog.show()
    }

    /**
     * Same dialog layout with checkboxes instead of dragging; close resets the temp list, and
     * apply commits it and restarts the activity so the header is rebuilt from the committed list.
     */
    fun onClickCheckMenu(view: View?) {

        val dialog = Dialog(this@MainActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.decorView.setBackgroundColor(Color.TRANSPARENT)
        dialog.setContentView(R.layout.alert_dialog_with_menubar_list)
        dialog.setCancelable(false)


        // Buttons
        val rlMenuList = dialog.findViewById<RecyclerView>(R.id.rlMenuList)
        val btnApply = dialog.findViewById<Button>(R.id.btn_apply)
        val ivClose = dialog.findViewById<ImageView>(R.id.iv_warning_close)
        val globalMenuList = AppPreferences.getInstance().globalMenuList
        mCheckAdapter = MenuListCheckBoxAdapter(this@MainActivity, globalMenuList)
        rlMenuList?.layoutManager = LinearLayoutManager(this@MainActivity)
        rlMenuList?.adapter = mCheckAdapter

        ivClose.setOnClickListener {
            dialog.dismiss()
            AppPreferences.getInstance().tempGlobalMenuList = AppPreferences.getInstance().globalMenuList
        }
        btnApply.setOnClickListener {
            AppPreferences.getInstance().globalMenuList = AppPreferences.getInstance().tempGlobalMenuList
            dialog.dismiss()
            startActivity(Intent(this@MainActivity, MainActivity::class.java))
            overridePendingTransition(0, 0)
            finish()
        }
        dialog.show()

    }

    /**
     * Drag handling for the arrange dialog: a long press starts a drag, rows move only up or down,
     * and swiping is off.
     */
    class ItemMoveCallback(mAdapter: ItemTouchHelperContract) : ItemTouchHelper.Callback() {
        private val mAdapter: ItemTouchHelperContract = mAdapter

        override fun isLongPressDragEnabled(): Boolean = true

        override fun isItemViewSwipeEnabled(): Boolean = false

        /**
         * Drag flags UP or DOWN with swipe flags 0, so onSwiped is never reached.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int
                = makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

        /**
         * Hands the adapter positions to the contract on every step of a drag and returns true,
         * which tells ItemTouchHelper the move happened so it keeps tracking from the new
         * position.
         */
        override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            mAdapter.onRowMoved(source.adapterPosition, target.adapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
        }

        /**
         * When a drag starts, onRowSelected runs only for holders of type
         * MenuListCheckBoxAdapter.ViewHolder; any other holder goes straight to the superclass.
         */
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                if (viewHolder is MenuListCheckBoxAdapter.ViewHolder) {
                    mAdapter.onRowSelected(viewHolder)
                }
            }
            super.onSelectedChanged(viewHolder, actionState)
        }

        /**
         * At the end of a drag the same holder type check decides whether onRowClear runs.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            if (viewHolder is MenuListCheckBoxAdapter.ViewHolder) {
                mAdapter.onRowClear(viewHolder)
            }
        }

        interface ItemTouchHelperContract {
            fun onRowMoved(fromPosition: Int, toPosition: Int)
            fun onRowSelected(myViewHolder: MenuListCheckBoxAdapter.ViewHolder?)
            fun onRowClear(myViewHolder: MenuListCheckBoxAdapter.ViewHolder?)
        }
    }

    /**
     * Fans the two menu buttons downward: angle 90 gives sin 1, so button i moves i times half its
     * width down. Example: a width of 200 px gives offsets 0 and 100. The overlay is tinted and
     * shown first, and the buttons are made visible before they move.
     */
    fun showActionMenuButtons() {
        fmMain!!.setBackgroundColor(Color.parseColor("#80000000"))
        fmMain!!.visibility = View.VISIBLE
        var btn1: RelativeLayout
        displayingCreateMenuOptions = true
        if (menuListButtonsLayout == null) {
            return
        }
        setActionMenuButtonsLayoutVisible(menuListButtonsLayout!!)
        btn1 =
            menuListButtonsLayout!!.valueAt(0)
        // The first button's width sets the step for every button in the set.
        val width = btn1.width // all buttons should have the same width
        val size = menuListButtonsLayout!!.size()
        val displacement = 0.5f * width
        var i = 0
        while (i < size) {
            animateOut(
                menuListButtonsLayout!!.valueAt(i),
                90f,
                i * displacement,
                false
            )
            i++
        }
    }

    private fun animateOutMenu(
        button: RelativeLayout,
        angle: Float,
        displacement: Float,
        hide: Boolean
    ) {
        val radianAngle = Math.toRadians(angle.toDouble())
        val translateX = (displacement * cos(radianAngle)).toFloat()
        val translateY = (displacement * sin(radianAngle)).toFloat()
        val prop =
            button.animate().translationY(translateX).translationX(translateY)
        if (hide) {
            prop.withEndAction {
                button.visibility = View.GONE
            }
        }
        prop.start()
    }

    /**
     * Makes every button in the array visible so the animations started afterwards can be seen.
     */
    private fun setActionMenuButtonsLayoutVisible(layouts: SparseArray<RelativeLayout>) {
        val size = layouts.size()
        var i = 0
        while (i < size) {
            layouts.valueAt(i).visibility = View.VISIBLE
            i++
        }
    }

    /**
     * Fans the three voice note buttons upward: angle -90 gives sin -1, so button i moves i times
     * half its width up. Example: a width of 180 px gives offsets 0, -90 and -180, in ascending id
     * order. A button never laid out has width 0, and all three then stay stacked.
     */
    fun showActionButtons() {
        fmMain!!.setBackgroundColor(Color.parseColor("#80000000"))
        fmMain!!.visibility = View.VISIBLE
        var btn1: RelativeLayout
        displayingCreateVoiceNoteOptions = true
        if (voiceNoteButtonsLayout == null) {
            return
        }
        setActionButtonsLayoutVisible(voiceNoteButtonsLayout!!)
        btn1 =
            voiceNoteButtonsLayout!!.valueAt(0)
        val width = btn1.width // all buttons should have the same width
        val size = voiceNoteButtonsLayout!!.size()
        val displacement = 0.5f * width
        var i = 0
        while (i < size) {
            animateOut(
                voiceNoteButtonsLayout!!.valueAt(i),
                -90f,
                i * displacement,
                false
            )
            i++
        }
    }

    /**
     * Slides the voice note buttons back to their laid-out spots and hides each one when its
     * animation ends.
     */
    fun hideActionButtons() {
        fmMain!!.setBackgroundColor(Color.TRANSPARENT)
        var btn1: RelativeLayout
        displayingCreateVoiceNoteOptions = false
        // The frame hides with its last buttons, so it takes no tap meant for the screen below; it stays laid out, so
        // the buttons keep their width for the next open.
        if (!displayingCreateMenuOptions) fmMain!!.visibility = View.INVISIBLE
        if (voiceNoteButtonsLayout == null) {
            return
        }
        btn1 =
            voiceNoteButtonsLayout!!.valueAt(0)
        val width = btn1.width // all buttons should have the same width
        val size = voiceNoteButtonsLayout!!.size()
        val displacement = 1.2f * width
        var i = 0
        while (i < size) {
            animateOut(
                voiceNoteButtonsLayout!!.valueAt(i),
                -90f,
                0 * displacement,
                true
            )
            i++
        }
    }

    private fun setActionButtonsLayoutVisible(layouts: SparseArray<RelativeLayout>) {
        val size = layouts.size()
        var i = 0
        while (i < size) {
            layouts.valueAt(i).visibility = View.VISIBLE
            i++
        }
    }

    /**
     * Removes the studio button and the overlay; showFloatingActionButtons brings back only the
     * button.
     */
    fun hideFloatingActionButtons() {
        fabStudio!!.visibility = View.GONE
        fmMain!!.visibility = View.GONE
    }

    /**
     * Opens FragmentStudio in ll_main after clearing ll_main_extra. When ll_main_extra holds no
     * fragment, the !! throws, the inner catch logs it and the studio still opens.
     */
    fun onClickStory(view: View?) {
        try {
            hideActionButtons()
            showOrHideHeaderCategory(false)
            if (preferences != null && preferences!!.getString("gest_user") == "true") {
                guest_User_Popup()
            } else {
                search_txt!!.visibility = View.GONE
                search_txt_lay!!.visibility = View.GONE
                img_logo!!.visibility = View.VISIBLE
                AppData.search_key = ""
                iv_back!!.visibility = View.GONE
                iv_drawer!!.visibility = View.VISIBLE
                try {
                    findViewById<View>(R.id.ll_main_extra).visibility = View.GONE
                    supportFragmentManager.beginTransaction()
                        .remove(supportFragmentManager.findFragmentById(R.id.ll_main_extra)!!)
                        .commit()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                findViewById<View>(R.id.ll_main).visibility = View.VISIBLE
                supportFragmentManager.beginTransaction()
                    .replace(R.id.ll_main, FragmentStudio(), "key2").commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Closes the voice note buttons, clears search state and starts RecordActivity.
     */
    fun onClickReview(view: View?) {
        try {
            hideActionButtons()
            search_txt!!.visibility = View.GONE
            search_txt_lay!!.visibility = View.GONE
            AppData.search_key = ""
            iv_back!!.visibility = View.GONE
            iv_drawer!!.visibility = View.VISIBLE
            startActivity(Intent(this@MainActivity, RecordActivity::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts RecordNowActivity with btn_name Next; the voice note flag is stored before the
     * activity starts.
     */
    fun onClickVoiceNote(view: View?) {
        try {
            hideActionButtons()
            showOrHideHeaderCategory(false)
            search_txt!!.visibility = View.GONE
            search_txt_lay!!.visibility = View.GONE
            AppData.search_key = ""
            iv_back!!.visibility = View.GONE
            iv_drawer!!.visibility = View.VISIBLE
            val i = Intent(this@MainActivity, RecordNowActivity::class.java)
            i.putExtra("btn_name", "Next")
            AppPreferences.getInstance().savevoicenoteflag(true)
            startActivity(i)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Kotlin binds && tighter than ||, so the warning opens when saved-discard is enabled together
     * with get_Fromnew, or when processing is pending; otherwise the recorder starts as in
     * onClickVoiceNote.
     */
    fun toggleVoiceNoteFAB(v: View?) {
        try {
            if (preferences != null && preferences!!.getString("gest_user") == "true") {
                guest_User_Popup()
            } else {
                if (AppPreferences.getInstance()
                        .Getsavedisacr_enable() && AppPreferences.getInstance().get_Fromnew()
                    || AppPreferences.getInstance().GetProcessing_enable()
                ) {
                    openRecordingDialog()
                } else {
                    search_txt!!.visibility = View.GONE
                    search_txt_lay!!.visibility = View.GONE
                    AppData.search_key = ""
                    iv_back!!.visibility = View.GONE
                    iv_drawer!!.visibility = View.VISIBLE
                    val i = Intent(this@MainActivity, RecordNowActivity::class.java)
                    i.putExtra("btn_name", "Next")
                    AppPreferences.getInstance().savevoicenoteflag(true)
                    startActivity(i)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wires the mini player; player stays null until it is assigned elsewhere, and the safe calls
     * on it then do nothing.
     */
    private fun handleEvents() {
        // Mini Player Controller
        ivMore!!.setOnClickListener {
            // A 50 ms vibration confirms the tap; play or pause is chosen from the isPlaying flag,
            // not by asking the player.
            vibrateToNotify()
            if (isPlaying) {
                player?.pause()
            } else {
                player?.play()
            }
        }
        // Close pauses a playing story and hides the bar; Viewvisible shows it again.
        ivClose!!.setOnClickListener {
            if (isPlaying) {
                player?.pause()
            }
            miniPlayerContainer!!.visibility = View.GONE
        }
        // The full-screen player receives the whole playlist as JSON under story; Gson writes a
        // null playlist as the text null.
        miniPlayerContainer!!.setOnClickListener {
            startActivity(
                Intent(this@MainActivity, FullScreenPlayerActivity::class.java)
                    .putExtra("story", Gson().toJson(playlist))
            )
            overridePendingTransition(R.anim.slide_up_dialog, R.anim.slide_down_anim)
        }

    }

    /**
     * BIND_AUTO_CREATE creates MusicService when it is not running; the binding lasts from onStart
     * to onStop, so it exists only while the activity is visible.
     */
    override fun onStart() {
        super.onStart()
        Intent(this@MainActivity, MusicService::class.java).also { intent ->
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onStop() {
        super.onStop()
        unbindService(serviceConnection)
        mBound = false
    }

    /**
     * One short 50 ms pulse, through VibrationEffect from API 26 and through the older
     * vibrate(long) before that.
     */
    fun vibrateToNotify() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(50)
        }
    }

    /**
     * Seven fixed topics, subscribed on every onCreate; the catch only covers the
     * FirebaseMessaging calls themselves.
     */
    private fun registerToTopic() {
        try {
            FirebaseMessaging.getInstance().subscribeToTopic("global")
            FirebaseMessaging.getInstance().subscribeToTopic("General")
            FirebaseMessaging.getInstance().subscribeToTopic("Promotional")
            FirebaseMessaging.getInstance().subscribeToTopic("Featured")
            FirebaseMessaging.getInstance().subscribeToTopic("Latest")
            FirebaseMessaging.getInstance().subscribeToTopic("TopRated")
            FirebaseMessaging.getInstance().subscribeToTopic("TopShared")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Warns about an unfinished recording with only a Yes button, since No is hidden. Yes clears
     * the saved-discard flag, cancels the running FFmpeg command and calls toggleVoiceNoteFAB
     * again; with that flag cleared the call starts the recorder unless processing is still
     * pending, in which case this dialog opens again.
     */
    private fun openRecordingDialog() {
        val warningDialog = Dialog(this@MainActivity)
        warningDialog.window?.setLayout(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        warningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        warningDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        warningDialog.window!!.setGravity(Gravity.CENTER)
        warningDialog.setContentView(R.layout.dialog_warning)
        val btnRecordingYes = warningDialog.findViewById<Button>(R.id.btn_warning_yes)
        val btnRecordingno = warningDialog.findViewById<Button>(R.id.btn_warning_no)
        val imgWarningClose = warningDialog.findViewById<ImageView>(R.id.iv_warning_close)
        warningDialog.findViewById<TextView>(R.id.tv_warning_text).text =
            resources.getString(R.string.pendingrecord)
        btnRecordingno.visibility = View.GONE
        warningDialog.setCancelable(false)
        btnRecordingYes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                warningDialog.dismiss()
                search_txt!!.visibility = View.GONE
                search_txt_lay!!.visibility = View.GONE
                AppData.search_key = ""
                iv_back!!.visibility = View.GONE
                iv_drawer!!.visibility = View.VISIBLE
                AppPreferences.getInstance().Setsavediscard_enable(false)
                FfmpegOperation.cancelCommand()
                toggleVoiceNoteFAB(ll_voice_note)
            }
        })
        btnRecordingno.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                warningDialog.dismiss()
            }
        })
        imgWarningClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                warningDialog.dismiss()
            }
        })
        warningDialog.show()
    }

    /**
     * Tapping the dimmed overlay closes both button sets and the category header, then takes
     * fmMain out of the layout with GONE.
     */
    fun onClickMainBackground(view: View?) {
        hideActionButtons()
        hideActionMenuButtons()
        showOrHideHeaderCategory(false)
        fmMain!!.visibility = View.GONE
    }

    /**
     * Keeps the story and the list for the mini player, then hands both to MusicService as JSON
     * extras. ContextCompat uses startForegroundService from API 26, and the service then has to
     * call startForeground promptly.
     */
    fun playMusicAsPlaylistInForegroundService(
        itemPlaying: PlayStorySectionListModel,
        playlist: ArrayList<PlayStorySectionListModel>
    ) {
        Log.e("Playing", "Podcast=> ${Gson().toJson(itemPlaying)}")
        Log.e("Playing", "PodcastList=> ${Gson().toJson(playlist)}")

        nowPlaying = itemPlaying
        this.playlist = playlist

        val serviceIntent = Intent(this, MusicService::class.java)
        serviceIntent.putExtra("title", getString(R.string.app_name))
        serviceIntent.putExtra("nowPlaying", Gson().toJson(itemPlaying))
        serviceIntent.putExtra("playlist", Gson().toJson(playlist))
        serviceIntent.putExtra("playStatus", 2)
        ContextCompat.startForegroundService(this, serviceIntent)
    }

    /**
     * The settings tap opens or closes the two menu buttons, keyed on displayingCreateMenuOptions.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun clickOnSettings(view: View?) {
        if (displayingCreateMenuOptions) {
            hideActionMenuButtons()
        } else {
            showActionMenuButtons()
        }
    }

    /**
     * Reads ANDROID_ID into device_id and stores it; if reading throws, whatever device_id held
     * before, null at first, is stored instead.
     */
    fun loadDeviceId() {
        try {
            device_id = Settings.Secure.getString(
                contentResolver,
                Settings.Secure.ANDROID_ID
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            AppPreferences.getInstance().savedeviceid(device_id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setCheckedMenuList(checkedMenuList: ArrayList<*>?) {
    }

    /**
     * Rebuilds the header adapter with position -1 as findView does, highlights library, loads
     * FragmentLibrary in ll_main and gives llMenuItem its bordered background.
     */
    fun showAllStories(view: View?) {
        mAdapter = MenuListAdapter(
            this@MainActivity,
            AppPreferences.getInstance().globalMenuList,
            llMenuItem,
            -1
        )
        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rlCategoryHeaderMenu!!.layoutManager = mLayoutManager
        rlCategoryHeaderMenu!!.adapter = mAdapter
        rlCategoryHeaderMenu!!.isNestedScrollingEnabled = false
        selectedMenu(0)
        supportFragmentManager.beginTransaction()
            .replace(R.id.ll_main, FragmentLibrary(), "key2").commit()
        llMenuItem!!.setBackgroundResource(R.drawable.background_with_white_border_primary_dark_new)
    }

    fun showOrHideHeaderMenu(show: Boolean) {
        if (show) findViewById<View>(R.id.ll_main_header).visibility =
            View.VISIBLE else findViewById<View>(R.id.ll_main_header).visibility = View.GONE
    }

    fun showFloatingActionButtons() {
        fabStudio!!.visibility = View.VISIBLE
    }

    fun showOrHideHeaderCategory(show: Boolean) {
        if (show) headerMainCategoryLay!!.visibility =
            View.VISIBLE else headerMainCategoryLay!!.visibility = View.GONE
    }

    /** Shows the mini player again once the user has seen that a story is playing. */
    fun Viewvisible() {
        miniPlayerContainer!!.visibility = View.VISIBLE
    }

    fun showOrHideMainLayout(show: Boolean) {
        if (show) ll_main!!.visibility = View.VISIBLE else ll_main!!.visibility = View.GONE
    }

    /**
     * The result is cast to Call<Any>, so the body is whatever the converter produced; it is only
     * logged as JSON.
     */
    private fun callAllColorList() {
        val mApiService: APIService

        mApiService = com.torvavo.justori.jalvevioSection.data.AppData.mApiService

        @Suppress("UNCHECKED_CAST")
        val colorListCall = mApiService.getAllActionColorList(
            NetworkConstants.check_token,
            AppPreferences.getInstance().getdeviceid()) as Call<Any>
        colorListCall.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: retrofit2.Response<Any>) {
                if (response.isSuccessful) {
                    Log.e("AllColorList", Gson().toJson(response.body()))
                }
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                t.printStackTrace()
            }
        })
    }

    companion object {
        /** The get_my_profile reply: the business details and the header's photo or initials. */
        @JvmStatic
        fun onUserProfileResponse(activity: MainActivity, response: String?) = with(activity) {
            try {
                Log.e("Response", "Response of get my profile >>>" + response)
                val jobj = JSONObject(response)
                if (jobj.getString("success") == "0") {
                    if (jobj.getString("blocked") == "Y") {
                    }
                }
                // Only success 1 with blocked N updates anything; other replies are logged and
                // ignored. A missing business_owner_details becomes an empty object, so the
                // business plan and id are then stored as empty strings.
                if (jobj.optString("success") == "1" && jobj.optString("blocked") == "N") {
                    // getString on a missing key throws JSONException, caught below: a reply
                    // without user_details changes nothing, while one that lacks a color or
                    // short_name key stops after the preferences are saved.
                    val userDetails = jobj.getJSONObject("user_details")
                    val businessOwnerDetails = jobj.optJSONObject("business_owner_details") ?: JSONObject()
                    Log.e(
                        "business_owner_type",
                        "business_owner_type >> " + businessOwnerDetails.optString("business_owner_type")
                    )
                    AppPreferences.getInstance().save_Person(userDetails.optString("person"))
                    AppPreferences.getInstance().save_Business(businessOwnerDetails.optString("business_plan"))
                    AppPreferences.getInstance().save_BusinessID(businessOwnerDetails.optString("id"))
                    Log.e("Tag", "profile_photo==> " + jobj.optString("profile_photo"))
                    // A non-empty photo URL is loaded through Glide with default_pic as
                    // placeholder and error image, and the initials are hidden; otherwise the
                    // circle is tinted with background_color_code and the short_name initials are
                    // shown in foreground_color_code.
                    if (jobj.optString("profile_photo") != "") {
                        short_name_menu!!.visibility = View.GONE
                        val options = RequestOptions()
                        options.placeholder(R.drawable.default_pic)
                        options.error(R.drawable.default_pic)
                        options.diskCacheStrategy(DiskCacheStrategy.ALL)
                        options.fitCenter()
                        options.dontAnimate()
                        Glide.with(activity).load(jobj.getString("profile_photo"))
                            .apply(options)
                            .into(imgMyArea!!)
                    } else {
                        imgMyArea!!.setColorFilter(Color.parseColor(jobj.getString("background_color_code")))
                        short_name_menu!!.visibility = View.VISIBLE
                        short_name_menu!!.setTextColor(Color.parseColor(jobj.getString("foreground_color_code")))
                        short_name_menu!!.text = jobj.getString("short_name")
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        private const val TAG = "MainActivity"

        // DialogClickListener 8 and 9: the close icons of the check and arrange menu dialogs (which
        // set their own listeners) discard the edits, copying the global list back into the temp one.
        @JvmStatic
        fun cancelCheckMenu(dialog: Dialog, view: View) {
            dialog.dismiss()
            AppPreferences.getInstance().tempGlobalMenuList = AppPreferences.getInstance().globalMenuList
        }

        @JvmStatic
        fun cancelArrangeMenu(dialog: Dialog, view: View) = cancelCheckMenu(dialog, view)

        /**
         * True only for text that parses as a 32-bit Int: "123" and "-7" pass, while "12a", "" and
         * "3000000000" fail, so long numeric ids take the Base64 path in onCreate.
         */
        fun isNumeric(strNum: String?): Boolean {
            if (strNum == null) {
                return false
            }
            return try {
                strNum.toInt()
                true
            } catch (e: NumberFormatException) {
                false
            }
        }
    }
}

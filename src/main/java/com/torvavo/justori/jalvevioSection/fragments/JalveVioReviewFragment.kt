/*
 * Displays the user's reviews as a list with a four-colour status legend, and can play all of them
 * as audio in a bottom sheet. onCreateView sets up the legend and the stored request labels, then
 * starts the label request. The label callback starts the review request on both success and
 * failure, and the review callback builds the adapter from adminSuggestionsDao, the state the two
 * callbacks share. autoPlayDialog and autoPlayPlayer are shared between playAllUsingMKPlayer and
 * onDestroy. Autoplay runs only when the arguments carry comingFor "revAuto" and the list is not
 * empty.
 */
package com.torvavo.justori.jalvevioSection.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvavo.justori.R
import com.torvavo.justori.adapters.BottomSheetClickListener
import com.torvavo.justori.jalvevioSection.adapter.JalveVioReviewAdapter
import com.torvavo.justori.jalvevioSection.adapter.MyReviewsAdapter
import com.torvavo.justori.jalvevioSection.data.AppData
import com.torvavo.justori.jalvevioSection.data.AppPreference
import com.torvavo.justori.jalvevioSection.model.AdminSuggestionsDao
import com.torvavo.justori.jalvevioSection.model.justbiz_lounge.LoungModelBiz
import com.torvavo.justori.jalvevioSection.network.NetworkConstants
import com.torvavo.justori.jalvevioSection.network.NoConnectivityException
import com.torvavo.justori.model.ActionLebel
import com.torvavo.justori.utility.AppPreferences
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.mk.droid.mkdroidplayer.model.MKAudio
import com.mk.droid.mkdroidplayer.view.MKPlayerView
import es.dmoral.toasty.Toasty
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the user's JalveVio reviews. The suggestion labels are fetched first and the review list is
 * fetched only after that call ends, so the adapter can read the review label.
 */
class JalveVioReviewFragment : RootFrag() {

    /**
     * Built in the review callback; it stays null when the response arrives while the fragment has
     * no activity.
     */
    var allReviewAdapter: JalveVioReviewAdapter? = null
    var allReviewAdapterNew: MyReviewsAdapter? = null
    /**
     * Holds only the stored ActionLebel entries whose codeFor is exactly "request"; it is rebuilt
     * on each onCreateView.
     */
    var requestList = ArrayList<ActionLebel>()

    /**
     * Starts as a fresh instance and is replaced by the label response body; the review callback
     * reads suggestionLabels.review from whatever instance is here at that moment.
     */
    var adminSuggestionsDao = AdminSuggestionsDao()

    /**
     * Set only by playAllUsingMKPlayer after the sheet is shown, so onDestroy can stop playback
     * that is still running.
     */
    private var autoPlayDialog: BottomSheetDialog? = null
    private var autoPlayPlayer: MKPlayerView? = null

    /**
     * The legend setup and the network chain are in separate try blocks, so a failure while
     * building the legend does not stop the reviews from loading.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_jalvevio_review_request_query, container, false)
        rootView.findViewById<TextView>(R.id.noreview_tv).visibility = View.GONE




        try {
            val data = AppPreferences.getInstance().requestQueryPref
            requestList = ArrayList()
            // For example, stored entries with codeFor "request", "review", "request" leave two
            // entries in requestList.
            for (i in data.indices) {
                if (data[i].codeFor == "request") {
                    requestList.add(data[i])
                }
            }
            Log.e("requestList", "requestList >>  " + Gson().toJson(requestList))


            // Each legend colour is paired with the label text set just below, for example
            // bg_published with "Published".
            rootView.findViewById<TextView>(R.id.statusReceivedColor).setBackgroundResource(R.drawable.bg_considered)
            rootView.findViewById<TextView>(R.id.statusPublishedColor).setBackgroundResource(R.drawable.bg_published)
            rootView.findViewById<TextView>(R.id.statusDeferredColor).setBackgroundResource(R.drawable.bg_deferred)
            rootView.findViewById<TextView>(R.id.statusRejectedColor).setBackgroundResource(R.drawable.bg_declined)

            rootView.findViewById<TextView>(R.id.statusReceivedText)
                ?.setText("Considered")
            rootView.findViewById<TextView>(R.id.statusPublishedText)
                ?.setText("Published")
            rootView.findViewById<TextView>(R.id.statusDeferredText)
                ?.setText("Deferred")
            rootView.findViewById<TextView>(R.id.statusRejectedText)
                ?.setText("Declined")



        } catch (e: Exception) {
            e.printStackTrace()
        }



        try {
            eventListner()
            // Starts the network chain; the review list is requested only from this call's
            // callbacks.
            getUserSuggestionLabelAndRegardsText()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return rootView
    }

    private fun eventListner() {
    }

    /**
     * Reads the user id and token from stored user details, so these must be present or the `!!`
     * throws inside the label callback.
     */
    private fun callAllReviewsApi() {
        Log.e("Review", "All Review Calling")
        val api = AppData.mApiService
        val userId = AppPreference.getInstance().getUserDetails()!!.userId
        api.callGet_juspro_user_all_review_list(
            NetworkConstants.check_token,
            AppPreferences.getInstance().getdeviceid(),
            "1",
            "30",
            userId,
            AppPreference.getInstance().getUserDetails()!!.token,
            "review"
        ).enqueue(object : Callback<LoungModelBiz> {

            // A non-successful HTTP status only logs, so the screen stays as onCreateView left it.
            override fun onResponse(call: Call<LoungModelBiz>, response: Response<LoungModelBiz>) {
                if (response.isSuccessful) {
                    Log.e("Response", "" + Gson().toJson(response.body()))
                    val data = response.body()!!
                    // The legend row colordefine_ll is made visible only in this branch; an empty
                    // list shows a toast instead.
                    if (data.allReviewList.isNotEmpty()) {
                        Log.e("", "")
                        try {
                            rootView.findViewById<LinearLayout>(R.id.colordefine_ll).visibility =
                                View.VISIBLE
                            val linearLayoutManager =
                                LinearLayoutManager(
                                    activity,
                                    LinearLayoutManager.VERTICAL,
                                    false
                                )
                            rootView.findViewById<RecyclerView>(R.id.rv_lounge).layoutManager =
                                linearLayoutManager
                            // If suggestionLabels or its review is null, the `!!` throws, the
                            // outer catch takes it, and the list is not attached.
                            allReviewAdapter =
                                if (activity != null)
                                    JalveVioReviewAdapter(
                                        activity!!,
                                        data.allReviewList,
                                        "JalveVio Review",
                                        adminSuggestionsDao.suggestionLabels!!.review!!,
                                        this@JalveVioReviewFragment
                                    )
                                else null
                            rootView.findViewById<RecyclerView>(R.id.rv_lounge).adapter =
                                allReviewAdapter


                            // When the fragment has no arguments, `arguments!!` throws and this
                            // catch skips autoplay, while the list set above stays shown.
                            try {
                                val comingFor = arguments!!.getString("comingFor")
                                if (comingFor == "revAuto")
                                    playAllUsingMKPlayer(data)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }


                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {


                        // The activity check keeps a late response from touching a detached
                        // fragment.
                        if (activity != null)
                            Toasty.error(
                                activity!!,
                                "" + requireActivity().getString(R.string.no_data_found),
                                Toast.LENGTH_LONG
                            ).show()
                    }
                } else {
                    Log.e("Review", "All Review Calling status failed")
                }
            }

            // A failed request changes no UI; neither branch shows anything to the user.
            override fun onFailure(call: Call<LoungModelBiz>, t: Throwable) {
                if (t is NoConnectivityException) {
                    t.printStackTrace()
                } else {
                    t.toString()
                }
            }
        })

    }

    /**
     * Both callbacks end by calling callAllReviewsApi, so each call to this method requests the
     * review list once.
     */
    fun getUserSuggestionLabelAndRegardsText() {
        val api = AppData.mApiService
        val userId = AppPreference.getInstance().getUserDetails()!!.userId
        api.callGet_juspro_user_suggestion_labels(
            NetworkConstants.check_token,
            AppPreferences.getInstance().getdeviceid(),
            userId,
            AppPreference.getInstance().getUserDetails()!!.token
        )
            .enqueue(object: Callback<AdminSuggestionsDao> {
                override fun onResponse(call: Call<AdminSuggestionsDao>, response: Response<AdminSuggestionsDao>) {
                    if (response.isSuccessful) {
                        Log.e("Response", "Suggestion Request Body >> " + Gson().toJson(response.body()))
                        adminSuggestionsDao = response.body()!!
                        if(adminSuggestionsDao.success?.toInt() == 1) {

                        }
                    }
                    // the review list is loaded whether or not the labels arrived
                    callAllReviewsApi()
                }
                override fun onFailure(call: Call<AdminSuggestionsDao>, t: Throwable) {
                    if (t is NoConnectivityException)
                        t.printStackTrace()
                    else
                        t.toString()
                    callAllReviewsApi()
                }
            })
    }

    companion object {


        /**
         * The element must be an MKPlayerView or the cast throws before the dialog is dismissed;
         * the view argument is not read.
         */
        fun onCloseClick(player: Ref.ObjectRef<*>, mBottomSheetDialog: BottomSheetDialog, view: View?) {
            (player.element as MKPlayerView).kill()
            mBottomSheetDialog.dismiss()
        }


    }



    /**
     * The player is killed and the sheet dismissed only while the sheet is still showing; a sheet
     * closed earlier is left alone.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (autoPlayDialog?.isShowing == true) {
                autoPlayPlayer?.kill()
                autoPlayDialog?.dismiss()
            }
            System.gc()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the playlist from the list that was just shown, and the sheet cannot be cancelled, so
     * it closes through close_btn or onDestroy.
     */
    private fun playAllUsingMKPlayer(loungeModelBiz: LoungModelBiz) {
        try {
            val view = activity!!.layoutInflater.inflate(R.layout.media_bottom_sheet_dialog, null)
            val mBottomSheetDialog = BottomSheetDialog(activity!!)
            mBottomSheetDialog.setCancelable(false)
            mBottomSheetDialog.setContentView(view)
            // The player is held in a Ref so the close listener and this method share the same
            // player reference.
            val player = Ref.ObjectRef<View>()
            player.element = mBottomSheetDialog.findViewById(R.id.jcplayer)!!


            val closeBtn = mBottomSheetDialog.findViewById<View>(R.id.close_btn)!! as ImageView

            val audioList: MutableList<MKAudio> = mutableListOf();
            // Playlist order follows the list order; for example, three reviews give three MKAudio
            // entries built from their reviewFile URLs in the same order.
            for (i in 0 until loungeModelBiz.allReviewList.size) {
                val fileUrl: String = loungeModelBiz.allReviewList[i].reviewFile;
                audioList.add(MKAudio.createFromURL(fileUrl));
            }

            // initialize player with our playlist
            (player.element as MKPlayerView).initPlaylist(audioList, null)

            (player.element as MKPlayerView).initAnonPlaylist(audioList)


            closeBtn.setOnClickListener(
                BottomSheetClickListener(
                    player, mBottomSheetDialog, 8
                )
            )


            mBottomSheetDialog.show()
            // Assigned only after show() succeeds; if anything above throws, the fields keep their
            // earlier values.
            autoPlayPlayer = player.element as MKPlayerView
            autoPlayDialog = mBottomSheetDialog
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

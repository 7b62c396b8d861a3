/*
 * Shows a user's request-type reviews in a list with a four-status color legend, and can auto-play
 * their audio files in a bottom sheet. onCreateView reads the status labels from stored
 * preferences and then starts two network calls in sequence. The suggestion-label call leads to
 * the review-list call whether it succeeds or fails, so the adapter is built only after the labels
 * have had their chance to load. When the fragment's arguments ask for auto-play, the loaded
 * reviews are queued into a player sheet. The player and its dialog are kept in fields so
 * onDestroy can stop them.
 */
package com.torvavo.justori.jalvevioSection.fragments

import android.os.Bundle
import kotlin.jvm.internal.Ref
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
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.jalvevioSection.adapter.JalveVioRequestAdapter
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
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class JalveVioRequestQueryFragment : RootFrag() {


    /**
     * Stays null until the review list loads with success 1. It also stays null if the fragment
     * has no activity at that moment.
     */
    var allReviewAdapter: JalveVioRequestAdapter? = null
    /**
     * Status entries loaded from preferences. The first four, in order, label the received,
     * published, deferred and rejected legend rows, and the whole list is passed to the adapter.
     */
    var requestList:ArrayList<ActionLebel> = ArrayList()
    /**
     * Replaced by the label response body on success and otherwise keeps its current value. The
     * adapter reads suggestionLabels.request and contactInfo from it either way.
     */
    var adminSuggestionsDao: AdminSuggestionsDao = AdminSuggestionsDao()
    /**
     * Set only when auto-play opens a sheet. onDestroy reads this field and the player field to
     * stop playback if the sheet is still showing.
     */
    private var autoPlayDialog: BottomSheetDialog? = null
    private var autoPlayPlayer: MKPlayerView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView must be set here first, because both network callbacks look up views through it
        // when they complete.
        rootView = inflater.inflate(R.layout.fragment_jalvevio_review_request_query, container, false)

        rootView.findViewById<TextView>(R.id.noreview_tv).visibility = View.GONE

        try {
            try {
                this.requestList= AppPreferences.getInstance().requestQueryPref
                // Drops entries whose codeFor is empty before the index lookups below, so
                // positions 0 to 3 refer only to the remaining entries.
                this.requestList= requestList.filter { it.codeFor!="" } as ArrayList<ActionLebel>
                Log.e("requestList", "requestList >>  " + Gson().toJson(requestList))
                rootView.findViewById<TextView>(R.id.statusReceivedColor).setBackgroundResource(R.drawable.round_text_view_received)
                rootView.findViewById<TextView>(R.id.statusPublishedColor).setBackgroundResource(R.drawable.round_text_view_work_in_progress)
                rootView.findViewById<TextView>(R.id.statusDeferredColor).setBackgroundResource(R.drawable.round_text_view_sent_to_client)
                rootView.findViewById<TextView>(R.id.statusRejectedColor).setBackgroundResource(R.drawable.round_text_view_closed)


                // With fewer than four entries, the first missing index throws. Labels set before
                // it stay, the rest keep their layout text, and the inner catch still lets the
                // network calls start.
                rootView.findViewById<TextView>(R.id.statusReceivedText)?.text = requestList[0].lebelText
                rootView.findViewById<TextView>(R.id.statusPublishedText)?.text = requestList[1].lebelText
                rootView.findViewById<TextView>(R.id.statusDeferredText)?.text = requestList[2].lebelText
                rootView.findViewById<TextView>(R.id.statusRejectedText)?.text = requestList[3].lebelText
            } catch (e: Exception) {
                e.printStackTrace()
            }


            eventListner()
            // If getUserDetails or apiToken is null, the !! throws while the call is being built.
            // The outer catch handles it, and no review list is ever requested.
            getUserSuggestionLabelAndRegardsText()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return rootView

    }

    private fun eventListner() {

    }

    fun getUserSuggestionLabelAndRegardsText() {
        val call: Call<AdminSuggestionsDao> = AppData.mApiService
            .callGet_juspro_user_suggestion_labels(
                NetworkConstants.check_token,
                AppPreferences.getInstance().getdeviceid(),
                AppPreference.getInstance().getUserDetails()!!.userId,
                AppPreference.getInstance().apiToken!!
            )
        call.enqueue(object : Callback<AdminSuggestionsDao?> {
            override fun onResponse(
                call: Call<AdminSuggestionsDao?>,
                response: Response<AdminSuggestionsDao?>
            ) {
                if (response.isSuccessful) {
                    Log.e("Response", "Suggestion Request Body >> " + Gson().toJson(response.body()))
                    // A successful body must be non-null, or the !! throws inside the callback.
                    adminSuggestionsDao = response.body()!!
                    when (adminSuggestionsDao!!.success?.toInt()) {

                    }
                }

                // Runs after both success and failure, so the reviews are always requested once
                // the label call finishes. An unsuccessful HTTP status skips storing the body but
                // still reaches this line.
                callAllReviewsApi()
            }

            override fun onFailure(call: Call<AdminSuggestionsDao?>, t: Throwable) {
                if (t is NoConnectivityException) {
                    t.printStackTrace()
                } else {
                    t.toString()
                }
                callAllReviewsApi()
            }
        })

    }

    private fun callAllReviewsApi() {

        // The fixed arguments and the request filter are sent as they stand. Each completed call
        // replaces the adapter rather than adding to it.
        val call: Call<LoungModelBiz> = AppData.mApiService
            .callGet_juspro_user_all_review_list(
                NetworkConstants.check_token,
                AppPreferences.getInstance().getdeviceid(),
                "1",
                "30",
                AppPreference.getInstance().getUserDetails()!!.userId,
                AppPreference.getInstance().apiToken!!,
                "request"
            )
        call.enqueue(object : Callback<LoungModelBiz> {
            override fun onResponse(
                call: Call<LoungModelBiz>,
                response: Response<LoungModelBiz>
            ) {
                // Non-successful HTTP statuses and onFailure leave the screen unchanged:
                // colordefine_ll is not made visible and no message is shown.
                if (response.isSuccessful) {

                    Log.e("Response", response.toString())
                    val loungModelBiz = response.body()!!
                    when (loungModelBiz.success) {

                        1 -> {
                            try {
                                rootView.findViewById<LinearLayout>(R.id.colordefine_ll).visibility=View.VISIBLE
                                val linearLayoutManager =
                                    LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                                rootView.findViewById<RecyclerView>(R.id.rv_lounge).layoutManager =
                                    linearLayoutManager
                                // Both !! reads throw when the label data lacks
                                // suggestionLabels.request or contactInfo, and the outer catch
                                // then leaves the list without an adapter. If the fragment is
                                // detached, activity is null and the adapter stays null.
                                allReviewAdapter = activity?.let {
                                    JalveVioRequestAdapter(
                                        it,
                                        loungModelBiz.allReviewList,
                                        "JalveVio Request",
                                        this@JalveVioRequestQueryFragment.requestList,
                                        this@JalveVioRequestQueryFragment,
                                        this@JalveVioRequestQueryFragment.adminSuggestionsDao.suggestionLabels!!.request!!,
                                        this@JalveVioRequestQueryFragment.adminSuggestionsDao!!.contactInfo!!

                                    )
                                }
                                rootView.findViewById<RecyclerView>(R.id.rv_lounge).adapter  = allReviewAdapter
                                try {
                                    // A fragment with no arguments throws here. The inner catch
                                    // keeps that from undoing the list already shown.
                                    val bundle=arguments!!
                                    if (bundle.getString("comingFor")=="reqAuto"){

                                        playAllUsingMKPlayer(loungModelBiz)
                                    }
                                }catch (e:java.lang.Exception){
                                    e.printStackTrace()
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }

                        }
                        else -> {
                            // The empty-string prefix turns a null msg into the text null instead
                            // of failing.
                            activity?.let {
                                Toasty.error(
                                    it,
                                    "" + loungModelBiz.msg,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<LoungModelBiz>, t: Throwable) {
                if (t is NoConnectivityException) {

                    t.printStackTrace()
                } else {

                    t.toString()
                }
            }
        })

    }
    private fun playAllUsingMKPlayer(loungeModelBiz: LoungModelBiz){
        try {
            // Inflates with no parent. The !! calls throw if the fragment is detached, and the
            // catch then skips auto-play.
            val view= activity!!.layoutInflater.inflate(R.layout.media_bottom_sheet_dialog, null)
            val bottomDialog = BottomSheetDialog(activity!!)
            // Not cancelable, so the back button and outside taps do not close the sheet. Only the
            // close button or onDestroy dismisses it.
            bottomDialog.setCancelable(false)
            bottomDialog.setContentView(view)
            val playerView =
                bottomDialog.findViewById<View>(R.id.jcplayer)!!
            val close = bottomDialog.findViewById<View>(R.id.close_btn)!! as ImageView
            /// Create audios from urls
            val audios: ArrayList<MKAudio?> =
                ArrayList()
            // Builds one audio per review, in list order, from each reviewFile URL.
            for (i in 0 until loungeModelBiz.allReviewList.size) {
                audios.add(
                    MKAudio.createFromURL(
                        loungeModelBiz.allReviewList[i].reviewFile
                    )
                )
            }

            (playerView as MKPlayerView).initPlaylist(audios, null)
            (playerView as MKPlayerView).initAnonPlaylist(audios)
            // kill runs before dismiss so that playback does not continue after the sheet closes.
            close.setOnClickListener {
                (playerView as MKPlayerView).kill()
                bottomDialog.dismiss()
            }
            bottomDialog.show()
            // Stored only after show returns, so a failure above leaves the earlier field values
            // in place.
            autoPlayPlayer = playerView as MKPlayerView
            autoPlayDialog = bottomDialog
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        try {
            // Only a sheet that is still showing is stopped here. A sheet already closed by its
            // button had its player killed there.
            if (autoPlayDialog?.isShowing == true) {
                autoPlayPlayer?.kill()
                autoPlayDialog?.dismiss()
            }
            System.gc()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {
        /** Stops the player before closing its sheet, as the sheet's own close button does. */
        @JvmStatic
        fun killPlayerAndDismiss(player: Ref.ObjectRef<*>, dialog: BottomSheetDialog, view: View?) {
            (player.element as MKPlayerView).kill()
            // Runs only after kill returns. If the cast or kill throws, the dialog stays open.
            dialog.dismiss()
        }
    }
}

/*
 * Shows the signed-in user's own entries of type "request" in a searchable list, with a
 * four-colour status legend above it. onCreateView inflates the layout and wires the search box
 * and scroll listener through eventListner. Each onResume rebuilds requestList from stored
 * preferences, fills the legend labels from it and then calls callAllReviewsApi. That call fetches
 * the list asynchronously and installs a new MyReviewsAdapter on rv_lounge. Submitting a search
 * filters that adapter, and closing the search box refetches the full list.
 */
package com.torvavo.justori.jalvevioSection.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.adapters.MyRequestAdapter
import com.torvavo.justori.jalvevioSection.adapter.MyReviewsAdapter
import com.torvavo.justori.jalvevioSection.data.AppData
import com.torvavo.justori.jalvevioSection.data.AppPreference
import com.torvavo.justori.jalvevioSection.model.justbiz_lounge.LoungModelBiz
import com.torvavo.justori.jalvevioSection.network.NetworkConstants
import com.torvavo.justori.jalvevioSection.network.NoConnectivityException
import com.torvavo.justori.model.ActionLebel
import com.torvavo.justori.utility.AppPreferences
import com.google.gson.Gson

import es.dmoral.toasty.Toasty

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyRequestAndQueryFragment : RootFrag() {

    /**
     * Holds the listener created in setRecyclerViewScrollListener.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    var allReviewAdapter: MyRequestAdapter? =null
    /**
     * Stays null until the first successful response, so a search submitted before then does
     * nothing because of the safe call.
     */
    var allReviewAdapterNew: MyReviewsAdapter? =null
    /**
     * Status labels kept from stored preferences. The first four entries name the legend, and the
     * list is handed to each new adapter.
     */
    var requestList = ArrayList<ActionLebel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView must be assigned before eventListner runs, because every view lookup goes
        // through it.
        rootView = inflater.inflate(R.layout.fragment_my_request_and_query, container, false)
        eventListner()
        return rootView
    }

    /**
     * Requests page "1" with "30" items of type "request". Each successful response replaces both
     * the layout manager and the adapter, so repeated calls never stack items.
     */
    private fun callAllReviewsApi() {
        val userId = RequestHelpers.getUserId(AppPreference.Companion, "AppPreference.getInstanc\u2026getUserDetails()!!.userId") // Get user ID from the app preferences
        val token = RequestHelpers.getApiToken(AppPreference.Companion)
        val call =
            AppData.mApiService.callMyreviewlist_api(NetworkConstants.check_token,AppPreferences.getInstance().getdeviceid(), "1", "30", userId, token, "request")
        call.enqueue(object : Callback<LoungModelBiz?> {
            override fun onResponse(call: Call<LoungModelBiz?>, response: Response<LoungModelBiz?>) {
                // isSuccessful covers only the HTTP status, while success == 1 is the server's own
                // flag in the body.
                if (response.isSuccessful) {
                    Log.e("Response","Request and Complaint-->"+response.toString())
                    val loungModelBiz = response.body()
                    if (loungModelBiz!!.success == 1) {
                        // The colour legend becomes visible only once data has arrived.
                        rootView.findViewById<LinearLayout>(R.id.colordefine_ll).visibility = View.VISIBLE
                        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(activity,
                            LinearLayoutManager.VERTICAL, false)
                        rootView.findViewById<RecyclerView>(R.id.rv_lounge).layoutManager = linearLayoutManager

                        // If the fragment is detached when the response lands, activity is null,
                        // the adapter becomes null and the list is left empty.
                        allReviewAdapterNew = this@MyRequestAndQueryFragment.activity?.let {

                            // Passes the request label and the current requestList.
                            // MyReviewFragment builds the same adapter with its own label.
                            MyReviewsAdapter(it, loungModelBiz.allReviewList,requireActivity().getString(R.string.request),requestList)
                        }

                        rootView.findViewById<RecyclerView>(R.id.rv_lounge).adapter = allReviewAdapterNew

                    } else {
                        // Any success value other than 1 leaves the previous adapter in place and
                        // only shows a toast.
                        activity?.let {
                            Toasty.error(it, ""+requireActivity().getString(R.string.no_data_found), Toasty.LENGTH_LONG).show()
                        }
                    }
                } else {
                    activity?.let {
                        Toasty.error(it,""+getResources().getString(R.string.somewentwrong), Toasty.LENGTH_LONG).show()
                    }

                }
            }

            // Network failures show a generic error toast. A missing connection also prints its
            // stack trace.
            override fun onFailure(call: Call<LoungModelBiz?>, t: Throwable) {

                // Both branches end in the same toast below.
                if (t is NoConnectivityException) {
                    t.printStackTrace()
                } else {
                    t.toString()
                }
                activity?.let {
                    Toasty.error(it, ""+it.getString(R.string.somewentwrong), Toasty.LENGTH_LONG).show()
                }
            }
        })
    }

    private fun eventListner() {

        // Filtering happens only on submit, and typing alone changes nothing. Returning false lets
        // the SearchView carry out its default submit handling.
        class QueryTextListener : SearchView.OnQueryTextListener, android.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                allReviewAdapterNew?.filter(query)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        }

        rootView.findViewById<android.widget.SearchView>(R.id.searchView)
            .setOnQueryTextListener(QueryTextListener())
        rootView.findViewById<android.widget.SearchView>(R.id.searchView).setOnCloseListener(object :
            android.widget.SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                // Clears the shared AppData.allReviewList_back, then refetches the unfiltered
                // list. Returning false lets the SearchView clear its text and close as usual.
                AppData.allReviewList_back.clear()
                // Only errors thrown while building or enqueuing the call reach this catch.
                // Network errors go to onFailure.
                try {
                    callAllReviewsApi()
                } catch (e: Exception) {
                    e.printStackTrace()
                    activity?.let {
                        Toasty.error(it, ""+getResources().getString(R.string.need_to_verify_login), Toasty.LENGTH_LONG).show()
                    }

                }
                return false
            }

        })


        // The scroll listener is attached to the RecyclerView of the newly inflated view.
        val rvLounge = rootView.findViewById<RecyclerView>(R.id.rv_lounge)
        setRecyclerViewScrollListener(rvLounge)
    }

    /**
     * Runs on every return to the fragment, so the legend and the list are rebuilt each time.
     */
    override fun onResume() {
        super.onResume()
        try {
            // Errors while building the labels are logged here so that the fetch below still runs.
            // With fewer than four kept entries, the index lookup throws and the remaining labels
            // stay unset.
            try {
                val requestQueryPref = AppPreferences.getInstance().getRequestQueryPref()
                requestList= ArrayList()
                for (i in 0 until requestQueryPref.size){
                    // Drops entries whose codeFor is empty. For example, stored codeFor values
                    // "R", "", "P", "D", "C" keep four entries, and the legend reads from the 1st,
                    // 3rd, 4th and 5th stored items.
                    if (requestQueryPref[i].codeFor != ""){
                        requestList.add(requestQueryPref[i])
                    }
                }
                Log.e("requestList","requestList >>  "+Gson().toJson(requestList))
                // The legend colours are fixed drawables, while the text beside each one follows
                // the order of requestList.
                rootView.findViewById<TextView>(R.id.statusReceivedColor).setBackgroundResource(R.drawable.round_text_view_received)
                rootView.findViewById<TextView>(R.id.statusPublishedColor).setBackgroundResource(R.drawable.round_text_view_work_in_progress)
                rootView.findViewById<TextView>(R.id.statusDeferredColor).setBackgroundResource(R.drawable.round_text_view_sent_to_client)
                rootView.findViewById<TextView>(R.id.statusRejectedColor).setBackgroundResource(R.drawable.round_text_view_closed)
                rootView.findViewById<TextView>(R.id.statusReceivedText)?.text = requestList[0].lebelText
                rootView.findViewById<TextView>(R.id.statusPublishedText)?.text = requestList[1].lebelText
                rootView.findViewById<TextView>(R.id.statusDeferredText)?.text = requestList[2].lebelText
                rootView.findViewById<TextView>(R.id.statusRejectedText)?.text = requestList[3].lebelText

            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Runs even when the label setup failed.
            callAllReviewsApi()
        } catch (e: Exception) {
            e.printStackTrace()
            activity?.let {
                Toasty.error(it, ""+getResources().getString(R.string.need_to_verify_login), Toasty.LENGTH_LONG).show()
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This only asks the VM to collect garbage, and the VM may ignore it.
        System.gc()
    }


    /**
     * Shows the header category in [MainActivity] whenever the list's scroll state changes.
     */
    private fun setRecyclerViewScrollListener(rvLounge: RecyclerView) {
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                try {

                    // Errors here are logged and ignored, including a host activity that is not a
                    // MainActivity.
                    val totalItemCount = recyclerView.layoutManager!!.itemCount
                    (activity as MainActivity).showOrHideHeaderCategory(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // addOnScrollListener adds the listener rather than replacing one, and it is called once
        // for each inflated view.
        rvLounge.addOnScrollListener(scrollListener as RecyclerView.OnScrollListener)
    }
}

/*
 * Shows a list of reviews fetched from the server. After the view is inflated, search and scroll
 * listeners are attached and the first page of up to 30 reviews is requested. A response with
 * success 1 installs a vertical LinearLayoutManager and a MyReviewsAdapter over the returned
 * allReviewList; other outcomes show an error toast. Submitting a search hands the query to that
 * adapter's filter. Closing the search clears AppData.allReviewList_back and requests the list
 * again.
 */
package com.torvavo.justori.jalvevioSection.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
import com.torvavo.justori.jalvevioSection.adapter.AllReviewsAdapter
import com.torvavo.justori.jalvevioSection.adapter.MyReviewsAdapter
import com.torvavo.justori.jalvevioSection.data.AppData
import com.torvavo.justori.jalvevioSection.data.AppPreference
import com.torvavo.justori.jalvevioSection.model.justbiz_lounge.LoungModelBiz
import com.torvavo.justori.jalvevioSection.network.NetworkConstants
import com.torvavo.justori.jalvevioSection.network.NoConnectivityException
import com.torvavo.justori.model.ActionLebel
import com.torvavo.justori.utility.AppPreferences

import es.dmoral.toasty.Toasty

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AllReviewsFragment : RootFrag() {
    var allReviewAdapter: AllReviewsAdapter? = null
    var allReviewAdapterNew: MyReviewsAdapter? = null

    /**
     * Passed unchanged into each MyReviewsAdapter built from a response. Nothing in this class
     * adds to it.
     */
    var requestList = ArrayList<ActionLebel>()
    private var scrollListener: RecyclerView.OnScrollListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_review, container, false)
        // Listeners are attached after inflation and before the request, since both look up views
        // in rootView.
        eventListner()
        // Errors thrown while building the request, before enqueue, are caught here. They are
        // reported as a login problem when the fragment is attached.
        try {
            callAllReviewsApi()
        } catch (e: Exception) {
            e.printStackTrace()
            if (activity != null) {
                Toasty.error(activity!!, "" + resources.getString(R.string.need_to_verify_login), Toast.LENGTH_LONG).show()
            }
        }
        return this.rootView
    }

    private fun callAllReviewsApi() {
        // The progress bar is shown before the request and hidden on a server response or a
        // failure.
        rootView.findViewById<ProgressBar>(R.id.gif_pb).visibility = View.VISIBLE

        // The user id and API token are fetched through RequestHelpers on every call rather than
        // kept in the fragment.
        val userId = RequestHelpers.getUserId(AppPreference.Companion, "AppPreference.getInstanc\u2026getUserDetails()!!.userId")
        val appToken = RequestHelpers.getApiToken(AppPreference.Companion)


        Log.e("<<>>", "getdeviceid > " + AppPreferences.getInstance().getdeviceid())
        Log.e("<<>>", "page count > 1")
        Log.e("<<>>", "per page > 30")
        Log.e("<<>>", "user_id > ${userId}")

        // Requests page 1 with 30 items per page. The page and size are fixed strings, so this
        // fragment never asks for later pages.
        AppData.mApiService.callallreviewlist_api(
            NetworkConstants.check_token, AppPreferences.getInstance().getdeviceid(),
            "1",
            "30", userId, appToken
        ).enqueue(object : Callback<LoungModelBiz> {
            override fun onResponse(call: Call<LoungModelBiz>, response: Response<LoungModelBiz>) {
                rootView.findViewById<ProgressBar>(R.id.gif_pb).visibility = View.GONE
                if (response.isSuccessful) {
                    val resp = response.body()
                    // A null body makes !! throw inside the callback. A success value of 1 means
                    // data; any other value shows no_data_found.
                    if (resp!!.success == 1) {
                        // A new layout manager and adapter replace the previous ones on every
                        // successful load, including reloads after the search closes.
                        val linearlayoutReview = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                        rootView.findViewById<RecyclerView>(R.id.rv_lounge).layoutManager = linearlayoutReview

                        // When the fragment is detached, the adapter becomes null. This leaves the
                        // list empty and gives search filtering nothing to act on.
                        allReviewAdapterNew = if (activity != null)
                            MyReviewsAdapter(activity!!, resp.allReviewList, requireActivity().getString(R.string.myReview), requestList)
                        else
                            null
                        rootView.findViewById<RecyclerView>(R.id.rv_lounge).adapter = allReviewAdapterNew
                    } else {

                        // Toasty needs a context, so the toast is skipped once the fragment has
                        // lost its activity.
                        if (activity == null)
                            return
                        Toasty.error(activity!!, "" + requireActivity().getString(R.string.no_data_found), Toast.LENGTH_LONG).show()
                    }
                } else {

                    if (activity == null)
                        return
                    Toasty.error(activity!!, "" + resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<LoungModelBiz>, t: Throwable) {
                // Failures hide the progress bar and show an error message when the activity is
                // attached.
                rootView.findViewById<ProgressBar>(R.id.gif_pb).visibility = View.GONE
                if (activity != null) {
                    Toasty.error(activity!!, "" + resources.getString(R.string.somewentwrong), Toast.LENGTH_LONG).show()
                }
                // Only a NoConnectivityException has its stack trace printed. The user sees the
                // same message for every failure.
                if (t is NoConnectivityException) {
                    t.printStackTrace()
                } else {
                    t.toString()
                }
            }


        })
    }

    private fun eventListner() {

        /*seach for lounge*/


        rootView.findViewById<android.widget.SearchView>(R.id.searchView).setOnQueryTextListener(SearchQueryListener())

        rootView.findViewById<android.widget.SearchView>(R.id.searchView).setOnCloseListener(object : android.widget.SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                AppData.allReviewList_back.clear()
                try {
                    callAllReviewsApi()
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (activity != null) {
                        Toasty.error(activity!!, "" + resources.getString(R.string.need_to_verify_login), Toast.LENGTH_LONG).show()
                    }
                }

                // Returning false lets the SearchView carry out its default close behaviour of
                // clearing the query and collapsing.
                return false
            }

        })
        // Retrieve the RecyclerView
        val rvLounge = rootView.findViewById<RecyclerView>(R.id.rv_lounge)
        setRecyclerViewScrollListener(rvLounge)

    }

    private fun setRecyclerViewScrollListener(rvLounge: RecyclerView) {
        scrollListener = object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any scroll state change, including going idle, asks MainActivity to show the
                // header. If the activity is gone or is not a MainActivity, the cast throws and
                // the exception is only printed.
                try {
                    recyclerView.layoutManager!!.itemCount
                    (activity as MainActivity?)!!.showOrHideHeaderCategory(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        }

        // Add onScrollListener to RecyclerView
        rvLounge.addOnScrollListener(scrollListener!!)
    }

    /**
     * Implements both SearchView listener types, but only the framework SearchView in the layout
     * is given it. Filtering happens on submit only, so typing changes nothing.
     */
    internal inner class SearchQueryListener : SearchView.OnQueryTextListener,
        android.widget.SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            allReviewAdapterNew?.filter(query)
            // Returning false also lets the SearchView run its default submit action.
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            return false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Only requests a garbage collection, which the runtime may ignore.
            System.gc()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

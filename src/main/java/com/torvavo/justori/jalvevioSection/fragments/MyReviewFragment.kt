/*
 * Shows the signed-in user's own entries of type "review" in a searchable list, with a spinner
 * while loading. The list is fetched once, when the view is created, rather than on every resume.
 * As a result, coming back to the fragment without recreating its view keeps the old list.
 * Submitting a search filters the adapter, and closing the search box clears the shared backup
 * list and fetches again. Nothing here fills requestList, so each adapter receives it empty.
 */
package com.torvavo.justori.jalvevioSection.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.RequestHelpers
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

class MyReviewFragment : RootFrag() {

    private var scrollListener: RecyclerView.OnScrollListener? = null
    var allReviewAdapter: MyReviewsAdapter? =null
    /**
     * Stays null until the first successful response, and search submits before then do nothing.
     */
    var allReviewAdapterNew: MyReviewsAdapter? =null
    var requestList = ArrayList<ActionLebel>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView must be set before eventListner and callAllReviewsApi, because both look up
        // views through it.
        rootView = inflater.inflate(R.layout.fragment_review, container, false)
        eventListner()
        // Only errors thrown while building or enqueuing the call land here. Network errors arrive
        // in onFailure.
        try {
            callAllReviewsApi()
        } catch (e: Exception) {
            e.printStackTrace()
            activity?.let {
                Toasty.error(it, ""+getResources().getString(R.string.need_to_verify_login), Toasty.LENGTH_LONG).show()
            }
        }
        return rootView
    }

    /**
     * Requests page "1" with "30" items of type "review". Each success installs a fresh layout
     * manager and adapter, replacing the previous ones.
     */
    private fun callAllReviewsApi() {
        // The progress bar is hidden again in onResponse or onFailure.
        rootView.findViewById<ProgressBar>(R.id.gif_pb).visibility = View.VISIBLE
        val userId = RequestHelpers.getUserId(AppPreference.Companion, "AppPreference.getInstanc\u2026getUserDetails()!!.userId") // Get user ID from the app preferences
        val token = RequestHelpers.getApiToken(AppPreference.Companion)
        val call =
            AppData.mApiService.callMyreviewlist_api(NetworkConstants.check_token,AppPreferences.getInstance().getdeviceid(), "1", "30", userId, token, "review")
        call.enqueue(object : Callback<LoungModelBiz?> {
            override fun onResponse(call: Call<LoungModelBiz?>, response: Response<LoungModelBiz?>) {
                // Hidden before any branch, so the spinner disappears on every HTTP outcome.
                rootView.findViewById<ProgressBar>(R.id.gif_pb).visibility = View.GONE
                if (response.isSuccessful) {
                    Log.e("Response", response.toString())
                    val loungModelBiz = response.body()
                    // The HTTP status can be 2xx while the server's own success flag still differs
                    // from 1.
                    if (loungModelBiz!!.success == 1) {
                        rootView.findViewById<LinearLayout>(R.id.colordefine_ll).visibility = View.VISIBLE
                        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(activity,
                            LinearLayoutManager.VERTICAL, false)
                        rootView.findViewById<RecyclerView>(R.id.rv_lounge).layoutManager = linearLayoutManager

                        allReviewAdapterNew = this@MyReviewFragment.activity?.let {

                            // Uses the myReview label. The same adapter class serves
                            // MyRequestAndQueryFragment with the request label.
                            MyReviewsAdapter(it, loungModelBiz.allReviewList,requireActivity().getString(R.string.myReview),requestList)
                        }

                        rootView.findViewById<RecyclerView>(R.id.rv_lounge).adapter = allReviewAdapterNew

                    } else {
                        // The previous adapter, if any, stays on screen.
                        activity?.let {
                            Toasty.error(it, ""+requireActivity().getString(R.string.no_data_found), Toasty.LENGTH_LONG).show()
                        }
                    }
                } else {
                    activity?.let {
                        Toasty.error(it, ""+resources.getString(R.string.somewentwrong), Toasty.LENGTH_LONG).show()
                    }
                }
            }

            // Failures hide the progress bar and show an error toast.
            override fun onFailure(call: Call<LoungModelBiz?>, t: Throwable) {
                rootView.findViewById<ProgressBar>(R.id.gif_pb).visibility = View.GONE
                activity?.let {
                    Toasty.error(it, ""+it.getString(R.string.somewentwrong), Toasty.LENGTH_LONG).show()
                }

                // Both kinds of failure already showed the same toast above.
                if (t is NoConnectivityException) {
                    t.printStackTrace()
                } else {
                    t.toString()
                }
            }
        })
    }

    private fun eventListner() {

        // Only submit filters, and returning false lets the SearchView run its default submit
        // handling.
        class QueryTextListener : SearchView.OnQueryTextListener,
            android.widget.SearchView.OnQueryTextListener {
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
                // Clears the shared backup list and refetches the full list. Returning false lets
                // the SearchView clear and close itself.
                AppData.allReviewList_back.clear()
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


        val rvLounge = rootView.findViewById<RecyclerView>(R.id.rv_lounge)
        setRecyclerViewScrollListener(rvLounge)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Only a request to the VM, which may ignore it.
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

                    // Exceptions here, such as a host that is not a MainActivity, are logged and
                    // ignored.
                    val totalItemCount = recyclerView.layoutManager!!.itemCount
                    (activity as MainActivity).showOrHideHeaderCategory(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Adds the listener to this view's RecyclerView, once for each view creation.
        rvLounge.addOnScrollListener(scrollListener as RecyclerView.OnScrollListener)
    }

}

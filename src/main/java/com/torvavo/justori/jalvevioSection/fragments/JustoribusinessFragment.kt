/*
 * Hosts either the review screen or the request-query screen as a child fragment and keeps two tab
 * buttons in step with it. initCode picks the first child from the "comingFor" argument, passes
 * the autoplay flag on to it, then colours the tabs from the type of the child it chose. Tab
 * clicks go through the companion functions, which recolour both tabs and replace the child with a
 * new instance. The fragment field always holds the child most recently put in the container.
 */
package com.torvavo.justori.jalvevioSection.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.torvavo.justori.R
import com.torvavo.justori.jalvevioSection.model.AdminSuggestionsDao

/**
 * Container with two tabs, reviews and queries, that swaps the child fragment inside
 * frame_jalvevio_container.
 */
class JustoribusinessFragment : RootFrag() {

    /**
     * Read right after the first transaction to choose which tab is highlighted, and overwritten
     * on every tab click.
     */
    var fragment: Fragment? = null
    var adminSuggestionsDao: AdminSuggestionsDao? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_justori_business, container, false)
        try {
            initCode()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return rootView
    }

    /**
     * A single transaction places the first child; the tab colours are set after it, based on
     * which child was chosen.
     */
    private fun initCode() {
        // Uses childFragmentManager so the child fragments are managed and restored together
        // with this fragment's view.
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        // With no arguments, `arguments!!` throws before any replace, and the catch falls back to
        // the review screen.
        try {

            // The flag is passed on so that the review screen starts the audio playlist once its
            // list has loaded.
            if (arguments!!.getString("comingFor") == "revAuto") {
                fragment = JalveVioReviewFragment()
                val bundle = Bundle()
                bundle.putString("comingFor", "revAuto")
                fragment!!.setArguments(bundle)
                if (fragment != null)
                    fragmentTransaction.replace(R.id.frame_jalvevio_container, fragment!!)
            } else if (arguments!!.getString("comingFor") == "reqAuto") {
                fragment = JalveVioRequestQueryFragment()
                val bundle = Bundle()
                bundle.putString("comingFor", "reqAuto")
                fragment!!.setArguments(bundle)
                if (fragment != null)
                    fragmentTransaction.replace(R.id.frame_jalvevio_container, fragment!!)
            } else {
                // This child gets no arguments, so its own `arguments!!` check fails quietly and
                // no autoplay happens.
                fragment = JalveVioReviewFragment()
                fragmentTransaction.replace(R.id.frame_jalvevio_container, fragment!!)
            }
            fragmentTransaction.commit()
        } catch (e: Exception) {
            e.printStackTrace()
            fragment = JalveVioReviewFragment()
            fragmentTransaction.replace(R.id.frame_jalvevio_container, fragment!!)
            fragmentTransaction.commit()
        }

        // The tab matching the child fragment opened on entry is highlighted.
        val queriesOpen = fragment is JalveVioRequestQueryFragment
        rootView.findViewById<LinearLayout>(R.id.llMenuItemMyReviews)
            .setBackgroundResource(if (queriesOpen) R.drawable.background_with_white_border_new else R.drawable.background_with_white_border_primary_dark_new)
        rootView.findViewById<LinearLayout>(R.id.llMenuItemMyQueries)
            .setBackgroundResource(if (queriesOpen) R.drawable.background_with_white_border_primary_dark_new else R.drawable.background_with_white_border_new)

        // Each click passes this fragment as owner to the companion handlers.
        rootView.findViewById<CardView>(R.id.cardMenuMyReviews)
            .setOnClickListener { v -> onReviewsClick(this, v) }
        rootView.findViewById<CardView>(R.id.cardMenuMyQueries)
            .setOnClickListener { v -> onRequestQueriesClick(this, v) }


    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            System.gc()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {

        /**
         * Every click creates a new review fragment without arguments, even when the reviews tab
         * is already open, so the list reloads and never autoplays; the view argument is not read.
         */
        fun onReviewsClick(owner: JustoribusinessFragment, view: View) {
            owner.rootView.findViewById<LinearLayout>(R.id.llMenuItemMyReviews)
                .setBackgroundResource(R.drawable.background_with_white_border_primary_dark_new)
            owner.rootView.findViewById<LinearLayout>(R.id.llMenuItemMyQueries)
                .setBackgroundResource(R.drawable.background_with_white_border_new)
            owner.fragment = JalveVioReviewFragment()
            val localFragmentManager = owner.childFragmentManager
            val localFragmentTransaction = localFragmentManager.beginTransaction()

            if (owner.fragment != null)
                localFragmentTransaction.replace(
                    R.id.frame_jalvevio_container,
                    owner.fragment!!
                )
            localFragmentTransaction.commit()
        }

        /**
         * Same as onReviewsClick, but for the queries tab; the new child gets no "reqAuto"
         * argument.
         */
        fun onRequestQueriesClick(owner: JustoribusinessFragment, view: View) {
            owner.rootView.findViewById<LinearLayout>(R.id.llMenuItemMyQueries)
                .setBackgroundResource(R.drawable.background_with_white_border_primary_dark_new)
            owner.rootView.findViewById<LinearLayout>(R.id.llMenuItemMyReviews)
                .setBackgroundResource(R.drawable.background_with_white_border_new)
            owner.fragment = JalveVioRequestQueryFragment()
            val localFragmentManager = owner.childFragmentManager
            val localFragmentTransaction = localFragmentManager.beginTransaction()

            if (owner.fragment != null)
                localFragmentTransaction.replace(
                    R.id.frame_jalvevio_container,
                    owner.fragment!!
                )
            localFragmentTransaction.commit()
        }

    }

}

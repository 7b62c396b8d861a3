/*
 * Reverses a full-screen overlay when the host activity forwards a back press through its local
 * listener: the extra container is hidden, the footer and header come back, and the category bar
 * is set by whichever fragment fills the main container.
 */
package com.torvavo.justori.fragments

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.torvavo.justori.MainActivity
import com.torvavo.justori.R
import com.torvavo.justori.jalvevioSection.fragments.AllReviewsFragment

class FragmentHelp : Fragment(), MainActivity.OnBackPressedListenerLocal {

    private var ll_header: LinearLayout? = null
    private var ll_footer: LinearLayout? = null

    // Restores the header, footer and category bar and hides the extra layout.
    override fun doBack() {
        requireActivity().findViewById<View>(R.id.ll_main_extra).visibility = View.GONE
        if (ll_footer != null) {
            if (ll_footer!!.visibility == View.GONE) {
                ll_footer!!.visibility = View.VISIBLE
            }
        }

        if (ll_header != null) {
            ll_header!!.visibility = View.VISIBLE
        }
        // A null activity or a host that is not MainActivity throws here; catching it lets the
        // category-bar step below still run.
        try {
            if (requireActivity().findViewById<View>(R.id.actheader) != null) {
                requireActivity().findViewById<View>(R.id.actheader).visibility = View.VISIBLE
            }
            (activity as MainActivity?)!!.showOrHideHeaderMenu(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val fragmentManager = requireActivity().supportFragmentManager
        // For example, a FragmentLounge in the main container hides the category bar, while any
        // unlisted fragment leaves it as it was.
        val currentFragmentMainCont= fragmentManager.findFragmentById(R.id.ll_main)
        if (currentFragmentMainCont is FragmentLibrary) {
            (activity as MainActivity?)!!.showOrHideHeaderCategory(true)
        } else if (currentFragmentMainCont is FragmentLounge) {
            (activity as MainActivity?)!!.showOrHideHeaderCategory(false)
        } else if (currentFragmentMainCont is AllReviewsFragment) {
            (activity as MainActivity?)!!.showOrHideHeaderCategory(true)
        }
        // Only a hint to the runtime, which may ignore it.
        System.gc()
    }
}

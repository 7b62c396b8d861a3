/*
 * Routes a view click to one of five handlers, chosen by the mode given at construction. The
 * target is cast only inside onClick, so a target of the wrong type for its mode throws a
 * ClassCastException when the view is clicked, not when the listener is built.
 */
package com.torvavo.justori.fragments

import android.view.View
import com.google.android.material.datepicker.MaterialDatePicker
import kotlin.jvm.internal.Ref

// mode selects the handler and the type target is cast to
class DispatchClickListener(private val target: Any, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Modes 0 to 3 each name a handler; any other value clicks the date picker's header
        // toggle, and requireView throws if the picker has no view yet.
        when (mode) {
            0 -> FragmentLibrary.CategorySingleViewAdapter.onHolderClick(target as FragmentLibrary.CategorySingleViewAdapter.DashboardHolder, view)
            1 -> (target as PublishedFragment).onNewButtonClick(view)
            2 -> SingleStoryFragment.onHolderClick(target as Ref.ObjectRef<*>, view)
            3 -> UserProfileFragment.CategorySingleViewAdapter.toggleMkSlider(target as UserProfileFragment.CategorySingleViewAdapter.DashboardHolder, view)
            else -> (target as MaterialDatePicker<*>).requireView().findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick()
        }
    }
}

package com.torvavo.justori.jalvevioSection.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

/**
 * Base class for these fragments. It holds the inflated root view that subclasses look their child
 * views up from.
 */
open class RootFrag : Fragment() {
    /**
     * Root view of the fragment, set by subclasses after inflating their layout
     * and used to look up their child views.
     */
    lateinit var rootView: View
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Returns the Fragment default. Subclasses override this method and assign rootView
        // themselves before using it.
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}

/*
 * Forwards a toggle of a CompoundButton to one of eight static FragmentLibrary handlers, picked by
 * the index fixed at construction. Each call passes along the library fragment, the LinearLayout
 * captured at construction, the button and its new checked state.
 */
package com.torvavo.justori.fragments;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

public final class LibraryCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int switchIndex;
    public final FragmentLibrary library;
    /**
     * Held so the handler gets the same layout on every toggle; it is the one given to the
     * constructor and is not looked up from buttonView.
     */
    public final LinearLayout layout;

    public LibraryCheckedChangeListener(
            FragmentLibrary library, LinearLayout layout,
            int switchIndex
    ) {
        this.switchIndex = switchIndex;
        this.library = library;
        this.layout = layout;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.switchIndex) {
            case 0: FragmentLibrary.onLayoutCheckedChanged0(this.library, this.layout, buttonView, isChecked); break;
            case 1: FragmentLibrary.onLayoutCheckedChanged1(this.library, this.layout, buttonView, isChecked); break;
            case 2: FragmentLibrary.onLayoutCheckedChanged2(this.library, this.layout, buttonView, isChecked); break;
            case 3: FragmentLibrary.onLayoutCheckedChanged3(this.library, this.layout, buttonView, isChecked); break;
            case 4: FragmentLibrary.onLayoutCheckedChanged4(this.library, this.layout, buttonView, isChecked); break;
            case 5: FragmentLibrary.onLayoutCheckedChanged5(this.library, this.layout, buttonView, isChecked); break;
            case 6: FragmentLibrary.onLayoutCheckedChanged6(this.library, this.layout, buttonView, isChecked); break;
            // Index 7, any index above it and any negative index all land on
            // onLayoutCheckedChanged7.
            default: FragmentLibrary.onLayoutCheckedChanged7(this.library, this.layout, buttonView, isChecked);
        }
    }
}

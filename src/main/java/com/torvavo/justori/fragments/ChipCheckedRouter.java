/*
 * Routes a CompoundButton checked-state change to one of three handlers, chosen by a selector
 * fixed at construction, and casts the stored view to the type that handler expects.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.google.android.material.chip.Chip;

/** Sends a checked-state change to the library icon handlers or to the chip itself, chosen by {@code selector}. */
public final class ChipCheckedRouter implements CompoundButton.OnCheckedChangeListener {
    public final int selector;
    /**
     * The cast happens when the event fires: selectors 0 and 1 need an ImageView and any other
     * value needs a Chip, or a ClassCastException is thrown.
     */
    public final View view;

    public ChipCheckedRouter(View view, int selector) {
        this.selector = selector;
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int selector = this.selector;
        View view = this.view;
        switch (selector) {
            case 0:
                FragmentLibrary.onIconToggleChanged0((ImageView) view, compoundButton, isChecked);
                return;
            case 1:
                FragmentLibrary.onIconToggleChanged1((ImageView) view, compoundButton, isChecked);
                return;
            default:
                Chip.a((Chip) view, compoundButton, isChecked);
                return;
        }
    }
}

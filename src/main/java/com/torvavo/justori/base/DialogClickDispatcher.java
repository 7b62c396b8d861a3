/*
 * Turns a dialog button click into a call on BaseActivity, passing along the stored callback, the
 * dialog and the clicked button index, with the selector fixed at construction deciding which
 * BaseActivity handler receives it.
 */
package com.torvavo.justori.base;

import android.content.DialogInterface;

import com.torvavo.justori.BaseActivity;

import kotlin.jvm.functions.Function1;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    public final int selector;
    /**
     * Handed unchanged to whichever BaseActivity handler is chosen; this class never invokes it
     * itself.
     */
    public final Function1 callback;

    public DialogClickDispatcher(int selector, Function1 callback) {
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // selector 0 routes to the positive handler, any other value to the negative one
        switch (selector) {
            case 0:
                BaseActivity.onPositiveClick(callback, dialogInterface, i);
                return;
            default:
                BaseActivity.onNegativeClick(callback, dialogInterface, i);
        }

    }}

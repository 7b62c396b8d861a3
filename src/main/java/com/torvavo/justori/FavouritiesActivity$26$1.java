/*
 * Click listener holding the text watcher that creates it. Its onClick reads that owner and then
 * throws instead of returning.
 */
package com.torvavo.justori;

import android.view.View;

class FavouritiesActivity$26$1
        implements View.OnClickListener {
    public final FavouritiesActivity$26 outer;

    public FavouritiesActivity$26$1(FavouritiesActivity$26 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        this.outer.getClass();
        throw null;
    }
}

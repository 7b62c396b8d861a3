/*
 * Click listener holding the item-click listener that creates it. Its onClick reads that owner and
 * then throws instead of returning.
 */
package com.torvavo.justori;

import android.view.View;

class FavouritiesActivity$25$1
        implements View.OnClickListener {
    public final FavouritiesActivity$25 outer;

    public FavouritiesActivity$25$1(FavouritiesActivity$25 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        this.outer.getClass();
        throw null;
    }
}

/*
 * Back-button style click listener that closes the favourites screen by calling finish on the
 * activity it was given.
 */
package com.torvavo.justori;

import android.view.View;

class FavouritiesActivity$1
        implements View.OnClickListener {
    public final FavouritiesActivity activity;

    public FavouritiesActivity$1(FavouritiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

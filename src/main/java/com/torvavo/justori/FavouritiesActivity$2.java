/*
 * Save click handler that shows the loader and asks FavouritiesActivity to send the favourites
 * list.
 */
package com.torvavo.justori;

import android.view.View;

class FavouritiesActivity$2
        implements View.OnClickListener {
    public final FavouritiesActivity activity;

    public FavouritiesActivity$2(FavouritiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.OpenLoader(this.activity);
        FavouritiesActivity.triggerSetFavourList(this.activity);
        // Visibility 8 is GONE, so the footer stays hidden until another change shows it again.
        this.activity.saveFooter.setVisibility(8);
    }
}

/*
 * Click handler for the story search button. It shows the loading bar (visibility 0 is VISIBLE)
 * and asks FavouritiesActivity to reload the stories.
 */
package com.torvavo.justori;

import android.view.View;

class FavouritiesActivity$29$1
        implements View.OnClickListener {
    public final FavouritiesActivity$29 outer;

    public FavouritiesActivity$29$1(FavouritiesActivity$29 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        this.outer.outer.loadingBar.setVisibility(0);
        FavouritiesActivity.reloadStories(this.outer.outer);
    }
}

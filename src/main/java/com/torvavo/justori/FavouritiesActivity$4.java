/*
 * Click handler that opens the author picker. It sets genreMode to 1, clears languageMode,
 * storyMode and pubMode, then calls openDialog with "author".
 */
package com.torvavo.justori;

import android.view.View;

class FavouritiesActivity$4
        implements View.OnClickListener {
    public final FavouritiesActivity activity;

    public FavouritiesActivity$4(FavouritiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.genreMode = 1;
        this.activity.languageMode = 0;
        this.activity.storyMode = 0;
        this.activity.pubMode = 0;
        FavouritiesActivity.openDialog(this.activity, "author");
    }
}

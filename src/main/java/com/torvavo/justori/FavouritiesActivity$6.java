/*
 * Click handler that opens the story picker. storyMode becomes 1, the genre, language and
 * publication modes are cleared to 0, and openDialog is called with "Story".
 */
package com.torvavo.justori;

import android.view.View;

class FavouritiesActivity$6
        implements View.OnClickListener {
    public final FavouritiesActivity activity;

    public FavouritiesActivity$6(FavouritiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.genreMode = 0;
        this.activity.languageMode = 0;
        this.activity.storyMode = 1;
        this.activity.pubMode = 0;
        FavouritiesActivity.openDialog(this.activity, "Story");
    }
}

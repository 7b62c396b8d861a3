/*
 * Switches FavouritiesActivity into publication mode by clearing the genre, language and story
 * modes, then opens its dialog with the label Publication.
 */
package com.torvavo.justori;

import android.view.View;

class PublicationFilterClickListener implements View.OnClickListener {
    private final FavouritiesActivity activity;

    public PublicationFilterClickListener(FavouritiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // All four mode flags are set before openDialog is called.
        activity.genreMode = 0;
        activity.languageMode = 0;
        activity.storyMode = 0;
        activity.pubMode = 1;

        FavouritiesActivity.openDialog(activity, "Publication");
    }
}

/*
 * Click handler for the language picker. When languages are already loaded, it sets languageMode
 * to 1, clears the other three modes and opens the dialog.
 */
package com.torvavo.justori;

import android.view.View;

class FavouritiesActivity$5
        implements View.OnClickListener {
    public final FavouritiesActivity activity;

    public FavouritiesActivity$5(FavouritiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if ((this.activity.shownLanguages != null) && (this.activity.shownLanguages.size() > 0)) {
            this.activity.genreMode = 0;
            this.activity.languageMode = 1;
            this.activity.storyMode = 0;
            this.activity.pubMode = 0;
            FavouritiesActivity.openDialog(this.activity, "com.torvavo.justori.models.profile.Language");
            return;
        }
        // With no languages loaded, this click only calls GetLanglist and does not open the
        // dialog.
        this.activity.GetLanglist();
    }
}

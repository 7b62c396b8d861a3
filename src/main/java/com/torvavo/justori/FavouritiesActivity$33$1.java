/*
 * Click handler for adding a typed story title that is not among the results. It stores the title
 * in AppData.storylist with id "0" and sets pendingFlag. It then turns the search field into an
 * author search by attaching FavouritiesActivity$33$1$1.
 */
package com.torvavo.justori;

import android.view.View;

class FavouritiesActivity$33$1
        implements View.OnClickListener {
    public final FavouritiesActivity$33 owner;

    public FavouritiesActivity$33$1(FavouritiesActivity$33 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.outer.shownStories != null) {
            this.owner.outer.shownStories.clear();
        }
        // The field is cleared before the author watcher is attached, so that watcher does not
        // react to this reset.
        this.owner.outer.searchField.setText("");
        this.owner.outer.searchField.setHint(R.string.search_author);
        this.owner.outer.searchButton.setVisibility(8);
        // The title is read from addExtraText, which still holds the query copied there by the
        // response handler.
        AppData.storylist = this.owner.outer.addExtraText.getText().toString();
        this.owner.outer.pendingFlag = true;
        AppData.storylistid = "0";
        this.owner.outer.getClass();
        this.owner.outer.addExtraText.setVisibility(8);
        this.owner.outer.addNewLayout.setVisibility(8);
        this.owner.outer.searchButton.setVisibility(8);
        this.owner.outer.searchField.addTextChangedListener(new FavouritiesActivity$33$1$1(this));
    }
}

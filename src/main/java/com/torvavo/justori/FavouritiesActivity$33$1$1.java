/*
 * Text watcher added to the search field after a new story title is chosen, so the same field now
 * searches authors for that story. At two or more characters afterTextChanged fetches the author
 * list for the story and locks the popup list. Empty text hides the story-author add views, and
 * one-character text clears the shown list. Each change first cancels any pending request.
 */
package com.torvavo.justori;

import android.text.Editable;
import android.text.TextWatcher;

class FavouritiesActivity$33$1$1
        implements TextWatcher {
    public final FavouritiesActivity$33$1 owner;

    public FavouritiesActivity$33$1$1(FavouritiesActivity$33$1 owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().length() >= 2) {
            // FavouritiesActivity$33$1 sets pendingFlag to true just before attaching this
            // watcher, so in that flow the search button is hidden for every fetch.
            if (this.owner.owner.outer.pendingFlag) {
                this.owner.owner.outer.searchButton.setVisibility(8);
            }
            // Android calls onTextChanged first, so the cancel there runs before this fetch
            // starts.
            this.owner.owner.outer.GetAuthorlistForStory();
            this.owner.owner.outer.popupList.setClickable(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        Object query = text.toString();
        if (FavouritiesActivity.getPendingRequest(this.owner.owner.outer) != null) {
            FavouritiesActivity.getPendingRequest(this.owner.owner.outer).cancel();
        }
        if (((String) query).length() >= 2) {
            // With pendingFlag set, the search button stays hidden while author text is typed.
            // Otherwise nothing is done here and the fetch is left to afterTextChanged.
            if (!this.owner.owner.outer.pendingFlag) {
                return;
            }
            this.owner.owner.outer.searchButton.setVisibility(8);
            return;
        }
        // The views hidden here are the story-author ones, addStoryAuthorText and addNewLayout2,
        // not the add-new views the story watcher uses.
        if (((String) query).length() == 0) {
            this.owner.owner.outer.addStoryAuthorText.setVisibility(8);
            this.owner.owner.outer.addNewLayout2.setVisibility(8);
            this.owner.owner.outer.noItemText.setVisibility(8);
            return;
        }
        try {
            this.owner.owner.outer.popupList.setClickable(true);
            // One-character text clears shownGenres, the same list the author watcher clears, and
            // redraws the popup.
            if ((this.owner.owner.outer.shownGenres != null) && (this.owner.owner.outer.shownGenres.size() > 0)) {
                this.owner.owner.outer.shownGenres.clear();
                if (this.owner.owner.outer.popupList != null) {
                    this.owner.owner.outer.popupList.invalidateViews();
                }
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

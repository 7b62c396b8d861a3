/*
 * Text watcher for the story search field, which searches only on demand. Each change first
 * cancels any pending request. Two or more characters show the search button, wired to
 * FavouritiesActivity$29$1. Shorter text hides the button and the add-new views and clears the
 * shown stories.
 */
package com.torvavo.justori;

import android.text.Editable;
import android.text.TextWatcher;

import com.torvavo.justori.model.Getgenremodel;

class FavouritiesActivity$29
        implements TextWatcher {
    public final FavouritiesActivity outer;

    public FavouritiesActivity$29(FavouritiesActivity activity) {
        this.outer = activity;
        new Getgenremodel();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // afterTextChanged fetches nothing itself. For queries of two or more characters it only
        // makes the popup list unclickable.
        if (editable.toString().length() >= 2) {
            this.outer.popupList.setClickable(false);
            return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        Object query = text.toString();
        if (FavouritiesActivity.getPendingRequest(this.outer) != null) {
            FavouritiesActivity.getPendingRequest(this.outer).cancel();
        }
        if (((String) query).length() >= 2) {
            this.outer.searchButton.setVisibility(0);
            // setOnClickListener replaces the previous listener, so each qualifying keystroke
            // installs a fresh one.
            this.outer.searchButton.setOnClickListener(new FavouritiesActivity$29$1(this));
        } else {
            // In this branch the length is already below two, so the test holds for both "" and
            // "a".
            if (((String) query).length() <= 1) {
                this.outer.addExtraText.setVisibility(8);
                this.outer.addNewLayout.setVisibility(8);
                this.outer.searchButton.setVisibility(8);
                this.outer.noItemText.setVisibility(8);
            }
            // Unlike the author and publication watchers, both empty and one-character text clear
            // shownStories here.
            try {
                this.outer.popupList.setClickable(true);
                if ((this.outer.shownStories != null) && (this.outer.shownStories.size() > 0)) {
                    this.outer.shownStories.clear();
                    if (this.outer.popupList != null) {
                        this.outer.popupList.invalidateViews();
                    }
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

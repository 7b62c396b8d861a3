/*
 * Text watcher for the author search field. Android calls onTextChanged before afterTextChanged,
 * so any pending request is cancelled before a new fetch starts. At two or more characters
 * afterTextChanged fetches the author list and points the add-new text at
 * FavouritiesActivity$24$1. Empty text hides the add-new views, and one-character text clears the
 * shown list.
 */
package com.torvavo.justori;

import android.text.Editable;
import android.text.TextWatcher;

import com.torvavo.justori.model.Getgenremodel;

class FavouritiesActivity$24
        implements TextWatcher {
    public final FavouritiesActivity outer;

    public FavouritiesActivity$24(FavouritiesActivity activity) {
        this.outer = activity;
        new Getgenremodel();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Two characters is the fetch threshold: "ab" triggers GetAuthorlist, while "a" does not.
        if (editable.toString().length() >= 2) {
            this.outer.GetAuthorlist();
            // The popup list stays unclickable until onTextChanged sees one-character text and
            // sets it clickable again.
            this.outer.popupList.setClickable(false);
            this.outer.addExtraText.setOnClickListener(new FavouritiesActivity$24$1(this));
            return;
        }
        if (editable.toString().length() == 0) {
            this.outer.addExtraText.setVisibility(8);
            this.outer.addNewLayout.setVisibility(8);
            this.outer.noItemText.setVisibility(8);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        Object query = text.toString();
        // Each keystroke cancels the previous request first, so an older search is not left
        // running beside the new one.
        if (FavouritiesActivity.getPendingRequest(this.outer) != null) {
            FavouritiesActivity.getPendingRequest(this.outer).cancel();
        }
        // At two or more characters the fetch is left to afterTextChanged, which runs after this
        // method.
        if (((String) query).length() >= 2) {
            return;
        }
        if (((String) query).length() == 0) {
            this.outer.addExtraText.setVisibility(8);
            this.outer.addNewLayout.setVisibility(8);
            this.outer.noItemText.setVisibility(8);
            return;
        }
        // Only one-character text reaches here. Clearing shownGenres and redrawing removes matches
        // left over from a longer earlier query.
        try {
            this.outer.popupList.setClickable(true);
            if ((this.outer.shownGenres != null) && (this.outer.shownGenres.size() > 0)) {
                this.outer.shownGenres.clear();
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

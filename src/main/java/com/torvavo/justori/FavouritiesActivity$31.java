/*
 * Text watcher for the publication search field. Android runs onTextChanged before
 * afterTextChanged, so each change cancels any pending request before a new fetch starts. At two
 * or more characters afterTextChanged fetches the publications list and points the add-new text at
 * FavouritiesActivity$31$1. Empty text hides the add-new views, and one-character text clears
 * shownPublications.
 */
package com.torvavo.justori;

import android.text.Editable;
import android.text.TextWatcher;

import com.torvavo.justori.model.GetPubModel;

class FavouritiesActivity$31
        implements TextWatcher {
    public final FavouritiesActivity outer;

    public FavouritiesActivity$31(FavouritiesActivity activity) {
        this.outer = activity;
        new GetPubModel();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Two characters is the fetch threshold: "ab" calls GetPublicationslist, while "a" does
        // not.
        if (editable.toString().length() >= 2) {
            this.outer.GetPublicationslist();
            // The list stays unclickable until a one-character query in onTextChanged makes it
            // clickable again.
            this.outer.popupList.setClickable(false);
            this.outer.addExtraText.setOnClickListener(new FavouritiesActivity$31$1(this));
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
        if (FavouritiesActivity.getPendingRequest(this.outer) != null) {
            FavouritiesActivity.getPendingRequest(this.outer).cancel();
        }
        // At two or more characters nothing happens here, because afterTextChanged does the fetch.
        if (((String) query).length() >= 2) {
            return;
        }
        if (((String) query).length() == 0) {
            this.outer.addExtraText.setVisibility(8);
            this.outer.addNewLayout.setVisibility(8);
            this.outer.noItemText.setVisibility(8);
            return;
        }
        // Only one-character text reaches here. Clearing and redrawing drops publications matched
        // by a longer earlier query.
        try {
            this.outer.popupList.setClickable(true);
            if ((this.outer.shownPublications != null) && (this.outer.shownPublications.size() > 0)) {
                this.outer.shownPublications.clear();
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

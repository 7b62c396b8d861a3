/*
 * Text watcher with no stored activity. afterTextChanged throws for text of two or more
 * characters. onTextChanged cancels any pending request and returns for two or more characters.
 */
package com.torvavo.justori;

import android.text.Editable;
import android.text.TextWatcher;

class FavouritiesActivity$26
        implements TextWatcher {
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().length() >= 2) {
            throw null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        Object query = text.toString();
        if (FavouritiesActivity.getPendingRequest(null) != null) {
            FavouritiesActivity.getPendingRequest(null).cancel();
        }
        if (((String) query).length() >= 2) {
            return;
        }
        // Empty text throws out of the method. One-character text throws inside the try, where the
        // exception is caught and printed.
        if (((String) query).length() == 0) {
            throw null;
        }
        try {
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Routes taps on the language screen's buttons to static handlers for Hindi, English, Bengali,
 * French and proceeding, passing the screen and the clicked view along.
 */
package com.torvavo.justori;

import android.view.View;

public final class SelectLanguageClickListener implements View.OnClickListener {
    public final int action;
    public final SelectLanguageActivity activity;

    public SelectLanguageClickListener(SelectLanguageActivity selectLanguageActivity, int i) {
        this.action = i;
        this.activity = selectLanguageActivity;
    }

    @Override
    public final void onClick(View view) {
        // Proceed is code 2, between English and Bengali, and French takes 4 and any other value.
        switch (this.action) {
            case 0:
                SelectLanguageActivity.onHindiClick(this.activity, view);
                return;
            case 1:
                SelectLanguageActivity.onEnglishClick(this.activity, view);
                return;
            case 2:
                SelectLanguageActivity.onProceedClick(this.activity, view);
                return;
            case 3:
                SelectLanguageActivity.onBengaliClick(this.activity, view);
                return;
            default:
                SelectLanguageActivity.onFrenchClick(this.activity, view);
                return;
        }
    }
}

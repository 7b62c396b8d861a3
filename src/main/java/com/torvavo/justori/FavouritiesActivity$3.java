/*
 * Refresh click handler that restarts the favourites screen by finishing it and starting its own
 * intent again. The intent gets flag 65536, and transitions are set to 0, 0 before and after
 * finish, so the restart plays no transition animation.
 */
package com.torvavo.justori;

import android.content.Intent;
import android.view.View;

class FavouritiesActivity$3
        implements View.OnClickListener {
    public final FavouritiesActivity activity;

    public FavouritiesActivity$3(FavouritiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.OpenLoader(this.activity);
        Intent intent = this.activity.getIntent();
        this.activity.overridePendingTransition(0, 0);
        intent.addFlags(65536);
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
        this.activity.startActivity(intent);
        this.activity.closeLoader();
    }
}

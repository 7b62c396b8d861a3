/*
 * Click handler that commits the current hobby selection into pendingHobbies and then reloads the
 * hobbies through FavouritiesActivity.
 */
package com.torvavo.justori;

import android.view.View;

class ApplyHobbiesClickListener implements View.OnClickListener {
    private final FavouritiesActivity activity;

    public ApplyHobbiesClickListener(FavouritiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clearing first keeps pendingHobbies an exact copy of selectedHobbies rather than a
        // growing union.
        activity.pendingHobbies.clear();
        activity.pendingHobbies.addAll(activity.selectedHobbies);
        FavouritiesActivity.loadHobbies(activity);
    }
}

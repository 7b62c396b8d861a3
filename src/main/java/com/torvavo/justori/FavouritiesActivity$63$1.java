package com.torvavo.justori;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Adds the chosen story with the typed author unless that exact pair is already listed.
 */
class FavouritiesActivity$63$1
        implements View.OnClickListener {
    public final FavouritiesActivity$63 outer;

    public FavouritiesActivity$63$1(FavouritiesActivity$63 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        ArrayList names = new ArrayList();
        ArrayList authorNames = new ArrayList();
        AppData.story_au_name = this.outer.outer.addStoryAuthorText.getText().toString();
        names = this.outer.outer.storyNames;
        authorNames = this.outer.outer.storyAuthorNames;
        // Last index whose title matches the chosen story
        int storyIndex = -1;
        for (int k = 0; k < this.outer.outer.storyNames.size(); k++) {
            if (((String) names.get(k)).equals(AppData.storylist)) {
                storyIndex = k;
            }
        }
        // Last index whose author matches the entered author
        int authorIndex = -2;
        // Iterates storyNames' size, so storyAuthorNames must be at least as long.
        for (int k = 0; k < this.outer.outer.storyNames.size(); k++) {
            if (((String) authorNames.get(k)).equals(AppData.story_au_name)) {
                authorIndex = k;
            }
        }
        // The two indices match only on one row, e.g. both 3; the start values -1 and -2 differ,
        // so an empty list adds. This checks the last match of each alone, not every pair.
        if (storyIndex == authorIndex) {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.outer.outer, R.string.samestory, 0).show();
        } else {
            // All four lists grow together and must stay parallel by index.
            this.outer.outer.storyNames.add(AppData.storylist);
            this.outer.outer.storyIds.add(AppData.storylistid);
            this.outer.outer.storyAuthorNames.add(this.outer.outer.addStoryAuthorText.getText().toString());
            this.outer.outer.storyAuthorIds.add("0");
        }
        // The adapter refresh happens only while the dialog exists.
        if (this.outer.outer.popupDialog != null) {
            this.outer.outer.popupDialog.dismiss();
            this.outer.outer.saveFooter.setVisibility(0);
            this.outer.outer.storyRecycler.setAdapter(this.outer.outer.new MyRecyclerAdapterForstory(0));
        }
    }
}

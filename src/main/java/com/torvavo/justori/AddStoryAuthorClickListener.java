package com.torvavo.justori;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Adds the chosen story with the typed author unless that exact pair is already listed.
 */
class AddStoryAuthorClickListener
        implements View.OnClickListener {
    public final AuthorListResponseListener outer;

    public AddStoryAuthorClickListener(AuthorListResponseListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        ArrayList names = new ArrayList();
        ArrayList authorNames = new ArrayList();
        AppData.story_au_name = this.outer.activity.addStoryAuthorText.getText().toString();
        names = this.outer.activity.storyNames;
        authorNames = this.outer.activity.storyAuthorNames;
        // Last index whose title and author both match the chosen pair
        int storyIndex = -1;
        for (int k = 0; k < this.outer.activity.storyNames.size(); k++) {
            if (((String) names.get(k)).equals(AppData.storylist) && ((String) authorNames.get(k)).equals(AppData.story_au_name)) {
                storyIndex = k;
            }
        }
        // Last index whose author and title both match the chosen pair
        int authorIndex = -2;
        // Iterates storyNames' size, so storyAuthorNames must be at least as long.
        for (int k = 0; k < this.outer.activity.storyNames.size(); k++) {
            if (((String) authorNames.get(k)).equals(AppData.story_au_name) && ((String) names.get(k)).equals(AppData.storylist)) {
                authorIndex = k;
            }
        }
        // The two indices match only on one row, e.g. both 3; the start values -1 and -2 differ,
        // so an empty list adds. Both find the last row holding the exact pair, if any.
        if (storyIndex == authorIndex) {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.outer.activity, R.string.samestory, 0).show();
        } else {
            // All four lists grow together and must stay parallel by index.
            this.outer.activity.storyNames.add(AppData.storylist);
            this.outer.activity.storyIds.add(AppData.storylistid);
            this.outer.activity.storyAuthorNames.add(this.outer.activity.addStoryAuthorText.getText().toString());
            this.outer.activity.storyAuthorIds.add("0");
        }
        // The adapter refresh happens only while the dialog exists.
        if (this.outer.activity.popupDialog != null) {
            this.outer.activity.popupDialog.dismiss();
            this.outer.activity.saveFooter.setVisibility(0);
            this.outer.activity.storyRecycler.setAdapter(this.outer.activity.new MyRecyclerAdapterForstory(0));
        }
    }
}

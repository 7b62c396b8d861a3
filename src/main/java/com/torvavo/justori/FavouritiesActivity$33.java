/*
 * Volley response listener for the story search. It parses the JSON reply into GetStoryModel
 * entries held in both pendingList and allStories. It then shows them in the popup list with the
 * add-new text, or an empty-state message when there are none. In both cases the add-new text is
 * wired to FavouritiesActivity$33$1. A blocked account sends the user to LoginActivity and
 * finishes this screen.
 */
package com.torvavo.justori;

import android.content.Intent;

import com.torvavo.justori.model.GetStoryModel;
import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FavouritiesActivity$33
        implements Response.Listener<String> {
    public final FavouritiesActivity outer;

    public FavouritiesActivity$33(FavouritiesActivity activity) {
        this.outer = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            Object json = new JSONObject(response);
            // Any success value other than "1" clears the pending list and closes the loader, and the result UI below
            // still updates.
            if (((JSONObject) json).getString("success").equals("1")) {
                // blocked is read only when success is "1". A "Y" leaves pendingList unchanged,
                // and the UI code below still runs with its earlier value.
                if (((JSONObject) json).getString("blocked").equals("Y")) {
                    this.outer.startActivity(new Intent(this.outer, LoginActivity.class));
                    this.outer.finish();
                } else {
                    // Fresh lists are made for each response. Both lists receive the same model
                    // objects, so a model changed through one list is changed in the other.
                    this.outer.pendingList = new ArrayList();
                    this.outer.allStories = new ArrayList();
                    json = ((JSONObject) json).getJSONArray("story_list");
                    int i = 0;
                    // Each element must have story_id, story_title, author_id and author_name. A
                    // missing key makes getString throw JSONException, which jumps to the catch
                    // and keeps the models added so far. For example, three stories whose second
                    // lacks author_name leave one model.
                    while (i < ((JSONArray) json).length()) {
                        GetStoryModel model = new GetStoryModel();
                        String storyId = ((JSONArray) json).getJSONObject(i).getString("story_id");
                        String storyTitle = ((JSONArray) json).getJSONObject(i).getString("story_title");
                        String authorId = ((JSONArray) json).getJSONObject(i).getString("author_id");
                        String authorName = ((JSONArray) json).getJSONObject(i).getString("author_name");
                        model.setStoy_id(storyId);
                        model.setStory_title(storyTitle);
                        model.setAuthor_id(authorId);
                        model.setAuthor_name(authorName);
                        this.outer.pendingList.add(model);
                        this.outer.allStories.add(model);
                        i += 1;
                    }
                }
            } else {
                this.outer.pendingList = new ArrayList();
                this.outer.closeLoader();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.outer.closeLoader();
        }
        // A new adapter is built on every response, whether or not any stories came back.
        this.outer.storyAdapter = this.outer.new Mystoryadapter();
        if ((this.outer.pendingList != null) && (this.outer.pendingList.size() > 0)) {
            this.outer.loadingBar.setVisibility(8);
            // shownStories becomes the same list object as pendingList, so clearing shownStories,
            // as FavouritiesActivity$33$1 does, also empties pendingList.
            this.outer.shownStories = this.outer.pendingList;
            this.outer.addExtraText.setVisibility(0);
            this.outer.addExtraText.setText(this.outer.searchField.getText());
            this.outer.addNewLayout.setVisibility(0);
            this.outer.popupList.setAdapter(this.outer.storyAdapter);
            this.outer.noItemText.setVisibility(8);
            this.outer.storyAdapter.notifyDataSetChanged();
        } else {
            this.outer.loadingBar.setVisibility(8);
            this.outer.popupList.setAdapter(null);
            this.outer.addExtraText.setVisibility(0);
            this.outer.addNewLayout.setVisibility(0);
            this.outer.noItemText.setVisibility(0);
            this.outer.noItemText.setText(R.string.no_story);
            this.outer.addExtraText.setText(this.outer.searchField.getText());
        }
        // The add-new listener is attached on both paths, and the popup list is made clickable
        // again after being locked by the search watcher.
        this.outer.addExtraText.setOnClickListener(new FavouritiesActivity$33$1(this));
        this.outer.popupList.setClickable(true);
        this.outer.closeLoader();
    }
}

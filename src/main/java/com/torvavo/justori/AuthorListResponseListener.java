/*
 * Handles the author list reply for FavouritiesActivity. It parses the JSON and sends blocked
 * users to the login screen; otherwise it rebuilds the activity's author lists. In every case it
 * then rebuilds the popup adapter and switches the popup between the author list and an
 * add-new-author prompt. All state sits in the activity's fields, which this listener writes
 * directly.
 */
package com.torvavo.justori;

import android.content.Intent;
import android.view.View;

import com.torvavo.justori.model.Getgenremodel;
import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AuthorListResponseListener implements Response.Listener<String> {
    final FavouritiesActivity activity;

    public AuthorListResponseListener(FavouritiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            // getString throws JSONException when success or blocked is absent, and the catch
            // below handles that.
            if (jsonObject.getString("success").equals("1")) {
                if (jsonObject.getString("blocked").equals("Y")) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.finish();
                } else {
                    // Fresh lists replace the previous ones; a failed or unparsable reply leaves
                    // the old lists in place, possibly still null.
                    activity.authorModels = new ArrayList<Getgenremodel>();
                    activity.allAuthors = new ArrayList<Getgenremodel>();

                    JSONArray arrstory = jsonObject.getJSONArray("author_list");
                    for (int i = 0; i < arrstory.length(); i++) {
                        // The author id and name go into the genre fields, and the same object is
                        // added to both lists.
                        Getgenremodel map = new Getgenremodel();
                        String author_id = arrstory.getJSONObject(i).getString("author_id"),
                                author_name = arrstory.getJSONObject(i).getString("author_name");
                        map.setGenre_id(author_id);
                        map.setGenre_name(author_name);
                        activity.authorModels.add(map);
                        activity.allAuthors.add(map);
                    }
                }
            } else {
                activity.closeLoader();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            activity.closeLoader();
        }
        // This runs whatever the reply was, including after the login redirect.
        activity.storyAuthorAdapter = activity.new MyStoryAuthorAdapter();

        // A null list and an empty list both take the else branch; for example, an author_list of
        // length 0 shows the no-author message.
        if (activity.authorModels != null && activity.authorModels.size() > 0) {
            activity.loadingBar.setVisibility(View.GONE);

            activity.shownGenres = activity.authorModels;
            activity.popupList.setAdapter(activity.storyAuthorAdapter);
            activity.addExtraText.setVisibility(View.GONE);
            activity.addNewLayout.setVisibility(View.GONE);
            activity.addStoryAuthorText.setVisibility(View.GONE);
            activity.addNewLayout2.setVisibility(View.GONE);
            activity.noItemText.setVisibility(View.GONE);
            activity.storyAuthorAdapter.notifyDataSetChanged();
        } else {
            activity.loadingBar.setVisibility(View.GONE);

            activity.noItemText.setVisibility(View.VISIBLE);
            activity.noItemText.setText(R.string.no_auther);
            activity.addExtraText.setVisibility(View.GONE);
            activity.addNewLayout.setVisibility(View.GONE);
            activity.addStoryAuthorText.setVisibility(View.VISIBLE);
            activity.addNewLayout2.setVisibility(View.VISIBLE);
            // The add-author prompt shows whatever is currently typed in the search field.
            activity.addStoryAuthorText.setText(activity.searchField.getText());
        }
        activity.addStoryAuthorText.setOnClickListener(new AddStoryAuthorClickListener(this));
        activity.popupList.setClickable(true);
        activity.closeLoader();
    }
}

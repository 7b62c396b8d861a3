/*
 * Receives a Volley string response for the story edit screen. It hands the response, with a
 * string captured when the listener was built, to one of two static handlers.
 */
package com.torvavo.justori;

import com.android.volley.Response;

public final class EditStoryResponseListener implements Response.Listener<String> {
    public final int action;
    public final EditStoryAfterPublish activity;
    public final String text;

    public EditStoryResponseListener(EditStoryAfterPublish editStoryAfterPublish, String text, int action) {
        this.action = action;
        this.activity = editStoryAfterPublish;
        this.text = text;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(String response) {
        // Code 0 selects the frequent-followers handler, and any other code selects
        // getFollowerList.
        if (this.action != 0) {
            EditStoryAfterPublish.getFollowerList(this.activity, this.text, response);
        } else {
            EditStoryAfterPublish.onFrequentFollowersResponse(this.activity, this.text, response);
        }
    }
}

/*
 * Forwards a Volley string response to one of two PublishStoryActivity handlers, passing a string
 * captured at construction along with the response body.
 */
package com.torvavo.justori;

import com.android.volley.Response;

public final class PublishStringResponseRouter implements Response.Listener<String> {
    public final int kind;
    public final PublishStoryActivity activity;
    public final String text;

    public PublishStringResponseRouter(PublishStoryActivity activity, String text, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onResponse(String response) {
        // Only kind 0 reaches forwardFollowerListForCircle; every other value reaches
        // onFrequentFollowersResponse.
        switch (kind) {
            case 0:
                PublishStoryActivity.forwardFollowerListForCircle(activity, text, response);
                break;
            default:
                PublishStoryActivity.onFrequentFollowersResponse(activity, text, response);
                break;
        }
    }
}

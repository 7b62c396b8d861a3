/*
 * Forwards a Volley string response to one of two EditBusinessStoryAfterPublish handlers, along
 * with a string captured at construction. Kind 0 picks onFollowerListResponse and every other
 * value picks onFrequentFollowersSuccess.
 */
package com.torvavo.justori;

import com.android.volley.Response;

public final class StringResponseRouter implements Response.Listener<String> {
    public final int kind;
    public final EditBusinessStoryAfterPublish activity;
    public final String text;

    public StringResponseRouter(EditBusinessStoryAfterPublish activity, String text, int kind) {
        this.kind = kind;
        this.activity = activity;
        // Passed to the handler unchanged, ahead of the response body.
        this.text = text;
    }

    @Override
    public final void onResponse(String response) {
        switch (kind) {
            case 0:
                EditBusinessStoryAfterPublish.onFollowerListResponse(activity, text, response);
                break;
            default:
                EditBusinessStoryAfterPublish.onFrequentFollowersSuccess(activity, text, response);
                break;
        }
    }
}

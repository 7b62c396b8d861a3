/*
 * Acts as both the success and failure callback of a Volley string request from the story edit
 * screen, so one instance can be passed for both listener arguments. The action code ties the two
 * switches together: the same code picks a request's success handler and its error handler. Each
 * handler receives the screen and either the response body or the VolleyError.
 */
package com.torvavo.justori;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class EditStoryVolleyListener implements Response.Listener<String>, Response.ErrorListener {
    /**
     * Shared by both callbacks, and Volley delivers either a response or an error per request, so
     * this one code decides the handling of whichever outcome arrives.
     */
    public final int action;
    public final EditStoryAfterPublish activity;

    public EditStoryVolleyListener(EditStoryAfterPublish editStoryAfterPublish, int action) {
        this.action = action;
        this.activity = editStoryAfterPublish;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError volleyError) {
        // Error codes 0 to 10 have their own cases, and the push-sending error handler takes every
        // other value.
        switch (this.action) {
            case 0:
                EditStoryAfterPublish.onDeleteImagesError(this.activity, volleyError);
                return;
            case 1:
                EditStoryAfterPublish.onFollowerListError(this.activity, volleyError);
                return;
            case 2:
                EditStoryAfterPublish.onGenrelistError(this.activity, volleyError);
                return;
            case 3:
                EditStoryAfterPublish.onAuthorlistError(this.activity, volleyError);
                return;
            case 4:
                EditStoryAfterPublish.onLanglistError(this.activity, volleyError);
                return;
            case 5:
                EditStoryAfterPublish.onMyCircleListError(this.activity, volleyError);
                return;
            case 6:
                EditStoryAfterPublish.onAccentlistError(this.activity, volleyError);
                return;
            case 7:
                EditStoryAfterPublish.onFollowerDetailsError(this.activity, volleyError);
                return;
            case 8:
                EditStoryAfterPublish.onDeletePdfError(this.activity, volleyError);
                return;
            case 9:
                EditStoryAfterPublish.onPrefiledFollowersError(this.activity, volleyError);
                return;
            case 10:
                EditStoryAfterPublish.onFrequentFollowersError(this.activity, volleyError);
                return;
            default:
                EditStoryAfterPublish.onSendPushError(this.activity, volleyError);
                return;
        }
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(String response) {
        // Success codes have named cases only up to 8, so every code of 9 or more, and any
        // negative, reaches the prefilled-followers handler.
        switch (this.action) {
            case 0:
                EditStoryAfterPublish.onDeleteImagesResponse(this.activity, response);
                return;
            case 1:
                EditStoryAfterPublish.onFollowerListResponse(this.activity, response);
                return;
            case 2:
                EditStoryAfterPublish.loadGenreList(this.activity, response);
                return;
            case 3:
                EditStoryAfterPublish.onAuthorlistResponse(this.activity, response);
                return;
            case 4:
                EditStoryAfterPublish.onLanglistResponse(this.activity, response);
                return;
            case 5:
                EditStoryAfterPublish.onMyCircleListResponse(this.activity, response);
                return;
            case 6:
                EditStoryAfterPublish.onAccentlistResponse(this.activity, response);
                return;
            case 7:
                EditStoryAfterPublish.loadSelectedFollowerDetails(this.activity, response);
                return;
            case 8:
                EditStoryAfterPublish.deletePdfFile(this.activity, response);
                return;
            default:
                EditStoryAfterPublish.onPrefiledFollowersResponse(this.activity, response);
                return;
        }
    }
}

/*
 * Volley calls onResponse with the response body as a String, and each instance hands that body,
 * unparsed, to one of six PublishStoryActivity handlers selected by its kind.
 */
package com.torvavo.justori;

import com.android.volley.Response;

/**
 * Forwards PublishStoryActivity network responses by kind.
 */
public final class PublishResponseRouter implements Response.Listener<String> {
    public final int kind;
    public final PublishStoryActivity activity;

    public PublishResponseRouter(PublishStoryActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        // Kinds 0 to 4 map one to one; 5 and any other value, including negatives, go to
        // onDeleteImagesResult.
        switch (kind) {
            case 0:
                PublishStoryActivity.forwardDeletePdf(activity, response);
                break;
            case 1:
                PublishStoryActivity.onPrefiledFollowersResponse(activity, response);
                break;
            case 2:
                PublishStoryActivity.onFollowerSearchLoaded(activity, response);
                break;
            case 3:
                PublishStoryActivity.onMyCircleListLoaded(activity, response);
                break;
            case 4:
                PublishStoryActivity.onFollowerDetailsResponse(activity, response);
                break;
            default:
                PublishStoryActivity.onDeleteImagesResult(activity, response);
                break;
        }
    }
}

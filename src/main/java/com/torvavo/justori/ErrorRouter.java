/*
 * Forwards a Volley request failure to the matching error handler on PublishStoryActivity or
 * StudioUploadActivity, chosen by kind. Kinds 0 to 7 cover PublishStoryActivity requests, and
 * every other value, including negatives, goes to the StudioUploadActivity genre list handler.
 */
package com.torvavo.justori;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorRouter implements Response.ErrorListener {
    public final int kind;
    /**
     * Held as BaseActivity and cast in onErrorResponse, so it must be the subclass the kind
     * expects. Otherwise a ClassCastException is thrown when the error arrives rather than at
     * construction.
     */
    public final BaseActivity activity;

    public ErrorRouter(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The error object is handed over unchanged; the router does not inspect it.
        switch (kind) {
            case 0:
                PublishStoryActivity.onPdfDeleteError((PublishStoryActivity) activity, error);
                break;
            case 1:
                PublishStoryActivity.onCircleFollowersError((PublishStoryActivity) activity, error);
                break;
            case 2:
                PublishStoryActivity.onPrefiledFollowersError((PublishStoryActivity) activity, error);
                break;
            case 3:
                PublishStoryActivity.onFollowerListError((PublishStoryActivity) activity, error);
                break;
            case 4:
                PublishStoryActivity.onCircleListError((PublishStoryActivity) activity, error);
                break;
            case 5:
                PublishStoryActivity.onFrequentFollowersError((PublishStoryActivity) activity, error);
                break;
            case 6:
                PublishStoryActivity.onSelectedFollowerError((PublishStoryActivity) activity, error);
                break;
            case 7:
                PublishStoryActivity.onImageDeleteError((PublishStoryActivity) activity, error);
                break;
            default:
                StudioUploadActivity.onGenreListError((StudioUploadActivity) activity, error);
                break;
        }
    }
}

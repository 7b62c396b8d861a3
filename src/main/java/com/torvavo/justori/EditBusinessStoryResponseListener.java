/*
 * Routes Volley results for EditBusinessStoryAfterPublish to static handlers on that activity,
 * choosing the handler by the integer kind fixed at construction. One instance serves as both the
 * success listener and the error listener of a request, so the same kind picks from two separate
 * switches. The switches number their cases independently: onResponse covers kinds 0 to 9 and
 * onErrorResponse 0 to 11, and one number can reach handlers with unrelated names in each, such as
 * kind 7 reaching handleDeleteImagesResponse on success but onFollowerListError on failure.
 */
package com.torvavo.justori;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley callback for EditBusinessStoryAfterPublish. Each kind delegates its
 * onResponse / onErrorResponse to the corresponding static handler of the
 * activity.
 */
public final class EditBusinessStoryResponseListener
        implements Response.Listener<String>,
                   Response.ErrorListener {

    /**
     * Selector for both switches; it is final, so one listener keeps a single routing for its
     * whole lifetime.
     */
    public final int kind;
    /**
     * Activity instance passed unchanged as the first argument to every static handler.
     */
    public final EditBusinessStoryAfterPublish publish;

    public EditBusinessStoryResponseListener(
            EditBusinessStoryAfterPublish publish, int kind) {
        this.kind = kind;
        this.publish = publish;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(String response) {
        // Kind 9 and every value not listed, including 10 and 11 which only the error switch names
        // and any negative kind, reach onDeletePdfResponse.
        switch (kind) {
            case 0:
                EditBusinessStoryAfterPublish.handlePrefiledFollowersDetailsResponse(
                        publish, response);
                break;
            case 1:
                EditBusinessStoryAfterPublish.handleSelectedFollowerDetailsResponse(
                        publish, response);
                break;
            case 2:
                EditBusinessStoryAfterPublish.onAccentListSuccess(
                        publish, response);
                break;
            case 3:
                EditBusinessStoryAfterPublish.handleLanglistResponse(
                        publish, response);
                break;
            case 4:
                EditBusinessStoryAfterPublish.handleAuthorlistResponse(
                        publish, response);
                break;
            case 5:
                EditBusinessStoryAfterPublish.onGenreListResponse(
                        publish, response);
                break;
            case 6:
                EditBusinessStoryAfterPublish.handleSearchFollowerlistResponse(
                        publish, response);
                break;
            case 7:
                EditBusinessStoryAfterPublish.handleDeleteImagesResponse(
                        publish, response);
                break;
            case 8:
                EditBusinessStoryAfterPublish.onMyCircleListSuccess(
                        publish, response);
                break;
            case 9:
            default:
                EditBusinessStoryAfterPublish.onDeletePdfResponse(
                        publish, response);
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error numbering has two more cases than the success one; kind 8 here reaches
        // handleMyFrequentFollowersError while a kind-8 success goes to onMyCircleListSuccess, and
        // anything outside 0 to 10 falls to onDeletePdfError.
        switch (kind) {
            case 0:
                EditBusinessStoryAfterPublish.onPrefilledFollowersError(publish, error);
                break;
            case 1:
                EditBusinessStoryAfterPublish.onSelfFollowerError(publish, error);
                break;
            case 2:
                EditBusinessStoryAfterPublish.onAccentListError(publish, error);
                break;
            case 3:
                EditBusinessStoryAfterPublish.handleLanglistError(publish, error);
                break;
            case 4:
                EditBusinessStoryAfterPublish.handleAuthorlistError(publish, error);
                break;
            case 5:
                EditBusinessStoryAfterPublish.onGenreListError(publish, error);
                break;
            case 6:
                EditBusinessStoryAfterPublish.onSearchFollowerError(publish, error);
                break;
            case 7:
                EditBusinessStoryAfterPublish.onFollowerListError(publish, error);
                break;
            case 8:
                EditBusinessStoryAfterPublish.handleMyFrequentFollowersError(publish, error);
                break;
            case 9:
                EditBusinessStoryAfterPublish.onDeleteImagesError(publish, error);
                break;
            case 10:
                EditBusinessStoryAfterPublish.handleMyCircleListError(publish, error);
                break;
            case 11:
            default:
                EditBusinessStoryAfterPublish.onDeletePdfError(publish, error);
                break;
        }
    }
}

/*
 * Serves as both the success and the error callback for Volley string requests made by the story
 * fragment. One instance can be given to a request as both its Response.Listener and its
 * Response.ErrorListener, and the stored selector then picks a static handler on whichever path
 * Volley takes. The two switches are separate tables of different lengths, and a given selector
 * does not always name the same request in both. Each handler receives only the fragment and the
 * response body or the error.
 */
package com.torvavo.justori.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Sends a Volley response or error to the story handler chosen by {@code selector}. */
public final class SingleStoryResponseRouter implements Response.Listener<String>, Response.ErrorListener {
    /**
     * Index into both tables; the success table covers 0 to 13 and the error table covers 0 to 22,
     * and each default absorbs larger or negative values.
     */
    public final int selector;
    /**
     * Passed first to every handler; the router keeps this reference for as long as the router is
     * referenced, including while a request is pending.
     */
    public final SingleStoryFragment fragment;

    public SingleStoryResponseRouter(SingleStoryFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    /**
     * Gets the body as a raw String, so any parsing happens in the handler; for example, selector
     * 8 runs onFollowerDetailsRequestResponse with the unparsed text.
     */
    @Override
    public void onResponse(String response) {
        // Selectors 0 to 12 map one to one, and each case returns so only one handler runs.
        switch (selector) {
            case 0:
                SingleStoryFragment.onUserLanguagePreferencesRequestResponse(fragment, response);
                return;
            case 1:
                SingleStoryFragment.onGenreListRequestResponse(fragment, response);
                return;
            case 2:
                SingleStoryFragment.onSearchFollowerListRequestResponse(fragment, response);
                return;
            case 3:
                SingleStoryFragment.onShareStoryRequestResponse(fragment, response);
                return;
            case 4:
                SingleStoryFragment.onStorySectionsRequestResponse(fragment, response);
                return;
            case 5:
                SingleStoryFragment.onSaveLanguagePreferenceRequestResponse(fragment, response);
                return;
            case 6:
                SingleStoryFragment.onRateStoryRequestResponse(fragment, response);
                return;
            case 7:
                SingleStoryFragment.onSaveGenrePreferenceRequestResponse(fragment, response);
                return;
            case 8:
                SingleStoryFragment.onFollowerDetailsRequestResponse(fragment, response);
                return;
            case 9:
                SingleStoryFragment.onNewStoryCheckRequestResponse(fragment, response);
                return;
            case 10:
                SingleStoryFragment.onMyCircleListRequestResponse(fragment, response);
                return;
            case 11:
                SingleStoryFragment.onSaveFollowingPreferenceRequestResponse(fragment, response);
                return;
            case 12:
                SingleStoryFragment.onUserFollowingPreferencesRequestResponse(fragment, response);
                return;
            // Selector 13 and any higher value, including selectors 14 to 22 that have their own
            // error handlers, all go to onUserGenrePreferencesRequestResponse.
            default:
                SingleStoryFragment.onUserGenrePreferencesRequestResponse(fragment, response);
                return;
        }
    }

    /**
     * Called instead of onResponse when Volley reports a failure; this switch is indexed
     * independently of the success table.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Selectors 0 to 4 name the same requests in both tables, but from 5 onward the names
        // differ: selector 9 is onNewStoryCheckRequestResponse on success but
        // onFrequentFollowersRequestError on failure.
        switch (selector) {
            case 0:
                SingleStoryFragment.onUserLanguagePreferencesRequestError(fragment, volleyError);
                return;
            case 1:
                SingleStoryFragment.onGenreListRequestError(fragment, volleyError);
                return;
            case 2:
                SingleStoryFragment.onSearchFollowerListRequestError(fragment, volleyError);
                return;
            case 3:
                SingleStoryFragment.onShareStoryRequestError(fragment, volleyError);
                return;
            case 4:
                SingleStoryFragment.onStorySectionsRequestError(fragment, volleyError);
                return;
            case 5:
                SingleStoryFragment.onCircleFollowerListRequestError(fragment, volleyError);
                return;
            case 6:
                SingleStoryFragment.onFollowingListRequestError(fragment, volleyError);
                return;
            case 7:
                SingleStoryFragment.onShareUserStoryRequestError(fragment, volleyError);
                return;
            case 8:
                SingleStoryFragment.onRequestError8(fragment, volleyError);
                return;
            case 9:
                SingleStoryFragment.onFrequentFollowersRequestError(fragment, volleyError);
                return;
            case 10:
                SingleStoryFragment.onFollowerDetailsRequestError(fragment, volleyError);
                return;
            case 11:
                SingleStoryFragment.onPlayLaterRequestError(fragment, volleyError);
                return;
            case 12:
                SingleStoryFragment.onNewStoryCheckRequestError(fragment, volleyError);
                return;
            case 13:
                SingleStoryFragment.onPlayStorySectionsRequestError(fragment, volleyError);
                return;
            case 14:
                SingleStoryFragment.onMyCircleListRequestError(fragment, volleyError);
                return;
            case 15:
                SingleStoryFragment.onRateStoryRequestError(fragment, volleyError);
                return;
            case 16:
                SingleStoryFragment.onUserFollowingPreferencesRequestError(fragment, volleyError);
                return;
            case 17:
                SingleStoryFragment.onFollowUnfollowRequestError(fragment, volleyError);
                return;
            case 18:
                SingleStoryFragment.onStoryListingRequestError(fragment, volleyError);
                return;
            case 19:
                SingleStoryFragment.onUserGenrePreferencesRequestError(fragment, volleyError);
                return;
            case 20:
                SingleStoryFragment.onSaveLanguagePreferenceRequestError(fragment, volleyError);
                return;
            case 21:
                SingleStoryFragment.onSaveGenrePreferenceRequestError(fragment, volleyError);
                return;
            // Selector 22 and any value outside 0 to 21 go to onSaveFollowingPreferenceRequestError.
            default:
                SingleStoryFragment.onSaveFollowingPreferenceRequestError(fragment, volleyError);
                return;
        }
    }
}

/*
 * Acts as both the success and the error listener of a Volley string request. Volley calls
 * onResponse with the body or onErrorResponse with the failure, and the index fixed at
 * construction picks which static FragmentHelp handler receives the FragmentHelp instance along
 * with that payload. The two switches are numbered independently, so one index can reach handlers
 * with unrelated names on the two paths.
 */
package com.torvavo.justori.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class HelpResponseListener
implements Response.Listener<String>, Response.ErrorListener {

    /**
     * The caller picks this once, and it must suit both switches, because Volley delivers either
     * the response or the error for a request through this same object.
     */
    public final int switchIndex;
    /**
     * Passed as the first argument to every handler, since the handlers are static and receive the
     * fragment this way.
     */
    public final FragmentHelp help;

    public HelpResponseListener(FragmentHelp help, int switchIndex) {
        this.switchIndex = switchIndex;
        this.help = help;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Error handlers cover indexes 0 to 19 directly; any other value goes to
        // onPlayStorySectionRequestError.
        switch (this.switchIndex) {
            // Index 0 errors go to onSearchFollowerListRequestError, while index 0 successes go to
            // onRequestResponse0. Likewise, index 6 errors reach onFollowingListRequestError, but
            // index 6 successes reach onLanguagePreferencesRequestResponse.
            case 0: FragmentHelp.onSearchFollowerListRequestError(this.help, error);break;
            case 1: FragmentHelp.onShareUserStoryRequestError(this.help, error);break;
            case 2: FragmentHelp.onRateStoryRequestError(this.help, error);break;
            case 3: FragmentHelp.onRequestError3(this.help, error);break;
            case 4: FragmentHelp.onShareStoryRequestError(this.help, error);break;
            case 5: FragmentHelp.onUserFollowingPreferencesRequestError(this.help, error);break;
            case 6: FragmentHelp.onFollowingListRequestError(this.help, error);break;
            case 7: FragmentHelp.onUserStoryListingRequestError(this.help, error);break;
            case 8: FragmentHelp.onLanguagePreferencesRequestError(this.help, error);break;
            case 9: FragmentHelp.onUserGenrePreferenceRequestError(this.help, error);break;
            case 10: FragmentHelp.onFrequentFollowersRequestError(this.help, error);break;
            case 11: FragmentHelp.onPlayLaterRequestError(this.help, error);break;
            case 12: FragmentHelp.onLanguageListRequestError(this.help, error);break;
            case 13: FragmentHelp.onLanguagePreferencesUpdateRequestError(this.help, error);break;
            case 14: FragmentHelp.onGenrePreferencesRequestError(this.help, error);break;
            case 15: FragmentHelp.onUserFollowingPreferenceRequestError(this.help, error);break;
            case 16: FragmentHelp.onFollowerListForCircleRequestError(this.help, error);break;
            case 17: FragmentHelp.onGenreListRequestError(this.help, error);break;
            case 18: FragmentHelp.onSelectedFollowerDetailsRequestError(this.help, error);break;
            case 19: FragmentHelp.onCircleListRequestError(this.help, error);break;
            default: FragmentHelp.onPlayStorySectionRequestError(this.help, error);
        }
    }

    @Override
    public void onResponse(String response) {
        // Success handlers stop at 15: indexes 15 to 20 all go to
        // onPlayStorySectionRequestResponse, while their errors still reach separate handlers.
        switch (this.switchIndex) {
            // For indexes 1 to 3, each success handler shares its name with the error handler one
            // index lower. For example, index 2 success is onShareUserStoryRequestResponse, whose
            // error partner onShareUserStoryRequestError sits at error index 1.
            case 0: FragmentHelp.onRequestResponse0(this.help, response); break;
            case 1: FragmentHelp.onSearchFollowerListRequestResponse(this.help, response);break;
            case 2: FragmentHelp.onShareUserStoryRequestResponse(this.help, response);break;
            case 3: FragmentHelp.onRateStoryRequestResponse(this.help, response);break;
            case 4: FragmentHelp.onShareStoryRequestResponse(this.help, response);break;
            case 5: FragmentHelp.onUserFollowingPreferencesRequestResponse(this.help, response);break;
            case 6: FragmentHelp.onLanguagePreferencesRequestResponse(this.help, response);break;
            case 7: FragmentHelp.onUserGenrePreferenceRequestResponse(this.help, response);break;
            case 8: FragmentHelp.onLanguageListRequestResponse(this.help, response);break;
            case 9: FragmentHelp.onLanguagePreferencesUpdateRequestResponse(this.help, response);break;
            case 10: FragmentHelp.onGenrePreferencesRequestResponse(this.help, response);break;
            case 11: FragmentHelp.onUserFollowingPreferenceRequestResponse(this.help, response);break;
            case 12: FragmentHelp.onGenreListRequestResponse(this.help, response);break;
            case 13: FragmentHelp.onSelectedFollowerDetailsRequestResponse(this.help, response);break;
            case 14: FragmentHelp.onCircleListRequestResponse(this.help, response);break;
            // Negative indexes end here too, as does every index above 20.
            default: FragmentHelp.onPlayStorySectionRequestResponse(this.help, response);
        }
    }
}

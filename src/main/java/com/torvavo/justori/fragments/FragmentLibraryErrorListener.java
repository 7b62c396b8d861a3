/*
 * Handles a failed FragmentLibrary Volley request by passing the VolleyError to one of twenty-six
 * static error handlers, chosen by the mode set when the listener was created. The mode is the
 * only link between an error and the request that failed, so a listener built with the wrong mode
 * sends the failure to another request's handler. The listener keeps no state beyond the fragment
 * and mode and does nothing after the handler returns, so any message or UI reset is up to that
 * handler.
 */
package com.torvavo.justori.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class FragmentLibraryErrorListener implements Response.ErrorListener {
    // selects which handler onErrorResponse dispatches to
    public final int mode;
    /**
     * Given to each handler as its first argument; the VolleyError is passed through untouched as
     * the second.
     */
    public final FragmentLibrary fragment;

    public FragmentLibraryErrorListener(FragmentLibrary fragmentLibrary, int mode) {
        this.mode = mode;
        this.fragment = fragmentLibrary;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Each mode 0 to 24 has its own handler, named after the request that uses the mode
        // (a mode that no request uses keeps its numbered onRequestError).
        switch (mode) {
            case 0:
                FragmentLibrary.onStoryListingRequestError(fragment, volleyError);
                break;
            case 1:
                FragmentLibrary.onCheckNewStoryRequestError(fragment, volleyError);
                break;
            // Handler names pair up here: modes 2 to 4 name the genre, language and following
            // preference requests, and modes 5 to 7 name the matching set requests. Each set mode
            // is its get mode plus 3; for example, language uses 3 and 6.
            case 2:
                FragmentLibrary.onGenrePreferencesRequestError(fragment, volleyError);
                break;
            case 3:
                FragmentLibrary.onLanguagePreferencesRequestError(fragment, volleyError);
                break;
            case 4:
                FragmentLibrary.onFollowingPreferencesRequestError(fragment, volleyError);
                break;
            case 5:
                FragmentLibrary.onSetGenrePreferenceRequestError(fragment, volleyError);
                break;
            case 6:
                FragmentLibrary.onSetLanguagePreferenceRequestError(fragment, volleyError);
                break;
            case 7:
                FragmentLibrary.onSetFollowingPreferenceRequestError(fragment, volleyError);
                break;
            case 8:
                FragmentLibrary.onGenreListRequestError(fragment, volleyError);
                break;
            // Numbered handlers carry their mode in the name: modes 9 and 16 to 24 call the
            // onRequestError of the same number. The default calls onRequestError25, reached by 25
            // and by any value outside 0 to 24.
            case 9:
                FragmentLibrary.onRequestError9(fragment, volleyError);
                break;
            case 10:
                FragmentLibrary.onFollowerListRequestError(fragment, volleyError);
                break;
            case 11:
                FragmentLibrary.onSetPlayLaterRequestError(fragment, volleyError);
                break;
            case 12:
                FragmentLibrary.onRateStoryRequestError(fragment, volleyError);
                break;
            case 13:
                FragmentLibrary.onPlayStorySectionRequestError(fragment, volleyError);
                break;
            case 14:
                FragmentLibrary.onPlayLaterListRequestError(fragment, volleyError);
                break;
            case 15:
                FragmentLibrary.onPlayLaterByGenreRequestError(fragment, volleyError);
                break;
            case 16:
                FragmentLibrary.onRequestError16(fragment, volleyError);
                break;
            case 17:
                FragmentLibrary.onRequestError17(fragment, volleyError);
                break;
            case 18:
                FragmentLibrary.onRequestError18(fragment, volleyError);
                break;
            case 19:
                FragmentLibrary.onRequestError19(fragment, volleyError);
                break;
            case 20:
                FragmentLibrary.onRequestError20(fragment, volleyError);
                break;
            case 21:
                FragmentLibrary.onRequestError21(fragment, volleyError);
                break;
            case 22:
                FragmentLibrary.onRequestError22(fragment, volleyError);
                break;
            case 23:
                FragmentLibrary.onRequestError23(fragment, volleyError);
                break;
            case 24:
                FragmentLibrary.onRequestError24(fragment, volleyError);
                break;
            default:
                FragmentLibrary.onRequestError25(fragment, volleyError);
                break;
        }
    }

}

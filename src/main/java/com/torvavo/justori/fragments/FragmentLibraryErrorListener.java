package com.torvavo.justori.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley error listener that sends a failed request to one of 26 FragmentLibrary error handlers
 * picked by mode.
 */
public final class FragmentLibraryErrorListener implements Response.ErrorListener {
    // selects which handler onErrorResponse dispatches to
    public final int mode;
    public final FragmentLibrary fragment;

    public FragmentLibraryErrorListener(FragmentLibrary fragmentLibrary, int mode) {
        this.mode = mode;
        this.fragment = fragmentLibrary;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Each mode 0 to 24 has its own handler, named after the request that uses the mode
        // (onSpareRequestError... for a mode that no request uses).
        switch (mode) {
            case 0:
                FragmentLibrary.onStoryListingRequestError(fragment, volleyError);
                break;
            case 1:
                FragmentLibrary.onCheckNewStoryRequestError(fragment, volleyError);
                break;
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
            case 9:
                FragmentLibrary.onSpareRequestError9(fragment, volleyError);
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
                FragmentLibrary.onSpareRequestError16(fragment, volleyError);
                break;
            case 17:
                FragmentLibrary.onSpareRequestError17(fragment, volleyError);
                break;
            case 18:
                FragmentLibrary.onSpareRequestError18(fragment, volleyError);
                break;
            case 19:
                FragmentLibrary.onSpareRequestError19(fragment, volleyError);
                break;
            case 20:
                FragmentLibrary.onSpareRequestError20(fragment, volleyError);
                break;
            case 21:
                FragmentLibrary.onSpareRequestError21(fragment, volleyError);
                break;
            case 22:
                FragmentLibrary.onSpareRequestError22(fragment, volleyError);
                break;
            case 23:
                FragmentLibrary.onSpareRequestError23(fragment, volleyError);
                break;
            case 24:
                FragmentLibrary.onSpareRequestError24(fragment, volleyError);
                break;
            // Any mode outside 0 to 24 lands here, so a new handler needs its own case added
            // above, or its errors reach onSpareRequestError25.
            default:
                FragmentLibrary.onSpareRequestError25(fragment, volleyError);
                break;
        }
    }

}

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
        // Modes 0 to 24 map one to one onto onRequestError0 to onRequestError24.
        switch (mode) {
            case 0:
                FragmentLibrary.onRequestError0(fragment, volleyError);
                break;
            case 1:
                FragmentLibrary.onRequestError1(fragment, volleyError);
                break;
            case 2:
                FragmentLibrary.onRequestError2(fragment, volleyError);
                break;
            case 3:
                FragmentLibrary.onRequestError3(fragment, volleyError);
                break;
            case 4:
                FragmentLibrary.onRequestError4(fragment, volleyError);
                break;
            case 5:
                FragmentLibrary.onRequestError5(fragment, volleyError);
                break;
            case 6:
                FragmentLibrary.onRequestError6(fragment, volleyError);
                break;
            case 7:
                FragmentLibrary.onRequestError7(fragment, volleyError);
                break;
            case 8:
                FragmentLibrary.onRequestError8(fragment, volleyError);
                break;
            case 9:
                FragmentLibrary.onRequestError9(fragment, volleyError);
                break;
            case 10:
                FragmentLibrary.onRequestError10(fragment, volleyError);
                break;
            case 11:
                FragmentLibrary.onRequestError11(fragment, volleyError);
                break;
            case 12:
                FragmentLibrary.onRequestError12(fragment, volleyError);
                break;
            case 13:
                FragmentLibrary.onRequestError13(fragment, volleyError);
                break;
            case 14:
                FragmentLibrary.onRequestError14(fragment, volleyError);
                break;
            case 15:
                FragmentLibrary.onRequestError15(fragment, volleyError);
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
            // Any mode outside 0 to 24 lands here, so a new handler needs its own case added
            // above, or its errors reach onRequestError25.
            default:
                FragmentLibrary.onRequestError25(fragment, volleyError);
                break;
        }
    }

}

package com.torvavo.justori.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Sends a Volley response or error to the story handler chosen by {@code selector}. */
public final class SingleStoryResponseRouter implements Response.Listener<String>, Response.ErrorListener {
    /**
     * One selector picks both the success and the error handler, so one instance serves as both
     * listeners of one request.
     */
    public final int selector;
    public final SingleStoryFragment fragment;

    public SingleStoryResponseRouter(SingleStoryFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        // Success has fourteen handlers (0 to 13) while errors have twenty-three (0 to 22).
        switch (selector) {
            case 0:
                SingleStoryFragment.onRequestResponse0(fragment, response);
                return;
            case 1:
                SingleStoryFragment.onRequestResponse1(fragment, response);
                return;
            case 2:
                SingleStoryFragment.onRequestResponse2(fragment, response);
                return;
            case 3:
                SingleStoryFragment.onRequestResponse3(fragment, response);
                return;
            case 4:
                SingleStoryFragment.onRequestResponse4(fragment, response);
                return;
            case 5:
                SingleStoryFragment.onRequestResponse5(fragment, response);
                return;
            case 6:
                SingleStoryFragment.onRequestResponse6(fragment, response);
                return;
            case 7:
                SingleStoryFragment.onRequestResponse7(fragment, response);
                return;
            case 8:
                SingleStoryFragment.onRequestResponse8(fragment, response);
                return;
            case 9:
                SingleStoryFragment.onRequestResponse9(fragment, response);
                return;
            case 10:
                SingleStoryFragment.onRequestResponse10(fragment, response);
                return;
            case 11:
                SingleStoryFragment.onRequestResponse11(fragment, response);
                return;
            case 12:
                SingleStoryFragment.onRequestResponse12(fragment, response);
                return;
            // Selector 13 and any higher value, including selectors 14 to 22 that have their own
            // error handlers, all go to onRequestResponse13.
            default:
                SingleStoryFragment.onRequestResponse13(fragment, response);
                return;
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        switch (selector) {
            case 0:
                SingleStoryFragment.onRequestError0(fragment, volleyError);
                return;
            case 1:
                SingleStoryFragment.onRequestError1(fragment, volleyError);
                return;
            case 2:
                SingleStoryFragment.onRequestError2(fragment, volleyError);
                return;
            case 3:
                SingleStoryFragment.onRequestError3(fragment, volleyError);
                return;
            case 4:
                SingleStoryFragment.onRequestError4(fragment, volleyError);
                return;
            case 5:
                SingleStoryFragment.onRequestError5(fragment, volleyError);
                return;
            case 6:
                SingleStoryFragment.onRequestError6(fragment, volleyError);
                return;
            case 7:
                SingleStoryFragment.onRequestError7(fragment, volleyError);
                return;
            case 8:
                SingleStoryFragment.onRequestError8(fragment, volleyError);
                return;
            case 9:
                SingleStoryFragment.onRequestError9(fragment, volleyError);
                return;
            case 10:
                SingleStoryFragment.onRequestError10(fragment, volleyError);
                return;
            case 11:
                SingleStoryFragment.onRequestError11(fragment, volleyError);
                return;
            case 12:
                SingleStoryFragment.onRequestError12(fragment, volleyError);
                return;
            case 13:
                SingleStoryFragment.onRequestError13(fragment, volleyError);
                return;
            case 14:
                SingleStoryFragment.onRequestError14(fragment, volleyError);
                return;
            case 15:
                SingleStoryFragment.onRequestError15(fragment, volleyError);
                return;
            case 16:
                SingleStoryFragment.onRequestError16(fragment, volleyError);
                return;
            case 17:
                SingleStoryFragment.onRequestError17(fragment, volleyError);
                return;
            case 18:
                SingleStoryFragment.onRequestError18(fragment, volleyError);
                return;
            case 19:
                SingleStoryFragment.onRequestError19(fragment, volleyError);
                return;
            case 20:
                SingleStoryFragment.onRequestError20(fragment, volleyError);
                return;
            case 21:
                SingleStoryFragment.onRequestError21(fragment, volleyError);
                return;
            // Selector 22 and any value outside 0 to 21 go to onRequestError22.
            default:
                SingleStoryFragment.onRequestError22(fragment, volleyError);
                return;
        }
    }
}

package com.torvavo.justori.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * One object serves as both the success and error listener for FragmentHelp requests; switchIndex
 * picks the handler pair.
 */
public final class HelpResponseListener
implements Response.Listener<String>, Response.ErrorListener {

    public final int switchIndex;
    public final FragmentHelp help;

    public HelpResponseListener(FragmentHelp help, int switchIndex) {
        this.switchIndex = switchIndex;
        this.help = help;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Error handlers cover indexes 0 to 19 directly; any other value goes to handler 20.
        switch (this.switchIndex) {
            case 0: FragmentHelp.onRequestError0(this.help, error);break;
            case 1: FragmentHelp.onRequestError1(this.help, error);break;
            case 2: FragmentHelp.onRequestError2(this.help, error);break;
            case 3: FragmentHelp.onRequestError3(this.help, error);break;
            case 4: FragmentHelp.onRequestError4(this.help, error);break;
            case 5: FragmentHelp.onRequestError5(this.help, error);break;
            case 6: FragmentHelp.onRequestError6(this.help, error);break;
            case 7: FragmentHelp.onRequestError7(this.help, error);break;
            case 8: FragmentHelp.onRequestError8(this.help, error);break;
            case 9: FragmentHelp.onRequestError9(this.help, error);break;
            case 10: FragmentHelp.onRequestError10(this.help, error);break;
            case 11: FragmentHelp.onRequestError11(this.help, error);break;
            case 12: FragmentHelp.onRequestError12(this.help, error);break;
            case 13: FragmentHelp.onRequestError13(this.help, error);break;
            case 14: FragmentHelp.onRequestError14(this.help, error);break;
            case 15: FragmentHelp.onRequestError15(this.help, error);break;
            case 16: FragmentHelp.onRequestError16(this.help, error);break;
            case 17: FragmentHelp.onRequestError17(this.help, error);break;
            case 18: FragmentHelp.onRequestError18(this.help, error);break;
            case 19: FragmentHelp.onRequestError19(this.help, error);break;
            default: FragmentHelp.onRequestError20(this.help, error);
        }
    }

    @Override
    public void onResponse(String response) {
        // Success handlers stop at 15: indexes 15 to 20 all go to onRequestResponse15, while their
        // errors still reach separate handlers.
        switch (this.switchIndex) {
            case 0: FragmentHelp.onRequestResponse0(this.help, response); break;
            case 1: FragmentHelp.onRequestResponse1(this.help, response);break;
            case 2: FragmentHelp.onRequestResponse2(this.help, response);break;
            case 3: FragmentHelp.onRequestResponse3(this.help, response);break;
            case 4: FragmentHelp.onRequestResponse4(this.help, response);break;
            case 5: FragmentHelp.onRequestResponse5(this.help, response);break;
            case 6: FragmentHelp.onRequestResponse6(this.help, response);break;
            case 7: FragmentHelp.onRequestResponse7(this.help, response);break;
            case 8: FragmentHelp.onRequestResponse8(this.help, response);break;
            case 9: FragmentHelp.onRequestResponse9(this.help, response);break;
            case 10: FragmentHelp.onRequestResponse10(this.help, response);break;
            case 11: FragmentHelp.onRequestResponse11(this.help, response);break;
            case 12: FragmentHelp.onRequestResponse12(this.help, response);break;
            case 13: FragmentHelp.onRequestResponse13(this.help, response);break;
            case 14: FragmentHelp.onRequestResponse14(this.help, response);break;
            default: FragmentHelp.onRequestResponse15(this.help, response);
        }
    }
}

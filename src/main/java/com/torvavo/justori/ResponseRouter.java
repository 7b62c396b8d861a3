/*
 * Forwards a Volley string response to a handler on one of four activities, chosen by kind. The
 * activity is stored as AppCompatActivity and cast back in onResponse.
 */
package com.torvavo.justori;

import androidx.appcompat.app.AppCompatActivity;

import com.torvavo.justori.jalvevioSection.activities.JusProPlanActivity;
import com.torvavo.justori.jalvevioSection.activities.RecordActivity;
import com.android.volley.Response;

public final class ResponseRouter implements Response.Listener<String> {
    public final int kind;
    public final AppCompatActivity activity;

    public ResponseRouter(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        // Kind 0 needs a MainActivity, 1 a StudioUploadActivity, 2 a JusProPlanActivity, and any
        // other value a RecordActivity. A mismatch throws ClassCastException when the response
        // arrives.
        switch (kind) {
            case 0:
                MainActivity.onUserProfileResponse((MainActivity) activity, response);
                break;
            case 1:
                StudioUploadActivity.onGenreListResponse((StudioUploadActivity) activity, response);
                break;
            case 2:
                JusProPlanActivity.onProfileResponse((JusProPlanActivity) activity, (String) response);
                break;
            default:
                RecordActivity.onUserProfileResponse((RecordActivity) activity, response);
                break;
        }
    }
}

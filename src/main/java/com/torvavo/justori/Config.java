package com.torvavo.justori;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shared keys and a toast helper.
 */
public final class Config {
    /** Key of the temporary unsubmitted-record counters in BusinessLoacalstorage. */
    public static final String UnSub_temp = "UnSub_temp";

    private Config() {
    }

    public static void displayToast(String message, Activity activity) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}

// Stand-in for country-picker-android's CountryPicker (com.yesterselga, not served by the
// registry). The app only reaches it through ItemClickRouter's default branch, with the static
// item-click entry point that the minifier had split out of the picker; nothing in the app makes a
// CountryPicker or listens for its choice, so the click has nobody to report to.
package com.yesterselga.countrypicker;

import android.view.View;
import android.widget.AdapterView;

public class CountryPicker {

    public static void f(CountryPicker picker, AdapterView<?> parent, View view, int position, long id) {
    }
}

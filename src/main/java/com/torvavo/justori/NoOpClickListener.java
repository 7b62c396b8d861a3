/*
 * Click listener whose onClick does nothing when the view is tapped.
 */
package com.torvavo.justori;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener() {}

    @Override
    public void onClick(View v) {}
}

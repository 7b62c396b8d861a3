/*
 * Click listener whose onClick throws a NullPointerException, as throw null does.
 */
package com.torvavo.justori;

import android.view.View;

class PubAdapterClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        throw null;
    }
    
}

/*
 * List item click callback with an empty body, so clicking an item changes nothing.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.AdapterView;

class BusinessPublishedItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}

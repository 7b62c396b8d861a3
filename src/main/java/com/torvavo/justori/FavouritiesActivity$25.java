/*
 * Item-click listener for a popup list. Each click builds a Getgenremodel and then throws instead
 * of handling the chosen row.
 */
package com.torvavo.justori;

import android.view.View;
import android.widget.AdapterView;

import com.torvavo.justori.model.Getgenremodel;

class FavouritiesActivity$25
        implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        new Getgenremodel();
        throw null;
    }
}

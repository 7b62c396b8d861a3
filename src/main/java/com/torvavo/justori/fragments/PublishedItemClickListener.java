/*
 * Serves as an AdapterView item click listener whose handler receives the clicked view, position
 * and row id but reads none of them.
 */
package com.torvavo.justori.fragments;

import android.view.View;
import android.widget.AdapterView;

class PublishedItemClickListener implements android.widget.AdapterView.OnItemClickListener {
   public PublishedItemClickListener() {}

   @Override
   public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
      // kliknutí na položku se nezpracovává
   }
}

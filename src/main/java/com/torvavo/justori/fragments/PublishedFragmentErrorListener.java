package com.torvavo.justori.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Request errors are accepted and ignored, so a failed call leaves the screen unchanged.
 */
class PublishedFragmentErrorListener implements Response.ErrorListener {
   public PublishedFragmentErrorListener() {} // pro zpracování chyby při požadavku na server
   @Override
   public void onErrorResponse(VolleyError error) {
   }
}

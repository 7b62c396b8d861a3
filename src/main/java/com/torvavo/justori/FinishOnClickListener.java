/*
 * Click listener that finishes the Aboutstorycomment screen passed to its constructor whenever the
 * bound view is clicked.
 */
package com.torvavo.justori;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
   public final Aboutstorycomment activity;

   public FinishOnClickListener(Aboutstorycomment activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.finish();
   }
}

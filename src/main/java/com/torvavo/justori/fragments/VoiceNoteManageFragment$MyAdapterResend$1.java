/*
 * Implements a View click listener with no fields or constructor arguments.
 */
package com.torvavo.justori.fragments;

import android.view.View;

  class VoiceNoteManageFragment$MyAdapterResend$1 implements View.OnClickListener {
   @Override
   public void onClick(View view) {
      throw null;
   }
}

/*
 * Click listener that dismisses the Dialog supplied at construction each time it fires.
 */
package com.torvavo.justori.fragments;

import android.app.Dialog;
import android.view.View;

  class VoiceNoteManageFragment$93 implements View.OnClickListener {
   public final Dialog dialog;

   public VoiceNoteManageFragment$93(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      this.dialog.dismiss();
   }
}

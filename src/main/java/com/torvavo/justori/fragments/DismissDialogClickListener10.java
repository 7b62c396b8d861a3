/*
 * Closes the dialog handed to the constructor whenever a view carrying this listener is clicked;
 * the clicked view itself is never read.
 */
package com.torvavo.justori.fragments;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener10 implements android.view.View.OnClickListener {
   public final Dialog dialog;

   public DismissDialogClickListener10(Dialog dialog) {
      // uložení dialogu pro pozdější zavření
      this.dialog=dialog;
   }

   @Override
   public void onClick(View view) {
      // zavření dialogu
      dialog.dismiss();
   }
}

/*
 * Handles button clicks inside a BottomSheetDialog by passing the dialog and the clicked view to a
 * static handler chosen by mode. 0 and 1 go to JalveVioRequestAdapter's close and cancel handlers,
 * and any other value goes to JalveVioReviewAdapter.dismissDialog.
 */
package jalvevio.click;

import android.view.View;

import com.torvavo.justori.jalvevioSection.adapter.JalveVioRequestAdapter;
import com.torvavo.justori.jalvevioSection.adapter.JalveVioReviewAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetClickListener implements View.OnClickListener {

  public final int mode;
  public final BottomSheetDialog dialog;

  public BottomSheetClickListener(BottomSheetDialog btmSheetDialog, int in) {
    mode = in;
    dialog = btmSheetDialog;
  }

  @Override
  public void onClick(View v) {
    switch (mode) {
      case 0:
        JalveVioRequestAdapter.onCloseButtonClick(dialog,v);
        break;
      case 1:
        JalveVioRequestAdapter.onCancelButtonClick(dialog,v);
        break;
      default:
        JalveVioReviewAdapter.dismissDialog(dialog,v);
        break;
    }
  }
}

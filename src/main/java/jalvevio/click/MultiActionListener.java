/*
 * Serves three callback interfaces, each reading the shared target and index in its own way.
 * Popup-menu item clicks go to a request or review adapter by mode, accessibility commands go to
 * SideSheetBehavior.a, and run hands the index to an int consumer. Only onMenuItemClick reads
 * mode, and the constructor takes the index before the mode.
 */
package jalvevio.click;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.torvavo.justori.jalvevioSection.adapter.JalveVioRequestAdapter;
import com.torvavo.justori.jalvevioSection.adapter.JalveVioReviewAdapter;
import com.google.android.material.sidesheet.SideSheetBehavior;

import org.apache.commons.lang3.function.FailableIntConsumer;
import org.apache.commons.lang3.function.FailableRunnable;

public final class MultiActionListener implements PopupMenu.OnMenuItemClickListener, AccessibilityViewCommand, FailableRunnable {

  public final int mode;
  // Menu adapter, side sheet behavior or int consumer, depending on the interface used
  public final Object target;
  public final int index;

  public MultiActionListener(int index2, int mode2, Object obj) {
    mode = mode2;
    target = obj;
    index = index2;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // Mode 0 requires a JalveVioRequestAdapter target. Any other mode casts to JalveVioReviewAdapter,
    // and a wrong type throws ClassCastException.
    switch (mode) {
      case 0:
        return JalveVioRequestAdapter.onMoreMenuItemClick((JalveVioRequestAdapter) target, index, item);
      default:
        return JalveVioReviewAdapter.onMoreMenuItemClick((JalveVioReviewAdapter) target, index, item);
    }
  }

  /**
   * Returns whatever SideSheetBehavior.a returns; target must be a SideSheetBehavior, or the cast
   * throws ClassCastException.
   */
  @Override
  public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
    return SideSheetBehavior.a((SideSheetBehavior) target, index, view, arguments);
  }

  /**
   * Any Throwable from the consumer propagates to the caller of run.
   */
  @Override
  public void run() throws Throwable {
    ((FailableIntConsumer) target).accept(index);
  }

}

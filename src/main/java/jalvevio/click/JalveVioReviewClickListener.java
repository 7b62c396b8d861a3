/*
 * Dispatches clicks on a review row to JalveVioReviewAdapter's static handlers, passing the
 * adapter, the position fixed at construction and the view. Mode 0 calls showMediaDialog, 1 calls
 * toggleLike, and any other value calls openComments.
 */
package jalvevio.click;

import android.view.View;

import com.torvavo.justori.jalvevioSection.adapter.JalveVioReviewAdapter;

public final class JalveVioReviewClickListener implements View.OnClickListener {

  public final int mode;
  public final JalveVioReviewAdapter adapter;
  public final int position;

  public JalveVioReviewClickListener(JalveVioReviewAdapter reviewAdapter, int index, int in) {
    mode = in;
    adapter = reviewAdapter;
    position = index;
  }

  @Override
  public void onClick(View v) {
    switch (mode) {
      case 0:
        JalveVioReviewAdapter.showMediaDialog(adapter, position, v);
        break;
      case 1:
        JalveVioReviewAdapter.toggleLike(adapter, position, v);
        break;
      default:
        JalveVioReviewAdapter.openComments(adapter, position, v);
        break;
    }
  }
}

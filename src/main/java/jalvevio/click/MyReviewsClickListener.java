/*
 * Sends a click on a row to MyReviewsAdapter with the adapter, the position fixed at construction
 * and the view. Mode 0 calls onReviewClick and any other value calls onOptionsClick.
 */
package jalvevio.click;

import android.view.View;

import com.torvavo.justori.jalvevioSection.adapter.MyReviewsAdapter;

public final class MyReviewsClickListener implements View.OnClickListener {

  public final int mode;
  public final MyReviewsAdapter adapter;
  public final int position;

  public MyReviewsClickListener(MyReviewsAdapter myReviewsAdapter, int index, int in) {
    mode = in;
    adapter = myReviewsAdapter;
    position = index;
  }

  @Override
  public void onClick(View v) {
    switch (mode) {
      case 0:
        MyReviewsAdapter.onReviewClick(adapter, position, v);
        break;
      default:
        MyReviewsAdapter.onOptionsClick(adapter, position, v);
        break;
    }
  }
}

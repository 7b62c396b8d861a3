/*
 * Routes a click on a review row to one of four static handlers on AllReviewsAdapter, chosen by
 * mode. Each handler gets the adapter, the row position fixed at construction and the clicked
 * view; the constructor takes the mode as its third argument.
 */
package jalvevio.click;

import android.view.View;

import com.torvavo.justori.jalvevioSection.adapter.AllReviewsAdapter;

public final class AllReviewsClickListener implements View.OnClickListener {

  public final int mode;
  public final AllReviewsAdapter adapter;
  public final int position;

  public AllReviewsClickListener(AllReviewsAdapter allReviewsAdapter, int index, int in) {
    mode = in;
    adapter = allReviewsAdapter;
    position = index;
  }

  @Override
  public void onClick(View v) {
    // 0 calls openAudioPlayer, 1 calls onReviewClick, 2 calls onReviewerClick, and every other
    // value calls onOptionsClick.
    switch (mode) {
      case 0:
        AllReviewsAdapter.openAudioPlayer(adapter, position, v);
        break;
      case 1:
        AllReviewsAdapter.onReviewClick(adapter, position, v);
        break;
      case 2:
        AllReviewsAdapter.onReviewerClick(adapter, position, v);
        break;
      default:
        AllReviewsAdapter.onOptionsClick(adapter, position, v);
        break;
    }
  }
}

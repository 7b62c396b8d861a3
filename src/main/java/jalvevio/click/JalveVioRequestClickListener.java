/*
 * Dispatches clicks on a request row to JalveVioRequestAdapter's static handlers, passing the
 * adapter, the fixed row position and the view. Mode 0 calls onPlayButtonClick, 1 calls
 * onLikeClick, and any other value calls onCommentsClick.
 */
package jalvevio.click;

import android.view.View;

import com.torvavo.justori.jalvevioSection.adapter.JalveVioRequestAdapter;

public final class JalveVioRequestClickListener implements View.OnClickListener {

  public final int mode;
  public final JalveVioRequestAdapter adapter;
  public final int position;

  public JalveVioRequestClickListener(JalveVioRequestAdapter requestAdapter, int index, int in) {
    mode = in;
    adapter = requestAdapter;
    position = index;
  }

  @Override
  public void onClick(View v) {
    switch (mode) {
      case 0:
        JalveVioRequestAdapter.onPlayButtonClick(adapter, position, v);
        break;
      case 1:
        JalveVioRequestAdapter.onLikeClick(adapter, position, v);
        break;
      default:
        JalveVioRequestAdapter.onCommentsClick(adapter, position, v);
        break;
    }
  }

}

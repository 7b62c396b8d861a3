/*
 * Handles the two entries of a comment's popup menu: mode 0 calls the reply handler on
 * CommentsAdapter.ViewHolder, and any other value calls the delete handler. Each handler gets the
 * popup, adapter and view holder captured when the listener was built, along with the clicked
 * view.
 */
package jalvevio.click;

import android.view.View;
import android.widget.PopupWindow;

import com.torvavo.justori.jalvevioSection.adapter.CommentsAdapter;

public final class CommentMenuClickListener implements View.OnClickListener {

  public final int mode;
  public final PopupWindow popupWindow;
  public final CommentsAdapter adapter;
  public final CommentsAdapter.ViewHolder holder;

  public CommentMenuClickListener(PopupWindow popup, CommentsAdapter commentsAdapter, CommentsAdapter.ViewHolder viewHolder, int in) {
    mode = in;
    popupWindow = popup;
    adapter = commentsAdapter;
    holder = viewHolder;
  }

  @Override
  public void onClick(View v) {
    switch (mode) {
      case 0:
        CommentsAdapter.ViewHolder.onReplyCommentClick(popupWindow, adapter, holder, v);
        break;
      default:
        CommentsAdapter.ViewHolder.onDeleteCommentClick(popupWindow, adapter, holder, v);
        break;
    }
  }

}

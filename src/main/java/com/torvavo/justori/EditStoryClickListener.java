/*
 * Turns a click on an EditStoryAfterPublish adapter item into a call to that adapter class's
 * static onItemClicked, passing the activity, the stored position and the clicked view. The
 * handler receives the position captured when this listener was built, not one looked up at click
 * time.
 */
package com.torvavo.justori;

import android.view.View;

/**
 * OnClickListener for EditStoryAfterPublish adapters; dispatches each click
 * by kind to the matching static handler of an adapter class.
 */
public final class EditStoryClickListener implements View.OnClickListener {

    public final int kind;
    public final int position;
    public final EditStoryAfterPublish publish;

    public EditStoryClickListener(EditStoryAfterPublish publish, int position, int kind) {
        this.kind = kind;
        this.publish = publish;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Kinds outside 0 to 3 all fall to Mylangadapter through the default branch.
        switch (kind) {
            case 0:
                EditStoryAfterPublish.MyAdapterAddImage.onItemClicked(publish, position, v);
                break;
            case 1:
                EditStoryAfterPublish.MyRecyclerAdapter.onItemClicked(publish, position, v);
                break;
            case 2:
                EditStoryAfterPublish.MyCirclelistAdp_new.onItemClicked(publish, position, v);
                break;
            case 3:
                EditStoryAfterPublish.MyFlaglistadapter.onItemClicked(publish, position, v);
                break;
            case 4:
            default:
                EditStoryAfterPublish.Mylangadapter.onItemClicked(publish, position, v);
                break;
        }
    }
}

/*
 * Sends a click on a list row of the business story edit screen to the row handler of the adapter
 * picked by the action code. The handler gets the screen and the row index. The index is a final
 * field captured at construction, so if a row's position changes, the listener must be rebuilt or
 * the click reports the old index.
 */
package com.torvavo.justori;

import android.view.View;

public final class EditBusinessStoryIndexClickListener implements View.OnClickListener {
    public final int action;
    public final EditBusinessStoryAfterPublish activity;
    public final int index;

    public EditBusinessStoryIndexClickListener(EditBusinessStoryAfterPublish editBusinessStoryAfterPublish, int index, int action) {
        this.action = action;
        this.activity = editBusinessStoryAfterPublish;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 3 select their adapters, and any other code reaches Mylangadapter.
        switch (this.action) {
            case 0:
                EditBusinessStoryAfterPublish.MyAdapterAddImage.onItemClick(this.activity, this.index, view);
                return;
            case 1:
                EditBusinessStoryAfterPublish.MyRecyclerAdapter.onItemClick(this.activity, this.index, view);
                return;
            case 2:
                EditBusinessStoryAfterPublish.MyCirclelistAdp_new.onCircleItemClick(this.activity, this.index, view);
                return;
            case 3:
                EditBusinessStoryAfterPublish.MyFlaglistadapter.onItemClick(this.activity, this.index, view);
                return;
            default:
                EditBusinessStoryAfterPublish.Mylangadapter.onItemClick(this.activity, this.index, view);
                return;
        }
    }
}

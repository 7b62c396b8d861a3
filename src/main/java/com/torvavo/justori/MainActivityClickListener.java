/*
 * Maps a click on a MainActivity view to one of four static MainActivity handlers by the kind
 * given at construction, passing the activity and the clicked view; any kind other than 0, 1 or 2
 * reaches openFullScreenPlayer through the default branch.
 */
package com.torvavo.justori;

import android.view.View;

/**
 * OnClickListener for MainActivity; dispatches each click by kind to the
 * matching static handler of MainActivity.
 */
public final class MainActivityClickListener implements View.OnClickListener {

    public final int kind;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                MainActivity.onStoryButtonClick(activity, v);
                break;
            case 1:
                MainActivity.togglePlayback(activity, v);
                break;
            case 2:
                MainActivity.closeMiniPlayer(activity, v);
                break;
            case 3:
            default:
                MainActivity.openFullScreenPlayer(activity, v);
                break;
        }
    }
}

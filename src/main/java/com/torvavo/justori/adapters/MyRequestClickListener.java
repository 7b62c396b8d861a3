/*
 * A single click listener class serves three row actions of MyRequestAdapter. The action is chosen
 * by the mode fixed at construction, along with the adapter and the row position.
 */
package com.torvavo.justori.adapters;

import android.view.View;

public final class MyRequestClickListener implements View.OnClickListener {
    public final int mode;
    public final MyRequestAdapter adapter;
    public final int position;

    public MyRequestClickListener(MyRequestAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 calls openAudioDialog, mode 1 calls toggleLike, and any other value calls
        // openComments. Each call receives the adapter, the position and the clicked view.
        switch (mode) {
            case 0:
                MyRequestAdapter.openAudioDialog(adapter, position, view);
                break;
            case 1:
                MyRequestAdapter.toggleLike(adapter, position, view);
                break;
            default:
                MyRequestAdapter.openComments(adapter, position, view);
                break;
        }
    }
}

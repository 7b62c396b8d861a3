/*
 * Error listener attached by PlayerFragment.callPlayer; returning true marks every error as
 * handled, so no completion callback follows an error.
 */
package com.torvavo.justori.fragments;

import android.media.MediaPlayer;

class PlayerFragmentErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return true;
    }

    PlayerFragmentErrorListener() {
    }
}

/*
 * Buffering listener attached by PlayerFragment.callPlayer to each player; it ignores every
 * percentage update.
 */
package com.torvavo.justori.fragments;

import android.media.MediaPlayer;

class PlayerFragmentBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }

    PlayerFragmentBufferingListener() {
    }
}

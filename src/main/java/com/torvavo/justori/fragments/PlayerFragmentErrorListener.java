package com.torvavo.justori.fragments;

import android.media.MediaPlayer;

class PlayerFragmentErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        return true;
    }

    PlayerFragmentErrorListener() {
    }
}

/*
 * Forwards a MediaPlayer's prepared callback to either the studio upload screen or the help
 * fragment. The owner is held as a plain Object and cast back according to the action code.
 */
package com.torvavo.justori;

import android.media.MediaPlayer;

import com.torvavo.justori.fragments.FragmentHelp;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int action;
    public final Object owner;

    public MediaPreparedListener(Object owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Code 0 needs a StudioUploadActivity owner and any other code a FragmentHelp, or the cast
        // throws.
        if (this.action != 0) {
            FragmentHelp.onMediaPrepared((FragmentHelp) this.owner, mediaPlayer);
        } else {
            StudioUploadActivity.onPlayerPrepared((StudioUploadActivity) this.owner, mediaPlayer);
        }
    }
}

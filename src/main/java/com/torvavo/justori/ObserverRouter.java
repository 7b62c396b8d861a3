/*
 * Forwards LiveData updates for MainActivity to one of six functions on MainServiceConnection's
 * companion object, chosen by kind. The observer is raw, so each branch casts the emitted value to
 * the type its handler takes.
 */
package com.torvavo.justori;

import androidx.lifecycle.Observer;

import com.torvavo.justori.models.podcast.PlayStorySectionListModel;

public final class ObserverRouter implements Observer {
    public final int kind;
    public final MainActivity activity;

    public ObserverRouter(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        // Kinds 0, 3 and 5 expect Boolean, 1 and 2 expect Integer, and 4 expects
        // PlayStorySectionListModel. A value of another type throws ClassCastException, while null
        // passes every cast.
        switch (kind) {
            case 0:
                MainServiceConnection.Companion.updatePlayingState(activity, (Boolean) value);
                break;
            case 1:
                MainServiceConnection.Companion.updateDuration(activity, (Integer) value);
                break;
            case 2:
                MainServiceConnection.Companion.updateProgress(activity, (Integer) value);
                break;
            case 3:
                MainServiceConnection.Companion.onPlaybackReady(activity, (Boolean) value);
                break;
            case 4:
                MainServiceConnection.Companion.updateNowPlaying(activity, (PlayStorySectionListModel) value);
                break;
            default:
                MainServiceConnection.Companion.onSongCompleted(activity, (Boolean) value);
                break;
        }
    }
}

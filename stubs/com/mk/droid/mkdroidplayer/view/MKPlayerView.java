// Stand-in for the app's audio player library (com.mk.droid.mkdroidplayer, defined nowhere): a
// play/pause button and the track title; it plays the playlist in order with
// android.media.MediaPlayer, and kill() stops and releases the player.
package com.mk.droid.mkdroidplayer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mk.droid.mkdroidplayer.model.MKAudio;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MKPlayerView extends LinearLayout {

    private final Button playPause;
    private final TextView title;
    private final List<MKAudio> playlist = new ArrayList<>();
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer player;
    private int current;
    private boolean anonymous;

    public MKPlayerView(Context context) {
        this(context, null);
    }

    public MKPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        playPause = new Button(context);
        playPause.setText("Play");
        playPause.setOnClickListener(v -> togglePlay());
        title = new TextView(context);
        addView(playPause);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    // The listener, if any, is told when a track can't be played.
    public void initPlaylist(List<MKAudio> audios, MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
        anonymous = false;
        setPlaylist(audios);
    }

    // Same as initPlaylist, but the tracks are shown as "Track 1", "Track 2", ...
    public void initAnonPlaylist(List<MKAudio> audios) {
        anonymous = true;
        setPlaylist(audios);
    }

    private void setPlaylist(List<MKAudio> audios) {
        kill();
        playlist.clear();
        for (MKAudio audio : audios) {
            if (audio != null) playlist.add(audio);
        }
        current = 0;
        showTitle();
    }

    private void showTitle() {
        if (playlist.isEmpty()) {
            title.setText("");
        } else {
            title.setText(anonymous ? "Track " + (current + 1) : playlist.get(current).getTitle());
        }
    }

    private void togglePlay() {
        if (player != null && player.isPlaying()) {
            player.pause();
            playPause.setText("Play");
        } else if (player != null) {
            player.start();
            playPause.setText("Pause");
        } else if (!playlist.isEmpty()) {
            play(current);
        }
    }

    private void play(int index) {
        kill();
        current = index;
        showTitle();
        player = new MediaPlayer();
        player.setOnErrorListener(errorListener);
        player.setOnPreparedListener(mp -> {
            mp.start();
            playPause.setText("Pause");
        });
        player.setOnCompletionListener(mp -> {
            if (current + 1 < playlist.size()) {
                play(current + 1);
            } else {
                kill();
                current = 0;
                showTitle();
            }
        });
        try {
            player.setDataSource(playlist.get(index).getPath());
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            kill();
        }
    }

    public void kill() {
        if (player != null) {
            player.release();
            player = null;
        }
        playPause.setText("Play");
    }
}

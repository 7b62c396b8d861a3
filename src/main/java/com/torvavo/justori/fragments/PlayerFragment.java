/*
 * Plays the audio sections of a story with a MediaPlayer, choosing the source from the
 * "comingfrom" argument: sections fetched from the server for "library", local encrypted files
 * decrypted into cache files for "download", and one direct path for "draft" and "voicenote".
 * playplayer dispatches to playStorySection (network) or decodeaudioFile (local), and both end in
 * callPlayer, which rebuilds the player, prepares it asynchronously and starts it in onPrepared.
 * When a section completes, stopPlayback(0) hands over to callPlayerWithSection, which plays the
 * next section or moves along storyList through check_and_call_story_player. The button handlers,
 * the player callbacks and the once-a-second seekUpdation loop all share sectionIndex, storyIndex,
 * sectionList, storyList and the flags seeking, switching, userPaused and isPaused. Stops are
 * reported to the server through stop_player_listner, and the PlayListFragment tagged
 * "playlistkey", when attached, is told which story and section are current.
 */
package com.torvavo.justori.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.database.DataBaseHelper;
import com.torvavo.justori.justori;
import com.torvavo.justori.model.GetUserStoryListingModel;
import com.torvavo.justori.model.StorySectionListModel;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class PlayerFragment extends Fragment {
    /**
     * Cipher transformation used by decodeFile for every downloaded section: AES in CBC mode with
     * PKCS5 padding, so each ENC_KEY must decode to a valid AES key length and each encrypted file
     * must be a whole number of 16-byte blocks.
     */
    private static String algorithm = "AES/CBC/PKCS5Padding";
    /**
     * Static, so the this.filepath assignment in callPlayer writes one value shared by every
     * instance of the fragment; it holds the last path handed to callPlayer.
     */
    public static String filepath = "";
    /**
     * Player for the current section; callPlayer replaces it on every call, stopPlayback and the
     * story-switch paths release it and set it to null, and onPrepared also publishes it as
     * AppData.mp.
     */
    private MediaPlayer mPlayer;

    public LinearLayout currentDurationLayout;

    public TextView sectionText;

    /**
     * Its max is set to the section duration in milliseconds in onPrepared, so progress values are
     * positions that can be passed straight to seekTo.
     */
    public SeekBar seekBar;

    /**
     * Built anew in each callPlayer; seekUpdation posts it on the seek bar every 1000 ms, and it
     * skips the update while seeking is true.
     */
    public Runnable seekUpdater;
    /**
     * Modal "Please wait.." dialog shown as soon as the views are bound and again when the player
     * reports buffering start; onPrepared, the buffering-end info code and closeLoader dismiss it.
     */
    public ProgressDialog loadingDialog;

    public LinearLayout footerLayout;
    public LinearLayout headerLayout;
    /**
     * Whole player panel; callPlayer makes it visible and stopPlayback hides it when playback ends
     * or is stopped.
     */
    public LinearLayout playerLayout;
    public LinearLayout totalTimeLayout;

    public TextView currentTimeText;
    /**
     * Duration of the current section, set in onPrepared and refreshed on each seekUpdation tick.
     */
    public TextView lengthTimeText;

    /**
     * Story-wide elapsed time, as opposed to currentTimeText, which shows the position inside the
     * current section.
     */
    public TextView totalCurrentTimeText;
    public TextView totalTimeText;
    public TextView stopButton;
    public TextView speakerText;
    public TextView storyNameText;

    public ImageView nextButton;
    public ImageView pauseButton;
    public ImageView prevButton;
    public ImageView resumeButton;

    public View rootView;
    public String storyId;
    /**
     * Section id and offset in seconds of the last-played position, both from the
     * play_story_section response; lastSectionDuration is consumed by the first onPrepared that
     * sees it and then cleared, so the resume seek happens once.
     */
    public String lastSectionId = "";
    public String lastSectionDuration = "";

    /**
     * Playlist of GetUserStoryListingModel entries loaded from AppPreferences in onCreateView;
     * storyIndex indexes it.
     */
    public ArrayList storyList;
    /**
     * StorySectionListModel entries of the story being played; replaced by each server response or
     * by the list read back from AppPreferences in the download paths.
     */
    public ArrayList sectionList;

    /**
     * Recreated on each getnextsection call to query the sections of a downloaded story.
     */
    public DataBaseHelper dbHelper;
    /**
     * Set in onDestroy before stopPlayback(1), so the stop report to the server and the index
     * reset in stopPlayback are skipped.
     */
    public boolean destroyed = false;
    /**
     * Becomes true once decodeaudioFile runs; it selects the database and decryption path in the
     * story-switch methods, is passed on to PlayListFragment, and suppresses error toasts from
     * stop_player_listner.
     */
    public boolean fromDownload = false;
    /**
     * True after the pause button; while it is set, onPrepared and onStopTrackingTouch leave the
     * player unstarted. Resume clears it.
     */
    public boolean isPaused = false;
    public boolean playbackRequested = false;
    /**
     * True while the user drags the seek bar or while a player is being torn down; the seekUpdater
     * runnable does nothing while it is set.
     */
    public boolean seeking = false;
    /**
     * Marks a section or story change in progress so the completion listener does not advance a
     * second time; seekUpdation clears it once the new player reports playing.
     */
    public boolean switching = false;
    /**
     * Set only by the pause button; while true, the completion listener and the checkMediaPlayer
     * timer leave the player alone and seekUpdation keeps rescheduling itself.
     */
    public boolean userPaused = false;

    /**
     * Raw key bytes of the section most recently decrypted; overwritten on each pass of the
     * decryption loops.
     */
    public byte[] decryptionKey = null;
    /**
     * Copied from AppData.fromplaylist_sec in onCreateView; when true, the first server response
     * plays the section at sectionIndex instead of the last-played one, then resets it to false.
     */
    public Boolean fromPlaylistSection = Boolean.FALSE;

    /**
     * One-based number shown in the "Section N of M" label, e.g. sectionIndex 2 gives 3.
     */
    public int displaySectionNumber = 0;
    /**
     * Zero-based position in sectionList of the section playing; stopPlayback sets it to -1 after
     * a user stop.
     */
    public int sectionIndex = 0;
    public int sectionCount = 0;
    /**
     * Sum in seconds of the durations of all sections before sectionIndex, computed in callPlayer
     * and added to the current position by seekUpdation.
     */
    public int elapsedSeconds = 0;
    /**
     * Player position in milliseconds captured just before the player is released; stopPlayback
     * reports it in seconds.
     */
    public int savedPosition;
    /**
     * Position in storyList; the switch methods move it by one and stopPlayback sets it to -1
     * after a user stop.
     */
    public int storyIndex = 0;

    /**
     * Pads a non-negative count to at least two digits: 0 gives "00", 7 gives "07", 42 stays "42"
     * and 125 stays "125".
     */
    private String twoDigitString(int number) {

        if (number == 0) {
            return "00";
        }

        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }

    /**
     * Starts one audio source (a local path or URL) for the current sectionIndex: it updates the
     * section label and the running total, replaces any existing player, registers the callbacks
     * and prepares asynchronously, with the actual start deferred to onPrepared.
     */
    public void callPlayer(String filepath) {
        // AppData.playerFlag lets other code know a player is showing; stopPlayback sets it back
        // to "false".
        AppData.playerFlag = "true";
        playerLayout.setVisibility(View.VISIBLE);
        this.filepath = filepath;
        pauseButton.setVisibility(View.VISIBLE);
        resumeButton.setVisibility(View.GONE);
        this.displaySectionNumber = this.sectionIndex + 1;
        // The prefix "Section N of " is built from string resources and handed, with sectionCount,
        // to RequestHelpers.appendAndShow together with sectionText.
        RequestHelpers.appendAndShow(new StringBuilder().append(getResources().getString(R.string.section)).append(" ").append(this.displaySectionNumber).append(" ").append(getResources().getString(R.string.of)).append(" ") ,this.sectionCount, sectionText);
        YoYo.with(Techniques.RollIn).duration(1000).playOn(storyNameText);
        this.elapsedSeconds = 0;

        // Example: section durations of 120, 90 and 300 seconds with sectionIndex 2 give
        // elapsedSeconds 210; for the first section the loop is skipped and the value stays 0.
        if (this.sectionIndex > 0) {
            for (int k = 0; k < this.sectionIndex; k++) {
                this.elapsedSeconds += ((StorySectionListModel) this.sectionList.get(k)).getFile_duration_insec();
            }
        }

        android.util.Log.e("File", "audioFilePath in Player > " + filepath);
        try {
            this.seekUpdater = new Runnable() {
                public void run() {
                    if (!PlayerFragment.this.seeking) {
                        PlayerFragment.this.seekUpdation();
                    }
                }
            };

            // The old player is stopped and released before a new one is created, so the previous
            // section cannot keep playing under the new one.
            if (this.mPlayer != null) {
                this.mPlayer.stop();
                this.mPlayer.release();
                this.mPlayer = new MediaPlayer();
            } else {
                this.mPlayer = new MediaPlayer();
            }
            // Teardown paths leave seeking true to silence the updater; it is reset here so the
            // loop started in onPrepared updates the new player.
            this.seeking = false;
            this.mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mPlayer.setDataSource(filepath);
            // prepareAsync returns at once, and the player delivers its callbacks through the
            // looper of the thread that created it, so when this runs on the main thread the
            // listeners set below are in place before onPrepared can run.
            this.mPlayer.prepareAsync();

            // The error listener returns true, which under MediaPlayer's contract keeps the
            // completion listener from being called after an error, so an error does not advance
            // to the next section.
            this.mPlayer.setOnErrorListener(new PlayerFragmentErrorListener());

            this.mPlayer.setOnCompletionListener(new OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {

                    // Advances only when the player is not playing, the user did not pause and no
                    // switch is already running; setting switching first keeps a second completion
                    // or a concurrent next or prev tap from advancing twice. stopPlayback(0) then
                    // starts the next section.
                    if (PlayerFragment.this.mPlayer != null && !PlayerFragment.this.mPlayer.isPlaying() && !PlayerFragment.this.userPaused && !PlayerFragment.this.switching) {
                        PlayerFragment.this.switching = true;
                        PlayerFragment.this.stopPlayback(0);
                    }

                }
            });

            this.mPlayer.setOnInfoListener(new OnInfoListener() {
                public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                    switch (what) {
                        // 701 and 702 are MediaPlayer's buffering start and end info codes, so the
                        // loading dialog is shown while the stream stalls and hidden when it
                        // resumes.
                        case 701:
                            PlayerFragment.this.loadingDialog.show();
                            break;
                        case 702:
                            PlayerFragment.this.loadingDialog.dismiss();
                            break;
                    }
                    return false;
                }
            });

            this.mPlayer.setOnBufferingUpdateListener(new PlayerFragmentBufferingListener());
            this.mPlayer.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mediaPlayer) {
                    PlayerFragment.this.seekBar.setMax(PlayerFragment.this.mPlayer.getDuration());
                    String duration = PlayerFragment.this.milliSecondsToTimer((long) PlayerFragment.this.mPlayer.getDuration());
                    PlayerFragment.this.lengthTimeText.setText(duration);

                    // If the user paused before preparation finished, the player stays prepared
                    // but idle until Resume. Otherwise a pending resume offset in seconds is
                    // applied, e.g. "95" seeks to 95000 ms, and is cleared so later sections start
                    // from 0.
                    if (!PlayerFragment.this.isPaused) {
                        if (!PlayerFragment.this.lastSectionDuration.trim().equals("")) {
                            PlayerFragment.this.mPlayer.seekTo(Integer.parseInt(PlayerFragment.this.lastSectionDuration) * 1000);
                            PlayerFragment.this.lastSectionDuration = "";
                        }
                        PlayerFragment.this.mPlayer.start();
                    }
                    PlayerFragment.this.loadingDialog.dismiss();
                    // Starts the one-second polling loop for this player.
                    PlayerFragment.this.seekUpdation();
                    AppData.mp = PlayerFragment.this.mPlayer;
                }
            });

            if (!this.lastSectionDuration.trim().equals("") && this.playbackRequested) {
                int lastDuration = Integer.parseInt(this.lastSectionDuration);
                int totalDuration = this.mPlayer.getDuration();
            }
        } catch (Exception e) {
            // Failures in setDataSource or prepareAsync are only printed, and the caller gets no
            // signal.
            e.printStackTrace();
        }
    }

    /**
     * Formats milliseconds as M:SS, or H:MM:SS once an hour is reached; minutes are not padded
     * when there are no hours. Example: 65000 gives "1:05", and 3725000 gives hours 1, minutes 2,
     * seconds 5, so "1:02:05".
     */
    public String milliSecondsToTimer(long milliSeconds) {
        String finalTimerString = "";
        String secondsString = "";
        int hours = (int) (milliSeconds / 3600000);
        int minutes = (int) (milliSeconds % 3600000) / 60000;
        int seconds = (int) ((milliSeconds % 3600000) % 60000 / 1000);
        if (hours > 0) {
            finalTimerString = hours + ":" + (minutes < 10 ? "0" : "");
        }
        if (seconds < 10) {
            secondsString = "0";
        }
        return finalTimerString + minutes + ":" + secondsString + seconds;
    }

    /**
     * Central section navigation. callFrom "Next" comes from the next button, "Stop" comes from
     * the end of a section through stopPlayback(0), and any other value (the prev button passes
     * "Prev") takes the previous-section path. clickedSection is the target index in sectionList,
     * and a target outside the list leads to a story change.
     */
    private void callPlayerWithSection(int clickedSection, String callFrom) {
        // Inside the list the target section plays. Past the end, with more than one story in
        // storyList, the player is released, a stop is reported with section "0" at position 0,
        // and check_and_call_story_player moves to the next story, which does nothing on the last
        // story. With a single story nothing happens.
        if (callFrom.equals("Next")) {
            if (clickedSection < this.sectionList.size()) {
                this.sectionIndex = clickedSection;
                callPlayer(((StorySectionListModel) this.sectionList.get(this.sectionIndex)).getFile_path());
                update_current_story_img();
                return;
            }
            try {
                if (this.storyList != null && this.storyList.size() > 1) {
                    this.switching = true;
                    this.seekBar.setProgress(this.mPlayer.getCurrentPosition());

                    if (this.mPlayer != null) {
                        this.seeking = true;
                        this.mPlayer.pause();
                        this.mPlayer.stop();
                        this.mPlayer.release();
                        this.mPlayer = null;
                    } else {
                        this.mPlayer.stop();
                        this.mPlayer.release();
                        this.mPlayer.reset();
                    }

                    stop_player_listner("0", 0);

                    if (this.storyList != null && this.storyList.size() > 0) {
                        check_and_call_story_player();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (callFrom.equals("Stop")) {
            // Out of range here means the finished section was the last of its story. In that case
            // switching is set, stopPlayback(0) and a stop report with section "0" at 0 are
            // issued, and the next story is started only when AppData.at_auto_play is "true".
            if (clickedSection < this.sectionList.size()) {
                this.sectionIndex = clickedSection;
                callPlayer(((StorySectionListModel) this.sectionList.get(this.sectionIndex)).getFile_path());
                update_current_story_img();
                return;
            }
            try {
                this.switching = true;
                stopPlayback(0);
                stop_player_listner("0", 0);
                if (this.storyList != null && this.storyList.size() > 0 && AppData.at_auto_play.equals("true")) {
                    check_and_call_story_player();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (clickedSection >= 0) {
            this.sectionIndex = clickedSection;
            callPlayer(((StorySectionListModel) this.sectionList.get(this.sectionIndex)).getFile_path());
            update_current_story_img();
        } else if (this.storyIndex > 0) {
            try {
                if (this.storyList != null && this.storyList.size() > 0) {
                    this.switching = true;
                    this.savedPosition = this.mPlayer.getCurrentPosition();
                    int seekTime = this.seekBar.getProgress();
                    this.seekBar.setProgress(this.mPlayer.getCurrentPosition());
                    if (this.mPlayer != null) {
                        this.seeking = true;
                        this.mPlayer.pause();
                        this.mPlayer.stop();
                        this.mPlayer.release();
                        this.mPlayer = null;
                    } else {
                        this.mPlayer.stop();
                        this.mPlayer.release();
                        this.mPlayer.reset();
                    }
                    call_previous_story_player();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Watchdog started after each successful section fetch: the 10 s timer ignores its 1 s ticks
     * and, on finish, reloads the entry of sectionList at the sectionIndex current at that moment,
     * unless the player is gone, already playing or paused by the user.
     */
    private void checkMediaPlayer(final String filepath) {
        try {

            CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
                public void onTick(long l) {
                }

                public void onFinish() {
                    try {
                        if (PlayerFragment.this.mPlayer == null) {
                            return;
                        }
                        if (PlayerFragment.this.mPlayer.isPlaying() || PlayerFragment.this.userPaused) {
                            return;
                        }
                        PlayerFragment.this.callPlayer(((StorySectionListModel) PlayerFragment.this.sectionList.get(PlayerFragment.this.sectionIndex)).getFile_path());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decrypts fileData with the given key using the transformation in algorithm. The IV is a new
     * byte array one cipher block long (16 bytes for AES), and the mode value 2 is
     * Cipher.DECRYPT_MODE. A wrong key or bad padding throws; the exception is printed and
     * rethrown so the caller's loop stops.
     */
    public static byte[] decodeFile(SecretKey key, byte[] fileData) throws Exception {
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            byte[] iv = new byte[cipher.getBlockSize()];
            IvParameterSpec ivParamsSpec = new IvParameterSpec(iv);
            cipher.init(2, key, ivParamsSpec);
            return cipher.doFinal(fileData);

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Reads a whole file into memory. The buffer is sized from File.length(), which is 0 for a
     * missing file, so a missing file yields an empty array; an I/O error is printed and leaves
     * the buffer partly filled.
     */
    public byte[] readFile(String file) {
        File f = new File(file);
        byte[] buffer = new byte[((int) f.length())];
        BufferedInputStream bis;
        try {
            bis = new BufferedInputStream(new FileInputStream(f));
            try {
                new DataInputStream(bis).readFully(buffer);
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    // Decrypts every downloaded section into a cache file, then starts playback
    private void decodeaudioFile() {
        // Entries come from AppPreferences, with file_path pointing at each encrypted file and
        // ENC_KEY holding its Base64 key (flag 0 is Base64.DEFAULT).
        this.sectionList = AppPreferences.getInstance().getsecarray();
        try {
            File temp;
            for (int j = 0; j < this.sectionList.size(); j++) {
                this.decryptionKey = Base64.decode(((StorySectionListModel) this.sectionList.get(j)).getENC_KEY(), 0);
                SecretKey key = new SecretKeySpec(this.decryptionKey, 0, this.decryptionKey.length, "AES");
                byte[] encodedBytes = readFile(((StorySectionListModel) this.sectionList.get(j)).getFile_path());
                // A decryption failure here escapes the inner try and ends the whole method in the
                // outer catch, which closes the loader.
                encodedBytes = decodeFile(key, encodedBytes);

                try {
                    // The prefix "ab" plus the index always has at least the three characters
                    // createTempFile requires; the suffix "mp3" is used exactly as given, and
                    // deleteOnExit marks the file for removal when the VM exits.
                    temp = File.createTempFile("ab" + j, "mp3", getActivity().getCacheDir());
                    temp.deleteOnExit();
                    FileOutputStream f = new FileOutputStream(temp);
                    try {
                        f.write(encodedBytes);
                    } finally {
                        f.close();
                    }
                    new StorySectionListModel().setFile_path(temp.getAbsolutePath());
                    ((StorySectionListModel) this.sectionList.get(j)).setFile_path(temp.getAbsolutePath());

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The list, now pointing at the decrypted cache files, is saved and then read back by
            // the assignment below, so playback uses the stored copy.
            AppPreferences.getInstance().savesecarray(this.sectionList);

            this.sectionIndex = 0;
            this.storyIndex = 0;
            this.sectionList = new ArrayList();
            this.playbackRequested = true;
            this.storyId = getArguments().getString("storyid");
            int i = 0;
            this.sectionList = AppPreferences.getInstance().getsecarray();
            this.sectionIndex = 0;
            this.sectionText.setVisibility(View.VISIBLE);
            // The section label's total is the number of decrypted entries, and fromDownload
            // switches later story changes to the database path.
            this.sectionCount = this.sectionList.size();
            this.fromDownload = true;

            try {
                // When story_position is given, story_position and section_position seed the
                // indices, and storyIndex is then replaced by the position of the storyList entry
                // whose id equals storyid; if none matches, story_position stands. Nothing plays
                // unless storyList has at least one entry.
                if (getArguments().getString("story_position") != null) {
                    this.storyIndex = Integer.parseInt(getArguments().getString("story_position"));
                    this.sectionIndex = Integer.parseInt(getArguments().getString("section_position"));
                    if (this.storyList != null && this.storyList.size() >= 1) {
                        while (i < this.storyList.size()) {
                            if (((GetUserStoryListingModel) this.storyList.get(i)).getStory_id().equals(this.storyId)) {
                                this.storyIndex = i;
                                break;
                            }
                            i++;
                        }
                        // section_position must be a valid index into sectionList; otherwise the
                        // catch below returns before the analytics event.
                        callPlayer(((StorySectionListModel) this.sectionList.get(this.sectionIndex)).getFile_path());
                        this.storyNameText.setText(((GetUserStoryListingModel) this.storyList.get(this.storyIndex)).getStory_title());
                        this.speakerText.setText(((GetUserStoryListingModel) this.storyList.get(this.storyIndex)).getName());
                        this.totalTimeText.setText(((StorySectionListModel) this.sectionList.get(this.sectionIndex)).getT_DURATION());
                    }
                } else {
                    // Without positions, the first section plays and the labels come from the
                    // first story in storyList.
                    try {
                        if (this.storyList != null && this.storyList.size() >= 1) {
                            callPlayer(((StorySectionListModel) this.sectionList.get(this.sectionIndex)).getFile_path());
                            this.storyNameText.setText(((GetUserStoryListingModel) this.storyList.get(0)).getStory_title());
                            this.speakerText.setText(((GetUserStoryListingModel) this.storyList.get(0)).getName());
                            this.totalTimeText.setText(((StorySectionListModel) this.sectionList.get(0)).getT_DURATION());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                // Analytics event keyed by the title currently shown.
                justori.getInstance().trackEvent("ListenStory", "Playing_Download", this.storyNameText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Reached by decryption failures, so the loader shown since view creation is closed
            // here.
            e.printStackTrace();
            closeLoader();
        }
    }

    /**
     * Same decryption loop as decodeaudioFile, but it keeps the current sectionIndex and
     * storyIndex (the callers set sectionIndex to 0) and then plays that section and sets the
     * story labels and total time. getnextsection calls it after saving the new story's sections
     * to AppPreferences.
     */
    private void decodeaudioFile_nextsection() {
        this.sectionList = AppPreferences.getInstance().getsecarray();
        try {
            for (int i = 0; i < this.sectionList.size(); i++) {
                File temp;
                this.decryptionKey = Base64.decode(((StorySectionListModel) this.sectionList.get(i)).getENC_KEY(), 0);
                SecretKey key = new SecretKeySpec(this.decryptionKey, 0, this.decryptionKey.length, "AES");

                byte[] encodedBytes = readFile(((StorySectionListModel) this.sectionList.get(i)).getFile_path());
                encodedBytes = decodeFile(key, encodedBytes);

                try {
                    temp = File.createTempFile("ab" + i, "mp3", getActivity().getCacheDir());
                    temp.deleteOnExit();

                    FileOutputStream f = new FileOutputStream(temp);
                    try {
                        f.write(encodedBytes);
                    } finally {
                        f.close();
                    }
                    new StorySectionListModel().setFile_path(temp.getAbsolutePath());
                    ((StorySectionListModel) this.sectionList.get(i)).setFile_path(temp.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            AppPreferences.getInstance().savesecarray(this.sectionList);
            this.sectionCount = this.sectionList.size();
            callPlayer(((StorySectionListModel) this.sectionList.get(this.sectionIndex)).getFile_path());
            this.storyNameText.setText(((GetUserStoryListingModel) this.storyList.get(this.storyIndex)).getStory_title());
            this.speakerText.setText(((GetUserStoryListingModel) this.storyList.get(this.storyIndex)).getName());
            this.totalTimeText.setText(((StorySectionListModel) this.sectionList.get(this.sectionIndex)).getT_DURATION());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "duration" metadata string through FFmpegMediaMetadataRetriever and parses it as
     * an int; any failure, including a missing value, returns 0.
     */
    private int getDurationInMilliseconds(String path) {
        try {
            android.util.Log.e("path", "path >>  " + path);
            FFmpegMediaMetadataRetriever metaRetriver = new FFmpegMediaMetadataRetriever();
            metaRetriver.setDataSource(path);
            int duration = Integer.parseInt(metaRetriver.extractMetadata("duration"));
            metaRetriver.release();
            return duration;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Always H:M:S with each part padded to two digits: 3725 seconds gives "01:02:05" and 45 gives
     * "00:00:45".
     */
    private String getDurationString(int seconds) {
        return twoDigitString(seconds / 3600) + ":" + twoDigitString((seconds % 3600) / 60) + ":" + twoDigitString(seconds % 60);
    }

    /**
     * Binds the views, fills the title and speaker from the arguments, shows the loading dialog
     * and wires every button and the seek bar. It must run before playplayer, which uses these
     * views and the dialog.
     */
    private void playerFindView() {
        this.currentDurationLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_player_total_current_duration);
        this.sectionText = (TextView) this.rootView.findViewById(R.id.section);
        this.totalCurrentTimeText = (TextView) this.rootView.findViewById(R.id.total_current_time);
        this.totalTimeLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_player_totaltime);
        this.seekBar = (SeekBar) this.rootView.findViewById(R.id.sb_player);
        this.lengthTimeText = (TextView) this.rootView.findViewById(R.id.ltime);
        this.currentTimeText = (TextView) this.rootView.findViewById(R.id.ctime);
        this.pauseButton = (ImageView) this.rootView.findViewById(R.id.iv_pause_playback);
        this.resumeButton = (ImageView) this.rootView.findViewById(R.id.iv_resume_playback);
        this.playerLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_player);
        this.stopButton = (TextView) this.rootView.findViewById(R.id.tv_stop_playback);
        this.storyNameText = (TextView) this.rootView.findViewById(R.id.tv_story_name);
        this.speakerText = (TextView) this.rootView.findViewById(R.id.tv_story_speaker);
        this.totalTimeText = (TextView) this.rootView.findViewById(R.id.tv_total_time);
        this.nextButton = (ImageView) this.rootView.findViewById(R.id.iv_play_next);
        this.prevButton = (ImageView) this.rootView.findViewById(R.id.iv_play_prev);
        // The header and footer belong to the hosting activity, not to rootView, so they are
        // looked up there.
        this.headerLayout = (LinearLayout) getActivity().findViewById(R.id.ll_main_header);
        this.footerLayout = (LinearLayout) getActivity().findViewById(R.id.ll_footer);
        this.storyNameText.setText(getArguments().getString("storyname"));
        this.speakerText.setText(getArguments().getString("storyspeaker"));
        this.loadingDialog = new ProgressDialog(getActivity());
        this.loadingDialog.setTitle("");
        this.loadingDialog.setMessage("Please wait..");
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.setCancelable(false);
        // Not cancelable by the user, so it stays until a prepare, error or buffering-end path
        // dismisses it.
        this.loadingDialog.show();

        // Tapping the title opens PlayListFragment in the activity's extra container under the tag
        // "playlistkey", which update_current_story_img and stopPlayback later look up; it
        // receives the current indices, the section id, the story id and the download flag.
        this.storyNameText.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                PlayerFragment.this.footerLayout.setVisibility(View.GONE);
                PlayerFragment.this.headerLayout.setVisibility(View.GONE);
                PlayerFragment.this.getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
                Fragment frag = new PlayListFragment();
                Bundle bd = new Bundle();
                bd.putBoolean("fromdownload", PlayerFragment.this.fromDownload);
                bd.putString("story_posi", String.valueOf(PlayerFragment.this.storyIndex));
                bd.putString("playListPos", String.valueOf(PlayerFragment.this.sectionIndex));
                bd.putString("sec_id", ((StorySectionListModel) PlayerFragment.this.sectionList.get(PlayerFragment.this.sectionIndex)).getSection_id());
                bd.putString("story_id", ((GetUserStoryListingModel) PlayerFragment.this.storyList.get(PlayerFragment.this.storyIndex)).getStory_id());
                frag.setArguments(bd);

                PlayerFragment.this.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_main_extra, frag, "playlistkey").commit();
            }
        });

        // switching is set before navigating so the completion listener ignores the player being
        // replaced; clearing userPaused lets the watchdog and the completion handler act on the
        // new section.
        this.nextButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                PlayerFragment.this.switching = true;
                PlayerFragment.this.userPaused = false;
                PlayerFragment.this.callPlayerWithSection(PlayerFragment.this.sectionIndex + 1, "Next");
            }
        });

        this.prevButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                PlayerFragment.this.switching = true;
                PlayerFragment.this.userPaused = false;
                PlayerFragment.this.callPlayerWithSection(PlayerFragment.this.sectionIndex - 1, "Prev");
            }
        });

        this.stopButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                PlayerFragment.this.stopPlaybackmethod();
            }
        });

        // userPaused is set before pausing so neither the completion listener nor the watchdog
        // restarts or advances the paused player.
        this.pauseButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                PlayerFragment.this.userPaused = true;
                PlayerFragment.this.pausePlayback();
            }
        });

        this.resumeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                PlayerFragment.this.userPaused = false;
                PlayerFragment.this.Resume();
            }
        });

        this.seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
            }

            // Pausing while dragging and setting seeking keeps seekUpdation from moving the thumb
            // under the finger.
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (PlayerFragment.this.mPlayer != null) {
                    PlayerFragment.this.mPlayer.getCurrentPosition();
                    PlayerFragment.this.mPlayer.getDuration();
                    PlayerFragment.this.mPlayer.pause();
                    PlayerFragment.this.seeking = true;
                }
            }

            // Progress is in milliseconds because max is the duration, so it goes straight to
            // seekTo; playback resumes unless the user had paused, and the update loop is
            // restarted.
            public void onStopTrackingTouch(SeekBar seekBar) {
                PlayerFragment.this.mPlayer.seekTo(seekBar.getProgress());
                PlayerFragment.this.seekBar.setProgress(seekBar.getProgress());
                if (!PlayerFragment.this.isPaused) {
                    PlayerFragment.this.mPlayer.start();
                }
                PlayerFragment.this.seeking = false;
                PlayerFragment.this.seekUpdation();
            }
        });
    }

    /**
     * Chooses the source from the "comingfrom" argument; each branch compares the same string, so
     * at most one runs. "library" fetches sections from the server, "draft" and "voicenote" play
     * one file with the section controls hidden, and "download" decrypts local files.
     */
    private void playplayer() {
        if (getArguments().getString("comingfrom").equals("library")) {
            this.playbackRequested = true;
            this.storyId = getArguments().getString("storyid");
            int i = 0;
            this.sectionIndex = 0;
            this.storyIndex = 0;
            this.sectionText.setVisibility(View.VISIBLE);
            try {
                // With story_position present, storyIndex ends at the first storyList entry whose
                // id equals storyid, or stays at story_position when none matches.
                if (getArguments().getString("story_position") != null) {
                    this.storyIndex = Integer.parseInt(getArguments().getString("story_position"));
                    this.sectionIndex = Integer.parseInt(getArguments().getString("section_position"));
                    while (i < this.storyList.size()) {
                        if (((GetUserStoryListingModel) this.storyList.get(i)).getStory_id().equals(this.storyId)) {
                            this.storyIndex = i;
                            break;
                        }
                        i++;
                    }

                    if (this.storyList != null && this.storyList.size() >= 1) {
                        // playStorySection is asynchronous, so the labels are set at once while
                        // the sections load.
                        playStorySection(((GetUserStoryListingModel) this.storyList.get(this.storyIndex)).getStory_id());
                        this.storyNameText.setText(((GetUserStoryListingModel) this.storyList.get(this.storyIndex)).getStory_title());
                        this.speakerText.setText(((GetUserStoryListingModel) this.storyList.get(this.storyIndex)).getName());
                    }

                } else {
                    try {
                        if (this.storyList != null && this.storyList.size() >= 1) {
                            playStorySection(((GetUserStoryListingModel) this.storyList.get(0)).getStory_id());
                            this.storyNameText.setText(((GetUserStoryListingModel) this.storyList.get(0)).getStory_title());
                            this.speakerText.setText(((GetUserStoryListingModel) this.storyList.get(0)).getName());
                        }
                    } catch (Exception e) {
                        // If reading the playlist throws, the section request is made for storyid
                        // directly and the labels fall back to the storyname and storyspeaker
                        // arguments.
                        try {
                            playStorySection(this.storyId);
                            this.storyNameText.setText(getArguments().getString("storyname"));
                            this.speakerText.setText(getArguments().getString("storyspeaker"));
                        } catch (Exception retryError) {
                            retryError.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                }

                try {
                    justori.getInstance().trackEvent("ListenStory", "Playing", this.storyNameText.getText().toString());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            } catch (Exception e) {
                try {
                    playStorySection(this.storyId);
                    this.storyNameText.setText(getArguments().getString("storyname"));
                    this.speakerText.setText(getArguments().getString("storyspeaker"));
                } catch (Exception retryError) {
                    retryError.printStackTrace();
                }
                e.printStackTrace();
            }
        }

        // For a draft, the storyid argument itself is passed to callPlayer as the audio path. With
        // storyList cleared, stopPlayback treats the end of the file as the end of playback and
        // hides the player.
        if (getArguments().getString("comingfrom").equals("draft")) {
            this.playbackRequested = true;
            this.storyList.clear();
            this.storyId = getArguments().getString("storyid");
            callPlayer(this.storyId);
            this.nextButton.setVisibility(View.GONE);
            this.prevButton.setVisibility(View.GONE);
            this.totalTimeLayout.setVisibility(View.GONE);
            this.currentDurationLayout.setVisibility(View.GONE);
            this.sectionText.setVisibility(View.GONE);
        }

        if (getArguments().getString("comingfrom").equals("voicenote")) {
            String dropboxFile = getArguments().getString("dropbox_file", "");
            this.playbackRequested = true;
            this.storyList.clear();
            // When dropbox_file is "y" in any case, the file is read from the app's files
            // directory under media/ with storyname as its name, and a missing file is only
            // logged; otherwise the file_path argument is played.
            if (dropboxFile.equalsIgnoreCase("y")) {
                this.loadingDialog.dismiss();
                String fileName = getArguments().getString("storyname");
                String filepath = getActivity().getFilesDir().getAbsolutePath() + "/media/" + fileName;
                File file = new File(getActivity().getFilesDir().getAbsolutePath() + "/media", fileName);
                if (!file.getAbsoluteFile().exists()) {
                    System.out.println("@@@@@ File does not exists");
                }
                android.util.Log.e("File", "file " + file.getAbsoluteFile());
                android.util.Log.e("File", "filfullPathe " + filepath);
                callPlayer(filepath);
            } else {
                String file_path = getArguments().getString("file_path");
                callPlayer(file_path);
            }

            this.nextButton.setVisibility(View.GONE);
            this.prevButton.setVisibility(View.GONE);
            this.totalTimeLayout.setVisibility(View.GONE);
            this.currentDurationLayout.setVisibility(View.GONE);
            this.sectionText.setVisibility(View.GONE);
        }
        if (getArguments().getString("comingfrom").equals("download")) {
            decodeaudioFile();
        }
    }

    /**
     * Restarts the paused player and swaps the buttons back; does nothing once stopPlayback has
     * released the player.
     */
    public void Resume() {
        if (this.mPlayer != null) {
            this.pauseButton.setVisibility(View.VISIBLE);
            this.resumeButton.setVisibility(View.GONE);
            this.mPlayer.start();
            this.isPaused = false;
        }
    }

    /**
     * Moves to the first section of the previous story; callers ensure storyIndex is above 0. In
     * download mode, getnextsection reads that story's sections from the database, decrypts them
     * and plays them; otherwise playStorySection fetches them from the server and the labels are
     * set at once.
     */
    public void call_previous_story_player() {
        this.storyIndex--;
        this.playbackRequested = true;
        this.sectionIndex = 0;
        this.sectionText.setVisibility(View.VISIBLE);

        try {
            if (this.fromDownload) {
                if (this.storyList != null && this.storyList.size() >= 1) {
                    getnextsection(this.storyIndex);
                    this.sectionCount = this.sectionList.size();
                    callPlayer(((StorySectionListModel) this.sectionList.get(this.sectionIndex)).getFile_path());
                    this.storyNameText.setText(((GetUserStoryListingModel) this.storyList.get(this.storyIndex)).getStory_title());
                    this.speakerText.setText(((GetUserStoryListingModel) this.storyList.get(this.storyIndex)).getName());
                    this.totalTimeText.setText(((StorySectionListModel) this.sectionList.get(this.sectionIndex)).getT_DURATION());
                }
            } else if (this.storyList != null && this.storyList.size() >= 1) {
                playStorySection(((GetUserStoryListingModel) this.storyList.get(this.storyIndex)).getStory_id());
                this.storyNameText.setText(((GetUserStoryListingModel) this.storyList.get(this.storyIndex)).getStory_title());
                this.speakerText.setText(((GetUserStoryListingModel) this.storyList.get(this.storyIndex)).getName());
            }
            update_current_story_img();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves to the first section of the next story unless storyIndex is already the last index,
     * e.g. with three stories index 1 becomes 2 and index 2 stays. Download mode loads and plays
     * through getnextsection, otherwise playStorySection fetches and plays, and the playlist
     * highlight is refreshed either way.
     */
    public void check_and_call_story_player() {
        if (this.storyIndex != this.storyList.size() - 1) {
            this.storyIndex++;
            this.playbackRequested = true;
            this.sectionIndex = 0;
            this.sectionText.setVisibility(View.VISIBLE);

            try {
                if (this.fromDownload) {
                    if (this.storyList != null && this.storyList.size() >= 1) {
                        getnextsection(this.storyIndex);
                    }
                } else if (this.storyList != null && this.storyList.size() >= 1) {
                    playStorySection(((GetUserStoryListingModel) this.storyList.get(this.storyIndex)).getStory_id());
                    this.storyNameText.setText(((GetUserStoryListingModel) this.storyList.get(this.storyIndex)).getStory_title());
                    this.speakerText.setText(((GetUserStoryListingModel) this.storyList.get(this.storyIndex)).getName());
                }
                update_current_story_img();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null-safe dismiss, used by failure paths and non-success responses.
     */
    public void closeLoader() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Rebuilds sectionList for the story at storyindex from the database rows returned by
     * MergeAudiovsMain, then hands over to decodeaudioFile_nextsection. The list is saved to
     * AppPreferences first because that method reads its input from there.
     */
    public void getnextsection(int storyindex) {
        this.dbHelper = new DataBaseHelper(getActivity());
        ArrayList<StorySectionListModel> sectioList = new ArrayList();
        Cursor cursor = this.dbHelper.MergeAudiovsMain(((GetUserStoryListingModel) this.storyList.get(storyindex)).getStory_id());
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        while (cursor.moveToNext()) {
            StorySectionListModel model = new StorySectionListModel();
            model.setFile_path(cursor.getString(cursor.getColumnIndex("AUDIOPATH")));
            model.setFile_duration(cursor.getString(cursor.getColumnIndex("F_DURATION")));
            model.setSection_id(cursor.getString(cursor.getColumnIndex("SECTION_ID")));
            model.setT_DURATION(cursor.getString(cursor.getColumnIndex("T_DURATION")));
            model.setENC_KEY(cursor.getString(cursor.getColumnIndex("ENC_KEY")));

            try {
                // F_DURATION is "HH:mm:ss", so "00:02:30" becomes 0*3600 + 2*60 + 30 = 150
                // seconds, which callPlayer sums into elapsedSeconds. A string that does not parse
                // is printed, and the row is still added without its seconds value being set.
                Date d = sdf.parse(cursor.getString(cursor.getColumnIndex("F_DURATION")));
                model.setFile_duration_insec((d.getHours() * 3600) + (d.getMinutes() * 60) + d.getSeconds());
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            sectioList.add(model);
        }
        cursor.close();
        AppPreferences.getInstance().savesecarray(sectioList);
        if (this.sectionList != null && this.sectionList.size() > 0) {
            this.sectionList.clear();
        }
        this.sectionList = AppPreferences.getInstance().getsecarray();
        decodeaudioFile_nextsection();
    }

    /**
     * Loads the playlist from AppPreferences and consumes the one-shot AppData.fromplaylist_sec
     * flag by resetting it to false. The views are bound before playback starts, since playplayer
     * relies on them.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.layout_music_player, container, false);
        this.storyList = new ArrayList();
        this.storyList = AppPreferences.getInstance().getplaylistarray();
        this.destroyed = false;
        this.storyIndex = 0;

        this.fromPlaylistSection = AppData.fromplaylist_sec;
        AppData.fromplaylist_sec = false;

        playerFindView();
        playplayer();

        return this.rootView;
    }

    /**
     * Acts only when a player exists: destroyed is set first so stopPlayback(1) hides and releases
     * the player without reporting the stop or resetting the indices, and the auto-play state held
     * in AppPreferences and AppData is then cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mPlayer != null) {
            this.destroyed = true;
            stopPlayback(1);
            AppPreferences.getInstance().saveautostream_playing("");
            AppData.from_at_lib = false;
            AppData.at_auto_play = "";
        }
    }

    /**
     * Pauses in place and swaps the pause button for resume; isPaused keeps onPrepared and a
     * finished seek from restarting playback.
     */
    public void pausePlayback() {
        if (this.mPlayer != null) {
            this.pauseButton.setVisibility(View.GONE);
            this.resumeButton.setVisibility(View.VISIBLE);
            this.mPlayer.getCurrentPosition();
            this.mPlayer.getDuration();
            this.mPlayer.pause();
            this.isPaused = true;
        }
    }

    /**
     * Posts play_story_section for storyId. A success response rebuilds sectionList, sets the
     * total time and section count, stores the resume point and plays a section; a blocked account
     * sends the user to LoginActivity, and network errors show a toast.
     */
    public void playStorySection(final String storyId) {

        PlayerFragmentParamsRequest params = new PlayerFragmentParamsRequest(NetworkUtility.play_story_section, new Listener<String>() {
            public void onResponse(String response) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    String success = responseObj.getString("success");

                    // A blocked account (success "0" with blocked "Y") sets AppData.blocked, opens
                    // LoginActivity, finishes the activity and clears stored preferences; the
                    // method then continues and, since success is not "1", closes the loader.
                    if (responseObj.getString("success").equals("0") && responseObj.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        PlayerFragment.this.startActivity(new Intent(PlayerFragment.this.getActivity(), LoginActivity.class));
                        PlayerFragment.this.getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    // On success the "blocked" key must be present, because a missing key throws
                    // JSONException and the catch only closes the loader.
                    if (success.equals("1")) {
                        if (responseObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            PlayerFragment.this.startActivity(new Intent(PlayerFragment.this.getActivity(), LoginActivity.class));
                            PlayerFragment.this.getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            return;
                        }
                        PlayerFragment.this.sectionList = new ArrayList();
                        // total_duration is in seconds, e.g. "3725" is shown as "01:02:05".
                        PlayerFragment.this.totalTimeText.setText(PlayerFragment.this.getDurationString(Integer.parseInt(responseObj.getString("total_duration"))));
                        PlayerFragment.this.lastSectionId = responseObj.getString("last_played_section_id");
                        PlayerFragment.this.lastSectionDuration = responseObj.getString("last_played_section_duration");
                        // sectionCount counts every entry of story_section_list, while only
                        // entries whose section_status is "Published" are added to sectionList;
                        // e.g. 5 entries with one unpublished give a count of 5 and four playable
                        // sections.
                        PlayerFragment.this.sectionCount = responseObj.getJSONArray("story_section_list").length();
                        if (responseObj.getJSONArray("story_section_list").length() != 0) {
                            for (int k = 0; k < responseObj.getJSONArray("story_section_list").length(); k++) {
                                StorySectionListModel model;
                                JSONObject section = responseObj.getJSONArray("story_section_list").getJSONObject(k);
                                model = new StorySectionListModel();
                                model.setSection_id(section.getString("section_id"));
                                model.setFile_path(section.getString("file_path"));
                                model.setFile_name(section.getString("file_name"));
                                // file_duration arrives in seconds and is kept both formatted and
                                // raw; the raw value feeds elapsedSeconds.
                                model.setFile_duration(PlayerFragment.this.getDurationString(Integer.parseInt(section.getString("file_duration"))));
                                model.setFile_duration_insec(Integer.parseInt(section.getString("file_duration")));

                                model.setSection_status(section.getString("section_status"));
                                model.setSection_order(section.getString("section_order"));
                                if (section.getString("section_status").equals("Published")) {
                                    PlayerFragment.this.sectionList.add(model);
                                }
                            }

                            // One-shot: when coming from the playlist, the section at sectionIndex
                            // plays, and the flag is cleared so later fetches use the resume
                            // logic.
                            if (PlayerFragment.this.fromPlaylistSection.booleanValue()) {
                                PlayerFragment.this.fromPlaylistSection = Boolean.FALSE;
                                PlayerFragment.this.callPlayer(((StorySectionListModel) PlayerFragment.this.sectionList.get(PlayerFragment.this.sectionIndex)).getFile_path());
                            } else {
                                PlayerFragment.this.update_current_story_img();
                                // Without a stored resume point the first section plays. Otherwise
                                // sectionIndex moves to the section whose id equals
                                // last_played_section_id, or stays unchanged when none matches,
                                // and onPrepared then seeks to the stored offset.
                                if (PlayerFragment.this.lastSectionId.trim().equals("") || PlayerFragment.this.lastSectionDuration.trim().equals("")) {
                                    PlayerFragment.this.callPlayer(((StorySectionListModel) PlayerFragment.this.sectionList.get(0)).getFile_path());
                                } else {
                                    new StorySectionListModel();
                                    int sectionListSize = PlayerFragment.this.sectionList.size();
                                    for (int i = 0; i < sectionListSize; i++) {
                                        StorySectionListModel addmodel = new StorySectionListModel();
                                        addmodel = (StorySectionListModel) PlayerFragment.this.sectionList.get(i);
                                        if (addmodel.getSection_id().equals(PlayerFragment.this.lastSectionId)) {
                                            PlayerFragment.this.sectionIndex = i;
                                            break;
                                        }
                                    }
                                    PlayerFragment.this.callPlayer(((StorySectionListModel) PlayerFragment.this.sectionList.get(PlayerFragment.this.sectionIndex)).getFile_path());
                                }
                            }
                        }
                        // The watchdog starts on every success response; with no Published
                        // sections get(0) throws and the catch closes the loader.
                        PlayerFragment.this.checkMediaPlayer(((StorySectionListModel) PlayerFragment.this.sectionList.get(0)).getFile_path());
                    } else {
                        PlayerFragment.this.closeLoader();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PlayerFragment.this.closeLoader();
                }
            }
        }, new ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                PlayerFragment.this.closeLoader();
                try {
                    // The loader is closed first, and the toast is skipped once the fragment is
                    // detached, since getResources needs an attached fragment.
                    if (PlayerFragment.this.getActivity() == null || !PlayerFragment.this.isAdded()) {
                        return;
                    }
                    Toast message;
                    if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                        message = Toast.makeText(PlayerFragment.this.getActivity(), PlayerFragment.this.getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG);
                    } else {
                        message = Toast.makeText(PlayerFragment.this.getActivity(), PlayerFragment.this.getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG);
                    }
                    message.show();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        }, storyId);
        // Timeout NetworkUtility.timeouttime in milliseconds with one retry; with multiplier 1.0,
        // Volley adds the current timeout to itself, so the retry waits twice as long.
        params.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        RequestHelpers.queue(getActivity()).add(params);
    }

    /**
     * Refreshes the seek bar and time labels from the player and reschedules itself every 1000 ms
     * while the player is playing or the user has paused. After completion or an error the loop
     * ends until onPrepared or a finished seek calls it again. A null player makes the calls
     * throw, which is caught and also ends the loop.
     */
    public void seekUpdation() {
        try {
            this.seekBar.setProgress(this.mPlayer.getCurrentPosition());
            this.currentTimeText.setText(milliSecondsToTimer((long) this.mPlayer.getCurrentPosition()));

            String totalDuration = milliSecondsToTimer((long) this.mPlayer.getDuration());
            this.lengthTimeText.setText(totalDuration);

            // For later sections the story-wide time is elapsedSeconds plus the current second,
            // e.g. 210 + 45500/1000 = 255 gives "00:04:15"; the first section shows its own
            // position in the shorter M:SS format.
            if (this.sectionIndex > 0) {
                this.totalCurrentTimeText.setText(getDurationString(this.elapsedSeconds + (this.mPlayer.getCurrentPosition() / 1000)));
            } else {
                this.totalCurrentTimeText.setText(milliSecondsToTimer((long) this.mPlayer.getCurrentPosition()));
            }

            if (this.mPlayer.isPlaying()) {
                // Once the new player is actually playing, the switch is over and the completion
                // listener may advance again.
                this.switching = false;
            }
            if (this.mPlayer == null || this.mPlayer.isPlaying() || this.userPaused) {
                this.seekBar.postDelayed(this.seekUpdater, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // nextTrack == 0 means the current section finished and the next one should follow
    public void stopPlayback(int nextTrack) {
        // The first block only decides whether to hide the player. An explicit stop hides it. At a
        // section end it is hidden when there is no playlist, when auto play is off on a story
        // that is not the last (the playlist highlight is also cleared), or on the last story,
        // where the auto-play state is reset too. callPlayer shows the panel again if another
        // section then starts.
        try {
            if (nextTrack != 0) {
                AppData.playerFlag = "false";
                this.playerLayout.setVisibility(View.GONE);
            } else if (this.storyList == null || this.storyList.size() <= 0) {
                AppData.playerFlag = "false";
                this.playerLayout.setVisibility(View.GONE);
            } else if (this.storyIndex != this.storyList.size() - 1) {
                if (!AppData.at_auto_play.equals("true")) {
                    AppData.playerFlag = "false";
                    this.playerLayout.setVisibility(View.GONE);
                    try {
                        PlayListFragment fragment = (PlayListFragment) getFragmentManager().findFragmentByTag("playlistkey");
                        if (fragment != null && fragment.isAdded()) {
                            fragment.update_story_img(0, 0, "", "");
                            AppPreferences.getInstance().saveautostream_playing("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                AppData.playerFlag = "false";
                this.playerLayout.setVisibility(View.GONE);
                AppData.at_auto_play = "";
                AppPreferences.getInstance().saveautostream_playing("");

                try {
                    PlayListFragment fragment = (PlayListFragment) getFragmentManager().findFragmentByTag("playlistkey");
                    if (fragment != null && fragment.isAdded()) {
                        fragment.update_story_img(0, 0, "", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // If that decision throws, the player is still hidden before teardown.
            try {
                AppData.playerFlag = "false";
                this.playerLayout.setVisibility(View.GONE);
                e.printStackTrace();
            } catch (Exception hideError) {
                hideError.printStackTrace();
                return;
            }
        }

        try {
            // The position is captured in milliseconds before release, since a released player can
            // no longer report it.
            if (this.mPlayer != null) {
                this.savedPosition = this.mPlayer.getCurrentPosition();
                int progress = this.seekBar.getProgress();
                this.seekBar.setProgress(this.mPlayer.getCurrentPosition());
            }

            if (this.mPlayer != null) {
                // seeking stays true so a queued seekUpdater run skips the released player, and
                // setting mPlayer to null marks that no player exists.
                this.seeking = true;
                this.mPlayer.pause();
                this.mPlayer.stop();
                this.mPlayer.release();
                this.mPlayer = null;
            } else if (this.mPlayer != null) {
                this.mPlayer.stop();
                this.mPlayer.release();
                this.mPlayer.reset();
            }

            // At a section end the next section is requested through the "Stop" path and the
            // method returns, so no stop report is sent from here.
            if (nextTrack == 0) {
                callPlayerWithSection(this.sectionIndex + 1, "Stop");
                return;
            }
            // After a user stop the server receives the section id and the position in seconds,
            // e.g. 95400 ms becomes 95; both indices then drop to -1 and the playlist highlight is
            // updated. During onDestroy this part is skipped.
            if (!this.destroyed) {
                new StorySectionListModel();
                stop_player_listner(((StorySectionListModel) this.sectionList.get(this.sectionIndex)).getSection_id(), this.savedPosition / 1000);
                this.storyIndex = -1;
                this.sectionIndex = -1;
                update_current_story_img();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop button handler: clears the stored auto-stream state, the library auto-play flag and
     * userPaused, stops with nextTrack 1, and resets the playlist fragment's highlight to index 0
     * with empty ids.
     */
    public void stopPlaybackmethod() {
        AppPreferences.getInstance().saveautostream_playing("");
        AppData.from_at_lib = false;
        this.userPaused = false;
        stopPlayback(1);
        try {
            PlayListFragment fragment = (PlayListFragment) getFragmentManager().findFragmentByTag("playlistkey");
            if (fragment != null && fragment.isAdded()) {
                fragment.update_story_img(0, 0, "", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the stopping point to stop_story_listen: story_id is the current storyId, section_id
     * is the given id and section_duration is the position in seconds, and callers pass "0" and 0
     * when they move to the next story. A blocked account is sent to LoginActivity as in
     * playStorySection, and any success other than "1" closes the loader.
     */
    public void stop_player_listner(final String sectionid, final int position) {
        StringRequest params = new StringRequest(Request.Method.POST, NetworkUtility.stop_story_listen, new Listener<String>() {
            public void onResponse(String response) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    String success = responseObj.getString("success");

                    if (responseObj.getString("success").equals("0") && responseObj.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        PlayerFragment.this.startActivity(new Intent(PlayerFragment.this.getActivity(), LoginActivity.class));
                        PlayerFragment.this.getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (success.equals("1")) {
                        if (responseObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            PlayerFragment.this.startActivity(new Intent(PlayerFragment.this.getActivity(), LoginActivity.class));
                            PlayerFragment.this.getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            return;
                        }
                        return;
                    }
                    PlayerFragment.this.closeLoader();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // Error toasts are shown only for streamed playback and only while an activity is
                // attached; in download mode failures pass silently.
                if (!PlayerFragment.this.fromDownload) {
                    if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                        if (PlayerFragment.this.getActivity() == null) {
                            return;
                        }
                        RequestHelpers.showToast(PlayerFragment.this.getResources(), R.string.nointernetmsg, PlayerFragment.this.getActivity(), Toast.LENGTH_LONG);
                    } else if (PlayerFragment.this.getActivity() == null) {
                    } else {
                        RequestHelpers.showToast(PlayerFragment.this.getResources(), R.string.servererrormsg, PlayerFragment.this.getActivity(), Toast.LENGTH_LONG);
                    }
                }
            }
        }) {
            // Volley calls getParams to build the POST form body. The key names are passed to
            // RequestHelpers helpers, and the value returned by putParamsAndGetUserId becomes
            // user_id.
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> parmas = new HashMap();
                RequestHelpers.putWithAppVersion(parmas, "check_token", NetworkUtility.check_token, "app_version");
                parmas.put("user_id", RequestHelpers.putParamsAndGetUserId(parmas, "platform", NetworkUtility.platform, "lang_code", "device_id"));
                parmas.put("story_id", PlayerFragment.this.storyId);
                parmas.put("section_id", sectionid);
                parmas.put("section_duration", String.valueOf(position));
                return parmas;
            }
        };
        // Same retry setup as playStorySection: one retry, whose timeout the 1.0 multiplier
        // doubles.
        params.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        RequestHelpers.queue(getActivity()).add(params);
    }

    /**
     * Tells the attached PlayListFragment, if any, the current story and section indices and ids;
     * both indices must be valid positions in their lists.
     */
    public void update_current_story_img() {
        PlayListFragment mFragment = (PlayListFragment) getFragmentManager().findFragmentByTag("playlistkey");
        if (mFragment != null && mFragment.isAdded()) {
            mFragment.update_story_img(this.storyIndex, this.sectionIndex, ((StorySectionListModel) this.sectionList.get(this.sectionIndex)).getSection_id(), ((GetUserStoryListingModel) this.storyList.get(this.storyIndex)).getStory_id());
        }
    }
}

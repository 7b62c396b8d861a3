package com.torvavo.justori;
import android.Manifest;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.io.File;
import java.util.ArrayList;
import mkrecorder.Recorder;
import pub.devrel.easypermissions.EasyPermissions;

public class RecordNowActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private final static String[] RECORD_STORAGE = {Manifest.permission.RECORD_AUDIO};
    public ImageView backButton, pauseButton,
            backIcon, circleArrowIcon, backImage, coverImage,
            loungeIcon, filterIcon;
    public final ArrayList<TextView> amplitudeViews = new ArrayList<>();
    public CountDownTimer countDownTimer;
    public TextView countdownText, labelText, amplitudeText1, amplitudeText2,
            amplitudeText3, subtitleText, amplitudeText5, amplitudeText6, amplitudeText7,
            amplitudeText8, titleText, minuteText, hundredthsText, amplitudeText9, amplitudeText10, atInfoText;
    public BroadcastReceiver airplaneModeReceiver;
    public TextView airplaneStatus;
    public LinearLayout processingLayout;
    public LinearLayout controlsLayout, controlsLayout2, contentLayout, doneLayout, playerLayout,
            completeLayout, batteryLayout;
    public TextView batteryLevelText;
    public ProgressBar batteryProgress;
    public final ArrayList<String> selectedFollowerIds = new ArrayList<>(),
            followerIds = new ArrayList<>();
    public SwitchMaterial recordSwitch;
    public Button primaryButton, button;
    public MediaPlayer mediaPlayer;
    public IntentFilter airplaneModeFilter;
    public Recorder recorder;
    private boolean chnagefollow = false;
    public String followerIdsCsv = "";
    public Dialog genreDialog, followerDialog;
    private int firstVisibleItem;
    private int totalItemCount;
    public int hoursElapsed = 0, durationHours;
    public int maxDuration = 0;
    private int visibleItemCount;
    public int currentPage2 = 0;
    public ImageView cancelIcon, autoStreamIcon;
    public int durationMinutes;
    public int durationSeconds;
    public String voiceNoteName = "";
    public boolean followerFlag = false;
    public final ArrayList addedFollowerIds = new ArrayList<>();
    public TextView elapsedText;
    public ImageView voiceNoteInfoIcon;

    private void clickListener() {

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving is refused while the save/discard panel is shown, and also while the
                // pause button is visible or invisible, meaning a recording is in progress.
                if (completeLayout.getVisibility() == View.VISIBLE) {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.recsaveanddiscard), Toast.LENGTH_SHORT).show();
                } else if (pauseButton.getVisibility() == View.VISIBLE || pauseButton.getVisibility() == View.INVISIBLE) {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.recordunderprocess), Toast.LENGTH_SHORT).show();
                } else {
                    // Per-session flags in preferences are reset only when processing is not
                    // enabled, so a recording still being processed keeps its context.
                    if (!AppPreferences.getInstance().GetProcessing_enable()) {
                        AppPreferences.getInstance().savesecflag(false);
                        AppPreferences.getInstance().save_Frompub(false);
                        AppPreferences.getInstance().saverecreordflag(false);
                        AppPreferences.getInstance().savevoicenoteflag(false);
                        AppPreferences.getInstance().savereply_voicenoteflag(false);
                        AppPreferences.getInstance().save_senderId("");
                        // The voice-note flag is cleared a second time here; the earlier call
                        // already set it to false.
                        AppPreferences.getInstance().savevoicenoteflag(false);
                        AppPreferences.getInstance().saveModifyVoicenoteFlag(false);
                    }
                    finish();
                }

            }
        });
/*
*
* Change the background and Open Timer
* */
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeLayout.getVisibility() == View.VISIBLE) {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.recsaveanddiscard), Toast.LENGTH_SHORT).show();
                } else {
                    // Recording starts only with the microphone permission; otherwise it is
                    // requested with code 114, and the permission callbacks decide what happens
                    // next.
                    if (RecordNowActivity.checkRecordPermissions(RecordNowActivity.this)) {
                        recordSwitch.setChecked(true);
                        invokeChangeBackgroundAndOpenTimer(RecordNowActivity.this);


                    } else {
                        EasyPermissions.requestPermissions(RecordNowActivity.this,
                                getApplicationContext().getString(R.string.rationale_record_storage),
                                114, RecordNowActivity.getRecordStoragePermissions());

                    }


                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resume does nothing while the save/discard panel is shown.
                if (completeLayout.getVisibility() == View.VISIBLE) {

                } else {
                    backButton.setVisibility(View.GONE);
                    invokeChangeBackgroundAndOpenTimerResume(RecordNowActivity.this);
                }
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                invokeAmrPause(RecordNowActivity.this);
            }
        });
        controlsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RecordNowActivity.this, MainActivity.class));
                finish();
            }
        });
        // Stopping pauses the recorder before the stop/restart dialog opens, so the dialog sees a
        // recording that is no longer capturing.
        circleArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                followerFlag = true;
                Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.record_stop), Toast.LENGTH_SHORT).show();
                invokeAmrPause(RecordNowActivity.this);
                callOpenStopRestartDialog(RecordNowActivity.this);
            }
        });
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filePath;
                try {
                    batteryLayout.setVisibility(View.GONE);
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.recplay), Toast.LENGTH_SHORT).show();
                    // Plays the path saved in preferences, falling back to AppData.filePath when
                    // it is empty; any playback failure is ignored without any message.
                    if (AppPreferences.getInstance().get_filepath().equals("")) {
                        filePath = AppData.filePath;

                    } else {
                        filePath = AppPreferences.getInstance().get_filepath();
                    }
                    callPlayer(filePath);
                } catch (Exception ignored) {

                }
            }
        });
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save path is blocked while airplaneStatus reads "ON"; this relies on the
                // exact text written by the airplane-mode receiver.
                if (airplaneStatus.getText().toString().equals("ON")) {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.turnoffalert_forflightmode), Toast.LENGTH_LONG).show();
                } else {
                    if (NetworkUtility.checkConnectivity(RecordNowActivity.this)) {
                        completeLayout.setVisibility(View.GONE);
                        pauseButton.setVisibility(View.GONE);
                        backButton.setVisibility(View.GONE);
                        backIcon.setVisibility(View.VISIBLE);
                        // Which branch runs depends on the button's visible text being exactly
                        // "Transfer" and on the voice-note flag, so changing the label text
                        // changes behaviour.
                        if (primaryButton.getText().toString().equals("Transfer") && !AppPreferences.getInstance().getvoicenoteflag()) {
                            if (playerLayout.getVisibility() == View.VISIBLE) {
                                if (mediaPlayer != null) {
                                    mediaPlayer.stop();
                                    playerLayout.setVisibility(View.GONE);
                                }


                            }

                            // The preference flags pick the upload target: the section flag wins
                            // over the record flag, and with neither set the recording is
                            // transferred as a new item.
                            if (AppPreferences.getInstance().getsecflag()) {
                                Addsectionfile();
                            } else if (AppPreferences.getInstance().getrecreordflag()) {
                                invokeOpenAppupdateDialog(RecordNowActivity.this);
                            } else {
                                Transferrecording();
                            }
                        } else {
                            if (primaryButton.getText().toString().equals("Transfer") && AppPreferences.getInstance().getvoicenoteflag()) {


                                // A fresh voice note (not a reply and not an edit) clears any
                                // earlier follower selection before showing the save/send popup;
                                // replies and edits are sent straight away.
                                if (!AppPreferences.getInstance().getreplyvoicenoteflag() && !AppPreferences.getInstance().getModifyVoicenoteFlag()) {
                                    if (followerIds != null) {
                                        followerIds.clear();
                                    }
                                    if (selectedFollowerIds != null)
                                        selectedFollowerIds.clear();
                                    if (addedFollowerIds != null)
                                        addedFollowerIds.clear();
                                    followerIdsCsv = "";
                                    show_vnote_save_send_popup(v, 0);
                                } else {

                                    new SendVoiceNote(0).execute(new Void[0]);
                                }
                            }

                        }

                    } else {

                        Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeOpenDiscardDialog(RecordNowActivity.this);
            }
        });
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AppData.story = "New";
                    AppData.loungeactvity = true;
                    startActivity(new Intent(RecordNowActivity.this, LoungeActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        controlsLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMenuItemThree(RecordNowActivity.this);
            }
        });
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callOpenWarningDialog(RecordNowActivity.this);


            }


        });

    }

    public static int getFirstVisibleItem(RecordNowActivity recordNowActivity) {

        return recordNowActivity.firstVisibleItem;
    }

    /**
     * Shows a message-only dialog. All three buttons are hidden, so the user can dismiss it only
     * by cancelling (back or a touch outside); the click handlers set below are never reached.
     */
    private void dialogForerrorMsg(String response) {
        final Dialog alertDialog = new Dialog(this);
        alertDialog.getWindow().setLayout(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.setContentView(R.layout.dialog_warning);
        Button btnYes = (Button) alertDialog.findViewById(R.id.btn_warning_yes);
        Button btnClose = (Button) alertDialog.findViewById(R.id.btn_warning_no);
        ImageView mcancel = (ImageView) alertDialog.findViewById(R.id.iv_warning_close);
        TextView title = (TextView) alertDialog.findViewById(R.id.tv_warning_text);
        title.setText(response);
        alertDialog.setCancelable(true);

        btnClose.setVisibility(View.GONE);
        btnYes.setVisibility(View.GONE);
        mcancel.setVisibility(View.GONE);
        mcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RecordNowActivity.this, MainActivity.class));
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Deletes the file and, if it still exists (for example when the path goes through a link),
     * retries with the canonical path. Failures are only logged, so a caller cannot tell whether
     * the file is gone.
     */
    private void discardFile(String absolutePath) {
        try {
            File file = new File(absolutePath);
            file.delete();
            if (file.exists()) {
                file.getCanonicalFile().delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getTotalItemCount(RecordNowActivity recordNowActivity) {
        return recordNowActivity.totalItemCount;
    }

    public static int getVisibleItemCount(RecordNowActivity recordNowActivity) {
        return recordNowActivity.visibleItemCount;
    }

    private void findView() {
        // Marks the recorder as open in shared AppData state before any views are looked up.
        AppData.recActivity = "open";
        elapsedText =  findViewById(R.id.tv_story_title);
        // For a re-record or section recording the title comes from the AppData list at index
        // AppData.pos, which must be a valid integer index. Otherwise the title is read from
        // preferences.
        elapsedText.setText(AppData.recreordflag || AppData.secflag ? AppData.dName1.get(Integer.parseInt(AppData.pos)).getStory_title() : AppPreferences.getInstance().getstorytitle());

        // Voice-note mode replaces the title and shows the info icon. The icon is looked up only
        // in this mode, so voiceNoteInfoIcon stays null otherwise.
        if (AppPreferences.getInstance().getvoicenoteflag()) {
            elapsedText.setText(getResources().getString(R.string.voice_note));

            voiceNoteInfoIcon =  findViewById(R.id.vn_info_txt);
            voiceNoteInfoIcon.setVisibility(View.VISIBLE);
            voiceNoteInfoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowInfoPopupWindow(v, getResources().getString(R.string.vnote_info));
                }
            });

        }

        recordSwitch = findViewById(R.id.switch2);
        backImage = findViewById(R.id.iv_back);
        airplaneStatus =  findViewById(R.id.tv_flite_mode_text);
        backIcon = findViewById(R.id.iv_record_now_click);
        countdownText =  findViewById(R.id.tv_record_now_timer);
        backButton = findViewById(R.id.iv_record_now_play);
        pauseButton =  findViewById(R.id.iv_record_now_pause);
        circleArrowIcon =  findViewById(R.id.iv_record_stop);
        coverImage =findViewById(R.id.iv_record_now_stop);
        controlsLayout =  findViewById(R.id.ll_library);
        labelText =  findViewById(R.id.tv_flite_mode);
        completeLayout =  findViewById(R.id.ll_record_stop_dialog);
        titleText =  findViewById(R.id.tv_record_hour);
        minuteText =  findViewById(R.id.tv_record_minute);
        hundredthsText =  findViewById(R.id.tv_record_second);
        primaryButton =  findViewById(R.id.btn_record_save);
        button = findViewById(R.id.btn_record_discard);
        contentLayout =  findViewById(R.id.ll_lounge);
        controlsLayout2 = findViewById(R.id.ll_voice_note);
        doneLayout = findViewById(R.id.ll_flite_mode);
        // Stop stays disabled until recording has actually begun.
        circleArrowIcon.setEnabled(false);
        TextView header =  findViewById(R.id.tv_header_title);
        header.setText("RECORD");
        LinearLayout ampliLayout = findViewById(R.id.ll_ampli);
        amplitudeText1 =  findViewById(R.id.tv1);
        amplitudeText2 =  findViewById(R.id.tv2);
        amplitudeText3 =  findViewById(R.id.tv3);
        subtitleText =  findViewById(R.id.tv4);
        amplitudeText5 =  findViewById(R.id.tv5);
        amplitudeText6 =  findViewById(R.id.tv6);
        amplitudeText7 =  findViewById(R.id.tv7);
        amplitudeText8 =  findViewById(R.id.tv8);
        amplitudeText9 =  findViewById(R.id.tv9);
        amplitudeText10 =  findViewById(R.id.tv10);

        // The order of amplitudeViews follows tv1 to tv10; the fourth entry is the view stored as
        // subtitleText.
        amplitudeViews.add(amplitudeText1);
        amplitudeViews.add(amplitudeText2);
        amplitudeViews.add(amplitudeText3);
        amplitudeViews.add(subtitleText);
        amplitudeViews.add(amplitudeText5);
        amplitudeViews.add(amplitudeText6);
        amplitudeViews.add(amplitudeText7);
        amplitudeViews.add(amplitudeText8);
        amplitudeViews.add(amplitudeText9);
        amplitudeViews.add(amplitudeText10);

        // Both dialogs are created once per screen and have their title bar removed before any
        // content is set, as Dialog requires.
        genreDialog = new Dialog(this);
        genreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        followerDialog = new Dialog(this);
        followerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        batteryProgress = findViewById(R.id.pbar);
        batteryLevelText =  findViewById(R.id.tv_battery_level);

        batteryLayout = findViewById(R.id.baterylay);
        processingLayout =  findViewById(R.id.processmessage);
        cancelIcon =  findViewById(R.id.img_library);
        loungeIcon =   findViewById(R.id.img_lounge);
        filterIcon =   findViewById(R.id.img_filter_bottom);
        ImageView myAreaIcon =   findViewById(R.id.img_my_area);
        autoStreamIcon =   findViewById(R.id.img_auto_stream);

    }


    // airplane mode on off
    private void fliteMode() {
        // The receiver only updates the label on broadcasts, so the status text keeps its layout
        // default until airplane mode changes while this screen is open.
        airplaneModeFilter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);

        airplaneModeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // check Airplane Mode
                boolean isAirplaneModeOn = Settings.System.getInt(getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON, 0) == 1;

                if (isAirplaneModeOn) {
                    airplaneStatus.setTextColor(Color.parseColor("#00ff00"));
                    airplaneStatus.setText("ON");
                    labelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_smiley_happy_24dp, 0, 0, 0);
                } else {
                    if (isAirplaneModeOn) {

                    } else {
                        airplaneStatus.setTextColor(Color.parseColor("#ff0000"));
                        airplaneStatus.setText("OFF");
                        labelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_smiley_unhappy_24dp, 0, 0, 0);

                    }
                }

            }
        };
        // Android 8.0 and later take an export flag; exported is used so the system airplane-mode
        // broadcast can reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(airplaneModeReceiver, airplaneModeFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(airplaneModeReceiver, airplaneModeFilter);
        }
    }


    public static void setChnagefollow(RecordNowActivity recordNowActivity, boolean chnagefollow) {

        recordNowActivity.chnagefollow = chnagefollow;
    }


    /**
     * Reads the recording's length from its file and also fills durationHours, durationMinutes and
     * durationSeconds as a side effect; the returned string is the whole length in seconds.
     */
    private String getDuration() {
        int seconds = 0;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            String filePath;
            // A non-empty path saved in preferences takes priority over the in-memory AppData
            // path.
            if (AppPreferences.getInstance().get_filepath().equals("")) {
                if (!AppData.filePath.equals("")) {
                    filePath = AppData.filePath;
                    mediaMetadataRetriever.setDataSource(filePath);
                }

            } else {
                filePath = AppPreferences.getInstance().get_filepath();
                mediaMetadataRetriever.setDataSource(filePath);
            }

            // The retriever reports duration in milliseconds, so dividing by 1000 truncates; for
            // 3725400 ms this gives 3725 s, split below into 1 h, 2 min, 5 s. If neither path is
            // set, no data source is given, the extract or parse throws, and the method returns
            // "0" with the duration fields left as they were.
            seconds = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;//duration is in millisecond
            durationHours = seconds / 3600;
            durationMinutes = (seconds % 3600) / 60;
            durationSeconds = seconds % 60;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(seconds);
    }


    /**
     * Probes each rate in ascending order with mono 16-bit PCM and keeps overwriting the result,
     * so it returns the highest rate the device accepts despite the name; it returns 0 when none
     * is accepted.
     */
    private int getMinSupportedSampleRate() {
        final int[] validSampleRates = new int[]{8000, 11025, 16000, 22050, 32000,
                37800, 44056, 44100, 47250, 48000};

        int supportedSamplerate = 0;
        for (int sps : validSampleRates) {
            int bufferSize = AudioRecord.getMinBufferSize(sps, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);

            // getMinBufferSize reports an unsupported rate through negative error codes, so only a
            // positive size marks a rate as usable.
            if (bufferSize != AudioRecord.ERROR_BAD_VALUE && bufferSize != AudioRecord.ERROR) {

                if (bufferSize > 0) {
                    supportedSamplerate = sps;
                }
            }
        }
        return supportedSamplerate;
    }


    private void getvnotenamepopup() {

        // Create custom dialog object
        final Dialog dialog = new Dialog(RecordNowActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_getvnote_name);
        Button save = dialog.findViewById(R.id.save);
        EditText vname = dialog.findViewById(R.id.vnote_name);
        ImageView cancel = dialog.findViewById(R.id.cross);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the name prompt goes back to the genre dialog rather than leaving the
                // flow.
                dialog.dismiss();
                invokeGenreDialogShow
                        (RecordNowActivity.this);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name that is empty after trimming is rejected; the trimmed name is stored
                // before the voice note is sent.
                if (vname.getText().toString().trim().isEmpty()) {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.addvnote_txt), Toast.LENGTH_SHORT).show();
                } else {
                    voiceNoteName = vname.getText().toString().trim();
                    dialog.dismiss();
                    new SendVoiceNote(0).execute(new Void[0]);
                }
            }
        });
        dialog.show();
    }


    public static void setFirstVisibleItem(RecordNowActivity recordNowActivity, int firstVisibleItem) {
        recordNowActivity.firstVisibleItem = firstVisibleItem;
    }

    /**
     * RECORD_STORAGE holds only RECORD_AUDIO, so this checks the microphone permission alone.
     */
    private boolean hasRecordAndStoragePermissions() {
        return EasyPermissions.hasPermissions(this, RECORD_STORAGE);
    }

    public static void setTotalItemCount(RecordNowActivity recordNowActivity, int totalItemCount) {
        recordNowActivity.totalItemCount = totalItemCount;
    }

    public static void setVisibleItemCount(RecordNowActivity recordNowActivity, int visibleItemCount) {
        recordNowActivity.visibleItemCount = visibleItemCount;
    }


}

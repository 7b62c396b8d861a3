package com.torvavo.justori;
import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.torvavo.justori.model.GetSectionlistmodel;
import com.torvavo.justori.model.GetStorylistingmodel;
import com.torvavo.justori.service.RecordProcessingService;
import com.torvavo.justori.utility.AppPreferences;
import com.google.android.material.switchmaterial.SwitchMaterial;
import java.io.IOException;
import java.util.ArrayList;
import mkrecorder.Recorder;
import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

public class RecordNowActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    static private String TAG = "test";
    public final ArrayList amplitudeViews = new ArrayList<>();
    public boolean isPlaying = false;
    public boolean followerFlag = false;
    public int columnCount = 3;
    public int currentPage2 = 0;
    public Recorder recorder;
    public ImageView backButton;
    public LinearLayout batteryLayout;
    public ProgressBar batteryProgress;
    public TextView batteryLevelText;
    public ImageView backIcon;
    public ImageView pauseButton;
    public CountDownTimer countDownTimer;
    public ImageView circleArrowIcon;
    public TextView countdownText;
    public SwitchMaterial recordSwitch;
    public LinearLayout completeLayout;
    public LinearLayout controlsLayout2;
    public LinearLayout processingLayout;
    public ImageView coverImage;
    public CheckBox checkBox;
    public GetStorylistingmodel storyModel;
    public GetSectionlistmodel sectionModel;
    public ArrayList sectionList;
    public TextView titleText;
    public TextView subtitleText;
    public TextView airplaneStatus;
    public AudioManager audioManager;
    public int savedRingerMode;
    public MediaPlayer mediaPlayer;
    public TextView amplitudeText3;
    public TextView amplitudeText2;
    public TextView amplitudeText1;
    public TextView labelText;
    public Dialog permissionDialog;
    public ImageView closeIcon;
    public ImageView cancelIcon;
    public BroadcastReceiver batteryReceiver;
    private static final String[] RECORD_STORAGE = {Manifest.permission.RECORD_AUDIO};

    public static String[] getRecordstorage() {
        return RECORD_STORAGE;
    }

    public static String getTAG() {
        return TAG;
    }


    /**
     * Formats a duration in milliseconds as "m:ss" or "h:m:ss". Only seconds are zero-padded;
     * minutes never are, and hours appear only when at least one full hour has passed. For
     * example, 3,725,000 ms gives 1 h, 2 min, 5 s, so "1:2:05", and 65,000 ms gives "1:05".
     */
    public String milliSecondsToTimer(long timeinms) {
        String timerString = "";
        String secondString;

        // Hours are not capped, so a duration of 25 h prints as "25:..." rather than wrapping to
        // days.
        int hours = (int) (timeinms / (1000 * 60 * 60));
        // Taking the remainder after whole hours first keeps minutes in the range 0 to 59.
        int minutes = (int) (timeinms % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((timeinms % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (hours > 0) {
            timerString = hours + ":";
        }

        if (seconds < 10) {
            secondString = "0" + seconds;
        } else {
            secondString = "" + seconds;
        }
        timerString = timerString + minutes + ":" + secondString;
        return timerString;
    }


    /**
     * Shows a modal explanation before the runtime permission prompt. It cannot be cancelled, so
     * the user must choose one of the two buttons.
     */
    public void opendialogforpermissionalert(Context context) {
        permissionDialog = new Dialog(context);
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        permissionDialog.getWindow().setGravity(Gravity.CENTER);
        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionDialog.setContentView(R.layout.dialog_permissionalert);
        permissionDialog.setCancelable(false);
        permissionDialog.show();


        Button agreebtn = permissionDialog.findViewById(R.id.agreebtn);
        Button dagreebtn = permissionDialog.findViewById(R.id.dagreebtn);


        agreebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the permission check so the system prompt is not
                // shown behind it.
                permissionDialog.dismiss();
                runTimePermissionCheck();
            }
        });

        dagreebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }

                // Declining does not ask for the permission. It only sends the app to the
                // background.
                minimizeApp();
            }
        });

    }

    /**
     * Keeps the battery indicator live by listening for battery change broadcasts. Registration
     * failures are logged and leave the indicator unchanged.
     */
    private void batteryLevel() {
        try {
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    // Stays -1 when the broadcast has no level or a zero scale, so the text then
                    // shows "-1%". For example, level 45 with scale 50 gives 90.
                    int batteryPercent = -1;
                    if (level >= 0 && scale > 0) {
                        // Multiplying before dividing keeps integer precision. With level 7 and
                        // scale 8, this gives 87, whereas (7 / 8) * 100 would give 0.
                        batteryPercent = (level * 100) / scale;
                    }

                    batteryLevelText.setText(batteryPercent + "%");
                    batteryProgress.setProgress(batteryPercent);
                    setProgressColor(batteryPercent);
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // The flagged overload of registerReceiver is used from O onward; older releases use
            // the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(batteryReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(batteryReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Starts a recording. Below N, this method silences the ringer itself and starts recording at
     * once. On N and later, it only goes through the Do Not Disturb request path with "req", and
     * recording is not started here.
     */
    private void amrStartRecording() {
        try {
            setupRecorder();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

                // Save the ringer mode
                savedRingerMode = audioManager.getRingerMode();

                // Turn off the ringer
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                // The ringer mode must be saved before it is changed, because amrStopRecording
                // restores it from savedRingerMode.
                Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.recstart), Toast.LENGTH_SHORT).show();
                recorder.startRecording();
                startTimer();

                // Story details are stored only when the recording is not for a new story. A
                // failure here is caught on its own so it cannot stop a recording that has already
                // started.
                if (!AppPreferences.getInstance().get_Fromnew()) {
                    try {
                        AppPreferences.getInstance().save_storiid(storyModel.getStory_id());
                        AppPreferences.getInstance().savelangcode(storyModel.getLang_code());
                        AppPreferences.getInstance().savestorytitle(storyModel.getStory_title());
                        // The section id is stored only when a section list exists.
                        if (sectionList != null) {
                            AppPreferences.getInstance().savesectionid(sectionModel.getSection_id());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                requestDoNotDisturbPermissionOrSetDoNotDisturbApi23AndUp("req");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Runs a 3-2-1 countdown before the first recording start. columnCount drives the number shown
     * and is reset to 3 in onFinish, so the next countdown starts from 3 again.
     */
    private void changeBackgroundAndOpenTimer() {
        backIcon.setVisibility(View.GONE);
        countdownText.setVisibility(View.VISIBLE);


        // Start the countdown
        new CountDownTimer(4000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Update the TextView to display the remaining time
                countdownText.setText("" + columnCount);

                if (columnCount == 3)
                    countdownText.setBackgroundResource(R.drawable.background_circle_purple);

                if (columnCount == 2)
                    countdownText.setBackgroundResource(R.drawable.background_circle_blue);

                if (columnCount == 1)
                    countdownText.setBackgroundResource(R.drawable.background_circle_purple);


                // This is decremented after display, so the values shown go 3, 2, 1.
                columnCount--;

            }

            public void onFinish() {
                // When the countdown finishes, hide the countdown and perform other actions
                countdownText.setVisibility(View.GONE);
                backIcon.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);
                // Enable the ImageView interaction
                circleArrowIcon.setEnabled(true);

                // The counter is reset before recording is invoked so a later countdown is not
                // left at 0 or below.
                columnCount = 3;
                invokeAmrStart(RecordNowActivity.this);
            }
        }.start();
    }

    /**
     * Works like the start countdown but resumes an existing recording. The arrow icon is disabled
     * for the whole countdown so it cannot be started twice.
     */
    private void changeBackgroundAndOpenTimerResume() {
        // Disable the ImageView during the countdown

        circleArrowIcon.setEnabled(false);
        backButton.setVisibility(View.GONE);
        countdownText.setVisibility(View.VISIBLE);
        // Start the countdown
        new CountDownTimer(4000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Update the TextView to display the remaining time
                countdownText.setText("" + columnCount);

                if (columnCount == 3)
                    countdownText.setBackgroundResource(R.drawable.background_circle_purple);

                if (columnCount == 2)
                    countdownText.setBackgroundResource(R.drawable.background_circle_blue);

                if (columnCount == 1)
                    countdownText.setBackgroundResource(R.drawable.background_circle_purple);

                columnCount--;

            }

            public void onFinish() {
                // When the countdown finishes, hide the countdown and perform other actions
                countdownText.setVisibility(View.GONE);
                backIcon.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);

                pauseButton.setVisibility(View.VISIBLE);
                // Enable the ImageView interaction
                circleArrowIcon.setEnabled(true);
                columnCount = 3;
                invokeAmrResume(RecordNowActivity.this);

            }
        }.start();
    }

    /**
     * The switch shows the current permission state. The listener is attached after setChecked, so
     * this initial setting does not trigger the permission task.
     */
    private void checkPermissionSwitch() {
        if (hasRecordAndStoragePermissions()) {
            recordSwitch.setChecked(true);
        } else {
            recordSwitch.setChecked(false);

        }


        // Any toggle, on or off, runs the same permission task rather than revoking anything.
        recordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                locationAndContactsTask();

            }
        });
    }

    /**
     * Pauses the recording and the elapsed-time timer together. followerFlag suppresses the
     * "paused" toast for exactly one pause and is cleared here.
     */
    private void amrPauseRecording() {
        if (!followerFlag)
            Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.recpaused), Toast.LENGTH_SHORT).show();
        else
            followerFlag = false;

        recorder.pauseRecording();
        pauseButton.setVisibility(View.INVISIBLE);

        // The amplitude bars are cleared 100 ms later, so a level update still in flight from the
        // recorder cannot repaint them after the pause.
        pauseButton.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Reset the amplitude bars (no amplitude)
                invokeAnimateVoice(RecordNowActivity.this, 0);
            }
        }, 100);
        // The timer is cancelled here and restarted by amrResumeRecording, so pause and resume
        // must stay paired.
        countDownTimer.cancel();
    }


    private void amrResumeRecording() {
        Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.recresumed), Toast.LENGTH_SHORT).show();
        recorder.resumeRecording();
        countDownTimer.start();
    }


    /**
     * Stops the recording and moves the screen into its finished or processing state. Stop errors
     * are only logged, so the UI still advances if stopping fails.
     */
    private void amrStopRecording() {
        countDownTimer.cancel();
        try {
            recorder.stopRecording();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The bar reset is posted to the UI thread instead of running inline.
        backIcon.post(new Runnable() {
            @Override
            public void run() {

                // Reset the amplitude bars (no amplitude)
                invokeAnimateVoice(RecordNowActivity.this, 0);
            }
        });


        circleArrowIcon.setEnabled(false);
        pauseButton.setVisibility(View.GONE);

        try {
            // Restore the previous ringer mode
            if (savedRingerMode == AudioManager.RINGER_MODE_NORMAL) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When isPlaying is set, this stop only clears that flag and skips all completion
        // handling.
        if (!isPlaying) {
            // From Q onward, completion is shown directly here. Below Q, the work is handed to
            // RecordProcessingService and the processing layout stays visible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                // Processing is marked as no longer active before the complete layout is shown.
                AppPreferences.getInstance().SetProcesing_enable(false);

                processingLayout.setVisibility(View.GONE);
                completeLayout.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                coverImage.setVisibility(View.VISIBLE);
                circleArrowIcon.setEnabled(false);
                coverImage.setEnabled(true);
                try {
                    // Get the NotificationManager
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                    if (notificationManager != null) {
                        // Cancel the notification with ID 1
                        notificationManager.cancel(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Intent mediaProjectionIntent = new Intent(RecordNowActivity.this, RecordProcessingService.class);
                startService(mediaProjectionIntent);
                Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.recunderprocess), Toast.LENGTH_SHORT).show();

                processingLayout.setVisibility(View.VISIBLE);

            }
        } else {
            isPlaying = false;
        }

    }

    /**
     * Maps a peak level, expected on a 0 to 100 scale, to a number of lit bars: one bar per 10
     * units, starting from index 0. For example, 35 lights indexes 0 to 3. A value of exactly 0
     * clears all bars.
     */
    private void animateVoice(float maxpeaker) {

        if (maxpeaker == 0f) {
            // Indexes beyond the number of bars are never touched, because each loop is bounded by
            // the list size.
            for (int i = 0; i < amplitudeViews.size(); i++) {
                ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#ebdafc"));
            }
        }
        if (maxpeaker > 1.0f && maxpeaker < 10.0f) {
            for (int i = 0; i < amplitudeViews.size(); i++) {
                if (i == 0) {
                    ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#b163e5"));
                } else {
                    ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#ebdafc"));
                }
            }
        }

        if (maxpeaker > 10.f && maxpeaker < 20.0f) {
            for (int i = 0; i < amplitudeViews.size(); i++) {
                if (i == 0 || i == 1) {
                    ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#b163e5"));
                } else {
                    ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#ebdafc"));
                }
            }
        }

        if (maxpeaker > 20.f && maxpeaker < 30.0f) {
            for (int i = 0; i < amplitudeViews.size(); i++) {
                if (i == 0 || i == 1 || i == 2) {
                    ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#b163e5"));
                } else {
                    ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#ebdafc"));
                }
            }
        }

        if (maxpeaker > 30.f && maxpeaker < 40.0f) {
            for (int i = 0; i < amplitudeViews.size(); i++) {
                if (i == 0 || i == 1 || i == 2 || i == 3) {
                    ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#b163e5"));
                } else {
                    ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#ebdafc"));
                }
            }
        }


        if (maxpeaker > 40.f && maxpeaker < 50.0f) {
            for (int i = 0; i < amplitudeViews.size(); i++) {
                if (i == 0 || i == 1 || i == 2 || i == 3 || i == 4) {
                    ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#b163e5"));
                } else {
                    ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#ebdafc"));
                }
            }
        }

        if (maxpeaker > 50.f && maxpeaker < 60.0f) {
            for (int i = 0; i < amplitudeViews.size(); i++) {
                if (i == 0 || i == 1 || i == 2 || i == 3 || i == 4 || i == 5) {
                    ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#b163e5"));
                } else {
                    ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#ebdafc"));
                }
            }
        }

        if (maxpeaker > 60.f && maxpeaker < 70.0f) {
            for (int i = 0; i < amplitudeViews.size(); i++) {
                if (i == 0 || i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6) {
                    ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#b163e5"));
                } else {
                    ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#ebdafc"));
                }
            }
        }

        if (maxpeaker > 70.f && maxpeaker < 80.0f) {
            for (int i = 0; i < amplitudeViews.size(); i++) {
                if (i == 0 || i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7) {
                    ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#b163e5"));
                } else {
                    ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#ebdafc"));
                }
            }
        }

        if (maxpeaker > 80.f && maxpeaker < 90.0f) {
            for (int i = 0; i < amplitudeViews.size(); i++) {
                if (i == 0 || i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8) {
                    ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#b163e5"));
                } else {
                    ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#ebdafc"));
                }
            }
        }

        if (maxpeaker > 90.f && maxpeaker < 100.0f) {
            for (int i = 0; i < amplitudeViews.size(); i++) {
                if (i == 0 || i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i == 9) {
                    ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#b163e5"));
                } else {
                    ((TextView) amplitudeViews.get(i)).setBackgroundColor(Color.parseColor("#ebdafc"));
                }
            }
        }

    }


    /**
     * These static wrappers let code holding only a RecordNowActivity reference reach its dialogs,
     * menu, push, battery colour and timer methods.
     */
    public static void callopenstopRestartDialog(RecordNowActivity activity) {
        activity.openStopRestartDialog();
    }

    public static void callopenvoicenoteSendDialog(RecordNowActivity activity) {
        activity.openVoiceNoteSendDialog();
    }

    public static void callopenwarningDialog(RecordNowActivity activity) {
        activity.openWarningDialog();
    }

    public static void selectmanu3(RecordNowActivity activity) {
        activity.selectedMenu(3);
    }

    public static void sendpushdata(RecordNowActivity activity, String listener, JSONObject jsonObject) {
        activity.sendpush(listener, jsonObject);
    }


    public static void invokeProgressColor(RecordNowActivity activity, int level) {
        activity.setProgressColor(level);
    }

    public static void invokecancelTimer(RecordNowActivity activity) {
        activity.stopTimer();
    }


}

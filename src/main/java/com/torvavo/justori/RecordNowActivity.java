/*
 * Runs the recording screen. A three-second countdown starts a WAV capture from the microphone,
 * each pulled chunk's peak amplitude lights a ten-bar meter, and a one-second timer fills the time
 * labels. Pause, resume and stop share that recorder and timer, and a stop either shows the
 * finished panel or hands the file to a processing service, depending on platform level. The take
 * can then be played, discarded, uploaded as a story or section, or sent as a voice note through
 * chains of picker dialogs fed by Volley requests. Fields and static AppData and AppPreferences
 * flags carry shared state.
 */
package com.torvavo.justori;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.torvavo.justori.model.GetSectionlistmodel;
import com.torvavo.justori.model.GetStorylistingmodel;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.utility.SwipeDetector;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.switchmaterial.SwitchMaterial;
import java.util.ArrayList;
import mkrecorder.Recorder;
import org.json.JSONArray;
import pub.devrel.easypermissions.EasyPermissions;
import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import androidx.core.app.ActivityCompat;
import com.torvavo.justori.utility.AppPreferences;
import java.util.HashSet;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.widget.CompoundButton;
import com.torvavo.justori.service.RecordProcessingService;
import java.io.IOException;
import org.json.JSONObject;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.provider.Settings;
import com.torvavo.justori.utility.NetworkUtility;
import java.io.File;
import android.graphics.PorterDuff;
import android.media.MediaRecorder;
import androidx.core.content.ContextCompat;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import java.util.HashMap;
import java.util.Map;
import mkrecorder.AudioChunk;
import mkrecorder.AudioRecordConfig;
import mkrecorder.MKRecorder;
import mkrecorder.PullTransport;
import mkrecorder.PullableSource;
import org.json.JSONException;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Log;
import android.widget.PopupWindow;
import androidx.annotation.NonNull;
import com.torvavo.justori.model.CircleInnerFolModel;
import com.torvavo.justori.model.GetCircleModel;
import com.torvavo.justori.model.Getgenremodel;
import com.android.volley.Request;
import android.content.pm.PackageManager;
import android.os.Bundle;
import java.util.List;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.widget.PopupMenu;
import com.torvavo.justori.utility.AndroidMultiPartEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import de.hdodenhof.circleimageview.CircleImageView;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import com.squareup.picasso.Picasso;
import java.nio.charset.Charset;
import java.util.Locale;
import android.text.Html;

public class RecordNowActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;
    private static final int PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = 23;
    /**
     * Same value as the literal 114 that is passed to EasyPermissions and matched in
     * onRequestPermissionsResult.
     */
    private static final int RC_RECORD_STORAGE_PERM = 114;
    private static final int SELECT_AUDIO_REQUEST = 777;
    private static String TAG = "test";
    /**
     * Path last handed to callPlayer. It is static, so every instance of this screen sees the same
     * value.
     */
    public static String filepath = "";
    // offset of the first genre on the current page (nine genres per page)
    public int pageOffset;
    /**
     * Holds only the audio-record permission. hasRecordAndStoragePermissions and the code-114
     * requests check just this one entry.
     */
    private static final String[] RECORD_STORAGE = {"android.permission.RECORD_AUDIO"};
    public MediaPlayer mediaPlayer;
    public AudioManager audioManager;
    public LinearLayout playerLayout;
    public LinearLayout processingLayout;
    public CountDownTimer countDownTimer;
    public Recorder recorder;
    public int durationHours;
    public TextView messageLabel;
    public int durationMinutes;
    public TextView elapsedText;
    public int durationSeconds;
    public TextView hundredthsText;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public TextView subtitleText;
    public TextView labelText;
    public TextView titleText;
    public ArrayList<Getgenremodel> filteredGenres;
    public TextView captionLabel;
    public ArrayList<Getgenremodel> allGenres;
    public TextView countdownText;
    public TextView progressText;
    public MyAdapterGenre genreAdapter;
    public ProgressBar loader;
    public Dialog loaderDialog;
    public GridView genreGrid;
    public GridView gridView;
    public ProgressBar loaderProgress;
    public Dialog followerDialog;
    /**
     * Page of the follower list last requested by GetFollowerlist. It is reset to 1 on an emptied
     * search or a switch to the search tab, and raised by one when the grid is scrolled to its
     * end.
     */
    public int pageNumber = 1;
    /**
     * Text of the newest follower query. Replies compare their own query against it and are
     * dropped when it has changed, so a slow reply cannot overwrite a newer result.
     */
    private String latestSearchKey;
    public TextView emptyMessageView;
    public int itemCount;
    /**
     * get_my_circle_list points this and circleName_array at the same list object, so the circle
     * adapter's filter changes both.
     */
    public ArrayList circleList;
    public BroadcastReceiver batteryReceiver;
    public int selectedIndex;
    public IntentFilter intentFilter;
    public BroadcastReceiver networkRegister;
    public ProgressBar batteryProgress;
    public ImageView backIcon;
    public SwitchMaterial recordSwitch;
    public ImageView closeIcon;
    public JSONArray responseArray;
    public ArrayList<CircleInnerFolModel> circleMembers;
    public ImageView backButton;
    public Dialog popupDialog;
    public ImageView pauseButton;
    public TextView retryButton;
    public CheckBox checkBox;
    public ImageView circleArrowIcon;
    public ArrayList storyList;
    public CheckBox notifyCheckBox;
    private int firstVisibleItem;
    public ImageView coverImage;
    public ArrayList sectionList;
    public TextView statusText;
    public GetStorylistingmodel storyModel;
    public LinearLayout actionLayout;
    public TextView headerText;
    public GetSectionlistmodel sectionModel;
    public TextView timeText;
    public TextView infoText;
    public Getfollowermodel followerModel;
    public TextView hintText;
    public SeekBar seekBar;
    public ImageView nextIcon;
    public TextView detailText;
    /**
     * Duration stored by pausePlayback. forward only skips while currentPosition is below this
     * value.
     */
    public Integer savedDuration;
    public ImageView prevIcon;
    public TextView nameText;
    public Integer savedPosition;
    public ImageView reloadIcon;
    public TextView footerText;
    public TextView durationText;
    public ImageView forwardIcon;
    public ImageView micStatusIcon;
    public TextView dateText;
    public ImageView rewindIcon;
    public Button okayButton;
    public TextView sizeText;
    /**
     * Holds the permission explanation lines that MyPermission shows as rows.
     * openCustomPermissionDialog refills it each time it runs.
     */
    public ArrayList pendingFiles;
    public Button cancelButton;
    public TextView countText;
    public Dialog memberDialog;
    public LinearLayout doneLayout;
    public TextView noteText;
    public LinearLayout completeLayout;
    public ImageView playIcon;
    public LinearLayout contentLayout;
    public ImageView pauseIcon;
    private int totalItemCount;
    public LinearLayout successLayout;
    public ImageView waveformImage;
    public LinearLayout emptyStateLayout;
    public ImageView doneIcon;
    private int visibleItemCount;
    public ProgressDialog progressDialog;
    public LinearLayout controlsLayout;
    public Runnable seekRunnable;
    public int columnsize = 3;
    /**
     * Elapsed recording time, advanced by startTimer's ticks. stopTimer zeroes all three. Pause
     * and resume leave them alone, so the count carries on after a resume.
     */
    public int hours = 0;
    public int minutes = 0;
    public int seconds = 0;
    /**
     * The ten meter bars in order tv1 to tv10. animateVoice lights them from index 0 upward.
     */
    public final ArrayList<TextView> amplitudeViews = new ArrayList<>();
    /**
     * Tab shown in the send dialog: 0 is frequent followers, 1 is circles, 2 is search. The search
     * watcher picks its action from this value, and the confirmation's close button picks the
     * adapter type to refresh from it.
     */
    public int activeTab = 0;
    public long lastTimestamp = 0L;
    public boolean networkConnected = false;
    /**
     * Set by stopPlayback and cleared by callPlayer. seekRunnable checks it, so the once-a-second
     * progress loop ends after playback stops.
     */
    public boolean isPaused = false;
    /**
     * Rows for MyGvAdapter. GetFollowerlist replaces the list on page 1 and appends on later
     * pages. The search and frequent-follower requests clear it and refill it in place.
     */
    public ArrayList<Getfollowermodel> followerList = new ArrayList<>();
    public ArrayList allFollowers = new ArrayList<>();
    /**
     * Ids ticked in the follower, circle-member and confirmation grids. The circle adapters reach
     * this same list through selectedCircleFollowerId_array. It is joined into followerIdsCsv
     * before the confirmation request and before the upload.
     */
    public final ArrayList<String> selectedFollowerIds = new ArrayList<>();
    /**
     * Cleared before a new voice note. The send button accepts a non-empty list here or in
     * selectedFollowerIds, but only the latter is joined into the id string.
     */
    public final ArrayList<String> followerIds = new ArrayList<>();
    private boolean chnagefollow = false;
    /**
     * Comma-joined receiver ids. They go to the follower-details request and, as receiver_ids,
     * with a new voice note. An empty string means no receivers are sent.
     */
    public String followerIdsCsv = "";
    /**
     * Number of nine-genre pages in the picker, recomputed whenever the filtered list changes.
     */
    public int pageCount = 0;
    /**
     * Page shown in the genre picker, counted from 1. It must change together with pageOffset: one
     * page forward adds 1 here and 9 there.
     */
    public int currentPage = 1;
    /**
     * Chosen genre ids. The genre adapter keeps at most one entry, and SendVoiceNote sends the
     * first entry, or "0" when the list is empty.
     */
    public final ArrayList<String> genreIds=new ArrayList<>();
    public int listPage = 1;
    public final ArrayList allCircles = new ArrayList<>();
    public String genreName = "";
    public final ArrayList circleIds = new ArrayList<>();
    public final ArrayList selectedCircles = new ArrayList<>();
    /**
     * Followers returned for the confirmation step. It stays null until get_selefollower_details
     * gets a successful reply.
     */
    public ArrayList circleSelection = null;
    /**
     * When true, closing the genre picker does not reopen the send dialog.
     */
    public boolean suppressSendDialog = false;
    public boolean processingFlag = false;

    /**
     * Shows the followers resolved from followerIdsCsv, with their ticks, so the user can adjust
     * the list before sending. The done button needs at least one ticked id. It then rebuilds
     * followerIdsCsv and either opens the genre picker, when the save box is checked, or starts
     * the upload.
     */
    private void dialog_circle_confirm() {
        final Dialog dialog = new Dialog(this);
        // The no-title feature must be requested before setContentView, or the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_circle_confirm);
        dialog.setCancelable(false);

        final GridView circleGrid = (GridView) dialog.findViewById(R.id.gv_circle_member);
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.iv_voce_note_close);
        Button doneButton = (Button) dialog.findViewById(R.id.circle_done);

        doneButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The dialog closes and the id string is rebuilt only when something is ticked.
                // Otherwise a toast asks for at least one follower and the dialog stays open.
                if (RecordNowActivity.this.selectedFollowerIds != null && RecordNowActivity.this.selectedFollowerIds.size() > 0) {
                    dialog.dismiss();
                    RecordNowActivity.this.followerIdsCsv = "";
                    // This joins the ids with commas and no trailing comma. For example, ids "4",
                    // "9" and "12" give "4,9,12".
                    for (int index = 0; index < RecordNowActivity.this.selectedFollowerIds.size(); index++) {
                        if (index == RecordNowActivity.this.selectedFollowerIds.size() - 1) {
                            RecordNowActivity.this.followerIdsCsv = RecordNowActivity.this.followerIdsCsv + RecordNowActivity.this.selectedFollowerIds.get(index);
                        } else {
                            RecordNowActivity.this.followerIdsCsv = RecordNowActivity.this.followerIdsCsv + RecordNowActivity.this.selectedFollowerIds.get(index) + ",";
                        }
                    }
                    // Redraws the send dialog's grid so its ticks match any change made in this
                    // dialog.
                    if (RecordNowActivity.this.gridView.getAdapter() != null) ((BaseAdapter) RecordNowActivity.this.gridView.getAdapter()).notifyDataSetChanged();

                    // With the save box checked, the note also needs a genre and a name. The flow
                    // goes to GetGenrelist, whose reply opens the picker, and the upload starts
                    // later from the name popup instead of here.
                    if (RecordNowActivity.this.checkBox != null && RecordNowActivity.this.checkBox.isChecked()) {
                        if (RecordNowActivity.this.followerDialog != null) {
                            RecordNowActivity.this.followerDialog.dismiss();
                        }
                        RecordNowActivity.this.GetGenrelist();
                        return;
                    }
                    if (RecordNowActivity.this.followerDialog != null) {
                        RecordNowActivity.this.followerDialog.dismiss();
                    }
                    // Without the save box, the upload starts at once with the ids just joined.
                    SendVoiceNote sendVoiceNote = new SendVoiceNote();
                    sendVoiceNote.execute(new Void[0]);
                } else {
                    Toast.makeText(RecordNowActivity.this, RecordNowActivity.this.getResources().getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT).show();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();

                // Refreshes the send dialog's grid with the adapter type of its current tab: the
                // follower adapter for tabs 0 and 2, the circle adapter for tab 1. A grid without
                // an adapter is left alone.
                if (gridView.getAdapter() == null) return;
                int tab = RecordNowActivity.this.activeTab;
                if (tab != 0) {
                    if (tab != 1) {
                        if (tab == 2) {
                            ((MyGvAdapter) gridView.getAdapter()).notifyDataSetChanged();
                        }
                        return;
                    }
                    ((MyCirclelistAdp) gridView.getAdapter()).notifyDataSetChanged();
                } else {
                    ((MyGvAdapter) gridView.getAdapter()).notifyDataSetChanged();
                }
            }
        });

        // When no followers came back, the grid gets no adapter, so getCount is never asked about
        // an empty or null list.
        BaseAdapter adp = null;
        if (this.circleSelection != null && this.circleSelection.size() > 0) {
            adp = new MyCircleConfirmAdp();
        }
        circleGrid.setAdapter(adp);
        dialog.show();
    }


    /**
     * Lists the non-admin members of one circle. It opens when the circle's name is tapped in
     * MyCirclelistAdp, after circleMembers has been filled. Both buttons close it and redraw the
     * circle grid, which recomputes each circle's tick from the member ids ticked here.
     */
    private void dialog_circle_members() {
        final Dialog circleMembersDialog = new Dialog(this);
        circleMembersDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        circleMembersDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        circleMembersDialog.setContentView(R.layout.dialog_circle_details);
        circleMembersDialog.setCancelable(false);

        final GridView circleGrid = (GridView) circleMembersDialog.findViewById(R.id.gv_circle_member);

        ImageView closeButton = (ImageView) circleMembersDialog.findViewById(R.id.iv_voce_note_close);
        Button doneButton = (Button) circleMembersDialog.findViewById(R.id.circle_done);

        doneButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                circleMembersDialog.dismiss();

                ((MyCirclelistAdp) gridView.getAdapter()).notifyDataSetChanged();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                circleMembersDialog.dismiss();

                ((MyCirclelistAdp) gridView.getAdapter()).notifyDataSetChanged();
            }
        });

        BaseAdapter adp = null;
        if (this.circleMembers != null && this.circleMembers.size() > 0) {
            adp = new MyCircleDetailsAdp();
        }
        circleGrid.setAdapter(adp);
        circleMembersDialog.show();
    }


    /**
     * This is a paged genre picker with nine genres per page. The current page is tracked by
     * currentPage, and the index of its first genre by pageOffset. The two must change
     * together, by 1 and by 9.
     */
    private void genreDialogShow() {

        final Dialog genrePickerDialog = new Dialog(this);
        genrePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        genrePickerDialog.setContentView(R.layout.dialog_all_genre);
        genrePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The keyboard does not pop up when the dialog opens.
        genrePickerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        genrePickerDialog.setCancelable(false);

        genreGrid = (GridView) genrePickerDialog.findViewById(R.id.gv_genre);
        ImageView closeButton = (ImageView) genrePickerDialog.findViewById(R.id.iv_genre_close);
        final TextView pageCountLabel = (TextView) genrePickerDialog.findViewById(R.id.pagecount);
        ImageView nextButton = (ImageView) genrePickerDialog.findViewById(R.id.next);
        ImageView prevButton = (ImageView) genrePickerDialog.findViewById(R.id.prev);
        TextView searchInput = (EditText) genrePickerDialog.findViewById(R.id.srchg);
        Button saveButton = (Button) genrePickerDialog.findViewById(R.id.gsave);

        // The picker always opens on the full genre list, even if an earlier search had narrowed
        // it.
        this.filteredGenres.clear();
        this.filteredGenres.addAll(this.allGenres);

        this.genreAdapter = new MyAdapterGenre();
        int totalGenres = this.filteredGenres.size();
        // Pages hold nine genres each, rounded up. For example, 20 genres give 2 full pages plus a
        // remainder of 2, so 3 pages, and 18 genres give exactly 2. With no genres this yields 0,
        // and the label shows the current page "of 0".
        this.pageCount = totalGenres % 9 != 0 ? (totalGenres / 9) + 1 : totalGenres / 9;
        pageCountLabel.setText(this.currentPage + " of " + this.pageCount);
        this.genreGrid.setClickable(false);

        // Swipes turn pages like the arrows. Right-to-left and top-to-bottom go forward,
        // bottom-to-top and left-to-right go back, and each stops at the first or last page.
        SwipeDetector swipeDetector3 = new SwipeDetector(this.genreGrid);
        swipeDetector3.setOnSwipeListener(new SwipeDetector.onSwipeEvent() {

            @Override
            public void SwipeEventDetected(View view, SwipeDetector.SwipeTypeEnum ste) {

                if (ste == SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT) {

                    // A forward swipe on the last page does nothing. Otherwise page and offset
                    // move together and the label is rebuilt from the fields.
                    if (RecordNowActivity.this.pageCount == RecordNowActivity.this.currentPage) {
                        return;
                    }
                    RecordNowActivity.this.currentPage++;
                    RecordNowActivity.this.pageOffset += 9;
                    // Setting the same adapter again makes the grid rebuild its nine cells for the
                    // new offset.
                    RecordNowActivity.this.genreGrid.setAdapter(RecordNowActivity.this.genreAdapter);
                    pageCountLabel.setText(RecordNowActivity.this.currentPage + " of " + RecordNowActivity.this.pageCount);
                    YoYo.with(Techniques.SlideInRight).duration(700L).playOn(RecordNowActivity.this.genreGrid);
                } else if (ste == SwipeDetector.SwipeTypeEnum.TOP_TO_BOTTOM) {

                    if (RecordNowActivity.this.pageCount == RecordNowActivity.this.currentPage) {
                        return;
                    }
                    RecordNowActivity.this.currentPage++;
                    RecordNowActivity.this.pageOffset += 9;
                    RecordNowActivity.this.genreGrid.setAdapter(RecordNowActivity.this.genreAdapter);
                    pageCountLabel.setText(RecordNowActivity.this.currentPage + " of " + RecordNowActivity.this.pageCount);
                    YoYo.with(Techniques.SlideInRight).duration(700L).playOn(RecordNowActivity.this.genreGrid);
                } else if (ste == SwipeDetector.SwipeTypeEnum.BOTTOM_TO_TOP) {

                    if (RecordNowActivity.this.currentPage <= 1) {
                        return;
                    }
                    RecordNowActivity.this.currentPage--;
                    RecordNowActivity.this.pageOffset -= 9;
                    RecordNowActivity.this.genreGrid.setAdapter(RecordNowActivity.this.genreAdapter);
                    pageCountLabel.setText(RecordNowActivity.this.currentPage + " of " + RecordNowActivity.this.pageCount);
                    YoYo.with(Techniques.SlideInLeft).duration(700L).playOn(RecordNowActivity.this.genreGrid);
                } else if (ste == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {

                    if (RecordNowActivity.this.currentPage <= 1) {
                        return;
                    }
                    RecordNowActivity.this.currentPage--;
                    RecordNowActivity.this.pageOffset -= 9;
                    RecordNowActivity.this.genreGrid.setAdapter(RecordNowActivity.this.genreAdapter);
                    pageCountLabel.setText(RecordNowActivity.this.currentPage + " of " + RecordNowActivity.this.pageCount);
                    YoYo.with(Techniques.SlideInLeft).duration(700L).playOn(RecordNowActivity.this.genreGrid);
                }

            }
        });

        // Closing without saving returns to the finished-recording panel and, unless
        // suppressSendDialog is set, reopens the send dialog.
        closeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                genrePickerDialog.dismiss();
                RecordNowActivity.this.completeLayout.setVisibility(View.VISIBLE);
                if (!RecordNowActivity.this.suppressSendDialog) {
                    RecordNowActivity.callopenvoicenoteSendDialog(RecordNowActivity.this);
                }

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (RecordNowActivity.this.pageCount != RecordNowActivity.this.currentPage) {
                    RecordNowActivity.this.currentPage++;
                    RecordNowActivity.this.pageOffset += 9;
                    RecordNowActivity.this.genreGrid.setAdapter(RecordNowActivity.this.genreAdapter);
                    pageCountLabel.setText(RecordNowActivity.this.currentPage + " of " + RecordNowActivity.this.pageCount);
                    YoYo.with(Techniques.SlideInRight).duration(700L).playOn(RecordNowActivity.this.genreGrid);
                }
            }
        });

        // Going back from page 2 lands on page 1. On page 1 a toast appears after the tap, whether
        // the page just changed or the user was already there.
        prevButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (RecordNowActivity.this.currentPage > 1) {
                    RecordNowActivity.this.currentPage--;
                    RecordNowActivity.this.pageOffset -= 9;
                    RecordNowActivity.this.genreGrid.setAdapter(RecordNowActivity.this.genreAdapter);
                    pageCountLabel.setText(RecordNowActivity.this.currentPage + " of " + RecordNowActivity.this.pageCount);
                    YoYo.with(Techniques.SlideInLeft).duration(700L).playOn(RecordNowActivity.this.genreGrid);
                }
                if (RecordNowActivity.this.currentPage == 1) {
                    Toast.makeText(RecordNowActivity.this, RecordNowActivity.this.getResources().getString(R.string.swipelfmsg), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // save button click
        saveButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The adapter keeps at most one genre, so this checks that one is chosen before
                // asking for the note's name.
                if (RecordNowActivity.this.genreIds.size() == 0) {
                    Toast.makeText(RecordNowActivity.this, RecordNowActivity.this.getResources().getString(R.string.onegenrerequired), Toast.LENGTH_SHORT).show();
                } else {
                    genrePickerDialog.dismiss();
                    getvnotenamepopup();
                }
            }
        });

        // Each edit refilters and recounts the pages. Both branches call filter, which rebuilds
        // filteredGenres from allGenres, and both raise a pageCount of 0 to 1, so a search with no
        // matches reads "1 of 1".
        searchInput.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                // Text made only of whitespace counts as empty and restores the full list.
                if (editable.toString().trim().equals("")) {
                    RecordNowActivity.this.filteredGenres.clear();
                    RecordNowActivity.this.filteredGenres.addAll(RecordNowActivity.this.allGenres);
                    RecordNowActivity.this.genreAdapter.filter(editable.toString());
                    RecordNowActivity.this.genreGrid.setAdapter(RecordNowActivity.this.genreAdapter);
                    int size = RecordNowActivity.this.filteredGenres.size();
                    RecordNowActivity.this.pageCount = size % 9 != 0 ? (size / 9) + 1 : size / 9;
                    if (RecordNowActivity.this.pageCount == 0) {
                        RecordNowActivity.this.pageCount = 1;
                    }
                    pageCountLabel.setText(RecordNowActivity.this.currentPage + " of " + RecordNowActivity.this.pageCount);
                    return;
                }
                RecordNowActivity.this.genreAdapter.filter(editable.toString());
                RecordNowActivity.this.genreGrid.setAdapter(RecordNowActivity.this.genreAdapter);
                // For example, a search leaving 10 genres gives 10 % 9 = 1, so pageCount is 10 / 9
                // + 1 = 2.
                int size = RecordNowActivity.this.filteredGenres.size();
                RecordNowActivity.this.pageCount = size % 9 != 0 ? (size / 9) + 1 : size / 9;
                if (RecordNowActivity.this.pageCount == 0) {
                    RecordNowActivity.this.pageCount = 1;
                }
                pageCountLabel.setText(RecordNowActivity.this.currentPage + " of " + RecordNowActivity.this.pageCount);
            }

            // Runs before every edit, so each search starts on page 1 with offset 0 before
            // afterTextChanged recounts the pages.
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                RecordNowActivity.this.currentPage = 1;
                RecordNowActivity.this.pageOffset = 0;
            }
        });

        this.genreGrid.setAdapter(this.genreAdapter);
        genrePickerDialog.show();
    }

    /**
     * Asks before replacing a section with the new take. Yes starts the Rerecordsection upload. No
     * returns to the finished panel with playback enabled and sets the static
     * AppData.recreordflag.
     */
    private void openAppupdateDialog() {
        final Dialog d_wrn = new Dialog(this);
        // The warning is shown as a small centered box.
        d_wrn.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        d_wrn.getWindow().setGravity(Gravity.CENTER);
        d_wrn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d_wrn.setContentView(R.layout.dialog_warning);
        Button yesButton = (Button) d_wrn.findViewById(R.id.btn_warning_yes);
        Button noButton = (Button) d_wrn.findViewById(R.id.btn_warning_no);
        ImageView closeButton = (ImageView) d_wrn.findViewById(R.id.iv_warning_close);
        TextView warningText = (TextView) d_wrn.findViewById(R.id.tv_warning_text);
        ((ImageView) d_wrn.findViewById(R.id.dl_img)).setImageDrawable(getResources().getDrawable(R.drawable.delete_sady));
        warningText.setText(getResources().getString(R.string.rerecordwarning));
        d_wrn.setCancelable(false);
        yesButton.setText("yes");
        yesButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                d_wrn.dismiss();
                RecordNowActivity.this.Rerecord();

            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                d_wrn.dismiss();
                RecordNowActivity.this.processingLayout.setVisibility(View.GONE);
                RecordNowActivity.this.completeLayout.setVisibility(View.VISIBLE);

                RecordNowActivity.this.pauseButton.setVisibility(View.GONE);
                RecordNowActivity.this.backButton.setVisibility(View.GONE);
                RecordNowActivity.this.coverImage.setVisibility(View.VISIBLE);

                RecordNowActivity.this.circleArrowIcon.setEnabled(false);
                RecordNowActivity.this.coverImage.setEnabled(true);
                AppData.recreordflag = true;

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                d_wrn.dismiss();

            }
        });

        d_wrn.show();
    }
    public ImageView circleInfoIcon;
    public TextView minuteText;
    public TextView atInfoText;
    public TextView amplitudeText;
    public LinearLayout bottomLayout;

    public Dialog genreDialog;

    public int currentPage2 = 0;


    public boolean isPlaying = false;

    /**
     * Fills the explanation list with seven lines and shows it. On Done it asks for the microphone
     * and both storage permissions at once with request code 1111, whose result
     * onRequestPermissionsResult checks.
     */
    private void openCustomPermissionDialog()
    {
        pendingFiles = new ArrayList();
        pendingFiles.add(getResources().getString(R.string.perml1));
        pendingFiles.add(getResources().getString(R.string.perml2));
        pendingFiles.add(getResources().getString(R.string.perml3));
        pendingFiles.add(getResources().getString(R.string.perml4));
        pendingFiles.add(getResources().getString(R.string.perml5));
        pendingFiles.add(getResources().getString(R.string.perml6));
        pendingFiles.add(getResources().getString(R.string.perml7));

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setContentView(R.layout.permission_layout);
        Button btn_warning_yes =  dialog.findViewById(R.id.done);

        ListView listView = dialog.findViewById(R.id.perlist);
        MyPermission my=new MyPermission();

        listView.setAdapter(my);
        dialog.setCancelable(false);

        btn_warning_yes.setText("Done");
        btn_warning_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                final String[] perms = {Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                int requestCode=1111;
                ActivityCompat.requestPermissions(RecordNowActivity.this, perms, requestCode);


            }
        });

        dialog.show();
    }
    /**
     * Offered after the stop icon has paused the take. Process keeps the file and stops the
     * recorder, so amrStopRecording moves on to the finished or processing state. Re-Start throws
     * the take away and returns the screen to its ready state.
     */
    private void openStopRestartDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_warning);
        Button btn_warning_yes =  dialog.findViewById(R.id.btn_warning_yes);
        Button btn_warning_no =  dialog.findViewById(R.id.btn_warning_no);
        ImageView iv_warning_close = (ImageView) dialog.findViewById(R.id.iv_warning_close);
        TextView act_warning_text =  dialog.findViewById(R.id.tv_warning_text);
        ImageView dl_img =  dialog.findViewById(R.id.dl_img);
        dl_img.setImageDrawable(getResources().getDrawable(R.drawable.stop));
        act_warning_text.setText(getResources().getString(R.string.stoprestartmsg));

        dialog.setCancelable(false);
        btn_warning_yes.setText("Process");
        btn_warning_no.setText("Re-Start");
        btn_warning_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the take as belonging to a new story in preferences before stopping.
                AppPreferences.getInstance().save_Fromnewstory_rec(true);

                dialog.dismiss();
                // The cover is shown but disabled. On Android 10 and up, amrStopRecording enables
                // it again when it shows the finished panel.
                coverImage.setVisibility(View.VISIBLE);
                coverImage.setEnabled(false);

                amrStopRecording();

            }
        });
        btn_warning_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // isPlaying must be true before amrStopRecording runs. It makes that stop skip the
                // finished and processing branches, and amrStopRecording then sets it back to
                // false.
                isPlaying = true;
                // Cancels the tick timer and zeroes the time labels, so the next take starts from
                // 00:00:00.
                invokecancelTimer(RecordNowActivity.this);
                completeLayout.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
                backIcon.setVisibility(View.VISIBLE);
                AppData.recActivity="open";
                amrStopRecording();
                // Deletes the abandoned take. AppData.filePath was set by file() when the recorder
                // was built.
                discardFile(AppData.filePath);

            }
        });
        iv_warning_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });


        dialog.show();
    }
    /**
     * Builds the recipient picker: three tabs share one grid. Each tab loads its own list into the
     * grid, and the search box is read according to the tab. The send button dedupes and joins the
     * ticked ids, then asks the server for their details, and that reply opens the confirmation
     * dialog.
     */
    private void openVoiceNoteSendDialog() {
        // An earlier copy that is still showing is closed first, because followerDialog is
        // replaced below.
        if((followerDialog!=null) && (followerDialog.isShowing())){
            followerDialog.dismiss();
        }
        followerDialog = new Dialog(this);
        followerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
        followerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        followerDialog.setContentView(R.layout.dialog_voice_note_send);
        followerDialog.setCancelable(false);

        circleInfoIcon = followerDialog.findViewById(R.id.circle_info_txt);
        circleInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowInfoPopupWindow(view, getResources().getString(R.string.circle_info));

            }
        });

        // The same grid is stored as gridView and gvRecipients. The tab loaders use the first
        // name, and the paging code in GetFollowerlist uses the second.
        gvRecipients = gridView = (GridView) followerDialog.findViewById(R.id.gv_voice_note);

        final LinearLayout tv_myListtab = (LinearLayout) followerDialog.findViewById(R.id.tv_frequent_tab);
        final LinearLayout tv_circle_tab = (LinearLayout) followerDialog.findViewById(R.id.tv_circle_tab);
        final LinearLayout tv_search_tab = (LinearLayout) followerDialog.findViewById(R.id.tv_search_tab);

        ImageView iv__voce_note_close = followerDialog.findViewById(R.id.iv_voce_note_close);
        final ImageView iv_frequent_arrow = (ImageView) followerDialog.findViewById(R.id.iv_frequent_arrow);
        final ImageView iv_circle_arrow = (ImageView) followerDialog.findViewById(R.id.iv_circle_arrow);
        final ImageView iv_search_arrow = (ImageView) followerDialog.findViewById(R.id.iv_search_arrow);
        final EditText et_search_voice_note = (EditText) followerDialog.findViewById(R.id.et_search_voice_note);
        Button btn_voice_send = followerDialog.findViewById(R.id.voice_send);
        // checkBox is the save option read by dialog_circle_confirm. notifyCheckBox, when checked,
        // makes SendVoiceNote also send the receivers as saver_ids.
        checkBox = followerDialog.findViewById(R.id.chk_save_voice_note);
        notifyCheckBox = followerDialog.findViewById(R.id.chk_save_permission);
        actionLayout = followerDialog.findViewById(R.id.chk_save_permission_lay);
        atInfoText = followerDialog.findViewById(R.id.at_info_vnote);
        notifyCheckBox.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.VISIBLE);

        TextView noText= (TextView) followerDialog.findViewById(R.id.no_txt);
        emptyMessageView =  noText;
        loader =  followerDialog.findViewById(R.id.vn_pb_loading);

        // the search tab is open first
        activeTab = 2;
        et_search_voice_note.setVisibility(View.VISIBLE);
        tv_myListtab.setBackgroundColor(getResources().getColor(R.color.white));

        tv_circle_tab.setBackgroundColor(getResources().getColor(R.color.white));
        tv_search_tab.setBackgroundColor(Color.TRANSPARENT);

        iv_frequent_arrow.setVisibility(View.INVISIBLE);
        iv_circle_arrow.setVisibility(View.INVISIBLE);
        iv_search_arrow.setVisibility(View.VISIBLE);

        if (emptyMessageView!= null)
            emptyMessageView.setVisibility(View.GONE);

        et_search_voice_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String searchText = charSequence.toString();

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Tabs 0 and 2 query the server only from three characters on, and reload their
                // default list when the box is emptied; one or two characters change nothing. Tab
                // 1 filters the circles already loaded, on every keystroke.
                String searchText = editable.toString();
                if (activeTab == 0) {
                    if (searchText.length() >= 3) {
                        loader.setVisibility(View.VISIBLE);
                        // For this request the search text travels in the parameter named limit.
                        get_my_frequent_followers("0", searchText);
                    } else if (searchText.length() == 0) {
                        get_my_frequent_followers("0", "");
                    }
                } else if (activeTab == 1 && gridView.getAdapter() != null) {
                    ((MyCirclelistAdp) gridView.getAdapter()).filter(searchText);
                } else if (activeTab == 2) {
                    if (searchText.length() >= 3) {
                        loader.setVisibility(View.VISIBLE);
                        SearchFollowerlist(searchText);
                    } else {
                        if (searchText.length() == 0) {
                            pageNumber = 1;
                            loader.setVisibility(View.VISIBLE);


                            GetFollowerlist(String.valueOf(pageNumber));
                        }
                    }
                }
            }

        });
        // onScroll keeps the grid's window positions in fields, and onScrollStateChanged reads
        // them to page when scrolling stops with the last row in view.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

                // load the next page once the end of the grid is reached
                if (getFirstVisibleItem(RecordNowActivity.this) + getVisibleItemCount(RecordNowActivity.this)
                        == getTotalItemCount(RecordNowActivity.this) && i == SCROLL_STATE_IDLE) {
                    // Another page is loaded only when at least 20 followers are held, so a short
                    // first page never pages. For example, first visible 8 plus 12 visible equals
                    // 20 total while idle, so page 2 is requested.
                    if (followerList != null && followerList.size() >= 20) {
                        pageNumber++;
                        GetFollowerlist(String.valueOf(pageNumber));
                    }
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int visibleItemCount, int totalItemCount) {
                setFirstVisibleItem(RecordNowActivity.this,i);
                setVisibleItemCount(RecordNowActivity.this,visibleItemCount);
                setTotalItemCount(RecordNowActivity.this,totalItemCount);
            }


        });
        atInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowInfoPopupWindow(atInfoText, getResources().getString(R.string.at_info_vnote_txt));
            }
        });
        btn_voice_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty list in either field counts as a selection here, but only
                // selectedFollowerIds is joined below.
                if ((selectedFollowerIds.size() == 0) && (followerIds.size() == 0)) {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT).show();
                } else {
                    setChnagefollow(RecordNowActivity.this,false);
                    followerIdsCsv = "";
                    // Passing the ids through a HashSet drops duplicates, such as an id ticked
                    // both directly and through a circle, and it also loses the order in which ids
                    // were ticked.
                    HashSet listWithoutDuplicates = new HashSet<>(selectedFollowerIds);
                    selectedFollowerIds.clear();
                    selectedFollowerIds.addAll(listWithoutDuplicates);

                    listWithoutDuplicates.clear();

                    for (int i = 0; i < selectedFollowerIds.size(); i++) {
                        if (i == selectedFollowerIds.size() - 1) {
                            followerIdsCsv += selectedFollowerIds.get(i);
                        } else {
                            followerIdsCsv += selectedFollowerIds.get(i) + ",";
                        }

                    }


                    // The joined ids go to the server as followers_list. The reply fills
                    // circleSelection and opens dialog_circle_confirm.
                    get_selefollower_details();

                }
            }
        });

        iv__voce_note_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followerDialog.dismiss();
                completeLayout.setVisibility(View.VISIBLE);
            }
        });

        // Frequent-followers tab: offset "0" with empty text loads the whole list behind the
        // loader dialog.
        tv_myListtab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleInfoIcon.setVisibility(View.GONE);
                activeTab = 0;
                et_search_voice_note.setVisibility(View.VISIBLE);
                tv_myListtab.setBackgroundColor(Color.TRANSPARENT);

                tv_circle_tab.setBackgroundColor(getResources().getColor(R.color.white));
                tv_search_tab.setBackgroundColor(getResources().getColor(R.color.white));

                iv_frequent_arrow.setVisibility(View.VISIBLE);
                iv_circle_arrow.setVisibility(View.INVISIBLE);
                iv_search_arrow.setVisibility(View.INVISIBLE);
                get_my_frequent_followers("0", "");
            }
        });
        // Circle tab: circles are fetched from the server each time this tab is chosen, and the
        // circle info icon is shown only on this tab.
        tv_circle_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleInfoIcon.setVisibility(View.VISIBLE);
                activeTab = 1;
                et_search_voice_note.setVisibility(View.VISIBLE);
                tv_myListtab.setBackgroundColor(getResources().getColor(R.color.white));
                tv_circle_tab.setBackgroundColor(Color.TRANSPARENT);
                tv_search_tab.setBackgroundColor(getResources().getColor(R.color.white));

                iv_frequent_arrow.setVisibility(View.INVISIBLE);
                iv_circle_arrow.setVisibility(View.VISIBLE);
                iv_search_arrow.setVisibility(View.INVISIBLE);

                get_my_circle_list();

            }
        });
        // Search tab: paging restarts at page 1, and the loader dialog stays up until the reply
        // arrives.
        tv_search_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleInfoIcon.setVisibility(View.GONE);
                activeTab = 2;
                et_search_voice_note.setVisibility(View.VISIBLE);
                tv_myListtab.setBackgroundColor(getResources().getColor(R.color.white));
                tv_circle_tab.setBackgroundColor(getResources().getColor(R.color.white));
                tv_search_tab.setBackgroundColor(Color.TRANSPARENT);

                iv_frequent_arrow.setVisibility(View.INVISIBLE);
                iv_circle_arrow.setVisibility(View.INVISIBLE);
                iv_search_arrow.setVisibility(View.VISIBLE);
                pageNumber = 1;
                 OpenLoader(RecordNowActivity.this);
                GetFollowerlist(String.valueOf(pageNumber));
            }
        });

        // On opening, the grid shows whatever followerList already holds, such as the page-1
        // result whose reply opened this dialog.
        if((followerList != null) && (followerList.size()> 0))
        gridView.setAdapter(new MyGvAdapter());
        else
        gridView.setAdapter(null);
        followerDialog.show();

    }


    /**
     * Confirms deleting the take. Yes clears the saved path and the save/discard and new-story
     * flags, deletes the file, and returns the screen to its ready state with all time labels at
     * 00.
     */
    private void openDiscardDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_warning);
        Button btn_warning_yes =  dialog.findViewById(R.id.btn_warning_yes);
        Button btn_warning_no =  dialog.findViewById(R.id.btn_warning_no);
        ImageView iv_warning_close = (ImageView) dialog.findViewById(R.id.iv_warning_close);
        TextView act_warning_text =  dialog.findViewById(R.id.tv_warning_text);
        ImageView dl_img =  dialog.findViewById(R.id.dl_img);
        dl_img.setImageDrawable(getResources().getDrawable(R.drawable.delete_sady));
        act_warning_text.setText(getResources().getString(R.string.discardwarn));

        dialog.setCancelable(false);
        btn_warning_yes.setText("yes");
        btn_warning_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AppPreferences.getInstance().save_Fromnewstory_rec(false);
                AppPreferences.getInstance().Setsavediscard_enable(false);
                discardFile(AppData.filePath);
                AppPreferences.getInstance().save_filepath("");
                Toast.makeText(RecordNowActivity.this,getResources().getString(R.string.filediscard),Toast.LENGTH_SHORT).show();
                completeLayout.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
                backIcon.setVisibility(View.VISIBLE);
                AppData.recActivity="open";
                titleText.setText("00");
                minuteText.setText("00");
                hundredthsText.setText("00");

            }
        });
        btn_warning_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        iv_warning_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();

    }
    /**
     * Reuses genreDialog, created in findView, and sets a fresh content view on each call. Both
     * action buttons are hidden, so only the close icon or a touch outside closes it;
     * setCancelable(true) allows the latter. The message text comes from the layout.
     */
    private void openWarningDialog() {

        genreDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        genreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        genreDialog.setContentView(R.layout.dialog_warning);
        Button btn_warning_yes =  genreDialog.findViewById(R.id.btn_warning_yes);
        Button btn_warning_no =  genreDialog.findViewById(R.id.btn_warning_no);
        ImageView iv_warning_close = (ImageView) genreDialog.findViewById(R.id.iv_warning_close);
        btn_warning_no.setVisibility(View.GONE);
        btn_warning_yes.setVisibility(View.GONE);

        genreDialog.setCancelable(true);
        btn_warning_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genreDialog.dismiss();

            }
        });
        btn_warning_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                genreDialog.dismiss();

            }
        });
        iv_warning_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genreDialog.dismiss();

            }
        });


        genreDialog.show();
    }
    /**
     * Shown from onCreate when AppData.playerFlag is "true". Its only visible button clears the
     * section, publish and re-record flags and closes the screen. The other listeners are attached
     * to views hidden here.
     */
    private void openWarningForPlayer() {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_warning);
        Button btn_warning_yes =  dialog.findViewById(R.id.btn_warning_yes);
        Button btn_warning_no =  dialog.findViewById(R.id.btn_warning_no);
        TextView warningText = (TextView) dialog.findViewById(R.id.tv_warning_text);
        ImageView iv_warning_close = (ImageView) dialog.findViewById(R.id.iv_warning_close);
        warningText.setText(getResources().getString(R.string.playerwarning));
        btn_warning_no.setVisibility(View.GONE);
        iv_warning_close.setVisibility(View.GONE);

        dialog.setCancelable(false);
        btn_warning_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPreferences.getInstance().savesecflag(false);
                AppPreferences.getInstance().save_Frompub(false);
                AppPreferences.getInstance().saverecreordflag(false);

                finish();
                dialog.dismiss();
            }
        });
        btn_warning_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        iv_warning_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                dialog.dismiss();

            }
        });


        dialog.show();
    }
    /**
     * Pads to two digits: 0 gives "00", 7 gives "07", 42 gives "42". Any value whose integer
     * division by 10 is 0 gets the prefix, so -3 becomes "0-3".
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
     * Shows a full-screen wait dialog that cannot be cancelled. Each call creates a new dialog and
     * replaces loaderDialog, so closeLoader only reaches the one opened last. progressText comes
     * from this dialog, which is why the upload tasks open it in onPreExecute, before any progress
     * update.
     */
    public void OpenLoader(Activity activity) {
        loaderDialog = new Dialog(activity);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        loaderDialog.getWindow().setLayout(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
        loaderProgress = (ProgressBar) loaderDialog.findViewById(R.id.avi);
        TextView act_loader_text = (TextView) loaderDialog.findViewById(R.id.avi_text);
        progressText = (TextView) loaderDialog.findViewById(R.id.avi_text_percentage);
        act_loader_text.setText(getResources().getString(R.string.pleasewait));
        loaderDialog.setCancelable(false);
        loaderProgress.setVisibility(View.VISIBLE);
        loaderDialog.show();


    }
    /**
     * Each row inflates permission_list_row afresh and shows one line from pendingFiles.
     */
    public class MyPermission extends BaseAdapter {
        @Override
        public int getCount() {
            return pendingFiles.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;
            LayoutInflater inflatter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflatter.inflate(R.layout.permission_list_row, null);

            TextView title = rowView.findViewById(R.id.tit);

            title.setText((CharSequence) pendingFiles.get(position));

            return rowView;


        }
    }
    /**
     * Set by the stop icon so that the next pause skips its own toast. amrPauseRecording clears
     * it.
     */
    public boolean followerFlag = false;
    /**
     * Digit shown by both pre-record countdowns, starting at 3. Each tick lowers it, and each
     * countdown's onFinish sets it back to 3.
     */
    public int columnCount = 3;
    public LinearLayout batteryLayout;
    public TextView batteryLevelText;
    public LinearLayout controlsLayout2;
    public TextView airplaneStatus;
    /**
     * Ringer mode saved below Android N before silencing. amrStopRecording restores it only when
     * it was normal.
     */
    public int savedRingerMode;
    public TextView amplitudeText3;
    public TextView amplitudeText2;
    public TextView amplitudeText1;
    public Dialog permissionDialog;
    public ImageView cancelIcon;

    public static String[] getRecordstorage() {
        return RECORD_STORAGE;
    }

    public static String getTAG() {
        return TAG;
    }


    /**
     * Formats milliseconds as m:ss, or as h:m:ss from one hour up; only the seconds are
     * zero-padded. For example, 3,725,000 ms is 1 h with 125,000 ms left, so 2 min and 5 s, shown
     * as "1:2:05". 65,000 ms gives "1:05". seekUpdation parses this format back.
     */
    public String milliSecondsToTimer(long timeinms) {
        String timerString = "";
        String secondString;

        int hours = (int) (timeinms / (1000 * 60 * 60));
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
     * Called when the code-1111 request is not fully granted. Agree repeats
     * runTimePermissionCheck. Disagree sends the app to the home screen without finishing this
     * activity.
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

                minimizeApp();
            }
        });

    }

    /**
     * Registers a receiver for battery changes that drives the percentage label, the bar and its
     * colour band. The battery intent is sticky, so registering delivers the current level at
     * once. The receiver stays registered until onStop.
     */
    private void batteryLevel() {
        try {
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    int batteryPercent = -1;
                    // Level is scaled to a percentage: level 45 on scale 50 gives 90. Missing
                    // extras leave -1, which shows as "-1%", and setProgressColor keeps the old
                    // tint for it.
                    if (level >= 0 && scale > 0) {
                        batteryPercent = (level * 100) / scale;
                    }

                    batteryLevelText.setText(batteryPercent + "%");
                    batteryProgress.setProgress(batteryPercent);
                    setProgressColor(batteryPercent);
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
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
     * Builds a new recorder and output file, then starts capture and the tick timer. On Android N
     * and up, silencing the ringer needs Do Not Disturb access, so that path goes through
     * requestDoNotDisturbPermissionOrSetDoNotDisturbApi23AndUp. That method may leave for the
     * settings screen and start recording on return.
     */
    private void amrStartRecording() {
        try {
            setupRecorder();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

                // Save the ringer mode
                savedRingerMode = audioManager.getRingerMode();

                // Turn off the ringer
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.recstart), Toast.LENGTH_SHORT).show();
                recorder.startRecording();
                startTimer();

                // For an existing story, the story id, language, title and, when a section list
                // exists, the section id are stored in preferences. The upload tasks read them
                // from there.
                if (!AppPreferences.getInstance().get_Fromnew()) {
                    try {
                        AppPreferences.getInstance().save_storiid(storyModel.getStory_id());
                        AppPreferences.getInstance().savelangcode(storyModel.getLang_code());
                        AppPreferences.getInstance().savestorytitle(storyModel.getStory_title());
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
     * Shows a countdown before recording starts. At the end the pause button becomes visible,
     * which marks the recording state, the stop icon is enabled, and capture begins.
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
                amrStartRecording();
            }
        }.start();
    }

    /**
     * Same countdown before resuming. The stop icon stays disabled from here until onFinish
     * enables it.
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
                amrResumeRecording();

            }
        }.start();
    }

    /**
     * Mirrors the microphone permission on the switch before attaching the listener, so this first
     * setChecked does not trigger a request. Any later toggle, on or off, runs
     * locationAndContactsTask, which requests the permission when it is missing.
     */
    private void checkPermissionSwitch() {
        if (hasRecordAndStoragePermissions()) {
            recordSwitch.setChecked(true);
        } else {
            recordSwitch.setChecked(false);

        }


        recordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                locationAndContactsTask();

            }
        });
    }

    /**
     * Pauses capture and the tick timer without touching the elapsed fields, so a resume continues
     * from the same time. followerFlag suppresses the pause toast once, when the stop icon caused
     * the pause and showed its own message. The pause button ends INVISIBLE, which the back
     * handlers read as paused.
     */
    private void amrPauseRecording() {
        if (!followerFlag)
            Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.recpaused), Toast.LENGTH_SHORT).show();
        else
            followerFlag = false;

        recorder.pauseRecording();
        pauseButton.setVisibility(View.INVISIBLE);

        pauseButton.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Reset the amplitude bars (no amplitude)
                animateVoice(0);
            }
        }, 100);
        countDownTimer.cancel();
    }


    /**
     * Restarts the same CountDownTimer. The seconds, minutes and hours fields still hold the
     * paused time, so the labels continue from there.
     */
    private void amrResumeRecording() {
        Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.recresumed), Toast.LENGTH_SHORT).show();
        recorder.resumeRecording();
        countDownTimer.start();
    }


    /**
     * Stops capture and the timer, clears the meter, disables the stop icon and hides pause. Then,
     * unless isPlaying marks a restart, Android 10 and up shows the finished panel directly, while
     * older versions start RecordProcessingService and show the processing message.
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

        backIcon.post(new Runnable() {
            @Override
            public void run() {

                // Reset the amplitude bars (no amplitude)
                animateVoice(0);
            }
        });


        circleArrowIcon.setEnabled(false);
        pauseButton.setVisibility(View.GONE);

        // Reads savedRingerMode below Android N and previousRingerMode from N up, matching where
        // the start path stored it. Only a saved normal mode is restored; any other mode leaves
        // the ringer as the start path set it.
        try {
            // Restore the previous ringer mode
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? savedRingerMode : previousRingerMode) == AudioManager.RINGER_MODE_NORMAL) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // isPlaying true means the stop was a restart, so no finished or processing state is
        // shown.
        if (!isPlaying) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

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
            // The restart marker applies to one stop only and is cleared here.
            isPlaying = false;
        }

    }

    private void animateVoice(float maxpeaker) {

        // Maps a chunk's peak amplitude to the bars in steps of 10. Above 1 and below 10 lights
        // bar 0, above 10 and below 20 lights bars 0 and 1, and so on up to all ten for values
        // above 90 and below 100. For example, 34.5 lights bars 0 to 3. Exactly 0 clears every
        // bar. Values matching no band leave the bars as they were: those between 0 and 1, those
        // on a boundary such as 20, and those of 100 or more.
        if (maxpeaker == 0f) {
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
     * These static helpers forward to private methods, so callers holding only an activity
     * reference can reach them.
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

    /**
     * Highlights the auto-stream icon (menu type 3) without navigating.
     */
    public static void selectAutoStreamMenu(RecordNowActivity activity) {
        activity.selectedMenu(3);
    }

    /**
     * The first argument is sent as the notification's message field, and the JSON object as its
     * data field.
     */
    public static void sendpushdata(RecordNowActivity activity, String listener, JSONObject jsonObject) {
        activity.sendpush(listener, jsonObject);
    }


    public static void invokeProgressColor(RecordNowActivity activity, int level) {
        activity.setProgressColor(level);
    }

    public static void invokecancelTimer(RecordNowActivity activity) {
        activity.stopTimer();
    }
    public ImageView backImage;
    public ImageView loungeIcon;
    public ImageView filterIcon;
    public TextView amplitudeText5;
    public TextView amplitudeText6;
    public TextView amplitudeText7;
    public TextView amplitudeText8;
    public TextView amplitudeText9;
    public TextView amplitudeText10;
    public BroadcastReceiver airplaneModeReceiver;
    public Button primaryButton;
    public Button button;
    public IntentFilter airplaneModeFilter;
    public int hoursElapsed = 0;
    public int maxDuration = 0;
    public ImageView autoStreamIcon;
    public String voiceNoteName = "";
    public final ArrayList addedFollowerIds = new ArrayList<>();
    public ImageView voiceNoteInfoIcon;

    private void clickListener() {

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving is refused while a finished take is neither saved nor discarded, and
                // while recording or paused, that is, while the pause button is visible or
                // invisible.
                if (completeLayout.getVisibility() == View.VISIBLE) {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.recsaveanddiscard), Toast.LENGTH_SHORT).show();
                } else if (pauseButton.getVisibility() == View.VISIBLE || pauseButton.getVisibility() == View.INVISIBLE) {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.recordunderprocess), Toast.LENGTH_SHORT).show();
                } else {
                    // The flags are cleared only when no processing job is pending; otherwise they
                    // remain in preferences after finish().
                    if (!AppPreferences.getInstance().GetProcessing_enable()) {
                        AppPreferences.getInstance().savesecflag(false);
                        AppPreferences.getInstance().save_Frompub(false);
                        AppPreferences.getInstance().saverecreordflag(false);
                        AppPreferences.getInstance().savevoicenoteflag(false);
                        AppPreferences.getInstance().savereply_voicenoteflag(false);
                        AppPreferences.getInstance().save_senderId("");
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
                    // Without the microphone permission the countdown does not start.
                    // EasyPermissions asks with code 114, and the @AfterPermissionGranted method
                    // only sets the switch, so the user must tap again to record.
                    if (hasRecordAndStoragePermissions()) {
                        recordSwitch.setChecked(true);
                        changeBackgroundAndOpenTimer();


                    } else {
                        EasyPermissions.requestPermissions(RecordNowActivity.this,
                                getApplicationContext().getString(R.string.rationale_record_storage),
                                114, getRecordstorage());

                    }


                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the finished panel is up, the resume button does nothing.
                if (completeLayout.getVisibility() == View.VISIBLE) {

                } else {
                    backButton.setVisibility(View.GONE);
                    changeBackgroundAndOpenTimerResume();
                }
            }
        });
        // Shows the resume button in place of pause before pausing. amrPauseRecording then leaves
        // pause INVISIBLE.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                amrPauseRecording();
            }
        });
        // Goes to the main screen and closes this one.
        controlsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RecordNowActivity.this, MainActivity.class));
                finish();
            }
        });
        circleArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stop icon first pauses, with followerFlag set so amrPauseRecording skips its
                // toast, and then asks whether to process or restart the take.
                pauseButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                followerFlag = true;
                Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.record_stop), Toast.LENGTH_SHORT).show();
                amrPauseRecording();
                callopenstopRestartDialog(RecordNowActivity.this);
            }
        });
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filePath;
                try {
                    batteryLayout.setVisibility(View.GONE);
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.recplay), Toast.LENGTH_SHORT).show();
                    // A path saved in preferences takes priority over AppData.filePath, the same
                    // rule that getDuration and every upload use.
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
                // Saving needs airplane mode off (the label reads "ON" while it is on) and a
                // network connection.
                if (airplaneStatus.getText().toString().equals("ON")) {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.turnoffalert_forflightmode), Toast.LENGTH_LONG).show();
                } else {
                    if (NetworkUtility.checkConnectivity(RecordNowActivity.this)) {
                        // The recording controls are reset before the upload choice, so the screen
                        // looks ready for a new take while the upload runs.
                        completeLayout.setVisibility(View.GONE);
                        pauseButton.setVisibility(View.GONE);
                        backButton.setVisibility(View.GONE);
                        backIcon.setVisibility(View.VISIBLE);
                        // Story takes: any playback is stopped first. The section flag then picks
                        // an added section, the re-record flag asks before replacing a section,
                        // and otherwise a new draft story is created.
                        if (primaryButton.getText().toString().equals("Transfer") && !AppPreferences.getInstance().getvoicenoteflag()) {
                            if (playerLayout.getVisibility() == View.VISIBLE) {
                                if (mediaPlayer != null) {
                                    mediaPlayer.stop();
                                    playerLayout.setVisibility(View.GONE);
                                }


                            }

                            if (AppPreferences.getInstance().getsecflag()) {
                                Addsectionfile();
                            } else if (AppPreferences.getInstance().getrecreordflag()) {
                                openAppupdateDialog();
                            } else {
                                Transferrecording();
                            }
                        } else {
                            if (primaryButton.getText().toString().equals("Transfer") && AppPreferences.getInstance().getvoicenoteflag()) {


                                // A new voice note starts from empty selections and offers save or
                                // send. A reply or a modification already knows its receivers and
                                // uploads at once.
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

                                    new SendVoiceNote().execute(new Void[0]);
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
                openDiscardDialog();
            }
        });
        // Opens the lounge screen with AppData.story set to "New" and the lounge flag set. This
        // screen is not finished and stays underneath.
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

        // Only highlights the auto-stream icon; no navigation happens here.
        controlsLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAutoStreamMenu(RecordNowActivity.this);
            }
        });
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callopenwarningDialog(RecordNowActivity.this);


            }


        });

    }

    /**
     * Static accessors let the scroll listener in the send dialog read and write these private
     * position fields.
     */
    public static int getFirstVisibleItem(RecordNowActivity recordNowActivity) {

        return recordNowActivity.firstVisibleItem;
    }

    /**
     * All three controls are hidden, so the message closes only by back or by a touch outside. The
     * listeners stay attached to the hidden views.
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
     * Deletes the file, then tries the canonical path if the file still exists. All exceptions are
     * logged and swallowed, so a missing or empty path has no visible effect.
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

    /**
     * Binds the views and builds the meter list. Several views get two field names, for example
     * tvHours and titleText, and other methods write the same label through either name.
     */
    private void findView() {
        AppData.recActivity = "open";
        elapsedText =  findViewById(R.id.tv_story_title);
        // The title comes from the story list at AppData.pos when re-recording or adding a
        // section, otherwise from the saved title. In the first case AppData.pos must parse as an
        // int that indexes dName1.
        elapsedText.setText(AppData.recreordflag || AppData.secflag ? AppData.dName1.get(Integer.parseInt(AppData.pos)).getStory_title() : AppPreferences.getInstance().getstorytitle());

        // Voice notes replace the title with the voice-note label and show an info icon.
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
        tvHours = titleText =  findViewById(R.id.tv_record_hour);
        tvMinutes = minuteText =  findViewById(R.id.tv_record_minute);
        tvSeconds = hundredthsText =  findViewById(R.id.tv_record_second);
        primaryButton =  findViewById(R.id.btn_record_save);
        button = findViewById(R.id.btn_record_discard);
        contentLayout =  findViewById(R.id.ll_lounge);
        controlsLayout2 = findViewById(R.id.ll_voice_note);
        doneLayout = findViewById(R.id.ll_flite_mode);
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

        // Order matters: animateVoice lights bars by index, so tv1 lights first and tv10 last.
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

        // genreDialog is kept for openWarningDialog. followerDialog is replaced each time the send
        // dialog opens.
        genreDialog = new Dialog(this);
        genreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        followerDialog = new Dialog(this);
        followerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        batteryProgress = progressBar = findViewById(R.id.pbar);
        batteryLevelText =  findViewById(R.id.tv_battery_level);

        batteryLayout = findViewById(R.id.baterylay);
        processingLayout =  findViewById(R.id.processmessage);
        ivLibrary = cancelIcon =  findViewById(R.id.img_library);
        ivLounge = loungeIcon =   findViewById(R.id.img_lounge);
        ivFilter = filterIcon =   findViewById(R.id.img_filter_bottom);
        ImageView myAreaIcon =   findViewById(R.id.img_my_area);
        ivAutoStream = autoStreamIcon =   findViewById(R.id.img_auto_stream);

    }


    // airplane mode on off
    private void fliteMode() {
        // Keeps the airplane label current while the receiver is registered. onResume reads the
        // same setting directly, and onStop unregisters the receiver.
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
     * Reads the take's length from the file chosen by the usual rule and stores it as hours,
     * minutes and seconds. For example, 3,725,400 ms becomes 3725 s, that is 1 h, 2 min and 5 s,
     * and the method returns "3725". When no path is set or reading fails, the exception is
     * logged, "0" is returned and the three fields keep their old values.
     */
    private String getDuration() {
        int seconds = 0;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            String filePath;
            if (AppPreferences.getInstance().get_filepath().equals("")) {
                if (!AppData.filePath.equals("")) {
                    filePath = AppData.filePath;
                    mediaMetadataRetriever.setDataSource(filePath);
                }

            } else {
                filePath = AppPreferences.getInstance().get_filepath();
                mediaMetadataRetriever.setDataSource(filePath);
            }

            seconds = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;//duration is in millisecond
            durationHours = seconds / 3600;
            durationMinutes = (seconds % 3600) / 60;
            durationSeconds = seconds % 60;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released on every path, including after a failed read.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return String.valueOf(seconds);
    }


    /**
     * Every rate that gets a positive minimum buffer size overwrites the result, so the method
     * returns the highest supported rate in the list, for example 48000 when all are accepted, and
     * 0 when none is.
     */
    private int getMinSupportedSampleRate() {
        final int[] validSampleRates = new int[]{8000, 11025, 16000, 22050, 32000,
                37800, 44056, 44100, 47250, 48000};

        int supportedSamplerate = 0;
        for (int sps : validSampleRates) {
            int bufferSize = AudioRecord.getMinBufferSize(sps, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);

            if (bufferSize != AudioRecord.ERROR_BAD_VALUE && bufferSize != AudioRecord.ERROR) {

                if (bufferSize > 0) {
                    supportedSamplerate = sps;
                }
            }
        }
        return supportedSamplerate;
    }


    /**
     * Last step of saving a voice note: a trimmed, non-empty name is stored in voiceNoteName and
     * the upload starts. The cross returns to the genre picker, and the chosen genre is kept.
     */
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
                dialog.dismiss();
                genreDialogShow();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only names are refused with a toast, and the popup stays open.
                if (vname.getText().toString().trim().isEmpty()) {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.addvnote_txt), Toast.LENGTH_SHORT).show();
                } else {
                    voiceNoteName = vname.getText().toString().trim();
                    dialog.dismiss();
                    new SendVoiceNote().execute(new Void[0]);
                }
            }
        });
        dialog.show();
    }


    public static void setFirstVisibleItem(RecordNowActivity recordNowActivity, int firstVisibleItem) {
        recordNowActivity.firstVisibleItem = firstVisibleItem;
    }

    /**
     * Checks only the microphone permission listed in RECORD_STORAGE.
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

    public int countdownValue = 3;
    public ImageView ivRecord;
    public ImageView ivStop;
    public TextView tvHours;
    public TextView tvMinutes;
    public TextView tvSeconds;
    public TextView tvTitle;
    public TextView tvSubtitle;
    public TextView tvInfo;
    public CheckBox cbOld;
    public ImageView ivBack;
    public ProgressBar progressBar;
    public Button btnSave;
    public Button btnOk;
    public LinearLayout llRecord;
    public LinearLayout llPause;
    public LinearLayout llResume;
    public LinearLayout llStop;
    public LinearLayout llSave;
    public LinearLayout llTimer;
    public LinearLayout llPlayer;
    public SeekBar sbPlayer;
    public Integer currentPosition;
    public Integer totalDuration;
    public TextView tvLeftTime;
    public TextView tvCurrentTime;
    public TextView tvStopPlayback;
    public TextView tvStoryName;
    public TextView tvStorySpeaker;
    public ImageView ivPausePlayback;
    public ImageView ivResumePlayback;
    public ImageView ivPlayNext;
    public ImageView ivPlayPrev;
    public ImageView ivLibrary;
    public ImageView ivLounge;
    public ImageView ivFilter;
    public ImageView ivAutoStream;
    /**
     * Filled alongside followerList by GetFollowerlist and replaced with a new list on page 1.
     */
    public ArrayList<Getfollowermodel> followerListCopy = new ArrayList<>();
    public Dialog recipientsDialog;
    public GridView gvRecipients;
    public ProgressBar followerProgress;
    /**
     * Ringer mode saved on Android M and up before silencing. amrStopRecording reads it from
     * Android N up.
     */
    public int previousRingerMode;

    /**
     * Microphone source for the recorder: 16-bit mono PCM at the rate chosen by
     * getMinSupportedSampleRate.
     */
    private PullableSource mic(){
        return new PullableSource.Default(
                new AudioRecordConfig.Default(
                        MediaRecorder.AudioSource.MIC,AudioFormat.ENCODING_PCM_16BIT,
                        AudioFormat.CHANNEL_IN_MONO,getMinSupportedSampleRate()
                )
        );
    }



    /**
     * Binds the playback bar and hides the next, previous, total-time and speaker views. It wires
     * stop, pause, resume and seeking. The seek bar's range is in milliseconds, set from the
     * duration in callPlayer.
     */
    private void playerFindView(){
        seekBar = sbPlayer = (SeekBar) findViewById(R.id.sb_player);
        totalTimeText = tvLeftTime = (TextView) findViewById(R.id.ltime);
        currentTimeText = tvCurrentTime = (TextView) findViewById(R.id.ctime);
        pauseButton2 = ivPausePlayback = (ImageView) findViewById(R.id.iv_pause_playback);
        nextIcon = ivResumePlayback = (ImageView) findViewById(R.id.iv_resume_playback);
        playerLayout = llPlayer = (LinearLayout) findViewById(R.id.ll_player);
        tvStopPlayback = (TextView) findViewById(R.id.tv_stop_playback);
        captionLabel = tvStoryName = (TextView) findViewById(R.id.tv_story_name);
        tvStorySpeaker = (TextView) findViewById(R.id.tv_story_speaker);
        LinearLayout lltotal = (LinearLayout) findViewById(R.id.ll_player_totaltime);
        lltotal.setVisibility(View.GONE);
        ivPlayNext = (ImageView) findViewById(R.id.iv_play_next);
        ivPlayPrev = (ImageView) findViewById(R.id.iv_play_prev);
        ivPlayNext.setVisibility(View.GONE);
        ivPlayPrev.setVisibility(View.GONE);
        tvStorySpeaker.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("");
        progressDialog.setMessage(this.getResources().getString(R.string.loadingstorymsg));
        progressDialog.setCanceledOnTouchOutside(false);
        tvStopPlayback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayback();
            }
        });
        ivPausePlayback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pausePlayback();
            }
        });
        ivResumePlayback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Resume();
            }
        });
        sbPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            // Dragging pauses playback and stores the position. Releasing seeks to the thumb and
            // plays again.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    currentPosition = mediaPlayer.getCurrentPosition();
                    totalDuration = mediaPlayer.getDuration();
                    mediaPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                mediaPlayer.seekTo(progress);
                sbPlayer.setProgress(progress);
                mediaPlayer.start();

            }
        });

    }

    /**
     * Has two modes, and below Android M it returns at once without recording. With "req", from
     * amrStartRecording, missing notification policy access opens the settings screen with request
     * code 1 and nothing is recorded yet; with access, it saves and silences the ringer and
     * starts. With "again", from onActivityResult, it tries to silence the ringer, ignoring
     * failure, and starts recording either way; only the toast reports whether access was granted.
     */
    private void requestDoNotDisturbPermissionOrSetDoNotDisturbApi23AndUp(String act){
        // if running less than Marshmallow, the DND permission cannot be checked or granted
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        NotificationManager n = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if(act.equalsIgnoreCase("req")){
            if (!n.isNotificationPolicyAccessGranted()) {
                // If the DND is not granted, then to request read notification policy access,
                // we need to take user to Settings to grant this.
                Intent i = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivityForResult(i,1);
            }else{
                AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                // previousRingerMode is read back by amrStopRecording to restore a normal ringer.
                previousRingerMode = am.getRingerMode();
                am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    Toast.makeText(this, this.getResources().getString(R.string.recstart), Toast.LENGTH_SHORT).show();
                    recorder.startRecording();
                    startTimer();
                    // Same story and section bookkeeping as in amrStartRecording.
                    if(AppPreferences.getInstance().get_Fromnew() == false){
                        try{
                            AppPreferences.getInstance().save_storiid(storyModel.getStory_id());
                            AppPreferences.getInstance().savelangcode(storyModel.getLang_code());
                            AppPreferences.getInstance().savestorytitle(storyModel.getStory_title());
                            if(sectionList != null){
                                AppPreferences.getInstance().savesectionid(sectionModel.getSection_id());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
            }
        }else{
            try{
                AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                previousRingerMode = am.getRingerMode();
                am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            }catch (Exception e){
                e.printStackTrace();
            }
            // This toast is the only place where the result of the settings visit shows; recording
            // starts below in both cases.
            if (n.isNotificationPolicyAccessGranted())
            {
                Toast.makeText(this, this.getResources().getString(R.string.recstart), Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(this, this.getResources().getString(R.string.dnd_permission_denied), Toast.LENGTH_LONG).show();
            }
            recorder.startRecording();
            startTimer();
            if(AppPreferences.getInstance().get_Fromnew() == false){
                try{
                    AppPreferences.getInstance().save_storiid(storyModel.getStory_id());
                    AppPreferences.getInstance().savelangcode(storyModel.getLang_code());
                    AppPreferences.getInstance().savestorytitle(storyModel.getStory_title());
                    if(sectionList != null){
                        AppPreferences.getInstance().savesectionid(sectionModel.getSection_id());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Tints the battery bar by band: 1 to 25 red, 26 to 50 orange, 51 to 75 blue, 76 to 100 green.
     * 0, negative values and values over 100 keep the previous tint.
     */
    private void setProgressColor(int pro_value){
        if(pro_value > 0  && pro_value <= 25) {
            progressBar.getProgressDrawable().setColorFilter(
                    ContextCompat.getColor(this,
                            android.R.color.holo_red_light),
                    PorterDuff.Mode.MULTIPLY);
        }
        if(pro_value > 25  && pro_value <= 50) {
            progressBar.getProgressDrawable().setColorFilter(
                    ContextCompat.getColor(this,
                            android.R.color.holo_orange_light),
                    PorterDuff.Mode.MULTIPLY);
        }
        if(pro_value > 50  && pro_value <= 75) {
            progressBar.getProgressDrawable().setColorFilter(
                    ContextCompat.getColor(this,
                            android.R.color.holo_blue_light),
                    PorterDuff.Mode.MULTIPLY);
        }
        if(pro_value > 75  && pro_value <= 100) {
            progressBar.getProgressDrawable().setColorFilter(
                    ContextCompat.getColor(this,
                            android.R.color.holo_green_light),
                    PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Creates a WAV recorder that pulls from the microphone and writes to a new file from file().
     * Each pulled chunk's peak amplitude updates the meter. A failure is only logged and leaves
     * recorder unchanged.
     */
    private void setupRecorder(){
        try {
            recorder = MKRecorder.wav(new PullTransport.Default(mic(), new PullTransport.OnAudioChunkPulledListener() {
                @Override
                public void onAudioChunkPulled(AudioChunk audioChunk) {
                    animateVoice((float) audioChunk.maxAmplitude());
                }
            }), file());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Counts up once per second on a timer set to Long.MAX_VALUE, so it only ends when cancelled.
     * Seconds roll into minutes at 60, and minutes into hours at 60. For example, at 0:04:59 the
     * next tick shows seconds 00 and minutes 05. Hours are never wrapped.
     */
    private void startTimer(){
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {

            @Override
            public void onTick(long leftTimeInMilliseconds) {
                seconds = seconds+1;
                if(seconds == 60){
                    tvSeconds.setText(String.format("%02d", 0));
                    seconds = 0;
                    minutes++;
                }else{
                    tvSeconds.setText(String.format("%02d", seconds));
                }
                if(minutes == 60){
                    tvMinutes.setText(String.format("%02d", 0));
                    minutes = 0;
                    hours++;
                }else{
                    tvMinutes.setText(String.format("%02d", minutes));
                }
                tvHours.setText(String.format("%02d", hours));

            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Besides cancelling, this zeroes the elapsed fields and the labels, so the next startTimer
     * begins at 00:00:00.
     */
    private void stopTimer(){
        countDownTimer.cancel();
        hours = 0;
        minutes = 0;
        seconds = 0;
        tvHours.setText("00");
        tvMinutes.setText("00");
        tvSeconds.setText("00");
    }

    /**
     * Reports the screen name "Uploading" to the app's tracker, ignoring failure, then uploads the
     * take as a new section of the stored story.
     */
    public void Addsectionfile(){
        try {
            justori.getInstance().trackScreenView("Uploading");
        }catch (Exception e){
            e.printStackTrace();
        }
        UploadsectionToServer task = new UploadsectionToServer();
        task.execute();
    }

    /**
     * Loads a page of followers for the send dialog. Page 1 replaces followerList and
     * followerListCopy, then rebinds the grid if the dialog held in recipientsDialog is showing,
     * and otherwise opens the send dialog. Later pages append and notify the adapter already on
     * gvRecipients.
     */
    public void GetFollowerlist(final String page) {
        // Page 1 clears latestSearchKey. If a search starts before the reply arrives, the key is
        // no longer empty and the reply is dropped, so it cannot replace search results.
        if (page.equals("1")) latestSearchKey = "";
        StringRequest stringRequest = new FollowerListRequest(NetworkUtility.user_followers_listing,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (followerProgress != null) {
                                followerProgress.setVisibility(View.GONE);
                            }
                            if (page.equals("1") && !"".equals(latestSearchKey)) return;
                            JSONObject jsonObject = new JSONObject(response);
                            String resp = jsonObject.getString("success");
                            // A blocked user is sent to login and stored preferences are cleared,
                            // whether success is "0" or "1".
                            if (jsonObject.getString("success").equals("0")) {
                                String blocked = jsonObject.getString("blocked");
                                if (blocked.equals("Y")) {
                                    AppData.blocked = true;
                                    Intent i = new Intent(RecordNowActivity.this, LoginActivity.class);
                                    startActivity(i);
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (resp.equals("1")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    Intent i = new Intent(RecordNowActivity.this, LoginActivity.class);
                                    startActivity(i);
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    // The page string must be numeric, since it is parsed in each
                                    // branch.
                                    if (Integer.parseInt(page) == 1) {
                                        followerList = new ArrayList<Getfollowermodel>();
                                        followerListCopy = new ArrayList<Getfollowermodel>();
                                    }
                                    JSONArray jsonArray = jsonObject.getJSONArray("followers_list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Getfollowermodel section = new Getfollowermodel();
                                        section.setFollowing_id(jsonArray.getJSONObject(i).getString("follower_id"));
                                        section.setBlocked(jsonArray.getJSONObject(i).getString("blocked"));
                                        section.setFollowing_email(jsonArray.getJSONObject(i).getString("follower_email"));
                                        section.setFollowing_name(jsonArray.getJSONObject(i).getString("follower_name"));
                                        section.setProfile_photo(jsonArray.getJSONObject(i).getString("profile_photo"));
                                        section.setProfile_photo_thumb(jsonArray.getJSONObject(i).getString("profile_photo_thumb"));
                                        section.setBackground_color_code(jsonArray.getJSONObject(i).getString("background_color_code"));
                                        section.setForeground_color_code(jsonArray.getJSONObject(i).getString("foreground_color_code"));
                                        section.setShort_name(jsonArray.getJSONObject(i).getString("short_name"));
                                        section.setPerson(jsonArray.getJSONObject(i).getString("person"));
                                        followerList.add(section);
                                        followerListCopy.add(section);
                                    }
                                    // Only page 1 decides between rebinding the grid and opening
                                    // the send dialog. Later pages rely on an adapter already set
                                    // on gvRecipients.
                                    if (Integer.parseInt(page) == 1) {
                                        if (recipientsDialog != null && recipientsDialog.isShowing() && gvRecipients != null) {
                                            if (recipientsDialog.isShowing()) {
                                                if (followerList != null) {
                                                    if (followerList.size() > 0) {
                                                        gvRecipients.setAdapter(new MyGvAdapter());
                                                    } else {
                                                        gvRecipients.setAdapter(null);
                                                    }
                                                } else {
                                                    gvRecipients.setAdapter(null);
                                                }
                                            }
                                        }else{
                                            RecordNowActivity.callopenvoicenoteSendDialog(RecordNowActivity.this);
                                        }
                                    } else {
                                        if (Integer.parseInt(page) > 1) {
                                            ((BaseAdapter) gvRecipients.getAdapter()).notifyDataSetChanged();
                                        }
                                    }
                                }
                            } else {
                                closeLoader();
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                            closeLoader();
                        }
                        // The loader is closed at the end of every path that reaches here,
                        // including after the catch.
                        closeLoader();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
                closeLoader();
            }
        }, page);
        RequestQueue requestQueue = RequestHelpers.queue(this);
        // Timeout comes from NetworkUtility.timeouttime, with Volley's default retry count and
        // backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * POST request whose only form field is the page number.
     */
    public class FollowerListRequest extends StringRequest{
        private String page;
        public FollowerListRequest(String method,Response.Listener<String> listener,
                                   Response.ErrorListener errorListener,
                                   String page){
            super(Method.POST,method,listener,errorListener);
            this.page = page;
        }
        @Override
        protected Map<String,String> getParams(){
            HashMap<String,String> data = new HashMap<String,String>();
            data.put("page",this.page);
            return data;
        }
    }

    /**
     * Highlights one bottom icon: 0 library, 1 filter, 2 lounge, 3 auto-stream. Other values
     * change nothing.
     */
    private void selectedMenu(int type){
        if(type == 0){
            ivLibrary.setImageResource(R.drawable.selected_library);
            ivLounge.setImageResource(R.drawable.lounge);
            ivFilter.setImageResource(R.drawable.filter);
            ivAutoStream.setImageResource(R.drawable.auto_stream);
        }
        if(type == 1){
            ivLibrary.setImageResource(R.drawable.library);
            ivLounge.setImageResource(R.drawable.lounge);
            ivFilter.setImageResource(R.drawable.selected_filter);
            ivAutoStream.setImageResource(R.drawable.auto_stream);
        }
        if(type == 2){
            ivLibrary.setImageResource(R.drawable.library);
            ivLounge.setImageResource(R.drawable.selected_launge);
            ivFilter.setImageResource(R.drawable.filter);
            ivAutoStream.setImageResource(R.drawable.auto_stream);
        }
        if(type == 3){
            ivLibrary.setImageResource(R.drawable.library);
            ivLounge.setImageResource(R.drawable.lounge);
            ivFilter.setImageResource(R.drawable.filter);
            ivAutoStream.setImageResource(R.drawable.selected_auto_stream);
        }
    }
    
    /**
     * Posts a notification request for the receivers of a sent voice note. The retry count is 0,
     * so a failed post is not repeated, and errors are ignored.
     */
    private void sendpush(String messgage,JSONObject member_arr){
        StringRequest stringRequest = new SendNotificationRequest(NetworkUtility.send_notification,
                new SendNotificationSuccessListener(), new SendNotificationErrorListener(),member_arr,messgage);
        RequestQueue requestQueue = RequestHelpers.queue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    
    public class SendNotificationErrorListener implements Response.ErrorListener{

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }
    
    /**
     * Success "1" shows "Done"; anything else shows the server's message.
     */
    public class SendNotificationSuccessListener implements Response.Listener<String>{
        @Override
        public void onResponse(String response) {
            try{
                JSONObject jsonObject = new JSONObject(response);
                if(jsonObject.getString("success").equals("1")){
                    Config.displayToast("Done",RecordNowActivity.this);
                }else{
                    Toast.makeText(RecordNowActivity.this,jsonObject.getString("message"),Toast.LENGTH_LONG).show();
                }

            }catch (Exception e){
                e.printStackTrace();
                closeLoader();
            }
        }
    }

    /**
     * Form fields are type "confirmation", the message as given, and data as the JSON object's
     * text.
     */
    public class SendNotificationRequest extends StringRequest{
        private JSONObject user;
        private String message;
        public SendNotificationRequest(String method,Response.Listener<String> listener,
                                       Response.ErrorListener errorListener,
                                       JSONObject user,String message){
            super(Method.POST,method,listener,errorListener);
            this.user = user;
            this.message = message;
        }
        @Override
        protected Map<String,String> getParams(){
            HashMap<String,String> data = new HashMap<String,String>();
            data.put("type","confirmation");
            data.put("message",this.message);
            data.put("data",this.user.toString());
            return data;
        }
    }
    /**
     * Index of the current story in storyList, parsed from AppData.pos in onCreate.
     */
    public int pendingCount;
    /**
     * One-element section list built by createJson.
     */
    public JSONArray sectionsJson;
    public ImageView resumeButton;
    public TextView currentTime;
    public LinearLayout verticalLayout;
    public ImageView pauseButton2;
    public int vectorProgress = 0;

    /**
     * Loads all genres into fresh allGenres and filteredGenres lists, then opens the picker.
     * Blocked users go to login, as in the other requests.
     */
    public void GetGenrelist() {
        OpenLoader(RecordNowActivity.this);
        StringRequest postRequest = new StringRequest(Request.Method.POST, NetworkUtility.genre_list, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        startActivity(new Intent(RecordNowActivity.this, LoginActivity.class));
                        RecordNowActivity.this.finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    // A reply with success "1" and blocked "Y" does the same.
                    if (success.equals("1")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(RecordNowActivity.this, LoginActivity.class));
                            RecordNowActivity.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            // New list objects are made, so an adapter built earlier keeps the old
                            // lists until genreDialogShow makes a new one.
                            filteredGenres = new ArrayList<>();
                            allGenres = new ArrayList<>();

                            JSONArray genre_list = jsonObject.getJSONArray("genre_list");

                            for (int i = 0; i < genre_list.length(); i++) {

                                Getgenremodel getgenremodel = new Getgenremodel();
                                String genre_id = genre_list.getJSONObject(i).getString("genre_id");
                                String genre_name = genre_list.getJSONObject(i).getString("genre_name");
                                String genre_image = genre_list.getJSONObject(i).getString("genre_image");
                                getgenremodel.setGenre_id(genre_id);
                                getgenremodel.setGenre_name(genre_name);
                                getgenremodel.setGenre_image(genre_image);

                                Log.d("Imagename", genre_image);

                                filteredGenres.add(getgenremodel);
                                allGenres.add(getgenremodel);

                            }

                            closeLoader();

                            genreDialogShow();

                        }

                    } else {
                        closeLoader();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                }

                closeLoader();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Handle Volley errors here
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();

                }

                closeLoader();
            }
        });

        // Add the request to the Volley request queue
        RequestQueue requestQueue = RequestHelpers.queue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Uploads the take in place of an existing section through Rerecordsection.
     */
    public void Rerecord() {

        new Rerecordsection().execute();

    }

    /**
     * Continues from currentPosition, saved by pausePlayback or a seek-bar drag, and swaps the
     * resume icon back to pause.
     */
    public void Resume() {
        if (mediaPlayer != null) {
            pauseButton2.setVisibility(View.VISIBLE);
            nextIcon.setVisibility(View.GONE);
            mediaPlayer.seekTo(currentPosition);

            mediaPlayer.start();


        }
    }

    /**
     * Searches the user's followers and shows the result in the grid. latestSearchKey is set
     * before sending, and a reply for different text has been overtaken and is dropped. For
     * example, typing "ann" then "anna" sends two requests, and only the "anna" reply fills the
     * grid.
     */
    public void SearchFollowerlist(String search_string) {
        latestSearchKey = search_string;
        StringRequest postRequest = new StringRequest(Request.Method.POST, NetworkUtility.search_followers_list, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    if (loader != null) {
                        loader.setVisibility(View.GONE);
                    }
                    if (!search_string.equals(latestSearchKey)) return;


                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        startActivity(new Intent(RecordNowActivity.this, LoginActivity.class));
                        RecordNowActivity.this.finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (success.equals("1")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(RecordNowActivity.this, LoginActivity.class));
                            RecordNowActivity.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            // The list is cleared in place, so an adapter holding it sees the new
                            // rows.
                            if (followerList == null) {
                                followerList = new ArrayList<>();

                            } else {
                                followerList.clear();
                            }


                            JSONArray follower_list = jsonObject.getJSONArray("followers_list");
                            for (int i = 0; i < follower_list.length(); i++) {


                                Getfollowermodel getfollowermodel = new Getfollowermodel();
                                getfollowermodel.setFollowing_id(follower_list.getJSONObject(i).getString("follower_id"));
                                getfollowermodel.setBlocked(follower_list.getJSONObject(i).getString("blocked"));
                                getfollowermodel.setFollowing_email(follower_list.getJSONObject(i).getString("follower_email"));
                                getfollowermodel.setFollowing_name(follower_list.getJSONObject(i).getString("follower_name"));
                                getfollowermodel.setProfile_photo(follower_list.getJSONObject(i).getString("profile_photo"));
                                getfollowermodel.setProfile_photo_thumb(follower_list.getJSONObject(i).getString("profile_photo_thumb"));
                                getfollowermodel.setBackground_color_code(follower_list.getJSONObject(i).getString("background_color_code"));
                                getfollowermodel.setForeground_color_code(follower_list.getJSONObject(i).getString("foreground_color_code"));
                                getfollowermodel.setShort_name(follower_list.getJSONObject(i).getString("short_name"));
                                getfollowermodel.setPerson(follower_list.getJSONObject(i).getString("person"));

                                followerList.add(getfollowermodel);


                            }
                            if (followerList.size() > 0) {
                                gridView.setAdapter(new MyGvAdapter());
                            } else {
                                gridView.setAdapter(null);

                            }


                        }

                    } else {

                        closeLoader();


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                }

                closeLoader();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Handle Volley errors here
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();

                }

                closeLoader();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("search_string", search_string);
                params.put("followers_of", "Y");


                return params;
            }
        };

        // Add the request to the Volley request queue
        RequestQueue requestQueue = RequestHelpers.queue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Shows a text popup below the anchor view. A blank message keeps the layout's default text.
     */
    public void ShowInfoPopupWindow(View anchorView, String messag) {

        // Create a PopupWindow instance
        PopupWindow popupWindow = new PopupWindow(this);

        // Inflate the popup layout
        View dialogView = getLayoutInflater().inflate(R.layout.popup_at_info, null);
        TextView popup_txt = (TextView) dialogView.findViewById(R.id.popup_txt);

        if (messag.toString().trim().length() != 0) {
            popup_txt.setText(messag);
        }

        popupWindow.setContentView(dialogView);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Set focusable to dismiss the popup when clicked outside
        popupWindow.setFocusable(true);

        // Set background drawable to make the popup visible outside of its bounds
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Show the popup window attached to the anchor view
        popupWindow.showAsDropDown(anchorView);

        // Apply animation to the popup
        YoYo.with(Techniques.BounceInUp).duration(800).playOn(dialogView);
    }

    /**
     * Reports the screen name "Uploading" to the app's tracker, then creates a draft story from
     * the take through UploadFileToServer.
     */
    public void Transferrecording() {
        try {

            justori.getInstance().trackScreenView("Uploading");

        } catch (Exception e) {
            e.printStackTrace();
        }


        new UploadFileToServer().execute();
    }

    /**
     * Loads the user's circles with their non-admin members into one list that circleList and
     * circleName_array both point to. It shows them with MyCirclelistAdp, or shows the no-circle
     * message when there are none.
     */
    public void get_my_circle_list() {
        OpenLoader(RecordNowActivity.this);
        StringRequest postRequest = new StringRequest(Request.Method.POST, NetworkUtility.my_circle_details, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        startActivity(new Intent(RecordNowActivity.this, LoginActivity.class));
                        RecordNowActivity.this.finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }

                    if (success.equals("1")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(RecordNowActivity.this, LoginActivity.class));
                            RecordNowActivity.this.finish();
                            // This path clears stored preferences when success is "1" and blocked
                            // is "Y".
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            circleName_array = circleList = new ArrayList<>();
                            JSONArray comment_list = jsonObject.getJSONArray("circle_list");


                            for (int i = 0; i < comment_list.length(); i++) {
                                GetCircleModel getFlowerModel = new GetCircleModel();
                                getFlowerModel.setCircle_id(comment_list.getJSONObject(i).getString("circle_id"));
                                getFlowerModel.setCircle_name(comment_list.getJSONObject(i).getString("circle_name"));
                                getFlowerModel.setGroup_photo(comment_list.getJSONObject(i).getString("group_photo"));


                                JSONArray follower_details = comment_list.getJSONObject(i).getJSONArray("follower_details");

                                ArrayList<CircleInnerFolModel> circle_imember = new ArrayList<>();

                                for (int j = 0; j < follower_details.length(); j++) {

                                    CircleInnerFolModel model = new CircleInnerFolModel();
                                    model.setFollower_id(follower_details.getJSONObject(j).getString("follower_id"));
                                    model.setFollower_name(follower_details.getJSONObject(j).getString("follower_name"));
                                    model.setShort_name(follower_details.getJSONObject(j).getString("short_name"));
                                    model.setBackground_color_code(follower_details.getJSONObject(j).getString("background_color_code"));
                                    model.setForeground_color_code(follower_details.getJSONObject(j).getString("foreground_color_code"));
                                    model.setFollower_email(follower_details.getJSONObject(j).getString("follower_email"));
                                    model.setProfile_photo(follower_details.getJSONObject(j).getString("profile_photo"));
                                    model.setIs_admin(follower_details.getJSONObject(j).getString("is_admin"));
                                    model.setPerson(follower_details.getJSONObject(j).getString("person"));
                                    // Only members with is_admin "N" are kept, so admins never
                                    // appear in a circle's member list or in its tick check.
                                    if (follower_details.getJSONObject(j).getString("is_admin").equals("N")) {

                                        circle_imember.add(model);
                                    }

                                }

                                getFlowerModel.setFollower_details(circle_imember);
                                circleList.add(getFlowerModel);


                            }

                            if (circleList != null && circleList.size() > 0) {
                                if (emptyMessageView != null) {
                                    emptyMessageView.setVisibility(View.GONE);
                                }
                                // A new adapter copies the list into allCircle for filtering, so
                                // it must be built after the list is filled.
                                gridView.setAdapter(new RecordNowActivity.MyCirclelistAdp());
                                closeLoader();

                            } else {
                                gridView.setAdapter(null);
                                if (emptyMessageView != null) {
                                    emptyMessageView.setVisibility(View.VISIBLE);
                                    emptyMessageView.setText(getResources().getString(R.string.nocirclemsg));
                                }
                            }


                        }

                    } else {
                        closeLoader();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                closeLoader();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Handle Volley errors here
                closeLoader();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // user_id is the stored user id whether or not the session is marked blocked.
                if (!AppData.blocked) {
                    params.put("user_id", "" + AppPreferences.getInstance().getuser_id());
                } else {
                    params.put("user_id", "" + AppPreferences.getInstance().getuser_id());

                }

                return params;
            }
        };

        // Add the request to the Volley request queue
        RequestQueue requestQueue = RequestHelpers.queue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Plays a file in the bottom player. Any current player is stopped and replaced, and
     * preparation runs asynchronously behind a progress dialog. Once prepared, the seek bar range
     * and total time are set and seekUpdation starts its one-second loop.
     */
    public void callPlayer(final String path) {
        playerLayout.setVisibility(View.VISIBLE);
        pauseButton2.setVisibility(View.VISIBLE);
        nextIcon.setVisibility(View.GONE);

        GetStorylistingmodel storylistingmodel = new GetStorylistingmodel();

        if (!AppData.fromnew) {
            // The title comes from the story at pendingCount when a story list exists, otherwise
            // from the saved title.
            if (storyList != null && storyList.size() > 0) {
                storylistingmodel = (GetStorylistingmodel) storyList.get(pendingCount);

                captionLabel.setText(storylistingmodel.getStory_title());

            } else {
                captionLabel.setText(AppPreferences.getInstance().getstorytitle());

            }

            if (AppData.fromnew) {
                captionLabel.setText(AppPreferences.getInstance().getstorytitle());

            }
        } else {


            captionLabel.setText(AppPreferences.getInstance().getstorytitle());
        }


        filepath = path;

        try {


            // The loop posts this runnable every second. isPaused lets stopPlayback end the loop.
            seekRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!isPaused) {
                        seekUpdation();

                    }
                }
            };


            // An existing player is stopped and dropped, so each call prepares a new player from
            // scratch.
            if(mediaPlayer!=null) {

                mediaPlayer.stop();
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
            }else{
                mediaPlayer = new MediaPlayer();
            }

            isPaused = false;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);

            // The progress dialog stays up until onPrepared dismisses it.
            progressDialog.show();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    seekBar.setMax(mediaPlayer.getDuration());
                    totalTimeText.setText(milliSecondsToTimer(mediaPlayer.getDuration()));
                    mediaPlayer.start();
                    seekUpdation();
                    progressDialog.dismiss();

                }
            });
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeLoader() {
        if (loaderDialog != null) {
            loaderDialog.dismiss();

        }
    }

    /**
     * Builds sectionsJson with one Draft section: id "1", the take's file and an empty duration.
     * file_name holds the File object, whose text form is its path.
     */
    public void createJson() {
        try {
            sectionsJson = new JSONArray();

            File filePath = new File(AppData.filePath);

            JSONObject item = new JSONObject();
            try {
                item.put("section_id", "1");
                item.put("file_name", filePath);
                item.put("file_duration", "");
                item.put("section_status", "Draft");
                sectionsJson.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            System.out.println(sectionsJson);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Makes the output path for a new take and records it in AppData.filePath, which playback,
     * discard, duration and the uploads read later. Android 10 and up uses the app's private
     * files/temp folder, older versions a hidden folder on external storage.
     */
    @NonNull
    public File file() {
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String fileName = "";
            String tempDir = RecordNowActivity.this.getFilesDir() + "/temp";
            file = new File(tempDir);
            file.mkdirs();

            // The name is the current time in milliseconds plus ".wav", so each take gets a new
            // file.
            fileName = "/" + System.currentTimeMillis() + ".wav";

            String fullPath = tempDir + fileName;

            file = new File(fullPath);
            AppData.filePath = tempDir + fileName;

        } else {

            File appDirectory = new File(Environment.getExternalStorageDirectory(), "/.com/.android/.justori");

            // If mkdirs fails, mkdir is tried once more and its result is not checked.
            if (!appDirectory.exists() && !appDirectory.mkdirs()) {
                appDirectory.mkdir();
            }

            String path = appDirectory.getAbsolutePath() + "/" + System.currentTimeMillis() + ".wav";


            file = new File(path);

            AppData.filePath = path;
        }

        return file;
    }


    /**
     * currentPosition and savedDuration come from pausePlayback and the seek bar, so this expects
     * an earlier pause or drag. The seek bar moves by the same 50,000 ms.
     */
    public void forward() {

        // skip ahead 50 seconds while the current position is before the saved duration
        if (mediaPlayer != null && currentPosition < savedDuration) {
            mediaPlayer.seekTo(currentPosition + 50000);
            seekBar.setProgress(currentPosition + 50000);
            mediaPlayer.start();
        }
    }


    /**
     * Index into AppData.sectionlist, parsed from AppData.rerecordpos in onCreate.
     */
    public int maxCount;
    public TextView headingCircle;


    /**
     * Loads frequent followers, with the search text carried in the parameter named limit. Offset
     * "0" starts a new list and records the text in latestSearchKey so that older replies are
     * dropped.
     */
    public void get_my_frequent_followers(String offset, String limit) {

        // The loader dialog appears only for the unfiltered first load. Typed searches show the
        // small in-dialog loader instead.
        if (Integer.parseInt(offset) == 0 && limit.equals("")) {
            OpenLoader(this);
        }
        if (Integer.parseInt(offset) == 0) latestSearchKey = limit;

        StringRequest req = new StringRequest(Request.Method.POST, NetworkUtility.my_frequent_followers, response -> {
            try {
                if (loader != null) {
                    loader.setVisibility(View.GONE);
                }
                // Only first-page replies are checked for staleness; replies for later offsets are
                // always applied.
                if (Integer.parseInt(offset) == 0 && !limit.equals(latestSearchKey)) return;
                JSONObject jsonObjres = new JSONObject(response);


                String isValidUser = jsonObjres.getString("success");

                if (jsonObjres.getString("success").equals("0") && jsonObjres.getString("blocked").equals("Y")) {
                    AppData.blocked = true;
                    startActivity(new Intent(RecordNowActivity.this, LoginActivity.class));
                    finish();
                    AppPreferences.getInstance().clearAppPrefernces();
                }
                if (isValidUser.equals("1")) {

                    // A successful response can still report the user as blocked. That case also
                    // sets AppData.blocked, goes to login and clears preferences.
                    if (jsonObjres.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        startActivity(new Intent(RecordNowActivity.this, LoginActivity.class));
                        finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    } else {

                        // A later offset appends to the list instead of clearing it.
                        if (followerList == null) {
                            followerList = new ArrayList();

                        } else {
                            if (offset.equals("0")) {
                                followerList.clear();
                            }
                        }
                        JSONArray followers_listing = jsonObjres.getJSONArray("frequent_followers");

                        for (int i = 0; i < followers_listing.length(); i++) {
                            Getfollowermodel followerModel = new Getfollowermodel();
                            followerModel.setFollowing_id(followers_listing.getJSONObject(i).getString("follower_id"));
                            followerModel.setFollowing_email(followers_listing.getJSONObject(i).getString("follower_email"));
                            followerModel.setBackground_color_code(followers_listing.getJSONObject(i).getString("background_color_code"));
                            followerModel.setFollowing_name(followers_listing.getJSONObject(i).getString("follower_name"));
                            followerModel.setForeground_color_code(followers_listing.getJSONObject(i).getString("foreground_color_code"));
                            followerModel.setProfile_photo(followers_listing.getJSONObject(i).getString("profile_photo"));
                            followerModel.setShort_name(followers_listing.getJSONObject(i).getString("short_name"));
                            followerModel.setBlocked(followers_listing.getJSONObject(i).getString("blocked"));
                            followerModel.setFollow_yn(followers_listing.getJSONObject(i).getString("follow_yn"));
                            followerModel.setPerson(followers_listing.getJSONObject(i).getString("person"));
                            followerList.add(followerModel);

                        }

                        // Paging rule for the grid. A first page, or 1 to 19 entries, builds a new
                        // adapter. With 0 entries the grid is cleared and the empty message is
                        // shown. A later page of 20 or more only notifies the adapter on the grid.
                        if (followerList.size() > 0 && (followerList.size() < 20 || offset.equals("0"))) {

                            gridView.setAdapter(new MyGvAdapter());

                            if (emptyMessageView != null) {
                                emptyMessageView.setVisibility(View.GONE);
                            }
                        } else if (followerList.size() < 20) {

                            gridView.setAdapter(null);
                            if (emptyMessageView != null) {
                                emptyMessageView.setText(getResources().getString(R.string.nofrequentfollowermsg));
                                emptyMessageView.setVisibility(View.VISIBLE);
                            }
                        } else {

                            ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();

                            if (emptyMessageView != null) {
                                emptyMessageView.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    closeLoader();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            closeLoader();
        }, error -> {

            closeLoader();
            Toast.makeText(this, (error instanceof TimeoutError || error instanceof NoConnectionError) ? getResources().getString(R.string.nointernetmsg) : getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();

        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> param = new HashMap<>();
                param.put("check_token", NetworkUtility.check_token);
                param.put("app_version", AppPreferences.getInstance().getappversion());
                param.put("user_id", AppPreferences.getInstance().getuser_id());
                param.put("platform", NetworkUtility.platform);
                param.put("lang_code", AppPreferences.getInstance().getlangcode());
                param.put("device_id", AppPreferences.getInstance().getdeviceid());
                param.put("offset", offset);
                param.put("limit", limit);
                return param;
            }
        };

        RequestQueue rq = RequestHelpers.queue((this));


        int socketTimeout = NetworkUtility.timeouttime;
        // One retry with a backoff multiplier of 1.0, so the retry uses the same timeout as the
        // first try. The policy is attached before the request is queued.
        req.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));
        rq.add(req);
    }


    /**
     * Sends followerIdsCsv as followers_list and fills circleSelection with the returned
     * followers. A non-empty result opens dialog_circle_confirm.
     */
    public void get_selefollower_details() {

        OpenLoader(this);
        RequestQueue rq = RequestHelpers.queue((this));
        StringRequest req = new StringRequest(Request.Method.POST, NetworkUtility.get_followers_details, response -> {
            try {
                JSONObject jsonObjres = new JSONObject(response);
                String isValidUser = jsonObjres.getString("success");


                if (jsonObjres.getString("success").equals("0") && jsonObjres.getString("blocked").equals("Y")) {
                    AppData.blocked = true;
                    startActivity(new Intent(RecordNowActivity.this, LoginActivity.class));
                    finish();
                    AppPreferences.getInstance().clearAppPrefernces();
                }
                if (isValidUser.equals("1")) {
                    if (jsonObjres.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        startActivity(new Intent(RecordNowActivity.this, LoginActivity.class));
                        finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    } else {
                        // A new list each time, so the confirmation always reflects the latest id
                        // string.
                        circleSelection = new ArrayList();
                        JSONArray followers_listing = jsonObjres.getJSONArray("followers_listing");
                        for (int i = 0; i < followers_listing.length(); i++) {

                            CircleInnerFolModel followerModel = new CircleInnerFolModel();
                            followerModel.setFollower_id(followers_listing.getJSONObject(i).getString("follower_id"));
                            followerModel.setFollower_name(followers_listing.getJSONObject(i).getString("follower_name"));
                            followerModel.setShort_name(followers_listing.getJSONObject(i).getString("short_name"));
                            followerModel.setBackground_color_code(followers_listing.getJSONObject(i).getString("background_color_code"));
                            followerModel.setForeground_color_code(followers_listing.getJSONObject(i).getString("foreground_color_code"));
                            followerModel.setFollower_email(followers_listing.getJSONObject(i).getString("follower_email"));
                            followerModel.setProfile_photo(followers_listing.getJSONObject(i).getString("profile_photo"));
                            circleSelection.add(followerModel);

                        }

                        if (circleSelection != null && circleSelection.size() > 0) {
                            dialog_circle_confirm();
                            closeLoader();
                        }
                    }

                } else {
                    closeLoader();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            closeLoader();
        }, error -> {

            closeLoader();
            Toast.makeText(RecordNowActivity.this, (error instanceof TimeoutError || error instanceof NoConnectionError) ? getResources().getString(R.string.nointernetmsg) : getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();

        }) {
            @Override
            public final Map<String, String> getParams() {
                HashMap<String, String> param = new HashMap<>();
                param.put("check_token", NetworkUtility.check_token);
                param.put("app_version", AppPreferences.getInstance().getappversion());
                param.put("platform", NetworkUtility.platform);
                param.put("lang_code", AppPreferences.getInstance().getlangcode());
                param.put("device_id", AppPreferences.getInstance().getdeviceid());
                param.put("user_id", AppPreferences.getInstance().getuser_id());
                param.put("followers_list", followerIdsCsv);

                return param;
            }
        };

        int socketTimeout = NetworkUtility.timeouttime;
        // Same single retry without backoff growth as in the frequent-follower request.
        req.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));
        rq.add(req);
    }


    /**
     * Run by the switch, and again by EasyPermissions after code 114 is granted. It only updates
     * the switch; recording still needs a tap on the record icon.
     */
    @AfterPermissionGranted(114)
    public void locationAndContactsTask() {
        if (hasRecordAndStoragePermissions()) {
            recordSwitch.setChecked(true);

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_record_storage), 114, RECORD_STORAGE);
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * When some permission is permanently denied, the app settings screen is the only way to grant
     * it, so that dialog is shown.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }


    /**
     * Brings up the home screen; this activity is not finished.
     */
    public void minimizeApp() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }


    /**
     * Code 1 is the return from the Do Not Disturb settings screen. Recording starts then, whether
     * or not access was granted.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            requestDoNotDisturbPermissionOrSetDoNotDisturbApi23AndUp("again");

        }
    }


    /**
     * Same leaving rules as the back image in clickListener.
     */
    @Override
    public void onBackPressed() {
        if (completeLayout.getVisibility() == View.VISIBLE) {
            Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.recsaveanddiscard), Toast.LENGTH_SHORT).show();
        } else {
            if (pauseButton.getVisibility() == View.VISIBLE || pauseButton.getVisibility() == View.INVISIBLE) {
                Toast.makeText(this, getResources().getString(R.string.recordunderprocess), Toast.LENGTH_SHORT).show();

            } else {
                if (!AppPreferences.getInstance().GetProcessing_enable()) {

                    AppPreferences.getInstance().savesecflag(false);
                    AppPreferences.getInstance().save_Frompub(false);
                    AppPreferences.getInstance().saverecreordflag(false);
                    AppPreferences.getInstance().savevoicenoteflag(false);
                    AppPreferences.getInstance().savereply_voicenoteflag(false);
                    AppPreferences.getInstance().save_senderId("");
                    AppPreferences.getInstance().saveModifyVoicenoteFlag(false);
                }
                finish();
                super.onBackPressed();

            }

        }

    }

    /**
     * Sets up the screen, then restores its state from stored flags. A pending processing job
     * shows the processing message with playback disabled. A saved, unsent take shows the finished
     * panel. A completed service run shows either an error dialog or the finished panel. Finally
     * it loads the story and section chosen on another screen.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_record_now);
        if (AppData.playerFlag.equals("true")) {
            openWarningForPlayer();
        }

        audioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);

        if (AppData.flagServiceruning) {
            Toast.makeText(RecordNowActivity.this, "Processing Your previous record,Please check notification", Toast.LENGTH_SHORT).show();
            // finish() does not return, so the rest of onCreate still runs on this instance.
            finish();
        }
        findView();
        playerFindView();
        selectedMenu(1);
        animateVoice(0.0f);
        batteryLevel();

        fliteMode();
        checkPermissionSwitch();

        clickListener();
        AppPreferences.getInstance().get_ServiceFlag();
        if (AppPreferences.getInstance().GetProcessing_enable()) {
            processingLayout.setVisibility(View.VISIBLE);
            completeLayout.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            circleArrowIcon.setEnabled(false);
            coverImage.setEnabled(false);
            // While processing is pending, the ringer is set back to normal.
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
        // The finished panel is restored for a take that was kept but neither saved nor discarded,
        // and the notification with id 1 is cancelled.
        if (AppPreferences.getInstance().Getsavedisacr_enable()) {
            processingLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            circleArrowIcon.setEnabled(false);
            coverImage.setEnabled(true);
            NotificationManager mNotifyMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotifyMgr != null) {
                mNotifyMgr.cancel(1);
            }
        }

        // The processing result is consumed once: both flags are cleared before choosing between
        // the error dialog and the finished panel.
        if (AppData.serviceFlag.equals("true")) {
            AppPreferences.getInstance().SetProcesing_enable(false);
            AppData.serviceFlag = "false";

            if (AppData.errorresponse_fromprocessing) {

                AppData.errorresponse_fromprocessing = false;
                processingLayout.setVisibility(View.GONE);
                completeLayout.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                coverImage.setVisibility(View.VISIBLE);
                circleArrowIcon.setEnabled(false);
                coverImage.setEnabled(true);

                dialogForerrorMsg(getResources().getString(R.string.process_errorresponse));

            } else {

                processingLayout.setVisibility(View.GONE);
                completeLayout.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                coverImage.setVisibility(View.VISIBLE);
                circleArrowIcon.setEnabled(false);
                coverImage.setEnabled(true);
                NotificationManager mNotifyMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotifyMgr != null) {
                    mNotifyMgr.cancel(1);
                }
            }

        }
        // When a take is waiting, its length fills the time labels. Hours get a "0" prefix,
        // minutes are padded, and seconds are shown plus one. For example, 125 s reads 00, 02 and
        // 06.
        if (completeLayout.getVisibility() == View.VISIBLE) {
            getDuration();
            titleText.setText("0" + String.valueOf(durationHours));
            if (durationMinutes < 10) {
                minuteText.setText("0" + String.valueOf(durationMinutes));
            } else {
                minuteText.setText(String.valueOf(durationMinutes));
            }

            if ((durationSeconds + 1) < 10) {
                hundredthsText.setText("0" + String.valueOf((durationSeconds + 1)));
            } else {
                hundredthsText.setText(String.valueOf((durationSeconds + 1)));
            }


        }


        try{

            // A non-numeric section skips the lookups below
            Integer.parseInt(AppData.section);

            // pendingCount selects the story from AppData.dName1, and maxCount the section from
            // AppData.sectionlist. A bad number or index is caught and logged, and the model stays
            // unset.
            pendingCount = Integer.parseInt(AppData.pos);

            storyList = AppData.dName1;

            if (storyList != null) {

                try{
                    if (storyList.size() > 0) {

                        storyModel = new GetStorylistingmodel();
                        storyModel = (GetStorylistingmodel) storyList.get(pendingCount);

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            sectionList = AppData.sectionlist;
            maxCount = Integer.parseInt(AppData.rerecordpos);
            if (sectionList != null) {

                sectionModel = new GetSectionlistmodel();
                sectionModel = (GetSectionlistmodel) sectionList.get(maxCount);


            }

        }catch (Exception e){
            e.printStackTrace();
        }

try {
    justori.getInstance().trackScreenView("Recording");
} catch (Exception e) {
        e.printStackTrace();
        }
        }


/**
 * Stores the position and duration for Resume and forward, then pauses and shows the resume icon.
 */
public void pausePlayback(){
    if (mediaPlayer != null){
        pauseButton2.setVisibility(View.GONE);
        nextIcon.setVisibility(View.VISIBLE);
        currentPosition = mediaPlayer.getCurrentPosition();
        savedDuration = mediaPlayer.getDuration();
        mediaPlayer.pause();
    }
}

    /**
     * 1111 comes from the custom permission dialog and needs all three grants. 114 is handed to
     * EasyPermissions. 23 shows a toast with empty text when either of its two grants is missing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1111:
                // Reads indices 0 to 2, matching the three permissions requested with code 1111.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED) && (grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                    }
                } else {

                    opendialogforpermissionalert(this);
                }
                break;
            case 114:
                EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
                break;
            case 23:
                if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {

                } else {
                    Toast.makeText(this, "", Toast.LENGTH_LONG)
                            .show();

                    break;
                }

        }
    }

    /**
     * Runs on every resume. If all three permissions are granted, it closes the alert dialog.
     * Otherwise it opens the custom explanation dialog only when Android says a rationale should
     * be shown, which is after an earlier refusal.
     */
    public void runTimePermissionCheck() {
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int writeExt = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExt = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        // checkSelfPermission returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so the sum
        // is 0 only when all three are granted.
        if (camera + writeExt + readExt == PackageManager.PERMISSION_GRANTED) {
            Log.e("Here", "From Runtime Permission Given");
            try {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.RECORD_AUDIO) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Log.e("Here", "From Runtime Permission Check");
                openCustomPermissionDialog();
            }
            if (permissionDialog != null) {
                permissionDialog.dismiss();
            }
        }
    }

    /**
     * Rechecks permissions and airplane mode each time the screen returns.
     */
    @Override
    public final void onResume() {
        super.onResume();
        runTimePermissionCheck();
        AppData.recActivity = "open";
        boolean isAirplaneModeOn = Settings.System.getInt(
                getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0
        ) == 1;
        if (isAirplaneModeOn) {
            airplaneStatus.setTextColor(Color.parseColor("#00ff00"));
            airplaneStatus.setText("ON");
            labelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_smiley_happy_24dp, 0, 0, 0);


        } else if (!isAirplaneModeOn) {
            airplaneStatus.setTextColor(Color.parseColor("#ff0000"));
            airplaneStatus.setText("OFF");
            labelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_smiley_unhappy_24dp, 0, 0, 0);


        }
        // When a processing run has finished, the activity restarts itself without animation, so
        // onCreate shows the result.
        if (AppData.serviceFlag.equals("true")) {
            startActivity(new Intent(RecordNowActivity.this, RecordNowActivity.class));
            overridePendingTransition(0, 0);
            finish();
        }

    }

    /**
     * Marks the screen closed in AppData, clears the new-story marker, and unregisters the
     * airplane and battery receivers; any exception is only logged.
     */
    @Override
    public final void onStop() {
        super.onStop();
        AppData.recActivity = "close";
        AppData.fromnew = false;
        try {
            unregisterReceiver(airplaneModeReceiver);
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }

    }
    public boolean genreSelectedFlag = false;
    /**
     * Body size of the story and section uploads, used as the divisor for their progress. The
     * three upload tasks share this field.
     */
    public long contentLength = 0L;

    /**
     * Follower cells with a tick for each id in selectedFollowerIds. Tapping a cell toggles its id
     * in that list and marks the selection as changed.
     */
    public class MyGvAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return followerList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;

            // followerModel is an activity field that is overwritten for each row drawn, so it
            // only holds the row being built.
            followerModel = new Getfollowermodel();
            followerModel = (Getfollowermodel) followerList.get(position);
            rowView = getLayoutInflater().inflate(R.layout.gridview_search_row, parent, false);

            LinearLayout llgenre = (LinearLayout) rowView.findViewById(R.id.ll_genre_row);
            ImageView genrTick = (ImageView) rowView.findViewById(R.id.iv_genre_tick);
            TextView gnrtext = (TextView) rowView.findViewById(R.id.tv_foll_rowr);
            CircleImageView gnrimg = (CircleImageView) rowView.findViewById(R.id.iv_genre_row);
            TextView text_name = (TextView) rowView.findViewById(R.id.sht_name);
            ImageView person_img = (ImageView) rowView.findViewById(R.id.person_img);

            // "individual" hides the badge and "entity" shows it; other values keep the layout
            // default.
            if (((Getfollowermodel) followerList.get(position)).getPerson().toLowerCase().equals("individual")) {
                person_img.setVisibility(View.GONE);
            } else if (((Getfollowermodel) followerList.get(position)).getPerson().toLowerCase().equals("entity")) {
                person_img.setVisibility(View.VISIBLE);
            }

            // The tick is decided by scanning selectedFollowerIds. With an empty list the loop
            // does not run and the tick keeps its layout visibility.
            for (int i = 0; i < selectedFollowerIds.size(); i++) {
                if (((Getfollowermodel) followerList.get(position)).getFollowing_id().equals(selectedFollowerIds.get(i))) {
                    genrTick.setVisibility(View.VISIBLE);
                    break;
                } else {
                    genrTick.setVisibility(View.INVISIBLE);
                }
            }
            // The click reads the tick's current visibility to decide between removing and adding
            // the id.
            llgenre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Getfollowermodel clickedModel = new Getfollowermodel();
                    clickedModel = (Getfollowermodel) followerList.get(position);
                    RecordNowActivity.setChnagefollow(RecordNowActivity.this, true);
                    if (genrTick.getVisibility() == View.VISIBLE) {
                        genrTick.setVisibility(View.INVISIBLE);
                        for (int j = 0; j < selectedFollowerIds.size(); j++) {
                            if (selectedFollowerIds.get(j).equals(clickedModel.getFollowing_id())) {
                                selectedFollowerIds.remove(j);
                            }
                        }
                    } else {
                        genrTick.setVisibility(View.VISIBLE);
                        selectedFollowerIds.add(clickedModel.getFollowing_id());
                    }
                }
            });

            gnrtext.setText(followerModel.getFollowing_name());
            // Without a photo, the short name is drawn in the foreground colour over the circle
            // tinted with the background colour. Both codes must be valid colour strings for
            // Color.parseColor.
            if (followerModel.getProfile_photo().equals("")) {
                text_name.setVisibility(View.VISIBLE);
                text_name.setText(followerModel.getShort_name());
                text_name.setTextColor(Color.parseColor(followerModel.getForeground_color_code()));
                gnrimg.setColorFilter(Color.parseColor(followerModel.getBackground_color_code()));
            } else {
                gnrimg.setColorFilter(null);
                text_name.setVisibility(View.GONE);
                Glide.with(RecordNowActivity.this)
                        .load(followerModel.getProfile_photo())
                        .apply(RequestOptions.placeholderOf(R.drawable.default_pic).dontAnimate().fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(gnrimg);

            }
            return rowView;
        }

    }

    /**
     * Uploads the take to replace a section of a stored story and reports progress in the loader.
     * On success it clears the re-record state, deletes the local file, and opens the published,
     * business-published or draft list, depending on where the user came from.
     */
    public class Rerecordsection extends AsyncTask<Void, Integer, String> {
        private Rerecordsection() {
        }

        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }

        private String uploadFile() {
            String responseString;

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(NetworkUtility.modify_story_section);

            try {
                MultipartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                // Progress is bytes sent over contentLength, which is set below
                                // before the post begins. For example, 1,250,000 of 5,000,000
                                // bytes gives 25.
                                publishProgress((int) ((num / (float) contentLength) * 100));
                            }
                        });


                // Same file rule as playback: the saved preference path first, otherwise
                // AppData.filePath.
                File sourceFile;
                if (AppPreferences.getInstance().get_filepath().equals("")) {

                    sourceFile = new File(AppData.filePath);
                } else {
                    sourceFile = new File(AppPreferences.getInstance().get_filepath());
                }
                // Adding file data to http body
                entity.addPart("file_name", new FileBody(sourceFile));

                entity.addPart("user_id", new StringBody(AppPreferences.getInstance().getuser_id()));

                // The duration field is whole seconds from getDuration, or "0" when the file
                // cannot be read.
                String durationTime = getDuration();
                entity.addPart("file_duration", new StringBody(durationTime));
                entity.addPart("section_status", new StringBody(NetworkUtility.Draft));
                entity.addPart("voicenote_id", new StringBody("0"));
                entity.addPart("story_id", new StringBody(AppPreferences.getInstance().get_storiid()));
                entity.addPart("section_id", new StringBody(AppPreferences.getInstance().getsectionid()));

                // Extra parameters if you want to pass to server
                entity.addPart("check_token", new StringBody(NetworkUtility.check_token));
                entity.addPart("app_version", new StringBody(AppPreferences.getInstance().getappversion()));
                entity.addPart("platform", new StringBody(NetworkUtility.platform));
                entity.addPart("lang_code", new StringBody(AppPreferences.getInstance().getlangcode()));
                entity.addPart("device_id", new StringBody(AppPreferences.getInstance().getdeviceid()));

                contentLength = entity.getContentLength();

                // Making server call


                httppost.setEntity(entity);

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // A non-200 reply becomes an error string. The JSON parse in onPostExecute rejects
                // it, so only the loader closes and the screen stays as it is.
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
                closeLoader();
            } catch (IOException e) {
                responseString = e.toString();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return responseString;

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // updating percentage value
            progressText.setText(String.valueOf(progress[0]).concat("%"));

        }

        @Override
        protected void onPostExecute(String result) {

            Log.e(RecordNowActivity.getTAG(), "Response from server: " + result);

            try {
                JSONObject resultsJson = new JSONObject(result);
                String sSuccess = resultsJson.getString("success");
                String blocked = resultsJson.getString("blocked");

                // blocked "N" is needed for either outcome; any other value signs the user out.
                if (blocked.equals("N")) {
                    if (sSuccess.equals("1")) {
                        AppPreferences.getInstance().Setsavediscard_enable(false);
                        AppPreferences.getInstance().saverecreordflag(false);
                        AppPreferences.getInstance().save_storiid("");
                        AppPreferences.getInstance().savesectionid("");
                        if (AppPreferences.getInstance().get_filepath().equals("")) {

                            discardFile(AppData.filePath);
                        } else {
                            discardFile(AppPreferences.getInstance().get_filepath());
                            AppPreferences.getInstance().save_filepath("");
                        }
                        // The origin flags pick the destination tab and are cleared once used.
                        if (AppPreferences.getInstance().get_Frompub()) {

                            Intent intent = new Intent(RecordNowActivity.this, MainActivity.class);
                            intent.putExtra("fragName", "published");
                            AppData.publishPress = "on";
                            AppData.publish_section_add="on";
                            startActivity(intent);
                            AppData.rerecordfrompublish = false;
                            AppPreferences.getInstance().save_Frompub(false);
                        }
                        else if (AppPreferences.getInstance().get_FromBusinessPublish()) {

                            Intent intent = new Intent(RecordNowActivity.this, MainActivity.class);
                            intent.putExtra("fragName", "businessPublish");
                            AppData.businessPublishPress = "on";
                            AppData.business_publish_section_add="on";
                            startActivity(intent);
                            AppData.rerecordfrombusinesspublish = false;
                            AppPreferences.getInstance().save_FromBusinessPublish(false);
                        } else {
                            Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.updatedmsg), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(RecordNowActivity.this, MainActivity.class);
                            intent.putExtra("fragName", "draft");
                            AppData.savePress = "on";
                            startActivity(intent);
                        }
                        finish();
                    } else if (sSuccess.equals("0")) {

                        Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    AppData.blocked = true;
                    Intent intent = new Intent(RecordNowActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    AppPreferences.getInstance().clearAppPrefernces();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
           closeLoader();

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            OpenLoader(RecordNowActivity.this);
            super.onPreExecute();
        }

    }

    /**
     * Adds the take as section 0 of the stored story, using the story_section[0][...] field names.
     * Success handling follows Rerecordsection, but it clears the section flag instead of the
     * re-record flags.
     */
    public class UploadsectionToServer extends AsyncTask<Void, Integer, String> {
        private UploadsectionToServer() {
        }

        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }

        private String uploadFile() {
            String responseString;

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(NetworkUtility.add_story_sections);

            try {
                MultipartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                publishProgress((int) ((num / (float) contentLength) * 100));
                            }
                        });
                File sourceFile;
                if (AppPreferences.getInstance().get_filepath().equals("")) {

                    sourceFile = new File(AppData.filePath);
                } else {
                    sourceFile = new File(AppPreferences.getInstance().get_filepath());
                }


                // The indexed field names send a one-element section array.
                entity.addPart("story_section[0][file_name]", new FileBody(sourceFile));
                entity.addPart("user_id", new StringBody(AppPreferences.getInstance().getuser_id()));

                String durationTime = getDuration();
                entity.addPart("story_section[0][file_duration]", new StringBody(durationTime));
                entity.addPart("story_section[0][section_status]", new StringBody(NetworkUtility.Draft));
                entity.addPart("story_section[0][voicenote_id]", new StringBody("0"));
                entity.addPart("story_id", new StringBody(AppPreferences.getInstance().get_storiid()));

                // Extra parameters if you want to pass to server
                entity.addPart("check_token", new StringBody(NetworkUtility.check_token));
                entity.addPart("app_version", new StringBody(AppPreferences.getInstance().getappversion()));
                entity.addPart("platform", new StringBody(NetworkUtility.platform));
                entity.addPart("lang_code", new StringBody(AppPreferences.getInstance().getlangcode()));
                entity.addPart("device_id", new StringBody(AppPreferences.getInstance().getdeviceid()));

                contentLength = entity.getContentLength();


                httppost.setEntity(entity);

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
                closeLoader();
            } catch (IOException e) {
                responseString = e.toString();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return responseString;

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // updating percentage value
            progressText.setText(String.valueOf(progress[0]).concat("%"));

        }

        @Override
        protected void onPostExecute(String result) {

            Log.e(RecordNowActivity.getTAG(), "Response from server: " + result);

            try {
                JSONObject resultsJson = new JSONObject(result);
                String sSuccess = resultsJson.getString("success");
                String blocked = resultsJson.getString("blocked");

                // Same outcomes as the re-record upload: blocked users go to login, "1" navigates,
                // "0" shows a retry toast and closes the screen.
                if (blocked.equals("N")) {
                    if (sSuccess.equals("1")) {
                        AppPreferences.getInstance().savesecflag(false);
                        AppPreferences.getInstance().Setsavediscard_enable(false);
                        AppPreferences.getInstance().save_storiid("");
                        if (AppPreferences.getInstance().get_filepath().equals("")) {

                            discardFile(AppData.filePath);
                        } else {
                            discardFile(AppPreferences.getInstance().get_filepath());
                            AppPreferences.getInstance().save_filepath("");
                        }
                        if (AppPreferences.getInstance().get_Frompub()) {

                            Intent intent = new Intent(RecordNowActivity.this, MainActivity.class);
                            intent.putExtra("fragName", "published");
                            AppData.publishPress = "on";
                            AppData.publish_section_add="on";
                            startActivity(intent);
                            AppData.frompublish = false;
                            AppPreferences.getInstance().save_Frompub(false);
                        } else if (AppPreferences.getInstance().get_FromBusinessPublish()) {

                            Intent intent = new Intent(RecordNowActivity.this, MainActivity.class);
                            intent.putExtra("fragName", "businessPublish");                            AppData.businessPublishPress = "on";
                            AppData.publish_section_add="on";
                            startActivity(intent);
                            AppData.fromBusinesspublish = false;
                            AppPreferences.getInstance().save_FromBusinessPublish(false);
                        } else {
                            Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.storyupdatemsg), Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(RecordNowActivity.this, MainActivity.class);
                            intent.putExtra("fragName", "draft");
                            AppData.savePress = "on";
                            startActivity(intent);
                        }
                        finish();
                    } else if (sSuccess.equals("0")) {

                        Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    AppData.blocked = true;
                    Intent intent = new Intent(RecordNowActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    AppPreferences.getInstance().clearAppPrefernces();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            closeLoader();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            OpenLoader(RecordNowActivity.this);
            super.onPreExecute();
        }

    }

    /**
     * Moves the seek bar and current-time label, then either stops or schedules itself again one
     * second later. The end target is built from the total-time text: the part after the first
     * colon, minus one, joined to the part before it. For example, a total of "3:42" gives "3:41".
     */
    public void seekUpdation() {
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        currentTimeText.setText(milliSecondsToTimer(mediaPlayer.getCurrentPosition()));
        int min = Integer.parseInt(totalTimeText.getText().toString().split(":")[1]);
        int minneed = min - 1;
        String Endtime = totalTimeText.getText().toString().split(":")[0] + ":" + twoDigitString(minneed);
        // The label text is compared, so playback stops on the tick whose label shows the target.
        if (currentTimeText.getText().toString().equals(Endtime)) {
            stopPlayback();
        } else {
            seekBar.postDelayed(seekRunnable, 1000);
        }
    }

    /**
     * Offers Save or Send for a new voice note. Save loads genres for the picker, which leads to
     * the name popup and the upload. Send loads page 1 of followers, whose reply opens the send
     * dialog.
     */
    public void show_vnote_save_send_popup(final View view, int pos) {
        completeLayout.setVisibility(View.VISIBLE);

        PopupMenu popup = new PopupMenu(this, view);
        try {
            // Force the popup menu to show its icons
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Reflection reaches the menu's private popup helper to force icons. If the field
                // or method is missing, the exception is logged and the menu shows without icons.
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popup.getMenuInflater().inflate(R.menu.vnote_save_send_popupmenu, popup.getMenu());
        popup.getMenu().findItem(R.id.one);


        popup.getMenu().findItem(R.id.two);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Items are told apart by comparing their titles with the save and send strings.
                if (item.getTitle().equals(getResources().getString(R.string.save))) {
                    genreSelectedFlag = true;

                    GetGenrelist();

                } else if (item.getTitle().equals(getResources().getString(R.string.send))) {
                    genreSelectedFlag = false;
                    OpenLoader(RecordNowActivity.this);
                    GetFollowerlist("1");
                } else {
                    return true;
                }

                popup.dismiss();
                return true;
            }
        });

        popup.show();
    }





    public void show_fullscreen_Add() {

    }
    /**
     * Hides the player, restores the battery panel, resets the progress, and releases the player.
     * Setting isPaused ends the seek loop.
     */
    public void stopPlayback() {
        try {
            batteryLayout.setVisibility(View.VISIBLE);
            playerLayout.setVisibility(View.GONE);
            seekBar.setProgress(0);
            currentTimeText.setText("0.00");
            if(mediaPlayer!=null){
                isPaused = true;
                mediaPlayer.pause();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }else {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cells for the members in circleMembers, ticked when their id is in selectedFollowerIds. The
     * current user's own row cannot be toggled.
     */
    public class MyCircleDetailsAdp extends BaseAdapter {
        public MyCircleDetailsAdp() {
        }

        @Override
        public int getCount() {
            return circleMembers.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = getLayoutInflater().inflate(R.layout.gridview_search_row, parent,
                    false);

            CircleImageView profile_image = (CircleImageView) rowView.findViewById(R.id.iv_genre_row);
            LinearLayout linearLayout = (LinearLayout) rowView.findViewById(R.id.ll_genre_row);
            final ImageView imgtick = (ImageView) rowView.findViewById(R.id.iv_genre_tick);
            TextView name = (TextView) rowView.findViewById(R.id.tv_foll_rowr);
            TextView sht_name = (TextView)rowView.findViewById(R.id.sht_name);
            ImageView person_img = (ImageView)rowView.findViewById(R.id.person_img);
            if(circleMembers.get(position).getPerson().toLowerCase().equals("individual")){
                person_img.setVisibility(View.GONE);
            }
            else if(circleMembers.get(position).getPerson().toLowerCase().equals("entity")){
                person_img.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < selectedFollowerIds.size(); i++) {

                if (circleMembers.get(
                        position).getFollower_id().equals(selectedFollowerIds.get(i))) {

                    imgtick.setVisibility(View.VISIBLE);
                    break;
                } else
                {
                    // When this row is not a selected id, the helper hides the tick and returns an
                    // id. If that id is this member's, the row shows the admin badge instead.
                    String id = RequestHelpers.setVisibilityAndGetUserId(imgtick, View.INVISIBLE);

                    if (id.equals(
                              circleMembers.get(
                                position).getFollower_id())) {
                        imgtick.setVisibility(View.VISIBLE);
                        imgtick.setImageDrawable(getResources().getDrawable(
                                  R.drawable.c_admin));
                    }
                }

            }

            // Taps on the current user's row are ignored; other taps toggle the member in the
            // shared selection.
            linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setChnagefollow(RecordNowActivity.this, true);
                    if (imgtick.getVisibility() == View.VISIBLE) {
                        if (!AppPreferences.getInstance().getuser_id().equals(circleMembers.get(position).getFollower_id())) {
                            imgtick.setVisibility(View.INVISIBLE);
                            for (int i = 0; i < selectedFollowerIds.size(); i++) {
                                if (selectedFollowerIds.get(i).equals(
                                          circleMembers.get(
                                                position).getFollower_id())) {
                                    selectedFollowerIds.remove(i);
                                }
                            }
                        }
                    } else {
                        if (!AppPreferences.getInstance().getuser_id().equals( circleMembers.get(position).getFollower_id())) {
                            imgtick.setVisibility(View.VISIBLE);
                            selectedFollowerIds.add(circleMembers.get(
                                    position).getFollower_id());
                        }
                    }

                }
            });


            name.setText( circleMembers.get(position).getFollower_name());
            if ( circleMembers.get(position).getProfile_photo().equals("")) {
                sht_name.setVisibility(View.VISIBLE);
                sht_name.setText( circleMembers.get(position).getShort_name());
                sht_name.setTextColor(Color.parseColor( circleMembers.get(position).getForeground_color_code()));
                RequestHelpers.applyBackgroundColor(circleMembers.get(position), profile_image);
            } else {
                profile_image.setColorFilter(null);
                sht_name.setVisibility(View.GONE);
                Glide.with(RecordNowActivity.this).load(
                                circleMembers.get(position).getProfile_photo()).apply(RequestOptions.placeholderOf(R.drawable.default_pic).fitCenter().
                        diskCacheStrategy(DiskCacheStrategy.ALL)).into(profile_image);
            }
            return rowView;
        }

    }

    /**
     * Shows one page of at most nine genres. Beyond page 1, cells index filteredGenres at position
     * plus pageOffset, and cells past the end are hidden. getCount stays 9 once there are nine or
     * more genres.
     */
    public class MyAdapterGenre extends BaseAdapter {

        public MyAdapterGenre() {
        }

        @Override
        public int getCount() {
            // Fewer than nine genres give that many cells; a null list gives 9.
            if(filteredGenres!=null&& filteredGenres.size()<9){
                return filteredGenres.size();
            }
            else
                return 9;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            View rowView = getLayoutInflater().inflate(R.layout.gridview_genre_row, parent,
                    false);

            ImageView imageView = (ImageView) rowView.findViewById(R.id.iv_genre_row);
            final TextView genre_name = (TextView) rowView.findViewById(R.id.tv_genre_row);
            final ImageView imgtick = (ImageView) rowView.findViewById(R.id.iv_genre_tick);
            LinearLayout lincolor = (LinearLayout) rowView.findViewById(R.id.ll_genre_row);

            lincolor.setVisibility(View.VISIBLE);



            // Genres are paged nine at a time
            for(int i=0;i<genreIds.size();i++)
            {
                if(currentPage==1)
                {
                    if (filteredGenres.get(
                            position).getGenre_id().equals(genreIds.get(i))) {
                        imgtick.setVisibility(View.VISIBLE);
                        break;
                    } else
                        imgtick.setVisibility(View.INVISIBLE);
                }
                else
                {
                    try {
                        // 9 × (currentPage − 1) equals pageOffset as long as both move together,
                        // so the tick check and the cell contents refer to the same genre. For
                        // example, page 3 starts at index 18.
                        if (filteredGenres.get(
                                9 * (currentPage - 1) +
                                        position).getGenre_id().equals(genreIds.get(i))) {
                            imgtick.setVisibility(View.VISIBLE);
                            break;
                        } else
                            imgtick.setVisibility(View.INVISIBLE);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }

            }

            try {

                lincolor.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Users under 18 cannot pick the genre whose name reads "Erotica"; the
                        // check compares the cell's text.
                        if (AppData.age < 18 &&genre_name.getText().toString().equals("Erotica")) {
                            Toast.makeText(RecordNowActivity.this,
                                    getResources().getString(R.string.agerestriction),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            if (imgtick.getVisibility() == View.VISIBLE) {
                                imgtick.setVisibility(View.INVISIBLE);

                                if(currentPage==1)
                                {
                                    genreIds.remove(filteredGenres.get(
                                            position).getGenre_id());
                                }
                                else {
                                    genreIds.remove(filteredGenres.get(
                                            9 * (currentPage - 1) +
                                                    position).getGenre_id());
                                }
                            } else {
                                // The selection holds one genre. An empty list takes this one;
                                // otherwise the old genre is replaced and the grid is redrawn so
                                // its tick disappears.
                                if(genreIds.size()<1) {
                                    imgtick.setVisibility(View.VISIBLE);
                                    if(currentPage==1)
                                    {
                                        genreIds.add(
                                                filteredGenres.get(
                                                        position).getGenre_id());
                                    }
                                    else {
                                        genreIds.add(
                                                filteredGenres.get(
                                                        9 * (currentPage - 1) +
                                                                position).getGenre_id());
                                    }
                                }
                                else {
                                    genreIds.clear();
                                    if (currentPage == 1) {
                                        genreIds.add(
                                                filteredGenres.get(
                                                        position).getGenre_id());
                                    } else {
                                        genreIds.add(
                                                filteredGenres.get(
                                                        9 * (currentPage - 1) +
                                                                position).getGenre_id());
                                    }
                                    if (genreGrid != null) {
                                        ((BaseAdapter) genreGrid.getAdapter()).notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if(currentPage==1)
            {
                Picasso.get().load(filteredGenres.get(position).getGenre_image()).fit().into(imageView);
                genre_name.setText(filteredGenres.get(position).getGenre_name());
            }
            else
            {
                if(currentPage>1)
                {
                    // For example, 20 genres on page 3 (offset 18) fill positions 0 and 1 with
                    // genres 18 and 19 and hide positions 2 to 8.
                    if(filteredGenres.size()>position+pageOffset) {
                        Picasso.get().load(filteredGenres.get(position + pageOffset).getGenre_image()).fit().into(imageView);
                        genre_name.setText(filteredGenres.get(position+pageOffset).getGenre_name());
                    }
                    else {
                        lincolor.setVisibility(View.GONE);
                    }
                }
            }


            return rowView;
        }


        /**
         * Rebuilds filteredGenres from allGenres, keeping names that match the lowercased text
         * through containsIgnoreCase. Empty text restores the full list.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            filteredGenres.clear();
            if (charText.length() == 0) {
                filteredGenres.addAll(allGenres);
            } else {
                for (Getgenremodel wp : allGenres) {
                    if (RequestHelpers.containsIgnoreCase(wp.getGenre_name(), charText)) {
                        filteredGenres.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Creates a draft story on the server from the take, with title, genre, language, author and
     * locale taken from preferences. On success it stores the new story id, deletes the local file
     * and opens the draft list. Success "0" only shows a failure toast.
     */
    public class UploadFileToServer extends AsyncTask<Void, Integer, String> {
        private UploadFileToServer() {
        }

        @Override
        protected void onPreExecute() {
            OpenLoader(RecordNowActivity.this);
            // Builds sectionsJson before the upload starts.
            createJson();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressText.setText(String.valueOf(progress[0]).concat("%"));
        }

        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }

        private String uploadFile() {
            String responseString = null;

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(NetworkUtility.create_update_story);

            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {

                    @Override
                    public void transferred(long num) {
                        publishProgress((int) ((num / (float) contentLength) * 100));
                    }
                });
                File sourceFile;
                // Same file rule as the other uploads: the preference path first, otherwise
                // AppData.filePath.
                if(AppPreferences.getInstance().get_filepath().equals(""))
                {
                    sourceFile= new File(AppData.filePath);
                }
                else
                {
                    sourceFile= new File(AppPreferences.getInstance().get_filepath());
                }

                // Adding file data to http body
                entity.addPart("story_section[0][file_name]", new FileBody(sourceFile));

                // Extra parameters passed to the server
                entity.addPart("user_id", new StringBody(AppPreferences.getInstance().getuser_id()));
                entity.addPart("story_section[0][file_duration]", new StringBody(getDuration()));


                entity.addPart("story_section[0][section_status]", new StringBody("Draft"));
                entity.addPart("story_section[0][voicenote_id]", new StringBody("0"));
                entity.addPart("story_title",
                        new StringBody(AppPreferences.getInstance().getstorytitle(), Charset.forName("UTF-8")));
                entity.addPart("genre_id", new StringBody(AppPreferences.getInstance().getgenreID()));
                entity.addPart("check_token", new StringBody(NetworkUtility.check_token));
                entity.addPart("app_version", new StringBody(AppPreferences.getInstance().getappversion()));
                entity.addPart("platform", new StringBody(NetworkUtility.platform));
                entity.addPart("lang_code", new StringBody(AppPreferences.getInstance().getlangcode()));
                entity.addPart("lang_id", new StringBody(AppPreferences.getInstance().getlangid()));
                entity.addPart("device_id", new StringBody(AppPreferences.getInstance().getdeviceid()));
                entity.addPart("author_id", new StringBody(AppPreferences.getInstance().getauthorID()));
                entity.addPart("author_name",
                        new StringBody(AppPreferences.getInstance().getauthorname(), Charset.forName("UTF-8")));
                entity.addPart("lang_locale_id", new StringBody(AppPreferences.getInstance().getlang_localid()));
                entity.addPart("story_status", new StringBody("Draft"));
                // If the length cannot be computed, 1000 is used, so progress still divides by a
                // non-zero value.
                try {
                    contentLength = entity.getContentLength();
                } catch (Exception e) {
                    e.printStackTrace();
                    contentLength = 1000;
                }
                httppost.setEntity(entity);
                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
                closeLoader();
            } catch (IOException e) {
                responseString = e.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {
            Log.e(getTAG(), "Response from server: " + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("success");
                String blocked = jsonObject.getString("blocked");
                Intent intent;

                if (blocked.equals("N")) {
                    if (status.equals("1")) {
                        AppPreferences.getInstance().save_Fromnewstory_rec(false);
                        AppPreferences.getInstance().save_Fromnew(false);
                        AppPreferences.getInstance().Setsavediscard_enable(false);
                        if(AppPreferences.getInstance().get_filepath().equals("")) {
                            discardFile(AppData.filePath);
                        }
                        else {
                            discardFile(AppPreferences.getInstance().get_filepath());
                            AppPreferences.getInstance().save_filepath("");
                        }
                        // The returned story id is kept both in AppData and in preferences.
                        AppData.draft_storyid =jsonObject.getString("story_id");
                        AppPreferences.getInstance().save_storiid(jsonObject.getString("story_id"));
                        Toast.makeText(RecordNowActivity.this,
                                getResources().getString(R.string.storyupdatemsg),
                                Toast.LENGTH_SHORT).show();
                        AppData.draft_section_add = "off";
                        AppData.open_draft_story_afterreord = true;

                        intent = new Intent(RecordNowActivity.this, MainActivity.class);
                        intent.putExtra("fragName", "draft");
                        AppData.savePress = "on";
                        startActivity(intent);
                        finish();
                    } else if (status.equals("0")) {
                        Toast.makeText(RecordNowActivity.this,
                                "" + getResources().getString(R.string.transferfail_msg),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AppData.blocked = true;
                    intent = new Intent(RecordNowActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    AppPreferences.getInstance().clearAppPrefernces();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            closeLoader();
            super.onPostExecute(result);
        }

    }

    public TextView tv_desc;
    public ImageView iv_dely;
    public ImageView iv_done;

    public Button btn;

    public ImageView iv_backIcon;
    public ImageView iv_closeIcon;
    public TextView headerTxt;
    public TextView tv_dispTitle;
    public TextView tv_msg;
    public TextView tv_atInfo;
    public TextView tv_label;


    /**
     * Body size of the voice-note upload, the divisor for its progress.
     */
    public long maxLength = 0;

    // Circle picks and the confirmation's ticks go into the list that the note is sent to.
    public final ArrayList selectedCircleFollowerId_array = selectedFollowerIds;
    /**
     * Scratch list rebuilt in each circle row's getView with that circle's member ids, then
     * compared against the selection.
     */
    public final ArrayList circleFollowerId_array = new ArrayList();

    /**
     * Circle rows for MyCirclelistAdp. It is the same list as circleList and is narrowed in place
     * by filter.
     */
    public ArrayList circleName_array;

    public TextView tv_percent;

    public LinearLayout ll_done;
    public LinearLayout ll_Finish;
    public LinearLayout ll_container;
    public CheckBox cb_voicenote;
    public CheckBox cb_check;
    public String allFollowerId = "";
    public final ArrayList genre_id_array = new ArrayList();
    /**
     * Full copy of the circle list, taken by the adapter's constructor. filter rebuilds
     * circleName_array from it.
     */
    public final ArrayList allCircle = new ArrayList();


    public String newVoicenoteName = "";

    /**
     * Ids of the circles ticked in the circle tab.
     */
    public final ArrayList followerId_Array = new ArrayList();
    /**
     * Member ids added and removed together with the selection as circles are ticked.
     */
    public final ArrayList uniqueFollowerId_array = new ArrayList();
    public ArrayList followerDetail_array;


    /**
     * Circle cells for the send dialog. A circle's tick is shown when every non-admin member id is
     * in the shared selection, so ticking members one by one can also tick the circle. Tapping the
     * row selects or clears all members; tapping the underlined name opens the member list.
     */
    public class MyCirclelistAdp extends BaseAdapter {
        public MyCirclelistAdp() {
            // Keep a full copy of the circle list for filtering
            allCircle.clear();
            allCircle.addAll(circleName_array);
        }

        @Override
        public int getCount() {
            return circleName_array.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View cnvtView, ViewGroup prnt) {

            View view = getLayoutInflater().inflate(R.layout.gridview_search_row, prnt, false);
            final LinearLayout ll_listVew = view.findViewById(R.id.ll_genre_row);
            final ImageView iv_tick = view.findViewById(R.id.iv_genre_tick);
            TextView tv_genre = view.findViewById(R.id.tv_foll_rowr);
            CircleImageView iv_genre = view.findViewById(R.id.iv_genre_row);
            TextView shortname = view.findViewById(R.id.sht_name);

            final ImageView img = view.findViewById(R.id.person_img);

            // This first tick from followerId_Array is overwritten by the member check below.
            for (int i = 0; i < followerId_Array.size(); i++) {

                if (((GetCircleModel) circleName_array.get(position)).getCircle_id().equals(followerId_Array.get(i))) {
                    iv_tick.setVisibility(View.VISIBLE);
                    break;

                } else {

                    iv_tick.setVisibility(View.INVISIBLE);
                }

            }

            // A circle with no listed members passes containsAll on an empty list and is drawn
            // ticked.
            circleFollowerId_array.clear();

            for (int j = 0; j < ((GetCircleModel) circleName_array.get(position)).getFollower_details().size(); j++) {

                circleFollowerId_array.add(((CircleInnerFolModel) (((GetCircleModel) circleName_array.get(position)).getFollower_details()).get(j)).getFollower_id());

            }


            if (selectedCircleFollowerId_array.containsAll(circleFollowerId_array)) {

                iv_tick.setVisibility(View.VISIBLE);

            } else {
                iv_tick.setVisibility(View.INVISIBLE);

            }

            ll_listVew.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    setChnagefollow(RecordNowActivity.this, true);

                    if (iv_tick.getVisibility() == View.VISIBLE) {
                        iv_tick.setVisibility(View.INVISIBLE);

                        // circle de-select

                        for (int i = 0; i < followerId_Array.size(); i++) {

                            if (followerId_Array.get(i).equals(((GetCircleModel) circleName_array.get(position)).getCircle_id())) {

                                followerId_Array.remove(i);

                                for (int j = 0; j < ((GetCircleModel) circleName_array.get(position)).getFollower_details().size(); j++) {

                                    // The argument is a String, so remove(Object) is chosen and
                                    // the first equal entry goes, not an index.
                                    uniqueFollowerId_array.remove((((CircleInnerFolModel) (((GetCircleModel) circleName_array.get(position)).getFollower_details()).get(j)).getFollower_id()));


                                    selectedCircleFollowerId_array.remove((((CircleInnerFolModel) (((GetCircleModel) circleName_array.get(position)).getFollower_details()).get(j)).getFollower_id()));

                                }

                            }
                        }


                    } else {

                        //circle select

                        iv_tick.setVisibility(View.VISIBLE);

                        followerId_Array.add(((GetCircleModel) circleName_array.get(position)).getCircle_id());

                        for (int j = 0; j < ((GetCircleModel) circleName_array.get(position)).getFollower_details().size(); j++) {

                            // The current user is never added as a receiver.
                            if (!AppPreferences.getInstance().getuser_id().equals((((CircleInnerFolModel) (((GetCircleModel) circleName_array.get(position)).getFollower_details()).get(j)).getFollower_id()))) {

                                uniqueFollowerId_array.add((((CircleInnerFolModel) (((GetCircleModel) circleName_array.get(position)).getFollower_details()).get(j)).getFollower_id()));

                                selectedCircleFollowerId_array.add((((CircleInnerFolModel) (((GetCircleModel) circleName_array.get(position)).getFollower_details()).get(j)).getFollower_id()));
                            }
                        }


                    }

                }
            });

            // The name is underlined to show that it opens the member list.
            tv_genre.setText(Html.fromHtml("<u>" + ((GetCircleModel) circleName_array.get(position)).getCircle_name() + "</u>"));
            tv_genre.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    // A fresh copy of the members, so the details dialog can be opened for any
                    // circle.
                    circleMembers = new ArrayList<>();
                    circleMembers.addAll(((GetCircleModel) circleName_array.get(position)).getFollower_details());

                    dialog_circle_members();

                }
            });

            if (((GetCircleModel) circleName_array.get(position)).getGroup_photo().equals("")) {

                iv_genre.setColorFilter(null);
                iv_genre.setImageDrawable(RecordNowActivity.this.getResources().getDrawable(R.drawable.grup));
            } else {
                iv_genre.setColorFilter(null);
                Glide.with(RecordNowActivity.this).load(((GetCircleModel) circleName_array.get(position)).getGroup_photo())
                        .apply(RequestOptions.placeholderOf(R.drawable.loadstory).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(iv_genre);

            }

            return view;
        }

        //Filter Class
        public void filter(String charText) {
            // Prefix match: each name is cut to the query's length and lowercased before
            // comparing. For example, with "Family" and "Friends", the query "fa" keeps only
            // "Family".
            charText = charText.toLowerCase(Locale.getDefault());

            circleName_array.clear();

            if (charText.length() == 0) {
                circleName_array.addAll(allCircle);
            } else {

                for (GetCircleModel c : (ArrayList<GetCircleModel>) allCircle) {
                    String wo = c.getCircle_name().substring(0, Math.min(0 + charText.length(), c.getCircle_name().length())).toLowerCase(Locale.getDefault());
                    wo = wo.substring(0, Math.min(0 + c.getCircle_name().length(), charText.length()));
                    if (RequestHelpers.containsIgnoreCase(wo, charText)) {
                        circleName_array.add(c);
                    }
                }

            }
            notifyDataSetChanged();
        }
    }

    //Confirm Circle view list adapter
    public class MyCircleConfirmAdp extends BaseAdapter {

        @Override
        public View getView(final int position, View cnvtView, ViewGroup prnt) {

            // Cells list the followers returned for confirmation. Ticks come from
            // selectedFollowerIds through its alias, and the current user's row cannot be toggled.
            final View view = getLayoutInflater().inflate(R.layout.gridview_search_row, prnt, false);
            final LinearLayout ll_listVew = view.findViewById(R.id.ll_genre_row);
            final ImageView iv_tick = view.findViewById(R.id.iv_genre_tick);
            TextView tv_genre = view.findViewById(R.id.tv_foll_rowr);
            CircleImageView iv_genre = view.findViewById(R.id.iv_genre_row);
            TextView shortname = view.findViewById(R.id.sht_name);

            for (int i = 0; i < selectedCircleFollowerId_array.size(); i++) {
                if (((CircleInnerFolModel) circleSelection.get(position)).getFollower_id().equals(selectedCircleFollowerId_array.get(i))) {
                    iv_tick.setVisibility(View.VISIBLE);
                    break;
                } else

                // hides the tick and shows the admin badge when this row is the current user
                if (RequestHelpers.setVisibilityAndGetUserId(iv_tick, View.INVISIBLE).equals((((CircleInnerFolModel) circleSelection.get(position)).getFollower_id()))) {
                    iv_tick.setVisibility(View.VISIBLE);
                    iv_tick.setImageDrawable(RecordNowActivity.this.getResources().getDrawable(R.drawable.c_admin));
                }
            }

            ll_listVew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChnagefollow(RecordNowActivity.this, true);

                    if (iv_tick.getVisibility() == View.VISIBLE) {

                        // Taps on the current user's row leave the tick as it is.
                        if (!AppPreferences.getInstance().getuser_id().equals((((CircleInnerFolModel) circleSelection.get(position)).getFollower_id()))) {

                            iv_tick.setVisibility(View.INVISIBLE);
                            for (int i = 0; i < selectedCircleFollowerId_array.size(); i++) {

                                if (selectedCircleFollowerId_array.get(i).equals(((CircleInnerFolModel) circleSelection.get(position)).getFollower_id())) {

                                    selectedCircleFollowerId_array.remove(i);

                                }
                            }
                        }
                    } else {

                        //circle select
                        if (!AppPreferences.getInstance().getuser_id().equals((((CircleInnerFolModel) circleSelection.get(position)).getFollower_id()))) {

                            iv_tick.setVisibility(View.VISIBLE);

                            selectedCircleFollowerId_array.add(((CircleInnerFolModel) circleSelection.get(position)).getFollower_id());

                        }
                    }
                }
            });

            tv_genre.setText(((CircleInnerFolModel) circleSelection.get(position)).getFollower_name());

            if (((CircleInnerFolModel) circleSelection.get(position)).getProfile_photo().equals("")) {

                shortname.setVisibility(View.VISIBLE);
                shortname.setText(((CircleInnerFolModel) circleSelection.get(position)).getShort_name());
                shortname.setTextColor(Color.parseColor(((CircleInnerFolModel) circleSelection.get(position)).getForeground_color_code()));
                RequestHelpers.applyBackgroundColor(((CircleInnerFolModel) circleSelection.get(position)), iv_genre);

            } else {

                iv_genre.setColorFilter(null);
                shortname.setVisibility(View.GONE);
                Glide.with(RecordNowActivity.this).load(((CircleInnerFolModel) circleSelection.get(position)).getProfile_photo()).apply(RequestOptions.placeholderOf(R.drawable.default_pic).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(iv_genre);
            }
            return view;
        }

        @Override
        public int getCount() {
            return circleSelection.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }
    }

    /**
     * Uploads the take as a voice note, with fields chosen by mode. A reply sends the parent and
     * receiver ids. A modification sends its note id and genre with status "modify". A new note
     * sends its name, receivers, optional savers and one genre.
     */
    public class SendVoiceNote extends AsyncTask<Void, Integer, String> {

        private SendVoiceNote() {
        }

        @Override
        public final String doInBackground(Void... params) {
            return uploadFile();
        }


        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = null;
            // The modify flag alone picks the resend endpoint.
            if(AppPreferences.getInstance().getModifyVoicenoteFlag()){
                 httppost = new HttpPost(NetworkUtility.resend_my_voice_note);
            }else{
                 httppost = new HttpPost(NetworkUtility.send_my_voice_note);
            }

            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {


                            @Override
                            public void transferred(long num) {
                                // Progress divides by maxLength, which is set from the body size
                                // just before the post.
                                publishProgress((int) ((num / (float) maxLength) * 100));

                            }

                        });

                File sourceFile = null;

                if (AppPreferences.getInstance().get_filepath().equals("")) {
                    sourceFile = new File(AppData.filePath);
                } else {
                    sourceFile = new File(AppPreferences.getInstance().get_filepath());
                }
                entity.addPart("voice_note", new FileBody(sourceFile));
                entity.addPart("file_duration", new StringBody(getDuration()));
                if (AppPreferences.getInstance().getreplyvoicenoteflag()) {
                    entity.addPart("parent_id", new StringBody(AppPreferences.getInstance().get_senderId()));
                    entity.addPart("receiver_ids", new StringBody(AppPreferences.getInstance().get_receiverId()));
                } else if(AppPreferences.getInstance().getModifyVoicenoteFlag()){
                    entity.addPart("status", new StringBody("modify"));
                    entity.addPart("voicenote_id", new StringBody(AppPreferences.getInstance().getModifyVoicenoteId()));
                    // A stored genre id of "0" is sent as an empty string for modifications.
                    if(AppPreferences.getInstance().getModifyGenreId().equals("0")){
                        AppPreferences.getInstance().saveModifyGenreId("");
                    }
                   entity.addPart("genre_id", new StringBody(AppPreferences.getInstance().getModifyGenreId()));
                }else {
                    entity.addPart("voice_note_name", new StringBody(voiceNoteName, Charset.forName("UTF-8")));

                    // Receivers are added only when ids were joined. saver_ids repeat them when
                    // the notify box is checked.
                    if (!followerIdsCsv.equals("")) {
                        entity.addPart("receiver_ids", new StringBody(followerIdsCsv));

                        if (notifyCheckBox.isChecked()) {
                            entity.addPart("saver_ids", new StringBody(followerIdsCsv));
                        }
                    }
                    // Only the first chosen genre is sent, or "0" when none was chosen.
                    if (genreIds != null && genreIds.size() > 0) {
                        entity.addPart("genre_id", new StringBody(genreIds.get(0)));
                    } else {
                        entity.addPart("genre_id", new StringBody("0"));
                    }

                }

                entity.addPart("device_id", new StringBody(AppPreferences.getInstance().getdeviceid()));
                entity.addPart("user_id",
                        new StringBody(AppPreferences.getInstance().getuser_id()));
                entity.addPart("check_token",
                        new StringBody(NetworkUtility.check_token));
                entity.addPart("app_version",
                        new StringBody(AppPreferences.getInstance().getappversion()));

                entity.addPart("platform",
                        new StringBody(NetworkUtility.platform));
                entity.addPart("lang_code",
                        new StringBody(AppPreferences.getInstance().getlangcode()));


                // Read before the post starts, so the first progress update has its divisor.
                maxLength = entity.getContentLength();
                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
                closeLoader();
            } catch (IOException e) {
                responseString = e.toString();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return responseString;
        }

        @Override
        public final void onPostExecute(String result) {
            Log.e(getTAG(), "Response from server: " + result);

            try {
                JSONObject jsonObject = new JSONObject(result);

                String status = jsonObject.getString("success");
                String blockedStatus = jsonObject.getString("blocked");

                if (blockedStatus.equals("N")) {

                    // On success the local file and every voice-note flag are cleared before the
                    // screen closes.
                    if (status.equals("1")) {


                        if (AppPreferences.getInstance().get_filepath().equals("")) {
                            discardFile(AppData.filePath);
                        } else {
                            discardFile(AppPreferences.getInstance().get_filepath());
                            AppPreferences.getInstance().save_filepath("");
                        }
                        completeLayout.setVisibility(View.GONE);

                        AppPreferences.getInstance().Setsavediscard_enable(false);
                        AppPreferences.getInstance().savevoicenoteflag(false);
                        AppPreferences.getInstance().savereply_voicenoteflag(false);
                        AppPreferences.getInstance().save_senderId("");
                        AppPreferences.getInstance().saveModifyVoicenoteFlag(false);
                        AppPreferences.getInstance().saveModifyVoicenoteId("");
                        AppPreferences.getInstance().saveModifyGenreId("");


                        // user_ids that are empty or the text "null" mean no one is notified, so
                        // only the saved message appears. Otherwise a push with the push_data
                        // object goes to those users.
                        String notifyUserId = jsonObject.getString("user_ids");

                        if (notifyUserId.equals("") || notifyUserId.equals("null")) {
                            Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.notesaved), Toast.LENGTH_LONG).show();
                            show_fullscreen_Add();

                        } else {

                            Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.voicenotesucess), Toast.LENGTH_LONG).show();
                            sendpushdata(RecordNowActivity.this, notifyUserId, jsonObject.getJSONObject("push_data"));
                        }
                        finish();
                    } else if (status.equals("0")) {
                        Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
                        // On failure the finished panel is shown again so the user can retry.
                        completeLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    AppData.blocked = true;
                    Intent loginIntent = new Intent(RecordNowActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                    finish();
                    AppPreferences.getInstance().clearAppPrefernces();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            closeLoader();

            super.onPostExecute(result);
        }

        @Override
        public final void onPreExecute() {

            OpenLoader(RecordNowActivity.this);
            super.onPreExecute();
        }

        @Override
        public final void onProgressUpdate(Integer... progress) {
            // Show upload progress as a percentage
            progressText.setText(String.valueOf(progress[0])
                    + "%");

        }
    }
}

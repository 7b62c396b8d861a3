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

public class RecordNowActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;
    private static final int PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = 23;
    private static final int RC_RECORD_STORAGE_PERM = 114;
    private static final int SELECT_AUDIO_REQUEST = 777;
    private static String TAG = "test";
    public static String filepath = "";
    // offset of the first genre on the current page (nine genres per page)
    public static int pageOffset;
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
    public ArrayList filteredGenres;
    public TextView captionLabel;
    public ArrayList allGenres;
    public TextView countdownText;
    public TextView progressText;
    public MyAdapterGenre genreAdapter;
    public ProgressBar loader;
    public Dialog loaderDialog;
    public GridView genreGrid;
    public GridView gridView;
    public ProgressBar loaderProgress;
    public Dialog followerDialog;
    public int pageNumber;
    public TextView emptyMessageView;
    public int itemCount;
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
    public ArrayList circleMembers;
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
    public int hours = 0;
    public int minutes = 0;
    public int seconds = 0;
    public final ArrayList amplitudeViews = new ArrayList<>();
    public int activeTab = 0;
    public long lastTimestamp = 0L;
    public boolean networkConnected = false;
    public boolean isPaused = false;
    public ArrayList followerList = new ArrayList<>();
    public ArrayList allFollowers = new ArrayList<>();
    public final ArrayList selectedFollowerIds = new ArrayList<>();
    public final ArrayList followerIds = new ArrayList<>();
    private boolean chnagefollow = false;
    public String followerIdsCsv = "";
    public int pageCount = 0;
    public int currentPage = 1;
    public final ArrayList genreIds = new ArrayList<>();
    public int listPage = 1;
    public final ArrayList allCircles = new ArrayList<>();
    public String genreName = "";
    public final ArrayList circleIds = new ArrayList<>();
    public final ArrayList selectedCircles = new ArrayList<>();
    public ArrayList circleSelection = null;
    public boolean suppressSendDialog = false;
    public boolean processingFlag = false;

    /**
     * Shows the chosen circles for confirmation. Done needs at least one selected follower id; it
     * then either moves on to genre selection or sends the voice note.
     */
    private void dialog_circle_confirm() {
        final Dialog dialog = new Dialog(this);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or the
        // dialog throws.
        dialog.requestWindowFeature(1);
        getWindow().setLayout(-1, -1);
        // A transparent background lets the layout's own shape show instead of the default dialog
        // frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_circle_confirm);
        // The dialog can't be cancelled with back or an outside tap, so only the close and done
        // buttons dismiss it.
        dialog.setCancelable(false);

        final GridView circleGrid = (GridView) dialog.findViewById(R.id.gv_circle_member);
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.iv_voce_note_close);
        Button doneButton = (Button) dialog.findViewById(R.id.circle_done);

        doneButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // An empty selection keeps the dialog open and shows a toast, so nothing is sent
                // without a recipient.
                if (RecordNowActivity.this.selectedFollowerIds != null && RecordNowActivity.this.selectedFollowerIds.size() > 0) {
                    dialog.dismiss();
                    // The CSV is rebuilt from scratch each time, so ids from an earlier confirm
                    // don't pile up.
                    RecordNowActivity.this.followerIdsCsv = "";
                    // This joins the ids with commas and no trailing comma. For example, ids "4",
                    // "9" and "12" give "4,9,12". The elements are cast to String, so the list
                    // must hold only strings.
                    for (int index = 0; index < RecordNowActivity.this.selectedFollowerIds.size(); index++) {
                        if (index == RecordNowActivity.this.selectedFollowerIds.size() - 1) {
                            RecordNowActivity recordNowActivity = RecordNowActivity.this;
                            recordNowActivity.followerIdsCsv = recordNowActivity.followerIdsCsv + ((String) RecordNowActivity.this.selectedFollowerIds.get(index));
                        } else {
                            RecordNowActivity recordNowActivity2 = RecordNowActivity.this;
                            recordNowActivity2.followerIdsCsv = recordNowActivity2.followerIdsCsv + ((String) RecordNowActivity.this.selectedFollowerIds.get(index)) + ",";
                        }
                    }
                    ((BaseAdapter) RecordNowActivity.this.gridView.getAdapter()).notifyDataSetChanged();

                    // When the checkbox is ticked, the flow goes to genre selection and returns
                    // early. The note is then not sent from here.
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
                    // The note is sent right away only when the checkbox is unticked or absent.
                    SendVoiceNote sendVoiceNote = new SendVoiceNote(0);
                    sendVoiceNote.execute(new Void[0]);
                } else {
                    Toast.makeText(RecordNowActivity.this, RecordNowActivity.this.getResources().getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT).show();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();

                // The grid's adapter type depends on the active tab. Tabs 0 and 2 use MyGvAdapter
                // and tab 1 uses MyCirclelistAdp. Any other tab refreshes nothing. A cast that
                // doesn't match the adapter throws ClassCastException.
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

        // With no circle selection the grid gets a null adapter and shows nothing.
        BaseAdapter adp = null;
        if (this.circleSelection != null && this.circleSelection.size() > 0) {
            adp = new MyCircleConfirmAdp();
        }
        circleGrid.setAdapter(adp);
        dialog.show();
    }


    /**
     * Lists the members of a circle. Both buttons only dismiss and refresh the outer grid. That
     * grid's adapter must be a MyCirclelistAdp, or the cast fails.
     */
    private void dialog_circle_members() {
        final Dialog d2 = new Dialog(this);
        d2.requestWindowFeature(1);
        getWindow().setLayout(-1, -1);
        d2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        d2.setContentView(R.layout.dialog_circle_details);
        d2.setCancelable(false);

        final GridView circleGrid = (GridView) d2.findViewById(R.id.gv_circle_member);

        ImageView closeButton = (ImageView) d2.findViewById(R.id.iv_voce_note_close);
        Button doneButton = (Button) d2.findViewById(R.id.circle_done);

        doneButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                d2.dismiss();

                ((MyCirclelistAdp) gridView.getAdapter()).notifyDataSetChanged();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                d2.dismiss();

                ((MyCirclelistAdp) gridView.getAdapter()).notifyDataSetChanged();
            }
        });

        // A null adapter is set when there are no members, which leaves the member grid empty.
        BaseAdapter adp = null;
        if (this.circleMembers != null && this.circleMembers.size() > 0) {
            adp = new MyCircleDetailsAdp();
        }
        circleGrid.setAdapter(adp);
        d2.show();
    }


    /**
     * This is a paged genre picker with nine genres per page. The current page is tracked by
     * currentPage, and the index of its first genre by the static pageOffset. The two must change
     * together, by 1 and by 9.
     */
    private void genreDialogShow() {

        final Dialog d = new Dialog(this);
        d.requestWindowFeature(1);
        d.setContentView(R.layout.dialog_all_genre);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Mode 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the keyboard does not pop up when the
        // dialog opens.
        d.getWindow().setSoftInputMode(3);
        d.setCancelable(false);

        genreGrid = (GridView) d.findViewById(R.id.gv_genre);
        ImageView closeButton = (ImageView) d.findViewById(R.id.iv_genre_close);
        final TextView pageCountLabel = (TextView) d.findViewById(R.id.pagecount);
        ImageView nextButton = (ImageView) d.findViewById(R.id.next);
        ImageView prevButton = (ImageView) d.findViewById(R.id.prev);
        TextView searchInput = (EditText) d.findViewById(R.id.srchg);
        Button saveButton = (Button) d.findViewById(R.id.gsave);

        // Each opening starts from the full list, so a filter from an earlier opening is dropped.
        this.filteredGenres.clear();
        this.filteredGenres.addAll(this.allGenres);

        this.genreAdapter = new MyAdapterGenre();
        int totalGenres = this.filteredGenres.size();
        // This is a ceiling division by nine. For example, 20 genres give 3 pages and 18 give 2.
        // Here an empty list gives 0 pages, because only the search path clamps the count to 1.
        this.pageCount = totalGenres % 9 != 0 ? (totalGenres / 9) + 1 : totalGenres / 9;
        pageCountLabel.setText(this.currentPage + " of " + this.pageCount);
        // Taps on the grid itself are turned off. Paging is done by swipes and the arrow buttons.
        this.genreGrid.setClickable(false);

        SwipeDetector swipeDetector3 = new SwipeDetector(this.genreGrid);
        swipeDetector3.setOnSwipeListener(new SwipeDetector.onSwipeEvent() {

            @Override
            public void SwipeEventDetected(View view, SwipeDetector.SwipeTypeEnum ste) {

                // Right-to-left and top-to-bottom swipes go forward, while the other two go back.
                // Each direction stops at the last page or at page 1.
                if (ste == SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT) {

                    if (RecordNowActivity.this.pageCount == RecordNowActivity.this.currentPage) {
                        return;
                    }
                    RecordNowActivity.this.currentPage++;
                    RecordNowActivity.pageOffset += 9;
                    // The same adapter is set again so the grid rebuilds its items from the new
                    // pageOffset.
                    RecordNowActivity.this.genreGrid.setAdapter(RecordNowActivity.this.genreAdapter);
                    pageCountLabel.setText(RecordNowActivity.this.currentPage + " of " + RecordNowActivity.this.pageCount);
                    YoYo.with(Techniques.SlideInRight).duration(700L).playOn(RecordNowActivity.this.genreGrid);
                } else if (ste == SwipeDetector.SwipeTypeEnum.TOP_TO_BOTTOM) {

                    if (RecordNowActivity.this.pageCount == RecordNowActivity.this.currentPage) {
                        return;
                    }
                    RecordNowActivity.this.currentPage++;
                    RecordNowActivity.pageOffset += 9;
                    RecordNowActivity.this.genreGrid.setAdapter(RecordNowActivity.this.genreAdapter);
                    pageCountLabel.setText(RecordNowActivity.this.currentPage + " of " + RecordNowActivity.this.pageCount);
                    YoYo.with(Techniques.SlideInRight).duration(700L).playOn(RecordNowActivity.this.genreGrid);
                } else if (ste == SwipeDetector.SwipeTypeEnum.BOTTOM_TO_TOP) {

                    if (RecordNowActivity.this.currentPage <= 1) {
                        return;
                    }
                    RecordNowActivity.this.currentPage--;
                    RecordNowActivity.pageOffset -= 9;
                    RecordNowActivity.this.genreGrid.setAdapter(RecordNowActivity.this.genreAdapter);
                    pageCountLabel.setText(RecordNowActivity.this.currentPage + " of " + RecordNowActivity.this.pageCount);
                    YoYo.with(Techniques.SlideInLeft).duration(700L).playOn(RecordNowActivity.this.genreGrid);
                } else if (ste == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {

                    if (RecordNowActivity.this.currentPage <= 1) {
                        return;
                    }
                    RecordNowActivity.this.currentPage--;
                    RecordNowActivity.pageOffset -= 9;
                    RecordNowActivity.this.genreGrid.setAdapter(RecordNowActivity.this.genreAdapter);
                    pageCountLabel.setText(RecordNowActivity.this.currentPage + " of " + RecordNowActivity.this.pageCount);
                    YoYo.with(Techniques.SlideInLeft).duration(700L).playOn(RecordNowActivity.this.genreGrid);
                }

            }
        });

        // Closing without saving shows the complete layout again. It also reopens the send dialog
        // unless suppressSendDialog is set.
        closeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                d.dismiss();
                RecordNowActivity.this.completeLayout.setVisibility(View.VISIBLE);
                if (!RecordNowActivity.this.suppressSendDialog) {
                    RecordNowActivity.callOpenVoiceNoteSendDialog(RecordNowActivity.this);
                }

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Forward paging stops once currentPage equals pageCount. It relies on currentPage
                // never going past pageCount.
                if (RecordNowActivity.this.pageCount != RecordNowActivity.this.currentPage) {
                    RecordNowActivity.this.currentPage++;
                    RecordNowActivity.pageOffset += 9;
                    RecordNowActivity.this.genreGrid.setAdapter(RecordNowActivity.this.genreAdapter);
                    pageCountLabel.setText(RecordNowActivity.this.currentPage + " of " + RecordNowActivity.this.pageCount);
                    YoYo.with(Techniques.SlideInRight).duration(700L).playOn(RecordNowActivity.this.genreGrid);
                }
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (RecordNowActivity.this.currentPage > 1) {
                    RecordNowActivity.this.currentPage--;
                    RecordNowActivity.pageOffset -= 9;
                    RecordNowActivity.this.genreGrid.setAdapter(RecordNowActivity.this.genreAdapter);
                    pageCountLabel.setText(RecordNowActivity.this.currentPage + " of " + RecordNowActivity.this.pageCount);
                    YoYo.with(Techniques.SlideInLeft).duration(700L).playOn(RecordNowActivity.this.genreGrid);
                }
                // This toast appears whenever the click ends on page 1, including the click that
                // has just moved back to it.
                if (RecordNowActivity.this.currentPage == 1) {
                    Toast.makeText(RecordNowActivity.this, RecordNowActivity.this.getResources().getString(R.string.swipelfmsg), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // save button click
        saveButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // At least one genre must be chosen before the dialog moves on to naming the note.
                if (RecordNowActivity.this.genreIds.size() == 0) {
                    Toast.makeText(RecordNowActivity.this, RecordNowActivity.this.getResources().getString(R.string.onegenrerequired), Toast.LENGTH_SHORT).show();
                } else {
                    d.dismiss();
                    RecordNowActivity.invokeGetvnotenamepopup(RecordNowActivity.this);
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void afterTextChanged(Editable editable) {
                // A blank query restores the full list before filtering, so clearing the search
                // shows every genre again.
                if (editable.toString().trim().equals("")) {
                    RecordNowActivity.this.filteredGenres.clear();
                    RecordNowActivity.this.filteredGenres.addAll(RecordNowActivity.this.allGenres);
                    RecordNowActivity.this.genreAdapter.filter(editable.toString());
                    RecordNowActivity.this.genreGrid.setAdapter(RecordNowActivity.this.genreAdapter);
                    RecordNowActivity recordNowActivity = RecordNowActivity.this;
                    int size = recordNowActivity.filteredGenres.size();
                    // The page count is recomputed from the filtered size and clamped to 1, so a
                    // search with no match reads "1 of 1" rather than "1 of 0".
                    recordNowActivity.pageCount = size % 9 != 0 ? (size / 9) + 1 : size / 9;
                    if (RecordNowActivity.this.pageCount == 0) {
                        RecordNowActivity.this.pageCount = 1;
                    }
                    TextView textView = pageCountLabel;
                    textView.setText(RecordNowActivity.this.currentPage + " of " + RecordNowActivity.this.pageCount);
                    return;
                }
                RecordNowActivity.this.genreAdapter.filter(editable.toString());
                RecordNowActivity.this.genreGrid.setAdapter(RecordNowActivity.this.genreAdapter);
                RecordNowActivity recordNowActivity2 = RecordNowActivity.this;
                int size2 = recordNowActivity2.filteredGenres.size();
                recordNowActivity2.pageCount = size2 % 9 != 0 ? (size2 / 9) + 1 : size2 / 9;
                if (RecordNowActivity.this.pageCount == 0) {
                    RecordNowActivity.this.pageCount = 1;
                }
                TextView textView2 = pageCountLabel;
                textView2.setText(RecordNowActivity.this.currentPage + " of " + RecordNowActivity.this.pageCount);
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Paging is reset before each edit, so a filtered list always starts at offset 0.
                // Without this, a stale offset could point past the end of a shorter list.
                RecordNowActivity.this.currentPage = 1;
                RecordNowActivity.pageOffset = 0;
            }
        });

        this.genreGrid.setAdapter(this.genreAdapter);
        d.show();
    }

    /**
     * Asks the user to confirm a re-record. Yes restarts the recording. No keeps the current
     * recording and goes back to the completed state.
     */
    private void openAppupdateDialog() {
        final Dialog d_wrn = new Dialog(this);
        // Sizes -2 are WRAP_CONTENT and gravity 17 is CENTER, so the warning is shown as a small
        // centered box.
        d_wrn.getWindow().setLayout(-2, -2);
        d_wrn.getWindow().setGravity(17);
        d_wrn.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        d_wrn.setContentView(R.layout.dialog_warning);
        Button yesButton = (Button) d_wrn.findViewById(R.id.btn_warning_yes);
        Button noButton = (Button) d_wrn.findViewById(R.id.btn_warning_no);
        ImageView closeButton = (ImageView) d_wrn.findViewById(R.id.iv_warning_close);
        TextView warningText = (TextView) d_wrn.findViewById(R.id.tv_warning_text);
        ((ImageView) d_wrn.findViewById(R.id.dl_img)).setImageDrawable(getResources().getDrawable(R.drawable.delete_sady));
        warningText.setText(getResources().getString(R.string.rerecordwarning));
        // The dialog can only be closed by its buttons, not by back or an outside tap.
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

                // Once the recording is kept, the circle arrow is turned off and the cover image
                // is turned on.
                RecordNowActivity.this.circleArrowIcon.setEnabled(false);
                RecordNowActivity.this.coverImage.setEnabled(true);
                // This flag marks that the user declined to re-record and kept the existing take.
                AppData.recreordflag = true;

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Close only dismisses the dialog and leaves the layout as it was, unlike No.
                d_wrn.dismiss();

            }
        });

        d_wrn.show();
    }
}

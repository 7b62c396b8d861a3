package com.torvavo.justori.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.Interfaces.StoryFetchNotification;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.database.DataBaseHelper;
import com.torvavo.justori.model.GetCircleModel;
import com.torvavo.justori.model.GetUserStoryListingModel;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.util.SecurePreferences;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.GetUserStoryListingAutotune;
import com.torvavo.justori.utility.NetworkUtility;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;

public class FragmentLounge extends Fragment implements StoryFetchNotification {
    private static String algorithm = "AES";
    public View headerView;
    public ArrayList allCircles;
    public View footerView;
    public ArrayList circleConfirmList;
    public Dialog autostreamDialog;
    public View bottomView;
    public ArrayList circleMembers;
    public ObservableListView listView;
    public ArrayList circleList;
    public LinearLayout headerLayout;
    public ArrayList circleDetailsList;
    public ArrayList filterNames;
    public LinearLayout mainLayout;
    public ArrayList heardList;
    public LinearLayout circlesLayout;
    public ArrayList frequentFollowers;
    public Dialog filterDialog;
    public LinearLayout frequentLayout;
    public ProgressBar gridLoader;
    public Dialog heardFilterDialog;
    public LinearLayout searchFollowingLayout;
    public SecurePreferences prefs;
    public Dialog downloadFilterDialog;
    public LinearLayout queueLayout;
    public ArrayList filterIconIds;
    public LinearLayout searchLayout;
    public Dialog circleDialog;
    public ArrayList categoryList;
    public LinearLayout emptyPlaylaterLayout;
    public ListView filterList;
    public LinearLayout alreadyHeardLayout;
    public GridView circleGrid;
    public RadioButton ascRadio;
    public LinearLayout buttonLayout;
    public RadioButton descRadio;
    public LinearLayout bottomLayout;
    public Getfollowermodel selectedFollower;
    public ArrayList audioPaths;
    public LinearLayout footerBar;
    public String selectedCircleId;
    public LinearLayout chipLayout;
    public LinearLayout emptyStateLayout;
    public LinearLayout actionLayout;
    public CircleImageView circlePhoto;
    public LinearLayout footerLayout;
    public Button playLaterButton;
    public EditText circleNameInput;
    public ImageView circleInfoIcon;
    public Button alreadyHeardButton;
    public TextView deleteMessageView;
    public Button downloadTabButton;
    public TextView clearAllText;
    public Dialog deleteDialog;
    public ProgressBar loadingProgress;
    public LinearLayout allTabLayout;
    public LinearLayout addCircleLayout;
    public View rootView;
    public LinearLayout arrowLayout;
    public EditText searchEdit;
    public ImageView cameraImage;
    public EditText circleSearchEdit;
    public ImageView playLaterFilterIcon;
    public EditText followerSearchEdit;
    public ImageView downloadFilterIcon;
    public EditText groupEdit;
    public View alreadyHeardDivider;
    public TextView titleText;
    public View downloadDivider;
    private int firstVisibleItem;
    public TextView addCircleText;
    public EditText playLaterSearchEdit;
    public TextView emptyMessageText;
    public EditText downloadSearchEdit;
    public TextView countTextView;
    public ArrayList storyList;
    public TextView followersText;
    public TextView countText;
    public TextView subtitleText;
    public TextView secondaryCountText;
    public GridView followerGrid;
    public TextView emptyCircleText;
    public TextView circleCountText;
    public ImageView addImage;
    public ArrayList circleFollowers;
    public ImageView arrowIcon;
    public ImageView backIcon;
    public ProgressBar downLoadingBar;
    public ImageView menuIcon;
    public ProgressBar circleLoadingBar;
    public ImageView circleArrow;
    public LinearLayout playLaterListLayout;
    public ImageView filterIcon;
    public FrameLayout containerFrame;
    public LinearLayout alreadyHeardListLayout;
    private int totalItemCount;
    public ImageView sortIcon;
    public DataBaseHelper dbHelper;
    public LinearLayout downloadListLayout;
    public ArrayList downloadedStories;
    private int visibleItemCount;
    public View playLaterIndicator;
    public ArrayList notificationList;
    public LinearLayout playLaterTabLayout;
    public View alreadyHeardIndicator;
    public ArrayList myLibList;
    public LinearLayout alreadyHeardTabLayout;
    public View downloadIndicator;
    public ArrayList playLaterList;
    public LinearLayout downloadTabLayout;
    public View circlesIndicator;
    public ArrayList alreadyHeardList;
    public LinearLayout circleTabLayout;
    public int pageNo = 1;
    public int playLaterPageNo = 1;
    public int selectedTab = 0;
    public int selectedSubTab = 0;
    public int alreadyHeardPageNo = 1;
    public int downloadPageNo = 1;
    public int circlePageNo = 1;
    public ArrayList playLaterStories = new ArrayList<>();
    public ArrayList alreadyHeardStories = new ArrayList<>();
    public final ArrayList selectedStoryIds = new ArrayList<>();
    public final ArrayList selectedSectionIds = new ArrayList<>();
    public View selectedItemView = null;
    public boolean isFirstLoad = true;
    public boolean isLoading = false;
    public boolean isPlayLaterLoading = false;
    public boolean isAlreadyHeardLoading = false;
    public boolean isDownloadLoading = false;
    public boolean isCircleLoading = false;
    public boolean isSearchActive = false;
    public ArrayList followerList = new ArrayList<>();
    public int followerPageNo = 1;
    private boolean chnagefollow = false;
    public String searchText = "";
    public int circleCount = 0;
    public final int galleryRequestCode;
    public final int cameraRequestCode;
    public String circleImagePath;
    public int selectedCirclePosition;
    public ArrayList playLaterSelected;
    public ArrayList alreadyHeardSelected;
    public final ArrayList downloadSelected;
    public final ArrayList circleSelected;
    public ArrayList fileDurations;
    public Ringtone alarmRingtone;
    public final ArrayList sectionList;
    public final ArrayList playlistSections;
    public String user_col_playlater;
    public String user_col_val_playlater;
    public String user_col_heard;
    public String user_col_val_heard;
    public String user_col_download;
    public String user_col_val_download;
    public String libraryFilterColumn;
    public String libraryFilterValue;
    public String libraryFilterOrder;
    public String libraryFilterKeyword;
    public String libraryFilterType;

    /**
     * Asks before leaving the given circle; the leave request is sent only from the yes button, so
     * closing or cancelling the dialog changes nothing.
     */
    private void CircleLeaveDialog(final String circleId) {
        final Dialog dialog = new Dialog(getActivity());
        // 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView or the window
        // throws.
        dialog.requestWindowFeature(1);
        // A transparent background lets the rounded layout of the dialog show without the default
        // window frame behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_delete);

        ImageView closeIcon = dialog.findViewById(R.id.iv_delete_close);
        Button yesBtn = dialog.findViewById(R.id.yes);
        Button noBtn = dialog.findViewById(R.id.no);
        TextView title = dialog.findViewById(R.id.deletetext);

        title.setText(getResources().getString(R.string.leavecirclemsg));

        yesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, so a second tap cannot send
                // it twice from this dialog.
                dialog.dismiss();
                leave_circle(circleId);
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * One confirmation dialog serves three lists; type must be exactly "playlater", "alreadyheard"
     * or "download". Any other value leaves the title unset and makes yes only close the dialog.
     */
    private void ClearAllDialog(final String type) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_delete);

        ImageView closeIcon = dialog.findViewById(R.id.iv_delete_close);
        Button yesBtn = dialog.findViewById(R.id.yes);
        Button noBtn = dialog.findViewById(R.id.no);
        TextView title = dialog.findViewById(R.id.deletetext);

        // The title joins a shared clear-all phrase with the name of the list being cleared.
        if (type.equals("playlater")) {
            title.setText(getResources().getString(R.string.clearallmsg) + " " + getResources().getString(R.string.playlaterlist));
        } else if (type.equals("alreadyheard")) {
            title.setText(getResources().getString(R.string.clearallmsg) + " " + getResources().getString(R.string.alreadyheardlist));
        } else if (type.equals("download")) {
            title.setText(getResources().getString(R.string.clearallmsg) + " " + getResources().getString(R.string.downloadedlist));
        }

        yesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Each type sends its own removal call with the same argument the clear-all path
                // always uses.
                if (type.equals("playlater")) {
                    remove_from_my_play_later_list("");
                } else if (type.equals("alreadyheard")) {
                    remove_from_alreadyheard_list("");
                } else if (type.equals("download")) {
                    remove_from_downloaded_list("");
                }
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Offered when the device has no connection: yes opens the system settings, no plays the
     * downloaded stories instead.
     */
    private void Offline_Download_Dialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_offline_download);
        dialog.setCancelable(false);
        ImageView closeIcon = dialog.findViewById(R.id.iv_delete_close);
        Button yesBtn = dialog.findViewById(R.id.yes);
        Button noBtn = dialog.findViewById(R.id.no);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // The request code 0 is given to startActivityForResult, so any result from the
                // settings screen comes back to this fragment.
                startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The download filter values are loaded before the database is read, so the
                // playlist is sorted with the user's current download filter.
                get_user_filter_values_download();
                // An empty or missing downloads table ends auto-stream here. The playing flag is
                // cleared and the toast text depends on whether the device is online.
                if (dbHelper.getAllListDataFromMaintabl() == null || dbHelper.getAllListDataFromMaintabl().size() <= 0) {
                    boolean connected = NetworkUtility.checkConnectivity(getActivity());
                    dialog.dismiss();
                    if (connected) {
                        AppPreferences.getInstance().saveautostream_playing("");
                        RequestHelpers.showToast(getResources(), R.string.nodownloadfile, getActivity(), 1);
                    } else {
                        AppPreferences.getInstance().saveautostream_playing("");
                        RequestHelpers.showToast(getResources(), R.string.nodownloadfile_offlinemsg, getActivity(), 1);
                    }
                    return;
                }
                // Sorting fills the stored playlist read on the next line. Everything below reads
                // index 0, so this branch relies on that list holding at least one story.
                sort_dbarray();
                ArrayList<GetUserStoryListingModel> downloadList = AppPreferences.getInstance().getplaylistarray();
                // Sections of the first story are loaded before the player is created, so the
                // player starts from section 0 of story 0.
                getsection(downloadList.get(0).getStory_id());
                PlayerFragment playerFragment = new PlayerFragment();
                Bundle bundle = RequestHelpers.createBundle("comingfrom", "download");
                bundle.putString("storyid", downloadList.get(0).getStory_id());
                bundle.putString("storyname", downloadList.get(0).getStory_title());
                bundle.putString("storyspeaker", downloadList.get(0).getName());
                // Story and section positions are passed as strings, because the player reads
                // every argument from the bundle as a String.
                bundle.putString("story_position", String.valueOf(0));
                bundle.putString("section_position", String.valueOf(0));
                bundle.putString("total_duration", "");
                playerFragment.setArguments(bundle);
                // The player replaces whatever is in the R.id.mp container under the tag "key7",
                // so later code can find it by that tag.
                getFragmentManager().beginTransaction().replace(R.id.mp, playerFragment, "key7").commit();
                // The bundle already holds copied String values, so clearing the list here does
                // not change what the player receives.
                downloadList.clear();
                callplaylistFragment(true, "");
                // The playing flag is set only after the player transaction is committed. The
                // pending auto-stream and its source are cleared so the alarm dialog does not come
                // back for the same run.
                AppPreferences.getInstance().saveautostream_playing("true");
                AppPreferences.getInstance().saveautostream("");
                AppPreferences.getInstance().savedown_play("");
                AppData.from_at_lib = false;
                dialog.dismiss();
                // Playback may start from this dialog while the alarm dialog is still open, so
                // that dialog is closed as well.
                if (autostreamDialog != null) {
                    autostreamDialog.dismiss();
                }

            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Shown when the chosen auto-stream source has nothing to play. Any type other than
     * "playlater" is worded as the downloads case.
     */
    private void Play_Libary_Dialog(String type) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.play_libary_dialog);
        dialog.setCancelable(false);
        ImageView closeIcon = dialog.findViewById(R.id.iv_delete_close);
        Button yesBtn = dialog.findViewById(R.id.yes);
        Button noBtn = dialog.findViewById(R.id.no);
        TextView title = dialog.findViewById(R.id.deletetext);

        if (type.equals("playlater")) {
            title.setText(getResources().getString(R.string.noplaylater_msg) + ". " + getResources().getString(R.string.play_libary_msg));
        } else {
            title.setText(getResources().getString(R.string.nodownloadfileava) + ". " + getResources().getString(R.string.play_libary_msg));
        }

        yesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog stays open when offline, so the user can reconnect and tap yes again.
                if (NetworkUtility.checkConnectivity(getActivity())) {
                    dialog.dismiss();
                    get_user_filter_values();
                    GetUserStoryListingAutotune autotune = new GetUserStoryListingAutotune();
                    // The library page is reset to 1 before the request, so auto-stream always
                    // starts from the first page of the filtered library.
                    AppData.page_no_lib_at = 1;
                    // The library filter fields are filled by get_user_filter_values just above.
                    // The request must run after that call or it sends stale filters.
                    autotune.getUserStoryListing(getActivity(), getActivity(), String.valueOf(AppData.page_no_lib_at), libraryFilterColumn, libraryFilterValue, libraryFilterOrder, "", libraryFilterKeyword, libraryFilterType, "launge", getActivity().getSupportFragmentManager());
                    return;
                }
                RequestHelpers.showToast(getResources(), R.string.nointernetmsg, getActivity(), 0);
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * One dialog both creates and edits a circle. selectedCirclePosition of -1 leaves the fields
     * empty; any other value pre-fills them from circleList.
     */
    private void circle_name_popup() {
        Dialog circleNameDialog = new Dialog(getActivity());
        circleNameDialog.requestWindowFeature(1);
        // -1 is MATCH_PARENT for both sizes and 17 is Gravity.CENTER, so the dialog covers the
        // screen with its content centred.
        circleNameDialog.getWindow().setLayout(-1, -1);
        circleNameDialog.getWindow().setGravity(17);
        circleNameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        circleNameDialog.setContentView(R.layout.dialog_circle_upload_photo);

        this.circlePhoto = circleNameDialog.findViewById(R.id.iv_propic_cir);
        CircleImageView changePhotoBtn = circleNameDialog.findViewById(R.id.iv_change_propic_cir);
        Button saveBtn = circleNameDialog.findViewById(R.id.circle_save);
        ImageView closeIcon = circleNameDialog.findViewById(R.id.iv_circle_close);
        this.circleNameInput = circleNameDialog.findViewById(R.id.et_circle_name);
        circleNameDialog.setCancelable(false);

        // An index outside circleList or a null entry throws here. The catch then leaves the
        // dialog empty instead of crashing.
        try {
            int position = selectedCirclePosition;
            if (position != -1) {
                if (((GetCircleModel) circleList.get(position)).getCircle_name() != null && !((GetCircleModel) circleList.get(selectedCirclePosition)).getCircle_name().equals("")) {
                    circleNameInput.setText(((GetCircleModel) circleList.get(selectedCirclePosition)).getCircle_name());
                }
                // Picasso is called only for a non-empty photo URL; the default picture is used as
                // both placeholder and error image.
                if (!(((GetCircleModel) circleList.get(selectedCirclePosition)).getGroup_photo() == null || ((GetCircleModel) circleList.get(selectedCirclePosition)).getGroup_photo().equals(""))) {
                    Picasso.get().load(((GetCircleModel) circleList.get(selectedCirclePosition)).getGroup_photo()).fit().placeholder(R.drawable.default_pic).error(R.drawable.default_pic).into(this.circlePhoto);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        changePhotoBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentLounge.selectImage(FragmentLounge.this);
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                circleNameDialog.dismiss();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Trimming rejects a name made only of spaces as well as an empty one.
                if (circleNameInput.getText().toString().trim().length() == 0) {
                    RequestHelpers.showToast(getResources(), R.string.circle_name_error, getActivity(), 0);
                    return;
                }
                // Nothing is sent unless check_circle_identity passes. Both dialogs are closed
                // before the task starts, so the circle list dialog is not left on top of the
                // result.
                if (check_circle_identity()) {
                    circleNameDialog.dismiss();
                    if (circleDialog != null) {
                        circleDialog.dismiss();
                    }

                    new CreateUpdateCircle(0).execute(new Void[0]);

                }
            }
        });

        circleNameDialog.show();
    }

    /**
     * Shown when an auto-stream alarm fires. Close and no clear all three auto-stream preferences
     * and stop the alarm sound; yes starts playback from the saved source.
     */
    private void dialog_autostream_alarm() {

        this.autostreamDialog = new Dialog(getActivity());
        this.autostreamDialog.requestWindowFeature(1);
        // This sizes the activity window, not the dialog window.
        getActivity().getWindow().setLayout(-1, -1);
        this.autostreamDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.autostreamDialog.setContentView(R.layout.dialog_autostream_alarm);
        // The dialog cannot be cancelled from outside, so the user must take one of the three
        // buttons and each of them stops the ringtone.
        this.autostreamDialog.setCancelable(false);


        TextView autoStreamText = this.autostreamDialog.findViewById(R.id.autostream_txt);
        ImageView closeIcon = (ImageView) this.autostreamDialog.findViewById(R.id.iv_close);
        Button yesBtn = (Button) this.autostreamDialog.findViewById(R.id.yes);
        Button noBtn = (Button) this.autostreamDialog.findViewById(R.id.no);

        // The message names the saved auto-stream source taken from getdown_play.
        autoStreamText.setText(getResources().getString(R.string.timetoautostream) + " " + AppPreferences.getInstance().getdown_play() + " . " + getResources().getString(R.string.plynow));

        closeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                autostreamDialog.dismiss();
                AppPreferences.getInstance().saveautostream("");
                AppPreferences.getInstance().savedown_play("");
                AppPreferences.getInstance().saveautostream_playing("");
                // Stopping the ringtone is wrapped in a try so that a failure of the player cannot
                // keep the preferences above from being cleared.
                try {
                    if (alarmRingtone != null) {
                        alarmRingtone.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                autostreamDialog.dismiss();
                AppPreferences.getInstance().saveautostream("");
                AppPreferences.getInstance().savedown_play("");
                AppPreferences.getInstance().saveautostream_playing("");
                try {
                    if (alarmRingtone != null) {
                        alarmRingtone.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        yesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The comparison is case sensitive; any saved value other than "Playlater" is
                // handled as the downloads source.
                if (AppPreferences.getInstance().getdown_play().equals("Playlater")) {
                    if (NetworkUtility.checkConnectivity(getActivity())) {
                        get_user_filter_values_playlater();
                        OpenLoader(getActivity());
                        // The dialog closes only after the request starts. Offline, it stays open
                        // and a separate offline dialog is layered on top.
                        MyPlaylaterList_Autotune("1","");
                        autostreamDialog.dismiss();
                    } else {
                        FragmentLounge.OfflineAutoStreamDialog(FragmentLounge.this);
                    }
                } else {
                    autostreamDialog.dismiss();
                    get_user_filter_values_download();
                    // With no downloads saved, the playing flag is cleared and a notice dialog
                    // replaces playback.
                    if (dbHelper.getAllListDataFromMaintabl() == null || dbHelper.getAllListDataFromMaintabl().size() <= 0) {
                        FragmentLounge.NoAutoStreamDialog(FragmentLounge.this, "download");
                        AppPreferences.getInstance().saveautostream_playing("");
                    } else {
                        // The same steps as the offline no button above: sort, read index 0, load
                        // its sections, then open the player at position 0.
                        sort_dbarray();
                        ArrayList<GetUserStoryListingModel> downloadList = AppPreferences.getInstance().getplaylistarray();
                        getsection(downloadList.get(0).getStory_id());
                        PlayerFragment playerFragment = new PlayerFragment();
                        Bundle bundle = RequestHelpers.createBundle("comingfrom", "download");
                        bundle.putString("storyid", downloadList.get(0).getStory_id());
                        bundle.putString("storyname", downloadList.get(0).getStory_title());
                        bundle.putString("storyspeaker", downloadList.get(0).getName());
                        bundle.putString("story_position", String.valueOf(0));
                        bundle.putString("section_position", String.valueOf(0));
                        bundle.putString("total_duration", "");
                        playerFragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.mp, playerFragment, "key7").commit();
                        downloadList.clear();
                        callplaylistFragment(true, "");
                        AppPreferences.getInstance().saveautostream_playing("true");
                        AppPreferences.getInstance().saveautostream("");
                        AppPreferences.getInstance().savedown_play("");
                        AppData.from_at_lib = false;
                    }
                }
                // The ringtone is stopped on every yes path, including the offline and
                // empty-downloads ones.
                try {
                    if (alarmRingtone != null) {
                        alarmRingtone.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.autostreamDialog.show();
    }
}

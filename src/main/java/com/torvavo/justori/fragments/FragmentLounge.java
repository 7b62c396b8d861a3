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
import java.util.Calendar;
import com.torvavo.justori.VerifyOtp_Guest;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.Toast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import java.io.File;
import java.lang.reflect.Method;
import java.util.HashSet;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.model.StorySectionListModel;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.database.Cursor;
import com.torvavo.justori.model.NotificationModel;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.torvavo.justori.model.StoryImageModel;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import android.view.Menu;
import com.torvavo.justori.model.CircleInnerFolModel;
import com.torvavo.justori.model.FrequentFollowersModel;
import com.torvavo.justori.justori;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import androidx.annotation.Nullable;
import com.torvavo.justori.MainActivity;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import android.media.RingtoneManager;
import com.torvavo.justori.VNote_Sent_Receive_Details;
import com.torvavo.justori.controller.UserProfile_Controller;
import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import android.annotation.SuppressLint;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import java.util.Collections;
import java.util.Comparator;
import android.widget.ImageButton;
import java.util.Locale;
import android.os.AsyncTask;
import com.torvavo.justori.utility.AndroidMultiPartEntity;
import java.nio.charset.Charset;
import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import com.torvavo.justori.StoryDetailsActivity;
import com.torvavo.justori.jalvevioSection.fragments.MyRequestAndQueryFragment;
import com.torvavo.justori.mkUtil.MKUtil;
import com.torvavo.justori.model.MenuListModel;

public class FragmentLounge extends Fragment implements StoryFetchNotification {
    private static String algorithm = "AES/CBC/PKCS5Padding";
    public View headerView;
    public ArrayList<GetCircleModel> allCircles;
    public View footerView;
    public ArrayList circleConfirmList;
    public Dialog autostreamDialog;
    //*************************************************** VariableDeclaration *************************************************************//
    public View bottomView;
    public ArrayList<CircleInnerFolModel> circleMembers;
    public ObservableListView listView;
    /**
     * circleList is what the circle adapter shows, and filter() rebuilds it from allCircles.
     * allCircles must stay the full list, or filtering loses entries for good.
     */
    public ArrayList<GetCircleModel> circleList;
    public LinearLayout headerLayout;
    public ArrayList<CircleInnerFolModel> circleDetailsList;
    public ArrayList<String> filterNames;
    public LinearLayout mainLayout;
    public ArrayList<StorySectionListModel> heardList;
    public LinearLayout circlesLayout;
    public ArrayList<FrequentFollowersModel> frequentFollowers;
    public Dialog filterDialog;
    public LinearLayout frequentLayout;
    public ProgressBar gridLoader;
    public Dialog heardFilterDialog;
    public LinearLayout searchFollowingLayout;
    public SecurePreferences prefs;
    public Dialog downloadFilterDialog;
    public LinearLayout queueLayout;
    public ArrayList<Integer> filterIconIds;
    public LinearLayout searchLayout;
    public Dialog circleDialog;
    public ArrayList<String> categoryList;
    public LinearLayout emptyPlaylaterLayout;
    public ListView filterList;
    public LinearLayout alreadyHeardLayout;
    public GridView circleGrid;
    public RadioButton ascRadio;
    public LinearLayout buttonLayout;
    public RadioButton descRadio;
    public LinearLayout bottomLayout;
    public Getfollowermodel selectedFollower;
    public ArrayList<String> audioPaths;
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
    //region ░ DECLARING FRAGMENT VIEWS ░

    public ImageView menuIcon;
    public ProgressBar circleLoadingBar;
    public ImageView circleArrow;
    public LinearLayout playLaterListLayout;
    public ImageView filterIcon;
    public FrameLayout containerFrame;
    public LinearLayout alreadyHeardListLayout;
    private int totalItemCount;
    public ImageView sortIcon;
    //endregion

    //region░░░  DECLARING DATABASE-RELATED VARIABLES ░░░

    // DATABASE-HELPER
    public DataBaseHelper dbHelper;
    public LinearLayout downloadListLayout;
    public ArrayList<GetUserStoryListingModel> downloadedStories;
    private int visibleItemCount;
    public View playLaterIndicator;
    // NOTIFICATION-LIST
    public ArrayList<NotificationModel> notificationList = new ArrayList<>();
    public LinearLayout playLaterTabLayout;
    public View alreadyHeardIndicator;
    /**
     * Backing list for the play-later adapter. MyPlaylaterList appends to it page by page.
     * MyPlaylaterList_Autotune refills it, hands the first entry to the player, then empties it.
     */
    public ArrayList<GetUserStoryListingModel> myLibList = new ArrayList<>();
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
    public ArrayList<Getfollowermodel> followerList = new ArrayList<>();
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
    public ArrayList<String> fileDurations;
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
        // FEATURE_NO_TITLE has to be requested before setContentView or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background lets the rounded layout of the dialog show without the default
        // window frame behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
                        RequestHelpers.showToast(getResources(), R.string.nodownloadfile, getActivity(), Toast.LENGTH_LONG);
                    } else {
                        AppPreferences.getInstance().saveautostream_playing("");
                        RequestHelpers.showToast(getResources(), R.string.nodownloadfile_offlinemsg, getActivity(), Toast.LENGTH_LONG);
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
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
                RequestHelpers.showToast(getResources(), R.string.nointernetmsg, getActivity(), Toast.LENGTH_SHORT);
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
     * One dialog both creates and edits a circle. circleIndex of -1 leaves the fields
     * empty; any other value pre-fills them from circleList.
     */
    private void circle_name_popup() {
        Dialog circleNameDialog = new Dialog(getActivity());
        circleNameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog covers the screen with its content centred.
        circleNameDialog.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        circleNameDialog.getWindow().setGravity(Gravity.CENTER);
        circleNameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        circleNameDialog.setContentView(R.layout.dialog_circle_upload_photo);

        this.circlePhoto = circleNameDialog.findViewById(R.id.iv_propic_cir);
        CircleImageView changePhotoBtn = circleNameDialog.findViewById(R.id.iv_change_propic_cir);
        Button saveBtn = circleNameDialog.findViewById(R.id.circle_save);
        ImageView closeIcon = circleNameDialog.findViewById(R.id.iv_circle_close);
        this.circleNameInput = circleNameDialog.findViewById(R.id.et_circle_name);
        circleNameDialog.setCancelable(false);
        // Each dialog starts with no photo chosen, so an earlier circle's photo is not sent again.
        imagePath = "";

        // An index outside circleList or a null entry throws here. The catch then leaves the
        // dialog empty instead of crashing.
        try {
            int position = circleIndex;
            if (position != -1) {
                if (circleList.get(position).getCircle_name() != null && !circleList.get(circleIndex).getCircle_name().equals("")) {
                    circleNameInput.setText(circleList.get(circleIndex).getCircle_name());
                }
                // Picasso is called only for a non-empty photo URL; the default picture is used as
                // both placeholder and error image.
                if (!(circleList.get(circleIndex).getGroup_photo() == null || circleList.get(circleIndex).getGroup_photo().equals(""))) {
                    Picasso.get().load(circleList.get(circleIndex).getGroup_photo()).fit().placeholder(R.drawable.default_pic).error(R.drawable.default_pic).into(this.circlePhoto);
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
                    RequestHelpers.showToast(getResources(), R.string.circle_name_error, getActivity(), Toast.LENGTH_SHORT);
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

                    new CreateUpdateCircle().execute(new Void[0]);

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
        this.autostreamDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This sizes the activity window, not the dialog window.
        getActivity().getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        this.autostreamDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
    public TextView titleText2;
    public TextView countText2;
    public Dialog loaderDialog;

    public EditText nameEditText;
    public boolean isFollow;
    public boolean isFollowing;
    public boolean isFrequent;
    public boolean isCircles;
    public boolean isQuickSearch;
    public boolean isSuggFollow;
    public boolean isSuggSubscribe;
    public AppPreferences appPreferences = AppPreferences.getInstance();
    public TextView circleName;
    public TextView followersName;
    public TextView followingName;
    public View frequentView;
    public View circleView;
    public View quickView;
    public View followView;
    public View subscribeView;
    public LinearLayout circleSearchLayout;
    public EditText searchInput;

    public String imagePath;
    public EditText searchEditText;
    public ProgressBar loaderProgress;
    public int circleMode = 0;
    public ImageView alreadyHeardArrow;
    public View allIndicator;

    /**
     * Sent as "followers_list" by get_selefollower_details. It starts empty, so a request made
     * before it is set sends an empty string.
     */
    public String followerIdsParam = "";

    public int playlaterPage = 1;
    public int followerPage = 1;
    private String latestCircleSearchKey, latestSuggestKey, latestFrequentKey, latestPeopleSearchKey, latestPlaylaterKey, latestHeardKey;
    /**
     * Holds follower ids as selected in the grids. It is final so the adapters always refer to one
     * shared list, but its contents change on every tick.
     */
    public final ArrayList selectedFollowers = new ArrayList<>();
    public final int REQUEST_IMAGE_CAPTURE = 1;
    public final int REQUEST_GALLERY = 2;
    public String circleId = "";
    public int circleIndex = -1;
    public ArrayList<Getfollowermodel> followingList = new ArrayList<>();
    public ArrayList<Getfollowermodel> suggestionList = new ArrayList<>();
    public final ArrayList circleList3 = new ArrayList();
    public final ArrayList cachedStoryList = new ArrayList();
    public final ArrayList downloadList = new ArrayList();

    public String filterPlaylaterCol = "";
    public String filterPlaylaterVal = "";
    public String filterHeardCol = "";
    public String filterHeardVal = "";
    public String filterDownloadCol = "";

    public FragmentLounge() {
        galleryRequestCode = REQUEST_GALLERY;
        cameraRequestCode = REQUEST_IMAGE_CAPTURE;
        downloadSelected = new ArrayList();
        circleSelected = new ArrayList();
        sectionList = new ArrayList();
        playlistSections = new ArrayList();
        allreadyHeard = new ArrayList<>();
        downArray = new ArrayList<>();
    }

    // Opens a dialog to choose the image source
    private void openImageSourceDialog() {

        final Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_add_image);

        Button openCameraButton = dialog.findViewById(R.id.btn_open_camera);
        Button openGalleryButton = dialog.findViewById(R.id.btn_open_gallery);

        // Open Camera
        openCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera(FragmentLounge.this);
                dialog.dismiss();
            }
        });

        // Open Gallery
        openGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery(FragmentLounge.this);
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(true);
    }
    private void opencircle_follower_SelectDialog() {

        if(circleDialog!=null)
        {
            if(circleDialog.isShowing()) {
                circleDialog.dismiss();
            }
        }

        circleDialog = new Dialog(getActivity());
        circleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getActivity().getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        circleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        circleDialog.setContentView(R.layout.dialog_voice_note_send);
        circleDialog.setCancelable(false);

        circleGrid = circleDialog.findViewById(R.id.gv_voice_note);

        LinearLayout frequentTabLayout = (LinearLayout) circleDialog.findViewById(R.id.tv_frequent_tab);
        LinearLayout circleTabLayout = (LinearLayout) circleDialog.findViewById(R.id.tv_circle_tab);
        LinearLayout searchTabLayout = (LinearLayout) circleDialog.findViewById(R.id.tv_search_tab);

        ImageView imgClose = (ImageView) circleDialog.findViewById(R.id.iv_voce_note_close);
        ImageView frequentArrow = (ImageView) circleDialog.findViewById(R.id.iv_frequent_arrow);
        ImageView circleArrow = (ImageView) circleDialog.findViewById(R.id.iv_circle_arrow);
        ImageView searchArrow = (ImageView) circleDialog.findViewById(R.id.iv_search_arrow);
        EditText searchInput = (EditText) circleDialog.findViewById(R.id.et_search_voice_note);
        Button sendButton = (Button) circleDialog.findViewById(R.id.voice_send);
        CheckBox saveCheckbox = (CheckBox) circleDialog.findViewById(R.id.chk_save_voice_note);
        emptyCircleText = (TextView) circleDialog.findViewById(R.id.no_txt);
        gridLoader = (ProgressBar) circleDialog.findViewById(R.id.vn_pb_loading);
        circleMode  = 2;
        searchInput.setVisibility(View.VISIBLE);
        frequentTabLayout.setBackgroundColor(getResources().getColor(R.color.white));

        RequestHelpers.setLayoutBackgrounds(getResources(),R.color.white,circleTabLayout,searchTabLayout,0);

        frequentArrow.setVisibility(View.INVISIBLE);
        circleArrow.setVisibility(View.INVISIBLE);
        searchArrow.setVisibility(View.VISIBLE);

        if(emptyCircleText !=null)
        {
            emptyCircleText.setVisibility(View.GONE);
        }
        saveCheckbox.setVisibility(View.GONE);
        sendButton.setText(getResources().getString(R.string.next));

        // Text watcher for search text
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String txt = editable.toString();
                if (circleMode == 0) {
                    if (txt.length() >= 3) {
                        gridLoader.setVisibility(View.VISIBLE);
                        get_my_frequent_followers_c("0", txt);
                    }
                    else if (txt.length() == 0) {
                        get_my_frequent_followers_c("0", "");
                    }
                }
                else if (circleMode == 1 && circleGrid.getAdapter() instanceof MyCirclelistAdp_new) {
                    ((MyCirclelistAdp_new)circleGrid.getAdapter()).filter(txt);
                }
                else if (circleMode == 2) {
                    if (txt.length() >= 3) {
                        gridLoader.setVisibility(View.VISIBLE);
                        SearchFollowerlist_c(txt);
                    }
                    else if (txt.length() == 0) {
                        followerPage = 1;
                        gridLoader.setVisibility(View.VISIBLE);
                        GetFollowerlist_forcircle(String.valueOf(followerPage));
                    }
                }
            }
        });

        // Scroll listener on the grid for pagination
        circleGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(final AbsListView view,
                                 final int firstVisibleItem,
                                 final int visibleItemCount,
                                 final int totalItemCount) {
                setFirstVisibleItem(FragmentLounge.this, firstVisibleItem);
                setVisibleItemCount(FragmentLounge.this, visibleItemCount);
                setTotalItemCount(FragmentLounge.this, totalItemCount);

            }

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                final int lastItem = getFirstVisibleItem(FragmentLounge.this) + getVisibleItemCount(FragmentLounge.this);
                if (lastItem == getTotalItemCount(FragmentLounge.this) && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if(followerList!=null && followerList.size() >= 20)
                    {
                        ++followerPage;
                        GetFollowerlist_forcircle(String.valueOf(followerPage));
                    }
                }
            }
        });

        // Button to confirm the selected followers
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((FragmentLounge.this.selectedFollowers.size() == 0) && (circleList3.size() == 0))
                    RequestHelpers.showToast(getResources(),R.string.onefollowerrequired,getActivity(),Toast.LENGTH_SHORT);
                else
                {
                    FragmentLounge.setFollowChanged(FragmentLounge.this, false);
                    FragmentLounge.this.followerIdsParam = "";

                    HashSet hs = new HashSet( FragmentLounge.this.selectedFollowers);
                    FragmentLounge.this.selectedFollowers.clear();
                    FragmentLounge.this.selectedFollowers.addAll(hs);
                    hs.clear();

                    String ids = "";
                    for (int i = 0; i < FragmentLounge.this.selectedFollowers.size(); i++) {
                        ids = ids + ((i == FragmentLounge.this.selectedFollowers.size() - 1) ? ((String) FragmentLounge.this.selectedFollowers.get(i)) : (((String) FragmentLounge.this.selectedFollowers.get(i)) + ","));
                        FragmentLounge.this.followerIdsParam = ids;
                    }

                    FragmentLounge.this.get_selefollower_details();
                }
            }
        });

        // Button click to close the dialog
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleDialog.dismiss();
            }
        });

        // Layout click for frequently followed tab
        frequentTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleMode = 0;
                searchInput.setVisibility(View.VISIBLE);
                frequentTabLayout.setBackgroundColor(Color.TRANSPARENT);
                circleTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                searchTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                frequentArrow.setVisibility(View.VISIBLE);
                circleArrow.setVisibility(View.INVISIBLE);
                searchArrow.setVisibility(View.INVISIBLE);
                get_my_frequent_followers_c("0", "");
            }
        });

        // Layout click for circle tab
        circleTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleMode = 1;
                searchInput.setVisibility(View.VISIBLE);
                frequentTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                circleTabLayout.setBackgroundColor(Color.TRANSPARENT);
                searchTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                frequentArrow.setVisibility(View.INVISIBLE);
                circleArrow.setVisibility(View.VISIBLE);
                searchArrow.setVisibility(View.INVISIBLE);
                get_my_circle_list_c();
            }
        });

        // Layout click for search tab
        searchTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleMode = 2;
                searchInput.setVisibility(View.VISIBLE);
                frequentTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                circleTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                searchTabLayout.setBackgroundColor(Color.TRANSPARENT);
                frequentArrow.setVisibility(View.INVISIBLE);
                circleArrow.setVisibility(View.INVISIBLE);
                searchArrow.setVisibility(View.VISIBLE);
                followerPage = 1;
                OpenLoader(getActivity());
                GetFollowerlist_forcircle(String.valueOf(followerPage));
            }
        });
        if(followerList!=null && followerList.size() >0)
        {
            emptyCircleText.setVisibility(View.GONE);
            circleGrid.setAdapter(new MyGvAdapter_c());
        }
        else
        {
            circleGrid.setAdapter(null);
            emptyCircleText.setVisibility(View.VISIBLE);
            emptyCircleText.setText(getResources().getString(R.string.followenotexitsmsg));
        }

        circleDialog.show();
    }
    public void DisplayFullImageDialog(final String imgurl) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.my_profileimg_dialog);
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        ImageView imgClose = (ImageView) dialog
                .findViewById(R.id.iv_delete_close);
        ImageView iv_gal_pic = (ImageView) dialog
                .findViewById(R.id.propic);
        BaseRequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.loadstory);
        options.error(R.drawable.loadstory);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();
        Glide.with(getActivity())
                .load(imgurl)
                .apply((BaseRequestOptions<?>) options)
                .into(iv_gal_pic);

        // on button click
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private String twoDigitString(int number) {
        if (number == 0) {
            return "00";
        }
        if (number / 10 == 0) {
            return "0" + number;
        }
        return String.valueOf(number);
    }

    private void captureAndSavePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);

            } catch (Exception e) {e.printStackTrace();
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String fileName = getUniqueImageName();
        File image = new File(storageDir, fileName);
        Uri uri1 = Uri.fromFile(image);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri1);
        imagePath = image.getAbsolutePath();
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    private void playlater_filter_Popup() {

        filterDialog = new Dialog(getActivity());
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        filterDialog.getWindow().setGravity(Gravity.CENTER);
        filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        filterDialog.setContentView(R.layout.dialog_filter);
        filterDialog.setCancelable(false);
        ImageView closeImage = (ImageView) filterDialog.findViewById(R.id.iv_warning_close);
        filterList = (ListView) filterDialog.findViewById(R.id.filter_list);
        Button btnReset = (Button) filterDialog.findViewById(R.id.btn_reset);
        Button btnApply = (Button) filterDialog.findViewById(R.id.btn_apply);
        ascRadio    = (RadioButton) filterDialog.findViewById(R.id.chk_asen);
        descRadio    = (RadioButton) filterDialog.findViewById(R.id.chk_desen);
        if(user_col_val_playlater.equals(NetworkUtility.asc))
        {
            AppPreferences.getInstance().setplaylaterfilter_asen(true);
        }
        else {
            AppPreferences.getInstance().setplaylaterfilter_asen(false);
        }

        if(user_col_playlater.equals(NetworkUtility.duration))
        {
            AppPreferences.getInstance().saveplaylaterfilter(getResources().getString(R.string.story_duration));

        }
        else if(user_col_playlater.equals(NetworkUtility.date))
        {
            AppPreferences.getInstance().saveplaylaterfilter(getResources().getString(R.string.date));

        }
        else if(user_col_playlater.equals(NetworkUtility.moderation_count))
        {
            AppPreferences.getInstance().saveplaylaterfilter(getResources().getString(R.string.moderationno));

        }
        else if(user_col_playlater.equals(NetworkUtility.listen_count))
        {
            AppPreferences.getInstance().saveplaylaterfilter(getResources().getString(R.string.listen_count));

        }
        else if(user_col_playlater.equals(NetworkUtility.comment_count))
        {
            AppPreferences.getInstance().saveplaylaterfilter(getResources().getString(R.string.cmt_count));

        }
        else if(user_col_playlater.equals(NetworkUtility.share_count))
        {
            AppPreferences.getInstance().saveplaylaterfilter(getResources().getString(R.string.share_count));

        }
        else if(user_col_playlater.equals(NetworkUtility.story_rating))
        {
            AppPreferences.getInstance().saveplaylaterfilter(getResources().getString(R.string.Ranking));

        }

        filterList.setAdapter(new MyFilterListAdp_playlater());

        if(AppPreferences.getInstance().getplaylaterfilter_asen())
        {
            descRadio.setChecked(false);
            ascRadio.setChecked(true);
        }
        else
        {
            descRadio.setChecked(true);
            ascRadio.setChecked(false);
        }

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPreferences.getInstance().saveplaylaterfilter("");
                AppPreferences.getInstance().setplaylaterfilter_asen(false);
                filterDialog.dismiss();
                get_previous_filter_value_playlater();
            }
        });
        ascRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descRadio.setChecked(false);
                ascRadio.setChecked(true);
                AppPreferences.getInstance().setplaylaterfilter_asen(true);
            }
        });
        descRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descRadio.setChecked(true);
                ascRadio.setChecked(false);
                AppPreferences.getInstance().setplaylaterfilter_asen(false);
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPreferences.getInstance().saveplaylaterfilter("");
                ascRadio.setChecked(false);
                descRadio.setChecked(false);
                AppPreferences.getInstance().setplaylaterfilter_asen(false);
                filterList.setAdapter(new MyFilterListAdp_playlater());
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_user_filter_values_playlater();
                filterDialog.dismiss();
                OpenLoader(getActivity());
                playlaterPage = 1;
                MyPlaylaterList("1", "");
            }
        });
        filterDialog.show();
    }
    public void OpenCircleMembersDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getActivity().getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_circle_members);

        GridView gridView = (GridView) dialog.findViewById(R.id.gv_circle_member);
        ImageView circleClose = (ImageView) dialog.findViewById(R.id.iv_circle_close);
        Button done = (Button) dialog.findViewById(R.id.done);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        circleClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        gridView.setAdapter(new MyCirclememberAdp());

        dialog.show();
    }

    public static void showPlaylaterFilterPopup(FragmentLounge fragmentLounge) {
        fragmentLounge.playlater_filter_Popup();
    }

    public static int getFirstVisibleItem(FragmentLounge fragmentLounge) {
        return fragmentLounge.firstVisibleItem;
    }

    public static int getTotalItemCount(FragmentLounge fragmentLounge) {
        return fragmentLounge.totalItemCount;
    }

    public static int getVisibleItemCount(FragmentLounge fragmentLounge) {
        return fragmentLounge.visibleItemCount;
    }

    public static void setFollowChanged(FragmentLounge fragmentLounge, boolean chnagefollow) {
        fragmentLounge.chnagefollow = chnagefollow;
    }

    public static void setFirstVisibleItem(FragmentLounge fragmentLounge, int firstVisibleItem) {
        fragmentLounge.firstVisibleItem = firstVisibleItem;
    }

    public static void setVisibleItemCount(FragmentLounge fragmentLounge, int visibleItemCount) {
        fragmentLounge.visibleItemCount = visibleItemCount;
    }

    public static void setTotalItemCount(FragmentLounge fragmentLounge, int totalItemCount) {
        fragmentLounge.totalItemCount = totalItemCount;
    }

    public static void selectImage(FragmentLounge fragmentLounge) {
        fragmentLounge.openImageSourceDialog();
    }

    public static void openCamera(FragmentLounge fragmentLounge) {
        fragmentLounge.captureAndSavePhoto();
    }

    public static void openGallery(FragmentLounge fragmentLounge) {
        fragmentLounge.openGalleryToLoadImage();
    }

    public static void OfflineAutoStreamDialog(FragmentLounge fragmentLounge) {
        fragmentLounge.Offline_Download_Dialog();
    }

    public static void NoAutoStreamDialog(FragmentLounge fragmentLounge, String type) {
        fragmentLounge.Play_Libary_Dialog(type);
    }

    public static void showList(FragmentLounge fragmentLounge, String type) {
        fragmentLounge.Play_Libary_Dialog(type);
    }

    public static void showFilterPopupForTab(FragmentLounge fragmentLounge, String type) {
        fragmentLounge.ClearAllDialog(type);
    }

    public static void showHeardFilterPopup(FragmentLounge fragmentLounge) {
        fragmentLounge.list_filter_Popup("alreadyheard");
    }

    public static void showDownloadFilterPopup(FragmentLounge fragmentLounge) {
        fragmentLounge.list_filter_Popup("download");
    }

    // The follow request sends the signed-in user as its user id; the server toggles the follow,
    // so the wanted state ("Y" or "N") is not sent.
    public static void followOrUnfollow(FragmentLounge fragmentLounge, String followingId, String followYn, String source, int position) {
        fragmentLounge.follow_unfollow_user(followingId, AppPreferences.getInstance().getuser_id(), source, position);
    }

    public static void setFollowStatus(FragmentLounge fragmentLounge, String followerId, String followYn, String source, int position) {
        fragmentLounge.follow_unfollow_user(followerId, AppPreferences.getInstance().getuser_id(), source, position);
    }

    public static void followUser(FragmentLounge fragmentLounge, String followingId, String followYn, String source, int position) {
        fragmentLounge.follow_unfollow_user(followingId, AppPreferences.getInstance().getuser_id(), source, position);
    }

    public static void emailFollower(FragmentLounge fragmentLounge, String email) {
        fragmentLounge.openEmailClient(email);
    }

    public static void sendEmailTo(FragmentLounge fragmentLounge, String email) {
        fragmentLounge.openEmailClient(email);
    }

    public static void sendMail(FragmentLounge fragmentLounge, String email) {
        fragmentLounge.openEmailClient(email);
    }

    public static void handleGuestAccess(FragmentLounge fragmentLounge) {
        fragmentLounge.guest_User_Popup();
    }

    public static void handleGuestUser(FragmentLounge fragmentLounge) {
        fragmentLounge.guest_User_Popup();
    }

    public static void showGuestPrompt(FragmentLounge fragmentLounge) {
        fragmentLounge.guest_User_Popup();
    }

    public static void showCircleList(FragmentLounge fragmentLounge) {
        fragmentLounge.dialog_circle_confirm();
    }

    public static void showCircleFollowers(FragmentLounge fragmentLounge) {
        fragmentLounge.dialog_circle_details();
    }

    /**
     * The chosen followers (circleConfirmList) to confirm before the circle is named; ticks here
     * edit selectedFollowers. Done needs one follower at least and goes on to the name popup.
     */
    private void dialog_circle_confirm() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_circle_confirm);
        dialog.setCancelable(false);
        GridView memberGrid = (GridView) dialog.findViewById(R.id.gv_circle_member);
        dialog.findViewById(R.id.circle_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedFollowers.size() == 0) {
                    RequestHelpers.showToast(getResources(), R.string.onefollowerrequired, getActivity(), Toast.LENGTH_SHORT);
                    return;
                }
                dialog.dismiss();
                followerIdsParam = TextUtils.join(",", selectedFollowers);
                circle_name_popup();
            }
        });
        dialog.findViewById(R.id.iv_voce_note_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        memberGrid.setAdapter(new MyCircleConfirmAdp());
        dialog.show();
    }

    /** The members of the circle whose name was tapped in the follower dialog (circleDetailsList). */
    private void dialog_circle_details() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_circle_details);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((BaseAdapter) circleGrid.getAdapter()).notifyDataSetChanged();
            }
        };
        dialog.findViewById(R.id.circle_done).setOnClickListener(close);
        dialog.findViewById(R.id.iv_voce_note_close).setOnClickListener(close);
        ((GridView) dialog.findViewById(R.id.gv_circle_member)).setAdapter(new MyCircleDetailsAdp());
        dialog.show();
    }

    public static void leaveCircle(FragmentLounge fragmentLounge, String circleId) {
        fragmentLounge.CircleLeaveDialog(circleId);
    }

    public static void deleteCircle(FragmentLounge fragmentLounge, String circleId) {
        fragmentLounge.delete_circle(circleId);
    }

    // Removes one downloaded story from the local table and reloads the downloaded list.
    public static void deleteDownloadedStory(FragmentLounge fragmentLounge, String storyId) {
        if (fragmentLounge.dbHelper.deleteData(storyId)) {
            fragmentLounge.MyDownloadList();
            RequestHelpers.showToast(fragmentLounge.getResources(), R.string.deletesucessmsg, fragmentLounge.getActivity(), Toast.LENGTH_SHORT);
        } else {
            RequestHelpers.showToast(fragmentLounge.getResources(), R.string.deletefailed, fragmentLounge.getActivity(), Toast.LENGTH_SHORT);
        }
    }

    public void openFollowselect() {
        opencircle_follower_SelectDialog();
    }

    public String getUniqueImageName() {
        Calendar c = Calendar.getInstance();
        return "IMG_" + c.get(Calendar.YEAR) + twoDigitString(c.get(Calendar.MONTH) + 1) + twoDigitString(c.get(Calendar.DAY_OF_MONTH))
                + "_" + twoDigitString(c.get(Calendar.HOUR_OF_DAY)) + twoDigitString(c.get(Calendar.MINUTE)) + twoDigitString(c.get(Calendar.SECOND))
                + "_" + System.currentTimeMillis() % 1000 + ".jpg";
    }

    // The people tab's lists (FollowersTabClickListener): frequent followers, circles, and the
    // three searches.
    public void FrequentList() {
        get_my_frequent_followers("0", "");
    }

    public void getCircleList(String offset, String query) {
        get_my_circle_list();
    }

    // The search box serves the followers and the following view alike: it searches the one shown.
    // The back arrow's view (isFollowing, from the Frequent or Circles tab) shows the circles: the
    // empty search that its cleared boxes start would put the followers in their place.
    public void MyPeopledSearch(String query, String page) {
        if (isFollowing && isFollowersTab) return;
        if (isFollow && isFollowersTab) SearchFollowinglist(appPreferences.getuser_id(), query);
        else SearchFollowerlist(query, "followers");
    }

    public void searchMypeopleList(String query, String page) {
        get_my_frequent_followers("0", query);
    }

    public void searchsuggfollowerList(String query, String page) {
        GetSuggesList("0", query);
    }

    /**
     * Prompt shown to guest sessions for the follow, block and mail actions. Its confirm button
     * leads to guest OTP verification.
     */
    private void guest_User_Popup() {
        final Dialog cdd = new Dialog(getActivity());
        cdd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cdd.setContentView(R.layout.verify_otp_lay);
        cdd.setCancelable(false);
        cdd.findViewById(R.id.btn_warning_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdd.dismiss();
                startActivity(new Intent(getActivity(), VerifyOtp_Guest.class));
            }
        });
        cdd.findViewById(R.id.iv_warning_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdd.dismiss();
            }
        });
        cdd.show();
    }

    /**
     * The sort dialog of the already-heard ("alreadyheard") and downloaded ("download") tabs, as
     * playlater_filter_Popup is for the play-later tab.
     */
    private void list_filter_Popup(final String type) {
        final boolean heard = type.equals("alreadyheard");
        filterDialog = new Dialog(getActivity());
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        filterDialog.getWindow().setGravity(Gravity.CENTER);
        filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        filterDialog.setContentView(R.layout.dialog_filter);
        filterDialog.setCancelable(false);
        ImageView closeImage = (ImageView) filterDialog.findViewById(R.id.iv_warning_close);
        filterList = (ListView) filterDialog.findViewById(R.id.filter_list);
        Button btnReset = (Button) filterDialog.findViewById(R.id.btn_reset);
        Button btnApply = (Button) filterDialog.findViewById(R.id.btn_apply);
        ascRadio = (RadioButton) filterDialog.findViewById(R.id.chk_asen);
        descRadio = (RadioButton) filterDialog.findViewById(R.id.chk_desen);
        if (heard) {
            get_previous_filter_value_heard();
            filterList.setAdapter(new MyFilterListAdp_heard());
        } else {
            get_previous_filter_value_download();
            filterList.setAdapter(new MyFilterListAdp_download());
        }
        boolean asending = heard ? AppPreferences.getInstance().getalreadyheardsfilter_asen() : AppPreferences.getInstance().getdownloadfilter_asen();
        ascRadio.setChecked(asending);
        descRadio.setChecked(!asending);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterDialog.dismiss();
                if (heard) {
                    get_previous_filter_value_heard();
                } else {
                    get_previous_filter_value_download();
                }
            }
        });
        ascRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descRadio.setChecked(false);
                ascRadio.setChecked(true);
                if (heard) {
                    AppPreferences.getInstance().setalreadyheardsfilter_asen(true);
                } else {
                    AppPreferences.getInstance().setdownloadfilter_asen(true);
                }
            }
        });
        descRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descRadio.setChecked(true);
                ascRadio.setChecked(false);
                if (heard) {
                    AppPreferences.getInstance().setalreadyheardsfilter_asen(false);
                } else {
                    AppPreferences.getInstance().setdownloadfilter_asen(false);
                }
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ascRadio.setChecked(false);
                descRadio.setChecked(false);
                if (heard) {
                    AppPreferences.getInstance().savealreadyheardsfilter("");
                    AppPreferences.getInstance().setalreadyheardsfilter_asen(false);
                    filterList.setAdapter(new MyFilterListAdp_heard());
                } else {
                    AppPreferences.getInstance().savedownloadfilter("");
                    AppPreferences.getInstance().setdownloadfilter_asen(false);
                    filterList.setAdapter(new MyFilterListAdp_download());
                }
            }
        });
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterDialog.dismiss();
                if (heard) {
                    get_user_filter_values_heard();
                    OpenLoader(getActivity());
                    heardPage = 1;
                    get_alreadyheard_list("1", "");
                } else {
                    get_user_filter_values_download();
                    MyDownloadList();
                }
            }
        });
        filterDialog.show();
    }

    public void OpenLoader(Activity activity) {
        loaderDialog = new Dialog(activity);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        loaderDialog.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        TextView pleaseTxt = loaderDialog.findViewById(R.id.avi_text);
        deleteMessageView = loaderDialog.findViewById(R.id.avi_text_percentage);
        loaderProgress = loaderDialog.findViewById(R.id.avi);
        pleaseTxt.setText(getResources().getString(R.string.pleasewait));
        loaderDialog.setCancelable(false);
        loaderProgress.setVisibility(View.VISIBLE);
        loaderDialog.show();
    }
    public static byte[] decodeFile(SecretKey decryptedkey, byte[] data) throws Exception {
        Cipher cis = Cipher.getInstance(algorithm);
        cis.init(Cipher.DECRYPT_MODE, decryptedkey, new IvParameterSpec(new byte[cis.getBlockSize()]));
        return cis.doFinal(data);
    }
    // Checks that the circle name is not already used by another circle
    public boolean check_circle_identity() {
        boolean isUniqueName = true;
        if (circleList != null && circleList.size() > 0) {
            for (int i = 0; i < circleList.size(); i++) {
                if (i != circleIndex) {
                    if (((GetCircleModel)circleList.get(i)).getCircle_name().toLowerCase().equals(circleNameInput.getText().toString().trim().toLowerCase())) {
                        isUniqueName = false;
                        RequestHelpers.showToast(getResources(),R.string.circle_name_exits,getActivity(),Toast.LENGTH_LONG);
                        break;
                    }
                }
            }
        }
        return isUniqueName;
    }
    public void remove_from_downloaded_list(String path) {
        boolean delete = dbHelper.dropdatabase();
        if (delete) {
            deleteRecursively(new File(Environment.getExternalStorageDirectory() + "/.com/.android/.justori/.downloaded"));
            MyDownloadList();
            RequestHelpers.showToast(getResources(),R.string.deletesucessmsg,getActivity(),Toast.LENGTH_SHORT);
        } else {
            RequestHelpers.showToast(getResources(),R.string.deletefailed,getActivity(),Toast.LENGTH_SHORT);
        }
    }

    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursively(child);
            }

        fileOrDirectory.delete();

    }
    public View contentView;
    public LinearLayout bottomBar;
    public TextView noDownloadsText;
    public ImageView arrowIcon2;
    public View circleIndicator;
    public ProgressBar followersProgressBar;
    private void decodeaudioFile(ArrayList<StorySectionListModel> storyList) {
        // The list is replaced, not cleared, on every call, so any earlier decoded paths are
        // dropped even if every decode below fails.
        playLaterSelected = new ArrayList();
        try {
            for (int i = 0; i < downloadList.size(); i++) {
                // downloadList and storyList are walked by the same index, so entry i of each must
                // describe the same file; a storyList shorter than downloadList ends the loop
                // through the outer catch, leaving only the files decoded so far in
                // playLaterSelected.
                byte[] decodedData = decodeFile(((SecretKey) downloadList.get(i)),readFile(storyList.get(i).getFile_path()));
                try {
                    // Each decoded track goes to a new temp file in the cache directory; the index
                    // in the prefix only helps tell them apart, since createTempFile adds its own
                    // unique part. With no dot, the name ends in "mp3" rather than ".mp3".
                    File	tempMp3	 =	File.createTempFile("ab"+i,	"mp3",		getActivity().getCacheDir());
                    // deleteOnExit only runs when the process exits normally, so these files can
                    // stay in the cache directory until the system clears it.
                    tempMp3.deleteOnExit();
                    FileOutputStream	fos	 =	new FileOutputStream(tempMp3);
                    // If write throws, the stream is not closed and the entry for this index is
                    // skipped, so playLaterSelected can hold fewer entries than downloadList and
                    // its indexes no longer match storyList.
                    fos.write(decodedData);
                    fos.close();

                    // This stream is opened but never read or closed.
                    FileInputStream	fis	 =	new FileInputStream(tempMp3);

                    StorySectionListModel fileListModel = new StorySectionListModel();
                    fileListModel.setFile_path(tempMp3.getAbsolutePath());

                    // Only the file path is set on the new model; callers reading other fields
                    // from these entries get the model's defaults.
                    playLaterSelected.add(fileListModel);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    private void follow_unfollow_user(final String following_id, final String login_user_id, final String following_name, final int position) {
        OpenLoader(getActivity());
        Request request = new StringRequest(Request.Method.POST, NetworkUtility.user_follow_unfollow, new Response.Listener<String>() {
            public void onResponse(String response) {
                closeLoader();
                try {
                    JSONObject res = new JSONObject(response);
                    // A blocked account with success "0" logs the user out, but the method keeps
                    // going and also shows the server error toast below, since only success "1"
                    // returns early.
                    if (res.getString("success").equals("0") && res.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                        // Preferences are cleared after finish(), so the login screen is started
                        // while the old session values are still stored.
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (res.getString("success").equals("1")) {
                        if (res.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            // After a follow or unfollow, the list it came from (following_name
                            // holds its key) is reloaded from its start, the suggestions and
                            // frequent followers with their last search. This rebuilds the
                            // adapter instead of changing only the row at position.
                            if (following_name.equals("suggestionarr")) GetSuggesList("0", latestSuggestKey);
                            else if (following_name.equals("followingarr")) GetFollowinglist("1");
                            else if (following_name.equals("frequentarr")) get_my_frequent_followers("0", latestFrequentKey);
                            else GetFollowerlist("1", "followers");
                        }
                        return;
                    }
                    Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError e) {
                closeLoader();
                try {
                    // The fragment may be detached by the time the response arrives; without this
                    // check getActivity() is null and getResources() throws.
                    if (getActivity() != null && isAdded()) {
                        if ((e instanceof TimeoutError) || (e instanceof NoConnectionError)) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();

                param.put(NetworkUtility.param_user_id, login_user_id);
                param.put(NetworkUtility.param_email, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_email));
                param.put(NetworkUtility.param_login_type, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_login_type));
                param.put(NetworkUtility.param_login_userauthkey, AppData.user_authentick_key);
                param.put("following_id", following_id);
                // The push id is sent only when stored; the server must accept requests without
                // it.
                if (AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_login_onesignalid) != null) {
                    param.put(NetworkUtility.param_login_onesignalid, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_login_onesignalid));
                }
                return param;
            }
        };
        // The retry policy is set before the request is queued. The policy allows one retry with
        // the same timeout, since the backoff multiplier is 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        RequestHelpers.queue(getActivity()).add(request);
    }
    private void openEmailClient(String emailAddress) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        // "plain/text" is not a standard MIME type, so the chooser may list apps other than mail
        // clients.
        emailIntent.setType("plain/text");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                emailAddress});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(emailIntent, ""));
    }

    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        File imageFile = new File(imagePath);
        // The size in KB is worked out but never used; a 2,560,000 byte file gives 2500.
        int size = Integer.parseInt(String.valueOf(imageFile.length() / 1024));
        Uri contentUri = Uri.fromFile(new File(imagePath));
        mediaScanIntent.setData(contentUri);
        // The media scanner broadcast makes the new photo show up in the gallery before it is
        // shown in circlePhoto.
        getActivity().sendBroadcast(mediaScanIntent);
        if (circlePhoto != null)
            circlePhoto.setImageBitmap(setPic(0, 150, 140));
    }

    private void openGalleryToLoadImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Decodes the image at imagePath, scaled down towards the given width and height
     */
    private Bitmap setPic(int x, int targetWidth, int targetHeight) {
        // Read the dimensions of the image
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first pass reads only the image's size, so the full bitmap is never held in memory
        // just to measure it.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Integer division rounds down, so the decode is never smaller than the target in both
        // directions. For a 3000x2000 photo and a 150x140 target, min(20, 14) gives 14. If the
        // image is smaller than the target, or cannot be read and the size is 0 or -1, the factor
        // is 0 or less and the decoder treats it as 1.
        int scaleFactor = Math.min(photoW / targetWidth, photoH / targetHeight);

        /* Set bitmap options to scale the image decode target */
        bmOptions.inJustDecodeBounds = false;
        // The decoder rounds inSampleSize down to a power of two, so 14 acts as 8 and the result
        // is larger than the target.
        bmOptions.inSampleSize = scaleFactor;
        // inPurgeable is ignored from Android 5.0 on.
        bmOptions.inPurgeable = true;

        /* Decode the image file into a Bitmap */
        return BitmapFactory.decodeFile(imagePath, bmOptions);
    }

    public static Spanned getBoldString(String txt1, String txt2) {
        // Both strings go straight into HTML, so any markup in them is parsed rather than shown as
        // text.
        return Html.fromHtml("<b>" + txt1 + "</b> " + txt2);
    }


    public static Spanned getBoldStringPromotional(String txt1, String txt2, String txt3) {
        // The sentence text is fixed English and is not taken from string resources.
        return Html.fromHtml(txt2 + " <b>" + txt1 + "</b>" + " that you might like. Listen, Tell & Share <b>" + txt3 + "</b>");
    }

    public void GetFollowerlist(final String page, final String type) {
        // Only the first page shows the full-screen loader; later pages rely on
        // followersProgressBar.
        if (Integer.parseInt(page) == 1)
            OpenLoader(getActivity());
        Request request = new StringRequest(Request.Method.POST, NetworkUtility.user_followers_listing,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        Log.e("Followers", "Response> " + new Gson().toJson(response));
                        try {
                            // followersProgressBar must be set before a response can arrive, or
                            // this line throws a NullPointerException that the JSONException catch
                            // does not handle.
                            followersProgressBar.setVisibility(View.GONE);
                            JSONObject res = new JSONObject(response);
                            if (res.getString("success").equals("0") && res.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }
                            if (res.getString("success").equals("1")) {
                                if (res.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    if (Integer.parseInt(page) == 1) {
                                        // Page 1 starts a new list; later pages append to it, so
                                        // pages must arrive in order or entries are repeated or
                                        // left out.
                                        followerList = new ArrayList<>();
                                    }
                                    JSONArray jsonArray = res.getJSONArray("followers_list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Getfollowermodel getfollowermodel = new Getfollowermodel();
                                        // The follower's id is stored in the model's following_id
                                        // field, and the other follower fields go into the
                                        // following_ fields in the same way.
                                        getfollowermodel.setFollowing_id(jsonArray.getJSONObject(i).getString("follower_id"));
                                        getfollowermodel.setBlocked(jsonArray.getJSONObject(i).getString("blocked"));
                                        getfollowermodel.setFollowing_email(jsonArray.getJSONObject(i).getString("follower_email"));
                                        getfollowermodel.setFollowing_name(jsonArray.getJSONObject(i).getString("follower_name"));
                                        getfollowermodel.setProfile_photo(jsonArray.getJSONObject(i).getString("profile_photo"));
                                        getfollowermodel.setProfile_photo_thumb(jsonArray.getJSONObject(i).getString("profile_photo_thumb"));
                                        getfollowermodel.setBackground_color_code(jsonArray.getJSONObject(i).getString("background_color_code"));
                                        getfollowermodel.setForeground_color_code(jsonArray.getJSONObject(i).getString("foreground_color_code"));
                                        getfollowermodel.setShort_name(jsonArray.getJSONObject(i).getString("short_name"));
                                        getfollowermodel.setFollow_yn(jsonArray.getJSONObject(i).getString("follow_yn"));
                                        getfollowermodel.setPerson(jsonArray.getJSONObject(i).getString("person"));

                                        followerList.add(getfollowermodel);
                                    }
                                    // "circle" shows results in the follower picker; "followers"
                                    // shows them in listView. Any other type only fills
                                    // followerList.
                                    if (type.equals("circle")) {
                                        if (Integer.parseInt(page) == 1) {
                                            openFollowselect();
                                        } else if (Integer.parseInt(page) > 1) {
                                            ((BaseAdapter) followerGrid.getAdapter()).notifyDataSetChanged();
                                        }
                                    }
                                    if (type.equals("followers")) {
                                        if (Integer.parseInt(page) == 1) {
                                            listView.setAdapter(new FolllowerSearchAdp());
                                        } else if (Integer.parseInt(page) > 1) {
                                            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                                        }
                                    }
                                }
                            } else {
                                closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }
                        // closeLoader also runs after the closes in the branches above, so it must
                        // cope with being called when no loader is open.
                        closeLoader();
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError e) {
                try {
                    if (getActivity() != null && isAdded()) {
                        if ((e instanceof TimeoutError) || (e instanceof NoConnectionError)) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                closeLoader();
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put(NetworkUtility.param_page, page);
                param.put(NetworkUtility.param_per_page, String.valueOf(NetworkUtility.page_perpage));
                param.put(NetworkUtility.param_user_id, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_user_id));
                param.put(NetworkUtility.param_email, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_email));
                param.put(NetworkUtility.param_login_type, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_login_type));
                param.put(NetworkUtility.param_login_userauthkey, AppData.user_authentick_key);
                if (AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_login_onesignalid) != null) {
                    param.put(NetworkUtility.param_login_onesignalid, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_login_onesignalid));
                }
                return param;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        RequestHelpers.queue(getActivity()).add(request);
    }

    /**
     * Unlike GetFollowerlist, this method never opens the loader itself.
     */
    public void GetFollowerlist_forcircle(final String page) {
        if (page.equals("1")) latestCircleSearchKey = "";
        Request request = new StringRequest(Request.Method.POST, NetworkUtility.user_followers_listing,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        if (page.equals("1") && !"".equals(latestCircleSearchKey)) return;
                        try {
                            if (gridLoader != null)
                                gridLoader.setVisibility(View.GONE);
                            JSONObject res = new JSONObject(response);
                            String success = res.getString("success");
                            // As above, a blocked account with success "0" does not return and
                            // carries on to the else branch, which calls closeLoader.
                            if (res.getString("success").equals("0") && res.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }
                            if (success.equals("1")) {
                                if (res.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    if (Integer.parseInt(page) == 1) {
                                        followerList = new ArrayList<>();
                                    }
                                    JSONArray jsonArray = res.getJSONArray("followers_list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Getfollowermodel getfollowermodel = new Getfollowermodel();
                                        getfollowermodel.setFollowing_id(jsonArray.getJSONObject(i).getString("follower_id"));
                                        getfollowermodel.setBlocked(jsonArray.getJSONObject(i).getString("blocked"));
                                        getfollowermodel.setFollowing_email(jsonArray.getJSONObject(i).getString("follower_email"));
                                        getfollowermodel.setFollowing_name(jsonArray.getJSONObject(i).getString("follower_name"));
                                        getfollowermodel.setProfile_photo(jsonArray.getJSONObject(i).getString("profile_photo"));
                                        getfollowermodel.setProfile_photo_thumb(jsonArray.getJSONObject(i).getString("profile_photo_thumb"));
                                        getfollowermodel.setBackground_color_code(jsonArray.getJSONObject(i).getString("background_color_code"));
                                        getfollowermodel.setForeground_color_code(jsonArray.getJSONObject(i).getString("foreground_color_code"));
                                        getfollowermodel.setShort_name(jsonArray.getJSONObject(i).getString("short_name"));
                                        // follow_yn is not read here, so those models keep the
                                        // model's default value for it.
                                        getfollowermodel.setPerson(jsonArray.getJSONObject(i).getString("person"));
                                        followerList.add(getfollowermodel);
                                    }
                                    try {
                                        if (followerList != null && followerList.size() > 0) {
                                            if (emptyCircleText != null)
                                                emptyCircleText.setVisibility(View.GONE);
                                        } else {
                                            if (emptyCircleText != null)
                                                emptyCircleText.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (Integer.parseInt(page) == 1) {
                                        // If the dialog is already open, page 1 only swaps the
                                        // grid's adapter; otherwise the dialog is built from the
                                        // loaded list.
                                        if (circleDialog != null && circleDialog.isShowing() && circleGrid != null && circleDialog.isShowing()) {
                                            if (followerList != null && followerList.size() > 0) {
                                                // emptyCircleText is not null-checked here, unlike
                                                // just above, so the open dialog must have set it.
                                                emptyCircleText.setVisibility(View.GONE);
                                                circleGrid.setAdapter(new MyGvAdapter_c());
                                            } else {
                                                circleGrid.setAdapter(null);
                                                emptyCircleText.setVisibility(View.VISIBLE);
                                                emptyCircleText.setText(getResources().getString(R.string.followenotexitsmsg));
                                            }
                                        } else {
                                            opencircle_follower_SelectDialog();
                                        }
                                    } else if (Integer.parseInt(page) > 1) {
                                        ((BaseAdapter) circleGrid.getAdapter()).notifyDataSetChanged();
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
            public void onErrorResponse(VolleyError e) {
                // The fragment may be detached by the time the error arrives; getResources() would
                // then throw, so the toast is shown only while it is attached.
                if (getActivity() != null && isAdded()) {
                    if ((e instanceof TimeoutError) || (e instanceof NoConnectionError)) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                    }
                }
                closeLoader();
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                // The request data is built when Volley sends the request, so preference values
                // are read at send time, not when the method is called.
                param.put(NetworkUtility.param_page, page);
                param.put(NetworkUtility.param_per_page, String.valueOf(NetworkUtility.page_perpage));
                param.put(NetworkUtility.param_user_id, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_user_id));
                param.put(NetworkUtility.param_email, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_email));
                param.put(NetworkUtility.param_login_type, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_login_type));
                param.put(NetworkUtility.param_login_userauthkey, AppData.user_authentick_key);
                if (AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_login_onesignalid) != null) {
                    param.put(NetworkUtility.param_login_onesignalid, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_login_onesignalid));
                }
                return param;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        RequestHelpers.queue(getActivity()).add(request);
    }
    public TextView titleText1;


    /**
	 * Page counters start at 1 and are pre-incremented before each fetch, so the first scroll
	 * fetch asks for page 2. Tab handlers reset them to 1 when a tab is opened again.
	 */
	public int pageNumber = 1;
    public ArrayList<String> offlineStoryList;
    public ArrayList<String> downloadedStories2;
    public ArrayList<String> encKeys;

    //endregion

    //region ff AUTO-API-CALLING ff

    // ░ GET FOLLOWING LIST ░ //
    public void GetFollowinglist(final String page) {
        // The POST body comes from getParams below. the user id and page are read when Volley
        // builds the body, not when this method is called.
        Request<String> request = new StringRequest(Request.Method.POST, NetworkUtility.user_followings_listing, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    downLoadingBar.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    // A "success" of "0" with "blocked" "Y" logs the user out fully. It marks
                    // AppData.blocked, returns to login and clears stored preferences. Processing
                    // then carries on to the "success" check below, which takes the else branch.
                    if (jsonObject.getString("success").equals("0")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }

                    }
                    // The response must carry both "success" and "blocked". A missing key throws
                    // JSONException, which is handled below by closing the loader.
                    if (jsonObject.getString("success").equals("1")) {
                        // When "success" is "1" but the account is blocked, the user is sent to
                        // login, AppData.blocked is set and preferences are cleared, as in the
                        // "0" case above.
                        if (jsonObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            // A page of "1" starts a new list and drops earlier rows. Any other
                            // page appends to the existing followingList, which must already exist
                            // from an earlier page-1 load. The page string must parse as an
                            // integer, or NumberFormatException escapes this listener.
                            if (Integer.parseInt(page) == 1) {
                                followingList = new ArrayList<>();
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("followings_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Getfollowermodel follower = new Getfollowermodel();
                                follower.setFollowing_id(jsonArray.getJSONObject(i).getString("following_id"));
                                // "blocked" is set from two keys in turn, and "user_blocked" below
                                // overwrites it. The value of "user_blocked" is the one kept.
                                follower.setBlocked(jsonArray.getJSONObject(i).getString("blocked"));
                                follower.setFollowing_email(jsonArray.getJSONObject(i).getString("following_email"));
                                follower.setFollowing_name(jsonArray.getJSONObject(i).getString("following_name"));
                                follower.setProfile_photo(jsonArray.getJSONObject(i).getString("profile_photo"));
                                follower.setBackground_color_code(jsonArray.getJSONObject(i).getString("background_color_code"));
                                follower.setForeground_color_code(jsonArray.getJSONObject(i).getString("foreground_color_code"));
                                follower.setShort_name(jsonArray.getJSONObject(i).getString("short_name"));
                                follower.setFollow_yn(jsonArray.getJSONObject(i).getString("follow_yn"));
                                follower.setBlocked(jsonArray.getJSONObject(i).getString("user_blocked"));
                                follower.setPerson(jsonArray.getJSONObject(i).getString("person"));
                                followingList.add(follower);
                            }

                            // On later pages, new rows were added to the same followingList the
                            // current FollowingAdp reads, so a notify is enough (a list with no
                            // adapter, as after an empty followers reply, has none to tell). Page 1 needs a
                            // new adapter because the list object was replaced above.
                            if (Integer.parseInt(page) > 1) {
                                if (listView.getAdapter() != null) ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                            } else {
                                listView.setAdapter(new FollowingAdp());
                            }
                            // closeLoader runs again after the try block. It must tolerate being
                            // called more than once for the same response.
                            closeLoader();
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
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast messageToast = null;

                    // The response can arrive after the fragment has been detached. The toast is
                    // shown only while an activity is attached, because getResources() needs one.
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            messageToast = Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg),
                                    Toast.LENGTH_LONG);

                        } else {
                            messageToast = Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg),
                                    Toast.LENGTH_LONG);

                        }
                        messageToast.show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                closeLoader();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("page", page);
                return params;
            }
        };

        RequestQueue mQueue = RequestHelpers.queue(getActivity());
        // The shared queue is made from getActivity() on first use, so the fragment has to be
        // attached when any of these loaders is started.
        int socketTimeout = NetworkUtility.timeouttime;
        // One retry with a backoff multiplier of 1.0, so each attempt gets the same timeout. For
        // example, with timeouttime at 30000 ms, a request can wait about 60000 ms before the
        // error listener runs.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        mQueue.add(request);
    }

    // ░ GET NOTIFICATION LIST ░//
    public void GetNotificationList(final String page) {
        // Only the first page shows the full-screen loader. Later pages rely on downLoadingBar,
        // which every response hides.
        if (page.equals("1")) {
            OpenLoader(getActivity());
        }
        Request<String> request = new StringRequest(Request.Method.POST, NetworkUtility.get_my_notifications, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    downLoadingBar.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("success").equals("0")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }

                    }
                    if (jsonObject.getString("success").equals("1")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            // A page of "1" resets notificationList. Other pages append to it, so
                            // the adapter set for page 1 sees the new rows.
                            if (Integer.parseInt(page) == 1) {
                                notificationList = new ArrayList<>();
                            }

                            JSONArray jsonArray = jsonObject.getJSONArray("notification_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                NotificationModel notificationModel = new NotificationModel();
                                notificationModel.setNotification_id(jsonArray.getJSONObject(i).getString("notification_id"));
                                notificationModel.setNotification_type(jsonArray.getJSONObject(i).getString("notification_type"));
                                notificationModel.setNotification_title(jsonArray.getJSONObject(i).getString("notification_title"));
                                notificationModel.setNotification_desc(jsonArray.getJSONObject(i).getString("notification_desc"));
                                notificationModel.setDate_post(jsonArray.getJSONObject(i).getString("date_post"));
                                notificationModel.setFile_path(jsonArray.getJSONObject(i).getString("file_path"));
                                notificationModel.setVnote_id(jsonArray.getJSONObject(i).getString("voicenote_id"));

                                // Every notification must carry "sender_details" and
                                // "story_details" objects. If one is missing, the JSONException
                                // stops parsing the rest of the page, and rows already added stay
                                // in the list.
                                JSONObject sender_details = jsonArray.getJSONObject(i).getJSONObject("sender_details");
                                notificationModel.setSender_id(sender_details.getString("sender_id"));
                                notificationModel.setFollow_yn(sender_details.getString("follow_yn"));
                                notificationModel.setBlocked(sender_details.getString("blocked"));
                                notificationModel.setName(sender_details.getString("name"));
                                notificationModel.setSender_gender(sender_details.getString("gender"));
                                notificationModel.setShort_name(sender_details.getString("short_name"));
                                notificationModel.setPerson(sender_details.getString("person"));
                                notificationModel.setBackground_color_code(sender_details.getString("background_color_code"));
                                notificationModel.setForeground_color_code(sender_details.getString("foreground_color_code"));
                                notificationModel.setProfile_photo(sender_details.getString("profile_photo"));
                                notificationModel.setProfile_photo_thumb(sender_details.getString("profile_photo_thumb"));

                                JSONObject story_details = jsonArray.getJSONObject(i).getJSONObject("story_details");
                                // A "story_id" of "0" means no story is attached. Only is_active
                                // is set, to an empty string, and the other story fields stay at
                                // the model's defaults.
                                if (story_details.getString("story_id").equals("0")) {
                                    notificationModel.setIs_active("");
                                } else {
                                    notificationModel.setStory_id(story_details.getString("story_id"));
                                    notificationModel.setStory_title(story_details.getString("story_title"));
                                    notificationModel.setStory_image(story_details.getString("story_image"));
                                    notificationModel.setStory_image_thumb(story_details.getString("story_image_thumb"));
                                    notificationModel.setStory_default_image(story_details.getString("story_default_image"));
                                    notificationModel.setIs_active(story_details.getString("is_active"));
                                    notificationModel.setNarrator(story_details.getString("narrator"));
                                    notificationModel.setNarrator_id(story_details.getString("narrator_id"));
                                }
                                notificationList.add(notificationModel);
                                Log.e("notifications", "notification model >>  " + new Gson().toJson(notificationModel));
                            }

                            // The adapter choice here follows the pageNumber field, not the page
                            // argument. Callers must set pageNumber to match the page they
                            // request, or a later page will replace the adapter instead of
                            // appending to it.
                            if (pageNumber > 1) {
                                ((BaseAdapter) (listView.getAdapter())).notifyDataSetChanged();
                            } else {
                                // This branch runs only for the first page. An empty first page
                                // clears the adapter and shows the no-notification message instead
                                // of an empty list.
                                if (jsonArray.length() > 0) {
                                    emptyMessageText.setVisibility(View.GONE);
                                    listView.setAdapter(new MynotificationAdp());
                                } else {
                                    listView.setAdapter(null);
                                    emptyMessageText.setVisibility(View.VISIBLE);
                                    emptyMessageText.setText(getResources().getString(R.string.no_notification_msg));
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
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loader is closed before the toast, so it goes away even if showing the toast
                // throws.
                closeLoader();
                try {
                    Toast messageToast = null;
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            messageToast = Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg),
                                    Toast.LENGTH_LONG);
                        } else {
                            messageToast = Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg),
                                    Toast.LENGTH_LONG);
                        }
                        messageToast.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("page", page);
                return params;
            }
        };

        RequestQueue mQueue = RequestHelpers.queue(getActivity());
        int socketTimeout = NetworkUtility.timeouttime;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        mQueue.add(request);
    }

    // ░ GET SUGGESTION LIST ░ //
    public void GetSuggesList(final String page, final String query) {
        if (page.equals("0")) latestSuggestKey = query;
        // An empty query means a plain suggestion load, so the inline search spinner is shown only
        // while searching.
        if (!query.equals("")) {
            loadingProgress.setVisibility(View.VISIBLE);
        }
        Request<String> request = new StringRequest(Request.Method.POST, NetworkUtility.my_following_suggestions, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (page.equals("0") && !query.equals(latestSuggestKey)) return;
                try {
                    downLoadingBar.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("success").equals("0")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }

                    }
                    if (jsonObject.getString("success").equals("1")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            // Suggestions are paged from 0, unlike followings and notifications,
                            // which start at 1. Only page "0" starts a fresh suggestionList, and
                            // any page above 0 appends to the existing one.
                            if (Integer.parseInt(page) == 0) {
                                suggestionList = new ArrayList<>();
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("following_suggestions");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Getfollowermodel follower = new Getfollowermodel();
                                follower.setFollowing_id(jsonArray.getJSONObject(i).getString("following_id"));
                                follower.setFollowing_email(jsonArray.getJSONObject(i).getString("following_email"));
                                follower.setFollowing_name(jsonArray.getJSONObject(i).getString("following_name"));
                                follower.setProfile_photo(jsonArray.getJSONObject(i).getString("profile_photo"));
                                follower.setBackground_color_code(jsonArray.getJSONObject(i).getString("background_color_code"));
                                follower.setForeground_color_code(jsonArray.getJSONObject(i).getString("foreground_color_code"));
                                follower.setShort_name(jsonArray.getJSONObject(i).getString("short_name"));
                                follower.setFollow_yn(jsonArray.getJSONObject(i).getString("follow_yn"));
                                follower.setBlocked(jsonArray.getJSONObject(i).getString("user_blocked"));
                                follower.setPerson(jsonArray.getJSONObject(i).getString("person"));
                                suggestionList.add(follower);
                            }

                            // Pages above 0 assume an adapter is already attached and backed by
                            // suggestionList. A first call with a page other than 0 would leave
                            // getAdapter() null and suggestionList possibly null.
                            if (Integer.parseInt(page) > 0) {
                                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                            } else {

                                listView.setAdapter(new SuggestionAdp());
                            }

                            closeLoader();
                        }
                    } else {
                        closeLoader();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                }
                // This hides the search spinner after every response, including parse failures.
                // The error listener does not hide it.
                loadingProgress.setVisibility(View.GONE);
                closeLoader();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast messageToast = null;

                    if (getActivity() != null && isAdded()) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            messageToast = Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg),
                                    Toast.LENGTH_LONG);
                        } else {
                            messageToast = Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg),
                                    Toast.LENGTH_LONG);
                        }
                        messageToast.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closeLoader();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                // The query is sent as given, including an empty string for an unfiltered list.
                params.put("query", query);
                params.put("page", page);
                return params;
            }
        };

        RequestQueue mQueue = RequestHelpers.queue(getActivity());
        int socketTimeout = NetworkUtility.timeouttime;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        mQueue.add(request);
    }

    //endregion

    //region -------------------------------- MY DOWNLOAD LIST ----------------------------------------
    // Loads the downloaded stories and their tags from the local database and shows them
    public void MyDownloadList() {
        ArrayList publishingDate = new ArrayList();
        ArrayList genreIdTags = new ArrayList();
        ArrayList storyFilenameExternalUrls = new ArrayList();
        ArrayList narratorPhotoExternalUrls = new ArrayList();
        ArrayList listens = new ArrayList();
        ArrayList listenCounts = new ArrayList();
        ArrayList storyStartTimes = new ArrayList();
        ArrayList coverPhotos = new ArrayList();
        ArrayList languageCodes = new ArrayList();
        ArrayList uniqueIds = new ArrayList();
        ArrayList lastPlyTimes = new ArrayList();
        ArrayList emailIds = new ArrayList();
        ArrayList totalDuration = new ArrayList();
        downloadedStories2 = new ArrayList();


        // These reassignments replace the local lists created just above. audioPaths,
        // categoryList, encKeys, fileDurations and offlineStoryList are reset here but not filled
        // in this method.
        genreIdTags = new ArrayList();
        storyFilenameExternalUrls = new ArrayList();
        audioPaths = new ArrayList<>();
        categoryList = new ArrayList<>();
        encKeys = new ArrayList<>();
        fileDurations = new ArrayList<>();
        offlineStoryList = new ArrayList<>();

        downloadedStories = new ArrayList<>();

        Cursor data = dbHelper.getAllDataFromMaintable();
        // getColumnIndex returns -1 for a column missing from the cursor, and getString(-1) then
        // throws. Every column named below must exist in the main table query.
        while (data.moveToNext()) {
            GetUserStoryListingModel model = new GetUserStoryListingModel();
            model.setStory_title(data.getString(data.getColumnIndex("STORY_TITLE")));
            model.setName(data.getString(data.getColumnIndex("NARRATOR_NAME")));
            model.setStory_default_image(data.getString(data.getColumnIndex("STORY_IMAGE")));
            model.setNo_of_followers(data.getString(data.getColumnIndex("NO_OF_FOLLOWER")));
            model.setAge_restriction(data.getString(data.getColumnIndex("AGE_RESTRICTION")));
            model.setCountry_flag(data.getString(data.getColumnIndex("FLAG")));
            model.setGenre_image(data.getString(data.getColumnIndex("GENRE_IMAGE")));
            model.setProfile_photo(data.getString(data.getColumnIndex("PROFILE_PHOTO")));
            model.setStory_id(data.getString(data.getColumnIndex("STORY_ID")));
            model.setPublication_date(data.getString(data.getColumnIndex("PUBLICATION_DATE")));
            model.setLang_code(data.getString(data.getColumnIndex("LANGUAGE_CODE")));
            model.setListen_count(data.getString(data.getColumnIndex("LISTEN_COUNT")));
            model.setStory_comment_count(data.getString(data.getColumnIndex("STORY_COMMENT_COUNT")));
            model.setStory_rating_count(data.getString(data.getColumnIndex("STORY_RATING_COUNT")));
            model.setColor_code_hex(data.getString(data.getColumnIndex("COLOR_CODE_HEX")));
            model.setGenre_name(data.getString(data.getColumnIndex("GENRE_NAME")));
            model.setCountry_name(data.getString(data.getColumnIndex("COUNTRY_NAME")));
            model.setStory_summary(data.getString(data.getColumnIndex("STORY_SUMMARY")));
            model.setAcknowledgement(data.getString(data.getColumnIndex("ACKNOWLEDGEMENT")));
            model.setNarrator_note(data.getString(data.getColumnIndex("NARRATOR_NOTE")));
            model.setLang_name(data.getString(data.getColumnIndex("LANG_NAME")));
            model.setForeground_color_code(data.getString(data.getColumnIndex("FORE_COLOR_CODE")));
            model.setRead_out(data.getString(data.getColumnIndex("READ_OUT")));
            model.setTrue_story(data.getString(data.getColumnIndex("TRUE_STORY")));
            model.setR_OO_WN(data.getString(data.getColumnIndex("R_OO_WN")));
            model.setBackground_color_code(data.getString(data.getColumnIndex("BACK_COLOR_CODE")));
            model.setShort_name(data.getString(data.getColumnIndex("SHORT_NAME")));
            model.setStory_total_duration(data.getString(data.getColumnIndex("STORY_DURATION")));
            model.setPerson(data.getString(data.getColumnIndex("PERSON")));
            downloadedStories.add(model);

        }
        // The cursor is closed only after the loop finishes. An exception while reading a row
        // would leave it open.
        try {
            data.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This collects only the TAG column of the merged tag and main query into
        // downloadedStories2, one entry per row returned.
        Cursor data_tagsmain = dbHelper.MergeTagvsMain();
        while (data_tagsmain.moveToNext()) {
            String story_id = data_tagsmain.getString(data_tagsmain.getColumnIndex("TAG"));
            downloadedStories2.add(story_id);
        }
        try {
            data_tagsmain.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The clear-all control is shown only when there is something to clear. With no stored
        // stories, the adapter is detached so no stale rows remain.
        if (downloadedStories != null && downloadedStories.size() > 0) {
            clearAllText.setVisibility(View.VISIBLE);
            emptyMessageText.setVisibility(View.GONE);
            // Display and ordering are handed to sort_dbarray_callADP, which receives the list of
            // GetUserStoryListingModel rows built above.
            sort_dbarray_callADP(downloadedStories);
        } else {
            clearAllText.setVisibility(View.GONE);
            listView.setAdapter(null);
            emptyMessageText.setText(getResources().getString(R.string.nodownloadfile));
            emptyMessageText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lounge screen that loads the user's play-later stories and follower search results through
     * Volley POST requests. Each response handler parses the JSON and updates the views this fragment
     * holds.
     */


    public ProgressBar progressbar;

    public GridView gvfollower;

    public TextView txtclr;

    public EditText searcKey;

    public View rootview;

    public TextView title2;

    public TextView txtfollowers;

    public TextView txtnodata;

    public View view;

    public int curr_page_no_playlater = 1;

    /**
     * Autotune adds every tag of every parsed story to this list. Nothing here ever clears it, and
     * duplicate tags are kept.
     */
    public final ArrayList<String> allreadyHeard;



  /**
   * Loads one page of play-later stories. isfresh "1" starts a new list before parsing; any other
   * value appends the page to the stories already loaded. An empty searchkey sends no search
   * filter.
   */
  public void MyPlaylaterList(final String isfresh, final String searchkey){

        if (isfresh.equals("1")) latestPlaylaterKey = searchkey;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.get_my_play_later_list,

                new com.android.volley.Response.Listener<String>() {

                    @Override

                    public void onResponse(String response) {

                        if (isfresh.equals("1") && !searchkey.equals(latestPlaylaterKey)) return;
                        try {

                            // The download bar is hidden before parsing, so it stays hidden even
                            // when the body is not valid JSON and parsing throws.
                            FragmentLounge.this.downLoadingBar.setVisibility(View.GONE);



                            JSONObject obj_main = new JSONObject(response);



                            // A blocked account on a failed response sets the global flag, sends
                            // the user to login, finishes this activity and wipes the stored
                            // preferences. A missing "blocked" key throws JSONException, and the
                            // catch below only logs it.
                            if (obj_main.getString("success").equals("0")) {

                                if (obj_main.getString("blocked").equals("Y")) {

                                    AppData.blocked = true;

                                    Intent intent = new Intent(getActivity(), LoginActivity.class);

                                    startActivity(intent);

                                    getActivity().finish();



                                    AppPreferences.getInstance().clearAppPrefernces();


                                }



                            }



                            // On a successful response a blocked account also goes to login the
                            // same way.
                            if (obj_main.getString("success").equals("1")) {

                                if(obj_main.getString("blocked").equals("Y")) {



                                    AppData.blocked = true;
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);

                                    startActivity(intent);

                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();

                                }

                                else {


                                    if (isfresh.equals("1")) {

                                       // A fresh load swaps in a new list object rather than
                                       // clearing the old one, so anything still holding the old
                                       // list keeps the earlier rows.
                                       myLibList=new ArrayList<>();
                                    }



                                    // Any missing key in a story throws JSONException and stops
                                    // the loop. Stories added before that point stay in the list,
                                    // but the adapter update below is skipped.
                                    JSONArray jsonarray_liblist = obj_main.getJSONArray("play_later_list");


                                    for (int i = 0; i < jsonarray_liblist.length(); i++) {

                                        final GetUserStoryListingModel storyListingModel = new GetUserStoryListingModel();

                                        JSONObject jsonObject = jsonarray_liblist.getJSONObject(i);


                                        storyListingModel.setStory_title(jsonObject.getString("story_title"));

                                        storyListingModel.setStory_id(jsonObject.getString("story_id"));

                                        storyListingModel.setStory_default_image(jsonObject.getString("story_default_image"));


                                        JSONObject jobj_author = jsonObject.getJSONObject("author");

                                        storyListingModel.setAuthor_id(jobj_author.getString("author_id"));

                                        storyListingModel.setAuthor_name(jobj_author.getString("author_name"));



                                      // getJSONArray throws when "story_images" is absent, so
                                      // every story must carry this array, even if it is empty.
                                      if (jsonObject.getJSONArray("story_images").length() != 0) {

                                            JSONArray jsonarray_story_images = jsonObject.getJSONArray("story_images");



                                            for (int k = 0; k < jsonarray_story_images.length(); k++) {



                                                StoryImageModel storyImageModel = new StoryImageModel();

                                                JSONObject jobj_story_image = jsonarray_story_images.getJSONObject(k);



                                              storyImageModel.setImage_id(jobj_story_image.getString("image_id"));

                                             storyImageModel.setImage_name(jobj_story_image.getString("image_name"));

                                             storyImageModel.setCover_image_thumb(jobj_story_image.getString("image_name_thumb"));

                                              storyImageModel.setTitle(jobj_story_image.getString("title"));

                                              storyImageModel.setDescription(jobj_story_image.getString("description"));

                                             storyImageModel.setCover_img(jobj_story_image.getString("cover_img"));

                                                // This setter runs once per image entry. What the
                                                // model keeps after several calls depends on
                                                // setStory_images.
                                                storyListingModel.setStory_images(storyImageModel);



                                            }

                                        }



                                        myLibList.add(storyListingModel);


                                    }



                                    // Only a non-empty result shows the clear control and hides
                                    // the no-data text. An empty first page removes the adapter
                                    // and shows the play-later empty message instead.
                                    if (myLibList.size() > 0) {


                                       clearAllText.setVisibility(View.VISIBLE);



                                        emptyMessageText.setVisibility(View.GONE);


                                        // Later pages reuse the existing adapter and only notify
                                        // it. Page 1 builds a new MylibAdapter. This method never
                                        // changes playlaterPage, so the caller must advance it
                                        // before asking for the next page.
                                        if(playlaterPage>1){

                                            ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();

                                        }

                                        else {

                                       listView.setAdapter(new MylibAdapter());

                                        }

                                        } else {

                                           clearAllText.setVisibility(View.GONE);

                                            listView.setAdapter(null);



                                        emptyMessageText.setText(getResources().getString(R.string.noplaylater_file));

                                         emptyMessageText.setVisibility(View.VISIBLE);

                                        }


                                } }

                            else {


                                // Any success value other than "1" only closes the loaders, which
                                // leaves the list as it was.
                                closeLoader();
                               progressbar.setVisibility(View.GONE);

                            }


                        } catch (JSONException e) {

                            e.printStackTrace();



                        }



                        // Runs after both a normal parse and a JSON failure, so the loader and
                        // progress bar are always dismissed once a response arrives.
                        closeLoader();
                        progressbar.setVisibility(View.GONE);

                    }

                },

                new com.android.volley.Response.ErrorListener() {

                    @Override

                    public void onErrorResponse(VolleyError error) {


                        // The loader is closed before the attached check, so it is dismissed even
                        // when the fragment has already left its activity.
                        closeLoader();

                        try {


                            // Toasts and resources need an attached fragment. A response that
                            // arrives after detach is dropped without any message.
                            if (getActivity() == null || !isAdded()) {

                            } else {

                                // Timeouts and missing connectivity show the no-internet text.
                                // Every other Volley error shows the generic server error.
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                                }

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                    }

                }) {

            @Override

            public final Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");

                params.put("user_id", RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));



                // The page number is read when Volley builds the body, not when the request is
                // created. Changing the field before dispatch therefore changes the page that is
                // requested.
                params.put("page_no", String.valueOf(playlaterPage));

                // Pages hold 20 stories.
                params.put("per_page", "20");

                // The search key is sent only when it is non-empty. A null searchkey would throw
                // here.
                if (!searchkey.equals("")) {
                    params.put("search_key", searchkey);
                }

                params.put("user_col", user_col_playlater);

                params.put("user_col_val", user_col_val_playlater);



                return params;

            }



        };



        // Every call uses the app's shared request queue.
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());




        // One retry with a backoff multiplier of 1.0, so the retry waits the same
        // NetworkUtility.timeouttime as the first attempt. For example, a 10000 ms timeout gives
        // two attempts of 10000 ms each.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,

                1,

                1.0f));
        requestQueue.add(stringRequest);


    }


  /**
   * Fetches the whole play-later list in one request for auto-play. It saves the list to
   * preferences and opens the player on the first story. When the list is empty it falls back to
   * showList.
   */
  public void MyPlaylaterList_Autotune(final String isfresh, final String searchkey){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.get_my_play_later_list,

                new com.android.volley.Response.Listener<String>() {

                    @Override

                    public void onResponse(String response) {

                        try {

                            // Unlike MyPlaylaterList, this method leaves downLoadingBar untouched.
                            JSONObject obj_main = new JSONObject(response);



                            if (obj_main.getString("success").equals("0")) {

                                if (obj_main.getString("blocked").equals("Y")) {

                                    AppData.blocked = true;

                                    Intent intent = new Intent(getActivity(), LoginActivity.class);

                                    startActivity(intent);

                                    getActivity().finish();



                                    AppPreferences.getInstance().clearAppPrefernces();


                                }



                            }



                            if (obj_main.getString("success").equals("1")) {

                                if(obj_main.getString("blocked").equals("Y")) {



                                    AppData.blocked = true;
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);

                                    startActivity(intent);

                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();

                                }

                                else {


                                    if (isfresh.equals("1")) {

                                        myLibList=new ArrayList<>();
                                    }

                                    // The list is cleared after the isfresh check as well, so
                                    // every response starts from an empty list whatever isfresh
                                    // holds.
                                    if(myLibList != null){



                                        myLibList.clear();
                                    }



                                    JSONArray jsonarray_liblist = obj_main.getJSONArray("play_later_list");


                                    for (int i = 0; i < jsonarray_liblist.length(); i++) {

                                        final GetUserStoryListingModel storyListingModel = new GetUserStoryListingModel();

                                        JSONObject jsonObject = jsonarray_liblist.getJSONObject(i);



                                        // Each story needs all of the nested objects read below,
                                        // namely narrator, country, language, genre and author.
                                        // Any of them missing throws and stops parsing the rest of
                                        // the response.
                                        storyListingModel.setStory_id(jsonObject.getString("story_id"));

                                        storyListingModel.setStory_status(jsonObject.getString("story_status"));

                                        storyListingModel.setPlay_later(jsonObject.getString("play_later"));

                                        storyListingModel.setStory_weblink(jsonObject.getString("story_weblink"));



                                        // Titles, narrator names, native language names and author
                                        // names are trimmed. Other strings are stored exactly as
                                        // received.
                                        storyListingModel.setStory_title(jsonObject.getString("story_title").trim());


                                        storyListingModel.setStory_default_image(jsonObject.getString("story_default_image"));


                                        JSONObject jobj_narrator = jsonObject.getJSONObject("narrator");

                                        storyListingModel.setNarrator_id(jobj_narrator.getString("narrator_id"));

                                        storyListingModel.setShort_name(jobj_narrator.getString("short_name"));

                                        storyListingModel.setBackground_color_code(jobj_narrator.getString("background_color_code"));

                                        storyListingModel.setForeground_color_code(jobj_narrator.getString("foreground_color_code"));

                                        storyListingModel.setFollow_yn(jobj_narrator.getString("follow_yn"));

                                        storyListingModel.setName(jobj_narrator.getString("name").trim());

                                        storyListingModel.setProfile_photo(jobj_narrator.getString("profile_photo"));

                                        storyListingModel.setProfile_photo_thumb(jobj_narrator.getString("profile_photo_thumb"));

                                        storyListingModel.setNo_of_followers(jobj_narrator.getString("no_of_followers"));

                                        JSONObject jobj_country = jsonObject.getJSONObject("country");

                                        storyListingModel.setCountry_id(jobj_country.getString("country_id"));

                                        storyListingModel.setCountry_name(jobj_country.getString("country_name"));

                                        storyListingModel.setCountry_flag(jobj_country.getString("country_flag"));


                                        JSONObject jobj_language = jsonObject.getJSONObject("language");



                                        storyListingModel.setLang_id(jobj_language.getString("lang_id"));

                                        storyListingModel.setLang_name(jobj_language.getString("lang_name"));

                                        storyListingModel.setNative_name(jobj_language.getString("native_name").trim());

                                        storyListingModel.setLang_code(jobj_language.getString("lang_code"));

                                        storyListingModel.setLang_code(jobj_language.getString("lang_code"));

                                        storyListingModel.setColor_code_hex(jobj_language.getString("color_code_hex"));

                                        storyListingModel.setLang_foregroundcolor(jobj_language.getString("lang_foregroundcolor"));




                                        JSONObject jobj_genre = jsonObject.getJSONObject("genre");

                                        storyListingModel.setGenre_id(jobj_genre.getString("genre_id"));

                                        storyListingModel.setGenre_name(jobj_genre.getString("genre_name"));

                                        storyListingModel.setGenre_image(jobj_genre.getString("genre_image"));



                                        JSONObject jobj_author = jsonObject.getJSONObject("author");

                                        storyListingModel.setAuthor_id(jobj_author.getString("author_id"));

                                        storyListingModel.setAuthor_name(jobj_author.getString("author_name").trim());



                                        storyListingModel.setAcknowledgement(jsonObject.getString("acknowledgement"));

                                        storyListingModel.setTranslator_name(jsonObject.getString("translator_name"));

                                        storyListingModel.setStory_summary(jsonObject.getString("story_summary"));

                                        storyListingModel.setNarrator_note(jsonObject.getString("narrator_note"));

                                        storyListingModel.setTrue_story(jsonObject.getString("true_story"));

                                        storyListingModel.setRead_out_own_words_name(jsonObject.getString("read_out_own_words_name"));

                                        storyListingModel.setStory_rating(jsonObject.getString("story_rating"));

                                        storyListingModel.setPublication_date(jsonObject.getString("publication_date"));

                                        storyListingModel.setOrigin_type(jsonObject.getString("origin_type"));

                                        storyListingModel.setRead_out(jsonObject.getString("read_out"));

                                        storyListingModel.setOther_media(jsonObject.getString("other_media"));

                                        storyListingModel.setOther_media_desc(jsonObject.getString("other_media_desc"));

                                        storyListingModel.setTranslated(jsonObject.getString("translated"));

                                        storyListingModel.setAge_restriction(jsonObject.getString("age_restriction"));

                                        storyListingModel.setListen_count(jsonObject.getString("listen_count"));

                                        storyListingModel.setShare_count(jsonObject.getString("share_count"));

                                        storyListingModel.setMy_rating(jsonObject.getString("my_rating"));

                                        storyListingModel.setStory_rating_count(jsonObject.getString("story_rating_count"));

                                        storyListingModel.setStory_comment_count(jsonObject.getString("story_comment_count"));



                                        // Every story must carry a "tags" array, because a missing
                                        // one throws here.
                                        if (jsonObject.getJSONArray("tags").length() != 0) {

                                            JSONArray jsonarray_tags = jsonObject.getJSONArray("tags");

                                            for (int k = 0; k < jsonarray_tags.length(); k++) {



                                                // setTags is called once per tag. The model's setter
                                                // decides whether a tag replaces or adds to the
                                                // earlier ones.
                                                storyListingModel.setTags(jsonarray_tags.getString(k));

                                                allreadyHeard.add(jsonarray_tags.get(k).toString());



                                            }

                                        }



                                    if (jsonObject.getJSONArray("story_images").length() != 0) {

                                            JSONArray jsonarray_story_images = jsonObject.getJSONArray("story_images");



                                            for (int k = 0; k < jsonarray_story_images.length(); k++) {



                                                StoryImageModel storyImageModel = new StoryImageModel();

                                                JSONObject jobj_story_image = jsonarray_story_images.getJSONObject(k);



                                              storyImageModel.setImage_id(jobj_story_image.getString("image_id"));

                                             storyImageModel.setImage_name(jobj_story_image.getString("image_name"));

                                             storyImageModel.setCover_image_thumb(jobj_story_image.getString("image_name_thumb"));

                                              storyImageModel.setTitle(jobj_story_image.getString("title"));

                                              storyImageModel.setDescription(jobj_story_image.getString("description"));

                                             storyImageModel.setCover_img(jobj_story_image.getString("cover_img"));

                                                storyListingModel.setStory_images(storyImageModel);



                                            }

                                        }



                                        myLibList.add(storyListingModel);


                                    }



                                    if (myLibList.size() > 0) {



                                        // The list is saved to preferences before it is cleared
                                        // below. The player therefore reads the full list from
                                        // preferences, not from this field.
                                        AppPreferences.getInstance().saveplaylistarray(myLibList);

                                        callplaylistFragment(false, "");

                                        // Start playing the first play-later story right away
                                        Fragment newFragment = new PlayerFragment();


                                        Bundle args = new Bundle();

                                        args.putString("comingfrom", "library");

                                        args.putString("fromplaylater","playlater");


                                        // The first story's id, title and narrator name are copied
                                        // into the arguments before the clear below empties the
                                        // list. Moving the clear above this point would make
                                        // get(0) throw.
                                        args.putString("storyid", myLibList.get(0).getStory_id());
                                        args.putString("storyname", myLibList.get(0).getStory_title());
                                        args.putString("storyspeaker", myLibList.get(0).getName());

                                        newFragment.setArguments(args);
                                        // Replaces whatever is in container R.id.mp with the
                                        // player, tagged "key1".
                                        getFragmentManager().beginTransaction().replace(R.id.mp, newFragment, "key1").commit();

                                        myLibList.clear();
                                        // Marks auto-stream as playing and resets the auto-stream
                                        // and download-play flags so the player starts in
                                        // play-later mode.
                                        AppPreferences.getInstance().saveautostream_playing("true");
                                        AppPreferences.getInstance().saveautostream("");
                                        AppPreferences.getInstance().savedown_play("");
                                        AppData.from_at_lib = false;



                                    } else {


                                // An empty play-later list goes back to the normal list screen and
                                // clears the auto-stream playing flag.
                                showList(FragmentLounge.this,"playlater");

                                AppPreferences.getInstance().saveautostream_playing("");

                            }


                                } }

                            else {

                                closeLoader();

                            }


                            // The loader is closed here and again after the try block, so it is
                            // dismissed even when parsing throws.
                            closeLoader();

                        } catch (JSONException e) {

                            e.printStackTrace();



                        }



                        closeLoader();

                    }

                },

                new com.android.volley.Response.ErrorListener() {

                    @Override

                    public void onErrorResponse(VolleyError error) {


                        closeLoader();

                        try {


                            if (getActivity() == null || !isAdded()) {

                            } else {

                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                                }

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                    }

                }) {

            @Override

            public final Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");

                params.put("user_id", RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));



                // No page number is sent and per_page is "0", unlike the paged request, which
                // sends a page number and 20 per page.
                params.put("page_no", "");

                params.put("per_page", "0");

                if (!searchkey.equals("")) {
                    params.put("search_key", searchkey);
                }

                params.put("user_col", user_col_playlater);

                params.put("user_col_val", user_col_val_playlater);



                return params;

            }



        };



        RequestQueue requestQueue = RequestHelpers.queue(getActivity());




        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,

                1,

                1.0f));
        requestQueue.add(stringRequest);


    }




  /**
   * Follower listing goes through get_my_frequent_followers. The search key and the list mode are
   * passed on unchanged.
   */
  public void MypeoplefollowerList(final String searchKey, final String keyforwhichgenerateList) {

        get_my_frequent_followers(searchKey,keyforwhichgenerateList);

    }



  /**
   * Searches followers by name. keyforwhichgenerateList "circle" fills the grid; any other value
   * fills the list view.
   */
  public void SearchFollowerlist(final String name, final String keyforwhichgenerateList) {

        latestPeopleSearchKey = name;
        // The progress bar is shown here and hidden once a response arrives. A network error does
        // not hide it.
        progressbar.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.search_followers_list,

                new com.android.volley.Response.Listener<String>() {

                    @Override

                    public void onResponse(String response) {

                        if (!name.equals(latestPeopleSearchKey)) { progressbar.setVisibility(View.GONE); return; }
                        try {


                        JSONObject jobj_main = new JSONObject(response);


                        if (jobj_main.getString("success").equals("0")) {
                            if (jobj_main.getString("blocked").equals("Y")) {


                                AppData.blocked=true;

                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();

                                AppPreferences.getInstance().clearAppPrefernces();

                            }

                        }

                        if (jobj_main.getString("success").equals("1")) {

                            if (jobj_main.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();

                                AppPreferences.getInstance().clearAppPrefernces();
                            } else {


                                // followerList is reused and cleared rather than replaced, so
                                // every adapter that holds it sees the new results.
                                if (followerList == null) {

                                    followerList = new ArrayList<Getfollowermodel>();


                                } else {

                                    followerList.clear();

                                }


                                JSONArray jsonarray_followers_List = jobj_main.getJSONArray("followers_list");


                                for (int i = 0; i < jsonarray_followers_List.length(); i++) {


                                    Getfollowermodel getfollowermodel = new Getfollowermodel();

                                    // The server's follower_* fields are stored in the model's
                                    // following_* fields.
                                    getfollowermodel.setFollowing_id(jsonarray_followers_List.getJSONObject(i).getString("follower_id"));
                                    getfollowermodel.setBlocked(jsonarray_followers_List.getJSONObject(i).getString("blocked"));
                                    getfollowermodel.setFollowing_email(jsonarray_followers_List.getJSONObject(i).getString("follower_email"));
                                    getfollowermodel.setFollowing_name(jsonarray_followers_List.getJSONObject(i).getString("follower_name"));

                                    getfollowermodel.setProfile_photo(jsonarray_followers_List.getJSONObject(i).getString("profile_photo"));
                                    getfollowermodel.setProfile_photo_thumb(jsonarray_followers_List.getJSONObject(i).getString("profile_photo_thumb"));
                                    getfollowermodel.setBackground_color_code(jsonarray_followers_List.getJSONObject(i).getString("background_color_code"));
                                    getfollowermodel.setForeground_color_code(jsonarray_followers_List.getJSONObject(i).getString("foreground_color_code"));

                                    getfollowermodel.setShort_name(jsonarray_followers_List.getJSONObject(i).getString("short_name"));
                                    getfollowermodel.setFollow_yn(jsonarray_followers_List.getJSONObject(i).getString("follow_yn"));
                                    getfollowermodel.setPerson(jsonarray_followers_List.getJSONObject(i).getString("person"));

                                    followerList.add(getfollowermodel);
                                }


                                // An empty result clears only the list view's adapter, even in
                                // "circle" mode, so a grid shown earlier keeps its old adapter
                                // while followerList is now empty.
                                if (followerList.size() > 0) {

                                    if (keyforwhichgenerateList.equals("circle")) {

                                        gvfollower.setAdapter(new MyGvAdapter());
                                    } else {

                                        listView.setAdapter(new FolllowerSearchAdp());

                                    }

                                } else {

                                    listView.setAdapter(null);

                                }
                            }

                        }

                            else {

                                closeLoader();

                            }


                        } catch (JSONException je) {
                            je.printStackTrace();
                            closeLoader();
                        }


                        // The progress bar is hidden only on the response path, both after a parse
                        // and after a JSON failure.
                        progressbar.setVisibility(View.GONE);
                        closeLoader();
                    }

                },

                new com.android.volley.Response.ErrorListener() {

                    @Override

                    public void onErrorResponse(VolleyError error) {
                        closeLoader();

                        try


                        {

                            if(getActivity()==null || !isAdded()){

                            }

                            else {

                                if(error instanceof TimeoutError||error instanceof NoConnectionError) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                                }

                                else {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                                }

                            }

                        }    catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        closeLoader();

                    }

                }) {

            @Override

            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();



                RequestHelpers.putWithAppVersion(params,"check_token", NetworkUtility.check_token,"app_version");

                params.put("user_id", RequestHelpers.putParamsAndGetUserId(params,"platform", NetworkUtility.platform,"lang_code","device_id"));



                // The name is sent as typed, with no trimming and no empty check.
                params.put("follower_name",name);


               return params;

            }

        };


        RequestQueue requestQueue = RequestHelpers.queue(getActivity());

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,

                1,

                1.0f));
        requestQueue.add(stringRequest);
    }
    public LinearLayout contentLayout2;

    public SecurePreferences securePrefs;
    public ImageView profileIcon;
    public ImageView searchIcon;
    public ImageView closeIcon;



    public void block_unblock_user(String blockyn,String followingid,String blockingid,int pos) {
        OpenLoader(getActivity());
        Request request = new StringRequest(Request.Method.POST, NetworkUtility.user_block_unblock,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responce) {
                        closeLoader();
                        try {
                            JSONObject jsonobeject = new JSONObject(responce);
                            if (jsonobeject.getString("success").equals("1")) {
                                String msg;
                                if (jsonobeject.getString("blocked").equals("Y")){
                                    // A pos of -1 means the user being blocked has no row in
                                    // the list named by blockingid. The server call still runs,
                                    // but no local row is updated.
                                    if (pos != -1) {
                                        setRowBlocked(blockingid, pos, "Y");
                                    }
                                    msg=jsonobeject.getString("blockmsg");
                                }else{
                                    if (pos != -1) {
                                        setRowBlocked(blockingid, pos, "N");
                                    }
                                    msg=jsonobeject.getString("unblockmsg");
                                }
                                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                            }
                            else if(jsonobeject.getString("success").equals("0")&&jsonobeject.getString("blocked").equals("Y"))
                            {
                                AppData.blocked=true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                // Preferences are cleared only after the activity has been asked
                                // to finish, so nothing after this may read them.
                                AppPreferences.getInstance().clearAppPrefernces();
                            }
                        } catch (JSONException e) { closeLoader(); e.printStackTrace();}
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();
                try {
                    // These toasts are shown only while the fragment is still attached, because
                    // getResources() needs an activity.
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof com.android.volley.TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("block_yn", blockyn);
                params.put("following_id", followingid);
                return params;
            }
        };

        // Every call uses the app's shared request queue.
        RequestQueue rQueue = RequestHelpers.queue(getActivity());
        // The retry policy is set before the request is queued. Here it uses
        // NetworkUtility.timeouttime with one retry and a backoff multiplier of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        rQueue.add(request);
    }


    // Marks the row at pos of the list that block_unblock_user's caller names.
    private void setRowBlocked(String listName, int pos, String blocked) {
        if (listName.equals("frequentarr")) {
            frequentFollowers.get(pos).setBlocked(blocked);
        } else if (listName.equals("folllowarr")) {
            followerList.get(pos).setBlocked(blocked);
        } else {
            followingList.get(pos).setBlocked(blocked);
        }
    }

    public void closeLoader() {
        if (loaderDialog != null)
            loaderDialog.dismiss();
    }


    public void SearchFollowinglist(String folowed_by_userid ,String user_id)
    {
        latestPeopleSearchKey = user_id;
        loadingProgress.setVisibility(View.VISIBLE);
        Request request = new StringRequest(Request.Method.POST, NetworkUtility.search_followings_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responce) {
                                if (!user_id.equals(latestPeopleSearchKey)) { loadingProgress.setVisibility(View.GONE); return; }
                                try {
                                    JSONObject jsonobeject = new JSONObject(responce);
                                    // This check is separate from the success="1" branch below, so
                                    // one reply can never trigger both paths.
                                    if(jsonobeject.getString("success").equals("0")&&jsonobeject.getString("blocked").equals("Y"))
                                    {
                                        AppData.blocked=true;
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                        getActivity().finish();
                                        AppPreferences.getInstance().clearAppPrefernces();
                                    }
                                    if (jsonobeject.getString("success").equals("1")) {
                                        // A successful reply can still carry blocked="Y". In that
                                        // case the list is left untouched and the user is sent to
                                        // login.
                                        if (jsonobeject.getString("blocked").equals("Y")) {
                                            AppData.blocked = true;
                                            startActivity(new Intent(getActivity(), LoginActivity.class));
                                            getActivity().finish();
                                            AppPreferences.getInstance().clearAppPrefernces();
                                        } else {
                                            // The list is reused and cleared rather than replaced,
                                            // so anything holding the same list instance sees the
                                            // new results.
                                            if (followingList == null) {
                                                followingList = new ArrayList<Getfollowermodel>();
                                            } else
                                                followingList.clear();
                                            JSONArray JsonArray = jsonobeject.getJSONArray("followings_list");
                                            for (int i = 0; i < JsonArray.length(); i++) {
                                                Getfollowermodel mymodel = new Getfollowermodel();
                                                mymodel.setFollowing_id(JsonArray.getJSONObject(i).getString("following_id"));
                                                mymodel.setBlocked(JsonArray.getJSONObject(i).getString("blocked"));
                                                mymodel.setFollowing_email(JsonArray.getJSONObject(i).getString("following_email"));
                                                mymodel.setFollowing_name(JsonArray.getJSONObject(i).getString("following_name"));
                                                mymodel.setProfile_photo(JsonArray.getJSONObject(i).getString("profile_photo"));
                                                mymodel.setBackground_color_code(JsonArray.getJSONObject(i).getString("background_color_code"));
                                                mymodel.setForeground_color_code(JsonArray.getJSONObject(i).getString("foreground_color_code"));
                                                mymodel.setShort_name(JsonArray.getJSONObject(i).getString("short_name"));
                                                mymodel.setPerson(JsonArray.getJSONObject(i).getString("person"));
                                                mymodel.setFollow_yn(JsonArray.getJSONObject(i).getString("follow_yn"));
                                                followingList.add(mymodel);
                                            }
                                            // An empty result removes the adapter instead of
                                            // showing an empty one.
                                            if (followingList.size() > 0) {
                                                listView.setAdapter(new FollowingAdp());
                                            } else {
                                                listView.setAdapter(null);
                                            }
                                        }
                                    } else {
                                        closeLoader();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    closeLoader();
                                }
                                // The progress bar is hidden and the loader closed on every path
                                // through the response, including parse failures.
                                loadingProgress.setVisibility(View.GONE);
                                closeLoader();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();
                try {
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof com.android.volley.TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The first argument is sent as user_id; the second, despite its name, is the
                // search text.
                params.put("user_id", folowed_by_userid);
                params.put("search_string", user_id);
                return params;
            }
        };

        RequestQueue rQueue = RequestHelpers.queue(getActivity());
        request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        rQueue.add(request);
    }


    public void SearchFollowerlist_c(String serach_string) {
        latestCircleSearchKey = serach_string;
        Request request = new StringRequest(Request.Method.POST, NetworkUtility.search_followers_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responce) {
                                if (!serach_string.equals(latestCircleSearchKey)) return;
                                // gridLoader may be null, for example before the grid header has
                                // been built.
                                if(gridLoader!=null){
                                    gridLoader.setVisibility(View.GONE);
                                }
                                try {
                                    JSONObject jsonobeject = new JSONObject(responce);
                                    String success=jsonobeject.getString("success");
                                    if(jsonobeject.getString("success").equals("0")&&jsonobeject.getString("blocked").equals("Y"))
                                    {
                                        AppData.blocked=true;
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                        getActivity().finish();
                                        AppPreferences.getInstance().clearAppPrefernces();
                                    }
                                    if (success.equals("1")) {
                                        if (jsonobeject.getString("blocked").equals("Y")) {
                                            AppData.blocked = true;
                                            startActivity(new Intent(getActivity(), LoginActivity.class));
                                            getActivity().finish();
                                            AppPreferences.getInstance().clearAppPrefernces();
                                        } else {
                                            if (followerList == null) {
                                                followerList = new ArrayList<Getfollowermodel>();
                                            } else
                                                followerList.clear();
                                            JSONArray JsonArray = jsonobeject.getJSONArray("followers_list");
                                            for (int i = 0; i < JsonArray.length(); i++) {
                                                Getfollowermodel mymodel = new Getfollowermodel();
                                                // Follower fields are stored in the following_*
                                                // setters, so the grid adapter reads followers
                                                // through the same model fields as followings.
                                                mymodel.setFollowing_id(JsonArray.getJSONObject(i).getString("follower_id"));
                                                mymodel.setBlocked(JsonArray.getJSONObject(i).getString("blocked"));
                                                mymodel.setFollowing_email(JsonArray.getJSONObject(i).getString("follower_email"));
                                                mymodel.setFollowing_name(JsonArray.getJSONObject(i).getString("follower_name"));
                                                mymodel.setProfile_photo(JsonArray.getJSONObject(i).getString("profile_photo"));
                                                mymodel.setProfile_photo_thumb(JsonArray.getJSONObject(i).getString("profile_photo_thumb"));
                                                mymodel.setBackground_color_code(JsonArray.getJSONObject(i).getString("background_color_code"));
                                                mymodel.setForeground_color_code(JsonArray.getJSONObject(i).getString("foreground_color_code"));
                                                mymodel.setShort_name(JsonArray.getJSONObject(i).getString("short_name"));
                                                mymodel.setPerson(JsonArray.getJSONObject(i).getString("person"));
                                                followerList.add(mymodel);
                                            }
                                            if (followerList.size() > 0) {
                                                circleGrid.setAdapter(new MyGvAdapter_c());
                                            } else {
                                                circleGrid.setAdapter(null);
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
                // The fragment may be detached by the time the error arrives; getResources() would
                // then throw, so the toast is shown only while it is attached.
                if (getActivity() != null && isAdded()) {
                    if (error instanceof com.android.volley.TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                    }
                }
                closeLoader();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("search_string", serach_string);
                return params;
            }
        };

        RequestQueue rQueue = RequestHelpers.queue(getActivity());
        request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        rQueue.add(request);
    }


    public int convert_K_to_Integer(String parse_str){
        int converted_str= 0;
        try {
            // A value containing "k" in either case is read as thousands; anything else must be a
            // plain integer. Any parse failure leaves the result at 0 rather than throwing.
            if (parse_str.toLowerCase().contains("k")) {
                // Splitting "2k" on "k" leaves "2", which is multiplied by 1000 to give 2000. A
                // decimal such as "1.5k" fails integer parsing, so the method returns 0. A null
                // input throws inside the try, which also returns 0.
                List items = Arrays.asList(parse_str.toLowerCase().split("k"));
                // A bare "k" splits to an empty list, so the method returns 0 without parsing.
                if (items.size() > 0) {
                    converted_str=(Integer.parseInt(String.valueOf(items.get(0)))*1000);
                }
            } else {
                converted_str= Integer.parseInt(parse_str);
            }
        }catch (Exception e){ e.printStackTrace();
        }

        return converted_str;
    }

    public void delete_circle(String circle_id)
    {   OpenLoader(getActivity());
        Request request = new StringRequest(Request.Method.POST, NetworkUtility.remove_my_circle,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responce) {
                        try {
                            JSONObject jsonobeject = new JSONObject(responce);
                            // The loader is closed on any reply, or by the catch on a parse error.
                            closeLoader();
                            if (jsonobeject.getString("success").equals("0") && jsonobeject.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }
                            if (jsonobeject.getString("success").equals("1")) {
                                if (jsonobeject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    // After a successful delete the circle list is fetched again
                                    // to refresh the view, instead of removing the item locally.
                                    get_my_circle_list();
                                    Toast.makeText(getActivity(), getResources().getString(R.string.circledeletemsg), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }
                    }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();
                try {
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof com.android.volley.TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("circle_id", circle_id);
                return params;
            }
        };

        RequestQueue rQueue = RequestHelpers.queue(getActivity());
        request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        rQueue.add(request);
    }


    public void callplaylistFragment(boolean from,String fromscreen) {

        contentLayout2 =  getActivity().findViewById(R.id.ll_main_header);
        headerLayout = getActivity().findViewById(R.id.ll_footer);
        headerLayout.setVisibility(View.GONE);
        contentLayout2.setVisibility(View.GONE);
        getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
        PlayListFragment playListFragment = new PlayListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromdownload", from);
        // This assumes the stored playlist is non-empty, since item 0 is read without a size
        // check.
        bundle.putString("story_id", AppPreferences.getInstance().getplaylistarray().get(0).getStory_id());
        // An absent or empty section array sends an empty sec_id.
        bundle.putString("sec_id", AppPreferences.getInstance().getsecarray() != null && AppPreferences.getInstance().getsecarray().size() > 0 ? AppPreferences.getInstance().getsecarray().get(0).getSection_id() : "");
        // The "from" argument is set only for the library screen; every other caller leaves it
        // out.
        if(fromscreen.equals("At_lib")) {
            bundle.putString("from", "At_lib");

        }

        playListFragment.setArguments(bundle);
        // The playlist fragment replaces whatever is in ll_main_extra, which was made visible
        // above, while the header and footer stay hidden.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_main_extra, playListFragment, "playlistkey").commit();
    }

    public void Suggestionmenupopup(View v, final int position, final String kind) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), v);
        // Reflection forces the popup menu to show its item icons
        try {
            // The icon flag is looked up by field and method name through reflection. If either
            // lookup fails, the exception is caught and the menu simply shows without icons.
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popupMenu.getMenuInflater().inflate(R.menu.followingmenu_popup, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Guests get the guest-access handling instead of any menu action.
                if(securePrefs.getString("gest_user").equals("true")) {
                    FragmentLounge.handleGuestAccess(FragmentLounge.this);
                }
                else{
                    // Only menus opened with the "suggestionarr" kind act on a selection; any
                    // other kind does nothing.
                    if (kind.equals("suggestionarr")) {
                        if (menuItem.getTitle().equals(getResources().getString(R.string.un_follow))) {

                            // Menu items are matched by their localized title, so each title must
                            // stay in step with these string resources.
                            FragmentLounge.followUser(FragmentLounge.this, suggestionList.get(position).getFollowing_id(), "N", "suggestionarr", position);

                        } else if (menuItem.getTitle().equals(getResources().getString(R.string.follow))) {

                            FragmentLounge.followUser(FragmentLounge.this, suggestionList.get(position).getFollowing_id(), "Y", "suggestionarr", position);

                        } else if (menuItem.getTitle().equals(getResources().getString(R.string.sendmail))) {

                            // Mail is offered only when the address is not blank after trimming.
                            if (!suggestionList.get(position).getFollowing_email().trim().equals("")) {
                                FragmentLounge.emailFollower(FragmentLounge.this, suggestionList.get(position).getFollowing_email());

                            }
                        }
                    }

                }
                return true;
            }
        });

        MenuItem new1 = popupMenu.getMenu().findItem(R.id.one);
        MenuItem new2 = popupMenu.getMenu().findItem(R.id.three);
        // The mail item is hidden when the email is exactly empty, so an address made only of
        // spaces still shows the item, but selecting it does nothing.
        if(suggestionList.get(position).getFollowing_email().equals(""))
            new2.setVisible(false);
        else
            new2.setVisible(true);

        // The first item is always titled "follow" here, so the un-follow branch above is never
        // reached from this menu.
        new1.setTitle(getResources().getString(R.string.follow));
        popupMenu.show();

    }

    public void ShowInfoPopupWindow(View v, String message) {

        PopupWindow popupWindow = new PopupWindow(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View customView = layoutInflater.inflate(R.layout.popup_at_info, null);
        TextView popup_txt=(TextView) customView.findViewById(R.id.popup_txt);
        // A blank message keeps the layout's default text.
        if(message.toString().trim().length()!=0) {
            popup_txt.setText(message);
        }
        popupWindow.setContentView(customView);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable is set together with focusable so the popup can be dismissed by
        // touching outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v);
        YoYo.with(Techniques.BounceInUp)
                .duration(800)
                .playOn(customView);

    }

    /**
     * A simple {@link Fragment} subclass.
     */

    public ImageView arrow;
    public LinearLayout myliblay;
    public LinearLayout arrow_id;
    public LinearLayout mylib_lay;
    public TextView noti;
    public ArrayList<GetUserStoryListingModel> alreadyHeardList2;
    public EditText circleSearch;
    public EditText Search_edit_frequent;
    public EditText Search_edit_suggestion;


    public View suggestion_v;
    public View search2_v;

    public LinearLayout arrowlayout3;
    public LinearLayout arrowlayout4;
    public LinearLayout ll_vnote;
    public ImageView sugg_down_arrow;
    public TextView myvoicenote;

    public LinearLayout followerLayout;
    /**
     * Root view of the fragment; the public view and list fields below are read and written by the
     * rest of the class.
     */
    public View containerView;
    public LinearLayout myvoicenote_lay;
    public LinearLayout arrowLayout2;
    public TextView followersTextView;
    public int heardPage = 1;
    public LinearLayout search_following;
    public LinearLayout followingLayout;
    public LinearLayout suggionView;
    public LinearLayout circle_add_llay;
    public ImageView circle_info_txt;
    public ImageView search_down_arrow2;
    public SecurePreferences sPrefs;
    public EditText followingSearchEdit;
    public ImageView img_filter;
    public EditText messageEdit;

    /**
     * Binds every view field from the inflated layout. Call it once per view creation and before
     * anything that touches these fields, since they stay null until then. img_filter,
     * contentLayout2 and headerLayout come from the host activity rather than rootView, so this
     * must run while the fragment is attached (getActivity() non-null).
     */
    public void findViewByID(View rootView) {

        allTabLayout = rootView.findViewById(R.id.noti_lay);
        mylib_lay = rootView.findViewById(R.id.mylib_lay);
        footerLayout = rootView.findViewById(R.id.mypeople_lay);
        myvoicenote_lay = rootView.findViewById(R.id.myvoicenote_lay);
        bottomBar = rootView.findViewById(R.id.btn_playlater_lay);
        alreadyHeardLayout = rootView.findViewById(R.id.btn_alreadyheard_lay);
        actionLayout = rootView.findViewById(R.id.btn_downloaded_lay);
        // The filter icon belongs to the activity's shared header and is hidden while this screen
        // is shown. Any other screen that needs it must make it visible again itself.
        img_filter = getActivity().findViewById(R.id.img_filter);
        img_filter.setVisibility(View.GONE);
        downLoadingBar = rootView.findViewById(R.id.pb_loading_down);
        messageEdit = rootView.findViewById(R.id.search_mylib);
        clearAllText = rootView.findViewById(R.id.clearall);
        circleSearch = rootView.findViewById(R.id.search_circle);
        Search_edit_frequent = rootView.findViewById(R.id.search_edit_frequent);
        Search_edit_suggestion = rootView.findViewById(R.id.search_edit_suggestion);
        followingSearchEdit = rootView.findViewById(R.id.search_edit_following);
        search_following = rootView.findViewById(R.id.search_following);
        suggionView = rootView.findViewById(R.id.suggestion);
        sugg_down_arrow = rootView.findViewById(R.id.sugg_down_arrow);
        search_down_arrow2 = rootView.findViewById(R.id.search_down_arrow2);
        ImageView statics_down_arrow2 = rootView.findViewById(R.id.statics_down_arrow2);
        suggestion_v = rootView.findViewById(R.id.sugg_v);
        search2_v = rootView.findViewById(R.id.search2_v);
        // The result is discarded; the lookup has no effect other than finding the view.
        rootView.findViewById(R.id.s2_view);
        followingLayout = rootView.findViewById(R.id.following_list);
        arrowlayout4 = rootView.findViewById(R.id.arrowlay4);
        addCircleText = rootView.findViewById(R.id.add_circle_txt);
        emptyMessageText = rootView.findViewById(R.id.no_txt_msg);
        loadingProgress = rootView.findViewById(R.id.pb_loading);
        circle_add_llay = rootView.findViewById(R.id.circle_add_llay);

        circlesLayout = rootView.findViewById(R.id.circles);

        containerFrame = rootView.findViewById(R.id.frmala);
        contentLayout2 = getActivity().findViewById(R.id.ll_main_header);
        headerLayout = getActivity().findViewById(R.id.ll_footer);
        noti = rootView.findViewById(R.id.noti);
        countText = rootView.findViewById(R.id.mylib);
        titleText2 = rootView.findViewById(R.id.mystudio);

        containerView = rootView.findViewById(R.id.vw_playlat);
        alreadyHeardDivider = rootView.findViewById(R.id.vw_alheard);
        countTextView = rootView.findViewById(R.id.mypeople);
        mainLayout = rootView.findViewById(R.id.top_tab);

        followerLayout = rootView.findViewById(R.id.people_follower);


        downloadDivider = rootView.findViewById(R.id.vw_download);
        arrow = rootView.findViewById(R.id.mylib_playlat_arr);
        alreadyHeardArrow = rootView.findViewById(R.id.mylib_already_arr);
        addImage = rootView.findViewById(R.id.mylib_download_arr);
        myliblay = rootView.findViewById(R.id.myliblay);
        arrow_id = rootView.findViewById(R.id.arrowlay);
        listView = rootView.findViewById(R.id.loung_lv);
        playLaterButton = rootView.findViewById(R.id.btn_playlater);
        alreadyHeardButton = rootView.findViewById(R.id.btn_alreadyheard);
        downloadTabButton = rootView.findViewById(R.id.btn_downloaded);
        emptyStateLayout = rootView.findViewById(R.id.mystudiolaun);
        emptyPlaylaterLayout = rootView.findViewById(R.id.follower_list);
        arrowLayout2 = rootView.findViewById(R.id.arrowlay2);
        followersTextView = rootView.findViewById(R.id.followers);
        countText2 = rootView.findViewById(R.id.following);
        allIndicator = rootView.findViewById(R.id.freq_v);
        backIcon = rootView.findViewById(R.id.back);
        arrowlayout3 = rootView.findViewById(R.id.arrowlay3);

        ImageView followers_arrow_down = rootView.findViewById(R.id.followers_arrow_down);
        ImageView following_arrow_down = rootView.findViewById(R.id.following_arrow_down);
        rootView.findViewById(R.id.followers_arrow);

        headerView = rootView.findViewById(R.id.following_arrow);
        bottomView = rootView.findViewById(R.id.search_v);
        searchEditText = rootView.findViewById(R.id.search_edit);
        queueLayout = rootView.findViewById(R.id.search);
        frequentLayout = rootView.findViewById(R.id.frequent);
        menuIcon = rootView.findViewById(R.id.search_down_arrow);
        cameraImage = rootView.findViewById(R.id.freq_down_arrow);
        circleArrow = rootView.findViewById(R.id.circle_down_arrow);
        footerView = rootView.findViewById(R.id.circle_v);
        ll_vnote = rootView.findViewById(R.id.ll_vnote);
        myvoicenote = rootView.findViewById(R.id.myvoicenote);
        circle_info_txt = rootView.findViewById(R.id.circle_info_txt);
        // Fields the tab handlers use under their own names.
        groupEdit = rootView.findViewById(R.id.group_edit);
        titleText = rootView.findViewById(R.id.myvoicenote);
        arrowLayout = rootView.findViewById(R.id.arrowlay);
        arrowIcon = rootView.findViewById(R.id.mylib_playlat_arr);
        circleInfoIcon = rootView.findViewById(R.id.circle_info_txt);
        coverImage = rootView.findViewById(R.id.mylib_filter);
        buttonLayout = rootView.findViewById(R.id.myvoicenote_lay);
        chipLayout = rootView.findViewById(R.id.mylib_lay);
        footerBar = rootView.findViewById(R.id.btn_playlater_lay);
        searchLayout2 = rootView.findViewById(R.id.ll_vnote);
        followersText = rootView.findViewById(R.id.followers);
        nameEditText = rootView.findViewById(R.id.search_edit_frequent);
        searchInput = rootView.findViewById(R.id.search_circle);
        circleSearchEdit = rootView.findViewById(R.id.search_edit_suggestion);
        searchLayout = rootView.findViewById(R.id.followers_search_lay);
        searchFollowingLayout = rootView.findViewById(R.id.search_following);
        addCircleLayout = rootView.findViewById(R.id.circle_add_llay);
        circleName = rootView.findViewById(R.id.circle_name_txt);
        followersName = rootView.findViewById(R.id.followers_name);
        followingName = rootView.findViewById(R.id.following_name);
        frequentView = rootView.findViewById(R.id.freq_v);
        circleView = rootView.findViewById(R.id.circle_v);
        quickView = rootView.findViewById(R.id.search_v);
        followView = rootView.findViewById(R.id.sugg_v);
        subscribeView = rootView.findViewById(R.id.search2_v);
        circleSearchLayout = rootView.findViewById(R.id.circle_search_lay);
        contentLayout = rootView.findViewById(R.id.myliblay);
        followersProgressBar = rootView.findViewById(R.id.pb_loading);
        progressbar = rootView.findViewById(R.id.pb_loading);

    }

    /**
     * Shows the actions menu for one entry of followingList. pos must be a valid index into
     * followingList at the time of the call and again when an item is tapped, because the click
     * listener reads followingList.get(pos) lazily. If the list is replaced in between, the action
     * may hit a different person or go out of range.
     */
    public void followingmenupopup(View v, final int pos, final String source) {
        final PopupMenu popupmenu = new PopupMenu(getActivity(), v);
        // Force the popup helper to show the menu item icons
        try {
            Field[] fields = popupmenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupmenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    // Only the first field named "mPopup" is used; there is nothing more to patch
                    // after it.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popupmenu.getMenuInflater().inflate(R.menu.followingmenu_popup, popupmenu.getMenu());
        popupmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A guest session gets no follow, unfollow or mail action and is routed to the
                // guest handler instead. The preference must hold a non-null string, or equals()
                // throws here.
                if (securePrefs.getString("gest_user").equals("true")) {
                    handleGuestUser(FragmentLounge.this);
                } else if (source.equals("followingarr")) {
                    // The tapped item is matched by its visible title against localized strings,
                    // not by item id. Renaming one of these strings without updating the menu
                    // resource silently disables that action.
                    if (item.getTitle().equals(getResources().getString(R.string.un_follow))) {
                        // "N" requests an unfollow and "Y" a follow. The position and source are
                        // passed on so the caller can update the same row afterwards.
                        followOrUnfollow(FragmentLounge.this, followingList.get(pos).getFollowing_id(), "N", "followingarr", pos);
                    } else if (item.getTitle().equals(getResources().getString(R.string.follow))) {
                        followOrUnfollow(FragmentLounge.this, followingList.get(pos).getFollowing_id(), "Y", "followingarr", pos);
                    } else if (item.getTitle().equals(getResources().getString(R.string.sendmail))) {
                        // Mail is only attempted for a non-blank address. Whitespace-only
                        // addresses are skipped here, though the visibility check below tests for
                        // an exactly empty string only.
                        if (!followingList.get(pos).getFollowing_email().trim().equals(""))
                            sendEmailTo(FragmentLounge.this, followingList.get(pos).getFollowing_email());
                    }
                }
                return true;
            }
        });
        Menu menu = popupmenu.getMenu();
        MenuItem three = menu.findItem(R.id.three);
        // The menu item with id three is hidden when the person has no email address, so the mail
        // action is normally unreachable for such rows. A null email would throw here.
        if (followingList.get(pos).getFollowing_email().equals("")) {
            three.setVisible(false);
        } else {
            three.setVisible(true);
        }

        popupmenu.show();
    }

    /**
     * Builds two parallel lists for the filter options. Index i in filterNames always pairs with
     * index i in filterIconIds, so entries must be added, removed or reordered in both lists
     * together. Each call replaces both lists with fresh ones, giving seven entries each.
     */
    public void getFilterArray() {
        filterNames = new ArrayList<>();
        filterIconIds = new ArrayList<>();
        filterNames.add(getResources().getString(R.string.date));
        filterIconIds.add(R.drawable.cal);
        filterNames.add(getResources().getString(R.string.Ranking));
        filterIconIds.add(R.drawable.star);
        filterNames.add(getResources().getString(R.string.share_count));
        filterIconIds.add(R.drawable.sharen);
        filterNames.add(getResources().getString(R.string.cmt_count));
        filterIconIds.add(R.drawable.comment);
        filterNames.add(getResources().getString(R.string.listen_count));
        filterIconIds.add(R.drawable.listen);
        filterNames.add(getResources().getString(R.string.moderationno));
        filterIconIds.add(R.drawable.reportn);
        filterNames.add(getResources().getString(R.string.story_duration));
        filterIconIds.add(R.drawable.duration);
    }

    /**
     * Fetches one page of the "already heard" stories and shows them in listView. pageNo only
     * decides whether the accumulated list is reset; the page actually requested is taken from
     * heardPage when the parameters are built. Callers must therefore keep pageNo and heardPage
     * consistent. An empty key sends no search filter.
     */
    public void get_alreadyheard_list(final String pageNo, final String key) {
        if (pageNo.equals("1")) latestHeardKey = key;
        StringRequest request = new StringRequest(Request.Method.POST, NetworkUtility.my_already_heard_list,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (pageNo.equals("1") && !key.equals(latestHeardKey)) return;
                        try {
                            downLoadingBar.setVisibility(View.GONE);
                            JSONObject responseObject = new JSONObject(response);
                            // A "success" of "0" combined with "blocked" "Y" logs the user out. It
                            // sets the global blocked flag, opens the login screen, finishes the
                            // activity and clears stored preferences. The preferences are cleared
                            // after finish(), which only schedules the activity's end, so the
                            // clear still runs.
                            if (responseObject.getString("success").equals("0")) {
                                if (responseObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();

                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }

                            if (responseObject.getString("success").equals("1")) {
                                // A blocked flag on a successful reply also opens the login
                                // screen, sets AppData.blocked and clears preferences, as the
                                // failure branch does.
                                if (responseObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();

                                } else {
                                    JSONObject item;
                                    GetUserStoryListingModel getUserStoryListingModel;
                                    // Page "1" starts a new list; later pages append to the
                                    // existing one. alreadyHeardList2 is null until a first page
                                    // arrives, so requesting a later page first would throw on
                                    // add().
                                    if (pageNo.equals(Integer.toString(1))) {
                                        alreadyHeardList2 = new ArrayList<>();
                                    }

                                    JSONArray story_list = responseObject.getJSONArray("already_heard_list");
                                    for (int i = 0; i < story_list.length(); i++) {
                                        getUserStoryListingModel = new GetUserStoryListingModel();
                                        item = story_list.getJSONObject(i);
                                        getUserStoryListingModel.setStory_title(item.getString("story_title"));
                                        getUserStoryListingModel.setStory_id(item.getString("story_id"));
                                        getUserStoryListingModel.setStory_default_image(item.getString("story_default_image"));
                                        JSONObject author = item.getJSONObject("author");
                                        getUserStoryListingModel.setAuthor_id(author.getString("author_id"));
                                        getUserStoryListingModel.setAuthor_name(author.getString("author_name"));
                                        // setStory_images is called once per image, so the model
                                        // ends up holding whatever that setter keeps after the
                                        // last call. Stories with an empty array skip the loop
                                        // entirely.
                                        if (item.getJSONArray("story_images").length() != 0) {
                                            JSONArray story_images = item.getJSONArray("story_images");
                                            for (int j = 0; j < story_images.length(); j++) {
                                                StoryImageModel getMyStudioStoryModel1 = new StoryImageModel();
                                                JSONObject item1 = story_images.getJSONObject(j);
                                                getMyStudioStoryModel1.setImage_id(item1.getString("image_id"));
                                                getMyStudioStoryModel1.setImage_name(item1.getString("image_name"));
                                                getMyStudioStoryModel1.setCover_image_thumb(item1.getString("image_name_thumb"));
                                                getMyStudioStoryModel1.setTitle(item1.getString("title"));
                                                getMyStudioStoryModel1.setDescription(item1.getString("description"));
                                                getMyStudioStoryModel1.setCover_img(item1.getString("cover_img"));
                                                getUserStoryListingModel.setStory_images(getMyStudioStoryModel1);
                                            }
                                        }

                                        alreadyHeardList2.add(getUserStoryListingModel);
                                    }
                                    // For later pages the adapter already bound to listView is
                                    // only notified, because it reads the same list that was just
                                    // appended to. This relies on the first page having installed
                                    // that adapter. For the first page a new adapter is set, which
                                    // also resets the scroll position.
                                    if (alreadyHeardList2.size() > 0) {
                                        clearAllText.setVisibility(View.VISIBLE);
                                        if (heardPage > 1) {
                                            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                                        } else {
                                            listView.invalidate();
                                            Alreadyheardadp adapter = new Alreadyheardadp();
                                            listView.setAdapter(adapter);
                                            emptyMessageText.setVisibility(View.GONE);
                                        }
                                    } else {
                                        clearAllText.setVisibility(View.GONE);
                                        listView.setAdapter(null);
                                        emptyMessageText.setVisibility(View.VISIBLE);
                                        emptyMessageText.setText(getResources().getString(R.string.noalreadyheard));
                                    }

                                }
                            } else {
                                // On any non-"1" success value the loaders are hidden. The same
                                // calls also run after the try block, so hiding them twice is
                                // harmless.
                                closeLoader();
                                loadingProgress.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        closeLoader();
                        loadingProgress.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeLoader();
                        try {
                            // The reply can arrive after the fragment is detached. Toasts and
                            // resources are only used while it is still attached, otherwise
                            // getActivity() would be null.
                            if (getActivity() != null && isAdded()) {

                                // Timeouts and missing connectivity get the "no internet" message;
                                // every other Volley error gets the generic server-error message.
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    Toast.makeText(getActivity(),
                                            getResources().getString(R.string.nointernetmsg),
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getActivity(),
                                            getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                params.put("user_id",
                        RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));

                params.put("page_no", String.valueOf(heardPage));
                // The page size is fixed at 20 items.
                params.put("per_page", "20");
                if (!key.equals("")) {
                    params.put("search_key", key);
                }
                params.put("user_col", user_col_heard);
                params.put("user_col_val", user_col_val_heard);
                return params;
            }

        };
        // Every call uses the app's shared request queue.
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        // The retry policy is set before the request is queued. The policy allows one retry with
        // the timeout unchanged (backoff multiplier 1.0), so with a timeout of T ms the worst case
        // is about 2T before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f));
        requestQueue.add(request);

    }


    /**
     * Loads the user's circles and shows them in listView, or shows the no-circles message when
     * there are none. The loader opened here is closed on every path: success, failure, bad JSON
     * and network error.
     */
    public void get_my_circle_list() {

        OpenLoader(getActivity());
        StringRequest request = new StringRequest(Request.Method.POST, NetworkUtility.my_circle_details,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            // The blocked handling mirrors the already-heard request.
                            if (responseObject.getString("success").equals("0")) {
                                if (responseObject.getString("blocked").equals("Y")) {

                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }

                            if (responseObject.getString("success").equals("1")) {
                                if (responseObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    // Both lists are rebuilt from scratch on every response, so an
                                    // earlier result never leaks into the new one. allCircles
                                    // receives the same models as circleList, which keeps an
                                    // unfiltered copy available if circleList is narrowed later.
                                    circleList = new ArrayList<>();
                                    allCircles = new ArrayList<>();
                                    JSONArray jsonArray = responseObject.getJSONArray("circle_list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        GetCircleModel getCircleModel = new GetCircleModel();
                                        getCircleModel.setCircle_id(jsonArray.getJSONObject(i).getString("circle_id"));
                                        getCircleModel.setCircle_name(jsonArray.getJSONObject(i).getString("circle_name"));
                                        getCircleModel.setGroup_photo(jsonArray.getJSONObject(i).getString("group_photo"));

                                        JSONArray follower_details = jsonArray.getJSONObject(i).getJSONArray("follower_details");

                                        ArrayList<CircleInnerFolModel> FollowersArray = new ArrayList<>();
                                        for (int j = 0; j < follower_details.length(); j++) {
                                            CircleInnerFolModel circleInnerFolModel = new CircleInnerFolModel();
                                            circleInnerFolModel.setFollower_id(follower_details.getJSONObject(j).getString("follower_id"));
                                            circleInnerFolModel.setFollower_name(follower_details.getJSONObject(j).getString("follower_name"));
                                            circleInnerFolModel.setShort_name(follower_details.getJSONObject(j).getString("short_name"));
                                            circleInnerFolModel.setBackground_color_code(follower_details.getJSONObject(j).getString("background_color_code"));
                                            circleInnerFolModel.setForeground_color_code(follower_details.getJSONObject(j).getString("foreground_color_code"));
                                            circleInnerFolModel.setFollower_email(follower_details.getJSONObject(j).getString("follower_email"));
                                            circleInnerFolModel.setProfile_photo(follower_details.getJSONObject(j).getString("profile_photo"));
                                            circleInnerFolModel.setIs_admin(follower_details.getJSONObject(j).getString("is_admin"));
                                            circleInnerFolModel.setPerson(follower_details.getJSONObject(j).getString("person"));

                                            // Only non-admin members are listed in the circle
                                            if (follower_details.getJSONObject(j).getString("is_admin").equals("N"))
                                                FollowersArray.add(circleInnerFolModel);
                                        }
                                        getCircleModel.setFollower_details(FollowersArray);
                                        circleList.add(getCircleModel);
                                    }
                                    // circleList was just assigned, so these null checks always
                                    // pass; the size test is what decides between showing the list
                                    // and showing the empty message.
                                    if (circleList != null) {
                                        allCircles.addAll(circleList);
                                    }
                                    if (circleList != null && circleList.size() > 0) {
                                        emptyMessageText.setVisibility(View.GONE);
                                        MyCirclelistAdp adapter = new MyCirclelistAdp();
                                        listView.setAdapter(adapter);
                                        closeLoader();
                                    } else {
                                        listView.setAdapter(null);
                                        emptyMessageText.setVisibility(View.VISIBLE);
                                        emptyMessageText.setText(getResources().getString(R.string.nocirclemsg));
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeLoader();
                        try {
                            if (getActivity() != null && isAdded()) {
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
        ) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                params.put("user_id",
                        RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));
                return params;

            }

        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        // As above, this allows one retry with the same timeout, and the policy is set before
        // queuing.
        request.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f));
        requestQueue.add(request);


    }

	public ArrayList<GetCircleModel> circleList2;

	/**
	 * Loads one page of frequent followers into listView. offset must be a decimal integer string,
	 * because Integer.parseInt throws NumberFormatException on anything else before any request is
	 * sent. Only offset 0 with an empty query opens the full loader. A non-empty query shows the
	 * inline loadingProgress instead, so searches and later pages do not block the screen.
	 */
	public void get_my_frequent_followers(final String offset,
			final String query) {

		if (Integer.parseInt(offset) == 0) {
			latestFrequentKey = query;
			if (query.equals("")) {
				OpenLoader(getActivity());
			}
		}
		if (!query.equals("")) {
			loadingProgress.setVisibility(View.VISIBLE);
		}

		StringRequest strreq = new StringRequest(com.android.volley.Request.Method.POST,
				NetworkUtility.my_frequent_followers,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						if (Integer.parseInt(offset) == 0 && !query.equals(latestFrequentKey)) return;
						try {
							downLoadingBar.setVisibility(View.GONE);

							JSONObject json = new JSONObject(arg0);
							// success "0" with blocked "Y" sets AppData.blocked before leaving for
							// LoginActivity, as the success "1" blocked branch below does.
							if (json.getString("success").equals("0")) {
								if (json.getString("blocked").equals("Y")) {
									AppData.blocked = true;
									// The order is: start login, finish this activity, then clear
									// preferences. The session id and user id are wiped only after
									// navigation has been requested.
									startActivity(new Intent(getActivity(),
											LoginActivity.class));
									getActivity().finish();
									AppPreferences.getInstance()
											.clearAppPrefernces();
								}
							}
							if (json.getString("success").equals("1")) {

								if (json.getString("blocked").equals("Y")) {
									AppData.blocked = true;
									startActivity(new Intent(getActivity(),
											LoginActivity.class));
									getActivity().finish();
									AppPreferences.getInstance()
											.clearAppPrefernces();
								} else {
								// Offset 0 starts a fresh list. Any other offset appends, so the
								// existing adapter must already be attached to listView when a
								// later page arrives.
								if (Integer.parseInt(offset) == 0) {
									frequentFollowers = new ArrayList();
								}
								JSONArray followerjarray = null;
								// getJSONArray and each getString throw JSONException on a missing
								// key. The catch below then stops parsing midway, and entries
								// added before the bad one stay in frequentFollowers.
								followerjarray = json
										.getJSONArray("frequent_followers");
								for (int i = 0; i < followerjarray.length(); i++) {
									FrequentFollowersModel info = new FrequentFollowersModel();
									info.setFollower_id(followerjarray
											.getJSONObject(i).getString(
													"follower_id"));
									info.setFollower_email(followerjarray
											.getJSONObject(i).getString(
													"follower_email"));
									info.setBackground_color_code(followerjarray
											.getJSONObject(i).getString(
													"background_color_code"));
									info.setFollower_name(followerjarray
											.getJSONObject(i).getString(
													"follower_name"));
									info.setForeground_color_code(followerjarray
											.getJSONObject(i).getString(
													"foreground_color_code"));
									info.setProfile_photo(followerjarray
											.getJSONObject(i).getString(
													"profile_photo"));
									info.setShort_name(followerjarray
											.getJSONObject(i).getString(
													"short_name"));
									info.setBlocked(followerjarray
											.getJSONObject(i).getString(
													"blocked"));
									info.setFollow_yn(followerjarray
											.getJSONObject(i).getString(
													"follow_yn"));
									info.setPerson(followerjarray
											.getJSONObject(i).getString(
													"person"));
									frequentFollowers.add(info);

								}
								// Paged loads only notify the adapter set by the offset-0 call. An
								// empty later page changes nothing on screen.
								if (Integer.parseInt(offset) > 0) {
									if (frequentFollowers != null
											&& frequentFollowers.size() > 0) {
										((BaseAdapter) listView.getAdapter())
												.notifyDataSetChanged();
										closeLoader();
										emptyMessageText.setVisibility(View.GONE);
									}

								} else {
									if (frequentFollowers != null
											&& frequentFollowers.size() > 0) {
										listView.setAdapter(new MypeoplefollowerAdp());
										emptyMessageText.setVisibility(View.GONE);

									} else {
										listView.setAdapter(null);
										emptyMessageText.setVisibility(View.VISIBLE);
										emptyMessageText.setText(getResources()
												.getString(
														R.string.nofrequentfollowermsg));
									}
									closeLoader();
								}
							}
							}
							else {
								closeLoader();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This runs after every response, even after the branches above have
						// already called closeLoader. closeLoader therefore has to tolerate being
						// called more than once.
						loadingProgress.setVisibility(View.GONE);
						closeLoader();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						closeLoader();
						try {
							// The response can arrive after the fragment is detached. Without this
							// check, getResources and getActivity would fail here.
							if (getActivity() != null && isAdded()) {
								Toast toast = null;
								if (arg0 instanceof TimeoutError
										|| arg0 instanceof NoConnectionError) {
									toast = Toast
											.makeText(
													getActivity(),
													getResources()
															.getString(
																	R.string.nointernetmsg),
													Toast.LENGTH_LONG);
								} else {
									toast = Toast
											.makeText(
													getActivity(),
													getResources()
															.getString(
																	R.string.servererrormsg),
													Toast.LENGTH_LONG);
								}
								toast.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}) {
			@Override
			protected HashMap<String, String> getParams()
					throws AuthFailureError {
				HashMap<String, String> hash = new HashMap<String, String>();
				AppPreferences prefs = AppPreferences.getInstance();
				hash.put("user_id_login", prefs.getuser_id());
				hash.put("user_session_id", AppData.user_authentick_key);
				hash.put("search_key", query);
				// The limit value is built by joining strings, not by adding numbers. For example,
				// offset "20" gives "20" followed by LIMITVAL. The server has to parse that
				// combined form.
				hash.put(NetworkUtility.LIMIT, offset + NetworkUtility.LIMITVAL);
				return hash;
			}

		};
		strreq.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestHelpers.queue(getActivity()).add(strreq);

	}

	/**
	 * Loads frequent followers into circleGrid as Getfollowermodel entries. The follower_* JSON
	 * keys are mapped onto the following_* setters. The offset and query rules are the same as in
	 * get_my_frequent_followers, but no inline progress is shown for a query.
	 */
	public void get_my_frequent_followers_c(final String offset,
			final String query) {

		latestCircleSearchKey = query;
		if (Integer.parseInt(offset) == 0) {
			if (query.equals("")) {
				OpenLoader(getActivity());
			}
		}

		StringRequest strreq = new StringRequest(com.android.volley.Request.Method.POST,
				NetworkUtility.my_frequent_followers,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						if (!query.equals(latestCircleSearchKey)) return;
						try {
							// gridLoader may be null if the view that owns it was never inflated,
							// so it is hidden only when present.
							if (gridLoader != null) {
								gridLoader.setVisibility(View.GONE);
							}

							JSONObject json = new JSONObject(arg0);
							String result = json.getString("success");

							if (json.getString("success").equals("0")) {
								if (json.getString("blocked").equals("Y")) {
									AppData.blocked = true;
									startActivity(new Intent(getActivity(),
											LoginActivity.class));
									getActivity().finish();
									AppPreferences.getInstance()
											.clearAppPrefernces();
								}
							}
							if (result.equals("1")) {

								if (json.getString("blocked").equals("Y")) {
									AppData.blocked = true;
									startActivity(new Intent(getActivity(),
											LoginActivity.class));
									getActivity().finish();
									AppPreferences.getInstance()
											.clearAppPrefernces();
								} else {
									// followerList starts out non-null, but it can be reassigned.
									// Offset "0" clears it in place, so any adapter already
									// holding this list sees the reset.
									if (followerList == null) {
										followerList = new ArrayList();
									} else if (offset.equals("0")) {
										followerList.clear();
									}
									JSONArray followerjarray = json
											.getJSONArray("frequent_followers");
									for (int i = 0; i < followerjarray.length(); i++) {
										Getfollowermodel info = new Getfollowermodel();
										info.setFollowing_id(followerjarray
												.getJSONObject(i).getString(
														"follower_id"));
										info.setFollowing_email(followerjarray
												.getJSONObject(i).getString(
														"follower_email"));
										info.setBackground_color_code(followerjarray
												.getJSONObject(i).getString(
														"background_color_code"));
										info.setFollowing_name(followerjarray
												.getJSONObject(i).getString(
														"follower_name"));
										info.setForeground_color_code(followerjarray
												.getJSONObject(i).getString(
														"foreground_color_code"));
										info.setProfile_photo(followerjarray
												.getJSONObject(i).getString(
														"profile_photo"));
										info.setShort_name(followerjarray
												.getJSONObject(i).getString(
														"short_name"));
										info.setBlocked(followerjarray
												.getJSONObject(i).getString(
														"blocked"));
										info.setFollow_yn(followerjarray
												.getJSONObject(i).getString(
														"follow_yn"));
										info.setPerson(followerjarray
												.getJSONObject(i).getString(
														"person"));
										followerList.add(info);
									}
									// a first page, or fewer than 20 entries: rebuild the grid; otherwise refresh its adapter
									if (followerList.size() > 0
											&& (followerList.size() < 20 || offset.equals("0"))) {
										circleGrid.setAdapter(new MyGvAdapter_c());
										if (emptyCircleText != null) {
											emptyCircleText.setVisibility(View.GONE);
										}
									} else if (followerList.size() < 20) {
										circleGrid.setAdapter(null);
										if (emptyCircleText != null) {
											emptyCircleText.setText(getResources()
													.getString(
															R.string.nofrequentfollowermsg));
											emptyCircleText.setVisibility(View.VISIBLE);
										}
									} else {
										((BaseAdapter) circleGrid.getAdapter())
												.notifyDataSetChanged();
										if (emptyCircleText != null) {
											emptyCircleText.setVisibility(View.GONE);
										}
									}
								}
							} else {
								closeLoader();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This runs on every successful response regardless of the branch taken
						// above, so the loader opened for offset 0 is always closed.
						closeLoader();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						closeLoader();

						// Timeouts and missing connections get the no-internet message. Every
						// other Volley error gets the server-error message.
						if (getActivity() != null && isAdded()) {
							RequestHelpers.showToast(
									getResources(),
									arg0 instanceof TimeoutError
											|| arg0 instanceof NoConnectionError ? R.string.nointernetmsg
											: R.string.servererrormsg,
									getActivity(), Toast.LENGTH_LONG);
						}

					}
				}) {
			@Override
			protected HashMap<String, String> getParams()
					throws AuthFailureError {
				HashMap<String, String> hash = new HashMap<String, String>();
				AppPreferences prefs = AppPreferences.getInstance();
				hash.put("user_id_login", prefs.getuser_id());
				hash.put("user_session_id", AppData.user_authentick_key);
				hash.put("search_key", query);
				hash.put(NetworkUtility.LIMIT, offset + NetworkUtility.LIMITVAL);
				return hash;
			}

		};
		strreq.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestHelpers.queue(getActivity()).add(strreq);

	}

	/**
	 * Fetches the user's circles and shows them in circleGrid. It always opens the loader, and
	 * each call replaces circleList2 entirely.
	 */
	public void get_my_circle_list_c() {
		OpenLoader(getActivity());
		StringRequest strreq = new StringRequest(com.android.volley.Request.Method.POST,
				NetworkUtility.my_circle_details,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject json = new JSONObject(arg0);
							String result = json.getString("success");

							if (json.getString("success").equals("0")) {
								if (json.getString("blocked").equals("Y")) {
									AppData.blocked = true;
									startActivity(new Intent(getActivity(),
											LoginActivity.class));
									getActivity().finish();
									AppPreferences.getInstance()
											.clearAppPrefernces();
								}
							}
							if (result.equals("1")) {

								if (json.getString("blocked").equals("Y")) {
									AppData.blocked = true;
									startActivity(new Intent(getActivity(),
											LoginActivity.class));
									getActivity().finish();
									AppPreferences.getInstance()
											.clearAppPrefernces();
								} else {
									// The list is rebuilt on every response. The previous adapter
									// keeps the old list until setAdapter below swaps it out.
									circleList2 = new ArrayList<GetCircleModel>();

									JSONArray jarray = json
											.getJSONArray("circle_list");
									for (int i = 0; i < jarray.length(); i++) {
										GetCircleModel info = new GetCircleModel();
										info.setCircle_id(jarray.getJSONObject(
												i).getString("circle_id"));
										info.setCircle_name(jarray
												.getJSONObject(i).getString(
														"circle_name"));
										info.setGroup_photo(jarray
												.getJSONObject(i).getString(
														"group_photo"));
										JSONArray follower_details = jarray
												.getJSONObject(i)
												.getJSONArray(
														"follower_details");
										ArrayList<CircleInnerFolModel> circInlist2 = new ArrayList<CircleInnerFolModel>();
										for (int j = 0; j < follower_details
												.length(); j++) {
											CircleInnerFolModel inrinfo = new CircleInnerFolModel();
											inrinfo.setFollower_id(follower_details
													.getJSONObject(j)
													.getString("follower_id"));
											inrinfo.setFollower_name(follower_details
													.getJSONObject(j)
													.getString("follower_name"));
											inrinfo.setShort_name(follower_details
													.getJSONObject(j)
													.getString("short_name"));
											inrinfo.setBackground_color_code(follower_details
													.getJSONObject(j)
													.getString(
															"background_color_code"));
											inrinfo.setForeground_color_code(follower_details
													.getJSONObject(j)
													.getString(
															"foreground_color_code"));
											inrinfo.setFollower_email(follower_details
													.getJSONObject(j)
													.getString("follower_email"));
											inrinfo.setProfile_photo(follower_details
													.getJSONObject(j)
													.getString("profile_photo"));
											inrinfo.setIs_admin(follower_details
													.getJSONObject(j)
													.getString("is_admin"));
											inrinfo.setPerson(follower_details
													.getJSONObject(j)
													.getString("person"));

											// All fields are parsed first, but only members whose
											// is_admin is exactly "N" are kept. Any other value,
											// including "n", drops the member from
											// follower_details.
											if (follower_details
													.getJSONObject(j)
													.getString("is_admin")
													.equals("N")) {
												circInlist2.add(inrinfo);
											}

										}
										// A circle with no non-admin members is still added, just
										// with an empty member list.
										info.setFollower_details(circInlist2);
										circleList2.add(info);
									}
									// On an empty circle_list the loader is not closed here. The
									// closeLoader after the try block handles it.
									if (circleList2 != null
											&& circleList2.size() > 0) {
										if (emptyCircleText != null) {
											emptyCircleText.setVisibility(View.GONE);
										}

										circleGrid
												.setAdapter(new MyCirclelistAdp_new());
										closeLoader();

									} else {
										circleGrid.setAdapter(null);
										if (emptyCircleText != null) {
											emptyCircleText
													.setVisibility(View.VISIBLE);
											emptyCircleText
													.setText(getResources()
															.getString(
																	R.string.nocirclemsg));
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
					public void onErrorResponse(VolleyError arg0) {
						closeLoader();

						if (getActivity() != null && isAdded()) {
							RequestHelpers.showToast(
									getResources(),
									arg0 instanceof TimeoutError
											|| arg0 instanceof NoConnectionError ? R.string.nointernetmsg
											: R.string.servererrormsg,
									getActivity(), Toast.LENGTH_LONG);
						}

					}
				}) {
			@Override
			protected HashMap<String, String> getParams()
					throws AuthFailureError {
				HashMap<String, String> hash = new HashMap<String, String>();
				AppPreferences prefs = AppPreferences.getInstance();
				hash.put("user_id_login", prefs.getuser_id());
				hash.put("user_session_id", AppData.user_authentick_key);
				// The request always asks for count "4". This is not tied to the grid size or to
				// any offset.
				hash.put("count", "4");
				return hash;
			}
		};
		strreq.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestHelpers.queue(getActivity()).add(strreq);
	}

	/**
	 * Turns the saved play-later sort column and direction into the stored filter label.
	 * user_col_playlater and user_col_val_playlater must be non-null, or equals throws
	 * NullPointerException.
	 */
	public void get_previous_filter_value_playlater() {

		// Any direction other than NetworkUtility.asc, including an empty string, counts as
		// descending.
		if (user_col_val_playlater.equals(NetworkUtility.asc)) {
			AppPreferences.getInstance().setplaylaterfilter_asen(true);
		} else {
			AppPreferences.getInstance().setplaylaterfilter_asen(false);
		}
		// A column that matches none of the known keys leaves the previously saved label
		// unchanged, while the direction above is still overwritten.
		if (user_col_playlater.equals(NetworkUtility.duration)) {
			// The stored value is the localized resource string, not the server key. Anything that
			// reads it back has to compare against the same resources.
			AppPreferences.getInstance().saveplaylaterfilter(
					getResources().getString(R.string.story_duration));
		} else if (user_col_playlater.equals(NetworkUtility.date)) {
			AppPreferences.getInstance().saveplaylaterfilter(
					getResources().getString(R.string.date));
		} else if (user_col_playlater.equals(NetworkUtility.moderation_count)) {
			AppPreferences.getInstance().saveplaylaterfilter(
					getResources().getString(R.string.moderationno));
		} else if (user_col_playlater.equals(NetworkUtility.listen_count)) {
			AppPreferences.getInstance().saveplaylaterfilter(
					getResources().getString(R.string.listen_count));
		} else if (user_col_playlater.equals(NetworkUtility.comment_count)) {
			AppPreferences.getInstance().saveplaylaterfilter(
					getResources().getString(R.string.cmt_count));
		} else if (user_col_playlater.equals(NetworkUtility.share_count)) {
			AppPreferences.getInstance().saveplaylaterfilter(
					getResources().getString(R.string.share_count));
		} else if (user_col_playlater.equals(NetworkUtility.story_rating)) {
			AppPreferences.getInstance().saveplaylaterfilter(
					getResources().getString(R.string.Ranking));
		}
	}

	/**
	 * This is the already-heard counterpart of the play-later mapping. It has the same non-null
	 * requirement on user_col_heard and user_col_val_heard.
	 */
	public void get_previous_filter_value_heard() {

		if (user_col_val_heard.equals(NetworkUtility.asc)) {
			AppPreferences.getInstance().setalreadyheardsfilter_asen(true);
		} else {
			AppPreferences.getInstance().setalreadyheardsfilter_asen(false);
		}
		// An unmatched column keeps the old already-heard label, but the ascending flag has
		// already been rewritten.
		if (user_col_heard.equals(NetworkUtility.duration)) {
			AppPreferences.getInstance().savealreadyheardsfilter(
					getResources().getString(R.string.story_duration));
		} else if (user_col_heard.equals(NetworkUtility.date)) {
			AppPreferences.getInstance().savealreadyheardsfilter(
					getResources().getString(R.string.date));
		} else if (user_col_heard.equals(NetworkUtility.moderation_count)) {
			AppPreferences.getInstance().savealreadyheardsfilter(
					getResources().getString(R.string.moderationno));
		} else if (user_col_heard.equals(NetworkUtility.listen_count)) {
			AppPreferences.getInstance().savealreadyheardsfilter(
					getResources().getString(R.string.listen_count));
		} else if (user_col_heard.equals(NetworkUtility.comment_count)) {
			AppPreferences.getInstance().savealreadyheardsfilter(
					getResources().getString(R.string.cmt_count));
		} else if (user_col_heard.equals(NetworkUtility.share_count)) {
			AppPreferences.getInstance().savealreadyheardsfilter(
					getResources().getString(R.string.share_count));
		} else if (user_col_heard.equals(NetworkUtility.story_rating)) {
			AppPreferences.getInstance().savealreadyheardsfilter(
					getResources().getString(R.string.Ranking));
		}
	}

	/**
	 * This is the download counterpart. user_col_download and user_col_val_download must be set
	 * before it is called.
	 */
	public void get_previous_filter_value_download() {

		if (user_col_val_download.equals(NetworkUtility.asc)) {
			AppPreferences.getInstance().setdownloadfilter_asen(true);
		} else {
			AppPreferences.getInstance().setdownloadfilter_asen(false);
		}
		// As in the other two mappings, an unknown column updates only the direction, and the
		// label saved is the localized text for the current locale.
		if (user_col_download.equals(NetworkUtility.duration)) {
			AppPreferences.getInstance().savedownloadfilter(
					getResources().getString(R.string.story_duration));
		} else if (user_col_download.equals(NetworkUtility.date)) {
			AppPreferences.getInstance().savedownloadfilter(
					getResources().getString(R.string.date));
		} else if (user_col_download.equals(NetworkUtility.moderation_count)) {
			AppPreferences.getInstance().savedownloadfilter(
					getResources().getString(R.string.moderationno));
		} else if (user_col_download.equals(NetworkUtility.listen_count)) {
			AppPreferences.getInstance().savedownloadfilter(
					getResources().getString(R.string.listen_count));
		} else if (user_col_download.equals(NetworkUtility.comment_count)) {
			AppPreferences.getInstance().savedownloadfilter(
					getResources().getString(R.string.cmt_count));
		} else if (user_col_download.equals(NetworkUtility.share_count)) {
			AppPreferences.getInstance().savedownloadfilter(
					getResources().getString(R.string.share_count));
		} else if (user_col_download.equals(NetworkUtility.story_rating)) {
			AppPreferences.getInstance().savedownloadfilter(
					getResources().getString(R.string.Ranking));
		}
	}

    /**
     * A simple {@link Fragment} subclass.
     */

    /**
     * Posts the selected follower ids and fills circleConfirmList from the reply. A blocked
     * account is signed out and sent to LoginActivity. The loader opened here is closed on every
     * path that ends without an exception escaping.
     */
    public void get_selefollower_details(){
        OpenLoader(getActivity());
        // Both listeners run on the main thread, which is why they can start activities and show
        // toasts directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.get_followers_details, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String success=jsonObj.getString("success");
                    // A failed call can still report a blocked account. In that case the global
                    // blocked flag is set before the user is sent to the login screen and saved
                    // preferences are wiped.
                    if(jsonObj.getString("success").equals("0")) {
                        // getString throws JSONException if "blocked" is absent. The catch below
                        // then skips the rest of the parse, but the loader still closes.
                        if(jsonObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    // Success with blocked "Y" also sets AppData.blocked and signs out.
                    if(success.equals("1")) {
                        if(jsonObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();

                        }
                        else {
                            // A fresh list is built, so followers from an earlier response never
                            // mix with this one.
                            circleConfirmList = new ArrayList();
                            JSONArray followerArr = jsonObj.getJSONArray("followers_listing");
                            // Every listed key is required on each follower object. One missing
                            // key ends the loop through the JSONException catch, and the rows
                            // already added stay in circleConfirmList.
                            for (int i = 0; i < followerArr.length(); i++) {
                                CircleInnerFolModel list = new CircleInnerFolModel();
                                list.setFollower_id(followerArr.getJSONObject(i).getString("follower_id"));
                                list.setFollower_name(followerArr.getJSONObject(i).getString("follower_name"));
                                list.setShort_name(followerArr.getJSONObject(i).getString("short_name"));
                                list.setBackground_color_code(followerArr.getJSONObject(i).getString("background_color_code"));
                                list.setForeground_color_code(followerArr.getJSONObject(i).getString("foreground_color_code"));
                                list.setFollower_email(followerArr.getJSONObject(i).getString("follower_email"));
                                list.setProfile_photo(followerArr.getJSONObject(i).getString("profile_photo"));
                                list.setPerson(followerArr.getJSONObject(i).getString("person"));
                                circleConfirmList.add(list);

                            }
                            // An empty follower array builds an empty list and shows nothing. The
                            // loader is still closed below.
                            if (circleConfirmList != null && circleConfirmList.size() > 0) {
                                showCircleList(FragmentLounge.this);
                                closeLoader();
                            }
                        }

                    }
                    else {
                        closeLoader();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after both the success and failure branches and after a parse error,
                // so the loader never stays open. Closing it twice is expected here.
                closeLoader();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();
                // Timeouts and missing connectivity get the no-internet message. Every other
                // Volley error gets the generic server message.
                if (getActivity() != null && isAdded()) {
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();

                    }
                }

            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                // The request sends these as form parameters. The user and device ids are read at
                // send time, and so is a retry, so later preference changes are picked up.
                Map<String, String> params = new HashMap<>();

                params.put("check_token", NetworkUtility.check_token);
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", NetworkUtility.lang_code_val);
                params.put("device_id",AppPreferences.getInstance().getdeviceid());
                params.put("app_version",AppPreferences.getInstance().getappversion());
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("followers_list", followerIdsParam);

                return params;

            }
        };
        // Each call uses the app's shared request queue.
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        // This uses the shared timeout with one retry and a backoff multiplier of 1.0. The retry
        // therefore waits as long as the first attempt. The policy is set before add.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        requestQueue.add(stringRequest);
    }
    /**
     * Turns the saved general filter label into a server sort column (filterHeardVal) and
     * direction (filterDownloadCol). The label is compared with localized resource strings, so a
     * value saved under another locale falls to the empty case.
     */
    public void get_user_filter_values()
    {
        if (!AppPreferences.getInstance().getfragmentfilter().equals("")) {
            if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.Ranking))) {
                filterHeardVal = NetworkUtility.story_rating;
                // The boolean preference picks ascending when true and descending when false. This
                // rule is the same for every column below.
                if (AppPreferences.getInstance().getfragmentfilter_asen()) {
                    filterDownloadCol = NetworkUtility.asc;
                } else {
                    filterDownloadCol = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.date))) {
                filterHeardVal = NetworkUtility.date;
                if (AppPreferences.getInstance().getfragmentfilter_asen()) {
                    filterDownloadCol = NetworkUtility.asc;
                } else {
                    filterDownloadCol = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.share_count))) {
                filterHeardVal = NetworkUtility.share_count;
                if (AppPreferences.getInstance().getfragmentfilter_asen()) {
                    filterDownloadCol = NetworkUtility.asc;
                } else {
                    filterDownloadCol = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.cmt_count))) {
                filterHeardVal = NetworkUtility.comment_count;
                if (AppPreferences.getInstance().getfragmentfilter_asen()) {
                    filterDownloadCol = NetworkUtility.asc;
                } else {
                    filterDownloadCol = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.listen_count))) {
                filterHeardVal = NetworkUtility.listen_count;
                if (AppPreferences.getInstance().getfragmentfilter_asen()) {
                    filterDownloadCol = NetworkUtility.asc;
                } else {
                    filterDownloadCol = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.moderationno))) {
                filterHeardVal = NetworkUtility.moderation_count;
                if (AppPreferences.getInstance().getfragmentfilter_asen()) {
                    filterDownloadCol = NetworkUtility.asc;
                } else {
                    filterDownloadCol = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.story_duration))) {
                filterHeardVal = NetworkUtility.duration;
                if (AppPreferences.getInstance().getfragmentfilter_asen()) {
                    filterDownloadCol = NetworkUtility.asc;
                } else {
                    filterDownloadCol = NetworkUtility.desc;
                }
            } else {
                // An unrecognised label clears both values, so no stale sort is carried over.
                filterHeardVal="";
                filterDownloadCol="";
            }
        }else {
            filterHeardVal="";
            filterDownloadCol="";

        }
    }

    /**
     * Same mapping as get_user_filter_values, but it reads the download-list preference and writes
     * user_col_download and user_col_val_download.
     */
    public void get_user_filter_values_download()
    {
        if (!AppPreferences.getInstance().getdownloadfilter().equals("")) {
            if (AppPreferences.getInstance().getdownloadfilter().equals(getResources().getString(R.string.Ranking))) {
                user_col_download = NetworkUtility.story_rating;
                if (AppPreferences.getInstance().getdownloadfilter_asen()) {
                    user_col_val_download = NetworkUtility.asc;
                } else {
                    user_col_val_download = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getdownloadfilter().equals(getResources().getString(R.string.date))) {
                user_col_download = NetworkUtility.date;
                if (AppPreferences.getInstance().getdownloadfilter_asen()) {
                    user_col_val_download = NetworkUtility.asc;
                } else {
                    user_col_val_download = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getdownloadfilter().equals(getResources().getString(R.string.share_count))) {
                user_col_download = NetworkUtility.share_count;
                if (AppPreferences.getInstance().getdownloadfilter_asen()) {
                    user_col_val_download = NetworkUtility.asc;
                } else {
                    user_col_val_download = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getdownloadfilter().equals(getResources().getString(R.string.cmt_count))) {
                user_col_download = NetworkUtility.comment_count;
                if (AppPreferences.getInstance().getdownloadfilter_asen()) {
                    user_col_val_download = NetworkUtility.asc;
                } else {
                    user_col_val_download = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getdownloadfilter().equals(getResources().getString(R.string.listen_count))) {
                user_col_download = NetworkUtility.listen_count;
                if (AppPreferences.getInstance().getdownloadfilter_asen()) {
                    user_col_val_download = NetworkUtility.asc;
                } else {
                    user_col_val_download = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getdownloadfilter().equals(getResources().getString(R.string.moderationno))) {
                user_col_download = NetworkUtility.moderation_count;
                if (AppPreferences.getInstance().getdownloadfilter_asen()) {
                    user_col_val_download = NetworkUtility.asc;
                } else {
                    user_col_val_download = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getdownloadfilter().equals(getResources().getString(R.string.story_duration))) {
                user_col_download = NetworkUtility.duration;
                if (AppPreferences.getInstance().getdownloadfilter_asen()) {
                    user_col_val_download = NetworkUtility.asc;
                } else {
                    user_col_val_download = NetworkUtility.desc;
                }
            } else {
                user_col_download="";
                user_col_val_download="";
            }
        }else {
            user_col_download="";
            user_col_val_download="";

        }
    }

    /**
     * Same mapping, for the already-heard list preference, writing user_col_heard and
     * user_col_val_heard.
     */
    public void get_user_filter_values_heard()
    {
        if (!AppPreferences.getInstance().getalreadyheardsfilter().equals("")) {
            if (AppPreferences.getInstance().getalreadyheardsfilter().equals(getResources().getString(R.string.Ranking))) {
                user_col_heard = NetworkUtility.story_rating;
                if (AppPreferences.getInstance().getalreadyheardsfilter_asen()) {
                    user_col_val_heard = NetworkUtility.asc;
                } else {
                    user_col_val_heard = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getalreadyheardsfilter().equals(getResources().getString(R.string.date))) {
                user_col_heard = NetworkUtility.date;
                if (AppPreferences.getInstance().getalreadyheardsfilter_asen()) {
                    user_col_val_heard = NetworkUtility.asc;
                } else {
                    user_col_val_heard = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getalreadyheardsfilter().equals(getResources().getString(R.string.share_count))) {
                user_col_heard = NetworkUtility.share_count;
                if (AppPreferences.getInstance().getalreadyheardsfilter_asen()) {
                    user_col_val_heard = NetworkUtility.asc;
                } else {
                    user_col_val_heard = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getalreadyheardsfilter().equals(getResources().getString(R.string.cmt_count))) {
                user_col_heard = NetworkUtility.comment_count;
                if (AppPreferences.getInstance().getalreadyheardsfilter_asen()) {
                    user_col_val_heard = NetworkUtility.asc;
                } else {
                    user_col_val_heard = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getalreadyheardsfilter().equals(getResources().getString(R.string.listen_count))) {
                user_col_heard = NetworkUtility.listen_count;
                if (AppPreferences.getInstance().getalreadyheardsfilter_asen()) {
                    user_col_val_heard = NetworkUtility.asc;
                } else {
                    user_col_val_heard = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getalreadyheardsfilter().equals(getResources().getString(R.string.moderationno))) {
                user_col_heard = NetworkUtility.moderation_count;
                if (AppPreferences.getInstance().getalreadyheardsfilter_asen()) {
                    user_col_val_heard = NetworkUtility.asc;
                } else {
                    user_col_val_heard = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getalreadyheardsfilter().equals(getResources().getString(R.string.story_duration))) {
                user_col_heard = NetworkUtility.duration;
                if (AppPreferences.getInstance().getalreadyheardsfilter_asen()) {
                    user_col_val_heard = NetworkUtility.asc;
                } else {
                    user_col_val_heard = NetworkUtility.desc;
                }
            } else {
                user_col_heard="";
                user_col_val_heard="";
            }
        }else {
            user_col_heard="";
            user_col_val_heard="";

        }
    }

    /**
     * Same mapping, for the play-later list preference, writing user_col_playlater and
     * user_col_val_playlater.
     */
    public void get_user_filter_values_playlater()
    {
        if (!AppPreferences.getInstance().getplaylaterfilter().equals("")) {
            if (AppPreferences.getInstance().getplaylaterfilter().equals(getResources().getString(R.string.Ranking))) {
                user_col_playlater = NetworkUtility.story_rating;
                if (AppPreferences.getInstance().getplaylaterfilter_asen()) {
                    user_col_val_playlater = NetworkUtility.asc;
                } else {
                    user_col_val_playlater = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getplaylaterfilter().equals(getResources().getString(R.string.date))) {
                user_col_playlater = NetworkUtility.date;
                if (AppPreferences.getInstance().getplaylaterfilter_asen()) {
                    user_col_val_playlater = NetworkUtility.asc;
                } else {
                    user_col_val_playlater = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getplaylaterfilter().equals(getResources().getString(R.string.share_count))) {
                user_col_playlater = NetworkUtility.share_count;
                if (AppPreferences.getInstance().getplaylaterfilter_asen()) {
                    user_col_val_playlater = NetworkUtility.asc;
                } else {
                    user_col_val_playlater = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getplaylaterfilter().equals(getResources().getString(R.string.cmt_count))) {
                user_col_playlater = NetworkUtility.comment_count;
                if (AppPreferences.getInstance().getplaylaterfilter_asen()) {
                    user_col_val_playlater = NetworkUtility.asc;
                } else {
                    user_col_val_playlater = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getplaylaterfilter().equals(getResources().getString(R.string.listen_count))) {
                user_col_playlater = NetworkUtility.listen_count;
                if (AppPreferences.getInstance().getplaylaterfilter_asen()) {
                    user_col_val_playlater = NetworkUtility.asc;
                } else {
                    user_col_val_playlater = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getplaylaterfilter().equals(getResources().getString(R.string.moderationno))) {
                user_col_playlater = NetworkUtility.moderation_count;
                if (AppPreferences.getInstance().getplaylaterfilter_asen()) {
                    user_col_val_playlater = NetworkUtility.asc;
                } else {
                    user_col_val_playlater = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getplaylaterfilter().equals(getResources().getString(R.string.story_duration))) {
                user_col_playlater = NetworkUtility.duration;
                if (AppPreferences.getInstance().getplaylaterfilter_asen()) {
                    user_col_val_playlater = NetworkUtility.asc;
                } else {
                    user_col_val_playlater = NetworkUtility.desc;
                }
            } else {
                user_col_playlater="";
                user_col_val_playlater="";
            }
        }else {
            user_col_playlater="";
            user_col_val_playlater="";

        }
    }

    /**
     * Loads the audio sections for a story tag from the local database. It converts each section's
     * "HH:mm:ss" duration into whole seconds and saves the list to preferences. An empty cursor
     * saves an empty list.
     */
    public void getsection(String tag) {
        dbHelper=new DataBaseHelper(getActivity());
        ArrayList<StorySectionListModel> list=new ArrayList<>();
        Cursor sectionCursor = dbHelper.MergeAudiovsMain(tag);
        // The pattern must match the format stored in F_DURATION. Any other text throws
        // ParseException for that row.
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        while (sectionCursor.moveToNext()) {
            StorySectionListModel sectionmodel=new StorySectionListModel();
            // getColumnIndex returns -1 for a missing column, so these column names must match
            // what MergeAudiovsMain selects.
            sectionmodel.setFile_path(sectionCursor.getString(sectionCursor.getColumnIndex("AUDIOPATH")));
            sectionmodel.setFile_duration(sectionCursor.getString(sectionCursor.getColumnIndex("F_DURATION")));
            sectionmodel.setSection_id(sectionCursor.getString(sectionCursor.getColumnIndex("SECTION_ID")));
            sectionmodel.setT_DURATION(sectionCursor.getString(sectionCursor.getColumnIndex("T_DURATION")));
            sectionmodel.setENC_KEY(sectionCursor.getString(sectionCursor.getColumnIndex("ENC_KEY")));

            Date date  = null;
            try {
                // The parsed Date is used only for its hour, minute and second fields.
                date = dateFormat.parse(sectionCursor.getString(sectionCursor.getColumnIndex("F_DURATION")));
                int hours = date.getHours();
                int minutes = date.getMinutes();
                int seconds = date.getSeconds();
                // Example: "01:02:03" gives 1*3600 + 2*60 + 3 = 3723 seconds.
                hours = hours * 3600;
                minutes = minutes * 60;
                int secondsfromhourandminutes = hours + minutes + seconds;
                sectionmodel.setFile_duration_insec(secondsfromhourandminutes);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            list.add(sectionmodel);

        }
        try {
            // The cursor is closed only after every row has been read. Any error while closing is
            // logged and ignored, so the list is still saved.
            sectionCursor.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        // The sections are saved as one array, replacing whatever section list was saved before.
        AppPreferences.getInstance().savesecarray(list);
    }
    /**
     * Asks the server to remove the user from the given circle. On success it reloads the circle
     * list and confirms with a toast. Blocked accounts are signed out as in
     * get_selefollower_details.
     */
    public void leave_circle(String circle_id){
        OpenLoader(getActivity());
        // CircleRequest takes circle_id as its last argument and builds the request body from
        // it.
        CircleRequest stringRequest = new CircleRequest(NetworkUtility.leave_circle, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // The loader is closed on any reply. The error listener closes it on network
                    // failures.
                    closeLoader();
                    // As in the follower request, a failed call marked blocked sets
                    // AppData.blocked before signing the user out.
                    if(jsonObj.getString("success").equals("0")) {
                        if(jsonObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (jsonObj.getString("success").equals("1")) {
                        if(jsonObj.getString("blocked").equals("Y")){
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(),LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();

                        }
                        else
                        {
                            // The circle list is fetched again so the circle just left disappears
                            // from the screen.
                            get_my_circle_list();
                            Toast.makeText(getActivity(),getResources().getString(R.string.leavecircleemsg),Toast.LENGTH_SHORT).show();

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loader is closed before any check, so it goes away even if the fragment is
                // gone.
                closeLoader();
                try {
                    // This guard keeps a response that arrives after the fragment is detached from
                    // calling getResources or showing a toast without an activity.
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else  {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }


                    }
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        },circle_id
        ) ;
        // As above, this uses the shared queue, the same timeout and the single-retry policy.
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Lounge screen with a single list view shared by several tabs. Which tab owns the list is held in
     * the flags autoScroll (all), hasMore (play later), isFiltered (already heard), plus hasNetwork,
     * isSubscribed, isLoading and isFollowersTab. Each tab handler sets these flags, so scroll paging
     * and search go to whichever tab set them last.
     */

	public ImageView iconImage;

	public LinearLayout contentLayout;
	public int followingPage = 1;
	/**
	 * selectedIndex and loadedCount are offsets, not page numbers. They grow by 20 per fetch, so
	 * the second request sends "20", the third "40".
	 */
	public int selectedIndex = 0;
	public int loadedCount = 0;
	public int followerPage2 = 1;
	public LinearLayout searchLayout2;
	public ImageView coverImage;
	public View footerView2 = null;
	public boolean autoScroll = true;
	public boolean hasNetwork = false;
	public boolean isSubscribed = false;
	public boolean isFollowersTab = false;
	public boolean hasMore = false;
	public boolean isFiltered = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks return early here, so imagePath and circlePhoto keep their
		// previous values.
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == REQUEST_IMAGE_CAPTURE)
			{
				galleryAddPic();
			}

			// Not an else-if: both branches are checked. This only matters if the two request
			// codes are equal.
			if (requestCode == REQUEST_GALLERY)
			{
				// The gallery URI is resolved to a file path through the MediaStore DATA column.
				// The query, moveToFirst and getColumnIndex results are used without checks. An
				// empty cursor, or a provider without that column, fails here.
				Uri selectedImage = data.getData();
				String[] filePathColumn = new String[]
						{ MediaStore.Images.Media.DATA };
				Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				this.imagePath = cursor.getString(columnIndex);
				File file = new File(cursor.getString(columnIndex));
				// Size in whole KiB, rounded down; for example 153,600 bytes gives 150. The value
				// is not used after this line.
				Integer file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
				this.imagePath = cursor.getString(columnIndex);
				if (this.circlePhoto != null)
				{
					// setPic is called only when circlePhoto exists, so a result that arrives
					// before the circle view is built sets just imagePath.
					this.circlePhoto.setImageBitmap(setPic(0, 150, 140));
				}
				// The cursor is closed only on this path. An exception earlier in the branch
				// leaves it open.
				try
				{
					cursor.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.dbHelper = new DataBaseHelper(getActivity());

		this.rootView = inflater.inflate(R.layout.lounge_fragment, container, false);

		// Must run before any listener setup below, because every view field is null until
		// findViewByID binds them from rootView.
		findViewByID(this.rootView);

		// Preferences are opened with the shared key from NetworkUtility. The same name and key
		// must be used wherever this store is read, or the values won't match.
		this.securePrefs = new SecurePreferences(getActivity(), "my-preferences", NetworkUtility.myprivatekey, true);

		// Clears the up-arrow drawables from all tab titles. Tab click handlers set one of them
		// back to mark the open tab.
		this.groupEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		this.countText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		this.titleText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		this.countTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		this.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		// Inflated with a null parent, so it only gets layout params when it is attached to the
		// list. The tab handlers remove this exact instance, so it must not be reinflated
		// elsewhere.
		this.footerView2 = getActivity().getLayoutInflater().inflate(R.layout.footertest, null);
		this.footerLayout.setVisibility(View.GONE);
		this.arrowLayout.setVisibility(View.VISIBLE);
		this.alreadyHeardArrow.setVisibility(View.GONE);
		this.alreadyHeardDivider.setBackgroundColor(getResources().getColor(R.color.color9));
		this.arrowIcon.setVisibility(View.VISIBLE);
		this.addImage.setVisibility(View.GONE);
		this.containerView.setBackgroundColor(getResources().getColor(R.color.color9));
		this.downloadDivider.setBackgroundColor(getResources().getColor(R.color.color9));

		// Read before getFilterArray, which runs after this block and may rely on these values.
		this.filterPlaylaterCol = AppPreferences.getInstance().get_langIdNow();
		this.filterPlaylaterVal = AppPreferences.getInstance().get_genreIdNow();
		this.filterHeardCol = AppPreferences.getInstance().get_followingIdNow();
		try
		{
			((MainActivity) getActivity()).showFloatingActionButtons();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Compared with the string "true", not a boolean. getautostream must not return null, or
		// this call throws.
		if (AppPreferences.getInstance().getautostream().equals("true"))
		{
			dialog_autostream_alarm();
			playalarm();
		}

		try
		{
			justori.getInstance().trackScreenView("Lounge");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		getFilterArray();

		this.listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{

				// Caches the scroll position on every scroll event. onScrollStateChanged reads it
				// back to detect the end of the list.
				setFirstVisibleItem(FragmentLounge.this,firstVisibleItem);
				setVisibleItemCount(FragmentLounge.this,visibleItemCount);
				setTotalItemCount(FragmentLounge.this,totalItemCount);
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

				// At the end of the list and idle: fetch the next page of the tab in use
				if(getFirstVisibleItem(FragmentLounge.this) + getVisibleItemCount(FragmentLounge.this) == getTotalItemCount(FragmentLounge.this)
						&& scrollState == SCROLL_STATE_IDLE)
				{
					// Each tab pages only if its flag is set and its list is at least 20 items
					// long. A shorter list is taken as the last page, so nothing more is fetched.
					// Several flags can be true at once, which causes several requests from one
					// idle event.
					if (autoScroll)
					{
						if (notificationList != null && notificationList.size() >= 20)
						{
							loadingProgress.setVisibility(View.VISIBLE);
							GetNotificationList(String.valueOf(++pageNumber));
						}
					}

					if (hasNetwork)
					{
						if (followingList != null && followingList.size() >= 20)
						{
							loadingProgress.setVisibility(View.VISIBLE);
							GetFollowinglist(String.valueOf(++followingPage));
						}
					}
					if (isSubscribed)
					{
						if (suggestionList != null && suggestionList.size() >= 20)
						{
							loadingProgress.setVisibility(View.VISIBLE);
							// Offset-based paging: selectedIndex is raised by 20 before it is
							// sent, so it already holds the new offset if the request fails.
							GetSuggesList(String.valueOf(selectedIndex += 20), "");
						}
					}
					if (isLoading)
					{
						if (frequentFollowers != null && frequentFollowers.size() >= 20)
						{
							loadingProgress.setVisibility(View.VISIBLE);
							MypeoplefollowerList(String.valueOf(loadedCount += 20), "");
						}
					}

					if (isFollowersTab)
					{
						if (followerList != null && followerList.size() >= 20)
						{
							loadingProgress.setVisibility(View.VISIBLE);
							GetFollowerlist(String.valueOf(++followerPage2), "followers");
						}
					}
					if (hasMore)
					{
						if (myLibList != null && myLibList.size() >= 20)
						{
							loadingProgress.setVisibility(View.VISIBLE);
							MyPlaylaterList(String.valueOf(++playlaterPage), "");
						}
					}
					if (isFiltered)
					{
						if (alreadyHeardList2 != null && alreadyHeardList2.size() >= 20)
						{
							loadingProgress.setVisibility(View.VISIBLE);
							get_alreadyheard_list(String.valueOf(++heardPage), "");
						}
					}
				}


			}
		});

		this.circleInfoIcon.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				FragmentLounge.this.ShowInfoPopupWindow(view, FragmentLounge.this.getResources().getString(R.string.circle_info));
			}
		});

		this.containerFrame.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				if (FragmentLounge.this.headerLayout.getVisibility() == LinearLayout.GONE)
				{
					FragmentLounge.this.headerLayout.setVisibility(LinearLayout.VISIBLE);
				}
				if (FragmentLounge.this.contentLayout2.getVisibility() == LinearLayout.GONE)
				{
					FragmentLounge.this.contentLayout2.setVisibility(LinearLayout.VISIBLE);
				}
			}
		});
		this.messageEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after)
			{


			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

				String message =  s.toString();
				// Search needs at least 3 characters. Lengths 1 and 2 leave the list unchanged,
				// and an empty box removes the adapter without reloading the tab. Each search
				// restarts paging at page 1.
				if (hasMore)
				{
					if (message.length() >= 3)
					{
						playlaterPage = 1;
						downLoadingBar.setVisibility(View.VISIBLE);
						MyPlaylaterList(String.valueOf(playlaterPage), message);
					}
					else if (message.length() == 0)
					{
						listView.setAdapter(null);
						downLoadingBar.setVisibility(View.GONE);
					}
				}
				else if (isFiltered)
				{
					if (message.length() >= 3)
					{
						heardPage = 1;
						downLoadingBar.setVisibility(View.VISIBLE);
						get_alreadyheard_list(String.valueOf(heardPage), message);
					}
					else if (message.length() == 0)
					{
						listView.setAdapter(null);
						downLoadingBar.setVisibility(View.GONE);

					}
				}
			}
		});

		this.coverImage.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// The filter popup follows the open tab. If neither hasMore nor isFiltered is set,
				// the download filter is shown, even for the all tab.
				if (FragmentLounge.this.hasMore)
				{
					FragmentLounge.this.get_user_filter_values_playlater();
					showPlaylaterFilterPopup(FragmentLounge.this);
				}
				else if (FragmentLounge.this.isFiltered)
				{
					FragmentLounge.this.get_user_filter_values_heard();
					showHeardFilterPopup(FragmentLounge.this);

				}
				else
				{
					FragmentLounge.this.get_user_filter_values_download();
					showDownloadFilterPopup(FragmentLounge.this);

				}
			}
		});

		this.buttonLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				FragmentLounge.this.messageEdit.setVisibility(View.GONE);
				FragmentLounge.this.searchLayout2.setVisibility(View.VISIBLE);
				FragmentLounge.this.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.arow_up);
				FragmentLounge.this.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_vnote, new VoiceNoteManageFragment(), "").commit();
			}
		});
		this.clearAllText.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				String tab;
				if (FragmentLounge.this.hasMore)
				{
					tab = "playlater";
				}
				else
				{
					if (FragmentLounge.this.isFiltered)
					{
						tab = "alreadyheard";
					}
					else
					{
						tab = "download";
					}
				}
				showFilterPopupForTab(FragmentLounge.this, tab);
			}
		});
		this.allTabLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				FragmentLounge.this.messageEdit.setVisibility(View.GONE);
				FragmentLounge.this.searchLayout2.setVisibility(View.GONE);
				FragmentLounge.this.clearAllText.setVisibility(View.GONE);
				FragmentLounge.this.emptyMessageText.setVisibility(View.GONE);
				FragmentLounge.this.autoScroll = true;
				FragmentLounge.this.hasNetwork = false;
				FragmentLounge.this.hasMore = false;
				FragmentLounge.this.isFiltered = false;
				FragmentLounge.this.pageNumber = 1;
				FragmentLounge.this.footerLayout.setVisibility(View.GONE);
				FragmentLounge.this.arrowIcon.setVisibility(View.VISIBLE);
				FragmentLounge.this.addImage.setVisibility(View.GONE);
				FragmentLounge.this.containerView.setBackgroundColor(FragmentLounge.this.getResources().getColor(R.color.color9));
				FragmentLounge.this.downloadDivider.setBackgroundColor(FragmentLounge.this.getResources().getColor(R.color.color9));
				FragmentLounge.this.alreadyHeardArrow.setVisibility(View.GONE);
				FragmentLounge.this.alreadyHeardDivider.setBackgroundColor(FragmentLounge.this.getResources().getColor(R.color.color9));
				FragmentLounge.this.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				FragmentLounge.this.groupEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				FragmentLounge.this.countText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				FragmentLounge.this.titleText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				FragmentLounge.this.countTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				FragmentLounge.this.contentLayout.setVisibility(View.GONE);
				FragmentLounge.this.arrowLayout.setVisibility(View.VISIBLE);
				FragmentLounge.this.emptyStateLayout.setVisibility(View.GONE);
				FragmentLounge.this.allIndicator.setBackgroundColor(Color.parseColor("#aba5a5"));
				// The layout params are built and given margins but never assigned to a view, so
				// this line has no visible effect.
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT).setMargins(15, 10, 15, 10);
				FragmentLounge.this.GetNotificationList("1");
			}
		});
		this.chipLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				FragmentLounge.this.searchLayout2.setVisibility(View.GONE);
				FragmentLounge.this.messageEdit.setVisibility(View.VISIBLE);
				FragmentLounge.this.clearAllText.setVisibility(View.VISIBLE);
				FragmentLounge.this.autoScroll = false;
				FragmentLounge.this.hasMore = true;
				FragmentLounge.this.isFiltered = false;
				FragmentLounge.this.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				FragmentLounge.this.groupEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				FragmentLounge.this.countText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.arow_up);
				FragmentLounge.this.titleText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				FragmentLounge.this.countTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				FragmentLounge.this.contentLayout.setVisibility(View.VISIBLE);
				FragmentLounge.this.arrowLayout.setVisibility(View.VISIBLE);
				FragmentLounge.this.footerLayout.setVisibility(View.GONE);
				FragmentLounge.this.containerView.setBackgroundColor(FragmentLounge.this.getResources().getColor(R.color.textColor));
				FragmentLounge.this.alreadyHeardDivider.setBackgroundColor(Color.parseColor("#aba5a5"));
				FragmentLounge.this.downloadDivider.setBackgroundColor(Color.parseColor("#aba5a5"));
				FragmentLounge.this.emptyPlaylaterLayout.setVisibility(View.GONE);
				FragmentLounge.this.arrowLayout2.setVisibility(View.GONE);
				FragmentLounge.this.arrowIcon.setVisibility(View.VISIBLE);
				FragmentLounge.this.alreadyHeardArrow.setVisibility(View.GONE);
				FragmentLounge.this.addImage.setVisibility(View.GONE);
				FragmentLounge.this.emptyStateLayout.setVisibility(View.GONE);
				FragmentLounge.this.playLaterButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.color9));
				FragmentLounge.this.downloadTabButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.blackNew));
				FragmentLounge.this.alreadyHeardButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.blackNew));
				// The footer must be removed before the first page loads, or the paging footer
				// from the previous tab stays at the bottom. The try/catch covers a list whose
				// footer is not footerView2.
				FragmentLounge.this.OpenLoader(FragmentLounge.this.getActivity());
				FragmentLounge.this.listView.invalidate();
				try
				{
					if (FragmentLounge.this.listView.getFooterViewsCount() > 0)
					{
						FragmentLounge.this.listView.removeFooterView(FragmentLounge.this.footerView2);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				FragmentLounge.this.get_user_filter_values_playlater();
				FragmentLounge.this.playlaterPage = 1;
				FragmentLounge.this.MyPlaylaterList("1", "");
			}
		});
		this.actionLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				FragmentLounge.this.get_user_filter_values_download();
				FragmentLounge.this.autoScroll = false;
				FragmentLounge.this.hasMore = false;
				FragmentLounge.this.isFiltered = false;
				FragmentLounge.this.emptyMessageText.setVisibility(View.GONE);
				FragmentLounge.this.contentLayout.setVisibility(View.VISIBLE);
				FragmentLounge.this.arrowLayout.setVisibility(View.VISIBLE);
				// The download list takes no page or search argument, and autoScroll, hasMore and
				// isFiltered are all cleared, so scroll paging never fires on this tab.
				FragmentLounge.this.MyDownloadList();
				FragmentLounge.this.downloadDivider.setBackgroundColor(FragmentLounge.this.getResources().getColor(R.color.textColor));
				FragmentLounge.this.containerView.setBackgroundColor(Color.parseColor("#aba5a5"));
				FragmentLounge.this.alreadyHeardDivider.setBackgroundColor(Color.parseColor("#aba5a5"));
				FragmentLounge.this.arrowIcon.setVisibility(View.GONE);
				FragmentLounge.this.alreadyHeardArrow.setVisibility(View.GONE);
				FragmentLounge.this.addImage.setVisibility(View.VISIBLE);
				FragmentLounge.this.downloadTabButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.color9));
				FragmentLounge.this.alreadyHeardButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.blackNew));
				FragmentLounge.this.playLaterButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.blackNew));
			}
		});
		this.listView.setScrollViewCallbacks(new ObservableScrollViewCallbacks()
		{
			@Override
			public void onUpOrCancelMotionEvent(ScrollState state)
			{
				// The header and the filter row hide together on an upward swipe and show again on
				// a downward one. The early returns skip redundant visibility changes.
				if (state == ScrollState.UP)
				{
					if (FragmentLounge.this.contentLayout2.getVisibility() == LinearLayout.GONE)
					{
						return;
					}
					FragmentLounge.this.contentLayout2.setVisibility(LinearLayout.GONE);
					FragmentLounge.this.headerLayout.setVisibility(LinearLayout.GONE);
				}
				else if (state == ScrollState.DOWN)
				{
					if (FragmentLounge.this.contentLayout2.getVisibility() == LinearLayout.VISIBLE)
					{
						return;
					}
					FragmentLounge.this.contentLayout2.setVisibility(LinearLayout.VISIBLE);
					FragmentLounge.this.headerLayout.setVisibility(LinearLayout.VISIBLE);
				}
			}

			@Override
			public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging)
			{
			}

			@Override
			public void onDownMotionEvent()
			{
			}
		});

		// Opens the same play later tab as chipLayout and footerBar, but the flags are set after
		// MyPlaylaterList is called. If that call reads the flags straight away, it still sees the
		// previous tab's state.
		this.bottomBar.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{

				FragmentLounge.this.emptyMessageText.setVisibility(View.GONE);
					FragmentLounge.this.OpenLoader(FragmentLounge.this.getActivity());
					FragmentLounge.this.listView.invalidate();
					FragmentLounge.this.listView.invalidateViews();
					try
					{
						if (FragmentLounge.this.listView.getFooterViewsCount() > 0)
						{
							FragmentLounge.this.listView.removeFooterView(FragmentLounge.this.footerView2);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				FragmentLounge.this.get_user_filter_values_playlater();
				FragmentLounge.this.playlaterPage = 1;
				FragmentLounge.this.MyPlaylaterList("1", "");
				FragmentLounge.this.contentLayout.setVisibility(View.VISIBLE);
				FragmentLounge.this.arrowLayout.setVisibility(View.VISIBLE);
				FragmentLounge.this.containerView.setBackgroundColor(FragmentLounge.this.getResources().getColor(R.color.textColor));
				FragmentLounge.this.alreadyHeardDivider.setBackgroundColor(Color.parseColor("#aba5a5"));
				FragmentLounge.this.downloadDivider.setBackgroundColor(Color.parseColor("#aba5a5"));
				FragmentLounge.this.arrowIcon.setVisibility(View.VISIBLE);
				FragmentLounge.this.alreadyHeardArrow.setVisibility(View.GONE);
				FragmentLounge.this.addImage.setVisibility(View.GONE);
				FragmentLounge.this.playLaterButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.color9));
				FragmentLounge.this.downloadTabButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.blackNew));
				FragmentLounge.this.alreadyHeardButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.blackNew));
				FragmentLounge.this.autoScroll = false;
				FragmentLounge.this.hasMore = true;
				FragmentLounge.this.isFiltered = false;
			}
		});

		this.footerBar.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				FragmentLounge.this.emptyMessageText.setVisibility(View.GONE);
				FragmentLounge.this.OpenLoader(FragmentLounge.this.getActivity());
				FragmentLounge.this.listView.invalidate();
				FragmentLounge.this.listView.invalidateViews();
				try
				{
					if (FragmentLounge.this.listView.getFooterViewsCount() > 0)
					{
						FragmentLounge.this.listView.removeFooterView(FragmentLounge.this.footerView2);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				FragmentLounge.this.get_user_filter_values_playlater();
				FragmentLounge.this.playlaterPage = 1;
				FragmentLounge.this.MyPlaylaterList("1", "");
				FragmentLounge.this.contentLayout.setVisibility(View.VISIBLE);
				FragmentLounge.this.arrowLayout.setVisibility(View.VISIBLE);
				FragmentLounge.this.containerView.setBackgroundColor(FragmentLounge.this.getResources().getColor(R.color.textColor));
				FragmentLounge.this.alreadyHeardDivider.setBackgroundColor(Color.parseColor("#aba5a5"));
				FragmentLounge.this.downloadDivider.setBackgroundColor(Color.parseColor("#aba5a5"));
				FragmentLounge.this.arrowIcon.setVisibility(View.VISIBLE);
				FragmentLounge.this.alreadyHeardArrow.setVisibility(View.GONE);
				FragmentLounge.this.addImage.setVisibility(View.GONE);
				FragmentLounge.this.playLaterButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.color9));
				FragmentLounge.this.downloadTabButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.blackNew));
				FragmentLounge.this.alreadyHeardButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.blackNew));
				FragmentLounge.this.autoScroll = false;
				FragmentLounge.this.hasMore = true;
				FragmentLounge.this.isFiltered = false;
			}
		});
		this.alreadyHeardLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				FragmentLounge.this.emptyMessageText.setVisibility(View.GONE);
				FragmentLounge.this.autoScroll = false;
				FragmentLounge.this.hasMore = false;
				FragmentLounge.this.isFiltered = true;
				FragmentLounge.this.contentLayout.setVisibility(View.VISIBLE);
				FragmentLounge.this.arrowLayout.setVisibility(View.VISIBLE);
				FragmentLounge.this.alreadyHeardDivider.setBackgroundColor(FragmentLounge.this.getResources().getColor(R.color.textColor));
				FragmentLounge.this.containerView.setBackgroundColor(Color.parseColor("#aba5a5"));
				FragmentLounge.this.downloadDivider.setBackgroundColor(Color.parseColor("#aba5a5"));
				FragmentLounge.this.arrowIcon.setVisibility(View.GONE);
				FragmentLounge.this.alreadyHeardArrow.setVisibility(View.VISIBLE);
				FragmentLounge.this.addImage.setVisibility(View.GONE);
				FragmentLounge.this.alreadyHeardButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.color9));
				FragmentLounge.this.downloadTabButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.blackNew));
				FragmentLounge.this.playLaterButton.setTextColor(FragmentLounge.this.getResources().getColor(R.color.blackNew));
				FragmentLounge.this.get_user_filter_values_heard();
				FragmentLounge.this.OpenLoader(FragmentLounge.this.getActivity());
				FragmentLounge.this.heardPage = 1;
				FragmentLounge.this.get_alreadyheard_list("1","");
			}
		});

		this.followerLayout.setOnClickListener(new FollowersTabClickListener(this));

		this.addCircleText.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				if(FragmentLounge.this.circleList3 != null )
				{
					FragmentLounge.this.circleList3.clear();
				}

				if(FragmentLounge.this.selectedFollowers != null )
				{
					FragmentLounge.this.selectedFollowers.clear();
				}

				if(FragmentLounge.this.cachedStoryList != null )
				{
					FragmentLounge.this.cachedStoryList.clear();
				}
				// -1 means no circle is selected. Anything that reads circleIndex must allow for
				// this value before using it as an index.
				FragmentLounge.this.circleIndex =-1;

				FragmentLounge.this.OpenLoader(FragmentLounge.this.getActivity());
				FragmentLounge.this.followerPage = 1;
				FragmentLounge.this.GetFollowerlist_forcircle("1");
			}
		});
		return this.rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try
		{
			// Stops an alarm started by playalarm when autostream is on, so the ringtone doesn't
			// keep playing after the fragment is gone.
			if (this.alarmRingtone != null)
			{
				this.alarmRingtone.stop();
			}
			System.gc();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
    public EditText inputEdit;
    public ImageView iconView;
    public ImageView actionIconView;
    public ImageView extraIconView;
    public Ringtone ringtone;


    @Override
    public void onResume() {
        super.onResume();

        // A pending receive push takes precedence over everything else: it switches the screen to
        // the voice-note manager and then clears the flag, so the push is handled only once.
        if (!AppData.push_for_receive) {

            // A voice note opened from a push is shown once; the id is cleared after the activity
            // starts, so a later resume does not open it again.
            if (!AppData.vnote_frompush.equals("")) {
                Intent intent = new Intent(getActivity(),
                        VNote_Sent_Receive_Details.class);

                intent.putExtra("parent_id", AppData.vnote_frompush);
                intent.putExtra("reply", "true");

                startActivity(intent);
                AppData.vnote_frompush = "";

            } else if (autoScroll) {
                pageNumber = 1;
                GetNotificationList(String.valueOf(1));

            } else if (hasNetwork) {
                followingPage = 1;

                GetFollowinglist(String.valueOf(followingPage));
            } else if (isSubscribed) {
                selectedIndex = 0;

                GetSuggesList(String.valueOf(selectedIndex), "");
            } else if (isLoading) {
                loadedCount = 0;

                MypeoplefollowerList(String.valueOf(loadedCount), "");
            } else if (isFollowersTab) {
                followerPage2 = 1;

                GetFollowerlist(String.valueOf(followerPage2), "followers");
            } else if (hasMore) {
                playlaterPage = 1;

                MyPlaylaterList(String.valueOf(playlaterPage), "");
            } else if (isFiltered) {
                heardPage = 1;

                get_alreadyheard_list(String.valueOf(heardPage), "");
            }

        } else {
            // This flag is set before the voice-note fragment is created, so it is already in
            // place when that fragment runs.
            AppData.callvnote_receive = true;

            messageEdit.setVisibility(View.GONE);
            searchLayout2.setVisibility(View.VISIBLE);

            // Clearing the compound drawables on the other tab labels and giving only titleText
            // the up arrow marks titleText as the selected tab.
            groupEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            countText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            titleText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            countTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.arow_up);

            // This uses getActivity() without a null check, so it relies on the fragment still
            // being attached during onResume.
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.ll_vnote,
                            new VoiceNoteManageFragment(), "").commit();

            AppData.push_for_receive = false;
        }
    }

    /**
     * If no default alarm sound is configured, the ringtone is tried next and then the
     * notification sound; if all three are null nothing plays. Any failure is only logged.
     */
    public void playalarm() {
        try {

            Uri alarmSound = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_ALARM);
            if (alarmSound == null) {
                alarmSound = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                if (alarmSound == null) {
                    alarmSound = RingtoneManager
                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
            }
            if (alarmSound != null) {
                // The ringtone is kept in a field so it can be reached after playback starts.
                alarmRingtone = RingtoneManager.getRingtone(getActivity(), alarmSound);
                alarmRingtone.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The buffer is sized from File.length() cast to int, so a missing file gives an all-zero
     * array of length 0, and a file larger than Integer.MAX_VALUE overflows the size. A single
     * read() may fill less than the whole buffer, and the unread tail stays zero.
     */
    public byte[] readFile(String file) {

        File inputFile = new File(file);
        byte[] data = new byte[(int) inputFile.length()];
        try {
            BufferedInputStream buf = new BufferedInputStream(
                    new FileInputStream(file));
            buf.read(data);
            buf.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Posts a removal of one entry from the already-heard list. On success it reloads that list
     * from page 1 and shows a toast.
     */
    public void remove_from_alreadyheard_list(final String follower_id) {
        OpenLoader(getActivity());

        StringRequest postrequest = new StringRequest(Request.Method.POST,
                NetworkUtility.remove_from_my_already_heard_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // With "success" 0 and "blocked" Y, the session ends: the blocked flag
                            // is set, the login screen opens, and preferences are cleared. A
                            // missing "blocked" key is only logged.
                            if (jsonObject.getString("success").equals("0")) {
                                try {
                                    if (jsonObject.getString("blocked").equals(
                                            "Y")) {
                                        AppData.blocked = true;
                                        startActivity(new Intent(getActivity(),
                                                LoginActivity.class));
                                        getActivity().finish();
                                        AppPreferences.getInstance()
                                                .clearAppPrefernces();
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The loader is closed only when "success" is 1 or the request fails.
                            // A "success" of 0 for a user who is not blocked leaves the loader
                            // showing.
                            if (jsonObject.getString("success").equals("1")) {
                                closeLoader();

                                try {

                                    if (jsonObject.getString("blocked").equals(
                                            "Y")) {

                                        AppData.blocked = true;
                                        startActivity(new Intent(getActivity(),
                                                LoginActivity.class));
                                        getActivity().finish();
                                        AppPreferences.getInstance()
                                                .clearAppPrefernces();
                                        return;
                                    }

                                    // The list is reset to page 1 because the removal shifts the
                                    // entries on every later page.
                                    heardPage = 1;

                                    get_alreadyheard_list(String.valueOf(heardPage), "");

                                    Toast.makeText(
                                            getActivity(),
                                            getResources().getString(
                                                    R.string.play_later_msg),
                                            Toast.LENGTH_SHORT).show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();

                try {
                    // The error toast is shown only while the fragment is attached, because the
                    // response can arrive after the user has left the screen.
                    if (getActivity() != null && isAdded()) {
                        if ((error instanceof NoConnectionError)
                                || (error instanceof TimeoutError)) {
                            Toast.makeText(getActivity(),
                                    getResources().getString(R.string.nointernetmsg),
                                    Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(
                                    getActivity(),
                                    getResources().getString(
                                            R.string.servererrormsg),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }) {

            // Form parameters identifying the entry to remove
            @Override
            protected java.util.Map<String, String> getParams()
                    throws AuthFailureError {
                java.util.Map<String, String> params = UserProfile_Controller
                        .getInstance().RemoveFromPlaylaterandHeard(follower_id);

                return params;
            }

            @Override
            public java.util.Map<String, String> getHeaders()
                    throws AuthFailureError {
                java.util.Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        // Every call uses the app's shared request queue.
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());

        int socketTimeout = NetworkUtility.timeouttime;

        // The retry policy is set before the request is queued. The policy allows one retry using
        // the configured timeout.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postrequest.setRetryPolicy(policy);
        requestQueue.add(postrequest);
    }

    /**
     * Same flow as the already-heard removal, but against the play-later endpoint, and on success
     * it reloads the play-later list from page 1.
     */
    public void remove_from_my_play_later_list(final String follower_id) {
        OpenLoader(getActivity());

        StringRequest postrequest = new StringRequest(Request.Method.POST,
                NetworkUtility.remove_from_my_play_later_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A blocked account ends the session whether "success" is 0 or 1; only
                            // the 0 branch also sets AppData.blocked.
                            if (jsonObject.getString("success").equals("0")) {
                                try {
                                    if (jsonObject.getString("blocked").equals(
                                            "Y")) {
                                        AppData.blocked = true;
                                        startActivity(new Intent(getActivity(),
                                                LoginActivity.class));
                                        getActivity().finish();
                                        AppPreferences.getInstance()
                                                .clearAppPrefernces();
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (jsonObject.getString("success").equals("1")) {
                                closeLoader();
                                try {


                                    if (jsonObject.getString("blocked").equals(
                                            "Y")) {
                                        AppData.blocked = true;
                                        startActivity(new Intent(getActivity(),
                                                LoginActivity.class));
                                        getActivity().finish();
                                        AppPreferences.getInstance()
                                                .clearAppPrefernces();
                                        return;
                                    }

                                    playlaterPage = 1;

                                    MyPlaylaterList(String.valueOf(playlaterPage), "");

                                    Toast.makeText(
                                            getActivity(),
                                            getResources().getString(
                                                    R.string.play_later_msg),
                                            Toast.LENGTH_SHORT).show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();

                try {
                    if (getActivity() != null && isAdded()) {
                        if ((error instanceof NoConnectionError)
                                || (error instanceof TimeoutError)) {
                            Toast.makeText(getActivity(),
                                    getResources().getString(R.string.nointernetmsg),
                                    Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(
                                    getActivity(),
                                    getResources().getString(
                                            R.string.servererrormsg),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }) {

            // Form parameters identifying the entry to remove
            @Override
            protected java.util.Map<String, String> getParams()
                    throws AuthFailureError {
                java.util.Map<String, String> params = UserProfile_Controller
                        .getInstance().RemoveFromPlaylaterandHeard(follower_id);

                return params;
            }

            @Override
            public java.util.Map<String, String> getHeaders()
                    throws AuthFailureError {
                java.util.Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        RequestQueue requestQueue = RequestHelpers.queue(getActivity());

        int socketTimeout = NetworkUtility.timeouttime;

        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postrequest.setRetryPolicy(policy);
        requestQueue.add(postrequest);

    }

    public void showmenupopup(final View menue_icon, final int position,
                              final String list_type) {

        //Creating the instance of PopupMenu
        final PopupMenu popup = new PopupMenu(getActivity(), menue_icon);

        // Force the popup to show item icons through its internal helper
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Reflection on the platform PopupMenu's private "mPopup" field turns on icons for
                // the menu items; if the field or the "setForceShowIcon" method is absent, the
                // exception is caught and the menu simply shows without icons.
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    // Only one field carries this name, so the scan stops once the helper has been
                    // found and changed.
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.showpopupmenu, popup.getMenu());
        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {


                // A guest account gets the prompt for every menu choice, so none of the follow,
                // block or mail actions run for it.
                if (securePrefs.getString("gest_user").equals("true")) {
                    showGuestPrompt(FragmentLounge.this);
                } else {
                    if (list_type.equals("frequentarr")) {
                        // Clicked items are told apart by their visible title, so these
                        // comparisons depend on the titles set when the menu was built and on the
                        // current locale's strings.
                        if (
                                item.getTitle().equals(getResources().getString(R.string.un_follow))
                        ) {
                            // The position must still index the same row in frequentFollowers that
                            // it did when the menu opened; if the list was reloaded or shrank in
                            // between, get() may throw or act on another user.
                            String follower_id = frequentFollowers.
                                    get(position).getFollower_id();

                            // "N" asks to stop following and "Y" to follow; the list type and
                            // position go along with the request.
                            setFollowStatus(FragmentLounge.this, follower_id, "N", "frequentarr", position);

                            return true;
                        } else if (
                                item.getTitle().equals(getResources().getString(R.string.follow))
                        ) {
                            String follower_id = frequentFollowers.
                                    get(position).getFollower_id();

                            setFollowStatus(FragmentLounge.this, follower_id, "Y", "frequentarr", position);

                            return true;
                        } else if (
                                item.getTitle().equals(getResources().getString(R.string.block)
                                        .toUpperCase())
                        ) {
                            String follower_id = frequentFollowers.
                                    get(position).getFollower_id();

                            block_unblock_user("Y", follower_id, "frequentarr", position);

                            return true;
                        } else if (
                                item.getTitle().equals(getResources().getString(R.string.unblock)
                                        .toUpperCase())
                        ) {
                            String follower_id = frequentFollowers.
                                    get(position).getFollower_id();

                            block_unblock_user("N", follower_id, "frequentarr", position);

                            return true;
                        } else if (
                                item.getTitle().equals(getResources().getString(R.string.sendmail))
                        ) {
                            if (!frequentFollowers.get(position).
                                    getFollower_email().trim().equals("")) {
                                String follower_email = frequentFollowers.
                                        get(position).getFollower_email();

                                sendMail(FragmentLounge.this, follower_email);

                            } else {
                                return true;
                            }
                        }
                    } else if (list_type.equals("folllowarr")) {
                        if (
                                item.getTitle().equals(getResources().getString(R.string.un_follow))
                        ) {
                            // In the followers list the id and email of the other user come from
                            // the following_* fields, not the follower_* fields used for the
                            // frequent list.
                            String follower_id = followerList.
                                    get(position).getFollowing_id();

                            setFollowStatus(FragmentLounge.this, follower_id, "N", "folllowarr", position);

                            return true;
                        } else if (
                                item.getTitle().equals(getResources().getString(R.string.follow))
                        ) {
                            String follower_id = followerList.
                                    get(position).getFollowing_id();

                            setFollowStatus(FragmentLounge.this, follower_id, "Y", "folllowarr", position);

                            return true;
                        } else if (
                                item.getTitle().equals(getResources().getString(R.string.block)
                                        .toUpperCase())
                        ) {
                            String follower_id = followerList.
                                    get(position).getFollowing_id();

                            block_unblock_user("Y", follower_id, "folllowarr", position);

                            return true;
                        } else if (
                                item.getTitle().equals(getResources().getString(R.string.unblock)
                                        .toUpperCase())
                        ) {
                            String follower_id = followerList.
                                    get(position).getFollowing_id();

                            block_unblock_user("N", follower_id, "folllowarr", position);

                            return true;
                        } else if (
                                item.getTitle().equals(getResources().getString(R.string.sendmail))
                        ) {
                            if (!followerList.get(position).
                                    getFollowing_email().trim().equals("")) {
                                String follower_email = followerList.
                                        get(position).getFollowing_email();

                                sendMail(FragmentLounge.this, follower_email);

                            } else {
                                return true;
                            }
                        }
                    }
                }
                // Returning true marks every click as handled, including a mail choice that sent
                // nothing.
                return true;
            }
        });

        // The menu items are looked up by fixed ids rather than by title, because their titles are
        // rewritten below for each row before the popup is shown.
        MenuItem follow_yn = popup.getMenu().findItem(R.id.one);
        MenuItem block_yn = popup.getMenu().findItem(R.id.two);
        MenuItem send_mail = popup.getMenu().findItem(R.id.three);

        // The list_type keys must match those tested in the click handler ("frequentarr" and the
        // triple-l "folllowarr"); any other value leaves the inflated titles and visibility
        // unchanged and makes every click a no-op that returns true.
        if (list_type.equals("frequentarr")) {
            if (
                    frequentFollowers.
                            get(position).getFollow_yn().equals("Y")
            ) {
                follow_yn.setTitle(getResources().getString(R.string.un_follow));
            } else {
                follow_yn.setTitle(getResources().getString(R.string.follow));
            }

            if (
                    frequentFollowers.
                            get(position).getBlocked().equals("Y")
            ) {
                // Block titles are upper-cased here, so the click handler must compare against the
                // same upper-cased strings or those clicks will match nothing.
                block_yn.setTitle(getResources().getString(R.string.unblock).toUpperCase());
            } else {
                block_yn.setTitle(getResources().getString(R.string.block).toUpperCase());
            }

            // The visibility check compares the raw email, while the click handler trims it first;
            // an address made only of spaces shows the item but sends nothing.
            if (!frequentFollowers.
                    get(position).getFollower_email().equals("")) {
                send_mail.setVisible(true);
            } else {
                send_mail.setVisible(false);
            }
        } else if (list_type.equals("folllowarr")) {
            if (
                    followerList.
                            get(position).getFollow_yn().equals("Y")
            ) {
                follow_yn.setTitle(getResources().getString(R.string.un_follow));
            } else {
                follow_yn.setTitle(getResources().getString(R.string.follow));
            }

            if (
                    followerList.
                            get(position).getBlocked().equals("Y")
            ) {
                block_yn.setTitle(getResources().getString(R.string.unblock).toUpperCase());
            } else {
                block_yn.setTitle(getResources().getString(R.string.block).toUpperCase());
            }

            if (!followerList.
                    get(position).getFollowing_email().equals("")) {
                send_mail.setVisible(true);
            } else {
                send_mail.setVisible(false);
            }
        }

        popup.show();//showing popup menu
    }
    public final ArrayList<GetUserStoryListingModel> downArray;
    public EditText editText;
    public Getfollowermodel currentFollower;

    // Sorts the stored playlist by the chosen column and order, then saves it
    public void sort_dbarray() {
        // Works on the full list stored in the database, not on the list shown on screen. The
        // result is written to the saved playlist array at the end.
        ArrayList<GetUserStoryListingModel> currentplalist = (ArrayList<GetUserStoryListingModel>) dbHelper.getAllListDataFromMaintabl();
        // user_col_download picks the sort column and user_col_val_download picks the order. Both
        // must be set before this call, because equals is called on them. If the column matches no
        // branch, the list is saved in database order.
        if (user_col_download.equals(NetworkUtility.duration)) {
            // Each comparator returns -1 or 1 following the asc or desc flag, and 0 for equal
            // values. If that flag is neither value, the comparator returns 0, so the sort keeps
            // the existing order.
            Collections.sort(currentplalist, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    // Durations are parsed as plain integers, so a value like "12" compares as 12.
                    // A non-numeric value throws here, outside the try.
                    int obt = Integer.parseInt(o1.getStory_total_duration());
                    int ort = Integer.parseInt(o2.getStory_total_duration());
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {

                                check = -1;
                            } else if (obt > ort) {

                                check = 1;

                            }

                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;

                            } else if (obt < ort) {

                                check = 1;

                            }

                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.date)) {
            Collections.sort(currentplalist, new Comparator<GetUserStoryListingModel>() {
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    int check = 0;
                    int numberOfDays = 0;
                    try {

                        // Dates are compared through getTime(), in milliseconds since the epoch,
                        // so two dates on the same day are still ordered by their time.
                        Date obt = format.parse(o1.getPublication_date());
                        Date ort = format.parse(o2.getPublication_date());
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt.getTime() < ort.getTime()) {
                                check = -1;
                            } else if (obt.getTime() > ort.getTime()) {
                                check = 1;
                            }

                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt.getTime() > ort.getTime()) {
                                check = -1;
                            } else if (obt.getTime() < ort.getTime()) {
                                check = 1;

                            }

                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.moderation_count)) {
            Collections.sort(currentplalist, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    // Moderation numbers can come in a shortened "K" form, so they go through
                    // convert_K_to_Integer before comparing instead of a direct parse.
                    int obt = convert_K_to_Integer(o1.getModeration_no());
                    int ort = convert_K_to_Integer(o2.getModeration_no());
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {

                                check = -1;
                            } else if (obt > ort) {

                                check = 1;

                            }

                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;

                            } else if (obt < ort) {

                                check = 1;

                            }

                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.listen_count)) {
            Collections.sort(currentplalist, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    // Listen counts use the same "K" conversion as moderation numbers, so
                    // shortened and full values can be compared with each other.
                    int obt = convert_K_to_Integer(o1.getListen_count());
                    int ort = convert_K_to_Integer(o2.getListen_count());

                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {

                                check = -1;
                            } else if (obt > ort) {

                                check = 1;

                            }

                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;

                            } else if (obt < ort) {

                                check = 1;

                            }

                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;

                }

            });
        } else if (user_col_download.equals(NetworkUtility.comment_count)) {
            Collections.sort(currentplalist, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    // Comment counts go through the same "K" conversion before the integer
                    // comparison.
                    int obt = convert_K_to_Integer(o1.getStory_comment_count());
                    int ort = convert_K_to_Integer(o2.getStory_comment_count());
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {
                                check = -1;
                            } else if (obt > ort) {
                                check = 1;
                            }
                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;
                            } else if (obt < ort) {
                                check = 1;
                            }
                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.share_count)) {
            Collections.sort(currentplalist, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    // Share counts go through the same "K" conversion before the integer
                    // comparison.
                    int obt = convert_K_to_Integer(o1.getShare_count());
                    int ort = convert_K_to_Integer(o2.getShare_count());
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {
                                check = -1;
                            } else if (obt > ort) {
                                check = 1;
                            }
                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;
                            } else if (obt < ort) {
                                check = 1;
                            }
                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.story_rating)) {
            Collections.sort(currentplalist, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    // Ratings are parsed as floats, because they can be fractional. For example,
                    // "4.5" sorts above "4".
                    float obt = Float.parseFloat(o1.getStory_rating_count());
                    float ort = Float.parseFloat(o2.getStory_rating_count());

                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {

                                check = -1;
                            } else if (obt > ort) {

                                check = 1;

                            }

                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;

                            } else if (obt < ort) {

                                check = 1;

                            }

                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        }
        // The sorted list replaces the saved playlist, and later code reads that saved array, for
        // example when the player picks entry 0.
        AppPreferences.getInstance().saveplaylistarray(currentplalist);
    }

    // Sorts the given list by the chosen column and order, then shows the download list
    public void sort_dbarray_callADP(ArrayList<GetUserStoryListingModel> list) {
        // Same column and order rules as sort_dbarray, but this method sorts the list passed in,
        // in place, instead of the database copy. It then shows that list instead of saving it.
        if (user_col_download.equals(NetworkUtility.duration)) {
            Collections.sort(list, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    int obt = Integer.parseInt(o1.getStory_total_duration());
                    int ort = Integer.parseInt(o2.getStory_total_duration());
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {
                                check = -1;
                            } else if (obt > ort) {
                                check = 1;
                            }
                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;
                            } else if (obt < ort) {
                                check = 1;
                            }
                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.date)) {
            Collections.sort(list, new Comparator<GetUserStoryListingModel>() {
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        Date obt = format.parse(o1.getPublication_date());
                        Date ort = format.parse(o2.getPublication_date());
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt.getTime() < ort.getTime()) {
                                check = -1;
                            } else if (obt.getTime() > ort.getTime()) {
                                check = 1;
                            }
                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt.getTime() > ort.getTime()) {
                                check = -1;
                            } else if (obt.getTime() < ort.getTime()) {
                                check = 1;
                            }
                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.moderation_count)) {
            Collections.sort(list, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    int obt = convert_K_to_Integer(o1.getModeration_no());
                    int ort = convert_K_to_Integer(o2.getModeration_no());
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {
                                check = -1;
                            } else if (obt > ort) {
                                check = 1;
                            }
                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;
                            } else if (obt < ort) {
                                check = 1;
                            }
                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.listen_count)) {
            Collections.sort(list, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    int obt = convert_K_to_Integer(o1.getListen_count());
                    int ort = convert_K_to_Integer(o2.getListen_count());
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {
                                check = -1;
                            } else if (obt > ort) {
                                check = 1;
                            }
                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;
                            } else if (obt < ort) {
                                check = 1;
                            }
                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.comment_count)) {
            Collections.sort(list, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    int obt = convert_K_to_Integer(o1.getStory_comment_count());
                    int ort = convert_K_to_Integer(o2.getStory_comment_count());
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {
                                check = -1;
                            } else if (obt > ort) {
                                check = 1;
                            }
                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;
                            } else if (obt < ort) {
                                check = 1;
                            }
                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.share_count)) {
            Collections.sort(list, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    int obt = convert_K_to_Integer(o1.getShare_count());
                    int ort = convert_K_to_Integer(o2.getShare_count());
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {
                                check = -1;
                            } else if (obt > ort) {
                                check = 1;
                            }
                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;
                            } else if (obt < ort) {
                                check = 1;
                            }
                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.story_rating)) {
            Collections.sort(list, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    float obt = Float.parseFloat(o1.getStory_rating_count());
                    float ort = Float.parseFloat(o2.getStory_rating_count());
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {
                                check = -1;
                            } else if (obt > ort) {
                                check = 1;
                            }
                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;
                            } else if (obt < ort) {
                                check = 1;
                            }
                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        }
        // A new Downloadadp is set on every call, so the list view rebuilds from scratch after
        // each sort.
        listView.setAdapter(new Downloadadp());
    }

    /**
     * Grid adapter over followerList. getItem returns null and getItemId returns 0, so callers
     * must index followerList directly.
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
            // currentFollower is a shared field that is overwritten on each getView call. It only
            // holds the row being bound during this call.
            currentFollower = new Getfollowermodel();
            currentFollower = followerList.get(position);
            // Rows are built only when circleMode is 0. In any other mode the recycled or null
            // convertView is returned unchanged.
            if (circleMode == 0) {
                // A new row is inflated on every call and convertView is never reused, so no old
                // listener or tick state carries over from a recycled row.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.gridview_search_row, parent,
                        false);
                TextView tv_foll_rowr = convertView.findViewById(R.id.tv_foll_rowr);
                CircleImageView iv_genre_row = convertView.findViewById(R.id.iv_genre_row);
                LinearLayout ll_genre_row = convertView.findViewById(R.id.ll_genre_row);
                final ImageView iv_genre_tick = convertView.findViewById(R.id.iv_genre_tick);
                TextView sht_name = convertView.findViewById(R.id.sht_name);
                ll_genre_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Getfollowermodel currentFollowing = new Getfollowermodel();
                        currentFollowing = followerList.get(position);
                        // Any tap records that the follow selection has changed, whether the tap
                        // selects or deselects.
                        FragmentLounge.setFollowChanged(FragmentLounge.this, true);
                        // The tick's visibility is the selection state for this row. Visible means
                        // the id is already in selectedFollowers, so a tap removes it.
                        int visibiltystatus = iv_genre_tick.getVisibility();
                        if (visibiltystatus == View.VISIBLE) {
                            iv_genre_tick.setVisibility(View.INVISIBLE);
                            // This loop removes every entry equal to the id. Because the index
                            // still moves forward after remove(j), two equal ids side by side
                            // would leave the second one in the list.
                            for (int j = 0; j < selectedFollowers.size(); j++) {
                                if (selectedFollowers.get(j).equals(currentFollowing.getFollowing_id())) {
                                    selectedFollowers.remove(j);
                                }
                            }
                        } else {
                            iv_genre_tick.setVisibility(View.VISIBLE);
                            // Adding does not check for duplicates. It relies on the tick being
                            // hidden whenever the id is absent.
                            selectedFollowers.add(currentFollowing.getFollowing_id());
                        }

                    }
                });
                // Restores the tick from selectedFollowers, because each row is inflated fresh. If
                // selectedFollowers is empty the loop never runs, and the tick keeps its layout
                // default.
                for (int j = 0; j < selectedFollowers.size(); j++) {
                    if (followerList.get(position).getFollowing_id().equals(selectedFollowers.get(j))) {
                        iv_genre_tick.setVisibility(View.VISIBLE);
                        break;
                    }
                    iv_genre_tick.setVisibility(View.INVISIBLE);
                }
                tv_foll_rowr.setText(currentFollower.getFollowing_name());
                // An empty photo URL means no avatar. The short name is shown on colour codes from
                // the model instead, and Color.parseColor throws on a malformed code.
                if (currentFollower.getProfile_photo().equals("")) {
                    sht_name.setVisibility(View.VISIBLE);
                    sht_name.setText(currentFollower.getShort_name());
                    sht_name.setTextColor(Color.parseColor(currentFollower.getForeground_color_code()));
                    iv_genre_row.setColorFilter(Color.parseColor(currentFollower.getBackground_color_code()));
                } else {
                    // The avatar style is applied first, and then the placeholder, error image,
                    // full disk caching and fitCenter are added on top. The same default_pic
                    // covers both the loading state and a failed load.
                    BaseRequestOptions requestOptions = RequestHelpers.applyAvatarStyle(iv_genre_row, null, sht_name, View.GONE);
                    requestOptions.placeholder(R.drawable.default_pic);
                    requestOptions.error(R.drawable.default_pic);
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                    requestOptions.fitCenter();

                    // Glide is bound to the activity, so the request follows that activity's
                    // lifecycle.
                    Glide.with(getActivity())
                            .load(currentFollower.getProfile_photo())
                            .apply(requestOptions)
                            .into(iv_genre_row);
                }


                return convertView;
            }


            return convertView;
        }
    }
    @Override
    public void storyfetchcompleted() {
        try {
            // Set before the playlist call so that anything reading this flag while that call runs
            // sees the library origin. The catch block sets it back to false if any later step
            // throws.
            AppData.from_at_lib = true;
            callplaylistFragment(false,"At_lib");

            Fragment fragment = new PlayerFragment();
            Bundle args = new Bundle();
            args.putString("comingfrom", "library");
            args.putString("fromplaylater", "playlater");
            // Reads element 0 of the saved playlist. An empty list throws here, which lands in the
            // catch, so the player is not opened and the flag is cleared.
            args.putString("storyid", AppPreferences.getInstance().getplaylistarray().get(0).getStory_id());
            args.putString("storyname", AppPreferences.getInstance().getplaylistarray().get(0).getStory_title());
            args.putString("storyspeaker", AppPreferences.getInstance().getplaylistarray().get(0).getName());
            fragment.setArguments(args);
            FragmentManager manager  = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // replace swaps out whatever is in the mp container, and the "key1" tag lets the new
            // player be found again by tag. commit() schedules the change rather than running it
            // right away.
            transaction.replace(R.id.mp, fragment, "key1").commit();
            // These preferences are written only after the transaction is committed. If an earlier
            // step throws, the auto-stream and download-play values stay as they were.
            AppPreferences.getInstance().saveautostream_playing("true");
            AppPreferences.getInstance().saveautostream("");
            AppPreferences.getInstance().savedown_play("");
        } catch (Exception e) {
            AppData.from_at_lib = false;
            e.printStackTrace();
        }
    }

    /**
     * Hosts several list and grid adapters that share one mutable selection, selectedFollowers.
     * Ticking a row in any of them adds to or removes from that same list.
     */

    public TextView closeImage;
    public TextView doneImage;
    public ImageView showImage;

    public class MyFilterListAdp_playlater extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count and row content come from two parallel lists. filterIconIds must hold an
            // Integer resource id at every index that filterNames has.
            return filterNames.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders. Each adapter reads its backing list
            // directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // Inflated without a parent, so root layout params from the row XML are not applied.
            final View row = inflater.inflate(R.layout.filter_list_row_layout, null);
            TextView filterTxt = row.findViewById(R.id.filter_txt);

            ImageView filterImg = row.findViewById(R.id.filter_img);
            final ImageView imgCheck = row.findViewById(R.id.img_check);

            filterTxt.setText(filterNames.get(position));
            Picasso.get().load(filterIconIds.get(position)).into(filterImg);

            // An empty saved filter means no filter is chosen, so both sort radios are cleared.
            // Otherwise the stored ascending flag picks which radio is checked. This runs for
            // every row, so the radios always follow the saved preference.
            if (AppPreferences.getInstance().getplaylaterfilter().equals("")) {
                descRadio.setChecked(false);
                ascRadio.setChecked(false);
            } else {
                if (AppPreferences.getInstance().getplaylaterfilter_asen()) {
                    descRadio.setChecked(false);
                    ascRadio.setChecked(true);
                } else {
                    descRadio.setChecked(true);
                    ascRadio.setChecked(false);
                }
            }

            // A row gets the tick and highlight only when its name equals the saved filter name
            // exactly. An empty saved filter matches no row, so every row is drawn white.
            if (filterNames.get(position).equals(AppPreferences.getInstance().getplaylaterfilter())) {
                imgCheck.setVisibility(View.VISIBLE);
                row.setBackgroundColor(getResources().getColor(R.color.clickcolor));
            } else {
                imgCheck.setVisibility(View.INVISIBLE);
                row.setBackgroundColor(getResources().getColor(R.color.white));
            }

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a row that is already ticked clears the saved filter. Tapping any
                    // other row saves its name. Only one filter can be stored at a time.
                    if (imgCheck.getVisibility() == View.VISIBLE) {
                        imgCheck.setVisibility(View.INVISIBLE);
                        row.setBackgroundColor(getResources().getColor(R.color.white));
                        AppPreferences.getInstance().saveplaylaterfilter("");

                        if (filterList == null)
                            return;

                        // A fresh adapter is set so every row redraws against the new preference.
                        // That clears the tick on any other row and resyncs the radios. If
                        // filterList is null, only this row changes.
                        MyFilterListAdp_playlater adp = new MyFilterListAdp_playlater();
                        filterList.setAdapter(adp);
                    } else {
                        imgCheck.setVisibility(View.VISIBLE);
                        row.setBackgroundColor(getResources().getColor(R.color.clickcolor));

                        AppPreferences.getInstance().saveplaylaterfilter(filterNames.get(position));

                        if (filterList == null)
                            return;

                        MyFilterListAdp_playlater adp = new MyFilterListAdp_playlater();
                        filterList.setAdapter(adp);
                    }

                }
            });


            return row;
        }
    }

    public class MyCircleDetailsAdp extends BaseAdapter {

        @Override
        public int getCount() {
            return circleDetailsList.size();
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
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final View row = inflater.inflate(R.layout.gridview_search_row, parent, false);


            final LinearLayout layout = row.findViewById(R.id.ll_genre_row);
            final ImageView imgCheck = row.findViewById(R.id.iv_genre_tick);
            final TextView txtName = row.findViewById(R.id.tv_foll_rowr);
            final CircleImageView imgProfile = row.findViewById(R.id.iv_genre_row);
            final TextView txt_short_name = row.findViewById(R.id.sht_name);
            final ImageView iv_person = row.findViewById(R.id.person_img);

            // Only "individual" or "entity" (any case) change the person icon. Any other value
            // leaves the icon as the layout defines it.
            if (circleDetailsList.get(position).getPerson().toLowerCase().equals("individual")) {
                iv_person.setVisibility(View.GONE);
            } else if (circleDetailsList.get(position).getPerson().toLowerCase().equals("entity")) {
                iv_person.setVisibility(View.VISIBLE);
            }


            // Marks this row with the tick if its follower id is among the selected ids. When it
            // matches, the loop stops at once, so the admin check below runs only for selected ids
            // that come before the match. If nothing is selected, the loop body never runs and the
            // tick keeps its layout default.
            for (int k = 0; k < selectedFollowers.size(); k++) {
                if (circleDetailsList.get(position).getFollower_id().equals(selectedFollowers.get(k))) {
                    imgCheck.setVisibility(View.VISIBLE);
                    break;
                }
                // the current user is marked as the circle's admin
                if (RequestHelpers.setVisibilityAndGetUserId(imgCheck, View.INVISIBLE).equals(circleDetailsList.get(position).getFollower_id())) {
                    imgCheck.setVisibility(View.VISIBLE);
                    imgCheck.setImageDrawable(getResources().getDrawable(R.drawable.c_admin));
                }
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFollowChanged(FragmentLounge.this, true);
                    // Tick visibility is the only record of this row's selection state inside the
                    // click handler. It is read here to decide between removing the id and adding
                    // it.
                    if (imgCheck.getVisibility() == View.VISIBLE) {
                        // The signed-in user's own row cannot be deselected. Returning here keeps
                        // the tick visible and leaves selectedFollowers untouched, although the
                        // change flag has already been set above.
                        if (AppPreferences.getInstance().getuser_id().equals(circleDetailsList.get(position).getFollower_id()))
                            return;

                        imgCheck.setVisibility(View.INVISIBLE);

                        // Removes every entry equal to this follower id, so the row is no longer
                        // counted as selected.
                        for (int k = 0; k < selectedFollowers.size(); k++) {
                            if (selectedFollowers.get(k).equals(circleDetailsList.get(position).getFollower_id())) {
                                selectedFollowers.remove(k);
                            }
                        }
                    } else {
                        // The signed-in user's own row cannot be added either, so
                        // selectedFollowers never gains the current user's id through this row.
                        if (AppPreferences.getInstance().getuser_id().equals(circleDetailsList.get(position).getFollower_id()))
                            return;

                        imgCheck.setVisibility(View.VISIBLE);
                        // Adds the id without checking for duplicates. A repeat add is avoided
                        // only because a ticked row always takes the removal branch above.
                        selectedFollowers.add(circleDetailsList.get(position).getFollower_id());
                    }
                }
            });

            txtName.setText(circleDetailsList.get(position).getFollower_name());

            // An empty photo URL means an initials avatar: the short name is shown in its
            // foreground colour. Color.parseColor throws IllegalArgumentException if the colour
            // code is not a valid colour string.
            if (circleDetailsList.get(position).getProfile_photo().equals("")) {
                txt_short_name.setVisibility(View.VISIBLE);
                txt_short_name.setText(circleDetailsList.get(position).getShort_name());
                txt_short_name.setTextColor(Color.parseColor(circleDetailsList.get(position).getForeground_color_code()));
                RequestHelpers.applyBackgroundColor(circleDetailsList.get(position), imgProfile);
            } else {
                // Any photo URL that is not empty is loaded through Glide. The placeholder and
                // error image cover loading and failure, and ALL caches both source and
                // transformed images on disk.
                BaseRequestOptions avatarOptions = RequestHelpers.applyAvatarStyle(imgProfile, null, txt_short_name, View.GONE);
                avatarOptions.placeholder(R.drawable.default_pic);
                avatarOptions.error(R.drawable.default_pic);
                avatarOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                avatarOptions.fitCenter();

                Glide.with(getActivity()).load(circleDetailsList.get(position).getProfile_photo()).apply(avatarOptions).into(imgProfile);
            }

            return row;
        }
    }

    public class MyCircleConfirmAdp extends BaseAdapter {

        @Override
        public int getCount() {
            return circleConfirmList.size();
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
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final View row = inflater.inflate(R.layout.gridview_search_row, parent, false);

            final LinearLayout layout = row.findViewById(R.id.ll_genre_row);
            final ImageView imgCheck = row.findViewById(R.id.iv_genre_tick);
            final TextView txtName = row.findViewById(R.id.tv_foll_rowr);
            final CircleImageView imgProfile = row.findViewById(R.id.iv_genre_row);
            final TextView txt_short_name = row.findViewById(R.id.sht_name);
            final ImageView iv_person = row.findViewById(R.id.person_img);


            if (((CircleInnerFolModel) circleConfirmList.get(position)).getPerson().toLowerCase().equals("individual")) {
                iv_person.setVisibility(View.GONE);
            } else if (((CircleInnerFolModel) circleConfirmList.get(position)).getPerson().toLowerCase().equals("entity")) {
                iv_person.setVisibility(View.VISIBLE);
            }

            // Same tick and admin marking as the circle details adapter, but read from
            // circleConfirmList. The loop body never runs while selectedFollowers is empty.
            for (int k = 0; k < selectedFollowers.size(); k++) {
                if (((CircleInnerFolModel) circleConfirmList.get(position)).getFollower_id().equals(selectedFollowers.get(k))) {
                    imgCheck.setVisibility(View.VISIBLE);
                    break;
                }
                // the current user is marked as the circle's admin
                if (RequestHelpers.setVisibilityAndGetUserId(imgCheck, View.INVISIBLE).equals(((CircleInnerFolModel) circleConfirmList.get(position)).getFollower_id())) {
                    imgCheck.setVisibility(View.VISIBLE);
                    imgCheck.setImageDrawable(getResources().getDrawable(R.drawable.c_admin));
                }
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFollowChanged(FragmentLounge.this, true);
                    if (imgCheck.getVisibility() == View.VISIBLE) {

                        // Same rule as in the circle details adapter: the signed-in user's row is
                        // never ticked off, and the selection is left as it was.
                        if (AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) circleConfirmList.get(position)).getFollower_id()))
                            return;

                        imgCheck.setVisibility(View.INVISIBLE);

                        for (int k = 0; k < selectedFollowers.size(); k++) {
                            if (selectedFollowers.get(k).equals(((CircleInnerFolModel) circleConfirmList.get(position)).getFollower_id())) {
                                selectedFollowers.remove(k);
                            }
                        }
                    } else {

                        // The signed-in user's row cannot be added, so their id does not enter
                        // selectedFollowers from the confirm list.
                        if (AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) circleConfirmList.get(position)).getFollower_id()))
                            return;

                        imgCheck.setVisibility(View.VISIBLE);

                        selectedFollowers.add(((CircleInnerFolModel) circleConfirmList.get(position)).getFollower_id());
                    }
                }
            });

            txtName.setText(((CircleInnerFolModel) circleConfirmList.get(position)).getFollower_name());

            // Same avatar rule as the other adapters. An empty photo URL means initials and
            // colours, anything else means a network image.
            if (((CircleInnerFolModel) circleConfirmList.get(position)).getProfile_photo().equals("")) {
                txt_short_name.setVisibility(View.VISIBLE);
                txt_short_name.setText(((CircleInnerFolModel) circleConfirmList.get(position)).getShort_name());
                txt_short_name.setTextColor(Color.parseColor(((CircleInnerFolModel) circleConfirmList.get(position)).getForeground_color_code()));
                RequestHelpers.applyBackgroundColor((CircleInnerFolModel) circleConfirmList.get(position), imgProfile);
            } else {
                BaseRequestOptions avatarOptions = RequestHelpers.applyAvatarStyle(imgProfile, null, txt_short_name, View.GONE);
                avatarOptions.placeholder(R.drawable.default_pic);
                avatarOptions.error(R.drawable.default_pic);
                avatarOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                avatarOptions.fitCenter();


                Glide.with(getActivity()).load(((CircleInnerFolModel) circleConfirmList.get(position)).getProfile_photo()).apply(avatarOptions).into(imgProfile);
            }

            return row;
        }
    }

    public class MyCirclememberAdp extends BaseAdapter {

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
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final View row = inflater.inflate(R.layout.gridview_search_row, parent, false);

            final ImageView imgCheck = row.findViewById(R.id.iv_genre_tick);
            final TextView txtName = row.findViewById(R.id.tv_foll_rowr);
            final CircleImageView imgProfile = row.findViewById(R.id.iv_genre_row);
            final TextView txt_short_name = row.findViewById(R.id.sht_name);
            final ImageView iv_person = row.findViewById(R.id.person_img);

            if (circleMembers.get(position).getPerson().toLowerCase().equals("individual")) {
                iv_person.setVisibility(View.GONE);
            } else if (circleMembers.get(position).getPerson().toLowerCase().equals("entity")) {
                iv_person.setVisibility(View.VISIBLE);
            }

            // The result depends only on the row at position. The loop repeats the same test and
            // stops at the first pass when that member's is_admin is "Y". With an empty list,
            // getView is never called.
            for (int k = 0; k < circleMembers.size(); k++) {
                // Only the exact string "Y" marks an admin. Any other value hides the tick for
                // this row.
                if (circleMembers.get(position).getIs_admin().equals("Y")) {
                    imgCheck.setVisibility(View.VISIBLE);
                    imgCheck.setImageDrawable(getResources().getDrawable(R.drawable.c_admin));
                    break;
                } else {
                    imgCheck.setVisibility(View.INVISIBLE);
                }
            }

            txtName.setText(circleMembers.get(position).getFollower_name());

            if (circleMembers.get(position).getProfile_photo().equals("")) {
                txt_short_name.setVisibility(View.VISIBLE);
                txt_short_name.setText(circleMembers.get(position).getShort_name());
                txt_short_name.setTextColor(Color.parseColor(circleMembers.get(position).getForeground_color_code()));
                RequestHelpers.applyBackgroundColor(circleMembers.get(position), imgProfile);
            } else {
                // Clears any colour filter so an initials background colour does not tint the
                // loaded photo. The short name is hidden because the photo replaces it.
                imgProfile.setColorFilter(null);
                txt_short_name.setVisibility(View.GONE);
                Picasso.get().load(circleMembers.get(position).getProfile_photo()).fit().placeholder(R.drawable.default_pic).into(imgProfile);
            }

            return row;
        }
    }

    public class MyGvAdapter_c extends BaseAdapter {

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
            // currentFollower is a fragment-level field overwritten by every getView call. After
            // rendering it holds whichever row was drawn last, not a chosen follower.
            currentFollower = new Getfollowermodel();
            currentFollower = followerList.get(position);
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final View row = inflater.inflate(R.layout.gridview_search_row, parent, false);
            final LinearLayout layout = row.findViewById(R.id.ll_genre_row);
            final ImageView imgCheck = row.findViewById(R.id.iv_genre_tick);
            final TextView txtName = row.findViewById(R.id.tv_foll_rowr);
            final CircleImageView imgProfile = row.findViewById(R.id.iv_genre_row);
            final TextView txt_short_name = row.findViewById(R.id.sht_name);
            final ImageView iv_person = row.findViewById(R.id.person_img);

            if (followerList.get(position).getPerson().toLowerCase().equals("individual")) {
                iv_person.setVisibility(View.GONE);
            } else if (followerList.get(position).getPerson().toLowerCase().equals("entity")) {
                iv_person.setVisibility(View.VISIBLE);
            }

            // The tick follows whether this row's following id is in selectedFollowers. With an
            // empty selection the loop never runs and the tick keeps its layout default.
            for (int k = 0; k < selectedFollowers.size(); k++) {
                if (followerList.get(position).getFollowing_id().equals(selectedFollowers.get(k))) {
                    imgCheck.setVisibility(View.VISIBLE);
                    break;
                } else {
                    imgCheck.setVisibility(View.INVISIBLE);
                }
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Getfollowermodel currentWorld = new Getfollowermodel();
                    // The row's model is read again at click time, not taken from currentFollower,
                    // because that field will have moved on to other rows by then.
                    currentWorld = followerList.get(position);
                    setFollowChanged(FragmentLounge.this, true);
                    if (imgCheck.getVisibility() == View.VISIBLE) {
                        imgCheck.setVisibility(View.INVISIBLE);

                        // Removes matching ids to deselect this follower. Unlike the circle
                        // adapters, this grid has no guard for the signed-in user.
                        for (int k = 0; k < selectedFollowers.size() ; k++) {
                            if (selectedFollowers.get(k).equals(currentWorld.getFollowing_id())) {
                                selectedFollowers.remove(k);
                            }
                        }
                    } else {
                        imgCheck.setVisibility(View.VISIBLE);

                        // Stores the following id, not a follower id. Ids from this grid share
                        // selectedFollowers with ids from the circle adapters.
                        selectedFollowers.add(currentWorld.getFollowing_id());
                    }
                }
            });

            txtName.setText(currentFollower.getFollowing_name());

            if (currentFollower.getProfile_photo().equals("")) {
                txt_short_name.setVisibility(View.VISIBLE);
                txt_short_name.setText(currentFollower.getShort_name());
                txt_short_name.setTextColor(Color.parseColor(currentFollower.getForeground_color_code()));

                // Tints the round image with the background colour to form the initials circle.
                // parseColor throws if the code is not a valid colour.
                imgProfile.setColorFilter(Color.parseColor(currentFollower.getBackground_color_code()));
            } else {
                BaseRequestOptions avatarOptions = RequestHelpers.applyAvatarStyle(imgProfile, null, txt_short_name, View.GONE);
                avatarOptions.placeholder(R.drawable.default_pic);
                avatarOptions.error(R.drawable.default_pic);
                avatarOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                avatarOptions.fitCenter();

                Glide.with(getActivity()).load(currentFollower.getProfile_photo()).apply(avatarOptions).into(imgProfile);
            }

            return row;
        }
    }
    public EditText titleEditText;
    public EditText descriptionEditText;
    public TextView titleTextView;
    public TextView messageTextView;
    public ImageView backImage;
    public ImageView filterImage;
    public View filterView;
    public ArrayList storyItems;

    public static class ViewHolder {
        public CircleImageView profileImage;
        public CircleImageView circleImage;
        public ImageView itemShare;
        public ImageView genreImage;
        public ImageView ageRestImg;
        public ImageView shareImg;
        public ImageView micFollowImg;
        public ImageButton playButton;
        public ImageButton moreButton;
        public LinearLayout heardLayout;
        public LinearLayout playlistLayout;
        public LinearLayout whitelistLayout;
        public LinearLayout blacklistLayout;
        public TextView storyCount;
        public TextView narratorName;
        public TextView audioName;
        public TextView listenCount;
        public TextView storyTitle;
        public TextView authorName;
        public TextView dateText;
        public TextView followText;
        public TextView shareText;
        public TextView editLabel;
        public TextView deleteLabel;
        public TextView infoText;
        public TextView deleteButton;
        public TextView fnameText;
        public TextView categoryText;
        public TextView notiText;
        public CircleImageView followerPhoto;
        public ImageView personImage;
        public ImageView secondaryImage;
        public ImageView blockImage;
        public ImageView followUnfollowImage;
        public ImageButton extraButton;
        public LinearLayout contentLayout;
        public LinearLayout actionLayout;
        public LinearLayout actionLayout2;
        public LinearLayout followingIconLayout;
        public TextView circleDelete;
        public TextView circleEdit;
        public TextView circleLeave;
        public TextView categoryView;
        public TextView dateView;
        public TextView followerName;
        public TextView followerEmail;
        public TextView shortName;
        public TextView countText;
        public TextView infoTextE;
        public TextView followUnfollowText;
        public TextView followingName;
        public TextView blockingText;
        public TextView pastText;
        public TextView viewPreviousText;
        public ImageView storyImageView;
        public ImageView extraImageView;
		public ImageView storyImage;
		public TextView storyCategory;
		public TextView followingCount;
		public TextView titleText;
		public TextView followingText;
    }

    /**
     * Filter list for the already-heard view. Rows are driven by filterNames and filterIconIds,
     * which must have the same length, and the selection is stored only in AppPreferences'
     * already-heard filter.
     */
    public class MyFilterListAdp_heard extends BaseAdapter {

        @Override
        public int getCount() {
            return filterNames.size();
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

            final View row;

            // A new row is inflated on every call and convertView is ignored, so each row's
            // listener captures its own checkImage and row.
            row = getActivity().getLayoutInflater().inflate((R.layout.filter_list_row_layout), null);
            final TextView tv = (TextView) row.findViewById(R.id.filter_txt);
            final ImageView iv = (ImageView) row.findViewById(R.id.filter_img);
            final ImageView checkImage = (ImageView) row.findViewById(R.id.img_check);

            tv.setText(filterNames.get(position));
            Picasso.get().load(filterIconIds.get(position)).into(iv);

            // The sort radios follow the saved filter on every row bind: no filter clears both,
            // otherwise the ascending flag picks one. Each visible row repeats this, so the last
            // one bound sets the final state.
            if (AppPreferences.getInstance().getalreadyheardsfilter().equals("")) {
                descRadio.setChecked(false);
                ascRadio.setChecked(false);
            } else if (AppPreferences.getInstance().getalreadyheardsfilter_asen()) {
                descRadio.setChecked(false);
                ascRadio.setChecked(true);
            } else {
                descRadio.setChecked(true);
                ascRadio.setChecked(false);
            }
            // Exactly one filter name can be checked: the row whose name equals the saved filter;
            // an empty saved value leaves every row unchecked.
            if (filterNames.get(position).equals(AppPreferences.getInstance().getalreadyheardsfilter())) {
                checkImage.setVisibility(View.VISIBLE);
                row.setBackgroundColor(getResources().getColor(R.color.clickcolor));

            } else {
                checkImage.setVisibility(View.INVISIBLE);
                row.setBackgroundColor(getResources().getColor(R.color.white));
            }
            row.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking the checked row clears the saved filter to "", and clicking any
                    // other row saves its name in place of the previous one. The list is then
                    // reset with a new adapter so every row rebuilds its check mark from the saved
                    // value.
                    if (checkImage.getVisibility() == View.VISIBLE) {
                        checkImage.setVisibility(View.INVISIBLE);
                        row.setBackgroundColor(getResources().getColor(R.color.white));
                        AppPreferences.getInstance().savealreadyheardsfilter("");
                    } else {
                        checkImage.setVisibility(View.VISIBLE);
                        row.setBackgroundColor(getResources().getColor(R.color.clickcolor));
                        AppPreferences.getInstance().savealreadyheardsfilter(filterNames.get(position));
                    }
                    // filterList can be null when the filter view has not been set up; the saved
                    // preference still changes and only the redraw is skipped.
                    if (filterList != null) {
                        filterList.setAdapter(new MyFilterListAdp_heard());
                    }
                }
            });
            return row;
        }
    }

    /**
     * Same behaviour as MyFilterListAdp_heard, but the selection and sort order are read from and
     * saved to the download filter preferences.
     */
    public class MyFilterListAdp_download extends BaseAdapter {

        @Override
        public int getCount() {
            return filterNames.size();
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

            final View row;

            row = getActivity().getLayoutInflater().inflate((R.layout.filter_list_row_layout), null);
            final TextView tv = (TextView) row.findViewById(R.id.filter_txt);
            final ImageView iv = (ImageView) row.findViewById(R.id.filter_img);
            final ImageView checkImage = (ImageView) row.findViewById(R.id.img_check);

            tv.setText(filterNames.get(position));
            Picasso.get().load(filterIconIds.get(position)).into(iv);

            if (AppPreferences.getInstance().getdownloadfilter().equals("")) {
                descRadio.setChecked(false);
                ascRadio.setChecked(false);
            } else if (AppPreferences.getInstance().getdownloadfilter_asen()) {
                descRadio.setChecked(false);
                ascRadio.setChecked(true);
            } else {
                descRadio.setChecked(true);
                ascRadio.setChecked(false);
            }

            if (filterNames.get(position).equals(AppPreferences.getInstance().getdownloadfilter())) {
                checkImage.setVisibility(View.VISIBLE);
                row.setBackgroundColor(getResources().getColor(R.color.clickcolor));

            } else {
                checkImage.setVisibility(View.INVISIBLE);
                row.setBackgroundColor(getResources().getColor(R.color.white));
            }
            row.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkImage.getVisibility() == View.VISIBLE) {
                        checkImage.setVisibility(View.INVISIBLE);
                        row.setBackgroundColor(getResources().getColor(R.color.white));
                        AppPreferences.getInstance().savedownloadfilter("");
                    } else {
                        checkImage.setVisibility(View.VISIBLE);
                        row.setBackgroundColor(getResources().getColor(R.color.clickcolor));
                        AppPreferences.getInstance().savedownloadfilter(filterNames.get(position));
                    }
                    if (filterList != null) {
                        filterList.setAdapter(new MyFilterListAdp_download());
                    }
                }
            });
            return row;
        }
    }

    /**
     * Lists downloadedStories and reuses row views through ViewHolder tags. Listeners are set
     * again on every bind so that a recycled row acts on its current position.
     */
    public class Downloadadp extends BaseAdapter {

        @Override
        public int getCount() {
            return downloadedStories.size();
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

            ViewHolder holder;
            View row = convertView;

            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = getActivity().getLayoutInflater();
                row = inflater.inflate(R.layout.loung_download_mylib_list_items, parent, false);

                holder.authorName = (TextView) row.findViewById(R.id.author_name);
                holder.storyTitle = (TextView) row.findViewById(R.id.story_title);
                holder.moreButton = (ImageButton) row.findViewById(R.id.playpic);
                holder.deleteButton = (TextView) row.findViewById(R.id.download_delete);

                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            holder.authorName.setText(downloadedStories.get(position).getAuthor_name());
            holder.storyTitle.setText(downloadedStories.get(position).getStory_title());

            RequestOptions options = new RequestOptions().centerCrop();
            Glide.with(getActivity())
                    .load(downloadedStories.get(position).getStory_default_image())
                    .apply(options)
                    .into(holder.moreButton);

            holder.deleteButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentLounge.deleteDownloadedStory(FragmentLounge.this, downloadedStories.get(position).getStory_id());
                }
            });

            // Loads the downloaded story's sections from the local database and opens it offline
            row.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View clk) {

                    // These shared lists are cleared first because the loop below appends to them
                    // and the same lists are handed to the next fragment's bundle.
                    categoryList.clear();
                    audioPaths.clear();
                    fileDurations.clear();
                    encKeys.clear();
                    offlineStoryList.clear();

                    if ((headerLayout.getVisibility() == View.VISIBLE)) {
                        headerLayout.setVisibility(View.GONE);
                    }
                    if ((contentLayout2.getVisibility() == View.VISIBLE)) {
                        contentLayout2.setVisibility(View.GONE);
                    }
                    AppData.adstoryid = downloadedStories.get(position).getStory_id();

                    heardList = new ArrayList<>();
                    // The cursor is read without filtering by story id, so every row
                    // MergeAudiovsMain returns is added to the lists below.
                    Cursor cursor1 = dbHelper.MergeAudiovsMain();
                    // F_DURATION is parsed as "HH:mm:ss" and converted to seconds, for example
                    // "00:02:05" gives 0*3600 + 2*60 + 5 = 125. If parsing fails, the stack trace
                    // is printed and file_duration_insec stays unset, but the section is still
                    // added.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    while (cursor1.moveToNext()) {

                        StorySectionListModel storySection = new StorySectionListModel();
                        storySection.setFile_path(cursor1.getString(cursor1.getColumnIndex("AUDIOPATH")));
                        storySection.setFile_duration(cursor1.getString(cursor1.getColumnIndex("F_DURATION")));
                        storySection.setSection_id(cursor1.getString(cursor1.getColumnIndex("SECTION_ID")));
                        storySection.setT_DURATION(cursor1.getString(cursor1.getColumnIndex("T_DURATION")));
                        storySection.setENC_KEY(cursor1.getString(cursor1.getColumnIndex("ENC_KEY")));

                        Date d = null;
                        try {
                            d = formatter.parse(cursor1.getString(cursor1.getColumnIndex("F_DURATION")));
                            int totalSeconds = d.getHours() * 3600 + d.getMinutes() * 60 + d.getSeconds();
                            storySection.setFile_duration_insec(totalSeconds);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // heardList and the five parallel string lists are filled in the same
                        // loop, so entry i in each one belongs to the same cursor row.
                        heardList.add(storySection);
                        categoryList.add(cursor1.getString(cursor1.getColumnIndex("T_DURATION")));
                        audioPaths.add(cursor1.getString(cursor1.getColumnIndex("AUDIOPATH")));
                        fileDurations.add(cursor1.getString(cursor1.getColumnIndex("F_DURATION")));
                        encKeys.add(cursor1.getString(cursor1.getColumnIndex("ENC_KEY")));
                        offlineStoryList.add(cursor1.getString(cursor1.getColumnIndex("SECTION_ID")));
                    }
                    // A failure while closing the cursor is only logged, so navigation still goes
                    // ahead.
                    try {
                        cursor1.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ArrayList<GetUserStoryListingModel> query_tag = new ArrayList<GetUserStoryListingModel>();
                    query_tag = (ArrayList<GetUserStoryListingModel>) dbHelper.getAllDataFromMaintableAtId(downloadedStories.get(position).getStory_id());
                    // The playlist is saved before query_tag is cleared, so clearing it does not
                    // affect what saveplaylistarray received unless that method keeps the list
                    // reference itself.
                    AppPreferences.getInstance().saveplaylistarray(query_tag);
                    query_tag.clear();

                    // The sections are stored in preferences as well as passed in the bundle, so
                    // the offline fragment can read them from either place.
                    AppPreferences.getInstance().savesecarray(heardList);
                    // The host container is shown here, before the fragment is added, and ll_main
                    // is hidden just before the replace at the end.
                    getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);

                    DownloadSingleStoryFragment d_s_s = new DownloadSingleStoryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("NARRATOR_NAME", downloadedStories.get(position).getName());
                    bundle.putString("NO_OF_FOLLOWER", downloadedStories.get(position).getNo_of_followers());
                    bundle.putString("PUBLICATION_DATE", downloadedStories.get(position).getPublication_date());
                    bundle.putString("LANGUAGE_CODE", downloadedStories.get(position).getLang_code());
                    bundle.putString("FLAG", downloadedStories.get(position).getCountry_flag());
                    bundle.putString("PROFILE_PHOTO", downloadedStories.get(position).getProfile_photo());
                    bundle.putString("GENRE_IMAGE", downloadedStories.get(position).getGenre_image());
                    bundle.putString("STORY_IMAGE", downloadedStories.get(position).getStory_default_image());
                    bundle.putString("AGE_RESTRICTION", downloadedStories.get(position).getAge_restriction());
                    bundle.putString("STORY_TITLE", downloadedStories.get(position).getStory_title());
                    bundle.putString("LISTEN_COUNT", downloadedStories.get(position).getListen_count());
                    bundle.putString("STORY_RATING_COUNT", downloadedStories.get(position).getStory_rating_count());
                    bundle.putString("STORY_COMMENT_COUNT", downloadedStories.get(position).getStory_comment_count());
                    bundle.putString("COLOR_CODE_HEX", downloadedStories.get(position).getColor_code_hex());
                    bundle.putString("GENRE_NAME", downloadedStories.get(position).getGenre_name());
                    bundle.putString("COUNTRY_NAME", downloadedStories.get(position).getCountry_name());
                    bundle.putString("SUMMARY", downloadedStories.get(position).getStory_summary());
                    bundle.putString("ACKNOWLEDGEMENT", downloadedStories.get(position).getAcknowledgement());
                    bundle.putString("NARNOTE", downloadedStories.get(position).getNarrator_note());

                    bundle.putString("LANG_NAME", downloadedStories.get(position).getLang_name());
                    bundle.putString("FORE_COLOR_CODE", downloadedStories.get(position).getForeground_color_code());
                    bundle.putString("READOUT", downloadedStories.get(position).getRead_out());
                    bundle.putString("TRUE_STORY", downloadedStories.get(position).getTrue_story());

                    bundle.putString("R_OO_WN", downloadedStories.get(position).getR_OO_WN());
                    bundle.putString("BACK_COLOR_CODE", downloadedStories.get(position).getBackground_color_code());
                    bundle.putString("SHORT_NAME", downloadedStories.get(position).getShort_name());

                    // The lists below are put into the bundle directly; later clear() calls on
                    // these fields on another click could affect the same list objects.
                    bundle.putStringArrayList("TAG", downloadedStories2);
                    bundle.putString("STORY_ID", downloadedStories.get(position).getStory_id());
                    // categoryList.get(0) throws when the cursor returned no rows, so this click
                    // needs at least one section in the database.
                    bundle.putString("T_DURATION", categoryList.get(0));
                    bundle.putStringArrayList("AD_PATH", audioPaths);
                    bundle.putStringArrayList("F_DURATION", fileDurations);
                    bundle.putStringArrayList("ENC_KEY", encKeys);
                    bundle.putStringArrayList("db_secid", offlineStoryList);

                    bundle.putString("PERSON", downloadedStories.get(position).getPerson());

                    d_s_s.setArguments(bundle);
                    getActivity().findViewById(R.id.ll_main).setVisibility(View.GONE);
                    // The fragment is added under the tag "dsf" and replaces anything already in
                    // ll_main_extra. It is not added to the back stack.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_main_extra, d_s_s, "dsf").commit();

                }
            });
            return row;
        }
    }

    /**
     * This fragment shows followed users, suggested users and the user's circles. Ticking a circle
     * adds its members to the current follower selection.
     */

   public final ArrayList<String> currentCircleFollowerIds = new ArrayList<String>();


    public class SuggestionAdp extends BaseAdapter {

        @Override
        public int getCount() {
            // getItem returns null and getItemId returns 0. Rows read suggestionList directly by
            // position.
            return suggestionList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // builds the row for one suggested user
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View grid;
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                grid = getActivity().getLayoutInflater().inflate(R.layout.mypeoplefollowerlistitems, parent, false);

                holder.followerPhoto = (CircleImageView) grid.findViewById(R.id.follower_propic);
                holder.followerName = (TextView) grid.findViewById(R.id.follower_name);
                holder.followerEmail = (TextView) grid.findViewById(R.id.follower_email);
                holder.secondaryImage = (ImageView) grid.findViewById(R.id.showmenu);
                holder.shortName = (TextView) grid.findViewById(R.id.s_name);
                holder.blockImage = (ImageView) grid.findViewById(R.id.block_img);
                holder.followingIconLayout = (LinearLayout) grid.findViewById(R.id.following_icon_lay);
                holder.followUnfollowImage = (ImageView) grid.findViewById(R.id.follow_unfollow_img);
                holder.followUnfollowText = (TextView) grid.findViewById(R.id.follow_unfollow_txt);
                holder.personImage = (ImageView) grid.findViewById(R.id.person_img);
                grid.setTag(holder);
            } else {
                grid = convertView;
                holder = (ViewHolder) grid.getTag();
            }
            // Values other than "individual" or "entity" leave the icon's visibility as it was. In
            // a reused row, that is the state from the previous user.
            if (suggestionList.get(position).getPerson().toLowerCase().equals("individual")) {
                holder.personImage.setVisibility(View.GONE);
            } else if (suggestionList.get(position).getPerson().toLowerCase().equals("entity")) {
                holder.personImage.setVisibility(View.VISIBLE);
            }
            // The follow indicator is made visible first, then hidden for anyone not marked "Y". A
            // recycled row cannot keep the previous user's state.
            holder.followingIconLayout.setVisibility(View.VISIBLE);
            if (suggestionList.get(position).getFollow_yn().equals("Y")) {
                holder.followUnfollowText.setText(getResources().getString(R.string.following));
                holder.followUnfollowImage.setImageDrawable(getResources().getDrawable(R.drawable.unfollow));
            } else {
                holder.followingIconLayout.setVisibility(View.GONE);
            }

            if (suggestionList.get(position).getBlocked().equals("Y")) {
                holder.blockImage.setVisibility(View.VISIBLE);
            } else {
                holder.blockImage.setVisibility(View.GONE);
            }
            if (suggestionList.get(position).getProfile_photo() != null && !suggestionList.get(position).getProfile_photo().equals("")) {
                // A reused row may still carry the initials tint, so it is cleared before a real
                // photo loads.
                holder.followerPhoto.setColorFilter(null);
                holder.shortName.setVisibility(View.GONE);
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.default_pic);
                options.error(R.drawable.default_pic);
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.fitCenter();

                Glide.with(getActivity())
                        .load(suggestionList.get(position).getProfile_photo())
                        .apply(options)
                        .into(holder.followerPhoto);
            } else {
                // With no photo, the default picture is tinted with the user's background colour
                // and the initials are shown on top. Color.parseColor throws
                // IllegalArgumentException if either colour code is not a valid colour string.
                Picasso.get().load(R.drawable.default_pic).into(holder.followerPhoto);
                holder.followerPhoto.setColorFilter(Color.parseColor(suggestionList.get(position).getBackground_color_code()));
                holder.shortName.setVisibility(View.VISIBLE);
                holder.shortName.setTextColor(Color.parseColor(suggestionList.get(position).getForeground_color_code()));
                holder.shortName.setText(suggestionList.get(position).getShort_name());
            }

            holder.followerName.setText(suggestionList.get(position).getFollowing_name());
            holder.followerEmail.setText(suggestionList.get(position).getFollowing_email());
            holder.secondaryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Suggestionmenupopup(v, position, "suggestionarr");
                }
            });
            holder.followerPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lounge layouts are hidden and ll_main_extra is shown before the profile
                    // fragment replaces its content, so only the profile is visible.
                    headerLayout.setVisibility(View.GONE);
                    contentLayout2.setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
                    Fragment fragInstance = new UserProfileFragment();
                    Bundle bundle = new Bundle();
                    // The profile fragment reads the user id under the "userid" key.
                    bundle.putString("userid", suggestionList.get(position).getFollowing_id());
                    fragInstance.setArguments(bundle);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.ll_main_extra, fragInstance, "noti").commit();
                }
            });


            return grid;
        }

    }

    public class FollowingAdp extends BaseAdapter {


        @Override
        public int getCount() {
            // Rows read followingList directly by position. getItem and getItemId carry no data.
            return followingList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // builds the row for one followed user
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View grid;
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                grid = getActivity().getLayoutInflater().inflate(R.layout.mypeoplefollowerlistitems, parent, false);

                holder.followerPhoto = (CircleImageView) grid.findViewById(R.id.follower_propic);
                holder.followerName = (TextView) grid.findViewById(R.id.follower_name);
                holder.followerEmail = (TextView) grid.findViewById(R.id.follower_email);
                holder.secondaryImage = (ImageView) grid.findViewById(R.id.showmenu);
                holder.shortName = (TextView) grid.findViewById(R.id.s_name);
                holder.blockImage = (ImageView) grid.findViewById(R.id.block_img);
                holder.followingIconLayout = (LinearLayout) grid.findViewById(R.id.following_icon_lay);
                holder.followUnfollowImage = (ImageView) grid.findViewById(R.id.follow_unfollow_img);
                holder.followUnfollowText = (TextView) grid.findViewById(R.id.follow_unfollow_txt);
                holder.personImage = (ImageView) grid.findViewById(R.id.person_img);
                grid.setTag(holder);
            } else {
                grid = convertView;
                holder = (ViewHolder) grid.getTag();
            }
            // Values other than "individual" or "entity" leave the icon as the reused row had it.
            if (followingList.get(position).getPerson().toLowerCase().equals("individual")) {
                holder.personImage.setVisibility(View.GONE);
            } else if (followingList.get(position).getPerson().toLowerCase().equals("entity")) {
                holder.personImage.setVisibility(View.VISIBLE);
            }
            // Visibility is reset here before the "Y" check for the same reason as in the
            // suggestion rows.
            holder.followingIconLayout.setVisibility(View.VISIBLE);
            if (followingList.get(position).getFollow_yn().equals("Y")) {
                // In the following list, "Y" shows the "following you" label. The suggestion list
                // uses the plain "following" label instead.
                holder.followUnfollowText.setText(getResources().getString(R.string.following_you));
                holder.followUnfollowImage.setImageDrawable(getResources().getDrawable(R.drawable.unfollow));
            } else {
                holder.followingIconLayout.setVisibility(View.GONE);
            }

            if (followingList.get(position).getBlocked().equals("Y")) {
                holder.blockImage.setVisibility(View.VISIBLE);
            } else {
                holder.blockImage.setVisibility(View.GONE);
            }
            if (followingList.get(position).getProfile_photo() != null && !followingList.get(position).getProfile_photo().equals("")) {
                // A reused row may still carry the initials tint, so it is cleared before a real
                // photo loads.
                holder.followerPhoto.setColorFilter(null);
                holder.shortName.setVisibility(View.GONE);
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.default_pic);
                options.error(R.drawable.default_pic);
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.fitCenter();

                Glide.with(getActivity())
                        .load(followingList.get(position).getProfile_photo())
                        .apply(options)
                        .into(holder.followerPhoto);
            } else {
                // With no photo, the default picture is tinted and the initials are shown.
                // Color.parseColor throws on a colour code it cannot parse.
                Picasso.get().load(R.drawable.default_pic).into(holder.followerPhoto);
                holder.followerPhoto.setColorFilter(Color.parseColor(followingList.get(position).getBackground_color_code()));
                holder.shortName.setVisibility(View.VISIBLE);
                holder.shortName.setTextColor(Color.parseColor(followingList.get(position).getForeground_color_code()));
                holder.shortName.setText(followingList.get(position).getShort_name());
            }

            holder.followerName.setText(followingList.get(position).getFollowing_name());
            holder.followerEmail.setText(followingList.get(position).getFollowing_email());
            holder.secondaryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followingmenupopup(v, position, "followingarr");
                }
            });

            holder.followerPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lounge layouts are hidden and ll_main_extra is shown before the profile
                    // fragment is placed there.
                    headerLayout.setVisibility(View.GONE);
                    contentLayout2.setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
                    Fragment fragInstance = new UserProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", followingList.get(position).getFollowing_id());
                    fragInstance.setArguments(bundle);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.ll_main_extra, fragInstance, "noti").commit();
                }
            });


            return grid;
        }

    }


    public class MyCirclelistAdp_new extends BaseAdapter {


        /**
         * This copies circleList2 into allCircles as the full list. filter() later rebuilds
         * circleList2 from allCircles, so allCircles must hold every circle. Building a new
         * adapter resets that copy to whatever circleList2 holds at that moment.
         */
        public MyCirclelistAdp_new() {
            allCircles.clear();
            allCircles.addAll(circleList2);
        }

        @Override
        public int getCount() {
            return circleList2.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // filters the shown circles by the typed text, matched against the start of the circle name
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // circleList2 is cleared and refilled in place because getCount and getView read this
            // same list. Assigning a new list here would leave the adapter showing the old one.
            circleList2.clear();
            // Empty text restores every circle from allCircles.
            if (charText.length() == 0) {
                circleList2.addAll(allCircles);
            } else {
                for (GetCircleModel wp : allCircles) {
                    // The match is on the start of the circle name only: the name is cut to the
                    // typed length before comparing. With "Family", typing "fa" compares "fa" and
                    // matches, while "am" compares "fa" and fails. If the typed text is longer
                    // than the name, as "family" against "Fam", only "fam" is compared, so there
                    // is no match.
                    if (RequestHelpers.containsIgnoreCase(wp.getCircle_name().substring(0, Math.min(0 + charText.length(), wp.getCircle_name().length())).toLowerCase(Locale.getDefault()).substring(0, Math.min(0 + wp.getCircle_name().length(), charText.length())), charText)) {
                        circleList2.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View gridVIew;

            // A new row is inflated on every call, with no reuse of convertView. Each row's
            // listeners and tick state start fresh.
            gridVIew = getActivity().getLayoutInflater().inflate(R.layout.gridview_search_row, parent, false);

            final LinearLayout linGenre = (LinearLayout) gridVIew.findViewById(R.id.ll_genre_row);
            final ImageView imgGenTick = (ImageView) gridVIew.findViewById(R.id.iv_genre_tick);
            final TextView txtname = (TextView) gridVIew.findViewById(R.id.tv_foll_rowr);
            final CircleImageView ivStoryImage = (CircleImageView) gridVIew.findViewById(R.id.iv_genre_row);
            final TextView txtShortName = (TextView) gridVIew.findViewById(R.id.sht_name);
            ImageView img_person_type = (ImageView) gridVIew.findViewById(R.id.person_img);
            // The person-type icon is always hidden in circle rows.
            if (img_person_type.getVisibility() == View.VISIBLE) {
                img_person_type.setVisibility(View.GONE);
            }
            // This loop sets the tick from circleList3, but the check on the circle's followers
            // below always overrides it. The tick finally shown comes only from that check.
            for (int k = 0; k < circleList3.size(); k++) {

                if (circleList2.get(position).getCircle_id().equals(circleList3.get(k))) {
                    imgGenTick.setVisibility(View.VISIBLE);
                    break;
                } else {
                    imgGenTick.setVisibility(View.INVISIBLE);
                }
            }

           // currentCircleFollowerIds is one shared field rebuilt for each row. After rendering,
           // it holds only the followers of the last row built.
           currentCircleFollowerIds.clear();
            for (int k = 0; k < circleList2.get(position).getFollower_details().size(); k++) {
                currentCircleFollowerIds.add(circleList2.get(position).getFollower_details().get(k).getFollower_id());
            }
            // The circle shows as ticked when every one of its followers is already in
            // selectedFollowers. A circle with no followers always passes containsAll, so it shows
            // ticked.
            if (selectedFollowers.containsAll(currentCircleFollowerIds)) {
                imgGenTick.setVisibility(View.VISIBLE);
            } else {
                imgGenTick.setVisibility(View.INVISIBLE);
            }

            linGenre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap on a circle row marks the follow selection as changed, whether it
                    // ticks or unticks.
                    FragmentLounge.setFollowChanged(FragmentLounge.this, true);

                    if (imgGenTick.getVisibility() == View.VISIBLE) {
                        imgGenTick.setVisibility(View.INVISIBLE);
                        // Unticking removes this circle's id from circleList3. It also removes
                        // each of the circle's follower ids once from both lists.
                        for (int k = 0; k < circleList3.size(); k++) {
                            if (circleList3.get(k).equals(circleList2.get(position).getCircle_id())) {
                                circleList3.remove(k);
                                for (int a = 0; a < circleList2.get(position).getFollower_details().size(); a++) {
                                    // These are String ids, so remove(Object) is used and not the
                                    // index overload. It drops only the first copy of an id. A
                                    // follower added twice, by two circles, stays selected through
                                    // the other circle.
                                    cachedStoryList.remove(circleList2.get(position).getFollower_details().get(a).getFollower_id());
                                    selectedFollowers.remove(circleList2.get(position).getFollower_details().get(a).getFollower_id());
                                }
                            }
                        }
                    } else {

                        imgGenTick.setVisibility(View.VISIBLE);
                        // Ticking adds ids with no duplicate check, so the same follower can
                        // appear more than once in these lists.
                        circleList3.add(circleList2.get(position).getCircle_id());
                        for (int h = 0; h < circleList2.get(position).getFollower_details().size(); h++) {
                            // The signed-in user's own id is never added, even when the user
                            // belongs to the circle.
                            if (!AppPreferences.getInstance().getuser_id().equals(circleList2.get(position).getFollower_details().get(h).getFollower_id())) {
                                cachedStoryList.add(circleList2.get(position).getFollower_details().get(h).getFollower_id());
                                selectedFollowers.add(circleList2.get(position).getFollower_details().get(h).getFollower_id());
                            }
                        }
                    }
                }
            });
            txtname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh list is built on each tap, so the follower view gets a copy of this
                    // circle's followers at tap time.
                    circleDetailsList = new ArrayList<CircleInnerFolModel>();
                    circleDetailsList.addAll(circleList2.get(position).getFollower_details());
                    FragmentLounge.showCircleFollowers(FragmentLounge.this);
                }
            });

            // The circle name is wrapped in an underline tag and parsed as HTML. Any markup inside
            // the name is interpreted as well.
            txtname.setText(Html.fromHtml("<u>" + circleList2.get(position).getCircle_name() + "</u>"));
            // An empty group photo shows the default group image. A null photo value would throw
            // here.
            boolean isurl = circleList2.get(position).getGroup_photo().equals("");
            // The tint is cleared so the image shows its own colours.
            ivStoryImage.setColorFilter(null);
            if (isurl) {
                ivStoryImage.setImageDrawable(getResources().getDrawable(R.drawable.grup));
            } else {
                Picasso.get().load(circleList2.get(position).getGroup_photo()).fit().placeholder(R.drawable.loadstory).into(ivStoryImage);
            }

            return gridVIew;
        }

    }

    /**
     * Fragment that lists the user's circles, edits or creates them through a multipart upload, and
     * lists followers for picking circle members.
     */


    /**
     * Posts the circle (name, optional photo, members) to NetworkUtility.add_to_circle off the UI
     * thread. It shows upload progress in countTextView and reloads the circle list when done.
     */
    public class CreateUpdateCircle extends AsyncTask<Void, Integer, String> {
        private CreateUpdateCircle() {
        }

        @Override
        public final String doInBackground(Void... voidArr) {
            return uploadFile();
        }

        @Override
        public final void onPostExecute(String s) {
            // The body may be an error text rather than JSON, for example "Error occurred! Http
            // Status Code: 500" or an exception string. The JSONObject constructor then throws,
            // the catch absorbs it, and the loader still closes and the list still reloads.
            JSONObject json = null;
            String success;
            try {
                json = new JSONObject(s);
                success = json.getString("success");
                // circleId is cleared once a JSON reply arrives, so a later upload does not reuse
                // this circle's id.
                circleId = "";
                // True only when "blocked" is exactly "N". That case shows the success toast; any
                // other value sends the user to LoginActivity and ends this activity.
                boolean isBlocked = json.getString("blocked").equals("N");
                // The toast or logout happens only when "success" is "1". Other values fall
                // through to the reload below.
                if (success.equals("1")) {

                    if (isBlocked) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.circlecreatemsg), Toast.LENGTH_SHORT).show();
                    } else {
                        AppData.blocked = true;
                        Intent i = new Intent(getActivity(), LoginActivity.class);

                        startActivity(i);
                        getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                        getActivity().overridePendingTransition(0, 0);
                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after both success and parse failure, so the loader opened in onPreExecute
            // is always closed here.
            closeLoader();
            get_my_circle_list();
            super.onPostExecute(s);
        }

        @Override
        public final void onProgressUpdate(Integer... numArr) {
            // Runs on the UI thread through publishProgress. It shows the first value with a "%"
            // suffix.
            countTextView.setText(String.valueOf(numArr[0]).concat("%"));
        }

        private String uploadFile() {
            String str = "";

            org.apache.http.client.HttpClient client = new DefaultHttpClient();
            org.apache.http.client.methods.HttpPost post = new org.apache.http.client.methods.HttpPost(NetworkUtility.add_to_circle);
            try {
                MultipartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
                    public void transferred(long j) {
                        // Passes on whatever count the listener reports, narrowed to int. A count
                        // above Integer.MAX_VALUE would wrap.
                        CreateUpdateCircle.this.publishProgress(new Integer[]{Integer.valueOf((int) j)});
                    }
                });

                // The photo part is optional. A null or empty path sends no "group_photo" part at
                // all.
                if (imagePath != null && !imagePath.equals("")) {
                    File sourceFile = new File(imagePath);
                    entity.addPart("group_photo", new FileBody(sourceFile));
                }

                entity.addPart("user_id", new StringBody(AppPreferences.getInstance().getuser_id()));
                entity.addPart("check_token", new StringBody(NetworkUtility.check_token));
                entity.addPart("app_version", new StringBody(AppPreferences.getInstance().getappversion()));
                entity.addPart("platform", new StringBody(NetworkUtility.platform));
                entity.addPart("device_id", new StringBody(AppPreferences.getInstance().getdeviceid()));
                entity.addPart("lang_code", new StringBody(AppPreferences.getInstance().getlangcode()));
                // An empty circleId goes out as an empty "circle_id". A non-empty one comes from
                // the edit click.
                entity.addPart("circle_id", new StringBody(circleId));

                if (circleNameInput != null) {
                    // The name is encoded explicitly as UTF-8 so non-ASCII names reach the server
                    // intact. The other parts use StringBody's default charset. The part is
                    // skipped when the input view is null.
                    entity.addPart("circle_name", new StringBody(circleNameInput.getText().toString(), Charset.forName("UTF-8")));
                }

                entity.addPart("follower_ids",new StringBody(followerIdsParam));

                entity.getContentLength();
                post.setEntity(entity);
                org.apache.http.HttpResponse response = null;

                response = client.execute(post);

                HttpEntity resEntity = response.getEntity();
                int responseCode = response.getStatusLine().getStatusCode();
                // Only 200 yields the body. Any other status returns a plain message that
                // onPostExecute cannot parse as JSON.
                if (responseCode == 200) {
                    return EntityUtils.toString(resEntity);
                } else {
                    return "Error occurred! Http Status Code: " + responseCode;
                }

            } catch (ClientProtocolException e) {
                str = e.toString();
            } catch (IOException e) {
                str = e.toString();

            } finally {
                client.getConnectionManager().shutdown();
            }
            closeLoader();
            return str;
        }

        @Override
        public final void onPreExecute() {
            OpenLoader(getActivity());
            super.onPreExecute();
        }
    }


    /**
     * Adapter for the user's own circles. It reads circleList live, so that list must be non-null
     * before the first layout.
     */
    public class MyCirclelistAdp extends BaseAdapter {


        MyCirclelistAdp() {
        }

        public int getCount() {
            return circleList.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        /**
         * Rows are recycled, so every visibility and listener is set again on each call instead of
         * relying on the inflated defaults. After this method, edit, delete and info are visible
         * and leave is hidden.
         */
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = getActivity().getLayoutInflater().inflate(R.layout.mypeoplefollowerlistitems, viewGroup, false);
                viewHolder.followerPhoto = (CircleImageView) view.findViewById(R.id.follower_propic);
                viewHolder.followerName = (TextView) view.findViewById(R.id.follower_name);
                viewHolder.followerEmail = (TextView) view.findViewById(R.id.follower_email);
                viewHolder.circleEdit = (TextView) view.findViewById(R.id.circle_edit);
                viewHolder.circleDelete = (TextView) view.findViewById(R.id.circle_delete);
                viewHolder.circleLeave = (TextView) view.findViewById(R.id.circle_leave);
                viewHolder.shortName = (TextView) view.findViewById(R.id.s_name);
                viewHolder.secondaryImage = (ImageView) view.findViewById(R.id.showmenu);
                viewHolder.infoTextE = (TextView) view.findViewById(R.id.tap_more);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.secondaryImage.setVisibility(View.GONE);
            viewHolder.circleEdit.setVisibility(View.GONE);
            viewHolder.circleDelete.setVisibility(View.GONE);
            viewHolder.circleLeave.setVisibility(View.VISIBLE);
            // A row with no group photo shows the bundled group drawable instead.
            if (circleList.get(i).getGroup_photo() != null && !circleList.get(i).getGroup_photo().equals("")) {

                viewHolder.shortName.setVisibility(View.GONE);
                Picasso.get().load(circleList.get(i).getGroup_photo())
                        .placeholder(R.drawable.loadstory)
                        .fit()
                        .into(viewHolder.followerPhoto);
            } else {

                Picasso.get().load(R.drawable.grup)
                        .fit()
                        .into(viewHolder.followerPhoto);

            }

            viewHolder.followerName.setText(circleList.get(i).getCircle_name());

            viewHolder.followerEmail.setText("");
            viewHolder.infoTextE.setVisibility(View.VISIBLE);
            viewHolder.circleEdit.setVisibility(View.VISIBLE);
            viewHolder.circleDelete.setVisibility(View.VISIBLE);
            viewHolder.circleLeave.setVisibility(View.GONE);
            viewHolder.followerPhoto.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    // Tapping a circle with no photo does nothing.
                    if (circleList.get(i).getGroup_photo() != null && !circleList.get(i).getGroup_photo().equals("")) {

                        DisplayFullImageDialog(circleList.get(i).getGroup_photo());
                    }

                }
            });

            viewHolder.circleLeave.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    FragmentLounge.leaveCircle(FragmentLounge.this, circleList.get(i).getCircle_id());

                }
            });

            viewHolder.circleDelete.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    FragmentLounge.deleteCircle(FragmentLounge.this, circleList.get(i).getCircle_id());
                }
            });

            viewHolder.circleEdit.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    // Remembers which circle is being edited. CreateUpdateCircle sends circleId
                    // and then clears it.
                    circleId = circleList.get(i).getCircle_id();
                    circleIndex = i;
                    if (circleList3 != null) {
                        circleList3.clear();
                    }
                    if (selectedFollowers != null) {
                        selectedFollowers.clear();
                    }
                    if (cachedStoryList != null) {
                        cachedStoryList.clear();
                    }


                    // collect the circle's members other than the current user
                    for (int j = 0; j < circleList.get(i).getFollower_details().size(); j++) {
                        if (!AppPreferences.getInstance().getuser_id().equals(circleList.get(i).getFollower_details().get(j).getFollower_id())) {
                            selectedFollowers.add(circleList.get(i).getFollower_details().get(j).getFollower_id());
                        }
                    }
                    OpenLoader(getActivity());
                    // Loads the follower list with the loader already open. The loader is expected
                    // to close when that load finishes.
                    followerPage = 1;
                    GetFollowerlist_forcircle("1");
                }
            });

            viewHolder.infoTextE.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // A fresh list on each tap, so members of a previously opened circle never
                    // leak into the dialog.
                    circleMembers = new ArrayList<>();
                    for (int j = 0; j < circleList.get(i).getFollower_details().size(); j++) {
                        circleMembers.add(circleList.get(i).getFollower_details().get(j));
                    }
                    OpenCircleMembersDialog();
                }
            });
            return view;
        }

        /**
         * Filtering replaces circleList in place. An empty query restores every circle from
         * allCircles.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            circleList.clear();
            if (charText.length() == 0) {
                circleList.addAll(allCircles);
                return;
            }
            for (GetCircleModel circle : allCircles) {
                // Compares only the name's first query-length characters, lowercased, with the
                // query. For the query "fa", "Family" gives "fa" and matches. A name shorter than
                // the query is compared whole, and a null circle name throws here.
                if (RequestHelpers.containsIgnoreCase(circle.getCircle_name().substring(0, Math.min(charText.length() + 0, circle.getCircle_name().length())).toLowerCase(Locale.getDefault()).substring(0, Math.min(circle.getCircle_name().length() + 0, charText.length())), charText)) {
                    circleList.add(circle);
                }
            }
        }
    }

    /**
     * Adapter over followerList, used to pick circle members and to open a follower's profile.
     */
    public class FolllowerSearchAdp extends BaseAdapter {


        FolllowerSearchAdp() {
        }

        public int getCount() {
            return followerList.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = getActivity().getLayoutInflater().inflate(R.layout.mypeoplefollowerlistitems, viewGroup, false);
                viewHolder.followerPhoto = (CircleImageView) view.findViewById(R.id.follower_propic);
                viewHolder.followerName = (TextView) view.findViewById(R.id.follower_name);
                viewHolder.followerEmail = (TextView) view.findViewById(R.id.follower_email);
                viewHolder.secondaryImage = (ImageView) view.findViewById(R.id.showmenu);
                viewHolder.shortName = (TextView) view.findViewById(R.id.s_name);
                viewHolder.blockImage = (ImageView) view.findViewById(R.id.block_img);
                viewHolder.followingIconLayout = (LinearLayout) view.findViewById(R.id.following_icon_lay);
                viewHolder.followUnfollowImage = (ImageView) view.findViewById(R.id.follow_unfollow_img);
                viewHolder.followUnfollowText = (TextView) view.findViewById(R.id.follow_unfollow_txt);
                viewHolder.personImage = (ImageView) view.findViewById(R.id.person_img);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }


            // Only "individual" and "entity" change the badge. Any other value keeps the recycled
            // row's visibility, and a null person value throws.
            if (followerList.get(i).getPerson().toLowerCase().equals("individual")) {
                viewHolder.personImage.setVisibility(View.GONE);
            } else if (followerList.get(i).getPerson().toLowerCase().equals("entity")) {
                viewHolder.personImage.setVisibility(View.VISIBLE);
            }

            viewHolder.followingIconLayout.setVisibility(View.VISIBLE);

            if (followerList.get(i).getFollow_yn().equals("Y")) {
                viewHolder.followUnfollowText.setText(getResources().getString(R.string.following));
                viewHolder.followUnfollowImage.setImageDrawable(getResources().getDrawable(R.drawable.unfollow));
            } else {
                // A follower not followed back loses the follow icon area entirely.
                viewHolder.followingIconLayout.setVisibility(View.GONE);
            }

            if (followerList.get(i).getProfile_photo() != null && !followerList.get(i).getProfile_photo().equals("")) {

                // Clears a colour filter a recycled row may still carry from an initials avatar.
                viewHolder.followerPhoto.setColorFilter(null);
                viewHolder.shortName.setVisibility(View.GONE);


                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.loadstory); // place holder
                options.error(R.drawable.loadstory); // any image in case of error
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.fitCenter();
                Glide.with(getActivity())
                        .load(followerList.get(i).getProfile_photo())
                        .apply(options)
                        .into(viewHolder.followerPhoto);

            } else {

                try {
                    // A missing or malformed colour code makes parseColor throw. The catch then
                    // falls back to fixed colours but still shows the short name.
                    viewHolder.followerPhoto.setColorFilter(Color.parseColor(followerList.get(i).getBackground_color_code()));
                    viewHolder.shortName.setVisibility(View.VISIBLE);
                    viewHolder.shortName.setTextColor(Color.parseColor(followerList.get(i).getForeground_color_code()));
                    viewHolder.shortName.setText(followerList.get(i).getShort_name());
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.followerPhoto.setColorFilter(Color.parseColor("#ffff00"));
                    viewHolder.shortName.setVisibility(View.VISIBLE);
                    viewHolder.shortName.setTextColor(Color.parseColor("#d3d3d3"));
                    viewHolder.shortName.setText(followerList.get(i).getShort_name());
                }

            }

            // The blocked value must be non-null; "Y" shows the block badge.
            if (followerList.get(i).getBlocked().equals("Y")) {
                viewHolder.blockImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.blockImage.setVisibility(View.GONE);
            }
            viewHolder.followerName.setText(followerList.get(i).getFollowing_name());
            viewHolder.followerEmail.setText(followerList.get(i).getFollowing_email());

            viewHolder.secondaryImage.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    showmenupopup(view, i, "folllowarr");
                }
            });

            viewHolder.followerPhoto.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    // Hides this fragment's own layouts before putting the profile into
                    // ll_main_extra. Without this the two would overlap.
                    headerLayout.setVisibility(View.GONE);
                    contentLayout2.setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
                    Fragment profileFragment = new UserProfileFragment();
                    Bundle args = new Bundle();
                    // The profile opens for the followed user's id under the argument key
                    // "userid".
                    args.putString("userid", followerList.get(i).getFollowing_id());
                    profileFragment.setArguments(args);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.ll_main_extra, profileFragment, "noti")
                            .commit();
                }
            });
            return view;
        }
    }

    /**
     * Lounge screen with list adapters for the already-heard list, the user's library and frequent
     * followers. It also receives story-fetch notifications.
     */

    public ImageView arrowIconFollow;
    public View groupDivider;

/////**************************************** Already Heard Adapter ***********************************************************************//
    public class Alreadyheardadp extends BaseAdapter{
        @Override
        public int getCount() {
            // Throws a NullPointerException if the list has not been assigned before the list view
            // asks for its size.
            return alreadyHeardList2.size();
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
            final ViewHolder holder;
            // Inflate and look up the child views only for a new row; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.loung_mylib_list_items, parent, false);
                holder.authorName = (TextView) convertView.findViewById(R.id.author_name);
                holder.storyTitle = (TextView) convertView.findViewById(R.id.story_title);
                holder.playButton = (ImageButton) convertView.findViewById(R.id.playpic);
                holder.infoText=(TextView)convertView.findViewById(R.id.remove);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Set on every bind because a recycled row may come from a layout state where the
            // remove text was hidden.
            holder.infoText.setVisibility(View.VISIBLE);
            GetUserStoryListingModel container;
            container = new GetUserStoryListingModel();
            container = alreadyHeardList2.get(position);
            holder.storyTitle.setText(container.getStory_title());
            holder.authorName.setText(container.getAuthor_name());
            // With no images the default image is loaded, and it has no placeholder.
            if (alreadyHeardList2.get(position).getStory_images().size() != 0) {
                for (int i = 0; i < alreadyHeardList2.get(position).getStory_images().size(); i++) {
                    // The first entry flagged "Y" as cover with a non-empty full image wins, and
                    // the loop stops there. If that entry has no full image, its thumbnail is used
                    // instead. This is the opposite preference to MylibAdapter.
                    if (alreadyHeardList2.get(position).getStory_images().get(i).getCover_img().equals("Y") &&
                            !alreadyHeardList2.get(position).getStory_images().get(i).getImage_name().equals("")) {
                        Picasso.get().load(alreadyHeardList2.get(position).getStory_images().get(i).getImage_name())
                                .fit()
                                .placeholder(R.drawable.loadstory)
                                .into(holder.playButton);
                        break;
                    } else if (alreadyHeardList2.get(position).getStory_images().get(i).getCover_img().equals("Y") &&
                            !alreadyHeardList2.get(position).getStory_images().get(i).getCover_image_thumb().equals("")) {
                        Picasso.get().load(alreadyHeardList2.get(position).getStory_images().get(i).getCover_image_thumb())
                                .fit()
                                .placeholder(R.drawable.loadstory)
                                .into(holder.playButton);
                        break;
                    }
                }
            } else {
                Picasso.get().load(alreadyHeardList2.get(position).getStory_default_image())
                        .fit()
                        .into(holder.playButton);
            }

            // The listeners are set again on every bind, so a recycled row always captures the
            // position it currently shows.
            holder.infoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GetUserStoryListingModel container;
                    container = new GetUserStoryListingModel();
                    container = alreadyHeardList2.get(position);
                    remove_from_alreadyheard_list(container.getStory_id());
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hide the lounge header and content before showing the overlay container,
                    // otherwise both stay visible beneath the story.
                    if(headerLayout.getVisibility()==View.VISIBLE) {
                        headerLayout.setVisibility(View.GONE);
                    }

                    if(contentLayout2.getVisibility()==View.VISIBLE){
                        contentLayout2.setVisibility(View.GONE);
                    }
                    GetUserStoryListingModel containerModel;
                    containerModel = new GetUserStoryListingModel();
                    containerModel = alreadyHeardList2.get(position);
                    getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
                    Fragment fr = new SingleStoryFragment();
                    Bundle bd = new Bundle();
                    bd.putString("story_id", containerModel.getStory_id());
                    fr.setArguments(bd);
                    // Replaces whatever is in ll_main_extra under the tag "sf", so only one story
                    // fragment is held there at a time.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_main_extra,fr,"sf").commit();
                }
            });
            return convertView;
        }
    }
/////**************************************** MyLib adapter ********************************************************************************//
    public class MylibAdapter extends BaseAdapter {
        public int getCount() {
            return myLibList.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            final ViewHolder viewHolder1;
            if (view == null) {
                viewHolder1 = new ViewHolder();
                view = getActivity().getLayoutInflater().inflate(R.layout.loung_mylib_list_items, viewGroup, false);
                viewHolder1.infoText=(TextView)view.findViewById(R.id.remove);
                viewHolder1.authorName = (TextView) view.findViewById(R.id.author_name);
                viewHolder1.storyTitle = (TextView) view.findViewById(R.id.story_title);
                viewHolder1.playButton = (ImageButton) view.findViewById(R.id.playpic);
                view.setTag(viewHolder1);
            } else {
                viewHolder1 = (ViewHolder) view.getTag();
            }

            // Reset on every bind because the row may be recycled.
            viewHolder1.infoText.setVisibility(View.VISIBLE);
            GetUserStoryListingModel container;
            container = new GetUserStoryListingModel();
            container = myLibList.get(i);
            viewHolder1.storyTitle.setText(container.getStory_title());
            viewHolder1.authorName.setText(container.getAuthor_name());
            if (myLibList.get(i).getStory_images().size() != 0) {
                for (int j = 0; j < myLibList.get(i).getStory_images().size(); j++) {
                    // Here the thumbnail is tried before the full image for the first cover entry.
                    // For example, an entry with cover "Y", a thumbnail "t" and an image "i" loads
                    // "t", while the already-heard list loads "i".
                    if (myLibList.get(i).getStory_images().get(j).getCover_img().equals("Y") &&
                            !myLibList.get(i).getStory_images().get(j).getCover_image_thumb().equals("")) {
                        Picasso.get().load(myLibList.get(i).getStory_images().get(j).getCover_image_thumb())
                                .fit()
                                .placeholder(R.drawable.loadstory)
                                .into(viewHolder1.playButton);
                        break;
                    } else if (myLibList.get(i).getStory_images().get(j).getCover_img().equals("Y") &&
                            !myLibList.get(i).getStory_images().get(j).getImage_name().equals("")) {
                        Picasso.get().load(myLibList.get(i).getStory_images().get(j).getImage_name())
                                .fit()
                                .placeholder(R.drawable.loadstory)
                                .into(viewHolder1.playButton);
                        break;
                    }
                }
            } else {

                Picasso.get().load(myLibList.get(i).getStory_default_image())
                        .fit()
                        .into(viewHolder1.playButton);
            }

            // The captured index i is read from myLibList when the click happens. If the list
            // changes before the click, it may point to a different story or go past the end.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(headerLayout.getVisibility()==View.VISIBLE) {
                        headerLayout.setVisibility(View.GONE);
                    }

                    if(contentLayout2.getVisibility()==View.VISIBLE){
                        contentLayout2.setVisibility(View.GONE);
                    }
                    GetUserStoryListingModel containerModel;
                    containerModel = new GetUserStoryListingModel();
                    containerModel = myLibList.get(i);
                    getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
                    Fragment fr = new SingleStoryFragment();
                    Bundle bd = new Bundle();
                    bd.putString("story_id", containerModel.getStory_id());
                    fr.setArguments(bd);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_main_extra,fr,"sf").commit();
                }
            });
            viewHolder1.infoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GetUserStoryListingModel containerModel;
                    containerModel = new GetUserStoryListingModel();
                    containerModel = myLibList.get(i);
                    remove_from_my_play_later_list(containerModel.getStory_id());
                }
            });

            return view;
        }
    }
/////**************************************** Mypeoplefollower Adapter ************************************************************************//
    public class MypeoplefollowerAdp extends BaseAdapter {
        public int getCount() {
            return frequentFollowers.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ViewHolder viewHolder28;

            if (view == null) {
                viewHolder28 = new ViewHolder();
                view = getActivity().getLayoutInflater().inflate(R.layout.mypeoplefollowerlistitems, viewGroup, false);
                viewHolder28.followerPhoto = (CircleImageView) view.findViewById(R.id.follower_propic);
                viewHolder28.followerName = (TextView) view.findViewById(R.id.follower_name);
                viewHolder28.followerEmail = (TextView) view.findViewById(R.id.follower_email);
                viewHolder28.secondaryImage = (ImageView) view.findViewById(R.id.showmenu);
                viewHolder28.shortName = (TextView) view.findViewById(R.id.s_name);
                viewHolder28.blockImage = (ImageView) view.findViewById(R.id.block_img);
                viewHolder28.followingIconLayout = (LinearLayout) view.findViewById(R.id.following_icon_lay);
                viewHolder28.followUnfollowImage = (ImageView) view.findViewById(R.id.follow_unfollow_img);
                viewHolder28.followUnfollowText = (TextView) view.findViewById(R.id.follow_unfollow_txt);
                viewHolder28.personImage = (ImageView) view.findViewById(R.id.person_img);
                view.setTag(viewHolder28);
            } else {
                viewHolder28 = (ViewHolder) view.getTag();
            }

            // The comparison is case-insensitive. Any other value leaves personImage as the
            // recycled row had it, and a null value throws a NullPointerException.
            if (frequentFollowers.get(i).getPerson().toLowerCase().equals("individual")) {
                viewHolder28.personImage.setVisibility(View.GONE);
            } else if (frequentFollowers.get(i).getPerson().toLowerCase().equals("entity")) {
                viewHolder28.personImage.setVisibility(View.VISIBLE);
            }

            // Made visible first so that a recycled row previously hidden by the else branch shows
            // again for a followed user.
            viewHolder28.followingIconLayout.setVisibility(View.VISIBLE);
            if (frequentFollowers.get(i).getFollow_yn().equals("Y")) {
                viewHolder28.followUnfollowText.setText(getResources().getString(R.string.following));
                viewHolder28.followUnfollowImage.setImageDrawable(getResources().getDrawable(R.drawable.unfollow));
            } else {
                viewHolder28.followingIconLayout.setVisibility(View.GONE);
            }

            // Show the profile photo if there is one, otherwise a coloured placeholder with the short name
            if ((frequentFollowers.get(i).getProfile_photo() != null) && (!frequentFollowers.get(i).getProfile_photo().equals(""))) {
                // Clears the tint left by the placeholder branch when this view was last bound to
                // a user without a photo.
                viewHolder28.followerPhoto.setColorFilter(null);
                viewHolder28.shortName.setVisibility(View.GONE);
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.loadstory);
                options.error(R.drawable.loadstory);
                // Caches both the original and the resized image, so rebinding while scrolling
                // does not refetch the photo.
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.fitCenter();
                Glide.with(getActivity())
                        .load(frequentFollowers.get(i).getProfile_photo())
                        .apply(options)
                        .into(viewHolder28.followerPhoto);

            } else {
                Picasso.get().load(R.drawable.default_pic).into(viewHolder28.followerPhoto);
                // Color.parseColor throws IllegalArgumentException on an empty or malformed code,
                // and that would crash the bind.
                viewHolder28.followerPhoto.setColorFilter(Color.parseColor(frequentFollowers.get(i).getBackground_color_code()));
                viewHolder28.shortName.setVisibility(View.VISIBLE);
                viewHolder28.shortName.setTextColor(Color.parseColor(frequentFollowers.get(i).getForeground_color_code()));
                viewHolder28.shortName.setText(frequentFollowers.get(i).getShort_name());
            }

            if (frequentFollowers.get(i).getBlocked().equals("Y")) {
                viewHolder28.blockImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder28.blockImage.setVisibility(View.GONE);
            }
            viewHolder28.followerName.setText(frequentFollowers.get(i).getFollower_name());
            viewHolder28.followerEmail.setText(frequentFollowers.get(i).getFollower_email());


            viewHolder28.secondaryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position and the list key "frequentarr" so the popup knows which
                    // list the index belongs to.
                    showmenupopup(v, i, "frequentarr");
                }
            });

            viewHolder28.followerPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hidden unconditionally here, whereas the story adapters hide these views
                    // only when they are visible. The result is the same.
                    headerLayout.setVisibility(View.GONE);
                    contentLayout2.setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
                    Fragment fr = new UserProfileFragment();
                    Bundle bd = new Bundle();
                    bd.putString("userid", frequentFollowers.get(i).getFollower_id());
                    fr.setArguments(bd);
                    // The profile goes into the same container as stories but under the tag
                    // "noti", so a lookup by "sf" will not find it.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_main_extra,fr,"noti").commit();

                }
            });
            return view;
        }
    }

/////**************************************** Mypeoplefollowing adapter **********************************************************************//
    // This adapter always fails with a NullPointerException when used.
    public class MypeoplefollowingAdp extends BaseAdapter {

        @Override
        public int getCount() {
            throw null;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            viewHolder = (ViewHolder) view.getTag();
            CircleImageView followerPhoto = viewHolder.followerPhoto;
            throw null;
        }
    }
/////**************************************** My notification Adapter **************************************************************************//
    public class MynotificationAdp extends BaseAdapter{

        @Override
        public int getCount() {
            return notificationList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflate and look up the child views only for a new row. A recycled row reuses the
			// holder stored in its tag, so every field below has to be set again for each
			// position.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.loung_noti_list_items, parent, false);
				holder = new ViewHolder();

				holder.extraImageView = convertView.findViewById(R.id.rimage);
				holder.contentLayout = convertView.findViewById(R.id.playlay);
				holder.notiText = convertView.findViewById(R.id.notitext);
				holder.dateView = convertView.findViewById(R.id.tm);
				holder.actionLayout = convertView.findViewById(R.id.date_view);
				holder.circleImage = convertView.findViewById(R.id.round_profile_img);
				holder.countText = convertView.findViewById(R.id.dt_lay_txt);
				holder.categoryView = convertView.findViewById(R.id.short_name);
				holder.actionLayout2 = convertView.findViewById(R.id.playll);
				// These two views are looked up but not kept in the holder, so nothing below
				// reaches them.
				TextView playVoiceNoteText = convertView.findViewById(R.id.play_voicenote);
				TextView replyVoiceNoteText = convertView.findViewById(R.id.reply_voicenote);
				holder.personImage = convertView.findViewById(R.id.persons_img);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The person flag is compared without regard to case. Any value other than
			// "individual" or "entity" leaves the icon as the recycled row had it. getPerson()
			// must not be null.
			if (notificationList.get(position).getPerson().toLowerCase().equals("individual")) {
				holder.personImage.setVisibility(View.GONE);
			} else if (notificationList.get(position).getPerson().toLowerCase().equals("entity")) {
				holder.personImage.setVisibility(View.VISIBLE);
			}

			// Reset every view that a branch below may turn on, because a recycled row keeps the
			// visibility left by whatever notification it showed last.
			holder.categoryView.setVisibility(View.GONE);
			holder.actionLayout.setVisibility(View.GONE);

			NotificationModel notification = new NotificationModel();

			notification = notificationList.get(position);
			String notification_type = notification.getNotification_type();

			if (position == 0) {
				// The first row always shows a header. It holds the text before the first comma of
				// the post date, which is the day and month in the "dd MMM,yyyy" form parsed
				// below.
				String[] arrDate = (notification.getDate_post()).split(",");
				holder.actionLayout.setVisibility(View.VISIBLE);
				holder.countText.setText(arrDate[0]);
			} else {
				// The last row never takes a date header from this branch, because the check only
				// runs while another row follows this one; the first row is handled above.
				if (notificationList.size() != (position + 1)) {
					String[] arrDate2 = (notification.getDate_post()).split(",");
					// A row shows the date header only when its day part differs from the row
					// above, so the list must be sorted by date for each day to get one header.
					// Example: "12 Mar,2020 10:00:00" gives "12 Mar" before the comma, and a row
					// whose part before the comma is also "12 Mar" shows no header.
					String[] arrDate = notificationList.get(position - 1).getDate_post().split(",");
					if (arrDate2[0] == null || arrDate[0] == null) {

					} else {
						if (!(arrDate2[0]).equals(arrDate[0])) {
							holder.actionLayout.setVisibility(View.VISIBLE);
							holder.countText.setText(arrDate2[0]);
						}
					}
				}
			}

			holder.actionLayout2.setVisibility(View.GONE);

			if (notification.getNotification_type().equals(NetworkUtility.nt_type_user_mention_comment)) {

				String sender_name = notification.getName();
				String description;
				// Wording depends on whose story it is: the current user's own story, another
				// narrator's story (named with "'s"), or the sender's own story when the sender
				// name matches the narrator.
				if ((notification.getNarrator_id()).equals(AppPreferences.getInstance().getuser_id())) {
					description = getResources().getString(R.string.nt_comment_mention) + " "
							+ getResources().getString(R.string.yourstory) + " " + notification.getStory_title();
				} else if (!sender_name.equals(notification.getNarrator())) {
					description = getResources().getString(R.string.nt_comment_mention) + " " + notification.getNarrator() + "'s "
							+ getResources().getString(R.string.story) + " " + notification.getStory_title();
				} else {
					description = getResources().getString(R.string.nt_comment_mention) + " "
							+ getResources().getString(R.string.own) + " "
							+ getResources().getString(R.string.story) + " " + notification.getStory_title();
				}

				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);

				try {
					// The post date is read as "dd MMM,yyyy HH:mm:ss" in server time and shown in
					// local time. If parsing fails, the exception is only logged and the row keeps
					// the date text it had before it was recycled. The same block repeats in every
					// branch below.
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(notification.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Avatar order: the full photo through Glide, then the thumbnail through Picasso,
				// and only when both are empty a coloured circle with the short name. The colour
				// filter is cleared on the photo paths so that a tint left by a recycled row does
				// not cover the image.
				if (!(notification.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((notification.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(notification.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((notification.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					// Color.parseColor throws on a malformed or empty code, and outside the
					// user_review branch nothing here catches it, so the background and foreground
					// codes must be valid colour strings whenever both photo fields are empty.
					holder.circleImage.setColorFilter(Color.parseColor(notification.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(notification.getForeground_color_code()));
					holder.categoryView.setText(notification.getShort_name());
				}

				// Story thumbnail order is the full image, then the thumbnail, then the default
				// image. If all three are empty, nothing is loaded and a recycled row keeps its
				// previous picture.
				if (!(notification.getStory_image()).equals("")) {
					Picasso.get().load((notification.getStory_image())).fit().placeholder(R.drawable.loadstory)
							.into(holder.extraImageView);
				} else if (!(notification.getStory_image_thumb()).equals("")) {
					Picasso.get().load((notification.getStory_image_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				} else if (!(notification.getStory_default_image()).equals("")) {
					Picasso.get().load((notification.getStory_default_image())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				}

			} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_user_share)) {
				String sender_name = notification.getName();
				String description = getResources().getString(R.string.nt_shared) + " " + notification.getStory_title();
				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(notification.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!(notification.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((notification.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(notification.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((notification.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(notification.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(notification.getForeground_color_code()));
					holder.categoryView.setText(notification.getShort_name());
				}

				if (!(notification.getStory_image()).equals("")) {
					Picasso.get().load((notification.getStory_image())).fit().placeholder(R.drawable.loadstory)
							.into(holder.extraImageView);
				} else if (!(notification.getStory_image_thumb()).equals("")) {
					Picasso.get().load((notification.getStory_image_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				} else if (!(notification.getStory_default_image()).equals("")) {
					Picasso.get().load((notification.getStory_default_image())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				}
			} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteModify)) {

				String description = getResources().getString(R.string.nt_voicenote_modify);
				String sender_name = notification.getName();

				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);
				holder.actionLayout2.setVisibility(View.GONE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(notification.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(notification.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((notification.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(notification.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((notification.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(notification.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(notification.getForeground_color_code()));
					holder.categoryView.setText(notification.getShort_name());
				}

				// Voice-note rows always show the fixed disk drawable instead of a story image.
				Picasso.get().load(R.drawable.diskl).fit().into(holder.extraImageView);

			} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteResend)) {

				String description = getResources().getString(R.string.nt_voicenote);
				String sender_name = notification.getName();

				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);
				holder.actionLayout2.setVisibility(View.GONE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(notification.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(notification.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((notification.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(notification.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((notification.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(notification.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(notification.getForeground_color_code()));
					holder.categoryView.setText(notification.getShort_name());
				}

				Picasso.get().load(R.drawable.diskl).fit().into(holder.extraImageView);

			} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteReply)) {

				String description = getResources().getString(R.string.nt_voicenote_rply);
				String sender_name = notification.getName();

				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);
				holder.actionLayout2.setVisibility(View.GONE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(notification.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(notification.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((notification.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(notification.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((notification.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(notification.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(notification.getForeground_color_code()));
					holder.categoryView.setText(notification.getShort_name());
				}
				Picasso.get().load(R.drawable.diskl).fit().into(holder.extraImageView);

			} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteSend)) {
				String description = getResources().getString(R.string.nt_voicenote);
				String sender_name = notification.getName();

				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);
				holder.actionLayout2.setVisibility(View.GONE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(notification.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(notification.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((notification.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(notification.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((notification.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(notification.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(notification.getForeground_color_code()));
					holder.categoryView.setText(notification.getShort_name());
				}

				Picasso.get().load(R.drawable.diskl).fit().into(holder.extraImageView);

			} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_publish_story)) {
				String sender_name = notification.getName();
				String description = getResources().getString(R.string.nt_publish) + " " + notification.getStory_title();

				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(notification.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!(notification.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((notification.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(notification.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((notification.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(notification.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(notification.getForeground_color_code()));
					holder.categoryView.setText(notification.getShort_name());
				}

				if (!(notification.getStory_image()).equals("")) {
					Picasso.get().load((notification.getStory_image())).fit().placeholder(R.drawable.loadstory)
							.into(holder.extraImageView);
				} else if (!(notification.getStory_image_thumb()).equals("")) {
					Picasso.get().load((notification.getStory_image_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				} else if (!(notification.getStory_default_image()).equals("")) {
					Picasso.get().load((notification.getStory_default_image())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				}
			} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_random_story_push)) {
				String sender_name = notification.getName();
				String description = getResources().getString(R.string.nt_random_story_push);
				String story_title = notification.getStory_title();

				// Promotional pushes use a separate formatter that also takes the story title
				// apart from the description.
				holder.notiText.setText(getBoldStringPromotional(sender_name, description, story_title));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(notification.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!(notification.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((notification.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(notification.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((notification.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(notification.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(notification.getForeground_color_code()));
					holder.categoryView.setText(notification.getShort_name());
				}

				if (!(notification.getStory_image()).equals("")) {
					Picasso.get().load((notification.getStory_image())).fit().placeholder(R.drawable.loadstory)
							.into(holder.extraImageView);
				} else if (!(notification.getStory_image_thumb()).equals("")) {
					Picasso.get().load((notification.getStory_image_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				} else if (!(notification.getStory_default_image()).equals("")) {
					Picasso.get().load((notification.getStory_default_image())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				}
			} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_user_comment)) {
				String sender_name = notification.getName();

				String description;
				if ((notification.getNarrator_id()).equals(AppPreferences.getInstance().getuser_id())) {
					description = getResources().getString(R.string.nt_comment) + " "
							+ getResources().getString(R.string.yourstory) + " " + notification.getStory_title();
				} else if (!sender_name.equals(notification.getNarrator())) {
					description = getResources().getString(R.string.nt_comment) + " " + notification.getNarrator() + "'s "
							+ getResources().getString(R.string.story) + " " + notification.getStory_title();
				} else {
					description = getResources().getString(R.string.nt_comment) + " "
							+ getResources().getString(R.string.own) + " "
							+ getResources().getString(R.string.story) + " " + notification.getStory_title();
				}

				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(notification.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(notification.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((notification.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(notification.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((notification.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(notification.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(notification.getForeground_color_code()));
					holder.categoryView.setText(notification.getShort_name());
				}

				if (!(notification.getStory_image()).equals("")) {
					Picasso.get().load((notification.getStory_image())).fit().placeholder(R.drawable.loadstory)
							.into(holder.extraImageView);
				} else if (!(notification.getStory_image_thumb()).equals("")) {
					Picasso.get().load((notification.getStory_image_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				} else if (!(notification.getStory_default_image()).equals("")) {
					Picasso.get().load((notification.getStory_default_image())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				}
			} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_user_follow)) {
				String sender_name = notification.getName();
				String description = getResources().getString(R.string.nt_following);
				holder.notiText.setText(getBoldString(sender_name, description));

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(notification.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Follow-type rows have no story, so the thumbnail is made INVISIBLE rather than
				// GONE, which keeps its space in the row layout.
				holder.extraImageView.setVisibility(View.INVISIBLE);
				holder.contentLayout.setVisibility(View.GONE);

				if (!(notification.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((notification.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(notification.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((notification.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(notification.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(notification.getForeground_color_code()));
					holder.categoryView.setText(notification.getShort_name());
				}
			} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_user_unfollow)) {
				String sender_name = notification.getName();
				String description = getResources().getString(R.string.nt_unfollow);
				holder.notiText.setText(getBoldString(sender_name, description));
				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(notification.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}

				holder.extraImageView.setVisibility(View.INVISIBLE);
				holder.contentLayout.setVisibility(View.GONE);

				if (!(notification.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((notification.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(notification.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((notification.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(notification.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(notification.getForeground_color_code()));
					holder.categoryView.setText(notification.getShort_name());
				}
			} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_user_rating)) {
				String sender_name = notification.getName();
				String description;

				if ((notification.getNarrator_id()).equals(AppPreferences.getInstance().getuser_id())) {
					description = getResources().getString(R.string.nt_rate) + " "
							+ getResources().getString(R.string.yourstory) + " " + notification.getStory_title();
				} else {
					description = getResources().getString(R.string.nt_rate) + " " + notification.getNarrator() + "'s "
							+ getResources().getString(R.string.story) + " " + notification.getStory_title();
				}

				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(notification.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(notification.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					// The rating branch loads the full photo with Picasso instead of Glide, so it
					// gets no error drawable and no Glide disk-cache setting.
					Picasso.get().load((notification.getProfile_photo())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);

				} else if (!(notification.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((notification.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(notification.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(notification.getForeground_color_code()));
					holder.categoryView.setText(notification.getShort_name());
				}

				if (!(notification.getStory_image()).equals("")) {
					Picasso.get().load((notification.getStory_image())).fit().placeholder(R.drawable.loadstory)
							.into(holder.extraImageView);
				} else if (!(notification.getStory_image_thumb()).equals("")) {
					Picasso.get().load((notification.getStory_image_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				} else if (!(notification.getStory_default_image()).equals("")) {
					Picasso.get().load((notification.getStory_default_image())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				}

			} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_share_story)) {
				String sender_name = notification.getName();
				String description;
				if ((notification.getNarrator_id()).equals(AppPreferences.getInstance().getuser_id())) {
					description = getResources().getString(R.string.nt_story_share) + " "
							+ getResources().getString(R.string.yourstory) + " " + notification.getStory_title();
				} else if (!(notification.getSender_id()).equals(notification.getNarrator_id())) {
					description = getResources().getString(R.string.nt_story_share) + " " + notification.getNarrator() + "'s "
							+ getResources().getString(R.string.story) + " " + notification.getStory_title();
				} else {
					description = getResources().getString(R.string.nt_story_share) + " "
							+ getResources().getString(R.string.own) + " "
							+ getResources().getString(R.string.story) + " " + notification.getStory_title();
				}

				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(notification.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(notification.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((notification.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(notification.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((notification.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(notification.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(notification.getForeground_color_code()));
					holder.categoryView.setText(notification.getShort_name());
				}

				if (!(notification.getStory_image()).equals("")) {
					Picasso.get().load((notification.getStory_image())).fit().placeholder(R.drawable.loadstory)
							.into(holder.extraImageView);
				} else if (!(notification.getStory_image_thumb()).equals("")) {
					Picasso.get().load((notification.getStory_image_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				} else if (!(notification.getStory_default_image()).equals("")) {
					Picasso.get().load((notification.getStory_default_image())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				}
			} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_share_private_story)) {
				String sender_name = notification.getName();
				String description = getResources().getString(R.string.nt_private_share) + " "
						+ notification.getStory_title();
				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(notification.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(notification.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((notification.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(notification.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((notification.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(notification.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(notification.getForeground_color_code()));
					holder.categoryView.setText(notification.getShort_name());
				}

				if (!(notification.getStory_image()).equals("")) {
					Picasso.get().load((notification.getStory_image())).fit().placeholder(R.drawable.loadstory)
							.into(holder.extraImageView);
				} else if (!(notification.getStory_image_thumb()).equals("")) {
					Picasso.get().load((notification.getStory_image_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				} else if (!(notification.getStory_default_image()).equals("")) {
					Picasso.get().load((notification.getStory_default_image())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				}
			} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_updated_story)) {
				String sender_name = notification.getName();
				String description = getResources().getString(R.string.nt_updated_story) + " "
						+ notification.getStory_title();
				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(notification.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(notification.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((notification.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(notification.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((notification.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(notification.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(notification.getForeground_color_code()));
					holder.categoryView.setText(notification.getShort_name());
				}

				if (!(notification.getStory_image()).equals("")) {
					Picasso.get().load((notification.getStory_image())).fit().placeholder(R.drawable.loadstory)
							.into(holder.extraImageView);
				} else if (!(notification.getStory_image_thumb()).equals("")) {
					Picasso.get().load((notification.getStory_image_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				} else if (!(notification.getStory_default_image()).equals("")) {
					Picasso.get().load((notification.getStory_default_image())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				}
			} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_updated_private_story)) {
				String sender_name = notification.getName();
				String description = getResources().getString(R.string.nt_private_update) + " "
						+ notification.getStory_title();
				holder.notiText.setText(getBoldString(sender_name, description));
				holder.extraImageView.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				holder.circleImage.setVisibility(View.VISIBLE);

				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(notification.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(notification.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((notification.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(notification.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((notification.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(notification.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(notification.getForeground_color_code()));
					holder.categoryView.setText(notification.getShort_name());
				}

				if (!(notification.getStory_image()).equals("")) {
					Picasso.get().load((notification.getStory_image())).fit().placeholder(R.drawable.loadstory)
							.into(holder.extraImageView);
				} else if (!(notification.getStory_image_thumb()).equals("")) {
					Picasso.get().load((notification.getStory_image_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				} else if (!(notification.getStory_default_image()).equals("")) {
					Picasso.get().load((notification.getStory_default_image())).fit()
							.placeholder(R.drawable.loadstory).into(holder.extraImageView);
				}
			} else if (notification.getNotification_type().equals(NetworkUtility.story_export)) {
				// Export rows put the story title in bold and build the message around the user's
				// stored email address.
				String sender_name = notification.getStory_title();
				String description_msg = getResources().getString(R.string.export_noti_msg1) + " "
						+ AppPreferences.getInstance().get_email() + " "
						+ getResources().getString(R.string.export_noti_msg2);
				holder.notiText.setText(getBoldString(sender_name, description_msg));
				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(notification.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}

				holder.extraImageView.setVisibility(View.INVISIBLE);
				holder.contentLayout.setVisibility(View.GONE);

				if (!(notification.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((notification.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(notification.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((notification.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					holder.circleImage.setColorFilter(Color.parseColor(notification.getBackground_color_code()));
					holder.categoryView.setVisibility(View.VISIBLE);
					holder.categoryView.setTextColor(Color.parseColor(notification.getForeground_color_code()));
					holder.categoryView.setText(notification.getShort_name());
				}
			} else if (notification.getNotification_type().equals(NetworkUtility.user_review)) {
				// Review rows show only the notification title, with an empty description.
				String txt = notification.getNotification_title();
				holder.notiText.setText(getBoldString(txt, ""));
				try {
					String oldstringDate = "dd MMM,yyyy HH:mm:ss";
					SimpleDateFormat sdf = new SimpleDateFormat(oldstringDate);
					String newDate = MKUtil.convertParisServerTimeToLocalTime(notification.getDate_post(), sdf);

					holder.dateView.setText(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}

				holder.extraImageView.setVisibility(View.INVISIBLE);
				holder.contentLayout.setVisibility(View.GONE);

				if (!(notification.getProfile_photo()).equals("")) {
					holder.circleImage.setColorFilter(null);
					RequestOptions options = new RequestOptions();
					options.placeholder(R.drawable.loadstory);
					options.error(R.drawable.loadstory);
					options.diskCacheStrategy(DiskCacheStrategy.ALL);
					options.fitCenter();
					Glide.with(getActivity()).load((notification.getProfile_photo())).apply(options)
							.into(holder.circleImage);

				} else if (!(notification.getProfile_photo_thumb()).equals("")) {
					holder.circleImage.setColorFilter(null);
					Picasso.get().load((notification.getProfile_photo_thumb())).fit()
							.placeholder(R.drawable.loadstory).into(holder.circleImage);
				} else {
					// Only this branch guards the colour parsing. A bad code falls back to fixed
					// colours so the row still draws.
					try {
						holder.circleImage.setColorFilter(Color.parseColor(notification.getBackground_color_code()));
						holder.categoryView.setVisibility(View.VISIBLE);
						holder.categoryView.setTextColor(Color.parseColor(notification.getForeground_color_code()));
						holder.categoryView.setText(notification.getShort_name());
					} catch (Exception e) {
						e.printStackTrace();
						// fall back to fixed colours when the colour codes can't be parsed
						holder.circleImage.setColorFilter(Color.parseColor("#ffff00"));
						holder.categoryView.setVisibility(View.VISIBLE);
						holder.categoryView.setTextColor(Color.parseColor("#d3d3d3"));
						holder.categoryView.setText(notification.getShort_name());
					}
				}
			}

			holder.notiText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The model is read again by position when the click happens, not captured at
					// bind time, so the click follows whatever the list holds at that index by
					// then.
					NotificationModel notification = new NotificationModel();
					notification = notificationList.get(position);

					String storyActive = notification.getIs_active();

					// An empty active flag counts as active, and so does "Y" in any case. Any
					// other value shows the story-deleted toast instead of navigating.
					// getIs_active() must not be null, or trim() throws.
					if (storyActive.trim().equals("") || notification.getIs_active().equalsIgnoreCase("Y")) {

						if (headerLayout.getVisibility() == View.VISIBLE)
							headerLayout.setVisibility(View.GONE);

						if (contentLayout2.getVisibility() == View.VISIBLE)
							contentLayout2.setVisibility(View.GONE);

						if (notification.getNotification_type().equals(NetworkUtility.nt_type_user_comment)) {
							Intent intent = new Intent(getActivity(), StoryDetailsActivity.class);
							intent.putExtra("Story_Id", notification.getStory_id());
							intent.putExtra("From", "comment");
							startActivity(intent);
							System.gc();
						} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteSend)
								|| notification.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteReply)
								|| notification.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteModify)
								|| notification.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteResend)) {

							// A reply opens the details activity for its parent voice note instead
							// of the manage fragment.
							if (notification.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteReply)) {
								Intent intent = new Intent(getActivity(), VNote_Sent_Receive_Details.class);
								intent.putExtra("parent_id", notification.getVnote_id());
								intent.putExtra("reply", "true");
								startActivity(intent);
							} else {
								// Send, modify and resend voice notes open the manage fragment
								// inside this screen. The flag is set first so that the fragment
								// treats this as the receive view, and the header views are
								// restyled before it is shown.
								AppData.callvnote_receive = true;
								messageEdit.setVisibility(View.GONE);
								searchLayout2.setVisibility(View.VISIBLE);
								groupEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
								countText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
								titleText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
								countTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
								titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.arow_up);

								FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
								Fragment voiceNoteFragment = new VoiceNoteManageFragment();
								String key = "";
								fragmentManager.beginTransaction().replace(R.id.ll_vnote, voiceNoteFragment, key).commit();
							}
						} else if (notification.getNotification_type().equals(NetworkUtility.user_review)) {
							try {
								final ArrayList<MenuListModel> menuList = AppPreferences.getInstance()
										.getGlobalMenuList();
								int refreshPos = -1;
								// The loop keeps the last menu entry whose name matches the
								// request/query label. If none matches, -1 is passed to
								// refreshPrefAdapter.
								for (int i = 0; i < menuList.size(); i++) {
									if (menuList.get(i).getName()
											.equals(getActivity().getString(R.string.myrequest_myquery))) {
										refreshPos = i;
									}
								}
								((MainActivity) getActivity()).hideActionButtons();
								((MainActivity) getActivity()).showOrHideHeaderCategory(true);
								((MainActivity) getActivity()).showOrHideHeaderMenu(true);
								((MainActivity) getActivity()).search_txt.setVisibility(View.GONE);
								((MainActivity) getActivity()).search_txt_lay.setVisibility(View.GONE);
								AppData.search_key = "";

								MyRequestAndQueryFragment fragment = new MyRequestAndQueryFragment();
								getActivity().getSupportFragmentManager().beginTransaction()
										.replace(R.id.ll_main, fragment, "MyRequestNoti").addToBackStack(null).commit();
								((MainActivity) getActivity()).refreshPrefAdapter(refreshPos);
								// Returning here skips the rest of the listener once navigation
								// has succeeded. A failure is only logged.
								return;
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (notification.getStory_id() != null && !notification.getStory_id().equals("")) {
							if (headerLayout.getVisibility() == View.VISIBLE)
								headerLayout.setVisibility(View.GONE);

							if (contentLayout2.getVisibility() == View.VISIBLE)
								contentLayout2.setVisibility(View.GONE);

							// The extra container is made visible before the fragment is placed in
							// it, because it may be hidden while the lounge is showing.
							getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
							Fragment storyFragment = new SingleStoryFragment();
							Bundle args = new Bundle();
							args.putString("story_id", notification.getStory_id());
							storyFragment.setArguments(args);
							getActivity().getSupportFragmentManager().beginTransaction()
									.replace(R.id.ll_main_extra, storyFragment, "sf").commit();
						} else {
							getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
							Fragment conactFrag = new UserProfileFragment();
							Bundle args = new Bundle();
							args.putString("userid", notification.getSender_id());
							args.putString("followyn", notification.getFollow_yn());
							args.putString("blocked", notification.getBlocked());

							conactFrag.setArguments(args);
							getActivity().getSupportFragmentManager().beginTransaction()
									.replace(R.id.ll_main_extra, conactFrag, "noti").commit();
						}
					} else {
						RequestHelpers.showToast(getResources(), R.string.story_delete, getActivity(), Toast.LENGTH_LONG);
					}
				}
			});

			holder.extraImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NotificationModel notification = new NotificationModel();
					notification = notificationList.get(position);

					String storyActive = notification.getIs_active();

					if (storyActive.trim().equals("") || notification.getIs_active().equalsIgnoreCase("Y")) {
						// The thumbnail tap treats "0" as no story, while the text tap above
						// checks for an empty id. A story id of "" passes this check and is still
						// opened.
						if (notification.getStory_id() != null && !notification.getStory_id().equals("0")) {
							if (headerLayout.getVisibility() == View.VISIBLE)
								headerLayout.setVisibility(View.GONE);

							if (contentLayout2.getVisibility() == View.VISIBLE)
								contentLayout2.setVisibility(View.GONE);

							getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
							Fragment storyFragment = new SingleStoryFragment();
							Bundle args = new Bundle();
							args.putString("story_id", notification.getStory_id());
							storyFragment.setArguments(args);
							getActivity().getSupportFragmentManager().beginTransaction()
									.replace(R.id.ll_main_extra, storyFragment, "sf").commit();
						}
					} else {
						RequestHelpers.showToast(getResources(), R.string.story_delete,
								getActivity(), Toast.LENGTH_LONG);
					}
				}
			});
		
		// Tapping the avatar opens the sender's profile for the listed types, using the sender id,
		// the follow flag and the block flag. The tag differs per group, and any other type does
		// nothing. Unlike the other taps, this one does not check whether the story is active.
		holder.circleImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotificationModel notification = new NotificationModel();
				notification = notificationList.get(position);
				String notification_type = notification.getNotification_type();

				// The header and second content layout are hidden before any type check, so they
				// are hidden even when the type leads to no navigation.
				if (headerLayout.getVisibility() == View.VISIBLE)
					headerLayout.setVisibility(View.GONE);

				if (contentLayout2.getVisibility() == View.VISIBLE)
					contentLayout2.setVisibility(View.GONE);

				if (notification.getNotification_type().equals(NetworkUtility.nt_type_publish_story)
						|| notification.getNotification_type().equals(NetworkUtility.nt_type_updated_story)
						|| notification.getNotification_type().equals(NetworkUtility.nt_type_user_share)) {
					getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
					Fragment conactFrag = new UserProfileFragment();
					Bundle args = new Bundle();
					args.putString("userid", notification.getSender_id());
					args.putString("followyn", notification.getFollow_yn());
					args.putString("blocked", notification.getBlocked());

					conactFrag.setArguments(args);
					getActivity().getSupportFragmentManager().beginTransaction()
							.replace(R.id.ll_main_extra, conactFrag, "key1").commit();
				} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_user_follow)
						|| notification.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteSend)
						|| notification.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteReply)
						|| notification.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteResend)
						|| notification.getNotification_type().equals(NetworkUtility.nt_type_user_voice_noteModify)) {

					getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
					Fragment conactFrag = new UserProfileFragment();
					Bundle args = new Bundle();
					args.putString("userid", notification.getSender_id());
					args.putString("followyn", notification.getFollow_yn());
					args.putString("blocked", notification.getBlocked());
					conactFrag.setArguments(args);
					getActivity().getSupportFragmentManager().beginTransaction()
							.replace(R.id.ll_main_extra, conactFrag, "key2").commit();
				} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_user_unfollow)) {
					getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
					Fragment conactFrag = new UserProfileFragment();
					Bundle args = new Bundle();
					args.putString("userid", notification.getSender_id());
					args.putString("followyn", notification.getFollow_yn());
					args.putString("blocked", notification.getBlocked());
					conactFrag.setArguments(args);
					getActivity().getSupportFragmentManager().beginTransaction()
							.replace(R.id.ll_main_extra, conactFrag, "key3").commit();
				} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_user_comment)) {
					getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
					Fragment conactFrag = new UserProfileFragment();
					Bundle args = new Bundle();
					args.putString("userid", notification.getSender_id());
					args.putString("followyn", notification.getFollow_yn());
					args.putString("blocked", notification.getBlocked());
					conactFrag.setArguments(args);
					getActivity().getSupportFragmentManager().beginTransaction()
							.replace(R.id.ll_main_extra, conactFrag, "key3").commit();
				} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_user_rating)) {
					getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
					Fragment conactFrag = new UserProfileFragment();
					Bundle args = new Bundle();
					args.putString("userid", notification.getSender_id());
					args.putString("followyn", notification.getFollow_yn());
					args.putString("blocked", notification.getBlocked());
					conactFrag.setArguments(args);
					getActivity().getSupportFragmentManager().beginTransaction()
							.replace(R.id.ll_main_extra, conactFrag, "key4").commit();
				} else if (notification.getNotification_type().equals(NetworkUtility.nt_type_share_private_story) ||
						notification.getNotification_type().equals(NetworkUtility.nt_type_updated_private_story) ||
						notification.getNotification_type().equals(NetworkUtility.nt_type_share_story)) {
					getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
					Fragment conactFrag = new UserProfileFragment();
					Bundle args = new Bundle();
					args.putString("userid", notification.getSender_id());
					args.putString("followyn", notification.getFollow_yn());
					args.putString("blocked", notification.getBlocked());
					conactFrag.setArguments(args);
					getActivity().getSupportFragmentManager().beginTransaction()
							.replace(R.id.ll_main_extra, conactFrag, "key1").commit();
				}
			}
		});

			return convertView;
		}
    }
	public TextView infoText;
	public TextView categoryText;
	public TextView authorText;
	public LinearLayout menuLayout;
	public ArrayList notification_array = new ArrayList<>();

    //endregion

}

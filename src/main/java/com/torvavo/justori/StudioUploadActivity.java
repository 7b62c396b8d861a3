/*
 * Gathers audio items into uploadList and sends them as one multipart POST. The AppData flags
 * choose one of three modes: a new draft story, new sections of the current story, or a
 * replacement file for one section. Picked content Uris go through PickiT, whose callbacks show a
 * wait dialog, then a percent dialog, and finally append a Dropboxmodel. Saved voice notes come
 * back through AppData.arr_savedvnote after a one-genre picker. uploadList feeds the row adapter,
 * the preview player and the part builders. Each upload task shares loaderDialog, progressText and
 * contentLength with the activity, and on success clears the mode flags and opens a MainActivity
 * studio tab.
 */
package com.torvavo.justori;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.squareup.picasso.Picasso;
import com.torvavo.justori.mkPickFile.PickiT;
import com.torvavo.justori.mkPickFile.PickiTCallbacks;
import com.torvavo.justori.model.Dropboxmodel;
import com.torvavo.justori.model.GetSectionlistmodel;
import com.torvavo.justori.model.GetStorylistingmodel;
import com.torvavo.justori.model.Getgenremodel;
import com.torvavo.justori.utility.AndroidMultiPartEntity;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.torvavo.justori.utility.SwipeDetector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Studio screen that uploads audio files instead of recording them: a new draft story (STUDIO ›New
 * ›Upload), new sections of a story (AppData.secflag) or the re-recording of one section
 * (AppData.fromrerecord_to_upload_flag). Files come from the device picker, Google Drive or Dropbox
 * (resolved to a path by PickiT) or, for sections, from the saved voice notes of one genre. The
 * buttons and dialogs reach the static handlers below through the shared listener classes.
 */
public class StudioUploadActivity extends BaseActivity implements PickiTCallbacks {
    /**
     * Request code shared by every picker started here. onActivityResult hands a result to PickiT
     * only when it carries this code.
     */
    private static final int SELECT_AUDIO_REQUEST = 777;
    private static final String TAG = "StudioUpload";

    /**
     * A single list shared by the row adapter, the preview player and addSections. Index i becomes
     * story_section[i], while a section re-record uses only index 0. The field is final, so items
     * are added in place and the adapter is notified afterwards.
     */
    public final ArrayList<Dropboxmodel> uploadList = new ArrayList<>();
    public MyAdapterUploadList uploadAdapter;
    public ListView uploadListView;
    public PickiT pickiT;
    public ProgressDialog waitDialog;
    public Dialog percentDialog;
    public TextView percentText;
    public ProgressBar percentBar;
    public Dialog loaderDialog;
    public TextView progressText;
    /**
     * Total body size, set by post just before sending. Progress is bytes written / contentLength
     * × 100, truncated: 500,000 of 2,000,000 bytes reports 25.
     */
    public long contentLength = 0L;
    public MediaPlayer mediaPlayer;
    /**
     * -1 means nothing is playing. playItem compares the tapped row with this value to tell a
     * second tap on the same row.
     */
    public int playingIndex = -1;
    public GetStorylistingmodel storyModel;
    public GetSectionlistmodel sectionModel;
    /**
     * A copy of allGenres that the grid pages through nine at a time. genreDialogShow refills it
     * each time the picker opens.
     */
    public ArrayList<Getgenremodel> filteredGenres = new ArrayList<>();
    public ArrayList<Getgenremodel> allGenres = new ArrayList<>();
    /**
     * Holds at most one genre id, because a new tick clears the list before adding.
     */
    public final ArrayList<String> genreIds = new ArrayList<>();
    public MyAdapterGenre genreAdapter;
    public GridView genreGrid;
    /**
     * Number of nine-genre pages, worked out in genreDialogShow. turnGenrePage stops forward moves
     * at this page.
     */
    public int pageCount;
    /**
     * 1-based page of the genre grid. Cell position p on page c maps to list index 9 × (c − 1) +
     * p, e.g. page 2, cell 4 is index 13.
     */
    public int currentPage = 1;
    /**
     * Created by the first genre request and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studio_upload);
        // playerFlag is compared as text, so only the exact string "true" shows the warning.
        if (AppData.playerFlag.equals("true")) {
            openWarningForPlayer();
        }
        // This activity is passed as the callback target, so PickiT reports back through the
        // PickiTon methods below.
        pickiT = new PickiT(this, this, this);
        findViewById(R.id.ll_browsefile).setOnClickListener(new StudioUploadClickListener(this, 0));
        findViewById(R.id.upload).setOnClickListener(new StudioUploadClickListener(this, 1));
        findViewById(R.id.ll_gdrive).setOnClickListener(new StudioUploadClickListener(this, 3));
        findViewById(R.id.ll_dropbox).setOnClickListener(new StudioUploadClickListener(this, 4));
        findViewById(R.id.ll_savedvnote).setOnClickListener(new StudioUploadClickListener(this, 5));
        findViewById(R.id.iv_home).setOnClickListener(new StudioUploadClickListener(this, 6));
        findViewById(R.id.iv_back).setOnClickListener(new StudioUploadClickListener(this, 7));
        uploadListView = (ListView) findViewById(R.id.lv_upload_studio);
        uploadAdapter = new MyAdapterUploadList(this);
        uploadListView.setAdapter(uploadAdapter);

        // newStory is true only when neither flag is set. For example, secflag true with re-record
        // false means the section mode, and only then is the saved-voice-note button visible.
        boolean newStory = !AppData.secflag && !AppData.fromrerecord_to_upload_flag;
        // Saved voice notes are offered only when sections are added to an existing story.
        findViewById(R.id.ll_savedvnote).setVisibility(AppData.secflag && !AppData.fromrerecord_to_upload_flag ? View.VISIBLE : View.GONE);
        if (!newStory) {
            // As RecordNowActivity does when a recording starts: the upload tasks read the story
            // and section from preferences.
            try {
                // AppData.pos is a decimal string indexing dName1. A non-numeric value, an
                // out-of-range index or a wrong element type throws into the catch. The
                // preferences then keep their earlier story values, and the header below shows the
                // title stored before.
                storyModel = (GetStorylistingmodel) AppData.dName1.get(Integer.parseInt(AppData.pos));
                AppPreferences.getInstance().save_storiid(storyModel.getStory_id());
                AppPreferences.getInstance().savelangcode(storyModel.getLang_code());
                AppPreferences.getInstance().savestorytitle(storyModel.getStory_title());
                // The section id is saved only in re-record mode and only when a section list
                // exists. Rerecordsection sends it back as section_id.
                if (AppData.fromrerecord_to_upload_flag && AppData.sectionlist != null) {
                    sectionModel = (GetSectionlistmodel) AppData.sectionlist.get(Integer.parseInt(AppData.rerecordpos));
                    AppPreferences.getInstance().savesectionid(sectionModel.getSection_id());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((TextView) findViewById(R.id.tv_header_title)).setText(AppPreferences.getInstance().getstorytitle());
        try {
            // Screen tracking errors are only logged, so they don't stop the screen from opening.
            justori.getInstance().trackScreenView("Uploading");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the voice notes chosen in SavedVoiceNoteActivity, which hands them back through
     * AppData.arr_savedvnote.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The voice notes handed back are added once. The static field is then cleared so a later
        // resume doesn't add the same batch again.
        if (AppData.arr_savedvnote != null) {
            uploadList.addAll(AppData.arr_savedvnote);
            AppData.arr_savedvnote = null;
            uploadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing intent is ignored, and nothing is
        // added.
        if (requestCode == SELECT_AUDIO_REQUEST && resultCode == RESULT_OK && data != null) {
            // The path arrives later through the PickiT callbacks.
            pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);
        }
    }

    @Override
    public void onBackPressed() {
        // The preview player is released before leaving, and any temporary copy made by PickiT is
        // deleted.
        stopPlayer();
        pickiT.deleteTemporaryFile(this);
        super.onBackPressed();
    }

    @Override
    public void PickiTonUriReturned() {
        // A new dialog is created for each pick. PickiTonStartListener cancels it if it is still
        // showing when the copy starts.
        waitDialog = new ProgressDialog(this);
        waitDialog.setMessage("Waiting to receive file...");
        waitDialog.setCancelable(false);
        waitDialog.show();
    }

    @Override
    public void PickiTonStartListener() {
        // The wait dialog gives way to a percent dialog while a file that is not on the device is
        // being copied.
        if (waitDialog != null && waitDialog.isShowing()) waitDialog.cancel();
        percentDialog = new Dialog(this);
        percentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        percentDialog.setContentView(R.layout.dailog_layout);
        percentText = (TextView) percentDialog.findViewById(R.id.percentText);
        percentBar = (ProgressBar) percentDialog.findViewById(R.id.mProgressBar);
        percentBar.setMax(100);
        // Tapping the percentage cancels the copy of a file that is not on the device.
        percentText.setOnClickListener(new StudioUploadClickListener(this, 2));
        percentDialog.setCancelable(false);
        percentDialog.show();
    }

    @Override
    public void PickiTonProgressUpdate(int progress) {
        // Progress runs from 0 to 100, matching setMax(100) above, and is shown both as text and
        // on the bar.
        percentText.setText(progress + "%");
        percentBar.setProgress(progress);
    }

    /**
     * A resolved path is added to the upload list with its name, size and duration; the link is the
     * file Uri, read back with getLink().getPath() as DropboxupService does.
     */
    @Override
    public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String Reason) {
        // The percent dialog is closed first, so it goes away on failure as well as on success.
        if (percentDialog != null && percentDialog.isShowing()) percentDialog.cancel();
        // A failed resolution or a null path shows "try again" and adds nothing to uploadList.
        if (!wasSuccessful || path == null) {
            Toast.makeText(this, getResources().getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(path);
        Dropboxmodel item = new Dropboxmodel();
        item.setName(file.getName());
        // Size in bytes. The row adapter shows it in whole KB.
        item.setSize(file.length());
        item.setLink(Uri.fromFile(file));
        // Whole seconds as text, or "0" when the file can't be read.
        item.setDuration(getDuration(path));
        uploadList.add(item);
        uploadAdapter.notifyDataSetChanged();
    }

    public static void onBrowseFileClick(StudioUploadActivity activity, View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, SELECT_AUDIO_REQUEST);
    }

    public static void onGoogleDriveClick(StudioUploadActivity activity, View view) {
        activity.pickFrom("com.google.android.apps.docs");
    }

    public static void onDropboxClick(StudioUploadActivity activity, View view) {
        activity.pickFrom("com.dropbox.android");
    }

    /**
     * Picks an audio file with the given app only, or opens its store page when it is not
     * installed.
     */
    private void pickFrom(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package isn't installed. That
            // path opens the store listing and returns without starting a pick.
            getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                // The market: scheme is tried first. If no app handles it, the
                // ActivityNotFoundException falls back to the web listing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e2) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        // setPackage restricts the request to the given app, so no chooser lists other audio
        // sources.
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, SELECT_AUDIO_REQUEST);
    }

    public static void onCancelPickingClick(StudioUploadActivity activity, View view) {
        // Cancels PickiT's copy and closes the percent dialog. Nothing is added, because no
        // completion with a path follows.
        activity.pickiT.cancelTask();
        if (activity.percentDialog != null) activity.percentDialog.dismiss();
    }

    /**
     * The chosen files go up as the re-recording of one section, as new sections of the story, or
     * as a new draft story, as in RecordNowActivity's transfer.
     */
    public static void onUploadClick(StudioUploadActivity activity, View view) {
        // With nothing chosen, a toast is shown and no task starts.
        if (activity.uploadList.isEmpty()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.nofileattach), Toast.LENGTH_SHORT).show();
            return;
        }
        // The preview is stopped before any upload or warning.
        activity.stopPlayer();
        // The re-record flag is tested first. With both flags set, the upload replaces one section
        // instead of adding new ones.
        if (AppData.fromrerecord_to_upload_flag) {
            activity.openRerecordWarning();
        } else if (AppData.secflag) {
            new UploadsectionToServer(activity).execute();
        } else {
            new UploadFileToServer(activity).execute();
        }
    }

    /** Saved voice notes are chosen one genre at a time: the genre list is loaded first. */
    public static void openSavedVoiceNotes(StudioUploadActivity activity, View view) {
        // The loader stays up until onGenreListResponse or onGenreListError closes it.
        activity.OpenLoader();
        GenreListStringRequest request = new GenreListStringRequest(NetworkUtility.genre_list,
                new ResponseRouter(activity, 1), new ErrorRouter(activity, 8));
        // Volley's default retry count and backoff are used, with the app's own timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (activity.requestQueue == null) {
            activity.requestQueue = Volley.newRequestQueue(activity);
        }
        activity.requestQueue.add(request);
    }

    public static void openMainActivity(StudioUploadActivity activity, View view) {
        activity.stopPlayer();
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity in the task back to the top, closing the
        // screens above it. finish also closes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void onCloseClick(StudioUploadActivity activity, View view) {
        activity.onBackPressed();
    }

    public static void onGenreListResponse(StudioUploadActivity activity, String response) {
        // The loader is closed before parsing, so it goes away even when the reply can't be read.
        activity.closeLoader();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // When blocked is "Y" the screen always goes to login. Stored preferences are cleared
            // and the user marked blocked only when success is also "0".
            if (jsonObject.getString("blocked").equals("Y")) {
                if (jsonObject.getString("success").equals("0")) {
                    AppData.blocked = true;
                    AppPreferences.getInstance().clearAppPrefernces();
                }
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
            } else if (jsonObject.getString("success").equals("1")) {
                // A fresh list for each reply, so opening the picker again doesn't duplicate
                // genres.
                activity.allGenres = new ArrayList<>();
                JSONArray genreList = jsonObject.getJSONArray("genre_list");
                for (int i = 0; i < genreList.length(); i++) {
                    Getgenremodel genre = new Getgenremodel();
                    genre.setGenre_id(genreList.getJSONObject(i).getString("genre_id"));
                    genre.setGenre_name(genreList.getJSONObject(i).getString("genre_name"));
                    genre.setGenre_image(genreList.getJSONObject(i).getString("genre_image"));
                    activity.allGenres.add(genre);
                }
                activity.genreDialogShow();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onGenreListError(StudioUploadActivity activity, VolleyError error) {
        // Timeouts and lost connections show the no-internet text. Every other Volley error shows
        // the server-error text.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            Toast.makeText(activity, activity.getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
        }
        activity.closeLoader();
    }

    /** A paged genre picker, nine genres a page, as in RecordNowActivity. */
    private void genreDialogShow() {
        Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_all_genre);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setCancelable(false);
        genreGrid = (GridView) d.findViewById(R.id.gv_genre);
        TextView pageCountLabel = (TextView) d.findViewById(R.id.pagecount);
        // Each opening starts over with a full copy of the genres, an empty selection and page 1.
        filteredGenres.clear();
        filteredGenres.addAll(allGenres);
        genreIds.clear();
        currentPage = 1;
        int total = filteredGenres.size();
        // This is the ceiling of total / 9. For example, 20 genres leave a remainder of 2, giving
        // 2 + 1 = 3 pages, while 18 give 2. An empty list gives 0 pages, shown as "1 of 0".
        pageCount = total % 9 != 0 ? (total / 9) + 1 : total / 9;
        pageCountLabel.setText(currentPage + " of " + pageCount);
        genreGrid.setClickable(false);
        SwipeDetector swipeDetector = new SwipeDetector(genreGrid);
        swipeDetector.setOnSwipeListener(new TransferSwipeListener(this, pageCountLabel, 0));
        d.findViewById(R.id.iv_genre_close).setOnClickListener(new DialogClickListener(d, 17));
        d.findViewById(R.id.next).setOnClickListener(new StudioUploadTextClickListener(this, pageCountLabel, 1));
        d.findViewById(R.id.prev).setOnClickListener(new StudioUploadTextClickListener(this, pageCountLabel, 0));
        d.findViewById(R.id.gsave).setOnClickListener(new StudioUploadDialogClickListener(this, d));
        genreAdapter = new MyAdapterGenre(this);
        genreGrid.setAdapter(genreAdapter);
        d.show();
    }

    /** Moves the genre grid one page forward (1) or back (-1); it stops at the first and last page. */
    private boolean turnGenrePage(TextView pageCountLabel, int step) {
        // Forward moves stop at pageCount and backward moves stop at page 1; a refused move
        // changes nothing and returns false. For example, forward on page 3 of 3 is refused, and
        // so is forward when pageCount is 0, since 1 >= 0.
        if (step > 0 ? currentPage >= pageCount : currentPage <= 1) {
            return false;
        }
        currentPage += step;
        // Setting the same adapter again rebuilds every cell, so getView reads the new
        // currentPage.
        genreGrid.setAdapter(genreAdapter);
        pageCountLabel.setText(currentPage + " of " + pageCount);
        // New cells slide in from the right when paging forward and from the left when paging
        // back, over 700 ms.
        YoYo.with(step > 0 ? Techniques.SlideInRight : Techniques.SlideInLeft).duration(700L).playOn(genreGrid);
        return true;
    }

    public static void onGenreNextClick(StudioUploadActivity activity, TextView pageCountLabel, View view) {
        activity.turnGenrePage(pageCountLabel, 1);
    }

    public static void onGenrePrevClick(StudioUploadActivity activity, TextView pageCountLabel, View view) {
        activity.turnGenrePage(pageCountLabel, -1);
        // The toast checks the page after the move. Going from page 2 to page 1 shows it, and a
        // refused tap on page 1 shows it again.
        if (activity.currentPage == 1) {
            Toast.makeText(activity, activity.getResources().getString(R.string.swipelfmsg), Toast.LENGTH_SHORT).show();
        }
    }

    /** Right-to-left and top-to-bottom swipes go forward, the other two go back. */
    public static void onGenreSwipe(StudioUploadActivity activity, TextView pageCountLabel, View view, SwipeDetector.SwipeTypeEnum ste) {
        // Every other swipe type, including any not named here, goes back one page.
        boolean forward = ste == SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT || ste == SwipeDetector.SwipeTypeEnum.TOP_TO_BOTTOM;
        activity.turnGenrePage(pageCountLabel, forward ? 1 : -1);
    }

    /** One genre must be chosen; its saved voice notes are then listed for picking. */
    public static void onGenreSaveClick(Dialog dialog, StudioUploadActivity activity, View view) {
        // Saving with no tick shows a toast and leaves the picker open.
        if (activity.genreIds.isEmpty()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.onegenrerequired), Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.dismiss();
        Intent intent = new Intent(activity, SavedVoiceNoteActivity.class);
        // Only the first id is sent; genreIds never holds more than one here.
        intent.putExtra("genre_id", activity.genreIds.get(0));
        // The notes picked there return through AppData.arr_savedvnote and are added in onResume.
        activity.startActivity(intent);
    }

    public static void dismissGenreDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /** Asks before the uploaded file replaces the section, as RecordNowActivity does. */
    private void openRerecordWarning() {
        Dialog d = new Dialog(this);
        // A wrap-content window on a transparent background, so only the warning layout's own
        // shape shows.
        d.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.dialog_warning);
        ((TextView) d.findViewById(R.id.tv_warning_text)).setText(getResources().getString(R.string.rerecordwarning));
        // Not cancelable, so the dialog closes only through its buttons.
        d.setCancelable(false);
        d.findViewById(R.id.btn_warning_yes).setOnClickListener(new StudioUploadDialogClickListener(d, this));
        d.findViewById(R.id.btn_warning_no).setOnClickListener(new DialogClickListener(d, 15));
        d.findViewById(R.id.iv_warning_close).setOnClickListener(new DialogClickListener(d, 16));
        d.show();
    }

    public static void onRerecordConfirmClick(Dialog dialog, StudioUploadActivity activity, View view) {
        // The dialog is dismissed before the task starts, and the task's loader takes its place.
        dialog.dismiss();
        new Rerecordsection(activity).execute();
    }

    public static void dismissRecordWarningNo(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void dismissRecordWarningClose(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /** Shown on opening while the story player is busy, as in RecordNowActivity. */
    private void openWarningForPlayer() {
        Dialog dialog = new Dialog(this);
        // Setting the owner lets the static handlers reach this activity through getOwnerActivity
        // to finish it.
        dialog.setOwnerActivity(this);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_warning);
        ((TextView) dialog.findViewById(R.id.tv_warning_text)).setText(getResources().getString(R.string.playerwarning));
        // Only the yes button stays visible. The no and close listeners below are attached to
        // hidden views.
        dialog.findViewById(R.id.btn_warning_no).setVisibility(View.GONE);
        dialog.findViewById(R.id.iv_warning_close).setVisibility(View.GONE);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btn_warning_yes).setOnClickListener(new DialogClickListener(dialog, 14));
        dialog.findViewById(R.id.btn_warning_no).setOnClickListener(new DialogClickListener(dialog, 13));
        dialog.findViewById(R.id.iv_warning_close).setOnClickListener(new DialogClickListener(dialog, 12));
        dialog.show();
    }

    /** Accepting the warning clears the section and re-record flags and leaves the screen. */
    public static void dismissPlayerWarningOk(Dialog dialog, View view) {
        // Only the stored preference flags are cleared here; the AppData fields keep their values.
        AppPreferences.getInstance().savesecflag(false);
        AppPreferences.getInstance().save_Frompub(false);
        AppPreferences.getInstance().saverecreordflag(false);
        // The activity finishes first, then its dialog is dismissed.
        dialog.getOwnerActivity().finish();
        dialog.dismiss();
    }

    public static void dismissPlayerWarningNo(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void dismissPlayerWarningClose(Dialog dialog, View view) {
        dialog.getOwnerActivity().finish();
        dialog.dismiss();
    }

    /** Plays a chosen file (or saved voice note) before it is uploaded; a second tap stops it. */
    private void playItem(int index) {
        // Remembered before stopPlayer resets playingIndex to -1.
        boolean same = index == playingIndex;
        stopPlayer();
        // A second tap on the playing row only stops it. A tap on another row stops the old one
        // and starts the new.
        if (same) {
            return;
        }
        Dropboxmodel item = uploadList.get(index);
        try {
            mediaPlayer = new MediaPlayer();
            // A saved voice note plays from its string link, and a picked file from the path of
            // its file Uri.
            mediaPlayer.setDataSource(item.getVoice_note_id() != null ? item.getStringlink() : item.getLink().getPath());
            mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this, 0));
            // prepareAsync returns at once. Playback starts in onPlayerPrepared once the player is
            // ready.
            mediaPlayer.prepareAsync();
            // Set only when setup didn't throw, so a failed source leaves the index at -1.
            playingIndex = index;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPlayerPrepared(StudioUploadActivity activity, MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }

    private void stopPlayer() {
        if (mediaPlayer != null) {
            // Releasing frees the player. Setting it to null lets the next playItem create a new
            // one.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingIndex = -1;
    }

    public void OpenLoader() {
        // A new dialog is made on each call. closeLoader dismisses only the newest one.
        loaderDialog = new Dialog(this);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        // The dialog's percentage label; the upload tasks write their progress here.
        progressText = (TextView) loaderDialog.findViewById(R.id.avi_text_percentage);
        ((TextView) loaderDialog.findViewById(R.id.avi_text)).setText(getResources().getString(R.string.pleasewait));
        loaderDialog.setCancelable(false);
        loaderDialog.show();
    }

    public void closeLoader() {
        if (loaderDialog != null) {
            loaderDialog.dismiss();
        }
    }

    /** Whole seconds, "0" when the file can't be read. */
    private static String getDuration(String path) {
        int seconds = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // METADATA_KEY_DURATION is in milliseconds, so integer division by 1000 truncates:
            // 125,900 ms gives 125. Missing metadata makes parseInt throw, and the result stays
            // "0".
            seconds = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // release has its own try, so an error there doesn't lose a duration already read.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return String.valueOf(seconds);
    }

    /**
     * Adds each chosen item as story_section[i]: a file with its duration, or a saved voice note by
     * its id.
     */
    private void addSections(AndroidMultiPartEntity entity) throws IOException {
        for (int i = 0; i < uploadList.size(); i++) {
            Dropboxmodel item = uploadList.get(i);
            String key = "story_section[" + i + "]";
            // A saved voice note sends only its id. A picked file sends the file itself with
            // voicenote_id "0".
            if (item.getVoice_note_id() != null) {
                entity.addPart(key + "[voicenote_id]", new StringBody(item.getVoice_note_id()));
            } else {
                entity.addPart(key + "[file_name]", new FileBody(new File(item.getLink().getPath())));
                entity.addPart(key + "[voicenote_id]", new StringBody("0"));
            }
            // Every section gets a duration, with "0" standing in when none is known, and every
            // section is sent as a draft.
            entity.addPart(key + "[file_duration]", new StringBody(item.getDuration() == null ? "0" : item.getDuration()));
            entity.addPart(key + "[section_status]", new StringBody(NetworkUtility.Draft));
        }
    }

    private void addCommonParts(AndroidMultiPartEntity entity) throws IOException {
        entity.addPart("user_id", new StringBody(AppPreferences.getInstance().getuser_id()));
        entity.addPart("check_token", new StringBody(NetworkUtility.check_token));
        entity.addPart("app_version", new StringBody(AppPreferences.getInstance().getappversion()));
        entity.addPart("platform", new StringBody(NetworkUtility.platform));
        entity.addPart("lang_code", new StringBody(AppPreferences.getInstance().getlangcode()));
        entity.addPart("device_id", new StringBody(AppPreferences.getInstance().getdeviceid()));
    }

    /** Sends the entity; a status other than 200 or a failure gives a text that isn't JSON. */
    private String post(String url, AndroidMultiPartEntity entity) {
        HttpClient httpclient = new DefaultHttpClient();
        try {
            // Set before execute, so progress callbacks during sending divide by the right total.
            contentLength = entity.getContentLength();
            HttpPost httppost = new HttpPost(url);
            httppost.setEntity(entity);
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity rEntity = response.getEntity();
            int statusCode = response.getStatusLine().getStatusCode();
            // A non-200 body is not read. Text such as "Error occurred! Http Status Code: 500"
            // then fails the JSON parse in uploadResult, which shows the failure toast.
            return statusCode == 200 ? EntityUtils.toString(rEntity) : "Error occurred! Http Status Code: " + statusCode;
        } catch (ClientProtocolException e) {
            return e.toString();
        } catch (IOException e) {
            return e.toString();
        } finally {
            // The client's connections are shut down on every path, including errors.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Reads success/blocked of an upload reply: blocked goes to login; "0" shows the given message.
     * Returns the reply when it succeeded, else null.
     */
    private JSONObject uploadResult(String result, int failMessage) {
        Log.e(TAG, "Response from server: " + result);
        // The loader is closed first, whatever the outcome.
        closeLoader();
        try {
            JSONObject json = new JSONObject(result);
            // Any value other than "N" counts as blocked, whereas the genre reply tests for "Y".
            if (!json.getString("blocked").equals("N")) {
                AppData.blocked = true;
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                AppPreferences.getInstance().clearAppPrefernces();
            } else if (json.getString("success").equals("1")) {
                // PickiT's temporary copy is deleted only after a successful upload, so a failed
                // one can be retried with the same items.
                pickiT.deleteTemporaryFile(this);
                return json;
            } else if (json.getString("success").equals("0")) {
                // Success values other than "1" and "0" show no toast and also return null.
                Toast.makeText(this, getResources().getString(failMessage), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Text that isn't JSON, such as post's error text or an IOException message, lands
            // here and shows the failure message.
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(failMessage), Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /** Opens a studio tab of MainActivity and closes this screen. */
    private void openStudio(String fragName) {
        Intent intent = new Intent(this, MainActivity.class);
        // The "fragName" extra names the studio tab MainActivity should open.
        intent.putExtra("fragName", fragName);
        startActivity(intent);
        finish();
    }

    /** Uploads the chosen files as the sections of a new draft story. */
    public static class UploadFileToServer extends AsyncTask<Void, Integer, String> {
        private final StudioUploadActivity activity;

        private UploadFileToServer(StudioUploadActivity activity) {
            this.activity = activity;
        }

        public static void onUploadProgress(UploadFileToServer task, StudioUploadActivity activity, long num) {
            // For example, 750,000 bytes written of a 3,000,000-byte body publishes 25. The float
            // division keeps the fraction until the truncating cast.
            task.publishProgress((int) ((num / (float) activity.contentLength) * 100));
        }

        @Override
        protected void onPreExecute() {
            // The loader opens on the main thread before the background work, so progressText
            // exists before any progress is published.
            activity.OpenLoader();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            activity.progressText.setText(String.valueOf(progress[0]).concat("%"));
        }

        @Override
        protected String doInBackground(Void... params) {
            AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new TransferSwipeListener(this, activity, 4));
            try {
                // Sections go in first, then the shared identity parts, then the story fields from
                // preferences.
                activity.addSections(entity);
                activity.addCommonParts(entity);
                AppPreferences prefs = AppPreferences.getInstance();
                // The title and author name are encoded as UTF-8, so text outside ASCII keeps its
                // characters; the other text parts use StringBody's default charset.
                entity.addPart("story_title", new StringBody(prefs.getstorytitle(), Charset.forName("UTF-8")));
                entity.addPart("genre_id", new StringBody(prefs.getgenreID()));
                entity.addPart("lang_id", new StringBody(prefs.getlangid()));
                entity.addPart("author_id", new StringBody(prefs.getauthorID()));
                entity.addPart("author_name", new StringBody(prefs.getauthorname(), Charset.forName("UTF-8")));
                entity.addPart("lang_locale_id", new StringBody(prefs.getlang_localid()));
                entity.addPart("story_status", new StringBody(NetworkUtility.Draft));
            } catch (IOException e) {
                // A failed part returns the exception text without sending anything, and
                // uploadResult reports it as a failure.
                return e.toString();
            }
            return activity.post(NetworkUtility.create_update_story, entity);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject json = activity.uploadResult(result, R.string.transferfail_msg);
                if (json != null) {
                    AppPreferences.getInstance().save_Fromnew(false);
                    // The story_id assigned by the server is kept in AppData and in preferences
                    // for the draft tab.
                    AppData.draft_storyid = json.getString("story_id");
                    AppPreferences.getInstance().save_storiid(json.getString("story_id"));
                    Toast.makeText(activity, activity.getResources().getString(R.string.storyupdatemsg), Toast.LENGTH_SHORT).show();
                    AppData.draft_section_add = "off";
                    AppData.open_draft_story_afterreord = true;
                    AppData.savePress = "on";
                    activity.openStudio("draft");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Adds the chosen files or saved voice notes as new sections of the story. */
    public static class UploadsectionToServer extends AsyncTask<Void, Integer, String> {
        private final StudioUploadActivity activity;

        private UploadsectionToServer(StudioUploadActivity activity) {
            this.activity = activity;
        }

        public static void onSectionUploadProgress(UploadsectionToServer task, StudioUploadActivity activity, long num) {
            task.publishProgress((int) ((num / (float) activity.contentLength) * 100));
        }

        @Override
        protected void onPreExecute() {
            activity.OpenLoader();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            activity.progressText.setText(String.valueOf(progress[0]).concat("%"));
        }

        @Override
        protected String doInBackground(Void... params) {
            AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new TransferSwipeListener(this, activity, 5));
            try {
                activity.addSections(entity);
                activity.addCommonParts(entity);
                // The story id comes from preferences, saved in onCreate when the story was
                // opened.
                entity.addPart("story_id", new StringBody(AppPreferences.getInstance().get_storiid()));
            } catch (IOException e) {
                return e.toString();
            }
            return activity.post(NetworkUtility.add_story_sections, entity);
        }

        /** The story's tab opens: published, business or draft, as in RecordNowActivity. */
        @Override
        protected void onPostExecute(String result) {
            // A null result covers blocked, "0" and unreadable replies. In every such case the
            // flags stay set and the screen stays open.
            if (activity.uploadResult(result, R.string.pleasetryagain) == null) {
                return;
            }
            AppData.secflag = false;
            AppPreferences.getInstance().savesecflag(false);
            // The stored story id is emptied once the sections are added.
            AppPreferences.getInstance().save_storiid("");
            // The published tab is tried first, then business publish, else draft. Either the
            // preference or the AppData flag selects a branch, and both are cleared.
            if (AppPreferences.getInstance().get_Frompub() || AppData.frompublish) {
                AppData.publishPress = "on";
                AppData.publish_section_add = "on";
                AppData.frompublish = false;
                AppPreferences.getInstance().save_Frompub(false);
                activity.openStudio("published");
            } else if (AppPreferences.getInstance().get_FromBusinessPublish() || AppData.fromBusinesspublish) {
                AppData.businessPublishPress = "on";
                AppData.business_publish_section_add = "on";
                AppData.fromBusinesspublish = false;
                AppPreferences.getInstance().save_FromBusinessPublish(false);
                activity.openStudio("businessPublish");
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.storyupdatemsg), Toast.LENGTH_SHORT).show();
                AppData.savePress = "on";
                activity.openStudio("draft");
            }
        }
    }

    /** Replaces the file of one section with the first chosen file. */
    public static class Rerecordsection extends AsyncTask<Void, Integer, String> {
        private final StudioUploadActivity activity;

        private Rerecordsection(StudioUploadActivity activity) {
            this.activity = activity;
        }

        public static void onRerecordProgress(Rerecordsection task, StudioUploadActivity activity, long num) {
            task.publishProgress((int) ((num / (float) activity.contentLength) * 100));
        }

        @Override
        protected void onPreExecute() {
            activity.OpenLoader();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            activity.progressText.setText(String.valueOf(progress[0]).concat("%"));
        }

        @Override
        protected String doInBackground(Void... params) {
            AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new TransferSwipeListener(this, activity, 3));
            // Only the first item is sent; onUploadClick has already refused an empty list. Its
            // file is read through getLink().getPath().
            Dropboxmodel item = activity.uploadList.get(0);
            try {
                entity.addPart("file_name", new FileBody(new File(item.getLink().getPath())));
                entity.addPart("voicenote_id", new StringBody("0"));
                entity.addPart("file_duration", new StringBody(item.getDuration() == null ? "0" : item.getDuration()));
                entity.addPart("section_status", new StringBody(NetworkUtility.Draft));
                entity.addPart("story_id", new StringBody(AppPreferences.getInstance().get_storiid()));
                // The section id was saved in onCreate from rerecordpos.
                entity.addPart("section_id", new StringBody(AppPreferences.getInstance().getsectionid()));
                activity.addCommonParts(entity);
            } catch (IOException e) {
                return e.toString();
            }
            return activity.post(NetworkUtility.modify_story_section, entity);
        }

        @Override
        protected void onPostExecute(String result) {
            if (activity.uploadResult(result, R.string.pleasetryagain) == null) {
                return;
            }
            AppData.fromrerecord_to_upload_flag = false;
            AppData.recreordflag = false;
            AppPreferences.getInstance().saverecreordflag(false);
            AppPreferences.getInstance().save_storiid("");
            AppPreferences.getInstance().savesectionid("");
            // Only the preference flags choose the tab here; the AppData publish flags aren't
            // consulted.
            if (AppPreferences.getInstance().get_Frompub()) {
                AppData.publishPress = "on";
                AppData.publish_section_add = "on";
                AppData.rerecordfrompublish = false;
                AppPreferences.getInstance().save_Frompub(false);
                activity.openStudio("published");
            } else if (AppPreferences.getInstance().get_FromBusinessPublish()) {
                AppData.businessPublishPress = "on";
                AppData.business_publish_section_add = "on";
                AppData.rerecordfrombusinesspublish = false;
                AppPreferences.getInstance().save_FromBusinessPublish(false);
                activity.openStudio("businessPublish");
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.updatedmsg), Toast.LENGTH_SHORT).show();
                AppData.savePress = "on";
                activity.openStudio("draft");
            }
        }
    }

    /** The chosen files: name, size or length, and a play button. */
    public static class MyAdapterUploadList extends BaseAdapter {
        private final StudioUploadActivity activity;

        public MyAdapterUploadList(StudioUploadActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.uploadList.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.uploadList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call, and convertView isn't reused.
            View row = activity.getLayoutInflater().inflate(R.layout.listview_upload_row, parent, false);
            Dropboxmodel item = activity.uploadList.get(position);
            ((TextView) row.findViewById(R.id.filename)).setText(item.getName());
            ((TextView) row.findViewById(R.id.fsize)).setText(item.getVoice_note_id() == null
                    ? (item.getSize() / 1024) + " KB" : item.getDuration() + " s");
            row.findViewById(R.id.select_chk).setVisibility(View.GONE);
            // The row's play button leads to onItemClick with this row's position.
            row.findViewById(R.id.play).setOnClickListener(new BaseActivityIndexClickListener(activity, position, 2));
            return row;
        }

        public static void onItemClick(StudioUploadActivity activity, int index, View view) {
            activity.playItem(index);
        }
    }

    /** One page of nine genres; a tick marks the chosen one (one genre at most). */
    public static class MyAdapterGenre extends BaseAdapter {
        private final StudioUploadActivity activity;

        public MyAdapterGenre(StudioUploadActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // A full page has nine cells, or fewer when the whole list is shorter. On a short last
            // page, getView hides the cells past the end: with 20 genres, page 3 covers indices 18
            // to 26 and shows only 18 and 19.
            return Math.min(9, activity.filteredGenres.size());
        }

        @Override
        public Object getItem(int position) {
            // Cells read filteredGenres through the page index in getView, so getItem and
            // getItemId don't carry data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = activity.getLayoutInflater().inflate(R.layout.gridview_genre_row, parent, false);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.iv_genre_row);
            TextView genreName = (TextView) rowView.findViewById(R.id.tv_genre_row);
            ImageView imgtick = (ImageView) rowView.findViewById(R.id.iv_genre_tick);
            LinearLayout lincolor = (LinearLayout) rowView.findViewById(R.id.ll_genre_row);
            int index = 9 * (activity.currentPage - 1) + position;
            // A short last page hides the cells past the end of the list.
            if (index >= activity.filteredGenres.size()) {
                lincolor.setVisibility(View.GONE);
                return rowView;
            }
            Getgenremodel genre = activity.filteredGenres.get(index);
            // The tick comes from genreIds rather than from the cell, so a choice survives page
            // turns and rebuilt cells.
            imgtick.setVisibility(activity.genreIds.contains(genre.getGenre_id()) ? View.VISIBLE : View.INVISIBLE);
            lincolor.setOnClickListener(new ErrorResponseListener(genreName, activity, imgtick, position, 0));
            // fit() scales each genre image to the size of its cell.
            Picasso.get().load(genre.getGenre_image()).fit().into(imageView);
            genreName.setText(genre.getGenre_name());
            return rowView;
        }

        /**
         * Ticks or unticks the genre of a cell; choosing another genre replaces the earlier one.
         * Under 18, "Erotica" can't be chosen.
         */
        public static void onGenreRowClick(TextView genreName, StudioUploadActivity activity, ImageView imgtick, int position, View view) {
            // The check matches the displayed name against "Erotica" exactly, using the age held
            // in AppData.
            if (AppData.age < 18 && genreName.getText().toString().equals("Erotica")) {
                Toast.makeText(activity, activity.getResources().getString(R.string.agerestriction), Toast.LENGTH_SHORT).show();
                return;
            }
            // The same page-to-index formula as in getView, so the id belongs to the tapped cell.
            String id = activity.filteredGenres.get(9 * (activity.currentPage - 1) + position).getGenre_id();
            // Unticking changes only this cell and drops its id, so no redraw is needed.
            if (imgtick.getVisibility() == View.VISIBLE) {
                imgtick.setVisibility(View.INVISIBLE);
                activity.genreIds.remove(id);
            } else {
                // The list is cleared before adding and the grid redrawn, so any earlier tick
                // disappears and only one genre stays chosen.
                activity.genreIds.clear();
                activity.genreIds.add(id);
                activity.genreAdapter.notifyDataSetChanged();
            }
        }
    }
}

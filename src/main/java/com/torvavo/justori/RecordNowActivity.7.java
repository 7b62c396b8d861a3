package com.torvavo.justori;
import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torvavo.justori.model.CircleInnerFolModel;
import com.torvavo.justori.model.GetSectionlistmodel;
import com.torvavo.justori.model.GetStorylistingmodel;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.switchmaterial.SwitchMaterial;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Recording screen. It handles the audio permission flow, the recording and processing states, the
 * frequent-follower grid and the follower detail lookup used for circle confirmation.
 */
public class RecordNowActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private static final String[] RECORD_STORAGE = {Manifest.permission.RECORD_AUDIO};
    public MediaPlayer mediaPlayer;
    public AudioManager audioManager;
    public LinearLayout processingLayout;
    public int durationHours;
    public int durationMinutes;
    public int durationSeconds;
    public GridView gridView;
    public int pendingCount;
    public TextView emptyMessageView;
    public int maxCount;
    public BroadcastReceiver batteryReceiver;
    public BroadcastReceiver airplaneModeReceiver;
    public ProgressBar loader;
    public SwitchMaterial recordSwitch;
    public ImageView backButton;
    public ImageView pauseButton;
    public CheckBox checkBox;
    public ImageView circleArrowIcon;
    public ArrayList storyList;
    public ImageView coverImage;
    public ArrayList sectionList;
    public GetStorylistingmodel storyModel;
    public TextView titleText;
    public GetSectionlistmodel sectionModel;
    public TextView headingCircle;
    public TextView minuteText;
    public TextView hundredthsText;
    public TextView labelText;
    public Integer currentPosition;
    public TextView airplaneStatus;
    public Integer savedDuration;
    public Dialog permissionDialog;
    public LinearLayout controlsLayout;
    public LinearLayout completeLayout;
    public ImageView pauseButton2;
    public ImageView nextIcon;
    public int columnCount = 3;
    public ArrayList followerList = new ArrayList<>();
    public String followerIdsCsv = "";
    /**
     * Stays null until get_selefollower_details succeeds.
     */
    public ArrayList circleSelection = null;


    /**
     * Fetches one page of frequent followers and fills followerList and the grid. The offset must
     * parse as an int, or parseInt throws before any request is sent.
     */
    public void get_my_frequent_followers(String offset, String limit) {

        // The loader shows only for the first page requested with an empty limit. Later pages load
        // without it.
        if (Integer.parseInt(offset) == 0 && limit.equals("")) {
            OpenLoader(this);
        }

        StringRequest req = new StringRequest(Request.Method.POST, NetworkUtility.my_frequent_followers, response -> {
            try {
                if (loader != null) {
                    loader.setVisibility(View.GONE);
                }
                JSONObject jsonObjres = new JSONObject(response);


                String isValidUser = jsonObjres.getString("success");

                // A failed response that also reports blocked "Y" sets the global blocked flag,
                // returns to login and clears stored preferences.
                if (jsonObjres.getString("success").equals("0") && jsonObjres.getString("blocked").equals("Y")) {
                    AppData.blocked = true;
                    startActivity(new Intent(RecordNowActivity.this, LoginActivity.class));
                    finish();
                    AppPreferences.getInstance().clearAppPrefernces();
                }
                if (isValidUser.equals("1")) {

                    // A successful response can still report the user as blocked. That case also
                    // goes to login and clears preferences, but it does not set AppData.blocked.
                    if (jsonObjres.getString("blocked").equals("Y")) {
                        startActivity(new Intent(RecordNowActivity.this, LoginActivity.class));
                        finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    } else {

                        if (followerList == null) {
                            followerList = new ArrayList();

                        } else {
                            // An offset of "0" starts a fresh list. Any other offset appends the
                            // new page to the followers already loaded.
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

                        // Paging rule for the grid. With 1 to 19 entries a new adapter is built.
                        // With 0 entries the grid is cleared and the empty message is shown. With
                        // 20 or more, the adapter already on the grid is only notified, so an
                        // earlier page must have set one.
                        if (followerList.size() > 0 && followerList.size() < 20) {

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
            // Reached after every parsed or unparseable response, so the loader closes even when
            // JSON parsing throws.
            closeLoader();
        }, error -> {

            closeLoader();
            Toast.makeText(this, (error instanceof TimeoutError || error instanceof NoConnectionError) ? getResources().getString(R.string.nointernetmsg) : getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();

        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> param = new HashMap<>();
                param.put("check_token", NetworkUtility.check_token);
                param.put("app_version", NetworkUtility.app_version);
                param.put("user_id", AppPreferences.getInstance().getUsrId());
                param.put("platform", NetworkUtility.platform);
                param.put("lang_code", NetworkUtility.langcode);
                param.put("device_id", AppPreferences.getInstance().getDeviceId());
                param.put("offset", offset);
                param.put("limit", limit);
                return param;
            }
        };

        RequestQueue rq = Volley.newRequestQueue((this));

        rq.add(req);

        int socketTimeout = NetworkUtility.timeouttime;
        // One retry with a backoff multiplier of 1.0, so the retry uses the same timeout as the
        // first try. The policy is attached after the request has been queued.
        req.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));
    }


    /**
     * Fetches details for the followers whose ids are in followerIdsCsv, stores them in
     * circleSelection and opens the circle confirmation dialog.
     */
    public void get_selefollower_details() {

        OpenLoader(this);
        RequestQueue rq = Volley.newRequestQueue((this));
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
                        startActivity(new Intent(RecordNowActivity.this, LoginActivity.class));
                        finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    } else {
                        // circleSelection is replaced on every successful call, so details from an
                        // earlier call never carry over.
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

                        // The confirmation dialog opens only when at least one follower came back.
                        // An empty list falls through to the closeLoader call after the try.
                        if (circleSelection != null && circleSelection.size() > 0) {
                            RecordNowActivity.invokeDialogCircleConfirm(RecordNowActivity.this);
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
                param.put("app_version", NetworkUtility.app_version);
                param.put("platform", NetworkUtility.platform);
                param.put("lang_code", NetworkUtility.langcode);
                param.put("device_id", AppPreferences.getInstance().getDeviceId());
                param.put("user_id", AppPreferences.getInstance().getUsrId());
                // The server receives whatever followerIdsCsv holds at send time. An empty string
                // is sent as is.
                param.put("followers_list", followerIdsCsv);

                return param;
            }
        };

        rq.add(req);
        int socketTimeout = NetworkUtility.timeouttime;
        req.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));
    }


    /**
     * Must use the same code (114) as the request below. EasyPermissions re-invokes this method
     * after the grant, and on that pass the switch gets checked.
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

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

        // Once a permission is permanently denied, the system no longer shows its prompt, so the
        // user is sent to the app settings screen instead.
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
     * Sends the app to the background by launching the home screen. NEW_TASK is set because the
     * home activity runs in a different task.
     */
    public void minimizeApp() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is treated as a return from the Do Not Disturb settings screen, and the
        // access check runs again with "again".
        if (requestCode == 1) {
            requestDoNotDisturbPermissionOrSetDoNotDisturbApi23AndUp("again");

        }
    }


    @Override
    public void onBackPressed() {
        // While the save/discard panel is visible, back is blocked so the user has to choose one.
        if (completeLayout.getVisibility() == View.VISIBLE) {
            Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.recsaveanddiscard), Toast.LENGTH_SHORT).show();
        } else {
            // A pause button that is VISIBLE or INVISIBLE (not GONE) is read as recording in
            // progress, so back is blocked then too.
            if (pauseButton.getVisibility() == View.VISIBLE || pauseButton.getVisibility() == View.INVISIBLE) {
                Toast.makeText(this, getResources().getString(R.string.recordunderprocess), Toast.LENGTH_SHORT).show();

            } else {
                // Recording-mode flags are reset only when no processing is pending. Otherwise a
                // running process keeps its state.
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

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole time this screen is shown, including long recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_record_now);
        if (AppData.playerFlag.equals("true")) {
            openWarningForPlayer();
        }

        audioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);

        // finish() does not return, so the rest of onCreate still runs for this instance.
        if (AppData.flagServiceruning) {
            Toast.makeText(RecordNowActivity.this, "Processing Your previous record,Please check notification", Toast.LENGTH_SHORT).show();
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
        // These three checks run in order and each one overrides the view states set by the one
        // before. The service-finished result below wins.
        if (AppPreferences.getInstance().GetProcessing_enable()) {
            processingLayout.setVisibility(View.VISIBLE);
            completeLayout.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            circleArrowIcon.setEnabled(false);
            coverImage.setEnabled(false);
            // Restores the normal ringer while processing, presumably after recording silenced it.
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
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
                // Notification id 1 is cancelled once the recording is ready to save or discard.
                mNotifyMgr.cancel(1);
            }
        }

        if (AppData.serviceFlag.equals("true")) {
            // Consumes the service-finished signal so that it is handled only once.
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
        if (completeLayout.getVisibility() == View.VISIBLE) {
            getDuration();
            // Hours are always given a "0" prefix. For example, 1 becomes "01", and 12 would show
            // as "012".
            titleText.setText("0" + String.valueOf(durationHours));
            if (durationMinutes < 10) {
                minuteText.setText("0" + String.valueOf(durationMinutes));
            } else {
                minuteText.setText(String.valueOf(durationMinutes));
            }

            // One second is added before display. For example, durationSeconds 8 shows "09" and 9
            // shows "10".
            if ((durationSeconds + 1) < 10) {
                hundredthsText.setText("0" + String.valueOf((durationSeconds + 1)));
            } else {
                hundredthsText.setText(String.valueOf((durationSeconds + 1)));
            }


        }


        // If the section is not numeric, parseInt throws and control jumps straight to the catch,
        // skipping both list lookups.
        try{

            // A non-numeric section skips the lookups below
            Integer.parseInt(AppData.section);

            pendingCount = Integer.parseInt(AppData.pos);

            storyList = AppData.dName1;

            if (storyList != null) {

                try{
                    if (storyList.size() > 0) {

                        storyModel = new GetStorylistingmodel();
                        // The index comes from AppData.pos. An index outside the list is caught by
                        // the inner catch and leaves storyModel as the empty model.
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
                // The index comes from AppData.rerecordpos. Any failure here is caught by the
                // outer catch.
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


public void pausePlayback(){
    if (mediaPlayer != null){
        pauseButton2.setVisibility(View.GONE);
        nextIcon.setVisibility(View.VISIBLE);
        // Saves the position and the total duration before pausing so playback can resume from the
        // same point.
        currentPosition = mediaPlayer.getCurrentPosition();
        savedDuration = mediaPlayer.getDuration();
        mediaPlayer.pause();
    }
}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1111:
                // Reads indexes 0 to 2, so this request code expects exactly three permission
                // results.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED) && (grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                    }
                } else {

                    opendialogforpermissionalert(this);
                }
                break;
            case 114:
                // Hands the result back to EasyPermissions so that the
                // @AfterPermissionGranted(114) method runs again once access is given.
                EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
                break;
            case 23:
                // Reads indexes 0 and 1, so this request code expects two results.
                if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {

                } else {
                    Toast.makeText(this, "", Toast.LENGTH_LONG)
                            .show();

                    break;
                }

        }
    }

    public void runTimePermissionCheck() {
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int writeExt = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExt = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when all three
        // are granted. For example, one denial gives -1 and takes the else branch.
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
            // The custom dialog opens only when the system says a rationale should be shown for at
            // least one of the three permissions.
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

    @Override
    public final void onResume() {
        super.onResume();
        runTimePermissionCheck();
        AppData.recActivity = "open";
        // The AIRPLANE_MODE_ON key is read through Settings.System with a default of 0. Only a
        // stored value of 1 counts as on.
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
        // When the processing service has finished, the activity restarts itself with no
        // transition so that onCreate rebuilds the completed-state layout.
        if (AppData.serviceFlag.equals("true")) {
            startActivity(new Intent(RecordNowActivity.this, RecordNowActivity.class));
            overridePendingTransition(0, 0);
            finish();
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
        AppData.recActivity = "close";
        AppData.fromnew = false;
        try {
            // Both unregisters share one try, so if the first throws, the battery receiver is not
            // unregistered.
            unregisterReceiver(airplaneModeReceiver);
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }

    }
} //end class

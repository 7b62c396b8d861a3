package com.torvavo.justori;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.torvavo.justori.model.CircleInnerFolModel;
import com.torvavo.justori.model.GetCircleModel;
import com.torvavo.justori.model.GetStorylistingmodel;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.model.Getgenremodel;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

public class RecordNowActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    public static String filepath = "";
    public MediaPlayer mediaPlayer;
    public ArrayList filteredGenres;
    public ArrayList allGenres;
    public GridView gridView;
    public int pendingCount;
    public TextView emptyMessageView;
    public ArrayList circleList;
    public ProgressBar loader;
    public JSONArray sectionsJson;
    public ImageView backButton;
    public Dialog loaderDialog;
    public ImageView resumeButton;
    public ArrayList storyList;
    public TextView titleText;
    public TextView currentTime;
    public SeekBar seekBar;
    public Integer currentPosition;
    public Integer savedDuration;
    public TextView totalTimeText;
    public TextView captionLabel;
    public LinearLayout verticalLayout;
    public ImageView pauseButton2;
    public ImageView nextIcon;
    public LinearLayout completeLayout;
    public ProgressDialog progressDialog;
    public LinearLayout playerLayout;
    public Runnable seekRunnable;
    public int vectorProgress = 0;
    public boolean isPaused = false;
    public ArrayList followerList = new ArrayList<>();

    /**
     * Loads the genre list and opens the genre dialog once it is filled. The loader opened here is
     * closed on every path: success, failure flag, parse error and network error.
     */
    public void GetGenrelist() {
        OpenLoader(RecordNowActivity.this);
        StringRequest postRequest = new StringRequest(Request.Method.POST, NetworkUtility.genre_list, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("success");
                    // A failure reply flagged as blocked marks the session blocked, sends the user
                    // to login and clears stored preferences. It does not return, so the success
                    // check below still runs on the same reply.
                    if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        startActivity(new Intent(RecordNowActivity.this, LoginActivity.class));
                        RecordNowActivity.this.finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    // A reply with success "1" and blocked "Y" also goes to login, but the
                    // preferences are kept.
                    if (success.equals("1")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            startActivity(new Intent(RecordNowActivity.this, LoginActivity.class));
                            RecordNowActivity.this.finish();
                        } else {
                            // Both lists are rebuilt from scratch on each call. They start with
                            // the same items, so filteredGenres can be narrowed later while
                            // allGenres keeps the full set.
                            filteredGenres = new ArrayList<>();
                            allGenres = new ArrayList<>();

                            JSONArray genre_list = jsonObject.getJSONArray("genre_list");

                            for (int i = 0; i < genre_list.length(); i++) {

                                Getgenremodel getgenremodel = new Getgenremodel();
                                // Each entry must have genre_id, genre_name and genre_image. A
                                // missing key throws JSONException, which drops the whole list and
                                // only closes the loader.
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

                            // This runs only after both lists are fully built, so the dialog never
                            // sees a partial list.
                            RecordNowActivity.invokeGenreDialogShow(RecordNowActivity.this);

                        }

                    } else {
                        closeLoader();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                }

                // closeLoader runs again after the branches. The null check inside it lets
                // repeated calls through without error.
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
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(postRequest);
        // The timeout comes from NetworkUtility.timeouttime. The retry count and backoff
        // multiplier use Volley's defaults.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Starts the re-record task in the background.
     */
    public void Rerecord() {

        new Rerecordsection().execute();

    }

    /**
     * Restarts playback from currentPosition, which must be set before this is called. Nothing
     * happens when there is no player.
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
     * Searches the caller's followers by search_string. This method never opens the loader; it
     * only hides the inline progress bar when a reply arrives.
     */
    public void SearchFollowerlist(String search_string) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, NetworkUtility.search_followers_list, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    if (loader != null) {
                        loader.setVisibility(View.GONE);
                    }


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
                            startActivity(new Intent(RecordNowActivity.this, LoginActivity.class));
                            RecordNowActivity.this.finish();
                        } else {
                            // The existing list is cleared rather than replaced, so any adapter
                            // holding followerList sees the new results.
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
                            // With no results the grid adapter is set to null, so earlier search
                            // results do not stay on screen.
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
                // followers_of "Y" is always sent with the search string.
                params.put("followers_of", "Y");


                return params;
            }
        };

        // Add the request to the Volley request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(postRequest);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Shows messag in a focusable popup under anchorView. A blank message keeps the layout's own
     * text.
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
     * A failure while tracking the screen view is caught, so the upload still starts.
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
     * Loads the user's circles and shows them in the grid, or shows the "no circles" message when
     * there are none.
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
                            startActivity(new Intent(RecordNowActivity.this, LoginActivity.class));
                            RecordNowActivity.this.finish();
                            // Unlike the genre and follower requests, this path clears stored
                            // preferences when success is "1" and blocked is "Y".
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            circleList = new ArrayList<>();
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
                                    // Only members whose is_admin is "N" are kept, so admins never
                                    // appear in a circle's member list. A circle with only admins
                                    // ends up with an empty list.
                                    if (follower_details.getJSONObject(j).getString("is_admin").equals("N")) {

                                        circle_imember.add(model);
                                    }

                                }

                                getFlowerModel.setFollower_details(circle_imember);
                                circleList.add(getFlowerModel);


                            }

                            // The empty branch does not close the loader itself; the closeLoader
                            // call after the try block covers it.
                            if (circleList != null && circleList.size() > 0) {
                                if (emptyMessageView != null) {
                                    emptyMessageView.setVisibility(View.GONE);
                                }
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
                // Once the session is marked blocked, user_id comes from getLoginUserId instead of
                // getuserid.
                if (!AppData.blocked) {
                    params.put("user_id", "" + AppPreferences.getInstance().getuserid());
                } else {
                    params.put("user_id", "" + AppPreferences.getInstance().getLoginUserId());

                }

                return params;
            }
        };

        // Add the request to the Volley request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(postRequest);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Shows the player for path and starts playback when it is prepared. playerLayout,
     * pauseButton2, nextIcon, captionLabel, progressDialog, seekBar and totalTimeText must already
     * be set, or this throws before the try block.
     */
    public void callPlayer(final String path) {
        playerLayout.setVisibility(View.VISIBLE);
        pauseButton2.setVisibility(View.VISIBLE);
        nextIcon.setVisibility(View.GONE);

        GetStorylistingmodel storylistingmodel = new GetStorylistingmodel();

        if (!AppData.fromnew) {
            if (storyList != null && storyList.size() > 0) {
                // pendingCount must be a valid index into storyList when the list is not empty. An
                // index out of range throws here, before the try block.
                storylistingmodel = (GetStorylistingmodel) storyList.get(pendingCount);

                captionLabel.setText(storylistingmodel.getStory_title());

            } else {
                captionLabel.setText(AppPreferences.getInstance().getstorytitle());

            }

            // This check is inside the !AppData.fromnew branch, so it never holds here.
            if (AppData.fromnew) {
                captionLabel.setText(AppPreferences.getInstance().getstorytitle());

            }
        } else {


            captionLabel.setText(AppPreferences.getInstance().getstorytitle());
        }


        // filepath is static, so the last path played is shared by every instance of this
        // activity.
        filepath = path;

        try {


            // Seek updates are skipped while isPaused is true, so a paused track does not move the
            // bar.
            seekRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!isPaused) {
                        seekUpdation();

                    }
                }
            };


            // Any earlier player is stopped and replaced, so two tracks never play at once.
            if(mediaPlayer!=null) {

                mediaPlayer.stop();
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
            }else{
                mediaPlayer = new MediaPlayer();
            }

            // Cleared before preparing so the new track's seek updates run.
            isPaused = false;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);

            // The progress dialog stays up until onPrepared. If preparing fails, nothing here
            // dismisses it.
            progressDialog.show();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The seek bar range is the duration in milliseconds, so bar progress and
                    // player position use the same unit.
                    seekBar.setMax(mediaPlayer.getDuration());
                    totalTimeText.setText(milliSecondsToTimer(mediaPlayer.getDuration()));
                    mediaPlayer.start();
                    seekUpdation();
                    progressDialog.dismiss();

                }
            });
            // Preparation is asynchronous. Playback starts only in onPrepared, never directly in
            // this method.
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called any number of times, and before a loader has been opened.
     */
    public void closeLoader() {
        if (loaderDialog != null) {
            loaderDialog.dismiss();

        }
    }

    /**
     * Builds a one-item sections array for the recording at AppData.filePath. The item has
     * section_id "1", an empty duration and status "Draft". Each call replaces the previous array.
     */
    public void createJson() {
        try {
            sectionsJson = new JSONArray();

            File filePath = new File(AppData.filePath);

            JSONObject item = new JSONObject();
            try {
                item.put("section_id", "1");
                // The File object is stored as the value, not a string path.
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
     * Returns a new .wav file named by the current time in milliseconds and records its path in
     * AppData.filePath. The file itself is not created here; only its directory is.
     */
    @NonNull
    public File file() {
        File file;
        // On Android 10 and later the file goes under app-private storage in files/temp. This path
        // needs no external storage permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String fileName = "";
            String tempDir = RecordNowActivity.this.getFilesDir() + "/temp";
            file = new File(tempDir);
            file.mkdirs();

            // The name is like "/<millis>.wav", so two calls in the same millisecond give the same
            // path.
            fileName = "/" + System.currentTimeMillis() + ".wav";

            String fullPath = tempDir + fileName;

            file = new File(fullPath);
            AppData.filePath = tempDir + fileName;

        } else {

            // Before Android 10 the file goes in a hidden folder on external storage. The leading
            // dots hide each folder level from most file browsers.
            File appDirectory = new File(Environment.getExternalStorageDirectory(), "/.com/.android/.justori");

            // If mkdirs fails, a single mkdir is tried. Its result is not checked, so a later
            // write can fail if the folder is still missing.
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
     * Jumps 50000 ms (50 s) ahead of currentPosition and resumes playback. For example, a
     * currentPosition of 30000 seeks to 80000. currentPosition and savedDuration must both be set;
     * unboxing a null Integer throws NullPointerException.
     */
    public void forward() {

        // skip ahead 50 seconds while the current position is before the saved duration
        if (mediaPlayer != null && currentPosition < savedDuration) {
            // Only the start position is checked against savedDuration, so the target can go past
            // it. For example, 100000 with a saved duration of 120000 seeks to 150000.
            mediaPlayer.seekTo(currentPosition + 50000);
            seekBar.setProgress(currentPosition + 50000);
            mediaPlayer.start();
        }
    }


}

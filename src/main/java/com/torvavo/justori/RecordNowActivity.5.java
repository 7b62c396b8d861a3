package com.torvavo.justori;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import com.torvavo.justori.model.GetSectionlistmodel;
import com.torvavo.justori.model.GetStorylistingmodel;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mkrecorder.AudioChunk;
import mkrecorder.AudioRecordConfig;
import mkrecorder.MKRecorder;
import mkrecorder.PullTransport;
import mkrecorder.PullableSource;
import mkrecorder.Recorder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

public class RecordNowActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,EasyPermissions.RationaleCallbacks{

    public int countdownValue = 3;
    public ImageView ivRecord,ivStop;
    public Recorder recorder;
    public int hours = 0;
    public int minutes = 0;
    public int seconds = 0;
    public TextView tvHours,tvMinutes,tvSeconds,tvTitle,tvSubtitle,tvInfo;
    public CheckBox cbOld;
    public ImageView ivBack;
    public ProgressBar progressBar;
    public Button btnSave,btnOk;
    public LinearLayout llRecord,llPause,llResume,llStop,llSave,llTimer,llPlayer;
    public ArrayList sectionList;
    public GetStorylistingmodel storyModel;
    public GetSectionlistmodel sectionModel;
    public CountDownTimer countDownTimer;
    public SeekBar sbPlayer;
    public Integer currentPosition,totalDuration;
    public MediaPlayer mediaPlayer;
    public TextView tvLeftTime,tvCurrentTime,tvStopPlayback,tvStoryName,tvStorySpeaker;
    public ImageView ivPausePlayback,ivResumePlayback,ivPlayNext,ivPlayPrev,ivLibrary,ivLounge,ivFilter,ivAutoStream;
    public ArrayList<Getfollowermodel> followerList = new ArrayList<>();
    public ArrayList<Getfollowermodel> followerListCopy = new ArrayList<>();
    public Dialog recipientsDialog;
    public GridView gvRecipients;
    public ProgressBar followerProgress;
    public int previousRingerMode;
    public ProgressDialog progressDialog;

    /**
     * Builds the microphone source for the recorder: 16-bit PCM, mono, at the rate returned by
     * getMinSupportedSampleRate(). The WAV file written by setupRecorder() takes these same format
     * settings.
     */
    private PullableSource mic(){
        return new PullableSource.Default(
                new AudioRecordConfig.Default(
                        MediaRecorder.AudioSource.MIC,AudioFormat.ENCODING_PCM_16BIT,
                        AudioFormat.CHANNEL_IN_MONO,getMinSupportedSampleRate()
                )
        );
    }



    private void playerFindView(){
        sbPlayer = (SeekBar) findViewById(R.id.sb_player);
        tvLeftTime = (TextView) findViewById(R.id.ltime);
        tvCurrentTime = (TextView) findViewById(R.id.ctime);
        ivPausePlayback = (ImageView) findViewById(R.id.iv_pause_playback);
        ivResumePlayback = (ImageView) findViewById(R.id.iv_resume_playback);
        llPlayer = (LinearLayout) findViewById(R.id.ll_player);
        tvStopPlayback = (TextView) findViewById(R.id.tv_stop_playback);
        tvStoryName = (TextView) findViewById(R.id.tv_story_name);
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
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            // Saves the position and duration and pauses playback while the user drags, so audio
            // does not keep moving under the thumb.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    currentPosition = mediaPlayer.getCurrentPosition();
                    totalDuration = mediaPlayer.getDuration();
                    mediaPlayer.pause();
                }
            }

            // The seek bar progress is passed straight to seekTo(), which takes milliseconds, so
            // the bar's max must be in the same unit as the player's duration. Playback always
            // resumes after the drag, even if it was paused before.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int x = seekBar.getProgress();
                mediaPlayer.seekTo(x);
                sbPlayer.setProgress(x);
                mediaPlayer.start();

            }
        });

    }

    /**
     * With "req", recording starts only if Do Not Disturb access is already granted; otherwise the
     * user is sent to the settings screen with request code 1, and recording has to be started
     * again once they return. Any other value silences the ringer where allowed and starts
     * recording whether or not access was granted. Only the toast differs between those two cases.
     */
    private void requestDoNotDisturbPermissionOrSetDoNotDisturbApi23AndUp(String act){
        // if running less than Marshmallow, the DND permission cannot be checked or granted
        if (Build.VERSION.SDK_INT < 23) {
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
                // The current ringer mode is saved before switching to silent so it can be put
                // back later. Calls should not ring into the microphone while recording.
                AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                previousRingerMode = am.getRingerMode();
                am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    Toast.makeText(this, this.getResources().getString(R.string.recstart), Toast.LENGTH_SHORT).show();
                    recorder.startRecording();
                    startTimer();
                    // Story, language, title and section are saved only when get_Fromnew() is
                    // false, so an upload can find which story the recording belongs to. The
                    // section id is saved only when sectionList exists.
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
            // Changing the ringer mode can throw without Do Not Disturb access, so it is wrapped
            // to let recording go ahead anyway.
            try{
                AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                previousRingerMode = am.getRingerMode();
                am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            }catch (Exception e){
                e.printStackTrace();
            }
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
     * Tints the progress bar by percentage: 1 to 25 red, 26 to 50 orange, 51 to 75 blue, 76 to 100
     * green. For example, 30 gives orange. A value of 0 or less, or above 100, leaves the current
     * tint unchanged.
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
     * Creates a WAV recorder that pulls audio chunks from the mic. Each chunk's peak amplitude
     * drives the voice animation. If creation throws, recorder stays unset and later
     * startRecording() calls depend on it.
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
     * The timer counts up, not down. Long.MAX_VALUE makes the countdown practically endless, so
     * onFinish never runs in use, and each one-second tick adds one to the elapsed time shown.
     */
    private void startTimer(){
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {

            @Override
            public void onTick(long leftTimeInMilliseconds) {
                // Seconds and minutes wrap at 60 and carry over. For example, a tick at 00:00:59
                // shows 00:01:00, and one at 00:59:59 shows 01:00:00. Hours never wrap.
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
     * Cancels ticking and resets the display to 00:00:00. startTimer() must have run first,
     * because countDownTimer is only assigned there.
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
     * Screen tracking is wrapped so an analytics failure cannot block the upload. The upload task
     * starts with argument 0.
     */
    public void Addsectionfile(){
        try {
            justori.getInstance().trackScreenView("Uploading");
        }catch (Exception e){
            e.printStackTrace();
        }
        UploadsectionToServer task = new UploadsectionToServer(0);
        task.execute();
    }

    /**
     * Loads one page of followers. The value in a must parse as an integer: page "1" replaces both
     * lists and refreshes or opens the recipients dialog, while higher pages append and notify the
     * existing adapter. The loader is closed in every path, including on parse errors.
     */
    public void GetFollowerlist(final String a) {
        StringRequest stringRequest = new FollowerListRequest(NetworkUtility.user_followers_listing,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (followerProgress != null) {
                                followerProgress.setVisibility(View.GONE);
                            }
                            JSONObject jsonObject = new JSONObject(response);
                            String resp = jsonObject.getString("success");
                            // success "0" with blocked "Y" means the account is blocked: the user
                            // is sent to login and stored preferences are cleared.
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
                            // Even with success "1", a blocked user is sent back to login without
                            // loading the list.
                            if (resp.equals("1")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    Intent i = new Intent(RecordNowActivity.this, LoginActivity.class);
                                    startActivity(i);
                                    finish();
                                } else {
                                    // Page 1 starts both lists fresh, so a reload does not append
                                    // duplicates. Both lists receive the same model objects.
                                    if (Integer.parseInt(a) == 1) {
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
                                    if (Integer.parseInt(a) == 1) {
                                        // If the dialog is already showing, its grid is rebound in
                                        // place, and an empty list clears the grid. If it is not
                                        // showing, the send dialog is opened instead.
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
                                            RecordNowActivity.callOpenVoiceNoteSendDialog(RecordNowActivity.this);
                                        }
                                    } else {
                                        // Later pages reuse the adapter already set on the grid,
                                        // so page 1 must have bound one first.
                                        if (Integer.parseInt(a) > 1) {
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
                        closeLoader();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and missing connectivity show the no-internet message; every other
                // error shows the server-error message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
                closeLoader();
            }
        }, a);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
        // Uses the shared timeout with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Posts the page number as the only form field. The first constructor argument is the endpoint
     * URL despite its name.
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
     * Highlights one bottom-menu icon: 0 library, 1 filter, 2 lounge, 3 auto stream. Any other
     * value leaves the icons as they are.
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
     * Sends a notification with the given message and the member JSON.
     */
    private void sendpush(String messgage,JSONObject member_arr){
        StringRequest stringRequest = new SendNotificationRequest(NetworkUtility.send_notification,
                new SendNotificationSuccessListener(), new SendNotificationErrorListener(),member_arr,messgage);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
        // A retry count of 0 means one attempt only, so a slow response cannot cause a second,
        // duplicate notification.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
    
    /**
     * Failures are ignored here; no message is shown for a failed notification.
     */
    public class SendNotificationErrorListener implements Response.ErrorListener{

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }
    
    /**
     * success "1" shows "Done"; otherwise the server's message is shown. A malformed response only
     * closes the loader.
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
     * Form fields are a fixed type of "confirmation", the message, and the member JSON sent as a
     * string. The user object must not be null, because toString() is called on it when the
     * request is sent.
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
}

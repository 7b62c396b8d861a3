/*
 * Uploads audio files as story sections to the server in one multipart POST per start, while
 * showing upload progress in notification 0. onStartCommand copies shared static state from
 * AppData into fields: the story list, the chosen position and the section file list.
 * AppData.secflag then picks one of two AsyncTasks. UploadFileToServer creates or updates a story
 * through create_update_story. UploadsectionToServer adds sections to the story at position
 * through add_story_sections. Both tasks read the server's JSON reply, show a toast or send the
 * user to login, and clear AppData.flagdropboxuprunning when done.
 */
package com.torvavo.justori.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.torvavo.justori.AppData;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.model.Dropboxmodel;
import com.torvavo.justori.model.GetStorylistingmodel;
import com.torvavo.justori.utility.AndroidMultiPartEntity;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are shared between the service and its inner tasks; contentLength and currentFilePath are
 * overwritten by whichever upload is running, and progress is written by the section task and read
 * by Mythread.
 */
public class DropboxupService extends Service {
    public NotificationManager notificationManager;
    public Notification.Builder notificationBuilder;
    public long contentLength = 0;
    public String currentFilePath;
    public int progress = 0;
    public ArrayList storyList;
    public int position;
     public ArrayList sectionList;
    public GetStorylistingmodel story;

    public DropboxupService() {
    }
    /**
     * Reads the duration of the file at currentFilePath, so the caller must set that field first.
     * It returns whole seconds by integer division, e.g. 125400 ms gives "125". Any failure,
     * including a missing duration value that makes parseInt throw, leaves the result at "0".
     */
    private String getDuration()
    {
        int timeInmillisec=0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(currentFilePath);
            timeInmillisec = Integer.parseInt( retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) );

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally so the retriever's resources are freed whether or not
                // reading the metadata succeeded.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return String.valueOf(timeInmillisec/1000);
    }
    public void Addsectionfile()
    {
        new UploadsectionToServer().execute();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    public void onDestroy() {
        super.onDestroy();
        AppData.flagdropboxuprunning = false;
    }

    /**
     * Runs on every start request; the flag set first lets other code see that an upload is
     * running until a task finishes or the service is destroyed.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
       try {
            AppData.flagdropboxuprunning = true;
            // If AppData.pos is not a number, the exception skips the remaining assignments too,
            // so storyList and sectionList keep their earlier values.
            if (AppData.pos != null)
                if (!AppData.pos.equals(""))
                    position = Integer.parseInt(AppData.pos);

            // An empty or null AppData.dName1 leaves storyList unchanged, which is null on a fresh
            // service instance.
            if (null != AppData.dName1)
                if (AppData.dName1.size() > 0)
                    storyList = AppData.dName1;
            sectionList = AppData.dropboxpathcopy;
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        // The flag is reset before use, so the next start takes the new-story path unless the
        // caller sets it again.
        if(AppData.secflag) {
            AppData.secflag=false;
            Addsectionfile();
        }
        else {

            transferfile_newStory();
           }

        return super.onStartCommand(intent, flags, startId);
    }
    public void transferfile_newStory() {
        new UploadFileToServer().execute();
    }

    /**
     * Posts the current value of progress to notification 0 once, then sleeps five seconds before
     * the thread ends.
     */
    public class Mythread implements Runnable {

        @Override
        public void run() {
            // Started from the section task's onPreExecute before any bytes are sent, so this
            // usually shows 0, or a value left by an earlier run on this instance.
            notificationBuilder.setProgress(100, progress, false);
            notificationManager.notify(0, notificationBuilder.build());

            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
            }
        }
    }

    public class UploadFileToServer extends AsyncTask<Void, Integer, String> {
        /**
         * Guarded by the task's own monitor, so a progress thread that runs after onPostExecute
         * cannot overwrite the "Completed" notification with a progress bar.
         */
        private boolean uploadDone = false;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground and creates the builder and manager
            // that the progress threads and onPostExecute reuse.
            notificationBuilder = new Notification.Builder(DropboxupService.this);
            notificationBuilder.setContentTitle("JustStori")
                    .setContentText("Upload in progress").setSmallIcon(R.mipmap.appico);
            notificationBuilder.setProgress(100, 0, false);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder.getNotification();
            notificationManager.notify(0, notificationBuilder.build());

            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(final Integer... progress) {
            // Each progress report starts its own thread; the five-second sleep only delays that
            // thread's end and does not space out the updates.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Locks the same task object that onPostExecute locks with synchronized
                    // (this), so this check and the completion update cannot interleave.
                    synchronized (UploadFileToServer.this) {
                        if (!uploadDone) {
                            notificationBuilder.setProgress(100, progress[0], false);
                            notificationManager.notify(0, notificationBuilder.build());
                        }
                    }

                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }
                }

            }).start();
        }

        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }

        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost;

          httpPost = new HttpPost(NetworkUtility.create_update_story);
            try {
                MultipartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                // Turns bytes sent into a percentage of the whole body, e.g.
                                // 250000 of 1000000 bytes gives 25; it relies on contentLength
                                // having been set for this entity.
                                publishProgress((int) ((num / (float) contentLength) * 100));
                            }
                        });
                Dropboxmodel path = new Dropboxmodel();
                // Each entry i becomes four parts named story_section[i][...]: the file, its
                // duration in seconds, status "Draft" and voicenote id "0".
                for (int i = 0; i < sectionList.size(); i++) {
                    path = (Dropboxmodel) sectionList.get(i);
                    // Must be set before getDuration on the next lines, which reads this field
                    // rather than taking a parameter.
                    currentFilePath= path.getLink().getPath();
                    File sourceFile = new File(currentFilePath);
                    // Adding file data to http body
                    entity.addPart("story_section[" + i + "][file_name]", new FileBody(sourceFile));
                    entity.addPart("story_section[" + i + "][file_duration]", new StringBody(getDuration()));
                    entity.addPart("story_section[" + i + "][section_status]",new StringBody("Draft"));
                    entity.addPart("story_section[" + i + "][voicenote_id]", new StringBody("0"));
                }


                // Extra parameters
                entity.addPart("user_id", new StringBody(AppPreferences.getInstance().getuser_id()));
                AppPreferences.getInstance().getstorytitle();
                // Title and author name are sent with an explicit UTF-8 charset, unlike the ID and
                // token fields.
                entity.addPart("story_title", new StringBody(AppPreferences.getInstance().getstorytitle(), Charset.forName("UTF-8")));
                entity.addPart("genre_id", new StringBody(AppPreferences.getInstance().getgenreID()));
                entity.addPart("check_token", new StringBody(NetworkUtility.check_token));
                entity.addPart("app_version", new StringBody(AppPreferences.getInstance().getappversion()));
                entity.addPart("platform", new StringBody(NetworkUtility.platform));
                entity.addPart("lang_code", new StringBody(AppPreferences.getInstance().getlangcode()));
                entity.addPart("lang_id", new StringBody(AppPreferences.getInstance().getlangid()));
                entity.addPart("device_id", new StringBody(AppPreferences.getInstance().getdeviceid()));
                entity.addPart("author_id", new StringBody(AppPreferences.getInstance().getauthorID()));
                entity.addPart("author_name", new StringBody(AppPreferences.getInstance().getauthorname(), Charset.forName("UTF-8")));
                entity.addPart("lang_locale_id", new StringBody(AppPreferences.getInstance().getlang_localid()));
                entity.addPart("story_status",new StringBody("Draft"));
                // Measured after every part is added and before the request is sent, so the
                // progress percentage is relative to this body's full size.
                contentLength = entity.getContentLength();
                httpPost.setEntity(entity);
                // Making server call
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity r_entity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();
                // Only a 200 response body is returned as JSON; other statuses and I/O errors
                // return plain text, which fails JSON parsing in onPostExecute and shows the
                // retry message.
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }
            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            } finally {
                // Runs on every outcome, including exceptions, so the client's connections are
                // closed after each upload.
                httpClient.getConnectionManager().shutdown();
            }
            return responseString;
        }


        @Override
        protected void onPostExecute(String result) {
            // Setting uploadDone under the lock stops any later progress thread; a progress of (0,
            // 0) removes the bar from the notification.
            synchronized (this) {
                uploadDone = true;
                notificationBuilder.setContentText(" Completed").setProgress(0, 0, false).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
                notificationManager.notify(0, notificationBuilder.build());
            }
            // The service is asked to stop before the reply is parsed; the toast and the login
            // launch below still use this service as their context.
            stopSelf();
            AppData.flagdropboxuprunning = false;
           try {
                JSONObject jo = new JSONObject(result);
                String src = jo.getString("success");
                // Both "success" and "blocked" must be present, otherwise JSONException shows only
                // the retry message.
                String blocked = jo.getString("blocked");
                 if(blocked.equals("N"))
                {
                    // A success value other than "1" or "0" shows nothing.
                    if(src.equals("1")){
                        String storiid = jo.getString("story_id");
                        // The returned story id is saved so later calls can refer to the created
                        // or updated story.
                        AppPreferences.getInstance().save_storiid(storiid);
                        Toast.makeText(DropboxupService.this, getResources().getString(R.string.storyupdatemsg), Toast.LENGTH_SHORT).show();
                    }
                    else if(src.equals("0"))
                    {
                        Toast.makeText(DropboxupService.this, getResources().getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();

                    }

                }
                else
                 {
                    // Any blocked value other than "N" counts as blocked: the flag is set, login
                    // opens in a new task with activities above it cleared, and stored preferences
                    // are wiped.
                    AppData.blocked = true;
                    Intent loginIntent = new Intent(DropboxupService.this, LoginActivity.class);
                    // NEW_TASK is needed because the activity is started from a service rather
                    // than from an activity.
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginIntent);
                    AppPreferences.getInstance().clearAppPrefernces();

                }


            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(DropboxupService.this, getResources().getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }

    }

    public class UploadsectionToServer extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            // Picks the story to extend from storyList at position; storyList must be non-null and
            // position in range, or this throws on the main thread before any upload starts.
            story = new GetStorylistingmodel();
            story = (GetStorylistingmodel) storyList.get(position);
            notificationBuilder = new Notification.Builder(DropboxupService.this);
            notificationBuilder.setContentTitle("Justori")
                    .setContentText("Upload in progress").setSmallIcon(R.mipmap.appico);
            notificationBuilder.setProgress(100, 0, false);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder.getNotification();
            notificationManager.notify(0, notificationBuilder.build());

            // Progress for this task reaches the notification only through this thread and the
            // shared progress field, not through onProgressUpdate directly.
            Mythread progressPoster = new Mythread();
            new Thread(progressPoster).start();

            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Only records the latest percentage in the service field; nothing is posted to the
            // notification here.
            DropboxupService.this.progress=progress[0];
        }

        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }

        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(NetworkUtility.add_story_sections);
            try {
                MultipartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                // Same percentage formula as the new-story upload, based on the
                                // contentLength set below.
                                publishProgress((int) ((num / (float) contentLength) * 100));
                            }
                        });
                Dropboxmodel path = new Dropboxmodel();
                // Adding file data to http body
                if(null!=sectionList)
                if(sectionList.size()>0) {
                    for (int i = 0; i < sectionList.size(); i++) {
                        path = (Dropboxmodel) sectionList.get(i);
                        // Set before getDuration, which reads this field.
                        currentFilePath= path.getLink().getPath();
                        File sourceFile = new File(currentFilePath);

                        entity.addPart("story_section[" + i + "][file_name]", new FileBody(sourceFile));
                        entity.addPart("story_section[" + i + "][file_duration]", new StringBody(getDuration()));
                        entity.addPart("story_section[" + i + "][section_status]", new StringBody("Draft"));
                        entity.addPart("story_section[" + i + "][voicenote_id]",new StringBody("0"));
                    }
                }
                // Extra parameters
                entity.addPart("user_id", new StringBody(AppPreferences.getInstance().getuser_id()));
                // Story fields come from the selected list entry rather than from preferences,
                // with its free text fields encoded as UTF-8.
                entity.addPart("story_id", new StringBody(story.getStory_id()));
                entity.addPart("check_token", new StringBody(NetworkUtility.check_token));
                entity.addPart("app_version", new StringBody(AppPreferences.getInstance().getappversion()));
                entity.addPart("platform", new StringBody(NetworkUtility.platform));
                entity.addPart("lang_code",new StringBody(story.getLang_code()));
                entity.addPart("device_id",new StringBody(AppPreferences.getInstance().getdeviceid()));
                entity.addPart("acknowledgement",new StringBody(story.getAcknowledgement(), Charset.forName("UTF-8")));
                entity.addPart("translator_name",new StringBody(story.getTranslator_name(), Charset.forName("UTF-8")));
                entity.addPart("story_summary",new StringBody(story.getStory_summary(), Charset.forName("UTF-8")));
                entity.addPart("narrator_note",new StringBody(story.getNarrator_note(), Charset.forName("UTF-8")));
                entity.addPart("private_story_follower_ids",new StringBody(""));
                entity.addPart("origin_type",new StringBody(NetworkUtility.Original));
                entity.addPart("read_out",new StringBody(""));
                entity.addPart("translated",new StringBody(""));
                entity.addPart("age_restriction",new StringBody(story.getAge_restriction()));
                entity.addPart("tags",new StringBody(""));
                entity.addPart("story_img",new StringBody(""));

                contentLength = entity.getContentLength();
                httpPost.setEntity(entity);
                // Making server call
                HttpResponse response = httpClient.execute(httpPost);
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
            } catch (IOException e) {
                responseString = e.toString();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            // This task has no uploadDone guard, since its only progress poster is Mythread, which
            // posts once at the start.
            notificationBuilder.setContentText("Completed").setProgress(0, 0, false).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            notificationManager.notify(0, notificationBuilder.build());
            AppData.flagdropboxuprunning = false;
            try {
                JSONObject jo = new JSONObject(result);
                String src = jo.getString("success");
                String blocked = jo.getString("blocked");
                 if(blocked.equals("N"))
                {
                    // On success nothing further is done beyond the completion notification.
                    if(src.equals("1")){

                    }
                    else if(src.equals("0"))
                    {
                        Toast.makeText(DropboxupService.this, getResources().getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();

                    }

                }
                else
                 {

                    // Handles a blocked user the same way as the new-story upload: flag set, login
                    // opened, preferences cleared.
                    AppData.blocked = true;
                    Intent loginIntent = new Intent(DropboxupService.this, LoginActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginIntent);
                    AppPreferences.getInstance().clearAppPrefernces();

                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(DropboxupService.this, getResources().getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
            // Unlike the new-story task, this task stops the service only after the reply has been
            // handled.
            stopSelf();
        }
    }
}

/*
 * Downloads a story for offline use in three phases, all driven by DownloadManager completion
 * broadcasts. onStartCommand reads the story from the intent on a worker thread, empties its local
 * folder and posts a Volley request for the story's published audio sections, whose files are then
 * queued and the last queued id saved. When that id finishes, the receiver queues the story's
 * images and records tags and image rows, then counts further completions against the image URL
 * list. Once enough arrive it writes the story's main row and encrypts the audio files one at a
 * time, each task scheduling the next, and the last one broadcasts, clears notifications and stops
 * the service.
 */
package com.torvavo.justori.service;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Base64;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.torvavo.justori.AppData;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.database.DataBaseHelper;
import com.torvavo.justori.model.GetUserStoryListingModel;
import com.torvavo.justori.model.StorySectionListModel;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started-only service whose fields are shared state between the Volley callback, the completion
 * receiver and the chain of encryption tasks; callers pass the story as the serializable extra
 * "guslm" and an int extra "position".
 */
public class Downloadservice extends Service {
    /**
     * Story being downloaded, set in onStartCommand; the receiver reads it to build the story's
     * main-table row.
     */
    public GetUserStoryListingModel currentStory;
    public int position = 0;
    /**
     * Holds whichever DownloadManager request was built most recently; each enqueue block
     * overwrites it before use.
     */
    public DownloadManager.Request downloadRequest;
    /**
     * completedCount counts completion broadcasts once the image phase has started, storyPosition
     * is the position passed to DownloadStory, and pendingIndex is the index of the audio section
     * being encrypted, shared by every Encryptfile task.
     */
    public int completedCount, storyPosition, pendingIndex;

    public final ArrayList<Long> downloadIds = new ArrayList<>();

    /**
     * Remote URLs of the published sections, index-aligned with sectionList, durations and
     * audioPaths; DownloadStory clears it once the images are queued.
     */
    public final ArrayList<String> filePaths = new ArrayList<>();

    /**
     * Runs on the main thread for every ACTION_DOWNLOAD_COMPLETE delivered to this app, so it is
     * serialized with the Volley response and with onPostExecute.
     */
    public final BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            // The id defaults to -1 when the extra is absent.
            long downid = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            downloadIds.add(downid);
            Bundle extras = intent.getExtras();
            DownloadManager.Query q = new DownloadManager.Query();
            // Reads the same extra as downid under its literal key; the comparison below unboxes
            // this Long.
            Long doid = extras.getLong("extra_download_id");
            // Only the completion of the last audio download queued by downloadplayStorySection
            // starts the image phase; completions of earlier sections fall through to the counting
            // below.
            if (AppPreferences.getInstance().getdownId() == doid) {
                q.setFilterById(doid);
                Cursor c = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).query(q);
                // A query for a single id yields at most one row, and an empty cursor (id removed)
                // skips the image phase.
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        try {
                            // Queues the images for the story saved in onStartCommand; this also
                            // replaces downloadUrls with the new list the count below is checked
                            // against.
                            Download_section(pendingStory, storyPosition);
                            // Reset after queuing so the count starts fresh for the image phase;
                            // the increment at the end of this call then counts this broadcast as
                            // 1.
                            completedCount = 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                c.close();
            }
            // downloadUrls stays null until the image phase starts, so completions of audio
            // sections before it leave completedCount untouched.
            if (downloadUrls != null) {
                // The check runs before the increment, so it fires on the N-th broadcast after the
                // trigger, N being the number of queued images. Example: genre, cover and flag
                // queued (N = 3); after the trigger completedCount is 1, the next two broadcasts
                // raise it to 3, and the third one matches and finishes the story.
                if (completedCount == downloadUrls.size()) {
                    // Chooses which pair of fields fills the same two columns of the main row:
                    // other_media "Y" stores "YM" plus the other-media description, otherwise the
                    // read-out flag and the read-out own-words name are stored.
                    boolean hasOtherMedia = currentStory.getOther_media().equals("Y");
                    try {
                        if (hasOtherMedia) {
                            dbHelper.insertDataintomaintable(currentStory.getStory_id(), currentStory.getName(), currentStory.getNo_of_followers(), currentStory.getPublication_date(), currentStory.getLang_code(), flagPicPath, profilePicPath, genrePicPath, defaultPicPath, currentStory.getAge_restriction(), currentStory.getStory_title(), currentStory.getListen_count(), currentStory.getStory_rating_count(), currentStory.getStory_comment_count(), currentStory.getColor_code_hex(), currentStory.getGenre_name(), currentStory.getCountry_name(), currentStory.getStory_summary(), currentStory.getAcknowledgement(), currentStory.getNarrator_note(), currentStory.getLang_name(), currentStory.getForeground_color_code(), currentStory.getOther_media() + "M", currentStory.getTrue_story(), currentStory.getOther_media_desc(), currentStory.getBackground_color_code(), currentStory.getShort_name(), currentStory.getShare_count(), currentStory.getModeration_no(), currentStory.getStory_total_duration(), currentStory.getPerson().toLowerCase());
                        } else {
                            dbHelper.insertDataintomaintable(currentStory.getStory_id(), currentStory.getName(), currentStory.getNo_of_followers(), currentStory.getPublication_date(), currentStory.getLang_code(), flagPicPath, profilePicPath, genrePicPath, defaultPicPath, currentStory.getAge_restriction(), currentStory.getStory_title(), currentStory.getListen_count(), currentStory.getStory_rating_count(), currentStory.getStory_comment_count(), currentStory.getColor_code_hex(), currentStory.getGenre_name(), currentStory.getCountry_name(), currentStory.getStory_summary(), currentStory.getAcknowledgement(), currentStory.getNarrator_note(), currentStory.getLang_name(), currentStory.getForeground_color_code(), currentStory.getRead_out(), currentStory.getTrue_story(), currentStory.getRead_out_own_words_name(), currentStory.getBackground_color_code(), currentStory.getShort_name(), currentStory.getShare_count(), currentStory.getModeration_no(), currentStory.getStory_total_duration(), currentStory.getPerson().toLowerCase());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.gc();
                    try {
                        // Starts the encryption chain at section 0; each task's onPostExecute
                        // schedules the next one, so sections are encrypted strictly one after
                        // another.
                        new Encryptfile(getAudioFile(audioPaths.get(0)), audioPaths.get(0), AppData.ad_fduration.get(0), 0).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Keeps counting after the match, so later broadcasts move past N and the insert
                // and encryption do not run again for this list.
                completedCount++;
            }
        }
    };
    /**
     * Local destination of each queued audio file, built in the same loop and order as the
     * downloads, so index i matches filePaths, sectionList and AppData.ad_fduration.
     */
    public ArrayList<String> audioPaths;
    /**
     * Formatted "HH:MM:SS" durations of the published sections, handed to AppData.ad_fduration for
     * the encryption step.
     */
    public ArrayList<String> durations;
    /**
     * Published sections of the current story; saveAudioFile takes the section id from here at the
     * same index as the audio path.
     */
    public ArrayList<StorySectionListModel> sectionList;
    public DataBaseHelper dbHelper;
    /**
     * Local paths of the story's pictures, written into the main-table row; they must match the
     * destinations given to DownloadManager in DownloadStory.
     */
    public String profilePicPath, flagPicPath, genrePicPath, defaultPicPath, totalDuration;
    /**
     * Image URLs queued by DownloadStory, in queue order; its size is how many image completions
     * the receiver waits for.
     */
    public ArrayList<String> downloadUrls;
    /**
     * The delayed runnable that starts the next encryption task, posted ten seconds after the
     * previous task ends.
     */
    public Runnable retryTask;
    /**
     * Starts as an empty model so it is never null, and onStartCommand points it at the same
     * object as currentStory.
     */
    public GetUserStoryListingModel pendingStory = new GetUserStoryListingModel();
    private BroadcastReceiver receiverDownloadComplete;
    /**
     * AES in CBC mode with PKCS5 padding, so ciphertext length is rounded up to the next multiple
     * of the 16-byte block.
     */
    private static String algorithm = "AES/CBC/PKCS5Padding";

    /**
     * Pads a non-negative number below 10 with a leading zero: 0 gives "00", 7 gives "07", 42
     * gives "42"; values of 100 or more come back unpadded.
     */
    private String twoDigitString(int number) {

        if (number == 0) {
            return "00";
        }

        // Integer division is 0 for 1 to 9, which are the one-digit values left after the zero
        // case.
        if (number / 10 == 0) {
            return ("0" + number);
        }

        return String.valueOf(number);
    }


    /**
     * Cancels every notification this app has posted, including the id-0 progress notification
     * from show_notification.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }


    /**
     * Encrypts the audio section at index on a background thread and, from onPostExecute, chains
     * the next section or finishes the whole download.
     */
    public class Encryptfile extends AsyncTask {
        public final int index;

        /**
         * Only the index is kept; doInBackground reads the audio bytes again from audioPaths at
         * that index when it runs.
         */
        public Encryptfile(byte[] audioData, String audio_path, String duration, int index) {
            this.index = index;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before each section, re-posting the same id-0 notification
            // so it stays up for the whole chain.
            show_notification();
        }

        @Override
        public final Object doInBackground(Object[] params) {
            try {
                // audioPaths and AppData.ad_fduration must still hold this story's lists, as set
                // by the Volley response, when the task runs.
                byte[] audioData = getAudioFile(audioPaths.get(index));
                saveAudioFile(audioPaths.get(index), AppData.ad_fduration.get(index), index, audioData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread, which is why a Handler can be created here without preparing a
         * looper.
         */
        @Override
        public final void onPostExecute(Object result) {
            System.out.print(result);
            try {
                // pendingIndex is shared rather than kept per task; it stays consistent because
                // the next task is only created after this one has finished.
                pendingIndex++;
                if (pendingIndex < audioPaths.size()) {
                    // The runnable reads pendingIndex when it runs, ten seconds later, not when it
                    // is built; nothing else changes it in between.
                    retryTask = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                new Encryptfile(getAudioFile(audioPaths.get(pendingIndex)), audioPaths.get(pendingIndex), AppData.ad_fduration.get(pendingIndex), pendingIndex).execute();
                            } catch (Exception e) {
                            }
                        }
                    };
                    // Delay in milliseconds: sections are encrypted at least ten seconds apart.
                    new Handler().postDelayed(retryTask, 10000);
                } else {
                    // Reset so a later story's chain starts again at section 0.
                    pendingIndex = 0;
                    Toast.makeText(Downloadservice.this, "Successfully Downloaded", Toast.LENGTH_SHORT).show();
                    // Global flags read elsewhere in the app: -1 for downpos and true for checkd
                    // mark the download as finished.
                    AppData.downpos = -1;
                    AppData.checkd = true;

                    // Broadcast with the plain action "bcNewMessage" for whatever receiver in the
                    // app listens for a completed download.
                    Intent newMessageIntent = new Intent();
                    newMessageIntent.setAction("bcNewMessage");
                    sendBroadcast(newMessageIntent);
                    clearNotifications(getApplicationContext());
                    // The service stops here on success; otherwise only the blocked-account path
                    // of the Volley response stops it.
                    stopSelf();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Queues the story's pictures with DownloadManager, computes where each will land for the main
     * row, and writes the tag and image rows. Each picture goes to Downloads/<storyId>/<name> on
     * Android 10 and above, or to a hidden folder under the external storage root below it, and
     * every path string built here must mirror those destinations; pos is not read.
     */
    public void DownloadStory(GetUserStoryListingModel story, int pos) {
        try {
            // Local paths of the downloaded story images, in the order they were queued, for the
            // image table.
            ArrayList<String> image_path = new ArrayList<>();
            // A new list replaces the previous story's URLs; the receiver compares completedCount
            // against its size, so every enqueue below must add its URL here as well.
            downloadUrls = new ArrayList<>();
            // An empty genre image URL means nothing is queued and no URL is counted for it.
            if (!story.getGenre_image().equals("")) {
                downloadUrls.add(story.getGenre_image());
                downloadRequest = new DownloadManager.Request(Uri.parse(story.getGenre_image()));
                downloadRequest.setDescription(story.getStory_title());
                downloadRequest.setTitle("Downloading");
                int currentapiVersion = Build.VERSION.SDK_INT;
                downloadRequest.allowScanningByMediaScanner();
                if (currentapiVersion >= Build.VERSION_CODES.Q) {
                    // makes sure the app's external temp directory exists
                    getExternalFilesDir("temp");
                    // setDestinationInExternalPublicDir resolves to the public directory for the
                    // first argument plus the subpath; below Android 10 the first argument is the
                    // hidden folder path itself, giving <external
                    // root>/.com/.android/.justori/.downloaded/<storyId>/genrepic.
                    downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, story.getStory_id() + "/" + "genrepic");
                } else {
                    downloadRequest.setDestinationInExternalPublicDir(".com/.android/.justori/.downloaded/" + story.getStory_id(), "genrepic");
                }
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                dm.enqueue(downloadRequest);
            }
            // Picks at most one cover picture, saved as "defaultpic": the first image flagged "Y"
            // that has a thumbnail gives the thumbnail, else the full image if that is non-empty.
            // With images present but none flagged "Y", no cover is queued.
            if (story.getStory_images().size() != 0) {
                for (int i = 0; i < story.getStory_images().size(); i++) {
                    if (story.getStory_images().get(i).getCover_img().equals("Y") && !story.getStory_images().get(i).getCover_image_thumb().equals("")) {
                        downloadUrls.add(story.getStory_images().get(i).getCover_image_thumb());
                        downloadRequest = new DownloadManager.Request(Uri.parse(story.getStory_images().get(i).getCover_image_thumb()));
                        downloadRequest.setDescription(story.getStory_title());
                        downloadRequest.setTitle("Downloading");
                        int currentapiVersion = Build.VERSION.SDK_INT;
                        downloadRequest.allowScanningByMediaScanner();
                        if (currentapiVersion >= Build.VERSION_CODES.Q) {
                            // makes sure the app's external temp directory exists
                            getExternalFilesDir("temp");
                            downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, story.getStory_id() + "/" + "defaultpic");
                        } else {
                            downloadRequest.setDestinationInExternalPublicDir(".com/.android/.justori/.downloaded/" + story.getStory_id(), "defaultpic");
                        }
                        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        dm.enqueue(downloadRequest);
                        // Stops at the first usable cover so at most one "defaultpic" download is
                        // queued.
                        break;
                    } else if (story.getStory_images().get(i).getCover_img().equals("Y") && !story.getStory_images().get(i).getImage_name().equals("")) {
                        downloadUrls.add(story.getStory_images().get(i).getImage_name());
                        downloadRequest = new DownloadManager.Request(Uri.parse(story.getStory_images().get(i).getImage_name()));
                        downloadRequest.setDescription(story.getStory_title());
                        downloadRequest.setTitle("Downloading");
                        int currentapiVersion = Build.VERSION.SDK_INT;
                        downloadRequest.allowScanningByMediaScanner();
                        if (currentapiVersion >= Build.VERSION_CODES.Q) {
                            // makes sure the app's external temp directory exists
                            getExternalFilesDir("temp");
                            downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, story.getStory_id() + "/" + "defaultpic");
                        } else {
                            downloadRequest.setDestinationInExternalPublicDir(".com/.android/.justori/.downloaded/" + story.getStory_id(), "defaultpic");
                        }
                        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        dm.enqueue(downloadRequest);
                        break;
                    }
                }
            } else {
                // No story images at all: the story's default image becomes the "defaultpic"
                // download instead.
                downloadUrls.add(story.getStory_default_image());
                downloadRequest = new DownloadManager.Request(Uri.parse(story.getStory_default_image()));
                downloadRequest.setDescription(story.getStory_title());
                downloadRequest.setTitle("Downloading");
                int currentapiVersion = Build.VERSION.SDK_INT;
                downloadRequest.allowScanningByMediaScanner();
                if (currentapiVersion >= Build.VERSION_CODES.Q) {
                    // makes sure the app's external temp directory exists
                    getExternalFilesDir("temp");
                    downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, story.getStory_id() + "/" + "defaultpic");
                } else {
                    downloadRequest.setDestinationInExternalPublicDir(".com/.android/.justori/.downloaded/" + story.getStory_id(), "defaultpic");
                }
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                dm.enqueue(downloadRequest);
            }
            if (!story.getCountry_flag().equals("")) {
                downloadUrls.add(story.getCountry_flag());
                downloadRequest = new DownloadManager.Request(Uri.parse(story.getCountry_flag()));
                downloadRequest.setDescription(story.getStory_title());
                downloadRequest.setTitle("Downloading");
                int currentapiVersion = Build.VERSION.SDK_INT;
                downloadRequest.allowScanningByMediaScanner();
                if (currentapiVersion >= Build.VERSION_CODES.Q) {
                    // makes sure the app's external temp directory exists
                    getExternalFilesDir("temp");
                    downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, story.getStory_id() + "/" + "flagpic");
                } else {
                    downloadRequest.setDestinationInExternalPublicDir(".com/.android/.justori/.downloaded/" + story.getStory_id(), "flagpic");
                }
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                dm.enqueue(downloadRequest);
            }
            // With a profile photo, it is downloaded as "propic"; without one, the bundled default
            // picture is written locally as "propicdefault" so profilePicPath still names a real
            // file.
            if (!story.getProfile_photo().equals("")) {
                String path = story.getProfile_photo();
                downloadUrls.add(story.getProfile_photo());
                downloadRequest = new DownloadManager.Request(Uri.parse(story.getProfile_photo()));
                downloadRequest.setDescription(story.getStory_title());
                downloadRequest.setTitle("Downloading");
                int currentapiVersion = Build.VERSION.SDK_INT;
                downloadRequest.allowScanningByMediaScanner();
                if (currentapiVersion >= Build.VERSION_CODES.Q) {
                    // makes sure the app's external temp directory exists
                    getExternalFilesDir("temp");
                    downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, story.getStory_id() + "/" + "propic");
                } else {
                    downloadRequest.setDestinationInExternalPublicDir(".com/.android/.justori/.downloaded/" + story.getStory_id(), "propic");
                }
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                dm.enqueue(downloadRequest);
                if (currentapiVersion >= Build.VERSION_CODES.Q) {
                    // makes sure the app's external temp directory exists
                    getExternalFilesDir("temp");
                    profilePicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + story.getStory_id() + "/" + "propic";
                } else {
                    profilePicPath = Environment.getExternalStorageDirectory().toString() + "/.com/.android/.justori/.downloaded/" + story.getStory_id() + "/" + "propic";
                }

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // makes sure the app's external temp directory exists
                    getExternalFilesDir("temp");
                    profilePicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + story.getStory_id() + "/" + "propicdefault";
                } else {
                    profilePicPath = Environment.getExternalStorageDirectory().toString() + "/.com/.android/.justori/.downloaded/" + story.getStory_id() + "/" + "propicdefault";
                }
                // The bundled image is compressed to PNG at quality 100 (PNG ignores the quality
                // value) and written synchronously, not through DownloadManager, so it adds
                // nothing to downloadUrls.
                Bitmap defaultImg = BitmapFactory.decodeResource(getResources(), R.drawable.default_pic);
                // written where profilePicPath, which the story's row records, points
                File file = new File(profilePicPath);
                // Creates the story folder if needed, since this write can happen before any
                // DownloadManager download has created it.
                file.getParentFile().mkdirs();
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    defaultImg.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // j numbers only the images with a non-empty name, so file names have no gaps: names
            // ["a", "", "b"] are saved as simage0 and simage1.
            int j = 0;
            for (int i = 0; i < story.getStory_images().size(); i++) {
                if (!story.getStory_images().get(i).getImage_name().equals("")) {
                    downloadUrls.add(story.getStory_images().get(i).getImage_name());
                    downloadRequest = new DownloadManager.Request(Uri.parse(story.getStory_images().get(i).getImage_name()));
                    downloadRequest.setDescription(story.getStory_title());
                    downloadRequest.setTitle("Downloading");
                    int currentapiVersion = Build.VERSION.SDK_INT;
                    downloadRequest.allowScanningByMediaScanner();
                    if (currentapiVersion >= Build.VERSION_CODES.Q) {
                        // makes sure the app's external temp directory exists
                        getExternalFilesDir("temp");
                        downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, story.getStory_id() + "/" + "simage" + j);
                    } else {
                        downloadRequest.setDestinationInExternalPublicDir(".com/.android/.justori/.downloaded/" + story.getStory_id(), "simage" + j);
                    }
                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    dm.enqueue(downloadRequest);
                    // The local path is recorded in queue order, so image_path index k is the k-th
                    // non-empty image.
                    if (currentapiVersion >= Build.VERSION_CODES.Q) {
                        // makes sure the app's external temp directory exists
                        getExternalFilesDir("temp");
                        image_path.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + story.getStory_id() + "/" + "simage" + j);
                    } else {
                        image_path.add(Environment.getExternalStorageDirectory().toString() + "/.com/.android/.justori/.downloaded/" + story.getStory_id() + "/" + "simage" + j);
                    }
                    j++;
                }
            }
            // These three paths are computed whether or not their download was queued, so the main
            // row may name a file that never arrives.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // makes sure the app's external temp directory exists
                getExternalFilesDir("temp");
                flagPicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + story.getStory_id() + "/" + "flagpic";
            } else {
                flagPicPath = Environment.getExternalStorageDirectory().toString() + "/.com/.android/.justori/.downloaded/" + story.getStory_id() + "/" + "flagpic";
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // makes sure the app's external temp directory exists
                getExternalFilesDir("temp");
                genrePicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + story.getStory_id() + "/" + "genrepic";
            } else {
                genrePicPath = Environment.getExternalStorageDirectory().toString() + "/.com/.android/.justori/.downloaded/" + story.getStory_id() + "/" + "genrepic";
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // makes sure the app's external temp directory exists
                getExternalFilesDir("temp");
                defaultPicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + story.getStory_id() + "/" + "defaultpic";
            } else {
                defaultPicPath = Environment.getExternalStorageDirectory().toString() + "/.com/.android/.justori/.downloaded/" + story.getStory_id() + "/" + "defaultpic";
            }
            // One tag row per tag; this happens as soon as the images are queued, before any of
            // them finish downloading.
            for (int i = 0; i < story.getTags().size(); i++) {
                dbHelper.insertDataintoTagtable(story.getStory_id(), story.getTags().get(i));
            }
            // Each recorded path is stored with the description of the story image at the same
            // list index.
            if (story.getStory_images().size() > 0) {
                for (int i = 0; i < image_path.size(); i++) {
                    dbHelper.insertDataintoImagetable(story.getStory_id(), image_path.get(i), story.getStory_images().get(i).getDescription());
                }
            }
            // Clears the section URLs now that the audio downloads are queued and the image phase
            // has begun.
            filePaths.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called by the completion receiver; simply forwards to DownloadStory.
     */
    public void Download_section(GetUserStoryListingModel story, int pos) {
        DownloadStory(story, pos);
    }

    /**
     * Encrypts one section's bytes with a freshly generated AES key, overwrites the file at
     * audio_path with the ciphertext, and stores the path, the story's total duration, the section
     * duration "object", the Base64 key and the section id as an audio row. Any failure, including
     * null bytes, is only logged and no row is written.
     */
    public final void saveAudioFile(String audio_path, String object, int index, byte[] foo) {
        try {
            // each section is stored encrypted under its own key, which its audio row keeps for the player
            SecretKey key = KeyGenerator.getInstance("AES").generateKey();
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            // The ciphertext goes back to the same path the plain download used, so afterwards
            // only the encrypted form is on disk.
            File audFile = new File(audio_path);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(audFile));
            // doFinal encrypts the whole file in memory; with PKCS5 padding a 1000-byte file
            // becomes 1008 bytes, and an exact multiple of 16 grows by a full block.
            bos.write(cipher.doFinal(foo));
            bos.flush();
            bos.close();
            // The story id comes from AppData.storyid_au, set by the Volley response, and the
            // section id from sectionList at the same index as audio_path.
            dbHelper.insertDataintoAudiotable(AppData.storyid_au, audio_path, totalDuration, object, Base64.encodeToString(key.getEncoded(), Base64.DEFAULT), sectionList.get(index).getSection_id());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the story id and session fields to the play_story_section endpoint, keeps the
     * published sections from the reply and queues each section's audio with DownloadManager. The
     * id of the last queued download is saved so the completion receiver knows when to start the
     * image phase; pos is not read.
     */
    public void downloadplayStorySection(final GetUserStoryListingModel story, int pos) {
        try {
            final File myDir;
            // Base directory for the story's files, created in the response handler if missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // makes sure the app's external temp directory exists
                getExternalFilesDir("temp");
                myDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            } else {
                myDir = new File(Environment.getExternalStorageDirectory(), "/.com/.android/.justori/.downloaded");
            }


            // Volley delivers this listener and the error listener on the main thread, although
            // the request is added from the worker thread started in onStartCommand.
            StringRequest postRequest = new StringRequest(Request.Method.POST, NetworkUtility.play_story_section, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject json = null;
                    String success = "";
                    try {
                        json = new JSONObject(response);
                        success = json.getString("success");

                        // A "blocked" account sends the user to LoginActivity, clears stored
                        // preferences and stops the service. The && means "blocked" is only read
                        // when success is "0".
                        if (json.getString("success").equals("0") && (json.getString("blocked").equals("Y"))) {
                            AppData.blocked = true;
                            startActivity(new Intent(Downloadservice.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            stopSelf();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }

                        // Only a success of "1" rebuilds the section lists; for any other value
                        // the code below queues whatever filePaths still holds.
                        if (success.equals("1")) {
                            if (json.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(Downloadservice.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                AppPreferences.getInstance().clearAppPrefernces();
                                stopSelf();
                            } else {
                                // Fresh lists for this story; all three grow in the same loop so
                                // their indices stay aligned.
                                sectionList = new ArrayList<>();
                                durations = new ArrayList<>();
                                filePaths.clear();
                                // total_duration arrives as whole seconds; for example 3725 is
                                // stored as "01:02:05".
                                totalDuration = formatDuration(Downloadservice.this, Integer.parseInt(json.getString("total_duration")));

                                int i = json.getJSONArray("story_section_list").length();
                                if (json.getJSONArray("story_section_list").length() != 0) {
                                    for (int j = 0; j < json.getJSONArray("story_section_list").length(); j++) {
                                        JSONObject sectionJson = json.getJSONArray("story_section_list").getJSONObject(j);
                                        StorySectionListModel storysec = new StorySectionListModel();
                                        storysec.setSection_id(sectionJson.getString("section_id"));
                                        storysec.setFile_path(sectionJson.getString("file_path"));
                                        storysec.setFile_name(sectionJson.getString("file_name"));
                                        storysec.setFile_duration(formatDuration(Downloadservice.this, Integer.parseInt(sectionJson.getString("file_duration"))));
                                        storysec.setSection_status(sectionJson.getString("section_status"));
                                        storysec.setSection_order(sectionJson.getString("section_order"));
                                        // Only sections whose status is exactly "Published" are
                                        // kept; others are dropped from every list.
                                        if (sectionJson.getString("section_status").equals("Published")) {
                                            sectionList.add(storysec);
                                            filePaths.add(sectionJson.getString("file_path"));
                                            durations.add(formatDuration(Downloadservice.this, Integer.parseInt(sectionJson.getString("file_duration"))));
                                        }
                                    }
                                }
                            }
                        }
                        // Rebuilt alongside the download queue so audioPaths[i] is where
                        // filePaths[i] will be saved.
                        audioPaths = new ArrayList<>();


                        // If mkdirs reports failure, a single-level mkdir is tried as well.
                        if (!myDir.exists()) {
                            if (!myDir.mkdirs()) {
                                myDir.mkdir();
                            }
                        }
                        // j counts along with i here, so section i is saved as jusdio<i>.
                        int j = 0;
                        for (int i = 0; i < filePaths.size(); i++) {

                            downloadRequest = new DownloadManager.Request(Uri.parse(filePaths.get(i)));
                            downloadRequest.setDescription(story.getStory_title());
                            downloadRequest.setTitle("Downloading");
                            int currentapiVersion = Build.VERSION.SDK_INT;
                            downloadRequest.allowScanningByMediaScanner();
                            if (currentapiVersion >= Build.VERSION_CODES.Q) {
                                downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, story.getStory_id() + "/" + "jusdio" + j);
                            } else {
                                downloadRequest.setDestinationInExternalPublicDir(".com/.android/.justori/.downloaded/" + story.getStory_id(), "jusdio" + j);
                            }
                            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                            long downloadid = dm.enqueue(downloadRequest);
                            // Only the last queued id is saved; the receiver waits for exactly
                            // that download, and with no published sections this run saves no id.
                            if (i == filePaths.size() - 1)
                                AppPreferences.getInstance().savedownId(downloadid);
                            if (currentapiVersion >= Build.VERSION_CODES.Q) {
                                // makes sure the app's external temp directory exists
                                getExternalFilesDir("temp");
                                audioPaths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + story.getStory_id() + "/" + "jusdio" + j);
                            } else {
                                audioPaths.add(Environment.getExternalStorageDirectory().toString() + "/.com/.android/.justori/.downloaded/" + story.getStory_id() + "/" + "jusdio" + j);
                            }
                            j++;
                        }
                        // Set on the main thread before any completion broadcast for these
                        // downloads can be handled, since the receiver also runs on the main
                        // thread.
                        AppData.storyid_au = story.getStory_id();
                        AppData.ad_fduration = durations;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Context context = Downloadservice.this;
                    // Timeouts and missing connectivity show the no-internet message, any other
                    // Volley error the server-error message; the service is not stopped here.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(context, context.getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                    }

                }
            }

            ) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    RequestHelpers.putUserId(params, "user_id");
                    params.put("story_id", story.getStory_id());
                    RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                    RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
                    return params;
                }
            };
            // Uses the app-wide socket timeout with Volley's default retry count and backoff
            // multiplier.
            int socketTimeout = NetworkUtility.timeouttime;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            postRequest.setRetryPolicy(retryPolicy);
            // Adds the request to the app's shared Volley queue; the reply arrives asynchronously
            // in the listeners above.
            RequestHelpers.queue(this).add(postRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a whole file into memory and returns its bytes. A missing file raises
     * FileNotFoundException, which as an IOException is caught below, so the result on any read
     * failure is null rather than an exception.
     */
    public byte[] getAudioFile(String audio_path) throws FileNotFoundException {
        byte[] foo = null;
        File audFile = new File(audio_path);
        try {
            FileInputStream fis = new FileInputStream(audFile);
            // available() can report 0, and read on a zero-length array returns 0 instead of -1,
            // which would loop forever; the minimum of 1 byte keeps the loop moving.
            foo = new byte[Math.max(fis.available(), 1)];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int bytesRead = 0;
            // The buffer is only a chunk; the loop drains the stream until read returns -1, so
            // files larger than the first available() estimate are still read whole.
            while ((bytesRead = fis.read(foo)) != -1) {
                baos.write(foo, 0, bytesRead);
            }
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            foo = null;
        }
        return foo;
    }

    /**
     * Splits seconds into hours, minutes and seconds and pads each: 3725 gives 1 h, 2 min, 5 s, so
     * "01:02:05".
     */
    private String getDurationString(int seconds) {

        // Hours are not capped at 24; 90000 seconds gives 25 hours, "25:00:00".
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(seconds);

    }

    /**
     * Static entry point that needs a service instance only to reach the private formatter.
     */
    public static String formatDuration(Downloadservice service, int seconds) {
        return service.getDurationString(seconds);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dbHelper = new DataBaseHelper(Downloadservice.this);
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.O) {
            // The completion broadcast comes from the system download provider, another process,
            // so the receiver is registered as exported on newer releases.
            registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Runnable downloadTask = new Runnable() {
            public void run() {
                {
                    // Assumes the intent carries extras; a null getExtras() would throw on this
                    // worker thread.
                    position = intent.getExtras().getInt("position");
                    currentStory = new GetUserStoryListingModel();
                    // The story arrives as a Serializable extra under "guslm"; pendingStory then
                    // shares the same object for the image phase.
                    currentStory = (GetUserStoryListingModel) intent.getSerializableExtra("guslm");
                    pendingStory = currentStory;
                    storyPosition = position;
                    File file;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), currentStory.getStory_id());
                    } else {
                        file = new File(Environment.getExternalStorageDirectory() + "/.com/.android/.justori/.downloaded/" + currentStory.getStory_id());
                    }
                    // Deletes the files directly inside the story folder before a new download;
                    // subfolders are not descended into.
                    if (file.exists()) {
                        File[] files = file.listFiles();
                        for (int i = 0; i < files.length; i++) {
                            files[i].delete();
                        }
                    }

                    // Only posts the Volley request; the downloads themselves are queued later in
                    // its response listener.
                    downloadplayStorySection(currentStory, position);
                }

            }
        };
        Thread myThread = new Thread(downloadTask);
        myThread.start();
        // If the process is killed, the system restarts the service and redelivers this intent, so
        // the download starts over and the folder is emptied again.
        return START_REDELIVER_INTENT;
    }

    /**
     * Posts a persistent "Downloading" notification with no sound; each call uses id 0, so it
     * replaces rather than stacks, until clearNotifications removes it.
     */
    public void show_notification() {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(Downloadservice.this)
                .setSmallIcon(R.mipmap.appico)
                .setContentTitle("Downloading")
                .setContentText("Please wait").setAutoCancel(false);
        notificationBuilder.setSound(null);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notificationBuilder.build());
    }
}

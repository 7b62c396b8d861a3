package com.torvavo.justori;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.utility.AndroidMultiPartEntity;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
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
import pub.devrel.easypermissions.EasyPermissions;

public class RecordNowActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    public boolean isPaused = false;
    public MediaPlayer mediaPlayer;
    public LinearLayout completeLayout, contentLayout, doneLayout, playerLayout, batteryLayout;
    public CheckBox checkBox;
    public ImageView coverImage, pauseButton, backImage, closeIcon;
    public Getfollowermodel followerModel;
    public Runnable seekRunnable;
    public SeekBar seekBar;
    public ArrayList followerList = new ArrayList();
    public TextView progressText, currentTimeText, totalTimeText, labelText, infoText, titleText, subtitleText;
    public final ArrayList<String> selectedFollowerIds = new ArrayList<>();
    public boolean genreSelectedFlag = false;
    public ArrayList pendingFiles;
    public long contentLength = 0L;


    public class MyPermission extends BaseAdapter {

        @Override
        public int getCount() {

            return pendingFiles.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;
            LayoutInflater inflatter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflatter.inflate(R.layout.permission_list_row, null);

            TextView title = rowView.findViewById(R.id.tit);

            // Each pending entry must be a CharSequence, or this cast throws ClassCastException.
            title.setText((CharSequence) pendingFiles.get(position));

            return rowView;


        }


    }

    public class MyGvAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return followerList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;

            followerModel = new Getfollowermodel();
            followerModel = (Getfollowermodel) followerList.get(position);
            rowView = getLayoutInflater().inflate(R.layout.gridview_search_row, parent, false);

            LinearLayout llgenre = (LinearLayout) rowView.findViewById(R.id.ll_genre_row);
            ImageView genrTick = (ImageView) rowView.findViewById(R.id.iv_genre_tick);
            TextView gnrtext = (TextView) rowView.findViewById(R.id.tv_foll_rowr);
            CircleImageView gnrimg = (CircleImageView) rowView.findViewById(R.id.iv_genre_row);
            TextView text_name = (TextView) rowView.findViewById(R.id.sht_name);
            ImageView person_img = (ImageView) rowView.findViewById(R.id.person_img);

            // The person type is compared case-insensitively. A value that is neither "individual"
            // nor "entity" leaves person_img in whatever visibility the layout inflates it with.
            if (((Getfollowermodel) followerList.get(position)).getPerson().toLowerCase().equals("individual")) {
                person_img.setVisibility(View.GONE);
            } else if (((Getfollowermodel) followerList.get(position)).getPerson().toLowerCase().equals("entity")) {
                person_img.setVisibility(View.VISIBLE);
            }

            // When selectedFollowerIds is empty, the loop body never runs, so the tick keeps its
            // inflated visibility.
            for (int i = 0; i < selectedFollowerIds.size(); i++) {
                if (((Getfollowermodel) followerList.get(position)).getFollowing_id().equals(selectedFollowerIds.get(i))) {
                    genrTick.setVisibility(View.VISIBLE);
                    break;
                } else {
                    genrTick.setVisibility(View.INVISIBLE);
                }
            }
            llgenre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Getfollowermodel clickedModel = new Getfollowermodel();
                    clickedModel = (Getfollowermodel) followerList.get(position);
                    RecordNowActivity.setChnagefollow(RecordNowActivity.this, true);
                    // The tick's visibility serves as the selection state. Toggling it also adds
                    // or removes the follower id in selectedFollowerIds.
                    if (genrTick.getVisibility() == View.VISIBLE) {
                        genrTick.setVisibility(View.INVISIBLE);
                        // Removing while moving forward skips the element that shifts into index
                        // j. Two adjacent duplicate ids are therefore not both removed in one
                        // click.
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
            // With no photo URL, the initials are drawn over a color-filtered circle. The color
            // strings must be in a form Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            if (followerModel.getProfile_photo().equals("")) {
                text_name.setVisibility(View.VISIBLE);
                text_name.setText(followerModel.getShort_name());
                text_name.setTextColor(Color.parseColor(followerModel.getForeground_color_code()));
                gnrimg.setColorFilter(Color.parseColor(followerModel.getBackground_color_code()));
            } else {
                // The filter is cleared so the loaded photo is not tinted by the background color
                // used for initials.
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
                                // This can run before contentLength is assigned below, while it
                                // still holds 0 or the previous upload's size. Dividing by a zero
                                // float gives Infinity or NaN, and casting those to int yields
                                // Integer.MAX_VALUE or 0. For example, 512 bytes out of a
                                // 2048-byte body reports 25.
                                publishProgress((int) ((num / (float) contentLength) * 100));
                            }
                        });


                File sourceFile;
                // A stored path takes precedence over AppData.filePath. onPostExecute uses the
                // same choice to decide which file to delete, so both places must stay in step.
                if (AppPreferences.getInstance().get_filepath().equals("")) {

                    sourceFile = new File(AppData.filePath);
                } else {
                    sourceFile = new File(AppPreferences.getInstance().get_filepath());
                }
                // Adding file data to http body
                entity.addPart("file_name", new FileBody(sourceFile));

                entity.addPart("user_id", new StringBody(AppPreferences.getInstance().getuser_id()));

                String durationTime = invokeGetDuration(RecordNowActivity.this);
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

                // The size must be read after every part has been added, because later parts would
                // change the total that the progress callback divides by. contentLength is a
                // shared field, so two uploads running at once overwrite each other's value.
                contentLength = entity.getContentLength();

                // Making server call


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
                // Only this branch closes the loader here. onPostExecute also calls closeLoader
                // afterwards, so the loader is closed twice on this path.
                responseString = e.toString();
                closeLoader();
            } catch (IOException e) {
                responseString = e.toString();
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

            Log.e(RecordNowActivity.getTag(), "Response from server: " + result);

            try {
                // Non-JSON results, such as the status-code message or an exception string, throw
                // JSONException here. In that case the activity stays open and only the loader is
                // closed.
                JSONObject resultsJson = new JSONObject(result);
                String sSuccess = resultsJson.getString("success");
                String blocked = resultsJson.getString("blocked");

                // A "blocked" value other than "N" always sends the user to LoginActivity,
                // whatever "success" holds. A "success" value other than "1" or "0" falls through
                // with no toast and no finish.
                if (blocked.equals("N")) {
                    if (sSuccess.equals("1")) {
                        // These preference values are cleared only after the server confirms
                        // success, so a failed request keeps the draft state for a retry.
                        AppPreferences.getInstance().Setsavediscard_enable(false);
                        AppPreferences.getInstance().saverecreordflag(false);
                        AppPreferences.getInstance().save_storiid("");
                        AppPreferences.getInstance().savesectionid("");
                        // The stored path is cleared only when it was the one used, so the next
                        // upload falls back to AppData.filePath.
                        if (AppPreferences.getInstance().get_filepath().equals("")) {

                            discardFile(RecordNowActivity.this, AppData.filePath);
                        } else {
                            discardFile(RecordNowActivity.this, AppPreferences.getInstance().get_filepath());
                            AppPreferences.getInstance().save_filepath("");
                        }
                        // The published flow is checked before the business-publish flow. If both
                        // flags are set, only the published flag is reset, and the business flag
                        // stays set for a later upload.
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
                    Intent intent = new Intent(RecordNowActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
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
                                // Same percentage as in Rerecordsection. It is only meaningful
                                // once contentLength has been set from this entity, so 1024 of
                                // 4096 bytes shows 25.
                                publishProgress((int) ((num / (float) contentLength) * 100));
                            }
                        });
                File sourceFile;
                // This is the same file-selection rule as in Rerecordsection. It must match the
                // rule that onPostExecute uses to delete the uploaded file.
                if (AppPreferences.getInstance().get_filepath().equals("")) {

                    sourceFile = new File(AppData.filePath);
                } else {
                    sourceFile = new File(AppPreferences.getInstance().get_filepath());
                }


                // Fields in a section use the indexed "story_section[0][...]" keys, so this
                // request always carries exactly one section. Story-level fields such as story_id
                // stay flat.
                entity.addPart("story_section[0][file_name]", new FileBody(sourceFile));
                entity.addPart("user_id", new StringBody(AppPreferences.getInstance().getuser_id()));

                String durationTime = invokeGetDuration(RecordNowActivity.this);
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

            Log.e(RecordNowActivity.getTag(), "Response from server: " + result);

            try {
                JSONObject resultsJson = new JSONObject(result);
                String sSuccess = resultsJson.getString("success");
                String blocked = resultsJson.getString("blocked");

                if (blocked.equals("N")) {
                    if (sSuccess.equals("1")) {
                        // Unlike Rerecordsection, this success path does not reset the section id
                        // or the re-record flag. It clears the section flag instead.
                        AppPreferences.getInstance().savesecflag(false);
                        AppPreferences.getInstance().Setsavediscard_enable(false);
                        AppPreferences.getInstance().save_storiid("");
                        if (AppPreferences.getInstance().get_filepath().equals("")) {

                            discardFile(RecordNowActivity.this, AppData.filePath);
                        } else {
                            discardFile(RecordNowActivity.this, AppPreferences.getInstance().get_filepath());
                            AppPreferences.getInstance().save_filepath("");
                        }
                        // The published flow is checked before the business-publish flow. The
                        // first flag that matches decides which fragment MainActivity opens.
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
                            // The business-publish path sets publish_section_add here, not
                            // business_publish_section_add as Rerecordsection does.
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
                    Intent intent = new Intent(RecordNowActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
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

    public void seekUpdation() {
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        currentTimeText.setText(milliSecondsToTimer(mediaPlayer.getCurrentPosition()));
        // Assumes the total-time text has the form "a:b" with a numeric second field, for example
        // "03:45". Without a colon, index 1 throws; with a non-number, parseInt throws.
        int min = Integer.parseInt(totalTimeText.getText().toString().split(":")[1]);
        // Playback stops one unit before the displayed total. For example, with a total of "03:45"
        // the end marker becomes "03:44". If the second field is "00", minneed is -1, and the
        // result depends on what twoDigitString does with a negative value.
        int minneed = min - 1;
        String Endtime = totalTimeText.getText().toString().split(":")[0] + ":" + twoDigitString(minneed);
        // This is an exact string match against the formatted current time. If a tick skips the
        // matching value, playback is never stopped here, and the runnable keeps rescheduling
        // itself every second.
        if (currentTimeText.getText().toString().equals(Endtime)) {
            stopPlayback();
        } else {
            // Each call schedules the next update one second later. The chain continues until
            // stopPlayback runs, or until the string match above succeeds.
            seekBar.postDelayed(seekRunnable, 1000);
        }
    }

    public void show_vnote_save_send_popup(final View view, int pos) {
        completeLayout.setVisibility(View.VISIBLE);

        PopupMenu popup = new PopupMenu(this, view);
        try {
            // Force the popup menu to show its icons
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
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
                // Items are matched by their localized title, so the menu titles must stay equal
                // to the save and send strings. Any other item returns true without dismissing the
                // popup.
                if (item.getTitle().equals(getResources().getString(R.string.save))) {
                    genreSelectedFlag = true;

                    GetGenrelist();

                } else if (item.getTitle().equals(getResources().getString(R.string.send))) {
                    genreSelectedFlag = false;
                    // The loader is opened here for the follower request. The save branch does not
                    // open one before GetGenrelist.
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
    public void stopPlayback() {
        try {
            batteryLayout.setVisibility(View.VISIBLE);
            playerLayout.setVisibility(View.GONE);
            seekBar.setProgress(0);
            // The reset text uses a dot, while seekUpdation splits the total time on ":".
            currentTimeText.setText("0.00");
            // With a player present, it is paused, stopped, released and set to null, so the next
            // playback needs a new instance.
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
}

package com.torvavo.justori;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavo.justori.model.CircleInnerFolModel;
import com.torvavo.justori.model.GetCircleModel;
import com.torvavo.justori.utility.AndroidMultiPartEntity;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

public class RecordNowActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    public TextView tv_desc;
    public ImageView iv_dely, iv_done;

    public Button btn;

    public ImageView iv_backIcon;
    public ImageView iv_closeIcon;
    public MediaPlayer mediaPlayer;
    public TextView headerTxt, tv_dispTitle, tv_msg, tv_atInfo, tv_label;


    public long maxLength = 0;

    public final ArrayList selectedCircleFollowerId_array = new ArrayList();
    public final ArrayList circleFollowerId_array = new ArrayList();

    public ArrayList circleName_array;

    public TextView tv_percent;

    public LinearLayout ll_done, ll_Finish, ll_container;
    public CheckBox cb_voicenote, cb_check;
    public String allFollowerId = "";
    public final ArrayList genre_id_array = new ArrayList();
    public final ArrayList allCircle = new ArrayList();


    public String newVoicenoteName = "";

    public final ArrayList followerId_Array = new ArrayList();
    public final ArrayList uniqueFollowerId_array = new ArrayList();
    public ArrayList followerDetail_array;
    public ArrayList circleSelection = null;


    public class MyCirclelistAdp extends BaseAdapter {
        public MyCirclelistAdp() {
            // Keep a full copy of the circle list for filtering
            allCircle.clear();
            allCircle.addAll(circleName_array);
        }

        @Override
        public int getCount() {
            return circleName_array.size();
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
        public View getView(final int position, View cnvtView, ViewGroup prnt) {

            View view = getLayoutInflater().inflate(R.layout.gridview_search_row, prnt, false);
            final LinearLayout ll_listVew = view.findViewById(R.id.ll_genre_row);
            final ImageView iv_tick = view.findViewById(R.id.iv_genre_tick);
            TextView tv_genre = view.findViewById(R.id.tv_foll_rowr);
            CircleImageView iv_genre = view.findViewById(R.id.iv_genre_row);
            TextView shortname = view.findViewById(R.id.sht_name);

            final ImageView img = view.findViewById(R.id.person_img);

            // A tick set here can still be changed by the follower check below, so that later
            // check decides what shows.
            for (int i = 0; i < followerId_Array.size(); i++) {

                if (((GetCircleModel) circleName_array.get(position)).getCircle_id().equals(followerId_Array.get(i))) {
                    iv_tick.setVisibility(View.VISIBLE);
                    break;

                } else {

                    iv_tick.setVisibility(View.INVISIBLE);
                }

            }

            // This shared list is reused for every row, so it only holds the followers of the row
            // being drawn.
            circleFollowerId_array.clear();

            for (int j = 0; j < ((GetCircleModel) circleName_array.get(position)).getFollower_details().size(); j++) {

                circleFollowerId_array.add(((CircleInnerFolModel) (((GetCircleModel) circleName_array.get(position)).getFollower_details()).get(j)).getFollower_id());

            }


            // A circle also shows as ticked when every one of its followers was picked on their
            // own, even if the circle itself was never selected; a circle with no followers always
            // passes containsAll and shows ticked.
            if (selectedCircleFollowerId_array.containsAll(circleFollowerId_array)) {

                iv_tick.setVisibility(View.VISIBLE);

            } else {
                iv_tick.setVisibility(View.INVISIBLE);

            }

            ll_listVew.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The flag is set on every tap, whether the tap selects or deselects.
                    setChangeFollow(RecordNowActivity.this, true);

                    if (iv_tick.getVisibility() == View.VISIBLE) {
                        iv_tick.setVisibility(View.INVISIBLE);

                        // circle de-select

                        for (int i = 0; i < followerId_Array.size(); i++) {

                            // Removing inside a forward index loop skips the element that slides
                            // into slot i; a circle id listed twice next to itself keeps its
                            // second copy.
                            if (followerId_Array.get(i).equals(((GetCircleModel) circleName_array.get(position)).getCircle_id())) {

                                followerId_Array.remove(i);

                                for (int j = 0; j < ((GetCircleModel) circleName_array.get(position)).getFollower_details().size(); j++) {

                                    // remove(Object) drops only the first match, so a follower
                                    // added by two selected circles stays in these lists after one
                                    // of the circles is deselected.
                                    uniqueFollowerId_array.remove((((CircleInnerFolModel) (((GetCircleModel) circleName_array.get(position)).getFollower_details()).get(j)).getFollower_id()));


                                    selectedCircleFollowerId_array.remove((((CircleInnerFolModel) (((GetCircleModel) circleName_array.get(position)).getFollower_details()).get(j)).getFollower_id()));

                                }

                            }
                        }


                    } else {

                        //circle select

                        iv_tick.setVisibility(View.VISIBLE);

                        followerId_Array.add(((GetCircleModel) circleName_array.get(position)).getCircle_id());

                        for (int j = 0; j < ((GetCircleModel) circleName_array.get(position)).getFollower_details().size(); j++) {

                            // The current user is never added as a receiver, even when they are a
                            // member of the circle.
                            if (!AppPreferences.getInstance().getuser_id().equals((((CircleInnerFolModel) (((GetCircleModel) circleName_array.get(position)).getFollower_details()).get(j)).getFollower_id()))) {

                                // Duplicates are allowed here: selecting two circles that share a
                                // follower adds that id twice.
                                uniqueFollowerId_array.add((((CircleInnerFolModel) (((GetCircleModel) circleName_array.get(position)).getFollower_details()).get(j)).getFollower_id()));

                                selectedCircleFollowerId_array.add((((CircleInnerFolModel) (((GetCircleModel) circleName_array.get(position)).getFollower_details()).get(j)).getFollower_id()));
                            }
                        }


                    }

                }
            });

            tv_genre.setText(Html.fromHtml("<u>" + ((GetCircleModel) circleName_array.get(position)).getCircle_name() + "</u>"));
            tv_genre.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    // A fresh list is made on each tap, so the dialog sees only this circle's
                    // members, without members left over from an earlier tap.
                    followerDetail_array = new ArrayList();
                    followerDetail_array.addAll(((GetCircleModel) circleName_array.get(position)).getFollower_details());

                    invokeDialogCircleMembers(RecordNowActivity.this);

                }
            });

            // An empty photo string selects the built-in group image instead of a Glide load; a
            // null value would throw here.
            if (((GetCircleModel) circleName_array.get(position)).getGroup_photo().equals("")) {

                iv_genre.setColorFilter(null);
                iv_genre.setImageDrawable(RecordNowActivity.this.getResources().getDrawable(R.drawable.grup));
            } else {
                iv_genre.setColorFilter(null);
                Glide.with(RecordNowActivity.this).load(((GetCircleModel) circleName_array.get(position)).getGroup_photo())
                        .apply(RequestOptions.placeholderOf(R.drawable.loadstory).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(iv_genre);

            }

            return view;
        }

        //Filter Class
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());

            // circleName_array is emptied and refilled from allCircle, so allCircle must already
            // hold the full list; an adapter built after a filter would copy only the filtered
            // rows.
            circleName_array.clear();

            if (charText.length() == 0) {
                circleName_array.addAll(allCircle);
            } else {

                for (GetCircleModel c : (ArrayList<GetCircleModel>) allCircle) {
                    // Only the leading charText.length() characters of each name are compared, so
                    // this is a prefix match: "fa" matches "Family" but not "Sofa".
                    String wo = c.getCircle_name().substring(0, Math.min(0 + charText.length(), c.getCircle_name().length())).toLowerCase(Locale.getDefault());
                    // Trimming a second time by both lengths keeps wo no longer than the query or
                    // the name, so the substring calls never run past either string.
                    wo = wo.substring(0, Math.min(0 + c.getCircle_name().length(), charText.length()));
                    if (HttpHelper.containsIgnoreCase(wo, charText)) {
                        circleName_array.add(c);
                    }
                }

            }
            notifyDataSetChanged();
        }
    }

    //Confirm Circle view list adapter
    public class MyCircleConfirmAdp extends BaseAdapter {

        @Override
        public View getView(final int position, View cnvtView, ViewGroup prnt) {

            final View view = getLayoutInflater().inflate(R.layout.gridview_search_row, prnt, false);
            final LinearLayout ll_listVew = view.findViewById(R.id.ll_genre_row);
            final ImageView iv_tick = view.findViewById(R.id.iv_genre_tick);
            TextView tv_genre = view.findViewById(R.id.tv_foll_rowr);
            CircleImageView iv_genre = view.findViewById(R.id.iv_genre_row);
            TextView shortname = view.findViewById(R.id.sht_name);

            // With an empty selection this loop never runs, so the tick keeps whatever visibility
            // the inflated layout gives it and the admin badge is not shown.
            for (int i = 0; i < selectedCircleFollowerId_array.size(); i++) {
                if (((CircleInnerFolModel) circleSelection.get(position)).getFollower_id().equals(selectedCircleFollowerId_array.get(i))) {
                    iv_tick.setVisibility(View.VISIBLE);
                    break;
                } else

                // hides the tick and shows the admin badge when this row is the current user
                if (HttpHelper.setVisibilityAndGetUserId(iv_tick, View.INVISIBLE).equals((((CircleInnerFolModel) circleSelection.get(position)).getFollower_id()))) {
                    iv_tick.setVisibility(View.VISIBLE);
                    iv_tick.setImageDrawable(RecordNowActivity.this.getResources().getDrawable(R.drawable.c_admin));
                }
            }

            ll_listVew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChangeFollow(RecordNowActivity.this, true);

                    if (iv_tick.getVisibility() == View.VISIBLE) {

                        // The current user's row cannot be deselected or selected from this list.
                        if (!AppPreferences.getInstance().getuser_id().equals((((CircleInnerFolModel) circleSelection.get(position)).getFollower_id()))) {

                            iv_tick.setVisibility(View.INVISIBLE);
                            for (int i = 0; i < selectedCircleFollowerId_array.size(); i++) {

                                if (selectedCircleFollowerId_array.get(i).equals(((CircleInnerFolModel) circleSelection.get(position)).getFollower_id())) {

                                    // After a removal the next element moves into slot i and is
                                    // skipped, so one of two adjacent duplicate ids stays.
                                    selectedCircleFollowerId_array.remove(i);

                                }
                            }
                        }
                    } else {

                        //circle select
                        if (!AppPreferences.getInstance().getuser_id().equals((((CircleInnerFolModel) circleSelection.get(position)).getFollower_id()))) {

                            iv_tick.setVisibility(View.VISIBLE);

                            selectedCircleFollowerId_array.add(((CircleInnerFolModel) circleSelection.get(position)).getFollower_id());

                        }
                    }
                }
            });

            tv_genre.setText(((CircleInnerFolModel) circleSelection.get(position)).getFollower_name());

            // Without a photo the row shows the short name in the follower's colours; parseColor
            // throws if the colour code is not a valid colour string.
            if (((CircleInnerFolModel) circleSelection.get(position)).getProfile_photo().equals("")) {

                shortname.setVisibility(View.VISIBLE);
                shortname.setText(((CircleInnerFolModel) circleSelection.get(position)).getShort_name());
                shortname.setTextColor(Color.parseColor(((CircleInnerFolModel) circleSelection.get(position)).getForeground_color_code()));
                HttpHelper.applyBackgroundColor(((CircleInnerFolModel) circleSelection.get(position)), iv_genre);

            } else {

                iv_genre.setColorFilter(null);
                shortname.setVisibility(View.GONE);
                Glide.with(RecordNowActivity.this).load(((CircleInnerFolModel) circleSelection.get(position)).getProfile_photo()).apply(RequestOptions.placeholderOf(R.drawable.default_pic).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(iv_genre);
            }
            return view;
        }

        @Override
        public int getCount() {
            return circleSelection.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }
    }

    public class SendVoiceNote extends AsyncTask<Void, Integer, String> {

        private SendVoiceNote() {
        }

        @Override
        public final String doInBackground(Void... params) {
            return uploadFile();
        }


        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = null;
            // The modify flag picks the endpoint here, but in the body below the reply flag is
            // tested first, so with both flags set the resend URL gets the reply fields.
            if(AppPreferences.getInstance().getModifyVoicenoteFlag()){
                 httppost = new HttpPost(NetworkUtility.resend_my_voice_note);
            }else{
                 httppost = new HttpPost(NetworkUtility.send_my_voice_note);
            }

            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {


                            @Override
                            public void transferred(long num) {
                                // maxLength is still 0 until the entity is built and measured, so
                                // any early callback divides by zero and the float result becomes
                                // Infinity or NaN; once set, e.g. 512000 of 1024000 bytes sent
                                // gives 50.
                                publishProgress((int) ((num / (float) maxLength) * 100));

                            }

                        });

                File sourceFile = null;

                // An empty saved path means the recording is at AppData.filePath; onPostExecute
                // deletes the file using the same rule.
                if (AppPreferences.getInstance().get_filepath().equals("")) {
                    sourceFile = new File(AppData.filePath);
                } else {
                    sourceFile = new File(AppPreferences.getInstance().get_filepath());
                }
                entity.addPart("voice_note", new FileBody(sourceFile));
                entity.addPart("file_duration", new StringBody(invokeGetDuration(RecordNowActivity.this)));
                if (AppPreferences.getInstance().getreplyvoicenoteflag()) {
                    entity.addPart("parent_id", new StringBody(AppPreferences.getInstance().get_senderId()));
                    entity.addPart("receiver_ids", new StringBody(AppPreferences.getInstance().get_receiverId()));
                } else if(AppPreferences.getInstance().getModifyVoicenoteFlag()){
                    entity.addPart("status", new StringBody("modify"));
                    entity.addPart("voicenote_id", new StringBody(AppPreferences.getInstance().getModifyVoicenoteId()));
                    // A stored genre of "0" is sent as an empty genre for modify requests, and it
                    // is also saved back that way.
                    if(AppPreferences.getInstance().getModifyGenreId().equals("0")){
                        AppPreferences.getInstance().saveModifyGenreId("");
                    }
                   entity.addPart("genre_id", new StringBody(AppPreferences.getInstance().getModifyGenreId()));
                }else {
                    entity.addPart("voice_note_name", new StringBody(newVoicenoteName));

                    // Without chosen followers no receiver_ids or saver_ids field is sent;
                    // saver_ids repeats the receiver list only when the checkbox is ticked.
                    if (!allFollowerId.equals("")) {
                        entity.addPart("receiver_ids", new StringBody(allFollowerId));

                        if (cb_voicenote.isChecked()) {
                            entity.addPart("saver_ids", new StringBody(allFollowerId));
                        }
                    }
                    // Only the first chosen genre is sent, and "0" is sent when none is chosen.
                    if (genre_id_array != null && genre_id_array.size() > 0) {
                        entity.addPart("genre_id", new StringBody((String) genre_id_array.get(0)));
                    } else {
                        entity.addPart("genre_id", new StringBody("0"));
                    }

                }

                entity.addPart("device_id", new StringBody(AppPreferences.getInstance().getdeviceid()));
                entity.addPart("user_id",
                        new StringBody(AppPreferences.getInstance().getuser_id()));
                entity.addPart("check_token",
                        new StringBody(NetworkUtility.check_token));
                entity.addPart("app_version",
                        new StringBody(AppPreferences.getInstance().getappversion()));

                entity.addPart("platform",
                        new StringBody(NetworkUtility.platform));
                entity.addPart("lang_code",
                        new StringBody(AppPreferences.getInstance().getlangcode()));


                // Must run before execute() so the progress listener divides by the real body size
                // instead of the initial 0.
                maxLength = entity.getContentLength();
                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // Any status other than 200 returns plain text rather than JSON, so
                // onPostExecute's JSON parse fails and only the loader is closed.
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
                // Only this error path closes the loader from the worker thread; onPostExecute
                // closes it again in every case.
                closeLoader();
            } catch (IOException e) {
                // The exception text is returned as the result and also fails to parse as JSON
                // later.
                responseString = e.toString();
            }
            return responseString;
        }

        @Override
        public final void onPostExecute(String result) {
            Log.e(getTag(), "Response from server: " + result);

            try {
                JSONObject jsonObject = new JSONObject(result);

                String status = jsonObject.getString("success");
                String blockedStatus = jsonObject.getString("blocked");

                // Any blocked value other than "N" sends the user to the login screen, whatever
                // the success value is.
                if (blockedStatus.equals("N")) {

                    if (status.equals("1")) {


                        // The recording file is deleted and the draft and reply/modify flags are
                        // reset only after the server reports success.
                        if (AppPreferences.getInstance().get_filepath().equals("")) {
                            invokeDiscardFile(RecordNowActivity.this, AppData.filePath);
                        } else {
                            invokeDiscardFile(RecordNowActivity.this, AppPreferences.getInstance().get_filepath());
                            AppPreferences.getInstance().save_filepath("");
                        }
                        ll_done.setVisibility(View.GONE);

                        AppPreferences.getInstance().Setsavediscard_enable(false);
                        AppPreferences.getInstance().savevoicenoteflag(false);
                        AppPreferences.getInstance().savereply_voicenoteflag(false);
                        AppPreferences.getInstance().save_senderId("");
                        AppPreferences.getInstance().saveModifyVoicenoteFlag(false);
                        AppPreferences.getInstance().saveModifyVoicenoteId("");
                        AppPreferences.getInstance().saveModifyGenreId("");


                        String notifyUserId = jsonObject.getString("user_ids");

                        // The literal string "null" is treated the same as an empty list, meaning
                        // nobody gets a push.
                        if (notifyUserId.equals("") || notifyUserId.equals("null")) {
                            Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.notesaved), Toast.LENGTH_LONG).show();
                            show_fullscreen_Add();

                        } else {

                            Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.voicenotesucess), Toast.LENGTH_LONG).show();
                            sendPushFromActivity(RecordNowActivity.this, notifyUserId, jsonObject.getJSONObject("push_data"));
                        }
                        finish();
                    } else if (status.equals("0")) {
                        Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
                        ll_done.setVisibility(View.VISIBLE);
                    }

                } else {
                    Intent b = new Intent(RecordNowActivity.this, LoginActivity.class);
                    startActivity(b);
                    finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            closeLoader();

            super.onPostExecute(result);
        }

        @Override
        public final void onPreExecute() {

            OpenLoader(RecordNowActivity.this);
            super.onPreExecute();
        }

        @Override
        public final void onProgressUpdate(Integer... progress) {
            // Show upload progress as a percentage
            tv_percent.setText(String.valueOf(progress[0])
                    + "%");

        }
    }
}

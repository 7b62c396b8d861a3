package com.torvavo.justori;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavo.justori.model.CircleInnerFolModel;
import com.torvavo.justori.model.Getgenremodel;
import com.torvavo.justori.utility.AndroidMultiPartEntity;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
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

public class RecordNowActivity extends BaseActivity  implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {


    public LinearLayout doneLayout,completeLayout;
    public TextView countdownText,labelText,progressText;
    public GridView genreGrid;
    public TextView titleText,atInfoText,subtitleText;
    public CheckBox checkBox;
    public ImageView coverImage,backIcon,backImage,closeIcon,pauseButton;
    public Button button;
    public LinearLayout contentLayout;
    public int currentPage=1;
    public ArrayList<CircleInnerFolModel> circleMembers;
    public long contentLength = 0L;
    public ArrayList<Getgenremodel> allGenres;
    public ArrayList<Getgenremodel> filteredGenres;
    public static int pageOffset;
    public final ArrayList<String> selectedFollowerIds = new ArrayList<>();
    public MediaPlayer mediaPlayer;

    public final ArrayList<String> genreIds=new ArrayList<>();

    public class MyCircleDetailsAdp extends BaseAdapter {
        public MyCircleDetailsAdp() {
        }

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
            View rowView = getLayoutInflater().inflate(R.layout.gridview_search_row, parent,
                    false);

            CircleImageView profile_image = (CircleImageView) rowView.findViewById(R.id.iv_genre_row);
            LinearLayout linearLayout = (LinearLayout) rowView.findViewById(R.id.ll_genre_row);
            final ImageView imgtick = (ImageView) rowView.findViewById(R.id.iv_genre_tick);
            TextView name = (TextView) rowView.findViewById(R.id.tv_foll_rowr);
            TextView sht_name = (TextView)rowView.findViewById(R.id.sht_name);
            ImageView person_img = (ImageView)rowView.findViewById(R.id.person_img);
            // The marker image is hidden for "individual" members and shown for "entity" members,
            // compared case-insensitively. Any other value leaves the layout's default visibility.
            if(circleMembers.get(position).getPerson().toLowerCase().equals("individual")){
                person_img.setVisibility(View.GONE);
            }
            else if(circleMembers.get(position).getPerson().toLowerCase().equals("entity")){
                person_img.setVisibility(View.VISIBLE);
            }
            // A member shown in selectedFollowerIds gets the plain tick. Otherwise the tick is
            // hidden, unless the member's id equals the id returned by the helper, in which case
            // the admin drawable is shown instead.
            for (int i = 0; i < selectedFollowerIds.size(); i++) {

                if (circleMembers.get(
                        position).getFollower_id().equals(selectedFollowerIds.get(i))) {

                    imgtick.setVisibility(View.VISIBLE);
                    break;
                } else
                {
                    String id = RequestHelpers.setVisibilityAndGetUserId(imgtick, View.INVISIBLE);

                    if (id.equals(
                              circleMembers.get(
                                position).getFollower_id())) {
                        imgtick.setVisibility(View.VISIBLE);
                        imgtick.setImageDrawable(getResources().getDrawable(
                                  R.drawable.c_admin));
                    }
                }

            }

            linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Flags a follower change before the selection is toggled.
                    setChangeFollow(RecordNowActivity.this, true);
                    if (imgtick.getVisibility() == View.VISIBLE) {
                        // The current user's own entry can never be unticked or added, so the user
                        // never appears in selectedFollowerIds through this row.
                        if (!AppPreferences.getInstance().getuser_id().equals(circleMembers.get(position).getFollower_id())) {
                            imgtick.setVisibility(View.INVISIBLE);
                            // Removes every matching id rather than stopping at the first one.
                            for (int i = 0; i < selectedFollowerIds.size(); i++) {
                                if (selectedFollowerIds.get(i).equals(
                                          circleMembers.get(
                                                position).getFollower_id())) {
                                    selectedFollowerIds.remove(i);
                                }
                            }
                        }
                    } else {
                        if (!AppPreferences.getInstance().getuser_id().equals( circleMembers.get(position).getFollower_id())) {
                            imgtick.setVisibility(View.VISIBLE);
                            selectedFollowerIds.add(circleMembers.get(
                                    position).getFollower_id());
                        }
                    }

                }
            });


            name.setText( circleMembers.get(position).getFollower_name());
            // With no profile photo, the member is drawn as a short name in its foreground colour
            // over a colour set by the helper. Otherwise the photo is loaded by Glide and the
            // colour filter is cleared, so a recycled tint does not show.
            if ( circleMembers.get(position).getProfile_photo().equals("")) {
                sht_name.setVisibility(View.VISIBLE);
                sht_name.setText( circleMembers.get(position).getShort_name());
                sht_name.setTextColor(Color.parseColor( circleMembers.get(position).getForeground_color_code()));
                RequestHelpers.applyBackgroundColor(circleMembers.get(position), profile_image);
            } else {
                profile_image.setColorFilter(null);
                sht_name.setVisibility(View.GONE);
                Glide.with(RecordNowActivity.this).load(
                                circleMembers.get(position).getProfile_photo()).apply(RequestOptions.placeholderOf(R.drawable.default_pic).fitCenter().
                        diskCacheStrategy(DiskCacheStrategy.ALL)).into(profile_image);
            }
            return rowView;
        }

    }

    public class MyAdapterGenre extends BaseAdapter {

        public MyAdapterGenre() {
        }

        @Override
        public int getCount() {
            // Caps the grid at nine cells, the page size used by the 9 * (currentPage - 1) offsets
            // below. Fewer than nine cells are shown only when the filtered list itself is
            // shorter. A null list also reports nine.
            if(filteredGenres!=null&& filteredGenres.size()<9){
                return filteredGenres.size();
            }
            else
                return 9;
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


            View rowView = getLayoutInflater().inflate(R.layout.gridview_genre_row, parent,
                    false);

            ImageView imageView = (ImageView) rowView.findViewById(R.id.iv_genre_row);
            final TextView genre_name = (TextView) rowView.findViewById(R.id.tv_genre_row);
            final ImageView imgtick = (ImageView) rowView.findViewById(R.id.iv_genre_tick);
            LinearLayout lincolor = (LinearLayout) rowView.findViewById(R.id.ll_genre_row);

            lincolor.setVisibility(View.VISIBLE);



            // Genres are paged nine at a time
            for(int i=0;i<genreIds.size();i++)
            {
                // A cell's genre index is its position on page one. On later pages it is 9 *
                // (currentPage - 1) + position, so cell 2 on page 3 maps to index 20.
                if(currentPage==1)
                {
                    if (filteredGenres.get(
                            position).getGenre_id().equals(genreIds.get(i))) {
                        imgtick.setVisibility(View.VISIBLE);
                        break;
                    } else
                        imgtick.setVisibility(View.INVISIBLE);
                }
                else
                {
                    // On a short last page the computed index can run past the list end. The
                    // exception is swallowed so that such a cell simply keeps its default tick
                    // state.
                    try {
                        if (filteredGenres.get(
                                9 * (currentPage - 1) +
                                        position).getGenre_id().equals(genreIds.get(i))) {
                            imgtick.setVisibility(View.VISIBLE);
                            break;
                        } else
                            imgtick.setVisibility(View.INVISIBLE);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }

            }

            try {

                lincolor.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Matches on the displayed genre name, so this age rule applies only while
                        // the visible label is exactly "Erotica".
                        if (AppData.age < 18 &&genre_name.getText().toString().equals("Erotica")) {
                            Toast.makeText(RecordNowActivity.this,
                                    getResources().getString(R.string.agerestriction),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            if (imgtick.getVisibility() == View.VISIBLE) {
                                imgtick.setVisibility(View.INVISIBLE);

                                if(currentPage==1)
                                {
                                    genreIds.remove(filteredGenres.get(
                                            position).getGenre_id());
                                }
                                else {
                                    genreIds.remove(filteredGenres.get(
                                            9 * (currentPage - 1) +
                                                    position).getGenre_id());
                                }
                            } else {
                                // At most one genre is kept in genreIds. With none selected, the
                                // tapped genre is added and only this cell's tick needs to change.
                                if(genreIds.size()<1) {
                                    imgtick.setVisibility(View.VISIBLE);
                                    if(currentPage==1)
                                    {
                                        genreIds.add(
                                                filteredGenres.get(
                                                        position).getGenre_id());
                                    }
                                    else {
                                        genreIds.add(
                                                filteredGenres.get(
                                                        9 * (currentPage - 1) +
                                                                position).getGenre_id());
                                    }
                                }
                                else {
                                    // Selecting a different genre replaces the previous choice.
                                    // The grid is then redrawn so the old cell loses its tick,
                                    // because that cell's view is not reachable from here.
                                    genreIds.clear();
                                    if (currentPage == 1) {
                                        genreIds.add(
                                                filteredGenres.get(
                                                        position).getGenre_id());
                                    } else {
                                        genreIds.add(
                                                filteredGenres.get(
                                                        9 * (currentPage - 1) +
                                                                position).getGenre_id());
                                    }
                                    if (genreGrid != null) {
                                        ((BaseAdapter) genreGrid.getAdapter()).notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if(currentPage==1)
            {
                Picasso.get().load(filteredGenres.get(position).getGenre_image()).fit().into(imageView);
                genre_name.setText(filteredGenres.get(position).getGenre_name());
            }
            else
            {
                // Pages after the first place their image and name at position + pageOffset. The
                // tick logic above uses 9 * (currentPage - 1) instead, so both must point at the
                // same genre for a cell's tick to match its label.
                if(currentPage>1)
                {
                    // Cells past the end of the filtered list are hidden rather than filled, which
                    // covers a last page holding fewer than nine genres.
                    if(filteredGenres.size()>position+pageOffset) {
                        Picasso.get().load(filteredGenres.get(position + pageOffset).getGenre_image()).fit().into(imageView);
                        genre_name.setText(filteredGenres.get(position+pageOffset).getGenre_name());
                    }
                    else {
                        lincolor.setVisibility(View.GONE);
                    }
                }
            }


            return rowView;
        }


        /**
         * Rebuilds filteredGenres from allGenres on each call. An empty query restores the full
         * list, and any other query keeps the genres whose name contains it, ignoring case. The
         * list is changed in place, so the adapter's count follows it.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            filteredGenres.clear();
            if (charText.length() == 0) {
                filteredGenres.addAll(allGenres);
            } else {
                for (Getgenremodel wp : allGenres) {
                    if (RequestHelpers.containsIgnoreCase(wp.getGenre_name(), charText)) {
                        filteredGenres.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public class UploadFileToServer extends AsyncTask<Void, Integer, String> {
        private UploadFileToServer() {
        }

        @Override
        protected void onPreExecute() {
            // The loader is opened and the request data is built on the UI thread, before
            // doInBackground starts the upload.
            OpenLoader(RecordNowActivity.this);
            createJson();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressText.setText(String.valueOf(progress[0]).concat("%"));
        }

        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }

        private String uploadFile() {
            String responseString = null;

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(NetworkUtility.create_update_story);

            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {

                    @Override
                    public void transferred(long num) {
                        // Converts bytes sent into a percentage of contentLength. For example, 250
                        // of 1000 bytes gives 25, shown as "25%".
                        publishProgress((int) ((num / (float) contentLength) * 100));
                    }
                });
                File sourceFile;
                // A saved file path takes priority. AppData.filePath is used only when the stored
                // preference is empty.
                if(AppPreferences.getInstance().get_filepath().equals(""))
                {
                    sourceFile= new File(AppData.filePath);
                }
                else
                {
                    sourceFile= new File(AppPreferences.getInstance().get_filepath());
                }

                // Adding file data to http body
                entity.addPart("story_section[0][file_name]", new FileBody(sourceFile));

                // Extra parameters passed to the server
                entity.addPart("user_id", new StringBody(AppPreferences.getInstance().getuser_id()));
                // Duration, title, genre and author come from values saved earlier. Title and
                // author name are sent as UTF-8 so that non-ASCII text survives the upload.
                entity.addPart("story_section[0][file_duration]", new StringBody(getDuration(RecordNowActivity.this)));


                entity.addPart("story_section[0][section_status]", new StringBody("Draft"));
                entity.addPart("story_section[0][voicenote_id]", new StringBody("0"));
                entity.addPart("story_title",
                        new StringBody(AppPreferences.getInstance().getstorytitle(), Charset.forName("UTF-8")));
                entity.addPart("genre_id", new StringBody(AppPreferences.getInstance().getgenreID()));
                entity.addPart("check_token", new StringBody(NetworkUtility.check_token));
                entity.addPart("app_version", new StringBody(AppPreferences.getInstance().getappversion()));
                entity.addPart("platform", new StringBody(NetworkUtility.platform));
                entity.addPart("lang_code", new StringBody(AppPreferences.getInstance().getlangcode()));
                entity.addPart("lang_id", new StringBody(AppPreferences.getInstance().getlangid()));
                entity.addPart("device_id", new StringBody(AppPreferences.getInstance().getdeviceid()));
                entity.addPart("author_id", new StringBody(AppPreferences.getInstance().getauthorID()));
                entity.addPart("author_name",
                        new StringBody(AppPreferences.getInstance().getauthorname(), Charset.forName("UTF-8")));
                entity.addPart("lang_locale_id", new StringBody(AppPreferences.getInstance().getlang_localid()));
                entity.addPart("story_status", new StringBody("Draft"));
                // If the multipart length cannot be read, 1000 is used so the progress division
                // still has a non-zero base. Percentages may then run past 100.
                try {
                    contentLength = entity.getContentLength();
                } catch (Exception e) {
                    e.printStackTrace();
                    contentLength = 1000;
                }
                httppost.setEntity(entity);
                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // Only a 200 response passes on the server body. Any other status becomes a plain
                // message that will not parse as JSON in onPostExecute.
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
            } catch (Exception e) {
                e.printStackTrace();
            }

            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {
            Log.e(getTag(), "Response from server: " + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("success");
                String blocked = jsonObject.getString("blocked");
                Intent intent;

                // A "blocked" value other than "N" sends the user to login and ends this screen,
                // whatever the success flag says.
                if (blocked.equals("N")) {
                    if (status.equals("1")) {
                        // On success the new-story and save/discard flags are reset. The local
                        // recording is then discarded from the same path that was uploaded.
                        AppPreferences.getInstance().save_Fromnewstory_rec(false);
                        AppPreferences.getInstance().save_Fromnew(false);
                        AppPreferences.getInstance().Setsavediscard_enable(false);
                        if(AppPreferences.getInstance().get_filepath().equals("")) {
                            invokeDiscardFile(RecordNowActivity.this, AppData.filePath);
                        }
                        else {
                            invokeDiscardFile(RecordNowActivity.this, AppPreferences.getInstance().get_filepath());
                            // The stored path is cleared so the next recording falls back to
                            // AppData.filePath.
                            AppPreferences.getInstance().save_filepath("");
                        }
                        // The returned story id is kept both in memory and in preferences so that
                        // the draft can be reopened.
                        AppData.draft_storyid =jsonObject.getString("story_id");
                        AppPreferences.getInstance().save_storiid(jsonObject.getString("story_id"));
                        Toast.makeText(RecordNowActivity.this,
                                getResources().getString(R.string.storyupdatemsg),
                                Toast.LENGTH_SHORT).show();
                        AppData.draft_section_add = "off";
                        AppData.open_draft_story_afterreord = true;

                        // Opens the draft list in MainActivity and finishes this activity, so Back
                        // does not return to the finished recording.
                        intent = new Intent(RecordNowActivity.this, MainActivity.class);
                        intent.putExtra("fragName", "draft");
                        AppData.savePress = "on";
                        startActivity(intent);
                        finish();
                    } else if (status.equals("0")) {
                        Toast.makeText(RecordNowActivity.this,
                                "" + getResources().getString(R.string.transferfail_msg),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    intent = new Intent(RecordNowActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after every outcome, including unparsable results, so the loader never stays
            // open. The loader was opened in onPreExecute.
            closeLoader();
            super.onPostExecute(result);
        }

    }

}

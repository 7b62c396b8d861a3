package com.torvavo.justori.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.torvavo.justori.Interfaces.StoryFetchNotification;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.model.CircleInnerFolModel;
import com.torvavo.justori.model.GetCircleModel;
import com.torvavo.justori.model.Getfollowermodel;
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
import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that lists the user's circles, edits or creates them through a multipart upload, and
 * lists followers for picking circle members.
 */
public class FragmentLounge extends Fragment implements StoryFetchNotification {

    public LinearLayout headerLayout, contentLayout2;
    public View rootView, contentView, headerView, bottomView, footerView, alreadyHeardDivider, allIndicator;
    public TextView titleText2, countText, countTextView;
    public TextView deleteMessageView;


    /**
     * circleList is what the circle adapter shows, and filter() rebuilds it from allCircles.
     * allCircles must stay the full list, or filtering loses entries for good.
     */
    public ArrayList<GetCircleModel> circleList, allCircles;
    public ArrayList<CircleInnerFolModel> circleMembers;
    public ArrayList followingList;

    /**
     * Final references, so they can be cleared in place but never replaced.
     */
    public final ArrayList circleList3, cachedStoryList;
    public EditText circleNameInput, searchInput, circleSearchEdit, searchEditText, nameEditText;
    public ImageView backIcon, cameraImage, addImage, menuIcon, arrowIcon, circleArrow;
    public String imagePath, circleId;
    public int circleIndex;
    public LinearLayout bottomBar;

    /**
     * Follower ids chosen for the circle being edited. The edit click refills it from the circle's
     * current members.
     */
    public final ArrayList<String> selectedFollowers = new ArrayList<String>();


    public ArrayList<Getfollowermodel> followerList = new ArrayList<Getfollowermodel>();
    /**
     * Sent as the "follower_ids" part of the upload. An empty string goes out as an empty part,
     * not as a missing one.
     */
    public String followerIdsParam = "";

    public static class ViewHolder {
        public TextView followingName, authorName, dateView, categoryView, blockingText, followUnfollowText, pastText, followerName, shortName, viewPreviousText,
                followerEmail, infoTextE, circleEdit, circleLeave, circleDelete, notiText;

        public CircleImageView followerPhoto, circleImage;
        public ImageView storyImageView, personImage, blockImage, followUnfollowImage, secondaryImage;
        public ImageButton playButton, moreButton;
        public LinearLayout followingIconLayout, contentLayout, actionLayout, actionLayout2;

    }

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
                        Intent i = new Intent(getActivity(), LoginActivity.class);

                        startActivity(i);
                        getActivity().finish();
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
                MultipartEntity entity = new AndroidMultiPartEntity(new CountingRequestListener() {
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
                        if (!AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) circleList.get(i).getFollower_details().get(j)).getFollower_id())) {
                            selectedFollowers.add(((CircleInnerFolModel) circleList.get(i).getFollower_details().get(j)).getFollower_id());
                        }
                    }
                    OpenLoader(getActivity());
                    // Loads the follower list with the loader already open. The loader is expected
                    // to close when that load finishes.
                    GetFollowerlist_forcircle("1");
                }
            });

            viewHolder.infoTextE.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // A fresh list on each tap, so members of a previously opened circle never
                    // leak into the dialog.
                    circleMembers = new ArrayList<>();
                    for (int i2 = 0; i2 < circleList.get(i).getFollower_details().size(); i2++) {
                        circleMembers.add((CircleInnerFolModel) circleList.get(i).getFollower_details().get(i2));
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
                    Fragment f = new UserProfileFragment();
                    Bundle b = new Bundle();
                    // The profile opens for the followed user's id under the argument key
                    // "userid".
                    b.putString("userid", followerList.get(i).getFollowing_id());
                    f.setArguments(b);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.ll_main_extra, f, "noti")
                            .commit();
                }
            });
            return view;
        }
    }

}

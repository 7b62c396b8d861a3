package com.torvavo.justori.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.Interfaces.StoryFetchNotification;
import com.torvavo.justori.R;
import com.torvavo.justori.database.DataBaseHelper;
import com.torvavo.justori.model.GetUserStoryListingModel;
import com.torvavo.justori.model.StorySectionListModel;
import com.torvavo.justori.utility.AppPreferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FragmentLounge extends Fragment implements StoryFetchNotification {
    public ArrayList<String> encKeys;
    public ArrayList<StorySectionListModel> heardList;
    public LinearLayout contentLayout2;
    public LinearLayout headerLayout;
    public ArrayList<String> filterNames;
    public ArrayList<Integer> filterIconIds;
    public ListView filterList;
    public RadioButton ascRadio;
    public RadioButton descRadio;
    public ArrayList<GetUserStoryListingModel> downloadedStories;
    public View rootView;
    public EditText searchEditText;
    public EditText titleEditText;
    public EditText descriptionEditText;
    public TextView titleTextView;
    public TextView messageTextView;
    public ImageView backImage;
    public ImageView filterImage;
    public DataBaseHelper dbHelper;
    public ArrayList<String> downloadedStories2;
    public View filterView;
    public ArrayList<String> audioPaths;
    public ArrayList<String> categoryList;
    public ArrayList<String> offlineStoryList;
    public ArrayList<String> fileDurations;
    public ArrayList storyItems;

    public static class ViewHolder {
        public CircleImageView profileImage;
        public CircleImageView circleImage;
        public ImageView itemShare;
        public ImageView genreImage;
        public ImageView ageRestImg;
        public ImageView shareImg;
        public ImageView micFollowImg;
        public ImageButton playButton;
        public ImageButton moreButton;
        public LinearLayout heardLayout;
        public LinearLayout playlistLayout;
        public LinearLayout whitelistLayout;
        public LinearLayout blacklistLayout;
        public TextView storyCount;
        public TextView narratorName;
        public TextView audioName;
        public TextView listenCount;
        public TextView storyTitle;
        public TextView authorName;
        public TextView dateText;
        public TextView followText;
        public TextView shareText;
        public TextView editLabel;
        public TextView deleteLabel;
        public TextView infoText;
        public TextView deleteButton;
        public TextView fnameText;
        public TextView categoryText;
        public TextView notiText;
    }

    /**
     * Filter list for the already-heard view. Rows are driven by filterNames and filterIconIds,
     * which must have the same length, and the selection is stored only in AppPreferences'
     * already-heard filter.
     */
    public class MyFilterListAdp_heard extends BaseAdapter {

        @Override
        public int getCount() {
            return filterNames.size();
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

            final View row;

            // A new row is inflated on every call and convertView is ignored, so each row's
            // listener captures its own checkImage and row.
            row = getActivity().getLayoutInflater().inflate((R.layout.filter_list_row_layout), null);
            final TextView tv = (TextView) row.findViewById(R.id.filter_txt);
            final ImageView iv = (ImageView) row.findViewById(R.id.filter_img);
            final ImageView checkImage = (ImageView) row.findViewById(R.id.img_check);

            tv.setText(filterNames.get(position));
            Picasso.get().load(filterIconIds.get(position)).into(iv);

            // The sort radios follow the saved filter on every row bind: no filter clears both,
            // otherwise the ascending flag picks one. Each visible row repeats this, so the last
            // one bound sets the final state.
            if (AppPreferences.getInstance().getalreadyheardsfilter().equals("")) {
                descRadio.setChecked(false);
                ascRadio.setChecked(false);
            } else if (AppPreferences.getInstance().getalreadyheardsfilter_asen()) {
                descRadio.setChecked(false);
                ascRadio.setChecked(true);
            } else {
                descRadio.setChecked(true);
                ascRadio.setChecked(false);
            }
            // Exactly one filter name can be checked: the row whose name equals the saved filter;
            // an empty saved value leaves every row unchecked.
            if (filterNames.get(position).equals(AppPreferences.getInstance().getalreadyheardsfilter())) {
                checkImage.setVisibility(View.VISIBLE);
                row.setBackgroundColor(getResources().getColor(R.color.clickcolor));

            } else {
                checkImage.setVisibility(View.INVISIBLE);
                row.setBackgroundColor(getResources().getColor(R.color.white));
            }
            row.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking the checked row clears the saved filter to "", and clicking any
                    // other row saves its name in place of the previous one. The list is then
                    // reset with a new adapter so every row rebuilds its check mark from the saved
                    // value.
                    if (checkImage.getVisibility() == View.VISIBLE) {
                        checkImage.setVisibility(View.INVISIBLE);
                        row.setBackgroundColor(getResources().getColor(R.color.white));
                        AppPreferences.getInstance().savealreadyheardsfilter("");
                    } else {
                        checkImage.setVisibility(View.VISIBLE);
                        row.setBackgroundColor(getResources().getColor(R.color.clickcolor));
                        AppPreferences.getInstance().savealreadyheardsfilter(filterNames.get(position));
                    }
                    // filterList can be null when the filter view has not been set up; the saved
                    // preference still changes and only the redraw is skipped.
                    if (filterList != null) {
                        filterList.setAdapter(new MyFilterListAdp_heard());
                    }
                }
            });
            return row;
        }
    }

    /**
     * Same behaviour as MyFilterListAdp_heard, but the selection and sort order are read from and
     * saved to the download filter preferences.
     */
    public class MyFilterListAdp_download extends BaseAdapter {

        @Override
        public int getCount() {
            return filterNames.size();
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

            final View row;

            row = getActivity().getLayoutInflater().inflate((R.layout.filter_list_row_layout), null);
            final TextView tv = (TextView) row.findViewById(R.id.filter_txt);
            final ImageView iv = (ImageView) row.findViewById(R.id.filter_img);
            final ImageView checkImage = (ImageView) row.findViewById(R.id.img_check);

            tv.setText(filterNames.get(position));
            Picasso.get().load(filterIconIds.get(position)).into(iv);

            if (AppPreferences.getInstance().getdownloadfilter().equals("")) {
                descRadio.setChecked(false);
                ascRadio.setChecked(false);
            } else if (AppPreferences.getInstance().getdownloadfilter_asen()) {
                descRadio.setChecked(false);
                ascRadio.setChecked(true);
            } else {
                descRadio.setChecked(true);
                ascRadio.setChecked(false);
            }

            if (filterNames.get(position).equals(AppPreferences.getInstance().getdownloadfilter())) {
                checkImage.setVisibility(View.VISIBLE);
                row.setBackgroundColor(getResources().getColor(R.color.clickcolor));

            } else {
                checkImage.setVisibility(View.INVISIBLE);
                row.setBackgroundColor(getResources().getColor(R.color.white));
            }
            row.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkImage.getVisibility() == View.VISIBLE) {
                        checkImage.setVisibility(View.INVISIBLE);
                        row.setBackgroundColor(getResources().getColor(R.color.white));
                        AppPreferences.getInstance().savedownloadfilter("");
                    } else {
                        checkImage.setVisibility(View.VISIBLE);
                        row.setBackgroundColor(getResources().getColor(R.color.clickcolor));
                        AppPreferences.getInstance().savedownloadfilter(filterNames.get(position));
                    }
                    if (filterList != null) {
                        filterList.setAdapter(new MyFilterListAdp_download());
                    }
                }
            });
            return row;
        }
    }

    /**
     * Lists downloadedStories and reuses row views through ViewHolder tags. Listeners are set
     * again on every bind so that a recycled row acts on its current position.
     */
    public class Downloadadp extends BaseAdapter {

        @Override
        public int getCount() {
            return downloadedStories.size();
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

            ViewHolder holder;
            View row = convertView;

            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = getActivity().getLayoutInflater();
                row = inflater.inflate(R.layout.loung_download_mylib_list_items, parent, false);

                holder.authorName = (TextView) row.findViewById(R.id.author_name);
                holder.storyTitle = (TextView) row.findViewById(R.id.story_title);
                holder.moreButton = (ImageButton) row.findViewById(R.id.playpic);
                holder.deleteButton = (TextView) row.findViewById(R.id.download_delete);

                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            holder.authorName.setText(downloadedStories.get(position).getAuthor_name());
            holder.storyTitle.setText(downloadedStories.get(position).getStory_title());

            RequestOptions options = new RequestOptions().centerCrop();
            Glide.with(getActivity())
                    .load(downloadedStories.get(position).getStory_default_image())
                    .apply(options)
                    .into(holder.moreButton);

            holder.deleteButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentLounge.deleteDownloadedStory(FragmentLounge.this, downloadedStories.get(position).getStory_id());
                }
            });

            // Loads the downloaded story's sections from the local database and opens it offline
            row.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View clk) {

                    // These shared lists are cleared first because the loop below appends to them
                    // and the same lists are handed to the next fragment's bundle.
                    categoryList.clear();
                    audioPaths.clear();
                    fileDurations.clear();
                    encKeys.clear();
                    offlineStoryList.clear();

                    if ((headerLayout.getVisibility() == View.VISIBLE)) {
                        headerLayout.setVisibility(View.GONE);
                    }
                    if ((contentLayout2.getVisibility() == View.VISIBLE)) {
                        contentLayout2.setVisibility(View.GONE);
                    }
                    AppData.adstoryid = downloadedStories.get(position).getStory_id();

                    heardList = new ArrayList<>();
                    // The cursor is read without filtering by story id, so every row
                    // MergeAudiovsMain returns is added to the lists below.
                    Cursor cursor1 = dbHelper.MergeAudiovsMain();
                    // F_DURATION is parsed as "HH:mm:ss" and converted to seconds, for example
                    // "00:02:05" gives 0*3600 + 2*60 + 5 = 125. If parsing fails, the stack trace
                    // is printed and file_duration_insec stays unset, but the section is still
                    // added.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    while (cursor1.moveToNext()) {

                        StorySectionListModel storySection = new StorySectionListModel();
                        storySection.setFile_path(cursor1.getString(cursor1.getColumnIndex("AUDIOPATH")));
                        storySection.setFile_duration(cursor1.getString(cursor1.getColumnIndex("F_DURATION")));
                        storySection.setSection_id(cursor1.getString(cursor1.getColumnIndex("SECTION_ID")));
                        storySection.setT_DURATION(cursor1.getString(cursor1.getColumnIndex("T_DURATION")));
                        storySection.setENC_KEY(cursor1.getString(cursor1.getColumnIndex("ENC_KEY")));

                        Date d = null;
                        try {
                            d = formatter.parse(cursor1.getString(cursor1.getColumnIndex("F_DURATION")));
                            int totalSeconds = d.getHours() * 3600 + d.getMinutes() * 60 + d.getSeconds();
                            storySection.setFile_duration_insec(totalSeconds);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // heardList and the five parallel string lists are filled in the same
                        // loop, so entry i in each one belongs to the same cursor row.
                        heardList.add(storySection);
                        categoryList.add(cursor1.getString(cursor1.getColumnIndex("T_DURATION")));
                        audioPaths.add(cursor1.getString(cursor1.getColumnIndex("AUDIOPATH")));
                        fileDurations.add(cursor1.getString(cursor1.getColumnIndex("F_DURATION")));
                        encKeys.add(cursor1.getString(cursor1.getColumnIndex("ENC_KEY")));
                        offlineStoryList.add(cursor1.getString(cursor1.getColumnIndex("SECTION_ID")));
                    }
                    // A failure while closing the cursor is only logged, so navigation still goes
                    // ahead.
                    try {
                        cursor1.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ArrayList<GetUserStoryListingModel> query_tag = new ArrayList<GetUserStoryListingModel>();
                    query_tag = (ArrayList<GetUserStoryListingModel>) dbHelper.getAllDataFromMaintableAtId(downloadedStories.get(position).getStory_id());
                    // The playlist is saved before query_tag is cleared, so clearing it does not
                    // affect what saveplaylistarray received unless that method keeps the list
                    // reference itself.
                    AppPreferences.getInstance().saveplaylistarray(query_tag);
                    query_tag.clear();

                    // The sections are stored in preferences as well as passed in the bundle, so
                    // the offline fragment can read them from either place.
                    AppPreferences.getInstance().savesecarray(heardList);
                    // The host container is shown here, before the fragment is added, and ll_main
                    // is hidden just before the replace at the end.
                    getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);

                    DownloadSingleStoryFragment d_s_s = new DownloadSingleStoryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("NARRATOR_NAME", downloadedStories.get(position).getName());
                    bundle.putString("NO_OF_FOLLOWER", downloadedStories.get(position).getNo_of_followers());
                    bundle.putString("PUBLICATION_DATE", downloadedStories.get(position).getPublication_date());
                    bundle.putString("LANGUAGE_CODE", downloadedStories.get(position).getLang_code());
                    bundle.putString("FLAG", downloadedStories.get(position).getCountry_flag());
                    bundle.putString("PROFILE_PHOTO", downloadedStories.get(position).getProfile_photo());
                    bundle.putString("GENRE_IMAGE", downloadedStories.get(position).getGenre_image());
                    bundle.putString("STORY_IMAGE", downloadedStories.get(position).getStory_default_image());
                    bundle.putString("AGE_RESTRICTION", downloadedStories.get(position).getAge_restriction());
                    bundle.putString("STORY_TITLE", downloadedStories.get(position).getStory_title());
                    bundle.putString("LISTEN_COUNT", downloadedStories.get(position).getListen_count());
                    bundle.putString("STORY_RATING_COUNT", downloadedStories.get(position).getStory_rating_count());
                    bundle.putString("STORY_COMMENT_COUNT", downloadedStories.get(position).getStory_comment_count());
                    bundle.putString("COLOR_CODE_HEX", downloadedStories.get(position).getColor_code_hex());
                    bundle.putString("GENRE_NAME", downloadedStories.get(position).getGenre_name());
                    bundle.putString("COUNTRY_NAME", downloadedStories.get(position).getCountry_name());
                    bundle.putString("SUMMARY", downloadedStories.get(position).getStory_summary());
                    bundle.putString("ACKNOWLEDGEMENT", downloadedStories.get(position).getAcknowledgement());
                    bundle.putString("NARNOTE", downloadedStories.get(position).getNarrator_note());

                    bundle.putString("LANG_NAME", downloadedStories.get(position).getLang_name());
                    bundle.putString("FORE_COLOR_CODE", downloadedStories.get(position).getForeground_color_code());
                    bundle.putString("READOUT", downloadedStories.get(position).getRead_out());
                    bundle.putString("TRUE_STORY", downloadedStories.get(position).getTrue_story());

                    bundle.putString("R_OO_WN", downloadedStories.get(position).getR_OO_WN());
                    bundle.putString("BACK_COLOR_CODE", downloadedStories.get(position).getBackground_color_code());
                    bundle.putString("SHORT_NAME", downloadedStories.get(position).getShort_name());

                    // The lists below are put into the bundle directly; later clear() calls on
                    // these fields on another click could affect the same list objects.
                    bundle.putStringArrayList("TAG", downloadedStories2);
                    bundle.putString("STORY_ID", downloadedStories.get(position).getStory_id());
                    // categoryList.get(0) throws when the cursor returned no rows, so this click
                    // needs at least one section in the database.
                    bundle.putString("T_DURATION", categoryList.get(0));
                    bundle.putStringArrayList("AD_PATH", audioPaths);
                    bundle.putStringArrayList("F_DURATION", fileDurations);
                    bundle.putStringArrayList("ENC_KEY", encKeys);
                    bundle.putStringArrayList("db_secid", offlineStoryList);

                    bundle.putString("PERSON", downloadedStories.get(position).getPerson());

                    d_s_s.setArguments(bundle);
                    getActivity().findViewById(R.id.ll_main).setVisibility(View.GONE);
                    // The fragment is added under the tag "dsf" and replaces anything already in
                    // ll_main_extra. It is not added to the back stack.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_main_extra, d_s_s, "dsf").commit();

                }
            });
            return row;
        }
    }
}

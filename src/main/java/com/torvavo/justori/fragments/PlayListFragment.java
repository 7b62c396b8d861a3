/*
 * Shows the user's playlist of stories in a searchable list and, on demand, the sections of one
 * story, then hands a chosen story or section to PlayerFragment in the R.id.mp container. Stories
 * come from AppPreferences. Sections come from the local database when the fragment was opened
 * with the fromdownload argument, and otherwise from a POST to NetworkUtility.play_story_section.
 * The fields playlist and sections back the two list adapters, and playingStoryId and
 * playingSectionId decide which row shows the animated disc instead of the play icon. onCreateView
 * binds views, wires listeners, reads arguments and hides the activity chrome before the first
 * list is filled. Scrolling to the end requests another page through GetUserStoryListingAutotune,
 * and storyfetchcompleted then reloads the list.
 */
package com.torvavo.justori.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.database.DataBaseHelper;
import com.torvavo.justori.model.GetUserStoryListingModel;
import com.torvavo.justori.model.StoryImageModel;
import com.torvavo.justori.model.StorySectionListModel;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.GetUserStoryListingAutotune;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayListFragment extends Fragment {

    /**
     * Rows of MyStoryPlaylistAdp are read from this list by position, so every click handler
     * indexes it with the adapter position. It is reassigned when the search box is emptied and in
     * storyfetchcompleted, and filter() clears and refills it in place.
     */
    public ArrayList playlist = AppPreferences.getInstance().getplaylistarray(); 
    /**
     * Sections of the story currently opened. getsection fills it from the database and
     * getStorySection fills it from the server with "Published" entries only. MyAdapterSection
     * reads this field directly, and it stays null until one of those methods runs.
     */
    public ArrayList sections;

    /**
     * Each row's id is compared with these when the row is drawn, and a match shows the animated
     * disc. An empty value marks nothing. They are set from the arguments, from play clicks and
     * from update_story_img.
     */
    public String playingStoryId = "";
    public String playingSectionId = "";

    /**
     * footer and mainHeader belong to the hosting activity's layout, not to rootView. They are
     * hidden while this fragment is shown and restored by the back button.
     */
    public LinearLayout footer, mainHeader, storyListLayout, sectionListLayout, sectionBackLayout;
    public ObservableListView storyList, sectionListView;
    public EditText searchEdit;
    public TextView sectionTitle, headerTitle;

    /**
     * Holds only the most recent dialog created by OpenLoader, and that is the one closeLoader
     * dismisses.
     */
    public Dialog loaderDialog;
    public ProgressBar loadingBar, loaderProgress;
    public ImageView backButton;

    public DataBaseHelper dbHelper;

    /**
     * Last values reported by onScroll. onScrollStateChanged reads them to tell whether the final
     * row is on screen when scrolling stops.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;

    public View rootView;
    /**
     * True when the arguments carry fromdownload. It switches section lookup to the local database
     * and sends comingfrom "download" to the player.
     */
    public boolean fromDownload = false;

    /**
     * This field is final. storyfetchcompleted refreshes its contents after loading more pages,
     * so search results cover every loaded page.
     */
    public final ArrayList fullPlaylist = AppPreferences.getInstance().getplaylistarray();

    /**
     * sortKey and sortOrder are filled by get_user_filter_values just before a page request.
     * langId, genreId and followingId are read once in onCreateView.
     */
    public String sortKey = "", sortOrder = "", langId = "", genreId = "", followingId = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_playlist, container, false);

        langId = AppPreferences.getInstance().get_langIdNow();
        genreId = AppPreferences.getInstance().get_genreIdNow();
        followingId = AppPreferences.getInstance().get_followingIdNow();

        // The order matters. clickevent and callstorylist use the views bound by findviewsID, and
        // checkfromdownload must set fromDownload and the playing ids before the first adapter
        // draws its rows.
        findviewsID();
        clickevent();
        checkfromdownload();
        Invisible_main_header();

        callstorylist();

        return rootView;
    }

    private void findviewsID() {

        loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        sectionTitle = (TextView) rootView.findViewById(R.id.tv_storyname_section);
        sectionBackLayout = (LinearLayout) rootView.findViewById(R.id.ll_section_back);
        headerTitle = (TextView) rootView.findViewById(R.id.tv_header_title);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        searchEdit = (EditText) rootView.findViewById(R.id.search_story);

        storyListLayout = (LinearLayout) rootView.findViewById(R.id.ll_story_list);
        // These two views are looked up in the activity's layout, not in rootView, so they exist
        // only if the host layout defines them. Otherwise they stay null, and the null checks
        // elsewhere skip them.
        mainHeader = (LinearLayout) getActivity().findViewById(R.id.ll_main_header);
        footer = (LinearLayout) getActivity().findViewById(R.id.ll_footer);
        storyList = (ObservableListView) rootView.findViewById(R.id.lv_story);
        sectionListLayout = (LinearLayout) rootView.findViewById(R.id.ll_section_list);
        sectionListView = (ObservableListView) rootView.findViewById(R.id.lv_section);

        headerTitle.setText(getResources().getString(R.string.playlist));

    }

    //time display
    public static String formatDuration(PlayListFragment playListFragment, int file_duration) {
        // Static wrapper that delegates to the instance method. getStorySection calls it from its
        // response listener with PlayListFragment.this.
        return playListFragment.getDurationString(file_duration);
    }

    private String getDurationString(int file_duration) {
        // Splits whole seconds into hours, minutes and seconds. For example, 3725 gives 1 hour,
        // 125 / 60 = 2 minutes and 5 seconds, which is "01:02:05". Hours are not capped, so 360000
        // seconds gives "100:00:00".
        int hours = file_duration / 3600;
        int minutes = (file_duration % 3600) / 60;
        int seconds = file_duration % 60;
        return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(seconds);
    }

    private String twoDigitString(int number) {
        // Pads to two digits. 0 gives "00", 7 gives "07" because 7 / 10 is 0, and 42 gives "42".
        // Values of 100 or more are returned at full length.
        if (number == 0) {
            return "00";
        } else if (number / 10 == 0) {
            return "0" + number;
        }
        return String.valueOf(number);
    }

    private void checkfromdownload() { 
        int story_posi, playListPos;
        // Any exception here, such as null arguments or a story_posi that is not a number, ends
        // the reads early. Fields not yet reached keep their current values, so fromDownload stays
        // false on a first run.
        try {
            if (getArguments().getString("story_posi") != null) {
                story_posi = Integer.parseInt(getArguments().getString("story_posi"));
                playListPos = Integer.parseInt(getArguments().getString("playListPos"));
            }
            // A sec_id argument marks both that section and the given story_id as playing, so the
            // first draw already shows the disc on that row.
            if (getArguments().getString("sec_id") != null) {
                playingSectionId = getArguments().getString("sec_id");
                playingStoryId = getArguments().getString("story_id");
            } 
            // Bundle.getBoolean returns false when the key is absent, so only an explicit true
            // selects the download mode.
            if (getArguments().getBoolean("fromdownload")) {
                fromDownload = true;
            } else {
                fromDownload = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void Invisible_main_header() { 
        // Each view is hidden only if it is present and visible. The back button's listener shows
        // them again.
        if (footer != null && footer.getVisibility() == View.VISIBLE) {
            footer.setVisibility(View.GONE);
        }

        if (mainHeader != null && mainHeader.getVisibility() == View.VISIBLE) {
            mainHeader.setVisibility(View.GONE);
        }
    }

    private void clickevent() { 

        // Tracks the scroll position so that reaching the end of the list can trigger loading
        // another page.
        storyList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItemtemp,
                                 int visibleItemtemp, int totalItemCounttemp) {

                // These values are only stored here. The decision is made when scrolling stops.
                firstVisibleItem = firstVisibleItemtemp;
                visibleItemCount = visibleItemtemp;
                totalItemCount = totalItemCounttemp;

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // True only when the last row is on screen and scrolling has stopped. For example,
                // 14 + 6 == 20 rows in total.
                if ((firstVisibleItem + visibleItemCount == totalItemCount)
                        && scrollState == SCROLL_STATE_IDLE) {

                    // Three guards apply. AppData.from_at_lib must be set. The list size must be a
                    // multiple of 10, so 20 passes and 23 does not, and 0 also passes. A visible
                    // loadingBar, shown just below and hidden in storyfetchcompleted, blocks
                    // repeat requests.
                    if (AppData.from_at_lib && playlist.size() % 10 == 0
                            && loadingBar.getVisibility() != View.VISIBLE) {

                        loadingBar.setVisibility(View.VISIBLE);
                         
                        // Sort key and order are refreshed from the saved filter before the
                        // request, so the new page follows the current sort.
                        get_user_filter_values();
                         
                        // The page counter lives in AppData and is increased before the request,
                        // so the incremented value is the page asked for.
                        AppData.page_no_lib_at = AppData.page_no_lib_at + 1; 
                        // The page number is sent as a string along with the language, genre and
                        // following ids read in onCreateView and the current sort values.
                        new GetUserStoryListingAutotune().getUserStoryListing(getActivity(), getActivity(),
                                String.valueOf(AppData.page_no_lib_at), langId, genreId, followingId, "", sortKey, sortOrder, "playlist", getActivity().getSupportFragmentManager());
                    }
                }

            }
        });

        // Setting a listener makes these layouts clickable. Taps on their empty areas are consumed
        // by the layout instead of passing to views beneath it.
        storyListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        sectionListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Each edit re-filters the story list using the latest text.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This builds an adapter to call filter(). filter() mutates the shared playlist,
                // and the adapter is then set on storyList so the list sees the change.
                MyStoryPlaylistAdp my = new MyStoryPlaylistAdp();
                if (s.toString().length() > 0) {
                    my.filter(s.toString());
                    storyList.setAdapter(my);
                } else {
                    // Clearing the box replaces playlist with a fresh read from AppPreferences.
                    // The adapter is set again only when that read has entries, so an empty result
                    // leaves the previous adapter in place.
                    playlist.clear();
                    playlist = AppPreferences.getInstance().getplaylistarray();

                    if (playlist != null && playlist.size() > 0) {
                        storyList.setAdapter(new MyStoryPlaylistAdp());
                    }
                }
            }
        });

        // Going back from sections to stories redraws the story rows, so the disc follows any
        // section that was played in the meantime.
        sectionBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                storyListLayout.setVisibility(View.VISIBLE);
                sectionListLayout.setVisibility(View.GONE);

                // getAdapter() is null if callstorylist never set an adapter because the playlist
                // was empty. Calling on it then throws a NullPointerException, which this catch
                // prints.
                try {
                    if (playlist != null && playlist.size() > 0) {
                        if (storyList != null && storyListLayout.getVisibility() == View.VISIBLE) {
                            ((BaseAdapter) storyList.getAdapter()).notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Leaving the playlist screen brings the activity's ll_main back in place of ll_main_extra
        // and restores the hidden footer and header.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().findViewById(R.id.ll_main).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.GONE);

                if (footer != null && footer.getVisibility() == View.GONE) {
                    footer.setVisibility(View.VISIBLE);
                }

                if (mainHeader != null && mainHeader.getVisibility() == View.GONE) {
                    mainHeader.setVisibility(View.VISIBLE);
                }

                // The saved autostream flag survives the back press only while AppData.playerFlag
                // is the string "true"; otherwise it is cleared to "".
                if (!AppData.playerFlag.equals("true")) {
                    AppPreferences.getInstance().saveautostream_playing("");
                }
            }
        });
    }

    public void callstorylist() {

        // Always starts on the story list with the section list hidden. An adapter is set only if
        // the playlist has entries.
        storyListLayout.setVisibility(View.VISIBLE);
        sectionListLayout.setVisibility(View.GONE);

        if (playlist != null && playlist.size() > 0) {
            storyList.setAdapter(new MyStoryPlaylistAdp());
        }

        // Tapping a row opens that story's sections. The play button inside each row, wired in
        // MyStoryPlaylistAdp, starts playback directly instead.
        storyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                sectionTitle.setText(((GetUserStoryListingModel) playlist.get(position)).getStory_title());

                //download story section will be shown
                if (fromDownload) {
                    // Downloaded stories read their sections from the database synchronously.
                    // Status "" keeps them in sections without saving them. The section list is
                    // shown only when at least one section was found; otherwise the tap changes
                    // nothing but sectionTitle.
                    getsection(((GetUserStoryListingModel) playlist.get(position)).getStory_id(), ""); 
                    if (sections != null && sections.size() > 0) {
                        storyListLayout.setVisibility(View.GONE);
                        sectionListLayout.setVisibility(View.VISIBLE);
                        sectionListView.setAdapter(new MyAdapterSection((((GetUserStoryListingModel) playlist.get(position)).getStory_id()), (((GetUserStoryListingModel) playlist.get(position)).getName()), (((GetUserStoryListingModel) playlist.get(position)).getStory_title()), position));
                    }
                } else {
                    //fetch streaming section 
                    OpenLoader(getActivity());
                    // Streaming stories show the blocking loader and fetch sections from the
                    // server. The empty fromwhere makes the response show the section list instead
                    // of starting the player.
                    getStorySection((((GetUserStoryListingModel) playlist.get(position)).getStory_id()), (((GetUserStoryListingModel) playlist.get(position)).getName()), (((GetUserStoryListingModel) playlist.get(position)).getStory_title()), position, "");
                }
            }
        });
    }

    /**
     * Adapter over playlist. getItem and getItemId return placeholders, so callers index playlist
     * with the row position directly.
     */
    public class MyStoryPlaylistAdp extends BaseAdapter {

        @Override
        public int getCount() {
            return playlist.size();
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
            final View view;

            // Rows are recycled. A new row is inflated and its child views cached in a ViewHolder
            // tag only when convertView is null.
            if (convertView == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.playerlist_list_row, parent, false);
                holder = new ViewHolder();

                holder.playButton = (ImageView) view.findViewById(R.id.playstory);
                holder.storyImage = (ImageView) view.findViewById(R.id.story_img);
                holder.genreImage = (ImageView) view.findViewById(R.id.stry_genre);
                holder.nameView = (TextView) view.findViewById(R.id.tv_story_name);
                holder.creatorView = (TextView) view.findViewById(R.id.creater_name);
                holder.languageView = (TextView) view.findViewById(R.id.tv_language);
                holder.flagImage = (CircleImageView) view.findViewById(R.id.iv_country);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Any exception while binding, such as Color.parseColor rejecting a colour string,
            // stops binding for this row and is printed. The partly bound view is still returned.
            try {
                holder.nameView.setText(((GetUserStoryListingModel) playlist.get(position)).getStory_title());
                holder.creatorView.setText(((GetUserStoryListingModel) playlist.get(position)).getName());
                holder.languageView.setText(((GetUserStoryListingModel) playlist.get(position)).getLang_code());

                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                // The background colour is stored without a '#', so one is prefixed. The
                // foreground colour on the following lines is parsed as stored.
                shape.setColor(Color.parseColor("#" + ((GetUserStoryListingModel) playlist.get(position)).getColor_code_hex())); // specify the background color

                holder.languageView.setBackgroundDrawable(shape);
                holder.languageView.setTextColor(Color.parseColor(((GetUserStoryListingModel) playlist.get(position)).getForeground_color_code()));

                Glide.with(getActivity())
                        .load(((GetUserStoryListingModel) playlist.get(position)).getGenre_image())
                        .into(holder.genreImage);
                Glide.with(getActivity())
                        .load(((GetUserStoryListingModel) playlist.get(position)).getCountry_flag())
                        .into(holder.flagImage);

                // Uses the first image marked cover_img "Y" that has a thumbnail or an image name,
                // preferring that image's thumbnail. For example, a list [N, Y with an empty thumb
                // and name "a.jpg"] loads "a.jpg". A story with no images uses its default image.
                if (((GetUserStoryListingModel) playlist.get(position)).getStory_images().size() != 0) {
                    for (int i = 0; i < ((GetUserStoryListingModel) playlist.get(position)).getStory_images().size(); i++) {
                        if (((StoryImageModel) ((GetUserStoryListingModel) playlist.get(position)).getStory_images().get(i)).getCover_img().equals("Y") && !(((StoryImageModel) ((GetUserStoryListingModel) playlist.get(position)).getStory_images().get(i))).getCover_image_thumb().equals("")) {
                            RequestOptions options = new RequestOptions();
                            options.placeholder(R.drawable.loadstory);
                            Glide.with(getActivity())
                                    .load(((StoryImageModel) ((GetUserStoryListingModel) playlist.get(position)).getStory_images().get(i)).getCover_image_thumb())
                                    .apply(options)
                                    .into(holder.storyImage);
                            break;
                        } else if (((StoryImageModel) ((GetUserStoryListingModel) playlist.get(position)).getStory_images().get(i)).getCover_img().equals("Y") && !(((StoryImageModel) ((GetUserStoryListingModel) playlist.get(position)).getStory_images().get(i))).getImage_name().equals("")) {
                            RequestOptions options = new RequestOptions();
                            options.placeholder(R.drawable.loadstory);
                            Glide.with(getActivity())
                                    .load(((StoryImageModel) ((GetUserStoryListingModel) playlist.get(position)).getStory_images().get(i)).getImage_name())
                                    .apply(options)
                                    .into(holder.storyImage);
                            break;
                        }
                    }
                } else {
                    Glide.with(getActivity())
                            .load(((GetUserStoryListingModel) playlist.get(position)).getStory_default_image())
                            .into(holder.storyImage);
                }
                
                // The row whose story id equals playingStoryId shows the animated diskgif. Every
                // other row, and every row when no story is marked, shows the static player icon.
                if (!playingStoryId.isEmpty()) {
                    if (((GetUserStoryListingModel) playlist.get(position)).getStory_id().equals(playingStoryId)) {
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.drawable.disk);
                        options.error(R.drawable.disk);
                        options.diskCacheStrategy(DiskCacheStrategy.ALL);
                        options.fitCenter();
                        Glide.with(getActivity())
                                .load(R.drawable.diskgif)
                                .apply(options)
                                .into(holder.playButton);
                    } else {
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.drawable.player);
                        options.error(R.drawable.player);
                        options.diskCacheStrategy(DiskCacheStrategy.ALL);
                        options.fitCenter();
                        Glide.with(getActivity())
                                .load(R.drawable.player)
                                .apply(options)
                                .into(holder.playButton);
                    }
                } else {
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.player);
                    options.error(R.drawable.player);
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.fitCenter();
                    Glide.with(getActivity())
                            .load(R.drawable.player)
                            .apply(options)
                            .into(holder.playButton);
                }

                // The listener is replaced on each bind and captures this position, so a recycled
                // row plays the story it currently shows.
                holder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Fragment fr;
                        Bundle args;

                        fr = new PlayerFragment();
                        args = new Bundle();

                        // Downloaded stories first save their database sections through getsection
                        // with status "save". playingSectionId is then read from the first saved
                        // section, and the player opens at section 0.
                        if (fromDownload) {
                            getsection(((GetUserStoryListingModel) playlist.get(position)).getStory_id(), "save");

                            args.putString("comingfrom", "download");
                            args.putString("storyid", ((GetUserStoryListingModel) playlist.get(position)).getStory_id());
                            args.putString("storyname", ((GetUserStoryListingModel) playlist.get(position)).getStory_title());
                            args.putString("storyspeaker", ((GetUserStoryListingModel) playlist.get(position)).getName());
                            args.putString("story_position", String.valueOf(position));
                            args.putString("section_position", String.valueOf(0));
                            args.putString("total_duration", "");

                            fr.setArguments(args);
                            // replace puts the new PlayerFragment, tagged "key1", in place of
                            // whatever fragment R.id.mp held.
                            getFragmentManager().beginTransaction().replace(R.id.mp, fr, "key1").commit();
                            playingStoryId = ((GetUserStoryListingModel) playlist.get(position)).getStory_id();
                            playingSectionId = ((StorySectionListModel) AppPreferences.getInstance().getsecarray().get(0)).getSection_id();
                            if (storyList != null && storyListLayout.getVisibility() == View.VISIBLE) {
                                ((BaseAdapter) storyList.getAdapter()).notifyDataSetChanged();
                            }
                            // Autostream is switched on only when the playlist has at least two
                            // stories.
                            if (playlist != null && playlist.size() > 1) {
                                AppPreferences.getInstance().saveautostream_playing("true");
                            }

                        } else {
                            // Streaming stories fetch their sections first. The "playstory" tag
                            // makes the response open the player directly at section 0 instead of
                            // showing the list.
                            OpenLoader(getActivity());
                            getStorySection((((GetUserStoryListingModel) playlist.get(position)).getStory_id()), (((GetUserStoryListingModel) playlist.get(position)).getName()), (((GetUserStoryListingModel) playlist.get(position)).getStory_title()), position, "playstory");
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        /**
         * Rebuilds playlist from fullPlaylist, and empty text restores every story. Otherwise,
         * only the first N characters of each title, where N is the query length, are lowercased
         * and passed with the query to RequestHelpers.containsIgnoreCase. Text after those N
         * characters never takes part: the query "light" tests only "moonl" of "Moonlight". Titles
         * shorter than the query are compared whole.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            playlist.clear();

            if (charText.length() == 0) {
                playlist.addAll(fullPlaylist);
            } else {
                for (GetUserStoryListingModel wp : (ArrayList<GetUserStoryListingModel>) fullPlaylist) {
                    String originalText = wp.getStory_title();
                    if (RequestHelpers.containsIgnoreCase(originalText.substring(0, Math.min(charText.length() + 0, originalText.length())).toLowerCase(Locale.getDefault()).substring(0, Math.min(wp.getStory_title().length() + 0, charText.length())), charText)) {
                        playlist.add(wp);
                    }
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Caches the child views of a playerlist_list_row so that recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public ImageView storyImage, playButton, genreImage;
        public TextView nameView, creatorView, languageView;
        public CircleImageView flagImage;
    }

    /**
     * Each call creates and shows a new full-screen, non-cancelable dialog and stores it in
     * loaderDialog, replacing any earlier reference. The user cannot dismiss it, so it stays on
     * screen until closeLoader runs.
     */
    public void OpenLoader(Activity loading_activity) {
        loaderDialog = new Dialog(loading_activity);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 0x00000000 is fully transparent, so only the dialog_loader layout's own content is
        // visible.
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        loaderDialog.setContentView(R.layout.dialog_loader);
        loaderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loaderProgress = (ProgressBar) loaderDialog
                .findViewById(R.id.avi);
        TextView loaderText = (TextView) loaderDialog
                .findViewById(R.id.avi_text);
        loaderText.setText(getResources().getString(R.string.pleasewait));
        loaderDialog.setCancelable(false);
        loaderProgress.setVisibility(View.VISIBLE);
        loaderDialog.show();
    }

    /**
     * The null check covers calls made before any loader was opened.
     */
    public void closeLoader() {
        if (loaderDialog != null) {
            loaderDialog.dismiss();
        }
    }

    /**
     * Adapter over sections for one story. The story's id, title, speaker and list position are
     * passed in so a section's play button can build the player arguments.
     */
    public class MyAdapterSection extends BaseAdapter {

        public String speaker = "", storyId = "", storyName = "";
        public int storyPosition = 0;

        public MyAdapterSection() {
        }

        public MyAdapterSection(String story_id, String name, String storyname, int pos) {
            this.speaker = name;
            this.storyId = story_id;
            this.storyName = storyname;
            this.storyPosition = pos;
        }

        @Override
        public int getCount() {
            // Reads the shared sections field on every call, so reassigning sections and notifying
            // changes the list this adapter shows.
            return sections.size();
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

            // Each call inflates a fresh row, and convertView is not reused.
            final View view = getActivity().getLayoutInflater().inflate(R.layout.listview_draft_subitem_row, parent, false);
            TextView subItemTrack = (TextView) view
                    .findViewById(R.id.tv_subitem_track_draft);
            final ImageView play = (ImageView) view
                    .findViewById(R.id.img_play);
            ImageView options = (ImageView) view
                    .findViewById(R.id.iv_options_draft);

            options.setVisibility(View.GONE);
            // Builds a label such as "Section 2 of 5". Positions are zero-based, so 1 is added.
            subItemTrack.setText(getResources().getString(R.string.section) + " " + (position + 1) + " " + getResources().getString(R.string.of) + " " + sections.size());

            // Uses the same marking rule as the story rows, but compares section ids.
            if (!playingSectionId.isEmpty()) {
                if (((StorySectionListModel) sections.get(position)).getSection_id().equals(playingSectionId)) {
                    RequestOptions options1 = new RequestOptions();
                    options1.placeholder(R.drawable.disk);
                    options1.error(R.drawable.disk);
                    options1.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options1.fitCenter();
                    Glide.with(getActivity())
                            .load(R.drawable.diskgif)
                            .apply(options1)
                            .into(play);
                } else {
                    RequestOptions options1 = new RequestOptions();
                    options1.placeholder(R.drawable.player);
                    options1.error(R.drawable.player);
                    options1.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options1.fitCenter();
                    Glide.with(getActivity())
                            .load(R.drawable.player)
                            .apply(options1)
                            .into(play);
                }
            } else {
                RequestOptions options1 = new RequestOptions();
                options1.placeholder(R.drawable.player);
                options1.error(R.drawable.player);
                options1.diskCacheStrategy(DiskCacheStrategy.ALL);
                options1.fitCenter();
                Glide.with(getActivity())
                        .load(R.drawable.player)
                        .apply(options1)
                        .into(play);
            }

            // The handler captures this position together with the adapter's story fields, so it
            // opens exactly this section of this story.
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Fragment fr;
                    Bundle args;

                    fr = new PlayerFragment();
                    args = new Bundle();

                    // Both branches open the player at this section and mark it as playing. The
                    // download branch sends comingfrom "download" and an empty total_duration. The
                    // library branch sends "library" and sets AppData.fromplaylist_sec.
                    if (fromDownload) {
                        args.putString("comingfrom", "download");
                        args.putString("storyid", storyId);
                        args.putString("storyname", storyName);
                        args.putString("storyspeaker", speaker);
                        args.putString("story_position", String.valueOf(storyPosition));
                        args.putString("section_position", String.valueOf(position));
                        args.putString("total_duration", "");

                        fr.setArguments(args);
                        getFragmentManager().beginTransaction().replace(R.id.mp, fr, "key1").commit();
                        playingSectionId = ((StorySectionListModel) sections.get(position)).getSection_id();
                        AppPreferences.getInstance().savesecarray(sections);
                        playingStoryId = storyId;
                        // Redrawing moves the disc to the tapped section.
                        notifyDataSetChanged();

                        if (playlist != null && playlist.size() > 1) {
                            AppPreferences.getInstance().saveautostream_playing("true");
                        }

                    } else {
                        args.putString("comingfrom", "library");
                        args.putString("storyid", storyId);
                        args.putString("storyname", storyName);
                        args.putString("storyspeaker", speaker);
                        args.putString("story_position", String.valueOf(storyPosition));
                        args.putString("section_position", String.valueOf(position));

                        fr.setArguments(args);
                        getFragmentManager().beginTransaction().replace(R.id.mp, fr, "key1").commit();
                        AppData.fromplaylist_sec = true;
                        playingSectionId = ((StorySectionListModel) sections.get(position)).getSection_id();
                        AppPreferences.getInstance().savesecarray(sections);
                        playingStoryId = storyId;
                        notifyDataSetChanged();
                        if (playlist != null && playlist.size() > 1) {
                            AppPreferences.getInstance().saveautostream_playing("true");
                        }
                    }
                }
            });

            return view;
        }
    }

    /*Stream-Section */
    public void getStorySection(final String storyId, final String speaker, final String storyName, final int storyPosition, final String fromwhere) {

        // POSTs the user, the story id and the app and device fields built in getParams. Parsed
        // sections replace the sections field. fromwhere "playstory" starts the player, and any
        // other value shows the section list.
        StringRequest req = new StringRequest(Request.Method.POST,
                NetworkUtility.play_story_section,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String status;
                        JSONObject item;
                        try {

                            // The body must be a JSON object with a string "success". A missing
                            // key throws a JSONException, and the catch below closes the loader.
                            item = new JSONObject(response);
                            status = item.getString("success");

                            // For success "0" with blocked "Y", the user is sent to LoginActivity,
                            // the activity finishes and stored preferences are cleared. Execution
                            // then continues with the checks below. A success "0" response with no
                            // "blocked" key throws and ends in the catch.
                            if (item.getString("success").equals("0")) {
                                if (item.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }

                            // Sections are handled only for success "1". Any other value falls
                            // through to the closeLoader call at the end.
                            if (status.equals("1")) {

                                // A blocked account with success "1" goes to login and clears
                                // preferences. The return skips closeLoader, so the
                                // loader dialog is not dismissed on this path.
                                if (item.getString("blocked").equals("Y")) {

                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    return;
                                } else {

                                    // For any fromwhere other than "playstory", the section list
                                    // replaces the story list before parsing. It is therefore
                                    // shown even if no published section comes back.
                                    if (!fromwhere.equals("playstory")) {
                                        storyListLayout.setVisibility(View.GONE);
                                        sectionListLayout.setVisibility(View.VISIBLE);
                                    }

                                    JSONObject object = null;
                                    JSONArray array = null;
                                    sections = new ArrayList<StorySectionListModel>();

                                    array = item.getJSONArray("story_section_list");

                                    // Each entry's file_duration is stored both as "HH:MM:SS"
                                    // through formatDuration and as whole seconds. For example,
                                    // "95" gives "00:01:35" and 95.
                                    if (item.getJSONArray("story_section_list").length() != 0) {
                                        for (int l = 0; l < item.getJSONArray(
                                                "story_section_list").length(); l++) {
                                            object = item.getJSONArray(
                                                    "story_section_list")
                                                    .getJSONObject(l);
                                            StorySectionListModel value = new StorySectionListModel();
                                            value.setSection_id(object.getString("section_id"));
                                            value.setFile_path(object.getString("file_path"));
                                            value.setFile_name(object.getString("file_name"));
                                            value.setFile_duration(formatDuration(PlayListFragment.this, Integer.parseInt(object.getString("file_duration"))));
                                            value.setFile_duration_insec(Integer.parseInt(object.getString("file_duration")));
                                            value.setSection_status(object.getString("section_status"));
                                            value.setSection_order(object.getString("section_order"));

                                            // Only sections whose status is exactly "Published"
                                            // are kept, so section positions count published
                                            // sections only.
                                            if (object.getString("section_status").equals("Published")) {
                                                sections.add(value);
                                            }
                                        }
                                    }

                                    if (fromwhere.equals("playstory")) {
                                        Fragment fr;
                                        Bundle args;
                                        // The loader is closed before the player fragment is
                                        // built.
                                        closeLoader();
                                        fr = new PlayerFragment();
                                        args = new Bundle();

                                        if (!fromDownload) {
                                            args.putString("storyid", storyId);
                                            args.putString("storyname", storyName);
                                            args.putString("storyspeaker", speaker);
                                            args.putString("story_position", String.valueOf(storyPosition));
                                            args.putString("section_position", String.valueOf(0));
                                            args.putString("comingfrom", "library");

                                            fr.setArguments(args);
                                            getFragmentManager().beginTransaction().replace(R.id.mp, fr, "key1").commit();
                                            // Records that the player was opened from this
                                            // playlist, as the section-level library play in
                                            // MyAdapterSection also does.
                                            AppData.fromplaylist_sec = true;
                                            playingStoryId = storyId;
                                            // With no "Published" section this clears the id. In
                                            // that case the player has already been committed with
                                            // section_position 0.
                                            playingSectionId = sections.isEmpty() ? "" : ((StorySectionListModel) sections.get(0)).getSection_id();

                                            // Redraws the story rows so the disc moves to this
                                            // story.
                                            if (storyList != null && storyListLayout.getVisibility() == View.VISIBLE) {
                                                ((BaseAdapter) storyList.getAdapter()).notifyDataSetChanged();
                                            }

                                            if (playlist != null && playlist.size() > 1) {
                                                AppPreferences.getInstance().saveautostream_playing("true");
                                            }
                                        }
                                        // Returning here skips the closeLoader call below, which
                                        // has already run on this path.
                                        return;

                                    } else {
                                        // The section adapter is set only when at least one
                                        // published section came back. Otherwise the visible
                                        // section list keeps whatever adapter it had.
                                        if (sections != null && sections.size() > 0) {
                                            sectionListView.setAdapter(new MyAdapterSection(storyId, speaker, storyName, storyPosition));
                                        }
                                    }

                                }
                            }
                            // This is reached when success is neither "1" nor a "playstory"
                            // branch.
                            closeLoader();
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            closeLoader();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loader is closed before the attachment checks, so it does not stay open
                // after a failed request. Toasts are shown only while the fragment is added,
                // because getResources needs an attached fragment.
                try {
                    closeLoader();
                    if (getActivity() != null) {
                        if (!isAdded()) {
                            return;
                        }
                        // Timeouts and missing connectivity show the no-internet message. Every
                        // other Volley error shows the server error message.
                        if ((error instanceof TimeoutError)
                                || (error instanceof NoConnectionError)) {
                            Toast.makeText(getActivity(),
                                    getResources().getString(R.string.nointernetmsg),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(),
                                    getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG)
                                    .show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields sent with the POST. Apart from story_id, RequestHelpers adds the
                // fields under the key names passed to it.
                Map<String, String> params = new HashMap<String, String>();

                RequestHelpers.putUserId(params, "user_id");
                params.put("story_id", storyId);

                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");

                return params;
            }
        };

        // Every call uses the app's shared RequestQueue.
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        // The retry policy is set before add(). The arguments mean one retry with a backoff
        // multiplier of 1.
        req.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1));
        requestQueue.add(req);

    }
    
    /**
     * Reloads playlist from AppPreferences and copies it into fullPlaylist so searches cover the
     * new page. The host must be MainActivity, because the activity is cast to it to hide its
     * category header and main layout. The list is then redrawn.
     */
    public void storyfetchcompleted() {
     
        playlist = AppPreferences.getInstance().getplaylistarray();
        fullPlaylist.clear();
        fullPlaylist.addAll(playlist);

        if (storyList != null) {
            ((MainActivity) getActivity()).showOrHideHeaderCategory(false);
            ((MainActivity) getActivity()).showOrHideMainLayout(false);
            BaseAdapter dataAdapter = (BaseAdapter) storyList.getAdapter();
            dataAdapter.notifyDataSetChanged();
        }

        // Hiding the bar lets onScrollStateChanged request the following page.
        loadingBar.setVisibility(View.GONE);

    } 

    /**
     * Stores the playing ids and redraws whichever list is visible, so the disc follows playback.
     * Each redraw sits in its own try, so a failure on one list does not stop the other.
     */
    public void update_story_img(int filePos, int pos, String sectionid, String storyid) {  
        playingSectionId = sectionid;
        playingStoryId = storyid;

        try {
            if (playlist != null && playlist.size() > 0) {
                if (storyList != null && storyListLayout.getVisibility() == View.VISIBLE) {
                    ((BaseAdapter) storyList.getAdapter()).notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (sections != null && sections.size() > 0) {
                if (sectionListView != null && sectionListLayout.getVisibility() == View.VISIBLE) {
                    ((BaseAdapter) sectionListView.getAdapter()).notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
 
    /**
     * Reads a story's downloaded sections from the database through MergeAudiovsMain. With status
     * "" they go straight into sections. Any other status saves them with savesecarray and then
     * reads sections back from getsecarray.
     */
    public void getsection(String story_id, String status) { 
        // A new helper is created on each call and closed after the cursor has been read.
        dbHelper = new DataBaseHelper(getActivity());

        ArrayList<StorySectionListModel> listvalues = new ArrayList<StorySectionListModel>();
        Cursor cr = dbHelper.MergeAudiovsMain(story_id);

        // F_DURATION is stored as "HH:mm:ss". Parsing it as a time of day and summing the fields
        // gives whole seconds, for example "00:03:15" gives 195. If parsing fails, the seconds
        // value is left unset and the section is still added.
        DateFormat format = new SimpleDateFormat("HH:mm:ss");
        Date outputDate = null;
        while (cr.moveToNext()) {
            StorySectionListModel value = new StorySectionListModel();
            value.setFile_path(cr.getString(cr.getColumnIndex("AUDIOPATH")));
            value.setFile_duration(cr.getString(cr.getColumnIndex("F_DURATION")));
            value.setSection_id(cr.getString(cr.getColumnIndex("SECTION_ID")));
            value.setT_DURATION(cr.getString(cr.getColumnIndex("T_DURATION")));
            value.setENC_KEY(cr.getString(cr.getColumnIndex("ENC_KEY")));

            try {
                outputDate = format.parse(cr.getString(cr.getColumnIndex("F_DURATION")));
                int milliseconds = (outputDate.getHours() * 3600) + (outputDate.getMinutes() * 60) + (outputDate.getSeconds());
                value.setFile_duration_insec(milliseconds);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            listvalues.add(value);
        }
        cr.close();
        dbHelper.close();
        if (status.equals("")) {
            sections = listvalues;
        } else {
            AppPreferences.getInstance().savesecarray(listvalues);
            sections = AppPreferences.getInstance().getsecarray();
        }
    }

    /**
     * Maps the saved filter label to a sort key and direction for the next page request. Labels
     * are compared with localized strings: the R.string.date label gives NetworkUtility.date, and
     * getfragmentfilter_asen() picks asc when true and desc when false. An empty or unrecognised
     * label sets both values to "".
     */
    public void get_user_filter_values() { 
        //user filter value
        if (!AppPreferences.getInstance().getfragmentfilter().equals("")) {

            if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.Ranking))) {
                sortKey = NetworkUtility.story_rating;

                if (AppPreferences.getInstance().getfragmentfilter_asen()) {
                    sortOrder = NetworkUtility.asc;
                } else {
                    sortOrder = NetworkUtility.desc;
                }

            } else if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.date))) {
                sortKey = NetworkUtility.date;

                if (AppPreferences.getInstance().getfragmentfilter_asen()) {
                    sortOrder = NetworkUtility.asc;
                } else {
                    sortOrder = NetworkUtility.desc;
                }

            } else if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.share_count))) {
                sortKey = NetworkUtility.share_count;

                if (AppPreferences.getInstance().getfragmentfilter_asen()) {
                    sortOrder = NetworkUtility.asc;
                } else {
                    sortOrder = NetworkUtility.desc;
                }

            } else if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.cmt_count))) {
                sortKey = NetworkUtility.comment_count;

                if (AppPreferences.getInstance().getfragmentfilter_asen()) {
                    sortOrder = NetworkUtility.asc;
                } else {
                    sortOrder = NetworkUtility.desc;
                }

            } else if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.listen_count))) {
                sortKey = NetworkUtility.listen_count;

                if (AppPreferences.getInstance().getfragmentfilter_asen()) {
                    sortOrder = NetworkUtility.asc;
                } else {
                    sortOrder = NetworkUtility.desc;
                }

            } else if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.moderationno))) {
                // The moderation and duration cases test the negated flag but have the same
                // outcome: false gives desc and true gives asc.
                sortKey = NetworkUtility.moderation_count;

                if (!AppPreferences.getInstance().getfragmentfilter_asen()) {
                    sortOrder = NetworkUtility.desc;
                } else {
                    sortOrder = NetworkUtility.asc;
                }

            } else if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.story_duration))) {
                sortKey = NetworkUtility.duration;

                if (!AppPreferences.getInstance().getfragmentfilter_asen()) {
                    sortOrder = NetworkUtility.desc;
                } else {
                    sortOrder = NetworkUtility.asc;
                }

            } else {
                sortKey = "";
                sortOrder = "";
            }
        } else {
            sortKey = "";
            sortOrder = "";
        } 
    }
}

/*
 * Runs the screen that lists the user's published stories and, once one is tapped, that story's
 * audio sections. Story pages come from a paged POST request that can carry search text and a
 * sort, and fill storyList and allStories. Tapping a story stores its id, title and draft flag in
 * AppData and loads its sections into sectionList, plus a copy used to discard unsaved reorders.
 * Section rows can be played in an inline MediaPlayer bar, moved and saved as a comma-joined id
 * list, published, deleted or re-recorded; the other screens involved read their inputs from
 * AppData. Each form request sends the same user, device, token, version, platform and language
 * fields, and a blocked reply opens login and clears preferences.
 */
package com.torvavo.justori.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torvavo.justori.AppData;
import com.torvavo.justori.EditStoryAfterPublish;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.PublishStoryActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.RecordNowActivity;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.StudioUploadActivity;
import com.torvavo.justori.model.GetSectionlistmodel;
import com.torvavo.justori.model.GetStorylistingmodel;
import com.torvavo.justori.model.Inner_storyimages_model;
import com.torvavo.justori.model.Inner_storytags_model;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MainActivity's local back listener. onViewCreated registers it and onDestroyView
 * clears it, so the registration lasts for the life of this fragment's view. Nearly all state is
 * held in public fields that the listeners, the request callbacks and the three adapters below
 * read and write directly, so the order in which requests answer decides what the screen shows.
 */
public class PublishedFragment extends Fragment implements MainActivity.OnBackPressedListenerLocal {
    /**
     * Static, so the last path handed to callPlayer is shared by every instance of this class;
     * callPlayer passes it to setDataSource right after storing it.
     */
    public static String filepath = "";
    /**
     * Index in storyList of the story last tapped. It is copied into AppData.pos as a string
     * before the edit, publish, record and upload screens open, and those screens find the story
     * through that index.
     */
    public int selectedPosition;
    /**
     * Page number sent to the listing. Search, apply-filter, delete and the edited-story check in
     * onResume reset it to 1, and reaching the end of the list adds one to it.
     */
    public int currentPage = 1;
    /**
     * Search text of the latest page-1 request. Later pages reuse it, so scrolling keeps the
     * search, and page-1 replies whose search text differs from it are dropped as stale.
     */
    private String latestSearchKey;
    /**
     * Comma-joined section ids built by getsectionsID and sent by RearrangeStoryOrders as the new
     * order.
     */
    public String sectionIds;
    public LinearLayout footerLayout, headerLayout, storyPanel, subPublishedLayout, emptyLayout, publishedClickLayout, sortSaveLayout;
    public TextView addSectionView, stopPlaybackView, editStoryView, deleteStoryView, subPublishedTitleView, discardView, saveView, emptyMessageView, clearAllView, exportView;
    public DynamicListViewPublish sectionListView;
    public ObservableListView storyListView;
    public ImageView filterImageView, playNextView, playPrevView, pausePlaybackView, resumePlaybackView;
    /**
     * Holds the same section models as sectionList in the order the server returned them. Discard
     * refills sectionList from it, which undoes arrow and drag moves that were not saved.
     */
    public ArrayList sectionListCopy;
    /**
     * Sort field and direction sent as sortby and orderby. Both are derived from the stored sort
     * preference by get_user_filter_values_published; an empty filterKey means no sort parameters
     * are sent at all.
     */
    public String filterKey = "", filterOrder = "";
    public Dialog filterDialog;
    public ProgressDialog progressPlayer;
    public String storyTitle, sectionId;
    public TextView lengthTimeView, currentTimeView, publishStoryView;
    public Dialog loaderDialog;
    public ProgressBar loaderBar;
    public Runnable seekUpdateRunnable;
    public Button searchButtonOne, searchButtonTwo, searchButtonThree, searchButtonFour, searchButtonFive;
    public RadioButton ascRadio, descRadio;
    public LinearLayout linearLayoutplayer;
    /**
     * Playback position and track length in ms, saved by pausePlayback and by the start of a
     * seek-bar drag. Resume seeks back to lastPostion and forward uses both.
     */
    public Integer lastPostion, playerDuration;
    public SeekBar seekPlayer;
    public EditText etSearchItem;
    /**
     * Parallel lists for the sort dialog: the label and the icon at the same index belong
     * together, and MyFilterListAdp reads both by row position.
     */
    public ArrayList<String> filterLabels;
    public ArrayList<Integer> filterIcons;
    private MediaPlayer mPlayer;
    public String storyId;
    /**
     * storyList holds the stories on screen and stays null until the first listing response or
     * page-1 request creates it; sectionList holds the sections of the open story and is replaced
     * on every section load.
     */
    public ArrayList sectionList, storyList;
    public ProgressBar pbLoading, pbLoadingPublish;
    public View fragmentView, playerView;
    /**
     * Raised when playback is halted or replaced so that a seek-update runnable already posted
     * finds it set and does nothing; callPlayer clears it before starting the new player.
     */
    public boolean stopped = false;
    public ListView listView;

    /**
     * Set when a row's options icon is tapped. The next layout change or section click only clears
     * it instead of acting, so showing or hiding the options panel neither reveals the save bar
     * nor starts playing that section.
     */
    public boolean ignoreLayoutChange = false;
    /**
     * Latest counts reported by the story list's onScroll; onScrollStateChanged compares them once
     * scrolling stops to tell whether the final row is on screen.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;

    public PublishedFragment() {
        new MyAdapterPublished();
    }
    /**
     * Attaches every click, scroll and text listener. Called once from onCreateView after findView
     * and playerFindView, because each listener below uses view fields those two fill.
     */
    private void eventListener() {
        clearAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation before clearing the whole published list.
                clearalldialog();
            }
        });

        filterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter_Popup();
            }
        });
        // Tapping the story panel brings back a header and footer that scrolling up had hidden.
        storyPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footerLayout.getVisibility() == View.GONE) {
                    footerLayout.setVisibility(View.VISIBLE);
                }
                if (headerLayout.getVisibility() == View.GONE) {
                    headerLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The five search buttons only change which one looks selected through
        // searchButtonSelection; none of them sends a request.
        searchButtonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchButtonSelection(0);
            }
        });
        searchButtonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchButtonSelection(1);
            }
        });

        searchButtonThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchButtonSelection(2);
            }
        });

        searchButtonFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchButtonSelection(3);
            }
        });

        searchButtonFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchButtonSelection(4);
            }
        });

        // Opens the section view for the tapped story. Its id, title and draft flag are copied
        // into AppData and publish_section_add is set to on, so if this fragment's view is
        // rebuilt, onCreateView reopens the same story's sections instead of the list.
        storyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The model is read from storyList by position because the adapter's getItem
                // returns null.
                GetStorylistingmodel strylistingmodel = (GetStorylistingmodel) storyList.get(position);
                storyId = strylistingmodel.getStory_id();
                AppData.draft_storyid = storyId;
                storyTitle = strylistingmodel.getStory_title();
                AppData.publish_story_title = storyTitle;
                selectedPosition = position;
                storyPanel.setVisibility(View.GONE);
                subPublishedLayout.setVisibility(View.VISIBLE);
                subPublishedTitleView.setText(strylistingmodel.getStory_title());
                footerLayout.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                // The save bar ends INVISIBLE rather than GONE: it keeps its space but stays
                // hidden until a reorder shows it.
                sortSaveLayout.setVisibility(View.VISIBLE);
                sortSaveLayout.setVisibility(View.INVISIBLE);

                AppData.pub_story_status = strylistingmodel.getDraft_story_status();
                AppData.publish_section_add = "on";
                // A draft flag of Y shows the Publish Story link, which opens PublishStoryActivity
                // for this story.
                if (strylistingmodel.getDraft_story_status().equals("Y")) {
                    publishStoryView.setVisibility(View.VISIBLE);
                } else {
                    publishStoryView.setVisibility(View.GONE);
                }
                // Loads this story's sections using the storyId just set.
                Get_Storysectionfile();
            }
        });
        // Shows the save bar after a layout pass in which the drag list reports swap flag 1,
        // unless the pass followed an options toggle marked by ignoreLayoutChange; that case only
        // clears the flag.
        sectionListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (!ignoreLayoutChange) {
                    if (sectionListView.getSwapFlag() == 1) {
                        sortSaveLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    ignoreLayoutChange = false;
                }
            }
        });

        // Plays the tapped section's file in the inline player bar. A click straight after an
        // options toggle is consumed and only clears ignoreLayoutChange.
        sectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!ignoreLayoutChange) {
                    GetSectionlistmodel sectionlistmodel = (GetSectionlistmodel) sectionList.get(i);
                    String filePath = sectionlistmodel.getFile_path();
                    // A player already exists: the seek bar and time label are reset and stopped
                    // is raised so the old update loop ends before callPlayer replaces the player.
                    if (mPlayer != null) {
                        mPlayer.stop();
                        mPlayer.pause();
                        seekPlayer.setProgress(0);
                        currentTimeView.setText("0:00");
                        stopped = true;
                        callPlayer(filePath);
                    } else {
                        callPlayer(filePath);
                    }
                } else {
                    ignoreLayoutChange = false;
                }
            }
        });

        // Leaves the sections view and shows the story list with header and footer again; the save
        // bar is hidden.
        publishedClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storyPanel.setVisibility(View.VISIBLE);
                subPublishedLayout.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
                sortSaveLayout.setVisibility(View.GONE);
                // If the sections view was open, the flag is turned off and the fragment tagged
                // key5 is detached and reattached, which rebuilds its view. With the flag now off,
                // onCreateView loads the story list instead of reopening the sections.
                if (AppData.publish_section_add.equals("on")) {
                    AppData.publish_section_add = "off";
                    Fragment fragmentByTag = getFragmentManager().findFragmentByTag("key5");
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.detach(fragmentByTag);
                    fragmentTransaction.attach(fragmentByTag);
                    fragmentTransaction.commit();
                }
            }
        });
        addSectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offers recording or uploading a new section for the open story.
                openDialogAddSection();
            }
        });

        deleteStoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeSureDeleteDialog();
            }
        });

        // Editing needs the loaded story list in AppData.dName1. If storyList is still null, page
        // 1 is fetched with the editStory tag and the edit screen opens from that response once
        // the list exists.
        editStoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (storyList != null) {
                    Intent editStoryIntent = new Intent(getActivity(), EditStoryAfterPublish.class);
                    AppData.dName1 = storyList;
                    AppData.pos = String.valueOf(selectedPosition);
                    startActivity(editStoryIntent);
                } else {
                    AppData.pos = String.valueOf(selectedPosition);
                    Get_Userstory_inpublish(currentPage, "", filterKey, filterOrder, "editStory");

                }

            }
        });

        exportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation before requesting an export of the open story.
                export_confirm_Dialog();
            }
        });

        // Scrolling up hides header and footer, scrolling down shows them again; the early returns
        // skip the change when both already match the direction.
        storyListView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState state) {

                if (state == ScrollState.UP) {
                    if (headerLayout.getVisibility() == View.GONE) {
                        return;
                    }
                    headerLayout.setVisibility(View.GONE);
                    footerLayout.setVisibility(View.GONE);
                } else if (state == ScrollState.DOWN) {
                    if (headerLayout.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    headerLayout.setVisibility(View.VISIBLE);
                    footerLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Searches only at three or more trimmed characters and reloads the full list when the
        // field is emptied; one or two characters send nothing. Example: typing a then ab sends no
        // request, abc sends page 1 with search abc, and clearing the field sends page 1 without
        // search.
        etSearchItem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if ((!RequestHelpers.isTextEqual(etSearchItem, "")) && etSearchItem.getText().toString().trim().length() >= 3) {
                    currentPage = 1;
                    Get_Userstory_inpublish(currentPage, etSearchItem.getText().toString().trim(), filterKey, filterOrder, "");

                } else if (RequestHelpers.isTextEqual(etSearchItem, "")) {
                    currentPage = 1;
                    Get_Userstory_inpublish(currentPage, "", filterKey, filterOrder, "");
                }
            }
        });
        // Discard restores the server order from sectionListCopy and sets a new adapter, which
        // drops every unsaved move and redraws the arrows.
        discardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortSaveLayout.setVisibility(View.INVISIBLE);
                sectionList.clear();
                sectionList.addAll(sectionListCopy);
                sectionListView.setAdapter(new MyAdapterSubPublished());
            }
        });
        // Save sends the current order; RearrangeStoryOrders reloads the sections from the server
        // once it answers.
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getsectionsID();
                sortSaveLayout.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Looks up every view field. The filter icon, header and footer come from the activity's
     * layout, the rest from this fragment's view, so fragmentView must be inflated before this
     * runs.
     */
    private void findView() {
        filterImageView = getActivity().findViewById(R.id.img_filter);
        pbLoading = fragmentView.findViewById(R.id.pb_loading_search);
        pbLoadingPublish = fragmentView.findViewById(R.id.pb_publish_loading);
        exportView = fragmentView.findViewById(R.id.tv_publish_export_story);
        searchButtonOne = fragmentView.findViewById(R.id.btn_serach_one);
        searchButtonTwo = fragmentView.findViewById(R.id.btn_search_two);
        searchButtonThree = fragmentView.findViewById(R.id.btn_search_three);
        searchButtonFour = fragmentView.findViewById(R.id.btn_search_four);
        searchButtonFive = fragmentView.findViewById(R.id.btn_search_five);
        storyListView = fragmentView.findViewById(R.id.lv_published);
        sectionListView = fragmentView.findViewById(R.id.lv_published_item);
        storyPanel = fragmentView.findViewById(R.id.ll_published);
        subPublishedLayout = fragmentView.findViewById(R.id.ll_subpublished);
        subPublishedTitleView = fragmentView.findViewById(R.id.tv_subpublished);
        publishedClickLayout = fragmentView.findViewById(R.id.ll_published_click);
        addSectionView = fragmentView.findViewById(R.id.tv_published_add_section);
        deleteStoryView = fragmentView.findViewById(R.id.tv_delete_story_published);
        headerLayout = getActivity().findViewById(R.id.ll_main_header);
        footerLayout = getActivity().findViewById(R.id.ll_footer);
        etSearchItem = fragmentView.findViewById(R.id.et_search_item);
        sortSaveLayout = fragmentView.findViewById(R.id.savesorting1);
        discardView = fragmentView.findViewById(R.id.discard);
        saveView = fragmentView.findViewById(R.id.save);
        editStoryView = fragmentView.findViewById(R.id.tv_published_edit_story);
        clearAllView = fragmentView.findViewById(R.id.clearall);
        publishStoryView = fragmentView.findViewById(R.id.pub_story);
        emptyMessageView = fragmentView.findViewById(R.id.tvMsg);
        emptyLayout = fragmentView.findViewById(R.id.llEmpty);
        // Tapping the empty-list area asks the fragment in R.id.ll_main to start a new story.
        emptyLayout.setOnClickListener(v -> onNewButtonClick(v));

        // Tapping the empty message puts FragmentNew into R.id.ll_frag under tag key3 and starts a
        // new story through FragmentStudio's instance; any exception is only printed.
        emptyMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    getActivity().getSupportFragmentManager().beginTransaction().replace(
                            R.id.ll_frag, new FragmentNew(), "key3").commit();
                    FragmentStudio.getInstance().newStoryClick();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The cast throws when R.id.ll_main holds something other than a FragmentStudio; the exception
     * is caught and printed, and nothing else happens.
     */
    void onNewButtonClick(View v) {
        try{
          ((FragmentStudio) getFragmentManager().findFragmentById(R.id.ll_main)).newbtnClick();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the player bar in its playing state and prepares path1 asynchronously; the progress
     * dialog stays up until onPrepared starts playback. path1 must be something
     * MediaPlayer.setDataSource accepts; any exception while setting up is caught and printed.
     */
    public void callPlayer(String path1) {
        linearLayoutplayer.setVisibility(View.VISIBLE);
        pausePlaybackView.setVisibility(View.VISIBLE);
        resumePlaybackView.setVisibility(View.GONE);
        filepath = path1;
        try {
            // The update loop reposts this runnable every second; it checks stopped so that a
            // stopped or replaced playback stops refreshing the bar.
            seekUpdateRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!stopped) {
                        seekUpdation();
                    }
                }
            };
            // Each call creates a new player. The old one is stopped and released before it is replaced.
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = new MediaPlayer();
            } else {
                mPlayer = new MediaPlayer();
            }
            // Cleared so the new update loop is allowed to run.
            stopped = false;
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(filepath);
            // Shown before prepareAsync and dismissed in onPrepared, so the user cannot touch the
            // screen while the file loads.
            progressPlayer.show();
            // Once prepared, the seek bar's max becomes the duration in ms, so its progress maps
            // straight onto positions for seekTo. The player is also stored in AppData.mp before
            // the update loop starts.
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    seekPlayer.setMax(mPlayer.getDuration());
                    String f = milliSecondsToTimer(mPlayer.getDuration());
                    lengthTimeView.setText(f);
                    mPlayer.start();
                    AppData.mp = mPlayer;

                    seekUpdation();
                    progressPlayer.dismiss();
                }
            });
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //----------------  Drag and drop -------------------
    private void readyForDragAndDropSwap() {
        sectionListView.setCheeseList(sectionList);
        sectionListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    }

    /**
     * Highlights the button at index btnOn (0 to 4) with the selected background and white text
     * and gives the other four the bordered style; values outside 0 to 4 change nothing.
     */
    private void searchButtonSelection(int btnOn) {
        if (btnOn == 0) {

            searchButtonOne.setBackgroundResource(R.drawable.oval_selected_background);
            searchButtonOne.setTextColor(getResources().getColor(R.color.white));

            searchButtonTwo.setBackgroundResource(R.drawable.oval_background_with_border);
            searchButtonTwo.setTextColor(getResources().getColor(R.color.color9));

            searchButtonThree.setBackgroundResource(R.drawable.oval_background_with_border);
            searchButtonThree.setTextColor(getResources().getColor(R.color.color9));

            searchButtonFour.setBackgroundResource(R.drawable.oval_background_with_border);
            searchButtonFour.setTextColor(getResources().getColor(R.color.color9));

            searchButtonFive.setBackgroundResource(R.drawable.oval_background_with_border);
            searchButtonFive.setTextColor(getResources().getColor(R.color.color9));
        }

        if (btnOn == 1) {
            searchButtonTwo.setBackgroundResource(R.drawable.oval_selected_background);
            searchButtonTwo.setTextColor(getResources().getColor(R.color.white));

            searchButtonOne.setBackgroundResource(R.drawable.oval_background_with_border);
            searchButtonOne.setTextColor(getResources().getColor(R.color.color9));

            searchButtonThree.setBackgroundResource(R.drawable.oval_background_with_border);
            searchButtonThree.setTextColor(getResources().getColor(R.color.color9));

            searchButtonFour.setBackgroundResource(R.drawable.oval_background_with_border);
            searchButtonFour.setTextColor(getResources().getColor(R.color.color9));

            searchButtonFive.setBackgroundResource(R.drawable.oval_background_with_border);
            searchButtonFive.setTextColor(getResources().getColor(R.color.color9));
        }

        if (btnOn == 2) {
            searchButtonThree.setBackgroundResource(R.drawable.oval_selected_background);
            searchButtonThree.setTextColor(getResources().getColor(R.color.white));

            searchButtonTwo.setBackgroundResource(R.drawable.oval_background_with_border);
            searchButtonTwo.setTextColor(getResources().getColor(R.color.color9));

            searchButtonOne.setBackgroundResource(R.drawable.oval_background_with_border);
            searchButtonOne.setTextColor(getResources().getColor(R.color.color9));

            searchButtonFour.setBackgroundResource(R.drawable.oval_background_with_border);
            searchButtonFour.setTextColor(getResources().getColor(R.color.color9));

            searchButtonFive.setBackgroundResource(R.drawable.oval_background_with_border);
            searchButtonFive.setTextColor(getResources().getColor(R.color.color9));
        }

        if (btnOn == 3) {
            searchButtonFour.setBackgroundResource(R.drawable.oval_selected_background);
            searchButtonFour.setTextColor(getResources().getColor(R.color.white));

            searchButtonTwo.setBackgroundResource(R.drawable.oval_background_with_border);
            searchButtonTwo.setTextColor(getResources().getColor(R.color.color9));

            searchButtonThree.setBackgroundResource(R.drawable.oval_background_with_border);
            searchButtonThree.setTextColor(getResources().getColor(R.color.color9));

            searchButtonOne.setBackgroundResource(R.drawable.oval_background_with_border);
            searchButtonOne.setTextColor(getResources().getColor(R.color.color9));

            searchButtonFive.setBackgroundResource(R.drawable.oval_background_with_border);
            searchButtonFive.setTextColor(getResources().getColor(R.color.color9));

        }

        if (btnOn == 4) {
            searchButtonFive.setBackgroundResource(R.drawable.oval_selected_background);
            searchButtonFive.setTextColor(getResources().getColor(R.color.white));

            searchButtonTwo.setBackgroundResource(R.drawable.oval_background_with_border);
            searchButtonTwo.setTextColor(getResources().getColor(R.color.color9));

            searchButtonThree.setBackgroundResource(R.drawable.oval_background_with_border);
            searchButtonThree.setTextColor(getResources().getColor(R.color.color9));

            searchButtonFour.setBackgroundResource(R.drawable.oval_background_with_border);
            searchButtonFour.setTextColor(getResources().getColor(R.color.color9));

            searchButtonOne.setBackgroundResource(R.drawable.oval_background_with_border);
            searchButtonOne.setTextColor(getResources().getColor(R.color.color9));
        }
    }

    @Override
    @Nullable
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registers this fragment as MainActivity's back listener; the cast requires the host
        // activity to be MainActivity.
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).setOnBackPressedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // playerView is the same view as fragmentView, so the inline player bar lives inside this
        // fragment's layout.
        fragmentView = inflater.inflate(R.layout.fragment_published, container, false);
        playerView = fragmentView;
        filterLabels = new ArrayList();
        filterIcons = new ArrayList();

        // Seven sort choices, each label paired with the icon at the same index; the labels are
        // the strings the sort preference stores and compares.
        filterLabels.add(getResources().getString(R.string.date));
        filterIcons.add(R.drawable.cal);
        filterLabels.add(getResources().getString(R.string.Ranking));
        filterIcons.add(R.drawable.star);
        filterLabels.add(getResources().getString(R.string.share_count));
        filterIcons.add(R.drawable.sharen);
        filterLabels.add(getResources().getString(R.string.cmt_count));
        filterIcons.add(R.drawable.comment);
        filterLabels.add(getResources().getString(R.string.listen_count));
        filterIcons.add(R.drawable.listen);
        filterLabels.add(getResources().getString(R.string.moderationno));
        filterIcons.add(R.drawable.reportn);
        filterLabels.add(getResources().getString(R.string.story_duration));
        filterIcons.add(R.drawable.duration);

        ((MainActivity) getActivity()).showOrHideHeaderCategory(false);

        // AppData.fromnew is kept only when both the processing and the saved-discard preferences
        // are on; either one off clears it.
        if (!AppPreferences.getInstance().GetProcessing_enable()) {
            AppData.fromnew = false;
        }
        if (!AppPreferences.getInstance().Getsavedisacr_enable()) {
            AppData.fromnew = false;
        }
        // Order matters: views must be found before the listeners that use them are attached and
        // before the loads below fill them.
        findView();
        playerFindView();
        displayAddMob(fragmentView);
        eventListener();

        // With publish_section_add on, a story was open before this view was rebuilt, so its id,
        // title and draft status are taken back from AppData and its sections reloaded. Otherwise
        // the stored sort preference becomes filterKey and filterOrder, the first search button is
        // highlighted and page 1 is requested.
        if (AppData.publish_section_add.equals("on")) {
            storyId = AppData.draft_storyid;
            storyTitle = AppData.publish_story_title;
            storyPanel.setVisibility(View.GONE);
            subPublishedLayout.setVisibility(View.VISIBLE);
            subPublishedTitleView.setText(storyTitle);
            headerLayout.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            sortSaveLayout.setVisibility(View.VISIBLE);
            sortSaveLayout.setVisibility(View.INVISIBLE);
            if (AppData.pub_story_status.equals("Y")) {
                publishStoryView.setVisibility(View.VISIBLE);
            } else {
                publishStoryView.setVisibility(View.GONE);
            }
            Log.e("storyId", "storyId >>  " + storyId);
            Get_Storysectionfile();
        } else {
            get_user_filter_values_published();
            searchButtonSelection(0);
            Get_Userstory_inpublish(currentPage, "", filterKey, filterOrder, "");
        }


        // Endless scrolling: onScroll keeps the latest counts and onScrollStateChanged decides
        // whether to fetch the next page.
        storyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                PublishedFragment.this.firstVisibleItem = firstVisibleItem;
                PublishedFragment.this.visibleItemCount = visibleItemCount;
                PublishedFragment.this.totalItemCount = totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when the final row is on screen and the list is idle. Example: first 10,
                // visible 10 and total 20 give 20 == 20, so with at least 20 stories loaded page
                // currentPage + 1 is requested with the last search text and the current sort.
                if (firstVisibleItem + visibleItemCount == totalItemCount && scrollState == SCROLL_STATE_IDLE) {
                    if (storyList != null && storyList.size() >= 20) {
                        currentPage++;
                        Get_Userstory_inpublish(currentPage, latestSearchKey, filterKey, filterOrder, "");
                    }
                }
            }
        });
        // The Publish Story link is visible only for stories whose draft flag is Y.
        publishStoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPublishStory();
            }
        });

        return fragmentView;
    }

    /**
     * Confirms clearing the whole published list. Yes empties storyId, which makes DeleteStory
     * send clear=all with story_status Published instead of one story id.
     */
    private void clearalldialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_delete);

        ImageView iv_delete_close = (ImageView) dialog.findViewById(R.id.iv_delete_close);
        Button yes = (Button) dialog.findViewById(R.id.yes);
        Button no = (Button) dialog.findViewById(R.id.no);
        TextView del_story_txt = (TextView) dialog.findViewById(R.id.deletetext);
        del_story_txt.setText(getResources().getString(R.string.clearallmsg) + " " + getResources().getString(R.string.publishedstorieslist));
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                storyId = "";
                DeleteStory();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        iv_delete_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(true);

    }

    /**
     * Reuses the delete dialog layout with a smiley, naming the story and the account email; the
     * Yes button, relabelled, starts callexport.
     */
    private void export_confirm_Dialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_delete);

        ImageView iv_delete_close = (ImageView) dialog.findViewById(R.id.iv_delete_close);
        Button yes = (Button) dialog.findViewById(R.id.yes);
        Button no = (Button) dialog.findViewById(R.id.no);
        ImageView img_sad = dialog.findViewById(R.id.img_saldy);
        img_sad.setImageDrawable(getResources().getDrawable(R.drawable.smiley));
        TextView del_story_txt = (TextView) dialog.findViewById(R.id.deletetext);
        del_story_txt.setText(getResources().getString(R.string.export_dialog_txt1) + " " + storyTitle + " " + getResources().getString(R.string.export_dialog_txt) + " " + AppPreferences.getInstance().get_email());
        yes.setText(getResources().getString(R.string.processes));
        no.setText(getResources().getString(R.string.cancel));

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callexport();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        iv_delete_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(true);

    }

    /**
     * Shown after the server accepts an export; it repeats the story title and email, and its
     * button only closes it.
     */
    private void exportdialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.export_dialog);

        ImageView iv_delete_close = dialog.findViewById(R.id.iv_delete_close);
        Button yes = dialog.findViewById(R.id.yes);
        TextView del_story_txt = dialog.findViewById(R.id.deletetext);
        del_story_txt.setText(getResources().getString(R.string.export_dialog_txt1) + " " + storyTitle + " " + getResources().getString(R.string.export_dialog_txt) + " " + AppPreferences.getInstance().get_email());
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        iv_delete_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(true);

    }

    /**
     * Builds the full-screen sort dialog. The preferences are first set from the applied filterKey
     * and filterOrder so the dialog opens on the active sort; taps inside it change only the
     * preferences until Apply turns them into filterKey and filterOrder.
     */
    private void filter_Popup() {
        filterDialog = new Dialog(getActivity());
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        filterDialog.getWindow().setGravity(Gravity.CENTER);
        filterDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        filterDialog.setContentView(R.layout.dialog_filter);
        filterDialog.setCancelable(false);
        ImageView iv_warning_close = (ImageView) filterDialog.findViewById(R.id.iv_warning_close);
        listView = (ListView) filterDialog.findViewById(R.id.filter_list);
        Button btn_reset = (Button) filterDialog.findViewById(R.id.btn_reset);
        Button btn_apply = (Button) filterDialog.findViewById(R.id.btn_apply);
        ascRadio = (RadioButton) filterDialog.findViewById(R.id.chk_asen);
        descRadio = (RadioButton) filterDialog.findViewById(R.id.chk_desen);

        // Same mapping as get_previous_filter_value: the applied sort key is turned back into its
        // label string, the form the preference stores. An empty or unknown key leaves the stored
        // label untouched.
        if (filterOrder.equals(NetworkUtility.asc)) {
            AppPreferences.getInstance().setpublishedfilter_asen(true);
        } else {
            AppPreferences.getInstance().setpublishedfilter_asen(false);
        }
        if (filterKey.equals(NetworkUtility.duration)) {
            AppPreferences.getInstance().savepublishedfilter(getResources().getString(R.string.story_duration));
        } else if (filterKey.equals(NetworkUtility.publish_date)) {
            AppPreferences.getInstance().savepublishedfilter(getResources().getString(R.string.date));
        } else if (filterKey.equals(NetworkUtility.moderation_count)) {
            AppPreferences.getInstance().savepublishedfilter(getResources().getString(R.string.moderationno));
        } else if (filterKey.equals(NetworkUtility.listen_count)) {
            AppPreferences.getInstance().savepublishedfilter(getResources().getString(R.string.listen_count));
        } else if (filterKey.equals(NetworkUtility.comment_count)) {
            AppPreferences.getInstance().savepublishedfilter(getResources().getString(R.string.cmt_count));
        } else if (filterKey.equals(NetworkUtility.share_count)) {
            AppPreferences.getInstance().savepublishedfilter(getResources().getString(R.string.share_count));
        } else if (filterKey.equals(NetworkUtility.story_rating)) {
            AppPreferences.getInstance().savepublishedfilter(getResources().getString(R.string.Ranking));
        }
        listView.setAdapter(new MyFilterListAdp());
        // Sets the radio buttons from the stored direction; MyFilterListAdp sets them again each
        // time it draws a row.
        if (AppPreferences.getInstance().getpublishedfilter_asen()) {
            descRadio.setChecked(false);
            ascRadio.setChecked(true);
        } else {
            descRadio.setChecked(true);
            ascRadio.setChecked(false);
        }
        // Closing drops the dialog's edits: both preferences are cleared, then rewritten from the
        // filterKey and filterOrder still in force.
        iv_warning_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.getInstance().savepublishedfilter("");
                AppPreferences.getInstance().setpublishedfilter_asen(false);
                filterDialog.dismiss();
                get_previous_filter_value();
            }
        });
        ascRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ascRadio.setChecked(true);
                descRadio.setChecked(false);
                AppPreferences.getInstance().setpublishedfilter_asen(true);
            }
        });
        descRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descRadio.setChecked(true);
                ascRadio.setChecked(false);
                AppPreferences.getInstance().setpublishedfilter_asen(false);

            }
        });
        // Reset clears label and direction and redraws the rows; nothing is requested until Apply.
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.getInstance().savepublishedfilter("");
                ascRadio.setChecked(false);
                descRadio.setChecked(false);
                AppPreferences.getInstance().setpublishedfilter_asen(false);
                listView.setAdapter(new MyFilterListAdp());
            }
        });
        // Apply reads the preferences into filterKey and filterOrder and reloads from page 1
        // without search text; a search in the text field is not resent.
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_user_filter_values_published();
                filterDialog.dismiss();
                currentPage = 1;
                Get_Userstory_inpublish(currentPage, "", filterKey, filterOrder, "");
            }
        });
        filterDialog.show();
    }

    /**
     * Warns about a pending recording. Its single Yes marks the flow as coming from the published
     * screen and opens RecordNowActivity with btn_name Transfer and secflag false. Not cancelable,
     * so Yes or the close icon must be used.
     */
    private void openRecordingDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_warning);
        final Button yes = dialog.findViewById(R.id.btn_warning_yes);
        final Button no = dialog.findViewById(R.id.btn_warning_no);
        ImageView close = dialog.findViewById(R.id.iv_warning_close);
        TextView txt = dialog.findViewById(R.id.tv_warning_text);
        txt.setText(getResources().getString(R.string.pendingrecord));
        no.setVisibility(View.GONE);
        dialog.setCancelable(false);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppPreferences.getInstance().save_Frompub(true);
                AppData.frompublish = true;
                Intent intent = new Intent(getActivity(), RecordNowActivity.class);
                AppData.secflag = false;
                intent.putExtra("btn_name", "Transfer");
                startActivity(intent);

            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Shows the same warning, but Yes only opens RecordNowActivity, setting no flags or extras.
     */
    private void openResumeRecordingDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_warning);
        final Button yes = dialog.findViewById(R.id.btn_warning_yes);
        final Button no = dialog.findViewById(R.id.btn_warning_no);
        ImageView close = dialog.findViewById(R.id.iv_warning_close);
        TextView txt = dialog.findViewById(R.id.tv_warning_text);
        txt.setText(getResources().getString(R.string.pendingrecord));
        no.setVisibility(View.GONE);
        dialog.setCancelable(false);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), RecordNowActivity.class));

            }
        });


        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Menu for re-recording or replacing the section at pos, anchored to the tapped view.
     */
    public void show_rerecord_record_import_popup(View view, final int pos) {
        PopupMenu popup = new PopupMenu(getActivity(), view);
        // Reaches PopupMenu's private mPopup helper by reflection and calls setForceShowIcon(true)
        // so item icons appear; if any step fails the exception is printed and the menu opens
        // without icons.
        try {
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
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.re_record_popup, popup.getMenu());
        MenuItem re_record = popup.getMenu().findItem(R.id.one);
        MenuItem import_from = popup.getMenu().findItem(R.id.two);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Items are matched by their displayed title against the string resources, so a
                // menu title and its string must stay identical.
                if (item.getTitle().equals(getResources().getString(R.string.record_now))) {
                    // Record now: a running process shows a toast; with the saved-discard
                    // preference on, a warning dialog is chosen by the from-new preference;
                    // otherwise the re-record inputs go into AppData and preferences and
                    // RecordNowActivity opens.
                    if (AppPreferences.getInstance().GetProcessing_enable()) {
                        RequestHelpers.showToast(getResources(), R.string.recordprocess_msg, getActivity(), Toast.LENGTH_LONG);
                    } else  if (AppPreferences.getInstance().Getsavedisacr_enable() && AppPreferences.getInstance().get_Fromnew()) {
                        openRecordingDialog();
                    } else  if (AppPreferences.getInstance().Getsavedisacr_enable() && !AppPreferences.getInstance().get_Fromnew()) {
                        openResumeRecordingDialog();
                    } else if (AppPreferences.getInstance().Getsavedisacr_enable() && AppPreferences.getInstance().getvoicenoteflag()) {
                        AppPreferences.getInstance().save_Fromnew(false);
                        openResumeRecordingDialog();
                    } else {
                        AppPreferences.getInstance().save_Fromnew(false);
                        AppPreferences.getInstance().save_Frompub(true);
                        AppPreferences.getInstance().savesecflag(false);
                        AppPreferences.getInstance().saverecreordflag(true);
                        // AppData.section holds the section count, pos the story index and
                        // rerecordpos the section index, all as strings. Example: 4 sections,
                        // story 2 and section 1 give 4, 2 and 1.
                        AppData.section = String.valueOf(sectionList.size());
                        AppData.pos = String.valueOf(selectedPosition);
                        AppData.rerecordpos = String.valueOf(pos);
                        AppData.dName1 = storyList;
                        AppData.sectionlist = sectionList;
                        AppData.recreordflag = true;

                        AppData.rerecordfrompublish = true;
                        AppData.rerecordfrombusinesspublish = false;

                        Intent intent = new Intent(getActivity(), RecordNowActivity.class);
                        startActivity(intent);
                    }
                } else if (item.getTitle().equals(getResources().getString(R.string.upload_from_device))) {

                    // Upload from device: a running player, then a pending saved recording, then a
                    // running process each block the upload; otherwise StudioUploadActivity opens
                    // with the re-record-to-upload flag set.
                    if (AppData.playerFlag.equals("true")) {
                        popup.dismiss();
                        openWarningForPlayer();
                    } else if (AppPreferences.getInstance().Getsavedisacr_enable() && AppPreferences.getInstance().getsecflag() || AppPreferences.getInstance().Getsavedisacr_enable() && AppPreferences.getInstance().getrecreordflag()) {
                        AppPreferences.getInstance().save_Fromnew(false);
                        openResumeRecordingDialog();
                    } else {
                        if (AppPreferences.getInstance().GetProcessing_enable()) {
                            RequestHelpers.showToast(getResources(), R.string.reordpro_in_newmsg, getActivity(), Toast.LENGTH_LONG);
                        } else {
                            AppData.fromrerecord_to_upload_flag = true;
                            AppPreferences.getInstance().save_Frompub(true);
                            Intent i = new Intent(getActivity(), StudioUploadActivity.class);
                            startActivity(i);
                        }
                    }
                } else {
                    // Other items return without dismissing the popup.
                    return true;
                }
                popup.dismiss();
                return true;
            }
        });
        popup.show();//showing popup menu

    }


    /**
     * PublishStoryActivity finds the story through AppData.dName1 and AppData.pos.
     */
    private void openPublishStory() {
        AppData.pos = String.valueOf(selectedPosition);
        AppData.dName1 = storyList;
        Intent publishIntent = new Intent(getActivity(), PublishStoryActivity.class);
        startActivity(publishIntent);
    }

    /**
     * Used when the story has a single section left: Yes deletes the whole story through
     * DeleteStory with the current storyId and shows the story list again.
     */
    private void lastSecDeleteDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_delete);

        ImageView iv_delete_close = dialog.findViewById(R.id.iv_delete_close);
        Button yes = dialog.findViewById(R.id.yes);
        Button no = dialog.findViewById(R.id.no);
        TextView del_story_txt = dialog.findViewById(R.id.deletetext);
        del_story_txt.setText(getResources().getString(R.string.lastitemtodelete));
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteStory();
                subPublishedLayout.setVisibility(View.GONE);
                storyPanel.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        iv_delete_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setCancelable(true);

    }

    /**
     * Confirms deleting the open story. The list view is shown again at once, while DeleteStory's
     * reply reloads page 1.
     */
    private void makeSureDeleteDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_delete);

        ImageView iv_delete_close = (ImageView) dialog.findViewById(R.id.iv_delete_close);
        Button yes = (Button) dialog.findViewById(R.id.yes);
        Button no = (Button) dialog.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteStory();
                dialog.dismiss();
                subPublishedLayout.setVisibility(View.GONE);
                storyPanel.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        iv_delete_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * sectionId is taken from the tapped row when the dialog opens, and DeleteStorySection sends
     * it on Yes.
     */
    private void makeSureSecDeleteDialog(int position) {
        GetSectionlistmodel sectionlistmodel = (GetSectionlistmodel) sectionList.get(position);
        sectionId = sectionlistmodel.getSection_id();
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_delete);

        ImageView iv_delete_close = (ImageView) dialog.findViewById(R.id.iv_delete_close);
        Button yes = (Button) dialog.findViewById(R.id.yes);
        Button no = (Button) dialog.findViewById(R.id.no);
        TextView deltxt = (TextView) dialog.findViewById(R.id.deletetext);
        deltxt.setText(getResources().getString(R.string.deletesecdialogmsg));

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteStorySection();
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        iv_delete_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Offers recording or uploading a new section; the title names the story shown in the section
     * header.
     */
    private void openDialogAddSection() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_section);
        final Button recordButton = (Button) dialog.findViewById(R.id.btn_record_now);
        final Button uploadButton = (Button) dialog.findViewById(R.id.btn_upload_from_device);
        TextView addSecTitle = dialog.findViewById(R.id.tv_add_section_title);
        addSecTitle.setText("Add Section into " + subPublishedTitleView.getText().toString());
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Record: same gating as the re-record menu. When clear, the next section number
                // (the current count) and the story index go to AppData with secflag on. If
                // storyList is null, the listing is fetched first with the addSection tag and
                // RecordNowActivity opens from its reply.
                if (AppPreferences.getInstance().GetProcessing_enable()) {
                    RequestHelpers.showToast(getResources(), R.string.recordprocess_msg, getActivity(), Toast.LENGTH_LONG);
                } else if (AppPreferences.getInstance().Getsavedisacr_enable() && AppPreferences.getInstance().get_Fromnew()) {
                    openRecordingDialog();
                } else if (AppPreferences.getInstance().Getsavedisacr_enable() && !AppPreferences.getInstance().get_Fromnew()) {
                    openResumeRecordingDialog();
                } else if (AppPreferences.getInstance().Getsavedisacr_enable() && AppPreferences.getInstance().getvoicenoteflag()) {
                    AppPreferences.getInstance().save_Fromnew(false);
                    openResumeRecordingDialog();
                } else {
                    if (storyList != null) {
                        AppPreferences.getInstance().save_Fromnew(false);
                        AppPreferences.getInstance().save_Frompub(true);
                        AppData.section = String.valueOf(sectionList.size());
                        AppData.pos = String.valueOf(selectedPosition);
                        AppData.dName1 = storyList;
                        AppData.secflag = true;
                        AppData.frompublish = true;
                        AppPreferences.getInstance().savesecflag(true);
                        Intent intent = new Intent(getActivity(), RecordNowActivity.class);
                        startActivity(intent);
                    } else {
                        Get_Userstory_inpublish(currentPage, "", filterKey, filterOrder, "addSection");
                    }
                }
                dialog.dismiss();
            }
        });
        // Upload skips the preference checks and passes storyList and the position straight to
        // StudioUploadActivity through AppData.
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppData.pos = String.valueOf(selectedPosition);
                AppData.dName1 = storyList;
                AppData.secflag = true;
                AppData.frompublish = true;
                Intent i = new Intent(getActivity(), StudioUploadActivity.class);
                startActivity(i);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();

    }

    /**
     * Tells the user a player is running. Only Yes is visible and it only dismisses; the dialog is
     * not cancelable.
     */
    private void openWarningForPlayer() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_warning);
        final Button yes = (Button) dialog.findViewById(R.id.btn_warning_yes);
        Button no = (Button) dialog.findViewById(R.id.btn_warning_no);
        TextView tvWarning = (TextView) dialog.findViewById(R.id.tv_warning_text);
        ImageView close = (ImageView) dialog.findViewById(R.id.iv_warning_close);
        tvWarning.setText(getResources().getString(R.string.playingplayerwarning));
        no.setVisibility(View.GONE);
        close.setVisibility(View.GONE);
        dialog.setCancelable(false);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                dialog.dismiss();

            }
        });

        dialog.show();
    }


    /**
     * Requests one page of the user's stories. Page 1 empties storyList and records searchText as
     * latestSearchKey; later pages append. frag names a follow-up run after the reply: editStory
     * and addSection open their screens once the list is loaded, any other value does nothing
     * further.
     */
    public void Get_Userstory_inpublish(int page, final String searchText, final String filter, final String order, final String frag) {
        View footerView = ((LayoutInflater) getActivity().getLayoutInflater()).inflate(R.layout.footertest, null, false);
        // Page 1 shows the search spinner; later pages show the bottom spinner. Both are hidden
        // when the reply is handled.
        if (page == 1) {
            latestSearchKey = searchText;
            if (!searchText.equals("")) {
                pbLoading.setVisibility(View.VISIBLE);
            } else {
                pbLoading.setVisibility(View.VISIBLE);
            }
            if (storyList != null) {
                storyList.clear();
            } else {
                storyList = new ArrayList<>();
            }

        } else {
            pbLoadingPublish.setVisibility(View.VISIBLE);
        }
        StringRequest get_stroylist_request = new StringRequest(Request.Method.POST,
                NetworkUtility.get_my_story_listing, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Drops a page-1 reply from an older search. Example: typing abc then abcd sends
                // two requests; if the abc reply arrives after latestSearchKey became abcd, it is
                // ignored.
                if (page == 1 && !searchText.equals(latestSearchKey)) return;
                Log.e("response", "response in publish Frag >>  " + response);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String success = jsonObj.getString("success");
                    String blocked = jsonObj.getString("blocked");
                    // Tests the field currentPage rather than page; on the first page the list is
                    // emptied again before parsing so rows from an earlier reply do not remain.
                    if (currentPage == 1) {
                        if (storyList != null) {
                            storyList.clear();
                        } else {
                            storyList = new ArrayList<>();
                        }
                    }

                    // blocked N with success 1 parses the list; blocked Y logs out: the flag is
                    // set, LoginActivity opens, this activity finishes and preferences are
                    // cleared.
                    if (blocked.equals("N")) {
                        if (success.equals("1")) {
                            JSONArray story_list = jsonObj.getJSONArray("story_list");
                            // Each story is copied key by key. getString throws on a missing key,
                            // which ends parsing in the JSONException handler with the stories
                            // read so far kept; the business owner and brand keys use optString
                            // and become empty strings when absent.
                            for (int j = 0; j < story_list.length(); j++) {
                                GetStorylistingmodel modelObj = new GetStorylistingmodel();
                                String storyId = story_list.getJSONObject(j).getString("story_id");
                                String story_status = story_list.getJSONObject(j).getString("story_status");
                                String title = story_list.getJSONObject(j).getString("story_title");
                                JSONObject country = story_list.getJSONObject(j).getJSONObject("country");
                                JSONObject language = story_list.getJSONObject(j).getJSONObject("language");
                                JSONObject genere = story_list.getJSONObject(j).getJSONObject("genre");
                                JSONObject author_name = story_list.getJSONObject(j).getJSONObject("author");

                                modelObj.setPrivate_story_follower_ids(story_list.getJSONObject(j).getString("private_story_follower_ids"));
                                modelObj.setStory_id(storyId);
                                modelObj.setStory_status(story_status);
                                modelObj.setStory_title(title);
                                modelObj.setDraft_story_status(story_list.getJSONObject(j).getString("draft_story_status"));
                                modelObj.setCountry_id(country.getString("country_id"));
                                modelObj.setCountry_name(country.getString("country_name"));
                                modelObj.setCountry_flag(country.getString("country_flag"));
                                modelObj.setLang_code(language.getString("lang_code"));
                                modelObj.setLang_id(language.getString("lang_id"));
                                modelObj.setLang_name(language.getString("lang_name"));
                                modelObj.setNative_name(language.getString("native_name"));
                                modelObj.setColor_code_hex(language.getString("color_code_hex"));
                                modelObj.setLang_foregroundcolor(language.getString("lang_foregroundcolor"));
                                modelObj.setGenre_id(genere.getString("genre_id"));
                                modelObj.setGenre_name(genere.getString("genre_name"));
                                modelObj.setAuthor_id(author_name.getString("author_id"));
                                modelObj.setAuthor_name(author_name.getString("author_name"));
                                modelObj.setAcknowledgement(story_list.getJSONObject(j).getString("acknowledgement"));

                                modelObj.setTranslator_name(story_list.getJSONObject(j).getString("translator_name"));
                                modelObj.setShared_to_business(story_list.getJSONObject(j).getString("shared_to_business"));
                                modelObj.setBusiness_owner_email(story_list.getJSONObject(j).optString("business_owner_email"));
                                modelObj.setBusiness_owner_name(story_list.getJSONObject(j).optString("business_owner_name"));
                                modelObj.setBrand_name(story_list.getJSONObject(j).optString("brand_name"));

                                modelObj.setStory_summary(story_list.getJSONObject(j).getString("story_summary"));
                                modelObj.setNarrator_note(story_list.getJSONObject(j).getString("narrator_note"));
                                modelObj.setAge_restriction(story_list.getJSONObject(j).getString("age_restriction"));
                                modelObj.setTrue_story(story_list.getJSONObject(j).getString("true_story"));
                                modelObj.setStory_rating(story_list.getJSONObject(j).getString("story_rating"));
                                modelObj.setPublication_dat(story_list.getJSONObject(j).getString("publication_date"));

                                modelObj.setOrigin_type(story_list.getJSONObject(j).getString("origin_type"));
                                modelObj.setRead_out(story_list.getJSONObject(j).getString("read_out"));
                                modelObj.setOther_media(story_list.getJSONObject(j).getString("other_media"));
                                modelObj.setOther_media_desc(story_list.getJSONObject(j).getString("other_media_desc"));
                                modelObj.setPdf_file_path(story_list.getJSONObject(j).getString("story_file"));
                                modelObj.setAdopted_name(story_list.getJSONObject(j).getString("adopted_name"));
                                modelObj.setPublication_name(story_list.getJSONObject(j).getString("publication_name"));
                                modelObj.setRead_out_own_words_name(story_list.getJSONObject(j).getString("read_out_own_words_name"));
                                modelObj.setTranslated(story_list.getJSONObject(j).getString("translated"));
                                modelObj.setPublication_name(story_list.getJSONObject(j).getString("publication_name"));

                                modelObj.setListen_count(story_list.getJSONObject(j).getString("listen_count"));
                                modelObj.setShare_count(story_list.getJSONObject(j).getString("share_count"));
                                modelObj.setStory_rating_count(story_list.getJSONObject(j).getString("story_rating_count"));
                                modelObj.setStory_comment_count(story_list.getJSONObject(j).getString("story_comment_count"));
                                modelObj.setPublication_name(story_list.getJSONObject(j).getString("publication_name"));

                                JSONArray tags_list = story_list.getJSONObject(j).getJSONArray("tags");
                                JSONArray img_list = story_list.getJSONObject(j).getJSONArray("story_images");
                                ArrayList<Inner_storytags_model> tags_arry = new ArrayList<>();
                                ArrayList<Inner_storyimages_model> img_arry = new ArrayList<>();

                                // Tags arrive as plain strings, each wrapped in an
                                // Inner_storytags_model.
                                for (int k = 0; k < tags_list.length(); k++) {
                                    Inner_storytags_model tagsObj = new Inner_storytags_model();
                                    tags_list.getString(k);
                                    tagsObj.setTag(tags_list.getString(k));
                                    tags_arry.add(tagsObj);
                                }
                                modelObj.setTags(tags_arry);

                                for (int k = 0; k < img_list.length(); k++) {
                                    Inner_storyimages_model imgObj = new Inner_storyimages_model();

                                    imgObj.setImage_id(img_list.getJSONObject(k).getString("image_id"));
                                    imgObj.setImage_name(img_list.getJSONObject(k).getString("image_name"));
                                    imgObj.setImage_thum(img_list.getJSONObject(k).getString("image_name_thumb"));
                                    imgObj.setTitle(img_list.getJSONObject(k).getString("title"));
                                    imgObj.setDescription(img_list.getJSONObject(k).getString("description"));
                                    imgObj.setCover_img(img_list.getJSONObject(k).getString("cover_img"));
                                    img_arry.add(imgObj);
                                }
                                modelObj.setStoryimages(img_arry);
                                // Each story is added both to the visible list and to allStories,
                                // the source MyAdapterPublished.filter reads from.
                                storyList.add(modelObj);
                                allStories.add(modelObj);
                            }

                        } else {
                            closeLoader();
                        }
                    } else if (blocked.equals("Y")) {
                        AppData.blocked = true;
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                }
                // Non-empty: page 1 gets a new adapter, later pages notify the existing one.
                // Empty: the list is hidden, its adapter removed and the empty layout shown.
                if (storyList != null && storyList.size() > 0) {
                    try {
                        clearAllView.setVisibility(View.VISIBLE);
                        if (page > 1) {
                            ((BaseAdapter) storyListView.getAdapter()).notifyDataSetChanged();
                        } else {
                            storyListView.setAdapter(new MyAdapterPublished());

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    storyListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    clearAllView.setVisibility(View.GONE);
                    storyListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    storyListView.invalidateViews();
                    storyListView.setAdapter(null);
                }
                closeLoader();
                pbLoadingPublish.setVisibility(View.GONE);
                pbLoading.setVisibility(View.GONE);

                // Follow-up for callers that needed the list first; both read storyList, now
                // filled.
                if (frag.equalsIgnoreCase("editStory")) {
                    Intent editStoryIntent = new Intent(getActivity(), EditStoryAfterPublish.class);
                    AppData.dName1 = storyList;
                    startActivity(editStoryIntent);
                } else if (frag.equalsIgnoreCase("addSection")) {
                    AppPreferences.getInstance().save_Fromnew(false);
                    AppPreferences.getInstance().save_Frompub(true);
                    AppData.section = String.valueOf(sectionList.size());
                    AppData.pos = String.valueOf(selectedPosition);
                    AppData.dName1 = storyList;
                    AppData.secflag = true;
                    AppData.frompublish = true;
                    AppPreferences.getInstance().savesecflag(true);
                    Intent intent = new Intent(getActivity(), RecordNowActivity.class);
                    startActivity(intent);
                }
            }
        }, new Response.ErrorListener() {
            // Timeouts and lost connections show the no-internet toast, other errors the
            // server-error toast; no toast is shown when the fragment is no longer attached.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (getActivity() != null && isAdded()) {
                        Toast mToast;
                        if (error instanceof com.android.volley.TimeoutError || error instanceof NoConnectionError) {
                            mToast = Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG);
                            mToast.show();
                        } else {
                            mToast = Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG);
                            mToast.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closeLoader();
            }

        }) {
            // Base fields go on every request; search is added only when non-empty, and sortby
            // with orderby only when a sort key is set.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("page", String.valueOf(page));
                if (!searchText.equals("")) {
                    params.put("search", searchText);
                }
                if (!filter.equals("")) {
                    params.put("sortby", filter);
                    params.put("orderby", order);
                }
                return params;
            }
        };
        RequestQueue queue = RequestHelpers.queue(getActivity());
        // A single retry with the shared timeout. Every request here goes to the shared queue.
        get_stroylist_request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        queue.add(get_stroylist_request);
    }

    /**
     * Turns the stored sort label into filterKey and filterOrder. Example: a label equal to
     * R.string.share_count with the ascending flag on gives NetworkUtility.share_count and
     * NetworkUtility.asc; an empty or unmatched label clears both.
     */
    public void get_user_filter_values_published() {
        if (!AppPreferences.getInstance().getpublishedfilter().equals("")) {
            if (AppPreferences.getInstance().getpublishedfilter().equals(getResources().getString(R.string.Ranking))) {
                filterKey = NetworkUtility.story_rating;
                if (AppPreferences.getInstance().getpublishedfilter_asen()) {
                    filterOrder = NetworkUtility.asc;
                } else {
                    filterOrder = NetworkUtility.desc;
                }

            } else if (AppPreferences.getInstance().getpublishedfilter().equals(getResources().getString(R.string.date))) {
                filterKey = NetworkUtility.publish_date;

                if (AppPreferences.getInstance().getpublishedfilter_asen()) {
                    filterOrder = NetworkUtility.asc;
                } else {
                    filterOrder = NetworkUtility.desc;
                }

            } else if (AppPreferences.getInstance().getpublishedfilter().equals(getResources().getString(R.string.share_count))) {
                filterKey = NetworkUtility.share_count;
                if (AppPreferences.getInstance().getpublishedfilter_asen()) {
                    filterOrder = NetworkUtility.asc;
                } else {
                    filterOrder = NetworkUtility.desc;
                }

            } else if (AppPreferences.getInstance().getpublishedfilter().equals(getResources().getString(R.string.cmt_count))) {
                filterKey = NetworkUtility.comment_count;

                if (AppPreferences.getInstance().getpublishedfilter_asen()) {
                    filterOrder = NetworkUtility.asc;
                } else {
                    filterOrder = NetworkUtility.desc;
                }

            } else if (AppPreferences.getInstance().getpublishedfilter().equals(getResources().getString(R.string.listen_count))) {
                filterKey = NetworkUtility.listen_count;
                if (AppPreferences.getInstance().getpublishedfilter_asen()) {
                    filterOrder = NetworkUtility.asc;
                } else {
                    filterOrder = NetworkUtility.desc;
                }

            } else if (AppPreferences.getInstance().getpublishedfilter().equals(getResources().getString(R.string.moderationno))) {
                filterKey = NetworkUtility.moderation_count;

                if (AppPreferences.getInstance().getpublishedfilter_asen()) {
                    filterOrder = NetworkUtility.asc;
                } else {
                    filterOrder = NetworkUtility.desc;
                }

            } else if (AppPreferences.getInstance().getpublishedfilter().equals(getResources().getString(R.string.story_duration))) {
                filterKey = NetworkUtility.duration;
                if (AppPreferences.getInstance().getpublishedfilter_asen()) {
                    filterOrder = NetworkUtility.asc;
                } else {
                    filterOrder = NetworkUtility.desc;
                }
            } else {
                filterKey = "";
                filterOrder = "";
            }
        } else {
            filterKey = "";
            filterOrder = "";
        }
    }

    /**
     * Reverse of get_user_filter_values_published: writes direction and label back from filterKey
     * and filterOrder. Any order other than asc stores descending; an empty key leaves the stored
     * label as it is.
     */
    public void get_previous_filter_value() {

        if (filterOrder.equals(NetworkUtility.asc)) {
            AppPreferences.getInstance().setpublishedfilter_asen(true);
        } else {
            AppPreferences.getInstance().setpublishedfilter_asen(false);
        }
        if (filterKey.equals(NetworkUtility.duration)) {
            AppPreferences.getInstance().savepublishedfilter(getResources().getString(R.string.story_duration));
        } else if (filterKey.equals(NetworkUtility.publish_date)) {
            AppPreferences.getInstance().savepublishedfilter(getResources().getString(R.string.date));
        } else if (filterKey.equals(NetworkUtility.moderation_count)) {
            AppPreferences.getInstance().savepublishedfilter(getResources().getString(R.string.moderationno));
        } else if (filterKey.equals(NetworkUtility.listen_count)) {
            AppPreferences.getInstance().savepublishedfilter(getResources().getString(R.string.listen_count));
        } else if (filterKey.equals(NetworkUtility.comment_count)) {
            AppPreferences.getInstance().savepublishedfilter(getResources().getString(R.string.cmt_count));
        } else if (filterKey.equals(NetworkUtility.share_count)) {
            AppPreferences.getInstance().savepublishedfilter(getResources().getString(R.string.share_count));
        } else if (filterKey.equals(NetworkUtility.story_rating)) {
            AppPreferences.getInstance().savepublishedfilter(getResources().getString(R.string.Ranking));
        }
    }

    /**
     * Loads the sections of storyId behind the loader. Both lists are replaced even when the reply
     * is not a success, so the adapter then shows no sections; the drag list is rebound after each
     * load.
     */
    public void Get_Storysectionfile() {
        OpenLoader(getActivity());
        StringRequest get_section_request = new StringRequest(Request.Method.POST,
                NetworkUtility.play_my_story_section, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    Log.e("response", "response in Publish >>  " + response);
                    JSONObject jsonObj = new JSONObject(response);
                    String success = jsonObj.getString("success");
                    String blocked = jsonObj.getString("blocked");
                    sectionList = new ArrayList<>();
                    sectionListCopy = new ArrayList<>();
                    if (blocked.equals("N")) {
                        if (success.equals("1")) {
                            // These values are read with getString, so a missing key ends parsing
                            // in the JSONException handler with both lists still empty.
                            String last_played_section_id = jsonObj.getString("last_played_section_id");
                            String last_played_section_duration = jsonObj.getString("last_played_section_duration");
                            String last_played_story_duration = jsonObj.getString("last_played_story_duration");
                            String total_duration = jsonObj.getString("total_duration");
                            JSONArray section_list = jsonObj.getJSONArray("story_section_list");
                            int size_length = section_list.length();
                            for (int j = 0; j < section_list.length(); j++) {
                                GetSectionlistmodel modelObj = new GetSectionlistmodel();
                                String section_id = section_list.getJSONObject(j).getString("section_id");
                                String file_name = section_list.getJSONObject(j).getString("file_name");
                                String file_path = section_list.getJSONObject(j).getString("file_path");
                                String file_duration = section_list.getJSONObject(j).getString("file_duration");
                                String section_status = section_list.getJSONObject(j).getString("section_status");
                                String section_order = section_list.getJSONObject(j).getString("section_order");

                                modelObj.setSection_id(section_id);
                                modelObj.setFile_name(file_name);
                                modelObj.setFile_duration(file_duration);
                                modelObj.setSection_status(section_status);
                                modelObj.setSection_order(section_order);
                                modelObj.setFile_path(file_path);
                                modelObj.setSection_name(section_list.getJSONObject(j).getString("section_name"));

                                // Both lists hold the same model objects; only their order can
                                // differ after a reorder.
                                sectionList.add(modelObj);
                                sectionListCopy.add(modelObj);
                            }
                        } else {
                            closeLoader();
                        }
                    } else if (blocked.equals("Y")) {
                        AppData.blocked = true;
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();

                }
                // Runs after success, failure or a parse error, so the section list shows this
                // reply's result in each handled case.
                sectionListView.setAdapter(new MyAdapterSubPublished());
                closeLoader();
                readyForDragAndDropSwap();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (getActivity() != null && isAdded()) {
                        Toast mToast;
                        if (error instanceof com.android.volley.TimeoutError || error instanceof NoConnectionError) {
                            mToast = Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG);
                            mToast.show();
                        } else {
                            mToast = Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG);
                            mToast.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closeLoader();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("story_id", storyId);
                return params;
            }
        };
        RequestQueue queue = RequestHelpers.queue(getActivity());
        get_section_request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        queue.add(get_section_request);

    }

    /**
     * Sends sectionIds as the new order for storyId. Any reply closes the loader and reloads the
     * sections, so the screen shows the order the server kept.
     */
    public void RearrangeStoryOrders() {
        OpenLoader(getActivity());
        StringRequest get_stroy_sec_request = new StringRequest(Request.Method.POST,
                NetworkUtility.rearrange_story_section_order, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String success = jsonObj.getString("success");
                    String blocked = jsonObj.getString("blocked");
                    if (blocked.equals("N")) {
                        if (success.equals("1")) {
                            Toast t = Toast.makeText(getActivity(), getResources().getString(R.string.storysectionordermsg), Toast.LENGTH_SHORT);
                            t.show();
                        } else {
                            closeLoader();
                        }
                    } else if (blocked.equals("Y")) {
                        AppData.blocked = true;
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();

                }
                closeLoader();
                Get_Storysectionfile();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (getActivity() != null && isAdded()) {
                        Toast mToast;
                        if (error instanceof com.android.volley.TimeoutError || error instanceof NoConnectionError) {
                            mToast = Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG);
                            mToast.show();
                        } else {
                            mToast = Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG);
                            mToast.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closeLoader();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("story_id", storyId);
                params.put("section_ids", sectionIds);
                return params;
            }
        };
        RequestQueue queue = RequestHelpers.queue(getActivity());
        get_stroy_sec_request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        queue.add(get_stroy_sec_request);
    }

    /**
     * Deletes storyId, or every published story when storyId is empty. success and blocked start
     * empty so an unreadable reply matches neither branch; the list is then reloaded from page 1
     * with the current sort.
     */
    public void DeleteStory() {
        OpenLoader(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.delete_story, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                String success = "";
                String blocked = "";
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    success = jsonObj.getString("success");
                    blocked = jsonObj.getString("blocked");
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                }
                if (blocked.equals("N")) {
                    if (success.equals("1")) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.storydeletemsg), Toast.LENGTH_SHORT).show();
                    } else {
                        closeLoader();
                    }
                } else if (blocked.equals("Y")) {
                    AppData.blocked = true;
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    AppPreferences.getInstance().clearAppPrefernces();
                }
                closeLoader();
                currentPage = 1;
                if (storyList != null && storyList.size() > 0) {
                    storyList.clear();
                }

                Get_Userstory_inpublish(currentPage, "", filterKey, filterOrder, "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (getActivity() != null && isAdded()) {
                        Toast mToast;
                        if (error instanceof com.android.volley.TimeoutError || error instanceof NoConnectionError) {
                            mToast = Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG);
                            mToast.show();
                        } else {
                            mToast = Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG);
                            mToast.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                closeLoader();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                // An empty id switches to the clear-all form: clear=all with story_status
                // Published.
                if (!storyId.equals("")) {
                    params.put("story_id", storyId);
                } else {
                    params.put("clear", "all");
                    params.put("story_status", "Published");
                }
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        requestQueue.add(stringRequest);
    }


    /**
     * Deletes sectionId from storyId, then reloads the sections whatever the reply.
     */
    public void DeleteStorySection() {
        OpenLoader(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.delete_story_section, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                String success = "";
                String blocked = "";
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    success = jsonObj.getString("success");
                    blocked = jsonObj.getString("blocked");

                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                }
                if (blocked.equals("N")) {
                    if (success.equals("1")) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.storysecdeletemsg), Toast.LENGTH_SHORT).show();
                    } else {
                        closeLoader();
                    }
                } else if (blocked.equals("Y")) {
                    AppData.blocked = true;
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    AppPreferences.getInstance().clearAppPrefernces();
                }
                closeLoader();
                Get_Storysectionfile();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (getActivity() != null && isAdded()) {
                        Toast mToast;
                        if (error instanceof com.android.volley.TimeoutError || error instanceof NoConnectionError) {
                            mToast = Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG);
                            mToast.show();
                        } else {
                            mToast = Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG);
                            mToast.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                closeLoader();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("story_id", storyId);
                params.put("section_id", sectionId);
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * Publishes the section at position; its id is kept in sectionId for getParams. On success the
     * reply's push_data goes to sendpush, and the sections are reloaded in each case.
     */
    public void PublishStorySection(final int position) {
        OpenLoader(getActivity());
        GetSectionlistmodel sectionlistmodel = (GetSectionlistmodel) sectionList.get(position);
        sectionlistmodel.getSection_status();
        sectionId = sectionlistmodel.getSection_id();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.publish_story_section, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String success = jsonObj.getString("success");
                    String blocked = jsonObj.getString("blocked");
                    if (blocked.equals("N")) {
                        if (success.equals("1")) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.publishsecmsg), Toast.LENGTH_SHORT).show();
                            sendpush(jsonObj.getString("user_ids"), jsonObj.getJSONObject("push_data"));
                        } else {
                            closeLoader();
                        }
                    } else if (blocked.equals("Y")) {
                        AppData.blocked = true;
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                }

                closeLoader();
                Get_Storysectionfile();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (getActivity() != null && isAdded()) {
                        Toast mToast;
                        if (error instanceof com.android.volley.TimeoutError || error instanceof NoConnectionError) {
                            mToast = Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG);
                            mToast.show();
                        } else {
                            mToast = Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG);
                            mToast.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closeLoader();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("story_id", storyId);
                params.put("section_id", sectionId);
                params.put("section_status", NetworkUtility.Published);
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Posts push_data as a JSON body to the notification endpoint with no retries; the response
     * and any error are ignored.
     */
    private void sendpush(String user_ids, JSONObject push_data) {

        JsonObjectRequest pushPostRequest = new JsonObjectRequest(Request.Method.POST,
                NetworkUtility.send_notification, push_data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=UTF-8");
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        pushPostRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 0, 1.0f));
        requestQueue.add(pushPostRequest);
    }

    /**
     * The body is empty, so this fragment adds no back-press handling of its own.
     */
    @Override
    public void doBack() {

    }

    /**
     * Story rows drawn straight from storyList; the click handler reads storyList by position
     * rather than using getItem or getItemId.
     */
    public class MyAdapterPublished extends BaseAdapter {

        private MyAdapterPublished() {
        }

        @Override
        public int getCount() {
            return storyList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated anew, ignoring convertView, so no state from a recycled row
            // carries over.
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.listview_draft_row, parent, false);
            TextView tvStoryTitle = (TextView) view.findViewById(R.id.tv_draft_row);
            ImageView ivPrivateKey = (ImageView) view.findViewById(R.id.key);
            GetStorylistingmodel modelObj = (GetStorylistingmodel) storyList.get(position);
            tvStoryTitle.setText(modelObj.getStory_title());
            // Draft flag Y shows the title in bold italic; a story whose status equals
            // NetworkUtility.Private shows the key icon.
            if (modelObj.getDraft_story_status().equals("Y")) {
                tvStoryTitle.setTypeface(null, Typeface.BOLD_ITALIC);
            } else {
                tvStoryTitle.setTypeface(null);
            }
            if (modelObj.getStory_status().equals(NetworkUtility.Private)) {
                ivPrivateKey.setVisibility(View.VISIBLE);
            } else {
                ivPrivateKey.setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * Refills storyList from allStories with titles containing the text, ignoring case; empty
         * text restores all. Example: Sea becomes sea and keeps The Sea Wolf.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            storyList.clear();
            if (charText.length() == 0) {
                storyList.addAll(allStories);
            } else {
                for (Iterator<GetStorylistingmodel> iterator = allStories.iterator(); iterator.hasNext(); ) {
                    GetStorylistingmodel story = iterator.next();
                    if (RequestHelpers.containsIgnoreCase(story.getStory_title(), charText)) {
                        storyList.add(story);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Every story parsed by any listing reply, appended in order; filter draws from it.
     */
    public final ArrayList<GetStorylistingmodel> allStories = new ArrayList<>();

    /**
     * Rows of the sort dialog. A row is checked when its label equals the stored preference, so at
     * most one row is checked at a time.
     */
    public class MyFilterListAdp extends BaseAdapter {

        @Override
        public int getCount() {
            return filterLabels.size();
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
            final View rowView = getActivity().getLayoutInflater().inflate(R.layout.filter_list_row_layout, null);
            TextView filterText = rowView.findViewById(R.id.filter_txt);
            ImageView filterIcon = rowView.findViewById(R.id.filter_img);
            final ImageView checkIcon = rowView.findViewById(R.id.img_check);
            filterText.setText(filterLabels.get(position));
            Picasso.get().load(filterIcons.get(position).intValue()).into(filterIcon);
            // Each drawn row also resets the radio buttons from the preferences; no stored label
            // leaves both unchecked.
            if (AppPreferences.getInstance().getpublishedfilter().equals("")) {
                descRadio.setChecked(false);
                ascRadio.setChecked(false);
            } else if (AppPreferences.getInstance().getpublishedfilter_asen()) {
                descRadio.setChecked(false);
                ascRadio.setChecked(true);
            } else {
                descRadio.setChecked(true);
                ascRadio.setChecked(false);
            }
            if (filterLabels.get(position).equals(AppPreferences.getInstance().getpublishedfilter())) {
                checkIcon.setVisibility(View.VISIBLE);
                rowView.setBackgroundColor(getResources().getColor(R.color.clickcolor));
            } else {
                checkIcon.setVisibility(View.INVISIBLE);
                rowView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Tapping toggles: a checked row clears the stored label, another row stores its own;
            // rebuilding the adapter redraws every row from the preference.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkIcon.getVisibility() == View.VISIBLE) {
                        checkIcon.setVisibility(View.INVISIBLE);
                        rowView.setBackgroundColor(getResources().getColor(R.color.white));
                        AppPreferences.getInstance().savepublishedfilter("");
                    } else {
                        checkIcon.setVisibility(View.VISIBLE);
                        rowView.setBackgroundColor(getResources().getColor(R.color.clickcolor));
                        AppPreferences.getInstance().savepublishedfilter(filterLabels.get(position));
                    }
                    if (listView != null) {
                        listView.setAdapter(new MyFilterListAdp());
                    }
                }
            });
            return rowView;
        }
    }

    /**
     * Section rows with arrows, an options panel, publish, re-record, delete and play. Rows are
     * inflated fresh, so arrows hidden for one position start visible on each new row.
     */
    public class MyAdapterSubPublished extends BaseAdapter {

        @Override
        public int getCount() {
            return sectionList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Ids come from each model's hashCode, and -1 outside the list range.
            if (position >= 0 && position < sectionList.size()) {
                return ((GetSectionlistmodel) sectionList.get(position)).hashCode();
            } else {
                return -1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.listview_published_subitem_row, parent, false);
            final TextView tvSubItemTrackPublished = view.findViewById(R.id.tv_subitem_track_published);
            ImageView ivUpArrow = view.findViewById(R.id.iv_up_arrow);
            ImageView ivDownArrow = view.findViewById(R.id.iv_down_arrow);
            ImageView ivOptions = view.findViewById(R.id.iv_options);
            final LinearLayout llOptions = view.findViewById(R.id.ll_options);
            final TextView tvPublish = view.findViewById(R.id.pub_section);
            final TextView rerecordsection_pub = view.findViewById(R.id.rerecord_sect_pub);
            final TextView delete_section = view.findViewById(R.id.delete_section_pub);
            final ImageView itemPlay = view.findViewById(R.id.img_play);
            GetSectionlistmodel sectionlistmodel = (GetSectionlistmodel) sectionList.get(position);
            String section_publish_status = sectionlistmodel.getSection_status();
            final String path = sectionlistmodel.getFile_path();

            // Draft sections are bold and show Publish; others are normal with Publish invisible,
            // and its click handler also checks visibility.
            if (sectionlistmodel.getSection_status().equals(NetworkUtility.Draft)) {
                tvPublish.setVisibility(View.VISIBLE);
                tvSubItemTrackPublished.setTypeface(null, Typeface.BOLD);
            } else {
                tvPublish.setVisibility(View.INVISIBLE);
                tvSubItemTrackPublished.setTypeface(null, Typeface.NORMAL);
            }
            // The first row hides the up arrow and the last row the down arrow, so the swaps stay
            // within the list; a single row hides both.
            if (position == 0) {
                ivUpArrow.setVisibility(View.INVISIBLE);
            }
            if (position == sectionList.size() - 1) {
                ivDownArrow.setVisibility(View.INVISIBLE);
            }
            tvSubItemTrackPublished.setText(sectionlistmodel.getSection_name());
            ivOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the coming layout change as an options toggle, so the layout listener
                    // does not show the save bar and the next section click is consumed.
                    ignoreLayoutChange = true;
                    llOptions.setVisibility(llOptions.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });

            ivUpArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    upArrowClicked(position);
                }
            });

            ivDownArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downArrowClicked(position);
                }
            });
            tvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tvPublish.getVisibility() == View.VISIBLE) {
                        PublishStorySection(position);
                    }
                }
            });

            rerecordsection_pub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rerecordsection_pub.getVisibility() == View.VISIBLE) {
                        // The section id goes to AppData.draft_sectionid before the re-record menu
                        // opens.
                        AppData.draft_sectionid = ((GetSectionlistmodel) sectionList.get(position)).getSection_id();
                        show_rerecord_record_import_popup(v, position);
                    }
                }
            });

            delete_section.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With one section left, deleting it removes the whole story.
                    if (sectionList.size() == 1) {
                        lastSecDeleteDialog();
                    } else {
                        makeSureSecDeleteDialog(position);
                    }
                }
            });

            itemPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays in a PlayerFragment placed in R.id.mp under tag key1; the storyid
                    // argument carries the file path, storyname the section name and storyspeaker
                    // the story title.
                    PlayerFragment playerFragment = new PlayerFragment();
                    Bundle tbundle = RequestHelpers.createBundle("comingfrom", "draft");
                    tbundle.putString("storyid", path);
                    tbundle.putString("storyname", tvSubItemTrackPublished.getText().toString());
                    tbundle.putString("storyspeaker", subPublishedTitleView.getText().toString());
                    playerFragment.setArguments(tbundle);
                    getFragmentManager().beginTransaction().replace(R.id.mp, playerFragment, "key1").commit();

                }
            });

            return view;
        }
    }

    private void upArrowClicked(int position) {
        // Swaps with the row above; nothing is sent until Save. Example: order A B C with position
        // 2 gives A C B.
        Collections.swap(sectionList, position, position - 1);
        ((BaseAdapter) sectionListView.getAdapter()).notifyDataSetChanged();
        // An arrow's move, like a drag, is kept only by the save bar's Save.
        sortSaveLayout.setVisibility(View.VISIBLE);
    }

    private void downArrowClicked(int position) {
        // Example: order A B C with position 0 gives B A C.
        Collections.swap(sectionList, position, position + 1);
        ((BaseAdapter) sectionListView.getAdapter()).notifyDataSetChanged();
        // An arrow's move, like a drag, is kept only by the save bar's Save.
        sortSaveLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a new non-cancelable loader on each call and keeps only the newest in loaderDialog, so
     * closeLoader dismisses that one.
     */
    public void OpenLoader(Activity activity) {

        loaderDialog = new Dialog(activity);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loaderDialog.setContentView(R.layout.dialog_loader);
        // The loader dialog's window is set to full size before it shows.
        loaderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loaderBar = (ProgressBar) loaderDialog.findViewById(R.id.avi);
        TextView loaderText = loaderDialog.findViewById(R.id.avi_text);
        loaderText.setText(getResources().getString(R.string.pleasewait));
        loaderDialog.setCancelable(false);
        loaderBar.setVisibility(View.VISIBLE);
        loaderDialog.show();
    }

    /**
     * Dismisses the newest loader. The handlers call it more than once per reply; dismissing a
     * dialog that is not showing does nothing.
     */
    public void closeLoader() {
        if (loaderDialog != null) {
            loaderDialog.dismiss();
        }
    }

    /**
     * Joins the section ids in their current order with commas and no trailing comma. Example: ids
     * 7, 3 and 9 give 7,3,9. An empty list sends nothing.
     */
    public void getsectionsID() {
        String data = "";
        for (int y = 0; y < sectionList.size(); y++) {
            GetSectionlistmodel sectionlistmodel = new GetSectionlistmodel();
            sectionlistmodel = (GetSectionlistmodel) sectionList.get(y);
            if (y == sectionList.size() - 1) {
                data = data + sectionlistmodel.getSection_id();
            } else {
                data = data + sectionlistmodel.getSection_id() + ",";
            }
        }
        if (!data.equals("")) {
            sectionIds = data;
            RearrangeStoryOrders();
        }
    }

    public void displayAddMob(View v) {
    }

    /**
     * Asks the server to export storyId. No retry policy is set here, so Volley's default applies.
     */
    private void callexport() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.export_story_file,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        String success = "";
                        String blocked = "";
                        closeLoader();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            success = jsonObject.getString("success");
                            blocked = jsonObject.getString("blocked");

                            // Blocked replies log out: success 0 with blocked Y, or success 1 with
                            // blocked anything but N. Success 1 with blocked N shows the
                            // confirmation.
                            if (success.equals("0") && blocked.equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }
                            if (success.equals("1") && !blocked.equals("N")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            } else if (success.equals("1")) {
                                // The export was accepted: the notice says where it will be mailed.
                                exportdialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Only non-network errors show a toast; timeouts and lost connections pass
                    // silently here.
                    if (getActivity() != null && isAdded() && !(error instanceof TimeoutError) && !(error instanceof NoConnectionError)) {
                        Toast mToast = Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG);
                        mToast.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("story_id", storyId);

                return params;
            }
        };

        RequestQueue queue = RequestHelpers.queue(getActivity());
        queue.add(stringRequest);
    }

    /**
     * Finds the inline player controls in playerView, hides the total-time row and the next and
     * previous buttons, and prepares the loading dialog shown while a section prepares.
     */
    private void playerFindView() {
        ((LinearLayout) playerView.findViewById(R.id.ll_player_totaltime)).setVisibility(View.GONE);
        playNextView = playerView.findViewById(R.id.iv_play_next);
        playPrevView = playerView.findViewById(R.id.iv_play_prev);
        playNextView.setVisibility(View.GONE);
        playPrevView.setVisibility(View.GONE);
        seekPlayer = playerView.findViewById(R.id.sb_player);
        lengthTimeView = playerView.findViewById(R.id.ltime);
        currentTimeView = playerView.findViewById(R.id.ctime);
        pausePlaybackView = playerView.findViewById(R.id.iv_pause_playback);
        resumePlaybackView = playerView.findViewById(R.id.iv_resume_playback);
        linearLayoutplayer = playerView.findViewById(R.id.ll_player);
        stopPlaybackView = playerView.findViewById(R.id.tv_stop_playback);
        TextView storyNameView = playerView.findViewById(R.id.tv_story_name);
        TextView storySpeakerView = playerView.findViewById(R.id.tv_story_speaker);
        progressPlayer = new ProgressDialog(getActivity());
        progressPlayer.setTitle("");
        progressPlayer.setMessage(getResources().getString(R.string.loadingstorymsg));
        progressPlayer.setCanceledOnTouchOutside(false);

        stopPlaybackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayback();
            }
        });

        pausePlaybackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pausePlayback();
            }
        });

        resumePlaybackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Resume();
            }
        });
        seekPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            // Starting a drag pauses playback and saves position and length.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mPlayer != null) {
                    lastPostion = mPlayer.getCurrentPosition();
                    playerDuration = mPlayer.getDuration();
                    mPlayer.pause();
                }
            }

            // Releasing the drag seeks to the bar's progress, in ms because its max is the
            // duration, and restarts playback; mPlayer must exist here.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mPlayer.seekTo(seekBar.getProgress());
                seekPlayer.setProgress(seekBar.getProgress());
                mPlayer.start();
            }
        });
    }

    /**
     * Hides the bar and releases the player. stopped makes any posted update runnable do nothing,
     * and mPlayer becomes null so the next play builds a new one.
     */
    public void stopPlayback() {
        try {
            linearLayoutplayer.setVisibility(View.GONE);
            seekPlayer.setProgress(0);
            currentTimeView.setText("0.00");
            if (mPlayer != null) {
                stopped = true;
                mPlayer.pause();
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            } else {
                mPlayer.stop();
                mPlayer.release();
                mPlayer.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to the resume button and saves position and length for Resume.
     */
    public void pausePlayback() {
        if (mPlayer != null) {
            pausePlaybackView.setVisibility(View.GONE);
            resumePlaybackView.setVisibility(View.VISIBLE);
            lastPostion = mPlayer.getCurrentPosition();
            playerDuration = mPlayer.getDuration();
            mPlayer.pause();
        }
    }

    /**
     * Seeks to the saved position and restarts. lastPostion is unboxed, so a pause or a seek-bar
     * drag must have set it first.
     */
    public void Resume() {
        if (mPlayer != null) {
            pausePlaybackView.setVisibility(View.VISIBLE);
            resumePlaybackView.setVisibility(View.GONE);
            mPlayer.seekTo(lastPostion.intValue());
            mPlayer.start();
        }
    }

    /**
     * Jumps 50000 ms past the saved position. Example: saved 30000 in a 120000 ms track seeks to
     * 80000 and moves the bar there.
     */
    public void forward() {
        if (mPlayer != null && lastPostion.intValue() < playerDuration.intValue()) {
            mPlayer.seekTo(lastPostion.intValue() + 50000);
            seekPlayer.setProgress(lastPostion.intValue() + 50000);
            mPlayer.start();
        }
    }

    /**
     * Moves the seek bar and time label to the current position, then reposts seekUpdateRunnable
     * after 1000 ms until the label reaches the end mark.
     */
    public void seekUpdation() {
        seekPlayer.setProgress(mPlayer.getCurrentPosition());
        currentTimeView.setText(milliSecondsToTimer(mPlayer.getCurrentPosition()));
        // stop one second before the displayed total length
        String x = milliSecondsToTimer(mPlayer.getDuration() - 1000);
        // Compares formatted strings. Example: duration 95400 gives x = 1:34, so playback stops at
        // the first tick whose position is 94000 to 94999.
        if (currentTimeView.getText().toString().equals(x)) {
            stopPlayback();
        } else {
            seekPlayer.postDelayed(seekUpdateRunnable, 1000);
        }
    }

    /**
     * Formats ms as h:m:ss, with hours only when nonzero and minutes unpadded. Examples: 65000
     * gives 1:05; 3725000 gives 1 hour with 125000 left, so 1:2:05.
     */
    public String milliSecondsToTimer(long milliseconds) {
        int hours = (int) (milliseconds / 3600000L);
        long remainder = milliseconds % 3600000L;
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000L / 1000L);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + ((seconds < 10 ? "0" : "") + seconds);
    }

    /**
     * Pads to two digits: 0 gives 00, 7 gives 07, 12 stays 12.
     */
    private String twoDigitString(int number) {
        if (number == 0) {
            return "00";
        }
        if (number / 10 == 0) {
            return "0" + number;
        }
        return String.valueOf(number);
    }

    @Override
    public void onDestroyView() {
        // Removes the back listener set in onViewCreated, then requests a garbage collection.
        super.onDestroyView();
        ((MainActivity) getActivity()).setOnBackPressedListener(null);
        System.gc();
    }

    /**
     * When another screen has set AppData.publishedStoryEdited to true, the list view is restored
     * and page 1 reloaded, then the flag is reset so this runs once. storyList must be non-null
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppData.publishedStoryEdited.equals("true")) {
            storyPanel.setVisibility(View.VISIBLE);
            subPublishedLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
            sortSaveLayout.setVisibility(View.GONE);
            storyList.clear();
            currentPage = 1;
            Get_Userstory_inpublish(currentPage, "", filterKey, filterOrder, "");
            AppData.publishedStoryEdited = "false";
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows the signed-in user's published business stories as a paged, searchable, sortable list,
 * and, once a story is tapped, a second panel with that story's sections. Get_Userstory_inpublish
 * posts page, search and sort values to the listing endpoint, fills storyList and allStories and
 * binds MyAdapterPublished. A story tap stores currentStoryId and calls Get_Storysectionfile,
 * which fills sectionList and originalSectionList for MyAdapterSubPublished. Publishing, deleting
 * or reordering a section posts a request and then reloads the sections, and deleting a story
 * reloads page one of the list. Story and section context reaches the recording, upload, edit and
 * publish screens through static AppData fields and AppPreferences, while a MediaPlayer plays a
 * section inline and one static Volley queue carries every request.
 */
package com.torvavo.justori.fragments;

import android.annotation.SuppressLint;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import androidx.fragment.app.FragmentTransaction;

import com.torvavo.justori.AppData;
import com.torvavo.justori.EditBusinessStoryAfterPublish;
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
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessPublishedFragment extends Fragment implements MainActivity.OnBackPressedListenerLocal {
  /**
   * Copies of the last values passed to onScroll, kept because onScrollStateChanged gets no
   * positions of its own and needs them to tell whether the list has reached its last row.
   */
  private int firstVisibleItem, visibleItemCount, totalItemCount;
  /**
   * Page of the story listing to ask for next. Searches, filter changes and deletes set it back to
   * 1, and the scroll listener increments it before fetching the following page.
   */
  public int pageNumber = 1;
  /**
   * Search text of the newest page-one request. A page-one reply whose search differs from this
   * value is dropped, so a slow reply to an earlier keystroke cannot overwrite newer results.
   */
  private String latestSearchKey;
  public View fragmentView;
  private MediaPlayer mPlayer;
  public LinearLayout publishedLayout, subPublishedLayout, publishedClickLayout, headerLayout,
      footerLayout, saveSortingLayout, emptyLayout;
  /**
   * Sections in the order shown, which the arrows and the drag list can change. Save sends this
   * order to the server, and getItemId reads hashCodes from it.
   */
  public ArrayList<GetSectionlistmodel> sectionList;
  /**
   * The same section objects as sectionList, kept in the order the server returned them. Discard
   * copies them back into sectionList to undo an unsaved reorder.
   */
  public ArrayList<GetSectionlistmodel> originalSectionList;
  /**
   * Stories currently bound to the list. It stays null until the first listing request, and it is
   * handed to other screens through AppData.dName1 together with the tapped index in AppData.pos.
   */
  public ArrayList<GetStorylistingmodel> storyList;
  public ArrayList<String> filterLabels;
  public ArrayList<Integer> filterIcons;
  public ProgressDialog loadingDialog;
  /**
   * Path of the last file handed to callPlayer. The field is static, so it is shared by every
   * instance of this fragment.
   */
  public static String filepath = "";
  public ProgressBar loaderProgress;
  public TextView clearAllView, subPublishedTitle, addSectionView, deleteStoryView, editStoryView,
      exportStoryView, discardButton, saveButton, stopPlaybackView, publishStoryView,
      emptyMessageView;
  public EditText searchEdit;
  /**
   * Every story parsed from listing replies is appended here as well as to storyList;
   * MyAdapterPublished.filter rebuilds storyList from this list.
   */
  public final ArrayList<GetStorylistingmodel> allStories = new ArrayList<GetStorylistingmodel>();
  public View playerView;
  public Button searchOneButton, searchTwoButton, searchThreeButton, searchFourButton,
      searchFiveButton;
  public Dialog loaderDialog;
  public TextView currentTimeText, lengthTimeText;
  public Runnable seekRunnable;
  public SeekBar playerSeekBar;
  /**
   * Playback position and length recorded when playback is paused or the seek bar is grabbed.
   * Resume seeks back to pausedPosition, and forward reads both values.
   */
  public Integer pausedPosition, pausedDuration;
  /**
   * Set by stopPlayback so that a seekRunnable already posted does not call seekUpdation on a
   * released player. callPlayer sets it back to false.
   */
  public boolean playbackStopped = false;
  public ImageView filterImage, playNextView, playPrevView, pausePlaybackView, resumePlaybackView;
  public LinearLayout playerLayout;
  public ObservableListView storyListView;
  public ProgressBar publishLoading, searchLoading;
  /**
   * Set when a section row's options panel is toggled, so the layout change that the toggle causes
   * is not read as a drag reorder. The layout listener clears it after one use.
   */
  public boolean swapping = false;
  /**
   * Index in storyList of the story whose sections are open. Screens started from here receive it
   * as AppData.pos.
   */
  public int selectedPosition;
  public DynamicListViewPublish sectionListView;
  /**
   * An empty sortField or sortOrder means no sort parameter is sent. An empty currentStoryId makes
   * DeleteStory ask for a clear-all, and sectionIds holds the comma-joined order that Save posts.
   */
  public String sortField = "", sortOrder = "", currentStoryId, storyTitle, sectionId, sectionIds;
  public Dialog filterDialog;
  public ListView filterList;
  public RadioButton ascRadio, descRadio;

  /**
   * Adapter over storyList. It inflates a new row on every call, and because getItem returns null
   * and getItemId returns 0, click handlers find the story by position.
   */
  public class MyAdapterPublished extends BaseAdapter {
    public int getCount() {
      return storyList.size();
    }

    public Object getItem(int i) {
      return null;
    }

    public long getItemId(int i) {
      return 0;
    }

    @SuppressLint("NewApi")
    public View getView(final int position, View view, ViewGroup parent) {
      View rowView;
      rowView = getActivity().getLayoutInflater().inflate(R.layout.listview_draft_row, parent,
          false);
      final TextView txt_storyName = (TextView) rowView.findViewById(R.id.tv_draft_row);

      ImageView key = (ImageView) rowView.findViewById(R.id.key);
      GetStorylistingmodel tempList;
      tempList = new GetStorylistingmodel();
      tempList = storyList.get(position);
      txt_storyName.setText(tempList.getStory_title());
      // A draft_story_status of "Y" shows the title in bold italic; the story click handler reads
      // the same flag to decide whether the publish button is shown.
      if (tempList.getDraft_story_status().equals("Y")) {
        txt_storyName.setTypeface(null, Typeface.BOLD_ITALIC);
      } else {
        txt_storyName.setTypeface(null);
      }
      // The key icon marks stories whose status equals NetworkUtility.Private and is removed from
      // the layout for all others.
      if (tempList.getStory_status().equals(NetworkUtility.Private)) {
        key.setVisibility(View.VISIBLE);
      } else {
        key.setVisibility(View.GONE);
      }
      return rowView;
    }

    @SuppressLint("DefaultLocale")
    @SuppressWarnings("unchecked")
    public void filter(String charText) {
      // Lowercases the query with the default locale, then rebuilds storyList from allStories. An
      // empty query restores every story; otherwise only titles matched by
      // RequestHelpers.containsIgnoreCase are kept.
      charText = charText.toLowerCase(Locale.getDefault());

      // Only storyList is cleared. allStories is a separate list, so each new query is matched
      // against the full set and not against the last filtered result.
      storyList.clear();
      if (charText.length() == 0) {
        storyList.addAll(allStories);
      } else {
        for (GetStorylistingmodel p : allStories) {
          if (RequestHelpers.containsIgnoreCase(p.getStory_title(), charText)) {
            storyList.add(p);
          }
        }
      }
      notifyDataSetChanged();
    }
  }

  /**
   * Adapter over sectionList. Each row carries a title, up and down arrows, an options panel with
   * publish, re-record and delete, and a play icon, and every row is inflated fresh, so
   * visibilities start from the layout's defaults.
   */
  public class MyAdapterSubPublished extends BaseAdapter {

    public int getCount() {
      return sectionList.size();
    }

    public Object getItem(int position) {
      return null;
    }

    /**
     * The id is the section object's hashCode, so it follows the section rather than its row while
     * rows are swapped. Positions outside the list give -1.
     */
    public long getItemId(int position) {
      if (position >= 0 && position < sectionList.size()) {
        return sectionList.get(position).hashCode();

      } else
        return -1;
    }

    @SuppressLint("NewApi")
    public View getView(final int position, View view, ViewGroup parent) {
      View rowView1;

      rowView1 = getActivity().getLayoutInflater().inflate(R.layout.listview_published_subitem_row,
          parent, false);
      final TextView txt_sectionTitle = (TextView) rowView1
          .findViewById(R.id.tv_subitem_track_published);
      ImageView arrowUp = (ImageView) rowView1.findViewById(R.id.iv_up_arrow);
      ImageView arrowDown = (ImageView) rowView1.findViewById(R.id.iv_down_arrow);
      ImageView options = (ImageView) rowView1.findViewById(R.id.iv_options);
      final LinearLayout optionsLayout = (LinearLayout) rowView1.findViewById(R.id.ll_options);
      final TextView publishSection = (TextView) rowView1.findViewById(R.id.pub_section);
      final TextView rerecord = (TextView) rowView1.findViewById(R.id.rerecord_sect_pub);
      final TextView deleteSection = (TextView) rowView1.findViewById(R.id.delete_section_pub);
      ImageView playsection = (ImageView) rowView1.findViewById(R.id.img_play);
      GetSectionlistmodel tempList;
      tempList = new GetSectionlistmodel();
      tempList = sectionList.get(position);
      String status = tempList.getSection_status();

      final String file_path = tempList.getFile_path();
      // Draft sections show the publish link and a bold title. Other sections hide the link with
      // INVISIBLE, which keeps its space in the row so the rows stay aligned.
      if (tempList.getSection_status().equals(NetworkUtility.Draft)) {
        publishSection.setVisibility(View.VISIBLE);
        txt_sectionTitle.setTypeface(null, Typeface.BOLD);
      } else {
        publishSection.setVisibility(View.INVISIBLE);
        txt_sectionTitle.setTypeface(null, Typeface.NORMAL);
      }
      // The first row hides its up arrow and the last row hides its down arrow, which keeps the
      // swaps in upArrowClicked and downArrowClicked inside the list. With a single section, both
      // arrows are hidden.
      if (position == 0)
        arrowUp.setVisibility(View.INVISIBLE);
      if (position == sectionList.size() - 1) {
        arrowDown.setVisibility(View.INVISIBLE);
      }
      txt_sectionTitle.setText(tempList.getSection_name());
      options.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          // Set before the panel toggles, because showing or hiding it changes sectionListView's
          // layout and the layout listener would otherwise treat that change as a reorder.
          swapping = true;
          if (optionsLayout.getVisibility() == View.VISIBLE)
            optionsLayout.setVisibility(View.GONE);
          else
            optionsLayout.setVisibility(View.VISIBLE);
        }
      });
      arrowUp.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          upArrowClicked(position);
        }
      });
      arrowDown.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          downArrowClicked(position);
        }
      });
      publishSection.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          // Publishing happens only while the link is visible, which the binding above allows only
          // for draft sections.
          if (publishSection.getVisibility() == View.VISIBLE)
            PublishStorySection(position);
        }
      });
      rerecord.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          if (rerecord.getVisibility() == View.VISIBLE) {
            // The section id is stored in AppData before the popup opens, so the recording screen
            // launched from it knows which section to replace.
            AppData.draft_sectionid = sectionList.get(position).getSection_id();
            show_rerecord_record_import_popup(v, position);
          }
        }
      });
      deleteSection.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          // Deleting the only remaining section goes through lastSecDeleteDialog, which deletes
          // the whole story; otherwise only the tapped section is deleted.
          if (sectionList.size() == 1)
            lastSecDeleteDialog();
          else {
            makeSureSecDeleteDialog(position);
          }
        }
      });
      playsection.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          // Unlike a row tap, which plays inline, the play icon hands the section to
          // PlayerFragment. The bundle's "storyid" key carries the file path, not a story id, and
          // "storyspeaker" carries the story title shown in the header.
          PlayerFragment fragment = new PlayerFragment();
          FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
          Bundle bundle = RequestHelpers.createBundle("comingfrom", "draft");
          bundle.putString("storyid", file_path);
          bundle.putString("storyname", txt_sectionTitle.getText().toString());
          bundle.putString("storyspeaker", subPublishedTitle.getText().toString());
          fragment.setArguments(bundle);
          fragmentTransaction.replace(R.id.mp, fragment, "key1");
          fragmentTransaction.commit();
        }
      });

      return rowView1;
    }
  }

  /**
   * Sets the flags and page to the same values the field initialisers already give them.
   */
  public BusinessPublishedFragment() {
    new MyAdapterPublished();
    playbackStopped = false;
    swapping = false;
    pageNumber = 1;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // playerView is the same view as fragmentView, so the inline player's controls are found
    // inside the fragment's own layout.
    fragmentView = inflater.inflate(R.layout.fragment_published, container, false);
    playerView = fragmentView;
    filterLabels = new ArrayList<String>();
    filterIcons = new ArrayList<Integer>();

    // Labels and icons are added in pairs, so index i of filterLabels matches index i of
    // filterIcons in MyFilterListAdp. The label text also serves as the saved filter preference,
    // and get_user_filter_values_published matches against it.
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
    // AppData.fromnew is cleared when either the processing preference or the saved-recording
    // preference is off.
    if (!AppPreferences.getInstance().GetProcessing_enable()) {
      AppData.fromnew = false;
    }
    if (!AppPreferences.getInstance().Getsavedisacr_enable()) {
      AppData.fromnew = false;
    }
    // Initialised Objects and Layout Editors
    findView();
    playerFindView();

    // Action Listeners
    eventListener();
    // When business_publish_section_add is "on", the view is reopening a story's sections, for
    // example after the detach and attach in the back handler or on return from another screen.
    // The story id and title then come from AppData instead of a list tap.
    if (AppData.business_publish_section_add.equals("on")) {
      currentStoryId = AppData.draft_storyid;
      storyTitle = AppData.business_publish_story_title;
      publishedLayout.setVisibility(View.GONE);
      subPublishedLayout.setVisibility(View.VISIBLE);
      subPublishedTitle.setText(storyTitle);
      headerLayout.setVisibility(View.GONE);
      footerLayout.setVisibility(View.GONE);
      // The two calls leave the save bar INVISIBLE: it stays hidden but keeps its space until a
      // reorder shows it.
      saveSortingLayout.setVisibility(View.VISIBLE);
      saveSortingLayout.setVisibility(View.INVISIBLE);
      if (AppData.pub_story_status.equals("Y"))
        publishStoryView.setVisibility(View.VISIBLE);
      else
        publishStoryView.setVisibility(View.GONE);
      Log.e("storyId", "storyId >>  " + currentStoryId);
      Get_Storysectionfile();
    } else {
      // The saved filter is turned into sortField and sortOrder before the first request, so page
      // one already uses the user's sort.
      get_user_filter_values_published();
      searchButtonSelection(0);
      Get_Userstory_inpublish(pageNumber, "", sortField, sortOrder, "");
    }

    // Pages are requested only when the list has settled at its end.
    storyListView.setOnScrollListener(new AbsListView.OnScrollListener() {

      public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Load the next page once the list has come to rest at its end
        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
          // Example: with 20 rows loaded, a first visible index of 15 and 5 visible rows, 15 + 5
          // equals the total of 20, so an idle scroll state loads the next page.
          if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

            // A page holds up to 20 stories (the story_count parameter), so fewer than 20 loaded
            // stories means nothing more to fetch. pageNumber is incremented before the call, and
            // the current search text is sent so paging continues the same search.
            if (storyList != null && (storyList.size() >= 20)) {
              Get_Userstory_inpublish(++pageNumber, searchEdit.getText().toString().trim(),
                  sortField, sortOrder, "");
            }
          }
        }
      }

      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
        BusinessPublishedFragment.this.firstVisibleItem = firstVisibleItem;
        BusinessPublishedFragment.this.visibleItemCount = visibleItemCount;
        BusinessPublishedFragment.this.totalItemCount = totalItemCount;
      }
    });
    publishStoryView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        openPublishStory();
      }
    });
    return fragmentView;
  }

  private void eventListener() {
    clearAllView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        clearalldialog();
      }
    });
    filterImage.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        filter_Popup();
      }
    });
    // Tapping the list panel brings back the header and footer that an upward scroll hid.
    publishedLayout.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (footerLayout.getVisibility() == View.GONE)
          footerLayout.setVisibility(View.VISIBLE);
        if (headerLayout.getVisibility() == View.GONE)
          headerLayout.setVisibility(View.VISIBLE);
      }
    });
    searchOneButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        searchButtonSelection(0);
      }
    });
    searchTwoButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        searchButtonSelection(1);
      }
    });
    searchThreeButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        searchButtonSelection(2);
      }
    });
    searchFourButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        searchButtonSelection(3);
      }
    });
    searchFiveButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        searchButtonSelection(4);
      }
    });
    // Opening a story stores its id, title and draft flag both in fields and in AppData, and sets
    // business_publish_section_add to "on" so a recreated view reopens these sections. It then
    // switches panels and loads the sections.
    storyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetStorylistingmodel tempList = new GetStorylistingmodel();
        tempList = storyList.get(position);
        currentStoryId = tempList.getStory_id();
        AppData.draft_storyid = currentStoryId;
        storyTitle = tempList.getStory_title();
        AppData.business_publish_story_title = storyTitle;
        selectedPosition = position;
        publishedLayout.setVisibility(View.GONE);
        subPublishedLayout.setVisibility(View.VISIBLE);
        subPublishedTitle.setText(tempList.getStory_title());
        headerLayout.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
        saveSortingLayout.setVisibility(View.VISIBLE);
        saveSortingLayout.setVisibility(View.INVISIBLE);
        AppData.pub_story_status = tempList.getDraft_story_status();
        AppData.business_publish_section_add = "on";
        if (tempList.getDraft_story_status().equals("Y"))
          publishStoryView.setVisibility(View.VISIBLE);
        else
          publishStoryView.setVisibility(View.GONE);
        Get_Storysectionfile();
      }
    });
    // A layout change shows the save bar when the drag list reports a swap flag of 1. The change
    // that directly follows an options toggle is skipped once, and swapping is cleared as it is
    // consumed.
    sectionListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
          int oldTop, int oldRight, int oldBottom) {
        if (!swapping) {
          if (sectionListView.getSwapFlag() == 1) {
            saveSortingLayout.setVisibility(View.VISIBLE);
          }
        } else
          swapping = false;
      }
    });
    sectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a draft section offers recording. A published section plays inline after any
        // current playback is stopped, unless AppData.playerFlag is "true", in which case only a
        // warning appears.
        if (sectionList.get(position).getSection_status().equals(NetworkUtility.Draft)) {
          openRecordingDialog();
        } else {

          if (!AppData.playerFlag.equals("true")) {
            stopPlayback();
            callPlayer(sectionList.get(position).getFile_path());
          } else {
            openWarningForPlayer();
          }
        }
      }
    });
    // Returns from the section panel to the story list. When section mode was on, it is switched
    // off and the fragment tagged "keyBusinessPublish" is detached and re-attached, which rebuilds
    // its view so onCreateView runs again in list mode.
    publishedClickLayout.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        publishedLayout.setVisibility(View.VISIBLE);
        subPublishedLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.VISIBLE);
        saveSortingLayout.setVisibility(View.GONE);
        // The detach and attach need the fragment to have been added under the tag
        // "keyBusinessPublish"; findFragmentByTag returns null otherwise.
        if (AppData.business_publish_section_add.equals("on")) {
          AppData.business_publish_section_add = "off";
          Fragment currentFragment =
              getFragmentManager().findFragmentByTag("keyBusinessPublish");
          FragmentTransaction fragTransaction = (getFragmentManager().beginTransaction());
          fragTransaction.detach(currentFragment);
          fragTransaction.attach(currentFragment);
          fragTransaction.commit();
        }
      }
    });
    addSectionView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        openDialogAddSection();
      }
    });
    deleteStoryView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        makeSureDeleteDialog();
      }
    });
    editStoryView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // With a loaded list, the edit screen gets the list and the selected index at once.
        // Without one, the list is fetched first, and the "editStory" action in the listing reply
        // opens the screen.
        if (storyList != null) {
          Intent edit = new Intent(getActivity(), EditBusinessStoryAfterPublish.class);
          AppData.dName1 = storyList;
          AppData.pos = String.valueOf(selectedPosition);
          startActivity(edit);
        } else {
          AppData.pos = String.valueOf(selectedPosition);
          Get_Userstory_inpublish(pageNumber, "", sortField, sortOrder, "editStory");
        }
      }
    });
    exportStoryView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        export_confirm_Dialog();
      }
    });
    storyListView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
      @Override
      public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

      }

      @Override
      public void onDownMotionEvent() {
      }

      @Override
      public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // An upward scroll hides the header and footer, and a downward scroll shows them again.
        // The early returns skip the change when they are already in the wanted state.
        if (scrollState == ScrollState.UP) {
          if (headerLayout.getVisibility() == View.GONE) {
            return;
          }
          headerLayout.setVisibility(View.GONE);
          footerLayout.setVisibility(View.GONE);
        } else if (scrollState == ScrollState.DOWN) {
          if (headerLayout.getVisibility() == View.VISIBLE) {
            return;
          }
          headerLayout.setVisibility(View.VISIBLE);
          footerLayout.setVisibility(View.VISIBLE);
        }
      }
    });
    searchEdit.addTextChangedListener(new TextWatcher() {

      public void afterTextChanged(Editable s) {
        // Searching starts at three characters of trimmed text: "ab" sends nothing, while "abc"
        // reloads page one filtered by "abc". An empty box reloads the unfiltered first page, and
        // one or two characters leave the list as it is.
        if (!RequestHelpers.isTextEqual(searchEdit, "")
            && searchEdit.getText().toString().trim().length() >= 3) {
          pageNumber = 1;
          Get_Userstory_inpublish(pageNumber, searchEdit.getText().toString().trim(), sortField,
              sortOrder, "");
        } else {
          if (RequestHelpers.isTextEqual(searchEdit, "")) {
            pageNumber = 1;
            Get_Userstory_inpublish(pageNumber, "", sortField, sortOrder, "");
          }
        }
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

    });
    // Discard refills sectionList in place from originalSectionList and binds a new adapter.
    // Because the list object stays the same, the drag list given it by readyForDragAndDropSwap
    // keeps working on the restored order.
    discardButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        saveSortingLayout.setVisibility(View.INVISIBLE);
        sectionList.clear();
        sectionList.addAll(originalSectionList);
        sectionListView.setAdapter(new MyAdapterSubPublished());
      }
    });
    // Save posts the current sectionList order through getsectionsID and hides the bar. The reply
    // reloads the sections from the server.
    saveButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        getsectionsID();
        saveSortingLayout.setVisibility(View.INVISIBLE);
      }
    });
  }

  private void findView() {
    // filterImage, headerLayout and footerLayout are looked up in the activity's layout, not in
    // fragmentView, so this fragment hides and shows chrome that MainActivity owns.
    filterImage = getActivity().findViewById(R.id.img_filter);
    searchLoading = fragmentView.findViewById(R.id.pb_loading_search);
    publishLoading = fragmentView.findViewById(R.id.pb_publish_loading);
    exportStoryView = fragmentView.findViewById(R.id.tv_publish_export_story);
    searchOneButton = fragmentView.findViewById(R.id.btn_serach_one);
    searchTwoButton = fragmentView.findViewById(R.id.btn_search_two);
    searchThreeButton = fragmentView.findViewById(R.id.btn_search_three);
    searchFourButton = fragmentView.findViewById(R.id.btn_search_four);
    searchFiveButton = fragmentView.findViewById(R.id.btn_search_five);
    storyListView = fragmentView.findViewById(R.id.lv_published);
    sectionListView = fragmentView.findViewById(R.id.lv_published_item);
    publishedLayout = fragmentView.findViewById(R.id.ll_published);
    subPublishedLayout = fragmentView.findViewById(R.id.ll_subpublished);
    subPublishedTitle = fragmentView.findViewById(R.id.tv_subpublished);
    publishedClickLayout = fragmentView.findViewById(R.id.ll_published_click);
    addSectionView = fragmentView.findViewById(R.id.tv_published_add_section);
    deleteStoryView = fragmentView.findViewById(R.id.tv_delete_story_published);
    headerLayout = getActivity().findViewById(R.id.ll_main_header);
    footerLayout = getActivity().findViewById(R.id.ll_footer);
    searchEdit = fragmentView.findViewById(R.id.et_search_item);
    saveSortingLayout = fragmentView.findViewById(R.id.savesorting1);
    discardButton = fragmentView.findViewById(R.id.discard);
    saveButton = fragmentView.findViewById(R.id.save);
    editStoryView = fragmentView.findViewById(R.id.tv_published_edit_story);
    clearAllView = fragmentView.findViewById(R.id.clearall);
    publishStoryView = fragmentView.findViewById(R.id.pub_story);
    emptyMessageView = fragmentView.findViewById(R.id.tvMsg);
    emptyLayout = fragmentView.findViewById(R.id.llEmpty);
  }

  /**
   * Confirms deleting the last section. Yes deletes the whole story through DeleteStory, using the
   * non-empty currentStoryId, and switches back to the list panel at once, without waiting for the
   * reply.
   */
  private void lastSecDeleteDialog() {
    final Dialog share = new Dialog(getActivity());
    share.requestWindowFeature(Window.FEATURE_NO_TITLE);
    share.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT);
    share.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    share.setContentView(R.layout.dialog_delete);

    ImageView closeDialog = share.findViewById(R.id.iv_delete_close);
    Button yes = share.findViewById(R.id.yes);
    Button no = share.findViewById(R.id.no);
    TextView tvtext = share.findViewById(R.id.deletetext);
    tvtext.setText(getResources().getString(R.string.lastitemtodelete));
    yes.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // DeleteStory reloads page one of the list when its reply arrives, so the list panel shown
        // here is refreshed afterwards.
        DeleteStory();
        subPublishedLayout.setVisibility(View.GONE);
        publishedLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.VISIBLE);
        share.dismiss();
      }
    });
    no.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        share.dismiss();
      }
    });
    closeDialog.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        share.dismiss();
      }
    });
    share.show();
    share.setCancelable(true);
  }

  /**
   * Sets up the inline player: the total-time row and the next and previous icons are hidden, and
   * a progress dialog is prepared to cover the time that callPlayer spends preparing a file.
   */
  private void playerFindView() {
    ((LinearLayout) playerView.findViewById(R.id.ll_player_totaltime)).setVisibility(View.GONE);
    playNextView = playerView.findViewById(R.id.iv_play_next);
    playPrevView = playerView.findViewById(R.id.iv_play_prev);
    playNextView.setVisibility(View.GONE);
    playPrevView.setVisibility(View.GONE);
    playerSeekBar = playerView.findViewById(R.id.sb_player);
    lengthTimeText = playerView.findViewById(R.id.ltime);
    currentTimeText = playerView.findViewById(R.id.ctime);
    pausePlaybackView = playerView.findViewById(R.id.iv_pause_playback);
    resumePlaybackView = playerView.findViewById(R.id.iv_resume_playback);
    playerLayout = playerView.findViewById(R.id.ll_player);
    stopPlaybackView = playerView.findViewById(R.id.tv_stop_playback);
    TextView tvStoryTitle = playerView.findViewById(R.id.tv_story_name);
    TextView tvStorySpeaker = playerView.findViewById(R.id.tv_story_speaker);
    loadingDialog = new ProgressDialog(getActivity());
    loadingDialog.setTitle("");
    loadingDialog.setMessage(getResources().getString(R.string.loadingstorymsg));
    loadingDialog.setCanceledOnTouchOutside(false);
    stopPlaybackView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        stopPlayback();
      }
    });
    pausePlaybackView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        pausePlayback();
      }
    });
    resumePlaybackView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Resume();
      }
    });
    playerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      }

      // Grabbing the seek bar pauses playback and records the position. Releasing it seeks to the
      // thumb's value, which is in milliseconds because the bar's maximum is set to the duration,
      // and then restarts playback.
      public void onStartTrackingTouch(SeekBar seekBar) {
        if (mPlayer != null) {
          pausedPosition = mPlayer.getCurrentPosition();
          pausedDuration = mPlayer.getDuration();
          mPlayer.pause();
        }
      }

      public void onStopTrackingTouch(SeekBar seekBar) {
        mPlayer.seekTo(seekBar.getProgress());
        playerSeekBar.setProgress(seekBar.getProgress());
        mPlayer.start();
      }
    });
  }

  /**
   * Hides the player and resets the bar and time text. With a live player, playbackStopped is set
   * before the release, so a seekRunnable already posted ends without touching the player.
   * Exceptions are printed and not rethrown.
   */
  public void stopPlayback() {
    try {
      playerLayout.setVisibility(View.GONE);
      playerSeekBar.setProgress(0);
      currentTimeText.setText("0.00");
      if (mPlayer != null) {
        playbackStopped = true;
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
   * Plays a file inline. The player is prepared asynchronously, so the seek bar's maximum, the
   * length text and the start all happen in onPrepared, once the duration is known, and the
   * loading dialog covers the wait.
   */
  public void callPlayer(String path) {
    playerLayout.setVisibility(View.VISIBLE);
    pausePlaybackView.setVisibility(View.VISIBLE);
    resumePlaybackView.setVisibility(View.GONE);
    filepath = path;
    try {
      // The runnable checks playbackStopped on every run. seekUpdation reposts it every 1000 ms
      // until stopPlayback sets the flag or the stop time is reached.
      seekRunnable = new Runnable() {
        @Override
        public void run() {
          if (!playbackStopped)
            seekUpdation();
        }
      };
      // Any existing player is stopped and replaced by a new instance, so only one player is
      // driven from this fragment at a time.
      if (mPlayer != null) {
        mPlayer.stop();
        mPlayer = new MediaPlayer();
      } else {
        mPlayer = new MediaPlayer();
      }
      playbackStopped = false;
      mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mPlayer.setDataSource(filepath);
      loadingDialog.show();
      mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
          playerSeekBar.setMax(mPlayer.getDuration());
          lengthTimeText.setText(milliSecondsToTimer(mPlayer.getDuration()));
          mPlayer.start();
          AppData.mp = mPlayer;
          // The first seekUpdation after start begins the once-a-second refresh loop.
          seekUpdation();
          loadingDialog.dismiss();
        }
      });
      mPlayer.prepareAsync();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows the re-record menu for a section. Reflection finds PopupMenu's private mPopup field and
   * calls setForceShowIcon(true) on it so the items show their icons; if that fails, the exception
   * is printed and the menu still opens without icons.
   */
  public void show_rerecord_record_import_popup(View view, final int position) {
    PopupMenu popup = new PopupMenu(getActivity(), view);
    try {
      Field[] fields = popup.getClass().getDeclaredFields();
      for (Field field : fields) {
        if ("mPopup".equals(field.getName())) {
          field.setAccessible(true);
          Object menuPopupHelper = field.get(popup);
          Class<?> classPopupHelper =
              Class.forName(menuPopupHelper.getClass().getName());
          Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
          setForceIcons.invoke(menuPopupHelper, true);
          break;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    popup.getMenuInflater().inflate(R.menu.re_record_popup, popup.getMenu());
    popup.getMenu().findItem(R.id.one);
    popup.getMenu().findItem(R.id.two);
    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        // Menu items are told apart by comparing their titles with the string resources, so the
        // comparison follows the current language.
        if (item.getTitle().equals(getResources().getString(R.string.record_now))) {
          // The record-now checks run in order: active processing shows a toast; a saved recording
          // with the fromnew preference on offers recording; a saved recording with fromnew off
          // offers resuming. The fourth branch is reached when the saved-recording preference is
          // off.
          if (AppPreferences.getInstance().GetProcessing_enable()) {
            RequestHelpers.showToast(getResources(), R.string.recordprocess_msg, getActivity(), Toast.LENGTH_LONG);
          } else if (AppPreferences.getInstance().Getsavedisacr_enable()
              && AppPreferences.getInstance().get_Fromnew()) {
            openRecordingDialog();
          } else if (AppPreferences.getInstance().Getsavedisacr_enable()
              && !AppPreferences.getInstance().get_Fromnew()) {
            openResumeRecordingDialog();
          } else if (!AppPreferences.getInstance().Getsavedisacr_enable()
              || !AppPreferences.getInstance().getvoicenoteflag()) {

            // Re-record mode: the business-publish preference and the re-record flags are set, and
            // the story index, section index, section count and both lists go through AppData so
            // RecordNowActivity can replace this section.
            AppPreferences.getInstance().save_Fromnew(false);
            AppPreferences.getInstance().save_Frompub(false);
            AppPreferences.getInstance().save_FromBusinessPublish(true);
            AppPreferences.getInstance().savesecflag(false);
            AppPreferences.getInstance().saverecreordflag(true);
            AppData.section = String.valueOf(sectionList.size());
            AppData.pos = String.valueOf(selectedPosition);
            // rerecordpos is the tapped section's index in sectionList, while pos is the story's
            // index in storyList.
            AppData.rerecordpos = String.valueOf(position);
            AppData.dName1 = storyList;
            AppData.sectionlist = sectionList;
            AppData.recreordflag = true;
            AppData.rerecordfrompublish = false;
            AppData.rerecordfrombusinesspublish = true;
            Intent record = new Intent(getActivity(), RecordNowActivity.class);
            startActivity(record);
          } else {
            AppPreferences.getInstance().save_Fromnew(false);
            openResumeRecordingDialog();
          }

        } else if (item.getTitle().equals(getResources().getString(R.string.upload_from_device))) {
          // The upload checks run in order: a playing player shows a warning; a pending saved
          // recording with the section or re-record flag offers resuming; active processing shows
          // a toast. Otherwise StudioUploadActivity opens in re-record-to-upload mode.
          if (AppData.playerFlag.equals("true")) {
            popup.dismiss();
            openWarningForPlayer();
          } else if ((AppPreferences.getInstance().Getsavedisacr_enable()
              && AppPreferences.getInstance().getsecflag())
              || (AppPreferences.getInstance().Getsavedisacr_enable()
                  && AppPreferences.getInstance().getrecreordflag())) {
            AppPreferences.getInstance().save_Fromnew(false);

            openResumeRecordingDialog();
          } else {

            if (AppPreferences.getInstance().GetProcessing_enable()) {
              RequestHelpers.showToast(getResources(), R.string.reordpro_in_newmsg, getActivity(),
                  Toast.LENGTH_LONG);
            } else {
              AppData.fromrerecord_to_upload_flag = true;
              AppPreferences.getInstance().save_FromBusinessPublish(true);

              Intent intent = new Intent(getActivity(), StudioUploadActivity.class);
              startActivity(intent);
            }
          }
        } else {
          // Any other item returns true without the explicit dismiss below.
          return true;
        }
        popup.dismiss();
        return true;
      }
    });

    popup.show();
  }

  /**
   * A warning about a pending recording with only a Yes button; the No button is hidden and the
   * dialog cannot be cancelled. Yes opens RecordNowActivity with no extras, while the close icon
   * just dismisses.
   */
  private void openResumeRecordingDialog() {
    final Dialog download = new Dialog(getActivity());
    download.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT);
    download.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    download.setContentView(R.layout.dialog_warning);
    Button yes = download.findViewById(R.id.btn_warning_yes);
    Button no = download.findViewById(R.id.btn_warning_no);
    ImageView close = download.findViewById(R.id.iv_warning_close);
    TextView text = download.findViewById(R.id.tv_warning_text);
    text.setText(getResources().getString(R.string.pendingrecord));
    no.setVisibility(View.GONE);
    download.setCancelable(false);
    yes.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        download.dismiss();
        Intent addSec = new Intent(getActivity(), RecordNowActivity.class);
        startActivity(addSec);
      }
    });
    no.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        download.dismiss();
      }
    });
    close.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        download.dismiss();
      }
    });
    download.show();
  }

  /**
   * Posts a push notification with the JSON body as a string and the target user ids. The reply
   * and any error are ignored, and the retry count of 0 means one attempt only.
   */
  private void sendpush(final String user_id1, final JSONObject jsonObject) {
    Request stringRequest = new StringRequest(Request.Method.POST,
        NetworkUtility.send_notification, new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {

          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
          }
        }) {
      @Override
      protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("push_body", jsonObject.toString());
        params.put("user_ids", user_id1);
        return params;
      }
    };
    RequestQueue requestQueue = getRequestQueue();
    stringRequest.setRetryPolicy(
        new DefaultRetryPolicy(NetworkUtility.timeouttime, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    requestQueue.add(stringRequest);
  }

  /**
   * Like openResumeRecordingDialog, but it first marks the business publish origin and passes
   * "Transfer" as btn_name.
   */
  private void openRecordingDialog() {
    // Unlike the add-section path, which sets AppData.secflag to true, this path sets it to false
    // before opening the recording screen.
    final Dialog download = new Dialog(getActivity());
    download.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT);
    download.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    download.getWindow().setGravity(Gravity.CENTER);
    download.setContentView(R.layout.dialog_warning);
    Button yes = download.findViewById(R.id.btn_warning_yes);
    Button no = download.findViewById(R.id.btn_warning_no);
    ImageView close = download.findViewById(R.id.iv_warning_close);
    TextView text = download.findViewById(R.id.tv_warning_text);
    text.setText(getResources().getString(R.string.pendingrecord));
    no.setVisibility(View.GONE);
    download.setCancelable(false);
    yes.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        download.dismiss();
        AppPreferences.getInstance().save_FromBusinessPublish(true);
        AppData.fromBusinesspublish = true;
        Intent track =
            new Intent(getActivity(), RecordNowActivity.class);
        AppData.secflag = false;
        track.putExtra("btn_name", "Transfer");
        startActivity(track);
      }
    });
    no.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        download.dismiss();
      }
    });
    close.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        download.dismiss();
      }
    });
    download.show();
  }

  /**
   * The No button and the close icon are both hidden and the dialog cannot be cancelled, so Yes,
   * which only dismisses it, is the one way out.
   */
  private void openWarningForPlayer() {
    final Dialog download = new Dialog(getActivity());
    download.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT);
    download.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    download.setContentView(R.layout.dialog_warning);
    Button yes = download.findViewById(R.id.btn_warning_yes);
    Button no = download.findViewById(R.id.btn_warning_no);
    TextView text = download.findViewById(R.id.tv_warning_text);
    ImageView no_Img = download.findViewById(R.id.iv_warning_close);
    text.setText(getResources().getString(R.string.playingplayerwarning));
    no.setVisibility(View.GONE);
    no_Img.setVisibility(View.GONE);
    download.setCancelable(false);
    yes.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        download.dismiss();
      }
    });
    no.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        download.dismiss();
      }
    });
    no_Img.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        getActivity().finish();
        download.dismiss();
      }
    });
    download.show();
  }

  /**
   * Formats milliseconds as [h:]m:ss. For 187000 ms, hours is 0, minutes 187000 / 60000 = 3 and
   * seconds 7, giving "3:07". For 3725000 ms, hours is 1, minutes (3725000 % 3600000) / 60000 = 2
   * and seconds 5, giving "1:2:05", because minutes are never zero-padded.
   */
  public String milliSecondsToTimer(long milliseconds) {
    String finalTimerString = "";
    String secondsString = "";
    int hours = (int) (milliseconds / (1000 * 60 * 60));
    int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
    int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
    if (hours > 0) {
      finalTimerString = hours + ":";
    }
    // Only seconds are padded to two digits, so 5 seconds becomes "05".
    if (seconds < 10) {
      secondsString = "0" + seconds;
    } else {
      secondsString = "" + seconds;
    }
    finalTimerString = finalTimerString + minutes + ":" + secondsString;
    // return timer string
    return finalTimerString;
  }

  public void seekUpdation() {
    // The bar shares the player's millisecond scale, since onPrepared set its maximum to the
    // duration.
    playerSeekBar.setProgress(mPlayer.getCurrentPosition());
    currentTimeText.setText(milliSecondsToTimer(mPlayer.getCurrentPosition()));
    // The stop target is one second before the shown length. For a length of "3:07", the duration
    // minus 1000 ms is formatted as "3:06". Playback stops once the current time text reads
    // exactly that value.
    String stopTimeText = milliSecondsToTimer(mPlayer.getDuration() - 1000);
    // The stop test compares the formatted strings, so it works at one-second resolution; until
    // the texts match, seekRunnable is posted again on the seek bar one second later.
    if (currentTimeText.getText().toString().equals(stopTimeText))
      stopPlayback();
    else
      playerSeekBar.postDelayed(seekRunnable, 1000);
  }

  /**
   * Pads a number to two digits: 0 gives "00", 7 gives "07" and 12 gives "12".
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

  public void forward() {
    // Skips 50,000 ms ahead of the position recorded at the last pause or seek-bar grab, but only
    // if that position is before the recorded duration. pausedPosition and pausedDuration must
    // already be set.
    if (mPlayer != null) {
      // Get current song position
      int currentPosition = pausedPosition;
      // check if seekForward time is lesser than song duration
      if (currentPosition < pausedDuration) {
        // forward song
        mPlayer.seekTo(currentPosition + 50000);
        playerSeekBar.setProgress(pausedPosition + 50000);
        mPlayer.start();
      }
    }
  }

  /**
   * Swaps the pause icon for the resume icon and records position and length so that Resume can
   * continue from the same point.
   */
  public void pausePlayback() {
    if (mPlayer != null) {
      pausePlaybackView.setVisibility(View.GONE);
      resumePlaybackView.setVisibility(View.VISIBLE);
      pausedPosition = mPlayer.getCurrentPosition();
      pausedDuration = mPlayer.getDuration();
      mPlayer.pause();
    }
  }

  /**
   * Seeks back to the position recorded by pausePlayback before starting again, so a pause must
   * come first.
   */
  public void Resume() {
    if (mPlayer != null) {
      pausePlaybackView.setVisibility(View.VISIBLE);
      resumePlaybackView.setVisibility(View.GONE);
      mPlayer.seekTo(pausedPosition);
      mPlayer.start();
    }
  }

  /**
   * Shows a full-screen, non-cancellable progress dialog. Each call creates a new dialog and
   * stores it in loaderDialog, so closeLoader dismisses whichever dialog the field holds last.
   */
  public void OpenLoader(Activity context) {
    loaderDialog = new Dialog(context);
    loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    loaderDialog.setContentView(R.layout.dialog_loader);
    loaderDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT);
    loaderProgress = loaderDialog.findViewById(R.id.avi);
    TextView tvtext = loaderDialog.findViewById(R.id.avi_text);
    tvtext.setText(getResources().getString(R.string.pleasewait));
    loaderDialog.setCancelable(false);
    loaderProgress.setVisibility(View.VISIBLE);
    loaderDialog.show();
  }

  /**
   * Loads one page of the story listing. page is the page number, search and the sort values are
   * sent only when non-empty, and action names a follow-up ("editStory" or "addSection") that runs
   * once the reply has filled storyList.
   */
  public void Get_Userstory_inpublish(final int page, final String search, final String sortField,
      final String sortOrder, final String action) {
    LayoutInflater inflater = null;
    inflater = getActivity().getLayoutInflater();
    View footerView = inflater.inflate(R.layout.footertest, null);
    // Page one starts a fresh result: it records the search as the newest, shows the search
    // spinner and empties storyList, or creates it on first use. Later pages keep what is loaded
    // and show the paging spinner instead.
    if (page == 1) {
      latestSearchKey = search;
      if (!search.equals("")) {
      } else {
      }
      searchLoading.setVisibility(View.VISIBLE);
      if (storyList != null) {
        storyList.clear();
      } else
        storyList = new ArrayList<GetStorylistingmodel>();
    } else {
      publishLoading.setVisibility(View.VISIBLE);
    }
    StringRequest request = new StringRequest(Request.Method.POST,
        NetworkUtility.get_my_takeover_story_listing, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        // Example: typing "abc" and then "abcd" sends two page-one requests and leaves
        // latestSearchKey at "abcd", so the reply for "abc" is ignored whenever it arrives.
        // Replies for later pages are not checked.
        if (page == 1 && !search.equals(latestSearchKey)) return;
        Log.e("response",
            "response in business publish Frag >>  " + response);
        try {
          JSONObject jsonobj = new JSONObject(response);
          String success = jsonobj.getString("success");
          String jsonBlocked = jsonobj.getString("blocked");
          // This check reads the field pageNumber, not the page argument. A page-one reply empties
          // the list again because other replies may have appended to it since the request was
          // sent.
          if (pageNumber == 1) {
            if (storyList != null) {
              storyList.clear();
            } else {
              storyList = new ArrayList<GetStorylistingmodel>();
            }
          }

          if (jsonBlocked.equals("N")) {
            // Success 1 carries the story list
            if (success.equals("1")) {
              // Each story needs its country, language, genre and author objects and its tags and
              // story_images arrays: getJSONObject and getJSONArray throw JSONException when one
              // is missing, which ends the loop and keeps only the stories already added. Every
              // other field uses optString and becomes "" when absent.
              JSONArray jsonArr = jsonobj.getJSONArray("story_list");
              for (int i = 0; i < jsonArr.length(); i++) {
                GetStorylistingmodel tempList;
                tempList = new GetStorylistingmodel();
                final String story_id = jsonArr.getJSONObject(i).optString("story_id");
                String story_status = jsonArr.getJSONObject(i).optString("story_status");
                String story_title = jsonArr.getJSONObject(i).optString("story_title");
                JSONObject Tempcoutry = jsonArr.getJSONObject(i).getJSONObject("country");
                JSONObject Templang = jsonArr.getJSONObject(i).getJSONObject("language");
                JSONObject TempGenre = jsonArr.getJSONObject(i).getJSONObject("genre");
                JSONObject Tempauthor = jsonArr.getJSONObject(i).getJSONObject("author");
                tempList
                    .setPrivate_story_follower_ids(jsonArr.getJSONObject(i)
                        .optString("private_story_follower_ids"));
                tempList.setStory_id(story_id);
                tempList.setStory_status(story_status);
                tempList.setStory_title(story_title);
                tempList.setDraft_story_status(jsonArr.getJSONObject(i)
                    .optString("draft_story_status"));
                tempList.setCountry_id(Tempcoutry.optString("country_id"));
                tempList.setCountry_name(Tempcoutry.optString("country_name"));
                tempList.setCountry_flag(Tempcoutry.optString("country_flag"));
                tempList.setLang_code(Templang.optString("lang_code"));
                tempList.setLang_id(Templang.optString("lang_id"));
                tempList.setLang_name(Templang.optString("lang_name"));
                tempList.setNative_name(Templang.optString("native_name"));
                tempList.setColor_code_hex(Templang.optString("color_code_hex"));
                tempList.setLang_foregroundcolor(Templang.optString("lang_foregroundcolor"));
                tempList.setGenre_id(TempGenre.optString("genre_id"));
                tempList.setGenre_name(TempGenre.optString("genre_name"));
                tempList.setAuthor_id(Tempauthor.optString("author_id"));
                tempList.setAuthor_name(Tempauthor.optString("author_name"));
                tempList
                    .setAcknowledgement(jsonArr.getJSONObject(i).optString("acknowledgement"));
                tempList
                    .setTranslator_name(jsonArr.getJSONObject(i).optString("translator_name"));
                tempList
                    .setShared_to_business(jsonArr.getJSONObject(i).optString("shared_to_business"));
                tempList
                    .setBusiness_owner_email(jsonArr.getJSONObject(i).optString("business_owner_email"));
                tempList
                    .setBusiness_owner_name(jsonArr.getJSONObject(i).optString("business_owner_name"));
                tempList
                    .setBrand_name(jsonArr.getJSONObject(i).optString("brand_name"));
                tempList
                    .setStory_summary(jsonArr.getJSONObject(i).optString("story_summary"));
                tempList
                    .setNarrator_note(jsonArr.getJSONObject(i).optString("narrator_note"));
                tempList
                    .setAge_restriction(jsonArr.getJSONObject(i).optString("age_restriction"));
                tempList
                    .setTrue_story(jsonArr.getJSONObject(i).optString("true_story"));
                tempList
                    .setStory_rating(jsonArr.getJSONObject(i).optString("story_rating"));
                tempList
                    .setPublication_dat(jsonArr.getJSONObject(i).optString("publication_date"));
                tempList
                    .setOrigin_type(jsonArr.getJSONObject(i).optString("origin_type"));
                tempList
                    .setRead_out(jsonArr.getJSONObject(i).optString("read_out"));
                tempList
                    .setOther_media(jsonArr.getJSONObject(i).optString("other_media"));
                tempList
                    .setOther_media_desc(jsonArr.getJSONObject(i).optString("other_media_desc"));
                tempList
                    .setPdf_file_path(jsonArr.getJSONObject(i).optString("story_file"));
                tempList
                    .setAdopted_name(jsonArr.getJSONObject(i).optString("adopted_name"));
                tempList.setPublication_name(jsonArr
                    .getJSONObject(i).optString("publication_name"));
                tempList.setRead_out_own_words_name(jsonArr
                    .getJSONObject(i).optString("read_out_own_words_name"));
                tempList.setTranslated(jsonArr
                    .getJSONObject(i).optString("translated"));
                tempList.setPublication_name(jsonArr
                    .getJSONObject(i).optString("publication_name"));

                tempList
                    .setListen_count(jsonArr.getJSONObject(i).optString("listen_count"));
                tempList
                    .setShare_count(jsonArr.getJSONObject(i).optString("share_count"));
                tempList
                    .setStory_rating_count(jsonArr.getJSONObject(i).optString("story_rating_count"));
                tempList
                    .setStory_comment_count(jsonArr.getJSONObject(i).optString("story_comment_count"));
                tempList.setPublication_name(jsonArr
                    .getJSONObject(i).optString("publication_name"));

                // tags is an array of plain strings, each wrapped in its own
                // Inner_storytags_model.
                JSONArray jsonArray1jsonArray1 = jsonArr.getJSONObject(i).getJSONArray("tags");
                JSONArray jsonStoryImageArray = jsonArr.getJSONObject(i).getJSONArray("story_images");
                ArrayList<Inner_storytags_model> innerTagsList =
                    new ArrayList<Inner_storytags_model>();
                ArrayList<Inner_storyimages_model> innerImageList =
                    new ArrayList<Inner_storyimages_model>();
                for (int k = 0; k < jsonArray1jsonArray1.length(); k++) {
                  Inner_storytags_model tags = new Inner_storytags_model();
                  jsonArray1jsonArray1.optString(k);
                  tags.setTag(jsonArray1jsonArray1.optString(k));
                  innerTagsList.add(tags);
                }
                tempList.setTags(innerTagsList);
                // story_images is an array of objects; its image_name_thumb key fills the image's
                // thumbnail field.
                for (int k = 0; k < jsonStoryImageArray.length(); k++) {
                  Inner_storyimages_model storyimages = new Inner_storyimages_model();
                  storyimages.setImage_id(jsonStoryImageArray.getJSONObject(k).optString(
                      "image_id"));
                  storyimages.setImage_name(jsonStoryImageArray.getJSONObject(k).optString(
                      "image_name"));

                  storyimages.setImage_thum(jsonStoryImageArray.getJSONObject(k).optString(
                      "image_name_thumb"));
                  storyimages.setTitle(jsonStoryImageArray.getJSONObject(k).optString("title"));
                  storyimages.setDescription(jsonStoryImageArray.getJSONObject(k).optString(
                      "description"));
                  storyimages
                      .setCover_img(jsonStoryImageArray.getJSONObject(k).optString("cover_img"));
                  innerImageList.add(storyimages);
                }
                tempList.setStoryimages(innerImageList);
                storyList.add(tempList);
                // The same story object goes into both lists, so filtering storyList through the
                // adapter never loses stories from allStories.
                allStories.add(tempList);
              }
            } else {
              // Any success value other than "1" adds no stories, so a page-one reply then leaves
              // the list empty and the empty message is shown below.
              closeLoader();

            }
          }
          // A blocked account is logged out
          else if (jsonBlocked.equals("Y")) {
            // A blocked account is sent to LoginActivity, the current activity is finished and the
            // stored preferences are cleared. A blocked value that is neither "N" nor "Y" neither
            // parses stories nor logs out.
            AppData.blocked = true;
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
            AppPreferences.getInstance().clearAppPrefernces();
          }
        } catch (JSONException e) {

          e.printStackTrace();
          closeLoader();

        }

        // With stories, a later page only notifies the existing adapter, which keeps the scroll
        // position, while page one binds a new adapter. With none, the adapter is removed, the
        // list is hidden and the empty layout shows the no-published-stories message.
        if (storyList != null && storyList.size() > 0) {
          try {
            clearAllView.setVisibility(View.VISIBLE);
            if (page > 1) {
              ((BaseAdapter) storyListView.getAdapter()).notifyDataSetChanged();
            } else {
              storyListView.setAdapter(new MyAdapterPublished());
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          storyListView.setVisibility(View.VISIBLE);
          emptyLayout.setVisibility(View.GONE);
          clearAllView.setVisibility(View.VISIBLE);
        } else {
          try {
            clearAllView.setVisibility(View.GONE);
            storyListView.invalidateViews();
            storyListView.setAdapter(null);
            storyListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyMessageView.setText(getActivity().getResources().getText(
                R.string.txt_business_story_published));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // Both spinners and any loader dialog are cleared after every successful reply, including
        // an empty one.
        closeLoader();
        publishLoading.setVisibility(View.GONE);
        searchLoading.setVisibility(View.GONE);
        // The follow-ups run only after the list is known. "editStory" and "addSection" come from
        // the edit and add-section handlers when storyList was still null when they were used.
        if (action.equalsIgnoreCase("editStory")) {
          Intent edit = new Intent(getActivity(), EditBusinessStoryAfterPublish.class);
          AppData.dName1 = storyList;
          startActivity(edit);
        } else if (action.equalsIgnoreCase("addSection")) {
          // Same add-section setup as the record-now button in openDialogAddSection, repeated here
          // because the story list had to be fetched first.
          AppPreferences.getInstance().save_Fromnew(false);
          AppPreferences.getInstance().save_Frompub(false);
          AppPreferences.getInstance().save_FromBusinessPublish(true);
          AppData.section = String.valueOf(sectionList.size());
          AppData.pos = String.valueOf(selectedPosition);
          AppData.dName1 = storyList;
          AppData.secflag = true;
          AppData.frompublish = false;
          AppData.fromBusinesspublish = true;
          AppPreferences.getInstance().savesecflag(true);
          Intent addSec = new Intent(getActivity(), RecordNowActivity.class);
          startActivity(addSec);
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {

        try {
          // Toasts are shown only while the fragment is attached. Timeouts and missing connections
          // get the no-internet message, and every other error gets the server-error message.
          if ((getActivity() != null && isAdded())) {
            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
              Toast.makeText(getActivity(),
                  getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
            } else {
              Toast.makeText(getActivity(),
                  getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
            }
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        closeLoader();
      }
    }) {

      // Request parameters
      @Override
      public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", AppPreferences.getInstance().getuser_id());
        params.put("device_id", AppPreferences.getInstance().getdeviceid());
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token,
            "app_version");
        RequestHelpers.putWithLangCode(params, "platform", NetworkUtility.platform, "lang_code");
        // The page size of 20 sent here matches the scroll listener's test for a full page.
        params.put("story_count", String.valueOf(20));
        params.put("page_no", String.valueOf(page));
        if (!search.equals(""))
          params.put("search_string", search);
        if (!sortField.equals(""))
          params.put("sort_field", sortField);
        if (!sortOrder.equals(""))
          params.put("sort_order", sortOrder);
        return params;
      }

    };
    RequestQueue requestQueue = getRequestQueue();
    // Requests wait NetworkUtility.timeouttime and are retried once with Volley's default backoff
    // multiplier.
    request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    requestQueue.add(request);

  }

  /**
   * Loads the sections of currentStoryId behind the loader dialog. Both section lists are
   * recreated for every reply, and the adapter and drag list are re-bound after it whatever its
   * outcome.
   */
  public void Get_Storysectionfile() {
    OpenLoader(getActivity());
    StringRequest request = new StringRequest(Request.Method.POST,
        NetworkUtility.play_my_story_section, new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            try {
              Log.e("response", "response in Publish >>  " + response);
              JSONObject jsonobj = new JSONObject(response);
              String success = jsonobj.getString("success");
              String jsonBlocked = jsonobj.getString("blocked");
              // Both lists are new objects on every reply, so a failed or blocked reply leaves an
              // empty section panel instead of the previous sections.
              sectionList = new ArrayList<GetSectionlistmodel>();
              originalSectionList = new ArrayList<GetSectionlistmodel>();
              if (jsonBlocked.equals("N")) {
                // Fill the working section list and a copy kept for discarding reorders
                if (success.equals("1")) {
                  // These four top-level keys must be present: getString throws JSONException when
                  // one is missing, which skips the whole section loop.
                  String last_played_section_id = jsonobj.getString("last_played_section_id");
                  String last_played_section_duration =
                      jsonobj.getString("last_played_section_duration");
                  String last_played_story_duration =
                      jsonobj.getString("last_played_story_duration");
                  String total_duration = jsonobj.getString("total_duration");
                  JSONArray sectionArray = jsonobj.getJSONArray("story_section_list");
                  int sectionLength = sectionArray.length();
                  for (int i = 0; i < sectionArray.length(); i++) {
                    GetSectionlistmodel tempList;
                    tempList = new GetSectionlistmodel();
                    // Each section uses getString, so a section missing any of these keys throws
                    // and ends the loop, keeping only the sections read before it.
                    String section_id = sectionArray.getJSONObject(i).getString("section_id");
                    String file_name = sectionArray.getJSONObject(i).getString("file_name");
                    String file_path = sectionArray.getJSONObject(i).getString("file_path");
                    String file_duration = sectionArray.getJSONObject(i).getString("file_duration");
                    String section_status =
                        sectionArray.getJSONObject(i).getString("section_status");
                    String section_order = sectionArray.getJSONObject(i).getString("section_order");
                    tempList.setSection_id(section_id);
                    tempList.setFile_name(file_name);
                    tempList.setFile_duration(file_duration);
                    tempList.setSection_status(section_status);
                    tempList.setSection_order(section_order);
                    tempList.setFile_path(file_path);
                    tempList.setSection_name(sectionArray.getJSONObject(i).getString("section_name"));
                    sectionList.add(tempList);
                    // The same object goes into both lists; originalSectionList differs from
                    // sectionList only in order after a reorder.
                    originalSectionList.add(tempList);
                  }
                } else {
                  closeLoader();
                }
              }
              // A blocked account is logged out
              else if (jsonBlocked.equals("Y")) {
                AppData.blocked = true;
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                AppPreferences.getInstance().clearAppPrefernces();
              }
            } catch (JSONException e) {
              e.printStackTrace();
              closeLoader();
            }
            sectionListView.setAdapter(new MyAdapterSubPublished());
            closeLoader();
            // Runs after the adapter is bound, so the drag list is given the same sectionList
            // object that the adapter and getsectionsID read.
            readyForDragAndDropSwap();
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        try {
          if ((getActivity() != null && isAdded())) {
            if (error instanceof TimeoutError || error instanceof NoConnectionError)
              Toast.makeText(getActivity(),
                  getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();

            else
              Toast.makeText(getActivity(),
                  getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        closeLoader();
      }
    }) {

      // Request parameters
      @Override
      public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", AppPreferences.getInstance().getuser_id());
        params.put("device_id", AppPreferences.getInstance().getdeviceid());
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token,
            "app_version");
        RequestHelpers.putWithLangCode(params, "platform", NetworkUtility.platform, "lang_code");
        params.put("story_id", currentStoryId);
        return params;
      }
    };
    RequestQueue requestQueue = getRequestQueue();
    request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    requestQueue.add(request);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

  }

  /**
   * loaderDialog is null until OpenLoader first runs, so calls before that do nothing.
   */
  public void closeLoader() {
    if (loaderDialog != null)
      loaderDialog.dismiss();
  }

  /**
   * One Volley queue is shared by every instance of this fragment. It is created on first use from
   * the application context, so it does not hold on to an Activity.
   */
  private static RequestQueue sharedRequestQueue;

  private RequestQueue getRequestQueue() {
    if (sharedRequestQueue == null) {
      sharedRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
    }
    return sharedRequestQueue;
  }

  private void upArrowClicked(int position) {
    // Example: tapping up on row 2 swaps sections 2 and 1. The first row has no up arrow, so
    // position - 1 is never negative. Only the local order changes.
    Collections.swap(sectionList, position, position
        - 1);
    ((BaseAdapter) sectionListView.getAdapter()).notifyDataSetChanged();
    // An arrow's move, like a drag, is kept only by the save bar's Save.
    saveSortingLayout.setVisibility(View.VISIBLE);
  }

  private void downArrowClicked(int position) {
    // Example: tapping down on row 1 swaps sections 1 and 2. The last row has no down arrow, so
    // position + 1 stays inside the list.
    Collections.swap(sectionList, position, position
        + 1);
    ((BaseAdapter) sectionListView.getAdapter()).notifyDataSetChanged();
    // An arrow's move, like a drag, is kept only by the save bar's Save.
    saveSortingLayout.setVisibility(View.VISIBLE);
  }

  private void readyForDragAndDropSwap() {
    // setCheeseList gets the sectionList object itself, not a copy made here.
    sectionListView.setCheeseList(sectionList);
    sectionListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
  }

  /**
   * Gives the button at index 0 to 4 the selected style and every other button the bordered style.
   * Any other index changes nothing, and no request is sent from here.
   */
  private void searchButtonSelection(int position) {
    if (position == 0) {
      searchOneButton.setBackgroundResource(R.drawable.oval_selected_background);
      searchOneButton.setTextColor(getResources().getColor(R.color.white));
      searchTwoButton.setBackgroundResource(R.drawable.oval_background_with_border);
      searchTwoButton.setTextColor(getResources().getColor(R.color.color9));
      searchThreeButton.setBackgroundResource(R.drawable.oval_background_with_border);
      searchThreeButton.setTextColor(getResources().getColor(R.color.color9));
      searchFourButton.setBackgroundResource(R.drawable.oval_background_with_border);
      searchFourButton.setTextColor(getResources().getColor(R.color.color9));
      searchFiveButton.setBackgroundResource(R.drawable.oval_background_with_border);
      searchFiveButton.setTextColor(getResources().getColor(R.color.color9));
    }
    if (position == 1) {
      searchTwoButton.setBackgroundResource(R.drawable.oval_selected_background);
      searchTwoButton.setTextColor(getResources().getColor(R.color.white));
      searchOneButton.setBackgroundResource(R.drawable.oval_background_with_border);
      searchOneButton.setTextColor(getResources().getColor(R.color.color9));
      searchThreeButton.setBackgroundResource(R.drawable.oval_background_with_border);
      searchThreeButton.setTextColor(getResources().getColor(R.color.color9));
      searchFourButton.setBackgroundResource(R.drawable.oval_background_with_border);
      searchFourButton.setTextColor(getResources().getColor(R.color.color9));
      searchFiveButton.setBackgroundResource(R.drawable.oval_background_with_border);
      searchFiveButton.setTextColor(getResources().getColor(R.color.color9));
    }
    if (position == 2) {
      searchThreeButton.setBackgroundResource(R.drawable.oval_selected_background);
      searchThreeButton.setTextColor(getResources().getColor(R.color.white));
      searchTwoButton.setBackgroundResource(R.drawable.oval_background_with_border);
      searchTwoButton.setTextColor(getResources().getColor(R.color.color9));
      searchOneButton.setBackgroundResource(R.drawable.oval_background_with_border);
      searchOneButton.setTextColor(getResources().getColor(R.color.color9));
      searchFourButton.setBackgroundResource(R.drawable.oval_background_with_border);
      searchFourButton.setTextColor(getResources().getColor(R.color.color9));
      searchFiveButton.setBackgroundResource(R.drawable.oval_background_with_border);
      searchFiveButton.setTextColor(getResources().getColor(R.color.color9));
    }
    if (position == 3) {
      searchFourButton.setBackgroundResource(R.drawable.oval_selected_background);
      searchFourButton.setTextColor(getResources().getColor(R.color.white));
      searchTwoButton.setBackgroundResource(R.drawable.oval_background_with_border);
      searchTwoButton.setTextColor(getResources().getColor(R.color.color9));
      searchThreeButton.setBackgroundResource(R.drawable.oval_background_with_border);
      searchThreeButton.setTextColor(getResources().getColor(R.color.color9));
      searchOneButton.setBackgroundResource(R.drawable.oval_background_with_border);
      searchOneButton.setTextColor(getResources().getColor(R.color.color9));
      searchFiveButton.setBackgroundResource(R.drawable.oval_background_with_border);
      searchFiveButton.setTextColor(getResources().getColor(R.color.color9));
    }
    if (position == 4) {
      searchFiveButton.setBackgroundResource(R.drawable.oval_selected_background);
      searchFiveButton.setTextColor(getResources().getColor(R.color.white));
      searchTwoButton.setBackgroundResource(R.drawable.oval_background_with_border);
      searchTwoButton.setTextColor(getResources().getColor(R.color.color9));
      searchThreeButton.setBackgroundResource(R.drawable.oval_background_with_border);
      searchThreeButton.setTextColor(getResources().getColor(R.color.color9));
      searchFourButton.setBackgroundResource(R.drawable.oval_background_with_border);
      searchFourButton.setTextColor(getResources().getColor(R.color.color9));
      searchOneButton.setBackgroundResource(R.drawable.oval_background_with_border);
      searchOneButton.setTextColor(getResources().getColor(R.color.color9));
    }
  }

  /**
   * Posts the comma-joined section order in sectionIds for currentStoryId. Whatever the reply, the
   * sections are then reloaded, so the panel shows the order the server actually kept.
   */
  public void RearrangeStoryOrders() {
    OpenLoader(getActivity());
    StringRequest request = new StringRequest(Request.Method.POST,
        NetworkUtility.rearrange_story_section_order, new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {

            try {
              JSONObject jsonobj = new JSONObject(response);
              String success = jsonobj.getString("success");
              String jsonBlocked = jsonobj.getString("blocked");
              if (jsonBlocked.equals("N")) {
                // If Success equals to 1, reorder the section successfully
                if (success.equals("1")) {
                  Toast.makeText(getActivity(),
                      getResources().getString(R.string.storysectionordermsg), Toast.LENGTH_SHORT)
                      .show();
                } else {
                  closeLoader();
                }
              }
              // A blocked account is logged out
              else if (jsonBlocked.equals("Y")) {
                AppData.blocked = true;
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                AppPreferences.getInstance().clearAppPrefernces();
              }
            } catch (JSONException e) {
              e.printStackTrace();
              closeLoader();
            }
            // The reload runs after success, failure and parse errors alike. It replaces
            // sectionList and originalSectionList, so a saved order becomes the new order that
            // Discard restores.
            closeLoader();
            Get_Storysectionfile();
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        try {
          if ((getActivity() != null && isAdded())) {
            if (error instanceof TimeoutError || error instanceof NoConnectionError)
              Toast.makeText(getActivity(),
                  getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();

            else
              Toast.makeText(getActivity(),
                  getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        closeLoader();
      }
    }) {
      // Request parameters
      @Override
      public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", AppPreferences.getInstance().getuser_id());
        params.put("device_id", AppPreferences.getInstance().getdeviceid());
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token,
            "app_version");
        RequestHelpers.putWithLangCode(params, "platform", NetworkUtility.platform, "lang_code");
        params.put("story_id", currentStoryId);
        params.put("section_ids", sectionIds);

        return params;
      }

    };
    RequestQueue requestQueue = getRequestQueue();
    request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    requestQueue.add(request);
  }

  /**
   * Joins the section ids in the current list order with commas and no trailing comma. For ids 11,
   * 12 and 13 the result is "11,12,13". An empty list produces "" and sends no request.
   */
  public void getsectionsID() {
    String ids = "";
    for (int i = 0; i < sectionList.size(); i++) {
      GetSectionlistmodel tempSectionList = new GetSectionlistmodel();
      tempSectionList = sectionList.get(i);
      if (i == sectionList.size() - 1) {
        ids = ids + tempSectionList.getSection_id();
      }
      else {
        ids = ids + tempSectionList.getSection_id() + ",";
      }
    }
    if (!ids.equals("")) {
      sectionIds = ids;
      RearrangeStoryOrders();
    }
  }

  /**
   * The section id is stored in the field when the dialog opens, because DeleteStorySection reads
   * sectionId and not a parameter.
   */
  private void makeSureSecDeleteDialog(int position) {
    GetSectionlistmodel tempList = new GetSectionlistmodel();
    tempList = sectionList.get(position);
    sectionId = tempList.getSection_id();
    final Dialog share = new Dialog(getActivity());
    share.requestWindowFeature(Window.FEATURE_NO_TITLE);
    share.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT);
    share.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    share.setContentView(R.layout.dialog_delete);

    ImageView closeDialog = share.findViewById(R.id.iv_delete_close);
    Button yes = share.findViewById(R.id.yes);
    Button no = share.findViewById(R.id.no);
    TextView tvtext = share.findViewById(R.id.deletetext);
    tvtext.setText(getResources().getString(R.string.deletesecdialogmsg));
    yes.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        DeleteStorySection();
        share.dismiss();
      }
    });
    no.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        share.dismiss();
      }
    });
    closeDialog.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        share.dismiss();
      }
    });
    share.show();
    share.setCancelable(true);

  }

  /**
   * Confirms deleting the open story. Yes deletes by currentStoryId and returns to the list panel
   * at once; DeleteStory's reply reloads page one.
   */
  private void makeSureDeleteDialog() {

    final Dialog deleteStory = new Dialog(getActivity());
    deleteStory.requestWindowFeature(Window.FEATURE_NO_TITLE);
    deleteStory.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    deleteStory.setContentView(R.layout.dialog_delete);

    ImageView closeDialog = deleteStory.findViewById(R.id.iv_delete_close);
    Button yes = deleteStory.findViewById(R.id.yes);
    Button no = deleteStory.findViewById(R.id.no);
    yes.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        DeleteStory();
        deleteStory.dismiss();
        subPublishedLayout.setVisibility(View.GONE);
        publishedLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.VISIBLE);
      }
    });
    no.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        deleteStory.dismiss();
      }
    });
    closeDialog.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        deleteStory.dismiss();
      }
    });
    deleteStory.show();
    deleteStory.setCancelable(true);

  }

  /**
   * The publish screen finds the story through AppData.dName1 and the selected index in
   * AppData.pos.
   */
  private void openPublishStory() {
    AppData.pos = String.valueOf(selectedPosition);
    AppData.dName1 = storyList;
    Intent publishS = new Intent(getActivity(), PublishStoryActivity.class);
    startActivity(publishS);
  }

  /**
   * Offers recording or uploading a new section. The title names the story shown in the section
   * panel.
   */
  private void openDialogAddSection() {
    final Dialog dialogAddSec = new Dialog(getActivity());
    dialogAddSec.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialogAddSec.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialogAddSec.setContentView(R.layout.dialog_add_section);
    Button recordNow = dialogAddSec.findViewById(R.id.btn_record_now);
    Button uploadDevice = dialogAddSec.findViewById(R.id.btn_upload_from_device);
    TextView addToTitle = dialogAddSec.findViewById(R.id.tv_add_section_title);
    addToTitle.setText("Add Section into " + subPublishedTitle.getText().toString());
    recordNow.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The checks run in order: active processing shows a toast; a saved recording with the
        // fromnew preference on offers recording. The third branch is taken when the
        // saved-recording preference is off, and the final branch resumes a pending recording when
        // that preference is on and fromnew is off.
        if (AppPreferences.getInstance().GetProcessing_enable()) {
          RequestHelpers.showToast(getResources(), R.string.recordprocess_msg, getActivity(), Toast.LENGTH_LONG);
        } else if (AppPreferences.getInstance().Getsavedisacr_enable()
            && AppPreferences.getInstance().get_Fromnew()) {
          openRecordingDialog();
        } else if (!AppPreferences.getInstance().Getsavedisacr_enable()
            || AppPreferences.getInstance().get_Fromnew()) {
          if (!AppPreferences.getInstance().Getsavedisacr_enable()
              || !AppPreferences.getInstance().getvoicenoteflag()) {

            // With a loaded list, the add-section state is set and RecordNowActivity opens at
            // once. Without one, the list is fetched first with the "addSection" action, whose
            // callback does the same setup.
            if (storyList != null) {
              AppPreferences.getInstance().save_Fromnew(false);
              AppPreferences.getInstance().save_Frompub(false);
              AppPreferences.getInstance().save_FromBusinessPublish(true);
              // AppData.section carries the current number of sections, and secflag together with
              // the business-publish flags marks the recording as a new section for this business
              // story.
              AppData.section = String.valueOf(sectionList.size());
              AppData.pos = String.valueOf(selectedPosition);
              AppData.dName1 = storyList;
              AppData.secflag = true;
              AppData.frompublish = false;
              AppData.fromBusinesspublish = true;
              AppPreferences.getInstance().savesecflag(true);
              Intent addSec = new Intent(getActivity(), RecordNowActivity.class);
              startActivity(addSec);
            } else {
              Get_Userstory_inpublish(pageNumber, "", sortField, sortOrder, "addSection");
            }
          } else {
            AppPreferences.getInstance().save_Fromnew(false);
            openResumeRecordingDialog();
          }
        } else {
          openResumeRecordingDialog();
        }

        dialogAddSec.dismiss();
      }
    });
    // The upload path skips the preference checks that record-now makes and does not set
    // AppData.section before opening StudioUploadActivity.
    uploadDevice.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        AppData.pos = String.valueOf(selectedPosition);
        AppData.dName1 = storyList;
        AppData.secflag = true;
        AppData.frompublish = false;
        AppData.fromBusinesspublish = true;
        Intent uploadFromDevice = new Intent(getActivity(), StudioUploadActivity.class);
        startActivity(uploadFromDevice);
        dialogAddSec.dismiss();
      }
    });
    dialogAddSec.setCancelable(true);
    dialogAddSec.show();
  }

  /**
   * Opens the sort dialog. The saved preference is first synced to the sort actually applied, so
   * the dialog shows that sort; choices in the dialog change only the preference until Apply turns
   * it into sortField and sortOrder and reloads page one.
   */
  private void filter_Popup() {
    filterDialog = new Dialog(getActivity());
    filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    filterDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT);
    filterDialog.getWindow().setGravity(Gravity.CENTER);
    filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    filterDialog.setContentView(R.layout.dialog_filter);
    filterDialog.setCancelable(false);
    ImageView dialogClose = filterDialog.findViewById(R.id.iv_warning_close);
    filterList = filterDialog.findViewById(R.id.filter_list);
    Button reset = filterDialog.findViewById(R.id.btn_reset);
    Button apply = filterDialog.findViewById(R.id.btn_apply);
    ascRadio = filterDialog.findViewById(R.id.chk_asen);
    descRadio = filterDialog.findViewById(R.id.chk_desen);
    if (sortOrder.equals(NetworkUtility.asc)) {
      AppPreferences.getInstance().setpublishedfilter_asen(true);
    } else {
      AppPreferences.getInstance().setpublishedfilter_asen(false);
    }
    // The mapping from sort field to label is the reverse of get_user_filter_values_published. An
    // empty sortField matches no branch and leaves the saved label unchanged.
    if (sortField.equals(NetworkUtility.duration))
      AppPreferences.getInstance().savepublishedfilter(
          getResources().getString(R.string.story_duration));
    else if (sortField.equals(NetworkUtility.publish_date))
      AppPreferences.getInstance()
          .savepublishedfilter(getResources().getString(R.string.date));
    else if (sortField.equals(NetworkUtility.moderation_count))
      AppPreferences.getInstance().savepublishedfilter(
          getResources().getString(R.string.moderationno));
    else if (sortField.equals(NetworkUtility.listen_count))
      AppPreferences.getInstance().savepublishedfilter(
          getResources().getString(R.string.listen_count));
    else if (sortField.equals(NetworkUtility.comment_count))
      AppPreferences.getInstance().savepublishedfilter(
          getResources().getString(R.string.cmt_count));
    else if (sortField.equals(NetworkUtility.share_count))
      AppPreferences.getInstance().savepublishedfilter(
          getResources().getString(R.string.share_count));
    else if (sortField.equals(NetworkUtility.story_rating))
      AppPreferences.getInstance().savepublishedfilter(getResources().getString(R.string.Ranking));

    // The adapter reads the just-synced preference to mark the chosen row.
    filterList.setAdapter(new MyFilterListAdp());

    if (AppPreferences.getInstance().getpublishedfilter_asen()) {
      descRadio.setChecked(false);
      ascRadio.setChecked(true);
    } else {
      descRadio.setChecked(true);
      ascRadio.setChecked(false);
    }
    dialogClose.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Closing clears the preference and then restores it from the applied sortField and
        // sortOrder, which drops any unapplied choice. With no sort applied, the label stays
        // empty.
        AppPreferences.getInstance().savepublishedfilter("");
        AppPreferences.getInstance().setpublishedfilter_asen(false);
        filterDialog.dismiss();
        get_previous_filter_value();
      }
    });
    ascRadio.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        descRadio.setChecked(false);
        ascRadio.setChecked(true);
        AppPreferences.getInstance().setpublishedfilter_asen(true);
      }
    });
    descRadio.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        descRadio.setChecked(true);
        ascRadio.setChecked(false);
        AppPreferences.getInstance().setpublishedfilter_asen(false);
      }
    });
    // Reset clears the chosen field and both radios but does not reload the list. The empty choice
    // takes effect only after Apply, which then sends no sort parameters.
    reset.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        AppPreferences.getInstance().savepublishedfilter("");
        ascRadio.setChecked(false);
        descRadio.setChecked(false);
        AppPreferences.getInstance().setpublishedfilter_asen(false);
        filterList.setAdapter(new MyFilterListAdp());

      }
    });
    // The preference is converted into sortField and sortOrder before the request, which sends
    // page one without a search string.
    apply.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        get_user_filter_values_published();
        filterDialog.dismiss();
        pageNumber = 1;
        Get_Userstory_inpublish(pageNumber, "", sortField, sortOrder, "");
      }
    });
    filterDialog.show();
  }

  /**
   * Adapter over the parallel label and icon lists. A row is marked when its label equals the
   * saved filter preference, and tapping a row toggles that preference.
   */
  public class MyFilterListAdp extends BaseAdapter {
    public int getCount() {
      return filterLabels.size();
    }

    public Object getItem(int i) {
      return null;
    }

    public long getItemId(int i) {
      return 0;
    }

    @SuppressLint("NewApi")
    public View getView(final int position, View view, ViewGroup parent) {
      View rowView;
      rowView = getActivity().getLayoutInflater().inflate(R.layout.filter_list_row_layout, null);
      final TextView txt_storyName = (TextView) rowView.findViewById(R.id.filter_txt);
      final ImageView filterImg = (ImageView) rowView.findViewById(R.id.filter_img);
      final ImageView checkBox = (ImageView) rowView.findViewById(R.id.img_check);
      txt_storyName.setText(filterLabels.get(position));
      Picasso.get().load(filterIcons.get(position)).into(filterImg);
      // Every row also sets the two radios from the preference: with no field chosen both are
      // cleared, otherwise they show the saved direction.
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
        checkBox.setVisibility(View.VISIBLE);
        rowView.setBackgroundColor(getResources().getColor(R.color.clickcolor));
      } else {
        checkBox.setVisibility(View.INVISIBLE);
        rowView.setBackgroundColor(getResources().getColor(R.color.white));
      }
      // The tap saves or clears the label and then binds a new adapter, so every row is redrawn
      // and at most one row stays marked.
      rowView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          if (checkBox.getVisibility() == View.VISIBLE) {
            checkBox.setVisibility(View.INVISIBLE);
            rowView.setBackgroundColor(getResources().getColor(R.color.white));
            AppPreferences.getInstance().savepublishedfilter("");
            if (filterList != null)
              filterList.setAdapter(new MyFilterListAdp());
          } else {
            checkBox.setVisibility(View.VISIBLE);
            rowView.setBackgroundColor(getResources().getColor(R.color.clickcolor));
            AppPreferences.getInstance().savepublishedfilter(filterLabels.get(position));
            if (filterList != null)
              filterList.setAdapter(new MyFilterListAdp());
          }
        }
      });
      return rowView;
    }
  }

  /**
   * Turns the saved label and direction flag into request values. Example: a saved Ranking label
   * with the ascending flag on gives sortField NetworkUtility.story_rating and sortOrder
   * NetworkUtility.asc. An empty or unknown label clears both.
   */
  public void get_user_filter_values_published() {
    if (!AppPreferences.getInstance().getpublishedfilter().equals("")) {
      // Labels are compared with the current string resources, so a label saved under another
      // language matches nothing and falls to the final branch.
      if (AppPreferences.getInstance().getpublishedfilter()
          .equals(getResources().getString(R.string.Ranking))) {
        sortField = NetworkUtility.story_rating;
        if (AppPreferences.getInstance().getpublishedfilter_asen())
          sortOrder = NetworkUtility.asc;
        else
          sortOrder = NetworkUtility.desc;
      } else if (AppPreferences.getInstance().getpublishedfilter()
          .equals(getResources().getString(R.string.date))) {
        sortField = NetworkUtility.publish_date;
        if (AppPreferences.getInstance().getpublishedfilter_asen())
          sortOrder = NetworkUtility.asc;
        else
          sortOrder = NetworkUtility.desc;
      } else if (AppPreferences.getInstance().getpublishedfilter()
          .equals(getResources().getString(R.string.share_count))) {
        sortField = NetworkUtility.share_count;
        if (AppPreferences.getInstance().getpublishedfilter_asen())
          sortOrder = NetworkUtility.asc;
        else
          sortOrder = NetworkUtility.desc;
      } else if (AppPreferences.getInstance().getpublishedfilter()
          .equals(getResources().getString(R.string.cmt_count))) {
        sortField = NetworkUtility.comment_count;
        if (AppPreferences.getInstance().getpublishedfilter_asen())
          sortOrder = NetworkUtility.asc;
        else
          sortOrder = NetworkUtility.desc;
      } else if (AppPreferences.getInstance().getpublishedfilter()
          .equals(getResources().getString(R.string.listen_count))) {
        sortField = NetworkUtility.listen_count;
        if (AppPreferences.getInstance().getpublishedfilter_asen())
          sortOrder = NetworkUtility.asc;
        else
          sortOrder = NetworkUtility.desc;
      } else if (AppPreferences.getInstance().getpublishedfilter()
          .equals(getResources().getString(R.string.moderationno))) {
        sortField = NetworkUtility.moderation_count;
        if (AppPreferences.getInstance().getpublishedfilter_asen())
          sortOrder = NetworkUtility.asc;
        else
          sortOrder = NetworkUtility.desc;
      } else if (AppPreferences.getInstance().getpublishedfilter()
          .equals(getResources().getString(R.string.story_duration))) {
        sortField = NetworkUtility.duration;
        if (AppPreferences.getInstance().getpublishedfilter_asen())
          sortOrder = NetworkUtility.asc;
        else
          sortOrder = NetworkUtility.desc;
      } else {
        sortField = "";
        sortOrder = "";
      }
    } else {
      sortField = "";
      sortOrder = "";
    }
  }

  /**
   * Writes the applied sortField and sortOrder back into the preference, restoring what the dialog
   * showed before unapplied changes. An empty sortField leaves the saved label unchanged.
   */
  public void get_previous_filter_value() {
    if (sortOrder.equals(NetworkUtility.asc)) {
      AppPreferences.getInstance().setpublishedfilter_asen(true);
    } else {
      AppPreferences.getInstance().setpublishedfilter_asen(false);
    }
    if (sortField.equals(NetworkUtility.duration))
      AppPreferences.getInstance().savepublishedfilter(
          getResources().getString(R.string.story_duration));
    else if (sortField.equals(NetworkUtility.publish_date))
      AppPreferences.getInstance()
          .savepublishedfilter(getResources().getString(R.string.date));
    else if (sortField.equals(NetworkUtility.moderation_count))
      AppPreferences.getInstance().savepublishedfilter(
          getResources().getString(R.string.moderationno));
    else if (sortField.equals(NetworkUtility.listen_count))
      AppPreferences.getInstance().savepublishedfilter(
          getResources().getString(R.string.listen_count));
    else if (sortField.equals(NetworkUtility.comment_count))
      AppPreferences.getInstance().savepublishedfilter(
          getResources().getString(R.string.cmt_count));
    else if (sortField.equals(NetworkUtility.share_count))
      AppPreferences.getInstance().savepublishedfilter(
          getResources().getString(R.string.share_count));
    else if (sortField.equals(NetworkUtility.story_rating))
      AppPreferences.getInstance().savepublishedfilter(getResources().getString(R.string.Ranking));
  }

  /**
   * Publishes one draft section. sectionId is stored in the field for getParams, the request sends
   * the Published status, and any reply reloads the sections so the row loses its publish link.
   */
  public void PublishStorySection(final int position) {
    OpenLoader(getActivity());
    GetSectionlistmodel tempList = new GetSectionlistmodel();
    tempList = sectionList.get(position);
    final String sec_status = tempList.getSection_status();
    sectionId = tempList.getSection_id();
    StringRequest request = new StringRequest(Request.Method.POST,
        NetworkUtility.publish_story_section, new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            try {
              JSONObject jsonobj = new JSONObject(response);
              String success = jsonobj.getString("success");
              String jsonBlocked = jsonobj.getString("blocked");
              if (jsonBlocked.equals("N")) {
                // Section published; send the push notification
                if (success.equals("1")) {
                  Toast.makeText(getActivity(),
                      getResources().getString(R.string.publishsecmsg), Toast.LENGTH_SHORT)
                      .show();
                  // user_ids and push_data are read from the reply. If either is missing, the
                  // JSONException is caught after the toast has been shown, and no push is sent.
                  sendpush(jsonobj.getString("user_ids"), jsonobj.getJSONObject("push_data"));
                } else {
                  closeLoader();
                }
              }
              // A blocked account is logged out
              else if (jsonBlocked.equals("Y")) {
                AppData.blocked = true;
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                AppPreferences.getInstance().clearAppPrefernces();
              }
            } catch (JSONException e) {
              e.printStackTrace();
              closeLoader();

            }
            // Runs after every reply, so the section list is refreshed even when publishing
            // failed.
            closeLoader();
            Get_Storysectionfile();
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        try {
          if ((getActivity() != null && isAdded())) {
            if (error instanceof TimeoutError || error instanceof NoConnectionError)
              Toast.makeText(getActivity(),
                  getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();

            else
              Toast.makeText(getActivity(),
                  getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        closeLoader();
      }
    }) {
      // Request parameters
      @Override
      public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", AppPreferences.getInstance().getuser_id());
        params.put("device_id", AppPreferences.getInstance().getdeviceid());
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token,
            "app_version");
        RequestHelpers.putWithLangCode(params, "platform", NetworkUtility.platform, "lang_code");
        params.put("story_id", currentStoryId);
        params.put("section_id", sectionId);
        params.put("section_status", NetworkUtility.Published);
        return params;
      }
    };
    RequestQueue requestQueue = getRequestQueue();
    request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    requestQueue.add(request);
  }

  /**
   * Deletes the section whose id makeSureSecDeleteDialog stored in sectionId, then reloads the
   * sections whatever the reply.
   */
  public void DeleteStorySection() {
    OpenLoader(getActivity());
    StringRequest request = new StringRequest(Request.Method.POST,
        NetworkUtility.delete_story_section, new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            try {
              JSONObject jsonobj = new JSONObject(response);
              String success = jsonobj.getString("success");
              String jsonBlocked = jsonobj.getString("blocked");
              if (jsonBlocked.equals("N")) {
                // If Success equals to 1 the section was deleted
                if (success.equals("1")) {
                  Toast.makeText(getActivity(),
                      getResources().getString(R.string.storysecdeletemsg), Toast.LENGTH_SHORT)
                      .show();
                } else {
                  closeLoader();
                }
              }
              // A blocked account is logged out
              else if (jsonBlocked.equals("Y")) {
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
          if ((getActivity() != null && isAdded())) {
            if (error instanceof TimeoutError || error instanceof NoConnectionError)
              Toast.makeText(getActivity(),
                  getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();

            else
              Toast.makeText(getActivity(),
                  getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        closeLoader();
      }
    }) {
      // Request parameters
      @Override
      public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", AppPreferences.getInstance().getuser_id());
        params.put("device_id", AppPreferences.getInstance().getdeviceid());
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token,
            "app_version");
        RequestHelpers.putWithLangCode(params, "platform", NetworkUtility.platform, "lang_code");
        params.put("story_id", currentStoryId);
        params.put("section_id", sectionId);
        return params;
      }
    };
    RequestQueue requestQueue = getRequestQueue();
    request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    requestQueue.add(request);
  }

  /**
   * Deletes one story, or with an empty currentStoryId asks the server to clear every published
   * story. After any reply, page one of the list is reloaded with the current sort.
   */
  public void DeleteStory() {
    OpenLoader(getActivity());
    StringRequest request = new StringRequest(Request.Method.POST, NetworkUtility.delete_story,
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            try {
              JSONObject jsonobj = new JSONObject(response);
              String success = jsonobj.getString("success");
              String jsonBlocked = jsonobj.getString("blocked");
              if (jsonBlocked.equals("N")) {
                // If Success equals to 1 delete story successfully
                if (success.equals("1")) {
                  Toast.makeText(getActivity(),
                      getResources().getString(R.string.storydeletemsg), Toast.LENGTH_SHORT)
                      .show();
                } else {
                  closeLoader();
                }
              }
              // A blocked account is logged out
              else if (jsonBlocked.equals("Y")) {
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
            // The list is reset to page one and emptied before reloading, so a deleted story does
            // not remain on screen.
            pageNumber = 1;
            if (storyList != null && storyList.size() > 0)
              storyList.clear();
            Get_Userstory_inpublish(pageNumber, "", sortField, sortOrder, "");
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        try {
          if ((getActivity() != null && isAdded())) {
            if (error instanceof TimeoutError || error instanceof NoConnectionError)
              Toast.makeText(getActivity(),
                  getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();

            else
              Toast.makeText(getActivity(),
                  getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        closeLoader();
      }
    }) {
      // Request parameters
      @Override
      public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", AppPreferences.getInstance().getuser_id());
        params.put("device_id", AppPreferences.getInstance().getdeviceid());
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token,
            "app_version");
        RequestHelpers.putWithLangCode(params, "platform", NetworkUtility.platform, "lang_code");
        // An empty id, set by clearalldialog, sends clear=all with story_status Published instead
        // of a story_id.
        if (!currentStoryId.equals(""))
          params.put("story_id", currentStoryId);
        else {
          params.put("clear", "all");
          params.put("story_status", "Published");
        }
        return params;
      }
    };
    RequestQueue requestQueue = getRequestQueue();
    request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1,
        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    requestQueue.add(request);
  }

  /**
   * Registers this fragment as MainActivity's back-press listener once the view exists.
   * onDestroyView removes it again.
   */
  @Nullable
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ((MainActivity) getActivity()).setOnBackPressedListener(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ((MainActivity) getActivity()).setOnBackPressedListener(null);
    System.gc();
  }

  /**
   * Back presses handed to this fragment do nothing here.
   */
  @Override
  public void doBack() {

  }

  /**
   * Confirms clearing the whole published list. currentStoryId is emptied before DeleteStory so
   * that it sends the clear-all parameters.
   */
  private void clearalldialog() {
    final Dialog clearall = new Dialog(getActivity());
    clearall.requestWindowFeature(Window.FEATURE_NO_TITLE);
    clearall.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    clearall.setContentView(R.layout.dialog_delete);
    ImageView closeDialog = clearall.findViewById(R.id.iv_delete_close);
    Button yes = clearall.findViewById(R.id.yes);
    Button no = clearall.findViewById(R.id.no);
    TextView tvtext = clearall.findViewById(R.id.deletetext);
    tvtext.setText(getResources().getString(R.string.clearallmsg) + " "
        + getResources().getString(R.string.publishedstorieslist));
    yes.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        clearall.dismiss();
        currentStoryId = "";
        DeleteStory();
      }
    });
    no.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        clearall.dismiss();
      }
    });
    closeDialog.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        clearall.dismiss();
      }
    });
    clearall.show();
    clearall.setCancelable(true);
  }

  /**
   * Reuses the delete dialog layout with a smiley image and relabelled buttons. The message names
   * the story and the account email, and Yes starts callexport.
   */
  private void export_confirm_Dialog() {
    final Dialog confirm = new Dialog(getActivity());
    confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
    confirm.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    confirm.setContentView(R.layout.dialog_delete);
    ImageView closeDialog = confirm.findViewById(R.id.iv_delete_close);
    Button yes = confirm.findViewById(R.id.yes);
    Button no = confirm.findViewById(R.id.no);
    TextView tvtext = confirm.findViewById(R.id.deletetext);
    ImageView tvImag = confirm.findViewById(R.id.img_saldy);
    tvImag.setImageDrawable(getResources().getDrawable(R.drawable.smiley));
    tvtext.setText(getResources().getString(R.string.export_dialog_txt1) + " "
        + storyTitle + " "
        + getResources().getString(R.string.export_dialog_txt) + " "
        + AppPreferences.getInstance().get_email());
    yes.setText(getResources().getString(R.string.processes));
    no.setText(getResources().getString(R.string.cancel));
    yes.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        confirm.dismiss();
        callexport();
      }
    });
    no.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        confirm.dismiss();
      }
    });
    closeDialog.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        confirm.dismiss();
      }
    });
    confirm.show();
    confirm.setCancelable(true);
  }

  /**
   * Information dialog with the same export message; its button and close icon only dismiss it.
   */
  private void exportdialog() {
    final Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog
        .getWindow()
        .setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setContentView(R.layout.export_dialog);
    ImageView closeDialog = dialog.findViewById(R.id.iv_delete_close);
    Button yes = dialog.findViewById(R.id.yes);
    TextView tvtext = dialog.findViewById(R.id.deletetext);
    tvtext.setText(getResources().getString(R.string.export_dialog_txt1) + " "
        + storyTitle + " "
        + getResources().getString(R.string.export_dialog_txt) + " "
        + AppPreferences.getInstance().get_email());
    yes.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    closeDialog.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
    dialog.setCancelable(true);
  }

  /**
   * Asks the server to export the open story. No loader is opened here; the reply only handles the
   * blocked cases, and nothing is shown on success.
   */
  private void callexport() {
    StringRequest request = new StringRequest(Request.Method.POST, NetworkUtility.export_story_file,
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            closeLoader();
            try {
              JSONObject jsonobj = new JSONObject(response);
              String success = jsonobj.getString("success");
              String blocked = jsonobj.getString("blocked");

              // A failed export whose blocked value is "Y" logs the user out the same way as the
              // other requests.
              if (success.equals("0") && blocked.equals("Y")) {
                AppData.blocked = true;
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                AppPreferences.getInstance().clearAppPrefernces();
              }
              // A successful export whose blocked value is anything but "N" is sent to login
              // the same way.
              if (jsonobj.getString("success").equals("1") && !blocked.equals("N")) {
                AppData.blocked = true;
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                AppPreferences.getInstance().clearAppPrefernces();
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        try {
          // Only errors other than timeouts and missing connections show a toast; network problems
          // fail silently.
          if ((getActivity() != null && isAdded()) && !(error instanceof TimeoutError)
              && !(error instanceof NoConnectionError)) {
            Toast.makeText(getActivity(),
                getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }) {

      // Request parameters
      @Override
      public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", AppPreferences.getInstance().getuser_id());
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token,
            "app_version");
        RequestHelpers.putWithLangCode(params, "platform", NetworkUtility.platform, "lang_code");
        params.put("device_id", AppPreferences.getInstance().getdeviceid());
        params.put("story_id", currentStoryId);
        return params;
      }

    };
    RequestQueue requestQueue = getRequestQueue();
    // No retry policy is set on this request, so Volley's default timeout and retry count apply.
    requestQueue.add(request);
  }
}

/*
 * Lists the signed-in user's draft stories in a paged, searchable list and lets the user open one
 * to work on its audio sections. Each server call is a Volley POST. Its callback fills a model
 * list (dName1 for stories, sectionlist for sections) and rebuilds the matching adapter, and most
 * calls open the loader dialog first and close it in the callback. Opening a story swaps the
 * ll_draft panel for ll_subdraft and mirrors the story id, title, position and list into static
 * AppData fields, so a recreated view can reopen it and other activities can read it. Section
 * order changes with the arrows or by dragging, and only reaches the server when Save is pressed.
 * Record, upload, edit, publish and export each hand state to another activity or request, and a
 * list load can run them later when no list is loaded yet.
 */
package com.torvavo.justori.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.torvavo.justori.AppData;
import com.torvavo.justori.EditStoryActivity;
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
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with the host MainActivity as the local back-press listener in onViewCreated
 * and unregisters in onDestroyView, so the host must be a MainActivity or both casts throw. Many
 * methods also read and write AppData statics shared with other screens, so the order in which
 * those fields are set before startActivity matters.
 */
public class DraftFragment extends Fragment implements MainActivity.OnBackPressedListenerLocal {
    /**
     * Index into dName1 of the story currently open in the sections panel. A row tap sets it, and
     * it becomes 0 when the first story is opened automatically after a recording. It is passed on
     * as a string in AppData.pos before edit, publish, record or upload screens start.
     */
    private int myclickpos;
    /**
     * The two buttons of the save bar: Discard restores the server order and Save sends the
     * current order.
     */
    private TextView discard, save;
    /**
     * Save bar shown only while the section order differs from what was loaded; a drag, an arrow
     * move or the layout listener makes it VISIBLE.
     */
    private LinearLayout savesorting;
    /**
     * 1-based page of the draft list request. It is reset to 1 by a search edit and after a
     * delete, and incremented by the scroll listener when the user reaches the bottom.
     */
    private int page_no = 1;
    /**
     * Search text of the most recent page-1 request. A page-1 response whose search text differs
     * is discarded, and the scroll listener reuses this key so later pages stay within the same
     * search.
     */
    private String latestSearchKey;
    /**
     * Stops the once-per-second seek refresh. stopPlayback sets it to true, and callPlayer clears
     * it before preparing a new player, so the posted runnable only reschedules while a track is
     * live.
     */
    private boolean flag = false;
    private TextView tvMsg;
    private LinearLayout llEmpty;
    /**
     * One-shot marker set when a row's options strip is toggled. The layout listener clears it
     * instead of checking the drag swap flag, so opening the options does not bring up the save
     * bar.
     */
    private boolean optionclick = false;
    /**
     * The next three fields are copied from onScroll because onScrollStateChanged receives no
     * positions but must know whether the last row is on screen.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * Inline player created by callPlayer and released by stopPlayback; null when nothing is
     * loaded.
     */
    private MediaPlayer mPlayer;
    /**
     * Sections of the open story, in display order. Arrows and drags reorder this list in place,
     * and the adapter and getsectionsID read it directly.
     */
    private ArrayList<GetSectionlistmodel> sectionlist;
    /**
     * Filled from the same response and with the same objects as sectionlist, so it keeps the
     * server order (not separate field values) for Discard.
     */
    private ArrayList<GetSectionlistmodel> sectionlistcopy;
    /**
     * Static copy of the last path given to callPlayer, so it outlives this fragment instance.
     */
    public static String filepath = "";
    /**
     * Boxed playback position and duration in milliseconds. Both stay null until pausePlayback or
     * a seekbar drag stores them, and Resume and forward read them.
     */
    private Integer dur, pos;
    private SeekBar sb_player;
    private LinearLayout ll_player_totaltime, ll_player;
    private ImageView iv_play_next, iv_play_prev, iv_pause_playback, iv_resume_playback;
    private TextView tv_stop_playback, tv_story_name, tv_story_speaker;
    private TextView ltime, ctime;
    private View rootView;
    private ProgressDialog storyLoadingDialog;
    private RecyclerView rv_tags;

    /**
     * Alternate title list for the story rows. MyAdapterDraft uses it only when searchFlag is
     * non-zero, and nothing in this class changes searchFlag from 0.
     */
    private ArrayList<String> dNameSearch;
    private String storyId;
    private int searchFlag = 0;
    /**
     * Refresh task posted on the seekbar every second; it calls seekUpdation only while flag is
     * false.
     */
    private Runnable run;
    private ProgressBar pb_draft_loading, pb_loading_search_draft;

    //for Search on draft fragment
    private EditText et_search_items;
    /**
     * Stories of all loaded pages, in server order. Page 1 clears it and later pages append to it.
     * The same list object is handed to other screens through AppData.dName1, so they see later
     * changes made here.
     */
    private ArrayList<GetStorylistingmodel> dName1;
    /**
     * Tags shown by MyAdapterRecyclerTags; a row's cross removes its entry.
     */
    private ArrayList<String> tagList = new ArrayList<>();
    private String storytitle;
    private View containerView;
    /**
     * Id of the section picked for deletion, set by makeSureSecDeleteDialog and read when
     * DeleteStorySection builds its params.
     */
    private String sectionId;
    /**
     * Comma-joined section ids in display order, built by getsectionsID and sent by
     * RearrangeStoryOrders.
     */
    private String sectionIds;
    /**
     * Top-level list of draft stories; the observable variant reports up and down gestures used to
     * hide and show the header and footer.
     */
    private ObservableListView lv_draft;
    /**
     * Section list that supports drag reordering; getSwapFlag returning 1 after a drag is what
     * shows the save bar.
     */
    private DynamicListView lv_draft_item;
    /**
     * ll_draft and ll_subdraft are alternate panels (story list and sections of one story), and
     * ll_draft_click is the back control from sections to the list.
     */
    private LinearLayout ll_draft, ll_subdraft, ll_draft_click;

    //search button fields
    private Button btn_search_one, btn_search_two, btn_search_three, btn_search_four, btn_search_five;
    private TextView tv_draft_edit_story, tv_draft_add_section, tv_draft_publish_story, tv_delete_story_draft,
            tv_draft_export_story;
    /**
     * Header and footer belong to the host activity's layout, not this fragment's. They are hidden
     * while a story is open and shown or hidden by scroll direction in the list.
     */
    private LinearLayout ll_header, ll_footer;
    private ProgressBar avi;
    /**
     * Current loader dialog. Each OpenLoader call replaces it, and closeLoader dismisses only the
     * dialog held here.
     */
    private Dialog pd;
    private TextView tv_subdraft;
    private TextView clearall;

    /**
     * Registers this fragment with MainActivity as the receiver of back presses once its view
     * exists; onDestroyView clears the registration again.
     */
    @Nullable
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).setOnBackPressedListener(this);
    }

    /**
     * A back press routed to this fragment does nothing here.
     */
    @Override
    public void doBack() {

    }

    /**
     * Builds the view, binds widgets and listeners, then picks the starting panel. When a story
     * was open (AppData.draft_section_add is "on") it reopens that story's sections; otherwise it
     * requests page 1 of the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        containerView = inflater.inflate(R.layout.fragment_draft, container, false);
        rootView = containerView;
        // AppData.fromnew survives only when both preference flags are on; if either is off it is
        // reset to false before anything reads it.
        if (!AppPreferences.getInstance().GetProcessing_enable())
            AppData.fromnew = false;
        if (!AppPreferences.getInstance().Getsavedisacr_enable())
            AppData.fromnew = false;
        // findView must run before clickListener and searchButtonSelection, which dereference the
        // fields it assigns.
        findView();
        displayAddMob(containerView);

        //for OnClickListener
        clickListener();
        searchButtonSelection(0);

        // "on" is stored when a story is opened and switched to "off" when the user goes back to
        // the list. So a view rebuilt by detach and attach, or after returning from another
        // screen, reopens the same story.
        if (AppData.draft_section_add.equals("on")) {
            // AppData.pos must parse as an int. The back path that clears the story stores "",
            // which throws NumberFormatException and falls back to loading page 1. For example,
            // "3" parses and is written back as "3".
            try {
                int pos = Integer.parseInt(AppData.pos);
                // Takes over the list that was handed to another screen, so the story position
                // recorded in AppData.pos still indexes the same entries.
                dName1 = AppData.dName1;
                Log.e("Value get", "Get Value in Draft>>  " + new Gson().toJson(dName1));
                AppData.pos = pos + "";
                AppData.dName1 = dName1;
                AppData.secflag = true;
                Log.e("Value set", "Reset Value in Draft >>  " + new Gson().toJson(AppData.dName1));

                // Restores the open story from AppData because this fragment's own fields are
                // empty in a new view.
                storyId = AppData.draft_storyid;
                storytitle = AppData.draft_story_title;
                ll_draft.setVisibility(View.GONE);
                ll_subdraft.setVisibility(View.VISIBLE);
                tv_subdraft.setText(storytitle);
                ll_header.setVisibility(View.GONE);
                ll_footer.setVisibility(View.GONE);
                // VISIBLE then INVISIBLE leaves the save bar hidden but still taking up its space,
                // so the list does not shift when a change reveals it.
                savesorting.setVisibility(View.VISIBLE);
                savesorting.setVisibility(View.INVISIBLE);
                Get_Storysectionfile();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Get_Userstory_indraft(page_no, "", "default");
            }
        } else {
            Get_Userstory_indraft(page_no, "", "default");
        }
        // Infinite paging: when the last row is fully in view and scrolling has stopped, the next
        // page is requested with the current search key. The size test is on the accumulated
        // dName1, so 20 stories from page 1 are enough to request page 2.
        lv_draft.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                // Example: first visible 14 plus 6 visible rows equals 20 total rows, so the
                // bottom has been reached.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && scrollState == SCROLL_STATE_IDLE) {
                    if (dName1 != null && dName1.size() >= 20) {
                        page_no++;
                        Get_Userstory_indraft(page_no, latestSearchKey, "scrollPage");
                    }
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final
            int totalItemCount) {
                DraftFragment.this.firstVisibleItem = firstVisibleItem;
                DraftFragment.this.visibleItemCount = visibleItemCount;
                DraftFragment.this.totalItemCount = totalItemCount;
            }
        });
        return containerView;
    }

    /**
     * Wires every click, scroll, text and layout listener; it runs once per view from
     * onCreateView, after findView has bound the widgets.
     */
    private void clickListener() {
        clearall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmation for deleting every draft; its Yes empties storyId so DeleteStory
                // sends clear=all.
                clearalldialog();
            }
        });
        // Tapping the list panel brings back a header or footer that scrolling had hidden.
        ll_draft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ll_footer.getVisibility() == View.GONE) ll_footer.setVisibility(View.VISIBLE);
                if (ll_header.getVisibility() == View.GONE) ll_header.setVisibility(View.VISIBLE);
            }
        });

        // Opens the tapped story: it records its id, title and position both here and in AppData
        // (so onCreateView can restore it), switches to the sections panel and loads its sections.
        lv_draft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
                GetStorylistingmodel story = new GetStorylistingmodel();
                // The row position indexes dName1 directly, so the list adapter must show dName1
                // in the same order.
                story = dName1.get(position);
                storyId = story.getStory_id();
                AppData.draft_storyid = storyId;
                AppData.draft_section_add = "on";
                storytitle = story.getStory_title();
                AppData.draft_story_title = storytitle;
                myclickpos = position;
                ll_draft.setVisibility(View.GONE);
                ll_subdraft.setVisibility(View.VISIBLE);
                tv_subdraft.setText(story.getStory_title());
                ll_header.setVisibility(View.GONE);
                ll_footer.setVisibility(View.GONE);
                savesorting.setVisibility(View.VISIBLE);
                savesorting.setVisibility(View.INVISIBLE);
                Get_Storysectionfile();
            }
        });

        // Returns from a story's sections to the list. If a story had been opened, it resets the
        // "on" marker and detaches and reattaches the fragment tagged key4, which destroys and
        // recreates that fragment's view.
        ll_draft_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_subdraft.setVisibility(View.GONE);
                ll_draft.setVisibility(View.VISIBLE);
                ll_header.setVisibility(View.VISIBLE);
                ll_footer.setVisibility(View.VISIBLE);
                savesorting.setVisibility(View.GONE);
                if (AppData.draft_section_add.equals("on")) {

                    // True only after the auto-open that follows a recording. That path also
                    // clears every piece of story hand-off state in AppData and requests page 1
                    // with no search text.
                    if (AppData.back_fromdraft_afteraddsetion_newstory) {
                        AppData.draft_storyid = "";
                        AppData.draft_story_title = "";
                        AppData.pos = "";
                        AppData.dName1 = null;
                        AppData.secflag = false;
                        AppData.back_fromdraft_afteraddsetion_newstory = false;
                        AppData.draft_section_add = "off";
                        Fragment currentFragment = getFragmentManager().findFragmentByTag
                                ("key4");
                        // Detach then attach in one transaction runs the view teardown and
                        // onCreateView again for that fragment while keeping the fragment
                        // instance.
                        FragmentTransaction fragTransaction = (getFragmentManager().beginTransaction());
                        fragTransaction.detach(currentFragment);
                        fragTransaction.attach(currentFragment);
                        fragTransaction.commit();
                        String search_text = "";
                        Get_Userstory_indraft(page_no, search_text, "draftClick");
                    } else {
                        // A story opened by hand only resets the marker; the rebuilt view then
                        // loads page 1 on its own, because the marker is now "off".
                        AppData.draft_section_add = "off";
                        Fragment currentFragment = getFragmentManager().findFragmentByTag
                                ("key4");
                        FragmentTransaction fragTransaction = (getFragmentManager().beginTransaction());
                        fragTransaction.detach(currentFragment);
                        fragTransaction.attach(currentFragment);
                        fragTransaction.commit();
                    }
                }
            }
        });

        // The five pill buttons only move the highlight through searchButtonSelection; they send
        // no request and leave the list as it is.
        btn_search_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchButtonSelection(0);
            }
        });
        btn_search_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchButtonSelection(1);
            }
        });
        btn_search_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchButtonSelection(2);
            }
        });
        btn_search_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchButtonSelection(3);
            }
        });
        btn_search_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchButtonSelection(4);
            }
        });

        // Edit, add section, publish, delete and export all act on the story currently open, which
        // is identified by storyId, storytitle and myclickpos.
        tv_draft_edit_story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditStoryDialog();
            }
        });

        tv_draft_add_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddSectionDialog();
            }
        });

        tv_draft_publish_story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPublishStory();
            }
        });

        tv_delete_story_draft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeSureDeleteDialog();
            }
        });
        tv_draft_export_story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                export_confirm_Dialog();
            }
        });
        // Hides the header and footer when the list is flung up and shows them when it is pulled
        // down. Each early return skips a change the views already show, and a STOP state changes
        // nothing.
        lv_draft.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                int visible;
                if (scrollState == ScrollState.UP) {
                    if (ll_header.getVisibility() == View.GONE) return;
                    visible = View.GONE;
                } else if (scrollState == ScrollState.DOWN) {
                    if (ll_header.getVisibility() == View.VISIBLE) return;
                    visible = View.VISIBLE;
                } else {
                    return;
                }
                ll_header.setVisibility(visible);
                ll_footer.setVisibility(visible);
            }
        });
        // Searches as the user types. Trimmed text of 3 or more characters starts a page-1 search,
        // empty text reloads the full list, and 1 or 2 characters do nothing. For example "ab" is
        // ignored, "abc" searches, and clearing the field reloads.
        et_search_items.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String search_text = "";

                String search = et_search_items.getText().toString().trim();
                if (!search.equals("") && et_search_items.getText().toString().trim().length() >= 3) {
                    page_no = 1;
                    // Emptying the list before the request clears the rows at once; the request
                    // clears it again when it starts page 1.
                    if (dName1 != null) dName1.clear();
                    search_text = et_search_items.getText().toString().trim();
                    Get_Userstory_indraft(page_no, search_text, "searchDraft");
                } else if (et_search_items.getText().toString().trim().equals("")) {
                    page_no = 1;
                    if (dName1 != null) dName1.clear();
                    Get_Userstory_indraft(page_no, search_text, "searchDraft");
                }
            }
        });

        // A drag in the section list ends in a layout pass, and a swap flag of 1 at that point
        // means the order changed, so the save bar appears.
        lv_draft_item.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Toggling a row's options strip also triggers a layout pass. The flag set by that
                // click lets this one callback be skipped and then clears itself.
                if (!optionclick) {
                    if (lv_draft_item.getSwapFlag() == 1)
                        savesorting.setVisibility(View.VISIBLE);
                } else {
                    optionclick = false;
                }
            }
        });
        // Restores the loaded order by refilling sectionlist in place. Keeping the same list
        // object matters because readyForDragAndDropSwap gave that object to the drag list.
        discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savesorting.setVisibility(View.INVISIBLE);
                sectionlist.clear();
                sectionlist.addAll(sectionlistcopy);
                lv_draft_item.setAdapter(new MyAdapterSubDraft());
            }
        });
        // Sends the current order; the bar is hidden right away, before the server replies.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getsectionsID();
                savesorting.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Reuses the delete dialog layout with a clear-all message. Yes empties storyId first, which
     * makes DeleteStory ask for every draft to be removed instead of one story.
     */
    private void clearalldialog() {
        final Dialog clearalldialog = new Dialog(getActivity());
        clearalldialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        clearalldialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        clearalldialog.setContentView(R.layout.dialog_delete);

        ImageView iv_delete_close = (ImageView) clearalldialog.findViewById(R.id.iv_delete_close);
        Button btn_yes = (Button) clearalldialog.findViewById(R.id.yes);
        Button btn_no = (Button) clearalldialog.findViewById(R.id.no);

        TextView deletetext = (TextView) clearalldialog.findViewById(R.id.deletetext);
        deletetext.setText(getResources().getString(R.string.clearallmsg) + " " + getResources()
                .getString(R.string.draftstorieslist));
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearalldialog.dismiss();
                storyId = "";
                DeleteStory();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearalldialog.dismiss();
            }
        });
        iv_delete_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearalldialog.dismiss();
            }
        });
        clearalldialog.show();
        clearalldialog.setCancelable(true);
    }

    /**
     * Confirmation before export. It reuses the delete layout with a smiley image and relabelled
     * buttons, and its message joins the story title and the stored email address. Only Yes calls
     * callexport.
     */
    private void export_confirm_Dialog() {
        final Dialog deleteDialog = new Dialog(getActivity());
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deleteDialog.setContentView(R.layout.dialog_delete);

        ImageView iv_delete_close = (ImageView) deleteDialog.findViewById(R.id.iv_delete_close);
        ImageView img_smile = (ImageView) deleteDialog.findViewById(R.id.img_saldy);
        img_smile.setImageDrawable(getResources().getDrawable(R.drawable.smiley));
        Button btn_yes = (Button) deleteDialog.findViewById(R.id.yes);
        Button btn_no = (Button) deleteDialog.findViewById(R.id.no);
        TextView deletetext = (TextView) deleteDialog.findViewById(R.id.deletetext);
        btn_yes.setText(getResources().getString(R.string.processes));
        btn_no.setText(getResources().getString(R.string.cancel));
        deletetext.setText(getResources().getString(R.string.export_dialog_txt1) + " " + storytitle + " " + getResources()
                .getString(R.string.export_dialog_txt) + " " + AppPreferences.getInstance().get_email());
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
                callexport();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        iv_delete_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
        deleteDialog.setCancelable(true);
    }

    /**
     * Notice shown after the server accepts an export. It has a single button, and its message
     * names the story and the stored email address.
     */
    private void exportdialog() {
        final Dialog exportdialog = new Dialog(getActivity());
        exportdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exportdialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager
                .LayoutParams.WRAP_CONTENT);
        exportdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exportdialog.setContentView(R.layout.export_dialog);

        ImageView iv_delete_close = (ImageView) exportdialog.findViewById(R.id.iv_delete_close);
        Button btn_yes = (Button) exportdialog.findViewById(R.id.yes);
        TextView deletetext = (TextView) exportdialog.findViewById(R.id.deletetext);
        deletetext.setText(getResources().getString(R.string.export_dialog_txt1) + " " + storytitle + " " + getResources()
                .getString(R.string.export_dialog_txt) + " " + AppPreferences.getInstance().get_email() + " " + getResources()
                .getString(R.string.export_dialog_txt2));
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportdialog.dismiss();
            }
        });
        iv_delete_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportdialog.dismiss();
            }
        });
        exportdialog.show();
        exportdialog.setCancelable(true);
    }

    /**
     * Offers two ways to add a section to the open story: recording now or uploading a file from
     * the device. Its title shows the open story's name from tv_subdraft.
     */
    private void openAddSectionDialog() {
        final Dialog addSectionDialog = new Dialog(getActivity());
        addSectionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addSectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addSectionDialog.setContentView(R.layout.dialog_add_section);

        Button btn_record_now = (Button) addSectionDialog.findViewById(R.id.btn_record_now);
        Button btn_upload_from_device = (Button) addSectionDialog.findViewById(R.id.btn_upload_from_device);

        TextView tv_add_section_title = (TextView) addSectionDialog.findViewById(R.id.tv_add_section_title);
        tv_add_section_title.setText("Add Section into " + tv_subdraft.getText().toString());

        btn_record_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branches are tried in order. A running process only shows a toast. A saved
                // pending recording marked as new gets the transfer warning, and one not marked
                // new gets the resume warning.
                if (AppPreferences.getInstance().GetProcessing_enable()) {
                    RequestHelpers.showToast(getResources(), R.string.recordprocess_msg,
                            getActivity(), Toast.LENGTH_LONG);
                } else if (AppPreferences.getInstance().Getsavedisacr_enable()
                        && AppPreferences.getInstance().get_Fromnew()) {
                    openRecordingDialog();
                } else {
                    if (AppPreferences.getInstance().Getsavedisacr_enable()
                            && !AppPreferences.getInstance().get_Fromnew()) {
                        openResumeRecordingDialog();
                    } else if (AppPreferences.getInstance().Getsavedisacr_enable()
                            && AppPreferences.getInstance().getvoicenoteflag()) {
                        AppPreferences.getInstance().save_Fromnew(false);
                        openResumeRecordingDialog();
                    } else {
                        // A null list means no page has loaded yet. In that case page 1 is fetched
                        // with type addSection, and the response handler performs the same
                        // hand-off.
                        if (dName1 != null) {
                            AppPreferences.getInstance().save_Fromnew(false);
                            // AppData.section holds the number of sections already in the story,
                            // so a story with 3 sections passes "3".
                            AppData.section = String.valueOf(sectionlist.size());
                            AppData.pos = String.valueOf(myclickpos);
                            AppData.dName1 = dName1;
                            AppData.secflag = true;
                            AppPreferences.getInstance().savesecflag(true);
                            Intent intent = new Intent(getActivity(), RecordNowActivity.class);
                            startActivity(intent);
                        } else {
                            Get_Userstory_indraft(page_no, "", "addSection");
                        }
                    }
                }
                // The dialog closes whichever branch ran.
                addSectionDialog.dismiss();
            }
        });

        // Upload skips the preference checks that recording uses and hands the story list and
        // position to the upload screen.
        btn_upload_from_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppData.pos = String.valueOf(myclickpos);
                AppData.dName1 = dName1;
                AppData.secflag = true;
                Intent intent = new Intent(getActivity(), StudioUploadActivity.class);
                startActivity(intent);
                Runtime.getRuntime().gc();
                System.gc();
                addSectionDialog.dismiss();
            }
        });
        addSectionDialog.setCancelable(true);
        addSectionDialog.show();
    }

    /**
     * Opens the edit screen directly, passing the id and title as extras and the list and position
     * through AppData. With no list loaded it fetches page 1 first, and the EditStory branch of
     * the response starts the screen.
     */
    private void openEditStoryDialog() {
        if (dName1 != null) {
            Intent intent = new Intent(getActivity(), EditStoryActivity.class);
            intent.putExtra("Story_id", storyId);
            intent.putExtra("Story_title", storytitle);
            AppData.dName1 = dName1;
            AppData.pos = String.valueOf(myclickpos);
            startActivity(intent);
        } else {
            Get_Userstory_indraft(page_no, "", "EditStory");
        }
    }

    /**
     * Opens the publish screen, which receives the list and position through AppData. The position
     * is stored before the fallback fetch because the publishStory branch of the response sets
     * only the list.
     */
    private void openPublishStory() {
        if (dName1 != null) {
            AppData.pos = String.valueOf(myclickpos);
            AppData.dName1 = dName1;
            Intent intent = new Intent(getActivity(), PublishStoryActivity.class);
            startActivity(intent);
        } else {
            AppData.pos = String.valueOf(myclickpos);
            Get_Userstory_indraft(page_no, "", "publishStory");
        }
    }

    /**
     * Binds the inline player controls, hides next, previous and the total-time row, and builds
     * the loading dialog. It must run before callPlayer or the playback controls are used, since
     * those dereference the fields it assigns.
     */
    private void playerFindView() {
        ll_player_totaltime = (LinearLayout) rootView.findViewById(R.id.ll_player_totaltime);
        ll_player_totaltime.setVisibility(View.GONE);
        iv_play_next = (ImageView) rootView.findViewById(R.id.iv_play_next);
        iv_play_prev = (ImageView) rootView.findViewById(R.id.iv_play_prev);
        iv_play_next.setVisibility(View.GONE);
        iv_play_prev.setVisibility(View.GONE);
        sb_player = (SeekBar) rootView.findViewById(R.id.sb_player);
        ltime = (TextView) rootView.findViewById(R.id.ltime);
        ctime = (TextView) rootView.findViewById(R.id.ctime);

        iv_pause_playback = (ImageView) rootView.findViewById(R.id.iv_pause_playback);
        iv_resume_playback = (ImageView) rootView.findViewById(R.id.iv_resume_playback);

        ll_player = (LinearLayout) rootView.findViewById(R.id.ll_player);
        tv_stop_playback = (TextView) rootView.findViewById(R.id.tv_stop_playback);

        tv_story_name = (TextView) rootView.findViewById(R.id.tv_story_name);
        tv_story_speaker = (TextView) rootView.findViewById(R.id.tv_story_speaker);
        storyLoadingDialog = new ProgressDialog(getActivity());
        storyLoadingDialog.setTitle("");
        storyLoadingDialog.setMessage(getResources().getString(R.string.loadingstorymsg));
        storyLoadingDialog.setCanceledOnTouchOutside(false);
        tv_stop_playback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayback();
            }
        });
        iv_pause_playback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pausePlayback();
            }
        });
        iv_resume_playback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Resume();
            }
        });

        sb_player.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            // Pauses while the thumb is dragged and stores the position and duration for Resume
            // and forward.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mPlayer != null) {
                    pos = mPlayer.getCurrentPosition();
                    dur = mPlayer.getDuration();
                    mPlayer.pause();
                }
            }

            // Seekbar units are milliseconds because onPrepared sets its max to the duration, so
            // the dragged progress goes straight to seekTo and playback resumes.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mPlayer.seekTo(seekBar.getProgress());
                sb_player.setProgress(seekBar.getProgress());
                mPlayer.start();
            }
        });
    }

    /**
     * Stop MediaPlayer when its playing.
     */
    public void stopPlayback() {
        // Hides the player and resets the bar and the elapsed label. Setting flag to true ends the
        // refresh chain before the player is released and set to null, and any exception is only
        // logged.
        try {
            ll_player.setVisibility(View.GONE);
            sb_player.setProgress(0);
            ctime.setText("0.00");
            if (mPlayer != null) {
                flag = true;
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
     * pause MediaPlayer when its playing.
     */
    public void pausePlayback() {
        // Swaps the pause and resume icons and stores the position that Resume will seek back to.
        if (mPlayer != null) {
            iv_pause_playback.setVisibility(View.GONE);
            iv_resume_playback.setVisibility(View.VISIBLE);
            pos = mPlayer.getCurrentPosition();
            dur = mPlayer.getDuration();
            mPlayer.pause();
        }
    }

    /**
     * resume MediaPlayer.
     */
    public void Resume() {
        // Seeks to the position stored by pausePlayback or a seekbar drag, then restarts playback
        // and shows the pause icon again.
        if (mPlayer != null) {
            iv_pause_playback.setVisibility(View.VISIBLE);
            iv_resume_playback.setVisibility(View.GONE);
            mPlayer.seekTo(pos);
            mPlayer.start();
        }
    }

    /**
     * Skip playback 50 seconds forward.
     */
    public void forward() {
        // Jumps 50,000 ms ahead of the stored position when that position is before the stored
        // duration. For example, a stored pos of 10,000 seeks to 60,000 and moves the bar to
        // match.
        if (mPlayer != null) {
            if (pos < dur) {
                mPlayer.seekTo(pos + 50000);
                sb_player.setProgress(pos + 50000);
                mPlayer.start();
            }
        }
    }

    /**
     * Call media player with file path.
     *
     * @param filepath path or URL of the audio file
     */
    public void callPlayer(String filepath) {
        // Starts playing a file. It shows the player, stops any old player and creates a new one,
        // clears flag, sets the source, shows the loading dialog and prepares asynchronously. When
        // preparation finishes, the callback sizes the bar, shows the total time, starts playback,
        // stores the player in AppData.mp and begins the one-second refresh.
        ll_player.setVisibility(View.VISIBLE);
        iv_pause_playback.setVisibility(View.VISIBLE);
        iv_resume_playback.setVisibility(View.GONE);
        DraftFragment.filepath = filepath;
        try {
            // Reposted by seekUpdation each second; after stopPlayback sets flag it stops calling
            // seekUpdation, which ends the chain.
            run = new Runnable() {
                @Override
                public void run() {
                    if (!flag) {
                        seekUpdation();
                    }
                }
            };
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer = new MediaPlayer();
            } else {
                mPlayer = new MediaPlayer();
            }
            flag = false;
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mPlayer.setDataSource(filepath);
                // The loading dialog opens only after setDataSource succeeds; if that call throws,
                // the exception is logged and no dialog appears.
                storyLoadingDialog.show();
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mediaPlayer) {
                        sb_player.setMax(mPlayer.getDuration());
                        ltime.setText(milliSecondsToTimer(mPlayer.getDuration()));
                        mPlayer.start();
                        AppData.mp = mPlayer;
                        seekUpdation();
                        storyLoadingDialog.dismiss();
                    }
                });
                mPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Use for update Seek bar according to audio is play.
     */
    public void seekUpdation() {
        // Refreshes the bar and the elapsed label, then builds a stop label from the total label
        // by splitting it on ":" and subtracting 1 from its second part. For example, a total of
        // "3:45" gives "3:44", and when the elapsed label reads "3:44" playback stops. Otherwise
        // the refresh is posted again in 1000 ms.
        sb_player.setProgress(mPlayer.getCurrentPosition());
        ctime.setText(milliSecondsToTimer(mPlayer.getCurrentPosition()));
        String second = ltime.getText().toString().split(":")[0];
        int minute = Integer.parseInt(ltime.getText().toString().split(":")[1]);
        int last_second = minute - 1;
        String last_time = second + ":" + twoDigitString(last_second);
        if (ctime.getText().toString().equals(last_time)) {
            stopPlayback();
        } else {
            sb_player.postDelayed(run, 1000);
        }
    }

    /**
     * Formats a duration in milliseconds as [h:]m:ss.
     *
     * @param milliseconds duration in milliseconds.
     * @return formatted time.
     */
    public String milliSecondsToTimer(long milliseconds) {
        // Splits milliseconds into hours, minutes and seconds with integer division and
        // remainders. Only seconds are padded to two digits, and hours appear only when non-zero.
        // For example, 3,725,000 ms gives 1 h, 2 min, 5 s, shown as "1:2:05", and 65,000 ms shows
        // as "1:05".
        String timerString = "";
        String secondsString = "";
        long hours = milliseconds / (1000 * 60 * 60);
        long minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000;
        // Add hours if there
        if (hours > 0) {
            timerString = hours + ":";
        }
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        timerString = timerString + minutes + ":" + secondsString;
        return timerString;
    }

    /**
     * Pads to two digits: 0 gives "00", 7 gives "07" and 12 gives "12". A value whose integer
     * division by 10 is 0 gets one leading zero.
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

    /**
     * Binds this layout's views, plus the header and footer taken from the activity, so the host
     * layout must contain those ids. It also hides the host's header category and routes the
     * empty-state taps to the two handlers below.
     */
    private void findView() {
        pb_draft_loading = (ProgressBar) containerView.findViewById(R.id.pb_draft_loading);
        pb_loading_search_draft = (ProgressBar) containerView.findViewById(R.id.pb_loading_search_draft);
        tv_draft_export_story = (TextView) containerView.findViewById(R.id.tv_draft_export_story);
        lv_draft = (ObservableListView) containerView.findViewById(R.id.lv_draft);
        ll_draft = (LinearLayout) containerView.findViewById(R.id.ll_draft);
        ll_subdraft = (LinearLayout) containerView.findViewById(R.id.ll_subdraft);
        tv_subdraft = (TextView) containerView.findViewById(R.id.tv_subdraft);
        ll_draft_click = (LinearLayout) containerView.findViewById(R.id.ll_draft_click);
        lv_draft_item = (DynamicListView) containerView.findViewById(R.id.lv_draft_item);
        btn_search_one = (Button) containerView.findViewById(R.id.btn_serach_one);
        btn_search_two = (Button) containerView.findViewById(R.id.btn_search_two);
        btn_search_three = (Button) containerView.findViewById(R.id.btn_search_three);
        btn_search_four = (Button) containerView.findViewById(R.id.btn_search_four);
        btn_search_five = (Button) containerView.findViewById(R.id.btn_search_five);
        tv_draft_edit_story = (TextView) containerView.findViewById(R.id.tv_draft_edit_story);
        tv_draft_add_section = (TextView) containerView.findViewById(R.id.tv_draft_add_section);
        tv_draft_publish_story = (TextView) containerView.findViewById(R.id.tv_draft_publish_story);
        tv_delete_story_draft = (TextView) containerView.findViewById(R.id.tv_delete_story_draft);
        ll_header = (LinearLayout) getActivity().findViewById(R.id.ll_main_header);
        ll_footer = (LinearLayout) getActivity().findViewById(R.id.ll_footer);
        et_search_items = (EditText) containerView.findViewById(R.id.et_search_item);
        savesorting = (LinearLayout) containerView.findViewById(R.id.savesorting);
        discard = (TextView) containerView.findViewById(R.id.discard);
        save = (TextView) containerView.findViewById(R.id.save);
        clearall = (TextView) containerView.findViewById(R.id.clearall);

        tvMsg = (TextView) containerView.findViewById(R.id.tvMsg);
        llEmpty = (LinearLayout) containerView.findViewById(R.id.llEmpty);
        ((MainActivity) getActivity()).showOrHideHeaderCategory(false);
        llEmpty.setOnClickListener(this::onNewStoryClick);
        tvMsg.setOnClickListener(this::onStartNewFragmentClick);
    }

    /**
     * Looks up the fragment in container ll_main and starts a new story through it. A missing
     * fragment or one of another type throws, and the exception is caught and logged.
     */
    void onNewStoryClick(View view) {
        try {
            FragmentStudio fragmentStudio = (FragmentStudio) getFragmentManager()
                    .findFragmentById(R.id.ll_main);
            fragmentStudio.newbtnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the ll_frag content with a new FragmentNew tagged key3 and then starts a new story
     * through FragmentStudio.getInstance(); any failure is logged.
     */
    void onStartNewFragmentClick(View view) {
        try {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R
                            .id.ll_frag,
                    new FragmentNew(), "key3").commit();
            FragmentStudio.getInstance().newStoryClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the row with the one below it, so positions 2 and 3 trade places. The last row hides
     * its down arrow, which keeps position + 1 within the list.
     */
    private void downArrowClicked(int position) {
        Collections.swap(sectionlist, position, position + 1);
        ((BaseAdapter) lv_draft_item.getAdapter()).notifyDataSetChanged();
        // An arrow's move, like a drag, is kept only by the save bar's Save.
        savesorting.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the row with the one above it; the first row hides its up arrow, so position - 1 never
     * drops below 0.
     */
    private void upArrowClicked(int position) {
        Collections.swap(sectionlist, position, position - 1);
        ((BaseAdapter) lv_draft_item.getAdapter()).notifyDataSetChanged();
        // An arrow's move, like a drag, is kept only by the save bar's Save.
        savesorting.setVisibility(View.VISIBLE);
    }

    /**
     * Gives the drag list the same sectionlist object, so drags reorder the model itself. It must
     * run after every sections load because the load replaces sectionlist with a new list.
     */
    private void readyForDragAndDropSwap() {
        lv_draft_item.setCheeseList(sectionlist);
        lv_draft_item.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    /**
     * Styles pill i (0 to 4) as selected and the other four as bordered; any other value changes
     * nothing.
     */
    private void searchButtonSelection(int i) {
        if (i == 0) {
            btn_search_one.setBackgroundResource(R.drawable.oval_selected_background);
            btn_search_one.setTextColor(getResources().getColor(R.color.white));

            btn_search_two.setBackgroundResource(R.drawable.oval_background_with_border);
            btn_search_two.setTextColor(getResources().getColor(R.color.color9));

            btn_search_three.setBackgroundResource(R.drawable.oval_background_with_border);
            btn_search_three.setTextColor(getResources().getColor(R.color.color9));

            btn_search_four.setBackgroundResource(R.drawable.oval_background_with_border);
            btn_search_four.setTextColor(getResources().getColor(R.color.color9));

            btn_search_five.setBackgroundResource(R.drawable.oval_background_with_border);
            btn_search_five.setTextColor(getResources().getColor(R.color.color9));
        }
        if (i == 1) {
            btn_search_two.setBackgroundResource(R.drawable.oval_selected_background);
            btn_search_two.setTextColor(getResources().getColor(R.color.white));

            btn_search_one.setBackgroundResource(R.drawable.oval_background_with_border);
            btn_search_one.setTextColor(getResources().getColor(R.color.color9));

            btn_search_three.setBackgroundResource(R.drawable.oval_background_with_border);
            btn_search_three.setTextColor(getResources().getColor(R.color.color9));

            btn_search_four.setBackgroundResource(R.drawable.oval_background_with_border);
            btn_search_four.setTextColor(getResources().getColor(R.color.color9));

            btn_search_five.setBackgroundResource(R.drawable.oval_background_with_border);
            btn_search_five.setTextColor(getResources().getColor(R.color.color9));
        }
        if (i == 2) {
            btn_search_three.setBackgroundResource(R.drawable.oval_selected_background);
            btn_search_three.setTextColor(getResources().getColor(R.color.white));

            btn_search_two.setBackgroundResource(R.drawable.oval_background_with_border);
            btn_search_two.setTextColor(getResources().getColor(R.color.color9));

            btn_search_one.setBackgroundResource(R.drawable.oval_background_with_border);
            btn_search_one.setTextColor(getResources().getColor(R.color.color9));

            btn_search_four.setBackgroundResource(R.drawable.oval_background_with_border);
            btn_search_four.setTextColor(getResources().getColor(R.color.color9));

            btn_search_five.setBackgroundResource(R.drawable.oval_background_with_border);
            btn_search_five.setTextColor(getResources().getColor(R.color.color9));
        }
        if (i == 3) {
            btn_search_four.setBackgroundResource(R.drawable.oval_selected_background);
            btn_search_four.setTextColor(getResources().getColor(R.color.white));

            btn_search_two.setBackgroundResource(R.drawable.oval_background_with_border);
            btn_search_two.setTextColor(getResources().getColor(R.color.color9));

            btn_search_three.setBackgroundResource(R.drawable.oval_background_with_border);
            btn_search_three.setTextColor(getResources().getColor(R.color.color9));

            btn_search_one.setBackgroundResource(R.drawable.oval_background_with_border);
            btn_search_one.setTextColor(getResources().getColor(R.color.color9));

            btn_search_five.setBackgroundResource(R.drawable.oval_background_with_border);
            btn_search_five.setTextColor(getResources().getColor(R.color.color9));
        }
        if (i == 4) {
            btn_search_five.setBackgroundResource(R.drawable.oval_selected_background);
            btn_search_five.setTextColor(getResources().getColor(R.color.white));

            btn_search_two.setBackgroundResource(R.drawable.oval_background_with_border);
            btn_search_two.setTextColor(getResources().getColor(R.color.color9));

            btn_search_three.setBackgroundResource(R.drawable.oval_background_with_border);
            btn_search_three.setTextColor(getResources().getColor(R.color.color9));

            btn_search_four.setBackgroundResource(R.drawable.oval_background_with_border);
            btn_search_four.setTextColor(getResources().getColor(R.color.color9));

            btn_search_one.setBackgroundResource(R.drawable.oval_background_with_border);
            btn_search_one.setTextColor(getResources().getColor(R.color.color9));
        }
    }

    //webservice

    /**
     * Get user story list in Draft.
     *
     * @param page_no,search_text,type
     */
    public void Get_Userstory_indraft(final int page_no, final String search_text, final String type) {
        // Page 1 is a fresh load. It records the search key, shows the search spinner in both
        // branches, and empties the list and refreshes the adapter so old rows vanish. Later pages
        // only show the bottom spinner and keep the rows already loaded.
        if (page_no == 1) {
            latestSearchKey = search_text;
            if (!search_text.equals("")) pb_loading_search_draft.setVisibility(View.VISIBLE);
            else pb_loading_search_draft.setVisibility(View.VISIBLE);
            if (dName1 != null) dName1.clear();
            else dName1 = new ArrayList<>();
            if (lv_draft.getAdapter() != null) ((BaseAdapter) lv_draft.getAdapter()).notifyDataSetChanged();
        } else pb_draft_loading.setVisibility(View.VISIBLE);

        StringRequest postRequest = new StringRequest(Request.Method.POST, NetworkUtility.get_my_story_listing,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Drops outdated page-1 replies. For example, typing "abc" and then "abcd"
                        // sends two requests, and if the "abc" reply arrives last it no longer
                        // matches latestSearchKey and is ignored. Later pages are not checked.
                        if (page_no == 1 && !search_text.equals(latestSearchKey)) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A blocked account is sent to login and its stored preferences are
                            // cleared. The "blocked" check below handles any other blocked reply.
                            if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }
                            // getString throws JSONException if "success" or "blocked" is missing.
                            // The catch then closes the loader and the display step still runs
                            // with whatever the list holds.
                            String success = jsonObject.getString("success");
                            String blocked = jsonObject.getString("blocked");
                            // Clearing again when the reply arrives makes page 1 replace the list
                            // rather than append to it, even if rows were added since the request
                            // went out.
                            if (page_no == 1) {
                                if (dName1 != null) dName1.clear();
                                else dName1 = new ArrayList<>();
                            }
                            // Every story entry must carry each key read below, since getString
                            // and getJSONObject throw on a missing key. That throw ends the loop,
                            // and the stories parsed before it stay in the list.
                            if (blocked.equals("N")) {
                                if (success.equals("1")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("story_list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        GetStorylistingmodel story = new GetStorylistingmodel();
                                        String sid = jsonArray.getJSONObject(i).getString("story_id");
                                        String sstatus = jsonArray.getJSONObject(i).getString("story_status");
                                        String stitle = jsonArray.getJSONObject(i).getString("story_title");
                                        // for get country details..
                                        JSONObject jsonCountry = jsonArray.getJSONObject(i).getJSONObject("country");
                                        JSONObject jsonLanguage = jsonArray.getJSONObject(i).getJSONObject("language");
                                        JSONObject jsonGenre = jsonArray.getJSONObject(i).getJSONObject("genre");
                                        JSONObject jsonAuthor = jsonArray.getJSONObject(i).getJSONObject("author");

                                        // for private user
                                        String private_story_follower_ids = jsonArray.getJSONObject(i).getString
                                                ("private_story_follower_ids");
                                        story.setPrivate_story_follower_ids(private_story_follower_ids);

                                        // for story general details.
                                        story.setStory_id(sid);
                                        story.setStory_status(sstatus);
                                        story.setStory_title(stitle);

                                        // for country details.
                                        story.setCountry_id(jsonCountry.getString("country_id"));
                                        story.setCountry_name(jsonCountry.getString("country_name"));
                                        story.setCountry_flag(jsonCountry.getString("country_flag"));

                                        //for language details.
                                        story.setLang_code(jsonLanguage.getString("lang_code"));
                                        story.setLang_id(jsonLanguage.getString("lang_id"));
                                        story.setLang_name(jsonLanguage.getString("lang_name"));
                                        story.setNative_name(jsonLanguage.getString("native_name"));
                                        story.setColor_code_hex(jsonLanguage.getString("color_code_hex"));
                                        story.setLang_foregroundcolor(jsonLanguage.getString("lang_foregroundcolor"));

                                        // for genre details.
                                        story.setGenre_id(jsonGenre.getString("genre_id"));
                                        story.setGenre_name(jsonGenre.getString("genre_name"));

                                        // for author details.
                                        story.setAuthor_id(jsonAuthor.getString("author_id"));
                                        story.setAuthor_name(jsonAuthor.getString("author_name"));

                                        story.setAcknowledgement(jsonArray.getJSONObject(i).getString("acknowledgement"));
                                        story.setTranslator_name(jsonArray.getJSONObject(i).getString("translator_name"));
                                        story.setStory_summary(jsonArray.getJSONObject(i).getString("story_summary"));
                                        story.setNarrator_note(jsonArray.getJSONObject(i).getString("narrator_note"));
                                        story.setAge_restriction(jsonArray.getJSONObject(i).getString("age_restriction"));
                                        story.setTrue_story(jsonArray.getJSONObject(i).getString("true_story"));
                                        story.setStory_rating(jsonArray.getJSONObject(i).getString("story_rating"));
                                        story.setPublication_dat(jsonArray.getJSONObject(i).getString("publication_date"));
                                        story.setOrigin_type(jsonArray.getJSONObject(i).getString("origin_type"));
                                        story.setRead_out(jsonArray.getJSONObject(i).getString("read_out"));
                                        story.setOther_media(jsonArray.getJSONObject(i).getString("other_media"));
                                        story.setOther_media_desc(jsonArray.getJSONObject(i).getString("other_media_desc"));
                                        story.setPdf_file_path(jsonArray.getJSONObject(i).getString("story_file"));
                                        story.setAdopted_name(jsonArray.getJSONObject(i).getString("adopted_name"));
                                        story.setPublication_name(jsonArray.getJSONObject(i).getString("publication_name"));
                                        story.setRead_out_own_words_name(jsonArray.getJSONObject(i).getString("read_out_own_words_name"));
                                        story.setTranslated(jsonArray.getJSONObject(i).getString("translated"));
                                        story.setPublication_name(jsonArray.getJSONObject(i).getString("publication_name"));
                                        story.setListen_count(jsonArray.getJSONObject(i).getString("listen_count"));
                                        story.setShare_count(jsonArray.getJSONObject(i).getString("share_count"));
                                        story.setStory_rating_count(jsonArray.getJSONObject(i).getString("story_rating_count"));
                                        story.setStory_comment_count(jsonArray.getJSONObject(i).getString("story_comment_count"));
                                        story.setPublication_name(jsonArray.getJSONObject(i).getString("publication_name"));

                                        // Tags arrive as plain strings and images as objects; each
                                        // story gets its own new lists of both.
                                        JSONArray jsonTags = jsonArray.getJSONObject(i).getJSONArray("tags");
                                        JSONArray jsonImages = jsonArray.getJSONObject(i).getJSONArray("story_images");

                                        ArrayList<Inner_storytags_model> innerTags = new ArrayList<Inner_storytags_model>();
                                        ArrayList<Inner_storyimages_model> innerImages = new ArrayList<Inner_storyimages_model>();

                                        for (int j = 0; j < jsonTags.length(); j++) {
                                            Inner_storytags_model obj_tagsrow = new Inner_storytags_model();
                                            obj_tagsrow.setTag(jsonTags.getString(j));
                                            innerTags.add(obj_tagsrow);
                                        }
                                        story.setTags(innerTags);

                                        for (int k = 0; k < jsonImages.length(); k++) {
                                            Inner_storyimages_model obj_imgrow = new Inner_storyimages_model();
                                            obj_imgrow.setImage_id(jsonImages.getJSONObject(k).getString("image_id"));
                                            obj_imgrow.setImage_name(jsonImages.getJSONObject(k).getString("image_name"));
                                            obj_imgrow.setImage_thum(jsonImages.getJSONObject(k).getString("image_name_thumb"));
                                            obj_imgrow.setTitle(jsonImages.getJSONObject(k).getString("title"));
                                            obj_imgrow.setDescription(jsonImages.getJSONObject(k).getString("description"));
                                            obj_imgrow.setCover_img(jsonImages.getJSONObject(k).getString("cover_img"));
                                            innerImages.add(obj_imgrow);
                                        }

                                        story.setStoryimages(innerImages);

                                        dName1.add(story);
                                    }
                                } else {
                                    closeLoader();
                                }
                            } else if (blocked.equals("Y") && !success.equals("0")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }
                        // A non-empty list shows the clear-all control and hides the empty state.
                        // Later pages only notify the existing adapter, which already reads
                        // dName1, and page 1 installs a new adapter. An empty list removes the
                        // adapter and shows the empty-state panel.
                        if (dName1 != null && dName1.size() > 0) {
                            try {
                                clearall.setVisibility(View.VISIBLE);
                                llEmpty.setVisibility(View.GONE);
                                if (page_no > 1) {
                                    ((BaseAdapter) lv_draft.getAdapter()).notifyDataSetChanged();
                                } else lv_draft.setAdapter(new MyAdapterDraft());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            clearall.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                            lv_draft.invalidateViews();
                            lv_draft.setAdapter(null);
                        }
                        // Spinners and the loader close on every parsed reply, including failed
                        // ones.
                        closeLoader();
                        pb_draft_loading.setVisibility(View.GONE);
                        pb_loading_search_draft.setVisibility(View.GONE);

                        // Set by another screen after a recording. The first story in the list
                        // opens automatically with the same steps as a row tap at position 0, and
                        // the back-from-new-story marker is set so that going back clears the
                        // hand-off state.
                        if (AppData.open_draft_story_afterreord && dName1 != null && dName1.size() > 0) {
                            AppData.open_draft_story_afterreord = false;
                            AppData.back_fromdraft_afteraddsetion_newstory = true;
                            GetStorylistingmodel story = new GetStorylistingmodel();
                            story = dName1.get(0);
                            storyId = story.getStory_id();
                            AppData.draft_storyid = storyId;
                            AppData.draft_section_add = "on";
                            storytitle = story.getStory_title();
                            AppData.draft_story_title = storytitle;
                            myclickpos = 0;
                            ll_draft.setVisibility(View.GONE);
                            ll_subdraft.setVisibility(View.VISIBLE);
                            tv_subdraft.setText(story.getStory_title());
                            ll_header.setVisibility(View.GONE);
                            ll_footer.setVisibility(View.GONE);
                            savesorting.setVisibility(View.VISIBLE);
                            savesorting.setVisibility(View.INVISIBLE);
                            Get_Storysectionfile();
                        }
                        // Runs the action that a caller postponed because no list was loaded.
                        // addSection also reads sectionlist, so a story's sections must already
                        // have been loaded.
                        if (type.equalsIgnoreCase("addSection")) {
                            AppPreferences.getInstance().save_Fromnew(false);
                            AppData.section = String.valueOf(sectionlist.size());
                            AppData.pos = String.valueOf(myclickpos);
                            AppData.dName1 = dName1;
                            AppData.secflag = true;
                            AppPreferences.getInstance().savesecflag(true);
                            Intent intent = new Intent(getActivity(), RecordNowActivity.class);
                            startActivity(intent);
                        }
                        if (type.equalsIgnoreCase("publishStory")) {
                            AppData.dName1 = dName1;
                            Intent intent = new Intent(getActivity(), PublishStoryActivity.class);
                            startActivity(intent);
                        }
                        if (type.equalsIgnoreCase("EditStory")) {
                            Intent intent = new Intent(getActivity(), EditStoryActivity.class);
                            intent.putExtra("Story_id", storyId);
                            intent.putExtra("Story_title", storytitle);
                            AppData.dName1 = dName1;
                            AppData.pos = String.valueOf(myclickpos);
                            startActivity(intent);
                        }
                    }
                }, new Response.ErrorListener() {
            // Shows a no-internet toast for timeouts and lost connections and a server-error toast
            // otherwise, but only while the fragment is attached. The loader closes either way.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast
                                    .LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast
                                    .LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closeLoader();
            }
        }) {
            // Volley calls this when the request is sent. search_text is included only when it is
            // non-empty, and page_no goes out as a decimal string.
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                RequestHelpers.putUserId(params, "user_id");
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangCode(params, "platform", NetworkUtility.platform, "lang_code");
                if (!search_text.equals("")) {
                    params.put("search_text", search_text);
                }
                params.put("page_no", page_no + "");
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        // One retry with a backoff multiplier of 1, so the retry waits the same timeout as the
        // first attempt.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f));
        requestQueue.add(postRequest);
    }

    /**
     * Delete Story.
     */
    public void DeleteStory() {
        // Deletes one draft when storyId is set, or every draft when it is empty. Whatever the
        // reply, it then resets to page 1 and reloads the list so the screen matches the server,
        // while a network error only shows a toast.
        OpenLoader(getActivity());
        StringRequest postRequest = new StringRequest(Request.Method.POST, NetworkUtility.delete_story,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }
                            String success = jsonObject.getString("success");
                            String blocked = jsonObject.getString("blocked");
                            if (blocked.equals("N")) {
                                if (success.equals("1")) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.storydeletemsg), Toast
                                            .LENGTH_SHORT).show();
                                } else {
                                    closeLoader();
                                }
                            } else if (blocked.equals("Y") && !success.equals("0")) {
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
                        page_no = 1;
                        Get_Userstory_indraft(page_no, "", "deleteStory");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast
                                    .LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast
                                    .LENGTH_LONG).show();
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                closeLoader();
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangCode(params, "platform", NetworkUtility.platform, "lang_code");
                // The empty id set by clear-all selects the bulk form, which sends clear=all with
                // story_status Draft instead of a story_id.
                if (!storyId.equals("")) {
                    params.put("story_id", storyId);
                } else {
                    params.put("clear", "all");
                    params.put("story_status", "Draft");
                }
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        postRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f));
        requestQueue.add(postRequest);
    }

    /**
     * Delete Story Section.
     */
    public void DeleteStorySection() {
        // Deletes the section whose id makeSureSecDeleteDialog stored in sectionId, from the open
        // story. After any reply it reloads the sections, which also refreshes the Discard copy.
        OpenLoader(getActivity());
        StringRequest postRequest = new StringRequest(Request.Method.POST, NetworkUtility.delete_story_section,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }
                            String success = jsonObject.getString("success");
                            String blocked = jsonObject.getString("blocked");
                            if (blocked.equals("N")) {
                                if (success.equals("1")) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.storysecdeletemsg), Toast
                                            .LENGTH_SHORT).show();
                                } else {
                                    closeLoader();
                                }
                            } else if (blocked.equals("Y") && !success.equals("0")) {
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
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast
                                    .LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast
                                    .LENGTH_LONG).show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                closeLoader();
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangCode(params, "platform", NetworkUtility.platform, "lang_code");
                params.put("story_id", storyId);
                params.put("section_id", sectionId);
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        postRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f));
        requestQueue.add(postRequest);
    }

    /**
     * Get Sub Draft section ID
     */
    public void getsectionsID() {
        // Joins the section ids in their current display order, with commas only between them. For
        // example, ids 7, 3 and 9 become "7,3,9". An empty list produces "" and sends nothing.
        String section_ids = "";
        for (int i = 0; i < sectionlist.size(); i++) {
            GetSectionlistmodel section = new GetSectionlistmodel();
            section = sectionlist.get(i);
            if (i == sectionlist.size() - 1) {
                section_ids = section_ids + section.getSection_id();
            } else section_ids = section_ids + section.getSection_id() + ",";
        }
        if (!section_ids.equals("")) {
            sectionIds = section_ids;
            RearrangeStoryOrders();
        }
    }

    /**
     * Rearrange story section order.
     */
    public void RearrangeStoryOrders() {
        // Sends the new section order for the open story. After any reply it reloads the sections,
        // so both lists, including the Discard copy, take on the order the server now holds. A
        // network error only shows the order-change toast and closes the loader.
        OpenLoader(getActivity());
        StringRequest postRequest = new StringRequest(Request.Method.POST, NetworkUtility.rearrange_story_section_order,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }
                            String success = jsonObject.getString("success");
                            String blocked = jsonObject.getString("blocked");
                            if (blocked.equals("N")) {
                                if (success.equals("1")) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.storysectionordermsg), Toast
                                            .LENGTH_SHORT).show();
                                } else {
                                    closeLoader();
                                }
                            } else if (blocked.equals("Y") && !success.equals("0")) {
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
                Toast.makeText(getActivity(), getResources().getString(R.string.orderchangesmsg), Toast.LENGTH_LONG).show();
                closeLoader();
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangCode(params, "platform", NetworkUtility.platform, "lang_code");
                params.put("story_id", storyId);
                params.put("section_ids", sectionIds);
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        postRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f));
        requestQueue.add(postRequest);
    }

    /**
     * Get Story Section File
     */
    public void Get_Storysectionfile() {
        // Loads the open story's sections. Each reply replaces both lists with new ones, installs
        // a new adapter even when the reply failed (leaving an empty panel) and hands the new list
        // to the drag list.
        OpenLoader(getActivity());
        StringRequest postRequest = new StringRequest(Request.Method.POST, NetworkUtility.play_my_story_section,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }
                            String success = jsonObject.getString("success");
                            String blocked = jsonObject.getString("blocked");
                            sectionlist = new ArrayList<>();
                            sectionlistcopy = new ArrayList<>();
                            if (blocked.equals("N")) {
                                if (success.equals("1")) {
                                    // These four reads keep no value, but each throws
                                    // JSONException if its key is absent, and that stops parsing
                                    // before story_section_list.
                                    jsonObject.getString("last_played_section_id");
                                    jsonObject.getString("last_played_section_duration");
                                    jsonObject.getString("last_played_story_duration");
                                    jsonObject.getString("total_duration");

                                    JSONArray jsonArray = jsonObject.getJSONArray("story_section_list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        GetSectionlistmodel section = new GetSectionlistmodel();
                                        String sid = jsonArray.getJSONObject(i).getString("section_id");
                                        String filename = jsonArray.getJSONObject(i).getString("file_name");
                                        String filepaths = jsonArray.getJSONObject(i).getString("file_path");
                                        String fileduration = jsonArray.getJSONObject(i).getString("file_duration");
                                        String sectionstatus = jsonArray.getJSONObject(i).getString("section_status");
                                        String sectionorder = jsonArray.getJSONObject(i).getString("section_order");
                                        section.setSection_id(sid);
                                        section.setFile_name(filename);
                                        section.setFile_duration(fileduration);
                                        section.setSection_status(sectionstatus);
                                        section.setSection_order(sectionorder);
                                        section.setFile_path(filepaths);
                                        section.setSection_name(jsonArray.getJSONObject(i).getString("section_name"));
                                        sectionlist.add(section);
                                        // The copy shares the section objects, so it preserves
                                        // only the order for Discard.
                                        sectionlistcopy.add(section);
                                    }
                                } else {
                                    closeLoader();
                                }
                            } else if (blocked.equals("Y") && !success.equals("0")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }
                        lv_draft_item.setAdapter(new MyAdapterSubDraft());
                        closeLoader();
                        readyForDragAndDropSwap();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast
                                    .LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast
                                    .LENGTH_LONG).show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                closeLoader();
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangCode(params, "platform", NetworkUtility.platform, "lang_code");
                params.put("story_id", storyId);
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        postRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f));
        requestQueue.add(postRequest);
    }

    /**
     * Asks the server to export the open story. Unlike the other calls it opens no loader, and its
     * first step dismisses whatever loader pd still holds. A timeout or lost connection stays
     * silent, other errors show a toast, and no retry policy is set, so Volley's default applies.
     */
    private void callexport() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.export_story_file,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        closeLoader();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }
                            // Success paired with any blocked value other than "N" also sends the
                            // user to login with preferences cleared.
                            if (jsonObject.getString("success").equals("1") && !jsonObject.getString("blocked").equals("N")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            } else if (jsonObject.getString("success").equals("1")) {
                                // The export was accepted: the notice says where it will be mailed.
                                exportdialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast
                                    .LENGTH_LONG).show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                RequestHelpers.putUserId(params, "user_id");
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code",
                        "device_id");
                params.put("story_id", storyId);
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Adapter for the tag list.
     */
    public class MyAdapterRecyclerTags extends RecyclerView.Adapter<MyAdapterRecyclerTags.ViewHolder> {
        private MyAdapterRecyclerTags() {
        }

        /**
         * Each cross removes the tag at the position captured when the row was bound. A new
         * adapter is then installed so that every row rebinds with the shifted indexes.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_tag_name.setText(tagList.get(position));
            holder.tv_cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tagList.remove(position);
                    rv_tags.setAdapter(new MyAdapterRecyclerTags());
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ViewHolder(getActivity().getLayoutInflater()
                    .inflate(R.layout.recyclerview_tags_row, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return tagList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView tv_tag_name;
            public final TextView tv_cross;

            public ViewHolder(View view) {
                super(view);
                tv_tag_name = (TextView) view.findViewById(R.id.tv_tag_name);
                tv_cross = (TextView) view.findViewById(R.id.tv_cross);
            }
        }
    }

    /**
     * Adapter for Subdraft item.
     */
    public class MyAdapterSubDraft extends BaseAdapter {
        /**
         * Reads sectionlist live, so a swap followed by notifyDataSetChanged redraws the new order
         * without a new adapter.
         */
        @Override
        public int getCount() {
            return sectionlist.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        /**
         * Ids come from the section object, not the row, so a moved section keeps its id; a
         * position outside the list gives -1.
         */
        @Override
        public long getItemId(int i) {
            return i >= 0 && i < sectionlist.size() ? sectionlist.get(i).hashCode() : -1;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated for every call and convertView is ignored, so each row's
            // listeners always capture its current index i.
            View row = getActivity().getLayoutInflater().inflate(R.layout.listview_draft_subitem_row, viewGroup, false);
            final TextView tv_sub_draft_item = (TextView) row.findViewById(R.id.tv_subitem_track_draft);
            final ImageView iv_up_arrow = (ImageView) row.findViewById(R.id.iv_up_arrow);
            final ImageView iv_down_arrow = (ImageView) row.findViewById(R.id.iv_down_arrow);
            ImageView iv_options_draft = (ImageView) row.findViewById(R.id.iv_options_draft);
            final LinearLayout ll_options_draft = (LinearLayout) row.findViewById(R.id.ll_options_draft);
            final TextView secdel = (TextView) row.findViewById(R.id.secdel);
            final TextView secrerecord = (TextView) row.findViewById(R.id.secrerecord);
            final ImageView img_play = (ImageView) row.findViewById(R.id.img_play);
            GetSectionlistmodel sectionlist_obj = sectionlist.get(i);
            String filepath = sectionlist_obj.getFile_path();
            // The first row has no up arrow and the last row no down arrow, and a single section
            // hides both, which keeps every swap within the list.
            if (i == 0) {
                iv_up_arrow.setVisibility(View.INVISIBLE);
            }
            if (i == sectionlist.size() - 1) {
                iv_down_arrow.setVisibility(View.INVISIBLE);
            }
            tv_sub_draft_item.setText(sectionlist_obj.getSection_name());
            iv_options_draft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is set before the strip toggles so that the layout pass this causes
                    // does not show the save bar.
                    optionclick = true;
                    ll_options_draft.setVisibility(ll_options_draft.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
            iv_up_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    upArrowClicked(i);
                }
            });
            iv_down_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downArrowClicked(i);
                }
            });
            secdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secdel.getVisibility() == View.VISIBLE) {
                        // Removing the only section is offered as deleting the whole story.
                        if (sectionlist.size() == 1) lastSecDeleteDialog();
                        else makeSureSecDeleteDialog(i);
                    }
                }
            });
            secrerecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secrerecord.getVisibility() == View.VISIBLE) {
                        // The section id goes into AppData before the popup opens, so whichever
                        // screen the popup starts can read it.
                        AppData.draft_sectionid = sectionlist.get(i).getSection_id();
                        show_rerecord_record_import_popup(view, i);
                    }
                }
            });
            img_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Plays the section in a PlayerFragment placed in container mp with tag key1.
                    // The bundle carries the file path under "storyid", the section name and the
                    // story title under "storyspeaker".
                    PlayerFragment playerFragment = new PlayerFragment();
                    Bundle bundle = RequestHelpers.createBundle("comingfrom", "draft");
                    bundle.putString("storyid", filepath);
                    bundle.putString("storyname", tv_sub_draft_item.getText().toString());
                    bundle.putString("storyspeaker", tv_subdraft.getText().toString());
                    playerFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.mp, playerFragment, "key1")
                            .commit();
                }
            });
            return row;
        }
    }

    //draft listview adapter
    public class MyAdapterDraft extends BaseAdapter {

        /**
         * Row titles come from dName1 while searchFlag is 0, and the count always comes from
         * dName1.
         */
        private MyAdapterDraft() {
        }

        @Override
        public int getCount() {
            return dName1.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View row = getActivity().getLayoutInflater().inflate(R.layout.listview_draft_row, viewGroup, false);
            final TextView tv_draft_item = (TextView) row.findViewById(R.id.tv_draft_row);

            String stitle = (searchFlag == 0 ? dName1.get(i).getStory_title() : dNameSearch.get(i));
            tv_draft_item.setText(stitle);
            return row;
        }
    }

    /**
     * Confirms deleting the whole story.
     */
    private void makeSureDeleteDialog() {
        final Dialog deleteDialog = new Dialog(getActivity());
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deleteDialog.setContentView(R.layout.dialog_delete);

        ImageView iv_delete_close = (ImageView) deleteDialog.findViewById(R.id.iv_delete_close);
        Button btn_yes = (Button) deleteDialog.findViewById(R.id.yes);
        Button btn_no = (Button) deleteDialog.findViewById(R.id.no);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DeleteStory reads storyId when the request is sent, so the open story is
                // deleted; the panels switch back to the list without waiting for the reply.
                DeleteStory();
                deleteDialog.dismiss();
                ll_subdraft.setVisibility(View.GONE);
                ll_draft.setVisibility(View.VISIBLE);
                ll_header.setVisibility(View.VISIBLE);
                ll_footer.setVisibility(View.VISIBLE);
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });

        iv_delete_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog.show();
        deleteDialog.setCancelable(true);
    }

    /**
     * Confirms deleting the section at the given position.
     *
     * @param position index in the section list
     */
    private void makeSureSecDeleteDialog(final int position) {
        // The section id is stored before the dialog appears, so Yes deletes the section of the
        // dialog opened most recently.
        GetSectionlistmodel section = new GetSectionlistmodel();
        section = sectionlist.get(position);
        sectionId = section.getSection_id();

        final Dialog deleteDialog = new Dialog(getActivity());
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager
                .LayoutParams.WRAP_CONTENT);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deleteDialog.setContentView(R.layout.dialog_delete);

        ImageView iv_delete_close = (ImageView) deleteDialog.findViewById(R.id.iv_delete_close);
        Button btn_yes = (Button) deleteDialog.findViewById(R.id.yes);
        Button btn_no = (Button) deleteDialog.findViewById(R.id.no);

        TextView deletetext = (TextView) deleteDialog.findViewById(R.id.deletetext);
        deletetext.setText(getResources().getString(R.string.deletesecdialogmsg));

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteStorySection();
                deleteDialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });

        iv_delete_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog.show();
        deleteDialog.setCancelable(true);
    }

    /**
     * Not cancelable and offers only Yes. Yes marks the recording as new in both the preferences
     * and AppData, clears secflag and opens the recorder with the extra btn_name "Transfer".
     */
    private void openRecordingDialog() {
        final Dialog save_record_dialog = new Dialog(getActivity());
        save_record_dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager
                .LayoutParams.WRAP_CONTENT);
        save_record_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        save_record_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        save_record_dialog.setContentView(R.layout.dialog_warning);
        save_record_dialog.getWindow().setGravity(Gravity.CENTER);

        final Button btn_warning_yes = (Button) save_record_dialog.findViewById(R.id.btn_warning_yes);
        final Button btn_warning_no = (Button) save_record_dialog.findViewById(R.id.btn_warning_no);
        ImageView iv_warning_close = (ImageView) save_record_dialog.findViewById(R.id
                .iv_warning_close);

        final TextView tv_warning_text = (TextView) save_record_dialog.findViewById(R.id.tv_warning_text);
        tv_warning_text.setText(getResources().getString(R.string.pendingrecord));

        btn_warning_no.setVisibility(View.GONE);
        save_record_dialog.setCancelable(false);

        btn_warning_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_record_dialog.dismiss();
                AppPreferences.getInstance().save_Fromnew(true);
                AppData.fromnew = true;
                Intent intent = new Intent(getActivity(), RecordNowActivity.class);
                AppData.secflag = false;
                intent.putExtra("btn_name", "Transfer");
                startActivity(intent);
            }
        });

        btn_warning_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_record_dialog.dismiss();

            }
        });

        iv_warning_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_record_dialog.dismiss();
            }
        });

        save_record_dialog.show();
    }

    /**
     * Same single-button, non-cancelable warning, but Yes opens the recorder without changing any
     * flags, so the pending recording is resumed as stored.
     */
    private void openResumeRecordingDialog() {
        final Dialog save_record_dialog = new Dialog(getActivity());
        save_record_dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager
                .LayoutParams.WRAP_CONTENT);
        save_record_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        save_record_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        save_record_dialog.setContentView(R.layout.dialog_warning);
        save_record_dialog.getWindow().setGravity(Gravity.CENTER);

        final Button btn_warning_yes = (Button) save_record_dialog.findViewById(R.id.btn_warning_yes);
        final Button btn_warning_no = (Button) save_record_dialog.findViewById(R.id.btn_warning_no);
        ImageView iv_warning_close = (ImageView) save_record_dialog.findViewById(R.id
                .iv_warning_close);

        final TextView tv_warning_text = (TextView) save_record_dialog.findViewById(R.id.tv_warning_text);
        tv_warning_text.setText(getResources().getString(R.string.pendingrecord));

        btn_warning_no.setVisibility(View.GONE);
        save_record_dialog.setCancelable(false);

        btn_warning_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_record_dialog.dismiss();
                Intent intent = new Intent(getActivity(), RecordNowActivity.class);
                startActivity(intent);

            }
        });

        btn_warning_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_record_dialog.dismiss();

            }
        });

        iv_warning_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_record_dialog.dismiss();
            }
        });

        save_record_dialog.show();
    }

    /**
     * Shows a player-is-playing warning with neither a No button nor a close icon, so Yes is the
     * only way out. Yes clears AppData.playerFlag and calls MainActivity.Viewvisible.
     */
    private void openWarningForPlayer() {
        final Dialog disagree_dialog = new Dialog(getActivity());
        disagree_dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        disagree_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        disagree_dialog.setContentView(R.layout.dialog_warning);

        final Button btn_warning_yes = (Button) disagree_dialog.findViewById(R.id
                .btn_warning_yes);
        final Button btn_warning_no = (Button) disagree_dialog.findViewById(R.id.btn_warning_no);
        TextView tv_warning_text = (TextView) disagree_dialog.findViewById(R.id.tv_warning_text);
        ImageView iv_warning_close = (ImageView) disagree_dialog.findViewById(R.id
                .iv_warning_close);
        tv_warning_text.setText(getResources().getString(R.string.playingplayerwarning));
        btn_warning_no.setVisibility(View.GONE);
        iv_warning_close.setVisibility(View.GONE);
        disagree_dialog.setCancelable(false);

        btn_warning_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) getActivity();
                AppData.playerFlag = "";
                mainActivity.Viewvisible();
                disagree_dialog.dismiss();
            }
        });

        btn_warning_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disagree_dialog.dismiss();
            }
        });

        iv_warning_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
                disagree_dialog.dismiss();
            }
        });

        disagree_dialog.show();
    }

    /**
     * Offers re-record or import for the section at the given position. Before showing, it uses
     * reflection to find PopupMenu's mPopup field and call setForceShowIcon(true) on it; if that
     * fails, the exception is logged and the menu appears without icons.
     */
    public void show_rerecord_record_import_popup(View v, final int position) {
        final PopupMenu datapopup = new PopupMenu(getActivity(), v);
        try {
            Field[] fields = datapopup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(datapopup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        datapopup.getMenuInflater().inflate(R.menu.re_record_popup, datapopup.getMenu());
        datapopup.getMenu().findItem(R.id.one);
        datapopup.getMenu().findItem(R.id.two);
        datapopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Menu items are told apart by comparing their titles with string resources. The
                // recording branches follow the same order of checks as the add-section dialog.
                if (item.getTitle().equals(getResources().getString(R.string.record_now))) {
                    if (AppPreferences.getInstance().GetProcessing_enable()) {
                        Log.e("record_now", "1");
                        RequestHelpers.showToast(getResources(), R.string.recordprocess_msg,
                                getActivity(), Toast.LENGTH_LONG);
                    } else if (AppPreferences.getInstance().Getsavedisacr_enable()
                            && AppPreferences.getInstance().get_Fromnew()) {
                        openRecordingDialog();
                        Log.e("record_now", "2");
                    } else if (AppPreferences.getInstance().Getsavedisacr_enable()
                            && !AppPreferences.getInstance().get_Fromnew()) {
                        openResumeRecordingDialog();
                        Log.e("record_now", "3");
                    } else if (AppPreferences.getInstance().Getsavedisacr_enable()
                            && AppPreferences.getInstance().getvoicenoteflag()) {
                        AppPreferences.getInstance().save_Fromnew(false);
                        openResumeRecordingDialog();
                        Log.e("record_now", "4");
                    } else {
                        // Default re-record path: it marks a re-record in the preferences and
                        // AppData and passes the section position in rerecordpos. It also passes
                        // the current section count and the section list, so the recorder can
                        // replace that one section.
                        Log.e("record_now", "5");
                        AppPreferences.getInstance().save_Fromnew(false);
                        AppPreferences.getInstance().save_Frompub(false);
                        AppPreferences.getInstance().savesecflag(false);
                        AppPreferences.getInstance().saverecreordflag(true);

                        AppData.section = String.valueOf(sectionlist.size());
                        AppData.pos = String.valueOf(myclickpos);
                        AppData.rerecordpos = String.valueOf(position);
                        AppData.dName1 = dName1;
                        AppData.sectionlist = sectionlist;
                        AppData.recreordflag = true;

                        Intent intent = new Intent(getActivity(), RecordNowActivity.class);
                        startActivity(intent);
                    }

                } else if (item.getTitle().equals(getResources().getString(R.string.upload_from_device))) {
                    // Import checks come in order: a playing player shows the warning, a pending
                    // saved recording with secflag or the re-record flag resumes it, and a running
                    // process shows a toast. Otherwise the upload screen opens in re-record mode.
                    if (AppData.playerFlag.equals("true")) {
                        datapopup.dismiss();
                        Log.e("import", "1");
                        openWarningForPlayer();
                    } else if (AppPreferences.getInstance().Getsavedisacr_enable()
                            && AppPreferences.getInstance().getsecflag()) {
                        AppPreferences.getInstance().save_Fromnew(false);
                        Log.e("import", "2");
                        openResumeRecordingDialog();
                    } else if (AppPreferences.getInstance().Getsavedisacr_enable()
                            && AppPreferences.getInstance().getrecreordflag()) {
                        AppPreferences.getInstance().save_Fromnew(false);
                        Log.e("import", "3");
                        openResumeRecordingDialog();
                    } else if (AppPreferences.getInstance().GetProcessing_enable()) {
                        RequestHelpers.showToast(getResources(), R.string.reordpro_in_newmsg,
                                getActivity(), Toast.LENGTH_LONG);
                        Log.e("import", "4");
                    } else {
                        // Marks that the upload screen was reached from re-record, then passes the
                        // same section and story state as the record branch.
                        AppData.fromrerecord_to_upload_flag = true;
                        AppPreferences.getInstance().save_Fromnew(false);
                        AppPreferences.getInstance().save_Frompub(false);
                        AppPreferences.getInstance().savesecflag(false);
                        AppPreferences.getInstance().saverecreordflag(true);
                        AppData.section = String.valueOf(sectionlist.size());
                        AppData.pos = String.valueOf(myclickpos);
                        AppData.rerecordpos = String.valueOf(position);
                        AppData.dName1 = dName1;
                        AppData.sectionlist = sectionlist;
                        AppData.recreordflag = true;
                        Log.e("import", "5");
                        Intent intent = new Intent(getActivity(), StudioUploadActivity.class);
                        startActivity(intent);
                    }

                } else {
                    return true;
                }
                datapopup.dismiss();
                return true;
            }
        });
        datapopup.show();
    }

    /**
     * Warns that the last section is being removed. Yes deletes the whole story and returns to the
     * list panel without waiting for the reply.
     */
    private void lastSecDeleteDialog() {
        final Dialog lastSecDeleteDialog = new Dialog(getActivity());
        lastSecDeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lastSecDeleteDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager
                .LayoutParams.WRAP_CONTENT);
        lastSecDeleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lastSecDeleteDialog.setContentView(R.layout.dialog_delete);

        ImageView iv_delete_close = (ImageView) lastSecDeleteDialog.findViewById(R.id.iv_delete_close);
        Button btn_yes = (Button) lastSecDeleteDialog.findViewById(R.id.yes);
        Button btn_no = (Button) lastSecDeleteDialog.findViewById(R.id.no);
        TextView deletetext = (TextView) lastSecDeleteDialog.findViewById(R.id.deletetext);
        deletetext.setText(getResources().getString(R.string.lastitemtodelete));

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteStory();
                ll_subdraft.setVisibility(View.GONE);
                ll_draft.setVisibility(View.VISIBLE);
                ll_header.setVisibility(View.VISIBLE);
                ll_footer.setVisibility(View.VISIBLE);
                lastSecDeleteDialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastSecDeleteDialog.dismiss();
            }
        });

        iv_delete_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastSecDeleteDialog.dismiss();
            }
        });
        lastSecDeleteDialog.show();
        lastSecDeleteDialog.setCancelable(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clears the back-press registration so MainActivity no longer calls into this fragment once
     * its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity) getActivity()).setOnBackPressedListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens a full-screen, non-cancelable loader over the given activity. The new dialog replaces
     * the one held in pd, so a second call before closeLoader leaves the first dialog out of
     * closeLoader's reach.
     */
    public void OpenLoader(Activity mActivity) {
        pd = new Dialog(mActivity);
        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pd.setContentView(R.layout.dialog_loader);
        pd.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        avi = (ProgressBar) pd.findViewById(R.id.avi);
        TextView loader_text = (TextView) pd.findViewById(R.id.avi_text);
        loader_text.setText(getResources().getString(R.string.pleasewait));
        pd.setCancelable(false);
        avi.setVisibility(View.VISIBLE);
        pd.show();
    }

    /**
     * Several callbacks call this twice on one path; dismissing a dialog that is already closed
     * has no effect.
     */
    public void closeLoader() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * Does nothing; onCreateView calls it once with the inflated root view.
     */
    public void displayAddMob(View v) {

    }
}

/*
 * Loads the user's saved voice notes from the server, lets the user search, sort and filter them
 * by genre, and hands the checked notes back through AppData. onCreate binds the views, attaches
 * the listeners, requests every note with GetSavedvnote("") and then reads the story list and
 * position from AppData. Each successful response rebuilds allVoiceNotes and filteredVoiceNotes.
 * Search and sorting rework filteredVoiceNotes in place, while the paged genre dialog fetches the
 * notes again for a single genre id. Checked rows collect in selectedNotes; Done stores them in
 * AppData.arr_savedvnote and finishes, and Back sets that field to null. All requests share one
 * Volley queue, created on first use and stopped in onDestroy.
 */
package com.torvavo.justori;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.fragments.PlayerFragment;
import com.torvavo.justori.model.Dropboxmodel;
import com.torvavo.justori.model.GetStorylistingmodel;
import com.torvavo.justori.model.Getgenremodel;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.torvavo.justori.utility.SwipeDetector;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavedVoiceNoteActivity
extends BaseActivity {
    // Index of the first genre shown on the current page of the genre grid.
    public static int pageOffset;
    /**
     * Index into storyList, parsed from AppData.pos in getAppData; Done and Back write it back to
     * AppData.pos when the entry at that index has a non-empty title.
     */
    public int position;
    public ImageView backButton;
    public Button doneButton;
    public ListView voiceNoteList;
    /**
     * Rows shown by voiceNoteAdapter. It is null until the first successful response, replaced by
     * a new list on every later one, and reordered or refilled in place by search and sorting.
     */
    public ArrayList<Dropboxmodel> filteredVoiceNotes;
    /**
     * Every note from the latest response, holding the same objects as filteredVoiceNotes; search
     * uses it to rebuild the filtered list, and sorting reorders it so that clearing the search
     * keeps the chosen order.
     */
    public ArrayList<Dropboxmodel> allVoiceNotes;
    /**
     * Holds only the dialog from the most recent OpenLoader call; closeLoader dismisses whichever
     * dialog this field refers to.
     */
    public Dialog loaderDialog;
    public ProgressBar loaderProgress;
    public TextView noFileText;
    public LinearLayout searchLayout;
    public EditText searchInput;
    public LinearLayout genreSortLayout;
    public LinearLayout dateSortLayout;
    public TextView dateSortText;
    public GridView genreGrid;
    public MyAdapterGenre genreAdapter;
    /**
     * Genres shown in the dialog grid, narrowed by the dialog's search box. It stays null until
     * GetGenrelist_sort succeeds, and the genre sort click uses that null to decide whether to
     * fetch.
     */
    public ArrayList<Getgenremodel> filteredGenres;
    /**
     * Full genre list from the last genre response, holding the same Getgenremodel objects as
     * filteredGenres; used to restore the grid when the search is cleared.
     */
    public ArrayList<Getgenremodel> allGenres;
    public MyAdapterSavedVnotelist voiceNoteAdapter;
    /**
     * Raw list taken from AppData.dName1; Done and Back cast its entry at position to
     * GetStorylistingmodel and put the same list back into AppData.
     */
    public ArrayList storyList;
    /**
     * Notes the user has checked. It is final and never null, survives searching and re-sorting,
     * and Done passes this list itself, not a copy, to AppData.arr_savedvnote.
     */
    public final ArrayList<Dropboxmodel> selectedNotes = new ArrayList<>();
    // Checked state of each row in the voice note list.
    private ArrayList<Boolean> item_clicked = new ArrayList<>();
    /**
     * Genre name whose grid cell gets the faded tick. getIntentString fills it from the "genre_id"
     * extra, and each click on the genre sort layout sets it back to empty.
     */
    public String selectedGenreName = "";
    /**
     * Number of nine-cell pages in the genre grid, computed by ceiling division. For example, 20
     * genres gives 20 % 9 = 2, which is not zero, so 20 / 9 + 1 = 3 pages.
     */
    public int pageCount = 0;
    /**
     * One-based page of the genre grid. It moves together with pageOffset, so that pageOffset
     * equals (currentPage - 1) * 9 while both change only through the dialog handlers.
     */
    public int currentPage = 1;
    /**
     * Tentative genre choice inside the dialog. The cell click handler keeps at most one id here,
     * OK reads element 0, and Close discards the choice.
     */
    public final ArrayList<String> pendingGenreIds = new ArrayList<>();
    /**
     * Genre id last chosen through the dialog and sent to GetSavedvnote. An empty string means all
     * genres and makes the genre sort click start with no pending tick.
     */
    public String selectedGenreId = "";
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Static accessor that the response handler and the row checkbox listeners use to reach the
     * private item_clicked list.
     */
    public static ArrayList<Boolean> getItemClicked(SavedVoiceNoteActivity activity) {
        return activity.item_clicked;
    }

    /**
     * Builds and shows the genre picker over filteredGenres. It requires filteredGenres and
     * allGenres to be non-null, because it clears and refills them before building the grid. The
     * grid shows nine genres per page, and paging works through buttons or swipes.
     */
    private void genreDialogShow_sort() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_all_genre);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Not cancellable, so the dialog closes only through the Close icon or the OK button, each
        // of which sets pendingGenreIds on its own terms.
        dialog.setCancelable(false);
        this.genreGrid = (GridView)dialog.findViewById(R.id.gv_genre);
        ImageView close = (ImageView)dialog.findViewById(R.id.iv_genre_close);
        final TextView pageCount = (TextView)dialog.findViewById(R.id.pagecount);
        ImageView next = (ImageView)dialog.findViewById(R.id.next);
        ImageView previous = (ImageView)dialog.findViewById(R.id.prev);
        EditText genreSearch = (EditText)dialog.findViewById(R.id.srchg);
        Button ok = (Button)dialog.findViewById(R.id.gsave_ok);
        Button save = (Button)dialog.findViewById(R.id.gsave);
        save.setVisibility(View.GONE);
        ok.setVisibility(View.VISIBLE);
        ok.setText(this.getResources().getString(R.string.ok));
        // Restores the full list in case an earlier dialog left a search filter applied; the
        // search box of the new dialog starts out empty.
        this.filteredGenres.clear();
        this.filteredGenres.addAll(this.allGenres);
        this.genreAdapter = new MyAdapterGenre();
        // Unlike the search handler, this path does not clamp to 1, so an empty genre list leaves
        // pageCount at 0 here.
        this.pageCount = this.filteredGenres.size() % 9 != 0 ? this.filteredGenres.size() / 9 + 1 : this.filteredGenres.size() / 9;
        // The builder already holds "currentPage of "; appendAndShow also receives the page count
        // and the label view, just as the Next button appends pageCount and sets the label itself.
        RequestHelpers.appendAndShow(new StringBuilder().append(this.currentPage).append(" of "), this.pageCount, pageCount);
        this.genreGrid.setClickable(false);
        // Swipes on the grid mirror the buttons: right-to-left and top-to-bottom go to the next
        // page, and left-to-right and bottom-to-top go to the previous one.
        SwipeDetector swipeDetector = new SwipeDetector(this.genreGrid);
        swipeDetector.setOnSwipeListener(new SwipeDetector.onSwipeEvent(){

            public void SwipeEventDetected(View v, SwipeDetector.SwipeTypeEnum swipeType) {
                Techniques animType;
                if (swipeType == SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT) {
                    // Ignored on the last page, so currentPage never passes pageCount through a
                    // swipe.
                    if (SavedVoiceNoteActivity.this.pageCount == SavedVoiceNoteActivity.this.currentPage) {
                        return;
                    }
                    SavedVoiceNoteActivity.this.currentPage = SavedVoiceNoteActivity.this.currentPage + 1;
                    // pageOffset is static and is the index getView adds to a cell position on
                    // pages after the first, so it must move by exactly nine with each page
                    // change.
                    pageOffset = pageOffset + 9;
                    // Setting the adapter again makes the grid rebuild every cell, so getView
                    // reads the new currentPage and pageOffset.
                    SavedVoiceNoteActivity.this.genreGrid.setAdapter(SavedVoiceNoteActivity.this.genreAdapter);
                    RequestHelpers.appendAndShow(new StringBuilder().append(SavedVoiceNoteActivity.this.currentPage).append(" of "), SavedVoiceNoteActivity.this.pageCount, pageCount);
                    animType = Techniques.SlideInRight;
                } else if (swipeType == SwipeDetector.SwipeTypeEnum.TOP_TO_BOTTOM) {
                    if (SavedVoiceNoteActivity.this.pageCount == SavedVoiceNoteActivity.this.currentPage) {
                        return;
                    }
                    SavedVoiceNoteActivity.this.currentPage = SavedVoiceNoteActivity.this.currentPage + 1;
                    pageOffset = pageOffset + 9;
                    SavedVoiceNoteActivity.this.genreGrid.setAdapter(SavedVoiceNoteActivity.this.genreAdapter);
                    RequestHelpers.appendAndShow(new StringBuilder().append(SavedVoiceNoteActivity.this.currentPage).append(" of "), SavedVoiceNoteActivity.this.pageCount, pageCount);
                    animType = Techniques.SlideInRight;
                } else if (swipeType == SwipeDetector.SwipeTypeEnum.BOTTOM_TO_TOP) {
                    // Ignored on page 1, which keeps currentPage at least 1 and pageOffset at
                    // least 0.
                    if (SavedVoiceNoteActivity.this.currentPage <= 1) {
                        return;
                    }
                    SavedVoiceNoteActivity.this.currentPage = SavedVoiceNoteActivity.this.currentPage - 1;
                    pageOffset = pageOffset - 9;
                    SavedVoiceNoteActivity.this.genreGrid.setAdapter(SavedVoiceNoteActivity.this.genreAdapter);
                    RequestHelpers.appendAndShow(new StringBuilder().append(SavedVoiceNoteActivity.this.currentPage).append(" of "), SavedVoiceNoteActivity.this.pageCount, pageCount);
                    animType = Techniques.SlideInLeft;
                } else if (swipeType == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {
                    if (SavedVoiceNoteActivity.this.currentPage <= 1) {
                        return;
                    }
                    SavedVoiceNoteActivity.this.currentPage = SavedVoiceNoteActivity.this.currentPage - 1;
                    pageOffset = pageOffset - 9;
                    SavedVoiceNoteActivity.this.genreGrid.setAdapter(SavedVoiceNoteActivity.this.genreAdapter);
                    RequestHelpers.appendAndShow(new StringBuilder().append(SavedVoiceNoteActivity.this.currentPage).append(" of "), SavedVoiceNoteActivity.this.pageCount, pageCount);
                    animType = Techniques.SlideInLeft;
                } else {
                    return;
                }
                // Reached only after a page change; the slide direction matches the way the user
                // swiped.
                YoYo.with(animType).duration(700L).playOn(SavedVoiceNoteActivity.this.genreGrid);
            }
        });
        close.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                // Leaves selectedGenreId and the note list as they are and drops the choice made
                // in this dialog.
                dialog.dismiss();
                SavedVoiceNoteActivity.this.pendingGenreIds.clear();
            }
        });
        next.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                // Advances only while the current page differs from the page count, and then runs
                // the same steps as a forward swipe.
                if (SavedVoiceNoteActivity.this.pageCount != SavedVoiceNoteActivity.this.currentPage) {
                    SavedVoiceNoteActivity.this.currentPage = SavedVoiceNoteActivity.this.currentPage + 1;
                    pageOffset = pageOffset + 9;
                    SavedVoiceNoteActivity.this.genreGrid.setAdapter(SavedVoiceNoteActivity.this.genreAdapter);
                    StringBuilder builder = new StringBuilder();
                    builder.append(SavedVoiceNoteActivity.this.currentPage);
                    builder.append(" of ");
                    builder.append(SavedVoiceNoteActivity.this.pageCount);
                    pageCount.setText(builder.toString());
                    YoYo.with(Techniques.SlideInRight).duration(700L).playOn(SavedVoiceNoteActivity.this.genreGrid);
                }
            }
        });
        previous.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                if (SavedVoiceNoteActivity.this.currentPage > 1) {
                    SavedVoiceNoteActivity.this.currentPage = SavedVoiceNoteActivity.this.currentPage - 1;
                    pageOffset = pageOffset - 9;
                    SavedVoiceNoteActivity.this.genreGrid.setAdapter(SavedVoiceNoteActivity.this.genreAdapter);
                    StringBuilder builder = new StringBuilder();
                    builder.append(SavedVoiceNoteActivity.this.currentPage);
                    builder.append(" of ");
                    builder.append(SavedVoiceNoteActivity.this.pageCount);
                    pageCount.setText(builder.toString());
                    YoYo.with(Techniques.SlideInLeft).duration(700L).playOn(SavedVoiceNoteActivity.this.genreGrid);
                }
                // Checked after the move, so the hint toast appears both when going back lands on
                // page 1 and when the button is pressed while already there.
                if (SavedVoiceNoteActivity.this.currentPage == 1) {
                    Toast.makeText(SavedVoiceNoteActivity.this, SavedVoiceNoteActivity.this.getResources().getString(R.string.swipelfmsg), Toast.LENGTH_SHORT).show();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                // The count is read before dismissing. No tick reloads every note with an empty
                // id; otherwise the single pending id becomes selectedGenreId and is sent to
                // GetSavedvnote, which replaces both note lists.
                int tickcount = SavedVoiceNoteActivity.this.pendingGenreIds.size();
                dialog.dismiss();
                if (tickcount == 0) {
                    SavedVoiceNoteActivity.this.selectedGenreId = "";
                    SavedVoiceNoteActivity.this.GetSavedvnote(SavedVoiceNoteActivity.this.selectedGenreId);
                } else {
                    SavedVoiceNoteActivity.this.selectedGenreId = SavedVoiceNoteActivity.this.pendingGenreIds.get(0);
                    SavedVoiceNoteActivity.this.GetSavedvnote(SavedVoiceNoteActivity.this.selectedGenreId);
                    SavedVoiceNoteActivity.this.pendingGenreIds.clear();
                }
            }
        });
        genreSearch.addTextChangedListener(new TextWatcher(){

            public void afterTextChanged(Editable s) {
                // When the box is empty, the full list is restored before filter("") runs, and
                // filter refills it the same way, so every genre is shown on page 1.
                if (s.toString().trim().equals("")) {
                    SavedVoiceNoteActivity.this.filteredGenres.clear();
                    SavedVoiceNoteActivity.this.filteredGenres.addAll(SavedVoiceNoteActivity.this.allGenres);
                    SavedVoiceNoteActivity.this.genreAdapter.filter(s.toString());
                    SavedVoiceNoteActivity.this.genreGrid.setAdapter(SavedVoiceNoteActivity.this.genreAdapter);
                    // Recounts the pages for the filtered list and clamps to 1, so a search that
                    // matches nothing shows one empty page rather than zero pages.
                    SavedVoiceNoteActivity.this.pageCount = SavedVoiceNoteActivity.this.filteredGenres.size() % 9 != 0 ? SavedVoiceNoteActivity.this.filteredGenres.size() / 9 + 1 : SavedVoiceNoteActivity.this.filteredGenres.size() / 9;
                    if (SavedVoiceNoteActivity.this.pageCount == 0) {
                        SavedVoiceNoteActivity.this.pageCount = 1;
                    }
                    StringBuilder builder = new StringBuilder();
                    builder.append(SavedVoiceNoteActivity.this.currentPage);
                    builder.append(" of ");
                    RequestHelpers.appendAndShow(builder, SavedVoiceNoteActivity.this.pageCount, pageCount);
                } else {
                    SavedVoiceNoteActivity.this.genreAdapter.filter(s.toString());
                    SavedVoiceNoteActivity.this.genreGrid.setAdapter(SavedVoiceNoteActivity.this.genreAdapter);
                    SavedVoiceNoteActivity.this.pageCount = SavedVoiceNoteActivity.this.filteredGenres.size() % 9 != 0 ? SavedVoiceNoteActivity.this.filteredGenres.size() / 9 + 1 : SavedVoiceNoteActivity.this.filteredGenres.size() / 9;
                    if (SavedVoiceNoteActivity.this.pageCount == 0) {
                        SavedVoiceNoteActivity.this.pageCount = 1;
                    }
                    StringBuilder builder = new StringBuilder();
                    builder.append(SavedVoiceNoteActivity.this.currentPage);
                    builder.append(" of ");
                    RequestHelpers.appendAndShow(builder, SavedVoiceNoteActivity.this.pageCount, pageCount);
                }
            }

            // Runs before every edit and resets the grid to the first page, so new filter results
            // are read from index 0.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                SavedVoiceNoteActivity.this.currentPage = 1;
                pageOffset = 0;
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The grid gets its adapter only after the listeners and page label are ready; the first
        // page then shows up to nine cells from filteredGenres.
        this.genreGrid.setAdapter(this.genreAdapter);
        dialog.show();
    }

    /**
     * Shows a modal loader that cannot be cancelled, sized to fill the screen.
     */
    public void OpenLoader(Activity activity) {
        this.loaderDialog = new Dialog(activity);
        this.loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.loaderDialog.setContentView(R.layout.dialog_loader);
        this.loaderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Kept in a field so that the progress bar inside the current loader dialog can be reached
        // by reference.
        this.loaderProgress = (ProgressBar)this.loaderDialog.findViewById(R.id.avi);
        ((TextView)this.loaderDialog.findViewById(R.id.avi_text)).setText(this.getResources().getString(R.string.pleasewait));
        this.loaderDialog.setCancelable(false);
        this.loaderProgress.setVisibility(View.VISIBLE);
        this.loaderDialog.show();
    }

    /**
     * Keeps each note whose name starts with the query, ignoring case. The first min(query length,
     * name length) characters of the name, lowercased, go to RequestHelpers.containsIgnoreCase
     * together with the query. For query "ab" and name "Abcd", "ab" is compared; for name "A",
     * only "a" is compared. It needs allVoiceNotes, filteredVoiceNotes and voiceNoteAdapter to
     * exist and every note name to be non-null.
     */
    public void filter(String charText) {
        String lowerText = charText.toLowerCase(Locale.getDefault());
        this.filteredVoiceNotes.clear();
        if (lowerText.length() == 0) {
            this.filteredVoiceNotes.addAll(this.allVoiceNotes);
        } else {
            for (Dropboxmodel wp : this.allVoiceNotes) {
                String namePrefix = wp.getName().substring(0, Math.min(0 + lowerText.length(), wp.getName().length())).toLowerCase(Locale.getDefault());
                String comparedPrefix = namePrefix.substring(0, Math.min(0 + wp.getName().length(), lowerText.length()));
                if (!RequestHelpers.containsIgnoreCase(comparedPrefix, lowerText)) continue;
                this.filteredVoiceNotes.add(wp);
            }
        }
        // The adapter reads filteredVoiceNotes directly, so changing the list in place needs only
        // a notification, not a new adapter.
        this.voiceNoteAdapter.notifyDataSetChanged();
    }

    /**
     * Attaches the listeners to the views found by findViewId. onCreate calls it before any data
     * loads, so each handler checks for, or catches, lists that are still null.
     */
    private void clicksevents() {
        this.genreSortLayout.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                // Before the dialog opens, the pending choice is seeded with the current genre id,
                // so the genre in use already shows a solid tick.
                SavedVoiceNoteActivity.this.pendingGenreIds.clear();
                SavedVoiceNoteActivity.this.selectedGenreName = "";
                if (!SavedVoiceNoteActivity.this.selectedGenreId.trim().equals("")) {
                    SavedVoiceNoteActivity.this.pendingGenreIds.add(SavedVoiceNoteActivity.this.selectedGenreId);
                }
                // The first click fetches genres and opens the dialog from the response; later
                // clicks reuse the cached lists.
                if (SavedVoiceNoteActivity.this.filteredGenres == null) {
                    SavedVoiceNoteActivity.this.GetGenrelist_sort();
                } else {
                    SavedVoiceNoteActivity.this.genreDialogShow_sort();
                }
            }
        });
        this.dateSortLayout.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                SavedVoiceNoteActivity.this.sort_date_name_popup(v);
            }
        });
        this.searchInput.addTextChangedListener(new TextWatcher(){

            public void afterTextChanged(Editable s) {
                try {
                    // Filtering runs once the notes have loaded. Clearing the text brings
                    // back the full list from allVoiceNotes.
                    if (s.toString().trim().length() > 0 && SavedVoiceNoteActivity.this.filteredVoiceNotes != null && SavedVoiceNoteActivity.this.allVoiceNotes != null) {
                        SavedVoiceNoteActivity.this.filter(s.toString().trim());
                    } else if (s.toString().trim().length() == 0) {
                        // If the notes have not loaded yet, these null lists throw, and the
                        // surrounding catch logs the exception and leaves the screen unchanged.
                        SavedVoiceNoteActivity.this.filteredVoiceNotes.clear();
                        SavedVoiceNoteActivity.this.filteredVoiceNotes.addAll(SavedVoiceNoteActivity.this.allVoiceNotes);
                        SavedVoiceNoteActivity.this.voiceNoteList.setAdapter(SavedVoiceNoteActivity.this.voiceNoteAdapter);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        this.doneButton.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                // At least one checked note is required; otherwise a toast asks the user to add
                // one and the activity stays open.
                if (SavedVoiceNoteActivity.this.selectedNotes != null && SavedVoiceNoteActivity.this.selectedNotes.size() > 0) {
                    try {
                        // Writes the story list and position back to AppData only when the entry
                        // at position has a title. A null list, a bad index or a wrong type
                        // throws, and the catch logs it, but the selection below is still stored.
                        if (((GetStorylistingmodel)SavedVoiceNoteActivity.this.storyList.get(SavedVoiceNoteActivity.this.position)).getStory_title().length() >= 1) {
                            AppData.pos = String.valueOf(SavedVoiceNoteActivity.this.position);
                            AppData.dName1 = SavedVoiceNoteActivity.this.storyList;
                            AppData.secflag = true;
                            StringBuilder builder = new StringBuilder();
                            builder.append("Reset Value >>  ");
                            builder.append(new Gson().toJson(AppData.dName1));
                            Log.e("Value set again", builder.toString());
                        } else {
                            Log.e("Value set again", "No Data Found>>  ");
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    // AppData now refers to this same selectedNotes list, and it is set before
                    // finish() so the screen being returned to can read it.
                    AppData.arr_savedvnote = SavedVoiceNoteActivity.this.selectedNotes;
                    SavedVoiceNoteActivity.this.finish();
                    System.gc();
                } else {
                    Toast.makeText(SavedVoiceNoteActivity.this, SavedVoiceNoteActivity.this.getResources().getString(R.string.dropbox_additem), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Restores the story data the same way Done does, but sets AppData.arr_savedvnote to null,
        // so leaving through Back passes no selection.
        this.backButton.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                try {
                    if (((GetStorylistingmodel)SavedVoiceNoteActivity.this.storyList.get(SavedVoiceNoteActivity.this.position)).getStory_title().length() >= 1) {
                        AppData.pos = String.valueOf(SavedVoiceNoteActivity.this.position);
                        AppData.dName1 = SavedVoiceNoteActivity.this.storyList;
                        AppData.secflag = true;
                        StringBuilder builder = new StringBuilder();
                        builder.append("Reset Value >>  ");
                        builder.append(new Gson().toJson(AppData.dName1));
                        Log.e("Value set again", builder.toString());
                    } else {
                        Log.e("Value set again", "No Data Found>>  ");
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                SavedVoiceNoteActivity.this.finish();
                AppData.arr_savedvnote = null;
                System.gc();
            }
        });
    }

    /**
     * Must run before clicksevents, because the listeners are attached to the views stored here.
     */
    private void findViewId() {
        this.noFileText = (TextView)this.findViewById(R.id.txt_no_file);
        this.backButton = (ImageView)this.findViewById(R.id.iv_back);
        ((TextView)this.findViewById(R.id.tv_header_title)).setText("VoiceNotes");
        this.doneButton = (Button)this.findViewById(R.id.btn_done);
        this.voiceNoteList = (ListView)this.findViewById(R.id.lv_vnote_list);
        this.doneButton = (Button)this.findViewById(R.id.btn_done);
        this.searchLayout = (LinearLayout)this.findViewById(R.id.sort_search_lay);
        this.searchInput = (EditText)this.findViewById(R.id.search_saved_vnote);
        TextView sortByGenre = (TextView)this.findViewById(R.id.sort_genre_txt);
        ImageView sortByDate = (ImageView)this.findViewById(R.id.sort_date_img);
        this.genreSortLayout = (LinearLayout)this.findViewById(R.id.sort_genre_lay);
        this.dateSortLayout = (LinearLayout)this.findViewById(R.id.sort_date_lay);
        this.dateSortText = (TextView)this.findViewById(R.id.sort_date_txt);
        ImageView sortGenreImg = (ImageView)this.findViewById(R.id.sort_genre_img);
    }

    /**
     * Copies the story context that the calling screen left in AppData. If AppData.pos is null or
     * not a number, parseInt throws before storyList is assigned, so position stays 0, storyList
     * stays null, and the exception is only logged.
     */
    private void getAppData() {
        try {
            this.position = Integer.parseInt(AppData.pos);
            this.storyList = AppData.dName1;
            StringBuilder builder = new StringBuilder();
            builder.append("dName1 >>  ");
            builder.append(this.storyList);
            Log.e("dName1", builder.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the launching intent has a "genre_id" extra, its value is stored in selectedGenreName
     * and also passed to GetSavedvnote as the genre id for the request.
     */
    private void getIntentString() {
        try {
            if (this.getIntent() != null && this.getIntent().getStringExtra("genre_id") != null) {
                this.selectedGenreName = this.getIntent().getStringExtra("genre_id");
                this.GetSavedvnote(this.selectedGenreName);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loader and POSTs to NetworkUtility.genre_list. A successful, unblocked response
     * fills both genre lists and opens the genre dialog. Every path through the response or error
     * listener ends with closeLoader.
     */
    public void GetGenrelist_sort() {
        this.OpenLoader(this);
        StringRequest postReq = new StringRequest(Request.Method.POST, NetworkUtility.genre_list, new Response.Listener<String>(){

            public void onResponse(String responses) {
                try {
                    JSONObject jObj = new JSONObject(responses);
                    String check_success = jObj.getString("success");
                    // A blocked account sends the user to LoginActivity, finishes this screen and
                    // clears stored preferences, whether success is "0" or "1". A missing
                    // "blocked" key throws a JSONException, which is caught below.
                    if (jObj.getString("success").equals("0")) {
                        if (jObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            SavedVoiceNoteActivity.this.startActivity(new Intent(SavedVoiceNoteActivity.this, LoginActivity.class));
                            SavedVoiceNoteActivity.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (check_success.equals("1")) {
                        if (jObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            SavedVoiceNoteActivity.this.startActivity(new Intent(SavedVoiceNoteActivity.this, LoginActivity.class));
                            SavedVoiceNoteActivity.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            // Fresh lists are created on each fetch, and both receive the same
                            // Getgenremodel objects, so filtering one list never changes the
                            // genres themselves.
                            SavedVoiceNoteActivity.this.filteredGenres = new ArrayList<>();
                            SavedVoiceNoteActivity.this.allGenres = new ArrayList<>();
                            JSONArray genre_array = jObj.getJSONArray("genre_list");
                            for (int j = 0; j < genre_array.length(); ++j) {
                                Getgenremodel genre = new Getgenremodel();
                                String getgenre_id = genre_array.getJSONObject(j).getString("genre_id");
                                String getgenre_name = genre_array.getJSONObject(j).getString("genre_name");
                                String getgenre_image = genre_array.getJSONObject(j).getString("genre_image");
                                genre.setGenre_id(getgenre_id);
                                genre.setGenre_name(getgenre_name);
                                genre.setGenre_image(getgenre_image);
                                Log.d("Imagename", getgenre_image);
                                SavedVoiceNoteActivity.this.filteredGenres.add(genre);
                                SavedVoiceNoteActivity.this.allGenres.add(genre);
                            }
                            // The loader is dismissed before the dialog opens; the extra
                            // closeLoader after the try makes sure every path, including parse
                            // errors, dismisses it.
                            SavedVoiceNoteActivity.this.closeLoader();
                            SavedVoiceNoteActivity.showGenreDialog(SavedVoiceNoteActivity.this);
                        }
                    } else {
                        SavedVoiceNoteActivity.this.closeLoader();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    SavedVoiceNoteActivity.this.closeLoader();
                }
                SavedVoiceNoteActivity.this.closeLoader();
            }
        }, new Response.ErrorListener(){

            public void onErrorResponse(VolleyError error) {
                // Timeouts and missing connectivity get the no-internet message; every other
                // Volley error gets the generic server-error message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(SavedVoiceNoteActivity.this, SavedVoiceNoteActivity.this.getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(SavedVoiceNoteActivity.this, SavedVoiceNoteActivity.this.getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
                SavedVoiceNoteActivity.this.closeLoader();
            }
        }){

            // Builds the POST form fields through RequestHelpers, which returns the user id that
            // is then sent as "user_id".
            public final Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                String userId = RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
                params.put("user_id", userId);
                return params;
            }
        };
        // With Volley's DefaultRetryPolicy, this allows one retry after the
        // NetworkUtility.timeouttime timeout, and the backoff multiplier of 1.0 keeps the same
        // timeout for the retry.
        postReq.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        this.getRequestQueue().add(postReq);
    }

    /**
     * Fetches the saved voice notes for one genre id, or for all genres when the id is empty,
     * shows the loader, and rebuilds both note lists and the list adapter from the response.
     */
    public void GetSavedvnote(final String genre_id) {
        this.OpenLoader(this);
        StringRequest postReq = new StringRequest(Request.Method.POST, NetworkUtility.my_saved_voice_notes, new Response.Listener<String>(){

            public void onResponse(String responses) {
                try {
                    JSONObject jObj = new JSONObject(responses);
                    String checkSuccess = jObj.getString("success");
                    if (jObj.getString("success").equals("0")) {
                        if (jObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            SavedVoiceNoteActivity.this.startActivity(new Intent(SavedVoiceNoteActivity.this, LoginActivity.class));
                            SavedVoiceNoteActivity.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (checkSuccess.equals("1")) {
                        if (jObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            SavedVoiceNoteActivity.this.startActivity(new Intent(SavedVoiceNoteActivity.this, LoginActivity.class));
                            SavedVoiceNoteActivity.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            try {
                                // New lists are assigned before parsing. The adapter reads these
                                // fields through the outer instance, so the adapter built below
                                // shows the new list.
                                SavedVoiceNoteActivity.this.filteredVoiceNotes = new ArrayList<>();
                                SavedVoiceNoteActivity.this.allVoiceNotes = new ArrayList<>();
                                // The response groups notes by genre: each group's "voice_notes"
                                // array supplies the note fields, and the group's genre name, id
                                // and image are copied onto every note in it.
                                JSONArray allVnote_array = jObj.getJSONArray("saved_voice_notes");
                                for (int k = 0; k < allVnote_array.length(); ++k) {
                                    JSONArray genre_array = allVnote_array.getJSONObject(k).getJSONArray("voice_notes");
                                    for (int j = 0; j < genre_array.length(); ++j) {
                                        Dropboxmodel note = new Dropboxmodel();
                                        String voicenote_id = genre_array.getJSONObject(j).getString("voice_note_id");
                                        String savedVnoteId = genre_array.getJSONObject(j).getString("saved_voicenote_id");
                                        String noteName = genre_array.getJSONObject(j).getString("voice_note_name");
                                        Uri fileUri = Uri.parse(genre_array.getJSONObject(j).getString("file_name"));
                                        // A "file_duration" that is not a number throws
                                        // NumberFormatException, which the inner catch logs. The
                                        // lists then stay partly filled, no adapter is set, and
                                        // the outer closeLoader still dismisses the loader.
                                        long Durations = Long.parseLong(genre_array.getJSONObject(j).getString("file_duration"));
                                        String date = genre_array.getJSONObject(j).getString("date");
                                        String stringfiles = genre_array.getJSONObject(j).getString("file_name");
                                        String durations = genre_array.getJSONObject(j).getString("file_duration");
                                        String getReceiver_details = genre_array.getJSONObject(j).getString("receiver_details");
                                        String getgenres_name = allVnote_array.getJSONObject(k).getString("genre");
                                        String getgenres_id = allVnote_array.getJSONObject(k).getString("genre_id");
                                        String getgenres_img = allVnote_array.getJSONObject(k).getString("genre_image");
                                        String date_time = genre_array.getJSONObject(j).getString("date_time");
                                        note.setVoice_note_id(voicenote_id);
                                        note.setSaved_vnote_id(savedVnoteId);
                                        note.setName(noteName);
                                        note.setLink(fileUri);
                                        note.setSize(Durations);
                                        note.setDate(date);
                                        note.setStringlink(stringfiles);
                                        note.setDuration(durations);
                                        note.setReceiver_details(getReceiver_details);
                                        note.setGenre_name(getgenres_name);
                                        note.setGenre_id(getgenres_id);
                                        note.setGenre_img(getgenres_img);
                                        note.setDate_time(date_time);
                                        SavedVoiceNoteActivity.this.filteredVoiceNotes.add(note);
                                    }
                                    allVnote_array.getJSONObject(k).getString("genre");
                                }
                                // Both lists now hold the same note objects in response order, so
                                // sorting or filtering one never changes the other's contents.
                                SavedVoiceNoteActivity.this.allVoiceNotes.addAll(SavedVoiceNoteActivity.this.filteredVoiceNotes);
                                if (SavedVoiceNoteActivity.this.filteredVoiceNotes != null && SavedVoiceNoteActivity.this.filteredVoiceNotes.size() > 0) {
                                    SavedVoiceNoteActivity.this.noFileText.setVisibility(View.GONE);
                                    SavedVoiceNoteActivity.this.searchLayout.setVisibility(View.VISIBLE);
                                    // Inserts size + 1 false flags at indices 0 through size; for
                                    // example, three notes add four flags.
                                    for (int i = 0; i < SavedVoiceNoteActivity.this.filteredVoiceNotes.size() + 1; ++i) {
                                        SavedVoiceNoteActivity.getItemClicked(SavedVoiceNoteActivity.this).add(i, Boolean.FALSE);
                                    }
                                    // A new adapter is created on each load, and the ListView is
                                    // pointed at it.
                                    SavedVoiceNoteActivity.this.voiceNoteAdapter = new MyAdapterSavedVnotelist();
                                    SavedVoiceNoteActivity.this.voiceNoteList.setAdapter(SavedVoiceNoteActivity.this.voiceNoteAdapter);
                                } else {
                                    // An empty result hides the search bar, shows the no-file text
                                    // and removes the adapter, so old rows disappear.
                                    SavedVoiceNoteActivity.this.searchLayout.setVisibility(View.GONE);
                                    SavedVoiceNoteActivity.this.noFileText.setVisibility(View.VISIBLE);
                                    SavedVoiceNoteActivity.this.voiceNoteList.setAdapter(null);
                                }
                            }
                            catch (Exception ignored_exp) {
                                ignored_exp.printStackTrace();
                            }
                        }
                    } else {
                        SavedVoiceNoteActivity.this.closeLoader();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    SavedVoiceNoteActivity.this.closeLoader();
                }
                SavedVoiceNoteActivity.this.closeLoader();
            }
        }, new Response.ErrorListener(){

            public void onErrorResponse(VolleyError error) {
                try {
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(SavedVoiceNoteActivity.this, SavedVoiceNoteActivity.this.getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(SavedVoiceNoteActivity.this, SavedVoiceNoteActivity.this.getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                SavedVoiceNoteActivity.this.closeLoader();
            }
        }){

            // The genre id is captured from the method argument, so each request sends the genre
            // it was created for.
            public final Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                String userId = RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
                params.put("user_id", userId);
                params.put("genre_id", genre_id);
                return params;
            }
        };
        // The retry policy is set before the request is queued.
        postReq.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        this.getRequestQueue().add(postReq);
    }

    /**
     * Static entry point the genre response handler uses to open the dialog on the given activity.
     */
    public static void showGenreDialog(SavedVoiceNoteActivity savedVoiceNoteActivity) {
        savedVoiceNoteActivity.genreDialogShow_sort();
    }

    /**
     * Creates the queue on first use and reuses it, so every request from this activity goes
     * through a single queue.
     */
    private RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this);
        }
        return this.requestQueue;
    }

    /**
     * Stops the queue's dispatchers when the activity is destroyed, so requests still waiting in
     * it are not processed afterwards.
     */
    public void onDestroy() {
        if (this.requestQueue != null) {
            this.requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Checks for null because no loader exists before the first request opens one.
     */
    public void closeLoader() {
        if (this.loaderDialog != null) {
            this.loaderDialog.dismiss();
        }
    }

    /**
     * Like the Back icon, it sets AppData.arr_savedvnote to null, but it does not write the story
     * list or position back to AppData.
     */
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        AppData.arr_savedvnote = null;
    }

    /**
     * pageOffset is static and so outlives earlier instances; it is reset first. The content view
     * must be set before findViewId, and the listeners before loading. GetSavedvnote only queues
     * the request, so getAppData runs before any response arrives.
     */
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        pageOffset = 0;
        this.setContentView(R.layout.activity_saved_voice_note);
        this.findViewId();
        this.clicksevents();
        this.GetSavedvnote("");
        this.getAppData();
    }

    /**
     * Shows a Date/Name sort menu anchored to the given view. The menu's internal "mPopup" helper
     * is found by reflection and setForceShowIcon(true) is called on it so item icons appear; if
     * any step fails, the error is logged and the menu opens without icons.
     */
    public void sort_date_name_popup(View v) {
        Class<?> classPopupMenu;
        PopupMenu popup = new PopupMenu(this, v);
        // Forces the popup menu to show its item icons.
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            int fieldCount = fields.length;
            int i = 0;
            while (i < fieldCount) {
                Field field = fields[i];
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    classPopupMenu = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupMenu.getMethod("setForceShowIcon", Boolean.TYPE);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
                ++i;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        popup.getMenuInflater().inflate(R.menu.voicenote_sort_date_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

            public boolean onMenuItemClick(MenuItem item) {
                Comparator<Dropboxmodel> comparator;
                // Items are told apart by comparing their titles with the string resources, and
                // the chosen title is copied into the sort label.
                if (item.getTitle().equals(SavedVoiceNoteActivity.this.getResources().getString(R.string.date))) {
                    SavedVoiceNoteActivity.this.dateSortText.setText(SavedVoiceNoteActivity.this.getResources().getString(R.string.date));
                    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    comparator = new Comparator<Dropboxmodel>(){

                        // Sorts by date_time, newest first: a note with the later time gets -1 and
                        // comes before the earlier one. If either value fails to parse, the pair
                        // counts as equal.
                        public int compare(Dropboxmodel lhs, Dropboxmodel rhs) {
                            int val = 0;
                            try {
                                Date lhsDate = format.parse(lhs.getDate_time());
                                Date rhsDate = format.parse(rhs.getDate_time());
                                val = lhsDate.getTime() > rhsDate.getTime() ? -1 : (lhsDate.getTime() < rhsDate.getTime() ? 1 : 0);
                            }
                            catch (ParseException e) {
                                e.printStackTrace();
                            }
                            return val;
                        }
                    };
                    Collections.sort(SavedVoiceNoteActivity.this.filteredVoiceNotes, comparator);
                } else if (item.getTitle().equals(SavedVoiceNoteActivity.this.getString(R.string.name))) {
                    SavedVoiceNoteActivity.this.dateSortText.setText(SavedVoiceNoteActivity.this.getResources().getString(R.string.name));
                    comparator = new Comparator<Dropboxmodel>(){

                        public int compare(Dropboxmodel lhs, Dropboxmodel rhs) {
                            // Sorts by name from A to Z, ignoring case, by comparing the
                            // lowercased names.
                            return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
                        }
                    };
                    Collections.sort(SavedVoiceNoteActivity.this.filteredVoiceNotes, comparator);
                } else {
                    // Any other item leaves the order unchanged but still reports the click as
                    // handled.
                    return true;
                }
                // After sorting, allVoiceNotes is sorted the same way, so clearing the search
                // later shows the sorted order.
                SavedVoiceNoteActivity.this.voiceNoteList.setAdapter(SavedVoiceNoteActivity.this.voiceNoteAdapter);
                Collections.sort(SavedVoiceNoteActivity.this.allVoiceNotes, comparator);
                return true;
            }
        });
        popup.show();
    }

    /**
     * Shows one nine-cell page of filteredGenres. Which slice appears depends on currentPage and
     * the static pageOffset, and every cell reads and changes the shared pendingGenreIds.
     */
    public class MyAdapterGenre
    extends BaseAdapter {
        /**
         * Rebuilds filteredGenres from allGenres. An empty query keeps every genre; otherwise a
         * genre is kept when RequestHelpers.containsIgnoreCase returns true for its name and the
         * lowercased query.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            SavedVoiceNoteActivity.this.filteredGenres.clear();
            if (charText.length() == 0) {
                SavedVoiceNoteActivity.this.filteredGenres.addAll(SavedVoiceNoteActivity.this.allGenres);
            } else {
                for (Getgenremodel wp : SavedVoiceNoteActivity.this.allGenres) {
                    if (!RequestHelpers.containsIgnoreCase(wp.getGenre_name(), charText)) continue;
                    SavedVoiceNoteActivity.this.filteredGenres.add(wp);
                }
            }
            this.notifyDataSetChanged();
        }

        public int getCount() {
            // Returns at most nine cells, and nine also when filteredGenres is null. On a partial
            // last page, getView hides the extra cells: with 20 genres, page 3 has pageOffset 18,
            // so positions 2 to 8 reach index 20 or more and are set to GONE.
            return SavedVoiceNoteActivity.this.filteredGenres != null && SavedVoiceNoteActivity.this.filteredGenres.size() < 9 ? SavedVoiceNoteActivity.this.filteredGenres.size() : 9;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0L;
        }

        /**
         * Inflates a new cell on every call, ignoring convertView, so no tick or visibility state
         * carries over from a recycled view.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = SavedVoiceNoteActivity.this.getLayoutInflater().inflate(R.layout.gridview_genre_row, parent, false);
            ImageView icon = (ImageView)v.findViewById(R.id.iv_genre_row);
            final TextView text = (TextView)v.findViewById(R.id.tv_genre_row);
            final ImageView status = (ImageView)v.findViewById(R.id.iv_genre_tick);
            ImageView status_alpha = (ImageView)v.findViewById(R.id.iv_genre_tick_alpha);
            status_alpha.setVisibility(View.INVISIBLE);
            final LinearLayout main = (LinearLayout)v.findViewById(R.id.ll_genre_row);
            main.setVisibility(View.VISIBLE);
            // The faded tick marks the genre whose name equals selectedGenreName. Page 1 indexes
            // by position; later pages use (currentPage - 1) * 9 + position and check it against
            // the list size first.
            if (SavedVoiceNoteActivity.this.currentPage == 1) {
                if (SavedVoiceNoteActivity.this.selectedGenreName.equals(SavedVoiceNoteActivity.this.filteredGenres.get(position).getGenre_name())) {
                    status_alpha.setVisibility(View.VISIBLE);
                }
            } else if ((SavedVoiceNoteActivity.this.currentPage - 1) * 9 + position < SavedVoiceNoteActivity.this.filteredGenres.size() && SavedVoiceNoteActivity.this.selectedGenreName.equals(SavedVoiceNoteActivity.this.filteredGenres.get((SavedVoiceNoteActivity.this.currentPage - 1) * 9 + position).getGenre_name())) {
                status_alpha.setVisibility(View.VISIBLE);
            }
            // Shows the solid tick when this cell's genre id is in pendingGenreIds, stopping at
            // the first match. With no pending ids, the loop does not run and the tick keeps its
            // layout default.
            for (int i = 0; i < SavedVoiceNoteActivity.this.pendingGenreIds.size(); ++i) {
                if (SavedVoiceNoteActivity.this.currentPage == 1) {
                    if (SavedVoiceNoteActivity.this.filteredGenres.get(position).getGenre_id().equals(SavedVoiceNoteActivity.this.pendingGenreIds.get(i))) {
                        status.setVisibility(View.VISIBLE);
                        break;
                    }
                    status.setVisibility(View.INVISIBLE);
                    continue;
                }
                // On later pages, the computed index can pass the end of the list; the catch logs
                // that and moves on to the next pending id.
                try {
                    if (!SavedVoiceNoteActivity.this.filteredGenres.get((SavedVoiceNoteActivity.this.currentPage - 1) * 9 + position).getGenre_id().equals(SavedVoiceNoteActivity.this.pendingGenreIds.get(i))) {
                        status.setVisibility(View.INVISIBLE);
                        continue;
                    }
                    status.setVisibility(View.VISIBLE);
                    break;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            }
            try {
                main.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v) {
                        // The age check uses AppData.age and the cell's label; when it applies,
                        // only a toast is shown and the pending choice stays the same.
                        if (AppData.age < 18 && text.getText().toString().equals("Erotica")) {
                            Toast.makeText(SavedVoiceNoteActivity.this, SavedVoiceNoteActivity.this.getResources().getString(R.string.agerestriction), Toast.LENGTH_SHORT).show();
                        } else if (status.getVisibility() == View.VISIBLE) {
                            status.setVisibility(View.INVISIBLE);
                            if (SavedVoiceNoteActivity.this.currentPage == 1) {
                                SavedVoiceNoteActivity.this.pendingGenreIds.remove(SavedVoiceNoteActivity.this.filteredGenres.get(position).getGenre_id());
                            } else {
                                SavedVoiceNoteActivity.this.pendingGenreIds.remove(SavedVoiceNoteActivity.this.filteredGenres.get((SavedVoiceNoteActivity.this.currentPage - 1) * 9 + position).getGenre_id());
                            }
                        } else if (SavedVoiceNoteActivity.this.pendingGenreIds.size() < 1) {
                            status.setVisibility(View.VISIBLE);
                            if (SavedVoiceNoteActivity.this.currentPage == 1) {
                                SavedVoiceNoteActivity.this.pendingGenreIds.add(SavedVoiceNoteActivity.this.filteredGenres.get(position).getGenre_id());
                            } else {
                                SavedVoiceNoteActivity.this.pendingGenreIds.add(SavedVoiceNoteActivity.this.filteredGenres.get((SavedVoiceNoteActivity.this.currentPage - 1) * 9 + position).getGenre_id());
                            }
                        } else {
                            // Replaces the existing pending id with this cell's id and refreshes
                            // the grid so the old cell loses its tick. This keeps at most one id
                            // in pendingGenreIds.
                            SavedVoiceNoteActivity.this.pendingGenreIds.clear();
                            if (SavedVoiceNoteActivity.this.currentPage == 1) {
                                SavedVoiceNoteActivity.this.pendingGenreIds.add(SavedVoiceNoteActivity.this.filteredGenres.get(position).getGenre_id());
                            } else {
                                SavedVoiceNoteActivity.this.pendingGenreIds.add(SavedVoiceNoteActivity.this.filteredGenres.get((SavedVoiceNoteActivity.this.currentPage - 1) * 9 + position).getGenre_id());
                            }
                            if (SavedVoiceNoteActivity.this.genreGrid != null) {
                                BaseAdapter adapter = (BaseAdapter)SavedVoiceNoteActivity.this.genreGrid.getAdapter();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Page 1 binds filteredGenres[position]; later pages bind filteredGenres[pageOffset +
            // position], and a cell past the end of the list is set to GONE instead.
            if (SavedVoiceNoteActivity.this.currentPage == 1) {
                Picasso.get().load(SavedVoiceNoteActivity.this.filteredGenres.get(position).getGenre_image()).into(icon);
                text.setText(SavedVoiceNoteActivity.this.filteredGenres.get(position).getGenre_name());
            } else if (SavedVoiceNoteActivity.this.currentPage > 1) {
                if (SavedVoiceNoteActivity.this.filteredGenres.size() <= pageOffset + position) {
                    main.setVisibility(View.GONE);
                } else {
                    Picasso.get().load(SavedVoiceNoteActivity.this.filteredGenres.get(pageOffset + position).getGenre_image()).into(icon);
                    text.setText(SavedVoiceNoteActivity.this.filteredGenres.get(position + pageOffset).getGenre_name());
                }
            }
            return v;
        }

    }

    /**
     * One row for each entry of filteredVoiceNotes, with a play button and a checkbox that adds
     * the note to or removes it from selectedNotes.
     */
    public class MyAdapterSavedVnotelist
    extends BaseAdapter {
        public int getCount() {
            return SavedVoiceNoteActivity.this.filteredVoiceNotes.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0L;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row each time, so every row gets its own checkbox and listeners bound
            // to its own position.
            View v = SavedVoiceNoteActivity.this.getLayoutInflater().inflate(R.layout.listview_upload_row, parent, false);
            TextView nameText = (TextView)v.findViewById(R.id.filename);
            TextView dateText = (TextView)v.findViewById(R.id.fsize);
            ImageView play = (ImageView)v.findViewById(R.id.play);
            final AppCompatCheckBox selectChk = (AppCompatCheckBox)v.findViewById(R.id.select_chk);
            // The checkbox is set from whether its note is in selectedNotes before its listener is
            // attached. Restoring the state this way does not add the note to selectedNotes a second time.
            selectChk.setChecked(SavedVoiceNoteActivity.this.selectedNotes.contains(SavedVoiceNoteActivity.this.filteredVoiceNotes.get(position)));
            Dropboxmodel wp = new Dropboxmodel();
            wp = SavedVoiceNoteActivity.this.filteredVoiceNotes.get(position);
            nameText.setText(wp.getName());
            dateText.setText(wp.getDate());
            // Plays the note in a PlayerFragment, which replaces the content of the R.id.mp1
            // container under the tag "key1"; the note's link is passed as "file_path" along with
            // fixed voice-note labels.
            play.setOnClickListener(new View.OnClickListener(){

                public void onClick(View v) {
                    Dropboxmodel wp = new Dropboxmodel();
                    // The note is read again at click time by position, so the row plays whatever
                    // note is at that index in filteredVoiceNotes at that moment.
                    wp = SavedVoiceNoteActivity.this.filteredVoiceNotes.get(position);
                    String storyPath = wp.getLink().toString();
                    Fragment playerFragment = new PlayerFragment();
                    Bundle args = new Bundle();
                    args.putString("comingfrom", "voicenote");
                    args.putString("storyid", "0");
                    args.putString("storyname", "VoiceNote");
                    args.putString("storyspeaker", "Me");
                    args.putString("file_path", storyPath);
                    playerFragment.setArguments(args);
                    SavedVoiceNoteActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.mp1, playerFragment, "key1").commit();
                }
            });
            // Fires only on user changes, because setChecked ran before this listener was
            // attached. The flag in item_clicked is indexed by the row's position in the current
            // filtered list.
            selectChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (selectChk.isChecked()) {
                        try {
                            // The flag is written before the note is added, so an index past the
                            // end of item_clicked throws, and the note is not added; the catch
                            // only logs it.
                            SavedVoiceNoteActivity.getItemClicked(SavedVoiceNoteActivity.this).set(position, true);
                            SavedVoiceNoteActivity.this.selectedNotes.add(SavedVoiceNoteActivity.this.filteredVoiceNotes.get(position));
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            SavedVoiceNoteActivity.getItemClicked(SavedVoiceNoteActivity.this).set(position, false);
                            // remove drops the first element equal to this note, so unchecking
                            // after a re-sort or search still removes the note itself, not
                            // whatever sits at that position.
                            SavedVoiceNoteActivity.this.selectedNotes.remove(SavedVoiceNoteActivity.this.filteredVoiceNotes.get(position));
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return v;
        }
    }

}

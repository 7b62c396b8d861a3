/*
 * Shows and edits a signed-in user's favourite writers, languages, stories, hobbies and
 * publications, holding each section as parallel in-memory lists that back five RecyclerViews.
 * onCreate loads the saved favourites from the server into those lists. Each section's popup menu
 * then opens a picker that appends to the same lists: a search dialog for writers, stories and
 * publications, a checkbox list for languages, or a paged grid for hobbies. The footer save button
 * posts every section at once and reloads the screen, while each section's save icon posts only
 * that section, and discard reloads the screen from the server. All network calls go through one
 * static Volley queue, and every success response that reports a blocked account clears
 * preferences and sends the user to the login screen.
 */
package com.torvavo.justori;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvavo.justori.model.GetHobbyListModel;
import com.torvavo.justori.model.GetLangmodel;
import com.torvavo.justori.model.GetPubModel;
import com.torvavo.justori.model.GetStoryModel;
import com.torvavo.justori.model.Getgenremodel;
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
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouritiesActivity extends BaseActivity {
    /**
     * Added to string lengths in the language filter and compared with the hobby page count; as
     * zero it changes no sum and tests for an empty remainder or count.
     */
    public static final int zeroValue = 0;
    public TextView headerTitle;
    public ImageView backIcon;
    public Button discardButton, saveButton;
    /**
     * The five section lists; onCreate gives each a vertical LinearLayoutManager, and whenever a
     * section's backing lists change it gets a fresh adapter instead of a change notification.
     */
    public RecyclerView authorRecycler, storyRecycler, languageRecycler, hobbyRecycler, pubRecycler;
    /**
     * allHobbies holds the full list from the hobbies request, filteredHobbies the subset the grid
     * shows after a search, and selectedHobbies the committed favourites that the hobby section
     * and both save requests read. selectedHobbies starts null and is first created when the
     * favourites response arrives.
     */
    public ArrayList allHobbies, filteredHobbies, selectedHobbies;
    /**
     * allPublications and allPublicationModels receive the same models from each publication
     * search; shownPublications is then pointed at allPublications and is what the popup list and
     * its click handler index by row position.
     */
    public ArrayList allPublications, allPublicationModels, shownPublications;
    /**
     * genres and allGenres hold the genre list loaded in onCreate. authorModels and allAuthors
     * hold the latest author search; shownGenres is pointed at authorModels, and both author
     * adapters and the writer click handler read it by position.
     */
    public ArrayList genres, allGenres, shownGenres, authorModels, allAuthors;
    /**
     * allLanguages and allLanguageModels are the full list from GetLanglist; shownLanguages is the
     * filtered view the language dialog shows, rebuilt from allLanguages each time the dialog
     * opens and on every filter.
     */
    public ArrayList shownLanguages, allLanguages, allLanguageModels;
    /**
     * shownStories and allStories are replaced by each story search response; the story click
     * handler reads shownStories by row position.
     */
    public ArrayList shownStories, allStories, pendingList;
    /**
     * authorNames and authorIds are parallel: index i of each describes one favourite writer, so
     * every add and remove must touch both at the same index or the save requests pair the wrong
     * id and name.
     */
    public final ArrayList authorNames = new ArrayList<>();
    /**
     * languageNames, languageIds and languageModels are parallel by index. Models loaded from the
     * server carry only code, colours and native name, so the name and id shown for a saved
     * language come from the other two lists.
     */
    public final ArrayList languageNames = new ArrayList<>();
    public final ArrayList languageModels = new ArrayList<>();
    public final ArrayList authorIds = new ArrayList<>();
    public final ArrayList languageIds = new ArrayList<>();
    /**
     * storyNames, storyIds, storyAuthorIds and storyAuthorNames are four parallel lists with one
     * index per favourite story; the duplicate check, the story rows and both story save requests
     * pair them by index.
     */
    public final ArrayList storyNames = new ArrayList<>();
    public final ArrayList storyIds = new ArrayList<>();
    public final ArrayList storyAuthorIds = new ArrayList<>();
    public final ArrayList storyAuthorNames = new ArrayList<>();
    /**
     * Page number shown in the hobby grid's page label; it is reset to 1 before each edit of the
     * hobby search text.
     */
    public int currentPage = 1;
    public Button writerMenuButton, languageMenuButton, storyMenuButton, hobbyMenuButton, pubMenuButton;
    /**
     * Number of nine-item pages the filtered hobbies need, never less than 1 once computed.
     */
    public int pageCount = 0;
    public MyStoryAuthorAdapter storyAuthorAdapter;
    public Mystoryadapter storyAdapter;
    public Mylangadapter languageAdapter;
    public Mygenreadapter genreAdapter;
    public Mypublicationadapter publicationAdapter;
    public ListView popupList;
    /**
     * Id and name of the last author or publication tapped in the search dialog; the duplicate
     * checks compare the stored names against these.
     */
    public String selectedGenreId, selectedGenreName, selectedPubId, selectedPubName;
    public ImageView writerSaveIcon, languageSaveIcon, pubSaveIcon, storySaveIcon;
    public ProgressBar writerProgress, languageProgress, storyProgress, hobbyProgress, pubProgress;
    public LinearLayout saveFooter;
    public TextView languageEmptyText, writerEmptyText, storyEmptyText, hobbyEmptyText, pubEmptyText;
    private Timer timer = new Timer();
    public EditText hobbySearchField, pubSearchField;
    public MyAdapterforshowinghob hobbyGridAdapter;
    /**
     * popupDialog is the search or language dialog from OpenDialog and is replaced on each
     * opening, so handlers that dismiss it close whichever dialog was opened last. loaderDialog is
     * the full-screen spinner from OpenLoader.
     */
    public Dialog popupDialog, loaderDialog;
    public ProgressBar loaderProgress;
    public Button searchButton;
    public EditText searchField;
    /**
     * Text of the most recent author, story or publication search. Each request copies the text it
     * was made with, and its response compares that copy with this field before touching any list
     * or view.
     */
    private String latestSearchKey;
    public RelativeLayout addNewLayout, addNewLayout2;
    public ProgressBar loadingItemsProgress;
    public TextView addExtraText, addExtraStoryAuthorText, noItemFoundText;
    public LinearLayout langFooter;
    public Button languageSaveButton;
    /**
     * Each caller of OpenDialog sets exactly one of these four flags to 1 and the rest to 0 just
     * before the call, and OpenDialog wires the dialog's list and search field for that mode only;
     * genreMode selects the writer search.
     */
    public int genreMode = 0;
    public int languageMode = 0;
    public int storyMode = 0;
    public int pubMode = 0;
    /**
     * pubNames and pubIds are the parallel favourite-publication lists. publicationIds is a
     * scratch copy of pubIds rebuilt inside setpubfavour.
     */
    public final ArrayList pubNames = new ArrayList<>();
    public final ArrayList publicationIds = new ArrayList<>();
    public final ArrayList pubIds = new ArrayList<>();
    public boolean isCategoryClicked = false;
    /**
     * Checkbox state for the language dialog, indexed by the numeric language id rather than by
     * row. onCreate fills 500 false entries, so language ids must parse to integers from 0 to 499;
     * a non-numeric id makes Integer.parseInt throw NumberFormatException. Loaded favourites and
     * checked boxes set their id's entry to true.
     */
    private ArrayList<Boolean> item_clicked = new ArrayList<>();
    /**
     * Languages checked in the dialog but not yet committed, kept parallel like the saved language
     * lists. The dialog's save button appends them to the saved lists, and the dialog's close icon
     * discards them.
     */
    public final ArrayList pendingLangNames = new ArrayList<>();
    public final ArrayList pendingLangIds = new ArrayList<>();
    public final ArrayList pendingLangModels = new ArrayList<>();
    /**
     * Working copy of the hobby picks while the hobby grid is open: ticks add and remove entries
     * here, the grid's save button copies it into selectedHobbies, and its close icon resets it
     * from selectedHobbies.
     */
    public final ArrayList pendingHobbies = new ArrayList<>();

    /**
     * Builds and shows the search dialog and wires it for whichever mode flag is 1. In writer,
     * story and publication modes the list fills only through a search request as the user types;
     * in language mode the loaded languages show at once and are filtered locally.
     */
    private void OpenDialog(String type) {
        popupDialog = new Dialog(FavouritiesActivity.this);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.favourities_popup);
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Back presses and outside taps do not close the dialog, so it ends only through a pick or
        // its close icon, whose handler resets the pending language picks.
        popupDialog.setCancelable(false);
        ImageView iv_genre_close = (ImageView) popupDialog.findViewById(R.id.iv_genre_close);
        Button set = (Button) popupDialog.findViewById(R.id.set);
        searchButton = (Button) popupDialog.findViewById(R.id.search_btn);
        ImageView next_to_auth = (ImageView) popupDialog.findViewById(R.id.next_to_auth);
        set.setVisibility(View.GONE);


        // Every view that request callbacks and adapters touch later is kept in a field, because
        // those callbacks run after this method returns; each opening replaces the references with
        // the new dialog's views.
        popupList = (ListView) popupDialog.findViewById(R.id.popup_list);
        CircleImageView circleImageView = (CircleImageView) popupDialog.findViewById(R.id.cflag);
        searchField = (EditText) popupDialog.findViewById(R.id.srchf);
        addNewLayout = (RelativeLayout) popupDialog.findViewById(R.id.addnew);
        addNewLayout2 = (RelativeLayout) popupDialog.findViewById(R.id.addnew2);
        LinearLayout searchButtonLayout = (LinearLayout) popupDialog.findViewById(R.id.search_go_ll);
        loadingItemsProgress = (ProgressBar) popupDialog.findViewById(R.id.pb_loading_items);
        addExtraText = (TextView) popupDialog.findViewById(R.id.addextra);
        addExtraStoryAuthorText = (TextView) popupDialog.findViewById(R.id.addextrafor_storyauth);
        TextView storyWriterTextView = (TextView) popupDialog.findViewById(R.id.story_writer_tv);
        noItemFoundText = (TextView) popupDialog.findViewById(R.id.no_item_found);
        langFooter = (LinearLayout) popupDialog.findViewById(R.id.popup_ll_save);
        languageSaveButton = (Button) popupDialog.findViewById(R.id.btn_favourlang_save);

        if (genreMode == 1) {
            if (popupList != null) {
                popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Picks the author at the tapped row of shownGenres. A name already in
                    // authorNames gives the same-author toast and adds nothing; otherwise id and
                    // name are appended, the save footer appears and the writer list gets a new
                    // adapter. Example: with authorNames [X], tapping X shows the toast, while
                    // tapping Y makes the list [X, Y].
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Getgenremodel getgenremodel = new Getgenremodel();
                        getgenremodel = (Getgenremodel) shownGenres.get(position);
                        selectedGenreId = getgenremodel.getGenre_id();
                        selectedGenreName = getgenremodel.getGenre_name();
                        if (authorNames != null) {
                            if (authorNames.size() == 0) {
                                authorNames.add(getgenremodel.getGenre_name());
                                authorIds.add(selectedGenreId);
                                saveFooter.setVisibility(View.VISIBLE);
                                authorRecycler.setAdapter(new MyRecyclerAdapter());
                            } else {
                                // Linear scan of the saved names; any match, wherever it is, stops
                                // the add and triggers the toast.
                                int index = -1;
                                for (int i = 0; i < authorNames.size(); i++) {
                                    boolean containsData = ((String) authorNames.get(i)).equals(selectedGenreName);

                                    if (containsData) {
                                        index = i;
                                    }
                                }
                                if (index != -1) {
                                    Toast.makeText(FavouritiesActivity.this, R.string.sameauthor, Toast.LENGTH_SHORT).show();
                                } else {
                                    authorNames.add(getgenremodel.getGenre_name());
                                    authorIds.add(selectedGenreId);
                                    saveFooter.setVisibility(View.VISIBLE);
                                    authorRecycler.setAdapter(new MyRecyclerAdapter());
                                }
                            }
                        }
                        // The tapped author's id and name are stored in preferences even when the
                        // pick was a duplicate and nothing was added, and the dialog closes either
                        // way.
                        AppPreferences.getInstance().saveauthorID(getgenremodel.getGenre_id());
                        AppPreferences.getInstance().saveauthorname(getgenremodel.getGenre_name());
                        popupDialog.dismiss();
                    }
                });
            }

            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every text change sends a new author search, with no debounce. Responses can
                    // come back out of order; only the one for the latest text is shown.
                    GetAuthorlist();
                }
            });
            set.setVisibility(View.GONE);
        }
        // Language mode resets shownLanguages to every loaded language before attaching a new
        // adapter, so a filter left from an earlier opening is cleared. Rows are picked with their
        // checkboxes rather than by tapping the row, so no item click listener is set here.
        if (languageMode == 1) {
            languageAdapter = new Mylangadapter();
            shownLanguages.clear();
            shownLanguages.addAll(allLanguages);
            popupList.setAdapter(languageAdapter);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                GetLangmodel selectedLang = new GetLangmodel();

                @Override
                public void afterTextChanged(Editable editable) {
                    String textToMatch = editable.toString();
                    // Filtering is local: no request is sent, and the adapter rebuilds
                    // shownLanguages from allLanguages and switches the no-result views.
                    languageAdapter.filter(textToMatch);
                }
            });
        }
        if (storyMode == 1) {
            if (popupList != null) {
                popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Duplicates are detected by story id, not by title, so two stories that share
                    // a title can both be favourites. A new pick appends title, id, author id and
                    // author name at the same index of the four story lists, then the story
                    // section gets a new adapter.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        GetStoryModel getStoryModel = new GetStoryModel();
                        getStoryModel = (GetStoryModel) shownStories.get(position);
                        getStoryModel.getStoy_id();
                        getStoryModel.getStory_title();
                        if (storyNames.size() == 0) {
                            storyNames.add(getStoryModel.getStory_title());
                            storyIds.add(getStoryModel.getStoy_id());
                            storyAuthorIds.add(getStoryModel.getAuthor_id());
                            storyAuthorNames.add(getStoryModel.getAuthor_name());
                            saveFooter.setVisibility(View.VISIBLE);
                            storyRecycler.setAdapter(new MyRecyclerAdapterForstory());
                        } else {
                            int index = -1;
                            // The loop bound is storyNames' length while it reads storyIds, which
                            // relies on the four story lists always having the same size.
                            for (int i = 0; i < storyNames.size(); i++) {
                                boolean containsData = ((String) storyIds.get(i)).equals(getStoryModel.getStoy_id());

                                if (containsData) {
                                    index = i;
                                }
                            }
                            if (index != -1) {
                                Toast.makeText(FavouritiesActivity.this, R.string.samestory, Toast.LENGTH_SHORT).show();
                            } else {
                                storyNames.add(getStoryModel.getStory_title());
                                storyIds.add(getStoryModel.getStoy_id());
                                storyAuthorIds.add(getStoryModel.getAuthor_id());
                                storyAuthorNames.add(getStoryModel.getAuthor_name());
                                saveFooter.setVisibility(View.VISIBLE);
                                storyRecycler.setAdapter(new MyRecyclerAdapterForstory());
                            }
                        }
                        popupDialog.dismiss();
                    }
                });
            }

            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each change sends a story search with the current text; GetStorylist drops
                    // any answer whose text no longer matches the latest search.
                    GetStorylist();
                }
            });
        }
        if (pubMode == 1) {
            if (popupList != null) {
                popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Duplicates are matched by publication name against pubNames. A new pick
                    // appends id and name together, so pubNames and pubIds stay aligned for the
                    // save requests.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        GetPubModel getgenremodel = new GetPubModel();
                        getgenremodel = (GetPubModel) shownPublications.get(position);
                        selectedPubId = getgenremodel.getPub_id();
                        selectedPubName = getgenremodel.getPub_name();
                        if (shownPublications != null) {
                            if (shownPublications.size() == 0) {
                                pubNames.add(getgenremodel.getPub_name());
                                pubIds.add(selectedPubId);
                                saveFooter.setVisibility(View.VISIBLE);
                                pubRecycler.setAdapter(new MyRecyclerAdapterForpub());
                            } else {
                                int index = -1;
                                for (int i = 0; i < pubNames.size(); i++) {
                                    boolean containsData = ((String) pubNames.get(i)).equals(selectedPubName);

                                    if (containsData) {
                                        index = i;
                                    }
                                }
                                if (index != -1) {
                                    Toast.makeText(FavouritiesActivity.this, R.string.samepublication, Toast.LENGTH_SHORT).show();
                                } else {
                                    pubNames.add(getgenremodel.getPub_name());
                                    pubIds.add(selectedPubId);
                                    saveFooter.setVisibility(View.VISIBLE);
                                    pubRecycler.setAdapter(new MyRecyclerAdapterForpub());
                                }
                            }
                        }

                        // As with authors, the tapped publication is stored in preferences whether
                        // or not it was added, and the dialog then closes.
                        AppPreferences.getInstance().savepubID(getgenremodel.getPub_id());
                        AppPreferences.getInstance().savepubname(getgenremodel.getPub_name());
                        popupDialog.dismiss();
                    }
                });
            }

            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each change sends a publication search with the current text.
                    GetPublicationslist();
                }
            });
            set.setVisibility(View.GONE);
        }
        iv_genre_close.setOnClickListener(new View.OnClickListener() {
            // Closing discards every pending language pick and rebuilds the checkbox flags: 500
            // false entries are inserted at the front of item_clicked, then each saved language
            // id's entry is set to true. Example: saved ids 3 and 7 leave entries 3 and 7 checked
            // and every other entry from 0 to 499 unchecked, matching the saved lists again.
            @Override
            public void onClick(View v) {
                pendingLangNames.clear();
                pendingLangIds.clear();
                pendingLangModels.clear();
                for (int i = 0; i < 500; i++) {
                    item_clicked.add(i, false);
                }
                for (int i = 0; i < languageIds.size(); i++) {
                    item_clicked.set(Integer.parseInt((String) languageIds.get(i)), true);
                }
                popupDialog.dismiss();
            }
        });
        popupDialog.show();
    }

    /**
     * The loader dialog's window is resized to full screen. The loader cannot be
     * cancelled, so every path that opens it must call closeLoader.
     */
    public void OpenLoader(Activity activity) {
        // A new Dialog is created on every call and stored in loaderDialog, so closeLoader reaches
        // only the newest loader; an earlier one still showing is no longer referenced by this
        // class.
        loaderDialog = new Dialog(activity);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        // Setting the layout after setContentView stretches the transparent window to fill the
        // screen around the spinner.
        loaderDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        loaderProgress = (ProgressBar) loaderDialog.findViewById(R.id.avi);
        TextView textView = (TextView) loaderDialog.findViewById(R.id.avi_text);
        textView.setText(getResources().getString(R.string.pleasewait));
        loaderDialog.setCancelable(false);
        loaderProgress.setVisibility(View.VISIBLE);
        loaderDialog.show();
    }

    /**
     * Binds the views, gives each section list a vertical layout manager, starts the genre
     * request, wires the buttons and menus, then shows the loader and requests the saved
     * favourites.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourities);
        headerTitle = (TextView) findViewById(R.id.tv_header_title);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        authorRecycler = (RecyclerView) findViewById(R.id.rv_auth);
        writerMenuButton = (Button) findViewById(R.id.writer_menu);
        languageMenuButton = (Button) findViewById(R.id.lang_menu);
        storyMenuButton = (Button) findViewById(R.id.story_menu);
        hobbyMenuButton = (Button) findViewById(R.id.hob_menu);
        pubMenuButton = (Button) findViewById(R.id.pub_menu);
        writerSaveIcon = (ImageView) findViewById(R.id.save);
        languageSaveIcon = (ImageView) findViewById(R.id.lang_save);
        ImageView hobbySaveIcon = (ImageView) findViewById(R.id.hob_save);
        pubSaveIcon = (ImageView) findViewById(R.id.pub_save);
        storySaveIcon = (ImageView) findViewById(R.id.sto_save);
        writerProgress = (ProgressBar) findViewById(R.id.wrp);
        languageProgress = (ProgressBar) findViewById(R.id.lrp);
        storyProgress = (ProgressBar) findViewById(R.id.srp);
        hobbyProgress = (ProgressBar) findViewById(R.id.hrp);
        pubProgress = (ProgressBar) findViewById(R.id.prp);
        saveFooter = findViewById(R.id.ll_favsave_footer);
        languageEmptyText = findViewById(R.id.lang_record);
        writerEmptyText = findViewById(R.id.writer_record);
        storyEmptyText = findViewById(R.id.sto_record);
        hobbyEmptyText = findViewById(R.id.hob_record);
        pubEmptyText = findViewById(R.id.pub_record);
        hobbySearchField = findViewById(R.id.et_hob);
        pubSearchField = findViewById(R.id.et_pub);
        saveButton = findViewById(R.id.btn_favour_save);
        discardButton = findViewById(R.id.btn_favour_discard);
        authorRecycler.setLayoutManager(new LinearLayoutManager(FavouritiesActivity.this,
                LinearLayoutManager.VERTICAL,
                false));
        languageRecycler = findViewById(R.id.rv_lang);
        storyRecycler = findViewById(R.id.rv_story);
        hobbyRecycler = findViewById(R.id.rv_hob);
        pubRecycler = findViewById(R.id.rv_pub);
        languageRecycler.setLayoutManager(new LinearLayoutManager(FavouritiesActivity.this,
                LinearLayoutManager.VERTICAL,
                false));
        hobbyRecycler.setLayoutManager(new LinearLayoutManager(FavouritiesActivity.this,
                LinearLayoutManager.VERTICAL,
                false));
        pubRecycler.setLayoutManager(new LinearLayoutManager(FavouritiesActivity.this,
                LinearLayoutManager.VERTICAL,
                false));
        storyRecycler.setLayoutManager(new LinearLayoutManager(FavouritiesActivity.this,
                LinearLayoutManager.VERTICAL,
                false));


        headerTitle.setText(R.string.Favourites);
        headerTitle.setTextSize(15);

        // Loads genres into genres and allGenres; its handler fills only those lists and then
        // calls closeLoader.
        GetGenrelist();

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The 500 checkbox flags are created before the favourites request is queued below, so
        // when its response marks the saved language ids the list already has the entries to set.
        for (int i = 0; i < 500; i++) {
            item_clicked.add(i, false);
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer save button posts all five sections in one request through
                // setfavourlist.
                setfavourlist();
            }
        });
        discardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discarding restarts this activity from its own intent with animations off, so
                // every unsaved edit is dropped and onCreate loads the favourites from the server
                // again. overridePendingTransition is called both before and after finish so
                // neither the closing nor the opening transition plays.
                Intent intent = getIntent();
                overridePendingTransition(0, 0);//to disbale interface animation
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();//end activity
                overridePendingTransition(0, 0);//same
                startActivity(intent);//start activity
            }
        });

        // Each section's menu button opens a popup menu whose Add item starts that section's
        // picker; the five handlers differ only in the method they call.
        writerMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow_forwriters(v);
            }
        });
        languageMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow_forlang(v);
            }
        });
        storyMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPopupWindow_forstory(v);
            }
        });
        hobbyMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow_forhob(v);

            }
        });
        pubMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow_forpub(v);

            }
        });
        OpenLoader(FavouritiesActivity.this);
        getlistofwritersfavourities();
    }

    /**
     * Fetches the user's personal info and copies each favourites section into its in-memory
     * lists, then gives each section with entries an adapter and shows the empty text for the
     * others. The lists are appended to, never cleared, so this must run once per activity
     * instance; onCreate is its only caller here.
     */
    private void getlistofwritersfavourities() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.get_user_personal_info,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Nothing is read unless success is exactly "1"; any other value
                            // leaves every list as it was, empty on this first load, and each
                            // section then shows its empty text.
                            if (jsonObject.getString("success").equals("1")) {
                                // The account counts as active only when blocked is exactly "N";
                                // any other value takes the logout path below.
                                if (jsonObject.getString("blocked").equals("N")) {
                                    JSONArray favAuthors = jsonObject.getJSONArray("fav_author");
                                    for (int i = 0; i < favAuthors.length(); i++) {
                                        JSONObject author = favAuthors.getJSONObject(i);
                                        String name = author.getString("author_name");
                                        authorNames.add(name);
                                        String id = author.getString("author_id");
                                        authorIds.add(id);
                                    }
                                    // Each section parses the whole response again. A missing
                                    // array or key throws JSONException and ends parsing, so the
                                    // sections before it keep their entries and the sections after
                                    // it stay empty.
                                    JSONObject languageResponse = new JSONObject(response);
                                    JSONArray jsonArray = languageResponse.getJSONArray("fav_language");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        GetLangmodel getlangmodel = new GetLangmodel();
                                        JSONObject language = jsonArray.getJSONObject(i);
                                        String l_name = language.getString("lang_name");
                                        languageNames.add(l_name);
                                        String lid = language.getString("lang_id");
                                        languageIds.add(lid);
                                        // Marks this language's checkbox flag so the language
                                        // dialog shows it checked; it relies on the 500 flags made
                                        // in onCreate and on a numeric id below 500.
                                        item_clicked.set(Integer.parseInt(lid), true);
                                        String native_name = language.getString("native_name");
                                        String color_code_hex = language.getString("color_code_hex");
                                        String lang_code = language.getString("lang_code");
                                        getlangmodel.setLang_foregroundcolor(language.getString("lang_foregroundcolor"));

                                        getlangmodel.setNative_name(native_name);
                                        getlangmodel.setColor_code_hex(color_code_hex);
                                        getlangmodel.setLang_code(lang_code);
                                        languageModels.add(getlangmodel);
                                    }
                                    JSONObject jsonObjectforhob = new JSONObject(response);
                                    JSONArray jsonArrayforhob = jsonObjectforhob.getJSONArray("fav_hobbies");
                                    // pendingHobbies starts as a copy of the saved hobbies,
                                    // holding the same model objects, so the hobby grid first
                                    // opens with those hobbies ticked.
                                    pendingHobbies.clear();
                                    selectedHobbies = new ArrayList<>();
                                    for (int i = 0; i < jsonArrayforhob.length(); i++) {
                                        GetHobbyListModel getthobbymodel = new GetHobbyListModel();
                                        JSONObject hobby = jsonArrayforhob.getJSONObject(i);
                                        String id = hobby.getString("hobby_id");
                                        getthobbymodel.setHobby_id(id);
                                        String name = hobby.getString("hobby_name");
                                        getthobbymodel.setHobby_name(name);
                                        String imagehob = hobby.getString("hobby_img");
                                        getthobbymodel.setHobby_image(imagehob);
                                        selectedHobbies.add(getthobbymodel);
                                        pendingHobbies.add(getthobbymodel);
                                    }
                                    JSONObject jsonObjectforpub = new JSONObject(response);
                                    JSONArray jsonArraypub = jsonObjectforpub.getJSONArray("fav_publication");

                                    for (int i = 0; i < jsonArraypub.length(); i++) {
                                        JSONObject publication = jsonArraypub.getJSONObject(i);
                                        String pub_id = publication.getString("publication_id");
                                        pubIds.add(pub_id);
                                        String name = publication.getString("publication_name");
                                        pubNames.add(name);
                                    }

                                    JSONObject jsonObjectforstory = new JSONObject(response);
                                    JSONArray jsonArraystory = jsonObjectforstory.getJSONArray("fav_stories");

                                    for (int i = 0; i < jsonArraystory.length(); i++) {
                                        JSONObject story = jsonArraystory.getJSONObject(i);
                                        String story_name = story.getString("story_name");
                                        storyNames.add(story_name);
                                        String story_id = story.getString("story_id");
                                        storyIds.add(story_id);
                                        String author_id = story.getString("author_id");
                                        storyAuthorIds.add(author_id);
                                        String author_name = story.getString("author_name");
                                        storyAuthorNames.add(author_name);
                                    }
                                } else {
                                    // A blocked account sets the shared blocked flag, opens the
                                    // login screen, ends this activity and clears stored
                                    // preferences; the response handlers below follow the same
                                    // sequence.
                                    AppData.blocked = true;
                                    startActivity(new Intent(FavouritiesActivity.this, LoginActivity.class));
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    overridePendingTransition(0, 0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Each section either gets an adapter or shows its empty text. This runs
                        // even after a JSON failure, and selectedHobbies is created below if parsing
                        // stopped before the hobbies section.
                        if (authorNames.size() != 0) {
                            authorRecycler.setAdapter(new MyRecyclerAdapter());
                        } else {

                            writerEmptyText.setVisibility(View.VISIBLE);
                        }
                        if (languageNames.size() != 0) {
                            languageRecycler.setAdapter(new MyRecyclerAdapterForLang());
                        } else {

                            languageEmptyText.setVisibility(View.VISIBLE);
                        }


                        if (storyNames.size() != 0) {
                            storyRecycler.setAdapter(new MyRecyclerAdapterForstory());
                        } else {

                            storyEmptyText.setVisibility(View.VISIBLE);
                        }
                        if (selectedHobbies == null) {
                            selectedHobbies = new ArrayList<>();
                        }
                        if (selectedHobbies.size() != 0) {
                            hobbyRecycler.setAdapter(new MyRecyclerAdapterForhob());
                        } else {

                            hobbyEmptyText.setVisibility(View.VISIBLE);
                        }
                        if (pubNames.size() != 0) {
                            pubRecycler.setAdapter(new MyRecyclerAdapterForpub());
                        } else {

                            pubEmptyText.setVisibility(View.VISIBLE);
                        }

                        // This closes the loader opened in onCreate. On a network error the error
                        // listener closes it.
                        closeLoader();
                    }
                }, new Response.ErrorListener() {
            // Timeout and no-connection errors show the offline message; any other Volley error,
            // including an error status from the server, shows the server-error message. On this
            // path no section gets an adapter or an empty text.
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley sends this map as url-encoded form fields in the POST body; user_id,
                // device_id and lang_code are read from preferences at that moment.
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());

                return params;
            }
        };
        // Unlike the search and list requests, this one is queued with Volley's default retry
        // policy.
        RequestQueue requestQueue = sharedRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Shows the hobbies menu; its Add item loads the full hobby list, and the grid opens once that
     * list arrives.
     */
    public void showPopupWindow_forhob(View view) {
        PopupMenu popup = new PopupMenu(FavouritiesActivity.this, view);

        // Looks up PopupMenu's private mPopup helper by reflection and calls
        // setForceShowIcon(true) on it so menu items show their icons. If the field or method is
        // not found, the exception is printed and the menu still shows, without icons.
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popupmenu_for_hobbies, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Only an item whose title is exactly "Add" starts the picker; returning true
                // marks any tapped item as handled.
                if (item.getTitle().equals("Add")) {
                    callvolleyforhobbylist();
                }

                return true;
            }
        });
        popup.show();
    }

    public void showPopupWindow_forlang(View view) {
        PopupMenu popup = new PopupMenu(FavouritiesActivity.this, view);


        // Same reflective icon forcing as the hobbies menu, with failures printed and ignored.
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popupmenu_for_language, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle().equals("Add")) {
                    // Languages already loaded open the dialog straight away; otherwise
                    // GetLanglist loads them and opens the dialog itself. While the processing
                    // preference is on, a toast is shown instead and no dialog opens.
                    if (shownLanguages != null && shownLanguages.size() > 0) {
                        if (AppPreferences.getInstance().GetProcessing_enable()) {
                            Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.reordpro_in_newmsg), Toast.LENGTH_LONG).show();
                        } else {
                            genreMode = 0;
                            languageMode = 1;
                            storyMode = 0;
                            pubMode = 0;
                            OpenDialog("com.torvavo.justori.models.profile.Language");
                        }
                    } else {
                        GetLanglist();
                    }

                }
                return true;
            }

        });
        popup.show();
    }

    /**
     * Shows the publications menu; Add opens the search dialog in publication mode, whose list
     * fills as the user types.
     */
    public void showPopupWindow_forpub(View view) {
        PopupMenu popup = new PopupMenu(FavouritiesActivity.this, view);

        try {
            // Same reflective icon forcing as the other section menus.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popupmenu_for_pub, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle().equals("Add")) {
                    genreMode = 0;
                    languageMode = 0;
                    storyMode = 0;
                    pubMode = 1;
                    OpenDialog("Publication");
                }

                return true;
            }

        });
        popup.show();
    }

    /**
     * Shows the stories menu; Add opens the search dialog in story mode.
     */
    public void showPopupWindow_forstory(View view) {
        PopupMenu popup = new PopupMenu(FavouritiesActivity.this, view);

        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popupmenu_for_stories, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle().equals("Add")) {
                    genreMode = 0;
                    languageMode = 0;
                    storyMode = 1;
                    pubMode = 0;
                    OpenDialog("Story");
                }

                return true;
            }

        });
        popup.show();

    }

    /**
     * Shows the writers menu; Add opens the search dialog with genreMode set, whose rows are
     * authors found by GetAuthorlist.
     */
    public void showPopupWindow_forwriters(View view) {
        PopupMenu popup = new PopupMenu(FavouritiesActivity.this, view);

        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popupmenu_for_writers, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle().equals("Add")) {
                    genreMode = 1;
                    languageMode = 0;
                    storyMode = 0;
                    pubMode = 0;
                    OpenDialog("author");
                }

                return true;
            }
        });
        popup.show();
    }

    /**
     * Searches stories by the dialog's current text and shows the results in the dialog list. With
     * no results the list is cleared and the no-result views show, with the typed text placed in
     * addExtraText.
     */
    private void GetStorylist() {
        // The chained assignment records this text as the newest search and keeps a final copy
        // that the response compares against.
        final String key = latestSearchKey = searchField.getText().toString();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.search_all_stories,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An outdated response returns here before changing any list or view,
                        // leaving the dialog and the loader to the response for the newest text.
                        if (!key.equals(latestSearchKey)) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("1")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(FavouritiesActivity.this, LoginActivity.class));
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    // Fresh lists hold only this response's stories, so results
                                    // from earlier searches never mix in.
                                    shownStories = new ArrayList<>();
                                    allStories = new ArrayList<>();
                                    JSONArray stories = jsonObject.getJSONArray("story_list");
                                    for (int i = 0; i < stories.length(); i++) {
                                        GetStoryModel getStoryModel = new GetStoryModel();
                                        JSONObject story = stories.getJSONObject(i);
                                        getStoryModel.setStoy_id(story.getString("story_id"));
                                        getStoryModel.setStory_title(story.getString("story_title"));
                                        getStoryModel.setAuthor_id(story.getString("author_id"));
                                        getStoryModel.setAuthor_name(story.getString("author_name"));
                                        shownStories.add(getStoryModel);
                                        allStories.add(getStoryModel);
                                    }
                                }
                            } else {
                                shownStories = new ArrayList<>();
                                closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }
                        // A new adapter is made for every response; with results it is attached
                        // and notified, otherwise the list is detached and the no-result views
                        // show the search text.
                        storyAdapter = new Mystoryadapter();
                        if (shownStories != null && shownStories.size() > 0) {
                            loadingItemsProgress.setVisibility(View.GONE);
                            popupList.setAdapter(storyAdapter);
                            addExtraText.setVisibility(View.GONE);
                            addNewLayout.setVisibility(View.GONE);
                            noItemFoundText.setVisibility(View.GONE);
                            storyAdapter.notifyDataSetChanged();
                        } else {
                            loadingItemsProgress.setVisibility(View.GONE);
                            popupList.setAdapter(null);
                            addExtraText.setVisibility(View.VISIBLE);
                            addNewLayout.setVisibility(View.VISIBLE);
                            noItemFoundText.setVisibility(View.VISIBLE);
                            addExtraText.setText(searchField.getText());
                        }
                        popupList.setClickable(true);
                        closeLoader();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
                closeLoader();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                // getParams runs when Volley builds the request body, so search_key holds the
                // field's text at that moment, while the response check uses the copy taken when
                // the request was made.
                params.put("search_key", searchField.getText().toString());
                return params;
            }
        };
        RequestQueue requestQueue = sharedRequestQueue();
        // The retry policy is set before the request is queued.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Searches authors by the dialog's current text for the writer picker and shows them through
     * Mygenreadapter, or shows the author no-result message with the typed text.
     */
    public void GetAuthorlist() {
        final String key = latestSearchKey = searchField.getText().toString();
        // The dialog's spinner shows while the search runs; the response handler hides it on both
        // of its display branches.
        loadingItemsProgress.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.author_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!key.equals(latestSearchKey)) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("1")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(FavouritiesActivity.this, LoginActivity.class));
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    authorModels = new ArrayList<>();
                                    allAuthors = new ArrayList<>();
                                    JSONArray authors = jsonObject.getJSONArray("author_list");
                                    for (int i = 0; i < authors.length(); i++) {
                                        Getgenremodel getgenremodel = new Getgenremodel();
                                        String id = authors.getJSONObject(i).getString("author_id");
                                        String name = authors.getJSONObject(i).getString("author_name");

                                        getgenremodel.setGenre_id(id);
                                        getgenremodel.setGenre_name(name);
                                        authorModels.add(getgenremodel);
                                        allAuthors.add(getgenremodel);
                                    }
                                }
                            } else {
                                authorModels = new ArrayList<>();
                                closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }
                        genreAdapter = new Mygenreadapter();
                        if (authorModels != null && authorModels.size() > 0) {
                            loadingItemsProgress.setVisibility(View.GONE);
                            // shownGenres becomes the very list object in authorModels, which the
                            // click handler and Mygenreadapter read by position.
                            shownGenres = authorModels;
                            popupList.setAdapter(genreAdapter);
                            addExtraText.setVisibility(View.GONE);
                            addNewLayout.setVisibility(View.GONE);
                            noItemFoundText.setVisibility(View.GONE);
                            genreAdapter.notifyDataSetChanged();
                        } else {
                            loadingItemsProgress.setVisibility(View.GONE);
                            popupList.setAdapter(null);
                            addExtraText.setVisibility(View.VISIBLE);
                            addNewLayout.setVisibility(View.VISIBLE);
                            noItemFoundText.setVisibility(View.VISIBLE);
                            // The no-result text is set to the author message here because the
                            // same view also serves the publication and language searches with
                            // their own messages.
                            noItemFoundText.setText(R.string.no_auther);
                            addExtraText.setText(searchField.getText());
                        }
                        popupList.setClickable(true);
                        closeLoader();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
                closeLoader();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("search_key", searchField.getText().toString());
                return params;
            }
        };
        RequestQueue requestQueue = sharedRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Runs the same author search as GetAuthorlist but shows the results through
     * MyStoryAuthorAdapter, whose row taps add a story favourite under the tapped author. Its
     * responses are not compared with the latest search text, so whichever response arrives last
     * fills the list.
     */
    public void GetAuthorlistForStory() {
        loadingItemsProgress.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.author_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("1")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(FavouritiesActivity.this, LoginActivity.class));
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    authorModels = new ArrayList<>();
                                    allAuthors = new ArrayList<>();
                                    JSONArray authors = jsonObject.getJSONArray("author_list");
                                    for (int i = 0; i < authors.length(); i++) {
                                        Getgenremodel getgenremodel = new Getgenremodel();
                                        JSONObject author = authors.getJSONObject(i);
                                        String id = author.getString("author_id");
                                        String name = author.getString("author_name");
                                        getgenremodel.setGenre_id(id);
                                        getgenremodel.setGenre_name(name);
                                        authorModels.add(getgenremodel);
                                        allAuthors.add(getgenremodel);
                                    }
                                }
                            } else {

                                authorModels = new ArrayList<>();
                                closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            closeLoader();
                        }
                        // A new adapter per response; with results shownGenres is pointed at
                        // authorModels before the adapter is attached so its count reads the new
                        // list.
                        storyAuthorAdapter = new MyStoryAuthorAdapter();
                        if (authorModels != null && authorModels.size() > 0) {

                            loadingItemsProgress.setVisibility(View.GONE);
                            shownGenres = authorModels;
                            popupList.setAdapter(storyAuthorAdapter);
                            addExtraText.setVisibility(View.GONE);
                            addNewLayout.setVisibility(View.GONE);
                            noItemFoundText.setVisibility(View.GONE);
                            storyAuthorAdapter.notifyDataSetChanged();
                        } else {
                            loadingItemsProgress.setVisibility(View.GONE);
                            popupList.setAdapter(null);
                            addExtraText.setVisibility(View.VISIBLE);
                            addNewLayout.setVisibility(View.VISIBLE);
                            noItemFoundText.setVisibility(View.VISIBLE);
                            noItemFoundText.setText(R.string.no_auther);
                            addExtraText.setText(searchField.getText());
                        }
                        popupList.setClickable(true);
                        closeLoader();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
                closeLoader();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("search_key", searchField.getText().toString());
                return params;
            }
        };
        RequestQueue requestQueue = sharedRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the genre list with names and images into genres and allGenres. login_status is sent
     * from LoginActivity.key.
     */
    public void GetGenrelist() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.genre_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("1")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(FavouritiesActivity.this, LoginActivity.class));
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    genres = new ArrayList<>();
                                    allGenres = new ArrayList<>();
                                    JSONArray genreArray = jsonObject.getJSONArray("genre_list");
                                    for (int i = 0; i < genreArray.length(); i++) {
                                        Getgenremodel getgenremodel = new Getgenremodel();
                                        String id = genreArray.getJSONObject(i).getString("genre_id");
                                        String name = genreArray.getJSONObject(i).getString("genre_name");
                                        String image = genreArray.getJSONObject(i).getString("genre_image");
                                        getgenremodel.setGenre_id(id);
                                        getgenremodel.setGenre_name(name);
                                        getgenremodel.setGenre_image(image);
                                        genres.add(getgenremodel);
                                        allGenres.add(getgenremodel);
                                    }
                                }
                            } else {

                                closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            closeLoader();
                        }
                        // closeLoader runs at the end of every path of this listener, even after
                        // an earlier branch already called it; dismissing a dismissed dialog has
                        // no further effect.
                        closeLoader();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
                closeLoader();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("check_token", NetworkUtility.check_token);
                params.put("login_status", LoginActivity.key);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                return params;
            }
        };
        RequestQueue requestQueue = sharedRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Shows the loader, loads every language with its colours and country locale, and opens the
     * language dialog when at least one language came back and the processing preference is off.
     */
    public void GetLanglist() {
        OpenLoader(FavouritiesActivity.this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.language_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("1")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(FavouritiesActivity.this, LoginActivity.class));
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    // All three lists receive the same model objects, so a change
                                    // to a model made through one list is visible through the
                                    // others.
                                    shownLanguages = new ArrayList<>();
                                    allLanguages = new ArrayList<>();
                                    allLanguageModels = new ArrayList<>();
                                    JSONArray languages = jsonObject.getJSONArray("language_list");
                                    for (int i = 0; i < languages.length(); i++) {
                                        GetLangmodel getLangmodel = new GetLangmodel();
                                        String id = languages.getJSONObject(i).getString("lang_id");
                                        String name = languages.getJSONObject(i).getString("lang_name");
                                        String native_name = languages.getJSONObject(i).getString("native_name");
                                        String color_code_hex = languages.getJSONObject(i).getString("color_code_hex");
                                        String lang_code = languages.getJSONObject(i).getString("lang_code");


                                        // Each language must carry a lang_locale object; a missing
                                        // one throws JSONException and stops parsing at that
                                        // entry, keeping the languages read before it.
                                        JSONObject locale_obj = languages.getJSONObject(i).getJSONObject("lang_locale");
                                        String countryid = locale_obj.getString("country_id");
                                        String countrname = locale_obj.getString("country_name");
                                        String countryfalg = locale_obj.getString("country_flag");

                                        getLangmodel.setLang_id(id);
                                        getLangmodel.setLang_name(name);
                                        getLangmodel.setNative_name(native_name);
                                        getLangmodel.setColor_code_hex(color_code_hex);
                                        getLangmodel.setLang_code(lang_code);

                                        getLangmodel.setCountry_id(countryid);
                                        getLangmodel.setCountry_name(countrname);
                                        getLangmodel.setCountry_flag(countryfalg);
                                        getLangmodel.setLang_foregroundcolor(languages.getJSONObject(i).getString("lang_foregroundcolor"));

                                        shownLanguages.add(getLangmodel);
                                        allLanguages.add(getLangmodel);
                                        allLanguageModels.add(getLangmodel);
                                    }
                                }
                            } else {

                                closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            closeLoader();
                        }

                        if (((AppPreferences.getInstance().Getsavedisacr_enable()) || AppPreferences.getInstance().GetProcessing_enable()) && AppPreferences.getInstance().get_Fromnew()) {
                            for (int i = 0; i < shownLanguages.size(); i++) {
                                if (((GetLangmodel) shownLanguages.get(i)).getLang_id().equals(AppPreferences.getInstance().getlangid())) {
                                    String jobname = ((GetLangmodel) shownLanguages.get(i)).getLang_name();
                                    break;
                                }
                            }

                        }


                        closeLoader();
                        // If this response never created shownLanguages, the null check keeps the
                        // dialog from opening; an empty list likewise opens nothing.
                        if (shownLanguages != null && shownLanguages.size() > 0) {

                            if (AppPreferences.getInstance().GetProcessing_enable()) {
                                Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.reordpro_in_newmsg), Toast.LENGTH_LONG).show();
                            } else {
                                genreMode = 0;
                                languageMode = 1;
                                storyMode = 0;
                                pubMode = 0;
                                OpenDialog("Langiage");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
                closeLoader();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("check_token", NetworkUtility.check_token);
                params.put("login_status", LoginActivity.key);
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());

                return params;
            }
        };
        RequestQueue requestQueue = sharedRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Searches publications by the dialog's current text and shows them through
     * Mypublicationadapter, or shows the publication no-result message with the typed text.
     */
    public void GetPublicationslist() {
        final String key = latestSearchKey = searchField.getText().toString();
        loadingItemsProgress.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.publication_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!key.equals(latestSearchKey)) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("1")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(FavouritiesActivity.this, LoginActivity.class));
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    allPublications = new ArrayList<>();

                                    allPublicationModels = new ArrayList<>();
                                    JSONArray jsonArray = jsonObject.getJSONArray("publication_list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        GetPubModel getPubModel = new GetPubModel();
                                        String id = jsonArray.getJSONObject(i).getString("publication_id");
                                        String name = jsonArray.getJSONObject(i).getString("publication_name");
                                        getPubModel.setPub_id(id);
                                        getPubModel.setPub_name(name);
                                        allPublications.add(getPubModel);
                                        allPublicationModels.add(getPubModel);
                                    }
                                }
                            } else {

                                allPublications = new ArrayList<>();
                                closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            closeLoader();
                        }
                        publicationAdapter = new Mypublicationadapter();

                        // allPublications is recreated on a non-blocked success and emptied on
                        // any other success value.
                        if (allPublications != null && allPublications.size() > 0) {

                            loadingItemsProgress.setVisibility(View.GONE);
                            // shownPublications becomes the response list itself, which the
                            // publication click handler indexes by row position.
                            shownPublications = allPublications;
                            popupList.setAdapter(publicationAdapter);
                            addExtraText.setVisibility(View.GONE);
                            addNewLayout.setVisibility(View.GONE);
                            noItemFoundText.setVisibility(View.GONE);
                            publicationAdapter.notifyDataSetChanged();

                        } else {
                            loadingItemsProgress.setVisibility(View.GONE);
                            popupList.setAdapter(null);
                            addExtraText.setVisibility(View.VISIBLE);
                            addNewLayout.setVisibility(View.VISIBLE);
                            noItemFoundText.setVisibility(View.VISIBLE);
                            // The publication no-result message replaces whatever an earlier
                            // author or language search left in this shared view.
                            noItemFoundText.setText(R.string.no_pub);
                            addExtraText.setText(searchField.getText());
                        }
                        popupList.setClickable(true);
                        closeLoader();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG).show();
                }
                closeLoader();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("search_key", searchField.getText().toString());
                return params;
            }
        };
        RequestQueue requestQueue = sharedRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Dismisses the newest loader if one was ever created; calling it when nothing is showing
     * changes nothing, which the listeners rely on when they call it more than once.
     */
    public void closeLoader() {

        if (loaderDialog != null) {
            loaderDialog.dismiss();
        }
    }

    /**
     * One request queue for the whole process, created on first use from the application context
     * rather than the activity, and shared by every instance of this activity.
     */
    private static RequestQueue sharedQueue;

    private RequestQueue sharedRequestQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedQueue;
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops the background thread that java.util.Timer starts when it is
        // constructed.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Lists the rows of shownGenres for the writer search. getItem returns null and getItemId
     * returns 0, so callers look rows up by position in shownGenres, as the dialog's click handler
     * does.
     */
    public class Mygenreadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shownGenres.size();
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

            MyViewHolder holder;
            // Rows are recycled: a row is inflated and tagged with its holder only when the
            // ListView has no view to reuse.
            if (view == null) {
                LayoutInflater inflater = FavouritiesActivity.this.getLayoutInflater();
                view = inflater.inflate(R.layout.fragnew_storypopup_listitem, viewGroup, false);
                holder = new MyViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (MyViewHolder) view.getTag();
            }
            if (holder != null) {
                Getgenremodel model = new Getgenremodel();
                model = (Getgenremodel) shownGenres.get(i);
                // The shared row layout also has a flag and a code chip, both hidden for plain
                // names.
                holder.flagImage.setVisibility(View.GONE);
                holder.codeButton.setVisibility(View.GONE);
                String typename = model.getGenre_name();
                holder.nameText.setText(typename);
            }
            return view;
        }

        /**
         * Appends to shownGenres every entry of allAuthors whose lower-cased name contains the
         * lower-cased text, or every entry for empty text, then redraws. Example: "AN" becomes
         * "an" and matches names such as "Ivan" and "Anna".
         */
        public void filter(String filtertext) {
            filtertext = filtertext.toLowerCase(Locale.getDefault());
            if (filtertext.length() == 0) {
                shownGenres.addAll(allAuthors);
            } else {
                for (Getgenremodel model : (ArrayList<Getgenremodel>) allAuthors) {
                    String stringtomach = model.getGenre_name();
                    if (stringtomach.toLowerCase(Locale.getDefault()).contains(filtertext)) {
                        shownGenres.add(model);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Shows author search results for a story favourite, reading shownGenres by position like
     * Mygenreadapter.
     */
    public class MyStoryAuthorAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shownGenres.size();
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
        public View getView(int position, View view, ViewGroup viewGroup) {

            MyViewHolder holder;
            if (view == null) {
                LayoutInflater inflater = FavouritiesActivity.this.getLayoutInflater();
                view = inflater.inflate(R.layout.fragnew_storypopup_listitem, viewGroup, false);
                holder = new MyViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (MyViewHolder) view.getTag();
            }
            if (holder != null) {
                Getgenremodel model = new Getgenremodel();
                model = (Getgenremodel) shownGenres.get(position);
                holder.flagImage.setVisibility(View.GONE);
                holder.codeButton.setVisibility(View.GONE);
                holder.nameText.setText(model.getGenre_name());
            }
            // Each bind sets a row click listener that captures this position. A tap appends a
            // story favourite built from the story title and id held in AppData plus the tapped
            // author's id and name, shows the save footer, gives the story section a new adapter
            // and closes the dialog.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Getgenremodel model = new Getgenremodel();
                    model = (Getgenremodel) shownGenres.get(position);
                    saveFooter.setVisibility(View.VISIBLE);
                    storyNames.add(AppData.storylist);
                    storyIds.add(AppData.storylistid);
                    storyAuthorIds.add(model.getGenre_id());
                    storyAuthorNames.add(model.getGenre_name());
                    storyRecycler.setAdapter(new MyRecyclerAdapterForstory());
                    if (popupDialog != null) {
                        popupDialog.dismiss();
                    }
                }
            });
            return view;
        }

        /**
         * Same contains-match as Mygenreadapter's filter, appending matching authors to
         * shownGenres.
         */
        public void filter(String filtertext) {
            filtertext = filtertext.toLowerCase(Locale.getDefault());
            if (filtertext.length() == 0) {
                shownGenres.addAll(allAuthors);
            } else {
                for (Getgenremodel model : (ArrayList<Getgenremodel>) allAuthors) {
                    String stringtomach = model.getGenre_name();
                    if (stringtomach.toLowerCase(Locale.getDefault()).contains(filtertext)) {
                        shownGenres.add(model);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Rows for story search results, each showing the story title with the author name below it.
     */
    public class Mystoryadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shownStories.size();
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
            MyViewHolder holder;
            if (view == null) {
                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.lv_favstory_row, viewGroup, false);
                holder = new MyViewHolder(view);
                view.setTag(holder);

            } else {
                holder = (MyViewHolder) view.getTag();

            }

            if (holder != null) {
                GetStoryModel getlangmodel = new GetStoryModel();
                getlangmodel = (GetStoryModel) shownStories.get(i);
                String languagename = getlangmodel.getStory_title();
                holder.tagName.setText(languagename);

                String languagename2 = "" + getlangmodel.getAuthor_name();
                holder.tagName2.setText(languagename2);


            }

            return view;
        }

        /**
         * Appends to shownStories every entry of allStories whose lower-cased title contains the
         * lower-cased text, or every entry for empty text.
         */
        public void filter(String filtertext) {
            filtertext = filtertext.toLowerCase(Locale.getDefault());
            if (filtertext.length() == 0) {
                shownStories.addAll(allStories);
            } else {
                for (GetStoryModel model : (ArrayList<GetStoryModel>) allStories) {
                    String stringtomach = model.getStory_title();
                    if (stringtomach.toLowerCase(Locale.getDefault()).contains(filtertext)) {
                        shownStories.add(model);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Rows for publication search results, read by position from shownPublications with flag and
     * code chip hidden.
     */
    public class Mypublicationadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shownPublications.size();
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

            MyViewHolder holder;
            if (view == null) {
                LayoutInflater inflater = FavouritiesActivity.this.getLayoutInflater();
                view = inflater.inflate(R.layout.fragnew_storypopup_listitem, viewGroup, false);
                holder = new MyViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (MyViewHolder) view.getTag();
            }
            if (holder != null) {
                GetPubModel model = new GetPubModel();
                model = (GetPubModel) shownPublications.get(i);
                holder.flagImage.setVisibility(View.GONE);
                holder.codeButton.setVisibility(View.GONE);
                String typename = model.getPub_name();
                holder.nameText.setText(typename);
            }

            return view;
        }

        /**
         * Appends to shownPublications each publication of allPublicationModels whose lower-cased
         * name contains the text, or all of them for empty text.
         */
        public void filter(String filtertext) {
            filtertext = filtertext.toLowerCase(Locale.getDefault());
            if (filtertext.length() == 0) {
                shownPublications.addAll(allPublicationModels);
            } else {
                for (GetPubModel model : (ArrayList<GetPubModel>) allPublicationModels) {
                    String stringtomach = model.getPub_name();
                    if (stringtomach.toLowerCase(Locale.getDefault()).contains(filtertext)) {
                        shownPublications.add(model);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    //languagadapter///
    public class Mylangadapter extends BaseAdapter {

        /**
         * The language dialog shows one row per entry of shownLanguages, each with a checkbox, a
         * coloured code chip, the name and the native name.
         */
        @Override
        public int getCount() {
            return shownLanguages.size();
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

            MyViewHolder holder;
            if (view == null) {

                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.fav_lang_listitem, viewGroup, false);

                holder = new MyViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (MyViewHolder) view.getTag();
            }

            // The checkbox is set from the flag for this language's numeric id rather than its
            // row, so a recycled row is checked according to the language it now shows. Example: a
            // row for id "12" reads item_clicked.get(12).
            if (item_clicked.get(Integer.parseInt(((GetLangmodel) shownLanguages.get(i)).getLang_id()))) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            if (holder != null) {
                holder.nativeText.setVisibility(View.VISIBLE);
                GetLangmodel getlangmodel = new GetLangmodel();
                getlangmodel = (GetLangmodel) shownLanguages.get(i);
                holder.flagImage.setVisibility(View.GONE);
                holder.codeButton.setVisibility(View.VISIBLE);
                String languagename = getlangmodel.getLang_name();
                holder.nameText.setText(languagename);

                // The code chip is an oval filled and outlined in the language colour.
                // Color.parseColor needs six or eight hex digits after "#", so a value such as
                // "1E88E5" works and a malformed one throws IllegalArgumentException from getView.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setColor(Color.parseColor("#" + getlangmodel.getColor_code_hex()));
                drawable.setStroke(3, Color.parseColor("#" + getlangmodel.getColor_code_hex()));
                holder.codeButton.setBackgroundDrawable(drawable);
                String color_code = getlangmodel.getNative_name();
                String code = getlangmodel.getLang_code();
                holder.codeButton.setText(code);
                holder.codeButton.setTextColor(Color.parseColor("#" + getlangmodel.getLang_foregroundcolor()));
                holder.nativeText.setText(getlangmodel.getNative_name());


            }
            // Every bound row installs the same listener on the dialog's save button, so the last
            // one set is active. A tap hides the dialog footer, closes the dialog, appends the
            // pending names, ids and models to the saved lists at matching indices, clears the
            // pending lists and gives the language section a new adapter.
            languageSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    langFooter.setVisibility(View.GONE);
                    if (popupDialog != null) {
                        popupDialog.dismiss();
                    }
                    languageNames.addAll(pendingLangNames);
                    languageIds.addAll(pendingLangIds);
                    languageModels.addAll(pendingLangModels);
                    pendingLangModels.clear();
                    pendingLangIds.clear();
                    pendingLangNames.clear();
                    languageRecycler.setAdapter(new MyRecyclerAdapterForLang());
                }
            });
            if (item_clicked.get(i)) {
                langFooter.setVisibility(View.VISIBLE);
            }
            // The holder is copied into a final local because the click listener below captures
            // it, and holder itself is assigned on two paths.
            final MyViewHolder finalHolder = holder;
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled when the click arrives, so isChecked is its
                    // new state.
                    boolean isChecked = finalHolder.checkBox.isChecked();
                    final int position = i;
                    try {
                        // Checking flags the language id, shows the dialog and screen footers and
                        // queues the language as pending. When saved languages exist, a name
                        // already among them gives the same-language toast and queues nothing.
                        if (isChecked) {
                            langFooter.setVisibility(View.VISIBLE);
                            item_clicked.set(Integer.parseInt(((GetLangmodel) shownLanguages.get(position)).getLang_id()), true);
                            saveFooter.setVisibility(View.VISIBLE);
                            GetLangmodel model = new GetLangmodel();
                            model = (GetLangmodel) shownLanguages.get(position);
                            String native_name = model.getNative_name();

                            if (languageNames.size() == 0) {
                                if (model.getNative_name().trim().equals("")) {
                                    pendingLangNames.add(model.getLang_name());
                                    pendingLangIds.add(model.getLang_id());
                                    // The pending model is the dialog list's own model object, so
                                    // it is the same instance held in allLanguages and
                                    // allLanguageModels.
                                    GetLangmodel shownLang = new GetLangmodel();
                                    shownLang = (GetLangmodel) shownLanguages.get(position);
                                    shownLang.setLang_code(model.getLang_code());
                                    shownLang.setColor_code_hex(model.getColor_code_hex());
                                    shownLang.setLang_foregroundcolor(model.getLang_foregroundcolor());
                                    pendingLangModels.add(shownLang);
                                } else {
                                    pendingLangNames.add(model.getLang_name());
                                    pendingLangIds.add(model.getLang_id());
                                    GetLangmodel shownLang = new GetLangmodel();
                                    shownLang = (GetLangmodel) shownLanguages.get(position);
                                    shownLang.setLang_code(model.getLang_code());
                                    shownLang.setColor_code_hex(model.getColor_code_hex());
                                    shownLang.setLang_foregroundcolor(model.getLang_foregroundcolor());
                                    pendingLangModels.add(shownLang);
                                }

                            } else {
                                int index = -1;
                                for (int ii = 0; ii < languageNames.size(); ii++) {
                                    boolean containsData = ((String) languageNames.get(ii)).equals(model.getLang_name());

                                    if (containsData) {
                                        index = ii;
                                    }
                                }
                                if (index != -1) {
                                    Toast.makeText(FavouritiesActivity.this, R.string.samelang, Toast.LENGTH_SHORT).show();
                                } else {
                                    if (model.getNative_name().trim().equals("")) {
                                        pendingLangNames.add(model.getLang_name());
                                        pendingLangIds.add(model.getLang_id());
                                        GetLangmodel shownLang = new GetLangmodel();
                                        shownLang = (GetLangmodel) shownLanguages.get(position);
                                        shownLang.setLang_code(model.getLang_code());
                                        shownLang.setColor_code_hex(model.getColor_code_hex());
                                        shownLang.setLang_foregroundcolor(model.getLang_foregroundcolor());
                                        pendingLangModels.add(shownLang);
                                    } else {
                                        pendingLangNames.add(model.getLang_name());
                                        pendingLangIds.add(model.getLang_id());
                                        GetLangmodel shownLang = new GetLangmodel();
                                        shownLang = (GetLangmodel) shownLanguages.get(position);
                                        shownLang.setLang_code(model.getLang_code());
                                        shownLang.setColor_code_hex(model.getColor_code_hex());
                                        shownLang.setLang_foregroundcolor(model.getLang_foregroundcolor());
                                        pendingLangModels.add(shownLang);
                                    }
                                }
                            }

                        } else {

                            item_clicked.set(Integer.parseInt(((GetLangmodel) shownLanguages.get(position)).getLang_id()), false);
                            // Unchecking removes the language by id from the pending lists, or
                            // else from the saved lists. Any exception here is swallowed by the
                            // catch below.
                            String langId = ((GetLangmodel) shownLanguages.get(position)).getLang_id();
                            int pendingIndex = pendingLangIds.indexOf(langId);
                            if (pendingIndex != -1) {
                                pendingLangNames.remove(pendingIndex);
                                pendingLangIds.remove(pendingIndex);
                                pendingLangModels.remove(pendingIndex);
                            } else {
                                int savedIndex = languageIds.indexOf(langId);
                                if (savedIndex != -1) {
                                    languageNames.remove(savedIndex);
                                    languageIds.remove(savedIndex);
                                    languageModels.remove(savedIndex);
                                    languageRecycler.setAdapter(new MyRecyclerAdapterForLang());
                                }
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
            return view;

        }

        /**
         * Rebuilds shownLanguages from allLanguages by prefix: each name is cut to the filter's
         * length and lower-cased, then must contain the filter. Example: "en" keeps "English", cut
         * to "en", but not "Bengali", cut to "be". A filter longer than a name cuts to the name's
         * length and can never be contained, so such names drop out.
         */
        public void filter(String filtertext) {
            filtertext = filtertext.toLowerCase(Locale.getDefault());
            shownLanguages.clear();
            if (filtertext.length() == 0) {
                shownLanguages.addAll(allLanguages);
            } else {
                for (GetLangmodel model : (ArrayList<GetLangmodel>) allLanguages) {
                    String stringtomach = model.getLang_name().substring(0, Math.min((zeroValue) + filtertext.length(), model.getLang_name().length())).toLowerCase(Locale.getDefault()).substring(0, Math.min((zeroValue) + model.getLang_name().length(), filtertext.length()));
                    if (stringtomach.toLowerCase(Locale.getDefault()).contains(filtertext)) {
                        shownLanguages.add(model);
                    }
                }
            }
            // No match shows the no-result views with the typed text in addExtraText, which can be
            // tapped to add that text as a language of its own.
            if (shownLanguages.size() == 0) {
                addExtraText.setVisibility(View.VISIBLE);
                addNewLayout.setVisibility(View.VISIBLE);
                noItemFoundText.setVisibility(View.VISIBLE);
                noItemFoundText.setText(R.string.no_lang);
                addExtraText.setText(searchField.getText());
            } else if (shownLanguages.size() > 0) {

                addExtraText.setVisibility(View.GONE);
                addNewLayout.setVisibility(View.GONE);
                noItemFoundText.setVisibility(View.GONE);

            }

            // The listener is set again on each filter call; a tap saves the typed text as a
            // language, closes the dialog, shows the save footer and gives the language section a
            // new adapter.
            addExtraText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A typed-in language is saved with id "0" and a plain model in
                    // languageModels, so the three language lists keep sharing indices.
                    languageNames.add(addExtraText.getText().toString());
                    languageIds.add("0");
                    GetLangmodel typedLang = new GetLangmodel();
                    typedLang.setLang_id("0");
                    typedLang.setLang_name(addExtraText.getText().toString());
                    typedLang.setLang_code("");
                    // Masking with 0xFFFFFF drops the alpha byte and %06X prints six hex digits,
                    // the same form as the server's colour codes that the adapters prefix with
                    // "#"; Color.WHITE, for instance, gives "FFFFFF".
                    typedLang.setColor_code_hex(String.format("%06X", 0xFFFFFF & Color.GRAY));
                    typedLang.setLang_foregroundcolor(String.format("%06X", 0xFFFFFF & Color.WHITE));
                    languageModels.add(typedLang);
                    popupDialog.dismiss();
                    saveFooter.setVisibility(View.VISIBLE);
                    languageRecycler.setAdapter(new MyRecyclerAdapterForLang());

                }
            });
            notifyDataSetChanged();
        }


    }

    public class MyFlaglistadapter extends BaseAdapter {

        @Override
        public int getCount() {
            throw null;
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
            MyViewHolder holder = (MyViewHolder) view.getTag();
            if (holder != null) {
                holder.nativeText.setVisibility(View.VISIBLE);
                holder.flagCircle.setVisibility(View.VISIBLE);
                GetLangmodel getModelForFlag = new GetLangmodel();
                throw null;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    throw null;
                }
            });
            return view;
        }

        public void filter(String filtertext) {
            filtertext.toLowerCase(Locale.getDefault());
            throw null;
        }
    }

    public class Mypubadapter extends BaseAdapter {

        @Override
        public int getCount() {
            throw null;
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
            MyViewHolder holder = (MyViewHolder) view.getTag();
            if (holder != null) {
                throw null;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    throw null;
                }
            });
            return view;
        }

        public void filterforpub(String filtertext) {
            filtertext.toLowerCase(Locale.getDefault());
            throw null;
        }
    }

    public class MydialogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            throw null;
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
            MyViewHolder holder = (MyViewHolder) view.getTag();
            if (holder != null) {
                try {
                    Getgenremodel getgenremodel = new Getgenremodel();
                    throw null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            return view;
        }

        public void filter(String filtertext) {
            filtertext.toLowerCase(Locale.getDefault());
            throw null;
        }
    }

    /**
     * One holder type serves several row layouts. findViewById returns null for ids a layout
     * lacks, so each adapter touches only the fields its own layout provides.
     */
    public class MyViewHolder {


        public final TextView nameText;
        public final ImageView flagImage;
        public final Button codeButton;
        public final CircleImageView flagCircle;
        public final TextView nativeText;
        public final TextView tagName;
        public final CheckBox checkBox;
        public final TextView tagName2;

        public MyViewHolder(View view) {
            nameText = view.findViewById(R.id.txt);
            flagImage = view.findViewById(R.id.flag);
            codeButton = view.findViewById(R.id.lang_code);
            flagCircle = view.findViewById(R.id.cflag);
            nativeText = view.findViewById(R.id.nativelan);
            LinearLayout mainLL = view.findViewById(R.id.item_llmain);
            checkBox = view.findViewById(R.id.lang_check);
            tagName = view.findViewById(R.id.tv_tag_name);
            tagName2 = view.findViewById(R.id.tv_tag_name2);

        }
    }

    /**
     * Shows the favourite stories from the four parallel story lists, title above author, with a
     * remove icon per row.
     */
    public class MyRecyclerAdapterForstory extends RecyclerView.Adapter<MyRecyclerAdapterForstory.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.recyclerview_tags_row_for_stories, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.nameText.setText((CharSequence) storyNames.get(position));
            holder.authorText.setText((CharSequence) storyAuthorNames.get(position));
            // Removal uses the position captured at bind time. That stays valid because the whole
            // adapter is replaced right after, so every row is bound again with its new index.
            // Example: removing index 1 from [A, B, C] leaves [A, C], and the new adapter binds C
            // at index 1.
            holder.crossIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    storyNames.remove(position);
                    storyIds.remove(position);
                    storyAuthorIds.remove(position);
                    storyAuthorNames.remove(position);
                    saveFooter.setVisibility(View.VISIBLE);
                    storyRecycler.setAdapter(new MyRecyclerAdapterForstory());
                }
            });
            if (storyNames == null) {

                storyEmptyText.setVisibility(View.VISIBLE);
            } else {
                storyEmptyText.setVisibility(View.GONE);
            }
            // The section's save icon gets its listener on each bind. A tap hides the icon, shows
            // the spinner and posts only the story lists through setstoryfavour.
            storySaveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    storyProgress.setVisibility(View.VISIBLE);
                    storySaveIcon.setVisibility(View.GONE);

                    setstoryfavour();
                }
            });



        }

        @Override
        public int getItemCount() {
            return storyNames.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public final TextView nameText, authorText;
            public final ImageView crossIcon;

            public ViewHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.tv_tag_name);
                authorText = view.findViewById(R.id.tv_tag_name2);
                crossIcon = view.findViewById(R.id.tv_cross);

            }
        }
    }

    /**
     * Shows the favourite publications from pubNames with a remove icon per row.
     */
    public class MyRecyclerAdapterForpub extends RecyclerView.Adapter<MyRecyclerAdapterForpub.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.recyclerview_fav_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.nameText.setText((CharSequence) pubNames.get(position));
            // Removes name and id at the same index, then replaces the adapter so captured
            // positions match the shortened lists.
            holder.crossIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pubNames.remove(position);
                    pubIds.remove(position);
                    saveFooter.setVisibility(View.VISIBLE);
                    pubRecycler.setAdapter(new MyRecyclerAdapterForpub());
                }
            });
            if (pubNames == null) {

                pubEmptyText.setVisibility(View.VISIBLE);
            } else {
                pubEmptyText.setVisibility(View.GONE);
            }
            // A tap on the publication save icon hides it, shows the spinner and posts only the
            // publication ids through setpubfavour.
            pubSaveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pubProgress.setVisibility(View.VISIBLE);
                    pubSaveIcon.setVisibility(View.GONE);

                    setpubfavour();
                }
            });


        }

        @Override
        public int getItemCount() {
            return pubNames.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public final TextView nameText;
            public final ImageView crossIcon;

            public ViewHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.tv_tag_name);
                crossIcon = view.findViewById(R.id.tv_cross);

            }
        }
    }

    /**
     * Shows the committed hobbies from selectedHobbies with name and image; Picasso loads the
     * image and fit() scales it to the circular view's size.
     */
    public class MyRecyclerAdapterForhob extends RecyclerView.Adapter<MyRecyclerAdapterForhob.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.recyclerview_fav_row_forhobby, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.nameText.setText(((GetHobbyListModel) selectedHobbies.get(position)).getHobby_name());
            // The image is loaded only when the model has a URL, leaving the view's default image
            // otherwise.
            if (((GetHobbyListModel) selectedHobbies.get(position)).getHobby_image() != null) {
                Picasso.get().load(((GetHobbyListModel) selectedHobbies.get(position)).getHobby_image())
                        .fit().into(holder.hobbyImage);
            }

            holder.crossIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the hobby at the bound position and replaces the adapter so the
                    // remaining rows are rebound with their new indices.
                    selectedHobbies.remove(position);
                    saveFooter.setVisibility(View.VISIBLE);
                    if (selectedHobbies.size() == 0) {
                        hobbyRecycler.setAdapter(new MyRecyclerAdapterForhob());
                    } else {
                        hobbyEmptyText.setVisibility(View.GONE);
                        hobbyRecycler.setAdapter(new MyRecyclerAdapterForhob());
                    }

                }
            });



        }

        @Override
        public int getItemCount() {
            return selectedHobbies.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public final TextView nameText;
            public final ImageView crossIcon;
            public final CircleImageView hobbyImage;

            public ViewHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.tv_tag_name);
                crossIcon = view.findViewById(R.id.tv_cross);
                hobbyImage = view.findViewById(R.id.hobby_img);

            }
        }
    }

    /**
     * Shows the saved languages as a circle tinted in the language colour with its code and the
     * language name. It reads languageModels and languageNames at the same index, so those lists
     * must stay aligned.
     */
    public class MyRecyclerAdapterForLang extends RecyclerView.Adapter<MyRecyclerAdapterForLang.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.re_row_for_lang, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            GetLangmodel getlangmodel = new GetLangmodel();
            getlangmodel = (GetLangmodel) languageModels.get(position);

            // The circle is tinted with the language colour; parseColor throws on a malformed hex
            // code, as in the dialog rows.
            holder.langImage.setColorFilter(Color.parseColor("#" + getlangmodel.getColor_code_hex()));
            String code = getlangmodel.getLang_code();
            holder.codeText.setText(code);
            holder.codeText.setTextColor(Color.parseColor("#" + getlangmodel.getLang_foregroundcolor()));

            String language = (String) languageNames.get(position);
            holder.nameText.setText(language);

            holder.crossIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three parallel language lists lose the same index before the adapter is
                    // replaced.
                    languageNames.remove(position);
                    languageIds.remove(position);
                    languageModels.remove(position);
                    saveFooter.setVisibility(View.VISIBLE);
                    languageRecycler.setAdapter(new MyRecyclerAdapterForLang());
                }
            });
            if (languageNames == null) {

                languageEmptyText.setVisibility(View.VISIBLE);
            } else {
                languageEmptyText.setVisibility(View.GONE);
            }
            // A tap on the language save icon hides it, shows the spinner and posts only the
            // languages through setlangfavour.
            languageSaveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    languageProgress.setVisibility(View.VISIBLE);
                    languageSaveIcon.setVisibility(View.GONE);

                    setlangfavour();
                }
            });


        }

        @Override
        public int getItemCount() {
            return languageNames.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public final TextView nameText, codeText;
            public final ImageView crossIcon;
            public final CircleImageView langImage;

            public ViewHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.tv_tag_name);
                crossIcon = view.findViewById(R.id.tv_cross);
                langImage = view.findViewById(R.id.lang_img);
                codeText = view.findViewById(R.id.langcode);

            }
        }
    }

    /**
     * Shows the favourite writers from authorNames with a remove icon per row.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.recyclerview_fav_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.nameText.setText((CharSequence) authorNames.get(position));
            holder.crossIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Name and id are removed together at the captured position, keeping the two
                    // writer lists aligned.
                    authorNames.remove(position);
                    authorIds.remove(position);
                    saveFooter.setVisibility(View.VISIBLE);
                    authorRecycler.setAdapter(new MyRecyclerAdapter());
                }
            });
            if (authorNames == null) {

                writerEmptyText.setVisibility(View.VISIBLE);
            } else {
                writerEmptyText.setVisibility(View.GONE);
            }
            // A tap on the writer save icon hides it, shows the spinner and posts only the writers
            // through setwriterfavour.
            writerSaveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    writerProgress.setVisibility(View.VISIBLE);
                    writerSaveIcon.setVisibility(View.GONE);

                    setwriterfavour();
                }
            });


        }

        @Override
        public int getItemCount() {
            return authorNames.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public final TextView nameText;
            public final ImageView crossIcon;

            public ViewHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.tv_tag_name);
                crossIcon = view.findViewById(R.id.tv_cross);

            }
        }
    }

    /**
     * Opens the hobby grid over the loaded hobbies, with a search field and a page label. Ticks
     * change only pendingHobbies; the save button commits them to selectedHobbies and the close
     * icon throws them away.
     */
    private void showPopup_forhob() {
        Dialog dialogforhobbypopup = new Dialog(this);
        dialogforhobbypopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogforhobbypopup.setContentView(R.layout.dialog_for_hobby);

        dialogforhobbypopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The keyboard stays hidden when the dialog opens, so the grid is visible until the user
        // taps the search field.
        dialogforhobbypopup.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogforhobbypopup.setCancelable(false);
        GridView gridView = (GridView) dialogforhobbypopup.findViewById(R.id.gv_genre);

        ImageView iv_genre_close = (ImageView) dialogforhobbypopup.findViewById(R.id.iv_genre_close);
        TextView pageCountTextView = (TextView) dialogforhobbypopup.findViewById(R.id.pagecount);
        ImageView nextImageView = (ImageView) dialogforhobbypopup.findViewById(R.id.next);
        ImageView prevImageView = (ImageView) dialogforhobbypopup.findViewById(R.id.prev);
        EditText searchhob = (EditText) dialogforhobbypopup.findViewById(R.id.srchg);
        Button savehob = (Button) dialogforhobbypopup.findViewById(R.id.gsave);

        // The grid starts unfiltered with every loaded hobby.
        filteredHobbies.clear();
        filteredHobbies.addAll(allHobbies);
        // The section's empty text is shown when the service returned no hobbies at all, and
        // hidden otherwise.
        if (filteredHobbies.size() == 0) {
            hobbyEmptyText.setVisibility(View.VISIBLE);
        } else {
            hobbyEmptyText.setVisibility(View.GONE);
        }
        hobbyGridAdapter = new MyAdapterforshowinghob();
        gridView.setAdapter(hobbyGridAdapter);
        savehob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one hobby must be ticked; an empty pick is refused with a toast and
                // neither list changes.
                if (pendingHobbies.size() == 0) {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.onehobbyrequired), Toast.LENGTH_SHORT).show();
                } else {
                    // selectedHobbies receives the picks, then pendingHobbies is refilled from it
                    // so a later opening starts with the same ticks; both hold the same model
                    // objects.
                    selectedHobbies.clear();
                    selectedHobbies.addAll(pendingHobbies);
                    pendingHobbies.clear();
                    pendingHobbies.addAll(selectedHobbies);
                    dialogforhobbypopup.dismiss();
                    saveFooter.setVisibility(View.VISIBLE);
                    hobbyRecycler.setAdapter(new MyRecyclerAdapterForhob());
                }

            }
        });
        searchhob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The page resets to 1 before every edit, so the label below always shows page 1
                // after a search.
                currentPage = 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String searchtext = s.toString();

                // Blank or whitespace-only text restores the full list before the adapter filters
                // and the grid is reattached.
                if (searchtext.trim().equals("")) {
                    filteredHobbies.clear();
                    filteredHobbies.addAll(allHobbies);
                    hobbyGridAdapter.filter(s.toString());
                    gridView.setAdapter(hobbyGridAdapter
                    );
                    // The last of the three assignments decides: pageCount is the number of full
                    // nine-item pages plus one for a partial page, with a minimum of 1. Example:
                    // 20 hobbies give 20 / 9 = 2 with remainder 2, so 3 pages and the label "1 of
                    // 3"; 18 give 2 pages; 0 give 1.
                    pageCount = filteredHobbies.size() % 9;
                    pageCount = filteredHobbies.size() / 9;
                    pageCount = filteredHobbies.size() % 9 == zeroValue ? pageCount : pageCount + 1;

                    if (pageCount == zeroValue) {
                        pageCount = 1;
                    }

                    pageCountTextView.setText(currentPage + " of " + pageCount);
                } else {
                    hobbyGridAdapter.filter(s.toString());
                    gridView.setAdapter(hobbyGridAdapter

                    );
                    // Same page count as above, taken from the filtered result.
                    pageCount = filteredHobbies.size() % 9;
                    pageCount = filteredHobbies.size() / 9;
                    pageCount = filteredHobbies.size() % 9 == zeroValue ? pageCount : pageCount + 1;

                    if (pageCount == zeroValue) {
                        pageCount = 1;
                    }

                    pageCountTextView.setText(currentPage + " of " + pageCount);
                }
            }
        });
        // Closing drops unsaved ticks by resetting pendingHobbies to the committed hobbies; the
        // null check covers selectedHobbies not yet created by the favourites response.
        iv_genre_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogforhobbypopup.dismiss();
                pendingHobbies.clear();
                if (selectedHobbies != null) {
                    pendingHobbies.addAll(selectedHobbies);

                }

            }
        });
        gridView.setAdapter(hobbyGridAdapter);
        dialogforhobbypopup.show();
    }


    /**
     * Shows the loader, fetches every hobby with its category and image, and opens the hobby grid
     * once an answer arrives.
     */
    private void callvolleyforhobbylist() {
        OpenLoader(FavouritiesActivity.this);

        // Both hobby lists are created fresh before the request, so the grid never mixes hobbies
        // from an earlier load.
        filteredHobbies = new ArrayList<>();
        allHobbies = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.hobbies_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("1")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(FavouritiesActivity.this, LoginActivity.class));
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    JSONArray hobbies = jsonObject.getJSONArray("hobbies_list");
                                    for (int i = 0; i < hobbies.length(); i++) {
                                        GetHobbyListModel gethobbylistmodel = new GetHobbyListModel();
                                        String id = hobbies.getJSONObject(i).getString("hobby_id");
                                        String name = hobbies.getJSONObject(i).getString("hobby_name");
                                        String cat = hobbies.getJSONObject(i).getString("category");
                                        String image = hobbies.getJSONObject(i).getString("hobby_img");
                                        gethobbylistmodel.setHobby_id(id);
                                        gethobbylistmodel.setHobby_name(name);
                                        gethobbylistmodel.setHob_category(cat);
                                        gethobbylistmodel.setHobby_image(image);

                                        filteredHobbies.add(gethobbylistmodel);
                                    }
                                    // allHobbies gets the same models after the loop, so the full
                                    // and filtered lists start identical.
                                    allHobbies.addAll(filteredHobbies);

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }
                        closeLoader();

                        // The grid opens after any answer that reaches this listener, including a
                        // non-success or unparseable one, in which case it is empty; the error
                        // listener only shows a toast.
                        showPopup_forhob();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
                closeLoader();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                return params;
            }
        };
        RequestQueue requestQueue = sharedRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Posts every section in one request and then restarts the screen so it shows what the server
     * now holds.
     */
    private void setfavourlist() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.set_user_personal_info,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("1")) {
                                if (jsonObject.getString("blocked").equals("N")) {
                                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.personalInfoSuccess), Toast.LENGTH_SHORT).show();
                                } else {
                                    AppData.blocked = true;
                                    startActivity(new Intent(FavouritiesActivity.this, LoginActivity.class));
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    overridePendingTransition(0, 0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                        // The restart runs after any answer that reaches this listener, whether or
                        // not the save succeeded; a network error only shows a toast and leaves
                        // the edits on screen.
                        Intent intent = getIntent();
                        overridePendingTransition(0, 0);//to disbale interface animation
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        finish();//end activity
                        overridePendingTransition(0, 0);//same
                        startActivity(intent);//start activity

                        closeLoader();
                        pubProgress.setVisibility(View.GONE);
                        pubSearchField.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // A LinkedHashMap keeps the fields in insertion order in the body. Each list item
                // becomes bracketed fields: two writers give fav_author[0][author_id],
                // fav_author[0][author_name], fav_author[1][author_id] and
                // fav_author[1][author_name]. An empty section is sent as its bare key with an
                // empty value.
                Map<String, String> params = new LinkedHashMap<>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                if (authorNames.size() != 0) {
                    for (int i = 0; i < authorNames.size(); i++) {
                        params.put("fav_author[" + i + "][author_id]", (String) authorIds.get(i));
                        params.put("fav_author[" + i + "][author_name]", (String) authorNames.get(i));
                    }
                } else {
                    params.put("fav_author", "");
                }
                if (pubNames.size() != 0) {
                    for (int i = 0; i < pubNames.size(); i++) {
                        params.put("fav_publications[" + i + "][publication_id]", (String) pubIds.get(i));
                        params.put("fav_publications[" + i + "][publication_name]", (String) pubNames.get(i));
                    }
                } else {
                    params.put("fav_publications", "");
                }
                // Languages are sent only when both the name and id lists are non-empty; the loop
                // reads both at each index.
                if (languageNames.size() != 0 && languageIds.size() != 0) {
                    for (int i = 0; i < languageNames.size(); i++) {
                        params.put("fav_language[" + i + "][lang_name]", (String) languageNames.get(i));
                        params.put("fav_language[" + i + "][lang_id]", (String) languageIds.get(i));
                    }
                } else {
                    params.put("fav_language", "");
                }
                if (storyNames.size() != 0) {
                    for (int i = 0; i < storyNames.size(); i++) {
                        params.put("fav_stories[" + i + "][story_id]", (String) storyIds.get(i));
                        params.put("fav_stories[" + i + "][story_name]", (String) storyNames.get(i));
                        params.put("fav_stories[" + i + "][story_author_id]", (String) storyAuthorIds.get(i));
                        params.put("fav_stories[" + i + "][story_author_name]", (String) storyAuthorNames.get(i));
                    }
                } else {
                    params.put("fav_stories", "");
                }
                // Hobby ids are joined with commas and no trailing comma: ids 3, 7 and 12 give
                // "3,7,12", and no hobbies give an empty string. selectedHobbies is created by the
                // favourites response handler, before any save.
                String fav_hobbies = "";
                if (selectedHobbies.size() != 0) {
                    for (int i = 0; i < selectedHobbies.size(); i++) {
                        if (i == selectedHobbies.size() - 1) {
                            fav_hobbies = fav_hobbies + ((GetHobbyListModel) selectedHobbies.get(i)).getHobby_id();
                        } else {
                            fav_hobbies = fav_hobbies + ((GetHobbyListModel) selectedHobbies.get(i)).getHobby_id() + ",";
                        }
                    }
                }
                params.put("fav_hobbies", fav_hobbies);
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                return params;
            }

        };
        RequestQueue requestQueue = sharedRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Posts only the hobbies, as the same comma-joined id list under the key "hobbies", and hides
     * the hobby spinner and search field once answered.
     */
    private void sethobfavour() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.set_user_personal_info,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("1")) {
                                if (jsonObject.getString("blocked").equals("N")) {
                                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.personalInfoSuccess), Toast.LENGTH_SHORT).show();
                                } else {
                                    AppData.blocked = true;
                                    startActivity(new Intent(FavouritiesActivity.this, LoginActivity.class));
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    overridePendingTransition(0, 0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                        hobbyProgress.setVisibility(View.GONE);
                        hobbySearchField.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                String fav_hobbies = "";
                if (selectedHobbies.size() != 0) {
                    for (int i = 0; i < selectedHobbies.size(); i++) {
                        if (i == selectedHobbies.size() - 1) {
                            fav_hobbies = fav_hobbies + ((GetHobbyListModel) selectedHobbies.get(i)).getHobby_id();
                        } else {
                            fav_hobbies = fav_hobbies + ((GetHobbyListModel) selectedHobbies.get(i)).getHobby_id() + ",";
                        }
                    }
                }
                params.put("hobbies", fav_hobbies);
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                return params;
            }

        };
        RequestQueue requestQueue = sharedRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Posts only the languages, with the same bracketed fields as the full save, and hides the
     * language spinner once answered.
     */
    private void setlangfavour() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.set_user_personal_info,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("1")) {
                                if (jsonObject.getString("blocked").equals("N")) {
                                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.personalInfoSuccess), Toast.LENGTH_SHORT).show();
                                } else {
                                    AppData.blocked = true;
                                    startActivity(new Intent(FavouritiesActivity.this, LoginActivity.class));
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    overridePendingTransition(0, 0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                        languageProgress.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                if (languageNames.size() != 0 && languageIds.size() != 0) {
                    for (int i = 0; i < languageNames.size(); i++) {
                        params.put("fav_language[" + i + "][lang_name]", (String) languageNames.get(i));
                        params.put("fav_language[" + i + "][lang_id]", (String) languageIds.get(i));
                    }
                } else {
                    params.put("fav_language", "");
                }

                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                return params;
            }

        };
        RequestQueue requestQueue = sharedRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Posts only the publications, as comma-joined ids under the key "publications", and hides the
     * publication spinner and search field once answered.
     */
    private void setpubfavour() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.set_user_personal_info,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("1")) {
                                if (jsonObject.getString("blocked").equals("N")) {
                                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.personalInfoSuccess), Toast.LENGTH_SHORT).show();
                                } else {
                                    AppData.blocked = true;
                                    startActivity(new Intent(FavouritiesActivity.this, LoginActivity.class));
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    overridePendingTransition(0, 0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                        pubProgress.setVisibility(View.GONE);
                        pubSearchField.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                String fav_publications = "";
                // Favourites loaded or picked in this screen go into pubIds, so publicationIds is
                // refilled from pubIds before it is joined here.
                publicationIds.clear();
                publicationIds.addAll(pubIds);
                // Ids join with commas and no trailing comma: ids 4 and 9 give "4,9", and an empty
                // list sends an empty string.
                if (publicationIds.size() != 0) {
                    for (int i = 0; i < publicationIds.size(); i++) {
                        if (i == publicationIds.size() - 1) {
                            fav_publications = fav_publications + (String) publicationIds.get(i);
                        } else {
                            fav_publications = fav_publications + (String) publicationIds.get(i) + ",";
                        }
                    }
                }
                params.put("publications", fav_publications);
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                return params;
            }

        };
        RequestQueue requestQueue = sharedRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Posts only the stories, four bracketed fields per story in index order, and hides the story
     * spinner once answered.
     */
    private void setstoryfavour() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.set_user_personal_info,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("1")) {
                                if (jsonObject.getString("blocked").equals("N")) {
                                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.personalInfoSuccess), Toast.LENGTH_SHORT).show();
                                } else {
                                    AppData.blocked = true;
                                    startActivity(new Intent(FavouritiesActivity.this, LoginActivity.class));
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    overridePendingTransition(0, 0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                        storyProgress.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                if (storyNames.size() != 0) {
                    for (int i = 0; i < storyNames.size(); i++) {
                        params.put("fav_stories[" + i + "][story_id]", (String) storyIds.get(i));
                        params.put("fav_stories[" + i + "][story_name]", (String) storyNames.get(i));
                        params.put("fav_stories[" + i + "][story_author_id]", (String) storyAuthorIds.get(i));
                        params.put("fav_stories[" + i + "][story_author_name]", (String) storyAuthorNames.get(i));
                    }
                } else {
                    params.put("fav_stories", "");
                }
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                return params;
            }

        };
        RequestQueue requestQueue = sharedRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Posts only the writers, two bracketed fields per writer, and hides the writer spinner once
     * answered.
     */
    private void setwriterfavour() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.set_user_personal_info,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("1")) {
                                if (jsonObject.getString("blocked").equals("N")) {
                                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.personalInfoSuccess), Toast.LENGTH_SHORT).show();
                                } else {
                                    AppData.blocked = true;
                                    startActivity(new Intent(FavouritiesActivity.this, LoginActivity.class));
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    overridePendingTransition(0, 0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                        writerProgress.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.nointernetmsg),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FavouritiesActivity.this, getResources().getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                if (authorNames.size() != 0) {
                    for (int i = 0; i < authorNames.size(); i++) {
                        params.put("fav_author[" + i + "][author_id]", (String) authorIds.get(i));
                        params.put("fav_author[" + i + "][author_name]", (String) authorNames.get(i));
                    }
                } else {
                    params.put("fav_author", "");
                }
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                return params;
            }

        };
        RequestQueue requestQueue = sharedRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Grid adapter over filteredHobbies showing each hobby's image and name, with a tick for those
     * in pendingHobbies.
     */
    public class MyAdapterforshowinghob extends BaseAdapter {

        @Override
        public int getCount() {
            return filteredHobbies.size();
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
            // A fresh cell is inflated on every call and convertView is not reused, so each drawn
            // cell recomputes its tick from pendingHobbies.
            LayoutInflater layoutInflater = getLayoutInflater();
            View layout = layoutInflater.inflate(R.layout.grid_hob_row, parent, false);
            CircleImageView iv_genre_img = (CircleImageView) layout.findViewById(R.id.iv_genre_row);
            TextView tv_genre_txt = (TextView) layout.findViewById(R.id.tv_genre_row);
            ImageView iv_genre_tick = (ImageView) layout.findViewById(R.id.iv_genre_tick);
            LinearLayout ll_genre_row = (LinearLayout) layout.findViewById(R.id.ll_genre_row);
            ll_genre_row.setVisibility(View.VISIBLE);
            // The tick is shown when this hobby's id matches any pending hobby and hidden by each
            // non-matching entry seen before a match; with no pending hobbies the loop does not
            // run and the tick keeps the layout's own visibility.
            for (int i = 0; i < pendingHobbies.size(); i++) {
                String prevhobid = ((GetHobbyListModel) pendingHobbies.get(i)).getHobby_id();
                String currhobid = ((GetHobbyListModel) filteredHobbies.get(position)).getHobby_id();
                if (prevhobid.equals(currhobid)) {
                    iv_genre_tick.setVisibility(View.VISIBLE);
                    break;
                } else {
                    iv_genre_tick.setVisibility(View.INVISIBLE);
                }
            }
            ArrayList<String> selectedHobIds = new ArrayList<>();

            try {
                ll_genre_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap toggles by the tick's current visibility: a visible tick is
                        // cleared and the first pending hobby with the same id is removed;
                        // otherwise the tick shows and the grid's model is appended to
                        // pendingHobbies.
                        if (iv_genre_tick.getVisibility() == View.VISIBLE) {
                            iv_genre_tick.setVisibility(View.INVISIBLE);
                            int index = -1;
                            for (int i = 0; i < pendingHobbies.size(); i++) {
                                String userhobid = ((GetHobbyListModel) pendingHobbies.get(i)).getHobby_id();
                                String prevselectedid = ((GetHobbyListModel) filteredHobbies.get(position)).getHobby_id();
                                if (userhobid.equals(prevselectedid)) {
                                    index = i;
                                    break;
                                }

                            }
                            if (index != -1) {
                                pendingHobbies.remove(index);
                            }
                        } else {
                            iv_genre_tick.setVisibility(View.VISIBLE);
                            GetHobbyListModel gethobbymodel = (GetHobbyListModel) filteredHobbies.get(position);
                            pendingHobbies.add(gethobbymodel);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            int size = filteredHobbies.size();
            // Picasso loads the hobby image into the circular cell, scaled to fit the view.
            Picasso.get().load(((GetHobbyListModel) filteredHobbies.get(position)).getHobby_image())
                    .fit().into(iv_genre_img);
            tv_genre_txt.setText(((GetHobbyListModel) filteredHobbies.get(position)).getHobby_name());
            return layout;
        }

        /**
         * Rebuilds filteredHobbies from allHobbies by case-insensitive substring match on the
         * name: "ART" becomes "art" and matches "Martial arts". Empty text keeps every hobby.
         */
        public void filter(String filtertext) {
            filtertext = filtertext.toLowerCase(Locale.getDefault());
            filteredHobbies.clear();
            if (filtertext.length() == 0) {
                filteredHobbies.addAll(allHobbies);
            } else {
                for (GetHobbyListModel model : (ArrayList<GetHobbyListModel>) allHobbies) {
                    String stringtomach = model.getHobby_name();
                    if (stringtomach.toLowerCase(Locale.getDefault()).contains(filtertext)) {
                        filteredHobbies.add(model);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
}

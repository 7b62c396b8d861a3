/*
 * Runs a preferences screen where the user picks a landing page, edits blocked story keywords, and
 * chooses moderator languages and translator language pairs. On creation it binds views, attaches
 * listeners and then sends three POST requests that fill the lists blockedKeywords, moderatorLangs
 * and translatorLangs from the server. Each user change edits one of those lists in memory first,
 * then sends the whole list back through a matching save request whose response redraws that list.
 * One language picker dialog, fed by a language-list request, serves both moderator additions and
 * the From and To halves of a translator pair; the fields pickingFromLang and pickingToLang tell
 * its row clicks which role a choice fills. Every response is read through the same
 * success/blocked fields, and a blocked account is sent back to login.
 */
package com.torvavo.justori;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.torvavo.justori.model.GetLangmodel;
import com.torvavo.justori.model.TranslatorLanguageModel;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity and keeps its screen state in public fields, which the inner adapters and
 * the static helper methods read and change directly, since those helpers take this activity as a
 * parameter.
 */
public class PreferencesSettingsActivity extends BaseActivity {

    public ImageView backButton,
            searchTagAddIcon,
            blockTagAddIcon,
            moderatorLangAddIcon,
            translatorLangAddIcon;

    public TextView headerTitle,
            landingPageText,
            fromLangText,
            toLangText;

    public LinearLayout searchTagLayout,
            blockTagLayout,
            addLanguageLayout;

    public EditText searchTagsEdit, blockTagsEdit;

    public ListView blockTagsList, moderatorLangList, translatorLangList;

    /**
     * Blocked keywords in display order. A save joins them with commas and a load splits on
     * commas, so an entry must not hold a comma; the keyword watcher keeps this rule by committing
     * only at a trailing comma and discarding any other text that holds one.
     */
    public final ArrayList<String> blockedKeywords = new ArrayList<>();
    /**
     * When true, blocked-keyword rows show their delete control. The edit action and each
     * successful keyword save set it to true, and nothing in this class sets it back to false.
     */
    public boolean tagDeleteMode = false;
    public AppCompatCheckBox moderatorCheck;

    /**
     * Languages the user moderates. Entries loaded from the server carry only lang_id and
     * lang_name, while entries added from the picker are the full picker objects; both kinds are
     * sent by id and shown by name, and a new one is rejected when its name is already present.
     */
    public final ArrayList<GetLangmodel> moderatorLangs = new ArrayList<>();

    /**
     * Translator pairs, each unique by its from id together with its to id. The save request sends
     * every pair's two ids under its index, and the display row shows both names.
     */
    public final ArrayList<TranslatorLanguageModel> translatorLangs = new ArrayList<>();
    public AppCompatCheckBox translatorCheck;

    /**
     * Set by the From and To text clicks so that the next picker row click fills that side of a
     * translator pair instead of adding a moderator language. The row click clears the flag it
     * used, and the picker's close icon clears both.
     */
    public boolean pickingFromLang = false;
    public boolean pickingToLang = false;

    /**
     * The language picker. OpenDialog builds a new Dialog on every opening and stores it here, and
     * row clicks dismiss whichever dialog this field holds at that moment.
     */
    public Dialog popupDialog;
    public ListView popupList;
    /**
     * Full-screen wait dialog. OpenLoader replaces this reference on each call, and closeLoader
     * dismisses only the dialog it currently holds.
     */
    public Dialog loaderDialog;
    public ProgressBar loaderProgress;

    /**
     * allLangs holds every language from the last list request; filteredLangs is the subset the
     * picker shows and is changed in place by the search filter. A non-null, non-empty
     * filteredLangs is what the click handlers take to mean the list is loaded, so they open the
     * picker without a new request; a search that matched nothing leaves it empty and makes the
     * next opening fetch the list again.
     */
    public ArrayList<GetLangmodel> allLangs, filteredLangs;
    public Mylangadapter langAdapter;
    public EditText popupSearchEdit;
    /**
     * Created on first use by screenRequestQueue and shared by every request of this screen, so
     * onDestroy can stop all of them through one queue.
     */
    private RequestQueue screenQueue;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // findView has to run before eventListener and initial, because both dereference the view
        // fields it fills and would throw on null otherwise.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences_settings);
        findView();
        eventListener();
        initial();

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers once the screen is gone; the null check covers
        // a destroy that comes before any request created the queue.
        if (screenQueue != null) {
            screenQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Lazily creates the queue with Volley.newRequestQueue on the first call and returns that same
     * instance on every later call.
     */
    private RequestQueue screenRequestQueue() {
        if (screenQueue == null) {
            screenQueue = Volley.newRequestQueue(this);
        }
        return screenQueue;
    }

    /**
     * Binds every view field from the inflated layout; later methods assume each of these is
     * non-null, so a layout without one of these ids fails at its first use rather than here.
     */
    private void findView() {
        backButton = findViewById(R.id.iv_back);
        headerTitle = findViewById(R.id.tv_header_title);
        landingPageText = findViewById(R.id.tv_landing);
        searchTagAddIcon = findViewById(R.id.iv_srch_stry_popup);
        blockTagAddIcon = findViewById(R.id.iv_blck_stry_popup);
        searchTagLayout = findViewById(R.id.ll_srch_stry_tag);
        searchTagsEdit = findViewById(R.id.et_srch_stry_tags);
        blockTagsEdit = findViewById(R.id.et_blck_stry_tags);
        blockTagLayout = findViewById(R.id.ll_blck_stry_tag);
        blockTagsList = findViewById(R.id.lv_blck_stry_tags);
        moderatorCheck = findViewById(R.id.cb_moderator);
        moderatorLangList = findViewById(R.id.lv_moderator_lang);
        moderatorLangAddIcon = findViewById(R.id.iv_add_lang);
        translatorCheck = findViewById(R.id.cb_translator);
        addLanguageLayout = findViewById(R.id.ll_add_language);
        fromLangText = findViewById(R.id.tv_frm_lang);
        toLangText = findViewById(R.id.tv_to_lang);
        translatorLangList = findViewById(R.id.lv_translator_lang);
        translatorLangAddIcon = findViewById(R.id.iv_add_lang_tran);

    }

    /**
     * Wires every control on the screen. Network work is reached only through the show and save
     * helpers or GetLanglist, and each list is changed in memory before its save request is
     * queued.
     */
    private void eventListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        landingPageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLandingPopup(PreferencesSettingsActivity.this, v);

            }
        });

        searchTagAddIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search popup offers Add when the search field is empty and Edit otherwise;
                // for example, an empty field gives state "add" and the popup hides its Edit
                // option.
                String state = "";
                if (searchTagsEdit.getText().toString().equals("")) {
                    state = "add";
                } else {
                    state = "edit";
                }
                onShowPopupWindow(v, 0, state);

            }
        });

        blockTagAddIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the search icon, this choice depends on the stored keyword list rather
                // than the field text: with no blocked keywords yet the popup offers Add,
                // otherwise Edit.
                String state = "";
                if (blockedKeywords.size() == 0) {
                    state = "add";
                } else {
                    state = "edit";
                }
                onShowPopupWindow(v, 1, state);
            }
        });

        blockTagsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The first stage limits a keyword to two words. "big " splits into one part, so a
                // first space is kept; "big bad " splits into two parts, because split drops the
                // trailing empty string, and ends with a space, so it is trimmed back to "big bad"
                // with a warning, which stops a third word from starting.
                if (blockTagsEdit.getText().toString().trim().length() > 0) {
                    if (blockTagsEdit.getText().toString().contains(" ")) {
                        String array[] = blockTagsEdit.getText().toString().split(" ");
                        // s cannot be empty here, since the trimmed text was checked to have a
                        // length above zero, so its last character exists.
                        Character sb = new Character(s.charAt(s.length() - 1));
                        if (array.length > 2) {
                            // Text that is already trimmed is left as it is: setting it again would
                            // re-enter this watcher with the same text for ever. The commit step's
                            // word count then refuses a pasted tag such as "big bad wolf,".
                            if (!blockTagsEdit.getText().toString().contains(",") && !blockTagsEdit.getText().toString().equals(blockTagsEdit.getText().toString().trim())) {
                                blockTagsEdit.setText(blockTagsEdit.getText().toString().trim());
                                Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.tagwarning), Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            if (array.length > 1) {
                                if (sb.toString().contains(" ")) {
                                    blockTagsEdit.setText(blockTagsEdit.getText().toString().trim());
                                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.tagwarning), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }

                // A lone comma is erased straight away so that an empty keyword is never committed
                // to the list.
                if (blockTagsEdit.getText().toString().equals(",")) {
                    blockTagsEdit.setText("");

                } else {
                    // Any text that holds a comma is consumed. Only a trailing comma commits a
                    // keyword, and the field is cleared in every case, so "cat,dog" is thrown away
                    // without saving while "cat," commits "cat".
                    if (blockTagsEdit.getText().toString().contains(",")) {
                        if (blockTagsEdit.getText().toString().trim() != null && blockTagsEdit.getText().toString().trim().length() > 0)
                            if (blockTagsEdit.getText().toString().trim().charAt(blockTagsEdit.getText().toString().trim().length() - 1) == ',') {
                                // Removing the comma calls setText, which runs this watcher again
                                // on the comma-free text before the lines below; that nested pass
                                // finds no comma and returns, and the word count is then taken on
                                // the text without the comma.
                                blockTagsEdit.setText(blockTagsEdit.getText().toString().trim().substring(0, blockTagsEdit.getText().toString().trim().length() - 1));
                                String array[] = blockTagsEdit.getText().toString().split(" ");
                                if (array.length <= 2) {
                                    // The field stays disabled and the progress bar visible until
                                    // the save response or its error handler enables the field
                                    // again. The list view is revealed here only for the first
                                    // keyword, because it may have been hidden when the load found
                                    // none.
                                    blockedKeywords.add(blockTagsEdit.getText().toString());
                                    findViewById(R.id.pb_loading_blck_stry_tag).setVisibility(View.VISIBLE);
                                    blockTagsEdit.setEnabled(false);
                                    if (blockedKeywords.size() == 1) {
                                        blockTagsList.setVisibility(View.VISIBLE);
                                    }
                                    saveBlockedKeywords(PreferencesSettingsActivity.this);
                                } else {

                                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.tagwarning), Toast.LENGTH_LONG).show();
                                }

                            }
                        // Clearing the field runs this watcher once more with empty text, which
                        // passes through both stages without any effect.
                        blockTagsEdit.setText("");
                    }

                }
            }
        });

        moderatorCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking opens the picker, loading the language list first when it is not yet
                // held. The box stays checked only if a language is then added, since closing the
                // picker while moderatorLangs is empty unchecks it.
                if (moderatorCheck.isChecked()) {

                    if (filteredLangs != null && filteredLangs.size() != 0) {
                        showLanguagePopup(PreferencesSettingsActivity.this);
                    } else {
                        GetLanglist();

                    }

                } else {
                    // Unchecking drops every moderator language and saves the empty list, which
                    // sends an empty lang_ids. The loader is opened here because
                    // callVolleySetUserAsModerator does not open one itself, while its listeners
                    // close it.
                    moderatorLangAddIcon.setVisibility(View.GONE);
                    OpenLoader(PreferencesSettingsActivity.this);
                    moderatorLangs.clear();
                    saveModeratorLangs(PreferencesSettingsActivity.this);

                }
            }
        });

        moderatorLangAddIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filteredLangs != null && filteredLangs.size() != 0) {
                    showLanguagePopup(PreferencesSettingsActivity.this);
                } else {
                    GetLanglist();
                }
            }
        });

        translatorCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking only reveals the From and To row; nothing is saved until both sides are
                // chosen in the picker. Unchecking clears every pair and saves at once, and
                // callVolleySetUserAsTranslator shows its own loader for that.
                if (translatorCheck.isChecked()) {
                    addLanguageLayout.setVisibility(View.VISIBLE);
                } else {
                    addLanguageLayout.setVisibility(View.GONE);
                    translatorLangs.clear();
                    saveTranslatorLangs(PreferencesSettingsActivity.this);

                }


            }
        });

        fromLangText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the picker opens because the picker's row click reads it
                // to know the choice fills the From side; if the list must first be fetched, the
                // flag waits through that request.
                pickingFromLang = true;

                if (filteredLangs != null && filteredLangs.size() != 0) {
                    showLanguagePopup(PreferencesSettingsActivity.this);
                } else {
                    GetLanglist();

                }

            }
        });

        toLangText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the From click: the flag makes the next row click fill the To side of
                // the pending pair.
                pickingToLang = true;

                if (filteredLangs != null && filteredLangs.size() != 0) {
                    showLanguagePopup(PreferencesSettingsActivity.this);
                } else {
                    GetLanglist();

                }

            }
        });

        translatorLangAddIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reveals the From and To row again so another pair can be built; the pair is
                // saved by the picker once both sides hold a language.
                addLanguageLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    private void initial() {
        // The stored landing page is shown as saved text. The three loads below start together and
        // may answer in any order, each filling only its own list and section.
        headerTitle.setText(getResources().getString(R.string.preferences));
        landingPageText.setText(AppPreferences.getInstance().getLandingPage());

        callVolleyGetUserBlockedKeyword();

        callVolleyGetUserAsModerator();

        callVolleyGetUserAsTranslator();

    }

    /**
     * Sets a ListView's height to the sum of all its rows so it shows every row at once instead of
     * scrolling within itself. With no adapter set there is nothing to measure, so it returns at
     * once.
     */
    public static void justifyListViewHeightBasedOnChildren(ListView listView) {

        Adapter adapter = listView.getAdapter();

        if (adapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Each row is built through the adapter and measured with a width and height spec of 0,
        // which is an unspecified spec of size 0, so the row reports its natural height.
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers lie only between rows, hence the count minus one: three rows of 40px with a 2px
        // divider give 120 + 2 * 2 = 124px.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Static entry point that forwards to the instance method popupSpinner on the given activity.
     */
    public static void showLandingPopup(PreferencesSettingsActivity prefrSettingsActivity, View v) {
        prefrSettingsActivity.popupSpinner(v);
    }

    /**
     * Shows the landing-page menu under the tapped view. The chosen option's string resource text
     * in the current locale is itself stored as the landing page and shown in landingPageText, so
     * the stored value is that localized text rather than a code.
     */
    private void popupSpinner(View v) {
        final PopupWindow popupWindow = new PopupWindow(this);

        // inflate the custom popup layout
        final View inflatedView = getLayoutInflater().inflate(R.layout.popup_landing, null, false);

        // wrap content in both directions
        popupWindow.setHeight(-2);
        popupWindow.setWidth(-2);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(inflatedView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v);
        final TextView libtextview, lountextview;

        libtextview = inflatedView.findViewById(R.id.tv_lib);
        lountextview = inflatedView.findViewById(R.id.tv_loun);

        libtextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the choice is saved, so it closes even though the
                // preference write and the text update happen afterwards in the same click.
                popupWindow.dismiss();

                AppPreferences.getInstance().setLandingPage(getResources().getString(R.string.library));
                landingPageText.setText(AppPreferences.getInstance().getLandingPage());
            }
        });

        lountextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                AppPreferences.getInstance().setLandingPage(getResources().getString(R.string.lounge));
                landingPageText.setText(AppPreferences.getInstance().getLandingPage());
            }
        });
    }


    //add search and blocked story keywordes
    public void onShowPopupWindow(View v, final int postion, String state) {
        // postion 0 targets the search-tag field and 1 the blocked-keyword field. State "add"
        // hides the Edit option and any other value hides Add, so exactly one of the two shows;
        // the reused layout's verify and delete options are always hidden.
        PopupWindow popupWindow = new PopupWindow(this);

        // inflate the custom popup layout
        final View inflatedView = getLayoutInflater().inflate(R.layout.popup_alternate_email, null, false);

        TextView addtv, edittv, mkprimarytv, deletetv;
        addtv = inflatedView.findViewById(R.id.tv_alter_add);
        edittv = inflatedView.findViewById(R.id.tv_alter_edit);
        mkprimarytv = inflatedView.findViewById(R.id.tv_alter_verify);
        deletetv = inflatedView.findViewById(R.id.tv_alter_delete);

        mkprimarytv.setVisibility(View.GONE);
        deletetv.setVisibility(View.GONE);

        if (state.equals("add")) {
            edittv.setVisibility(View.GONE);
        } else {
            addtv.setVisibility(View.GONE);
        }

        popupWindow.setContentView(inflatedView);
        // wrap content in both directions
        popupWindow.setHeight(-2);
        popupWindow.setWidth(-2);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v);
        addtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // For search tags, Add shows the input row if hidden, enables the field and raises
                // the keyboard for it; no keyword list is touched.
                if (postion == 0) {
                    if (searchTagLayout.getVisibility() == View.GONE) {
                        searchTagLayout.setVisibility(View.VISIBLE);
                    }
                    searchTagsEdit.setEnabled(true);
                    openSoftKeyboard(searchTagsEdit);

                }
                // For blocked keywords, Add sets the insertTag hint before showing and enabling
                // the field, so the user sees the prompt to type a tag and end it with the
                // watcher's commit rules.
                if (postion == 1) {
                    blockTagsEdit.setHint(getResources().getString(R.string.insertTag));
                    if (blockTagLayout.getVisibility() == View.GONE) {
                        blockTagLayout.setVisibility(View.VISIBLE);
                    }
                    blockTagsEdit.setEnabled(true);
                    openSoftKeyboard(blockTagsEdit);
                }

            }
        });

        edittv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Edit for search tags differs from Add only in setting the row visible without
                // first checking its state.
                if (postion == 0) {
                    searchTagLayout.setVisibility(View.VISIBLE);
                    searchTagsEdit.setEnabled(true);
                    openSoftKeyboard(searchTagsEdit);

                }
                if (postion == 1) {
                    blockTagsEdit.setHint(getResources().getString(R.string.insertTag));
                    blockTagLayout.setVisibility(View.VISIBLE);
                    blockTagsEdit.setEnabled(true);
                    // Edit mode reveals the delete control on existing rows, and the adapter is
                    // rebuilt so rows already drawn pick it up.
                    tagDeleteMode = true;

                    blockTagsList.setAdapter(new MyAdapterBlockTags());
                    justifyListViewHeightBasedOnChildren(blockTagsList);
                    openSoftKeyboard(blockTagsEdit);

                }
            }
        });

    }

    /**
     * Posts the work to a Handler on the current thread's looper, so it runs after the click in
     * progress returns, once the popup is dismissed and the field has been enabled and made
     * visible.
     */
    public void openSoftKeyboard(final EditText etPostCode) {
        new Handler().post(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // Show keyboard
                imm.toggleSoftInputFromWindow(etPostCode.getApplicationWindowToken(),
                        InputMethodManager.SHOW_FORCED, 0);
                // Focus is requested after the keyboard toggle so that typed input goes to this
                // field rather than to whatever view held focus before.
                etPostCode.requestFocus();
            }
        });
    }

    //get block tag list
    private void callVolleyGetUserBlockedKeyword() {
        // The blocked-keyword progress bar is shown until a success response hides it; its
        // visibility also serves as the busy flag that the row delete control checks before
        // removing anything.
        findViewById(R.id.pb_loading_blck_stry_tag).setVisibility(View.VISIBLE);


        StringRequest myReq = new StringRequest(Request.Method.POST,
                NetworkUtility.get_user_blocked_keywords,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject jobj = new JSONObject(response);
                            // Shared response protocol: success "0" with blocked "Y" means the
                            // account is blocked. It sets the global flag, opens login and clears
                            // stored preferences. success "1" with any blocked value other than
                            // "N" does the same.
                            if (jobj.getString("success").equals("0")) {
                                if (jobj.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    Intent intent = new Intent(PreferencesSettingsActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (jobj.getString("success").equals("1")) {
                                if (jobj.getString("blocked").equals("N")) {
                                    findViewById(R.id.pb_loading_blck_stry_tag).setVisibility(View.GONE);
                                    // An empty blocked_keywords string means none are stored, so
                                    // the input row is shown instead of the list. Otherwise a
                                    // value such as "cat,big dog" splits into two entries appended
                                    // to blockedKeywords in that order.
                                    if (!jobj.getString("blocked_keywords").equals("")) {
                                        blockTagLayout.setVisibility(View.GONE);
                                        for (int i = 0; i < jobj.getString("blocked_keywords").split(",").length; i++) {
                                            blockedKeywords.add(jobj.getString("blocked_keywords").split(",")[i]);
                                        }
                                        blockTagsList.setVisibility(View.VISIBLE);
                                        // A new adapter is set rather than notifying an old one,
                                        // and the list height is then fixed to fit every row.
                                        blockTagsList.setAdapter(new MyAdapterBlockTags());
                                        justifyListViewHeightBasedOnChildren(blockTagsList);
                                    } else {
                                        blockTagsList.setVisibility(View.GONE);
                                        blockTagLayout.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    AppData.blocked = true;
                                    Intent intent = new Intent(PreferencesSettingsActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    overridePendingTransition(0, 0);

                                }
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Timeouts and missing connections get the no-internet message; any other Volley
                // error, such as an HTTP error status, gets the generic server-error message.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError))
                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                else {
                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            // Form fields for the POST body. Volley calls getParams while building the body at
            // send time, so the values are read from AppPreferences then, not when the request is
            // created.
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                return params;
            }
        };

        RequestQueue requestQueue = screenRequestQueue();
        requestQueue.add(myReq);
    }

    /**
     * Rows for blockedKeywords. Each getView inflates a fresh row without recycling convertView,
     * and getItem and getItemId return placeholders, so the list relies only on getCount and
     * getView.
     */
    public class MyAdapterBlockTags extends BaseAdapter {

        @Override
        public int getCount() {
            return blockedKeywords.size();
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

            View gridView;

            gridView = getLayoutInflater().inflate(R.layout.layout_iam_tags, parent, false);
            final TextView tagtv = (TextView) gridView.findViewById(R.id.tv_iam);
            LinearLayout delete = (LinearLayout) gridView.findViewById(R.id.ll_iam);
            // The delete control follows tagDeleteMode as it was when this row was built, which is
            // why edit mode sets a new adapter to rebuild rows.
            delete.setVisibility(tagDeleteMode ? View.VISIBLE : View.GONE);
            tagtv.setText(blockedKeywords.get(position));
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //call api
                    if (findViewById(R.id.pb_loading_blck_stry_tag).getVisibility() == View.GONE) {
                        blockedKeywords.remove(position);
                        findViewById(R.id.pb_loading_blck_stry_tag).setVisibility(View.VISIBLE);
                        saveBlockedKeywords(PreferencesSettingsActivity.this);

                    }
                }
            });

            return gridView;

        }
    }

    /**
     * Rows for moderatorLangs, built fresh each time; unlike blocked keywords, every row always
     * shows its delete control.
     */
    public class MyAdapterTags extends BaseAdapter {

        @Override
        public int getCount() {
            return moderatorLangs.size();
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

            View gridView;

            gridView = getLayoutInflater().inflate(R.layout.layout_iam_tags, parent, false);
            final TextView tagtv = (TextView) gridView.findViewById(R.id.tv_iam);
            LinearLayout delete = (LinearLayout) gridView.findViewById(R.id.ll_iam);
            delete.setVisibility(View.VISIBLE);
            tagtv.setText(moderatorLangs.get(position).getLang_name());
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loader is opened here because the moderator save does not open one; the
                    // save's listeners close it after the list has been changed and sent.
                    OpenLoader(PreferencesSettingsActivity.this);
                    moderatorLangs.remove(position);
                    saveModeratorLangs(PreferencesSettingsActivity.this);
                }
            });

            return gridView;

        }
    }

    /**
     * Rows for translatorLangs, each showing the from name, the R.string.to text and the to name
     * separated by spaces, with an always visible delete control.
     */
    public class MyAdapterTrans extends BaseAdapter {

        @Override
        public int getCount() {
            return translatorLangs.size();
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

            View gridView;

            gridView = getLayoutInflater().inflate(R.layout.layout_iam_tags, parent, false);
            final TextView tagtv = (TextView) gridView.findViewById(R.id.tv_iam);
            LinearLayout delete = (LinearLayout) gridView.findViewById(R.id.ll_iam);
            delete.setVisibility(View.VISIBLE);
            tagtv.setText(translatorLangs.get(position).getLang_name_from() + " " + getResources().getString(R.string.to) + " " + translatorLangs.get(position).getLang_name_to());
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pair is removed first so the save sends the shortened list;
                    // callVolleySetUserAsTranslator opens and closes its own loader.
                    translatorLangs.remove(position);
                    saveTranslatorLangs(PreferencesSettingsActivity.this);
                }
            });

            return gridView;

        }
    }

    /**
     * Static entry points that forward to the private save requests on the given activity; the
     * adapters and row clicks reach the network through these three.
     */
    public static void saveBlockedKeywords(PreferencesSettingsActivity preferencesSettingsActivity) {
        preferencesSettingsActivity.callVolleySetUserBlockedKeyword();
    }

    public static void saveModeratorLangs(PreferencesSettingsActivity pref) {
        pref.callVolleySetUserAsModerator();
    }

    public static void saveTranslatorLangs(PreferencesSettingsActivity pref) {
        pref.callVolleySetUserAsTranslator();
    }

    //set blocked keywords
    private void callVolleySetUserBlockedKeyword() {


        // Sends the whole blockedKeywords list each time, whether a keyword was added or removed.
        // The response is read only for its success and blocked fields, and the views are redrawn
        // from the local list.
        StringRequest myReq = new StringRequest(Request.Method.POST,
                NetworkUtility.set_user_blocked_keywords,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject jobj = new JSONObject(response);
                            if (jobj.getString("success").equals("0")) {
                                if (jobj.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    Intent intent = new Intent(PreferencesSettingsActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (jobj.getString("success").equals("1")) {
                                if (jobj.getString("blocked").equals("N")) {
                                    findViewById(R.id.pb_loading_blck_stry_tag).setVisibility(View.GONE);
                                    blockTagsEdit.setEnabled(true);

                                    // After a successful save the list is redrawn with delete
                                    // controls shown, even when the save followed an add rather
                                    // than an edit.
                                    if (blockedKeywords.size() > 0) {
                                        tagDeleteMode = true;
                                        blockTagsList.setAdapter(new MyAdapterBlockTags());
                                        justifyListViewHeightBasedOnChildren(blockTagsList);
                                        blockTagsList.setVisibility(View.VISIBLE);
                                    } else {
                                        blockTagsList.setVisibility(View.GONE);

                                    }


                                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.prefSaved), Toast.LENGTH_SHORT).show();

                                } else {
                                    AppData.blocked = true;
                                    Intent intent = new Intent(PreferencesSettingsActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    overridePendingTransition(0, 0);

                                }
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the local change stays in blockedKeywords: an added keyword remains
                // and a removed one stays gone, and the list is redrawn to match while the user is
                // told the save failed.
                findViewById(R.id.pb_loading_blck_stry_tag).setVisibility(View.GONE);
                blockTagsEdit.setEnabled(true);
                if (blockedKeywords.size() > 0) {
                    blockTagsList.setAdapter(new MyAdapterBlockTags());
                    justifyListViewHeightBasedOnChildren(blockTagsList);
                    blockTagsList.setVisibility(View.VISIBLE);
                } else {
                    blockTagsList.setVisibility(View.GONE);
                }

                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError))
                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                else {
                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                String PostalVariable = "", SecondVariable = "";

                // Joins the keywords with commas and no trailing comma: ["cat", "big dog", "owl"]
                // gives "cat,big dog,owl", and an empty list sends an empty string.
                for (int i = 0; i < blockedKeywords.size(); i++) {
                    if (i == blockedKeywords.size() - 1) {
                        SecondVariable = blockedKeywords.get(i);
                    } else {
                        SecondVariable = blockedKeywords.get(i) + ",";
                    }

                    PostalVariable = PostalVariable + SecondVariable;

                }

                params.put("blocked_keywords", PostalVariable);

                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                return params;
            }
        };

        RequestQueue requestQueue = screenRequestQueue();
        requestQueue.add(myReq);
    }

    ///get moderator language
    private void callVolleyGetUserAsModerator() {
        // The checkbox is hidden while the current state loads, so the user cannot toggle it
        // before the request finishes.
        moderatorCheck.setVisibility(View.GONE);
        // The moderator section's spinner replaces the checkbox while loading; both listeners swap
        // them back.
        findViewById(R.id.pb_loading_mode).setVisibility(View.VISIBLE);


        StringRequest myReq = new StringRequest(Request.Method.POST,
                NetworkUtility.get_user_as_moderator,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {


                        try {
                            // The spinner and checkbox are restored before parsing, so even a
                            // JSONException still leaves the checkbox usable.
                            findViewById(R.id.pb_loading_mode).setVisibility(View.GONE);
                            moderatorCheck.setVisibility(View.VISIBLE);
                            JSONObject jobj = new JSONObject(response);
                            if (jobj.getString("success").equals("0")) {
                                if (jobj.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    Intent intent = new Intent(PreferencesSettingsActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (jobj.getString("success").equals("1")) {
                                if (jobj.getString("blocked").equals("N")) {
                                    // Each lang_details entry supplies only lang_id and lang_name,
                                    // and entries are appended to moderatorLangs in the order
                                    // received.
                                    for (int i = 0; i < jobj.getJSONArray("lang_details").length(); i++) {
                                        GetLangmodel langModel = new GetLangmodel();
                                        langModel.setLang_id(jobj.getJSONArray("lang_details").getJSONObject(i).getString("lang_id"));
                                        langModel.setLang_name(jobj.getJSONArray("lang_details").getJSONObject(i).getString("lang_name"));
                                        moderatorLangs.add(langModel);
                                        jobj = new JSONObject(response);
                                    }
                                    if (moderatorLangs.size() > 0) {
                                        moderatorLangList.setAdapter(new MyAdapterTags());
                                        moderatorLangList.setVisibility(View.VISIBLE);
                                        justifyListViewHeightBasedOnChildren(moderatorLangList);
                                        moderatorLangAddIcon.setVisibility(View.VISIBLE);
                                        // setChecked does not fire the checkbox's click listener,
                                        // so reflecting the server state here sends no save
                                        // request.
                                        moderatorCheck.setChecked(true);
                                    } else {
                                        moderatorLangAddIcon.setVisibility(View.GONE);
                                        moderatorCheck.setChecked(false);
                                    }

                                } else {
                                    AppData.blocked = true;
                                    Intent intent = new Intent(PreferencesSettingsActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    overridePendingTransition(0, 0);

                                }
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                findViewById(R.id.pb_loading_mode).setVisibility(View.GONE);
                moderatorCheck.setVisibility(View.VISIBLE);

                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError))
                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                else {
                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                return params;
            }
        };

        RequestQueue requestQueue = screenRequestQueue();
        requestQueue.add(myReq);
    }

    /**
     * Expects the caller to have opened the loader, and both listeners close it. Sends the ids of
     * moderatorLangs joined by commas, so ids "3" and "7" give "3,7", and an empty list gives an
     * empty string.
     */
    private void callVolleySetUserAsModerator() {
        StringRequest myReq = new StringRequest(Request.Method.POST,
                NetworkUtility.set_user_as_moderator,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {


                        try {
                            closeLoader();
                            JSONObject jobj = new JSONObject(response);
                            if (jobj.getString("success").equals("0")) {
                                if (jobj.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    Intent intent = new Intent(PreferencesSettingsActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (jobj.getString("success").equals("1")) {
                                if (jobj.getString("blocked").equals("N")) {

                                    // With no languages left after the save, the list is hidden,
                                    // the checkbox unchecked and the add icon hidden, so the
                                    // section returns to its unchecked state.
                                    if (moderatorLangs.size() > 0) {
                                        moderatorLangList.setAdapter(new MyAdapterTags());
                                        justifyListViewHeightBasedOnChildren(moderatorLangList);
                                        moderatorLangList.setVisibility(View.VISIBLE);
                                        moderatorLangAddIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        moderatorLangList.setVisibility(View.GONE);
                                        moderatorCheck.setChecked(false);
                                        moderatorLangAddIcon.setVisibility(View.GONE);
                                    }
                                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.prefSaved), Toast.LENGTH_SHORT).show();

                                } else {
                                    AppData.blocked = true;
                                    Intent intent = new Intent(PreferencesSettingsActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    overridePendingTransition(0, 0);

                                }
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();

                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError))
                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                else {
                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                String PostalVariable = "", SecondVariable = "";

                for (int i = 0; i < moderatorLangs.size(); i++) {
                    if (i == moderatorLangs.size() - 1) {
                        SecondVariable = moderatorLangs.get(i).getLang_id();
                    } else {
                        SecondVariable = moderatorLangs.get(i).getLang_id() + ",";
                    }

                    PostalVariable = PostalVariable + SecondVariable;

                }


                params.put("lang_ids", PostalVariable);
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                return params;
            }
        };

        RequestQueue requestQueue = screenRequestQueue();
        requestQueue.add(myReq);
    }

    ///get translator language
    private void callVolleyGetUserAsTranslator() {
        // The translator checkbox is hidden behind pb_loading_tran until the success listener
        // swaps them back.
        translatorCheck.setVisibility(View.GONE);
        findViewById(R.id.pb_loading_tran).setVisibility(View.VISIBLE);


        StringRequest myReq = new StringRequest(Request.Method.POST,
                NetworkUtility.get_user_as_translator,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {


                        try {
                            findViewById(R.id.pb_loading_tran).setVisibility(View.GONE);
                            translatorCheck.setVisibility(View.VISIBLE);
                            JSONObject jobj = new JSONObject(response);
                            if (jobj.getString("success").equals("0")) {
                                if (jobj.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    Intent intent = new Intent(PreferencesSettingsActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (jobj.getString("success").equals("1")) {
                                if (jobj.getString("blocked").equals("N")) {
                                    // Each lang_details entry must carry lang_from, lang_to,
                                    // lang_from_id and lang_to_id; a missing key raises
                                    // JSONException and stops the parse.
                                    JSONArray array = jobj.getJSONArray("lang_details");

                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        TranslatorLanguageModel translatorModel = new TranslatorLanguageModel();
                                        translatorModel.setLang_name_to(jsonObject.getString("lang_to"));
                                        translatorModel.setLang_name_from(jsonObject.getString("lang_from"));
                                        translatorModel.setLang_id_to(jsonObject.getString("lang_to_id"));
                                        translatorModel.setLang_id_from(jsonObject.getString("lang_from_id"));
                                        translatorLangs.add(translatorModel);

                                    }
                                    if (translatorLangs.size() > 0) {
                                        translatorLangAddIcon.setVisibility(View.VISIBLE);
                                        // As with the moderator section, setChecked here reflects
                                        // server state without firing the click listener, so no
                                        // save is sent.
                                        translatorCheck.setChecked(true);
                                        translatorLangList.setVisibility(View.VISIBLE);
                                        translatorLangList.setAdapter(new MyAdapterTrans());
                                        justifyListViewHeightBasedOnChildren(translatorLangList);
                                    } else {
                                        translatorLangAddIcon.setVisibility(View.GONE);
                                        translatorCheck.setChecked(false);
                                        translatorLangList.setVisibility(View.GONE);
                                    }
                                } else {
                                    AppData.blocked = true;
                                    Intent intent = new Intent(PreferencesSettingsActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    overridePendingTransition(0, 0);

                                }
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError))
                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                else {
                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                // A LinkedHashMap keeps the fields in insertion order in the encoded body, unlike
                // the HashMap used by the other loads.
                Map<String, String> params = new LinkedHashMap<String, String>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());

                return params;
            }
        };

        RequestQueue requestQueue = screenRequestQueue();
        requestQueue.add(myReq);
    }

    private void callVolleySetUserAsTranslator() {
        // Unlike the moderator save, this request opens its own loader, so callers must not open
        // one before it.
        OpenLoader(PreferencesSettingsActivity.this);
        StringRequest myReq = new StringRequest(Request.Method.POST,
                NetworkUtility.set_user_as_translator,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {


                        try {
                            closeLoader();
                            JSONObject jobj = new JSONObject(response);
                            if (jobj.getString("success").equals("0")) {
                                if (jobj.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    Intent intent = new Intent(PreferencesSettingsActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (jobj.getString("success").equals("1")) {
                                if (jobj.getString("blocked").equals("N")) {

                                    // Success hides the From and To row in both branches, since
                                    // the pending pair has just been saved or every pair was
                                    // cleared.
                                    if (translatorLangs.size() > 0) {
                                        addLanguageLayout.setVisibility(View.GONE);
                                        translatorLangAddIcon.setVisibility(View.VISIBLE);
                                        translatorCheck.setChecked(true);
                                        translatorLangList.setVisibility(View.VISIBLE);
                                        translatorLangList.setAdapter(new MyAdapterTrans());
                                        justifyListViewHeightBasedOnChildren(translatorLangList);
                                    } else {
                                        addLanguageLayout.setVisibility(View.GONE);
                                        translatorLangAddIcon.setVisibility(View.GONE);
                                        translatorCheck.setChecked(false);
                                        translatorLangList.setVisibility(View.GONE);
                                    }
                                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.prefUpdate), Toast.LENGTH_SHORT).show();

                                } else {
                                    AppData.blocked = true;
                                    Intent intent = new Intent(PreferencesSettingsActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    overridePendingTransition(0, 0);

                                }
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();

                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError))
                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                else {
                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new LinkedHashMap<String, String>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                // Pairs are sent as indexed keys in insertion order: two pairs give
                // language[0][lang_from], language[0][lang_to], language[1][lang_from] and
                // language[1][lang_to]; with no pairs a single empty language field is sent.
                if (translatorLangs.size() == 0) {
                    params.put("language", "");
                } else {
                    for (int i = 0; i < translatorLangs.size(); i++) {
                        params.put("language[" + i + "][lang_from]", translatorLangs.get(i).getLang_id_from());
                        params.put("language[" + i + "][lang_to]", translatorLangs.get(i).getLang_id_to());
                    }
                }
                return params;
            }
        };

        RequestQueue requestQueue = screenRequestQueue();
        requestQueue.add(myReq);
    }

    /**
     * Fetches every language for the picker and opens it. The request carries no user_id, uses a
     * longer retry policy than the other requests, and its loader is closed on every response
     * path.
     */
    public void GetLanglist() {
        OpenLoader(PreferencesSettingsActivity.this);
        StringRequest myReq = new StringRequest(Request.Method.POST,
                NetworkUtility.language_list,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jobj = new JSONObject(response);
                            if (jobj.getString("success").equals("0")) {
                                if (jobj.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    Intent intent = new Intent(PreferencesSettingsActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (jobj.getString("success").equals("1")) {
                                // In this response a blocked "Y" under success "1" sends the user
                                // to login, sets AppData.blocked and clears preferences.
                                if (jobj.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    Intent intent = new Intent(PreferencesSettingsActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    // Both lists are replaced by new ones that receive the same
                                    // model objects, so a language object in filteredLangs is the
                                    // same one held in allLangs.
                                    filteredLangs = new ArrayList<GetLangmodel>();
                                    allLangs = new ArrayList<GetLangmodel>();
                                    JSONArray jarray = jobj.getJSONArray("language_list");

                                    for (int i = 0; i < jarray.length(); i++) {
                                        GetLangmodel langmodel = new GetLangmodel();
                                        String lang_id = "", lang_name = "", lang_code = "", native_name = "", country_id = "", country_name = "", country_flag = "", color_code_hex = "";
                                        lang_id = jarray.getJSONObject(i).getString("lang_id");
                                        lang_name = jarray.getJSONObject(i).getString("lang_name");
                                        native_name = jarray.getJSONObject(i).getString("native_name");
                                        color_code_hex = jarray.getJSONObject(i).getString("color_code_hex");
                                        lang_code = jarray.getJSONObject(i).getString("lang_code");
                                        // Each entry must carry a nested lang_locale object with
                                        // country fields; any missing key raises JSONException, so
                                        // the picker is not shown and the catch closes the loader.
                                        JSONObject localeobject = jarray.getJSONObject(i).getJSONObject("lang_locale");
                                        country_id = localeobject.getString("country_id");
                                        country_name = localeobject.getString("country_name");
                                        country_flag = localeobject.getString("country_flag");
                                        langmodel.setLang_id(lang_id);
                                        langmodel.setLang_name(lang_name);
                                        langmodel.setNative_name(native_name);
                                        langmodel.setColor_code_hex(color_code_hex);
                                        langmodel.setLang_code(lang_code);
                                        langmodel.setCountry_id(country_id);
                                        langmodel.setCountry_name(country_name);
                                        langmodel.setCountry_flag(country_flag);
                                        langmodel.setLang_foregroundcolor(jarray.getJSONObject(i).getString("lang_foregroundcolor"));
                                        filteredLangs.add(langmodel);
                                        allLangs.add(langmodel);
                                    }
                                    // The picker is opened only after every entry has parsed, so
                                    // it never shows a list that a later entry's failure cut
                                    // short.
                                    showLanguagePopup(PreferencesSettingsActivity.this);
                                }
                            } else {
                                closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();


                        }
                        // Runs after every path through the try, including a successful parse, so
                        // the loader is closed even when the picker has just opened; closing it
                        // again after the else or catch branch is harmless.
                        closeLoader();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError))
                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                else {
                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
                closeLoader();
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                return params;
            }
        };

        // NetworkUtility.timeouttime sets the initial timeout in milliseconds, while the retry
        // count and backoff multiplier stay at Volley's defaults.
        myReq.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = screenRequestQueue();
        requestQueue.add(myReq);
    }

    /**
     * Static entry point that opens the language picker on the given activity through OpenDialog.
     */
    public static void showLanguagePopup(PreferencesSettingsActivity activity) {
        activity.OpenDialog();
    }

    /**
     * Requires allLangs and filteredLangs to be non-null, which the callers ensure by checking
     * filteredLangs or by calling it only after GetLanglist has filled both. The dialog is not
     * cancelable, so only the close icon or a row click closes it.
     */
    private void OpenDialog() {
        popupDialog = new Dialog(this);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.fragnew_storydetailspopup);
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.setCancelable(false);


        ImageView closeimg = popupDialog.findViewById(R.id.iv_genre_close);
        final Button setbtn = popupDialog.findViewById(R.id.set);
        setbtn.setVisibility(View.GONE);

        popupList = popupDialog.findViewById(R.id.popup_list);

        CircleImageView cflag = popupDialog.findViewById(R.id.cflag);
        popupSearchEdit = popupDialog.findViewById(R.id.srchf);

        langAdapter = new Mylangadapter();
        // The shown list is reset to every language so that a search typed during an earlier
        // opening no longer narrows it.
        filteredLangs.clear();
        filteredLangs.addAll(allLangs);
        popupList.setAdapter(langAdapter);

        closeimg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with no moderator language unchecks the box, undoing a check that was
                // never followed by a pick; both picking flags are cleared so the next opening
                // adds a moderator language again.
                if (moderatorLangs.size() == 0) {
                    moderatorCheck.setChecked(false);
                }
                pickingFromLang = false;
                pickingToLang = false;
                popupDialog.dismiss();
            }
        });

        popupSearchEdit.addTextChangedListener(new TextWatcher() {
            GetLangmodel Model = new GetLangmodel();

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit of the search field refilters the shared filteredLangs through the
            // adapter, which then redraws.
            public void afterTextChanged(Editable s) {
                String text = popupSearchEdit.getText().toString();
                langAdapter.filter(text);

            }
        });
        popupDialog.show();
    }

    /**
     * Adapter for the picker over filteredLangs, recycling rows through MyViewHolder. Row clicks
     * read the list at click time, so they see the current filter.
     */
    public class Mylangadapter extends BaseAdapter {

        private Mylangadapter() {
        }

        public android.view.View getView(final int position, final View convertView, ViewGroup parent) {

            View gridView;


            final MyViewHolder holder;

            // A new row gets a holder stored as its tag; a recycled row reuses that tag, which
            // skips repeated findViewById calls.
            if (convertView == null) {
                gridView = getLayoutInflater().inflate(R.layout.fragnew_storypopup_listitem, parent, false);
                holder = new MyViewHolder(gridView);

                gridView.setTag(holder);
            } else {
                gridView = convertView;
                holder = (MyViewHolder) gridView.getTag();


            }
            if (holder != null) {

                holder.nativeNameText.setVisibility(View.VISIBLE);
                GetLangmodel langmodel = new GetLangmodel();
                langmodel = filteredLangs.get(position);
                holder.flagImage.setVisibility(View.GONE);
                holder.codeButton.setVisibility(View.VISIBLE);

                String title = langmodel.getLang_name();
                holder.nameText.setText(title);
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.OVAL);
                // The server sends colors without a leading '#', so one is prepended: "1E88E5"
                // becomes "#1E88E5". Color.parseColor throws IllegalArgumentException for anything
                // other than 6 or 8 hex digits, so each color field must be in that form.
                gd.setColor(Color.parseColor("#" + langmodel.getColor_code_hex()));
                gd.setStroke(3, Color.parseColor("#" + langmodel.getColor_code_hex()));
                holder.codeButton.setBackgroundDrawable(gd);

                String text = langmodel.getNative_name();
                String shortname = langmodel.getLang_code();
                holder.codeButton.setText(shortname);
                // lang_foregroundcolor colors the language code text drawn on top of the colored
                // oval, in the same six- or eight-digit hex form.
                holder.codeButton.setTextColor(Color.parseColor("#" + langmodel.getLang_foregroundcolor()));
                holder.nativeNameText.setText(langmodel.getNative_name());

                gridView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The dialog is dismissed first on every path, so a choice always closes
                        // the picker before it is applied.
                        if (popupDialog != null) {
                            popupDialog.dismiss();
                        }

                        if (pickingFromLang) {
                            pickingFromLang = false;
                            // Picking the same language as the To side is refused: with langToId
                            // "5", choosing id "5" as From shows a warning and leaves From
                            // unchanged. AppData ids must not be null, since equals is called on
                            // them; this class only assigns ids or empty strings.
                            if (!AppData.langToId.equals("")) {
                                if (AppData.langToId.equals(filteredLangs.get(position).getLang_id())) {
                                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.langAdded1), Toast.LENGTH_SHORT).show();
                                } else {
                                    AppData.langFromId = filteredLangs.get(position).getLang_id();
                                    AppData.langFromName = filteredLangs.get(position).getLang_name();

                                    fromLangText.setText(filteredLangs.get(position).getLang_name());
                                }
                            } else {
                                AppData.langFromId = filteredLangs.get(position).getLang_id();
                                AppData.langFromName = filteredLangs.get(position).getLang_name();

                                fromLangText.setText(filteredLangs.get(position).getLang_name());
                            }
                        } else if (pickingToLang) {
                            pickingToLang = false;
                            // Mirrors the From branch: the To side may not equal an already chosen
                            // From id, and an empty From id means any language is accepted.
                            if (!AppData.langFromId.equals("")) {
                                if (AppData.langFromId.equals(filteredLangs.get(position).getLang_id())) {
                                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.langAdded), Toast.LENGTH_SHORT).show();
                                } else {
                                    AppData.langToId = filteredLangs.get(position).getLang_id();
                                    AppData.langToName = filteredLangs.get(position).getLang_name();

                                    toLangText.setText(filteredLangs.get(position).getLang_name());
                                }
                            } else {
                                AppData.langToId = filteredLangs.get(position).getLang_id();
                                AppData.langToName = filteredLangs.get(position).getLang_name();
                                toLangText.setText(filteredLangs.get(position).getLang_name());
                            }

                        } else {
                            // With neither flag set the choice adds a moderator language;
                            // duplicates are detected by name, and a new one is saved at once with
                            // the loader opened here.
                            boolean isAdded = false;
                            for (int i = 0; i < moderatorLangs.size(); i++) {
                                if (moderatorLangs.get(i).getLang_name().equals(filteredLangs.get(position).getLang_name())) {
                                    isAdded = true;
                                    break;
                                }
                            }
                            if (!isAdded) {
                                OpenLoader(PreferencesSettingsActivity.this);
                                moderatorLangs.add(filteredLangs.get(position));
                                saveModeratorLangs(PreferencesSettingsActivity.this);
                            } else {
                                Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.modAdded), Toast.LENGTH_SHORT).show();
                            }
                        }

                        // After any choice, a pair is built only when both texts differ from their
                        // placeholder strings, which means both sides have been picked; a
                        // moderator pick leaves the placeholders as they are and so adds no pair.
                        if (!fromLangText.getText().toString().equals(getResources().getString(R.string.from_language))) {
                            if (!toLangText.getText().toString().equals(getResources().getString(R.string.to_language))) {
                                TranslatorLanguageModel tmodel = new TranslatorLanguageModel();
                                tmodel.setLang_id_from(AppData.langFromId);
                                tmodel.setLang_id_to(AppData.langToId);
                                tmodel.setLang_name_from(AppData.langFromName);
                                tmodel.setLang_name_to(AppData.langToName);
                                boolean isTranslang = false;

                                // A pair is a duplicate only when both ids match: 3 to 7 exists,
                                // so 3 to 7 is refused while 7 to 3 is added.
                                for (int i = 0; i < translatorLangs.size(); i++) {
                                    if (translatorLangs.get(i).getLang_id_from().equals(tmodel.getLang_id_from()) && translatorLangs.get(i).getLang_id_to().equals(tmodel.getLang_id_to())) {
                                        isTranslang = true;
                                        break;
                                    }
                                }
                                // Both branches clear the static AppData selection and restore the
                                // placeholders, so the next pair starts empty whether this one was
                                // refused or saved.
                                if (isTranslang) {
                                    AppData.langFromId = "";
                                    AppData.langFromName = "";
                                    AppData.langToId = "";
                                    AppData.langToName = "";

                                    fromLangText.setText(getResources().getString(R.string.from_language));
                                    toLangText.setText(getResources().getString(R.string.to_language));
                                    Toast.makeText(PreferencesSettingsActivity.this, getResources().getString(R.string.transAdded), Toast.LENGTH_SHORT).show();

                                } else {
                                    translatorLangs.add(tmodel);
                                    AppData.langFromId = "";
                                    AppData.langFromName = "";
                                    AppData.langToId = "";
                                    AppData.langToName = "";

                                    fromLangText.setText(getResources().getString(R.string.from_language));
                                    toLangText.setText(getResources().getString(R.string.to_language));
                                    saveTranslatorLangs(PreferencesSettingsActivity.this);

                                }
                            }
                        }


                    }
                });
            }
            return gridView;
        }

        @Override
        public int getCount() {
            return filteredLangs.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Lowercases the query with the default locale and matches it inside each language name,
         * also lowercased, so "Ger" matches "German". An empty query restores every language.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            filteredLangs.clear();
            if (charText.length() == 0) {
                filteredLangs.addAll(allLangs);
            } else {
                for (GetLangmodel wp : allLangs) {

                    if (wp.getLang_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        filteredLangs.add(wp);

                    } else {

                        // The native name is compared as it stands, case included, against the
                        // lowercased query.
                        if (wp.getNative_name().contains(charText)) {
                            filteredLangs.add(wp);
                        }
                    }

                }
            }
            notifyDataSetChanged();
        }

        /**
         * Holds the row's views; the flag image is always hidden and the language code button
         * shown in its place by getView.
         */
        public class MyViewHolder {
            public final TextView nameText;
            public final ImageView flagImage;
            public final Button codeButton;
            public final TextView nativeNameText;

            public MyViewHolder(View convertView) {
                nameText = convertView.findViewById(R.id.txt);
                flagImage = convertView.findViewById(R.id.flag);
                codeButton = convertView.findViewById(R.id.lang_code);

                CircleImageView memberimage = convertView.findViewById(R.id.cflag);
                nativeNameText = (TextView) convertView.findViewById(R.id.nativelan);
            }
        }

    }

    /**
     * Builds and shows a new full-screen, transparent, non-cancelable wait dialog each call,
     * replacing the loaderDialog reference, so only the latest one can be closed through
     * closeLoader.
     */
    public void OpenLoader(Activity context) {
        loaderDialog = new Dialog(context);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        // This sizes the loader dialog to match the parent.
        loaderDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        loaderProgress = loaderDialog.findViewById(R.id.avi);
        TextView loadertext = loaderDialog.findViewById(R.id.avi_text);
        loadertext.setText(getResources().getString(R.string.pleasewait));
        loaderDialog.setCancelable(false);

        loaderProgress.setVisibility(View.VISIBLE);

        loaderDialog.show();

    }

    /**
     * Dismisses the dialog loaderDialog holds, if any; calling it when nothing is showing does
     * nothing visible.
     */
    public void closeLoader() {
        if (loaderDialog != null)
            loaderDialog.dismiss();
    }
}

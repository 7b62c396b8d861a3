/*
 * Shows the form for a new story (title, genre, author, language and accent) and then sends the
 * user on to record or upload. Genre, language and accent lists are fetched by POST requests on
 * first tap. Each is kept as a filtered shown list plus a full list, and picked in one shared
 * popup whose content depends on four mode fields. Author names are searched on the server as the
 * user types. Each choice is written to AppPreferences, which onCreateView reads back to restore
 * the form or fill in defaults, and the record and upload buttons check the fields before starting
 * the next activity.
 */
package com.torvavo.justori.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.RecordNowActivity;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.StudioUploadActivity;
import com.torvavo.justori.model.GetLangmodel;
import com.torvavo.justori.model.Getgenremodel;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with MainActivity as OnBackPressedListenerLocal in onViewCreated and unregistered in
 * onDestroyView. The popups, loader and requests below all share this instance's fields, so only
 * the most recent one of each is tracked at a time.
 */
public class FragmentNew extends Fragment implements MainActivity.OnBackPressedListenerLocal {
    /**
     * Every caller sets exactly one of these four to 1 just before OpenDialog, and OpenDialog
     * tests each one separately. With two set, both blocks would run on the same ListView, and the
     * later block's adapter would replace the earlier one's.
     */
    public int genreMode = 0, authorMode = 0, langMode = 0, accentMode = 0;
    private final long DELAY = 1000;
    public ObservableScrollView scrollView;
    public Dialog popupDialog, loaderDialog;
    public EditText searchField, storyTitle;
    /**
     * Search text of the most recent GetAuthorlist call; each response compares the text it
     * captured against this and is dropped on mismatch.
     */
    private String latestSearchKey;
    public TextView genreText, authorText, languageText, accentText, langCode;
    public LinearLayout footerLayout, headerLayout;
    public ImageView genreImage;
    public CircleImageView langFlag, accentFlag;
    public ProgressBar loaderBar;
    /**
     * Each shown list (genres, authors, languages, accents) is cleared and refilled by its
     * adapter's filter from the matching full list, so each pair must be two distinct objects.
     * After an author search, authors and serverAuthors are the same list object. All are null
     * until their first successful response, which is why the label click handlers test for null
     * before opening a popup.
     */
    public ArrayList genres, authors, serverAuthors, languages, accents;
    /**
     * allCountries is rebuilt by both Accentlist (from country_list) and GetLanglist (from each
     * language's lang_locale), so the accent popup lists whichever of the two responses arrived
     * last.
     */
    public ArrayList allGenres, allAuthors, allLanguages, allCountries;
    public Mygenreadapter authorAdapter;
    public ListView listView;
    /**
     * Set only when a genre row is picked in the popup; the restores in onCreateView and
     * GetGenrelist read the saved ID from AppPreferences instead.
     */
    public String selectedGenreId;
    public MydialogAdapter genreAdapter;
    public MyFlaglistadapter flagAdapter;
    public Mylangadapter langAdapter;
    private Timer timer = new Timer();
    public RelativeLayout langLayout;
    public ImageView recordButton, uploadButton;

    public View rootView;

    /**
     * Builds a new popup on every call, so text watchers and listeners from earlier popups stay
     * with those dialogs; which list it shows is decided by the mode fields. The dialog cannot be
     * cancelled by back or an outside touch, so each mode ends through a row click, the close icon
     * or, for authors, the set button.
     */
    private void OpenDialog(String callings) {
        popupDialog = new Dialog(getActivity());
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.fragnew_storydetailspopup);
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.setCancelable(false);

        ImageView closeButton = (ImageView) popupDialog.findViewById(R.id.iv_genre_close);
        Button setButton = (Button) popupDialog.findViewById(R.id.set);
        // Hidden here and made visible again only in author mode, where it accepts a typed name.
        setButton.setVisibility(View.GONE);
        listView = (ListView) popupDialog.findViewById(R.id.popup_list);

        CircleImageView accentImg = (CircleImageView) popupDialog.findViewById(R.id.cflag);
        searchField = (EditText) popupDialog.findViewById(R.id.srchf);
        // Genre mode first resets genres to the full allGenres, so a filter left over from an
        // earlier popup does not carry over. This relies on GetGenrelist having filled both lists
        // already, which every caller checks through genres being non-empty.
        if (genreMode == 1) {

            genreAdapter = new MydialogAdapter();
            genres.clear();
            genres.addAll(allGenres);
            listView.setAdapter(genreAdapter);
            // Picking a genre updates the label and icon at once and saves its ID, image and name
            // to AppPreferences, which is where onCreateView later restores them from.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    genreImage.setVisibility(View.VISIBLE);
                    Getgenremodel con = new Getgenremodel();
                    con = (Getgenremodel) genres.get(position);
                    genreText.setText(con.getGenre_name());
                    Picasso.get().load(con.getGenre_image())
                            .into(genreImage);

                    selectedGenreId = con.getGenre_id();
                    String selectedGenreImg = con.getGenre_image();
                    AppPreferences.getInstance().savegenreID(selectedGenreId);
                    AppPreferences.getInstance().savegenreImage(con.getGenre_image());
                    AppPreferences.getInstance().savegenreName(con.getGenre_name());

                    popupDialog.dismiss();


                }
            });
            // Filtering runs in afterTextChanged, and each edit rebuilds genres from allGenres, so
            // deleting characters widens the list again.
            searchField.addTextChangedListener(new TextWatcher() {
                Getgenremodel con = new Getgenremodel();

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String text = s.toString();

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    genreAdapter.filter(text);
                }
            });
        }

        // Author mode sets no adapter here, so the list stays empty until a GetAuthorlist response
        // installs a Mygenreadapter. The row click reads authors by position, which is the same
        // list that adapter shows.
        if (authorMode == 1) {
            if (listView != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Getgenremodel con = new Getgenremodel();
                        con = (Getgenremodel) authors.get(position);
                        authorText.setText(con.getGenre_name());
                        String authorId = con.getGenre_id();
                        String authorName = con.getGenre_name();
                        AppPreferences.getInstance().saveauthorID(authorId);
                        AppPreferences.getInstance().saveauthorname(authorName);
                        popupDialog.dismiss();
                    }
                });
            }
            searchField.addTextChangedListener(new TextWatcher() {
                Getgenremodel con = new Getgenremodel();

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(final CharSequence cs, int start, int before, int count) {
                    String text = cs.toString();
                    // Each keystroke in the author popup cancels the shared timer; Timer.cancel
                    // may be called repeatedly without error.
                    if (timer != null)
                        timer.cancel();
                    // Below two characters no request is sent, so the previous results are cleared
                    // instead: emptying authors and notifying authorAdapter blanks the list.
                    // authorAdapter is non-null whenever authors is non-empty, because both are
                    // set together in the GetAuthorlist response. Clicks are re-enabled because no
                    // request goes out for short text.
                    if (text.length() < 2) {

                        try {
                            listView.setClickable(true);
                            if (authors != null && authors.size() > 0) {
                                authors.clear();
                                if (listView != null) {
                                    authorAdapter.notifyDataSetChanged();
                                    listView.invalidateViews();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    // Every change that leaves at least two characters sends a new request, and
                    // nothing cancels earlier ones, so responses may arrive out of order; only the
                    // one for the latest text fills the list. Rows stay unclickable until a
                    // response is handled (line 900).
                    if (text.length() >= 2) {
                        GetAuthorlist();

                        listView.setClickable(false);
                    }
                }
            });
            setButton.setVisibility(View.VISIBLE);
            setButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An empty name is refused. A non-empty name is kept as typed, and the author
                    // ID is reset to "0".
                    if (searchField.getText().toString().equals("")) {
                        RequestHelpers.showToast(getResources(), R.string.authoradd, getActivity(), Toast.LENGTH_SHORT);
                    } else {
                        authorText.setText(searchField.getText().toString());
                        AppPreferences.getInstance().saveauthorID("0");
                        AppPreferences.getInstance().saveauthorname(searchField.getText().toString());
                        popupDialog.dismiss();

                    }
                }
            });
        }
        // Language mode resets languages to allLanguages and attaches only a filter. Rows install
        // their own click listeners in Mylangadapter.getView, so no item listener is set on the
        // ListView.
        if (langMode == 1) {
            langAdapter = new Mylangadapter();
            languages.clear();
            languages.addAll(allLanguages);
            listView.setAdapter(langAdapter);
            searchField.addTextChangedListener(new TextWatcher() {
                GetLangmodel con = new GetLangmodel();

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    langAdapter.filter(text);
                }
            });
        }
        // Accent mode works like language mode: accents is refilled from allCountries, and row
        // clicks are handled in MyFlaglistadapter.getView.
        if (accentMode == 1) {
            flagAdapter = new MyFlaglistadapter();
            accents.clear();
            accents.addAll(allCountries);
            listView.setAdapter(flagAdapter);
            searchField.addTextChangedListener(new TextWatcher() {
                GetLangmodel con = new GetLangmodel();

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String text = s.toString();

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    flagAdapter.filter(text);
                }
            });

        }

        // The close icon dismisses without saving, so the label and stored preference stay as they
        // were.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });

        popupDialog.show();

    }

    /**
     * Shows a full-screen, non-cancelable progress dialog. Each call creates a new Dialog and
     * overwrites loaderDialog, so closeLoader can reach only the most recent one.
     */
    public void OpenLoader(Activity activity) {
        loaderDialog = new Dialog(activity);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        loaderDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        loaderBar = (ProgressBar) loaderDialog.findViewById(R.id.avi);
        TextView loading_text = (TextView) loaderDialog.findViewById(R.id.avi_text);
        loading_text.setText(getResources().getString(R.string.pleasewait));
        loaderDialog.setCancelable(false);

        loaderBar.setVisibility(View.VISIBLE);

        loaderDialog.show();
    }

    /**
     * Inflates the form and fills it from AppPreferences in a fixed order: author nickname,
     * pending-recording dialogs, a reset author ID, the saved title, then genre, language and
     * accent, writing defaults back when nothing is saved. findView must run before clickListener
     * and the restores, since both use the view fields it sets.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.new_fragment, container, false);
        findView();
        clickListener();

        displayAddMob(rootView);

        authorText.setText(AppPreferences.getInstance().get_Nickname());
        if (AppPreferences.getInstance().GetProcessing_enable()) {
            RequestHelpers.showToast(getResources(), R.string.reordpro_in_newmsg, getActivity(), Toast.LENGTH_LONG);
        }

        // These four checks are independent, so more than one dialog can open at once. For
        // example, when Getsavedisacr_enable, get_Fromnew and getsecflag are all true,
        // openRecordingDialog opens first and openResumeRecordingDialog then opens on top of it.
        // Each branch after the first saves Fromnew as false before opening its dialog.
        if (AppPreferences.getInstance().Getsavedisacr_enable() && AppPreferences.getInstance().get_Fromnew()) {
            openRecordingDialog();
        }
        if (AppPreferences.getInstance().Getsavedisacr_enable() && AppPreferences.getInstance().getsecflag()) {
            AppPreferences.getInstance().save_Fromnew(false);
            openResumeRecordingDialog();
        }
        if (AppPreferences.getInstance().Getsavedisacr_enable() && AppPreferences.getInstance().getrecreordflag()) {
            AppPreferences.getInstance().save_Fromnew(false);
            openResumeRecordingDialog();
        }
        if (AppPreferences.getInstance().Getsavedisacr_enable() && AppPreferences.getInstance().getvoicenoteflag()) {
            AppPreferences.getInstance().save_Fromnew(false);
            openResumeRecordingDialog();
        }

        // The author ID is reset to "0" on every view creation. This is the same value the set
        // button stores for a typed name, so the nickname shown above counts as a typed name until
        // a server author is picked.
        AppPreferences.getInstance().saveauthorID("0");

        // The saved title and author are restored only while a recording is saved or processing
        // and Fromnew is still true. A resume branch above may have just saved Fromnew as false,
        // in which case, when AppPreferences returns the newly saved value, nothing is restored
        // here.
        if (AppPreferences.getInstance().Getsavedisacr_enable() || AppPreferences.getInstance().GetProcessing_enable())
            if (AppPreferences.getInstance().get_Fromnew()) {
                storyTitle.setText(AppPreferences.getInstance().getstorytitle());
                if (AppPreferences.getInstance().getauthorname().equals(""))
                    authorText.setText(AppPreferences.getInstance().get_Nickname());
                else
                    authorText.setText(AppPreferences.getInstance().getauthorname());

            }
        // Everything in this try shares one catch. Color.parseColor throws
        // IllegalArgumentException for a stored color it cannot parse, and the remaining restore
        // steps, including the accent block, are then skipped.
        try {
            // An empty saved genre ID means no genre has been chosen yet. The else branch shows
            // Drama and saves a fixed ID, name and image with it, so the genre label no longer
            // shows its initial prompt string when the record button checks the fields.
            if (!AppPreferences.getInstance().getgenreID().equals("")) {

                genreImage.setVisibility(View.VISIBLE);
                genreText.setText(AppPreferences.getInstance().getgenreName());
                Picasso.get().load(AppPreferences.getInstance().getgenreImage())
                        .into(genreImage);
            } else {
                genreImage.setVisibility(View.VISIBLE);
                genreText.setText(getResources().getString(R.string.Drama));
                Picasso.get().load("https://www.storyapp.example/app/upload/genre_image/Drama.png")
                        .into(genreImage);
                AppPreferences.getInstance().savegenreID("5");
                AppPreferences.getInstance().savegenreName(getResources().getString(R.string.Drama));
                AppPreferences.getInstance().savegenreImage("https://www.storyapp.example/app/upload/genre_image/Drama.png");
            }

            // Saved color strings are stored without a leading '#', so one is added here. With the
            // defaults below, "0000fa" becomes "#0000fa" for the flag tint and "FFFFFF" becomes
            // "#FFFFFF" for the code text.
            if (!AppPreferences.getInstance().getlangid().equals("")) {

                langLayout.setVisibility(View.VISIBLE);
                accentFlag.setVisibility(View.VISIBLE);

                languageText.setText(AppPreferences.getInstance().getlangtxt());
                langFlag.setColorFilter(Color.parseColor("#" + AppPreferences.getInstance().getlangimg_color()));
                langCode.setText(AppPreferences.getInstance().getlangcode_frnew());
                langCode.setTextColor(Color.parseColor("#" + AppPreferences.getInstance().getlangcode_txtcolor()));
                Picasso.get().load(AppPreferences.getInstance().get_country_flag())
                        .into(accentFlag);
                accentText.setText(AppPreferences.getInstance().getcountry_name());
            } else {
                // With no saved language, a complete default set is written first: ID, code,
                // colors, text, locale ID, flag and country. The UI is then filled by reading
                // those values back from AppPreferences, the same read path a restore uses.
                AppPreferences.getInstance().savelangid("63");
                AppPreferences.getInstance().savelangcode_frnew("EN");
                AppPreferences.getInstance().savelangcode_txtcolor("FFFFFF");
                AppPreferences.getInstance().savelangimg_color("0000fa");
                AppPreferences.getInstance().savelangtxt("English");
                AppPreferences.getInstance().savelang_localid("200");
                AppPreferences.getInstance().savecountry_flag("https://www.storyapp.example/app/upload/country_flag/united_kingdom_flag.gif");
                AppPreferences.getInstance().savecountry_name("United Kingdom");

                langLayout.setVisibility(View.VISIBLE);
                accentFlag.setVisibility(View.VISIBLE);

                languageText.setText(AppPreferences.getInstance().getlangtxt());
                langFlag.setColorFilter(Color.parseColor("#" + AppPreferences.getInstance().getlangimg_color()));
                langCode.setText(AppPreferences.getInstance().getlangcode_frnew());
                langCode.setTextColor(Color.parseColor("#" + AppPreferences.getInstance().getlangcode_txtcolor()));
                Picasso.get().load(AppPreferences.getInstance().get_country_flag())
                        .into(accentFlag);
                accentText.setText(AppPreferences.getInstance().getcountry_name());
            }

            // The default branch above already saves lang_localid, so this else runs only when a
            // language ID is saved but its locale ID is empty. It then stores and shows the same
            // default country.
            if (!AppPreferences.getInstance().getlang_localid().equals("")) {

                accentFlag.setVisibility(View.VISIBLE);
                Picasso.get().load(AppPreferences.getInstance().get_country_flag())
                        .into(accentFlag);
                accentText.setText(AppPreferences.getInstance().getcountry_name());
            } else {
                AppPreferences.getInstance().savelang_localid("200");
                AppPreferences.getInstance().savecountry_flag("https://www.storyapp.example/app/upload/country_flag/united_kingdom_flag.gif");
                AppPreferences.getInstance().savecountry_name("United Kingdom");
                accentFlag.setVisibility(View.VISIBLE);
                Picasso.get().load(AppPreferences.getInstance().get_country_flag()).into(accentFlag);
                accentText.setText(AppPreferences.getInstance().getcountry_name());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Wires the four field labels and the two action buttons. Each list label opens its popup when
     * its list is already loaded; otherwise it starts the matching request, whose response opens
     * the popup after loading. The author label needs no preloaded list because its popup searches
     * as the user types.
     */
    private void clickListener() {
        genreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While GetProcessing_enable is true the popup is refused with a toast; the same
                // check guards every label and both buttons.
                if (genres != null && genres.size() > 0) {
                    if (AppPreferences.getInstance().GetProcessing_enable()) {
                        RequestHelpers.showToast(getResources(), R.string.reordpro_in_newmsg, getActivity(), Toast.LENGTH_LONG);
                    } else {
                        genreMode = 1;
                        authorMode = 0;
                        langMode = 0;
                        accentMode = 0;

                        OpenDialog("genre");
                    }
                } else {
                    GetGenrelist();
                }
            }
        });

        authorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPreferences.getInstance().GetProcessing_enable()) {
                    RequestHelpers.showToast(getResources(), R.string.reordpro_in_newmsg, getActivity(), Toast.LENGTH_LONG);
                } else {
                    genreMode = 0;
                    authorMode = 1;
                    langMode = 0;
                    accentMode = 0;

                    OpenDialog("author");
                }
            }
        });

        languageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (languages != null && languages.size() > 0) {
                    if (AppPreferences.getInstance().GetProcessing_enable()) {
                        RequestHelpers.showToast(getResources(), R.string.reordpro_in_newmsg, getActivity(), Toast.LENGTH_LONG);
                    } else {
                        genreMode = 0;
                        authorMode = 0;
                        langMode = 1;
                        accentMode = 0;

                        OpenDialog("Langiage");
                    }
                } else {
                    GetLanglist();
                }
            }
        });

        accentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accents != null && accents.size() > 0) {
                    if (AppPreferences.getInstance().GetProcessing_enable()) {
                        RequestHelpers.showToast(getResources(), R.string.reordpro_in_newmsg, getActivity(), Toast.LENGTH_LONG);
                    } else {
                        genreMode = 0;
                        authorMode = 0;
                        langMode = 0;
                        accentMode = 1;

                        OpenDialog("Accent");
                    }
                } else {
                    Accentlist();
                }
            }
        });

        recordButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Parsed as (Getsavedisacr_enable && getsecflag) || (Getsavedisacr_enable &&
                // getrecreordflag), so a saved recording with either flag goes to the resume
                // dialog before any field is checked. Unlike onCreateView, this test does not
                // include getvoicenoteflag.
                if (AppPreferences.getInstance().Getsavedisacr_enable() && AppPreferences.getInstance().getsecflag() || AppPreferences.getInstance().Getsavedisacr_enable() && AppPreferences.getInstance().getrecreordflag()) {
                    AppPreferences.getInstance().save_Fromnew(false);
                    openResumeRecordingDialog();
                } else if (AppPreferences.getInstance().GetProcessing_enable()) {
                    Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.reordpro_in_newmsg), Toast.LENGTH_LONG);
                    toast.show();
                } else if (RequestHelpers.isTextEqual(storyTitle, "") ||
                        genreText.getText().toString().equals(getResources().getString(R.string.genretype)) ||
                        authorText.getText().toString().equals(getResources().getString(R.string.authorname)) ||
                        authorText.getText().toString().trim().equals("") ||
                        languageText.getText().toString().equals(getResources().getString(R.string.languagetype)) ||
                        accentText.getText().toString().equals(getResources().getString(R.string.nameofaccent))) {
                    // Reached when the title is empty, the author is blank, or any label still
                    // shows its initial prompt string; nothing is saved in this case.
                    Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.mfields), Toast.LENGTH_SHORT);
                    toast.show();
                } else {

                    // Before RecordNowActivity starts, Fromnew is saved as true and the title,
                    // accent and author are written, so they can be restored when this fragment is
                    // recreated. Both AppData.secflag and AppData.recreordflag are cleared, and
                    // the btn_name extra is "Transfer".
                    AppPreferences.getInstance().save_Fromnew(true);
                    AppData.fromnew = true;
                    AppPreferences.getInstance().savestorytitle(storyTitle.getText().toString());
                    AppPreferences.getInstance().save_Accentname(accentText.getText().toString());
                    AppPreferences.getInstance().saveauthorname(authorText.getText().toString());
                    Intent intent = new Intent(getActivity(), RecordNowActivity.class);
                    AppData.secflag = false;
                    AppData.recreordflag = false;
                    intent.putExtra("btn_name", "Transfer");

                    startActivity(intent);

                }
            }
        });
        // Runs the same resume, processing and field checks as the record button. On success it
        // saves only the title and starts StudioUploadActivity with no extras; Fromnew, accent and
        // author are not written here.
        uploadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                if (AppPreferences.getInstance().Getsavedisacr_enable() && AppPreferences.getInstance().getsecflag() || AppPreferences.getInstance().Getsavedisacr_enable() && AppPreferences.getInstance().getrecreordflag()) {
                    AppPreferences.getInstance().save_Fromnew(false);
                    openResumeRecordingDialog();
                } else if (AppPreferences.getInstance().GetProcessing_enable()) {
                    Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.reordpro_in_newmsg), Toast.LENGTH_LONG);
                    toast.show();
                } else if (RequestHelpers.isTextEqual(storyTitle, "") ||
                        genreText.getText().toString().equals(getResources().getString(R.string.genretype)) ||
                        authorText.getText().toString().equals(getResources().getString(R.string.authorname)) ||
                        authorText.getText().toString().trim().equals("") ||
                        languageText.getText().toString().equals(getResources().getString(R.string.languagetype)) ||
                        accentText.getText().toString().equals(getResources().getString(R.string.nameofaccent))) {
                    Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.mfields), Toast.LENGTH_SHORT);
                    toast.show();
                } else {


                    AppPreferences.getInstance().savestorytitle(storyTitle.getText().toString());


                    Intent intent = new Intent(getActivity(), StudioUploadActivity.class);

                    startActivity(intent);

                }
            }
        });


        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {


            }
        });
    }

    public void onResume() {
        super.onResume();


    }

    ;

    public void onPause() {
        super.onPause();

    }

    ;

    /**
     * Looks up the form views in rootView and the header and footer in the host activity, makes
     * both visible, and hides the header category through MainActivity. The cast requires
     * MainActivity as host, and onViewCreated and onDestroyView rely on the same cast.
     */
    private void findView() {
        recordButton = (ImageView) rootView.findViewById(R.id.btn_record_now);
        uploadButton = (ImageView) rootView.findViewById(R.id.btn_upload_from_device);
        storyTitle = (EditText) rootView.findViewById(R.id.et_new_story_title);

        genreText = (TextView) rootView.findViewById(R.id.et_new_genre);
        authorText = (TextView) rootView.findViewById(R.id.et_new_author);
        languageText = (TextView) rootView.findViewById(R.id.et_new_language);
        accentText = (TextView) rootView.findViewById(R.id.et_new_accent);
        headerLayout = (LinearLayout) getActivity().findViewById(R.id.ll_main_header);
        footerLayout = (LinearLayout) getActivity().findViewById(R.id.ll_footer);
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.sv_new);

        LinearLayout mainLayout = (LinearLayout) getActivity().findViewById(R.id.activity_main);
        headerLayout.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.VISIBLE);

        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();


        genreImage = rootView.findViewById(R.id.genreimg);
        langFlag = rootView.findViewById(R.id.langimg);
        accentFlag = rootView.findViewById(R.id.accentimg);
        langLayout = rootView.findViewById(R.id.langrel);
        langCode = rootView.findViewById(R.id.langcode);

        ((MainActivity) getActivity()).showOrHideHeaderCategory(false);
    }

    /**
     * Warns about a pending recording using the shared warning layout. The no button is hidden, so
     * the dialog ends through yes or the close icon. It is shown from onCreateView when a
     * recording is saved and Fromnew is true.
     */
    private void openRecordingDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_warning);

        Button yesButton = (Button) dialog.findViewById(R.id.btn_warning_yes);
        Button noButton = (Button) dialog.findViewById(R.id.btn_warning_no);
        ImageView close = (ImageView) dialog.findViewById(R.id.iv_warning_close);
        TextView tv_warningMesg = (TextView) dialog.findViewById(R.id.tv_warning_text);
        tv_warningMesg.setText(getResources().getString(R.string.pendingrecord));
        noButton.setVisibility(View.GONE);
        dialog.setCancelable(false);


        // Yes saves the current form as the record button does and opens RecordNowActivity with
        // btn_name "Transfer". Unlike that button, it clears only AppData.secflag and leaves
        // AppData.recreordflag as it is.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppPreferences.getInstance().save_Fromnew(true);
                AppData.fromnew = true;
                AppPreferences.getInstance().savestorytitle(storyTitle.getText().toString());
                AppPreferences.getInstance().save_Accentname(accentText.getText().toString());
                AppPreferences.getInstance().saveauthorname(authorText.getText().toString());
                Intent intent = new Intent(getActivity(), RecordNowActivity.class);
                AppData.secflag = false;
                intent.putExtra("btn_name", "Transfer");

                startActivity(intent);
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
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
     * Uses the same layout, message and buttons as openRecordingDialog, but yes starts
     * RecordNowActivity without extras and saves nothing from the form.
     */
    private void openResumeRecordingDialog() {


        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_warning);

        Button yesButton = (Button) dialog.findViewById(R.id.btn_warning_yes);
        Button noButton = (Button) dialog.findViewById(R.id.btn_warning_no);
        ImageView close = (ImageView) dialog.findViewById(R.id.iv_warning_close);
        TextView tv_warningMesg = (TextView) dialog.findViewById(R.id.tv_warning_text);
        tv_warningMesg.setText(getResources().getString(R.string.pendingrecord));
        noButton.setVisibility(View.GONE);
        dialog.setCancelable(false);


        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), RecordNowActivity.class));
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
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
     * Fetches the country list, fills accents and allCountries, restores the saved accent label,
     * then opens the accent popup. The accent label calls it only while accents is null or empty,
     * so later taps reuse a loaded list.
     */
    public void Accentlist() {
        OpenLoader(getActivity());
        StringRequest request = new StringRequest(Request.Method.POST, NetworkUtility.country_list, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // A success of "0" together with blocked "Y" sends the user to login and also
                    // clears all stored preferences, as does the check below, a success of "1"
                    // with blocked "Y". finish() does not stop this method, so the code after
                    // the try still runs.
                    if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (jsonObject.getString("success").equals("1")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            // Both lists are new objects filled with the same entries, so
                            // filtering accents never removes entries from allCountries.
                            accents = new ArrayList<>();
                            allCountries = new ArrayList<>();
                            allCountries.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("country_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GetLangmodel con = new GetLangmodel();

                                String country_id = jsonArray.getJSONObject(i).getString("country_id");
                                String country_name = jsonArray.getJSONObject(i).getString("country_name");
                                String country_flag = jsonArray.getJSONObject(i).getString("country_flag");

                                con.setCountry_id(country_id);
                                con.setCountry_name(country_name);
                                con.setCountry_flag(country_flag);
                                accents.add(con);
                                allCountries.add(con);

                            }
                        }

                    } else {
                        // For any success value other than "1" the loader closes and no list is
                        // built. The code after the try still runs with whatever accents held
                        // before.
                        closeLoader();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                }
                // While a recording is saved or processing and Fromnew is set, the accent is
                // matched by name. The first entry whose country_name equals get_Accentname sets
                // the label and flag, and break ends the search there.
                if (AppPreferences.getInstance().Getsavedisacr_enable() || AppPreferences.getInstance().GetProcessing_enable())
                    if (AppPreferences.getInstance().get_Fromnew() && accents != null) {
                        for (int i = 0; i < accents.size(); i++) {

                            if (((GetLangmodel) accents.get(i)).getCountry_name().equals(AppPreferences.getInstance().get_Accentname())) {
                                accentText.setText(((GetLangmodel) accents.get(i)).getCountry_name());
                                Picasso.get().load(((GetLangmodel) accents.get(i)).getCountry_flag())
                                        .into(accentFlag);
                                accentFlag.setVisibility(View.VISIBLE);
                                break;
                            }

                        }
                    }
                // The popup opens on its own after loading only when at least one country arrived.
                // An empty country_list leaves the label unchanged, and the next tap requests
                // again.
                closeLoader();
                if (accents != null && accents.size() > 0) {
                    if (AppPreferences.getInstance().GetProcessing_enable()) {
                        RequestHelpers.showToast(getResources(), R.string.reordpro_in_newmsg, getActivity(), Toast.LENGTH_LONG);
                    } else {
                        genreMode = 0;
                        authorMode = 0;
                        langMode = 0;
                        accentMode = 1;

                        OpenDialog("Accent");
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The getActivity and isAdded check keeps the toast from running after the
                    // fragment has left its activity, when getResources would fail; closeLoader
                    // still runs in either case. TimeoutError and NoConnectionError show the
                    // no-internet message, and any other VolleyError shows the server-error
                    // message.
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                closeLoader();
            }
        }) {
            // Volley calls getParams when it builds the POST body, so these values are read at
            // send time. The helper calls receive the key names check_token, app_version,
            // platform, lang_code and device_id.
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");

                return params;
            }

        };
        // The request goes to the app's shared RequestQueue.
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());

        // DefaultRetryPolicy uses timeouttime as the first attempt's timeout in milliseconds. With
        // Volley's default of one retry and a backoff multiplier of 1, the retry's timeout is
        // doubled: for a timeouttime of T ms, the worst case is T then 2T before the error
        // listener runs.
        int socketTimeout = NetworkUtility.timeouttime;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    /**
     * Sends the search text as search_key to author_list and, for the latest search only, replaces
     * the popup list with the returned authors. Unlike the other fetches it opens no loader, so
     * its closeLoader calls act on whatever loaderDialog an earlier fetch left.
     */
    public void GetAuthorlist() {

        // key is fixed for this request, while latestSearchKey changes with each later call. For
        // example, typing "ab" then "abc" sends two requests. If the "ab" response arrives after
        // the second call, its key "ab" differs from "abc", so it returns at once, and the rows
        // stay unclickable until the "abc" response arrives.
        final String key = latestSearchKey = searchField.getText().toString();
        StringRequest request = new StringRequest(Request.Method.POST, NetworkUtility.author_list, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!key.equals(latestSearchKey)) return;
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (jsonObject.getString("success").equals("1")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            // New lists are built for each accepted response, so results never mix
                            // between searches. author_id and author_name are stored in the genre
                            // model's ID and name slots.
                            serverAuthors = new ArrayList<>();
                            allAuthors = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("author_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Getgenremodel con = new Getgenremodel();

                                String authorId = jsonArray.getJSONObject(i).getString("author_id");

                                String authorname = jsonArray.getJSONObject(i).getString("author_name");


                                con.setGenre_id(authorId);
                                con.setGenre_name(authorname);

                                serverAuthors.add(con);

                                allAuthors.add(con);
                            }
                        }

                    } else {
                        closeLoader();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                }

                // An accepted response with no authors leaves the previous adapter and rows in
                // place. A non-empty one makes authors point at serverAuthors and installs a fresh
                // Mygenreadapter.
                if (serverAuthors != null && serverAuthors.size() > 0) {
                    authors = serverAuthors;
                    authorAdapter = new Mygenreadapter();
                    listView.setAdapter(authorAdapter);
                    authorAdapter.notifyDataSetChanged();
                }
                // Rows become clickable again after every accepted response, including parse
                // failures and empty results.
                listView.setClickable(true);

                closeLoader();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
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
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");

                // search_key is read from the field when Volley builds the body, not taken from
                // key, so it can include typing done after this call; the response is still judged
                // by key.
                params.put("search_key", searchField.getText().toString());

                return params;
            }

        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());

        int socketTimeout = NetworkUtility.timeouttime;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    /**
     * Fetches the genres with the user's ID, fills genres and allGenres, restores the saved genre
     * label from them, then opens the genre popup. The genre label calls it only while genres is
     * null or empty.
     */
    public void GetGenrelist() {
        OpenLoader(getActivity());
        StringRequest request = new StringRequest(Request.Method.POST, NetworkUtility.genre_list, new Response.Listener<String>() {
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
                    if (jsonObject.getString("success").equals("1")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            genres = new ArrayList<>();
                            allGenres = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("genre_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Getgenremodel con = new Getgenremodel();

                                String genre_id = jsonArray.getJSONObject(i).getString("genre_id");

                                String genre_name = jsonArray.getJSONObject(i).getString("genre_name");
                                String genre_image = jsonArray.getJSONObject(i).getString("genre_image");

                                con.setGenre_id(genre_id);
                                con.setGenre_name(genre_name);
                                con.setGenre_image(genre_image);
                                genres.add(con);
                                allGenres.add(con);
                            }
                        }

                    } else {
                        closeLoader();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                }
                // Here the loader closes before the restore and popup steps, while Accentlist and
                // GetLanglist close it after the restore; in every case it is closed before
                // OpenDialog runs.
                closeLoader();

                // The saved genre is matched by ID rather than by name, and the first match
                // updates the label and icon.
                if (AppPreferences.getInstance().Getsavedisacr_enable() || AppPreferences.getInstance().GetProcessing_enable())
                    if (AppPreferences.getInstance().get_Fromnew() && genres != null) {
                        for (int i = 0; i < genres.size(); i++) {

                            if (((Getgenremodel) genres.get(i)).getGenre_id().equals(AppPreferences.getInstance().getgenreID())) {


                                genreText.setText(((Getgenremodel) genres.get(i)).getGenre_name());
                                Picasso.get().load(((Getgenremodel) genres.get(i)).getGenre_image())
                                        .into(genreImage);
                                genreImage.setVisibility(View.VISIBLE);
                                break;
                            }

                        }
                    }

                // As in Accentlist, the popup opens on its own only when the response gave at
                // least one entry, and GetProcessing_enable blocks it with a toast.
                if (genres != null && genres.size() > 0) {
                    if (AppPreferences.getInstance().GetProcessing_enable()) {
                        RequestHelpers.showToast(getResources(), R.string.reordpro_in_newmsg, getActivity(), Toast.LENGTH_LONG);
                    } else {
                        genreMode = 1;
                        authorMode = 0;
                        langMode = 0;
                        accentMode = 0;

                        OpenDialog("genre");
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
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
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                // This request also sends user_id, taken from the value
                // RequestHelpers.putParamsAndGetUserId returns while it fills the other
                // parameters.
                String user_id = RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
                params.put("user_id", user_id);

                return params;
            }

        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());

        int socketTimeout = NetworkUtility.timeouttime;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    /**
     * Fetches the languages, each carrying its own lang_locale country, and fills languages and
     * allLanguages. It rebuilds allCountries from those locales, restores the saved language
     * label, then opens the language popup.
     */
    public void GetLanglist() {
        OpenLoader(getActivity());
        StringRequest request = new StringRequest(Request.Method.POST, NetworkUtility.language_list, new Response.Listener<String>() {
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
                    if (jsonObject.getString("success").equals("1")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            languages = new ArrayList<>();
                            allLanguages = new ArrayList<>();
                            // allCountries is replaced here as well, with one entry per language
                            // holding its locale country, which overwrites what Accentlist stored.
                            allCountries = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("language_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GetLangmodel con = new GetLangmodel();

                                String lang_id = jsonArray.getJSONObject(i).getString("lang_id");

                                String lang_name = jsonArray.getJSONObject(i).getString("lang_name");
                                String native_name = jsonArray.getJSONObject(i).getString("native_name");
                                String color_code_hex = jsonArray.getJSONObject(i).getString("color_code_hex");
                                String langCode = jsonArray.getJSONObject(i).getString("lang_code");

                                // getJSONObject throws JSONException when lang_locale is missing
                                // or not an object. The catch then ends the whole loop, so entries
                                // parsed before it stay in the lists and the rest are dropped.
                                JSONObject country_obj = jsonArray.getJSONObject(i).getJSONObject("lang_locale");

                                String country_id = country_obj.getString("country_id");
                                String country_name = country_obj.getString("country_name");
                                String country_flag = country_obj.getString("country_flag");
                                con.setLang_id(lang_id);
                                con.setLang_name(lang_name);
                                con.setNative_name(native_name);
                                con.setColor_code_hex(color_code_hex);
                                con.setLang_code(langCode);
                                con.setCountry_id(country_id);
                                con.setCountry_name(country_name);
                                con.setCountry_flag(country_flag);
                                con.setLang_foregroundcolor(jsonArray.getJSONObject(i).getString("lang_foregroundcolor"));

                                languages.add(con);
                                allLanguages.add(con);
                                allCountries.add(con);
                            }
                        }

                    } else {
                        closeLoader();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                }

                // The saved language is matched by lang_id. Here the label shows lang_name, while
                // a pick in the popup shows the native name when one exists.
                if (AppPreferences.getInstance().Getsavedisacr_enable() || AppPreferences.getInstance().GetProcessing_enable())
                    if (AppPreferences.getInstance().get_Fromnew() && languages != null) {
                        for (int i = 0; i < languages.size(); i++) {

                            if (((GetLangmodel) languages.get(i)).getLang_id().equals(AppPreferences.getInstance().getlangid())) {


                                languageText.setText(((GetLangmodel) languages.get(i)).getLang_name());
                                langLayout.setVisibility(View.VISIBLE);
                                langFlag.setColorFilter(Color.parseColor("#" + ((GetLangmodel) languages.get(i)).getColor_code_hex()));
                                langCode.setText(((GetLangmodel) languages.get(i)).getLang_code());
                                langCode.setTextColor(Color.parseColor("#" + ((GetLangmodel) languages.get(i)).getLang_foregroundcolor()));
                                break;
                            }

                        }
                    }
                closeLoader();
                if (languages != null && languages.size() > 0) {
                    if (AppPreferences.getInstance().GetProcessing_enable()) {
                        RequestHelpers.showToast(getResources(), R.string.reordpro_in_newmsg, getActivity(), Toast.LENGTH_LONG);
                    } else {
                        genreMode = 0;
                        authorMode = 0;
                        langMode = 1;
                        accentMode = 0;

                        OpenDialog("Langiage");
                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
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
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");

                return params;
            }

        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());

        int socketTimeout = NetworkUtility.timeouttime;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    /**
     * Does nothing when no loader has been opened; otherwise it dismisses the dialog OpenLoader
     * created last. The fetches may call it twice for one response, and both calls act on the same
     * dialog.
     */
    public void closeLoader() {
        if (loaderDialog != null)
            loaderDialog.dismiss();
    }

    /**
     * Back presses routed to this listener do nothing here.
     */
    @Override
    public void doBack() {

    }

    /**
     * Clears the back listener set in onViewCreated, so MainActivity no longer calls this fragment
     * once its view is gone; System.gc only requests a collection.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity) getActivity()).setOnBackPressedListener(null);
        System.gc();
    }

    /**
     * Cancels the timer when the fragment itself is destroyed; keystrokes in the author popup may
     * already have cancelled it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();
    }

    @Nullable
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).setOnBackPressedListener(this);

    }

    public void displayAddMob(View view) {

    }

    /**
     * Adapter for the genre popup that reads rows directly from the genres field by position.
     * getItem and getItemId return null and 0 because the click handler also reads genres
     * directly.
     */
    public class MydialogAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return genres.size();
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

            // A row view is inflated once and its MyViewHolder kept as the tag. Recycled rows
            // reuse it, so every visibility the row needs is set again on each bind.
            MyViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                convertView = inflater.inflate(R.layout.fragnew_storypopup_listitem, parent, false);

                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (MyViewHolder) convertView.getTag();

            }

            if (holder != null) {


                try {


                    ImageView imageView = (ImageView) holder.flagImage;
                    Getgenremodel con = new Getgenremodel();
                    con = (Getgenremodel) genres.get(position);

                    imageView.setVisibility(View.VISIBLE);
                    holder.langCodeButton.setVisibility(View.GONE);
                    holder.titleText.setText(con.getGenre_name());
                    Picasso.get().load(con.getGenre_image())
                            .into(imageView);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return convertView;

        }

        /**
         * Lowercases the query with the default locale, empties genres and refills it from
         * allGenres. Empty text restores the whole list; otherwise only genres for which
         * RequestHelpers.containsIgnoreCase(name, text) is true are kept. The order follows
         * allGenres, so filtering never reorders rows.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            genres.clear();
            if (charText.length() == 0) {
                genres.addAll(allGenres);
            } else {
                for (Getgenremodel con : (ArrayList<Getgenremodel>) allGenres) {

                   if (RequestHelpers.containsIgnoreCase(con.getGenre_name(), charText)) {
                        genres.add(con);
                    }


                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Adapter for the author results; each row shows only the name, with the image and code button
     * hidden.
     */
    public class Mygenreadapter extends BaseAdapter {


        @Override
        public int getCount() {
            return authors.size();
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

            MyViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                convertView = inflater.inflate(R.layout.fragnew_storypopup_listitem, parent, false);

                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (MyViewHolder) convertView.getTag();

            }

            if (holder != null) {

                Getgenremodel con = new Getgenremodel();
                con = (Getgenremodel) authors.get(position);
                holder.flagImage.setVisibility(View.GONE);
                holder.langCodeButton.setVisibility(View.GONE);
                holder.titleText.setText(con.getGenre_name());

            }
            return convertView;

        }

        /**
         * Filters allAuthors into authors in the same way as the genre filter. After a search,
         * authors and serverAuthors are one object, so clearing authors also empties
         * serverAuthors.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            authors.clear();
            if (charText.length() == 0) {
                authors.addAll(allAuthors);
            } else {
                for (Getgenremodel con : (ArrayList<Getgenremodel>) allAuthors) {

                    if (RequestHelpers.containsIgnoreCase(con.getGenre_name(), charText)) {
                        authors.add(con);
                    }


                }
            }
            notifyDataSetChanged();
        }

    }


    /**
     * Adapter for the language popup. Each row shows the name, the native name and a round code
     * badge. Each row also sets its own click listener, which applies the language to the form,
     * saves it and closes the popup.
     */
    public class Mylangadapter extends BaseAdapter {


        @Override
        public int getCount() {
            return languages.size();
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

            MyViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                convertView = inflater.inflate(R.layout.fragnew_storypopup_listitem, parent, false);

                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (MyViewHolder) convertView.getTag();

            }

            if (holder != null) {

                holder.nativeNameText.setVisibility(View.VISIBLE);
                GetLangmodel con = new GetLangmodel();
                con = (GetLangmodel) languages.get(position);
                holder.flagImage.setVisibility(View.GONE);

                holder.langCodeButton.setVisibility(View.VISIBLE);

                holder.titleText.setText(con.getLang_name());
                // The badge background is an oval filled and stroked 3 pixels wide in the same
                // color, so the border blends into the fill. A color_code_hex of "0000fa" becomes
                // "#0000fa".
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);

                circle.setColor(Color.parseColor("#" + con.getColor_code_hex()));
                circle.setStroke(3, Color.parseColor("#" + con.getColor_code_hex()));

                holder.langCodeButton.setBackgroundDrawable(circle);
                String nativeLangTitle = con.getNative_name();
                holder.langCodeButton.setText(con.getLang_code());
                holder.langCodeButton.setTextColor(Color.parseColor("#" + con.getLang_foregroundcolor()));
                holder.nativeNameText.setText(con.getNative_name());

            }
            // The listener is set outside the holder branch on every bind, so a recycled row
            // always acts on its current position rather than the one it was first created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    langLayout.setVisibility(View.VISIBLE);
                    accentFlag.setVisibility(View.VISIBLE);

                    GetLangmodel con = new GetLangmodel();
                    con = (GetLangmodel) languages.get(position);
                    // A blank native name falls back to lang_name. For example, a native_name of "
                    // " trims to "", so the label and saved text use lang_name.
                    if (con.getNative_name().trim().equals("")) {
                        languageText.setText(con.getLang_name());
                        AppPreferences.getInstance().savelangtxt(con.getLang_name());
                    } else {
                        languageText.setText(con.getNative_name());
                        AppPreferences.getInstance().savelangtxt(con.getNative_name());
                    }


                    langFlag.setColorFilter(Color.parseColor("#" + con.getColor_code_hex()));
                    langCode.setText(con.getLang_code());
                    langCode.setTextColor(Color.parseColor("#" + con.getLang_foregroundcolor()));
                    AppPreferences.getInstance().savelangid(con.getLang_id());
                    AppPreferences.getInstance().savelangcode_frnew(con.getLang_code());
                    AppPreferences.getInstance().savelangcode_txtcolor(con.getLang_foregroundcolor());
                    AppPreferences.getInstance().savelangimg_color(con.getColor_code_hex());

                    try {
                        // When the language has a locale country, that country replaces the accent
                        // label, flag and saved accent. When it has none, only the accent flag is
                        // hidden, and the accent text and saved accent values stay as they were.
                        if (con.getCountry_id() != null && !con.getCountry_id().equals("")) {
                            Picasso.get().load(con.getCountry_flag()).into(accentFlag);
                            accentText.setText(con.getCountry_name());
                            AppPreferences.getInstance().savelang_localid(con.getCountry_id());
                            AppPreferences.getInstance().savecountry_flag(con.getCountry_flag());
                            AppPreferences.getInstance().savecountry_name(con.getCountry_name());
                        } else {
                            accentFlag.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        accentFlag.setVisibility(View.GONE);
                    }


                    if (popupDialog != null) {
                        popupDialog.dismiss();
                    }

                }
            });

            return convertView;

        }

        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            languages.clear();
            if (charText.length() == 0) {
                languages.addAll(allLanguages);
            } else {
                for (GetLangmodel con : (ArrayList<GetLangmodel>) allLanguages) {

                    // Name and code match case-insensitively; the code is lowercased, so "EN"
                    // matches the query "en" or "EN". The native name uses plain contains against
                    // the lowercased query, so the query "Ab" becomes "ab" and misses a native
                    // name that contains only "Ab".
                    if (RequestHelpers.containsIgnoreCase(con.getLang_name(), charText) || con.getNative_name().contains(charText) || con.getLang_code().toLowerCase().contains(charText)) {
                        languages.add(con);
                    }


                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Adapter for the accent popup. Each row shows the country name, native name and round flag.
     * Each row also sets its own click listener, which replaces the accent label, flag and saved
     * country, then closes the popup.
     */
    public class MyFlaglistadapter extends BaseAdapter {


        @Override
        public int getCount() {
            return accents.size();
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

            MyViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                convertView = inflater.inflate(R.layout.fragnew_storypopup_listitem, parent, false);

                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (MyViewHolder) convertView.getTag();

            }

            if (holder != null) {

                holder.nativeNameText.setVisibility(View.VISIBLE);
                holder.circleFlag.setVisibility(View.VISIBLE);
                GetLangmodel con = new GetLangmodel();
                con = (GetLangmodel) accents.get(position);
                holder.flagImage.setVisibility(View.GONE);

                holder.titleText.setText(con.getCountry_name());

                holder.nativeNameText.setText(con.getNative_name());
                Picasso.get().load(con.getCountry_flag()).into(holder.circleFlag);

            }
            // As in Mylangadapter, the listener is rebound on every getView, so it always uses the
            // row's current position in accents.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    accentFlag.setVisibility(View.VISIBLE);

                    GetLangmodel con = new GetLangmodel();
                    con = (GetLangmodel) accents.get(position);

                    Picasso.get().load(con.getCountry_flag()).into(accentFlag);
                    accentText.setText(con.getCountry_name());
                    AppPreferences.getInstance().savelang_localid(con.getCountry_id());
                    AppPreferences.getInstance().savecountry_flag(con.getCountry_flag());
                    AppPreferences.getInstance().savecountry_name(con.getCountry_name());


                    if (popupDialog != null) {
                        popupDialog.dismiss();
                    }

                }
            });

            return convertView;

        }

        /**
         * Filters allCountries into accents by country name only, in the same way as the genre
         * filter.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            accents.clear();
            if (charText.length() == 0) {
                accents.addAll(allCountries);
            } else {
                for (GetLangmodel con : (ArrayList<GetLangmodel>) allCountries) {

                    if (RequestHelpers.containsIgnoreCase(con.getCountry_name(), charText)) {
                        accents.add(con);
                    }


                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Holds the five row views of fragnew_storypopup_listitem, looked up once per inflated row and
     * used by all four adapters, each of which shows a different subset of them.
     */
    public class MyViewHolder {
        public final TextView titleText;
        public final ImageView flagImage;
        public final Button langCodeButton;
        public final CircleImageView circleFlag;
        public final TextView nativeNameText;

        public MyViewHolder(View v) {
            titleText = (TextView) v.findViewById(R.id.txt);
            flagImage = (ImageView) v.findViewById(R.id.flag);
            langCodeButton = (Button) v.findViewById(R.id.lang_code);
            circleFlag = (CircleImageView) v.findViewById(R.id.cflag);
            nativeNameText = (TextView) v.findViewById(R.id.nativelan);
        }
    }
}

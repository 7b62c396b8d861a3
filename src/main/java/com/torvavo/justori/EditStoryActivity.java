/*
 * Lets a user change an existing story's title, genre, author, language, accent and privacy, then
 * posts the whole story record back to the server. On creation it takes the story from the shared
 * AppData list and runs three chained requests: genres, then languages, then countries. One loader
 * stays open until the last reply, which fills the form through SetPrefield. The four selector
 * fields share one popup dialog whose content depends on which mode flag is set. Each pick updates
 * both the form and the id fields read at save time. Saving runs a background multipart upload,
 * then opens the main screen or the login screen.
 */
package com.torvavo.justori;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.torvavo.justori.model.GetLangmodel;
import com.torvavo.justori.model.GetStorylistingmodel;
import com.torvavo.justori.model.Getgenremodel;
import com.torvavo.justori.model.Inner_storytags_model;
import com.torvavo.justori.utility.AndroidMultiPartEntity;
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
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in public fields shared by the click listeners, the Volley callbacks and
 * the inner adapters, which read and replace them directly. Methods therefore depend on call order
 * rather than on parameters. For example, the adapters assume their list fields were filled by an
 * earlier network reply.
 */
public class EditStoryActivity extends BaseActivity {

    public ImageView backButton;
    public TextView genreText, authorText, languageText, accentText;
    /**
     * Raw lists used in working/full pairs: genreList/allGenres, languageList/allLanguages,
     * filteredAccents/accentList and authorList/authorBackup. Each adapter shows the working list,
     * and its filter rebuilds that list from the full copy. Both lists in a pair hold the same
     * item objects. allAuthors is assigned to authorList, so those two names refer to one list
     * object.
     */
    public ArrayList genreList, authorList, authorBackup, allGenres, languageList, allLanguages, accentList;
    public Dialog popupDialog, loaderDialog;
    public ImageView genreImage;
    /**
     * Mode flags read by OpenDialog. Each click handler sets exactly one of them to 1 and the
     * other three to 0, so a popup only ever configures itself for one field.
     */
    public int genreMode = 0, authorMode = 0, languageMode = 0, accentMode = 0;
    public RelativeLayout languageLayout;
    public MyFlaglistadapter accentAdapter;
    public Mylangadapter languageAdapter;
    /**
     * Values sent by the save request. SetPrefield seeds them from the story, and popup picks
     * overwrite them, so any field the user never touches is sent back unchanged.
     */
    public String genreId = "", authorName = "", authorId = "", langCode = "", langId = "", countryId = "";
    public int position;
    /**
     * Static reference to the shared AppData story list, from which onCreate takes the story at
     * AppData.pos.
     */
    public static ArrayList<GetStorylistingmodel> dName1;
    public GetStorylistingmodel story;
    public Button saveButton;
    public EditText titleEdit, searchEdit;
    /**
     * Search text of the most recently sent author request. A reply whose own key differs from
     * this is discarded.
     */
    private String latestSearchKey;
    public TextView languageCode;
    public CircleImageView languageImage, accentImage;
    public String storyId, storyTitle;
    public CircleImageView infoButton;
    public AppCompatCheckBox privateCheckBox;
    public ListView popupList;
    public Mygenreadapter authorAdapter;
    public ArrayList allAuthors;
    public ProgressBar loaderBar;
    public ArrayList filteredAccents;
    public MydialogAdapter genreAdapter;
    /**
     * Shared by all four request methods. Accentlist, GetGenrelist and GetLanglist create it
     * lazily if it is null. GetAuthorlist adds to it without a check, so it relies on GetGenrelist
     * having created it during onCreate.
     */
    public RequestQueue requestQueue;


    /**
     * Builds a new popup dialog on every call and wires its list, search box and Set button for
     * whichever mode flag is 1. Rows come from a shared item layout whose parts each adapter shows
     * or hides. Picks are handled either by a ListView item listener (genre, author) or by a
     * per-row click listener set in the adapter (language, accent).
     */
    private void OpenDialog(String source) {

        // A new dialog replaces the previous popupDialog reference each time. The adapters' row
        // clicks dismiss whatever popupDialog currently holds.
        popupDialog = new Dialog(this);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        popupDialog.setContentView(R.layout.fragnew_storydetailspopup);
        // Not cancelable, so Back and outside taps do nothing. Only the close icon, a pick, or the
        // author Set button dismisses it.
        popupDialog.setCancelable(false);


        ImageView closeButton = (ImageView) popupDialog.findViewById(R.id.iv_genre_close);

        Button setButton = (Button) popupDialog.findViewById(R.id.set);
        // Hidden by default. Only the author block below makes it visible, since authors are the
        // only field that accepts free text.
        setButton.setVisibility(View.GONE);
        popupList = (ListView) popupDialog.findViewById(R.id.popup_list);
        CircleImageView flagimg = (CircleImageView) popupDialog.findViewById(R.id.cflag);
        searchEdit = (EditText) popupDialog.findViewById(R.id.srchf);
        if (genreMode == 1) {
            genreAdapter = new MydialogAdapter();
            // Refilling genreList from allGenres clears any filter left from an earlier opening.
            // If "ro" had narrowed ten genres to two, reopening shows all ten again with an empty
            // search box.
            genreList.clear();
            genreList.addAll(allGenres);
            popupList.setAdapter(genreAdapter);
            popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final Getgenremodel item = new Getgenremodel();
                    genreImage.setVisibility(View.VISIBLE);
                    // position indexes genreList, the filtered working list, so the genre taken
                    // matches the row the user tapped even while a filter is applied.
                    final Getgenremodel genre = (Getgenremodel) genreList.get(position);
                    genreText.setText(genre.getGenre_name());
                    Picasso.get().load(genre.getGenre_image()).fit()
                            .into(genreImage);
                    genreId = genre.getGenre_id();
                    // The pick is kept both in genreId for the save request and in AppPreferences.
                    AppPreferences.getInstance().savegenreID(genreId);
                    popupDialog.dismiss();
                }
            });

            searchEdit.addTextChangedListener(new TextWatcher() {
                final Getgenremodel item = new Getgenremodel();

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    s.toString();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String text = editable.toString();
                    // The list re-filters after every edit. Deleting all the text restores the
                    // full genre list, because filter treats empty text as "show all".
                    genreAdapter.filter(text);
                }
            });
        }
        // Author mode installs no adapter when it opens. The new dialog's list stays empty until a
        // server search reply sets authorAdapter on it.
        if (authorMode == 1) {
            if (popupList != null) {
                popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final Getgenremodel item = new Getgenremodel();
                        // authorList is the list installed by the latest accepted GetAuthorlist
                        // reply, so position refers to the rows currently shown.
                        final Getgenremodel author = (Getgenremodel) authorList.get(position);
                        authorText.setText(author.getGenre_name());
                        AppPreferences.getInstance().saveauthorID(author.getGenre_id());
                        AppPreferences.getInstance().saveauthorname(author.getGenre_name());
                        authorId = author.getGenre_id();
                        authorName = author.getGenre_name();
                        popupDialog.dismiss();
                    }
                });
            }
            searchEdit.addTextChangedListener(new TextWatcher() {
                final Getgenremodel item = new Getgenremodel();

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int textlength = s.toString().length();
                    // A server search starts once the box holds at least two characters, and every
                    // further keystroke sends another request. Typing "abc" sends one request for
                    // "ab" and one for "abc". Only the reply whose key matches latestSearchKey is
                    // displayed.
                    if (textlength >= 2) {
                        GetAuthorlist();

                    } else {
                        // With fewer than two characters the shown results are cleared. authorList
                        // only becomes non-empty in the same reply handler that creates
                        // authorAdapter, so the adapter exists whenever this branch notifies it.
                        // Because authorList and allAuthors are one list, clearing it empties
                        // both.
                        try {
                            if (authorList != null && authorList.size() > 0) {
                                authorList.clear();
                                authorAdapter.notifyDataSetChanged();
                                if (popupList != null)
                                    popupList.invalidateViews();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    editable.toString();
                }
            });

            setButton.setVisibility(View.VISIBLE);
            // Requires a non-empty search box. Otherwise a toast asks for an author and the dialog
            // stays open.
            setButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A typed name is accepted as the author, with no server id ("0").
                    if (searchEdit.getText().toString().equals("")) {
                        Toast.makeText(EditStoryActivity.this, getResources().getString(R.string.addauthmsg), Toast.LENGTH_SHORT).show();
                    } else {
                        authorText.setText(searchEdit.getText().toString());
                        AppPreferences.getInstance().saveauthorname(searchEdit.getText().toString());
                        authorId = "0";
                        popupDialog.dismiss();
                    }
                }
            });
        }
        // Language mode resets languageList to the full list. Picks are handled by the click
        // listener each row gets in Mylangadapter.getView, not by a ListView item listener.
        if (languageMode == 1) {
            languageAdapter = new Mylangadapter();
            languageList.clear();
            languageList.addAll(allLanguages);
            popupList.setAdapter(languageAdapter);
            searchEdit.addTextChangedListener(new TextWatcher() {
                final GetLangmodel item = new GetLangmodel();

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String text = editable.toString();
                    languageAdapter.filter(text);
                }
            });
        }
        // Accent mode resets filteredAccents from accentList. This is either the country list from
        // Accentlist or, if that reply was not applied, the language locales from GetLanglist.
        if (accentMode == 1) {
            accentAdapter = new MyFlaglistadapter();
            filteredAccents.clear();
            filteredAccents.addAll(accentList);
            popupList.setAdapter(accentAdapter);
            searchEdit.addTextChangedListener(new TextWatcher() {
                final GetLangmodel item = new GetLangmodel();

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    s.toString();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String text = editable.toString();
                    accentAdapter.filter(text);
                }
            });
        }
        // Close dismisses without changing any field or id.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.dismiss();
            }
        });

        popupDialog.show();

    }

    /**
     * Shows a full-screen, non-cancelable progress dialog. Each call creates a new dialog and
     * overwrites loaderDialog, so closeLoader dismisses only the most recently opened one.
     */
    public void OpenLoader(Activity activity) {
        loaderDialog = new Dialog(activity);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loaderDialog.setContentView(R.layout.dialog_loader);
        loaderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loaderBar = (ProgressBar) loaderDialog.findViewById(R.id.avi);
        TextView avi_text = (TextView) loaderDialog.findViewById(R.id.avi_text);
        avi_text.setText(getResources().getString(R.string.pleasewait));
        loaderDialog.setCancelable(false);
        loaderBar.setVisibility(View.VISIBLE);
        loaderDialog.show();
    }


    /**
     * Binds the four selector fields. Each sets its own mode flag, clears the other three, then
     * opens the popup. Taps do nothing until the needed list has loaded: genreList for genre and
     * author, and languageList for language and accent.
     */
    private void clickListener() {
        genreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (genreList != null && genreList.size() > 0) {
                    genreMode = 1;
                    authorMode = 0;
                    languageMode = 0;
                    accentMode = 0;
                    openPopup(EditStoryActivity.this, "genre");
                }
            }
        });
        authorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The author picker is gated on the genre list, not on any author data, because
                // author lists only arrive from searches made inside the popup.
                if (genreList != null && genreList.size() > 0) {
                    genreMode = 0;
                    authorMode = 1;
                    languageMode = 0;
                    accentMode = 0;
                    openPopup(EditStoryActivity.this, "author");
                }
            }
        });
        languageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (languageList != null && languageList.size() > 0) {
                    genreMode = 0;
                    authorMode = 0;
                    languageMode = 1;
                    accentMode = 0;
                    openPopup(EditStoryActivity.this, "Langiage");
                }
            }
        });

        accentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Accent is gated on languageList having loaded. GetLanglist fills accentList in
                // the same loop, so accentList is non-null by the time this passes.
                if (languageList != null && languageList.size() > 0) {
                    genreMode = 0;
                    authorMode = 0;
                    languageMode = 0;
                    accentMode = 1;
                    openPopup(EditStoryActivity.this, "Accent");
                }
            }
        });

    }

    /**
     * Static entry point that forwards to the instance's OpenDialog.
     */
    public static void openPopup(EditStoryActivity story, String source) {
        story.OpenDialog(source);

    }

    /**
     * Binds back, save and info. Save validates the form locally before starting the upload task.
     */
    private void eventListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditStoryActivity.this.finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the title and the author field must be non-empty. Genre, language and
                // accent are not checked, because SetPrefield already seeded their ids from the
                // story.
                if (titleEdit.getText().toString() != null && !titleEdit.getText().toString().equals("") && !authorText.getText().toString().equals("")) {
                    // The name comes from the field's text, so both a picked name and a typed one
                    // take this path.
                    authorName = authorText.getText().toString();
                    AppPreferences.getInstance().savestorytitle(titleEdit.getText().toString());
                    AppPreferences.getInstance().save_storiid(storyId);

                    // Each valid press starts a new upload task. The full-screen loader it opens
                    // blocks further presses until the task finishes.
                    new EditStorydetails().execute();


                } else {
                    Toast.makeText(EditStoryActivity.this, getResources().getString(R.string.addfieldmsg), Toast.LENGTH_LONG).show();
                }
            }
        });
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowinfoPopup(view);
            }
        });
    }


    /**
     * Looks up the screen's views once. Every later method uses these fields and assumes this ran
     * first in onCreate.
     */
    private void findView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        TextView titleText = (TextView) findViewById(R.id.tv_header_title);
        titleText.setText("EDIT");
        titleEdit = (EditText) findViewById(R.id.et_new_story_title);
        genreText = (TextView) findViewById(R.id.et_new_genre);
        authorText = (TextView) findViewById(R.id.et_new_author);
        languageText = (TextView) findViewById(R.id.et_new_language);
        accentText = (TextView) findViewById(R.id.et_new_accent);
        genreImage = (ImageView) findViewById(R.id.genreimg);
        languageImage = (CircleImageView) findViewById(R.id.langimg);
        accentImage = (CircleImageView) findViewById(R.id.accentimg);
        languageLayout = (RelativeLayout) findViewById(R.id.langrel);
        languageCode = (TextView) findViewById(R.id.langcode);

        saveButton = (Button) findViewById(R.id.savebtn);
        infoButton = (CircleImageView) findViewById(R.id.info);
        privateCheckBox = (AppCompatCheckBox) findViewById(R.id.privatechk);
    }

    /**
     * Third request of the loading chain, called from GetLanglist's reply. On a success reply it
     * replaces accentList with the server's country list. After any parsed or unparsed reply it
     * closes the loader and fills the form through SetPrefield. A network error closes the loader
     * but skips SetPrefield, which leaves the form unfilled.
     */
    public void Accentlist() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.country_list, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject js = new JSONObject(response);
                    String res = js.getString("success");
                    // A blocked account, with success "0" or "1", sets AppData.blocked, goes to
                    // login and clears stored preferences.
                    if (js.getString("success").equals("0")) {
                        if (js.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(EditStoryActivity.this, LoginActivity.class));
                            EditStoryActivity.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (res.equals("1")) {
                        if (js.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(EditStoryActivity.this, LoginActivity.class));
                            EditStoryActivity.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            // Fresh lists are built on each reply. filteredAccents and accentList
                            // receive the same item objects, in the same order.
                            filteredAccents = new ArrayList();

                            accentList = new ArrayList();
                            accentList.clear();
                            JSONArray jsonArray = js.getJSONArray("country_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GetLangmodel item = new GetLangmodel();
                                String country_id = jsonArray.getJSONObject(i).getString("country_id");
                                String country_name = jsonArray.getJSONObject(i).getString("country_name");
                                String country_flag = jsonArray.getJSONObject(i).getString("country_flag");


                                item.setCountry_id(country_id);
                                item.setCountry_name(country_name);
                                item.setCountry_flag(country_flag);

                                filteredAccents.add(item);
                                accentList.add(item);

                            }
                        }
                    } else {
                        // A success value other than "1" closes the loader. SetPrefield still runs
                        // after the try block.
                        closeLoader();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                }
                closeLoader();
                // Runs even after a failed or unparsable reply, so the form is filled from the
                // story whether or not the country list arrived.
                SetPrefield();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and lost connections get the no-internet message, and any other Volley
                // error gets the server-error message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(EditStoryActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(EditStoryActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
                closeLoader();

            }

        }) {
            @Override
            protected Map getParams() {
                // Posting parameters to base url
                Map params = new HashMap();
                // The same device and app fields are posted with every request on this screen.
                // GetAuthorlist adds a search key, and GetGenrelist adds the user id.
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());

                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());

                return params;
            }
        };
        // The request queue is created once and shared by every request on this screen.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(EditStoryActivity.this);
        // Volley waits timeouttime ms and retries at most once. With a backoff multiplier of 1.0
        // the retry's timeout grows by its own length, so a first timeout of T ms is followed by
        // one of 2T ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        requestQueue.add(stringRequest);


    }

    /**
     * Sends the current search text to the author search endpoint and, on a matching success
     * reply, installs a new adapter over the results. It opens no loader of its own, so its
     * closeLoader calls dismiss whatever loaderDialog currently holds.
     */
    public void GetAuthorlist() {

        // The key is captured both in the callback's local and in the field. The reply compares
        // the two to tell whether a newer search has been sent since.
        final String key = latestSearchKey = searchEdit.getText().toString();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.author_list, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Discards stale replies. If the user typed "abc" after "ab", the "ab" reply finds
                // latestSearchKey equal to "abc" and returns here, so older results cannot
                // overwrite newer ones.
                if (!key.equals(latestSearchKey)) return;
                try {
                    JSONObject js = new JSONObject(response);
                    String res = js.getString("success");
                    if (js.getString("success").equals("0")) {
                        if (js.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(EditStoryActivity.this, LoginActivity.class));
                            EditStoryActivity.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (res.equals("1")) {
                        if (js.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(EditStoryActivity.this, LoginActivity.class));
                            EditStoryActivity.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            // Each accepted reply builds new lists. authorBackup is a separate
                            // list holding the same items, kept as the source for
                            // Mygenreadapter.filter.
                            allAuthors = new ArrayList();
                            authorBackup = new ArrayList();
                            JSONArray jsonArray = js.getJSONArray("author_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Getgenremodel item = new Getgenremodel();
                                String id = jsonArray.getJSONObject(i).getString("author_id");
                                String name = jsonArray.getJSONObject(i).getString("author_name");
                                item.setGenre_id(id);
                                item.setGenre_name(name);
                                allAuthors.add(item);
                                authorBackup.add(item);
                            }
                        }
                    } else {
                        closeLoader();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                }
                closeLoader();
                // Only a non-empty result replaces the list. A successful reply with no authors
                // leaves the previous results on screen.
                if (allAuthors != null && allAuthors.size() > 0) {
                    // authorList and allAuthors become the same list object from here on.
                    authorList = allAuthors;
                    authorAdapter = new Mygenreadapter();
                    popupList.setAdapter(authorAdapter);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(EditStoryActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(EditStoryActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
                closeLoader();

            }

        }) {
            @Override
            protected Map getParams() {
                // Posting parameters to base url
                Map params = new HashMap();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                // search_key is read from the box when Volley builds the request body, not taken
                // from the captured key.
                params.put("search_key", searchEdit.getText().toString());

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        // No null check here. requestQueue must already exist from the loading chain.
        requestQueue.add(stringRequest);
    }

    /**
     * First request of the loading chain, run from onCreate. It opens the loader that stays up
     * through GetLanglist and Accentlist. It then always calls GetLanglist after handling a reply.
     * A network error closes the loader and ends the chain.
     */
    public void GetGenrelist() {
        OpenLoader(EditStoryActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.genre_list, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject js = new JSONObject(response);
                    String res = js.getString("success");
                    if (js.getString("success").equals("0")) {
                        if (js.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(EditStoryActivity.this, LoginActivity.class));
                            EditStoryActivity.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (res.equals("1")) {
                        if (js.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(EditStoryActivity.this, LoginActivity.class));
                            EditStoryActivity.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            // genreList and allGenres are filled in parallel with the same items.
                            // A non-empty genreList is what enables the genre and author pickers.
                            genreList = new ArrayList();
                            allGenres = new ArrayList();
                            JSONArray jsonArray = js.getJSONArray("genre_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Getgenremodel item = new Getgenremodel();
                                String genreid = jsonArray.getJSONObject(i).getString("genre_id");
                                String genre_name = jsonArray.getJSONObject(i).getString("genre_name");
                                String genre_image = jsonArray.getJSONObject(i).getString("genre_image");
                                item.setGenre_id(genreid);
                                item.setGenre_name(genre_name);
                                item.setGenre_image(genre_image);
                                genreList.add(item);
                                allGenres.add(item);
                            }
                        }
                    } else {
                        closeLoader();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                }
                // Called after success, failure or a parse error, so the chain goes on to
                // languages in every case except a network error.
                GetLanglist();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(EditStoryActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(EditStoryActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
                closeLoader();

            }

        }) {
            @Override
            protected Map getParams() {
                // Posting parameters to base url
                Map params = new HashMap();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                // The only request here that also posts the user id.
                params.put("user_id", AppPreferences.getInstance().getuser_id());

                return params;
            }
        };

        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(EditStoryActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Adapter for genre rows over genreList. getItem returns null and getItemId returns 0, so
     * click handlers index genreList themselves instead of asking the adapter.
     */
    public class MydialogAdapter extends BaseAdapter {

        /**
         * One holder field shared by every row. getView reassigns it before each use, so it only
         * means something within a single call.
         */
        private MyViewHolder holder;

        @Override
        public int getCount() {
            return genreList.size();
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
        public View getView(final int position, View view, ViewGroup parent) {

            // A new row is inflated and tagged with its holder. A recycled row reuses its tagged
            // holder instead of looking up its views again.
            if (view == null) {
                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.fragnew_storypopup_listitem, parent, false);
                holder = new MyViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (MyViewHolder) view.getTag();
            }
            if (holder != null) {
                try {
                    final Getgenremodel item = new Getgenremodel();
                    ImageView img = holder.flagImage;
                    final Getgenremodel genre = (Getgenremodel) genreList.get(position);
                    img.setVisibility(View.VISIBLE);
                    // The row layout is shared with the language and accent lists, so genre rows
                    // hide the language-code badge and show only the image and name.
                    holder.langCodeButton.setVisibility(View.GONE);
                    holder.titleText.setText(genre.getGenre_name());

                    Picasso.get().load(genre.getGenre_image())
                            .fit()
                            .into(img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return view;
        }


        /**
         * Rebuilds genreList from allGenres by case-insensitive substring match in the default
         * locale. Typing "AD" becomes "ad" and keeps names such as Adventure and Sad. Empty text
         * restores every genre.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            genreList.clear();
            if (charText.length() == 0) {
                genreList.addAll(allGenres);

            } else {
                for (Getgenremodel genres : (ArrayList<Getgenremodel>) allGenres) {
                    if (genres.getGenre_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        genreList.add(genres);
                    }
                }
            }
            notifyDataSetChanged();
        }


    }

    /**
     * Second request of the loading chain. Each language entry becomes one item carrying both its
     * language fields and its locale country. That item goes into languageList, allLanguages and
     * accentList. After any reply it calls Accentlist, and a network error closes the loader and
     * ends the chain.
     */
    public void GetLanglist() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.language_list, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject js = new JSONObject(response);
                    String res = js.getString("success");
                    if (js.getString("success").equals("0")) {
                        if (js.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(EditStoryActivity.this, LoginActivity.class));
                            EditStoryActivity.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (res.equals("1")) {
                        if (js.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(EditStoryActivity.this, LoginActivity.class));
                            EditStoryActivity.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            languageList = new ArrayList();
                            allLanguages = new ArrayList();
                            accentList = new ArrayList();
                            JSONArray jsonArray = js.getJSONArray("language_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GetLangmodel item = new GetLangmodel();
                                String lanid = jsonArray.getJSONObject(i).getString("lang_id");
                                String lanname = jsonArray.getJSONObject(i).getString("lang_name");
                                String nativelan_name = jsonArray.getJSONObject(i).getString("native_name");
                                String color_code_hex = jsonArray.getJSONObject(i).getString("color_code_hex");
                                String lang_code = jsonArray.getJSONObject(i).getString("lang_code");
                                // lang_locale is a nested object. If it or any read key is
                                // missing, the JSONException ends the loop, and entries parsed
                                // before it stay in the lists.
                                JSONObject jsobj = jsonArray.getJSONObject(i).getJSONObject("lang_locale");
                                String country_id = jsobj.getString("country_id");
                                String country_name = jsobj.getString("country_name");
                                String country_flag = jsobj.getString("country_flag");

                                item.setLang_id(lanid);
                                item.setLang_name(lanname);
                                item.setNative_name(nativelan_name);
                                item.setColor_code_hex(color_code_hex);
                                item.setLang_code(lang_code);
                                item.setCountry_id(country_id);
                                item.setCountry_name(country_name);
                                item.setCountry_flag(country_flag);
                                item.setLang_foregroundcolor(jsonArray.getJSONObject(i).getString("lang_foregroundcolor"));
                                languageList.add(item);
                                allLanguages.add(item);
                                // accentList starts out as these language items. A successful
                                // country-list reply in Accentlist then replaces it.
                                accentList.add(item);
                            }
                        }
                    } else {
                        closeLoader();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                }
                Accentlist();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(EditStoryActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(EditStoryActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
                closeLoader();

            }

        }) {
            @Override
            protected Map getParams() {
                // Posting parameters to base url
                Map params = new HashMap();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());

                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());

                return params;
            }
        };
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(EditStoryActivity.this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        requestQueue.add(stringRequest);


    }

    /**
     * Fills the form from the story being edited and seeds the ids that will be sent on save.
     * genreList may be null here if the genre response did not parse.
     */
    public void SetPrefield() {
        genreText.setText(story.getGenre_name());
        authorText.setText(story.getAuthor_name());
        languageText.setText(story.getLang_name());
        languageCode.setText(story.getLang_code());
        // The stored colour is hex digits without a leading "#". A value such as "1A2B3C" becomes
        // "#1A2B3C", and Color.parseColor throws IllegalArgumentException on anything it cannot
        // parse.
        languageCode.setTextColor(Color.parseColor("#" + story.getLang_foregroundcolor()));
        accentText.setText(story.getCountry_name());
        Picasso.get().load(story.getCountry_flag()).fit()
                .into(accentImage);
        final Getgenremodel item = new Getgenremodel();
        // The genre image is found by matching genre names, not ids. Every genre with the story's
        // name triggers an image load into the same view.
        for (int i = 0; genreList != null && i < genreList.size(); i++) {
            final Getgenremodel genre = (Getgenremodel) genreList.get(i);
            if (genre.getGenre_name().equals(story.getGenre_name()))
                Picasso.get().load(genre.getGenre_image()).fit()
                        .into(genreImage);
        }
        languageImage.setColorFilter(Color.parseColor("#" + story.getColor_code_hex()));
        // The ids are seeded from the story so a save with no new picks sends the story's current
        // language, locale, genre and author unchanged.
        langId = story.getLang_id();

        langCode = story.getLang_code();
        countryId = story.getCountry_id();

        genreId = story.getGenre_id();

        authorName = story.getAuthor_name();
        authorId = story.getAuthor_id();
    }

    /**
     * Safe to call when no loader was ever opened. Network callbacks call it on every outcome,
     * sometimes twice in one reply.
     */
    public void closeLoader() {
        if (loaderDialog != null)
            loaderDialog.dismiss();
    }

    /**
     * Posts the edited story as multipart form data. onPreExecute shows the loader on the UI
     * thread, doInBackground performs the blocking HTTP call, and onPostExecute parses the reply
     * and navigates.
     */
    public class EditStorydetails extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            OpenLoader(EditStoryActivity.this);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            return uploadFile();
        }

        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(NetworkUtility.create_update_story);
            try {
                // The progress callback ignores transferred byte counts, so no upload progress is
                // shown.
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                            }
                        });


                entity.addPart("user_id", new StringBody(AppPreferences.getInstance().getuser_id()));
                // storyId comes from the launching intent, not from the story model.
                entity.addPart("story_id", new StringBody(storyId));
                // The title, author name and the resent texts below are encoded as UTF-8. The other
                // parts use StringBody's default charset.
                entity.addPart("story_title", new StringBody((titleEdit.getText().toString()), Charset.forName("UTF-8")));
                entity.addPart("genre_id", new StringBody(genreId));
                entity.addPart("check_token", new StringBody(NetworkUtility.check_token));
                entity.addPart("app_version", new StringBody(AppPreferences.getInstance().getappversion()));

                entity.addPart("platform", new StringBody(NetworkUtility.platform));

                entity.addPart("lang_code", new StringBody(langCode));
                entity.addPart("lang_id", new StringBody(langId));


                entity.addPart("device_id", new StringBody(AppPreferences.getInstance().getdeviceid()));
                // "0" when the author was typed in the popup rather than picked, otherwise the
                // server id from a pick or from the story.
                entity.addPart("author_id", new StringBody(authorId));
                entity.addPart("author_name", new StringBody((authorName), Charset.forName("UTF-8")));

                entity.addPart("lang_locale_id", new StringBody(countryId));
                // For each of these fields, a null value on the story is sent as an empty part.
                // Every request therefore carries every key, and the values come unchanged from
                // the story model since this screen does not edit them.
                if (story.getAcknowledgement() != null)
                    entity.addPart("acknowledgement", new StringBody(story.getAcknowledgement() + "", Charset.forName("UTF-8")));
                else
                    entity.addPart("acknowledgement", new StringBody(""));
                if (story.getTranslator_name() != null)
                    entity.addPart("translator_name", new StringBody(story.getTranslator_name() + "", Charset.forName("UTF-8")));
                else
                    entity.addPart("translator_name", new StringBody(""));
                if (story.getStory_summary() != null)
                    entity.addPart("story_summary", new StringBody(story.getStory_summary() + "", Charset.forName("UTF-8")));
                else
                    entity.addPart("story_summary", new StringBody(""));
                if (story.getNarrator_note() != null)
                    entity.addPart("narrator_note", new StringBody(story.getNarrator_note() + "", Charset.forName("UTF-8")));
                else
                    entity.addPart("narrator_note", new StringBody(""));
                if (story.getPrivate_story_follower_ids() != null)
                    entity.addPart("private_story_follower_ids", new StringBody(story.getPrivate_story_follower_ids() + ""));
                else
                    entity.addPart("private_story_follower_ids", new StringBody(""));
                if (story.getOrigin_type() != null)
                    entity.addPart("origin_type", new StringBody(story.getOrigin_type() + ""));
                else
                    entity.addPart("origin_type", new StringBody(""));
                if (story.getRead_out() != null)
                    entity.addPart("read_out", new StringBody(story.getRead_out() + ""));
                else
                    entity.addPart("read_out", new StringBody(""));
                if (story.getTranslated() != null)
                    entity.addPart("translated", new StringBody(story.getTranslated() + ""));
                else
                    entity.addPart("translated", new StringBody(""));
                if (story.getAge_restriction() != null)
                    entity.addPart("age_restriction", new StringBody(story.getAge_restriction() + ""));
                else
                    entity.addPart("age_restriction", new StringBody(""));
                // Each tag becomes its own part, all named "tags". A story with three tags sends
                // three "tags" parts, and a null or empty tag list sends one empty "tags" part.
                if (story.getTags() != null) {
                    if (story.getTags().size() > 0) {
                        for (int k = 0; k < story.getTags().size(); k++) {
                            entity.addPart("tags", new StringBody(((Inner_storytags_model) story.getTags().get(k)).getTag() + ""));
                        }
                    } else {
                        entity.addPart("tags", new StringBody(""));
                    }
                } else {
                    entity.addPart("tags", new StringBody(""));
                }
                entity.addPart("story_section", new StringBody(""));
                entity.addPart("story_img", new StringBody(""));
                // The checkbox chooses between the private and the draft status values. The
                // story's current status is not read here.
                if (privateCheckBox.isChecked())
                    entity.addPart("story_status", new StringBody(NetworkUtility.Private));
                else
                    entity.addPart("story_status", new StringBody(NetworkUtility.Draft));

                httppost.setEntity(entity);
                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity rsEntity = response.getEntity();


                int statusCode = response.getStatusLine().getStatusCode();
                // A non-200 status yields a plain text message instead of JSON. onPostExecute then
                // fails to parse it and shows a retry message.
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(rsEntity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                    if (rsEntity != null)
                        rsEntity.consumeContent();
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
                closeLoader();

            } catch (IOException e) {
                responseString = e.toString();
            } finally {
                // Each upload creates its own client, and this shuts down its connection manager
                // whatever the outcome.
                httpclient.getConnectionManager().shutdown();
            }

            return responseString;

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(String result) {
            // A null or non-JSON result lands in the catch block, which shows a retry message and
            // keeps the user on the screen.
            try {
                JSONObject js = new JSONObject(result);
                String res = js.getString("success");
                // The blocked flag is checked before success. Any value other than "N" sends the
                // user to login and clears preferences, even if success is "1".
                if (js.getString("blocked").equals("N")) {
                    if (res.equals("1")) {
                        String story_id = js.getString("story_id");
                        Toast.makeText(EditStoryActivity.this, getResources().getString(R.string.storyupdatemsg), Toast.LENGTH_SHORT).show();
                        Intent in = new Intent(EditStoryActivity.this, MainActivity.class);
                        // On success, the main screen is asked to open its draft view,
                        // AppData.savePress is set to "on", and this screen finishes.
                        in.putExtra("fragName", "draft");
                        AppData.savePress = "on";
                        startActivity(in);
                        EditStoryActivity.this.finish();

                    } else if (res.equals("0")) {
                        Toast.makeText(EditStoryActivity.this, getResources().getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    AppData.blocked = true;
                    Intent intent = new Intent(EditStoryActivity.this, LoginActivity.class);
                    startActivity(intent);
                    EditStoryActivity.this.finish();
                    AppPreferences.getInstance().clearAppPrefernces();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(EditStoryActivity.this, getResources().getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
            }
            // The loader closes after every outcome, including replies whose success is neither
            // "0" nor "1", which show no message.
            closeLoader();

            super.onPostExecute(result);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_story);

        // The story to edit comes from the shared AppData list at index AppData.pos. If that
        // fails, the screen closes.
        try {
            dName1 = AppData.dName1;
            // AppData.pos holds the index as a string. A non-numeric value or an index outside
            // dName1 throws and lands in the catch below.
            position = Integer.parseInt(AppData.pos);
            story = new GetStorylistingmodel();
            story = dName1.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        findView();
        eventListener();

        clickListener();
        // genreList is null on a new activity, so the loading chain always starts here.
        if (genreList == null || genreList.size() <= 0)
            GetGenrelist();
        try {
            storyId = getIntent().getStringExtra("Story_id");
            // The title is taken from the intent only when a non-empty story id was passed.
            // Otherwise storyTitle stays null and the title box starts empty.
            if (storyId != null && !storyId.equals("")) {
                storyId = getIntent().getStringExtra("Story_id");
                storyTitle = getIntent().getStringExtra("Story_title");
            }
            titleEdit.setText(storyTitle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // Stopping the shared queue keeps queued requests from being dispatched after the screen
        // is gone.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Shows the info layout as a popup anchored below the tapped view and plays an 800 ms
     * bounce-in animation on its content.
     */
    public void onShowinfoPopup(View v) {

        // inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
        View popupView = inflater.inflate(R.layout.infopopuplayout, null);

        // create the popup window
        PopupWindow popupWindow = new PopupWindow(EditStoryActivity.this);

        ImageView ivArrow = (ImageView) popupView.findViewById(R.id.popup_arrow);
        popupWindow.setContentView(popupView);

        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background drawable is dismissed by a tap outside it or by
        // Back.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v);
        YoYo.with(Techniques.BounceInUp)
                .duration(800)
                .playOn(popupView);
    }

    /**
     * Lists author search results from authorList. Rows show only the name, with both the image
     * and the language badge hidden.
     */
    public class Mygenreadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return authorList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Holder field shared across rows and reassigned in each getView call, as in the other
         * adapters.
         */
        MyViewHolder holder;

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.fragnew_storypopup_listitem, viewGroup, false);
                holder = new MyViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (MyViewHolder) view.getTag();
            }
            if (holder != null) {
                final Getgenremodel item = new Getgenremodel();
                final Getgenremodel author = (Getgenremodel) authorList.get(i);
                holder.flagImage.setVisibility(View.GONE);
                holder.langCodeButton.setVisibility(View.GONE);
                holder.titleText.setText(author.getGenre_name());
            }

            return view;
        }

        /**
         * Rebuilds authorList from authorBackup, a separate list, by case-insensitive substring
         * match on the name. Clearing authorList first therefore does not lose the source. Empty
         * text restores every author from the last accepted reply.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            authorList.clear();
            if (charText.length() == 0) {
                authorList.addAll(authorBackup);

            } else {
                for (Getgenremodel genres : (ArrayList<Getgenremodel>) authorBackup) {
                    if (genres.getGenre_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        authorList.add(genres);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Adapter for language rows over languageList. Each row shows a coloured code badge, the
     * language name and its native name.
     */
    public class Mylangadapter extends BaseAdapter {

        private MyViewHolder holder;

        @Override
        public int getCount() {
            return languageList.size();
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
        public View getView(final int position, View view, ViewGroup parent) {

            if (view == null) {
                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.fragnew_storypopup_listitem, parent, false);
                holder = new MyViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (MyViewHolder) view.getTag();
            }
            if (holder != null) {
                holder.nativeNameText.setVisibility(View.VISIBLE);
                final GetLangmodel item = new GetLangmodel();
                final GetLangmodel language = (GetLangmodel) languageList.get(position);
                holder.flagImage.setVisibility(View.GONE);
                holder.langCodeButton.setVisibility(View.VISIBLE);
                final String languageName = language.getLang_name();
                holder.titleText.setText(languageName);
                // The badge is an oval filled and stroked 3 px in the language's colour, with the
                // code drawn in its foreground colour. Both values are hex strings prefixed with
                // "#" before parsing.
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(Color.parseColor("#" + language.getColor_code_hex()));
                shape.setStroke(3, Color.parseColor("#" + language.getColor_code_hex()));
                holder.langCodeButton.setBackgroundDrawable(shape);
                holder.langCodeButton.setText(language.getLang_code());
                holder.langCodeButton.setTextColor(Color.parseColor("#" + language.getLang_foregroundcolor()));

                holder.nativeNameText.setText(language.getNative_name());

            }
            // The click listener is set on the row view on every bind, capturing that bind's
            // position. A recycled row therefore always picks the item it currently shows.
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    languageLayout.setVisibility(View.VISIBLE);
                    accentImage.setVisibility(View.VISIBLE);
                    final GetLangmodel item = new GetLangmodel();
                    final GetLangmodel language = (GetLangmodel) languageList.get(position);
                    // After a pick the field shows the native name, while SetPrefield shows the
                    // language name.
                    languageText.setText(language.getNative_name());
                    languageImage.setColorFilter(Color.parseColor("#" + language.getColor_code_hex()));
                    languageCode.setText(language.getLang_code());
                    languageCode.setTextColor(Color.parseColor("#" + language.getLang_foregroundcolor()));

                    AppPreferences.getInstance().savelangid(language.getLang_id());

                    langId = language.getLang_id();
                    String langname = language.getLang_name();

                    langCode = language.getLang_code();
                    try {
                        // The accent follows the picked language only when that language carries a
                        // non-empty country id. Otherwise the previous accent and countryId stay.
                        if (language.getCountry_id() != null) {
                            if (!language.getCountry_id().equals("")) {
                                Picasso.get().load(language.getCountry_flag()).fit()
                                        .into(accentImage);
                                accentText.setText(language.getCountry_name());
                                String locId = language.getCountry_id();
                                AppPreferences.getInstance().savelang_localid(locId);
                                countryId = language.getCountry_id();
                                String localname = language.getCountry_name();

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (popupDialog != null)
                        popupDialog.dismiss();
                }
            });
            return view;
        }


        /**
         * The query is lowercased in the default locale. It is matched against the lowercased
         * language name, the native name as stored (not lowercased), and the lowercased language
         * code. Typing "EN" becomes "en" and matches a code stored as "EN".
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            languageList.clear();
            if (charText.length() == 0) {
                languageList.addAll(allLanguages);

            } else {
                for (GetLangmodel genres : (ArrayList<GetLangmodel>) allLanguages) {
                    if (genres.getLang_name().toLowerCase(Locale.getDefault()).contains(charText) ||
                            genres.getNative_name().contains(charText) ||
                            genres.getLang_code().toLowerCase().contains(charText)) {
                        languageList.add(genres);
                    }
                }
            }
            notifyDataSetChanged();
        }


    }

    /**
     * Caches the five views of the shared popup row layout. Each adapter shows or hides the parts
     * it needs.
     */
    public class MyViewHolder {
        public final TextView titleText;

        public final ImageView flagImage;

        public final Button langCodeButton;
        public final CircleImageView countryFlagView;
        public final TextView nativeNameText;

        public MyViewHolder(View item) {
            this.titleText = (TextView) item.findViewById(R.id.txt);
            this.flagImage = (ImageView) item.findViewById(R.id.flag);
            this.langCodeButton = (Button) item.findViewById(R.id.lang_code);
            this.countryFlagView = (CircleImageView) item.findViewById(R.id.cflag);
            this.nativeNameText = (TextView) item.findViewById(R.id.nativelan);
        }
    }

    /**
     * Adapter for accent rows over filteredAccents. Each row shows a country flag, the country
     * name and the item's native name.
     */
    public class MyFlaglistadapter extends BaseAdapter {

        private MyViewHolder holder;

        @Override
        public int getCount() {
            return filteredAccents.size();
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
        public View getView(final int position, View view, ViewGroup parent) {

            if (view == null) {
                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.fragnew_storypopup_listitem, parent, false);
                holder = new MyViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (MyViewHolder) view.getTag();
            }
            if (holder != null) {
                holder.nativeNameText.setVisibility(View.VISIBLE);
                holder.countryFlagView.setVisibility(View.VISIBLE);
                final GetLangmodel item = new GetLangmodel();
                final GetLangmodel accent = (GetLangmodel) filteredAccents.get(position);
                holder.flagImage.setVisibility(View.GONE);
                String countryName = accent.getCountry_name();
                holder.titleText.setText(countryName);
                holder.nativeNameText.setText(accent.getNative_name());
                Picasso.get().load(accent.getCountry_flag()).fit()
                        .into(holder.countryFlagView);
            }
            // An accent pick changes only the accent display, the stored locale id and countryId.
            // The chosen language is left as it is.
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    languageLayout.setVisibility(View.VISIBLE);
                    accentImage.setVisibility(View.VISIBLE);
                    final GetLangmodel item = new GetLangmodel();
                    final GetLangmodel accent = (GetLangmodel) filteredAccents.get(position);
                    Picasso.get().load(accent.getCountry_flag()).fit()
                            .into(accentImage);
                    accentText.setText(accent.getCountry_name());
                    AppPreferences.getInstance().savelang_localid(accent.getCountry_id());

                    countryId = accent.getCountry_id();
                    String localname = accent.getCountry_name();

                    if (popupDialog != null)
                        popupDialog.dismiss();
                }
            });
            return view;
        }


        /**
         * Rebuilds filteredAccents from accentList by case-insensitive substring match on the
         * country name. Empty text restores the full list.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            filteredAccents.clear();
            if (charText.length() == 0) {
                filteredAccents.addAll(accentList);

            } else {
                for (GetLangmodel genres : (ArrayList<GetLangmodel>) accentList) {
                    if (genres.getCountry_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        filteredAccents.add(genres);
                    }
                }
            }
            notifyDataSetChanged();
        }


    }
}

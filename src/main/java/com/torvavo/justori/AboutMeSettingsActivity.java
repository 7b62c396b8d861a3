/*
 * Runs the About Me settings screen, where the signed-in user views and edits four profile
 * sections: a philosophy text, short about-me tags, a profession picked from a searchable list,
 * and a list of social accounts. On creation it binds views, seeds three default social rows,
 * fetches the stored profile over Volley and fills the fields from the JSON reply. Each section is
 * addressed by an index (0 philosophy, 1 tags, 2 profession, 3 social) that flows from the popup
 * menu through setPersonalInfo into the save request, which posts only that section's fields plus
 * common device parameters. The tags and socialItems lists are shared by the adapters, the
 * listeners and the request parameters, so whatever is in them when a save is sent is what the
 * server receives. A reply marked as blocked clears preferences and returns to the login screen.
 */
package com.torvavo.justori;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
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

import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in public fields so the inner adapters and anonymous listeners can read and
 * change it directly.
 */
public class AboutMeSettingsActivity extends BaseActivity {

    /**
     * socialAddressInput is not bound in findView; it points at the address field of the social
     * row whose menu was last opened, so the popup's Add and Edit actions enable that row.
     */
    public EditText philosophyView, tagsInput, professionView, socialAddressInput;
    public ImageView philPopupButton, iamPopupButton, profPopupButton, backButton, addSocialButton;

    public LinearLayout tagsLayout;
    public ListView tagsList, socialList;
    /**
     * socialSaveView is set the same way as socialAddressInput, from the row whose menu was last
     * opened.
     */
    public TextView philSaveView, headerTitle, socialSaveView;
    /**
     * Null until openLoader first runs; the save listeners check for null before dismissing it.
     */
    public Dialog loaderDialog = null;
    private RequestQueue requestQueue;//request queue shared by the requests of this screen

    /**
     * Tag strings in display order. The tags adapter, the delete handler and the section 1 save
     * parameters all read this list, and the server receives it joined with commas.
     */
    public final ArrayList tags = new ArrayList();
    /**
     * Profession entries currently shown in the picker; MyAdapterProf.filter rewrites it from the
     * adapter's full copy.
     */
    public final ArrayList professionList = new ArrayList();
    /**
     * Each entry is "type,address", with "type, " (a comma and a space) standing for an account
     * without an address; the save request and the row views split each entry at its first comma.
     */
    public final ArrayList socialItems = new ArrayList();
    /**
     * Index into socialItems of the row last acted on. It is -1 until a row's menu or save link is
     * used, and the Delete action reads it.
     */
    public int selectedSocialIndex = -1;

    /**
     * When true, tag rows show their delete control; it is switched on after a successful tag save
     * or when Edit is chosen for the tags section.
     */
    public boolean showTagDeletes = false;

    /**
     * Creates the Volley queue on first use and reuses it for every later request from this
     * screen.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers while the screen is destroyed; requestQueue is
        // null only if no request was ever queued.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Shows a modal, non-cancelable "please wait" dialog. The social add and delete paths open it,
     * and the response and error listeners of the save call dismiss it.
     */
    public void openLoader(Activity activity) {
        loaderDialog = new Dialog(activity);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        loaderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ProgressBar loader = loaderDialog.findViewById(R.id.avi);
        TextView loaderText = loaderDialog.findViewById(R.id.avi_text);
        loaderText.setText(getResources().getString(R.string.pleasewait));
        loaderDialog.setCancelable(false);
        loader.setVisibility(View.VISIBLE);
        loaderDialog.show();
    }

    /**
     * Fetches the stored profile and fills all four sections. The three section spinners are shown
     * here and stay visible until one of the two listeners hides them.
     */
    private void callVolleyGetUserPersonalInfo() {
        findViewById(R.id.pb_loading_phil).setVisibility(View.VISIBLE);
        findViewById(R.id.pb_loading_prof).setVisibility(View.VISIBLE);
        findViewById(R.id.pb_loading_iam).setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, NetworkUtility.get_user_personal_info,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Hide the loading indicators
                            findViewById(R.id.pb_loading_phil).setVisibility(View.GONE);
                            findViewById(R.id.pb_loading_prof).setVisibility(View.GONE);
                            findViewById(R.id.pb_loading_iam).setVisibility(View.GONE);

                            // The flags arrive as strings, so they are compared with "0", "1", "Y"
                            // and "N" rather than read as numbers or booleans.
                            JSONObject jsonObjectRoot = new JSONObject(response);
                            // A failure reply flagged as blocked logs the user out: the login
                            // screen is started, this screen finishes and stored preferences are
                            // cleared. The success check that follows is false for such a reply,
                            // so no fields are filled.
                            if (jsonObjectRoot.getString("success").equals("0") && jsonObjectRoot.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                //Logout
                                Intent intent = new Intent(AboutMeSettingsActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }
                            if (jsonObjectRoot.getString("success").equals("1")) {
                                if (jsonObjectRoot.getString("blocked").equals("N")) {
                                    JSONObject jsonObject = jsonObjectRoot.getJSONObject("about_me");
                                    if (!jsonObject.getString("philosophy").equals("")) {
                                        philosophyView.setText(jsonObject.getString("philosophy"));
                                    }
                                    // Clearing first makes a repeated fetch replace the tags
                                    // instead of appending to them.
                                    if (tags.size() > 0) {
                                        tags.clear();
                                    }
                                    // about_me is one comma-joined string; for example
                                    // "music,travel,food" gives three tags, a value without commas
                                    // gives a single tag, and an empty value hides the tag list.
                                    if (!jsonObject.getString("about_me").equals("")) {
                                        String readFromDB = jsonObject.getString("about_me");
                                        if (readFromDB.contains(",")) {
                                            int stringLength = readFromDB.split(",").length;
                                            for (int i = 0; i < stringLength; i++) {
                                                tags.add(readFromDB.split(",")[i]);
                                            }
                                        } else {
                                            tags.add(readFromDB);
                                        }
                                    } else {
                                        tagsList.setVisibility(View.GONE);
                                    }
                                    if (!jsonObject.getString("profession").equals("")) {
                                        professionView.setText(jsonObject.getString("profession"));
                                    }
                                    // With tags present, the text input row is hidden and the list
                                    // gets a fresh adapter and is resized so every tag shows.
                                    if (tags.size() > 0) {
                                        tagsLayout.setVisibility(View.GONE);
                                        tagsList.setAdapter(new MyAdapterTags());
                                        justifyListViewHeightBasedOnChildren(tagsList);
                                    }
                                    // The social accounts sit at the top level of the reply rather
                                    // than inside about_me, so the raw response is parsed again to
                                    // reach them.
                                    JSONObject social_obj = new JSONObject(response);

                                    // An empty array leaves socialItems as it is, so the three
                                    // default rows seeded in initial remain; a non-empty array
                                    // replaces them entirely. A blank address is stored as "type,
                                    // " to keep the two-part format the rows and the save request
                                    // expect.
                                    if (social_obj.getJSONArray("social_network").length() > 0) {
                                        socialItems.clear();
                                        JSONArray social_arr = social_obj.getJSONArray("social_network");
                                        for (int i = 0; i < social_arr.length(); i++) {
                                            JSONObject socialAccount = social_arr.getJSONObject(i);
                                            if (socialAccount.getString("social_address").trim().equals("")) {
                                                socialItems.add(socialAccount.getString("social_type") + ", ");
                                            } else {
                                                socialItems.add(socialAccount.getString("social_type") + "," + socialAccount.getString("social_address"));
                                            }
                                        }
                                    }

                                    ((BaseAdapter) socialList.getAdapter()).notifyDataSetChanged();
                                    // The height is recomputed after the data change so every row
                                    // is laid out at full length.
                                    justifyListViewHeightBasedOnChildren(socialList);

                                } else {
                                    // A success reply whose blocked flag is anything but "N" also
                                    // logs out, here without a transition animation.
                                    AppData.blocked = true;
                                    Intent intent = new Intent(AboutMeSettingsActivity.this, LoginActivity.class);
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeouts and missing connections get the no-internet message and any
                        // other Volley error gets the generic server message. Either way the
                        // spinners are cleared so the sections do not stay in a loading state.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(AboutMeSettingsActivity.this,getResources().getString(R.string.nointernetmsg),Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AboutMeSettingsActivity.this,getResources().getString(R.string.servererrormsg),Toast.LENGTH_LONG).show();
                        }
                        findViewById(R.id.pb_loading_phil).setVisibility(View.GONE);
                        findViewById(R.id.pb_loading_prof).setVisibility(View.GONE);
                        findViewById(R.id.pb_loading_iam).setVisibility(View.GONE);
                        ((BaseAdapter) socialList.getAdapter()).notifyDataSetChanged();
                    }
                });
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Saves one section, chosen by position (0 philosophy, 1 tags, 2 profession, 3 social
     * accounts), by posting the current in-memory value of that section only. Callers update the
     * views or lists and show the matching spinner or loader before calling; both listeners hide
     * the spinners and dismiss the loader.
     */
    private void callVolleySetUserPersonalInfo(int position) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, NetworkUtility.set_user_personal_info,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (loaderDialog != null) {
                                loaderDialog.dismiss();
                            }
                            // Hide the loading indicators
                            findViewById(R.id.pb_loading_phil).setVisibility(View.GONE);
                            findViewById(R.id.pb_loading_prof).setVisibility(View.GONE);
                            findViewById(R.id.pb_loading_iam).setVisibility(View.GONE);

                            JSONObject jsonObjectRoot = new JSONObject(response);
                            if (jsonObjectRoot.getString("success").equals("0") && jsonObjectRoot.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                //Logout
                                Intent intent = new Intent(AboutMeSettingsActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }
                            if (jsonObjectRoot.getString("success").equals("1")) {
                                if (jsonObjectRoot.getString("blocked").equals("N")) {
                                    // After a tag save the list is rebuilt with delete controls on
                                    // and the input is re-enabled, because the typing path
                                    // disabled it while the request was in flight. If no tags
                                    // remain, the list view is hidden.
                                    if (position == 1) {
                                        if (tags.size() > 0) {
                                            showTagDeletes = true;
                                        } else {
                                            showTagDeletes = true;
                                            tagsList.setVisibility(View.GONE);
                                        }

                                        tagsList.setAdapter(new MyAdapterTags());
                                        justifyListViewHeightBasedOnChildren(tagsList);
                                        tagsInput.setEnabled(true);
                                    }

                                    // Social entries are changed locally before the request is
                                    // sent, so only a redraw and a height update are needed here.
                                    if (position == 3) {
                                        ((BaseAdapter) socialList.getAdapter()).notifyDataSetChanged();
                                        justifyListViewHeightBasedOnChildren(socialList);
                                    }

                                    // The success toast is shown for every section, including the
                                    // ones with no extra handling above.
                                    Toast.makeText(AboutMeSettingsActivity.this,getResources().getString(R.string.personalInfoSuccess),Toast.LENGTH_SHORT).show();

                                } else {
                                    AppData.blocked = true;
                                    Intent intent = new Intent(AboutMeSettingsActivity.this, LoginActivity.class);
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(AboutMeSettingsActivity.this,getResources().getString(R.string.nointernetmsg),Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AboutMeSettingsActivity.this,getResources().getString(R.string.servererrormsg),Toast.LENGTH_LONG).show();
                        }
                        if (loaderDialog != null) {
                            loaderDialog.dismiss();
                        }
                        findViewById(R.id.pb_loading_phil).setVisibility(View.GONE);
                        findViewById(R.id.pb_loading_prof).setVisibility(View.GONE);
                        findViewById(R.id.pb_loading_iam).setVisibility(View.GONE);
                        // Tag input is re-enabled after a failed tag save so the user can keep
                        // typing.
                        if (position == 1) {
                            tagsInput.setEnabled(true);
                        }
                    }
                }) {

            // Builds the form body in insertion order: user_id first, then the fields of the
            // chosen section, then the common token, version, platform, language and device
            // fields.
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> MyData = new LinkedHashMap<String, String>();
                MyData.put("user_id", AppPreferences.getInstance().getuser_id());
                if (position == 0) {
                    MyData.put("philosophy", philosophyView.getText().toString().trim());
                }
                if (position == 1) {
                    // Joins the tags with commas and no trailing comma; for example ["music",
                    // "travel"] becomes "music,travel", and an empty list sends an empty string.
                    String tags_string = "";
                    for (int i = 0; i < tags.size(); i++) {
                        if (i == tags.size() - 1) {
                            tags_string += (String) tags.get(i);
                        } else {
                            tags_string += ((String) tags.get(i)) + ",";
                        }
                    }
                    MyData.put("about_me", tags_string);
                }
                if (position == 2) {
                    MyData.put("profession", professionView.getText().toString().trim());
                }

                if (position == 3) {
                    // Each social entry becomes two indexed form fields. For "Site, " the part
                    // after the first comma is a single space, so an empty address is sent; for
                    // "Web,a,b" the type is "Web" and the limit of 2 keeps "a,b" whole as the
                    // address.
                    for (int i = 0; i < socialItems.size(); i++) {
                        MyData.put("social_network[" + i + "][social_type]", ((String) socialItems.get(i)).split(",")[0]);
                        if (((String) socialItems.get(i)).split(",", 2)[1].equals(" ")) {
                            MyData.put("social_network[" + i + "][social_address]", "");
                        } else {
                            MyData.put("social_network[" + i + "][social_address]", ((String) socialItems.get(i)).split(",", 2)[1]);
                        }
                    }
                }

                MyData.put("check_token", NetworkUtility.check_token);
                MyData.put("app_version", AppPreferences.getInstance().getappversion());
                MyData.put("platform", NetworkUtility.platform);
                MyData.put("lang_code", AppPreferences.getInstance().getlangcode());
                MyData.put("device_id", AppPreferences.getInstance().getdeviceid());
                return MyData;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Wires the back button, the section menus, the philosophy save link, the tag input watcher
     * and the add-account button. It runs after findView and initial, so every view field it uses
     * is already bound.
     */
    private void eventListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        philPopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add is offered when RequestHelpers.isTextEqual finds the philosophy text equal
                // to "", Edit otherwise.
                onShowPopupWindow(v, 0, RequestHelpers.isTextEqual(philosophyView, "") ? "add" : "edit");
            }
        });

        philSaveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the save link, locks the field and shows the spinner before posting the
                // philosophy; the field stays locked after the reply until Add or Edit is chosen
                // again.
                philSaveView.setVisibility(View.GONE);
                philosophyView.setEnabled(false);
                findViewById(R.id.pb_loading_phil).setVisibility(View.VISIBLE);
                setPersonalInfo(AboutMeSettingsActivity.this, 0);
            }
        });

        iamPopupButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For tags the menu mode depends on the tag count rather than on any field text.
                onShowPopupWindow(v, 1, tags.size() > 0 ? "edit" : "add");
            }
        });

        profPopupButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The profession menu follows the same empty-or-not rule as the philosophy menu.
                onShowPopupWindow(v, 2, RequestHelpers.isTextEqual(professionView, "") ? "add" : "edit");
            }
        });

        // A comma ends a tag. Text without a comma is left in place so typing can continue, any
        // text that contains a comma is cleared at the end of afterTextChanged, and a lone comma
        // is simply cleared.
        tagsInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (!tagsInput.getText().toString().equals(",")) {
                    if (!tagsInput.getText().toString().contains(",")) {
                        return;
                    }
                    if (tagsInput.getText().toString().trim() != null && tagsInput.getText().toString().trim().length() > 0) {
                        // Only a trailing comma commits a tag. Setting the stripped text re-enters
                        // this watcher, but with a single trailing comma the stripped text has no
                        // comma, so that nested call returns at the no-comma check.
                        if (tagsInput.getText().toString().trim().charAt(tagsInput.getText().toString().trim().length() - 1) == ',') {
                            tagsInput.setText(tagsInput.getText().toString().trim().substring(0, tagsInput.getText().toString().trim().length() - 1));
                            // A tag may have at most two space-separated words: "rock climbing,"
                            // is added as "rock climbing", while "one two three," shows the
                            // warning. Once five tags exist the limit message is shown and nothing
                            // is added.
                            if (tagsInput.getText().toString().split(" ").length <= 2) {
                                if (tags != null && tags.size() == 5) {
                                    Toast.makeText(AboutMeSettingsActivity.this, getResources().getString(R.string.tagalertfivemsg), Toast.LENGTH_LONG).show();
                                } else {
                                    // The tag is added locally, then the input is locked and the
                                    // spinner shown until the save reply re-enables it. The list
                                    // is made visible when it holds its first tag.
                                    tags.add(tagsInput.getText().toString());
                                    if (tagsList.getAdapter() != null) ((BaseAdapter) tagsList.getAdapter()).notifyDataSetChanged();
                                    findViewById(R.id.pb_loading_iam).setVisibility(View.VISIBLE);
                                    tagsInput.setEnabled(false);
                                    if (tags.size() == 1) {
                                        tagsList.setVisibility(View.VISIBLE);
                                    }
                                    setPersonalInfo(AboutMeSettingsActivity.this, 1);
                                }
                            } else {
                                Toast.makeText(AboutMeSettingsActivity.this, getResources().getString(R.string.tagwarning), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                // Clearing fires this watcher again, and that call returns early because the empty
                // text has no comma.
                tagsInput.setText("");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        addSocialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogAddAccount();
            }
        });
    }

    /**
     * Binds the layout's views to fields; socialAddressInput and socialSaveView are left unset
     * here and are taken from the social rows later.
     */
    private void findView() {
        backButton = findViewById(R.id.iv_back);
        headerTitle = findViewById(R.id.tv_header_title);
        philPopupButton = findViewById(R.id.iv_phil_popup);
        philosophyView = findViewById(R.id.et_phil_email);
        philSaveView = findViewById(R.id.tv_phil_save);
        iamPopupButton = findViewById(R.id.iv_iam_popup);
        tagsList = findViewById(R.id.gv_iam_tags);
        tagsInput = findViewById(R.id.et_iam_tags);
        professionView = findViewById(R.id.et_prof);
        profPopupButton = findViewById(R.id.iv_prof_popup);
        socialList = findViewById(R.id.lv_social);
        tagsLayout = findViewById(R.id.ll_iam);
        addSocialButton = findViewById(R.id.iv_add_social);
    }

    /**
     * Seeds socialItems with three default rows from string resources, each without an address,
     * before the fetch; the row menu never offers Delete for these first three entries. The fetch
     * listeners run only after onCreate returns, by which point the social adapter set below is in
     * place.
     */
    private void initial() {
        String socialItemList[] = {getResources().getString(R.string.facebook), getResources().getString(R.string.twitter), getResources().getString(R.string.linkedin)};
        for (int i = 0; i < socialItemList.length; i++)
            socialItems.add(socialItemList[i] + ", ");
        callVolleyGetUserPersonalInfo();
        headerTitle.setText(getResources().getString(R.string.about_me));
        socialList.setAdapter(new MyAdapterSocial());
        justifyListViewHeightBasedOnChildren(socialList);
    }

    /**
     * Shows the profession picker. professionList is refilled from the fullProfList array on every
     * open and a new MyAdapterProf copies it, so filtering can always restore the full list. The
     * dialog is not cancelable, so only the close icon or picking an item dismisses it.
     */
    private void openDialog() {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragnew_storydetailspopup);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCancelable(false);

        ImageView closeBtn = dialog.findViewById(R.id.iv_genre_close);
        Button set_btn = dialog.findViewById(R.id.set);
        ListView listView = dialog.findViewById(R.id.popup_list);

        set_btn.setVisibility(View.GONE);

        if (professionList.size() > 0) {
            professionList.clear();
        }

        for (int scoringCount = 0; scoringCount < getResources().getStringArray(R.array.fullProfList).length; scoringCount++) {
            professionList.add(getResources().getStringArray(R.array.fullProfList)[scoringCount]);
        }

        final MyAdapterProf adapter_profession = new MyAdapterProf();
        listView.setAdapter(adapter_profession);

        EditText search = dialog.findViewById(R.id.srchf);
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each keystroke refilters the list from the adapter's full copy, so deleting
                // characters widens the results again.
                String text = s.toString();
                adapter_profession.filter(text);
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // professionList holds the filtered entries, so position indexes the list the user is
                // looking at.
                professionView.setText((CharSequence) professionList.get(position));
                findViewById(R.id.pb_loading_prof).setVisibility(View.VISIBLE);
                // The picked profession is written to the field first because the save request
                // reads the field text.
                setPersonalInfo(AboutMeSettingsActivity.this, 2);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns the on-screen row for position when it is visible, otherwise a new view from the
     * adapter that is not attached to the list. For example, with rows 4 to 9 on screen, position
     * 6 returns child 2, and position 12 builds a fresh view.
     */
    public View getViewByPosition(int position, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (position < firstListItemPosition || position > lastListItemPosition) {
            return listView.getAdapter().getView(position, null, listView);
        } else {
            final int childIndex = position - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me_settings);
        findView();
        initial();
        eventListener();
    }

    /**
     * Static entry point used by the listeners to start a save of one section on the given screen.
     */
    public static void setPersonalInfo(AboutMeSettingsActivity activity, int position) {
        activity.callVolleySetUserPersonalInfo(position);
    }

    /**
     * Sets a list's height so all of its rows are shown inside the surrounding layout. Each row is
     * built and measured with unspecified size; for example, three 120-pixel rows with 2-pixel
     * dividers give 120 * 3 + 2 * 2 = 364. A list with no adapter is left unchanged.
     */
    public static void justifyListViewHeightBasedOnChildren(ListView listView) {
        Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Shows one row per socialItems entry and reuses row views through ViewHolder tags. getItem
     * and getItemId return placeholders because rows read socialItems directly.
     */
    public class MyAdapterSocial extends BaseAdapter {
        @Override
        public int getCount() {
            return socialItems.size();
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
        public View getView(int position, View ConvertView, ViewGroup parent) {
            ViewHolder holder;
            if (ConvertView == null) {
                ConvertView = getLayoutInflater().inflate(R.layout.listview_social_row, parent, false);
                holder = new ViewHolder(ConvertView);
                ConvertView.setTag(holder);
            } else {
                holder = (ViewHolder) ConvertView.getTag();
            }

            // Row spinners follow the philosophy spinner, which is visible during the initial
            // fetch and while a philosophy save is pending.
            if (findViewById(R.id.pb_loading_phil).getVisibility() == View.VISIBLE) {
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }

            // The name is the part before the first comma and the address is the rest; a blank
            // address leaves the address field as it is.
            holder.nameView.setText(((String) socialItems.get(position)).split(",")[0]);
            if (!((String) socialItems.get(position)).split(",", 2)[1].trim().equals("")) {
                String add = ((String) socialItems.get(position)).split(",", 2)[1];
                holder.addressView.setText(add);
            }
            final ViewHolder finalHolder = holder;
            // Opening a row menu records this row's index, address field and save link in the
            // shared fields used by onShowPopupWindow. An empty address gives Add; a filled
            // address gives Delete for rows after the first three and Edit for those three.
            holder.popupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSocialIndex = position;
                    socialAddressInput = finalHolder.addressView;
                    socialSaveView = finalHolder.saveView;
                    if (RequestHelpers.isTextEqual(socialAddressInput, "")) {
                        onShowPopupWindow(finalHolder.popupButton, 3, "add");
                    } else {
                        if (position > 2) {
                            onShowPopupWindow(finalHolder.popupButton, 3, "delete");
                        } else {
                            onShowPopupWindow(finalHolder.popupButton, 3, "edit");
                        }
                    }
                }
            });

            // Saving rewrites this row's entry in socialItems from the name and address views,
            // keeping the "name, " form for an empty address, and then posts the whole list as
            // section 3.
            holder.saveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSocialIndex = position;
                    finalHolder.progressBar.setVisibility(View.VISIBLE);
                    v.setVisibility(View.GONE);
                    finalHolder.addressView.setEnabled(false);
                    if (RequestHelpers.isTextEqual(finalHolder.addressView, "")) {
                        socialItems.set(selectedSocialIndex, finalHolder.nameView.getText().toString() + ", ");
                    } else {
                        socialItems.set(selectedSocialIndex, finalHolder.nameView.getText().toString() + "," + finalHolder.addressView.getText().toString());
                    }
                    setPersonalInfo(AboutMeSettingsActivity.this, 3);
                }
            });

            return ConvertView;
        }

        /**
         * Caches the row's child views so a reused row does not look them up again.
         */
        public class ViewHolder {
            public final EditText addressView;
            public final ImageView popupButton;
            public final ProgressBar progressBar;
            public final TextView nameView;
            public final TextView saveView;

            public ViewHolder(View view) {
                nameView = view.findViewById(R.id.tv_social_name);
                addressView = view.findViewById(R.id.et_social_address);
                popupButton = view.findViewById(R.id.iv_social_popup);
                saveView = view.findViewById(R.id.tv_social_save);
                progressBar = view.findViewById(R.id.pb_loading_social);
            }
        }
    }

    /**
     * Lists professionList and keeps an unfiltered copy in arraylist, taken when the adapter is
     * built, for the filter to rebuild from.
     */
    public class MyAdapterProf extends BaseAdapter {

        public final ArrayList arraylist = new ArrayList();

        public MyAdapterProf() {
            this.arraylist.addAll(professionList);
        }

        @Override
        public int getCount() {
            return professionList.size();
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
            // A new row is inflated on every call; the picker list is short-lived and rebuilt on
            // each open.
            View v = getLayoutInflater().inflate(R.layout.fragnew_storypopup_listitem, parent, false);
            ((TextView) v.findViewById(R.id.txt)).setText((CharSequence) professionList.get(position));
            return v;
        }

        // Narrows the profession list to entries matching the typed text
        public void filter(String charText) {
            // The query is lowercased with the default locale, then professionList is rebuilt from
            // the full copy: an empty query restores every entry, otherwise entries accepted by
            // RequestHelpers.containsIgnoreCase are kept. When nothing matches, the single "other"
            // string is offered so the list is never empty.
            charText = charText.toLowerCase(Locale.getDefault());
            professionList.clear();
            if (charText.length() == 0) {
                professionList.addAll(arraylist);
            } else {
                for (int i = 0; i < arraylist.size(); i++) {
                    if (RequestHelpers.containsIgnoreCase((String) arraylist.get(i), charText)) {
                        professionList.add((String) arraylist.get(i));
                    }
                }
            }

            if (professionList.size() == 0) {
                professionList.add(getResources().getString(R.string.other));
            }

            this.notifyDataSetChanged();
        }

    }

    /**
     * Builds a fresh row per tag; each row's delete area is shown only while showTagDeletes is
     * set.
     */
    public class MyAdapterTags extends BaseAdapter {
        @Override
        public int getCount() {
            return tags.size();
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
            final View v = getLayoutInflater().inflate(R.layout.layout_iam_tags, parent, false);
            TextView tagName = v.findViewById(R.id.tv_iam);
            LinearLayout tagLayout = v.findViewById(R.id.ll_iam);
            tagLayout.setVisibility(showTagDeletes ? View.VISIBLE : View.GONE);
            tagName.setText((CharSequence) tags.get(position));
            tagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A delete is accepted only while the tag spinner is hidden, meaning no tag
                    // save is pending. The tag is removed locally first, and the remaining list is
                    // then saved.
                    if (findViewById(R.id.pb_loading_iam).getVisibility() == View.GONE) {
                        tags.remove(position);
                        findViewById(R.id.pb_loading_iam).setVisibility(View.VISIBLE);
                        setPersonalInfo(AboutMeSettingsActivity.this, 1);
                    }
                }
            });
            return v;
        }
    }

    /**
     * Shows a small action menu below view for one section. "add" shows only Add; any other option
     * shows Edit, and "delete" also shows Delete; Verify is always hidden. posision selects which
     * section the chosen action opens for editing.
     */
    public void onShowPopupWindow(View view, int posision, String Option) {

        final PopupWindow pw = new PopupWindow(AboutMeSettingsActivity.this);

        View layout = getLayoutInflater().inflate(R.layout.popup_alternate_email, null);

        TextView add = layout.findViewById(R.id.tv_alter_add);
        TextView edit = layout.findViewById(R.id.tv_alter_edit);
        TextView verify = layout.findViewById(R.id.tv_alter_verify);
        TextView delete = layout.findViewById(R.id.tv_alter_delete);

        verify.setVisibility(View.GONE);

        if (Option.equals("add")) {
            edit.setVisibility(View.GONE);
        } else {
            add.setVisibility(View.GONE);
        }

        if (Option.equals("delete")) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }

        pw.setContentView(layout);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.showAsDropDown(view);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
                // Add for philosophy shows the save link, unlocks the field and raises the
                // keyboard. For tags it shows the input row, for the profession it opens the
                // picker, and for a social row it uses the address field and save link recorded
                // when that row's menu opened.
                if (posision == 0) {
                    philSaveView.setVisibility(View.VISIBLE);
                    philosophyView.setEnabled(true);
                    openSoftKeyboard(philosophyView);
                }
                if (posision == 1) {
                    if (tagsLayout.getVisibility() == View.GONE) {
                        tagsLayout.setVisibility(View.VISIBLE);
                    }
                    tagsInput.setEnabled(true);
                    openSoftKeyboard(tagsInput);
                }
                if (posision == 2) {
                    showSocialDialog(AboutMeSettingsActivity.this);
                }
                if (posision == 3) {
                    socialSaveView.setVisibility(View.VISIBLE);
                    socialAddressInput.setEnabled(true);
                    openSoftKeyboard(socialAddressInput);
                }
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
                if (posision == 0) {
                    philSaveView.setVisibility(View.VISIBLE);
                    philosophyView.setEnabled(true);
                    openSoftKeyboard(philosophyView);
                }
                // Edit on tags also turns on delete controls and redraws the list at its new
                // height so the controls fit.
                if (posision == 1) {
                    tagsLayout.setVisibility(View.VISIBLE);
                    tagsInput.setEnabled(true);
                    showTagDeletes = true;
                    ((BaseAdapter) tagsList.getAdapter()).notifyDataSetChanged();
                    justifyListViewHeightBasedOnChildren(tagsList);
                    openSoftKeyboard(tagsInput);
                }
                if (posision == 2) {
                    showSocialDialog(AboutMeSettingsActivity.this);
                }
                if (posision == 3) {
                    socialSaveView.setVisibility(View.VISIBLE);
                    socialAddressInput.setEnabled(true);
                    openSoftKeyboard(socialAddressInput);
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
                // Removes the entry at selectedSocialIndex, which the row menu set, then shows the
                // blocking loader and posts the shortened list.
                socialItems.remove(selectedSocialIndex);
                openLoader(AboutMeSettingsActivity.this);
                setPersonalInfo(AboutMeSettingsActivity.this, 3);
            }
        });
    }

    public static void showSocialDialog(AboutMeSettingsActivity t) {
        t.openDialog();
    }

    /**
     * Posts the keyboard request to the current thread's queue so it runs after the click that
     * triggered it has finished. It then forces the soft keyboard on for the field's window and
     * focuses the field.
     */
    public void openSoftKeyboard(final EditText editText) {
        Handler handler = new Handler();

        handler.post(new Runnable() {

            @Override
            public void run() {
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                editText.requestFocus();
            }
        });
    }

    /**
     * Asks for a custom account name and address. Both are required, and the new entry is appended
     * to socialItems as "name,address", each trimmed, before the dialog closes, the loader opens
     * and the full list is saved.
     */
    public void openDialogAddAccount() {
        final Dialog dialog = new Dialog(AboutMeSettingsActivity.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setContentView(R.layout.dialog_add_account);

        TextView get_dlg_save_txt = dialog.findViewById(R.id.tv_social_save);
        TextView get_dlg_cancel_txt = dialog.findViewById(R.id.tv_social_cancel);
        EditText get_add_edt_txt = dialog.findViewById(R.id.et_social_address);
        EditText get_social_edt_txt = dialog.findViewById(R.id.et_social_name);

        get_dlg_cancel_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        get_dlg_save_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either field being empty only shows a message and keeps the dialog open with its
                // text intact.
                if (RequestHelpers.isTextEqual(get_social_edt_txt, "") || RequestHelpers.isTextEqual(get_add_edt_txt, "")) {
                    Toast.makeText(AboutMeSettingsActivity.this,getResources().getString(R.string.noSocialName),Toast.LENGTH_SHORT).show();
                } else {
                    if (RequestHelpers.isTextEqual(get_add_edt_txt, "")) {
                        socialItems.add(get_social_edt_txt.getText().toString().trim() + ", ");
                    } else
                        socialItems.add(get_social_edt_txt.getText().toString().trim() + "," + get_add_edt_txt.getText().toString().trim());
                    dialog.dismiss();
                    openLoader(AboutMeSettingsActivity.this);
                    setPersonalInfo(AboutMeSettingsActivity.this, 3);
                }
            }
        });

        dialog.show();
        // Unlike the loader and the profession picker, this dialog can be closed with back or an
        // outside tap.
        dialog.setCancelable(true);
    }
}

package com.torvavo.justori.fragments;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.model.Dropboxmodel;
import com.torvavo.justori.model.Getfollowermodel;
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
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceNoteManageFragment extends Fragment {
    public TextView clearAllText;
    public ObservableListView listView;
    public Dialog dialog;
    public ArrayList<Getgenremodel> filteredGenres;
    public ArrayList<Getgenremodel> allGenres;
    public GridView genreGrid;
    public GridView circleGrid;
    public TextView countLabel;
    public TextView countText;
    public TextView statusText;
    public ArrayList<Dropboxmodel> savedVnoteList;
    public ArrayList<Dropboxmodel> displayedSavedVnoteList;
    public Getfollowermodel followerModel;
    public int selectedPosition = 0;
    public ArrayList<Getfollowermodel> followerList = new ArrayList<>();
    public int currentPage = 1;
    public final ArrayList followerIds = new ArrayList<>();
    public final ArrayList selectedContacts = new ArrayList<>();
    public ArrayList<Getfollowermodel> contactList = new ArrayList<>();
    public String genreId2;
    public String listType;

    public void GetFollowerlist(final String page) {
        OpenLoader(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.user_followers_listing,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            final JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");

                            // An account flagged as blocked while "success" is "0" sends the user
                            // back to login and wipes the stored preferences. The method then
                            // carries on, but the success check below is false, so only the loader
                            // is closed.
                            if (jObj.getString("success").equals("0") && jObj.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }

                            if (success.equals("1")) {
                                // A blocked flag that comes with success "1" returns the user to
                                // login without clearing preferences and without setting
                                // AppData.blocked, unlike the branch above.
                                if (jObj.getString("blocked").equals("Y")) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                } else {
                                    // Page "1" starts a fresh load, so both lists are replaced
                                    // before parsing. Any later page appends to the lists that
                                    // already exist. A page value that is not numeric throws
                                    // NumberFormatException here, which the JSONException catch
                                    // below does not handle.
                                    if (Integer.parseInt(page) == 1) {
                                        followerList = new ArrayList<Getfollowermodel>();
                                        contactList = new ArrayList<Getfollowermodel>();
                                    }

                                    Getfollowermodel model;
                                    String followerId;
                                    String followerBlocked;
                                    String followerEmail;
                                    String followerName;
                                    String profilePhoto;
                                    String profilePhotoThumb;
                                    String backgroundColor;
                                    String foregroundColor;
                                    String shortName;
                                    JSONArray contactsArray;
                                    contactsArray = jObj.getJSONArray("followers_list");

                                    for (int i = 0; i < contactsArray.length(); i++) {
                                        model = new Getfollowermodel();
                                        followerId = contactsArray.getJSONObject(i).getString("follower_id");
                                        followerBlocked = contactsArray.getJSONObject(i).getString("blocked");
                                        followerEmail = contactsArray.getJSONObject(i).getString("follower_email");
                                        followerName = contactsArray.getJSONObject(i).getString("follower_name");
                                        profilePhoto = contactsArray.getJSONObject(i).getString("profile_photo");
                                        profilePhotoThumb = contactsArray.getJSONObject(i).getString("profile_photo_thumb");
                                        backgroundColor = contactsArray.getJSONObject(i).getString("background_color_code");
                                        foregroundColor = contactsArray.getJSONObject(i).getString("foreground_color_code");
                                        shortName = contactsArray.getJSONObject(i).getString("short_name");

                                        model.setFollowing_id(followerId);
                                        model.setBlocked(followerBlocked);
                                        model.setFollowing_email(followerEmail);
                                        model.setFollowing_name(followerName);
                                        model.setProfile_photo(profilePhoto);
                                        model.setProfile_photo_thumb(profilePhotoThumb);
                                        model.setBackground_color_code(backgroundColor);
                                        model.setForeground_color_code(foregroundColor);
                                        model.setShort_name(shortName);
                                        // The same model instance goes into both followerList and
                                        // contactList. A change made to an entry through one list
                                        // shows up in the other.
                                        followerList.add(model);
                                        contactList.add(model);
                                    }
                                    // The first page opens the send dialog with the freshly built
                                    // lists. Later pages only refresh the grid adapter already on
                                    // screen, so circleGrid must already have an adapter by the
                                    // time page 2 or higher arrives.
                                    if (Integer.parseInt(page) == 1) {
                                        callOpenVoiceNoteSendDialog(VoiceNoteManageFragment.this);
                                    } else if (Integer.parseInt(page) > 1) {
                                        ((BaseAdapter) circleGrid.getAdapter()).notifyDataSetChanged();
                                    }
                                }
                            } else {
                                closeLoader();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }
                        // closeLoader runs here on every parsed response, even after an earlier
                        // branch has already called it. Calling it more than once must therefore
                        // do no harm.
                        closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                        closeLoader();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("share_type", "O");
                params.put("auth_key", AppPreferences.getInstance().getAuthkey());
                params.put("owner_id", AppPreferences.getInstance().getUserId());
                params.put("keyword", "");
                params.put("page", page);
                return params;
            }
        };
        // Each call builds a new RequestQueue rather than sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
        // Volley reads the retry policy only when the request is dispatched, so setting it just
        // after add() still applies here. One retry is allowed, and the timeout is not stretched
        // on the retry (backoff multiplier 1.0).
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f));
    }

    public void GetGenrelist() {
        OpenLoader(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.genre_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            final JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");

                            if (jObj.getString("success").equals("0") && jObj.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }

                            if (success.equals("1")) {
                                if (jObj.getString("blocked").equals("Y")) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                } else {
                                    Getgenremodel model;
                                    String id;
                                    String name;
                                    String image;
                                    JSONArray genres;
                                    // Both genre lists are rebuilt on every response and start out
                                    // holding the same model instances. Narrowing filteredGenres
                                    // later leaves allGenres as the full set.
                                    filteredGenres = new ArrayList<Getgenremodel>();
                                    allGenres = new ArrayList<Getgenremodel>();
                                    genres = jObj.getJSONArray("genre_list");

                                    for (int i = 0; i < genres.length(); i++) {
                                        model = new Getgenremodel();
                                        id = genres.getJSONObject(i).getString("genre_id");
                                        name = genres.getJSONObject(i).getString("genre_name");
                                        image = genres.getJSONObject(i).getString("genre_image");
                                        model.setGenre_id(id);
                                        model.setGenre_name(name);
                                        model.setGenre_image(image);
                                        filteredGenres.add(model);
                                        allGenres.add(model);
                                    }
                                    // The loader is closed before the genre dialog opens so it
                                    // does not stay on top of the dialog. It is closed again after
                                    // the try block.
                                    closeLoader();
                                    // This path opens the genre dialog through genreDialogShow.
                                    // GetGenrelist_sort parses the same data but opens
                                    // genreDialogShow_sort instead.
                                    refreshAfterRename(VoiceNoteManageFragment.this);
                                }
                            } else {
                                closeLoader();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }
                        closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                        closeLoader();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("auth_key", AppPreferences.getInstance().getAuthkey());
                params.put("owner_id", AppPreferences.getInstance().getUserId());
                params.put("keyword", "");
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f));
    }

    public void GetGenrelist_sort() {
        OpenLoader(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.genre_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            final JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");

                            if (jObj.getString("success").equals("0") && jObj.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }

                            if (success.equals("1")) {
                                if (jObj.getString("blocked").equals("Y")) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                } else {
                                    Getgenremodel model;
                                    String id;
                                    String name;
                                    String image;
                                    JSONArray genres;
                                    filteredGenres = new ArrayList<Getgenremodel>();
                                    allGenres = new ArrayList<Getgenremodel>();
                                    genres = jObj.getJSONArray("genre_list");

                                    for (int i = 0; i < genres.length(); i++) {
                                        model = new Getgenremodel();
                                        id = genres.getJSONObject(i).getString("genre_id");
                                        name = genres.getJSONObject(i).getString("genre_name");
                                        image = genres.getJSONObject(i).getString("genre_image");
                                        model.setGenre_id(id);
                                        model.setGenre_name(name);
                                        model.setGenre_image(image);
                                        filteredGenres.add(model);
                                        allGenres.add(model);
                                    }
                                    closeLoader();
                                    // The only difference from GetGenrelist is the dialog opened
                                    // after parsing.
                                    showGenreList(VoiceNoteManageFragment.this);
                                }
                            } else {
                                closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }
                        closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                        closeLoader();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("auth_key", AppPreferences.getInstance().getAuthkey());
                params.put("owner_id", AppPreferences.getInstance().getUserId());
                params.put("keyword", "");
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f));
    }

    /**
     * Fire-and-forget notification: both the response and the error are ignored, so the caller
     * never learns whether the push was sent.
     */
    private void sendpush(final String message, final JSONObject jsonarray) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.send_notification,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("senderId", AppPreferences.getInstance().getUserId());
                params.put("push_type", "2");
                // The payload is sent as the JSON text of the object. A null jsonarray would throw
                // at the point where Volley builds the request body.
                params.put("payload", jsonarray.toString());
                params.put("ntfmsg", message);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
        // Zero retries means a timed-out push is not sent again. This keeps a notification from
        // being delivered twice if the server did receive the first attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                0,
                1.0f));
    }

    /**
     * Loads the saved voice notes, which the server groups by genre. They are flattened into one
     * list in which every item carries the genre fields of its group.
     */
    public void GetSavedvnote(final String pagenn) {
        OpenLoader(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.my_saved_voice_notes,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            final JSONObject jObj = new JSONObject(response);

                            if (jObj.getString("success").equals("0") && jObj.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }

                            if (jObj.getString("success").equals("1")) {
                                if (jObj.getString("blocked").equals("Y")) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                } else {
                                    // Both lists are replaced on each response whatever pagenn is,
                                    // so this method does not accumulate pages.
                                    savedVnoteList = new ArrayList<Dropboxmodel>();
                                    displayedSavedVnoteList = new ArrayList<Dropboxmodel>();
                                    Dropboxmodel model;

                                    try {
                                        JSONArray trajectoriesArray = jObj.getJSONArray("saved_voice_notes");
                                        for (int i = 0; i < trajectoriesArray.length(); i++) {
                                            JSONArray messgaearray = trajectoriesArray.getJSONObject(i).getJSONArray("voice_notes");
                                            for (int pp = 0; pp < messgaearray.length(); pp++) {
                                                model = new Dropboxmodel();
                                                model.setVoice_note_id(messgaearray.getJSONObject(pp).getString("voice_note_id"));
                                                model.setSaved_vnote_id(messgaearray.getJSONObject(pp).getString("saved_voicenote_id"));
                                                model.setName(messgaearray.getJSONObject(pp).getString("voice_note_name"));
                                                model.setLink(Uri.parse(messgaearray.getJSONObject(pp).getString("file_name")));
                                                // file_duration must be an integer string. Otherwise
                                                // Long.parseLong throws, the inner catch swallows
                                                // the error, and the list keeps only the items
                                                // parsed so far, with no adapter set.
                                                model.setSize(Long.parseLong(messgaearray.getJSONObject(pp).getString("file_duration")));
                                                model.setDate(messgaearray.getJSONObject(pp).getString("date"));
                                                model.setStringlink(messgaearray.getJSONObject(pp).getString("file_name"));
                                                model.setDuration(messgaearray.getJSONObject(pp).getString("file_duration"));
                                                model.setReceiver_details(messgaearray.getJSONObject(pp).getString("receiver_details"));
                                                // The genre fields are read from the outer group
                                                // object, so every note inside one group shares its
                                                // genre.
                                                model.setGenre_name(trajectoriesArray.getJSONObject(i).getString("genre"));
                                                model.setGenre_id(trajectoriesArray.getJSONObject(i).getString("genre_id"));
                                                model.setGenre_img(trajectoriesArray.getJSONObject(i).getString("genre_image"));
                                                model.setDate_time(messgaearray.getJSONObject(pp).getString("date_time"));
                                                model.setStory_link(messgaearray.getJSONObject(pp).getString("link_with_story"));
                                                savedVnoteList.add(model);
                                            }
                                        }
                                        // The displayed list starts as a full copy of
                                        // savedVnoteList. Filtering can then shrink it while the
                                        // source list stays whole.
                                        displayedSavedVnoteList.addAll(savedVnoteList);

                                        // With notes present, the empty label is hidden and
                                        // listType is set to "vsaved". With no notes, listType is
                                        // cleared and the list adapter is removed, so no stale
                                        // rows remain.
                                        if (savedVnoteList != null && savedVnoteList.size() > 0) {
                                            countLabel.setVisibility(View.GONE);
                                            listType = "vsaved";
                                            listView.setAdapter(new MyAdapterSavedVnotelist(0));
                                            statusText.setText(getResources().getString(R.string.sort_by));
                                        } else {
                                            countLabel.setVisibility(View.VISIBLE);
                                            clearAllText.setVisibility(View.GONE);
                                            listType = "";
                                            listView.setAdapter(null);
                                        }
                                        // genreId2 must be non-null here, or trim() throws and the
                                        // inner catch swallows the error. If no genre in
                                        // filteredGenres matches the id, countText keeps its
                                        // previous text.
                                        if (!genreId2.trim().equals("")) {
                                            if (filteredGenres != null && filteredGenres.size() > 0) {
                                                for (int i = 0; i < filteredGenres.size(); i++) {
                                                    if (filteredGenres.get(i).getGenre_id().equals(genreId2)) {
                                                        countText.setText(filteredGenres.get(i).getGenre_name());
                                                        break;
                                                    }
                                                }
                                            }
                                        } else {
                                            countText.setText(getResources().getString(R.string.sort_by_genre));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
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
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            // The error toast is skipped once the fragment has been detached,
                            // because getResources would throw without a host activity.
                            if (getActivity() != null && isAdded()) {
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("auth_key", AppPreferences.getInstance().getAuthkey());
                params.put("owner_id", AppPreferences.getInstance().getUserId());
                params.put("keyword", "");
                params.put("page", pagenn);
                // An empty genre_id asks for notes from every genre. Filtering by genre happens on
                // the client through genreId2.
                params.put("genre_id", "");
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f));
    }

    /**
     * These static helpers only forward to instance methods on the fragment that is passed in.
     */
    public static void clearAllVoiceNotes(VoiceNoteManageFragment manageVoiceNoteFragment) {
        manageVoiceNoteFragment.clearalldialog();
    }

    public static void showCircleConfirm(VoiceNoteManageFragment sendableVoiceNoteFragment) {
        sendableVoiceNoteFragment.dialog_circle_confirm();
    }

    public static void showCircleMembers(VoiceNoteManageFragment voiceNoteDetailFragment) {
        voiceNoteDetailFragment.dialog_circle_members();
    }

    /**
     * Despite the name, this opens the genre dialog. It is called once the genre list has loaded.
     */
    public static void refreshAfterRename(VoiceNoteManageFragment manageVoiceNoteFragment) {
        manageVoiceNoteFragment.genreDialogShow();
    }

    public static void showGenreList(VoiceNoteManageFragment manageVoiceNoteFragment) {
        manageVoiceNoteFragment.genreDialogShow_sort();
    }

    public static void showRenameVnotePopup(VoiceNoteManageFragment manageVoiceNoteFragment, int position) {
        manageVoiceNoteFragment.getrenamevnotepopup(position);
    }

    public static void showVnoteNamePopup(VoiceNoteManageFragment manageVoiceNoteFragment) {
        manageVoiceNoteFragment.getvnotenamepopup();
    }

    /**
     * The argument order differs from openDeleteDialog: the id comes last here but first in the
     * call.
     */
    public static void deleteVnoteDialog(int position, VoiceNoteManageFragment manageVoiceNoteFragment, String vnoteId) {
        manageVoiceNoteFragment.openDeleteDialog(vnoteId, position);
    }
}

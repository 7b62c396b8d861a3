package com.torvavo.justori.fragments;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torvavo.justori.AppData;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.model.MyReceivedVoiceNotesModel;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.NoConnectionError;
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

/**
 * Screen that lists the user's received voice notes and sends save, rename, unsave and forward
 * requests for them. Each request shows the loader, posts a form to the server and handles the
 * same "success"/"blocked" reply pattern.
 */
public class VoiceNoteManageFragment extends Fragment {
    public TextView extraLabel;
    public EditText savedSearchEdit;
    public EditText receivedSearchEdit;
    public String receivedSearchKey;
    public ArrayList receivedNotes;
    public View rootView;
    public ObservableListView listView;
    public LinearLayout contentLayout;
    public Dialog dialog;
    private int firstVisibleItem;
    public GridView gridView;
    public LinearLayout topLayout;
    public TextView titleText;
    public TextView emptyText;
    public ProgressBar loadMoreProgress;
    public TextView statusText;
    private int totalItemCount;
    private int visibleItemCount;
    public Getfollowermodel followerModel;
    public final ArrayList selectedGenreIds = new ArrayList<>();
    public int pageNumber = 1;
    public final ArrayList listItems = new ArrayList<>();
    public ArrayList selectedItems = new ArrayList<>();
    public String receiverIds = "";
    public String circleIds = "";
    public final ArrayList checkedReceivers;
    public final ArrayList checkedCircles;
    public String searchText;
    public String countValue;
    public boolean isEditing;
    public boolean isRename;
    public int selectedPosition;
    public int playingPosition;
    public boolean isPlaying;
    public boolean isPaused;
    public boolean isRecording;
    public String forwardVoiceNoteId;
    public boolean forwardPending;
    public int forwardPosition;
    public final ArrayList receiverNames;
    public final ArrayList circleNames;
    public ArrayList tempList;
    public String savedSearchKey;
    public boolean isFirstLoad;
    public boolean isSearching;
    public boolean isLoadingMore;
    public String listMode;

    /**
     * Positions start at -1 so that no row counts as selected, playing or being forwarded until
     * one is chosen. The id and search strings start empty rather than null, so they can be sent
     * or compared without null checks.
     */
    public VoiceNoteManageFragment() {
        new ArrayList<>();
        checkedReceivers = new ArrayList<>();
        checkedCircles = new ArrayList<>();
        searchText = "";
        countValue = "0";
        isEditing = false;
        isRename = false;
        selectedPosition = -1;
        playingPosition = -1;
        isPlaying = false;
        isPaused = false;
        isRecording = false;
        forwardVoiceNoteId = "";
        forwardPending = false;
        forwardPosition = -1;
        receiverNames = new ArrayList<>();
        circleNames = new ArrayList<>();
        tempList = null;
        savedSearchKey = "";
        isFirstLoad = true;
        isSearching = false;
        isLoadingMore = false;
        listMode = "";
    }

    // Static accessors used by the fragment's inner classes
    public static void callOpenVoiceNoteSendDialog(VoiceNoteManageFragment fragment) {
        fragment.openVoiceNoteSendDialog();
    }

    public static void callRenameSavedVnotePopup(VoiceNoteManageFragment fragment, int position) {
        fragment.rename_saved_vnotepopup(position);
    }

    public static void callSendPush(VoiceNoteManageFragment fragment, String s, JSONObject object) {
        fragment.sendpush(s, object);
    }

    /**
     * Saves a received voice note into the user's saved list under the given name. It uses the
     * same endpoint as Unsave_Rename, and the extra "voice_note_received_save" = "Y" field marks
     * the call as a save of a received note.
     */
    private void ReceivedVoiceNoteSaveUnsave(String voiceNoteId, int position, String name) {
        OpenLoader(getActivity());
        // Method 1 is Volley's POST, so the params from getParams are sent as a form body.
        StringRequest request = new StringRequest(1, NetworkUtility.voice_note_save_unsave, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                try {
                    // The loader is closed on entry and again after the try block. That way it is
                    // dismissed even when parsing throws JSONException and the rest of the block
                    // is skipped.
                    fragment.closeLoader();
                    JSONObject object = new JSONObject(s);
                    // A blocked account wipes the stored preferences and returns to login. A reply
                    // of success "1" with blocked other than "N" also returns to login, but leaves
                    // the preferences in place.
                    if (object.getString("success").equals("0") && object.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                        fragment.getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (object.getString("success").equals("1")) {
                        if (object.getString("blocked").equals("N")) {
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.vnotesaved), Toast.LENGTH_SHORT).show();
                            // Only the local row is flagged as saved and redrawn, with no reload.
                            // Any exception from the position lookup or the adapter cast is caught
                            // here, so the "saved" toast already shown still stands.
                            try {
                                ArrayList list = fragment.receivedNotes;
                                if (list != null && list.size() > 0) {
                                    ((MyReceivedVoiceNotesModel) fragment.receivedNotes.get(position)).setAlready_saved("Y");
                                    ((BaseAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                            fragment.getActivity().finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fragment.closeLoader();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                // The rename flag is dropped on any network failure, so the next reply is not read
                // as a rename.
                fragment.isRename = false;
                FragmentActivity activity;
                Resources resources;
                int servererrormsg;
                // Timeouts and lost connections get the no-internet message. Every other Volley
                // error gets the generic server error.
                if (!(e instanceof TimeoutError) && !(e instanceof NoConnectionError)) {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.servererrormsg;
                } else {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.nointernetmsg;
                }
                RequestHelpers.showToast(resources, servererrormsg, activity, 1);
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                HashMap map = new HashMap<>();
                RequestHelpers.putUserId(map, "user_id");
                RequestHelpers.putTokenAndVersion(map, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putPlatformLangDevice(map, "platform", NetworkUtility.platform, "lang_code", "device_id");
                map.put("voicenote_id", voiceNoteId);
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                // Only the first selected genre is sent. With no genre selected, "genre_id" is
                // left out of the form entirely.
                ArrayList genreIds = fragment.selectedGenreIds;
                if (genreIds != null && genreIds.size() > 0) {
                    map.put("genre_id", (String) fragment.selectedGenreIds.get(0));
                }
                map.put("voice_note_name", name);
                map.put("voice_note_received_save", "Y");
                return map;
            }
        };
        Volley.newRequestQueue(getActivity()).add(request);
    }

    /**
     * Renames or unsaves a saved note, depending on isRename, which also picks the toast shown. On
     * success the saved list is fetched again with the last saved-search key, rather than patching
     * a single row.
     */
    private void Unsave_Rename(String voiceNoteId, int position, String name) {
        OpenLoader(getActivity());
        StringRequest request = new StringRequest(1, NetworkUtility.voice_note_save_unsave, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                try {
                    fragment.closeLoader();
                    JSONObject object = new JSONObject(s);
                    if (object.getString("success").equals("0") && object.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                        fragment.getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (object.getString("success").equals("1")) {
                        // The genre selection is cleared on every outcome: success, parse failure,
                        // the final cleanup and the error path. getParams reads it when the
                        // request is built, so it must only be cleared once a reply or error has
                        // arrived.
                        fragment.selectedGenreIds.clear();
                        if (object.getString("blocked").equals("N")) {
                            (fragment.isRename
                                    ? Toast.makeText(fragment.getActivity(), fragment.getString(R.string.vnote_rename),
                                    Toast.LENGTH_SHORT)
                                    : Toast.makeText(fragment.getActivity(), fragment.getString(R.string.vnoteUnsaved),
                                    Toast.LENGTH_SHORT)).show();
                            // The flag is reset before the reload, so a later unsave does not show
                            // the rename toast.
                            fragment.isRename = false;
                            fragment.closeLoader();
                            fragment.GetSavedvnote(fragment.savedSearchKey);
                        } else {
                            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                            fragment.getActivity().finish();
                            fragment.getActivity().overridePendingTransition(0, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fragment.selectedGenreIds.clear();
                }
                fragment.closeLoader();
                fragment.selectedGenreIds.clear();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                fragment.isRename = false;
                fragment.selectedGenreIds.clear();
                FragmentActivity activity;
                Resources resources;
                int servererrormsg;
                if (!(e instanceof TimeoutError) && !(e instanceof NoConnectionError)) {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.servererrormsg;
                } else {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.nointernetmsg;
                }
                RequestHelpers.showToast(resources, servererrormsg, activity, 1);
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                HashMap map = new HashMap<>();
                RequestHelpers.putUserId(map, "user_id");
                RequestHelpers.putTokenAndVersion(map, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putPlatformLangDevice(map, "platform", NetworkUtility.platform, "lang_code", "device_id");
                map.put("voicenote_id", voiceNoteId);
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                // Unlike the save call, no "voice_note_received_save" flag is sent here.
                ArrayList genreIds = fragment.selectedGenreIds;
                if (genreIds != null && genreIds.size() > 0) {
                    map.put("genre_id", (String) fragment.selectedGenreIds.get(0));
                }
                map.put("voice_note_name", name);
                return map;
            }
        };
        Volley.newRequestQueue(getActivity()).add(request);
    }

    public static int getFirstVisibleItem(VoiceNoteManageFragment fragment) {
        return fragment.firstVisibleItem;
    }

    public static int getTotalItemCount(VoiceNoteManageFragment fragment) {
        return fragment.totalItemCount;
    }

    public static int getVisibleItemCount(VoiceNoteManageFragment fragment) {
        return fragment.visibleItemCount;
    }

    /**
     * Forwards the note in forwardVoiceNoteId to the chosen receivers or circles. The pending flag
     * is cleared before the request goes out, so it does not stay set after a failure. On success
     * only the row at forwardPosition is marked as forwarded.
     */
    private void callVolleyForwardMyVoiceNote() {
        forwardPending = false;
        OpenLoader(getActivity());
        StringRequest request = new StringRequest(1, NetworkUtility.forward_my_voice_note, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                try {
                    fragment.closeLoader();
                    JSONObject object = new JSONObject(s);
                    if (object.getString("success").equals("0") && object.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                        fragment.getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (object.getString("success").equals("1")) {
                        if (object.getString("blocked").equals("N")) {
                            ((MyReceivedVoiceNotesModel) fragment.receivedNotes.get(fragment.forwardPosition)).setForward_YN("Y");
                            ((BaseAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.vnoteForwarded), Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                            fragment.getActivity().finish();
                            fragment.getActivity().overridePendingTransition(0, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fragment.closeLoader();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                boolean isTimeout = e instanceof TimeoutError;
                Fragment fragment = VoiceNoteManageFragment.this;
                FragmentActivity activity;
                Resources resources;
                int servererrormsg;
                if (!isTimeout && !(e instanceof NoConnectionError)) {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.servererrormsg;
                } else {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.nointernetmsg;
                }
                RequestHelpers.showToast(resources, servererrormsg, activity, 1);
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                HashMap map = new HashMap<>();
                RequestHelpers.putUserId(map, "user_id");
                RequestHelpers.putTokenAndVersion(map, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putPlatformLangDevice(map, "platform", NetworkUtility.platform, "lang_code", "device_id");
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                map.put("voicenote_id", fragment.forwardVoiceNoteId);
                String key;
                String value;
                // Forward to single receivers only when no circle was chosen
                if (fragment.circleIds.equals("") && !fragment.receiverIds.equals("")) {
                    key = "receiver_ids";
                    value = fragment.receiverIds;
                } else {
                    key = "circle_ids";
                    value = fragment.circleIds;
                }
                map.put(key, value);
                return map;
            }
        };
        Volley.newRequestQueue(getActivity()).add(request);
    }

    /**
     * Loads one page of received notes. An index of 0 shows the full-screen loader, replaces the
     * list and installs a fresh adapter. Any other index shows the small load-more spinner,
     * appends to the existing list and only refreshes the adapter. The index is sent to the server
     * as given, so the caller decides whether it counts rows or pages.
     */
    private void callVolleyMyReceivedVoiceNotes(int index) {
        if (index == 0) {
            OpenLoader(getActivity());
        } else {
            loadMoreProgress.setVisibility(View.VISIBLE);
        }
        StringRequest request = new StringRequest(1, NetworkUtility.my_received_voice_notes,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                try {
                    fragment.closeLoader();
                    // Both indicators are hidden whichever one was shown, since the reply handler
                    // does not know which path started the request.
                    fragment.loadMoreProgress.setVisibility(View.GONE);
                    JSONObject object = new JSONObject(s);
                    if (object.getString("success").equals("0") && object.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                        fragment.getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (object.getString("success").equals("1")) {
                        if (!object.getString("blocked").equals("N")) {
                            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                            fragment.getActivity().finish();
                            fragment.getActivity().overridePendingTransition(0, 0);
                        } else {
                            JSONArray jsonArray = object.getJSONArray("my_received_voice_notes");
                            if (index == 0) {
                                // For later pages receivedNotes must already exist. If the first
                                // page was never loaded it is still null here, and the add below
                                // would fail.
                                fragment.receivedNotes = new ArrayList<>();
                            }
                            for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                MyReceivedVoiceNotesModel model = new MyReceivedVoiceNotesModel();
                                JSONObject jsonObject = jsonArray.getJSONObject(i1);
                                model.setVoicenote_id(jsonObject.getString("voicenote_id"));
                                model.setAlready_saved(jsonObject.getString("already_saved"));
                                model.setFile_name(jsonObject.getString("file_name"));
                                model.setFile_duration(jsonObject.getString("file_duration"));
                                model.setGenre(jsonObject.getString("genre"));
                                model.setReply_YN(jsonObject.getString("reply_YN"));
                                model.setForward_YN(jsonObject.getString("forward_YN"));
                                model.setDate(jsonObject.getString("date"));
                                model.setCan_save_YN(jsonObject.getString("can_save_YN"));
                                JSONObject senderDetails = jsonObject.getJSONObject("sender_details");
                                model.setSender_id(senderDetails.getString("sender_id"));
                                model.setSender_name(senderDetails.getString("sender_name"));
                                model.setShort_name(senderDetails.getString("short_name"));
                                model.setBackground_color_code(senderDetails.getString("background_color_code"));
                                model.setForeground_color_code(senderDetails.getString("foreground_color_code"));
                                model.setSender_email(senderDetails.getString("sender_email"));
                                model.setProfile_photo(senderDetails.getString("profile_photo"));
                                // Notes sent by the current user are not listed as received
                                if (!senderDetails.getString("sender_id")
                                        .equals(AppPreferences.getInstance().getuser_id())) {
                                    fragment.receivedNotes.add(model);
                                }
                            }
                            ArrayList list = fragment.receivedNotes;
                            // An empty result after filtering hides both search boxes and the
                            // extra label, clears the adapter, and resets listMode so that no mode
                            // is active.
                            if (list != null && list.size() > 0) {
                                fragment.savedSearchEdit.setVisibility(View.GONE);
                                fragment.receivedSearchEdit.setVisibility(View.VISIBLE);
                                fragment.emptyText.setVisibility(View.GONE);
                                // listMode "vreceived" marks that the list currently shows
                                // received notes.
                                fragment.listMode = "vreceived";
                                if (index == 0) {
                                    fragment.listView.setAdapter(fragment.new MyAdapterReceived());
                                } else {
                                    ((BaseAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
                                }
                            } else {
                                fragment.savedSearchEdit.setVisibility(View.GONE);
                                fragment.receivedSearchEdit.setVisibility(View.GONE);
                                fragment.listView.setAdapter(null);
                                fragment.emptyText.setVisibility(View.VISIBLE);
                                fragment.extraLabel.setVisibility(View.GONE);
                                fragment.listMode = "";
                            }
                            // Asking the parent to focus the top layout scrolls it back into view
                            // after the list changes.
                            ViewParent parent = fragment.topLayout.getParent();
                            LinearLayout topLayout = fragment.topLayout;
                            parent.requestChildFocus(topLayout, topLayout);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fragment.closeLoader();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // Same error split as the other calls: timeout or no connection gets the
                // no-internet text, and anything else gets the server error text.
                boolean isTimeout = e instanceof TimeoutError;
                Fragment fragment = VoiceNoteManageFragment.this;
                FragmentActivity activity;
                Resources resources;
                int servererrormsg;
                if (!isTimeout && !(e instanceof NoConnectionError)) {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.servererrormsg;
                } else {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.nointernetmsg;
                }
                RequestHelpers.showToast(resources, servererrormsg, activity, 1);
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                HashMap map = new HashMap<>();
                RequestHelpers.putUserId(map, "user_id");
                RequestHelpers.putTokenAndVersion(map, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putPlatformLangDevice(map, "platform", NetworkUtility.platform, "lang_code", "device_id");
                map.put("index", String.valueOf(index));
                // Page size is fixed at 10 rows per request.
                map.put("length", "10");
                // The search key is sent once, then the search flag is reset
                if (AppData.recvdvnote_search) {
                    AppData.recvdvnote_search = false;
                    map.put("search_key", VoiceNoteManageFragment.this.receivedSearchKey);
                }
                return map;
            }
        };
        Volley.newRequestQueue(getActivity()).add(request);
    }
}

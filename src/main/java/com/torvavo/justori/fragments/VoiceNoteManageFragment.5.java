package com.torvavo.justori.fragments;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torvavo.justori.AppData;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.model.MyReceivedVoiceNotesModel;
import com.torvavo.justori.model.MySentVoiceNotesModel;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.NoConnectionError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceNoteManageFragment extends Fragment {

    public LinearLayout sendButtonLayout;
    public Dialog loaderDialog;

    // RECEIVED (inbox)
    public ArrayList<MyReceivedVoiceNotesModel> receivedVoiceNotes;

    // SENT
    public ArrayList<MySentVoiceNotesModel> sentVoiceNotes;

    /**
     * Paging state for the loaded lists. currentPage starts at 1.
     */
    public int pageCount = 0;
    public int currentPage = 1;

    public final ArrayList<String> genreIds = new ArrayList<String>();

    public Getfollowermodel followerModel;

    /**
     * Page of followers loaded so far; paging starts at 1.
     */
    public int followerPage = 1;
    /**
     * Follower ids picked as receivers. They are combined into receiverIds for sending.
     */
    public final ArrayList<String> selectedFollowerIds = new ArrayList<String>();

    /**
     * Comma-free handling is not assumed here. These strings are sent as given, and an empty
     * receiverIds means no receivers.
     */
    public String receiverIds = "", circleIds = "";
    public String genreId;

    public TextView emptyText;
    public View footerView;
    public View emptyView;
    public View headerView;

    /**
     * True while a save request is really a rename. It is cleared after a successful reload or on
     * a network error.
     */
    public boolean isRenaming;

    public ImageView iconPrimary, iconSecondary, iconDeleted;
    public TextView statusText;
    public LinearLayout confirmLayout, followerLayout;
    public CheckBox saverCheckBox;

    public boolean isSentTab;
    public boolean isReceivedTab;
    public boolean isSavedTab;

    private boolean chnagefollow = false;
    /**
     * Set to true after a save toggle so the next list load may fetch further pages.
     */
    public boolean hasMore;
    public String genreId2;
    private int firstVisibleItem;

    /**
     * Blocks (mode "Y") or unblocks a received voice note. mode is sent as the "block" value and
     * also picks the confirmation toast.
     */
    private void callVolleyVoiceNoteBlockUnblock(final int position, final String mode) {
        OpenLoader(getActivity());
        StringRequest request = new StringRequest(Method.POST, NetworkUtility.voice_note_block_unblock,
                new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                try {
                    closeLoader();
                    JSONObject eventresponce = new JSONObject(arg0);
                    // success "0" with blocked "Y" means the account is blocked. The app marks
                    // AppData.blocked, goes to login, finishes the activity and clears stored
                    // preferences.
                    if (eventresponce.getString("success").equals("0")) {
                        if (eventresponce.getString("blocked").equals("Y")){
                            AppData.blocked = true;

                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            }
                    }
                    // success "1" is a normal reply only when blocked is "N". Any other blocked
                    // value sends the user to login without clearing preferences.
                    if (eventresponce.getString("success").equals("1")) {
                        if (eventresponce.getString("blocked").equals("N")){
                            Toast toast = null;

                            if (mode.equals("Y")) {
                                toast = Toast.makeText(getActivity(),
                                        getString(R.string.vnoteBlocked), Toast.LENGTH_SHORT);

                            } else {

                                toast = Toast.makeText(getActivity(),
                                        getString(R.string.vnoteUnBlocked), Toast.LENGTH_SHORT);

                            }
                            toast.show();
                        }
                        else {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            getActivity().overridePendingTransition(0,0);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                closeLoader();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Check for error
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    RequestHelpers.showToast(getResources(), R.string.nointernetmsg, getActivity(), 1);

                } else {
                    RequestHelpers.showToast(getResources(), R.string.servererrormsg, getActivity(), 1);

                }

            }
        }) {

            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                RequestHelpers.putUserId(params, "user_id");

                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");

                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");

                // getParams runs when Volley builds the request body, not when this method is
                // called. receivedVoiceNotes must still hold an entry at position at that time.
                params.put("voicenote_id", receivedVoiceNotes.get(position).getVoicenote_id());
                params.put("block", mode);
                return params;

            }
        };
        Volley.newRequestQueue(getActivity()).add(request);

    }

    /**
     * Sends a save or unsave toggle for a sent voice note, also used for renaming when isRenaming
     * is set. The server decides the new state. Locally the status at position flips between
     * "Saved" and "Send" unless renaming. genreIds is cleared on every path (success, parse
     * failure, network error), so a genre chosen for one request never leaks into the next.
     */
    private void callVolleyVoiceNoteSaveUnsave(final String vnote_id, final int position, final String voicename) {
        OpenLoader(getActivity());
        StringRequest request = new StringRequest(Method.POST, NetworkUtility.voice_note_save_unsave,
                new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                try {
                    closeLoader();
                    JSONObject responce = new JSONObject(arg0);
                    if (responce.getString("success").equals("0")) {
                        if (responce.getString("blocked").equals("Y")){
                            AppData.blocked = true;

                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (responce.getString("success").equals("1")) {
                        genreIds.clear();
                        if (responce.getString("blocked").equals("N")){
                            Toast toast = null;
                            // The toast and the new status depend on the status before the toggle.
                            // A rename leaves the status alone and only confirms the rename.
                            if (sentVoiceNotes.get(position).getStatus().equals("Saved")) {
                                if (isRenaming) {
                                    toast = Toast.makeText(getActivity(),
                                            getString(R.string.vnote_rename), Toast.LENGTH_SHORT);
                                } else {
                                    sentVoiceNotes.get(position).setStatus("Send");
                                    toast = Toast.makeText(getActivity(),
                                            getString(R.string.vnoteUnsaved), Toast.LENGTH_SHORT);
                                }
                                toast.show();
                                hasMore = true;

                            } else {
                                if (isRenaming) {
                                    toast = Toast.makeText(getActivity(),
                                            getString(R.string.vnote_rename), Toast.LENGTH_SHORT);
                                } else {
                                    sentVoiceNotes.get(position).setStatus("Saved");
                                    toast = Toast.makeText(getActivity(),
                                            getString(R.string.vnotesaved), Toast.LENGTH_SHORT);
                                }
                                toast.show();
                                hasMore = true;

                            }
                            // Reloads the sent list from page "1" so the list matches the server
                            // after the toggle. isRenaming is reset only after this, so the branch
                            // above still sees the rename flag.
                            VoiceNoteManageFragment.loadSentVoiceNotes(VoiceNoteManageFragment.this, "1");
                            isRenaming = false;
                        }
                        else {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            getActivity().overridePendingTransition(0,0);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    genreIds.clear();
                }
                closeLoader();
                genreIds.clear();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                isRenaming = false;
                genreIds.clear();
                // Check for error
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    RequestHelpers.showToast(getResources(), R.string.nointernetmsg, getActivity(), 1);
                } else {
                    RequestHelpers.showToast(getResources(), R.string.servererrormsg, getActivity(), 1);

                }

            }
        }) {

            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                RequestHelpers.putUserId(params, "user_id");

                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");

                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");

                params.put("voicenote_id", vnote_id);
                // Only the first selected genre is sent. With none selected, genre_id is left out
                // entirely here, unlike the send request, which falls back to "0".
                if (genreIds != null && genreIds.size() > 0) {
                    params.put("genre_id", genreIds.get(0));
                }
                params.put("voice_note_name", voicename);

                return params;

            }

        };
        Volley.newRequestQueue(getActivity()).add(request);

    }

    /**
     * Sends an already saved voice note to the chosen receivers. On success it reloads the saved
     * list and triggers push notifications.
     */
    private void callVolley_send_saved_vnote(final String tag_voicenote_id) {
        OpenLoader(getActivity());

        StringRequest request = new StringRequest(Method.POST, NetworkUtility.send_my_saved_voice_note,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        try {

                            JSONObject responce = new JSONObject(arg0);

                            if (responce.getString("success").equals("0")) {
                                if (responce.getString("blocked").equals("Y")){
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (responce.getString("success").equals("1")) {
                                if (responce.getString("blocked").equals("N")){
                                    Toast.makeText(getActivity(),
                                            getResources().getString(R.string.voicenotesucess), Toast.LENGTH_LONG)
                                            .show();

                                    closeLoader();

                                    // Refreshes the saved list for genreId2 before the push is
                                    // sent, so the list reflects the send even if the push step
                                    // fails.
                                    GetSavedvnote(genreId2);

                                    // Recipients and payload for the push come from the server
                                    // reply ("user_ids", "push_data"), not from the locally
                                    // selected receivers. A missing key throws JSONException,
                                    // which is caught below.
                                    VoiceNoteManageFragment.sendVoiceNotePush(VoiceNoteManageFragment.this,
                                            responce.getString("user_ids"), responce.getJSONObject("push_data"));
                                }
                                else {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    getActivity().overridePendingTransition(0,0);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        closeLoader();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Check for error
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    RequestHelpers.showToast(getResources(), R.string.nointernetmsg, getActivity(), 1);

                } else {
                    RequestHelpers.showToast(getResources(), R.string.servererrormsg, getActivity(), 1);

                }
            }

        }) {

            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                RequestHelpers.putUserId(params, "user_id");

                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");

                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");

                params.put("voicenote_id", tag_voicenote_id);
                // An empty receiverIds sends no receiver_ids. saver_ids is only added alongside
                // receivers and reuses the same ids when saverCheckBox is checked.
                if (!receiverIds.equals("")) {
                    params.put("receiver_ids", receiverIds);
                    if (saverCheckBox.isChecked()) {
                        params.put("saver_ids", receiverIds);
                    }
                }
                // The server always gets a genre_id here, "0" when no genre is selected.
                if (genreIds != null && genreIds.size() > 0) {
                    params.put("genre_id", genreIds.get(0));
                } else {
                    params.put("genre_id", "0");
                }

                // genreId must be non-null here, or building the params throws. Any value other
                // than "0" marks the note as saved from received notes.
                if (!genreId.equals("0")) {
                    params.put("voice_note_received_save", "Y");
                }

                return params;
            }
        };
        Volley.newRequestQueue(getActivity()).add(request);

    }

    /**
     * Checks with the server that the voice note file still exists before playing it. path and
     * voicename are passed to the player unchanged.
     */
    private void callvolleyforcheckFilepath(final String tag_voicenote_id, final String path, final String voicename) {
        OpenLoader(getActivity());

        StringRequest request = new StringRequest(Method.POST, NetworkUtility.play_my_voice_note,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        try {
                            closeLoader();

                            JSONObject responce = new JSONObject(arg0);

                            if (responce.getString("success").equals("0")) {
                                if (responce.getString("blocked").equals("Y")){
                                    AppData.blocked = true;

                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (responce.getString("success").equals("1")) {
                                closeLoader();
                                if (responce.getString("blocked").equals("N")){
                                    // "file_exists" "Y" opens PlayerFragment in place of R.id.mp.
                                    // Story id "0" and name "VoiceNote" mark this as voice note
                                    // playback, not a story.
                                    if (responce.getString("file_exists").equals("Y")) {

                                        Fragment fg = new PlayerFragment();

                                        Bundle args = new Bundle();
                                        args.putString("comingfrom", "voicenote");
                                        args.putString("storyid", "0");
                                        args.putString("storyname", "VoiceNote");
                                        args.putString("storyspeaker", voicename);
                                        args.putString("file_path", path);
                                        fg.setArguments(args);
                                        final FragmentTransaction ft = getFragmentManager().beginTransaction();
                                        ft.replace(R.id.mp, fg, "key1").commit();
                                    } else {
                                        Toast.makeText(getActivity(),
                                                getResources().getString(R.string.vnote_delete_bysender),
                                                Toast.LENGTH_SHORT).show();
                                        // Exactly one tab flag is true at a time. Other code
                                        // chooses behaviour from these flags.
                                        isSentTab = false;
                                        isReceivedTab = true;
                                        isSavedTab = false;
                                        footerView.setBackgroundColor(getResources().getColor(R.color.color9));
                                        headerView
                                                .setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
                                        emptyView
                                                .setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));

                                        iconDeleted.setVisibility(View.VISIBLE);
                                        iconPrimary.setVisibility(View.GONE);

                                        iconSecondary.setVisibility(View.GONE);
                                        followerLayout.setVisibility(View.GONE);
                                        confirmLayout.setVisibility(View.GONE);

                                        VoiceNoteManageFragment.loadReceivedVoiceNotes(VoiceNoteManageFragment.this, 0);
                                    }
                                }
                                else {
                                    closeLoader();

                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    getActivity().overridePendingTransition(0,0);
                                }
                            } else {
                                closeLoader();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        closeLoader();

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Check for error
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    RequestHelpers.showToast(getResources(), R.string.nointernetmsg, getActivity(), 1);

                } else {
                    error.toString();
                    Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG).show();
                    closeLoader();
                }

            }
        }) {

            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                RequestHelpers.putUserId(params, "user_id");

                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");

                // Unlike the other requests, this one sends no platform, lang_code or device_id.
                params.put("voicenote_id", tag_voicenote_id);

                return params;
            }
        };

        Volley.newRequestQueue(getActivity()).add(request);
    }

    /**
     * Static accessor so code outside this class can set the private follow-change flag.
     */
    public static void setChnagefollow(VoiceNoteManageFragment fragment, boolean chnagefollow) {
        fragment.chnagefollow = chnagefollow;
    }

    /**
     * Static accessor for the private first visible list position, kept for restoring scroll.
     */
    public static void setFirstVisibleItem(VoiceNoteManageFragment fragment, int firstVisibleItem) {
        fragment.firstVisibleItem = firstVisibleItem;
    }
}

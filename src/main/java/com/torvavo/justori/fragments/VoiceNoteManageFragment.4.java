package com.torvavo.justori.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import com.torvavo.justori.VolleyHelper;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.model.MySentVoiceNotesModel;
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
 * Screen for managing the user's sent voice notes: paged loading and search, removing a note, and
 * resending one to followers or circles. Server replies use "success" and "blocked" flags, and a
 * blocked account always ends at the login screen.
 */
public class VoiceNoteManageFragment extends Fragment
{
    public TextView clearAllText;
    public EditText searchEdit;
    public EditText filterEdit;
    public String searchKey;
    public ArrayList sentVoiceNotes;
    public ObservableListView listView;
    public Dialog loaderDialog;
    public GridView genreGrid;
    public CheckBox saverCheckBox;
    public LinearLayout contentLayout;
    public TextView countLabel;
    public TextView emptyText;
    public ProgressBar progressBar;
    public TextView statusText;
    public Getfollowermodel followerModel;
    /**
     * Pages are numbered from 1, matching the page_no the server expects.
     */
    public int currentPage = 1;
    public final ArrayList genreIds = new ArrayList<>();
    public int followerPage = 1;
    public final ArrayList selectedFollowerIds = new ArrayList<>();
    /**
     * Receiver and circle ids are kept as already-joined strings. An empty string means nothing is
     * chosen, and resend uses that to decide which of the two to send.
     */
    public String receiverIds = "";
    public String circleIds = "";
    // Position in sentVoiceNotes of the note being resent
    public int resendPosition;
    // Set when a note is removed from the saved list, which is then reloaded instead
    public boolean removingSaved;
    /**
     * Page to refetch after a note is removed from the saved list.
     */
    public String savedPage;
    /**
     * "vsent" while sent notes are listed, "" when the list is empty.
     */
    public String listType;

    /**
     * Loads one page of the user's sent voice notes. Page "1" shows the blocking loader dialog and
     * rebuilds the list; any other page shows only the bottom progress bar (0 is View.VISIBLE) and
     * appends to the list already shown.
     */
    private void callVolleyMySentVoiceNotes(String pageNo) {
        if (pageNo.equals("1")) {
            OpenLoader(getActivity());
        } else {
            progressBar.setVisibility(0);
        }
        // Method 1 is Volley's POST, so the map from getParams is sent as form fields.
        StringRequest request = new StringRequest(1, NetworkUtility.my_sent_voice_notes, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                String page = pageNo;
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                try {
                    // The loader is closed before parsing so it is gone even if the account is
                    // redirected to login below.
                    fragment.closeLoader();
                    // 8 is View.GONE. The bottom progress bar is hidden whether this was a first
                    // page or a later one.
                    fragment.progressBar.setVisibility(8);
                    JSONObject object = new JSONObject(s);
                    // A blocked account sends the user back to login and wipes the stored
                    // preferences. Execution still falls through to the success check below, but
                    // with success "0" that branch is skipped.
                    if (object.getString("success").equals("0") && object.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                        fragment.getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (object.getString("success").equals("1")) {
                        if (object.getString("blocked").equals("N")) {
                            JSONArray jsonArray = object.getJSONArray("my_sent_voice_notes");
                            // Only page "1" replaces the list, so a reload starts fresh. Any later
                            // page appends to the existing sentVoiceNotes, so page "1" must have
                            // loaded at least once before, or the add below has no list to add to.
                            if (page.equals("1")) {
                                fragment.sentVoiceNotes = new ArrayList<>();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MySentVoiceNotesModel model = new MySentVoiceNotesModel();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                model.setFile_name(jsonObject.getString("file_name"));
                                model.setFile_duration(jsonObject.getString("file_duration"));
                                model.setGenre(jsonObject.getString("genre"));
                                model.setGenre_id(jsonObject.getString("genre_id"));
                                model.setGenre_img_parent(jsonObject.getString("genre_image"));
                                model.setStatus(jsonObject.getString("status"));
                                model.setVoicenote_id(jsonObject.getString("voicenote_id"));
                                model.setVoice_note_name(jsonObject.getString("voice_note_name"));
                                // Circle receivers come before individual receivers. Each entry
                                // gets a fresh CircleDetails from the model before it is filled
                                // and added.
                                JSONArray jsonArray1 = jsonObject.getJSONArray("receiver_details_circle_ids");
                                for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                                    MySentVoiceNotesModel.CircleDetails circleDetailsInstance = model.getCircleDetailsInstance();
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i1);
                                    circleDetailsInstance.setCircle_id(jsonObject1.getString("circle_id"));
                                    circleDetailsInstance.setCircle_name(jsonObject1.getString("circle_name"));
                                    circleDetailsInstance.setGroup_photo(jsonObject1.getString("group_photo"));
                                    model.addReceiver_details_circle_ids(circleDetailsInstance);
                                }
                                JSONArray jsonArray2 = jsonObject.getJSONArray("receiver_details");
                                for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
                                    JSONObject jsonObject1 = jsonArray2.getJSONObject(i1);
                                    MySentVoiceNotesModel.ReceiverDetails receiverDetailsInstance = model.getReceiverDetailsInstance();
                                    receiverDetailsInstance.setFollower_id(jsonObject1.getString("follower_id"));
                                    receiverDetailsInstance.setFollow_yn(jsonObject1.getString("follow_yn"));
                                    receiverDetailsInstance.setBlocked(jsonObject1.getString("blocked"));
                                    receiverDetailsInstance.setFollower_name(jsonObject1.getString("follower_name"));
                                    receiverDetailsInstance.setShort_name(jsonObject1.getString("short_name"));
                                    receiverDetailsInstance.setBackground_color_code(jsonObject1.getString("background_color_code"));
                                    receiverDetailsInstance.setForeground_color_code(jsonObject1.getString("foreground_color_code"));
                                    receiverDetailsInstance.setFollower_email(jsonObject1.getString("follower_email"));
                                    receiverDetailsInstance.setProfile_photo(jsonObject1.getString("profile_photo"));
                                    model.addItemReceiverDetails(receiverDetailsInstance);
                                }
                                // Each resend entry carries its own receivers and circles. These
                                // are collected into one ResendDetails, which is then added to the
                                // note together with its date.
                                JSONArray jsonArray3 = jsonObject.getJSONArray("resend_details");
                                for (int i1 = 0; i1 < jsonArray3.length(); i1++) {
                                    JSONObject jsonObject1 = jsonArray3.getJSONObject(i1);
                                    MySentVoiceNotesModel.ResendDetails resendDetailsInstance = model.getResendDetailsInstance();
                                    JSONArray jsonArray4 = jsonObject1.getJSONArray("receiver_details");
                                    for (int i2 = 0; i2 < jsonArray4.length(); i2++) {
                                        JSONObject jsonObject2 = jsonArray4.getJSONObject(i2);
                                        MySentVoiceNotesModel.ReceiverDetails receiverDetailsInstance = model.getReceiverDetailsInstance();
                                        receiverDetailsInstance.setFollower_id(jsonObject2.getString("follower_id"));
                                        receiverDetailsInstance.setFollow_yn(jsonObject2.getString("follow_yn"));
                                        receiverDetailsInstance.setBlocked(jsonObject2.getString("blocked"));
                                        receiverDetailsInstance.setFollower_name(jsonObject2.getString("follower_name"));
                                        receiverDetailsInstance.setShort_name(jsonObject2.getString("short_name"));
                                        receiverDetailsInstance.setBackground_color_code(jsonObject2.getString("background_color_code"));
                                        receiverDetailsInstance.setForeground_color_code(jsonObject2.getString("foreground_color_code"));
                                        receiverDetailsInstance.setFollower_email(jsonObject2.getString("follower_email"));
                                        receiverDetailsInstance.setProfile_photo(jsonObject2.getString("profile_photo"));
                                        resendDetailsInstance.addReceiverDetailsResend(receiverDetailsInstance);
                                    }
                                    JSONArray jsonArray5 = jsonObject1.getJSONArray("resent_details_circle_ids");
                                    for (int i2 = 0; i2 < jsonArray5.length(); i2++) {
                                        MySentVoiceNotesModel.CircleDetails circleDetailsInstance = model.getCircleDetailsInstance();
                                        JSONObject jsonObject2 = jsonArray5.getJSONObject(i2);
                                        circleDetailsInstance.setCircle_id(jsonObject2.getString("circle_id"));
                                        circleDetailsInstance.setCircle_name(jsonObject2.getString("circle_name"));
                                        circleDetailsInstance.setGroup_photo(jsonObject2.getString("group_photo"));
                                        resendDetailsInstance.addCircleDetailsResend(circleDetailsInstance);
                                    }
                                    resendDetailsInstance.setDate(jsonObject1.getString("date"));
                                    model.addItemResendDetails(resendDetailsInstance);
                                }
                                model.setDate(jsonObject.getString("date"));
                                fragment.sentVoiceNotes.add(model);
                            }
                            // A page-"1" reply with no notes leaves the list empty and switches to
                            // the empty state, hiding search and clear-all.
                            ArrayList list = fragment.sentVoiceNotes;
                            if (list != null && list.size() > 0) {
                                fragment.searchEdit.setVisibility(0);
                                fragment.filterEdit.setVisibility(8);
                                fragment.emptyText.setVisibility(8);
                                fragment.listType = "vsent";
                                // Page "1" attaches a new adapter. Later pages only notify the
                                // adapter already attached, so they rely on an earlier page "1"
                                // having set one. Page 2 with 10 new notes, for example, grows the
                                // same list from 10 to 20 rows without losing the scroll position.
                                if (page.equals("1")) {
                                    fragment.listView.setAdapter(fragment.new MyAdapterSent(0));
                                } else {
                                    ((BaseAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
                                }
                            } else {
                                fragment.searchEdit.setVisibility(8);
                                fragment.filterEdit.setVisibility(8);
                                fragment.listView.setAdapter(null);
                                fragment.emptyText.setVisibility(0);
                                fragment.clearAllText.setVisibility(8);
                                fragment.listType = "";
                            }
                            ViewParent parent = fragment.contentLayout.getParent();
                            LinearLayout layout = fragment.contentLayout;
                            // Requests focus for the content layout from its parent so the
                            // refreshed list area is brought into view.
                            parent.requestChildFocus(layout, layout);
                        } else {
                            // The request succeeded but the account was not marked "N", so the
                            // user goes back to login without the transition animation. Unlike the
                            // blocked case above, stored preferences are kept.
                            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                            fragment.getActivity().finish();
                            fragment.getActivity().overridePendingTransition(0, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The loader is closed again outside the try, so it is dismissed even when parsing
                // throws a JSONException partway through.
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
                // Timeouts and missing connections both show the no-internet message; every other
                // Volley error shows the generic server error.
                if (!isTimeout && !(e instanceof NoConnectionError)) {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.servererrormsg;
                } else {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.nointernetmsg;
                }
                VolleyHelper.showMessage(resources, servererrormsg, activity, 1);
            }
        }) {
            @Override
            public final Map getParams() {
                HashMap map = new HashMap<>();
                map.put("user_id", AppPreferences.getInstance().getuser_id());
                // The page size is fixed at 10, so page_no "3" asks for notes 21 to 30.
                map.put("per_page", "10");
                map.put("page_no", pageNo);
                VolleyHelper.putTokenParams(map, "check_token", NetworkUtility.check_token, "app_version");
                VolleyHelper.putDeviceParams(map, "platform", NetworkUtility.platform, "lang_code", "device_id");
                // The search flag is consumed by the first request that builds its params. Only
                // that request carries search_key, and later pages go out without it unless the
                // flag is set again.
                if (AppData.sentvnote_search) {
                    AppData.sentvnote_search = false;
                    map.put("search_key", VoiceNoteManageFragment.this.searchKey);
                }
                return map;
            }
        };
        // Each call creates its own request queue from the current activity, so getActivity() must
        // not be null when this runs.
        Volley.newRequestQueue(getActivity()).add(request);
    }

    /**
     * Deletes a voice note on the server. position is its index in sentVoiceNotes and is used only
     * when removingSaved is false; when it is true, the saved list is fetched again.
     */
    private void callVolleyRemoveMyVoiceNote(String voicenoteId, int position) {
        OpenLoader(getActivity());
        StringRequest request = new StringRequest(1, NetworkUtility.remove_my_voice_note,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String s1) {
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                try {
                    fragment.closeLoader();
                    JSONObject object = new JSONObject(s1);
                    // success "0" without a block means the note could not be removed. The user
                    // sees the message about saved notes instead of a removal.
                    if (object.getString("success").equals("0")) {
                        if (object.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                            fragment.getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            object.getString("type").equals("reply_exits");
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.vnote_del_msg_forsaved),
                                    1).show();
                        }
                    }
                    if (object.getString("success").equals("1")) {
                        if (object.getString("blocked").equals("N")) {
                            // A note removed from the saved list is not dropped by index. The
                            // saved list is refetched at savedPage, so no local position has to
                            // match.
                            if (fragment.removingSaved) {
                                fragment.closeLoader();
                                fragment.GetSavedvnote(fragment.savedPage);
                            } else {
                                // Removing by index shifts every later note down by one. Any
                                // position still held for a later row refers to a different note
                                // after this.
                                fragment.sentVoiceNotes.remove(position);
                                // When the last note is removed, the empty-state text is shown
                                // alongside the refreshed, now empty list.
                                if (fragment.sentVoiceNotes.size() == 0) {
                                    ((BaseAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
                                    fragment.emptyText.setVisibility(0);
                                } else {
                                    ((BaseAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
                                }
                            }
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.vnoteRemoved), 0).show();
                            // The saved-removal flag is reset on every path (success, failure,
                            // parse error and network error) so a later removal of a sent note is
                            // not routed to the saved list.
                            fragment.removingSaved = false;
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
                fragment.removingSaved = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                // The flag is cleared before the message is shown, so a failed request does not
                // leave the next removal in saved mode.
                fragment.removingSaved = false;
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
                VolleyHelper.showMessage(resources, servererrormsg, activity, 1);
            }
        }) {
            @Override
            public final Map getParams() {
                HashMap map = new HashMap<>();
                VolleyHelper.putUserId(map, "user_id");
                VolleyHelper.putTokenParams(map, "check_token", NetworkUtility.check_token, "app_version");
                VolleyHelper.putDeviceParams(map, "platform", NetworkUtility.platform, "lang_code", "device_id");
                map.put("voicenote_id", voicenoteId);
                return map;
            }
        };
        Volley.newRequestQueue(getActivity()).add(request);
    }

    /**
     * Resends a note to the receivers or circles chosen on screen. Before calling, resendPosition,
     * receiverIds or circleIds, genreIds and the saver checkbox must already reflect the user's
     * choice, because getParams reads them when the request is sent.
     */
    private void callVolleyResendMyVoiceNote(String voicenoteId) {
        OpenLoader(getActivity());
        StringRequest request = new StringRequest(1, NetworkUtility.resend_my_voice_note, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                try {
                    JSONObject object = new JSONObject(s);
                    // A blocked account sends the user back to login and clears preferences. The
                    // loader is still closed by the call after the try.
                    if (object.getString("success").equals("0") && object.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                        fragment.getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (object.getString("success").equals("1")) {
                        if (object.getString("blocked").equals("N")) {
                            // The parsed resend entries are collected into one temporary model.
                            // Only its resend details are copied onto the note at resendPosition,
                            // which must still be a valid index into sentVoiceNotes.
                            ArrayList list = new ArrayList<>();
                            JSONArray jsonArray = object.getJSONArray("resend_details");
                            MySentVoiceNotesModel model = new MySentVoiceNotesModel();
                            // Each entry becomes one ResendDetails with its receivers, circles and
                            // date, built the same way as on load so the adapter can show it in
                            // the same form.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                MySentVoiceNotesModel.ResendDetails resendDetailsInstance = model.getResendDetailsInstance();
                                JSONArray jsonArray1 = jsonObject.getJSONArray("receiver_details");
                                for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i1);
                                    MySentVoiceNotesModel.ReceiverDetails receiverDetailsInstance = model.getReceiverDetailsInstance();
                                    receiverDetailsInstance.setFollower_id(jsonObject1.getString("follower_id"));
                                    receiverDetailsInstance.setFollow_yn(jsonObject1.getString("follow_yn"));
                                    receiverDetailsInstance.setBlocked(jsonObject1.getString("blocked"));
                                    receiverDetailsInstance.setFollower_name(jsonObject1.getString("follower_name"));
                                    receiverDetailsInstance.setShort_name(jsonObject1.getString("short_name"));
                                    receiverDetailsInstance.setBackground_color_code(jsonObject1.getString("background_color_code"));
                                    receiverDetailsInstance.setForeground_color_code(jsonObject1.getString("foreground_color_code"));
                                    receiverDetailsInstance.setFollower_email(jsonObject1.getString("follower_email"));
                                    receiverDetailsInstance.setProfile_photo(jsonObject1.getString("profile_photo"));
                                    resendDetailsInstance.addReceiverDetailsResend(receiverDetailsInstance);
                                }
                                JSONArray jsonArray2 = jsonObject.getJSONArray("resent_details_circle_ids");
                                for (int i1 = 0; i1 < jsonArray2.length(); i1++) {
                                    MySentVoiceNotesModel.CircleDetails circleDetailsInstance = model.getCircleDetailsInstance();
                                    JSONObject jsonObject1 = jsonArray2.getJSONObject(i1);
                                    circleDetailsInstance.setCircle_id(jsonObject1.getString("circle_id"));
                                    circleDetailsInstance.setCircle_name(jsonObject1.getString("circle_name"));
                                    circleDetailsInstance.setGroup_photo(jsonObject1.getString("group_photo"));
                                    resendDetailsInstance.addCircleDetailsResend(circleDetailsInstance);
                                }
                                resendDetailsInstance.setDate(jsonObject.getString("date"));
                                model.addItemResendDetails(resendDetailsInstance);
                            }
                            list.add(model);
                            ((MySentVoiceNotesModel) fragment.sentVoiceNotes.get(fragment.resendPosition))
                                    .setResend_details(((MySentVoiceNotesModel) list.get(0)).getResend_details());
                            ((BaseAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.vnoteresentsuccess), 0)
                                    .show();
                            // The loader is closed before the reload because page "1" opens its
                            // own loader dialog.
                            fragment.closeLoader();
                            // After the local update, page "1" is fetched again, and that replaces
                            // sentVoiceNotes and the adapter with the server's current list.
                            VoiceNoteManageFragment.reloadSentVoiceNotes(fragment, "1");
                            // Notifies the users in user_ids with the push_data the server
                            // returned. A missing key throws a JSONException here, after the list
                            // has already been updated.
                            VoiceNoteManageFragment.sendResendPush(fragment, object.getString("user_ids"),
                                    object.getJSONObject("push_data"));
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
                VolleyHelper.showMessage(resources, servererrormsg, activity, 1);
            }
        }) {
            @Override
            public final Map getParams() {
                HashMap map = new HashMap<>();
                VolleyHelper.putUserId(map, "user_id");
                VolleyHelper.putTokenParams(map, "check_token", NetworkUtility.check_token, "app_version");
                VolleyHelper.putDeviceParams(map, "platform", NetworkUtility.platform, "lang_code", "device_id");
                map.put("voicenote_id", voicenoteId);
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                String s;
                String s1;
                // Individual receivers are sent only when no circle is chosen and at least one
                // receiver is. In every other case circle_ids is sent, even when it is empty.
                if (fragment.circleIds.equals("") && !fragment.receiverIds.equals("")) {
                    map.put("receiver_ids", fragment.receiverIds);
                    // When the saver box is checked, the same receivers are also sent as
                    // saver_ids, so every direct receiver is also a saver.
                    if (fragment.saverCheckBox.isChecked()) {
                        s = "saver_ids";
                        s1 = fragment.receiverIds;
                        map.put(s, s1);
                    }
                } else {
                    s = "circle_ids";
                    s1 = fragment.circleIds;
                    map.put(s, s1);
                }
                ArrayList genres = fragment.genreIds;
                // Only the first selected genre is sent. With no genre selected the value is "0".
                map.put("genre_id", genres != null && genres.size() > 0 ? (String) fragment.genreIds.get(0) : "0");
                return map;
            }
        };
        Volley.newRequestQueue(getActivity()).add(request);
    }
}

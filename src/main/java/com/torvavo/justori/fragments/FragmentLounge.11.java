package com.torvavo.justori.fragments;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.Interfaces.StoryFetchNotification;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.VNote_Sent_Receive_Details;
import com.torvavo.justori.controller.UserProfile_Controller;
import com.torvavo.justori.model.FrequentFollowersModel;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.util.SecurePreferences;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentLounge extends Fragment implements StoryFetchNotification {
    public ArrayList frequentFollowers;
    public SecurePreferences securePrefs;
    public LinearLayout searchLayout2;
    public EditText inputEdit;
    public View view;
    public TextView titleText;
    public TextView groupEdit;
    public TextView countText;
    public EditText messageEdit;
    public TextView titleText2;
    public TextView countTextView;
    public ImageView iconView;
    public ImageView actionIconView;
    public ImageView extraIconView;
    public LinearLayout bottomBar;
    public int pageNumber = 1;
    public int followingPage = 1;
    public int selectedIndex = 0;
    public int loadedCount = 0;
    public int followerPage2 = 1;
    public int playlaterPage = 1;
    public int heardPage = 1;
    public boolean autoScroll = true;
    public boolean hasNetwork = false;
    public boolean isSubscribed = false;
    public boolean isLoading = false;
    public boolean isFollowersTab = false;
    public boolean hasMore = false;
    public boolean isFiltered = false;
    public ArrayList followerList = new ArrayList<>();
    public Ringtone ringtone;


    @Override
    public void onResume() {
        super.onResume();

        // A pending receive push takes precedence over everything else: it switches the screen to
        // the voice-note manager and then clears the flag, so the push is handled only once.
        if (!AppData.push_for_receive) {

            // A voice note opened from a push is shown once; the id is cleared after the activity
            // starts, so a later resume does not open it again.
            if (!AppData.vnote_frompush.equals("")) {
                Intent intent = new Intent(getActivity(),
                        VNote_Sent_Receive_Details.class);

                intent.putExtra("parent_id", AppData.vnote_frompush);
                intent.putExtra("reply", "true");

                startActivity(intent);
                AppData.vnote_frompush = "";

            } else if (autoScroll) {
                pageNumber = 1;
                GetNotificationList(String.valueOf(1));

            } else if (hasNetwork) {
                followingPage = 1;

                GetFollowinglist(String.valueOf(followingPage));
            } else if (isSubscribed) {
                selectedIndex = 0;

                GetSuggesList(String.valueOf(selectedIndex), "");
            } else if (isLoading) {
                loadedCount = 0;

                MypeoplefollowerList(String.valueOf(loadedCount), "");
            } else if (isFollowersTab) {
                followerPage2 = 1;

                GetFollowerlist(String.valueOf(followerPage2), "followers");
            } else if (hasMore) {
                playlaterPage = 1;

                MyPlaylaterList(String.valueOf(playlaterPage), "");
            } else if (isFiltered) {
                heardPage = 1;

                get_alreadyheard_list(String.valueOf(heardPage), "");
            }

        } else {
            // This flag is set before the voice-note fragment is created, so it is already in
            // place when that fragment runs.
            AppData.callvnote_receive = true;

            messageEdit.setVisibility(View.GONE);
            searchLayout2.setVisibility(View.VISIBLE);

            // Clearing the compound drawables on the other tab labels and giving only titleText
            // the up arrow marks titleText as the selected tab.
            groupEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            countText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            titleText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            countTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.arow_up);

            // This uses getActivity() without a null check, so it relies on the fragment still
            // being attached during onResume.
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.ll_vnote,
                            new VoiceNoteManageFragment(), "").commit();

            AppData.push_for_receive = false;
        }
    }

    /**
     * If no default alarm sound is configured, the ringtone is tried next and then the
     * notification sound; if all three are null nothing plays. Any failure is only logged.
     */
    public void playalarm() {
        try {

            Uri alarmSound = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_ALARM);
            if (alarmSound == null) {
                alarmSound = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                if (alarmSound == null) {
                    alarmSound = RingtoneManager
                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
            }
            if (alarmSound != null) {
                // The ringtone is kept in a field so it can be reached after playback starts.
                ringtone = RingtoneManager.getRingtone(getActivity(), alarmSound);
                ringtone.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The buffer is sized from File.length() cast to int, so a missing file gives an all-zero
     * array of length 0, and a file larger than Integer.MAX_VALUE overflows the size. A single
     * read() may fill less than the whole buffer, and the unread tail stays zero.
     */
    public byte[] readFile(String file) {

        File f = new File(file);
        byte[] data = new byte[(int) f.length()];
        try {
            BufferedInputStream buf = new BufferedInputStream(
                    new FileInputStream(file));
            buf.read(data);
            buf.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Posts a removal of one entry from the already-heard list. On success it reloads that list
     * from page 1 and shows a toast.
     */
    public void remove_from_alreadyheard_list(final String follower_id) {
        OpenLoader(getActivity());

        StringRequest postrequest = new StringRequest(Request.Method.POST,
                NetworkUtility.remove_from_my_already_heard_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // With "success" 0 and "blocked" Y, the session ends: the blocked flag
                            // is set, the login screen opens, and preferences are cleared. A
                            // missing "blocked" key is only logged.
                            if (jsonObject.getString("success").equals("0")) {
                                try {
                                    if (jsonObject.getString("blocked").equals(
                                            "Y")) {
                                        AppData.blocked = true;
                                        startActivity(new Intent(getActivity(),
                                                LoginActivity.class));
                                        getActivity().finish();
                                        AppPreferences.getInstance()
                                                .clearAppPrefernces();
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The loader is closed only when "success" is 1 or the request fails.
                            // A "success" of 0 for a user who is not blocked leaves the loader
                            // showing.
                            if (jsonObject.getString("success").equals("1")) {
                                closeLoader();

                                try {

                                    if (jsonObject.getString("blocked").equals(
                                            "Y")) {

                                        startActivity(new Intent(getActivity(),
                                                LoginActivity.class));
                                        getActivity().finish();
                                        AppPreferences.getInstance()
                                                .clearAppPrefernces();
                                        return;
                                    }

                                    // The list is reset to page 1 because the removal shifts the
                                    // entries on every later page.
                                    heardPage = 1;

                                    get_alreadyheard_list(String.valueOf(heardPage), "");

                                    Toast.makeText(
                                            getActivity(),
                                            getResources().getString(
                                                    R.string.play_later_msg),
                                            Toast.LENGTH_SHORT).show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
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

                try {
                    // The error toast is shown only while the fragment is attached, because the
                    // response can arrive after the user has left the screen.
                    if (getActivity() != null && isAdded()) {
                        if ((error instanceof NoConnectionError)
                                || (error instanceof TimeoutError)) {
                            Toast.makeText(getActivity(),
                                    getResources().getString(R.string.nointernetmsg),
                                    Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(
                                    getActivity(),
                                    getResources().getString(
                                            R.string.servererrormsg),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }) {

            // Form parameters identifying the entry to remove
            @Override
            protected java.util.Map<String, String> getParams()
                    throws AuthFailureError {
                java.util.Map<String, String> params = UserProfile_Controller
                        .getInstance().RemoveFromPlaylaterandHeard(follower_id);

                return params;
            }

            @Override
            public java.util.Map<String, String> getHeaders()
                    throws AuthFailureError {
                java.util.Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(postrequest);

        int socketTimeout = NetworkUtility.timeouttime;

        // The retry policy is set after the request is queued; this works only if Volley has not
        // started the request yet. The policy allows one retry using the configured timeout.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postrequest.setRetryPolicy(policy);
    }

    /**
     * Same flow as the already-heard removal, but against the play-later endpoint, and on success
     * it reloads the play-later list from page 1.
     */
    public void remove_from_my_play_later_list(final String follower_id) {
        OpenLoader(getActivity());

        StringRequest postrequest = new StringRequest(Request.Method.POST,
                NetworkUtility.remove_from_my_play_later_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A blocked account ends the session whether "success" is 0 or 1; only
                            // the 0 branch also sets AppData.blocked.
                            if (jsonObject.getString("success").equals("0")) {
                                try {
                                    if (jsonObject.getString("blocked").equals(
                                            "Y")) {
                                        AppData.blocked = true;
                                        startActivity(new Intent(getActivity(),
                                                LoginActivity.class));
                                        getActivity().finish();
                                        AppPreferences.getInstance()
                                                .clearAppPrefernces();
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (jsonObject.getString("success").equals("1")) {
                                closeLoader();
                                try {


                                    if (jsonObject.getString("blocked").equals(
                                            "Y")) {
                                        startActivity(new Intent(getActivity(),
                                                LoginActivity.class));
                                        getActivity().finish();
                                        AppPreferences.getInstance()
                                                .clearAppPrefernces();
                                        return;
                                    }

                                    playlaterPage = 1;

                                    MyPlaylaterList(String.valueOf(playlaterPage), "");

                                    Toast.makeText(
                                            getActivity(),
                                            getResources().getString(
                                                    R.string.play_later_msg),
                                            Toast.LENGTH_SHORT).show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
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

                try {
                    if (getActivity() != null && isAdded()) {
                        if ((error instanceof NoConnectionError)
                                || (error instanceof TimeoutError)) {
                            Toast.makeText(getActivity(),
                                    getResources().getString(R.string.nointernetmsg),
                                    Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(
                                    getActivity(),
                                    getResources().getString(
                                            R.string.servererrormsg),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }) {

            // Form parameters identifying the entry to remove
            @Override
            protected java.util.Map<String, String> getParams()
                    throws AuthFailureError {
                java.util.Map<String, String> params = UserProfile_Controller
                        .getInstance().RemoveFromPlaylaterandHeard(follower_id);

                return params;
            }

            @Override
            public java.util.Map<String, String> getHeaders()
                    throws AuthFailureError {
                java.util.Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(postrequest);

        int socketTimeout = NetworkUtility.timeouttime;

        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postrequest.setRetryPolicy(policy);

    }

    public void showmenupopup(final View menue_icon, final int position,
                              final String list_type) {

        //Creating the instance of PopupMenu
        final PopupMenu popup = new PopupMenu(getActivity(), menue_icon);

        // Force the popup to show item icons through its internal helper
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Reflection on the platform PopupMenu's private "mPopup" field turns on icons for
                // the menu items; if the field or the "setForceShowIcon" method is absent, the
                // exception is caught and the menu simply shows without icons.
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    // Only one field carries this name, so the scan stops once the helper has been
                    // found and changed.
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.showpopupmenu, popup.getMenu());
        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {


                // A guest account gets the prompt for every menu choice, so none of the follow,
                // block or mail actions run for it.
                if (securePrefs.getString("gest_user").equals("true")) {
                    showGuestPrompt(FragmentLounge.this);
                } else {
                    if (list_type.equals("frequentarr")) {
                        // Clicked items are told apart by their visible title, so these
                        // comparisons depend on the titles set when the menu was built and on the
                        // current locale's strings.
                        if (
                                item.getTitle().equals(getResources().getString(R.string.un_follow))
                        ) {
                            // The position must still index the same row in frequentFollowers that
                            // it did when the menu opened; if the list was reloaded or shrank in
                            // between, get() may throw or act on another user.
                            String follower_id = ((FrequentFollowersModel) frequentFollowers.
                                    get(position)).getFollower_id();

                            // "N" asks to stop following and "Y" to follow; the list type and
                            // position go along with the request.
                            setFollowStatus(FragmentLounge.this, follower_id, "N", "frequentarr", position);

                            return true;
                        } else if (
                                item.getTitle().equals(getResources().getString(R.string.follow))
                        ) {
                            String follower_id = ((FrequentFollowersModel) frequentFollowers.
                                    get(position)).getFollower_id();

                            setFollowStatus(FragmentLounge.this, follower_id, "Y", "frequentarr", position);

                            return true;
                        } else if (
                                item.getTitle().equals(getResources().getString(R.string.block)
                                        .toUpperCase())
                        ) {
                            String follower_id = ((FrequentFollowersModel) frequentFollowers.
                                    get(position)).getFollower_id();

                            block_unblock_user("Y", follower_id, "frequentarr", position);

                            return true;
                        } else if (
                                item.getTitle().equals(getResources().getString(R.string.unblock)
                                        .toUpperCase())
                        ) {
                            String follower_id = ((FrequentFollowersModel) frequentFollowers.
                                    get(position)).getFollower_id();

                            block_unblock_user("N", follower_id, "frequentarr", position);

                            return true;
                        } else if (
                                item.getTitle().equals(getResources().getString(R.string.sendmail))
                        ) {
                            if (!((FrequentFollowersModel) frequentFollowers.get(position)).
                                    getFollower_email().trim().equals("")) {
                                String follower_email = ((FrequentFollowersModel) frequentFollowers.
                                        get(position)).getFollower_email();

                                sendMail(FragmentLounge.this, follower_email);

                            } else {
                                return true;
                            }
                        }
                    } else if (list_type.equals("folllowarr")) {
                        if (
                                item.getTitle().equals(getResources().getString(R.string.un_follow))
                        ) {
                            // In the followers list the id and email of the other user come from
                            // the following_* fields, not the follower_* fields used for the
                            // frequent list.
                            String follower_id = ((Getfollowermodel) followerList.
                                    get(position)).getFollowing_id();

                            setFollowStatus(FragmentLounge.this, follower_id, "N", "folllowarr", position);

                            return true;
                        } else if (
                                item.getTitle().equals(getResources().getString(R.string.follow))
                        ) {
                            String follower_id = ((Getfollowermodel) followerList.
                                    get(position)).getFollowing_id();

                            setFollowStatus(FragmentLounge.this, follower_id, "Y", "folllowarr", position);

                            return true;
                        } else if (
                                item.getTitle().equals(getResources().getString(R.string.block)
                                        .toUpperCase())
                        ) {
                            String follower_id = ((Getfollowermodel) followerList.
                                    get(position)).getFollowing_id();

                            block_unblock_user("Y", follower_id, "folllowarr", position);

                            return true;
                        } else if (
                                item.getTitle().equals(getResources().getString(R.string.unblock)
                                        .toUpperCase())
                        ) {
                            String follower_id = ((Getfollowermodel) followerList.
                                    get(position)).getFollowing_id();

                            block_unblock_user("N", follower_id, "folllowarr", position);

                            return true;
                        } else if (
                                item.getTitle().equals(getResources().getString(R.string.sendmail))
                        ) {
                            if (!((Getfollowermodel) followerList.get(position)).
                                    getFollowing_email().trim().equals("")) {
                                String follower_email = ((Getfollowermodel) followerList.
                                        get(position)).getFollowing_email();

                                sendMail(FragmentLounge.this, follower_email);

                            } else {
                                return true;
                            }
                        }
                    }
                }
                // Returning true marks every click as handled, including a mail choice that sent
                // nothing.
                return true;
            }
        });

        // The menu items are looked up by fixed ids rather than by title, because their titles are
        // rewritten below for each row before the popup is shown.
        MenuItem follow_yn = popup.getMenu().findItem(R.id.one);
        MenuItem block_yn = popup.getMenu().findItem(R.id.two);
        MenuItem send_mail = popup.getMenu().findItem(R.id.three);

        // The list_type keys must match those tested in the click handler ("frequentarr" and the
        // triple-l "folllowarr"); any other value leaves the inflated titles and visibility
        // unchanged and makes every click a no-op that returns true.
        if (list_type.equals("frequentarr")) {
            if (
                    ((FrequentFollowersModel) frequentFollowers.
                            get(position)).getFollow_yn().equals("Y")
            ) {
                follow_yn.setTitle(getResources().getString(R.string.un_follow));
            } else {
                follow_yn.setTitle(getResources().getString(R.string.follow));
            }

            if (
                    ((FrequentFollowersModel) frequentFollowers.
                            get(position)).getBlocked().equals("Y")
            ) {
                // Block titles are upper-cased here, so the click handler must compare against the
                // same upper-cased strings or those clicks will match nothing.
                block_yn.setTitle(getResources().getString(R.string.unblock).toUpperCase());
            } else {
                block_yn.setTitle(getResources().getString(R.string.block).toUpperCase());
            }

            // The visibility check compares the raw email, while the click handler trims it first;
            // an address made only of spaces shows the item but sends nothing.
            if (!((FrequentFollowersModel) frequentFollowers.
                    get(position)).getFollower_email().equals("")) {
                send_mail.setVisible(true);
            } else {
                send_mail.setVisible(false);
            }
        } else if (list_type.equals("folllowarr")) {
            if (
                    ((Getfollowermodel) followerList.
                            get(position)).getFollow_yn().equals("Y")
            ) {
                follow_yn.setTitle(getResources().getString(R.string.un_follow));
            } else {
                follow_yn.setTitle(getResources().getString(R.string.follow));
            }

            if (
                    ((Getfollowermodel) followerList.
                            get(position)).getBlocked().equals("Y")
            ) {
                block_yn.setTitle(getResources().getString(R.string.unblock).toUpperCase());
            } else {
                block_yn.setTitle(getResources().getString(R.string.block).toUpperCase());
            }

            if (!((Getfollowermodel) followerList.
                    get(position)).getFollowing_email().equals("")) {
                send_mail.setVisible(true);
            } else {
                send_mail.setVisible(false);
            }
        }

        popup.show();//showing popup menu
    }
}

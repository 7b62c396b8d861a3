/*
 * Shows one user's profile and the stories they posted, and lets the viewer follow, block, sort,
 * play, rate, queue for later and share those stories. Every server call builds its fields with
 * commonParams, wraps them in a POST through postRequest or a request class, and queues it with
 * addRequest; each JSON answer first goes through handleBlockedAccount and a success check. The
 * story list is paged by three pieces of state shared between the ListView scroll listener,
 * getUserProfile and onStoryListing: page, isLoading and isLastPage. Sharing with Justorians runs
 * as a chain: the select dialog collects follower ids in selFollowers, the Next button dedups and
 * joins them, get_selefollower_details opens a confirm dialog, and Done sends share_user_story.
 * Click handlers are static methods that take the fragment as their first argument, so row
 * adapters and router objects can reach its state.
 */
package com.torvavo.justori.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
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
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.torvavo.justori.AppData;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.UserProfileActivity;
import com.torvavo.justori.VerifyOtp_Guest;
import com.torvavo.justori.mkUtil.MKSlider;
import com.torvavo.justori.model.CircleInnerFolModel;
import com.torvavo.justori.model.GetCircleModel;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.models.podcast.PlayStorySectionListModel;
import com.torvavo.justori.models.profile.PostedStoryListing;
import com.torvavo.justori.util.SecurePreferences;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;

import de.hdodenhof.circleimageview.CircleImageView;
import kotlin.jvm.internal.Ref;

/**
 * A user's profile: their details and the stories they posted, with follow and block for another
 * user. Arguments: "userid" (whose profile), and from the lounge "followyn" and "blocked" (the
 * viewer's follow and block state), "from" (the opening screen).
 */
public class UserProfileFragment extends Fragment {

    public View rootView;
    public ListView lv_user_profile;
    public ProgressBar pb_loading;
    public TextView tv_followme;
    public TextView tv_block;
    public TextView tv_user_name;
    public TextView tv_user_email;
    public TextView tv_user_location;
    public TextView tv_website;
    public TextView tv_short_name;
    public TextView tv_no_story;
    public CircleImageView iv_profile_image;

    /**
     * Profile owner's id and the viewer's follow and block flags as "Y" or another value;
     * onCreateView fills them from the arguments, and server answers later replace followyn and
     * blocked.
     */
    public String userId;
    public String followyn;
    public String blocked;
    public String from;
    /**
     * Empty means the user has no photo: the header then shows initials, and tapping the avatar
     * opens nothing.
     */
    public String profilePhoto = "";
    public String website = "";

    // the user's posted stories, one page of 10 at a time
    public ArrayList<PostedStoryListing> storyList = new ArrayList<>();
    /**
     * Number of the next page to ask for. It starts at 1, is reset to 1 when page 1 comes back,
     * and grows by one only after a successful answer.
     */
    public int page = 1;
    /**
     * True while a story page request is in flight. The scroll listener checks it so that a burst
     * of onScroll calls sends only one request; onStoryListing and showVolleyError clear it.
     */
    public boolean isLoading;
    /**
     * Set once a page comes back with fewer than 10 stories; it stops the scroll listener until a
     * reload or a filter change clears it.
     */
    public boolean isLastPage;
    /**
     * Sort column and order sent with every story page; both are empty when no sort is chosen, and
     * applyFilter always sets them as a pair.
     */
    public String user_col = "";
    public String user_col_val = "";
    /**
     * Index into FILTER_COLUMNS and FILTER_LABELS of the chosen sort row, or -1 for none; it
     * survives closing the dialog, so the tick reappears next time.
     */
    public int filterPosition = -1;
    public Dialog filterDialog;

    // sharing a story with followers and circles
    public Dialog d3;
    public Dialog pd;
    public GridView gv_voice_note;
    public TextView no_txt;
    public ProgressBar vn_pb_loading;
    /**
     * Active tab of the share select dialog: 0 frequent followers, 1 circles, 2 search over all
     * followers. The text watcher and the grid's paging both branch on it.
     */
    public int flagTab = 2;
    /**
     * Page of the all-followers list last asked for, 20 followers a page; the paging check
     * compares followerarr's size against 20 times this value.
     */
    public int page_no_followlist_circle = 1;
    /**
     * Search key of the newest follower request. Answers carrying an older key are dropped, so a
     * slow answer cannot overwrite results for newer text.
     */
    private String latestSearchKey;
    public ArrayList<Getfollowermodel> followerarr;
    /**
     * Circles shown in the grid (arr_circle_n) and the full set they are filtered from
     * (arr_circle_backup); filter always rebuilds the first from the second.
     */
    public ArrayList<GetCircleModel> arr_circle_n = new ArrayList<>();
    public ArrayList<GetCircleModel> arr_circle_backup = new ArrayList<>();
    /**
     * Copy of one circle's members for the members dialog, and the follower details from
     * get_followers_details for the confirm dialog.
     */
    public ArrayList<CircleInnerFolModel> arr_members;
    public ArrayList<CircleInnerFolModel> arr_foll_details;
    /**
     * Ids of the chosen followers. It may hold the same id more than once, because each chosen
     * circle adds its members; onOpenCircleClick dedups it before the ids are sent.
     */
    public ArrayList<String> selFollowers = new ArrayList<>();
    /**
     * Ids of the chosen circles. They only drive the ticks in the circles grid; the circle ids are
     * never sent, only their members land in selFollowers.
     */
    public ArrayList<String> selFollowerscircle = new ArrayList<>();
    public String followersIds = "";
    /**
     * Story being shared and its row index, both set when the share menu item is picked;
     * share_user_story later writes the new share count back into that row.
     */
    public String share_story_id = "";
    public int share_count_pos;
    public ArrayList<PlayStorySectionListModel> allStorySectionList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_profile, container, false);
        // requireArguments throws if the fragment was created without a bundle; each missing key
        // falls back to an empty string, so later equals calls never see null.
        Bundle args = requireArguments();
        userId = args.getString("userid", "");
        followyn = args.getString("followyn", "");
        blocked = args.getString("blocked", "");
        from = args.getString("from", "");

        lv_user_profile = rootView.findViewById(R.id.lv_user_profile);
        pb_loading = rootView.findViewById(R.id.pb_loading);
        tv_followme = rootView.findViewById(R.id.tv_followme);
        tv_block = rootView.findViewById(R.id.tv_block);
        tv_user_name = rootView.findViewById(R.id.tv_user_name);
        tv_user_email = rootView.findViewById(R.id.tv_user_email);
        tv_user_location = rootView.findViewById(R.id.tv_user_location);
        tv_website = rootView.findViewById(R.id.tv_website);
        tv_short_name = rootView.findViewById(R.id.tv_short_name);
        tv_no_story = rootView.findViewById(R.id.tv_no_story);
        iv_profile_image = rootView.findViewById(R.id.iv_profile_image);

        // Each router holds the fragment and a code number; the router class decides which of the
        // static handlers below a code reaches.
        rootView.findViewById(R.id.iv_back).setOnClickListener(new UserProfileClickRouter(this, 18));
        rootView.findViewById(R.id.iv_filter).setOnClickListener(new UserProfileClickRouter(this, 13));
        iv_profile_image.setOnClickListener(new UserProfileClickRouter(this, 20));
        tv_website.setOnClickListener(new UserProfileClickRouter(this, 12));
        tv_followme.setOnClickListener(new UserProfileClickRouter(this, 14));
        tv_block.setOnClickListener(new UserProfileClickRouter(this, 15));
        tv_no_story.setOnClickListener(new UserProfileClickRouter(this, 16));

        // Your own profile has nobody to follow or block.
        if (isOwnProfile()) {
            // The follow and block buttons sit in this block, so on your own profile they can't be
            // tapped at all.
            rootView.findViewById(R.id.ll_profile_actions).setVisibility(View.GONE);
        }
        // Shows the follow and block state passed in the arguments at once; it is corrected later
        // by the details answer and by the first story's narrator card.
        showFollowState();

        lv_user_profile.setAdapter(new CategorySingleViewAdapter());
        // The next page is asked for when the last row comes into view.
        lv_user_profile.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads when the last row is on screen. Example: 10 rows, first visible 4, 6
                // visible gives 4 + 6 >= 10, so page 2 is asked for. totalItemCount > 0 keeps an
                // empty list from sending a request before page 1 has arrived.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !isLoading && !isLastPage) {
                    // Set before sending, because onScroll fires many times while the answer is
                    // still on its way.
                    isLoading = true;
                    getUserProfile(String.valueOf(page), userId);
                }
            }
        });

        // Details and page 1 are sent together and may come back in any order. isLoading is set
        // first so the scroll listener, which would also ask for page 1 while page is still 1,
        // stays quiet.
        getUserDetails();
        isLoading = true;
        getUserProfile("1", userId);
        return rootView;
    }

    public boolean isOwnProfile() {
        // userId defaults to an empty string when the argument is missing, so the comparison never
        // runs on null.
        return userId.equals(AppPreferences.getInstance().getuser_id());
    }

    public boolean isGuest() {
        SecurePreferences preferences = AppData.preferences;
        // Only the exact string "true" marks a guest; with no preferences object the viewer counts
        // as signed in.
        return preferences != null && "true".equals(preferences.getString("gest_user"));
    }

    public void showFollowState() {
        // Only "Y" shows the undo labels; any other value, including an empty one, shows Follow
        // and Block.
        tv_followme.setText(getResources().getString("Y".equals(followyn) ? R.string.unfollow : R.string.follow));
        tv_block.setText(getResources().getString("Y".equals(blocked) ? R.string.unblock : R.string.block));
    }

    /** Common fields of every call; user_id is the signed-in user. */
    public static Map<String, String> commonParams() {
        Map<String, String> params = new HashMap<>();
        // Fields every request carries: the token, app version, platform, language and device id
        // through RequestHelpers, and user_id as returned by putParamsAndGetUserId.
        RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
        // Callers that are about another user either overwrite user_id, as getUserDetails does, or
        // put that user's id under another key such as following_id.
        params.put("user_id", RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));
        return params;
    }

    public void addRequest(Request<?> request) {
        // One retry with the same timeout, since a backoff multiplier of 1.0 does not lengthen it;
        // the request then goes to the shared queue of the host activity.
        request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        RequestHelpers.queue(requireActivity()).add(request);
    }

    /**
     * Volley form-encodes the map returned by getParams into the POST body, so the map passed here
     * is exactly what gets sent.
     */
    public StringRequest postRequest(String url, final Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
    }

    /**
     * Handles the blocked-account answer every call can give; returns true when the user was
     * sent to login.
     */
    public boolean handleBlockedAccount(JSONObject jobj) throws JSONException {
        // getString throws JSONException when "success" is missing, which each caller's catch then
        // handles. A blocked account gets the login screen, the host activity is finished, and
        // stored preferences are cleared, in that order.
        if (jobj.getString("success").equals("0") && jobj.optString("blocked").equals("Y")) {
            AppData.blocked = true;
            startActivity(new Intent(getActivity(), LoginActivity.class));
            requireActivity().finish();
            AppPreferences.getInstance().clearAppPrefernces();
            return true;
        }
        return false;
    }

    /** get_user_profile: the details of the user whose id is sent as user_id. */
    public void getUserDetails() {
        Map<String, String> params = commonParams();
        // Replaces the signed-in id put by commonParams, so get_user_profile receives the profile
        // owner's id under user_id.
        params.put("user_id", userId);
        addRequest(postRequest(NetworkUtility.get_user_profile, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onUserDetails(response);
            }
        }, new UserProfileErrorListener(this, 5)));
    }

    public void onUserDetails(String response) {
        try {
            JSONObject jobj = new JSONObject(response);
            // The blocked check runs first so a blocked account is logged out even on a failure
            // answer; the getActivity check skips view updates once the fragment is detached.
            if (handleBlockedAccount(jobj) || !jobj.getString("success").equals("1") || getActivity() == null) {
                return;
            }
            JSONObject details = jobj.getJSONObject("user_details");
            boolean own = isOwnProfile();
            String name = "";
            // Hidden names are still shown on your own profile. Example for another user: fname
            // "Ana", lname "Ruiz", fname_hide "Y" gives "" + " " + "Ruiz", trimmed to "Ruiz".
            if (own || !details.optString("fname_hide").equals("Y")) name = details.optString("fname");
            if (own || !details.optString("lname_hide").equals("Y")) name = (name + " " + details.optString("lname")).trim();
            // With both names hidden or empty, the alias is shown instead.
            if (name.isEmpty()) name = details.optString("alias");
            tv_user_name.setText(name);
            tv_user_email.setText(own || !details.optString("email_hide").equals("Y") ? details.optString("email") : "");
            // Drops a dangling separator. City "Pune", country "" gives "Pune, ", which becomes
            // "Pune"; city "" and country "India" gives ", India", which becomes "India".
            String location = (details.optString("city") + ", " + details.optString("country")).replaceAll("^, |, $", "");
            tv_user_location.setText(own || !details.optString("primary_location_hide").equals("Y") ? location : "");
            // Whether the viewer blocks this user, also when they have no story to carry it.
            blocked = details.optString("blocked", blocked);
            showFollowState();
            website = details.optString("website");
            tv_website.setText(website);
            tv_website.setVisibility(website.isEmpty() ? View.GONE : View.VISIBLE);
            // The photo, initials and colours are read from the top level of the answer, not from
            // user_details.
            profilePhoto = jobj.optString("profile_photo");
            if (profilePhoto.isEmpty()) {
                tv_short_name.setVisibility(View.VISIBLE);
                tv_short_name.setText(jobj.optString("short_name"));
                try {
                    // parseColor throws IllegalArgumentException on an empty or malformed code;
                    // the catch leaves the default colours in place.
                    tv_short_name.setTextColor(Color.parseColor(jobj.optString("foreground_color_code")));
                    iv_profile_image.setColorFilter(Color.parseColor(jobj.optString("background_color_code")));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            } else {
                tv_short_name.setVisibility(View.GONE);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.default_pic);
                requestOptions.error(R.drawable.default_pic);
                Glide.with(requireActivity()).load(profilePhoto).apply(requestOptions).into(iv_profile_image);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One page of the user's posted stories: get_user_story_listing narrowed to this narrator,
     * with every language and genre. Page "1" starts the list again.
     */
    public void getUserProfile(final String index, String user_id) {
        // Every language, genre, title and tag filter is sent empty, so only the narrator, the
        // page and the chosen sort narrow the list.
        Map<String, String> params = commonParams();
        params.put("following_id", user_id);
        params.put("lang_id", "");
        params.put("genre_id", "");
        params.put("story_title", "");
        params.put("tags", "");
        params.put("page_no", index);
        params.put("per_page", "10");
        params.put("user_col", user_col);
        params.put("user_col_val", user_col_val);
        // Hidden again in onStoryListing or showVolleyError.
        pb_loading.setVisibility(View.VISIBLE);
        addRequest(postRequest(NetworkUtility.get_user_story_listing, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The page index is passed along so the answer knows whether to clear the list
                // first.
                onStoryListing(index, response);
            }
        }, new UserProfileErrorListener(this, 5)));
    }

    public void onStoryListing(String index, String response) {
        // Cleared before parsing. A failed or unreadable answer leaves page unchanged, so the next
        // scroll asks for the same page again.
        isLoading = false;
        pb_loading.setVisibility(View.GONE);
        try {
            JSONObject jobj = new JSONObject(response);
            if (handleBlockedAccount(jobj) || !jobj.getString("success").equals("1") || getActivity() == null) {
                return;
            }
            // Page 1 from a reload or a new sort replaces the list; page is set to 1 so the
            // increment below makes the next request page 2.
            if (index.equals("1")) {
                storyList.clear();
                page = 1;
            }
            JSONArray arr = jobj.getJSONArray("story_list");
            Gson gson = new Gson();
            for (int i = 0; i < arr.length(); i++) {
                storyList.add(gson.fromJson(arr.getJSONObject(i).toString(), PostedStoryListing.class));
            }
            // The narrator card of a story tells whether the viewer follows or blocks this user.
            if (arr.length() > 0 && arr.getJSONObject(0).has("narrator")) {
                // Only the first story's narrator card is read; all stories in the list share the
                // same narrator.
                JSONObject narrator = arr.getJSONObject(0).getJSONObject("narrator");
                followyn = narrator.optString("follow_yn", followyn);
                blocked = narrator.optString("blocked", blocked);
                showFollowState();
            }
            // Example: page 3 returns 7 stories, so page becomes 4 and isLastPage is true. A last
            // page of exactly 10 costs one more request, which returns 0 stories and then stops
            // paging.
            page++;
            isLastPage = arr.length() < 10;
            tv_no_story.setVisibility(storyList.isEmpty() ? View.VISIBLE : View.GONE);
            ((BaseAdapter) lv_user_profile.getAdapter()).notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** user_follow_unfollow for the shown user; the answer flips the button. */
    public void followUnfollow() {
        // The state asked for is the opposite of the current one, with anything other than "Y"
        // counting as not following.
        final String follow = "Y".equals(followyn) ? "N" : "Y";
        OpenLoader();
        addRequest(new FollowRequest(NetworkUtility.user_follow_unfollow, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                closeLoader();
                try {
                    JSONObject jobj = new JSONObject(response);
                    // followyn changes only after a success answer, so a failed request leaves the
                    // button as it was.
                    if (handleBlockedAccount(jobj) || !jobj.getString("success").equals("1")) {
                        return;
                    }
                    // The requested state is kept, not read back from the answer.
                    followyn = follow;
                    showFollowState();
                    Toast.makeText(getActivity(), getResources().getString(follow.equals("Y") ? R.string.follow_msg : R.string.unfollow_msg), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new UserProfileErrorListener(this, 8), userId, follow));
    }

    /** user_block_unblock for the shown user; the reply's blocked field is the user's new state. */
    public void blockUnblock() {
        // Only the direction asked for is computed here; the new state is taken from the answer's
        // blocked field below.
        final String block = "Y".equals(blocked) ? "N" : "Y";
        OpenLoader();
        addRequest(new BlockRequest(NetworkUtility.user_block_unblock, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                closeLoader();
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (!jobj.getString("success").equals("1")) {
                        return;
                    }
                    // getString throws when blocked is missing; the catch logs it and the old
                    // state stays.
                    blocked = jobj.getString("blocked");
                    showFollowState();
                    Toast.makeText(getActivity(), getResources().getString(blocked.equals("Y") ? R.string.blockedmessage : R.string.unblockedmessage), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new UserProfileErrorListener(this, 4), userId, block));
    }

    public void OpenLoader() {
        // Each call makes a new dialog and stores it in pd, and closeLoader dismisses only the
        // dialog pd holds at that moment.
        pd = new Dialog(requireActivity());
        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pd.setContentView(R.layout.dialog_loader);
        TextView tv_loadertext = pd.findViewById(R.id.avi_text);
        tv_loadertext.setText(getResources().getString(R.string.pleasewait));
        // Not cancelable, so only closeLoader takes it away; every path that opens it must reach
        // closeLoader.
        pd.setCancelable(false);
        pd.show();
    }

    public void closeLoader() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    public void guest_User_Popup() {
        final Dialog cdd = new Dialog(requireActivity());
        cdd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cdd.setContentView(R.layout.verify_otp_lay);
        cdd.setCancelable(false);
        cdd.findViewById(R.id.btn_warning_yes).setOnClickListener(new UserProfileDialogClickRouter(cdd, this, 2));
        cdd.findViewById(R.id.iv_warning_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissGuestPopup(cdd, v);
            }
        });
        cdd.show();
    }

    // ---- errors

    public static void showVolleyError(UserProfileFragment fragment, VolleyError error) {
        // Resets every loading indicator and isLoading so that paging can be retried; a toast is
        // shown only while the fragment is attached.
        fragment.closeLoader();
        fragment.isLoading = false;
        if (fragment.pb_loading != null) fragment.pb_loading.setVisibility(View.GONE);
        if (fragment.vn_pb_loading != null) fragment.vn_pb_loading.setVisibility(View.GONE);
        if (fragment.getActivity() != null && fragment.isAdded()) {
            // A timeout or a missing connection shows the no-internet message; any other Volley
            // error shows the server error message.
            boolean offline = error instanceof TimeoutError || error instanceof NoConnectionError;
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(offline ? R.string.nointernetmsg : R.string.servererrormsg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each per-call error handler below behaves exactly like showVolleyError.
     */
    public static void onCircleListError(UserProfileFragment fragment, VolleyError e) { showVolleyError(fragment, e); }
    public static void onUserStoryShareError(UserProfileFragment fragment, VolleyError e) { showVolleyError(fragment, e); }
    public static void onSetPlayLaterError(UserProfileFragment fragment, VolleyError e) { showVolleyError(fragment, e); }
    public static void onUserRateStoryError(UserProfileFragment fragment, VolleyError e) { showVolleyError(fragment, e); }
    public static void onBlockError(UserProfileFragment fragment, VolleyError e) { showVolleyError(fragment, e); }
    public static void onPlayStoryError(UserProfileFragment fragment, VolleyError e) { showVolleyError(fragment, e); }
    public static void onSelefollowerDetailsError(UserProfileFragment fragment, VolleyError e) { showVolleyError(fragment, e); }
    public static void onFrequentFollowersError(UserProfileFragment fragment, VolleyError e) { showVolleyError(fragment, e); }
    public static void onFollowError(UserProfileFragment fragment, VolleyError e) { showVolleyError(fragment, e); }
    public static void onFollowerListError(UserProfileFragment fragment, VolleyError e) { showVolleyError(fragment, e); }
    public static void onSearchFollowerlistError(UserProfileFragment fragment, VolleyError e) { showVolleyError(fragment, e); }
    public static void onShareError(UserProfileFragment fragment, VolleyError e) { showVolleyError(fragment, e); }

    // ---- screen clicks (UserProfileClickRouter)

    public static void handleBackClick(UserProfileFragment fragment, View v) {
        // ll_main_extra is looked up in the host activity, and this is done before the fragment is
        // removed.
        fragment.requireActivity().findViewById(R.id.ll_main_extra).setVisibility(View.GONE);
        // Removing the fragment is enough when it sits in another activity's container; inside
        // UserProfileActivity the activity is finished as well.
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commit();
        if (fragment.requireActivity() instanceof UserProfileActivity) {
            fragment.requireActivity().finish();
        }
    }

    public static void onFollowClick(UserProfileFragment fragment, View v) {
        // Guests get the sign-up popup instead of a server call, here and in the block handler.
        if (fragment.isGuest()) fragment.guest_User_Popup();
        else fragment.followUnfollow();
    }

    public static void onBlockClick(UserProfileFragment fragment, View v) {
        if (fragment.isGuest()) fragment.guest_User_Popup();
        else fragment.blockUnblock();
    }

    /** Reloads the first page of stories. */
    public static void onNoStoryClick(UserProfileFragment fragment, View v) {
        // isLastPage is cleared so paging works again after the reload.
        fragment.isLastPage = false;
        fragment.isLoading = true;
        fragment.getUserProfile("1", fragment.userId);
    }

    /** Back to the top of the story list. */
    public static void onScrollToTopClick(UserProfileFragment fragment, View v) {
        fragment.lv_user_profile.setSelection(0);
    }

    public static void onCloseLoaderClick(UserProfileFragment fragment, View v) {
        fragment.closeLoader();
    }

    public static void openWebsite(UserProfileFragment fragment, View v) {
        String url = fragment.website.startsWith("http") ? fragment.website : "http://" + fragment.website;
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void onProfileImageClick(UserProfileFragment fragment, View v) {
        // With no photo there is nothing to enlarge.
        if (fragment.profilePhoto.isEmpty()) return;
        final Dialog dialog = new Dialog(fragment.requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.my_profileimg_dialog);
        Glide.with(fragment.requireActivity()).load(fragment.profilePhoto).into((ImageView) dialog.findViewById(R.id.propic));
        dialog.findViewById(R.id.iv_delete_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismissImageDialog(dialog, v);
            }
        });
        dialog.show();
    }

    public static void onDismissImageDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    public static void dismissGuestPopup(Dialog dialog, View v) {
        dialog.dismiss();
    }

    public static void onGuestPopupClick(Dialog dialog, UserProfileFragment fragment, View v) {
        // Guests are sent to the OTP verification screen.
        dialog.dismiss();
        fragment.startActivity(new Intent(fragment.getActivity(), VerifyOtp_Guest.class));
    }

    // ---- sorting the posted stories (dialog_filter; own profile and other users alike)

    public static final String[] FILTER_COLUMNS = {NetworkUtility.duration, NetworkUtility.date, NetworkUtility.moderation_count,
            NetworkUtility.listen_count, NetworkUtility.comment_count, NetworkUtility.share_count, NetworkUtility.story_rating};
    /**
     * Parallel to FILTER_COLUMNS: one index picks both the column sent and the label shown.
     * Example: filterPosition 3 sends NetworkUtility.listen_count and shows R.string.listen_count.
     * Add or remove entries in both arrays together.
     */
    public static final int[] FILTER_LABELS = {R.string.story_duration, R.string.date, R.string.moderationno,
            R.string.listen_count, R.string.cmt_count, R.string.share_count, R.string.Ranking};

    /**
     * Both paths show the same dialog_filter; only the row adapter and the router codes differ.
     */
    public static void onFilterButtonClick(UserProfileFragment fragment, View v) {
        if (fragment.isOwnProfile()) onOwnFilterButtonClick(fragment, v);
        else onFilterPopupClick(fragment, v);
    }

    public void showFilterDialog(boolean own) {
        // A new dialog is built on every open and kept in filterDialog, which applyFilter and the
        // row handlers read.
        filterDialog = new Dialog(requireActivity());
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        filterDialog.setContentView(R.layout.dialog_filter);
        filterDialog.setCancelable(false);
        ListView filterList = filterDialog.findViewById(R.id.filter_list);
        filterList.setAdapter(own ? new MyFilterListAdp() : new MyFilterListAdpforotheruser());
        RadioButton asc = filterDialog.findViewById(R.id.chk_asen);
        RadioButton desc = filterDialog.findViewById(R.id.chk_desen);
        // Descending is checked whenever the current order is not ascending, including when no
        // sort is set.
        asc.setChecked(user_col_val.equals(NetworkUtility.asc));
        desc.setChecked(!user_col_val.equals(NetworkUtility.asc));
        filterDialog.findViewById(R.id.iv_warning_close).setOnClickListener(new UserProfileClickRouter(this, own ? 11 : 2));
        filterDialog.findViewById(R.id.btn_reset).setOnClickListener(new UserProfileClickRouter(this, own ? 9 : 3));
        filterDialog.findViewById(R.id.btn_apply).setOnClickListener(new UserProfileClickRouter(this, own ? 10 : 1));
        asc.setOnClickListener(new UserProfileClickRouter(this, own ? 8 : 4));
        desc.setOnClickListener(new UserProfileClickRouter(this, own ? 8 : 4));
        filterDialog.show();
    }

    /** Applies the chosen column and order and reloads the first page. */
    public void applyFilter() {
        RadioButton asc = filterDialog.findViewById(R.id.chk_asen);
        // No chosen row sends neither a column nor an order. Example: row 1 with ascending checked
        // sends NetworkUtility.date and NetworkUtility.asc.
        user_col = filterPosition < 0 ? "" : FILTER_COLUMNS[filterPosition];
        user_col_val = filterPosition < 0 ? "" : asc.isChecked() ? NetworkUtility.asc : NetworkUtility.desc;
        filterDialog.dismiss();
        // A new sort starts again from page 1, so the paging flags are reset before the request.
        isLastPage = false;
        isLoading = true;
        getUserProfile("1", userId);
    }

    public void checkOrder(View v) {
        RadioButton asc = filterDialog.findViewById(R.id.chk_asen);
        RadioButton desc = filterDialog.findViewById(R.id.chk_desen);
        // Keeps exactly one of the two buttons checked, whichever was tapped.
        asc.setChecked(v == asc);
        desc.setChecked(v != asc);
    }

    public static void onFilterPopupClick(UserProfileFragment fragment, View v) { fragment.showFilterDialog(false); }
    public static void onFilterApplyClick(UserProfileFragment fragment, View v) { fragment.applyFilter(); }
    public static void onFilterCloseClick(UserProfileFragment fragment, View v) { fragment.filterDialog.dismiss(); }
    public static void onFilterOptionClick(UserProfileFragment fragment, View v) { fragment.checkOrder(v); }

    public static void onClearFilterClick(UserProfileFragment fragment, View v) {
        // Clears the chosen row, then applies, which closes the dialog and reloads the stories
        // unsorted.
        fragment.filterPosition = -1;
        fragment.applyFilter();
    }

    public static void onOwnFilterButtonClick(UserProfileFragment fragment, View v) { fragment.showFilterDialog(true); }
    public static void onOwnProfileFilterClick(UserProfileFragment fragment, View v) { fragment.checkOrder(v); }
    public static void onOwnFilterApplyClick(UserProfileFragment fragment, View v) { fragment.applyFilter(); }
    public static void onOwnFilterPopupClick(UserProfileFragment fragment, View v) { fragment.filterDialog.dismiss(); }

    public static void onOwnClearFilterClick(UserProfileFragment fragment, View v) {
        onClearFilterClick(fragment, v);
    }

    /** Sort rows of the own-profile filter: one column at a time. */
    public class MyFilterListAdp extends BaseAdapter {
        /**
         * One row per sort column. The list is fixed, so getItem and getItemId return
         * placeholders.
         */
        @Override
        public int getCount() {
            return FILTER_COLUMNS.length;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, and convertView is never reused.
            View row = requireActivity().getLayoutInflater().inflate(R.layout.filter_list_row_layout, parent, false);
            ((TextView) row.findViewById(R.id.filter_txt)).setText(getResources().getString(FILTER_LABELS[position]));
            ImageView check = row.findViewById(R.id.img_check);
            check.setVisibility(position == filterPosition ? View.VISIBLE : View.INVISIBLE);
            row.setOnClickListener(new FilterClickListener(check, row, UserProfileFragment.this, position, 0));
            return row;
        }

        /**
         * Choosing a row only records the position and redraws the ticks; nothing is sent until
         * Apply. In this adapter a chosen row can't be unchosen, only cleared by Reset.
         */
        public static void onFilterItemClick(ImageView image, View rowView, UserProfileFragment fragment, int position, View view) {
            fragment.filterPosition = position;
            ListView list = fragment.filterDialog.findViewById(R.id.filter_list);
            ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        }
    }

    /** Sort rows of another user's filter: tapping the chosen row again unchooses it. */
    public class MyFilterListAdpforotheruser extends MyFilterListAdp {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Keeps the parent's row and tick, and swaps only the click listener for one with code
            // 1.
            View row = super.getView(position, convertView, parent);
            row.setOnClickListener(new FilterClickListener((ImageView) row.findViewById(R.id.img_check), row, UserProfileFragment.this, position, 1));
            return row;
        }

        public static void toggleFilterRow(ImageView image, View rowView, UserProfileFragment fragment, int position, View view) {
            // Tapping the chosen row clears it. Example: filterPosition 2, tap row 2 gives -1; tap
            // row 4 gives 4.
            fragment.filterPosition = fragment.filterPosition == position ? -1 : position;
            image.setVisibility(fragment.filterPosition == position ? View.VISIBLE : View.INVISIBLE);
            ListView list = fragment.filterDialog.findViewById(R.id.filter_list);
            ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        }
    }

    // ---- story rows

    public static boolean onPopupMenuItemClick(UserProfileFragment fragment, int position, PopupMenu popupMenu, MenuItem menuItem) {
        // Position and story id are stored before branching, so a later Justorian share updates
        // the right row's share count.
        PostedStoryListing story = fragment.storyList.get(position);
        fragment.share_count_pos = position;
        fragment.share_story_id = story.getStoryId();
        popupMenu.dismiss();
        // Menu items are told apart by their title text, so the titles in popup_share must match
        // these string resources.
        if (menuItem.getTitle().toString().equals(fragment.getResources().getString(R.string.justorian_share))) {
            if (fragment.isGuest()) {
                fragment.guest_User_Popup();
                return true;
            }
            fragment.selFollowers.clear();
            fragment.selFollowerscircle.clear();
            fragment.OpenLoader();
            fragment.page_no_followlist_circle = 1;
            fragment.GetFollowerlist_forcircle("1");
        } else if (menuItem.getTitle().toString().equals(fragment.getResources().getString(R.string.social_media))) {
            // A story with no author object shares an empty author name.
            String author = story.getAuthor() == null ? "" : story.getAuthor().getAuthorName();
            String shareText = fragment.getResources().getString(R.string.listen_story) + " " + story.getStoryTitle() + " "
                    + fragment.getResources().getString(R.string.by) + " " + author + " " + story.getStoryWeblink() + " "
                    + fragment.getResources().getString(R.string.sharemsg3);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            fragment.startActivity(Intent.createChooser(sharingIntent, "Share using"));
            // The share is recorded with user_share_story at the same time as the chooser is
            // started, without waiting for the chooser to finish.
            fragment.addRequest(new ShareStoryStringRequest(story.getStoryId(), NetworkUtility.user_share_story,
                    new ShareStoryResponseListener(fragment), new UserProfileErrorListener(fragment, 1)));
        }
        return true;
    }

    /** play_story_section answer: the story's published sections, in order, for the player. */
    public static void onPlayStorySectionResponse(UserProfileFragment fragment, String storyTitle, String storyBanner, ArrayList items, String storyAuthor, String storyId, String response) {
        // The loader is closed before parsing, so it also goes away on failure answers.
        fragment.closeLoader();
        try {
            JSONObject jobj = new JSONObject(response);
            if (fragment.handleBlockedAccount(jobj) || !jobj.getString("success").equals("1")) {
                return;
            }
            fragment.allStorySectionList = new ArrayList<>();
            JSONArray sections = jobj.getJSONArray("story_section_list");
            for (int i = 0; i < sections.length(); i++) {
                JSONObject jo = sections.getJSONObject(i);
                // Sections keep the order they come in, and only those with status "Published" are
                // kept.
                if (!jo.getString("section_status").equals("Published")) continue;
                PlayStorySectionListModel model = new PlayStorySectionListModel();
                model.setSection_id(jo.getString("section_id"));
                model.setFile_path(jo.getString("file_path"));
                model.setFile_name(jo.getString("file_name"));
                // file_duration comes as a string and is parsed to whole seconds.
                model.setFile_duration_insec(Integer.parseInt(jo.getString("file_duration")));
                model.setSection_status(jo.getString("section_status"));
                model.setSection_order(jo.getString("section_order"));
                model.setStory_title(storyTitle);
                model.setStory_banner(storyBanner);
                model.setStory_author(storyAuthor);
                model.setStory_id(storyId);
                fragment.allStorySectionList.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The story's default image is passed as the banner and the author's name as author, so every
     * section built from the answer carries them.
     */
    public void playStorySection(int position) {
        final PostedStoryListing story = storyList.get(position);
        Map<String, String> params = commonParams();
        params.put("story_id", story.getStoryId());
        final String author = story.getAuthor() == null ? "" : story.getAuthor().getAuthorName();
        OpenLoader();
        addRequest(postRequest(NetworkUtility.play_story_section, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onPlayStorySectionResponse(UserProfileFragment.this, story.getStoryTitle(), story.getStoryDefaultImage(), story.getStoryImages(), author, story.getStoryId(), response);
            }
        }, new UserProfileErrorListener(this, 5)));
    }

    /** Rows of the posted stories, built on liblistitems. */
    public class CategorySingleViewAdapter extends BaseAdapter {

        /**
         * Reads storyList directly, so notifyDataSetChanged after any change to that list is
         * enough to redraw.
         */
        @Override
        public int getCount() {
            return storyList.size();
        }

        @Override
        public Object getItem(int position) {
            return storyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated fresh for every position and convertView is ignored, so each row
            // gets new listeners bound to its own position.
            View view = requireActivity().getLayoutInflater().inflate(R.layout.liblistitems, parent, false);
            final DashboardHolder holder = new DashboardHolder(view);
            PostedStoryListing story = storyList.get(position);
            UserProfileFragment fragment = UserProfileFragment.this;
            holder.tv_story_title.setText(story.getStoryTitle());
            // Every story here has the same narrator, so the header name is copied into each row.
            holder.tv_narrator_name.setText(tv_user_name.getText());
            holder.tv_publication_date.setText(story.getPublicationDate());
            holder.tv_listen_count.setText(story.getListenCount());
            holder.tv_share_count.setText(story.getShareCount());
            // A missing comment count shows 0.
            holder.tv_comment_count.setText(String.valueOf(story.getStoryCommentCount() == null ? 0 : story.getStoryCommentCount()));
            holder.tv_story_rating_count.setText("(" + story.getStoryRatingCount() + ")");
            try {
                // Float.parseFloat throws NullPointerException on null and NumberFormatException
                // on text; both are RuntimeExceptions, so the bar falls back to 0.
                holder.rb_rating.setRating(Float.parseFloat(story.getStoryRating()));
            } catch (RuntimeException e) {
                holder.rb_rating.setRating(0);
            }
            // The rating input is hidden on every bind and opened only by showRating.
            holder.ll_rating.setVisibility(View.GONE);
            holder.playlater.setSelected("Y".equals(story.getPlayLater()));
            // The PDF icon appears only when the story has a file link.
            holder.ivPdf.setVisibility(story.getStoryFile() == null || story.getStoryFile().isEmpty() ? View.GONE : View.VISIBLE);
            if (story.getStoryDefaultImage() != null && !story.getStoryDefaultImage().isEmpty()) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.loadstory);
                requestOptions.error(R.drawable.loadstory);
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(requireActivity()).load(story.getStoryDefaultImage()).apply(requestOptions).into(holder.iv_story_image);
            }
            holder.tv_story_title.setOnClickListener(new UserProfileDashboardItemClickRouter(this, position, fragment, 0));
            holder.iv_start_story.setOnClickListener(new UserProfileDashboardItemClickRouter(this, position, fragment, 0));
            holder.playlater.setOnClickListener(new UserProfileDashboardItemClickRouter(this, position, fragment, 1));
            holder.moderate.setOnClickListener(new UserProfileDashboardItemClickRouter(fragment, this, position, 2));
            holder.ll_comment_count.setOnClickListener(new UserProfileDashboardItemClickRouter(fragment, this, position, 3));
            holder.ivPdf.setOnClickListener(new UserProfileDashboardItemClickRouter(fragment, this, position, 4));
            holder.ll_show_rating_bar.setOnClickListener(new UserProfileDashboardClickRouter(fragment, holder, this, position));
            holder.ll_share_count.setOnClickListener(new UserProfileDashboardClickRouter(fragment, this, position, holder));
            holder.downloaded.setOnClickListener(new UserProfileDashboardClickRouter(fragment, position, this, holder));
            holder.ivOptionMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleMkSlider(holder, v);
                }
            });
            holder.rb_set_rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // fromUser filters out rating changes made by code, so only a user's touch
                    // sends user_rate_story.
                    if (fromUser) {
                        rateStory(position, rating, holder);
                    }
                }
            });
            return view;
        }

        public void rateStory(int position, float rating, DashboardHolder holder) {
            // The input closes as soon as the rating is sent; the answer and any error go to the
            // listeners built here.
            holder.ll_rating.setVisibility(View.GONE);
            addRequest(new UserRateStoryStringRequest(storyList.get(position).getStoryId(), rating, NetworkUtility.user_rate_story,
                    new UserRateStoryResponseListener(UserProfileFragment.this), new UserProfileErrorListener(UserProfileFragment.this, 3)));
        }

        public class DashboardHolder {
            public final TextView tv_story_title;
            public final TextView tv_narrator_name;
            public final TextView tv_publication_date;
            public final TextView tv_listen_count;
            public final TextView tv_share_count;
            public final TextView tv_comment_count;
            public final TextView tv_story_rating_count;
            public final TextView playlater;
            public final TextView moderate;
            public final TextView downloaded;
            public final RatingBar rb_rating;
            public final RatingBar rb_set_rating;
            public final LinearLayout ll_rating;
            public final LinearLayout ll_show_rating_bar;
            public final LinearLayout ll_share_count;
            public final LinearLayout ll_comment_count;
            public final ImageView iv_story_image;
            public final ImageView iv_start_story;
            public final ImageView ivPdf;
            public final ImageView ivOptionMenu;
            public final MKSlider mkSlider;

            /**
             * Every view is looked up once per row; the holder is not stored as a tag because rows
             * are never reused.
             */
            public DashboardHolder(View view) {
                tv_story_title = view.findViewById(R.id.tv_story_title);
                tv_narrator_name = view.findViewById(R.id.tv_narrator_name);
                tv_publication_date = view.findViewById(R.id.tv_publication_date);
                tv_listen_count = view.findViewById(R.id.tv_listen_count);
                tv_share_count = view.findViewById(R.id.tv_share_count);
                tv_comment_count = view.findViewById(R.id.tv_comment_count);
                tv_story_rating_count = view.findViewById(R.id.tv_story_rating_count);
                playlater = view.findViewById(R.id.playlater);
                moderate = view.findViewById(R.id.moderate);
                downloaded = view.findViewById(R.id.downloaded);
                rb_rating = view.findViewById(R.id.rb_rating);
                rb_set_rating = view.findViewById(R.id.rb_set_rating);
                ll_rating = view.findViewById(R.id.ll_rating);
                ll_show_rating_bar = view.findViewById(R.id.ll_show_rating_bar);
                ll_share_count = view.findViewById(R.id.ll_share_count);
                ll_comment_count = view.findViewById(R.id.ll_comment_count);
                iv_story_image = view.findViewById(R.id.iv_story_image);
                iv_start_story = view.findViewById(R.id.iv_start_story);
                ivPdf = view.findViewById(R.id.ivPdf);
                ivOptionMenu = view.findViewById(R.id.ivOptionMenu);
                mkSlider = view.findViewById(R.id.mkSlider);
            }
        }

        public static void openStoryFromTitle(CategorySingleViewAdapter adapter, int position, UserProfileFragment fragment, View v) {
            fragment.playStorySection(position);
        }

        /** set_my_play_later_list, or remove_from_my_play_later_list when it is already there. */
        public static void togglePlayLater(CategorySingleViewAdapter adapter, int position, final UserProfileFragment fragment, View v) {
            // The server call is chosen by the row's current flag: "Y" removes the story from play
            // later, anything else adds it.
            if (fragment.isGuest()) {
                fragment.guest_User_Popup();
                return;
            }
            final PostedStoryListing story = fragment.storyList.get(position);
            fragment.pb_loading.setVisibility(View.VISIBLE);
            // The remove parameters are built by UserProfile_Controller for this story id.
            if ("Y".equals(story.getPlayLater())) {
                fragment.addRequest(fragment.postRequest(NetworkUtility.remove_from_my_play_later_list,
                        com.torvavo.justori.controller.UserProfile_Controller.getInstance().RemoveFromPlaylaterandHeard(story.getStoryId()),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                fragment.pb_loading.setVisibility(View.GONE);
                                // The answer body is not read here; any answer that reaches this
                                // listener sets the flag to "N" and redraws.
                                story.setPlayLater("N");
                                ((BaseAdapter) fragment.lv_user_profile.getAdapter()).notifyDataSetChanged();
                            }
                        }, new UserProfileErrorListener(fragment, 2)));
                return;
            }
            Map<String, String> params = commonParams();
            params.put("story_id", story.getStoryId());
            final SetPlayLaterResponseListener listener = new SetPlayLaterResponseListener(fragment, story.getStoryTitle());
            fragment.addRequest(fragment.postRequest(NetworkUtility.set_my_play_later_list, params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The flag is set and the row redrawn before SetPlayLaterResponseListener gets
                    // the answer along with the story title.
                    story.setPlayLater("Y");
                    ((BaseAdapter) fragment.lv_user_profile.getAdapter()).notifyDataSetChanged();
                    listener.onResponse(response);
                }
            }, new UserProfileErrorListener(fragment, 2)));
        }

        public static void reportStory(CategorySingleViewAdapter adapter, int position, UserProfileFragment fragment, View v) {
            // The screen is named by its class name string, so a rename of that activity is not
            // caught at compile time.
            Intent intent = new Intent().setClassName(fragment.requireActivity(), "com.torvavo.justori.Report_Story");
            intent.putExtra("storyid", fragment.storyList.get(position).getStoryId());
            intent.putExtra("storytitle", fragment.storyList.get(position).getStoryTitle());
            fragment.startActivity(intent);
        }

        public static void openStoryComments(CategorySingleViewAdapter adapter, int position, UserProfileFragment fragment, View v) {
            Intent intent = new Intent().setClassName(fragment.requireActivity(), "com.torvavo.justori.Aboutstorycomment");
            intent.putExtra("storyid", fragment.storyList.get(position).getStoryId());
            intent.putExtra("mode", "comment");
            fragment.startActivity(intent);
        }

        public static void openStoryPdf(CategorySingleViewAdapter adapter, int position, UserProfileFragment fragment, View v) {
            // Opens whatever app handles the story's file link; openStoryPdf is wired only to the
            // icon, which is hidden when there is no link.
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.storyList.get(position).getStoryFile())));
        }

        public static void showRating(UserProfileFragment fragment, int position, CategorySingleViewAdapter adapter, DashboardHolder holder, View v) {
            if (fragment.isGuest()) {
                fragment.guest_User_Popup();
                return;
            }
            // Guests get the popup; everyone else toggles the rating input on and off.
            holder.ll_rating.setVisibility(holder.ll_rating.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }

        /** The share menu: with Justorians (followers and circles) or through another app. */
        public static void shareStory(final UserProfileFragment fragment, final int position, CategorySingleViewAdapter adapter, DashboardHolder holder, View v) {
            // The menu is anchored to the tapped share count; picking an item goes to
            // onPopupMenuItemClick.
            final PopupMenu popup = new PopupMenu(fragment.requireActivity(), v);
            popup.getMenuInflater().inflate(R.menu.popup_share, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return onPopupMenuItemClick(fragment, position, popup, item);
                }
            });
            popup.show();
        }

        /**
         * Download, like a title tap and openJuscastBanner, fetches the story's sections with
         * playStorySection.
         */
        public static void downloadStory(UserProfileFragment fragment, int position, CategorySingleViewAdapter adapter, DashboardHolder holder, View v) {
            fragment.playStorySection(position);
        }

        public static void toggleMkSlider(DashboardHolder holder, View v) {
            holder.mkSlider.setVisibility(holder.mkSlider.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }

        public static void openJuscastBanner(CategorySingleViewAdapter adapter, int position, UserProfileFragment fragment, Ref.ObjectRef<?> ref, View v) {
            fragment.playStorySection(position);
        }
    }

    // ---- sharing with followers and circles

    /** user_followers_listing, 20 a page; page 1 opens the select dialog. */
    public void GetFollowerlist_forcircle(String pageno) {
        // Page 1 resets the search key to empty. The listener drops a page-1 answer that arrives
        // after a search was started, so a late full list can't replace search results; later
        // pages always pass through.
        if (pageno.equals("1")) latestSearchKey = "";
        addRequest(new PagedUserRequest(NetworkUtility.user_followers_listing, (Response.Listener<String>) response -> { if (!pageno.equals("1") || "".equals(latestSearchKey)) new GetFollowerlistForcircleListener(this, pageno).onResponse(response); },
                new UserProfileErrorListener(this, 9), pageno));
    }

    public void SearchFollowerlist_c(String searchkey) {
        Map<String, String> params = commonParams();
        params.put("search_key", searchkey);
        // Only the answer for the newest key is used. Example: typing "ann" then "anna" sends two
        // searches, and the answer for "ann" is dropped.
        latestSearchKey = searchkey;
        addRequest(postRequest(NetworkUtility.search_followers_list, params, response -> { if (searchkey.equals(latestSearchKey)) new SearchFollowerlistCListener(this).onResponse(response); },
                new UserProfileErrorListener(this, 10)));
    }

    public void get_my_frequent_followers_c(String index, String searchKey) {
        // Same newest-key rule as the search, which also stops a frequent-followers answer from
        // landing after the user has started typing a different key.
        latestSearchKey = searchKey;
        addRequest(new FrequentFollowersRequest(index, searchKey, NetworkUtility.my_frequent_followers,
                response -> { if (searchKey.equals(latestSearchKey)) new FrequentFollowersResponseListener(this, index).onResponse(response); }, new UserProfileErrorListener(this, 7)));
    }

    public void get_my_circle_list_c() {
        // Opens its own loader, so the circle tab handler does not open one.
        OpenLoader();
        addRequest(new UserRequest(NetworkUtility.my_circle_details, new CircleListResponseListener(this),
                new UserProfileErrorListener(this, 0)));
    }

    public void opencircle_follower_SelectDialog() {
        // Any earlier select dialog is closed first, so only one is open and d3 always points to
        // it.
        if (d3 != null && d3.isShowing()) d3.dismiss();
        d3 = new Dialog(requireActivity());
        d3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d3.setContentView(R.layout.dialog_voice_note_send);
        d3.setCancelable(false);
        gv_voice_note = d3.findViewById(R.id.gv_voice_note);
        LinearLayout tv_frequent_tab = d3.findViewById(R.id.tv_frequent_tab);
        LinearLayout tv_circle_tab = d3.findViewById(R.id.tv_circle_tab);
        LinearLayout tv_search_tab = d3.findViewById(R.id.tv_search_tab);
        ImageView iv_frequent_arrow = d3.findViewById(R.id.iv_frequent_arrow);
        ImageView iv_circle_arrow = d3.findViewById(R.id.iv_circle_arrow);
        ImageView iv_search_arrow = d3.findViewById(R.id.iv_search_arrow);
        final EditText et_search_voice_note = d3.findViewById(R.id.et_search_voice_note);
        Button voice_send = d3.findViewById(R.id.voice_send);
        CheckBox chk_save_voice_note = d3.findViewById(R.id.chk_save_voice_note);
        no_txt = d3.findViewById(R.id.no_txt);
        vn_pb_loading = d3.findViewById(R.id.vn_pb_loading);

        // The dialog always opens on the search tab; flagTab must match the visible arrow because
        // the text watcher and paging read it.
        flagTab = 2;
        iv_frequent_arrow.setVisibility(View.INVISIBLE);
        iv_circle_arrow.setVisibility(View.INVISIBLE);
        iv_search_arrow.setVisibility(View.VISIBLE);
        chk_save_voice_note.setVisibility(View.GONE);
        voice_send.setText(getResources().getString(R.string.next));
        et_search_voice_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Frequent tab: asks the server for 3 or more characters, or for empty text to
                // show all. Circle tab: filters locally. Search tab: 3 or more characters search,
                // empty text reloads page 1, and 1 or 2 characters do nothing. Example: "an" sends
                // nothing, "ann" searches.
                if (flagTab == 0) {
                    if (text.length() >= 3 || text.isEmpty()) get_my_frequent_followers_c("0", text);
                } else if (flagTab == 1) {
                    if (gv_voice_note.getAdapter() instanceof MyCirclelistAdp_new) ((MyCirclelistAdp_new) gv_voice_note.getAdapter()).filter(text);
                } else if (text.length() >= 3) {
                    vn_pb_loading.setVisibility(View.VISIBLE);
                    SearchFollowerlist_c(text);
                } else if (text.isEmpty()) {
                    page_no_followlist_circle = 1;
                    GetFollowerlist_forcircle("1");
                }
            }
        });
        gv_voice_note.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Next page only on the search tab, once scrolling stops on the last row and every
                // page so far came back full. Example: page 1 with 20 followers loads page 2;
                // after page 2 the list holds 35, which is below 40, so paging stops.
                if (flagTab == 2 && scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                        && followerarr != null && followerarr.size() >= 20 * page_no_followlist_circle) {
                    page_no_followlist_circle++;
                    GetFollowerlist_forcircle(String.valueOf(page_no_followlist_circle));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        voice_send.setOnClickListener(new UserProfileClickRouter(this, 5));
        d3.findViewById(R.id.iv_voce_note_close).setOnClickListener(new UserProfileClickRouter(this, 6));
        tv_frequent_tab.setOnClickListener(new UserProfileFormClickRouter(this, et_search_voice_note, tv_frequent_tab, tv_circle_tab, tv_search_tab, iv_frequent_arrow, iv_circle_arrow, iv_search_arrow, 0));
        tv_circle_tab.setOnClickListener(new UserProfileFormClickRouter(this, et_search_voice_note, tv_frequent_tab, tv_circle_tab, tv_search_tab, iv_frequent_arrow, iv_circle_arrow, iv_search_arrow, 1));
        tv_search_tab.setOnClickListener(new UserProfileFormClickRouter(this, et_search_voice_note, tv_frequent_tab, tv_circle_tab, tv_search_tab, iv_frequent_arrow, iv_circle_arrow, iv_search_arrow, 2));
        // The grid shows followerarr as it stands when the dialog opens; with none, the
        // no-followers message is shown instead.
        if (followerarr != null && followerarr.size() > 0) {
            no_txt.setVisibility(View.GONE);
            gv_voice_note.setAdapter(new MyGvAdapter_c());
        } else {
            gv_voice_note.setAdapter(null);
            no_txt.setVisibility(View.VISIBLE);
            no_txt.setText(getResources().getString(R.string.followenotexitsmsg));
        }
        d3.show();
    }

    public static void selectTab(int tab, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon) {
        // Exactly one arrow is visible, the one for the given tab.
        firstIcon.setVisibility(tab == 0 ? View.VISIBLE : View.INVISIBLE);
        secondIcon.setVisibility(tab == 1 ? View.VISIBLE : View.INVISIBLE);
        thirdIcon.setVisibility(tab == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    /** The frequent tab: followers the user sends to most. */
    public static void onCircleSelectAction(UserProfileFragment fragment, EditText text, LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, View v) {
        // The frequent tab always requests index "0" with whatever is in the search box.
        fragment.flagTab = 0;
        selectTab(0, firstIcon, secondIcon, thirdIcon);
        fragment.OpenLoader();
        fragment.get_my_frequent_followers_c("0", text.getText().toString());
    }

    /** The circle tab: the user's circles. */
    public static void onOpenCircleFollowerSelectClick(UserProfileFragment fragment, EditText text, LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, View v) {
        fragment.flagTab = 1;
        selectTab(1, firstIcon, secondIcon, thirdIcon);
        // Switching tabs does not clear the box; circle filtering starts only from the next text
        // change.
        fragment.get_my_circle_list_c();
    }

    /** The search tab: all followers, page 1 again. */
    public static void onSearchTabClick(UserProfileFragment fragment, EditText text, LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, View v) {
        fragment.flagTab = 2;
        selectTab(2, firstIcon, secondIcon, thirdIcon);
        // The follower page is reset so the paging check counts from page 1 again.
        fragment.page_no_followlist_circle = 1;
        fragment.OpenLoader();
        fragment.GetFollowerlist_forcircle("1");
    }

    /** Next: at least one follower or circle, then the details of the chosen followers. */
    public static void onOpenCircleClick(UserProfileFragment fragment, View v) {
        // At least one follower or circle must be chosen before Next does anything.
        if (fragment.selFollowers.isEmpty() && fragment.selFollowerscircle.isEmpty()) {
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT).show();
            return;
        }
        // A LinkedHashSet drops repeats and keeps first-seen order. Example: ["7","9","7"] becomes
        // ["7","9"] and followersIds "7,9".
        ArrayList<String> ids = new ArrayList<>(new LinkedHashSet<>(fragment.selFollowers));
        fragment.selFollowers.clear();
        fragment.selFollowers.addAll(ids);
        fragment.followersIds = String.join(",", ids);
        fragment.get_selefollower_details();
    }

    public static void onFollowerSelectCloseClick(UserProfileFragment fragment, View v) {
        fragment.d3.dismiss();
    }

    /** get_followers_details for the chosen ids; the answer opens the confirm dialog. */
    public void get_selefollower_details() {
        Map<String, String> params = commonParams();
        // followers_list is the comma-joined id string built by onOpenCircleClick.
        params.put("followers_list", followersIds);
        OpenLoader();
        addRequest(postRequest(NetworkUtility.get_followers_details, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                closeLoader();
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (handleBlockedAccount(jobj) || !jobj.getString("success").equals("1")) {
                        return;
                    }
                    // A new list is built for each answer; any missing field throws, the catch
                    // logs it, and the confirm dialog does not open.
                    arr_foll_details = new ArrayList<>();
                    JSONArray arr = jobj.getJSONArray("followers_listing");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject o = arr.getJSONObject(i);
                        CircleInnerFolModel m = new CircleInnerFolModel();
                        m.setFollower_id(o.getString("follower_id"));
                        m.setFollower_name(o.getString("follower_name"));
                        m.setShort_name(o.getString("short_name"));
                        m.setBackground_color_code(o.getString("background_color_code"));
                        m.setForeground_color_code(o.getString("foreground_color_code"));
                        m.setProfile_photo(o.getString("profile_photo"));
                        m.setPerson(o.getString("person"));
                        arr_foll_details.add(m);
                    }
                    dialog_circle_confirm();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new UserProfileErrorListener(this, 6)));
    }

    public void dialog_circle_confirm() {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_circle_confirm);
        dialog.setCancelable(false);
        GridView lv = dialog.findViewById(R.id.gv_circle_member);
        dialog.findViewById(R.id.circle_done).setOnClickListener(new UserProfileDialogClickRouter(this, dialog));
        dialog.findViewById(R.id.iv_voce_note_close).setOnClickListener(new UserProfileDialogClickRouter(dialog, this, 4));
        // With no details the grid gets no adapter, so it stays empty.
        lv.setAdapter(arr_foll_details != null && arr_foll_details.size() > 0 ? new MyCircleConfirmAdp() : null);
        dialog.show();
    }

    /** Done in the confirm dialog: shares the story with the remaining followers. */
    public static void onCircleConfirmClick(Dialog dialog, UserProfileFragment fragment, View v) {
        // Unticking in the confirm dialog removes ids from selFollowers, so the check is repeated
        // here on what is left.
        if (fragment.selFollowers.isEmpty()) {
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.dismiss();
        // Joined again because the confirm dialog may have removed ids; toggle adds each id once
        // and removes every copy, so no repeats come back.
        fragment.followersIds = String.join(",", fragment.selFollowers);
        if (fragment.d3 != null) fragment.d3.dismiss();
        fragment.share_user_story(fragment.followersIds);
    }

    public static void onProfileDialogClick(Dialog dialog, UserProfileFragment fragment, View v) {
        dialog.dismiss();
        // Closing the confirm dialog redraws the select grid so its ticks match any changes made
        // there.
        if (fragment.gv_voice_note != null && fragment.gv_voice_note.getAdapter() != null) {
            ((BaseAdapter) fragment.gv_voice_note.getAdapter()).notifyDataSetChanged();
        }
    }

    /** share_story_justorian with the chosen followers. */
    public void share_user_story(String receiverIds) {
        Map<String, String> params = commonParams();
        params.put("story_id", share_story_id);
        params.put("receiver_ids", receiverIds);
        // share_type is always "Justorian" on this path; the social media path records its shares
        // through user_share_story.
        params.put("share_type", "Justorian");
        OpenLoader();
        addRequest(postRequest(NetworkUtility.share_story_justorian, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                closeLoader();
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (handleBlockedAccount(jobj) || !jobj.getString("success").equals("1")) {
                        return;
                    }
                    Toast.makeText(getActivity(), getResources().getString(R.string.share_story_msg), Toast.LENGTH_LONG).show();
                    // The row's count changes only when the answer carries share_count.
                    if (jobj.has("share_count")) {
                        storyList.get(share_count_pos).setShareCount(jobj.getString("share_count"));
                        ((BaseAdapter) lv_user_profile.getAdapter()).notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new UserProfileErrorListener(this, 11)));
    }

    public void dialog_circle_members() {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_circle_details);
        dialog.setCancelable(false);
        GridView lv = dialog.findViewById(R.id.gv_circle_member);
        dialog.findViewById(R.id.circle_done).setOnClickListener(new UserProfileDialogClickRouter(dialog, this, 0));
        dialog.findViewById(R.id.iv_voce_note_close).setOnClickListener(new UserProfileDialogClickRouter(dialog, this, 1));
        lv.setAdapter(arr_members != null && arr_members.size() > 0 ? new MyCircleDetailsAdp() : null);
        dialog.show();
    }

    /**
     * Both buttons close the members dialog and redraw the select grid, so ticks changed in the
     * members list show there too.
     */
    public static void onCircleMembersDoneClick(Dialog dialog, UserProfileFragment fragment, View v) {
        dialog.dismiss();
        ((BaseAdapter) fragment.gv_voice_note.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Same as done; nothing made in the members dialog is undone on close.
     */
    public static void onCircleMembersCloseClick(Dialog dialog, UserProfileFragment fragment, View v) {
        dialog.dismiss();
        ((BaseAdapter) fragment.gv_voice_note.getAdapter()).notifyDataSetChanged();
    }

    /** One person cell of gridview_search_row: photo or initials, name, tick when chosen. */
    public View personRow(ViewGroup parent, String name, String photo, String shortName, String fg, String bg, String person, boolean ticked) {
        // Shared by all four people grids; callers pass the tick state, and the circle grid then
        // overrides the name and the empty-photo image.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.gridview_search_row, parent, false);
        ((TextView) view.findViewById(R.id.tv_foll_rowr)).setText(name);
        view.findViewById(R.id.iv_genre_tick).setVisibility(ticked ? View.VISIBLE : View.INVISIBLE);
        // person_img shows only when person equals "entity", ignoring case.
        view.findViewById(R.id.person_img).setVisibility("entity".equalsIgnoreCase(person) ? View.VISIBLE : View.GONE);
        CircleImageView image = view.findViewById(R.id.iv_genre_row);
        TextView sht_name = view.findViewById(R.id.sht_name);
        // Null or empty photo shows initials over a tinted circle; bad colour codes are caught and
        // leave the default colours.
        if (photo == null || photo.isEmpty()) {
            sht_name.setVisibility(View.VISIBLE);
            sht_name.setText(shortName);
            try {
                sht_name.setTextColor(Color.parseColor(fg));
                image.setColorFilter(Color.parseColor(bg));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } else {
            sht_name.setVisibility(View.GONE);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.default_pic);
            requestOptions.error(R.drawable.default_pic);
            Glide.with(requireActivity()).load(photo).apply(requestOptions).into(image);
        }
        return view;
    }

    public static void toggle(ArrayList<String> list, String id, ImageView icon) {
        // The tick icon holds the current state, so the icon and the list must change together.
        if (icon.getVisibility() == View.VISIBLE) {
            icon.setVisibility(View.INVISIBLE);
            // List.remove(Object) drops only the first match and returns true while any copy
            // remains. Example: ["4","4","6"] with "4" becomes ["6"].
            while (list.remove(id)) {
                // every copy goes
            }
        } else {
            icon.setVisibility(View.VISIBLE);
            list.add(id);
        }
    }

    /** The followers grid of the select dialog. */
    public class MyGvAdapter_c extends BaseAdapter {
        @Override
        public int getCount() {
            // followerarr must not be null here; the select dialog sets this adapter only when the
            // list has entries.
            return followerarr.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Getfollowermodel fm = followerarr.get(position);
            View view = personRow(parent, fm.getFollowing_name(), fm.getProfile_photo(), fm.getShort_name(), fm.getForeground_color_code(),
                    fm.getBackground_color_code(), fm.getPerson(), selFollowers.contains(fm.getFollowing_id()));
            // Tapping anywhere on the row toggles that follower through its tick icon.
            view.findViewById(R.id.ll_genre_row).setOnClickListener(new UserProfileImageClickRouter(UserProfileFragment.this, position, (ImageView) view.findViewById(R.id.iv_genre_tick)));
            return view;
        }

        public static void onIconClick(UserProfileFragment fragment, int position, ImageView icon, View v) {
            toggle(fragment.selFollowers, fragment.followerarr.get(position).getFollowing_id(), icon);
        }
    }

    /** The circles grid of the select dialog; a circle is chosen with all its members. */
    public class MyCirclelistAdp_new extends BaseAdapter {

        public MyCirclelistAdp_new() {
            // Snapshots the current circles as the full set for filter. If the adapter were built
            // while arr_circle_n is filtered, the snapshot would hold only that subset.
            arr_circle_backup.clear();
            arr_circle_backup.addAll(arr_circle_n);
        }

        @Override
        public int getCount() {
            return arr_circle_n.size();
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
            GetCircleModel circle = arr_circle_n.get(position);
            View view = personRow(parent, "", circle.getGroup_photo(), "", "", "", "", selFollowerscircle.contains(circle.getCircle_id()));
            // Circles without a photo show the group icon instead of initials.
            if (circle.getGroup_photo().isEmpty()) {
                ((ImageView) view.findViewById(R.id.iv_genre_row)).setImageResource(R.drawable.grup);
                view.findViewById(R.id.sht_name).setVisibility(View.GONE);
            }
            TextView name = view.findViewById(R.id.tv_foll_rowr);
            // The name is underlined because tapping it opens the member list, while tapping
            // elsewhere on the row chooses the circle.
            name.setText(Html.fromHtml("<u>" + circle.getCircle_name() + "</u>"));
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCircleMembers(UserProfileFragment.this, position, v);
                }
            });
            view.findViewById(R.id.ll_genre_row).setOnClickListener(new UserProfileImageClickRouter(UserProfileFragment.this, (ImageView) view.findViewById(R.id.iv_genre_tick), position, 2));
            return view;
        }

        /** Keeps the circles whose name starts with the text; empty text brings all back. */
        public void filter(String text) {
            // Prefix match, ignoring case. Example: circles "Family", "Friends" and "Work" with
            // "fr" keep only "Friends"; empty text keeps them all.
            String query = text.toLowerCase(Locale.getDefault());
            arr_circle_n.clear();
            for (GetCircleModel circle : arr_circle_backup) {
                if (circle.getCircle_name().toLowerCase(Locale.getDefault()).startsWith(query)) {
                    arr_circle_n.add(circle);
                }
            }
            notifyDataSetChanged();
        }

        public static void onIconClick(UserProfileFragment fragment, int position, ImageView icon, View v) {
            GetCircleModel circle = fragment.arr_circle_n.get(position);
            // The direction is read before toggle flips the icon.
            boolean choose = icon.getVisibility() != View.VISIBLE;
            toggle(fragment.selFollowerscircle, circle.getCircle_id(), icon);
            // The signed-in user is skipped. Choosing adds each member once more, and unchoosing
            // removes one copy only, so a member of two chosen circles stays selected when one of
            // them is unchosen.
            for (CircleInnerFolModel member : circle.getFollower_details()) {
                if (member.getFollower_id().equals(AppPreferences.getInstance().getuser_id())) continue;
                if (choose) fragment.selFollowers.add(member.getFollower_id());
                else fragment.selFollowers.remove(member.getFollower_id());
            }
        }

        public static void showCircleMembers(UserProfileFragment fragment, int position, View view) {
            // A copy, so the members dialog works on its own list.
            fragment.arr_members = new ArrayList<>(fragment.arr_circle_n.get(position).getFollower_details());
            fragment.dialog_circle_members();
        }
    }

    /** Members of one circle; each can be left out of the share. */
    public class MyCircleDetailsAdp extends BaseAdapter {
        @Override
        public int getCount() {
            return arr_members.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            CircleInnerFolModel m = arr_members.get(position);
            View view = personRow(parent, m.getFollower_name(), m.getProfile_photo(), m.getShort_name(), m.getForeground_color_code(),
                    m.getBackground_color_code(), m.getPerson(), selFollowers.contains(m.getFollower_id()));
            // Your own entry has no click listener, so you can't be picked from a circle's
            // members.
            if (!m.getFollower_id().equals(AppPreferences.getInstance().getuser_id())) {
                view.findViewById(R.id.ll_genre_row).setOnClickListener(new UserProfileImageClickRouter(UserProfileFragment.this, (ImageView) view.findViewById(R.id.iv_genre_tick), position, 1));
            }
            return view;
        }

        public static void onIconClick(UserProfileFragment fragment, int position, ImageView icon, View v) {
            // toggle removes every copy of the id, so unticking a member here drops them even when
            // another chosen circle added them.
            toggle(fragment.selFollowers, fragment.arr_members.get(position).getFollower_id(), icon);
        }
    }

    /** The chosen followers, last look before sharing. */
    public class MyCircleConfirmAdp extends BaseAdapter {
        @Override
        public int getCount() {
            return arr_foll_details.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            CircleInnerFolModel m = arr_foll_details.get(position);
            View view = personRow(parent, m.getFollower_name(), m.getProfile_photo(), m.getShort_name(), m.getForeground_color_code(),
                    m.getBackground_color_code(), m.getPerson(), selFollowers.contains(m.getFollower_id()));
            view.findViewById(R.id.ll_genre_row).setOnClickListener(new UserProfileImageClickRouter(UserProfileFragment.this, (ImageView) view.findViewById(R.id.iv_genre_tick), position, 0));
            return view;
        }

        public static void onIconClick(UserProfileFragment fragment, int position, ImageView icon, View v) {
            // Unticking here removes the follower from selFollowers, which onCircleConfirmClick
            // reads when Done is tapped.
            toggle(fragment.selFollowers, fragment.arr_foll_details.get(position).getFollower_id(), icon);
        }
    }
}

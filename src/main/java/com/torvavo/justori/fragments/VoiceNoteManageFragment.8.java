package com.torvavo.justori.fragments;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.justori;
import com.torvavo.justori.model.CircleInnerFolModel;
import com.torvavo.justori.model.GetCircleModel;
import com.torvavo.justori.model.Getfollowermodel;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceNoteManageFragment extends Fragment {


    public View rootView;
    public GridView circleGrid;
    public TextView statusText;
    /**
     * This raw list holds GetCircleModel items after get_my_circle_list succeeds.
     */
    public ArrayList circleList;
    public ArrayList<Getfollowermodel> followerList = new ArrayList<>();
    public int listType2 = 0;
    public TextView emptyText;
    public ProgressBar pagingBar;
    /**
     * The page counter starts at 1 and is not read by the methods here.
     */
    public int followerPage = 1;
    public Dialog loaderDialog;
    public Getfollowermodel followerModel;
    /**
     * This raw list holds CircleInnerFolModel items after get_selefollower_details succeeds.
     */
    public ArrayList circleFollowers;
    public String receiverIds = "";
    public GridView genreGrid;
    public final ArrayList genreIds = new ArrayList<>();


    public void SearchFollowerlist(final String searchText) {
        StringRequest tablist = new StringRequest(Request.Method.POST,
                NetworkUtility.search_followers_list, new com.android.volley.Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                try {
                    // The paging bar is hidden before parsing, so it disappears even when the
                    // response is malformed.
                    pagingBar.setVisibility(View.GONE);

                    JSONObject jsonObject = new JSONObject(response);
                    String responsecode = jsonObject.getString("success");
                    // This check runs before the success == "1" branch and handles a blocked
                    // account reported with a failure code. It sets the global blocked flag, sends
                    // the user to login, finishes the host activity and wipes the stored
                    // preferences. A missing "blocked" key throws JSONException, which the catch
                    // below handles.
                    if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {

                        AppData.blocked = true;
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();

                    }
                    if (responsecode.equals("1")) {

                        // A success response can still mark the account as blocked. In this method
                        // the user is sent to login without setting AppData.blocked and without
                        // clearing preferences, unlike the failure-code path above.
                        if (jsonObject.getString("blocked").equals("Y")) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                        } else {
                            // A search result always replaces the whole list rather than appending
                            // to it, because this endpoint is not paged.
                            if (followerList == null) {
                                followerList = new ArrayList<Getfollowermodel>();
                            } else
                                followerList.clear();

                            // Each getString throws JSONException on a missing key, so one
                            // incomplete row aborts the whole parse. Rows added before the failure
                            // stay in followerList.
                            JSONArray followers = jsonObject.getJSONArray("followers_list");


                            for (int i = 0; i < followers.length(); i++) {
                                Getfollowermodel getfollowermodel = new Getfollowermodel();
                                getfollowermodel.setFollowing_id(followers.getJSONObject(i).getString("follower_id"));
                                getfollowermodel.setBlocked(followers.getJSONObject(i).getString("blocked"));
                                getfollowermodel.setFollowing_email(followers.getJSONObject(i).getString("follower_email"));
                                getfollowermodel.setFollowing_name(followers.getJSONObject(i).getString("follower_name"));
                                getfollowermodel.setProfile_photo(followers.getJSONObject(i).getString("profile_photo"));
                                getfollowermodel.setProfile_photo_thumb(followers.getJSONObject(i).getString("profile_photo_thumb"));
                                getfollowermodel.setBackground_color_code(followers.getJSONObject(i).getString("background_color_code"));
                                getfollowermodel.setForeground_color_code(followers.getJSONObject(i).getString("foreground_color_code"));
                                getfollowermodel.setShort_name(followers.getJSONObject(i).getString("short_name"));

                                followerList.add(getfollowermodel);
                            }
                            // An empty result detaches the adapter so the grid shows nothing. No
                            // empty message is set on this path.
                            if (followerList.size() > 0) {
                                circleGrid.setAdapter(new MyGvAdapter());
                            } else {
                                circleGrid.setAdapter(null);

                            }
                        }

                    } else {
                        closeLoader();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                }
                // The loader is closed on every path through onResponse. Calling closeLoader more
                // than once is harmless because it only dismisses when a dialog exists.
                closeLoader();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    // getResources() and getActivity() require the fragment to still be attached
                    // when the error arrives.
                    Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }

                closeLoader();
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The token and app version are added first. The helper on the next line fills in
                // platform, language and device entries and returns the user id stored under
                // "user_id".
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                params.put("user_id", RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));
                params.put("search_text", searchText);
                return params;
            }
        };

        // A new RequestQueue is built on every call and needs an attached activity. If
        // getActivity() returns null, this line fails.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.add(tablist);
        // One retry is allowed with a backoff multiplier of 1.0, so Volley doubles the timeout for
        // the retry. For example, 10000 ms on the first try becomes 20000 ms on the second.
        tablist.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
    }

    public void ShowInfoPopupWindow(View view, String msg) {
        PopupWindow popupWindow = new PopupWindow(getActivity());
        View mLayout = getActivity().getLayoutInflater().inflate(
                R.layout.popup_at_info, null);

        TextView infoText = (TextView) mLayout.findViewById(R.id.popup_txt);
        // A blank or whitespace-only message keeps the text defined in the layout. msg must not be
        // null, since trim is called on it.
        if (msg.toString().trim().length() != 0) {
            infoText.setText(msg);
        }
        popupWindow.setContentView(mLayout);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A non-null background drawable lets a focusable PopupWindow close when the user touches
        // outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(view);
        // The bounce animation runs on the inflated content, 800 ms after the popup is shown.
        YoYo.with(Techniques.BounceInUp).duration(800).playOn(mLayout);
    }

    /**
     * This is safe to call when no loader was ever opened.
     */
    public void closeLoader() {
        if (loaderDialog != null)
            loaderDialog.dismiss();
    }

    public void get_my_circle_list() {

        // The loader is opened before the request, and every response or error path closes it.
        OpenLoader(getActivity());
        StringRequest tablist = new StringRequest(Request.Method.POST,
                NetworkUtility.my_circle_details, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responsecode = jsonObject.getString("success");
                    if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {

                        AppData.blocked = true;
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (responsecode.equals("1")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {

                            // The previous circle list is replaced, not merged, on each successful
                            // load.
                            circleList = new ArrayList<GetCircleModel>();
                            JSONArray circles = jsonObject.getJSONArray("circle_list");


                            for (int i = 0; i < circles.length(); i++) {
                                GetCircleModel getCircleModel = new GetCircleModel();
                                getCircleModel.setCircle_id(circles.getJSONObject(i).getString("circle_id"));
                                getCircleModel.setCircle_name(circles.getJSONObject(i).getString("circle_name"));
                                getCircleModel.setGroup_photo(circles.getJSONObject(i).getString("group_photo"));
                                // A circle with no "follower_details" array throws JSONException
                                // and stops parsing the remaining circles.
                                JSONArray followersArray = circles.getJSONObject(i).getJSONArray("follower_details");
                                ArrayList<CircleInnerFolModel> innerlist = new ArrayList<CircleInnerFolModel>();
                                for (int j = 0; j < followersArray.length(); j++) {
                                    CircleInnerFolModel circleInnerFolModel = new CircleInnerFolModel();
                                    circleInnerFolModel.setFollower_id(followersArray.getJSONObject(j).getString("follower_id"));
                                    circleInnerFolModel.setFollower_name(followersArray.getJSONObject(j).getString("follower_name"));
                                    circleInnerFolModel.setShort_name(followersArray.getJSONObject(j).getString("short_name"));
                                    circleInnerFolModel.setBackground_color_code(followersArray.getJSONObject(j).getString("background_color_code"));
                                    circleInnerFolModel.setForeground_color_code(followersArray.getJSONObject(j).getString("foreground_color_code"));
                                    circleInnerFolModel.setFollower_email(followersArray.getJSONObject(j).getString("follower_email"));
                                    circleInnerFolModel.setProfile_photo(followersArray.getJSONObject(j).getString("profile_photo"));
                                    circleInnerFolModel.setIs_admin(followersArray.getJSONObject(j).getString("is_admin"));
                                    // Only followers whose is_admin is exactly "N" are kept. Any
                                    // other value, including lowercase, leaves that member out of
                                    // the circle's list.
                                    if (followersArray.getJSONObject(j).getString("is_admin").equals("N")) {
                                        innerlist.add(circleInnerFolModel);
                                    }
                                }
                                getCircleModel.setFollower_details(innerlist);

                                circleList.add(getCircleModel);
                            }
                            // circleList is always non-null here because it was just assigned. The
                            // size check alone decides between the grid and the empty message.
                            if (circleList != null && circleList.size() > 0) {
                                if (emptyText != null) {
                                    emptyText.setVisibility(View.GONE);
                                }
                                // The loader is closed here and again after the try block. The
                                // repeat has no effect.
                                circleGrid.setAdapter(new MyCirclelistAdp());
                                closeLoader();
                            } else {
                                // An empty circle list detaches the adapter and shows the
                                // no-circles message when the empty text view exists.
                                circleGrid.setAdapter(null);
                                if (emptyText != null) {
                                    emptyText.setVisibility(View.VISIBLE);
                                    emptyText.setText(getResources().getString(R.string.nocirclemsg));
                                }

                            }


                        }

                    } else {
                        closeLoader();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                closeLoader();
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RequestHelpers.showToast(getResources(), R.string.nointernetmsg, getActivity(), Toast.LENGTH_LONG);
                } else {
                    RequestHelpers.showToast(getResources(), R.string.servererrormsg, getActivity(), Toast.LENGTH_LONG);
                }

            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                params.put("user_id", RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));
                return params;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.add(tablist);
        tablist.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
    }

    public void get_my_frequent_followers(final String page, final String searchText) {
        // Integer.parseInt throws NumberFormatException if page is not numeric, so callers must
        // pass digits. The loader dialog opens only for page 0 with an empty search. On other
        // calls, closeLoader further down either does nothing or dismisses a dialog left over from
        // an earlier call.
        if (Integer.parseInt(page) == 0 && searchText.equals(""))//show dialog only on the first page without a search
        {
            OpenLoader(getActivity());
        }

        StringRequest tablist = new StringRequest(Request.Method.POST,
                NetworkUtility.my_frequent_followers, new com.android.volley.Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                try {
                    // The paging bar is hidden as soon as any response arrives, before the body is
                    // checked.
                    pagingBar.setVisibility(View.GONE);

                    JSONObject jsonObject = new JSONObject(response);
                    String responsecode = jsonObject.getString("success");
                    if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {

                        AppData.blocked = true;
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();

                    }
                    if (responsecode.equals("1")) {


                        if (jsonObject.getString("blocked").equals("Y")) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            if (followerList == null) {
                                followerList = new ArrayList<Getfollowermodel>();
                            } else {
                                // Only page "0" starts a fresh list. Every other page is appended
                                // to the rows already held, so the grid grows page by page.
                                if (page.equals("0"))//new data arrived so clear existing data
                                    followerList.clear();
                            }

                            // Rows from "frequent_followers" are merged according to the page rule
                            // above.
                            JSONArray followers = jsonObject.getJSONArray("frequent_followers");


                            for (int i = 0; i < followers.length(); i++) {
                                Getfollowermodel getfollowermodel = new Getfollowermodel();
                                getfollowermodel.setFollowing_id(followers.getJSONObject(i).getString("follower_id"));
                                getfollowermodel.setFollowing_email(followers.getJSONObject(i).getString("follower_email"));
                                getfollowermodel.setBackground_color_code(followers.getJSONObject(i).getString("background_color_code"));
                                getfollowermodel.setFollowing_name(followers.getJSONObject(i).getString("follower_name"));
                                getfollowermodel.setForeground_color_code(followers.getJSONObject(i).getString("foreground_color_code"));
                                getfollowermodel.setProfile_photo(followers.getJSONObject(i).getString("profile_photo"));
                                getfollowermodel.setShort_name(followers.getJSONObject(i).getString("short_name"));
                                getfollowermodel.setBlocked(followers.getJSONObject(i).getString("blocked"));
                                getfollowermodel.setFollow_yn(followers.getJSONObject(i).getString("follow_yn"));

                                followerList.add(getfollowermodel);
                            }
                            // The three branches depend on the list size after this page is
                            // merged. For 1 to 19 items a fresh adapter is attached. For 0 items
                            // the grid is emptied and the empty message is shown. For 20 or more
                            // items the adapter already on the grid is only notified, so an
                            // adapter from an earlier page must already be attached. For example,
                            // page "0" with 15 rows gets a new adapter, and a later page that
                            // brings the total to 25 reuses it.
                            if (followerList.size() > 0 && followerList.size() < 20) {
                                circleGrid.setAdapter(new MyGvAdapter());
                                if (emptyText != null) {
                                    emptyText.setVisibility(View.GONE);
                                }
                            } else if (followerList.size() < 20) {
                                circleGrid.setAdapter(null);
                                if (emptyText != null) {
                                    emptyText.setText(getResources().getString(R.string.nofrequentfollowermsg));
                                    emptyText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ((BaseAdapter) circleGrid.getAdapter()).notifyDataSetChanged();
                                if (emptyText != null) {
                                    emptyText.setVisibility(View.GONE);
                                }
                            }
                        }

                    } else {
                        closeLoader();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                closeLoader();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RequestHelpers.showToast(getResources(), R.string.nointernetmsg, getActivity(), Toast.LENGTH_LONG);
                } else {
                    RequestHelpers.showToast(getResources(), R.string.servererrormsg, getActivity(), Toast.LENGTH_LONG);
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                params.put("user_id", RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));
                // page and searchText are sent exactly as passed. An empty search string is sent
                // as-is.
                params.put("page", page);
                params.put("search_text", searchText);
                return params;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.add(tablist);
        tablist.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
    }

    public void get_selefollower_details() {
        // The loader is closed in the response and error handlers whatever the outcome.
        OpenLoader(getActivity());

        StringRequest tablist = new StringRequest(Request.Method.POST,
                NetworkUtility.get_followers_details, new com.android.volley.Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responsecode = jsonObject.getString("success");
                    if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {

                        AppData.blocked = true;
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();

                    }
                    if (responsecode.equals("1")) {

                        if (jsonObject.getString("blocked").equals("Y")) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            // The list is rebuilt from "followers_listing" on every successful
                            // response.
                            circleFollowers = new ArrayList<>();
                            JSONArray followers = jsonObject.getJSONArray("followers_listing");
                            for (int i = 0; i < followers.length(); i++) {
                                CircleInnerFolModel circleInnerFolModel = new CircleInnerFolModel();
                                circleInnerFolModel.setFollower_id(followers.getJSONObject(i).getString("follower_id"));
                                circleInnerFolModel.setFollower_name(followers.getJSONObject(i).getString("follower_name"));
                                circleInnerFolModel.setShort_name(followers.getJSONObject(i).getString("short_name"));
                                circleInnerFolModel.setBackground_color_code(followers.getJSONObject(i).getString("background_color_code"));
                                circleInnerFolModel.setForeground_color_code(followers.getJSONObject(i).getString("foreground_color_code"));
                                circleInnerFolModel.setFollower_email(followers.getJSONObject(i).getString("follower_email"));
                                circleInnerFolModel.setProfile_photo(followers.getJSONObject(i).getString("profile_photo"));
                                circleFollowers.add(circleInnerFolModel);
                            }

                            // clearAllVoiceNotes runs only when at least one follower came back.
                            // With an empty list nothing else happens, and the loader is closed
                            // after the try block.
                            if (circleFollowers != null && circleFollowers.size() > 0) {
                                clearAllVoiceNotes(VoiceNoteManageFragment.this);
                                closeLoader();
                            }


                        }

                    } else {
                        closeLoader();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                closeLoader();
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RequestHelpers.showToast(getResources(), R.string.nointernetmsg, getActivity(), Toast.LENGTH_LONG);
                } else {
                    RequestHelpers.showToast(getResources(), R.string.servererrormsg, getActivity(), Toast.LENGTH_LONG);
                }


            }

        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                params.put("user_id", RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));
                // receiverIds is sent unchanged and is an empty string unless a caller sets it.
                params.put("followers_list", receiverIds);
                return params;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.add(tablist);
        tablist.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // framework adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_voice_note_management, container, false);
        findView(rootView);
        eventListener();
        // Screen tracking is wrapped so that any failure there cannot stop the view from being
        // returned.
        try {
            justori.getInstance().trackScreenView("JusNote");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This is only a hint to the runtime and gives no guarantee that memory is reclaimed.
        System.gc();
    }
}

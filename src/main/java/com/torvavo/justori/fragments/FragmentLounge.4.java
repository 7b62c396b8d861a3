package com.torvavo.justori.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.Interfaces.StoryFetchNotification;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.database.DataBaseHelper;
import com.torvavo.justori.model.GetUserStoryListingModel;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.model.NotificationModel;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentLounge extends Fragment implements StoryFetchNotification {

    //region ░ DECLARING FRAGMENT VIEWS ░

    public ImageView menuIcon;
    public View contentView;
    public EditText searchInput;
    public LinearLayout bottomBar;
    public TextView  emptyMessageText,clearAllText;
    public ProgressBar loadingProgress;
    public ObservableListView listView;
    public ProgressBar downLoadingBar;
    public TextView titleText1;


    /**
     * This is the current notification page number. GetNotificationList reads it to decide whether
     * to append rows or build a new adapter.
     */
    public int pageNumber = 1;

    //endregion

    //region ░░ DECLARING ARRAY-LISTS ░░

    // SUGGESTION-LIST
    public ArrayList<Getfollowermodel> suggestionList;
    // FOLLOWING-LIST
    public ArrayList<Getfollowermodel> followingList;
    // NOTIFICATION-LIST
    public ArrayList<NotificationModel> notificationList = new ArrayList<>();


    //endregion

    //region░░░  DECLARING DATABASE-RELATED VARIABLES ░░░

    // DATABASE-HELPER
    public DataBaseHelper dbHelper;
    public ArrayList downloadedStories, offlineStoryList;
    public ArrayList fileDurations,audioPaths,downloadedStories2;
    public ArrayList encKeys, categoryList;

    //endregion

    //region ff AUTO-API-CALLING ff

    // ░ GET FOLLOWING LIST ░ //
    public void GetFollowinglist(final String page) {
        // The POST body comes from getParams below. AppData.user_id and page are read when Volley
        // builds the body, not when this method is called.
        Request<String> request = new StringRequest(NetworkUtility.user_followings_listing, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String pageValue = page;
                try {
                    downLoadingBar.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    // A "success" of "0" with "blocked" "Y" logs the user out fully. It marks
                    // AppData.blocked, returns to login and clears stored preferences. Processing
                    // then carries on to the "success" check below, which takes the else branch.
                    if (jsonObject.getString("success").equals("0")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }

                    }
                    // The response must carry both "success" and "blocked". A missing key throws
                    // JSONException, which is handled below by closing the loader.
                    if (jsonObject.getString("success").equals("1")) {
                        // When "success" is "1" but the account is blocked, the user is sent to
                        // login without clearing preferences or setting AppData.blocked. This
                        // differs from the "0" case above.
                        if (jsonObject.getString("blocked").equals("Y")) {
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                            getActivity().finish();
                        } else {
                            // A page of "1" starts a new list and drops earlier rows. Any other
                            // page appends to the existing followingList, which must already exist
                            // from an earlier page-1 load. The page string must parse as an
                            // integer, or NumberFormatException escapes this listener.
                            if (Integer.parseInt(pageValue) == 1) {
                                followingList = new ArrayList<>();
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("followings_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Getfollowermodel m = new Getfollowermodel();
                                m.setFollowing_id(jsonArray.getJSONObject(i).getString("following_id"));
                                // "blocked" is set from two keys in turn, and "user_blocked" below
                                // overwrites it. The value of "user_blocked" is the one kept.
                                m.setBlocked(jsonArray.getJSONObject(i).getString("blocked"));
                                m.setFollowing_email(jsonArray.getJSONObject(i).getString("following_email"));
                                m.setFollowing_name(jsonArray.getJSONObject(i).getString("following_name"));
                                m.setProfile_photo(jsonArray.getJSONObject(i).getString("profile_photo"));
                                m.setBackground_color_code(jsonArray.getJSONObject(i).getString("background_color_code"));
                                m.setForeground_color_code(jsonArray.getJSONObject(i).getString("foreground_color_code"));
                                m.setShort_name(jsonArray.getJSONObject(i).getString("short_name"));
                                m.setFollow_yn(jsonArray.getJSONObject(i).getString("follow_yn"));
                                m.setBlocked(jsonArray.getJSONObject(i).getString("user_blocked"));
                                m.setPerson(jsonArray.getJSONObject(i).getString("person"));
                                followingList.add(m);
                            }

                            // On later pages, new rows were added to the same followingList the
                            // current FollowingAdp reads, so a notify is enough. Page 1 needs a
                            // new adapter because the list object was replaced above.
                            if (Integer.parseInt(pageValue) > 1) {
                                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                            } else {
                                listView.setAdapter(new FollowingAdp());
                            }
                            // closeLoader runs again after the try block. It must tolerate being
                            // called more than once for the same response.
                            closeLoader();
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
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast messageToast = null;

                    // The response can arrive after the fragment has been detached. The toast is
                    // shown only while an activity is attached, because getResources() needs one.
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            messageToast = Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg),
                                    Toast.LENGTH_LONG);

                        } else {
                            messageToast = Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg),
                                    Toast.LENGTH_LONG);

                        }
                        messageToast.show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                closeLoader();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", AppData.user_id);
                params.put("page", page);
                return params;
            }
        };

        RequestQueue mQueue = Volley.newRequestQueue(getActivity());
        // Volley.newRequestQueue builds a fresh queue for each call, so getActivity() must not be
        // null here. The fragment has to be attached when any of these loaders is started.
        mQueue.add(request);
        int socketTimeout = NetworkUtility.timeouttime;
        // One retry with a backoff multiplier of 1.0, so each attempt gets the same timeout. For
        // example, with timeouttime at 30000 ms, a request can wait about 60000 ms before the
        // error listener runs.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
    }

    // ░ GET NOTIFICATION LIST ░//
    public void GetNotificationList(final String page) {
        // Only the first page shows the full-screen loader. Later pages rely on downLoadingBar,
        // which every response hides.
        if (page.equals("1")) {
            OpenLoader(getActivity());
        }
        Request<String> request = new StringRequest(NetworkUtility.get_my_notifications, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    downLoadingBar.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("success").equals("0")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }

                    }
                    if (jsonObject.getString("success").equals("1")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                            getActivity().finish();
                        } else {
                            // A page of "1" resets notificationList. Other pages append to it, so
                            // the adapter set for page 1 sees the new rows.
                            if (Integer.parseInt(page) == 1) {
                                notificationList = new ArrayList<>();
                            }

                            JSONArray jsonArray = jsonObject.getJSONArray("notification_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                NotificationModel m = new NotificationModel();
                                m.setNotification_id(jsonArray.getJSONObject(i).getString("notification_id"));
                                m.setNotification_type(jsonArray.getJSONObject(i).getString("notification_type"));
                                m.setNotification_title(jsonArray.getJSONObject(i).getString("notification_title"));
                                m.setNotification_desc(jsonArray.getJSONObject(i).getString("notification_desc"));
                                m.setDate_post(jsonArray.getJSONObject(i).getString("date_post"));
                                m.setFile_path(jsonArray.getJSONObject(i).getString("file_path"));
                                m.setVnote_id(jsonArray.getJSONObject(i).getString("voicenote_id"));

                                // Every notification must carry "sender_details" and
                                // "story_details" objects. If one is missing, the JSONException
                                // stops parsing the rest of the page, and rows already added stay
                                // in the list.
                                JSONObject sender_details = jsonArray.getJSONObject(i).getJSONObject("sender_details");
                                m.setSender_id(sender_details.getString("sender_id"));
                                m.setFollow_yn(sender_details.getString("follow_yn"));
                                m.setBlocked(sender_details.getString("blocked"));
                                m.setName(sender_details.getString("name"));
                                m.setSender_gender(sender_details.getString("gender"));
                                m.setShort_name(sender_details.getString("short_name"));
                                m.setPerson(sender_details.getString("person"));
                                m.setBackground_color_code(sender_details.getString("background_color_code"));
                                m.setForeground_color_code(sender_details.getString("foreground_color_code"));
                                m.setProfile_photo(sender_details.getString("profile_photo"));
                                m.setProfile_photo_thumb(sender_details.getString("profile_photo_thumb"));

                                JSONObject story_details = jsonArray.getJSONObject(i).getJSONObject("story_details");
                                // A "story_id" of "0" means no story is attached. Only is_active
                                // is set, to an empty string, and the other story fields stay at
                                // the model's defaults.
                                if (story_details.getString("story_id").equals("0")) {
                                    m.setIs_active("");
                                } else {
                                    m.setStory_id(story_details.getString("story_id"));
                                    m.setStory_title(story_details.getString("story_title"));
                                    m.setStory_image(story_details.getString("story_image"));
                                    m.setStory_image_thumb(story_details.getString("story_image_thumb"));
                                    m.setStory_default_image(story_details.getString("story_default_image"));
                                    m.setIs_active(story_details.getString("is_active"));
                                    m.setNarrator(story_details.getString("narrator"));
                                    m.setNarrator_id(story_details.getString("narrator_id"));
                                }
                                notificationList.add(m);
                                Log.e("notifications", "notification model >>  " + new Gson().toJson(m));
                            }

                            // The adapter choice here follows the pageNumber field, not the page
                            // argument. Callers must set pageNumber to match the page they
                            // request, or a later page will replace the adapter instead of
                            // appending to it.
                            if (pageNumber > 1) {
                                ((BaseAdapter) (listView.getAdapter())).notifyDataSetChanged();
                            } else {
                                // This branch runs only for the first page. An empty first page
                                // clears the adapter and shows the no-notification message instead
                                // of an empty list.
                                if (jsonArray.length() > 0) {
                                    emptyMessageText.setVisibility(View.GONE);
                                    listView.setAdapter(new MynotificationAdp());
                                } else {
                                    listView.setAdapter(null);
                                    emptyMessageText.setVisibility(View.VISIBLE);
                                    emptyMessageText.setText(getResources().getString(R.string.no_notification_msg));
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
                // The loader is closed before the toast, so it goes away even if showing the toast
                // throws.
                closeLoader();
                try {
                    Toast messageToast = null;
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            messageToast = Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg),
                                    Toast.LENGTH_LONG);
                        } else {
                            messageToast = Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg),
                                    Toast.LENGTH_LONG);
                        }
                        messageToast.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", AppData.user_id);
                params.put("page", page);
                return params;
            }
        };

        RequestQueue mQueue = Volley.newRequestQueue(getActivity());
        mQueue.add(request);
        int socketTimeout = NetworkUtility.timeouttime;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
    }

    // ░ GET SUGGESTION LIST ░ //
    public void GetSuggesList(final String page, final String query) {
        // An empty query means a plain suggestion load, so the inline search spinner is shown only
        // while searching.
        if (!query.equals("")) {
            loadingProgress.setVisibility(View.VISIBLE);
        }
        Request<String> request = new StringRequest(NetworkUtility.my_following_suggestions, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                final String pageValue = page;
                try {
                    downLoadingBar.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("success").equals("0")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }

                    }
                    if (jsonObject.getString("success").equals("1")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                            getActivity().finish();
                        } else {
                            // Suggestions are paged from 0, unlike followings and notifications,
                            // which start at 1. Only page "0" starts a fresh suggestionList, and
                            // any page above 0 appends to the existing one.
                            if (Integer.parseInt(pageValue) == 0) {
                                suggestionList = new ArrayList<>();
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("following_suggestions");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Getfollowermodel m = new Getfollowermodel();
                                m.setFollowing_id(jsonArray.getJSONObject(i).getString("following_id"));
                                m.setFollowing_email(jsonArray.getJSONObject(i).getString("following_email"));
                                m.setFollowing_name(jsonArray.getJSONObject(i).getString("following_name"));
                                m.setProfile_photo(jsonArray.getJSONObject(i).getString("profile_photo"));
                                m.setBackground_color_code(jsonArray.getJSONObject(i).getString("background_color_code"));
                                m.setForeground_color_code(jsonArray.getJSONObject(i).getString("foreground_color_code"));
                                m.setShort_name(jsonArray.getJSONObject(i).getString("short_name"));
                                m.setFollow_yn(jsonArray.getJSONObject(i).getString("follow_yn"));
                                m.setBlocked(jsonArray.getJSONObject(i).getString("user_blocked"));
                                m.setPerson(jsonArray.getJSONObject(i).getString("person"));
                                suggestionList.add(m);
                            }

                            // Pages above 0 assume an adapter is already attached and backed by
                            // suggestionList. A first call with a page other than 0 would leave
                            // getAdapter() null and suggestionList possibly null.
                            if (Integer.parseInt(pageValue) > 0) {
                                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                            } else {

                                listView.setAdapter(new SuggestionAdp());
                            }

                            closeLoader();
                        }
                    } else {
                        closeLoader();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                }
                // This hides the search spinner after every response, including parse failures.
                // The error listener does not hide it.
                loadingProgress.setVisibility(View.GONE);
                closeLoader();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast messageToast = null;

                    if (getActivity() != null && isAdded()) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            messageToast = Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg),
                                    Toast.LENGTH_LONG);
                        } else {
                            messageToast = Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg),
                                    Toast.LENGTH_LONG);
                        }
                        messageToast.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closeLoader();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", AppData.user_id);
                // The query is sent as given, including an empty string for an unfiltered list.
                params.put("query", query);
                params.put("page", page);
                return params;
            }
        };

        RequestQueue mQueue = Volley.newRequestQueue(getActivity());
        mQueue.add(request);
        int socketTimeout = NetworkUtility.timeouttime;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
    }

    //endregion

    //region -------------------------------- MY DOWNLOAD LIST ----------------------------------------
    // Loads the downloaded stories and their tags from the local database and shows them
    public void MyDownloadList() {
        ArrayList publishingDate = new ArrayList();
        ArrayList genreIdTags = new ArrayList();
        ArrayList storyFilenameExternalUrls = new ArrayList();
        ArrayList narratorPhotoExternalUrls = new ArrayList();
        ArrayList listens = new ArrayList();
        ArrayList listenCounts = new ArrayList();
        ArrayList storyStartTimes = new ArrayList();
        ArrayList coverPhotos = new ArrayList();
        ArrayList languageCodes = new ArrayList();
        ArrayList uniqueIds = new ArrayList();
        ArrayList lastPlyTimes = new ArrayList();
        ArrayList emailIds = new ArrayList();
        ArrayList totalDuration = new ArrayList();
        downloadedStories2 = new ArrayList();


        // These reassignments replace the local lists created just above. audioPaths,
        // categoryList, encKeys, fileDurations and offlineStoryList are reset here but not filled
        // in this method.
        genreIdTags = new ArrayList();
        storyFilenameExternalUrls = new ArrayList();
        audioPaths = new ArrayList<>();
        categoryList = new ArrayList<>();
        encKeys = new ArrayList<>();
        fileDurations = new ArrayList<>();
        offlineStoryList = new ArrayList<>();

        downloadedStories = new ArrayList<>();

        Cursor data = dbHelper.getAllDataFromMaintable();
        // getColumnIndex returns -1 for a column missing from the cursor, and getString(-1) then
        // throws. Every column named below must exist in the main table query.
        while (data.moveToNext()) {
            GetUserStoryListingModel model = new GetUserStoryListingModel();
            model.setStory_title(data.getString(data.getColumnIndex("STORY_TITLE")));
            model.setName(data.getString(data.getColumnIndex("NARRATOR_NAME")));
            model.setStory_default_image(data.getString(data.getColumnIndex("STORY_IMAGE")));
            model.setNo_of_followers(data.getString(data.getColumnIndex("NO_OF_FOLLOWER")));
            model.setAge_restriction(data.getString(data.getColumnIndex("AGE_RESTRICTION")));
            model.setCountry_flag(data.getString(data.getColumnIndex("FLAG")));
            model.setGenre_image(data.getString(data.getColumnIndex("GENRE_IMAGE")));
            model.setProfile_photo(data.getString(data.getColumnIndex("PROFILE_PHOTO")));
            model.setStory_id(data.getString(data.getColumnIndex("STORY_ID")));
            model.setPublication_date(data.getString(data.getColumnIndex("PUBLICATION_DATE")));
            model.setLang_code(data.getString(data.getColumnIndex("LANGUAGE_CODE")));
            model.setListen_count(data.getString(data.getColumnIndex("LISTEN_COUNT")));
            model.setStory_comment_count(data.getString(data.getColumnIndex("STORY_COMMENT_COUNT")));
            model.setStory_rating_count(data.getString(data.getColumnIndex("STORY_RATING_COUNT")));
            model.setColor_code_hex(data.getString(data.getColumnIndex("COLOR_CODE_HEX")));
            model.setGenre_name(data.getString(data.getColumnIndex("GENRE_NAME")));
            model.setCountry_name(data.getString(data.getColumnIndex("COUNTRY_NAME")));
            model.setStory_summary(data.getString(data.getColumnIndex("STORY_SUMMARY")));
            model.setAcknowledgement(data.getString(data.getColumnIndex("ACKNOWLEDGEMENT")));
            model.setNarrator_note(data.getString(data.getColumnIndex("NARRATOR_NOTE")));
            model.setLang_name(data.getString(data.getColumnIndex("LANG_NAME")));
            model.setForeground_color_code(data.getString(data.getColumnIndex("FORE_COLOR_CODE")));
            model.setRead_out(data.getString(data.getColumnIndex("READ_OUT")));
            model.setTrue_story(data.getString(data.getColumnIndex("TRUE_STORY")));
            model.setR_OO_WN(data.getString(data.getColumnIndex("R_OO_WN")));
            model.setBackground_color_code(data.getString(data.getColumnIndex("BACK_COLOR_CODE")));
            model.setShort_name(data.getString(data.getColumnIndex("SHORT_NAME")));
            model.setStory_total_duration(data.getString(data.getColumnIndex("STORY_DURATION")));
            model.setPerson(data.getString(data.getColumnIndex("PERSON")));
            downloadedStories.add(model);

        }
        // The cursor is closed only after the loop finishes. An exception while reading a row
        // would leave it open.
        try {
            data.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This collects only the TAG column of the merged tag and main query into
        // downloadedStories2, one entry per row returned.
        Cursor data_tagsmain = dbHelper.MergeTagvsMain();
        while (data_tagsmain.moveToNext()) {
            String story_id = data_tagsmain.getString(data_tagsmain.getColumnIndex("TAG"));
            downloadedStories2.add(story_id);
        }
        try {
            data_tagsmain.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The clear-all control is shown only when there is something to clear. With no stored
        // stories, the adapter is detached so no stale rows remain.
        if (downloadedStories != null && downloadedStories.size() > 0) {
            clearAllText.setVisibility(View.VISIBLE);
            emptyMessageText.setVisibility(View.GONE);
            // Display and ordering are handed to sort_dbarray_callADP, which receives the list of
            // GetUserStoryListingModel rows built above.
            sort_dbarray_callADP(downloadedStories);
        } else {
            clearAllText.setVisibility(View.GONE);
            listView.setAdapter(null);
            emptyMessageText.setText(getResources().getString(R.string.nodownloadfile));
            emptyMessageText.setVisibility(View.VISIBLE);
        }
    }
    //endregion

}

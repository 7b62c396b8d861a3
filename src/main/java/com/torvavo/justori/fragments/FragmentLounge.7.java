package com.torvavo.justori.fragments;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.Interfaces.StoryFetchNotification;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.model.CircleInnerFolModel;
import com.torvavo.justori.model.GetCircleModel;
import com.torvavo.justori.model.GetUserStoryListingModel;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.model.StoryImageModel;
import com.torvavo.justori.util.SecurePreferences;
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
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentLounge extends Fragment implements StoryFetchNotification {

    public ImageView addImage, arrow;
    public LinearLayout bottomBar, myliblay, arrow_id, mylib_lay;
    public TextView noti;
    public LinearLayout actionLayout;
    public LinearLayout alreadyHeardLayout;
    public ArrayList alreadyHeardList2;
    public Button playLaterButton;
    public EditText circleSearch, Search_edit_frequent, Search_edit_suggestion;
    public TextView countText;

    public ProgressBar downLoadingBar, loadingProgress;
    public Button downloadTabButton;


    public View suggestion_v, search2_v;

    public LinearLayout arrowlayout3, arrowlayout4, ll_vnote;
    public ImageView sugg_down_arrow;
    public TextView addCircleText, emptyMessageText, myvoicenote;

    public LinearLayout followerLayout;
    public View containerView, alreadyHeardDivider;
    public TextView titleText2, countTextView;
    public ImageView alreadyHeardArrow;
    public LinearLayout allTabLayout, mainLayout, myvoicenote_lay;
    public LinearLayout footerLayout;
    public View downloadDivider;
    public ArrayList circleList, allCircles;
    public LinearLayout emptyPlaylaterLayout, arrowLayout2;
    public TextView followersTextView, countText2;
    public View allIndicator;
    public LinearLayout circlesLayout;
    public FrameLayout containerFrame;
    public int heardPage = 1;
    public LinearLayout contentLayout2, search_following, headerLayout, followingLayout, suggionView, circle_add_llay;
    public ImageView backIcon, circle_info_txt, search_down_arrow2;
    public ObservableListView listView;
    public View footerView;
    public View bottomView;
    public View headerView;
    public SecurePreferences sPrefs;
    public LinearLayout emptyStateLayout;
    public LinearLayout queueLayout, frequentLayout;
    public EditText searchEditText, followingSearchEdit;
    public ImageView menuIcon, cameraImage, circleArrow, img_filter;
    public Button alreadyHeardButton;
    public EditText messageEdit;
    public TextView clearAllText;
    public ArrayList filterNames, followingList;


    public ArrayList filterIconIds;
    public String user_col_heard, user_col_val_heard;

    /**
     * Binds every view field from the inflated layout. Call it once per view creation and before
     * anything that touches these fields, since they stay null until then. img_filter,
     * contentLayout2 and headerLayout come from the host activity rather than rootView, so this
     * must run while the fragment is attached (getActivity() non-null).
     */
    public void findViewByID(View rootView) {

        allTabLayout = rootView.findViewById(R.id.noti_lay);
        mylib_lay = rootView.findViewById(R.id.mylib_lay);
        footerLayout = rootView.findViewById(R.id.mypeople_lay);
        myvoicenote_lay = rootView.findViewById(R.id.myvoicenote_lay);
        bottomBar = rootView.findViewById(R.id.btn_playlater_lay);
        alreadyHeardLayout = rootView.findViewById(R.id.btn_alreadyheard_lay);
        actionLayout = rootView.findViewById(R.id.btn_downloaded_lay);
        // The filter icon belongs to the activity's shared header and is hidden while this screen
        // is shown. Any other screen that needs it must make it visible again itself.
        img_filter = getActivity().findViewById(R.id.img_filter);
        img_filter.setVisibility(View.GONE);
        downLoadingBar = rootView.findViewById(R.id.pb_loading_down);
        messageEdit = rootView.findViewById(R.id.search_mylib);
        clearAllText = rootView.findViewById(R.id.clearall);
        circleSearch = rootView.findViewById(R.id.search_circle);
        Search_edit_frequent = rootView.findViewById(R.id.search_edit_frequent);
        Search_edit_suggestion = rootView.findViewById(R.id.search_edit_suggestion);
        followingSearchEdit = rootView.findViewById(R.id.search_edit_following);
        search_following = rootView.findViewById(R.id.search_following);
        suggionView = rootView.findViewById(R.id.suggestion);
        sugg_down_arrow = rootView.findViewById(R.id.sugg_down_arrow);
        search_down_arrow2 = rootView.findViewById(R.id.search_down_arrow2);
        ImageView statics_down_arrow2 = rootView.findViewById(R.id.statics_down_arrow2);
        suggestion_v = rootView.findViewById(R.id.sugg_v);
        search2_v = rootView.findViewById(R.id.search2_v);
        // The result is discarded; the lookup has no effect other than finding the view.
        rootView.findViewById(R.id.s2_view);
        followingLayout = rootView.findViewById(R.id.following_list);
        arrowlayout4 = rootView.findViewById(R.id.arrowlay4);
        addCircleText = rootView.findViewById(R.id.add_circle_txt);
        emptyMessageText = rootView.findViewById(R.id.no_txt_msg);
        loadingProgress = rootView.findViewById(R.id.pb_loading);
        circle_add_llay = rootView.findViewById(R.id.circle_add_llay);

        circlesLayout = rootView.findViewById(R.id.circles);

        containerFrame = rootView.findViewById(R.id.frmala);
        contentLayout2 = getActivity().findViewById(R.id.ll_main_header);
        headerLayout = getActivity().findViewById(R.id.ll_footer);
        noti = rootView.findViewById(R.id.noti);
        countText = rootView.findViewById(R.id.mylib);
        titleText2 = rootView.findViewById(R.id.mystudio);

        containerView = rootView.findViewById(R.id.vw_playlat);
        alreadyHeardDivider = rootView.findViewById(R.id.vw_alheard);
        countTextView = rootView.findViewById(R.id.mypeople);
        mainLayout = rootView.findViewById(R.id.top_tab);

        followerLayout = rootView.findViewById(R.id.people_follower);


        downloadDivider = rootView.findViewById(R.id.vw_download);
        arrow = rootView.findViewById(R.id.mylib_playlat_arr);
        alreadyHeardArrow = rootView.findViewById(R.id.mylib_already_arr);
        addImage = rootView.findViewById(R.id.mylib_download_arr);
        myliblay = rootView.findViewById(R.id.myliblay);
        arrow_id = rootView.findViewById(R.id.arrowlay);
        listView = rootView.findViewById(R.id.loung_lv);
        playLaterButton = rootView.findViewById(R.id.btn_playlater);
        alreadyHeardButton = rootView.findViewById(R.id.btn_alreadyheard);
        downloadTabButton = rootView.findViewById(R.id.btn_downloaded);
        emptyStateLayout = rootView.findViewById(R.id.mystudiolaun);
        emptyPlaylaterLayout = rootView.findViewById(R.id.follower_list);
        arrowLayout2 = rootView.findViewById(R.id.arrowlay2);
        followersTextView = rootView.findViewById(R.id.followers);
        countText2 = rootView.findViewById(R.id.following);
        allIndicator = rootView.findViewById(R.id.freq_v);
        backIcon = rootView.findViewById(R.id.back);
        arrowlayout3 = rootView.findViewById(R.id.arrowlay3);

        ImageView followers_arrow_down = rootView.findViewById(R.id.followers_arrow_down);
        ImageView following_arrow_down = rootView.findViewById(R.id.following_arrow_down);
        rootView.findViewById(R.id.followers_arrow);

        headerView = rootView.findViewById(R.id.following_arrow);
        bottomView = rootView.findViewById(R.id.search_v);
        searchEditText = rootView.findViewById(R.id.search_edit);
        queueLayout = rootView.findViewById(R.id.search);
        frequentLayout = rootView.findViewById(R.id.frequent);
        menuIcon = rootView.findViewById(R.id.search_down_arrow);
        cameraImage = rootView.findViewById(R.id.freq_down_arrow);
        circleArrow = rootView.findViewById(R.id.circle_down_arrow);
        footerView = rootView.findViewById(R.id.circle_v);
        ll_vnote = rootView.findViewById(R.id.ll_vnote);
        myvoicenote = rootView.findViewById(R.id.myvoicenote);
        circle_info_txt = rootView.findViewById(R.id.circle_info_txt);

    }

    /**
     * Shows the actions menu for one entry of followingList. pos must be a valid index into
     * followingList at the time of the call and again when an item is tapped, because the click
     * listener reads followingList.get(pos) lazily. If the list is replaced in between, the action
     * may hit a different person or go out of range.
     */
    public void followingmenupopup(View v, final int pos, final String source) {
        final PopupMenu popupmenu = new PopupMenu(getActivity(), v);
        // Force the popup helper to show the menu item icons
        try {
            Field[] fields = popupmenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupmenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    // Only the first field named "mPopup" is used; there is nothing more to patch
                    // after it.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popupmenu.getMenuInflater().inflate(R.menu.followingmenu_popup, popupmenu.getMenu());
        popupmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                final MenuItem menuItem = item;
                // A guest session gets no follow, unfollow or mail action and is routed to the
                // guest handler instead. The preference must hold a non-null string, or equals()
                // throws here.
                if (sPrefs.getString("gest_user").equals("true")) {
                    handleGuestUser(FragmentLounge.this);
                } else if (source.equals("followingarr")) {
                    // The tapped item is matched by its visible title against localized strings,
                    // not by item id. Renaming one of these strings without updating the menu
                    // resource silently disables that action.
                    if (menuItem.getTitle().equals(getResources().getString(R.string.un_follow))) {
                        // "N" requests an unfollow and "Y" a follow. The position and source are
                        // passed on so the caller can update the same row afterwards.
                        followOrUnfollow(FragmentLounge.this, ((Getfollowermodel) followingList.get(pos)).getFollowing_id(), "N", "followingarr", pos);
                    } else if (menuItem.getTitle().equals(getResources().getString(R.string.follow))) {
                        followOrUnfollow(FragmentLounge.this, ((Getfollowermodel) followingList.get(pos)).getFollowing_id(), "Y", "followingarr", pos);
                    } else if (menuItem.getTitle().equals(getResources().getString(R.string.sendmail))) {
                        // Mail is only attempted for a non-blank address. Whitespace-only
                        // addresses are skipped here, though the visibility check below tests for
                        // an exactly empty string only.
                        if (!((Getfollowermodel) followingList.get(pos)).getFollowing_email().trim().equals(""))
                            sendEmailTo(FragmentLounge.this, ((Getfollowermodel) followingList.get(pos)).getFollowing_email());
                    }
                }
                return true;
            }
        });
        Menu menu = popupmenu.getMenu();
        MenuItem three = menu.findItem(R.id.three);
        // The menu item with id three is hidden when the person has no email address, so the mail
        // action is normally unreachable for such rows. A null email would throw here.
        if (((Getfollowermodel) followingList.get(pos)).getFollowing_email().equals("")) {
            three.setVisible(false);
        } else {
            three.setVisible(true);
        }

        popupmenu.show();
    }

    /**
     * Builds two parallel lists for the filter options. Index i in filterNames always pairs with
     * index i in filterIconIds, so entries must be added, removed or reordered in both lists
     * together. Each call replaces both lists with fresh ones, giving seven entries each.
     */
    public void getFilterArray() {
        filterNames = new ArrayList<>();
        filterIconIds = new ArrayList<>();
        filterNames.add(getResources().getString(R.string.date));
        filterIconIds.add(R.drawable.cal);
        filterNames.add(getResources().getString(R.string.Ranking));
        filterIconIds.add(R.drawable.star);
        filterNames.add(getResources().getString(R.string.share_count));
        filterIconIds.add(R.drawable.sharen);
        filterNames.add(getResources().getString(R.string.cmt_count));
        filterIconIds.add(R.drawable.comment);
        filterNames.add(getResources().getString(R.string.listen_count));
        filterIconIds.add(R.drawable.listen);
        filterNames.add(getResources().getString(R.string.moderationno));
        filterIconIds.add(R.drawable.reportn);
        filterNames.add(getResources().getString(R.string.story_duration));
        filterIconIds.add(R.drawable.duration);
    }

    /**
     * Fetches one page of the "already heard" stories and shows them in listView. pageNo only
     * decides whether the accumulated list is reset; the page actually requested is taken from
     * heardPage when the parameters are built. Callers must therefore keep pageNo and heardPage
     * consistent. An empty key sends no search filter.
     */
    public void get_alreadyheard_list(final String pageNo, final String key) {
        StringRequest request = new StringRequest(Request.Method.POST, NetworkUtility.my_already_heard_list,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            downLoadingBar.setVisibility(View.GONE);
                            JSONObject responseObject = new JSONObject(response);
                            // A "success" of "0" combined with "blocked" "Y" logs the user out. It
                            // sets the global blocked flag, opens the login screen, finishes the
                            // activity and clears stored preferences. The preferences are cleared
                            // after finish(), which only schedules the activity's end, so the
                            // clear still runs.
                            if (responseObject.getString("success").equals("0")) {
                                if (responseObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();

                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }

                            if (responseObject.getString("success").equals("1")) {
                                // A blocked flag on a successful reply also opens the login
                                // screen. Unlike the failure branch, this path neither sets
                                // AppData.blocked nor clears preferences.
                                if (responseObject.getString("blocked").equals("Y")) {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();

                                } else {
                                    JSONObject item;
                                    GetUserStoryListingModel getUserStoryListingModel;
                                    // Page "1" starts a new list; later pages append to the
                                    // existing one. alreadyHeardList2 is null until a first page
                                    // arrives, so requesting a later page first would throw on
                                    // add().
                                    if (pageNo.equals(Integer.toString(1))) {
                                        alreadyHeardList2 = new ArrayList<>();
                                    }

                                    JSONArray story_list = responseObject.getJSONArray("already_heard_list");
                                    for (int i = 0; i < story_list.length(); i++) {
                                        getUserStoryListingModel = new GetUserStoryListingModel();
                                        item = story_list.getJSONObject(i);
                                        getUserStoryListingModel.setStory_title(item.getString("story_title"));
                                        getUserStoryListingModel.setStory_id(item.getString("story_id"));
                                        getUserStoryListingModel.setStory_default_image(item.getString("story_default_image"));
                                        JSONObject author = item.getJSONObject("author");
                                        getUserStoryListingModel.setAuthor_id(author.getString("author_id"));
                                        getUserStoryListingModel.setAuthor_name(author.getString("author_name"));
                                        // setStory_images is called once per image, so the model
                                        // ends up holding whatever that setter keeps after the
                                        // last call. Stories with an empty array skip the loop
                                        // entirely.
                                        if (item.getJSONArray("story_images").length() != 0) {
                                            JSONArray story_images = item.getJSONArray("story_images");
                                            for (int j = 0; j < story_images.length(); j++) {
                                                StoryImageModel getMyStudioStoryModel1 = new StoryImageModel();
                                                JSONObject item1 = story_images.getJSONObject(j);
                                                getMyStudioStoryModel1.setImage_id(item1.getString("image_id"));
                                                getMyStudioStoryModel1.setImage_name(item1.getString("image_name"));
                                                getMyStudioStoryModel1.setCover_image_thumb(item1.getString("image_name_thumb"));
                                                getMyStudioStoryModel1.setTitle(item1.getString("title"));
                                                getMyStudioStoryModel1.setDescription(item1.getString("description"));
                                                getMyStudioStoryModel1.setCover_img(item1.getString("cover_img"));
                                                getUserStoryListingModel.setStory_images(getMyStudioStoryModel1);
                                            }
                                        }

                                        alreadyHeardList2.add(getUserStoryListingModel);
                                    }
                                    // For later pages the adapter already bound to listView is
                                    // only notified, because it reads the same list that was just
                                    // appended to. This relies on the first page having installed
                                    // that adapter. For the first page a new adapter is set, which
                                    // also resets the scroll position.
                                    if (alreadyHeardList2.size() > 0) {
                                        clearAllText.setVisibility(View.VISIBLE);
                                        if (heardPage > 1) {
                                            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                                        } else {
                                            listView.invalidate();
                                            Alreadyheardadp adapter = new Alreadyheardadp();
                                            listView.setAdapter(adapter);
                                            emptyMessageText.setVisibility(View.GONE);
                                        }
                                    } else {
                                        clearAllText.setVisibility(View.GONE);
                                        listView.setAdapter(null);
                                        emptyMessageText.setVisibility(View.VISIBLE);
                                        emptyMessageText.setText(getResources().getString(R.string.noalreadyheard));
                                    }

                                }
                            } else {
                                // On any non-"1" success value the loaders are hidden. The same
                                // calls also run after the try block, so hiding them twice is
                                // harmless.
                                closeLoader();
                                loadingProgress.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        closeLoader();
                        loadingProgress.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeLoader();
                        try {
                            // The reply can arrive after the fragment is detached. Toasts and
                            // resources are only used while it is still attached, otherwise
                            // getActivity() would be null.
                            if (getActivity() != null && isAdded()) {

                                // Timeouts and missing connectivity get the "no internet" message;
                                // every other Volley error gets the generic server-error message.
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    Toast.makeText(getActivity(),
                                            getResources().getString(R.string.nointernetmsg),
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getActivity(),
                                            getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                RequestHelpers.addCommonParams(params, "check_token", NetworkUtility.check_token, "app_version");
                params.put("user_id",
                        RequestHelpers.addDeviceParams(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));

                params.put("page_no", String.valueOf(heardPage));
                // The page size is fixed at 20 items.
                params.put("per_page", "20");
                if (!key.equals("")) {
                    params.put("search_key", key);
                }
                params.put("user_col", user_col_heard);
                params.put("user_col_val", user_col_val_heard);
                return params;
            }

        };
        // A new request queue is created for every call rather than reusing a shared one.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
        // The retry policy is set after the request is queued. It still applies because Volley
        // reads it when the request executes. The policy allows one retry with the timeout
        // unchanged (backoff multiplier 1.0), so with a timeout of T ms the worst case is about 2T
        // before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f));

    }


    /**
     * Loads the user's circles and shows them in listView, or shows the no-circles message when
     * there are none. The loader opened here is closed on every path: success, failure, bad JSON
     * and network error.
     */
    public void get_my_circle_list() {

        OpenLoader(getActivity());
        StringRequest request = new StringRequest(Request.Method.POST, NetworkUtility.my_circle_details,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            // The blocked handling mirrors the already-heard request. Here,
                            // though, the success-with-blocked branch below also clears
                            // preferences.
                            if (responseObject.getString("success").equals("0")) {
                                if (responseObject.getString("blocked").equals("Y")) {

                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }

                            if (responseObject.getString("success").equals("1")) {
                                if (responseObject.getString("blocked").equals("Y")) {
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    // Both lists are rebuilt from scratch on every response, so an
                                    // earlier result never leaks into the new one. allCircles
                                    // receives the same models as circleList, which keeps an
                                    // unfiltered copy available if circleList is narrowed later.
                                    circleList = new ArrayList<>();
                                    allCircles = new ArrayList<>();
                                    JSONArray jsonArray = responseObject.getJSONArray("circle_list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        GetCircleModel getCircleModel = new GetCircleModel();
                                        getCircleModel.setCircle_id(jsonArray.getJSONObject(i).getString("circle_id"));
                                        getCircleModel.setCircle_name(jsonArray.getJSONObject(i).getString("circle_name"));
                                        getCircleModel.setGroup_photo(jsonArray.getJSONObject(i).getString("group_photo"));

                                        JSONArray follower_details = jsonArray.getJSONObject(i).getJSONArray("follower_details");

                                        ArrayList<CircleInnerFolModel> FollowersArray = new ArrayList<>();
                                        for (int j = 0; j < follower_details.length(); j++) {
                                            CircleInnerFolModel circleInnerFolModel = new CircleInnerFolModel();
                                            circleInnerFolModel.setFollower_id(follower_details.getJSONObject(j).getString("follower_id"));
                                            circleInnerFolModel.setFollower_name(follower_details.getJSONObject(j).getString("follower_name"));
                                            circleInnerFolModel.setShort_name(follower_details.getJSONObject(j).getString("short_name"));
                                            circleInnerFolModel.setBackground_color_code(follower_details.getJSONObject(j).getString("background_color_code"));
                                            circleInnerFolModel.setForeground_color_code(follower_details.getJSONObject(j).getString("foreground_color_code"));
                                            circleInnerFolModel.setFollower_email(follower_details.getJSONObject(j).getString("follower_email"));
                                            circleInnerFolModel.setProfile_photo(follower_details.getJSONObject(j).getString("profile_photo"));
                                            circleInnerFolModel.setIs_admin(follower_details.getJSONObject(j).getString("is_admin"));
                                            circleInnerFolModel.setPerson(follower_details.getJSONObject(j).getString("person"));

                                            // Only non-admin members are listed in the circle
                                            if (follower_details.getJSONObject(j).getString("is_admin").equals("N"))
                                                FollowersArray.add(circleInnerFolModel);
                                        }
                                        getCircleModel.setFollower_details(FollowersArray);
                                        circleList.add(getCircleModel);
                                    }
                                    // circleList was just assigned, so these null checks always
                                    // pass; the size test is what decides between showing the list
                                    // and showing the empty message.
                                    if (circleList != null) {
                                        allCircles.addAll(circleList);
                                    }
                                    if (circleList != null && circleList.size() > 0) {
                                        emptyMessageText.setVisibility(View.GONE);
                                        MyCirclelistAdp adapter = new MyCirclelistAdp();
                                        listView.setAdapter(adapter);
                                        closeLoader();
                                    } else {
                                        listView.setAdapter(null);
                                        emptyMessageText.setVisibility(View.VISIBLE);
                                        emptyMessageText.setText(getResources().getString(R.string.nocirclemsg));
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeLoader();
                        try {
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
                    }

                }
        ) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                RequestHelpers.addCommonParams(params, "check_token", NetworkUtility.check_token, "app_version");
                params.put("user_id",
                        RequestHelpers.addDeviceParams(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));
                return params;

            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
        // As above, this allows one retry with the same timeout, and the policy takes effect even
        // though it is set after queuing.
        request.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f));


    }

}

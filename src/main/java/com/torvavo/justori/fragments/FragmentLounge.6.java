package com.torvavo.justori.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.Interfaces.StoryFetchNotification;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.model.GetUserStoryListingModel;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.model.StorySectionListModel;
import com.torvavo.justori.util.SecurePreferences;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentLounge extends Fragment implements StoryFetchNotification    {


    public Dialog loaderDialog;
    public ProgressBar gridLoader;
    public EditText searchInput;
    public GridView circleGrid;
    public ObservableListView listView;

    public ArrayList<Getfollowermodel> followerList = new ArrayList<>();
    public ArrayList<Getfollowermodel> suggestionList;
    public ArrayList<Getfollowermodel> followingList;
    public ProgressBar loadingProgress;
    public LinearLayout contentLayout2, headerLayout;

    public SecurePreferences securePrefs;

    public View rootView;
    public View headerView;
    public TextView titleText;
    public ImageView profileIcon;
    public ImageView searchIcon;
    public ImageView closeIcon;



    public void block_unblock_user(String followingid,String blockyn,String blockingid,int pos) {
        OpenLoader(getActivity());
        Request request = new StringRequest(Request.Method.POST, NetworkUtility.user_block_unblock,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responce) {
                        closeLoader();
                        try {
                            JSONObject jsonobeject = new JSONObject(responce);
                            if (jsonobeject.getString("success").equals("1")) {
                                String msg;
                                if (jsonobeject.getString("blocked").equals("Y")){
                                    // A pos of -1 means the user being blocked has no row in
                                    // followingList. The server call still runs, but no local row
                                    // is updated.
                                    if (pos != -1) {
                                        followingList.get(pos).setBlocked("Y");
                                    }
                                    msg=jsonobeject.getString("blockmsg");
                                }else{
                                    if (pos != -1) {
                                        followingList.get(pos).setBlocked("N");
                                    }
                                    msg=jsonobeject.getString("unblockmsg");
                                }
                                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                            }
                            else if(jsonobeject.getString("success").equals("0")&&jsonobeject.getString("blocked").equals("Y"))
                            {
                                AppData.blocked=true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                // Preferences are cleared only after the activity has been asked
                                // to finish, so nothing after this may read them.
                                AppPreferences.getInstance().clearAppPrefernces();
                            }
                        } catch (JSONException e) { closeLoader(); e.printStackTrace();}
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();
                try {
                    // These toasts are shown only while the fragment is still attached, because
                    // getResources() needs an activity.
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof com.android.volley.TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("block_yn", blockyn);
                params.put("following_id", followingid);
                return params;
            }
        };

        // A new Volley queue is created for every call, not shared across requests.
        RequestQueue rQueue = Volley.newRequestQueue(getActivity());
        rQueue.add(request);
        // The retry policy is set after the request is queued, so it is not guaranteed to be in
        // place before the request is dispatched. Here it uses NetworkUtility.timeouttime with one
        // retry and a backoff multiplier of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
    }


    public void closeLoader() {
        if (loaderDialog != null)
            loaderDialog.dismiss();
    }


    public void SearchFollowinglist(String folowed_by_userid ,String user_id)
    {
        loadingProgress.setVisibility(View.VISIBLE);
        Request request = new StringRequest(Request.Method.POST, NetworkUtility.search_followings_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responce) {
                                try {
                                    JSONObject jsonobeject = new JSONObject(responce);
                                    // This check is separate from the success="1" branch below, so
                                    // one reply can never trigger both paths.
                                    if(jsonobeject.getString("success").equals("0")&&jsonobeject.getString("blocked").equals("Y"))
                                    {
                                        AppData.blocked=true;
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                        getActivity().finish();
                                        AppPreferences.getInstance().clearAppPrefernces();
                                    }
                                    if (jsonobeject.getString("success").equals("1")) {
                                        // A successful reply can still carry blocked="Y". In that
                                        // case the list is left untouched and the user is sent to
                                        // login.
                                        if (jsonobeject.getString("blocked").equals("Y")) {
                                            startActivity(new Intent(getActivity(), LoginActivity.class));
                                            getActivity().finish();
                                            AppPreferences.getInstance().clearAppPrefernces();
                                        } else {
                                            // The list is reused and cleared rather than replaced,
                                            // so anything holding the same list instance sees the
                                            // new results.
                                            if (followingList == null) {
                                                followingList = new ArrayList<Getfollowermodel>();
                                            } else
                                                followingList.clear();
                                            JSONArray JsonArray = jsonobeject.getJSONArray("followings_list");
                                            for (int i = 0; i < JsonArray.length(); i++) {
                                                Getfollowermodel mymodel = new Getfollowermodel();
                                                mymodel.setFollowing_id(JsonArray.getJSONObject(i).getString("following_id"));
                                                mymodel.setBlocked(JsonArray.getJSONObject(i).getString("blocked"));
                                                mymodel.setFollowing_email(JsonArray.getJSONObject(i).getString("following_email"));
                                                mymodel.setFollowing_name(JsonArray.getJSONObject(i).getString("following_name"));
                                                mymodel.setProfile_photo(JsonArray.getJSONObject(i).getString("profile_photo"));
                                                mymodel.setBackground_color_code(JsonArray.getJSONObject(i).getString("background_color_code"));
                                                mymodel.setForeground_color_code(JsonArray.getJSONObject(i).getString("foreground_color_code"));
                                                mymodel.setShort_name(JsonArray.getJSONObject(i).getString("short_name"));
                                                mymodel.setPerson(JsonArray.getJSONObject(i).getString("person"));
                                                mymodel.setFollow_yn(JsonArray.getJSONObject(i).getString("follow_yn"));
                                                followingList.add(mymodel);
                                            }
                                            // An empty result removes the adapter instead of
                                            // showing an empty one.
                                            if (followingList.size() > 0) {
                                                listView.setAdapter(new FollowingAdp());
                                            } else {
                                                listView.setAdapter(null);
                                            }
                                        }
                                    } else {
                                        closeLoader();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    closeLoader();
                                }
                                // The progress bar is hidden and the loader closed on every path
                                // through the response, including parse failures.
                                loadingProgress.setVisibility(View.GONE);
                                closeLoader();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();
                try {
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof com.android.volley.TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Only the first argument is sent as user_id; user_id itself is never used in the
                // request.
                params.put("user_id", folowed_by_userid);
                return params;
            }
        };

        RequestQueue rQueue = Volley.newRequestQueue(getActivity());
        rQueue.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
    }


    public void SearchFollowerlist_c(String serach_string) {
        Request request = new StringRequest(Request.Method.POST, NetworkUtility.search_followers_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responce) {
                                // gridLoader may be null, for example before the grid header has
                                // been built.
                                if(gridLoader!=null){
                                    gridLoader.setVisibility(View.GONE);
                                }
                                try {
                                    JSONObject jsonobeject = new JSONObject(responce);
                                    String success=jsonobeject.getString("success");
                                    if(jsonobeject.getString("success").equals("0")&&jsonobeject.getString("blocked").equals("Y"))
                                    {
                                        AppData.blocked=true;
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                        getActivity().finish();
                                        AppPreferences.getInstance().clearAppPrefernces();
                                    }
                                    if (success.equals("1")) {
                                        // Unlike the other blocked paths, this branch does not
                                        // clear the app preferences.
                                        if (jsonobeject.getString("blocked").equals("Y")) {
                                            startActivity(new Intent(getActivity(), LoginActivity.class));
                                            getActivity().finish();
                                        } else {
                                            if (followerList == null) {
                                                followerList = new ArrayList<Getfollowermodel>();
                                            } else
                                                followerList.clear();
                                            JSONArray JsonArray = jsonobeject.getJSONArray("followers_list");
                                            for (int i = 0; i < JsonArray.length(); i++) {
                                                Getfollowermodel mymodel = new Getfollowermodel();
                                                // Follower fields are stored in the following_*
                                                // setters, so the grid adapter reads followers
                                                // through the same model fields as followings.
                                                mymodel.setFollowing_id(JsonArray.getJSONObject(i).getString("follower_id"));
                                                mymodel.setBlocked(JsonArray.getJSONObject(i).getString("blocked"));
                                                mymodel.setFollowing_email(JsonArray.getJSONObject(i).getString("follower_email"));
                                                mymodel.setFollowing_name(JsonArray.getJSONObject(i).getString("follower_name"));
                                                mymodel.setProfile_photo(JsonArray.getJSONObject(i).getString("profile_photo"));
                                                mymodel.setProfile_photo_thumb(JsonArray.getJSONObject(i).getString("profile_photo_thumb"));
                                                mymodel.setBackground_color_code(JsonArray.getJSONObject(i).getString("background_color_code"));
                                                mymodel.setForeground_color_code(JsonArray.getJSONObject(i).getString("foreground_color_code"));
                                                mymodel.setShort_name(JsonArray.getJSONObject(i).getString("short_name"));
                                                mymodel.setPerson(JsonArray.getJSONObject(i).getString("person"));
                                                followerList.add(mymodel);
                                            }
                                            if (followerList.size() > 0) {
                                                circleGrid.setAdapter(new MyGvAdapter_c());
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
                                closeLoader();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This error handler does not check whether the fragment is attached before
                // calling getResources().
                if (error instanceof com.android.volley.TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
                closeLoader();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("search_string", serach_string);
                return params;
            }
        };

        RequestQueue rQueue = Volley.newRequestQueue(getActivity());
        rQueue.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
    }


    public int convert_K_to_Integer(String parse_str){
        int converted_str= 0;
        try {
            // A value containing "k" in either case is read as thousands; anything else must be a
            // plain integer. Any parse failure leaves the result at 0 rather than throwing.
            if (parse_str.toLowerCase().contains("k")) {
                // Splitting "2k" on "k" leaves "2", which is multiplied by 1000 to give 2000. A
                // decimal such as "1.5k" fails integer parsing, so the method returns 0. A null
                // input throws inside the try, which also returns 0.
                List items = Arrays.asList(parse_str.toLowerCase().split("k"));
                // A bare "k" splits to an empty list, so the method returns 0 without parsing.
                if (items.size() > 0) {
                    converted_str=(Integer.parseInt(String.valueOf(items.get(0)))*1000);
                }
            } else {
                converted_str= Integer.parseInt(parse_str);
            }
        }catch (Exception e){ e.printStackTrace();
        }

        return converted_str;
    }

    public void delete_circle(String circle_id)
    {   OpenLoader(getActivity());
        Request request = new StringRequest(Request.Method.POST, NetworkUtility.remove_my_circle,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responce) {
                        try {
                            JSONObject jsonobeject = new JSONObject(responce);
                            if (jsonobeject.getString("success").equals("0") && jsonobeject.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }
                            // The loader is closed here only on success. On a failure reply or a
                            // parse error it stays open.
                            if (jsonobeject.getString("success").equals("1")) {
                                closeLoader();
                                if (jsonobeject.getString("blocked").equals("Y")) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    // After a successful delete the circle list is fetched again
                                    // to refresh the view, instead of removing the item locally.
                                    get_my_circle_list();
                                    Toast.makeText(getActivity(), getResources().getString(R.string.circledeletemsg), Toast.LENGTH_SHORT).show();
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
                        if (error instanceof com.android.volley.TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("circle_id", circle_id);
                return params;
            }
        };

        RequestQueue rQueue = Volley.newRequestQueue(getActivity());
        rQueue.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
    }


    public void callplaylistFragment(boolean from,String fromscreen) {

        contentLayout2 =  getActivity().findViewById(R.id_2.ll_main_header);
        headerLayout = getActivity().findViewById(R.id_2.ll_footer);
        headerLayout.setVisibility(View.GONE);
        contentLayout2.setVisibility(View.GONE);
        getActivity().findViewById(R.id_2.ll_main_extra).setVisibility(View.VISIBLE);
        PlayListFragment obj = new PlayListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromdownload", from);
        // This assumes the stored playlist is non-empty, since item 0 is read without a size
        // check.
        bundle.putString("story_id", ((GetUserStoryListingModel) AppPreferences.getInstance().getplaylistarray().get(0)).getStory_id());
        // An absent or empty section array sends an empty sec_id.
        bundle.putString("sec_id", AppPreferences.getInstance().getsecarray() != null && AppPreferences.getInstance().getsecarray().size() > 0 ? ((StorySectionListModel) AppPreferences.getInstance().getsecarray().get(0)).getSection_id() : "");
        // The "from" argument is set only for the library screen; every other caller leaves it
        // out.
        if(fromscreen.equals("At_lib")) {
            bundle.putString("from", "At_lib");

        }

        obj.setArguments(bundle);
        // The playlist fragment replaces whatever is in ll_main_extra, which was made visible
        // above, while the header and footer stay hidden.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id_2.ll_main_extra, obj, "playlistkey").commit();
    }

    public void Suggestionmenupopup(View v, final int position, final String kind) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), v);
        // Reflection forces the popup menu to show its item icons
        try {
            // The icon flag is looked up by field and method name through reflection. If either
            // lookup fails, the exception is caught and the menu simply shows without icons.
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popupMenu.getMenuInflater().inflate(R.menu.followingmenu_popup, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Guests get the guest-access handling instead of any menu action.
                if(securePrefs.getString("gest_user").equals("true")) {
                    FragmentLounge.handleGuestAccess(FragmentLounge.this);
                }
                else{
                    // Only menus opened with the "suggestionarr" kind act on a selection; any
                    // other kind does nothing.
                    if (kind.equals("suggestionarr")) {
                        if (menuItem.getTitle().equals(getResources().getString(R.string.un_follow))) {

                            // Menu items are matched by their localized title, so each title must
                            // stay in step with these string resources.
                            FragmentLounge.followUser(FragmentLounge.this, suggestionList.get(position).getFollowing_id(), "N", "suggestionarr", position);

                        } else if (menuItem.getTitle().equals(getResources().getString(R.string.follow))) {

                            FragmentLounge.followUser(FragmentLounge.this, suggestionList.get(position).getFollowing_id(), "Y", "suggestionarr", position);

                        } else if (menuItem.getTitle().equals(getResources().getString(R.string.sendmail))) {

                            // Mail is offered only when the address is not blank after trimming.
                            if (!suggestionList.get(position).getFollowing_email().trim().equals("")) {
                                FragmentLounge.emailFollower(FragmentLounge.this, suggestionList.get(position).getFollowing_email());

                            }
                        }
                    }

                }
                return true;
            }
        });

        MenuItem new1 = popupMenu.getMenu().findItem(R.id_2.one);
        MenuItem new2 = popupMenu.getMenu().findItem(R.id_2.three);
        // The mail item is hidden when the email is exactly empty, so an address made only of
        // spaces still shows the item, but selecting it does nothing.
        if(suggestionList.get(position).getFollowing_email().equals(""))
            new2.setVisible(false);
        else
            new2.setVisible(true);

        // The first item is always titled "follow" here, so the un-follow branch above is never
        // reached from this menu.
        new1.setTitle(getResources().getString(R.string.follow));
        popupMenu.show();

    }

    public void ShowInfoPopupWindow(View v, String message) {

        PopupWindow popupWindow = new PopupWindow(getActivity());
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getLayoutInflater();
        View customView = layoutInflater.inflate(R.layout.popup_at_info, null);
        TextView popup_txt=(TextView) customView.findViewById(R.id_2.popup_txt);
        // A blank message keeps the layout's default text.
        if(message.toString().trim().length()!=0) {
            popup_txt.setText(message);
        }
        popupWindow.setContentView(customView);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable is set together with focusable so the popup can be dismissed by
        // touching outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v);
        YoYo.with(Techniques.BounceInUp)
                .duration(800)
                .playOn(customView);

    }

}

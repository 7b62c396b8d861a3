package com.torvavo.justori.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.Interfaces.StoryFetchNotification;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.model.GetUserStoryListingModel;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.model.StoryImageModel;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
 * Lounge screen that loads the user's play-later stories and follower search results through
 * Volley POST requests. Each response handler parses the JSON and updates the views this fragment
 * holds.
 */
public class FragmentLounge extends Fragment implements StoryFetchNotification{


    public ObservableListView listView;

    public ProgressBar progressbar;

    public GridView gvfollower;

    public TextView txtclr;

    public EditText searcKey;

    public View rootview;

    public TextView title2;

    public TextView txtfollowers;

    public TextView txtnodata;

    public ProgressBar downLoadingBar;

    public LinearLayout bottomBar;

    public View view;

    public int curr_page_no_playlater = 1;

    /**
     * Backing list for the play-later adapter. MyPlaylaterList appends to it page by page.
     * MyPlaylaterList_Autotune refills it, hands the first entry to the player, then empties it.
     */
    public ArrayList<GetUserStoryListingModel> myLibList = new ArrayList<>();

    public ArrayList<Getfollowermodel> followerList = new ArrayList<>();
    public ArrayList<Getfollowermodel> followingList;

    /**
     * Autotune adds every tag of every parsed story to this list. Nothing here ever clears it, and
     * duplicate tags are kept.
     */
    public final ArrayList<String> allreadyHeard;

    public String user_col_playlater;
    public String user_col_val_playlater;



  /**
   * Loads one page of play-later stories. isfresh "1" starts a new list before parsing; any other
   * value appends the page to the stories already loaded. An empty searchkey sends no search
   * filter.
   */
  public void MyPlaylaterList(final String isfresh, final String searchkey){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.get_my_play_later_list,

                new com.android.volley.Response.Listener<String>() {

                    @Override

                    public void onResponse(String response) {

                        try {

                            // The download bar is hidden before parsing, so it stays hidden even
                            // when the body is not valid JSON and parsing throws.
                            FragmentLounge.this.downLoadingBar.setVisibility(View.GONE);



                            JSONObject obj_main = new JSONObject(response);



                            // A blocked account on a failed response sets the global flag, sends
                            // the user to login, finishes this activity and wipes the stored
                            // preferences. A missing "blocked" key throws JSONException, and the
                            // catch below only logs it.
                            if (obj_main.getString("success").equals("0")) {

                                if (obj_main.getString("blocked").equals("Y")) {

                                    AppData.blocked = true;

                                    Intent intent = new Intent(getActivity(), LoginActivity.class);

                                    startActivity(intent);

                                    getActivity().finish();



                                    AppPreferences.getInstance().clearAppPrefernces();


                                }



                            }



                            // On a successful response a blocked account also goes to login, but
                            // preferences are not cleared on this path.
                            if (obj_main.getString("success").equals("1")) {

                                if(obj_main.getString("blocked").equals("Y")) {



                                    Intent intent = new Intent(getActivity(), LoginActivity.class);

                                    startActivity(intent);

                                    getActivity().finish();

                                }

                                else {


                                    if (isfresh.equals("1")) {

                                       // A fresh load swaps in a new list object rather than
                                       // clearing the old one, so anything still holding the old
                                       // list keeps the earlier rows.
                                       myLibList=new ArrayList<>();
                                    }



                                    // Any missing key in a story throws JSONException and stops
                                    // the loop. Stories added before that point stay in the list,
                                    // but the adapter update below is skipped.
                                    JSONArray jsonarray_liblist = obj_main.getJSONArray("play_later_list");


                                    for (int i = 0; i < jsonarray_liblist.length(); i++) {

                                        final GetUserStoryListingModel storyListingModel = new GetUserStoryListingModel();

                                        JSONObject jsonObject = jsonarray_liblist.getJSONObject(i);


                                        storyListingModel.setStory_title(jsonObject.getString("story_title"));

                                        storyListingModel.setStory_id(jsonObject.getString("story_id"));

                                        storyListingModel.setStory_default_image(jsonObject.getString("story_default_image"));


                                        JSONObject jobj_author = jsonObject.getJSONObject("author");

                                        storyListingModel.setAuthor_id(jobj_author.getString("author_id"));

                                        storyListingModel.setAuthor_name(jobj_author.getString("author_name"));



                                      // getJSONArray throws when "story_images" is absent, so
                                      // every story must carry this array, even if it is empty.
                                      if (jsonObject.getJSONArray("story_images").length() != 0) {

                                            JSONArray jsonarray_story_images = jsonObject.getJSONArray("story_images");



                                            for (int k = 0; k < jsonarray_story_images.length(); k++) {



                                                StoryImageModel storyImageModel = new StoryImageModel();

                                                JSONObject jobj_story_image = jsonarray_story_images.getJSONObject(k);



                                              storyImageModel.setImage_id(jobj_story_image.getString("image_id"));

                                             storyImageModel.setImage_name(jobj_story_image.getString("image_name"));

                                             storyImageModel.setCover_image_thumb(jobj_story_image.getString("image_name_thumb"));

                                              storyImageModel.setTitle(jobj_story_image.getString("title"));

                                              storyImageModel.setDescription(jobj_story_image.getString("description"));

                                             storyImageModel.setCover_img(jobj_story_image.getString("cover_img"));

                                                // This setter runs once per image entry. What the
                                                // model keeps after several calls depends on
                                                // setStory_images.
                                                storyListingModel.setStory_images(storyImageModel);



                                            }

                                        }



                                        myLibList.add(storyListingModel);


                                    }



                                    // Only a non-empty result shows the clear control and hides
                                    // the no-data text. An empty first page removes the adapter
                                    // and shows the play-later empty message instead.
                                    if (myLibList.size() > 0) {


                                       txtclr.setVisibility(View.VISIBLE);



                                        txtnodata.setVisibility(View.GONE);


                                        // Later pages reuse the existing adapter and only notify
                                        // it. Page 1 builds a new MylibAdapter. This method never
                                        // changes curr_page_no_playlater, so the caller must
                                        // advance it before asking for the next page.
                                        if(curr_page_no_playlater>1){

                                            ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();

                                        }

                                        else {

                                       listView.setAdapter(new MylibAdapter());

                                        }

                                        } else {

                                           txtclr.setVisibility(View.GONE);

                                            listView.setAdapter(null);



                                        txtnodata.setText(getResources().getString(R.string.noplaylater_file));

                                         txtnodata.setVisibility(View.VISIBLE);

                                        }


                                } }

                            else {


                                // Any success value other than "1" only closes the loaders, which
                                // leaves the list as it was.
                                closeLoader();
                               progressbar.setVisibility(View.GONE);

                            }


                        } catch (JSONException e) {

                            e.printStackTrace();



                        }



                        // Runs after both a normal parse and a JSON failure, so the loader and
                        // progress bar are always dismissed once a response arrives.
                        closeLoader();
                        progressbar.setVisibility(View.GONE);

                    }

                },

                new com.android.volley.Response.ErrorListener() {

                    @Override

                    public void onErrorResponse(VolleyError error) {


                        // The loader is closed before the attached check, so it is dismissed even
                        // when the fragment has already left its activity.
                        closeLoader();

                        try {


                            // Toasts and resources need an attached fragment. A response that
                            // arrives after detach is dropped without any message.
                            if (getActivity() == null || !isAdded()) {

                            } else {

                                // Timeouts and missing connectivity show the no-internet text.
                                // Every other Volley error shows the generic server error.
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

                }) {

            @Override

            public final Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");

                params.put("user_id", RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));



                // The page number is read when Volley builds the body, not when the request is
                // created. Changing the field before dispatch therefore changes the page that is
                // requested.
                params.put("page_no", String.valueOf(curr_page_no_playlater));

                // Pages hold 20 stories.
                params.put("per_page", "20");

                // The search key is sent only when it is non-empty. A null searchkey would throw
                // here.
                if (!searchkey.equals("")) {
                    params.put("search_key", searchkey);
                }

                params.put("user_col", user_col_playlater);

                params.put("user_col_val", user_col_val_playlater);



                return params;

            }



        };



        // Every call creates its own request queue rather than sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        requestQueue.add(stringRequest);



        // One retry with a backoff multiplier of 1.0, so the retry waits the same
        // NetworkUtility.timeouttime as the first attempt. For example, a 10000 ms timeout gives
        // two attempts of 10000 ms each.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,

                1,

                1.0f));


    }


  /**
   * Fetches the whole play-later list in one request for auto-play. It saves the list to
   * preferences and opens the player on the first story. When the list is empty it falls back to
   * showList.
   */
  public void MyPlaylaterList_Autotune(final String isfresh, final String searchkey){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.get_my_play_later_list,

                new com.android.volley.Response.Listener<String>() {

                    @Override

                    public void onResponse(String response) {

                        try {

                            // Unlike MyPlaylaterList, this method leaves downLoadingBar untouched.
                            JSONObject obj_main = new JSONObject(response);



                            if (obj_main.getString("success").equals("0")) {

                                if (obj_main.getString("blocked").equals("Y")) {

                                    AppData.blocked = true;

                                    Intent intent = new Intent(getActivity(), LoginActivity.class);

                                    startActivity(intent);

                                    getActivity().finish();



                                    AppPreferences.getInstance().clearAppPrefernces();


                                }



                            }



                            if (obj_main.getString("success").equals("1")) {

                                if(obj_main.getString("blocked").equals("Y")) {



                                    Intent intent = new Intent(getActivity(), LoginActivity.class);

                                    startActivity(intent);

                                    getActivity().finish();

                                }

                                else {


                                    if (isfresh.equals("1")) {

                                        myLibList=new ArrayList<>();
                                    }

                                    // The list is cleared after the isfresh check as well, so
                                    // every response starts from an empty list whatever isfresh
                                    // holds.
                                    if(myLibList != null){



                                        myLibList.clear();
                                    }



                                    JSONArray jsonarray_liblist = obj_main.getJSONArray("play_later_list");


                                    for (int i = 0; i < jsonarray_liblist.length(); i++) {

                                        final GetUserStoryListingModel storyListingModel = new GetUserStoryListingModel();

                                        JSONObject jsonObject = jsonarray_liblist.getJSONObject(i);



                                        // Each story needs all of the nested objects read below,
                                        // namely narrator, country, language, genre and author.
                                        // Any of them missing throws and stops parsing the rest of
                                        // the response.
                                        storyListingModel.setStory_id(jsonObject.getString("story_id"));

                                        storyListingModel.setStory_status(jsonObject.getString("story_status"));

                                        storyListingModel.setPlay_later(jsonObject.getString("play_later"));

                                        storyListingModel.setStory_weblink(jsonObject.getString("story_weblink"));



                                        // Titles, narrator names, native language names and author
                                        // names are trimmed. Other strings are stored exactly as
                                        // received.
                                        storyListingModel.setStory_title(jsonObject.getString("story_title").trim());


                                        storyListingModel.setStory_default_image(jsonObject.getString("story_default_image"));


                                        JSONObject jobj_narrator = jsonObject.getJSONObject("narrator");

                                        storyListingModel.setNarrator_id(jobj_narrator.getString("narrator_id"));

                                        storyListingModel.setShort_name(jobj_narrator.getString("short_name"));

                                        storyListingModel.setBackground_color_code(jobj_narrator.getString("background_color_code"));

                                        storyListingModel.setForeground_color_code(jobj_narrator.getString("foreground_color_code"));

                                        storyListingModel.setFollow_yn(jobj_narrator.getString("follow_yn"));

                                        storyListingModel.setName(jobj_narrator.getString("name").trim());

                                        storyListingModel.setProfile_photo(jobj_narrator.getString("profile_photo"));

                                        storyListingModel.setProfile_photo_thumb(jobj_narrator.getString("profile_photo_thumb"));

                                        storyListingModel.setNo_of_followers(jobj_narrator.getString("no_of_followers"));

                                        JSONObject jobj_country = jsonObject.getJSONObject("country");

                                        storyListingModel.setCountry_id(jobj_country.getString("country_id"));

                                        storyListingModel.setCountry_name(jobj_country.getString("country_name"));

                                        storyListingModel.setCountry_flag(jobj_country.getString("country_flag"));


                                        JSONObject jobj_language = jsonObject.getJSONObject("language");



                                        storyListingModel.setLang_id(jobj_language.getString("lang_id"));

                                        storyListingModel.setLang_name(jobj_language.getString("lang_name"));

                                        storyListingModel.setNative_name(jobj_language.getString("native_name").trim());

                                        storyListingModel.setLang_code(jobj_language.getString("lang_code"));

                                        storyListingModel.setLang_code(jobj_language.getString("lang_code"));

                                        storyListingModel.setColor_code_hex(jobj_language.getString("color_code_hex"));

                                        storyListingModel.setLang_foregroundcolor(jobj_language.getString("lang_foregroundcolor"));




                                        JSONObject jobj_genre = jsonObject.getJSONObject("genre");

                                        storyListingModel.setGenre_id(jobj_genre.getString("genre_id"));

                                        storyListingModel.setGenre_name(jobj_genre.getString("genre_name"));

                                        storyListingModel.setGenre_image(jobj_genre.getString("genre_image"));



                                        JSONObject jobj_author = jsonObject.getJSONObject("author");

                                        storyListingModel.setAuthor_id(jobj_author.getString("author_id"));

                                        storyListingModel.setAuthor_name(jobj_author.getString("author_name").trim());



                                        storyListingModel.setAcknowledgement(jsonObject.getString("acknowledgement"));

                                        storyListingModel.setTranslator_name(jsonObject.getString("translator_name"));

                                        storyListingModel.setStory_summary(jsonObject.getString("story_summary"));

                                        storyListingModel.setNarrator_note(jsonObject.getString("narrator_note"));

                                        storyListingModel.setTrue_story(jsonObject.getString("true_story"));

                                        storyListingModel.setRead_out_own_words_name(jsonObject.getString("read_out_own_words_name"));

                                        storyListingModel.setStory_rating(jsonObject.getString("story_rating"));

                                        storyListingModel.setPublication_date(jsonObject.getString("publication_date"));

                                        storyListingModel.setOrigin_type(jsonObject.getString("origin_type"));

                                        storyListingModel.setRead_out(jsonObject.getString("read_out"));

                                        storyListingModel.setOther_media(jsonObject.getString("other_media"));

                                        storyListingModel.setOther_media_desc(jsonObject.getString("other_media_desc"));

                                        storyListingModel.setTranslated(jsonObject.getString("translated"));

                                        storyListingModel.setAge_restriction(jsonObject.getString("age_restriction"));

                                        storyListingModel.setListen_count(jsonObject.getString("listen_count"));

                                        storyListingModel.setShare_count(jsonObject.getString("share_count"));

                                        storyListingModel.setMy_rating(jsonObject.getString("my_rating"));

                                        storyListingModel.setStory_rating_count(jsonObject.getString("story_rating_count"));

                                        storyListingModel.setStory_comment_count(jsonObject.getString("story_comment_count"));



                                        // Every story must carry a "tags" array, because a missing
                                        // one throws here.
                                        if (jsonObject.getJSONArray("tags").length() != 0) {

                                            JSONArray jsonarray_tags = jsonObject.getJSONArray("tags");

                                            for (int k = 0; k < jsonarray_tags.length(); k++) {



                                                // setTags is called once per tag. The model's setter
                                                // decides whether a tag replaces or adds to the
                                                // earlier ones.
                                                storyListingModel.setTags(jsonarray_tags.getString(k));

                                                allreadyHeard.add(jsonarray_tags.get(k).toString());



                                            }

                                        }



                                    if (jsonObject.getJSONArray("story_images").length() != 0) {

                                            JSONArray jsonarray_story_images = jsonObject.getJSONArray("story_images");



                                            for (int k = 0; k < jsonarray_story_images.length(); k++) {



                                                StoryImageModel storyImageModel = new StoryImageModel();

                                                JSONObject jobj_story_image = jsonarray_story_images.getJSONObject(k);



                                              storyImageModel.setImage_id(jobj_story_image.getString("image_id"));

                                             storyImageModel.setImage_name(jobj_story_image.getString("image_name"));

                                             storyImageModel.setCover_image_thumb(jobj_story_image.getString("image_name_thumb"));

                                              storyImageModel.setTitle(jobj_story_image.getString("title"));

                                              storyImageModel.setDescription(jobj_story_image.getString("description"));

                                             storyImageModel.setCover_img(jobj_story_image.getString("cover_img"));

                                                storyListingModel.setStory_images(storyImageModel);



                                            }

                                        }



                                        myLibList.add(storyListingModel);


                                    }



                                    if (myLibList.size() > 0) {



                                        // The list is saved to preferences before it is cleared
                                        // below. The player therefore reads the full list from
                                        // preferences, not from this field.
                                        AppPreferences.getInstance().saveplaylistarray(myLibList);

                                        callplaylistFragment(false, "");

                                        // Start playing the first play-later story right away
                                        Fragment newFragment = new PlayerFragment();


                                        Bundle args = new Bundle();

                                        args.putString("comingfrom", "library");

                                        args.putString("fromplaylater","playlater");


                                        // The first story's id, title and narrator name are copied
                                        // into the arguments before the clear below empties the
                                        // list. Moving the clear above this point would make
                                        // get(0) throw.
                                        args.putString("storyid", myLibList.get(0).getStory_id());
                                        args.putString("storyname", myLibList.get(0).getStory_title());
                                        args.putString("storyspeaker", myLibList.get(0).getName());

                                        newFragment.setArguments(args);
                                        // Replaces whatever is in container R.id.mp with the
                                        // player, tagged "key1".
                                        getFragmentManager().beginTransaction().replace(R.id.mp, newFragment, "key1").commit();

                                        myLibList.clear();
                                        // Marks auto-stream as playing and resets the auto-stream
                                        // and download-play flags so the player starts in
                                        // play-later mode.
                                        AppPreferences.getInstance().saveautostream_playing("true");
                                        AppPreferences.getInstance().saveautostream("");
                                        AppPreferences.getInstance().savedown_play("");
                                        AppData.from_at_lib = false;



                                    } else {


                                // An empty play-later list goes back to the normal list screen and
                                // clears the auto-stream playing flag.
                                showList(FragmentLounge.this,"playlater");

                                AppPreferences.getInstance().saveautostream_playing("");

                            }


                                } }

                            else {

                                closeLoader();

                            }


                            // The loader is closed here and again after the try block, so it is
                            // dismissed even when parsing throws.
                            closeLoader();

                        } catch (JSONException e) {

                            e.printStackTrace();



                        }



                        closeLoader();

                    }

                },

                new com.android.volley.Response.ErrorListener() {

                    @Override

                    public void onErrorResponse(VolleyError error) {


                        closeLoader();

                        try {


                            if (getActivity() == null || !isAdded()) {

                            } else {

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

                }) {

            @Override

            public final Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");

                params.put("user_id", RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));



                // No page number is sent and per_page is "0", unlike the paged request, which
                // sends a page number and 20 per page.
                params.put("page_no", "");

                params.put("per_page", "0");

                if (!searchkey.equals("")) {
                    params.put("search_key", searchkey);
                }

                params.put("user_col", user_col_playlater);

                params.put("user_col_val", user_col_val_playlater);



                return params;

            }



        };



        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        requestQueue.add(stringRequest);



        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,

                1,

                1.0f));


    }




  /**
   * Follower listing goes through get_my_frequent_followers. The search key and the list mode are
   * passed on unchanged.
   */
  public void MypeoplefollowerList(final String searchKey, final String keyforwhichgenerateList) {

        get_my_frequent_followers(searchKey,keyforwhichgenerateList);

    }



  /**
   * Searches followers by name. keyforwhichgenerateList "circle" fills the grid; any other value
   * fills the list view.
   */
  public void SearchFollowerlist(final String name, final String keyforwhichgenerateList) {

        // The progress bar is shown here and hidden once a response arrives. A network error does
        // not hide it.
        progressbar.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.search_followers_list,

                new com.android.volley.Response.Listener<String>() {

                    @Override

                    public void onResponse(String response) {

                        try {


                        JSONObject jobj_main = new JSONObject(response);


                        if (jobj_main.getString("success").equals("0")) {
                            if (jobj_main.getString("blocked").equals("Y")) {


                                AppData.blocked=true;

                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();

                                AppPreferences.getInstance().clearAppPrefernces();

                            }

                        }

                        if (jobj_main.getString("success").equals("1")) {

                            if (jobj_main.getString("blocked").equals("Y")) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();

                                AppPreferences.getInstance().clearAppPrefernces();
                            } else {


                                // followerList is reused and cleared rather than replaced, so
                                // every adapter that holds it sees the new results.
                                if (followerList == null) {

                                    followerList = new ArrayList<Getfollowermodel>();


                                } else {

                                    followerList.clear();

                                }


                                JSONArray jsonarray_followers_List = jobj_main.getJSONArray("followers_list");


                                for (int i = 0; i < jsonarray_followers_List.length(); i++) {


                                    Getfollowermodel getfollowermodel = new Getfollowermodel();

                                    // The server's follower_* fields are stored in the model's
                                    // following_* fields.
                                    getfollowermodel.setFollowing_id(jsonarray_followers_List.getJSONObject(i).getString("follower_id"));
                                    getfollowermodel.setBlocked(jsonarray_followers_List.getJSONObject(i).getString("blocked"));
                                    getfollowermodel.setFollowing_email(jsonarray_followers_List.getJSONObject(i).getString("follower_email"));
                                    getfollowermodel.setFollowing_name(jsonarray_followers_List.getJSONObject(i).getString("follower_name"));

                                    getfollowermodel.setProfile_photo(jsonarray_followers_List.getJSONObject(i).getString("profile_photo"));
                                    getfollowermodel.setProfile_photo_thumb(jsonarray_followers_List.getJSONObject(i).getString("profile_photo_thumb"));
                                    getfollowermodel.setBackground_color_code(jsonarray_followers_List.getJSONObject(i).getString("background_color_code"));
                                    getfollowermodel.setForeground_color_code(jsonarray_followers_List.getJSONObject(i).getString("foreground_color_code"));

                                    getfollowermodel.setShort_name(jsonarray_followers_List.getJSONObject(i).getString("short_name"));
                                    getfollowermodel.setFollow_yn(jsonarray_followers_List.getJSONObject(i).getString("follow_yn"));
                                    getfollowermodel.setPerson(jsonarray_followers_List.getJSONObject(i).getString("person"));

                                    followerList.add(getfollowermodel);
                                }


                                // An empty result clears only the list view's adapter, even in
                                // "circle" mode, so a grid shown earlier keeps its old adapter
                                // while followerList is now empty.
                                if (followerList.size() > 0) {

                                    if (keyforwhichgenerateList.equals("circle")) {

                                        gvfollower.setAdapter(new MyGvAdapter());
                                    } else {

                                        listView.setAdapter(new FolllowerSearchAdp());

                                    }

                                } else {

                                    listView.setAdapter(null);

                                }
                            }

                        }

                            else {

                                closeLoader();

                            }


                        } catch (JSONException je) {
                            je.printStackTrace();
                            closeLoader();
                        }


                        // The progress bar is hidden only on the response path, both after a parse
                        // and after a JSON failure.
                        progressbar.setVisibility(View.GONE);
                        closeLoader();
                    }

                },

                new com.android.volley.Response.ErrorListener() {

                    @Override

                    public void onErrorResponse(VolleyError error) {
                        closeLoader();

                        try


                        {

                            if(getActivity()==null || !isAdded()){

                            }

                            else {

                                if(error instanceof TimeoutError||error instanceof NoConnectionError) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                                }

                                else {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                                }

                            }

                        }    catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        closeLoader();

                    }

                }) {

            @Override

            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();



                RequestHelpers.putWithAppVersion(params,"check_token", NetworkUtility.check_token,"app_version");

                params.put("user_id", RequestHelpers.putParamsAndGetUserId(params,"platform", NetworkUtility.platform,"lang_code","device_id"));



                // The name is sent as typed, with no trimming and no empty check.
                params.put("follower_name",name);


               return params;

            }

        };


        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,

                1,

                1.0f));
    }

}

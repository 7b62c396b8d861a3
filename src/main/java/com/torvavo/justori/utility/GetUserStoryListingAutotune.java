/*
 * Fetches one page of a user's story listing with a Volley POST, turns each story in the JSON
 * reply into a GetUserStoryListingModel, and hands the result to the playlist store in
 * AppPreferences and to the fragment that asked. getUserStoryListing drives the whole flow: it
 * shows the loader dialog for page "1", builds the form body in getParams and puts the request on
 * the app's queue. The success listener parses the reply, saves it and calls storyfetchcompleted
 * on the fragment; the error listener shows a toast. The fields stories, alternateStories, tags,
 * dialog and requestQueue are overwritten or appended to by each call, so one instance carries
 * state from one request to the next.
 */
package com.torvavo.justori.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.torvavo.justori.AppData;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.fragments.FragmentLibrary;
import com.torvavo.justori.fragments.FragmentLounge;
import com.torvavo.justori.fragments.PlayListFragment;
import com.torvavo.justori.model.GetUserStoryListingModel;
import com.torvavo.justori.model.StoryImageModel;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps its own loader dialog and result lists, and every reply from a request
 * started on it writes into those same fields.
 */
public class GetUserStoryListingAutotune {
    public ProgressBar progressBar;
    public Dialog dialog;
    public RequestQueue requestQueue;
    /**
     * Raw lists that stay null until a reply with a non-empty story_list arrives; stories gets the
     * models from pages other than "0", and alternateStories gets those from page "0".
     */
    public ArrayList stories, alternateStories;
    /**
     * Collects every tag string of every parsed story; it is final and nothing in this class
     * clears it, so tags from later pages and calls pile up, duplicates included.
     */
    public final ArrayList tags = new ArrayList();

    /**
     * Builds a full-screen, untitled dialog from dialog_loader with a visible spinner and the
     * "please wait" text, then shows it at once; closeLoader is the only code here that dismisses
     * it.
     */
    public void OpenLoader(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets only the layout's own content show over the
        // activity.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_loader);
        // The window size is set after setContentView so the loader covers the whole screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressBar = dialog.findViewById(R.id.avi);
        TextView waitText = dialog.findViewById(R.id.avi_text);
        Resources resources = activity.getResources();
        waitText.setText(resources.getString(R.string.pleasewait));
        // Back presses and outside taps cannot dismiss it, so it stays up until a listener calls
        // closeLoader.
        dialog.setCancelable(false);
        progressBar.setVisibility(View.VISIBLE);
        dialog.show();
    }

    /**
     * The null check covers an instance on which no page "1" request has opened a dialog yet; both
     * listeners call this whatever page was asked for.
     */
    public void closeLoader() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * page_no is a string: "1" opens the loader and starts a fresh playlist, "0" fills
     * alternateStories, and any other value appends to the saved playlist. screen picks the
     * fragment to notify: "launge" and any other value reach a lounge or library fragment only on
     * page "1", and "playlist" reaches PlayListFragment only on other pages. The method returns as
     * soon as the request is queued, and results arrive later in the listeners.
     */
    public void getUserStoryListing(final Activity activity, final Context context, final String page_no, final String lang_id, final String genre_id, final String following_id, final String search_key, final String user_col, final String user_col_val , final String screen , final FragmentManager fragmentManager) {
        final StringRequest stringRequest;
        // Only the first page blocks the screen; later pages load behind the visible list.
        if (page_no.equals("1")) {
            OpenLoader(activity);
        }
        stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.get_user_story_listing, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply that is not a JSON object throws JSONException here; the catch below
                    // swallows it and the loader is still closed at the end of the listener.
                    JSONObject jsonObject = new JSONObject(response);
                    // "blocked" is read here only when success is "0", so if that key is missing
                    // the JSONException skips the rest of the parsing. A blocked account sets the
                    // global flag, opens LoginActivity and clears the stored preferences.
                    if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        context.startActivity(new Intent(context, LoginActivity.class));
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    // Any success value other than "1" goes to the else branch, which closes the
                    // loader and parses nothing.
                    if (jsonObject.getString("success").equals("1")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            context.startActivity(new Intent(context, LoginActivity.class));
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            // An empty story_list skips parsing and goes to the branch that
                            // notifies the playlist and steps the page counter back.
                            if (jsonObject.getJSONArray("story_list").length() != 0) {
                                // A new list for every reply, so stories holds only this page and
                                // never earlier ones.
                                stories = new ArrayList();
                                // The condition holds only when page_no is "0", and
                                // alternateStories must exist then because each model from that
                                // page is added to it below.
                                if ((!page_no.equals("1"))&&(page_no.equals("0"))){
                                    alternateStories =new ArrayList();
                                }
                                JSONArray story_list = jsonObject.getJSONArray("story_list");
                                // Every field is read with getString or getJSONObject, which throw
                                // on a missing key. One bad story ends the whole page: models read
                                // so far stay in the field but are neither saved nor delivered.
                                for (int k = 0; k < story_list.length(); k++) {
                                    GetUserStoryListingModel getUserStoryListingModel = new GetUserStoryListingModel();
                                    JSONObject story_list_obj = story_list.getJSONObject(k);
                                    getUserStoryListingModel.setStory_id(story_list_obj.getString("story_id"));
                                    getUserStoryListingModel.setStory_status(story_list_obj.getString("story_status"));
                                    getUserStoryListingModel.setPlay_later(story_list_obj.getString("play_later"));
                                    getUserStoryListingModel.setStory_weblink(story_list_obj.getString("story_weblink"));
                                    getUserStoryListingModel.setStory_title(story_list_obj.getString("story_title").trim());
                                    getUserStoryListingModel.setStory_default_image(story_list_obj.getString("story_default_image"));

                                    // Narrator, country, language, genre and author are nested
                                    // objects in each story, and each one's fields are copied flat
                                    // onto the same model.
                                    JSONObject narrator = story_list_obj.getJSONObject("narrator");
                                    getUserStoryListingModel.setNarrator_id(narrator.getString("narrator_id"));
                                    getUserStoryListingModel.setShort_name(narrator.getString("short_name"));
                                    getUserStoryListingModel.setBackground_color_code(narrator.getString("background_color_code"));
                                    getUserStoryListingModel.setForeground_color_code(narrator.getString("foreground_color_code"));
                                    getUserStoryListingModel.setFollow_yn(narrator.getString("follow_yn"));
                                    getUserStoryListingModel.setName(narrator.getString("name").trim());
                                    getUserStoryListingModel.setProfile_photo(narrator.getString("profile_photo"));
                                    getUserStoryListingModel.setProfile_photo_thumb(narrator.getString("profile_photo_thumb"));
                                    getUserStoryListingModel.setNo_of_followers(narrator.getString("no_of_followers"));

                                    JSONObject country = story_list_obj.getJSONObject("country");
                                    getUserStoryListingModel.setCountry_id(country.getString("country_id"));
                                    getUserStoryListingModel.setCountry_name(country.getString("country_name"));
                                    getUserStoryListingModel.setCountry_flag(country.getString("country_flag"));


                                    JSONObject language = story_list_obj.getJSONObject("language");
                                    getUserStoryListingModel.setLang_id(language.getString("lang_id"));
                                    getUserStoryListingModel.setLang_name(language.getString("lang_name"));
                                    getUserStoryListingModel.setNative_name(language.getString("native_name").trim());
                                    getUserStoryListingModel.setLang_code(language.getString("lang_code"));
                                    getUserStoryListingModel.setLang_code(language.getString("lang_code"));
                                    getUserStoryListingModel.setColor_code_hex(language.getString("color_code_hex"));
                                    getUserStoryListingModel.setLang_foregroundcolor(language.getString("lang_foregroundcolor"));

                                    JSONObject genre = story_list_obj.getJSONObject("genre");
                                    getUserStoryListingModel.setGenre_id(genre.getString("genre_id"));
                                    getUserStoryListingModel.setGenre_name(genre.getString("genre_name"));
                                    getUserStoryListingModel.setGenre_image(genre.getString("genre_image"));

                                    JSONObject author = story_list_obj.getJSONObject("author");
                                    getUserStoryListingModel.setAuthor_id(author.getString("author_id"));
                                    getUserStoryListingModel.setAuthor_name(author.getString("author_name").trim());

                                    getUserStoryListingModel.setAcknowledgement(story_list_obj.getString("acknowledgement"));
                                    getUserStoryListingModel.setTranslator_name(story_list_obj.getString("translator_name"));
                                    getUserStoryListingModel.setStory_summary(story_list_obj.getString("story_summary"));
                                    getUserStoryListingModel.setNarrator_note(story_list_obj.getString("narrator_note"));
                                    getUserStoryListingModel.setTrue_story(story_list_obj.getString("true_story"));
                                    getUserStoryListingModel.setRead_out_own_words_name(story_list_obj.getString("read_out_own_words_name"));
                                    getUserStoryListingModel.setStory_rating(story_list_obj.getString("story_rating"));
                                    getUserStoryListingModel.setPublication_date(story_list_obj.getString("publication_date"));
                                    getUserStoryListingModel.setOrigin_type(story_list_obj.getString("origin_type"));
                                    getUserStoryListingModel.setRead_out(story_list_obj.getString("read_out"));
                                    getUserStoryListingModel.setOther_media(story_list_obj.getString("other_media"));
                                    getUserStoryListingModel.setOther_media_desc(story_list_obj.getString("other_media_desc"));
                                    getUserStoryListingModel.setTranslated(story_list_obj.getString("translated"));
                                    getUserStoryListingModel.setAge_restriction(story_list_obj.getString("age_restriction"));
                                    getUserStoryListingModel.setListen_count(story_list_obj.getString("listen_count"));
                                    getUserStoryListingModel.setShare_count(story_list_obj.getString("share_count"));
                                    getUserStoryListingModel.setModeration_no(story_list_obj.getString("story_moderation_count"));
                                    getUserStoryListingModel.setStory_total_duration(story_list_obj.getString("story_duration"));
                                    getUserStoryListingModel.setMy_rating(story_list_obj.getString("my_rating"));
                                    getUserStoryListingModel.setStory_rating_count(story_list_obj.getString("story_rating_count"));
                                    getUserStoryListingModel.setStory_comment_count(story_list_obj.getString("story_comment_count"));

                                    // Each tag goes both into the model and into the shared tags
                                    // list of this instance.
                                    if (story_list_obj.getJSONArray("tags").length() != 0) {
                                        JSONArray tags_array = story_list_obj.getJSONArray("tags");
                                        for (int i = 0; i < tags_array.length(); i++) {
                                            getUserStoryListingModel.setTags(tags_array.getString(i));
                                            tags.add(tags_array.get(i).toString());
                                        }
                                    }

                                    // Each image object becomes its own StoryImageModel, which is
                                    // passed to the model one at a time in array order.
                                    if (story_list_obj.getJSONArray("story_images").length() != 0) {
                                        JSONArray story_images = story_list_obj.getJSONArray("story_images");
                                        for (int p = 0; p < story_images.length(); p++) {
                                            StoryImageModel storyImageModel = new StoryImageModel();
                                            JSONObject story_images_obj = story_images.getJSONObject(p);
                                            storyImageModel.setImage_id(story_images_obj.getString("image_id"));

                                            storyImageModel.setImage_name(story_images_obj.getString("image_name"));
                                            storyImageModel.setCover_image_thumb(story_images_obj.getString("image_name_thumb"));
                                            storyImageModel.setTitle(story_images_obj.getString("title"));
                                            storyImageModel.setDescription(story_images_obj.getString("description"));
                                            storyImageModel.setCover_img(story_images_obj.getString("cover_img"));

                                            getUserStoryListingModel.setStory_images(storyImageModel);
                                        }
                                    }
                                    // Page "0" models go to alternateStories, and all others go to
                                    // stories, which then stays empty for a "0" reply.
                                    if (page_no.equals("0")) {
                                        alternateStories.add(getUserStoryListingModel);
                                    } else {
                                        stories.add(getUserStoryListingModel);
                                    }
                                }
                                // The first page is saved as the playlist array on its own, and
                                // then the lounge or library fragment is told the fetch is done.
                                if (page_no.equals("1")) {
                                    AppPreferences.getInstance().saveplaylistarray(stories);
                                    if (screen.equals("launge")) {
                                        // A fragment is found by its transaction tag; if none is
                                        // attached under that tag, nothing is notified and the
                                        // saved data waits for the next read.
                                        FragmentLounge fl = (FragmentLounge) fragmentManager.findFragmentByTag("key4");

                                        if (fl != null) {

                                            fl.storyfetchcompleted();

                                        }
                                    } else {
                                        FragmentLibrary fl = (FragmentLibrary) fragmentManager.findFragmentByTag("key2");
                                        if (fl != null) {
                                            fl.storyfetchcompleted();
                                        }
                                    }
                                } else {
                                    // Later pages are appended: if 10 stories are saved from page
                                    // 1 and page 2 brings 10 more, the read list grows to 20 and
                                    // is saved again. A "0" reply reaches this point with an empty
                                    // stories list and takes the else branch.
                                    if (stories != null && stories.size() > 0) {
                                        ArrayList savedArray = AppPreferences.getInstance().getplaylistarray();
                                        savedArray.addAll(stories);
                                        AppPreferences.getInstance().saveplaylistarray(savedArray);
                                        // The local list is emptied only after saveplaylistarray
                                        // has been called with it.
                                        savedArray.clear();
                                        if (screen.equals("playlist")) {
                                            PlayListFragment fl = (PlayListFragment) fragmentManager.findFragmentByTag("playlistkey");
                                            if (fl != null) {
                                                fl.storyfetchcompleted();
                                            }
                                        }
                                    } else {
                                        // The playlist is notified even when this page added
                                        // nothing to the saved list, so its completion callback
                                        // still runs.
                                        if (screen.equals("playlist")) {
                                            PlayListFragment fl = (PlayListFragment) fragmentManager.findFragmentByTag("playlistkey");
                                            if (fl != null) {
                                                fl.storyfetchcompleted();
                                            }
                                        }
                                    }
                                }
                            } else {
                                // When the server returns no stories, the playlist is notified so
                                // it can stop waiting for this page.
                                if (screen.equals("playlist")) {
                                    PlayListFragment fl = (PlayListFragment) fragmentManager.findFragmentByTag("playlistkey");
                                    if (fl != null) {
                                        fl.storyfetchcompleted();
                                    }
                                }
                                // Steps the shared library page counter back one page, for example
                                // from 3 to 2; at 1 or below it stays as it is.
                                if (AppData.page_no_lib_at > 1) {
                                    AppData.page_no_lib_at--;
                                }
                            }
                        }
                    } else {
                        // A reply whose success value is not "1" closes the loader without
                        // notifying any fragment.
                        closeLoader();
                    }
                }
                catch (JSONException  e) {
                    e.printStackTrace();
                }
                // Runs after every reply that reaches this listener, whether it was parsed,
                // blocked or failed with a JSONException.
                closeLoader();
            }
        }
        ,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The network error path closes the loader before showing a message.
                        closeLoader();
                        // Toast creation and resource lookup are wrapped so that a failure in them
                        // is only logged.
                        try {
                            if (context != null) {
                                // Timeouts and a missing connection get the no-internet message,
                                // and every other Volley error gets the server-error message.
                                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError) ) {
                                    Toast.makeText(context, context.getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

        ) {
            // Volley calls this when it builds the POST body, so the values of the captured
            // parameters at that moment are what gets sent. per_page is fixed at 10, and
            // story_title and tags are always sent empty.
            @Override
            public final Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("check_token", NetworkUtility.check_token);
                params.put("per_page", "10");  //pagination start
                params.put("page_no", page_no);   //pagination end
                params.put("lang_id", lang_id);   //language
                params.put("genre_id", genre_id);  //genre_id
                params.put("following_id", following_id);   //following_id
                params.put("story_title", "");  //story_title
                params.put("tags", "");   //tags
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                // search_key is left out of the body when it is empty, while user_col and
                // user_col_val are always sent.
                if (!search_key.equals("")) {
                    params.put("search_key", search_key);
                }
                params.put("user_col", user_col);
                params.put("user_col_val", user_col_val);
                return params;
            }
        }

                ;
        // The app's shared queue is taken per call; with a null context the previous queue is
        // reused, or a NullPointerException is thrown if none exists yet.
        if (context != null) {
            requestQueue = RequestHelpers.queue(context);
        }



        // Set before enqueueing: timeouttime milliseconds, 1 retry, backoff multiplier 1 so the
        // retry uses the same timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy( NetworkUtility.timeouttime,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued last, after the retry policy is set; the method returns here and both listeners
        // run later on Volley's delivery thread.
        requestQueue.add(stringRequest);


    }
}

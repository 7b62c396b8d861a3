package com.torvavo.justori.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.Interfaces.StoryFetchNotification;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.database.DataBaseHelper;
import com.torvavo.justori.justori;
import com.torvavo.justori.model.CircleInnerFolModel;
import com.torvavo.justori.model.StorySectionListModel;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentLounge extends Fragment implements StoryFetchNotification {
    /**
     * Root view of the fragment; the public view and list fields below are read and written by the
     * rest of the class.
     */
    public View containerView;
    public View contentView;
    public TextView addCircleText, titleText2;
    public ImageView menuIcon;
    public EditText searchInput;
    /**
     * Sent as "followers_list" by get_selefollower_details. It starts empty, so a request made
     * before it is set sends an empty string.
     */
    public String followerIdsParam = "";
    /**
     * Holds CircleInnerFolModel entries. It is replaced with a new list each time a successful,
     * unblocked follower response arrives.
     */
    public ArrayList circleConfirmList;

    public DataBaseHelper dbHelper;
    public TextView emptyMessageText;

    public ImageView alreadyHeardArrow;
    /**
     * Sort column and direction for each list, written by the get_user_filter_values methods. An
     * empty string means no sort was chosen or the saved choice was not recognised.
     */
    public String filterDownloadCol,user_col_playlater, user_col_val_playlater;
    public String  user_col_heard, user_col_val_heard;
    public String filterHeardVal,user_col_download, user_col_val_download;
    /**
     * Posts the selected follower ids and fills circleConfirmList from the reply. A blocked
     * account is signed out and sent to LoginActivity. The loader opened here is closed on every
     * path that ends without an exception escaping.
     */
    public void get_selefollower_details(){
        OpenLoader(getActivity());
        // Both listeners run on the main thread, which is why they can start activities and show
        // toasts directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.get_followers_details, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String success=jsonObj.getString("success");
                    // A failed call can still report a blocked account. In that case the global
                    // blocked flag is set before the user is sent to the login screen and saved
                    // preferences are wiped.
                    if(jsonObj.getString("success").equals("0")) {
                        // getString throws JSONException if "blocked" is absent. The catch below
                        // then skips the rest of the parse, but the loader still closes.
                        if(jsonObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    // Success with blocked "Y" also signs out, but it does not set
                    // AppData.blocked.
                    if(success.equals("1")) {
                        if(jsonObj.getString("blocked").equals("Y")) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();

                        }
                        else {
                            // A fresh list is built, so followers from an earlier response never
                            // mix with this one.
                            circleConfirmList = new ArrayList();
                            JSONArray followerArr = jsonObj.getJSONArray("followers_listing");
                            // Every listed key is required on each follower object. One missing
                            // key ends the loop through the JSONException catch, and the rows
                            // already added stay in circleConfirmList.
                            for (int i = 0; i < followerArr.length(); i++) {
                                CircleInnerFolModel list = new CircleInnerFolModel();
                                list.setFollower_id(followerArr.getJSONObject(i).getString("follower_id"));
                                list.setFollower_name(followerArr.getJSONObject(i).getString("follower_name"));
                                list.setShort_name(followerArr.getJSONObject(i).getString("short_name"));
                                list.setBackground_color_code(followerArr.getJSONObject(i).getString("background_color_code"));
                                list.setForeground_color_code(followerArr.getJSONObject(i).getString("foreground_color_code"));
                                list.setFollower_email(followerArr.getJSONObject(i).getString("follower_email"));
                                list.setProfile_photo(followerArr.getJSONObject(i).getString("profile_photo"));
                                list.setPerson(followerArr.getJSONObject(i).getString("person"));
                                circleConfirmList.add(list);

                            }
                            // An empty follower array builds an empty list and shows nothing. The
                            // loader is still closed below.
                            if (circleConfirmList != null && circleConfirmList.size() > 0) {
                                showCircleList(FragmentLounge.this);
                                closeLoader();
                            }
                        }

                    }
                    else {
                        closeLoader();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after both the success and failure branches and after a parse error,
                // so the loader never stays open. Closing it twice is expected here.
                closeLoader();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();
                // Timeouts and missing connectivity get the no-internet message. Every other
                // Volley error gets the generic server message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();

                }

            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                // The request sends these as form parameters. The user and device ids are read at
                // send time, and so is a retry, so later preference changes are picked up.
                Map<String, String> params = new HashMap<>();

                params.put("check_token", NetworkUtility.check_token);
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", NetworkUtility.lang_code_val);
                params.put("device_id",AppPreferences.getInstance().getDeviceId());
                params.put("app_version",justori.versionName);
                params.put("user_id", AppPreferences.getInstance().getUserId());
                params.put("followers_list", followerIdsParam);

                return params;

            }
        };
        // Each call creates its own request queue from the current activity.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
        // This uses the shared timeout with one retry and a backoff multiplier of 1.0. The retry
        // therefore waits as long as the first attempt. The policy is set after add; Volley reads
        // it when the request runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
    }
    /**
     * Turns the saved general filter label into a server sort column (filterHeardVal) and
     * direction (filterDownloadCol). The label is compared with localized resource strings, so a
     * value saved under another locale falls to the empty case.
     */
    public void get_user_filter_values()
    {
        if (!AppPreferences.getInstance().getfragmentfilter().equals("")) {
            if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.Ranking))) {
                filterHeardVal = NetworkUtility.story_rating;
                // The boolean preference picks ascending when true and descending when false. This
                // rule is the same for every column below.
                if (AppPreferences.getInstance().getfragmentfilter_asen()) {
                    filterDownloadCol = NetworkUtility.asc;
                } else {
                    filterDownloadCol = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.date))) {
                filterHeardVal = NetworkUtility.date;
                if (AppPreferences.getInstance().getfragmentfilter_asen()) {
                    filterDownloadCol = NetworkUtility.asc;
                } else {
                    filterDownloadCol = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.share_count))) {
                filterHeardVal = NetworkUtility.share_count;
                if (AppPreferences.getInstance().getfragmentfilter_asen()) {
                    filterDownloadCol = NetworkUtility.asc;
                } else {
                    filterDownloadCol = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.cmt_count))) {
                filterHeardVal = NetworkUtility.comment_count;
                if (AppPreferences.getInstance().getfragmentfilter_asen()) {
                    filterDownloadCol = NetworkUtility.asc;
                } else {
                    filterDownloadCol = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.listen_count))) {
                filterHeardVal = NetworkUtility.listen_count;
                if (AppPreferences.getInstance().getfragmentfilter_asen()) {
                    filterDownloadCol = NetworkUtility.asc;
                } else {
                    filterDownloadCol = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.moderationno))) {
                filterHeardVal = NetworkUtility.moderation_count;
                if (AppPreferences.getInstance().getfragmentfilter_asen()) {
                    filterDownloadCol = NetworkUtility.asc;
                } else {
                    filterDownloadCol = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getfragmentfilter().equals(getResources().getString(R.string.story_duration))) {
                filterHeardVal = NetworkUtility.duration;
                if (AppPreferences.getInstance().getfragmentfilter_asen()) {
                    filterDownloadCol = NetworkUtility.asc;
                } else {
                    filterDownloadCol = NetworkUtility.desc;
                }
            } else {
                // An unrecognised label clears both values, so no stale sort is carried over.
                filterHeardVal="";
                filterDownloadCol="";
            }
        }else {
            filterHeardVal="";
            filterDownloadCol="";

        }
    }

    /**
     * Same mapping as get_user_filter_values, but it reads the download-list preference and writes
     * user_col_download and user_col_val_download.
     */
    public void get_user_filter_values_download()
    {
        if (!AppPreferences.getInstance().getdownloadfilter().equals("")) {
            if (AppPreferences.getInstance().getdownloadfilter().equals(getResources().getString(R.string.Ranking))) {
                user_col_download = NetworkUtility.story_rating;
                if (AppPreferences.getInstance().getdownloadfilter_asen()) {
                    user_col_val_download = NetworkUtility.asc;
                } else {
                    user_col_val_download = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getdownloadfilter().equals(getResources().getString(R.string.date))) {
                user_col_download = NetworkUtility.date;
                if (AppPreferences.getInstance().getdownloadfilter_asen()) {
                    user_col_val_download = NetworkUtility.asc;
                } else {
                    user_col_val_download = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getdownloadfilter().equals(getResources().getString(R.string.share_count))) {
                user_col_download = NetworkUtility.share_count;
                if (AppPreferences.getInstance().getdownloadfilter_asen()) {
                    user_col_val_download = NetworkUtility.asc;
                } else {
                    user_col_val_download = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getdownloadfilter().equals(getResources().getString(R.string.cmt_count))) {
                user_col_download = NetworkUtility.comment_count;
                if (AppPreferences.getInstance().getdownloadfilter_asen()) {
                    user_col_val_download = NetworkUtility.asc;
                } else {
                    user_col_val_download = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getdownloadfilter().equals(getResources().getString(R.string.listen_count))) {
                user_col_download = NetworkUtility.listen_count;
                if (AppPreferences.getInstance().getdownloadfilter_asen()) {
                    user_col_val_download = NetworkUtility.asc;
                } else {
                    user_col_val_download = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getdownloadfilter().equals(getResources().getString(R.string.moderationno))) {
                user_col_download = NetworkUtility.moderation_count;
                if (AppPreferences.getInstance().getdownloadfilter_asen()) {
                    user_col_val_download = NetworkUtility.asc;
                } else {
                    user_col_val_download = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getdownloadfilter().equals(getResources().getString(R.string.story_duration))) {
                user_col_download = NetworkUtility.duration;
                if (AppPreferences.getInstance().getdownloadfilter_asen()) {
                    user_col_val_download = NetworkUtility.asc;
                } else {
                    user_col_val_download = NetworkUtility.desc;
                }
            } else {
                user_col_download="";
                user_col_val_download="";
            }
        }else {
            user_col_download="";
            user_col_val_download="";

        }
    }

    /**
     * Same mapping, for the already-heard list preference, writing user_col_heard and
     * user_col_val_heard.
     */
    public void get_user_filter_values_heard()
    {
        if (!AppPreferences.getInstance().getalreadyheardsfilter().equals("")) {
            if (AppPreferences.getInstance().getalreadyheardsfilter().equals(getResources().getString(R.string.Ranking))) {
                user_col_heard = NetworkUtility.story_rating;
                if (AppPreferences.getInstance().getalreadyheardsfilter_asen()) {
                    user_col_val_heard = NetworkUtility.asc;
                } else {
                    user_col_val_heard = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getalreadyheardsfilter().equals(getResources().getString(R.string.date))) {
                user_col_heard = NetworkUtility.date;
                if (AppPreferences.getInstance().getalreadyheardsfilter_asen()) {
                    user_col_val_heard = NetworkUtility.asc;
                } else {
                    user_col_val_heard = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getalreadyheardsfilter().equals(getResources().getString(R.string.share_count))) {
                user_col_heard = NetworkUtility.share_count;
                if (AppPreferences.getInstance().getalreadyheardsfilter_asen()) {
                    user_col_val_heard = NetworkUtility.asc;
                } else {
                    user_col_val_heard = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getalreadyheardsfilter().equals(getResources().getString(R.string.cmt_count))) {
                user_col_heard = NetworkUtility.comment_count;
                if (AppPreferences.getInstance().getalreadyheardsfilter_asen()) {
                    user_col_val_heard = NetworkUtility.asc;
                } else {
                    user_col_val_heard = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getalreadyheardsfilter().equals(getResources().getString(R.string.listen_count))) {
                user_col_heard = NetworkUtility.listen_count;
                if (AppPreferences.getInstance().getalreadyheardsfilter_asen()) {
                    user_col_val_heard = NetworkUtility.asc;
                } else {
                    user_col_val_heard = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getalreadyheardsfilter().equals(getResources().getString(R.string.moderationno))) {
                user_col_heard = NetworkUtility.moderation_count;
                if (AppPreferences.getInstance().getalreadyheardsfilter_asen()) {
                    user_col_val_heard = NetworkUtility.asc;
                } else {
                    user_col_val_heard = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getalreadyheardsfilter().equals(getResources().getString(R.string.story_duration))) {
                user_col_heard = NetworkUtility.duration;
                if (AppPreferences.getInstance().getalreadyheardsfilter_asen()) {
                    user_col_val_heard = NetworkUtility.asc;
                } else {
                    user_col_val_heard = NetworkUtility.desc;
                }
            } else {
                user_col_heard="";
                user_col_val_heard="";
            }
        }else {
            user_col_heard="";
            user_col_val_heard="";

        }
    }

    /**
     * Same mapping, for the play-later list preference, writing user_col_playlater and
     * user_col_val_playlater.
     */
    public void get_user_filter_values_playlater()
    {
        if (!AppPreferences.getInstance().getplaylaterfilter().equals("")) {
            if (AppPreferences.getInstance().getplaylaterfilter().equals(getResources().getString(R.string.Ranking))) {
                user_col_playlater = NetworkUtility.story_rating;
                if (AppPreferences.getInstance().getplaylaterfilter_asen()) {
                    user_col_val_playlater = NetworkUtility.asc;
                } else {
                    user_col_val_playlater = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getplaylaterfilter().equals(getResources().getString(R.string.date))) {
                user_col_playlater = NetworkUtility.date;
                if (AppPreferences.getInstance().getplaylaterfilter_asen()) {
                    user_col_val_playlater = NetworkUtility.asc;
                } else {
                    user_col_val_playlater = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getplaylaterfilter().equals(getResources().getString(R.string.share_count))) {
                user_col_playlater = NetworkUtility.share_count;
                if (AppPreferences.getInstance().getplaylaterfilter_asen()) {
                    user_col_val_playlater = NetworkUtility.asc;
                } else {
                    user_col_val_playlater = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getplaylaterfilter().equals(getResources().getString(R.string.cmt_count))) {
                user_col_playlater = NetworkUtility.comment_count;
                if (AppPreferences.getInstance().getplaylaterfilter_asen()) {
                    user_col_val_playlater = NetworkUtility.asc;
                } else {
                    user_col_val_playlater = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getplaylaterfilter().equals(getResources().getString(R.string.listen_count))) {
                user_col_playlater = NetworkUtility.listen_count;
                if (AppPreferences.getInstance().getplaylaterfilter_asen()) {
                    user_col_val_playlater = NetworkUtility.asc;
                } else {
                    user_col_val_playlater = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getplaylaterfilter().equals(getResources().getString(R.string.moderationno))) {
                user_col_playlater = NetworkUtility.moderation_count;
                if (AppPreferences.getInstance().getplaylaterfilter_asen()) {
                    user_col_val_playlater = NetworkUtility.asc;
                } else {
                    user_col_val_playlater = NetworkUtility.desc;
                }
            } else if (AppPreferences.getInstance().getplaylaterfilter().equals(getResources().getString(R.string.story_duration))) {
                user_col_playlater = NetworkUtility.duration;
                if (AppPreferences.getInstance().getplaylaterfilter_asen()) {
                    user_col_val_playlater = NetworkUtility.asc;
                } else {
                    user_col_val_playlater = NetworkUtility.desc;
                }
            } else {
                user_col_playlater="";
                user_col_val_playlater="";
            }
        }else {
            user_col_playlater="";
            user_col_val_playlater="";

        }
    }

    /**
     * Loads the audio sections for a story tag from the local database. It converts each section's
     * "HH:mm:ss" duration into whole seconds and saves the list to preferences. An empty cursor
     * saves an empty list.
     */
    public void getsection(String tag) {
        dbHelper=new DataBaseHelper(getActivity());
        ArrayList<StorySectionListModel> list=new ArrayList<>();
        Cursor sectionCursor = dbHelper.MergeAudiovsMain(tag);
        // The pattern must match the format stored in F_DURATION. Any other text throws
        // ParseException for that row.
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        while (sectionCursor.moveToNext()) {
            StorySectionListModel sectionmodel=new StorySectionListModel();
            // getColumnIndex returns -1 for a missing column, so these column names must match
            // what MergeAudiovsMain selects.
            sectionmodel.setFile_path(sectionCursor.getString(sectionCursor.getColumnIndex("AUDIOPATH")));
            sectionmodel.setFile_duration(sectionCursor.getString(sectionCursor.getColumnIndex("F_DURATION")));
            sectionmodel.setSection_id(sectionCursor.getString(sectionCursor.getColumnIndex("SECTION_ID")));
            sectionmodel.setT_DURATION(sectionCursor.getString(sectionCursor.getColumnIndex("T_DURATION")));
            sectionmodel.setENC_KEY(sectionCursor.getString(sectionCursor.getColumnIndex("ENC_KEY")));

            Date date  = null;
            try {
                // The parsed Date is used only for its hour, minute and second fields.
                date = dateFormat.parse(sectionCursor.getString(sectionCursor.getColumnIndex("F_DURATION")));
                int hours = date.getHours();
                int minutes = date.getMinutes();
                int seconds = date.getSeconds();
                // Example: "01:02:03" gives 1*3600 + 2*60 + 3 = 3723 seconds.
                hours = hours * 3600;
                minutes = minutes * 60;
                int secondsfromhourandminutes = hours + minutes + seconds;
                sectionmodel.setFile_duration_insec(secondsfromhourandminutes);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            list.add(sectionmodel);

        }
        try {
            // The cursor is closed only after every row has been read. Any error while closing is
            // logged and ignored, so the list is still saved.
            sectionCursor.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        // The sections are saved as one array, replacing whatever section list was saved before.
        AppPreferences.getInstance().savesecarray(list);
    }
    /**
     * Asks the server to remove the user from the given circle. On success it reloads the circle
     * list and confirms with a toast. Blocked accounts are signed out as in
     * get_selefollower_details.
     */
    public void leave_circle(String circle_id){
        OpenLoader(getActivity());
        // LeaveCircleRequest takes circle_id as its last argument and builds the request body from
        // it.
        LeaveCircleRequest stringRequest = new LeaveCircleRequest(NetworkUtility.leave_circle, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // As in the follower request, a failed call marked blocked sets
                    // AppData.blocked before signing the user out.
                    if(jsonObj.getString("success").equals("0")) {
                        if(jsonObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (jsonObj.getString("success").equals("1")) {
                        // The loader is closed here only when success is "1". The error listener
                        // closes it on network failures.
                        closeLoader();
                        if(jsonObj.getString("blocked").equals("Y")){
                            startActivity(new Intent(getActivity(),LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();

                        }
                        else
                        {
                            // The circle list is fetched again so the circle just left disappears
                            // from the screen.
                            get_my_circle_list();
                            Toast.makeText(getActivity(),getResources().getString(R.string.leavecircleemsg),Toast.LENGTH_SHORT).show();

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loader is closed before any check, so it goes away even if the fragment is
                // gone.
                closeLoader();
                try {
                    // This guard keeps a response that arrives after the fragment is detached from
                    // calling getResources or showing a toast without an activity.
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else  {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }


                    }
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        },circle_id
        ) ;
        // As above, a new queue is created for this call and uses the same timeout and
        // single-retry policy.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
    }

}

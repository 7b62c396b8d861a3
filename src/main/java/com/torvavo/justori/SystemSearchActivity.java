/*
 * Lets the user type a search term, fetches matching keywords from the server and lists them;
 * tapping a keyword saves it and opens the main screen in search mode. On start the list shows the
 * keywords saved from earlier taps. Each text change of two or more characters calls GetSearchKey,
 * which posts the trimmed text through one shared Volley queue. When the newest response succeeds,
 * GetSearchKey replaces searchKeywords and sets a fresh SearchkeyAdp on the list. A blocked reply
 * clears preferences and sends the user to LoginActivity, and the queue is stopped in onDestroy.
 */
package com.torvavo.justori;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemSearchActivity extends BaseActivity {

    public ImageView backIcon,clearIcon;
    public EditText searchEdit;
    public ObservableListView searchList;

    /**
     * Rows shown by SearchkeyAdp: the saved keywords at start, then the latest server results. The
     * adapter reads this field on every call, so the list is given a new adapter whenever the
     * field is replaced.
     */
    public ArrayList searchKeywords;
    /**
     * Rebuilt on each row tap from the stored keywords plus the tapped one; as a set, a keyword
     * tapped twice is stored once.
     */
    public HashSet savedKeywords;
    public ProgressBar progressBar;
    public TextView noRecordText;
    public TextView recentSearchText;
    private RequestQueue requestQueue;
    /**
     * Trimmed text of the most recent request; replies for any other text are dropped.
     */
    private String latestSearchKey;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_search);
        findviews();
        clickevents();

        try
        {
            if(AppPreferences.getInstance().getsearchkey()!=null)
            {
                // The list gets an adapter only when at least one saved keyword exists; otherwise
                // it stays empty until a search returns.
                searchKeywords = new ArrayList();
                searchKeywords.addAll(AppPreferences.getInstance().getsearchkey());
                if(searchKeywords!=null && searchKeywords.size()>0)
                {
                    initialcalls();
                }
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // The null check covers a visit where no search was made, since the queue is created on
        // the first search.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void clickevents() {

        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });

        // Listener for checking the inputs of the text box
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Length is taken before trimming, so "a " (2 chars) passes the request check
                // below and sends "a", while "  " sends an empty key that getParams then leaves
                // out.
                int length = s.toString().length();

                // If the length is equal to 0 then we will hide the clear icon
                if (length == 0){
                    // Clearing the text only hides the icon; the list keeps its last rows, and
                    // nothing here shows the recent-search label again once hidden.
                    clearIcon.setVisibility(View.GONE);
                }
                else {
                    // If the length is greater then 0 we will show the clear icon
                    clearIcon.setVisibility(View.VISIBLE);
                    recentSearchText.setVisibility(View.GONE);

                    // A single character never triggers a request; each further keystroke sends a
                    // new one, and answers may arrive out of order, so only the response to the
                    // latest request is shown.
                    if(s.toString().length() > 1){

                        // Show the loader before the service call
                        progressBar.setVisibility(View.VISIBLE);

                        // This method is responsible for calling the api
                        GetSearchKey(s.toString().trim());

                    }
                }

            }
        });


        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void findviews() {

        searchEdit = (EditText) findViewById(R.id.search_edit);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        searchList = (ObservableListView) findViewById(R.id.lv_search);
        clearIcon = (ImageView) findViewById(R.id.ed_cross);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        noRecordText = (TextView) findViewById(R.id.no_record_txt);
        recentSearchText = (TextView) findViewById(R.id.txt_recent_search);
    }

    private void initialcalls() {
        // A new adapter is set each time rather than notifying the old one; this is how fresh
        // results reach the list.
        searchList.setAdapter(new SearchkeyAdp());
    }


    public class SearchkeyAdp extends BaseAdapter
    {

        @Override
        public int getCount() {
            return searchKeywords.size();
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
            LayoutInflater inflate = getLayoutInflater();
            // A new row is inflated on every call; convertView is not reused.
            View mview = inflate.inflate(R.layout.system_srch_list_row, parent, false);

            TextView txt = (TextView) mview.findViewById(R.id.src_txt);
            txt.setText((CharSequence) searchKeywords.get(position));

            mview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyword reaches MainActivity through the static AppData.search_key, not
                    // through the intent.
                    Intent intent = new Intent(SystemSearchActivity.this, MainActivity.class);
                    intent.putExtra("fragName", "search");
                    startActivity(intent);
                    AppData.search_key = searchKeywords.get(position).toString();
                    // Stored keywords are reloaded before adding so earlier taps are kept, then
                    // the whole set is written back.
                    savedKeywords = new HashSet();
                    if(AppPreferences.getInstance().getsearchkey()!=null)
                    {
                        savedKeywords.addAll(AppPreferences.getInstance().getsearchkey());
                    }

                    savedKeywords.add(searchKeywords.get(position).toString());
                    AppPreferences.getInstance().savesearchkey(savedKeywords);
                }
            });

            return mview;
        }
    }



    public void GetSearchKey(final String search_key) {

        // Set before the request is queued, so a reply for earlier text sees a different key.
        // Example: typing "ca" then "cat" sends two requests; if "ca" answers last it returns
        // early and the "cat" results stay.
        latestSearchKey = search_key;

        StringRequest jsonreq = new StringRequest(Request.Method.POST, NetworkUtility.get_story_search_keywords, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // A stale reply returns before touching the loader, leaving it to the newest
                // request's callbacks.
                if (!search_key.equals(latestSearchKey)) {
                    return;
                }

                try {
                    JSONObject respoObject = new JSONObject(response);
                    // Success "0" with blocked "Y" logs the user out, and the next check still
                    // runs and hides the loader. A missing key makes getString throw, which ends
                    // in the JSONException handler.
                    if (respoObject.getString("success").equals("0") && respoObject.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        startActivity(new Intent(SystemSearchActivity.this, LoginActivity.class));
                        finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (!respoObject.getString("success").equals("1")) {

                        progressBar.setVisibility(View.GONE);
                    }
                    else if(respoObject.getString("blocked").equals("Y")){
                        AppData.blocked = true;
                        startActivity(new Intent(SystemSearchActivity.this, LoginActivity.class));
                        finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    else{
                        try {
                            JSONArray keywordArray = respoObject.getJSONArray("keyword_listing");

                            // Results replace the previous list entirely; an empty array removes
                            // the adapter and shows the no-record text.
                            searchKeywords = new ArrayList();
                            for(int i= 0;i < keywordArray.length();i++){
                                searchKeywords.add(keywordArray.getString(i));
                            }

                            progressBar.setVisibility(View.GONE);
                            if(searchKeywords.size()>0){
                                initialcalls();
                                noRecordText.setVisibility(View.GONE);
                            }else{
                                searchList.setAdapter(null);
                                noRecordText.setVisibility(View.VISIBLE);
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Runs after every non-stale reply, parse failures included, so the loader does
                // not stay visible.
                progressBar.setVisibility(View.GONE);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This path does not compare against latestSearchKey, so a failure of any earlier
                // request also shows a toast.
                try {
                    String msg = "";
                    // Timeout and no-connection errors get the no-internet message; every other
                    // error gets the server error message. The loader is hidden on this path too.
                    progressBar.setVisibility(View.GONE);
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        msg = getResources().getString(R.string.nointernetmsg);
                    } else {
                        msg = getResources().getString(R.string.servererrormsg);
                    }

                    Toast.makeText(SystemSearchActivity.this, msg, Toast.LENGTH_LONG).show();

                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }) {

            @Override
            public final Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();
                // Shared fields go in through RequestHelpers under the keys named here, and the
                // value returned by putParamsAndGetUserId is stored as user_id.
                RequestHelpers.putWithAppVersion(parms, "check_token", NetworkUtility.check_token, "app_version");
                parms.put("user_id", RequestHelpers.putParamsAndGetUserId(parms, "platform", NetworkUtility.platform, "lang_code", "device_id"));
                if(!search_key.equals("")){
                    parms.put("search_key", search_key);
                }
                return parms;
            }
        };
        // One request queue is created on the first search call and reused after that.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(SystemSearchActivity.this);
        }
        // The retry policy is set before the request is queued.
        jsonreq.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonreq);

    }
}

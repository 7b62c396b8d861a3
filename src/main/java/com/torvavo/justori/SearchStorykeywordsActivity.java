/*
 * Runs a keyword search screen. Once the typed text is longer than one character, it posts the
 * text to the keyword search endpoint and lists the keywords that come back, or shows a no-record
 * message with an add button. Tapping a row or the add button stores the keyword in
 * AppData.search_key_for_block and closes the screen. A blocked-account reply clears the
 * preferences and opens the login screen instead. keywordLst is rebuilt from each current reply
 * and read live by the adapter, and the shared request queue is created lazily and stopped in
 * onDestroy.
 */
package com.torvavo.justori;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* Activity class to search keywords
 */
public class SearchStorykeywordsActivity extends BaseActivity {

    /**
     * View fields are assigned in findView and stay null until onCreate has run it.
     */
    public ImageView iv_back;
    public TextView tv_headr;
    public EditText src_key;
    public ObservableListView lv_search;
    public ProgressBar pb_loding;
    public TextView no_record_txt;
    public Button btn_add_keyword;

    /**For list of Keywords*/
    public ArrayList keywordLst;

    /**
     * Stays null until the first search is sent, so onDestroy has to check it before stopping.
     */
    private RequestQueue requestQueue;

    /**
     * Sets the content view, finds the views, sets initial values and registers listeners
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searkeyword);
        // findView must run first, because initial and clicklistner dereference the view fields it
        // assigns and would throw a NullPointerException otherwise.
        findView();
        initial();
        clicklistner();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue's dispatcher threads so the queue does not outlive the activity.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Back finishes the activity, add keyword stores the typed keyword and finishes,
     * typing more than one character starts a keyword search
     */
    private void clicklistner() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        btn_add_keyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so surrounding spaces are not stored with the keyword.
                AppData. search_key_for_block = src_key.getText().toString().trim();
                finish();
            }
        });
        src_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               // Empty text and single characters send nothing. The length test runs on the
               // untrimmed text, so "ab" sends "ab", "a" sends nothing, and " a" passes the test
               // but sends just "a".
               if (s.toString().length()!=0) {
                   if (s.toString().length()>1) {
                       pb_loding.setVisibility(View.VISIBLE);
                       // Every keystroke past the first character sends its own request, and
                       // replies are checked against the current text, so a slow earlier reply
                       // is ignored.
                       GetSearchKey(s.toString().trim());
                   }
               }
            }
        });
    }

    /**
     * function is used to find views with its id
     */
    private void findView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_headr = (TextView) findViewById(R.id.tv_header_title);
        src_key = (EditText) findViewById(R.id.search_keyword);
        lv_search = (ObservableListView) findViewById(R.id.lv_search);
        EditText search_edit = (EditText) findViewById(R.id.search_edit);
        pb_loding = (ProgressBar) findViewById(R.id.pb_loading);
        no_record_txt = (TextView) findViewById(R.id.no_record_txt);
        btn_add_keyword = (Button) findViewById(R.id.btn_add_keyword);
    }

    /**
     * Sets the header title
     */
    private void initial() {
        // The header title comes from a string resource, so it follows the app language.
        tv_headr.setText(getResources().getString(R.string.keyword_search));
    }

    /**
     * Set Adapter to listview
     */
    private void initialcalls() {
        // A new adapter is built on each call, and it reads keywordLst directly, so the list must
        // be filled before this call.
        lv_search.setAdapter(new SearchkeyAdp());
    }

    /**
     * Fetches the keywords matching the given text and shows them
     * @param key text to search for
     */
    public void GetSearchKey(final String key) {
        StringRequest sr = new StringRequest(Request.Method.POST, NetworkUtility.get_story_search_keywords, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if (!key.equals(src_key.getText().toString().trim())) {
                    // When the text has been cut back to one character or none, no newer request
                    // was sent, so this stale reply must hide the spinner itself. Otherwise the
                    // newer request's reply will hide it.
                    if (src_key.getText().toString().length() <= 1) {
                        pb_loding.setVisibility(View.GONE);
                    }
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(response);
                    // A reply with success "0" and blocked "Y" forces a fresh login and wipes the
                    // stored preferences.
                    if (jo.getString("success").equals("0") && jo.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        startActivity(new Intent(SearchStorykeywordsActivity.this, LoginActivity.class));
                        finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (jo.getString("success").equals("1")) {
                        // With success "1" but blocked "Y", the user goes to the login screen
                        // as in the blocked case above.
                        if (!jo.getString("blocked").equals("Y")) {
                            // A missing or non-array "keyword_listing" throws a JSONException that
                            // the outer catch handles, which leaves the previous list on screen.
                            JSONArray ja= jo.getJSONArray("keyword_listing");
                            // A fresh list for each reply keeps results from piling up across
                            // searches.
                            keywordLst = new ArrayList();
                            try {
                                for (int i = 0; i < ja.length(); i++) {
                                    keywordLst.add(ja.getString(i));
                                }
                                pb_loding.setVisibility(View.GONE);
                                // Results hide the no-record message and the add button. An empty
                                // result offers to add the typed keyword instead.
                                if (keywordLst.size()>0) {
                                    initialcalls();
                                    no_record_txt.setVisibility(View.GONE);
                                    btn_add_keyword.setVisibility(View.GONE);
                                } else {
                                    // A null adapter clears the rows left from the previous
                                    // search.
                                    lv_search.setAdapter(null);
                                    no_record_txt.setVisibility(View.VISIBLE);
                                    btn_add_keyword.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            AppData.blocked = true;
                            startActivity(new Intent(SearchStorykeywordsActivity.this, LoginActivity.class));
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after every parsed current reply, and also when the JSON is malformed, so
                // the spinner never stays on after a response. The error listener hides it as well.
                pb_loding.setVisibility(View.GONE);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The spinner is hidden first, whatever kind of error arrived.
                        pb_loding.setVisibility(View.GONE);
                        try {
                            // Timeouts and missing connections get the no-internet message. Every
                            // other failure, including HTTP error statuses, gets the server error
                            // message.
                            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                Toast.makeText(SearchStorykeywordsActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(SearchStorykeywordsActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            public final Map<String, String> getParams() {
                // Volley sends this map as the form-encoded POST body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", NetworkUtility.platform);

                // The key is trimmed, so typing two spaces gives an empty key and the search_key
                // field is left out of the request.
                if (!key.equals("")) {
                    params.put("search_key", key);
                }
                return params;
            }
        };
        // All searches share one request queue, created on first use.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // Allows one retry with a backoff multiplier of 1.0, so the retry uses the same timeout.
        // The policy is set before add().
        sr.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        // The queue delivers the response or the error on the main thread, which is why the
        // listeners can touch views directly.
        requestQueue.add(sr);
    }

    /**
* Adapter for show list of keywords
 */
    public class SearchkeyAdp extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is read from the activity's keywordLst field each time it is called, not
            // from a copy taken by the adapter.
            return keywordLst.size();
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
            // A fresh row is inflated on every call, and convertView is not reused.
            View v = getLayoutInflater().inflate(R.layout.system_srch_list_row, parent, false);
            TextView src_txt = (TextView) v.findViewById(R.id.src_txt);
            // The cast works because every entry was added through ja.getString and is a String.
            src_txt.setText((CharSequence) keywordLst.get(position));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a row records the keyword and finishes, like the add button.
                    AppData. search_key_for_block = keywordLst.get(position).toString();
                    // The stored keyword is left for whichever screen resumes after this one
                    // finishes.
                    finish();
                }
            });
            return v;
        }
    }
}

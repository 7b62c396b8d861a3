/*
 * Shows the titles of the user's play-later stories as a plain text list. onCreate keeps the
 * optional "from" extra, wires the back button and sends one POST for the first page of entries.
 * The reply either fills the list or, when no title was read, shows the empty-state text. A
 * network error puts the no-internet message into that same text view. The request queue is
 * created on first use and is stopped and dropped in onDestroy.
 */
package com.torvavo.justori;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torvavo.justori.utility.NetworkUtility;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's play-later list on a page of its own, opened from the Lounge's people tab with the
 * extra "from" telling where it was opened from.
 */
public class PlaylaterActivity extends AppCompatActivity {

    /**
     * Stays empty when the opening intent has no "from" extra, because the null check below keeps
     * this default.
     */
    public String from = "";
    private ListView listView;
    private TextView noText;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlater);
        if (getIntent().getStringExtra("from") != null) {
            from = getIntent().getStringExtra("from");
        }
        listView = findViewById(R.id.playlater_lv);
        noText = findViewById(R.id.no_txt);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getPlaylaterList();
    }

    public void getPlaylaterList() {
        StringRequest request = new StringRequest(Request.Method.POST, NetworkUtility.get_my_play_later_list, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is created before parsing starts. A reply that fails to parse, or whose
                // success is not "1", still ends with an empty list and the empty-state text.
                ArrayList<String> titles = new ArrayList<>();
                try {
                    JSONObject res = new JSONObject(response);
                    // The array is read only when success is "1". A missing key or a bad entry
                    // throws into the catch below, and any titles added before that point are
                    // kept.
                    if (res.getString("success").equals("1")) {
                        JSONArray list = res.getJSONArray("play_later_list");
                        for (int i = 0; i < list.length(); i++) {
                            titles.add(list.getJSONObject(i).getString("story_title"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs outside the try, so the adapter is replaced after every reply, whether
                // it parsed or not.
                listView.setAdapter(new ArrayAdapter<>(PlaylaterActivity.this, android.R.layout.simple_list_item_1, titles));
                noText.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error message reuses the empty-state view. The list keeps whatever adapter
                // it already had.
                noText.setText(getResources().getString(R.string.nointernetmsg));
                noText.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                params.put("user_id", RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));
                // Asks only for page 1 with 20 entries per page; no later page is requested from
                // this screen.
                params.put("page_no", "1");
                params.put("per_page", "20");
                return params;
            }
        };
        // One retry, using the NetworkUtility timeout. The backoff multiplier of 1.0 gives the
        // retry the same timeout as the first try.
        request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers along with the screen. Setting the field to null lets
        // getPlaylaterList build a fresh queue if it is called again.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}

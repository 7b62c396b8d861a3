/*
 * Shows a reply-history screen. When its view is created, it reads a parent id from the arguments,
 * opens a blocking loader dialog and POSTs to the reply-history endpoint with Volley. A successful
 * response is parsed into GetReplyHistorymodel items in replyItems, which MyAdapterReply binds to
 * the list; each row's play button opens PlayerFragment on that item's file. Two tab buttons swap
 * icons, indicator colours and the adapter between the reply rows and a fixed set of forward rows.
 * A blocked answer sends the user to LoginActivity with preferences cleared. Views must be looked
 * up before the labels, listeners or response handlers touch the fields.
 */
package com.torvavo.justori.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.model.GetReplyHistorymodel;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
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

public class HistoryFragment extends Fragment {
    public ImageView backButton;
    public Button forwardButton;
    public TextView headerTitle;
    public ListView historyList;
    /**
     * Holds only the most recently opened loader; OpenLoader overwrites it and closeLoader
     * dismisses whatever it points to.
     */
    public Dialog loaderDialog;
    public ProgressBar loaderProgress;
    public TextView emptyText;
    /**
     * Value of the "pid" argument, sent as parent_id; it stays null when the fragment has no
     * arguments, because received_parentid catches and logs the exception.
     */
    public String parentId;
    public Button replyButton;
    /**
     * Raw list of GetReplyHistorymodel built by the response handler. It is null until a response
     * with success 1 and blocked N arrives, and each such response replaces it rather than
     * appending to it.
     */
    public ArrayList replyItems;
    public ImageView sentIcon;
    public ImageView receivedIcon;
    public View sentIndicator;
    public View receivedIndicator;
    public View rootView;

    /**
     * Builds a new dialog on every call: untitled, transparent background, full screen and not
     * cancelable, so back presses and outside taps cannot close it and only closeLoader does. The
     * context must be a live activity, because the dialog needs its window.
     */
    public void OpenLoader(Activity context) {
        this.loaderDialog = new Dialog(context);
        this.loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.loaderDialog.setContentView(R.layout.dialog_loader);
        this.loaderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.loaderProgress = (ProgressBar) this.loaderDialog.findViewById(R.id.avi);
        TextView loaderText = (TextView) this.loaderDialog.findViewById(R.id.avi_text);
        TextView loaderPercentageText = (TextView) this.loaderDialog.findViewById(R.id.avi_text_percentage);
        loaderText.setText(getResources().getString(R.string.pleasewait));
        this.loaderDialog.setCancelable(false);
        this.loaderProgress.setVisibility(View.VISIBLE);
        this.loaderDialog.show();
    }

    private void callvolley_forreplyhistory() {
        // The loader is shown before the request is queued, and both the response listener and the
        // error listener dismiss it.
        OpenLoader(getActivity());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.my_received_replied_history, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                HistoryFragment.this.closeLoader();
                try {
                    JSONObject responseJson = new JSONObject(response);
                    // A blocked account with success 0 is logged out: the flag is set,
                    // LoginActivity is started, the host activity is finished and stored
                    // preferences are cleared. If "blocked" is missing here, getString throws
                    // JSONException, which is caught below and only logged.
                    if (responseJson.getString("success").equals("0") && responseJson.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        HistoryFragment.this.startActivity(new Intent(HistoryFragment.this.getActivity(), LoginActivity.class));
                        HistoryFragment.this.getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }

                    if (responseJson.getString("success").equals("1")) {
                        if (responseJson.getString("blocked").equals("N")) {
                            // Each row is filled from the entry's own fields plus only the first
                            // element of receiver_details. An empty receiver_details array or any
                            // missing key throws JSONException, which ends the loop with
                            // replyItems holding the entries read so far and no adapter set.
                            JSONArray replies = responseJson.getJSONArray("my_received_replied_history");
                            HistoryFragment.this.replyItems = new ArrayList();
                            for (int i = 0; i < replies.length(); i++) {
                                GetReplyHistorymodel replymodel = new GetReplyHistorymodel();
                                JSONObject replyJson = replies.getJSONObject(i);
                                JSONArray receivers = replyJson.getJSONArray("receiver_details");
                                replymodel.setFile_name(replyJson.getString("file_name"));
                                replymodel.setFile_duration(replyJson.getString("file_duration"));
                                replymodel.setGenre(replyJson.getString("genre"));
                                replymodel.setDate(replyJson.getString("date"));
                                replymodel.setFollower_id(receivers.getJSONObject(0).getString("follower_id"));
                                replymodel.setFollow_yn(receivers.getJSONObject(0).getString("follow_yn"));
                                replymodel.setBlocked(receivers.getJSONObject(0).getString("blocked"));
                                replymodel.setFollower_name(receivers.getJSONObject(0).getString("follower_name"));
                                replymodel.setShort_name(receivers.getJSONObject(0).getString("short_name"));
                                replymodel.setBackground_color_code(receivers.getJSONObject(0).getString("background_color_code"));
                                replymodel.setForeground_color_code(receivers.getJSONObject(0).getString("foreground_color_code"));
                                replymodel.setFollower_email(receivers.getJSONObject(0).getString("follower_email"));
                                replymodel.setProfile_photo(receivers.getJSONObject(0).getString("profile_photo"));
                                HistoryFragment.this.replyItems.add(replymodel);
                            }
                            // With zero entries no adapter is installed, so the list keeps
                            // whatever adapter it already had.
                            if (HistoryFragment.this.replyItems != null && HistoryFragment.this.replyItems.size() > 0) {
                                HistoryFragment.this.historyList.setAdapter(new MyAdapterReply());
                            }
                        } else {
                            // Success 1 with blocked other than N is handled like a blocked
                            // account; overridePendingTransition(0, 0) removes the transition
                            // animation for the switch to LoginActivity.
                            AppData.blocked = true;
                            HistoryFragment.this.startActivity(new Intent(HistoryFragment.this.getActivity(), LoginActivity.class));
                            HistoryFragment.this.getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            HistoryFragment.this.getActivity().overridePendingTransition(0, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HistoryFragment.this.closeLoader();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                HistoryFragment.this.closeLoader();
                // Timeouts and missing connectivity show the no-internet toast; every other Volley
                // error shows the generic server-error toast.
                if ((volleyError instanceof TimeoutError) || (volleyError instanceof NoConnectionError)) {
                    RequestHelpers.showToast(HistoryFragment.this.getResources(), R.string.nointernetmsg, HistoryFragment.this.getActivity(), Toast.LENGTH_LONG);
                } else {
                    RequestHelpers.showToast(HistoryFragment.this.getResources(), R.string.servererrormsg, HistoryFragment.this.getActivity(), Toast.LENGTH_LONG);
                }
            }
        }) {
            @Override
            public final Map getParams() {
                HashMap hashMap = new HashMap();
                RequestHelpers.putWithAppVersion(hashMap, "check_token", NetworkUtility.check_token, "app_version");
                // putParamsAndGetUserId is given the platform, lang_code and device_id keys, and
                // its return value is stored under user_id.
                hashMap.put("user_id", RequestHelpers.putParamsAndGetUserId(hashMap, "platform", NetworkUtility.platform, "lang_code", "device_id"));
                try {
                    hashMap.put("parent_id", HistoryFragment.this.parentId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return hashMap;
            }
        };
        // The retry policy is set before the request is queued. One retry with backoff multiplier
        // 1.0 keeps the same timeout on the retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        // Each call uses the app's shared request queue.
        RequestHelpers.queue(getActivity()).add(stringRequest);
    }

    private void eventListener() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back restores the host activity's header, header divider and footer, hides the
                // history container and removes this fragment. These ids are looked up in the
                // activity, so the host activity's layout must contain all of them.
                HistoryFragment.this.getActivity().findViewById(R.id.ll_main_header).setVisibility(View.VISIBLE);
                HistoryFragment.this.getActivity().findViewById(R.id.vw_header).setVisibility(View.VISIBLE);
                HistoryFragment.this.getActivity().findViewById(R.id.ll_footer).setVisibility(View.VISIBLE);
                HistoryFragment.this.getActivity().findViewById(R.id.ll_history).setVisibility(View.GONE);
                HistoryFragment.this.getActivity().getSupportFragmentManager().beginTransaction().remove(HistoryFragment.this).commit();
            }
        });
        // Reply tab changes colours, icons and the empty text and shows the reply items again.
        this.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryFragment.this.receivedIndicator.setBackgroundColor(HistoryFragment.this.getResources().getColor(R.color.tabSeparatorColor));
                HistoryFragment.this.sentIndicator.setBackgroundColor(HistoryFragment.this.getResources().getColor(R.color.color9));
                HistoryFragment.this.receivedIcon.setVisibility(View.GONE);
                HistoryFragment.this.sentIcon.setVisibility(View.VISIBLE);
                HistoryFragment.this.emptyText.setText(HistoryFragment.this.getResources().getString(R.string.noitemreply));
                // Reply rows are shown only after a response has filled replyItems; otherwise the
                // adapter is cleared so that forward rows do not stay on screen.
                if (HistoryFragment.this.replyItems != null && HistoryFragment.this.replyItems.size() > 0) {
                    HistoryFragment.this.historyList.setAdapter(new MyAdapterReply());
                } else {
                    HistoryFragment.this.historyList.setAdapter(null);
                }
            }
        });
        // The forward tab mirrors the reply tab's colours and icons and always installs the
        // forward adapter, whether or not any data was loaded.
        this.forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryFragment.this.receivedIndicator.setBackgroundColor(HistoryFragment.this.getResources().getColor(R.color.color9));
                HistoryFragment.this.sentIndicator.setBackgroundColor(HistoryFragment.this.getResources().getColor(R.color.tabSeparatorColor));
                HistoryFragment.this.receivedIcon.setVisibility(View.VISIBLE);
                HistoryFragment.this.sentIcon.setVisibility(View.GONE);
                HistoryFragment.this.emptyText.setText(HistoryFragment.this.getResources().getString(R.string.noitemforward));
                HistoryFragment.this.historyList.setAdapter(new MyAdapterForward());
            }
        });
    }

    private void findView(View view) {
        this.headerTitle = (TextView) view.findViewById(R.id.tv_header_title);
        this.backButton = (ImageView) view.findViewById(R.id.iv_back);
        this.replyButton = (Button) view.findViewById(R.id.btn_reply);
        this.forwardButton = (Button) view.findViewById(R.id.btn_forward);
        this.sentIcon = (ImageView) view.findViewById(R.id.iv_sent_icon);
        this.receivedIcon = (ImageView) view.findViewById(R.id.iv_received_icon);
        this.sentIndicator = view.findViewById(R.id.vw_sent);
        this.receivedIndicator = view.findViewById(R.id.vw_received);
        this.historyList = (ListView) view.findViewById(R.id.lv_history);
        this.emptyText = (TextView) view.findViewById(R.id.tv_no_item);
        this.historyList = (ListView) view.findViewById(R.id.lv_history);
    }

    private void initial() {
        this.headerTitle.setText(getResources().getString(R.string.reply_history));
    }

    public void closeLoader() {
        Dialog dialog = this.loaderDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        // findView must run first, because initial, eventListener and the response handlers use
        // the view fields. received_parentid runs before the request so that parentId is set by
        // the time Volley builds the parameters.
        this.rootView = layoutInflater.inflate(R.layout.activity_history, viewGroup, false);
        findView(this.rootView);
        initial();
        received_parentid();
        eventListener();
        callvolley_forreplyhistory();
        return this.rootView;
    }

    /**
     * Rows for the forward tab. getCount is fixed at 5, and getView inflates the forward row
     * layout without binding any data, so every row shows the bare layout. The empty ViewHolder is
     * only stored as the view tag.
     */
    public class MyAdapterForward extends BaseAdapter {

        private MyAdapterForward() {
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (view == null) {
                view = HistoryFragment.this.getActivity().getLayoutInflater().inflate(R.layout.listview_history_forward_row, parent, false);
                viewHolder = new ViewHolder();
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            return view;
        }

        public class ViewHolder {

        }
    }

    /**
     * Binds replyItems to reply rows. Because getCount reads replyItems directly, the adapter is
     * only created once replyItems is non-null and non-empty. getItem returns null and getItemId
     * returns 0, so rows are bound from replyItems by position alone.
     */
    public class MyAdapterReply extends BaseAdapter {

        private MyAdapterReply() {
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return replyItems.size();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated and its holder cached in the view tag only when ListView
            // passes no recycled view; recycled rows reuse the cached holder.
            if (view == null) {
                view = HistoryFragment.this.getActivity().getLayoutInflater().inflate(R.layout.listview_reply_history_row, parent, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.dateText.setText(((GetReplyHistorymodel) replyItems.get(position)).getDate());
            // The row label is the receive_rply_txt string, a space, then the follower name taken
            // from the first receiver of that entry.
            String replyText = HistoryFragment.this.getResources().getString(R.string.receive_rply_txt) + " " + ((GetReplyHistorymodel) replyItems.get(position)).getFollower_name();
            viewHolder.replyText.setText(replyText);
            // A new listener is attached on every bind, so a recycled row plays the item at its
            // current position, captured through the final parameter.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlayerFragment playerFragment = new PlayerFragment();
                    Bundle bundle = new Bundle();
                    // The player always receives the same fixed voice-note description; only
                    // file_path changes, taken from the item's file_name.
                    bundle.putString("comingfrom", "voicenote");
                    bundle.putString("storyid", "0");
                    bundle.putString("storyname", "VoiceNote");
                    bundle.putString("storyspeaker", "Me");
                    bundle.putString("file_path", ((GetReplyHistorymodel) HistoryFragment.this.replyItems.get(position)).getFile_name());
                    playerFragment.setArguments(bundle);
                    // Replaces whatever is in container mp with the player under tag key1, without
                    // adding the transaction to the back stack.
                    HistoryFragment.this.getFragmentManager().beginTransaction().replace(R.id.mp, playerFragment, "key1").commit();
                }
            };
            viewHolder.playButton.setOnClickListener(listener);
            return view;
        }

        public class ViewHolder {
            public final ImageView playButton;
            public final TextView dateText;
            public final TextView replyText;

            public ViewHolder(View view) {
                this.playButton = (ImageView) view.findViewById(R.id.reply_play);
                this.replyText = (TextView) view.findViewById(R.id.reply_txt);
                this.dateText = (TextView) view.findViewById(R.id.reply_date);
            }
        }
    }

    /**
     * getArguments returns null when no arguments were set; the resulting exception is caught and
     * logged, which leaves parentId null.
     */
    public void received_parentid() {

        try {
            this.parentId = getArguments().getString("pid");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows the signed-in user's list of blocked users and lets them unblock one. Each time the screen
 * resumes, get_user_blocked_listing posts to the server and rebuilds blockedUsers, and
 * MyBlockedAdp draws one row per entry. Tapping a row's block text stores that row's id in
 * blockedId and calls block_unblock_user("N"), whose success path reloads the list. Both requests
 * go through one static Volley queue and show the same full-screen loader, which closeLoader
 * dismisses. A server reply that reports the account as blocked clears preferences and sends the
 * user to LoginActivity.
 */
package com.torvavo.justori;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavo.justori.model.BlockedUserModel;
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
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockedUser extends BaseActivity {

    public ListView blockedList;
    /**
     * Raw list of BlockedUserModel; replaced with a fresh list on each successful listing
     * response, and read by MyBlockedAdp by position.
     */
    public ArrayList blockedUsers;
    public ImageView backButton;
    public TextView noBlockText;
    /**
     * Holds only the most recently opened loader, because OpenLoader creates a new Dialog on every
     * call; closeLoader can dismiss only this one.
     */
    public Dialog loaderDialog;
    public ProgressBar loaderProgress;
    public SecurePreferences securePrefs;
    /**
     * Set by a row's unblock click and read inside block_unblock_user's getParams, so it must be
     * assigned before that request is queued.
     */
    public String blockedId;
    /**
     * Static so every instance of this screen reuses one queue instead of building a new one per
     * request.
     */
    private static RequestQueue sharedQueue;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_user);
        findView();
        clickevents();
        // Created after the views are wired; the unblock click checks it for null before reading
        // the guest flag.
        securePrefs = new SecurePreferences(this, "my-preferences", NetworkUtility.myprivatekey, true);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every return to the foreground, including after UserProfileActivity or the guest
        // verification screen closes, so the list reflects changes made elsewhere.
        get_user_blocked_listing();
    }

    /**
     * Shown instead of unblocking when the stored "gest_user" flag is "true"; the guest must go
     * through VerifyOtp_Guest first.
     */
    private void guest_User_Popup() {
        final Dialog dialog = new Dialog(BlockedUser.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.verify_otp_lay);
        final Button yesButton = (Button) dialog.findViewById(R.id.btn_warning_yes);
        final ImageView closeIcon = (ImageView) dialog.findViewById(R.id.iv_warning_close);
        TextView warningText = (TextView) dialog.findViewById(R.id.tv_warning_text);
        ImageView verifyImage = (ImageView) dialog.findViewById(R.id.dl_img);
        Drawable verifyimg = getResources().getDrawable(R.drawable.delete_sady);
        verifyImage.setImageDrawable(verifyimg);

        // Not cancelable, so only the yes button or the close icon can dismiss it.
        dialog.setCancelable(false);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                Intent intent = new Intent(BlockedUser.this, VerifyOtp_Guest.class);
                startActivity(intent);
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Fetches the blocked list and fills blockedList; the loader opened here is closed on every
     * response path, including a JSON parse failure and a network error.
     */
    public void get_user_blocked_listing() {
        OpenLoader(BlockedUser.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.get_user_blocked_listing,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A success of "0" with blocked "Y" means the account itself is
                            // blocked; the user is logged out by clearing preferences and opening
                            // LoginActivity, and this screen is finished.
                            if (jsonObject.getString("success").equals("0")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(BlockedUser.this, LoginActivity.class));
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            // Any success value other than "0" or "1" falls through to closeLoader
                            // with no change to the list.
                            if (jsonObject.getString("success").equals("1")) {
                                if (jsonObject.getString("blocked").equals("N")) {
                                    // A new list is built each time, so rows from an earlier load
                                    // are never kept. A missing key in any entry throws
                                    // JSONException, which skips the adapter update and only
                                    // closes the loader.
                                    blockedUsers = new ArrayList();
                                    JSONArray jsonArray = jsonObject.getJSONArray("blocked_users_list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        BlockedUserModel model = new BlockedUserModel();
                                        model.setBlocked_id(jsonArray.getJSONObject(i).getString("blocked_id"));
                                        model.setBlocked_name(jsonArray.getJSONObject(i).getString("blocked_name"));
                                        model.setShort_name(jsonArray.getJSONObject(i).getString("short_name"));
                                        model.setBackground_color_code(jsonArray.getJSONObject(i).getString("background_color_code"));
                                        model.setForeground_color_code(jsonArray.getJSONObject(i).getString("foreground_color_code"));
                                        model.setFull_name(jsonArray.getJSONObject(i).getString("full_name"));
                                        model.setProfile_photo(jsonArray.getJSONObject(i).getString("profile_photo"));
                                        model.setProfile_photo_thumb(jsonArray.getJSONObject(i).getString("profile_photo_thumb"));
                                        blockedUsers.add(model);
                                    }

                                    // An empty array removes the adapter and shows the empty-list
                                    // text instead of leaving stale rows on screen.
                                    if (blockedUsers != null && blockedUsers.size() > 0) {
                                        noBlockText.setVisibility(View.GONE);
                                        blockedList.setAdapter(new MyBlockedAdp());
                                    } else {
                                        blockedList.setAdapter(null);
                                        noBlockText.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    AppData.blocked = true;
                                    startActivity(new Intent(BlockedUser.this, LoginActivity.class));
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }

                            closeLoader();
                        } catch (JSONException e) {
                            closeLoader();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeLoader();

                        // Timeouts and missing connectivity get the no-internet message; every
                        // other Volley error, such as an HTTP error status, gets the generic
                        // server error message.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(BlockedUser.this, getResources().getString(R.string.nointernetmsg),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(BlockedUser.this, getResources().getString(R.string.servererrormsg),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }) {

            @Override
            public final Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                params.put("user_id", RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));
                // Only page 1 with a page size of 1000 is ever requested, so entries past the
                // first 1000 are never shown.
                params.put("per_page", "1000");
                params.put("page_no", "1");

                return params;
            }
        };

        RequestQueue requestQueue = getSharedQueue();

        // The timeout comes from NetworkUtility.timeouttime in milliseconds; the retry count and
        // backoff multiplier keep Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Sends a block or unblock request for the user in blockedId; block is sent as the "block"
     * parameter, and the adapter only passes "N".
     */
    public void block_unblock_user(final String block) {
        OpenLoader(BlockedUser.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.user_block_unblock,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("0")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(BlockedUser.this, LoginActivity.class));
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (jsonObject.getString("success").equals("1")) {
                                Toast toast = null;

                                // Blocked "N" in a success reply means the unblock went through.
                                // The loader is closed before get_user_blocked_listing opens its
                                // own, and the early return skips the closeLoader below, which
                                // would otherwise dismiss the new listing loader because
                                // loaderDialog now points to it.
                                if (jsonObject.getString("blocked").equals("N")) {
                                    closeLoader();
                                    get_user_blocked_listing();
                                    toast = Toast.makeText(BlockedUser.this, getResources().getString(R.string.unblockedmessage),
                                            Toast.LENGTH_LONG);
                                    toast.show();
                                    return;
                                } else {
                                    toast = Toast.makeText(BlockedUser.this, getResources().getString(R.string.blockedmessage),
                                            Toast.LENGTH_LONG);
                                }

                                toast.show();
                            }

                            closeLoader();
                        } catch (JSONException e) {
                            closeLoader();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeLoader();

                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(BlockedUser.this, getResources().getString(R.string.nointernetmsg),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(BlockedUser.this, getResources().getString(R.string.servererrormsg),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }) {

            @Override
            public final Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                params.put("user_id", RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));
                // Read when Volley builds the request body, not when block_unblock_user is called,
                // so it holds whatever the last row click stored.
                params.put("blocked_id", blockedId);
                params.put("block", block);

                return params;
            }
        };

        RequestQueue requestQueue = getSharedQueue();

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Adapter over blockedUsers; it must be set only after that list is built, because getCount
     * reads its size directly.
     */
    public class MyBlockedAdp extends BaseAdapter {

        @Override
        public int getCount() {
            return blockedUsers.size();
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

            // Rows are recycled through ViewHolder tags, so each bind must reset every view it
            // might change rather than assume a fresh layout.
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.blocked_list_items, null);
                holder = new ViewHolder();

                holder.profileImage = (CircleImageView) convertView.findViewById(R.id.round_profile_img);
                holder.shortName = (TextView) convertView.findViewById(R.id.short_name);
                holder.userName = (TextView) convertView.findViewById(R.id.user_name);
                holder.blockText = (TextView) convertView.findViewById(R.id.block_txt);

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            BlockedUserModel model = new BlockedUserModel();
            model = (BlockedUserModel) blockedUsers.get(position);

            holder.userName.setText(model.getBlocked_name());

            // Avatar choice: the thumbnail if present, otherwise the full photo if present,
            // otherwise initials tinted with the row's colours. For example, an empty thumb and an
            // empty photo with background "#FF5722" give a tinted circle showing short_name.
            if (!model.getProfile_photo_thumb().equals("")) {
                // The colour filter is cleared and the initials are hidden so a recycled row that
                // showed initials before does not tint or cover the photo.
                holder.profileImage.setColorFilter(null);
                holder.shortName.setVisibility(View.GONE);
                Picasso.get().load(model.getProfile_photo_thumb()).into(holder.profileImage);
            } else {
                if (model.getProfile_photo().equals("")) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, such as an empty colour code, and nothing here catches it.
                    holder.profileImage.setColorFilter(Color.parseColor(model.getBackground_color_code()));
                    holder.shortName.setVisibility(View.VISIBLE);
                    holder.shortName.setTextColor(Color.parseColor(model.getForeground_color_code()));
                    holder.shortName.setText(model.getShort_name());
                } else {
                    holder.profileImage.setColorFilter(null);
                    holder.shortName.setVisibility(View.GONE);
                    Picasso.get().load(model.getProfile_photo()).into(holder.profileImage);
                }
            }

            // Listeners are re-set on every bind so they capture this row's position rather than
            // the position of the row the view was recycled from.
            holder.blockText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Guests get the verification popup; everyone else unblocks right away
                        // with no confirmation. Any exception thrown here is printed and the tap
                        // is ignored.
                        if (securePrefs != null && securePrefs.getString("gest_user").equals("true")) {
                            guest_User_Popup();
                        } else {
                            BlockedUserModel model = new BlockedUserModel();
                            model = (BlockedUserModel) blockedUsers.get(position);
                            // Stored in the shared field before the call because
                            // block_unblock_user's getParams reads it from there.
                            blockedId = model.getBlocked_id();
                            block_unblock_user("N");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Opens the blocked user's profile, passing their id as the "userid" extra.
            holder.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BlockedUserModel model = new BlockedUserModel();
                    model = (BlockedUserModel) blockedUsers.get(position);
                    Intent intent = new Intent(BlockedUser.this, UserProfileActivity.class);
                    intent.putExtra("userid", model.getBlocked_id());
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    /**
     * Caches the row's child views in the row's tag so getView avoids repeated findViewById calls
     * on recycled rows.
     */
    public static class ViewHolder {
        public CircleImageView profileImage;
        public TextView userName;
        public TextView shortName;
        public TextView blockText;
    }

    /**
     * Must run before clickevents, which uses backButton, and before any response handler touches
     * blockedList or noBlockText.
     */
    public void findView() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_bar);
        blockedList = (ListView) findViewById(R.id.blocked_list);
        TextView headerTitle = (TextView) findViewById(R.id.tv_header_title);
        // The title is a fixed string here rather than a string resource.
        headerTitle.setText("Blocked User");
        backButton = (ImageView) findViewById(R.id.iv_back);
        noBlockText = (TextView) findViewById(R.id.txt_noblock);
    }

    public void clickevents() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds and shows a new full-screen transparent loader on each call and overwrites
     * loaderDialog, so each OpenLoader needs a matching closeLoader before the next OpenLoader, or
     * the earlier dialog can no longer be dismissed.
     */
    public void OpenLoader(Activity context) {
        loaderDialog = new Dialog(context);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        loaderDialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        loaderProgress = (ProgressBar) loaderDialog.findViewById(R.id.avi);
        TextView loadertext = (TextView) loaderDialog.findViewById(R.id.avi_text);
        loadertext.setText(getResources().getString(R.string.pleasewait));
        // Not cancelable, so the back key cannot dismiss it; only closeLoader does.
        loaderDialog.setCancelable(false);

        loaderProgress.setVisibility(View.VISIBLE);
        loaderDialog.show();
    }

    /**
     * The null check covers a call made before any loader has been opened.
     */
    public void closeLoader() {
        if (loaderDialog != null)
            loaderDialog.dismiss();
    }

    private RequestQueue getSharedQueue() {
        if (sharedQueue == null) {
            // Built with the application context so the static queue does not keep this activity
            // instance alive after it is destroyed.
            sharedQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedQueue;
    }
}

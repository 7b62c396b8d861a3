/*
 * Handles the server's reply to a follow or unfollow request from the lounge list. A success of
 * "0" with blocked "Y" sends the user to LoginActivity and clears stored preferences. A success of
 * "1" with blocked "N" shows a toast for followFlag, then either writes that flag into a row or
 * reloads the following or suggestion list, and refreshes the adapter. Every parsed reply and
 * every JSONException ends by closing the fragment's loader.
 */
package com.torvavo.justori.fragments;

import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.torvavo.justori.AppData;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.utility.AppPreferences;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class FollowResponseListener implements Response.Listener<String> {
    private final int position;
    private final FragmentLounge fragment;
    private final String followFlag;
    private final String listName;

    /**
     * position must index the list named by listName. followFlag is written into the row as given
     * and is not read back from the reply.
     */
    public FollowResponseListener(int position, FragmentLounge fragment, String followFlag, String listName) {
        this.fragment = fragment;
        this.followFlag = followFlag;
        this.listName = listName;
        this.position = position;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject topObj = new JSONObject(response);
            String status = topObj.getString("success");
            // When success is neither "0" nor "1", both blocks are skipped and only the loader is
            // closed.
            if (status.equals("0")) {
                if (topObj.getString("blocked").equals("Y")) {
                    AppData.blocked = true;
                    fragment.startActivity(new Intent(fragment.getActivity(),
                            LoginActivity.class));
                    fragment.getActivity().finish();
                    AppPreferences.getInstance().clearAppPrefernces();
                }

            }
            if (topObj.getString("success").equals("1")) {
                // With success "1", blocked anything other than "N" also goes to login, sets
                // AppData.blocked and clears preferences.
                if (topObj.getString("blocked").equals("N")) {
                    Toast toast;
                    // No toast appears when the fragment is detached, because getActivity then
                    // returns null. A followFlag other than "Y" or "N" shows no toast either.
                    if (followFlag.equals("Y")) {
                        if (fragment.getActivity() != null) {
                            toast = Toast.makeText(fragment.getActivity(),
                                    fragment.getResources().getString(R.string.follow_msg), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } else if (followFlag.equals("N")) {
                        if (fragment.getActivity() != null) {
                            toast = Toast.makeText(fragment.getActivity(),
                                    fragment.getResources().getString(R.string.unfollow_msg), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                    // folllowarr and frequentarr rows are edited in place. followingarr and
                    // suggestionarr are fetched again instead. Any other listName changes no data
                    // before the adapter is told.
                    if (listName.equals("folllowarr")) {
                        fragment.followerList.get(position).setFollow_yn(followFlag);
                    } else if (listName.equals("frequentarr")) {
                        fragment.frequentFollowers.get(position).setFollow_yn(followFlag);
                    }
                    if (listName.equals("followingarr")) {
                        fragment.GetFollowinglist("1");
                    }
                    if (listName.equals("suggestionarr")) {
                        fragment.GetSuggesList("0", "");
                    }
                    ((BaseAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
                } else {
                    AppData.blocked = true;
                    fragment.startActivity(new Intent(fragment.getActivity(),
                            LoginActivity.class));
                    fragment.getActivity().finish();
                    AppPreferences.getInstance().clearAppPrefernces();
                }
            }
            // Runs after both blocks, so the loader also closes after the switch to login.
            fragment.closeLoader();
        } catch (JSONException e) {
            // Malformed JSON is logged and the loader is closed.
            e.printStackTrace();
            fragment.closeLoader();
        }
    }
}

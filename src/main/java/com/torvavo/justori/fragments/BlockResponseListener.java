/*
 * Handles the server's reply to a block request from the lounge list. A success of "0" with
 * blocked "Y" sends the user to LoginActivity and clears stored preferences. A success of "1"
 * shows a blocked or unblocked toast, writes blockFlag into the affected row and refreshes the
 * adapter. Every parsed reply and every JSONException ends by closing the fragment's loader.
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

class BlockResponseListener implements Response.Listener<String> {
    private final String listName;
    private final FragmentLounge fragment;
    private final int position;
    private final String blockFlag;

    /**
     * position must index the list named by listName. The argument order differs from
     * FollowResponseListener: listName comes before the flag here.
     */
    public BlockResponseListener(int position, FragmentLounge fragment, String listName, String blockFlag) {
        this.fragment = fragment;
        this.listName = listName;
        this.position = position;
        this.blockFlag = blockFlag;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject topObj = new JSONObject(response);
            String status = topObj.getString("success");
            // Both status blocks test the same key, so at most one of them runs. This one sets
            // AppData.blocked, opens login and finishes the host activity before the preferences
            // are cleared.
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
                Toast toast;
                // The toast text follows the reply's blocked value, "N" or anything else. The row,
                // however, receives blockFlag from the constructor, not the reply's value.
                if (topObj.getString("blocked").equals("N")) {
                    toast = Toast.makeText(fragment.getActivity(),
                            fragment.getResources().getString(R.string.unblockedmessage), Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText(fragment.getActivity(),
                            fragment.getResources().getString(R.string.blockedmessage), Toast.LENGTH_LONG);
                }
                toast.show();
                // Only these two list names are edited in place. For any other name no row
                // changes, but the adapter is still notified.
                if (listName.equals("folllowarr")) {
                    fragment.followerList.get(position).setBlocked(blockFlag);
                } else if (listName.equals("frequentarr")) {
                    fragment.frequentFollowers.get(position).setBlocked(blockFlag);
                }
                ((BaseAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
            }
            // Runs after both blocks, so the loader also closes on the login path and when success
            // is neither "0" nor "1".
            fragment.closeLoader();
        } catch (JSONException e) {
            // Malformed JSON is logged and the loader is closed.
            e.printStackTrace();
            fragment.closeLoader();
        }
    }
}

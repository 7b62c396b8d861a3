/*
 * Supplies user suggestions for an auto-complete field. The filter picks users whose alias
 * contains the text in AppData.filterString, and getView draws each suggestion as an alias plus a
 * profile photo. The original list is copied into allUsers at construction, because publishResults
 * clears and refills the list the ArrayAdapter was built on. That same list is the one getView
 * reads through users. Filtering runs off the UI thread into the reused filteredUsers list, and
 * results are published on the UI thread.
 */
package com.torvavo.justori.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavo.justori.AppData;
import com.torvavo.justori.R;
import com.torvavo.justori.model.taguser.UserListing;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class UserSuggestionAdapter extends ArrayAdapter {

    public final Context context;
    public final List users;
    public final String imageBaseUrl;
    /**
     * Snapshot of every user, taken once. Filtering always searches this copy, never the displayed
     * list, which shrinks with each filter.
     */
    public final ArrayList allUsers;
    public final ArrayList filteredUsers;
    public final Filter filter = (new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // A chosen suggestion is written into the text field as the user's alias.
            return ((UserListing) resultValue).getAlias();
        }

        @Override
        public final FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            String filterText;
            // A null constraint returns empty results with count 0, which publishResults ignores.
            if (constraint != null) {
                filteredUsers.clear();
                for (Object item : allUsers) {
                    UserListing user = (UserListing) item;
                    // The text matched is the shared AppData.filterString, not the constraint
                    // passed in. The constraint only decides whether filtering runs.
                    filterText = AppData.filterString;

                    String filterLower = filterText.toLowerCase();
                    String aliasLower = user.getAlias().toLowerCase();
                    // Case-insensitive substring match that needs at least two characters. For
                    // example, "ra" matches the alias "Sarah", while "r" matches nothing.
                    if (aliasLower.contains(filterLower) && filterText.length() > 1) {
                        filteredUsers.add(user);
                    }
                }
                filterResults.values = new ArrayList(filteredUsers);
                filterResults.count = filteredUsers.size();
            }
            return filterResults;

        }

        @Override
        public final void publishResults(CharSequence constraint, FilterResults results) {
            List filteredList = (ArrayList) results.values;
            int count = results.count;
            // With no matches, the previous suggestions stay on screen unchanged.
            if (count > 0) {
                // clear() and add() modify the list passed to the constructor, which is also the
                // list that users refers to.
                clear();
                for (Object item : filteredList) {
                    add((UserListing) item);
                    notifyDataSetChanged();
                }
            }
        }
    });

    // Constructor
    public UserSuggestionAdapter(Context context, int layoutToBeInflated, int textViewResourceId, List<UserListing> userList, String imageBaseUrl) {
        super(context, layoutToBeInflated, textViewResourceId, userList);
        this.context = context;
        this.users = userList;
        this.imageBaseUrl = imageBaseUrl;
        List listOfUsers = users;
        allUsers = new ArrayList(listOfUsers);
        filteredUsers = new ArrayList();
    }


    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        //Inflation happens here
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.tag_user_row, parent, false);
        }

        // Reads the displayed list, so positions follow the most recently published filter
        // results.
        final UserListing user = (UserListing) users.get(position);
        if (user != null) {
            TextView name;
            ImageView userPhoto;
            name = view.findViewById(R.id.lbl_name);
            userPhoto = view.findViewById(R.id.userProfile);
            if (name != null) {
                name.setText(user.getAlias());
                try {
                    // The photo URL is imageBaseUrl followed by the user's profile photo value.
                    // The placeholder shows until the image loads.
                    Picasso.get()
                            .load(imageBaseUrl + user.getProfilePhoto())
                            .noFade()
                            .placeholder(R.drawable.ic_person_outline_purple_24dp)
                            .into(userPhoto);
                } catch (Exception e) {
                    e.printStackTrace();

                    // If building the request throws, the placeholder drawable is loaded instead.
                    Picasso.get().load(R.drawable.ic_person_outline_purple_24dp)
                            .noFade()
                            .into(userPhoto);
                }
            }
        }

        return view;
    }
}

/*
 * Switches the lounge fragment to its followers view and wires the controls of that view. Each
 * click of the tab does three things: it hides and shows the followers panels, resets the shared
 * paging and mode flags, and reloads the follower list. It then installs click handlers on the
 * back icon, the two headers, the queue, the frequent and circles entries and the two search
 * toggles, and one text watcher on each of five search fields. All state lives in the fragment's
 * fields, which these handlers read and write. The handlers exist only after the first click, and
 * every later click replaces them.
 */
package com.torvavo.justori.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;

import com.torvavo.justori.PlaylaterActivity;
import com.torvavo.justori.R;

class FollowersTabClickListener implements View.OnClickListener {
    /**
     * The fragment whose views, lists, flags and loaders every handler here reads and writes; this
     * listener keeps no state of its own besides the watchers.
     */
    private final FragmentLounge fragment;
    /**
     * The last watcher this instance added to each search field. Keeping them lets the next click
     * remove its own earlier watcher before adding a new one, so repeated tab clicks do not stack
     * watchers that would each run a search per keystroke. All five are null until the first
     * click.
     */
    private TextWatcher circleSearchWatcher;
    private TextWatcher searchInputWatcher;
    private TextWatcher nameWatcher;
    private TextWatcher searchWatcher;
    private TextWatcher followingSearchWatcher;

    public FollowersTabClickListener(FragmentLounge fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.messageEdit.setVisibility(View.GONE);
        fragment.searchLayout2.setVisibility(View.GONE);
        fragment.clearAllText.setVisibility(View.GONE);
        fragment.emptyMessageText.setVisibility(View.GONE);
        // These flags are set before any load starts. isLoading is true, while autoScroll,
        // hasNetwork, isSubscribed, isFollowersTab, hasMore and isFiltered are false; the
        // followers header handler below sets the same values.
        fragment.autoScroll = false;
        fragment.hasNetwork = false;
        fragment.isSubscribed = false;
        fragment.isLoading = true;
        fragment.isFollowersTab = false;
        fragment.hasMore = false;
        fragment.isFiltered = false;
        // allIndicator is coloured twice in this method. The R.color.textColor call further down
        // runs later, and its colour is the one that stays.
        fragment.allIndicator.setBackgroundColor(Color.parseColor("#aba5a5"));
        fragment.mainLayout.setVisibility(View.GONE);
        fragment.countText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The up arrow and bold face mark followersText as the selected header, and countText2
        // gets the plain black_alpha style; the following header handler swaps these.
        fragment.followersText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.arow_up);
        fragment.followersText.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
        fragment.countText2.setTextColor(fragment.getResources().getColor(R.color.black_alpha));
        fragment.countText2.setTypeface(null, Typeface.NORMAL);
        fragment.followersText.setTypeface(null, Typeface.BOLD);
        fragment.arrowLayout.setVisibility(View.GONE);
        fragment.footerLayout.setVisibility(View.VISIBLE);
        fragment.emptyPlaylaterLayout.setVisibility(View.VISIBLE);
        fragment.arrowLayout2.setVisibility(View.VISIBLE);
        fragment.countText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        fragment.allIndicator.setBackgroundColor(fragment.getResources().getColor(R.color.textColor));
        fragment.contentLayout.setVisibility(View.GONE);
        fragment.headerView.setBackgroundColor(fragment.getResources().getColor(R.color.textColor));
        fragment.countText2.setVisibility(View.VISIBLE);
        fragment.circleArrow.setVisibility(View.GONE);
        fragment.addCircleLayout.setVisibility(View.GONE);
        fragment.footerView.setBackgroundColor(Color.parseColor("#aba5a5"));
        fragment.arrowlayout4.setVisibility(View.GONE);
        // Of the five search fields, only nameEditText is left visible, so typing goes to the
        // watcher that calls MyPeopledSearch.
        fragment.nameEditText.setVisibility(View.VISIBLE);
        fragment.followingSearchEdit.setVisibility(View.GONE);
        fragment.searchInput.setVisibility(View.GONE);
        fragment.searchEditText.setVisibility(View.GONE);
        fragment.circleSearchEdit.setVisibility(View.GONE);

        // The back icon's click returns to the following view: it clears the circle, reloads the
        // following and circle lists, and shows the add-circle layout again.
        fragment.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags and the following_tab preference are set before the two loads below
                // start. circleId is emptied so that no circle id stays in the fragment.
                fragment.isFollow = false;
                fragment.isFollowing = true;
                fragment.appPreferences.setfollowing_tab("Y");
                fragment.circleId = "";
                fragment.contentLayout.setVisibility(View.GONE);
                fragment.arrowLayout.setVisibility(View.GONE);
                fragment.arrowLayout2.setVisibility(View.GONE);
                fragment.arrowlayout4.setVisibility(View.GONE);
                fragment.circleArrow.setVisibility(View.VISIBLE);
                fragment.backIcon.setVisibility(View.GONE);
                // By the time this handler can run, the watchers below are attached. Both setText
                // calls therefore fire MyPeopledSearch with an empty key before the lists reload.
                fragment.searchInput.setText("");
                fragment.nameEditText.setText("");
                // Only the circles fill the list here: a frequent-followers load beside them took
                // the list and left its loader on the screen. The Frequent tab reloads them.
                fragment.frequentFollowers.clear();
                fragment.GetFollowinglist("3");
                fragment.getCircleList("0", "");
                fragment.addCircleLayout.setVisibility(View.VISIBLE);
                fragment.countText2.setVisibility(View.GONE);
            }
        });
        // loadedCount is reset to 0 right before each list load in this file, here and in the two
        // header handlers.
        fragment.loadedCount = 0;
        // The same call with "0" and "" that the followers header makes, so the tab and that
        // header load the same list.
        fragment.MypeoplefollowerList("0", "");

        // setOnClickListener replaces any handler a previous tab click installed. This header
        // repeats most of the tab's reset, and it also hides the back icon and clears searchInput
        // and nameEditText. Those cleared fields fire MyPeopledSearch with an empty key before
        // MypeoplefollowerList reloads.
        fragment.followersText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.autoScroll = false;
                fragment. hasNetwork = false;
                fragment.isSubscribed = false;
                fragment.isLoading = true;
                fragment.isFollowersTab = false;
                fragment.hasMore = false;
                fragment.isFiltered = false;
                fragment.countText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                fragment.countText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                fragment.followersText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.arow_up);
                fragment.followersText.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
                fragment.countText2.setTextColor(fragment.getResources().getColor(R.color.black_alpha));
                fragment.countText2.setTypeface(null, Typeface.NORMAL);
                fragment.followersText.setTypeface(null, Typeface.BOLD);
                fragment.arrowLayout.setVisibility(View.GONE);
                fragment.arrowLayout2.setVisibility(View.VISIBLE);
                fragment.arrowlayout4.setVisibility(View.GONE);
                fragment.headerView.setBackgroundColor(fragment.getResources().getColor(R.color.textColor));
                fragment.countText2.setVisibility(View.VISIBLE);
                fragment.circleArrow.setVisibility(View.GONE);
                fragment.addCircleLayout.setVisibility(View.GONE);
                fragment.footerView.setBackgroundColor(Color.parseColor("#aba5a5"));
                fragment.footerLayout.setVisibility(View.VISIBLE);
                fragment.emptyPlaylaterLayout.setVisibility(View.VISIBLE);
                fragment.backIcon.setVisibility(View.GONE);
                fragment.searchInput.setText("");
                fragment.nameEditText.setText("");
                fragment.nameEditText.setVisibility(View.VISIBLE);
                fragment.followingSearchEdit.setVisibility(View.GONE);
                fragment.searchInput.setVisibility(View.GONE);
                fragment.searchEditText.setVisibility(View.GONE);
                fragment.circleSearchEdit.setVisibility(View.GONE);
                fragment.loadedCount = 0;
                fragment.MypeoplefollowerList("0", "");
            }
        });
        fragment.countText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mirror of the followers header. It sets isFollow and isFollowersTab to true,
                // moves the arrow and bold style onto countText2, and shows arrowLayout in place
                // of arrowLayout2.
                fragment.isFollow = true;
                fragment.isFollowing = false;
                fragment.autoScroll = false;
                fragment.hasNetwork = false;
                fragment.isSubscribed = false;
                fragment.isLoading = true;
                fragment.isFollowersTab = true;
                fragment.hasMore = false;
                fragment.isFiltered = false;
                fragment.countText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.arow_up);
                fragment.followersText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                fragment.countText2.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
                fragment.followersText.setTextColor(fragment.getResources().getColor(R.color.black_alpha));
                fragment.countText2.setTypeface(null, Typeface.BOLD);
                fragment.followersText.setTypeface(null, Typeface.NORMAL);
                fragment.arrowLayout.setVisibility(View.VISIBLE);
                fragment.arrowLayout2.setVisibility(View.GONE);
                fragment.arrowlayout4.setVisibility(View.GONE);
                fragment.backIcon.setVisibility(View.GONE);
                fragment.headerView.setBackgroundColor(fragment.getResources().getColor(R.color.textColor));
                fragment.countText2.setVisibility(View.VISIBLE);
                fragment.circleArrow.setVisibility(View.GONE);
                fragment.addCircleLayout.setVisibility(View.GONE);
                fragment.footerView.setBackgroundColor(Color.parseColor("#aba5a5"));
                fragment.footerLayout.setVisibility(View.VISIBLE);
                fragment.searchInput.setText("");
                // Clearing searchInput and nameEditText fires their watchers too, so
                // MyPeopledSearch runs with an empty key before GetFollowinglist is called with
                // "1".
                fragment.nameEditText.setText("");
                fragment.nameEditText.setVisibility(View.VISIBLE);
                fragment.followingSearchEdit.setVisibility(View.GONE);
                fragment.searchInput.setVisibility(View.GONE);
                fragment.searchEditText.setVisibility(View.GONE);
                fragment.circleSearchEdit.setVisibility(View.GONE);
                fragment.loadedCount = 0;
                fragment.GetFollowinglist("1");
            }
        });
        fragment.queueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens PlaylaterActivity with the extra "from" set to "1"; the fragment's fields
                // and views are not changed.
                Intent intent = new Intent(fragment.getActivity(), PlaylaterActivity.class);
                intent.putExtra("from", "1");
                fragment.startActivity(intent);
            }
        });

        // Remove before add: the field still holds the watcher from this instance's previous
        // click, so that one is dropped. The new one is stored in the same assignment that
        // registers it.
        fragment.circleSearchEdit.removeTextChangedListener(circleSearchWatcher);
        fragment.circleSearchEdit.addTextChangedListener(circleSearchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit, including programmatic setText calls. Only a
            // NullPointerException from the search is caught and logged; any other exception
            // propagates.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    fragment.searchsuggfollowerList(s.toString(), "1");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

        fragment.searchInput.removeTextChangedListener(searchInputWatcher);
        fragment.searchInput.addTextChangedListener(searchInputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // searchInput and nameEditText share this target, so text in either field goes to
            // MyPeopledSearch with "1".
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    fragment.MyPeopledSearch(s.toString(), "1");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        });

        fragment.nameEditText.removeTextChangedListener(nameWatcher);
        fragment.nameEditText.addTextChangedListener(nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    fragment.MyPeopledSearch(s.toString(), "1");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

        fragment.searchEditText.removeTextChangedListener(searchWatcher);
        fragment.searchEditText.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // searchEditText is the one field here that searches through searchMypeopleList.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    fragment.searchMypeopleList(s.toString(), "1");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

        fragment.followingSearchEdit.removeTextChangedListener(followingSearchWatcher);
        fragment.followingSearchEdit.addTextChangedListener(followingSearchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The same call the circle search watcher makes: both circleSearchEdit and
            // followingSearchEdit search through searchsuggfollowerList with "1".
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    fragment.searchsuggfollowerList(s.toString(), "1");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

        fragment.frequentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly one of isFrequent, isCircles, isQuickSearch, isSuggFollow and
                // isSuggSubscribe ends up true. The circles handler sets the same five with
                // isCircles true instead.
                fragment.isFrequent = true;
                fragment.isCircles = false;
                fragment.isQuickSearch = false;
                fragment.isSuggFollow = false;
                fragment.isSuggSubscribe = false;
                fragment.autoScroll = false;
                fragment.hasNetwork = false;
                fragment.isSubscribed = false;
                fragment.isLoading = true;
                fragment.isFollowersTab = true;
                fragment.hasMore = false;
                fragment.isFiltered = false;
                fragment.circleName.setText(fragment.getResources().getString(R.string.frequent_follower));
                fragment.frequentView.setBackgroundColor(fragment.getResources().getColor(R.color.textColor));
                fragment.circleView.setBackgroundColor(Color.parseColor("#aba5a5"));
                fragment.quickView.setBackgroundColor(Color.parseColor("#aba5a5"));
                fragment.followView.setBackgroundColor(Color.parseColor("#aba5a5"));
                fragment.subscribeView.setBackgroundColor(Color.parseColor("#aba5a5"));
                fragment.circleId = "";
                // The back icon is shown so its handler, installed above, can return to the
                // following view. The search layouts are hidden for this list.
                fragment.backIcon.setVisibility(View.VISIBLE);
                fragment.circleSearchLayout.setVisibility(View.GONE);
                fragment.searchLayout2.setVisibility(View.GONE);
                fragment.searchLayout.setVisibility(View.GONE);
                fragment.clearAllText.setVisibility(View.GONE);
                fragment.searchFollowingLayout.setVisibility(View.GONE);
                // The list is cleared and the adapter, if the list has one, told before the reload,
                // so the old rows vanish at once rather than when the response arrives.
                fragment.frequentFollowers.clear();
                if (fragment.listView.getAdapter() != null) ((BaseAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
                fragment.FrequentList();
            }
        });
        // The same reset as the frequent entry, but circleView is highlighted and GetFollowinglist
        // is called with "3", the same call the back icon makes. frequentFollowers is cleared and
        // the adapter notified in the same way before the load starts.
        fragment.circlesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.isFrequent = false;
                fragment.isCircles = true;
                fragment.isQuickSearch = false;
                fragment.isSuggFollow = false;
                fragment.isSuggSubscribe = false;
                fragment.autoScroll = false;
                fragment.hasNetwork = false;
                fragment.isSubscribed = false;
                fragment.isLoading = true;
                fragment.isFollowersTab = true;
                fragment.hasMore = false;
                fragment.isFiltered = false;
                fragment.circleName.setText(fragment.getResources().getString(R.string.circle_following));
                fragment.frequentView.setBackgroundColor(Color.parseColor("#aba5a5"));
                fragment.circleView.setBackgroundColor(fragment.getResources().getColor(R.color.textColor));
                fragment.quickView.setBackgroundColor(Color.parseColor("#aba5a5"));
                fragment.followView.setBackgroundColor(Color.parseColor("#aba5a5"));
                fragment.subscribeView.setBackgroundColor(Color.parseColor("#aba5a5"));
                fragment.backIcon.setVisibility(View.VISIBLE);
                fragment.circleId = "";
                fragment.circleSearchLayout.setVisibility(View.GONE);
                fragment.searchLayout2.setVisibility(View.GONE);
                fragment.searchLayout.setVisibility(View.GONE);
                fragment.clearAllText.setVisibility(View.GONE);
                fragment.searchFollowingLayout.setVisibility(View.GONE);
                fragment.frequentFollowers.clear();
                if (fragment.listView.getAdapter() != null) ((BaseAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
                fragment.GetFollowinglist("3");
            }
        });
        // Each search toggle clears its field, shows it and hides the label beside it. Clearing
        // fires that field's watcher, so the list is searched once with an empty key as soon as
        // the field opens.
        fragment.searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.searchInput.setText("");
                fragment.searchInput.setVisibility(View.VISIBLE);
                fragment.followersName.setVisibility(View.GONE);

            }
        });
        fragment.searchFollowingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cleared followingSearchEdit triggers searchsuggfollowerList with an empty
                // key through the watcher attached above.
                fragment. followingSearchEdit.setText("");
                fragment. followingSearchEdit.setVisibility(View.VISIBLE);
                fragment.followingName.setVisibility(View.GONE);
            }
        });
    }
}

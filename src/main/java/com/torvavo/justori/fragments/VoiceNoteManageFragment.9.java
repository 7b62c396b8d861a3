package com.torvavo.justori.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.R;
import com.torvavo.justori.RecordNowActivity;
import com.torvavo.justori.model.Dropboxmodel;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.model.MyReceivedVoiceNotesModel;
import com.torvavo.justori.model.MySentVoiceNotesModel;
import com.torvavo.justori.utility.AppPreferences;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Screen that lists sent, received and saved voice notes and drives their popup menus; the flags
 * below record which list was open before another activity took over, so onResume can rebuild the
 * same view.
 */
public class VoiceNoteManageFragment extends Fragment {
    public Dialog loaderDialog;
    public View headerView, emptyView, footerView;
    public ObservableListView listView;
    public TextView emptyText;
    public ArrayList sentVoiceNotes;
    public ArrayList receivedVoiceNotes;
    public ImageView iconPrimary;
    public ImageView iconDeleted;
    public ImageView iconSecondary;
    public boolean isEditing, isRecording, hasMore, autoSend;
    public int selectedPosition;
    public String receiverIds = "", forwardVoiceNoteId;
    public String noteTitle, genreId;
    public GridView genreGrid;
    public GridView circleGrid;
    public LinearLayout followerLayout;
    public LinearLayout confirmLayout;
    public TextView statusText;
    public ArrayList filteredGenres;
    public Getfollowermodel followerModel;
    public int followerPage = 1;
    public boolean isSavedTab;
    public String genreId2;
    public ArrayList savedVnoteList;
    public int durationSeconds;
    public boolean forwardPending;
    public int forwardIndex;
    public ArrayList displayedSavedVnoteList;
    public final ArrayList genreIds = new ArrayList<>();
    public final ArrayList followingIds;
    public final ArrayList archiveList;
    public final ArrayList selectedFollowerIds = new ArrayList<>();
    public final ArrayList circleItems = new ArrayList<>();

    /**
     * Exactly one branch runs, in this order of priority: hasMore, then isEditing, then
     * AppData.callvnote_receive, then isRecording or isSavedTab, and otherwise the default view.
     */
    @Override
    public void onResume() {

        super.onResume();

        // Set when the modify action opened RecordNowActivity from the sent list, so returning
        // from it reloads the sent notes from page "1".
        if (hasMore) {
            // Cleared before the reload so that a later resume falls through to the other
            // branches.
            hasMore = false;
            callVolleyMySentVoiceNotes("1");
        } else if (isEditing) {
            isEditing = false;
            callVolleyMyReceivedVoiceNotes(0);
        } else if (AppData.callvnote_receive) {
            // The three tab strips take one highlight colour each: color9 marks the active tab and
            // tabSeparatorColor the others, here the footer tab.
            footerView.setBackgroundColor(getResources().getColor(R.color.color9));
            headerView.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
            emptyView.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
            iconDeleted.setVisibility(View.VISIBLE);
            iconPrimary.setVisibility(View.GONE);
            iconSecondary.setVisibility(View.GONE);
            followerLayout.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.GONE);
            callVolleyMyReceivedVoiceNotes(0);
            AppData.callvnote_receive = false;
        } else if (isRecording || isSavedTab) {
            isRecording = false;
            emptyView.setBackgroundColor(getResources().getColor(R.color.color9));
            headerView.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
            footerView.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
            iconDeleted.setVisibility(View.GONE);
            iconPrimary.setVisibility(View.GONE);
            iconSecondary.setVisibility(View.VISIBLE);
            followerLayout.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.VISIBLE);
            // genreId2 is passed through as it stands; any genre filter chosen earlier is kept
            // across the reload.
            GetSavedvnote(genreId2);
        } else {

            // Default case: initial() sets up the first tab, then the header strip is marked as
            // active.
            initial();
            footerView.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
            emptyView.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
            headerView.setBackgroundColor(getResources().getColor(R.color.color9));
            iconDeleted.setVisibility(View.GONE);
            iconSecondary.setVisibility(View.GONE);
            iconPrimary.setVisibility(View.VISIBLE);
            followerLayout.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Popup for one row of the sent list; position indexes sentVoiceNotes and must be in range
     * when the popup is built and again when an item is clicked.
     */
    public void showMenuPopup(View view1, final int position) {
        PopupMenu popup = new PopupMenu(getActivity(), view1);

        // Uses reflection to call setForceShowIcon on PopupMenu's private mPopup helper so menu
        // icons are drawn. Any failure is only logged and the menu is shown without icons.
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        popup.getMenuInflater().inflate(R.menu.voicenote_side_menu_for_sent, popup.getMenu());
        MenuItem saveItem = popup.getMenu().findItem(R.id.one);
        MenuItem deleteItem = popup.getMenu().findItem(R.id.four);
        MenuItem renameItem = popup.getMenu().findItem(R.id.six);

        // A note with status "Saved" offers delete and rename; any other status offers save. The
        // comparison is case sensitive and throws if getStatus returns null.
        if (((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getStatus().equals("Saved")) {
            saveItem.setVisible(false);
            deleteItem.setVisible(true);
            renameItem.setVisible(true);
        } else {
            saveItem.setVisible(true);
            deleteItem.setVisible(false);
            renameItem.setVisible(false);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Menu items are matched by their displayed title against string resources, so the
                // titles in the menu resource must equal these strings in every locale.
                if (item.getTitle().equals(getResources().getString(R.string.save))) {
                    noteTitle = ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getVoicenote_id();
                    genreIds.clear();
                    // Genres are fetched only on first use; once filteredGenres is set, the cached
                    // list is reused.
                    if (filteredGenres == null) {
                        GetGenrelist();
                    } else {
                        refreshAfterRename(VoiceNoteManageFragment.this);
                    }

                    // autoSend and selectedPosition are set after the fetch is started, so later
                    // code that reads them relies on the fetch finishing after this handler
                    // returns.
                    autoSend = true;
                    selectedPosition = position;
                } else if (item.getTitle().equals(getString(R.string.Unsave))) {
                    noteTitle = ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getVoicenote_id();
                    genreIds.clear();
                    saveUnsaveVoiceNote(VoiceNoteManageFragment.this, ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getVoicenote_id(), position, "");
                } else if (item.getTitle().equals(getResources().getString(R.string.resend))) {
                    noteTitle = ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getVoicenote_id();
                    // durationSeconds here stores the row index of the note being resent, not a
                    // duration.
                    durationSeconds = position;
                    genreIds.clear();

                    if (!((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getGenre()
                            .equals("")) {
                        ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getGenre();
                    }

                    // followingIds is rebuilt from the note's original receivers, then extended
                    // with the follower ids from its resend history.
                    followingIds.clear();
                    for (int i = 0; i < ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getReceiver_details().size(); i++) {
                        followingIds.add(((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getReceiver_details().get(i).getFollower_id());
                    }

                    for (int j = 0; j < ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getResend_details().size(); j++) {
                        for (int k = 0; k < ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getResend_details().get(j).getRdResend().size(); k++) {
                            boolean containsAllergyDetails = false;
                            for (int m = 0; m < followingIds.size(); m++) {
                                if (followingIds.get(m).equals(((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getResend_details().get(j).getRdResend().get(k).getFollower_id())) {
                                    break;
                                }
                                containsAllergyDetails = true;
                            }
                            if (containsAllergyDetails == true || followingIds.size() == 0) {
                                followingIds.add(((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getResend_details().get(j).getRdResend().get(k).getFollower_id());
                            }
                        }
                    }

                    // archiveList is filled with circle ids in the same way as followingIds:
                    // original circles first, then those from the resend history.
                    archiveList.clear();
                    for (int i = 0; i < ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getReceiver_details_circle_ids().size(); i++) {
                        archiveList.add(((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getReceiver_details_circle_ids().get(i).getCircle_id());
                    }

                    for (int j = 0; j < ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getResend_details().size(); j++) {
                        for (int k = 0; k < ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getResend_details().get(j).getCdResend().size(); k++) {
                            boolean containsAllergyDetails = false;
                            for (int m = 0; m < archiveList.size(); m++) {
                                if (archiveList.get(m).equals(((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getResend_details().get(j).getCdResend().get(k).getCircle_id())) {
                                    break;
                                }
                                containsAllergyDetails = true;
                            }
                            if (containsAllergyDetails == true || archiveList.size() == 0) {
                                archiveList.add(((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getResend_details().get(j).getCdResend().get(k).getCircle_id());
                            }
                        }
                    }

                    // The follower picker restarts from page 1 with empty selections before the
                    // first page is requested.
                    followerPage = 1;
                    circleItems.clear();
                    selectedFollowerIds.clear();
                    GetFollowerlist(String.valueOf(followerPage));
                } else if (item.getTitle().equals(getString(R.string.modify))) {
                    // The modify flow communicates with RecordNowActivity only through these
                    // stored preferences: edit mode on, plus the genre id and voice note id of the
                    // note to modify.
                    AppPreferences.getInstance()
                            .savevoicenoteflag(true);

                    AppPreferences.getInstance()
                            .saveModifyVoicenoteFlag(true);

                    AppPreferences.getInstance()
                            .saveModifyGenreId(((MySentVoiceNotesModel) sentVoiceNotes.get(position))
                                    .getGenre_id());

                    AppPreferences.getInstance()
                            .saveModifyVoicenoteId(((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getVoicenote_id());

                    // Makes the next onResume reload the sent list after recording ends.
                    hasMore = true;

                    startActivity(new Intent(getActivity(), RecordNowActivity.class));
                } else if (item.getTitle().equals(getString(R.string.Delete))) {
                    removeVoiceNote(position, VoiceNoteManageFragment.this, "from_sentvnote");
                } else if (item.getTitle().equals(getString(R.string.renamevname))) {
                    renameSentVoiceNote(VoiceNoteManageFragment.this, position);
                }

                return true;
            }
        });

        popup.show();

    }

    /**
     * Popup for one row of the received list; position indexes receivedVoiceNotes.
     */
    public void showMenuPopupReceipt(View view, final int position) {
        PopupMenu popup = new PopupMenu(getActivity(), view);

        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        popup.getMenuInflater().inflate(R.menu.voice_note_side_menu_received, popup.getMenu());
        MenuItem unBlockItem = popup.getMenu().findItem(R.id.one);
        MenuItem blockItem = popup.getMenu().findItem(R.id.two);
        MenuItem forwardItem = popup.getMenu().findItem(R.id.three);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Forwarding starts with no followers or circles preselected; forwardPending and
                // forwardIndex tell the follower-list response which received note to forward.
                if (item.getTitle().equals(getResources().getString(R.string.forward))) {
                    followingIds.clear();
                    archiveList.clear();

                    followerPage = 1;
                    circleItems.clear();
                    selectedFollowerIds.clear();
                    forwardIndex = position;
                    forwardVoiceNoteId = ((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getVoicenote_id();
                    forwardPending = true;
                    GetFollowerlist(String.valueOf(followerPage));
                } else if (item.getTitle().equals(getResources().getString(R.string.start))) {
                    // The start action sends "Y" and the stop action sends "N" to
                    // blockUnblockVoiceNote for the same row.
                    blockUnblockVoiceNote(position, VoiceNoteManageFragment.this, "Y");
                } else if (item.getTitle().equals(getResources().getString(R.string.stop))) {
                    blockUnblockVoiceNote(position, VoiceNoteManageFragment.this, "N");
                }

                return true;
            }
        });

        popup.show();

    }

    /**
     * Popup for one row of the saved list; position indexes savedVnoteList.
     */
    public void showMenuPopup_savedvnote(View view, final int position) {
        PopupMenu popup = new PopupMenu(getActivity(), view);

        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        popup.getMenuInflater().inflate(R.menu.voicenote_saved_side_menu, popup.getMenu());
        MenuItem unBlockItem = popup.getMenu().findItem(R.id.three);
        MenuItem blockItem = popup.getMenu().findItem(R.id.four);
        MenuItem renameItem = popup.getMenu().findItem(R.id.six);
        MenuItem renamePItem = popup.getMenu().findItem(R.id.five);
        MenuItem sendItem = popup.getMenu().findItem(R.id.send);
        MenuItem saveItem = popup.getMenu().findItem(R.id.one);
        MenuItem deleteItem = popup.getMenu().findItem(R.id.two);

        // Save, delete and send are hidden by default; send is shown only for notes that have no
        // receivers.
        saveItem.setVisible(false);
        deleteItem.setVisible(false);
        sendItem.setVisible(false);

        unBlockItem.setVisible(true);
        blockItem.setVisible(true);
        renameItem.setVisible(true);
        renamePItem.setVisible(true);

        // The guard protects only an empty or null list; a position past the end still throws.
        if (savedVnoteList != null && savedVnoteList.size() > 0) {
            // A blank receiver string, after trimming, means the saved note was never sent, so
            // block is replaced by send.
            if (((Dropboxmodel) savedVnoteList.get(position)).getReceiver_details().trim().equals("")) {
                blockItem.setVisible(false);
                sendItem.setVisible(true);
            }
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getTitle().equals(getString(R.string.Unsave))) {
                    noteTitle = ((Dropboxmodel) savedVnoteList.get(position)).getVoice_note_id();
                    genreIds.clear();
                    unsaveRename(VoiceNoteManageFragment.this,noteTitle, position,"");
                } else if (item.getTitle().equals(getString(R.string.modify))) {
                    if (savedVnoteList != null && savedVnoteList.size() > 0) {
                        AppPreferences.getInstance()
                                .savevoicenoteflag(true);

                        AppPreferences.getInstance()
                                .saveModifyVoicenoteFlag(true);

                        AppPreferences.getInstance()
                                .saveModifyGenreId(((Dropboxmodel) savedVnoteList.get(position))
                                        .getGenre_id());

                        AppPreferences.getInstance()
                                .saveModifyVoicenoteId(((Dropboxmodel) savedVnoteList.get(position)).getVoice_note_id());

                        // isRecording makes onResume reopen the saved tab and reload it after
                        // RecordNowActivity returns.
                        isRecording = true;

                        startActivity(new Intent(getActivity(), RecordNowActivity.class));
                    }
                } else if (item.getTitle().equals(getString(R.string.Delete))) {
                    // Set before the delete so that the next resume shows the saved list again.
                    isRecording = true;
                    removeVoiceNote(position, VoiceNoteManageFragment.this, "from_savedvnote");
                } else if (item.getTitle().equals(getString(R.string.renamevname))) {
                    callRenameSavedVnotePopup(VoiceNoteManageFragment.this, position);
                } else if (item.getTitle().equals(getResources().getString(R.string.send))) {
                    // Send reuses noteTitle and genreId for the voice note id and the saved-entry
                    // id, then opens the follower picker with nothing selected.
                    noteTitle = ((Dropboxmodel) savedVnoteList.get(position)).getVoice_note_id();
                    genreId = ((Dropboxmodel) savedVnoteList.get(position)).getSaved_vnote_id();
                    genreIds.clear();
                    if (!((Dropboxmodel) savedVnoteList.get(position)).getGenre_id().equals("")) {
                        ((Dropboxmodel) savedVnoteList.get(position)).getGenre_id();
                    }

                    followingIds.clear();
                    archiveList.clear();

                    followerPage = 1;
                    circleItems.clear();
                    selectedFollowerIds.clear();

                    GetFollowerlist(String.valueOf(followerPage));
                }

                return true;
            }
        });

        popup.show();

    }

    /**
     * Sorts savedVnoteList in place by creation time or by name, then rebinds the list and copies
     * the sorted order into displayedSavedVnoteList.
     */
    public void sort_date_name_popup(View view) {
        PopupMenu popup = new PopupMenu(getActivity(), view);

        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        popup.getMenuInflater().inflate(R.menu.voicenote_sort_date_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getTitle().equals(getResources().getString(R.string.date))) {
                    statusText.setText(getResources().getString(R.string.date));
                    // Timestamps must match "yyyy-MM-dd HH:mm:ss", e.g. "2020-01-05 13:04:09"; the
                    // sort is oldest first.
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Collections.sort(savedVnoteList, new Comparator<Object>() {
                        public int compare(Object o1, Object o2) {
                            Date x = null;
                            Date y = null;
                            try {
                                x = sdf.parse(((Dropboxmodel) o1)
                                        .getCreated_at());
                                y = sdf.parse(((Dropboxmodel) o2)
                                        .getCreated_at());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            return x.compareTo(y);
                        }

                    });

                    // A new adapter is attached before displayedSavedVnoteList is refilled, so the
                    // adapter must read the list lazily to see the new order.
                    listView.setAdapter(new MyAdapterSavedVnotelist(0));
                    displayedSavedVnoteList.clear();
                    displayedSavedVnoteList.addAll(savedVnoteList);
                } else if (item.getTitle().equals(getString(R.string.name))) {
                    statusText.setText(getResources().getString(R.string.name));

                    Collections.sort(savedVnoteList, new Comparator<Object>() {

                        @Override
                        public int compare(Object lhs, Object rhs) {
                            // Sorting ignores case, so "alpha" comes before "Beta";
                            // getRename_voicenote must not return null.
                            return ((Dropboxmodel) lhs).getRename_voicenote().compareToIgnoreCase(((Dropboxmodel) rhs).getRename_voicenote());
                        }

                    });

                    listView.setAdapter(new MyAdapterSavedVnotelist(0));
                    displayedSavedVnoteList.clear();
                    displayedSavedVnoteList.addAll(savedVnoteList);
                }

                return true;
            }
        });

        popup.show();

    }

}

package com.torvavo.justori.fragments;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.model.Dropboxmodel;
import com.torvavo.justori.model.MyReceivedVoiceNotesModel;
import com.torvavo.justori.model.MySentVoiceNotesModel;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import java.util.ArrayList;

public class VoiceNoteManageFragment extends Fragment {

    public View rootView;

    public ObservableListView listView;

    public ProgressBar progressBar,progressBar2;

    public ImageView iconPrimary, iconSecondary, iconDeleted;

    public View headerView, footerView, emptyView;

    public LinearLayout contentLayout, footerLayout,detailLayout,followerLayout,confirmLayout;

    public Dialog loaderDialog,genreDialog;

    public EditText searchEdit, filterEdit;

    public TextView countText;

    public GridView genreGrid;

    public GridView dialogGrid;

    public EditText savedSearchEdit;

    private int visibleItemCount;

    private int totalItemCount;

    public boolean isSentTab, isReceivedTab, isSavedTab;

    public Button sendButton, clearButton, playButton;

    public ArrayList sentVoiceNotes;

    public ArrayList savedVnoteList,displayedSavedVnoteList;

    public final ArrayList genreIds = new ArrayList<>();

    public ArrayList receivedVoiceNotes, filteredGenres,allGenres;

    public int pageCount = 0, currentPage = 1,selectedPosition;

    public TextView statusText,countLabel,emptyText,clearAllText;

    public MyAdapterGenre genreAdapter;

    public LinearLayout contentLayout2;

    public FrameLayout container;

    public String receivedSearchQuery,searchKey,genreId2;

    public int followerPage = 1;

    public boolean autoSend,isRenaming;

    private void eventListener() {
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Search begins only at two or more characters. Going back to one or zero characters
            // sends no request and leaves the last results showing. Each qualifying keystroke
            // reloads from page 0.
            @Override
            public void afterTextChanged(Editable s) {
                String charText = s.toString();

                if (charText.length() >= 2) {
                    AppData.recvdvnote_search = true;
                    receivedSearchQuery = charText;
                    loadReceivedVoiceNotes(VoiceNoteManageFragment.this, 0);
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same two-character threshold as the received search, but sent notes reload from page
            // "1". The sent list pages as strings starting at "1", while the received list pages
            // as ints starting at 0.
            @Override
            public void afterTextChanged(Editable s) {
                String charText = s.toString();

                if (charText.length() >= 2) {
                    AppData.sentvnote_search = true;
                    searchKey = charText;
                    loadSentVoiceNotes(VoiceNoteManageFragment.this, "1");
                }
            }
        });

        clearAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAllVoiceNotes(VoiceNoteManageFragment.this);
            }
        });
        savedSearchEdit.addTextChangedListener(new TextWatcher() {
            // One adapter is created when this watcher is created and reused for every filter
            // call. Filtering goes through that adapter, while clearing the query swaps in a new
            // adapter on the list.
            public final MyAdapterSavedVnotelist adapter = new MyAdapterSavedVnotelist(0);

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // An empty query puts the backup copy back into savedVnoteList and sets a fresh
            // adapter. displayedSavedVnoteList must therefore hold the full saved list before the
            // user starts typing. If savedVnoteList is null here, the exception is caught and only
            // its stack trace is printed.
            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Any non-blank query filters on every keystroke, even a single letter. This
                    // differs from the sent and received searches, which wait for at least two
                    // characters.
                    if (editable.toString().trim().length() > 0) {
                        if (savedVnoteList!=null && savedVnoteList.size() > 0) {
                            adapter.filter(editable.toString().trim());
                        }
                    } else if (editable.toString().trim().length() == 0) {
                        savedVnoteList.clear();
                        savedVnoteList.addAll(displayedSavedVnoteList);
                        listView.setAdapter(new MyAdapterSavedVnotelist(0));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                    sort_date_name_popup(v);
                }
        });
        followerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the genre chooser starts from an empty selection, or from genreId2 when
                // it is not blank. genreId2 must not be null here, because trim() is called on it.
                // The genre list is fetched once and reused while filteredGenres is non-null.
                genreIds.clear();
                if (!genreId2.trim().equals("")) {
                    genreIds.add(genreId2);
                }
                if (filteredGenres == null) {
                    GetGenrelist_sort();

                } else {
                    showGenreList(VoiceNoteManageFragment.this);
                }
            }
        });

        // A tap on the content area brings both bars back if scrolling had hidden them.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (footerLayout.getVisibility() == View.GONE) {
                    footerLayout.setVisibility(View.VISIBLE);
                }

                if (contentLayout.getVisibility() == View.GONE) {
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        listView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

            }

            @Override
            public void onDownMotionEvent() {

            }

            // UP hides and DOWN shows the activity header and footer together. Each early return
            // skips setting a visibility that is already in effect. Any other scroll state leaves
            // both bars untouched.
            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                int visibility;

                if (scrollState == ScrollState.UP) {
                    if (contentLayout.getVisibility() == View.GONE) {
                        return;
                    } else {
                        visibility = View.GONE;
                    }
                } else if (scrollState == ScrollState.DOWN) {
                    if (contentLayout.getVisibility() == View.VISIBLE) {
                        return;
                    } else {
                        visibility = View.VISIBLE;
                    }
                } else {
                    return;
                }

                contentLayout.setVisibility(visibility);
                footerLayout.setVisibility(visibility);
            }
        });

        // Each tab handler sets exactly one of the three tab flags. It marks its own indicator
        // with color9 and the other two with tabSeparatorColor, then loads that tab's data. Later
        // code branches on these flags, for example isReceivedTab in the save dialog.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSentTab = true;
                isReceivedTab = false;
                isSavedTab = false;

                footerView.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
                emptyView.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
                headerView.setBackgroundColor(getResources().getColor(R.color.color9));
                iconDeleted.setVisibility(View.GONE);
                iconSecondary.setVisibility(View.GONE);
                iconPrimary.setVisibility(View.VISIBLE);
                followerLayout.setVisibility(View.GONE);
                confirmLayout.setVisibility(View.GONE);
                loadSentVoiceNotes(VoiceNoteManageFragment.this, "1");
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSentTab = false;
                isReceivedTab = true;
                isSavedTab = false;

                footerView.setBackgroundColor(getResources().getColor(R.color.color9));
                headerView.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
                emptyView.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
                iconDeleted.setVisibility(View.VISIBLE);
                iconPrimary.setVisibility(View.GONE);
                iconSecondary.setVisibility(View.GONE);
                followerLayout.setVisibility(View.GONE);
                confirmLayout.setVisibility(View.GONE);

                loadReceivedVoiceNotes(VoiceNoteManageFragment.this, 0);
            }
        });

        // The saved tab hides both search boxes and shows the genre and search bars. The sent and
        // received handlers hide those bars again but do not restore the search boxes.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSentTab = false;
                isReceivedTab = false;
                isSavedTab = true;

                emptyView.setBackgroundColor(getResources().getColor(R.color.color9));
                headerView.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
                footerView.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
                iconDeleted.setVisibility(View.GONE);
                iconPrimary.setVisibility(View.GONE);
                iconSecondary.setVisibility(View.VISIBLE);
                followerLayout.setVisibility(View.VISIBLE);
                confirmLayout.setVisibility(View.VISIBLE);
                searchEdit.setVisibility(View.GONE);
                filterEdit.setVisibility(View.GONE);

                GetSavedvnote(genreId2);

            }
        });

    }

    // Static bridges used by the fragment's listeners and adapters.
    public static void setTotalItemCount(VoiceNoteManageFragment fragment, int totalItemCount) {
        fragment.totalItemCount = totalItemCount;
    }

    public static void setVisibleItemCount(VoiceNoteManageFragment fragment, int visibleItemCount) {
        fragment.visibleItemCount = visibleItemCount;
    }

    private void getvnotenamepopup() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //for hidding top bar of an activity
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_getvnote_name);
        final Button saveName = (Button) dialog.findViewById(R.id.save);
        final EditText vnote_name = (EditText) dialog.findViewById(R.id.vnote_name);
        final ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {

            // Closing with the cross still calls refreshAfterRename, so the list is reloaded even
            // when nothing was saved. The rename popups below only dismiss on the cross.
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                refreshAfterRename(VoiceNoteManageFragment.this);

            }
        });

        saveName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (vnote_name.getText().toString().trim().isEmpty()) {

                    RequestHelpers.showToast(getResources(), R.string.addvnote_txt, getActivity(), Toast.LENGTH_SHORT);

                } else {

                    // The received tab indexes receivedVoiceNotes and every other tab indexes
                    // sentVoiceNotes, both by selectedPosition. selectedPosition must therefore
                    // already point into the list of the active tab when Save is pressed.
                    if (isReceivedTab) {
                        saveUnsaveReceived(VoiceNoteManageFragment.this, ((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(selectedPosition)).getVoicenote_id(),
                                selectedPosition, vnote_name.getText().toString());

                    } else {
                        autoSend = false;
                        saveUnsaveVoiceNote(VoiceNoteManageFragment.this, ((MySentVoiceNotesModel) sentVoiceNotes.get(selectedPosition)).getVoicenote_id(), selectedPosition, vnote_name.getText().toString());
                    }
                    dialog.dismiss();
                }

            }
        });
        dialog.show();
    }

    private void getrenamevnotepopup(final int position) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //for hidding top bar of an activity
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_getvnote_name);
        final Button saveName = (Button) dialog.findViewById(R.id.save);
        final EditText vnote_name = (EditText) dialog.findViewById(R.id.vnote_name);
        final ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        vnote_name.setText(((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getVoice_note_name());
        cross.setOnClickListener(view -> dialog.dismiss());

        saveName.setOnClickListener(new View.OnClickListener() {

            // Rename of a sent note: genreIds is reset to hold only this note's own genre, so the
            // save request carries the existing genre rather than whatever a genre filter left
            // behind. isRenaming is raised before the request is sent.
            @Override
            public void onClick(View v) {

                if (vnote_name.getText().toString().trim().isEmpty()) {
                    RequestHelpers.showToast(getResources(), R.string.addvnote_txt, getActivity(), Toast.LENGTH_SHORT);
                } else {
                    genreIds.clear();
                    genreIds.add(((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getGenre_id());
                    autoSend = false;
                    isRenaming = true;
                    saveUnsaveVoiceNote(VoiceNoteManageFragment.this, ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getVoicenote_id(), position, vnote_name.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    public static void saveUnsaveReceived(VoiceNoteManageFragment fragment, String voiceNoteId, int position, String name) {
        fragment.ReceivedVoiceNoteSaveUnsave(voiceNoteId, position, name);
    }

    public static void unsaveRename(VoiceNoteManageFragment fragment, String voiceNoteId, int position, String name) {
        fragment.Unsave_Rename(voiceNoteId, position, name);
    }

    /**
     * The first load always requests sent notes, page "1".
     */
    private void initial() {
        callVolleyMySentVoiceNotes("1");
    }

    public static void forwardVoiceNote(VoiceNoteManageFragment fragment) {
        fragment.callVolleyForwardMyVoiceNote();
    }

    /**
     * Sets the list height to the sum of all row heights plus the dividers between rows, so the
     * list no longer scrolls by itself. For example, 3 rows of 100px with a 2px divider give 300 +
     * 2*(3-1) = 304. Every row is inflated and measured unbounded via measure(0, 0). An empty
     * adapter gives -dividerHeight.
     */
    public static void justifyListViewHeightBasedOnChildren(ListView listView) {

        Adapter adapter = listView.getAdapter();

        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static void loadReceivedVoiceNotes(VoiceNoteManageFragment fragment, int page) {
        fragment.callVolleyMyReceivedVoiceNotes(page);
    }

    public static void loadSentVoiceNotes(VoiceNoteManageFragment fragment, String page) {
        fragment.callVolleyMySentVoiceNotes(page);
    }

    public static void removeVoiceNote(int position, VoiceNoteManageFragment fragment, String voiceNoteId) {
        fragment.callVolleyRemoveMyVoiceNote(voiceNoteId, position);
    }

    public static void resendVoiceNote(VoiceNoteManageFragment fragment, String voiceNoteId) {
        fragment.callVolleyResendMyVoiceNote(voiceNoteId);
    }

    public static void blockUnblockVoiceNote(int position, VoiceNoteManageFragment fragment, String value) {
        fragment.callVolleyVoiceNoteBlockUnblock(position, value);
    }

    private void openDeleteDialog(String from, final int position) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_warning);
        Button yesButton = (Button) dialog.findViewById(R.id.btn_warning_yes);
        Button noButton = (Button) dialog.findViewById(R.id.btn_warning_no);
        ImageView closeImage = (ImageView) dialog.findViewById(R.id.iv_warning_close);
        TextView warningText = (TextView) dialog.findViewById(R.id.tv_warning_text);
        yesButton.setText("YES");
        // The dialog cannot be dismissed by back or an outside touch, so only the yes, no and
        // close controls end it.
        dialog.setCancelable(false);
        View.OnClickListener listener;
        // Only "from_savedvnote" deletes from savedVnoteList. Every other value of from deletes
        // from sentVoiceNotes. Either way, position must index the chosen list.
        if (from.equals("from_savedvnote")) {
            warningText.setText("Are you sure to delete a saved JusNote?");
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    removeVoiceNote(position, VoiceNoteManageFragment.this, ((Dropboxmodel) savedVnoteList.get(position)).getVoice_note_id());
                }
            };
        } else {
            warningText.setText("" + getResources().getString(R.string.vnote_del_msg));
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    removeVoiceNote(position, VoiceNoteManageFragment.this, ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getVoicenote_id());
                }
            };
        }
        yesButton.setOnClickListener(listener);
        noButton.setOnClickListener(v -> dialog.dismiss());
        closeImage.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public static void saveUnsaveVoiceNote(VoiceNoteManageFragment fragment, String voiceNoteId, int position, String name) {
        fragment.callVolleyVoiceNoteSaveUnsave(voiceNoteId, position, name);
    }

    public static void send_saved_vnote(VoiceNoteManageFragment fragment, String voiceNoteId) {
        fragment.callVolley_send_saved_vnote(voiceNoteId);
    }

    public static void checkFilePath(VoiceNoteManageFragment fragment, String s, String s1, String s2) {
        fragment.callvolleyforcheckFilepath(s, s1, s2);
    }

    private void rename_saved_vnotepopup(final int position) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //for hidding top bar of an activity
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_getvnote_name);
        final Button saveName = (Button) dialog.findViewById(R.id.save);
        final EditText vnote_name = (EditText) dialog.findViewById(R.id.vnote_name);
        final ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        vnote_name.setText(((Dropboxmodel) savedVnoteList.get(position)).getName());
        cross.setOnClickListener(view -> dialog.dismiss());

        saveName.setOnClickListener(new View.OnClickListener() {

            // Same flow as the sent rename, but for a saved entry: genre and id come from the
            // Dropboxmodel at this position, and the request goes through unsaveRename rather than
            // saveUnsaveVoiceNote.
            @Override
            public void onClick(View v) {

                if (vnote_name.getText().toString().trim().isEmpty()) {
                    RequestHelpers.showToast(getResources(), R.string.addvnote_txt, getActivity(), Toast.LENGTH_SHORT);
                } else {
                    genreIds.clear();
                    genreIds.add(((Dropboxmodel) savedVnoteList.get(position)).getGenre_id());
                    autoSend = false;
                    isRenaming = true;
                    unsaveRename(VoiceNoteManageFragment.this, ((Dropboxmodel) savedVnoteList.get(position)).getVoice_note_id(), position,
                            vnote_name.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private void findView(View rootView) {
        savedSearchEdit= rootView.findViewById(R.id.search_saved_vnote);
        statusText = rootView.findViewById(R.id.sort_date_txt);
        detailLayout = rootView.findViewById(R.id.sort_date_lay);
        confirmLayout = rootView.findViewById(R.id.sort_search_lay);
        countText = rootView.findViewById(R.id.sort_genre_txt);
        // Looked up into a local variable only, so this view is not kept in any field.
        ImageView deletedIcon = rootView.findViewById(R.id.sort_genre_img);
        followerLayout = rootView.findViewById(R.id.sort_genre_lay);
        container = rootView.findViewById(R.id.frmala_vn);
        listView = rootView.findViewById(R.id.lv_sent_voicenote);
        // The header and footer belong to the host activity, not this fragment's view. This lookup
        // needs getActivity() to be attached and its layout to contain these ids.
        contentLayout = (LinearLayout) getActivity().findViewById(R.id.ll_main_header);
        footerLayout = (LinearLayout) getActivity().findViewById(R.id.ll_footer);
        sendButton = rootView.findViewById(R.id.btn_sent);
        clearButton = rootView.findViewById(R.id.btn_received);
        playButton = rootView.findViewById(R.id.btn_saved);
        iconPrimary = rootView.findViewById(R.id.iv_sent_icon);
        iconDeleted = rootView.findViewById(R.id.iv_received_icon);
        iconSecondary = rootView.findViewById(R.id.iv_saved_icon);
        headerView = rootView.findViewById(R.id.vw_sent);
        footerView = rootView.findViewById(R.id.vw_received);
        emptyView = rootView.findViewById(R.id.vw_saved);
        contentLayout2= rootView.findViewById(R.id.myliblay);
        countLabel = rootView.findViewById(R.id.no_file_txt);
        progressBar = rootView.findViewById(R.id.pb_loading_down);
        clearAllText = rootView.findViewById(R.id.clearallitems);
        searchEdit = rootView.findViewById(R.id.search_sentvoicenote);
        filterEdit = rootView.findViewById(R.id.search_recvdnote);
    }

}

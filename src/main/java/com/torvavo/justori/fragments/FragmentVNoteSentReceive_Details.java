/*
 * Shows the sending details of one voice note inside MainActivity and runs the actions on it:
 * play, save or unsave under a genre, rename, modify, delete and resend. The fragment reads
 * parent_id and reply from its arguments, and onResume then loads one of two histories from the
 * server. The sent history holds the original recipients plus every resend round; the reply
 * history holds the replies. Either one fills the summary row and the list below it. Every server
 * call is a Volley POST carrying the same session fields, and each checks success and blocked and
 * sends a blocked user back to LoginActivity. Resending runs as a chain of dialogs that share the
 * selected-id lists of this object: pick followers or circles, confirm the expanded member list,
 * optionally pick a genre and a name, then post and push a notification. Small public static
 * methods forward to private instance methods so that anonymous listeners and the inner adapters
 * can start each step.
 */
package com.torvavo.justori.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.RecordNowActivity;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.model.CircleInnerFolModel;
import com.torvavo.justori.model.GetCircleModel;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.model.Getgenremodel;
import com.torvavo.justori.model.MySentVoiceNotesModel;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.torvavo.justori.utility.SwipeDetector;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MainActivity's local back-press listener through doBack, which restores the activity
 * header and footer that onCreateView hides. All state below lives on this instance and is shared
 * by the dialogs and inner adapters, which read and write it directly rather than through
 * arguments.
 */
public class FragmentVNoteSentReceive_Details extends Fragment implements MainActivity.OnBackPressedListenerLocal {
    /**
     * Index in filteredGenres of the first genre on the current genre page; moving forward adds 9
     * and moving back subtracts 9, and any search edit resets it to 0. Being static, it is shared
     * by every instance of this fragment and keeps its value after the genre dialog closes.
     * MyAdapterGenre reads it on pages after the first.
     */
    public static int pageOffset;
    /**
     * parentId is the id of the parent voice note, taken from the parent_id argument; while it is
     * empty, onResume loads nothing. replyFlag holds the reply argument, and only the exact text
     * true makes the received tab open first.
     */
    public String parentId = "", replyFlag = "";
    public View rootView;
    public TextView moreText, sentMessageText, dateText, headerTitle;
    public ImageView backButton;
    public Dialog loaderDialog, voiceNoteDialog;
    public GridView genreGrid, voiceNoteGrid;
    /**
     * genrePage is 1-based and genrePageCount is the number of nine-item pages of the filtered
     * genres. selectedPosition is the history row that the save-and-name flow acts on; the save
     * menu item sets it to 0, because each history list holds a single entry.
     */
    public int genrePage = 1, genrePageCount = 0, selectedPosition = -1;
    /**
     * True while the sent tab is active. It decides which of sentHistory and receivedHistory the
     * play, menu and save handlers read, and which of the two histories a successful action
     * reloads.
     */
    public boolean showingSent = true;
    /**
     * genreId holds the genre of the note being resent, which MyAdapterGenre compares while
     * drawing the faint tick. voiceNoteId is the note id chosen by the latest menu action, and it
     * is read later by the rename and resend steps.
     */
    public String genreId = "", voiceNoteId = "";
    /**
     * Set by the save menu item so that Done in the genre dialog opens the name dialog. While it
     * is false, Done resends the note instead. The name dialog and the rename dialog clear it
     * before posting.
     */
    public boolean pendingSave = false;
    /**
     * Marks the next save/unsave call as a rename, so the response shows the rename message and
     * skips the reload. It is cleared on a successful response and on a network error.
     */
    public boolean renaming = false;
    /**
     * Genre chosen in the genre dialog. MyAdapterGenre keeps at most one id here, the rename flow
     * puts the note's current genre here, and the save and resend requests send the first entry as
     * genre_id.
     */
    public final ArrayList<String> selectedGenreIds = new ArrayList<>();
    public ProgressBar loaderProgress, loadingBar;
    /**
     * filteredGenres is what the genre grid shows and pages through. It stays null until
     * GetGenrelist runs, and the save menu item uses that to decide whether genres must be fetched
     * first.
     */
    public ArrayList<Getgenremodel> filteredGenres, allGenres; // allGenres: full set for search filtering
    /**
     * Each list holds at most one model, the parent note parsed from the latest history response,
     * which is why handlers read index 0. sentHistory also carries the resend rounds, and
     * receivedHistory carries the replies.
     */
    public ArrayList<MySentVoiceNotesModel> sentHistory, receivedHistory;
    public ImageView sentIcon, receivedIcon, menuButton, playButton;
    public MyAdapterGenre genreAdapter;
    public View receivedTab, sentTab;
    public Button receivedReplyButton, sentHistoryButton;
    public LinearLayout sendLayout, resendLayout, headerLayout, footerLayout;
    public ObservableListView historyListView;
    /**
     * Page number sent to the follower listing. Page 1 rebuilds the lists and reopens the send
     * dialog. Higher pages come from scrolling to the end of the grid, and their results are
     * appended.
     */
    public int followerPage = 1;
    private String latestSearchKey;
    /**
     * followers backs the send dialog's grid. The follower listing, the frequent-followers call
     * and search each replace it or extend it. allFollowers collects the same models from the
     * paged follower listing.
     */
    public ArrayList<Getfollowermodel> followers, allFollowers;
    public final ArrayList<String> selectedResendReceiverIds = new ArrayList<>(); // follower IDs the note was already sent to
    public final ArrayList<String> selectedResendCircleIds = new ArrayList<>();   // circle IDs the note was already sent to
    /**
     * Circle ticks also add their members here, so an id can appear twice until Send removes
     * duplicates. The confirm dialog edits this list, and its Done builds receiverIdsCsv from what
     * remains.
     */
    public final ArrayList<String> selectedFollowerIds = new ArrayList<>();       // all currently checked follower IDs
    public final ArrayList<String> selectedCircleIds = new ArrayList<>();         // all currently checked circle IDs
    /**
     * Row model last bound by MyGvAdapter.getView; it is overwritten for every row drawn and only
     * read within that call.
     */
    public Getfollowermodel currentFollower;
    public PlayerFragment playerFragment;
    /**
     * tabMode is the active tab of the send dialog: 0 for frequent followers, 1 for circles, 2 for
     * search. It decides how typed text is handled and which adapter cast the confirm dialog's
     * close button uses. followerOffset is the offset for frequent followers and grows by 20 for
     * each further page.
     */
    public int tabMode = 0, followerOffset = 0;
    /**
     * Set true by any row tap in the selection grids and set false when Send is tapped.
     * setChnagefollow also changes it from outside.
     */
    private boolean chnagefollow = false;
    public TextView noResultText;

    /**
     * receiverIdsCsv is rebuilt as comma-joined follower ids when Send or the confirm dialog's
     * Done is tapped. circleIdsCsv is reset to empty on Send. The resend request's getParams reads
     * both when Volley sends it.
     */
    public String receiverIdsCsv = "", circleIdsCsv = "";
    /**
     * circles is the circle grid's current list, which may be filtered. allCircles is the full
     * copy taken when MyCirclelistAdp is built, and filter restores from that copy.
     */
    public ArrayList<GetCircleModel> circles;
    public final ArrayList<GetCircleModel> allCircles = new ArrayList<>();
    /**
     * confirmFollowers holds the member details returned for the chosen ids and shown in the
     * confirm dialog. circleMemberList holds the members of one circle for the circle details
     * dialog.
     */
    public ArrayList<CircleInnerFolModel> confirmFollowers = null, circleMemberList;
    public TextView resendText;
    public LinearLayout savePermissionLayout;
    public TextView at_info_vnote;
    /**
     * Checkboxes of the send dialog, bound again each time that dialog is built.
     * savePermissionCheck adds saver_ids to a resend. saveVoiceNoteCheck sends the confirm step
     * through genre selection instead of resending at once.
     */
    public CheckBox savePermissionCheck, saveVoiceNoteCheck;

    /**
     * Scratch list rebuilt for each circle row, used to test whether all of that circle's members
     * are selected. circleSelectedFollowers tracks the member ids added or removed by ticking
     * circles.
     */
    public final ArrayList<String> circleFollowerIds = new ArrayList<>();
    public final ArrayList<String> circleSelectedFollowers = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate, bind views, attach listeners, then read the arguments. No data loads here:
        // onResume runs afterwards and needs the parentId set by myintentreceive.
        rootView = inflater.inflate(R.layout.activity_vnote__sent__receive__details, container, false);
        findviewids(rootView);
        clicksevents();
        displayAddMob(rootView);
        myintentreceive();

        // The activity-wide header and footer are hidden while this screen is shown. doBack and
        // the back button make them visible again.
        if (headerLayout != null && headerLayout.getVisibility() == View.VISIBLE) {
            headerLayout.setVisibility(View.GONE);
        }
        if (footerLayout != null && footerLayout.getVisibility() == View.VISIBLE) {
            footerLayout.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters from MainActivity so that back presses stop reaching doBack once the view is
        // gone.
        super.onDestroyView();
        ((MainActivity) getActivity()).setOnBackPressedListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing loads without a parent id. On the sent tab, a reply flag other than true loads
        // the sent history and returns. A reply flag of true switches the tab colours and icons to
        // received and falls through to the reply history. When the received tab is already
        // active, the reply history reloads with no tab change.
        if (parentId != null && !parentId.equals("")) {
            if (showingSent) {
                // null, empty and any text other than true all take this branch; only the exact
                // string true skips it.
                if (replyFlag == null || replyFlag.equals("") || !replyFlag.equals("true")) {
                    showingSent = true;
                    receivedTab.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
                    sentTab.setBackgroundColor(getResources().getColor(R.color.color9));
                    sentIcon.setVisibility(View.VISIBLE);
                    receivedIcon.setVisibility(View.GONE);
                    initialcall();
                    // Returning here keeps the reply-history call below from also running on the
                    // sent tab.
                    return;
                }
                showingSent = false;
                receivedTab.setBackgroundColor(getResources().getColor(R.color.color9));
                sentTab.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
                sentIcon.setVisibility(View.GONE);
                receivedIcon.setVisibility(View.VISIBLE);
            }
            callVolleyMyreplyhistory();
        }
    }

    @Override
    public void doBack() {


        // Undoes what onCreateView hid. It hides ll_main_extra and shows the activity footer and
        // header again, each only if it exists and is gone, then shows actheader.
        getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.GONE);
        if (footerLayout != null && footerLayout.getVisibility() == View.GONE) {
            footerLayout.setVisibility(View.VISIBLE);
        }
        if (headerLayout != null && headerLayout.getVisibility() == View.GONE) {
            headerLayout.setVisibility(View.VISIBLE);
        }

        // Lookup failures are printed and ignored, so a missing header view never stops the back
        // action.
        try {
            if (getActivity().findViewById(R.id.actheader) != null)
                getActivity().findViewById(R.id.actheader).setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void displayAddMob(View view) {

    }

    /**
     * The header and footer come from the activity window and everything else from this fragment's
     * view, so the fragment must already be attached when onCreateView calls this.
     */
    private void findviewids(View view) {
        headerLayout = (LinearLayout) getActivity().findViewById(R.id.ll_main_header);
        footerLayout = (LinearLayout) getActivity().findViewById(R.id.ll_footer);
        playButton = (ImageView) view.findViewById(R.id.iv_play_note);
        dateText = (TextView) view.findViewById(R.id.tv_date);
        moreText = (TextView) view.findViewById(R.id.tv_more);
        sentMessageText = (TextView) view.findViewById(R.id.tv_sentmsg);

        sendLayout = (LinearLayout) view.findViewById(R.id.send_lay);
        resendText = (TextView) view.findViewById(R.id.resend_txt);
        resendLayout = (LinearLayout) view.findViewById(R.id.resend_lay);
        historyListView = (ObservableListView) view.findViewById(R.id.lv_sent_received);
        sentIcon = (ImageView) view.findViewById(R.id.iv_sent_icon);
        receivedIcon = (ImageView) view.findViewById(R.id.iv_received_icon);
        receivedTab = view.findViewById(R.id.vw_received);
        sentTab = view.findViewById(R.id.vw_sent);
        receivedReplyButton = (Button) view.findViewById(R.id.btn_received_rply);
        sentHistoryButton = (Button) view.findViewById(R.id.btn_sent_history);

        menuButton = (ImageView) view.findViewById(R.id.menu_header);
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        ImageView searchHeader = (ImageView) view.findViewById(R.id.srch_header);
        headerTitle = (TextView) view.findViewById(R.id.tv_header_title);
        // The overflow menu button is forced visible, and the title is set here rather than in the
        // layout.
        menuButton.setVisibility(View.VISIBLE);
        headerTitle.setText(getResources().getString(R.string.vnote_details));


    }

    private void clicksevents() {
        // The menu always acts on history row 0, the only row that either history list holds.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenuPopup(view, 0);
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppData.playerFlag.equals("true");
                // Replaces whatever is in the activity's mp container with a PlayerFragment tagged
                // key1. It plays the parent note's file for the active tab. That tab's history
                // must have loaded, because get(0) on an empty list throws and nothing here
                // catches it.
                playerFragment = new PlayerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("comingfrom", "voicenote");
                bundle.putString("storyid", "0");
                bundle.putString("storyname", "VoiceNote");
                bundle.putString("storyspeaker", "Me");
                bundle.putString("file_path", showingSent ? sentHistory.get(0).getFile_name() : receivedHistory.get(0).getFile_name());
                playerFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.mp, playerFragment, "key1").commit();
            }
        });

        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the recipient dialog for the sent history when that has data,
                    // otherwise for the reply history. A note sent to any circle lists its
                    // circles; otherwise it lists the individual members. Any exception, such as
                    // missing data, is printed and ignored.
                    if (sentHistory != null && sentHistory.size() > 0) {
                        if (sentHistory.get(0).getReceiver_details_circle_ids().size() == 0) {
                            showMembers(sentHistory.get(0).getReceiver_details());
                        } else {
                            showCircles(sentHistory.get(0).getReceiver_details_circle_ids());
                        }

                    } else {
                        if (receivedHistory != null && receivedHistory.size() > 0) {
                            if (receivedHistory.get(0).getReceiver_details_circle_ids().size() == 0) {
                                showMembers(receivedHistory.get(0).getReceiver_details());

                            } else {
                                showCircles(receivedHistory.get(0).getReceiver_details_circle_ids());
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        sentHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches the colours and icons to the sent tab, then fetches the sent history
                // again from the server.
                showingSent = true;
                receivedTab.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
                sentTab.setBackgroundColor(getResources().getColor(R.color.color9));

                sentIcon.setVisibility(View.VISIBLE);
                receivedIcon.setVisibility(View.GONE);
                refreshSentList(FragmentVNoteSentReceive_Details.this);
            }
        });
        receivedReplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches the colours and icons to the received tab, then fetches the reply
                // history again from the server.
                showingSent = false;
                receivedTab.setBackgroundColor(getResources().getColor(R.color.color9));
                sentTab.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));

                sentIcon.setVisibility(View.GONE);
                receivedIcon.setVisibility(View.VISIBLE);
                reloadReceivedHistory(FragmentVNoteSentReceive_Details.this);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stops playback only if this fragment opened a player. It then restores the same
                // activity chrome as doBack.
                if (playerFragment != null)
                    playerFragment.stopPlaybackmethod();
                getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.GONE);
                if (footerLayout != null && footerLayout.getVisibility() == View.GONE) {
                    footerLayout.setVisibility(View.VISIBLE);
                }
                if (headerLayout != null && headerLayout.getVisibility() == View.GONE) {
                    headerLayout.setVisibility(View.VISIBLE);
                }

                try {
                    if (getActivity().findViewById(R.id.actheader) != null)
                        getActivity().findViewById(R.id.actheader).setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.gc();
            }
        });
    }

    private void myintentreceive() {
        // When the fragment has no arguments, getArguments returns null and the call throws. The
        // exception is caught and both fields stay empty, so onResume loads nothing. A missing key
        // gives null and leaves the default.
        try {
            if (getArguments().getString("parent_id") != null)
                parentId = getArguments().getString("parent_id");

            if (getArguments().getString("reply") != null)
                replyFlag = getArguments().getString("reply");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initialcall() {
        callVolleyMysenthistory();
    }

    /**
     * Static entry points like this one forward to an instance method for callers that hold only a
     * fragment reference.
     */
    public static void showRenameDialog(FragmentVNoteSentReceive_Details fragment, int position) {
        fragment.getrenamevnotepopup(position);
    }

    private void getrenamevnotepopup(final int position) {
        // Full-screen, borderless dialog, prefilled with the current name of the given
        // sent-history row, so the sent history must have loaded.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_getvnote_name);

        Button save = (Button) dialog.findViewById(R.id.save);
        final EditText vname = (EditText) dialog.findViewById(R.id.vnote_name);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.cross);
        vname.setText(sentHistory.get(position).getVoice_note_name());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A blank or whitespace-only name keeps the dialog open and shows a hint toast.
                if (vname.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.addvnote_txt), Toast.LENGTH_SHORT).show();
                } else {
                    // Renaming reuses the save endpoint. The flag changes how the response is
                    // shown, and the genre is set to the note's current genre so that the genre_id
                    // sent stays the same.
                    renaming = true;
                    selectedGenreIds.clear();
                    selectedGenreIds.add(sentHistory.get(position).getGenre_id());

                    pendingSave = false;
                    // Sends voiceNoteId as the last menu action set it, together with the typed
                    // name.
                    saveOrUnsaveVoiceNote(FragmentVNoteSentReceive_Details.this, voiceNoteId, position, vname.getText().toString());
                    dialog.dismiss();
                }

            }
        });

        dialog.show();
    }

    public static void refreshSentList(FragmentVNoteSentReceive_Details fragment) {
        fragment.initialcall();
    }

    public static void reloadReceivedHistory(FragmentVNoteSentReceive_Details fragment) {
        fragment.callVolleyMyreplyhistory();
    }

    public static void showNameDialog(FragmentVNoteSentReceive_Details fragment) {
        fragment.getvnotenamepopup();
    }

    private void getvnotenamepopup() {
        // Second step of saving. The genre dialog's Done opens it while pendingSave is set.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_getvnote_name);

        Button save = (Button) dialog.findViewById(R.id.save);
        final EditText vname = (EditText) dialog.findViewById(R.id.vnote_name);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.cross);

        // Closing this dialog goes back to the genre dialog rather than abandoning the save.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showGenreDialog(FragmentVNoteSentReceive_Details.this);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vname.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.addvnote_txt), Toast.LENGTH_SHORT).show();
                } else {
                    // Posts the chosen genre and name for the note at selectedPosition in the
                    // active tab's history.
                    pendingSave = false;
                    saveOrUnsaveVoiceNote(FragmentVNoteSentReceive_Details.this,
                            showingSent ? sentHistory.get(selectedPosition).getVoicenote_id() : receivedHistory.get(selectedPosition).getVoicenote_id(),
                            selectedPosition, vname.getText().toString());
                    dialog.dismiss();
                }

            }
        });

        dialog.show();
    }

    public static void resendVoiceNote(FragmentVNoteSentReceive_Details fragment, String voiceNoteId) {
        fragment.callVolleyResendMyVoiceNote(voiceNoteId);
    }

    public static void sendPushStatic(FragmentVNoteSentReceive_Details fragment, String userIds, JSONObject pushData) {
        fragment.sendpush(userIds, pushData);
    }

    public static void removeVoiceNote(FragmentVNoteSentReceive_Details fragment, String voiceNoteId, int position) {
        fragment.callVolleyRemoveMyVoiceNote(voiceNoteId, position);
    }

    public static void saveOrUnsaveVoiceNote(FragmentVNoteSentReceive_Details fragment, String voiceNoteId, int position, String rename) {
        fragment.callVolleyVoiceNoteSaveUnsave(voiceNoteId, position, rename);
    }

    private void callVolleyMysenthistory() {
        // Loads the sent history of parentId and renders it: summary, date, and the list of resend
        // rounds. The loader opened here is dismissed when a response arrives.
        OpenLoader(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.voice_note_resent_history,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            closeLoader();
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            // success 0 with blocked Y means the account is blocked. The handler
                            // sets the flag, opens login, closes this activity and wipes stored
                            // preferences.
                            if (jsonObject.getString("success").equals("0")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            // success 1 with blocked N is the only path that renders data. success
                            // 1 with any other blocked value sends the user to login without
                            // clearing preferences.
                            if (success.equals("1")) {
                                if (jsonObject.getString("blocked").equals("N")) {
                                    // The response describes one parent note, so the list is
                                    // rebuilt with a single element every time.
                                    sentHistory = new ArrayList<>();
                                    MySentVoiceNotesModel mySentVoiceNotesModel = new MySentVoiceNotesModel();

                                    mySentVoiceNotesModel.setFile_name(jsonObject.getString("file_name"));
                                    mySentVoiceNotesModel.setStatus(jsonObject.getString("status"));
                                    mySentVoiceNotesModel.setGenre_img_parent(jsonObject.getString("genre_img_parent"));
                                    mySentVoiceNotesModel.setVoicenote_id(jsonObject.getString("voicenote_id"));
                                    mySentVoiceNotesModel.setVoice_note_name(jsonObject.getString("voice_note_name"));
                                    mySentVoiceNotesModel.setGenre_id(jsonObject.getString("genre_id"));

                                    // Original recipients: each follower entry becomes one
                                    // ReceiverDetails on the parent model.
                                    JSONArray receiver_details = jsonObject.getJSONArray("receiver_details");

                                    for (int i = 0; i < receiver_details.length(); i++) {
                                        JSONObject object = receiver_details.getJSONObject(i);
                                        MySentVoiceNotesModel.ReceiverDetails receiverDetails = mySentVoiceNotesModel.getReceiverDetailsInstance();
                                        receiverDetails.setFollower_id(object.getString("follower_id"));
                                        receiverDetails.setFollow_yn(object.getString("follow_yn"));
                                        receiverDetails.setBlocked(object.getString("blocked"));
                                        receiverDetails.setFollower_name(object.getString("follower_name"));
                                        receiverDetails.setShort_name(object.getString("short_name"));
                                        receiverDetails.setBackground_color_code(object.getString("background_color_code"));
                                        receiverDetails.setForeground_color_code(object.getString("foreground_color_code"));
                                        receiverDetails.setFollower_email(object.getString("follower_email"));
                                        receiverDetails.setProfile_photo(object.getString("profile_photo"));
                                        mySentVoiceNotesModel.addItemReceiverDetails(receiverDetails);
                                    }
                                    // Circles the note was first sent to. When this list is not
                                    // empty, the summary names circles instead of followers.
                                    JSONArray receiver_details_circle_ids = jsonObject.getJSONArray("receiver_details_circle_ids");
                                    for (int i = 0; i < receiver_details_circle_ids.length(); i++) {
                                        MySentVoiceNotesModel.CircleDetails circleDetails = mySentVoiceNotesModel.getCircleDetailsInstance();
                                        JSONObject jsonObject1 = receiver_details_circle_ids.getJSONObject(i);
                                        circleDetails.setCircle_id(jsonObject1.getString("circle_id"));
                                        circleDetails.setCircle_name(jsonObject1.getString("circle_name"));
                                        circleDetails.setGroup_photo(jsonObject1.getString("group_photo"));

                                        mySentVoiceNotesModel.addReceiver_details_circle_ids(circleDetails);

                                    }

                                    // Each resend round carries its own followers, circles and
                                    // date, kept together as one ResendDetails.
                                    JSONArray resend_details = jsonObject.getJSONArray("resend_details");

                                    for (int i = 0; i < resend_details.length(); i++) {
                                        JSONObject object = resend_details.getJSONObject(i);
                                        MySentVoiceNotesModel.ResendDetails resendDetails = mySentVoiceNotesModel.getResendDetailsInstance();
                                        JSONArray time_details = object.getJSONArray("receiver_details");
                                        for (int j = 0; j < time_details.length(); j++) {
                                            JSONObject receiverJson = time_details.getJSONObject(j);
                                            MySentVoiceNotesModel.ReceiverDetails receiverDetails = mySentVoiceNotesModel.getReceiverDetailsInstance();
                                            receiverDetails.setFollower_id(receiverJson.getString("follower_id"));
                                            receiverDetails.setFollow_yn(receiverJson.getString("follow_yn"));
                                            receiverDetails.setBlocked(receiverJson.getString("blocked"));
                                            receiverDetails.setFollower_name(receiverJson.getString("follower_name"));
                                            receiverDetails.setShort_name(receiverJson.getString("short_name"));
                                            receiverDetails.setBackground_color_code(receiverJson.getString("background_color_code"));
                                            receiverDetails.setForeground_color_code(receiverJson.getString("foreground_color_code"));
                                            receiverDetails.setFollower_email(receiverJson.getString("follower_email"));
                                            receiverDetails.setProfile_photo(receiverJson.getString("profile_photo"));
                                            resendDetails.addReceiverDetailsResend(receiverDetails);
                                        }
                                        JSONArray resent_details_circle_ids = object.getJSONArray("resent_details_circle_ids");
                                        for (int k = 0; k < resent_details_circle_ids.length(); k++) {
                                            MySentVoiceNotesModel.CircleDetails circleDetails = mySentVoiceNotesModel.getCircleDetailsInstance();
                                            JSONObject jsonObject1 = resent_details_circle_ids.getJSONObject(k);
                                            circleDetails.setCircle_id(jsonObject1.getString("circle_id"));
                                            circleDetails.setCircle_name(jsonObject1.getString("circle_name"));
                                            circleDetails.setGroup_photo(jsonObject1.getString("group_photo"));
                                            resendDetails.addCircleDetailsResend(circleDetails);
                                        }
                                        resendDetails.setDate(object.getString("date"));
                                        mySentVoiceNotesModel.addItemResendDetails(resendDetails);
                                    }
                                    mySentVoiceNotesModel.setDate(jsonObject.getString("parent_date"));
                                    sentHistory.add(mySentVoiceNotesModel);


                                    // The response must list at least one follower or one circle,
                                    // because get(0) on an empty list throws and only
                                    // JSONException is caught.
                                    if (sentHistory != null && sentHistory.size() > 0) {
                                        // Summary line, where circles win over followers. One
                                        // recipient shows just the more label. Otherwise the label
                                        // is +N more, with N leaving out the first recipient named
                                        // in the message: 4 followers show the first follower's
                                        // name and +3 more.
                                        if (sentHistory.get(0).getReceiver_details_circle_ids().size() == 0) {
                                            if (sentHistory.get(0).getReceiver_details().size() == 1) {
                                                moreText.setText(getResources().getString(R.string.more));
                                            } else {
                                                moreText.setText("+" + (sentHistory.get(0).getReceiver_details().size() - 1) + " " + getResources().getString(R.string.more));
                                            }
                                            sentMessageText.setText(String.format("%s%s", getResources().getString(R.string.vnotesent), sentHistory.get(0).getReceiver_details().get(0).getFollower_name()));

                                        } else {
                                            if (sentHistory.get(0).getReceiver_details_circle_ids().size() == 1) {
                                                moreText.setText(getResources().getString(R.string.more));
                                            } else {
                                                moreText.setText("+" + (sentHistory.get(0).getReceiver_details_circle_ids().size() - 1) + " " + getResources().getString(R.string.more));
                                            }
                                            sentMessageText.setText(String.format("%s%s", getResources().getString(R.string.vnotesent), sentHistory.get(0).getReceiver_details_circle_ids().get(0).getCircle_name()));

                                        }
                                        dateText.setText(sentHistory.get(0).getDate());

                                        // With resend rounds, the list shows one row per round and
                                        // is sized to its full content height, so the surrounding
                                        // layout scrolls as one. Without any rounds, the section
                                        // is hidden and the list emptied.
                                        if (sentHistory.get(0).getResend_details().size() > 0) {

                                            resendLayout.setVisibility(View.VISIBLE);
                                            resendText.setText(getResources().getString(R.string.resent_history));
                                            MyAdapterResend myAdapterResend = new MyAdapterResend(sentHistory.get(0).getResend_details());
                                            historyListView.setAdapter(myAdapterResend);
                                            justifyListViewHeightBasedOnChildren(historyListView);
                                            // After the list is resized, the parent of sendLayout
                                            // is asked to give that child focus.
                                            sendLayout.getParent().requestChildFocus(sendLayout, sendLayout);
                                        } else {
                                            resendLayout.setVisibility(View.GONE);
                                            historyListView.setAdapter(null);
                                        }
                                    }
                                } else {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    getActivity().overridePendingTransition(0, 0);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The loader may already be dismissed at this point; dismissing it again
                        // has no effect.
                        closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeLoader();
                        // Timeouts and missing connectivity get the offline message; every other
                        // Volley error gets the server error message.
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("parent_id", parentId);
                return params;
            }
        };
        // Each call uses the app's shared request queue.
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        requestQueue.add(stringRequest);
    }

    private void callVolleyMyreplyhistory() {
        // Same response shape as the sent history, but the list shows replies from
        // voice_note_reply_history, each with its sender's details, instead of resend rounds.
        OpenLoader(getActivity());
        Request<String> stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.voice_note_reply_history,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            closeLoader();
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");

                            if (jsonObject.getString("success").equals("0")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();

                                }
                            }

                            if (success.equals("1")) {


                                if (jsonObject.getString("blocked").equals("N")) {
                                    receivedHistory = new ArrayList<>();
                                    MySentVoiceNotesModel mySentVoiceNotesModel = new MySentVoiceNotesModel();
                                    mySentVoiceNotesModel.setFile_name(jsonObject.getString("file_name"));
                                    mySentVoiceNotesModel.setStatus(jsonObject.getString("status"));
                                    mySentVoiceNotesModel.setGenre_img_parent(jsonObject.getString("genre_img_parent"));
                                    mySentVoiceNotesModel.setGenre_id(jsonObject.getString("genre_id"));
                                    mySentVoiceNotesModel.setDate(jsonObject.getString("parent_date"));
                                    mySentVoiceNotesModel.setVoicenote_id(jsonObject.getString("voicenote_id"));
                                    mySentVoiceNotesModel.setVoice_note_name(jsonObject.getString("voice_note_name"));
                                    JSONArray receiver_details = jsonObject.getJSONArray("receiver_details");
                                    for (int i = 0; i < receiver_details.length(); i++) {
                                        JSONObject object = receiver_details.getJSONObject(i);
                                        MySentVoiceNotesModel.ReceiverDetails receiverDetails = mySentVoiceNotesModel.getReceiverDetailsInstance();
                                        receiverDetails.setFollower_id(object.getString("follower_id"));
                                        receiverDetails.setFollow_yn(object.getString("follow_yn"));
                                        receiverDetails.setBlocked(object.getString("blocked"));
                                        receiverDetails.setFollower_name(object.getString("follower_name"));
                                        receiverDetails.setShort_name(object.getString("short_name"));
                                        receiverDetails.setBackground_color_code(object.getString("background_color_code"));
                                        receiverDetails.setForeground_color_code(object.getString("foreground_color_code"));
                                        receiverDetails.setFollower_email(object.getString("follower_email"));
                                        receiverDetails.setProfile_photo(object.getString("profile_photo"));
                                        mySentVoiceNotesModel.addItemReceiverDetails(receiverDetails);
                                    }
                                    JSONArray receiver_details_circle_ids = jsonObject.getJSONArray("receiver_details_circle_ids");
                                    for (int i = 0; i < receiver_details_circle_ids.length(); i++) {
                                        MySentVoiceNotesModel.CircleDetails circleDetails = mySentVoiceNotesModel.getCircleDetailsInstance();
                                        JSONObject jsonObject1 = receiver_details_circle_ids.getJSONObject(i);
                                        circleDetails.setCircle_id(jsonObject1.getString("circle_id"));
                                        circleDetails.setCircle_name(jsonObject1.getString("circle_name"));
                                        circleDetails.setGroup_photo(jsonObject1.getString("group_photo"));

                                        mySentVoiceNotesModel.addReceiver_details_circle_ids(circleDetails);
                                    }
                                    // Each reply keeps its own audio file, duration, date and the
                                    // sender's details from sender_details.
                                    JSONArray replyHistory = jsonObject.getJSONArray("voice_note_reply_history");
                                    for (int i = 0; i < replyHistory.length(); i++) {
                                        MySentVoiceNotesModel.ReplyHistory replyHistory1 = mySentVoiceNotesModel.getReplyHistoryInstance();
                                        JSONObject object = replyHistory.getJSONObject(i);
                                        replyHistory1.setFile_name(object.getString("file_name"));
                                        replyHistory1.setFile_duration(object.getString("file_duration"));
                                        replyHistory1.setDate(object.getString("date"));
                                        JSONObject histories = object.getJSONObject("sender_details");
                                        replyHistory1.setFollower_id(histories.getString("follower_id"));
                                        replyHistory1.setFollower_name(histories.getString("follower_name"));
                                        replyHistory1.setFollow_yn(histories.getString("follow_yn"));
                                        replyHistory1.setBlocked(histories.getString("blocked"));
                                        replyHistory1.setShort_name(histories.getString("short_name"));
                                        replyHistory1.setBackground_color_code(histories.getString("background_color_code"));
                                        replyHistory1.setForeground_color_code(histories.getString("foreground_color_code"));
                                        replyHistory1.setFollower_email(histories.getString("follower_email"));
                                        replyHistory1.setProfile_photo(histories.getString("profile_photo"));
                                        mySentVoiceNotesModel.addreplyHistoriesobj(replyHistory1);
                                    }

                                    receivedHistory.add(mySentVoiceNotesModel);
                                    // Same summary rule as the sent history: circles first, and +N
                                    // more counts the recipients beyond the first.
                                    if (receivedHistory != null && receivedHistory.size() > 0) {
                                        if (receivedHistory.get(0).getReceiver_details_circle_ids().size() == 0) {
                                            if (receivedHistory.get(0).getReceiver_details().size() == 1) {
                                                moreText.setText(getResources().getString(R.string.more));
                                            } else {
                                                moreText.setText("+" + (receivedHistory.get(0).getReceiver_details().size() - 1) + " " + getResources().getString(R.string.more));
                                            }

                                            sentMessageText.setText(String.format("%s%s", getResources().getString(R.string.vnotesent), receivedHistory.get(0).getReceiver_details().get(0).getFollower_name()));

                                        } else {
                                            if (receivedHistory.get(0).getReceiver_details_circle_ids().size() == 1) {
                                                moreText.setText(getResources().getString(R.string.more));
                                            } else {
                                                moreText.setText("+" + (receivedHistory.get(0).getReceiver_details_circle_ids().size() - 1) + " " + getResources().getString(R.string.more));
                                            }
                                            sentMessageText.setText(String.format("%s%s", getResources().getString(R.string.vnotesent), receivedHistory.get(0).getReceiver_details_circle_ids().get(0).getCircle_name()));

                                        }
                                        dateText.setText(receivedHistory.get(0).getDate());
                                        // Replies fill the list under the reply heading. With no
                                        // replies, the list is emptied and hidden.
                                        if (receivedHistory.get(0).getReplyHistories().size() > 0) {
                                            resendLayout.setVisibility(View.VISIBLE);
                                            resendText.setText(getResources().getString(R.string.reply));
                                            MyAdapterReplies myAdapterReplies = new MyAdapterReplies(receivedHistory.get(0).getReplyHistories());
                                            historyListView.setAdapter(myAdapterReplies);
                                            justifyListViewHeightBasedOnChildren(historyListView);
                                        } else {
                                            historyListView.setAdapter(null);
                                            resendLayout.setVisibility(View.GONE);
                                        }
                                    }


                                } else {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    getActivity().overridePendingTransition(0, 0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeLoader();
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("parent_id", parentId);
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        requestQueue.add(stringRequest);
    }

    private void callVolleyResendMyVoiceNote(final String voiceNoteId) {
        // Resends voiceNoteId to the recipients chosen in the send dialogs. On success it reloads
        // the active tab and asks the server to push a notification to the user_ids that the
        // response returns.
        OpenLoader(getActivity());
        Request<String> stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.resend_my_voice_note,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            closeLoader();
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if (jsonObject.getString("success").equals("0")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (success.equals("1")) {
                                if (jsonObject.getString("blocked").equals("N")) {
                                    Toast.makeText(getActivity(), getString(R.string.vnoteresentsuccess), Toast.LENGTH_SHORT).show();
                                    // The reload runs only when this screen has a parent note.
                                    if (parentId != null && !parentId.equals("")) {
                                        if (showingSent)
                                            refreshSentList(FragmentVNoteSentReceive_Details.this);
                                        else
                                            reloadReceivedHistory(FragmentVNoteSentReceive_Details.this);
                                    }
                                    // push_data from the response is passed unchanged to
                                    // send_notification, together with the returned user ids.
                                    sendPushStatic(FragmentVNoteSentReceive_Details.this, jsonObject.getString("user_ids"), jsonObject.getJSONObject("push_data"));
                                } else {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    getActivity().overridePendingTransition(0, 0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeLoader();
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("voicenote_id", voiceNoteId);
                // Recipients: with no circle CSV and some follower ids, the follower CSV goes as
                // receiver_ids, and the same list goes as saver_ids when save permission is
                // ticked. Otherwise circle_ids is sent, even when empty. Example: followers 12 and
                // 34 with the box ticked send receiver_ids=12,34 and saver_ids=12,34.
                if (circleIdsCsv.equals("") && !receiverIdsCsv.equals("")) {
                    params.put("receiver_ids", receiverIdsCsv);
                    if (savePermissionCheck.isChecked()) {
                        params.put("saver_ids", receiverIdsCsv);
                    }
                } else {
                    params.put("circle_ids", circleIdsCsv);
                }
                // The first selected genre, or 0 when none was picked.
                params.put("genre_id", selectedGenreIds != null && selectedGenreIds.size() > 0 ? selectedGenreIds.get(0) : "0");


                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        requestQueue.add(stringRequest);
    }

    private void callVolleyRemoveMyVoiceNote(final String voiceNoteId, final int position) {
        // Deletes the note the screen shows. On success the whole hosting activity closes, not
        // just this fragment.
        OpenLoader(getActivity());


        Request<String> stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.remove_my_voice_note,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            closeLoader();
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            // success 0 for an account that is not blocked keeps the note, and
                            // shows the reply_exit_msg toast when the type is reply_exits.
                            if (jsonObject.getString("success").equals("0")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else if (jsonObject.getString("type").equals("reply_exits")) {
                                    Toast.makeText(getActivity(), getString(R.string.reply_exit_msg), Toast.LENGTH_LONG).show();
                                }
                            }
                            // After a successful removal there is nothing left to show, so the
                            // activity finishes.
                            if (success.equals("1")) {
                                if (jsonObject.getString("blocked").equals("N")) {
                                    Toast.makeText(getActivity(), getString(R.string.vnoteRemoved), Toast.LENGTH_SHORT).show();
                                    getActivity().finish();
                                } else {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeLoader();
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("voicenote_id", voiceNoteId);
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        requestQueue.add(stringRequest);
    }

    private void callVolleyVoiceNoteSaveUnsave(final String voiceNoteId, final int position, final String name) {
        // The same endpoint is posted for save, unsave and rename; they differ only in the
        // genre_id and voice_note_name sent. position picks the history row whose status before
        // the call decides the toast.
        OpenLoader(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.voice_note_save_unsave,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            closeLoader();
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if (jsonObject.getString("success").equals("0")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }

                            if (success.equals("1")) {
                                if (jsonObject.getString("blocked").equals("N")) {
                                    // A rename shows its own message, clears the flag and does not
                                    // reload the history.
                                    if (renaming) {
                                        Toast.makeText(getActivity(), getString(R.string.vnote_rename), Toast.LENGTH_SHORT).show();
                                        renaming = false;
                                    } else {
                                        // The status read here is from before the call. A row that
                                        // was Saved therefore reports unsaved and any other row
                                        // reports saved, and the tab then reloads to show the new
                                        // status.
                                        if (showingSent) {
                                            if (sentHistory != null && sentHistory.size() > 0)
                                                Toast.makeText(getActivity(), sentHistory.get(position).getStatus().equals("Saved") ? getString(R.string.vnoteUnsaved) : getString(R.string.vnotesaved), Toast.LENGTH_SHORT).show();

                                            refreshSentList(FragmentVNoteSentReceive_Details.this);
                                        } else {
                                            if (receivedHistory != null && receivedHistory.size() > 0)
                                                Toast.makeText(getActivity(), receivedHistory.get(position).getStatus().equals("Saved") ? getString(R.string.vnoteUnsaved) : getString(R.string.vnotesaved), Toast.LENGTH_SHORT).show();

                                            reloadReceivedHistory(FragmentVNoteSentReceive_Details.this);
                                        }

                                    }

                                } else {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeLoader();
                        // Cleared here too, so a failed rename does not make the next save look
                        // like a rename.
                        renaming = false;
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("voicenote_id", voiceNoteId);
                // genre_id is left out when selectedGenreIds is empty at the moment Volley builds
                // the request.
                if (selectedGenreIds != null && selectedGenreIds.size() > 0)
                    params.put("genre_id", selectedGenreIds.get(0));
                // Empty text for unsave; the typed name for save and rename.
                params.put("voice_note_name", name);
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        requestQueue.add(stringRequest);
    }

    private void genreDialogShow() {
        // Shows the paged genre picker, nine genres per page. Done continues to the name dialog
        // when saving, and to the resend otherwise. Outside taps cannot close it. It needs
        // filteredGenres and allGenres already filled by GetGenrelist.
        final Dialog genreDialog = new Dialog(getActivity());
        genreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        genreDialog.setContentView(R.layout.dialog_all_genre);
        genreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        genreDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        genreDialog.setCancelable(false);


        genreGrid = (GridView) genreDialog.findViewById(R.id.gv_genre);
        ImageView cancel = (ImageView) genreDialog.findViewById(R.id.iv_genre_close);
        final TextView pageCount = (TextView) genreDialog.findViewById(R.id.pagecount);

        final ImageView next = (ImageView) genreDialog.findViewById(R.id.next);
        ImageView prev = (ImageView) genreDialog.findViewById(R.id.prev);
        final EditText search = (EditText) genreDialog.findViewById(R.id.srchg);
        Button done = (Button) genreDialog.findViewById(R.id.gsave);

        // Each showing starts from the full genre list, dropping any earlier search filter.
        filteredGenres.clear();
        filteredGenres.addAll(allGenres);
        genreAdapter = new MyAdapterGenre();
        // nine genres per page
        int modulus = filteredGenres.size() % 9;
        int quotient = filteredGenres.size() / 9;
        // Rounds up: 20 genres give 20 / 9 = 2 with remainder 2, so 3 pages, while 18 genres give
        // exactly 2 pages.
        if (modulus != 0) {
            quotient++;
        }
        genrePageCount = quotient;
        pageOffset = (genrePage - 1) * 9;
        pageCount.setText(genrePage + " " + "of " + genrePageCount);

        genreGrid.setClickable(false);


        // Swipes page through the genres. Right-to-left and top-to-bottom go forward,
        // bottom-to-top and left-to-right go back, limited by genrePageCount and by page 1.
        SwipeDetector swipeDetector = new SwipeDetector(genreGrid);
        swipeDetector.setOnSwipeListener(new SwipeDetector.onSwipeEvent() {
            @Override
            public void SwipeEventDetected(View v, SwipeDetector.SwipeTypeEnum ste) {

                if (ste == SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT) {
                    // Moving forward is allowed only while the current page is not the last one.
                    // Setting the same adapter again makes the grid rebind every cell, so getView
                    // reads the new page offset.
                    if (genrePageCount != genrePage) {
                        genrePage = genrePage + 1;
                        pageOffset = pageOffset + 9;
                        genreGrid.setAdapter(genreAdapter);
                        pageCount.setText("");
                        pageCount.append(genrePage + " " + "of " + genrePageCount);
                        YoYo.with(Techniques.SlideInRight)
                                .duration(700)
                                .playOn(genreGrid);
                    }

                } else if (ste == SwipeDetector.SwipeTypeEnum.TOP_TO_BOTTOM) {
                    if (genrePageCount != genrePage) {
                        genrePage = genrePage + 1;
                        pageOffset = pageOffset + 9;
                        genreGrid.setAdapter(genreAdapter);
                        pageCount.setText("");
                        pageCount.append(genrePage + " " + "of " + genrePageCount);
                        YoYo.with(Techniques.SlideInRight)
                                .duration(700)
                                .playOn(genreGrid);
                    }
                } else if (ste == SwipeDetector.SwipeTypeEnum.BOTTOM_TO_TOP) {
                    if (genrePage > 1) {
                        genrePage = genrePage - 1;
                        pageOffset = pageOffset - 9;
                        genreGrid.setAdapter(genreAdapter);
                        pageCount.setText("");
                        pageCount.append(genrePage + " " + "of " + genrePageCount);
                        YoYo.with(Techniques.SlideInLeft)
                                .duration(700)
                                .playOn(genreGrid);
                    }
                } else if (ste == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {
                    if (genrePage > 1) {
                        genrePage = genrePage - 1;
                        pageOffset = pageOffset - 9;
                        genreGrid.setAdapter(genreAdapter);
                        pageCount.setText("");
                        pageCount.append(genrePage + " " + "of " + genrePageCount);
                        YoYo.with(Techniques.SlideInLeft)
                                .duration(700)
                                .playOn(genreGrid);
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genreDialog.dismiss();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same forward step as a right-to-left swipe: the page and offset move, the grid
                // rebinds, and the counter text and slide animation follow.
                if (genrePageCount != genrePage) {
                    genrePage = genrePage + 1;
                    pageOffset = pageOffset + 9;
                    genreGrid.setAdapter(genreAdapter);
                    pageCount.setText("");
                    pageCount.append(genrePage + " " + "of " + genrePageCount);
                    YoYo.with(Techniques.SlideInRight)
                            .duration(700)
                            .playOn(genreGrid);
                }
            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same backward step as a left-to-right swipe, allowed only above page 1.
                if (genrePage > 1) {
                    genrePage = genrePage - 1;
                    pageOffset = pageOffset - 9;
                    genreGrid.setAdapter(genreAdapter);
                    pageCount.setText("");
                    pageCount.append(genrePage + " " + "of " + genrePageCount);
                    YoYo.with(Techniques.SlideInLeft)
                            .duration(700)
                            .playOn(genreGrid);
                }
                // On page 1 the back button shows only a hint, because there is no earlier page.
                if (genrePage == 1) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.swipelfmsg), Toast.LENGTH_SHORT).show();
                }

            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done needs one genre selected.
                if (selectedGenreIds.size() == 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.onegenrerequired), Toast.LENGTH_SHORT).show();
                } else {
                    genreDialog.dismiss();
                    // pendingSave comes from the save menu item. Otherwise the dialog was reached
                    // from the resend confirm step, and that resend uses parentId.
                    if (pendingSave) showNameDialog(FragmentVNoteSentReceive_Details.this);
                    else resendVoiceNote(FragmentVNoteSentReceive_Details.this, parentId);
                }
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every edit resets to page 1 before the filter runs, so results always show from
                // their start.
                genrePage = 1;
                pageOffset = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text restores the full list. The page count is recomputed from the
                // filtered size and never drops below 1: a search matching nothing still shows 1
                // of 1, and 10 matches show 2 pages.
                if (s.toString().trim().equals("")) {
                    filteredGenres.clear();
                    filteredGenres.addAll(allGenres);
                    genreAdapter.filter(s.toString());
                    genreGrid.setAdapter(genreAdapter);
                    int modulus = filteredGenres.size() % 9;
                    int quotient = filteredGenres.size() / 9;
                    genrePageCount = modulus != 0 ? quotient + 1 : quotient;
                    genrePageCount = genrePageCount == 0 ? 1 : genrePageCount;
                    pageCount.setText(genrePage + " " + "of " + genrePageCount);
                } else {
                    genreAdapter.filter(s.toString());
                    genreGrid.setAdapter(genreAdapter);
                    int modulus = filteredGenres.size() % 9;
                    int quotient = filteredGenres.size() / 9;
                    genrePageCount = modulus != 0 ? quotient + 1 : quotient;
                    genrePageCount = genrePageCount == 0 ? 1 : genrePageCount;
                    pageCount.setText(genrePage + " " + "of " + genrePageCount);
                }
            }
        });

        genreGrid.setAdapter(genreAdapter);
        genreDialog.show();
    }

    public void GetGenrelist() {
        // Fetches all genres into both lists, then opens the genre dialog. Later saves reuse these
        // lists without fetching again, since filteredGenres is no longer null.
        OpenLoader(getActivity());


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.genre_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if (jsonObject.getString("success").equals("0")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (success.equals("1")) {

                                if (jsonObject.getString("blocked").equals("Y")) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                } else {

                                    String genreId = "";
                                    String genrename = "";
                                    String genreimage = "";

                                    // Both lists are rebuilt and hold the same model objects; the
                                    // adapter's filter only changes which of them filteredGenres
                                    // keeps.
                                    filteredGenres = new ArrayList<>();
                                    allGenres = new ArrayList<>();
                                    JSONArray genreArray = jsonObject.getJSONArray("genre_list");
                                    for (int i = 0; i < genreArray.length(); i++) {
                                        Getgenremodel getgenremodel = new Getgenremodel();
                                        genreId = genreArray.getJSONObject(i).getString("genre_id");
                                        genrename = genreArray.getJSONObject(i).getString("genre_name");
                                        genreimage = genreArray.getJSONObject(i).getString("genre_image");
                                        getgenremodel.setGenre_id(genreId);
                                        getgenremodel.setGenre_name(genrename);
                                        getgenremodel.setGenre_image(genreimage);
                                        filteredGenres.add(getgenremodel);
                                        allGenres.add(getgenremodel);
                                    }
                                    closeLoader();
                                    showGenreDialog(FragmentVNoteSentReceive_Details.this);
                                }
                            } else {
                                closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }
                        closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                        closeLoader();
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        // Timeout from NetworkUtility.timeouttime, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    public static void showGenreDialog(FragmentVNoteSentReceive_Details fragment) {
        fragment.genreDialogShow();
    }

    public static void showVoiceNoteSendDialog(FragmentVNoteSentReceive_Details fragment) {
        fragment.openVoiceNoteSendDialog();
    }

    public void showMenuPopup(View v, final int pos) {
        // Builds the note's overflow menu. The visible items depend on the tab and on whether the
        // note is Saved. Taps are matched by title text against string resources, so the titles in
        // the menu resource must equal those strings.
        PopupMenu popup = new PopupMenu(getActivity(), v);
        try {
            // PopupMenu does not show item icons here by default, so this reaches its private
            // mPopup helper by reflection and calls setForceShowIcon(true). Any failure is
            // printed, and the menu still opens, only without icons.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.voicenote_side_menu, popup.getMenu());
        MenuItem savedItem = popup.getMenu().findItem(R.id.one);
        final MenuItem unsavedItem = popup.getMenu().findItem(R.id.four);
        MenuItem rename = popup.getMenu().findItem(R.id.six);
        MenuItem modi = popup.getMenu().findItem(R.id.two);
        // Sent tab: an unsaved note offers save and modify, and a saved note offers unsave, rename
        // and modify. The received tab only switches between save and unsave and leaves the other
        // items as the menu resource defines them.
        if (showingSent) {
            if (!sentHistory.get(pos).getStatus().equals("Saved")) {
                savedItem.setVisible(true);
                unsavedItem.setVisible(false);
                rename.setVisible(false);
                modi.setVisible(true);
            } else {
                savedItem.setVisible(false);
                unsavedItem.setVisible(true);
                rename.setVisible(true);
                modi.setVisible(true);
                try {
                    // The unsave item's icon is the note's genre image, loaded asynchronously; it
                    // appears once Picasso delivers the bitmap, and a failed load keeps the menu's
                    // own icon.
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
                            unsavedItem.setIcon(background);
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    };
                    Picasso.get().load(sentHistory.get(pos).getGenre_img_parent()).into(target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!receivedHistory.get(pos).getStatus().equals("Saved")) {
                savedItem.setVisible(true);
                unsavedItem.setVisible(false);
            } else {
                savedItem.setVisible(false);
                unsavedItem.setVisible(true);
                try {
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
                            unsavedItem.setIcon(background);
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    };
                    Picasso.get().load(receivedHistory.get(pos).getGenre_img_parent()).into(target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle().equals(getResources().getString(R.string.save))) {
                    // Save needs a genre first. On first use the genre list is fetched, since
                    // filteredGenres is null until then; after that the dialog opens directly.
                    // pendingSave is read only when Done is tapped, after this handler returns, so
                    // setting it below still takes effect.
                    voiceNoteId = showingSent ? sentHistory.get(0).getVoicenote_id() : receivedHistory.get(0).getVoicenote_id();
                    selectedGenreIds.clear();
                    if (filteredGenres == null) {
                        GetGenrelist();
                    } else {
                        showGenreDialog(FragmentVNoteSentReceive_Details.this);
                    }
                    pendingSave = true;
                    selectedPosition = 0;
                } else if (item.getTitle().equals(getString(R.string.Unsave))) {
                    // Unsave posts an empty name for the row at pos; the genre selection is
                    // cleared after the call is queued.
                    voiceNoteId = showingSent ? sentHistory.get(0).getVoicenote_id() : receivedHistory.get(0).getVoicenote_id();
                    saveOrUnsaveVoiceNote(FragmentVNoteSentReceive_Details.this, voiceNoteId, pos, "");
                    selectedGenreIds.clear();
                } else if (item.getTitle().equals(getResources().getString(R.string.resend))) {
                    try {
                        // Collects every follower and circle the note has already reached,
                        // original and resent, so the send dialog can mark them with a faint tick.
                        // It then clears the current selection and loads page 1 of followers,
                        // whose response opens the send dialog. Exceptions are printed and end the
                        // action.
                        if (showingSent) {
                            voiceNoteId = sentHistory.get(pos).getVoicenote_id();

                            selectedGenreIds.clear();
                            if (sentHistory.get(pos).getGenre_id().equals("")) {
                                genreId = "";
                            } else {
                                genreId = sentHistory.get(pos).getGenre_id();
                            }
                            // Starts from the original recipients, then takes ids from each resend
                            // round.
                            selectedResendReceiverIds.clear();
                            for (int a = 0; a < sentHistory.get(pos).getReceiver_details().size(); a++) {
                                selectedResendReceiverIds.add(sentHistory.get(pos).getReceiver_details().get(a).getFollower_id());
                            }
                            for (int j = 0; j < sentHistory.get(pos).getResend_details().size(); j++) {
                                for (int m = 0; m < sentHistory.get(pos).getResend_details().get(j).getRdResend().size(); m++) {
                                    // added unless the id is the first entry of the list
                                    int k = 0;
                                    boolean skipped = false;
                                    while (k < selectedResendReceiverIds.size() && !selectedResendReceiverIds.get(k).equals(sentHistory.get(pos).getResend_details().get(j).getRdResend().get(m).getFollower_id())) {
                                        k++;
                                        skipped = true;
                                    }
                                    if (skipped || selectedResendReceiverIds.size() == 0) {
                                        selectedResendReceiverIds.add(sentHistory.get(pos).getResend_details().get(j).getRdResend().get(m).getFollower_id());
                                    }
                                }
                            }
                            // Circle ids go through the same two passes: first the original
                            // circles, then each round's circles.
                            selectedResendCircleIds.clear();
                            for (int a = 0; a < sentHistory.get(pos).getReceiver_details_circle_ids().size(); a++) {
                                selectedResendCircleIds.add(sentHistory.get(pos).getReceiver_details_circle_ids().get(a).getCircle_id());
                            }
                            for (int j = 0; j < sentHistory.get(pos).getResend_details().size(); j++) {
                                for (int m = 0; m < sentHistory.get(pos).getResend_details().get(j).getCdResend().size(); m++) {
                                    int k = 0;
                                    boolean skipped = false;
                                    while (k < selectedResendCircleIds.size() && !selectedResendCircleIds.get(k).equals(sentHistory.get(pos).getResend_details().get(j).getCdResend().get(m).getCircle_id())) {
                                        k++;
                                        skipped = true;
                                    }
                                    if (skipped || selectedResendCircleIds.size() == 0) {
                                        selectedResendCircleIds.add(sentHistory.get(pos).getResend_details().get(j).getCdResend().get(m).getCircle_id());
                                    }
                                }
                            }
                        } else {
                            // From the received tab: switch to the sent tab and reload it.
                            // closeLoader dismisses the loader the reload just opened. The ids
                            // below come from sentHistory as it stands before the reload answers,
                            // so a sent history must already be loaded.
                            refreshSentList(FragmentVNoteSentReceive_Details.this);
                            closeLoader();
                            showingSent = true;
                            receivedTab.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
                            sentTab.setBackgroundColor(getResources().getColor(R.color.color9));
                            sentIcon.setVisibility(View.VISIBLE);
                            receivedIcon.setVisibility(View.GONE);
                            voiceNoteId = sentHistory.get(pos).getVoicenote_id();
                            selectedGenreIds.clear();
                            if (sentHistory.get(pos).getGenre_id().equals("")) {
                                genreId = "";
                            } else {
                                genreId = sentHistory.get(pos).getGenre_id();
                            }
                            selectedResendReceiverIds.clear();
                            for (int a = 0; a < sentHistory.get(pos).getReceiver_details().size(); a++) {
                                selectedResendReceiverIds.add(sentHistory.get(pos).getReceiver_details().get(a).getFollower_id());
                            }
                            for (int j = 0; j < sentHistory.get(pos).getResend_details().size(); j++) {
                                for (int m = 0; m < sentHistory.get(pos).getResend_details().get(j).getRdResend().size(); m++) {
                                    int k = 0;
                                    boolean skipped = false;
                                    while (k < selectedResendReceiverIds.size() && !selectedResendReceiverIds.get(k).equals(sentHistory.get(pos).getResend_details().get(j).getRdResend().get(m).getFollower_id())) {
                                        k++;
                                        skipped = true;
                                    }
                                    if (skipped || selectedResendReceiverIds.size() == 0) {
                                        selectedResendReceiverIds.add(sentHistory.get(pos).getResend_details().get(j).getRdResend().get(m).getFollower_id());
                                    }
                                }
                            }
                            selectedResendCircleIds.clear();
                            for (int a = 0; a < sentHistory.get(pos).getReceiver_details_circle_ids().size(); a++) {
                                selectedResendCircleIds.add(sentHistory.get(pos).getReceiver_details_circle_ids().get(a).getCircle_id());
                            }
                            for (int j = 0; j < sentHistory.get(pos).getResend_details().size(); j++) {
                                for (int m = 0; m < sentHistory.get(pos).getResend_details().get(j).getCdResend().size(); m++) {
                                    int k = 0;
                                    boolean skipped = false;
                                    while (k < selectedResendCircleIds.size() && !selectedResendCircleIds.get(k).equals(sentHistory.get(pos).getResend_details().get(j).getCdResend().get(m).getCircle_id())) {
                                        k++;
                                        skipped = true;
                                    }
                                    if (skipped || selectedResendCircleIds.size() == 0) {
                                        selectedResendCircleIds.add(sentHistory.get(pos).getResend_details().get(j).getCdResend().get(m).getCircle_id());
                                    }
                                }
                            }
                        }
                        // Every resend starts with an empty selection. Page 1 of followers opens
                        // the send dialog when it arrives.
                        followerPage = 1;
                        selectedCircleIds.clear();
                        selectedFollowerIds.clear();
                        GetFollowerlist(String.valueOf(followerPage));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (item.getTitle().equals(getString(R.string.modify))) {
                    // Hands the note to RecordNowActivity through stored preferences: both flags,
                    // plus the genre id and note id of the chosen row in the active tab.
                    AppPreferences.getInstance().savevoicenoteflag(true);
                    AppPreferences.getInstance().saveModifyVoicenoteFlag(true);
                    if (showingSent) {
                        AppPreferences.getInstance().saveModifyGenreId(sentHistory.get(pos).getGenre_id());
                        AppPreferences.getInstance().saveModifyVoicenoteId(sentHistory.get(pos).getVoicenote_id());
                    } else {
                        AppPreferences.getInstance().saveModifyGenreId(receivedHistory.get(pos).getGenre_id());
                        AppPreferences.getInstance().saveModifyVoicenoteId(receivedHistory.get(pos).getVoicenote_id());
                    }
                    startActivity(new Intent(getActivity(), RecordNowActivity.class));
                } else if (item.getTitle().equals(getString(R.string.Delete))) {
                    // Deletion targets parentId, the note this screen shows, rather than a row id.
                    removeVoiceNote(FragmentVNoteSentReceive_Details.this, parentId, pos);
                } else if (item.getTitle().equals(getResources().getString(R.string.renamevname))) {
                    voiceNoteId = sentHistory.get(pos).getVoicenote_id();
                    showRenameDialog(FragmentVNoteSentReceive_Details.this, pos);
                }
                // Returning true marks every tap as handled, including titles that match no
                // branch.
                return true;
            }
        });
        popup.show();
    }

    public static void justifyListViewHeightBasedOnChildren(ListView listView) {
        // Sets the list's height to the sum of its rows, so it can sit inside an outer scrolling
        // layout without scrolling itself. Each row is created and measured with an unspecified
        // size, and dividers are added between rows. Example: 3 rows of 120 px with 2 px dividers
        // give 360 + 4 = 364 px. Callers here only pass lists with at least one row.
        Adapter adapter = listView.getAdapter();
        // Without an adapter the layout is left untouched.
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

    private void openVoiceNoteSendDialog() {
        // Builds the recipient picker over the current followers list. It opens on the search tab;
        // the frequent and circle tabs fetch their own data into the same grid, and Send moves on
        // to the confirm step. Any copy already open is dismissed first, because follower page 1
        // and a cleared search both call this again.
        if (voiceNoteDialog != null && voiceNoteDialog.isShowing()) {
            voiceNoteDialog.dismiss();
        }
        voiceNoteDialog = new Dialog(getActivity());
        voiceNoteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        voiceNoteDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        voiceNoteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        voiceNoteDialog.setContentView(R.layout.dialog_voice_note_send);

        voiceNoteGrid = (GridView) voiceNoteDialog.findViewById(R.id.gv_voice_note);
        final LinearLayout tv_frequent_tab = (LinearLayout) voiceNoteDialog.findViewById(R.id.tv_frequent_tab);
        final LinearLayout tv_circle_tab = (LinearLayout) voiceNoteDialog.findViewById(R.id.tv_circle_tab);
        final LinearLayout tv_search_tab = (LinearLayout) voiceNoteDialog.findViewById(R.id.tv_search_tab);
        ImageView iv_voce_note_close = (ImageView) voiceNoteDialog.findViewById(R.id.iv_voce_note_close);
        final ImageView iv_frequent_arrow = (ImageView) voiceNoteDialog.findViewById(R.id.iv_frequent_arrow);
        final ImageView iv_circle_arrow = (ImageView) voiceNoteDialog.findViewById(R.id.iv_circle_arrow);
        final ImageView iv_search_arrow = (ImageView) voiceNoteDialog.findViewById(R.id.iv_search_arrow);
        final EditText et_search_voice_note = (EditText) voiceNoteDialog.findViewById(R.id.et_search_voice_note);
        Button voice_send = (Button) voiceNoteDialog.findViewById(R.id.voice_send);
        saveVoiceNoteCheck = (CheckBox) voiceNoteDialog.findViewById(R.id.chk_save_voice_note);
        savePermissionCheck = (CheckBox) voiceNoteDialog.findViewById(R.id.chk_save_permission);
        savePermissionLayout = (LinearLayout) voiceNoteDialog.findViewById(R.id.chk_save_permission_lay);
        at_info_vnote = (TextView) voiceNoteDialog.findViewById(R.id.at_info_vnote);
        // The save-voice-note box is hidden while the save-permission row is shown.
        saveVoiceNoteCheck.setVisibility(View.GONE);
        savePermissionCheck.setVisibility(View.VISIBLE);
        savePermissionLayout.setVisibility(View.VISIBLE);
        noResultText = (TextView) voiceNoteDialog.findViewById(R.id.no_txt);
        loadingBar = (ProgressBar) voiceNoteDialog.findViewById(R.id.vn_pb_loading);

        // Opens on the search tab, mode 2: that tab's background is cleared and its arrow shown,
        // while the other two stay white with hidden arrows.
        tabMode = 2;
        et_search_voice_note.setVisibility(View.VISIBLE);
        tv_frequent_tab.setBackgroundColor(getResources().getColor(R.color.white));
        tv_circle_tab.setBackgroundColor(getResources().getColor(R.color.white));
        tv_search_tab.setBackgroundColor(Color.TRANSPARENT);
        iv_frequent_arrow.setVisibility(View.INVISIBLE);
        iv_circle_arrow.setVisibility(View.INVISIBLE);
        iv_search_arrow.setVisibility(View.VISIBLE);
        if (noResultText != null) {
            noResultText.setVisibility(View.GONE);
        }

        et_search_voice_note.addTextChangedListener(new TextWatcher() {
                                                        @Override
                                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                        }

                                                        @Override
                                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                            String text = s.toString();

                                                        }

                                                        @Override
                                                        public void afterTextChanged(Editable s) {
                                                            String query = s.toString();
                                                            // Frequent tab: three or more characters search with
                                                            // the spinner shown, empty text reloads the full
                                                            // frequent list from offset 0, and one or two
                                                            // characters send nothing.
                                                            if (tabMode == 0) {
                                                                if (query.length() >= 3) {
                                                                    loadingBar.setVisibility(View.VISIBLE);
                                                                } else if (query.length() == 0) {
                                                                    query = "";
                                                                } else {
                                                                    return;
                                                                }
                                                                get_my_frequent_followers("0", query);
                                                            } else if (tabMode == 1) {
                                                                ((MyCirclelistAdp) voiceNoteGrid.getAdapter()).filter(query);
                                                            } else if (tabMode == 2) {
                                                                // Search tab: three or more characters query the
                                                                // server with the spinner shown. Clearing the text
                                                                // reloads page 1 of followers, which rebuilds this
                                                                // dialog. One or two characters do nothing. The
                                                                // circle tab, handled just above, filters the loaded
                                                                // circles locally.
                                                                if (query.length() >= 3) {
                                                                    loadingBar.setVisibility(View.VISIBLE);
                                                                    SearchFollowerlist(query);
                                                                } else if (query.length() == 0) {
                                                                    followerPage = 1;
                                                                    GetFollowerlist(String.valueOf(followerPage));
                                                                }
                                                            }
                                                        }
                                                    }

        );

        // Stores the latest scroll numbers in fields, so the idle check below can tell when the
        // last row is visible.
        voiceNoteGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
                firstVisibleItem = firstVisible;
                visibleItemCount = visibleCount;
                totalItemCount = totalCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next follower page when scrolling stops with the last row visible and
                // the list holding at least 20 entries. Example: first 10 plus visible 10 equals a
                // total of 20, so page 2 is requested; with 15 followers, nothing more is asked.
                int lastVisibleItem = getFirstVisibleItem(FragmentVNoteSentReceive_Details.this) + getVisibleItemCount(FragmentVNoteSentReceive_Details.this);
                if (lastVisibleItem == getTotalItemCount(FragmentVNoteSentReceive_Details.this) && scrollState == SCROLL_STATE_IDLE) {
                    if (followers != null && followers.size() >= 20) {
                        followerPage += 1;
                        GetFollowerlist(String.valueOf(followerPage));
                    }

                }
            }
        });

        at_info_vnote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the explanatory text for the save-permission option under the info label.
                ShowInfoPopupWindow(at_info_vnote, getResources().getString(R.string.at_info_vnote_txt));
            }
        });
        voice_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Needs at least one follower or circle. Duplicate follower ids, such as those
                // from overlapping circles, are removed through a HashSet, which also drops their
                // order, and are then joined with commas: [7, 9, 7] becomes 7,9 or 9,7. The
                // details for that list are then fetched for the confirm dialog.
                if (selectedFollowerIds.size() != 0 || selectedCircleIds.size() != 0) {
                    chnagefollow = false;
                    receiverIdsCsv = "";
                    circleIdsCsv = "";
                    HashSet<String> hashSet = new HashSet<>(selectedFollowerIds);
                    selectedFollowerIds.clear();
                    selectedFollowerIds.addAll(hashSet);
                    hashSet.clear();
                    for (int i = 0; i < selectedFollowerIds.size(); i++) {
                        receiverIdsCsv = i == selectedFollowerIds.size() - 1 ? receiverIdsCsv + selectedFollowerIds.get(i) : receiverIdsCsv + selectedFollowerIds.get(i) + ",";
                    }
                    get_selefollower_details();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT).show();
                }
            }
        });
        iv_voce_note_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voiceNoteDialog.dismiss();
            }
        });
        tv_frequent_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Frequent tab: mode 0, with this tab highlighted and its arrow shown.
                tabMode = 0;
                et_search_voice_note.setVisibility(View.VISIBLE);
                tv_frequent_tab.setBackgroundColor(Color.TRANSPARENT);
                tv_circle_tab.setBackgroundColor(getResources().getColor(R.color.white));
                tv_search_tab.setBackgroundColor(getResources().getColor(R.color.white));

                iv_frequent_arrow.setVisibility(View.VISIBLE);
                iv_circle_arrow.setVisibility(View.INVISIBLE);
                iv_search_arrow.setVisibility(View.INVISIBLE);
                // Loads frequent followers from the current followerOffset with no search text.
                get_my_frequent_followers(followerOffset + "", "");
            }
        });
        tv_circle_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Circle tab: mode 1; typing now filters the circles already loaded instead of
                // querying the server.
                tabMode = 1;
                et_search_voice_note.setVisibility(View.VISIBLE);
                tv_frequent_tab.setBackgroundColor(getResources().getColor(R.color.white));
                tv_circle_tab.setBackgroundColor(Color.TRANSPARENT);
                tv_search_tab.setBackgroundColor(getResources().getColor(R.color.white));

                iv_frequent_arrow.setVisibility(View.INVISIBLE);
                iv_circle_arrow.setVisibility(View.VISIBLE);
                iv_search_arrow.setVisibility(View.INVISIBLE);

                // Fetches the circles, and the response binds them to the shared grid.
                get_my_circle_list();
            }
        });
        tv_search_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search tab: mode 2, then page 1 of followers, whose response rebuilds this
                // dialog.
                tabMode = 2;
                et_search_voice_note.setVisibility(View.VISIBLE);
                tv_frequent_tab.setBackgroundColor(getResources().getColor(R.color.white));
                tv_circle_tab.setBackgroundColor(getResources().getColor(R.color.white));
                tv_search_tab.setBackgroundColor(Color.TRANSPARENT);

                iv_frequent_arrow.setVisibility(View.INVISIBLE);
                iv_circle_arrow.setVisibility(View.INVISIBLE);
                iv_search_arrow.setVisibility(View.VISIBLE);
                followerPage = 1;
                GetFollowerlist(String.valueOf(followerPage));

            }
        });

        // Shows any followers already loaded when the dialog is built; an empty or missing list
        // leaves the grid without an adapter.
        if (followers != null && followers.size() > 0) {
            voiceNoteGrid.setAdapter(new MyGvAdapter());
        } else {
            voiceNoteGrid.setAdapter(null);
        }
        voiceNoteDialog.show();
    }

    /**
     * Grid of the user's circles for the circle tab. Ticking a circle selects the circle id and
     * every member except the signed-in user. A circle shows ticked when all its members are
     * selected, and shows a faint tick when the note already went to it. Rows are inflated fresh
     * on every bind.
     */
    public class MyCirclelistAdp extends BaseAdapter {
        /**
         * Copies circles into allCircles, which filter rebuilds from; the grid itself stays bound
         * to circles.
         */
        public MyCirclelistAdp() {
            allCircles.clear();
            allCircles.addAll(circles);
        }

        @Override
        public int getCount() {
            return circles.size();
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
            convertView = getActivity().getLayoutInflater().inflate(R.layout.gridview_search_row, parent, false);
            LinearLayout ll_genre_row = (LinearLayout) convertView.findViewById(R.id.ll_genre_row);
            final ImageView iv_genre_tick = (ImageView) convertView.findViewById(R.id.iv_genre_tick);
            final ImageView iv_genre_tick_alpha = (ImageView) convertView.findViewById(R.id.iv_genre_tick_alpha);
            TextView tv_foll_rowr = (TextView) convertView.findViewById(R.id.tv_foll_rowr);
            CircleImageView iv_genre_row = (CircleImageView) convertView.findViewById(R.id.iv_genre_row);
            TextView sht_name = (TextView) convertView.findViewById(R.id.sht_name);
            // Faint tick for circles the note was already sent to.
            for (int i = 0; i < selectedResendCircleIds.size(); i++) {
                if (circles.get(position).getCircle_id().equals(selectedResendCircleIds.get(i))) {
                    iv_genre_tick_alpha.setVisibility(View.VISIBLE);
                    break;
                } else {
                    iv_genre_tick_alpha.setVisibility(View.GONE);
                }
            }
            for (int i = 0; i < selectedCircleIds.size(); i++) {
                if (circles.get(position).getCircle_id().equals(selectedCircleIds.get(i))) {
                    iv_genre_tick.setVisibility(View.VISIBLE);
                    break;
                } else {
                    iv_genre_tick.setVisibility(View.INVISIBLE);
                }
            }
            // The tick finally shown depends on whether every member of this circle is already
            // among the selected followers, which overrides the result of the loop just above.
            circleFollowerIds.clear();
            for (int i = 0; i < circles.get(position).getFollower_details().size(); ++i) {
                circleFollowerIds.add(circles.get(position).getFollower_details().get(i).getFollower_id());
            }

            if (selectedFollowerIds.containsAll(circleFollowerIds)) {
                iv_genre_tick.setVisibility(View.VISIBLE);
            } else {
                iv_genre_tick.setVisibility(View.INVISIBLE);
            }

            ll_genre_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unticking removes the circle id and removes one copy of each member id from
                    // both selection lists. Ticking adds the circle and every member other than
                    // the signed-in user.
                    chnagefollow = true;
                    if (iv_genre_tick.getVisibility() == View.VISIBLE) {
                        iv_genre_tick.setVisibility(View.INVISIBLE);
                        for (int i = 0; i < selectedCircleIds.size(); i++) {
                            if (selectedCircleIds.get(i).equals(circles.get(position).getCircle_id())) {
                                selectedCircleIds.remove(i);
                                for (int j = 0; j < circles.get(position).getFollower_details().size(); j++) {
                                    circleSelectedFollowers.remove(circles.get(position).getFollower_details().get(j).getFollower_id());
                                    selectedFollowerIds.remove(circles.get(position).getFollower_details().get(j).getFollower_id());
                                }
                            }
                        }
                    } else {
                        iv_genre_tick.setVisibility(View.VISIBLE);
                        selectedCircleIds.add(circles.get(position).getCircle_id());
                        for (int j = 0; j < circles.get(position).getFollower_details().size(); ++j) {
                            if (!AppPreferences.getInstance().getuser_id().equals(circles.get(position).getFollower_details().get(j).getFollower_id())) {
                                circleSelectedFollowers.add(circles.get(position).getFollower_details().get(j).getFollower_id());
                                selectedFollowerIds.add(circles.get(position).getFollower_details().get(j).getFollower_id());
                            }
                        }
                    }

                }
            });


            // Underlined circle name; tapping it opens the member list of that circle, where
            // single members can be changed.
            String circle_name = "<u>" + circles.get(position).getCircle_name() + "</u>";
            tv_foll_rowr.setText(Html.fromHtml(circle_name));
            tv_foll_rowr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    circleMemberList = new ArrayList<>();
                    circleMemberList.addAll(circles.get(position).getFollower_details());
                    showCircleMembersDialog(FragmentVNoteSentReceive_Details.this);
                }
            });
            iv_genre_row.setColorFilter(null);
            // Circles without a photo show the bundled group image.
            if (circles.get(position).getGroup_photo().equals("")) {
                iv_genre_row.setImageDrawable(getResources().getDrawable(R.drawable.grup));
            } else {
                Picasso.get().load(circles.get(position).getGroup_photo()).fit().placeholder(R.drawable.loadstory).into(iv_genre_row);
            }
            return convertView;
        }

        public void filter(String charText) {
            // Case-insensitive prefix match on circle name in the default locale. The first
            // substring cuts the name to the typed length, so contains succeeds only when the name
            // starts with the text: Family matches fa but not am, and Fa does not match fam.
            charText = charText.toLowerCase(Locale.getDefault());
            circles.clear();
            if (charText.length() == 0) {
                circles.addAll(allCircles);
            } else {
                for (GetCircleModel model : allCircles) {
                    if (model.getCircle_name().substring(0, Math.min(charText.length() + 0, model.getCircle_name().length())).toLowerCase(Locale.getDefault()).substring(0, Math.min(model.getCircle_name().length() + 0, charText.length())).toLowerCase(Locale.getDefault()).contains(charText)) {
                        circles.add(model);
                    }
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Grid of followers for the frequent and search tabs. A tap toggles that follower's id in
     * selectedFollowerIds, and a faint tick marks followers the note already reached. On the
     * frequent tab, drawing the last row of a full page of 20 asks for 20 more frequent followers.
     */
    public class MyGvAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return followers.size();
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
            currentFollower = new Getfollowermodel();
            currentFollower = followers.get(position);
            convertView = getActivity().getLayoutInflater().inflate(R.layout.gridview_search_row, parent, false);
            LinearLayout ll_genre_row = (LinearLayout) convertView.findViewById(R.id.ll_genre_row);
            final ImageView iv_genre_tick = (ImageView) convertView.findViewById(R.id.iv_genre_tick);
            TextView tv_foll_rowr = (TextView) convertView.findViewById(R.id.tv_foll_rowr);
            CircleImageView iv_genre_row = (CircleImageView) convertView.findViewById(R.id.iv_genre_row);
            TextView sht_name = (TextView) convertView.findViewById(R.id.sht_name);
            final ImageView iv_genre_tick_alpha = (ImageView) convertView.findViewById(R.id.iv_genre_tick_alpha);

            // Faint tick for followers the note was already sent or resent to.
            for (int i = 0; i < selectedResendReceiverIds.size(); i++) {
                if (followers.get(position).getFollowing_id().equals(selectedResendReceiverIds.get(i))) {
                    iv_genre_tick_alpha.setVisibility(View.VISIBLE);
                    break;
                }
            }
            // Full tick for followers in the current selection.
            for (int i = 0; i < selectedFollowerIds.size(); i++) {
                if (followers.get(position).getFollowing_id().equals(selectedFollowerIds.get(i))) {
                    iv_genre_tick.setVisibility(View.VISIBLE);
                    break;
                } else {
                    iv_genre_tick.setVisibility(View.INVISIBLE);
                }
            }

            ll_genre_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Untick removes the id, tick appends it, and the visible tick changes at once
                    // without a grid refresh.
                    Getfollowermodel getfollowermodel = new Getfollowermodel();
                    getfollowermodel = followers.get(position);
                    chnagefollow = true;
                    if (iv_genre_tick.getVisibility() == View.VISIBLE) {
                        iv_genre_tick.setVisibility(View.INVISIBLE);
                        for (int j = 0; j < selectedFollowerIds.size(); j++) {
                            if (selectedFollowerIds.get(j).equals(getfollowermodel.getFollowing_id())) {
                                selectedFollowerIds.remove(j);
                            }
                        }
                    } else {
                        iv_genre_tick.setVisibility(View.VISIBLE);
                        selectedFollowerIds.add(getfollowermodel.getFollowing_id());
                    }
                }
            });
            tv_foll_rowr.setText(currentFollower.getFollowing_name());
            // Without a photo, the row shows initials coloured with the server's foreground and
            // background codes. Color.parseColor accepts forms such as #RRGGBB and throws on text
            // it cannot parse.
            if (currentFollower.getProfile_photo().equals("")) {
                sht_name.setVisibility(View.VISIBLE);
                sht_name.setText(currentFollower.getShort_name());
                sht_name.setTextColor(Color.parseColor(currentFollower.getForeground_color_code()));
                iv_genre_row.setColorFilter(Color.parseColor(currentFollower.getBackground_color_code()));

            } else {
                iv_genre_row.setColorFilter(null);
                sht_name.setVisibility(View.GONE);
                Picasso.get().load(currentFollower.getProfile_photo()).fit().placeholder(R.drawable.default_pic).into(iv_genre_row);
            }

            // last row reached: load the next page of frequent followers
            if (position == followers.size() - 1) {
                // Example: with 20 followers and offset 0, binding row 19 raises the offset to 20
                // and requests the next 20.
                if (tabMode == 0 && followers != null && followers.size() >= followerOffset + 20) {
                    followerOffset = followerOffset + 20;
                    get_my_frequent_followers(followerOffset + "", latestSearchKey);
                }
            }

            return convertView;
        }
    }

    public void GetFollowerlist(final String page) {
        // Loads one page of the user's followers. Page 1 replaces both lists and opens the send
        // dialog with them; later pages append and refresh the grid already shown.
        OpenLoader(getActivity());
        if (page.equals("1")) latestSearchKey = "";
        Request<String> stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.user_followers_listing,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (page.equals("1") && !"".equals(latestSearchKey)) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if (jsonObject.getString("success").equals("0")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (success.equals("1")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                } else {
                                    // The page text is parsed as an integer, and page 1 starts new
                                    // lists.
                                    if (Integer.parseInt(page) == 1) {
                                        followers = new ArrayList<>();
                                        allFollowers = new ArrayList<>();
                                    }
                                    JSONArray jsonArray = jsonObject.getJSONArray("followers_list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Getfollowermodel getfollowermodel = new Getfollowermodel();
                                        getfollowermodel.setFollowing_id(jsonArray.getJSONObject(i).getString("follower_id"));
                                        getfollowermodel.setBlocked(jsonArray.getJSONObject(i).getString("blocked"));
                                        getfollowermodel.setFollowing_email(jsonArray.getJSONObject(i).getString("follower_email"));
                                        getfollowermodel.setFollowing_name(jsonArray.getJSONObject(i).getString("follower_name"));
                                        getfollowermodel.setProfile_photo(jsonArray.getJSONObject(i).getString("profile_photo"));
                                        getfollowermodel.setProfile_photo_thumb(jsonArray.getJSONObject(i).getString("profile_photo_thumb"));
                                        getfollowermodel.setBackground_color_code(jsonArray.getJSONObject(i).getString("background_color_code"));
                                        getfollowermodel.setForeground_color_code(jsonArray.getJSONObject(i).getString("foreground_color_code"));
                                        getfollowermodel.setShort_name(jsonArray.getJSONObject(i).getString("short_name"));
                                        followers.add(getfollowermodel);
                                        allFollowers.add(getfollowermodel);
                                    }
                                    // Page 1 builds the dialog; any later page only tells the
                                    // existing adapter that rows were added.
                                    if (Integer.parseInt(page) == 1) {
                                        showVoiceNoteSendDialog(FragmentVNoteSentReceive_Details.this);
                                    } else if (Integer.parseInt(page) > 1) {
                                        ((BaseAdapter) voiceNoteGrid.getAdapter()).notifyDataSetChanged();
                                    }
                                }
                            } else {
                                closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }
                        closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                        closeLoader();
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("page", page);
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    public void get_my_frequent_followers(final String offset, final String searchKey) {
        // Loads frequent followers from offset, filtered by searchKey. The blocking loader shows only for
        // the first unfiltered load; searches rely on the dialog's own spinner, hidden when the
        // answer arrives.
        if (Integer.parseInt(offset) == 0 && searchKey.equals("")) {
            OpenLoader(getActivity());
        }
        if (Integer.parseInt(offset) == 0) latestSearchKey = searchKey;
        if (Integer.parseInt(offset) == 0) followerOffset = 0;

        final Request<String> stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.my_frequent_followers,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            loadingBar.setVisibility(View.GONE);
                            if (Integer.parseInt(offset) == 0 && !searchKey.equals(latestSearchKey)) return;
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if (jsonObject.getString("success").equals("0")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }

                            if (success.equals("1")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    String following_id = "", following_email = "", following_name = "", profile_photo = "", blocked = "", follow_yn = "";
                                    String short_name = "", background_color_code = "", foreground_color_code = "";
                                    // Offset 0 starts a new list, and other offsets append to it.
                                    if (followers == null)
                                        followers = new ArrayList<>();
                                    else if (offset.equals("0"))
                                        followers.clear();

                                    JSONArray jsonArray = jsonObject.getJSONArray("frequent_followers");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Getfollowermodel getfollowermodel = new Getfollowermodel();
                                        following_id = jsonArray.getJSONObject(i).getString("follower_id");
                                        following_email = jsonArray.getJSONObject(i).getString("follower_email");
                                        background_color_code = jsonArray.getJSONObject(i).getString("background_color_code");
                                        following_name = jsonArray.getJSONObject(i).getString("follower_name");
                                        foreground_color_code = jsonArray.getJSONObject(i).getString("foreground_color_code");
                                        profile_photo = jsonArray.getJSONObject(i).getString("profile_photo");
                                        short_name = jsonArray.getJSONObject(i).getString("short_name");
                                        blocked = jsonArray.getJSONObject(i).getString("blocked");
                                        follow_yn = jsonArray.getJSONObject(i).getString("follow_yn");
                                        getfollowermodel.setFollowing_id(following_id);
                                        getfollowermodel.setFollowing_email(following_email);
                                        getfollowermodel.setBackground_color_code(background_color_code);
                                        getfollowermodel.setFollowing_name(following_name);
                                        getfollowermodel.setForeground_color_code(foreground_color_code);
                                        getfollowermodel.setProfile_photo(profile_photo);
                                        getfollowermodel.setShort_name(short_name);
                                        getfollowermodel.setBlocked(blocked);
                                        getfollowermodel.setFollow_yn(follow_yn);
                                        followers.add(getfollowermodel);
                                    }
                                    // From 1 to 19 results, a new adapter is bound. None shows the
                                    // no-frequent message. 20 or more refresh the grid's follower
                                    // adapter in place, so scrolling keeps its position, or bind a
                                    // new one when the grid shows none: after two pages of 20, the
                                    // 40 entries take that last branch.
                                    if (followers.size() > 0 && followers.size() < 20) {
                                        voiceNoteGrid.setAdapter(new MyGvAdapter());
                                        if (noResultText != null) {
                                            noResultText.setVisibility(View.GONE);
                                        }
                                    } else if (followers.size() < 20) {
                                        voiceNoteGrid.setAdapter(null);
                                        if (noResultText != null) {
                                            noResultText.setText(getResources().getString(R.string.nofrequentfollowermsg));
                                            noResultText.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (voiceNoteGrid.getAdapter() instanceof MyGvAdapter) {
                                            ((BaseAdapter) voiceNoteGrid.getAdapter()).notifyDataSetChanged();
                                        } else {
                                            voiceNoteGrid.setAdapter(new MyGvAdapter());
                                        }
                                        if (noResultText != null) {
                                            noResultText.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeLoader();
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }

                    }
                }

        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("offset", offset);
                params.put("str", searchKey);
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Member list of one circle, opened from the circle name. Members can be toggled one by one in
     * selectedFollowerIds; the signed-in user's row shows the admin badge and cannot be toggled.
     */
    public class MyCircleDetailsAdp extends BaseAdapter {
        @Override
        public int getCount() {
            return circleMemberList.size();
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
            convertView = getActivity().getLayoutInflater().inflate(R.layout.gridview_search_row, parent, false);
            LinearLayout ll_genre_row = (LinearLayout) convertView.findViewById(R.id.ll_genre_row);
            final ImageView iv_genre_tick = (ImageView) convertView.findViewById(R.id.iv_genre_tick);
            TextView tv_foll_rowr = (TextView) convertView.findViewById(R.id.tv_foll_rowr);
            CircleImageView iv_genre_row = (CircleImageView) convertView.findViewById(R.id.iv_genre_row);
            TextView sht_name = (TextView) convertView.findViewById(R.id.sht_name);

            // Tick when the member is selected. The signed-in user gets the admin badge in place
            // of the tick.
            for (int i = 0; i < selectedFollowerIds.size(); i++) {
                if (circleMemberList.get(position).getFollower_id().equals(selectedFollowerIds.get(i))) {
                    iv_genre_tick.setVisibility(View.VISIBLE);
                    break;
                } else if (AppPreferences.getInstance().getuser_id().equals(circleMemberList.get(position).getFollower_id())) {
                    iv_genre_tick.setVisibility(View.VISIBLE);
                    iv_genre_tick.setImageDrawable(getResources().getDrawable(R.drawable.c_admin));
                } else {
                    iv_genre_tick.setVisibility(View.INVISIBLE);
                }
            }
            ll_genre_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles only members other than the signed-in user. The change is written
                    // straight to selectedFollowerIds, and the circle grid is refreshed when the
                    // dialog closes.
                    chnagefollow = true;
                    if (iv_genre_tick.getVisibility() == View.VISIBLE) {
                        if (!AppPreferences.getInstance().getuser_id().equals(circleMemberList.get(position).getFollower_id())) {
                            iv_genre_tick.setVisibility(View.INVISIBLE);
                            for (int i = 0; i < selectedFollowerIds.size(); i++) {
                                if (selectedFollowerIds.get(i).equals(circleMemberList.get(position).getFollower_id())) {
                                    selectedFollowerIds.remove(i);
                                }
                            }
                        }
                    } else {
                        if (!AppPreferences.getInstance().getuser_id().equals(circleMemberList.get(position).getFollower_id())) {
                            iv_genre_tick.setVisibility(View.VISIBLE);
                            selectedFollowerIds.add(circleMemberList.get(position).getFollower_id());
                        }
                    }
                }
            });

            tv_foll_rowr.setText(circleMemberList.get(position).getFollower_name());
            if (circleMemberList.get(position).getProfile_photo().equals("")) {
                sht_name.setVisibility(View.VISIBLE);
                sht_name.setText(circleMemberList.get(position).getShort_name());
                sht_name.setTextColor(Color.parseColor(circleMemberList.get(position).getForeground_color_code()));
                iv_genre_row.setColorFilter(Color.parseColor(circleMemberList.get(position).getBackground_color_code()));

            } else {
                iv_genre_row.setColorFilter(null);
                sht_name.setVisibility(View.GONE);
                Picasso.get().load(circleMemberList.get(position).getProfile_photo()).fit().placeholder(R.drawable.default_pic).into(iv_genre_row);
            }
            return convertView;
        }
    }

    public void get_my_circle_list() {
        // Loads the user's circles with their members and binds the circle grid, or shows the
        // no-circle message when there are none.
        OpenLoader(getActivity());


        Request<String> stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.my_circle_details,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if (jsonObject.getString("success").equals("0")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (success.equals("1")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    circles = new ArrayList<>();
                                    JSONArray jsonArray1 = jsonObject.getJSONArray("circle_list");
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        GetCircleModel model = new GetCircleModel();
                                        model.setCircle_id(jsonArray1.getJSONObject(i).getString("circle_id"));
                                        model.setCircle_name(jsonArray1.getJSONObject(i).getString("circle_name"));
                                        model.setGroup_photo(jsonArray1.getJSONObject(i).getString("group_photo"));
                                        JSONArray jsonArray2 = jsonArray1.getJSONObject(i).getJSONArray("follower_details");
                                        ArrayList<CircleInnerFolModel> folModelsForCircle = new ArrayList<>();
                                        for (int j = 0; j < jsonArray2.length(); j++) {
                                            CircleInnerFolModel member = new CircleInnerFolModel();
                                            member.setFollower_id(jsonArray2.getJSONObject(j).getString("follower_id"));
                                            member.setFollower_name(jsonArray2.getJSONObject(j).getString("follower_name"));
                                            member.setShort_name(jsonArray2.getJSONObject(j).getString("short_name"));
                                            member.setBackground_color_code(jsonArray2.getJSONObject(j).getString("background_color_code"));
                                            member.setForeground_color_code(jsonArray2.getJSONObject(j).getString("foreground_color_code"));
                                            member.setFollower_email(jsonArray2.getJSONObject(j).getString("follower_email"));
                                            member.setProfile_photo(jsonArray2.getJSONObject(j).getString("profile_photo"));
                                            member.setIs_admin(jsonArray2.getJSONObject(j).getString("is_admin"));
                                            // Only members with is_admin N are kept, so a circle's
                                            // member list, and the ticks and selections built from
                                            // it, never include admins.
                                            if (jsonArray2.getJSONObject(j).getString("is_admin").equals("N")) {
                                                folModelsForCircle.add(member);
                                            }
                                        }
                                        model.setFollower_details(folModelsForCircle);
                                        circles.add(model);
                                    }
                                    if (circles != null && circles.size() > 0) {
                                        if (noResultText != null) {
                                            noResultText.setVisibility(View.GONE);
                                        }
                                        voiceNoteGrid.setAdapter(new MyCirclelistAdp());
                                        closeLoader();
                                    } else {
                                        voiceNoteGrid.setAdapter(null);
                                        if (noResultText != null) {
                                            noResultText.setVisibility(View.VISIBLE);
                                            noResultText.setText(getResources().getString(R.string.nocirclemsg));
                                        }
                                    }
                                }
                            } else {
                                closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeLoader();
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }

                    }
                }

        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                return params;
            }
        };


        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    public void OpenLoader(Activity activity) {
        // Shows a please-wait dialog that cannot be cancelled. Each call creates a new dialog and
        // the field keeps only the newest one, which closeLoader dismisses. The dialog takes the
        // full width and height.
        loaderDialog = new Dialog(activity);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        loaderDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        loaderProgress = (ProgressBar) loaderDialog.findViewById(R.id.avi);
        TextView txt = (TextView) loaderDialog.findViewById(R.id.avi_text);
        TextView txt_per = (TextView) loaderDialog.findViewById(R.id.avi_text_percentage);
        txt.setText(getResources().getString(R.string.pleasewait));
        loaderDialog.setCancelable(false);
        loaderProgress.setVisibility(View.VISIBLE);
        loaderDialog.show();
    }

    public void closeLoader() {
        // Dismissing an already dismissed dialog does nothing, which is why response handlers can
        // call this on more than one path.
        if (loaderDialog != null) {
            loaderDialog.dismiss();
        }
    }

    public static void showCircleConfirmDialog(FragmentVNoteSentReceive_Details fragment) {
        fragment.dialog_circle_confirm();
    }

    private void dialog_circle_confirm() {
        // Shows the members behind the chosen followers and circles for a final change of
        // selection. Done rebuilds the follower CSV from the remaining ticks and then goes either
        // to genre selection or straight to the resend. Outside taps cannot close it.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_circle_confirm);
        dialog.setCancelable(false);
        GridView gv_circle_member = (GridView) dialog.findViewById(R.id.gv_circle_member);
        ImageView iv_voce_note_close = (ImageView) dialog.findViewById(R.id.iv_voce_note_close);
        Button circle_done = (Button) dialog.findViewById(R.id.circle_done);
        circle_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Done needs at least one follower still selected.
                if (selectedFollowerIds != null && selectedFollowerIds.size() > 0) {

                    dialog.dismiss();
                    receiverIdsCsv = "";
                    // Same comma join as Send, now over the edited selection: ids 3, 5 and 8 give
                    // 3,5,8.
                    for (int i = 0; i < selectedFollowerIds.size(); i++) {
                        receiverIdsCsv = i == selectedFollowerIds.size() - 1 ? receiverIdsCsv + selectedFollowerIds.get(i) : receiverIdsCsv + selectedFollowerIds.get(i) + ",";
                    }
                    ((BaseAdapter) voiceNoteGrid.getAdapter()).notifyDataSetChanged();
                    // A ticked save box goes through the genre picker, whose Done resends with
                    // parentId; otherwise the note is resent at once under voiceNoteId. The send
                    // dialog closes either way.
                    if (saveVoiceNoteCheck != null && saveVoiceNoteCheck.isChecked()) {
                        if (voiceNoteDialog != null) {
                            voiceNoteDialog.dismiss();
                        }
                        GetGenrelist();
                    } else {
                        if (voiceNoteDialog != null) {
                            voiceNoteDialog.dismiss();
                        }
                        resendVoiceNote(FragmentVNoteSentReceive_Details.this, voiceNoteId);
                    }

                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT).show();
                }
            }
        });
        iv_voce_note_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Close refreshes the send grid so its ticks reflect changes made here. The
                // adapter cast follows the tab: circles for mode 1, followers for modes 0 and 2.
                switch (tabMode) {
                    case 0:
                        ((MyGvAdapter) voiceNoteGrid.getAdapter()).notifyDataSetChanged();
                        break;
                    case 1:
                        ((MyCirclelistAdp) voiceNoteGrid.getAdapter()).notifyDataSetChanged();
                        break;
                    case 2:
                        ((MyGvAdapter) voiceNoteGrid.getAdapter()).notifyDataSetChanged();
                        break;
                    default:
                        break;
                }

            }
        });
        gv_circle_member.setAdapter(confirmFollowers != null && confirmFollowers.size() > 0 ? new MyCircleConfirmAdp() : null);
        dialog.show();
    }

    public static void showCircleMembersDialog(FragmentVNoteSentReceive_Details fragment) {
        fragment.dialog_circle_members();
    }

    private void dialog_circle_members() {
        // Lists circleMemberList for changing single members. Both buttons close it and refresh
        // the circle grid, so the circle ticks follow the edited selection.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_circle_details);
        dialog.setCancelable(false);
        GridView gv_circle_member = (GridView) dialog.findViewById(R.id.gv_circle_member);
        ImageView iv_voce_note_close = (ImageView) dialog.findViewById(R.id.iv_voce_note_close);
        Button circle_done = (Button) dialog.findViewById(R.id.circle_done);
        circle_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ((MyCirclelistAdp) voiceNoteGrid.getAdapter()).notifyDataSetChanged();
            }
        });
        iv_voce_note_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ((MyCirclelistAdp) voiceNoteGrid.getAdapter()).notifyDataSetChanged();
            }
        });
        gv_circle_member.setAdapter(circleMemberList != null && circleMemberList.size() > 0 ? new MyCircleDetailsAdp() : null);
        dialog.show();
    }

    /**
     * Same tick, badge and toggle rules as MyCircleDetailsAdp, applied to confirmFollowers in the
     * confirm dialog.
     */
    public class MyCircleConfirmAdp extends BaseAdapter {
        @Override
        public int getCount() {
            return confirmFollowers.size();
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
            convertView = getActivity().getLayoutInflater().inflate(R.layout.gridview_search_row, parent, false);
            LinearLayout ll_genre_row = (LinearLayout) convertView.findViewById(R.id.ll_genre_row);
            final ImageView iv_genre_tick = (ImageView) convertView.findViewById(R.id.iv_genre_tick);
            TextView tv_foll_rowr = (TextView) convertView.findViewById(R.id.tv_foll_rowr);
            CircleImageView iv_genre_row = (CircleImageView) convertView.findViewById(R.id.iv_genre_row);
            TextView sht_name = (TextView) convertView.findViewById(R.id.sht_name);

            // Tick for selected members; the signed-in user gets the admin badge instead.
            for (int i = 0; i < selectedFollowerIds.size(); i++) {
                if (confirmFollowers.get(position).getFollower_id().equals(selectedFollowerIds.get(i))) {
                    iv_genre_tick.setVisibility(View.VISIBLE);
                    break;
                } else if (AppPreferences.getInstance().getuser_id().equals(confirmFollowers.get(position).getFollower_id())) {
                    iv_genre_tick.setVisibility(View.VISIBLE);
                    iv_genre_tick.setImageDrawable(getResources().getDrawable(R.drawable.c_admin));
                } else {
                    iv_genre_tick.setVisibility(View.INVISIBLE);
                }
            }
            ll_genre_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The signed-in user's row is never toggled; any other row adds its id to the
                    // selection or removes it.
                    chnagefollow = true;
                    if (iv_genre_tick.getVisibility() == View.VISIBLE) {
                        if (!AppPreferences.getInstance().getuser_id().equals(confirmFollowers.get(position).getFollower_id())) {
                            iv_genre_tick.setVisibility(View.INVISIBLE);
                            for (int i = 0; i < selectedFollowerIds.size(); i++) {
                                if (selectedFollowerIds.get(i).equals(confirmFollowers.get(position).getFollower_id())) {
                                    selectedFollowerIds.remove(i);
                                }
                            }
                        }
                    } else {
                        if (!AppPreferences.getInstance().getuser_id().equals(confirmFollowers.get(position).getFollower_id())) {
                            iv_genre_tick.setVisibility(View.VISIBLE);
                            selectedFollowerIds.add(confirmFollowers.get(position).getFollower_id());
                        }
                    }
                }
            });

            tv_foll_rowr.setText(confirmFollowers.get(position).getFollower_name());
            if (confirmFollowers.get(position).getProfile_photo().equals("")) {
                sht_name.setVisibility(View.VISIBLE);
                sht_name.setText(confirmFollowers.get(position).getShort_name());
                sht_name.setTextColor(Color.parseColor(confirmFollowers.get(position).getForeground_color_code()));
                iv_genre_row.setColorFilter(Color.parseColor(confirmFollowers.get(position).getBackground_color_code()));

            } else {
                iv_genre_row.setColorFilter(null);
                sht_name.setVisibility(View.GONE);
                Picasso.get().load(confirmFollowers.get(position).getProfile_photo()).fit().placeholder(R.drawable.default_pic).into(iv_genre_row);
            }
            return convertView;
        }
    }

    public void SearchFollowerlist(final String searchKey) {

        latestSearchKey = searchKey;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.search_followers_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            loadingBar.setVisibility(View.GONE);
                            if (!searchKey.equals(latestSearchKey)) return;
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if (jsonObject.getString("success").equals("0")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (success.equals("1")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                } else {

                                    String following_id = "", following_email = "", following_name = "", profile_photo = "";
                                    String short_name = "", background_color_code = "", foreground_color_code = "";
                                    // Every search starts a new list instead of appending.
                                    if (followers == null) followers = new ArrayList<>();
                                    else
                                        followers.clear();
                                    JSONArray jsonArray = jsonObject.getJSONArray("followers_list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Getfollowermodel getfollowermodel = new Getfollowermodel();
                                        following_id = jsonArray.getJSONObject(i).getString("follower_id");
                                        following_email = jsonArray.getJSONObject(i).getString("follower_email");
                                        background_color_code = jsonArray.getJSONObject(i).getString("background_color_code");
                                        following_name = jsonArray.getJSONObject(i).getString("follower_name");
                                        foreground_color_code = jsonArray.getJSONObject(i).getString("foreground_color_code");
                                        profile_photo = jsonArray.getJSONObject(i).getString("profile_photo");
                                        short_name = jsonArray.getJSONObject(i).getString("short_name");
                                        getfollowermodel.setFollowing_id(following_id);
                                        getfollowermodel.setFollowing_email(following_email);
                                        getfollowermodel.setBackground_color_code(background_color_code);
                                        getfollowermodel.setFollowing_name(following_name);
                                        getfollowermodel.setForeground_color_code(foreground_color_code);
                                        getfollowermodel.setProfile_photo(profile_photo);
                                        getfollowermodel.setProfile_photo_thumb(jsonArray.getJSONObject(i).getString("profile_photo_thumb"));
                                        getfollowermodel.setShort_name(short_name);
                                        getfollowermodel.setBlocked(jsonArray.getJSONObject(i).getString("blocked"));
                                        followers.add(getfollowermodel);
                                    }
                                    // An empty result clears the grid; unlike the frequent tab, no
                                    // message is shown.
                                    if (followers.size() > 0) {
                                        voiceNoteGrid.setAdapter(new MyGvAdapter());
                                    } else {
                                        voiceNoteGrid.setAdapter(null);
                                    }
                                }
                            } else {
                                closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }
                        closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("str", searchKey);
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Accessors for the scroll numbers recorded by the send dialog's scroll listener; the idle
     * check reads them through these.
     */
    public static int getFirstVisibleItem(FragmentVNoteSentReceive_Details fragment) {
        return fragment.firstVisibleItem;
    }

    public static void setFirstVisibleItem(FragmentVNoteSentReceive_Details fragment, int value) {
        fragment.firstVisibleItem = value;
    }

    public static int getVisibleItemCount(FragmentVNoteSentReceive_Details fragment) {
        return fragment.visibleItemCount;
    }

    public static void setVisibleItemCount(FragmentVNoteSentReceive_Details fragment, int value) {
        fragment.visibleItemCount = value;
    }

    public static int getTotalItemCount(FragmentVNoteSentReceive_Details fragment) {
        return fragment.totalItemCount;
    }

    public static void setTotalItemCount(FragmentVNoteSentReceive_Details fragment, int value) {
        fragment.totalItemCount = value;
    }

    /**
     * Lets code outside this class set the change flag.
     */
    public static void setChnagefollow(FragmentVNoteSentReceive_Details fragment, boolean value) {
        fragment.chnagefollow = value;
    }

    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;

    /**
     * Posts receiverIdsCsv as followers_list and receives details for each id. A non-empty answer
     * opens the confirm dialog.
     */
    public void get_selefollower_details() {
        OpenLoader(getActivity());

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.get_followers_details,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if (jsonObject.getString("success").equals("0")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (success.equals("1")) {
                                if (jsonObject.getString("blocked").equals("Y")) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    confirmFollowers = new ArrayList<>();
                                    JSONArray jsonArray = jsonObject.getJSONArray("followers_listing");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        CircleInnerFolModel model = new CircleInnerFolModel();
                                        model.setFollower_id(jsonArray.getJSONObject(i).getString("follower_id"));
                                        model.setFollower_name(jsonArray.getJSONObject(i).getString("follower_name"));
                                        model.setShort_name(jsonArray.getJSONObject(i).getString("short_name"));
                                        model.setBackground_color_code(jsonArray.getJSONObject(i).getString("background_color_code"));
                                        model.setForeground_color_code(jsonArray.getJSONObject(i).getString("foreground_color_code"));
                                        model.setFollower_email(jsonArray.getJSONObject(i).getString("follower_email"));
                                        model.setProfile_photo(jsonArray.getJSONObject(i).getString("profile_photo"));
                                        confirmFollowers.add(model);
                                    }
                                    if (confirmFollowers != null && confirmFollowers.size() > 0) {
                                        showCircleConfirmDialog(FragmentVNoteSentReceive_Details.this);
                                        closeLoader();
                                    }
                                }
                            } else {
                                closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeLoader();
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("followers_list", receiverIdsCsv);
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * One page of the genre grid, at most nine cells. A cell maps to filteredGenres at position on
     * page 1 and at pageOffset + position after that. Example: page 3 with 20 genres maps cells 0
     * and 1 to entries 18 and 19 and hides the other seven. Tapping keeps at most one genre
     * selected.
     */
    public class MyAdapterGenre extends BaseAdapter {
        @Override
        public int getCount() {
            // Nine cells always, unless the whole filtered list is shorter; on the last page
            // getView hides the cells past the end.
            return (filteredGenres != null && filteredGenres.size() < 9) ? filteredGenres.size() : 9;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void filter(String charText) {
            // Case-insensitive substring match on genre name in the default locale, rebuilding
            // filteredGenres from allGenres; empty text restores every genre.
            charText = charText.toLowerCase(Locale.getDefault());
            filteredGenres.clear();
            if (charText.length() == 0) {
                filteredGenres.addAll(allGenres);
            } else {
                for (Getgenremodel genremodel : allGenres) {
                    if (genremodel.getGenre_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        filteredGenres.add(genremodel);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = getActivity().getLayoutInflater().inflate(R.layout.gridview_genre_row, parent, false);
            ImageView genre_image = (ImageView) convertView.findViewById(R.id.iv_genre_row);
            final TextView genre_name = (TextView) convertView.findViewById(R.id.tv_genre_row);
            final ImageView iv_genre_tick = (ImageView) convertView.findViewById(R.id.iv_genre_tick);
            ImageView iv_genre_tick_alpha = (ImageView) convertView.findViewById(R.id.iv_genre_tick_alpha);
            iv_genre_tick_alpha.setVisibility(View.INVISIBLE);
            LinearLayout ll_genre_row = (LinearLayout) convertView.findViewById(R.id.ll_genre_row);
            ll_genre_row.setVisibility(View.VISIBLE);
            // Faint tick for the cell matched by genreId.
            if (genrePage == 1) {
                if (genreId.equals(filteredGenres.get(position).getGenre_id())) {
                    iv_genre_tick_alpha.setVisibility(View.VISIBLE);
                }
            } else {
                if (filteredGenres.size() > (genrePage - 1) * 9 + position && genreId.equals(filteredGenres.get((genrePage - 1) * 9 + position).getGenre_id())) {
                    iv_genre_tick_alpha.setVisibility(View.VISIBLE);
                }
            }
            // Ticks the cell whose genre is selected; on pages after the first, the index is
            // (genrePage - 1) * 9 + position. On those pages, index errors are printed and the
            // cell stays unticked.
            for (int i = 0; i < selectedGenreIds.size(); i++) {
                if (genrePage == 1) {
                    if (filteredGenres.get(position).getGenre_id().equals(selectedGenreIds.get(i))) {
                        iv_genre_tick.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        iv_genre_tick.setVisibility(View.INVISIBLE);
                    }
                } else {
                    try {
                        if (filteredGenres.get((genrePage - 1) * 9 + position).getGenre_id().equals(selectedGenreIds.get(i))) {
                            iv_genre_tick.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            iv_genre_tick.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                final int clickedPosition = position;
                ll_genre_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Users under 18 cannot pick the genre named Erotica. Otherwise a ticked
                        // cell is unticked and its id removed. With nothing selected, the tap
                        // selects. With another genre selected, the selection is replaced and the
                        // grid redrawn to clear the old tick.
                        if (AppData.age < 18 && genre_name.getText().toString().equals("Erotica")) {
                            Toast.makeText(outerFragment().getActivity(), outerFragment().getResources().getString(R.string.agerestriction), Toast.LENGTH_SHORT).show();
                        } else if (iv_genre_tick.getVisibility() == View.VISIBLE) {
                            iv_genre_tick.setVisibility(View.INVISIBLE);
                            if (genrePage == 1) {
                                selectedGenreIds.remove(filteredGenres.get(clickedPosition).getGenre_id());
                            } else {
                                selectedGenreIds.remove(filteredGenres.get((genrePage - 1) * 9 + clickedPosition).getGenre_id());
                            }
                        } else if (outerFragment().selectedGenreIds.size() < 1) {
                            iv_genre_tick.setVisibility(View.VISIBLE);
                            if (genrePage == 1) {
                                selectedGenreIds.add(filteredGenres.get(clickedPosition).getGenre_id());
                            } else {
                                selectedGenreIds.add(filteredGenres.get((genrePage - 1) * 9 + clickedPosition).getGenre_id());
                            }
                        } else {
                            outerFragment().selectedGenreIds.clear();
                            if (genrePage == 1) {
                                outerFragment().selectedGenreIds.add(filteredGenres.get(clickedPosition).getGenre_id());
                            } else {
                                outerFragment().selectedGenreIds.add(filteredGenres.get((genrePage - 1) * 9 + clickedPosition).getGenre_id());
                            }
                            if (genreGrid != null) {
                                ((BaseAdapter) genreGrid.getAdapter()).notifyDataSetChanged();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            filteredGenres.size();
            // Binds image and name. On later pages, cells past the end of the filtered list are
            // hidden: page 2 of 11 genres, offset 9, shows only cells 0 and 1.
            if (genrePage == 1) {
                Picasso.get().load(filteredGenres.get(position).getGenre_image()).fit().into(genre_image);
                genre_name.setText(filteredGenres.get(position).getGenre_name());
            } else {
                if (genrePage > 1) {
                    if (filteredGenres.size() > pageOffset + position) {
                        Picasso.get().load(filteredGenres.get(pageOffset + position).getGenre_image()).fit().into(genre_image);
                        genre_name.setText(filteredGenres.get(pageOffset + position).getGenre_name());
                    } else {
                        ll_genre_row.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }

        final FragmentVNoteSentReceive_Details outerFragment() {
            return FragmentVNoteSentReceive_Details.this;
        }
    }

    /**
     * Rows of replies to the note, each with the sender's name, the date and a play button that
     * opens PlayerFragment on that reply's file. Rows are recycled through ViewHolder.
     */
    public class MyAdapterReplies extends BaseAdapter {
        public ArrayList<MySentVoiceNotesModel.ReplyHistory> replyHistories = new ArrayList<>();

        public MyAdapterReplies(ArrayList<MySentVoiceNotesModel.ReplyHistory> replyHistories) {
            this.replyHistories = replyHistories;
        }

        @Override
        public int getCount() {
            return replyHistories.size();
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
            final Fragment outerFragment = FragmentVNoteSentReceive_Details.this;
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = outerFragment.getActivity().getLayoutInflater().inflate(R.layout.vnote_list_reply_items, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The listener is set again on every bind, so a recycled row plays its current reply.
            viewHolder.playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment fragment = new PlayerFragment();
                    Bundle bundle = new Bundle();


                    bundle.putString("comingfrom", "voicenote");
                    bundle.putString("storyid", "0");
                    bundle.putString("storyname", "VoiceNote");
                    bundle.putString("storyspeaker", "Me");
                    bundle.putString("file_path", replyHistories.get(position).getFile_name());

                    fragment.setArguments(bundle);

                    outerFragment().getFragmentManager().beginTransaction().replace(R.id.mp, fragment, "key1").commit();
                }
            });
            String date = replyHistories.get(position).getDate();
            viewHolder.dateText.setText(date);
            String follower_name = replyHistories.get(position).getFollower_name();
            String sent_message = follower_name + " " + outerFragment.getResources().getString(R.string.reply_msg);
            viewHolder.messageText.setText(sent_message);
            return convertView;
        }

        final FragmentVNoteSentReceive_Details outerFragment() {
            return FragmentVNoteSentReceive_Details.this;
        }

        public class ViewHolder {
            public final TextView messageText, dateText;
            public final ImageView playIcon;

            public ViewHolder(View convertView) {
                messageText = (TextView) convertView.findViewById(R.id.tv_rep_msg);
                dateText = (TextView) convertView.findViewById(R.id.tv_reply_date);
                playIcon = (ImageView) convertView.findViewById(R.id.iv_play_reply);
            }
        }
    }

    /**
     * One row per resend round. The row names the first circle when the round had circles, and
     * otherwise the first follower, so every round needs at least one of the two. More counts the
     * rest: 3 followers show +2 more.
     */
    public class MyAdapterResend extends BaseAdapter {
        public ArrayList<MySentVoiceNotesModel.ResendDetails> resendDetails = new ArrayList<>();

        public MyAdapterResend(ArrayList<MySentVoiceNotesModel.ResendDetails> resendDetails) {
            this.resendDetails = resendDetails;
        }

        @Override
        public int getCount() {
            return resendDetails.size();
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
            final Fragment outerFragment = FragmentVNoteSentReceive_Details.this;
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = outerFragment.getActivity().getLayoutInflater().inflate(R.layout.listview_resend, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (resendDetails.get(position).getCdResend().size() > 0) {
                String sent_message = outerFragment.getResources().getString(R.string.vnoteresent) + resendDetails.get(position).getCdResend().get(0).getCircle_name();
                viewHolder.sentText.setText(sent_message);
                if (resendDetails.get(position).getCdResend().size() == 1) {
                    viewHolder.moreText.setText(outerFragment.getString(R.string.more));
                } else {
                    viewHolder.moreText.setText("+" + (resendDetails.get(position).getCdResend().size() - 1) + " " + outerFragment.getString(R.string.more));
                }
            } else {
                String sent_message = outerFragment.getResources().getString(R.string.vnoteresent) + resendDetails.get(position).getRdResend().get(0).getFollower_name();
                viewHolder.sentText.setText(sent_message);
                if (resendDetails.get(position).getRdResend().size() == 1) {
                    viewHolder.moreText.setText(outerFragment.getString(R.string.more));
                } else {
                    viewHolder.moreText.setText("+" + (resendDetails.get(position).getRdResend().size() - 1) + " " + outerFragment.getString(R.string.more));
                }
            }
            // More opens the member dialog for a round without circles, and the circle dialog
            // otherwise.
            viewHolder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (resendDetails.get(position).getCdResend().size() == 0) {
                        outerFragment().showMembers(resendDetails.get(position).getRdResend());
                    } else {
                        outerFragment().showCircles(resendDetails.get(position).getCdResend());
                    }
                }
            });
            String date = resendDetails.get(position).getDate();
            viewHolder.dateText.setText(date);

            return convertView;
        }

        final FragmentVNoteSentReceive_Details outerFragment() {
            return FragmentVNoteSentReceive_Details.this;
        }

        public class ViewHolder {
            public final TextView sentText, moreText, dateText;

            public ViewHolder(View convertView) {
                sentText = (TextView) convertView.findViewById(R.id.tv_sentmsg);
                moreText = (TextView) convertView.findViewById(R.id.tv_more);
                dateText = (TextView) convertView.findViewById(R.id.tv_date);
            }
        }
    }

    /**
     * Read-only grid of recipient followers for the members dialog. Both branches set the avatar
     * filter and the initials' visibility, so a recycled row never keeps the previous row's look.
     */
    public class MyAdapterMembers extends BaseAdapter {
        public final ArrayList<MySentVoiceNotesModel.ReceiverDetails> receivers;

        public MyAdapterMembers(ArrayList<MySentVoiceNotesModel.ReceiverDetails> receivers) {
            this.receivers = receivers;
        }

        @Override
        public int getCount() {
            return receivers.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            final Fragment outerFragment = FragmentVNoteSentReceive_Details.this;
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = outerFragment.getActivity().getLayoutInflater().inflate(R.layout.gridview_search_row, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameText.setText(receivers.get(position).getFollower_name());
            if (receivers.get(position).getProfile_photo().equals("")) {
                viewHolder.avatarImage.setColorFilter(Color.parseColor(receivers.get(position).getBackground_color_code()));
                viewHolder.shortNameText.setTextColor(Color.parseColor(receivers.get(position).getForeground_color_code()));
                viewHolder.shortNameText.setText(receivers.get(position).getShort_name());
                viewHolder.shortNameText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.avatarImage.setColorFilter(null);
                viewHolder.shortNameText.setVisibility(View.GONE);
                Picasso.get().load(receivers.get(position).getProfile_photo()).fit().placeholder(R.drawable.default_pic).into(viewHolder.avatarImage);

            }
            return convertView;
        }

        public class ViewHolder {
            public final TextView nameText, shortNameText;
            public final CircleImageView avatarImage;

            public ViewHolder(View convertView) {
                nameText = (TextView) convertView.findViewById(R.id.tv_foll_rowr);
                avatarImage = (CircleImageView) convertView.findViewById(R.id.iv_genre_row);
                shortNameText = (TextView) convertView.findViewById(R.id.sht_name);
            }
        }
    }

    /**
     * Read-only grid of recipient circles for the circle dialog, with the name and group photo of
     * each.
     */
    public class MyAdapterCircles extends BaseAdapter {
        public ArrayList<MySentVoiceNotesModel.CircleDetails> circles = new ArrayList<>();

        public MyAdapterCircles(ArrayList<MySentVoiceNotesModel.CircleDetails> circles) {
            this.circles = circles;
        }

        @Override
        public int getCount() {
            return circles.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            final Fragment outerFragment = FragmentVNoteSentReceive_Details.this;
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = outerFragment.getActivity().getLayoutInflater().inflate(R.layout.gridview_search_row, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameText.setText(circles.get(position).getCircle_name());
            // Circles without a photo show the default picture.
            if (circles.get(position).getGroup_photo().equals("")) {
                viewHolder.avatarImage.setImageResource(R.drawable.default_pic);

            } else {

                Picasso.get().load(circles.get(position).getGroup_photo()).fit().placeholder(R.drawable.default_pic).into(viewHolder.avatarImage);

            }
            return convertView;
        }

        public class ViewHolder {
            public final TextView nameText;
            public final CircleImageView avatarImage;

            public ViewHolder(View convertView) {
                nameText = (TextView) convertView.findViewById(R.id.tv_foll_rowr);
                avatarImage = (CircleImageView) convertView.findViewById(R.id.iv_genre_row);
                TextView shortNameText = (TextView) convertView.findViewById(R.id.sht_name);
            }
        }
    }

    public void showMembers(ArrayList<MySentVoiceNotesModel.ReceiverDetails> receiverDetails) {
        // Wrap-content dialog listing the followers a note went to; the close icon is the only way
        // out shown here.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_show_member);
        final TextView dialogTitle = (TextView) dialog.findViewById(R.id.tv_title);
        dialogTitle.setText(getResources().getString(R.string.sentMembers));
        final ImageView cancel = (ImageView) dialog.findViewById(R.id.iv_close);
        final GridView membersGrid = (GridView) dialog.findViewById(R.id.gv_members);
        MyAdapterMembers myAdapterMembers = new MyAdapterMembers(receiverDetails);
        membersGrid.setAdapter(myAdapterMembers);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showCircles(ArrayList<MySentVoiceNotesModel.CircleDetails> circleDetails) {
        // Same dialog layout as showMembers, titled for groups and filled with circles.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_show_member);
        final TextView dialogTitle = (TextView) dialog.findViewById(R.id.tv_title);
        dialogTitle.setText(getResources().getString(R.string.sentGroup));
        final ImageView cancel = (ImageView) dialog.findViewById(R.id.iv_close);
        final GridView circleGrid = (GridView) dialog.findViewById(R.id.gv_members);
        MyAdapterCircles myAdapterCircles = new MyAdapterCircles(circleDetails);
        circleGrid.setAdapter(myAdapterCircles);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void sendpush(final String touserids, final JSONObject pushData) {
        // Posts to send_notification and ignores the outcome, since both listeners are empty.
        // touserids and the push_data JSON text come straight from the resend response.
        final Request<String> stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.send_notification,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("check_token", NetworkUtility.check_token);
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("to_user_ids", touserids);
                params.put("push_data", String.valueOf(pushData));
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        // No retries and a backoff multiplier of 1.0, so a failed push is attempted only once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 0, 1.0F));
        requestQueue.add(stringRequest);
    }

    public void ShowInfoPopupWindow(View anchorView, String info_data) {
        // Shows info_data in a small popup under anchorView with a bounce-in animation. Blank text
        // leaves the layout's own text.
        final PopupWindow popupWindow = new PopupWindow(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View popupView = inflater.inflate(R.layout.popup_at_info, null);
        TextView popup_txt = (TextView) popupView.findViewById(R.id.popup_txt);
        if (info_data.toString().trim().length() != 0) {
            popup_txt.setText(info_data);
        }
        popupWindow.setContentView(popupView);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take input while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(anchorView);

        YoYo.with(Techniques.BounceInUp)
                .duration(800)
                .playOn(popupView);

    }
}

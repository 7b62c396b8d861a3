/*
 * Shows one voice-note thread, chosen by the parent_id extra, and lets its owner act on it.
 * onResume loads either the resent history (sent tab) or the reply history (received tab) into a
 * one-entry list, then fills the header, receiver summary and lower list from that entry. The side
 * menu is always opened for index 0 and offers save (genre dialog, then name dialog, then save
 * request), unsave, rename, modify, delete and resend. Resend runs through the recipient picker
 * (frequent, circle and search tabs), then a confirm dialog, then the resend request, then a push
 * request. Picks made across these dialogs live in shared fields (selectedFollowerIds,
 * selectedCircleIds, selectedGenres and the CSV strings), which each request's getParams reads
 * only when the request is built; a blocked answer sends the user to LoginActivity and clears
 * stored preferences.
 */
package com.torvavo.justori;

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
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.torvavo.justori.fragments.PlayerFragment;
import com.torvavo.justori.model.CircleInnerFolModel;
import com.torvavo.justori.model.GetCircleModel;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.model.Getgenremodel;
import com.torvavo.justori.model.MySentVoiceNotesModel;
import com.torvavo.justori.model.MySentVoiceNotesModel.CircleDetails;
import com.torvavo.justori.model.MySentVoiceNotesModel.ReceiverDetails;
import com.torvavo.justori.model.MySentVoiceNotesModel.ResendDetails;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.torvavo.justori.utility.SwipeDetector;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All dialogs, adapters and request callbacks below are inner or anonymous classes. They read and
 * write this activity's fields directly, so those fields act as the single shared state of the
 * screen.
 */
public class VNote_Sent_Receive_Details extends BaseActivity {
    /**
     * Index into filteredGenres of the first genre on the visible genre page once past page 1.
     * Each page move adds or subtracts 9, and a search edit resets it to 0. Being static, it
     * outlives this activity instance, which is why onCreate resets it.
     */
    public static int genreOffset;
    /**
     * Full genre list from the last genre_list response. It stays null until GetGenrelist
     * succeeds, and filteredGenres is rebuilt from it on each dialog opening and each search edit.
     */
    public ArrayList genres;
    public GridView genreGrid;
    public MyAdapterGenre genreAdapter;
    /**
     * Rows of the recipient grid, shared by the frequent and search tabs. GetFollowerlist replaces
     * it on page 1 and appends on later pages, get_my_frequent_followers clears it on offset 0 and
     * appends otherwise, and SearchFollowerlist replaces it. MyGvAdapter reads it live, so a
     * change shows only after a notify or a new adapter.
     */
    public ArrayList followers;
    public ArrayList pagedFollowers;
    /**
     * Recipient picker dialog. A fresh one replaces it each time GetFollowerlist loads page 1.
     */
    public Dialog voiceNoteDialog;
    /**
     * Grid inside voiceNoteDialog. Its adapter is MyGvAdapter for the frequent and search tabs,
     * MyCirclelistAdp for the circle tab, or null when a tab has no rows.
     */
    public GridView voiceNoteGrid;
    /**
     * Empty-state label inside voiceNoteDialog. It is null until that dialog has been opened,
     * hence the null checks before each use.
     */
    public TextView noResultText;
    /**
     * Row model last bound by MyGvAdapter.getView; only that method reads it.
     */
    public Getfollowermodel currentFollower;
    /**
     * Circles shown on the circle tab. MyCirclelistAdp.filter rewrites this list in place from
     * allCircles.
     */
    public ArrayList circles;
    public ImageView menuHeader;
    public ImageView backButton;
    /**
     * Small spinner inside voiceNoteDialog, shown while a typed search is pending; the frequent
     * and search responses hide it.
     */
    public ProgressBar loadingBar;
    public ImageView receivedIcon;
    public ImageView sentIcon;
    public ImageView playButton;
    /**
     * Members of the circle whose name was tapped, shown by dialog_circle_members through
     * MyCircleDetailsAdp.
     */
    public ArrayList circleMembers;
    /**
     * Together with visibleItemCount and totalItemCount, the last values reported by the grid's
     * onScroll. They are kept so that onScrollStateChanged can tell whether the end of the list is
     * on screen.
     */
    private int firstVisibleItem;
    public TextView headerTitle;
    public TextView sentMessage;
    /**
     * Checkbox in the picker, hidden when the picker opens. When checked, the confirm step fetches
     * genres instead of resending.
     */
    public CheckBox saveVoiceNoteCheck;
    public TextView moreText;
    /**
     * When checked and the resend goes to individual receivers, the same receiver CSV is also
     * posted as saver_ids.
     */
    public CheckBox savePermissionCheck;
    public TextView dateText;
    public LinearLayout savePermissionLayout;
    public TextView resendText;
    public TextView infoText;
    public Button sentHistoryButton;
    public LinearLayout firstSentLayout;
    public Button receivedReplyButton;
    public TextView noReplyText;
    public View sentTab;
    public View receivedTab;
    /**
     * Most recent loader dialog. OpenLoader replaces it on each call, and closeLoader dismisses
     * only this one.
     */
    public Dialog loaderDialog;
    public ProgressBar loaderBar;
    /**
     * After a sent-history response, this holds exactly one model: the parent note with its
     * receivers and resend rounds. It is null before the first response, and screens and menu
     * handlers read index 0.
     */
    public ArrayList sentHistory;
    /**
     * Same role as sentHistory, but filled from the reply history, with reply entries in place of
     * resend rounds.
     */
    public ArrayList receivedHistory;
    private int totalItemCount;
    /**
     * Lower list on the main screen. It shows resend rounds in sent mode through MyAdapterResend
     * and replies in received mode through MyAdapterReplies.
     */
    public ObservableListView repliesList;
    public LinearLayout resendLayout;
    private int visibleItemCount;
    public LinearLayout sendLayout;
    /**
     * Genres matching the search box; the genre adapter pages over it nine at a time. It is null
     * until the first genre response, and the save menu item uses that to decide whether genres
     * still have to be fetched.
     */
    public ArrayList filteredGenres;
    /**
     * Id from the parent_id extra. Every history request posts it, and onResume loads nothing
     * while it is null or empty.
     */
    public String parentId = "";
    /**
     * True shows the sent tab and makes handlers read sentHistory; false uses receivedHistory. The
     * tab buttons, onResume and the resend menu path change it before they fetch.
     */
    public boolean isSentMode = true;
    /**
     * Genre id of the note being resent; genre rows with this id get the faded tick. It is empty
     * when the note has no genre.
     */
    public String selectedGenreId = "";
    /**
     * Voice note id used by save, unsave, rename and the confirm dialog's resend. Menu handlers
     * set it before they open their dialogs.
     */
    public String voiceNoteId = "";
    /**
     * Set by the save menu item. When the genre dialog's save button is tapped, true leads to the
     * name dialog and false to an immediate resend with parentId.
     */
    public boolean isSavingNew = false;
    /**
     * Marks the pending save request as a rename, so that its success shows the rename message. It
     * is cleared on success and on error.
     */
    public boolean isRenaming = false;
    /**
     * Genre ids picked in the genre dialog; its click handler keeps at most one. The first entry
     * becomes genre_id for save and resend requests.
     */
    public final ArrayList selectedGenres = new ArrayList();
    /**
     * One-based genre page, changed by swipes and arrow taps and reset to 1 by search edits. It is
     * not reset when the dialog reopens.
     */
    public int currentPage = 1;
    /**
     * Number of nine-genre pages for the current filter. The next arrow and forward swipes stop
     * when currentPage reaches it.
     */
    public int pageCount = 0;
    /**
     * History index that the name dialog saves; the save menu item sets it to 0.
     */
    public int selectedIndex = -1;
    /**
     * One-based page number of the follower list on the search tab. It is reset to 1 on a tab
     * switch or a cleared search, and raised by one when scrolling reaches the end.
     */
    public int followerPage = 1;
    /**
     * Search text of the latest follower or frequent-follower request. Responses compare against
     * it and drop themselves when the user has typed since, and scroll paging runs only while it
     * is empty.
     */
    private String latestSearchKey;
    /**
     * Follower ids that already received this note, from the original send and every resend round;
     * their grid rows get the faded tick.
     */
    public final ArrayList receiverIds = new ArrayList();
    /**
     * Circle ids that already received this note; their circle rows get the faded tick.
     */
    public final ArrayList circleIds = new ArrayList();
    /**
     * Follower ids picked for the resend, including members added by ticking a circle. The send
     * button dedupes this list and joins it into selectedFollowerCsv.
     */
    public final ArrayList selectedFollowerIds = new ArrayList();
    /**
     * Circle ids ticked on the circle tab.
     */
    public final ArrayList selectedCircleIds = new ArrayList();
    /**
     * Picker tab: 0 is frequent, 1 is circles, 2 is search. The text watcher, scroll paging,
     * adapter paging and close handlers all branch on it.
     */
    public int currentTab = 0;
    /**
     * Offset of the last frequent-followers batch requested. Each offset-0 request resets it to 0,
     * and each further batch raises it by 20.
     */
    public int followerOffset = 0;
    private boolean chnagefollow = false;
    /**
     * Comma-joined selectedFollowerIds, for example "4,9". It is posted as followers_list for the
     * confirm lookup and as receiver_ids for the resend.
     */
    public String selectedFollowerCsv = "";
    /**
     * Circle CSV for the resend request; the send button resets it to an empty string.
     */
    public String selectedCircleCsv = "";
    /**
     * Unfiltered copy of circles, taken when a MyCirclelistAdp is built, so that filtering can
     * restore the full list.
     */
    public final ArrayList allCircles = new ArrayList();
    /**
     * Value of the reply extra; "true" makes onResume open on the received tab.
     */
    public String replyFlag = "";
    /**
     * Scratch list reused by each circle row's getView to hold that circle's member ids.
     */
    public final ArrayList circleMemberIds = new ArrayList();
    /**
     * Member ids added when circles are ticked and removed when they are unticked.
     */
    public final ArrayList selectedCircleMemberIds = new ArrayList();
    /**
     * Followers returned for the chosen CSV and listed by the confirm dialog. It is replaced on
     * each get_selefollower_details success.
     */
    public ArrayList confirmMembers = null;

    /**
     * Sets up views and listeners, then reads the extras. The first history request comes from
     * onResume, which runs after this method.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // genreOffset is static and would otherwise carry an earlier page position into this
        // instance's genre dialog.
        genreOffset = 0;
        setContentView(R.layout.activity_vnote__sent__receive__details);
        // Views must be looked up before clicksevents attaches listeners to them and before any
        // response handler writes to them.
        findviewids();
        clicksevents();
        displayAddMob();
        // Extras are read last because only onResume and later handlers use parentId and
        // replyFlag.
        myintentreceive();
    }

    /**
     * Missing extras leave parentId and replyFlag null, or leave parentId empty when there are no
     * extras at all. onResume treats a null parentId like an empty one, and a null replyFlag like
     * any value other than "true".
     */
    private void myintentreceive() {
        try {
            if(getIntent().getExtras()!=null) {
                this.parentId = getIntent().getExtras().getString("parent_id");
                this.replyFlag = getIntent().getExtras().getString("reply");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void displayAddMob() {
    }

    private void initialcall() {
        callVolleyMysenthistory();
    }

    /**
     * Reloads the visible history every time the screen comes back to the front, so changes made
     * elsewhere (for example through modify) show up. It does nothing without a parentId.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.parentId != null && !this.parentId.equals("")) {
            if (this.isSentMode) {
                // The condition amounts to replyFlag not being "true": the sent tab is styled and
                // its history fetched, then the method returns.
                if (this.replyFlag == null || this.replyFlag.equals("") || !this.replyFlag.equals("true")) {
                    this.isSentMode = true;
                    this.receivedTab.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
                    this.sentTab.setBackgroundColor(getResources().getColor(R.color.color9));
                    this.sentIcon.setVisibility(View.VISIBLE);
                    this.receivedIcon.setVisibility(View.GONE);
                    initialcall();
                    return;
                }
                // With reply "true", the first resume switches to the received tab. Since
                // isSentMode is now false, later resumes skip this block and refresh the reply
                // history until the user taps the sent tab.
                this.isSentMode = false;
                this.receivedTab.setBackgroundColor(getResources().getColor(R.color.color9));
                this.sentTab.setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
                this.sentIcon.setVisibility(View.GONE);
                this.receivedIcon.setVisibility(View.VISIBLE);
            }
            // Reached both after the switch above and whenever the received tab was already
            // active.
            callVolleyMyreplyhistory();
        }
    }

    /**
     * Caches the screen's views; this must run before clicksevents and before any request handler
     * updates these fields.
     */
    private void findviewids() {
        this.playButton = findViewById(R.id.iv_play_note);
        this.dateText = findViewById(R.id.tv_date);
        this.moreText = findViewById(R.id.tv_more);
        this.sentMessage = findViewById(R.id.tv_sentmsg);
        this.sendLayout = findViewById(R.id.send_lay);
        this.resendText = findViewById(R.id.resend_txt);
        this.resendLayout = findViewById(R.id.resend_lay);
        this.repliesList = findViewById(R.id.lv_sent_received);
        this.sentIcon = findViewById(R.id.iv_sent_icon);
        this.receivedIcon = findViewById(R.id.iv_received_icon);
        this.receivedTab = findViewById(R.id.vw_received);
        this.sentTab = findViewById(R.id.vw_sent);
        this.receivedReplyButton = findViewById(R.id.btn_received_rply);
        this.sentHistoryButton = findViewById(R.id.btn_sent_history);
        this.menuHeader = findViewById(R.id.menu_header);
        this.backButton = findViewById(R.id.iv_back);
        ImageView headerSearch = findViewById(R.id.srch_header);
        this.headerTitle = findViewById(R.id.tv_header_title);
        this.menuHeader.setVisibility(View.VISIBLE);
        this.headerTitle.setText(getResources().getString(R.string.vnote_details));
        this.firstSentLayout = findViewById(R.id.first_sent_ll);
        this.noReplyText = findViewById(R.id.no_reply_tv);
    }

    /**
     * Wires the header menu, play, more, tab and back controls. All of them read state at click
     * time, so they see whichever history loaded most recently.
     */
    private void clicksevents() {
        this.menuHeader.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Each history list holds one entry, so the menu always acts on index 0.
                VNote_Sent_Receive_Details.this.showMenuPopup(v, 0);
            }
        });
        this.playButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // While AppData.playerFlag is "true", a warning dialog is shown instead of a new
                // player; that dialog's only button finishes this activity.
                if (AppData.playerFlag.equals("true")) {
                    VNote_Sent_Receive_Details.this.openWarningForPlayer();
                    return;
                }
                Fragment newFragment = new PlayerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("comingfrom", "voicenote");
                bundle.putString("storyid", "0");
                bundle.putString("storyname", "VoiceNote");
                bundle.putString("storyspeaker", "Me");
                // Plays the file of the loaded entry for the active tab. It reads index 0, so that
                // tab's history must have loaded first.
                ArrayList arrayList = VNote_Sent_Receive_Details.this.isSentMode ? VNote_Sent_Receive_Details.this.sentHistory : VNote_Sent_Receive_Details.this.receivedHistory;
                bundle.putString("file_path", ((MySentVoiceNotesModel) arrayList.get(0)).getFile_name());
                newFragment.setArguments(bundle);
                // replace() puts the new PlayerFragment into R.id.mp under tag "key1", dropping
                // any player fragment already in that container.
                VNote_Sent_Receive_Details.this.getSupportFragmentManager().beginTransaction().replace(R.id.mp, newFragment, "key1").commit();
            }
        });

        this.moreText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    // sentHistory is checked first, so once it has loaded, its receivers are
                    // listed even on the received tab. A note sent to circles lists the circles;
                    // otherwise it lists individual receivers.
                    if (VNote_Sent_Receive_Details.this.sentHistory != null && VNote_Sent_Receive_Details.this.sentHistory.size() > 0) {
                        if (((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(0)).getReceiver_details_circle_ids().size() == 0) {
                            VNote_Sent_Receive_Details.this.showMembers(((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(0)).getReceiver_details());
                            return;
                        }
                        VNote_Sent_Receive_Details.this.showCircles(((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(0)).getReceiver_details_circle_ids());
                    } else if (VNote_Sent_Receive_Details.this.receivedHistory != null && VNote_Sent_Receive_Details.this.receivedHistory.size() > 0) {
                        if (((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.receivedHistory.get(0)).getReceiver_details_circle_ids().size() == 0) {
                            VNote_Sent_Receive_Details.this.showMembers(((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.receivedHistory.get(0)).getReceiver_details());
                        } else {
                            VNote_Sent_Receive_Details.this.showCircles(((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.receivedHistory.get(0)).getReceiver_details_circle_ids());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        this.sentHistoryButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // isSentMode is set before the request, because the response and later menu
                // handlers pick their list by it.
                VNote_Sent_Receive_Details.this.isSentMode = true;
                VNote_Sent_Receive_Details.this.receivedTab.setBackgroundColor(VNote_Sent_Receive_Details.this.getResources().getColor(R.color.tabSeparatorColor));
                VNote_Sent_Receive_Details.this.sentTab.setBackgroundColor(VNote_Sent_Receive_Details.this.getResources().getColor(R.color.color9));
                VNote_Sent_Receive_Details.this.sentIcon.setVisibility(View.VISIBLE);
                VNote_Sent_Receive_Details.this.receivedIcon.setVisibility(View.GONE);
                VNote_Sent_Receive_Details.this.initialcall();
            }
        });
        this.receivedReplyButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Mirror of the sent-tab handler: it switches to received mode, restyles the tabs
                // and loads the reply history.
                VNote_Sent_Receive_Details.this.isSentMode = false;
                VNote_Sent_Receive_Details.this.receivedTab.setBackgroundColor(VNote_Sent_Receive_Details.this.getResources().getColor(R.color.color9));
                VNote_Sent_Receive_Details.this.sentTab.setBackgroundColor(VNote_Sent_Receive_Details.this.getResources().getColor(R.color.tabSeparatorColor));
                VNote_Sent_Receive_Details.this.sentIcon.setVisibility(View.GONE);
                VNote_Sent_Receive_Details.this.receivedIcon.setVisibility(View.VISIBLE);
                VNote_Sent_Receive_Details.this.callVolleyMyreplyhistory();
            }
        });
        this.backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                VNote_Sent_Receive_Details.this.finish();
                // System.gc() only asks the runtime for a collection; finish() is what closes the
                // screen.
                System.gc();
            }
        });
    }

    /**
     * Rename reads the current mode's history at index, and keeps the note's
     * current genre so the save call does not clear it. It sends voiceNoteId, not the entry's own
     * id, so voiceNoteId must already be set.
     */
    private void getrenamevnotepopup(final int index) {
        final Dialog epopup = new Dialog(this);
        epopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        epopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        epopup.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        epopup.setContentView(R.layout.dialog_getvnote_name);
        Button save = epopup.findViewById(R.id.save);
        final EditText vnote_name = epopup.findViewById(R.id.vnote_name);
        ImageView crossBtn = epopup.findViewById(R.id.cross);
        // Prefills the current name of the chosen entry, so the user edits it instead of retyping
        // it.
        vnote_name.setText(((MySentVoiceNotesModel) (this.isSentMode ? this.sentHistory : this.receivedHistory).get(index)).getVoice_note_name());
        crossBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                epopup.dismiss();
            }
        });
        save.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Blank or whitespace-only names are refused with a message; a valid name is sent
                // as typed, untrimmed.
                if (vnote_name.getText().toString().trim().isEmpty()) {
                    Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.addvnote_txt), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The flags must be set before the request is queued, because the response reads
                // isRenaming to pick its message.
                VNote_Sent_Receive_Details.this.isRenaming = true;
                VNote_Sent_Receive_Details.this.selectedGenres.clear();
                // selectedGenres is replaced rather than appended to, so a genre left over from an
                // earlier dialog cannot end up in this request.
                VNote_Sent_Receive_Details.this.selectedGenres.add(((MySentVoiceNotesModel) (VNote_Sent_Receive_Details.this.isSentMode ? VNote_Sent_Receive_Details.this.sentHistory : VNote_Sent_Receive_Details.this.receivedHistory).get(index)).getGenre_id());
                VNote_Sent_Receive_Details.this.isSavingNew = false;
                VNote_Sent_Receive_Details.this.callVolleyVoiceNoteSaveUnsave(VNote_Sent_Receive_Details.this.voiceNoteId, index, vnote_name.getText().toString());
                // The dialog closes at once; the request's own toast reports the outcome.
                epopup.dismiss();
            }
        });
        epopup.show();
    }

    /**
     * Shows the paged genre grid over filteredGenres, nine per page. Its save button leads to the
     * name dialog when isSavingNew is true, and otherwise straight to a resend. It needs genres to
     * be loaded, which is why GetGenrelist calls it from its response.
     */
    private void genreDialogShow() {
        final Dialog genreDialog = new Dialog(this);
        genreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        genreDialog.setContentView(R.layout.dialog_all_genre);
        genreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        genreDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The dialog cannot be dismissed with back or an outside touch; only the close icon or a
        // valid save closes it.
        genreDialog.setCancelable(false);
        this.genreGrid = genreDialog.findViewById(R.id.gv_genre);
        ImageView ivAllCloseVboxGenre = genreDialog.findViewById(R.id.iv_genre_close);
        final TextView pagecount = genreDialog.findViewById(R.id.pagecount);
        ImageView next = genreDialog.findViewById(R.id.next);
        ImageView prev = genreDialog.findViewById(R.id.prev);
        final EditText srchg = genreDialog.findViewById(R.id.srchg);
        Button gsave = genreDialog.findViewById(R.id.gsave);
        // Each opening starts from the full list, dropping any earlier search result; the search
        // box is newly inflated and therefore empty.
        this.filteredGenres.clear();
        this.filteredGenres.addAll(this.genres);
        this.genreAdapter = new MyAdapterGenre();
        // The page count is the ceiling of count / 9. For example, 20 genres give 2 remainder 2,
        // so 3 pages, while 18 genres give exactly 2.
        int itemBlockDiv = this.filteredGenres.size() / 9;
        int itemBlockMod = this.filteredGenres.size() % 9;
        if (itemBlockMod == 0) {
            this.pageCount = itemBlockDiv;
        } else {
            this.pageCount = itemBlockDiv + 1;
        }
        // currentPage carries over from the previous opening, so the label can start past page 1.
        pagecount.setText(this.currentPage + " of " + this.pageCount);
        this.genreGrid.setClickable(false);
        // Swipes page through the grid: right-to-left and top-to-bottom go forward, left-to-right
        // and bottom-to-top go back. Setting the same adapter again makes the grid rebuild every
        // row for the new page.
        new SwipeDetector(this.genreGrid).setOnSwipeListener(new SwipeDetector.onSwipeEvent() {
            public void SwipeEventDetected(View v, SwipeDetector.SwipeTypeEnum SwipeType) {
                if (SwipeType == SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT) {
                    // Forward moves stop at the last page. Each move changes currentPage by one
                    // and genreOffset by 9 together, which keeps genreOffset equal to (currentPage
                    // - 1) * 9.
                    if (VNote_Sent_Receive_Details.this.pageCount != VNote_Sent_Receive_Details.this.currentPage) {
                        VNote_Sent_Receive_Details.this.currentPage++;
                        VNote_Sent_Receive_Details.genreOffset = VNote_Sent_Receive_Details.genreOffset + 9;
                        VNote_Sent_Receive_Details.this.genreGrid.setAdapter(VNote_Sent_Receive_Details.this.genreAdapter);
                        pagecount.setText(VNote_Sent_Receive_Details.this.currentPage + " of " + VNote_Sent_Receive_Details.this.pageCount);
                        YoYo.with(Techniques.SlideInRight).duration(700).playOn(VNote_Sent_Receive_Details.this.genreGrid);
                    }
                } else if (SwipeType == SwipeDetector.SwipeTypeEnum.TOP_TO_BOTTOM) {
                    if (VNote_Sent_Receive_Details.this.pageCount != VNote_Sent_Receive_Details.this.currentPage) {
                        VNote_Sent_Receive_Details.this.currentPage++;
                        VNote_Sent_Receive_Details.genreOffset = VNote_Sent_Receive_Details.genreOffset + 9;
                        VNote_Sent_Receive_Details.this.genreGrid.setAdapter(VNote_Sent_Receive_Details.this.genreAdapter);
                        pagecount.setText(VNote_Sent_Receive_Details.this.currentPage + " of " + VNote_Sent_Receive_Details.this.pageCount);
                        YoYo.with(Techniques.SlideInRight).duration(700).playOn(VNote_Sent_Receive_Details.this.genreGrid);
                    }
                } else if (SwipeType == SwipeDetector.SwipeTypeEnum.BOTTOM_TO_TOP) {
                    // Backward moves stop at page 1 and use the mirrored slide-in animation.
                    if (VNote_Sent_Receive_Details.this.currentPage > 1) {
                        VNote_Sent_Receive_Details.this.currentPage--;
                        VNote_Sent_Receive_Details.genreOffset = VNote_Sent_Receive_Details.genreOffset - 9;
                        VNote_Sent_Receive_Details.this.genreGrid.setAdapter(VNote_Sent_Receive_Details.this.genreAdapter);
                        pagecount.setText(VNote_Sent_Receive_Details.this.currentPage + " of " + VNote_Sent_Receive_Details.this.pageCount);
                        YoYo.with(Techniques.SlideInLeft).duration(700).playOn(VNote_Sent_Receive_Details.this.genreGrid);
                    }
                } else if (SwipeType == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT && VNote_Sent_Receive_Details.this.currentPage > 1) {
                    VNote_Sent_Receive_Details.this.currentPage--;
                    VNote_Sent_Receive_Details.genreOffset = VNote_Sent_Receive_Details.genreOffset - 9;
                    VNote_Sent_Receive_Details.this.genreGrid.setAdapter(VNote_Sent_Receive_Details.this.genreAdapter);
                    pagecount.setText(VNote_Sent_Receive_Details.this.currentPage + " of " + VNote_Sent_Receive_Details.this.pageCount);
                    YoYo.with(Techniques.SlideInLeft).duration(700).playOn(VNote_Sent_Receive_Details.this.genreGrid);
                }
            }
        });
        ivAllCloseVboxGenre.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                genreDialog.dismiss();
            }
        });
        next.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The next arrow takes the same step as a forward swipe and stops at the last
                // page.
                if (VNote_Sent_Receive_Details.this.pageCount != VNote_Sent_Receive_Details.this.currentPage) {
                    VNote_Sent_Receive_Details.this.currentPage++;
                    VNote_Sent_Receive_Details.genreOffset = VNote_Sent_Receive_Details.genreOffset + 9;
                    VNote_Sent_Receive_Details.this.genreGrid.setAdapter(VNote_Sent_Receive_Details.this.genreAdapter);
                    pagecount.setText(VNote_Sent_Receive_Details.this.currentPage + " of " + VNote_Sent_Receive_Details.this.pageCount);
                    YoYo.with(Techniques.SlideInRight).duration(700).playOn(VNote_Sent_Receive_Details.this.genreGrid);
                }
            }
        });
        prev.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The prev arrow takes the same step as a backward swipe.
                if (VNote_Sent_Receive_Details.this.currentPage > 1) {
                    VNote_Sent_Receive_Details.this.currentPage--;
                    VNote_Sent_Receive_Details.genreOffset = VNote_Sent_Receive_Details.genreOffset - 9;
                    VNote_Sent_Receive_Details.this.genreGrid.setAdapter(VNote_Sent_Receive_Details.this.genreAdapter);
                    pagecount.setText(VNote_Sent_Receive_Details.this.currentPage + " of " + VNote_Sent_Receive_Details.this.pageCount);
                    YoYo.with(Techniques.SlideInLeft).duration(700).playOn(VNote_Sent_Receive_Details.this.genreGrid);
                }
                // This check runs after the move, so the hint also appears on the tap that lands
                // on page 1, for example when going back from page 2.
                if (VNote_Sent_Receive_Details.this.currentPage == 1) {
                    Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.swipelfmsg), Toast.LENGTH_SHORT).show();
                }
            }
        });
        gsave.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // At least one genre must be ticked before saving.
                if (VNote_Sent_Receive_Details.this.selectedGenres.size() == 0) {
                    Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.onegenrerequired), Toast.LENGTH_SHORT).show();
                    return;
                }
                genreDialog.dismiss();
                // When isSavingNew is true, the user is asked for a name and the note is then
                // saved. When it is false, the note is resent at once, with parentId posted as the
                // voice note id.
                if (VNote_Sent_Receive_Details.this.isSavingNew) {
                    VNote_Sent_Receive_Details.this.getvnotenamepopup();
                } else {
                    VNote_Sent_Receive_Details.this.callVolleyResendMyVoiceNote(VNote_Sent_Receive_Details.this.parentId);
                }
            }
        });
        // Filters genres as the user types and recomputes the page count. beforeTextChanged resets
        // paging first, so results start on page 1.
        srchg.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // An empty box restores the full list. filter("") does the same, and the adapter
                // is set again so that the grid redraws.
                if (s.toString().trim().equals("")) {
                    VNote_Sent_Receive_Details.this.filteredGenres.clear();
                    VNote_Sent_Receive_Details.this.filteredGenres.addAll(VNote_Sent_Receive_Details.this.genres);
                    VNote_Sent_Receive_Details.this.genreAdapter.filter(s.toString());
                    VNote_Sent_Receive_Details.this.genreGrid.setAdapter(VNote_Sent_Receive_Details.this.genreAdapter);
                    // The same ceiling of count / 9 as on opening: for example, 10 matches give 1
                    // remainder 1, so 2 pages.
                    VNote_Sent_Receive_Details.this.pageCount = VNote_Sent_Receive_Details.this.filteredGenres.size() / 9;
                    int itemBlockMod = VNote_Sent_Receive_Details.this.filteredGenres.size() % 9;
                    if (itemBlockMod == 0) {
                        VNote_Sent_Receive_Details.this.pageCount = VNote_Sent_Receive_Details.this.pageCount;
                    } else {
                        VNote_Sent_Receive_Details.this.pageCount = VNote_Sent_Receive_Details.this.pageCount + 1;
                    }
                    // Zero matches still count as one page, so the label reads "1 of 1" rather
                    // than "1 of 0".
                    if (VNote_Sent_Receive_Details.this.pageCount == 0) {
                        VNote_Sent_Receive_Details.this.pageCount = 1;
                    }
                    pagecount.setText(VNote_Sent_Receive_Details.this.currentPage + " of " + VNote_Sent_Receive_Details.this.pageCount);
                    return;
                }
                // A non-empty query keeps the genres whose names contain it, ignoring case.
                VNote_Sent_Receive_Details.this.genreAdapter.filter(s.toString());
                VNote_Sent_Receive_Details.this.genreGrid.setAdapter(VNote_Sent_Receive_Details.this.genreAdapter);
                VNote_Sent_Receive_Details.this.pageCount = VNote_Sent_Receive_Details.this.filteredGenres.size() / 9;
                int itemBlockMod = VNote_Sent_Receive_Details.this.filteredGenres.size() % 9;
                if (itemBlockMod == 0) {
                    VNote_Sent_Receive_Details.this.pageCount = VNote_Sent_Receive_Details.this.pageCount;
                } else {
                    VNote_Sent_Receive_Details.this.pageCount = VNote_Sent_Receive_Details.this.pageCount + 1;
                }
                if (VNote_Sent_Receive_Details.this.pageCount == 0) {
                    VNote_Sent_Receive_Details.this.pageCount = 1;
                }
                pagecount.setText(VNote_Sent_Receive_Details.this.currentPage + " of " + VNote_Sent_Receive_Details.this.pageCount);
            }

            // Runs before every edit: paging restarts from page 1 and offset 0, so the next filter
            // result is shown from its beginning.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                VNote_Sent_Receive_Details.this.currentPage = 1;
                VNote_Sent_Receive_Details.genreOffset = 0;
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        this.genreGrid.setAdapter(this.genreAdapter);
        genreDialog.show();
    }

    /**
     * Asks for a name after a genre was picked on the save path, then posts the save for the entry
     * at selectedIndex.
     */
    private void getvnotenamepopup() {
        final Dialog epopup = new Dialog(this);
        epopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        epopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        epopup.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        epopup.setContentView(R.layout.dialog_getvnote_name);
        Button save = epopup.findViewById(R.id.save);
        final EditText vnote_name = epopup.findViewById(R.id.vnote_name);
        ((ImageView) epopup.findViewById(R.id.cross)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                epopup.dismiss();
                // Closing goes back to the genre dialog. The ticked genre stays ticked because
                // selectedGenres is not cleared.
                VNote_Sent_Receive_Details.this.genreDialogShow();
            }
        });
        save.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (vnote_name.getText().toString().trim().isEmpty()) {
                    Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.addvnote_txt), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cleared before the request, so a later save in the genre dialog resends instead
                // of asking for a name again.
                VNote_Sent_Receive_Details.this.isSavingNew = false;
                // Sends the entry's own voicenote_id. The genre is taken from selectedGenres when
                // getParams runs.
                VNote_Sent_Receive_Details.this.callVolleyVoiceNoteSaveUnsave(((MySentVoiceNotesModel) (VNote_Sent_Receive_Details.this.isSentMode ? VNote_Sent_Receive_Details.this.sentHistory : VNote_Sent_Receive_Details.this.receivedHistory).get(VNote_Sent_Receive_Details.this.selectedIndex)).getVoicenote_id(), VNote_Sent_Receive_Details.this.selectedIndex, vnote_name.getText().toString());
                epopup.dismiss();
            }
        });
        epopup.show();
    }

    /**
     * Builds the recipient picker, opened on the search tab with the first follower page already
     * loaded. Picks made on any tab build up in the shared selection lists until the send button
     * reads them.
     */
    private void openVoiceNoteSendDialog() {
        // GetFollowerlist calls this on every page-1 load, so any earlier picker that is still
        // open is closed first to avoid stacking two.
        if (this.voiceNoteDialog != null && this.voiceNoteDialog.isShowing()) {
            this.voiceNoteDialog.dismiss();
        }
        this.voiceNoteDialog = new Dialog(this);
        this.voiceNoteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.voiceNoteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.voiceNoteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.voiceNoteDialog.setContentView(R.layout.dialog_voice_note_send);
        this.voiceNoteGrid = this.voiceNoteDialog.findViewById(R.id.gv_voice_note);
        final LinearLayout tvFrequentTab = this.voiceNoteDialog.findViewById(R.id.tv_frequent_tab);
        final LinearLayout tvCircleTab = this.voiceNoteDialog.findViewById(R.id.tv_circle_tab);
        final LinearLayout tvSearchTab = this.voiceNoteDialog.findViewById(R.id.tv_search_tab);
        ImageView ivClose = this.voiceNoteDialog.findViewById(R.id.iv_voce_note_close);
        final ImageView ivFrequentArrow = this.voiceNoteDialog.findViewById(R.id.iv_frequent_arrow);
        final ImageView ivCircleArrow = this.voiceNoteDialog.findViewById(R.id.iv_circle_arrow);
        final ImageView ivSearchArrow = this.voiceNoteDialog.findViewById(R.id.iv_search_arrow);
        final EditText etSearch = this.voiceNoteDialog.findViewById(R.id.et_search_voice_note);
        Button btnSend = this.voiceNoteDialog.findViewById(R.id.voice_send);
        this.saveVoiceNoteCheck = this.voiceNoteDialog.findViewById(R.id.chk_save_voice_note);
        this.savePermissionCheck = this.voiceNoteDialog.findViewById(R.id.chk_save_permission);
        this.savePermissionLayout = this.voiceNoteDialog.findViewById(R.id.chk_save_permission_lay);
        this.infoText = this.voiceNoteDialog.findViewById(R.id.at_info_vnote);
        // The save checkbox is hidden and the save-permission box is shown; the permission box
        // decides whether saver_ids is posted.
        this.saveVoiceNoteCheck.setVisibility(View.GONE);
        this.savePermissionCheck.setVisibility(View.VISIBLE);
        this.savePermissionLayout.setVisibility(View.VISIBLE);
        this.noResultText = this.voiceNoteDialog.findViewById(R.id.no_txt);
        this.loadingBar = this.voiceNoteDialog.findViewById(R.id.vn_pb_loading);
        // Starts on the search tab, matching the follower page that GetFollowerlist has just
        // loaded.
        this.currentTab = 2;
        etSearch.setVisibility(View.VISIBLE);
        tvFrequentTab.setBackgroundColor(getResources().getColor(R.color.white));
        tvCircleTab.setBackgroundColor(getResources().getColor(R.color.white));
        tvSearchTab.setBackgroundColor(Color.TRANSPARENT);
        ivFrequentArrow.setVisibility(View.INVISIBLE);
        ivCircleArrow.setVisibility(View.INVISIBLE);
        ivSearchArrow.setVisibility(View.VISIBLE);
        if (this.noResultText != null) {
            this.noResultText.setVisibility(View.GONE);
        }
        // Typed text drives each tab differently. The frequent and search tabs query the server
        // only from 3 characters on ("ab" sends nothing, "abc" sends a request) and reload the
        // unsearched list when the box is emptied. The circle tab filters locally on every change.
        etSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String searchTitle = s.toString();
                if (VNote_Sent_Receive_Details.this.currentTab == 0) {
                    if (searchTitle.length() >= 3) {
                        // The spinner is shown only for server searches, and their responses hide
                        // it.
                        VNote_Sent_Receive_Details.this.loadingBar.setVisibility(View.VISIBLE);
                        VNote_Sent_Receive_Details.this.get_my_frequent_followers("0", searchTitle);
                    } else if (searchTitle.length() == 0) {
                        // Clearing the box reloads frequent followers from offset 0 without a
                        // search string, which also shows the full-screen loader.
                        VNote_Sent_Receive_Details.this.get_my_frequent_followers("0", "");
                    }
                } else if (VNote_Sent_Receive_Details.this.currentTab == 1 && VNote_Sent_Receive_Details.this.voiceNoteGrid.getAdapter() instanceof MyCirclelistAdp) {
                    ((MyCirclelistAdp) VNote_Sent_Receive_Details.this.voiceNoteGrid.getAdapter()).filter(searchTitle);
                } else if (VNote_Sent_Receive_Details.this.currentTab == 2) {
                    if (searchTitle.length() >= 3) {
                        VNote_Sent_Receive_Details.this.loadingBar.setVisibility(View.VISIBLE);
                        VNote_Sent_Receive_Details.this.SearchFollowerlist(searchTitle);
                    } else if (searchTitle.length() == 0) {
                        // Clearing the box goes back to page 1 of the plain follower list. Its
                        // response reopens this dialog, which puts it back on the search tab.
                        VNote_Sent_Receive_Details.this.followerPage = 1;
                        VNote_Sent_Receive_Details.this.GetFollowerlist(String.valueOf(VNote_Sent_Receive_Details.this.followerPage));
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                s.toString();
            }
        });

        // Loads the next follower page when scrolling stops at the end of the search tab's
        // unsearched list. It only does so when the list already holds at least 20 entries, a
        // full first page.
        this.voiceNoteGrid.setOnScrollListener(new OnScrollListener() {
            // Only records the visible range; whether to load more is decided when scrolling
            // stops.
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                VNote_Sent_Receive_Details.this.firstVisibleItem = firstVisibleItem;
                VNote_Sent_Receive_Details.this.visibleItemCount = visibleItemCount;
                VNote_Sent_Receive_Details.this.totalItemCount = totalItemCount;
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (VNote_Sent_Receive_Details.this.currentTab == 2 && "".equals(VNote_Sent_Receive_Details.this.latestSearchKey) && VNote_Sent_Receive_Details.this.firstVisibleItem + VNote_Sent_Receive_Details.this.visibleItemCount == VNote_Sent_Receive_Details.this.totalItemCount && scrollState == 0 && VNote_Sent_Receive_Details.this.followers != null && VNote_Sent_Receive_Details.this.followers.size() >= 20) {
                    // Each stop at the end of the list requests the next page, for example page 2
                    // and then page 3. GetFollowerlist appends those rows and notifies the grid.
                    VNote_Sent_Receive_Details.this.followerPage = VNote_Sent_Receive_Details.this.followerPage + 1;
                    VNote_Sent_Receive_Details.this.GetFollowerlist(String.valueOf(VNote_Sent_Receive_Details.this.followerPage));
                }
            }
        });

        this.infoText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Shows the explanation popup anchored under the info text.
                VNote_Sent_Receive_Details.this.ShowInfoPopupWindow(VNote_Sent_Receive_Details.this.infoText, VNote_Sent_Receive_Details.this.getResources().getString(R.string.at_info_vnote_txt));
            }
        });

        // Send validates the picks, removes duplicates and turns them into a CSV, then asks the
        // server for the picked followers' details so the confirm dialog can show them.
        btnSend.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The button needs at least one follower id or circle id; with neither, a message
                // is shown and nothing is sent.
                if (VNote_Sent_Receive_Details.this.selectedFollowerIds.size() == 0 && VNote_Sent_Receive_Details.this.selectedCircleIds.size() == 0) {
                    Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT).show();
                    return;
                }
                VNote_Sent_Receive_Details.this.chnagefollow = false;
                // Both CSVs are rebuilt from scratch. The circle CSV stays empty, so the resend
                // posts receiver_ids built from the follower picks.
                VNote_Sent_Receive_Details.this.selectedFollowerCsv = "";
                VNote_Sent_Receive_Details.this.selectedCircleCsv = "";
                // A round trip through a HashSet drops duplicates, such as a follower picked
                // directly and again through a circle; the list order is not kept.
                HashSet set = new HashSet(VNote_Sent_Receive_Details.this.selectedFollowerIds);
                VNote_Sent_Receive_Details.this.selectedFollowerIds.clear();
                VNote_Sent_Receive_Details.this.selectedFollowerIds.addAll(set);
                set.clear();
                // Joins the ids with commas and none after the last one: ["4", "9"] becomes "4,9",
                // and a single id gives just that id.
                for (int i = 0; i < VNote_Sent_Receive_Details.this.selectedFollowerIds.size(); i++) {
                    if (i == VNote_Sent_Receive_Details.this.selectedFollowerIds.size() - 1) {
                        VNote_Sent_Receive_Details.this.selectedFollowerCsv = VNote_Sent_Receive_Details.this.selectedFollowerCsv + ((String) VNote_Sent_Receive_Details.this.selectedFollowerIds.get(i));
                    } else {
                        VNote_Sent_Receive_Details.this.selectedFollowerCsv = VNote_Sent_Receive_Details.this.selectedFollowerCsv + ((String) VNote_Sent_Receive_Details.this.selectedFollowerIds.get(i)) + ",";
                    }
                }
                // The confirm dialog opens from this request's response, and only when the server
                // returns at least one follower.
                VNote_Sent_Receive_Details.this.get_selefollower_details();
            }
        });

        ivClose.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                VNote_Sent_Receive_Details.this.voiceNoteDialog.dismiss();
            }
        });
        // Each tab handler sets currentTab first, because the text watcher, scroll paging and
        // adapter paging read it.
        tvFrequentTab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                VNote_Sent_Receive_Details.this.currentTab = 0;
                etSearch.setVisibility(View.VISIBLE);
                tvFrequentTab.setBackgroundColor(Color.TRANSPARENT);
                tvCircleTab.setBackgroundColor(VNote_Sent_Receive_Details.this.getResources().getColor(R.color.white));
                tvSearchTab.setBackgroundColor(VNote_Sent_Receive_Details.this.getResources().getColor(R.color.white));
                ivFrequentArrow.setVisibility(View.VISIBLE);
                ivCircleArrow.setVisibility(View.INVISIBLE);
                ivSearchArrow.setVisibility(View.INVISIBLE);
                // Loads frequent followers from offset 0 with no search string; any search text
                // already in the box is not applied.
                VNote_Sent_Receive_Details.this.get_my_frequent_followers("0", "");
            }
        });
        tvCircleTab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                VNote_Sent_Receive_Details.this.currentTab = 1;
                etSearch.setVisibility(View.VISIBLE);
                tvFrequentTab.setBackgroundColor(VNote_Sent_Receive_Details.this.getResources().getColor(R.color.white));
                tvCircleTab.setBackgroundColor(Color.TRANSPARENT);
                tvSearchTab.setBackgroundColor(VNote_Sent_Receive_Details.this.getResources().getColor(R.color.white));
                ivFrequentArrow.setVisibility(View.INVISIBLE);
                ivCircleArrow.setVisibility(View.VISIBLE);
                ivSearchArrow.setVisibility(View.INVISIBLE);
                // Circles are fetched again on every switch to this tab, and the response binds a
                // new adapter.
                VNote_Sent_Receive_Details.this.get_my_circle_list();
            }
        });
        tvSearchTab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                VNote_Sent_Receive_Details.this.currentTab = 2;
                etSearch.setVisibility(View.VISIBLE);
                tvFrequentTab.setBackgroundColor(VNote_Sent_Receive_Details.this.getResources().getColor(R.color.white));
                tvCircleTab.setBackgroundColor(VNote_Sent_Receive_Details.this.getResources().getColor(R.color.white));
                tvSearchTab.setBackgroundColor(Color.TRANSPARENT);
                ivFrequentArrow.setVisibility(View.INVISIBLE);
                ivCircleArrow.setVisibility(View.INVISIBLE);
                ivSearchArrow.setVisibility(View.VISIBLE);
                // Back to page 1; the response reopens the picker on the search tab.
                VNote_Sent_Receive_Details.this.followerPage = 1;
                VNote_Sent_Receive_Details.this.GetFollowerlist(String.valueOf(VNote_Sent_Receive_Details.this.followerPage));
            }
        });
        // With no followers loaded, the grid gets no adapter, so MyGvAdapter is never created over
        // a null or empty list.
        if (this.followers == null || this.followers.size() <= 0) {
            this.voiceNoteGrid.setAdapter(null);
        } else {
            this.voiceNoteGrid.setAdapter(new MyGvAdapter());
        }
        this.voiceNoteDialog.show();
    }

    /**
     * Blocking notice shown while another player is active; its only visible button finishes this
     * activity.
     */
    private void openWarningForPlayer() {
        final Dialog warningdialog = new Dialog(this);
        warningdialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        warningdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        warningdialog.setContentView(R.layout.dialog_warning);
        Button btnYes = warningdialog.findViewById(R.id.btn_warning_yes);
        Button btnNo = warningdialog.findViewById(R.id.btn_warning_no);
        TextView tvTitle = warningdialog.findViewById(R.id.tv_warning_text);
        ImageView ivWarningClose = warningdialog.findViewById(R.id.iv_warning_close);
        tvTitle.setText(getResources().getString(R.string.playerwarning));
        // The no button and the close icon are hidden, and the dialog cannot be cancelled, so yes
        // is the only way out.
        btnNo.setVisibility(View.GONE);
        ivWarningClose.setVisibility(View.GONE);
        warningdialog.setCancelable(false);
        // Yes closes the whole screen, not just the dialog.
        btnYes.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                VNote_Sent_Receive_Details.this.finish();
                warningdialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                warningdialog.dismiss();
            }
        });
        ivWarningClose.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                VNote_Sent_Receive_Details.this.finish();
                warningdialog.dismiss();
            }
        });
        warningdialog.show();
    }

    /**
     * Lists the followers returned for the chosen CSV, so the user can untick some before sending.
     * Done rebuilds the CSV from what is still ticked, then either fetches genres (save box
     * ticked) or resends voiceNoteId.
     */
    private void dialog_circle_confirm() {
        final Dialog dCircle = new Dialog(this);
        dCircle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dCircle.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dCircle.setContentView(R.layout.dialog_circle_confirm);
        dCircle.setCancelable(false);
        GridView gv_circle_member = dCircle.findViewById(R.id.gv_circle_member);
        ImageView iv_voce_note_close = dCircle.findViewById(R.id.iv_voce_note_close);
        Button circle_done = dCircle.findViewById(R.id.circle_done);
        // At least one follower must stay ticked; otherwise the dialog stays open and shows a
        // message.
        circle_done.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (VNote_Sent_Receive_Details.this.selectedFollowerIds != null && VNote_Sent_Receive_Details.this.selectedFollowerIds.size() > 0) {
                    dCircle.dismiss();
                    VNote_Sent_Receive_Details.this.selectedFollowerCsv = "";
                    // Unticking in this dialog removes ids from selectedFollowerIds, so the CSV is
                    // rebuilt here; the circle CSV is left unchanged.
                    for (int i = 0; i < VNote_Sent_Receive_Details.this.selectedFollowerIds.size(); i++) {
                        if (i == VNote_Sent_Receive_Details.this.selectedFollowerIds.size() - 1) {
                            VNote_Sent_Receive_Details.this.selectedFollowerCsv = VNote_Sent_Receive_Details.this.selectedFollowerCsv + ((String) VNote_Sent_Receive_Details.this.selectedFollowerIds.get(i));
                        } else {
                            VNote_Sent_Receive_Details.this.selectedFollowerCsv = VNote_Sent_Receive_Details.this.selectedFollowerCsv + ((String) VNote_Sent_Receive_Details.this.selectedFollowerIds.get(i)) + ",";
                        }
                    }
                    // Refreshes the picker grid so its ticks match the edits made in this dialog.
                    if (VNote_Sent_Receive_Details.this.voiceNoteGrid.getAdapter() != null) ((BaseAdapter) VNote_Sent_Receive_Details.this.voiceNoteGrid.getAdapter()).notifyDataSetChanged();
                    // With the save box ticked, the picker closes and the genre list is fetched,
                    // and the flow continues in the genre dialog.
                    if (VNote_Sent_Receive_Details.this.saveVoiceNoteCheck != null && VNote_Sent_Receive_Details.this.saveVoiceNoteCheck.isChecked()) {
                        if (VNote_Sent_Receive_Details.this.voiceNoteDialog != null) {
                            VNote_Sent_Receive_Details.this.voiceNoteDialog.dismiss();
                        }
                        VNote_Sent_Receive_Details.this.GetGenrelist();
                        return;
                    } else if (VNote_Sent_Receive_Details.this.voiceNoteDialog != null) {
                        VNote_Sent_Receive_Details.this.voiceNoteDialog.dismiss();
                        VNote_Sent_Receive_Details.this.callVolleyResendMyVoiceNote(VNote_Sent_Receive_Details.this.voiceNoteId);
                        return;
                    } else {
                        // Same resend when no picker dialog exists.
                        VNote_Sent_Receive_Details.this.callVolleyResendMyVoiceNote(VNote_Sent_Receive_Details.this.voiceNoteId);
                        return;
                    }
                }
                Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT).show();
            }
        });

        iv_voce_note_close.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dCircle.dismiss();
                // Close also refreshes the grid. The adapter cast follows the tab: MyCirclelistAdp
                // on tab 1, MyGvAdapter on tabs 0 and 2.
                if (VNote_Sent_Receive_Details.this.voiceNoteGrid.getAdapter() == null) return;
                if (VNote_Sent_Receive_Details.this.currentTab == 0) {
                    ((MyGvAdapter) VNote_Sent_Receive_Details.this.voiceNoteGrid.getAdapter()).notifyDataSetChanged();
                } else if (VNote_Sent_Receive_Details.this.currentTab == 1) {
                    ((MyCirclelistAdp) VNote_Sent_Receive_Details.this.voiceNoteGrid.getAdapter()).notifyDataSetChanged();
                } else if (VNote_Sent_Receive_Details.this.currentTab == 2) {
                    ((MyGvAdapter) VNote_Sent_Receive_Details.this.voiceNoteGrid.getAdapter()).notifyDataSetChanged();
                }
            }
        });
        // When reached from get_selefollower_details, confirmMembers is always non-empty, because
        // that caller checks before calling.
        if (this.confirmMembers == null || this.confirmMembers.size() <= 0) {
            gv_circle_member.setAdapter(null);
        } else {
            gv_circle_member.setAdapter(new MyCircleConfirmAdp());
        }
        dCircle.show();
    }

    /**
     * Shows the members of a tapped circle so that individual members can be ticked or unticked.
     * Both buttons just close the dialog and refresh the circle grid, because taps change
     * selectedFollowerIds immediately.
     */
    private void dialog_circle_members() {
        final Dialog dCircle = new Dialog(this);
        dCircle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dCircle.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dCircle.setContentView(R.layout.dialog_circle_details);
        dCircle.setCancelable(false);
        GridView gv_circle_member = dCircle.findViewById(R.id.gv_circle_member);
        ImageView iv_voce_note_close = dCircle.findViewById(R.id.iv_voce_note_close);
        Button circle_done = dCircle.findViewById(R.id.circle_done);
        circle_done.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dCircle.dismiss();
                ((MyCirclelistAdp) VNote_Sent_Receive_Details.this.voiceNoteGrid.getAdapter()).notifyDataSetChanged();
            }
        });

        iv_voce_note_close.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dCircle.dismiss();
                ((MyCirclelistAdp) VNote_Sent_Receive_Details.this.voiceNoteGrid.getAdapter()).notifyDataSetChanged();
            }
        });
        // An empty member list leaves the grid without an adapter.
        if (this.circleMembers == null || this.circleMembers.size() <= 0) {
            gv_circle_member.setAdapter(null);
        } else {
            gv_circle_member.setAdapter(new MyCircleDetailsAdp());
        }
        dCircle.show();
    }

    /**
     * Fetches the genre list, stores it in genres and filteredGenres, and opens the genre dialog.
     * It is called from the save menu item when genres were never loaded, and from the confirm
     * dialog's save path.
     */
    public void GetGenrelist() {
        // The loader stays up until the response or error handler closes it.
        OpenLoader(this);

        StringRequest jsonObjectRequest = new StringRequest(com.android.volley.Request.Method.POST, NetworkUtility.genre_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject epObj = new JSONObject(response);
                            String success = epObj.getString("success");
                            // A failed answer with blocked "Y" means the account is blocked: the
                            // handler sets the flag, opens LoginActivity, finishes this screen and
                            // clears stored preferences.
                            if (epObj.getString("success").equals("0")) {
                                if (epObj.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            // success "1" can still carry blocked "Y", which takes the same logout
                            // path; any other blocked value lets the list be parsed.
                            if (success.equals("1")) {
                                if (epObj.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    // Both lists are rebuilt from the same model objects, so
                                    // filtering filteredGenres never changes genres.
                                    VNote_Sent_Receive_Details.this.filteredGenres = new ArrayList();
                                    VNote_Sent_Receive_Details.this.genres = new ArrayList();
                                    JSONArray jsonArray = epObj.getJSONArray("genre_list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Getgenremodel gmodel = new Getgenremodel();
                                        String genre_id = jsonArray.getJSONObject(i).getString("genre_id");
                                        String genre_name = jsonArray.getJSONObject(i).getString("genre_name");
                                        String genre_image = jsonArray.getJSONObject(i).getString("genre_image");
                                        gmodel.setGenre_id(genre_id);
                                        gmodel.setGenre_name(genre_name);
                                        gmodel.setGenre_image(genre_image);
                                        VNote_Sent_Receive_Details.this.filteredGenres.add(gmodel);
                                        VNote_Sent_Receive_Details.this.genres.add(gmodel);
                                    }
                                    // The loader is closed before the dialog opens, so the two
                                    // never overlap.
                                    closeLoader();
                                    genreDialogShow();
                                }
                            } else {
                                closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }
                        // closeLoader runs on every path, including after a JSON error; dismissing
                        // an already dismissed dialog has no effect.
                        closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeouts and missing connectivity get the no-internet message; any other
                        // Volley error gets the server-error message.
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(VNote_Sent_Receive_Details.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(VNote_Sent_Receive_Details.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                        closeLoader();
                    }
                }) {
            // These are the common POST fields sent by every request here except the push:
            // user_id, check_token, app_version, platform, lang_code and device_id, read from
            // AppPreferences and NetworkUtility.
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String user_id = AppPreferences.getInstance().getuser_id();
                params.put("user_id", user_id);
                String app_version = AppPreferences.getInstance().getappversion();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", app_version);
                String lang_code = AppPreferences.getInstance().getlangcode();
                String device_id = AppPreferences.getInstance().getdeviceid();
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", lang_code);
                params.put("device_id", device_id);
                return params;
            }
        };
        // Each attempt waits NetworkUtility.timeouttime, with one retry and a backoff multiplier
        // of 1.0, so the retry gets the same timeout.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        RequestHelpers.queue(this).add(jsonObjectRequest);
    }

    /**
     * Posts a resend of the given id to the receivers or circles held in the CSV fields. On
     * success it reloads the current tab's history and passes the server's user_ids and push_data
     * to sendpush.
     */
    private void callVolleyResendMyVoiceNote(final String voiceNoteId) {
        OpenLoader(this);
        StringRequest jsonObjectRequest = new StringRequest(com.android.volley.Request.Method.POST, NetworkUtility.resend_my_voice_note, new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    // The loader is closed as soon as an answer arrives and before parsing, so a
                    // blocked logout does not leave it showing.
                    closeLoader();
                    JSONObject epObj = new JSONObject(response);
                    if (epObj.getString("success").equals("0")) {
                        if (epObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (epObj.getString("success").equals("1")) {
                        // Only blocked "N" counts as a real success; any other value with success
                        // "1" logs the user out.
                        if (epObj.getString("blocked").equals("N")) {
                            Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getString(R.string.vnoteresentsuccess), Toast.LENGTH_SHORT).show();
                            // The history is reloaded so the new resend round appears; the tab
                            // being shown decides which history is fetched.
                            if (!(parentId == null || parentId.equals(""))) {
                                if (isSentMode) {
                                    initialcall();
                                } else {
                                    callVolleyMyreplyhistory();
                                }
                            }
                            // Push data is sent only after a confirmed resend. If user_ids or
                            // push_data is missing, the exception goes to the catch and no push is
                            // sent.
                            sendpush(epObj.getString("user_ids"), epObj.getJSONObject("push_data"));
                        } else {
                            AppData.blocked = true;
                            startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            // Suppresses the transition animation for the switch to LoginActivity.
                            overridePendingTransition(0, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VNote_Sent_Receive_Details.this.closeLoader();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                VNote_Sent_Receive_Details.this.closeLoader();
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String user_id = AppPreferences.getInstance().getuser_id();
                params.put("user_id", user_id);
                String app_version = AppPreferences.getInstance().getappversion();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", app_version);
                String lang_code = AppPreferences.getInstance().getlangcode();
                String device_id = AppPreferences.getInstance().getdeviceid();
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", lang_code);
                params.put("device_id", device_id);
                params.put("voicenote_id", voiceNoteId);
                // circle_ids is posted when the circle CSV has content or there are no receivers;
                // otherwise receiver_ids is posted. Example: followers "4,9" and circles "" post
                // receiver_ids=4,9.
                if (!VNote_Sent_Receive_Details.this.selectedCircleCsv.equals("") || VNote_Sent_Receive_Details.this.selectedFollowerCsv.equals("")) {
                    params.put("circle_ids", VNote_Sent_Receive_Details.this.selectedCircleCsv);
                } else {
                    params.put("receiver_ids", VNote_Sent_Receive_Details.this.selectedFollowerCsv);
                    // With the permission box ticked, the same receivers are also posted as
                    // saver_ids.
                    if (VNote_Sent_Receive_Details.this.savePermissionCheck.isChecked()) {
                        params.put("saver_ids", VNote_Sent_Receive_Details.this.selectedFollowerCsv);
                    }
                }
                // With no genre picked, genre_id is posted as "0"; otherwise the first, and only,
                // selected id is posted.
                if (VNote_Sent_Receive_Details.this.selectedGenres == null || VNote_Sent_Receive_Details.this.selectedGenres.size() <= 0) {
                    params.put("genre_id", "0");
                } else {
                    params.put("genre_id", (String) VNote_Sent_Receive_Details.this.selectedGenres.get(0));
                }
                return params;
            }
        };
        // No retry policy is set here, so Volley's default policy applies to this request.
        RequestHelpers.queue(this).add(jsonObjectRequest);
    }

    /**
     * Posts voicenote_id, an optional genre_id and voice_note_name to the single endpoint used for
     * saving, unsaving and renaming. On success it shows a message for the action and reloads the
     * current tab's history.
     */
    private void callVolleyVoiceNoteSaveUnsave(final String voiceNoteId, final int index, final String nameText) {
        OpenLoader(this);
        StringRequest jsonObjectRequest = new StringRequest(com.android.volley.Request.Method.POST, NetworkUtility.voice_note_save_unsave, new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    VNote_Sent_Receive_Details.this.closeLoader();
                    JSONObject epObj = new JSONObject(response);
                    if (epObj.getString("success").equals("0")) {
                        if (epObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            VNote_Sent_Receive_Details.this.startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                            VNote_Sent_Receive_Details.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (epObj.getString("success").equals("1")) {
                        if (epObj.getString("blocked").equals("N")) {
                            // A rename takes precedence over the saved/unsaved message and clears
                            // the flag.
                            if (VNote_Sent_Receive_Details.this.isRenaming) {
                                Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getString(R.string.vnote_rename), Toast.LENGTH_SHORT).show();
                                VNote_Sent_Receive_Details.this.isRenaming = false;
                            } else if (VNote_Sent_Receive_Details.this.isSentMode) {
                                if (VNote_Sent_Receive_Details.this.sentHistory != null && VNote_Sent_Receive_Details.this.sentHistory.size() > 0) {
                                    // Status is read from the list before it is reloaded, so it
                                    // still shows the state from before this call: "Saved" means
                                    // the request unsaved the note, and anything else means it
                                    // saved it.
                                    if (((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(index)).getStatus().equals("Saved")) {
                                        Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getString(R.string.vnoteUnsaved), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getString(R.string.vnotesaved), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // Reloads the sent history so the menu and header show the new
                                // status.
                                VNote_Sent_Receive_Details.this.initialcall();
                            } else {
                                if (VNote_Sent_Receive_Details.this.receivedHistory != null && VNote_Sent_Receive_Details.this.receivedHistory.size() > 0) {
                                    if (((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.receivedHistory.get(index)).getStatus().equals("Saved")) {
                                        Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getString(R.string.vnoteUnsaved), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getString(R.string.vnotesaved), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                VNote_Sent_Receive_Details.this.callVolleyMyreplyhistory();
                            }
                        } else {
                            AppData.blocked = true;
                            VNote_Sent_Receive_Details.this.startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                            VNote_Sent_Receive_Details.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VNote_Sent_Receive_Details.this.closeLoader();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                VNote_Sent_Receive_Details.this.closeLoader();
                // A failure clears isRenaming, so the next successful save does not show the
                // rename message.
                VNote_Sent_Receive_Details.this.isRenaming = false;
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String user_id = AppPreferences.getInstance().getuser_id();
                params.put("user_id", user_id);
                String app_version = AppPreferences.getInstance().getappversion();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", app_version);
                String lang_code = AppPreferences.getInstance().getlangcode();
                String device_id = AppPreferences.getInstance().getdeviceid();
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", lang_code);
                params.put("device_id", device_id);
                params.put("voicenote_id", voiceNoteId);
                // genre_id is left out entirely when no genre is picked.
                if (VNote_Sent_Receive_Details.this.selectedGenres != null && VNote_Sent_Receive_Details.this.selectedGenres.size() > 0) {
                    params.put("genre_id", (String) VNote_Sent_Receive_Details.this.selectedGenres.get(0));
                }
                // The unsave menu item passes an empty name; save and rename pass the typed text.
                params.put("voice_note_name", nameText);
                return params;
            }
        };
        RequestHelpers.queue(this).add(jsonObjectRequest);
    }

    /**
     * Grid adapter for follower rows on the frequent and search tabs, bound to the live followers
     * list. Rows show a faded tick for past receivers and a tick for picked ids, and a tap toggles
     * the id in selectedFollowerIds.
     */
    public class MyGvAdapter extends BaseAdapter {
        /**
         * Reads followers on every call, so appending to that list and calling
         * notifyDataSetChanged is enough to show new rows.
         */
        public int getCount() {
            return VNote_Sent_Receive_Details.this.followers.size();
        }

        /**
         * getItem and getItemId are not used; rows read followers directly by position.
         */
        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(final int position, View view, ViewGroup parent) {
            Getfollowermodel getfollowermodel = new Getfollowermodel();
            // currentFollower is overwritten at once with this position's model; all row text
            // below comes from it.
            VNote_Sent_Receive_Details.this.currentFollower = getfollowermodel;
            VNote_Sent_Receive_Details.this.currentFollower = (Getfollowermodel) VNote_Sent_Receive_Details.this.followers.get(position);
            // Inflates a new row on every call instead of reusing the recycled view, so per-row
            // tick state never carries over between positions.
            view = VNote_Sent_Receive_Details.this.getLayoutInflater().inflate(R.layout.gridview_search_row, parent, false);
            LinearLayout ll_genre_row = view.findViewById(R.id.ll_genre_row);
            final ImageView iv_genre_tick = view.findViewById(R.id.iv_genre_tick);
            TextView tv_foll_rowr = view.findViewById(R.id.tv_foll_rowr);
            CircleImageView iv_genre_row = view.findViewById(R.id.iv_genre_row);
            TextView sht_name = view.findViewById(R.id.sht_name);
            ImageView iv_genre_tick_alpha = view.findViewById(R.id.iv_genre_tick_alpha);
            // Faded tick for followers who already received this note, that is, those in
            // receiverIds.
            for (int j = 0; j < VNote_Sent_Receive_Details.this.receiverIds.size(); j++) {
                if (((Getfollowermodel) VNote_Sent_Receive_Details.this.followers.get(position)).getFollowing_id().equals(VNote_Sent_Receive_Details.this.receiverIds.get(j))) {
                    iv_genre_tick_alpha.setVisibility(View.VISIBLE);
                    break;
                }
            }
            // The tick follows membership in selectedFollowerIds; on a match the loop stops with
            // the tick visible.
            for (int k = 0; k < VNote_Sent_Receive_Details.this.selectedFollowerIds.size(); k++) {
                if (((Getfollowermodel) VNote_Sent_Receive_Details.this.followers.get(position)).getFollowing_id().equals(VNote_Sent_Receive_Details.this.selectedFollowerIds.get(k))) {
                    iv_genre_tick.setVisibility(View.VISIBLE);
                    break;
                }
                iv_genre_tick.setVisibility(View.INVISIBLE);
            }
            ll_genre_row.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    new Getfollowermodel();
                    Getfollowermodel getfollowermodel = (Getfollowermodel) VNote_Sent_Receive_Details.this.followers.get(position);
                    VNote_Sent_Receive_Details.this.chnagefollow = true;
                    int i;
                    // The tick's visibility is the toggle state: visible means picked, so a tap
                    // removes the id; otherwise the tap adds it.
                    if (iv_genre_tick.getVisibility() == View.VISIBLE) {
                        iv_genre_tick.setVisibility(View.INVISIBLE);
                        for (i = 0; i < VNote_Sent_Receive_Details.this.selectedFollowerIds.size(); i++) {
                            if (((String) VNote_Sent_Receive_Details.this.selectedFollowerIds.get(i)).equals(getfollowermodel.getFollowing_id())) {
                                VNote_Sent_Receive_Details.this.selectedFollowerIds.remove(i);
                            }
                        }
                        return;
                    }
                    // Adds the id without checking for duplicates; the send button's HashSet pass
                    // removes any repeats.
                    iv_genre_tick.setVisibility(View.VISIBLE);
                    VNote_Sent_Receive_Details.this.selectedFollowerIds.add(getfollowermodel.getFollowing_id());
                }
            });
            tv_foll_rowr.setText(VNote_Sent_Receive_Details.this.currentFollower.getFollowing_name());
            // Without a photo, the row shows the short name in the follower's colours; with one,
            // Picasso loads it with the default picture as placeholder.
            if (VNote_Sent_Receive_Details.this.currentFollower.getProfile_photo().equals("")) {
                sht_name.setVisibility(View.VISIBLE);
                sht_name.setText(VNote_Sent_Receive_Details.this.currentFollower.getShort_name());
                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // read, so the server's colour codes must be in a form it accepts, such as
                // "#RRGGBB".
                sht_name.setTextColor(Color.parseColor(VNote_Sent_Receive_Details.this.currentFollower.getForeground_color_code()));
                iv_genre_row.setColorFilter(Color.parseColor(VNote_Sent_Receive_Details.this.currentFollower.getBackground_color_code()));
            } else {
                // The colour filter is cleared so the photo shows untinted.
                iv_genre_row.setColorFilter(null);
                sht_name.setVisibility(View.GONE);
                Picasso.get().load(VNote_Sent_Receive_Details.this.currentFollower.getProfile_photo()).fit().placeholder(R.drawable.default_pic).into(iv_genre_row);
            }
            // On the frequent tab, reaching the last row of a full 20-item batch requests the next
            // frequent-followers batch with the offset raised by 20, for example 0 → 20 → 40.
            if (VNote_Sent_Receive_Details.this.currentTab == 0 && position == VNote_Sent_Receive_Details.this.followers.size() - 1 && VNote_Sent_Receive_Details.this.followers != null && VNote_Sent_Receive_Details.this.followers.size() >= VNote_Sent_Receive_Details.this.followerOffset + 20) {
                VNote_Sent_Receive_Details.this.followerOffset = VNote_Sent_Receive_Details.this.followerOffset + 20;
                VNote_Sent_Receive_Details.this.get_my_frequent_followers(VNote_Sent_Receive_Details.this.followerOffset + "", VNote_Sent_Receive_Details.this.latestSearchKey);
            }
            return view;
        }
    }

    /**
     * Grid adapter for the circle tab. Ticking a circle records its id and adds its members to the
     * follower picks, tapping the underlined name opens the member dialog, and filter narrows the
     * list by name prefix.
     */
    public class MyCirclelistAdp extends BaseAdapter {
        /**
         * Snapshots circles into allCircles. get_my_circle_list builds a new adapter after each
         * fetch, so the snapshot matches the latest fetch.
         */
        public MyCirclelistAdp() {
            VNote_Sent_Receive_Details.this.allCircles.clear();
            VNote_Sent_Receive_Details.this.allCircles.addAll(VNote_Sent_Receive_Details.this.circles);
        }

        public int getCount() {
            return VNote_Sent_Receive_Details.this.circles.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(final int position, View view, ViewGroup parent) {
            view = VNote_Sent_Receive_Details.this.getLayoutInflater().inflate(R.layout.gridview_search_row, parent, false);
            LinearLayout ll_genre_row = view.findViewById(R.id.ll_genre_row);
            final ImageView iv_genre_tick = view.findViewById(R.id.iv_genre_tick);
            ImageView iv_genre_tick_alpha = view.findViewById(R.id.iv_genre_tick_alpha);
            TextView tv_foll_rowr = view.findViewById(R.id.tv_foll_rowr);
            CircleImageView iv_genre_row = view.findViewById(R.id.iv_genre_row);
            TextView sht_name = view.findViewById(R.id.sht_name);
            // Faded tick for circles that already received this note, that is, those in circleIds.
            for (int j = 0; j < VNote_Sent_Receive_Details.this.circleIds.size(); j++) {
                if (((GetCircleModel) VNote_Sent_Receive_Details.this.circles.get(position)).getCircle_id().equals(VNote_Sent_Receive_Details.this.circleIds.get(j))) {
                    iv_genre_tick_alpha.setVisibility(View.VISIBLE);
                    break;
                }
                iv_genre_tick_alpha.setVisibility(View.GONE);
            }
            for (int k = 0; k < VNote_Sent_Receive_Details.this.selectedCircleIds.size(); k++) {
                if (((GetCircleModel) VNote_Sent_Receive_Details.this.circles.get(position)).getCircle_id().equals(VNote_Sent_Receive_Details.this.selectedCircleIds.get(k))) {
                    iv_genre_tick.setVisibility(View.VISIBLE);
                    break;
                }
                iv_genre_tick.setVisibility(View.INVISIBLE);
            }
            // Collects this circle's member ids into the shared scratch list, which is replaced
            // each time a row is bound.
            VNote_Sent_Receive_Details.this.circleMemberIds.clear();
            for (int l = 0; l < ((GetCircleModel) VNote_Sent_Receive_Details.this.circles.get(position)).getFollower_details().size(); l++) {
                VNote_Sent_Receive_Details.this.circleMemberIds.add(((CircleInnerFolModel) ((GetCircleModel) VNote_Sent_Receive_Details.this.circles.get(position)).getFollower_details().get(l)).getFollower_id());
            }
            // The tick finally depends on member coverage. A circle shows as ticked whenever all
            // its members are in selectedFollowerIds, even if the circle itself was never tapped.
            // A circle with no listed members counts as covered, because containsAll of an empty
            // list is true.
            if (VNote_Sent_Receive_Details.this.selectedFollowerIds.containsAll(VNote_Sent_Receive_Details.this.circleMemberIds)) {
                iv_genre_tick.setVisibility(View.VISIBLE);
            } else {
                iv_genre_tick.setVisibility(View.INVISIBLE);
            }
            ll_genre_row.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    VNote_Sent_Receive_Details.this.chnagefollow = true;
                    int i;
                    // A visible tick means picked, so a tap removes the circle id and its members
                    // from both pick lists.
                    if (iv_genre_tick.getVisibility() == View.VISIBLE) {
                        iv_genre_tick.setVisibility(View.INVISIBLE);
                        for (i = 0; i < VNote_Sent_Receive_Details.this.selectedCircleIds.size(); i++) {
                            if (((String) VNote_Sent_Receive_Details.this.selectedCircleIds.get(i)).equals(((GetCircleModel) VNote_Sent_Receive_Details.this.circles.get(position)).getCircle_id())) {
                                VNote_Sent_Receive_Details.this.selectedCircleIds.remove(i);
                                for (int j = 0; j < ((GetCircleModel) VNote_Sent_Receive_Details.this.circles.get(position)).getFollower_details().size(); j++) {
                                    // ArrayList.remove(Object) removes one occurrence per call,
                                    // the first one found.
                                    VNote_Sent_Receive_Details.this.selectedCircleMemberIds.remove(((CircleInnerFolModel) ((GetCircleModel) VNote_Sent_Receive_Details.this.circles.get(position)).getFollower_details().get(j)).getFollower_id());
                                    VNote_Sent_Receive_Details.this.selectedFollowerIds.remove(((CircleInnerFolModel) ((GetCircleModel) VNote_Sent_Receive_Details.this.circles.get(position)).getFollower_details().get(j)).getFollower_id());
                                }
                            }
                        }
                        return;
                    }
                    // Picking adds the circle id and each of its members, except the current user.
                    iv_genre_tick.setVisibility(View.VISIBLE);
                    VNote_Sent_Receive_Details.this.selectedCircleIds.add(((GetCircleModel) VNote_Sent_Receive_Details.this.circles.get(position)).getCircle_id());
                    for (i = 0; i < ((GetCircleModel) VNote_Sent_Receive_Details.this.circles.get(position)).getFollower_details().size(); i++) {
                        // The current user is skipped, so picking a circle never adds the sender
                        // as a receiver.
                        if (!AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) ((GetCircleModel) VNote_Sent_Receive_Details.this.circles.get(position)).getFollower_details().get(i)).getFollower_id())) {
                            VNote_Sent_Receive_Details.this.selectedCircleMemberIds.add(((CircleInnerFolModel) ((GetCircleModel) VNote_Sent_Receive_Details.this.circles.get(position)).getFollower_details().get(i)).getFollower_id());
                            VNote_Sent_Receive_Details.this.selectedFollowerIds.add(((CircleInnerFolModel) ((GetCircleModel) VNote_Sent_Receive_Details.this.circles.get(position)).getFollower_details().get(i)).getFollower_id());
                        }
                    }
                }
            });
            // The name is underlined to mark it as tappable.
            tv_foll_rowr.setText(Html.fromHtml("<u>" + ((GetCircleModel) VNote_Sent_Receive_Details.this.circles.get(position)).getCircle_name() + "</u>"));
            // Tapping the name copies the circle's members into circleMembers and shows them in a
            // dialog.
            tv_foll_rowr.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    VNote_Sent_Receive_Details.this.circleMembers = new ArrayList();
                    VNote_Sent_Receive_Details.this.circleMembers.addAll(((GetCircleModel) VNote_Sent_Receive_Details.this.circles.get(position)).getFollower_details());
                    VNote_Sent_Receive_Details.this.dialog_circle_members();
                }
            });
            iv_genre_row.setColorFilter(null);
            // A circle without a photo shows the built-in group picture; otherwise Picasso loads
            // the photo with a loading placeholder.
            if (((GetCircleModel) VNote_Sent_Receive_Details.this.circles.get(position)).getGroup_photo().equals("")) {
                iv_genre_row.setImageDrawable(VNote_Sent_Receive_Details.this.getResources().getDrawable(R.drawable.grup));
            } else {
                Picasso.get().load(((GetCircleModel) VNote_Sent_Receive_Details.this.circles.get(position)).getGroup_photo()).fit().placeholder(R.drawable.loadstory).into(iv_genre_row);
            }
            return view;
        }

        /**
         * Case-insensitive prefix filter over allCircles that rewrites circles in place.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            VNote_Sent_Receive_Details.this.circles.clear();
            int textLength;
            if (charText.length() == 0) {
                VNote_Sent_Receive_Details.this.circles.addAll(VNote_Sent_Receive_Details.this.allCircles);
            } else {
                Iterator it = VNote_Sent_Receive_Details.this.allCircles.iterator();
                while (it.hasNext()) {
                    GetCircleModel questionObj = (GetCircleModel) it.next();
                    textLength = charText.length();
                    // Compares the first n characters of the name with the n-character query. So
                    // "fa" keeps "Family" but drops "Sofa", because "so" does not contain "fa". A
                    // name shorter than the query never matches, since its whole text cannot
                    // contain the longer query.
                    String name = questionObj.getCircle_name().substring(0, Math.min(textLength + 0, questionObj.getCircle_name().length())).toLowerCase(Locale.getDefault());
                    if (name.substring(0, Math.min(questionObj.getCircle_name().length() + 0, charText.length())).toLowerCase(Locale.getDefault()).contains(charText)) {
                        VNote_Sent_Receive_Details.this.circles.add(questionObj);
                    }
                }
            }
            // Notifies the grid, whose adapter reads circles live.
            notifyDataSetChanged();
        }
    }

    /**
     * Deletes by parentId. A success always closes the screen. success "0" without a block shows
     * the "reply exists" message when its type is reply_exits.
     */
    private void callVolleyRemoveMyVoiceNote(final String voiceNote_id, final int index) {
        OpenLoader(this);
        StringRequest jsonObjectRequest = new StringRequest(
                com.android.volley.Request.Method.POST,
                NetworkUtility.remove_my_voice_note,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        try {
                            // The loader is closed before parsing and again afterwards; the second
                            // call has no effect when the dialog is already gone.
                            VNote_Sent_Receive_Details.this.closeLoader();
                            JSONObject epObj = new JSONObject(response);
                            if (epObj.getString("success").equals("0")) {
                                if (epObj.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    VNote_Sent_Receive_Details.this.startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                                    VNote_Sent_Receive_Details.this.finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else if (epObj.getString("type").equals("reply_exits")) {
                                    Toast.makeText(VNote_Sent_Receive_Details.this, getString(R.string.reply_exit_msg), Toast.LENGTH_LONG).show();
                                }
                            }
                            if (epObj.getString("success").equals("1")) {
                                if (epObj.getString("blocked").equals("N")) {
                                    Toast.makeText(VNote_Sent_Receive_Details.this, getString(R.string.vnoteRemoved), Toast.LENGTH_SHORT).show();
                                } else {
                                    AppData.blocked = true;
                                    VNote_Sent_Receive_Details.this.startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                                VNote_Sent_Receive_Details.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        VNote_Sent_Receive_Details.this.closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        VNote_Sent_Receive_Details.this.closeLoader();
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String user_id = AppPreferences.getInstance().getuser_id();
                params.put("user_id", user_id);
                String app_version = AppPreferences.getInstance().getappversion();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", app_version);
                String lang_code = AppPreferences.getInstance().getlangcode();
                String device_id = AppPreferences.getInstance().getdeviceid();
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", lang_code);
                params.put("device_id", device_id);
                params.put("voicenote_id", voiceNote_id);
                return params;
            }
        };
        RequestHelpers.queue(this).add(jsonObjectRequest);
    }

    /**
     * Loads the resent history for parentId into sentHistory and renders sent mode: header text,
     * receiver summary, date and the list of resend rounds.
     */
    private void callVolleyMysenthistory() {
        OpenLoader(this);
        StringRequest jsonObjectRequest = new StringRequest(com.android.volley.Request.Method.POST, NetworkUtility.voice_note_resent_history, new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    VNote_Sent_Receive_Details.this.closeLoader();
                    JSONObject epObj = new JSONObject(response);
                    if (epObj.getString("success").equals("0")) {
                        if (epObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            VNote_Sent_Receive_Details.this.startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                            VNote_Sent_Receive_Details.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (epObj.getString("success").equals("1")) {
                        if (epObj.getString("blocked").equals("N")) {
                            // sentHistory is replaced before parsing, so if a key is missing and
                            // parsing throws, it is left empty.
                            VNote_Sent_Receive_Details.this.sentHistory = new ArrayList();
                            int i;
                            // The whole response describes one note, so one model is built and
                            // added.
                            MySentVoiceNotesModel mySentVoiceNotesModel = new MySentVoiceNotesModel();
                            mySentVoiceNotesModel.setFile_name(epObj.getString("file_name"));
                            mySentVoiceNotesModel.setStatus(epObj.getString("status"));
                            mySentVoiceNotesModel.setGenre_img_parent(epObj.getString("genre_img_parent"));
                            mySentVoiceNotesModel.setVoicenote_id(epObj.getString("voicenote_id"));
                            mySentVoiceNotesModel.setVoice_note_name(epObj.getString("voice_note_name"));
                            mySentVoiceNotesModel.setGenre_id(epObj.getString("genre_id"));
                            // Original receivers; each entry becomes a ReceiverDetails created
                            // through the model.
                            JSONArray jarraycolor = epObj.getJSONArray("receiver_details");
                            for (i = 0; i < jarraycolor.length(); i++) {
                                JSONObject epObj_sub = jarraycolor.getJSONObject(i);
                                ReceiverDetails receiver_details = mySentVoiceNotesModel.getReceiverDetailsInstance();
                                receiver_details.setFollower_id(epObj_sub.getString("follower_id"));
                                receiver_details.setFollow_yn(epObj_sub.getString("follow_yn"));
                                receiver_details.setBlocked(epObj_sub.getString("blocked"));
                                receiver_details.setFollower_name(epObj_sub.getString("follower_name"));
                                receiver_details.setShort_name(epObj_sub.getString("short_name"));
                                receiver_details.setBackground_color_code(epObj_sub.getString("background_color_code"));
                                receiver_details.setForeground_color_code(epObj_sub.getString("foreground_color_code"));
                                receiver_details.setFollower_email(epObj_sub.getString("follower_email"));
                                receiver_details.setProfile_photo(epObj_sub.getString("profile_photo"));
                                mySentVoiceNotesModel.addItemReceiverDetails(receiver_details);
                            }
                            // Circles the note was originally sent to; this list is empty when the
                            // note went to individuals.
                            jarraycolor = epObj.getJSONArray("receiver_details_circle_ids");
                            for (i = 0; i < jarraycolor.length(); i++) {
                                CircleDetails circleDetails = mySentVoiceNotesModel.getCircleDetailsInstance();
                                JSONObject circleJson = jarraycolor.getJSONObject(i);
                                circleDetails.setCircle_id(circleJson.getString("circle_id"));
                                circleDetails.setCircle_name(circleJson.getString("circle_name"));
                                circleDetails.setGroup_photo(circleJson.getString("group_photo"));
                                mySentVoiceNotesModel.addReceiver_details_circle_ids(circleDetails);
                            }
                            // Each resend round carries its own receivers, circles and date,
                            // collected into one ResendDetails.
                            jarraycolor = epObj.getJSONArray("resend_details");
                            for (i = 0; i < jarraycolor.length(); i++) {
                                JSONObject resendJson = jarraycolor.getJSONObject(i);
                                ResendDetails resendDetails = mySentVoiceNotesModel.getResendDetailsInstance();
                                JSONArray resendArray = resendJson.getJSONArray("receiver_details");
                                for (int j = 0; j < resendArray.length(); j++) {
                                    JSONObject receiverJson = resendArray.getJSONObject(j);
                                    ReceiverDetails resendReceiver = mySentVoiceNotesModel.getReceiverDetailsInstance();
                                    resendReceiver.setFollower_id(receiverJson.getString("follower_id"));
                                    resendReceiver.setFollow_yn(receiverJson.getString("follow_yn"));
                                    resendReceiver.setBlocked(receiverJson.getString("blocked"));
                                    resendReceiver.setFollower_name(receiverJson.getString("follower_name"));
                                    resendReceiver.setShort_name(receiverJson.getString("short_name"));
                                    resendReceiver.setBackground_color_code(receiverJson.getString("background_color_code"));
                                    resendReceiver.setForeground_color_code(receiverJson.getString("foreground_color_code"));
                                    resendReceiver.setFollower_email(receiverJson.getString("follower_email"));
                                    resendReceiver.setProfile_photo(receiverJson.getString("profile_photo"));
                                    resendDetails.addReceiverDetailsResend(resendReceiver);
                                }
                                resendArray = resendJson.getJSONArray("resent_details_circle_ids");
                                for (int k = 0; k < resendArray.length(); k++) {
                                    CircleDetails resendCircle = mySentVoiceNotesModel.getCircleDetailsInstance();
                                    JSONObject resendCircleJson = resendArray.getJSONObject(k);
                                    resendCircle.setCircle_id(resendCircleJson.getString("circle_id"));
                                    resendCircle.setCircle_name(resendCircleJson.getString("circle_name"));
                                    resendCircle.setGroup_photo(resendCircleJson.getString("group_photo"));
                                    resendDetails.addCircleDetailsResend(resendCircle);
                                }
                                resendDetails.setDate(resendJson.getString("date"));
                                mySentVoiceNotesModel.addItemResendDetails(resendDetails);
                            }
                            // parent_date is the original send date, shown in the header.
                            mySentVoiceNotesModel.setDate(epObj.getString("parent_date"));
                            VNote_Sent_Receive_Details.this.sentHistory.add(mySentVoiceNotesModel);
                            if (VNote_Sent_Receive_Details.this.sentHistory != null && VNote_Sent_Receive_Details.this.sentHistory.size() > 0) {
                                // Circles take priority in the summary: with no circles, the first
                                // receiver is named; otherwise the first circle is named.
                                if (((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(0)).getReceiver_details_circle_ids().size() == 0) {
                                    if (((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(0)).getReceiver_details().size() == 1) {
                                        VNote_Sent_Receive_Details.this.moreText.setText(VNote_Sent_Receive_Details.this.getResources().getString(R.string.more));
                                    } else {
                                        // The count leaves out the one already named: 3 receivers
                                        // give "+2 more", and exactly 1 gives just "more".
                                        VNote_Sent_Receive_Details.this.moreText.setText("+" + (((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(0)).getReceiver_details().size() - 1) + " " + VNote_Sent_Receive_Details.this.getResources().getString(R.string.more));
                                    }
                                    // format("%s%s") simply joins the sent prefix string and the
                                    // first receiver's name.
                                    VNote_Sent_Receive_Details.this.sentMessage.setText(String.format("%s%s", new Object[]{VNote_Sent_Receive_Details.this.getResources().getString(R.string.vnotesent), ((ReceiverDetails) ((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(0)).getReceiver_details().get(0)).getFollower_name()}));
                                } else {
                                    if (((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(0)).getReceiver_details_circle_ids().size() == 1) {
                                        VNote_Sent_Receive_Details.this.moreText.setText(VNote_Sent_Receive_Details.this.getResources().getString(R.string.more));
                                    } else {
                                        VNote_Sent_Receive_Details.this.moreText.setText("+" + (((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(0)).getReceiver_details_circle_ids().size() - 1) + " " + VNote_Sent_Receive_Details.this.getResources().getString(R.string.more));
                                    }
                                    VNote_Sent_Receive_Details.this.sentMessage.setText(String.format("%s%s", new Object[]{VNote_Sent_Receive_Details.this.getResources().getString(R.string.vnotesent), ((CircleDetails) ((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(0)).getReceiver_details_circle_ids().get(0)).getCircle_name()}));
                                }
                                VNote_Sent_Receive_Details.this.dateText.setText(((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(0)).getDate());
                                // The first-sent block is shown only in sent mode; the
                                // reply-history response hides it.
                                VNote_Sent_Receive_Details.this.firstSentLayout.setVisibility(View.VISIBLE);
                                // When there are resend rounds, the list shows them under the
                                // resent-history title.
                                if (((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(0)).getResend_details().size() > 0) {
                                    VNote_Sent_Receive_Details.this.noReplyText.setVisibility(View.GONE);
                                    VNote_Sent_Receive_Details.this.resendLayout.setVisibility(View.VISIBLE);
                                    VNote_Sent_Receive_Details.this.resendText.setText(VNote_Sent_Receive_Details.this.getResources().getString(R.string.resent_history));
                                    VNote_Sent_Receive_Details.this.repliesList.setAdapter(new MyAdapterResend(((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(0)).getResend_details()));
                                    // Sets the list's height to the sum of its rows, so it shows
                                    // every round at once instead of scrolling inside its parent.
                                    VNote_Sent_Receive_Details.justifyListViewHeightBasedOnChildren(VNote_Sent_Receive_Details.this.repliesList);
                                    LinearLayout linearLayout = VNote_Sent_Receive_Details.this.sendLayout;
                                    // Asks sendLayout's parent to give it focus; a scrolling
                                    // parent responds by bringing it into view.
                                    linearLayout.getParent().requestChildFocus(linearLayout, linearLayout);
                                } else {
                                    // No rounds: the section and the list are cleared, and unlike
                                    // on the reply tab, no empty-state text is shown.
                                    VNote_Sent_Receive_Details.this.noReplyText.setVisibility(View.GONE);
                                    VNote_Sent_Receive_Details.this.resendLayout.setVisibility(View.GONE);
                                    VNote_Sent_Receive_Details.this.repliesList.setAdapter(null);
                                }
                            }
                        } else {
                            // success "1" with any blocked value other than "N" means the account
                            // is blocked.
                            AppData.blocked = true;
                            VNote_Sent_Receive_Details.this.startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                            VNote_Sent_Receive_Details.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            VNote_Sent_Receive_Details.this.overridePendingTransition(0, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VNote_Sent_Receive_Details.this.closeLoader();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                VNote_Sent_Receive_Details.this.closeLoader();
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String user_id = AppPreferences.getInstance().getuser_id();
                params.put("user_id", user_id);
                String app_version = AppPreferences.getInstance().getappversion();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", app_version);
                String lang_code = AppPreferences.getInstance().getlangcode();
                String device_id = AppPreferences.getInstance().getdeviceid();
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", lang_code);
                params.put("device_id", device_id);
                // parent_id selects the note thread whose history is returned.
                params.put("parent_id", VNote_Sent_Receive_Details.this.parentId);
                return params;
            }
        };
        RequestHelpers.queue(this).add(jsonObjectRequest);
    }

    /**
     * Sets a ListView's height from its rows: each row is built through the adapter and measured,
     * and dividers between rows are added. Callers use it only right after setting a non-empty
     * adapter.
     */
    public static void justifyListViewHeightBasedOnChildren(ListView listView) {
        int totalHeight = 0;
        Adapter adapter = listView.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                // measure(0, 0) passes an UNSPECIFIED spec for both axes, so each row reports its
                // natural size.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Rows plus count - 1 dividers: 3 rows of 100 px with a 2 px divider give 300 + 4 =
            // 304.
            params.height = (adapter.getCount() - 1) * listView.getDividerHeight() + totalHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    /**
     * Loads the reply history for parentId into receivedHistory and renders received mode: the
     * same header summary, the first-sent block hidden, and either the replies list or the
     * no-reply text.
     */
    private void callVolleyMyreplyhistory() {
        OpenLoader(this);
        StringRequest jsonObjectRequest = new StringRequest(com.android.volley.Request.Method.POST, NetworkUtility.voice_note_reply_history, new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    VNote_Sent_Receive_Details.this.closeLoader();
                    JSONObject epObj = new JSONObject(response);
                    if (epObj.getString("success").equals("0")) {
                        if (epObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            VNote_Sent_Receive_Details.this.startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                            VNote_Sent_Receive_Details.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (epObj.getString("success").equals("1")) {
                        if (epObj.getString("blocked").equals("N")) {
                            // Replaced before parsing, like sentHistory, so a parse failure leaves
                            // it empty.
                            VNote_Sent_Receive_Details.this.receivedHistory = new ArrayList();
                            MySentVoiceNotesModel mySentVoiceNotesModel = new MySentVoiceNotesModel();
                            mySentVoiceNotesModel.setFile_name(epObj.getString("file_name"));
                            mySentVoiceNotesModel.setStatus(epObj.getString("status"));
                            mySentVoiceNotesModel.setGenre_img_parent(epObj.getString("genre_img_parent"));
                            mySentVoiceNotesModel.setGenre_id(epObj.getString("genre_id"));
                            mySentVoiceNotesModel.setDate(epObj.getString("parent_date"));
                            mySentVoiceNotesModel.setVoicenote_id(epObj.getString("voicenote_id"));
                            mySentVoiceNotesModel.setVoice_note_name(epObj.getString("voice_note_name"));
                            JSONArray jarraycolor = epObj.getJSONArray("receiver_details");
                            for (int i = 0; i < jarraycolor.length(); i++) {
                                JSONObject epObj_sub = jarraycolor.getJSONObject(i);
                                ReceiverDetails receiver_details = mySentVoiceNotesModel.getReceiverDetailsInstance();
                                receiver_details.setFollower_id(epObj_sub.getString("follower_id"));
                                receiver_details.setFollow_yn(epObj_sub.getString("follow_yn"));
                                receiver_details.setBlocked(epObj_sub.getString("blocked"));
                                receiver_details.setFollower_name(epObj_sub.getString("follower_name"));
                                receiver_details.setShort_name(epObj_sub.getString("short_name"));
                                receiver_details.setBackground_color_code(epObj_sub.getString("background_color_code"));
                                receiver_details.setForeground_color_code(epObj_sub.getString("foreground_color_code"));
                                receiver_details.setFollower_email(epObj_sub.getString("follower_email"));
                                receiver_details.setProfile_photo(epObj_sub.getString("profile_photo"));
                                mySentVoiceNotesModel.addItemReceiverDetails(receiver_details);
                            }
                            jarraycolor = epObj.getJSONArray("receiver_details_circle_ids");
                            for (int j = 0; j < jarraycolor.length(); j++) {
                                CircleDetails circleDetails = mySentVoiceNotesModel.getCircleDetailsInstance();
                                JSONObject circleJson = jarraycolor.getJSONObject(j);
                                circleDetails.setCircle_id(circleJson.getString("circle_id"));
                                circleDetails.setCircle_name(circleJson.getString("circle_name"));
                                circleDetails.setGroup_photo(circleJson.getString("group_photo"));
                                mySentVoiceNotesModel.addReceiver_details_circle_ids(circleDetails);
                            }
                            // Each reply holds its file, duration and date, plus the sender's
                            // profile from the nested sender_details object.
                            jarraycolor = epObj.getJSONArray("voice_note_reply_history");
                            for (int k = 0; k < jarraycolor.length(); k++) {
                                MySentVoiceNotesModel.ReplyHistory replyHistory = mySentVoiceNotesModel.getReplyHistoryInstance();
                                JSONObject replyJson = jarraycolor.getJSONObject(k);
                                replyHistory.setFile_name(replyJson.getString("file_name"));
                                replyHistory.setFile_duration(replyJson.getString("file_duration"));
                                replyHistory.setDate(replyJson.getString("date"));
                                JSONObject senderJson = replyJson.getJSONObject("sender_details");
                                replyHistory.setFollower_id(senderJson.getString("follower_id"));
                                replyHistory.setFollower_name(senderJson.getString("follower_name"));
                                replyHistory.setFollow_yn(senderJson.getString("follow_yn"));
                                replyHistory.setBlocked(senderJson.getString("blocked"));
                                replyHistory.setShort_name(senderJson.getString("short_name"));
                                replyHistory.setBackground_color_code(senderJson.getString("background_color_code"));
                                replyHistory.setForeground_color_code(senderJson.getString("foreground_color_code"));
                                replyHistory.setFollower_email(senderJson.getString("follower_email"));
                                replyHistory.setProfile_photo(senderJson.getString("profile_photo"));
                                mySentVoiceNotesModel.addreplyHistoriesobj(replyHistory);
                            }
                            VNote_Sent_Receive_Details.this.receivedHistory.add(mySentVoiceNotesModel);
                            if (VNote_Sent_Receive_Details.this.receivedHistory != null && VNote_Sent_Receive_Details.this.receivedHistory.size() > 0) {
                                if (((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.receivedHistory.get(0)).getReceiver_details_circle_ids().size() == 0) {
                                    if (((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.receivedHistory.get(0)).getReceiver_details().size() == 1) {
                                        VNote_Sent_Receive_Details.this.moreText.setText(VNote_Sent_Receive_Details.this.getResources().getString(R.string.more));
                                    } else {
                                        VNote_Sent_Receive_Details.this.moreText.setText("+" + (((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.receivedHistory.get(0)).getReceiver_details().size() - 1) + " " + VNote_Sent_Receive_Details.this.getResources().getString(R.string.more));
                                    }
                                    VNote_Sent_Receive_Details.this.sentMessage.setText(String.format("%s%s", new Object[]{VNote_Sent_Receive_Details.this.getResources().getString(R.string.vnotesent), ((ReceiverDetails) ((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.receivedHistory.get(0)).getReceiver_details().get(0)).getFollower_name()}));
                                } else {
                                    if (((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.receivedHistory.get(0)).getReceiver_details_circle_ids().size() == 1) {
                                        VNote_Sent_Receive_Details.this.moreText.setText(VNote_Sent_Receive_Details.this.getResources().getString(R.string.more));
                                    } else {
                                        VNote_Sent_Receive_Details.this.moreText.setText("+" + (((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.receivedHistory.get(0)).getReceiver_details_circle_ids().size() - 1) + " " + VNote_Sent_Receive_Details.this.getResources().getString(R.string.more));
                                    }
                                    VNote_Sent_Receive_Details.this.sentMessage.setText(String.format("%s%s", new Object[]{VNote_Sent_Receive_Details.this.getResources().getString(R.string.vnotesent), ((CircleDetails) ((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.receivedHistory.get(0)).getReceiver_details_circle_ids().get(0)).getCircle_name()}));
                                }
                                VNote_Sent_Receive_Details.this.dateText.setText(((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.receivedHistory.get(0)).getDate());
                                VNote_Sent_Receive_Details.this.firstSentLayout.setVisibility(View.GONE);
                                // When there are replies, the list shows them under the reply
                                // title and is sized to fit all rows.
                                if (((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.receivedHistory.get(0)).getReplyHistories().size() > 0) {
                                    VNote_Sent_Receive_Details.this.noReplyText.setVisibility(View.GONE);
                                    VNote_Sent_Receive_Details.this.resendLayout.setVisibility(View.VISIBLE);
                                    VNote_Sent_Receive_Details.this.resendText.setText(VNote_Sent_Receive_Details.this.getResources().getString(R.string.reply));
                                    VNote_Sent_Receive_Details.this.repliesList.setAdapter(new MyAdapterReplies(((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.receivedHistory.get(0)).getReplyHistories()));
                                    VNote_Sent_Receive_Details.justifyListViewHeightBasedOnChildren(VNote_Sent_Receive_Details.this.repliesList);
                                } else {
                                    // No replies: the no-reply text is the only content below the
                                    // header.
                                    VNote_Sent_Receive_Details.this.noReplyText.setVisibility(View.VISIBLE);
                                    VNote_Sent_Receive_Details.this.repliesList.setAdapter(null);
                                    VNote_Sent_Receive_Details.this.resendLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            AppData.blocked = true;
                            VNote_Sent_Receive_Details.this.startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                            VNote_Sent_Receive_Details.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            VNote_Sent_Receive_Details.this.overridePendingTransition(0, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VNote_Sent_Receive_Details.this.closeLoader();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                VNote_Sent_Receive_Details.this.closeLoader();
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String user_id = AppPreferences.getInstance().getuser_id();
                params.put("user_id", user_id);
                String app_version = AppPreferences.getInstance().getappversion();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", app_version);
                String lang_code = AppPreferences.getInstance().getlangcode();
                String device_id = AppPreferences.getInstance().getdeviceid();
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", lang_code);
                params.put("device_id", device_id);
                params.put("parent_id", VNote_Sent_Receive_Details.this.parentId);
                return params;
            }
        };
        RequestHelpers.queue(this).add(jsonObjectRequest);
    }

    /**
     * Lists resend rounds. Each row names the first circle or receiver of its round, counts the
     * rest, and opens the full list from its more text.
     */
    public class MyAdapterResend extends BaseAdapter {
        public ArrayList resends = new ArrayList();

        public class ViewHolder {
            public final TextView dateText;
            public final TextView moreText;
            public final TextView titleText;

            public ViewHolder(View v) {
                this.titleText = v.findViewById(R.id.tv_sentmsg);
                this.moreText = v.findViewById(R.id.tv_more);
                this.dateText = v.findViewById(R.id.tv_date);
            }
        }

        public MyAdapterResend(ArrayList resends) {
            this.resends = resends;
        }

        public int getCount() {
            return this.resends.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated only when none is passed in, and its views
            // are cached in a ViewHolder stored as the tag.
            if (convertView == null) {
                convertView = VNote_Sent_Receive_Details.this.getLayoutInflater().inflate(R.layout.listview_resend, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Circles come first: a round with any circle is titled by its first circle, otherwise
            // by its first receiver.
            if (((ResendDetails) this.resends.get(position)).getCdResend().size() > 0) {
                viewHolder.titleText.setText(String.format("%s%s", new Object[]{VNote_Sent_Receive_Details.this.getResources().getString(R.string.vnoteresent), ((CircleDetails) ((ResendDetails) this.resends.get(position)).getCdResend().get(0)).getCircle_name()}));
                if (((ResendDetails) this.resends.get(position)).getCdResend().size() != 1) {
                    // Same count rule as the header: 4 circles give "+3 more", and 1 gives "more".
                    viewHolder.moreText.setText("+" + (((ResendDetails) this.resends.get(position)).getCdResend().size() - 1) + " " + VNote_Sent_Receive_Details.this.getString(R.string.more));
                } else {
                    viewHolder.moreText.setText(VNote_Sent_Receive_Details.this.getString(R.string.more));
                }
            } else {
                viewHolder.titleText.setText(String.format("%s%s", new Object[]{VNote_Sent_Receive_Details.this.getResources().getString(R.string.vnoteresent), ((ReceiverDetails) ((ResendDetails) this.resends.get(position)).getRdResend().get(0)).getFollower_name()}));
                if (((ResendDetails) this.resends.get(position)).getRdResend().size() != 1) {
                    viewHolder.moreText.setText("+" + (((ResendDetails) this.resends.get(position)).getRdResend().size() - 1) + " " + VNote_Sent_Receive_Details.this.getString(R.string.more));
                } else {
                    viewHolder.moreText.setText(VNote_Sent_Receive_Details.this.getString(R.string.more));
                }
            }
            // The listener is set on every bind, so a recycled row always opens the list for its
            // current round.
            viewHolder.moreText.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (((ResendDetails) MyAdapterResend.this.resends.get(position)).getCdResend().size() == 0) {
                        VNote_Sent_Receive_Details.this.showMembers(((ResendDetails) MyAdapterResend.this.resends.get(position)).getRdResend());
                    } else {
                        VNote_Sent_Receive_Details.this.showCircles(((ResendDetails) MyAdapterResend.this.resends.get(position)).getCdResend());
                    }
                }
            });
            viewHolder.dateText.setText(((ResendDetails) this.resends.get(position)).getDate());
            return convertView;
        }
    }

    /**
     * Lists replies to the note, with the sender's name, the date and a play button on each row.
     */
    public class MyAdapterReplies extends BaseAdapter {
        public ArrayList replies = new ArrayList();

        public class ViewHolder {
            public final TextView dateText;
            public final ImageView playButton;
            public final TextView replyText;

            public ViewHolder(View v) {
                this.replyText = v.findViewById(R.id.tv_rep_msg);
                this.dateText = v.findViewById(R.id.tv_reply_date);
                this.playButton = v.findViewById(R.id.iv_play_reply);
            }
        }

        public MyAdapterReplies(ArrayList replies) {
            this.replies = replies;
        }

        public int getCount() {
            return this.replies.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(final int i, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = VNote_Sent_Receive_Details.this.getLayoutInflater().inflate(R.layout.vnote_list_reply_items, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Plays this reply's file in the shared player container, unless the player warning
            // applies.
            viewHolder.playButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (AppData.playerFlag.equals("true")) {
                        VNote_Sent_Receive_Details.this.openWarningForPlayer();
                        return;
                    }
                    Fragment newFragment = new PlayerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("comingfrom", "voicenote");
                    bundle.putString("storyid", "0");
                    bundle.putString("storyname", "VoiceNote");
                    bundle.putString("storyspeaker", "Me");
                    bundle.putString("file_path", ((MySentVoiceNotesModel.ReplyHistory) MyAdapterReplies.this.replies.get(i)).getFile_name());
                    newFragment.setArguments(bundle);
                    VNote_Sent_Receive_Details.this.getSupportFragmentManager().beginTransaction().replace(R.id.mp, newFragment, "key1").commit();
                }
            });
            viewHolder.dateText.setText(((MySentVoiceNotesModel.ReplyHistory) this.replies.get(i)).getDate());
            // The sender's name followed by the reply message string, separated by a space.
            viewHolder.replyText.setText(((MySentVoiceNotesModel.ReplyHistory) this.replies.get(i)).getFollower_name() + " " + VNote_Sent_Receive_Details.this.getResources().getString(R.string.reply_msg));
            return convertView;
        }
    }

    /**
     * Fetches one page of the user's followers. Page 1 replaces the list and opens the picker
     * again; later pages append to the list and refresh the grid.
     */
    public void GetFollowerlist(final String page) {
        OpenLoader(this);
        // Loading page 1 means no search is active, so the search key is cleared; scroll paging
        // and the stale-response check below both depend on that.
        if (page.equals("1")) latestSearchKey = "";
        StringRequest jsonObjectRequest = new StringRequest(com.android.volley.Request.Method.POST, NetworkUtility.user_followers_listing,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        // A page-1 answer that arrives after the user has started a search is
                        // dropped, so it cannot overwrite the search results.
                        if (page.equals("1") && !"".equals(latestSearchKey)) return;
                        try {
                            JSONObject epObj = new JSONObject(response);
                            String success = epObj.getString("success");
                            if (epObj.getString("success").equals("0")) {
                                if (epObj.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    VNote_Sent_Receive_Details.this.startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                                    VNote_Sent_Receive_Details.this.finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (success.equals("1")) {
                                if (epObj.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    VNote_Sent_Receive_Details.this.startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                                    VNote_Sent_Receive_Details.this.finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    // Page 1 starts fresh lists; later pages append to the
                                    // existing ones.
                                    if (Integer.parseInt(page) == 1) {
                                        VNote_Sent_Receive_Details.this.followers = new ArrayList();
                                        VNote_Sent_Receive_Details.this.pagedFollowers = new ArrayList();
                                    }
                                    JSONArray jsonArray = epObj.getJSONArray("followers_list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Getfollowermodel gmodel = new Getfollowermodel();
                                        gmodel.setFollowing_id(jsonArray.getJSONObject(i).getString("follower_id"));
                                        gmodel.setBlocked(jsonArray.getJSONObject(i).getString("blocked"));
                                        gmodel.setFollowing_email(jsonArray.getJSONObject(i).getString("follower_email"));
                                        gmodel.setFollowing_name(jsonArray.getJSONObject(i).getString("follower_name"));
                                        gmodel.setProfile_photo(jsonArray.getJSONObject(i).getString("profile_photo"));
                                        gmodel.setProfile_photo_thumb(jsonArray.getJSONObject(i).getString("profile_photo_thumb"));
                                        gmodel.setBackground_color_code(jsonArray.getJSONObject(i).getString("background_color_code"));
                                        gmodel.setForeground_color_code(jsonArray.getJSONObject(i).getString("foreground_color_code"));
                                        gmodel.setShort_name(jsonArray.getJSONObject(i).getString("short_name"));
                                        VNote_Sent_Receive_Details.this.followers.add(gmodel);
                                        VNote_Sent_Receive_Details.this.pagedFollowers.add(gmodel);
                                    }
                                    // Page 1 opens the picker dialog again; later pages only
                                    // notify the grid's adapter.
                                    if (Integer.parseInt(page) == 1) {
                                        VNote_Sent_Receive_Details.this.openVoiceNoteSendDialog();
                                    } else if (Integer.parseInt(page) > 1) {
                                        ((BaseAdapter) VNote_Sent_Receive_Details.this.voiceNoteGrid.getAdapter()).notifyDataSetChanged();
                                    }
                                }
                            } else {
                                VNote_Sent_Receive_Details.this.closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            VNote_Sent_Receive_Details.this.closeLoader();
                        }
                        VNote_Sent_Receive_Details.this.closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                        VNote_Sent_Receive_Details.this.closeLoader();
                    }
                }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String user_id = AppPreferences.getInstance().getuser_id();
                params.put("user_id", user_id);
                String app_version = AppPreferences.getInstance().getappversion();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", app_version);
                String lang_code = AppPreferences.getInstance().getlangcode();
                String device_id = AppPreferences.getInstance().getdeviceid();
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", lang_code);
                params.put("device_id", device_id);
                // page_number is the string form of followerPage.
                params.put("page_number", page);
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        RequestHelpers.queue(this).add(jsonObjectRequest);
    }

    /**
     * Fetches the user's circles with their members for the circle tab, then binds a new
     * MyCirclelistAdp or shows the no-circle text.
     */
    public void get_my_circle_list() {
        OpenLoader(this);
        StringRequest jsonObjectRequest = new StringRequest(com.android.volley.Request.Method.POST, NetworkUtility.my_circle_details, new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    JSONObject epObj = new JSONObject(response);
                    String success = epObj.getString("success");
                    if (epObj.getString("success").equals("0")) {
                        if (epObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            VNote_Sent_Receive_Details.this.startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                            VNote_Sent_Receive_Details.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (success.equals("1")) {
                        if (epObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            VNote_Sent_Receive_Details.this.startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                            VNote_Sent_Receive_Details.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            // Each fetch replaces the circle list.
                            VNote_Sent_Receive_Details.this.circles = new ArrayList();
                            JSONArray jArray = epObj.getJSONArray("circle_list");
                            for (int i = 0; i < jArray.length(); i++) {
                                GetCircleModel gmodel = new GetCircleModel();
                                gmodel.setCircle_id(jArray.getJSONObject(i).getString("circle_id"));
                                gmodel.setCircle_name(jArray.getJSONObject(i).getString("circle_name"));
                                gmodel.setGroup_photo(jArray.getJSONObject(i).getString("group_photo"));
                                JSONArray jarraycolor = jArray.getJSONObject(i).getJSONArray("follower_details");
                                ArrayList<CircleInnerFolModel> listci = new ArrayList();
                                for (int i1 = 0; i1 < jarraycolor.length(); i1++) {
                                    CircleInnerFolModel cifmodel = new CircleInnerFolModel();
                                    cifmodel.setFollower_id(jarraycolor.getJSONObject(i1).getString("follower_id"));
                                    cifmodel.setFollower_name(jarraycolor.getJSONObject(i1).getString("follower_name"));
                                    cifmodel.setShort_name(jarraycolor.getJSONObject(i1).getString("short_name"));
                                    cifmodel.setBackground_color_code(jarraycolor.getJSONObject(i1).getString("background_color_code"));
                                    cifmodel.setForeground_color_code(jarraycolor.getJSONObject(i1).getString("foreground_color_code"));
                                    cifmodel.setFollower_email(jarraycolor.getJSONObject(i1).getString("follower_email"));
                                    cifmodel.setProfile_photo(jarraycolor.getJSONObject(i1).getString("profile_photo"));
                                    cifmodel.setIs_admin(jarraycolor.getJSONObject(i1).getString("is_admin"));
                                    // Only members with is_admin "N" are kept, so admins are
                                    // neither listed nor added when the circle is ticked.
                                    if (jarraycolor.getJSONObject(i1).getString("is_admin").equals("N")) {
                                        listci.add(cifmodel);
                                    }
                                }
                                gmodel.setFollower_details(listci);
                                VNote_Sent_Receive_Details.this.circles.add(gmodel);
                            }
                            // No circles: the grid is cleared and the no-circle message is shown.
                            if (VNote_Sent_Receive_Details.this.circles == null || VNote_Sent_Receive_Details.this.circles.size() <= 0) {
                                VNote_Sent_Receive_Details.this.voiceNoteGrid.setAdapter(null);
                                if (VNote_Sent_Receive_Details.this.noResultText != null) {
                                    VNote_Sent_Receive_Details.this.noResultText.setVisibility(View.VISIBLE);
                                    VNote_Sent_Receive_Details.this.noResultText.setText(VNote_Sent_Receive_Details.this.getResources().getString(R.string.nocirclemsg));
                                }
                            } else {
                                if (VNote_Sent_Receive_Details.this.noResultText != null) {
                                    VNote_Sent_Receive_Details.this.noResultText.setVisibility(View.GONE);
                                }
                                // A new adapter takes a fresh allCircles snapshot from this fetch.
                                VNote_Sent_Receive_Details.this.voiceNoteGrid.setAdapter(new MyCirclelistAdp());
                                VNote_Sent_Receive_Details.this.closeLoader();
                            }
                        }
                    } else {
                        VNote_Sent_Receive_Details.this.closeLoader();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VNote_Sent_Receive_Details.this.closeLoader();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                VNote_Sent_Receive_Details.this.closeLoader();
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String user_id = AppPreferences.getInstance().getuser_id();
                params.put("user_id", user_id);
                String app_version = AppPreferences.getInstance().getappversion();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", app_version);
                String lang_code = AppPreferences.getInstance().getlangcode();
                String device_id = AppPreferences.getInstance().getdeviceid();
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", lang_code);
                params.put("device_id", device_id);
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        RequestHelpers.queue(this).add(jsonObjectRequest);
    }

    /**
     * Fetches frequent followers for the picker's frequent tab: either from the start (offset "0")
     * with an optional search string, or the next batch at a higher offset.
     */
    public void get_my_frequent_followers(final String offset, final String search_string) {
        // Only the first unsearched load shows the full-screen loader; searches use loadingBar,
        // and later batches load without a loader.
        if (Integer.parseInt(offset) == 0 && search_string.equals("")) {
            OpenLoader(this);
        }
        // Offset 0 starts a new query: its search string becomes the latest key, and paging
        // restarts at offset 0.
        if (Integer.parseInt(offset) == 0) latestSearchKey = search_string;
        if (Integer.parseInt(offset) == 0) followerOffset = 0;
        StringRequest jsonObjectRequest = new StringRequest(com.android.volley.Request.Method.POST, NetworkUtility.my_frequent_followers, new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    VNote_Sent_Receive_Details.this.loadingBar.setVisibility(View.GONE);
                    // A stale first-batch answer is dropped when the user has typed since the
                    // request; later batches skip this check.
                    if (Integer.parseInt(offset) == 0 && !search_string.equals(latestSearchKey)) return;
                    JSONObject epObj = new JSONObject(response);
                    String success = epObj.getString("success");
                    if (epObj.getString("success").equals("0")) {
                        if (epObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            VNote_Sent_Receive_Details.this.startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                            VNote_Sent_Receive_Details.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (success.equals("1")) {
                        if (epObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            VNote_Sent_Receive_Details.this.startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                            VNote_Sent_Receive_Details.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            // Offset 0 replaces the rows; a higher offset appends the next batch.
                            if (VNote_Sent_Receive_Details.this.followers == null) {
                                VNote_Sent_Receive_Details.this.followers = new ArrayList();
                            } else if (offset.equals("0")) {
                                VNote_Sent_Receive_Details.this.followers.clear();
                            }
                            JSONArray jsonArray = epObj.getJSONArray("frequent_followers");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Getfollowermodel gmodel = new Getfollowermodel();
                                gmodel.setFollowing_id(jsonArray.getJSONObject(i).getString("follower_id"));
                                gmodel.setFollowing_email(jsonArray.getJSONObject(i).getString("follower_email"));
                                gmodel.setBackground_color_code(jsonArray.getJSONObject(i).getString("background_color_code"));
                                gmodel.setFollowing_name(jsonArray.getJSONObject(i).getString("follower_name"));
                                gmodel.setForeground_color_code(jsonArray.getJSONObject(i).getString("foreground_color_code"));
                                gmodel.setProfile_photo(jsonArray.getJSONObject(i).getString("profile_photo"));
                                gmodel.setShort_name(jsonArray.getJSONObject(i).getString("short_name"));
                                gmodel.setBlocked(jsonArray.getJSONObject(i).getString("blocked"));
                                gmodel.setFollow_yn(jsonArray.getJSONObject(i).getString("follow_yn"));
                                VNote_Sent_Receive_Details.this.followers.add(gmodel);
                            }
                            // With 1–19 results a new adapter is set. With 20 or more the grid's
                            // follower adapter is refreshed, or a new one set when the grid shows
                            // none. With 0 results the "no frequent followers" text is shown.
                            if (VNote_Sent_Receive_Details.this.followers.size() <= 0 || VNote_Sent_Receive_Details.this.followers.size() >= 20) {
                                if (VNote_Sent_Receive_Details.this.followers.size() < 20) {
                                    VNote_Sent_Receive_Details.this.voiceNoteGrid.setAdapter(null);
                                    if (VNote_Sent_Receive_Details.this.noResultText != null) {
                                        VNote_Sent_Receive_Details.this.noResultText.setText(VNote_Sent_Receive_Details.this.getResources().getString(R.string.nofrequentfollowermsg));
                                        VNote_Sent_Receive_Details.this.noResultText.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (VNote_Sent_Receive_Details.this.voiceNoteGrid.getAdapter() instanceof MyGvAdapter) {
                                        ((BaseAdapter) VNote_Sent_Receive_Details.this.voiceNoteGrid.getAdapter()).notifyDataSetChanged();
                                    } else {
                                        VNote_Sent_Receive_Details.this.voiceNoteGrid.setAdapter(new MyGvAdapter());
                                    }
                                    if (VNote_Sent_Receive_Details.this.noResultText != null) {
                                        VNote_Sent_Receive_Details.this.noResultText.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                VNote_Sent_Receive_Details.this.voiceNoteGrid.setAdapter(new MyGvAdapter());
                                if (VNote_Sent_Receive_Details.this.noResultText != null) {
                                    VNote_Sent_Receive_Details.this.noResultText.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        VNote_Sent_Receive_Details.this.closeLoader();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VNote_Sent_Receive_Details.this.closeLoader();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                VNote_Sent_Receive_Details.this.closeLoader();
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String user_id = AppPreferences.getInstance().getuser_id();
                params.put("user_id", user_id);
                String app_version = AppPreferences.getInstance().getappversion();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", app_version);
                String lang_code = AppPreferences.getInstance().getlangcode();
                String device_id = AppPreferences.getInstance().getdeviceid();
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", lang_code);
                params.put("device_id", device_id);
                params.put("offset", offset);
                params.put("search_string", search_string);
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        RequestHelpers.queue(this).add(jsonObjectRequest);
    }

    /**
     * Searches all followers by name for the picker's search tab and replaces the grid's rows with
     * the matches.
     */
    public void SearchFollowerlist(final String search_string) {
        // The key is recorded before sending, so any earlier search or page-1 response that
        // arrives later is dropped.
        latestSearchKey = search_string;
        StringRequest jsonObjectRequest = new StringRequest(com.android.volley.Request.Method.POST, NetworkUtility.search_followers_list,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        try {
                            VNote_Sent_Receive_Details.this.loadingBar.setVisibility(View.GONE);
                            // Only the answer to the latest search is shown.
                            if (!search_string.equals(latestSearchKey)) return;
                            JSONObject epObj = new JSONObject(response);
                            String success = epObj.getString("success");
                            if (epObj.getString("success").equals("0")) {
                                if (epObj.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    VNote_Sent_Receive_Details.this.startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                                    VNote_Sent_Receive_Details.this.finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (success.equals("1")) {
                                if (epObj.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    VNote_Sent_Receive_Details.this.startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                                    VNote_Sent_Receive_Details.this.finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    if (VNote_Sent_Receive_Details.this.followers == null) {
                                        VNote_Sent_Receive_Details.this.followers = new ArrayList();
                                    } else {
                                        VNote_Sent_Receive_Details.this.followers.clear();
                                    }
                                    JSONArray jsonArray = epObj.getJSONArray("followers_list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Getfollowermodel gmodel = new Getfollowermodel();
                                        gmodel.setFollowing_id(jsonArray.getJSONObject(i).getString("follower_id"));
                                        gmodel.setBlocked(jsonArray.getJSONObject(i).getString("blocked"));
                                        gmodel.setFollowing_email(jsonArray.getJSONObject(i).getString("follower_email"));
                                        gmodel.setFollowing_name(jsonArray.getJSONObject(i).getString("follower_name"));
                                        gmodel.setProfile_photo(jsonArray.getJSONObject(i).getString("profile_photo"));
                                        gmodel.setProfile_photo_thumb(jsonArray.getJSONObject(i).getString("profile_photo_thumb"));
                                        gmodel.setBackground_color_code(jsonArray.getJSONObject(i).getString("background_color_code"));
                                        gmodel.setForeground_color_code(jsonArray.getJSONObject(i).getString("foreground_color_code"));
                                        gmodel.setShort_name(jsonArray.getJSONObject(i).getString("short_name"));
                                        VNote_Sent_Receive_Details.this.followers.add(gmodel);
                                    }
                                    // With no matches, the grid is left without an adapter; the
                                    // empty-state text is not changed here.
                                    if (VNote_Sent_Receive_Details.this.followers.size() > 0) {
                                        VNote_Sent_Receive_Details.this.voiceNoteGrid.setAdapter(new MyGvAdapter());
                                    } else {
                                        VNote_Sent_Receive_Details.this.voiceNoteGrid.setAdapter(null);
                                    }
                                }
                            } else {
                                VNote_Sent_Receive_Details.this.closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            VNote_Sent_Receive_Details.this.closeLoader();
                        }
                        VNote_Sent_Receive_Details.this.closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                        VNote_Sent_Receive_Details.this.closeLoader();
                    }
                }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String user_id = AppPreferences.getInstance().getuser_id();
                params.put("user_id", user_id);
                String app_version = AppPreferences.getInstance().getappversion();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", app_version);
                String lang_code = AppPreferences.getInstance().getlangcode();
                String device_id = AppPreferences.getInstance().getdeviceid();
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", lang_code);
                params.put("device_id", device_id);
                params.put("search_string", search_string);
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        RequestHelpers.queue(this).add(jsonObjectRequest);
    }

    /**
     * Asks the server to send push notifications about the resend to user_ids, using the push_data
     * object returned by the resend as the message. The answer is ignored; only failures show a
     * message.
     */
    private void sendpush(final String user_ids, final JSONObject sender_text) {
        StringRequest jsonObjectRequest = new StringRequest(com.android.volley.Request.Method.POST, NetworkUtility.send_notification,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String sender_id = AppPreferences.getInstance().getuser_id();
                // String concatenation turns the JSONObject into its JSON text.
                params.put("msg", sender_text + "");
                params.put("mode", "vn_get_resend");
                params.put("vn_type", "normal");
                params.put("user_ids", user_ids);
                params.put("sender_id", sender_id);
                return params;
            }
        };
        // With 0 retries, a timeout is not followed by a second send of the same notification
        // request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 0, 1.0f));
        RequestHelpers.queue(this).add(jsonObjectRequest);
    }

    /**
     * Posts selectedFollowerCsv, stores the returned followers in confirmMembers, and opens the
     * confirm dialog when any came back.
     */
    public void get_selefollower_details() {
        OpenLoader(this);
        StringRequest jsonObjectRequest = new StringRequest(com.android.volley.Request.Method.POST, NetworkUtility.get_followers_details, new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    JSONObject epObj = new JSONObject(response);
                    String success = epObj.getString("success");
                    if (epObj.getString("success").equals("0")) {
                        if (epObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            VNote_Sent_Receive_Details.this.startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                            VNote_Sent_Receive_Details.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (success.equals("1")) {
                        if (epObj.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            VNote_Sent_Receive_Details.this.startActivity(new Intent(VNote_Sent_Receive_Details.this, LoginActivity.class));
                            VNote_Sent_Receive_Details.this.finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            // Replaced on each success; the confirm adapter reads it live.
                            VNote_Sent_Receive_Details.this.confirmMembers = new ArrayList();
                            JSONArray jarraycolor = epObj.getJSONArray("followers_listing");
                            for (int i = 0; i < jarraycolor.length(); i++) {
                                CircleInnerFolModel cifmodel = new CircleInnerFolModel();
                                cifmodel.setFollower_id(jarraycolor.getJSONObject(i).getString("follower_id"));
                                cifmodel.setFollower_name(jarraycolor.getJSONObject(i).getString("follower_name"));
                                cifmodel.setShort_name(jarraycolor.getJSONObject(i).getString("short_name"));
                                cifmodel.setBackground_color_code(jarraycolor.getJSONObject(i).getString("background_color_code"));
                                cifmodel.setForeground_color_code(jarraycolor.getJSONObject(i).getString("foreground_color_code"));
                                cifmodel.setFollower_email(jarraycolor.getJSONObject(i).getString("follower_email"));
                                cifmodel.setProfile_photo(jarraycolor.getJSONObject(i).getString("profile_photo"));
                                VNote_Sent_Receive_Details.this.confirmMembers.add(cifmodel);
                            }
                            // An empty answer opens nothing; the loader is still closed below.
                            if (VNote_Sent_Receive_Details.this.confirmMembers != null && VNote_Sent_Receive_Details.this.confirmMembers.size() > 0) {
                                VNote_Sent_Receive_Details.this.dialog_circle_confirm();
                                VNote_Sent_Receive_Details.this.closeLoader();
                            }
                        }
                    } else {
                        VNote_Sent_Receive_Details.this.closeLoader();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VNote_Sent_Receive_Details.this.closeLoader();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                VNote_Sent_Receive_Details.this.closeLoader();
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String user_id = AppPreferences.getInstance().getuser_id();
                params.put("user_id", user_id);
                String app_version = AppPreferences.getInstance().getappversion();
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", app_version);
                String lang_code = AppPreferences.getInstance().getlangcode();
                String device_id = AppPreferences.getInstance().getdeviceid();
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", lang_code);
                params.put("device_id", device_id);
                params.put("followers_list", VNote_Sent_Receive_Details.this.selectedFollowerCsv);
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        RequestHelpers.queue(this).add(jsonObjectRequest);
    }

    /**
     * Shows a text popup under the anchor view with a bounce-in animation.
     */
    public void ShowInfoPopupWindow(View view, String header) {
        PopupWindow popupwindow_about = new PopupWindow(this);
        View layout = getLayoutInflater().inflate(R.layout.popup_at_info, null);
        TextView popup_txt = layout.findViewById(R.id.popup_txt);
        // An empty or blank header keeps the layout's own text.
        if (header.toString().trim().length() != 0) {
            popup_txt.setText(header);
        }
        popupwindow_about.setContentView(layout);
        popupwindow_about.setHeight(-2);
        popupwindow_about.setWidth(-2);
        // Being focusable with a non-null background lets the popup close on an outside touch or a
        // back press.
        popupwindow_about.setFocusable(true);
        popupwindow_about.setBackgroundDrawable(new BitmapDrawable());
        popupwindow_about.showAsDropDown(view);
        YoYo.with(Techniques.BounceInUp).duration(800).playOn(layout);
    }

    /**
     * Lists the circles of a send or resend round in the shared member dialog layout, under the
     * sent-group title.
     */
    public void showCircles(ArrayList<CircleDetails> circle_details_obj) {
        final Dialog dcircle = new Dialog(this);
        dcircle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dcircle.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dcircle.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dcircle.setContentView(R.layout.dialog_show_member);
        ((TextView) dcircle.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.sentGroup));
        ImageView iv_close = dcircle.findViewById(R.id.iv_close);
        ((GridView) dcircle.findViewById(R.id.gv_members)).setAdapter(new MyAdapterCircles(circle_details_obj));
        iv_close.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dcircle.dismiss();
            }
        });
        dcircle.show();
    }

    /**
     * Same dialog for individual receivers, under the sent-members title.
     */
    public void showMembers(ArrayList<ReceiverDetails> receiver_details_obj) {
        final Dialog dcircle = new Dialog(this);
        dcircle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dcircle.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dcircle.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dcircle.setContentView(R.layout.dialog_show_member);
        ((TextView) dcircle.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.sentMembers));
        ImageView iv_close = dcircle.findViewById(R.id.iv_close);
        ((GridView) dcircle.findViewById(R.id.gv_members)).setAdapter(new MyAdapterMembers(receiver_details_obj));
        iv_close.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dcircle.dismiss();
            }
        });
        dcircle.show();
    }

    /**
     * Read-only grid of circles showing name and group photo, with the default picture when there
     * is no photo.
     */
    public class MyAdapterCircles extends BaseAdapter {
        public ArrayList circles = new ArrayList();

        public class ViewHolder {
            public final CircleImageView cvImg;
            public final TextView tvTitle;

            public ViewHolder(View v) {
                this.tvTitle = v.findViewById(R.id.tv_foll_rowr);
                this.cvImg = v.findViewById(R.id.iv_genre_row);
                TextView sht_name = v.findViewById(R.id.sht_name);
            }
        }

        public MyAdapterCircles(ArrayList circle_details_obj) {
            this.circles = circle_details_obj;
        }

        public int getCount() {
            return this.circles.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view == null) {
                view = VNote_Sent_Receive_Details.this.getLayoutInflater().inflate(R.layout.gridview_search_row, parent, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tvTitle.setText(((CircleDetails) this.circles.get(position)).getCircle_name());
            if (((CircleDetails) this.circles.get(position)).getGroup_photo().equals("")) {
                viewHolder.cvImg.setImageResource(R.drawable.default_pic);
            } else {
                Picasso.get().load(((CircleDetails) this.circles.get(position)).getGroup_photo()).fit().placeholder(R.drawable.default_pic).into(viewHolder.cvImg);
            }
            return view;
        }
    }

    /**
     * Read-only grid of receivers showing the name plus either a photo or the short name in the
     * receiver's colours.
     */
    public class MyAdapterMembers extends BaseAdapter {
        public final ArrayList members;

        public class ViewHolder {
            public final CircleImageView cvImg;
            public final TextView shortName;
            public final TextView tvTitle;

            public ViewHolder(View v) {
                this.tvTitle = v.findViewById(R.id.tv_foll_rowr);
                this.cvImg = v.findViewById(R.id.iv_genre_row);
                this.shortName = v.findViewById(R.id.sht_name);
            }
        }
        public MyAdapterMembers(ArrayList receiver_details_obj) {
            this.members = receiver_details_obj;
        }

        public int getCount() {
            return this.members.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(final int i, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view == null) {
                view = VNote_Sent_Receive_Details.this.getLayoutInflater().inflate(R.layout.gridview_search_row, parent, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tvTitle.setText(((ReceiverDetails) this.members.get(i)).getFollower_name());
            // Recycled rows get both the tint and the short-name visibility set on every bind, so
            // a row reused from a receiver without a photo does not keep its initials.
            if (((ReceiverDetails) this.members.get(i)).getProfile_photo().equals("")) {
                viewHolder.cvImg.setColorFilter(Color.parseColor(((ReceiverDetails) this.members.get(i)).getBackground_color_code()));
                viewHolder.shortName.setTextColor(Color.parseColor(((ReceiverDetails) this.members.get(i)).getForeground_color_code()));
                viewHolder.shortName.setText(((ReceiverDetails) this.members.get(i)).getShort_name());
                viewHolder.shortName.setVisibility(View.VISIBLE);
            } else {
                viewHolder.cvImg.setColorFilter(null);
                viewHolder.shortName.setVisibility(View.GONE);
                Picasso.get().load(((ReceiverDetails) this.members.get(i)).getProfile_photo()).fit().placeholder(R.drawable.default_pic).into(viewHolder.cvImg);
            }
            return view;
        }
    }

    /**
     * Genre grid for one page of filteredGenres, with at most one genre ticked at a time.
     */
    public class MyAdapterGenre extends BaseAdapter {
        public int getCount() {
            // At most 9 rows per page: 20 matches give 9, and 4 matches give 4. On the last page
            // the count stays 9, and rows past the end are hidden in getView.
            if (VNote_Sent_Receive_Details.this.filteredGenres == null || VNote_Sent_Receive_Details.this.filteredGenres.size() >= 9) {
                return 9;
            }
            return VNote_Sent_Receive_Details.this.filteredGenres.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(final int position, View view, ViewGroup parent) {
            view = VNote_Sent_Receive_Details.this.getLayoutInflater().inflate(R.layout.gridview_genre_row, parent, false);
            ImageView iv_genre_row = view.findViewById(R.id.iv_genre_row);
            final TextView genreName = view.findViewById(R.id.tv_genre_row);
            final ImageView iv_genre_tick = view.findViewById(R.id.iv_genre_tick);
            ImageView iv_genre_tick_alpha = view.findViewById(R.id.iv_genre_tick_alpha);
            iv_genre_tick_alpha.setVisibility(View.INVISIBLE);
            final LinearLayout ll_genre_row = view.findViewById(R.id.ll_genre_row);
            ll_genre_row.setVisibility(View.VISIBLE);
            boolean selectGenre = false;
            // Selection lookups use index (currentPage - 1) * 9 + position, while display uses
            // genreOffset + position. The two agree because page moves change both together and
            // search edits reset both; page 1 uses position alone.
            if (VNote_Sent_Receive_Details.this.currentPage == 1) {
                selectGenre = VNote_Sent_Receive_Details.this.selectedGenreId.equals(((Getgenremodel) VNote_Sent_Receive_Details.this.filteredGenres.get(position)).getGenre_id());
            } else if (((VNote_Sent_Receive_Details.this.currentPage - 1) * 9) + position < VNote_Sent_Receive_Details.this.filteredGenres.size()) {
                selectGenre = VNote_Sent_Receive_Details.this.selectedGenreId.equals(((Getgenremodel) VNote_Sent_Receive_Details.this.filteredGenres.get(((VNote_Sent_Receive_Details.this.currentPage - 1) * 9) + position)).getGenre_id());
            }
            // The faded tick marks the genre the note already has.
            if (selectGenre) {
                iv_genre_tick_alpha.setVisibility(View.VISIBLE);
            }
            // The tick shows when this genre is in selectedGenres. On later pages, a position past
            // the end throws and is caught, so such hidden rows keep their default tick state.
            for (int k = 0; k < VNote_Sent_Receive_Details.this.selectedGenres.size(); k++) {
                if (VNote_Sent_Receive_Details.this.currentPage == 1) {
                    if (((Getgenremodel) VNote_Sent_Receive_Details.this.filteredGenres.get(position)).getGenre_id().equals(VNote_Sent_Receive_Details.this.selectedGenres.get(k))) {
                        iv_genre_tick.setVisibility(View.VISIBLE);
                        break;
                    }
                    iv_genre_tick.setVisibility(View.INVISIBLE);
                } else {
                    try {
                        if (((Getgenremodel) VNote_Sent_Receive_Details.this.filteredGenres.get(((VNote_Sent_Receive_Details.this.currentPage - 1) * 9) + position)).getGenre_id().equals(VNote_Sent_Receive_Details.this.selectedGenres.get(k))) {
                            iv_genre_tick.setVisibility(View.VISIBLE);
                            break;
                        }
                        iv_genre_tick.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                ll_genre_row.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // A genre whose shown label is "Erotica" can be picked only when
                        // AppData.age is at least 18; otherwise a restriction message appears. Any
                        // other genre passes this check.
                        if (AppData.age >= 18 || !genreName.getText().toString().equals("Erotica")) {
                            // Tapping a ticked genre unticks it and removes it, which empties the
                            // selection.
                            if (iv_genre_tick.getVisibility() == View.VISIBLE) {
                                iv_genre_tick.setVisibility(View.INVISIBLE);
                                if (VNote_Sent_Receive_Details.this.currentPage == 1) {
                                    VNote_Sent_Receive_Details.this.selectedGenres.remove(((Getgenremodel) VNote_Sent_Receive_Details.this.filteredGenres.get(position)).getGenre_id());
                                    return;
                                } else {
                                    VNote_Sent_Receive_Details.this.selectedGenres.remove(((Getgenremodel) VNote_Sent_Receive_Details.this.filteredGenres.get(((VNote_Sent_Receive_Details.this.currentPage - 1) * 9) + position)).getGenre_id());
                                    return;
                                }
                            } else if (VNote_Sent_Receive_Details.this.selectedGenres.size() < 1) {
                                iv_genre_tick.setVisibility(View.VISIBLE);
                                if (VNote_Sent_Receive_Details.this.currentPage == 1) {
                                    VNote_Sent_Receive_Details.this.selectedGenres.add(((Getgenremodel) VNote_Sent_Receive_Details.this.filteredGenres.get(position)).getGenre_id());
                                    return;
                                } else {
                                    VNote_Sent_Receive_Details.this.selectedGenres.add(((Getgenremodel) VNote_Sent_Receive_Details.this.filteredGenres.get(((VNote_Sent_Receive_Details.this.currentPage - 1) * 9) + position)).getGenre_id());
                                    return;
                                }
                            } else {
                                // Another genre was selected: it is replaced, and the grid is
                                // redrawn so the old tick disappears, keeping a single pick.
                                VNote_Sent_Receive_Details.this.selectedGenres.clear();
                                if (VNote_Sent_Receive_Details.this.currentPage == 1) {
                                    VNote_Sent_Receive_Details.this.selectedGenres.add(((Getgenremodel) VNote_Sent_Receive_Details.this.filteredGenres.get(position)).getGenre_id());
                                } else {
                                    VNote_Sent_Receive_Details.this.selectedGenres.add(((Getgenremodel) VNote_Sent_Receive_Details.this.filteredGenres.get(((VNote_Sent_Receive_Details.this.currentPage - 1) * 9) + position)).getGenre_id());
                                }
                                if (VNote_Sent_Receive_Details.this.genreGrid != null) {
                                    ((BaseAdapter) VNote_Sent_Receive_Details.this.genreGrid.getAdapter()).notifyDataSetChanged();
                                }
                            }
                        } else {
                            Toast.makeText(VNote_Sent_Receive_Details.this, VNote_Sent_Receive_Details.this.getResources().getString(R.string.agerestriction), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            VNote_Sent_Receive_Details.this.filteredGenres.size();
            // Page 1 binds by position directly; later pages bind genreOffset + position.
            if (VNote_Sent_Receive_Details.this.currentPage == 1) {
                Picasso.get().load(((Getgenremodel) VNote_Sent_Receive_Details.this.filteredGenres.get(position)).getGenre_image()).fit().into(iv_genre_row);
                genreName.setText(((Getgenremodel) VNote_Sent_Receive_Details.this.filteredGenres.get(position)).getGenre_name());
            } else if (VNote_Sent_Receive_Details.this.currentPage > 1) {
                // Rows past the end of the last page are hidden. With 20 genres on page 3 (offset
                // 18), positions 0 and 1 show genres 18 and 19, and positions 2 to 8 are hidden.
                if (VNote_Sent_Receive_Details.this.filteredGenres.size() > VNote_Sent_Receive_Details.genreOffset + position) {
                    Picasso.get().load(((Getgenremodel) VNote_Sent_Receive_Details.this.filteredGenres.get(VNote_Sent_Receive_Details.genreOffset + position)).getGenre_image()).fit().into(iv_genre_row);
                    genreName.setText(((Getgenremodel) VNote_Sent_Receive_Details.this.filteredGenres.get(VNote_Sent_Receive_Details.genreOffset + position)).getGenre_name());
                } else {
                    ll_genre_row.setVisibility(View.GONE);
                }
            }
            return view;
        }

        /**
         * Substring match on the genre name, ignoring case under the default locale; empty text
         * restores all genres.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            VNote_Sent_Receive_Details.this.filteredGenres.clear();
            if (charText.length() == 0) {
                VNote_Sent_Receive_Details.this.filteredGenres.addAll(VNote_Sent_Receive_Details.this.genres);
            } else {
                Iterator it = VNote_Sent_Receive_Details.this.genres.iterator();
                while (it.hasNext()) {
                    Getgenremodel questionObj = (Getgenremodel) it.next();
                    if (questionObj.getGenre_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        VNote_Sent_Receive_Details.this.filteredGenres.add(questionObj);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Grid of a circle's members used by dialog_circle_members. Ticks mirror selectedFollowerIds,
     * and taps change that list directly.
     */
    public class MyCircleDetailsAdp extends BaseAdapter {
        public int getCount() {
            return VNote_Sent_Receive_Details.this.circleMembers.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(final int position, View view, ViewGroup parent) {
            view = VNote_Sent_Receive_Details.this.getLayoutInflater().inflate(R.layout.gridview_search_row, parent, false);
            LinearLayout ll_genre_row = view.findViewById(R.id.ll_genre_row);
            final ImageView iv_genre_tick = view.findViewById(R.id.iv_genre_tick);
            TextView tv_foll_rowr = view.findViewById(R.id.tv_foll_rowr);
            CircleImageView iv_genre_row = view.findViewById(R.id.iv_genre_row);
            TextView sht_name = view.findViewById(R.id.sht_name);
            int k = 0;
            while (k < VNote_Sent_Receive_Details.this.selectedFollowerIds.size()) {
                if (((CircleInnerFolModel) VNote_Sent_Receive_Details.this.circleMembers.get(position)).getFollower_id().equals(VNote_Sent_Receive_Details.this.selectedFollowerIds.get(k))) {
                    iv_genre_tick.setVisibility(View.VISIBLE);
                    break;
                }
                iv_genre_tick.setVisibility(View.INVISIBLE);
                // The current user's row shows the admin icon in place of its tick.
                if (AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) VNote_Sent_Receive_Details.this.circleMembers.get(position)).getFollower_id())) {
                    iv_genre_tick.setVisibility(View.VISIBLE);
                    iv_genre_tick.setImageDrawable(VNote_Sent_Receive_Details.this.getResources().getDrawable(R.drawable.c_admin));
                }
                k++;
            }
            ll_genre_row.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    VNote_Sent_Receive_Details.this.chnagefollow = true;
                    int i;
                    if (iv_genre_tick.getVisibility() == View.VISIBLE) {
                        // The current user's own row cannot be unticked or picked; taps on it
                        // change nothing.
                        if (!AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) VNote_Sent_Receive_Details.this.circleMembers.get(position)).getFollower_id())) {
                            iv_genre_tick.setVisibility(View.INVISIBLE);
                            for (i = 0; i < VNote_Sent_Receive_Details.this.selectedFollowerIds.size(); i++) {
                                if (((String) VNote_Sent_Receive_Details.this.selectedFollowerIds.get(i)).equals(((CircleInnerFolModel) VNote_Sent_Receive_Details.this.circleMembers.get(position)).getFollower_id())) {
                                    VNote_Sent_Receive_Details.this.selectedFollowerIds.remove(i);
                                }
                            }
                            return;
                        }
                        return;
                    }
                    if (!AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) VNote_Sent_Receive_Details.this.circleMembers.get(position)).getFollower_id())) {
                        iv_genre_tick.setVisibility(View.VISIBLE);
                        VNote_Sent_Receive_Details.this.selectedFollowerIds.add(((CircleInnerFolModel) VNote_Sent_Receive_Details.this.circleMembers.get(position)).getFollower_id());
                    }
                }
            });
            tv_foll_rowr.setText(((CircleInnerFolModel) VNote_Sent_Receive_Details.this.circleMembers.get(position)).getFollower_name());
            if (((CircleInnerFolModel) VNote_Sent_Receive_Details.this.circleMembers.get(position)).getProfile_photo().equals("")) {
                sht_name.setVisibility(View.VISIBLE);
                sht_name.setText(((CircleInnerFolModel) VNote_Sent_Receive_Details.this.circleMembers.get(position)).getShort_name());
                sht_name.setTextColor(Color.parseColor(((CircleInnerFolModel) VNote_Sent_Receive_Details.this.circleMembers.get(position)).getForeground_color_code()));
                iv_genre_row.setColorFilter(Color.parseColor(((CircleInnerFolModel) VNote_Sent_Receive_Details.this.circleMembers.get(position)).getBackground_color_code()));
            } else {
                iv_genre_row.setColorFilter(null);
                sht_name.setVisibility(View.GONE);
                Picasso.get().load(((CircleInnerFolModel) VNote_Sent_Receive_Details.this.circleMembers.get(position)).getProfile_photo()).fit().placeholder(R.drawable.default_pic).into(iv_genre_row);
            }
            return view;
        }
    }

    /**
     * Same row and toggle behaviour as MyCircleDetailsAdp, but over confirmMembers, for the
     * confirm dialog.
     */
    public class MyCircleConfirmAdp extends BaseAdapter {
        public int getCount() {
            return VNote_Sent_Receive_Details.this.confirmMembers.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(final int position, View view, ViewGroup parent) {
            view = VNote_Sent_Receive_Details.this.getLayoutInflater().inflate(R.layout.gridview_search_row, parent, false);
            LinearLayout ll_genre_row = view.findViewById(R.id.ll_genre_row);
            final ImageView iv_genre_tick = view.findViewById(R.id.iv_genre_tick);
            TextView tv_foll_rowr = view.findViewById(R.id.tv_foll_rowr);
            CircleImageView iv_genre_row = view.findViewById(R.id.iv_genre_row);
            TextView sht_name = view.findViewById(R.id.sht_name);
            int k = 0;
            while (k < VNote_Sent_Receive_Details.this.selectedFollowerIds.size()) {
                if (((CircleInnerFolModel) VNote_Sent_Receive_Details.this.confirmMembers.get(position)).getFollower_id().equals(VNote_Sent_Receive_Details.this.selectedFollowerIds.get(k))) {
                    iv_genre_tick.setVisibility(View.VISIBLE);
                    break;
                }
                iv_genre_tick.setVisibility(View.INVISIBLE);
                if (AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) VNote_Sent_Receive_Details.this.confirmMembers.get(position)).getFollower_id())) {
                    iv_genre_tick.setVisibility(View.VISIBLE);
                    iv_genre_tick.setImageDrawable(VNote_Sent_Receive_Details.this.getResources().getDrawable(R.drawable.c_admin));
                }
                k++;
            }
            ll_genre_row.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    VNote_Sent_Receive_Details.this.chnagefollow = true;
                    int i;
                    if (iv_genre_tick.getVisibility() == View.VISIBLE) {
                        if (!AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) VNote_Sent_Receive_Details.this.confirmMembers.get(position)).getFollower_id())) {
                            iv_genre_tick.setVisibility(View.INVISIBLE);
                            for (i = 0; i < VNote_Sent_Receive_Details.this.selectedFollowerIds.size(); i++) {
                                if (((String) VNote_Sent_Receive_Details.this.selectedFollowerIds.get(i)).equals(((CircleInnerFolModel) VNote_Sent_Receive_Details.this.confirmMembers.get(position)).getFollower_id())) {
                                    VNote_Sent_Receive_Details.this.selectedFollowerIds.remove(i);
                                }
                            }
                            return;
                        }
                        return;
                    }
                    if (!AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) VNote_Sent_Receive_Details.this.confirmMembers.get(position)).getFollower_id())) {
                        iv_genre_tick.setVisibility(View.VISIBLE);
                        VNote_Sent_Receive_Details.this.selectedFollowerIds.add(((CircleInnerFolModel) VNote_Sent_Receive_Details.this.confirmMembers.get(position)).getFollower_id());
                    }
                }
            });
            tv_foll_rowr.setText(((CircleInnerFolModel) VNote_Sent_Receive_Details.this.confirmMembers.get(position)).getFollower_name());
            if (((CircleInnerFolModel) VNote_Sent_Receive_Details.this.confirmMembers.get(position)).getProfile_photo().equals("")) {
                sht_name.setVisibility(View.VISIBLE);
                sht_name.setText(((CircleInnerFolModel) VNote_Sent_Receive_Details.this.confirmMembers.get(position)).getShort_name());
                sht_name.setTextColor(Color.parseColor(((CircleInnerFolModel) VNote_Sent_Receive_Details.this.confirmMembers.get(position)).getForeground_color_code()));
                iv_genre_row.setColorFilter(Color.parseColor(((CircleInnerFolModel) VNote_Sent_Receive_Details.this.confirmMembers.get(position)).getBackground_color_code()));
            } else {
                iv_genre_row.setColorFilter(null);
                sht_name.setVisibility(View.GONE);
                Picasso.get().load(((CircleInnerFolModel) VNote_Sent_Receive_Details.this.confirmMembers.get(position)).getProfile_photo()).fit().placeholder(R.drawable.default_pic).into(iv_genre_row);
            }
            return view;
        }
    }

    /**
     * Shows a full-screen please-wait dialog that cannot be cancelled. Each call builds a new
     * dialog and overwrites loaderDialog, so closeLoader reaches only the latest one.
     */
    public void OpenLoader(Activity activity) {
        this.loaderDialog = new Dialog(activity);
        this.loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.loaderDialog.setContentView(R.layout.dialog_loader);
        this.loaderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.loaderBar = this.loaderDialog.findViewById(R.id.avi);
        TextView tvLoading = this.loaderDialog.findViewById(R.id.avi_text);
        TextView avi_text_percentage = this.loaderDialog.findViewById(R.id.avi_text_percentage);
        tvLoading.setText(getResources().getString(R.string.pleasewait));
        this.loaderDialog.setCancelable(false);
        this.loaderBar.setVisibility(View.VISIBLE);
        this.loaderDialog.show();
    }

    /**
     * Dismisses the latest loader, if any; calling it again after dismissal has no effect.
     */
    public void closeLoader() {
        if (this.loaderDialog != null) {
            this.loaderDialog.dismiss();
        }
    }

    /**
     * Shows the note's action menu. Which items are visible depends on the tab and on whether the
     * entry's status is "Saved", and the click handler dispatches on each item's title.
     */
    public void showMenuPopup(View v, final int index) {
        final PopupMenu popup = new PopupMenu(this, v);
        try {
            // Uses reflection to find PopupMenu's private mPopup helper and call
            // setForceShowIcon(true), so item icons are drawn. If the field or method is missing,
            // the exception is caught and the menu shows without icons.
            for (Field field : popup.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class.forName(menuPopupHelper.getClass().getName()).getMethod("setForceShowIcon", new Class[]{Boolean.TYPE}).invoke(menuPopupHelper, new Object[]{Boolean.TRUE});
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popup.getMenuInflater().inflate(R.menu.voicenote_side_menu, popup.getMenu());
        final MenuItem one = popup.getMenu().findItem(R.id.one);
        final MenuItem four = popup.getMenu().findItem(R.id.four);
        MenuItem six = popup.getMenu().findItem(R.id.six);
        MenuItem two = popup.getMenu().findItem(R.id.two);
        // Sent tab: a saved note hides item one and shows four, six and two; an unsaved note shows
        // one and two and hides four and six.
        if (this.isSentMode) {
            if (((MySentVoiceNotesModel) this.sentHistory.get(index)).getStatus().equals("Saved")) {
                one.setVisible(false);
                four.setVisible(true);
                six.setVisible(true);
                two.setVisible(true);
                try {
                    // Item four's icon is replaced by the note's genre image once Picasso has
                    // loaded it; a failed load leaves the menu resource's icon.
                    Target target = new Target() {
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }

                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            four.setIcon(new BitmapDrawable(VNote_Sent_Receive_Details.this.getResources(), bitmap));
                        }

                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        }
                    };
                    Picasso.get().load(((MySentVoiceNotesModel) this.sentHistory.get(index)).getGenre_img_parent()).into(target);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                one.setVisible(true);
                four.setVisible(false);
                six.setVisible(false);
                two.setVisible(true);
            }
        } else if (((MySentVoiceNotesModel) this.receivedHistory.get(index)).getStatus().equals("Saved")) {
            one.setVisible(false);
            four.setVisible(true);
            try {
                Target target = new Target() {
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }

                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        four.setIcon(new BitmapDrawable(VNote_Sent_Receive_Details.this.getResources(), bitmap));
                    }

                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    }
                };
                Picasso.get().load(((MySentVoiceNotesModel) this.receivedHistory.get(index)).getGenre_img_parent()).into(target);
            } catch (Exception e22) {
                e22.printStackTrace();
            }
        } else {
            one.setVisible(true);
            four.setVisible(false);
        }
        // Items are matched by title text against string resources, so the menu resource's titles
        // must match those strings.
        popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle().equals(VNote_Sent_Receive_Details.this.getResources().getString(R.string.save))) {
                    // Save: the target is the loaded entry's id. Genres are fetched first if they
                    // were never loaded, and the dialog's save button then opens the name dialog
                    // because isSavingNew is set.
                    VNote_Sent_Receive_Details.this.voiceNoteId = ((MySentVoiceNotesModel) (VNote_Sent_Receive_Details.this.isSentMode ? VNote_Sent_Receive_Details.this.sentHistory : VNote_Sent_Receive_Details.this.receivedHistory).get(0)).getVoicenote_id();
                    VNote_Sent_Receive_Details.this.selectedGenres.clear();
                    if (VNote_Sent_Receive_Details.this.filteredGenres == null) {
                        VNote_Sent_Receive_Details.this.GetGenrelist();
                    } else {
                        VNote_Sent_Receive_Details.this.genreDialogShow();
                    }
                    // These flags are read only when the genre dialog's save is tapped, so setting
                    // them after opening it is still in time.
                    VNote_Sent_Receive_Details.this.isSavingNew = true;
                    VNote_Sent_Receive_Details.this.selectedIndex = 0;
                } else if (item.getTitle().equals(VNote_Sent_Receive_Details.this.getString(R.string.Unsave))) {
                    // Unsave posts an empty name with the loaded entry's id.
                    String vid = ((MySentVoiceNotesModel) (VNote_Sent_Receive_Details.this.isSentMode ? VNote_Sent_Receive_Details.this.sentHistory : VNote_Sent_Receive_Details.this.receivedHistory).get(0)).getVoicenote_id();
                    VNote_Sent_Receive_Details.this.voiceNoteId = vid;
                    VNote_Sent_Receive_Details.this.callVolleyVoiceNoteSaveUnsave(VNote_Sent_Receive_Details.this.voiceNoteId, index, "");
                    VNote_Sent_Receive_Details.this.selectedGenres.clear();
                } else if (item.getTitle().equals(VNote_Sent_Receive_Details.this.getResources().getString(R.string.resend))) {
                    try {
                        if (VNote_Sent_Receive_Details.this.isSentMode) {
                            VNote_Sent_Receive_Details.this.voiceNoteId = ((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(index)).getVoicenote_id();
                            VNote_Sent_Receive_Details.this.selectedGenres.clear();
                            // An empty genre id leaves selectedGenreId empty, so no genre row gets
                            // the faded tick.
                            if (((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(index)).getGenre_id().equals("")) {
                                VNote_Sent_Receive_Details.this.selectedGenreId = "";
                            } else {
                                VNote_Sent_Receive_Details.this.selectedGenreId = ((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(index)).getGenre_id();
                            }
                            VNote_Sent_Receive_Details.this.receiverIds.clear();
                            // Starts with the original receivers, then adds those from each resend
                            // round.
                            for (int i = 0; i < ((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(index)).getReceiver_details().size(); i++) {
                                VNote_Sent_Receive_Details.this.receiverIds.add(((ReceiverDetails) ((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(index)).getReceiver_details().get(i)).getFollower_id());
                            }
                            boolean chkAvailble;
                            for (int j = 0; j < ((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(index)).getResend_details().size(); j++) {
                                for (int k = 0; k < ((ResendDetails) ((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(index)).getResend_details().get(j)).getRdResend().size(); k++) {
                                    chkAvailble = false;
                                    int b = 0;
                                    while (b < VNote_Sent_Receive_Details.this.receiverIds.size() && !((String) VNote_Sent_Receive_Details.this.receiverIds.get(b)).equals(((ReceiverDetails) ((ResendDetails) ((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(index)).getResend_details().get(j)).getRdResend().get(k)).getFollower_id())) {
                                        b++;
                                        chkAvailble = true;
                                    }
                                    if (chkAvailble || VNote_Sent_Receive_Details.this.receiverIds.size() == 0) {
                                        VNote_Sent_Receive_Details.this.receiverIds.add(((ReceiverDetails) ((ResendDetails) ((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(index)).getResend_details().get(j)).getRdResend().get(k)).getFollower_id());
                                    }
                                }
                            }
                            // Circle ids are gathered the same way: first the original circles,
                            // then those of each resend round.
                            VNote_Sent_Receive_Details.this.circleIds.clear();
                            for (int i = 0; i < ((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(index)).getReceiver_details_circle_ids().size(); i++) {
                                VNote_Sent_Receive_Details.this.circleIds.add(((CircleDetails) ((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(index)).getReceiver_details_circle_ids().get(i)).getCircle_id());
                            }
                            for (int l = 0; l < ((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(index)).getResend_details().size(); l++) {
                                for (int m = 0; m < ((ResendDetails) ((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(index)).getResend_details().get(l)).getCdResend().size(); m++) {
                                    chkAvailble = false;
                                    int c = 0;
                                    while (c < VNote_Sent_Receive_Details.this.circleIds.size() && !((String) VNote_Sent_Receive_Details.this.circleIds.get(c)).equals(((CircleDetails) ((ResendDetails) ((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(index)).getResend_details().get(l)).getCdResend().get(m)).getCircle_id())) {
                                        c++;
                                        chkAvailble = true;
                                    }
                                    if (chkAvailble || VNote_Sent_Receive_Details.this.circleIds.size() == 0) {
                                        VNote_Sent_Receive_Details.this.circleIds.add(((CircleDetails) ((ResendDetails) ((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(index)).getResend_details().get(l)).getCdResend().get(m)).getCircle_id());
                                    }
                                }
                            }
                        } else {
                            // From the received tab, the screen first switches to sent mode and
                            // requests the sent history.
                            VNote_Sent_Receive_Details.this.initialcall();
                            // Dismisses the loader that initialcall has just opened;
                            // GetFollowerlist below opens its own.
                            VNote_Sent_Receive_Details.this.closeLoader();
                            VNote_Sent_Receive_Details.this.isSentMode = true;
                            VNote_Sent_Receive_Details.this.receivedTab.setBackgroundColor(VNote_Sent_Receive_Details.this.getResources().getColor(R.color.tabSeparatorColor));
                            VNote_Sent_Receive_Details.this.sentTab.setBackgroundColor(VNote_Sent_Receive_Details.this.getResources().getColor(R.color.color9));
                            VNote_Sent_Receive_Details.this.sentIcon.setVisibility(View.VISIBLE);
                            VNote_Sent_Receive_Details.this.receivedIcon.setVisibility(View.GONE);
                            // initialcall answers later: until a sent history has loaded, the same note is read
                            // from the reply history.
                            ArrayList history = VNote_Sent_Receive_Details.this.sentHistory != null ? VNote_Sent_Receive_Details.this.sentHistory : VNote_Sent_Receive_Details.this.receivedHistory;
                            VNote_Sent_Receive_Details.this.voiceNoteId = ((MySentVoiceNotesModel) history.get(index)).getVoicenote_id();
                            VNote_Sent_Receive_Details.this.selectedGenres.clear();
                            if (((MySentVoiceNotesModel) history.get(index)).getGenre_id().equals("")) {
                                VNote_Sent_Receive_Details.this.selectedGenreId = "";
                            } else {
                                VNote_Sent_Receive_Details.this.selectedGenreId = ((MySentVoiceNotesModel) history.get(index)).getGenre_id();
                            }
                            VNote_Sent_Receive_Details.this.receiverIds.clear();
                            for (int i = 0; i < ((MySentVoiceNotesModel) history.get(index)).getReceiver_details().size(); i++) {
                                VNote_Sent_Receive_Details.this.receiverIds.add(((ReceiverDetails) ((MySentVoiceNotesModel) history.get(index)).getReceiver_details().get(i)).getFollower_id());
                            }
                            boolean chkAvailble2;
                            for (int n = 0; n < ((MySentVoiceNotesModel) history.get(index)).getResend_details().size(); n++) {
                                for (int i1 = 0; i1 < ((ResendDetails) ((MySentVoiceNotesModel) history.get(index)).getResend_details().get(n)).getRdResend().size(); i1++) {
                                    chkAvailble2 = false;
                                    int b = 0;
                                    while (b < VNote_Sent_Receive_Details.this.receiverIds.size() && !((String) VNote_Sent_Receive_Details.this.receiverIds.get(b)).equals(((ReceiverDetails) ((ResendDetails) ((MySentVoiceNotesModel) history.get(index)).getResend_details().get(n)).getRdResend().get(i1)).getFollower_id())) {
                                        b++;
                                        chkAvailble2 = true;
                                    }
                                    if (chkAvailble2 || VNote_Sent_Receive_Details.this.receiverIds.size() == 0) {
                                        VNote_Sent_Receive_Details.this.receiverIds.add(((ReceiverDetails) ((ResendDetails) ((MySentVoiceNotesModel) history.get(index)).getResend_details().get(n)).getRdResend().get(i1)).getFollower_id());
                                    }
                                }
                            }
                            VNote_Sent_Receive_Details.this.circleIds.clear();
                            for (int i = 0; i < ((MySentVoiceNotesModel) history.get(index)).getReceiver_details_circle_ids().size(); i++) {
                                VNote_Sent_Receive_Details.this.circleIds.add(((CircleDetails) ((MySentVoiceNotesModel) history.get(index)).getReceiver_details_circle_ids().get(i)).getCircle_id());
                            }
                            for (int i1 = 0; i1 < ((MySentVoiceNotesModel) history.get(index)).getResend_details().size(); i1++) {
                                for (int j1 = 0; j1 < ((ResendDetails) ((MySentVoiceNotesModel) history.get(index)).getResend_details().get(i1)).getCdResend().size(); j1++) {
                                    chkAvailble2 = false;
                                    int c = 0;
                                    while (c < VNote_Sent_Receive_Details.this.circleIds.size() && !((String) VNote_Sent_Receive_Details.this.circleIds.get(c)).equals(((CircleDetails) ((ResendDetails) ((MySentVoiceNotesModel) history.get(index)).getResend_details().get(i1)).getCdResend().get(j1)).getCircle_id())) {
                                        c++;
                                        chkAvailble2 = true;
                                    }
                                    if (chkAvailble2 || VNote_Sent_Receive_Details.this.circleIds.size() == 0) {
                                        VNote_Sent_Receive_Details.this.circleIds.add(((CircleDetails) ((ResendDetails) ((MySentVoiceNotesModel) history.get(index)).getResend_details().get(i1)).getCdResend().get(j1)).getCircle_id());
                                    }
                                }
                            }
                        }
                        // Both paths end here: page 1, empty picks, and the request whose answer
                        // opens the picker.
                        VNote_Sent_Receive_Details.this.followerPage = 1;
                        VNote_Sent_Receive_Details.this.selectedCircleIds.clear();
                        VNote_Sent_Receive_Details.this.selectedFollowerIds.clear();
                        VNote_Sent_Receive_Details.this.GetFollowerlist(String.valueOf(VNote_Sent_Receive_Details.this.followerPage));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (item.getTitle().equals(VNote_Sent_Receive_Details.this.getString(R.string.modify))) {
                    // Flags and ids are handed to RecordNowActivity through AppPreferences;
                    // onResume reloads this note when the user comes back.
                    AppPreferences.getInstance().savevoicenoteflag(true);
                    AppPreferences.getInstance().saveModifyVoicenoteFlag(true);
                    if (VNote_Sent_Receive_Details.this.isSentMode) {
                        AppPreferences.getInstance().saveModifyGenreId(((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(index)).getGenre_id());
                        AppPreferences.getInstance().saveModifyVoicenoteId(((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.sentHistory.get(index)).getVoicenote_id());
                    } else {
                        AppPreferences.getInstance().saveModifyGenreId(((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.receivedHistory.get(index)).getGenre_id());
                        AppPreferences.getInstance().saveModifyVoicenoteId(((MySentVoiceNotesModel) VNote_Sent_Receive_Details.this.receivedHistory.get(index)).getVoicenote_id());
                    }
                    VNote_Sent_Receive_Details.this.startActivity(new Intent(VNote_Sent_Receive_Details.this, RecordNowActivity.class));
                } else if (item.getTitle().equals(VNote_Sent_Receive_Details.this.getString(R.string.Delete))) {
                    VNote_Sent_Receive_Details.this.callVolleyRemoveMyVoiceNote(VNote_Sent_Receive_Details.this.parentId, index);
                } else if (item.getTitle().equals(VNote_Sent_Receive_Details.this.getString(R.string.renamevname))) {
                    // Rename sets voiceNoteId first, because the rename dialog posts it.
                    VNote_Sent_Receive_Details.this.voiceNoteId = ((MySentVoiceNotesModel) (VNote_Sent_Receive_Details.this.isSentMode ? VNote_Sent_Receive_Details.this.sentHistory : VNote_Sent_Receive_Details.this.receivedHistory).get(index)).getVoicenote_id();
                    VNote_Sent_Receive_Details.this.getrenamevnotepopup(index);
                }
                return true;
            }
        });
        popup.show();
    }
}

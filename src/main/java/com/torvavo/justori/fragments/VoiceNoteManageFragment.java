/*
 * Manages the user's voice notes as three lists in one Fragment: sent, received and saved. Each
 * tab button sets the isSentTab, isReceivedTab and isSavedTab flags, recolours the tab indicators
 * and calls a Volley POST loader. That loader's response rebuilds or extends a model list and
 * binds the matching adapter to listView. Row menus start multi-step flows through dialogs: genre
 * picker, follower and circle picker, confirm list and name prompt. These steps pass data to each
 * other only through shared fields such as genreIds, selectedFollowerIds, receiverIds, circleIds
 * and noteTitle, until the final send, resend, forward, save or rename request. A blocked account
 * is sent to LoginActivity, and onResume reloads the list chosen by flags set before the fragment
 * was left.
 */
package com.torvavo.justori.fragments;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.utility.SwipeDetector;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import java.util.ArrayList;
import android.app.Activity;
import android.graphics.Color;
import android.widget.AbsListView;
import android.widget.Toast;
import com.torvavo.justori.model.MySentVoiceNotesModel;
import java.util.HashSet;
import android.content.Intent;
import android.content.res.Resources;
import android.view.ViewParent;
import androidx.fragment.app.FragmentActivity;
import com.torvavo.justori.AppData;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.model.MyReceivedVoiceNotesModel;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import com.android.volley.Request.Method;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import com.torvavo.justori.model.Dropboxmodel;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import android.net.Uri;
import com.torvavo.justori.model.Getgenremodel;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import androidx.annotation.Nullable;
import com.torvavo.justori.justori;
import com.torvavo.justori.model.CircleInnerFolModel;
import com.torvavo.justori.model.GetCircleModel;
import android.view.MenuItem;
import android.widget.PopupMenu;
import com.torvavo.justori.RecordNowActivity;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.squareup.picasso.Picasso;
import de.hdodenhof.circleimageview.CircleImageView;
import java.util.Locale;
import androidx.fragment.app.FragmentManager;
import com.bumptech.glide.request.RequestOptions;
import android.text.Html;
import com.torvavo.justori.VNote_Sent_Receive_Details;

/**
 * Nearly all state lives in public fields that the inner adapters, dialog listeners and Volley
 * callbacks read and overwrite. The effect of a request therefore often depends on which flow last
 * set fields such as genreIds, receiverIds, circleIds, selectedPosition or the tab flags. The
 * static methods further down only forward to private methods, giving the inner classes an entry
 * point that takes the fragment as an explicit argument.
 */
public class VoiceNoteManageFragment extends Fragment {
	// index of the first genre shown on the current page of the genre grid
	public static int pageOffset;
	public TextView headerText;
	public TextView footerText;
	public ArrayList circleIdList;
	public EditText titleEdit;
	public EditText descriptionEdit;
	public String recordedFilePath;
	public Button sendButton;
	public String recordedFileName;
	public Button saveButton;
	public ImageView recordImage;
	public Button cancelButton;
	public View firstTabLine;
	public View secondTabLine;
	public View thirdTabLine;
	public ImageView firstTabIcon;
	public ImageView secondTabIcon;
	public ImageView thirdTabIcon;
	public ArrayList sentNotes;
	public ArrayList receivedNotes;
	public View rootView;
	public ObservableListView listView;
	public LinearLayout emptyLayout;
	public LinearLayout listLayout;
	public Dialog voiceNoteDialog;
	public ProgressBar progressBar;
	public ProgressBar footerProgressBar;
	private int firstVisibleItem;
	public ArrayList<Getgenremodel> filteredGenres;
	public ArrayList<Getgenremodel> allGenres;
	public GridView genreGrid;
	public ArrayList<CircleInnerFolModel> circleDetails;
	public MyAdapterGenre genreAdapter;
	public CheckBox genreCheckBox;
	public CheckBox followerCheckBox;
	public LinearLayout followerTabLayout;
	public Dialog followerDialog;
	public LinearLayout circleTabLayout;
	public GridView followerGrid;
	public LinearLayout publicTabLayout;
	public TextView followerTabText;
	public LinearLayout genreTabLayout;
	public TextView circleTabText;
	public LinearLayout sendOptionsLayout;
	public TextView publicTabText;
	public ProgressBar dialogProgressBar;
	public TextView genreTabText;
	public FrameLayout playerContainer;
	public ArrayList savedNotes;
	private int totalItemCount;
	public ArrayList searchResults;
	private int visibleItemCount;
	public EditText genreSearchEdit;
	public Getfollowermodel selectedFollower;
    public int pageCount = 0;
    public int currentPage = 1;
	public final ArrayList<String> genreIds = new ArrayList<String>();
	// 0 and 2: followers grid, 1: circle list
	public int selectionType = 0;
	/**
	 * Rows bound by MyGvAdapter in the send dialog. MyGvAdapter reads this field on every call, so
	 * replacing or clearing it changes what the grid shows at its next redraw. GetFollowerlist
	 * page 1 replaces the list object. SearchFollowerlist and offset "0" of
	 * get_my_frequent_followers clear it in place. The send dialog's scroll listener uses its size
	 * to decide whether another page may exist.
	 */
	public ArrayList<Getfollowermodel> followerList = new ArrayList<>();
	public int pageNo = 1;
    /**
     * Follower ids ticked in any of the picker grids: follower rows, circle rows, circle member
     * rows and the confirm list. Ticking a circle adds every listed member except the current
     * user. Duplicates can build up while picking, because a follower can be ticked both directly
     * and through a circle. They are only removed when the send button passes the list through a
     * HashSet.
     */
    public final ArrayList<String> selectedFollowerIds = new ArrayList<String>();
	/**
	 * Checked together with selectedFollowerIds by the send button: when both are empty the send
	 * is refused with the onefollowerrequired toast and no request is made.
	 */
	public final ArrayList selectedCircleIds = new ArrayList<>();
	private boolean chnagefollow = false;
	/**
	 * Unfiltered snapshot of circleList, taken when a MyCirclelistAdp is built. The adapter's
	 * filter empties circleList and refills it from here, so narrowing and then clearing the
	 * circle search never loses circles.
	 */
	public ArrayList allCircles = new ArrayList<>();
	/**
	 * Comma-joined follower ids built by the confirm dialog's Done button from the final
	 * selection; the same string is then copied into receiverIds, which is what the requests read.
	 */
	public String followerIds = "";
	public String genreIdString = "";
	public final ArrayList circleMemberIds = new ArrayList<>();
	public int selectedIndex = 0;
	public final ArrayList circleNames;
	/**
	 * Circle ids for the send requests. The forward and resend requests send receiver_ids only
	 * while this is empty and receiverIds is not; in every other case they send circle_ids with
	 * this value. The send button resets it to empty before building receiverIds.
	 */
	public String circleIds = "";
	/**
	 * Holds a voice note id, taken by the row menus from getVoicenote_id or getVoice_note_id. It
	 * is passed as the note id to the send-saved and resend requests when the genre picker or the
	 * confirm dialog finishes the flow.
	 */
	public String noteTitle;
	public String noteDescription;
	/**
	 * Set by the sent list's Save menu item, so that the genre picker's Save button continues to
	 * the name prompt instead of resending. The name prompt and the rename prompt set it back to
	 * false before their requests.
	 */
	public boolean autoSend;
	public boolean isLoading;
	public int playingPosition;
	public int lastPosition;
	public boolean isPlaying;
	public boolean isPaused;
	public boolean isLastPage;
	public String audioUrl;
	public boolean isCircleSend;
	public int currentDuration;
	public final ArrayList sentNoteIds;
	public final ArrayList receivedNoteIds;
    public ArrayList circleFollowers;
	public String receivedSearchQuery;
	public boolean isSearching;
	/**
	 * Tab flags, set together by the tab buttons, the received row's save actions and the
	 * missing-file path of callvolleyforcheckFilepath. The genre picker, name prompt and confirm
	 * dialog branch on them to choose the final request. isSavedTab also makes onResume reopen the
	 * saved list.
	 */
	public boolean isReceivedTab;
	public boolean isSavedTab;
	// "vsent", "vreceived" or "vsaved"
	public String listType;

	/**
	 * Confirmation dialog for the clear-all link. The message joins the clearallmsg string with
	 * the name of the list currently shown, chosen from listType. An empty listType, which the
	 * loaders set when a list came back empty, leaves the layout's own text in place. Yes, No and
	 * the close icon each dismiss the dialog.
	 */
	private void clearalldialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_delete);
		ImageView close = (ImageView) dialog.findViewById(R.id.iv_delete_close);
		Button yes = (Button) dialog.findViewById(R.id.yes);
		Button no = (Button) dialog.findViewById(R.id.no);
		TextView deleteText = (TextView) dialog.findViewById(R.id.deletetext);

		if (listType.equals("vsent")) {
			deleteText.setText(getResources().getString(R.string.clearallmsg) + " " + getResources().getString(R.string.vsentlist));
		} else if (listType.equals("vreceived")) {
			deleteText.setText(getResources().getString(R.string.clearallmsg) + " " + getResources().getString(R.string.vreceivedlist));
		} else if (listType.equals("vsaved")) {
			deleteText.setText(getResources().getString(R.string.clearallmsg) + " " + getResources().getString(R.string.vsavedlist));
		}

		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (!listType.equals("vsent") && !listType.equals("vreceived")) {
					listType.equals("vsaved");
				}
			}
		});

		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// setCancelable is applied after show; the flag still takes effect for back presses made
		// afterwards.
		dialog.show();
		dialog.setCancelable(true);
	}

	/**
	 * Second step of choosing receivers. It lists circleFollowers, the details of the ids chosen
	 * in the send dialog as returned by get_selefollower_details, each ticked while its id is in
	 * selectedFollowerIds. Done joins the final selection into receiverIds and starts the request
	 * that the calling flow prepared. The dialog is not cancellable, so only Done or the close
	 * icon can leave it.
	 */
	private void dialog_circle_confirm() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_circle_confirm);
		dialog.setCancelable(false);
		GridView memberGrid = (GridView) dialog.findViewById(R.id.gv_circle_member);
		ImageView close = (ImageView) dialog.findViewById(R.id.iv_voce_note_close);

		((Button) dialog.findViewById(R.id.circle_done)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unticking in this grid removes ids from selectedFollowerIds, so Done re-checks
				// that at least one receiver is left before closing anything or sending.
				if (selectedFollowerIds != null && selectedFollowerIds.size() > 0) {
					dialog.dismiss();
					// comma separated list of the selected follower ids
					followerIds = "";
					// Joins the ids with commas and no trailing comma: ids 7, 9 and 12 become
					// "7,9,12", and a single id 7 stays "7". The string is rebuilt from empty each
					// time Done is pressed.
					for (int i = 0; i < selectedFollowerIds.size(); i++) {
						if (i == selectedFollowerIds.size() - 1) {
							followerIds = followerIds + selectedFollowerIds.get(i);
						} else {
							followerIds = followerIds + selectedFollowerIds.get(i) + ",";
						}
					}
					// receiverIds is overwritten with this list, which can be shorter than the one
					// built by the send button if rows were unticked here. The send, resend and
					// forward requests read receiverIds when Volley builds their params, so this
					// value is the one actually sent.
					receiverIds = followerIds;
					((BaseAdapter) gv_voice_note.getAdapter()).notifyDataSetChanged();
					// With the save checkbox ticked, the send dialog is closed and the genre list
					// is fetched. GetGenrelist then opens the genre picker, whose Save button
					// decides the final request. Otherwise the send dialog is closed and the
					// request is sent straight away.
					if (chk_save_voice_note != null && chk_save_voice_note.isChecked()) {
						if (voice_note_dialog != null) {
							voice_note_dialog.dismiss();
						}
						GetGenrelist();
					} else {
						if (voice_note_dialog != null) {
							voice_note_dialog.dismiss();
						}
						// The order matters. A saved note is sent whenever isSavedTab is set, even
						// if forwardPending is also true. A pending forward comes next, and a
						// resend of the sent note in noteTitle is the default.
						if (isSavedTab) {
							send_saved_vnote(VoiceNoteManageFragment.this, noteTitle);
						} else if (forwardPending) {
							forwardVoiceNote(VoiceNoteManageFragment.this);
						} else {
							resendVoiceNote(VoiceNoteManageFragment.this, noteTitle);
						}
					}
				} else {
					RequestHelpers.showToast(getResources(), R.string.onefollowerrequired, getActivity(), Toast.LENGTH_SHORT);
				}
			}
		});

		// Closing keeps selectedFollowerIds as edited and only refreshes the picker grid
		// underneath, so unticks made here show up there. Types 0 and 2 use MyGvAdapter and type 1
		// uses MyCirclelistAdp, and the cast requires the grid to hold that adapter. Any other
		// selectionType returns without a refresh.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				BaseAdapter adapter;
				if (selectionType == 0) {
					adapter = (MyGvAdapter) gv_voice_note.getAdapter();
				} else if (selectionType == 1) {
					adapter = (MyCirclelistAdp) gv_voice_note.getAdapter();
				} else if (selectionType == 2) {
					adapter = (MyGvAdapter) gv_voice_note.getAdapter();
				} else {
					return;
				}
				adapter.notifyDataSetChanged();
			}
		});

		// get_selefollower_details opens this dialog only when circleFollowers has rows; the null
		// adapter covers an empty or missing list by leaving the grid blank.
		memberGrid.setAdapter(circleFollowers != null && circleFollowers.size() > 0 ? new MyCircleConfirmAdp() : null);
		dialog.show();
	}

	/**
	 * Grid of one circle's members, opened by tapping a circle name in MyCirclelistAdp, which
	 * first copies that circle's members into circleDetails. Ticks here add or remove member ids
	 * in selectedFollowerIds directly. The circle row's own tick is computed from whether all of
	 * its members are selected, so it can change after this dialog.
	 */
	private void dialog_circle_members() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_circle_details);
		dialog.setCancelable(false);
		GridView memberGrid = (GridView) dialog.findViewById(R.id.gv_circle_member);
		ImageView close = (ImageView) dialog.findViewById(R.id.iv_voce_note_close);

		((Button) dialog.findViewById(R.id.circle_done)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Done and close both refresh the circle grid so each circle's tick is recomputed
				// from selectedFollowerIds. gv_voice_note must be showing MyCirclelistAdp, which
				// holds while the circle tab is open.
				dialog.dismiss();
				((MyCirclelistAdp) gv_voice_note.getAdapter()).notifyDataSetChanged();
			}
		});

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				((MyCirclelistAdp) gv_voice_note.getAdapter()).notifyDataSetChanged();
			}
		});

		memberGrid.setAdapter(circleDetails != null && circleDetails.size() > 0 ? new MyCircleDetailsAdp() : null);
		dialog.show();
	}

	/**
	 * Genre picker used before saving or sending a note. It pages filteredGenres nine at a time
	 * through MyAdapterGenre, which reads currentPage and the static pageOffset, and lets the user
	 * tick one genre into genreIds. A search box narrows filteredGenres from allGenres. Both lists
	 * must already be filled by GetGenrelist or GetGenrelist_sort before this method runs, or the
	 * clear and addAll fail.
	 */
	private void genreDialogShow() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_all_genre);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.setCancelable(false);

		genreGrid = (GridView) dialog.findViewById(R.id.gv_genre);
		ImageView close = (ImageView) dialog.findViewById(R.id.iv_genre_close);
		final TextView pageCountText = (TextView) dialog.findViewById(R.id.pagecount);
		ImageView next = (ImageView) dialog.findViewById(R.id.next);
		ImageView prev = (ImageView) dialog.findViewById(R.id.prev);
		final EditText search = (EditText) dialog.findViewById(R.id.srchg);
		Button save = (Button) dialog.findViewById(R.id.gsave);

		// filteredGenres is refilled from allGenres so a search left from an earlier dialog does
		// not carry into this one. The new MyAdapterGenre below reads it on every getView.
		filteredGenres.clear();
		filteredGenres.addAll(allGenres);
		// The count below rounds the list size up to whole pages of nine. 20 genres give 20 % 9 =
		// 2, so 20 / 9 + 1 = 3 pages; 18 give exactly 2; an empty list gives 0, since only the
		// search handler lifts zero to one. The grid opens on whatever currentPage and pageOffset
		// still hold from the last use of either genre dialog. Only typing in a search box resets
		// them, and onCreateView resets pageOffset.
		genreAdapter = new MyAdapterGenre();

		// nine genres per page
		pageCount = filteredGenres.size() % 9 != 0 ? filteredGenres.size() / 9 + 1 : filteredGenres.size() / 9;
		RequestHelpers.appendAndShow(new StringBuilder().append(currentPage).append(" of "), pageCount, pageCountText);
		genreGrid.setClickable(false);

		// Swipes mirror the arrow buttons: right-to-left and top-to-bottom step forward,
		// left-to-right and bottom-to-top step back. Each step moves currentPage by one and
		// pageOffset by nine, keeping pageOffset equal to (currentPage - 1) * 9, for example 18 on
		// page 3. Setting the same adapter again makes the grid rebuild every row for the new
		// page. Each step also updates the label and plays a slide animation.
		new SwipeDetector(genreGrid).setOnSwipeListener(new SwipeDetector.onSwipeEvent() {
			@Override
			public void SwipeEventDetected(View v, SwipeDetector.SwipeTypeEnum swipeType) {
				if (swipeType == SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT) {
					// Forward stops once currentPage equals pageCount. Back stops at page 1, so
					// paging never runs below offset 0.
					if (pageCount == currentPage) return;
					currentPage = currentPage + 1;
					pageOffset = pageOffset + 9;
					genreGrid.setAdapter(genreAdapter);
					RequestHelpers.appendAndShow(new StringBuilder().append(currentPage).append(" of "), pageCount, pageCountText);
					YoYo.with(Techniques.SlideInRight).duration(700).playOn(genreGrid);
				} else if (swipeType == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {
					if (currentPage <= 1) return;
					currentPage = currentPage - 1;
					pageOffset = pageOffset - 9;
					genreGrid.setAdapter(genreAdapter);
					RequestHelpers.appendAndShow(new StringBuilder().append(currentPage).append(" of "), pageCount, pageCountText);
					YoYo.with(Techniques.SlideInLeft).duration(700).playOn(genreGrid);
				} else if (swipeType == SwipeDetector.SwipeTypeEnum.BOTTOM_TO_TOP) {
					if (currentPage <= 1) return;
					currentPage = currentPage - 1;
					pageOffset = pageOffset - 9;
					genreGrid.setAdapter(genreAdapter);
					RequestHelpers.appendAndShow(new StringBuilder().append(currentPage).append(" of "), pageCount, pageCountText);
					YoYo.with(Techniques.SlideInLeft).duration(700).playOn(genreGrid);
				} else if (swipeType == SwipeDetector.SwipeTypeEnum.TOP_TO_BOTTOM) {
					if (pageCount == currentPage) return;
					currentPage = currentPage + 1;
					pageOffset = pageOffset + 9;
					genreGrid.setAdapter(genreAdapter);
					RequestHelpers.appendAndShow(new StringBuilder().append(currentPage).append(" of "), pageCount, pageCountText);
					YoYo.with(Techniques.SlideInRight).duration(700).playOn(genreGrid);
				}
			}
		});

		// Closing leaves genreIds as it is, unlike the sort dialog's close. The Save menu item and
		// the received row's save buttons clear genreIds themselves before opening this picker.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The arrow buttons page exactly like the swipes, but they write the "x of y" label text
		// directly.
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pageCount != currentPage) {
					currentPage = currentPage + 1;
					pageOffset = pageOffset + 9;
					genreGrid.setAdapter(genreAdapter);
					pageCountText.setText(currentPage + " of " + pageCount);
					YoYo.with(Techniques.SlideInRight).duration(700).playOn(genreGrid);
				}
			}
		});

		// The toast fires whenever page 1 is showing after the tap, both when stepping back onto
		// it and when already there.
		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentPage > 1) {
					currentPage = currentPage - 1;
					pageOffset = pageOffset - 9;
					genreGrid.setAdapter(genreAdapter);
					pageCountText.setText(currentPage + " of " + pageCount);
					YoYo.with(Techniques.SlideInLeft).duration(700).playOn(genreGrid);
				}
				if (currentPage == 1) {
					RequestHelpers.showToast(getResources(), R.string.swipelfmsg, getActivity(), Toast.LENGTH_SHORT);
				}
			}
		});

		// Save needs the single genre that MyAdapterGenre keeps in genreIds. The branch order
		// matters. The saved tab sends the saved note in noteTitle. The received tab, or a Save
		// started from the sent menu (autoSend), continues to the name prompt. Anything else
		// resends the sent note in noteTitle. genreIds is not cleared here, because each of those
		// requests reads genreIds.get(0) as genre_id.
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (genreIds.size() == 0) {
					RequestHelpers.showToast(getResources(), R.string.onegenrerequired, getActivity(), Toast.LENGTH_SHORT);
				} else {
					dialog.dismiss();
					if (isSavedTab) {
						send_saved_vnote(VoiceNoteManageFragment.this, noteTitle);
					} else if (isReceivedTab || autoSend) {
						showVnoteNamePopup(VoiceNoteManageFragment.this);
					} else {
						resendVoiceNote(VoiceNoteManageFragment.this, noteTitle);
					}
				}
			}
		});

		// beforeTextChanged runs before every edit, so each keystroke returns the grid to page 1
		// with offset 0 before the list is filtered and the pages are counted again.
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
				currentPage = 1;
				pageOffset = 0;
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// A non-blank query filters allGenres into filteredGenres. A blank box restores
				// the full list first. Text made only of spaces also takes this branch, and filter
				// then rebuilds filteredGenres from that raw text.
				if (!editable.toString().trim().equals("")) {
					genreAdapter.filter(editable.toString());
					genreGrid.setAdapter(genreAdapter);
					// Zero matches would give pageCount 0 and a label of "1 of 0", so the count is
					// raised to 1. For 10 matches, 10 % 9 = 1, so 10 / 9 + 1 = 2 pages.
					pageCount = filteredGenres.size() % 9 != 0 ? filteredGenres.size() / 9 + 1 : filteredGenres.size() / 9;
					if (pageCount == 0) {
						pageCount = 1;
					}
					RequestHelpers.appendAndShow(new StringBuilder().append(currentPage).append(" of "), pageCount, pageCountText);
				} else {
					filteredGenres.clear();
					filteredGenres.addAll(allGenres);
					genreAdapter.filter(editable.toString());
					genreGrid.setAdapter(genreAdapter);
					pageCount = filteredGenres.size() % 9 != 0 ? filteredGenres.size() / 9 + 1 : filteredGenres.size() / 9;
					if (pageCount == 0) {
						pageCount = 1;
					}
					RequestHelpers.appendAndShow(new StringBuilder().append(currentPage).append(" of "), pageCount, pageCountText);
				}
			}
		});

		// The adapter is attached before show, so the first page is drawn from the list refilled
		// above.
		genreGrid.setAdapter(genreAdapter);
		dialog.show();
	}
    public TextView info_vnote;
    public ImageView iv_circle_info;
    public ObservableListView lv_voice_notes;
    public LinearLayout ll_listfooter;
    public LinearLayout ll_content;
    public Dialog loaderDialog;
    public ProgressBar vn_pb_loading;
    public ArrayList filteredGenre;
    public GridView gv_genre;
    public MyAdapterGenre adapter_genre;
    public CheckBox chk_save_voice_note;
    public CheckBox chk_save_permission;
    public Dialog voice_note_dialog;
    public GridView gv_voice_note;
    public TextView no_txt;
    public LinearLayout chk_save_permission_lay;
    public TextView noofrecord;
    public Getfollowermodel followerModel;
    /**
     * Page number for GetFollowerlist. The send dialog's scroll listener raises it by one per
     * page. The search tab, an emptied search box and the row menus set it back to 1.
     */
    public int followerPage = 1;
    /**
     * Newest follower search text; responses for other text are dropped, so an older, slower
     * search cannot overwrite newer results. GetFollowerlist page 1 sets it to empty,
     * SearchFollowerlist to its query, and get_my_frequent_followers offset 0 to its own query.
     * MyGvAdapter also passes it on when paging frequent followers.
     */
    private String latestSearchKey;
    public String receiverids = "";
    /**
     * Row offset used as the page when the frequent tab is opened; the frequent paging itself
     * counts with followerOffset.
     */
    public int frequentOffset = 0;
    /**
     * When true, the send dialog unticks and hides the save checkbox; the dialog's close icon
     * resets it to false.
     */
    public boolean hideSaveOption;
    /**
     * Genre filter for the saved list, where empty means all genres. The sort dialog's OK sets it.
     * Every reload of the saved list after a send, rename, unsave or delete passes it again, so
     * the filter survives those actions.
     */
    public String genreId2;
    /**
     * Either flag shows the save-permission checkbox row in the send dialog. When that box is
     * ticked, the resend and send-saved requests also pass the receivers as saver_ids.
     */
    public boolean canChangePermission;
    public boolean canSavePermission;

    /**
     * The same genre grid, reused as a filter for the saved list. Instead of the gsave button it
     * shows gsave_ok labelled OK, which reloads the saved notes for the chosen genre.
     * followerLayout's click seeds genreIds with the current genreId2 first, so the active filter
     * shows ticked when the dialog opens.
     */
    private void genreDialogShow_sort() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_all_genre);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setCancelable(false);

        gv_genre = (GridView) dialog.findViewById(R.id.gv_genre);
        ImageView iv_genre_close = (ImageView) dialog.findViewById(R.id.iv_genre_close);
        final TextView tv_pagecount = (TextView) dialog.findViewById(R.id.pagecount);
        final ImageView next = (ImageView) dialog.findViewById(R.id.next);
        final ImageView prev = (ImageView) dialog.findViewById(R.id.prev);
        EditText et_genre = (EditText) dialog.findViewById(R.id.srchg);

        // The buttons are swapped by id: the one stored in btn_gsave is gsave_ok and is the only
        // one shown, so only its listener below can run.
        final Button btn_gsave = (Button) dialog.findViewById(R.id.gsave_ok);
        Button btn_gsave_ok = (Button) dialog.findViewById(R.id.gsave);
        btn_gsave_ok.setVisibility(View.GONE);
        btn_gsave.setVisibility(View.VISIBLE);
        btn_gsave.setText(getResources().getString(R.string.ok));
        filteredGenres.clear();
        filteredGenres.addAll(allGenres);
        adapter_genre = new MyAdapterGenre();
        // The genre grid shows nine genres per page
        int settotalpage = filteredGenres.size() % 9;
        if (settotalpage != 0)
            pageCount = (filteredGenres.size() / 9) + 1;
        else
            pageCount = filteredGenres.size() / 9;

        // Same rounding to pages of nine as the picker: 19 genres give 19 % 9 = 1, so 19 / 9 + 1 =
        // 3.
        tv_pagecount.setText(currentPage + " of " + pageCount);
        gv_genre.setClickable(false);

        SwipeDetector swipeDetector = new SwipeDetector(gv_genre);
        swipeDetector.setOnSwipeListener(new SwipeDetector.onSwipeEvent() {
            @Override
            public void SwipeEventDetected(View view, SwipeDetector.SwipeTypeEnum swipeType) {
                String afterSwipe;
                if (swipeType == SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT) {
                    if (pageCount == currentPage) {
                        return;
                    } else currentPage += 1;
                    pageOffset += 9;
                    gv_genre.setAdapter(adapter_genre);
                    afterSwipe = (currentPage) + " of " + pageCount;
                    tv_pagecount.setText(afterSwipe);
                    YoYo.with(Techniques.SlideInRight).duration(700).playOn(gv_genre);
                } else if (swipeType == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {
                    if (currentPage <= 1) {
                        return;
                    } else currentPage -= 1;

                    pageOffset -= 9;
                    gv_genre.setAdapter(adapter_genre);
                    afterSwipe = (currentPage) + " of " + pageCount;
                    tv_pagecount.setText(afterSwipe);
                    YoYo.with(Techniques.SlideInLeft).duration(700).playOn(gv_genre);
                } else if (swipeType == SwipeDetector.SwipeTypeEnum.BOTTOM_TO_TOP) {

                    if (currentPage <= 1) {
                        return;
                    } else currentPage -= 1;

                    pageOffset -= 9;
                    gv_genre.setAdapter(adapter_genre);
                    afterSwipe = (currentPage) + " of " + pageCount;
                    tv_pagecount.setText(afterSwipe);
                    YoYo.with(Techniques.SlideInLeft).duration(700).playOn(gv_genre);
                } else if (swipeType == SwipeDetector.SwipeTypeEnum.TOP_TO_BOTTOM) {
                    if (pageCount == currentPage) {
                        return;
                    } else currentPage += 1;
                    pageOffset += 9;
                    gv_genre.setAdapter(adapter_genre);
                    afterSwipe = (currentPage) + " of " + pageCount;
                    tv_pagecount.setText(afterSwipe);
                    YoYo.with(Techniques.SlideInRight).duration(700).playOn(gv_genre);
                }

            }
        });
        // Closing drops the seeded or picked genre, so it cannot leak into a later save or send
        // that reads genreIds.get(0).
        iv_genre_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                genreIds.clear();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageCount != currentPage) {
                    currentPage += 1;
                    pageOffset += 9;
                    gv_genre.setAdapter(adapter_genre);
                    String afterSwipe = currentPage + " of " + pageCount;
                    tv_pagecount.setText(afterSwipe);
                    YoYo.with(Techniques.SlideInRight).duration(700).playOn(gv_genre);
                }
            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage > 1) {
                    currentPage -= 1;
                    pageOffset -= 9;
                    gv_genre.setAdapter(adapter_genre);
                    String afterSwipe = currentPage + " of " + pageCount;
                    tv_pagecount.setText(afterSwipe);
                    YoYo.with(Techniques.SlideInLeft).duration(700).playOn(gv_genre);
                }

                if (currentPage == 1) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.swipelfmsg), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // With nothing ticked, the filter is removed and all saved notes load. Otherwise the
        // single ticked genre becomes genreId2 and is requested, and genreIds is emptied again so
        // the next save or send starts clean.
        btn_gsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = genreIds.size();
                dialog.dismiss();
                if (count == 0) {
                    genreId2 = "";
                    GetSavedvnote("");
                } else {
                    genreId2 = genreIds.get(0);
                    GetSavedvnote(genreId2);
                    genreIds.clear();
                }
            }
        });
        // Same paging reset and filtering as the picker's search box, with the blank branch tested
        // first.
        et_genre.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                currentPage = 1;
                pageOffset = 0;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().equals("")) {
                    filteredGenres.clear();
                    filteredGenres.addAll(allGenres);
                    adapter_genre.filter(s.toString());
                    gv_genre.setAdapter(adapter_genre);
                    // pageCount briefly holds the remainder before the page count replaces it: 10
                    // matches give 10 % 9 = 1, so 10 / 9 + 1 = 2 pages, and 0 matches end at 1.
                    pageCount = filteredGenres.size() % 9;
                    if (pageCount != 0)
                        pageCount = (filteredGenres.size() / 9) + 1;
                    else
                        pageCount = (filteredGenres.size() / 9);
                    if (pageCount == 0) {
                        pageCount = 1;
                    }
                    tv_pagecount.setText(currentPage + " of " + pageCount);
                } else {
                    adapter_genre.filter(s.toString());
                    gv_genre.setAdapter(adapter_genre);
                    pageCount = filteredGenres.size() % 9;
                    if (pageCount != 0)
                        pageCount = (filteredGenres.size() / 9) + 1;
                    else
                        pageCount = (filteredGenres.size() / 9);
                    if (pageCount == 0) {
                        pageCount = 1;
                    }
                    tv_pagecount.setText(currentPage + " of " + pageCount);
                }
            }
        });
        gv_genre.setAdapter(adapter_genre);
        dialog.show();
    }

    /**
     * Builds the receiver picker: three tabs over one grid, gv_voice_note, namely frequent
     * (selectionType 0), circles (1) and search (2). Its views are stored in fields because the
     * network callbacks that load each tab write into them. It opens on the search tab showing
     * followerList, which GetFollowerlist page 1 has just filled. That page-1 response is also
     * what calls this method.
     */
    private void openVoiceNoteSendDialog() {
        // Any dialog still open is dismissed first, so voice_note_dialog, gv_voice_note and the
        // checkbox fields always refer to the newest dialog.
        if (voice_note_dialog != null && voice_note_dialog.isShowing()) {
            voice_note_dialog.dismiss();
        }
        voice_note_dialog = new Dialog(getActivity());
        voice_note_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        voice_note_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        voice_note_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        voice_note_dialog.setContentView(R.layout.dialog_voice_note_send);
        iv_circle_info = (ImageView) voice_note_dialog.findViewById(R.id.circle_info_txt);
        iv_circle_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowInfoPopupWindow(view, getResources().getString(R.string.circle_info));
            }
        });
        // gv_voice_note is replaced with each new dialog; the adapters and network callbacks
        // always reach the grid through this field.
        gv_voice_note = (GridView) voice_note_dialog.findViewById(R.id.gv_voice_note);
        final LinearLayout tv_frequent_tab = (LinearLayout) voice_note_dialog.findViewById(R.id.tv_frequent_tab);
        final LinearLayout tv_circle_tab = (LinearLayout) voice_note_dialog.findViewById(R.id.tv_circle_tab);
        final LinearLayout tv_search_tab = (LinearLayout) voice_note_dialog.findViewById(R.id.tv_search_tab);
        ImageView iv_voce_note_close = (ImageView) voice_note_dialog.findViewById(R.id.iv_voce_note_close);
        final ImageView iv_frequent_arrow = (ImageView) voice_note_dialog.findViewById(R.id.iv_frequent_arrow);
        final ImageView iv_circle_arrow = (ImageView) voice_note_dialog.findViewById(R.id.iv_circle_arrow);
        final ImageView iv_search_arrow = (ImageView) voice_note_dialog.findViewById(R.id.iv_search_arrow);
        final EditText et_search = (EditText) voice_note_dialog.findViewById(R.id.et_search_voice_note);
        Button voice_send = (Button) voice_note_dialog.findViewById(R.id.voice_send);
        chk_save_voice_note = (CheckBox) voice_note_dialog.findViewById(R.id.chk_save_voice_note);
        chk_save_permission = (CheckBox) voice_note_dialog.findViewById(R.id.chk_save_permission);
        chk_save_permission_lay = (LinearLayout) voice_note_dialog.findViewById(R.id.chk_save_permission_lay);
        info_vnote = (TextView) voice_note_dialog.findViewById(R.id.at_info_vnote);
        chk_save_voice_note.setVisibility(View.GONE);
        chk_save_permission_lay.setVisibility(View.GONE);
        no_txt = (TextView) voice_note_dialog.findViewById(R.id.no_txt);
        vn_pb_loading = (ProgressBar) voice_note_dialog.findViewById(R.id.vn_pb_loading);
        // Both checkboxes start hidden; the permission row is shown only when one of the two
        // permission flags is set.
        if (canSavePermission || canChangePermission) {
            chk_save_permission.setVisibility(View.VISIBLE);
            chk_save_permission_lay.setVisibility(View.VISIBLE);
        }
        if (hideSaveOption) {
            chk_save_voice_note.setChecked(false);
            chk_save_voice_note.setVisibility(View.GONE);
        }
        // The dialog opens on the search tab
        selectionType = 2;
        et_search.setVisibility(View.VISIBLE);
        tv_frequent_tab.setBackgroundColor(getResources().getColor(R.color.white));
        tv_circle_tab.setBackgroundColor(getResources().getColor(R.color.white));
        tv_search_tab.setBackgroundColor(Color.TRANSPARENT);
        iv_frequent_arrow.setVisibility(View.INVISIBLE);
        iv_circle_arrow.setVisibility(View.INVISIBLE);
        iv_search_arrow.setVisibility(View.VISIBLE);
        if (no_txt != null) {
            no_txt.setVisibility(View.GONE);
        }
        // On the frequent tab, three or more characters start a server search, an emptied box
        // reloads offset 0 without a query, and one or two characters do nothing. On the circle
        // tab, every keystroke filters the loaded circles locally. On the search tab, three or
        // more characters search the server, and an emptied box reloads page 1, whose response
        // rebuilds this whole dialog. Typing "ann" on the search tab therefore sends one request,
        // at the third letter.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String stq = s.toString();
                if (selectionType == 0) {
                    if (stq.length() >= 3) {
                        vn_pb_loading.setVisibility(View.VISIBLE);
                        get_my_frequent_followers("0", stq);
                    } else if (stq.length() == 0) {
                        get_my_frequent_followers("0", "");
                    }
                } else if (selectionType == 1) {
                    ((MyCirclelistAdp) gv_voice_note.getAdapter()).filter(stq);
                } else if (selectionType == 2) {
                    if (stq.length() >= 3) {
                        vn_pb_loading.setVisibility(View.VISIBLE);
                        SearchFollowerlist(stq);
                    } else if (stq.length() == 0) {
                        followerPage = 1;
                        GetFollowerlist(String.valueOf(1));
                    }
                }
            }
        });
        // Keeps the grid's scroll counters in the private fields through the static setters, and
        // requests the next follower page when scrolling stops at the end.
        gv_voice_note.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                setFirstVisibleItem(VoiceNoteManageFragment.this, firstVisibleItem);
                setVisibleItemCount(VoiceNoteManageFragment.this, visibleItemCount);
                setTotalItemCount(VoiceNoteManageFragment.this, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With 20 rows all on screen, first 0 plus visible 20 equals total 20. Once the
                // grid is idle, page followerPage + 1 is then requested, provided at least 20
                // followers are loaded. This check does not look at selectionType.
                int first = getFirstVisibleItem(VoiceNoteManageFragment.this);
                // Load the next follower page once the list is scrolled to its end
                if (getVisibleItemCount(VoiceNoteManageFragment.this) + first == getTotalItemCount(VoiceNoteManageFragment.this)
                        && scrollState == SCROLL_STATE_IDLE) {
                    if (followerList != null && followerList.size() >= 20) {
                        followerPage++;
                        GetFollowerlist(String.valueOf(followerPage));
                    }
                }
            }
        });
        info_vnote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowInfoPopupWindow(info_vnote, getResources().getString(R.string.at_info_vnote_txt));
            }
        });
        // Starts the send. It needs at least one ticked follower or circle, removes duplicate ids,
        // joins them into receiverIds, and asks get_selefollower_details for their details. That
        // response opens the confirm dialog, where the request is finally sent.
        voice_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedFollowerIds.size() == 0 && selectedCircleIds.size() == 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT).show();
                } else {
                    setChnagefollow(VoiceNoteManageFragment.this, false);
                    receiverIds = "";
                    circleIds = "";
                    // The HashSet removes duplicates left by overlapping circle and follower
                    // ticks, but it does not keep the tick order, so receiverIds can list ids in
                    // any order.
                    HashSet hashSet = new HashSet<>(selectedFollowerIds);
                    selectedFollowerIds.clear();
                    selectedFollowerIds.addAll(hashSet);
                    hashSet.clear();

                    // Same join as the confirm dialog: ids 4 and 8 give "4,8".
                    for (int i = 0; i < selectedFollowerIds.size(); i++) {
                        if (i == selectedFollowerIds.size() - 1) {
                            receiverIds = receiverIds + selectedFollowerIds.get(i);
                        } else {
                            receiverIds = receiverIds + selectedFollowerIds.get(i) + ",";
                        }
                    }
                    get_selefollower_details();
                }
            }
        });
        // The close icon clears hideSaveOption, so the next dialog shows the save option again
        // unless a caller sets the flag once more.
        iv_voce_note_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSaveOption = false;
                voice_note_dialog.dismiss();
            }
        });
        // The frequent tab hides the circle info icon and loads frequent followers without a
        // query, starting at row offset frequentOffset.
        tv_frequent_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_circle_info.setVisibility(View.GONE);
                selectionType = 0;
                et_search.setVisibility(View.VISIBLE);
                tv_frequent_tab.setBackgroundColor(Color.TRANSPARENT);
                tv_circle_tab.setBackgroundColor(getResources().getColor(R.color.white));
                tv_search_tab.setBackgroundColor(getResources().getColor(R.color.white));
                iv_frequent_arrow.setVisibility(View.VISIBLE);
                iv_circle_arrow.setVisibility(View.INVISIBLE);
                iv_search_arrow.setVisibility(View.INVISIBLE);
                get_my_frequent_followers("" + frequentOffset, "");
            }
        });
        // The circle tab shows the info icon and loads the user's circles; that response replaces
        // the grid's adapter with MyCirclelistAdp.
        tv_circle_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_circle_info.setVisibility(View.VISIBLE);
                selectionType = 1;
                et_search.setVisibility(View.VISIBLE);
                tv_frequent_tab.setBackgroundColor(getResources().getColor(R.color.white));
                tv_circle_tab.setBackgroundColor(Color.TRANSPARENT);
                tv_search_tab.setBackgroundColor(getResources().getColor(R.color.white));
                iv_frequent_arrow.setVisibility(View.INVISIBLE);
                iv_circle_arrow.setVisibility(View.VISIBLE);
                iv_search_arrow.setVisibility(View.INVISIBLE);
                get_my_circle_list();
            }
        });
        // The search tab reloads page 1 of all followers. Its response calls
        // openVoiceNoteSendDialog again, so the dialog is rebuilt on the search tab with an empty
        // search box.
        tv_search_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_circle_info.setVisibility(View.GONE);
                selectionType = 2;
                et_search.setVisibility(View.VISIBLE);
                tv_frequent_tab.setBackgroundColor(getResources().getColor(R.color.white));
                tv_circle_tab.setBackgroundColor(getResources().getColor(R.color.white));
                tv_search_tab.setBackgroundColor(Color.TRANSPARENT);
                iv_frequent_arrow.setVisibility(View.INVISIBLE);
                iv_circle_arrow.setVisibility(View.INVISIBLE);
                iv_search_arrow.setVisibility(View.VISIBLE);
                followerPage = 1;
                GetFollowerlist(String.valueOf(1));
            }
        });
        // followerList can be empty, for example for a user with no followers, and the grid then
        // starts with no adapter.
        if (followerList != null && followerList.size() > 0) {
            gv_voice_note.setAdapter(new MyGvAdapter());
        } else {
            gv_voice_note.setAdapter(null);
        }
        voice_note_dialog.show();
    }

    /**
     * Shows a full-screen, non-cancellable "please wait" dialog. Each call makes a new dialog and
     * keeps only the newest in loaderDialog, so closeLoader can dismiss only that one. The
     * dialog's spinner is also stored in progressBar.
     */
    public void OpenLoader(Activity context) {
        loaderDialog = new Dialog(context);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        loaderDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        progressBar = loaderDialog.findViewById(R.id.avi);
        TextView tv_loader = loaderDialog.findViewById(R.id.avi_text);
        TextView tv_percentage = loaderDialog.findViewById(R.id.avi_text_percentage);
        tv_loader.setText(getResources().getString(R.string.pleasewait));
        loaderDialog.setCancelable(false);
        progressBar.setVisibility(View.VISIBLE);
        loaderDialog.show();
    }

    /**
     * Lists the circles a sent note went to; it serves the sent row's more link when the note has
     * circle receivers.
     */
    public void showCircles(ArrayList<MySentVoiceNotesModel.CircleDetails> sendcircle) {
        final Dialog dialo = new Dialog(getActivity());
        dialo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialo.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialo.setContentView(R.layout.dialog_show_member);
        TextView tv_title = dialo.findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.sentGroup));
        ImageView iv_close_pop = dialo.findViewById(R.id.iv_close);
        GridView gv_order_item = dialo.findViewById(R.id.gv_members);
        gv_order_item.setAdapter(new MyAdapterCircles(sendcircle));
        iv_close_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialo.dismiss();
            }
        });
        dialo.show();
    }

    /**
     * Lists the single receivers of a sent note; it serves the sent row's more link when the note
     * has no circles.
     */
    public void showMembers(ArrayList<MySentVoiceNotesModel.ReceiverDetails> alldat) {
        final Dialog dialo = new Dialog(getActivity());
        dialo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialo.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialo.setContentView(R.layout.dialog_show_member);
        TextView tv_title = dialo.findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.sentMembers));
        ImageView iv_close_pop = dialo.findViewById(R.id.iv_close);
        GridView gv_order_item = dialo.findViewById(R.id.gv_members);
        gv_order_item.setAdapter(new MyAdapterMembers(alldat));
        iv_close_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialo.dismiss();
            }
        });
        dialo.show();

    }


    public TextView extraLabel;
    public EditText savedSearchEdit;
    public EditText receivedSearchEdit;
    public String receivedSearchKey;
    public LinearLayout contentLayout;
    public Dialog dialog;
    public GridView gridView;
    public LinearLayout topLayout;
    public TextView titleText;
    public TextView emptyText;
    public ProgressBar loadMoreProgress;
    public TextView statusText;
    public final ArrayList selectedGenreIds = new ArrayList<>();
    public int pageNumber = 1;
    public final ArrayList listItems = new ArrayList<>();
    public ArrayList selectedItems = new ArrayList<>();
    public String receiverIds = "";
    public final ArrayList checkedReceivers;
    public final ArrayList checkedCircles;
    public String searchText;
    public String countValue;
    public boolean isEditing;
    public boolean isRename;
    public int selectedPosition = 0;
    public boolean isRecording;
    public String forwardVoiceNoteId;
    public boolean forwardPending;
    public int forwardPosition;
    public final ArrayList receiverNames;
    public ArrayList tempList;
    public String savedSearchKey;
    public boolean isFirstLoad;
    public boolean isLoadingMore;
    public String listMode;

    public VoiceNoteManageFragment() {
        sentNoteIds = new ArrayList<>();
        receivedNoteIds = new ArrayList<>();
        followingIds = new ArrayList<>();
        archiveList = new ArrayList<>();
        circleFollowerIds = new ArrayList<>();
        receivedList = new ArrayList<>();
        checkedReceivers = new ArrayList<>();
        checkedCircles = new ArrayList<>();
        searchText = "";
        countValue = "0";
        isEditing = false;
        isRename = false;
        selectedPosition = -1;
        playingPosition = -1;
        isPlaying = false;
        isPaused = false;
        isRecording = false;
        forwardVoiceNoteId = "";
        forwardPending = false;
        forwardPosition = -1;
        receiverNames = new ArrayList<>();
        circleNames = new ArrayList<>();
        tempList = null;
        savedSearchKey = "";
        genreId2 = "";
        isFirstLoad = true;
        isSearching = false;
        isLoadingMore = false;
        listMode = "";
    }

    // Static accessors used by the fragment's inner classes
    public static void callOpenVoiceNoteSendDialog(VoiceNoteManageFragment fragment) {
        fragment.openVoiceNoteSendDialog();
    }

    public static void callRenameSavedVnotePopup(VoiceNoteManageFragment fragment, int position) {
        fragment.rename_saved_vnotepopup(position);
    }

    public static void callSendPush(VoiceNoteManageFragment fragment, String s, JSONObject object) {
        fragment.sendpush(s, object);
    }

    /**
     * Saves a received note into the user's saved notes under the given name. On success only the
     * row at position in receivedVoiceNotes is marked already_saved and redrawn, so position must
     * still point at the same note when the response arrives.
     */
    private void ReceivedVoiceNoteSaveUnsave(String voiceNoteId, int position, String name) {
        OpenLoader(getActivity());
        // As a POST, the params from getParams are sent as a form body.
        StringRequest request = new StringRequest(Request.Method.POST, NetworkUtility.voice_note_save_unsave, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                try {
                    // The loader is closed at the start and again after the try, so a JSON error
                    // cannot leave it on screen.
                    fragment.closeLoader();
                    JSONObject object = new JSONObject(response);
                    // success 0 with blocked Y marks the account blocked, opens the login screen,
                    // finishes the activity and clears stored preferences. success 1 with any
                    // blocked value other than N opens login without clearing preferences. The
                    // other handlers below repeat this pattern.
                    if (object.getString("success").equals("0") && object.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                        fragment.getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (object.getString("success").equals("1")) {
                        if (object.getString("blocked").equals("N")) {
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.vnotesaved), Toast.LENGTH_SHORT).show();
                            try {
                                // The inner catch keeps an out-of-range position or a different
                                // adapter type from failing after the success toast has been
                                // shown.
                                ArrayList list = fragment.receivedVoiceNotes;
                                if (list != null && list.size() > 0) {
                                    ((MyReceivedVoiceNotesModel) fragment.receivedVoiceNotes.get(position)).setAlready_saved("Y");
                                    ((BaseAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                            fragment.getActivity().finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fragment.closeLoader();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // A timeout or a lost connection shows the no-internet message; any other error
                // shows the server-error message. isRenaming is also reset, so a later action does
                // not inherit a rename.
                closeLoader();
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                fragment.isRenaming = false;
                FragmentActivity activity;
                Resources resources;
                int servererrormsg;
                if (!(e instanceof TimeoutError) && !(e instanceof NoConnectionError)) {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.servererrormsg;
                } else {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.nointernetmsg;
                }
                RequestHelpers.showToast(resources, servererrormsg, activity, Toast.LENGTH_LONG);
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                // genre_id is sent only when a genre was picked. Unlike Unsave_Rename, this
                // request always adds voice_note_received_save with value Y.
                HashMap map = new HashMap<>();
                RequestHelpers.putUserId(map, "user_id");
                RequestHelpers.putWithAppVersion(map, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(map, "platform", NetworkUtility.platform, "lang_code", "device_id");
                map.put("voicenote_id", voiceNoteId);
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                ArrayList genreIds = fragment.genreIds;
                if (genreIds != null && genreIds.size() > 0) {
                    map.put("genre_id", fragment.genreIds.get(0));
                }
                map.put("voice_note_name", name);
                map.put("voice_note_received_save", "Y");
                return map;
            }
        };
        RequestHelpers.queue(getActivity()).add(request);
    }

    /**
     * Renames or unsaves a saved note, depending on isRenaming, which also picks the toast shown. On
     * success the saved list is fetched again with the last saved-search key, rather than patching
     * a single row.
     */
    private void Unsave_Rename(String voiceNoteId, int position, String name) {
        OpenLoader(getActivity());
        StringRequest request = new StringRequest(Request.Method.POST, NetworkUtility.voice_note_save_unsave, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                try {
                    fragment.closeLoader();
                    JSONObject object = new JSONObject(response);
                    if (object.getString("success").equals("0") && object.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                        fragment.getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (object.getString("success").equals("1")) {
                        // genreIds is emptied on success, after a JSON error, after every response
                        // and on a network error. The genre that rename_saved_vnotepopup put there
                        // therefore never reaches the next save or send.
                        fragment.genreIds.clear();
                        if (object.getString("blocked").equals("N")) {
                            (fragment.isRenaming
                                    ? Toast.makeText(fragment.getActivity(), fragment.getString(R.string.vnote_rename),
                                    Toast.LENGTH_SHORT)
                                    : Toast.makeText(fragment.getActivity(), fragment.getString(R.string.vnoteUnsaved),
                                    Toast.LENGTH_SHORT)).show();
                            // isRenaming is reset before the reload, so a later plain unsave from
                            // the saved menu shows the unsaved toast.
                            fragment.isRenaming = false;
                            fragment.closeLoader();
                            fragment.GetSavedvnote(fragment.genreId2);
                        } else {
                            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                            fragment.getActivity().finish();
                            fragment.getActivity().overridePendingTransition(0, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fragment.genreIds.clear();
                }
                fragment.closeLoader();
                fragment.genreIds.clear();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                closeLoader();
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                // isRenaming is also reset on a network error, so the next plain unsave is not
                // reported as a rename.
                fragment.isRenaming = false;
                fragment.genreIds.clear();
                FragmentActivity activity;
                Resources resources;
                int servererrormsg;
                if (!(e instanceof TimeoutError) && !(e instanceof NoConnectionError)) {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.servererrormsg;
                } else {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.nointernetmsg;
                }
                RequestHelpers.showToast(resources, servererrormsg, activity, Toast.LENGTH_LONG);
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                HashMap map = new HashMap<>();
                RequestHelpers.putUserId(map, "user_id");
                RequestHelpers.putWithAppVersion(map, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(map, "platform", NetworkUtility.platform, "lang_code", "device_id");
                map.put("voicenote_id", voiceNoteId);
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                ArrayList genreIds = fragment.genreIds;
                if (genreIds != null && genreIds.size() > 0) {
                    map.put("genre_id", fragment.genreIds.get(0));
                }
                map.put("voice_note_name", name);
                return map;
            }
        };
        RequestHelpers.queue(getActivity()).add(request);
    }

    /**
     * These three getters, with the setters further down, give the send dialog's scroll listener
     * access to the private scroll counters it compares.
     */
    public static int getFirstVisibleItem(VoiceNoteManageFragment fragment) {
        return fragment.firstVisibleItem;
    }

    public static int getTotalItemCount(VoiceNoteManageFragment fragment) {
        return fragment.totalItemCount;
    }

    public static int getVisibleItemCount(VoiceNoteManageFragment fragment) {
        return fragment.visibleItemCount;
    }

    /**
     * Forwards the note in forwardVoiceNoteId to the chosen receivers or circles. The pending flag
     * is cleared before the request goes out, so it does not stay set after a failure. On success
     * only the row at forwardIndex (set by the row's menu) is marked as forwarded.
     */
    private void callVolleyForwardMyVoiceNote() {
        forwardPending = false;
        OpenLoader(getActivity());
        StringRequest request = new StringRequest(Request.Method.POST, NetworkUtility.forward_my_voice_note, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                try {
                    fragment.closeLoader();
                    JSONObject object = new JSONObject(response);
                    if (object.getString("success").equals("0") && object.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                        fragment.getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (object.getString("success").equals("1")) {
                        // Only the row at forwardIndex is marked, so receivedVoiceNotes must not
                        // have been reloaded since the Forward menu item was tapped.
                        if (object.getString("blocked").equals("N")) {
                            ((MyReceivedVoiceNotesModel) fragment.receivedVoiceNotes.get(fragment.forwardIndex)).setForward_YN("Y");
                            ((BaseAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.vnoteForwarded), Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                            fragment.getActivity().finish();
                            fragment.getActivity().overridePendingTransition(0, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fragment.closeLoader();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                closeLoader();
                boolean isTimeout = e instanceof TimeoutError;
                Fragment fragment = VoiceNoteManageFragment.this;
                FragmentActivity activity;
                Resources resources;
                int servererrormsg;
                if (!isTimeout && !(e instanceof NoConnectionError)) {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.servererrormsg;
                } else {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.nointernetmsg;
                }
                RequestHelpers.showToast(resources, servererrormsg, activity, Toast.LENGTH_LONG);
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                HashMap map = new HashMap<>();
                RequestHelpers.putUserId(map, "user_id");
                RequestHelpers.putWithAppVersion(map, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(map, "platform", NetworkUtility.platform, "lang_code", "device_id");
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                // The note id comes from forwardVoiceNoteId, which the received row's Forward menu
                // item sets together with forwardIndex.
                map.put("voicenote_id", fragment.forwardVoiceNoteId);
                String key;
                String value;
                // Forward to single receivers only when no circle was chosen
                if (fragment.circleIds.equals("") && !fragment.receiverIds.equals("")) {
                    key = "receiver_ids";
                    value = fragment.receiverIds;
                } else {
                    key = "circle_ids";
                    value = fragment.circleIds;
                }
                map.put(key, value);
                return map;
            }
        };
        RequestHelpers.queue(getActivity()).add(request);
    }

    /**
     * Loads ten received notes starting at item offset index. Index 0 rebuilds the list behind the
     * blocking loader; any other index appends behind the small progress bar. MyAdapterReceived
     * calls this with the current list size as the list nears its end, so the offsets run 0, 10,
     * 20 and so on.
     */
    private void callVolleyMyReceivedVoiceNotes(int index) {
        // Captures the search text this request belongs to. null means no search was pending, and
        // then no staleness check applies to the response.
        final String key = AppData.recvdvnote_search ? receivedSearchKey : null;
        if (index == 0) {
            OpenLoader(getActivity());
        } else {
            // Later pages use the small progress bar instead of the blocking loader, so the list
            // stays usable while it loads.
            progressBar.setVisibility(View.VISIBLE);
        }
        StringRequest request = new StringRequest(Request.Method.POST, NetworkUtility.my_received_voice_notes,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                try {
                    fragment.closeLoader();
                    // The progress bar is hidden before the staleness check, so a dropped response
                    // still clears it.
                    fragment.progressBar.setVisibility(View.GONE);
                    // Drops a search result when a newer query was typed in the meantime. After
                    // typing "ab" and then "abc", the "ab" response arrives with key "ab" while
                    // receivedSearchKey is already "abc", and it is ignored.
                    if (key != null && !key.equals(receivedSearchKey)) return;
                    JSONObject object = new JSONObject(response);
                    if (object.getString("success").equals("0") && object.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                        fragment.getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (object.getString("success").equals("1")) {
                        if (!object.getString("blocked").equals("N")) {
                            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                            fragment.getActivity().finish();
                            fragment.getActivity().overridePendingTransition(0, 0);
                        } else {
                            JSONArray jsonArray = object.getJSONArray("my_received_voice_notes");
                            if (index == 0) {
                                // For later pages receivedVoiceNotes must already exist. If the first
                                // page was never loaded it is still null here, and the add below
                                // would fail.
                                fragment.receivedVoiceNotes = new ArrayList<>();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MyReceivedVoiceNotesModel model = new MyReceivedVoiceNotesModel();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                model.setVoicenote_id(jsonObject.getString("voicenote_id"));
                                model.setAlready_saved(jsonObject.getString("already_saved"));
                                model.setFile_name(jsonObject.getString("file_name"));
                                model.setFile_duration(jsonObject.getString("file_duration"));
                                model.setGenre(jsonObject.getString("genre"));
                                model.setReply_YN(jsonObject.getString("reply_YN"));
                                model.setForward_YN(jsonObject.getString("forward_YN"));
                                model.setDate(jsonObject.getString("date"));
                                model.setCan_save_YN(jsonObject.getString("can_save_YN"));
                                JSONObject senderDetails = jsonObject.getJSONObject("sender_details");
                                model.setSender_id(senderDetails.getString("sender_id"));
                                model.setSender_name(senderDetails.getString("sender_name"));
                                model.setShort_name(senderDetails.getString("short_name"));
                                model.setBackground_color_code(senderDetails.getString("background_color_code"));
                                model.setForeground_color_code(senderDetails.getString("foreground_color_code"));
                                model.setSender_email(senderDetails.getString("sender_email"));
                                model.setProfile_photo(senderDetails.getString("profile_photo"));
                                // Notes sent by the current user are not listed as received
                                if (!senderDetails.getString("sender_id")
                                        .equals(AppPreferences.getInstance().getuser_id())) {
                                    fragment.receivedVoiceNotes.add(model);
                                }
                            }
                            ArrayList list = fragment.receivedVoiceNotes;
                            // A non-empty list shows the received search box and hides the saved
                            // search and the empty label. An empty result hides both search boxes,
                            // the list and the clear-all link, and clears listType so the
                            // clear-all dialog has no list to name.
                            if (list != null && list.size() > 0) {
                                fragment.savedSearchEdit.setVisibility(View.GONE);
                                fragment.filterEdit.setVisibility(View.VISIBLE);
                                fragment.countLabel.setVisibility(View.GONE);
                                // listType "vreceived" marks that the list currently shows
                                // received notes.
                                fragment.listType = "vreceived";
                                // Only the first page attaches a new adapter. Later pages notify
                                // the existing one, so a BaseAdapter must already be on listView.
                                if (index == 0) {
                                    fragment.listView.setAdapter(fragment.new MyAdapterReceived());
                                } else {
                                    ((BaseAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
                                }
                            } else {
                                fragment.savedSearchEdit.setVisibility(View.GONE);
                                fragment.filterEdit.setVisibility(View.GONE);
                                fragment.listView.setAdapter(null);
                                fragment.countLabel.setVisibility(View.VISIBLE);
                                fragment.clearAllText.setVisibility(View.GONE);
                                fragment.listType = "";
                            }
                            ViewParent parent = fragment.contentLayout.getParent();
                            LinearLayout topLayout = fragment.contentLayout;
                            parent.requestChildFocus(topLayout, topLayout);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fragment.closeLoader();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                closeLoader();
                boolean isTimeout = e instanceof TimeoutError;
                Fragment fragment = VoiceNoteManageFragment.this;
                FragmentActivity activity;
                Resources resources;
                int servererrormsg;
                if (!isTimeout && !(e instanceof NoConnectionError)) {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.servererrormsg;
                } else {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.nointernetmsg;
                }
                RequestHelpers.showToast(resources, servererrormsg, activity, Toast.LENGTH_LONG);
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                HashMap map = new HashMap<>();
                RequestHelpers.putUserId(map, "user_id");
                RequestHelpers.putWithAppVersion(map, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(map, "platform", NetworkUtility.platform, "lang_code", "device_id");
                // index and length together ask for ten notes from that offset.
                map.put("index", String.valueOf(index));
                map.put("length", "10");
                // The search key is sent once, then the search flag is reset
                if (AppData.recvdvnote_search) {
                    AppData.recvdvnote_search = false;
                    map.put("search_key", VoiceNoteManageFragment.this.receivedSearchKey);
                }
                return map;
            }
        };
        RequestHelpers.queue(getActivity()).add(request);
    }


    public TextView clearAllText;
    public EditText searchEdit;
    public EditText filterEdit;
    /**
     * Latest text typed in the sent search box; the sent loader compares stale search responses
     * with it.
     */
    public String searchKey;
    // SENT
    public ArrayList<MySentVoiceNotesModel> sentVoiceNotes;
    public CheckBox saverCheckBox;
    /**
     * Empty-list label, shown by the loaders whenever a list comes back empty and by the delete
     * handler when the last sent note goes.
     */
    public TextView countLabel;
    // Position in sentVoiceNotes of the note being resent
    public int resendPosition;
    // Set when a note is removed from the saved list, which is then reloaded instead
    public boolean removingSaved;
    public String savedPage;

    /**
     * Loads one page of the user's sent voice notes. Page "1" shows the blocking loader dialog and
     * rebuilds the list; any other page shows only the bottom progress bar and
     * appends to the list already shown.
     */
    private void callVolleyMySentVoiceNotes(String pageNo) {
        // Same staleness guard as the received loader, keyed on searchKey.
        final String key = AppData.sentvnote_search ? searchKey : null;
        if (pageNo.equals("1")) {
            OpenLoader(getActivity());
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        // As a POST, the map from getParams is sent as form fields.
        StringRequest request = new StringRequest(Request.Method.POST, NetworkUtility.my_sent_voice_notes, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String page = pageNo;
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                try {
                    fragment.closeLoader();
                    // The bottom progress bar is hidden whether this was a first
                    // page or a later one.
                    fragment.progressBar.setVisibility(View.GONE);
                    // A response for a query the user has since changed is dropped before anything
                    // is parsed.
                    if (key != null && !key.equals(searchKey)) return;
                    JSONObject object = new JSONObject(response);
                    if (object.getString("success").equals("0") && object.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                        fragment.getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (object.getString("success").equals("1")) {
                        if (object.getString("blocked").equals("N")) {
                            // Each note carries three nested arrays: the circles and the single
                            // receivers it first went to, and resend entries that each hold their
                            // own receivers, circles and date.
                            JSONArray jsonArray = object.getJSONArray("my_sent_voice_notes");
                            // Page "1" starts a fresh list; any other page appends, so
                            // sentVoiceNotes must already exist from an earlier first page.
                            if (page.equals("1")) {
                                fragment.sentVoiceNotes = new ArrayList<>();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MySentVoiceNotesModel model = new MySentVoiceNotesModel();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                model.setFile_name(jsonObject.getString("file_name"));
                                model.setFile_duration(jsonObject.getString("file_duration"));
                                model.setGenre(jsonObject.getString("genre"));
                                model.setGenre_id(jsonObject.getString("genre_id"));
                                model.setGenre_img_parent(jsonObject.getString("genre_image"));
                                model.setStatus(jsonObject.getString("status"));
                                model.setVoicenote_id(jsonObject.getString("voicenote_id"));
                                model.setVoice_note_name(jsonObject.getString("voice_note_name"));
                                JSONArray circles = jsonObject.getJSONArray("receiver_details_circle_ids");
                                for (int j = 0; j < circles.length(); j++) {
                                    MySentVoiceNotesModel.CircleDetails circleDetailsInstance = model.getCircleDetailsInstance();
                                    JSONObject circle = circles.getJSONObject(j);
                                    circleDetailsInstance.setCircle_id(circle.getString("circle_id"));
                                    circleDetailsInstance.setCircle_name(circle.getString("circle_name"));
                                    circleDetailsInstance.setGroup_photo(circle.getString("group_photo"));
                                    model.addReceiver_details_circle_ids(circleDetailsInstance);
                                }
                                JSONArray receivers = jsonObject.getJSONArray("receiver_details");
                                for (int j = 0; j < receivers.length(); j++) {
                                    JSONObject receiver = receivers.getJSONObject(j);
                                    MySentVoiceNotesModel.ReceiverDetails receiverDetailsInstance = model.getReceiverDetailsInstance();
                                    receiverDetailsInstance.setFollower_id(receiver.getString("follower_id"));
                                    receiverDetailsInstance.setFollow_yn(receiver.getString("follow_yn"));
                                    receiverDetailsInstance.setBlocked(receiver.getString("blocked"));
                                    receiverDetailsInstance.setFollower_name(receiver.getString("follower_name"));
                                    receiverDetailsInstance.setShort_name(receiver.getString("short_name"));
                                    receiverDetailsInstance.setBackground_color_code(receiver.getString("background_color_code"));
                                    receiverDetailsInstance.setForeground_color_code(receiver.getString("foreground_color_code"));
                                    receiverDetailsInstance.setFollower_email(receiver.getString("follower_email"));
                                    receiverDetailsInstance.setProfile_photo(receiver.getString("profile_photo"));
                                    model.addItemReceiverDetails(receiverDetailsInstance);
                                }
                                JSONArray resends = jsonObject.getJSONArray("resend_details");
                                for (int j = 0; j < resends.length(); j++) {
                                    JSONObject resend = resends.getJSONObject(j);
                                    MySentVoiceNotesModel.ResendDetails resendDetailsInstance = model.getResendDetailsInstance();
                                    JSONArray resendReceivers = resend.getJSONArray("receiver_details");
                                    for (int k = 0; k < resendReceivers.length(); k++) {
                                        JSONObject resendReceiver = resendReceivers.getJSONObject(k);
                                        MySentVoiceNotesModel.ReceiverDetails receiverDetailsInstance = model.getReceiverDetailsInstance();
                                        receiverDetailsInstance.setFollower_id(resendReceiver.getString("follower_id"));
                                        receiverDetailsInstance.setFollow_yn(resendReceiver.getString("follow_yn"));
                                        receiverDetailsInstance.setBlocked(resendReceiver.getString("blocked"));
                                        receiverDetailsInstance.setFollower_name(resendReceiver.getString("follower_name"));
                                        receiverDetailsInstance.setShort_name(resendReceiver.getString("short_name"));
                                        receiverDetailsInstance.setBackground_color_code(resendReceiver.getString("background_color_code"));
                                        receiverDetailsInstance.setForeground_color_code(resendReceiver.getString("foreground_color_code"));
                                        receiverDetailsInstance.setFollower_email(resendReceiver.getString("follower_email"));
                                        receiverDetailsInstance.setProfile_photo(resendReceiver.getString("profile_photo"));
                                        resendDetailsInstance.addReceiverDetailsResend(receiverDetailsInstance);
                                    }
                                    JSONArray resendCircles = resend.getJSONArray("resent_details_circle_ids");
                                    for (int k = 0; k < resendCircles.length(); k++) {
                                        MySentVoiceNotesModel.CircleDetails circleDetailsInstance = model.getCircleDetailsInstance();
                                        JSONObject resendCircle = resendCircles.getJSONObject(k);
                                        circleDetailsInstance.setCircle_id(resendCircle.getString("circle_id"));
                                        circleDetailsInstance.setCircle_name(resendCircle.getString("circle_name"));
                                        circleDetailsInstance.setGroup_photo(resendCircle.getString("group_photo"));
                                        resendDetailsInstance.addCircleDetailsResend(circleDetailsInstance);
                                    }
                                    resendDetailsInstance.setDate(resend.getString("date"));
                                    model.addItemResendDetails(resendDetailsInstance);
                                }
                                model.setDate(jsonObject.getString("date"));
                                fragment.sentVoiceNotes.add(model);
                            }
                            ArrayList list = fragment.sentVoiceNotes;
                            // A non-empty list shows the sent search box and sets listType to
                            // "vsent". An empty one hides both search boxes, the list and the
                            // clear-all link, and shows the empty label.
                            if (list != null && list.size() > 0) {
                                fragment.searchEdit.setVisibility(View.VISIBLE);
                                fragment.filterEdit.setVisibility(View.GONE);
                                fragment.countLabel.setVisibility(View.GONE);
                                fragment.listType = "vsent";
                                if (page.equals("1")) {
                                    fragment.listView.setAdapter(fragment.new MyAdapterSent(0));
                                } else {
                                    ((BaseAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
                                }
                            } else {
                                fragment.searchEdit.setVisibility(View.GONE);
                                fragment.filterEdit.setVisibility(View.GONE);
                                fragment.listView.setAdapter(null);
                                fragment.countLabel.setVisibility(View.VISIBLE);
                                fragment.clearAllText.setVisibility(View.GONE);
                                fragment.listType = "";
                            }
                            ViewParent parent = fragment.contentLayout.getParent();
                            LinearLayout layout = fragment.contentLayout;
                            parent.requestChildFocus(layout, layout);
                        } else {
                            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                            fragment.getActivity().finish();
                            fragment.getActivity().overridePendingTransition(0, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fragment.closeLoader();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                boolean isTimeout = e instanceof TimeoutError;
                Fragment fragment = VoiceNoteManageFragment.this;
                FragmentActivity activity;
                Resources resources;
                int servererrormsg;
                closeLoader();
                if (!isTimeout && !(e instanceof NoConnectionError)) {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.servererrormsg;
                } else {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.nointernetmsg;
                }
                RequestHelpers.showToast(resources, servererrormsg, activity, Toast.LENGTH_LONG);
            }
        }) {
            @Override
            public final Map getParams() {
                // Pages are numbered from 1 with ten notes each, unlike the received list's item
                // offset.
                HashMap map = new HashMap<>();
                map.put("user_id", AppPreferences.getInstance().getuser_id());
                map.put("per_page", "10");
                map.put("page_no", pageNo);
                RequestHelpers.putWithAppVersion(map, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(map, "platform", NetworkUtility.platform, "lang_code", "device_id");
                // The pending search flag is consumed here, so only the request that carries
                // search_key runs the search. A later scroll page is sent without it.
                if (AppData.sentvnote_search) {
                    AppData.sentvnote_search = false;
                    map.put("search_key", VoiceNoteManageFragment.this.searchKey);
                }
                return map;
            }
        };
        // The request goes to the app's shared request queue; on its first use that queue is made
        // from getActivity(), which must not be null then.
        RequestHelpers.queue(getActivity()).add(request);
    }

    /**
     * Deletes a sent or saved note. removingSaved, set by the delete dialog, chooses how the
     * screen is updated, and it is reset on every outcome.
     */
    private void callVolleyRemoveMyVoiceNote(String voicenoteId, int position) {
        OpenLoader(getActivity());
        StringRequest request = new StringRequest(Request.Method.POST, NetworkUtility.remove_my_voice_note,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                try {
                    fragment.closeLoader();
                    JSONObject object = new JSONObject(response);
                    // A refusal that is not a block shows the vnote_del_msg_forsaved toast and
                    // changes nothing in the list.
                    if (object.getString("success").equals("0")) {
                        if (object.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                            fragment.getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            object.getString("type").equals("reply_exits");
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.vnote_del_msg_forsaved),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    if (object.getString("success").equals("1")) {
                        if (object.getString("blocked").equals("N")) {
                            // A note removed from the saved list is not dropped by index. The
                            // saved list is refetched for genreId2, so no local position has to
                            // match.
                            if (fragment.removingSaved) {
                                fragment.closeLoader();
                                fragment.GetSavedvnote(fragment.genreId2);
                            } else {
                                // The sent note is dropped locally by position, which must still
                                // be the row the user chose; no reload follows.
                                fragment.sentVoiceNotes.remove(position);
                                // Both branches notify the adapter; the empty case also shows the
                                // empty label, since the list is not rebound.
                                if (fragment.sentVoiceNotes.size() == 0) {
                                    ((BaseAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
                                    fragment.countLabel.setVisibility(View.VISIBLE);
                                } else {
                                    ((BaseAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
                                }
                            }
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.vnoteRemoved), Toast.LENGTH_SHORT).show();
                            // removingSaved is cleared here and again after the try, so a JSON
                            // error cannot leave the next sent delete treated as a saved one.
                            fragment.removingSaved = false;
                        } else {
                            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                            fragment.getActivity().finish();
                            fragment.getActivity().overridePendingTransition(0, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fragment.closeLoader();
                fragment.removingSaved = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                closeLoader();
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                fragment.removingSaved = false;
                FragmentActivity activity;
                Resources resources;
                int servererrormsg;
                if (!(e instanceof TimeoutError) && !(e instanceof NoConnectionError)) {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.servererrormsg;
                } else {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.nointernetmsg;
                }
                RequestHelpers.showToast(resources, servererrormsg, activity, Toast.LENGTH_LONG);
            }
        }) {
            @Override
            public final Map getParams() {
                HashMap map = new HashMap<>();
                RequestHelpers.putUserId(map, "user_id");
                RequestHelpers.putWithAppVersion(map, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(map, "platform", NetworkUtility.platform, "lang_code", "device_id");
                map.put("voicenote_id", voicenoteId);
                return map;
            }
        };
        RequestHelpers.queue(getActivity()).add(request);
    }

    /**
     * Resends a sent note to the receivers or circles chosen in the picker. The response's resend
     * list replaces that of the row at resendPosition. The whole first page is then fetched again,
     * and a push notification goes to the user ids the server returns.
     */
    private void callVolleyResendMyVoiceNote(String voicenoteId) {
        OpenLoader(getActivity());
        StringRequest request = new StringRequest(Request.Method.POST, NetworkUtility.resend_my_voice_note, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                try {
                    // Unlike most handlers here, the loader stays on screen until the row has been
                    // patched.
                    JSONObject object = new JSONObject(response);
                    if (object.getString("success").equals("0") && object.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                        fragment.getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (object.getString("success").equals("1")) {
                        if (object.getString("blocked").equals("N")) {
                            // A throwaway model is used only so that its helper methods can build
                            // the ResendDetails, ReceiverDetails and CircleDetails objects; just
                            // its resend list is kept.
                            ArrayList list = new ArrayList<>();
                            JSONArray jsonArray = object.getJSONArray("resend_details");
                            MySentVoiceNotesModel model = new MySentVoiceNotesModel();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                MySentVoiceNotesModel.ResendDetails resendDetailsInstance = model.getResendDetailsInstance();
                                JSONArray receivers = jsonObject.getJSONArray("receiver_details");
                                for (int j = 0; j < receivers.length(); j++) {
                                    JSONObject receiver = receivers.getJSONObject(j);
                                    MySentVoiceNotesModel.ReceiverDetails receiverDetailsInstance = model.getReceiverDetailsInstance();
                                    receiverDetailsInstance.setFollower_id(receiver.getString("follower_id"));
                                    receiverDetailsInstance.setFollow_yn(receiver.getString("follow_yn"));
                                    receiverDetailsInstance.setBlocked(receiver.getString("blocked"));
                                    receiverDetailsInstance.setFollower_name(receiver.getString("follower_name"));
                                    receiverDetailsInstance.setShort_name(receiver.getString("short_name"));
                                    receiverDetailsInstance.setBackground_color_code(receiver.getString("background_color_code"));
                                    receiverDetailsInstance.setForeground_color_code(receiver.getString("foreground_color_code"));
                                    receiverDetailsInstance.setFollower_email(receiver.getString("follower_email"));
                                    receiverDetailsInstance.setProfile_photo(receiver.getString("profile_photo"));
                                    resendDetailsInstance.addReceiverDetailsResend(receiverDetailsInstance);
                                }
                                JSONArray circles = jsonObject.getJSONArray("resent_details_circle_ids");
                                for (int j = 0; j < circles.length(); j++) {
                                    MySentVoiceNotesModel.CircleDetails circleDetailsInstance = model.getCircleDetailsInstance();
                                    JSONObject circle = circles.getJSONObject(j);
                                    circleDetailsInstance.setCircle_id(circle.getString("circle_id"));
                                    circleDetailsInstance.setCircle_name(circle.getString("circle_name"));
                                    circleDetailsInstance.setGroup_photo(circle.getString("group_photo"));
                                    resendDetailsInstance.addCircleDetailsResend(circleDetailsInstance);
                                }
                                resendDetailsInstance.setDate(jsonObject.getString("date"));
                                model.addItemResendDetails(resendDetailsInstance);
                            }
                            list.add(model);
                            ((MySentVoiceNotesModel) fragment.sentVoiceNotes.get(fragment.resendPosition))
                                    .setResend_details(((MySentVoiceNotesModel) list.get(0)).getResend_details());
                            ((BaseAdapter) fragment.listView.getAdapter()).notifyDataSetChanged();
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.vnoteresentsuccess), Toast.LENGTH_SHORT)
                                    .show();
                            // Reloading page 1 replaces sentVoiceNotes and the adapter, so the row
                            // patch above is visible only until that reload returns.
                            fragment.closeLoader();
                            VoiceNoteManageFragment.loadSentVoiceNotes(fragment, "1");
                            // user_ids is passed as sendpush's message, which sendpush sends as
                            // ntfmsg. push_data becomes the payload.
                            VoiceNoteManageFragment.callSendPush(fragment, object.getString("user_ids"),
                                    object.getJSONObject("push_data"));
                        } else {
                            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
                            fragment.getActivity().finish();
                            fragment.getActivity().overridePendingTransition(0, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fragment.closeLoader();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                closeLoader();
                boolean isTimeout = e instanceof TimeoutError;
                Fragment fragment = VoiceNoteManageFragment.this;
                FragmentActivity activity;
                Resources resources;
                int servererrormsg;
                if (!isTimeout && !(e instanceof NoConnectionError)) {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.servererrormsg;
                } else {
                    activity = fragment.getActivity();
                    resources = fragment.getResources();
                    servererrormsg = R.string.nointernetmsg;
                }
                RequestHelpers.showToast(resources, servererrormsg, activity, Toast.LENGTH_LONG);
            }
        }) {
            @Override
            public final Map getParams() {
                HashMap map = new HashMap<>();
                RequestHelpers.putUserId(map, "user_id");
                RequestHelpers.putWithAppVersion(map, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(map, "platform", NetworkUtility.platform, "lang_code", "device_id");
                map.put("voicenote_id", voicenoteId);
                VoiceNoteManageFragment fragment = VoiceNoteManageFragment.this;
                if (fragment.circleIds.equals("") && !fragment.receiverIds.equals("")) {
                    map.put("receiver_ids", fragment.receiverIds);
                    // chk_save_permission is a view of the send dialog, so that dialog must have
                    // been opened at least once before this request is built.
                    if (fragment.chk_save_permission.isChecked()) {
                        map.put("saver_ids", fragment.receiverIds);
                    }
                } else {
                    map.put("circle_ids", fragment.circleIds);
                }
                ArrayList genres = fragment.genreIds;
                // Without a picked genre, genre_id is sent as "0".
                map.put("genre_id", genres != null && genres.size() > 0 ? fragment.genreIds.get(0) : "0");
                return map;
            }
        };
        RequestHelpers.queue(getActivity()).add(request);
    }

    public LinearLayout sendButtonLayout;

    // RECEIVED (inbox)
    public ArrayList<MyReceivedVoiceNotesModel> receivedVoiceNotes;
    /**
     * Set by the saved menu's Send item from the note's saved_vnote_id.
     * callVolley_send_saved_vnote compares it with "0", so it must be set before that request
     * runs.
     */
    public String genreId;
    public View footerView;
    public View emptyView;
    public View headerView;

    /**
     * Marks a save or unsave call as a rename. The handlers then show the rename toast and leave
     * the note's status unchanged; they reset the flag afterwards.
     */
    public boolean isRenaming;

    public ImageView iconPrimary;
    public ImageView iconSecondary;
    public ImageView iconDeleted;
    public LinearLayout confirmLayout;
    public LinearLayout followerLayout;

    public boolean isSentTab;
    /**
     * Set after a sent note is saved, unsaved or opened for Modify. The next onResume clears it
     * and reloads page 1 of the sent list before checking any other flag.
     */
    public boolean hasMore;

    /**
     * Turns a received note's block on ("Y") or off ("N") and shows the matching toast. The list
     * itself is neither changed nor reloaded.
     */
    private void callVolleyVoiceNoteBlockUnblock(final int position, final String mode) {
        OpenLoader(getActivity());
        StringRequest request = new StringRequest(Method.POST, NetworkUtility.voice_note_block_unblock,
                new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    closeLoader();
                    JSONObject eventresponce = new JSONObject(response);
                    if (eventresponce.getString("success").equals("0")) {
                        if (eventresponce.getString("blocked").equals("Y")){
                            AppData.blocked = true;

                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            }
                    }
                    if (eventresponce.getString("success").equals("1")) {
                        if (eventresponce.getString("blocked").equals("N")){
                            Toast toast = null;

                            // mode alone chooses the toast: "Y" shows vnoteBlocked and any other
                            // value shows vnoteUnBlocked.
                            if (mode.equals("Y")) {
                                toast = Toast.makeText(getActivity(),
                                        getString(R.string.vnoteBlocked), Toast.LENGTH_SHORT);

                            } else {

                                toast = Toast.makeText(getActivity(),
                                        getString(R.string.vnoteUnBlocked), Toast.LENGTH_SHORT);

                            }
                            toast.show();
                        }
                        else {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            getActivity().overridePendingTransition(0,0);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                closeLoader();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();
                // Check for error
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    RequestHelpers.showToast(getResources(), R.string.nointernetmsg, getActivity(), Toast.LENGTH_LONG);

                } else {
                    RequestHelpers.showToast(getResources(), R.string.servererrormsg, getActivity(), Toast.LENGTH_LONG);

                }

            }
        }) {

            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                RequestHelpers.putUserId(params, "user_id");

                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");

                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");

                // The note id is read from receivedVoiceNotes when Volley builds the body, so
                // position must still be valid then.
                params.put("voicenote_id", receivedVoiceNotes.get(position).getVoicenote_id());
                params.put("block", mode);
                return params;

            }
        };
        RequestHelpers.queue(getActivity()).add(request);

    }

    /**
     * Saves, unsaves or renames a sent note, all through one endpoint. Callers pass the new name,
     * or an empty one for unsave, and must set genreIds and isRenaming first.
     */
    private void callVolleyVoiceNoteSaveUnsave(final String vnote_id, final int position, final String voicename) {
        OpenLoader(getActivity());
        StringRequest request = new StringRequest(Method.POST, NetworkUtility.voice_note_save_unsave,
                new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    closeLoader();
                    JSONObject responce = new JSONObject(response);
                    if (responce.getString("success").equals("0")) {
                        if (responce.getString("blocked").equals("Y")){
                            AppData.blocked = true;

                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (responce.getString("success").equals("1")) {
                        genreIds.clear();
                        if (responce.getString("blocked").equals("N")){
                            Toast toast = null;
                            // The row's old status picks the meaning. "Saved" becomes "Send" with
                            // the unsaved toast; anything else becomes "Saved" with the saved
                            // toast. With isRenaming set, only the rename toast shows and the
                            // status stays.
                            if (sentVoiceNotes.get(position).getStatus().equals("Saved")) {
                                if (isRenaming) {
                                    toast = Toast.makeText(getActivity(),
                                            getString(R.string.vnote_rename), Toast.LENGTH_SHORT);
                                } else {
                                    sentVoiceNotes.get(position).setStatus("Send");
                                    toast = Toast.makeText(getActivity(),
                                            getString(R.string.vnoteUnsaved), Toast.LENGTH_SHORT);
                                }
                                toast.show();
                                // hasMore is set as well as the direct reload below, so returning
                                // to the fragment later reloads the sent list once more.
                                hasMore = true;

                            } else {
                                if (isRenaming) {
                                    toast = Toast.makeText(getActivity(),
                                            getString(R.string.vnote_rename), Toast.LENGTH_SHORT);
                                } else {
                                    sentVoiceNotes.get(position).setStatus("Saved");
                                    toast = Toast.makeText(getActivity(),
                                            getString(R.string.vnotesaved), Toast.LENGTH_SHORT);
                                }
                                toast.show();
                                hasMore = true;

                            }
                            // Reloading page 1 rebuilds the list from the server, replacing the
                            // local status change made just above.
                            VoiceNoteManageFragment.loadSentVoiceNotes(VoiceNoteManageFragment.this, "1");
                            isRenaming = false;
                        }
                        else {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            getActivity().overridePendingTransition(0,0);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    genreIds.clear();
                }
                closeLoader();
                genreIds.clear();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();
                isRenaming = false;
                genreIds.clear();
                // Check for error
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    RequestHelpers.showToast(getResources(), R.string.nointernetmsg, getActivity(), Toast.LENGTH_LONG);
                } else {
                    RequestHelpers.showToast(getResources(), R.string.servererrormsg, getActivity(), Toast.LENGTH_LONG);

                }

            }
        }) {

            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                RequestHelpers.putUserId(params, "user_id");

                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");

                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");

                params.put("voicenote_id", vnote_id);
                // genre_id is included only when a genre was picked; voice_note_name is sent even
                // when it is empty.
                if (genreIds != null && genreIds.size() > 0) {
                    params.put("genre_id", genreIds.get(0));
                }
                params.put("voice_note_name", voicename);

                return params;

            }

        };
        RequestHelpers.queue(getActivity()).add(request);

    }

    /**
     * Sends a saved note, identified by tag_voicenote_id, to the receivers chosen in the picker.
     * It then reloads the saved list for genreId2 and sends a push notification.
     */
    private void callVolley_send_saved_vnote(final String tag_voicenote_id) {
        OpenLoader(getActivity());

        StringRequest request = new StringRequest(Method.POST, NetworkUtility.send_my_saved_voice_note,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject responce = new JSONObject(response);

                            if (responce.getString("success").equals("0")) {
                                if (responce.getString("blocked").equals("Y")){
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (responce.getString("success").equals("1")) {
                                if (responce.getString("blocked").equals("N")){
                                    Toast.makeText(getActivity(),
                                            getResources().getString(R.string.voicenotesucess), Toast.LENGTH_LONG)
                                            .show();

                                    closeLoader();

                                    // The saved list is reloaded for the current genre filter, so
                                    // the sent note's receiver details refresh in place.
                                    GetSavedvnote(genreId2);

                                    VoiceNoteManageFragment.callSendPush(VoiceNoteManageFragment.this,
                                            responce.getString("user_ids"), responce.getJSONObject("push_data"));
                                }
                                else {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    getActivity().overridePendingTransition(0,0);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        closeLoader();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();
                // Check for error
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    RequestHelpers.showToast(getResources(), R.string.nointernetmsg, getActivity(), Toast.LENGTH_LONG);

                } else {
                    RequestHelpers.showToast(getResources(), R.string.servererrormsg, getActivity(), Toast.LENGTH_LONG);

                }
            }

        }) {

            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                RequestHelpers.putUserId(params, "user_id");

                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");

                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");

                params.put("voicenote_id", tag_voicenote_id);
                // An empty receiverIds sends no receiver_ids. saver_ids is only added alongside
                // receivers and reuses the same ids when chk_save_permission is checked.
                if (!receiverIds.equals("")) {
                    params.put("receiver_ids", receiverIds);
                    if (chk_save_permission.isChecked()) {
                        params.put("saver_ids", receiverIds);
                    }
                }
                // Without a picked genre, genre_id is sent as "0".
                if (genreIds != null && genreIds.size() > 0) {
                    params.put("genre_id", genreIds.get(0));
                } else {
                    params.put("genre_id", "0");
                }

                // voice_note_received_save Y is added whenever genreId is not "0"; genreId must
                // therefore not be null here.
                if (!genreId.equals("0")) {
                    params.put("voice_note_received_save", "Y");
                }

                return params;
            }
        };
        RequestHelpers.queue(getActivity()).add(request);

    }

    /**
     * Asks the server whether a received note's audio still exists before playing it. If so,
     * PlayerFragment replaces the R.id.mp container, with the note path as file_path and the
     * sender's name as storyspeaker. If not, a toast says the sender deleted it and the received
     * tab is shown and reloaded from offset 0.
     */
    private void callvolleyforcheckFilepath(final String tag_voicenote_id, final String path, final String voicename) {
        OpenLoader(getActivity());

        StringRequest request = new StringRequest(Method.POST, NetworkUtility.play_my_voice_note,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            closeLoader();

                            JSONObject responce = new JSONObject(response);

                            if (responce.getString("success").equals("0")) {
                                if (responce.getString("blocked").equals("Y")){
                                    AppData.blocked = true;

                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (responce.getString("success").equals("1")) {
                                closeLoader();
                                if (responce.getString("blocked").equals("N")){
                                    if (responce.getString("file_exists").equals("Y")) {

                                        Fragment fg = new PlayerFragment();

                                        Bundle args = new Bundle();
                                        args.putString("comingfrom", "voicenote");
                                        args.putString("storyid", "0");
                                        args.putString("storyname", "VoiceNote");
                                        args.putString("storyspeaker", voicename);
                                        args.putString("file_path", path);
                                        fg.setArguments(args);
                                        final FragmentTransaction ft = getFragmentManager().beginTransaction();
                                        ft.replace(R.id.mp, fg, "key1").commit();
                                    } else {
                                        Toast.makeText(getActivity(),
                                                getResources().getString(R.string.vnote_delete_bysender),
                                                Toast.LENGTH_SHORT).show();
                                        isSentTab = false;
                                        isReceivedTab = true;
                                        isSavedTab = false;
                                        // The tab indicators and icons are switched to the
                                        // received tab to match the reload below.
                                        footerView.setBackgroundColor(getResources().getColor(R.color.color9));
                                        headerView
                                                .setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));
                                        emptyView
                                                .setBackgroundColor(getResources().getColor(R.color.tabSeparatorColor));

                                        iconDeleted.setVisibility(View.VISIBLE);
                                        iconPrimary.setVisibility(View.GONE);

                                        iconSecondary.setVisibility(View.GONE);
                                        followerLayout.setVisibility(View.GONE);
                                        confirmLayout.setVisibility(View.GONE);

                                        VoiceNoteManageFragment.loadReceivedVoiceNotes(VoiceNoteManageFragment.this, 0);
                                    }
                                }
                                else {
                                    closeLoader();

                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    getActivity().overridePendingTransition(0,0);
                                }
                            } else {
                                closeLoader();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        closeLoader();

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Check for error
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    RequestHelpers.showToast(getResources(), R.string.nointernetmsg, getActivity(), Toast.LENGTH_LONG);

                } else {
                    error.toString();
                    Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg),
                            Toast.LENGTH_LONG).show();
                }
                closeLoader();

            }
        }) {

            @Override
            public final Map<String, String> getParams() {
                // Unlike the other requests, putWithLangAndDeviceId is not called for this body.
                Map<String, String> params = new HashMap<String, String>();

                RequestHelpers.putUserId(params, "user_id");

                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");

                params.put("voicenote_id", tag_voicenote_id);

                return params;
            }
        };

        RequestHelpers.queue(getActivity()).add(request);
    }

    /**
     * chnagefollow records that a picker tick changed; every tap in the picker grids sets it, and
     * the send button sets it back to false.
     */
    public static void setChnagefollow(VoiceNoteManageFragment fragment, boolean chnagefollow) {
        fragment.chnagefollow = chnagefollow;
    }

    public static void setFirstVisibleItem(VoiceNoteManageFragment fragment, int firstVisibleItem) {
        fragment.firstVisibleItem = firstVisibleItem;
    }
    public ProgressBar progressBar2;
    public LinearLayout footerLayout;
    public LinearLayout detailLayout;
    public Dialog genreDialog;

    public TextView countText;

    public GridView dialogGrid;
    public Button clearButton;
    public Button playButton;

    public ArrayList<Dropboxmodel> savedVnoteList;
    public ArrayList<Dropboxmodel> displayedSavedVnoteList;

    public LinearLayout contentLayout2;

    public FrameLayout container;

    /**
     * Wires every listener on the views found by findView, so it must run after findView. The
     * three tab buttons, the search boxes, the genre and sort controls and the hide-on-scroll
     * header all start here.
     */
    private void eventListener() {
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String charText = s.toString();

                // Two characters or more start a received search from offset 0. Deleting down to
                // fewer than two sends nothing, so the last results stay on screen.
                if (charText.length() >= 2) {
                    AppData.recvdvnote_search = true;
                    receivedSearchKey = charText;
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

            @Override
            public void afterTextChanged(Editable s) {
                String charText = s.toString();

                // Same rule for the sent search box, which reloads page "1".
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
            // Filtering goes through the adapter attached to the list, while clearing the query
            // swaps in a new adapter on the list.

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // The saved search filters locally, so the adapter on listView must be
                    // MyAdapterSavedVnotelist. The try block keeps a different adapter or a null
                    // list from failing the watcher.
                    if (editable.toString().trim().length() > 0) {
                        if (savedVnoteList!=null && savedVnoteList.size() > 0) {
                            ((MyAdapterSavedVnotelist) listView.getAdapter()).filter(editable.toString().trim());
                        }
                    } else if (editable.toString().trim().length() == 0) {
                        // An emptied box restores the unfiltered copy and binds a new adapter to
                        // it.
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
        // Opens the genre filter. genreIds is seeded with the current filter so it shows ticked,
        // and the genre list is fetched first when it has never been loaded.
        followerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Tapping the content area brings back the activity header and footer that scrolling hid.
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

            // Scrolling up hides both the header and the footer, and scrolling down shows them.
            // contentLayout's visibility alone decides whether anything changes, so the two always
            // switch together.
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

        // Sent tab: marks the tab and gives its indicator color9 while the others get
        // tabSeparatorColor. It shows its icon, hides the saved-only sort controls and loads page
        // 1.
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

        // Received tab: same pattern with the received indicator and icon, loading from offset 0.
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

        // Saved tab: shows the saved-only sort and genre controls, hides the sent and received
        // search boxes, and loads the saved list for the current genre filter.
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

    /**
     * Name prompt that ends the save flows started from the received row's save button or the sent
     * menu's Save item, both of which pass through the genre picker first. selectedPosition points
     * at the row to save, and the save request reads the chosen genre from genreIds.
     */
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
        // Closing the prompt reopens the genre picker, so the user steps back one screen instead
        // of leaving the flow.
        cross.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                refreshAfterRename(VoiceNoteManageFragment.this);

            }
        });

        saveName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A blank or all-space name is refused with a toast, and the prompt stays open.
                if (vnote_name.getText().toString().trim().isEmpty()) {

                    RequestHelpers.showToast(getResources(), R.string.addvnote_txt, getActivity(), Toast.LENGTH_SHORT);

                } else {

                    // isReceivedTab decides which list selectedPosition indexes and which request
                    // runs.
                    if (isReceivedTab) {
                        saveUnsaveReceived(VoiceNoteManageFragment.this, ((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(selectedPosition)).getVoicenote_id(),
                                selectedPosition, vnote_name.getText().toString());

                    } else {
                        // autoSend is cleared so that a later genre Save on the sent tab resends
                        // instead of asking for a name again.
                        autoSend = false;
                        saveUnsaveVoiceNote(VoiceNoteManageFragment.this, ((MySentVoiceNotesModel) sentVoiceNotes.get(selectedPosition)).getVoicenote_id(), selectedPosition, vnote_name.getText().toString());
                    }
                    dialog.dismiss();
                }

            }
        });
        dialog.show();
    }

    /**
     * Rename prompt for a saved sent note, pre-filled with its current name.
     */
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

            @Override
            public void onClick(View v) {

                if (vnote_name.getText().toString().trim().isEmpty()) {
                    RequestHelpers.showToast(getResources(), R.string.addvnote_txt, getActivity(), Toast.LENGTH_SHORT);
                } else {
                    // The note's own genre is put into genreIds so the request keeps it.
                    // isRenaming makes the response show the rename toast and leave the status
                    // alone.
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
     * Default first load, used by onResume when no other flag asks for a list.
     */
    private void initial() {
        callVolleyMySentVoiceNotes("1");
    }

    public static void forwardVoiceNote(VoiceNoteManageFragment fragment) {
        fragment.callVolleyForwardMyVoiceNote();
    }

    /**
     * Sets a ListView's height to the total height of all its rows plus the dividers between them.
     * Each row is built and measured without constraints (measure(0, 0)). Three rows of 100 px
     * with 2 px dividers give 300 + 2 × 2 = 304.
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

    /**
     * Delete confirmation for sent or saved notes. from decides which list position indexes.
     * "from_savedvnote" removes savedVnoteList's note and sets removingSaved, so the response
     * reloads the saved list. Any other value removes sentVoiceNotes's note by position.
     */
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
        dialog.setCancelable(false);
        View.OnClickListener listener;
        if (from.equals("from_savedvnote")) {
            warningText.setText("Are you sure to delete a saved JusNote?");
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    removingSaved = true;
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

    public static void checkFilePath(VoiceNoteManageFragment fragment, String voiceNoteId, String path, String voiceName) {
        fragment.callvolleyforcheckFilepath(voiceNoteId, path, voiceName);
    }

    /**
     * Rename prompt for a saved-list note, pre-filled with its name. It keeps the note's genre in
     * genreIds and sets isRenaming before calling unsaveRename with the new name.
     */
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

    /**
     * Looks up the views each time a view is created. contentLayout and footerLayout come from the
     * host activity's layout rather than rootView, so the activity must contain ll_main_header and
     * ll_footer.
     */
    private void findView(View rootView) {
        savedSearchEdit= rootView.findViewById(R.id.search_saved_vnote);
        statusText = rootView.findViewById(R.id.sort_date_txt);
        detailLayout = rootView.findViewById(R.id.sort_date_lay);
        confirmLayout = rootView.findViewById(R.id.sort_search_lay);
        countText = rootView.findViewById(R.id.sort_genre_txt);
        ImageView deletedIcon = rootView.findViewById(R.id.sort_genre_img);
        followerLayout = rootView.findViewById(R.id.sort_genre_lay);
        container = rootView.findViewById(R.id.frmala_vn);
        listView = rootView.findViewById(R.id.lv_sent_voicenote);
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
    public GridView circleGrid;
    public final ArrayList selectedContacts = new ArrayList<>();
    public ArrayList<Getfollowermodel> contactList = new ArrayList<>();

    /**
     * Loads one page of the user's followers for the receiver picker. Page 1 replaces followerList
     * and contactList and opens the send dialog; later pages append and refresh the grid already
     * shown. Every page shows the blocking loader.
     */
    public void GetFollowerlist(final String page) {
        OpenLoader(getActivity());
        // Clearing latestSearchKey marks this page-1 request as the current one. If a search is
        // typed before it returns, latestSearchKey is no longer empty and the response is
        // discarded.
        if (page.equals("1")) latestSearchKey = "";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.user_followers_listing,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (page.equals("1") && !"".equals(latestSearchKey)) return;
                        try {
                            final JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");

                            if (jObj.getString("success").equals("0") && jObj.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }

                            if (success.equals("1")) {
                                if (jObj.getString("blocked").equals("Y")) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                } else {
                                    // Page 1 starts both lists anew; both lists receive the same
                                    // model objects.
                                    if (Integer.parseInt(page) == 1) {
                                        followerList = new ArrayList<Getfollowermodel>();
                                        contactList = new ArrayList<Getfollowermodel>();
                                    }

                                    Getfollowermodel model;
                                    String followerId;
                                    String followerBlocked;
                                    String followerEmail;
                                    String followerName;
                                    String profilePhoto;
                                    String profilePhotoThumb;
                                    String backgroundColor;
                                    String foregroundColor;
                                    String shortName;
                                    JSONArray contactsArray;
                                    contactsArray = jObj.getJSONArray("followers_list");

                                    for (int i = 0; i < contactsArray.length(); i++) {
                                        model = new Getfollowermodel();
                                        followerId = contactsArray.getJSONObject(i).getString("follower_id");
                                        followerBlocked = contactsArray.getJSONObject(i).getString("blocked");
                                        followerEmail = contactsArray.getJSONObject(i).getString("follower_email");
                                        followerName = contactsArray.getJSONObject(i).getString("follower_name");
                                        profilePhoto = contactsArray.getJSONObject(i).getString("profile_photo");
                                        profilePhotoThumb = contactsArray.getJSONObject(i).getString("profile_photo_thumb");
                                        backgroundColor = contactsArray.getJSONObject(i).getString("background_color_code");
                                        foregroundColor = contactsArray.getJSONObject(i).getString("foreground_color_code");
                                        shortName = contactsArray.getJSONObject(i).getString("short_name");

                                        model.setFollowing_id(followerId);
                                        model.setBlocked(followerBlocked);
                                        model.setFollowing_email(followerEmail);
                                        model.setFollowing_name(followerName);
                                        model.setProfile_photo(profilePhoto);
                                        model.setProfile_photo_thumb(profilePhotoThumb);
                                        model.setBackground_color_code(backgroundColor);
                                        model.setForeground_color_code(foregroundColor);
                                        model.setShort_name(shortName);
                                        followerList.add(model);
                                        contactList.add(model);
                                    }
                                    // The first page opens the send dialog with the freshly built
                                    // lists. Later pages only refresh the grid adapter already on
                                    // screen, so gv_voice_note must already have an adapter by the
                                    // time page 2 or higher arrives.
                                    if (Integer.parseInt(page) == 1) {
                                        callOpenVoiceNoteSendDialog(VoiceNoteManageFragment.this);
                                    } else if (Integer.parseInt(page) > 1) {
                                        ((BaseAdapter) gv_voice_note.getAdapter()).notifyDataSetChanged();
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
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                        closeLoader();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // share_type, an empty keyword and the page number are sent alongside the auth key
                // and the owner id.
                params.put("share_type", "O");
                params.put("auth_key", AppData.user_authentick_key);
                params.put("owner_id", AppPreferences.getInstance().getuser_id());
                params.put("keyword", "");
                params.put("page", page);
                return params;
            }
        };
        // The request goes to the app's shared RequestQueue.
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        // One retry is allowed, and the timeout is not stretched on the retry (backoff multiplier
        // 1.0).
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches all genres into both filteredGenres and allGenres, which share the same model
     * objects, then opens the genre picker used by the save and send flows.
     */
    public void GetGenrelist() {
        OpenLoader(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.genre_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            final JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");

                            if (jObj.getString("success").equals("0") && jObj.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }

                            if (success.equals("1")) {
                                if (jObj.getString("blocked").equals("Y")) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                } else {
                                    Getgenremodel model;
                                    String id;
                                    String name;
                                    String image;
                                    JSONArray genres;
                                    filteredGenres = new ArrayList<Getgenremodel>();
                                    allGenres = new ArrayList<Getgenremodel>();
                                    genres = jObj.getJSONArray("genre_list");

                                    for (int i = 0; i < genres.length(); i++) {
                                        model = new Getgenremodel();
                                        id = genres.getJSONObject(i).getString("genre_id");
                                        name = genres.getJSONObject(i).getString("genre_name");
                                        image = genres.getJSONObject(i).getString("genre_image");
                                        model.setGenre_id(id);
                                        model.setGenre_name(name);
                                        model.setGenre_image(image);
                                        filteredGenres.add(model);
                                        allGenres.add(model);
                                    }
                                    closeLoader();
                                    // refreshAfterRename opens genreDialogShow, so a successful
                                    // fetch always ends in the picker.
                                    refreshAfterRename(VoiceNoteManageFragment.this);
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
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                        closeLoader();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("auth_key", AppData.user_authentick_key);
                params.put("owner_id", AppPreferences.getInstance().getuser_id());
                params.put("keyword", "");
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * The same genre fetch, but a successful response ends in the saved-list genre filter dialog.
     */
    public void GetGenrelist_sort() {
        OpenLoader(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.genre_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            final JSONObject jObj = new JSONObject(response);
                            String success = jObj.getString("success");

                            if (jObj.getString("success").equals("0") && jObj.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }

                            if (success.equals("1")) {
                                if (jObj.getString("blocked").equals("Y")) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                } else {
                                    Getgenremodel model;
                                    String id;
                                    String name;
                                    String image;
                                    JSONArray genres;
                                    filteredGenres = new ArrayList<Getgenremodel>();
                                    allGenres = new ArrayList<Getgenremodel>();
                                    genres = jObj.getJSONArray("genre_list");

                                    for (int i = 0; i < genres.length(); i++) {
                                        model = new Getgenremodel();
                                        id = genres.getJSONObject(i).getString("genre_id");
                                        name = genres.getJSONObject(i).getString("genre_name");
                                        image = genres.getJSONObject(i).getString("genre_image");
                                        model.setGenre_id(id);
                                        model.setGenre_name(name);
                                        model.setGenre_image(image);
                                        filteredGenres.add(model);
                                        allGenres.add(model);
                                    }
                                    closeLoader();
                                    showGenreList(VoiceNoteManageFragment.this);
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
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                        closeLoader();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("auth_key", AppData.user_authentick_key);
                params.put("owner_id", AppPreferences.getInstance().getuser_id());
                params.put("keyword", "");
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Fire-and-forget notification request: both listeners are empty and the retry count is zero,
     * so a failure is neither retried nor reported. The payload is the push_data object serialised
     * with toString.
     */
    private void sendpush(final String message, final JSONObject jsonarray) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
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
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("senderId", AppPreferences.getInstance().getuser_id());
                params.put("push_type", "2");
                params.put("payload", jsonarray.toString());
                params.put("ntfmsg", message);
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                0,
                1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the user's saved notes, for one genre given by pagenn or for all. It rebuilds
     * savedVnoteList, which the adapter shows and search filters in place, and
     * displayedSavedVnoteList, the full copy used to undo a search.
     */
    public void GetSavedvnote(final String pagenn) {
        OpenLoader(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                NetworkUtility.my_saved_voice_notes,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            final JSONObject jObj = new JSONObject(response);

                            if (jObj.getString("success").equals("0") && jObj.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }

                            if (jObj.getString("success").equals("1")) {
                                if (jObj.getString("blocked").equals("Y")) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                } else {
                                    savedVnoteList = new ArrayList<Dropboxmodel>();
                                    displayedSavedVnoteList = new ArrayList<Dropboxmodel>();
                                    Dropboxmodel model;

                                    try {
                                        JSONArray trajectoriesArray = jObj.getJSONArray("saved_voice_notes");
                                        for (int i = 0; i < trajectoriesArray.length(); i++) {
                                            // Notes come grouped by genre. Each group's
                                            // voice_notes are flattened into one list, and every
                                            // note takes its group's genre name, id and image.
                                            JSONArray messgaearray = trajectoriesArray.getJSONObject(i).getJSONArray("voice_notes");
                                            for (int pp = 0; pp < messgaearray.length(); pp++) {
                                                model = new Dropboxmodel();
                                                model.setVoice_note_id(messgaearray.getJSONObject(pp).getString("voice_note_id"));
                                                model.setSaved_vnote_id(messgaearray.getJSONObject(pp).getString("saved_voicenote_id"));
                                                model.setName(messgaearray.getJSONObject(pp).getString("voice_note_name"));
                                                model.setLink(Uri.parse(messgaearray.getJSONObject(pp).getString("file_name")));
                                                // file_duration must be a whole number for
                                                // parseLong. Otherwise the exception is caught
                                                // below, the loop stops and the adapter binding is
                                                // skipped.
                                                model.setSize(Long.parseLong(messgaearray.getJSONObject(pp).getString("file_duration")));
                                                model.setDate(messgaearray.getJSONObject(pp).getString("date"));
                                                model.setStringlink(messgaearray.getJSONObject(pp).getString("file_name"));
                                                model.setDuration(messgaearray.getJSONObject(pp).getString("file_duration"));
                                                model.setReceiver_details(messgaearray.getJSONObject(pp).getString("receiver_details"));
                                                model.setGenre_name(trajectoriesArray.getJSONObject(i).getString("genre"));
                                                model.setGenre_id(trajectoriesArray.getJSONObject(i).getString("genre_id"));
                                                model.setGenre_img(trajectoriesArray.getJSONObject(i).getString("genre_image"));
                                                model.setDate_time(messgaearray.getJSONObject(pp).getString("date_time"));
                                                model.setStory_link(messgaearray.getJSONObject(pp).getString("link_with_story"));
                                                savedVnoteList.add(model);
                                            }
                                        }
                                        // The full copy is taken before any binding, so a search
                                        // typed later can always be undone.
                                        displayedSavedVnoteList.addAll(savedVnoteList);

                                        if (savedVnoteList != null && savedVnoteList.size() > 0) {
                                            countLabel.setVisibility(View.GONE);
                                            // listType "vsaved" lets the clear-all dialog name the
                                            // saved list.
                                            listType = "vsaved";
                                            listView.setAdapter(new MyAdapterSavedVnotelist(0));
                                            statusText.setText(getResources().getString(R.string.sort_by));
                                        } else {
                                            countLabel.setVisibility(View.VISIBLE);
                                            clearAllText.setVisibility(View.GONE);
                                            listType = "";
                                            listView.setAdapter(null);
                                        }
                                        // The genre label shows the name of genreId2 looked up in
                                        // filteredGenres. If that list is null, or a search has
                                        // narrowed it so the id is missing, the label keeps its
                                        // previous text.
                                        if (!genreId2.trim().equals("")) {
                                            if (filteredGenres != null && filteredGenres.size() > 0) {
                                                for (int i = 0; i < filteredGenres.size(); i++) {
                                                    if (filteredGenres.get(i).getGenre_id().equals(genreId2)) {
                                                        countText.setText(filteredGenres.get(i).getGenre_name());
                                                        break;
                                                    }
                                                }
                                            }
                                        } else {
                                            countText.setText(getResources().getString(R.string.sort_by_genre));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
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
                        try {
                            // This error handler checks that the fragment is still attached before
                            // it reads resources or shows a toast.
                            if (getActivity() != null && isAdded()) {
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        closeLoader();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("auth_key", AppData.user_authentick_key);
                params.put("owner_id", AppPreferences.getInstance().getuser_id());
                params.put("keyword", "");
                params.put("page", "");
                // An empty genre_id asks for notes from every genre.
                params.put("genre_id", pagenn);
                return params;
            }
        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                NetworkUtility.timeouttime,
                1,
                1.0f));
        requestQueue.add(stringRequest);
    }

    public static void clearAllVoiceNotes(VoiceNoteManageFragment manageVoiceNoteFragment) {
        manageVoiceNoteFragment.clearalldialog();
    }

    public static void showCircleConfirm(VoiceNoteManageFragment sendableVoiceNoteFragment) {
        sendableVoiceNoteFragment.dialog_circle_confirm();
    }

    public static void showCircleMembers(VoiceNoteManageFragment voiceNoteDetailFragment) {
        voiceNoteDetailFragment.dialog_circle_members();
    }

    /**
     * Opens the genre picker, genreDialogShow.
     */
    public static void refreshAfterRename(VoiceNoteManageFragment manageVoiceNoteFragment) {
        manageVoiceNoteFragment.genreDialogShow();
    }

    public static void showGenreList(VoiceNoteManageFragment manageVoiceNoteFragment) {
        manageVoiceNoteFragment.genreDialogShow_sort();
    }

    public static void showRenameVnotePopup(VoiceNoteManageFragment manageVoiceNoteFragment, int position) {
        manageVoiceNoteFragment.getrenamevnotepopup(position);
    }

    public static void showVnoteNamePopup(VoiceNoteManageFragment manageVoiceNoteFragment) {
        manageVoiceNoteFragment.getvnotenamepopup();
    }

    /**
     * The third argument is passed on as openDeleteDialog's from, so callers pass a source tag
     * such as "from_sentvnote" or "from_savedvnote" here.
     */
    public static void deleteVnoteDialog(int position, VoiceNoteManageFragment manageVoiceNoteFragment, String vnoteId) {
        manageVoiceNoteFragment.openDeleteDialog(vnoteId, position);
    }
    public ArrayList circleList;
    public int listType2 = 0;
    public ProgressBar pagingBar;


    /**
     * Server search over the user's followers, for the search tab. It shows no loader of its own,
     * empties followerList in place, and attaches a new MyGvAdapter, or none when nothing matched.
     */
    public void SearchFollowerlist(final String searchText) {
        latestSearchKey = searchText;
        StringRequest tablist = new StringRequest(Request.Method.POST,
                NetworkUtility.search_followers_list, new com.android.volley.Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                try {
                    if (pagingBar != null) {
                        pagingBar.setVisibility(View.GONE);
                    }
                    // Only the response for the newest query is applied; the paging bar is hidden
                    // first either way.
                    if (!searchText.equals(latestSearchKey)) return;

                    JSONObject jsonObject = new JSONObject(response);
                    String responsecode = jsonObject.getString("success");
                    if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {

                        AppData.blocked = true;
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();

                    }
                    if (responsecode.equals("1")) {

                        if (jsonObject.getString("blocked").equals("Y")) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                        } else {
                            if (followerList == null) {
                                followerList = new ArrayList<Getfollowermodel>();
                            } else
                                followerList.clear();

                            JSONArray followers = jsonObject.getJSONArray("followers_list");


                            for (int i = 0; i < followers.length(); i++) {
                                Getfollowermodel getfollowermodel = new Getfollowermodel();
                                getfollowermodel.setFollowing_id(followers.getJSONObject(i).getString("follower_id"));
                                getfollowermodel.setBlocked(followers.getJSONObject(i).getString("blocked"));
                                getfollowermodel.setFollowing_email(followers.getJSONObject(i).getString("follower_email"));
                                getfollowermodel.setFollowing_name(followers.getJSONObject(i).getString("follower_name"));
                                getfollowermodel.setProfile_photo(followers.getJSONObject(i).getString("profile_photo"));
                                getfollowermodel.setProfile_photo_thumb(followers.getJSONObject(i).getString("profile_photo_thumb"));
                                getfollowermodel.setBackground_color_code(followers.getJSONObject(i).getString("background_color_code"));
                                getfollowermodel.setForeground_color_code(followers.getJSONObject(i).getString("foreground_color_code"));
                                getfollowermodel.setShort_name(followers.getJSONObject(i).getString("short_name"));

                                followerList.add(getfollowermodel);
                            }
                            if (followerList.size() > 0) {
                                gv_voice_note.setAdapter(new MyGvAdapter());
                            } else {
                                gv_voice_note.setAdapter(null);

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
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }

                closeLoader();
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                // user_id is set to the string that putParamsAndGetUserId returns after it
                // receives the map.
                params.put("user_id", RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));
                params.put("search_text", searchText);
                return params;
            }
        };

        // The app's shared RequestQueue is made on its first use and then needs an attached
        // activity. If getActivity() returns null then, this line fails.
        RequestQueue queue = RequestHelpers.queue(getActivity());
        tablist.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        queue.add(tablist);
    }

    /**
     * Shows a small info bubble below the anchor view with a bounce animation. A blank message
     * leaves the layout's default text.
     */
    public void ShowInfoPopupWindow(View view, String msg) {
        PopupWindow popupWindow = new PopupWindow(getActivity());
        View mLayout = getActivity().getLayoutInflater().inflate(
                R.layout.popup_at_info, null);

        TextView infoText = (TextView) mLayout.findViewById(R.id.popup_txt);
        if (msg.toString().trim().length() != 0) {
            infoText.setText(msg);
        }
        popupWindow.setContentView(mLayout);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable with a background drawable lets a touch outside the popup, or the back
        // key, dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(view);
        YoYo.with(Techniques.BounceInUp).duration(800).playOn(mLayout);
    }

    /**
     * Dismisses the newest loader dialog, and does nothing before the first OpenLoader.
     */
    public void closeLoader() {
        if (loaderDialog != null)
            loaderDialog.dismiss();
    }

    /**
     * Loads the user's circles for the circle tab and binds MyCirclelistAdp. Its constructor
     * copies the fresh circleList into allCircles.
     */
    public void get_my_circle_list() {

        OpenLoader(getActivity());
        StringRequest tablist = new StringRequest(Request.Method.POST,
                NetworkUtility.my_circle_details, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responsecode = jsonObject.getString("success");
                    if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {

                        AppData.blocked = true;
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (responsecode.equals("1")) {
                        if (jsonObject.getString("blocked").equals("Y")) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {

                            circleList = new ArrayList<GetCircleModel>();
                            JSONArray circles = jsonObject.getJSONArray("circle_list");


                            for (int i = 0; i < circles.length(); i++) {
                                GetCircleModel getCircleModel = new GetCircleModel();
                                getCircleModel.setCircle_id(circles.getJSONObject(i).getString("circle_id"));
                                getCircleModel.setCircle_name(circles.getJSONObject(i).getString("circle_name"));
                                getCircleModel.setGroup_photo(circles.getJSONObject(i).getString("group_photo"));
                                JSONArray followersArray = circles.getJSONObject(i).getJSONArray("follower_details");
                                ArrayList<CircleInnerFolModel> innerlist = new ArrayList<CircleInnerFolModel>();
                                for (int j = 0; j < followersArray.length(); j++) {
                                    CircleInnerFolModel circleInnerFolModel = new CircleInnerFolModel();
                                    circleInnerFolModel.setFollower_id(followersArray.getJSONObject(j).getString("follower_id"));
                                    circleInnerFolModel.setFollower_name(followersArray.getJSONObject(j).getString("follower_name"));
                                    circleInnerFolModel.setShort_name(followersArray.getJSONObject(j).getString("short_name"));
                                    circleInnerFolModel.setBackground_color_code(followersArray.getJSONObject(j).getString("background_color_code"));
                                    circleInnerFolModel.setForeground_color_code(followersArray.getJSONObject(j).getString("foreground_color_code"));
                                    circleInnerFolModel.setFollower_email(followersArray.getJSONObject(j).getString("follower_email"));
                                    circleInnerFolModel.setProfile_photo(followersArray.getJSONObject(j).getString("profile_photo"));
                                    circleInnerFolModel.setIs_admin(followersArray.getJSONObject(j).getString("is_admin"));
                                    // Only members whose is_admin is "N" are kept, so admins are
                                    // never ticked or sent to through a circle.
                                    if (followersArray.getJSONObject(j).getString("is_admin").equals("N")) {
                                        innerlist.add(circleInnerFolModel);
                                    }
                                }
                                getCircleModel.setFollower_details(innerlist);

                                circleList.add(getCircleModel);
                            }
                            // emptyText is checked for null before the empty message is shown or
                            // hidden.
                            if (circleList != null && circleList.size() > 0) {
                                if (emptyText != null) {
                                    emptyText.setVisibility(View.GONE);
                                }
                                gv_voice_note.setAdapter(new MyCirclelistAdp());
                                closeLoader();
                            } else {
                                gv_voice_note.setAdapter(null);
                                if (emptyText != null) {
                                    emptyText.setVisibility(View.VISIBLE);
                                    emptyText.setText(getResources().getString(R.string.nocirclemsg));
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
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RequestHelpers.showToast(getResources(), R.string.nointernetmsg, getActivity(), Toast.LENGTH_LONG);
                } else {
                    RequestHelpers.showToast(getResources(), R.string.servererrormsg, getActivity(), Toast.LENGTH_LONG);
                }

            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                params.put("user_id", RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));
                return params;
            }
        };

        RequestQueue queue = RequestHelpers.queue(getActivity());
        tablist.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        queue.add(tablist);
    }

    /**
     * Loads frequent followers for the frequent tab. page is a row offset that moves in steps of
     * 20, and searchText is an optional filter. Offset 0 starts a new list and is the only request
     * checked against latestSearchKey. Later offsets, requested by MyGvAdapter at the last row,
     * append.
     */
    public void get_my_frequent_followers(final String page, final String searchText) {
        if (Integer.parseInt(page) == 0 && searchText.equals(""))//show dialog only on the first page without a search
        {
            OpenLoader(getActivity());
        }
        // Offset 0 records this query as the newest and resets followerOffset, so paging restarts
        // and the next request uses offset 20.
        if (Integer.parseInt(page) == 0) latestSearchKey = searchText;
        if (Integer.parseInt(page) == 0) followerOffset = 0;

        StringRequest tablist = new StringRequest(Request.Method.POST,
                NetworkUtility.my_frequent_followers, new com.android.volley.Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                try {
                    if (pagingBar != null) {
                        pagingBar.setVisibility(View.GONE);
                    }
                    // A first-page response for an outdated query is dropped, after the paging bar
                    // has been hidden.
                    if (Integer.parseInt(page) == 0 && !searchText.equals(latestSearchKey)) return;

                    JSONObject jsonObject = new JSONObject(response);
                    String responsecode = jsonObject.getString("success");
                    if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {

                        AppData.blocked = true;
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();

                    }
                    if (responsecode.equals("1")) {


                        if (jsonObject.getString("blocked").equals("Y")) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            // Only offset "0" clears the list; later offsets add to it.
                            if (followerList == null) {
                                followerList = new ArrayList<Getfollowermodel>();
                            } else {
                                if (page.equals("0"))//new data arrived so clear existing data
                                    followerList.clear();
                            }

                            JSONArray followers = jsonObject.getJSONArray("frequent_followers");


                            for (int i = 0; i < followers.length(); i++) {
                                Getfollowermodel getfollowermodel = new Getfollowermodel();
                                getfollowermodel.setFollowing_id(followers.getJSONObject(i).getString("follower_id"));
                                getfollowermodel.setFollowing_email(followers.getJSONObject(i).getString("follower_email"));
                                getfollowermodel.setBackground_color_code(followers.getJSONObject(i).getString("background_color_code"));
                                getfollowermodel.setFollowing_name(followers.getJSONObject(i).getString("follower_name"));
                                getfollowermodel.setForeground_color_code(followers.getJSONObject(i).getString("foreground_color_code"));
                                getfollowermodel.setProfile_photo(followers.getJSONObject(i).getString("profile_photo"));
                                getfollowermodel.setShort_name(followers.getJSONObject(i).getString("short_name"));
                                getfollowermodel.setBlocked(followers.getJSONObject(i).getString("blocked"));
                                getfollowermodel.setFollow_yn(followers.getJSONObject(i).getString("follow_yn"));

                                followerList.add(getfollowermodel);
                            }
                            // The three branches depend on the list size after this page is
                            // merged. For 1 to 19 items a fresh adapter is attached. For 0 items
                            // the grid is emptied and the empty message is shown. For 20 or more
                            // items the follower adapter already on the grid is notified, or a
                            // fresh one is attached if the grid holds none. For example,
                            // page "0" with 15 rows gets a new adapter, and a later page that
                            // brings the total to 25 reuses it.
                            if (followerList.size() > 0 && followerList.size() < 20) {
                                gv_voice_note.setAdapter(new MyGvAdapter());
                                if (emptyText != null) {
                                    emptyText.setVisibility(View.GONE);
                                }
                            } else if (followerList.size() < 20) {
                                gv_voice_note.setAdapter(null);
                                if (emptyText != null) {
                                    emptyText.setText(getResources().getString(R.string.nofrequentfollowermsg));
                                    emptyText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (gv_voice_note.getAdapter() instanceof MyGvAdapter) {
                                    ((BaseAdapter) gv_voice_note.getAdapter()).notifyDataSetChanged();
                                } else {
                                    gv_voice_note.setAdapter(new MyGvAdapter());
                                }
                                if (emptyText != null) {
                                    emptyText.setVisibility(View.GONE);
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
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RequestHelpers.showToast(getResources(), R.string.nointernetmsg, getActivity(), Toast.LENGTH_LONG);
                } else {
                    RequestHelpers.showToast(getResources(), R.string.servererrormsg, getActivity(), Toast.LENGTH_LONG);
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                params.put("user_id", RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));
                params.put("page", page);
                params.put("search_text", searchText);
                return params;
            }
        };

        RequestQueue queue = RequestHelpers.queue(getActivity());
        tablist.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        queue.add(tablist);
    }

    /**
     * Fetches name and photo details for the ids in receiverIds, comma-joined by the send button,
     * into circleFollowers, and then opens the confirm dialog.
     */
    public void get_selefollower_details() {
        OpenLoader(getActivity());

        StringRequest tablist = new StringRequest(Request.Method.POST,
                NetworkUtility.get_followers_details, new com.android.volley.Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String responsecode = jsonObject.getString("success");
                    if (jsonObject.getString("success").equals("0") && jsonObject.getString("blocked").equals("Y")) {

                        AppData.blocked = true;
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                        AppPreferences.getInstance().clearAppPrefernces();

                    }
                    if (responsecode.equals("1")) {

                        if (jsonObject.getString("blocked").equals("Y")) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            circleFollowers = new ArrayList<>();
                            JSONArray followers = jsonObject.getJSONArray("followers_listing");
                            for (int i = 0; i < followers.length(); i++) {
                                CircleInnerFolModel circleInnerFolModel = new CircleInnerFolModel();
                                circleInnerFolModel.setFollower_id(followers.getJSONObject(i).getString("follower_id"));
                                circleInnerFolModel.setFollower_name(followers.getJSONObject(i).getString("follower_name"));
                                circleInnerFolModel.setShort_name(followers.getJSONObject(i).getString("short_name"));
                                circleInnerFolModel.setBackground_color_code(followers.getJSONObject(i).getString("background_color_code"));
                                circleInnerFolModel.setForeground_color_code(followers.getJSONObject(i).getString("foreground_color_code"));
                                circleInnerFolModel.setFollower_email(followers.getJSONObject(i).getString("follower_email"));
                                circleInnerFolModel.setProfile_photo(followers.getJSONObject(i).getString("profile_photo"));
                                circleFollowers.add(circleInnerFolModel);
                            }

                            // The confirm dialog opens only when at least one follower came back.
                            // With an empty list nothing else happens, and the loader is closed
                            // after the try block.
                            if (circleFollowers != null && circleFollowers.size() > 0) {
                                showCircleConfirm(VoiceNoteManageFragment.this);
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
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RequestHelpers.showToast(getResources(), R.string.nointernetmsg, getActivity(), Toast.LENGTH_LONG);
                } else {
                    RequestHelpers.showToast(getResources(), R.string.servererrormsg, getActivity(), Toast.LENGTH_LONG);
                }


            }

        }) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                params.put("user_id", RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));
                // followers_list carries the comma-joined ids exactly as the send button built
                // them.
                params.put("followers_list", receiverIds);
                return params;
            }
        };

        RequestQueue queue = RequestHelpers.queue(getActivity());
        tablist.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        queue.add(tablist);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_voice_note_management, container, false);
        // pageOffset is static, so it is shared by every instance of this fragment and is reset
        // for each new view.
        pageOffset = 0;
        // findView must come before eventListener, which attaches listeners to the views findView
        // stores.
        findView(rootView);
        eventListener();
        // Screen tracking runs inside try, so a failure there cannot stop the view from being
        // returned.
        try {
            justori.getInstance().trackScreenView("JusNote");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.gc();
    }


    public int durationSeconds;
    public int forwardIndex;
    public final ArrayList followingIds;
    public final ArrayList archiveList;
    public final ArrayList circleItems = new ArrayList<>();

    /**
     * Picks one list to reload whenever the fragment returns, checking in this order. hasMore
     * reloads the sent list after a save, unsave or Modify. isEditing reloads the received list
     * after a reply. AppData.callvnote_receive opens the received tab. isRecording or isSavedTab
     * opens the saved tab. Otherwise the sent tab is shown.
     */
    @Override
    public void onResume() {

        super.onResume();

        // Each one-shot flag is cleared when it is used. isSavedTab is not, so the saved tab stays
        // selected across resumes until a tab button changes it.
        if (hasMore) {
            hasMore = false;
            callVolleyMySentVoiceNotes("1");
        } else if (isEditing) {
            isEditing = false;
            callVolleyMyReceivedVoiceNotes(0);
        } else if (AppData.callvnote_receive) {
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
            GetSavedvnote(genreId2);
        } else {

            // The default path loads the sent list and highlights its tab, but it does not set
            // isSentTab.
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
     * Menu for a sent row. Actions are matched by comparing the tapped item's title with string
     * resources, so the menu titles must equal those strings. Saved notes show items four and six
     * and hide item one; other notes show item one instead.
     */
    public void showMenuPopup(View anchor, final int position) {
        PopupMenu popup = new PopupMenu(getActivity(), anchor);

        // Reflection reaches PopupMenu's private mPopup helper and calls setForceShowIcon(true) so
        // item icons are drawn. If the field or method is absent, the exception is printed and the
        // menu shows without icons.
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    java.lang.reflect.Method setForceIcons = classPopupHelper.getMethod(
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

                // Save remembers the note, clears genreIds and opens the genre picker, fetching
                // genres first if needed.
                if (item.getTitle().equals(getResources().getString(R.string.save))) {
                    noteTitle = ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getVoicenote_id();
                    genreIds.clear();
                    if (filteredGenres == null) {
                        GetGenrelist();
                    } else {
                        refreshAfterRename(VoiceNoteManageFragment.this);
                    }

                    // autoSend and selectedPosition are set after the picker is started. This
                    // works because the picker reads them only when its Save is tapped.
                    autoSend = true;
                    selectedPosition = position;
                } else if (item.getTitle().equals(getString(R.string.Unsave))) {
                    noteTitle = ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getVoicenote_id();
                    genreIds.clear();
                    saveUnsaveVoiceNote(VoiceNoteManageFragment.this, ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getVoicenote_id(), position, "");
                } else if (item.getTitle().equals(getResources().getString(R.string.resend))) {
                    noteTitle = ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getVoicenote_id();
                    resendPosition = position;
                    genreIds.clear();

                    if (!((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getGenre()
                            .equals("")) {
                        ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getGenre();
                    }

                    // followingIds starts with the first receivers and then gets follower ids from
                    // every earlier resend.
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

                    // archiveList collects the first circles and then the circles of every earlier
                    // resend, for MyCirclelistAdp's faint tick.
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

                    // The picker starts with nothing ticked; follower page 1 then opens the send
                    // dialog.
                    followerPage = 1;
                    circleItems.clear();
                    selectedFollowerIds.clear();
                    GetFollowerlist(String.valueOf(followerPage));
                } else if (item.getTitle().equals(getString(R.string.modify))) {
                    // Modify stores flags, the genre and the note id in preferences for
                    // RecordNowActivity. hasMore makes the sent list reload on return.
                    AppPreferences.getInstance()
                            .savevoicenoteflag(true);

                    AppPreferences.getInstance()
                            .saveModifyVoicenoteFlag(true);

                    AppPreferences.getInstance()
                            .saveModifyGenreId(((MySentVoiceNotesModel) sentVoiceNotes.get(position))
                                    .getGenre_id());

                    AppPreferences.getInstance()
                            .saveModifyVoicenoteId(((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getVoicenote_id());

                    hasMore = true;

                    startActivity(new Intent(getActivity(), RecordNowActivity.class));
                } else if (item.getTitle().equals(getString(R.string.Delete))) {
                    // Delete passes the source tag "from_sentvnote", so the dialog removes the row
                    // from sentVoiceNotes.
                    deleteVnoteDialog(position, VoiceNoteManageFragment.this, "from_sentvnote");
                } else if (item.getTitle().equals(getString(R.string.renamevname))) {
                    showRenameVnotePopup(VoiceNoteManageFragment.this, position);
                }

                return true;
            }
        });

        popup.show();

    }

    /**
     * Menu for a received row, with the same icon reflection and title matching as the sent menu.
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
                    java.lang.reflect.Method setForceIcons = classPopupHelper.getMethod(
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

                // Forward clears the already-sent marks and the selection, records the row and the
                // note id, and sets forwardPending. It then loads follower page 1. The confirm
                // dialog's Done later calls forwardVoiceNote, unless isSavedTab is set.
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
                    // The item titled start sends block "Y", and the one titled stop sends "N".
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
     * Menu for a saved-list row. Items one, two and send start hidden, and items three to six are
     * visible. A note whose receiver_details is blank hides item four and shows Send instead.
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
                    java.lang.reflect.Method setForceIcons = classPopupHelper.getMethod(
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

        saveItem.setVisible(false);
        deleteItem.setVisible(false);
        sendItem.setVisible(false);

        unBlockItem.setVisible(true);
        blockItem.setVisible(true);
        renameItem.setVisible(true);
        renamePItem.setVisible(true);

        if (savedVnoteList != null && savedVnoteList.size() > 0) {
            if (((Dropboxmodel) savedVnoteList.get(position)).getReceiver_details().trim().equals("")) {
                blockItem.setVisible(false);
                sendItem.setVisible(true);
            }
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Unsave calls unsaveRename with an empty name. The toast it shows depends on
                // isRenaming, which the rename handlers reset after use.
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

                        // isRecording makes onResume reopen the saved tab after RecordNowActivity
                        // returns.
                        isRecording = true;

                        startActivity(new Intent(getActivity(), RecordNowActivity.class));
                    }
                } else if (item.getTitle().equals(getString(R.string.Delete))) {
                    // Delete also sets isRecording, so the next onResume reopens the saved tab.
                    isRecording = true;
                    deleteVnoteDialog(position, VoiceNoteManageFragment.this, "from_savedvnote");
                } else if (item.getTitle().equals(getString(R.string.renamevname))) {
                    callRenameSavedVnotePopup(VoiceNoteManageFragment.this, position);
                } else if (item.getTitle().equals(getResources().getString(R.string.send))) {
                    // Send puts the note id into noteTitle for callVolley_send_saved_vnote and the
                    // saved-note id into genreId, which that request compares with "0". Follower
                    // page 1 then opens the send dialog, and with isSavedTab set the confirm
                    // dialog sends the saved note.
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
     * the sorted order into displayedSavedVnoteList when no search filter is active.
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
                    java.lang.reflect.Method setForceIcons = classPopupHelper.getMethod(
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
                    // date_time values must match this pattern. The sort is ascending, so the
                    // oldest note comes first.
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Collections.sort(savedVnoteList, new Comparator<Object>() {
                        public int compare(Object o1, Object o2) {
                            Date x = null;
                            Date y = null;
                            try {
                                x = sdf.parse(((Dropboxmodel) o1)
                                        .getDate_time());
                                y = sdf.parse(((Dropboxmodel) o2)
                                        .getDate_time());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            return x.compareTo(y);
                        }

                    });

                    // A new adapter redraws the sorted list. The full copy takes the new order
                    // only when no search is active, so a filtered view never overwrites it.
                    listView.setAdapter(new MyAdapterSavedVnotelist(0));
                    if (savedSearchEdit.getText().toString().trim().length() == 0) {
                        displayedSavedVnoteList.clear();
                        displayedSavedVnoteList.addAll(savedVnoteList);
                    }
                } else if (item.getTitle().equals(getString(R.string.name))) {
                    statusText.setText(getResources().getString(R.string.name));

                    // The name sort ignores case, so "apple" comes before "Banana".
                    Collections.sort(savedVnoteList, new Comparator<Object>() {

                        @Override
                        public int compare(Object lhs, Object rhs) {
                            return ((Dropboxmodel) lhs).getName().compareToIgnoreCase(((Dropboxmodel) rhs).getName());
                        }

                    });

                    listView.setAdapter(new MyAdapterSavedVnotelist(0));
                    if (savedSearchEdit.getText().toString().trim().length() == 0) {
                        displayedSavedVnoteList.clear();
                        displayedSavedVnoteList.addAll(savedVnoteList);
                    }
                }

                return true;
            }
        });

        popup.show();

    }
    public ArrayList circleMembers = new ArrayList<Object>();
    public int followerOffset = 0;

    /**
     * Row holder shared by MyAdapterSavedVnotelist; the other adapters either declare their own
     * nested holders or inflate rows without one.
     */
    public static class ViewHolder {
        public TextView nameText;
        public TextView shortNameText;
        public ImageView photoImage;
        public ImageView tickImage;
        public ImageView alphaTickImage;
        public ImageView adminImage;
		public TextView dateText;
		public ImageView playButton;
		public ImageView genreImage;
		public ImageView menuButton;
		public ImageView linkedImage;
        public TextView infoText;
        public ImageView tickAlphaImage;
        public ImageView playImage;
    }

    /**
     * Shows one page of up to nine genres from filteredGenres. On page 1, row i maps to item i. On
     * later pages, pageOffset + i gives the label and image, and (currentPage - 1) * 9 + i gives
     * the tick and the click. These agree while the paging code keeps the two values in step.
     */
    public class MyAdapterGenre extends BaseAdapter {
        @Override
        public int getCount() {
            // The count is the smaller of the list size and nine, never the rows left on the page;
            // rows past the end are hidden in getView instead. With 20 genres on page 3, offset 18
            // shows rows 0 and 1 and hides the other seven.
            if (filteredGenres != null && filteredGenres.size() < 9)
                return filteredGenres.size();
            return 9;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Rows are inflated fresh every time, so no tick or visibility carries over from an
            // earlier page.
            View rowView = getActivity().getLayoutInflater().inflate(R.layout.gridview_genre_row, viewGroup, false);
            ImageView genre_image = (ImageView) rowView.findViewById(R.id.iv_genre_row);
            final TextView genre_text = (TextView) rowView.findViewById(R.id.tv_genre_row);
            final ImageView genre_tick = (ImageView) rowView.findViewById(R.id.iv_genre_tick);

            ImageView genre_tick_alpha = (ImageView) rowView.findViewById(R.id.iv_genre_tick_alpha);
            genre_tick_alpha.setVisibility(View.INVISIBLE);
            final LinearLayout genre_row = (LinearLayout) rowView.findViewById(R.id.ll_genre_row);
            genre_row.setVisibility(View.VISIBLE);

            // The tick shows when the row's genre id is in genreIds. Out-of-range positions on a
            // short last page are caught below.
            for (int j = 0; j < genreIds.size(); j++) {
                    if (currentPage == 1) {
                        if (filteredGenres.get(i).getGenre_id().equals(genreIds.get(j))) {
                            genre_tick.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            genre_tick.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        try {
                            if (filteredGenres.get((currentPage - 1) * 9 + i).getGenre_id().equals(genreIds.get(j))) {
                                genre_tick.setVisibility(View.VISIBLE);
                                break;
                            } else {
                                genre_tick.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            }

            try {
                genre_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The age check compares the row's visible text with "Erotica", so it
                        // depends on that exact genre name.
                        if (AppData.age < 18 && genre_text.getText().toString().equals("Erotica")) {

                            RequestHelpers.showToast(getResources(), R.string.agerestriction, getActivity(), Toast.LENGTH_SHORT);
                        } else {
                            // Only one genre can be picked. Ticking a row while another is chosen
                            // replaces genreIds with this id and refreshes genreGrid so the old
                            // tick clears. Tapping a ticked row removes its id.
                            if (!(genre_tick.getVisibility() == View.VISIBLE)) {
                                if (genreIds.size() < 1) {
                                    genre_tick.setVisibility(View.VISIBLE);
                                    if (currentPage == 1)
                                        genreIds.add(filteredGenres.get(i).getGenre_id());
                                    else
                                        genreIds.add(filteredGenres.get((currentPage - 1) * 9 + i).getGenre_id());
                                } else {
                                    genreIds.clear();
                                    if (currentPage == 1)
                                        genreIds.add(filteredGenres.get(i).getGenre_id());
                                    else
                                        genreIds.add(filteredGenres.get((currentPage - 1) * 9 + i).getGenre_id());
                                    if (genreGrid != null)
                                        ((BaseAdapter) genreGrid.getAdapter()).notifyDataSetChanged();
                                }
                            } else {
                                genre_tick.setVisibility(View.INVISIBLE);
                                if (currentPage == 1)
                                    genreIds.remove(filteredGenres.get(i).getGenre_id());
                                else
                                    genreIds.remove(filteredGenres.get((currentPage - 1) * 9 + i).getGenre_id());
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Page 1 reads item i directly. Later pages check pageOffset + i against the list size
            // and hide rows past the end.
            if (currentPage == 1) {
                Picasso.get().load(filteredGenres.get(i).getGenre_image()).into(genre_image);
                genre_text.setText(filteredGenres.get(i).getGenre_name());
            } else if (currentPage > 1) {
                if (filteredGenres.size() > pageOffset + i) {
                    Picasso.get().load(filteredGenres.get(pageOffset + i).getGenre_image()).into(genre_image);
                    genre_text.setText(filteredGenres.get(pageOffset + i).getGenre_name());
                } else
                    genre_row.setVisibility(View.GONE);
            }
            return rowView;
        }

        /**
         * Rebuilds filteredGenres from allGenres by calling containsIgnoreCase on each name with
         * the lower-cased query; an empty query copies every genre.
         */
        public void filter(String charText) {

            charText = charText.toLowerCase(Locale.getDefault());

            filteredGenres.clear();
            if (charText.length() == 0) {
                filteredGenres.addAll(allGenres);
            } else {
                for (Getgenremodel wp : allGenres) {
                    if (RequestHelpers.containsIgnoreCase(wp.getGenre_name(), charText)) {
                        filteredGenres.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Follower grid for the frequent and search tabs. It reads followerList on every call and
     * builds each row anew.
     */
    public class MyGvAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return followerList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            followerModel = new Getfollowermodel();
            followerModel = followerList.get(i);
            View rowView = getActivity().getLayoutInflater().inflate(R.layout.gridview_search_row, viewGroup, false);

            final LinearLayout genre_row = (LinearLayout) rowView.findViewById(R.id.ll_genre_row);
            final ImageView genre_tick = (ImageView) rowView.findViewById(R.id.iv_genre_tick);
            TextView follower_name = (TextView) rowView.findViewById(R.id.tv_foll_rowr);
            CircleImageView imageview = (CircleImageView) rowView.findViewById(R.id.iv_genre_row);
            final TextView short_name = (TextView) rowView.findViewById(R.id.sht_name);
            ImageView followers_tick = (ImageView) rowView.findViewById(R.id.iv_genre_tick_alpha);

            // A faint tick marks followers in followingIds, the receivers of an earlier send or
            // resend of the note.
            for (int j = 0; j < followingIds.size(); j++) {
                if (followerList.get(i).getFollowing_id().equals(followingIds.get(j))) {
                    followers_tick.setVisibility(View.VISIBLE);
                    break;
                }
            }

            // The full tick follows selectedFollowerIds. With nothing selected the loop does not
            // run, and the row keeps its layout default.
            for (int j = 0; j < selectedFollowerIds.size(); j++) {
                if (followerList.get(i).getFollowing_id().equals(selectedFollowerIds.get(j))) {
                    genre_tick.setVisibility(View.VISIBLE);
                    break;
                } else
                    genre_tick.setVisibility(View.INVISIBLE);
            }

            // Tapping toggles the tick and adds the id to selectedFollowerIds or removes it.
            genre_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Getfollowermodel model = new Getfollowermodel();
                    model = followerList.get(i);
                    VoiceNoteManageFragment.setChnagefollow(VoiceNoteManageFragment.this, true);
                    if (genre_tick.getVisibility() == View.VISIBLE) {
                        genre_tick.setVisibility(View.INVISIBLE);

                        for (int j = 0; j < selectedFollowerIds.size(); j++) {
                            if (selectedFollowerIds.get(j).equals(model.getFollowing_id())) {
                                selectedFollowerIds.remove(j);
                            }
                        }
                    } else {
                        genre_tick.setVisibility(View.VISIBLE);
                        selectedFollowerIds.add(model.getFollowing_id());
                    }
                }
            });


            follower_name.setText(followerModel.getFollowing_name());
            // An empty photo shows initials coloured with the model's colour codes, which
            // Color.parseColor accepts only in forms such as "#RRGGBB". Otherwise Glide loads the
            // photo.
            if (followerModel.getProfile_photo().equals("")) {
                short_name.setVisibility(View.VISIBLE);
                short_name.setText(followerModel.getShort_name());
                short_name.setTextColor(Color.parseColor(followerModel.getForeground_color_code()));
                imageview.setColorFilter(Color.parseColor(followerModel.getBackground_color_code()));
            } else {

                BaseRequestOptions option = RequestHelpers.applyAvatarStyle(imageview, null, short_name, 8);
                option.placeholder(R.drawable.default_pic);
                option.error(R.drawable.default_pic);
                option.diskCacheStrategy(DiskCacheStrategy.ALL);
                option.fitCenter();

                Glide.with(getActivity()).load(followerModel.getProfile_photo()).apply(option).into(imageview);
            }

            // Load the next page of followers once the last row is shown
            if (selectionType == 0 && i == (followerList.size()-1)) {
                // Frequent followers come in blocks of 20. With followerOffset 0 and 20 rows,
                // drawing row 19 raises followerOffset to 20 and requests that offset; at 40 rows
                // the next request is 40. A block shorter than 20 leaves the size below
                // followerOffset + 20, so no further request is made.
                if (followerList != null && followerList.size() >= followerOffset + 20)
                    get_my_frequent_followers(String.valueOf(followerOffset += 20), latestSearchKey);
            }
            return rowView;
        }
    }

    /**
     * Member grid for the circle members dialog, backed by circleDetails.
     */
    public class MyCircleDetailsAdp extends BaseAdapter {
        @Override
        public int getCount() {
            return circleDetails.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View rowView = getActivity().getLayoutInflater().inflate(R.layout.gridview_search_row, viewGroup, false);
            final LinearLayout genre_row = (LinearLayout) rowView.findViewById(R.id.ll_genre_row);
            final ImageView genre_tick = (ImageView) rowView.findViewById(R.id.iv_genre_tick);
            TextView follower_name = (TextView) rowView.findViewById(R.id.tv_foll_rowr);
            CircleImageView genre_row_image = (CircleImageView) rowView.findViewById(R.id.iv_genre_row);
            final TextView short_name = (TextView) rowView.findViewById(R.id.sht_name);

            // A member in selectedFollowerIds gets the normal tick. The else-if compares the
            // string returned by RequestHelpers.setVisibilityAndGetUserId with the member id, and
            // on a match shows the tick with the c_admin drawable.
            for (int j = 0; j < selectedFollowerIds.size(); j++) {
                if (circleDetails.get(i).getFollower_id().equals(selectedFollowerIds.get(j))) {
                    genre_tick.setVisibility(View.VISIBLE);
                    break;
                } else if (RequestHelpers.setVisibilityAndGetUserId(genre_tick, View.INVISIBLE).equals(circleDetails.get(i).getFollower_id())) {
                    genre_tick.setVisibility(View.VISIBLE);
                    genre_tick.setImageDrawable(getResources().getDrawable(R.drawable.c_admin));
                }
            }

            genre_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VoiceNoteManageFragment.setChnagefollow(VoiceNoteManageFragment.this, true);
                    // The current user's own row cannot be toggled. Any other tap flips the tick
                    // and the member's id in selectedFollowerIds.
                    if (genre_tick.getVisibility() == View.VISIBLE) {
                        if (!AppPreferences.getInstance().getuser_id().equals(circleDetails.get(i).getFollower_id())) {
                            genre_tick.setVisibility(View.INVISIBLE);

                            for (int j = 0; j < selectedFollowerIds.size(); j++) {
                                if (selectedFollowerIds.get(j).equals(circleDetails.get(i).getFollower_id())) {
                                    selectedFollowerIds.remove(j);
                                }
                            }
                        }
                    } else {
                        if (!AppPreferences.getInstance().getuser_id().equals(circleDetails.get(i).getFollower_id())) {
                            genre_tick.setVisibility(View.VISIBLE);
                            selectedFollowerIds.add(circleDetails.get(i).getFollower_id());
                        }
                    }
                }
            });

            // Same avatar rule as the follower grid: initials with colours for an empty photo,
            // Glide otherwise.
            follower_name.setText(circleDetails.get(i).getFollower_name());
            if (circleDetails.get(i).getProfile_photo().equals("")) {
                short_name.setVisibility(View.VISIBLE);
                short_name.setText(circleDetails.get(i).getShort_name());
                short_name.setTextColor(Color.parseColor(circleDetails.get(i).getForeground_color_code()));
                RequestHelpers.applyBackgroundColor(circleDetails.get(i), genre_row_image);
            } else {
                BaseRequestOptions option = RequestHelpers.applyAvatarStyle(genre_row_image, null, short_name, 8);
                option.placeholder(R.drawable.default_pic);
                option.error(R.drawable.default_pic);
                option.diskCacheStrategy(DiskCacheStrategy.ALL);
                option.fitCenter();
                Glide.with(getActivity()).load(circleDetails.get(i).getProfile_photo()).apply(option).into(genre_row_image);
            }
            return rowView;
        }
    }

    /**
     * List of the circles a sent note went to, reusing row views through its ViewHolder.
     */
    public class MyAdapterCircles extends BaseAdapter {

        public ArrayList<MySentVoiceNotesModel.CircleDetails> circleDetails = new ArrayList<>();

        public MyAdapterCircles(ArrayList<MySentVoiceNotesModel.CircleDetails> circleDetails) {
            this.circleDetails = circleDetails;
        }

        @Override
        public int getCount() {
            return circleDetails.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                view = inflater.inflate(R.layout.gridview_search_row, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.name.setText(circleDetails.get(i).getCircle_name());
            // An empty group_photo shows the default picture; otherwise Picasso fits the photo,
            // with the default picture as placeholder.
            if (circleDetails.get(i).getGroup_photo().equals("")) {
                holder.imageview.setImageResource(R.drawable.default_pic);
            } else {
                Picasso.get().load(circleDetails.get(i).getGroup_photo()).fit().placeholder(R.drawable.default_pic).into(holder.imageview);
            }
            return view;
        }

        public class ViewHolder {
            public final TextView name;
            public final CircleImageView imageview;

            public ViewHolder(View view) {
                name = view.findViewById(R.id.tv_foll_rowr);
                imageview = view.findViewById(R.id.iv_genre_row);
                TextView short_name = view.findViewById(R.id.sht_name);
            }
        }
    }

    /**
     * List of a sent note's receivers showing a photo or coloured initials, reusing row views
     * through its ViewHolder.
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
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                view = inflater.inflate(R.layout.gridview_search_row, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.name.setText(receivers.get(i).getFollower_name());


            // Recycled rows keep any short name and colour filter set earlier; the photo branch
            // passes short_name to applyAvatarStyle along with the image.
            if (receivers.get(i).getProfile_photo().equals("")) {
                holder.imageview.setColorFilter(Color.parseColor(receivers.get(i).getBackground_color_code()));
                holder.short_name.setTextColor(Color.parseColor(receivers.get(i).getForeground_color_code()));
                holder.short_name.setText(receivers.get(i).getShort_name());
                holder.short_name.setVisibility(View.VISIBLE);
            } else {
                BaseRequestOptions option = RequestHelpers.applyAvatarStyle(holder.imageview, null, holder.short_name, 8);
                option.placeholder(R.drawable.default_pic);
                option.error(R.drawable.default_pic);
                option.diskCacheStrategy(DiskCacheStrategy.ALL);
                option.fitCenter();
                Glide.with(getActivity()).load(receivers.get(i).getProfile_photo()).apply(option).into(holder.imageview);
            }
            return view;
        }

        public class ViewHolder {
            public final TextView name;
            public final CircleImageView imageview;
            public final TextView short_name;

            public ViewHolder(View view) {
                name = (TextView) view.findViewById(R.id.tv_foll_rowr);
                imageview = (CircleImageView) view.findViewById(R.id.iv_genre_row);
                short_name = (TextView) view.findViewById(R.id.sht_name);
            }
        }
    }

	public MyAdapterGenre myAdpGenre;
	public GridView genregrid;
	public ArrayList genrelist;
	
	public boolean iseditmode;

    public final ArrayList genre_id = new ArrayList<>();

    /**
     * Confirm-dialog grid over circleFollowers. Ticks mirror selectedFollowerIds, and the current
     * user's own row cannot be toggled.
     */
    public class MyCircleConfirmAdp extends BaseAdapter {

		@Override
		public int getCount() {
			return circleFollowers.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}


		@Override
		public long getItemId(int i) {
			return 0;
		}
		@Override
		public View getView(final int position, View child, ViewGroup parent) {


			LayoutInflater layoutInflater = getActivity().getLayoutInflater();
			child = layoutInflater.inflate(R.layout.gridview_search_row, parent, false);


			//All View refrences
			final LinearLayout row = child.findViewById(R.id.ll_genre_row);
			final ImageView circletick = child.findViewById(R.id.iv_genre_tick);

			TextView circleName = child.findViewById(R.id.tv_foll_rowr);
			CircleImageView circleImage = child.findViewById(R.id.iv_genre_row);
			TextView shortname=(TextView)child.findViewById(R.id.sht_name) ;

			for (int i = 0; i <selectedFollowerIds.size(); i++) {
				//for Above check box => checking selected followers
				if (((CircleInnerFolModel)circleFollowers.get(position)).getFollower_id().equals(selectedFollowerIds.get(i))) {
					circletick.setVisibility(View.VISIBLE);
					break;
				}
				//for Above check box => checking admin
				if (RequestHelpers.setVisibilityAndGetUserId(circletick,View.INVISIBLE).equals((((CircleInnerFolModel)circleFollowers.get(position)).getFollower_id()))) {
					circletick.setVisibility(View.VISIBLE);
					circletick.setImageDrawable(getResources().getDrawable(R.drawable.c_admin));
				}
			}

			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VoiceNoteManageFragment.setChnagefollow(VoiceNoteManageFragment.this, true);
					if (circletick.getVisibility() == View.VISIBLE) {
						//Checking for user is not deselecting itself
						if (!AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) circleFollowers.get(position)).getFollower_id())) {
							circletick.setVisibility(View.INVISIBLE);

							//removing deselected follower from selectedFolloweList
							for (int i = 0; i < selectedFollowerIds.size(); i++) {
								if (selectedFollowerIds.get(i).equals(((CircleInnerFolModel) circleFollowers.get(position)).getFollower_id())) {
									selectedFollowerIds.remove(i);
								}
							}
						}
					} else {
						if (!AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) circleFollowers.get(position)).getFollower_id())) {
							circletick.setVisibility(View.VISIBLE);
							selectedFollowerIds.add(((CircleInnerFolModel) circleFollowers.get(position)).getFollower_id());
						}
					}
				}
			});


			
			circleName.setText(((CircleInnerFolModel) circleFollowers.get(position)).getFollower_name());
			
			
			// An empty photo shows coloured initials; otherwise Glide loads the photo with the
			// options from applyAvatarStyle.
			if (((CircleInnerFolModel) circleFollowers.get(position)).getProfile_photo().equals("")) {

				shortname.setVisibility(View.VISIBLE);

				shortname.setText(((CircleInnerFolModel) circleFollowers.get(position)).getShort_name());

				shortname.setTextColor(Color.parseColor(((CircleInnerFolModel) circleFollowers.get(position)).getForeground_color_code()));

				RequestHelpers.applyBackgroundColor((CircleInnerFolModel) circleFollowers.get(position), circleImage);

			} else {


				BaseRequestOptions options = RequestHelpers.applyAvatarStyle(circleImage, null, shortname, 8);
				options.placeholder(R.drawable.default_pic);
				options.error(R.drawable.default_pic);
				options.diskCacheStrategy(DiskCacheStrategy.ALL);
				options.fitCenter();

				Glide.with(getActivity())
						.load(((CircleInnerFolModel) circleFollowers.get(position)).getProfile_photo()).apply(options)
						.into(circleImage);

			}

			return child;
		}


	}

	/**
	 * Saved-notes list backed by savedVnoteList, which filter narrows in place from
	 * displayedSavedVnoteList. Row views are reused through the shared ViewHolder.
	 */
	public class MyAdapterSavedVnotelist extends BaseAdapter {

		private MyAdapterSavedVnotelist() {
		}

		public MyAdapterSavedVnotelist(int i) {
			this();
		}

		@Override
		public int getCount() {
			return savedVnoteList.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;

			if (null == convertView) {
				final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
				convertView = layoutInflater.inflate(R.layout.listview_row_saved_vnote, parent, false);

				holder = new ViewHolder();

				holder.nameText = (TextView) convertView.findViewById(R.id.tv_vnote_name);
				holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
				holder.playButton = (ImageView) convertView.findViewById(R.id.play_vnote);
				holder.genreImage = (ImageView) convertView.findViewById(R.id.genre_img);
				holder.menuButton = (ImageView) convertView.findViewById(R.id.iv_menu);
				holder.linkedImage = (ImageView) convertView.findViewById(R.id.linked_img);
                
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Dropboxmodel good_note = new Dropboxmodel();
			good_note = (Dropboxmodel) savedVnoteList.get(position);

			holder.nameText.setText(good_note.getName());
			holder.dateText.setText(good_note.getDate());

			// link_with_story "Y" shows the linked icon; tapping it shows the story_link_msg
			// message through FragmentUtils.showResourceToast.
			if (good_note.getStory_link().equals("Y")){
				holder.linkedImage.setVisibility(View.VISIBLE);
			}else {
				holder.linkedImage.setVisibility(View.GONE);
			}

			holder.linkedImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					FragmentActivity activity = getActivity();
					StringBuilder builder = new StringBuilder("");
					FragmentUtils.showResourceToast(getResources(), R.string.story_link_msg, builder, activity, 0);

				}
			});
			
			Picasso.get().load(good_note.getGenre_img()).fit().into(holder.genreImage);

			// Play opens PlayerFragment in R.id.mp with the note's file link and name; the note is
			// read again at tap time from savedVnoteList.
			holder.playButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					Dropboxmodel good_note = new Dropboxmodel();
					good_note = (Dropboxmodel) savedVnoteList.get(position);

 					String totallong = (good_note.getLink()).toString();

					PlayerFragment mp = new PlayerFragment();

					Bundle bundle = new Bundle();
					bundle.putString("comingfrom", "voicenote");
					bundle.putString("storyid", "0");
					bundle.putString("storyname", good_note.getName());
					bundle.putString("storyspeaker","");
					bundle.putString("file_path", totallong);
					mp.setArguments(bundle);

					getFragmentManager().beginTransaction().replace(R.id.mp, mp, "key1").commit();
				}
			});

			holder.menuButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showMenuPopup_savedvnote(v,position);
				}
			});

			return convertView;
		}
		
		/**
		 * An empty query restores every note. Otherwise each note is kept when containsIgnoreCase
		 * accepts its cut-down name against the query.
		 */
		public void filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			savedVnoteList.clear();
			
			if (charText.length() == 0) {
				savedVnoteList.addAll(displayedSavedVnoteList);
			}else{
				for (Dropboxmodel gn : displayedSavedVnoteList) {
					// The name is cut to the query's length before the check: "Morning" with query
					// "mor" is compared as "mor", and with query "ning" as "morn".
					String compare = (gn.getName()).substring(0, Math.min(0 + charText.length(), gn.getName().length()));
 					compare = compare.toLowerCase(Locale.getDefault()).substring(0, Math.min(0 + gn.getName().length(), charText.length()));
					
					if (RequestHelpers.containsIgnoreCase(compare, charText)) {
						savedVnoteList.add(gn);
					}
				}
			}
			
			notifyDataSetChanged();
		}
	}

    /**
     * Received-notes list backed by receivedVoiceNotes, with play, reply, save, menu, history and
     * profile actions on each row.
     */
    public class MyAdapterReceived extends BaseAdapter {
 		@Override
 		public int getCount() {
 			return receivedVoiceNotes.size();
 		}
 
 		@Override
 		public Object getItem(int i) {
 			return null;
 		}
 		
 		@Override
 		public long getItemId(int i) {
 			return 0;
 		}
 
 		@Override
 		public View getView(final int position, View convertView, ViewGroup parent) {

 			final ViewHolder holder;
 			
 			if (null == convertView) {
 				final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
 				convertView = layoutInflater.inflate(R.layout.listview_received_voice_note, parent, false);

 				holder = new ViewHolder(convertView);
 				
 				convertView.setTag(holder);
 			} else {
 				holder = (ViewHolder) convertView.getTag();
 			}

 			// Drawing the second-to-last row requests the next ten when the list size is a
 			// multiple of ten: with 10 notes, row 8 asks for offset 10. A short page ends paging,
 			// because the size is then no longer a multiple of ten.
 			if (position==receivedVoiceNotes.size()-2){
				if (receivedVoiceNotes.size()%10==0){
                    VoiceNoteManageFragment.loadReceivedVoiceNotes(VoiceNoteManageFragment.this, receivedVoiceNotes.size());
                }
			}
 			holder.dateText.setText(((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getDate());
 			holder.messageText.setText(String.format("%s%s", ((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getSender_name(), getString(R.string.sentVnote)));
 			// can_save_YN "Y" shows the save area and its divider; already_saved "Y" shows the
 			// saved check.
 			if (((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getCan_save_YN().equals("Y")) {
 				holder.footerSecondView.setVisibility(View.VISIBLE);
 				holder.saveLayout.setVisibility(View.VISIBLE);
 			} else {
 				holder.footerSecondView.setVisibility(View.GONE);
 				holder.saveLayout.setVisibility(View.GONE);
 			}
 			if (((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getAlready_saved().equals("Y")) {
 				holder.savedCheck.setVisibility(View.VISIBLE);
 			} else {
 				holder.savedCheck.setVisibility(View.GONE);
 			}

 			// The history link appears when the note was forwarded or replied to. Its text names
 			// both, only the reply, or only the forward.
 			if (((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getForward_YN().equals("N") && ((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getReply_YN().equals("N")) {
 				holder.historyLayout.setVisibility(View.GONE);
 			} else { 			

 				final boolean forwardFlag = (((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getForward_YN()).equals("Y") ? true : false;
 				final boolean replyFlag = (((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getReply_YN()).equals("Y") ? true : false;
 				if (replyFlag && forwardFlag) {
 					holder.historyText.setText(getString(R.string.showrepforhis));
 				} else if (replyFlag) {
 					holder.historyText.setText(getString(R.string.showrephis));
 				} else if (forwardFlag) {
 					holder.historyText.setText(getString(R.string.showforhis));
 				}
 				holder.historyLayout.setVisibility(View.VISIBLE);
 			}

 			// Recycled rows are reset in both branches: the photo branch clears the colour filter
 			// and hides any initials left by an earlier initials row.
 			if (((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getProfile_photo().equals("")) {

 				holder.profileImage.setColorFilter(Color.parseColor(((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getBackground_color_code()));
 				holder.shortNameText.setTextColor(Color.parseColor(((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getForeground_color_code()));
 				holder.shortNameText.setText(((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getShort_name());
 				holder.shortNameText.setVisibility(View.VISIBLE);
 			}else {
 				holder.profileImage.setColorFilter(null);
 				holder.shortNameText.setVisibility(View.GONE);

				BaseRequestOptions<RequestOptions> options = new RequestOptions();
				options.placeholder(R.drawable.default_pic);
				options.error(R.drawable.default_pic);
				options.diskCacheStrategy(DiskCacheStrategy.ALL);
				options.fitCenter();

				Glide.with(getActivity())
						.load(((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getProfile_photo()).apply(options)
						.into(holder.profileImage);
 			}

 			// Play goes through checkFilePath, which plays the note only if the server still has
 			// the file.
 			holder.playLayout.setOnClickListener(new View.OnClickListener() {

 				@Override
 				public void onClick(View v) {
					VoiceNoteManageFragment.checkFilePath(VoiceNoteManageFragment.this, ((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getVoicenote_id(), ((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getFile_name(), ((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getSender_name());
 				}
 			});

 			// Reply stores the note and sender ids in preferences for RecordNowActivity, and sets
 			// isEditing so onResume reloads this list afterwards.
 			holder.replyLayout.setOnClickListener(new View.OnClickListener() {

 				@Override
 				public void onClick(View v) {
					AppPreferences.getInstance().savevoicenoteflag(true);
					AppPreferences.getInstance().savereply_voicenoteflag(true);
					AppPreferences.getInstance().save_senderId(((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getVoicenote_id());
					AppPreferences.getInstance().save_receiverId(((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getSender_id());
					isEditing=true;
					Intent in=new Intent(getActivity(),RecordNowActivity.class);
					startActivity(in);
 				}
 			});

 			// Saving a received note marks the received tab, stores the row in selectedPosition
 			// and opens the genre picker. Its Save leads to the name prompt, which calls
 			// saveUnsaveReceived. saveFrame below does the same.
 			holder.saveLayout.setOnClickListener(new View.OnClickListener() {

 				@Override
 				public void onClick(View v) {
					isSentTab = false;
					isReceivedTab = true;
					isSavedTab = false;
					selectedPosition=position;
					genreIds.clear();
					if (filteredGenres==null){
						GetGenrelist();
					}else{
						VoiceNoteManageFragment.refreshAfterRename(VoiceNoteManageFragment.this);
					}
				}
 			});

			holder.saveFrame.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					isSentTab = false;
					isReceivedTab = true;
					isSavedTab = false;
					selectedPosition=position;

					genreIds.clear();
					if (filteredGenres==null){

						GetGenrelist();

					}else{
						VoiceNoteManageFragment.refreshAfterRename(VoiceNoteManageFragment.this);
					}
				}
			});
			
 			holder.menuButton.setOnClickListener(new View.OnClickListener() {
 				
 				@Override
 				public void onClick(View v) {
 					
 					showMenuPopupReceipt(v,position);

 				}
 			});


 			
 			// History opens HistoryFragment for this note in ll_history and hides the activity
 			// header, the header divider and the footer while it shows.
 			holder.historyLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					String pid = ((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getVoicenote_id();
 					
					FragmentManager fragment_mang = getActivity().getSupportFragmentManager();
					FragmentTransaction fragment_transact = fragment_mang.beginTransaction();
					Fragment frag = new HistoryFragment();
					Bundle bun = new Bundle();
					bun.putString("pid", pid);
					frag.setArguments(bun);
					fragment_transact.replace(R.id.ll_history, frag, "key").commit();

					getActivity().findViewById(R.id.ll_main_header).setVisibility(View.GONE);

					getActivity().findViewById(R.id.vw_header).setVisibility(View.GONE);

					getActivity().findViewById(R.id.ll_footer).setVisibility(View.GONE);


					getActivity().findViewById(R.id.ll_history).setVisibility(View.VISIBLE);
					
				}
			});
 			
 			// Tapping the avatar shows ll_main_extra and opens the sender's profile in it.
 			holder.profileImage.setOnClickListener(new View.OnClickListener() {
 				
 				@Override
 				public void onClick(View v) {
 					getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
 					UserProfileFragment mpfrag = new UserProfileFragment();
 					Bundle sndbundle = new Bundle();
 					sndbundle.putString("userid", ((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getSender_id());
 					mpfrag.setArguments(sndbundle);
					getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_main_extra,mpfrag, "key1").commit();
 				}
 			});

 			return convertView;
 		}

 		public class ViewHolder {

 			public final ImageView savedCheck;
 			public final ImageView menuButton;
 			public final LinearLayout historyLayout;
 			public final TextView dateText; //date
 			public final TextView messageText; //msg
 			public final TextView historyText; //his_text
 			public final TextView shortNameText; //short_name
 			public final ImageView profileImage; //proPic
 			public final LinearLayout playLayout;
 			public final LinearLayout replyLayout;
 			public final LinearLayout saveLayout;
 			public final View footerSecondView;
 			public final FrameLayout saveFrame;
 			public ViewHolder(View main) {
 				
 				profileImage = (ImageView) main.findViewById(R.id.iv_propic);
 				messageText = (TextView) main.findViewById(R.id.tv_msg);
 				dateText = (TextView) main.findViewById(R.id.tv_date);
 				shortNameText = (TextView) main.findViewById(R.id.tv_short_name);
 				playLayout = (LinearLayout) main.findViewById(R.id.play_voicenote);
 				replyLayout = (LinearLayout) main.findViewById(R.id.reply_voicenote);
 				saveLayout = (LinearLayout) main.findViewById(R.id.save_voicenote);
 				historyLayout = (LinearLayout) main.findViewById(R.id.ll_show_history);
 				savedCheck = (ImageView) main.findViewById(R.id.right_check);
 				menuButton = (ImageView) main.findViewById(R.id.iv_menu_received);
 				main.findViewById(R.id.ll_creator);
 				historyText = (TextView) main.findViewById(R.id.tv_his_text);
 				footerSecondView = main.findViewById(R.id.vw_footer_second);
 				main.findViewById(R.id.vw_save_status);
 				saveFrame = (FrameLayout) main.findViewById(R.id.save_frame);


 			}
 		}
 	}
    public ArrayList followingList;
    public ArrayList selectedReceivers = new ArrayList<>();
    public final ArrayList circleFollowerIds;
    public final ArrayList receivedList;


    /**
     * Sent-notes list backed by sentVoiceNotes, with paging, save status, a receiver summary and a
     * menu on each row.
     */
    public class MyAdapterSent extends BaseAdapter {

        private MyAdapterSent() {
        }

        public MyAdapterSent(int i) {
            this();
        }

        final VoiceNoteManageFragment getOuterFragment() {
            return VoiceNoteManageFragment.this;
        }

        @Override
        public int getCount() {
            return sentVoiceNotes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public class ViewHolder {
            public final ImageView menuImage;
            public final TextView moreText;
            public final TextView dateText;
            public final View statusView;
            public final LinearLayout resendHistoryLayout;
            public final TextView sentMessageText;
            public final LinearLayout sentMessageLayout;
            public final ImageView playImage;
            public final ImageView genreImage;

            public ViewHolder(View view) {
                menuImage = (ImageView) view.findViewById(R.id.iv_menu);
                moreText = (TextView) view.findViewById(R.id.tv_more);
                dateText = (TextView) view.findViewById(R.id.tv_date);
                statusView = (View) view.findViewById(R.id.vw_status);
                resendHistoryLayout = (LinearLayout) view.findViewById(R.id.ll_resend_history);
                sentMessageText = (TextView) view.findViewById(R.id.tv_sentmsg);
                sentMessageLayout = (LinearLayout) view.findViewById(R.id.ll_tv_sentmsg);
                playImage = (ImageView) view.findViewById(R.id.iv_play_note);
                ListView resendList = (ListView) view.findViewById(R.id.lv_resend);
                TextView showResendText = (TextView) view.findViewById(R.id.tv_show_resend);
                genreImage = view.findViewById(R.id.genre_img_sent);

            }
        }


        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.listview_sent_voice_note, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The next page is the number of full pages so far plus one: with 20 notes, drawing
            // row 18 loads page 3. A short page stops paging, because the size is then no longer a
            // multiple of ten.
            int page_counteer = sentVoiceNotes.size() / 10;


            // Near the end of a full page, request the next page
            if (position == sentVoiceNotes.size() - 2 && sentVoiceNotes.size() % 10 == 0) {
                loadSentVoiceNotes(VoiceNoteManageFragment.this, "" + (page_counteer + 1));
            }

            holder.dateText.setText(((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getDate());

            // Saved notes get a green status bar and their genre image; the others get a red bar
            // and no image.
            if (((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getStatus().equals("Saved")) {
                holder.statusView.setBackgroundColor(Color.parseColor("#00ff00"));
                ((ImageView) holder.genreImage).setVisibility(View.VISIBLE);

                try {
                    if (!((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getGenre_img_parent().equals("")) {
                        Picasso.get().load(((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getGenre_img_parent())
                                .fit()
                                .into(holder.genreImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            else {
                holder.statusView.setBackgroundColor(Color.parseColor("#ff0000"));
                ((ImageView) holder.genreImage).setVisibility(View.GONE);

            }
            // Without circles the summary names the first receiver, so a note with no circles must
            // have at least one receiver.
            if (((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getReceiver_details_circle_ids().size() == 0) {

                // One receiver shows just the more text; three receivers show "+2" before it.
                holder.moreText.setText(
                        ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getReceiver_details().size() == 1 ?
                                getResources().getString(R.string.more)
                                : "+" + (((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getReceiver_details().size() - 1)
                                + " " + getResources().getString(R.string.more));

                holder.sentMessageText.setText(String.format("%s%s",
                        getResources().getString(R.string.vnotesent),
                        ((MySentVoiceNotesModel.ReceiverDetails) ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getReceiver_details().get(0)).getFollower_name()));
            }
            else {
                holder.moreText.setText(((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getReceiver_details_circle_ids().size() == 1 ?
                        getResources().getString(R.string.more)
                        : "+" + (((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getReceiver_details_circle_ids().size() - 1)
                        + " " + getResources().getString(R.string.more));

                holder.sentMessageText.setText(String.format("%s%s",
                        getResources().getString(R.string.vnotesent),
                        ((MySentVoiceNotesModel.CircleDetails) ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getReceiver_details_circle_ids().get(0)).getCircle_name()));

            }


            ((LinearLayout) holder.resendHistoryLayout).setVisibility(View.GONE);

            (holder.playImage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment playerFragment = new PlayerFragment();
                    Bundle args = new Bundle();
                    args.putString("comingfrom", "voicenote");
                    args.putString("storyid", "0");
                    args.putString("storyname", "VoiceNote");
                    args.putString("storyspeaker", "Me");
                    args.putString("file_path", ((MySentVoiceNotesModel) sentVoiceNotes.get
                            (position)).getFile_name());
                    playerFragment.setArguments(args);

                    getFragmentManager()
                            .beginTransaction()

                            .replace(R.id.mp, playerFragment, "key1")
                            .commit();
                }

            });


            // The menu opens showMenuPopup, which reads the row's status to choose its items.
            holder.menuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenuPopup(v, position);
                }
            });


            (holder.moreText).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The more link lists the receivers for a note without circles, and the
                    // circles otherwise.
                    if (((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getReceiver_details_circle_ids().size() == 0) {
                        showMembers(((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getReceiver_details());
                    }
                    else {
                        showCircles(((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getReceiver_details_circle_ids());
                    }
                }

            });

            (holder.sentMessageLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The message line opens VNote_Sent_Receive_Details with the note id as
                    // parent_id.
                    Intent intent = new Intent(getOuterFragment().getActivity(), VNote_Sent_Receive_Details.class);
                    intent.putExtra("parent_id", ((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getVoicenote_id());
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }


    public class MyAdapterResend extends BaseAdapter {

        @Override
        public int getCount() {
            throw null;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public class ViewHolder {
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            throw null;
        }
    }

    /**
     * Circle grid for the circle tab over circleList, which the search box filters in place from
     * allCircles. A circle shows ticked when all of its members are in selectedFollowerIds.
     */
    public class MyCirclelistAdp extends BaseAdapter {
        public void filter(String text) {
            text = text.toLowerCase(Locale.getDefault());
            circleList.clear();
            if (text.length() == 0) {
                circleList.addAll(allCircles);
            }
            else {
                for (GetCircleModel abc : (ArrayList<GetCircleModel>) allCircles) {
                    int startIndex = 0;
                    int endIndex = text.length() + startIndex;
                    endIndex = Math.min(endIndex, abc.getCircle_name().length());
                    // As in the saved-notes filter, the circle name is cut to the query's length
                    // before containsIgnoreCase: "Family" with query "fa" is compared as "fa".
                    String zyx1 = abc.getCircle_name().substring(startIndex, endIndex);
                    zyx1 = zyx1.toLowerCase(Locale.getDefault());
                    int length = 0 + abc.getCircle_name().length();
                    length = Math.min(length, text.length());
                    String string = zyx1.substring(0, length);
                    if (RequestHelpers.containsIgnoreCase(string, text)) {
                        circleList.add(abc);
                    }
                }
            }
            notifyDataSetChanged();
        }


        final VoiceNoteManageFragment getOuterFragment() {
            return VoiceNoteManageFragment.this;
        }


        /**
         * Takes the snapshot of circleList that filter restores from, so the adapter must be built
         * right after circleList is loaded.
         */
        public MyCirclelistAdp() {
            super();
            allCircles.clear();
            allCircles.addAll(getOuterFragment().circleList);
        }

        @Override
        public int getCount() {

            return circleList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            view = getActivity().getLayoutInflater().inflate(R.layout.gridview_search_row, viewGroup, false);
            LinearLayout rl_td_tk = (LinearLayout) view.findViewById(R.id.ll_genre_row);
            final ImageView iv_tick = (ImageView) view.findViewById(R.id.iv_genre_tick);
            final ImageView iv_tick_alpha = (ImageView) view.findViewById(R.id.iv_genre_tick_alpha);
            TextView tv_foll = (TextView) view.findViewById(R.id.tv_foll_rowr);

            CircleImageView iv_genre = (CircleImageView) view.findViewById(R.id.iv_genre_row);

            TextView sht_name = view.findViewById(R.id.sht_name);

            // A faint tick marks circles in archiveList, the circles an earlier send reached.
            for (int i = 0; i < archiveList.size(); i++) {
                if (((GetCircleModel) circleList.get(position)).getCircle_id().equals(archiveList.get(i))) {
                    iv_tick_alpha.setVisibility(View.VISIBLE);
                    break;
                }
                else {
                    iv_tick_alpha.setVisibility(View.GONE);
                }
            }
            for (int i = 0; i < circleItems.size(); i++) {
                if (((GetCircleModel) circleList.get(position)).getCircle_id().equals(circleItems.get(i))) {
                    iv_tick.setVisibility(View.VISIBLE);
                    break;
                }
                else {
                    iv_tick.setVisibility(View.INVISIBLE);
                }
            }
            // circleFollowerIds is a shared scratch list, refilled with this circle's member ids
            // on every row draw.
            circleFollowerIds.clear();
            for (int i = 0; i < ((GetCircleModel) circleList.get(position)).getFollower_details().size(); i++) {
                circleFollowerIds.add(((CircleInnerFolModel) ((GetCircleModel) circleList.get(position)).getFollower_details().get(i)).getFollower_id());
            }
            // This check overrides the circleItems tick above. Members 3 and 5 with
            // selectedFollowerIds 3, 5 and 8 show ticked. A circle with no non-admin members
            // always shows ticked, because containsAll of an empty list is true.
            if (selectedFollowerIds.containsAll(circleFollowerIds)) {
                iv_tick.setVisibility(View.VISIBLE);
            }
            else {
                iv_tick.setVisibility(View.INVISIBLE);
            }

            rl_td_tk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View viewg) {
                    setChnagefollow(getOuterFragment(), true);
                    // Unticking removes the circle's members from receivedList and
                    // selectedFollowerIds only when the circle is in circleItems; a row ticked
                    // only through the member check just loses its tick. remove(Object) drops one
                    // occurrence of each id.
                    if (iv_tick.getVisibility() == View.VISIBLE) {
                        iv_tick.setVisibility(View.INVISIBLE);
                        for (int i = 0; i < getOuterFragment().circleItems.size(); i++) {
                            if (getOuterFragment().circleItems.get(i).equals(((GetCircleModel) circleList.get(position)).getCircle_id())) {
                                getOuterFragment().circleItems.remove(i);
                                for (int j = 0; j < ((GetCircleModel) getOuterFragment().circleList.get(position)).getFollower_details().size(); j++) {
                                    getOuterFragment().receivedList.remove(((CircleInnerFolModel) ((GetCircleModel) getOuterFragment().circleList.get(position)).getFollower_details().get(j)).getFollower_id());
                                    getOuterFragment().selectedFollowerIds.remove(((CircleInnerFolModel) ((GetCircleModel) getOuterFragment().circleList.get(position)).getFollower_details().get(j)).getFollower_id());
                                }
                            }
                        }
                    }
                    else {
                        // Ticking adds the circle to circleItems, and every member except the
                        // current user to receivedList and selectedFollowerIds.
                        iv_tick.setVisibility(View.VISIBLE);
                        getOuterFragment().circleItems.add(((GetCircleModel) circleList.get(position)).getCircle_id());
                        for (int j = 0; j < ((GetCircleModel) getOuterFragment().circleList.get(position)).getFollower_details().size(); j++) {
                            if (!AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) ((GetCircleModel) getOuterFragment().circleList.get(position)).getFollower_details().get(j)).getFollower_id())) {
                                getOuterFragment().receivedList.add(((CircleInnerFolModel) ((GetCircleModel) getOuterFragment().circleList.get(position)).getFollower_details().get(j)).getFollower_id());
                                getOuterFragment().selectedFollowerIds.add(((CircleInnerFolModel) ((GetCircleModel) getOuterFragment().circleList.get(position)).getFollower_details().get(j)).getFollower_id());
                            }
                        }
                    }
                }
            });
            // The name is underlined through HTML; tapping it opens the members dialog with a copy
            // of this circle's member list.
            tv_foll.setText(Html.fromHtml("<u>" + ((GetCircleModel) circleList.get(position)).getCircle_name() + "</u>"));
            tv_foll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getOuterFragment().circleDetails = new ArrayList<>();
                    getOuterFragment().circleDetails.addAll(((GetCircleModel) getOuterFragment().circleList.get(position)).getFollower_details());
                    showCircleMembers(getOuterFragment());
                }
            });

            // An empty group_photo shows the grup drawable. Otherwise Glide loads the photo, with
            // loadstory as placeholder and error image.
            boolean isCircle = !((GetCircleModel) circleList.get(position)).getGroup_photo().equals("");
            iv_genre.setColorFilter(null);
            if (isCircle) {

                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.loadstory);
                    options.error(R.drawable.loadstory);
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.fitCenter();

                Glide.with(getActivity())
                            .load(((GetCircleModel) circleList.get(position)).getGroup_photo())
                            .apply(options)

                            .into(iv_genre);
            }
            else {
                iv_genre.setImageDrawable(getResources().getDrawable(R.drawable.grup));
            }

            return view;
        }
    }
}

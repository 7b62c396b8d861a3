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
	public ArrayList filteredGenres;
	public ArrayList allGenres;
	public GridView genreGrid;
	public ArrayList circleDetails;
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
	public final ArrayList genreIds = new ArrayList<>();
	// 0 and 2: followers grid, 1: circle list
	public int selectionType = 0;
	public ArrayList followerList = new ArrayList<>();
	public int pageNo = 1;
	public final ArrayList selectedFollowerIds = new ArrayList<>();
	public final ArrayList selectedCircleIds = new ArrayList<>();
	private boolean chnagefollow = false;
	public ArrayList allCircles = new ArrayList<>();
	public String followerIds = "";
	public String genreIdString = "";
	public final ArrayList circleMemberIds = new ArrayList<>();
	public int selectedIndex = 0;
	public final ArrayList circleNames;
	public final ArrayList circleIds;
	public String noteTitle;
	public String noteDescription;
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
	public boolean isReceivedTab;
	public boolean isSavedTab;
	// "vsent", "vreceived" or "vsaved"
	public String listType;

	private void clearalldialog() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		android.support.v4.media.a_2.z(0, dialog.getWindow());
		dialog.setContentView(R.layout.dialog_delete);
		ImageView close = (ImageView) dialog.findViewById(R.id.iv_delete_close);
		Button yes = (Button) dialog.findViewById(R.id.yes);
		Button no = (Button) dialog.findViewById(R.id.no);
		TextView deleteText = (TextView) dialog.findViewById(R.id.deletetext);

		// The message names the list being cleared; a listType outside the three known values
		// leaves the layout's default text.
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
				// Confirming only dismisses the dialog; no branch here clears any list.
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

		dialog.show();
		// Cancelable is set after show, so back and outside taps can close the dialog.
		dialog.setCancelable(true);
	}

	private void dialog_circle_confirm() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This resizes the hosting activity's window, not the dialog's.
		getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		android.support.v4.media.a_2.z(0, dialog.getWindow());
		dialog.setContentView(R.layout.dialog_circle_confirm);
		dialog.setCancelable(false);
		GridView memberGrid = (GridView) dialog.findViewById(R.id.gv_circle_member);
		ImageView close = (ImageView) dialog.findViewById(R.id.iv_voce_note_close);

		((Button) dialog.findViewById(R.id.circle_done)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At least one follower must be chosen; otherwise the dialog stays open and a
				// toast asks for one.
				if (selectedFollowerIds != null && selectedFollowerIds.size() > 0) {
					dialog.dismiss();
					// comma separated list of the selected follower ids
					followerIds = "";
					for (int i = 0; i < selectedFollowerIds.size(); i++) {
						if (i == selectedFollowerIds.size() - 1) {
							followerIds = followerIds + (String) selectedFollowerIds.get(i);
						} else {
							followerIds = followerIds + (String) selectedFollowerIds.get(i) + ",";
						}
					}
					((BaseAdapter) followerGrid.getAdapter()).notifyDataSetChanged();
					// With genres also chosen, sending waits for the genre list; without them the
					// note is sent at once, as saved, circle or resent depending on the current
					// flags.
					if (genreCheckBox != null && genreCheckBox.isChecked()) {
						if (followerDialog != null) {
							followerDialog.dismiss();
						}
						GetGenrelist();
					} else {
						if (followerDialog != null) {
							followerDialog.dismiss();
						}
						if (isSavedTab) {
							sendSavedVnote(VoiceNoteManageFragment.this, noteTitle);
						} else if (isCircleSend) {
							sendCircleVoiceNote(VoiceNoteManageFragment.this);
						} else {
							resendVoiceNote(VoiceNoteManageFragment.this, noteTitle);
						}
					}
				} else {
					RequestHelpers.showToast(getResources(), R.string.onefollowerrequired, getActivity(), 0);
				}
			}
		});

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				BaseAdapter adapter;
				// Types 0 and 2 use the follower grid adapter and type 1 the circle list adapter;
				// any other value leaves the grid unrefreshed.
				if (selectionType == 0) {
					adapter = (MyGvAdapter) followerGrid.getAdapter();
				} else if (selectionType == 1) {
					adapter = (MyCirclelistAdp) followerGrid.getAdapter();
				} else if (selectionType == 2) {
					adapter = (MyGvAdapter) followerGrid.getAdapter();
				} else {
					return;
				}
				adapter.notifyDataSetChanged();
			}
		});

		// With no circle followers the member grid gets no adapter and shows nothing.
		memberGrid.setAdapter(circleFollowers != null && circleFollowers.size() > 0 ? new MyCircleConfirmAdp() : null);
		dialog.show();
	}

	private void dialog_circle_members() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		android.support.v4.media.a_2.z(0, dialog.getWindow());
		dialog.setContentView(R.layout.dialog_circle_details);
		dialog.setCancelable(false);
		GridView memberGrid = (GridView) dialog.findViewById(R.id.gv_circle_member);
		ImageView close = (ImageView) dialog.findViewById(R.id.iv_voce_note_close);

		((Button) dialog.findViewById(R.id.circle_done)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				((MyCirclelistAdp) followerGrid.getAdapter()).notifyDataSetChanged();
			}
		});

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				((MyCirclelistAdp) followerGrid.getAdapter()).notifyDataSetChanged();
			}
		});

		// With no circle details the member grid gets no adapter and shows nothing.
		memberGrid.setAdapter(circleDetails != null && circleDetails.size() > 0 ? new MyCircleDetailsAdp() : null);
		dialog.show();
	}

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

		// The filtered list starts as a full copy of all genres each time the dialog opens.
		filteredGenres.clear();
		filteredGenres.addAll(allGenres);
		genreAdapter = new MyAdapterGenre();

		// nine genres per page
		pageCount = filteredGenres.size() % 9 != 0 ? filteredGenres.size() / 9 + 1 : filteredGenres.size() / 9;
		RequestHelpers.appendAndSetText(new StringBuilder().append(currentPage).append(" of "), pageCount, pageCountText);
		genreGrid.setClickable(false);

		new SwipeDetector(genreGrid).setOnSwipeListener(new SwipeDetector.onSwipeEvent() {
			@Override
			public void SwipeEventDetected(View v, SwipeDetector.SwipeTypeEnum swipeType) {
				// Right-to-left and top-to-bottom both advance a page, left-to-right and
				// bottom-to-top both go back; pageOffset must move by nine in step with
				// currentPage or the grid shows the wrong slice.
				if (swipeType == SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT) {
					// The equality check stops paging past the last page; because it tests
					// equality rather than greater-or-equal, a pageCount of 0 never matches and
					// swipes keep advancing.
					if (pageCount == currentPage) return;
					currentPage = currentPage + 1;
					pageOffset = pageOffset + 9;
					// Setting the same adapter again makes the grid rebuild its cells from the new
					// pageOffset.
					genreGrid.setAdapter(genreAdapter);
					RequestHelpers.appendAndSetText(new StringBuilder().append(currentPage).append(" of "), pageCount, pageCountText);
					YoYo.with(Techniques.SlideInRight).duration(700).playOn(genreGrid);
				} else if (swipeType == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {
					if (currentPage <= 1) return;
					currentPage = currentPage - 1;
					pageOffset = pageOffset - 9;
					genreGrid.setAdapter(genreAdapter);
					RequestHelpers.appendAndSetText(new StringBuilder().append(currentPage).append(" of "), pageCount, pageCountText);
					YoYo.with(Techniques.SlideInLeft).duration(700).playOn(genreGrid);
				} else if (swipeType == SwipeDetector.SwipeTypeEnum.BOTTOM_TO_TOP) {
					if (currentPage <= 1) return;
					currentPage = currentPage - 1;
					pageOffset = pageOffset - 9;
					genreGrid.setAdapter(genreAdapter);
					RequestHelpers.appendAndSetText(new StringBuilder().append(currentPage).append(" of "), pageCount, pageCountText);
					YoYo.with(Techniques.SlideInLeft).duration(700).playOn(genreGrid);
				} else if (swipeType == SwipeDetector.SwipeTypeEnum.TOP_TO_BOTTOM) {
					if (pageCount == currentPage) return;
					currentPage = currentPage + 1;
					pageOffset = pageOffset + 9;
					genreGrid.setAdapter(genreAdapter);
					RequestHelpers.appendAndSetText(new StringBuilder().append(currentPage).append(" of "), pageCount, pageCountText);
					YoYo.with(Techniques.SlideInRight).duration(700).playOn(genreGrid);
				}
			}
		});

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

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
				// Reaching or already being on the first page shows a hint that earlier pages are
				// reached by swiping.
				if (currentPage == 1) {
					RequestHelpers.showToast(getResources(), R.string.swipelfmsg, getActivity(), 0);
				}
			}
		});

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At least one genre must be picked before the note is sent; the dialog stays open
				// until then.
				if (genreIds.size() == 0) {
					RequestHelpers.showToast(getResources(), R.string.onegenrerequired, getActivity(), 0);
				} else {
					dialog.dismiss();
					if (isSavedTab) {
						sendSavedVnote(VoiceNoteManageFragment.this, noteTitle);
					} else if (isReceivedTab || autoSend) {
						sendMyVoiceNote(VoiceNoteManageFragment.this);
					} else {
						resendVoiceNote(VoiceNoteManageFragment.this, noteTitle);
					}
				}
			}
		});

		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// The reset happens before every edit so each filtered result is shown from its
				// first page, e.g. typing one letter on page 3 jumps back to "1 of n".
				currentPage = 1;
				pageOffset = 0;
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (!editable.toString().trim().equals("")) {
					genreAdapter.filter(editable.toString());
					genreGrid.setAdapter(genreAdapter);
					pageCount = filteredGenres.size() % 9 != 0 ? filteredGenres.size() / 9 + 1 : filteredGenres.size() / 9;
					// An empty filter result would give 0 pages and a "1 of 0" label, so at least
					// one page is always reported.
					if (pageCount == 0) {
						pageCount = 1;
					}
					RequestHelpers.appendAndSetText(new StringBuilder().append(currentPage).append(" of "), pageCount, pageCountText);
				} else {
					// Clearing the search restores the full genre list before filtering with the
					// blank text.
					filteredGenres.clear();
					filteredGenres.addAll(allGenres);
					genreAdapter.filter(editable.toString());
					genreGrid.setAdapter(genreAdapter);
					pageCount = filteredGenres.size() % 9 != 0 ? filteredGenres.size() / 9 + 1 : filteredGenres.size() / 9;
					if (pageCount == 0) {
						pageCount = 1;
					}
					RequestHelpers.appendAndSetText(new StringBuilder().append(currentPage).append(" of "), pageCount, pageCountText);
				}
			}
		});

		genreGrid.setAdapter(genreAdapter);
		dialog.show();
	}
}

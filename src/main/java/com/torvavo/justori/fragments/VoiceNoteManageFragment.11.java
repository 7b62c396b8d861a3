package com.torvavo.justori.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.torvavo.justori.R;
import com.torvavo.justori.RecordNowActivity;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.model.CircleInnerFolModel;
import com.torvavo.justori.model.Dropboxmodel;
import com.torvavo.justori.model.MyReceivedVoiceNotesModel;
import com.torvavo.justori.utility.AppPreferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.Locale;

public class VoiceNoteManageFragment extends Fragment {

	public View rootView;

	public ArrayList circleMembers = new ArrayList<Object>();
	public ArrayList receivedVoiceNotes;

	public TextView statusText, countText;
	public GridView circleGrid;
	public LinearLayout contentLayout;

	public ObservableListView listView;
	public int pageCount = 0, currentPage = 1;
	public LinearLayout footerLayout;
	public ProgressBar progressBar;

	public MyAdapterGenre myAdpGenre;
	public GridView genregrid;
	public Dialog dialog;

	public ArrayList filteredGenres, genrelist;

	public int selectedPosition;
	
	public boolean iseditmode;
	
	public ArrayList savedVnoteList;
	public ArrayList displayedSavedVnoteList;
	public TextView countLabel;
	
	public ArrayList circleFollowers;
	public final ArrayList selectedFollowerIds = new ArrayList<>();
	
	public boolean isSentTab, isReceivedTab, isSavedTab;

    public final ArrayList genre_id = new ArrayList<>();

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
			// A new row is inflated on every call instead of reusing child, so no tick state or
			// click listener from a recycled row carries over.
			child = layoutInflater.inflate(R.layout.gridview_search_row, parent, false);


			//All View refrences
			final LinearLayout row = child.findViewById(R.id.ll_genre_row);
			final ImageView circletick = child.findViewById(R.id.iv_genre_tick);

			TextView circleName = child.findViewById(R.id.tv_foll_rowr);
			CircleImageView circleImage = child.findViewById(R.id.iv_genre_row);
			TextView shortname=(TextView)child.findViewById(R.id.sht_name) ;

			// The tick starts hidden for each row and is shown only when the follower id matches
			// one in selectedFollowerIds. The admin check sits inside the same loop, so it never
			// runs while selectedFollowerIds is empty.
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
					// Records that the follower selection was touched. This is set even when the
					// click ends up changing nothing, such as a click on the user's own row.
					VoiceNoteManageFragment.setChnagefollow(VoiceNoteManageFragment.this, true);
					if (circletick.getVisibility() == View.VISIBLE) {
						//Checking for user is not deselecting itself
						if (!AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) circleFollowers.get(position)).getFollower_id())) {
							circletick.setVisibility(View.INVISIBLE);

							//removing deselected follower from selectedFolloweList
							for (int i = 0; i < selectedFollowerIds.size(); i++) {
								if (((String) selectedFollowerIds.get(i)).equals(((CircleInnerFolModel) circleFollowers.get(position)).getFollower_id())) {
									selectedFollowerIds.remove(i);
								}
							}
						}
					} else {
						// The current user can never be added through a click either. Their tick
						// is controlled only by the admin check during binding.
						if (!AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) circleFollowers.get(position)).getFollower_id())) {
							circletick.setVisibility(View.VISIBLE);
							selectedFollowerIds.add(((CircleInnerFolModel) circleFollowers.get(position)).getFollower_id());
						}
					}
				}
			});


			
			circleName.setText(((CircleInnerFolModel) circleFollowers.get(position)).getFollower_name());
			
			
			// With an empty photo URL, the short name is drawn over a colour background.
			// parseColor throws if the model's colour code is not a valid colour string.
			if (((CircleInnerFolModel) circleFollowers.get(position)).getProfile_photo().equals("")) {

				shortname.setVisibility(View.VISIBLE);

				shortname.setText(((CircleInnerFolModel) circleFollowers.get(position)).getShort_name());

				shortname.setTextColor(Color.parseColor(((CircleInnerFolModel) circleFollowers.get(position)).getForeground_color_code()));

				RequestHelpers.applyBackgroundColor((CircleInnerFolModel) circleFollowers.get(position), circleImage);

			} else {


				// The avatar options come from RequestHelpers with the short-name view and 8
				// passed in. The placeholder and error image are both default_pic, so a failed
				// load still shows an image.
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
	 * Holder for saved voice-note rows. Each row's child views are looked up once and kept in the
	 * row's tag.
	 */
	public static class ViewHolder {

		public TextView nameText, dateText;
		public ImageView playButton, genreImage, menuButton, linkedImage;

		
	}

	public class MyAdapterSavedVnotelist extends BaseAdapter {

		/**
		 * The int argument of the public constructor is ignored. Both constructors build the same
		 * adapter.
		 */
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
		public View getView(final int position, View arg1, ViewGroup arg2) {

			final ViewHolder holder;

			// A recycled row brings back its holder from the tag. Every field and listener is set
			// again below, so nothing from the earlier position stays visible.
			if (null == arg1) {
				final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
				arg1 = layoutInflater.inflate(R.layout.listview_row_saved_vnote, arg2, false);

				holder = new ViewHolder();

				holder.nameText = (TextView) arg1.findViewById(R.id.tv_vnote_name);
				holder.dateText = (TextView) arg1.findViewById(R.id.tv_date);
				holder.playButton = (ImageView) arg1.findViewById(R.id.play_vnote);
				holder.genreImage = (ImageView) arg1.findViewById(R.id.genre_img);
				holder.menuButton = (ImageView) arg1.findViewById(R.id.iv_menu);
				holder.linkedImage = (ImageView) arg1.findViewById(R.id.linked_img);
                
				arg1.setTag(holder);
			} else {
				holder = (ViewHolder) arg1.getTag();
			}
			Dropboxmodel good_note = new Dropboxmodel();
			good_note = (Dropboxmodel) savedVnoteList.get(position);

			holder.nameText.setText(good_note.getName());
			holder.dateText.setText(good_note.getDate());

			// Only an exact "Y" shows the linked icon. Any other value, including lowercase, hides
			// it with GONE.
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
					MessageToasts.showMessage(getResources(), R.string.story_link_msg, builder, activity, 0);

				}
			});
			
			Picasso.get().load(good_note.getGenre_img()).fit().into(holder.genreImage);

			holder.playButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// The note is looked up again at click time instead of being captured. If the
					// list was filtered in the meantime, position may point to a different note.
					Dropboxmodel good_note = new Dropboxmodel();
					good_note = (Dropboxmodel) savedVnoteList.get(position);

 					String totallong = (good_note.getLink()).toString();

					PlayerFragment mp = new PlayerFragment();

					Bundle bundle = new Bundle();
					// "voicenote" with story id "0" tells PlayerFragment this is not a story. The
					// note's link is passed as file_path.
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

			return arg1;
		}
		
		/**
		 * savedVnoteList is rebuilt from displayedSavedVnoteList, which has to hold the full
		 * unfiltered list. An empty query restores every entry.
		 */
		public void filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			savedVnoteList.clear();
			
			if (charText.length() == 0) {
				savedVnoteList.addAll(displayedSavedVnoteList);
			}else{
				for (Dropboxmodel gn : (ArrayList<Dropboxmodel>) displayedSavedVnoteList) {
					// Both names and query are cut to the shorter of the two lengths, so this is a
					// prefix match. For example, the query "mor" keeps "Morning walk" but not
					// "Good morning". A name shorter than the query is compared only up to its own
					// length, so the query "morning" also keeps a note named "Mo".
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
 		public View getView(final int position, View arg1, ViewGroup arg2) {

 			final ViewHolder holder;
 			
 			if (null == arg1) {
 				final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
 				arg1 = layoutInflater.inflate(R.layout.listview_received_voice_note, arg2, false);

 				// This is the inner ViewHolder of MyAdapterReceived, which takes the row view. It
 				// is a different class from the outer static ViewHolder.
 				holder = new ViewHolder(arg1);
 				
 				arg1.setTag(holder);
 			} else {
 				holder = (ViewHolder) arg1.getTag();
 			}

 			// Paging trigger: when the second-to-last row is drawn and the list length is a
 			// multiple of 10, the next page of 10 is requested. A short page (for example 23
 			// items) means the server has no more, so no further load is attempted. Because the
 			// check runs on every bind of that row, scrolling back onto it can request again while
 			// the list size is unchanged.
 			if (position==receivedVoiceNotes.size()-2){
				if (receivedVoiceNotes.size()%10==0){
                    VoiceNoteManageFragment.loadReceivedVoiceNotes(VoiceNoteManageFragment.this, 10);
                }
			}
 			holder.dateText.setText(((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getDate());
 			holder.messageText.setText(String.format("%s%s", ((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getSender_name(), getString(R.string.sentVnote)));
 			// Save controls appear only when the sender allows saving ("Y"). already_saved is a
 			// separate flag that only toggles the check mark.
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

 			// The history row is hidden only when both forward and reply are "N". Otherwise its
 			// text names reply, forward or both.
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

 			if (((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getProfile_photo().equals("")) {

 				holder.profileImage.setColorFilter(Color.parseColor(((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getBackground_color_code()));
 				holder.shortNameText.setTextColor(Color.parseColor(((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getForeground_color_code()));
 				holder.shortNameText.setText(((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getShort_name());
 				holder.shortNameText.setVisibility(View.VISIBLE);
 			}else {
 				// Clears the tint left by a recycled row that showed a short name. Without it, the
 				// photo would be drawn under an old colour filter.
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

 			holder.playLayout.setOnClickListener(new View.OnClickListener() {

 				@Override
 				public void onClick(View v) {
					VoiceNoteManageFragment.checkFilepath(VoiceNoteManageFragment.this, ((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getVoicenote_id(), ((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getFile_name(), ((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getSender_name());
 				}
 			});

 			holder.replyLayout.setOnClickListener(new View.OnClickListener() {

 				@Override
 				public void onClick(View v) {
					// These flags and ids put RecordNowActivity into reply mode. The voice note id
					// is stored as the sender id, and the original sender becomes the receiver.
					AppPreferences.getInstance().savevoicenoteflag(true);
					AppPreferences.getInstance().savereply_voicenoteflag(true);
					AppPreferences.getInstance().save_senderId(((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getVoicenote_id());
					AppPreferences.getInstance().save_receiverId(((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getSender_id());
					iseditmode=true;
					Intent in=new Intent(getActivity(),RecordNowActivity.class);
					startActivity(in);
 				}
 			});

 			holder.saveLayout.setOnClickListener(new View.OnClickListener() {

 				@Override
 				public void onClick(View v) {
					// Marks the received tab as the save source and remembers which row is being
					// saved. The genre list is fetched only once, and later saves reuse
					// filteredGenres.
					isSentTab = false;
					isReceivedTab = true;
					isSavedTab = false;
					selectedPosition=position;
					genre_id.clear();
					if (filteredGenres==null){
						GetGenrelist();
					}else{
						VoiceNoteManageFragment.refreshAfterRename(VoiceNoteManageFragment.this);
					}
				}
 			});

			// The save frame repeats the saveLayout handler, so both areas start the same save
			// flow.
			holder.saveFrame.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					isSentTab = false;
					isReceivedTab = true;
					isSavedTab = false;
					selectedPosition=position;

					genre_id.clear();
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

					// The main header, divider and footer are hidden while the history panel is
					// shown. Whatever closes the history panel has to make them visible again.
					getActivity().findViewById(R.id.ll_main_header).setVisibility(View.GONE);

					getActivity().findViewById(R.id.vw_header).setVisibility(View.GONE);

					getActivity().findViewById(R.id.ll_footer).setVisibility(View.GONE);


					getActivity().findViewById(R.id.ll_history).setVisibility(View.VISIBLE);
					
				}
			});
 			
 			holder.profileImage.setOnClickListener(new View.OnClickListener() {
 				
 				@Override
 				public void onClick(View v) {
 					// ll_main_extra is made visible before the profile fragment is placed into it.
 					getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
 					UserProfileFragment mpfrag = new UserProfileFragment();
 					Bundle sndbundle = new Bundle();
 					sndbundle.putString("userid", ((MyReceivedVoiceNotesModel) receivedVoiceNotes.get(position)).getSender_id());
 					mpfrag.setArguments(sndbundle);
					getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_main_extra,mpfrag, "key1").commit();
 				}
 			});

 			return arg1;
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
 				// The results of these two lookups are not stored, so the views are never held by
 				// the ViewHolder.
 				main.findViewById(R.id.ll_creator);
 				historyText = (TextView) main.findViewById(R.id.tv_his_text);
 				footerSecondView = main.findViewById(R.id.vw_footer_second);
 				main.findViewById(R.id.vw_save_status);
 				saveFrame = (FrameLayout) main.findViewById(R.id.save_frame);


 			}
 		}
 	}
	  
}

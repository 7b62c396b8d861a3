package com.torvavo.justori.fragments;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.torvavo.justori.R;
import com.torvavo.justori.VNote_Sent_Receive_Details;
import com.torvavo.justori.model.CircleInnerFolModel;
import com.torvavo.justori.model.GetCircleModel;
import com.torvavo.justori.model.MySentVoiceNotesModel;
import com.torvavo.justori.utility.AppPreferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.Locale;

public class VoiceNoteManageFragment extends Fragment {
    public GridView circleGrid;
    public GridView genreGrid;
    public ProgressBar progressBar;
    public LinearLayout contentLayout;
    public LinearLayout footerLayout;
    public ObservableListView listView;
    public ArrayList sentVoiceNotes;
    public ArrayList circleList;
    public TextView statusText;
    public int currentPage = 1;
    public View rootView;
    public Dialog loaderDialog;
    public ArrayList followerList;
    public ArrayList followingList;
    public ArrayList circleDetails;
    public ArrayList receiverIds = new ArrayList<>();
    public final ArrayList selectedFollowerIds = new ArrayList<>();
    public final ArrayList circleItems = new ArrayList<>();
    public ArrayList selectedReceivers = new ArrayList<>();
    public final ArrayList allCircles = new ArrayList<>();
    public final ArrayList archiveList;
    public final ArrayList circleFollowerIds;
    public final ArrayList receivedList;

    public static class ViewHolder {
        public TextView nameText;
        public TextView infoText;
        public ImageView photoImage;
        public ImageView tickImage;
        public ImageView tickAlphaImage;
        public ImageView playImage;
    }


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


        /**
         * Rows are recycled through the holder stored in the view tag. Every branch below
         * therefore sets visibility and text explicitly, so no state is left over from a
         * previously bound note.
         */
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

            // Pages hold 10 notes, so the page count is the list size divided by 10; for 30 notes
            // this is 3 and the next request asks for page "4".
            int page_counteer = sentVoiceNotes.size() / 10;


            // Near the end of a full page, request the next page
            if (position == sentVoiceNotes.size() - 2 && sentVoiceNotes.size() % 10 == 0) {
                loadSentVoiceNotes(VoiceNoteManageFragment.this, "" + (page_counteer + 1));
            }

            holder.dateText.setText(((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getDate());

            // Status comparison is exact and case-sensitive: only "Saved" gets the green bar and
            // the genre image; every other status gets red and hides the image.
            if (((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getStatus().equals("Saved")) {
                holder.statusView.setBackgroundColor(Color.parseColor("#00ff00"));
                ((ImageView) holder.genreImage).setVisibility(View.VISIBLE);

                try {
                    // The genre image is loaded only for saved notes with a non-empty parent genre
                    // URL. Any exception here, including a null URL, is printed and the row is
                    // still drawn.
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
            // A note sent to circles is labelled by its first circle; otherwise it is labelled by
            // its first individual receiver. The receiver list is read at index 0 without a size
            // check, so a note with no circles must have at least one receiver.
            if (((MySentVoiceNotesModel) sentVoiceNotes.get(position)).getReceiver_details_circle_ids().size() == 0) {

                // With one receiver the label is the plain "more" string; with n receivers it
                // reads "+(n-1) more", so 4 receivers show "+3 more".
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
                    // The player receives fixed placeholder story values; only the file path is
                    // different for each note.
                    args.putString("comingfrom", "voicenote");
                    args.putString("storyid", "0");
                    args.putString("storyname", "VoiceNote");
                    args.putString("storyspeaker", "Me");
                    args.putString("file_path", ((MySentVoiceNotesModel) sentVoiceNotes.get
                            (position)).getFile_name());
                    playerFragment.setArguments(args);

                    // The player replaces whatever is in the container with the tag "key1",
                    // without adding to the back stack.
                    getFragmentManager()
                            .beginTransaction()

                            .replace(R.id.mp, playerFragment, "key1")
                            .commit();
                }

            });


            holder.menuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenuPopup(v, position);
                }
            });


            (holder.moreText).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses the same circle-versus-receiver rule as the label: circles are
                    // shown when present, otherwise the individual receivers.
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

    public class MyCirclelistAdp extends BaseAdapter {
        /**
         * The filter rebuilds circleList from the allCircles snapshot. Empty text restores every
         * circle; otherwise a circle is kept when its name, lowercased, starts with the query. For
         * example, "fa" matches "Family" but not "Old Fam".
         */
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
                    // The name is cut to at most the query length, so names shorter than the query
                    // give a shorter prefix and cannot equal the whole query.
                    endIndex = Math.min(endIndex, abc.getCircle_name().length());
                    String zyx1 = abc.getCircle_name().substring(startIndex, endIndex);
                    zyx1 = zyx1.toLowerCase(Locale.getDefault());
                    int length = 0 + abc.getCircle_name().length();
                    length = Math.min(length, text.length());
                    String string = zyx1.substring(0, length);
                    if (com.torvavo.justori.StringMatchUtil.containsIgnoreCase(string, text)) {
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
         * This takes a snapshot of the current circleList into allCircles. Building a new adapter
         * replaces the filter's source, so the list must be full when the adapter is created.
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
            // No view is recycled here; every call inflates a fresh row.
            view = getActivity().getLayoutInflater().inflate(R.layout.gridview_search_row, viewGroup, false);
            LinearLayout rl_td_tk = (LinearLayout) view.findViewById(R.id.ll_genre_row);
            final ImageView iv_tick = (ImageView) view.findViewById(R.id.iv_genre_tick);
            final ImageView iv_tick_alpha = (ImageView) view.findViewById(R.id.iv_genre_tick_alpha);
            TextView tv_foll = (TextView) view.findViewById(R.id.tv_foll_rowr);

            CircleImageView iv_genre = (CircleImageView) view.findViewById(R.id.iv_genre_row);

            TextView sht_name = view.findViewById(R.id.sht_name);

            // If archiveList is empty the loop never runs, and the alpha tick keeps the visibility
            // it has in the layout.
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
            // circleFollowerIds is shared fragment state and is refilled for every row bound, so
            // after binding it reflects only the last row.
            circleFollowerIds.clear();
            for (int i = 0; i < ((GetCircleModel) circleList.get(position)).getFollower_details().size(); i++) {
                circleFollowerIds.add(((CircleInnerFolModel) ((GetCircleModel) circleList.get(position)).getFollower_details().get(i)).getFollower_id());
            }
            // This check overrides the circleItems result above. A circle is shown as ticked
            // exactly when every one of its followers is already selected, which is also true for
            // a circle with no followers.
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
                    // The tap toggles the circle according to the visible tick. Deselecting
                    // removes each follower id once from both lists; selecting adds every follower
                    // except the current user.
                    if (iv_tick.getVisibility() == View.VISIBLE) {
                        iv_tick.setVisibility(View.INVISIBLE);
                        // The loop removes while iterating forward, so a circle id that appears
                        // twice in a row is only partly removed.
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
                        iv_tick.setVisibility(View.VISIBLE);
                        getOuterFragment().circleItems.add(((GetCircleModel) circleList.get(position)).getCircle_id());
                        for (int j = 0; j < ((GetCircleModel) getOuterFragment().circleList.get(position)).getFollower_details().size(); j++) {
                            // Selecting a circle appends ids even if they are already present, so
                            // followers shared by two circles end up listed twice.
                            if (!AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) ((GetCircleModel) getOuterFragment().circleList.get(position)).getFollower_details().get(j)).getFollower_id())) {
                                getOuterFragment().receivedList.add(((CircleInnerFolModel) ((GetCircleModel) getOuterFragment().circleList.get(position)).getFollower_details().get(j)).getFollower_id());
                                getOuterFragment().selectedFollowerIds.add(((CircleInnerFolModel) ((GetCircleModel) getOuterFragment().circleList.get(position)).getFollower_details().get(j)).getFollower_id());
                            }
                        }
                    }
                }
            });
            tv_foll.setText(Html.fromHtml("<u>" + ((GetCircleModel) circleList.get(position)).getCircle_name() + "</u>"));
            tv_foll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the circle name replaces circleDetails with a fresh copy of that
                    // circle's followers before the call below.
                    getOuterFragment().circleDetails = new ArrayList<>();
                    getOuterFragment().circleDetails.addAll(((GetCircleModel) getOuterFragment().circleList.get(position)).getFollower_details());
                    clearAllVoiceNotes(getOuterFragment());
                }
            });

            // A circle with an empty group photo string uses the default group drawable; any other
            // value is loaded through Glide with the loadstory placeholder and error image.
            boolean isCircle = !((GetCircleModel) circleList.get(position)).getGroup_photo().equals("");
            // The colour filter is reset on every bind so the photo is drawn unfiltered.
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

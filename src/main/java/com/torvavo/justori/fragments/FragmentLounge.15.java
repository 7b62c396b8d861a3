package com.torvavo.justori.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.torvavo.justori.Interfaces.StoryFetchNotification;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.model.CircleInnerFolModel;
import com.torvavo.justori.model.GetCircleModel;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.utility.AppPreferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.Locale;

/**
 * This fragment shows followed users, suggested users and the user's circles. Ticking a circle
 * adds its members to the current follower selection.
 */
public class FragmentLounge extends Fragment implements StoryFetchNotification {

    public View rootView, headerView, footerView, bottomView;
    public ImageView addImage, menuIcon;
    public TextView countTextView;
    public TextView titleText2;
    public ImageView arrowIcon;
    public ArrayList<Getfollowermodel> followingList, suggestionList;
    public LinearLayout headerLayout, contentLayout2, bottomBar;
    public View allIndicator;
    public EditText searchEditText, circleSearchEdit, nameEditText;
    public ArrayList<GetCircleModel> circleList2;
    public ArrayList<GetCircleModel> allCircles;

   public ArrayList<CircleInnerFolModel> circleDetailsList;
   /**
    * selectedFollowers holds follower ids picked through circles. It may contain repeats when
    * circles overlap.
    */
   public final ArrayList<String> selectedFollowers = new ArrayList<String>();
   public final ArrayList<String> circleList3;
   public final ArrayList<String> currentCircleFollowerIds = new ArrayList<String>();
   public final ArrayList<String> cachedStoryList;

   public ImageView backIcon;


    public class SuggestionAdp extends BaseAdapter {

        @Override
        public int getCount() {
            // getItem returns null and getItemId returns 0. Rows read suggestionList directly by
            // position.
            return suggestionList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // builds the row for one suggested user
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View grid;
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                grid = getActivity().getLayoutInflater().inflate(R.layout.mypeoplefollowerlistitems, parent, false);

                holder.followerPhoto = (CircleImageView) grid.findViewById(R.id.follower_propic);
                holder.followerName = (TextView) grid.findViewById(R.id.follower_name);
                holder.followerEmail = (TextView) grid.findViewById(R.id.follower_email);
                holder.secondaryImage = (ImageView) grid.findViewById(R.id.showmenu);
                holder.shortName = (TextView) grid.findViewById(R.id.s_name);
                holder.blockImage = (ImageView) grid.findViewById(R.id.block_img);
                holder.followingIconLayout = (LinearLayout) grid.findViewById(R.id.following_icon_lay);
                holder.followUnfollowImage = (ImageView) grid.findViewById(R.id.follow_unfollow_img);
                holder.followUnfollowText = (TextView) grid.findViewById(R.id.follow_unfollow_txt);
                holder.personImage = (ImageView) grid.findViewById(R.id.person_img);
                grid.setTag(holder);
            } else {
                grid = (View) convertView;
                holder = (ViewHolder) grid.getTag();
            }
            // Values other than "individual" or "entity" leave the icon's visibility as it was. In
            // a reused row, that is the state from the previous user.
            if (suggestionList.get(position).getPerson().toLowerCase().equals("individual")) {
                holder.personImage.setVisibility(View.GONE);
            } else if (suggestionList.get(position).getPerson().toLowerCase().equals("entity")) {
                holder.personImage.setVisibility(View.VISIBLE);
            }
            // The follow indicator is made visible first, then hidden for anyone not marked "Y". A
            // recycled row cannot keep the previous user's state.
            holder.followingIconLayout.setVisibility(View.VISIBLE);
            if (suggestionList.get(position).getFollow_yn().equals("Y")) {
                holder.followUnfollowText.setText(getResources().getString(R.string.following));
                holder.followUnfollowImage.setImageDrawable(getResources().getDrawable(R.drawable.unfollow));
            } else {
                holder.followingIconLayout.setVisibility(View.GONE);
            }

            if (suggestionList.get(position).getBlocked().equals("Y")) {
                holder.blockImage.setVisibility(View.VISIBLE);
            } else {
                holder.blockImage.setVisibility(View.GONE);
            }
            if (suggestionList.get(position).getProfile_photo() != null && !suggestionList.get(position).getProfile_photo().equals("")) {
                // A reused row may still carry the initials tint, so it is cleared before a real
                // photo loads.
                holder.followerPhoto.setColorFilter(null);
                holder.shortName.setVisibility(View.GONE);
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.default_pic);
                options.error(R.drawable.default_pic);
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.fitCenter();

                Glide.with(getActivity())
                        .load(suggestionList.get(position).getProfile_photo())
                        .apply(options)
                        .into(holder.followerPhoto);
            } else {
                // With no photo, the default picture is tinted with the user's background colour
                // and the initials are shown on top. Color.parseColor throws
                // IllegalArgumentException if either colour code is not a valid colour string.
                Picasso.get().load(R.drawable.default_pic).into(holder.followerPhoto);
                holder.followerPhoto.setColorFilter(Color.parseColor(suggestionList.get(position).getBackground_color_code()));
                holder.shortName.setVisibility(View.VISIBLE);
                holder.shortName.setTextColor(Color.parseColor(suggestionList.get(position).getForeground_color_code()));
                holder.shortName.setText(suggestionList.get(position).getShort_name());
            }

            holder.followerName.setText(suggestionList.get(position).getFollowing_name());
            holder.followerEmail.setText(suggestionList.get(position).getFollowing_email());
            holder.secondaryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Suggestionmenupopup(v, position, "suggestionarr");
                }
            });
            holder.followerPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lounge layouts are hidden and ll_main_extra is shown before the profile
                    // fragment replaces its content, so only the profile is visible.
                    headerLayout.setVisibility(View.GONE);
                    contentLayout2.setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
                    Fragment fragInstance = new UserProfileFragment();
                    Bundle bundle = new Bundle();
                    // The profile fragment reads the user id under the "userid" key.
                    bundle.putString("userid", suggestionList.get(position).getFollowing_id());
                    fragInstance.setArguments(bundle);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.ll_main_extra, fragInstance, "noti").commit();
                }
            });


            return grid;
        }

    }

    public class FollowingAdp extends BaseAdapter {


        @Override
        public int getCount() {
            // Rows read followingList directly by position. getItem and getItemId carry no data.
            return followingList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // builds the row for one followed user
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View grid;
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                grid = getActivity().getLayoutInflater().inflate(R.layout.mypeoplefollowerlistitems, parent, false);

                holder.followerPhoto = (CircleImageView) grid.findViewById(R.id.follower_propic);
                holder.followerName = (TextView) grid.findViewById(R.id.follower_name);
                holder.followerEmail = (TextView) grid.findViewById(R.id.follower_email);
                holder.secondaryImage = (ImageView) grid.findViewById(R.id.showmenu);
                holder.shortName = (TextView) grid.findViewById(R.id.s_name);
                holder.blockImage = (ImageView) grid.findViewById(R.id.block_img);
                holder.followingIconLayout = (LinearLayout) grid.findViewById(R.id.following_icon_lay);
                holder.followUnfollowImage = (ImageView) grid.findViewById(R.id.follow_unfollow_img);
                holder.followUnfollowText = (TextView) grid.findViewById(R.id.follow_unfollow_txt);
                holder.personImage = (ImageView) grid.findViewById(R.id.person_img);
                grid.setTag(holder);
            } else {
                grid = (View) convertView;
                holder = (ViewHolder) grid.getTag();
            }
            // Values other than "individual" or "entity" leave the icon as the reused row had it.
            if (followingList.get(position).getPerson().toLowerCase().equals("individual")) {
                holder.personImage.setVisibility(View.GONE);
            } else if (followingList.get(position).getPerson().toLowerCase().equals("entity")) {
                holder.personImage.setVisibility(View.VISIBLE);
            }
            // Visibility is reset here before the "Y" check for the same reason as in the
            // suggestion rows.
            holder.followingIconLayout.setVisibility(View.VISIBLE);
            if (followingList.get(position).getFollow_yn().equals("Y")) {
                // In the following list, "Y" shows the "following you" label. The suggestion list
                // uses the plain "following" label instead.
                holder.followUnfollowText.setText(getResources().getString(R.string.following_you));
                holder.followUnfollowImage.setImageDrawable(getResources().getDrawable(R.drawable.unfollow));
            } else {
                holder.followingIconLayout.setVisibility(View.GONE);
            }

            if (followingList.get(position).getBlocked().equals("Y")) {
                holder.blockImage.setVisibility(View.VISIBLE);
            } else {
                holder.blockImage.setVisibility(View.GONE);
            }
            if (followingList.get(position).getProfile_photo() != null && !followingList.get(position).getProfile_photo().equals("")) {
                // A reused row may still carry the initials tint, so it is cleared before a real
                // photo loads.
                holder.followerPhoto.setColorFilter(null);
                holder.shortName.setVisibility(View.GONE);
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.default_pic);
                options.error(R.drawable.default_pic);
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.fitCenter();

                Glide.with(getActivity())
                        .load(followingList.get(position).getProfile_photo())
                        .apply(options)
                        .into(holder.followerPhoto);
            } else {
                // With no photo, the default picture is tinted and the initials are shown.
                // Color.parseColor throws on a colour code it cannot parse.
                Picasso.get().load(R.drawable.default_pic).into(holder.followerPhoto);
                holder.followerPhoto.setColorFilter(Color.parseColor(followingList.get(position).getBackground_color_code()));
                holder.shortName.setVisibility(View.VISIBLE);
                holder.shortName.setTextColor(Color.parseColor(followingList.get(position).getForeground_color_code()));
                holder.shortName.setText(followingList.get(position).getShort_name());
            }

            holder.followerName.setText(followingList.get(position).getFollowing_name());
            holder.followerEmail.setText(followingList.get(position).getFollowing_email());
            holder.secondaryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followingmenupopup(v, position, "followingarr");
                }
            });

            holder.followerPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lounge layouts are hidden and ll_main_extra is shown before the profile
                    // fragment is placed there.
                    headerLayout.setVisibility(View.GONE);
                    contentLayout2.setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
                    Fragment fragInstance = new UserProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", followingList.get(position).getFollowing_id());
                    fragInstance.setArguments(bundle);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.ll_main_extra, fragInstance, "noti").commit();
                }
            });


            return grid;
        }

    }



    /**
     * One holder type serves several row layouts. Only the fields a given adapter looks up are
     * set; the rest stay null.
     */
    public static class ViewHolder {
        public CircleImageView circleImage;
        public CircleImageView followerPhoto;
        public ImageView personImage;
        public ImageView playButton;
        public ImageView secondaryImage;
        public ImageView blockImage;
        public ImageView followUnfollowImage;
        public ImageButton moreButton;
        public ImageButton extraButton;
        public LinearLayout contentLayout;
        public LinearLayout actionLayout;
        public LinearLayout actionLayout2;
        public LinearLayout followingIconLayout;
        public TextView circleDelete;
        public TextView circleEdit;
        public TextView circleLeave;
        public TextView categoryView;
        public TextView dateView;
        public TextView storyTitle;
        public TextView followerName;
        public TextView followerEmail;
        public TextView shortName;
        public TextView notiText;
        public TextView authorName;
        public TextView countText;
        public TextView infoText;
        public TextView infoTextE;
        public TextView deleteButton;
        public TextView followUnfollowText;

    }


    public class MyCirclelistAdp_new extends BaseAdapter {


        /**
         * This copies circleList2 into allCircles as the full list. filter() later rebuilds
         * circleList2 from allCircles, so allCircles must hold every circle. Building a new
         * adapter resets that copy to whatever circleList2 holds at that moment.
         */
        public MyCirclelistAdp_new() {
            allCircles.clear();
            allCircles.addAll(circleList2);
        }

        @Override
        public int getCount() {
            return circleList2.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // filters the shown circles by the typed text, matched against the start of the circle name
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // circleList2 is cleared and refilled in place because getCount and getView read this
            // same list. Assigning a new list here would leave the adapter showing the old one.
            circleList2.clear();
            // Empty text restores every circle from allCircles.
            if (charText.length() == 0) {
                circleList2.addAll(allCircles);
            } else {
                for (GetCircleModel wp : allCircles) {
                    // The match is on the start of the circle name only: the name is cut to the
                    // typed length before comparing. With "Family", typing "fa" compares "fa" and
                    // matches, while "am" compares "fa" and fails. If the typed text is longer
                    // than the name, as "family" against "Fam", only "fam" is compared, so there
                    // is no match.
                    if (RequestHelpers.containsIgnoreCase(wp.getCircle_name().substring(0, Math.min(0 + charText.length(), wp.getCircle_name().length())).toLowerCase(Locale.getDefault()).substring(0, Math.min(0 + wp.getCircle_name().length(), charText.length())), charText)) {
                        circleList2.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View gridVIew;

            // A new row is inflated on every call, with no reuse of convertView. Each row's
            // listeners and tick state start fresh.
            gridVIew = getActivity().getLayoutInflater().inflate(R.layout.gridview_search_row, parent, false);

            final LinearLayout linGenre = (LinearLayout) gridVIew.findViewById(R.id.ll_genre_row);
            final ImageView imgGenTick = (ImageView) gridVIew.findViewById(R.id.iv_genre_tick);
            final TextView txtname = (TextView) gridVIew.findViewById(R.id.tv_foll_rowr);
            final CircleImageView ivStoryImage = (CircleImageView) gridVIew.findViewById(R.id.iv_genre_row);
            final TextView txtShortName = (TextView) gridVIew.findViewById(R.id.sht_name);
            ImageView img_person_type = (ImageView) gridVIew.findViewById(R.id.person_img);
            // The person-type icon is always hidden in circle rows.
            if (img_person_type.getVisibility() == View.VISIBLE) {
                img_person_type.setVisibility(View.GONE);
            }
            // This loop sets the tick from circleList3, but the check on the circle's followers
            // below always overrides it. The tick finally shown comes only from that check.
            for (int k = 0; k < circleList3.size(); k++) {

                if (circleList2.get(position).getCircle_id().equals(circleList3.get(k))) {
                    imgGenTick.setVisibility(View.VISIBLE);
                    break;
                } else {
                    imgGenTick.setVisibility(View.INVISIBLE);
                }
            }

           // currentCircleFollowerIds is one shared field rebuilt for each row. After rendering,
           // it holds only the followers of the last row built.
           currentCircleFollowerIds.clear();
            for (int k = 0; k < circleList2.get(position).getFollower_details().size(); k++) {
                currentCircleFollowerIds.add(((CircleInnerFolModel) circleList2.get(position).getFollower_details().get(k)).getFollower_id());
            }
            // The circle shows as ticked when every one of its followers is already in
            // selectedFollowers. A circle with no followers always passes containsAll, so it shows
            // ticked.
            if (selectedFollowers.containsAll(currentCircleFollowerIds)) {
                imgGenTick.setVisibility(View.VISIBLE);
            } else {
                imgGenTick.setVisibility(View.INVISIBLE);
            }

            linGenre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap on a circle row marks the follow selection as changed, whether it
                    // ticks or unticks.
                    FragmentLounge.setFollowChanged(FragmentLounge.this, true);

                    if (imgGenTick.getVisibility() == View.VISIBLE) {
                        imgGenTick.setVisibility(View.INVISIBLE);
                        // Unticking removes this circle's id from circleList3. It also removes
                        // each of the circle's follower ids once from both lists.
                        for (int k = 0; k < circleList3.size(); k++) {
                            if (circleList3.get(k).equals(circleList2.get(position).getCircle_id())) {
                                circleList3.remove(k);
                                for (int a = 0; a < circleList2.get(position).getFollower_details().size(); a++) {
                                    // These are String ids, so remove(Object) is used and not the
                                    // index overload. It drops only the first copy of an id. A
                                    // follower added twice, by two circles, stays selected through
                                    // the other circle.
                                    cachedStoryList.remove(((CircleInnerFolModel) circleList2.get(position).getFollower_details().get(a)).getFollower_id());
                                    selectedFollowers.remove(((CircleInnerFolModel) circleList2.get(position).getFollower_details().get(a)).getFollower_id());
                                }
                            }
                        }
                    } else {

                        imgGenTick.setVisibility(View.VISIBLE);
                        // Ticking adds ids with no duplicate check, so the same follower can
                        // appear more than once in these lists.
                        circleList3.add(circleList2.get(position).getCircle_id());
                        for (int h = 0; h < circleList2.get(position).getFollower_details().size(); h++) {
                            // The signed-in user's own id is never added, even when the user
                            // belongs to the circle.
                            if (!AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) circleList2.get(position).getFollower_details().get(h)).getFollower_id())) {
                                cachedStoryList.add(((CircleInnerFolModel) circleList2.get(position).getFollower_details().get(h)).getFollower_id());
                                selectedFollowers.add(((CircleInnerFolModel) circleList2.get(position).getFollower_details().get(h)).getFollower_id());
                            }
                        }
                    }
                }
            });
            txtname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh list is built on each tap, so the follower view gets a copy of this
                    // circle's followers at tap time.
                    circleDetailsList = new ArrayList<CircleInnerFolModel>();
                    circleDetailsList.addAll(circleList2.get(position).getFollower_details());
                    FragmentLounge.showCircleFollowers(FragmentLounge.this);
                }
            });

            // The circle name is wrapped in an underline tag and parsed as HTML. Any markup inside
            // the name is interpreted as well.
            txtname.setText(Html.fromHtml("<u>" + circleList2.get(position).getCircle_name() + "</u>"));
            // An empty group photo shows the default group image. A null photo value would throw
            // here.
            boolean isurl = circleList2.get(position).getGroup_photo().equals("");
            // The tint is cleared so the image shows its own colours.
            ivStoryImage.setColorFilter(null);
            if (isurl) {
                ivStoryImage.setImageDrawable(getResources().getDrawable(R.drawable.grup));
            } else {
                Picasso.get().load(circleList2.get(position).getGroup_photo()).fit().placeholder(R.drawable.loadstory).into(ivStoryImage);
            }

            return gridVIew;
        }

    }



}

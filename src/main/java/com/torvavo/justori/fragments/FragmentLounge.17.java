package com.torvavo.justori.fragments;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.torvavo.justori.Interfaces.StoryFetchNotification;
import com.torvavo.justori.R;
import com.torvavo.justori.model.FrequentFollowersModel;
import com.torvavo.justori.model.GetUserStoryListingModel;
import com.torvavo.justori.model.StoryImageModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;

/**
 * Lounge screen with list adapters for the already-heard list, the user's library and frequent
 * followers. It also receives story-fetch notifications.
 */
public class FragmentLounge extends Fragment implements StoryFetchNotification {
//*************************************************** VariableDeclaration *************************************************************//
    public View bottomView;
    public ArrayList<FrequentFollowersModel> frequentFollowers;
    public View footerView;
    public LinearLayout contentLayout2;
    public LinearLayout headerLayout;
    public View rootView;
    public EditText nameEditText;
    public EditText circleSearchEdit;
    public EditText searchInput;
    public EditText searchEditText;
    public ArrayList<GetUserStoryListingModel> alreadyHeardList2;
    public TextView countTextView;
    public ImageView arrowIcon;
    public ImageView arrowIconFollow;
    public ImageView alreadyHeardArrow;
    public ImageView backIcon;
    public ImageView menuIcon;
    public View groupDivider;
    public View downloadDivider;
    public ArrayList notificationList = new ArrayList();
    public ArrayList<GetUserStoryListingModel> myLibList = new ArrayList<>();
    public ArrayList followingList;
    /**
     * Final, so it must be assigned exactly once in every constructor.
     */
    public final ArrayList cachedStoryList;

/////**************************************** Already Heard Adapter ***********************************************************************//
    public class Alreadyheardadp extends BaseAdapter{
        @Override
        public int getCount() {
            // Throws a NullPointerException if the list has not been assigned before the list view
            // asks for its size.
            return alreadyHeardList2.size();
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
            final ViewHolder holder;
            // Inflate and look up the child views only for a new row; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.loung_mylib_list_items, parent, false);
                holder.authorName = (TextView) convertView.findViewById(R.id.author_name);
                holder.storyTitle = (TextView) convertView.findViewById(R.id.story_title);
                holder.playButton = (ImageButton) convertView.findViewById(R.id.playpic);
                holder.infoText=(TextView)convertView.findViewById(R.id.remove);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Set on every bind because a recycled row may come from a layout state where the
            // remove text was hidden.
            holder.infoText.setVisibility(View.VISIBLE);
            GetUserStoryListingModel container;
            container = new GetUserStoryListingModel();
            container = (GetUserStoryListingModel) alreadyHeardList2.get(position);
            holder.storyTitle.setText(container.getStory_title());
            holder.authorName.setText(container.getAuthor_name());
            // With no images the default image is loaded, and it has no placeholder.
            if (alreadyHeardList2.get(position).getStory_images().size() != 0) {
                for (int i = 0; i < alreadyHeardList2.get(position).getStory_images().size(); i++) {
                    // The first entry flagged "Y" as cover with a non-empty full image wins, and
                    // the loop stops there. If that entry has no full image, its thumbnail is used
                    // instead. This is the opposite preference to MylibAdapter.
                    if (((StoryImageModel) alreadyHeardList2.get(position).getStory_images().get(i)).getCover_img().equals("Y") &&
                            !((StoryImageModel) alreadyHeardList2.get(position).getStory_images().get(i)).getImage_name().equals("")) {
                        Picasso.get().load(((StoryImageModel) alreadyHeardList2.get(position).getStory_images().get(i)).getImage_name())
                                .fit()
                                .placeholder(R.drawable.loadstory)
                                .into(holder.playButton);
                        break;
                    } else if (((StoryImageModel) alreadyHeardList2.get(position).getStory_images().get(i)).getCover_img().equals("Y") &&
                            !((StoryImageModel) alreadyHeardList2.get(position).getStory_images().get(i)).getCover_image_thumb().equals("")) {
                        Picasso.get().load(((StoryImageModel) alreadyHeardList2.get(position).getStory_images().get(i)).getCover_image_thumb())
                                .fit()
                                .placeholder(R.drawable.loadstory)
                                .into(holder.playButton);
                        break;
                    }
                }
            } else {
                Picasso.get().load(alreadyHeardList2.get(position).getStory_default_image())
                        .fit()
                        .into(holder.playButton);
            }

            // The listeners are set again on every bind, so a recycled row always captures the
            // position it currently shows.
            holder.infoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GetUserStoryListingModel container;
                    container = new GetUserStoryListingModel();
                    container = (GetUserStoryListingModel) alreadyHeardList2.get(position);
                    remove_from_alreadyheard_list(container.getStory_id());
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hide the lounge header and content before showing the overlay container,
                    // otherwise both stay visible beneath the story.
                    if(headerLayout.getVisibility()==View.VISIBLE) {
                        headerLayout.setVisibility(View.GONE);
                    }

                    if(contentLayout2.getVisibility()==View.VISIBLE){
                        contentLayout2.setVisibility(View.GONE);
                    }
                    GetUserStoryListingModel containerModel;
                    containerModel = new GetUserStoryListingModel();
                    containerModel = (GetUserStoryListingModel) alreadyHeardList2.get(position);
                    getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
                    Fragment fr = new SingleStoryFragment();
                    Bundle bd = new Bundle();
                    bd.putString("story_id", containerModel.getStory_id());
                    fr.setArguments(bd);
                    // Replaces whatever is in ll_main_extra under the tag "sf", so only one story
                    // fragment is held there at a time.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_main_extra,fr,"sf").commit();
                }
            });
            return convertView;
        }
    }
/////**************************************** MyLib adapter ********************************************************************************//
    public class MylibAdapter extends BaseAdapter {
        public int getCount() {
            return myLibList.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            final ViewHolder viewHolder1;
            if (view == null) {
                viewHolder1 = new ViewHolder();
                view = getActivity().getLayoutInflater().inflate(R.layout.loung_mylib_list_items, viewGroup, false);
                viewHolder1.infoText=(TextView)view.findViewById(R.id.remove);
                viewHolder1.authorName = (TextView) view.findViewById(R.id.author_name);
                viewHolder1.storyTitle = (TextView) view.findViewById(R.id.story_title);
                viewHolder1.playButton = (ImageButton) view.findViewById(R.id.playpic);
                view.setTag(viewHolder1);
            } else {
                viewHolder1 = (ViewHolder) view.getTag();
            }

            // Reset on every bind because the row may be recycled.
            viewHolder1.infoText.setVisibility(View.VISIBLE);
            GetUserStoryListingModel container;
            container = new GetUserStoryListingModel();
            container = (GetUserStoryListingModel) myLibList.get(i);
            viewHolder1.storyTitle.setText(container.getStory_title());
            viewHolder1.authorName.setText(container.getAuthor_name());
            if (myLibList.get(i).getStory_images().size() != 0) {
                for (int j = 0; j < myLibList.get(i).getStory_images().size(); j++) {
                    // Here the thumbnail is tried before the full image for the first cover entry.
                    // For example, an entry with cover "Y", a thumbnail "t" and an image "i" loads
                    // "t", while the already-heard list loads "i".
                    if (((StoryImageModel) myLibList.get(i).getStory_images().get(j)).getCover_img().equals("Y") &&
                            !((StoryImageModel) myLibList.get(i).getStory_images().get(j)).getCover_image_thumb().equals("")) {
                        Picasso.get().load(((StoryImageModel) myLibList.get(i).getStory_images().get(j)).getCover_image_thumb())
                                .fit()
                                .placeholder(R.drawable.loadstory)
                                .into(viewHolder1.playButton);
                        break;
                    } else if (((StoryImageModel) myLibList.get(i).getStory_images().get(j)).getCover_img().equals("Y") &&
                            !((StoryImageModel) myLibList.get(i).getStory_images().get(j)).getImage_name().equals("")) {
                        Picasso.get().load(((StoryImageModel) myLibList.get(i).getStory_images().get(j)).getImage_name())
                                .fit()
                                .placeholder(R.drawable.loadstory)
                                .into(viewHolder1.playButton);
                        break;
                    }
                }
            } else {

                Picasso.get().load(myLibList.get(i).getStory_default_image())
                        .fit()
                        .into(viewHolder1.playButton);
            }

            // The captured index i is read from myLibList when the click happens. If the list
            // changes before the click, it may point to a different story or go past the end.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(headerLayout.getVisibility()==View.VISIBLE) {
                        headerLayout.setVisibility(View.GONE);
                    }

                    if(contentLayout2.getVisibility()==View.VISIBLE){
                        contentLayout2.setVisibility(View.GONE);
                    }
                    GetUserStoryListingModel containerModel;
                    containerModel = new GetUserStoryListingModel();
                    containerModel = (GetUserStoryListingModel) myLibList.get(i);
                    getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
                    Fragment fr = new SingleStoryFragment();
                    Bundle bd = new Bundle();
                    bd.putString("story_id", containerModel.getStory_id());
                    fr.setArguments(bd);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_main_extra,fr,"sf").commit();
                }
            });
            viewHolder1.infoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GetUserStoryListingModel containerModel;
                    containerModel = new GetUserStoryListingModel();
                    containerModel = (GetUserStoryListingModel) myLibList.get(i);
                    remove_from_my_play_later_list(containerModel.getStory_id());
                }
            });

            return view;
        }
    }
/////**************************************** Mypeoplefollower Adapter ************************************************************************//
    public class MypeoplefollowerAdp extends BaseAdapter {
        public int getCount() {
            return frequentFollowers.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ViewHolder viewHolder28;

            if (view == null) {
                viewHolder28 = new ViewHolder();
                view = getActivity().getLayoutInflater().inflate(R.layout.mypeoplefollowerlistitems, viewGroup, false);
                viewHolder28.followerPhoto = (CircleImageView) view.findViewById(R.id.follower_propic);
                viewHolder28.followerName = (TextView) view.findViewById(R.id.follower_name);
                viewHolder28.followerEmail = (TextView) view.findViewById(R.id.follower_email);
                viewHolder28.secondaryImage = (ImageView) view.findViewById(R.id.showmenu);
                viewHolder28.shortName = (TextView) view.findViewById(R.id.s_name);
                viewHolder28.blockImage = (ImageView) view.findViewById(R.id.block_img);
                viewHolder28.followingIconLayout = (LinearLayout) view.findViewById(R.id.following_icon_lay);
                viewHolder28.followUnfollowImage = (ImageView) view.findViewById(R.id.follow_unfollow_img);
                viewHolder28.followUnfollowText = (TextView) view.findViewById(R.id.follow_unfollow_txt);
                viewHolder28.personImage = (ImageView) view.findViewById(R.id.person_img);
                view.setTag(viewHolder28);
            } else {
                viewHolder28 = (ViewHolder) view.getTag();
            }

            // The comparison is case-insensitive. Any other value leaves personImage as the
            // recycled row had it, and a null value throws a NullPointerException.
            if (frequentFollowers.get(i).getPerson().toLowerCase().equals("individual")) {
                viewHolder28.personImage.setVisibility(View.GONE);
            } else if (frequentFollowers.get(i).getPerson().toLowerCase().equals("entity")) {
                viewHolder28.personImage.setVisibility(View.VISIBLE);
            }

            // Made visible first so that a recycled row previously hidden by the else branch shows
            // again for a followed user.
            viewHolder28.followingIconLayout.setVisibility(View.VISIBLE);
            if (frequentFollowers.get(i).getFollow_yn().equals("Y")) {
                viewHolder28.followUnfollowText.setText(getResources().getString(R.string.following));
                viewHolder28.followUnfollowImage.setImageDrawable(getResources().getDrawable(R.drawable.unfollow));
            } else {
                viewHolder28.followingIconLayout.setVisibility(View.GONE);
            }

            // Show the profile photo if there is one, otherwise a coloured placeholder with the short name
            if ((frequentFollowers.get(i).getProfile_photo() != null) && (!frequentFollowers.get(i).getProfile_photo().equals(""))) {
                // Clears the tint left by the placeholder branch when this view was last bound to
                // a user without a photo.
                viewHolder28.followerPhoto.setColorFilter(null);
                viewHolder28.shortName.setVisibility(View.GONE);
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.loadstory);
                options.error(R.drawable.loadstory);
                // Caches both the original and the resized image, so rebinding while scrolling
                // does not refetch the photo.
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.fitCenter();
                Glide.with(getActivity())
                        .load(frequentFollowers.get(i).getProfile_photo())
                        .apply(options)
                        .into(viewHolder28.followerPhoto);

            } else {
                Picasso.get().load(R.drawable.default_pic).into(viewHolder28.followerPhoto);
                // Color.parseColor throws IllegalArgumentException on an empty or malformed code,
                // and that would crash the bind.
                viewHolder28.followerPhoto.setColorFilter(Color.parseColor(frequentFollowers.get(i).getBackground_color_code()));
                viewHolder28.shortName.setVisibility(View.VISIBLE);
                viewHolder28.shortName.setTextColor(Color.parseColor(frequentFollowers.get(i).getForeground_color_code()));
                viewHolder28.shortName.setText(frequentFollowers.get(i).getShort_name());
            }

            if (frequentFollowers.get(i).getBlocked().equals("Y")) {
                viewHolder28.blockImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder28.blockImage.setVisibility(View.GONE);
            }
            viewHolder28.followerName.setText(frequentFollowers.get(i).getFollower_name());
            viewHolder28.followerEmail.setText(frequentFollowers.get(i).getFollower_email());


            viewHolder28.secondaryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position and the list key "frequentarr" so the popup knows which
                    // list the index belongs to.
                    showmenupopup(v, i, "frequentarr");
                }
            });

            viewHolder28.followerPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hidden unconditionally here, whereas the story adapters hide these views
                    // only when they are visible. The result is the same.
                    headerLayout.setVisibility(View.GONE);
                    contentLayout2.setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
                    Fragment fr = new UserProfileFragment();
                    Bundle bd = new Bundle();
                    bd.putString("userid", frequentFollowers.get(i).getFollower_id());
                    fr.setArguments(bd);
                    // The profile goes into the same container as stories but under the tag
                    // "noti", so a lookup by "sf" will not find it.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_main_extra,fr,"noti").commit();

                }
            });
            return view;
        }
    }

/////**************************************** Mypeoplefollowing adapter **********************************************************************//
    // This adapter always fails with a NullPointerException when used.
    public class MypeoplefollowingAdp extends BaseAdapter {

        @Override
        public int getCount() {
            throw null;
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
            ViewHolder viewHolder;
            viewHolder = (ViewHolder) view.getTag();
            CircleImageView followerPhoto = viewHolder.followerPhoto;
            throw null;
        }
    }
/////**************************************** My notification Adapter **************************************************************************//
    public class MynotificationAdp extends BaseAdapter{

        @Override
        public int getCount() {
            return notificationList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
    }

/////**************************************** View Holder *************************************************************************************//
    public static class ViewHolder{
        public CircleImageView circleImage, followerPhoto;
        public ImageView personImage;
        public ImageView extraImageView, secondaryImage, blockImage, followUnfollowImage;
        public ImageButton playButton, moreButton;
        public LinearLayout contentLayout, actionLayout, actionLayout2, followingIconLayout;
        public TextView countText, notiText, dateView, categoryView, storyTitle, authorName;
        public TextView followerName, followerEmail, shortName, infoTextE, circleEdit, deleteButton, circleDelete, circleLeave, infoText, followUnfollowText;
    }
}

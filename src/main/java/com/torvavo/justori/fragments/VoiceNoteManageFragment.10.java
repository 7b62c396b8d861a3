package com.torvavo.justori.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.model.CircleInnerFolModel;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.model.Getgenremodel;
import com.torvavo.justori.model.MySentVoiceNotesModel;
import com.torvavo.justori.utility.AppPreferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.Locale;

public class VoiceNoteManageFragment extends Fragment {
    // Index of the first genre shown on the current page of the genre grid
    public static int pageOffset;

    public TextView countLabel;
    public Dialog loaderDialog;
    public LinearLayout contentLayout;
    public LinearLayout footerLayout;
    public TextView emptyText;
    public TextView statusText;
    public ProgressBar progressBar;
    public GridView genreGrid;
    public ObservableListView listView;

    public View rootView;
    public final ArrayList genreIds = new ArrayList<>();
    public ArrayList<Getgenremodel> allGenres, filteredGenres;
    public int currentPage = 1;

    public final ArrayList selectedFollowerIds = new ArrayList<>();
    public ArrayList<Getfollowermodel> followerList = new ArrayList<>();
    public ArrayList<CircleInnerFolModel> circleDetails;
    public ArrayList circleMembers = new ArrayList<>();
    public int followerOffset = 0;

    public final ArrayList followingIds;
    public Getfollowermodel followerModel;

    public static class ViewHolder {
        public TextView nameText;
        public TextView shortNameText;
        public ImageView photoImage;
        public ImageView tickImage;
        public ImageView alphaTickImage;
        public ImageView adminImage;
    }

    public class MyAdapterGenre extends BaseAdapter {
        @Override
        public int getCount() {
            // The grid shows at most 9 cells per page, fewer when the filtered list is shorter.
            // When filteredGenres is null the count is still 9, and getView would then fail on its
            // first lookup.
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
            View rowView = getActivity().getLayoutInflater().inflate(R.layout.gridview_genre_row, viewGroup, false);
            ImageView genre_image = (ImageView) rowView.findViewById(R.id.iv_genre_row);
            final TextView genre_text = (TextView) rowView.findViewById(R.id.tv_genre_row);
            final ImageView genre_tick = (ImageView) rowView.findViewById(R.id.iv_genre_tick);

            ImageView genre_tick_alpha = (ImageView) rowView.findViewById(R.id.iv_genre_tick_alpha);
            genre_tick_alpha.setVisibility(View.INVISIBLE);
            final LinearLayout genre_row = (LinearLayout) rowView.findViewById(R.id.ll_genre_row);
            genre_row.setVisibility(View.VISIBLE);

            // The tick is recomputed on every inflate, because rows are never reused. When
            // genreIds is empty the loop does not run and the tick keeps its layout default.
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
                            // Later pages address the filtered list at (currentPage - 1) * 9 + i;
                            // for example page 3, cell 4 reads index 22. A cell past the end of
                            // the list throws here, and the catch leaves the tick as it was.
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
                        // The age check compares the displayed label text, so it depends on the
                        // exact spelling "Erotica" as shown in the row.
                        if (AppData.age < 18 && genre_text.getText().toString().equals("Erotica")) {

                            RequestHelpers.showToast(getResources(), R.string.agerestriction, getActivity(), Toast.LENGTH_SHORT);
                        } else {
                            if (!(genre_tick.getVisibility() == View.VISIBLE)) {
                                // Only one genre can be selected at a time. Choosing a second
                                // genre clears the list and redraws the grid, so the old tick
                                // disappears.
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
                                    // A redraw is only needed when an earlier selection was
                                    // replaced. With an empty list, only this cell's tick changes.
                                    if (genreGrid != null)
                                        ((BaseAdapter) genreGrid.getAdapter()).notifyDataSetChanged();
                                }
                            } else {
                                genre_tick.setVisibility(View.INVISIBLE);
                                // remove(Object) drops the first matching id. The ids are untyped,
                                // so the match relies on equals() between the stored id and the
                                // model's genre id.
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

            if (currentPage == 1) {
                Picasso.get().load(filteredGenres.get(i).getGenre_image()).into(genre_image);
                genre_text.setText(filteredGenres.get(i).getGenre_name());
            } else if (currentPage > 1) {
                // This branch uses pageOffset instead of the page arithmetic used for ticks and
                // clicks. The two agree only while pageOffset equals (currentPage - 1) * 9. A cell
                // beyond the filtered list is hidden, not left blank.
                if (filteredGenres.size() > pageOffset + i) {
                    Picasso.get().load(filteredGenres.get(pageOffset + i).getGenre_image()).into(genre_image);
                    genre_text.setText(filteredGenres.get(pageOffset + i).getGenre_name());
                } else
                    genre_row.setVisibility(View.GONE);
            }
            return rowView;
        }

        public void filter(String charText) {

            // The search text is lower-cased with the default locale before the case-insensitive
            // match. An empty query restores the full list.
            charText = charText.toLowerCase(Locale.getDefault());

            // filteredGenres is cleared and refilled in place, so it must be a separate list from
            // allGenres. Otherwise the clear would empty both lists and the refill would add
            // nothing.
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
            // followerModel is a shared field overwritten on every getView. It is only valid until
            // the next row is built, so the click handler reads from the list instead.
            followerModel = new Getfollowermodel();
            followerModel = followerList.get(i);
            View rowView = getActivity().getLayoutInflater().inflate(R.layout.gridview_search_row, viewGroup, false);

            final LinearLayout genre_row = (LinearLayout) rowView.findViewById(R.id.ll_genre_row);
            final ImageView genre_tick = (ImageView) rowView.findViewById(R.id.iv_genre_tick);
            TextView follower_name = (TextView) rowView.findViewById(R.id.tv_foll_rowr);
            CircleImageView imageview = (CircleImageView) rowView.findViewById(R.id.iv_genre_row);
            final TextView short_name = (TextView) rowView.findViewById(R.id.sht_name);
            ImageView followers_tick = (ImageView) rowView.findViewById(R.id.iv_genre_tick_alpha);

            // A follower whose id appears in followingIds gets the alpha tick. That tick is never
            // hidden again in this method because each row is freshly inflated.
            for (int j = 0; j < followingIds.size(); j++) {
                if (followerList.get(i).getFollowing_id().equals(followingIds.get(j))) {
                    followers_tick.setVisibility(View.VISIBLE);
                    break;
                }
            }

            // Each row is freshly inflated, so selection ticks come only from selectedFollowerIds.
            // With an empty list the tick keeps its layout default.
            for (int j = 0; j < selectedFollowerIds.size(); j++) {
                if (followerList.get(i).getFollowing_id().equals(selectedFollowerIds.get(j))) {
                    genre_tick.setVisibility(View.VISIBLE);
                    break;
                } else
                    genre_tick.setVisibility(View.INVISIBLE);
            }

            genre_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Getfollowermodel model = new Getfollowermodel();
                    model = followerList.get(i);
                    // Any tap marks the follower selection as changed, including a tap that
                    // deselects.
                    VoiceNoteManageFragment.setChnagefollow(VoiceNoteManageFragment.this, true);
                    if (genre_tick.getVisibility() == View.VISIBLE) {
                        genre_tick.setVisibility(View.INVISIBLE);

                        // Removing by index while counting up skips the element that slides into
                        // slot j. Adjacent duplicate ids can therefore survive a single pass.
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
            // An empty photo URL shows initials on coloured circles instead of an image. Both
            // colour codes must parse with Color.parseColor, or the row throws.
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
            if (i == (followerList.size()-1)) {
                if (followerList != null && followerList.size() >= 20)
                    get_my_frequent_followers(String.valueOf(followerOffset += 20), "");
            }
            return rowView;
        }
    }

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
                    if (genre_tick.getVisibility() == View.VISIBLE) {
                        // The current user's own row can be neither selected nor deselected. Taps
                        // on it only set the changed flag.
                        if (!AppPreferences.getInstance().getuser_id().equals(circleDetails.get(i).getFollower_id())) {
                            genre_tick.setVisibility(View.INVISIBLE);

                            // The same index-removal caveat as in the follower grid applies here.
                            // Consecutive duplicate ids may remain after one pass.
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

            follower_name.setText(circleDetails.get(i).getFollower_name());
            // For members without a photo, initials are shown and the background is applied by the
            // helper. The foreground code must parse as a colour.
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

    public class MyAdapterCircles extends BaseAdapter {

        /**
         * The constructor replaces this list with the caller's list, so later changes by the
         * caller show after notifyDataSetChanged.
         */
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
            // These adapters reuse recycled rows through the ViewHolder stored in the tag. Unlike
            // the grids above, each field is therefore set on every call.
            if (view == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                view = inflater.inflate(R.layout.gridview_search_row, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.name.setText(circleDetails.get(i).getCircle_name());
            // An empty group photo falls back to the default image directly, so a recycled row
            // does not keep a previous circle's picture.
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

    public class MyAdapterMembers extends BaseAdapter {

        /**
         * The receiver list is held by reference, not copied.
         */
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


            // Recycled rows are not reset: short_name made visible for a member without a photo
            // stays visible when the row is reused for one with a photo. A colour filter set here
            // also persists.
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

}

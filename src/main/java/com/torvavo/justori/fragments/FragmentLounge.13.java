package com.torvavo.justori.fragments;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.torvavo.justori.Interfaces.StoryFetchNotification;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.model.CircleInnerFolModel;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.utility.AppPreferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;

/**
 * Hosts several list and grid adapters that share one mutable selection, selectedFollowers.
 * Ticking a row in any of them adds to or removes from that same list.
 */
public class FragmentLounge extends Fragment implements StoryFetchNotification {

    public ArrayList circleMembers;
    public ArrayList filterNames;
    public ArrayList filterIconIds;
    public ListView filterList;
    public RadioButton ascRadio;
    public RadioButton descRadio;
    public Getfollowermodel currentFollower;
    public View rootView;
    public EditText searchEditText;
    public EditText nameEditText;
    public EditText circleSearchEdit;
    public TextView titleText;
    public TextView closeImage;
    public TextView doneImage;
    public ArrayList circleDetailsList;
    public ImageView showImage;
    /**
     * Holds follower ids as selected in the grids. It is final so the adapters always refer to one
     * shared list, but its contents change on every tick.
     */
    public final ArrayList selectedFollowers = new ArrayList<>();
    public ArrayList followerList = new ArrayList<>();
    public ArrayList followingList;
    public ArrayList circleConfirmList;

    public class MyFilterListAdp_playlater extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count and row content come from two parallel lists. filterIconIds must hold an
            // Integer resource id at every index that filterNames has.
            return filterNames.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders. Each adapter reads its backing list
            // directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // Inflated without a parent, so root layout params from the row XML are not applied.
            final View row = inflater.inflate(R.layout.filter_list_row_layout, null);
            TextView filterTxt = row.findViewById(R.id.filter_txt);

            ImageView filterImg = row.findViewById(R.id.filter_img);
            final ImageView imgCheck = row.findViewById(R.id.img_check);

            filterTxt.setText((CharSequence) filterNames.get(position));
            Picasso.get().load((Integer) filterIconIds.get(position)).into(filterImg);

            // An empty saved filter means no filter is chosen, so both sort radios are cleared.
            // Otherwise the stored ascending flag picks which radio is checked. This runs for
            // every row, so the radios always follow the saved preference.
            if (AppPreferences.getInstance().getplaylaterfilter().equals("")) {
                descRadio.setChecked(false);
                ascRadio.setChecked(false);
            } else {
                if (AppPreferences.getInstance().getplaylaterfilter_asen()) {
                    descRadio.setChecked(false);
                    ascRadio.setChecked(true);
                } else {
                    descRadio.setChecked(true);
                    ascRadio.setChecked(false);
                }
            }

            // A row gets the tick and highlight only when its name equals the saved filter name
            // exactly. An empty saved filter matches no row, so every row is drawn white.
            if (filterNames.get(position).equals(AppPreferences.getInstance().getplaylaterfilter())) {
                imgCheck.setVisibility(View.VISIBLE);
                row.setBackgroundColor(getResources().getColor(R.color.clickcolor));
            } else {
                imgCheck.setVisibility(View.INVISIBLE);
                row.setBackgroundColor(getResources().getColor(R.color.white));
            }

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a row that is already ticked clears the saved filter. Tapping any
                    // other row saves its name. Only one filter can be stored at a time.
                    if (imgCheck.getVisibility() == View.VISIBLE) {
                        imgCheck.setVisibility(View.INVISIBLE);
                        row.setBackgroundColor(getResources().getColor(R.color.white));
                        AppPreferences.getInstance().saveplaylaterfilter("");

                        if (filterList == null)
                            return;

                        // A fresh adapter is set so every row redraws against the new preference.
                        // That clears the tick on any other row and resyncs the radios. If
                        // filterList is null, only this row changes.
                        MyFilterListAdp_playlater adp = new MyFilterListAdp_playlater();
                        filterList.setAdapter(adp);
                    } else {
                        imgCheck.setVisibility(View.VISIBLE);
                        row.setBackgroundColor(getResources().getColor(R.color.clickcolor));

                        AppPreferences.getInstance().saveplaylaterfilter((String) filterNames.get(position));

                        if (filterList == null)
                            return;

                        MyFilterListAdp_playlater adp = new MyFilterListAdp_playlater();
                        filterList.setAdapter(adp);
                    }

                }
            });


            return row;
        }
    }

    public class MyCircleDetailsAdp extends BaseAdapter {

        @Override
        public int getCount() {
            return circleDetailsList.size();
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
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final View row = inflater.inflate(R.layout.gridview_search_row, parent, false);


            final LinearLayout layout = row.findViewById(R.id.ll_genre_row);
            final ImageView imgCheck = row.findViewById(R.id.iv_genre_tick);
            final TextView txtName = row.findViewById(R.id.tv_foll_rowr);
            final CircleImageView imgProfile = row.findViewById(R.id.iv_genre_row);
            final TextView txt_short_name = row.findViewById(R.id.sht_name);
            final ImageView iv_person = row.findViewById(R.id.person_img);

            // Only "individual" or "entity" (any case) change the person icon. Any other value
            // leaves the icon as the layout defines it.
            if (((CircleInnerFolModel) circleDetailsList.get(position)).getPerson().toLowerCase().equals("individual")) {
                iv_person.setVisibility(View.GONE);
            } else if (((CircleInnerFolModel) circleDetailsList.get(position)).getPerson().toLowerCase().equals("entity")) {
                iv_person.setVisibility(View.VISIBLE);
            }


            // Marks this row with the tick if its follower id is among the selected ids. When it
            // matches, the loop stops at once, so the admin check below runs only for selected ids
            // that come before the match. If nothing is selected, the loop body never runs and the
            // tick keeps its layout default.
            for (int k = 0; k < selectedFollowers.size(); k++) {
                if (((CircleInnerFolModel) circleDetailsList.get(position)).getFollower_id().equals(selectedFollowers.get(k))) {
                    imgCheck.setVisibility(View.VISIBLE);
                    break;
                }
                // the current user is marked as the circle's admin
                if (RequestHelpers.setVisibilityGetUserId(imgCheck, View.INVISIBLE).equals(((CircleInnerFolModel) circleDetailsList.get(position)).getFollower_id())) {
                    imgCheck.setVisibility(View.VISIBLE);
                    imgCheck.setImageDrawable(getResources().getDrawable(R.drawable.c_admin));
                }
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFollowChanged(FragmentLounge.this, true);
                    // Tick visibility is the only record of this row's selection state inside the
                    // click handler. It is read here to decide between removing the id and adding
                    // it.
                    if (imgCheck.getVisibility() == View.VISIBLE) {
                        // The signed-in user's own row cannot be deselected. Returning here keeps
                        // the tick visible and leaves selectedFollowers untouched, although the
                        // change flag has already been set above.
                        if (AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) circleDetailsList.get(position)).getFollower_id()))
                            return;

                        imgCheck.setVisibility(View.INVISIBLE);

                        // Removes every entry equal to this follower id, so the row is no longer
                        // counted as selected.
                        for (int k = 0; k < selectedFollowers.size(); k++) {
                            if (selectedFollowers.get(k).equals(((CircleInnerFolModel) circleDetailsList.get(position)).getFollower_id())) {
                                selectedFollowers.remove(k);
                            }
                        }
                    } else {
                        // The signed-in user's own row cannot be added either, so
                        // selectedFollowers never gains the current user's id through this row.
                        if (AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) circleDetailsList.get(position)).getFollower_id()))
                            return;

                        imgCheck.setVisibility(View.VISIBLE);
                        // Adds the id without checking for duplicates. A repeat add is avoided
                        // only because a ticked row always takes the removal branch above.
                        selectedFollowers.add(((CircleInnerFolModel) circleDetailsList.get(position)).getFollower_id());
                    }
                }
            });

            txtName.setText(((CircleInnerFolModel) circleDetailsList.get(position)).getFollower_name());

            // An empty photo URL means an initials avatar: the short name is shown in its
            // foreground colour. Color.parseColor throws IllegalArgumentException if the colour
            // code is not a valid colour string.
            if (((CircleInnerFolModel) circleDetailsList.get(position)).getProfile_photo().equals("")) {
                txt_short_name.setVisibility(View.VISIBLE);
                txt_short_name.setText(((CircleInnerFolModel) circleDetailsList.get(position)).getShort_name());
                txt_short_name.setTextColor(Color.parseColor(((CircleInnerFolModel) circleDetailsList.get(position)).getForeground_color_code()));
                RequestHelpers.applyBackgroundColor((CircleInnerFolModel) circleDetailsList.get(position), imgProfile);
            } else {
                // Any photo URL that is not empty is loaded through Glide. The placeholder and
                // error image cover loading and failure, and ALL caches both source and
                // transformed images on disk.
                BaseRequestOptions avatarOptions = RequestHelpers.applyAvatarStyle(imgProfile, null, txt_short_name, 8);
                avatarOptions.placeholder(R.drawable.default_pic);
                avatarOptions.error(R.drawable.default_pic);
                avatarOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                avatarOptions.fitCenter();

                Glide.with(getActivity()).load(((CircleInnerFolModel) circleDetailsList.get(position)).getProfile_photo()).apply(avatarOptions).into(imgProfile);
            }

            return row;
        }
    }

    public class MyCircleConfirmAdp extends BaseAdapter {

        @Override
        public int getCount() {
            return circleConfirmList.size();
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
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final View row = inflater.inflate(R.layout.gridview_search_row, parent, false);

            final LinearLayout layout = row.findViewById(R.id.ll_genre_row);
            final ImageView imgCheck = row.findViewById(R.id.iv_genre_tick);
            final TextView txtName = row.findViewById(R.id.tv_foll_rowr);
            final CircleImageView imgProfile = row.findViewById(R.id.iv_genre_row);
            final TextView txt_short_name = row.findViewById(R.id.sht_name);
            final ImageView iv_person = row.findViewById(R.id.person_img);


            if (((CircleInnerFolModel) circleConfirmList.get(position)).getPerson().toLowerCase().equals("individual")) {
                iv_person.setVisibility(View.GONE);
            } else if (((CircleInnerFolModel) circleConfirmList.get(position)).getPerson().toLowerCase().equals("entity")) {
                iv_person.setVisibility(View.VISIBLE);
            }

            // Same tick and admin marking as the circle details adapter, but read from
            // circleConfirmList. The loop body never runs while selectedFollowers is empty.
            for (int k = 0; k < selectedFollowers.size(); k++) {
                if (((CircleInnerFolModel) circleConfirmList.get(position)).getFollower_id().equals(selectedFollowers.get(k))) {
                    imgCheck.setVisibility(View.VISIBLE);
                    break;
                }
                // the current user is marked as the circle's admin
                if (RequestHelpers.setVisibilityGetUserId(imgCheck, View.INVISIBLE).equals(((CircleInnerFolModel) circleConfirmList.get(position)).getFollower_id())) {
                    imgCheck.setVisibility(View.VISIBLE);
                    imgCheck.setImageDrawable(getResources().getDrawable(R.drawable.c_admin));
                }
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFollowChanged(FragmentLounge.this, true);
                    if (imgCheck.getVisibility() == View.VISIBLE) {

                        // Same rule as in the circle details adapter: the signed-in user's row is
                        // never ticked off, and the selection is left as it was.
                        if (AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) circleConfirmList.get(position)).getFollower_id()))
                            return;

                        imgCheck.setVisibility(View.INVISIBLE);

                        for (int k = 0; k < selectedFollowers.size(); k++) {
                            if (selectedFollowers.get(k).equals(((CircleInnerFolModel) circleConfirmList.get(position)).getFollower_id())) {
                                selectedFollowers.remove(k);
                            }
                        }
                    } else {

                        // The signed-in user's row cannot be added, so their id does not enter
                        // selectedFollowers from the confirm list.
                        if (AppPreferences.getInstance().getuser_id().equals(((CircleInnerFolModel) circleConfirmList.get(position)).getFollower_id()))
                            return;

                        imgCheck.setVisibility(View.VISIBLE);

                        selectedFollowers.add(((CircleInnerFolModel) circleConfirmList.get(position)).getFollower_id());
                    }
                }
            });

            txtName.setText(((CircleInnerFolModel) circleConfirmList.get(position)).getFollower_name());

            // Same avatar rule as the other adapters. An empty photo URL means initials and
            // colours, anything else means a network image.
            if (((CircleInnerFolModel) circleConfirmList.get(position)).getProfile_photo().equals("")) {
                txt_short_name.setVisibility(View.VISIBLE);
                txt_short_name.setText(((CircleInnerFolModel) circleConfirmList.get(position)).getShort_name());
                txt_short_name.setTextColor(Color.parseColor(((CircleInnerFolModel) circleConfirmList.get(position)).getForeground_color_code()));
                RequestHelpers.applyBackgroundColor((CircleInnerFolModel) circleConfirmList.get(position), imgProfile);
            } else {
                BaseRequestOptions avatarOptions = RequestHelpers.applyAvatarStyle(imgProfile, null, txt_short_name, 8);
                avatarOptions.placeholder(R.drawable.default_pic);
                avatarOptions.error(R.drawable.default_pic);
                avatarOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                avatarOptions.fitCenter();


                Glide.with(getActivity()).load(((CircleInnerFolModel) circleConfirmList.get(position)).getProfile_photo()).apply(avatarOptions).into(imgProfile);
            }

            return row;
        }
    }

    public class MyCirclememberAdp extends BaseAdapter {

        @Override
        public int getCount() {
            return circleMembers.size();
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
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final View row = inflater.inflate(R.layout.gridview_search_row, parent, false);

            final ImageView imgCheck = row.findViewById(R.id.iv_genre_tick);
            final TextView txtName = row.findViewById(R.id.tv_foll_rowr);
            final CircleImageView imgProfile = row.findViewById(R.id.iv_genre_row);
            final TextView txt_short_name = row.findViewById(R.id.sht_name);
            final ImageView iv_person = row.findViewById(R.id.person_img);

            if (((CircleInnerFolModel) circleMembers.get(position)).getPerson().toLowerCase().equals("individual")) {
                iv_person.setVisibility(View.GONE);
            } else if (((CircleInnerFolModel) circleMembers.get(position)).getPerson().toLowerCase().equals("entity")) {
                iv_person.setVisibility(View.VISIBLE);
            }

            // The result depends only on the row at position. The loop repeats the same test and
            // stops at the first pass when that member's is_admin is "Y". With an empty list,
            // getView is never called.
            for (int k = 0; k < circleMembers.size(); k++) {
                // Only the exact string "Y" marks an admin. Any other value hides the tick for
                // this row.
                if (((CircleInnerFolModel) circleMembers.get(position)).getIs_admin().equals("Y")) {
                    imgCheck.setVisibility(View.VISIBLE);
                    imgCheck.setImageDrawable(getResources().getDrawable(R.drawable.c_admin));
                    break;
                } else {
                    imgCheck.setVisibility(View.INVISIBLE);
                }
            }

            txtName.setText(((CircleInnerFolModel) circleMembers.get(position)).getFollower_name());

            if (((CircleInnerFolModel) circleMembers.get(position)).getProfile_photo().equals("")) {
                txt_short_name.setVisibility(View.VISIBLE);
                txt_short_name.setText(((CircleInnerFolModel) circleMembers.get(position)).getShort_name());
                txt_short_name.setTextColor(Color.parseColor(((CircleInnerFolModel) circleMembers.get(position)).getForeground_color_code()));
                RequestHelpers.applyBackgroundColor((CircleInnerFolModel) circleMembers.get(position), imgProfile);
            } else {
                // Clears any colour filter so an initials background colour does not tint the
                // loaded photo. The short name is hidden because the photo replaces it.
                imgProfile.setColorFilter(null);
                txt_short_name.setVisibility(View.GONE);
                Picasso.get().load(((CircleInnerFolModel) circleMembers.get(position)).getProfile_photo()).fit().placeholder(R.drawable.default_pic).into(imgProfile);
            }

            return row;
        }
    }

    public class MyGvAdapter_c extends BaseAdapter {

        @Override
        public int getCount() {
            return followerList.size();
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
            // currentFollower is a fragment-level field overwritten by every getView call. After
            // rendering it holds whichever row was drawn last, not a chosen follower.
            currentFollower = new Getfollowermodel();
            currentFollower = (Getfollowermodel) followerList.get(position);
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final View row = inflater.inflate(R.layout.gridview_search_row, parent, false);
            final LinearLayout layout = row.findViewById(R.id.ll_genre_row);
            final ImageView imgCheck = row.findViewById(R.id.iv_genre_tick);
            final TextView txtName = row.findViewById(R.id.tv_foll_rowr);
            final CircleImageView imgProfile = row.findViewById(R.id.iv_genre_row);
            final TextView txt_short_name = row.findViewById(R.id.sht_name);
            final ImageView iv_person = row.findViewById(R.id.person_img);

            if (((Getfollowermodel) followerList.get(position)).getPerson().toLowerCase().equals("individual")) {
                iv_person.setVisibility(View.GONE);
            } else if (((Getfollowermodel) followerList.get(position)).getPerson().toLowerCase().equals("entity")) {
                iv_person.setVisibility(View.VISIBLE);
            }

            // The tick follows whether this row's following id is in selectedFollowers. With an
            // empty selection the loop never runs and the tick keeps its layout default.
            for (int k = 0; k < selectedFollowers.size(); k++) {
                if (((Getfollowermodel) followerList.get(position)).getFollowing_id().equals(selectedFollowers.get(k))) {
                    imgCheck.setVisibility(View.VISIBLE);
                    break;
                } else {
                    imgCheck.setVisibility(View.INVISIBLE);
                }
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Getfollowermodel currentWorld = new Getfollowermodel();
                    // The row's model is read again at click time, not taken from currentFollower,
                    // because that field will have moved on to other rows by then.
                    currentWorld = (Getfollowermodel) followerList.get(position);
                    setFollowChanged(FragmentLounge.this, true);
                    if (imgCheck.getVisibility() == View.VISIBLE) {
                        imgCheck.setVisibility(View.INVISIBLE);

                        // Removes matching ids to deselect this follower. Unlike the circle
                        // adapters, this grid has no guard for the signed-in user.
                        for (int k = 0; k < selectedFollowers.size() ; k++) {
                            if (selectedFollowers.get(k).equals(currentWorld.getFollowing_id())) {
                                selectedFollowers.remove(k);
                            }
                        }
                    } else {
                        imgCheck.setVisibility(View.VISIBLE);

                        // Stores the following id, not a follower id. Ids from this grid share
                        // selectedFollowers with ids from the circle adapters.
                        selectedFollowers.add(currentWorld.getFollowing_id());
                    }
                }
            });

            txtName.setText(currentFollower.getFollowing_name());

            if (currentFollower.getProfile_photo().equals("")) {
                txt_short_name.setVisibility(View.VISIBLE);
                txt_short_name.setText(currentFollower.getShort_name());
                txt_short_name.setTextColor(Color.parseColor(currentFollower.getForeground_color_code()));

                // Tints the round image with the background colour to form the initials circle.
                // parseColor throws if the code is not a valid colour.
                imgProfile.setColorFilter(Color.parseColor(currentFollower.getBackground_color_code()));
            } else {
                BaseRequestOptions avatarOptions = RequestHelpers.applyAvatarStyle(imgProfile, null, txt_short_name, 8);
                avatarOptions.placeholder(R.drawable.default_pic);
                avatarOptions.error(R.drawable.default_pic);
                avatarOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                avatarOptions.fitCenter();

                Glide.with(getActivity()).load(currentFollower.getProfile_photo()).apply(avatarOptions).into(imgProfile);
            }

            return row;
        }
    }
}

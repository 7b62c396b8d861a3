package com.torvavo.justori.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torvavo.justori.AppData;
import com.torvavo.justori.Interfaces.StoryFetchNotification;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.database.DataBaseHelper;
import com.torvavo.justori.model.GetUserStoryListingModel;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import de.hdodenhof.circleimageview.CircleImageView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class FragmentLounge extends Fragment implements StoryFetchNotification {
    public EditText searchEditText;
    public TextView titleText, titleText2;
    public ObservableListView listView;
    public DataBaseHelper dbHelper;
    public View rootView;
    public final ArrayList<GetUserStoryListingModel> downArray;
    public EditText searchInput;
    public EditText editText;
    public ArrayList<Getfollowermodel> followingList;
    public ArrayList<Getfollowermodel> followerList = new ArrayList<>();
    public Getfollowermodel currentFollower;
    public int circleMode = 0;
    final public ArrayList<String> selectedFollowers = new ArrayList<>();

    // Sorts the stored playlist by the chosen column and order, then saves it
    public void sort_dbarray() {
        // Works on the full list stored in the database, not on the list shown on screen. The
        // result is written to the saved playlist array at the end.
        ArrayList<GetUserStoryListingModel> currentplalist = (ArrayList<GetUserStoryListingModel>) dbHelper.getAllListDataFromMaintabl();
        // user_col_download picks the sort column and user_col_val_download picks the order. Both
        // must be set before this call, because equals is called on them. If the column matches no
        // branch, the list is saved in database order.
        if (user_col_download.equals(NetworkUtility.duration)) {
            // Each comparator returns -1 or 1 following the asc or desc flag. If that flag is
            // neither value, the comparator returns 0, so the sort keeps the existing order.
            Collections.sort(currentplalist, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    // Durations are parsed as plain integers, so a value like "12" compares as 12.
                    // A non-numeric value throws here, outside the try.
                    int obt = Integer.parseInt(o1.getStory_total_duration());
                    int ort = Integer.parseInt(o2.getStory_total_duration());
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {

                                check = -1;
                            } else {

                                check = 1;

                            }

                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;

                            } else {

                                check = 1;

                            }

                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.date)) {
            Collections.sort(currentplalist, new Comparator<GetUserStoryListingModel>() {
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    int check = 0;
                    int numberOfDays = 0;
                    try {

                        // Dates are compared through getTime(), in milliseconds since the epoch,
                        // so two dates on the same day are still ordered by their time.
                        Date obt = format.parse(o1.getPublication_date());
                        Date ort = format.parse(o2.getPublication_date());
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt.getTime() < ort.getTime()) {
                                check = -1;
                            } else {
                                check = 1;
                            }

                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt.getTime() > ort.getTime()) {
                                check = -1;
                            } else {
                                check = 1;

                            }

                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.moderation_count)) {
            Collections.sort(currentplalist, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    // Moderation numbers can come in a shortened "K" form, so they go through
                    // convert_K_to_Integer before comparing instead of a direct parse.
                    int obt = convert_K_to_Integer(o1.getModeration_no());
                    int ort = convert_K_to_Integer(o2.getModeration_no());
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {

                                check = -1;
                            } else {

                                check = 1;

                            }

                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;

                            } else {

                                check = 1;

                            }

                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.listen_count)) {
            Collections.sort(currentplalist, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    // Listen counts use the same "K" conversion as moderation numbers, so
                    // shortened and full values can be compared with each other.
                    int obt = convert_K_to_Integer(o1.getListen_count());
                    int ort = convert_K_to_Integer(o2.getListen_count());

                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {

                                check = -1;
                            } else {

                                check = 1;

                            }

                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;

                            } else {

                                check = 1;

                            }

                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;

                }

            });
        } else if (user_col_download.equals(NetworkUtility.comment_count)) {
            Collections.sort(currentplalist, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    // Comment counts go through the same "K" conversion before the integer
                    // comparison.
                    int obt = convert_K_to_Integer(o1.getStory_comment_count());
                    int ort = convert_K_to_Integer(o2.getStory_comment_count());
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {
                                check = -1;
                            } else {
                                check = 1;
                            }
                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;
                            } else {
                                check = 1;
                            }
                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.share_count)) {
            Collections.sort(currentplalist, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    // Share counts go through the same "K" conversion before the integer
                    // comparison.
                    int obt = convert_K_to_Integer(o1.getShare_count());
                    int ort = convert_K_to_Integer(o2.getShare_count());
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {
                                check = -1;
                            } else {
                                check = 1;
                            }
                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;
                            } else {
                                check = 1;
                            }
                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.story_rating)) {
            Collections.sort(currentplalist, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    // Ratings are parsed as floats, because they can be fractional. For example,
                    // "4.5" sorts above "4".
                    float obt = Float.parseFloat(o1.getStory_rating_count());
                    float ort = Float.parseFloat(o2.getStory_rating_count());

                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {

                                check = -1;
                            } else {

                                check = 1;

                            }

                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;

                            } else {

                                check = 1;

                            }

                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        }
        // The sorted list replaces the saved playlist, and later code reads that saved array, for
        // example when the player picks entry 0.
        AppPreferences.getInstance().saveplaylistarray(currentplalist);
    }
    /**
     * These two fields hold the chosen sort column and the asc/desc order for both sort methods.
     * They are compared against NetworkUtility constants.
     */
    public String user_col_download, user_col_val_download;

    // Sorts the given list by the chosen column and order, then shows the download list
    public void sort_dbarray_callADP(ArrayList<GetUserStoryListingModel> list) {
        // Same column and order rules as sort_dbarray, but this method sorts the list passed in,
        // in place, instead of the database copy. It then shows that list instead of saving it.
        if (user_col_download.equals(NetworkUtility.duration)) {
            Collections.sort(list, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    int obt = Integer.parseInt(o1.getStory_total_duration());
                    int ort = Integer.parseInt(o2.getStory_total_duration());
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {
                                check = -1;
                            } else {
                                check = 1;
                            }
                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;
                            } else {
                                check = 1;
                            }
                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.date)) {
            Collections.sort(list, new Comparator<GetUserStoryListingModel>() {
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        Date obt = format.parse(o1.getPublication_date());
                        Date ort = format.parse(o2.getPublication_date());
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt.getTime() < ort.getTime()) {
                                check = -1;
                            } else {
                                check = 1;
                            }
                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt.getTime() > ort.getTime()) {
                                check = -1;
                            } else {
                                check = 1;
                            }
                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.moderation_count)) {
            Collections.sort(list, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    int obt = convert_K_to_Integer(o1.getModeration_no());
                    int ort = convert_K_to_Integer(o2.getModeration_no());
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {
                                check = -1;
                            } else {
                                check = 1;
                            }
                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;
                            } else {
                                check = 1;
                            }
                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.listen_count)) {
            Collections.sort(list, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    int obt = convert_K_to_Integer(o1.getListen_count());
                    int ort = convert_K_to_Integer(o2.getListen_count());
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {
                                check = -1;
                            } else {
                                check = 1;
                            }
                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;
                            } else {
                                check = 1;
                            }
                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.comment_count)) {
            Collections.sort(list, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    int obt = convert_K_to_Integer(o1.getStory_comment_count());
                    int ort = convert_K_to_Integer(o2.getStory_comment_count());
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {
                                check = -1;
                            } else {
                                check = 1;
                            }
                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;
                            } else {
                                check = 1;
                            }
                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.share_count)) {
            Collections.sort(list, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    int obt = convert_K_to_Integer(o1.getShare_count());
                    int ort = convert_K_to_Integer(o2.getShare_count());
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {
                                check = -1;
                            } else {
                                check = 1;
                            }
                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;
                            } else {
                                check = 1;
                            }
                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        } else if (user_col_download.equals(NetworkUtility.story_rating)) {
            Collections.sort(list, new Comparator<GetUserStoryListingModel>() {
                @Override
                public int compare(GetUserStoryListingModel o1, GetUserStoryListingModel o2) {
                    float obt = Float.parseFloat(o1.getStory_rating_count());
                    float ort = Float.parseFloat(o2.getStory_rating_count());
                    int check = 0;
                    int numberOfDays = 0;
                    try {
                        if (user_col_val_download.equals(NetworkUtility.asc)) {
                            if (obt < ort) {
                                check = -1;
                            } else {
                                check = 1;
                            }
                        } else if (user_col_val_download.equals(NetworkUtility.desc)) {
                            if (obt > ort) {
                                check = -1;
                            } else {
                                check = 1;
                            }
                        }
                        return check;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return numberOfDays;
                }

            });
        }
        // A new Downloadadp is set on every call, so the list view rebuilds from scratch after
        // each sort.
        listView.setAdapter(new Downloadadp());
    }

    /**
     * Grid adapter over followerList. getItem returns null and getItemId returns 0, so callers
     * must index followerList directly.
     */
    public class MyGvAdapter extends BaseAdapter {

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
            // currentFollower is a shared field that is overwritten on each getView call. It only
            // holds the row being bound during this call.
            currentFollower = new Getfollowermodel();
            currentFollower = followerList.get(position);
            // Rows are built only when circleMode is 0. In any other mode the recycled or null
            // convertView is returned unchanged.
            if (circleMode == 0) {
                // A new row is inflated on every call and convertView is never reused, so no old
                // listener or tick state carries over from a recycled row.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.gridview_search_row, parent,
                        false);
                TextView tv_foll_rowr = convertView.findViewById(R.id.tv_foll_rowr);
                CircleImageView iv_genre_row = convertView.findViewById(R.id.iv_genre_row);
                LinearLayout ll_genre_row = convertView.findViewById(R.id.ll_genre_row);
                final ImageView iv_genre_tick = convertView.findViewById(R.id.iv_genre_tick);
                TextView sht_name = convertView.findViewById(R.id.sht_name);
                ll_genre_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Getfollowermodel currentFollowing = new Getfollowermodel();
                        currentFollowing = followerList.get(position);
                        // Any tap records that the follow selection has changed, whether the tap
                        // selects or deselects.
                        FragmentLounge.setFollowChanged(FragmentLounge.this, true);
                        // The tick's visibility is the selection state for this row. Visible means
                        // the id is already in selectedFollowers, so a tap removes it.
                        int visibiltystatus = iv_genre_tick.getVisibility();
                        if (visibiltystatus == View.VISIBLE) {
                            iv_genre_tick.setVisibility(View.INVISIBLE);
                            // This loop removes every entry equal to the id. Because the index
                            // still moves forward after remove(j), two equal ids side by side
                            // would leave the second one in the list.
                            for (int j = 0; j < selectedFollowers.size(); j++) {
                                if (selectedFollowers.get(j).equals(currentFollowing.getFollowing_id())) {
                                    selectedFollowers.remove(j);
                                }
                            }
                        } else {
                            iv_genre_tick.setVisibility(View.VISIBLE);
                            // Adding does not check for duplicates. It relies on the tick being
                            // hidden whenever the id is absent.
                            selectedFollowers.add(currentFollowing.getFollowing_id());
                        }

                    }
                });
                // Restores the tick from selectedFollowers, because each row is inflated fresh. If
                // selectedFollowers is empty the loop never runs, and the tick keeps its layout
                // default.
                for (int j = 0; j < selectedFollowers.size(); j++) {
                    if (followerList.get(position).getFollowing_id().equals(selectedFollowers.get(j))) {
                        iv_genre_tick.setVisibility(View.VISIBLE);
                        break;
                    }
                    iv_genre_tick.setVisibility(View.INVISIBLE);
                }
                tv_foll_rowr.setText(currentFollower.getFollowing_name());
                // An empty photo URL means no avatar. The short name is shown on colour codes from
                // the model instead, and Color.parseColor throws on a malformed code.
                if (currentFollower.getProfile_photo().equals("")) {
                    sht_name.setVisibility(View.VISIBLE);
                    sht_name.setText(currentFollower.getShort_name());
                    sht_name.setTextColor(Color.parseColor(currentFollower.getForeground_color_code()));
                    iv_genre_row.setColorFilter(Color.parseColor(currentFollower.getBackground_color_code()));
                } else {
                    // The avatar style is applied first, and then the placeholder, error image,
                    // full disk caching and fitCenter are added on top. The same default_pic
                    // covers both the loading state and a failed load.
                    BaseRequestOptions requestOptions = RequestHelpers.applyAvatarStyle(iv_genre_row, null, sht_name, 8);
                    requestOptions.placeholder(R.drawable.default_pic);
                    requestOptions.error(R.drawable.default_pic);
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                    requestOptions.fitCenter();

                    // Glide is bound to the activity, so the request follows that activity's
                    // lifecycle.
                    Glide.with(getActivity())
                            .load(currentFollower.getProfile_photo())
                            .apply(requestOptions)
                            .into(iv_genre_row);
                }


                return convertView;
            }


            return convertView;
        }
    }
    @Override
    public void storyfetchcompleted() {
        try {
            // Set before the playlist call so that anything reading this flag while that call runs
            // sees the library origin. The catch block sets it back to false if any later step
            // throws.
            AppData.from_at_lib = true;
            callplaylistFragment(false,"At_lib");

            Fragment fragment = new PlayerFragment();
            Bundle b = new Bundle();
            b.putString("comingfrom", "library");
            b.putString("fromplaylater", "playlater");
            // Reads element 0 of the saved playlist. An empty list throws here, which lands in the
            // catch, so the player is not opened and the flag is cleared.
            b.putString("storyid", ((GetUserStoryListingModel) AppPreferences.getInstance().getplaylistarray().get(0)).getStory_id());
            b.putString("storyname", ((GetUserStoryListingModel) AppPreferences.getInstance().getplaylistarray().get(0)).getStory_title());
            b.putString("storyspeaker", ((GetUserStoryListingModel) AppPreferences.getInstance().getplaylistarray().get(0)).getName());
            fragment.setArguments(b);
            FragmentManager manager  = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // replace swaps out whatever is in the mp container, and the "key1" tag lets the new
            // player be found again by tag. commit() schedules the change rather than running it
            // right away.
            transaction.replace(R.id.mp, fragment, "key1").commit();
            // These preferences are written only after the transaction is committed. If an earlier
            // step throws, the auto-stream and download-play values stay as they were.
            AppPreferences.getInstance().saveautostream_playing("true");
            AppPreferences.getInstance().saveautostream("");
            AppPreferences.getInstance().savedown_play("");
        } catch (Exception e) {
            AppData.from_at_lib = false;
            e.printStackTrace();
        }
    }
}

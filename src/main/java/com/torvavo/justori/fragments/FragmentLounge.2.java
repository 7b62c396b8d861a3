package com.torvavo.justori.fragments;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.torvavo.justori.Interfaces.StoryFetchNotification;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.database.DataBaseHelper;
import com.torvavo.justori.model.GetCircleModel;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class FragmentLounge extends Fragment implements StoryFetchNotification {

    public View rootView;

    public RadioButton descRadio, ascRadio;

    public GridView circleGrid;
    public TextView emptyCircleText,titleText,groupEdit,titleText2,countText2;
    public ListView filterList;

    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;

    public Dialog filterDialog,circleDialog,loaderDialog;

    public EditText nameEditText, searchInput,circleSearchEdit;

    public String imagePath;

    public View headerView, bottomView,alreadyHeardDivider;

    public ArrayList circleList;
    public EditText circleNameInput,searchEditText;
    public TextView deleteMessageView;
    public ProgressBar gridLoader;
    public ProgressBar loaderProgress;
    public int circleMode = 0;

    public ImageView arrowIcon, alreadyHeardArrow, menuIcon;
    public DataBaseHelper dbHelper;
    public View allIndicator;

    public String followerIdsParam = "";

    public ArrayList followerList = new ArrayList();

    public int playlaterPage = 1, followerPage = 1;
    public final ArrayList selectedFollowers = new ArrayList();
    private boolean chnagefollow = false;
    public final int REQUEST_IMAGE_CAPTURE = 1, REQUEST_GALLERY = 2;
    public String circleId = "";
    public int circleIndex = -1;
    public ArrayList followingList = new ArrayList();
    public ArrayList suggestionList = new ArrayList();
    public final ArrayList circleList3 = new ArrayList();
    public final ArrayList cachedStoryList = new ArrayList();
    public ArrayList circleConfirmList = null;
    public Ringtone alarmRingtone = null;
    public final ArrayList downloadList = new ArrayList();
    public final ArrayList alreadyHeardList = new ArrayList();
    public String user_col_playlater = "", user_col_val_playlater = "", user_col_heard = "", user_col_val_heard = "", user_col_download = "", user_col_val_download = "";

    public String filterPlaylaterCol = "", filterPlaylaterVal = "", filterHeardCol = "", filterHeardVal = "", filterDownloadCol = "";

    public FragmentLounge() {
    }

    // Opens a dialog to choose the image source
    private void openImageSourceDialog() {

        final Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_add_image);

        Button openCameraButton = dialog.findViewById(R.id.btn_open_camera);
        Button openGalleryButton = dialog.findViewById(R.id.btn_open_gallery);

        // Open Camera
        openCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera(FragmentLounge.this);
                dialog.dismiss();
            }
        });

        // Open Gallery
        openGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery(FragmentLounge.this);
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(true);
    }
    private void opencircle_follower_SelectDialog() {

        if(circleDialog!=null)
        {
            if(circleDialog.isShowing()) {
                circleDialog.dismiss();
            }
        }

        circleDialog = new Dialog(getActivity());
        circleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getActivity().getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        circleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        circleDialog.setContentView(R.layout.dialog_voice_note_send);
        circleDialog.setCancelable(false);

        circleGrid = circleDialog.findViewById(R.id.gv_voice_note);

        LinearLayout frequentTabLayout = (LinearLayout) circleDialog.findViewById(R.id.tv_frequent_tab);
        LinearLayout circleTabLayout = (LinearLayout) circleDialog.findViewById(R.id.tv_circle_tab);
        LinearLayout searchTabLayout = (LinearLayout) circleDialog.findViewById(R.id.tv_search_tab);

        ImageView imgClose = (ImageView) circleDialog.findViewById(R.id.iv_voce_note_close);
        ImageView frequentArrow = (ImageView) circleDialog.findViewById(R.id.iv_frequent_arrow);
        ImageView circleArrow = (ImageView) circleDialog.findViewById(R.id.iv_circle_arrow);
        ImageView searchArrow = (ImageView) circleDialog.findViewById(R.id.iv_search_arrow);
        EditText searchInput = (EditText) circleDialog.findViewById(R.id.et_search_voice_note);
        Button sendButton = (Button) circleDialog.findViewById(R.id.voice_send);
        CheckBox saveCheckbox = (CheckBox) circleDialog.findViewById(R.id.chk_save_voice_note);
        emptyCircleText = (TextView) circleDialog.findViewById(R.id.no_txt);
        gridLoader = (ProgressBar) circleDialog.findViewById(R.id.vn_pb_loading);
        circleMode  = 2;
        searchInput.setVisibility(View.VISIBLE);
        frequentTabLayout.setBackgroundColor(getResources().getColor(R.color.white));

        RequestHelpers.setLayoutBackgrounds(getResources(),R.color.white,circleTabLayout,searchTabLayout,0);

        frequentArrow.setVisibility(View.INVISIBLE);
        circleArrow.setVisibility(View.INVISIBLE);
        searchArrow.setVisibility(View.VISIBLE);

        if(emptyCircleText !=null)
        {
            emptyCircleText.setVisibility(View.GONE);
        }
        saveCheckbox.setVisibility(View.GONE);
        sendButton.setText(getResources().getString(R.string.next));

        // Text watcher for search text
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String txt = editable.toString();
                if (circleMode == 0) {
                    if (txt.length() >= 3) {
                        gridLoader.setVisibility(View.VISIBLE);
                        get_my_frequent_followers_c("0", txt);
                    }
                    else if (txt.length() == 0) {
                        get_my_frequent_followers_c("0", "");
                    }
                }
                else if (circleMode == 1) {
                    ((MyCirclelistAdp_new)circleGrid.getAdapter()).filter(txt);
                }
                else if (circleMode == 2) {
                    if (txt.length() >= 3) {
                        gridLoader.setVisibility(View.VISIBLE);
                        SearchFollowerlist_c(txt);
                    }
                    else if (txt.length() == 0) {
                        followerPage = 1;
                        gridLoader.setVisibility(View.VISIBLE);
                        GetFollowerlist_forcircle(String.valueOf(followerPage));
                    }
                }
            }
        });

        // Scroll listener on the grid for pagination
        circleGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(final AbsListView view,
                                 final int firstVisibleItem,
                                 final int visibleItemCount,
                                 final int totalItemCount) {
                setFirstVisibleItem(FragmentLounge.this, firstVisibleItem);
                setVisibleItemCount(FragmentLounge.this, visibleItemCount);
                setTotalItemCount(FragmentLounge.this, totalItemCount);

            }

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                final int lastItem = getFirstVisibleItem(FragmentLounge.this) + getVisibleItemCount(FragmentLounge.this);
                if (lastItem == getTotalItemCount(FragmentLounge.this) && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if(followerList!=null && followerList.size() >= 20)
                    {
                        ++followerPage;
                        GetFollowerlist_forcircle(String.valueOf(followerPage));
                    }
                }
            }
        });

        // Button to confirm the selected followers
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((FragmentLounge.this.selectedFollowers.size() == 0) && (circleList3.size() == 0))
                    RequestHelpers.showToast(getResources(),R.string.onefollowerrequired,getActivity(),Toast.LENGTH_SHORT);
                else
                {
                    FragmentLounge.setFollowChanged(FragmentLounge.this, false);
                    FragmentLounge.this.followerIdsParam = "";

                    HashSet hs = new HashSet( FragmentLounge.this.selectedFollowers);
                    FragmentLounge.this.selectedFollowers.clear();
                    FragmentLounge.this.selectedFollowers.addAll(hs);
                    hs.clear();

                    String ids = "";
                    for (int i = 0; i < FragmentLounge.this.selectedFollowers.size(); i++) {
                        ids = ids + ((i == FragmentLounge.this.selectedFollowers.size() - 1) ? ((String) FragmentLounge.this.selectedFollowers.get(i)) : (((String) FragmentLounge.this.selectedFollowers.get(i)) + ","));
                        FragmentLounge.this.followerIdsParam = ids;
                    }

                    FragmentLounge.this.get_selefollower_details();
                }
            }
        });

        // Button click to close the dialog
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleDialog.dismiss();
            }
        });

        // Layout click for frequently followed tab
        frequentTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleMode = 0;
                searchInput.setVisibility(View.VISIBLE);
                frequentTabLayout.setBackgroundColor(Color.TRANSPARENT);
                circleTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                searchTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                frequentArrow.setVisibility(View.VISIBLE);
                circleArrow.setVisibility(View.INVISIBLE);
                searchArrow.setVisibility(View.INVISIBLE);
                get_my_frequent_followers_c("0", "");
            }
        });

        // Layout click for circle tab
        circleTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleMode = 1;
                searchInput.setVisibility(View.VISIBLE);
                frequentTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                circleTabLayout.setBackgroundColor(Color.TRANSPARENT);
                searchTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                frequentArrow.setVisibility(View.INVISIBLE);
                circleArrow.setVisibility(View.VISIBLE);
                searchArrow.setVisibility(View.INVISIBLE);
                get_my_circle_list_c();
            }
        });

        // Layout click for search tab
        searchTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleMode = 2;
                searchInput.setVisibility(View.VISIBLE);
                frequentTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                circleTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                searchTabLayout.setBackgroundColor(Color.TRANSPARENT);
                frequentArrow.setVisibility(View.INVISIBLE);
                circleArrow.setVisibility(View.INVISIBLE);
                searchArrow.setVisibility(View.VISIBLE);
                followerPage = 1;
                OpenLoader(getActivity());
                GetFollowerlist_forcircle(String.valueOf(followerPage));
            }
        });
        if(followerList!=null && followerList.size() >0)
        {
            emptyCircleText.setVisibility(View.GONE);
            circleGrid.setAdapter(new MyGvAdapter_c());
        }
        else
        {
            circleGrid.setAdapter(null);
            emptyCircleText.setVisibility(View.VISIBLE);
            emptyCircleText.setText(getResources().getString(R.string.followenotexitsmsg));
        }

        circleDialog.show();
    }
    public void DisplayFullImageDialog(final String imgurl) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.my_profileimg_dialog);
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        ImageView imgClose = (ImageView) dialog
                .findViewById(R.id.iv_delete_close);
        ImageView iv_gal_pic = (ImageView) dialog
                .findViewById(R.id.propic);
        BaseRequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.loadstory);
        options.error(R.drawable.loadstory);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();
        Glide.with(getActivity())
                .load(imgurl)
                .apply((BaseRequestOptions<?>) options)
                .into(iv_gal_pic);

        // on button click
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private String twoDigitString(int number) {
        if (number == 0) {
            return "00";
        }
        if (number / 10 == 0) {
            return "0" + number;
        }
        return String.valueOf(number);
    }

    private void captureAndSavePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);

            } catch (Exception e) {e.printStackTrace();
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String fileName = getUniqueImageName();
        File image = new File(storageDir, fileName);
        Uri uri1 = Uri.fromFile(image);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri1);
        imagePath = image.getAbsolutePath();
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    private void playlater_filter_Popup() {

        filterDialog = new Dialog(getActivity());
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        filterDialog.getWindow().setGravity(Gravity.CENTER);
        filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        filterDialog.setContentView(R.layout.dialog_filter);
        filterDialog.setCancelable(false);
        ImageView closeImage = (ImageView) filterDialog.findViewById(R.id.iv_warning_close);
        filterList = (ListView) filterDialog.findViewById(R.id.filter_list);
        Button btnReset = (Button) filterDialog.findViewById(R.id.btn_reset);
        Button btnApply = (Button) filterDialog.findViewById(R.id.btn_apply);
        ascRadio    = (RadioButton) filterDialog.findViewById(R.id.chk_asen);
        descRadio    = (RadioButton) filterDialog.findViewById(R.id.chk_desen);
        if(user_col_val_playlater.equals(NetworkUtility.asc))
        {
            AppPreferences.getInstance().setplaylaterfilter_asen(true);
        }
        else {
            AppPreferences.getInstance().setplaylaterfilter_asen(false);
        }

        if(user_col_playlater.equals(NetworkUtility.duration))
        {
            AppPreferences.getInstance().saveplaylaterfilter(getResources().getString(R.string.story_duration));

        }
        else if(user_col_playlater.equals(NetworkUtility.date))
        {
            AppPreferences.getInstance().saveplaylaterfilter(getResources().getString(R.string.date));

        }
        else if(user_col_playlater.equals(NetworkUtility.moderation_count))
        {
            AppPreferences.getInstance().saveplaylaterfilter(getResources().getString(R.string.moderationno));

        }
        else if(user_col_playlater.equals(NetworkUtility.listen_count))
        {
            AppPreferences.getInstance().saveplaylaterfilter(getResources().getString(R.string.listen_count));

        }
        else if(user_col_playlater.equals(NetworkUtility.comment_count))
        {
            AppPreferences.getInstance().saveplaylaterfilter(getResources().getString(R.string.cmt_count));

        }
        else if(user_col_playlater.equals(NetworkUtility.share_count))
        {
            AppPreferences.getInstance().saveplaylaterfilter(getResources().getString(R.string.share_count));

        }
        else if(user_col_playlater.equals(NetworkUtility.story_rating))
        {
            AppPreferences.getInstance().saveplaylaterfilter(getResources().getString(R.string.Ranking));

        }

        filterList.setAdapter(new MyFilterListAdp_playlater());

        if(AppPreferences.getInstance().getplaylaterfilter_asen())
        {
            descRadio.setChecked(false);
            ascRadio.setChecked(true);
        }
        else
        {
            descRadio.setChecked(true);
            ascRadio.setChecked(false);
        }

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPreferences.getInstance().saveplaylaterfilter("");
                AppPreferences.getInstance().setplaylaterfilter_asen(false);
                filterDialog.dismiss();
                get_previous_filter_value_playlater();
            }
        });
        ascRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descRadio.setChecked(false);
                ascRadio.setChecked(true);
                AppPreferences.getInstance().setplaylaterfilter_asen(true);
            }
        });
        descRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descRadio.setChecked(true);
                ascRadio.setChecked(false);
                AppPreferences.getInstance().setplaylaterfilter_asen(false);
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPreferences.getInstance().saveplaylaterfilter("");
                ascRadio.setChecked(false);
                descRadio.setChecked(false);
                AppPreferences.getInstance().setplaylaterfilter_asen(false);
                filterList.setAdapter(new MyFilterListAdp_playlater());
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_user_filter_values_playlater();
                filterDialog.dismiss();
                OpenLoader(getActivity());
                playlaterPage = 1;
                MyPlaylaterList("1", "");
            }
        });
        filterDialog.show();
    }
    public void OpenCircleMembersDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getActivity().getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_circle_members);

        GridView gridView = (GridView) dialog.findViewById(R.id.gv_circle_member);
        ImageView circleClose = (ImageView) dialog.findViewById(R.id.iv_circle_close);
        Button done = (Button) dialog.findViewById(R.id.done);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        circleClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        gridView.setAdapter(new MyCirclememberAdp());

        dialog.show();
    }

    public static void showPlaylaterFilterPopup(FragmentLounge fragmentLounge) {
        fragmentLounge.playlater_filter_Popup();
    }

    public static int getFirstVisibleItem(FragmentLounge fragmentLounge) {
        return fragmentLounge.firstVisibleItem;
    }

    public static int getTotalItemCount(FragmentLounge fragmentLounge) {
        return fragmentLounge.totalItemCount;
    }

    public static int getVisibleItemCount(FragmentLounge fragmentLounge) {
        return fragmentLounge.visibleItemCount;
    }

    public static void setFollowChanged(FragmentLounge fragmentLounge, boolean chnagefollow) {
        fragmentLounge.chnagefollow = chnagefollow;
    }

    public void OpenLoader(Activity activity) {
        loaderDialog = new Dialog(activity);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getActivity().getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        TextView pleaseTxt = loaderDialog.findViewById(R.id.avi_text);
        deleteMessageView = loaderDialog.findViewById(R.id.avi_text_percentage);
        loaderProgress = loaderDialog.findViewById(R.id.avi);
        pleaseTxt.setText(getResources().getString(R.string.pleasewait));
        loaderDialog.setCancelable(false);
        loaderProgress.setVisibility(View.VISIBLE);
        loaderDialog.show();
    }
    public static byte[] decodeFile(SecretKey decryptedkey, byte[] data) throws Exception {
        Cipher cis = Cipher.getInstance(algorithm);
        cis.init(Cipher.DECRYPT_MODE, decryptedkey, new IvParameterSpec(new byte[cis.getBlockSize()]));
        return cis.doFinal(data);
    }
    // Checks that the circle name is not already used by another circle
    public boolean check_circle_identity() {
        boolean isUniqueName = true;
        if (circleList != null && circleList.size() > 0) {
            for (int i = 0; i < circleList.size(); i++) {
                if (i != circleIndex) {
                    if (((GetCircleModel)circleList.get(i)).getCircle_name().toLowerCase().equals(circleNameInput.getText().toString().trim().toLowerCase())) {
                        isUniqueName = false;
                        RequestHelpers.showToast(getResources(),R.string.circle_name_exits,getActivity(),Toast.LENGTH_LONG);
                        break;
                    }
                }
            }
        }
        return isUniqueName;
    }
    public void remove_from_downloaded_list(String path) {
        boolean delete = dbHelper.dropdatabase();
        if (delete) {
            deleteRecursively(new File(Environment.getExternalStorageDirectory() + "/.com/.android/.justori/.downloaded"));
            MyDownloadList();
            RequestHelpers.showToast(getResources(),R.string.deletesucessmsg,getActivity(),Toast.LENGTH_SHORT);
        } else {
            RequestHelpers.showToast(getResources(),R.string.deletefailed,getActivity(),Toast.LENGTH_SHORT);
        }
    }

    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursively(child);
            }

        fileOrDirectory.delete();

    }
    private static String algorithm = "AES";
}

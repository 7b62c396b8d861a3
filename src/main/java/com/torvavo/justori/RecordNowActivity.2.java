package com.torvavo.justori;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import com.torvavo.justori.utility.AppPreferences;
import java.util.ArrayList;
import java.util.HashSet;
import pub.devrel.easypermissions.EasyPermissions;

public class RecordNowActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    public ImageView closeIcon, backButton, pauseButton, coverImage, backIcon, circleArrowIcon, circleInfoIcon;
    public TextView minuteText, hundredthsText, titleText, elapsedText, atInfoText, countdownText, amplitudeText;
    public LinearLayout completeLayout, actionLayout, bottomLayout;

    public Dialog genreDialog, followerDialog;
    public Dialog loaderDialog;
    public CheckBox checkBox, notifyCheckBox;
    public GridView gridView;

    public ArrayList pendingFiles;

    public TextView emptyMessageView;

    public int currentPage2 = 0;
    public ProgressBar loader, loaderProgress;

    public int activeTab = 0;

    public TextView progressText;


    public boolean isPlaying = false;

    public ArrayList followerList = new ArrayList();
    public final ArrayList selectedFollowerIds = new ArrayList();
    public final ArrayList followerIds = new ArrayList();
    public String followerIdsCsv = "";
    public int pageNumber = 1;

    private void openCustomPermissionDialog()
    {
        // A fresh list is built on each call, so opening the dialog twice does not duplicate
        // entries.
        pendingFiles = new ArrayList();
        pendingFiles.add(getResources().getString(R.string.perml1));
        pendingFiles.add(getResources().getString(R.string.perml2));
        pendingFiles.add(getResources().getString(R.string.perml3));
        pendingFiles.add(getResources().getString(R.string.perml4));
        pendingFiles.add(getResources().getString(R.string.perml5));
        pendingFiles.add(getResources().getString(R.string.perml6));
        pendingFiles.add(getResources().getString(R.string.perml7));

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setContentView(R.layout.permission_layout);
        Button btn_warning_yes =  dialog.findViewById(R.id.done);

        ListView listView = dialog.findViewById(R.id.perlist);
        MyPermission my=new MyPermission();

        listView.setAdapter(my);
        // Not cancelable, so the user must tap Done, which is what triggers the permission
        // request.
        dialog.setCancelable(false);

        btn_warning_yes.setText("Done");
        btn_warning_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Permissions are requested only after the user taps Done on the explanation list;
                // results come back under request code 1111.
                final String[] perms = {Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                int requestCode=1111;
                ActivityCompat.requestPermissions(RecordNowActivity.this, perms, requestCode);


            }
        });

        dialog.show();
    }
    private void openStopRestartDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_warning);
        Button btn_warning_yes =  dialog.findViewById(R.id.btn_warning_yes);
        Button btn_warning_no =  dialog.findViewById(R.id.btn_warning_no);
        ImageView iv_warning_close = (ImageView) dialog.findViewById(R.id.iv_warning_close);
        TextView act_warning_text =  dialog.findViewById(R.id.tv_warning_text);
        ImageView dl_img =  dialog.findViewById(R.id.dl_img);
        dl_img.setImageDrawable(getResources().getDrawable(R.drawable.stop));
        act_warning_text.setText(getResources().getString(R.string.stoprestartmsg));

        dialog.setCancelable(false);
        btn_warning_yes.setText("Process");
        btn_warning_no.setText("Re-Start");
        btn_warning_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing to process marks the recording as coming from a new story, and the
                // cover is shown but disabled so it cannot be tapped while stopping.
                AppPreferences.getInstance().save_Fromnewstory_rec(true);

                dialog.dismiss();
                coverImage.setVisibility(View.VISIBLE);
                coverImage.setEnabled(false);

                invokeAmrStop(RecordNowActivity.this);

            }
        });
        btn_warning_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Restart stops the timer and the recorder, then deletes the recorded file at
                // AppData.filePath, and returns the screen to its pre-recording layout.
                isPlaying = true;
                stopTimerFromStatic(RecordNowActivity.this);
                completeLayout.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
                backIcon.setVisibility(View.VISIBLE);
                // Setting recActivity to "open" is done on both restart and discard so the rest of
                // the app sees the recording screen as reset.
                AppData.recActivity="open";
                invokeAmrStop(RecordNowActivity.this);
                invokeDiscardFile(RecordNowActivity.this,AppData.filePath);

            }
        });
        iv_warning_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });


        dialog.show();
    }
    private void openVoiceNoteSendDialog() {
        // Any follower dialog still showing is dismissed before a new one replaces it, so two
        // never stack.
        if((followerDialog!=null) && (followerDialog.isShowing())){
            followerDialog.dismiss();
        }
        followerDialog = new Dialog(this);
        followerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
        followerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        followerDialog.setContentView(R.layout.dialog_voice_note_send);
        followerDialog.setCancelable(false);

        circleInfoIcon = followerDialog.findViewById(R.id.circle_info_txt);
        circleInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowInfoPopupWindow(view, getResources().getString(R.string.circle_info));

            }
        });

        gridView = (GridView) followerDialog.findViewById(R.id.gv_voice_note);

        final LinearLayout tv_myListtab = (LinearLayout) followerDialog.findViewById(R.id.tv_frequent_tab);
        final LinearLayout tv_circle_tab = (LinearLayout) followerDialog.findViewById(R.id.tv_circle_tab);
        final LinearLayout tv_search_tab = (LinearLayout) followerDialog.findViewById(R.id.tv_search_tab);

        ImageView iv__voce_note_close = followerDialog.findViewById(R.id.iv_voce_note_close);
        final ImageView iv_frequent_arrow = (ImageView) followerDialog.findViewById(R.id.iv_frequent_arrow);
        final ImageView iv_circle_arrow = (ImageView) followerDialog.findViewById(R.id.iv_circle_arrow);
        final ImageView iv_search_arrow = (ImageView) followerDialog.findViewById(R.id.iv_search_arrow);
        final EditText et_search_voice_note = (EditText) followerDialog.findViewById(R.id.et_search_voice_note);
        Button btn_voice_send = followerDialog.findViewById(R.id.voice_send);
        checkBox = followerDialog.findViewById(R.id.chk_save_voice_note);
        notifyCheckBox = followerDialog.findViewById(R.id.chk_save_permission);
        actionLayout = followerDialog.findViewById(R.id.chk_save_permission_lay);
        atInfoText = followerDialog.findViewById(R.id.at_info_vnote);
        // The notify checkbox and its row are made visible each time the dialog opens, whatever
        // state the layout file gives them.
        notifyCheckBox.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.VISIBLE);

        TextView noText= (TextView) followerDialog.findViewById(R.id.no_txt);
        emptyMessageView =  noText;
        loader =  followerDialog.findViewById(R.id.vn_pb_loading);

        // the search tab is open first
        activeTab = 2;
        et_search_voice_note.setVisibility(View.VISIBLE);
        tv_myListtab.setBackgroundColor(getResources().getColor(R.color.white));

        tv_circle_tab.setBackgroundColor(getResources().getColor(R.color.white));
        tv_search_tab.setBackgroundColor(0);

        iv_frequent_arrow.setVisibility(View.INVISIBLE);
        iv_circle_arrow.setVisibility(View.INVISIBLE);
        iv_search_arrow.setVisibility(View.VISIBLE);

        if (emptyMessageView!= null)
            emptyMessageView.setVisibility(View.GONE);

        et_search_voice_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String searchText = charSequence.toString();

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String searchText = editable.toString();
                // Tab 0 queries the server only at 3 or more characters, and reloads the full list
                // once the box is emptied; 1 or 2 characters change nothing.
                if (activeTab == 0) {
                    if (searchText.length() >= 3) {
                        loader.setVisibility(View.VISIBLE);
                        get_my_frequent_followers("0", searchText);
                    } else if (searchText.length() == 0) {
                        get_my_frequent_followers("0", "");
                    }
                } else if (activeTab == 1) {
                    ((MyCirclelistAdp) gridView.getAdapter()).filter(searchText);
                } else if (activeTab == 2) {
                    // The search tab also waits for 3 characters; clearing the box resets paging
                    // to page 1 and reloads the unfiltered follower list.
                    if (searchText.length() >= 3) {
                        loader.setVisibility(View.VISIBLE);
                        SearchFollowerlist(searchText);
                    } else {
                        if (searchText.length() == 0) {
                            pageNumber = 1;
                            loader.setVisibility(View.VISIBLE);


                            GetFollowerlist(String.valueOf(pageNumber));
                        }
                    }
                }
            }

        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

                // load the next page once the end of the grid is reached
                if (getFirstVisibleItem(RecordNowActivity.this) + getVisibleItemCount(RecordNowActivity.this)
                        == getTotalItemCount(RecordNowActivity.this) && i == SCROLL_STATE_IDLE) {
                    // The next page is requested only when the current list holds at least 20
                    // items, so a short list (a final page) does not trigger further requests.
                    if (followerList != null && followerList.size() >= 20) {
                        pageNumber++;
                        GetFollowerlist(String.valueOf(pageNumber));
                    }
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int visibleItemCount, int totalItemCount) {
                // onScroll stores the position values so onScrollStateChanged can compare them
                // once scrolling stops.
                setFirstVisibleItem(RecordNowActivity.this,i);
                setVisibleItemCount(RecordNowActivity.this,visibleItemCount);
                setTotalItemCount(RecordNowActivity.this,totalItemCount);
            }


        });
        atInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowInfoPopupWindow(atInfoText, getResources().getString(R.string.at_info_vnote_txt));
            }
        });
        btn_voice_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending needs at least one id in either list; if both are empty a toast is shown
                // and nothing is sent.
                if ((selectedFollowerIds.size() == 0) && (followerIds.size() == 0)) {
                    Toast.makeText(RecordNowActivity.this, getResources().getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT).show();
                } else {
                    setChnagefollow(RecordNowActivity.this,false);
                    // The CSV is reset first, because the loop below appends to it and would
                    // otherwise carry ids from an earlier send.
                    followerIdsCsv = "";
                    // The HashSet drops repeated ids before the CSV is built, so a follower picked
                    // twice is sent once. Order in the list is not kept after this step.
                    HashSet listWithoutDuplicates = new HashSet<>(selectedFollowerIds);
                    selectedFollowerIds.clear();
                    selectedFollowerIds.addAll(listWithoutDuplicates);

                    listWithoutDuplicates.clear();

                    // Builds a comma-separated id string with no trailing comma, e.g. ids 4, 9 and
                    // 12 give "4,9,12". One id gives just "4".
                    for (int i = 0; i < selectedFollowerIds.size(); i++) {
                        if (i == selectedFollowerIds.size() - 1) {
                            followerIdsCsv += selectedFollowerIds.get(i);
                        } else {
                            followerIdsCsv += selectedFollowerIds.get(i) + ",";
                        }

                    }


                    get_selefollower_details();

                }
            }
        });

        iv__voce_note_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followerDialog.dismiss();
                completeLayout.setVisibility(View.VISIBLE);
            }
        });

        tv_myListtab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleInfoIcon.setVisibility(View.GONE);
                // activeTab decides which branch the search box's text watcher takes: 0 frequent,
                // 1 circle, 2 search.
                activeTab = 0;
                et_search_voice_note.setVisibility(View.VISIBLE);
                tv_myListtab.setBackgroundColor(0);

                tv_circle_tab.setBackgroundColor(getResources().getColor(R.color.white));
                tv_search_tab.setBackgroundColor(getResources().getColor(R.color.white));

                iv_frequent_arrow.setVisibility(View.VISIBLE);
                iv_circle_arrow.setVisibility(View.INVISIBLE);
                iv_search_arrow.setVisibility(View.INVISIBLE);
                get_my_frequent_followers("0", "");
            }
        });
        tv_circle_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleInfoIcon.setVisibility(View.VISIBLE);
                activeTab = 1;
                et_search_voice_note.setVisibility(View.VISIBLE);
                tv_myListtab.setBackgroundColor(getResources().getColor(R.color.white));
                tv_circle_tab.setBackgroundColor(0);
                tv_search_tab.setBackgroundColor(getResources().getColor(R.color.white));

                iv_frequent_arrow.setVisibility(View.INVISIBLE);
                iv_circle_arrow.setVisibility(View.VISIBLE);
                iv_search_arrow.setVisibility(View.INVISIBLE);

                get_my_circle_list();

            }
        });
        tv_search_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleInfoIcon.setVisibility(View.GONE);
                activeTab = 2;
                et_search_voice_note.setVisibility(View.VISIBLE);
                tv_myListtab.setBackgroundColor(getResources().getColor(R.color.white));
                tv_circle_tab.setBackgroundColor(getResources().getColor(R.color.white));
                tv_search_tab.setBackgroundColor(0);

                iv_frequent_arrow.setVisibility(View.INVISIBLE);
                iv_circle_arrow.setVisibility(View.INVISIBLE);
                iv_search_arrow.setVisibility(View.VISIBLE);
                // Switching to the search tab always restarts paging from page 1 and shows the
                // blocking loader while the list loads.
                pageNumber = 1;
                 OpenLoader(RecordNowActivity.this);
                GetFollowerlist(String.valueOf(pageNumber));
            }
        });

        // With no followers loaded the grid gets no adapter, so the list stays empty until a tab
        // or search fills it.
        if((followerList != null) && (followerList.size()> 0))
        gridView.setAdapter(new MyGvAdapter());
        else
        gridView.setAdapter(null);
        followerDialog.show();

    }


    private void openDiscardDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_warning);
        Button btn_warning_yes =  dialog.findViewById(R.id.btn_warning_yes);
        Button btn_warning_no =  dialog.findViewById(R.id.btn_warning_no);
        ImageView iv_warning_close = (ImageView) dialog.findViewById(R.id.iv_warning_close);
        TextView act_warning_text =  dialog.findViewById(R.id.tv_warning_text);
        ImageView dl_img =  dialog.findViewById(R.id.dl_img);
        dl_img.setImageDrawable(getResources().getDrawable(R.drawable.delete_sady));
        act_warning_text.setText(getResources().getString(R.string.discardwarn));

        dialog.setCancelable(false);
        btn_warning_yes.setText("yes");
        btn_warning_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Discard clears the stored flags and file path after deleting the file, so a
                // later launch finds no pending recording to resume.
                AppPreferences.getInstance().save_Fromnewstory_rec(false);
                AppPreferences.getInstance().Setsavediscard_enable(false);
                invokeDiscardFile(RecordNowActivity.this,AppData.filePath);
                AppPreferences.getInstance().save_filepath("");
                Toast.makeText(RecordNowActivity.this,getResources().getString(R.string.filediscard),Toast.LENGTH_SHORT).show();
                completeLayout.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
                backIcon.setVisibility(View.VISIBLE);
                AppData.recActivity="open";
                // The displayed time fields are reset to "00" so the next recording starts from a
                // blank display.
                titleText.setText("00");
                minuteText.setText("00");
                hundredthsText.setText("00");

            }
        });
        btn_warning_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        iv_warning_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();

    }
    private void openWarningDialog() {

        // Works on the existing genreDialog field, so that dialog must be created before this is
        // called.
        genreDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        genreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        genreDialog.setContentView(R.layout.dialog_warning);
        Button btn_warning_yes =  genreDialog.findViewById(R.id.btn_warning_yes);
        Button btn_warning_no =  genreDialog.findViewById(R.id.btn_warning_no);
        ImageView iv_warning_close = (ImageView) genreDialog.findViewById(R.id.iv_warning_close);
        // Both action buttons are hidden, so only the close icon or a cancel dismisses this
        // dialog.
        btn_warning_no.setVisibility(View.GONE);
        btn_warning_yes.setVisibility(View.GONE);

        genreDialog.setCancelable(true);
        btn_warning_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genreDialog.dismiss();

            }
        });
        btn_warning_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                genreDialog.dismiss();

            }
        });
        iv_warning_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genreDialog.dismiss();

            }
        });


        genreDialog.show();
    }
    private void openWarningForPlayer() {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_warning);
        Button btn_warning_yes =  dialog.findViewById(R.id.btn_warning_yes);
        Button btn_warning_no =  dialog.findViewById(R.id.btn_warning_no);
        TextView warningText = (TextView) dialog.findViewById(R.id.tv_warning_text);
        ImageView iv_warning_close = (ImageView) dialog.findViewById(R.id.iv_warning_close);
        warningText.setText(getResources().getString(R.string.playerwarning));
        btn_warning_no.setVisibility(View.GONE);
        iv_warning_close.setVisibility(View.GONE);

        dialog.setCancelable(false);
        btn_warning_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepting the player warning clears three stored flags before the activity
                // finishes.
                AppPreferences.getInstance().savesecflag(false);
                AppPreferences.getInstance().save_Frompub(false);
                AppPreferences.getInstance().saverecreordflag(false);

                finish();
                dialog.dismiss();
            }
        });
        btn_warning_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        iv_warning_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                dialog.dismiss();

            }
        });


        dialog.show();
    }
    /**
     * Pads to two digits: 0 gives "00", 7 gives "07", 42 gives "42". Values of 100 or more come
     * back unpadded, and a negative one-digit value becomes "0-5".
     */
    private String twoDigitString(int number) {

        if (number == 0) {
            return "00";
        }

        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }
    /**
     * Each call creates a new loader dialog and overwrites loaderDialog, so the reference to any
     * earlier one is lost.
     */
    public void OpenLoader(Activity activity) {
        loaderDialog = new Dialog(activity);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setLayout(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        loaderProgress = (ProgressBar) loaderDialog.findViewById(R.id.avi);
        TextView act_loader_text = (TextView) loaderDialog.findViewById(R.id.avi_text);
        progressText = (TextView) loaderDialog.findViewById(R.id.avi_text_percentage);
        act_loader_text.setText(getResources().getString(R.string.pleasewait));
        // The loader cannot be cancelled by back or outside taps; it stays until code dismisses
        // it.
        loaderDialog.setCancelable(false);
        loaderProgress.setVisibility(View.VISIBLE);
        loaderDialog.show();


    }
    /**
     * Adapter for the permission explanation list; it reads pendingFiles, which must be filled
     * before the adapter is attached.
     */
    public class MyPermission extends BaseAdapter {
        @Override
        public int getCount() {
            return pendingFiles.size();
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
        public View getView(int i, View view, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and the recycled view is not reused; fine for
            // the seven fixed entries here.
            View gridView = inflater.inflate(R.layout.permission_list_row, null);
            TextView tv = gridView.findViewById(R.id.tit);
            tv.setText((CharSequence) pendingFiles.get(i));
            return gridView;
        }
    }
}

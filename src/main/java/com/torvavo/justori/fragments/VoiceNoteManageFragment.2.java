package com.torvavo.justori.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.torvavo.justori.R;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.model.MySentVoiceNotesModel;
import com.torvavo.justori.utility.SwipeDetector;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import java.util.ArrayList;
import java.util.HashSet;

public class VoiceNoteManageFragment extends Fragment {

    public static int pageOffset;
    public TextView info_vnote;
    public ImageView iv_circle_info;
    public View rootView;
    public ObservableListView lv_voice_notes;
    public LinearLayout ll_listfooter;
    public LinearLayout ll_content;
    public Dialog loaderDialog;
    public ProgressBar progressBar;
    public ProgressBar vn_pb_loading;
    public ArrayList filteredGenre;
    public ArrayList allGenres;
    public GridView gv_genre;
    public MyAdapterGenre adapter_genre;
    public CheckBox chk_save_voice_note;
    public CheckBox chk_save_permission;
    public Dialog voice_note_dialog;
    public GridView gv_voice_note;
    public TextView no_txt;
    public LinearLayout chk_save_permission_lay;
    public TextView noofrecord;
    public Getfollowermodel followerModel;
    public int pageCount = 0;
    public int currentPage = 1;
    public final ArrayList genreIds = new ArrayList<>();
    public int listType = 0;
    public ArrayList followerList = new ArrayList<>();
    public int followerPage = 1;
    public final ArrayList selectedFollowerIds = new ArrayList<>();
    public final ArrayList selectedCircleIds = new ArrayList<>();
    public String receiverids = "";
    public String circleIds = "";
    public int frequentOffset = 0;
    public boolean hideSaveOption;
    public String genreId2;
    public boolean canChangePermission;
    public boolean canSavePermission;

    private void genreDialogShow_sort() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_all_genre);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setCancelable(false);

        gv_genre = (GridView) dialog.findViewById(R.id.gv_genre);
        ImageView iv_genre_close = (ImageView) dialog.findViewById(R.id.iv_genre_close);
        final TextView tv_pagecount = (TextView) dialog.findViewById(R.id.pagecount);
        final ImageView next = (ImageView) dialog.findViewById(R.id.next);
        final ImageView prev = (ImageView) dialog.findViewById(R.id.prev);
        EditText et_genre = (EditText) dialog.findViewById(R.id.srchg);

        final Button btn_gsave = (Button) dialog.findViewById(R.id.gsave_ok);
        Button btn_gsave_ok = (Button) dialog.findViewById(R.id.gsave);
        btn_gsave_ok.setVisibility(View.GONE);
        btn_gsave.setVisibility(View.VISIBLE);
        btn_gsave.setText(getResources().getString(R.string.ok));
        // The filtered list is refilled from the full list each time the dialog opens, so a search
        // left over from a previous opening does not carry over.
        filteredGenre.clear();
        filteredGenre.addAll(allGenres);
        adapter_genre = new MyAdapterGenre();
        // The genre grid shows nine genres per page
        int settotalpage = filteredGenre.size() % 9;
        // Ceiling division by the page size: 20 genres leave a remainder of 2, giving 20 / 9 + 1 =
        // 3 pages. With no genres this yields 0, which the open path does not raise to 1.
        if (settotalpage != 0)
            pageCount = (filteredGenre.size() / 9) + 1;
        else
            pageCount = filteredGenre.size() / 9;

        tv_pagecount.setText(currentPage + " of " + pageCount);
        gv_genre.setClickable(false);

        SwipeDetector swipeDetector = new SwipeDetector(gv_genre);
        swipeDetector.setOnSwipeListener(new SwipeDetector.onSwipeEvent() {
            @Override
            public void SwipeEventDetected(View view, SwipeDetector.SwipeTypeEnum swipeType) {
                String afterSwipe;
                if (swipeType == SwipeDetector.SwipeTypeEnum.RIGHT_TO_LEFT) {
                    // Swiping past the last page does nothing, so currentPage never exceeds
                    // pageCount.
                    if (pageCount == currentPage) {
                        return;
                    } else currentPage += 1;
                    // pageOffset is static and is stepped by nine in lockstep with currentPage;
                    // re-setting the adapter makes the grid redraw from the new offset. Both must
                    // change together or the page label and the visible genres drift apart.
                    pageOffset += 9;
                    gv_genre.setAdapter(adapter_genre);
                    afterSwipe = (currentPage) + " of " + pageCount;
                    tv_pagecount.setText(afterSwipe);
                    YoYo.with(Techniques.SlideInRight).duration(700).playOn(gv_genre);
                } else if (swipeType == SwipeDetector.SwipeTypeEnum.LEFT_TO_RIGHT) {
                    if (currentPage <= 1) {
                        return;
                    } else currentPage -= 1;

                    pageOffset -= 9;
                    gv_genre.setAdapter(adapter_genre);
                    afterSwipe = (currentPage) + " of " + pageCount;
                    tv_pagecount.setText(afterSwipe);
                    YoYo.with(Techniques.SlideInLeft).duration(700).playOn(gv_genre);
                } else if (swipeType == SwipeDetector.SwipeTypeEnum.BOTTOM_TO_TOP) {

                    // An upward swipe is treated like a left-to-right swipe and goes back one
                    // page; the first page is the lower bound.
                    if (currentPage <= 1) {
                        return;
                    } else currentPage -= 1;

                    pageOffset -= 9;
                    gv_genre.setAdapter(adapter_genre);
                    afterSwipe = (currentPage) + " of " + pageCount;
                    tv_pagecount.setText(afterSwipe);
                    YoYo.with(Techniques.SlideInLeft).duration(700).playOn(gv_genre);
                } else if (swipeType == SwipeDetector.SwipeTypeEnum.TOP_TO_BOTTOM) {
                    // A downward swipe advances a page like right-to-left; the last page is the
                    // upper bound.
                    if (pageCount == currentPage) {
                        return;
                    } else currentPage += 1;
                    pageOffset += 9;
                    gv_genre.setAdapter(adapter_genre);
                    afterSwipe = (currentPage) + " of " + pageCount;
                    tv_pagecount.setText(afterSwipe);
                    YoYo.with(Techniques.SlideInRight).duration(700).playOn(gv_genre);
                }

            }
        });
        iv_genre_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closing without OK discards any genre choices made in the dialog.
                genreIds.clear();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageCount != currentPage) {
                    currentPage += 1;
                    pageOffset += 9;
                    gv_genre.setAdapter(adapter_genre);
                    String afterSwipe = currentPage + " of " + pageCount;
                    tv_pagecount.setText(afterSwipe);
                    YoYo.with(Techniques.SlideInRight).duration(700).playOn(gv_genre);
                }
            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPage > 1) {
                    currentPage -= 1;
                    pageOffset -= 9;
                    gv_genre.setAdapter(adapter_genre);
                    String afterSwipe = currentPage + " of " + pageCount;
                    tv_pagecount.setText(afterSwipe);
                    YoYo.with(Techniques.SlideInLeft).duration(700).playOn(gv_genre);
                }

                // The hint toast also shows when Prev is tapped while already on the first page,
                // since this check runs after the bounded step.
                if (currentPage == 1) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.swipelfmsg), Toast.LENGTH_SHORT).show();
                }

            }
        });

        btn_gsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first selected genre is used for the saved-note query; with none
                // selected an empty id requests the unfiltered list. The selection is cleared
                // after use so the next dialog starts empty.
                int count = genreIds.size();
                dialog.dismiss();
                if (count == 0) {
                    genreId2 = "";
                    GetSavedvnote("");
                } else {
                    genreId2 = (String) genreIds.get(0);
                    GetSavedvnote(genreId2);
                    genreIds.clear();
                }
            }
        });
        et_genre.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit to the search text resets paging to the first page before the grid is
                // rebuilt, because the old offset may point past the end of a shorter filtered
                // list.
                currentPage = 1;
                pageOffset = 0;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().equals("")) {
                    filteredGenre.clear();
                    filteredGenre.addAll(allGenres);
                    adapter_genre.filter(s.toString());
                    gv_genre.setAdapter(adapter_genre);
                    // Same ceiling division as when the dialog opens: 19 genres give 19 % 9 = 1,
                    // so 19 / 9 + 1 = 3 pages; 18 genres give exactly 2.
                    pageCount = filteredGenre.size() % 9;
                    if (pageCount != 0)
                        pageCount = (filteredGenre.size() / 9) + 1;
                    else
                        pageCount = (filteredGenre.size() / 9);
                    if (pageCount == 0) {
                        pageCount = 1;
                    }
                    tv_pagecount.setText(currentPage + " of " + pageCount);
                } else {
                    adapter_genre.filter(s.toString());
                    gv_genre.setAdapter(adapter_genre);
                    pageCount = filteredGenre.size() % 9;
                    if (pageCount != 0)
                        pageCount = (filteredGenre.size() / 9) + 1;
                    else
                        pageCount = (filteredGenre.size() / 9);
                    if (pageCount == 0) {
                        pageCount = 1;
                    }
                    tv_pagecount.setText(currentPage + " of " + pageCount);
                }
            }
        });
        gv_genre.setAdapter(adapter_genre);
        dialog.show();
    }

    private void openVoiceNoteSendDialog() {
        // A dialog still showing from an earlier call is dismissed before its field is replaced,
        // so at most one send dialog is open.
        if (voice_note_dialog != null && voice_note_dialog.isShowing()) {
            voice_note_dialog.dismiss();
        }
        voice_note_dialog = new Dialog(getActivity());
        voice_note_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        voice_note_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        voice_note_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        voice_note_dialog.setContentView(R.layout.dialog_voice_note_send);
        iv_circle_info = (ImageView) voice_note_dialog.findViewById(R.id.circle_info_txt);
        iv_circle_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowInfoPopupWindow(view, getResources().getString(R.string.circle_info));
            }
        });
        gv_voice_note = (GridView) voice_note_dialog.findViewById(R.id.gv_voice_note);
        final LinearLayout tv_frequent_tab = (LinearLayout) voice_note_dialog.findViewById(R.id.tv_frequent_tab);
        final LinearLayout tv_circle_tab = (LinearLayout) voice_note_dialog.findViewById(R.id.tv_circle_tab);
        final LinearLayout tv_search_tab = (LinearLayout) voice_note_dialog.findViewById(R.id.tv_search_tab);
        ImageView iv_voce_note_close = (ImageView) voice_note_dialog.findViewById(R.id.iv_voce_note_close);
        final ImageView iv_frequent_arrow = (ImageView) voice_note_dialog.findViewById(R.id.iv_frequent_arrow);
        final ImageView iv_circle_arrow = (ImageView) voice_note_dialog.findViewById(R.id.iv_circle_arrow);
        final ImageView iv_search_arrow = (ImageView) voice_note_dialog.findViewById(R.id.iv_search_arrow);
        final EditText et_search = (EditText) voice_note_dialog.findViewById(R.id.et_search_voice_note);
        Button voice_send = (Button) voice_note_dialog.findViewById(R.id.voice_send);
        chk_save_voice_note = (CheckBox) voice_note_dialog.findViewById(R.id.chk_save_voice_note);
        chk_save_permission = (CheckBox) voice_note_dialog.findViewById(R.id.chk_save_permission);
        chk_save_permission_lay = (LinearLayout) voice_note_dialog.findViewById(R.id.chk_save_permission_lay);
        info_vnote = (TextView) voice_note_dialog.findViewById(R.id.at_info_vnote);
        chk_save_voice_note.setVisibility(View.GONE);
        chk_save_permission_lay.setVisibility(View.GONE);
        no_txt = (TextView) voice_note_dialog.findViewById(R.id.no_txt);
        vn_pb_loading = (ProgressBar) voice_note_dialog.findViewById(R.id.vn_pb_loading);
        // The permission checkbox row is shown only when the user may save or change permission;
        // otherwise it stays hidden as set just above.
        if (canSavePermission || canChangePermission) {
            chk_save_permission.setVisibility(View.VISIBLE);
            chk_save_permission_lay.setVisibility(View.VISIBLE);
        }
        // When the save option is hidden the box is also unchecked, so a prior checked state
        // cannot apply unseen.
        if (hideSaveOption) {
            chk_save_voice_note.setChecked(false);
            chk_save_voice_note.setVisibility(View.GONE);
        }
        // The dialog opens on the search tab
        listType = 2;
        et_search.setVisibility(View.VISIBLE);
        tv_frequent_tab.setBackgroundColor(getResources().getColor(R.color.white));
        tv_circle_tab.setBackgroundColor(getResources().getColor(R.color.white));
        tv_search_tab.setBackgroundColor(Color.TRANSPARENT);
        iv_frequent_arrow.setVisibility(View.INVISIBLE);
        iv_circle_arrow.setVisibility(View.INVISIBLE);
        iv_search_arrow.setVisibility(View.VISIBLE);
        if (no_txt != null) {
            no_txt.setVisibility(View.GONE);
        }
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For server-backed lists a query is sent only from three characters on; one or
                // two characters send nothing, and clearing the box reloads the unfiltered list.
                // Circles are filtered locally on every change.
                String stq = s.toString();
                if (listType == 0) {
                    if (stq.length() >= 3) {
                        vn_pb_loading.setVisibility(View.VISIBLE);
                        get_my_frequent_followers("0", stq);
                    } else if (stq.length() == 0) {
                        get_my_frequent_followers("0", "");
                    }
                } else if (listType == 1) {
                    ((MyCirclelistAdp) gv_voice_note.getAdapter()).filter(stq);
                } else if (listType == 2) {
                    if (stq.length() >= 3) {
                        vn_pb_loading.setVisibility(View.VISIBLE);
                        SearchFollowerlist(stq);
                    } else if (stq.length() == 0) {
                        // Clearing the search restarts follower paging at page 1 so later scroll
                        // loads continue from there.
                        followerPage = 1;
                        GetFollowerlist(String.valueOf(1));
                    }
                }
            }
        });
        gv_voice_note.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                setFirstVisibleItem(VoiceNoteManageFragment.this, firstVisibleItem);
                setVisibleItemCount(VoiceNoteManageFragment.this, visibleItemCount);
                setTotalItemCount(VoiceNoteManageFragment.this, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int first = getFirstVisibleItem(VoiceNoteManageFragment.this);
                // Load the next follower page once the list is scrolled to its end
                if (getVisibleItemCount(VoiceNoteManageFragment.this) + first == getTotalItemCount(VoiceNoteManageFragment.this)
                        && scrollState == 0) {
                    // Another page is requested only when the scroll has settled at the end of the
                    // grid and at least 20 followers are already loaded; fewer than 20 is taken as
                    // no further page.
                    if (followerList != null && followerList.size() >= 20) {
                        followerPage++;
                        GetFollowerlist(String.valueOf(followerPage));
                    }
                }
            }
        });
        info_vnote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowInfoPopupWindow(info_vnote, getResources().getString(R.string.at_info_vnote_txt));
            }
        });
        voice_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one follower or circle must be chosen before sending.
                if (selectedFollowerIds.size() == 0 && selectedCircleIds.size() == 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.onefollowerrequired), Toast.LENGTH_SHORT).show();
                } else {
                    setChnagefollow(VoiceNoteManageFragment.this, false);
                    receiverids = "";
                    circleIds = "";
                    // Passing the ids through a HashSet drops duplicates but does not keep their
                    // selection order.
                    HashSet hashSet = new HashSet<>(selectedFollowerIds);
                    selectedFollowerIds.clear();
                    selectedFollowerIds.addAll(hashSet);
                    hashSet.clear();

                    // Ids are joined with commas and no trailing comma, e.g. ids 4, 7, 9 become
                    // "4,7,9".
                    for (int i = 0; i < selectedFollowerIds.size(); i++) {
                        if (i == selectedFollowerIds.size() - 1) {
                            receiverids = receiverids + selectedFollowerIds.get(i);
                        } else {
                            receiverids = receiverids + selectedFollowerIds.get(i) + ",";
                        }
                    }
                    get_selefollower_details();
                }
            }
        });
        iv_voce_note_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing resets hideSaveOption so the next dialog shows the save option again
                // unless it is set once more.
                hideSaveOption = false;
                voice_note_dialog.dismiss();
            }
        });
        tv_frequent_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_circle_info.setVisibility(View.GONE);
                listType = 0;
                et_search.setVisibility(View.VISIBLE);
                tv_frequent_tab.setBackgroundColor(Color.TRANSPARENT);
                tv_circle_tab.setBackgroundColor(getResources().getColor(R.color.white));
                tv_search_tab.setBackgroundColor(getResources().getColor(R.color.white));
                iv_frequent_arrow.setVisibility(View.VISIBLE);
                iv_circle_arrow.setVisibility(View.INVISIBLE);
                iv_search_arrow.setVisibility(View.INVISIBLE);
                // The frequent tab reloads from the stored frequentOffset with no search term.
                get_my_frequent_followers("" + frequentOffset, "");
            }
        });
        tv_circle_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_circle_info.setVisibility(View.VISIBLE);
                listType = 1;
                et_search.setVisibility(View.VISIBLE);
                tv_frequent_tab.setBackgroundColor(getResources().getColor(R.color.white));
                tv_circle_tab.setBackgroundColor(Color.TRANSPARENT);
                tv_search_tab.setBackgroundColor(getResources().getColor(R.color.white));
                iv_frequent_arrow.setVisibility(View.INVISIBLE);
                iv_circle_arrow.setVisibility(View.VISIBLE);
                iv_search_arrow.setVisibility(View.INVISIBLE);
                get_my_circle_list();
            }
        });
        tv_search_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_circle_info.setVisibility(View.GONE);
                listType = 2;
                et_search.setVisibility(View.VISIBLE);
                tv_frequent_tab.setBackgroundColor(getResources().getColor(R.color.white));
                tv_circle_tab.setBackgroundColor(getResources().getColor(R.color.white));
                tv_search_tab.setBackgroundColor(Color.TRANSPARENT);
                iv_frequent_arrow.setVisibility(View.INVISIBLE);
                iv_circle_arrow.setVisibility(View.INVISIBLE);
                iv_search_arrow.setVisibility(View.VISIBLE);
                followerPage = 1;
                // Returning to the search tab always restarts follower paging at page 1.
                GetFollowerlist(String.valueOf(1));
            }
        });
        // With no followers loaded the grid gets no adapter, leaving it empty instead of binding
        // an empty list.
        if (followerList != null && followerList.size() > 0) {
            gv_voice_note.setAdapter(new MyGvAdapter());
        } else {
            gv_voice_note.setAdapter(null);
        }
        voice_note_dialog.show();
    }

    /**
     * Shows a non-cancelable loader dialog; it must be dismissed explicitly through loaderDialog.
     */
    public void OpenLoader(Activity context) {
        loaderDialog = new Dialog(context);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This sizes the host activity's window, not the loader dialog's window.
        getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        progressBar = loaderDialog.findViewById(R.id.avi);
        TextView tv_loader = loaderDialog.findViewById(R.id.avi_text);
        TextView tv_percentage = loaderDialog.findViewById(R.id.avi_text_percentage);
        tv_loader.setText(getResources().getString(R.string.pleasewait));
        loaderDialog.setCancelable(false);
        progressBar.setVisibility(View.VISIBLE);
        loaderDialog.show();
    }

    /**
     * Shows the circles a voice note was sent to, in the shared member-list layout with the group
     * title.
     */
    public void showCircles(ArrayList<MySentVoiceNotesModel.CircleDetails> sendcircle) {
        final Dialog dialo = new Dialog(getActivity());
        dialo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialo.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialo.setContentView(R.layout.dialog_show_member);
        TextView tv_title = dialo.findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.sentGroup));
        ImageView iv_close_pop = dialo.findViewById(R.id.iv_close);
        GridView gv_order_item = dialo.findViewById(R.id.gv_members);
        gv_order_item.setAdapter(new MyAdapterCircles(sendcircle));
        iv_close_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialo.dismiss();
            }
        });
        dialo.show();
    }

    /**
     * Shows the individual receivers of a voice note, reusing the same layout as showCircles with
     * the members title.
     */
    public void showMembers(ArrayList<MySentVoiceNotesModel.ReceiverDetails> alldat) {
        final Dialog dialo = new Dialog(getActivity());
        dialo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialo.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialo.setContentView(R.layout.dialog_show_member);
        TextView tv_title = dialo.findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.sentMembers));
        ImageView iv_close_pop = dialo.findViewById(R.id.iv_close);
        GridView gv_order_item = dialo.findViewById(R.id.gv_members);
        gv_order_item.setAdapter(new MyAdapterMembers(alldat));
        iv_close_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialo.dismiss();
            }
        });
        dialo.show();

    }

}

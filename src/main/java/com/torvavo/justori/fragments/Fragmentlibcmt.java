/*
 * Shows the comment thread of one story, taken from the activity's "Story_Id" extra, and lets the
 * user post comments or replies, mention users with "@", and copy, edit or delete comments.
 * onCreateView wires the views and asks storyCommentsListing for page 1. Its Volley response fills
 * the shared comments list, which the inner Mycmtadapter binds row by row and which the popup
 * actions change in place. Binding row 0 asks for the next older page, and the page and
 * loadingOlder fields keep those requests one at a time. Sending goes through userCommentStory,
 * which appends the rows the server returns and then requests a background notification; each
 * request's listener checks a blocked flag and may send the user back to login.
 */
package com.torvavo.justori.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.VerifyOtp_Guest;
import com.torvavo.justori.adapters.UserSuggestionAdapter;
import com.torvavo.justori.justori;
import com.torvavo.justori.mkUtil.MKUtil;
import com.torvavo.justori.model.StoryCommentsListingModel;
import com.torvavo.justori.model.taguser.TagUserResponse;
import com.torvavo.justori.model.taguser.UserListing;
import com.torvavo.justori.util.SecurePreferences;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragmentlibcmt extends Fragment  {

    /**
     * Input for new comments and replies. getUserbyTag swaps in a new suggestion adapter for it,
     * and picking a suggestion rewrites its text with the chosen alias in bold.
     */
    public AutoCompleteTextView commentEditText;
    public ImageView sendButton;
    public View rootView;
    public static boolean keyboardshow = false;

    /**
     * Rows behind Mycmtadapter. It is null until page 1 brings comments or a comment is posted.
     * Page 1 appends in response order and older pages go in front. Each row keeps its day's date,
     * plus its index inside that day group as position.
     */
    public ArrayList<StoryCommentsListingModel> comments;
    /**
     * Number of the latest page requested, not the latest one loaded. It is raised as soon as a
     * request goes out, and reset to 1 when edit_delete_comment fails and reloads.
     */
    public int page = 1;
    /**
     * True while an older page requested from getView is in flight. It is cleared by that page's
     * success, by a listing error, or by page 1 arriving with rows.
     */
    private boolean loadingOlder = false;
    public ListView commentsList;
    public TextView noCommentsText, commentText,loadPrevText;
    public String storyId="";

    public SecurePreferences prefs;
    /**
     * Views of the reply bar above the input. commentIdText holds the id of the comment being
     * answered, and a visible replyLayout is what makes the send button post a reply instead of a
     * new comment.
     */
    public TextView commentIdText, replyNameText, timeText, replyShortName;
    public EditText replyEditText;
    public LinearLayout replyLayout;
    public ProgressBar progressBar;
    public CircleImageView profilePic, replyProfileImage;
    public Button saveButton;
    /**
     * Replaced on each accepted tag search response, built from tagUserResponse's user list and
     * photo path.
     */
    public UserSuggestionAdapter suggestionAdapter;
    public TagUserResponse tagUserResponse;
    /**
     * Search text of the latest getUserbyTag call; responses for any other text are dropped.
     */
    private String latestSearchKey;
    public UserListing selectedUser;
    /**
     * Every user picked from the suggestions, in pick order, as raw UserListing objects. Sending
     * matches them against the words of the text, so a pick whose mention was later deleted adds
     * no id.
     */
    public final ArrayList taggedUsers = new ArrayList();

    public void displayAddMob(final View v) {
    }

    /**
     * Gives the row view for an adapter position. A visible position returns its on-screen child.
     * Any other position returns a row freshly built by the adapter with no recycled view, and
     * that row is not attached to the list.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        // For example, with first visible position 5 and 3 children, the last visible position is
        // 7. Position 6 maps to child 1, and position 9 falls back to the adapter.
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Finds every view, starts the page 1 load and attaches the listeners. The progress bar
        // stays visible until a listing response hides it.
        rootView = inflater.inflate(R.layout.libcmt_fragment, container, false);

        commentIdText = (TextView) rootView.findViewById(R.id.tv_cmt_id);
        replyEditText = (EditText) rootView.findViewById(R.id.tv_cmt1);
        replyNameText = (TextView) rootView.findViewById(R.id.tv_cmt_name);
        timeText        =       (TextView) rootView.findViewById(R.id.tv_time);
        replyProfileImage = (CircleImageView) rootView.findViewById(R.id.profile_image);
        replyLayout = (LinearLayout) rootView.findViewById(R.id.ll_reply);
        replyShortName = (TextView) rootView.findViewById(R.id.short_name_rply);

        progressBar             =       (ProgressBar) rootView.findViewById(R.id.pb_loading);
        progressBar             .       setVisibility(View.VISIBLE);
        sendButton              =       (ImageView) rootView.findViewById(R.id.cmt_send);
        commentEditText         =       (AutoCompleteTextView) rootView.findViewById(R.id.cmt_edit);
        noCommentsText          =       (TextView) rootView.findViewById(R.id.tv_ncf);
        noCommentsText          .       setVisibility(View.GONE);
        commentsList            =       (ListView) rootView.findViewById(R.id.cmtlist);
        loadPrevText            =       (TextView) rootView.findViewById(R.id.tv_load_prev);
        loadPrevText            .       setVisibility(View.GONE);
        profilePic              =       (CircleImageView) rootView.findViewById(R.id.profile_pic);

        Intent intent=getActivity().getIntent();
        storyId=intent.getStringExtra("Story_Id");

        // These preferences are read by the guest checks below through the gest_user key.
        prefs = new SecurePreferences(getActivity(), "my-preferences", NetworkUtility.myprivatekey, true);

        // The tracking call sits in its own try, so a failure there is only logged and setup goes
        // on.
        try {
            justori.getInstance().trackEvent("Comments ", "UserComment", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        displayAddMob(rootView);

        // An empty AppData.propic shows the bundled default picture through Picasso. Otherwise
        // Glide loads it with disk caching, using the default picture as placeholder and error
        // image.
        if (AppData.propic.equals(""))
            Picasso.get().load(R.drawable.default_pic).fit().into(profilePic);
        else
        {
            //Glide
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.default_pic);
            requestOptions.error(R.drawable.default_pic);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.fitCenter();
            Glide.with(getActivity()).load(AppData.propic).apply(requestOptions).into(profilePic);
        }

        // Every new view starts from page 1, and a page 1 response with rows replaces any old
        // comments list.
        page = 1;

        storyCommentsListing(page+"");
        // The listener returns false, so touches still reach the field's own handling.
        commentEditText.setOnTouchListener(new CommentTouchListener());

        // Tapping the reply bar's time view closes the bar, so the next send is posted as a new
        // comment.
        timeText .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyLayout.setVisibility(View.GONE);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests only get the verification prompt; nothing is sent.
                if (prefs.getString("gest_user").equals("true")) {
                    guest_User_Popup();
                }else {
                    String selectedTxt = commentEditText.getText().toString() ;

                    // Words are split on single spaces, so a mention only counts when it stands
                    // alone between spaces.
                    List<String> listStr = new ArrayList<String>(Arrays.asList(selectedTxt.split(" ")));

                    ArrayList<String> tagged_users_IDS = new ArrayList<>();
                    String tagged_users = "";
                    // Collects the id of each picked user whose mention appears as a word, either
                    // as "@" plus the alias with spaces removed or in the bold form. For example,
                    // a pick with alias "Ann Lee" and id 7 plus the text "hi @AnnLee" give
                    // tagged_users "7". Mentioning the same user twice, or picking them twice,
                    // repeats the id.
                    for (int count = 0 ; count < taggedUsers.size();count++){

                        for (int j=0;j < listStr.size();j++)
                        {
                            String userNameStr = ("@"+((UserListing) taggedUsers.get(count)).getAlias().toString()).replace(" ", "");
                            String formattedStr = "<b>@"+((UserListing) taggedUsers.get(count)).getAlias().toString()+"</b>";
                            if (userNameStr.equals(listStr.get(j)) || formattedStr.equals(listStr.get(j)))
                            {
                                tagged_users_IDS.add((((UserListing) taggedUsers.get(count)).getId()));
                            }
                        }
                    }
                    // With no matches, tagged_users stays the empty string and is still sent.
                    if(tagged_users_IDS.size()>=1)
                        tagged_users = TextUtils.join(",",tagged_users_IDS);


                    // Blank or all-space text sends nothing.
                    if (!commentEditText.getText().toString().trim().equals("")) {
                        // A visible reply bar means a reply to the comment whose id sits in
                        // commentIdText; otherwise the text goes as a new comment with no parent.
                        if (replyLayout.getVisibility() == View.VISIBLE) {
                            // The button stays disabled until userCommentStory gets a response or
                            // an error.
                            sendButton.setEnabled(false);
                            progressBar.setVisibility(View.VISIBLE);
                            // The text is trimmed and Java-escaped here, matching the unescapeJava
                            // applied when comments are read back from the server.
                            userCommentStory(StringEscapeUtils.escapeJava(commentEditText.getText().toString().trim()), "reply", commentIdText.getText().toString(),tagged_users);
                            // The field and keyboard are cleared and the toast is shown at once,
                            // before the server answers.
                            commentEditText.setText("");
                            commentsList.setVisibility(View.VISIBLE);
                            hideSoftKeyboard(getActivity());
                            Toast.makeText(getActivity(), getResources().getString(R.string.replysend), Toast.LENGTH_SHORT).show();
                        } else {
                            sendButton.setEnabled(false);
                            progressBar.setVisibility(View.VISIBLE);
                            userCommentStory(StringEscapeUtils.escapeJava(commentEditText.getText().toString().trim()), "new", "",tagged_users);
                            commentEditText.setText("");
                            commentsList.setVisibility(View.VISIBLE);
                            hideSoftKeyboard(getActivity());
                            Toast.makeText(getActivity(), getResources().getString(R.string.cmtsend), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Asks for the next page up and then raises page; nothing here checks loadingOlder.
        loadPrevText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storyCommentsListing((page + 1) + "");

                page = page + 1;
            }
        });

        //Select users from search result..
        commentEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Adds the picked user to taggedUsers. The text is then rebuilt from
            // AppData.fullComment, which the watcher set to the text before the last " @" plus an
            // opening bold tag, followed by the alias without spaces.
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                selectedUser = (UserListing) parent.getItemAtPosition(pos);
                taggedUsers.add(selectedUser);
                String cmt = commentEditText.getText().toString();
                String user = selectedUser.getAlias().toString().replace(" ", "");
                commentEditText.setText(Html.fromHtml(AppData.fullComment+user));
                // Clearing filterString drops the search text of the finished mention.
                AppData.filterString="";
                // Second pass: the plain text goes through formattedText, so every word containing
                // "@", earlier mentions included, is set in bold again.
                commentEditText.setText(Html.fromHtml(formattedText(commentEditText.getText().toString())));
                // Puts the cursor at the end after the text was replaced.
                commentEditText.setSelection(commentEditText.getText().toString().length());
            }
        });

        commentEditText.addTextChangedListener(new TextWatcher() {
            // Runs after each edit, including the setText calls made by this fragment itself.
            public void afterTextChanged(Editable s) {
                try {
                    int length= s.toString().length();
                    // A one-character text marks a fresh start, so the mention filter is reset. A
                    // guest's first character is wiped and the verification prompt is shown.
                    if (length == 1)
                    {
                        AppData.filterString = "";

                        if (prefs != null && prefs.getString("gest_user").equals("true"))
                        {
                            commentEditText.setText("");
                            guest_User_Popup();
                        }
                    }

                    try {
                        // The leading space lets a mention at the very start match " @"; for
                        // example, "@ann" becomes " @ann".
                        String tempStr = " " + commentEditText.getText().toString();

                        if (tempStr.contains("@")) {

                            // The filter starts right after the "@" of the last " @". For example,
                            // " hi @abc" gives index 3, a start of 5, and the filter "abc".
                            String filterStr = tempStr.substring(tempStr.lastIndexOf(" @") + 2, tempStr.length());
                            // When the text has "@" but no " @", as in "mail a@b", lastIndexOf
                            // gives -1. filterStr becomes "mail a@b", then this substring throws,
                            // so the catch below skips the search.
                            String tempString = tempStr.substring(0, tempStr.lastIndexOf(" @"));

                            AppData.filterString = filterStr;
                            // fullComment keeps everything before the mention plus an opening bold
                            // tag, and onItemClick appends the picked alias to it.
                            AppData.fullComment = tempString + " <b>@";
                            // Every edit with an "@" in it sends a new user search. The suggestion
                            // adapter is replaced when the response to the latest one arrives.
                            getUserbyTag(filterStr);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


            }
        });

        return rootView;
    }

    /**
     * Hides the soft keyboard for whichever view has focus in the fragment's activity.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                getActivity().getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Binds the shared comments list. getView ignores the recycled view and inflates every row
     * anew. getItem and getItemId carry no data, so the click handlers index comments directly.
     */
    public class Mycmtadapter extends BaseAdapter {

        @Override
        public int getCount() {

            // Needs comments to be non-null; the adapter is only set after a response has filled
            // the list.
            return comments.size();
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

            // Rows by the current user use lib_cmt_list_items_new and all others use
            // lib_cmt_list_items. The check uses the row's own commentor, not a parent's.
            if (((StoryCommentsListingModel)comments.get(position)).getCommentor_id().equals(AppPreferences.getInstance().getuser_id()))
                view = getActivity().getLayoutInflater().inflate(R.layout.lib_cmt_list_items_new, null);
            else
                view = getActivity().getLayoutInflater().inflate(R.layout.lib_cmt_list_items, null);

            LinearLayout replyDetailLayout = (LinearLayout) view.findViewById(R.id.ll_reply_detail);
            TextView replyCommentText = (TextView) view.findViewById(R.id.tv_cmt_reply);
            TextView replyText = (TextView) view.findViewById(R.id.tv_reply_name);
            TextView replyTime = (TextView) view.findViewById(R.id.tv_reply_time);
            TextView dateTime = (TextView) view.findViewById(R.id.tv_date_group);
            ImageView person_img = (ImageView) view.findViewById(R.id.person_img);

            // The header rule below depends on row 0: its raw date, its position, and that date
            // run through MKUtil.convertNYServerTimeToLocalTime with a yyyy-MM-dd pattern. If the
            // conversion throws, currentJ keeps the raw date.
            String currentJ = ((StoryCommentsListingModel) comments.get(0)).getDate();
            String firstPosition = ((StoryCommentsListingModel) comments.get(0)).getPosition();
            Log.e("TAG DATE","Server Date"+((StoryCommentsListingModel) comments.get(0)).getDate());

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                currentJ = MKUtil.convertNYServerTimeToLocalTime(((StoryCommentsListingModel) comments.get(0)).getDate(), sdf);
            } catch (Exception e) {
                e.printStackTrace();
            }

            int firstNameLastPosition = 0;


            // Finds the first later row whose date equals currentJ and whose position equals row
            // 0's; a result of 0 means there is none.
            for (int j= 1;j<comments.size();j++)
            {
                if (((StoryCommentsListingModel) comments.get(j)).getDate().equals(currentJ) &&  ((StoryCommentsListingModel) comments.get(j)).getPosition().equals(firstPosition))
                {
                    firstNameLastPosition = j;
                    break;
                }
            }

            // A date header shows on rows that start a day group (position "0"), except on the row
            // found above. For example, with rows [A day1 pos0, B day1 pos1, C day1 pos0] and
            // currentJ equal to day1, the loop finds 2, so A shows the header and C does not.
            if ((firstNameLastPosition==0 || firstNameLastPosition!=position) && ((StoryCommentsListingModel) comments.get(position)).getPosition().equals("0"))
            {
                dateTime.setVisibility(View.VISIBLE);
                dateTime.setText(((StoryCommentsListingModel) comments.get(position)).getDate());
            }
            else
                dateTime.setVisibility(View.GONE);

            // Status "1" marks a reply that carries its parent's details. Its reply text is set
            // here and again in the full branch below.
            if (((StoryCommentsListingModel) comments.get(position)).getStatus().equals("1"))
            {
                replyDetailLayout.setVisibility(View.VISIBLE);
                replyCommentText.setText(((StoryCommentsListingModel) comments.get(position)).getComments());
            }

            // Binding row 0 is the top of the list being drawn, so it fetches the next older page.
            // No new page is asked for while one is loading or after an older page came back empty.
            if (position==0 && !loadingOlder)
            {
                loadingOlder = true;
                storyCommentsListing((page + 1) + "");

                page = page + 1;
            }

            LinearLayout commentLayout = (LinearLayout) view.findViewById(R.id.ll_commentbox);
            LinearLayout baseCommentLayout = (LinearLayout) view.findViewById(R.id.ll_base_comment);

            TextView commentor_name = (TextView) view.findViewById(R.id.tv_cmt_name);
            // The fragment's commentText field is overwritten on every bind, so it holds the last
            // bound row's view.
            commentText = (TextView) view.findViewById(R.id.tv_cmt);
            TextView creatDate_cmt = (TextView) view.findViewById(R.id.tv_date);
            TextView creatTime_cmt = (TextView) view.findViewById(R.id.tv_time);
            // This row's own edit box hides the fragment field of the same name. It stays hidden
            // until the popup's edit action shows it.
            final EditText commentEditText = (EditText) view.findViewById(R.id.et_cmt_edt);
            CircleImageView profilePic = (CircleImageView) view.findViewById(R.id.profile_image);
            TextView shortNameTxt = (TextView) view.findViewById(R.id.short_name);
            commentEditText.setVisibility(View.GONE);

            // The saveButton field likewise ends up as the last bound row's button. The listener
            // below is set while it still points at this row's button.
            saveButton = (Button) view.findViewById(R.id.btn_cmtsave);
            saveButton.setVisibility(View.GONE);

            // For a reply, the small reply section shows the reply itself (text, name, time). The
            // main box shows the parent comment with its author, text, date and avatar.
            if (((StoryCommentsListingModel)comments.get(position)).getStatus().equals("1"))
            {
                replyDetailLayout.setVisibility(View.VISIBLE);
                replyCommentText.setVisibility(View.VISIBLE);
                replyCommentText.setText(((StoryCommentsListingModel) comments.get(position)).getComments());
                replyText.setText(((StoryCommentsListingModel)comments.get(position)).getName());
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM,yyyy HH:mm:ss");
                    // Only the third space-separated part, the time, goes into the reply section;
                    // a parse or index failure is logged and the field keeps its layout text.
                    replyTime.setText(MKUtil.convertNYServerTimeToLocalTime(((StoryCommentsListingModel) comments.get(position)).getDate_given(), sdf).split(" ")[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both branches use the same gray background; replies by other users also get
                // darker text colors.
                if (((StoryCommentsListingModel)comments.get(position)).getCommentor_id().equals(AppPreferences.getInstance().getuser_id()))
                {
                    baseCommentLayout.setBackgroundColor(getResources().getColor(R.color.colorGrayTrans));
                }
                else {
                    baseCommentLayout.setBackgroundColor(getResources().getColor(R.color.colorGrayTrans));
                    commentor_name.setTextColor(getResources().getColor(R.color.color9));
                    commentText.setTextColor(Color.DKGRAY);
                    creatTime_cmt.setTextColor(getResources().getColor(R.color.color9));
                }

                // The main box's name, text and hidden edit text all come from the parent (_par)
                // fields.
                commentor_name.setText(((StoryCommentsListingModel)comments.get(position)).getName_par());

                commentEditText.setText(((StoryCommentsListingModel)comments.get(position)).getComments_par());

                commentText.setText(((StoryCommentsListingModel)comments.get(position)).getComments_par());

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM,yyyy HH:mm:ss");
                    String serverTimeStr = MKUtil.convertNYServerTimeToLocalTime(((StoryCommentsListingModel)comments.get(position)).getDate_given_par(),sdf);
                    // With the dd MMM,yyyy HH:mm:ss pattern, a result splits on spaces into dd,
                    // MMM,yyyy and HH:mm:ss. The first two parts form the date and the third is
                    // the time. A result with fewer parts throws, the catch logs it, and the row
                    // keeps its layout text.
                    String dateTxt = serverTimeStr.split(" ")[0]+" "+serverTimeStr.split(" ")[1];
                    creatDate_cmt.setText(dateTxt);
                    creatTime_cmt.setText(serverTimeStr.split(" ")[2]);
                } catch (Exception ex){
                    ex.printStackTrace();
                }

                // With no parent photo, the default picture is tinted with the parent's background
                // color and the parent's short name is laid over it in the foreground color.
                // Otherwise Glide loads the photo, and the tint and short name are removed.
                if (((StoryCommentsListingModel) comments.get(position)).getProfile_photo_par().equals(""))
                {
                    Picasso.get().
                            load(R.drawable.default_pic).fit().into(profilePic);
                    shortNameTxt.setText(((StoryCommentsListingModel) comments.get(position)).getShort_name_p());
                    profilePic.setColorFilter(Color.parseColor(((StoryCommentsListingModel) comments.get(position)).getBackground_color_code_p()));
                    shortNameTxt.setVisibility(View.VISIBLE);
                    shortNameTxt.setTextColor(Color.parseColor(((StoryCommentsListingModel) comments.get(position)).getForeground_color_code_p()));
                }
                else
                {
                    shortNameTxt.setVisibility(View.GONE);
                    profilePic.setColorFilter(null);

                    //Glide
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.default_pic);
                    requestOptions.error(R.drawable.default_pic);
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                    requestOptions.fitCenter();
                    Glide.with(getActivity()).load(((StoryCommentsListingModel) comments.get(position)).getProfile_photo_par()).apply(requestOptions).into(profilePic);
                }

            }
            else {

                // A plain comment hides the reply section and shows its own name, text, date and
                // avatar in the main box.
                replyDetailLayout.setVisibility(View.GONE);
                replyCommentText.setVisibility(View.GONE);
                replyCommentText.setText(((StoryCommentsListingModel) comments.get(position)).getComments());
                commentor_name.setText(((StoryCommentsListingModel) comments.get(position)).getName());

                // Own comments get a white background and others get colorPrimaryDark. An "entity"
                // person gets a badge in circle or circle_white to match, "individual" hides it,
                // and any other value leaves the badge as the layout has it.
                if (((StoryCommentsListingModel) comments.get(position)).getCommentor_id().equals(AppPreferences.getInstance().getuser_id())) {
                    baseCommentLayout.setBackgroundColor(getResources().getColor(R.color.white));

                    if (((StoryCommentsListingModel) comments.get(position)).getPerson().toLowerCase().equals("individual")) {
                        person_img.setVisibility(View.GONE);
                    } else if (((StoryCommentsListingModel) comments.get(position)).getPerson().toLowerCase().equals("entity")) {
                        person_img.setVisibility(View.VISIBLE);
                        person_img.setBackgroundResource(R.drawable.circle);
                    }
                } else {
                    baseCommentLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

                    if (((StoryCommentsListingModel) comments.get(position)).getPerson().toLowerCase().equals("individual")) {
                        person_img.setVisibility(View.GONE);
                    } else if (((StoryCommentsListingModel) comments.get(position)).getPerson().toLowerCase().equals("entity")) {
                        person_img.setVisibility(View.VISIBLE);
                        person_img.setBackgroundResource(R.drawable.circle_white);
                    }
                }

                // The hidden edit box is primed with the current text, so the edit action can show
                // it ready to change.
                commentEditText.setText(((StoryCommentsListingModel) comments.get(position)).getComments());
                commentText.setText(((StoryCommentsListingModel) comments.get(position)).getComments());

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM,yyyy HH:mm:ss");
                    String serverTimeStr = MKUtil.convertNYServerTimeToLocalTime(((StoryCommentsListingModel) comments.get(position)).getDate_given(), sdf);
                    String dateTxt = serverTimeStr.split(" ")[0] + " " + serverTimeStr.split(" ")[1];
                    creatDate_cmt.setText(dateTxt);
                    creatTime_cmt.setText(serverTimeStr.split(" ")[2]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The same avatar rule as for parents, using the commentor's own photo, short name
                // and color codes.
                if (((StoryCommentsListingModel) comments.get(position)).getProfile_photo().equals(""))
                {
                    Picasso.get().
                            load(R.drawable.default_pic).fit().into(profilePic);
                    shortNameTxt.setText(((StoryCommentsListingModel) comments.get(position)).getShort_name());
                    profilePic.setColorFilter(Color.parseColor(((StoryCommentsListingModel) comments.get(position)).getBackground_color_code()));
                    shortNameTxt.setVisibility(View.VISIBLE);
                    shortNameTxt.setTextColor(Color.parseColor(((StoryCommentsListingModel) comments.get(position)).getForeground_color_code()));
                }
                else
                {
                    shortNameTxt.setVisibility(View.GONE);
                    profilePic.setColorFilter(null);

                    //Glide
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.default_pic);
                    requestOptions.error(R.drawable.default_pic);
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                    requestOptions.fitCenter();
                    Glide.with(getActivity()).load(((StoryCommentsListingModel) comments.get(position)).getProfile_photo()).apply(requestOptions).into(profilePic);
                }
            }


            // saveButton was just found in this row, so the check only guards a layout without
            // that button.
            if (saveButton != null) {

//------------------------------edit comment text-----------------------------------------------------------------
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Empty edits are ignored. Otherwise the row text is changed and the list
                        // redrawn before the server is told; if the request fails, the page 1
                        // reload in edit_delete_comment's error listener brings back the server's
                        // rows.
                        if (!commentEditText.getText().toString().equals("")) {
                            (comments.get(position)).setComments(commentEditText.getText().toString());
                            ((BaseAdapter) commentsList.getAdapter()).notifyDataSetChanged();
                            // position is the one captured when this row was bound.
                            edit_delete_comment("edit", StringEscapeUtils.escapeJava(commentEditText.getText().toString()),((StoryCommentsListingModel) comments.get(position)).getComment_id(), position);
                        }
                    }
                });
            }

            // A long press opens the action popup under the commenter's name. Edit and delete are
            // offered only on the current user's own comments, and guests get the verification
            // prompt.
            if (commentLayout != null) {
                commentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (prefs.getString("gest_user").equals("true")) {
                            guest_User_Popup();
                        } else {
                            if ((comments.get(position)).getCommentor_id().equals(AppPreferences.getInstance().getuser_id())) {
                                openCommentPopup(commentor_name, "show", (comments.get(position)).getComments(), ((StoryCommentsListingModel) comments.get(position)).getComment_id(), position);
                            } else {
                                openCommentPopup(commentor_name, "hide", (comments.get(position)).getComments(), ((StoryCommentsListingModel) comments.get(position)).getComment_id(), position);
                            }
                        }
                        // Returning false leaves the long press unconsumed.
                        return false;

                    }
                });
            }

            // Opens MainActivity on the userprofile screen for the parent's author when the row
            // has one, otherwise for the row's commentor.
            profilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String commentor_Id;
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    commentor_Id = ((comments.get(position)).getCommentor_id_par());
                    intent.putExtra("fragName", "userprofile");
                    try {
                        // A blank or "null" parent id falls back to the row's commentor. A null id
                        // throws on the first equals, and the catch falls back the same way.
                        if (commentor_Id.equals(null) || commentor_Id.equals("") || commentor_Id.equals("null"))
                            commentor_Id = ((comments.get(position)).getCommentor_id());
                        intent.putExtra("userid", commentor_Id);
                    } catch (Exception e) {
                        commentor_Id = (comments.get(position)).getCommentor_id();
                        intent.putExtra("userid", commentor_Id);
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            });
            return view;

        }
    }

    /*Method for story comment listing.*/
    private void storyCommentsListing(final String pageNo) {
        // Loads one page of up to 10 comments, grouped by day in comments_list. Page "1" rebuilds
        // the list and sets a new adapter. Any other page goes in front of the existing rows, and
        // the rows already shown are kept in view.
        StringRequest NewsStoryListRequest = new StringRequest(Request.Method.POST, NetworkUtility.story_comments_listing,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // success "0" with blocked "Y" logs the user out; other success "0"
                            // responses are ignored.
                            if (jsonObject.getString("success").equals("0")) {
                                String blocked_str = jsonObject.getString("blocked");
                                if (blocked_str.equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (jsonObject.getString("success").equals("1")) {
                                if (jsonObject.getString("blocked").equals("N")) {

                                    // Rows are built from each day group's story_comments_details,
                                    // taking the group's date and the row's index within the group
                                    // as position.
                                    if (jsonObject.getJSONArray("comments_list").length() != 0) {
                                        commentsList.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        noCommentsText.setVisibility(View.GONE);
                                        // Only page 1 starts a new list, so a later page needs
                                        // comments to exist already.
                                        if (pageNo.equals("1"))
                                            comments = new ArrayList();
                                        // This is the row count before this page, used to hold the
                                        // view steady. With 10 rows shown and 8 older ones added,
                                        // setSelection(8) puts the previously first row back at
                                        // the top.
                                        final int countBefore = comments.size();
                                        for (int i = 0; i < jsonObject.getJSONArray("comments_list").length(); i++) {

                                            JSONObject jsonObject1 = jsonObject.getJSONArray("comments_list").getJSONObject(i);

                                            // Page 1 appends groups, and the rows within them, in
                                            // response order.
                                            if (pageNo.equals("1")) {

                                                for (int j = 0; j < jsonObject1.getJSONArray("story_comments_details").length(); j++) {
                                                    StoryCommentsListingModel model = new StoryCommentsListingModel();

                                                    model.setDate(jsonObject1.getString("date"));
                                                    // Position is the index inside the day group. "0"
                                                    // marks the first row of a day and drives the date
                                                    // header in getView.
                                                    model.setPosition(j + "");

                                                    JSONObject jsonObject2 = jsonObject1.getJSONArray("story_comments_details").getJSONObject(j);

                                                    model.setComment_id(jsonObject2.getString("comment_id"));
                                                    // Comments arrive Java-escaped, matching the
                                                    // escapeJava used when posting and editing, and are
                                                    // unescaped for display.
                                                    model.setComments(StringEscapeUtils.unescapeJava(jsonObject2.getString("comments")));
                                                    model.setDate_given(jsonObject2.getString("date_given"));
                                                    model.setCommentor_id(jsonObject2.getJSONObject("commentor_details").getString("commentor_id"));
                                                    model.setName(jsonObject2.getJSONObject("commentor_details").getString("name"));
                                                    model.setShort_name(jsonObject2.getJSONObject("commentor_details").getString("short_name"));
                                                    model.setBackground_color_code(jsonObject2.getJSONObject("commentor_details").getString("background_color_code"));
                                                    model.setForeground_color_code(jsonObject2.getJSONObject("commentor_details").getString("foreground_color_code"));
                                                    model.setProfile_photo(jsonObject2.getJSONObject("commentor_details").getString("profile_photo"));
                                                    model.setPerson(jsonObject2.getJSONObject("commentor_details").getString("person"));
                                                    model.setStatus(jsonObject2.getJSONObject("parent_details").getString("status"));

                                                    // Parent fields are only filled for replies, and
                                                    // getView reads them only for status "1" rows.
                                                    if (jsonObject2.getJSONObject("parent_details").getString("status").equals("1")) {
                                                        model.setComment_id_par(jsonObject2.getJSONObject("parent_details").getString("comment_id"));
                                                        model.setCommentor_id_par(jsonObject2.getJSONObject("parent_details").getString("commentor_id"));
                                                        model.setName_par(jsonObject2.getJSONObject("parent_details").getString("name"));
                                                        model.setProfile_photo_par(jsonObject2.getJSONObject("parent_details").getString("profile_photo"));
                                                        model.setComments_par(StringEscapeUtils.unescapeJava(jsonObject2.getJSONObject("parent_details").getString("comments")));
                                                        model.setDate_given_par(jsonObject2.getJSONObject("parent_details").getString("date_given"));
                                                        model.setShort_name_p(jsonObject2.getJSONObject("parent_details").getString("short_name"));
                                                        model.setBackground_color_code_p(jsonObject2.getJSONObject("parent_details").getString("background_color_code"));
                                                        model.setForeground_color_code_p(jsonObject2.getJSONObject("parent_details").getString("foreground_color_code"));
                                                    }
                                                    comments.add(model);
                                                }
                                            } else {
                                                // Older pages are inserted at index 0 row by row,
                                                // from last to first, which keeps each group's own
                                                // order. The groups themselves end up reversed: for
                                                // groups G1 then G2 in the response, G2's rows end
                                                // up above G1's, and both sit above the rows already
                                                // loaded.
                                                for (int j = jsonObject1.getJSONArray("story_comments_details").length() - 1; j >= 0; j--) {
                                                    StoryCommentsListingModel model = new StoryCommentsListingModel();

                                                    model.setDate(jsonObject1.getString("date"));
                                                    model.setPosition(j + "");

                                                    JSONObject jsonObject2 = jsonObject1.getJSONArray("story_comments_details").getJSONObject(j);

                                                    model.setComment_id(jsonObject2.getString("comment_id"));
                                                    model.setComments(StringEscapeUtils.unescapeJava(jsonObject2.getString("comments")));
                                                    model.setDate_given(jsonObject2.getString("date_given"));
                                                    model.setCommentor_id(jsonObject2.getJSONObject("commentor_details").getString("commentor_id"));
                                                    model.setName(jsonObject2.getJSONObject("commentor_details").getString("name"));
                                                    model.setShort_name(jsonObject2.getJSONObject("commentor_details").getString("short_name"));
                                                    model.setBackground_color_code(jsonObject2.getJSONObject("commentor_details").getString("background_color_code"));
                                                    model.setForeground_color_code(jsonObject2.getJSONObject("commentor_details").getString("foreground_color_code"));
                                                    model.setProfile_photo(jsonObject2.getJSONObject("commentor_details").getString("profile_photo"));
                                                    model.setPerson(jsonObject2.getJSONObject("commentor_details").getString("person"));
                                                    model.setStatus(jsonObject2.getJSONObject("parent_details").getString("status"));

                                                    if (jsonObject2.getJSONObject("parent_details").getString("status").equals("1")) {
                                                        model.setComment_id_par(jsonObject2.getJSONObject("parent_details").getString("comment_id"));
                                                        model.setCommentor_id_par(jsonObject2.getJSONObject("parent_details").getString("commentor_id"));
                                                        model.setName_par(jsonObject2.getJSONObject("parent_details").getString("name"));
                                                        model.setProfile_photo_par(jsonObject2.getJSONObject("parent_details").getString("profile_photo"));
                                                        model.setComments_par(StringEscapeUtils.unescapeJava(jsonObject2.getJSONObject("parent_details").getString("comments")));
                                                        model.setDate_given_par(jsonObject2.getJSONObject("parent_details").getString("date_given"));
                                                        model.setShort_name_p(jsonObject2.getJSONObject("parent_details").getString("short_name"));
                                                        model.setBackground_color_code_p(jsonObject2.getJSONObject("parent_details").getString("background_color_code"));
                                                        model.setForeground_color_code_p(jsonObject2.getJSONObject("parent_details").getString("foreground_color_code"));
                                                    }

                                                    comments.add(0, model);
                                                }
                                            }
                                        }

                                        // If the first group has no rows, the method returns here.
                                        // No adapter is set or notified, and loadingOlder keeps
                                        // its value.
                                        if (jsonObject.getJSONArray("comments_list").
                                                getJSONObject(0).getJSONArray("story_comments_details").length() <= 0)
                                            return;
                                        else {
                                            // Page 1 always gets a fresh adapter and clears
                                            // loadingOlder, so paging can start from there.
                                            if (pageNo.equals("1")) {
                                                loadingOlder = false;
                                                commentsList.setAdapter(new Mycmtadapter());
                                                progressBar.setVisibility(View.GONE);
                                            } else {
                                                ((BaseAdapter) commentsList.getAdapter()).notifyDataSetChanged();
                                                // The rows shown before stay in place, so row 0 is
                                                // bound again only when the user scrolls up.
                                                commentsList.setSelection(comments.size() - countBefore);
                                                loadingOlder = false;
                                            }
                                        }

                                    } else {
                                        // An empty first page shows the no-comments text in place
                                        // of the list.
                                        if (pageNo.equals("1")) {
                                            noCommentsText.setVisibility(View.VISIBLE);
                                            progressBar.setVisibility(View.GONE);
                                            commentsList.setVisibility(View.GONE);
                                        }
                                    }

                                } else {
                                    // success "1" with blocked other than "N" sends the user to
                                    // login and clears preferences.
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    getActivity().overridePendingTransition(0, 0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed load clears loadingOlder, so a later bind of row 0 can ask again; page
                // keeps the raised number.
                loadingOlder = false;
                try {
                    if (getActivity() != null && isAdded())
                    {
                        if (error instanceof TimeoutError || error instanceof com.android.volley.NoConnectionError)
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            // Volley reads these when it builds the POST body, so storyId is taken at send time.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("story_id", storyId);
                params.put("check_token", NetworkUtility.check_token);
                // Each page asks for up to 10 comments.
                params.put("per_page", "10");
                params.put("page_no", pageNo);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                return params;
            }
        };

        // Adding request to request queue
        RequestQueue requestQueue = (RequestHelpers.queue(getActivity()));
        // The retry policy is set before the request is queued.
        NewsStoryListRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(NewsStoryListRequest);
    }

    /**
     * Tells the server to edit or delete one comment, with flag "edit" from the save button or
     * "delete" from the popup. The list was already changed locally before this call.
     */
    private void edit_delete_comment(final String flag, final String comment, final String cmmt_id, final int position) {
        StringRequest NewsStoryListRequest = new StringRequest(Request.Method.POST, NetworkUtility.edit_delete_comment,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("0")) {
                                String blocked_str = jsonObject.getString("blocked");
                                if (blocked_str.equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }

                            if (jsonObject.getString("success").equals("1")) {
                                // A non-blocked success needs no further work, because the row was
                                // already updated or removed.
                                if (jsonObject.getString("blocked").equals("N")) {
                                    flag.equals("delete");
                                } else {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    getActivity().overridePendingTransition(0, 0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the thread is reloaded from page 1 and page is reset. When that load
                // succeeds, the server's rows replace the local change.
                storyCommentsListing("1");
                page = 1;
                try {
                    if (getActivity() != null && isAdded())
                    {
                        if (error instanceof TimeoutError || error instanceof com.android.volley.NoConnectionError)
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // position is not sent; the comment is identified by comment_id alone.
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("story_id", storyId);
                params.put("story_comment", comment);
                params.put("comment_id", cmmt_id);
                params.put("flag", flag);
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                return params;
            }
        };

        // Adding request to request queue
        RequestQueue requestQueue = (RequestHelpers.queue(getActivity()));
        NewsStoryListRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(NewsStoryListRequest);
    }

    @SuppressWarnings("deprecation")
    private void openCommentPopup(View view, String view_type, final String current_txt, final String comment_id, final int position) {

        // Action popup for one row: reply, copy, and for own comments also edit and delete. view
        // is the anchor the popup drops down from, and position and the texts were captured at
        // bind time.
        final PopupWindow popupWindow = new PopupWindow(getActivity());
        View inflatedView = getActivity().getLayoutInflater().inflate(R.layout.popup_comment,
                null);
        popupWindow.setContentView(inflatedView);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        TextView editCmt = (TextView) inflatedView.findViewById(R.id.tv_reply);
        TextView editThis = (TextView) inflatedView.findViewById(R.id.tv_edit);
        TextView deleteThis = (TextView) inflatedView.findViewById(R.id.tv_delete);
        TextView copyThis = (TextView) inflatedView.findViewById(R.id.tv_copy);

        // view_type "hide" removes edit and delete; any other value shows them.
        if (view_type.equals("hide"))
        {
            editThis.setVisibility(View.GONE);
            deleteThis.setVisibility(View.GONE);
        }
        else
        {
            editThis.setVisibility(View.VISIBLE);
            deleteThis.setVisibility(View.VISIBLE);
        }
        copyThis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                // Copies the row's text as it is at the time of the click through the clipboard
                // service.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(comments.get(position).getComments());
            }
        });

        editThis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                // Turns the row view into an edit box with a save button; the save listener set in
                // getView does the rest.
                View itemView = getViewByPosition(position, commentsList);
                final EditText commentEditText = (EditText) itemView.findViewById(R.id.et_cmt_edt);
                final Button saveButton = (Button) itemView.findViewById(R.id.btn_cmtsave);
                final TextView commentText = (TextView) itemView.findViewById(R.id.tv_cmt);

                TextView commentor_name = (TextView) itemView.findViewById(R.id.tv_cmt_name);
                TextView creatTime_cmt = (TextView) itemView.findViewById(R.id.tv_time);
                CircleImageView profile_pic = (CircleImageView) itemView.findViewById(R.id.profile_image);

                // For replies, the edit box is refilled with the reply's own text, since binding
                // put the parent's text there, and the name, time and photo switch to the reply's
                // author.
                boolean status1 = comments.get(position).getStatus().equals("1");
                commentEditText.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                commentText.setVisibility(View.GONE);

                // Plain rows keep the text that getView already put into the edit box.
                if(status1) {
                    commentEditText.setText(comments.get(position).getComments());
                    commentor_name.setText(comments.get(position).getName());
                    // The reply's New York date_given in local time, as its row shows it; [2] is
                    // the time, and an unparseable date makes the index throw.
                    creatTime_cmt.setText(MKUtil.convertNYServerTimeToLocalTime(comments.get(position).getDate_given(), new SimpleDateFormat("dd MMM,yyyy HH:mm:ss")).split(" ")[2]);

                    //Glide
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.default_pic);
                    requestOptions.error(R.drawable.default_pic);
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                    requestOptions.fitCenter();
                    Glide.with(getActivity()).load(comments.get(position).getProfile_photo()).apply(requestOptions).into(profile_pic);
                }
            }
        });

        deleteThis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                // Before a day's first row is removed, its header role passes to the next row if
                // that row has the same date. For example, deleting row 3 with position "0" when
                // row 4 shares its date sets row 4's position to "0", so the header moves down.
                // The last row has no next row and skips this.
                if (comments.size() != (position + 1)) {

                    if ((comments.get(position)).getPosition().equals("0")) {
                        if ((comments.get(position)).getDate().equals(comments.get(position + 1).getDate())) {
                            (comments.get(position + 1)).setPosition("0");
                        }
                    }
                }

                // The row is removed and the list redrawn first; the server request follows, and
                // its failure reloads page 1.
                comments.remove(position);
                ((BaseAdapter) commentsList.getAdapter()).notifyDataSetChanged();
                edit_delete_comment("delete", StringEscapeUtils.escapeJava(current_txt),comment_id, position);
            }
        });

        // Opens the reply bar filled with the row's author, text and avatar, and puts the row's
        // comment id in commentIdText, which the send button then sends as parent_id.
        editCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                replyLayout.setVisibility(View.VISIBLE);
                replyNameText.setText(comments.get(position).getName());
                replyEditText.setText(comments.get(position).getComments());
                commentIdText.setText(comments.get(position).getComment_id());
                String profile_image = comments.get(position).getProfile_photo();

                if (comments.get(position).getProfile_photo().equals(""))
                {
                    Picasso.get().
                            load(R.drawable.default_pic).fit().into(replyProfileImage);
                    replyShortName.setText(comments.get(position).getShort_name());
                    replyProfileImage.setColorFilter(Color.parseColor(comments.get(position).getBackground_color_code()));
                    replyShortName.setVisibility(View.VISIBLE);
                    replyShortName.setTextColor(Color.parseColor(comments.get(position).getForeground_color_code()));
                }
                else
                {
                    replyShortName.setVisibility(View.GONE);
                    replyProfileImage.setColorFilter(null);

                    //Glide
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.default_pic);
                    requestOptions.error(R.drawable.default_pic);
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                    requestOptions.fitCenter();
                    Glide.with(getActivity()).load(comments.get(position).getProfile_photo()).apply(requestOptions).into(replyProfileImage);
                }
            }
        });

        // Shown just below the anchor view.
        popupWindow.showAsDropDown(view);
    }

    /**
     * Posts a new comment or, for type "reply", a reply with parentId. On success the rows the
     * server returns are appended to comments, a new adapter is set, and a background notification
     * for the story is requested.
     */
    private void userCommentStory(final String storyCmt, final String type, final String parentId, final String tagUserIds) {
        StringRequest NewsStoryListRequest = new StringRequest(Request.Method.POST, NetworkUtility.user_comment_story,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Runs before parsing, so the send button and reply bar reset even if
                            // the JSON does not parse.
                            sendButton.setEnabled(true);
                            replyLayout.setVisibility(View.GONE);
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("0")) {
                                String blocked_str = jsonObject.getString("blocked");
                                if (blocked_str.equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                                // success "0" with blocked "N" shows the block_comment message.
                                if (blocked_str.equals("N"))
                                    Toast.makeText(getActivity(), getResources().getString(R.string.block_comment), Toast.LENGTH_LONG).show();
                            }
                            if (jsonObject.getString("success").equals("1")) {
                                if (jsonObject.getString("blocked").equals("N")) {
                                    // page is reset to 1, so the branch below always runs. The
                                    // loaded page count is put back afterwards.
                                    final int loadedPage = page;
                                    page = 1;
                                    if (comments == null)
                                        comments = new ArrayList();
                                    if (page == 1) {
                                        // Parses story_comments_details at the top level of this
                                        // response. Each row takes the response's date and its
                                        // index i as position, so the first row gets "0" and, by
                                        // getView's rule, shows its own date header.
                                        for (int i = 0; i < jsonObject.getJSONArray("story_comments_details").length(); i++) {
                                            StoryCommentsListingModel model = new StoryCommentsListingModel();
                                            model.setDate(jsonObject.getString("date"));
                                            model.setPosition(i + "");
                                            JSONObject jsonObject2 = jsonObject.getJSONArray("story_comments_details").getJSONObject(i);
                                            model.setComment_id(jsonObject2.getString("comment_id"));
                                            model.setComments(StringEscapeUtils.unescapeJava(jsonObject2.getString("comments")));
                                            model.setDate_given(jsonObject2.getString("date_given"));
                                            model.setCommentor_id(jsonObject2.getJSONObject("commentor_details").getString("commentor_id"));
                                            model.setName(jsonObject2.getJSONObject("commentor_details").getString("name"));
                                            model.setShort_name(jsonObject2.getJSONObject("commentor_details").getString("short_name"));
                                            model.setBackground_color_code(jsonObject2.getJSONObject("commentor_details").getString("background_color_code"));
                                            model.setForeground_color_code(jsonObject2.getJSONObject("commentor_details").getString("foreground_color_code"));
                                            model.setProfile_photo(jsonObject2.getJSONObject("commentor_details").getString("profile_photo"));
                                            model.setPerson(jsonObject2.getJSONObject("commentor_details").getString("person"));
                                            model.setStatus(jsonObject2.getJSONObject("parent_details").getString("status"));

                                            if (jsonObject2.getJSONObject("parent_details").getString("status").equals("1")) {
                                                model.setComment_id_par(jsonObject2.getJSONObject("parent_details").getString("comment_id"));
                                                model.setCommentor_id_par(jsonObject2.getJSONObject("parent_details").getString("commentor_id"));
                                                model.setName_par(jsonObject2.getJSONObject("parent_details").getString("name"));
                                                model.setProfile_photo_par(jsonObject2.getJSONObject("parent_details").getString("profile_photo"));
                                                model.setComments_par(StringEscapeUtils.unescapeJava(jsonObject2.getJSONObject("parent_details").getString("comments")));
                                                model.setDate_given_par(jsonObject2.getJSONObject("parent_details").getString("date_given"));
                                                model.setShort_name_p(jsonObject2.getJSONObject("parent_details").getString("short_name"));
                                                model.setBackground_color_code_p(jsonObject2.getJSONObject("parent_details").getString("background_color_code"));
                                                model.setForeground_color_code_p(jsonObject2.getJSONObject("parent_details").getString("foreground_color_code"));
                                            }
                                            comments.add(model);
                                        }
                                    }
                                    page = loadedPage;
                                    // A new adapter is set even when older pages were loaded; the
                                    // appended rows go at the end of the list.
                                    if (comments != null && comments.size() > 0) {
                                        commentsList.setAdapter(new Mycmtadapter());
                                    }
                                    progressBar.setVisibility(View.GONE);
                                    noCommentsText.setVisibility(View.GONE);

                                    // The background notification is only requested when a story
                                    // id is known.
                                    if (storyId != null && !storyId.equals(""))
                                        sendbackground_push(storyId);
                                } else {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    getActivity().overridePendingTransition(0, 0);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The send button is enabled again so the user can retry.
                sendButton.setEnabled(true);
                try {
                    if (getActivity() != null && isAdded())
                    {
                        if (error instanceof TimeoutError || error instanceof com.android.volley.NoConnectionError)
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("story_id", storyId);
                params.put("story_comment", storyCmt);
                params.put("check_token", NetworkUtility.check_token);
                // parent_id is only sent for replies.
                if (type.equals("reply"))
                    params.put("parent_id", parentId);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                // Comma-joined ids of the mentioned users, or an empty string.
                params.put("tagged_user_id", tagUserIds);
                return params;
            }
        };

        // Adding request to request queue
        RequestQueue requestQueue = (RequestHelpers.queue(getActivity()));
        NewsStoryListRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(NewsStoryListRequest);
    }

    /**
     * Sends a notification carrying pushData to chnnl, which is sent as user_ids. Errors
     * are ignored.
     */
    private void sendpush(final String chnnl, final JSONObject pushData) {
        SendPushRequest StroyInfoLikedRequest = new SendPushRequest(NetworkUtility.send_notification,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("0")) {
                                String blocked_str = jsonObject.getString("blocked");

                                if (blocked_str.equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new SilentErrorListener(), pushData, chnnl);

        // Adding request to request queue
        RequestQueue requestQueue = (RequestHelpers.queue(getActivity()));
        // Zero retries, so a notification request that times out is not sent again.
        StroyInfoLikedRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(StroyInfoLikedRequest);
    }

    private void sendbackground_push(final String chnnl) {
        // Asks the server to push the user_comment notification for the story given as chnnl;
        // NoOpErrorListener drops any errors.
        StoryPushRequest StroyInfoLikedRequest = new StoryPushRequest(NetworkUtility.send_background_push_multi_users,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("0")) {
                                String blocked_str = jsonObject.getString("blocked");

                                if (blocked_str.equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new NoOpErrorListener(), chnnl);

        // Adding request to request queue
        RequestQueue requestQueue = (RequestHelpers.queue(getActivity()));
        // Zero retries here as well.
        StroyInfoLikedRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(StroyInfoLikedRequest);
    }

    /**
     * Full-screen prompt telling a guest to verify: the yes button opens VerifyOtp_Guest, and the
     * close icon only dismisses.
     */
    private void guest_User_Popup() {

        final Dialog view_dialog = new Dialog(getActivity());
        view_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The window fills the screen and has a transparent background, so only the layout's own
        // content shows.
        view_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        view_dialog.getWindow().setGravity(Gravity.CENTER);
        view_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        view_dialog.setContentView(R.layout.verify_otp_lay);

        final Button yes_btn = (Button) view_dialog.findViewById(R.id.btn_warning_yes);
        final ImageView cancel_img = (ImageView) view_dialog.findViewById(R.id.iv_warning_close);
        final TextView textView = (TextView) view_dialog.findViewById(R.id.tv_warning_text);

        ImageView img = (ImageView) view_dialog.findViewById(R.id.dl_img);
        img.setImageDrawable(getResources().getDrawable(R.drawable.delete_sady));

        // Back presses and outside taps do not close it; only the two buttons do.
        view_dialog.setCancelable(false);
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view_dialog.dismiss();
                startActivity(new Intent(getActivity(), VerifyOtp_Guest.class));
            }
        });
        cancel_img.setOnClickListener(new DismissClickListener(view_dialog));

        view_dialog.show();
    }

    /**
     * Called from the text watcher on every edit that contains "@", so each such edit sends its
     * own request and several can be in flight at once.
     */
    private void getUserbyTag(final String filterString) {

        // Searches users whose alias matches the text typed after "@". Only the response to the
        // latest text replaces the suggestion adapter.
        latestSearchKey = filterString;
        TagSearchRequest tagSearchRequest = new TagSearchRequest(NetworkUtility.search_user_by_alias,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Stale responses are dropped. If "@a" and then "@ab" were typed, a reply
                        // for "a" that arrives after latestSearchKey became "ab" changes nothing.
                        if (!filterString.equals(latestSearchKey)) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("0")) {
                                String blocked_str = jsonObject.getString("blocked");

                                if (blocked_str.equals("Y")) {
                                    AppData.blocked = true;

                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (jsonObject.getString("success").equals("1")) {
                                if (jsonObject.getString("blocked").equals("N")) {
                                    tagUserResponse = new TagUserResponse();
                                    // Gson maps the whole response JSON onto TagUserResponse,
                                    // which supplies the user list and photo path to the adapter.
                                    tagUserResponse = new Gson().fromJson(jsonObject.toString(), TagUserResponse.class);
                                    // The fragment layout and lbl_name are passed to
                                    // UserSuggestionAdapter as its resource and text view ids.
                                    suggestionAdapter = new UserSuggestionAdapter(getActivity(), R.layout.libcmt_fragment, R.id.lbl_name, tagUserResponse.getUserListing(), tagUserResponse.getProfilePhotoPath());
                                    commentEditText.setAdapter(suggestionAdapter);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (getActivity() != null && isAdded())
                    {
                        if (error instanceof TimeoutError || error instanceof com.android.volley.NoConnectionError)
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, filterString);

        // Adding request to request queue
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        tagSearchRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(tagSearchRequest);
    }

    private String formattedText(String tempTxt) {

        String formattedTxt = "";
        try {
            List<String> tempList = Arrays.asList(tempTxt.split(" "));

            for (int i = 0; i < tempList.size(); i++) {
                if (tempList.get(i).contains("@")) {
                    String updateVal = "<b>"+tempList.get(i) + "</b>";
                    formattedTxt += " "+updateVal;
                }
                else
                    formattedTxt += " "+tempList.get(i);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return formattedTxt;
    }

}

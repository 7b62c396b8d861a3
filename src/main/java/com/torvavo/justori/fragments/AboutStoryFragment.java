/*
 * Fetches one story's details from the server and shows them as a read-only summary: title, genre,
 * author, language, country, tags, images, age rating, narration and an optional PDF link.
 * onCreateView inflates the layout, binds every view through findView, reads the story id from the
 * host activity's intent and then calls GetStoryDetails. That method shows a blocking loader
 * dialog and queues a Volley POST. Its success listener fills the shared tags and storyImages
 * lists and the bound views, then attaches the two inner adapters, which read those same lists. A
 * "blocked" reply sends the user to LoginActivity, and a network error shows a toast and finishes
 * the host activity.
 */
package com.torvavo.justori.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvavo.justori.AppData;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.model.Inner_storyimages_model;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public fields hold views bound in findView and data parsed in GetStoryDetails. tags and
 * storyImages are final and read live by the inner adapters, so they are cleared and refilled,
 * never replaced.
 */
public class AboutStoryFragment extends Fragment {

    /**
     * Set in onCreateView before findView runs, because every lookup in findView searches inside
     * this view.
     */
    public View rootView;

    /*---------------------Loader Dialog Declaration---------------*/
    public Dialog loaderDialog;

    /**
     * Bound inside the loader dialog's own layout, not rootView, so it exists only after
     * OpenLoader has run.
     */
    public ProgressBar loaderProgress;

    /**
     * Builds a new full-screen transparent dialog on each call and overwrites loaderDialog, so
     * closeLoader can only dismiss the most recent one. The dialog cannot be cancelled by the
     * user; only closeLoader hides it.
     */
    public void OpenLoader(Activity mActivity) {

        loaderDialog = new Dialog(mActivity);

        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        // Applied after setContentView so the window stretches to the whole screen and the dim
        // backdrop covers the fragment.
        loaderDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        loaderProgress = (ProgressBar) loaderDialog.findViewById(R.id.avi);
        TextView tvTitle = (TextView) loaderDialog.findViewById(R.id.avi_text);
        tvTitle.setText(getResources().getString(R.string.pleasewait));

        // Cancel is turned off so back presses cannot hide the loader while the request is still
        // running.
        loaderDialog.setCancelable(false);
        loaderProgress.setVisibility(View.VISIBLE);
        loaderDialog.show();
    }

    /*-----------TextViews-------------*/
    public TextView titleText, genreText, authorText, languageText, accentText;
    public ImageView genreImage , ackImage;
    public CircleImageView langImage, accentImage;
    public TextView acknowledgementText, langCodeText;
    /*----------------End---------------*/

    public String storyFilePath; // story_file

    public TextView summaryText, narratorNoteText;

    public EditText readOutNameEdit;

    public LinearLayout pdfLayout;

    public TextView privacyStatusText, ageText, storyToldText, pdfPathText, viewPdfText, noImageText, noTagText;

    public RadioButton adultRadio, everybodyRadio, readOutRadio, ownWordsRadio, otherMediaRadio, teenRadio;

    public CheckBox trueStoryCheck;

    /*------------For tags-----------------*/
    public RecyclerView tagsRecycler;

    /**
     * Kept non-null: it starts as "", and a null intent extra is turned back into "", so getParams
     * always puts a string under "story_id".
     */
    public String story_id = "" ;

    /**
     * Each tag is stored as the string form of its JSON array element. MyRecyclerAdapter casts the
     * entries back to String.
     */
    public final ArrayList tags = new ArrayList() ;

    /**
     * One Inner_storyimages_model per entry of "story_images", in response order.
     * MyAdapterAddImage reads it by position.
     */
    public final ArrayList<Inner_storyimages_model> storyImages = new ArrayList() ;

    public ListView imageListView;

    /**
     * Static, so every instance of this fragment shares one queue. It is built lazily from the
     * application context so it does not hold a reference to a single activity.
     */
    private static RequestQueue requestQueue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_about_story, container, false);

        // Must run before the click listener and GetStoryDetails, which both use fields that
        // findView assigns.
        findView();

        displayAddMob(rootView);

        // A tap opens storyFilePath when it is set, and otherwise the text of pdfPathText. When
        // both are blank the tap does nothing.
        viewPdfText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storyFilePath != null && !storyFilePath.trim().equals("")){
                    CustomDialogPdfView(storyFilePath);
                } else if (!pdfPathText.getText().toString().trim().equals("")){
                    CustomDialogPdfView(pdfPathText.getText().toString());
                }
            }
        });

        try {
            // The id comes from the host activity's intent, not from fragment arguments. If this
            // throws, for example when getActivity() returns null, story_id keeps its "" value.
            story_id = getActivity().getIntent().getStringExtra("Story_Id");

            if (story_id == null) {
                story_id = "" ;
            }
        } catch (Exception e) {e.printStackTrace();}

        // Runs on every onCreateView, so each new view hierarchy gets its own fresh request and
        // fill.
        GetStoryDetails();

        return rootView ;
    }


    /**
     * No dialog is built: the URL is parsed and handed to whichever activity handles ACTION_VIEW
     * for it, such as a browser.
     */
    private void CustomDialogPdfView(String pdfurl) {

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfurl));
        startActivity(browserIntent);
    }

    // Used to justify height of listview to fit all its rows
    public static void justifyListViewHeightBasedOnChildren(ListView listView) {

        // Returns at once when no adapter is attached, so the list keeps its layout height.
        Adapter adapter = listView.getAdapter();

        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so each row reports the
            // height it wants without a width limit.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams par = listView.getLayoutParams();
        // A list of n rows has n - 1 dividers. For example, three rows of 100 px with a 2 px
        // divider give 300 + 2 × 2 = 304 px. It is only called after a non-empty adapter is
        // attached here, so the divider count never goes negative.
        par.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(par);
        // requestLayout makes the parent ScrollView measure again with the new fixed height.
        listView.requestLayout();
    }


    public void GetStoryDetails(){

        // The loader goes up before the request is queued. The listeners below dismiss it through
        // closeLoader.
        OpenLoader(getActivity());

        StringRequest ChangePass = new StringRequest(Request.Method.POST,
                NetworkUtility.getstorydetails,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // The reply can arrive after the fragment has been detached. At that point
                        // getResources and the views would be unusable, so only the loader is
                        // closed.
                        if (getActivity() == null || !isAdded()) {
                            closeLoader();
                            return;
                        }

                        try{
                            JSONObject jsonObject=new JSONObject(response);

                            // If "success" is "0" and "blocked" is "Y", the global blocked flag is
                            // set, stored preferences are cleared and the user is sent to login.
                            // The "success" = "1" branch below does the same for a blocked user.
                            if (jsonObject.getString("success").equals("0")){

                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }

                            // Only a "success" of "1" fills the views. Any other value reaches the
                            // else branch that just closes the loader.
                            if (jsonObject.getString("success").equals("1")) {

                                if (jsonObject.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    closeLoader();
                                    return;
                                }



                                // getJSONObject and getString throw JSONException when a key is
                                // missing. The catch below then skips all the filling that is
                                // still left.
                                JSONObject jsonObject2 = jsonObject.getJSONObject("story_details");

                                JSONObject jsonObjectCountry = jsonObject2.getJSONObject("country");
                                JSONObject jsonObjectLang = jsonObject2.getJSONObject("language");
                                JSONObject jsonObjectGenre = jsonObject2.getJSONObject("genre");
                                JSONObject jsonObjectAuthor = jsonObject2.getJSONObject("author");

                                JSONArray jsontags = jsonObject2.getJSONArray("tags");

                                // Cleared before refilling so a repeated parse does not duplicate
                                // entries, while the adapters keep the same list object.
                                tags.clear();

                                for (int i = 0 ; i < jsontags.length(); i++) {
                                    tags.add(jsontags.get(i).toString());
                                }

                                JSONArray jsonstoryimages = jsonObject2.getJSONArray("story_images");

                                storyImages.clear();

                                for (int i = 0; i< jsonstoryimages.length() ; i++) {

                                    Inner_storyimages_model inner_storyimages_model = new Inner_storyimages_model();

                                    String image_name = jsonstoryimages.getJSONObject(i).getString("image_name");
                                    String image_name_thumb = jsonstoryimages.getJSONObject(i).getString("image_name_thumb");

                                    // The thumbnail URL is preferred. The full image is used only
                                    // when "image_name_thumb" is an empty string.
                                    if (image_name_thumb.equals(""))
                                        inner_storyimages_model.setImage_name(image_name);
                                    else
                                        inner_storyimages_model.setImage_name(image_name_thumb);

                                    inner_storyimages_model.setDescription(jsonstoryimages.getJSONObject(i).getString("description"));
                                    inner_storyimages_model.setCover_img(jsonstoryimages.getJSONObject(i).getString("cover_img"));

                                    storyImages.add( inner_storyimages_model);
                                }

                                // Appends to the label text from the layout. It works because the
                                // views are freshly inflated before each call, and it always shows
                                // "Public" whatever the reply says.
                                privacyStatusText.setText(privacyStatusText.getText().toString() + " " + "Public");

                                titleText.setText(jsonObject2.getString("story_title"));

                                // An empty acknowledgement hides only the icon. A value that is
                                // exactly "Acknowledgement:", the label with nothing after it,
                                // hides both the icon and the text. In every case the text is set
                                // afterwards.
                                if(jsonObject2.getString("acknowledgement").trim().equals("")) {
                                    ackImage.setVisibility(View.GONE);
                                }else if(jsonObject2.getString("acknowledgement").trim().equals("Acknowledgement:")) {
                                    ackImage.setVisibility(View.GONE);
                                    acknowledgementText.setVisibility(View.GONE);
                                }
                                acknowledgementText.setText(jsonObject2.getString("acknowledgement"));

                                // The checkbox is disabled in both branches, so it only displays
                                // the flag. It is visible only when "true_story" is "Y".
                                if(jsonObject2.getString("true_story").equals("Y")) {
                                    trueStoryCheck.setVisibility(View.VISIBLE);
                                    trueStoryCheck.setChecked(true);
                                    trueStoryCheck.setEnabled(false);
                                }else{
                                    trueStoryCheck.setChecked(false);
                                    trueStoryCheck.setEnabled(false);
                                    trueStoryCheck.setVisibility(View.GONE);
                                }

                                if(jsonObject2.getString("story_file").equals("")) {
                                    pdfLayout.setVisibility(View.GONE);
                                }else{
                                    storyFilePath = jsonObject2.getString("story_file");
                                    pdfLayout.setVisibility(View.VISIBLE);
                                    pdfPathText.setVisibility(View.GONE);
                                    pdfPathText.setText(jsonObject2.getString("story_file"));
                                    viewPdfText.setVisibility(View.VISIBLE);
                                    // ORs in the underline flag so the existing paint flags stay
                                    // as they are.
                                    viewPdfText.setPaintFlags(viewPdfText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                    viewPdfText.setText("View Pdf");
                                }

                                // Only "above_18", "all" and "above_13" are recognised. For any
                                // other value no radio is checked and ageText keeps its layout
                                // text, while all three radios are still disabled below.
                                if(jsonObject2.getString("age_restriction").equals("above_18")) {
                                    adultRadio.setChecked(true);
                                    ageText.setText(ageText.getText().toString() + " " + jsonObject2.getString("age_restriction"));
                                } else if(jsonObject2.getString("age_restriction").equals("all")) {
                                    everybodyRadio.setChecked(true);
                                    ageText.setText(ageText.getText().toString() + " " + jsonObject2.getString("age_restriction"));
                                } else if(jsonObject2.getString("age_restriction").equals("above_13")) {
                                    teenRadio.setChecked(true);
                                    ageText.setText(ageText.getText().toString() + " " + jsonObject2.getString("age_restriction"));
                                }
                                adultRadio.setEnabled(false);
                                everybodyRadio.setEnabled(false);
                                teenRadio.setEnabled(false);

                                // A blank summary or narrator note is replaced by a placeholder
                                // string resource, so neither field is shown empty.
                                if(jsonObject2.getString("story_summary").trim().equals("")) {
                                    summaryText.setText(getResources().getString(R.string.nosummarymsg));
                                }else{
                                    summaryText.setText(jsonObject2.getString("story_summary"));
                                }

                                if(jsonObject2.getString("narrator_note").trim().equals("")) {
                                    narratorNoteText.setText(getResources().getString(R.string.nobehindstry_msg));
                                }else{
                                    narratorNoteText.setText(jsonObject2.getString("narrator_note"));
                                }

                                summaryText.setEnabled(true);
                                narratorNoteText.setEnabled(true);

                                // "other_media_desc" overrides the read-out name when it is
                                // non-empty, and the storyToldText lines below use this field's
                                // final text.
                                readOutNameEdit.setText(jsonObject2.getString("read_out_own_words_name"));

                                if(!jsonObject2.getString("other_media_desc").equals("")) {
                                    readOutNameEdit.setText(jsonObject2.getString("other_media_desc"));
                                }

                                readOutNameEdit.setEnabled(false);

                                // Any "read_out" value other than "Y" counts as own words. The
                                // text is built as label + " " + radio text + " " + "by" string +
                                // " " + name. For example, a name of "Ann" after a read-out radio
                                // gives "<label> <readout text> <by> Ann".
                                if(jsonObject2.getString("read_out").equals("Y")) {
                                    readOutRadio.setChecked(true);
                                    storyToldText.setText(storyToldText.getText().toString() + " " + readOutRadio.getText().toString() + " " + getResources().getString(R.string.by)+ " " + readOutNameEdit.getText().toString());
                                }  else  {
                                    ownWordsRadio.setChecked(true);
                                    storyToldText.setText(storyToldText.getText().toString() + " " + ownWordsRadio.getText().toString() + " " + getResources().getString(R.string.by)+ " " + readOutNameEdit.getText().toString());
                                }

                                // When "other_media" is "Y", the whole text is replaced, not
                                // appended: it starts from the "storyis" string and uses the
                                // other-media radio's text.
                                if(jsonObject2.getString("other_media").equals("Y")) {
                                    storyToldText.setText(getResources().getString(R.string.storyis)+ " " + otherMediaRadio.getText().toString() + " " + getResources().getString(R.string.by)+ " " + readOutNameEdit.getText().toString());
                                }

                                readOutRadio.setEnabled(false);
                                ownWordsRadio.setEnabled(false);

                                accentText.setText(jsonObjectCountry.getString("country_name"));
                                // fit() makes Picasso wait until the image view has been measured
                                // and then scales the image to its size.
                                Picasso.get().load(jsonObjectCountry.getString("country_flag")).fit().into(accentImage);

                                languageText.setText(jsonObjectLang.getString("lang_name"));
                                langCodeText.setText(jsonObjectLang.getString("lang_code"));
                                // The server sends colours without a leading "#", so one is added
                                // before Color.parseColor reads them.
                                langCodeText.setTextColor(Color.parseColor("#"+jsonObjectLang.getString("lang_foregroundcolor")));

                                String hexcode = jsonObjectLang.getString("color_code_hex");

                                langImage.setColorFilter(Color.parseColor("#"+hexcode));

                                String langnickname = jsonObjectLang.getString("native_name");

                                genreText.setText(jsonObjectGenre.getString("genre_name"));
                                Picasso.get().load(jsonObjectGenre.getString("genre_image")).fit().into(genreImage);

                                authorText.setText(jsonObjectAuthor.getString("author_name"));

                                // The tag adapter is attached only when there are tags. Otherwise
                                // the "no tags" text is shown and the recycler stays empty.
                                if (tags != null && tags.size() > 0){
                                    tagsRecycler.setAdapter(new MyRecyclerAdapter());
                                } else {
                                    noTagText.setVisibility(View.VISIBLE);
                                }

                                // The list is sized to all its rows because it sits inside the
                                // tab's ScrollView, so it does not scroll by itself.
                                if (storyImages != null && storyImages.size() > 0) {
                                    imageListView.setAdapter(new MyAdapterAddImage());
                                    justifyListViewHeightBasedOnChildren(imageListView);
                                } else {
                                    noImageText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Reached for any "success" other than "1", including "0" with no
                                // block. Nothing is filled in that case.
                                closeLoader();
                            }

                        } catch (JSONException e) {e.printStackTrace();
                            closeLoader();}
                        // Runs after every path through the try, so closeLoader can run twice.
                        // Dismissing an already dismissed dialog has no effect.
                        closeLoader();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try{
                    // The toast needs a live activity and the fragment's resources, so it is
                    // skipped once the fragment is detached.
                    if(getActivity()!=null&&isAdded()) {
                        Toast toast;
                        if ((error instanceof TimeoutError) ||(error instanceof NoConnectionError)) {
                            toast = Toast.makeText(getActivity(),getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG);
                        } else {
                            toast = Toast.makeText(getActivity(),getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG);
                        }
                        toast.show();
                    }
                }catch (Exception e){e.printStackTrace();}
                // After any error the loader is closed and the host activity is finished, so the
                // user leaves this screen rather than seeing empty fields.
                closeLoader();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }){
            @Override
            public final Map<String, String> getParams() {

                HashMap<String, String> headers = new HashMap<>();

                RequestHelpers.putWithAppVersion(headers, "check_token", NetworkUtility.check_token, "app_version");

                RequestHelpers.putWithLangAndDeviceId(headers, "platform", NetworkUtility.platform, "lang_code", "device_id");

                headers.put("story_id", story_id);

                return headers;
            }
        };

        // One retry is allowed, and a backoff multiplier of 1 gives the second attempt the same
        // timeout as the first. The policy is attached before the request is queued. Any later
        // change must keep it in effect before the request is sent.
        ChangePass.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1));

        // The shared queue is created on first use and reused by later calls, including calls from
        // other instances.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        requestQueue.add(ChangePass);
    }

    /**
     * Rows cannot be clicked because isEnabled is false for every position. getItem and getItemId
     * return fixed values, so nothing can look up an item through this adapter.
     */
    public class MyAdapterAddImage extends BaseAdapter {

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            return storyImages.size();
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

            // A new row is inflated on every call and convertView is ignored.
            // justifyListViewHeightBasedOnChildren passes null here anyway.
            final View view = getActivity().getLayoutInflater().inflate(R.layout.listview_add_image, parent, false);

            ImageView imageView = view.findViewById(R.id.iv_add_image);
            ImageView more = view.findViewById(R.id.iv_more_published);
            RadioButton radioButton = view.findViewById(R.id.rb_check);
            EditText editText = view.findViewById(R.id.des);

            // The cover radio is disabled and hidden, but its checked state is still set from
            // "cover_img" below.
            radioButton.setEnabled(false);
            radioButton.setVisibility(View.GONE);
            more.setVisibility(View.GONE);

            Inner_storyimages_model inner_storyimages_model = new Inner_storyimages_model();

            inner_storyimages_model = storyImages.get(position);

            if(position < storyImages.size()){

                Picasso.get().load(inner_storyimages_model.getImage_name()).fit().into(imageView);
                editText.setText(inner_storyimages_model.getDescription());
                editText.setEnabled(false);

                // Only the exact value "Y" marks the image as the cover.
                if (inner_storyimages_model.getCover_img().equals("Y")) {
                    radioButton.setChecked(true);
                } else{
                    radioButton.setChecked(false);
                }

            }

            return view;
        }
    }

    /**
     * Adapter to show list of tags  *
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {

        /**
         * The cast to String matches what the parsing loop stores in tags. The remove control is
         * hidden because these tags are only displayed.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            holder.tagName.setText((String)tags.get(position));
            holder.cross.setVisibility(View.GONE);

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row inflates a tag layout that holds a name view and a cross view, and the
            // ViewHolder caches both.
            return new ViewHolder(getActivity().getLayoutInflater()
                    .inflate(R.layout.recyclerview_tags_row, parent, false));
        }

        @Override
        public int getItemCount() {
            // Reads the shared list live, so its size must match what was parsed when the adapter
            // was attached.
            return tags.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public final TextView tagName;
            public final TextView cross;

            public ViewHolder(View itemView) {
                super(itemView);

                tagName = itemView.findViewById(R.id.tv_tag_name);
                cross = itemView.findViewById(R.id.tv_cross);
            }

        }

    }

    /**
     * Called from onCreateView with the root view. Its body is empty, so the call has no effect.
     */
    public void displayAddMob(View view) {
    }

    /**
     * Find all the views in the about story layout *
     */

    public void findView() {

        // Binds the views inside rootView, so it must run after inflation. Several locals are
        // looked up but not kept.
        noImageText = rootView.findViewById(R.id.noimg_txt);
        noTagText = rootView.findViewById(R.id.notag_txt);

        viewPdfText = rootView.findViewById(R.id.view_pdf);
        pdfPathText = rootView.findViewById(R.id.pdf_path);
        pdfLayout = rootView.findViewById(R.id.pdf_lay);
        ackImage = rootView.findViewById(R.id.ack_img);

        titleText = rootView.findViewById(R.id.et_new_story_title);
        genreText = rootView.findViewById(R.id.et_new_genre);
        authorText = rootView.findViewById(R.id.et_new_author);
        languageText= rootView.findViewById(R.id.et_new_language);
        accentText= rootView.findViewById(R.id.et_new_accent);
        genreImage = rootView.findViewById(R.id.genreimg);
        langImage = rootView.findViewById(R.id.langimg);
        accentImage = rootView.findViewById(R.id.accentimg);
        RelativeLayout et_new_lang_rel = rootView.findViewById(R.id.langrel);
        langCodeText = rootView.findViewById(R.id.langcode);
        CircleImageView info = rootView.findViewById(R.id.info);
        AppCompatCheckBox privatechk = rootView.findViewById(R.id.privatechk);
        imageListView = rootView.findViewById(R.id.lv_add_image);
        ageText = rootView.findViewById(R.id.tv_age);
        privacyStatusText = rootView.findViewById(R.id.tv_pstatus);
        storyToldText = rootView.findViewById(R.id.tv_story_told);

        EditText et_tags_me = rootView.findViewById(R.id.et_tags);
        tagsRecycler =  rootView.findViewById(R.id.rv_tags);
        summaryText = rootView.findViewById(R.id.ed_summary);
        RadioButton rd_publish = rootView.findViewById(R.id.rd_publish);
        RadioButton rd_private = rootView.findViewById(R.id.rd_private);
        everybodyRadio = rootView.findViewById(R.id.rd_everybody);
        adultRadio = rootView.findViewById(R.id.rd_adult);
        readOutRadio = rootView.findViewById(R.id.rd_readout);
        ownWordsRadio = rootView.findViewById(R.id.rd_ownwords);
        otherMediaRadio = rootView.findViewById(R.id.rd_told_oth_media);
        teenRadio = rootView.findViewById(R.id.rd_teen);
        EditText txt_orig_me = rootView.findViewById(R.id.txt_orig_me);
        EditText txt_translation_me = rootView.findViewById(R.id.txt_translation_me);
        EditText txt_publication_me = rootView.findViewById(R.id.txt_publication_me);
        readOutNameEdit = rootView.findViewById(R.id.ed_story_me);
        narratorNoteText = rootView.findViewById(R.id.ed_behindstory);
        CheckBox chk_original = rootView.findViewById(R.id.chk_original);
        CheckBox chk_tranlating = rootView.findViewById(R.id.chk_tranlating);
        CheckBox chk_publish = rootView.findViewById(R.id.chk_publish);
        trueStoryCheck = rootView.findViewById(R.id.chk_fiction);
        acknowledgementText = rootView.findViewById(R.id.ack);

        // A horizontal LinearLayoutManager lays the tags out in one scrolling row. It is set here,
        // before GetStoryDetails attaches the adapter.
        tagsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // The cast fails when the host is not MainActivity. The exception is caught and printed,
        // so binding finishes either way.
        try {
            ((MainActivity) getActivity()).showFloatingActionButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false from shouldOverrideUrlLoading lets a WebView using this client load each URL
     * itself instead of handing it to another app.
     */
    public class Callback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            return false;
        }
    }

    /**
     * The null check covers calls made before OpenLoader has created a dialog.
     */
    public void closeLoader() {

        if (loaderDialog != null){
            loaderDialog.dismiss();
        }
    }

}

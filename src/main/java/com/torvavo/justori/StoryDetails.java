/*
 * Shows one story's details as a read-only form. onCreate binds the views, wires the back arrow,
 * reads the story id from the launching intent and posts it to the story-details endpoint. The
 * reply fills the shared tags and storyImages lists and the views, then hands the lists to a
 * horizontal tag list and an image list through the two inner adapters. A full-screen loader
 * dialog covers the screen from the start of the request until the reply or error is handled. A
 * blocked flag in the reply sends the user to login, sets the app-wide blocked flag and clears
 * stored preferences.
 */
package com.torvavo.justori;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class StoryDetails extends BaseActivity {


    /**
     * Created anew on each OpenLoader call, so closeLoader dismisses only the most recent dialog.
     */
    public Dialog loaderDialog;
    public ProgressBar avi;
    /*---------ListView Add Icon-----------*/
    public final ArrayList<Inner_storyimages_model> storyImages = new ArrayList<>();
    /**
     * Shows storyImages through MyAdapterAddImage, set only when the reply holds at least one
     * image.
     */
    public ListView lvAddImage;
    /*--------RecyclerView Tags---------------*/
    public final ArrayList<String> tags = new ArrayList<>();
    /**
     * Laid out horizontally in findView; gets MyRecyclerAdapter only when the reply holds at least
     * one tag.
     */
    public RecyclerView rvTags;
    public ImageView genreimage, backImage;
    public TextView genretxt, titletxt, authortxt, languagetxt, accenttxt, langcode, ack;
    public CircleImageView langimage, accentimg;
    public EditText summaryEdit, storymeEdit, behindStoryEdit;

    public RadioButton rdEverybody, rdTeen, rdAdult, rdReadout, rdOwnword;
    public CheckBox chkFiction;

    /**
     * Stays empty when the intent carries no Story_Id extra; sent as the story_id request
     * parameter.
     */
    public String storyId = "";

    /**
     * Created in GetStoryDetails and stopped in onDestroy, which halts its dispatcher threads.
     */
    private RequestQueue requestQueue;

    /**
     * Builds a full-screen dialog with a transparent background, the progress view and the
     * please-wait text. It is not cancelable, so Back cannot dismiss it and only closeLoader
     * removes it.
     */
    public void OpenLoader(Activity activity) {
        loaderDialog = new Dialog(activity);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        loaderDialog.setContentView(com.torvavo.justori.R.layout.dialog_loader);
        loaderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        avi = loaderDialog.findViewById(com.torvavo.justori.R.id.avi);
        TextView text = loaderDialog.findViewById(com.torvavo.justori.R.id.avi_text);
        text.setText(getResources().getString(com.torvavo.justori.R.string.pleasewait));
        loaderDialog.setCancelable(false);
        avi.setVisibility(View.VISIBLE);
        loaderDialog.show();


    }

    /**
     * The back arrow finishes the activity, then drops the two flag image references and empties
     * both data lists; finish() only schedules destruction, so these steps still run.
     */
    public void ClickListner() {

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                try {
                    langimage = null;
                    accentimg = null;

                    storyImages.clear();
                    tags.clear();
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Shows the loader, then posts the request parameters to the story-details endpoint. Parsing
     * and every view update happen in the Volley listener, which runs on the main thread, so the
     * views bound in findView must already exist.
     */
    public void GetStoryDetails() {

        OpenLoader(this);

        StringRequest stringrequest = new StringRequest(Request.Method.POST, NetworkUtility.getstorydetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject parentObject = new JSONObject(response);

                    // A failure reply only acts when blocked is Y; any other failure falls through
                    // to the else branch below and just closes the loader, leaving the form empty.
                    if (parentObject.getString("success").equals("0")) {
                        if (parentObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            Intent intent = new Intent(StoryDetails.this, LoginActivity.class);
                            startActivity(intent);
                            finish();

                            // finish() does not end this method, so preferences are still cleared
                            // after the login screen is started.
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }

                    // A reply with success "1" can still carry blocked "Y". In that case the user
                    // goes to login, the blocked flag is set and preferences are cleared.
                    if (parentObject.getString("success").equals("1")) {
                        if (parentObject.getString("blocked").equals("Y")) {

                            AppData.blocked = true;
                            Intent intent = new Intent(StoryDetails.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();

                        } else {
                            // getJSONObject and getString throw JSONException when a key is
                            // missing, which skips every later view update and jumps to the catch
                            // below; views set before the throw keep their values.
                            JSONObject storyDetails = parentObject.getJSONObject("story_details");
                            JSONObject countryData = storyDetails.getJSONObject("country");
                            JSONObject languageData = storyDetails.getJSONObject("language");
                            JSONObject genreData = storyDetails.getJSONObject("genre");
                            JSONObject authorData = storyDetails.getJSONObject("author");
                            JSONArray tagsData = storyDetails.getJSONArray("tags");

                            // Each tag is stored in its string form, so a numeric tag 5 becomes
                            // "5".
                            for (int k = 0; k < tagsData.length(); k++) {
                                tags.add(tagsData.get(k).toString());
                            }


                            JSONArray storytimagearray = storyDetails.getJSONArray("story_images");


                            // Each image object must hold image_name, description and cover_img;
                            // cover_img is later compared with Y to check the row's cover radio
                            // button.
                            for (int k = 0; k < storytimagearray.length(); k++) {
                                Inner_storyimages_model imagesmodel = new Inner_storyimages_model();
                                imagesmodel.setImage_name(storytimagearray.getJSONObject(k).getString("image_name"));
                                imagesmodel.setDescription(storytimagearray.getJSONObject(k).getString("description"));
                                imagesmodel.setCover_img(storytimagearray.getJSONObject(k).getString("cover_img"));

                                storyImages.add(imagesmodel);

                            }

                            titletxt.setText(storyDetails.getString("story_title"));
                            ack.setText(storyDetails.getString("acknowledgement"));

                            // true_story Y checks the box and any other value, such as N, unchecks
                            // it; the box is then disabled to keep the form read-only.
                            if (storyDetails.getString("true_story").equals("Y")) {
                                chkFiction.setChecked(true);

                            } else {
                                chkFiction.setChecked(false);
                            }

                            chkFiction.setEnabled(false);

                            // Only above_18, all and above_13 check a radio button; any other
                            // value leaves all three unchecked.
                            if (storyDetails.getString("age_restriction").equals("above_18")) {
                                rdAdult.setChecked(true);


                            } else if (storyDetails.getString("age_restriction").equals("all")) {
                                rdEverybody.setChecked(true);
                            } else if (storyDetails.getString("age_restriction").equals("above_13")) {
                                rdTeen.setChecked(true);

                            }
                            rdAdult.setEnabled(false);

                            rdEverybody.setEnabled(false);

                            rdTeen.setEnabled(false);
                            summaryEdit.setText(storyDetails.getString("story_summary"));
                            behindStoryEdit.setText(storyDetails.getString("narrator_note"));
                            summaryEdit.setEnabled(false);
                            behindStoryEdit.setEnabled(false);


                            // read_out Y checks Read out and any other value checks Own words, so
                            // once this runs one of the two is always checked.
                            if (storyDetails.getString("read_out").equals("Y")) {
                                rdReadout.setChecked(true);
                            } else {
                                rdOwnword.setChecked(true);
                            }
                            rdReadout.setEnabled(false);

                            rdOwnword.setEnabled(false);

                            storymeEdit.setText(storyDetails.getString("read_out_own_words_name"));

                            storymeEdit.setEnabled(false);

                            accenttxt.setText(countryData.getString("country_name"));

                            // Picasso loads the flag URL asynchronously, and fit() scales it to
                            // the view's measured size.
                            Picasso.get().load(countryData.getString("country_flag")).fit().into(accentimg);


                            languagetxt.setText(languageData.getString("lang_name"));
                            langcode.setText(languageData.getString("lang_code"));
                            // The colour fields arrive without a leading hash, so one is
                            // prepended: ff0000 becomes #ff0000 for Color.parseColor.
                            langcode.setTextColor(Color.parseColor("#" + languageData.getString("lang_foregroundcolor")));
                            langimage.setColorFilter(Color.parseColor("#" + languageData.getString("color_code_hex")));
                            languageData.getString("native_name");
                            genretxt.setText(genreData.getString("genre_name"));
                            Picasso.get().load(genreData.getString("genre_image")).fit().into(genreimage);
                            authortxt.setText(authorData.getString("author_name"));

                            // Adapters are attached only for non-empty lists, so an empty tags or
                            // images array leaves that list with no adapter.
                            if(tags != null && tags.size()>0) {
                                rvTags.setAdapter(new MyRecyclerAdapter());
                            }

                            if(storyImages != null && storyImages.size() >0) {
                                lvAddImage.setAdapter(new MyAdapterAddImage());
                            }
                        }
                    } else {
                        // Reached for any success value other than 1, including 0.
                        closeLoader();
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                    closeLoader();
                }

                // Runs after both branches, so the loader closes after every parsed or failed
                // reply; on paths that already called closeLoader this dismisses a second time,
                // which Dialog.dismiss tolerates.
                closeLoader();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and missing connectivity show the no-internet message, and every other
                // Volley error shows the server-error message; either way the loader closes and
                // the screen finishes.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(StoryDetails.this, getResources().getString(com.torvavo.justori.R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(StoryDetails.this, getResources().getString(com.torvavo.justori.R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }

                closeLoader();
                finish();
            }
        }) {

            @Override
            public final Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
                params.put("story_id", storyId);


                return params;
            }
        };
        // A new queue per call; onDestroy stops only the one held in this field.
        requestQueue = Volley.newRequestQueue(this);

        // One retry with a backoff multiplier of 1, which doubles the timeout for the retry: a
        // 10000 ms first attempt is retried with 20000 ms.
        stringrequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1f));
        requestQueue.add(stringrequest);
    }

    public void closeLoader() {
        // Does nothing when OpenLoader has never run.
        if (loaderDialog != null)
            loaderDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }


    /**
     * Binds the views that the reply fills and sets the header title. This must run before
     * GetStoryDetails, whose listener writes to these fields directly.
     */
    public void findView() {

        backImage = findViewById(com.torvavo.justori.R.id.iv_back);
        TextView headerTitle = findViewById(com.torvavo.justori.R.id.tv_header_title);
        headerTitle.setText("Details");
        titletxt = findViewById(com.torvavo.justori.R.id.et_new_story_title);
        genretxt = findViewById(com.torvavo.justori.R.id.et_new_genre);
        authortxt = findViewById(com.torvavo.justori.R.id.et_new_author);
        languagetxt = findViewById(com.torvavo.justori.R.id.et_new_language);
        accenttxt = findViewById(com.torvavo.justori.R.id.et_new_accent);
        genreimage = findViewById(com.torvavo.justori.R.id.genreimg);
        langimage = findViewById(com.torvavo.justori.R.id.langimg);
        accentimg = findViewById(com.torvavo.justori.R.id.accentimg);
        RelativeLayout langrel = findViewById(com.torvavo.justori.R.id.langrel);
        langcode = findViewById(com.torvavo.justori.R.id.langcode);
        CircleImageView infoimg = findViewById(com.torvavo.justori.R.id.info);
        AppCompatCheckBox chkprivate = findViewById(com.torvavo.justori.R.id.privatechk);
        lvAddImage = findViewById(com.torvavo.justori.R.id.lv_add_image);
        EditText etTag = findViewById(com.torvavo.justori.R.id.et_tags);
        rvTags = findViewById(com.torvavo.justori.R.id.rv_tags);
        summaryEdit = findViewById(com.torvavo.justori.R.id.ed_summary);
        RadioButton rdPublish = findViewById(com.torvavo.justori.R.id.rd_publish);
        RadioButton rdPrivate = findViewById(com.torvavo.justori.R.id.rd_private);
        rdEverybody = findViewById(com.torvavo.justori.R.id.rd_everybody);
        rdAdult = findViewById(com.torvavo.justori.R.id.rd_adult);
        rdReadout = findViewById(com.torvavo.justori.R.id.rd_readout);
        rdOwnword = findViewById(com.torvavo.justori.R.id.rd_ownwords);
        rdTeen = findViewById(com.torvavo.justori.R.id.rd_teen);
        EditText txtOrigMe = findViewById(com.torvavo.justori.R.id.txt_orig_me);
        EditText txtTranslationMe = findViewById(com.torvavo.justori.R.id.txt_translation_me);
        EditText txtPublicationMe = findViewById(com.torvavo.justori.R.id.txt_publication_me);
        storymeEdit = findViewById(com.torvavo.justori.R.id.ed_story_me);
        behindStoryEdit = findViewById(com.torvavo.justori.R.id.ed_behindstory);
        CheckBox chkOriginal = findViewById(com.torvavo.justori.R.id.chk_original);
        CheckBox chkTranslating = findViewById(com.torvavo.justori.R.id.chk_tranlating);
        CheckBox chkPublish = findViewById(com.torvavo.justori.R.id.chk_publish);
        chkFiction = findViewById(com.torvavo.justori.R.id.chk_fiction);
        ack = findViewById(com.torvavo.justori.R.id.ack);
        // Horizontal layout, so tags show as one scrolling row.
        rvTags.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.torvavo.justori.R.layout.activity_story_details);

        findView();
        ClickListner();
        try {
            // getStringExtra returns null when the extra is absent, so the id falls back to an
            // empty string.
            storyId = getIntent().getStringExtra("Story_Id");
            if (storyId == null)
                storyId = "";

        } catch (Exception e) {
            e.printStackTrace();
        }
        GetStoryDetails();

    }


    /**
     * Reads the shared tags list directly, so the item count and each bound name follow that list
     * by position.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {


        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            String tag = tags.get(position);
            holder.tagname.setText(tag);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(com.torvavo.justori.R.layout.recyclerview_tags_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView tagname;

            public ViewHolder(View itemView) {
                super(itemView);
                tagname = itemView.findViewById(com.torvavo.justori.R.id.tv_tag_name);
                TextView crosstxt = itemView.findViewById(com.torvavo.justori.R.id.tv_cross);
            }
        }
    }

    /**
     * A read-only image list: isEnabled returning false makes rows unclickable, and each row hides
     * its more icon and disables its description and cover radio.
     */
    public class MyAdapterAddImage extends BaseAdapter {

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
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, so no state from
            // a recycled row carries over.
            convertView = getLayoutInflater().inflate(com.torvavo.justori.R.layout.listview_add_image, parent, false);

            ImageView iconImg = convertView.findViewById(com.torvavo.justori.R.id.iv_add_image);

            ImageView Moreimg = convertView.findViewById(com.torvavo.justori.R.id.iv_more_published);
            RadioButton rdCheck = convertView.findViewById(com.torvavo.justori.R.id.rb_check);
            EditText des = convertView.findViewById(com.torvavo.justori.R.id.des);
            rdCheck.setEnabled(false);

            Moreimg.setVisibility(View.GONE);

            Inner_storyimages_model imagesmodel = new Inner_storyimages_model();


            imagesmodel = storyImages.get(position);

            if (position < storyImages.size()) {
                Picasso.get().load(imagesmodel.getImage_name()).fit().into(iconImg);
                des.setText(imagesmodel.getDescription());
                des.setEnabled(false);

                // cover_img Y checks the row's radio button and any other value unchecks it, so
                // only images flagged as cover show as checked.
                if (imagesmodel.getCover_img().equals("Y")) {
                    rdCheck.setChecked(true);

                }else
                    rdCheck.setChecked(false);
            }

            return convertView;
        }
    }

}

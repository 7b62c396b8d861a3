/*
 * Shows a read-only detail screen for one stored story, built from the launching Intent's extras
 * plus the tag and image rows returned by the local database helper. onCreate binds the views,
 * wires the back button, loads the data and then fills the widgets, in that order. findView must
 * run before setstorydetails because it assigns the view fields the later method writes to.
 * getstorydetails must also run first, since it fills the string fields and lists that
 * setstorydetails reads. The two inner adapters read the activity's tags, imagePaths and
 * imageDescs lists directly, so those lists are shared state between the activity and its
 * adapters.
 */
package com.torvavo.justori;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvavo.justori.database.DataBaseHelper;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Db_StoryDetailsActivity extends BaseActivity {
    /**
     * Holds the TAG column values from the tag cursor as strings. MyRecyclerAdapter reads this
     * list by position, so it is the adapter's only data source.
     */
    public ArrayList tags;
    public ImageView genreImage;
    public TextView authorText;
    public CircleImageView accentImage;
    public TextView genreText;
    public TextView languageText;
    public TextView accentText;
    public ImageView backImage;
    public EditText ownWordsEdit;
    public TextView ageText;
    public TextView storyToldText;
    public RadioButton toldOthMediaRadio;
    public TextView summaryText;
    public RecyclerView tagsList;
    public ListView addImageList;
    public RadioButton everybodyRadio;
    public RadioButton readoutRadio;
    public RadioButton adultRadio;
    public RadioButton ownWordsRadio;
    public RadioButton teenRadio;
    public CheckBox fictionCheck;
    public TextView ackText;
    public ImageView ackImage;
    public TextView titleText;
    public String storyTitle;
    public String genreName;
    public String genrePic;
    public String authorName;
    public String countryName;
    public String flag;
    public String langCode;
    public String summary;
    public String acknowledgement;
    public TextView langCodeText;
    public TextView behindStoryText;
    public String narratorNote;
    public String ageRestriction;
    public String readout;
    public String colorCodeHex;
    public TextView noImageText;
    public TextView noTagText;
    /**
     * imagePaths and imageDescs are parallel lists: index i in both comes from the same cursor
     * row, and MyAdapterAddImage relies on them having equal length.
     */
    public ArrayList imagePaths = new ArrayList();
    public ArrayList imageDescs = new ArrayList();
    public String storyId;
    public DataBaseHelper dbHelper;
    public String trueStory;
    public String ownWords;
    public String langName;

    /**
     * The back icon simply finishes the activity; nothing is saved because every field on this
     * screen is display-only.
     */
    private void eventListener() {

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.db_storydetailsactivity);

        // Order matters: view fields, then listeners, then data, then binding; setstorydetails
        // would hit unassigned fields or empty data if run earlier.
        findView();
        eventListener();
        getstorydetails();
        setstorydetails();

    }
    /**
     * Only the lookups stored in fields are used later; lookups held in locals are not kept after
     * this method returns.
     */
    private void findView(){
        findViewById(R.id.vw_new);
        findViewById(R.id.vw_draft);
        findViewById(R.id.vw_publish);
        Button btnAboutStory = findViewById(R.id.btn_about_story);
        Button btnAllComments = findViewById(R.id.btn_all_comments);
        ImageView ivAddNewArrow = findViewById(R.id.iv_new_arrow);
        ImageView ivDraftArrow = findViewById(R.id.iv_draft_arrow);
        ImageView ivPublishArrow = findViewById(R.id.iv_publish_arrow);
        backImage = findViewById(R.id.iv_back);
        TextView tvHeaderTitle = findViewById(R.id.tv_header_title);
        tvHeaderTitle.setText("Details");
        toldOthMediaRadio= findViewById(R.id.rd_told_oth_media);

        noImageText = findViewById(R.id.noimg_txt);
        noTagText = findViewById(R.id.notag_txt);
        TextView viewPdf = findViewById(R.id.view_pdf);
        TextView pdfPath = findViewById(R.id.pdf_path);
        LinearLayout pdfLay = findViewById(R.id.pdf_lay);

        ackImage = findViewById(R.id.ack_img);
        titleText = findViewById(R.id.et_new_story_title);

        genreText = findViewById(R.id.et_new_genre);
        authorText = findViewById(R.id.et_new_author);
        languageText = findViewById(R.id.et_new_language);
        accentText = findViewById(R.id.et_new_accent);
        genreImage = findViewById(R.id.genreimg);
        CircleImageView langImage = findViewById(R.id.langimg);
        accentImage = findViewById(R.id.accentimg);
        RelativeLayout langRel = findViewById(R.id.langrel);
        langCodeText = findViewById(R.id.langcode);
        CircleImageView info = findViewById(R.id.info);

        AppCompatCheckBox privateChk = findViewById(R.id.privatechk);

        addImageList = findViewById(R.id.lv_add_image);

        ageText = findViewById(R.id.tv_age);

        TextView pstatusText = findViewById(R.id.tv_pstatus);
        storyToldText = findViewById(R.id.tv_story_told);
        EditText tagsEdit = findViewById(R.id.et_tags);
        tagsList = findViewById(R.id.rv_tags);

        summaryText = findViewById(R.id.ed_summary);

        RadioButton rdPublish = findViewById(R.id.rd_publish);
        RadioButton rdPrivate = findViewById(R.id.rd_private);
        everybodyRadio = 	findViewById(R.id.rd_everybody);
        adultRadio = 	findViewById(R.id.rd_adult);
        readoutRadio = 	findViewById(R.id.rd_readout);
        ownWordsRadio = findViewById(R.id.rd_ownwords);
        teenRadio = findViewById(R.id.rd_teen);
        EditText origEdit = findViewById(R.id.txt_orig_me);
        EditText translationEdit = findViewById(R.id.txt_translation_me);
        EditText publicationEdit = findViewById(R.id.txt_publication_me);
        ownWordsEdit = findViewById(R.id.ed_story_me);
        behindStoryText = findViewById(R.id.ed_behindstory);
        CheckBox chkOriginal = findViewById(R.id.chk_original);
        CheckBox chkTranslating = findViewById(R.id.chk_tranlating);
        CheckBox chkPublish = findViewById(R.id.chk_publish);
        fictionCheck = findViewById(R.id.chk_fiction);
        ackText = findViewById(R.id.ack);

        // Horizontal orientation makes the tag chips scroll sideways in a single row.
        tagsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));


    }
    private void getstorydetails(){
        // The launching Intent must carry extras, because getExtras returns null when there are
        // none and every read here dereferences it.
        storyTitle = getIntent().getExtras().getString("STORYTITLE");
        genreName = getIntent().getExtras().getString("GENRE_NAME");
        genrePic = getIntent().getExtras().getString("GENRE_PIC");
        genreName = getIntent().getExtras().getString("GENRE_NAME");
        authorName = getIntent().getExtras().getString("AUTHOR_NAME");
        langCode = getIntent().getExtras().getString("LANG_CODE");
        countryName = getIntent().getExtras().getString("COUNTRY_NAME");
        flag = getIntent().getExtras().getString("FLAG");
        genreName = getIntent().getExtras().getString("GENRE_NAME");
        summary = getIntent().getExtras().getString("SUMMARY");
        acknowledgement = getIntent().getExtras().getString("ACKNOWLEDGEMENT");
        narratorNote = getIntent().getExtras().getString("NARNOTE");
        langName = getIntent().getExtras().getString("LANGNAME");
        colorCodeHex = getIntent().getExtras().getString("COLOR_CODE_HEX");
        getIntent().getExtras().getString("FORE_COLOR_CODE");
        ageRestriction = getIntent().getExtras().getString("AGERES");
        readout = getIntent().getExtras().getString("READOUT");
        getIntent().getStringArrayListExtra("TAG");
        storyId = getIntent().getExtras().getString("STORY_ID");
        trueStory = getIntent().getExtras().getString("TRUE_STORY");
        ownWords = getIntent().getExtras().getString("R_OO_WN");
        // The story id is published to the static AppData.story_id field before the database
        // helper is created.
        AppData.story_id = storyId;
        dbHelper = new DataBaseHelper(Db_StoryDetailsActivity.this);
        tags = new ArrayList();
        // Each cursor row adds its TAG value; an empty cursor leaves tags empty, which later makes
        // noTagText visible instead of the list.
        Cursor tagscursor = dbHelper.MergeTagvsMain();
        while (tagscursor.moveToNext()) {
            tags.add(tagscursor.getString(tagscursor.getColumnIndex("TAG")));
        }
        // Closing is wrapped so that a failure only logs a stack trace and does not abort loading
        // the images.
        try {
            tagscursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fresh lists replace the field initialisers, so each call starts from empty rather than
        // appending to earlier rows.
        imagePaths = new ArrayList();
        imageDescs = new ArrayList();
        Cursor imgcursor = dbHelper.MergeImagevsMain();
        while (imgcursor.moveToNext()) {
            // Path and description are added together for every row, which keeps the two lists the
            // same length.
            imagePaths.add(imgcursor.getString(imgcursor.getColumnIndex("IMAGEPATH")));
            imageDescs.add(imgcursor.getString(imgcursor.getColumnIndex("IMAGEDESC")));
        }
        try {
            imgcursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sets a ListView's height to the sum of all its rows so it shows every row at once. Each row
     * is built and measured with unspecified size, then the divider gaps are added. For example, 3
     * rows of 120px with a 2px divider give 360 + 2 × 2 = 364px. A list with no adapter is left
     * unchanged.
     */
    public static void justifyListViewHeightBasedOnChildren(ListView listView) {


        Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing a null convertView makes the adapter build a new row each time, so the
            // measurement never uses a recycled view.
            View view = adapter.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider between each pair of rows, so count - 1 of them. The caller only
        // invokes this for a non-empty list.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();

    }
    /**
     * Copies the loaded fields into the widgets and disables every choice control so the screen
     * cannot be edited.
     */
    private void setstorydetails(){
        titleText.setText(storyTitle);
        genreText.setText(genreName);
        Glide.with(Db_StoryDetailsActivity.this).load(genrePic).into(genreImage);
        authorText.setText(authorName);
        languageText.setText(langName);
        langCodeText.setText(langCode);
        // colorCodeHex is expected to be hex digits without '#', for example "FF0000" becomes
        // "#FF0000"; Color.parseColor throws IllegalArgumentException on anything it cannot parse.
        langCodeText.setTextColor(Color.parseColor("#"+colorCodeHex));
        Glide.with(Db_StoryDetailsActivity.this).load(flag).into(accentImage);
        accentText.setText(countryName);
        summaryText.setText(summary);
        // Three cases: a blank acknowledgement hides only the image; one that is exactly
        // "Acknowledgement:" after trimming hides both image and text; anything else shows both.
        if(acknowledgement.trim().equals("")){
            ackImage.setVisibility(View.GONE);
        }else{
            if(acknowledgement.trim().equals("Acknowledgement:")){
                ackImage.setVisibility(View.GONE);
                ackText.setVisibility(View.GONE);
            }
        }
        ackText.setText(acknowledgement);
        // This overwrites the earlier summary text, substituting the no-summary message when the
        // summary is an empty string.
        summaryText.setText(summary.equals("")?getResources().getString(R.string.nosummarymsg):summary);
        behindStoryText.setText(narratorNote.equals("")?getResources().getString(R.string.nobehindstry_msg):narratorNote);
        // The raw code picks the radio: "above_18" is adult, "all" is everybody and "above_13" is
        // teen. The code itself is appended to the label, for example the label plus " above_13".
        // Any other value leaves every radio unchecked and the label unchanged.
        if(ageRestriction.equals("above_18")){
            adultRadio.setChecked(true);
            ageText.setText(ageText.getText().toString()+" "+ageRestriction);
        }else{
            if(ageRestriction.equals("all")){
                everybodyRadio.setChecked(true);
                ageText.setText(ageText.getText().toString()+" "+ageRestriction);
            }else{
                if(ageRestriction.equals("above_13")){
                    teenRadio.setChecked(true);
                    ageText.setText(ageText.getText().toString()+" "+ageRestriction);
                }
            }
        }
        adultRadio.setEnabled(false);
        everybodyRadio.setEnabled(false);
        teenRadio.setEnabled(false);
        // A null ownWords leaves the edit field enabled and showing its layout text, which the
        // story-told line below then reads.
        if(ownWords!=null){
            ownWordsEdit.setText(ownWords);
            ownWordsEdit.setEnabled(false);
        }
        if ((tags!=null)&&(tags.size()>0)){
            tagsList.setAdapter(new MyRecyclerAdapter());
        }else{
            noTagText.setVisibility(View.VISIBLE);
        }

        // The adapter has to be set before the height helper runs, because that helper returns
        // early when the list has no adapter.
        if ((imagePaths!=null)&&(imagePaths.size()>0)) {
            addImageList.setAdapter(new MyAdapterAddImage());
            justifyListViewHeightBasedOnChildren(addImageList);
        }else{
            noImageText.setVisibility(View.VISIBLE);
        }
        // "Y" shows the fiction box checked and locked; any other non-null value hides it; null
        // leaves the box in its layout state.
        if(trueStory!=null){
            if(trueStory.equals("Y")){
                fictionCheck.setVisibility(View.VISIBLE);
                fictionCheck.setChecked(true);
                fictionCheck.setEnabled(false);
            }else{
                fictionCheck.setChecked(false);
                fictionCheck.setEnabled(false);
                fictionCheck.setVisibility(View.GONE);
            }
        }
        // Each branch ends with " by " followed by the ownWordsEdit text, so this block depends on
        // ownWords having been applied above. "Y" checks the readout radio and appends to the
        // existing label. A trimmed "YM" replaces the label with the storyis string and the
        // other-media radio text, without checking any radio. Any other value checks the own-words
        // radio.
        if(readout!=null){
            if(readout.equals("Y")){
                readoutRadio.setChecked(true);
                storyToldText.setText(storyToldText.getText().toString()+" "+readoutRadio.getText().toString()+" "+getResources().getString(R.string.by)+" "+ownWordsEdit.getText().toString());
            }else{
                if(readout.trim().equals("YM")){
                    storyToldText.setText(getResources().getString(R.string.storyis)+" "+toldOthMediaRadio.getText().toString()+" "+getResources().getString(R.string.by)+" "+ownWordsEdit.getText().toString());
                }else{
                    ownWordsRadio.setChecked(true);
                    storyToldText.setText(storyToldText.getText().toString()+" "+ownWordsRadio.getText().toString()+" "+getResources().getString(R.string.by)+" "+ownWordsEdit.getText().toString());
                }
            }
            // The two radios are locked only when readout is non-null; otherwise they keep their
            // layout state.
            readoutRadio.setEnabled(false);
            ownWordsRadio.setEnabled(false);
        }
    }

    /**
     * Shows each entry of the activity's tags list as one row. The private constructor means only
     * the enclosing activity creates it.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {

        private MyRecyclerAdapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.recyclerview_tags_row, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Entries come from Cursor.getString, so the cast to CharSequence holds for every
            // non-null value.
            holder.tagName.setText((CharSequence) tags.get(position));

            // The remove cross is hidden because tags cannot be changed on this screen.
            holder.crossText.setVisibility(View.GONE);

        }

        @Override
        public int getItemCount() {
            return tags.size();
        }


        /**
         * Caches the tag and cross TextViews so binding does not repeat the findViewById lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView tagName;

            public final TextView crossText;


            public ViewHolder(View view) {
                super(view);


                tagName = view.findViewById(R.id.tv_tag_name);

                crossText = view.findViewById(R.id.tv_cross);


            }


        }
    }

    //Show images list------------------------
    public class MyAdapterAddImage extends BaseAdapter {

        private MyAdapterAddImage() {
        }

        /**
         * Returning false for every position makes the image rows neither clickable nor
         * selectable.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        /**
         * Rows are addressed only by position through the two parallel lists, so no item object or
         * stable id is provided.
         */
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
            // A new row is inflated on every call and convertView is ignored, so rows are never
            // recycled.
            View view = getLayoutInflater().inflate(R.layout.listview_add_image, parent, false);
            ImageView imgvw = view.findViewById(R.id.iv_add_image);
            ImageView moredraft = view.findViewById(R.id.iv_more_published);
            RadioButton rb_check = view.findViewById(R.id.rb_check);

            EditText des = view.findViewById(R.id.des);

            // The description, selection radio and overflow icon are disabled or hidden, leaving
            // each row as image plus fixed caption.
            des.setEnabled(false);

            rb_check.setEnabled(false);
            rb_check.setVisibility(View.GONE);

            moredraft.setVisibility(View.GONE);
            // The same position indexes both imagePaths and imageDescs, pairing each image with
            // its own description.
            Glide.with(Db_StoryDetailsActivity.this).load((String) imagePaths.get(position)).into(imgvw);
            des.setText((CharSequence) imageDescs.get(position));
            return view;
        }

    }
}

/*
 * Collects a report about a story from the user (a reason picked from a drop-down list, required
 * feedback text and optional images with per-image descriptions) and posts it as one multipart
 * request. Pictures come from the camera or the gallery, are turned upright by their EXIF
 * orientation on a background thread, and are appended to imageList; desc_changed and
 * cover_changed are kept as parallel lists indexed by the same position. MyAdapterAddImage shows
 * each image with its description field and writes edits back into desc_changed, which uploadFile
 * later reads by index. Confirming runs validate, then SaveReport shows the loader, uploads, and
 * reads the JSON reply to finish, retry or send a blocked user to login.
 */
package com.torvavo.justori;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavo.justori.model.Inner_storyimages_model;
import com.torvavo.justori.utility.AndroidMultiPartEntity;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Report_Story extends BaseActivity {

    /**
     * clickView leads to the technical report screen, reasonView shows the chosen reason, and
     * noteView holds the combined report notes.
     */
    public TextView noteView, storyNameView,reasonView,clickView;
    public Button confirmButton,addImageButton;
    public EditText feedbackEdit,descriptionEdit;
    public LinearLayout popupLayout;
    public ImageView backButton;
    /**
     * Zero-based index of the reason tapped in the popup; uploadFile sends it plus one as
     * reason_id, so the first reason goes out as "1".
     */
    public int selectedReason;
    public ListView imageListView;
    /**
     * Filled in onCreate with the five report reason strings; the popup adapter reads it by
     * position and casts each entry to String.
     */
    public final ArrayList  reasonList=new ArrayList();
    public ScrollView scrollView;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * camera results from gallery results.
     */
    public final int CAMERA_RQST = 1;
    public final int GALLERY_RQST = 2;
    /**
     * Path of the image being handled: set to the camera target before capture, then replaced by
     * the rotated copy's path in setCapturedImage.
     */
    public String imagePath;
    public String selectedDescription,storyTitle,storyId;
    public Inner_storyimages_model selectedImage;
    /**
     * Images added so far, in display and upload order; position i here matches position i in
     * desc_changed and cover_changed.
     */
    public final ArrayList<Inner_storyimages_model> imageList= new ArrayList<>();
    public PopupWindow popupWindow;
    public Dialog loaderDialog;
    public ProgressBar progressBar;

    /**
     * Description typed for each image position, kept outside the row views because rows are
     * rebuilt whenever the adapter is reset.
     */
    private ArrayList<String> desc_changed=new ArrayList<>();
    /**
     * Per position "Y" or "N" for whether that image's radio button shows checked.
     */
    private ArrayList<String> cover_changed=new ArrayList<>();
    public TextView percentage;
    /**
     * Byte length of the multipart body, set just before the request is sent so the progress
     * listener can turn sent bytes into a percentage.
     */
    public long totalSize=0;

    /**
     * Shows a full-screen, non-cancelable loader and keeps its percentage TextView;
     * onProgressUpdate writes to that view, so this must run before any progress is published,
     * which SaveReport's onPreExecute ensures.
     */
    public void OpenLoader(Activity context){
        loaderDialog = new Dialog(context);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        // This sets the dialog window's layout.
        loaderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        progressBar = (ProgressBar) loaderDialog.findViewById(R.id.avi);

        TextView textView = (TextView) loaderDialog.findViewById(R.id.avi_text);
        percentage = (TextView) loaderDialog.findViewById(R.id.avi_text_percentage);
        textView.setText(getResources().getString(R.string.pleasewait));

        loaderDialog.setCancelable(false);
        progressBar.setVisibility(View.VISIBLE);

        loaderDialog.show();
    }

    /**
     * Safe to call before any loader was opened because of the null check; onPostExecute calls it
     * at the end of every upload.
     */
    public void closeLoader(){
        if (loaderDialog != null){
            loaderDialog.dismiss();
        }
    }

    public Report_Story() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report__story);
        // The story id from the intent is later sent as story_id, and the title, when present,
        // fills storyNameView.
        storyTitle=getIntent().getStringExtra("storytitle");
        storyId=getIntent().getStringExtra("storyid");
        // Views are looked up before listeners are attached, since clicklistner dereferences the
        // fields findView sets.
        findView();
        clicklistner();
        // Thirty slots are filled before any image exists so the adapters can call get(position)
        // on desc_changed and cover_changed without an index error; each image added past these
        // slots gets a slot of its own.
        for(int i=0;i<30;i++){
            desc_changed.add(i, "");
            cover_changed.add(i, "N");

        }
        if(storyTitle!=null) {
            storyNameView.setText(storyTitle);
        }
        // The order of these strings fixes the reason ids: the third entry is sent as reason_id 3.
        reasonList.add(getResources().getString(R.string.rep_one));
        reasonList.add(getResources().getString(R.string.rep_two));
        reasonList.add(getResources().getString(R.string.rep_three));
        reasonList.add(getResources().getString(R.string.rep_four));
        reasonList.add(getResources().getString(R.string.rep_five));
        noteView.setText(getResources().getString(R.string.report_note)+" \n\n"+getResources().getString(R.string.report_note2)+"\n\n\n"+getResources().getString(R.string.report_note4) );

        // Any failure in event tracking is printed and ignored so it never stops the screen from
        // opening.
        try {
            justori.getInstance().trackEvent("Moderation ", "Reporting", storyNameView.getText().toString());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    public void findView(){

        clickView=(TextView) findViewById(R.id.click_txt);
        noteView = (TextView) findViewById(R.id.report_note);
        scrollView=(ScrollView) findViewById(R.id.sv_publish_story);
        backButton=(ImageView) findViewById(R.id.iv_back);
        popupLayout=(LinearLayout) findViewById(R.id.llayout_popup);
        storyNameView=(TextView) findViewById(R.id.stry_name);
        reasonView=(TextView) findViewById(R.id.popup_item);
        feedbackEdit=(EditText) findViewById(R.id.ed_feedback);
        addImageButton=(Button) findViewById(R.id.btn_add_image);
        imageListView=(ListView) findViewById(R.id.lv_add_image);
        confirmButton=(Button) findViewById(R.id.confirm);

        LinearLayout ll_selected_img_layout = (LinearLayout) findViewById(R.id.seleted_img_lay);
        ImageView imageView = (ImageView) findViewById(R.id.seleted_img);
        EditText desc =(EditText)findViewById(R.id.sel_des1);
        LinearLayout addImageLayout=(LinearLayout) findViewById(R.id.addimageslay);

    }

    public void clicklistner(){
        // Switching to the technical report closes this screen, so going back from there does not
        // return here.
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Report_Story.this,Technical_Report.class);
                startActivity(intent);
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });

        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageSourceDialog();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow(v);
            }
        });
    }

    /**
     * A report is sent only when reasonView no longer shows the select string and the feedback
     * text is non-empty; otherwise a matching toast is shown and nothing is posted.
     */
    public void validate(){
         if (reasonView.getText().toString().equals(getResources().getString(R.string.select))){
             Toast.makeText(Report_Story.this, getResources().getString(R.string.report_feed_rep1), Toast.LENGTH_LONG).show();
        } else if (feedbackEdit.getText().toString().equals("")){
             Toast.makeText(Report_Story.this, getResources().getString(R.string.report_feed_rep2), Toast.LENGTH_LONG).show();
        }else {
             new SaveReport().execute();
         }
    }

    /**
     * Lists the report reasons inside the popup; getItem and getItemId return placeholders because
     * the row click handler reads reasonList directly by position.
     */
    public class MyReportpopup extends BaseAdapter{

        @Override
        public int getCount() {
            return reasonList.size();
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
            // A new row is inflated for each call, so every row gets its own click listener bound
            // to its position.
            convertView=getLayoutInflater().inflate(R.layout.report_popup_listchild,null);
            TextView title=(TextView) convertView.findViewById(R.id.issue);
            title.setText(Html.fromHtml((String) reasonList.get(position)) );

            // Tapping a reason copies its text into reasonView, which is what validate checks,
            // stores its index for the upload, and closes the popup.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reasonView.setText(Html.fromHtml((String) reasonList.get(position)) );

                    if(popupWindow!=null){
                        popupWindow.dismiss();
                    }
                    selectedReason =position;
                }
            });
            return convertView;
        }
    }

    /**
     * Builds a new focusable popup holding the reasons list each time and shows it directly below
     * the tapped layout, replacing the reference kept in popupWindow.
     */
    public void popupWindow(View anchorView){
        View view=getLayoutInflater().inflate(R.layout.report_popup_list,null);
        ListView listView=(ListView) view.findViewById(R.id.popup_list);
        MyReportpopup adapter=new MyReportpopup();
        listView.setAdapter(adapter);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAsDropDown(anchorView);

    }

    /**
     * Names the camera file from the current time to the second, such as yyyyMMdd_HHmmss followed
     * by .jpg.
     */
    private String getUniqueImageName() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpg";
        return imageFileName;
    }

    /**
     * Starts the camera with a file URI in the public Pictures directory as the output target.
     */
    private void captureAndSavePhoto() {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            try{
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        File file = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String imageName = getUniqueImageName();
        File mediaFile = new File(file, imageName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mediaFile));

        // The path is kept in both imagePath and AppData.imgdirectory; onActivityResult falls back
        // to the AppData copy when imagePath is null on return.
        imagePath = mediaFile.getAbsolutePath();
        AppData.imgdirectory=mediaFile.getAbsolutePath();
        startActivityForResult(intent, CAMERA_RQST);
    }

    /**
     * Broadcasts a media scan for imagePath so the file is picked up by the device's media store.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(imagePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * this is used to rotate the image in right angle
     */
    private String getRightAngleImage(String imageAbsolutePath) {
        // Any exception, such as an unreadable file, is printed and the path passed in is returned
        // unchanged.
        try {
            int degree = 0;
            ExifInterface exif = new ExifInterface(imageAbsolutePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                // Any other EXIF orientation, including the flipped ones, is left unrotated.
                default:
                    degree = 0;
                    break;

            }
            // A turned image is written to a copy, whose path is returned.
            imageAbsolutePath = rotateImage(degree, imageAbsolutePath);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageAbsolutePath;
    }

    /**
     * Picks an image from external MediaStore images; the result is handled under GALLERY_RQST.
     */
    private void openGalleryToLoadImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GALLERY_RQST);

    }

    /**
     * Offers camera or gallery in a cancelable dialog; each button starts its source and closes
     * the dialog.
     */
    private void openImageSourceDialog() {
        final Dialog dialog = new Dialog(Report_Story.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_add_image);
        Button btn_camera = (Button) dialog.findViewById(R.id.btn_open_camera);
        Button btn_gallery = (Button) dialog.findViewById(R.id.btn_open_gallery);
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureAndSavePhoto();
                dialog.dismiss();

            }
        });
        btn_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGalleryToLoadImage();
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * this is used to rotate the given image as required and save it to a copy in the cache
     */
    private String rotateImage(int degree, String imagePath) {

        // A zero degree means no rotation is needed, so the input path is returned without
        // decoding the image.
        if (degree <= 0) {
            return imagePath;
        }
        try {
            // The extension is taken after the last dot of the file name, so "/x/a.JPG" gives
            // "JPG", which passes the case-insensitive check.
            String imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
            String imageType = imageName.substring(imageName.lastIndexOf(".") + 1);
            // Only png, jpg and jpeg extensions are written; a file with any other extension is
            // left as it was.
            if (!imageType.equalsIgnoreCase("png") && !imageType.equalsIgnoreCase("jpeg")
                    && !imageType.equalsIgnoreCase("jpg")) {
                return imagePath;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            Matrix matrix = new Matrix();
            // The bitmap is turned by the EXIF degree whatever its shape.
            matrix.setRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The turned bitmap goes to a new file in the cache directory, so the user's own
            // file is left as it is.
            File outFile = File.createTempFile("report_", "." + imageType, getCacheDir());
            // The stream is closed in finally so the file handle is released even if compression
            // throws; the outer catch then returns the input path.
            FileOutputStream fOut = new FileOutputStream(outFile);
            try {
                if (imageType.equalsIgnoreCase("png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                } else if (imageType.equalsIgnoreCase("jpeg") || imageType.equalsIgnoreCase("jpg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                }
                fOut.flush();
            } finally {
                fOut.close();
            }
            bitmap.recycle();
            return outFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagePath;
    }

    @Override
    public final void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks return without adding anything.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_RQST) {

                // imagePath can be null on return if the activity was rebuilt while the camera was
                // open, so the copy kept in AppData is used.
                if (imagePath == null) {
                    imagePath = AppData.imgdirectory;
                }

                File imgFile = new File(imagePath);
                Integer file_size = Integer.parseInt(String.valueOf(imgFile.length() / 1024));
                setCapturedImage(imagePath);

            }

            if (requestCode == GALLERY_RQST) {

                // The gallery URI is queried for its DATA column to get a file path; an image
                // without a path in that column is not added.
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor cursor = this.getContentResolver().query(selectedImage,
                        filePath, null, null, null);

                try {
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePath[0]);
                    String picturePath = cursor.getString(columnIndex);

                    if (picturePath != null) {
                        File imgFile = new File(picturePath);
                        Integer file_size = Integer.parseInt(String.valueOf(imgFile.length() / 1024));
                        setCapturedImage(picturePath);
                    }
                } finally {
                    // Closing is wrapped separately so an error while closing the cursor is
                    // printed rather than thrown out of onActivityResult.
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sets the ListView's height to the sum of its rows, so a list inside a ScrollView shows every
     * row; three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
     */
    public static void justifyListViewHeightBasedOnChildren(ListView listView) {
        Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();

    }
    /**
     * Decodes the image at imageList[position] downsampled for a target size, reading only its
     * bounds first.
     */
    private Bitmap setPic(int position, int targetW, int targetH) {
        // Get the dimensions of the View

        Inner_storyimages_model image = new Inner_storyimages_model();
        image = imageList.get(position);

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getImage_name(), bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(image.getImage_name(), bmOptions);

        return bitmap;
    }
    /**
     * Turns the image upright off the UI thread, then adds it to the list on the UI thread.
     */
    private void setCapturedImage(final String imageAbsolutePath) {

        new AsyncTask<Void, Void, String>() {

            @Override
            public final String doInBackground(Void... params) {
                String imagePathAfterRotation = imageAbsolutePath;

                try {
                    // Throwable is caught so even an out-of-memory error while decoding falls back
                    // to the unrotated path.
                    imagePathAfterRotation = getRightAngleImage(imageAbsolutePath);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                return imagePathAfterRotation;
            }

            @Override
            public final void onPostExecute(String imagePathAfterRotation) {
                super.onPostExecute(imagePathAfterRotation);
                imagePath = imagePathAfterRotation;
                galleryAddPic();
                Inner_storyimages_model newImage = new Inner_storyimages_model();
                newImage.setImage_name(imagePath);
                imageList.add(newImage);
                // Beyond the thirty prefilled slots, each new image adds one description slot and
                // one cover slot so later get(position) calls stay in range.
                if (desc_changed.size() < imageList.size()) {
                    desc_changed.add("");
                }
                if (cover_changed.size() < imageList.size()) {
                    cover_changed.add("N");
                }
                // A fresh adapter is set and the list is resized to fit all rows, then focus and
                // scroll move down to the add button so the new image is in view.
                imageListView.setAdapter(new MyAdapterAddImage());
                justifyListViewHeightBasedOnChildren(imageListView);
                addImageButton.getParent().requestChildFocus(addImageButton, addImageButton);
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);


            }

        }.execute();
    }

 /**
  * Shows each added image with a hidden radio button and an editable description; getItem and
  * getItemId are placeholders because rows read imageList and the parallel lists directly.
  */
 public class MyAdapterAddImage extends BaseAdapter{


        @Override
        public int getCount() {
            return imageList.size();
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
            convertView=getLayoutInflater().inflate(R.layout.listview_add_image,parent,false);

            ImageView newImageView=(ImageView) convertView.findViewById(R.id.iv_add_image);
            ImageView more=(ImageView) convertView.findViewById(R.id.iv_more_published);
            final RadioButton check=(RadioButton) convertView.findViewById(R.id.rb_check);

            check.setVisibility(View.GONE);
            // descriptionEdit is a shared field, so after a full layout pass it refers to the
            // field in the last row built.
            descriptionEdit =(EditText)convertView.findViewById(R.id.des);
            more.setVisibility(View.GONE);

            selectedImage = new Inner_storyimages_model();
            selectedImage = imageList.get(position);

            String cover_check=cover_changed.get(position);

            if(cover_check!=null && cover_check.equals("Y")){
                check.setChecked(true);
            }


           if (position < imageList.size()) {
                if (selectedImage.getImage_name().contains("http://") || selectedImage.getImage_name().contains("https://")) {
                    if (selectedImage.getImage_thum().equals("")) {
                        Picasso.get().load(selectedImage.getImage_name()).fit().into(newImageView);
                    } else {
                        Picasso.get().load(selectedImage.getImage_thum()).fit().into(newImageView);
                    }
                } else {
                    try {
                        Bitmap bit = setPic(position, 48, 48);
                        if (bit != null)
                            newImageView.setImageBitmap(bit);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            try {

                // Text comes from desc_changed, but a non-null description on the model replaces
                // it; this text is set before the TextWatcher is attached, so filling the field
                // does not write back into desc_changed.
                String descchangeText=desc_changed.get(position);

                descriptionEdit.setText(descchangeText);
                if (selectedImage.getDescription() != null) {
                    selectedImage.getDescription();
                    descriptionEdit.setText(selectedImage.getDescription());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    check.setEnabled(true);
                    // The position is cleared and then set to "Y", and the adapter is refreshed so
                    // each row reads its cover state again.
                    for(int i=0;i<imageList.size()+2;i++){
                        cover_changed.add(i,"N");
                    }
                    cover_changed.remove(position);
                    cover_changed.set(position,"Y");

                    ((BaseAdapter)imageListView.getAdapter()).notifyDataSetChanged();
                    addImageButton.getParent().requestChildFocus(addImageButton, addImageButton);

                }
            });

            // When this row shows checked, its current description is copied into
            // selectedDescription.
            if (check.isChecked()) {
                selectedImage.getImage_name();
                selectedDescription = descriptionEdit.getText().toString();
            }
            descriptionEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each edit replaces the entry at this row's position, keeping desc_changed
                    // the same size, so uploadFile sends the latest text for the matching image.
                    selectedDescription = s.toString();
                    desc_changed.remove(position);
                    desc_changed.add(position,selectedDescription);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });

            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }
    }

/**
 * Runs the upload with the loader on screen: onPreExecute opens it, doInBackground posts the
 * report, onProgressUpdate shows the percentage, and onPostExecute reads the reply and closes the
 * loader.
 */
public class SaveReport extends AsyncTask<Object,Object,Object>{

    @Override
    public final void onPreExecute() {
        OpenLoader(Report_Story.this);
        super.onPreExecute();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        String responseString = uploadFile();

        return responseString;
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        percentage.setText(String.valueOf(values[0]) + "%");
    }

    /**
     * Builds one multipart body with each image and its description plus the report fields, posts
     * it, and returns either the 200 response body or an error string.
     */
    private String uploadFile() {
        String responseString = null;

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(NetworkUtility.contextual_reporting);

        try {
            AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
                @Override
                public void transferred(long num) {
                    // The listener reports bytes sent so far as a share of totalSize; 500 of 2000
                    // bytes gives 25, shown as "25%".
                    Integer progress = (int) ((num / (float) totalSize) * 100);
                    publishProgress(progress);
                }
            });
            Inner_storyimages_model selectimage = new Inner_storyimages_model();
            if (imageList != null && imageList.size() > 0) {
                // Parts are keyed by list index, so image i is paired with desc_changed[i]; a
                // local image with a blank name is skipped, leaving a gap in the indexes sent.
                for (int i = 0; i < imageList.size(); i++) {
                    selectimage = imageList.get(i);
                    File sourceFile = new File(selectimage.getImage_name());
                    String img_desc = desc_changed.get(i);
                    if(selectimage.getImage_name().contains("http://")||selectimage.getImage_name().contains("https://")){
                        entity.addPart("reporting_img[" + i + "][image_name]", new FileBody(sourceFile));
                        entity.addPart("reporting_img[" + i + "][description]", new StringBody(img_desc, Charset.forName("UTF-8")));
                    }else{
                        if (!selectimage.getImage_name().trim().equals("")) {
                            entity.addPart("reporting_img[" + i + "][image_name]", new FileBody(sourceFile));
                            entity.addPart("reporting_img[" + i + "][description]", new StringBody(img_desc, Charset.forName("UTF-8")));
                        }
                    }

                }
            }
            entity.addPart("story_id",new StringBody(storyId));
            entity.addPart("user_id", new StringBody(AppPreferences.getInstance().getuser_id()));
            // The zero-based popup index is shifted to the one-based id the request sends.
            entity.addPart("reason_id", new StringBody(String.valueOf(selectedReason+1)));

            entity.addPart("check_token", new StringBody(NetworkUtility.check_token));
            entity.addPart("app_version", new StringBody(AppPreferences.getInstance().getappversion()));
            entity.addPart("platform",new StringBody(NetworkUtility.platform));
            entity.addPart("lang_code",new StringBody(AppPreferences.getInstance().getlangcode()));
            entity.addPart("device_id",new StringBody(AppPreferences.getInstance().getdeviceid()));
            // Feedback and image descriptions are sent as UTF-8; the other text parts use
            // StringBody's default charset.
            entity.addPart("feedback",new StringBody(feedbackEdit.getText().toString(), Charset.forName("UTF-8")));

            // The size is read only after every part has been added, so progress percentages
            // reflect the whole body.
            totalSize = entity.getContentLength();
            httppost.setEntity(entity);

            // Making server call
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity r_entity = response.getEntity();

            int statusCode = response.getStatusLine().getStatusCode();
            // A status other than 200 turns into a plain text message that is not JSON, so
            // onPostExecute hits a JSONException and asks the user to try again.
            if (statusCode == 200) {
                // Server response
                responseString = EntityUtils.toString(r_entity);
            } else {
                responseString = "Error occurred! Http Status Code: " + statusCode;
            }

        } catch (ClientProtocolException e) {
            responseString = e.toString();
            closeLoader();
        } catch (IOException e) {
            responseString = e.toString();
        } finally {
            // The connection manager is shut down on every path, whether the request succeeded or
            // threw.
            httpclient.getConnectionManager().shutdown();
        }

        return responseString;

    }

    @Override
    public final void onPostExecute(Object s) {
        try {
            // A null response, or an error string from uploadFile, can't be parsed, so the user
            // is asked to try again.
            JSONObject jobj=new JSONObject((String) s);

            // Both "success" and "blocked" must be present, otherwise a JSONException shows the
            // retry message.
            String success=jobj.getString("success");
            String blocked=jobj.getString("blocked");
            // With blocked "N", success "1" shows the submitted message and closes the screen, and
            // success "0" only shows the retry message; any other blocked value sends the user to
            // login and clears the stored preferences.
            if (blocked.equals("N")){
                if (success.equals("1")) {
                    AppData.playerFlag = "false";
                    Toast.makeText(Report_Story.this,getResources().getString(R.string.report_sub_msg),Toast.LENGTH_SHORT).show();
                    finish();
                } else if (success.equals("0")) {
                    Toast.makeText(Report_Story.this,getResources().getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();

                }
            } else{
                AppData.blocked = true;
                Intent in=new Intent(Report_Story.this, LoginActivity.class);
                startActivity(in);
                finish();
                AppPreferences.getInstance().clearAppPrefernces();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(Report_Story.this,getResources().getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
        }
        // The loader is closed after every parse outcome, including when the screen has just been
        // finished.
        closeLoader();
        super.onPostExecute(s);
    }
}

}

/*
 * Collects a technical problem report about a story and posts it as a multipart form to the
 * reporting endpoint. onCreate looks up the views, wires the click handlers and fills the reason
 * and feature lists. The two header rows open dropdown popups that write the chosen text back into
 * reasonView and featureView. Images come from the camera or the gallery through onActivityResult,
 * are turned upright off the main thread by setCapturedImage and appended to imageList, which
 * MyAdapterAddImage shows while keeping typed descriptions in desc_changed by position. The
 * confirm button runs validate, which starts SaveReport to upload everything behind a percentage
 * loader and then act on the JSON reply.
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
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import java.lang.reflect.Method;
import java.nio.charset.Charset;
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

public class Technical_Report extends BaseActivity {

    /**
     * Views looked up once in findView. reasonView and featureView also hold the current
     * selection, because validate and uploadFile read their text.
     */
    public TextView headerTitleView, noteView, reasonView;
    public TextView featureView, storyNameView;
    /**
     * descriptionEdit is reassigned on each MyAdapterAddImage.getView call, so it points to the
     * EditText of the row built last, not to any particular image.
     */
    public EditText feedbackEdit, descriptionEdit;
    public ImageView backButton;
    public Button addImageButton;
    public Button confirmButton;
    /**
     * The reason or feature dropdown shown last. Row clicks in either dropdown adapter dismiss
     * whatever this holds.
     */
    public PopupWindow dropdownPopup;
    public ScrollView scrollView;
    public LinearLayout reasonLayout, featureLayout;
    public ListView imageListView;

    /**
     * Path of the image being captured or processed. It is set before the camera starts and read
     * back in onActivityResult. setCapturedImage then replaces it with the rotated file path
     * before the media scan.
     */
    public String imagePath;
    public String storyTitle;
    /**
     * Text of the description edited last, or of the checked row. uploadFile does not read it; it
     * takes descriptions from desc_changed.
     */
    public String selectedDescription;

    /**
     * progressBar and percentageView belong to loaderDialog and are non-null only after OpenLoader
     * has run. onProgressUpdate writes into percentageView.
     */
    public ProgressBar progressBar;
    public TextView percentageView;
    public Dialog loaderDialog;
    /**
     * Model of the row last bound by MyAdapterAddImage.
     */
    public Inner_storyimages_model selectedImage;

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
     */
    public final int captureRequestCode = 1;
    public final int galleryRequestCode = 2;

    /**
     * reasonList holds the five reason strings added in onCreate and featureList the 47 from
     * addarrayitem. Both feed the dropdown adapters by position.
     */
    public final ArrayList<String> reasonList = new ArrayList<>();
    public final ArrayList<String> featureList = new ArrayList<>();
    /**
     * Images in the order they were added. A row's position here is also its index in desc_changed
     * and cover_changed and in the reporting_img[i] part names.
     */
    public final ArrayList<Inner_storyimages_model> imageList = new ArrayList<>();

    /**
     * Description typed for each image, by position. The row TextWatcher fills it and uploadFile
     * reads it.
     */
    private ArrayList<String> desc_changed = new ArrayList<>();
    /**
     * Per-position flag: "Y" for the image whose radio button was picked, "N" otherwise. The rows
     * read it to set their check state.
     */
    private ArrayList<String> cover_changed = new ArrayList<>();

    // Total size of the upload, used for the progress percentage
    public long contentLength = 0L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technical__report);
        Intent intent = getIntent();
        storyTitle = intent.getStringExtra("storytitle");
        intent.getStringExtra("storyid");
        // findView must run first, because clicklistner and the text setters below use the fields
        // it fills. addarrayitem fills featureList before any popup can open.
        findView();
        clicklistner();
        addarrayitem();
        // desc_changed and cover_changed are indexed by image position, so they are pre-filled
        // with 30 slots; the upload loop and the row adapter call get(i) on them, so they are
        // extended whenever an image is added beyond those slots.
        for (int i = 0; i < 30; i++) {
            desc_changed.add(i, "");
            cover_changed.add(i, "N");
        }
        // Without the storytitle extra, the name view keeps its layout text.
        if (storyTitle != null)
            storyNameView.setText(storyTitle);

        headerTitleView.setText("Reporting");
        // These five reasons, in this order, become the rows of the reason dropdown.
        reasonList.add(getResources().getString(R.string.feature_msg1));
        reasonList.add(getResources().getString(R.string.feature_msg2));
        reasonList.add(getResources().getString(R.string.feature_msg3));
        reasonList.add(getResources().getString(R.string.feature_msg4));
        reasonList.add(getResources().getString(R.string.feature_msg5));
        // The note joins three string resources with blank lines between them.
        noteView.setText(getResources().getString(R.string.report_note) + " \n\n" + getResources().getString(R.string.report_note2) +
                "\n\n\n" + getResources().getString(R.string.report_note5));
    }

    /**
     * Shows a title-less dialog on a transparent window, so only the dialog_add_image layout is
     * visible. Each button starts its own flow and then dismisses the dialog. Because the dialog
     * is cancelable, back or a tap outside closes it without adding anything.
     */
    private void openImageSourceDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_add_image);
        Button openCameraButton = dialog.findViewById(R.id.btn_open_camera);
        Button openGalleryButton = dialog.findViewById(R.id.btn_open_gallery);
        openCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureAndSavePhoto();
                dialog.dismiss();
            }
        });
        openGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGalleryToLoadImage();
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Builds a name from the current time to the second, so a capture at 14:05:09 gives a name
     * ending in _140509.jpg. Two captures within the same second get the same name.
     */
    private String getUniqueImageName() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return timeStamp + ".jpg";
    }

    /**
     * Starts the camera app with a file in the public Pictures directory as its output, so the
     * full-size photo is written to imagePath instead of coming back as a thumbnail in the result
     * intent.
     */
    private void captureAndSavePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method disableDeathMethod = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                disableDeathMethod.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String imageName = getUniqueImageName();
        File image = new File(directory, imageName);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
        imagePath = image.getAbsolutePath();
        // The path is also kept in AppData.imgdirectory, so onActivityResult can recover it if
        // imagePath is null on return, for instance after the activity was recreated while the
        // camera was open.
        AppData.imgdirectory = imagePath;
        startActivityForResult(captureIntent, captureRequestCode);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera or gallery leaves the list unchanged.
        // The camera branch does not read data, since the photo was already written to imagePath.
        if (resultCode == RESULT_OK) {
            if (requestCode == captureRequestCode) {
                if (imagePath == null)
                    imagePath = AppData.imgdirectory;
                File imageFile = new File(imagePath);
                long size = imageFile.length();
                int file_size = Integer.parseInt(String.valueOf(size / 1024));
                setCapturedImage(imagePath);
            }
            if (requestCode == galleryRequestCode) {
                Uri uri = data.getData();
                // A gallery pick is resolved from its content Uri to a file path through the
                // MediaStore DATA column. When that column is null, nothing is added.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.getString(columnIndex) != null) {
                    File imageFile = new File(cursor.getString(columnIndex));
                    long size = imageFile.length();
                    int file_size = Integer.parseInt(String.valueOf((size / 1024)));

                    setCapturedImage(cursor.getString(columnIndex));
                }
                cursor.close();
            }
        }
    }

    /**
     * Broadcasts a media-scan request for imagePath so the file shows up in gallery apps.
     * setCapturedImage calls it after imagePath has been replaced by the processed path.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File imageFile = new File(imagePath);
        Uri contentUri = Uri.fromFile(imageFile);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Reads the EXIF orientation tag and passes the matching clockwise rotation to rotateImage; a
     * file without the tag counts as ORIENTATION_NORMAL. Any exception, such as an unreadable
     * file, returns the path unchanged.
     */
    private String getRightAngleImage(String photoPath) {

        try {
            ExifInterface ei = new ExifInterface(photoPath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Any EXIF orientation not listed below, including mirrored and transposed ones, falls
            // to the default of 0 degrees and is left unrotated.
            int degree = 90;
            switch (orientation) {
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
                case ExifInterface.ORIENTATION_UNDEFINED:
                    degree = 0;
                    break;
                default:
                    degree = 0;
            }

            // A photo tagged ROTATE_90 yields 90 here, and rotateImage writes an upright copy of
            // it.
            return rotateImage(degree, photoPath);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoPath;
    }

    /**
     * Returns the path of an upright copy. It returns the input path instead when degree is 0 or
     * less, when the extension is not one it writes, or when decoding or writing fails.
     */
    private String rotateImage(int degree, String imagePath) {

        if (degree <= 0) {
            return imagePath;
        }
        try {
            // The whole file is decoded at full resolution. createBitmap with the matrix produces
            // a rotated copy, whose width and height are swapped for 90 and 270 degrees.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            Matrix matrix = new Matrix();
            // The rotation is applied whatever the shape of the bitmap.
            if (degree != 0) {
                matrix.setRotate(degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
            }
            // The rotated bitmap is written to a new file in the cache directory through one
            // stream, so the original file is left as it is.
            String imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
            // The name is cut after the last slash and the type after the last dot, so
            // /a/b/IMG_1.JPG gives the type JPG, which is matched case-insensitively. A name with
            // no dot makes the type the whole name, which matches none of the three.
            String imageType = imageName.substring(imageName.lastIndexOf(".") + 1);

            // Only png, jpeg and jpg extensions are re-encoded. For any other extension the
            // original path is returned and nothing is written.
            if (!imageType.equalsIgnoreCase("png") && !imageType.equalsIgnoreCase("jpeg")
                    && !imageType.equalsIgnoreCase("jpg")) {
                bitmap.recycle();
                return imagePath;
            }
            // createTempFile puts a unique number between the report_ prefix and the suffix, so
            // repeated rotations create new files in the app cache directory instead of reusing
            // one.
            File outFile = File.createTempFile("report_", "." + imageType, getCacheDir());
            FileOutputStream fOut = new FileOutputStream(outFile);
            // JPEG is written at quality 100; PNG ignores the quality value. The finally block
            // closes the stream even when compress or flush throws.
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

    /**
     * Runs the EXIF rotation on a background thread, then on the main thread records the result
     * and rebuilds the image list. Errors, including OutOfMemoryError, are logged and the original
     * path is kept, so the image is still added, just unrotated.
     */
    private void setCapturedImage(final String selectedPath) {
        new AsyncTask<Void, Void, String>() {

            @Override
            public final String doInBackground(Void... params) {
                String path = selectedPath;

                try {
                    path = getRightAngleImage(selectedPath);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return path;
            }

            @Override
            public final void onPostExecute(String path) {
                super.onPostExecute(path);
                imagePath = path;
                galleryAddPic();
                Inner_storyimages_model image = new Inner_storyimages_model();
                image.setImage_name(imagePath);
                imageList.add(image);
                // The padding runs before setAdapter, because each row's getView reads
                // cover_changed.get(position) and desc_changed.get(position) for every index in
                // imageList.
                while (desc_changed.size() < imageList.size())
                    desc_changed.add("");
                while (cover_changed.size() < imageList.size())
                    cover_changed.add("N");
                // A fresh adapter is set and the list height is recomputed so the new row shows in
                // full. Giving focus to the add button and scrolling down keeps the button in view
                // below the list.
                imageListView.setAdapter(new MyAdapterAddImage());
                Technical_Report.justifyListViewHeightBasedOnChildren(imageListView);
                addImageButton.getParent().requestChildFocus(addImageButton, addImageButton);
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }.execute();
    }

    /**
     * Opens a picker over external image content. The chosen Uri comes back in onActivityResult
     * under galleryRequestCode.
     */
    private void openGalleryToLoadImage() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, galleryRequestCode);
    }

    /**
     * Sets the ListView's height to the sum of its rows, so it shows them all without scrolling
     * inside itself. Each row is built by the adapter and measured with unconstrained specs, and
     * divider heights are added between rows. For example, three rows of 120 px with a 2 px
     * divider give 360 + 2 × 2 = 364 px. Without an adapter the layout is left as is.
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
        int dividerHeight = listView.getDividerHeight();
        totalHeight += dividerHeight * (adapter.getCount() - 1);
        params.height = totalHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }


    /**
     * Decodes the image at position in imageList, scaled down for a desiredWidth by desiredHeight
     * slot. A first pass with inJustDecodeBounds reads only the size. The sample size is the
     * smaller of the two integer ratios, so neither side drops below the target. For a 4000 × 3000
     * photo and a 48 × 48 slot it is min(83, 62) = 62, which the decoder rounds down to the power
     * of two 32, giving about 125 × 94. For a photo smaller than the target the factor is 0, and
     * the file decodes at full size.
     */
    private Bitmap setPic(int position, int desiredWidth, int desiredHeight) {

        Inner_storyimages_model image = new Inner_storyimages_model();
        image = imageList.get(position);

        Bitmap bitmap = null;
        // Target dimensions
        int targetW = desiredWidth;
        int targetH = desiredHeight;

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getImage_name(), bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

        // Decode the image file into a scaled-down Bitmap
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;
        bitmap = BitmapFactory.decodeFile(image.getImage_name(), bmOptions);
        return bitmap;
    }

    /**
     * Both orientation branches are empty, so only the superclass handling runs. Android calls
     * this only for configuration changes the activity declares it handles.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

    /**
     * Fills featureList with the 47 feature strings in resource order. A string's position in this
     * list is its row position in the feature dropdown, and MyReportpopup1 styles some rows by
     * comparing them against these same resources.
     */
    public void addarrayitem() {
        //.. feature list
        featureList.add(getResources().getString(R.string.feature_main1));
        featureList.add(getResources().getString(R.string.feature_main2));
        featureList.add(getResources().getString(R.string.feature_main3));
        featureList.add(getResources().getString(R.string.feature_main4));
        featureList.add(getResources().getString(R.string.feature_main5));
        featureList.add(getResources().getString(R.string.feature_main6));
        featureList.add(getResources().getString(R.string.feature_main7));
        featureList.add(getResources().getString(R.string.feature_main8));
        featureList.add(getResources().getString(R.string.feature_main9));
        featureList.add(getResources().getString(R.string.feature_main10));
        featureList.add(getResources().getString(R.string.feature_main11));
        featureList.add(getResources().getString(R.string.feature_main12));
        featureList.add(getResources().getString(R.string.feature_main13));
        featureList.add(getResources().getString(R.string.feature_main14));
        featureList.add(getResources().getString(R.string.feature_main15));
        featureList.add(getResources().getString(R.string.feature_main16));
        featureList.add(getResources().getString(R.string.feature_main17));
        featureList.add(getResources().getString(R.string.feature_main18));
        featureList.add(getResources().getString(R.string.feature_main19));
        featureList.add(getResources().getString(R.string.feature_main20));
        featureList.add(getResources().getString(R.string.feature_main21));
        featureList.add(getResources().getString(R.string.feature_main22));
        featureList.add(getResources().getString(R.string.feature_main23));
        featureList.add(getResources().getString(R.string.feature_main24));
        featureList.add(getResources().getString(R.string.feature_main25));
        featureList.add(getResources().getString(R.string.feature_main26));
        featureList.add(getResources().getString(R.string.feature_main27));
        featureList.add(getResources().getString(R.string.feature_main28));
        featureList.add(getResources().getString(R.string.feature_main29));
        featureList.add(getResources().getString(R.string.feature_main30));
        featureList.add(getResources().getString(R.string.feature_main31));
        featureList.add(getResources().getString(R.string.feature_main32));
        featureList.add(getResources().getString(R.string.feature_main33));
        featureList.add(getResources().getString(R.string.feature_main34));
        featureList.add(getResources().getString(R.string.feature_main35));
        featureList.add(getResources().getString(R.string.feature_main36));
        featureList.add(getResources().getString(R.string.feature_main37));
        featureList.add(getResources().getString(R.string.feature_main38));
        featureList.add(getResources().getString(R.string.feature_main39));
        featureList.add(getResources().getString(R.string.feature_main40));
        featureList.add(getResources().getString(R.string.feature_main41));
        featureList.add(getResources().getString(R.string.feature_main42));
        featureList.add(getResources().getString(R.string.feature_main43));
        featureList.add(getResources().getString(R.string.feature_main44));
        featureList.add(getResources().getString(R.string.feature_main45));
        featureList.add(getResources().getString(R.string.feature_main46));
        featureList.add(getResources().getString(R.string.feature_main47));
    }

    /**
     * Wires the five click targets, whose views must already be set by findView. The two dropdown
     * rows use separate methods because they show different adapters.
     */
    public void clicklistner() {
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
        reasonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow(v);
            }
        });
        featureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_issue(v);
            }
        });
    }

    /**
     * Checks the inputs in order and shows one toast for the first missing one: feature, then
     * reason, then feedback. A selection counts as missing while its view still shows the
     * placeholder text from select_feature or select. Feedback made only of spaces passes, because
     * only the empty string is rejected.
     */
    public void validate() {
        if (featureView.getText().toString().equals(getResources().getString(R.string.select_feature)))
            Toast.makeText(this, getResources().getString(R.string.report_feed_feature), Toast.LENGTH_LONG).show();
        else if (reasonView.getText().toString().equals(getResources().getString(R.string.select)))
            Toast.makeText(this, getResources().getString(R.string.report_feed_rep1), Toast.LENGTH_LONG).show();
        else if (feedbackEdit.getText().toString().equals(""))
            Toast.makeText(this, getResources().getString(R.string.report_feed_rep2), Toast.LENGTH_LONG).show();
        else
            new SaveReport().execute();
    }

    /**
     * Does nothing when no loader has been opened yet.
     */
    public void closeLoader() {
        if (loaderDialog != null) {
            loaderDialog.dismiss();
        }
    }

    /**
     * Fills the view fields that the listeners, popups and upload read, so it has to run before
     * clicklistner.
     */
    public void findView() {
        headerTitleView = findViewById(R.id.tv_header_title);
        noteView = findViewById(R.id.report_note);
        scrollView = findViewById(R.id.sv_publish_story);
        backButton = findViewById(R.id.iv_back);
        reasonLayout = findViewById(R.id.llayout_popup);
        featureLayout = findViewById(R.id.llayout_popup1);
        storyNameView = findViewById(R.id.stry_name);
        reasonView = findViewById(R.id.popup_item);
        featureView = findViewById(R.id.popup_item1);
        feedbackEdit = findViewById(R.id.ed_feedback);
        addImageButton = findViewById(R.id.btn_add_image);
        imageListView = findViewById(R.id.lv_add_image);
        confirmButton = findViewById(R.id.confirm);
        LinearLayout seleted_img_lay = findViewById(R.id.seleted_img_lay);
        ImageView selected_img = findViewById(R.id.seleted_img);
        EditText selected_des = findViewById(R.id.sel_des1);
        LinearLayout addImageLayout = findViewById(R.id.addimageslay);
    }

    /**
     * Shows a full-screen, non-cancelable dialog with a spinner and a percentage text, and blocks
     * the screen until closeLoader dismisses it. Its progressBar and percentageView are kept in
     * fields so that onProgressUpdate can update them.
     */
    public void OpenLoader(Activity activity) {
        loaderDialog = new Dialog(activity);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        loaderDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        progressBar = loaderDialog.findViewById(R.id.avi);
        TextView loaderTextView = loaderDialog.findViewById(R.id.avi_text);
        percentageView = loaderDialog.findViewById(R.id.avi_text_percentage);
        loaderTextView.setText(getResources().getString(R.string.pleasewait));
        loaderDialog.setCancelable(false);
        progressBar.setVisibility(View.VISIBLE);
        loaderDialog.show();
    }

    /**
     * Raw AsyncTask that opens the loader, builds and sends the multipart request on a worker
     * thread, reports the upload percentage, and handles the JSON reply on the main thread.
     */
    public class SaveReport extends AsyncTask {

        @Override
        public final void onProgressUpdate(Object[] progress) {
            // The cast works because publishProgress receives an Integer[] directly as its varargs
            // array, so progress is that same array.
            Integer[] items = (Integer[]) progress;
            percentageView.setText(String.valueOf(items[0]).concat("%"));
        }

        @Override
        public final void onPreExecute() {
            // The loader is opened first so that percentageView exists before any progress update
            // arrives.
            OpenLoader(Technical_Report.this);
            super.onPreExecute();
        }

        @Override
        public final Object doInBackground(Object[] params) {

            return uploadFile();
        }

        /**
         * Returns the response body on HTTP 200, an error text with the status code for any other
         * status, or the exception text when the request fails. The connection manager is shut
         * down in every case.
         */
        private String uploadFile() {
            String responseString = null;

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(NetworkUtility.technical_reporting);

            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                // num is the number of bytes written so far, and contentLength is
                                // assigned below before httpClient.execute sends the entity. For
                                // 512000 of 2048000 bytes this gives 25, shown as 25%.
                                int perc = (int) ((num / (float) contentLength) * 100);
                                publishProgress(new Integer[]{perc});
                            }
                        });
                Inner_storyimages_model image = new Inner_storyimages_model();
                if (imageList != null && imageList.size() > 0) {
                    // Each image becomes a file part and a description part named by its index,
                    // for example reporting_img[0][image_name] and reporting_img[0][description].
                    // Both branches add the same parts. An image with a blank name is skipped, and
                    // its index is left unused.
                    for (int i = 0; i < imageList.size(); i++) {
                        image = imageList.get(i);
                        String imageUrl = image.getImage_name();
                        File originalFile = new File(imageUrl);
                        // desc_changed.get(i) needs an entry for every image, which the padding in
                        // setCapturedImage provides.
                        String description = desc_changed.get(i);
                        if (imageUrl.contains("http://") || imageUrl.contains("https://")) {
                            entity.addPart("reporting_img[" + i + "][image_name]", new FileBody(originalFile));
                            entity.addPart("reporting_img[" + i + "][description]", new StringBody(description, Charset.forName("UTF-8")));
                        } else if (!imageUrl.trim().equals("")) {
                            entity.addPart("reporting_img[" + i + "][image_name]", new FileBody(originalFile));
                            entity.addPart("reporting_img[" + i + "][description]", new StringBody(description, Charset.forName("UTF-8")));
                        }
                    }
                }
                // The identity and app fields come from AppPreferences and NetworkUtility. The
                // fields that carry user input are encoded as UTF-8 explicitly.
                entity.addPart("user_id", new StringBody(AppPreferences.getInstance().getuser_id()));
                entity.addPart("reason", new StringBody(reasonView.getText().toString(), Charset.forName("UTF-8")));
                entity.addPart("feature", new StringBody(featureView.getText().toString(), Charset.forName("UTF-8")));
                entity.addPart("check_token", new StringBody(NetworkUtility.check_token));
                entity.addPart("app_version", new StringBody(AppPreferences.getInstance().getappversion()));
                entity.addPart("platform", new StringBody(NetworkUtility.platform));
                entity.addPart("lang_code", new StringBody(AppPreferences.getInstance().getlangcode()));
                entity.addPart("device_id", new StringBody(AppPreferences.getInstance().getdeviceid()));
                entity.addPart("feedback", new StringBody(feedbackEdit.getText().toString(), Charset.forName("UTF-8")));

                // Read after all parts are added, so the total covers every file and field.
                contentLength = entity.getContentLength();
                httpPost.setEntity(entity);

                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity r_entity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();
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
                httpClient.getConnectionManager().shutdown();
            }

            return responseString;
        }

        @Override
        public final void onPostExecute(Object result) {
            String responseString = (String) result;
            try {
                // Error strings from uploadFile are not JSON, so they end up in the catch below,
                // which shows a retry toast. The loader is still closed afterwards.
                JSONObject json = new JSONObject(responseString);
                String success = json.getString("success");
                // A blocked value other than "N" sets the blocked flag, opens the login screen,
                // finishes this screen and clears stored preferences. Otherwise, success "1" shows
                // a toast and finishes the screen, "0" shows a retry toast, and any other value
                // leaves the screen open with no message. A reply missing either key falls into
                // the JSONException branch.
                if (json.getString("blocked").equals("N")) {
                    if (success.equals("1")) {
                        AppData.playerFlag = "false";
                        Toast.makeText(Technical_Report.this, getResources().getString(R.string.report_sub_msg), Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (success.equals("0")) {
                        Toast.makeText(Technical_Report.this, getResources().getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AppData.blocked = true;
                    startActivity(new Intent(Technical_Report.this, LoginActivity.class));
                    finish();
                    AppPreferences.getInstance().clearAppPrefernces();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(Technical_Report.this, getResources().getString(R.string.pleasetryagain), Toast.LENGTH_SHORT).show();
            }
            // The loader is closed on every path that reaches here: success, retry or blocked.
            closeLoader();
            super.onPostExecute(responseString);
        }
    }

    /**
     * Shows the reason list as a focusable, full-width dropdown under the tapped row. The popup is
     * stored in dropdownPopup so that a row click can dismiss it.
     */
    public void popupWindow(View v) {
        View popupListview = getLayoutInflater().inflate(R.layout.report_popup_list, null);
        ListView listView = popupListview.findViewById(R.id.popup_list);
        listView.setAdapter(new Technical_Report.MyReportpopup());
        dropdownPopup = new PopupWindow(popupListview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dropdownPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dropdownPopup.setOutsideTouchable(false);
        dropdownPopup.showAsDropDown(v);
    }

    /**
     * Works like popupWindow but with the feature list; both use the report_popup_list layout and
     * the dropdownPopup field.
     */
    public void popup_issue(View v) {
        View popupListview = getLayoutInflater().inflate(R.layout.report_popup_list, null);
        ListView listView = popupListview.findViewById(R.id.popup_list);
        listView.invalidateViews();
        listView.setAdapter(new Technical_Report.MyReportpopup1());
        dropdownPopup = new PopupWindow(popupListview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dropdownPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dropdownPopup.setOutsideTouchable(false);
        dropdownPopup.showAsDropDown(v);

    }

    /**
     * Reason dropdown adapter. Rows are built from reasonList by position and a new row is
     * inflated on each call. A click copies the row's text into reasonView, where validate and the
     * upload read it.
     */
    public class MyReportpopup extends BaseAdapter {
        @Override
        public int getCount() {
            return reasonList.size();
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
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.report_popup_listchild, null);
            TextView phoneTxt = row.findViewById(R.id.issue);
            phoneTxt.setText(reasonList.get(position));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reasonView.setText(reasonList.get(position));
                    if (dropdownPopup != null)
                        dropdownPopup.dismiss();
                }
            });
            return row;
        }
    }

    /**
     * Feature dropdown adapter. Nine entries, matched by their text against feature_main1, 6, 17,
     * 22, 25, 34, 35, 46 and 47, use the same report_popup_listchild row as the reasons; every
     * other entry uses technical_report_subchild. A row of either kind can be picked and is
     * written to featureView.
     */
    public class MyReportpopup1 extends BaseAdapter {
        @Override
        public int getCount() {
            return featureList.size();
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
            LayoutInflater inflater = getLayoutInflater();
            View row;
            if (featureList.get(position).equals(getResources().getString(R.string.feature_main1)) || featureList.get(position).equals(getResources().getString(R.string.feature_main6))
                    || featureList.get(position).equals(getResources().getString(R.string.feature_main17)) || featureList.get(position).equals(
                    getResources().getString(R.string.feature_main22)) || featureList.get(position).equals(getResources().getString(R.string.feature_main25))
                    || featureList.get(position).equals(getResources().getString(R.string.feature_main34)) || featureList.get(position).equals(
                    getResources().getString(R.string.feature_main35)) || featureList.get(position).equals(getResources().getString(R.string.feature_main46))
                    || featureList.get(position).equals(getResources().getString(R.string.feature_main47))) {
                row = inflater.inflate(R.layout.report_popup_listchild, null);
                TextView phoneTxt = row.findViewById(R.id.issue);
                phoneTxt.setText(featureList.get(position));
            } else {
                row = inflater.inflate(R.layout.technical_report_subchild, null);
                TextView phoneTxt = row.findViewById(R.id.issue_tech);
                phoneTxt.setText(featureList.get(position));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    featureView.setText(featureList.get(position));
                    if (dropdownPopup != null)
                        dropdownPopup.dismiss();
                }
            });
            return row;
        }
    }

    /**
     * Builds one row per imageList entry, showing a thumbnail and a description field, and records
     * description edits into desc_changed by position.
     */
    public class MyAdapterAddImage extends BaseAdapter {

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
        public View getView(final int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.listview_add_image, viewGroup, false);
            ImageView storyImage = row.findViewById(R.id.iv_add_image);
            ImageView moreImage = row.findViewById(R.id.iv_more_published);
            final RadioButton radioButton = row.findViewById(R.id.rb_check);
            // The radio button and the more icon are hidden in this screen.
            radioButton.setVisibility(View.GONE);
            moreImage.setVisibility(View.GONE);

            descriptionEdit = row.findViewById(R.id.des);
            selectedImage = new Inner_storyimages_model();
            selectedImage = new Inner_storyimages_model();
            selectedImage = imageList.get(position);
            // A "Y" flag checks the radio button. cover_changed must have an entry at position,
            // which the padding in setCapturedImage provides.
            String check = cover_changed.get(position);
            if (check != null) {
                if (check.equals("Y"))
                    radioButton.setChecked(true);
            }
            if (position < imageList.size()) {
                // Remote URLs are loaded by Picasso, from the thumbnail URL when one is set. Local
                // files are decoded by setPic for a 48 × 48 target, and a failed decode leaves the
                // image view empty.
                if (selectedImage.getImage_name().contains("http://") || selectedImage.getImage_name().contains("https://")) {
                    if (selectedImage.getImage_thum().equals("")) {
                        Picasso.get().load(selectedImage.getImage_name())
                                .fit()
                                .into(storyImage);
                    } else {
                        Picasso.get().load(selectedImage.getImage_thum())
                                .fit()
                                .into(storyImage);
                    }
                } else {
                    try {
                        Bitmap bitMap = setPic(position, 48, 48);
                        if (bitMap != null) {
                            storyImage.setImageBitmap(bitMap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // The stored description for this position is shown first, and a non-null
                // description on the model then replaces it.
                String description = desc_changed.get(position);
                descriptionEdit.setText(description);
                if (selectedImage.getDescription() != null) {
                    selectedImage.getDescription();
                    descriptionEdit.setText(selectedImage.getDescription());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    radioButton.setEnabled(true);
                    // Each click inserts imageList.size() + 2 "N" entries at the front, removes
                    // the entry now at position, and sets the one that moves into position to "Y".
                    // With two images the list grows by three, and the refresh makes every row
                    // re-read its flag.
                    for (int i = 0; i < imageList.size() + 2; i++) {
                        cover_changed.add(i, "N");
                    }
                    cover_changed.remove(position);
                    cover_changed.set(position, "Y");
                    BaseAdapter baseAdapter;
                    baseAdapter = (BaseAdapter) imageListView.getAdapter();
                    baseAdapter.notifyDataSetChanged();
                    addImageButton.getParent().requestChildFocus(addImageButton, addImageButton);
                }
            });
            if (radioButton.isChecked()) {
                selectedImage.getImage_name();
                selectedDescription = descriptionEdit.getText().toString();
            }
            // The watcher is attached after the initial setText, so filling the field does not
            // write back. Each later edit removes and re-inserts the entry at position, which
            // keeps desc_changed the same length.
            descriptionEdit.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    selectedDescription = s.toString();
                    desc_changed.remove(position);
                    desc_changed.add(position, selectedDescription);
                }
            });
            return row;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }
    }
}

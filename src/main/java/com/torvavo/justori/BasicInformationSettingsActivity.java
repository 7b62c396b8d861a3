/*
 * Shows the signed-in user's basic profile (first and last name, alias, date of birth, gender,
 * email), the per-field hide flags and the profile photo, and lets the user change them. onCreate
 * binds the views, opens a blocking loader and posts a profile request whose response fills the
 * fields, sets the hide checkboxes and either loads the photo with Glide or shows a tinted
 * short-name badge. The screen has two modes that share the same Save button: view mode, where the
 * hide checkboxes are shown and Save sends the hide flags, and edit mode, where they are hidden
 * and Save validates the fields and posts an update. A new photo goes from the camera or gallery
 * through the crop screen, is downscaled in place and then uploaded by an AsyncTask. Each response
 * handler sends the user to LoginActivity and clears the stored preferences when the server
 * reports the account as blocked.
 */
package com.torvavo.justori;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavo.justori.utility.AndroidMultiPartEntity;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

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

/**
 * This class is used to view and edit the basic profile information of the user
 */
public class BasicInformationSettingsActivity extends BaseActivity {

    /**
     * Passed with the gallery chooser and matched again in onActivityResult; it must stay
     * different from the camera code and from CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, because
     * all three results arrive in the same method.
     */
    private final int galleryRequestCode=2; //gallery request code
    private final int captureRequestCode=1; // camera request code
    /**
     * Set just before the camera is launched. The camera writes into this file Uri instead of
     * returning the image in the result Intent, so onActivityResult hands this field, not the
     * Intent data, to the cropper.
     */
    private Uri photoUri; // uri of captured image
    private ImageView changePicView;//profile picture change button
    private EditText fnameField,lnameField,emailField,aliasField;// email, first Name, Last Name and alias ID
    private TextView dobView,genderView,editLabel,profileShortNameView; // Date of Birth value, gender value, Edit, Profile Short Name Label.
    private Button saveButton;//save button
    private CheckBox dobHideBox,fnameHideBox,lnameHideBox,genderHideBox,emailHideBox,hideAllOneBox,hideAllTwoBox;//hide unhide for basic details
    private LinearLayout editLayout,headerLayout,emailLayout;// edit, header,email layout
    private ImageView profileImageView, backView;// profile pic , back button
    /**
     * The hide strings hold "Y" or "N". They are filled from the profile response, and the hide
     * request's getParams overwrites them from the checkbox states before they are sent.
     */
    private String imagePath,fnameHide,lnameHide,genderHide,dobHide,emailHide;//Imge path in phone, firstname hide, last name hide, gender hide, Date of birth hide, Email Id hide.
    /**
     * Replaced by every OpenLoader call, so closeLoader only ever dismisses the most recently
     * opened loader.
     */
    private Dialog loaderDialog;//loader
    private ProgressBar loaderProgress;//progress bar
    /**
     * Set to 1 by a tap on any hide checkbox. It is reset to 0 when Save is pressed in view mode,
     * or after the back arrow has shown its unsaved-changes warning once.
     */
    private int editState=0;//1 when the hide options were changed and not saved
    /**
     * Seed the DatePickerDialog. They are updated whenever a date is accepted or clamped, so the
     * picker reopens on the last date chosen. Month is zero-based, as in Calendar.
     */
    private int dayOfMonth,monthOfYear,selectedYear;//day, month and year shown in the date picker
    /**
     * Read once in onCreate. isValiName takes its locale from here and falls back to the default
     * locale when it is null.
     */
    private InputMethodSubtype inputSubtype;//current input method subtype
    /**
     * Points at the downscaled crop output after saveBitmapToFile succeeds; the upload task reads
     * it from its background thread.
     */
    private File imageFile=null;//file for image
    /**
     * Filled by setPic after a successful upload and recycled when leaving the screen.
     */
    private Bitmap photoBitmap;//bit map for photo
    /**
     * Taken from the profile response and shown only when the user has no profile photo.
     */
    private String shortName, backgroundColorCode, foregroundColorCode;//short name, background color, foreground color
    private FrameLayout imageFrame;//frame layout for profile picture
    /**
     * Created lazily by getRequestQueue and shared by the three Volley requests; onDestroy stops
     * it and clears the field.
     */
    private RequestQueue requestQueue;//request queue shared by the requests of this screen

    /**
     * Runs before onCreate, so the picker's first position is fixed when the activity is built.
     * Example: on the 15th of the third month, the fields become day 15, month index 2 and the
     * current year minus 13, the youngest date DateDialog accepts.
     */
    public BasicInformationSettingsActivity() {
        // the date picker starts at today's date 13 years back
        Calendar calendar = Calendar.getInstance();
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        monthOfYear = calendar.get(Calendar.MONTH);
        selectedYear = calendar.get(Calendar.YEAR) - 13;
    }

    /**
     * Does nothing if no loader has ever been opened. The field keeps pointing at the dismissed
     * dialog, so repeated calls dismiss the same dialog again.
     */
    public void closeLoader() {
        if (loaderDialog != null) {
            loaderDialog.dismiss();
        }
    }

    /**
     * Creates one queue per activity instance on first use. If it is asked again after onDestroy
     * has cleared the field, it builds a fresh queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(BasicInformationSettingsActivity.this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatch threads. Clearing the field makes any later getRequestQueue
        // call build a new queue instead of reusing the stopped one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Builds a new full-screen dialog that shows only the layout's progress indicator and message.
     * Because it cannot be cancelled by the user, each path that opens it has to reach
     * closeLoader, or the screen stays covered.
     */
    public void OpenLoader(Activity activity) {
        loaderDialog = new Dialog(activity);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the dialog_loader layout visible over the
        // screen.
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        // Sizing the window to MATCH_PARENT in both directions makes the loader cover the whole
        // screen rather than a small centred box.
        loaderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        loaderProgress = (ProgressBar) loaderDialog.findViewById(R.id.avi);
        TextView textProgress = (TextView) loaderDialog
                .findViewById(R.id.avi_text);
        textProgress.setText(getResources().getString(R.string.pleasewait));

        // With cancelable false the back key does not dismiss the loader; only closeLoader can
        // remove it.
        loaderDialog.setCancelable(false);
        loaderProgress.setVisibility(View.VISIBLE);
        loaderDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init must run first, because every later step reads the view fields it assigns. The
        // loader is opened before the profile request so that the response's closeLoader has a
        // dialog to dismiss.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_information_settings);
        init();
        OpenLoader(BasicInformationSettingsActivity.this);
        callVolleyGetUserProfile();
        // The listeners are attached after the request is queued. The response is delivered later
        // on the main thread, so its setText and setChecked calls still reach these watchers and
        // checked-change listeners.
        eventListener();
        displayAddMob();
        // The current input method subtype decides which locale isValiName checks against. If the
        // lookup throws, inputSubtype stays null and the default locale is used instead.
        try
        {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputSubtype = inputMethodManager.getCurrentInputMethodSubtype();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    @Override
    public void onBackPressed() {
        // super finishes the activity first; the bitmap recycle and the file reference reset below
        // still run on this instance.
        super.onBackPressed();
        if(photoBitmap != null) {
            photoBitmap.recycle();
        }
        if(imageFile != null) {
            imageFile = null;
        }
    }

    /**
     * This method is used to set up the and edit default details
     */
    private void eventListener() {

        // Mirrors the first name into the alias on every edit. Traces: "Jo" gives alias "Jo";
        // "Jon" gives "Jon"; "J o" first sets "J o" (which the alias watcher clears), and then the
        // whitespace-stripped "Jo" has length 2 and is set instead; "J " trims to "J", which is
        // one character, so the inner branch is skipped and the alias stays "J".
        fnameField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The trimmed text is written first; the branch below can replace it only when the
                // text without any whitespace is exactly two characters long.
                aliasField.setText(s.toString().trim());
                if(!s.toString().isEmpty()) {
                    if(s.toString().trim().length() > 1) {
                        // \s removes all inner whitespace as well, so the length counted here is
                        // the number of visible characters.
                        String alias = s.toString().replaceAll("\\s", "");
                        if (alias.length() == 2) {
                            aliasField.setText( alias);
                        } else if (alias.length() < 2) {
                            aliasField.setText( "");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Keeps the alias from starting with a space. Length 2 with a space is trimmed ("a "
        // becomes "a"). Longer text with a space in the first or second position is cleared
        // completely (" ab" and "a b" both become ""). Setting the text re-enters this watcher,
        // but the new value is shorter and matches neither rule, so the recursion stops after one
        // level.
        aliasField.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s)
            {
                if(s.toString().length()==2 && s.toString().contains(" ")){
                    aliasField.setText( s.toString().trim());
                }
                if(s.toString().length()>2) {
                    if(s.toString().charAt(0)==' ' || s.toString().charAt(1)==' ') {
                        aliasField.setText("");
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        // Switches the screen into edit mode; the reverse switch, setPressed, happens only after a
        // successful update.
        editLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPressed();
            }
        });

        // The visibility of hideAllOneBox is used as the mode flag: setPressed makes it VISIBLE
        // and editPressed makes it INVISIBLE. In view mode Save sends the hide flags. In edit mode
        // the checks run in a fixed order (first name, last name, alias, date of birth, gender),
        // and the first one that fails shows its error and stops the save.
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(hideAllOneBox.getVisibility()==View.VISIBLE) {
                    editState=0;
                    Hide_Unhide_UserProfileInfo();
                }else {
                    // Fails when the trimmed name breaks isValiName or is empty after trimming.
                    if (!isValiName(fnameField.getText().toString().trim(), "Fname") || fnameField.getText().toString().trim().length() < 1) {
                        String errorMsg;
                        int fnameMsg;
                        // Chooses the message. Example: "   " is non-empty and, for English input,
                        // matches the pattern, but trims to nothing, so the length message is
                        // shown. An empty field makes isValiName return false, so it gets the
                        // invalid-characters message instead.
                        if (isValiName(fnameField.getText().toString(), "Fname") && fnameField.getText().toString().trim().length() < 1) {
                            errorMsg = getResources().getString(R.string.fname_length_msg);
                        } else {
                            errorMsg = getResources().getString(R.string.fnameerrormsg);
                        }
                        fnameMsg = getResources().getColor(R.color.pink);
                        // The span colours the whole error text pink inside the setError popup.
                        ForegroundColorSpan fgcspan = new ForegroundColorSpan(fnameMsg);
                        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(errorMsg);
                        ssbuilder.setSpan(fgcspan, 0, errorMsg.length(), 0);
                        // Focus is moved to the field first so the error popup appears next to the
                        // field that failed.
                        fnameField.requestFocus();
                        fnameField.setError(ssbuilder);
                    } else if (!isValiName(lnameField.getText().toString().trim(), "Lname") || lnameField.getText().toString().trim().length() < 1) {
                        String errorMsg;
                        int lnameMsg;
                        if (isValiName(lnameField.getText().toString(), "Lname") && lnameField.getText().toString().trim().length() < 1) {
                            errorMsg = getResources().getString(R.string.lname_length_msg);
                        } else {
                            errorMsg = getResources().getString(R.string.lnameerrormsg);
                        }
                        lnameMsg = getResources().getColor(R.color.pink);
                        ForegroundColorSpan fgcspan = new ForegroundColorSpan(lnameMsg);
                        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(errorMsg);
                        ssbuilder.setSpan(fgcspan, 0, errorMsg.length(), 0);
                        lnameField.requestFocus();
                        lnameField.setError(ssbuilder);
                    } else if (!isValiName(aliasField.getText().toString().trim(), "Alias") || aliasField.getText().toString().trim().length() < 2) {
                        String errorMsg;
                        int aliasMsg;
                        // The length test here uses the untrimmed field. Example: " a" trims to
                        // "a" and fails the check above, but its raw length is 2, so the
                        // invalid-characters message is shown rather than the length message.
                        if (isValiName(aliasField.getText().toString(), "Alias") && aliasField.length() < 2) {
                            errorMsg = getResources().getString(R.string.nick_name_msg);
                        } else {
                            errorMsg = getResources().getString(R.string.Nickorentityname);
                        }
                        aliasMsg = getResources().getColor(R.color.pink);
                        ForegroundColorSpan fgcspan = new ForegroundColorSpan(aliasMsg);
                        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(errorMsg);
                        ssbuilder.setSpan(fgcspan, 0, errorMsg.length(), 0);
                        aliasField.requestFocus();
                        aliasField.setError(ssbuilder);
                    } else if (dobView.getText().toString().trim().equals("")) {
                        Toast.makeText(BasicInformationSettingsActivity.this, getResources().getString(R.string.dobtoast), Toast.LENGTH_SHORT).show();
                    } else if (genderView.getText().toString().trim().equals("")) {
                        Toast.makeText(BasicInformationSettingsActivity.this, getResources().getString(R.string.addgender), Toast.LENGTH_SHORT).show();
                    } else {
                        // Opens the loader before the update is sent; both of the request's
                        // listeners close it.
                        OpenLoader(BasicInformationSettingsActivity.this);
                        callVolleyUpdateUserProfile();
                    }
                }
            }
        });

        changePicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both choices in the dialog end in onActivityResult, which starts the crop and
                // upload chain.
                openImageSourceDialog();
            }
        });

        dobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the date picker; the age rule is applied in its listener, not in the
                // picker itself.
                DateDialog();
            }
        });

        genderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored under the gender view and takes its width.
                openGenderPopup(v);
            }
        });

        // In view mode with unsaved hide changes, the first tap only warns and clears editState,
        // so a second tap leaves the screen. In view mode without changes it finishes the
        // activity. In edit mode it relaunches this same activity and finishes the current one,
        // which throws away the edits and loads the profile again from the server.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hideAllOneBox.getVisibility()==View.VISIBLE) {
                    if(editState==1)
                    {
                        Toast.makeText(BasicInformationSettingsActivity.this,getResources().getString(R.string.chnagemsg),Toast.LENGTH_SHORT).show();
                        editState=0;
                    } else {
                        finish();
                        if (photoBitmap != null) {
                            photoBitmap.recycle();
                        }
                        if(imageFile != null) {
                            imageFile = null;
                        }
                    }
                }else {
                    // Starting a fresh instance with no transition animation re-runs onCreate and
                    // its profile request, and the screen comes back in view mode.
                    startActivity(new Intent(BasicInformationSettingsActivity.this, BasicInformationSettingsActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                }
            }
        });

        // Copies the master box's new state to the first-name, last-name and email boxes. Each
        // setChecked fires that box's checked-change listener, which sets the master again from
        // the three boxes. Trace when checking with all three unchecked: after first name the
        // master drops to false, after last name it stays false, and after email all three are
        // checked, so it ends true.
        hideAllOneBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editState=1;
                if (hideAllOneBox.isChecked()) {
                    fnameHideBox.setChecked(true);
                    lnameHideBox.setChecked(true);
                    emailHideBox.setChecked(true);
                } else {
                    fnameHideBox.setChecked(false);
                    lnameHideBox.setChecked(false);
                    emailHideBox.setChecked(false);
                }
                // These values do not reach the server directly: the hide request's getParams
                // recomputes all five strings from the checkboxes when it builds the body.
                fnameHide = "Y";
                lnameHide = "Y";
                emailHide = "Y";
            }
        });

        // Same mirroring for date of birth and gender. Trace when checking: dob's listener returns
        // early because gender is still unchecked, which leaves the master true; then gender's
        // listener sees dob checked and sets the master true.
        hideAllTwoBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editState=1;
                if (hideAllTwoBox.isChecked()) {
                    dobHideBox.setChecked(true);
                    genderHideBox.setChecked(true);
                    genderHide = "Y";
                    dobHide = "Y";
                } else {
                    dobHideBox.setChecked(false);
                    genderHideBox.setChecked(false);
                    genderHide = "N";
                    dobHide = "N";
                }
            }
        });
        // Click listeners fire only on user taps, not on setChecked calls from code, so filling
        // the boxes from the profile response never marks unsaved changes.
        fnameHideBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editState=1;
            }
        });
        lnameHideBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editState=1;
            }
        });
        emailHideBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editState=1;
            }
        });
        dobHideBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editState=1;
            }
        });
        genderHideBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editState=1;
            }
        });

        // Keeps the group-two master in step. Checking dob turns the master on only when gender is
        // also checked, and otherwise leaves it as it is; unchecking dob always turns it off. The
        // master has no checked-change listener, so this cannot loop.
        dobHideBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    if (genderHideBox.isChecked()) {
                        hideAllTwoBox.setChecked(true);
                    } else {
                        return;
                    }
                } else {
                    hideAllTwoBox.setChecked(false);
                }

            }
        });
        // Mirror of the dob listener with the roles of the two boxes swapped.
        genderHideBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    if (dobHideBox.isChecked()) {
                        hideAllTwoBox.setChecked(true);
                    } else {
                        return;
                    }
                } else {
                    hideAllTwoBox.setChecked(false);
                }

            }
        });
        // Unlike the group-two listeners, this one turns the master off whenever the other two
        // boxes are not both checked, even while this box becomes checked.
        fnameHideBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    if (lnameHideBox.isChecked()
                            && emailHideBox.isChecked()) {
                        hideAllOneBox.setChecked(true);

                    } else {
                        hideAllOneBox.setChecked(false);
                    }
                } else {
                    hideAllOneBox.setChecked(false);
                }

            }
        });

        // Same rule as the first-name listener, with first name and email as the partners.
        lnameHideBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    if (fnameHideBox.isChecked()
                            && emailHideBox.isChecked()) {
                        hideAllOneBox.setChecked(true);
                    } else {
                        hideAllOneBox.setChecked(false);
                    }
                } else {
                    hideAllOneBox.setChecked(false);
                }

            }
        });

        // Same rule again, with first name and last name as the partners; together the three
        // listeners make the master true only when all three boxes are checked.
        emailHideBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            if (fnameHideBox.isChecked()
                                    && lnameHideBox.isChecked()) {
                                hideAllOneBox.setChecked(true);
                            } else {
                                hideAllOneBox.setChecked(false);
                            }
                        } else {
                            hideAllOneBox.setChecked(false);
                        }

                    }
                });

    }

    /**
     * This method is used to initialize the id of each object
     */
    private void init() {

        // Runs first in onCreate; every listener and response handler depends on these fields not
        // being null.
        editLabel = (TextView) findViewById(R.id.tv_basic_info_setting_edit);
        fnameField = (EditText) findViewById(R.id.et_bi_fname);
        lnameField = (EditText) findViewById(R.id.et_bi_lname);
        dobView = (TextView) findViewById(R.id.et_bi_dob);
        genderView = (TextView) findViewById(R.id.et_bi_gen);
        emailField = (EditText) findViewById(R.id.et_bi_email);
        aliasField = (EditText) findViewById(R.id.et_bi_gname);
        saveButton = (Button) findViewById(R.id.btn_bi_set);
        dobHideBox = (CheckBox) findViewById(R.id.cb_bi_dob);
        fnameHideBox = (CheckBox) findViewById(R.id.cb_bi_fname);
        lnameHideBox = (CheckBox) findViewById(R.id.cb_bi_lname);
        genderHideBox = (CheckBox) findViewById(R.id.cb_bi_gen);
        emailHideBox = (CheckBox) findViewById(R.id.cb_bi_email);
        editLayout = (LinearLayout) findViewById(R.id.ll_bi_edit);
        headerLayout = (LinearLayout) findViewById(R.id.ll_header);
        changePicView = (ImageView) findViewById(R.id.iv_change_propic);
        profileImageView = (ImageView) findViewById(R.id.iv_propic);
        backView = (ImageView) findViewById(R.id.iv_back);
        ((TextView) findViewById(R.id.tv_header_title)).setText("Basic Info");
        imageFrame = (FrameLayout) findViewById(R.id.fl_image);
        hideAllOneBox = (CheckBox) findViewById(R.id.cb_bi_hideall_one);
        hideAllTwoBox = (CheckBox) findViewById(R.id.cb_bi_hideall_two);
        emailLayout = (LinearLayout) findViewById(R.id.ll_bi_emailid);
        profileShortNameView=(TextView) findViewById(R.id.profile_short_name);
    }

    /**
     * This method is used to open a dialog and to get the date of birth value
     */
    public void DateDialog() {
        // Accepts a birth date only if it is at least 13 years before today; otherwise it shows
        // the cutoff date (today minus 13 years) and a toast. Trace with today on day 10 of JUN:
        // picking 20 JUN of the cutoff year has the same month and a later day, so it is clamped
        // to 10-JUN of the cutoff year; 5 JUN of that year is accepted; 1 DEC of an earlier year
        // reaches the final else branch and is accepted.
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month,
                                  int day) {
                final Calendar c = Calendar.getInstance();
                int m = c.get(Calendar.YEAR) - 13;
                // Any year later than the cutoff year is rejected straight away, whatever the
                // month and day.
                if (year <= m) {
                    // A month before the current month is accepted for the cutoff year and for
                    // every earlier year alike.
                    if (month < Calendar.getInstance().get(Calendar.MONTH)) {
                        // Text is day-MON-year with no zero padding; for example day 5 and month
                        // index 5 give "5-JUN-" followed by the year. This is the text sent later
                        // as dob.
                        dobView.setText(day + "-" + getMonthName(month) + "-"
                                + year);
                        dayOfMonth = day;
                        monthOfYear = month;
                        selectedYear = year;
                    } else if (month >= Calendar.getInstance().get(
                            Calendar.MONTH)) {
                        // Only the cutoff year needs the month and day comparison; in an earlier
                        // year any month and day is old enough.
                        if (year == Calendar.getInstance().get(Calendar.YEAR) - 13) {
                            if (month > Calendar.getInstance().get(
                                    Calendar.MONTH)) {
                                dobView.setText(Calendar.getInstance().get(
                                        Calendar.DAY_OF_MONTH)
                                        + "-"
                                        + getMonthName(Calendar.getInstance().get(
                                        Calendar.MONTH))
                                        + "-"
                                        + (Calendar.getInstance().get(
                                        Calendar.YEAR) - 13));

                                Toast.makeText(
                                        BasicInformationSettingsActivity.this,
                                        getResources().getString(
                                                R.string.agerestrictiondate),
                                        Toast.LENGTH_SHORT).show();
                                dayOfMonth = Calendar.getInstance().get(
                                        Calendar.DAY_OF_MONTH);
                                monthOfYear = Calendar.getInstance().get(
                                        Calendar.MONTH);
                                selectedYear = Calendar.getInstance().get(
                                        Calendar.YEAR) - 13;

                            } else if (month < Calendar.getInstance().get(
                                    Calendar.MONTH)) {
                                dobView.setText(day + "-" + getMonthName(month)
                                        + "-" + year);
                                dayOfMonth = day;
                                monthOfYear = month;
                                selectedYear = year;
                            } else if (month == Calendar.getInstance().get(
                                    Calendar.MONTH)) {
                                // In the cutoff year and the current month, days up to and
                                // including today's day are old enough.
                                if (day <= Calendar.getInstance().get(
                                        Calendar.DAY_OF_MONTH)) {
                                    dobView.setText(day + "-"
                                            + getMonthName(month) + "-" + year);
                                    dayOfMonth = day;
                                    monthOfYear = month;
                                    selectedYear = year;

                                } else {
                                    dobView.setText(Calendar.getInstance().get(
                                            Calendar.DAY_OF_MONTH)
                                            + "-"
                                            + getMonthName(Calendar.getInstance()
                                            .get(Calendar.MONTH))
                                            + "-"
                                            + (Calendar.getInstance().get(
                                            Calendar.YEAR) - 13));
                                    Toast.makeText(
                                            BasicInformationSettingsActivity.this,
                                            getResources()
                                                    .getString(
                                                            R.string.agerestrictiondate),
                                            Toast.LENGTH_SHORT).show();
                                    dayOfMonth = Calendar.getInstance().get(
                                            Calendar.DAY_OF_MONTH);
                                    monthOfYear = Calendar.getInstance().get(
                                            Calendar.MONTH);
                                    selectedYear = Calendar.getInstance().get(
                                            Calendar.YEAR) - 13;
                                }
                            }
                        } else {
                            dobView.setText(day + "-" + getMonthName(month)
                                    + "-" + year);
                            dayOfMonth = day;
                            monthOfYear = month;
                            selectedYear = year;
                        }
                    }
                } else {
                    dobView.setText(Calendar.getInstance().get(
                            Calendar.DAY_OF_MONTH)
                            + "-"
                            + getMonthName(Calendar.getInstance().get(
                            Calendar.MONTH))
                            + "-"
                            + (Calendar.getInstance().get(Calendar.YEAR) - 13));
                    Toast.makeText(
                            BasicInformationSettingsActivity.this,
                            getResources().getString(
                                    R.string.agerestrictiondate),
                            Toast.LENGTH_SHORT).show();
                    // Whether a date is accepted or clamped, the three fields are updated, so the
                    // picker reopens on the value that is now shown.
                    dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
                    monthOfYear = Calendar.getInstance().get(Calendar.MONTH);
                    selectedYear = Calendar.getInstance().get(Calendar.YEAR) - 13;
                }
            }
        };
        // Opens on the last accepted or clamped date. A date of birth loaded from the server only
        // sets the text, so before the first pick the picker starts from the constructor's
        // default.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, listener,
                selectedYear, monthOfYear, dayOfMonth);
        datePickerDialog.show();

    }

    /**
     * This method is used to set the view of the app when it is in edit mode
     */
    private void editPressed() {

        // Edit mode enables the inputs, shows Save, and hides the hide checkboxes, the photo views
        // and the email row. The update request does not send email, so hiding the row keeps email
        // out of the editable set.
        emailField.setEnabled(true);
        dobView.setEnabled(true);
        fnameField.setEnabled(true);
        lnameField.setEnabled(true);
        dobView.setEnabled(true);
        aliasField.setEnabled(true);
        genderView.setEnabled(true);
        saveButton.setVisibility(View.VISIBLE);
        dobHideBox.setVisibility(View.GONE);
        fnameHideBox.setVisibility(View.GONE);
        lnameHideBox.setVisibility(View.GONE);
        emailHideBox.setVisibility(View.GONE);
        genderHideBox.setVisibility(View.GONE);
        editLayout.setVisibility(View.GONE);
        changePicView.setVisibility(View.GONE);
        profileImageView.setVisibility(View.GONE);
        imageFrame.setVisibility(View.GONE);
        emailLayout.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the space in the layout; this visibility value is what
        // Save and the back arrow read to tell that edit mode is on.
        hideAllTwoBox.setVisibility(View.INVISIBLE);
        hideAllOneBox.setVisibility(View.INVISIBLE);
    }

    /**
     * This method is used to set the view of the app when it is in non-edit mode mode
     */
    private void setPressed() {


        // Reverses editPressed after a successful update. The Save button is left visible, so a
        // later tap sends the hide flags because hideAllOneBox is VISIBLE again.
        emailField.setEnabled(false);
        dobView.setEnabled(false);
        fnameField.setEnabled(false);
        lnameField.setEnabled(false);
        dobView.setEnabled(false);
        aliasField.setEnabled(false);
        genderView.setEnabled(false);

        dobHideBox.setVisibility(View.VISIBLE);
        fnameHideBox.setVisibility(View.VISIBLE);
        lnameHideBox.setVisibility(View.VISIBLE);
        emailHideBox.setVisibility(View.VISIBLE);
        genderHideBox.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        changePicView.setVisibility(View.VISIBLE);
        profileImageView.setVisibility(View.VISIBLE);
        imageFrame.setVisibility(View.VISIBLE);
        emailLayout.setVisibility(View.VISIBLE);
        hideAllTwoBox.setVisibility(View.VISIBLE);
        hideAllOneBox.setVisibility(View.VISIBLE);
    }

    /**
     * This method is used to validate a first name, last name or alias.
     * An empty value is not valid; the pattern is only checked for English input with basic latin characters.
     */
    private boolean isValiName(String chk, String type) {

        // Returns false only for an empty string. A non-empty value is checked against the pattern
        // for its type only when every character is basic Latin and the locale contains "en" or is
        // null or empty; otherwise it returns true without any check. Examples: "Ann-Marie" passes
        // as Fname; "O'Neil" fails as Fname because the apostrophe is allowed only in Lname and
        // Alias; "José" passes unchecked because é is outside BASIC_LATIN. type must be "Fname",
        // "Lname" or "Alias", since any other value leaves pattern null when it is compiled.
        String pattern = null;
        boolean isValue = false;
        String locale = null;
        char[] name = chk.toCharArray();
        boolean isOnlyEn = true;
        for (int i = 0; i < name.length; i++) {
            // BASIC_LATIN is U+0000 to U+007F, so any accented letter or non-Latin script turns
            // off the pattern check for the whole string.
            if (Character.UnicodeBlock.of(name[i]) !=  Character.UnicodeBlock.BASIC_LATIN) {
                isOnlyEn = false;
                break;
            }
        }
        if (chk.length() != 0) {
            isValue = true;
            // The keyboard subtype's locale is preferred because it reflects what the user is
            // typing in; the device's default language is used only when no subtype was read.
            if (inputSubtype == null) {
                locale = Locale.getDefault().getLanguage();
            } else {
                locale = inputSubtype.getLocale();
            }

            if (locale != null && !locale.equals("")) {
                // contains rather than equals, so subtype locales such as "en_US" or "en_GB" count
                // as English.
                if (locale.contains("en")) {
                    if (isOnlyEn) {
                        if (type.equals("Fname"))
                            pattern = "^[ A-Za-z\\s!-]*";
                        else if (type.equals("Lname"))
                            pattern = "^[ A-Za-z'\\s!-]*";
                        else if (type.equals("Alias"))
                            pattern = "^[ A-Za-z'0-9@.%#*^&$\\s_!-]*";
                        // matches requires the whole string to fit the class. Example for Alias:
                        // "neo_99!" passes, while "neo+1" fails on the plus sign.
                        isValue = Pattern.compile(pattern).matcher(chk)
                                .matches();
                    }
                }
            } else {
                if (isOnlyEn) {
                    if (type.equals("Fname"))
                        pattern = "^[ A-Za-z\\s!-]*";
                    else if (type.equals("Lname"))
                        pattern = "^[ A-Za-z'\\s!-]*";
                    else if (type.equals("Alias"))
                        pattern = "^[ A-Za-z'0-9@.%#*^&$\\s_!-]*";
                    isValue = Pattern.compile(pattern).matcher(chk).matches();
                }
            }

        }
        return isValue;
    }

    /**
     * This method is used to get the month name of the date of birth value
     */
    public static String getMonthName(int month) {
        month = month + 1;
        switch (month) {
            case 1:
                return "JAN";
            case 2:
                return "FEB";
            case 3:
                return "MAR";
            case 4:
                return "APR";
            case 5:
                return "MAY";
            case 6:
                return "JUN";
            case 7:
                return "JUL";
            case 8:
                return "AUG";
            case 9:
                return "SEP";
            case 10:
                return "OCT";
            case 11:
                return "NOV";
            case 12:
                return "DEC";
            default:
                return "";
        }
    }

    /**
     * This method is used to display a image source selection dialog box
     */
    private void openImageSourceDialog() {
        // Each button launches its source and then dismisses the dialog; setCancelable(true) also
        // lets the user close it without choosing anything.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_add_image);

        Button openCamera = (Button) dialog.findViewById(R.id.btn_open_camera);
        Button openGallery = (Button) dialog.findViewById(R.id.btn_open_gallery);
        openCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureAndSavePhoto();
                dialog.dismiss();
            }
        });
        openGallery.setOnClickListener(new View.OnClickListener() {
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
     * This method is used to open a pop up window for list of option of gender
     */
    private void openGenderPopup(final View v) {

        // initialize a pop up window type
        final PopupWindow popupWindow = new PopupWindow(this);
        // The popup takes the anchor view's width so the options line up under the gender field.
        View layout = getLayoutInflater().inflate(R.layout.popup_gender, null);
        TextView male_text = (TextView) layout.findViewById(R.id.tv_male);
        TextView female_text = (TextView) layout.findViewById(R.id.tv_female);
        TextView others_text = (TextView) layout.findViewById(R.id.tv_others);
        TextView undisclosed_text = (TextView) layout
                .findViewById(R.id.tv_undisclosed);

        popupWindow.setContentView(layout);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(v.getWidth());

        // Focusable so the popup receives touches and key input while it is shown; an empty
        // BitmapDrawable is set as its background.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v);

        male_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gender is stored as the option's displayed text, and that same text is what the
                // update request sends.
                genderView.setText(male_text.getText().toString());
                popupWindow.dismiss();
            }
        });
        female_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderView.setText(female_text.getText().toString());
                popupWindow.dismiss();
            }
        });
        others_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderView.setText(others_text.getText().toString());
                popupWindow.dismiss();
            }
        });
        undisclosed_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderView.setText(undisclosed_text.getText().toString());
                popupWindow.dismiss();
            }
        });

    }

    /**
     * This method is used to capture the photo and save it to sd card
     */
    private void captureAndSavePhoto() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            try{
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File folder = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The name is the current time to the second plus ".jpg" in the public Pictures folder, so
        // two captures within the same second share a name.
        String imageName = getUniqueImageName();
        File photoFile = new File(folder, imageName);
        photoUri = Uri.fromFile(photoFile);
        photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Kept for setPic and galleryAddPic; it is replaced by the crop result's path once
        // cropping finishes.
        imagePath = photoFile.getAbsolutePath();
        startActivityForResult(photoCaptureIntent, captureRequestCode);
    }

    /**
     * This listener method is used to listen the result of camera or gallery. It is used for onActivityResult.
     * This method will call after capturing photo or selecting image from gallery.
     */
    @Override
    final protected void onActivityResult(int requestCode, int resultCode,
                                          Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results of all three stages are ignored, because every branch below
        // sits inside this RESULT_OK check.
        if (resultCode == Activity.RESULT_OK) {

            // The camera result carries no image, so the file Uri saved before launch is cropped.
            // setFixAspectRatio keeps the crop frame's aspect ratio fixed while the user adjusts
            // it.
            if (requestCode == captureRequestCode) {
                CropImage.activity(photoUri).setFixAspectRatio(true)
                        .start(this);

            }
            if (requestCode == galleryRequestCode) {
                // The gallery returns the picked item's Uri in the Intent data.
                Uri selectedImageUri = data.getData();
                CropImage.activity(selectedImageUri).setFixAspectRatio(true)
                        .start(this);
            }

            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    String resultUriText = resultUri.toString();
                    try {
                        // File(URI) accepts only file-scheme URIs, so the crop library's result
                        // Uri has to point at a local file.
                        File file = new File(new URI(resultUriText));
                        imagePath = file.getAbsolutePath();
                        // imagePath is switched to the cropped file first, so the bitmap shown
                        // after upload is decoded from the same file that was sent. A null result
                        // means decoding or writing failed, and then no upload is started.
                        imageFile = saveBitmapToFile(file);
                        if (imageFile != null) {
                            new UploadFileToServer().execute();
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
            }

        }
    }

    /**
     * Decodes the image in two passes: first only its size, then its pixels at a reduced sample
     * size, and writes the result back over the same file as JPEG at quality 100. Any exception,
     * including a null bitmap from an image that cannot be decoded, returns null.
     */
    public File saveBitmapToFile(File file){
        try {

            // BitmapFactory options to downsize the image
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            // With inJustDecodeBounds only outWidth and outHeight are filled and no pixel memory
            // is allocated.
            boundsOptions.inJustDecodeBounds = true;
            boundsOptions.inSampleSize = 6;
            // factor of downsizing the image

            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, boundsOptions);
            inputStream.close();

            // The new size we want to scale to
            final int REQUIRED_SIZE=75;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubles the scale while halving once more would still leave both sides at 75 or
            // more. Trace for 1000x800: scale 1 gives 500x400, scale 2 gives 250x200, scale 4
            // gives 125x100, then 62x50 is too small, so the scale stays 8 and the decoded bitmap
            // is about 125x100.
            while(boundsOptions.outWidth / scale / 2 >= REQUIRED_SIZE &&
                    boundsOptions.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = scale;
            inputStream = new FileInputStream(file);

            Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
            inputStream.close();

            // here i override the original image file
            file.createNewFile();
            // Opening the stream truncates the source file, so the decoded bitmap has to be fully
            // in memory before this point.
            FileOutputStream outputStream = new FileOutputStream(file);

            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100 , outputStream);
            outputStream.close();
            selectedBitmap.recycle();
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This method is used to get a unique Image name from the captured photo. By this use, photo can store with proper name in device gallery.
     */
    private String getUniqueImageName() {
        // Uses the default locale and second resolution, so uniqueness holds only for captures
        // made in different seconds.
        String imageName = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        return imageName + ".jpg";
    }

    /**
     * This is used to add the captured image to gallery of device.
     */
    private void galleryAddPic() {
        // Asks the media scanner to index the file at imagePath so it appears in gallery apps.
        Intent mediaScanIntent = new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        File file = new File(imagePath);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * This method is used to show the image in image view.
     */
    private Bitmap setPic(int photoRotatation, int targetW, int targetH) {

        // Two-pass decode: read the dimensions first, then decode with a sample size taken from
        // the smaller of the width and height ratios. Example: a 600x560 file with a 150x140
        // target gives min(4, 4) = 4 and a 150x140 bitmap. A file smaller than the target gives 0,
        // which BitmapFactory treats as 1.
        BitmapFactory.Options bo = new BitmapFactory.Options();
        bo.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bo);
        int w = bo.outWidth;
        int h = bo.outHeight;

        int scaleFactor = Math.min(w / targetW, h / targetH);

        bo.inJustDecodeBounds = false;
        bo.inSampleSize = scaleFactor;
        bo.inPurgeable = true;
        // Kept in photoBitmap so that leaving the screen can recycle it.
        photoBitmap = BitmapFactory.decodeFile(imagePath, bo);
        return photoBitmap;
    }

    /**
     * This method is used to display the captured or selected image from gallery in to the Image view.
     */
    private static Bitmap loadScaledPhoto(BasicInformationSettingsActivity basicInformationSettings) {

        // Fixes the target at 150x140, which sets the downsampling for the profile image after an
        // upload.
        Bitmap loadScaledPhoto = basicInformationSettings.setPic(0, 150,
                140);

        return loadScaledPhoto;
    }

    /**
     * This method is used to open gallery in phone
     */
    private void openGalleryToLoadImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "SELECT IMAGE"),
                galleryRequestCode);
    }

    /**
     * This AsyncTask is used to upload a file to server with use of multi part entity
     */
    private class UploadFileToServer extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            OpenLoader(BasicInformationSettingsActivity.this);
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }

        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;

            // A new client per upload; the finally block shuts down its connection manager whether
            // the call succeeds or throws.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(NetworkUtility.modify_profile_photo);

            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                            }
                        });

                // Reads the file prepared by saveBitmapToFile; onActivityResult starts this task
                // only when that field is not null.
                File sourceFile = imageFile;

                // The photo goes under "profile_photo" with the same identity fields as the Volley
                // requests, apart from lang_code, which only those send.
                entity.addPart("profile_photo", new FileBody(sourceFile));
                entity.addPart("user_id",
                        new StringBody(AppPreferences.getInstance().getuser_id()));
                entity.addPart("check_token", new StringBody(
                        NetworkUtility.check_token));


                entity.addPart("app_version",
                        new StringBody(AppPreferences.getInstance()
                                .getappversion()));
                entity.addPart("platform", new StringBody(
                        NetworkUtility.platform));
                entity.addPart("device_id",
                        new StringBody(AppPreferences.getInstance()
                                .getdeviceid()));

                entity.getContentLength();
                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // A non-200 status produces a plain message that is not JSON. onPostExecute then
                // fails to parse it and shows the server-error toast; the exception text from the
                // catch blocks goes the same way.
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
                closeLoader();
            } catch (IOException e) {
                responseString = e.toString();
                closeLoader();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject responseObj;
                responseObj = new JSONObject(result);

                // Both keys are required; a missing one throws JSONException and ends in the
                // server-error toast.
                String success = responseObj.getString("success");
                String blocked_status = responseObj.getString("blocked");
                // When success is anything other than "1", nothing is shown and only the loader is
                // closed.
                if (success.equals("1")) {
                    if (blocked_status.equals("N")) {
                        Toast.makeText(
                                BasicInformationSettingsActivity.this,
                                getResources().getString(
                                        R.string.imguploadmsg),
                                Toast.LENGTH_SHORT).show();
                        // Clears the badge tint and hides the short name so the new photo is shown
                        // unmodified; the image comes from the local downscaled file, not from the
                        // server.
                        profileImageView.setColorFilter(null);
                        profileShortNameView.setVisibility(View.GONE);
                        profileImageView.setImageBitmap(loadScaledPhoto(BasicInformationSettingsActivity.this));
                    } else {
                        // A blocked account sets the global flag, opens the login screen and
                        // clears the stored preferences.
                        AppData.blocked = true;
                        startActivity(new Intent(BasicInformationSettingsActivity.this, LoginActivity.class));
                        finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                        overridePendingTransition(0, 0);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(BasicInformationSettingsActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
            }
            // Reached on every path, because the JSONException is caught above, so the loader is
            // always closed.
            closeLoader();
            super.onPostExecute(result);
        }

    }

    /**
     * This method is used to load the user profile details
     */
    private void callVolleyGetUserProfile() {

        // Called from onCreate and again after a successful update or hide save, so the screen
        // always shows the server's copy. Responses and errors are delivered on the main thread.
        StringRequest profileRequest = new StringRequest(Request.Method.POST, NetworkUtility.get_my_profile, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closes the loader before parsing, so a malformed reply leaves the screen usable;
                // JSON errors are only printed.
                closeLoader();
                try {
                    JSONObject jData;

                    jData = new JSONObject(response);
                    String success = jData.getString("success");
                    String block_status = jData.getString("blocked");
                    // The "0" with "Y" branch does not return, so the success check below still
                    // runs on the same reply.
                    if(success.equals("0") && block_status.equals("Y")) {

                        AppData.blocked = true;
                        startActivity(new Intent(BasicInformationSettingsActivity.this, LoginActivity.class));
                        finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (success.equals("1")) {
                        if(block_status.equals("N")) {
                            JSONObject userDetails = jData.getJSONObject("user_details");
                            // Setting the first name fires its watcher, which rewrites the alias.
                            // The alias is set afterwards, so the server's alias is the one that
                            // stays; it still passes through the alias watcher, which clears a
                            // value with a space in its first two characters.
                            fnameField.setText(userDetails.getString("fname"));
                            lnameField.setText(userDetails.getString("lname"));
                            dobView.setText(userDetails.getString("dob"));
                            genderView.setText(userDetails.getString("gender"));
                            emailField.setText(userDetails.getString("email"));
                            aliasField.setText(userDetails.getString("alias"));
                            emailHide = userDetails.getString("email_hide");
                            fnameHide = userDetails.getString("fname_hide");
                            lnameHide = userDetails.getString("lname_hide");
                            genderHide = userDetails.getString("gender_hide");
                            // The value is not kept, but getString throws if the key is missing,
                            // so the response must contain it.
                            userDetails.getString("primary_location_hide");
                            dobHide = userDetails.getString("dob_hide");
                            // These three keys are read from the top level of the response, not
                            // from user_details.
                            shortName=jData.getString("short_name");
                            backgroundColorCode=jData.getString("background_color_code");
                            foregroundColorCode=jData.getString("foreground_color_code");
                            // An empty photo URL switches to the badge: the image view is tinted
                            // with the background colour and the short name is drawn in the
                            // foreground colour. Both codes must be in a form Color.parseColor
                            // accepts, such as #RRGGBB, or it throws IllegalArgumentException,
                            // which is not caught here.
                            if (jData.getString("profile_photo").equals("")) {
                                profileShortNameView.setVisibility(View.VISIBLE);
                                profileShortNameView.setText(shortName);
                                profileImageView.setColorFilter(Color.parseColor(backgroundColorCode));
                                profileShortNameView.setTextColor(Color.parseColor(foregroundColorCode));
                            } else {
                                profileImageView.setColorFilter(null);
                                profileShortNameView.setVisibility(View.GONE);
                                // default_pic is shown while loading and when the load fails; the
                                // image is cached on disk, fitted inside the view and shown
                                // without a fade.
                                RequestOptions options = new RequestOptions();
                                options.placeholder(R.drawable.default_pic);
                                options.error(R.drawable.default_pic);
                                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                                options.fitCenter();
                                options.dontAnimate();
                                // Loading with the application context ties the request to the
                                // application's lifecycle rather than to this activity's.
                                Glide
                                        .with(getApplicationContext())
                                        .load(jData.getString("profile_photo"))
                                        .apply(options)
                                        .into(profileImageView);
                            }

                            // Each setChecked fires the checked-change listeners, which also move
                            // the hide-all boxes. The master boxes are then set explicitly from
                            // the flags below, so their final state does not depend on the order
                            // of those listener calls.
                            if (fnameHide.equals("Y")) {

                                fnameHideBox.setChecked(true);
                            } else {
                                fnameHideBox.setChecked(false);
                            }
                            if (lnameHide.equals("Y")) {
                                lnameHideBox.setChecked(true);
                            } else {
                                lnameHideBox.setChecked(false);
                            }
                            if (emailHide.equals("Y")) {
                                emailHideBox.setChecked(true);
                            } else {
                                emailHideBox.setChecked(false);
                            }
                            if (dobHide.equals("Y")) {
                                dobHideBox.setChecked(true);
                            } else {
                                dobHideBox.setChecked(false);
                            }
                            if (genderHide.equals("Y")) {
                                genderHideBox.setChecked(true);
                            } else {
                                genderHideBox.setChecked(false);
                            }

                            // Group two is fully hidden only when both gender and date of birth
                            // are "Y".
                            if (genderHide.equals("Y") && dobHide.equals("Y")) {
                                hideAllTwoBox.setChecked(true);
                            } else {
                                hideAllTwoBox.setChecked(false);
                            }
                            if (fnameHide.equals("Y") && lnameHide.equals("Y") && emailHide.equals("Y")) {
                                hideAllOneBox.setChecked(true);
                            } else {
                                hideAllOneBox.setChecked(false);
                            }
                        }else {
                            AppData.blocked = true;
                            startActivity(new Intent(BasicInformationSettingsActivity.this, LoginActivity.class));
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            overridePendingTransition(0, 0);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();
                // Timeouts and missing connections get the no-internet message; every other Volley
                // error gets the generic server-error message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(BasicInformationSettingsActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(BasicInformationSettingsActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so the values are read
                // at send time, not when the request object is created.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version",
                        AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id",
                        AppPreferences.getInstance().getdeviceid());
                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(profileRequest);
    }

    /**
     * This method is used to submit the user profile with edited details
     */
    private void callVolleyUpdateUserProfile() {

        // Sends the trimmed names and alias, the date of birth and gender as displayed text, and
        // the "persion" value from preferences. Email is not part of the request.
        StringRequest setRequest = new StringRequest(Request.Method.POST, NetworkUtility.update_user_profile, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                closeLoader();
                // Runs for every reply that arrives, before success is checked, so the nickname in
                // preferences is updated even when the server reports a failure.
                AppPreferences.getInstance().save_Nickname(aliasField.getText().toString());
                try {
                    JSONObject jData;
                    jData = new JSONObject(response);
                    String success = jData.getString("success");
                    String block_status = jData.getString("blocked");
                    if(success.equals("0") && block_status.equals("Y")) {

                        AppData.blocked = true;
                        startActivity(new Intent(BasicInformationSettingsActivity.this, LoginActivity.class));
                        finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (success.equals("1")) {
                        if(block_status.equals("N")) {
                            Toast.makeText(
                                    BasicInformationSettingsActivity.this,
                                    getResources().getString(
                                            R.string.updatedmsg),
                                    Toast.LENGTH_SHORT).show();
                            // On success the screen returns to view mode and the profile is
                            // fetched again, so the fields show what the server stored.
                            setPressed();
                            callVolleyGetUserProfile();
                        } else {
                            AppData.blocked = true;
                            startActivity(new Intent(BasicInformationSettingsActivity.this, LoginActivity.class));
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            overridePendingTransition(0, 0);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoader();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(BasicInformationSettingsActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(BasicInformationSettingsActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The values are read from the views when Volley builds the body, which is after
                // validation has passed.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("fname", fnameField.getText().toString().trim());
                params.put("lname", lnameField.getText().toString().trim());
                params.put("dob", dobView.getText().toString());
                params.put("gender", genderView.getText().toString());
                params.put("alias", aliasField.getText().toString().trim());
                params.put("persion", AppPreferences.getInstance().get_Person());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        // Only this request gets a custom initial timeout from NetworkUtility.timeouttime; the
        // default retry count and backoff multiplier are kept. The other two requests use Volley's
        // defaults.
        setRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(setRequest);
    }

    /**
     * This method is used to save which profile details are hidden
     */
    private void Hide_Unhide_UserProfileInfo(){
        // Sent from Save in view mode. On success it shows a toast and fetches the profile again,
        // which resets all checkboxes from the server's flags.
        StringRequest setRequest=new StringRequest(Request.Method.POST, NetworkUtility.hide_unhide_profile_info, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // No loader is opened for this request; closeLoader only dismisses the most recent
                // loader if one exists.
                closeLoader();
                try {
                    JSONObject jobj = new JSONObject(response);
                    String success=jobj.getString("success");
                    String blocked_status=jobj.getString("blocked");
                    if(success.equals("0") && blocked_status.equals("Y")) {

                        AppData.blocked = true;
                        startActivity(new Intent(BasicInformationSettingsActivity.this, LoginActivity.class));
                        finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if(success.equals("1"))
                    {
                        if(blocked_status.equals("N")) {
                            Toast.makeText(BasicInformationSettingsActivity.this,getResources().getString(R.string.profileupdatmsg), Toast.LENGTH_LONG).show();
                            callVolleyGetUserProfile();
                        } else{
                            AppData.blocked = true;
                            startActivity(new Intent(BasicInformationSettingsActivity.this, LoginActivity.class));
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            overridePendingTransition(0, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(BasicInformationSettingsActivity.this,getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else{
                    Toast.makeText(BasicInformationSettingsActivity.this,getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // The five flags are rebuilt from the checkbox states at send time, so the string
                // fields end up mirroring the boxes and replace whatever the click handlers
                // stored.
                Map<String,String> params =new HashMap<String, String>();
                if (fnameHideBox.isChecked()) {
                    fnameHide="Y";
                } else {
                    fnameHide="N";
                }
                if (lnameHideBox.isChecked()) {
                    lnameHide="Y";
                } else {
                    lnameHide="N";
                }
                if (dobHideBox.isChecked()) {
                    dobHide="Y";
                } else {
                    dobHide="N";
                }
                if (emailHideBox.isChecked()) {
                    emailHide="Y";
                } else {
                    emailHide="N";
                }
                if (genderHideBox.isChecked()) {
                    genderHide="Y";
                } else {
                    genderHide="N";
                }
                params.put("user_id",AppPreferences.getInstance().getuser_id());
                params.put("check_token",NetworkUtility.check_token);
                params.put("app_version",AppPreferences.getInstance().getappversion());
                params.put("platform",NetworkUtility.platform);
                params.put("lang_code",AppPreferences.getInstance().getlangcode());
                params.put("device_id",AppPreferences.getInstance().getdeviceid());
                params.put("fname_hide",fnameHide);
                params.put("lname_hide",lnameHide);
                params.put("dob_hide",dobHide);
                params.put("gender_hide",genderHide);
                params.put("email_hide",emailHide);
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(setRequest);
    }

    public void displayAddMob() {
    }

}

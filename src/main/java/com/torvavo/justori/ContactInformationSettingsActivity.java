/*
 * Loads, shows and saves a user's contact details: an alternate email, a mobile number, a website,
 * a home address and a skype field, each with its own popup, save button and spinner, plus
 * checkboxes that set hide flags. onCreate binds the views, shows the alternate-email card only
 * for "Individual" users, wires the listeners and sends two POST requests whose responses fill the
 * fields. A popup's add or edit option enables one field and shows its save button. Saving
 * validates the text and then either sends every contact value in one update request, or, for the
 * alternate email, starts an add request that leads to the OTP screen. Each response checks
 * "success" and "blocked"; a blocked user gets AppData.blocked set, preferences cleared and the
 * login screen. All requests share one lazily created Volley queue that onDestroy stops.
 */
package com.torvavo.justori;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;

import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactInformationSettingsActivity extends BaseActivity
{
    public TextView headerTitle;
    /**
     * Popup icons for the five rows; their click handlers pass indexes 0 to 4 in the order email,
     * phone, web, home, skype, and onShowPopupWindow branches on those indexes.
     */
    public ImageView emailPopupIcon, phonePopupIcon, webPopupIcon, homePopupIcon, skypePopupIcon;
    /**
     * mobileEmailField holds the phone number despite its name, and it is the value sent as
     * "mobile_no".
     */
    public EditText alterEmailField, mobileEmailField, homeAddressField, skypeField, webField;
    public ImageView backButton;
    public TextView alterSaveButton, mobileSaveButton, webSaveButton, homeSaveButton, skypeSaveButton;
    public AppCompatCheckBox alterEmailCheckBox, hidePhoneCheckBox, hideEmailCheckBox;
    /**
     * Set only from a non-empty "alternate_email" in the get_user_emails response; it stays ""
     * until then, and the alternate-email checkbox sends whatever it holds at click time.
     */
    public String alternateEmail = "";
    public CardView alterCard;
    /**
     * Null until contactRequestQueue first runs; every request method in this class goes through
     * that accessor, so one queue serves the whole screen.
     */
    private RequestQueue sharedQueue;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_information_settings);
        findView();
        initialwork();
        eventListener();
        callInitialWebService();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (AppData.verifyOTP){
            AppData.verifyOTP = false;
            callVolleyGetUserContactInfo();
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a screen that never sent a request; stopping halts the queue's
        // dispatchers so queued requests are not handled after the screen is gone.
        if (sharedQueue != null) {
            sharedQueue.stop();
        }
        super.onDestroy();
    }

    private RequestQueue contactRequestQueue() {
        // Creates the queue on first use and reuses it afterwards, so stopping sharedQueue in
        // onDestroy covers every request sent from this screen.
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(this);
        }
        return sharedQueue;
    }

    private void callInitialWebService() 
    {
        // Both requests run side by side. Each one shows pb_loading_email, and whichever response
        // comes first hides it.
        callVolleyGetUserEmails();
        callVolleyGetUserContactInfo();
    }

    private void findView()
    {
        // The ids do not always match the field roles (et_home_email is the home address,
        // et_mobile_email the phone), so check the layout before renaming.
        webSaveButton = findViewById(R.id.tv_web_save);
        homeSaveButton = findViewById(R.id.tv_home_save);
        skypeSaveButton = findViewById(R.id.tv_skype_save);
        homeAddressField = findViewById(R.id.et_home_email);
        skypeField = findViewById(R.id.et_skype_email);
        webField = findViewById(R.id.et_web_email);
        webPopupIcon = findViewById(R.id.iv_web_popup);
        homePopupIcon = findViewById(R.id.iv_home_popup);
        skypePopupIcon = findViewById(R.id.iv_skype_popup);
        emailPopupIcon = findViewById(R.id.iv_email_popup);
        alterEmailField = findViewById(R.id.et_alter_email);
        backButton = findViewById(R.id.iv_back);
        headerTitle = findViewById(R.id.tv_header_title);
        alterSaveButton = findViewById(R.id.tv_alter_save);
        phonePopupIcon = findViewById(R.id.iv_phone_popup);
        mobileEmailField = findViewById(R.id.et_mobile_email);
        mobileSaveButton = findViewById(R.id.tv_mobile_save);
        alterEmailCheckBox = findViewById(R.id.alteremailchk);
        hideEmailCheckBox = findViewById(R.id.cb_email_hide);
        hidePhoneCheckBox = findViewById(R.id.chk_hide_phn);
        alterCard = findViewById(R.id.altercard_id);
    }

    private void initialwork() {
        // The match is exact and case-sensitive: any other person value, including "Entity", hides
        // the card, while callVolleyGetUserEmails only skips filling the field for "Entity".
        if (AppPreferences.getInstance().get_Person().equals("Individual")){
            alterCard.setVisibility(View.VISIBLE);
        }else {
            alterCard.setVisibility(View.GONE);
        }

    }

    private void eventListener()
    {
        // By the time onClick runs the checkbox has already toggled, so the update request reads
        // the new state. The request sends every field's current text, not just the hide flag.
        hideEmailCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.pb_loading_email).setVisibility(View.VISIBLE);
                updateContactInfo(ContactInformationSettingsActivity.this);
            }
        });

        hidePhoneCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.pb_loading_phone).setVisibility(View.VISIBLE);
                updateContactInfo(ContactInformationSettingsActivity.this);
            }
        });

        // Only the transition to checked sends a request, using alternateEmail as "primary_email";
        // unchecking sends nothing and does not touch the server.
        alterEmailCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alterEmailCheckBox.isChecked()){
                    requestAlterUserEmails(ContactInformationSettingsActivity.this, alternateEmail);
                }

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        // The header text is set here, not in findView, after the listeners are attached.
        headerTitle.setText(getResources().getString(R.string.contact));

        emailPopupIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is compared untrimmed, so a field holding only a space counts as filled
                // and gets "all" (edit/verify) rather than "add".
                onShowPopupWindow(view, 0, alterEmailField.getText().toString().equals("") ? "add" : "all");
            }
        });

        alterSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs on trimmed text; a false result leaves the field enabled and the
                // save button visible for another try.
                if (!checkValidMail(ContactInformationSettingsActivity.this, alterEmailField.getText().toString().trim())){
                    // The error message is wrapped in a span from index 0 to its length so the
                    // whole text shows in pink; the other save buttons repeat this same pattern
                    // with their own message.
                    int colorId = getResources().getColor(R.color.pink);
                    ForegroundColorSpan foregroundColorSpan;
                    SpannableStringBuilder span;
                    foregroundColorSpan = new ForegroundColorSpan(colorId);
                    String temp = "Please enter valid email id";
                    span = new SpannableStringBuilder(temp);
                    span.setSpan(foregroundColorSpan, 0, temp.length(), 0);
                    alterEmailField.requestFocus();
                    alterEmailField.setError(span);
                }else {
                    // The address goes into preferences before the request is sent, so the stored
                    // value is the typed one even if the server later rejects it.
                    AppPreferences.getInstance().setAlterEmail(alterEmailField.getText().toString().trim());
                    requestAddSecondaryEmail(ContactInformationSettingsActivity.this, alterEmailField.getText().toString().trim());
                    // Disabling the field and hiding the button stop a second save while the
                    // request is pending; nothing in the response re-enables them, so the popup
                    // must be used to edit again.
                    alterEmailField.setEnabled(false);
                    alterSaveButton.setVisibility(View.GONE);
                }
            }
        });
        mobileSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Patterns.PHONE needs at least three characters that start and end with a digit,
                // so an empty or all-letter entry fails and the error is shown.
                if (!isValidPhoneNumber(mobileEmailField.getText().toString().trim()))
                {
                    int colorId = getResources().getColor(R.color.pink);
                    ForegroundColorSpan foregroundColorSpan;
                    SpannableStringBuilder span;
                    foregroundColorSpan = new ForegroundColorSpan(colorId);
                    String temp = "Please enter valid phone number";
                    span = new SpannableStringBuilder(temp);
                    span.setSpan(foregroundColorSpan, 0, temp.length(), 0);
                    mobileEmailField.requestFocus();
                    mobileEmailField.setError(span);
                }else {
                    // The field is locked before the update request goes out; getParams still
                    // reads its text, since a disabled EditText keeps its content.
                    mobileEmailField.setEnabled(false);
                    mobileSaveButton.setVisibility(View.GONE);
                    findViewById(R.id.pb_loading_phone).setVisibility(View.VISIBLE);
                    updateContactInfo(ContactInformationSettingsActivity.this);
                }
            }
        });
        webSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the isTextEqual comparison against "" gates this save; unlike the email and
                // phone buttons, no pattern is applied to the website text.
                if (RequestHelpers.isTextEqual(webField,"")) {
                    int colorId = getResources().getColor(R.color.pink);
                    ForegroundColorSpan foregroundColorSpan;
                    SpannableStringBuilder span;
                    foregroundColorSpan = new ForegroundColorSpan(colorId);
                    String temp = "Please enter valid website name";
                    span = new SpannableStringBuilder(temp);
                    span.setSpan(foregroundColorSpan, 0, temp.length(), 0);
                    webField.requestFocus();
                    webField.setError(span);
                }else {
                    webField.setEnabled(false);
                    webSaveButton.setVisibility(View.GONE);
                    findViewById(R.id.pb_loading_web).setVisibility(View.VISIBLE);
                    updateContactInfo(ContactInformationSettingsActivity.this);
                }
            }
        });
        homeSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same gate as the website row: only the isTextEqual check against "" is applied
                // before the full update request is sent.
                if (RequestHelpers.isTextEqual(homeAddressField,"")) {
                    int colorId = getResources().getColor(R.color.pink);
                    ForegroundColorSpan foregroundColorSpan;
                    SpannableStringBuilder span;
                    foregroundColorSpan = new ForegroundColorSpan(colorId);
                    String temp = "Please enter valid library address";
                    span = new SpannableStringBuilder(temp);
                    span.setSpan(foregroundColorSpan, 0, temp.length(), 0);
                    homeAddressField.requestFocus();
                    homeAddressField.setError(span);
                }else {
                    homeAddressField.setEnabled(false);
                    homeSaveButton.setVisibility(View.GONE);
                    findViewById(R.id.pb_loading_home).setVisibility(View.VISIBLE);
                    updateContactInfo(ContactInformationSettingsActivity.this);
                }
            }
        });
        skypeSaveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // The skype row reuses the same empty check and the same error text as the
                // home-address row.
                if (RequestHelpers.isTextEqual(skypeField,"")) {
                    int colorId = getResources().getColor(R.color.pink);
                    ForegroundColorSpan foregroundColorSpan;
                    SpannableStringBuilder span;
                    foregroundColorSpan = new ForegroundColorSpan(colorId);
                    String temp = "Please enter valid library address";
                    span = new SpannableStringBuilder(temp);
                    span.setSpan(foregroundColorSpan, 0, temp.length(), 0);
                    skypeField.requestFocus();
                    skypeField.setError(span);
                }else {
                    skypeField.setEnabled(false);
                    skypeSaveButton.setVisibility(View.GONE);
                    findViewById(R.id.pb_loading_skype).setVisibility(View.VISIBLE);
                    updateContactInfo(ContactInformationSettingsActivity.this);
                }
            }
        });
        phonePopupIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Index 1 selects the phone row; the popup shows "add" for an empty field and edit
                // otherwise, and verify is always hidden for this index.
                onShowPopupWindow(view, 1, mobileEmailField.getText().toString().equals("") ? "add" : "all");
            }
        });

        webPopupIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 2 selects the website row in onShowPopupWindow and in its add and edit
                // handlers.
                onShowPopupWindow(view, 2, webField.getText().toString().equals("") ? "add" : "all");
            }
        });

        homePopupIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 3 selects the home-address row.
                onShowPopupWindow(view, 3, homeAddressField.getText().toString().equals("") ? "add" : "all");
            }
        });

        skypePopupIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 4 selects the skype row.
                onShowPopupWindow(view, 4, skypeField.getText().toString().equals("") ? "add" : "all");
            }
        });

    }

    public boolean isValidPhoneNumber(String phoneNumber)
    {
        // The whole string must match, not just a part of it, because matches() is used rather
        // than find().
        if (!Patterns.PHONE.matcher(phoneNumber).matches())
            return false;
        return true;
    }

    private boolean isValidMail(String email)
    {
        String EMAIL_STRING ="[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
        boolean matchesPattern = Pattern.compile(EMAIL_STRING).matcher(email).matches();

        // The value returned comes from the platform EMAIL_ADDRESS pattern, and the suffix check
        // below can only turn it from true to false.
        boolean isValid = android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
        // Disposable yopmail addresses are rejected
        if (email.endsWith("@yopmail.com")){
            isValid = false;
        }

        return isValid;
    }


    /**
     * Builds a fresh popup on each tap and anchors it under the tapped icon. Its four options are
     * shown or hidden by position and flagState; for example, position 0 with a filled but
     * unverified email ("all", option layout hidden) shows edit and verify, while a verified one
     * shows only edit.
     */
    public void onShowPopupWindow(View view, final int position, String flagState) {

        PopupWindow mPopupWindow;
        final TextView add, edit, verify, delete;

        mPopupWindow = new PopupWindow(ContactInformationSettingsActivity.this);
        View customView = getLayoutInflater().inflate(R.layout.popup_alternate_email, null);
        add = customView.findViewById(R.id.tv_alter_add);
        edit = customView.findViewById(R.id.tv_alter_edit);
        verify = customView.findViewById(R.id.tv_alter_verify);
        delete = customView.findViewById(R.id.tv_alter_delete);
        // Delete is hidden for every position.
        delete.setVisibility(View.GONE);
        // ll_alter_option belongs to the activity layout; the get_user_emails response makes it
        // visible only for a verified, non-empty alternate email, so here its visibility stands
        // for "already verified".
        LinearLayout layout = findViewById(R.id.ll_alter_option);
        if (position == 0) {

            if (layout.getVisibility() == View.VISIBLE) {
                verify.setVisibility(View.GONE);
            }
        }

        // Verify applies only to the alternate email, so rows 1 to 4 never show it.
        if (position == 1 || position == 2 || position == 3 || position == 4) {
                verify.setVisibility(View.GONE);
        }

        // Any flagState other than "add" is treated like "all", which hides add.
        if (flagState.equals("add")) {
            edit.setVisibility(View.GONE);
            verify.setVisibility(View.GONE);
        }else {
            add.setVisibility(View.GONE);
        }

        mPopupWindow.setContentView(customView);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        // A non-null background together with setFocusable lets outside touches and the back key
        // dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAsDropDown(view);


        // The add and edit handlers do the same work: dismiss, enable the row's field, raise the
        // keyboard, focus the field and show its save button. Only the option label differs.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                mPopupWindow.dismiss();
                if (position == 0) {
                    alterEmailField.setEnabled(true);
                    openSoftKeyboard(alterEmailField);
                    alterEmailField.requestFocus();
                    alterSaveButton.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    mobileEmailField.setEnabled(true);
                    openSoftKeyboard(mobileEmailField);
                    mobileEmailField.requestFocus();
                    mobileSaveButton.setVisibility(View.VISIBLE);
                } else if (position == 2){
                    webField.setEnabled(true);
                    openSoftKeyboard(webField);
                    webField.requestFocus();
                    webSaveButton.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    homeAddressField.setEnabled(true);
                    openSoftKeyboard(homeAddressField);
                    homeAddressField.requestFocus();
                    homeSaveButton.setVisibility(View.VISIBLE);
                } else if (position == 4) {
                    skypeField.setEnabled(true);
                    openSoftKeyboard(skypeField);
                    skypeField.requestFocus();
                    skypeSaveButton.setVisibility(View.VISIBLE);
                } else {
                    // A position outside 0 to 4 only dismisses the popup.
                    return;
                }
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                mPopupWindow.dismiss();
                if (position == 0) {
                    alterEmailField.setEnabled(true);
                    openSoftKeyboard(alterEmailField);
                    alterEmailField.requestFocus();
                    alterSaveButton.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    mobileEmailField.setEnabled(true);
                    openSoftKeyboard(mobileEmailField);
                    mobileEmailField.requestFocus();
                    mobileSaveButton.setVisibility(View.VISIBLE);
                } else if (position == 2){
                    webField.setEnabled(true);
                    openSoftKeyboard(webField);
                    webField.requestFocus();
                    webSaveButton.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    homeAddressField.setEnabled(true);
                    openSoftKeyboard(homeAddressField);
                    homeAddressField.requestFocus();
                    homeSaveButton.setVisibility(View.VISIBLE);
                } else if (position == 4) {
                    skypeField.setEnabled(true);
                    openSoftKeyboard(skypeField);
                    skypeField.requestFocus();
                    skypeSaveButton.setVisibility(View.VISIBLE);
                } else {
                    return;
                }

            }
        });

        // Verify is reachable only for position 0. It sets contactSettingsFlag before starting the
        // OTP screen so that screen can see where it was opened from.
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                mPopupWindow.dismiss();
                if (position == 0) {
                    AppData.contactSettingsFlag = true;
                    startActivity(new Intent(ContactInformationSettingsActivity.this, VerifyOtp_Guest.class));
                }
            }
        });
    }
    /**
     * The work is posted to the current (main) thread's looper so it runs after the click that
     * opened the field has finished. toggleSoftInputFromWindow toggles, so an IME already on
     * screen would be hidden rather than shown.
     */
    public void openSoftKeyboard(final EditText editText){
        new Handler().post(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                editText.requestFocus();
            }
        });
    }

    /**
     * Static entry point that forwards to the private isValidMail on the given instance; the save
     * handler passes the trimmed field text.
     */
    public static boolean checkValidMail(ContactInformationSettingsActivity contactInformationSettingsActivity, String toString) {
        return  contactInformationSettingsActivity.isValidMail(toString);
    }

    /**
     * Static wrapper used by every hide checkbox and save button; each call sends the complete
     * contact set, not just the changed field.
     */
    public static void updateContactInfo(ContactInformationSettingsActivity contactInformationSettingsActivity) {
        contactInformationSettingsActivity.callVolleyUpdateUserContactInfo();
    }

    /**
     * POSTs all contact values. The response hides all five spinners, whichever one the caller
     * showed. Outcomes: success "1" with blocked "N" shows the success toast; success "1" with any
     * other blocked value goes to login; success "0" with blocked "Y" goes to login and returns;
     * any other case reloads the server values and shows the failure toast. A missing key throws
     * JSONException, which is only logged.
     */
    private void callVolleyUpdateUserContactInfo()
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.update_user_contact_info, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                findViewById(R.id.pb_loading_email).setVisibility(View.GONE);
                findViewById(R.id.pb_loading_phone).setVisibility(View.GONE);
                findViewById(R.id.pb_loading_web).setVisibility(View.GONE);
                findViewById(R.id.pb_loading_home).setVisibility(View.GONE);
                findViewById(R.id.pb_loading_skype).setVisibility(View.GONE);
                try
                {
                    JSONObject object = new JSONObject(response);
                    // The return after the logout keeps the failure branch below from reloading
                    // data and showing a toast on a finishing screen.
                    if (object.getString("success").equals("0")){
                        if (object.getString("blocked").equals("Y"))
                        {
                            AppData.blocked = true;
                            Intent intent = new Intent(ContactInformationSettingsActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            return;
                        }
                    }
                    if (object.getString("success").equals("1")) {
                        // Any "blocked" value other than "N" on a successful save sends the user
                        // to login, sets AppData.blocked and clears preferences, as the "success"
                        // "0" path above does.
                        if (!object.getString("blocked").equals("N")){
                            AppData.blocked = true;
                            Intent intent = new Intent(ContactInformationSettingsActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            overridePendingTransition(0, 0);
                        } else {
                            Toast.makeText(ContactInformationSettingsActivity.this, getResources().getString(R.string.contactInfoSuccess), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // On a failed save, reloading puts the server's values back into the
                        // fields; that reload only overwrites non-empty values, and locked fields
                        // stay disabled.
                        refreshContactInfo(ContactInformationSettingsActivity.this);
                        Toast.makeText(ContactInformationSettingsActivity.this, getResources().getString(R.string.contactInfoUnsuccess), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Timeouts and missing connections get the no-internet message; every other Volley
                // error gets the generic server-error message. The other four requests handle
                // errors the same way.
                if (error instanceof TimeoutError || error instanceof NoConnectionError)
                    Toast.makeText(ContactInformationSettingsActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(ContactInformationSettingsActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public final Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so the values are read
                // at send time; text changed between queueing and sending goes into the request.
                Map<String, String> params = new HashMap<>();
                RequestHelpers.putUserId(params, "user_id");
                params.put("mobile_no", mobileEmailField.getText().toString().trim());
                // Each checkbox state becomes "Y" when checked and "N" otherwise; the server
                // returns the same letters, and the response handlers read them back.
                if (hidePhoneCheckBox.isChecked()){
                    params.put("mobile_no_hide", "Y");
                } else {
                    params.put("mobile_no_hide", "N");
                }
                if (hideEmailCheckBox.isChecked()) {
                    params.put("alternate_email_hide", "Y");
                }else {
                    params.put("alternate_email_hide", "N");
                }
                params.put("website", webField.getText().toString().trim());
                params.put("home_address", homeAddressField.getText().toString().trim());
                params.put("skype", skypeField.getText().toString().trim());
                // The RequestHelpers calls add the remaining entries under the key names passed
                // in; every request in this class passes these same keys.
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
                return params;
            }
        };

        // All calls share one request queue, which is stopped when the screen is destroyed.
        RequestQueue requestQueue = contactRequestQueue();
        requestQueue.add(stringRequest);
    }

    public static void refreshContactInfo(ContactInformationSettingsActivity contactInformationSettingsActivity) {
        contactInformationSettingsActivity.callVolleyGetUserContactInfo();
    }

    /**
     * Fetches the stored contact values. All five spinners are shown first and hidden as soon as
     * any response arrives, before parsing, so a JSONException still leaves them hidden.
     */
    private void callVolleyGetUserContactInfo()
    {
        findViewById(R.id.pb_loading_email).setVisibility(View.VISIBLE);
        findViewById(R.id.pb_loading_phone).setVisibility(View.VISIBLE);
        findViewById(R.id.pb_loading_web).setVisibility(View.VISIBLE);
        findViewById(R.id.pb_loading_home).setVisibility(View.VISIBLE);
        findViewById(R.id.pb_loading_skype).setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.get_user_contact_info, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                findViewById(R.id.pb_loading_email).setVisibility(View.GONE);
                findViewById(R.id.pb_loading_phone).setVisibility(View.GONE);
                findViewById(R.id.pb_loading_web).setVisibility(View.GONE);
                findViewById(R.id.pb_loading_home).setVisibility(View.GONE);
                findViewById(R.id.pb_loading_skype).setVisibility(View.GONE);
                try
                {
                    JSONObject object = new JSONObject(response);
                    // There is no return here, but with success "0" the success "1" branch below
                    // cannot run, so nothing else happens after the logout.
                    if (object.getString("success").equals("0"))
                    {
                        if (object.getString("blocked").equals("Y"))
                        {
                            AppData.blocked = true;
                            Intent intent = new Intent(ContactInformationSettingsActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    // Fields are filled only when the request succeeds and "blocked" is "N". Any
                    // other "blocked" value sends the user to login and clears preferences.
                    if (object.getString("success").equals("1")) {
                        if (object.getString("blocked").equals("N"))
                        {
                            // The hide-email checkbox follows the server flag only when the
                            // response is a success with blocked "N".
                            if (object.getString("alternate_email_hide").equals("Y"))
                            {
                                hideEmailCheckBox.setChecked(true);
                            }else {
                                hideEmailCheckBox.setChecked(false);
                            }
                            // An empty mobile number hides the hide-phone checkbox and leaves the
                            // field's text as it was, since there is no setText for that case.
                            if(!object.getString("mobile_no").equals("")){
                                mobileEmailField.setText(object.getString("mobile_no"));
                                hidePhoneCheckBox.setVisibility(View.VISIBLE);
                            }else {
                                hidePhoneCheckBox.setVisibility(View.GONE);
                            }
                            // The hide-phone state is set even when the checkbox was just hidden,
                            // so a later update request still sends the server's flag.
                            if (object.getString("mobile_no_hide").equals("Y")){
                                hidePhoneCheckBox.setChecked(true);
                            }else {
                                hidePhoneCheckBox.setChecked(false);
                            }
                            // Website, home address and skype are set only when non-empty, so a
                            // value cleared on the server does not clear text already in the
                            // field.
                            if (!object.getString("website").equals("")) {
                                webField.setText(object.getString("website"));
                            }
                            if (!object.getString("home_address").equals("")) {
                                homeAddressField.setText(object.getString("home_address"));
                            }
                            if (!object.getString("skype").equals("")) {
                                skypeField.setText(object.getString("skype"));
                            }
                        } else {
                            AppData.blocked = true;
                            Intent intent = new Intent(ContactInformationSettingsActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            overridePendingTransition(0, 0);
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (error instanceof TimeoutError || error instanceof NoConnectionError)
                    Toast.makeText(ContactInformationSettingsActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(ContactInformationSettingsActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public final Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                RequestHelpers.putUserId(params, "user_id");
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
                return params;
            }
        };

        RequestQueue requestQueue = contactRequestQueue();
        requestQueue.add(stringRequest);
    }

    public static void requestAddSecondaryEmail(ContactInformationSettingsActivity contactInformationSettingsActivity, String email) {
        contactInformationSettingsActivity.callVolleyAddSecondaryEmail(email);
    }
    /**
     * Fetches the alternate email and its verified state. Only pb_loading_email is shown, and it
     * is hidden at the start of the response, before parsing.
     */
    private void callVolleyGetUserEmails()
    {
        findViewById(R.id.pb_loading_email).setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.get_user_emails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    findViewById(R.id.pb_loading_email).setVisibility(View.GONE);
                    JSONObject object = new JSONObject(response);
                    if (object.getString("success").equals("0")){
                        if (object.getString("blocked").equals("Y"))
                        {
                            AppData.blocked = true;
                            Intent intent = new Intent(ContactInformationSettingsActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (object.getString("success").equals("1")) {
                        // The views are looked up on each response, and the tap listener is
                        // attached whenever success is "1", before the blocked check.
                        ImageView verfied_img = findViewById(R.id.iv_verfied_alter);
                        LinearLayout layout = findViewById(R.id.ll_alter_option);
                        verfied_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tap on the icon opens the OTP screen only while the option
                                // layout is hidden, meaning not verified, and the field holds
                                // text.
                                if (layout.getVisibility() != View.VISIBLE) {
                                    if (!RequestHelpers.isTextEqual(alterEmailField, "")) {
                                        AppData.contactSettingsFlag = true;
                                        startActivity(new Intent(ContactInformationSettingsActivity.this, VerifyOtp_Guest.class));
                                    }
                                }
                            }
                        });
                        if (object.getString("blocked").equals("N")) {
                            // "Entity" users skip all filling and icon updates, so for them the
                            // field and icon keep whatever state they had.
                            if (!AppPreferences.getInstance().get_Person().equals("Entity")) {
                                // A non-empty server value updates three places together: the
                                // stored preference, the field and alternateEmail. An empty value
                                // leaves all three unchanged.
                                if (!object.getString("alternate_email").equals("")) {
                                    AppPreferences.getInstance().setAlterEmail(object.getString("alternate_email"));
                                    alterEmailField.setText(object.getString("alternate_email"));
                                    alternateEmail = object.getString("alternate_email");
                                }
                                // Any verified value other than "N" counts as verified. The green
                                // check and the option layout appear only when the field has text,
                                // read after the setText above.
                                if (!object.getString("verified").equals("N")) {
                                    if (!alterEmailField.getText().toString().equals("")) {
                                        verfied_img.setImageResource(R.drawable.ic_check_green_24dp);
                                        layout.setVisibility(View.VISIBLE);
                                    } else {
                                        verfied_img.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Unverified with text gives the red cross and hides the
                                    // option layout, which also turns the popup's verify option on
                                    // for position 0.
                                    if (!alterEmailField.getText().toString().equals("")) {
                                        verfied_img.setImageResource(R.drawable.ic_close_red_24dp);
                                        layout.setVisibility(View.GONE);
                                    } else {
                                        verfied_img.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }else {
                            AppData.blocked = true;
                            Intent intent = new Intent(ContactInformationSettingsActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            overridePendingTransition(0, 0);
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (error instanceof TimeoutError || error instanceof NoConnectionError)
                    Toast.makeText(ContactInformationSettingsActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(ContactInformationSettingsActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public final Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                RequestHelpers.putUserId(params, "user_id");
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
                return params;
            }
        };

        RequestQueue requestQueue = contactRequestQueue();
        requestQueue.add(stringRequest);// Volley call
    }

    public static void requestAlterUserEmails(ContactInformationSettingsActivity contactInformationSettingsActivity, String alternateEmail) {
        contactInformationSettingsActivity.callVolleyAlterUserEmails(alternateEmail);
    }

    /**
     * Sends the given address as "primary_email". No spinner is shown. Both blocked paths return
     * before the final refresh; every other parsed outcome shows a toast and then reloads the
     * emails so the field and icon match the server.
     */
    private void callVolleyAlterUserEmails(String email)
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.alter_user_emails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject object = new JSONObject(response);
                    // Returning here keeps refreshUserEmails from sending a new request after the
                    // session has been cleared.
                    if (object.getString("success").equals("0")){
                        if (object.getString("blocked").equals("Y"))
                        {
                            AppData.blocked = true;
                            Intent intent = new Intent(ContactInformationSettingsActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            return;
                        }
                    }
                    if (object.getString("success").equals("1")) {
                        if (!object.getString("blocked").equals("N")){
                            AppData.blocked = true;
                            Intent intent = new Intent(ContactInformationSettingsActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            overridePendingTransition(0, 0);
                            return;
                        } else {
                            Toast.makeText(ContactInformationSettingsActivity.this, getResources().getString(R.string.altermailsuccess), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ContactInformationSettingsActivity.this, getResources().getString(R.string.altermailerror), Toast.LENGTH_SHORT).show();
                    }
                    // The reload runs after success and after failure alike, so the checkbox click
                    // is followed by fresh email data either way.
                    refreshUserEmails(ContactInformationSettingsActivity.this);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (error instanceof TimeoutError || error instanceof NoConnectionError)
                    Toast.makeText(ContactInformationSettingsActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(ContactInformationSettingsActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                RequestHelpers.putUserId(params, "user_id");
                params.put("primary_email", email);
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
                return params;
            }
        };

        RequestQueue requestQueue = contactRequestQueue();
        requestQueue.add(stringRequest);// Volley call
    }

    /**
     * Adds the typed address as "alternate_email". Success with blocked "N" sets
     * contactSettingsFlag and opens the OTP screen. Only the exact failure message "Email already
     * exists" triggers a reload and toast; other failures change nothing visible, so the field
     * stays disabled with its save button hidden.
     */
    private void callVolleyAddSecondaryEmail(String email)
    {
        findViewById(R.id.pb_loading_email).setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.add_secondary_email, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    // The spinner is hidden before parsing, so it goes away even when the response
                    // is not valid JSON.
                    findViewById(R.id.pb_loading_email).setVisibility(View.GONE);
                    JSONObject object = new JSONObject(response);
                    if (object.getString("success").equals("0"))
                    {
                        if (object.getString("blocked").equals("Y"))
                        {
                            AppData.blocked = true;
                            Intent intent = new Intent(ContactInformationSettingsActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (object.getString("success").equals("1"))
                    {
                        if (object.getString("blocked").equals("N")) {
                            AppData.contactSettingsFlag = true;
                            startActivity(new Intent(ContactInformationSettingsActivity.this, VerifyOtp_Guest.class));
                        }else {
                            AppData.blocked = true;
                            Intent intent = new Intent(ContactInformationSettingsActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            overridePendingTransition(0, 0);
                        }
                    }else if (object.getString("msg").equals("Email already exists")){
                        refreshUserEmails(ContactInformationSettingsActivity.this);
                        Toast.makeText(ContactInformationSettingsActivity.this, getResources().getString(R.string.emailExists), Toast.LENGTH_SHORT).show();
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (error instanceof TimeoutError || error instanceof NoConnectionError)
                    Toast.makeText(ContactInformationSettingsActivity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(ContactInformationSettingsActivity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                RequestHelpers.putUserId(params, "user_id");
                params.put("alternate_email", email);
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
                return params;
            }
        };

        RequestQueue requestQueue = contactRequestQueue();
        requestQueue.add(stringRequest); // Volley call
    }

    /**
     * Static wrapper that reloads the alternate email; it is used after an alter request and after
     * an "Email already exists" failure.
     */
    public static void refreshUserEmails(ContactInformationSettingsActivity contactInformationSettingsActivity) {
        contactInformationSettingsActivity.callVolleyGetUserEmails();
    }
}

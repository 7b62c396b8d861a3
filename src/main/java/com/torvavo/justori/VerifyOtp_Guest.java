/*
 * Screen where a user types the six-digit one-time PIN sent to their email, and the server checks
 * it. AppData.contactSettingsFlag picks one of two flows. In the primary flow, verifytoken checks
 * the PIN and callRegistermail sends a new one. In the alternate-email flow,
 * callVolleyAlternateEmailVerification checks the PIN and callVolleyResetOtp sends a new one. Each
 * network call opens the full-screen loader, posts form fields through one static Volley queue,
 * and closes the loader from its callbacks. Every response handler treats "success" "0" with
 * "blocked" "Y" as a blocked account: it sets AppData.blocked, opens LoginActivity and clears
 * AppPreferences.
 */
package com.torvavo.justori;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavo.justori.util.SecurePreferences;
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

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import me.philio.pinentry.PinEntryView;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOtp_Guest extends BaseActivity {


    /**
     * resendEmail asks for a new PIN and dont_verify leaves without verifying; findView binds both
     * and eventHandler wires them.
     */
    public TextView resendEmail,dont_verify;


    public Button confirm;
    /**
     * Email shown in the prompt, taken in onCreate from the alternate or the primary address.
     * After a successful primary check it is also saved as the confirmed and registered email.
     */
    public String display_email;
    /**
     * Holds only the latest loader: OpenLoader replaces it on every call, and closeLoader
     * dismisses whichever dialog it holds at that moment.
     */
    public Dialog loaderDialog;
    public ProgressBar pBar;
    /**
     * Assigned only when the primary PIN is confirmed in verifytoken, which then also publishes it
     * through AppData.preferences.
     */
    public SecurePreferences preferences;
    public TextView changeemail_tv,msg;
    public PinEntryView pin_entry_border;
    public ImageView iv_confirm_logo;
    /**
     * Static, so every instance of this screen shares one Volley queue; getRequestQueue creates it
     * on first use.
     */
    private static RequestQueue sharedQueue;

    private RequestQueue getRequestQueue() {
        if (sharedQueue == null) {
            // Built from the application context because the static queue can outlive this
            // activity instance.
            sharedQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedQueue;
    }

    /** Loader */
    public void closeLoader()
    {
        // Before the first OpenLoader call there is no dialog to dismiss.
        if(loaderDialog != null) {
            loaderDialog.dismiss();
        }
    }
    public void OpenLoader(Activity activity)
    {
        // A new dialog is built on each call, and the field now points to it, so an earlier dialog
        // that is still showing is no longer reachable through loaderDialog.
        loaderDialog = new Dialog(activity);
        // With no title bar and a transparent background, only the layout's spinner and text show
        // over the screen.
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        // This sizes the loader dialog's window to match the parent.
        loaderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pBar = (ProgressBar) loaderDialog.findViewById(R.id.avi);
        TextView loaderText = (TextView) loaderDialog.findViewById(R.id.avi_text);
        loaderText.setText(getResources().getString(R.string.pleasewait));
        // Not cancelable, so the back key cannot dismiss it; only closeLoader, called from the
        // network callbacks, removes it.
        loaderDialog.setCancelable(false);
        pBar.setVisibility(View.VISIBLE);
        loaderDialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp__guest);

        // Views must be bound before eventHandler attaches listeners, since every listener reads
        // these fields.
        findView();
        eventHandler();


        // Check For alternate Email
        if (AppData.contactSettingsFlag)
        {
            // In alternate-email mode the prompt shows the secondary address. The change-email
            // link is hidden, because its handler logs the user out and restarts at LoginActivity.
            display_email = AppPreferences.getInstance().getAlterEmail();
            changeemail_tv.setVisibility(View.GONE);
        }
        else
        {
            display_email = AppPreferences.getInstance().get_email();
        }

        //setting values
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N the two-argument fromHtml with legacy mode is used; older releases
            // only have the one-argument form. The email sits in big bold tags between the two
            // message strings.
            msg.setText(Html.fromHtml(getResources().getString(R.string.onetimepinmsg)+" <big><b>"+display_email+"\n</b></big>"+getResources().getString(R.string.ontimepinmsg2),Html.FROM_HTML_MODE_LEGACY));
        } else {
            msg.setText(Html.fromHtml(getResources().getString(R.string.onetimepinmsg)+" <big><b>"+display_email+"\n</b></big>"+getResources().getString(R.string.ontimepinmsg2)));
        }
    }

    /**
     * Attaches all click, touch and text listeners. It relies on findView having set every field
     * it uses, including msg and iv_confirm_logo.
     */
    private void eventHandler() {
        dont_verify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through this link always ends alternate-email mode and sets
                // AppData.verifyOTP before finishing, so both flags are in place for the screen
                // that resumes.
                if(AppData.contactSettingsFlag)
                {
                    AppData.contactSettingsFlag=false;
                }
                AppData.verifyOTP=true;
                finish();
            }


        });

        confirm.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Only a PIN of exactly six characters is sent. A five-character entry, like an
                // empty one, shows the insertpinmsg toast instead.
                if(!pin_entry_border.getText().toString().equals("") && pin_entry_border.getText().toString().length()==6)
                {
                    // The same flag read in onCreate sends the PIN to either the alternate-email
                    // check or the primary token check.
                    if(AppData.contactSettingsFlag)
                    {
                        // Here the PIN text is read now and passed as v_code, while verifytoken
                        // reads it again from the view when Volley builds its parameters.
                        alternateEmailVerification(VerifyOtp_Guest.this,pin_entry_border.getText().toString());
                    }
                    else {
                        verifytoken();
                    }
                }
                else
                {
                    Toast t=  Toast.makeText(VerifyOtp_Guest.this, getResources().getString(R.string.insertpinmsg), Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();

                }

            }
        });

        changeemail_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerifyOtp_Guest.this,LoginActivity.class);
                // These flags clear the whole task, so LoginActivity starts with no screens behind
                // it, and finish removes this one as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Both status flags are reset before login starts, so the app treats the user as
                // neither email-confirmed nor logged in.
                AppPreferences.getInstance().setConfirmemailStatus(false);
                AppPreferences.getInstance().setLoginStatus(false);
                startActivity(intent);
                finish();

            }
        });

        resendEmail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old entry is cleared first, and the text watcher then hides the confirm
                // button because the length is no longer six.
                pin_entry_border.setText("");
                if(AppData.contactSettingsFlag)
                {
                    // verifyOTP is set before the reset request is sent, whatever the server later
                    // answers.
                    AppData.verifyOTP=true;
                    resetOtp(VerifyOtp_Guest.this, AppPreferences.getInstance().getAlterEmail());
                }
                else {
                    // Posts the full registration data again for the primary email; a success
                    // reply shows the PIN-sent toast.
                    callRegistermail();

                }
            }
        });


        //pin entry border
        pin_entry_border.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the PIN field hides the logo and message while the user types.
                // Returning false lets the field still handle the touch itself.
                iv_confirm_logo.setVisibility(View.GONE);
                msg.setVisibility(View.GONE);
                return false;
            }
        });

        pin_entry_border.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // At six characters the confirm button appears, and the logo and message hidden by
                // the touch listener come back. Any other length, for example after a deletion,
                // hides confirm again.
                if(pin_entry_border.getText().toString().length() == 6)
                {
                    confirm.setVisibility(View.VISIBLE);
                    iv_confirm_logo.setVisibility(View.VISIBLE);
                    msg.setVisibility(View.VISIBLE);
                    // The keyboard is hidden once the full PIN is in, leaving the confirm button
                    // in view.
                    hideSoftKeyboard(VerifyOtp_Guest.this);
                }
                else {
                    confirm.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Binds the views from activity_verify_otp__guest, so it must run after setContentView in
     * onCreate.
     */
    private void findView() {
        changeemail_tv = (TextView) findViewById(R.id.tv_change_email);
        resendEmail = (TextView) findViewById(R.id.tv_resend_email);
        confirm = (Button) findViewById(R.id.btn_confirm);
        pin_entry_border= (PinEntryView) findViewById(R.id.pin_entry_border);
        // Confirm starts hidden; only the text watcher shows it, once six characters are entered.
        confirm.setVisibility(View.GONE);
        iv_confirm_logo = (ImageView) findViewById(R.id.iv_confirm_logo);
        msg = (TextView) findViewById(R.id.msg);
        dont_verify = (TextView) findViewById(R.id.tv_dont_vrify);
    }

    /**
     * Returns the display size as width, "x", then height in pixels. For example, a display 1080
     * wide and 1920 high gives "1080x1920". If reading the display throws, the stack trace is
     * printed and the empty string is returned.
     */
    public static String getScreenSize(Activity activity){

        String screenSize = "";
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point realSize = new Point();
            realSize.y = display.getHeight();
            realSize.x = display.getWidth();

            screenSize = realSize.x +"x"+realSize.y;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return screenSize;
    }

    /**
     * Posts the registration data for the primary email to NetworkUtility.user_reg and shows the
     * PIN-sent toast on success. It is used here to have a new PIN emailed.
     */
    public void callRegistermail() {
        OpenLoader(VerifyOtp_Guest.this);
        StringRequest postRequest = new StringRequest(Request.Method.POST, NetworkUtility.user_reg,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String respStatus,user_id;
                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            respStatus = jsonRootObject.getString("success");
                            //register status
                            if(jsonRootObject.getString("success").equals("0") && jsonRootObject.getString("blocked").equals("Y"))
                            {
                                // Runs only when success is "0" and blocked is "Y". Thanks to the
                                // short-circuit, "blocked" is read only when success is "0"; if
                                // that key is missing, the JSONException goes to the catch below.
                                AppData.blocked=true;
                                Intent intent=new Intent(VerifyOtp_Guest.this,LoginActivity.class);
                                startActivity(intent);
                                finish();
                                // Preferences are cleared after LoginActivity is started. The
                                // handler then still reaches the status check below, where "0"
                                // falls into the else branch.
                                AppPreferences.getInstance().clearAppPrefernces();

                            }

                            if (respStatus.equals("1"))
                            {
                                // getString throws if user_id is missing, which skips the toast
                                // and jumps to the catch.
                                user_id=jsonRootObject.getString("user_id");

                                Toast.makeText(VerifyOtp_Guest.this, getResources().getString(R.string.onetimepinmsg), Toast.LENGTH_SHORT).show();

                            }
                            else
                            {
                                closeLoader();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }

                        // Runs after both the normal path and the catch, so the loader is closed
                        // whatever the JSON held.
                        closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeouts and lost connectivity get the no-internet message. Every other
                        // Volley error, such as an HTTP error status, gets the server-error
                        // message.
                        if( (error instanceof TimeoutError) || (error instanceof NoConnectionError)){
                            Toast.makeText(VerifyOtp_Guest.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(VerifyOtp_Guest.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                        closeLoader();
                    }
                }
        ) {
            @Override
            public final Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body, so these device details are
                // read at send time, not when the request is created.
                TelephonyManager tManager = (TelephonyManager) VerifyOtp_Guest.this.getSystemService(Context.TELEPHONY_SERVICE);
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                String model = Build.MODEL;
                String os_version = Build.VERSION.RELEASE;
                String hardware_version = Build.HARDWARE;
                String device_mobile_operator = tManager.getNetworkOperatorName();
                String device_language = Locale.getDefault().getDisplayLanguage();
                String device_timezone = TimeZone.getDefault().getID();
                String device_manufacturer = Build.MANUFACTURER;
                // devices without Bluetooth have no adapter
                String device_name = mBluetoothAdapter != null ? mBluetoothAdapter.getName() : null;
                // missing device details are sent as empty strings
                if(model == null)
                {
                    model ="";
                }
                if(os_version == null)
                {
                    os_version = "";
                }
                if(hardware_version == null)
                {
                    hardware_version = "";
                }
                if(device_mobile_operator == null)
                {
                    device_mobile_operator = "";
                }
                if(device_language == null)
                {
                    device_language = "";
                }
                if(device_timezone == null)
                {
                    device_timezone = "";
                }
                if(device_manufacturer == null)
                {
                    device_manufacturer = "";
                }
                if(device_name == null)
                {
                    device_name = "";
                }

                // Form fields for the registration endpoint: stored account and app values from
                // AppPreferences, the static token and platform from NetworkUtility, and the
                // device details gathered above.
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", AppPreferences.getInstance().get_email());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("firebase_reg_id", AppPreferences.getInstance().getRegIDInPref());
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_model", model);
                params.put("os_version", os_version);
                params.put("hardware_version", hardware_version);
                params.put("device_location", AppPreferences.getInstance().get_device_location());
                params.put("device_mobile_operator", device_mobile_operator);
                params.put("device_language", device_language);
                params.put("device_timezone", device_timezone);
                params.put("device_manufacturer", device_manufacturer);
                // Screen size comes from this activity's window at the moment the body is built.
                params.put("screen_size", getScreenSize(VerifyOtp_Guest.this));
                params.put("device_name", device_name);
                return params;
            }
        };

        // All calls share one request queue.
        RequestQueue requestQueue = getRequestQueue();
        // The timeout comes from NetworkUtility.timeouttime. Volley's default retry count and
        // backoff multiplier decide how often the request is resent after a timeout and how the
        // timeout grows each time.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }
    public void gettime() {
        try {

            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("HH");
            Date now = new Date();
            String strHr = sdf.format(now);

            Calendar cal = Calendar.getInstance();
            int day = cal.get(Calendar.DATE);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //hide keyboard
    public void hideSoftKeyboard(Activity mActivity) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard even if it was shown explicitly, using the window token of the
        // view that has focus in this activity.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Checks the PIN for the primary email at NetworkUtility.confirm_token. On success it records
     * the account locally, marks the user logged in and opens MainActivity.
     */
    public void verifytoken() {
        OpenLoader(VerifyOtp_Guest.this);
        StringRequest postRequest = new StringRequest(Request.Method.POST, NetworkUtility.confirm_token,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String respStatus,user_id,msg;
                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            respStatus = jsonRootObject.getString("success");
                            //blocked user status
                            if(jsonRootObject.getString("success").equals("0") && jsonRootObject.getString("blocked").equals("Y"))
                            {
                                AppData.blocked=true;
                                Intent intent=new Intent(VerifyOtp_Guest.this,LoginActivity.class);
                                startActivity(intent);
                                finish();
                                AppPreferences.getInstance().clearAppPrefernces();

                            }

                            if (respStatus.equals("1")) {
                                //login status
                                HashSet<String> registered_accounts = new HashSet<String>();
                                // On success the secure store records gest_user as "false", and
                                // the same SecurePreferences instance is shared through
                                // AppData.preferences.
                                preferences = new SecurePreferences(VerifyOtp_Guest.this, "my-preferences", NetworkUtility.myprivatekey, true);
                                preferences.put("gest_user",  "false");
                                AppData.preferences = preferences;
                                AppPreferences.getInstance().save_confirm__email(display_email);
                                // display_email joins the stored set of registered emails only if
                                // it is absent, so the set gets no duplicates. A null set is
                                // replaced by a new one, and an empty set is saved once the email
                                // is added.
                                Set<String> mEmail = AppPreferences.getInstance().getregistered_email();
                                if(mEmail!=null && mEmail.size()>0) {
                                    if (!mEmail.contains(display_email)) {
                                        mEmail.add(display_email);
                                        AppPreferences.getInstance().saveregistered_email(mEmail);
                                    }
                                }
                                else
                                {
                                    if(mEmail==null)
                                        mEmail=new HashSet<String>();
                                    mEmail.add(display_email);
                                    AppPreferences.getInstance().saveregistered_email(mEmail);
                                }
                                // user_id and msg are read after the preference writes above. If
                                // either key is missing, the JSONException skips login and
                                // navigation, but those writes have already happened.
                                user_id=jsonRootObject.getString("user_id");
                                msg=jsonRootObject.getString("msg");

                                // Login status is set only after every read has succeeded; then
                                // MainActivity replaces this screen.
                                AppPreferences.getInstance().setLoginStatus(true);
                                Intent homepage=new Intent(VerifyOtp_Guest.this,MainActivity.class);
                                startActivity(homepage);
                                finish();

                            }
                            else if (respStatus.equals("0")) {
                                // Any "0" status shows the invalid-PIN toast and clears the field
                                // so the user can type again. This includes the blocked case
                                // handled above.
                                Toast t= Toast.makeText(VerifyOtp_Guest.this,getResources().getString(R.string.invalidpinmsg), Toast.LENGTH_LONG);
                                t.show();
                                pin_entry_border.setText("");
                            }

                            else
                            {
                                closeLoader();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }

                        // Closes the loader on every parsed or unparseable response. After a
                        // successful login it runs as this activity finishes.
                        closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if( (error instanceof TimeoutError) || (error instanceof NoConnectionError)){
                            Toast.makeText(VerifyOtp_Guest.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(VerifyOtp_Guest.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                        closeLoader();
                    }
                }
        ) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<String, String> ();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("firebase_reg_id", AppPreferences.getInstance().getRegIDInPref());
                params.put("check_token", NetworkUtility.check_token);
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform",NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                // v_code is read from the PIN view when Volley builds the body, so it is whatever
                // text is there at send time.
                params.put("v_code", pin_entry_border.getText().toString());
                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        postRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Static entry point that forwards to the instance method on the given activity, with the PIN
     * the caller has already read.
     */
    public static void alternateEmailVerification(final VerifyOtp_Guest activity, final String v_code) {
        activity.callVolleyAlternateEmailVerification(v_code);

    }
    /**
     * Checks the PIN for the alternate email at NetworkUtility.alternate_email_verification. On
     * success it sets AppData.verifyOTP and closes this screen.
     */
    private void callVolleyAlternateEmailVerification(final String v_code) {
        OpenLoader(VerifyOtp_Guest.this);
        StringRequest postRequest = new StringRequest(Request.Method.POST, NetworkUtility.alternate_email_verification,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String respStatus,user_id;
                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            // The loader closes as soon as the response parses, so the catch only
                            // has to close it for unparseable replies.
                            closeLoader();
                            respStatus = jsonRootObject.getString("success");
                            if(jsonRootObject.getString("success").equals("0") && jsonRootObject.getString("blocked").equals("Y"))
                            {
                                AppData.blocked=true;
                                Intent intent=new Intent(VerifyOtp_Guest.this,LoginActivity.class);
                                startActivity(intent);
                                finish();
                                AppPreferences.getInstance().clearAppPrefernces();

                            }
                            if (jsonRootObject.getString("success").equals("1")) {
                                if(jsonRootObject.getString("blocked").equals("N"))
                                {

                                    // A success reply whose msg equals "user can not be verified"
                                    // does nothing more: no toast and no flag change, and the
                                    // screen stays open with the loader already gone.
                                    if (!jsonRootObject.getString("msg").equals("user can not be verified"))
                                    {
                                        // Sets AppData.verifyOTP and closes the screen; unlike the
                                        // dont_verify path, contactSettingsFlag is not touched
                                        // here.
                                        AppData.verifyOTP=true;
                                        finish();

                                    }
                                }


                                else
                                {
                                    // Success with blocked other than "N" sends the user to login
                                    // without an animation and clears preferences.
                                    AppData.blocked = true;
                                    Intent intent=new Intent(VerifyOtp_Guest.this,LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    overridePendingTransition( 0, 0);
                                }
                            }
                            else {
                                // Any success other than "1" shows usernotverified. This includes
                                // the blocked "0"/"Y" reply, which has also started LoginActivity
                                // above.
                                Toast t= Toast.makeText(VerifyOtp_Guest.this,getResources().getString(R.string.usernotverified), Toast.LENGTH_SHORT);
                                t.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if( (error instanceof TimeoutError) || (error instanceof NoConnectionError)){
                            Toast.makeText(VerifyOtp_Guest.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(VerifyOtp_Guest.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                        closeLoader();
                    }
                }
        ) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                // The PIN passed in by the caller is sent, not a fresh read of the view.
                params.put("v_code", v_code);
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform",NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                return params;
            }
        };
        // No retry policy is set, so this request keeps Volley's default timeout and retries,
        // unlike callRegistermail and verifytoken.
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(postRequest);
    }

    /**
     * Static entry point that forwards to the instance method with the alternate email chosen by
     * the resend handler.
     */
    public static void resetOtp(final VerifyOtp_Guest activity, final String email) {
        activity.callVolleyResetOtp(email);

    }
    /**
     * Asks NetworkUtility.reset_otp to send a new PIN to the given alternate email. A success
     * reply with blocked "N" shows the PIN-sent toast.
     */
    private void callVolleyResetOtp(final String email) {
        OpenLoader(VerifyOtp_Guest.this);
        StringRequest postRequest = new StringRequest(Request.Method.POST, NetworkUtility.reset_otp,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String respStatus,user_id;
                        try {
                            // The loader closes before parsing, so it is dismissed even for
                            // invalid JSON; that is why the catch below only logs.
                            closeLoader();
                            JSONObject jsonRootObject = new JSONObject(response);
                            respStatus = jsonRootObject.getString("success");
                            if(jsonRootObject.getString("success").equals("0") && jsonRootObject.getString("blocked").equals("Y"))
                            {
                                AppData.blocked=true;
                                Intent intent=new Intent(VerifyOtp_Guest.this,LoginActivity.class);
                                startActivity(intent);
                                finish();
                                AppPreferences.getInstance().clearAppPrefernces();

                            }
                            // When success is neither "1" nor the blocked reply, nothing is shown
                            // beyond the loader closing.
                            if (jsonRootObject.getString("success").equals("1")) {
                                if(jsonRootObject.getString("blocked").equals("N"))
                                {
                                    Toast t= Toast.makeText(VerifyOtp_Guest.this, getResources().getString(R.string.onetimepinmsg), Toast.LENGTH_SHORT);
                                    t.show();
                                }

                                else
                                {
                                    // Success with blocked other than "N" is handled like a
                                    // blocked account: flag set, LoginActivity opened, preferences
                                    // cleared, and no transition animation.
                                    AppData.blocked = true;
                                    Intent intent=new Intent(VerifyOtp_Guest.this,LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    overridePendingTransition( 0, 0);
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if( (error instanceof TimeoutError) || (error instanceof NoConnectionError)){
                            Toast.makeText(VerifyOtp_Guest.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(VerifyOtp_Guest.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                        closeLoader();
                    }
                }
        ) {
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", AppPreferences.getInstance().getuser_id());
                params.put("email", email);
                // The fixed status "secondary" goes with the alternate email passed in from the
                // resend handler.
                params.put("status","secondary");
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", AppPreferences.getInstance().getappversion());
                params.put("platform",NetworkUtility.platform);
                params.put("lang_code", AppPreferences.getInstance().getlangcode());
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(postRequest);
    }
}

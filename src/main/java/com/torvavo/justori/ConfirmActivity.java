/*
 * Drives the step where a user enters a six-digit PIN sent to their email, posts it to the server
 * and moves them to the next screen. onCreate loads the email from AppPreferences and wires
 * listeners that show the confirm button only while six characters are present. Confirming runs
 * verifytoken, which posts the PIN with user and device identifiers. Resend runs callRegistermail,
 * which posts the email with device details and, on success, stores the current day and time. Both
 * requests open a full-screen loader, go through one shared Volley queue and close the loader in
 * every listener; a blocked reply clears preferences and returns to LoginActivity.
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
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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

import java.text.SimpleDateFormat;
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

/**
 * Screen state lives in public fields that the click handlers and the Volley callbacks share: the
 * views, the loaded email, the captured day and the current loader dialog.
 */
public class ConfirmActivity extends BaseActivity {

    public TextView changeEmailView;
    public TextView messageView;
    public TextView resendEmailView;

    public TextView guestUserView;
    public Button confirmButton;
    public ImageView logoView;
    public PinEntryView pinEntryView;
    /**
     * Rebuilt on each guest tap and on each successful confirmation, just before the "gest_user"
     * flag is written through it.
     */
    public SecurePreferences securePreferences;

    /**
     * Builds "widthxheight" from the default display in pixels, so a 1080 by 2340 screen gives
     * "1080x2340". Any exception yields "", so the screen_size parameter always gets a string.
     */
    public static String getScreenSize(Activity displays) {
        String deviceScreenSize;
        try {
            Display display = displays.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            int height = display.getHeight();
            int width = display.getWidth();
            deviceScreenSize = width + "x" + height;
        } catch (Exception e) {
            e.printStackTrace();
            deviceScreenSize = "";
        }
        return deviceScreenSize;
    }

    /**
     * Set from the "v_code" intent extra in onCreate, where it decides whether the PIN message is
     * filled in.
     */
    public String verifyCode;
    /**
     * Holds only the most recently opened dialog, and this is the one closeLoader dismisses.
     */
    public Dialog loaderDialog;
    /**
     * Builds and shows a full-screen, untitled dialog with a transparent background from
     * dialog_loader, with its progress bar and "please wait" text. It replaces loaderDialog and
     * loaderProgressBar on every call.
     */
    public void OpenLoader(Activity activity) {
        loaderDialog = new Dialog(activity);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        // Sizes the dialog's window.
        loaderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loaderProgressBar = loaderDialog.findViewById(R.id.avi);
        TextView pleasewait = loaderDialog.findViewById(R.id.avi_text);
        pleasewait.setText(getResources().getString(R.string.pleasewait));
        // Back presses and outside taps cannot close the loader, so each response and error path
        // has to call closeLoader.
        loaderDialog.setCancelable(false);
        loaderProgressBar.setVisibility(View.VISIBLE);
        loaderDialog.show();
    }
    /**
     * Stays null until OpenLoader runs for the first time.
     */
    public ProgressBar loaderProgressBar;
    /**
     * Reads the view fields, so it must run after findView; onCreate calls the two in that order.
     */
    private void eventHandler() {
        guestUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the session as a guest by writing "gest_user" = "true" to the
                // "my-preferences" SecurePreferences store, opened with
                // NetworkUtility.myprivatekey as its password.
                final String PREFERENCE_PASSWORD = NetworkUtility.myprivatekey;
                securePreferences = new SecurePreferences(ConfirmActivity.this, "my-preferences", PREFERENCE_PASSWORD, true);
                securePreferences.put("gest_user", "true");
                // Routes on the stored exist-user string. "true" sets the login status and opens
                // MainActivity. "false" opens BasicDetailsActivity and clears the confirm-email
                // status. Any other value leaves the user on this screen, with only the guest flag
                // written.
                if(AppPreferences.getInstance().get_existuser().equals("true"))
                {
                    AppPreferences.getInstance().setLoginStatus(true);
                    Intent in = new Intent(ConfirmActivity.this,MainActivity.class);
                    startActivity(in);
                    finish();
                }else {
                    if(AppPreferences.getInstance().get_existuser().equals("false"))
                    {
                        Intent nextmain_act = new Intent(ConfirmActivity.this, BasicDetailsActivity.class);
                        nextmain_act.putExtra("msg", "msg");
                        startActivity(nextmain_act);
                        AppPreferences.getInstance().setConfirmemailStatus(false);
                        finish();
                    }
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The length test decides. Empty text, or five digits such as "12345", shows the
                // insertpinmsg toast centred on screen, and only exactly six characters start
                // verification.
                if(!pinEntryView.getText().toString().equals("")&&pinEntryView.getText().toString().length() == 6)
                {
                    verifytoken();
                }else {
                    Toast toast = Toast.makeText(ConfirmActivity.this,getResources().getString(R.string.insertpinmsg), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
            }
        });

        // Clears the confirm-email status, then returns to LoginActivity and finishes this screen.
        changeEmailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nextmain_act = new Intent(ConfirmActivity.this, LoginActivity.class);
                AppPreferences.getInstance().setConfirmemailStatus(false);
                startActivity(nextmain_act);
                finish();
            }
        });

        resendEmailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the PIN fires the text watcher with length 0, which hides the confirm
                // button before the new code is requested.
                pinEntryView.setText("");
                callRegistermail();
            }
        });

        // Hides the logo and message when the PIN field is touched. Returning false leaves the
        // touch unconsumed, so the PIN view still receives it.
        pinEntryView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                logoView.setVisibility(View.GONE);
                messageView.setVisibility(View.GONE);
                return false;
            }
        });

        pinEntryView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // At six characters the confirm button, logo and message are shown and the
                // keyboard is hidden. Below six only the button is hidden, so the logo and message
                // keep whatever visibility they had.
                if (pinEntryView.getText().toString().length() == 6) {
                    confirmButton.setVisibility(View.VISIBLE);
                    logoView.setVisibility(View.VISIBLE);
                    messageView.setVisibility(View.VISIBLE);
                    hideSoftKeyboard(ConfirmActivity.this);
                } else {
                    confirmButton.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * Binds the layout views. The confirm button starts hidden until the watcher sees six
     * characters.
     */
    private void findView() {
        changeEmailView = findViewById(R.id.tv_change_email);
        resendEmailView = findViewById(R.id.tv_resend_email);
        confirmButton = findViewById(R.id.btn_confirm);
        pinEntryView = findViewById(R.id.pin_entry_border);
        messageView = findViewById(R.id.msg);
        confirmButton.setVisibility(View.GONE);
        logoView = findViewById(R.id.iv_confirm_logo);
        guestUserView = findViewById(R.id.tv_guest_user);
    }

    /**
     * Day of the month (1 to 31) captured by gettime in onCreate and stored on a successful
     * resend. It is read once, so a resend after midnight still stores the day the screen was
     * created.
     */
    public int day;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        findView();
        gettime();
        eventHandler();
        try {
            verifyCode = getIntent().getStringExtra("v_code");

            if(verifyCode!=null && !verifyCode.equals("")){
                email = AppPreferences.getInstance().get_email();
                // API 24 and later need the flags overload of Html.fromHtml; 0 is legacy mode. The
                // "\n" inside the HTML is treated as whitespace, not a line break.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    messageView.setText(Html.fromHtml(getResources().getString(R.string.onetimepinmsg) + " <big><b>" + email + "\n</b></big>" + getResources().getString(R.string.ontimepinmsg2), 0));
                } else {
                    messageView.setText(Html.fromHtml(getResources().getString(R.string.onetimepinmsg) + " <big><b>" + email + "\n</b></big>" + getResources().getString(R.string.ontimepinmsg2)));
                }
                verifyCode = getIntent().getStringExtra("v_code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    //Register For Email
    public String email;
    /**
     * Posts the stored email to the registration endpoint with device details. On success "1" it
     * stores the confirm-email status, the captured day and the current epoch milliseconds, and
     * shows a toast. Success "0" with blocked "Y" ends the session.
     */
    public void callRegistermail() {
        OpenLoader(this);
        StringRequest registerUserRequest = new StringRequest(
                Request.Method.POST, NetworkUtility.user_reg,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if(object.getString("success").equals("0")){
                                if(object.getString("blocked").equals("Y")){
                                    AppData.blocked = true;
                                    Intent intent = new Intent(ConfirmActivity.this,LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    // finish() does not end this method, so the preferences are
                                    // still cleared after LoginActivity has been started.
                                    AppPreferences.getInstance().clearAppPrefernces();
                                }
                            }
                            if (object.getString("success").equals("1")) {
                                String user_id = object.getString("user_id");
                                    AppPreferences.getInstance().setConfirmemailStatus(true);
                                    AppPreferences.getInstance().save_day(day);
                                    long timemilis = Calendar.getInstance().getTimeInMillis();
                                    // Stored as a decimal string of milliseconds from Calendar,
                                    // e.g. "1700000000000".
                                    AppPreferences.getInstance().save_hrtime(""+timemilis);
                                    Toast.makeText(ConfirmActivity.this, getResources().getString(R.string.onetimepinmsg), Toast.LENGTH_SHORT).show();
                            } else{
                                closeLoader();
                            }
                        } catch (JSONException e) {
                            // A missing "success" key, or a missing "blocked" key when success is
                            // "0", throws JSONException and ends up here.
                            e.printStackTrace();
                            closeLoader();
                        }
                        // Runs on every path, so the loader can be dismissed twice; dismissing a
                        // dialog that is no longer shown does nothing.
                        closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeouts and missing connections show nointernetmsg. Every other Volley
                        // error, such as a 500 reply, shows servererrormsg.
                        Toast.makeText(ConfirmActivity.this,
                                (error instanceof TimeoutError || error instanceof NoConnectionError) ? getResources().getString(R.string.nointernetmsg) :
                                        getResources().getString(R.string.servererrormsg),
                                Toast.LENGTH_LONG).show();
                        closeLoader();
                    }
                }
        ) {
            @Override
            public final Map<String, String> getParams() {
                TelephonyManager telMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                BluetoothAdapter bA = BluetoothAdapter.getDefaultAdapter();
                HashMap<String, String> parmas = new HashMap<>();

                String model = Build.MODEL;
                String version = Build.VERSION.RELEASE;
                String hardware = Build.HARDWARE;
                String mobileOperater = telMgr.getNetworkOperatorName();
                String language = Locale.getDefault().getDisplayLanguage();
                String timezone = TimeZone.getDefault().getID();
                String manufacturer = Build.MANUFACTURER;
                String deviceName = "";

                // getDefaultAdapter returns null on hardware without Bluetooth. The resulting
                // NullPointerException, or a refused name read, lands in the catch and sends
                // "Android".
                try {
                    deviceName = bA.getName();
                } catch (Exception e) {
                    e.printStackTrace();
                    deviceName = "Android";
                }

                // These fallbacks replace each null device value with "" before it goes into the
                // map.
                if (model == null) {
                    model = "";
                }
                if (version == null) {
                    version = "";
                }
                if (hardware == null) {
                    hardware = "";
                }
                if (mobileOperater == null) {
                    mobileOperater = "";
                }
                if (language == null) {
                    language = "";
                }
                if (timezone == null) {
                    timezone = "";
                }
                if (manufacturer == null) {
                    manufacturer = "";
                }
                if (deviceName == null) {
                    deviceName = "";
                }

                parmas.put("email", AppPreferences.getInstance().get_email());
                parmas.put("device_id", AppPreferences.getInstance().getdeviceid());
                parmas.put("firebase_reg_id", AppPreferences.getInstance().getRegIDInPref());
                RequestHelpers.putWithAppVersion(parmas, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangCode(parmas, "platform", NetworkUtility.platform, "lang_code");
                parmas.put("device_model", model);
                parmas.put("os_version", version);
                parmas.put("hardware_version", hardware);
                parmas.put("device_location", AppPreferences.getInstance().get_device_location());
                parmas.put("device_mobile_operator", mobileOperater);
                parmas.put("device_language", language);
                parmas.put("device_timezone", timezone);
                parmas.put("device_manufacturer", manufacturer);
                parmas.put("screen_size", getScreenSize(ConfirmActivity.this));
                parmas.put("device_name", deviceName);
                return parmas;
            }
        };
        // Repeated resend taps each open their own loader dialog.
        RequestQueue requestQueue = getRequestQueue(this);
        // The policy is set before add(). With one retry and a multiplier of 1.0, a slow server can
        // receive the registration twice, each attempt with the same timeout.
        registerUserRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        requestQueue.add(registerUserRequest);
    }

    /**
     * Created lazily from the application context and shared by both requests and by every
     * instance of this screen, so the queue does not hold a reference to any one activity.
     */
    private static RequestQueue sharedRequestQueue;

    private static RequestQueue getRequestQueue(Context context) {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedRequestQueue;
    }

    /**
     * The null check covers a call made before any loader has been opened.
     */
    public void closeLoader(){
        if (loaderDialog != null){
            loaderDialog.dismiss();
        }
    }

    /**
     * Posts the typed PIN as v_code with the stored user id, device id, app version and push
     * registration id. The PIN text is read when Volley builds the body, not when the button is
     * tapped.
     */
    public void verifytoken() {
        OpenLoader(this);
        StringRequest postRequest = new StringRequest(Request.Method.POST, NetworkUtility.confirm_token,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Logs the raw server reply at error level under the tag "Confirm
                            // OTP".
                            Log.e("Confirm OTP","Value -- > "+response);
                            JSONObject object = new JSONObject(response);
                            if(object.getString("success").equals("0")){
                                if (object.getString("blocked").equals("Y")) {
                                    AppData.blocked = true;
                                    Intent intent = new Intent(ConfirmActivity.this,LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                    closeLoader();
                                    return;
                                }
                            }
                            // "success" is read again here. The blocked branch returns before it,
                            // so a blocked user does not get the invalid-PIN toast.
                            String success = object.getString("success");
                            if (success.equals("1")) {
                                // On success the guest flag is set to "false" and the loaded email
                                // is stored as the confirmed address before the registered-email
                                // set is updated.
                                final String PREFERENCE_PASSWORD = NetworkUtility.myprivatekey;
                                securePreferences = new SecurePreferences(ConfirmActivity.this, "my-preferences", PREFERENCE_PASSWORD, true);
                                securePreferences.put("gest_user", "false");
                                Set<String> str_idset = new HashSet<>();
                                AppPreferences.getInstance().save_confirm__email(email);
                                str_idset = AppPreferences.getInstance().getregistered_email();
                                // Adds the email to the stored set only when it is missing. With a
                                // stored set of {"A"}, email "B" saves {"A","B"}, and email "A"
                                // saves nothing.
                                if (str_idset != null && str_idset.size() > 0) {
                                    // check for repetition
                                    if (str_idset.contains(email) == false) { // if not found
                                        Set<String> set = str_idset;
                                        set.add(email);
                                        AppPreferences.getInstance().saveregistered_email(set);
                                    }
                                } else { // if preference isn't set at first time
                                    // A null set and an empty set both reach this branch, and
                                    // either one is saved holding just this email.
                                    if (null == str_idset) {
                                        str_idset = new HashSet<>();
                                    }
                                    Set<String> set = str_idset;
                                    set.add(email);
                                    AppPreferences.getInstance().saveregistered_email(set);
                                }
                                final String user_id = object.getString("user_id");
                                final String Msg = object.getString("msg");
                                // Only "true" counts as an existing user here. Every other value
                                // opens BasicDetailsActivity with the server's "msg" as the extra
                                // and as a toast. Either way this screen finishes.
                                if(AppPreferences.getInstance().get_existuser().equals("true"))
                                {
                                    AppPreferences.getInstance().setLoginStatus(true);
                                    Intent in = new Intent(ConfirmActivity.this,MainActivity.class);
                                    startActivity(in);
                                }else {
                                    Intent nextmain_act = new Intent(ConfirmActivity.this, BasicDetailsActivity.class);
                                    nextmain_act.putExtra("msg", Msg);
                                    Toast.makeText(ConfirmActivity.this, Msg, Toast.LENGTH_LONG).show();
                                    startActivity(nextmain_act);
                                    AppPreferences.getInstance().setConfirmemailStatus(false);
                                }
                                finish();
                            } else if (success.equals("0")) {
                                Toast toast = Toast.makeText(ConfirmActivity.this,getResources().getString(R.string.invalidpinmsg), Toast.LENGTH_LONG);
                                toast.show();
                                pinEntryView.setText("");
                            }else{
                                closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }
                        // Closes the loader on every path, including a successful confirmation
                        // that has already started the next screen.
                        closeLoader();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Uses the same mapping as the resend request: timeouts and missing
                        // connections show nointernetmsg, all other errors show servererrormsg.
                        Toast.makeText(ConfirmActivity.this,
                                (error instanceof TimeoutError || error instanceof NoConnectionError)?getResources().getString(R.string.nointernetmsg):
                                        getResources().getString(R.string.servererrormsg),
                                Toast.LENGTH_LONG).show();
                        closeLoader();
                    }
                }
        ) {
            @Override
            public final Map<String, String> getParams() {
                HashMap<String, String> parmas = new HashMap<>();
                parmas.put("user_id", AppPreferences.getInstance().getuser_id());
                parmas.put("firebase_reg_id", AppPreferences.getInstance().getRegIDInPref());
                parmas.put("check_token", NetworkUtility.check_token);
                parmas.put("device_id", AppPreferences.getInstance().getdeviceid());
                parmas.put("app_version", AppPreferences.getInstance().getappversion());
                RequestHelpers.putWithLangCode(parmas, "platform", NetworkUtility.platform, "lang_code");
                parmas.put("v_code",pinEntryView.getText().toString());
                return parmas;
            }
        };
        RequestQueue requestQueue = getRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        requestQueue.add(postRequest);
    }

    /**
     * Only the day of the month is kept. The formatted hour is computed and discarded, and if an
     * exception occurs day stays 0.
     */
    public void gettime(){
        try {
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("HH");
            Date date = new Date();
            String currenttime = simpleDateformat.format(date);
            Calendar c = Calendar.getInstance();
            day = c.get(Calendar.DATE);
        }catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    /**
     * Hides the soft keyboard using the window token of whichever view has focus in this activity,
     * which is the PIN view when the text watcher calls it.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
}

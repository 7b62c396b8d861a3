/*
 * Screen where the user enters a six-digit PIN sent to a saved mail address before reaching
 * SecuritySettingsActivity. onCreate loads that address from AppPreferences, clears the
 * checksecurityenter flag and shows the address inside the prompt text; the PIN view's text
 * watcher reveals the confirm button only at six characters, and confirm posts the PIN through
 * verifytoken. Every network call shows a full-screen loader dialog held in mDialog, goes through
 * one static Volley queue, and reads the JSON fields success and blocked, where a blocked account
 * is sent to LoginActivity with preferences cleared. A correct PIN sets the flag back to true and
 * opens SecuritySettingsActivity.
 */
package com.torvavo.justori;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Map;

import me.philio.pinentry.PinEntryView;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOtpforsecurity extends BaseActivity {
    public TextView changeEmailText, resendEmailText, messageText;
    public Button confirmButton;
    /**
     * Stays empty until onCreate reads the saved address; the click listeners read this field at
     * click time, so resend uses the loaded value even though the listeners are attached before it
     * is set.
     */
    public String mailForSecurity = "";
    public PinEntryView pinEntryView;
    public ImageView logoImage;
    /**
     * Most recent loader dialog; OpenLoader replaces it on each call and closeLoader dismisses
     * whichever one it holds.
     */
    public Dialog mDialog;
    public ProgressBar avi;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp__guest);
        // findView must run before eventHandler, because eventHandler attaches listeners to the
        // views it looks up.
        findView();
        eventHandler();
        mailForSecurity = AppPreferences.getInstance().getsave_mailforsecurity();

        // Reset to false on entry; only a successful verifytoken sets it back to true.
        AppPreferences.getInstance().save_checksecurityenter(false);

        // API 24 and up passes the legacy mode flag, older releases the one-argument Html.fromHtml; both
        // build the same markup with the mail in big bold text between the two message strings.
        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            messageText.setText(Html.fromHtml(getResources().getString(R.string.onetimepinmsg) + " <big><b>" + mailForSecurity + "\n</b></big>" + getResources().getString(R.string.ontimepinmsg2), Html.FROM_HTML_MODE_LEGACY));
        } else {
            messageText.setText(Html.fromHtml(getResources().getString(R.string.onetimepinmsg) + " <big><b>" + mailForSecurity + "\n</b></big>" +getResources().getString(R.string.ontimepinmsg2)));
        }
    }


    private void eventHandler() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The length check alone demands exactly six characters, so an empty or short PIN
                // lands in the toast branch.
                if (!pinEntryView.getText().toString().equals("") && pinEntryView.getText().toString().length() == 6) {
                    verifytoken();
                } else {
                    Toast toast = Toast.makeText(VerifyOtpforsecurity.this, getResources().getString(R.string.insertpinmsg), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        resendEmailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(VerifyOtpforsecurity.this, "Wait", Toast.LENGTH_SHORT).show();

                // Clearing the PIN fires afterTextChanged with length 0, which hides the confirm
                // button until six new characters are typed.
                pinEntryView.setText("");
                resendOtpForSecurity(VerifyOtpforsecurity.this,mailForSecurity);
            }
        });

        pinEntryView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                logoImage.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                // Returning false leaves the touch unconsumed, so the PIN view still handles it
                // normally after the logo and message are hidden.
                return false;
            }
        });

        pinEntryView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // At six characters the views hidden by the touch listener come back and the
                // keyboard is closed; any other length, such as a deletion from six to five, hides
                // confirm again.
                if (pinEntryView.getText().toString().length() == 6) {
                    confirmButton.setVisibility(View.VISIBLE);
                    logoImage.setVisibility(View.VISIBLE);
                    messageText.setVisibility(View.VISIBLE);

                    hideSoftKeyboard(VerifyOtpforsecurity.this); }
                else { confirmButton.setVisibility(View.GONE); }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }
        });
    }

    /**
     * Posts to reset_otp the same fields as sendotp_for_securitysettings plus status set to
     * secondary, and handles the reply the same way, except that the blocked branch of a success
     * reply also suppresses the transition animation. A reply of success 0 with blocked other than
     * Y only closes the loader.
     */
    private void callVolleyResetOtp(final String mail) {
        OpenLoader(this);
        final StringRequest req = new StringRequest(Request.Method.POST, NetworkUtility.reset_otp, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    closeLoader();
                    // getString throws JSONException when success or blocked is absent; the catch
                    // only prints it, and the loader is already closed by then.
                    JSONObject json = new JSONObject(response);
                    if (json.getString("success").equals("0")) {
                        String status_blocked = json.getString("blocked");
                        if (status_blocked.equals("Y"))
                        {
                            AppData.blocked = true;
                            startActivity(new Intent(VerifyOtpforsecurity.this, LoginActivity.class));
                            finish();
                            //Clearing all the saved data from preference
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }

                    // success "1" with blocked other than "N" also leaves for login, sets
                    // AppData.blocked and clears preferences.
                    if (json.getString("success").equals("1")) {
                        String status_blocked = json.getString("blocked");
                        if (status_blocked.equals("N"))
                        {
                            // The toast reuses the onetimepinmsg prompt text as its confirmation.
                            Toast.makeText(VerifyOtpforsecurity.this, getResources().getString(R.string.onetimepinmsg), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            AppData.blocked = true;
                            startActivity(new Intent(VerifyOtpforsecurity.this, LoginActivity.class));
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            overridePendingTransition(0, 0);
                        }
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and missing connections share the no-internet message; every other
                // Volley error shows the server-error message, and the loader is closed either
                // way.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(VerifyOtpforsecurity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {

                    Toast.makeText(VerifyOtpforsecurity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();

                }
                closeLoader();
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                RequestHelpers.putUserId(params, "user_id");
                // Volley calls getParams when it builds the POST body, so mail is the value
                // captured when this request was created.
                params.put("email", mail);
                params.put("status", "secondary");
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");

                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(req);
    }

    /**
     * Looks up the views once per onCreate; confirm starts hidden and only the text watcher shows
     * it at six characters, and the change-email and don't-verify links stay hidden on this
     * screen.
     */
    private void findView() {
        changeEmailText = findViewById(R.id.tv_change_email);
        resendEmailText = findViewById(R.id.tv_resend_email);
        confirmButton = findViewById(R.id.btn_confirm);
        pinEntryView = findViewById(R.id.pin_entry_border);
        confirmButton.setVisibility(View.GONE);
        logoImage = findViewById(R.id.iv_confirm_logo);
        messageText = findViewById(R.id.msg);
        findViewById(R.id.tv_dont_vrify).setVisibility(View.GONE);
        changeEmailText.setVisibility(View.GONE);
    }


    /**
     * Sends the PIN to the given mail. The loader is closed as soon as any reply or network error
     * arrives.
     */
    private void sendotp_for_securitysettings(final String mail) {
        OpenLoader(this);
        final StringRequest req = new StringRequest(Request.Method.POST, NetworkUtility.send_otp, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    closeLoader();
                    JSONObject json = new JSONObject(response);
                    // Reply outcomes: success 0 with blocked Y logs out, success 1 with blocked N
                    // toasts the prompt message, success 1 with any other blocked logs out, and
                    // success 0 with blocked other than Y does nothing beyond the closed loader.
                    if (json.getString("success").equals("0")) {
                        String status_blocked = json.getString("blocked");
                        if (status_blocked.equals("Y"))
                        {
                            // As in callVolleyResetOtp, this branch finishes the activity.
                            AppData.blocked = true;
                            startActivity(new Intent(VerifyOtpforsecurity.this, LoginActivity.class));
                            finish();
                            //Clearing all the saved data from preference
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }

                    if (json.getString("success").equals("1")) {
                        String status_blocked = json.getString("blocked");
                        if (status_blocked.equals("N"))
                        {
                            closeLoader();
                            Toast.makeText(VerifyOtpforsecurity.this, getResources().getString(R.string.onetimepinmsg), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            AppData.blocked = true;
                            startActivity(new Intent(VerifyOtpforsecurity.this, LoginActivity.class));
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(VerifyOtpforsecurity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {

                    Toast.makeText(VerifyOtpforsecurity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();

                }
                closeLoader();
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                RequestHelpers.putUserId(params, "user_id");
                params.put("email", mail);
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");

                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(req);
    }

    public void gettime() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH");

            Date currentLocalTime = new Date();

            String result = sdf.format(currentLocalTime);

            int currentHour = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a width x height string from the default display in pixels, for example 1080x1920; if
     * any call throws, it returns the empty string it started with.
     */
    public static String getScreenSize(Activity context) {
        String screenSize = "";
        try {
            Display display = context.getWindowManager().getDefaultDisplay();
            Point size = new Point();

            int mDisplayWidth = display.getWidth();
            int mDisplayHeight = display.getHeight();

            screenSize = mDisplayWidth + "x" + mDisplayHeight;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return screenSize;
    }
    /**
     * Static entry used by the resend link; it only forwards to the private sender, so the PIN
     * goes to the given mail through send_otp.
     */
    public static void resendOtpForSecurity(VerifyOtpforsecurity verifyOtpforsecurity, String mailForSecurity) {
        verifyOtpforsecurity.sendotp_for_securitysettings(mailForSecurity);
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started explicitly after the default back handling, so leaving by back
        // lands there.
        super.onBackPressed();
        Intent i = new Intent(VerifyOtpforsecurity.this, MainActivity.class);
        startActivity(i);
    }

    /**
     * Creates a fresh untitled, non-cancelable dialog with a transparent background that fills the
     * window, so the screen stays blocked until closeLoader dismisses it.
     */
    public void OpenLoader(Activity activity) {
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(R.layout.dialog_loader);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        avi = (ProgressBar) mDialog.findViewById(R.id.avi);
        TextView tv = (TextView) mDialog.findViewById(R.id.avi_text);
        tv.setText(getResources().getString(R.string.pleasewait));
        mDialog.setCancelable(false);
        avi.setVisibility(View.VISIBLE);
        mDialog.show();
    }

    public void closeLoader() {
        // The null check covers a close before any OpenLoader call; dismissing a dialog that is no
        // longer showing does nothing, which matters because verifytoken can call this more than
        // once for one reply.
        if (mDialog != null) {
            mDialog.dismiss();
        }

    }

    /**
     * Static so every instance of this screen shares one queue; it is created lazily from the
     * application context, so the queue holds no reference to the activity.
     */
    private static RequestQueue sRequestQueue;

    private RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sRequestQueue;
    }

    /**
     * Hides the keyboard for the window of the view that currently has focus in this activity.
     */
    public void hideSoftKeyboard(Activity activity) {

        InputMethodManager inputMethodManager =

                (InputMethodManager) getSystemService(

                        Activity.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(

                getCurrentFocus().getWindowToken(), 0);

    }
    /**
     * Posts the typed PIN to verify_otp with a custom timeout. The loader closes on every path,
     * since the final closeLoader runs after the try and catch whatever the branches did.
     */
    public void verifytoken() {
        OpenLoader(this);
        final StringRequest req = new StringRequest(Request.Method.POST, NetworkUtility.verify_otp, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("success");
                    // Trace: success 0 with blocked Y logs out here; success 1 with blocked N
                    // records the verification and opens SecuritySettingsActivity; success 0 with
                    // blocked other than Y shows the invalid-PIN toast and clears the PIN; success
                    // 1 with blocked other than N, or any other success value, only closes the
                    // loader.
                    if (json.getString("success").equals("0")) {
                        String status_blocked = json.getString("blocked");
                        if (status_blocked.equals("Y"))
                        {
                            AppData.blocked = true;
                            startActivity(new Intent(VerifyOtpforsecurity.this, LoginActivity.class));
                            finish();
                            //Clearing all the saved data from preference
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }

                    if (status.equals("1")) {
                        String status_blocked = json.getString("blocked");
                        if (status_blocked.equals("N"))
                        {
                            Toast.makeText(VerifyOtpforsecurity.this, "Successfully Verified", Toast.LENGTH_SHORT).show();
                            // Clearing the saved mail and setting checksecurityenter true mark the
                            // check as done before SecuritySettingsActivity starts and this screen
                            // finishes.
                            AppPreferences.getInstance().save_mailforsecurity("");
                            AppPreferences.getInstance().save_checksecurityenter(true);
                            Intent intent= new Intent(VerifyOtpforsecurity.this,SecuritySettingsActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    } else if (status.equals("0") && !json.getString("blocked").equals("Y")) {
                        Toast.makeText(VerifyOtpforsecurity.this, getResources().getString(R.string.invalidpinmsg), Toast.LENGTH_LONG).show();
                        // Emptying the PIN view hides the confirm button through the text watcher,
                        // so the user must type six digits again.
                        pinEntryView.setText("");
                    } else {
                        closeLoader();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    // A reply that is not JSON or lacks success or blocked lands here; the loader
                    // is closed here and again after the catch.
                    closeLoader();
                }
                closeLoader();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(VerifyOtpforsecurity.this, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {

                    Toast.makeText(VerifyOtpforsecurity.this, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();

                }
                closeLoader();
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                RequestHelpers.putUserId(params, "user_id");
                params.put("check_token", NetworkUtility.check_token);
                // Unlike the other requests in this class, device_id and app_version are read from
                // AppPreferences directly here rather than through RequestHelpers.
                params.put("device_id", AppPreferences.getInstance().getdeviceid());
                params.put("app_version", AppPreferences.getInstance().getappversion());
                RequestHelpers.putWithLangCode(params, "platform", NetworkUtility.platform, "lang_code");
                // Read from the view when Volley asks for the parameters, not when verifytoken was
                // called.
                params.put("otp", pinEntryView.getText().toString());

                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        // The policy is set before queueing; the retry count stays at the Volley default.
        req.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(req);

    }

    /**
     * Sends the device to its home screen in a new task without finishing this activity.
     */
    public void minimizeApp() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}

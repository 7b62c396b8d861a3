/*
 * Runs the app's login screen and collects the device details that go with a registration request.
 * On create it reads saved preferences and sends a user who is logged in, waiting on e-mail
 * confirmation, or still filling in basic details on to that screen. Otherwise the user types an
 * e-mail twice, and a match goes to callRegistermail, which posts the address with device fields
 * to the server. Those fields are filled by the get and device helpers after permissions are asked
 * for. On success the returned ids and the confirmation time are stored, and ConfirmActivity
 * opens.
 */
package com.torvavo.justori;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    /**
     * Device and locale values shared by the helper methods that fill them and getParams, which
     * sends them; those still null are set to empty strings before sending. deviceId keeps its
     * initial value only if getCurrentDeviceId fails both ways.
     */
    public String appVersion, langCode,deviceId="DEV9074V41L4BLE",deviceName = "",deviceModel, osVersion, hardwareVersion, location = "", mobileOperator="", language, timezone = "",manufacturer="",screenSize="";
    public ProgressBar progressBar;
    public AutoCompleteTextView email;
    public EditText confirm_email;
    public Button btn_login_go;
    /**
     * loaderDialog covers the screen during the registration request; perDialog is the permission
     * alert that a granted result or the disagree button dismisses.
     */
    public Dialog loaderDialog, perDialog;
    /**
     * Rows for the MyPermission adapter; openCustomPermissionDialog appends seven resource strings
     * on each call.
     */
    public final ArrayList<String> permissions = new ArrayList<>();
    /**
     * Registered addresses from preferences, shown as suggestions in the e-mail field.
     */
    public Set registered_email;
    /**
     * Static, so one Volley queue is shared by every instance; it is built from the application
     * context so it holds no reference to an activity.
     */
    private static RequestQueue requestQueue;
    // Sent as login_status by the favourites screen's genre and language lists; nothing here sets it.
    public static String key = "";
    /**
     * Shows a list of permission texts in a dialog that can't be cancelled; only Done closes it,
     * and Done then asks for the permissions under request code 1111, the same code that
     * onRequestPermissionsResult handles.
     */
    private void openCustomPermissionDialog() {
        permissions.add(getResources().getString(R.string.perml1));
        permissions.add(getResources().getString(R.string.perml2));
        permissions.add(getResources().getString(R.string.perml3));
        permissions.add(getResources().getString(R.string.perml4));
        permissions.add(getResources().getString(R.string.perml5));
        permissions.add(getResources().getString(R.string.perml6));
        permissions.add(getResources().getString(R.string.perml7));
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.permission_layout);
        Button done = (Button) dialog.findViewById(R.id.done);
        ListView perlist = (ListView) dialog.findViewById(R.id.perlist);
        perlist.setAdapter(new MyPermission());
        dialog.setCancelable(false);
        done.setText("Done");
        done.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                String[] perarray = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.BATTERY_STATS", "android.permission.BLUETOOTH", "android.permission.READ_PHONE_STATE", "android.permission.GET_TASKS"};
                ActivityCompat.requestPermissions(LoginActivity.this, perarray, 1111);
            }
        });
        dialog.show();
    }

    /**
     * Builds a new full-screen loader each call and keeps it in loaderDialog so closeLoader can
     * dismiss it; back can't close it, so every request path must call closeLoader.
     */
    public void OpenLoader(Activity activity) {
        loaderDialog = new Dialog(activity);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        loaderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressBar= (ProgressBar)loaderDialog.findViewById(R.id.avi);
        TextView tv=loaderDialog.findViewById(R.id.avi_text);
        tv.setText(getResources().getString(R.string.pleasewait));
        loaderDialog.setCancelable(false);
        progressBar.setVisibility(View.VISIBLE);
        loaderDialog.show();
    }
    /**
     * Sets deviceName and deviceModel from Build. The prefix test is case-sensitive: a model that
     * already starts with the manufacturer is used alone, otherwise the two are joined, e.g.
     * "samsung" and "SM-G950F" give "Samsung SM-G950F".
     */
    public void getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            deviceName = capitalize(model);
        } else {
            deviceName = capitalize(manufacturer) + " " + model;
        }
        deviceModel = model;
    }
    /**
     * Asks the user to agree before the runtime permission request; agree runs
     * runTimePermissionCheck and leaves the dialog open until a non-empty permission result closes
     * it, while disagree closes it and sends the app to the home screen.
     */
    public void opendialogforpermissionalert(Context c) {
        perDialog = new Dialog(c);
        perDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        perDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        perDialog.getWindow().setGravity(Gravity.CENTER);
        perDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        perDialog.setContentView(R.layout.dialog_permissionalert);
        perDialog.setCancelable(false);
        perDialog.show();
        Button agree = (Button) perDialog.findViewById(R.id.agreebtn);
        Button dagree = (Button) perDialog.findViewById(R.id.dagreebtn);
        agree.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                LoginActivity.this.runTimePermissionCheck();
            }
        });
        dagree.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (perDialog != null) {
                    perDialog.dismiss();
                }
                LoginActivity.this.minimizeApp();
            }
        });
    }

    /**
     * Upper-cases the first letter after the start or after whitespace, leaving other characters
     * as they are. Digits don't clear the flag, so "1plus one" becomes "1Plus One". Null or empty
     * input is returned unchanged.
     */
    private static String capitalize(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        char[] arr = text.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        int len = arr.length;
        for (int i = 0; i < len; i++) {
            char c = arr[i];
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                phrase.append(c);
            }
        }
        return phrase.toString();
    }

    /**
     * On a tap, the e-mail is checked first and the confirmation second, and each failure marks
     * the field at fault with pink error text. Only when both pass is the address saved and the
     * request sent.
     */
    private void clickListener() {
        btn_login_go.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SpannableStringBuilder ssbuilder;
                if (!LoginActivity.validateMail(LoginActivity.this,email.getText().toString())) {
                    int ecolor = LoginActivity.this.getResources().getColor(R.color.pink);
                    String estring = LoginActivity.this.getResources().getString(R.string.validemail);
                    ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
                    ssbuilder = new SpannableStringBuilder(estring);
                    ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
                    email.requestFocus();
                    email.setError(ssbuilder);
                } else if (confirm_email.getText().toString().toLowerCase().equals(email.getText().toString().toLowerCase())) {
                    
                    AppPreferences.getInstance().save_email(email.getText().toString());
                    callRegistermail();
                } else {
                    int ecolor = LoginActivity.this.getResources().getColor(R.color.pink);
                    String estring = LoginActivity.this.getResources().getString(R.string.confirmemail);
                    ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
                    ssbuilder = new SpannableStringBuilder(estring);
                    ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
                    confirm_email.requestFocus();
                    confirm_email.setError(ssbuilder);
                }
            }
        });
    }

    /**
     * Routing comes first: a logged-in user goes to MainActivity, a pending confirmation younger
     * than one day goes to ConfirmActivity, and a basic-details flag goes to BasicDetailsActivity.
     * finish() only schedules the close, so the setup below still runs. A bad saved time makes
     * gettime throw, which the catch absorbs and the login screen stays.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        try {
            if (AppPreferences.getInstance().getLoginStatus()) {
                 startActivity(new Intent(LoginActivity.this, MainActivity.class));
                 finish();
                AppPreferences.getInstance().saveautostream_playing("");
            } else if (AppPreferences.getInstance().getConfirmemailStatus() && gettime() < 1){
                Intent intent = new Intent(LoginActivity.this, ConfirmActivity.class);
                intent.putExtra("v_code", AppPreferences.getInstance().get_vacode());
                startActivity(intent);
                finish();
            } else if (AppPreferences.getInstance().get_bdaflag().equals("true")) {
                 startActivity(new Intent(LoginActivity.this, BasicDetailsActivity.class));
                finish();
            }
        } catch (Exception e) {
          e.printStackTrace();
        }
        findView();
        clickListener();
        if (AppData.blocked) {
            AppData.blocked = false;
            Toast.makeText(this, getResources().getString(R.string.blockedmsg) + " " + AppPreferences.getInstance().get_Nickname() + "." + getResources().getString(R.string.blockedmsg1), Toast.LENGTH_LONG).show();
        }
        // Runtime permissions exist only above Lollipop MR1; on older systems they were granted at
        // install, so location is read at once.
        if (VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            runTimePermissionCheck();
        } else {
            getlocation();
        }
        getDeviceName();
        screenSize = getScreenSize(this);
        osVersion = getAndroidVersion();
        getCurrentDeviceId();
        getDeviceLang();
        timezone = gettimezone();
        deviceHardware();
        getAppversion();
        email.addTextChangedListener(new TextWatcher() {
            // setText here fires this watcher again, so several trailing spaces are taken off one
            // per call until the last character is not a space.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String stext = email.getText().toString();
                if (stext != null) {
                    int last_char = stext.length() - 1;
                    // A typed space is taken off again; an e-mail address holds none.
                    if (!(stext == null || stext.length() <= 0 || stext.charAt(last_char) != ' ')) {
                        int tlen = stext.length() - 1;
                        stext = stext.substring(0, tlen);
                        email.setText(stext);
                        setCursorToLast(email);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // These run after the watcher is attached, so the saved address also passes through the
        // space stripping.
        email.setText(AppPreferences.getInstance().get_confirm_email());
        confirm_email.setText(AppPreferences.getInstance().get_confirm_email());
        email.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                email.setText((String) parent.getItemAtPosition(position));
                setCursorToLast(email);
            }
        });
        registered_email = new HashSet();
        registered_email = AppPreferences.getInstance().getregistered_email();
        if (registered_email != null) {
            // Suggestions start after one typed character because of the threshold of 1.
            ArrayAdapter aa_email_auto_complete_adapter = new ArrayAdapter(this, android.R.layout.select_dialog_item, (String[]) registered_email.toArray(new String[registered_email.size()]));
            email.setThreshold(1);
            email.setAdapter(aa_email_auto_complete_adapter);
        }

    }

    // Puts the cursor after the e-mail picked from the suggestions, so typing goes on at its end.
    private void setCursorToLast(AutoCompleteTextView view) {
        view.setSelection(view.getText().length());
    }

    private void findView() {
        btn_login_go=findViewById(R.id.btn_login_go);
        email=findViewById(R.id.email);
        confirm_email=findViewById(R.id.confirm_email);
    }
    /**
     * Asks again only while the sum is non-zero and no permission in the list needs a rationale;
     * for example, two denied permissions give -2, and the request goes out unless the system
     * wants a rationale for one of them.
     */
    public void runTimePermissionCheck() {
        // The sum is 0 only when every permission has been granted
        int grant = ((((((((ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") + ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) + ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) + ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION")) + ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_NETWORK_STATE")) + ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_WIFI_STATE")) + ContextCompat.checkSelfPermission(this, "android.permission.BATTERY_STATS")) + ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH")) + ContextCompat.checkSelfPermission(this, "android.permission.GET_TASKS")) + ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION");
        if (grant != 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.RECORD_AUDIO") && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE") && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE") && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION") && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_NETWORK_STATE") && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_WIFI_STATE") && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.BATTERY_STATS") && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.BLUETOOTH") && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.GET_TASKS") && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION")) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.BATTERY_STATS", "android.permission.BLUETOOTH", "android.permission.GET_TASKS", "android.permission.ACCESS_COARSE_LOCATION"}, 1111);
        }
    }
    /**
     * Any non-empty result for code 1111, granted or not, closes the alert and refreshes every
     * device field, since location and the device id can depend on the answer. An empty result, as
     * when the request is interrupted, repeats the permission check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1111:
                try {
                    if (grantResults.length > 0) {
                        if (perDialog != null) {
                            perDialog.dismiss();
                        }
                        getlocation();
                        getDeviceName();
                        screenSize = getScreenSize(this);
                        osVersion = getAndroidVersion();
                        getCurrentDeviceId();
                        getDeviceLang();
                        timezone = gettimezone();
                        deviceHardware();
                        getAppversion();
                        return;
                    }
                    runTimePermissionCheck();
                    return;
                } catch (Exception e) {
                  e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
    /**
     * Refreshes the language fields each time the screen returns, so a locale change made while
     * away is picked up.
     */
    @Override
    public final void onResume() {
        super.onResume();
        try {
            getDeviceLang();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Adapter for the permission dialog's list, with one inflated row per entry of permissions
     * showing its text; no row views are reused.
     */
    public class MyPermission extends BaseAdapter {
        public MyPermission() {
        }

        public int getCount() {
            return permissions.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View viewRow = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.permission_list_row, null);
            ((TextView) viewRow.findViewById(R.id.tit)).setText(permissions.get(position));
            return viewRow;
        }
    }

    /**
     * Returns the user-visible release string, such as "13", or an empty string if reading it
     * throws.
     */
    private String getAndroidVersion() {
        String release = "";
        try {
            return VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            return release;
        }
    }

    /**
     * Returns the default display's size in pixels as width x height, e.g. "1080x2220", or an
     * empty string if any call throws.
     */
    public static String getScreenSize(Activity a) {
        String screenSize = "";
        try {
            Display display = a.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            return display.getWidth() + "x" + display.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
            return screenSize;
        }
    }

    /**
     * The answer comes from the platform's EMAIL_ADDRESS pattern, except that an address ending in
     * the one fixed domain checked here is always refused.
     */
    private boolean isValidMail(String email) {
        boolean matchesPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+").matcher(email).matches();
        boolean matchesEmailAddress = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        if (email.endsWith("@yopmail.com")) {
            return false;
        }
        return matchesEmailAddress;
    }

    /**
     * Static entry point used by the click handler; it only forwards to the instance check.
     */
    public static boolean validateMail(LoginActivity context, String email) {
        return context.isValidMail(email);
    }

    /**
     * Shows the loader, then queues a form POST to the registration URL. The listeners below
     * handle the reply on the main thread and must close the loader on every path.
     */
    public void callRegistermail() {
        OpenLoader(this);
        if (this.location == null) {
            this.location = "";
        }
        StringRequest reg_service = new StringRequest(Request.Method.POST, NetworkUtility.user_reg, new Response.Listener<String>() {
            // A blocked reply marks AppData.blocked, restarts this screen so it can show the
            // blocked toast, and clears preferences. Success stores the user and code, starts the
            // one-day confirmation clock read by gettime, and opens ConfirmActivity. A missing key
            // throws JSONException, which closes the loader.
            public void onResponse(String response) {
                try {
                    Log.e("Login", "Response--> " + response);
                    JSONObject object = new JSONObject(response);
                    if (object.getString("success").equals("0") && object.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        LoginActivity.this.startActivity(new Intent(LoginActivity.this, LoginActivity.class));
                        LoginActivity.this.finish();
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (object.getString("success").equals("1")) {
                        if (object.getString("existing_user").equals("Y")) {
                            AppPreferences.getInstance().save_existUser("true");
                        } else {
                            AppPreferences.getInstance().save_existUser("false");
                        }
                        String sstring = object.getString("user_id");
                        AppPreferences.getInstance().saveuser_id(sstring);
                        String message = object.getString("msg");
                        String v_code = object.getString("v_code");
                        AppPreferences.getInstance().save_vcode(v_code);
                        Intent i = new Intent(LoginActivity.this, ConfirmActivity.class);
                        i.putExtra("v_code", v_code);
                        LoginActivity.this.startActivity(i);
                        AppPreferences.getInstance().setConfirmemailStatus(true);
                        AppPreferences.getInstance().save_day(0);
                        AppPreferences.getInstance().save_hrtime("" + Calendar.getInstance().getTimeInMillis());
                        LoginActivity.this.finish();
                    } else {
                        Toast.makeText(LoginActivity.this, "" + object.getString("msg"), Toast.LENGTH_SHORT).show();
                        LoginActivity.this.closeLoader();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoginActivity.this.closeLoader();
                }
                LoginActivity.this.closeLoader();
            }
        }, new Response.ErrorListener() {
            // Timeouts and lost connections get the no-internet message; every other Volley error
            // gets the generic server error.
            public void onErrorResponse(VolleyError error) {
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    error.toString();
                    Toast.makeText(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
                LoginActivity.this.closeLoader();
            }
        }) {
            // Volley builds the request body off the main thread, where Tasks.await may block
            // while a missing push token is fetched. A fetch that fails sends an empty token and
            // stores it.
            @Override
            public final Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                if (LoginActivity.this.deviceModel == null) {
                    LoginActivity.this.deviceModel = "";
                }
                if (LoginActivity.this.osVersion == null) {
                    LoginActivity.this.osVersion = "";
                }
                if (LoginActivity.this.hardwareVersion == null) {
                    LoginActivity.this.hardwareVersion = "";
                }
                if (LoginActivity.this.location == null) {
                    LoginActivity.this.location = "";
                }
                if (LoginActivity.this.mobileOperator == null) {
                    LoginActivity.this.mobileOperator = "";
                }
                if (LoginActivity.this.language == null) {
                    LoginActivity.this.language = "";
                }
                if (LoginActivity.this.timezone == null) {
                    LoginActivity.this.timezone = "";
                }
                if (LoginActivity.this.manufacturer == null) {
                    LoginActivity.this.manufacturer = "";
                }
                if (LoginActivity.this.screenSize == null) {
                    LoginActivity.this.screenSize = "";
                }
                if (LoginActivity.this.deviceName == null) {
                    LoginActivity.this.deviceName = "";
                }
                params.put("email", email.getText().toString());
                params.put("device_id", LoginActivity.this.deviceId);
                if (AppPreferences.getInstance().getRegIDInPref().equals("")) {
                    String token = "";
                    try {
                        token = Tasks.await(FirebaseMessaging.getInstance().getToken());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params.put("firebase_reg_id", token);
                    AppPreferences.getInstance().storeRegIdInPref(token);
                } else {
                    params.put("firebase_reg_id", AppPreferences.getInstance().getRegIDInPref());
                }
                params.put("check_token", NetworkUtility.check_token);
                params.put("app_version", LoginActivity.this.appVersion);
                params.put("platform", NetworkUtility.platform);
                params.put("lang_code", LoginActivity.this.langCode);
                params.put("device_model", LoginActivity.this.deviceModel);
                params.put("os_version", LoginActivity.this.osVersion);
                params.put("hardware_version", LoginActivity.this.hardwareVersion);
                params.put("device_location", LoginActivity.this.location);
                params.put("device_mobile_operator", LoginActivity.this.mobileOperator);
                params.put("device_language", LoginActivity.this.language);
                params.put("device_timezone", LoginActivity.this.timezone);
                params.put("device_manufacturer", LoginActivity.this.manufacturer);
                params.put("screen_size", LoginActivity.this.screenSize);
                params.put("device_name", LoginActivity.this.deviceName);
                // The logged copy leaves out check_token; the real map still carries it.
                Map<String, String> logged = new HashMap<>(params);
                logged.remove("check_token");
                Log.e("Check User", "Params==> " + new Gson().toJson(logged));
                return params;
            }
        };
        // The queue is built on first use and kept for later calls.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // One retry, and the 1.0 multiplier doubles the timeout for it: with a timeout of T ms the
        // retry waits 2T.
        reg_service.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        requestQueue.add(reg_service);
    }

    /**
     * Safe to call more than once; the response path may call it twice for one request.
     */
    public void closeLoader() {
        if (loaderDialog != null) {
            loaderDialog.dismiss();
        }
    }

    public void deviceHardware() {
        try {
            hardwareVersion = Build.HARDWARE;
        } catch (Exception e) {
         e.printStackTrace();
        }
    }

    /**
     * Reads this package's version name and code and saves both, the code as a string, for use
     * elsewhere in the app.
     */
    public void getAppversion() {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersion = info.versionName;
        String appVersionCode = "" + info.versionCode;
        AppPreferences.getInstance().saveappversion(appVersion);
        AppPreferences.getInstance().saveappverioncode(appVersionCode);
    }

    /**
     * Uses the secure-settings Android id as device id; if that throws, it tries a value based on
     * the push token, and if that fails too it returns without saving.
     */
    @SuppressLint("HardwareIds")
    public void getCurrentDeviceId() {
        try {
            deviceId = Settings.Secure.getString(getContentResolver(), "android_id");
            mobileOperator = "";
        } catch (Exception e) {
            try {
                e.printStackTrace();
                deviceId = FirebaseMessaging.getInstance().getToken().toString();
                mobileOperator = "";
            } catch (Exception ex) {
              ex.printStackTrace();
                return;
            }
        }
        try {
            AppPreferences.getInstance().savedeviceid(deviceId);
        } catch (Exception e) {
        e.printStackTrace();
        }
    }

    /**
     * Stores the ISO code of the default locale, such as "en", and keeps its display name, such as
     * "English", for the request.
     */
    public void getDeviceLang() {
        langCode = Locale.getDefault().getLanguage();
        language = Locale.getDefault().getDisplayLanguage();
        AppPreferences.getInstance().savelangcode(this.langCode);
    }

    /**
     * Tries each location provider's last known fix and geocodes the first one with a result into
     * "Country/City", e.g. "France/Paris", with a missing part left empty. If no provider yields
     * an address, or permission is missing and the call throws, location keeps its previous value.
     */
    public void getlocation() {
        try {
            String locationText = "";
            LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            Geocoder geocoder = new Geocoder(getApplicationContext());
            for (String provider : locationManager.getAllProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    try {
                        List<Address> listAddresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (!(listAddresses == null || listAddresses.size() <= 0)) {
                            String country = listAddresses.get(0).getCountryName();
                            if (country == null) {
                                country = "";
                            }
                            String city = listAddresses.get(0).getLocality();
                            if (city == null) {
                                city = "";
                            }
                            locationText = country + "/" + city;
                            if (locationText == null) {
                                locationText = "";
                            }
                            this.location = locationText;
                            return;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole days since the time saved at registration, rounded down: 23 hours gives 0 and 25 hours
     * gives 1, so onCreate routes to confirmation only within the first day. An empty or bad saved
     * value makes parseLong throw.
     */
    public long gettime() {
        return TimeUnit.MILLISECONDS.toDays(Calendar.getInstance().getTimeInMillis() - Long.parseLong(AppPreferences.getInstance().get_hrtime()));
    }

    /**
     * Returns the default zone ID, such as "Europe/Paris", or an empty string if reading it
     * throws.
     */
    public String gettimezone() {
        String timezoneId = "";
        try {
            timezoneId = TimeZone.getDefault().getID();
            System.out.println(timezoneId);
            String timezoneDisplayName = TimeZone.getDefault().getDisplayName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timezoneId;
    }
    /**
     * Sends the user to the home screen; this activity is not finished, so it stays in the back
     * stack.
     */
    public void minimizeApp() {
        Intent startMain = new Intent("android.intent.action.MAIN");
        startMain.addCategory("android.intent.category.HOME");
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    /**
     * Checks permissions again each time the screen comes back, for example after the user changed
     * them in system settings.
     */
    @Override
    public final void onRestart() {
        super.onRestart();
        runTimePermissionCheck();
    }
}

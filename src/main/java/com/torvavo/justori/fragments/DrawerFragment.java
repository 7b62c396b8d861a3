/*
 * Builds the navigation drawer: a list of menu rows taken from a string array, a profile header
 * filled from the server, and the screen, dialog or request each row starts. onCreateView reads
 * the installed version, finds the views, attaches the listeners and, only while AppData.applaunch
 * is true, asks the server for the newest version code and then clears that flag. onResume
 * refetches the profile every time the fragment comes back. All seven requests are Volley POSTs
 * with form parameters, and their replies are judged by the "success" and "blocked" strings, where
 * the blocked cases set AppData.blocked, clear stored preferences and open login. The Security row
 * chains four steps: fetch the user's emails, let the user pick one, send an OTP to it and open
 * the OTP screen. The send time is kept in AppPreferences so that a repeat visit within about an
 * hour goes straight to verification.
 */
package com.torvavo.justori.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AboutMeSettingsActivity;
import com.torvavo.justori.AboutUs;
import com.torvavo.justori.AppData;
import com.torvavo.justori.AudioSettings;
import com.torvavo.justori.BasicInformationSettingsActivity;
import com.torvavo.justori.BlockStoriesActivity;
import com.torvavo.justori.BlockedUser;
import com.torvavo.justori.ContactInformationSettingsActivity;
import com.torvavo.justori.FavouritiesActivity;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.MainActivity;
import com.torvavo.justori.PreferencesSettingsActivity;
import com.torvavo.justori.PrivacyPolicy;
import com.torvavo.justori.R;
import com.torvavo.justori.RecordNowActivity;
import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.SelectLanguageActivity;
import com.torvavo.justori.Technical_Report;
import com.torvavo.justori.TermsAndConditionActivity;
import com.torvavo.justori.VerifyOtp_Guest;
import com.torvavo.justori.VerifyOtpforsecurity;
import com.torvavo.justori.jalvevioSection.activities.JusProPlanActivity;
import com.torvavo.justori.util.NotificationUtils;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment class for Drawer component
 */
public class DrawerFragment extends Fragment {
    //UI references
    public View rootView;
    /**
     * Filled by MyAdapter in init. Clicks are routed by the text of the tapped row, not by its
     * position.
     */
    public ListView drawerList;
    /**
     * Looked up from the hosting activity inside each click handler rather than in init, so the
     * fragment's own layout does not have to contain the drawer.
     */
    public DrawerLayout drawerLayout;
    /**
     * Shows the profile photo through Glide, or, when the server sends no photo, a plain shape
     * tinted with the server's background colour. Tapping it opens the user profile screen.
     */
    public ImageView profileImage;
    /**
     * nameText gets "fname lname" from the profile reply. shortNameText is shown only when there
     * is no photo, and it carries the server's short_name in the server's foreground colour.
     */
    public TextView nameText, shortNameText;
    /**
     * Loaded from R.array.menu_arr in onCreateView before init builds the adapter. The adapter
     * reads it by position for icons and headers, and the click handler reads it by text for
     * actions.
     */
    public String[] menuTitles;
    /**
     * Made visible only when the profile's "person" value is "entity" and hidden for "individual".
     * Any other value leaves its current visibility untouched.
     */
    public ImageView personIcon;
    /**
     * mailDialog is created once in init and reused by every showmaildialog call, which sets its
     * content again each time. loaderDialog is replaced by each OpenLoader call.
     */
    public Dialog mailDialog,loaderDialog;
    /**
     * Set by getAppversion from the installed package. versionName is shown in the drawer footer
     * via AppPreferences.
     */
    public String versionName;
    /**
     * Compared with the server's android_version_code in callAppversionService. It stays 0 until
     * getAppversion runs, which is why onCreateView calls getAppversion before it can start that
     * request.
     */
    public int versionCode=0;

    /**
     * Start as empty strings and are filled by getlocation. An empty string, never null, is what
     * the update request sends for a missing part.
     */
    public String city="",country="",state="",postalCode="";

    //Drawer icons, one per menu row
    public final int[] menuIcons = {R.drawable.ic_add_white, R.drawable.icon_basic_info, R.drawable.icon_contact_info, R.drawable.icon_about, R.drawable.icon_fab,
            R.drawable.icon_account_details, R.drawable.ic_add_white, R.drawable.icon_justori_lock, R.drawable.icon_block_story, R.drawable.ic_add_white,
            R.drawable.icon_preference, R.drawable.icon_audio, R.drawable.icon_restriction, R.drawable.ic_language, R.drawable.ic_add_white, R.drawable.icon_technical_support,
            R.drawable.icon_help, R.drawable.icon_privacy, R.drawable.icon_contact_us,R.drawable.ic_share, R.drawable.icon_terms, R.drawable.icon_logout,R.drawable.icon_delete};
    //Rows shown as group headers
    public final int[] groupRows = {0, 6, 9, 14};

    /**
     * Shows a full-screen, transparent, non-cancelable "please wait" dialog over the given
     * activity while a request runs. Every call builds a new Dialog and overwrites loaderDialog,
     * so closeLoader can only dismiss the most recent one.
     */
    public void OpenLoader(Activity activity) {
        loaderDialog = new Dialog(activity);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        loaderDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Stores the progress view in the loaderProgress field declared at the end of the class,
        // then makes it visible before the dialog is shown.
        loaderProgress = loaderDialog.findViewById(R.id.avi);
        TextView loading_text = loaderDialog.findViewById(R.id.avi_text);
        loading_text.setText(getResources().getString(R.string.pleasewait));
        // Non-cancelable, so back or an outside tap cannot hide the loader. Only closeLoader,
        // called from a response or error handler, removes it.
        loaderDialog.setCancelable(false);
        loaderProgress.setVisibility(View.VISIBLE);
        loaderDialog.show();

    }
    /**
     * Dismisses the current loader if one was ever created. It is harmless to call twice, and
     * several handlers do call it more than once on one path.
     */
    public void    closeLoader(){
        if (loaderDialog != null) {
            loaderDialog.dismiss();
        }

    }
    //Dialog method
    public void comingSoonDialog() {
        // Shows the coming-soon layout in a cancelable, title-less dialog with a transparent
        // background. The MATCH_PARENT layout below is applied to the hosting activity's window,
        // not to the dialog.
        final Dialog dialogcs = new Dialog(getActivity());
        dialogcs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogcs.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogcs.setContentView(R.layout.dialog_coming_soon);
        dialogcs.setCancelable(true);
        dialogcs.show();

    }

    /**
     * Turns the device's last known position into city, state, country and postal code, then sends
     * them to the server. No fresh fix is requested; only positions already cached by the location
     * providers are used.
     */
    public void getlocation() {
        LocationManager locationManager = (LocationManager) getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        //getting location service
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(getActivity());
        // getAllProviders includes disabled providers. Those simply return null from
        // getLastKnownLocation and are skipped.
        List<String> providers = locationManager.getAllProviders();
        Location lastLocation;
        for (String provider : providers) {
            // getLastKnownLocation needs a location permission. A SecurityException thrown here is
            // not caught inside the loop, because the try only wraps the geocoding step.
            lastLocation = locationManager.getLastKnownLocation(provider); //getting user's last known location
                if (lastLocation != null) {
                    try {
                        // Asks for at most one address. Geocoder can throw IOException when its
                        // backend is unreachable; that is caught and the loop moves on to the next
                        // provider.
                        addresses = geocoder.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
                        if (addresses != null && addresses.size() > 0) {
                            country = addresses.get(0).getCountryName();
                            city = addresses.get(0).getLocality();
                            postalCode = addresses.get(0).getPostalCode();
                            state = addresses.get(0).getAdminArea();
                            // Address getters return null for parts they do not know. Each part is
                            // turned into "" so the equals checks below and the request parameters
                            // never see null.
                            if (postalCode == null)
                                postalCode = "";
                            if (country == null)
                                country = "";
                            if (city == null)
                                city = "";
                            if (state == null)
                                state = "";

                            // The server is updated only when all four parts are known. For
                            // example, a city with no postal code leaves the four fields filled
                            // locally but sends nothing.
                            if(!city.equals("") && !country.equals("") && !state.equals("") && !postalCode.equals("")) {
                                UpdateUserProfileLocation();
                            }
                            // The loop stops at the first provider whose position geocodes to an
                            // address, even if that address was incomplete and no update was sent.
                            break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
    }

    /**
     * Posts the four location fields together with the user id, token, app version, platform,
     * language and device id to the profile update endpoint. The reply is only checked for the
     * blocked state; nothing on screen changes on success.
     */
    private void UpdateUserProfileLocation() {

        // The listener runs on the main thread after Volley receives the reply. A reply that is
        // not JSON, or that lacks "success" or "blocked", ends in the JSONException catch with no
        // user-facing effect.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.update_user_profile, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    JSONObject jrootObject = new JSONObject(response);
                    // Two checks on "success" that are independent of each other. A "0" with
                    // blocked "Y" clears the stored preferences and goes to login. A "1" with
                    // anything other than "N" does the same.
                    if (jrootObject.getString("success").equals("0")) {
                        if (jrootObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (jrootObject.getString("success").equals("1")) {
                        if (jrootObject.getString("blocked").equals("N")) {

                        } else {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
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
                try {
                    // The reply can arrive after the fragment has left its activity. The guard
                    // avoids using a null activity or detached resources for the toast.
                    if (getActivity() != null && isAdded()) {
                        // Timeouts and missing connectivity are ignored silently for this
                        // background update. Only other failures, such as HTTP errors, show the
                        // server error toast.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, which may be after getlocation
                // has finished. So the fields are read at send time, not when the request was
                // created.
                HashMap<String, String> params = new HashMap<>();
                RequestHelpers.putUserId(params, "user_id");
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
                // These checks turn null into "" again, because HashMap accepts null values but a
                // null would fail when Volley encodes the body.
                if (city == null) {
                    city = "";
                }
                if (state == null) {
                    state = "";
                }
                if (country == null) {
                    country = "";
                }
                if (postalCode == null) {
                    postalCode = "";
                }
                params.put("city", city);
                params.put("state", state);
                params.put("country", country);
                params.put("postal_code", postalCode);
                return params;
            }

        };

        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        // One retry with the same timeout (backoff multiplier 1.0), so a slow server gets at most
        // two attempts of NetworkUtility.timeouttime each.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * First step of the Security flow: shows the loader, asks the server for the account's primary
     * and alternate email, and on a clean reply opens showmaildialog with both.
     */
    private void callVolleyGetUserEmails() {
        // The loader is opened before the request is queued and is closed in the response, the
        // JSON failure catch and the error handler, so no path leaves it on screen.
        OpenLoader(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.get_user_emails, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    JSONObject jrootObject = new JSONObject(response);
                    // Closed right after parsing succeeds, before any branch, so the blocked and
                    // normal paths do not need their own closeLoader.
                    closeLoader();
                    if (jrootObject.getString("success").equals("0")) {
                        if (jrootObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (jrootObject.getString("success").equals("1")) {
                        if (jrootObject.getString("blocked").equals("N")) {
                            // "alternate_email" must be present in the reply (getString throws
                            // otherwise). An empty value makes the dialog show only the primary
                            // address.
                            showmaildialog(jrootObject.getString("email"),jrootObject.getString("alternate_email"));
                        } else {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            AppPreferences.getInstance().clearAppPrefernces();

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLoader();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the background requests, this one was started by a tap, so both network
                // and server failures are reported with a toast.
                closeLoader();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RequestHelpers.showToast(getResources(), R.string.nointernetmsg, getActivity(), Toast.LENGTH_LONG);
                } else {
                    RequestHelpers.showToast(getResources(), R.string.servererrormsg, getActivity(), Toast.LENGTH_LONG);
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                RequestHelpers.putUserId(params, "user_id");
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
                return params;
            }

        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        requestQueue.add(stringRequest);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the drawer layout without attaching it; the framework attaches the returned
        // root.
        rootView = inflater.inflate(R.layout.fragment_drawer, container, false);
        menuTitles = getActivity().getResources().getStringArray(R.array.menu_arr);
        // The order matters: menuTitles must be loaded before init builds the adapter, init must
        // find the views before eventListener attaches listeners to them, and getAppversion must
        // set versionCode before the version check compares with it.
        getAppversion();
        init();
        eventListener();
        // The version check runs once per launch, however often the drawer fragment is recreated,
        // because the flag is cleared right after the request is queued.
        if(AppData.applaunch) {
            callAppversionService();
            AppData.applaunch = false;
        }
        return rootView;
    }//End of onCreateView

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so edits made in the settings screens opened from this drawer show
        // up in the header when the user returns.
        callVolleyGetUserProfile();
    }

    //get profile data
    private void callVolleyGetUserProfile() {

        // Fetches the signed-in user's profile and fills the drawer header, stores names and the
        // person type in AppPreferences, and computes AppData.age from the date of birth. A
        // blocked reply clears preferences and leaves for login instead.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.get_my_profile, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    JSONObject jrootObject = new JSONObject(response);
                    if (jrootObject.getString("success").equals("0")) {
                        if (jrootObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (jrootObject.getString("success").equals("1")) {
                        if (jrootObject.getString("blocked").equals("N")) {
                            JSONObject jsonOBJECt = jrootObject.getJSONObject("user_details");

                            // The person type is saved before any view work, so other screens can
                            // read it even if a later step in this handler throws.
                            AppPreferences.getInstance().save_Person(jsonOBJECt.getString("person"));

                            // An empty profile_photo means the header draws a coloured circle with
                            // the short name. Both colour codes must be strings that
                            // Color.parseColor accepts, such as "#FF8800".
                            if (jrootObject.getString("profile_photo").equals("")) {
                                profileImage.setColorFilter(Color.parseColor(jrootObject.getString("background_color_code")));
                                shortNameText.setVisibility(View.VISIBLE);
                                shortNameText.setTextColor(Color.parseColor(jrootObject.getString("foreground_color_code")));
                                shortNameText.setText(jrootObject.getString("short_name"));
                            } else {
                                // The tint from an earlier reply without a photo is cleared here;
                                // otherwise it would cover the loaded photo.
                                profileImage.setColorFilter(null);
                                shortNameText.setVisibility(View.GONE);
                                // The photo URL is kept in AppData.propic for other screens.
                                // Logout and delete reset it to "".
                                AppData.propic = jrootObject.getString("profile_photo");
                                RequestOptions options = new RequestOptions();
                                options.placeholder(R.drawable.default_pic);
                                options.error(R.drawable.default_pic);
                                // DiskCacheStrategy.ALL caches both the original download and the
                                // resized result, so later resumes load the header photo from
                                // disk. The placeholder and error drawable are the same default
                                // picture.
                                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                                options.fitCenter();
                                try {
                                    Glide.with(getActivity()).load(jrootObject.getString("profile_photo"))
                                            .apply(options)
                                            .into(profileImage);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            // fname and lname are both required keys here. A missing one throws
                            // JSONException, which skips the rest of this handler, including the
                            // age calculation.
                            nameText.setText(jsonOBJECt.getString("fname") + " " + jsonOBJECt.getString("lname"));

                            String checkdob = jsonOBJECt.getString("dob");
                            String name = jsonOBJECt.getString("alias");
                            AppPreferences.getInstance().save_Nickname(name);
                            AppPreferences.getInstance().save_fname(jsonOBJECt.getString("fname"));
                            AppPreferences.getInstance().save_lname(jsonOBJECt.getString("lname"));
                            // An empty or blank dob leaves AppData.age at whatever value it held
                            // before.
                            if (!checkdob.trim().equals("")) {
                                int day = Integer.parseInt(jsonOBJECt.getString("dob").split("-")[0]);
                                // The month is stored by name, as "3-Mar-1990".
                                int month = "JANFEBMARAPRMAYJUNJULAUGSEPOCTNOVDEC".indexOf(jsonOBJECt.getString("dob").split("-")[1].toUpperCase()) / 3 + 1;
                                // The year is the third dash-separated part. For "3-Mar-1990": day
                                // 3; "MAR" is at index 6 in the month string, 6/3+1 gives month 3;
                                // year 1990.
                                int year = Integer.parseInt(jsonOBJECt.getString("dob").split("-")[2]);
                                // getAge expects a 1-based month, which the index/3+1 step above
                                // produces.
                                int age = getAge(year, month, day);
                                AppData.age = age;
                            }

                            // Compared in lower case, so "Entity" and "ENTITY" also show the icon.
                            String person = jsonOBJECt.getString("person").toLowerCase();
                            String entity = "entity";

                            try {
                                if (person.equals("individual")) {
                                    personIcon.setVisibility(View.GONE);
                                } else if (person.equals(entity)) {
                                    personIcon.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            // Passing 0,0 removes the exit and enter animations for this forced
                            // move to login.
                            getActivity().overridePendingTransition(0,0);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Same guard as in the location update: the toast needs an attached fragment.
                    // Timeouts and missing connectivity stay silent because this refresh runs on
                    // every resume.
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                RequestHelpers.putUserId(params, "user_id");
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
                return params;
            }

        };

        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        requestQueue.add(stringRequest);

    }

    /**
     * Attaches the two interaction handlers: the profile picture, which opens the profile screen
     * inside MainActivity, and the menu list, which routes each tapped row by its title.
     */
    private void eventListener() {

        //Profile image click
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //close drawer layout and open profile fragment for Main activity
                drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.dl);
                // The drawer is closed before the content below it is swapped, so the user lands
                // on the new screen.
                drawerLayout.closeDrawers();
                // MainActivity's extra container is shown and its footer and main header are
                // hidden, so the fragment fills the area where the header and footer were.
                getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
                if (getActivity().findViewById(R.id.ll_footer).getVisibility() == View.VISIBLE)
                    getActivity().findViewById(R.id.ll_footer).setVisibility(View.GONE);
                if (getActivity().findViewById(R.id.ll_main_header).getVisibility() == View.VISIBLE)
                    getActivity().findViewById(R.id.ll_main_header).setVisibility(View.GONE);

               ((MainActivity) getActivity()).showOrHideHeaderCategory(false);
                Fragment fragment = null;
                // The user's own id is passed as "userid", so UserProfileFragment shows the
                // signed-in account rather than another user.
                fragment = new UserProfileFragment();
                Bundle args = new Bundle();
                args.putString("userid", AppPreferences.getInstance().getuser_id());
                fragment.setArguments(args);
                // Replacing under the tag "key1" swaps out whatever fragment was in ll_main_extra.
                // No back-stack entry is added.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_main_extra, fragment, "key1").commit();


            }
        });
        //ListView items click
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // drawerLayout is looked up again on each tap. The branches below that look it up
                // once more get the same view.
                drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.dl);
                Intent intent = null;

                // Each branch compares the tapped title with three literal strings, one per
                // supported translation of menu_arr. A title that matches none of them does
                // nothing, including the group header rows.
                if (menuTitles[position].equals("Basic Info") || menuTitles[position].equals("\u09ae\u09cc\u09b2\u09bf\u0995 \u09a4\u09a5\u09cd\u09af") || menuTitles[position].equals("Informations de base")) {
                    SecurePreferences preferences = AppData.preferences;
                    // A user counts as a guest only when AppData.preferences exists and its
                    // "gest_user" value is "true". In that case the guest popup replaces the
                    // destination screen.
                    if (preferences != null && preferences.getString("gest_user").equals("true")) {
                        drawerLayout.closeDrawers();
                        guest_User_Popup();
                    } else {
                        drawerLayout.closeDrawers();
                        intent = new Intent(getActivity(), BasicInformationSettingsActivity.class);
                        startActivity(intent);
                    }

                } else if (menuTitles[position].equals("Blocked Justorian") || menuTitles[position].equals("\u0985\u09ac\u09b0\u09c1\u09a6\u09cd\u09a7 \u099c\u09be\u09b8\u09cd\u099f\u09cb\u09b0\u09bf\u09df\u09be\u09a8") || menuTitles[position].equals("Justorien bloqu\u00e9")) {
                    SecurePreferences preferences = AppData.preferences;
                    if (preferences != null && preferences.getString("gest_user").equals("true")) {
                        drawerLayout.closeDrawers();
                        guest_User_Popup();
                    } else {
                        drawerLayout.closeDrawers();
                        intent = new Intent(getActivity(), BlockedUser.class);
                        startActivity(intent);
                    }

                } else if (menuTitles[position].equals("Blocked Stories") || menuTitles[position].equals("\u0985\u09ac\u09b0\u09c1\u09a6\u09cd\u09a7 \u099c\u09be\u09b8\u0995\u09be\u09b8\u09cd\u099f") || menuTitles[position].equals("Histoires bloqu\u00e9es")) {
                    SecurePreferences preferences = AppData.preferences;
                    if (preferences != null && preferences.getString("gest_user").equals("true")) {
                        drawerLayout.closeDrawers();
                        guest_User_Popup();
                    } else {
                        drawerLayout.closeDrawers();
                        intent = new Intent(getActivity(), BlockStoriesActivity.class);
                        startActivity(intent);
                    }

                } else if (menuTitles[position].equals("Favourites") || menuTitles[position].equals("\u09aa\u099b\u09a8\u09cd\u09a6\u09b8\u09ae\u09c2\u09b9") || menuTitles[position].equals("Favoris")) {
                    SecurePreferences preferences = AppData.preferences;
                    if (preferences != null && preferences.getString("gest_user").equals("true")) {
                        drawerLayout.closeDrawers();
                        guest_User_Popup();
                    } else {
                        drawerLayout.closeDrawers();
                        intent = new Intent(getActivity(), FavouritiesActivity.class);
                        startActivity(intent);
                    }

                } else if (menuTitles[position].equals("Account details") || menuTitles[position].equals("\u09ac\u09bf\u09b8\u09cd\u09a4\u09be\u09b0\u09bf\u09a4 \u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u09ac\u09bf\u09ac\u09b0\u09a3") || menuTitles[position].equals("D\u00e9tails du compte")) {
                    SecurePreferences preferences = AppData.preferences;
                    if (preferences != null && preferences.getString("gest_user").equals("true")) {
                        drawerLayout.closeDrawers();
                        guest_User_Popup();
                    } else {
                        drawerLayout.closeDrawers();
                        // The account-details row opens JusProPlanActivity, not a screen named
                        // after account details.
                        intent = new Intent(getActivity(), JusProPlanActivity.class);
                        startActivity(intent);
                    }

                } else if (menuTitles[position].equals("Audio") || menuTitles[position].equals("\u09b6\u09cd\u09b0\u09c1\u09a4\u09bf") || menuTitles[position].equals("l'audio")) {
                    SecurePreferences preferences = AppData.preferences;
                    if (preferences != null && preferences.getString("gest_user").equals("true")) {
                        drawerLayout.closeDrawers();
                        guest_User_Popup();
                    } else {
                        drawerLayout.closeDrawers();
                        intent = new Intent(getActivity(), AudioSettings.class);
                        startActivity(intent);
                    }

                } else if (menuTitles[position].equals("Contact Info") || menuTitles[position].equals("\u09af\u09cb\u0997\u09be\u09af\u09cb\u0997\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af") || menuTitles[position].equals("Informations de contact")) {
                    SecurePreferences preferences = AppData.preferences;
                    if (preferences != null && preferences.getString("gest_user").equals("true")) {
                        drawerLayout.closeDrawers();
                        guest_User_Popup();
                    } else {
                        drawerLayout.closeDrawers();
                        intent = new Intent(getActivity(), ContactInformationSettingsActivity.class);
                        startActivity(intent);
                    }

                } else if (menuTitles[position].equals("Terms and Conditions") || menuTitles[position].equals("\u09b6\u09b0\u09cd\u09a4\u09be\u09ac\u09b2\u09c0") || menuTitles[position].equals("Termes et conditions")) {
                    // Terms, Privacy Policy, Contact Us, Share App, Help Audio, Log Out and Delete
                    // Account have no guest check, so guests can reach them.
                    drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.dl);
                    drawerLayout.closeDrawers();
                    intent = new Intent(getActivity(), TermsAndConditionActivity.class);
                    startActivity(intent);
                } else if (menuTitles[position].equals("Privacy Policy") || menuTitles[position].equals("\u0997\u09cb\u09aa\u09a8\u09c0\u09af\u09bc\u09a4\u09be \u09a8\u09c0\u09a4\u09bf") || menuTitles[position].equals("Politique de confidentialit\u00e9")) {
                    drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.dl);
                    drawerLayout.closeDrawers();
                    intent = new Intent(getActivity(), PrivacyPolicy.class);
                    startActivity(intent);
                } else if (menuTitles[position].equals("Contact Us") || menuTitles[position].equals("\u09af\u09cb\u0997\u09be\u09af\u09cb\u0997 \u0995\u09b0\u09c1\u09a8") || menuTitles[position].equals("Nous contacter")) {

                    drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.dl);
                    drawerLayout.closeDrawers();
                    // The contact row opens the AboutUs activity.
                    intent = new Intent(getActivity(), AboutUs.class);
                    startActivity(intent);


                } else if (menuTitles[position].equals("Share App") || menuTitles[position].equals("\u09b6\u09c7\u09af\u09bc\u09be\u09b0 \u0995\u09b0\u09c1\u09a8") || menuTitles[position].equals("Partager l'application")) {

                    drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.dl);
                    drawerLayout.closeDrawers();
                    // The chooser lets the user pick any app that accepts ACTION_SEND with plain
                    // text. The catch builds and starts an identical chooser a second time.
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Justori");
                        String text = "Download Justori App from Appstore & Playstore to start a conversation. To Download from playstore click here - \nhttps://play.google.com/store/apps/details?id=com.torvavo.justori";
                        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                        startActivity(Intent.createChooser(sendIntent, "Share Using"));
                    } catch (Exception e) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Justori");
                        String text = "Download Justori App from Appstore & Playstore to start a conversation. To Download from playstore click here - \nhttps://play.google.com/store/apps/details?id=com.torvavo.justori";
                        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                        intent = Intent.createChooser(sendIntent, "Share Using");
                        startActivity(intent);
                    }

                } else if (menuTitles[position].equals("Technical Support") || menuTitles[position].equals("\u0995\u09be\u09b0\u09bf\u0997\u09b0\u09bf \u09b8\u09b9\u09af\u09cb\u0997\u09bf\u09a4\u09be") || menuTitles[position].equals("Soutien technique")) {
                    SecurePreferences preferences = AppData.preferences;
                    if (preferences != null && preferences.getString("gest_user").equals("true")) {
                        drawerLayout.closeDrawers();
                        guest_User_Popup();
                    } else {
                        drawerLayout.closeDrawers();
                        intent = new Intent(getActivity(), Technical_Report.class);
                        startActivity(intent);
                    }

                } else if (menuTitles[position].equals("Log Out") || menuTitles[position].equals("\u09aa\u09cd\u09b0\u09b8\u09cd\u09a5\u09be\u09a8") || menuTitles[position].equals("Se d\u00e9connecter")) {
                        // When the flag read by Getsavedisacr_enable is set, the user is first
                        // asked about the last recording, and that dialog's "no" then leads to the
                        // normal logout confirmation.
                        if (AppPreferences.getInstance().Getsavedisacr_enable()){
                                openSaveDisacrDialog();
                        } else {
                            openLogoutDialog();
                        }

                } else if (menuTitles[position].equals("Delete Account") || menuTitles[position].equals("\u0985\u09cd\u09af\u09be\u0995\u09be\u0989\u09a8\u09cd\u099f \u09ae\u09c1\u099b\u09c1\u09a8") || menuTitles[position].equals("Supprimer le compte")) {
                    // Deletion always goes through a confirmation dialog first; the request is
                    // sent only from its yes button.
                    openDeleteDialog();
                } else if (menuTitles[position].equals("About Me") || menuTitles[position].equals("\u0986\u09ae\u09be\u09b0 \u09b8\u09ae\u09cd\u09aa\u09b0\u09cd\u0995\u09c7") || menuTitles[position].equals("Sur moi")) {
                    SecurePreferences preferences = AppData.preferences;
                    if (preferences != null && preferences.getString("gest_user").equals("true")) {
                        drawerLayout.closeDrawers();
                        guest_User_Popup();
                    } else {
                        drawerLayout.closeDrawers();
                        intent = new Intent(getActivity(), AboutMeSettingsActivity.class);
                        startActivity(intent);
                    }

                } else if (menuTitles[position].equals("Security") || menuTitles[position].equals("\u09b8\u09c1\u09b0\u0995\u09cd\u09b7\u09be") || menuTitles[position].equals("S\u00e9curit\u00e9")){
                    // Security is reached only through an emailed OTP. A guest gets the popup and
                    // the return skips the rest of the branch.
                    SecurePreferences preferences = AppData.preferences;
                    if (preferences != null && preferences.getString("gest_user").equals("true")) {
                        drawerLayout.closeDrawers();
                        guest_User_Popup();
                        return;
                    }
                    drawerLayout.closeDrawers();

                    // The current date and time are built the same way
                    // sendotp_for_securitysettings builds the ones it saves, so the two strings
                    // can be compared directly.
                    java.util.Calendar c = java.util.Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    // The month is Calendar's 0-based value, so 5 March becomes "2024-2-5". The
                    // saved date uses the same form, so equal dates give equal strings.
                    String ymd = year+"-"+month+"-"+day;
                    int hours = c.get(java.util.Calendar.HOUR_OF_DAY);
                    int minutes = c.get(java.util.Calendar.MINUTE);
                    int getsavedhour = AppPreferences.getInstance().get_save_hoursonly();
                    // Whole-hour difference between now and the hour the last OTP was sent. It is
                    // only used when the saved date equals today.
                    int actualhour = hours-getsavedhour;

                    // A fresh OTP is needed when the flag set by logout is true or when the last
                    // OTP was sent on another day. The email fetch then starts the whole send flow
                    // again.
                    if (AppPreferences.getInstance().get_checksecurityenter() || !ymd.equals(AppPreferences.getInstance().getsave_date_excepthour())) {
                        callVolleyGetUserEmails();
                        return;
                    }
                    // Same hour as the last send: the earlier OTP is treated as still usable, so
                    // the verify screen opens directly and any open mail dialog is closed.
                    if (actualhour == 0) {
                        startActivity(new Intent(getActivity(), VerifyOtpforsecurity.class));
                        if (mailDialog != null) {
                            mailDialog.dismiss();
                        }
                        return;
                    }
                    // Next hour, up to the saved minute: OTP sent at 14:40, now 15:30 gives
                    // actualhour 1 and 30 <= 40, so verify directly. At 15:50, or two hours later,
                    // a new OTP is requested.
                    if(actualhour==1 && minutes<=AppPreferences.getInstance().get_save_minsonly()) {
                        startActivity(new Intent(getActivity(), VerifyOtpforsecurity.class));
                    }
                    else{
                        callVolleyGetUserEmails();
                    }

                } else if (menuTitles[position].equals("Preferences") || menuTitles[position].equals("\u09aa\u099b\u09a8\u09cd\u09a6\u09c7\u09b0 \u09b8\u09c7\u099f\u09bf\u0982\u09b8") || menuTitles[position].equals("Pr\u00e9f\u00e9rences")) {
                    SecurePreferences preferences = AppData.preferences;
                    if (preferences != null && preferences.getString("gest_user").equals("true")) {
                        drawerLayout.closeDrawers();
                        guest_User_Popup();
                    } else {
                        drawerLayout.closeDrawers();
                        intent = new Intent(getActivity(), PreferencesSettingsActivity.class);
                        startActivity(intent);
                    }

                } else if (menuTitles[position].equals("Help Audio") || menuTitles[position].equals("\u09b8\u09b9\u09be\u09af\u09bc\u09a4\u09be \u0985\u09a1\u09bf\u0993") || menuTitles[position].equals("Aide audio")) {
                    drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.dl);
                    drawerLayout.closeDrawers();
                    ((MainActivity) getActivity()).showOrHideHeaderCategory(false);
                    getActivity().findViewById(R.id.ll_main_extra).setVisibility(View.VISIBLE);
                    if (getActivity().findViewById(R.id.ll_footer).getVisibility() == View.VISIBLE)
                        getActivity().findViewById(R.id.ll_footer).setVisibility(View.GONE);
                    if (getActivity().findViewById(R.id.ll_main_header).getVisibility() == View.VISIBLE)
                        getActivity().findViewById(R.id.ll_main_header).setVisibility(View.GONE);
                    Fragment fragment = null;
                    fragment = new FragmentHelp();
                    // The help fragment goes into the same extra container as the profile screen,
                    // tagged "help", after the header and footer are hidden the same way.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_main_extra, fragment, "help").commit();

                }else if (menuTitles[position].equals("Language Setup") || menuTitles[position].equals("\u09ad\u09be\u09b7\u09be \u09b8\u09c7\u099f\u0986\u09aa") || menuTitles[position].equals("Configuration de la langue")) {
                    drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.dl);
                    SecurePreferences preferences = AppData.preferences;
                    if (preferences != null && preferences.getString("gest_user").equals("true")) {
                        drawerLayout.closeDrawers();
                        guest_User_Popup();
                    } else {
                        drawerLayout.closeDrawers();
                        // Guests get the popup instead of the language screen, like the other
                        // account screens.
                        intent = new Intent(getActivity(), SelectLanguageActivity.class);
                        startActivity(intent);
                    }
                }


            }

        });

    }

    /**
     * Finds the header views, fills the version footer and attaches the adapter. It must run after
     * rootView is inflated and menuTitles is loaded.
     */
    private void init() {
        drawerList = (ListView) rootView.findViewById(R.id.lv_drawer);
        drawerList.setAdapter(new MyAdapter());
        shortNameText = rootView.findViewById(R.id.short_name_drawer);
        profileImage = (ImageView) rootView.findViewById(R.id.iv_propic_act);
        nameText = rootView.findViewById(R.id.tv_name);
        TextView app_version = rootView.findViewById(R.id.appversion);
        // The version text comes from AppPreferences, which getAppversion filled just before init
        // runs.
        app_version.setText("App version  " + AppPreferences.getInstance().getappversion());
        personIcon = rootView.findViewById(R.id.person_icon);
        // The mail dialog is created here without a title and without content. showmaildialog sets
        // its layout later; the dismiss on a dialog that is not showing has no effect.
        mailDialog = new Dialog(getActivity());
        mailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mailDialog.dismiss();
    }

    //listview item adapter
    public class MyAdapter extends BaseAdapter {

        //Adapter's vars
        public int groupHeaderShown = 0;

        @Override
        public int getCount() {
            // One row per entry in menu_arr. Since getView indexes menuIcons by the same position,
            // menu_arr must not have more entries than menuIcons (23) or a normal row past that
            // point throws.
            return menuTitles.length;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders. The click listener uses only the position
            // it receives, so nothing reads them.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Positions listed in groupRows (0, 6, 9, 14) are drawn as group headers: title only,
            // no icon. menuIcons holds placeholder icons at those same indexes, so they are never
            // shown.
            for (int i = 0; i < groupRows.length; i++) {
                if (position == groupRows[i]) {
                    // A new row is inflated on every call and convertView is never reused. That
                    // keeps header and normal rows from being mixed up when the list recycles
                    // views.
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.listview_item_group, parent, false);
                    TextView textView = convertView.findViewById(R.id.tv_group_tittle);
                    textView.setText(menuTitles[position]);
                    // The divider handling applies only if a header sits at one of the last two
                    // positions. At the very last position both dividers are hidden; at the
                    // second-to-last they stay visible.
                    if (position == menuTitles.length - 2 || position == menuTitles.length - 1) {
                        View groupDivider = convertView.findViewById(R.id.vw_group);
                        View groupUpDivider = convertView.findViewById(R.id.vw_group_up);
                        if (position != menuTitles.length - 2) {
                            groupUpDivider.setVisibility(View.GONE);
                            groupDivider.setVisibility(View.GONE);
                        }

                    }
                    // groupHeaderShown carries the header result out of the loop and is reset to 0
                    // before returning, so the next getView call starts clean.
                    groupHeaderShown = 1;
                    break;
                }
            }

            if (groupHeaderShown == 1) {
                groupHeaderShown = 0;
                return convertView;
            }

            //Setting text and icon to layout
            convertView = getActivity().getLayoutInflater().inflate(R.layout.listview_subitem_group, parent, false);
            TextView textView = convertView.findViewById(R.id.tv_subgroup_tittle);
            ImageView imageView = convertView.findViewById(R.id.dr_img);

            textView.setText(menuTitles[position]);
            // Normal rows take the icon at the same index as their title, so inserting a title
            // into menu_arr means inserting an icon at the same place in menuIcons.
            imageView.setImageResource(menuIcons[position]);

            return convertView;
        }

    }//End of adapter

    /**
     * Shows the shared warning layout with the delete message, a Delete and a Close button and a
     * close icon. Only the Delete button leads to delete_user_account.
     */
    private void openDeleteDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_warning);

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_warning_yes);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_warning_no);
        ImageView close_dialog = (ImageView) dialog.findViewById(R.id.iv_warning_close);
        TextView txt_head = (TextView) dialog.findViewById(R.id.tv_warning_text);
        txt_head.setText(getResources().getString(R.string.delete_con_msg));

        btn_yes.setText(getResources().getString(R.string.delete));
        btn_no.setText(getResources().getString(R.string.close));

        // The dialog can only be closed through its buttons or close icon, so an accidental
        // outside tap neither confirms nor dismisses it.
        dialog.setCancelable(false);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the request starts, so the loader shown by
                // delete_user_account is the only thing on screen during the call.
                delete_user_account();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Same warning layout as the delete dialog, with the logout message and button texts.
     * Confirming runs logout_user.
     */
    private void openLogoutDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_warning);

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_warning_yes);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_warning_no);
        ImageView close_dialog = (ImageView) dialog.findViewById(R.id.iv_warning_close);
        TextView txt_head = (TextView) dialog.findViewById(R.id.tv_warning_text);
        txt_head.setText(getResources().getString(R.string.logout_con_msg));

        btn_yes.setText(getResources().getString(R.string.Logout));
        btn_no.setText(getResources().getString(R.string.close));

        dialog.setCancelable(false);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                logout_user();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Asks, with the lastrecordmsg text, whether to go back to the recording screen before logging
     * out. Yes opens RecordNowActivity and cancels the logout; no continues to the logout
     * confirmation; the close icon does neither.
     */
    private void openSaveDisacrDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_warning);

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_warning_yes);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_warning_no);
        ImageView close_dialog = (ImageView) dialog.findViewById(R.id.iv_warning_close);
        TextView txt_head = (TextView) dialog.findViewById(R.id.tv_warning_text);
        txt_head.setText(getResources().getString(R.string.lastrecordmsg));

        btn_yes.setText(getResources().getString(R.string.yes));
        btn_no.setText(getResources().getString(R.string.no));

        dialog.setCancelable(false);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), RecordNowActivity.class));
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The logout dialog opens only after this one is dismissed, so the two dialogs are
                // never stacked.
                openLogoutDialog();
            }
        });

        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Resets the recording, voice note, processing and security-related flags in AppPreferences
     * and empties the saved sender id. Both logout and account deletion call it before opening
     * login.
     */
    public void cleanprefdata(){
        AppPreferences.getInstance().savesecflag(false);
        AppPreferences.getInstance().save_Frompub(false);
        AppPreferences.getInstance().saverecreordflag(false);
        AppPreferences.getInstance().savevoicenoteflag(false);
        AppPreferences.getInstance().savereply_voicenoteflag(false);
        AppPreferences.getInstance().Setsavediscard_enable(false);
        AppPreferences.getInstance().SetProcesing_enable(false);
        AppPreferences.getInstance().save_senderId("");
    }
    /**
     * Posts the account deletion with the user id, token, app version, platform, language, device
     * id and stored email, then signs the user out locally and clears the activity stack down to
     * login.
     */
    public void delete_user_account() {
        OpenLoader(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.user_delete, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    JSONObject jrootObject = new JSONObject(response);
                    // A blocked reply with success "0" clears all preferences. A success "0" reply
                    // that is not blocked only reaches the final closeLoader, so the user stays
                    // signed in and sees no message.
                    if (jrootObject.getString("success").equals("0")) {
                        if (jrootObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (jrootObject.getString("success").equals("1")){
                        if(jrootObject.getString("blocked").equals("N")) {

                            // CLEAR_TASK with NEW_TASK removes every existing activity in the
                            // task, so back from the login screen cannot return to the signed-in
                            // screens.
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            AppPreferences.getInstance().setLoginStatus(false);
                            AppPreferences.getInstance().save_bdaflag("false");
                            AppPreferences.getInstance().setConfirmemailStatus(false);
                            AppData.propic = "";
                            NotificationUtils.clearNotifications(getActivity());
                            // Runs after the login flags and the profile picture are reset, and
                            // before login starts. The stored flags are therefore clear before any
                            // screen reads them.
                            cleanprefdata();
                            Toast.makeText(getActivity(),getResources().getString(R.string.delete_message),Toast.LENGTH_SHORT).show();
                            startActivity(intent);
                            getActivity().finish();
                            closeLoader();
                            // Deletion sets autostream playing to "false", while logout sets it to
                            // "true". That is the main difference between their local clean-ups,
                            // along with the security flag below.
                            AppPreferences.getInstance().saveautostream_playing("false");
                        }
                        else{
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            AppPreferences.getInstance().setLoginStatus(false);
                            AppPreferences.getInstance().save_bdaflag("false");
                            AppPreferences.getInstance().setConfirmemailStatus(false);
                            AppData.propic = "";
                            NotificationUtils.clearNotifications(getActivity());
                            cleanprefdata();
                            Toast.makeText(getActivity(),getResources().getString(R.string.delete_message),Toast.LENGTH_SHORT).show();
                            startActivity(intent);
                            getActivity().finish();
                            closeLoader();
                            AppPreferences.getInstance().saveautostream_playing("false");
                        }
                        // The security flag is set to false after deletion, while logout sets it
                        // to true.
                        AppPreferences.getInstance().save_checksecurityenter(false);
                    }
                    // Reached on every parsed reply, including the cases that did nothing above,
                    // so the loader never stays open.
                    closeLoader();

                } catch (JSONException e) {
                    // A reply that cannot be parsed is handled as a completed deletion: the same
                    // local sign-out runs and the security flag is cleared.
                    e.printStackTrace();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    AppPreferences.getInstance().setLoginStatus(false);
                    AppPreferences.getInstance().save_bdaflag("false");
                    AppPreferences.getInstance().setConfirmemailStatus(false);
                    AppData.propic = "";
                    NotificationUtils.clearNotifications(getActivity());
                    cleanprefdata();
                    Toast.makeText(getActivity(),getResources().getString(R.string.delete_message),Toast.LENGTH_SHORT).show();
                    startActivity(intent);
                    getActivity().finish();
                    closeLoader();
                    AppPreferences.getInstance().saveautostream_playing("false");
                    AppPreferences.getInstance().save_checksecurityenter(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    closeLoader();
                    // On network or server failure the user stays signed in. The loader is closed
                    // first, outside the guard, so it disappears even when the fragment is
                    // detached.
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                // putParamsAndGetUserId adds the platform, language and device id to the map and
                // returns the user id, which is then stored under "user_id".
                params.put("user_id", RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));
                // The stored email is sent with the deletion. If AppPreferences returns null here,
                // Volley fails when it encodes the body.
                params.put("email", AppPreferences.getInstance().get_email());
                return params;
            }

        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    //logout user
    public void logout_user() {
        // Posts the logout, then signs out locally and clears the activity stack down to login.
        // The local steps match delete_user_account apart from the toast text and the two flags at
        // the end.
        OpenLoader(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.user_logout, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    JSONObject jrootObject = new JSONObject(response);
                    if (jrootObject.getString("success").equals("0")) {
                        if (jrootObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (jrootObject.getString("success").equals("1")){
                        if(jrootObject.getString("blocked").equals("N")) {

                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            AppPreferences.getInstance().setLoginStatus(false);
                            AppPreferences.getInstance().save_bdaflag("false");
                            AppPreferences.getInstance().setConfirmemailStatus(false);
                            AppData.propic = "";
                            NotificationUtils.clearNotifications(getActivity());
                            cleanprefdata();
                            Toast.makeText(getActivity(),getResources().getString(R.string.logoutmsg),Toast.LENGTH_SHORT).show();
                            startActivity(intent);
                            getActivity().finish();
                            closeLoader();
                            // Logout sets autostream playing to "true", so the next session starts
                            // with autostream on. Deletion sets it to "false".
                            AppPreferences.getInstance().saveautostream_playing("true");
                        }
                        else{
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            AppPreferences.getInstance().setLoginStatus(false);
                            AppPreferences.getInstance().save_bdaflag("false");
                            AppPreferences.getInstance().setConfirmemailStatus(false);
                            AppData.propic = "";
                            NotificationUtils.clearNotifications(getActivity());
                            cleanprefdata();
                            Toast.makeText(getActivity(),getResources().getString(R.string.logoutmsg),Toast.LENGTH_SHORT).show();
                            startActivity(intent);
                            getActivity().finish();
                            closeLoader();
                            AppPreferences.getInstance().saveautostream_playing("true");
                        }
                        // Set to true after logout, so the next Security visit always sends a new
                        // OTP (see the check in the Security branch).
                        AppPreferences.getInstance().save_checksecurityenter(true);
                    }
                    closeLoader();

                } catch (JSONException e) {
                    // An unparseable logout reply still logs the user out locally with the same
                    // steps, including the security flag, so a bad server body cannot keep the
                    // user signed in.
                    e.printStackTrace();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    AppPreferences.getInstance().setLoginStatus(false);
                    AppPreferences.getInstance().save_bdaflag("false");
                    AppPreferences.getInstance().setConfirmemailStatus(false);
                    AppData.propic = "";
                    NotificationUtils.clearNotifications(getActivity());
                    cleanprefdata();
                    Toast.makeText(getActivity(),getResources().getString(R.string.logoutmsg),Toast.LENGTH_SHORT).show();
                    startActivity(intent);
                    getActivity().finish();
                    closeLoader();
                    AppPreferences.getInstance().saveautostream_playing("true");
                    AppPreferences.getInstance().save_checksecurityenter(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    closeLoader();
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                // Same parameter set as the deletion request, without the email.
                params.put("user_id", RequestHelpers.putParamsAndGetUserId(params, "platform", NetworkUtility.platform, "lang_code", "device_id"));
                return params;
            }

        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        requestQueue.add(stringRequest);
    }



    /**
     * Asks the server for the newest Android version code and shows the update dialog when it is
     * higher than the installed one. It also follows the usual blocked handling.
     */
    public void callAppversionService() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.get_app_version, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    JSONObject jrootObject = new JSONObject(response);
                    if (jrootObject.getString("success").equals("0")) {
                        if (jrootObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    // Read again after the first block so the branch below can combine both
                    // values. A reply without "blocked" stops here with a JSONException.
                    String ch_status = jrootObject.getString("success");
                    String ch_block = jrootObject.getString("blocked");
                    // Any other blocked "Y" reply goes to login here; success "0" was handled above.
                    if (ch_block.equals("N")) {
                        if (ch_status.equals("1")) {
                            String verioncode = jrootObject.getString("android_version_code");
                            if(!verioncode.equals("")) {
                                // Numeric comparison: server "42" with installed 40 opens the
                                // dialog; "40" or "39" does not. An empty code skips the check. A
                                // non-numeric code throws NumberFormatException, which the
                                // JSONException catch does not handle.
                                if (Integer.parseInt(verioncode) > versionCode) {
                                openAppupdateDialog();
                                }
                            }
                        }
                    }
                    else if (ch_block.equals("Y") && !ch_status.equals("0")){
                    AppData.blocked = true;
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    AppPreferences.getInstance().clearAppPrefernces();
                }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (getActivity() != null && isAdded()) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // Only token, platform and device id are sent. No user id or language is included,
                // unlike the other requests.
                params.put("check_token", NetworkUtility.check_token);
                params.put("platform", NetworkUtility.platform);
                params.put("device_id", AppPreferences.getInstance().getdeviceid());

                return params;
            }

        };
        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Warning layout with the app icon and the update message. Yes opens the store page through an
     * ACTION_VIEW intent; no and the close icon only dismiss it.
     */
    private void openAppupdateDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_warning);

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_warning_yes);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_warning_no);
        ImageView close_dialog = (ImageView) dialog.findViewById(R.id.iv_warning_close);
        TextView txt_head = (TextView) dialog.findViewById(R.id.tv_warning_text);
        ImageView imgload = (ImageView) dialog.findViewById(R.id.dl_img);
        imgload.setImageDrawable(getResources().getDrawable(R.drawable.ic_appicon_small));
        txt_head.setText(getResources().getString(R.string.appupdatemsg));
        dialog.setCancelable(false);
        // The yes label is a fixed string, while the message comes from resources. The no button
        // keeps the layout's default text.
        btn_yes.setText("yes");
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.torvavo.justori&hl=en"));
                // Starting the view intent relies on an app that can open the web address, such as
                // a browser or the store app.
                startActivity(intent);
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Reads the installed versionName and versionCode from PackageManager into the fields and
     * AppPreferences, where init and the version check read them.
     */
    public void getAppversion() {
        PackageInfo pinfo = null;
        try {
            pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The lookup uses this app's own package name, so it is expected to succeed. The catch
        // only covers the checked exception that the method signature declares.
        versionName = pinfo.versionName;
        versionCode = pinfo.versionCode;
        // The code is stored as a string. The comparison with the server uses the int field, not
        // this stored value.
        AppPreferences.getInstance().saveappversion(versionName);
        AppPreferences.getInstance().saveappverioncode(String.valueOf(versionCode));
    }

    // show email Choice for verification
    private void showmaildialog(String email, String alternateEmail) {
        // Second step of the Security flow: fills the reusable mailDialog with the account emails
        // and sends an OTP to the chosen one. The MATCH_PARENT layout is applied to the activity's
        // window, not the dialog's.
        getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Setting the content again on every call replaces the previous views, so old listeners
        // and texts from an earlier run do not carry over.
        mailDialog.setContentView(R.layout.listmail_dialog);
        RadioGroup listmaillay = (RadioGroup) mailDialog.findViewById(R.id.mailgroup);
        Button btn_save = (Button) mailDialog.findViewById(R.id.btn_save);
        RadioButton mailType1 = mailDialog.findViewById(R.id.mailtype);
        RadioButton mailType2 = mailDialog.findViewById(R.id.mailtype2);
        ImageView close_dialog = (ImageView) mailDialog.findViewById(R.id.iv_warning_close);
        TextView mailShow_id = mailDialog.findViewById(R.id.mail_id);
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mailDialog != null) {
                    mailDialog.dismiss();
                }
            }
        });

        // With an alternate email, two radio buttons are shown, one per address. Without one, the
        // single address is shown as text and the radio group is hidden.
        if(!alternateEmail.equals("")) {

            listmaillay.setVisibility(View.VISIBLE);
            // Both buttons start unchecked, so the user has to pick an address and save cannot
            // send to one the user never chose.
            mailType1.setChecked(false);
            mailType2.setChecked(false);
            mailType2.setVisibility(View.VISIBLE);
            mailType2.setText(alternateEmail);
            mailType1.setText(""+email);
            mailShow_id.setVisibility(View.GONE);

        }else{
            listmaillay.setVisibility(View.GONE);
            mailShow_id.setVisibility(View.VISIBLE);
            mailShow_id.setText(""+email);
        }
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    TextView selectedMail = null;
                // Picks the view whose text is the target address: the plain label when there is
                // one email, otherwise the checked radio button. With neither checked, a toast
                // asks again and nothing is sent.
                if(alternateEmail.equals("")){
                    selectedMail = mailShow_id;
                }else if (mailType1.isChecked()) {
                    selectedMail = mailType1;
                } else if (mailType2.isChecked()) {
                    selectedMail = mailType2;
                } else {
                    Toast.makeText(getActivity(), "Nothing selected", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is handed over so the OTP request can close it only after the server
                // accepts the send. On failure it stays open for another try.
                sendotp_for_securitysettings(selectedMail.getText().toString(),mailDialog);
            }
        });

        mailDialog.setCancelable(true);
        mailDialog.show();
    }

    /**
     * Third step of the Security flow: posts the chosen email for an OTP. On success it records
     * the send date, hour, minute and email, then opens VerifyOtpforsecurity.
     */
    private void sendotp_for_securitysettings(String reg_email, Dialog dialog) {

        OpenLoader(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtility.send_otp, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Closed as soon as any reply arrives. The second closeLoader in the success
                // branch then finds the loader already dismissed.
                closeLoader();
                try {
                    JSONObject jrootObject = new JSONObject(response);

                    if (jrootObject.getString("success").equals("0")) {
                        if (jrootObject.getString("blocked").equals("Y")) {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (jrootObject.getString("success").equals("1")) {
                        if (jrootObject.getString("blocked").equals("N")) {
                            closeLoader();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            Toast.makeText(getActivity(), "" + jrootObject.getString("msg"), Toast.LENGTH_SHORT).show();

                            java.util.Calendar c = java.util.Calendar.getInstance();
                            int year = c.get(Calendar.YEAR);
                            int month = c.get(Calendar.MONTH);
                            int day = c.get(Calendar.DAY_OF_MONTH);
                            // Same 0-based month format as the Security branch. Storing it here is
                            // what lets that branch skip a new OTP later the same day.
                            String ymd = year+"-"+month+"-"+day;

                            int minutes = c.get(java.util.Calendar.MINUTE);
                            int hours = c.get(java.util.Calendar.HOUR_OF_DAY);
                            // Hour and minute are saved separately. The Security branch compares
                            // them to allow direct verification until the same minute of the next
                            // hour.
                            AppPreferences.getInstance().save_date_excepthour(ymd);
                            AppPreferences.getInstance().save_hoursonly(hours);
                            AppPreferences.getInstance().save_minsonly(minutes);
                            // The address the OTP went to is kept in AppPreferences, where the
                            // verify screen can read it.
                            AppPreferences.getInstance().save_mailforsecurity(reg_email);
                            startActivity(new Intent(getActivity(), VerifyOtpforsecurity.class));
                        } else {
                            AppData.blocked = true;
                            startActivity(new Intent(getActivity(), LoginActivity.class));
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
                closeLoader();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RequestHelpers.showToast(getResources(), R.string.nointernetmsg, getActivity(), Toast.LENGTH_LONG);
                } else {
                    RequestHelpers.showToast(getResources(), R.string.servererrormsg, getActivity(), Toast.LENGTH_LONG);
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                RequestHelpers.putUserId(params, "user_id");
                params.put("email", reg_email);
                RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(params, "platform", NetworkUtility.platform, "lang_code", "device_id");
                return params;
            }

        };

        RequestQueue requestQueue = RequestHelpers.queue(getActivity());
        requestQueue.add(stringRequest);

    }

    /**
     * Builds a send intent with a fixed recipient and subject and an empty body, and opens a
     * chooser with no title.
     */
    private void openEmailClient() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Report Problem");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * Whole years from the given date to today. The month must be 1-based: Calendar's 0-based
     * month is raised by one before the comparison.
     */
    public int getAge(int year, int month, int day) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int currentYear = now.get(java.util.Calendar.YEAR);
        int currentMonth = now.get(java.util.Calendar.MONTH) + 1;
        int currentDay = now.get(java.util.Calendar.DATE);
        int age = currentYear - year;
        // The age is lowered by one if this year's birthday is still ahead. Born 3 March 1990, on
        // 1 February 2024: 2024-1990 = 34, and 3 > 2, so 33. On 3 March 2024 it stays 34.
        if ((month > currentMonth)
                || (month == currentMonth && day > currentDay)) {
            age--;
        }
        return age;
    }

    /**
     * Full-screen popup shown when a guest taps an account-only row. Its yes button opens
     * VerifyOtp_Guest; the close icon just dismisses it, and it cannot be cancelled by back or an
     * outside tap.
     */
    private void guest_User_Popup() {
        final Dialog cdd = new Dialog(getActivity());
        cdd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cdd.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cdd.getWindow().setGravity(Gravity.CENTER);
        cdd.setContentView(R.layout.verify_otp_lay);
        Button btn_yes = (Button) cdd.findViewById(R.id.btn_warning_yes);
        ImageView cancel = (ImageView) cdd.findViewById(R.id.iv_warning_close);
        ImageView dl = cdd.findViewById(R.id.dl_img);
        // The popup's image is replaced in code with the delete_sady drawable.
        dl.setImageDrawable(getResources().getDrawable(R.drawable.delete_sady));
        cdd.setCancelable(false);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdd.dismiss();
                startActivity(new Intent(getActivity(), VerifyOtp_Guest.class));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdd.dismiss();
            }
        });
        cdd.show();
    }
    /**
     * Set each time OpenLoader builds a loader, so it always refers to the progress view of the
     * latest loader dialog.
     */
    public ProgressBar loaderProgress;
}//End of class

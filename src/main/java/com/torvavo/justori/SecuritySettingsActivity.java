/*
 * Lists the user's signed-in devices from the server, lets the user rename any of them or unlink
 * any device other than this one, and filters the list by typed text. onCreate binds the views,
 * attaches the back and search listeners, then posts the listing request. Its response fills two
 * lists: devices, which is shown, and allDevices, the unfiltered source for search. It then
 * installs MyAdapter. Row taps go through static helpers to a delete confirmation or a rename
 * dialog, which post unlink or rename requests on one lazily created Volley queue while a
 * non-cancelable loader dialog blocks input. A response that reports the account as blocked sets
 * AppData.blocked, opens LoginActivity and clears preferences.
 */
package com.torvavo.justori;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavo.justori.model.DeviceListModel;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * This is a security list view activity where we can manage our logged in devices.
 * You can set the device name of your choice or change the physical device name for future
 * reference for each device from here.
 *
 * You can also unlink devices from here.
 */
public class SecuritySettingsActivity extends BaseActivity {

    //      for Loader View
    public ProgressBar avi;
    /**
     * Holds the most recently opened loader; both OpenLoader and openLoader replace it, and
     * closeLoader dismisses only the one held here.
     */
    public Dialog loaderDialog = null;

    /**
     * Bound once in findView and read by the response handlers when an adapter is installed or
     * refreshed.
     */
    public ListView listView;
    public ImageView img_back;
    public TextView tv_header_title;

    // array list for device list
    public ArrayList<DeviceListModel> devices;
    // array list to handle search
    public ArrayList<DeviceListModel> allDevices;

    // holds adapter object
    public MyAdapter adapter;

    /**
     * Search field, hidden by initialCall and shown only once the listing response arrives, so
     * typing cannot start before there is data to filter.
     */
    public EditText srchf;

    /**
     * device_info_id of the row whose device_id matches the id stored in AppPreferences; getView
     * sets it while binding that row, and the unlink request sends it as current_device_info_id,
     * so it stays null until that row has been drawn.
     */
    public String current_device_id;

    /**
     * Same object as this, kept so anonymous listeners, where this means the listener, can pass
     * the activity to intents, toasts, dialogs and the static helpers.
     */
    public SecuritySettingsActivity activity;

    // one request queue shared by the requests of this screen
    private RequestQueue requestQueue;


    /**
     * The three steps run in order because eventListener and initialCall use the views and the
     * activity field that findView assigns.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_settings);

        findView();
        eventListener();
        initialCall();

    }

    // this method will find the views of this activity
    private void findView() {
        activity = this;
        listView = findViewById(R.id.lv_devices);
        img_back = findViewById(R.id.iv_back);
        tv_header_title = findViewById(R.id.tv_header_title);
        srchf = findViewById(R.id.srchf);
    }

    // this method will handle events such as click and text change of views
    private void eventListener() {
        // go to main activity
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MainActivity.class);
                startActivity(intent);

            }
        });

        /*
        this text change listener will allow to search device from the list by
        typing the device name
         */
        srchf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            // Filtering runs after each edit, but only once an adapter exists; the adapter is
            // created only when a listing response holds at least one device.
            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (adapter != null) {
                    adapter.filter(text);
                }

            }
        });

    }


    // this method will make all the initial work like set header title, hide search bar, call volley
    private void initialCall() {

        tv_header_title.setText(getResources().getString(R.string.security));

        // Kept hidden until the listing response shows it, together with hiding the loading bar.
        srchf.setVisibility(View.GONE);

        callVolleyGetUserDeviceListing();

    }


    // Returns the request queue of this screen, creating it on first use
    private RequestQueue getRequestQueue() {
        // Created on first use and then reused by the listing, unlink and rename requests;
        // onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    // Closing the progress dialog
    public void closeLoader(){
        // No loader exists until one of the open methods has run, so the null check lets error
        // paths call this safely.
        if(loaderDialog!=null){
            loaderDialog.dismiss();
        }
    }

/************************************** request to get device listing start **************************************/
    // request to get device listing
    private void callVolleyGetUserDeviceListing() {

        RequestQueue queue = getRequestQueue();
        // Posts to the listing endpoint; Volley delivers both listeners on the main thread, so
        // they can touch views directly.
        StringRequest volleyPost = new StringRequest(Request.Method.POST, NetworkUtility.user_device_listing, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only this response path hides the loading bar; on a network error the bar
                    // stays visible and only a toast appears.
                    findViewById(R.id.pb_loading_devices).setVisibility(View.GONE);
                    srchf.setVisibility(View.VISIBLE);

                    JSONObject objStr = new JSONObject(response);
                    String success = objStr.getString("success");

                    // A success value of "0" with blocked "Y" logs the user out; a missing blocked
                    // key makes getString throw, which the catch below only logs.
                    if (objStr.getString("success").equals("0")) {
                        String blocked = objStr.getString("blocked");
                        if (blocked.equals("Y")) {

                            // The flag is set before LoginActivity starts, then this screen
                            // finishes and stored preferences are cleared.
                            AppData.blocked = true;

                            Intent intent = new Intent(activity, LoginActivity.class);
                            startActivity(intent);
                            finish();

                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    // On success, blocked "N" rebuilds both lists. Any other value sends the user
                    // back to login and clears preferences.
                    if (success.equals("1")) {
                        // getString throws JSONException when blocked is absent, so a success
                        // response without that key leaves the list untouched.
                        if (objStr.getString("blocked").equals("N")) {
                            // MyAdapter reads these outer fields directly, so replacing them here
                            // also changes what an adapter that is already installed sees.
                            devices = new ArrayList<>();
                            allDevices = new ArrayList<>();

                            // Each element must carry all seven keys read below; a missing one
                            // throws partway through the loop, leaving the new lists holding only
                            // the earlier entries.
                            JSONArray jsonArray = objStr.getJSONArray("user_device_list");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                DeviceListModel device = new DeviceListModel();
                                JSONObject deviceJson = jsonArray.getJSONObject(i);

                                device.setDevice_info_id(deviceJson.getString("device_info_id"));
                                device.setDevice_model(deviceJson.getString("device_model"));
                                device.setDevice_name(deviceJson.getString("device_name"));
                                device.setPlatform(deviceJson.getString("platform"));
                                device.setDevice_id(deviceJson.getString("device_id"));
                                device.setDevice_manufacturer(deviceJson.getString("device_manufacturer"));
                                device.setLast_accessed_date(deviceJson.getString("last_accessed_date"));
                                devices.add(device);
                                // The same object goes into both lists, so a later change to an
                                // entry, such as a rename in getView, shows in the filtered and
                                // the unfiltered list alike.
                                allDevices.add(device);
                            }


                            // With an empty array no adapter is created, so adapter stays null and
                            // the search listener does nothing.
                            if (devices.size() > 0) {
                                adapter = new MyAdapter();
                                listView.setAdapter(adapter);
                            }
                        } else{
                            AppData.blocked = true;
                            Intent intent = new Intent(activity, LoginActivity.class);
                            startActivity(intent);

                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            overridePendingTransition(0, 0);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Timeouts and missing connections get the no-internet message; any other Volley
                // error, such as an HTTP error status, gets the server-error message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(activity, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(activity, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();

                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Volley calls this when it builds the POST body, so the helper-provided values
                // are read at send time, not when the request is created.
                Map<String, String> MyData = new HashMap<>();
                RequestHelpers.putUserId(MyData, "user_id");
                RequestHelpers.putWithAppVersion(MyData, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(MyData, "platform", NetworkUtility.platform, "lang_code", "device_id");
                return MyData;
            }
        };
        queue.add(volleyPost);

    }

/************************************** request to get device listing end **************************************/

/*********************************** dialog to make sure delete device **************************************/

    /*
    this dialog will show when we tap on the delete button from device list.
    From this dialog we can confirm which device to delete.
     */
    private void makeSureDeleteDialog(final int position) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_delete);

        ImageView close = dialog.findViewById(R.id.iv_delete_close);
        Button yes = dialog.findViewById(R.id.yes);
        Button no = dialog.findViewById(R.id.no);
        TextView txtdeletetext=dialog.findViewById(R.id.deletetext);
        // The prompt joins the delText string, the model of the chosen row and a question mark,
        // with no separator added by the code.
        txtdeletetext.setText(getResources().getString(R.string.delText)+ devices.get(position).getDevice_model()+"?");

        yes.setOnClickListener(new View.OnClickListener() {
            // Captures the row position from when the dialog opened and hands it to the unlink
            // request.
            @Override
            public void onClick(View view) {
                // The blocking loader is opened before the request; the success and error
                // listeners dismiss it.
                openLoader(activity);

                unlinkDeviceAt(activity,position);
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Set after show, so tapping outside or pressing back can close the confirmation without
        // unlinking.
        dialog.setCancelable(true);
    }

    /*********************************** dialog to make sure delete device **************************************/

    /*
    this function will show loader while calling api
     */

    public void OpenLoader(Activity con) {
        // Unlike openLoader, this variant stores its progress bar in the avi field; both overwrite
        // loaderDialog with a new dialog.
        loaderDialog = new Dialog(con);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        // This sizes the loader dialog's window to match the parent.
        loaderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        avi = loaderDialog.findViewById(R.id.avi);
        TextView textView = loaderDialog.findViewById(R.id.avi_text);

        textView.setText(getResources().getString(R.string.pleasewait));
        // Not cancelable, so back or an outside tap cannot dismiss it; only closeLoader or a
        // direct dismiss closes it.
        loaderDialog.setCancelable(false);
        avi.setVisibility(View.VISIBLE);
        loaderDialog.show();
    }

    // Opening the loader and setting the resources.
    public void openLoader(Activity activity){
        // Builds the same full-screen, non-cancelable loader as OpenLoader but keeps the progress
        // bar in a local variable.
        loaderDialog = new Dialog(activity);
        loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loaderDialog.setContentView(R.layout.dialog_loader);
        loaderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ProgressBar avi = loaderDialog.findViewById(R.id.avi);
        TextView textView = loaderDialog.findViewById(R.id.avi_text);

        textView.setText(getResources().getString(R.string.pleasewait));
        loaderDialog.setCancelable(false);
        avi.setVisibility(View.VISIBLE);
        loaderDialog.show();
    }


    /*********************************** api to unlink or delete device **************************************/

    private void callVolleyUnlinkDevice(final int position) {

        RequestQueue queue = getRequestQueue();
        // Posts to the unlink endpoint with the row's device_info_id and the current device's info
        // id.
        StringRequest volleyPost = new StringRequest(Request.Method.POST, NetworkUtility.unlink_device, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Dismissed before parsing, so even a malformed body that throws JSONException
                    // leaves no blocking loader on screen.
                    if (loaderDialog != null){
                        loaderDialog.dismiss();
                    }

                    JSONObject objStr = new JSONObject(response);
                    String success = objStr.getString("success");
                    // Only success "1" is acted on; any other value leaves the list unchanged with
                    // no message.
                    if (success.equals("1")) {
                        if (objStr.getString("blocked").equals("N")) {
                            Toast.makeText(activity, getResources().getString(R.string.remDevice), Toast.LENGTH_SHORT).show();
                            // Removes by the position captured at dialog time from the visible
                            // list and drops the same entry from allDevices.
                            allDevices.remove(devices.remove(position));
                            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                        } else{
                            // A success response whose blocked value is not "N" is treated as a
                            // blocked account, with the same logout sequence as the listing
                            // response.
                            AppData.blocked = true;
                            Intent intent = new Intent(activity, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            overridePendingTransition(0, 0);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The error path also closes the loader after the toast, so the screen is usable
                // again after a failed unlink.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(activity, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(activity, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();

                }
                closeLoader();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Built when Volley serialises the request, so device_info_id is read from devices
                // at the captured position at send time.
                Map<String, String> MyData = new HashMap<>();
                RequestHelpers.putUserId(MyData, "user_id");

                MyData.put("device_info_id", devices.get(position).getDevice_info_id());
                RequestHelpers.putWithAppVersion(MyData, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(MyData, "platform", NetworkUtility.platform, "lang_code", "device_id");
                MyData.put("current_device_info_id", current_device_id);
                return MyData;
            }
        };
        queue.add(volleyPost);

    }

/*********************************** api to unlink or delete device **************************************/


    /*********************************** dialog to edit or update device name **************************************/

    /*
    this dialog will allow to change the device name
     */
    private void editdevicename_dialog(final String modelname,final String deviceinfoid) {
        // Uses the same transparent, untitled dialog style as the delete confirmation, with the
        // rename layout.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_editname);

        final EditText edt_name = dialog.findViewById(R.id.edt_name);
        ImageView close = dialog.findViewById(R.id.iv_delete_close);
        Button btn_save = dialog.findViewById(R.id.btn_save);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The empty-string prefix turns the argument into text, so a null name would show as the
        // word null.
        edt_name.setText(""+modelname);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Only a completely empty field is rejected; a name of spaces passes and is sent
                // as typed.
                if (!edt_name.getText().toString().equals("")) {
                    // The edit dialog is passed along so the request's response and error
                    // listeners can dismiss it when the call finishes.
                    updateDeviceName(activity,edt_name.getText().toString(), deviceinfoid,dialog);
                } else {
                    Toast.makeText(activity, "Name can't be empty", Toast.LENGTH_SHORT).show();
                }


            }
        });


        dialog.show();

    }

    /*********************************** dialog to edit or update device name **************************************/



/************************************** request to update device name start **************************************/
    // request to update device name
    private void callvolleyforupdatedevicename(final String devicename, final String deviceinfoid, final Dialog dialog) {
        // Opens its own blocking loader, which closeLoader dismisses when a response or an error
        // arrives.
        OpenLoader(activity);
        RequestQueue queue = getRequestQueue();
        // Posts the new name with the device_info_id; the server answers with the full device
        // list, which replaces both local lists.
        StringRequest volleyPost = new StringRequest(Request.Method.POST, NetworkUtility.update_device_name, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley calls this on the main thread once the rename response arrives.
                try {
                    // The edit dialog and loader close before the body is parsed; the error
                    // listener closes them as well.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Both the edit dialog and the loader close before parsing, so a JSONException
                    // still leaves neither on screen.
                    closeLoader();
                    JSONObject objStr = new JSONObject(response);
                    String success = objStr.getString("success");
                    // Same blocked handling as the listing response: success "0" with blocked "Y"
                    // sends the user to login and clears preferences.
                    if (objStr.getString("success").equals("0")) {
                        String blocked = objStr.getString("blocked");
                        if (blocked.equals("Y")) {

                            AppData.blocked = true;

                            Intent intent = new Intent(activity, LoginActivity.class);
                            startActivity(intent);
                            finish();

                            AppPreferences.getInstance().clearAppPrefernces();
                        }
                    }
                    if (success.equals("1")) {
                        if (objStr.getString("blocked").equals("N")) {

                            // The rebuilt lists come from the response, so the shown names reflect
                            // what the server stored, not just the typed text.
                            devices = new ArrayList<>();
                            allDevices = new ArrayList<>();

                            JSONArray jsonArray = objStr.getJSONArray("user_device_list");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                DeviceListModel device = new DeviceListModel();
                                JSONObject deviceJson = jsonArray.getJSONObject(i);

                                device.setDevice_info_id(deviceJson.getString("device_info_id"));
                                device.setDevice_model(deviceJson.getString("device_model"));
                                device.setDevice_name(deviceJson.getString("device_name"));
                                device.setPlatform(deviceJson.getString("platform"));
                                device.setDevice_id(deviceJson.getString("device_id"));
                                device.setDevice_manufacturer(deviceJson.getString("device_manufacturer"));
                                device.setLast_accessed_date(deviceJson.getString("last_accessed_date"));
                                devices.add(device);
                                allDevices.add(device);
                            }

                            // As in the listing path, a fresh adapter is installed only when the
                            // returned list is non-empty.
                            if (devices.size() > 0) {
                                adapter = new MyAdapter();
                                listView.setAdapter(adapter);
                            }
                        } else{
                            AppData.blocked = true;
                            Intent intent = new Intent(activity, LoginActivity.class);

                            startActivity(intent);
                            finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                            overridePendingTransition(0, 0);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Errors use the same two messages as the other requests, then close the edit
                // dialog and the loader so the user can retry.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(activity, getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(activity, getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();

                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                closeLoader();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Carries the same common fields as the other requests, plus the new name and the
                // id of the device being renamed.
                Map<String, String> MyData = new HashMap<>();
                RequestHelpers.putUserId(MyData, "user_id");
                RequestHelpers.putWithAppVersion(MyData, "check_token", NetworkUtility.check_token, "app_version");
                RequestHelpers.putWithLangAndDeviceId(MyData, "platform", NetworkUtility.platform, "lang_code", "device_id");
                MyData.put("device_name", devicename);
                MyData.put("device_info_id", deviceinfoid);
                return MyData;
            }
        };
        queue.add(volleyPost);

    }

/************************************** request to update device name end **************************************/



/****************************************** set custom base adapter for list **************************************************************/

public class MyAdapter extends BaseAdapter {


        /**
         * Counts the filtered devices list, so the rows shown follow whatever filter last wrote
         * into it.
         */
        @Override
        public int getCount() {
            return devices.size();
        }

        /**
         * Rows are addressed only by position into devices, so no item object or stable id is
         * returned.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Binds the row at position from devices, recycling views through the ViewHolder pattern.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A new row is inflated once and its holder is stored as the view tag; recycled rows
            // reuse the holder instead of looking up views again.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.listview_devices_row, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Listeners are replaced on every bind, so a recycled row always acts on the position
            // it currently shows.
            holder.edit_devicename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A row with a custom name prefills the dialog with that name; otherwise it
                    // prefills the model.
                    if (!devices.get(position).getDevice_name().equals("")) {
                        showEditNameDialogFor(activity, devices.get(position).getDevice_name(),devices.get(position).getDevice_info_id());

                    } else {
                        // With no custom name the dialog is prefilled with the model, and the
                        // entry is then renamed to its model in place.
                        showEditNameDialogFor(activity, devices.get(position).getDevice_model(),devices.get(position).getDevice_info_id());
                        devices.get(position).setDevice_name(devices.get(position).getDevice_name());
                        DeviceListModel modelname = new DeviceListModel();
                        // the existing entry is given its model as name
                        modelname = devices.get(position);
                        // Setting the name to the model makes the row and later searches use the
                        // model text before any rename request is sent, for example an empty name
                        // with model "SM-G991B" becomes "SM-G991B".
                        modelname.setDevice_name(devices.get(position).getDevice_model());
                        notifyDataSetChanged();
                    }


                }
            });

            // The row for this device, matched by device_id against the stored id, hides its
            // delete block so the current device cannot be unlinked, and records its info id for
            // the unlink request.
            if (devices.get(position).getDevice_id().equals(AppPreferences.getInstance().getdeviceid())) {
                holder.ll_block.setVisibility(View.GONE);
                current_device_id = devices.get(position).getDevice_info_id();
            } else {
                // Visibility is set in both branches because a recycled row may still hide the
                // block from the current device's row.
                holder.ll_block.setVisibility(View.VISIBLE);

            }

            // The view named tv_device_model shows the custom name, or the model when the name is
            // empty; tv_device_name below always shows the model.
            if (!devices.get(position).getDevice_name().equals("")) {
                holder.tv_device_model.setText(devices.get(position).getDevice_name());
            } else {
                holder.tv_device_model.setText(devices.get(position).getDevice_model());

            }
            holder.tv_device_name.setText(devices.get(position).getDevice_model());
            holder.tv_last_use_device_heding.setText(devices.get(position).getLast_accessed_date());

            // Only the exact, case-sensitive text "Android" gets the local Android icon; every
            // other platform value loads the Apple logo through Picasso, fitted to the view.
            if (devices.get(position).getPlatform().equals("Android")) {
                holder.icon.setImageResource(R.drawable.ic_android_black_24dp);
            } else {
                Picasso.get().load(R.drawable.apple_logo).fit().into(holder.icon);


            }


            // Opens the delete confirmation for this position through the static helper.
            holder.ll_block.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showDeleteDialogFor(activity,position);

                }
            });

            return convertView;
        }


    /**
     * Rewrites devices in place from allDevices; the two are separate list objects, so clearing
     * one leaves the other intact.
     */
    public void filter(String charText) {
        // Lower-cased with the default locale so matching ignores case, and the device names below
        // are lower-cased the same way.
        charText = charText.toLowerCase(Locale.getDefault());
        devices.clear();
        // An empty query restores every device from allDevices in its original order.
        if (charText.length() == 0) {
            devices.addAll(allDevices);


        } else {
            for (DeviceListModel wp : allDevices) {
                // Matches by substring of the device name only: query "Pix" becomes "pix" and
                // keeps "My Pixel". A device with an empty name is dropped by any non-empty query,
                // because the model is not searched.
                if (wp.getDevice_name().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    devices.add(wp);
                }
            }
        }
        // The list view redraws from the newly filtered devices.
        notifyDataSetChanged();
    }
/*****************************************view holder class **************************************/
        public class ViewHolder {
            /**
             * Views of one row, looked up once in the constructor and reused each time the row is
             * rebound.
             */
            public final ImageView icon;
            public final TextView tv_device_name;
            public final TextView tv_last_use_device_heding;
            public final LinearLayout ll_block;
            public final TextView tv_device_model;
            public final ImageView edit_devicename;

            public ViewHolder(View view) {
                icon = view.findViewById(R.id.iv_icon);
                tv_device_name = view.findViewById(R.id.tv_device_name);
                tv_last_use_device_heding = view.findViewById(R.id.tv_last_used);
                ll_block = view.findViewById(R.id.ll_block); // Delete Device button
                tv_device_model = view.findViewById(R.id.tv_device_model); //Device name set
                edit_devicename = view.findViewById(R.id.edit_devicename);
            }
        }

    }
/****************************************** custom base adapter for list **************************************************************/

    @Override
    public final void onDestroy() {
        // Saves the security-enter flag as true each time this screen is destroyed.
        super.onDestroy();

        AppPreferences.getInstance().save_checksecurityenter(true);
        // Stops the shared queue's dispatchers so this screen's queue processes no more requests;
        // the check covers a queue that was never created.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }


    /*
    this function allows to to make sure to delete a device from dialog
     */
    public static void showDeleteDialogFor(SecuritySettingsActivity activity, int position) {
        // Lets listeners inside the adapter and dialogs reach the confirmation dialog of the given
        // activity.
        activity.makeSureDeleteDialog(position);
    }

    /*
    this function will call volley to unlink or delete a device
     */
    public static void unlinkDeviceAt(SecuritySettingsActivity activity,int position) {
        // Forwards the captured position to the unlink request of the given activity.
        activity.callVolleyUnlinkDevice(position);
    }

    /*
    this function will update and show the updated device name in listview
     */
    public static void updateDeviceName(SecuritySettingsActivity activity,String deviceName, String deviceInfoId, Dialog dialog) {
        // Forwards the name, the device info id and the edit dialog to the rename request, whose
        // listeners dismiss that dialog.
        activity.callvolleyforupdatedevicename(deviceName, deviceInfoId, dialog);
    }

    /*
    this function will let to edit the default device name
     */
    public static void showEditNameDialogFor(SecuritySettingsActivity activity, String modelname,String deviceinfoid) {
        // Opens the rename dialog prefilled with the given text, which is the custom name or the
        // model depending on the caller.
        activity.editdevicename_dialog(modelname, deviceinfoid);
    }


}

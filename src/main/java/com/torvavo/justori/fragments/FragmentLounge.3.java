package com.torvavo.justori.fragments;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.torvavo.justori.AppData;
import com.torvavo.justori.Interfaces.StoryFetchNotification;
import com.torvavo.justori.LoginActivity;
import com.torvavo.justori.R;
import com.torvavo.justori.model.Getfollowermodel;
import com.torvavo.justori.model.StorySectionListModel;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.SecretKey;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentLounge extends Fragment implements StoryFetchNotification  {
    public View contentView;
    // Decryption keys, one per stored audio file
    public final ArrayList downloadList;
    public LinearLayout bottomBar;
    public ArrayList playLaterSelected;
    public final ArrayList cachedStoryList;
    public TextView titleText, titleText2, groupEdit, countText, countText2, countTextView, addCircleText,
            emptyMessageText, noDownloadsText;
    public TextView emptyCircleText;
    public ImageView backIcon, menuIcon, arrowIcon, arrowIcon2, alreadyHeardArrow, circleArrow, addImage;
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    public ObservableListView listView;
    public GridView followerGrid, circleGrid;
    public View allIndicator, playLaterIndicator, alreadyHeardIndicator, circleIndicator;
    public Dialog circleDialog;
    public EditText searchInput;
    public String imagePath;
    public CircleImageView circlePhoto;
    public ArrayList followerList = new ArrayList();
    public ProgressBar gridLoader;
    public ProgressBar followersProgressBar;
    public final int REQUEST_GALLERY;
    private void decodeaudioFile(ArrayList<StorySectionListModel> storyList) {
        // The list is replaced, not cleared, on every call, so any earlier decoded paths are
        // dropped even if every decode below fails.
        playLaterSelected = new ArrayList();
        try {
            for (int i = 0; i < downloadList.size(); i++) {
                // downloadList and storyList are walked by the same index, so entry i of each must
                // describe the same file; a storyList shorter than downloadList ends the loop
                // through the outer catch, leaving only the files decoded so far in
                // playLaterSelected.
                byte[] decodedData = decodeFile(((SecretKey) downloadList.get(i)),readFile(storyList.get(i).getFile_path()));
                try {
                    // Each decoded track goes to a new temp file in the cache directory; the index
                    // in the prefix only helps tell them apart, since createTempFile adds its own
                    // unique part. With no dot, the name ends in "mp3" rather than ".mp3".
                    File	tempMp3	 =	File.createTempFile("ab"+i,	"mp3",		getActivity().getCacheDir());
                    // deleteOnExit only runs when the process exits normally, so these files can
                    // stay in the cache directory until the system clears it.
                    tempMp3.deleteOnExit();
                    FileOutputStream	fos	 =	new FileOutputStream(tempMp3);
                    // If write throws, the stream is not closed and the entry for this index is
                    // skipped, so playLaterSelected can hold fewer entries than downloadList and
                    // its indexes no longer match storyList.
                    fos.write(decodedData);
                    fos.close();

                    // This stream is opened but never read or closed.
                    FileInputStream	fis	 =	new FileInputStream(tempMp3);

                    StorySectionListModel fileListModel = new StorySectionListModel();
                    fileListModel.setFile_path(tempMp3.getAbsolutePath());

                    // Only the file path is set on the new model; callers reading other fields
                    // from these entries get the model's defaults.
                    playLaterSelected.add(fileListModel);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    private void follow_unfollow_user(final String following_id, final String login_user_id, final String following_name, final int position) {
        OpenLoader(getActivity());
        Request request = new StringRequest(Request.Method.POST, NetworkUtility.user_follow_unfollow, new Response.Listener<String>() {
            public void onResponse(String response) {
                closeLoader();
                try {
                    JSONObject res = new JSONObject(response);
                    // A blocked account with success "0" logs the user out, but the method keeps
                    // going and also shows the server error toast below, since only success "1"
                    // returns early.
                    if (res.getString("success").equals("0") && res.getString("blocked").equals("Y")) {
                        AppData.blocked = true;
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                        // Preferences are cleared after finish(), so the login screen is started
                        // while the old session values are still stored.
                        AppPreferences.getInstance().clearAppPrefernces();
                    }
                    if (res.getString("success").equals("1")) {
                        if (res.getString("blocked").equals("Y")) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                            AppPreferences.getInstance().clearAppPrefernces();
                        } else {
                            // After a follow or unfollow, the followers list is reloaded from page
                            // 1, which rebuilds the adapter instead of changing only the row at
                            // position.
                            GetFollowerlist("1", "followers");
                        }
                        return;
                    }
                    Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError e) {
                closeLoader();
                try {
                    // The fragment may be detached by the time the response arrives; without this
                    // check getActivity() is null and getResources() throws.
                    if (getActivity() != null && isAdded()) {
                        if ((e instanceof TimeoutError) || (e instanceof NoConnectionError)) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();

                param.put(NetworkUtility.param_user_id, login_user_id);
                param.put(NetworkUtility.param_email, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_email));
                param.put(NetworkUtility.param_login_type, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_login_type));
                param.put(NetworkUtility.param_login_userauthkey, AppData.user_authentick_key);
                param.put("following_id", following_id);
                // The push id is sent only when stored; the server must accept requests without
                // it.
                if (AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_login_onesignalid) != null) {
                    param.put(NetworkUtility.param_login_onesignalid, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_login_onesignalid));
                }
                return param;
            }
        };
        // The retry policy is set after the request is queued, so it can miss the first attempt if
        // the queue starts it at once. The policy allows one retry with the same timeout, since
        // the backoff multiplier is 1.0.
        Volley.newRequestQueue(getActivity()).add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
    }
    private void openEmailClient(String emailAddress) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        // "plain/text" is not a standard MIME type, so the chooser may list apps other than mail
        // clients.
        emailIntent.setType("plain/text");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                emailAddress});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(emailIntent, ""));
    }

    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        File f = new File(imagePath);
        // The size in KB is worked out but never used; a 2,560,000 byte file gives 2500.
        int size = Integer.parseInt(String.valueOf(f.length() / 1024));
        Uri contentUri = Uri.fromFile(new File(imagePath));
        mediaScanIntent.setData(contentUri);
        // The media scanner broadcast makes the new photo show up in the gallery before it is
        // shown in circlePhoto.
        getActivity().sendBroadcast(mediaScanIntent);
        if (circlePhoto != null)
            circlePhoto.setImageBitmap(setPic(0, 150, 140));
    }

    private void openGalleryToLoadImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Decodes the image at imagePath, scaled down towards the given width and height
     */
    private Bitmap setPic(int x, int y, int y2) {
        // Read the dimensions of the image
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first pass reads only the image's size, so the full bitmap is never held in memory
        // just to measure it.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Integer division rounds down, so the decode is never smaller than the target in both
        // directions. For a 3000x2000 photo and a 150x140 target, min(20, 14) gives 14. If the
        // image is smaller than the target, or cannot be read and the size is 0 or -1, the factor
        // is 0 or less and the decoder treats it as 1.
        int scaleFactor = Math.min(photoW / y, photoH / y2);

        /* Set bitmap options to scale the image decode target */
        bmOptions.inJustDecodeBounds = false;
        // The decoder rounds inSampleSize down to a power of two, so 14 acts as 8 and the result
        // is larger than the target.
        bmOptions.inSampleSize = scaleFactor;
        // inPurgeable is ignored from Android 5.0 on.
        bmOptions.inPurgeable = true;

        /* Decode the image file into a Bitmap */
        return BitmapFactory.decodeFile(imagePath, bmOptions);
    }

    public static Spanned getBoldString(String txt1, String txt2) {
        // Both strings go straight into HTML, so any markup in them is parsed rather than shown as
        // text.
        return Html.fromHtml("<b>" + txt1 + "</b> " + txt2);
    }


    public static Spanned getBoldStringPromotional(String txt1, String txt2, String txt3) {
        // The sentence text is fixed English and is not taken from string resources.
        return Html.fromHtml(txt2 + " <b>" + txt1 + "</b>" + " that you might like. Listen, Tell & Share <b>" + txt3 + "</b>");
    }

    public void GetFollowerlist(final String page, final String type) {
        // Only the first page shows the full-screen loader; later pages rely on
        // followersProgressBar.
        if (Integer.parseInt(page) == 1)
            OpenLoader(getActivity());
        Request request = new StringRequest(Request.Method.POST, NetworkUtility.user_followers_listing,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        Log.e("Followers", "Response> " + new Gson().toJson(response));
                        try {
                            // followersProgressBar must be set before a response can arrive, or
                            // this line throws a NullPointerException that the JSONException catch
                            // does not handle.
                            followersProgressBar.setVisibility(View.GONE);
                            JSONObject res = new JSONObject(response);
                            if (res.getString("success").equals("0") && res.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }
                            if (res.getString("success").equals("1")) {
                                if (res.getString("blocked").equals("Y")) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    AppPreferences.getInstance().clearAppPrefernces();
                                } else {
                                    if (Integer.parseInt(page) == 1) {
                                        // Page 1 starts a new list; later pages append to it, so
                                        // pages must arrive in order or entries are repeated or
                                        // left out.
                                        followerList = new ArrayList<>();
                                    }
                                    JSONArray jsonArray = res.getJSONArray("followers_list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Getfollowermodel getfollowermodel = new Getfollowermodel();
                                        // The follower's id is stored in the model's following_id
                                        // field, and the other follower fields go into the
                                        // following_ fields in the same way.
                                        getfollowermodel.setFollowing_id(jsonArray.getJSONObject(i).getString("follower_id"));
                                        getfollowermodel.setBlocked(jsonArray.getJSONObject(i).getString("blocked"));
                                        getfollowermodel.setFollowing_email(jsonArray.getJSONObject(i).getString("follower_email"));
                                        getfollowermodel.setFollowing_name(jsonArray.getJSONObject(i).getString("follower_name"));
                                        getfollowermodel.setProfile_photo(jsonArray.getJSONObject(i).getString("profile_photo"));
                                        getfollowermodel.setProfile_photo_thumb(jsonArray.getJSONObject(i).getString("profile_photo_thumb"));
                                        getfollowermodel.setBackground_color_code(jsonArray.getJSONObject(i).getString("background_color_code"));
                                        getfollowermodel.setForeground_color_code(jsonArray.getJSONObject(i).getString("foreground_color_code"));
                                        getfollowermodel.setShort_name(jsonArray.getJSONObject(i).getString("short_name"));
                                        getfollowermodel.setFollow_yn(jsonArray.getJSONObject(i).getString("follow_yn"));
                                        getfollowermodel.setPerson(jsonArray.getJSONObject(i).getString("person"));

                                        followerList.add(getfollowermodel);
                                    }
                                    // "circle" shows results in the follower picker; "followers"
                                    // shows them in listView. Any other type only fills
                                    // followerList.
                                    if (type.equals("circle")) {
                                        if (Integer.parseInt(page) == 1) {
                                            openFollowselect();
                                        } else if (Integer.parseInt(page) > 1) {
                                            ((BaseAdapter) followerGrid.getAdapter()).notifyDataSetChanged();
                                        }
                                    }
                                    if (type.equals("followers")) {
                                        if (Integer.parseInt(page) == 1) {
                                            listView.setAdapter(new FolllowerSearchAdp());
                                        } else if (Integer.parseInt(page) > 1) {
                                            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                                        }
                                    }
                                }
                            } else {
                                closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }
                        // closeLoader also runs after the closes in the branches above, so it must
                        // cope with being called when no loader is open.
                        closeLoader();
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError e) {
                try {
                    if (getActivity() != null && isAdded()) {
                        if ((e instanceof TimeoutError) || (e instanceof NoConnectionError)) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                closeLoader();
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put(NetworkUtility.param_page, page);
                param.put(NetworkUtility.param_per_page, String.valueOf(NetworkUtility.page_perpage));
                param.put(NetworkUtility.param_user_id, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_user_id));
                param.put(NetworkUtility.param_email, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_email));
                param.put(NetworkUtility.param_login_type, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_login_type));
                param.put(NetworkUtility.param_login_userauthkey, AppData.user_authentick_key);
                if (AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_login_onesignalid) != null) {
                    param.put(NetworkUtility.param_login_onesignalid, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_login_onesignalid));
                }
                return param;
            }
        };
        Volley.newRequestQueue(getActivity()).add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
    }

    /**
     * Unlike GetFollowerlist, this method never opens the loader itself and leaves preferences in
     * place when a blocked user is sent to login.
     */
    public void GetFollowerlist_forcircle(final String page) {
        Request request = new StringRequest(Request.Method.POST, NetworkUtility.user_followers_listing,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        try {
                            if (gridLoader != null)
                                gridLoader.setVisibility(View.GONE);
                            JSONObject res = new JSONObject(response);
                            String success = res.getString("success");
                            // As above, a blocked account with success "0" does not return and
                            // carries on to the else branch, which calls closeLoader.
                            if (res.getString("success").equals("0") && res.getString("blocked").equals("Y")) {
                                AppData.blocked = true;
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();
                                AppPreferences.getInstance().clearAppPrefernces();
                            }
                            if (success.equals("1")) {
                                if (res.getString("blocked").equals("Y")) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                } else {
                                    if (Integer.parseInt(page) == 1) {
                                        followerList = new ArrayList<>();
                                    }
                                    JSONArray jsonArray = res.getJSONArray("followers_list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Getfollowermodel getfollowermodel = new Getfollowermodel();
                                        getfollowermodel.setFollowing_id(jsonArray.getJSONObject(i).getString("follower_id"));
                                        getfollowermodel.setBlocked(jsonArray.getJSONObject(i).getString("blocked"));
                                        getfollowermodel.setFollowing_email(jsonArray.getJSONObject(i).getString("follower_email"));
                                        getfollowermodel.setFollowing_name(jsonArray.getJSONObject(i).getString("follower_name"));
                                        getfollowermodel.setProfile_photo(jsonArray.getJSONObject(i).getString("profile_photo"));
                                        getfollowermodel.setProfile_photo_thumb(jsonArray.getJSONObject(i).getString("profile_photo_thumb"));
                                        getfollowermodel.setBackground_color_code(jsonArray.getJSONObject(i).getString("background_color_code"));
                                        getfollowermodel.setForeground_color_code(jsonArray.getJSONObject(i).getString("foreground_color_code"));
                                        getfollowermodel.setShort_name(jsonArray.getJSONObject(i).getString("short_name"));
                                        // follow_yn is not read here, so those models keep the
                                        // model's default value for it.
                                        getfollowermodel.setPerson(jsonArray.getJSONObject(i).getString("person"));
                                        followerList.add(getfollowermodel);
                                    }
                                    try {
                                        if (followerList != null && followerList.size() > 0) {
                                            if (emptyCircleText != null)
                                                emptyCircleText.setVisibility(View.GONE);
                                        } else {
                                            if (emptyCircleText != null)
                                                emptyCircleText.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (Integer.parseInt(page) == 1) {
                                        // If the dialog is already open, page 1 only swaps the
                                        // grid's adapter; otherwise the dialog is built from the
                                        // loaded list.
                                        if (circleDialog != null && circleDialog.isShowing() && circleGrid != null && circleDialog.isShowing()) {
                                            if (followerList != null && followerList.size() > 0) {
                                                // emptyCircleText is not null-checked here, unlike
                                                // just above, so the open dialog must have set it.
                                                emptyCircleText.setVisibility(View.GONE);
                                                circleGrid.setAdapter(new MyGvAdapter_c());
                                            } else {
                                                circleGrid.setAdapter(null);
                                                emptyCircleText.setVisibility(View.VISIBLE);
                                                emptyCircleText.setText(getResources().getString(R.string.followenotexitsmsg));
                                            }
                                        } else {
                                            opencircle_follower_SelectDialog();
                                        }
                                    } else if (Integer.parseInt(page) > 1) {
                                        ((BaseAdapter) circleGrid.getAdapter()).notifyDataSetChanged();
                                    }
                                }
                            } else {
                                closeLoader();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeLoader();
                        }
                        closeLoader();
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError e) {
                // This error handler does not check that the fragment is still attached; if it has
                // been detached, getResources() throws.
                if ((e instanceof TimeoutError) || (e instanceof NoConnectionError)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.nointernetmsg), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.servererrormsg), Toast.LENGTH_LONG).show();
                }
                closeLoader();
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                // The request data is built when Volley sends the request, so preference values
                // are read at send time, not when the method is called.
                param.put(NetworkUtility.param_page, page);
                param.put(NetworkUtility.param_per_page, String.valueOf(NetworkUtility.page_perpage));
                param.put(NetworkUtility.param_user_id, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_user_id));
                param.put(NetworkUtility.param_email, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_email));
                param.put(NetworkUtility.param_login_type, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_login_type));
                param.put(NetworkUtility.param_login_userauthkey, AppData.user_authentick_key);
                if (AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_login_onesignalid) != null) {
                    param.put(NetworkUtility.param_login_onesignalid, AppPreferences.getInstance().getAppPrefString(NetworkUtility.param_login_onesignalid));
                }
                return param;
            }
        };
        Volley.newRequestQueue(getActivity()).add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(NetworkUtility.timeouttime, 1, 1.0f));
    }
}

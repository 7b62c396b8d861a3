/*
 * Keeps the app's settings, session values, list filters and cached lists in one private
 * SharedPreferences file, with a typed getter and setter for each key. Callers reach it through
 * getInstance, which lazily builds one shared object from the application context. Every setter
 * writes through the single Editor in prefsEditor and then calls apply or commit, so a value can
 * be read through appSharedPrefs as soon as the setter returns. Lists of model objects are stored
 * as Gson JSON strings and parsed back with TypeToken types, while scalars use the native int,
 * long, boolean, String and string-set slots. Getters return a fixed default when a key has never
 * been written, and clearAppPrefernces wipes every key except the nickname.
 */
package com.torvavo.justori.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvavo.justori.AppData;
import com.torvavo.justori.justori;
import com.torvavo.justori.model.ActionLebel;
import com.torvavo.justori.model.GetUserStoryListingModel;
import com.torvavo.justori.model.MenuListModel;
import com.torvavo.justori.model.StorySectionListModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Set;

/**
 * Its only state is one SharedPreferences handle and one Editor. Two instances built from the same
 * context therefore read and write the same stored values.
 */
public class AppPreferences {
    /**
     * Created lazily by getInstance and reused after that. It stays null if the first construction
     * throws.
     */
    private static AppPreferences instance;
    private SharedPreferences appSharedPrefs;
    /**
     * One Editor is shared by every setter, and changes put on it stay pending until the next
     * apply or commit. So a put made by one method is written out by whichever flush runs next.
     * Each setter here flushes at once, so no pending edit is left to leak into another method's
     * write.
     */
    private SharedPreferences.Editor prefsEditor;

    /**
     * Name of the preference file. MODE_PRIVATE in the constructor limits access to the calling
     * app.
     */
    private static final String APP_SHARED_PREFS = "com.android.justori";

    public static String firstLaunch;

    /**
     * Opens the file and creates the editor once. The constructor is public, so extra instances
     * can exist, but getSharedPreferences returns the same per-name object within a process and
     * they all see the same values.
     */
    public AppPreferences(Context context) {
        this.appSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
    }

    public static AppPreferences getInstance() {
        try {
            // instanceof is false for null, so the object is built only while instance is still
            // null. It uses the application context, which outlives any single screen. If
            // justori.getInstance() or construction throws, the stack trace is printed and the
            // current value is returned, which is null on a first call.
            if (!(instance instanceof AppPreferences))
                instance = new AppPreferences(justori.getInstance().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }


    public String getLandingPage() {
        // Falls back to "Library" when no page has been saved, so a fresh install starts there.
        return appSharedPrefs.getString("page", "Library");
    }

    public void setLandingPage(String page) {
        prefsEditor.putString("page", page);
        prefsEditor.apply();
    }

    /* Global menu list */

    public void clearMenuList() {
        try {
            // Both list keys are removed in one batch, and the single apply below writes that
            // batch.
            prefsEditor.remove("MENU_LIST");
            prefsEditor.remove("TEMP_MENU_LIST");
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefsEditor.apply();
    }

    /* Getter */

    public ArrayList<MenuListModel> getGlobalMenuList() {
        ArrayList<MenuListModel> menuList;
        Gson gson = new Gson();
        // With nothing stored, json is null, and Gson.fromJson returns null for a null string.
        // Callers must therefore expect null here rather than an empty list.
        String json = appSharedPrefs.getString("MENU_LIST", null);
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds MenuListModel items instead of generic maps.
        Type type = new TypeToken<ArrayList<MenuListModel>>(){}.getType();
        menuList = gson.fromJson(json, type);
        return menuList;
    }

    /**
     * Behaves like getGlobalMenuList, returning null when unset, but reads the separate
     * TEMP_MENU_LIST key. The two lists are stored and restored independently.
     */
    public ArrayList<MenuListModel> getTempGlobalMenuList() {
        ArrayList<MenuListModel> menuList;
        Gson gson = new Gson();
        String json = appSharedPrefs.getString("TEMP_MENU_LIST", null);
        Type type = new TypeToken<ArrayList<MenuListModel>>(){}.getType();
        menuList = gson.fromJson(json, type);
        return menuList;
    }

    /**
     * Returns null when RequestQueryPref was never saved; otherwise it returns the ActionLebel
     * list parsed from the JSON that saveRequestQueryPref wrote.
     */
    public ArrayList<ActionLebel> getRequestQueryPref() {
        ArrayList<ActionLebel> RequestQueryPref;
        Gson gson = new Gson();
        String json = appSharedPrefs.getString("RequestQueryPref", null);
        Type type = new TypeToken<ArrayList<ActionLebel>>() {
        }.getType();
        RequestQueryPref = gson.fromJson(json, type);
        return RequestQueryPref;
    }

    /* Setter */

    public void setGlobalMenuList(ArrayList<MenuListModel> menuList) {
        Gson gson = new Gson();
        // The whole list becomes one JSON string, so each call replaces the stored list rather
        // than appending to it. A null list is written as the text "null", which reads back as
        // null.
        String json = gson.toJson(menuList);
        try {
            // The put on the same key follows in the same batch, so after apply the key holds the
            // new JSON and not a removal.
            prefsEditor.remove("MENU_LIST");
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefsEditor.putString("MENU_LIST", json);
        prefsEditor.apply();
    }

    /**
     * Mirrors setGlobalMenuList for TEMP_MENU_LIST; writing this list leaves MENU_LIST untouched.
     */
    public void setTempGlobalMenuList(ArrayList<MenuListModel> menuList) {
        Gson gson = new Gson();
        String json = gson.toJson(menuList);
        try {
            prefsEditor.remove("TEMP_MENU_LIST");
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefsEditor.putString("TEMP_MENU_LIST", json);
        prefsEditor.apply();
    }

    /**
     * Stores the list under RequestQueryPref as JSON. getRequestQueryPref reads it with the same
     * key and element type, so both must change together.
     */
    public void saveRequestQueryPref(ArrayList<ActionLebel> requestQueryPref) {
        Gson gson = new Gson();
        String json = gson.toJson(requestQueryPref);
        try {
            prefsEditor.remove("RequestQueryPref");
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefsEditor.putString("RequestQueryPref", json);
        prefsEditor.apply();
    }

    public void clearAppPrefernces() {
        // The nickname is read before clear runs, because clear followed by apply drops every key
        // in the file, nickname included. The calls go through getInstance rather than this
        // object, but both use the same file, so the outcome matches either way.
        AppData.nickname = AppPreferences.getInstance().get_Nickname();
        prefsEditor.clear();
        prefsEditor.apply();

        // Writes the saved nickname back and then resets the AppData holder. For example, with
        // nickname "abc" and ten other keys stored, afterwards only nickname = "abc" remains.
        AppPreferences.getInstance().save_Nickname(AppData.nickname);
        AppData.nickname = "";
    }

    /**
     * The caller's screenType is used directly as the key, so it shares one namespace with every
     * fixed key in this class. A screen type equal to "langView" would read and overwrite that
     * value. Missing keys give 0, boxed into an Integer.
     */
    public Integer getOpenAppScreenStatus(String screenType) {
        return appSharedPrefs.getInt(screenType, 0);
    }

    public void saveOpenAppScreenStatus(String screenType, int action) {
        prefsEditor.putInt(screenType, action);
        prefsEditor.apply();
    }


    //    ----save auto stream param---
    public void saveAutoStreamRef(String ref) {

        // commit writes to disk synchronously and returns a success flag, which is ignored here.
        // The apply-based setters write to disk in the background instead.
        prefsEditor.putString("auto_stream_ref", ref);
        prefsEditor.commit();
    }

    public String getAutoStreamRef() {
        return appSharedPrefs.getString("auto_stream_ref", "");
    }

    /**
     * Takes an already-serialized string under podcastDetails. This class never parses it, and
     * getLastMusicDetails returns the same text, or "" if nothing was saved.
     */
    public void saveLastMusicDetails(String model) {

        prefsEditor.putString("podcastDetails", model);
        prefsEditor.commit();
    }

    /**
     * Kept as a string under seekPositionDetails, so any numeric conversion is left to the caller;
     * unset reads as "".
     */
    public void saveLastPodcastSeekPosition(String value) {

        prefsEditor.putString("seekPositionDetails", value);
        prefsEditor.commit();
    }

    //    ----   get   ----- last podcast details
    public String getLastMusicDetails() {
        return appSharedPrefs.getString("podcastDetails", "");
    }

    //    ----  get last seek position ----
    public String getLastPodcastSeekPosition() {
        return appSharedPrefs.getString("seekPositionDetails", "");
    }


    /**
     * Reads false until saverecreordflag has stored a value.
     */
    public boolean getrecreordflag() {
        return appSharedPrefs.getBoolean("recreordflag", false);
    }

    public void saverecreordflag(boolean resclose) {
        prefsEditor.putBoolean("recreordflag", resclose);
        prefsEditor.apply();
    }

    /**
     * Pairs with save_vcode; both use the key vcode.
     */
    public String get_vacode() {
        return appSharedPrefs.getString("vcode", "");
    }

    public void save_vcode(String vcode) {
        prefsEditor.putString("vcode", vcode);
        prefsEditor.apply();
    }

    public String get_senderId() {
        return appSharedPrefs.getString("senderId", "");
    }

    public void save_senderId(String senderId) {
        prefsEditor.putString("senderId", senderId);
        prefsEditor.apply();
    }

    public String get_receiverId() {
        return appSharedPrefs.getString("receiverId", "");
    }

    public void save_receiverId(String receiverId) {
        prefsEditor.putString("receiverId", receiverId);
        prefsEditor.apply();
    }


    public String get_storiid() {
        return appSharedPrefs.getString("storiid", "");
    }

    public void save_storiid(String storiid) {
        prefsEditor.putString("storiid", storiid);
        prefsEditor.apply();
    }


    /**
     * Uses the key cemail, which is separate from email (get_email and save_email) and from aemail
     * (getAlterEmail).
     */
    public String get_confirm_email() {
        return appSharedPrefs.getString("cemail", "");
    }

    public void save_confirm__email(String cemail) {
        prefsEditor.putString("cemail", cemail);
        prefsEditor.apply();
    }

    public String get_email() {
        return appSharedPrefs.getString("email", "");
    }

    public void save_email(String email) {
        prefsEditor.putString("email", email);
        prefsEditor.apply();
    }

    public String get_bdaflag() {
        return appSharedPrefs.getString("bdaflag", "");
    }

    public void save_bdaflag(String bdaflag) {
        prefsEditor.putString("bdaflag", bdaflag);
        prefsEditor.apply();
    }

    public String get_Nickname() {
        return appSharedPrefs.getString("nickname", "");
    }

    /**
     * clearAppPrefernces depends on this setter to restore the nickname after it wipes the file.
     */
    public void save_Nickname(String nickname) {
        prefsEditor.putString("nickname", nickname);
        prefsEditor.apply();
    }

    public String get_fname() {
        return appSharedPrefs.getString("fname", "");
    }

    public void save_fname(String fname) {
        prefsEditor.putString("fname", fname);
        prefsEditor.apply();
    }

    public String get_lname() {
        return appSharedPrefs.getString("lname", "");
    }

    public void save_lname(String lname) {
        prefsEditor.putString("lname", lname);
        prefsEditor.apply();
    }


    /**
     * langIdNow and langIdNowhelp below are separate keys, and so are langView and langViewhelp.
     * Saving one of a pair leaves the other unchanged.
     */
    public String get_langIdNow() {
        return appSharedPrefs.getString("langIdNow", "");
    }


    public void save_langIdNow(String langIdNow) {
        prefsEditor.putString("langIdNow", langIdNow);
        prefsEditor.apply();
    }

    public void save_langIdNow_help(String langIdNowhelp) {
        prefsEditor.putString("langIdNowhelp", langIdNowhelp);
        prefsEditor.apply();
    }

    public String get_langIdNow_help() {
        return appSharedPrefs.getString("langIdNowhelp", "");
    }

    public String get_genreIdNow() {
        return appSharedPrefs.getString("genreIdNow", "");
    }

    public void save_genreIdNow(String genreIdNow) {
        prefsEditor.putString("genreIdNow", genreIdNow);
        prefsEditor.apply();
    }

    public String get_followingIdNow() {
        return appSharedPrefs.getString("followingIdNow", "");
    }

    public void save_followingIdNow(String followingIdNow) {
        prefsEditor.putString("followingIdNow", followingIdNow);
        prefsEditor.apply();
    }



    /**
     * The view values are ints that read as 0 until saved.
     */
    public int get_langView() {
        return appSharedPrefs.getInt("langView", 0);
    }

    public void save_langView(int langView) {
        prefsEditor.putInt("langView", langView);
        prefsEditor.apply();
    }

    public int get_langView_help() {
        return appSharedPrefs.getInt("langViewhelp", 0);
    }

    public void save_langView_help(int langViewhelp) {
        prefsEditor.putInt("langViewhelp", langViewhelp);
        prefsEditor.apply();
    }

    public int get_genreView() {
        return appSharedPrefs.getInt("genreView", 0);
    }

    public void save_genreView(int genreView) {
        prefsEditor.putInt("genreView", genreView);
        prefsEditor.apply();
    }


    public int get_followingView() {
        return appSharedPrefs.getInt("followingView", 0);
    }

    public void save_followingView(int followingView) {
        prefsEditor.putInt("followingView", followingView);
        prefsEditor.apply();
    }


    /**
     * Returns "" when device_location has not been stored in this file.
     */
    public String get_device_location() {
        return appSharedPrefs.getString("device_location", "");
    }


    public String get_country_flag() {
        return appSharedPrefs.getString("countryflag", "");
    }

    public void savecountry_flag(String device_country_flag) {
        prefsEditor.putString("countryflag", device_country_flag);
        prefsEditor.apply();
    }

    public String getcountry_name() {
        return appSharedPrefs.getString("countryname", "");
    }

    public void savecountry_name(String countryname) {
        prefsEditor.putString("countryname", countryname);
        prefsEditor.apply();
    }

    public String get_Accentname() {
        return appSharedPrefs.getString("accname", "");
    }

    public void save_Accentname(String accname) {
        prefsEditor.putString("accname", accname);
        prefsEditor.apply();
    }


    public String get_Business() {
        return appSharedPrefs.getString("business_plan", "");
    }

    public void save_Business(String business) {
        prefsEditor.putString("business_plan", business);
        prefsEditor.apply();
    }


    public String get_BusinessID() {
        return appSharedPrefs.getString("business_id", "");
    }

    public void save_BusinessID(String business_id) {
        prefsEditor.putString("business_id", business_id);
        prefsEditor.apply();
    }

    /**
     * Reads false until save_checksecurityenter has stored a value.
     */
    public boolean get_checksecurityenter() {
        return appSharedPrefs.getBoolean("checksecurityenter", false);
    }

    public void save_checksecurityenter(boolean checksecurityenter) {
        prefsEditor.putBoolean("checksecurityenter", checksecurityenter);
        prefsEditor.apply();
    }


    /**
     * The four flags fromnew, frompub, fromnewrec and frombusinesspub each use their own key and
     * default to false.
     */
    public void save_Fromnew(boolean fromnew) {
        prefsEditor.putBoolean("fromnew", fromnew);
        prefsEditor.apply();
    }

    public boolean get_Fromnew() {
        return appSharedPrefs.getBoolean("fromnew", false);
    }

    public void save_Frompub(boolean frompub) {
        prefsEditor.putBoolean("frompub", frompub);
        prefsEditor.apply();
    }

    public boolean get_Frompub() {
        return appSharedPrefs.getBoolean("frompub", false);
    }

    public void save_Fromnewstory_rec(boolean fromnewstory_rec) {
        prefsEditor.putBoolean("fromnewrec", fromnewstory_rec);
        prefsEditor.apply();
    }

    public boolean get_Fromnewstory_rec() {
        return appSharedPrefs.getBoolean("fromnewrec", false);
    }

    public void save_FromBusinessPublish(boolean frombusinesspub) {
        prefsEditor.putBoolean("frombusinesspub", frombusinesspub);
        prefsEditor.apply();
    }

    public boolean get_FromBusinessPublish() {
        return appSharedPrefs.getBoolean("frombusinesspub", false);
    }

    /**
     * get_person and get_Person read the same person key. save_person writes it with commit and
     * save_Person with apply. A value saved by either setter is visible to both getters.
     */
    public String get_person() {
        return appSharedPrefs.getString("person", "");
    }

    public void save_person(String person) {
        prefsEditor.putString("person", person);
        prefsEditor.commit();
    }

    public String get_Person() {
        return appSharedPrefs.getString("person", "");
    }

    public void save_Person(String person) {
        prefsEditor.putString("person", person);
        prefsEditor.apply();
    }

    /**
     * Reads false until save_ServiceFlag has stored a value.
     */
    public boolean get_ServiceFlag() {
        return appSharedPrefs.getBoolean("serviceflag", false);
    }

    public void save_ServiceFlag(boolean person) {
        prefsEditor.putBoolean("serviceflag", person);
        prefsEditor.apply();
    }


    public String get_existuser() {
        return appSharedPrefs.getString("existuser", "");
    }

    public void save_existUser(String existuser) {
        prefsEditor.putString("existuser", existuser);
        prefsEditor.apply();
    }

    /**
     * keepscreenon is stored as a string rather than a boolean, so callers compare text; unset
     * reads as "".
     */
    public String getkeepscreenon() {
        return appSharedPrefs.getString("keepscreenon", "");
    }

    public void setkeepscreenon(String keepscreenon) {
        prefsEditor.putString("keepscreenon", keepscreenon);
        prefsEditor.commit();
    }

    /**
     * The heards text and the asending_heards flag below are separate keys. The text is saved with
     * commit and the flag with apply.
     */
    public String getalreadyheardsfilter() {
        return appSharedPrefs.getString("heards", "");
    }

    public void savealreadyheardsfilter(String fragmentfilter) {
        prefsEditor.putString("heards", fragmentfilter);
        prefsEditor.commit();
    }

    public boolean getalreadyheardsfilter_asen() {
        return appSharedPrefs.getBoolean("asending_heards", false);
    }

    public void setalreadyheardsfilter_asen(boolean asending) {
        prefsEditor.putBoolean("asending_heards", asending);
        prefsEditor.apply();
    }

    /**
     * Returns null when no set was saved. The SharedPreferences API says the returned set must not
     * be modified, so a caller adding a search key should copy it first and pass the copy to
     * savesearchkey.
     */
    public Set<String> getsearchkey() {
        return appSharedPrefs.getStringSet("searchkey", null);
    }

    public void savesearchkey(Set<String> set) {
        prefsEditor.putStringSet("searchkey", set);
        prefsEditor.apply();
    }

    /**
     * Returns null when nothing is stored under emails, and the same rule on not modifying the
     * returned set applies.
     */
    public Set<String> getregistered_email() {
        return appSharedPrefs.getStringSet("emails", null);
    }

    public void saveregistered_email(Set<String> set) {
        prefsEditor.putStringSet("emails", set);
        prefsEditor.apply();
    }

    /**
     * silentchange is a string key that reads as "" when unset; its setter uses commit.
     */
    public String getsilentchange() {
        return appSharedPrefs.getString("silentchange", "");
    }

    public void setsilentchange(String silentchange) {
        prefsEditor.putString("silentchange", silentchange);
        prefsEditor.commit();
    }


    /**
     * Any stored string by its key (the form keys of NetworkUtility name the stored values); ""
     * when nothing is stored.
     */
    public String getAppPrefString(String key) {
        return appSharedPrefs.getString(key, "");
    }

    /**
     * Writes following_tab, which can be read back through getAppPrefString("following_tab").
     */
    public void setfollowing_tab(String followingTab) {
        prefsEditor.putString("following_tab", followingTab);
        prefsEditor.apply();
    }

    public String getuser_id() {
        // Reads as "" until saveuser_id has run.
        return appSharedPrefs.getString("user_id", "");
    }

    public void saveuser_id(String user_id) {
        prefsEditor.putString("user_id", user_id);
        prefsEditor.apply();
    }


    public String get_filepath() {
        // Returns "" when no path has been saved under filePath.
        return appSharedPrefs.getString("filePath", "");
    }

    public void save_filepath(String filePath) {
        prefsEditor.putString("filePath", filePath);
        prefsEditor.apply();
    }

    /**
     * Each listing screen keeps a sort-text key and a separate ascending flag: fragment_txt with
     * asending, download with asending_download, profilter with asending_userpro, otherprofilter
     * with asending_otheruserpro, playlater with asending_playlater and published with
     * asending_published. Every text is saved with commit and every flag with apply, and unset
     * flags read false.
     */
    public boolean getfragmentfilter_asen() {
        return appSharedPrefs.getBoolean("asending", false);
    }

    public void setfragmentfilter_asen(boolean asending) {
        prefsEditor.putBoolean("asending", asending);
        prefsEditor.apply();
    }


    public String getfragmentfilter() {
        return appSharedPrefs.getString("fragment_txt", "");
    }

    public void savefragmentfilter(String fragmentfilter) {
        prefsEditor.putString("fragment_txt", fragmentfilter);
        prefsEditor.commit();
    }

    public boolean getdownloadfilter_asen() {
        return appSharedPrefs.getBoolean("asending_download", false);
    }

    public void setdownloadfilter_asen(boolean asending) {
        prefsEditor.putBoolean("asending_download", asending);
        prefsEditor.apply();
    }


    public String getdownloadfilter() {
        return appSharedPrefs.getString("download", "");
    }

    public void savedownloadfilter(String fragmentfilter) {
        prefsEditor.putString("download", fragmentfilter);
        prefsEditor.commit();
    }

    // user profile story listing filter
    public boolean getuserprofilefilter_asen() {
        return appSharedPrefs.getBoolean("asending_userpro", false);
    }

    public void setuserprofilefilter_asen(boolean asending) {
        prefsEditor.putBoolean("asending_userpro", asending);
        prefsEditor.apply();
    }


    public String getuserprofilefilter() {
        return appSharedPrefs.getString("profilter", "");
    }

    public void saveuserprofilefilter(String fragmentfilter) {
        prefsEditor.putString("profilter", fragmentfilter);
        prefsEditor.commit();
    }

    //	other user profile story listing filter
    public boolean getotheruserprofilefilter_asen() {
        return appSharedPrefs.getBoolean("asending_otheruserpro", false);
    }

    public void setotheruserprofilefilter_asen(boolean asending) {
        prefsEditor.putBoolean("asending_otheruserpro", asending);
        prefsEditor.apply();
    }


    public String getotheruserprofilefilter() {
        return appSharedPrefs.getString("otherprofilter", "");
    }

    public void saveotheruserprofilefilter(String fragmentfilter) {
        prefsEditor.putString("otherprofilter", fragmentfilter);
        prefsEditor.commit();
    }

    //	voicenote flag
    public boolean getvoicenoteflag() {
        // The voicenote, voicenote_reply and voicenote_modify flags are independent booleans, each
        // false until saved.
        return appSharedPrefs.getBoolean("voicenote", false);
    }

    public void savevoicenoteflag(boolean asending) {
        prefsEditor.putBoolean("voicenote", asending);
        prefsEditor.apply();
    }

    //	voicenote reply flag
    public boolean getreplyvoicenoteflag() {
        return appSharedPrefs.getBoolean("voicenote_reply", false);
    }

    public void savereply_voicenoteflag(boolean asending) {
        prefsEditor.putBoolean("voicenote_reply", asending);
        prefsEditor.apply();
    }


    //	voicenote modify flag
    public boolean getModifyVoicenoteFlag() {
        return appSharedPrefs.getBoolean("voicenote_modify", false);
    }

    public void saveModifyVoicenoteFlag(boolean asending) {
        prefsEditor.putBoolean("voicenote_modify", asending);
        prefsEditor.apply();
    }


    //  modify genre id
    public String getModifyGenreId() {
        // Keys are case-sensitive, so genreid here, genreID used by getgenreID and genreIdNow used
        // by get_genreIdNow are three separate values.
        return appSharedPrefs.getString("genreid", "");
    }

    public void saveModifyGenreId(String genreid) {
        prefsEditor.putString("genreid", genreid);
        prefsEditor.apply();
    }


    //  modify voicenote id
    public String getModifyVoicenoteId() {
        // vnoteid is stored as a string and reads as "" when unset.
        return appSharedPrefs.getString("vnoteid", "");
    }

    public void saveModifyVoicenoteId(String vnoteid) {
        prefsEditor.putString("vnoteid", vnoteid);
        prefsEditor.apply();
    }


    //	Playlater filter
    public boolean getplaylaterfilter_asen() {
        return appSharedPrefs.getBoolean("asending_playlater", false);
    }

    public void setplaylaterfilter_asen(boolean asending) {
        prefsEditor.putBoolean("asending_playlater", asending);
        prefsEditor.apply();
    }


    public String getplaylaterfilter() {
        return appSharedPrefs.getString("playlater", "");
    }

    public void saveplaylaterfilter(String fragmentfilter) {
        prefsEditor.putString("playlater", fragmentfilter);
        prefsEditor.commit();
    }

    //	Published filter
    public boolean getpublishedfilter_asen() {
        return appSharedPrefs.getBoolean("asending_published", false);
    }

    public void setpublishedfilter_asen(boolean asending) {
        prefsEditor.putBoolean("asending_published", asending);
        prefsEditor.apply();
    }


    public String getpublishedfilter() {
        return appSharedPrefs.getString("published", "");
    }

    public void savepublishedfilter(String fragmentfilter) {
        prefsEditor.putString("published", fragmentfilter);
        prefsEditor.commit();
    }


    public String get_hrtime() {
        // hrtime and time are strings, while minsonly and hoursonly are ints that read 0 when
        // unset. Each key is written on its own, so changing one leaves the others as they were.
        return appSharedPrefs.getString("hrtime", "");
    }

    public void save_hrtime(String hrtime) {
        prefsEditor.putString("hrtime", hrtime);
        prefsEditor.apply();
    }


    public int get_save_minsonly() {
        return appSharedPrefs.getInt("minsonly", 0);
    }

    public void save_minsonly(int minsonly) {
        prefsEditor.putInt("minsonly", minsonly);
        prefsEditor.commit();
    }

    public int get_save_hoursonly() {
        return appSharedPrefs.getInt("hoursonly", 0);
    }

    public void save_hoursonly(int hoursonly) {
        prefsEditor.putInt("hoursonly", hoursonly);
        prefsEditor.commit();
    }


    public String getalarm_time() {
        return appSharedPrefs.getString("time", "");
    }

    public void save_alarm_time(String time) {
        // Uses the short key time, saved with commit.
        prefsEditor.putString("time", time);
        prefsEditor.commit();
    }



    /**
     * The version code is kept as a string, so any numeric comparison is left to the caller.
     */
    public String getappversioncode() {
        return appSharedPrefs.getString("appversioncode", "");
    }

    public void saveappverioncode(String appversioncode) {
        prefsEditor.putString("appversioncode", appversioncode);
        prefsEditor.apply();
    }

    public String getappversion() {
        return appSharedPrefs.getString("appversion", "");
    }

    public void saveappversion(String appversion) {
        prefsEditor.putString("appversion", appversion);
        prefsEditor.apply();
    }


    public void setConfirmemailStatus(boolean logoutStatus) {
        // Stores confemail_status, which reads false when unset.
        prefsEditor.putBoolean("confemail_status", logoutStatus);
        prefsEditor.apply();
    }

    public boolean getConfirmemailStatus() {
        return appSharedPrefs.getBoolean("confemail_status", false);
    }


    public void setLoginStatus(boolean loginStatus) {
        // login_status reads false until a value is saved, and clearAppPrefernces brings it back
        // to false.
        prefsEditor.putBoolean("login_status", loginStatus);
        prefsEditor.apply();
    }

    public boolean getLoginStatus() {
        return appSharedPrefs.getBoolean("login_status", false);
    }


    /**
     * genreID, genreName and genreImage are independent string keys; saving one does not update
     * the others.
     */
    public String getgenreID() {
        return appSharedPrefs.getString("genreID", "");
    }

    public void savegenreID(String genreID) {
        prefsEditor.putString("genreID", genreID);
        prefsEditor.apply();
    }

    public String getgenreName() {
        return appSharedPrefs.getString("genreName", "");
    }

    public void savegenreName(String genreName) {
        prefsEditor.putString("genreName", genreName);
        prefsEditor.apply();
    }

    public String getgenreImage() {
        return appSharedPrefs.getString("genreImage", "");
    }

    public void savegenreImage(String genreImage) {
        prefsEditor.putString("genreImage", genreImage);
        prefsEditor.apply();
    }


    /**
     * authorid and authorname are separate keys, each "" until saved.
     */
    public String getauthorID() {
        return appSharedPrefs.getString("authorid", "");
    }

    public void saveauthorID(String authorid) {
        prefsEditor.putString("authorid", authorid);
        prefsEditor.apply();
    }

    public String getauthorname() {
        return appSharedPrefs.getString("authorname", "");
    }

    public void saveauthorname(String authorname) {
        prefsEditor.putString("authorname", authorname);
        prefsEditor.apply();
    }

    public String getsectionid() {
        return appSharedPrefs.getString("sectionid", "");
    }

    public void savesectionid(String sectionid) {
        prefsEditor.putString("sectionid", sectionid);
        prefsEditor.apply();
    }


    public String getsectionstatus() {
        try {
            // getString throws ClassCastException when secstatus holds a boolean from savesecflag,
            // and the catch turns that case into "".
            return appSharedPrefs.getString("secstatus", "");
        } catch (ClassCastException e) {
            return "";
        }
    }

    public void savesecstatus(String status) {
        prefsEditor.putString("secstatus", status);
        prefsEditor.apply();
    }

    public String getstorytitle() {
        return appSharedPrefs.getString("storytitle", "");
    }

    public void savestorytitle(String storytitle) {
        prefsEditor.putString("storytitle", storytitle);
        prefsEditor.apply();
    }


    /**
     * storystatus reads as "" until savestorystatus has run.
     */
    public String getstorystatus() {
        return appSharedPrefs.getString("storystatus", "");
    }

    public void savestorystatus(String storystatus) {
        prefsEditor.putString("storystatus", storystatus);
        prefsEditor.apply();
    }

    //		language
    public String getlangid() {
        // Language details live in seven independent string keys: langid, localid, langtxt,
        // langimg_color, langcode_txtcolor, langcode_frnew and langcode. Each setter writes one of
        // them, so updating a language means calling every setter whose value changes.
        return appSharedPrefs.getString("langid", "");
    }

    public void savelangid(String lang_id) {
        prefsEditor.putString("langid", lang_id);
        prefsEditor.apply();
    }

    public String getlang_localid() {
        return appSharedPrefs.getString("localid", "");
    }

    public void savelang_localid(String id) {
        prefsEditor.putString("localid", id);
        prefsEditor.apply();
    }

    public String getlangtxt() {
        return appSharedPrefs.getString("langtxt", "");
    }

    public void savelangtxt(String vlangtxt) {
        prefsEditor.putString("langtxt", vlangtxt);
        prefsEditor.apply();
    }

    public String getlangimg_color() {
        return appSharedPrefs.getString("langimg_color", "");
    }

    public void savelangimg_color(String vcolor) {
        prefsEditor.putString("langimg_color", vcolor);
        prefsEditor.apply();
    }

    public String getlangcode_txtcolor() {
        return appSharedPrefs.getString("langcode_txtcolor", "");
    }

    public void savelangcode_txtcolor(String vcode_txtcolor) {
        prefsEditor.putString("langcode_txtcolor", vcode_txtcolor);
        prefsEditor.apply();
    }

    public String getlangcode_frnew() {
        return appSharedPrefs.getString("langcode_frnew", "");
    }

    public void savelangcode_frnew(String vcodefrnew) {
        prefsEditor.putString("langcode_frnew", vcodefrnew);
        prefsEditor.apply();
    }

    public String getlangcode() {
        return appSharedPrefs.getString("langcode", "");
    }

    public void savelangcode(String vlangcode) {
        prefsEditor.putString("langcode", vlangcode);
        prefsEditor.apply();
    }

    //		checks

    public String getpausephcall() {
        // These check values are strings saved with commit and read as "" when unset.
        return appSharedPrefs.getString("pausephcall", "");
    }

    public void setpausephcall(String pause) {
        prefsEditor.putString("pausephcall", pause);
        prefsEditor.commit();
    }

    public String getswitchoffph() {
        return appSharedPrefs.getString("switchoffph", "");
    }

    public void setswitchoffph(String switchff) {
        prefsEditor.putString("switchoffph", switchff);
        prefsEditor.commit();
    }

    /**
     * autostream and atplay are different keys, and both are separate from auto_stream_ref used by
     * saveAutoStreamRef.
     */
    public String getautostream() {
        return appSharedPrefs.getString("autostream", "");
    }

    public void saveautostream(String value) {
        prefsEditor.putString("autostream", value);
        prefsEditor.commit();
    }

    public String getautostream_playing() {
        return appSharedPrefs.getString("atplay", "");
    }

    public void saveautostream_playing(String value) {
        prefsEditor.putString("atplay", value);
        prefsEditor.commit();
    }


    /**
     * "secstatus" is also the key used by getsectionstatus/savesecstatus, but those store a String
     * there. Reading with getBoolean after a string was saved, or getString after a boolean was
     * saved, returns the getter's default instead.
     */
    public boolean getsecflag() {
        try {
            // The catch returns false when secstatus currently holds a String.
            return appSharedPrefs.getBoolean("secstatus", false);
        } catch (ClassCastException e) {
            return false;
        }
    }

    public void savesecflag(boolean flag) {
        prefsEditor.putBoolean("secstatus", flag);
        prefsEditor.apply();
    }

    public void save_mailforsecurity(String email) {
        // Saved with commit under save_mailforsecurity, apart from the other email keys.
        prefsEditor.putString("save_mailforsecurity", email);
        prefsEditor.commit();
    }

    public String getsave_mailforsecurity() {
        return appSharedPrefs.getString("save_mailforsecurity", "");
    }


    public String getsave_date_excepthour() {
        return appSharedPrefs.getString("save_date_excepthour", "");
    }


    public void save_date_excepthour(String email) {
        // Saved with commit; reads as "" when unset.
        prefsEditor.putString("save_date_excepthour", email);
        prefsEditor.commit();
    }

    public void save_day(Integer day) {
        // putInt unboxes the Integer, so a null day throws NullPointerException before anything is
        // queued.
        prefsEditor.putInt("day", day);
        prefsEditor.apply();
    }

    public void SetProcesing_enable(boolean processing) {
        // processing and savediscard are separate flags, each false until saved.
        prefsEditor.putBoolean("processing", processing);
        prefsEditor.apply();
    }


    public void Setsavediscard_enable(boolean savediscard) {
        prefsEditor.putBoolean("savediscard", savediscard);
        prefsEditor.apply();
    }

    public boolean GetProcessing_enable() {
        return appSharedPrefs.getBoolean("processing", false);
    }

    public boolean Getsavedisacr_enable() {
        return appSharedPrefs.getBoolean("savediscard", false);
    }
    public void saveplaylistarray(ArrayList<GetUserStoryListingModel> proj_Model) {



        Gson gson = new Gson();
        // The whole playlist is replaced by the JSON of proj_Model, and getplaylistarray reads the
        // same playlist key. A null argument is stored as the text "null".
        String json = gson.toJson(proj_Model);

        prefsEditor.putString("playlist", json);
        prefsEditor.apply();
    }

    public ArrayList<GetUserStoryListingModel> getplaylistarray() {
        ArrayList<GetUserStoryListingModel> proj_Model = new ArrayList<>();
        Gson gson = new Gson();
        String json = appSharedPrefs.getString("playlist", "");
        // An unset key reads as "" here, unlike the menu getters, so this case returns a new empty
        // list instead of null. A list saved as null was stored as "null", which Gson parses to
        // null, so that case still returns null.
        if(json.isEmpty())
            proj_Model = new ArrayList<>();
        else {

            // The TypeToken keeps GetUserStoryListingModel as the element type, so Gson builds
            // typed items rather than maps.
            Type type = new TypeToken<ArrayList<GetUserStoryListingModel>>() {
            }.getType();
            proj_Model = gson.fromJson(json, type);

        }
        return proj_Model;

    }
    public ArrayList<StorySectionListModel> getsecarray() {
        ArrayList<StorySectionListModel> proj_Model = new ArrayList<>();
        Gson gson = new Gson();
        String json = appSharedPrefs.getString("seclist", "");
        // Same handling as getplaylistarray for the seclist key: "" gives an empty list, and
        // otherwise the JSON is parsed into StorySectionListModel items.
        if(json.isEmpty())
            proj_Model = new ArrayList<>();
        else {

            Type type = new TypeToken<ArrayList<StorySectionListModel>>() {
            }.getType();
            proj_Model = gson.fromJson(json, type);

        }
        return proj_Model;

    }
    public void savesecarray(ArrayList<StorySectionListModel> proj_Model) {



        Gson gson = new Gson();
        // Replaces the stored section list as one JSON string under seclist; getsecarray reads it
        // back.
        String json = gson.toJson(proj_Model);

        prefsEditor.putString("seclist", json);
        prefsEditor.apply();
    }


    public String getpubID() {
        // pubid and pubname are string keys saved with commit, each "" until written.
        return appSharedPrefs.getString("pubid", "");
    }

    public void savepubID(String pubid) {
        prefsEditor.putString("pubid", pubid);
        prefsEditor.commit();
    }

    public String getpubname() {
        return appSharedPrefs.getString("pubname", "");
    }

    public void savepubname(String pubname) {
        prefsEditor.putString("pubname", pubname);
        prefsEditor.commit();
    }

    public long getdownId() {
        // Stored as a long under the bare key id, which reads 0 when unset. A non-long value under
        // id makes getLong throw ClassCastException.
        return appSharedPrefs.getLong("id", 0);
    }

    public void savedownId(long id) {
        prefsEditor.putLong("id", id);
        prefsEditor.commit();
    }

    public String getdown_play() {
        // downplay is a string saved with commit; unset reads as "".
        return appSharedPrefs.getString("downplay", "");
    }

    public void savedown_play(String play) {
        prefsEditor.putString("downplay", play);
        prefsEditor.commit();
    }



    public String getdeviceid() {
        // deviceid and regId are independent string keys saved with apply.
        return appSharedPrefs.getString("deviceid", "");
    }

    public void savedeviceid(String device) {
        prefsEditor.putString("deviceid", device);
        prefsEditor.apply();
    }

    public String getRegIDInPref() {
        return appSharedPrefs.getString("regId", "");
    }

    public void storeRegIdInPref(String regId) {
        prefsEditor.putString("regId", regId);
        prefsEditor.apply();
    }

    public String getAlterEmail() {
        // aemail is separate from both email and cemail.
        return appSharedPrefs.getString("aemail", "");
    }

    public void setAlterEmail(String aemail) {
        prefsEditor.putString("aemail", aemail);
        prefsEditor.apply();
    }
}

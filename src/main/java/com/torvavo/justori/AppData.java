/*
 * Keeps app-wide state in public static fields that any class reads and writes directly, with no
 * instance, getter or locking. The values cover the current story and section, recording and
 * publishing flags, language choices, search keys, a download position and lists of model objects,
 * plus one shared MediaPlayer and a SecurePreferences handle. Several on/off flags are Strings
 * rather than booleans, starting at "off", "false" or "". Because the fields are static, they last
 * only as long as the process and return to these initial values when it starts again.
 */
package com.torvavo.justori;

import android.media.MediaPlayer;

import com.torvavo.justori.model.Dropboxmodel;
import com.torvavo.justori.model.GetSectionlistmodel;
import com.torvavo.justori.model.GetStorylistingmodel;
import com.torvavo.justori.model.GetUserStoryListingModel;
import com.torvavo.justori.util.SecurePreferences;

import java.util.ArrayList;

/**
 * Each field belongs to the class, so a write from one screen is seen by every later reader in the
 * same process; nothing here guards against two threads writing at once.
 */
public class AppData {
    public static String story_id;
    public static String propic = "";
    public static String nickname = "";
    public static String businessEmailId = "";
    public static String section = "";
    public static String imgdirectory = "";
    public static String recActivity = "";
    public static boolean frompublish;
    /**
     * These flags hold text, so code must compare them with equals against "off" or other strings
     * rather than test them as booleans.
     */
    public static String publishPress = "off";
    public static String businessPublishPress = "off";
    public static String savePress = "off";
    /**
     * One MediaPlayer reference is shared by all readers; it starts null until some code assigns a
     * player.
     */
    public static MediaPlayer mp;
    public static boolean checkd = true;
    public static boolean verifyOTP;
    public static boolean flagServiceruning;
    public static int age;
    public static String pos = "";
    public static String playerFlag = "";
    public static String rerecordpos = "";
    public static String filePath = "";
    public static boolean contactSettingsFlag;
    public static String langFromId = "";
    public static String langToId = "";
    public static String langFromName = "";
    public static String langToName = "";
    public static boolean recreordflag;
    public static boolean rerecordfrompublish;
    public static boolean rerecordfrombusinesspublish;
    public static boolean fromnew;
    public static boolean fromBusinesspublish;
    /**
     * Among the lists, only this one and tag_Arraylist are created up front and can be added to at
     * once; the model lists below start null and need an assignment or a null check first.
     */
    public static ArrayList<String> ad_fduration = new ArrayList<String>();
    public static ArrayList<GetStorylistingmodel> dName1;
    public static ArrayList<GetSectionlistmodel> sectionlist;
    public static ArrayList<Dropboxmodel> dropboxpath;
    public static ArrayList<Dropboxmodel> dropboxpathcopy;
    /**
     * Starts at -1, which no list index can equal, so a value of 0 or more means a position has
     * been set.
     */
    public static int downpos=-1;
    public static String dowloc = "";
    public static boolean flagdropboxuprunning;
    public static boolean blocked=false;
    /**
     * Starts null, so a reader must make sure it has been assigned before calling methods on it.
     */
    public static SecurePreferences preferences=null;

    public static boolean callvnote_receive=false;
    public static boolean push_for_receive=false;
    public static boolean secflag;
    public static String vnote_frompush="";
    /**
     * Holds the text "false", not a boolean, so a test must use equals on the string.
     */
    public static String serviceFlag="false";
    public static String search_key="";
    public static boolean applaunch=true;
    public static int noti_count=0;
    public static String search_key_for_block="";
    public static String autostream="";
    public static String down_playlater="";
    public static boolean fromplaylist_sec=false;
    public static boolean fromdownload=false;
    public static int page_no_lib_at=1;
    public static boolean from_at_lib=false;
    public static String at_auto_play="";
    public static boolean errorresponse_fromprocessing=false;
    public static boolean sentvnote_search=false;
    public static boolean recvdvnote_search=false;
    public static boolean fromrerecord_to_upload_flag=false;
    public static String story_au_name;
    public static ArrayList<GetUserStoryListingModel> storyarr;
    public static String storyid_au="";
    public static String adstoryid;
    public static String filterString="";
    public static String draft_storyid="",draft_sectionid="";
    public static String draft_story_title="";
    public static String vnoteid="";
    /**
     * All three section-add flags start as the text "off", the same as the press flags above.
     */
    public static String draft_section_add="off",publish_section_add="off",business_publish_section_add="off";
    public static String publish_story_title="";
    public static String business_publish_story_title="";
    public static String pub_story_status="";
    public static boolean open_draft_story_afterreord=false;
    public static boolean back_fromdraft_afteraddsetion_newstory=false;
    public static boolean iv_back_visibitygone=false;
    public static String storylist;
    public static String storylistid;

    public static String publishedStoryEdited="false";
    public static String fullComment = "";
    public static ArrayList<Dropboxmodel> arr_savedvnote;
    public static String guestfrom = "";
    public static int isplaying = 0;
    public static String NoOfUnreadMessage = "NoOfUnreadMessage";
    public static String story = "";
    public static boolean loungeactvity = false;
    public static String user_authentick_key = "";
    public static ArrayList<String> tag_Arraylist = new ArrayList<String>();
}

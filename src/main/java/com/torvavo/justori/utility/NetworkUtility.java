/*
 * Holds the web-service endpoint addresses, request field keys, fixed field values and
 * notification type names that the app's network calls share, plus two helpers used before and
 * while sending a request. Every endpoint string is built once, when the class is initialised, by
 * joining baseUrl with a path segment, so the fields depend on baseUrl being set first in
 * declaration order. encryptRequest turns a map of form fields into a URL-encoded body.
 * checkConnectivity asks Android whether an active network is connected and reports false on any
 * failure.
 */
package com.torvavo.justori.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * All members are public, static and non-final, so any caller can reassign them at run time, and
 * every class that reads them sees that change.
 */
public class NetworkUtility {
    /**
     * Read once from the system property and falling back to the literal default; every endpoint
     * below is joined to it at class initialisation, so reassigning baseUrl afterwards leaves
     * those URLs pointing at the old host. The value must end in '/', because paths are appended
     * without a separator: the default plus "delete_story" gives ".../webservice/delete_story",
     * while a property without the slash would give ".../webservicedelete_story".
     */
    public static String baseUrl = System.getProperty("justori.baseUrl", "https://api.audiostories.example/webservice/");
    /**
     * A bare value, not joined to baseUrl, unlike the endpoint fields around it.
     */
    public static String push_type_comment = "comment_story";
    public static String modify_story_section = baseUrl + "modify_story_section";
    public static String delete_story = baseUrl + "delete_story";
    public static String delete_story_section = baseUrl + "delete_story_section";
    public static String rearrange_story_section_order = baseUrl + "rearrange_story_section_order";
    public static String add_story_sections = baseUrl + "add_story_sections";
    public static String publish_story_section = baseUrl + "publish_story_section";
    public static String set_user_lang_preference = baseUrl + "set_user_lang_preference";
    public static String get_user_language_preference = baseUrl + "get_user_language_preference";
    public static String set_user_genre_preference = baseUrl + "set_user_genre_preference";
    public static String get_user_genre_preference = baseUrl + "get_user_genre_preference";
    public static String delete_story_image = baseUrl + "delete_story_image";
    public static String getstorydetails = baseUrl + "getstorydetails";
    /**
     * Field names do not always match the path they hold: user_reg resolves to ".../check_user"
     * and confirm_token to ".../confirm_verification", so search by the path string when tracing a
     * server call.
     */
    public static String user_reg = baseUrl + "check_user";
    public static String confirm_token = baseUrl + "confirm_verification";
    public static String check_token = "CHECK_TOKEN_PLACEHOLDER";
    /**
     * profileregister and update_user_profile below both resolve to the same
     * ".../update_user_profile" URL.
     */
    public static String profileregister = baseUrl + "update_user_profile";
    /**
     * Ends in '/', unlike most endpoints, so anything a caller appends becomes a further path
     * segment, e.g. ".../genre_list/" plus "en" gives ".../genre_list/en"; language_list has the
     * same trailing slash.
     */
    public static String genre_list = baseUrl + "genre_list/";
    public static String author_list = baseUrl + "author_list";
    public static String language_list = baseUrl + "language_list/";
    public static String country_list = baseUrl + "country_list";
    public static String get_app_version = baseUrl + "get_app_version";
    public static String create_update_story = baseUrl + "create_update_story";
    public static String modify_profile_photo = baseUrl + "modify_profile_photo";
    public static String get_user_profile = baseUrl + "get_user_profile";
    public static String update_user_profile = baseUrl + "update_user_profile";
    public static String get_user_story_listing = baseUrl + "get_user_story_listing";
    /**
     * The field name and the path differ: this resolves to ".../my_unheard_list".
     */
    public static String get_user_story_listing_for_auto_stream = baseUrl + "my_unheard_list";
    public static String get_my_story_listing = baseUrl + "get_my_story_listing";
    public static String play_story_section = baseUrl + "play_story_section";
    public static String play_my_story_section = baseUrl + "play_my_story_section";

    /**
     * From here the fields are bare strings that are not joined to baseUrl; they are field names
     * and values, not addresses.
     */
    public static String comment_count = "comment_count";
    public static String share_count = "share_count";
    public static String listen_count = "listen_count";
    public static String moderation_count = "moderation_count";
    public static String duration = "duration";
    /**
     * Note the crossed naming: date holds "updated_publication_date" while publish_date holds
     * "updated".
     */
    public static String date = "updated_publication_date";
    public static String publish_date = "updated";
    /**
     * Upper-case "DESC" and "ASC", kept separate from the lower-case field names above.
     */
    public static String desc = "DESC";
    public static String asc = "ASC";
    public static String story_export = "story_export";
    public static String story_rating = "story_rating";
    /**
     * Fixed values compared or sent as plain text; a change here must match what the server sends
     * and expects exactly, including case.
     */
    public static String individual_person = "Individual";
    public static String entity_person = "Entity";
    public static String Original = "Original";
    public static String Justorian = "Justorian";
    public static String Business = "Business";
    public static String Published = "Published";
    public static String Draft = "Draft";
    public static String Private = "Private";
    /**
     * Notification type names; the voice-note variants differ only by their suffix ("voice_note",
     * "voice_noteModify", "voice_noteSend" and so on), so a match on a prefix would catch all of
     * them.
     */
    public static String nt_type_share_private_story = "share_private_story";
    public static String nt_type_updated_private_story = "updated_private_story";
    public static String nt_type_publish_story = "publish_story";
    public static String nt_type_updated_story = "updated_story";
    public static String nt_type_share_story = "share_story";
    public static String nt_type_user_follow = "user_follow";
    public static String nt_type_user_voice_note = "voice_note";
    public static String nt_type_user_voice_noteModify = "voice_noteModify";
    public static String nt_type_user_voice_noteSend = "voice_noteSend";
    public static String nt_type_user_voice_noteResend = "voice_noteResend";
    public static String nt_type_user_voice_noteReply = "voice_noteReply";
    public static String nt_type_user_comment = "user_comment";
    public static String nt_type_user_rating = "user_rating";
    public static String nt_type_user_unfollow = "user_unfollow";
    public static String nt_type_user_share = "user_share";

    /**
     * Endpoints resume here after the block of bare values; it is joined to baseUrl like the
     * others.
     */
    public static String play_my_voice_note = baseUrl + "play_my_voice_note";


    public static String user_share_story = baseUrl + "user_share_story";
    public static String user_rate_story = baseUrl + "user_rate_story";
    public static String user_comment_story = baseUrl + "user_comment_story";
    public static String story_comments_listing = baseUrl + "story_comments_listing";
    public static String edit_delete_comment = baseUrl + "edit_delete_comment";
    public static String get_my_profile = baseUrl + "get_my_profile";
    public static String hide_unhide_profile_info = baseUrl + "hide_unhide_profile_info";
    public static String user_follow_unfollow = baseUrl + "user_follow_unfollow";
    public static String user_followings_listing = baseUrl + "user_followings_listing";
    public static String set_user_following_preference = baseUrl + "set_user_following_preference";
    public static String get_user_following_preference = baseUrl + "get_user_following_preference";
    public static String user_followers_listing = baseUrl + "user_followers_listing";
    public static String get_my_notifications = baseUrl + "get_my_notifications";
    public static String delete_story_file = baseUrl + "delete_story_file";
    public static String send_notification = baseUrl + "send_notification";
    public static String stop_story_listen = baseUrl + "stop_story_listen";
    public static String set_my_play_later_list = baseUrl + "set_my_play_later_list";
    public static String get_my_play_later_list = baseUrl + "get_my_play_later_list";
    public static String export_story_file = baseUrl + "export_story_file";
    public static String myprivatekey = "PRIVATE_KEY_PLACEHOLDER";

    public static String my_already_heard_list = baseUrl + "my_already_heard_list";
    public static String contextual_reporting = baseUrl + "contextual_reporting";
    public static String technical_reporting = baseUrl + "technical_reporting";
    public static String send_my_voice_note = baseUrl + "send_my_voice_note";
    public static String my_saved_voice_notes = baseUrl + "my_saved_voice_notes";
    public static String send_otp = baseUrl + "send_otp";
    public static String reset_otp = baseUrl + "reset_otp";
    public static String my_frequent_followers = baseUrl + "my_frequent_followers";


    public static String add_to_circle = baseUrl + "add_to_circle";
    public static String my_circle_details = baseUrl + "my_circle_details";
    public static String remove_my_circle = baseUrl + "remove_my_circle";
    public static String leave_circle = baseUrl + "leave_circle";
    public static String set_user_personal_info = baseUrl + "set_user_personal_info";
    public static String get_user_personal_info = baseUrl + "get_user_personal_info";
    public static String user_device_listing = baseUrl + "user_device_listing";
    public static String unlink_device = baseUrl + "unlink_device";
    public static String set_user_blocked_keywords = baseUrl + "set_user_blocked_keywords";
    public static String get_user_blocked_keywords = baseUrl + "get_user_blocked_keywords";
    public static String set_user_as_moderator = baseUrl + "set_user_as_moderator";
    public static String get_user_as_moderator = baseUrl + "get_user_as_moderator";
    public static String set_user_as_translator = baseUrl + "set_user_as_translator";
    public static String get_user_as_translator = baseUrl + "get_user_as_translator";
    public static String user_block_unblock = baseUrl + "user_block_unblock";
    public static String get_user_blocked_listing = baseUrl + "get_user_blocked_listing";
    public static String search_followers_list = baseUrl + "search_followers_list";
    public static String search_followings_list = baseUrl + "search_followings_list";
    public static String verify_otp = baseUrl + "verify_otp";
    public static String get_user_emails = baseUrl + "get_user_emails";
    public static String add_secondary_email = baseUrl + "add_secondary_email";
    public static String alternate_email_verification = baseUrl + "alternate_email_verification";
    public static String alter_user_emails = baseUrl + "alter_user_emails";
    public static String update_user_contact_info = baseUrl + "update_user_contact_info";
    public static String get_user_contact_info = baseUrl + "get_user_contact_info";
    public static String search_all_stories = baseUrl + "search_all_stories";
    public static String my_following_suggestions = baseUrl + "my_following_suggestions";
    public static String user_logout = baseUrl + "user_logout";
    /**
     * The field name and the path differ: user_delete resolves to ".../delete_justori_account".
     */
    public static String user_delete = baseUrl + "delete_justori_account";
    public static String send_background_push_multi_users = baseUrl + "send_background_push_multi_users";
    public static String user_follower_block_unblock = baseUrl + "user_follower_block_unblock";
    public static String get_all_help_stories = baseUrl + "get_all_help_stories";
    public static String set_helpstory_lang_preference = baseUrl + "set_helpstory_lang_preference";
    public static String get_helpstory_lang_preference = baseUrl + "get_helpstory_lang_preference";

    public static String remove_from_my_already_heard_list = baseUrl + "remove_from_my_already_heard_list";
    public static String remove_from_my_play_later_list = baseUrl + "remove_from_my_play_later_list";

    public static String my_sent_voice_notes = baseUrl + "my_sent_voice_notes";
    public static String resend_my_voice_note = baseUrl + "resend_my_voice_note";
    public static String remove_my_voice_note = baseUrl + "remove_my_voice_note";
    public static String voice_note_save_unsave = baseUrl + "voice_note_save_unsave";
    public static String my_received_voice_notes = baseUrl + "my_received_voice_notes";
    public static String forward_my_voice_note = baseUrl + "forward_my_voice_note";
    public static String voice_note_block_unblock = baseUrl + "voice_note_block_unblock";
    public static String my_received_replied_history = baseUrl + "my_received_replied_history";
    public static String voice_note_resent_history = baseUrl + "voice_note_resent_history";
    public static String voice_note_reply_history = baseUrl + "voice_note_reply_history";
    public static String get_story_search_keywords = baseUrl + "get_story_search_keywords";
    public static String update_full_story_search = baseUrl + "update_full_story_search";

    public static String get_my_notifications_count = baseUrl + "get_my_notifications_count";
    public static String get_followers_details = baseUrl + "get_followers_details";
    public static String hobbies_list = baseUrl + "hobbies_list";
    public static String publication_list = baseUrl + "publication_list";
    /**
     * 30 × 1000 = 30000; the product reads as 30 seconds when the code that uses it counts
     * milliseconds.
     */
    public static int timeouttime = 30 * 1000;
    /**
     * Platform name as plain text, not an endpoint.
     */
    public static String platform = "Android";
    public static String send_my_saved_voice_note = baseUrl + "send_my_saved_voice_note";
    public static String share_story_justorian = baseUrl + "share_story_justorian";
    public static String update_device_name = baseUrl + "update_device_name";
    /**
     * Further notification type names, declared apart from the main nt_type block above.
     */
    public static String nt_type_user_mention_comment = "user_comment_tagging";
    public static String nt_type_random_story_push = "random_story_push";
    /**
     * A bare value, though it sits among endpoint fields.
     */
    public static String user_review = "user_review";
    public static String get_business_story_listing = baseUrl + "get_business_story_listing";
    /**
     * The path is "get_mytakeover_story_listing", without the underscore that the field name has.
     */
    public static String get_my_takeover_story_listing = baseUrl + "get_mytakeover_story_listing";
    public static String search_user_by_alias = baseUrl + "search_user_by_alias";
    /**
     * Form keys and paging values of the older lounge calls (FragmentLounge).
     */
    public static String param_user_id = "user_id";
    public static String param_email = "email";
    public static String param_login_type = "login_type";
    public static String param_login_userauthkey = "user_auth_key";
    public static String param_login_onesignalid = "onesignal_id";
    public static String param_page = "page";
    public static String param_per_page = "per_page";
    /**
     * The same page size appears as the int page_perpage and as the string LIMITVAL ("10"); they
     * are independent fields, so changing one leaves the other at 10.
     */
    public static int page_perpage = 10;
    public static String LIMIT = "limit";
    public static String LIMITVAL = "10";
    /**
     * Default language code sent when no other is chosen by the caller.
     */
    public static String lang_code_val = "en";

    /**
     * The request body for a map of form fields: key=value pairs, URL-encoded in UTF-8 and joined
     * with '&', as a form POST sends them.
     */
    public static String encryptRequest(Map<String, String> params) {
        // Pairs are appended in the map's entrySet order, so a LinkedHashMap gives insertion order
        // and a HashMap gives no fixed order; the server must not depend on field order.
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Adds '&' only before the second and later pairs, so an empty map returns "" and
                // a one-entry map has no separator.
                if (body.length() > 0) {
                    body.append('&');
                }
                // Encoding both key and value keeps reserved characters from breaking the pair
                // structure: {"q": "a&b c"} becomes "q=a%26b+c", since URLEncoder escapes '&' and
                // '=' and turns spaces into '+'.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform is required to support UTF-8, so this catch does not run in
            // practice; it only turns the checked exception into an unchecked one so callers need
            // no try block.
            throw new RuntimeException(e);
        }
        return body.toString();
    }

    /**
     * Returns true only when Android reports an active network that is connected; a missing
     * network or any exception gives false.
     */
    public static boolean checkConnectivity(Context context) {
        boolean connected = false;
        try {
            // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission; without it the call
            // throws a SecurityException, which the catch below turns into a false result.
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null when the device has no default network, such as in airplane mode, which leaves
            // connected false.
            NetworkInfo mNetwork = connectMgr.getActiveNetworkInfo();
            if (mNetwork != null) {
                mNetwork.getState();
                connected = mNetwork.isConnected();
            }
        } catch (Exception e) {
            // The failure is only printed, and connected stays false, so callers cannot tell an
            // error from having no network.
            e.printStackTrace();
        }
        return connected;
    }
}

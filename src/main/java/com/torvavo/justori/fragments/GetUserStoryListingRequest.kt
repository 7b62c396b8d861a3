/*
 * Requests one page of stories, 10 per page, filtered by language, genre and followed user, as a
 * form-encoded POST to suburl. The page number is either taken from the caller or derived from
 * help.posFlag. Volley calls getParams when it builds the body, so posFlag is read at send time,
 * not at construction.
 */
package com.torvavo.justori.fragments

import com.torvavo.justori.utility.AppPreferences
import com.torvavo.justori.utility.NetworkUtility
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest

class GetUserStoryListingRequest(private val pageNo: String, private val help: FragmentHelp, private val langId: String, private val genreId: String, private val followingId: String, suburl: String, listener: StoryListResponseListener, errorListener: HelpResponseListener) : StringRequest(Request.Method.POST, suburl,listener,errorListener) {

    override fun getParams(): Map<String, String> {

        val params = HashMap<String, String>();
        params.put("user_id",AppPreferences.getInstance().getuser_id());
        params.put("check_token", NetworkUtility.check_token)
        params.put("per_page", "10")
        // Only the exact string "0" triggers derivation; any other value, including "1", is sent
        // as given.
        if(pageNo.equals("0")){
            // derive the next page from the current list position
            var next=1;
            // Integer division by the page size of 10 maps a position to a page. For posFlag 25,
            // next = 1 + 2 = 3; for posFlag 10, next = 2; for anything below 10, next stays 1.
            if(help.posFlag>=10) {
                next += help.posFlag / 10
            }
            params.put("page_no", next.toString())
        }else{
            params.put("page_no", pageNo)
        }
        params.put("lang_id", langId)
        params.put("genre_id", genreId)
        params.put("following_id", followingId)
        params.put("story_title","");
        params.put("tags","");
        params.put("app_version", AppPreferences.getInstance().getappversion())
        params.put("platform", NetworkUtility.platform)
        params.put("lang_code", AppPreferences.getInstance().getlangcode())
        params.put("device_id", AppPreferences.getInstance().getdeviceid())

        return params
    }
}

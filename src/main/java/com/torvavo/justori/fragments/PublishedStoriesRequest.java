/*
 * Builds a Volley POST request for one page of published stories, with the form body assembled in
 * getParams from the constructor's values, app-wide preferences and NetworkUtility constants. The
 * constructor only stores the page, search and user-column values. Volley calls getParams when it
 * encodes the body, so the preferences are read at that moment, not when the request is created.
 */
package com.torvavo.justori.fragments;

import android.util.Log;

import com.torvavo.justori.RequestHelpers;
import com.torvavo.justori.utility.AppPreferences;
import com.torvavo.justori.utility.NetworkUtility;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

class PublishedStoriesRequest extends StringRequest {
   public final int pageNo;
   public final String searchKey;
   public final String userCol;
   public final String userColVal;

   public PublishedStoriesRequest(String url, Response.Listener responseListener, Response.ErrorListener errorListener,
                                  int pageNo, String searchKey, String userCol, String userColVal) {
      // As a POST, the map from getParams is sent as the form body.
      super(Request.Method.POST, url, responseListener, errorListener);
      this.pageNo=pageNo;
      this.searchKey=searchKey;
      this.userCol=userCol;
      this.userColVal=userColVal;
   }

   @Override
   public final Map<String, String> getParams() {
      Map<String,String> params=new HashMap<>();
      params.put("user_id", AppPreferences.getInstance().getuser_id());
      params.put("device_id", AppPreferences.getInstance().getdeviceid());
      // The page size is fixed at 20 whatever pageNo is.
      params.put("per_page", "20");
      RequestHelpers.putWithAppVersion(params, "check_token", NetworkUtility.check_token, "app_version");
      params.put("platform", NetworkUtility.platform);
      params.put("lang_code", AppPreferences.getInstance().getlangcode());
      params.put("lang_id", AppPreferences.getInstance().getlangid());
      params.put("genre_id", AppPreferences.getInstance().getgenreID());
      params.put("story_status", NetworkUtility.Published);
      // Concatenation with an empty string sends the page number as decimal text, so 3 becomes
      // "3".
      params.put("page_no", pageNo+"");
      // search_key is left out for an empty search string; searchKey must not be null, or this
      // call throws before the later parameters are added.
      if(!searchKey.equals(""))
         params.put("search_key", searchKey);
      params.put("user_col", userCol);
      params.put("user_col_val", userColVal);
      // The parameter map, without check_token and user_id, is logged as JSON at error level on
      // every build.
      Map<String,String> logged=new HashMap<>(params);
      // Removing from the copy keeps these two keys out of the log while the returned map still
      // sends them.
      logged.remove("check_token");
      logged.remove("user_id");
      Log.e("Get Story Param", "Published Story"+new Gson().toJson(logged));
      return params;
   }
}

/*
 * Top-level Gson response wrapping a status, a blocked value and the story list.
 */
package com.torvavo.justori.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StoryDetailsModel {
    @SerializedName("success")
    @Expose
    var success: Int? = null
    @SerializedName("blocked")
    @Expose
    var blocked: String? = null
    /**
     * Both the list and each element may be null.
     */
    @SerializedName("story_list")
    @Expose
    var storyList: ArrayList<StoryList?>? = null
}

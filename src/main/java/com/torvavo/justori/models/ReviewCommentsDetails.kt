/*
 * Gson data holder for one review comment, with nested parent and commentor objects.
 */
package com.torvavo.justori.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReviewCommentsDetails {
    @SerializedName("parent_details")
    @Expose
    var parentDetails: ParentDetails? = null
    @SerializedName("commentor_details")
    @Expose
    var commentorDetails: CommentorDetails? = null
    /**
     * Typed Any, so Gson keeps whatever JSON shape arrives; a numeric 5 would come back as Double
     * 5.0.
     */
    @SerializedName("comments")
    @Expose
    var comments: Any? = null
    @SerializedName("date_given")
    @Expose
    var dateGiven: String? = null
    @SerializedName("comment_id")
    @Expose
    var commentId: Any? = null
}

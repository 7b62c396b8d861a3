/*
 * Gson model for one review comment. Its nested objects are parsed into CommentorDetails and
 * ParentDetails.
 */
package com.torvavo.justori.jalvevioSection.model.rcrStatus

import com.google.gson.annotations.SerializedName

/**
 * dateGiven is kept as the raw string, and no date parsing happens here.
 */
data class ReviewCommentsDetails(
    @SerializedName("comment_id")
    val commentId: String,
    @SerializedName("commentor_details")
    val commentorDetails: CommentorDetails,
    @SerializedName("comments")
    val comments: String,
    @SerializedName("date_given")
    val dateGiven: String,
    @SerializedName("parent_details")
    val parentDetails: ParentDetails
)

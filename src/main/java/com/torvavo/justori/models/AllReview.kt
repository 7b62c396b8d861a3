/*
 * Gson maps one review record from the JSON list onto these fields, nesting ReviewerDetails,
 * BusinessOwnerDetails, RequestQueryActionLabel and ReviewCommentsDetails objects. Counts,
 * ratings, flags and dates arrive as strings, so callers must parse them before doing arithmetic
 * or comparisons. Any absent key leaves its field null.
 */
package com.torvavo.justori.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AllReview {
    @SerializedName("review_status")
    @Expose
    var reviewStatus: String? = null

    @SerializedName("reviewer_details")
    @Expose
    var reviewerDetails: ReviewerDetails? = null

    @SerializedName("posted_on")
    @Expose
    var postedOn: String? = null

    @SerializedName("review_id")
    @Expose
    var reviewId: String? = null

    @SerializedName("review_file")
    @Expose
    var reviewFile: String? = null

    @SerializedName("review_weblink")
    @Expose
    var reviewWeblink: String? = null

    @SerializedName("review_mobile")
    @Expose
    var reviewMobile: String? = null

    @SerializedName("business_owner_details")
    @Expose
    var businessOwnerDetails: BusinessOwnerDetails? = null

    @SerializedName("review_file_duration")
    @Expose
    var reviewFileDuration: String? = null

    @SerializedName("request_query_action_label")
    @Expose
    var requestQueryActionLabel: RequestQueryActionLabel? = null

    /**
     * Arrives as text, so parse it before incrementing it or treating it as a number.
     */
    @SerializedName("comment_count")
    @Expose
    var commentCount: String? = null

    @SerializedName("like_count")
    @Expose
    var likeCount: String? = null

    /**
     * Held as a string rather than a Boolean, so checks must compare text values.
     */
    @SerializedName("already_liked")
    @Expose
    var alreadyLiked: String? = null

    @SerializedName("date_post")
    @Expose
    var datePost: String? = null

    @SerializedName("review_type")
    @Expose
    var reviewType: String? = null

    /**
     * The elements have no declared type, so Gson yields its generic structures for each entry
     * (maps, lists, strings or doubles).
     */
    @SerializedName("review_attachments")
    @Expose
    var reviewAttachments: List<Any>? = null

    @SerializedName("review_comments_details")
    @Expose
    var reviewCommentsDetails: ReviewCommentsDetails? = null

    @SerializedName("rating")
    @Expose
    var rating: String? = null

    @SerializedName("random_cover_photo")
    @Expose
    var randomCoverPhoto: String? = null

    @SerializedName("comments")
    @Expose
    var comments: String? = null
}

/*
 * Gson model for one status record of a review. Every field arrives as a JSON string, including
 * the ids, date and color values.
 */
package com.torvavo.justori.jalvevioSection.model.rcrStatus

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by their JSON keys. A key missing from the JSON leaves its non-null String
 * property null at runtime.
 */
data class RCRStatusDetails(
    @SerializedName("action_by")
    val actionBy: String,
    @SerializedName("action_color")
    val actionColor: String,
    @SerializedName("action_date")
    val actionDate: String,
    @SerializedName("action_status")
    val actionStatus: String,
    @SerializedName("color_hash")
    val colorHash: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("location")
    val location: String,
    @SerializedName("parent_id")
    val parentId: String,
    @SerializedName("review_action_lbl_id")
    val reviewActionLblId: String,
    @SerializedName("review_id")
    val reviewId: String,
    @SerializedName("status_bar")
    val statusBar: String,
    @SerializedName("story_id")
    val storyId: String
)

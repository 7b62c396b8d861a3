/*
 * Gson model for a commentor. It is filled from the JSON object under commentor_details in
 * ReviewCommentsDetails.
 */
package com.torvavo.justori.jalvevioSection.model.rcrStatus

import com.google.gson.annotations.SerializedName

data class CommentorDetails(
    @SerializedName("commentor_id")
    val commentorId: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("profile_photo")
    val profilePhoto: String
)

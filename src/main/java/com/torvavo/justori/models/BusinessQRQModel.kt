/*
 * Top-level Gson response wrapper holding a success code and a blocked flag alongside the list of
 * AllReview records.
 */
package com.torvavo.justori.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BusinessQRQModel {
    @SerializedName("success")
    @Expose
    var success: Int? = null

    @SerializedName("blocked")
    @Expose
    var blocked: String? = null

    /**
     * Stays null, not empty, when the key is absent.
     */
    @SerializedName("all_review_list")
    @Expose
    var allReviewList: List<AllReview>? = null

}

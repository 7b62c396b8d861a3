/*
 * Gson data holder for one reviewer; a key missing from the JSON leaves its field null.
 */
package com.torvavo.justori.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReviewerDetails {
    @SerializedName("reviewer_id")
    @Expose
    var reviewerId: String? = null
    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String? = null
}

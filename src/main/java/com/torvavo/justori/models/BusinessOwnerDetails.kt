/*
 * Gson fills the business owner block nested inside AllReview with a name, an id, an added_by
 * value and two image fields.
 */
package com.torvavo.justori.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BusinessOwnerDetails {
    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("business_owner_id")
    @Expose
    var businessOwnerId: String? = null

    @SerializedName("added_by")
    @Expose
    var addedBy: String? = null

    /**
     * The cover photo and logo are plain strings, and this class does no URL or path checking on
     * them.
     */
    @SerializedName("business_owner_cover_photo")
    @Expose
    var businessOwnerCoverPhoto: String? = null

    @SerializedName("business_owner_logo")
    @Expose
    var businessOwnerLogo: String? = null

}

/*
 * Top-level response for the hashtag business lookup, wrapping the BusinessOwnerDetail list with a
 * success flag, a blocked value and logo and banner path strings.
 */
package com.torvavo.justori.jalvevioSection.model.hashtagbusiness

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class HashTagBusinessResponse {

    /**
     * Read as a string, not a boolean, so callers compare its text.
     */
    @SerializedName("blocked")
    @Expose
    var blocked: String? = null
    @SerializedName("business_owner_banner_path")
    @Expose
    var businessOwnerBannerPath: String? = null
    @SerializedName("business_owner_details")
    @Expose
    var businessOwnerDetails: ArrayList<BusinessOwnerDetail>? = null
    @SerializedName("business_owner_logo_path")
    @Expose
    var businessOwnerLogoPath: String? = null
    /**
     * Nullable, unlike ColourModelDao.success, so a missing key gives null rather than a number.
     */
    @SerializedName("success")
    @Expose
    var success: Int? = null

}

/*
 * Gson-mapped record of one business owner: identity, brand, contact email, location, logo and
 * banner, hashtags, category ids and nested business functions. It appears as an element of
 * HashTagBusinessResponse.businessOwnerDetails. Every property is nullable and starts as null, so
 * a key missing from the JSON stays null and callers must null-check each field.
 */
package com.torvavo.justori.jalvevioSection.model.hashtagbusiness

import com.torvavo.justori.jalvevioSection.model.businessownerdetails.BusinessFunction
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class BusinessOwnerDetail {

    @SerializedName("added_by")
    @Expose
    var addedBy: String? = null
    @SerializedName("brand_name")
    @Expose
    var brand_name: String? = null
    /**
     * Gson fills this with BusinessFunction objects; it is null when the key is absent and an
     * empty list when the JSON array is empty.
     */
    @SerializedName("business_functions")
    @Expose
    var businessFunctions: ArrayList<BusinessFunction>? = null
    @SerializedName("business_owner_banner")
    @Expose
    var businessOwnerBanner: String? = null
    @SerializedName("business_owner_city")
    @Expose
    var businessOwnerCity: String? = null
    @SerializedName("business_owner_country")
    @Expose
    var businessOwnerCountry: String? = null
    @SerializedName("business_owner_email")
    @Expose
    var businessOwnerEmail: String? = null
    /**
     * Kept as one raw string; nothing here splits it into separate hashtags.
     */
    @SerializedName("business_owner_hashtags")
    @Expose
    var businessOwnerHashtags: String? = null
    @SerializedName("business_owner_logo")
    @Expose
    var businessOwnerLogo: String? = null
    @SerializedName("business_owner_name")
    @Expose
    var businessOwnerName: String? = null
    @SerializedName("business_owner_state")
    @Expose
    var businessOwnerState: String? = null
    @SerializedName("business_owner_zipcode")
    @Expose
    var businessOwnerZipcode: String? = null
    @SerializedName("cat_id")
    @Expose
    var catId: String? = null
    @SerializedName("id")
    @Expose
    var id: String? = null
    /**
     * Also a single string rather than a list, so any separation of ids is left to the reader of
     * this field.
     */
    @SerializedName("sub_cat_ids")
    @Expose
    var subCatIds: String? = null
    /**
     * Held as text; no date parsing is done here.
     */
    @SerializedName("updated")
    @Expose
    var updated: String? = null

}

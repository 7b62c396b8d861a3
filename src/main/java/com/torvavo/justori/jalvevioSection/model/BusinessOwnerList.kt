/*
 * Holds one business-owner record mapped by Gson from JSON, one property per key with identical
 * names. Every field is a nullable String except set_state, a nullable Int. Because the class has
 * no constructor parameters, Gson can run the field initializers, so absent keys keep their
 * defaults.
 */
package com.torvavo.justori.jalvevioSection.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implements java.io.Serializable, so Java serialization can write it as-is and it can sit inside
 * the serializable list of BusinessOwnerListModel.
 */
class BusinessOwnerList :Serializable {

    @Expose
    @SerializedName("business_owner_banner")
    var business_owner_banner: String? = null

    @Expose
    @SerializedName("business_owner_city")
    var business_owner_city: String? = null

    @Expose
    @SerializedName("business_owner_logo")
    var business_owner_logo: String? = null

    @Expose
    @SerializedName("business_owner_name")
    var business_owner_name: String? = null

    @Expose
    @SerializedName("business_owner_state")
    var business_owner_state: String? = null

    @Expose
    @SerializedName("business_owner_email")
    var business_owner_email: String? = null

    @Expose
    @SerializedName("business_owner_zipcode")
    var business_owner_zipcode: String? = null

    @Expose
    @SerializedName("business_owner_country")
    var business_owner_country: String? = null

    @Expose
    @SerializedName("business_plan")
    var business_plan: String? = null

    @Expose
    @SerializedName("updated")
    var updated: String? = null

    @Expose
    @SerializedName("business_owner_hashtags")
    var business_owner_hashtags: String? = null

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("brand_name")
    var brand_name: String? = null

    @Expose
    @SerializedName("cat_id")
    var cat_id: String? = null

    @Expose
    @SerializedName("sub_cat_ids")
    var sub_cat_ids: String? = null

    /**
     * Defaults to 0, not null; an absent set_state key leaves 0.
     */
    @Expose
    @SerializedName("set_state")
    var set_state: Int? = 0
}

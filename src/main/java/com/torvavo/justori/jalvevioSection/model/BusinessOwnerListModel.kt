/*
 * Wraps a list of BusinessOwnerList records with status fields and two path strings, all mapped by
 * Gson from JSON.
 */
package com.torvavo.justori.jalvevioSection.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializable works here because ArrayList and BusinessOwnerList are both Serializable.
 */
class BusinessOwnerListModel : Serializable {
    @Expose
    @SerializedName("business_owner_list")
    var business_owner_list: ArrayList<BusinessOwnerList>? = null

    @Expose
    @SerializedName("blocked")
    var blocked: String? = null

    @Expose
    @SerializedName("success")
    var success: Int? = null


    @Expose
    @SerializedName("msg")
    var msg: String? = null

    @Expose
    @SerializedName("business_owner_logo_path")
    var business_owner_logo_path: String? = null

    @Expose
    @SerializedName("business_owner_banner_path")
    var business_owner_banner_path: String? = null
}

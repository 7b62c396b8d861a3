/*
 * Gson-filled country entry holding an id, a display name and a flag value, all nullable strings
 * that stay null when their key is missing.
 */
package com.torvavo.justori.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Country {
    @SerializedName("country_id")
    @Expose
    var countryId: String? = null

    @SerializedName("country_name")
    @Expose
    var countryName: String? = null

    @SerializedName("country_flag")
    @Expose
    var countryFlag: String? = null

}

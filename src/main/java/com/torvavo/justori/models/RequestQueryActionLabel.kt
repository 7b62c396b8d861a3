/*
 * Gson data holder for one action label; each JSON key maps by @SerializedName to a nullable
 * field.
 */
package com.torvavo.justori.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestQueryActionLabel {
    @SerializedName("code_for")
    @Expose
    var codeFor: String? = null

    @SerializedName("lebel_text")
    @Expose
    var lebelText: String? = null

    /**
     * Stored as the raw string, with no parsing or validation here.
     */
    @SerializedName("color_hash_code")
    @Expose
    var colorHashCode: String? = null

    @SerializedName("review_action_lbl_id")
    @Expose
    var reviewActionLblId: String? = null

}

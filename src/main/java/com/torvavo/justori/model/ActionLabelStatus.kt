/*
 * Gson maps a response body onto these nullable fields, and any key missing from the JSON leaves
 * its field null.
 */
package com.torvavo.justori.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ActionLabelStatus {
    @SerializedName("blocked")
    @Expose
    var blocked: String? = null

    @SerializedName("success")
    @Expose
    var success: Int? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    /**
     * The key must match the JSON exactly as spelled here.
     */
    @SerializedName("action_lebels")
    @Expose
    var actionLebels: ArrayList<ActionLebel>? = null

}

/*
 * Maps one label entry from the used_for, lebel_text and id keys; each field stays null when
 * absent.
 */
package com.torvavo.justori.jalvevioSection.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Query {
    @SerializedName("used_for")
    @Expose
    var usedFor: String? = null
    @SerializedName("lebel_text")
    @Expose
    var lebelText: String? = null
    @SerializedName("id")
    @Expose
    var id: String? = null
}

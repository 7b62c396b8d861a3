/*
 * Gson fills one action label entry with an id, display text, a colour code and a code_for value,
 * each kept as a nullable string.
 */
package com.torvavo.justori.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ActionLebel {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("lebel_text")
    @Expose
    var lebelText: String? = null

    @SerializedName("color_hash_code")
    @Expose
    var colorHashCode: String? = null

    @SerializedName("code_for")
    @Expose
    var codeFor: String? = null

}

/*
 * Maps a label entry shaped like Query and Request; each of its three fields defaults to null.
 */
package com.torvavo.justori.jalvevioSection.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Review {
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

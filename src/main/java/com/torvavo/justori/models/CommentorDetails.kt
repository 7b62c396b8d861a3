/*
 * Gson-filled commenter info with a name, a photo and an untyped id.
 */
package com.torvavo.justori.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CommentorDetails {
    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String? = null

    /**
     * Typed as Any, so Gson may hand back a string or a Double depending on the JSON.
     */
    @SerializedName("commentor_id")
    @Expose
    var commentorId: Any? = null

}

/*
 * Gson maps a response's integer status onto this single nullable field.
 */
package com.torvavo.justori.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParentDetails {
    @SerializedName("status")
    @Expose
    var status: Int? = null

}

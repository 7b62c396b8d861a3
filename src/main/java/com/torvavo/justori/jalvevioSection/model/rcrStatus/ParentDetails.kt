/*
 * Holds the integer status that Gson reads from a comment's parent_details object.
 */
package com.torvavo.justori.jalvevioSection.model.rcrStatus

import com.google.gson.annotations.SerializedName

data class ParentDetails(
    @SerializedName("status")
    val status: Int
)

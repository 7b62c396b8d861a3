/*
 * Holds a response that Gson maps from JSON, with nested label lists reached through
 * suggestionLabels.
 */
package com.torvavo.justori.jalvevioSection.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AdminSuggestionsDao {
    @SerializedName("contact_info")
    @Expose
    var contactInfo: String? = ""

    @SerializedName("success")
    @Expose
    var success: Int? = null

    @SerializedName("blocked")
    @Expose
    var blocked: String? = null

    @SerializedName("suggestion_labels")
     @Expose
     var suggestionLabels: SuggestionLabels? = SuggestionLabels()

    }

/*
 * Groups the review, request and query label lists under suggestion_labels.
 */
package com.torvavo.justori.jalvevioSection.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SuggestionLabels {
    /**
     * Each list starts as an empty ArrayList, so absent keys give empty lists, not null.
     */
    @SerializedName("review")
    @Expose
     var review: List<Review>? = ArrayList()
    @SerializedName("request")
    @Expose
     var request: List<Request>? = ArrayList()
    @SerializedName("query")
    @Expose
      var query: List<Query>? = ArrayList()
}

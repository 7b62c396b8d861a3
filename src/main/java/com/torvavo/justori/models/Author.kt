/*
 * Gson-filled pair of an author's name and id, both nullable strings left null when absent.
 */
package com.torvavo.justori.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Author {
    @SerializedName("author_name")
    @Expose
    var authorName: String? = null

    @SerializedName("author_id")
    @Expose
    var authorId: String? = null

}

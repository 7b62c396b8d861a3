/*
 * Gson-filled genre entry with an id, an image and a name, each a nullable string left null when
 * its key is absent.
 */
package com.torvavo.justori.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Genre {
    @SerializedName("genre_id")
    @Expose
    var genreId: String? = null

    @SerializedName("genre_image")
    @Expose
    var genreImage: String? = null

    @SerializedName("genre_name")
    @Expose
    var genreName: String? = null

}

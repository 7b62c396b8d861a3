/*
 * Gson data holder for one story image, carrying full and thumbnail file names plus title and
 * description text.
 */
package com.torvavo.justori.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StoryImage {
    @SerializedName("title")
    @Expose
    var title: String? = null
    @SerializedName("cover_img")
    @Expose
    var coverImg: String? = null
    @SerializedName("image_name")
    @Expose
    var imageName: String? = null
    @SerializedName("image_name_thumb")
    @Expose
    var imageNameThumb: String? = null
    @SerializedName("description")
    @Expose
    var description: String? = null
    /**
     * Held as a string; Gson turns a numeric JSON id such as 42 into "42".
     */
    @SerializedName("image_id")
    @Expose
    var imageId: String? = null
}

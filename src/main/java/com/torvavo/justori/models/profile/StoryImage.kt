/*
 * Describes one image of a story, which Gson builds for each element of the story_images array in
 * PostedStoryListing. Every property is a nullable String keyed by @SerializedName and marked
 * @Expose. The accessors only pass the value through, and keys missing from the JSON leave nulls.
 */
package com.torvavo.justori.models.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StoryImage () {
    @SerializedName("image_id")
    @Expose
    var imageId: String? = null
        set(imageId) {
            field = imageId
        }
        get() {
            return field
        }

    @SerializedName("image_name")
    @Expose
    var imageName: String? = null
        set(imageName) {
            field = imageName
        }
        get() {
            return field
        }

    @SerializedName("image_name_thumb")
    @Expose
    var imageNameThumb: String? = null
        set(imageNameThumb) {
            field = imageNameThumb
        }
        get() {
            return field
        }

    @SerializedName("title")
    @Expose
    var title: String? = null
        set(title) {
            field = title
        }
        get() {
            return field
        }

    @SerializedName("description")
    @Expose
    var description: String? = null
        set(description) {
            field = description
        }
        get() {
            return field
        }

    /**
     * coverImg is text, so a JSON boolean or number arrives in its string form. Compare the text
     * rather than treating it as a Boolean.
     */
    @SerializedName("cover_img")
    @Expose
    var coverImg: String? = null
        set(coverImg) {
            field = coverImg
        }
        get() {
            return field
        }
}

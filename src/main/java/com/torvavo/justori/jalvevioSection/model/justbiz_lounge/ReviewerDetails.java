/*
 * Holds the reviewer_details object nested in an AllReviewList entry: reviewer_id, name and
 * profile_photo as Strings, each null when its key is absent.
 */
package com.torvavo.justori.jalvevioSection.model.justbiz_lounge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReviewerDetails {

    @SerializedName("reviewer_id")
    @Expose
    private String reviewerId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Decoded as a String only; a JSON object under profile_photo would make Gson fail the whole
     * decode.
     */
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;



    public String getReviewerId() {
        return reviewerId;
    }

    public String getName() {
        return name;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setReviewerId(String reviewerId) {
        this.reviewerId = reviewerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }
}

package com.torvavo.justori.model.taguser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to search_user_by_alias: the matching users and the address their photos are under.
 */
public class TagUserResponse {

    @SerializedName("user_listing")
    @Expose
    private List<UserListing> userListing;
    @SerializedName("profile_photo_path")
    @Expose
    private String profilePhotoPath;

    public List<UserListing> getUserListing() {
        return userListing;
    }

    public String getProfilePhotoPath() {
        return profilePhotoPath;
    }
}

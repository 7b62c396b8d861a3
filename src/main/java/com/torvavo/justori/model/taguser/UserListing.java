package com.torvavo.justori.model.taguser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user who can be tagged in a comment; profilePhoto is relative to the response's
 * profile_photo_path.
 */
public class UserListing {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("alias")
    @Expose
    private String alias;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }
}

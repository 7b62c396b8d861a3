/*
 * Describes who wrote a comment: the commentor id, a display name and a profile photo string.
 * Objects of this type are nested inside ReviewCommentsDetail under commentor_details.
 */
package com.torvavo.justori.jalvevioSection.model.comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentorDetails {

/**
 * The field takes its JSON key spelling, commentor_id.
 */
@SerializedName("commentor_id")
@Expose
private String commentorId;
@SerializedName("name")
@Expose
private String name;
/**
 * The photo string is passed through as given, and nothing here joins it to a base path.
 */
@SerializedName("profile_photo")
@Expose
private String profilePhoto;
@SerializedName("user_type")
@Expose
private String user_type;

public String getCommentorId() {
    return commentorId;
}

public void setCommentorId(String commentorId) {
    this.commentorId = commentorId;
}

public String getName() {
    return name;
}

public void setName(String name) {
    this.name = name;
}

public String getProfilePhoto() {
    return profilePhoto;
}

public void setProfilePhoto(String profilePhoto) {
    this.profilePhoto = profilePhoto;
}

}

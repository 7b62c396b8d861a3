/*
 * Carries the parent_details object that is nested in ReviewCommentsDetail: comment id, author id,
 * text, date, author name, photo and an Integer status. It repeats the author fields inline rather
 * than nesting a CommentorDetails object.
 */
package com.torvavo.justori.jalvevioSection.model.comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParentDetails {

@SerializedName("comment_id")
@Expose
private String commentId;
@SerializedName("commentor_id")
@Expose
private String commentorId;
@SerializedName("comments")
@Expose
private String comments;
/**
 * dateGiven is raw text from date_given and is not parsed.
 */
@SerializedName("date_given")
@Expose
private String dateGiven;
@SerializedName("name")
@Expose
private String name;
@SerializedName("profile_photo")
@Expose
private String profilePhoto;
@SerializedName("user_type")
@Expose
private String user_type;

/**
 * Unlike the String fields, status is a boxed Integer, so a missing key yields null. Its values
 * are not interpreted here.
 */
@SerializedName("status")
@Expose
private Integer status;

public String getCommentId() {
return commentId;
}

public void setCommentId(String commentId) {
this.commentId = commentId;
}

public String getCommentorId() {
return commentorId;
}

public void setCommentorId(String commentorId) {
this.commentorId = commentorId;
}

public String getComments() {
return comments;
}

public void setComments(String comments) {
this.comments = comments;
}

public String getDateGiven() {
return dateGiven;
}

public void setDateGiven(String dateGiven) {
this.dateGiven = dateGiven;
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

public Integer getStatus() {
return status;
}

public void setStatus(Integer status) {
this.status = status;
}

}

/*
 * One comment entry: its id, text and date given, plus a nested CommentorDetails for the author
 * and a nested ParentDetails object. Gson builds both nested objects from their JSON keys. Either
 * one stays null when its key is absent, so readers check it before calling into it.
 */
package com.torvavo.justori.jalvevioSection.model.comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReviewCommentsDetail {

@SerializedName("comment_id")
@Expose
private String commentId;
@SerializedName("commentor_details")
@Expose
private CommentorDetails commentorDetails;
@SerializedName("comments")
@Expose
private String comments;
@SerializedName("date_given")
@Expose
private String dateGiven;
/**
 * SendCommentModel also holds one of these entries, filled from its story_comments_details key.
 */
@SerializedName("parent_details")
@Expose
private ParentDetails parentDetails;

public String getCommentId() {
return commentId;
}

public void setCommentId(String commentId) {
this.commentId = commentId;
}

public CommentorDetails getCommentorDetails() {
return commentorDetails;
}

public void setCommentorDetails(CommentorDetails commentorDetails) {
this.commentorDetails = commentorDetails;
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

public ParentDetails getParentDetails() {
return parentDetails;
}

public void setParentDetails(ParentDetails parentDetails) {
this.parentDetails = parentDetails;
}

}

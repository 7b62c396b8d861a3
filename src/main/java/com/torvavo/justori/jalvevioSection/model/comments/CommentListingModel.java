/*
 * Top level of a comment listing response: a blocked flag, a success code and a list of
 * CommentsList groups. Each group holds a date and the ReviewCommentsDetail entries under it.
 */
package com.torvavo.justori.jalvevioSection.model.comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentListingModel {

@SerializedName("blocked")
@Expose
private String blocked;
/**
 * Null when the JSON lacks comments_list. The getter returns the stored list itself.
 */
@SerializedName("comments_list")
@Expose
private List<CommentsList> commentsList = null;
@SerializedName("success")
@Expose
private Integer success;

public String getBlocked() {
return blocked;
}

public void setBlocked(String blocked) {
this.blocked = blocked;
}

public List<CommentsList> getCommentsList() {
return commentsList;
}

public void setCommentsList(List<CommentsList> commentsList) {
this.commentsList = commentsList;
}

public Integer getSuccess() {
return success;
}

public void setSuccess(Integer success) {
this.success = success;
}

}

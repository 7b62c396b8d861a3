/*
 * Holds a reply with a blocked flag, a date, a message, a success code and one
 * ReviewCommentsDetail decoded from the story_comments_details key.
 */
package com.torvavo.justori.jalvevioSection.model.comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendCommentModel {

@SerializedName("blocked")
@Expose
private String blocked;
@SerializedName("date")
@Expose
private String date;
@SerializedName("msg")
@Expose
private String msg;
/**
 * The JSON key differs from the field name. The getter follows the field
 * (getReviewCommentsDetail), while the setter follows the key (setStoryCommentsDetails).
 */
@SerializedName("story_comments_details")
@Expose
private ReviewCommentsDetail reviewCommentsDetail;
/**
 * success is boxed, so it is null when the key is absent.
 */
@SerializedName("success")
@Expose
private Integer success;

public String getBlocked() {
return blocked;
}

public void setBlocked(String blocked) {
this.blocked = blocked;
}

public String getDate() {
return date;
}

public void setDate(String date) {
this.date = date;
}

public String getMsg() {
return msg;
}

public void setMsg(String msg) {
this.msg = msg;
}

public ReviewCommentsDetail getReviewCommentsDetail() {
return reviewCommentsDetail;
}

public void setStoryCommentsDetails(ReviewCommentsDetail reviewCommentsDetail) {
this.reviewCommentsDetail = reviewCommentsDetail;
}

public Integer getSuccess() {
return success;
}

public void setSuccess(Integer success) {
this.success = success;
}

}

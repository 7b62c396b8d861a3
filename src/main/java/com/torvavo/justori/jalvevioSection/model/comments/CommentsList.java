/*
 * Groups the comments that share one date: the date string plus the ReviewCommentsDetail list
 * decoded from review_comments_details. These groups are the entries of CommentListingModel's
 * list.
 */
package com.torvavo.justori.jalvevioSection.model.comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentsList {

@SerializedName("date")
@Expose
private String date;
/**
 * Null if the group has no review_comments_details key. The getter hands back the stored list
 * itself.
 */
@SerializedName("review_comments_details")
@Expose
private List<ReviewCommentsDetail> reviewCommentsDetails = null;

public String getDate() {
return date;
}

public void setDate(String date) {
this.date = date;
}

public List<ReviewCommentsDetail> getReviewCommentsDetails() {
return reviewCommentsDetails;
}

public void setReviewCommentsDetails(List<ReviewCommentsDetail> reviewCommentsDetails) {
this.reviewCommentsDetails = reviewCommentsDetails;
}

}

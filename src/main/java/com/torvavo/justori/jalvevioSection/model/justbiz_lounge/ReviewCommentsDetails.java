/*
 * Holds one comment record with its commentor and parent objects from the comments package; Gson
 * decodes comment_id and comments loosely as Object and date_given as a String.
 */
package com.torvavo.justori.jalvevioSection.model.justbiz_lounge;

import com.torvavo.justori.jalvevioSection.model.comments.CommentorDetails;
import com.torvavo.justori.jalvevioSection.model.comments.ParentDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReviewCommentsDetails {

    /**
     * Typed Object, so Gson keeps whatever JSON type arrives: text becomes a String, a number
     * becomes a Double (so 12 reads back as 12.0 through toString), an object becomes a map, and
     * null stays null.
     */
    @SerializedName("comment_id")
    @Expose
    private Object commentId;
    /**
     * Same loose typing as commentId; callers must check the runtime type before casting the
     * result of getComments.
     */
    @SerializedName("comments")
    @Expose
    private Object comments;
    @SerializedName("date_given")
    @Expose
    private String dateGiven;
    @SerializedName("commentor_details")
    @Expose
    private CommentorDetails commentorDetails;
    @SerializedName("parent_details")
    @Expose
    private ParentDetails parentDetails;

    public Object getCommentId() {
        return commentId;
    }

    public Object getComments() {
        return comments;
    }

    public String getDateGiven() {
        return dateGiven;
    }

    public CommentorDetails getCommentorDetails() {
        return commentorDetails;
    }

    public ParentDetails getParentDetails() {
        return parentDetails;
    }

    public void setCommentId(Object commentId) {
        this.commentId = commentId;
    }

    public void setComments(Object comments) {
        this.comments = comments;
    }

    public void setDateGiven(String dateGiven) {
        this.dateGiven = dateGiven;
    }

    public void setCommentorDetails(CommentorDetails commentorDetails) {
        this.commentorDetails = commentorDetails;
    }

    public void setParentDetails(ParentDetails parentDetails) {
        this.parentDetails = parentDetails;
    }
}

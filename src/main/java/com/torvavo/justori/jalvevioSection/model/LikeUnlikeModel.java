/*
 * Gson-mapped response carrying a like count, a review id, a blocked value and a success code.
 * @Expose only takes effect when the Gson instance is built to exclude fields that lack it.
 */
package com.torvavo.justori.jalvevioSection.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LikeUnlikeModel {

    /**
     * likeCount and success are boxed Integers, so missing keys leave them null rather than zero,
     * while reviewId stays a String exactly as sent.
     */
    @SerializedName("like_count")
    @Expose
    private Integer likeCount;
    @SerializedName("review_id")
    @Expose
    private String reviewId;
    @SerializedName("blocked")
    @Expose
    private String blocked;
    @SerializedName("success")
    @Expose
    private Integer success;

    public String getBlocked() {
        return blocked;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public String getReviewId() {
        return reviewId;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setBlocked(String blocked) {
        this.blocked = blocked;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

}

/*
 * Represents one review entry in a decoded JSON list, mapping flat keys onto String fields and
 * nested JSON objects onto ReviewerDetails, BusinessOwnerDetails, RequestQueryActionLabel and two
 * types from the rcrStatus package. Gson fills each field by its SerializedName key, so a key
 * renamed in the JSON must be renamed in the annotation, not in the Java field name. Every field
 * has a plain getter and setter with no checks, and any key missing from the JSON leaves its field
 * null.
 */
package com.torvavo.justori.jalvevioSection.model.justbiz_lounge;

import com.torvavo.justori.jalvevioSection.model.rcrStatus.RCRStatusDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllReviewList {

    @SerializedName("review_id")
    @Expose
    private String reviewId;
    /**
     * Decoded as RCRStatusDetails from the rcrStatus package; the Java name lastStatusBarDetails
     * differs from the key last_stat_bar_details, and only the key is what Gson matches.
     */
    @SerializedName("last_stat_bar_details")
    @Expose
    private RCRStatusDetails lastStatusBarDetails;
    /**
     * Held as raw JSON text rather than a boolean, so callers compare the string themselves; null
     * means the key was absent.
     */
    @SerializedName("already_liked")
    @Expose
    private String alreadyLiked;
    @SerializedName("reviewer_details")
    @Expose
    private ReviewerDetails reviewerDetails;
    @SerializedName("business_owner_details")
    @Expose
    private BusinessOwnerDetails businessOwnerDetails;
    @SerializedName("random_cover_photo")
    @Expose
    private String randomCoverPhoto;
    @SerializedName("posted_on")
    @Expose
    private String postedOn;
    @SerializedName("date_post")
    @Expose
    private String datePost;
    @SerializedName("review_weblink")
    @Expose
    private String reviewWeblink;
    /**
     * The same key review_action_lbl_id also appears inside RequestQueryActionLabel, so a response
     * may carry this value at both levels; this field holds only the top-level one.
     */
    @SerializedName("review_action_lbl_id")
    @Expose
    private String reviewActionLblId;
    /**
     * rating, like_count and comment_count are all Strings, so arithmetic or sorting needs
     * parsing, and the caller must handle a null or non-numeric value before doing so.
     */
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("review_type")
    @Expose
    private String reviewType;
    @SerializedName("request_query_action_label")
    @Expose
    private RequestQueryActionLabel requestQueryActionLabel;
    @SerializedName("review_file")
    @Expose
    private String reviewFile;
    @SerializedName("review_file_duration")
    @Expose
    private String reviewFileDuration;
    @SerializedName("like_count")
    @Expose
    private String likeCount;
    @SerializedName("comment_count")
    @Expose
    private String commentCount;
    @SerializedName("comments")
    @Expose
    private String comments;
    /**
     * Stays null, not empty, when review_attachments is missing; each element must be a JSON
     * string, or Gson fails the whole decode.
     */
    @SerializedName("review_attachments")
    @Expose
    private List<String> reviewAttachments = null;
    /**
     * Fully qualified because the simple name ReviewCommentsDetails would resolve to the class of
     * that name in this same package; this field decodes into the rcrStatus type instead, so
     * switching to the short name would change which class Gson builds.
     */
    @SerializedName("review_comments_details")
    @Expose
    private com.torvavo.justori.jalvevioSection.model.rcrStatus.ReviewCommentsDetails reviewCommentsDetails;
    /**
     * review_status and soft_closed_stat are kept as raw strings; no values are checked here, so
     * any comparison against expected codes happens in callers.
     */
    @SerializedName("review_status")
    @Expose
    private String reviewStatus;
    @SerializedName("soft_closed_stat")
    @Expose
    private String softClosedStat;

    public String getReviewId() {
        return reviewId;
    }

    public RCRStatusDetails getLastStatusBarDetails() {
        return lastStatusBarDetails;
    }

    public String getAlreadyLiked() {
        return alreadyLiked;
    }

    public ReviewerDetails getReviewerDetails() {
        return reviewerDetails;
    }

    public BusinessOwnerDetails getBusinessOwnerDetails() {
        return businessOwnerDetails;
    }

    public String getRandomCoverPhoto() {
        return randomCoverPhoto;
    }

    public String getPostedOn() {
        return postedOn;
    }

    public String getDatePost() {
        return datePost;
    }

    public String getReviewWeblink() {
        return reviewWeblink;
    }

    public String getReviewActionLblId() {
        return reviewActionLblId;
    }

    public String getRating() {
        return rating;
    }

    public String getReviewType() {
        return reviewType;
    }

    public RequestQueryActionLabel getRequestQueryActionLabel() {
        return requestQueryActionLabel;
    }

    public String getReviewFile() {
        return reviewFile;
    }

    public String getReviewFileDuration() {
        return reviewFileDuration;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getComments() {
        return comments;
    }

    public List<String> getReviewAttachments() {
        return reviewAttachments;
    }

    /**
     * Returns the rcrStatus type, not the same-named class in this package, so callers must import
     * or qualify that type to use the result.
     */
    public com.torvavo.justori.jalvevioSection.model.rcrStatus.ReviewCommentsDetails getReviewCommentsDetails() {
        return reviewCommentsDetails;
    }

    public String getReviewStatus() {
        return reviewStatus;
    }

    public String getSoftClosedStat() {
        return softClosedStat;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public void setLastStatusBarDetails(RCRStatusDetails lastStatusBarDetails) {
        this.lastStatusBarDetails = lastStatusBarDetails;
    }

    public void setAlreadyLiked(String alreadyLiked) {
        this.alreadyLiked = alreadyLiked;
    }

    public void setReviewerDetails(ReviewerDetails reviewerDetails) {
        this.reviewerDetails = reviewerDetails;
    }

    public void setBusinessOwnerDetails(BusinessOwnerDetails businessOwnerDetails) {
        this.businessOwnerDetails = businessOwnerDetails;
    }

    public void setRandomCoverPhoto(String randomCoverPhoto) {
        this.randomCoverPhoto = randomCoverPhoto;
    }

    public void setPostedOn(String postedOn) {
        this.postedOn = postedOn;
    }

    public void setDatePost(String datePost) {
        this.datePost = datePost;
    }

    public void setReviewWeblink(String reviewWeblink) {
        this.reviewWeblink = reviewWeblink;
    }

    public void setReviewActionLblId(String reviewActionLblId) {
        this.reviewActionLblId = reviewActionLblId;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setReviewType(String reviewType) {
        this.reviewType = reviewType;
    }

    public void setRequestQueryActionLabel(RequestQueryActionLabel requestQueryActionLabel) {
        this.requestQueryActionLabel = requestQueryActionLabel;
    }

    public void setReviewFile(String reviewFile) {
        this.reviewFile = reviewFile;
    }

    public void setReviewFileDuration(String reviewFileDuration) {
        this.reviewFileDuration = reviewFileDuration;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setReviewAttachments(List<String> reviewAttachments) {
        this.reviewAttachments = reviewAttachments;
    }

    public void setReviewCommentsDetails(com.torvavo.justori.jalvevioSection.model.rcrStatus.ReviewCommentsDetails reviewCommentsDetails) {
        this.reviewCommentsDetails = reviewCommentsDetails;
    }

    public void setReviewStatus(String reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public void setSoftClosedStat(String softClosedStat) {
        this.softClosedStat = softClosedStat;
    }
}

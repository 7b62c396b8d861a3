/*
 * Top-level response holding the all_review_list array, decoded by Gson into AllReviewList items,
 * plus the blocked, success and msg values.
 */
package com.torvavo.justori.jalvevioSection.model.justbiz_lounge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoungModelBiz {

    @SerializedName("all_review_list")
    @Expose
    private List<AllReviewList> allReviewList = null;
    @SerializedName("blocked")
    @Expose
    private String blocked;
    @SerializedName("success")
    @Expose
    private Integer success;


    /**
     * Public with no getter or setter, so callers read and assign msg directly; a missing key
     * leaves it null.
     */
    @SerializedName("msg")
    @Expose
    public String msg;

    public List<AllReviewList> getAllReviewList() {
        return allReviewList;
    }

    public String getBlocked() {
        return blocked;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setAllReviewList(List<AllReviewList> allReviewList) {
        this.allReviewList = allReviewList;
    }

    public void setBlocked(String blocked) {
        this.blocked = blocked;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}

/*
 * Gson-mapped response carrying a message, a blocked value and a success code, with each field
 * filled by reflection from the JSON key named in its @SerializedName.
 */
package com.torvavo.justori.jalvevioSection.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessReviewsModel {

    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("blocked")
    @Expose
    private String blocked;
    /**
     * This is a boxed Integer, so a response without a success key leaves it null, and unboxing
     * that null into an int would throw.
     */
    @SerializedName("success")
    @Expose
    private Integer success;

    public String getBlocked() {
        return blocked;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setBlocked(String blocked) {
        this.blocked = blocked;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

}

/*
 * Gson-mapped response with a message, a success code, a blocked value and a nested list of owner
 * detail records. Gson builds each list element as a BusinessOwnerDetail from the
 * business_owner_details array.
 */
package com.torvavo.justori.jalvevioSection.model.businessadd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusinessAddModel {

    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("success")
    @Expose
    private Integer success;
    /**
     * Starts null and stays null when the key is absent, so callers must check it before
     * iterating; an empty JSON array gives an empty list instead.
     */
    @SerializedName("business_owner_details")
    @Expose
    private List<BusinessOwnerDetail> businessOwnerDetails = null;
    @SerializedName("blocked")
    @Expose
    private String blocked;

    public String getBlocked() {
        return blocked;
    }

    public List<BusinessOwnerDetail> getBusinessOwnerDetails() {
        return businessOwnerDetails;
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

    /**
     * Stores the given list reference directly, so later changes to that list show through the
     * getter.
     */
    public void setBusinessOwnerDetails(List<BusinessOwnerDetail> businessOwnerDetails) {
        this.businessOwnerDetails = businessOwnerDetails;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

}

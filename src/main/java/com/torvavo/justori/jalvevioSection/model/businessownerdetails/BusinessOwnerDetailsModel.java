/*
 * Models a whole response that carries business owner records and user records side by side, with
 * a success code, a blocked flag and two logo path strings. Gson fills it from JSON. The two lists
 * hold BusinessOwnerDetail and UserDetails entries, and the logo path fields sit beside those
 * lists rather than inside each entry.
 */
package com.torvavo.justori.jalvevioSection.model.businessownerdetails;

import com.torvavo.justori.jalvevioSection.model.checkuser.UserDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusinessOwnerDetailsModel {

@SerializedName("blocked")
@Expose
private String blocked;
@SerializedName("business_owner_details")
@Expose
private List<BusinessOwnerDetail> businessOwnerDetails = null;
@SerializedName("business_owner_logo_path")
@Expose
private String businessOwnerLogoPath;
/**
 * success is a boxed Integer, so an absent key reads as null rather than 0.
 */
@SerializedName("success")
@Expose
private Integer success;
/**
 * The user records use the checkuser UserDetails model.
 */
@SerializedName("user_details")
@Expose
private List<UserDetails> userDetails = null;
@SerializedName("user_logo_path")
@Expose
private String userLogoPath;

public String getBlocked() {
return blocked;
}

public void setBlocked(String blocked) {
this.blocked = blocked;
}

public List<BusinessOwnerDetail> getBusinessOwnerDetails() {
return businessOwnerDetails;
}

public void setBusinessOwnerDetails(List<BusinessOwnerDetail> businessOwnerDetails) {
this.businessOwnerDetails = businessOwnerDetails;
}

public String getBusinessOwnerLogoPath() {
return businessOwnerLogoPath;
}

public void setBusinessOwnerLogoPath(String businessOwnerLogoPath) {
this.businessOwnerLogoPath = businessOwnerLogoPath;
}

public Integer getSuccess() {
return success;
}

public void setSuccess(Integer success) {
this.success = success;
}

public List<UserDetails> getUserDetails() {
return userDetails;
}

public void setUserDetails(List<UserDetails> userDetails) {
this.userDetails = userDetails;
}

public String getUserLogoPath() {
return userLogoPath;
}

public void setUserLogoPath(String userLogoPath) {
this.userLogoPath = userLogoPath;
}

}

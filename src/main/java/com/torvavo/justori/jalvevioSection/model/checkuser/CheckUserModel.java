/*
 * Holds a user check reply as Gson decodes it: a success code, a message, an existing_user flag,
 * an API token, a user id, a v_code number, a profile photo path and one nested UserDetails
 * object. The getters and setters pass values through unchanged, and keys missing from the JSON
 * leave their fields null.
 */
package com.torvavo.justori.jalvevioSection.model.checkuser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckUserModel {

@SerializedName("api_token")
@Expose
private String apiToken;
@SerializedName("existing_user")
@Expose
private String existingUser;
@SerializedName("msg")
@Expose
private String msg;
@SerializedName("profile_photo_path")
@Expose
private String profilePhotoPath;
@SerializedName("success")
@Expose
private Integer success;
/**
 * This is a single UserDetails object, while BusinessOwnerDetailsModel carries the same type as a
 * list under the same key.
 */
@SerializedName("user_details")
@Expose
private UserDetails userDetails;
@SerializedName("user_id")
@Expose
private String userId;
/**
 * v_code is a boxed Integer, so a missing key gives null, and unboxing that null would throw.
 */
@SerializedName("v_code")
@Expose
private Integer vCode;

public String getApiToken() {
return apiToken;
}

public void setApiToken(String apiToken) {
this.apiToken = apiToken;
}

public String getExistingUser() {
return existingUser;
}

public void setExistingUser(String existingUser) {
this.existingUser = existingUser;
}

public String getMsg() {
return msg;
}

public void setMsg(String msg) {
this.msg = msg;
}

public String getProfilePhotoPath() {
return profilePhotoPath;
}

public void setProfilePhotoPath(String profilePhotoPath) {
this.profilePhotoPath = profilePhotoPath;
}

public Integer getSuccess() {
return success;
}

public void setSuccess(Integer success) {
this.success = success;
}

public UserDetails getUserDetails() {
return userDetails;
}

public void setUserDetails(UserDetails userDetails) {
this.userDetails = userDetails;
}

public String getUserId() {
return userId;
}

public void setUserId(String userId) {
this.userId = userId;
}

public Integer getVCode() {
return vCode;
}

public void setVCode(Integer vCode) {
this.vCode = vCode;
}

}

package com.torvavo.justori.jalvevioSection.model.userdetails;

import com.torvavo.justori.jalvevioSection.model.checkuser.UserDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to get_user_api_token: the user's id, the api token the business calls send, and the
 * user's record. It is stored whole by AppPreference.saveUserDetails.
 */
public class UserdetailsById {

@SerializedName("user_id")
@Expose
private String userId;
@SerializedName("api_token")
@Expose
private String apiToken;
@SerializedName("token")
@Expose
private String token;
@SerializedName("user_details")
@Expose
private UserDetails userDetails;

public String getUserId() {
return userId;
}

public String getApiToken() {
return apiToken;
}

public String getToken() {
return token;
}

public UserDetails getUserDetails() {
return userDetails;
}

}

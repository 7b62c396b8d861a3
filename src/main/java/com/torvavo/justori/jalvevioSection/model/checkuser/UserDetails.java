package com.torvavo.justori.jalvevioSection.model.checkuser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user's record as the user_details of a response gives it; a missing key leaves its field null.
 */
public class UserDetails {

@SerializedName("id")
@Expose
private String id;
@SerializedName("fname")
@Expose
private String fname;
@SerializedName("lname")
@Expose
private String lname;
@SerializedName("city")
@Expose
private String city;
@SerializedName("country")
@Expose
private String country;

public String getId() {
return id;
}

public String getFname() {
return fname;
}

public String getLname() {
return lname;
}

public String getCity() {
return city;
}

public String getCountry() {
return country;
}

}

/*
 * Holds one business owner record as Gson decodes it: each private field is bound to a snake_case
 * JSON key through @SerializedName, and plain getters and setters read and replace it. Every field
 * is a String, including id and created, so no parsing or formatting happens here and callers get
 * the raw text from the JSON. A key missing from the JSON leaves its field null, and nothing
 * checks or defaults the values.
 */
package com.torvavo.justori.jalvevioSection.model.businessownerdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessOwnerDetail {

@SerializedName("business_owner_city")
@Expose
private String businessOwnerCity;
@SerializedName("business_owner_country")
@Expose
private String businessOwnerCountry;
@SerializedName("business_owner_email")
@Expose
private String businessOwnerEmail;
@SerializedName("business_owner_hashtags")
@Expose
private String businessOwnerHashtags;
@SerializedName("business_owner_logo")
@Expose
private String businessOwnerLogo;
@SerializedName("business_owner_name")
@Expose
private String businessOwnerName;
@SerializedName("business_owner_state")
@Expose
private String businessOwnerState;
@SerializedName("business_owner_zipcode")
@Expose
private String businessOwnerZipcode;
/**
 * created is kept as text from the JSON with no date parsing, so its format is whatever the server
 * sends.
 */
@SerializedName("created")
@Expose
private String created;
/**
 * The id stays a String, so ids are compared with equals rather than numerically.
 */
@SerializedName("id")
@Expose
private String id;

public String getBusinessOwnerCity() {
return businessOwnerCity;
}

public void setBusinessOwnerCity(String businessOwnerCity) {
this.businessOwnerCity = businessOwnerCity;
}

public String getBusinessOwnerCountry() {
return businessOwnerCountry;
}

public void setBusinessOwnerCountry(String businessOwnerCountry) {
this.businessOwnerCountry = businessOwnerCountry;
}

public String getBusinessOwnerEmail() {
return businessOwnerEmail;
}

public void setBusinessOwnerEmail(String businessOwnerEmail) {
this.businessOwnerEmail = businessOwnerEmail;
}

public String getBusinessOwnerHashtags() {
return businessOwnerHashtags;
}

public void setBusinessOwnerHashtags(String businessOwnerHashtags) {
this.businessOwnerHashtags = businessOwnerHashtags;
}

public String getBusinessOwnerLogo() {
return businessOwnerLogo;
}

public void setBusinessOwnerLogo(String businessOwnerLogo) {
this.businessOwnerLogo = businessOwnerLogo;
}

public String getBusinessOwnerName() {
return businessOwnerName;
}

public void setBusinessOwnerName(String businessOwnerName) {
this.businessOwnerName = businessOwnerName;
}

public String getBusinessOwnerState() {
return businessOwnerState;
}

public void setBusinessOwnerState(String businessOwnerState) {
this.businessOwnerState = businessOwnerState;
}

public String getBusinessOwnerZipcode() {
return businessOwnerZipcode;
}

public void setBusinessOwnerZipcode(String businessOwnerZipcode) {
this.businessOwnerZipcode = businessOwnerZipcode;
}

public String getCreated() {
return created;
}

public void setCreated(String created) {
this.created = created;
}

public String getId() {
return id;
}

public void setId(String id) {
this.id = id;
}

}

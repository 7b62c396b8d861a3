/*
 * Gson-mapped record of one business owner entry, holding contact, location, category, tag and
 * logo values along with an id and an update value. Every field is a String, so ids and categories
 * are kept as text, and no type conversion or validation happens here. Gson builds instances from
 * the business_owner_details array of BusinessAddModel, and the getters and setters only read and
 * write the fields.
 */
package com.torvavo.justori.jalvevioSection.model.businessadd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessOwnerDetail {

    /**
     * Country, city, state and zipcode are independent Strings; nothing here checks that they
     * agree with one another.
     */
    @SerializedName("business_owner_country")
    @Expose
    private String businessOwnerCountry;
    @SerializedName("business_owner_logo")
    @Expose
    private String businessOwnerLogo;
    /**
     * Held as one String; this class does not split it into separate ids, so any parsing falls to
     * the caller.
     */
    @SerializedName("sub_cat_ids")
    @Expose
    private String subCatIds;
    /**
     * Kept as raw text; this class does not interpret it, so comparing two values compares
     * strings.
     */
    @SerializedName("updated")
    @Expose
    private String updated;
    /**
     * Because the id is a String, equality must use equals rather than ==, and numeric ordering
     * needs parsing first.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("business_owner_email")
    @Expose
    private String businessOwnerEmail;
    @SerializedName("business_owner_name")
    @Expose
    private String businessOwnerName;
    @SerializedName("business_owner_zipcode")
    @Expose
    private String businessOwnerZipcode;
    /**
     * catId and subCatIds are separate keys, and nothing in this class links them.
     */
    @SerializedName("cat_id")
    @Expose
    private String catId;
    @SerializedName("business_owner_city")
    @Expose
    private String businessOwnerCity;
    @SerializedName("business_owner_hashtags")
    @Expose
    private String businessOwnerHashtags;
    @SerializedName("business_owner_state")
    @Expose
    private String businessOwnerState;

    /**
     * Getters return the stored references, and fields missing from the JSON come back null.
     */
    public String getBusinessOwnerCity() {
        return businessOwnerCity;
    }

    public String getBusinessOwnerCountry() {
        return businessOwnerCountry;
    }

    public String getBusinessOwnerEmail() {
        return businessOwnerEmail;
    }

    public String getBusinessOwnerHashtags() {
        return businessOwnerHashtags;
    }

    public String getBusinessOwnerLogo() {
        return businessOwnerLogo;
    }

    public String getBusinessOwnerName() {
        return businessOwnerName;
    }

    public String getBusinessOwnerState() {
        return businessOwnerState;
    }

    public String getBusinessOwnerZipcode() {
        return businessOwnerZipcode;
    }

    public String getCatId() {
        return catId;
    }

    public String getId() {
        return id;
    }

    public String getSubCatIds() {
        return subCatIds;
    }

    public String getUpdated() {
        return updated;
    }

    /**
     * Setters assign without checks, so null or empty values are accepted.
     */
    public void setBusinessOwnerCity(String businessOwnerCity) {
        this.businessOwnerCity = businessOwnerCity;
    }

    public void setBusinessOwnerCountry(String businessOwnerCountry) {
        this.businessOwnerCountry = businessOwnerCountry;
    }

    public void setBusinessOwnerEmail(String businessOwnerEmail) {
        this.businessOwnerEmail = businessOwnerEmail;
    }

    public void setBusinessOwnerHashtags(String businessOwnerHashtags) {
        this.businessOwnerHashtags = businessOwnerHashtags;
    }

    public void setBusinessOwnerLogo(String businessOwnerLogo) {
        this.businessOwnerLogo = businessOwnerLogo;
    }

    public void setBusinessOwnerName(String businessOwnerName) {
        this.businessOwnerName = businessOwnerName;
    }

    public void setBusinessOwnerState(String businessOwnerState) {
        this.businessOwnerState = businessOwnerState;
    }

    public void setBusinessOwnerZipcode(String businessOwnerZipcode) {
        this.businessOwnerZipcode = businessOwnerZipcode;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSubCatIds(String subCatIds) {
        this.subCatIds = subCatIds;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }
}

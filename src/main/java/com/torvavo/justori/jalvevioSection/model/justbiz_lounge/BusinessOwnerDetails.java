/*
 * Holds the business_owner_details object nested in an AllReviewList entry: an id, a name and two
 * image values, all decoded by Gson as Strings with plain accessors.
 */
package com.torvavo.justori.jalvevioSection.model.justbiz_lounge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessOwnerDetails {

    @SerializedName("business_owner_id")
    @Expose
    private String businessOwnerId;
    @SerializedName("business_owner_logo")
    @Expose
    private String businessOwnerLogo;
    @SerializedName("business_owner_cover_photo")
    @Expose
    private String businessOwnerCoverPhoto;
    /**
     * The JSON key is just name, unlike the prefixed keys above, and ReviewerDetails uses the same
     * key for its own name field; each class decodes it only from its own nested object.
     */
    @SerializedName("name")
    @Expose
    private String name;

    public String getBusinessOwnerId() {
        return businessOwnerId;
    }

    public String getBusinessOwnerLogo() {
        return businessOwnerLogo;
    }

    public String getBusinessOwnerCoverPhoto() {
        return businessOwnerCoverPhoto;
    }

    public String getName() {
        return name;
    }

    public void setBusinessOwnerId(String businessOwnerId) {
        this.businessOwnerId = businessOwnerId;
    }

    public void setBusinessOwnerLogo(String businessOwnerLogo) {
        this.businessOwnerLogo = businessOwnerLogo;
    }

    public void setBusinessOwnerCoverPhoto(String businessOwnerCoverPhoto) {
        this.businessOwnerCoverPhoto = businessOwnerCoverPhoto;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Holds one country entry decoded by Gson from a JSON object, mapping the keys country_id,
 * country_name and country_flag onto String fields that plain getters and setters expose.
 */
package com.torvavo.justori.jalvevioSection.model.countrylist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryList {

    /**
     * A String, so Gson also accepts a JSON number under country_id and stores its text; a missing
     * key leaves the field null.
     */
    @SerializedName("country_id")
    @Expose
    private String countryId;
    @SerializedName("country_name")
    @Expose
    private String countryName;
    @SerializedName("country_flag")
    @Expose
    private String countryFlag;

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryFlag() {
        return countryFlag;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryFlag(String countryFlag) {
        this.countryFlag = countryFlag;
    }
}

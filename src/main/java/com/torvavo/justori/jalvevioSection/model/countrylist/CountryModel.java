/*
 * Wraps one JSON response: Gson decodes the country_list array into CountryList items and stores
 * the blocked and success values beside it, and callers read all three through the getters.
 */
package com.torvavo.justori.jalvevioSection.model.countrylist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryModel {

    @SerializedName("country_list")
    @Expose
    private List<CountryList> countryList = null;
    @SerializedName("blocked")
    @Expose
    private String blocked;
    @SerializedName("success")
    @Expose
    private Integer success;

    public List<CountryList> getCountryList() {
        return countryList;
    }

    public String getBlocked() {
        return blocked;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setCountryList(List<CountryList> countryList) {
        this.countryList = countryList;
    }

    public void setBlocked(String blocked) {
        this.blocked = blocked;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}

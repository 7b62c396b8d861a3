/*
 * Plain holder for a first and last name, email, country and city. Without @SerializedName, Gson
 * would map these by their Java field names.
 */
package com.torvavo.justori.jalvevioSection.model;

public class PersonalDetailsSaveModel {

    /**
     * The fields are public and also reachable through accessors, so both paths read and write the
     * same values.
     */
    public String fname ,lname,email,country,city;


    /**
     * Leaves every field null until a setter or a direct assignment fills it.
     */
    public PersonalDetailsSaveModel() {

    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }
}

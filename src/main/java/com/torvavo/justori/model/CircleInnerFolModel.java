/*
 * Holds one member of a circle as text properties; GetCircleModel keeps a list of these, and each
 * accessor reads or writes only its own field.
 */
package com.torvavo.justori.model;

public class CircleInnerFolModel {

    /**
     * All fields default to null until set, so getters on a fresh instance return null.
     */
    private String background_color_code;
    /**
     * follower_email is stored as given, without any format check.
     */
    private String follower_email;
    private String follower_id;
    private String follower_name;
    private String foreground_color_code;
    /**
     * is_admin is text rather than a boolean; no conversion happens here, so each caller's string
     * comparison decides what counts as an admin, and a null value must be checked first.
     */
    private String is_admin;
    private String person;
    private String profile_photo;
    /**
     * short_name is kept apart from follower_name; neither is derived from the other.
     */
    private String short_name;

    public String getBackground_color_code() {
        return background_color_code;
    }

    public String getFollower_email() {
        return follower_email;
    }

    public String getFollower_id() {
        return follower_id;
    }

    public String getFollower_name() {
        return follower_name;
    }

    public String getForeground_color_code() {
        return foreground_color_code;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public String getPerson() {
        return person;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setBackground_color_code(String background_color_code) {
        this.background_color_code = background_color_code;
    }

    public void setFollower_email(String follower_email) {
        this.follower_email = follower_email;
    }

    public void setFollower_id(String follower_id) {
        this.follower_id = follower_id;
    }

    public void setFollower_name(String follower_name) {
        this.follower_name = follower_name;
    }

    public void setForeground_color_code(String foreground_color_code) {
        this.foreground_color_code = foreground_color_code;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public void setProfile_photo(String profile_photo) {
        this.profile_photo = profile_photo;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

}

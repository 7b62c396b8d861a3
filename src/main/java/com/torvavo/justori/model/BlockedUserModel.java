/*
 * Holds one blocked-user entry as text properties; each setter writes only its own field and each
 * getter reads it back, so the class keeps no shared state and needs no call order.
 */
package com.torvavo.justori.model;

/**
 * Every field starts null and stays null until its setter runs, so getters on a fresh instance
 * return null and callers must check before use.
 */
public class BlockedUserModel {

    /**
     * Color codes are stored exactly as given, with no parsing or format check, so a bad value
     * only shows up where a caller converts it.
     */
    private String background_color_code;
    /**
     * blocked_id, blocked_name and full_name are independent; setting one never fills in another.
     */
    private String blocked_id;
    private String blocked_name;
    private String foreground_color_code;
    private String full_name;
    private String profile_photo;
    private String profile_photo_thumb;
    private String short_name;

    public String getBackground_color_code() {
        return background_color_code;
    }

    public String getBlocked_id() {
        return blocked_id;
    }

    public String getBlocked_name() {
        return blocked_name;
    }

    public String getForeground_color_code() {
        return foreground_color_code;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public String getProfile_photo_thumb() {
        return profile_photo_thumb;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setBackground_color_code(String background_color_code) {
        this.background_color_code = background_color_code;
    }

    public void setBlocked_id(String blocked_id) {
        this.blocked_id = blocked_id;
    }

    public void setBlocked_name(String blocked_name) {
        this.blocked_name = blocked_name;
    }

    public void setForeground_color_code(String foreground_color_code) {
        this.foreground_color_code = foreground_color_code;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setProfile_photo(String profile_photo) {
        this.profile_photo = profile_photo;
    }

    public void setProfile_photo_thumb(String profile_photo_thumb) {
        this.profile_photo_thumb = profile_photo_thumb;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }
}

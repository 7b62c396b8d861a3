/*
 * Holds one follower entry as text properties; each accessor touches only its own field, and the
 * class shares no base with CircleInnerFolModel or GetReplyHistorymodel, so edits here do not
 * carry over to them.
 */
package com.torvavo.justori.model;

public class FrequentFollowersModel {

    /**
     * Color codes are kept as given; converting them is left to the caller.
     */
    private String background_color_code;
    /**
     * blocked and follow_yn are text, not booleans; nothing here maps them to true or false, so
     * callers' string comparisons fix their meaning and must allow for null when unset.
     */
    private String blocked;
    private String follow_yn;
    private String follower_email;
    /**
     * follower_id is stored as given and not checked for uniqueness; two instances may carry the
     * same id.
     */
    private String follower_id;
    private String follower_name;
    private String foreground_color_code;
    private String person;
    private String profile_photo;
    private String short_name;

    public String getBackground_color_code() {
        return background_color_code;
    }

    public String getBlocked() {
        return blocked;
    }

    public String getFollow_yn() {
        return follow_yn;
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

    public void setBlocked(String blocked) {
        this.blocked = blocked;
    }

    public void setFollow_yn(String follow_yn) {
        this.follow_yn = follow_yn;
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

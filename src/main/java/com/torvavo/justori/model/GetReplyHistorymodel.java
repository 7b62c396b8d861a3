/*
 * Holds one reply-history entry: the follower's identity and display data plus the reply's file,
 * date, duration and genre, all as private text behind accessors that each touch one field.
 */
package com.torvavo.justori.model;

public class GetReplyHistorymodel {

    /**
     * Every field is null until its setter runs, so getters on a fresh instance return null.
     */
    private String background_color_code;
    /**
     * blocked and follow_yn are text, not booleans; the caller's string comparison sets their
     * meaning.
     */
    private String blocked;
    /**
     * date is plain text; ordering entries by it compares characters, so it matches time order
     * only when every value uses one fixed-width format.
     */
    private String date;
    /**
     * The duration is text with no unit fixed here; a caller needing a number must parse it, and
     * Integer.parseInt on a null value throws NumberFormatException.
     */
    private String file_duration;
    private String file_name;
    private String follow_yn;
    private String follower_email;
    private String follower_id;
    private String follower_name;
    private String foreground_color_code;
    /**
     * receiver_details is one string stored as given; nothing here splits or parses it.
     */
    private String receiver_details;
    /**
     * genre is a single text value, unlike GetStorylistingmodel, which also keeps separate genre
     * id and name fields.
     */
    private String genre;
    private String profile_photo;
    private String short_name;

    public String getBackground_color_code() {
        return background_color_code;
    }

    public String getBlocked() {
        return blocked;
    }

    public String getDate() {
        return date;
    }

    public String getFile_duration() {
        return file_duration;
    }

    public String getFile_name() {
        return file_name;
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

    public String getGenre() {
        return genre;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public String getReceiver_details() {
        return receiver_details;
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

    public void setDate(String date) {
        this.date = date;
    }

    public void setFile_duration(String file_duration) {
        this.file_duration = file_duration;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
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

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setProfile_photo(String profile_photo) {
        this.profile_photo = profile_photo;
    }

    public void setReceiver_details(String receiver_details) {
        this.receiver_details = receiver_details;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }
}

/*
 * Holds one row of a story's comment list: the comment and its author, plus a second set of
 * fields, with names ending in _par or _p, that mirrors the same kinds of values. All values are
 * String and pass in and out unchanged. Any link between the two sets, and the meaning of
 * position, must be kept by the code that fills them.
 */
package com.torvavo.justori.model;

public class StoryCommentsListingModel {

    /**
     * The author fields are name, short_name, profile_photo, person and two colour codes, each a
     * plain String.
     */
    private String name;
    private String short_name;
    private String profile_photo;
    private String person;
    /**
     * date and date_given are two separate values; neither is derived from the other here, and
     * each has its own setter.
     */
    private String date;
    private String date_given;
    private String comment_id;
    private String commentor_id;
    private String comments;
    private String background_color_code;
    private String foreground_color_code;
    /**
     * status is free text; this class checks no accepted values.
     */
    private String status;
    private String comments_par;
    /**
     * position is a String, not an int, so sorting or indexing by it needs parsing by the caller.
     */
    private String position;
    private String name_par;
    /**
     * The second set uses two suffixes: _par on most fields, and _p on short_name and the two
     * colour codes. Accessor names follow the same suffix, for example getShort_name_p and
     * getName_par.
     */
    private String short_name_p;
    private String profile_photo_par;
    /**
     * comment_id_par and commentor_id_par stay null when never set, so callers cannot assume every
     * row has the second set filled.
     */
    private String comment_id_par;
    private String date_given_par;
    private String commentor_id_par;
    private String background_color_code_p;
    private String foreground_color_code_p;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public void setProfile_photo(String profile_photo) {
        this.profile_photo = profile_photo;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getCommentor_id() {
        return commentor_id;
    }

    public void setCommentor_id(String commentor_id) {
        this.commentor_id = commentor_id;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getBackground_color_code() {
        return background_color_code;
    }

    public void setBackground_color_code(String background_color_code) {
        this.background_color_code = background_color_code;
    }

    public String getForeground_color_code() {
        return foreground_color_code;
    }

    public void setForeground_color_code(String foreground_color_code) {
        this.foreground_color_code = foreground_color_code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getComments_par() {
        return comments_par;
    }

    public void setComments_par(String comments_par) {
        this.comments_par = comments_par;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getName_par() {
        return name_par;
    }

    public void setName_par(String name_par) {
        this.name_par = name_par;
    }

    public String getShort_name_p() {
        return short_name_p;
    }

    public void setShort_name_p(String short_name_p) {
        this.short_name_p = short_name_p;
    }

    public String getProfile_photo_par() {
        return profile_photo_par;
    }

    public void setProfile_photo_par(String profile_photo_par) {
        this.profile_photo_par = profile_photo_par;
    }

    public String getComment_id_par() {
        return comment_id_par;
    }

    public void setComment_id_par(String comment_id_par) {
        this.comment_id_par = comment_id_par;
    }

    public String getDate_given_par() {
        return date_given_par;
    }

    public void setDate_given_par(String date_given_par) {
        this.date_given_par = date_given_par;
    }

    public String getCommentor_id_par() {
        return commentor_id_par;
    }

    public void setCommentor_id_par(String commentor_id_par) {
        this.commentor_id_par = commentor_id_par;
    }

    public String getBackground_color_code_p() {
        return background_color_code_p;
    }

    public void setBackground_color_code_p(String background_color_code_p) {
        this.background_color_code_p = background_color_code_p;
    }

    public String getForeground_color_code_p() {
        return foreground_color_code_p;
    }

    public void setForeground_color_code_p(String foreground_color_code_p) {
        this.foreground_color_code_p = foreground_color_code_p;
    }

    public String getDate_given() {
        return date_given;
    }

    public void setDate_given(String date_given) {
        this.date_given = date_given;
    }
}

/*
 * Holds one received voice note's details as private String fields, each with a plain getter and
 * an overwriting setter. The fields cover sender identity and profile display values, the note's
 * file name and duration, its date and genre, and several _YN-suffixed fields whose values the
 * class leaves uninterpreted. Nothing is parsed or checked, every field starts null, and the class
 * does not implement Serializable.
 */
package com.torvavo.justori.model;

public class MyReceivedVoiceNotesModel {

    private String already_saved;
    private String background_color_code;
    /**
     * can_save_YN, forward_YN and reply_YN are plain Strings that nothing here compares. Code
     * testing them should use equals and allow for null rather than assume a fixed set of values.
     */
    private String can_save_YN;
    /**
     * The date is kept as text with no parsing. Sorting notes by it compares strings, which gives
     * chronological order only if the format is fixed-width with the largest unit first.
     */
    private String date;
    /**
     * The duration is also text, with no unit fixed by this class, so converting it to a number,
     * including handling null, is up to the caller.
     */
    private String file_duration;
    private String file_name;
    private String foreground_color_code;
    private String forward_YN;
    private String genre;
    private String profile_photo;
    private String reply_YN;
    private String sender_email;
    private String sender_id;
    private String sender_name;
    private String short_name;
    private String voicenote_id;

    public String getAlready_saved() {
        return already_saved;
    }

    public String getBackground_color_code() {
        return background_color_code;
    }

    public String getCan_save_YN() {
        return can_save_YN;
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

    public String getForeground_color_code() {
        return foreground_color_code;
    }

    public String getForward_YN() {
        return forward_YN;
    }

    public String getGenre() {
        return genre;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public String getReply_YN() {
        return reply_YN;
    }

    public String getSender_email() {
        return sender_email;
    }

    public String getSender_id() {
        return sender_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getShort_name() {
        return short_name;
    }

    /**
     * Returns null until setVoicenote_id has run, so code using this as a key must set it first.
     */
    public String getVoicenote_id() {
        return voicenote_id;
    }

    public void setAlready_saved(String already_saved) {
        this.already_saved = already_saved;
    }

    public void setBackground_color_code(String background_color_code) {
        this.background_color_code = background_color_code;
    }

    public void setCan_save_YN(String can_save_YN) {
        this.can_save_YN = can_save_YN;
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

    public void setForeground_color_code(String foreground_color_code) {
        this.foreground_color_code = foreground_color_code;
    }

    public void setForward_YN(String forward_YN) {
        this.forward_YN = forward_YN;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setProfile_photo(String profile_photo) {
        this.profile_photo = profile_photo;
    }

    public void setReply_YN(String reply_YN) {
        this.reply_YN = reply_YN;
    }

    public void setSender_email(String sender_email) {
        this.sender_email = sender_email;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    /**
     * Like every other setter here, stores the given reference unchanged, null included.
     */
    public void setVoicenote_id(String voicenote_id) {
        this.voicenote_id = voicenote_id;
    }
}

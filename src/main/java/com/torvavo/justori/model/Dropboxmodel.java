/*
 * Holds one listed item, mixing public fields, readable directly or through accessors, with
 * private genre and receiver fields reachable only through their getters and setters.
 */
package com.torvavo.justori.model;

import android.net.Uri;

public class Dropboxmodel {
    /**
     * These are public, so any code can write them without the setters; their accessors use other
     * names, such as getVoice_note_id for voiceNoteId and getDate_time for dateTime.
     */
    public String name, voiceNoteId, stringLink, date, icon, storyLink, duration, savedVnoteId, dateTime;
    /**
     * size is a boxed Long that stays null until set, so unboxing it, as in long s = getSize(),
     * throws NullPointerException on a fresh instance.
     */
    public Long size;
    /**
     * link and stringLink are independent: setLink never updates stringLink, and setStringlink
     * never updates link.
     */
    public Uri link;
    /**
     * Private, unlike the fields above, so only the accessors below reach these values.
     */
    private String genre_id;
    private String genre_name, genre_img, receiver_details;
    public String getIcon() {
        return icon;
    }

    public Uri getLink() {
        return link;
    }
    public String getStringlink() {
        return stringLink;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public Long getSize() {
        return size;
    }

    public String getDate_time() {
        return dateTime;
    }
    public String getVoice_note_id() {
        return voiceNoteId;
    }
    public String getDuration() {
        return duration;
    }
    public String getGenre_id() {
        return genre_id;
    }
    public String getGenre_name() {
        return genre_name;
    }
    public String getGenre_img() {
        return genre_img;
    }

    public String getReceiver_details() {
    return receiver_details;
}

    public String getStory_link() {
        return storyLink;
    }
    public String getSaved_vnote_id() {
        return savedVnoteId;
    }

    public void setVoice_note_id(String voiceNoteId) {
        this.voiceNoteId = voiceNoteId;
    }

    public void setLink(Uri link) {
        this.link = link;
    }
    public void setStringlink(String stringLink) {
        this.stringLink = stringLink;
    }
    public void setDate_time(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Despite its parameter name, this writes icon; the link field is untouched.
     */
    public void setIcon(String link) {
        this.icon = link;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSize(Long size) {
        this.size = size;
    }
    public void setDuration(String duration) {
        this.duration = duration;
    }
    public void setGenre_id(String genre_id) {
        this.genre_id = genre_id;
    }
    public void setGenre_name(String genre_name) {
        this.genre_name = genre_name;
    }
    public void setGenre_img(String genre_img) {
        this.genre_img = genre_img;
    }
    public void setReceiver_details(String receiver_details) {
        this.receiver_details = receiver_details;
    }

    public void setStory_link(String storyLink) {
        this.storyLink = storyLink;
    }
    public void setSaved_vnote_id(String savedVnoteId) {
        this.savedVnoteId = savedVnoteId;
    }
}

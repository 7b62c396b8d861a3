/*
 * Carries one follower or following entry as public camelCase String fields. Each is also
 * reachable through a getter and setter spelled in snake_case, such as getFollowing_id for
 * followingId. Both routes read and write the same field, so direct assignment and setter calls
 * are interchangeable and the later write wins.
 */
package com.torvavo.justori.model;

/**
 * Unlike the story listing model, it does not implement Serializable, so it cannot go through Java
 * object serialization as it stands.
 */
public class Getfollowermodel {


    /**
     * These fields are public and mutable, so any code can change them without the setters.
     * Nothing keeps them consistent with one another, and each starts null.
     */
    public String followingId;
    public String followingName;
    public String followingEmail;
    public String profilePhotoThumb;
    public String profilePhoto;
    public String shortName;
    public String foregroundColorCode;
    public String backgroundColorCode;
    public String person;
    public String followYn;
    public String blocked;

    public String getBackground_color_code() {
        return backgroundColorCode;
    }

    public String getBlocked() {
        return blocked;
    }

    public String getFollow_yn() {
        return followYn;
    }

    public String getFollowing_email() {
        return followingEmail;
    }

    /**
     * Accessor names are spelled differently from the fields they expose, so a search for
     * followingId will miss uses made through getFollowing_id or setFollowing_id.
     */
    public String getFollowing_id() {
        return followingId;
    }

    public String getFollowing_name() {
        return followingName;
    }

    public String getForeground_color_code() {
        return foregroundColorCode;
    }

    public String getPerson() {
        return person;
    }

    public String getProfile_photo() {
        return profilePhoto;
    }

    public String getProfile_photo_thumb() {
        return profilePhotoThumb;
    }

    public String getShort_name() {
        return shortName;
    }

    public void setBackground_color_code(String background_color_code) {
        this.backgroundColorCode = background_color_code;
    }

    public void setBlocked(String blocked) {
        this.blocked = blocked;
    }

    public void setFollow_yn(String follow_yn) {
        this.followYn = follow_yn;
    }

    public void setFollowing_email(String following_email) {
        this.followingEmail = following_email;
    }

    public void setFollowing_id(String following_id) {
        this.followingId = following_id;
    }

    public void setFollowing_name(String following_name) {
        this.followingName = following_name;
    }

    public void setForeground_color_code(String foreground_color_code) {
        this.foregroundColorCode = foreground_color_code;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public void setProfile_photo(String profile_photo) {
        this.profilePhoto = profile_photo;
    }

    public void setProfile_photo_thumb(String profile_photo_thumb) {
        this.profilePhotoThumb = profile_photo_thumb;
    }

    public void setShort_name(String short_name) {
        this.shortName = short_name;
    }


}

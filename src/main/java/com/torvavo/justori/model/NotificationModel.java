/*
 * Carries one notification as a flat set of String fields, grouped around the notification itself,
 * its sender, a story and a voice note. Each method only reads or writes a single field, so the
 * class keeps no rules between fields. Any combination, including all null, can be held.
 */
package com.torvavo.justori.model;

public class NotificationModel {
    /**
     * Fields start as null and stay null until their setter runs; no constructor fills them.
     */
    private String date_post;
    private String notification_type;
    /**
     * is_active, follow_yn and blocked are stored as text exactly as set. Nothing here converts
     * them to booleans, so callers must compare the string values.
     */
    private String is_active;
    private String notification_id;
    private String follow_yn;
    /**
     * The sender fields are its id, display names, a photo in full and thumbnail form, gender and
     * a pair of colour codes, each set independently.
     */
    private String sender_id;
    private String story_id;
    private String name;
    private String short_name;
    private String person;
    private String profile_photo ;
    private String profile_photo_thumb;
    private String sender_gender;
    private String background_color_code;
    private String foreground_color_code;
    private String blocked;
    /**
     * The story fields are three image values (image, default image, thumbnail), a title, and a
     * narrator id and name. story_default_image is stored on its own and is not computed from
     * story_image.
     */
    private String story_image;
    private String story_default_image;
    private String story_image_thumb;
    private String story_title;
    private String narrator_id;
    private String narrator;
    /**
     * vnote_id and file_path describe a voice note. They can be set on the same object as the
     * story fields, since nothing here ties a notification to one kind.
     */
    private String vnote_id;
    private String file_path;
    /**
     * Title and description are stored as given. notification_type is independent of them, and
     * nothing here derives one from the other.
     */
    private String notification_title;
    private String notification_desc;

    public String getDate_post() {
        return date_post;
    }

    public void setDate_post(String date_post) {
        this.date_post = date_post;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getFollow_yn() {
        return follow_yn;
    }

    public void setFollow_yn(String follow_yn) {
        this.follow_yn = follow_yn;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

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

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    /**
     * The getter/setter pairs do not follow field declaration order; profile_photo_thumb comes
     * before profile_photo here, so look accessors up by name.
     */
    public String getProfile_photo_thumb() {
        return profile_photo_thumb;
    }

    public void setProfile_photo_thumb(String profile_photo_thumb) {
        this.profile_photo_thumb = profile_photo_thumb;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public void setProfile_photo(String profile_photo) {
        this.profile_photo = profile_photo;
    }

    public String getSender_gender() {
        return sender_gender;
    }

    public void setSender_gender(String sender_gender) {
        this.sender_gender = sender_gender;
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

    public String getBlocked() {
        return blocked;
    }

    public void setBlocked(String blocked) {
        this.blocked = blocked;
    }

    public String getStory_image() {
        return story_image;
    }

    public void setStory_image(String story_image) {
        this.story_image = story_image;
    }

    public String getStory_image_thumb() {
        return story_image_thumb;
    }

    public void setStory_image_thumb(String story_image_thumb) {
        this.story_image_thumb = story_image_thumb;
    }

    public String getStory_title() {
        return story_title;
    }

    public void setStory_title(String story_title) {
        this.story_title = story_title;
    }

    public String getNarrator_id() {
        return narrator_id;
    }

    public void setNarrator_id(String narrator_id) {
        this.narrator_id = narrator_id;
    }

    public String getNarrator() {
        return narrator;
    }

    public void setNarrator(String narrator) {
        this.narrator = narrator;
    }

    public String getStory_default_image() {
        return story_default_image;
    }

    public void setStory_default_image(String story_default_image) {
        this.story_default_image = story_default_image;
    }

    public String getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getVnote_id() {
        return vnote_id;
    }

    public void setVnote_id(String vnote_id) {
        this.vnote_id = vnote_id;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getNotification_title() {
        return notification_title;
    }

    public void setNotification_title(String notification_title) {
        this.notification_title = notification_title;
    }

    public String getNotification_desc() {
        return notification_desc;
    }

    public void setNotification_desc(String notification_desc) {
        this.notification_desc = notification_desc;
    }
}

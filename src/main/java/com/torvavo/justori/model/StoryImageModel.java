/*
 * Holds one story image record as six String fields with plain accessors.
 */
package com.torvavo.justori.model;

import java.io.Serializable;

/**
 * Implements Serializable so instances can go through Java serialization. No serialVersionUID is
 * declared, so the runtime derives one from the class shape; adding or removing fields changes it
 * and stops older serialized forms from being read.
 */
public class StoryImageModel implements Serializable {

    private String image_id;
    /**
     * cover_img and cover_image_thumb are separate values; the thumbnail is not derived from the
     * cover here.
     */
    private String cover_img;
    private String cover_image_thumb;
    private String image_name;
    private String title;
    private String description;

    public String getImage_id() {
        return image_id;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getCover_image_thumb() {
        return cover_image_thumb;
    }

    public String getImage_name() {
        return image_name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setCover_image_thumb(String cover_image_thumb) {
        this.cover_image_thumb = cover_image_thumb;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

/*
 * Describes one story image with text fields for id, title, description, image name, thumbnail and
 * cover, plus an int position. All fields are public and mirrored by snake_case accessors.
 */
package com.torvavo.justori.model;

public class Inner_storyimages_model {
    public String imageId;
    public  String title;
    public  String description;
    public  String imageName;
    public  String imageThumb;
    public  String coverImg;
    /**
     * Defaults to 0 until setPos runs, so an image whose position was never set cannot be told
     * apart from one placed at position 0.
     */
    public  int pos;


    public String getCover_img() {
        return coverImg;
    }

    public String getDescription() {
        return description;
    }

    public String getImage_id() {
        return imageId;
    }

    public String getImage_name() {
        return imageName;
    }

    /**
     * Spelled getImage_thum, without a final b, yet it returns the imageThumb field; setImage_thum
     * writes the same field.
     */
    public String getImage_thum() {
        return imageThumb;
    }

    public int getPos() {
        return pos;
    }

    public String getTitle() {
        return title;
    }

    public void setCover_img(String cover_img) {
        this.coverImg = cover_img;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage_id(String image_id) {
        this.imageId = image_id;
    }

    public void setImage_name(String image_name) {
        this.imageName = image_name;
    }

    public void setImage_thum(String image_thum) {
        this.imageThumb = image_thum;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Holds one genre's id, name and image text, plus a separate int img. The fields are public, so
 * the setters are optional.
 */
package com.torvavo.justori.model;

public class Getgenremodel {


    public String genreId;
    public String genreName;
    public String genreImage;
    /**
     * As an int, this reads 0 until setImg is called, whereas the String fields read null.
     */
    public int img;

    public String getGenre_id() {
        return genreId;
    }

    public String getGenre_image() {
        return genreImage;
    }

    public String getGenre_name() {
        return genreName;
    }

    public int getImg() {
        return img;
    }

    public void setGenre_id(String genre_id) {
        this.genreId = genre_id;
    }

    public void setGenre_image(String genre_image) {
        this.genreImage = genre_image;
    }

    public void setGenre_name(String genre_name) {
        this.genreName = genre_name;
    }

    public void setImg(int img) {
        this.img = img;
    }




}

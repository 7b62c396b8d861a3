/*
 * Holds one hobby entry in public fields, also reachable through snake_case accessors such as
 * getHob_category, which reads hobCategory.
 */
package com.torvavo.justori.model;

public class GetHobbyListModel {

    /**
     * Being public, these fields can be written directly, bypassing the setters; both routes
     * change the same value.
     */
    public String hobbyId;
    public String hobCategory;
    public String hobbyName;
    public String hobbyImage;

    public String getHob_category() {
        return hobCategory;
    }

    public String getHobby_id() {
        return hobbyId;
    }

    public String getHobby_image() {
        return hobbyImage;
    }

    public String getHobby_name() {
        return hobbyName;
    }

    public void setHob_category(String hobCategory) {
        this.hobCategory = hobCategory;
    }

    public void setHobby_id(String hobbyId) {
        this.hobbyId = hobbyId;
    }

    public void setHobby_image(String hobbyImage) {
        this.hobbyImage = hobbyImage;
    }

    public void setHobby_name(String hobbyName) {
        this.hobbyName = hobbyName;
    }
}

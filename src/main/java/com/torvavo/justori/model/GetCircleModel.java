/*
 * Holds one circle with its id, name, photo and a list of member models.
 */
package com.torvavo.justori.model;

import java.util.ArrayList;

public class GetCircleModel {

/**
 * Public and mutable: the getter returns this same list and the setter stores the caller's list
 * without copying, so changes through either reference show in both; it is null until set.
 */
public ArrayList<CircleInnerFolModel> followerDetails;

    private String circle_id;
    private String circle_name;
    private String group_photo;

    public String getCircle_id() {
        return circle_id;
    }

    public String getCircle_name() {
        return circle_name;
    }

    public ArrayList<CircleInnerFolModel> getFollower_details() {
        return followerDetails;
    }

    public String getGroup_photo() {
        return group_photo;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public void setCircle_name(String circle_name) {
        this.circle_name = circle_name;
    }

    public void setFollower_details(ArrayList<CircleInnerFolModel> followerDetails) {
        this.followerDetails = followerDetails;
    }

    public void setGroup_photo(String group_photo) {
        this.group_photo = group_photo;
    }

}

/*
 * Holds a pub id and name in public fields, also reachable through snake_case getters and setters
 * that each touch only their own field.
 */
package com.torvavo.justori.model;

public class GetPubModel {

    public String pubId;
    public String pubName;

    public String getPub_id() {
        return pubId;
    }

    public String getPub_name() {
        return pubName;
    }

    public void setPub_id(String pubId) {
        this.pubId = pubId;
    }

    public void setPub_name(String pubName) {
        this.pubName = pubName;
    }
}

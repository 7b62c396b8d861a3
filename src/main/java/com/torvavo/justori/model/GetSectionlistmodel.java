/*
 * Holds one section entry in public fields, with snake_case accessors that read and write the same
 * fields.
 */
package com.torvavo.justori.model;

public class GetSectionlistmodel {

    public String sectionId;
    /**
     * fileName and filePath are separate; setting the path neither derives nor updates the name.
     */
    public String fileName;
    public String filePath;
    /**
     * fileDuration is text as well, with no unit fixed here.
     */
    public String fileDuration;
    public String sectionStatus;
    /**
     * sectionOrder is text, so sorting on it directly compares characters: "10" sorts before "2";
     * parse to an integer first for numeric order.
     */
    public String sectionOrder;
    public String sectionName;

    public String getFile_duration() {
        return fileDuration;
    }

    public String getFile_name() {
        return fileName;
    }

    public String getFile_path() {
        return filePath;
    }

    public String getSection_id() {
        return sectionId;
    }

    public String getSection_name() {
        return sectionName;
    }

    public String getSection_order() {
        return sectionOrder;
    }

    public String getSection_status() {
        return sectionStatus;
    }

    public void setFile_duration(String fileDuration) {
        this.fileDuration = fileDuration;
    }

    public void setFile_name(String fileName) {
        this.fileName = fileName;
    }

    public void setFile_path(String filePath) {
        this.filePath = filePath;
    }

    public void setSection_id(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSection_name(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSection_order(String sectionOrder) {
        this.sectionOrder = sectionOrder;
    }

    public void setSection_status(String sectionStatus) {
        this.sectionStatus = sectionStatus;
    }
}

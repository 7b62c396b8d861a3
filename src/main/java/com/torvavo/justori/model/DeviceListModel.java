/*
 * Holds one device entry as text properties with independent accessors; no field is derived from
 * another.
 */
package com.torvavo.justori.model;

public class DeviceListModel {

    private String device_id;
    /**
     * device_id and device_info_id are separate values; setting one leaves the other unchanged.
     */
    private String device_info_id;
    private String device_manufacturer;
    private String device_model;
    private String device_name;
    /**
     * The date is plain text, so sorting by it compares characters, not time; the order is right
     * only if every value shares one fixed-width format.
     */
    private String last_accessed_date;
    /**
     * platform is stored as given; no set of allowed values is checked here.
     */
    private String platform;

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_info_id() {
        return device_info_id;
    }

    public String getDevice_manufacturer() {
        return device_manufacturer;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getLast_accessed_date() {
        return last_accessed_date;
    }

    public String getPlatform() {
        return platform;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_info_id(String device_info_id) {
        this.device_info_id = device_info_id;
    }

    public void setDevice_manufacturer(String device_manufacturer) {
        this.device_manufacturer = device_manufacturer;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setLast_accessed_date(String last_accessed_date) {
        this.last_accessed_date = last_accessed_date;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

}

/*
 * Describes one section of a story's audio as Serializable data: its id, order, file location and
 * name, its duration in two forms, a key value and a status.
 */
package com.torvavo.justori.model;

import java.io.Serializable;

public class StorySectionListModel implements Serializable {

    private String section_id;
    /**
     * section_order is a String, so ordering sections by it compares text unless the caller parses
     * it; for example "10" sorts before "9" as text.
     */
    private String section_order;
    private String file_path;
    private String file_name;
    private String file_duration;
    /**
     * file_duration_insec is an int that defaults to 0 until set, while the String file_duration
     * stays null until set. Nothing here keeps the two in step.
     */
    private int file_duration_insec;
    private String T_DURATION;
    private String ENC_KEY;
    private String section_status;

    public String getENC_KEY() {
        return ENC_KEY;
    }

    public String getSection_id() {
        return section_id;
    }

    public String getSection_order() {
        return section_order;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_duration() {
        return file_duration;
    }

    public int getFile_duration_insec() {
        return file_duration_insec;
    }

    public String getSection_status() {
        return section_status;
    }

    public void setENC_KEY(String ENC_KEY) {
        this.ENC_KEY = ENC_KEY;
    }

    public String getT_DURATION() {
        return T_DURATION;
    }

    /**
     * The parameter differs from the field only in case, so the bare name T_DURATION refers to the
     * field and no this. prefix is needed.
     */
    public void setT_DURATION(String t_DURATION) {
        T_DURATION = t_DURATION;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public void setSection_order(String section_order) {
        this.section_order = section_order;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_duration(String file_duration) {
        this.file_duration = file_duration;
    }

    public void setFile_duration_insec(int file_duration_insec) {
        this.file_duration_insec = file_duration_insec;
    }

    public void setSection_status(String section_status) {
        this.section_status = section_status;
    }
}

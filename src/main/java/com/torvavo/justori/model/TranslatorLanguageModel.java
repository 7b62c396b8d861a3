/*
 * Holds one language pair, a source and a target, each as an id and a name, with plain accessors.
 */
package com.torvavo.justori.model;

public class TranslatorLanguageModel {

    /**
     * The from and to fields are set independently; nothing here stops the two ids from being
     * equal or null.
     */
    private String lang_id_from;
    private String lang_name_from;
    private String lang_id_to;
    private String lang_name_to;

    public String getLang_id_from() {
        return lang_id_from;
    }

    public String getLang_name_from() {
        return lang_name_from;
    }

    public String getLang_id_to() {
        return lang_id_to;
    }

    public String getLang_name_to() {
        return lang_name_to;
    }

    public void setLang_id_from(String lang_id_from) {
        this.lang_id_from = lang_id_from;
    }

    public void setLang_name_from(String lang_name_from) {
        this.lang_name_from = lang_name_from;
    }

    public void setLang_id_to(String lang_id_to) {
        this.lang_id_to = lang_id_to;
    }

    public void setLang_name_to(String lang_name_to) {
        this.lang_name_to = lang_name_to;
    }
}

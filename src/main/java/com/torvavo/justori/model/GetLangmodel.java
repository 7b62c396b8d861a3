/*
 * Holds one language entry with its country, in public fields that the snake_case accessors read
 * and write; no field is derived from another.
 */
package com.torvavo.justori.model;

public class GetLangmodel {

    /**
     * All fields are null until assigned, directly or through a setter.
     */
    public String countryFlag;
    public String countryId;
    public String countryName;
    public String langCode;
    /**
     * langForegroundColor and colorCodeHex are separate texts stored as given; no parsing or
     * pairing between them happens here.
     */
    public String langForegroundColor;
    public String langId;
    public String langName;
    public String colorCodeHex;
    /**
     * nativeName is kept apart from langName; setting one leaves the other as it was.
     */
    public String nativeName;

    public String getColor_code_hex() {
        return colorCodeHex;
    }

    public String getCountry_flag() {
        return countryFlag;
    }

    public String getCountry_id() {
        return countryId;
    }

    public String getCountry_name() {
        return countryName;
    }

    public String getLang_code() {
        return langCode;
    }

    /**
     * The accessor name writes foregroundcolor as one word while the field is langForegroundColor;
     * both names reach the same value.
     */
    public String getLang_foregroundcolor() {
        return langForegroundColor;
    }

    public String getLang_id() {
        return langId;
    }

    public String getLang_name() {
        return langName;
    }

    public String getNative_name() {
        return nativeName;
    }

    public void setColor_code_hex(String colorCodeHex) {
        this.colorCodeHex = colorCodeHex;
    }

    public void setCountry_flag(String countryFlag) {
        this.countryFlag = countryFlag;
    }

    public void setCountry_id(String countryId) {
        this.countryId = countryId;
    }

    public void setCountry_name(String countryName) {
        this.countryName = countryName;
    }

    public void setLang_code(String langCode) {
        this.langCode = langCode;
    }

    public void setLang_foregroundcolor(String langForegroundColor) {
        this.langForegroundColor = langForegroundColor;
    }

    public void setLang_id(String langId) {
        this.langId = langId;
    }

    public void setLang_name(String langName) {
        this.langName = langName;
    }

    public void setNative_name(String nativeName) {
        this.nativeName = nativeName;
    }
}

/*
 * Gson fills each field from the key named in its SerializedName, and an absent key leaves that
 * field null. Only id, code and the two colours have setters, so name and native name are set only
 * through Gson.
 */
package com.torvavo.justori.jalvevioSection.model.languagelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One language of the language list, with the badge colours (hex without "#") it is shown in.
 */
public class LanguageList {

@SerializedName("lang_id")
@Expose
private String langId;
@SerializedName("lang_name")
@Expose
private String langName;
@SerializedName("native_name")
@Expose
private String nativeName;
@SerializedName("lang_code")
@Expose
private String langCode;
@SerializedName("color_code_hex")
@Expose
private String colorCodeHex;
/**
 * Held as plain text; nothing in this class checks that it is a valid hex colour.
 */
@SerializedName("lang_foregroundcolor")
@Expose
private String langForegroundcolor;

public String getLangId() {
return langId;
}

public void setLangId(String langId) {
this.langId = langId;
}

public String getLangName() {
return langName;
}

public String getNativeName() {
return nativeName;
}

public String getLangCode() {
return langCode;
}

public void setLangCode(String langCode) {
this.langCode = langCode;
}

public String getColorCodeHex() {
return colorCodeHex;
}

public void setColorCodeHex(String colorCodeHex) {
this.colorCodeHex = colorCodeHex;
}

public String getLangForegroundcolor() {
return langForegroundcolor;
}

public void setLangForegroundcolor(String langForegroundcolor) {
this.langForegroundcolor = langForegroundcolor;
}

}

package com.torvavo.justori.jalvevioSection.model.languagelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to language_list; success is 1 when the list came.
 */
public class LangModel {

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("language_list")
@Expose
private List<LanguageList> languageList = null;

public Integer getSuccess() {
return success;
}

public List<LanguageList> getLanguageList() {
return languageList;
}

}

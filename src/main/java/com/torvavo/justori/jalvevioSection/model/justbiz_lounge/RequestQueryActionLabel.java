/*
 * Holds the request_query_action_label object nested in an AllReviewList entry, with four String
 * values decoded by Gson and plain accessors.
 */
package com.torvavo.justori.jalvevioSection.model.justbiz_lounge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestQueryActionLabel {

    @SerializedName("review_action_lbl_id")
    @Expose
    private String reviewActionLblId;
    /**
     * Gson matches the key spelled lebel_text exactly, so the JSON must use that spelling for this
     * field to fill.
     */
    @SerializedName("lebel_text")
    @Expose
    private String lebelText;
    /**
     * Kept as raw text; nothing here checks its format, so a caller that parses it must handle
     * null or malformed values.
     */
    @SerializedName("color_hash_code")
    @Expose
    private String colorHashCode;
    @SerializedName("code_for")
    @Expose
    private String codeFor;

    public String getReviewActionLblId() {
        return reviewActionLblId;
    }

    public String getLebelText() {
        return lebelText;
    }

    public String getColorHashCode() {
        return colorHashCode;
    }

    public String getCodeFor() {
        return codeFor;
    }

    public void setReviewActionLblId(String reviewActionLblId) {
        this.reviewActionLblId = reviewActionLblId;
    }

    public void setLebelText(String lebelText) {
        this.lebelText = lebelText;
    }

    public void setColorHashCode(String colorHashCode) {
        this.colorHashCode = colorHashCode;
    }

    public void setCodeFor(String codeFor) {
        this.codeFor = codeFor;
    }
}

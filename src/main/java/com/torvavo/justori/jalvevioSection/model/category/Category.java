/*
 * One category node as it appears in JSON: name, id, active flag, parent id and update stamp. Gson
 * fills each of them by key and keeps it as a raw string.
 */
package com.torvavo.justori.jalvevioSection.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {

@SerializedName("cat_name")
@Expose
private String catName;
@SerializedName("id")
@Expose
private String id;
/**
 * isActive is text rather than a boolean, so its values are compared as strings.
 */
@SerializedName("is_active")
@Expose
private String isActive;
/**
 * Holds the parent_id key as text, and nothing here resolves it to another Category.
 */
@SerializedName("parent_id")
@Expose
private String parentId;
@SerializedName("updated")
@Expose
private String updated;

public String getCatName() {
return catName;
}

public void setCatName(String catName) {
this.catName = catName;
}

public String getId() {
return id;
}

public void setId(String id) {
this.id = id;
}

public String getIsActive() {
return isActive;
}

public void setIsActive(String isActive) {
this.isActive = isActive;
}

public String getParentId() {
return parentId;
}

public void setParentId(String parentId) {
this.parentId = parentId;
}

public String getUpdated() {
return updated;
}

public void setUpdated(String updated) {
this.updated = updated;
}

}

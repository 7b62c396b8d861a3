/*
 * Wraps the sub_categories JSON array as a list of Category entries. The accessors are named
 * getCategories and setCategories, but they read and write this one field.
 */
package com.torvavo.justori.jalvevioSection.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubCategoryModel {

@SerializedName("sub_categories")
@Expose
private List<Category> sub_categories = null;

public List<Category> getCategories() {
return sub_categories;
}

public void setCategories(List<Category> sub_categories) {
this.sub_categories = sub_categories;
}


}

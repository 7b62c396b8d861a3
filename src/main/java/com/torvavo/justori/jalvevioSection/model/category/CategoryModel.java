/*
 * Gson fills categories from the response's "categories" array, and the field stays null when that
 * key is absent.
 */
package com.torvavo.justori.jalvevioSection.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to get_business_categories: the top-level categories.
 */
public class CategoryModel {

@SerializedName("categories")
@Expose
private List<Category> categories = null;

public List<Category> getCategories() {
return categories;
}

}

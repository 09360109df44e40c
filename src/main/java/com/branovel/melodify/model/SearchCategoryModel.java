/*
 * Read-only record of a search category: id, display name and image string are fixed at
 * construction and exposed only through getters.
 */
package com.branovel.melodify.model;

public class SearchCategoryModel {
    String categoryId;
    String categoryName;
    String categoryImage;

    public SearchCategoryModel(String categoryId, String categoryName, String categoryImage) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryImage = categoryImage;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }
}

/*
 * Groups a list of SubCategroyModel entries under one language id and name.
 */
package com.branovel.melodify.model;

import java.util.ArrayList;

public class CategoryAudioModel {
    String languageId;
    String languageName;
    ArrayList<SubCategroyModel> arrayList;

    public CategoryAudioModel(String languageId, String languageName, ArrayList<SubCategroyModel> arrayList) {
        this.languageId = languageId;
        this.languageName = languageName;
        this.arrayList = arrayList;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getLanguageName() {
        return languageName;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object
     * too.
     */
    public ArrayList<SubCategroyModel> getArrayList() {
        return arrayList;
    }
}

/*
 * Label and value pair, fixed at construction, with one mutable flag, selected, which setSelected
 * changes so a list can track which entries the user has picked.
 */
package com.branovel.melodify.model;

public class Reason {
    String label;
    String value;
    boolean selected;

    public Reason(String label, String value, boolean selected) {
        this.label = label;
        this.value = value;
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

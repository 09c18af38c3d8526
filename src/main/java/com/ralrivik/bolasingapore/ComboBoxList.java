package com.ralrivik.bolasingapore;

/**
 * One choice of a CustomSpinnerAdapter: its text and the name of its icon drawable.
 */
public class ComboBoxList {
    private String name;
    private String icon;

    public ComboBoxList(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return name;
    }
}

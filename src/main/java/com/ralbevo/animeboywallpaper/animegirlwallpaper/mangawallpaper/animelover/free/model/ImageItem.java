/*
 * Mutable model for one image entry: name, label, value, sort order, enabled and selected flags, a
 * count and an optional list of Variant children. The static trackingEnabled flag is shared with
 * Category and WallpaperDetail.
 */
package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.model;

import java.util.ArrayList;

public class ImageItem {
    /**
     * Global and not tied to any instance. WallpaperDetail's constructor toggles it, and both
     * Category's constructor and WallpaperDetail.copyFrom branch on it.
     */
    public static boolean trackingEnabled = false;
    /**
     * Stays null until setChildren is called. The setter stores the given list reference, so later
     * changes by the caller show through here.
     */
    private ArrayList<Variant> children = null;
    private String name;
    private String label;
    private String value;
    private int sortOrder;
    private boolean enabled;
    private boolean selected = false;
    /**
     * WallpaperDetail.copyFrom overwrites this when another item has the same label, ignoring
     * case.
     */
    private int count;

    public void setCount(int itemcount) {
        this.count = itemcount;
    }

    public int getCount() {
        return count;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }

    public void setChildren(ArrayList<Variant> children) { this.children = children; }

    public void setValue(String value) {
        this.value = value;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getLabel() {
        return label;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public ArrayList<Variant> getChildren() { return children; }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

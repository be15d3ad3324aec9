/*
 * Holds one selectable tag: its numeric id, display name, image URL and whether it is currently
 * checked. The constructor sets all four values, and each has a plain getter and setter, so an
 * item is changed in place rather than replaced.
 */
package com.dalrafen.daogrskitchen.activity.account;

public class TagItem {

    String imageUrl;
    /**
     * Selection state, set by the adapter's click handlers and read back on each bind.
     */
    boolean checked;

    int id;
    String name;

    public TagItem(int id, String name, String imageUrl, boolean checked) {
        this.id = id;
        this.name=name;
        this.imageUrl = imageUrl;
        this.checked = checked;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Each description ends with a newline, so items logged one after another appear on
        // separate lines.
        return "TagItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", isChecked=" + checked +
                '}'+'\n';
    }
}

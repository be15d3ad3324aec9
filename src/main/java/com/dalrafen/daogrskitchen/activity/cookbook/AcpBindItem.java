/*
 * A plain holder for one row of the bind list: four preformatted display strings, a numeric id and
 * a checked flag. The adapter reads the strings for display and toggles the flag when a row is
 * picked.
 */
package com.dalrafen.daogrskitchen.activity.cookbook;

public class AcpBindItem {

    String name;
    String mode;
    String temperature;
    String time;
    int id;
    /**
     * The adapter reads this field directly when binding and writes it through setChecked when the
     * selection changes.
     */
    boolean isChecked;

    /**
     * Values are stored as given; temperature and time arrive already formatted with their units.
     */
    public AcpBindItem(int id, String name, String mode, String temperature, String time, boolean isChecked) {
        this.id = id;
        this.name = name;
        this.mode = mode;
        this.temperature = temperature;
        this.time = time;
        this.isChecked = isChecked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The id is left out of this text.
     */
    @Override
    public String toString() {
        return "AcpBindItem{" +
                "name='" + name + '\'' +
                ", mode='" + mode + '\'' +
                ", temperature='" + temperature + '\'' +
                ", time='" + time + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }

}

/*
 * A name and description pair for one preparation step, with a shallow clone that shares the two
 * strings.
 */
package com.dalrafen.daogrskitchen.activity.prepare;

public class PrepareStep implements Cloneable{

    String name;
    String description;

    public PrepareStep(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Object.clone copies both fields. Because the class implements Cloneable, the catch is not
     * reached and a copy is returned.
     */
    @Override
    public Object clone() {
        PrepareStep step = null;
        try {
            step = (PrepareStep) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return step;
    }
}

/*
 * Holds one device step as three integer settings, Model, SetTemp and SetTime, each stored and
 * returned unchanged with no range checks; unset values read as 0.
 */
package com.dalrafen.daogrskitchen.bean.acpsearchdata;

public class Command {
    private int Model;
    private int SetTemp;
    private int SetTime;

    public void setModel(int Model) {
        this.Model = Model;
    }

    public int getModel() {
        return this.Model;
    }

    public void setSetTemp(int SetTemp) {
        this.SetTemp = SetTemp;
    }

    public int getSetTemp() {
        return this.SetTemp;
    }

    public void setSetTime(int SetTime) {
        this.SetTime = SetTime;
    }

    public int getSetTime() {
        return this.SetTime;
    }
}

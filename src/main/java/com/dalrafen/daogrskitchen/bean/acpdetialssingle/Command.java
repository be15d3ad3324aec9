/*
 * Holds one device command as three int fields (mode, temperature and time) with a plain getter
 * and setter for each.
 */
package com.dalrafen.daogrskitchen.bean.acpdetialssingle;

public class Command {
    private int Model;
    private int SetTemp;
    /**
     * An int here, while the nested Command in CookbookAcpBean stores its time as a long.
     */
    private int SetTime;
    public void setModel(int Model) {
        this.Model = Model;
    }
    public int getModel() {
        return Model;
    }

    public void setSetTemp(int SetTemp) {
        this.SetTemp = SetTemp;
    }
    public int getSetTemp() {
        return SetTemp;
    }

    public void setSetTime(int SetTime) {
        this.SetTime = SetTime;
    }
    public int getSetTime() {
        return SetTime;
    }

}

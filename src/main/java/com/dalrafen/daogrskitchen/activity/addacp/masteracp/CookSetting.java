/*
 * Mutable record of a time, temperature and mode code, set in the constructor and changeable
 * through setters.
 */
package com.dalrafen.daogrskitchen.activity.addacp.masteracp;

public class CookSetting {
    int time;
    int temp;
    int mode;

    public CookSetting(int time, int temp, int mode) {
        this.time = time;
        this.temp = temp;
        this.mode = mode;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "{SetTime=" + time + ", SetTemp=" + temp + ", Model=" + mode + '}';
    }
}

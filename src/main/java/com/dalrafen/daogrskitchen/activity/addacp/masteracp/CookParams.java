/*
 * Mutable holder for one step's time, temperature and mode code as ints, each 0 until set;
 * ProgramSettings keeps a list of these as its steps.
 */
package com.dalrafen.daogrskitchen.activity.addacp.masteracp;

public class CookParams {
    private int time;
    private int temp;
    private int mode;

    public void setTime(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getTemp() {
        return temp;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}

/*
 * Mutable settings for a cooking program: time, weight, mode, power and an ordered list of
 * CookParams steps, each zero or null until set.
 */
package com.dalrafen.daogrskitchen.activity.addacp.masteracp;

import java.util.List;

public class ProgramSettings {
    private int time;
    private double weight;
    private List<CookParams> steps;
    private int mode;
    private int power;

    public void setTime(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getWeight() {
        return weight;
    }

    /**
     * Stores the given list itself, so later changes by the caller show through getSteps.
     */
    public void setSteps(List<CookParams> steps) {
        this.steps = steps;
    }

    public List<CookParams> getSteps() {
        return steps;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getPower() {
        return power;
    }
}

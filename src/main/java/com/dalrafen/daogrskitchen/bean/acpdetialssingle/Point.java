/*
 * Average rating, kept as a string just as it arrives.
 */
package com.dalrafen.daogrskitchen.bean.acpdetialssingle;

/**
 * 烹饪程序的评分
 */
public class Point {

    private String avg;

    public String getAvg() {
        return avg;
    }
}

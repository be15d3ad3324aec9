package com.dalrafen.daogrskitchen.common;

/**
 * Mutable static strings, null until assigned and shared by the whole process.
 */
public class AppConstants {
    public static String valueOne;
    public static String valueTwo;
    public static String valueThree;
    public static String valueFour;
}

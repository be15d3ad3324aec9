/*
 * Holds one ingredient row: a name and a weight, both kept as the text the user typed. Being
 * Serializable lets a list of these be returned to the caller inside an Intent extra.
 */
package com.dalrafen.daogrskitchen.activity.btscales;

import java.io.Serializable;

public class FoodMaterialsItem implements Serializable {
    String foodName;
    /**
     * Kept as text; no numeric parsing or unit check happens here.
     */
    String foodWeight;

    public FoodMaterialsItem(String foodName, String foodWeight) {
        this.foodName = foodName;
        this.foodWeight = foodWeight;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getFoodWeight() {
        return foodWeight;
    }

    public void setFoodWeight(String foodWeight) {
        this.foodWeight = foodWeight;
    }

    @Override
    public String toString() {
        return "FoodMaterialsItem{" +
                "foodName='" + foodName + '\'' +
                ", foodWeight='" + foodWeight + '\'' +
                '}';
    }
}

/*
 * Plain holder for one weighing record: weight, food and time as display-ready strings.
 * ScalesHistoryAdapter writes them into a row's text views unchanged.
 */
package com.dalrafen.daogrskitchen.activity.btscales;

public class ScalesHistoryItem {
    String weight;
    String food;
    String time;

    public ScalesHistoryItem(String weight, String food, String time) {
        this.weight = weight;
        this.food = food;
        this.time = time;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getFood() {
        return food;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The output is labelled ScalesHisItem rather than the class name, so search logs for that
     * label.
     */
    @Override
    public String toString() {
        return "ScalesHisItem{" +
                "weight='" + weight + '\'' +
                ", food='" + food + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}

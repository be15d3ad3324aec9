/*
 * Holds one recipe record as plain mutable state: its name and foods text, the author's id, name
 * and image, the cookbook it belongs to, the target device, an ordered list of Command steps,
 * tips, counters and timestamps. Each member is a private field whose setter and getter store and
 * return the value unchanged, with no validation or conversion. The class only carries data
 * between the code that fills it and the code that reads it.
 */
package com.dalrafen.daogrskitchen.bean.acpsearchdata;

import java.util.List;

/**
 * Describe:match食谱数据接口配置数据
 */

public class AdaptAcpData {
    private String name;


    private String foods;


    private String user_id;

    private String user_name;


    private String user_image;


    private String cookbook_id;

    private String cookbook_title;


    private String cookbook_image;


    /**
     * Unset primitive fields such as device_type, weight, make_count, collect_num and id read as
     * 0, and collection as false, so a zero value cannot be told apart from one that was never
     * set.
     */
    private int device_type;


    private String device_name;


    /**
     * Command entries keep their list order. The list is stored by reference and getCommand
     * returns that same list, so changes made through either side are shared; a list that was
     * never set stays null.
     */
    private List<Command> command;

    private List<Tips> tips;

    private int weight;

    private int make_count;


    private String note;


    /**
     * Dates are kept as raw strings; nothing here parses them or checks their format.
     */
    private String create_date;


    private String update_date;

    private Point point;

    /**
     * collection is a flag and collect_num a separate count, and the setters do not keep the two
     * in step.
     */
    private boolean collection;
    private int collect_num;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setFoods(String foods) {
        this.foods = foods;
    }

    public String getFoods() {
        return this.foods;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_name() {
        return this.user_name;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getUser_image() {
        return this.user_image;
    }

    public void setCookbook_id(String cookbook_id) {
        this.cookbook_id = cookbook_id;
    }

    public String getCookbook_id() {
        return this.cookbook_id;
    }

    public void setCookbook_title(String cookbook_title) {
        this.cookbook_title = cookbook_title;
    }

    public String getCookbook_title() {
        return this.cookbook_title;
    }

    public void setCookbook_image(String cookbook_image) {
        this.cookbook_image = cookbook_image;
    }

    public String getCookbook_image() {
        return this.cookbook_image;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public int getDevice_type() {
        return this.device_type;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_name() {
        return this.device_name;
    }

    public void setCommand(List<Command> command) {
        this.command = command;
    }

    public List<Command> getCommand() {
        return this.command;
    }

    public void setTips(List<Tips> tips) {
        this.tips = tips;
    }

    public List<Tips> getTips() {
        return this.tips;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setMake_count(int make_count) {
        this.make_count = make_count;
    }

    public int getMake_count() {
        return this.make_count;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return this.note;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getCreate_date() {
        return this.create_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getUpdate_date() {
        return this.update_date;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public Point getPoint() {
        return this.point;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public boolean getCollection() {
        return this.collection;
    }

    public void setCollect_num(int collect_num) {
        this.collect_num = collect_num;
    }

    public int getCollect_num() {
        return this.collect_num;
    }

    /**
     * id is reached through setid and getid, whose lowercase names differ from the pattern of the
     * other accessors, so callers must use these exact names.
     */
    private int id;

    public void setid(int value) {
        this.id = value;
    }

    public int getid() {
        return this.id;
    }
}

/*
 * Holds one recipe's details: owner, titles, image, source, device, commands, tips, foods, weight,
 * counts, dates, a Point and collection status. Each field has a plain getter and setter. Nothing
 * is initialised, so until set, object fields are null, numbers are 0 and collection is false.
 */
package com.dalrafen.daogrskitchen.bean.acpdetialssingle;

import java.util.List;

public class Data {
    private String device_model;

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }
    /**
     * Unlike the string id in CookbookAcpBean, this id is an int.
     */
    private int id;
    private String name;
    private String user_id;
    private String user_name;
    private String user_image;
    private String cookbook_id;
    private String cookbook_title;
    private String cookbook_image;
    private String cookbook_from_info;
    private String cookbook_from_url;
    /**
     * The device type is an int here, while CookbookAcpBean keeps it as a String that defaults to
     * "11".
     */
    private int device_type;
    private String device_name;
    /**
     * This list holds the acpdetialssingle Command type, not the nested CookbookAcpBean.Command.
     */
    private List<Command> command;
    /**
     * This is the only public field, so callers can read or replace it directly as well as through
     * getTips and setTips.
     */
    public List<Tips> tips;
    private String foods;
    /**
     * The weight is an int here, while CookbookAcpBean holds it as a String.
     */
    private int weight;
    private int make_count;
    private String note;
    private String create_date;
    private String update_date;
    private Point point;
    /**
     * Read through getCollection rather than an is-prefixed getter.
     */
    private boolean collection;
    /**
     * The collect count is kept separately from the collection flag, and neither setter changes
     * the other.
     */
    private int collect_num;
    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public String getUser_id() {
        return user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
    public String getUser_name() {
        return user_name;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }
    public String getUser_image() {
        return user_image;
    }

    public void setCookbook_id(String cookbook_id) {
        this.cookbook_id = cookbook_id;
    }
    public String getCookbook_id() {
        return cookbook_id;
    }

    public void setCookbook_title(String cookbook_title) {
        this.cookbook_title = cookbook_title;
    }
    public String getCookbook_title() {
        return cookbook_title;
    }

    public void setCookbook_image(String cookbook_image) {
        this.cookbook_image = cookbook_image;
    }
    public String getCookbook_image() {
        return cookbook_image;
    }

    public void setCookbook_from_info(String cookbook_from_info) {
        this.cookbook_from_info = cookbook_from_info;
    }
    public String getCookbook_from_info() {
        return cookbook_from_info;
    }

    public void setCookbook_from_url(String cookbook_from_url) {
        this.cookbook_from_url = cookbook_from_url;
    }
    public String getCookbook_from_url() {
        return cookbook_from_url;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }
    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }
    public String getDevice_name() {
        return device_name;
    }

    public void setCommand(List<Command> command) {
        this.command = command;
    }
    public List<Command> getCommand() {
        return command;
    }

    public void setTips(List<Tips> tips) {
        this.tips = tips;
    }
    public List<Tips> getTips() {
        return tips;
    }

    public void setFoods(String foods) {
        this.foods = foods;
    }
    public String getFoods() {
        return foods;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
    public int getWeight() {
        return weight;
    }

    public void setMake_count(int make_count) {
        this.make_count = make_count;
    }
    public int getMake_count() {
        return make_count;
    }

    public void setNote(String note) {
        this.note = note;
    }
    public String getNote() {
        return note;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
    public String getCreate_date() {
        return create_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }
    public String getUpdate_date() {
        return update_date;
    }

    public void setPoint(Point point) {
        this.point = point;
    }
    public Point getPoint() {
        return point;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }
    public boolean getCollection() {
        return collection;
    }

    public void setCollect_num(int collect_num) {
        this.collect_num = collect_num;
    }
    public int getCollect_num() {
        return collect_num;
    }

}

package com.dalrafen.daogrskitchen.bean.acpsearchdata;

/**
 * 烹饪程序时间线的一条：时间（分钟）、显示的时间、内容和图片
 */
public class Tips {

    private int time;
    private String dataTime;
    private String content;
    private String path;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 以 JSON 对象的形式给出，拼成时间线数组提交
     */
    @Override
    public String toString() {
        return new com.google.gson.Gson().toJson(this);
    }
}

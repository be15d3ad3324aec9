/*
 * Models an editable cookbook record: flat string fields, a list of Command entries (time,
 * temperature, mode) and a list of timeline entries. Editing code adds and removes timeline
 * entries, and reaches the first command through getACommand, which creates one on demand. toMap
 * then flattens everything into a HashMap of strings, with the command list and the sorted
 * timeline list each encoded as a fastjson JSON string. The nested Command stores time in seconds
 * but reads and writes it as minutes, and CookbookAcpBeanTimeLine keeps its local file field out
 * of the JSON.
 */
package com.dalrafen.daogrskitchen.bean;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CookbookAcpBean {
    private String cookbook_id = "";
    private String id = "";
    private String cookbook_title = "";
    private String name = "";
    private String cookbook_image = "";
    private String foods  = "";
    /**
     * These device defaults go unchanged into toMap unless a setter replaces them.
     */
    private String device_type = "11";
    private String device_model = "1";
    private String device_name = "烤箱";
    /**
     * Starts empty; getACommand appends the first entry lazily.
     */
    private List<Command> command = new ArrayList<>();
    private String weight  = "";
    private String note = "";
    /**
     * getTips and getTimelineList both return this same live list, so edits through either one
     * change what toMap sends.
     */
    private List<CookbookAcpBeanTimeLine> tips = new ArrayList<>();

    public CookbookAcpBean() {
        new CookbookAcpBeanTimeLine();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCookbook_title() {
        return cookbook_title;
    }

    public void setCookbook_title(String cookbook_title) {
        this.cookbook_title = cookbook_title;
    }

    public String getCookbook_image() {
        return cookbook_image;
    }

    public void setCookbook_image(String cookbook_image) {
        this.cookbook_image = cookbook_image;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public List<CookbookAcpBeanTimeLine> getTimelineList(){
        return  tips;
    }
    /**
     * Walks tips in list order and keeps only non-empty file values. Entries whose file is null or
     * "" are skipped, and an empty tips list gives an empty result.
     */
    public List<String> getTimelineFiles(){
        List<String> result = new ArrayList<>();
        if(tips.size()>0){
            for(CookbookAcpBeanTimeLine line : tips){
                if(!TextUtils.isEmpty(line.getFile())){
                    result.add(line.getFile());
                }
            }
        }

        return  result;
    }
    /**
     * List.remove(Object) matches by equals, which the timeline class does not override, so the
     * same instance must be passed. Only its first occurrence is removed.
     */
    public void delTimeLine(CookbookAcpBeanTimeLine timeLine){
        getTimelineList().remove(timeLine);
    }
    /**
     * The new entry has time 0, empty path and content, a null file and dataTime "00:01".
     */
    public void addNewTimeLine(){
        getTimelineList().add(new CookbookAcpBeanTimeLine());
    }

    public String getCookbook_id() {
        return cookbook_id;
    }

    public void setCookbook_id(String cookbook_id) {
        this.cookbook_id = cookbook_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFoods() {
        return foods;
    }

    public void setFoods(String foods) {
        this.foods = foods;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public List<Command> getCommand() {
        return command;
    }

    /**
     * Never returns null while the list is set: on an empty list it first appends a default
     * Command (Model 1, temperature 0, time 0), so the first call mutates the list.
     */
    public Command getACommand() {
        if(command.size()==0){
            command.add(new Command());
        }
        return command.get(0);
    }

    /**
     * Replaces the list reference, so later getACommand and addCommand calls work on the list
     * passed here.
     */
    public void setCommand(List<Command> command) {
        this.command = command;
    }

    public void addCommand(Command command){
        this.command.add(command);
    }

    public List<CookbookAcpBeanTimeLine> getTips() {
        return tips;
    }

    public void setTips(List<CookbookAcpBeanTimeLine> tips) {
        this.tips = tips;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * List.sort below needs API level 24.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public HashMap toMap() {
        // Every value put into this map is a String.
        HashMap result = new HashMap<>();
        result.put("name",getName());
        result.put("cookbook_id",getCookbook_id());
        result.put("cookbook_title",getCookbook_title());
        result.put("device_type",getDevice_type());
        result.put("device_name",getDevice_name());
        result.put("device_model",getDevice_model());
        result.put("foods",getFoods());
        result.put("cookbook_image",getCookbook_image());
        result.put("weight",getWeight());
        result.put("note",getNote());
        // fastjson writes the command keys as SetTime, SetTemp and Model, following their
        // @JSONField names.
        result.put("command", JSON.toJSONString(getCommand()));

        // Sorting a copy leaves the bean's own tips order untouched.
        List<CookbookAcpBeanTimeLine> timeLines = new ArrayList<>();
        timeLines.addAll(getTips());
        timeLines.sort(new Comparator<CookbookAcpBeanTimeLine>() {
            @Override
            public int compare(CookbookAcpBeanTimeLine o1, CookbookAcpBeanTimeLine o2) {
                // Compares dataTime as plain strings, so it matches clock order only for
                // zero-padded times of equal width, e.g. "00:05" sorts before "01:00".
                return o1.getDataTime().compareTo(o2.getDataTime());
            }
        });
        // a single blank entry at 00:00 is sent as an empty list
        if(timeLines.size() == 1 && timeLines.get(0).getContent().length() < 1 && timeLines.get(0).getDataTime().equals("00:00") && timeLines.get(0).getTime()==0 && timeLines.get(0).getPath().equals("")){
            // An entry straight from addNewTimeLine has dataTime "00:01", so it fails this test
            // and is sent as a one-element array. Only an entry set to "00:00" with empty content
            // and path and time 0 is collapsed.
            result.put("tips","[]");
        }else{
            // Because file is marked serialize=false, each element carries only time, path,
            // content and dataTime.
            result.put("tips",JSON.toJSONString(timeLines));
        }
        return result;
    }

    /**
     * The tips list is not included in this text.
     */
    @Override
    public String toString() {
        return "CookbookAcpBean{" +
                "cookbook_id='" + cookbook_id + '\'' +
                ", id='" + id + '\'' +
                ", cookbook_title='" + cookbook_title + '\'' +
                ", name='" + name + '\'' +
                ", foods='" + foods + '\'' +
                ", cookbook_image='" + cookbook_image + '\'' +
                ", device_type='" + device_type + '\'' +
                ", device_model='" + device_model + '\'' +
                ", device_name='" + device_name + '\'' +
                ", command=" + command +
                ", weight='" + weight + '\'' +
                ", note='" + note + '\'' +
                '}';
    }


    public static class Command{
        @JSONField(name = "SetTime")
        private long SetTime ;

        @JSONField(name = "SetTemp")
        private int SetTemp ;

        /**
         * New commands start in mode 1.
         */
        @JSONField(name = "Model")
        private int Model = 1 ;



        public long getSetTime() {
            return SetTime;
        }

        public void setSetTime(long setTime) {
            SetTime = setTime;
        }

        public int getSetTemp() {
            return SetTemp;
        }

        public void setSetTemp(int setTemp) {
            SetTemp = setTemp;
        }

        public int getModel() {
            return Model;
        }

        public void setModel(int model) {
            Model = model;
        }

        public String tempString(){
            return String.valueOf(this.SetTemp);
        }
        /**
         * A null or empty string gives 0; any other text is parsed as a decimal integer and throws
         * NumberFormatException if it is not numeric.
         */
        public void setTemp(String temp ){
            if(TextUtils.isEmpty(temp)){
                SetTemp = 0;
            }else{
                SetTemp = Integer.valueOf(temp);
            }
        }


        // SetTime is stored in seconds, shown in minutes
        public String timeString(){
            // Integer division truncates, e.g. 150 seconds shows as "2".
            return String.valueOf(this.SetTime /60);
        }
        public void setTimeString(String time){
            if(TextUtils.isEmpty(time)){
                SetTime = 0 ;
            }else{
                // Minutes in, seconds stored: "5" becomes 300, which timeString turns back into
                // "5".
                SetTime = Long.valueOf(time)*60;
            }
        }

    }

    /**
     * A single tip on the recipe timeline, keyed by its dataTime text.
     */
    public static class CookbookAcpBeanTimeLine{
        private Long time = 0l ;
        private String path = "";
        /**
         * Kept out of the JSON; it only feeds getTimelineFiles.
         */
        @JSONField(serialize = false)
        private String file;
        private String content = "";
        private String dataTime = "00:01";

        public Long getTime() {
            return time;
        }

        public void setTime(Long time) {
            this.time = time;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDataTime() {
            return dataTime;
        }

        public void setDataTime(String dataTime) {
            this.dataTime = dataTime;
        }
    }

}

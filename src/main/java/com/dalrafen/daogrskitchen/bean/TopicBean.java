/*
 * Holds a chosen topic's text and id, and implements Parcelable so it can be passed in an Intent
 * or Bundle between screens.
 */
package com.dalrafen.daogrskitchen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发布日记时选择的话题
 */
public class TopicBean implements Parcelable {

    private String topic_content;
    private String topic_id;

    public TopicBean(String topic_content, String topic_id) {
        this.topic_content = topic_content;
        this.topic_id = topic_id;
    }

    /**
     * Reads in the same order that writeToParcel writes: content first, then id.
     */
    protected TopicBean(Parcel in) {
        topic_content = in.readString();
        topic_id = in.readString();
    }

    public String getTopic_content() {
        return topic_content;
    }

    public String getTopic_id() {
        return topic_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor, or the two strings are swapped when read back.
        dest.writeString(topic_content);
        dest.writeString(topic_id);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel in) {
            return new TopicBean(in);
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };
}

/*
 * Topic list reply with two lists of the same shape: last holds recently used topics and data
 * holds popular ones.
 */
package com.dalrafen.daogrskitchen.bean;

import java.util.List;

/**
 * 话题列表（getTopics 的应答）：last 是最近用过的，data 是热门话题
 */
public class WechatTopic {

    /**
     * Null when the reply has no last key; check before looping.
     */
    private List<LastBean> last;
    private List<DataBean> data;

    public List<LastBean> getLast() {
        return last;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Same fields as DataBean but a separate type, so items from the two lists cannot be mixed
     * without converting them.
     */
    public static class LastBean {
        private String topic_content;
        private String topic_id;

        public LastBean(String topic_content, String topic_id) {
            this.topic_content = topic_content;
            this.topic_id = topic_id;
        }

        public String getTopic_content() {
            return topic_content;
        }

        public String getTopic_id() {
            return topic_id;
        }
    }

    /**
     * Each item has the topic text and its id, both set only through the constructor or by the
     * parser.
     */
    public static class DataBean {
        private String topic_content;
        private String topic_id;

        public DataBean(String topic_content, String topic_id) {
            this.topic_content = topic_content;
            this.topic_id = topic_id;
        }

        public String getTopic_content() {
            return topic_content;
        }

        public String getTopic_id() {
            return topic_id;
        }
    }
}

/*
 * Read-only profile reply with a status code and a Data object holding avatar url, nickname,
 * gender, description, birthday and profession.
 */
package com.dalrafen.daogrskitchen.bean.userData;

/**
 * 用户资料（getUserInfoNew2 的应答）
 */
public class UserPersonalData {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String headimgurl;
        private String nickname;
        /**
         * An int; reads as 0 when the key is missing, so 0 cannot be told apart from an absent
         * value.
         */
        private int gender;
        private String desc;
        /**
         * Kept as the string the server sends; not parsed into a date.
         */
        private String birthday;
        private String profession;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGender() {
            return gender;
        }

        public String getDesc() {
            return desc;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getProfession() {
            return profession;
        }
    }
}

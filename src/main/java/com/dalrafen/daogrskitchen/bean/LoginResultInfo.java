/*
 * Read-only pair of openid and token from a login reply, filled by a JSON parser.
 */
package com.dalrafen.daogrskitchen.bean;

/**
 * 登录结果（LoginInfoStore 以 JSON 保存）
 */
public class LoginResultInfo {

    private String openid;
    private String token;

    public String getOpenid() {
        return openid;
    }

    public String getToken() {
        return token;
    }
}

/*
 * Saves the login result as one Gson JSON string under a single preferences key and rebuilds the
 * object from that string on read.
 */
package com.dalrafen.daogrskitchen.common;

import android.content.Context;
import android.text.TextUtils;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.bean.LoginResultInfo;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.google.gson.Gson;

public class LoginInfoStore {

    public static void saveLoginInfo(LoginResultInfo info) {
        // A null info is ignored, which leaves any earlier saved result in place.
        if (info != null) {
            Gson gson = new Gson();
            SpUtils.put(KitchenDiaryApplication.getInstance(), "LoginResultInfoJson", gson.toJson(info));
        }
    }

    /**
     * Uses the application instance as the context.
     */
    public static LoginResultInfo getLoginInfo() {
        Context context = KitchenDiaryApplication.getInstance();
        return getLoginInfo(context);
    }

    public static LoginResultInfo getLoginInfo(Context context) {

        String js = (String) SpUtils.get(context, "LoginResultInfoJson", "");
        // An empty or missing entry yields null, so callers must check for it before use.
        if (!TextUtils.isEmpty(js)) {
            Gson gson = new Gson();
            return gson.fromJson(js, LoginResultInfo.class);
        } else {
            return null;
        }
    }


}

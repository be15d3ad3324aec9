/*
 * Turns JPush notification broadcasts into app actions, keyed on the msg_type field of the JSON
 * extra. When a notification arrives with type invite, it posts a refreshPage event and shows the
 * invite dot on the main activity. When a notification is opened, it first checks for a stored
 * open id and device token, and sends the user to the login activity if either is missing.
 * Otherwise, the invite and comment types open FunctionActivity on the pushed URL with the token
 * appended. Other actions and types do nothing.
 */
package com.dalrafen.daogrskitchen.mqtt.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.activity.FunctionActivity;
import com.dalrafen.daogrskitchen.activity.MainActivity;
import com.dalrafen.daogrskitchen.bean.CommentPushBean;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.wxapi.WXEntryActivity;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public final class IqPushReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d("IqPushReceiver", "onReceive: action:" + intent.getAction());
        // Falls back to an empty Bundle, so the getString calls below return null instead of
        // throwing when the intent has no extras.
        Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        String message = bundle.getString("cn.jpush.android.ALERT");
        // A missing extra becomes {}, which parses but then fails getString("msg_type"); that
        // JSONException is caught at the bottom and only logged.
        String extra = bundle.getString("cn.jpush.android.EXTRA", "{}");
        Log.d("IqPushReceiver", "onReceive: " + title + "," + message + "," + extra); 
        try
        {
            if (intent.getAction().equals("cn.jpush.android.intent.NOTIFICATION_RECEIVED")) {
                JSONObject jsonObject = new JSONObject(extra);
                String type = jsonObject.getString("msg_type");
                switch (type) {
                    case "invite":
                        try {
                            EventBus.getDefault().post(Integer.valueOf(0), "refreshPage");
                            // The catch covers an unset static main activity reference, so a
                            // failure here does not stop the receiver.
                            MainActivity.sMainActivity.showInviteDot(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } else {
                if (intent.getAction().equals("cn.jpush.android.intent.NOTIFICATION_OPENED")){
                    String openId = WechatAccountStore.getPublicOpenId(KitchenDiaryApplication.getInstance());
                    String token = (String) SpUtils.get(KitchenDiaryApplication.getInstance(),"device_token","");
                    // Opening a push needs both values; without either, the user is routed to
                    // login and the payload is dropped.
                    if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)){
                        Intent loginIntent = new Intent(context, WXEntryActivity.class);
                        // NEW_TASK is required to start an activity from a receiver context, and
                        // CLEAR_TASK clears the task that already exists.
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(loginIntent);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(extra);
                    String type = jsonObject.getString("msg_type");
                    switch (type) {
                        case "invite":
                            CommentPushBean bean = new Gson().fromJson(extra, CommentPushBean.class);
                            Intent inviteIntent = new Intent(context, FunctionActivity.class);
                            // The token is concatenated directly: a bean URL of page?t= with token
                            // x9 yields page?t=x9.
                            String url = bean.getUrl() + token;
                            try {
                                MainActivity.sMainActivity.showInviteDot(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            inviteIntent.putExtra("url", url);
                            inviteIntent.putExtra("flag", 4);
                            // NEW_TASK lets the activity start from the receiver's non-activity
                            // context.
                            inviteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(inviteIntent);
                            break;

                        case "comment":
                            // Same steps as invite, but without touching the invite dot.
                            CommentPushBean bean1 = new Gson().fromJson(extra, CommentPushBean.class);
                            Intent intent1 = new Intent(context, FunctionActivity.class);
                            String url1 = bean1.getUrl() + token;
                            intent1.putExtra("url", url1);
                            intent1.putExtra("flag", 4);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);
                            break;
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}

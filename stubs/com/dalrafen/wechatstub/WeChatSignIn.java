/*
 * Answers sign-in without WeChat: sendReq builds an OK SendAuth response with a login code from
 * CloudServer and opens the app's WXEntryActivity itself, unlike the WeChat SDK, which passes the
 * request to the WeChat app.
 */
package com.dalrafen.wechatstub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalrafen.cloudstub.CloudServer;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.utils.ILog;

/**
 * Stand-in for WeChat's sign-in (the WeChat app and its servers are not rebuilt here): an IWXAPI,
 * set as WXEntryActivity.wxApi, that answers a SendAuth request as WeChat does, by opening the
 * app's wxapi.WXEntryActivity with the response. Its code is a one-time login code that the cloud
 * stand-in issues for this WeChat user.
 */
public class WeChatSignIn implements IWXAPI {

    private final Context context;
    private final String openId;

    public WeChatSignIn(Context context, String openId) {
        this.context = context.getApplicationContext();
        this.openId = openId;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean registerApp(String appId, long flags) {
        return true;
    }

    @Override
    public void unregisterApp() {
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent.getExtras();
        if (extras == null || extras.getInt("_wxapi_command_type") != ConstantsAPI.COMMAND_SENDAUTH) {
            return false;
        }
        handler.onResp(new SendAuth.Resp(extras));
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true here, whereas the SDK checks whether WeChat is installed.
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        return 0;
    }

    @Override
    public boolean openWXApp() {
        return false;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof SendAuth.Req)) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.state = ((SendAuth.Req) req).state;
        resp.code = CloudServer.loginCode(openId);
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean sendResp(BaseResp resp) {
        return false;
    }

    @Override
    public void detach() {
    }

    @Override
    public void setLogImpl(ILog log) {
    }
}

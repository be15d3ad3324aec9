/*
 * Sign-in screen that also receives WeChat authorisation results, offering WeChat login, one-click
 * number login through the verification SDK, and two LoginActivity variants. Both SDK routes end
 * with a server reply given to loginCallback, which stores it through saveLogin and calls openHome
 * when that returns null; otherwise the user gets a toast. The static wxApi is created once and
 * reused by later instances, and wxEntryActivityToKill points at the live instance until onDestroy
 * clears it.
 */
package com.dalrafen.daogrskitchen.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.LoginActivity;
import com.dalrafen.daogrskitchen.activity.MainActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.LoginResultInfo;
import com.dalrafen.daogrskitchen.common.LoginInfoStore;
import com.dalrafen.daogrskitchen.common.QrErrorMessages;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.VerifyListener;

/**
 * 登录页（微信登录的回调页也是它）：微信登录、本机号码一键登录、手机号登录。
 * 从主页打开时带 "showBackImageView" 显示返回键。
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * 微信开放平台的 AppID（和 InitService 里 PlatformConfig.setWeixin 的是同一个）
     */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 一键登录取 loginToken 成功的返回码
     */
    private static final int VERIFY_SUCCESS = 6000;

    /**
     * 登录后主页用它关掉登录页
     */
    public static Activity wxEntryActivityToKill;

    /**
     * 微信接口；为空时由开放平台 SDK 创建
     */
    public static IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
        // Set first thing; onDestroy clears it only if it still points here, so destroying an
        // older instance does not drop a newer one.
        wxEntryActivityToKill = this;
        View back = findViewById(R.id.iv_login_back);
        // The back arrow shows whenever the launching intent has the extra at all, whatever its
        // value.
        back.setVisibility(getIntent().hasExtra("showBackImageView") ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created and registered once per process; later instances reuse the same static object.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), WECHAT_APP_ID, true);
            wxApi.registerApp(WECHAT_APP_ID);
        }
        // 微信授权后带着结果回到这里
        wxApi.handleIntent(getIntent(), this);

        findViewById(R.id.tv_login_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatLogin();
            }
        });
        findViewById(R.id.tv_login_one_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneClickLogin();
            }
        });
        findViewById(R.id.tv_login_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WXEntryActivity.this, LoginActivity.class));
            }
        });
        findViewById(R.id.tv_login_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WXEntryActivity.this, LoginActivity.class).putExtra("type", LoginActivity.TYPE_PASSWORD));
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent() current, then the SDK dispatches any response
        // it carries to onResp.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    private void wechatLogin() {
        // With no WeChat app there is nowhere to send the request, so only a toast is shown.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.makeText(this, R.string.login_wechat_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The result of this request does not come back here; it arrives later through
        // handleIntent and onResp.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "kitchen_diary_login";
        wxApi.sendReq(req);
    }

    private void oneClickLogin() {
        JVerificationInterface.loginAuth(this, true, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, String operator) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener's callback is moved onto the main thread first; on code
                        // 6000 content goes to CloudApi.oneClickLogin, and any other code just
                        // shows a failure toast.
                        if (code == VERIFY_SUCCESS) {
                            CloudApi.oneClickLogin(content, loginCallback(WXEntryActivity.this));
                        } else {
                            ToastUtils.makeText(WXEntryActivity.this, R.string.login_one_click_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth responses are handled; every other response type is ignored.
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            return;
        }
        // Every error code other than ERR_OK, denial included, shows the same cancel toast.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The auth code from the response is sent through CloudApi.wechatLogin, whose reply
            // goes to the shared login callback.
            CloudApi.wechatLogin(((SendAuth.Resp) resp).code, loginCallback(this));
        } else {
            ToastUtils.makeText(this, R.string.login_wechat_cancel, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (wxEntryActivityToKill == this) {
            wxEntryActivityToKill = null;
        }
        super.onDestroy();
    }

    /**
     * 登录应答 {code, openid, token}：成功时保存并打开主页，否则提示应答的 errmsg，没有时提示返回码的说明
     */
    public static CloudApi.ResultCallback<String> loginCallback(final Activity activity) {
        return new CloudApi.ResultCallback<String>() {
            @Override
            public void result(String reply) {
                // saveLogin does the parsing and storing; null means the login was saved and the
                // home screen can open.
                String error = saveLogin(activity, reply);
                if (error == null) {
                    openHome(activity);
                } else {
                    ToastUtils.makeText(activity, error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
                // On a network failure saveLogin never runs, so nothing is stored.
                ToastUtils.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * 保存登录结果（"device_token"、open id）；返回 null 表示成功，否则是要提示的话
     */
    public static String saveLogin(Context context, String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            // A reply that is not JSON, or has no numeric code, throws here and ends in the catch
            // with the generic failure text.
            int code = json.getInt("code");
            if (code != 0) {
                String errmsg = json.optString("errmsg");
                // An empty or absent errmsg falls back to the text QrErrorMessages gives for the
                // code.
                return TextUtils.isEmpty(errmsg) ? QrErrorMessages.getMessage(code) : errmsg;
            }
            // The reply is parsed a second time into the typed result only once code is 0; its
            // token goes under "device_token" and its open id to WechatAccountStore.
            LoginResultInfo info = new Gson().fromJson(reply, LoginResultInfo.class);
            SpUtils.put(context, "device_token", info.getToken());
            WechatAccountStore.saveOpenId(context, info.getOpenid());
            LoginInfoStore.saveLoginInfo(info);
            return null;
        } catch (JSONException e) {
            // A malformed reply still yields text the caller can show instead of an exception.
            return context.getString(R.string.login_failed);
        }
    }

    /**
     * 打开主页，主页打开后关掉登录页
     */
    public static void openHome(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Any other calling activity finishes itself; this screen is not finished here and stays
        // referenced by wxEntryActivityToKill.
        if (!(activity instanceof WXEntryActivity)) {
            activity.finish();
        }
    }
}

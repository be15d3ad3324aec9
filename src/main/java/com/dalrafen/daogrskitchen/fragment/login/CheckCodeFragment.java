/*
 * Second step of code login. When the code input is full, it logs in with the account held by the
 * LoginActivity host and stores the reply through WXEntryActivity.saveLogin. It then either opens
 * the password-set step in the forgot-password flow or goes home. The resend link asks the cloud
 * for a new code for the same account and shows a toast saying whether the reply's code field was
 * "0".
 */
package com.dalrafen.daogrskitchen.fragment.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.LoginActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.fragment.BaseFragment;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.dalrafen.daogrskitchen.view.VerificationCodeInput;
import com.dalrafen.daogrskitchen.wxapi.WXEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入收到的验证码，输满即用它登录；忘记密码时登录后去设置密码
 */
public class CheckCodeFragment extends BaseFragment {

    VerificationCodeInput etInputCode;
    TextView tvResendCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_code;
    }

    @Override
    protected void onCreateViewNext(@Nullable Bundle savedInstanceState) {
        etInputCode.setOnCompleteListener(new VerificationCodeInput.OnCompleteListener() {
            @Override
            public void onComplete(String code) {
                login(code);
            }
        });
        tvResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resend();
            }
        });
    }

    private void login(String code) {
        // The fragment relies on being hosted by LoginActivity; with any other host this cast
        // throws.
        final LoginActivity host = (LoginActivity) mContext;
        CloudApi.codeLogin(host.getAccount(), code, new CloudApi.ResultCallback<String>() {
            @Override
            public void result(String reply) {
                // A non-null return is an error message to show; null means the login was stored.
                String error = WXEntryActivity.saveLogin(host, reply);
                if (error != null) {
                    ToastUtils.makeText(host, error, Toast.LENGTH_SHORT).show();
                    // The wrong code is emptied so the user can type it again.
                    etInputCode.clear();
                } else if (host.isForgetPassword()) {
                    host.showPasswordSet();
                } else {
                    WXEntryActivity.openHome(host);
                }
            }

            @Override
            public void onError() {
                ToastUtils.makeText(host, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void resend() {
        CloudApi.sendVerificationCode(639, ((LoginActivity) mContext).getAccount(), new CloudApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                boolean sent;
                try {
                    // A reply that isn't JSON, or whose code isn't "0", counts as a failed send.
                    sent = "0".equals(new JSONObject(result).optString("code"));
                } catch (JSONException e) {
                    sent = false;
                }
                ToastUtils.makeText(mContext, sent ? R.string.send_success : R.string.check_code_send_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                ToastUtils.makeText(mContext, R.string.check_code_send_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Final step of the forgot-password flow. After code login, the user types a new password twice,
 * it is checked locally, and a reset request carrying the host's account is sent. On code 0 the
 * app goes home. Any other code, including -1 for an unreadable reply, is turned into a message by
 * QrErrorMessages.
 */
package com.dalrafen.daogrskitchen.fragment.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.LoginActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.common.QrErrorMessages;
import com.dalrafen.daogrskitchen.fragment.BaseFragment;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.dalrafen.daogrskitchen.wxapi.WXEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证码登录后设置新密码（两次输入一致，6–18 位，不含空格和中文）
 */
public class PasswordSetFragment extends BaseFragment {

    TextView tvPwdTitle;
    EditText etPwdFirst;
    EditText etPwdSecond;
    TextView tvPwdConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_password_set;
    }

    @Override
    protected void onCreateViewNext(@Nullable Bundle savedInstanceState) {
    }

    public void onClick(View view) {
        String first = etPwdFirst.getText().toString();
        String second = etPwdSecond.getText().toString();
        // Rejects a length outside 6–18, any space, or any character in U+4E00–U+9FA5. For
        // example, "abc12" fails on length and "abc 123" fails on the space.
        if (first.length() < 6 || first.length() > 18 || first.contains(" ") || first.matches(".*[\\u4e00-\\u9fa5].*")) {
            ToastUtils.makeText(mContext, R.string.password_rule, Toast.LENGTH_SHORT).show();
            return;
        }
        // Checked after the rules, so a bad first entry is reported before any mismatch.
        if (!first.equals(second)) {
            ToastUtils.makeText(mContext, R.string.password_not_same, Toast.LENGTH_SHORT).show();
            return;
        }
        final LoginActivity host = (LoginActivity) mContext;
        // Fields of the reset request, sent with the account the host got from the code step.
        Map<String, String> account = new HashMap<>();
        account.put("action", "reset");
        account.put("phone", host.getAccount());
        account.put("new_pwd", first);
        account.put("model", "smart");
        CloudApi.changeAccount(account, new CloudApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                int code;
                try {
                    code = new JSONObject(result).getInt("code");
                } catch (JSONException e) {
                    // A reply that isn't JSON, or that lacks an integer code, is treated as code
                    // -1 and reported as an error.
                    code = -1;
                }
                if (code == 0) {
                    ToastUtils.makeText(host, R.string.password_set_success, Toast.LENGTH_SHORT).show();
                    WXEntryActivity.openHome(host);
                } else {
                    ToastUtils.makeText(host, QrErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
                ToastUtils.makeText(host, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

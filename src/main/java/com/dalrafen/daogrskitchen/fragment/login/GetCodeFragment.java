/*
 * First step of code login and of password recovery. It shows either the Chinese or the foreign
 * phone row, based on the saved nation code, and on "get code" asks the cloud for a verification
 * code. Foreign numbers are sent as "+", the nation code and the digits, while Chinese numbers are
 * sent as typed. On a reply whose code is "0", the LoginActivity host moves to the check-code step
 * with that account. Otherwise the server's errmsg, or a generic failure message, is shown.
 */
package com.dalrafen.daogrskitchen.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.LoginActivity;
import com.dalrafen.daogrskitchen.activity.RegisterActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.common.AccountPrefs;
import com.dalrafen.daogrskitchen.fragment.BaseFragment;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.zhy.autolayout.AutoLinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入手机号取验证码（验证码登录、忘记密码共用）；中国号码和外国号码各有一行输入
 */
public class GetCodeFragment extends BaseFragment {

    TextView tvCodeTitle;
    TextView tvCodeNation;
    EditText etCodeAccount;
    AutoLinearLayout layoutCodeAccount;
    TextView tvGetCode;
    TextView tvCodeTip;
    AutoLinearLayout layoutPhoneChina;
    AutoLinearLayout layoutPhoneOther;
    TextView tvCodeNationOther;
    EditText etCodeAccountOther;
    EditText etPassword;
    CheckBox cbPassword;
    EditText etPasswordConfirm;
    CheckBox cbPasswordConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_get_code;
    }

    @Override
    protected void onCreateViewNext(@Nullable Bundle savedInstanceState) {
        LoginActivity host = (LoginActivity) mContext;
        // The host's forgot-password flag only chooses the title; the rest of the screen is the
        // same in both flows.
        tvCodeTitle.setText(host.isForgetPassword() ? R.string.login_forget_password : R.string.login_by_code);
        // The visible row follows the saved nation, so reopening the screen keeps the last choice.
        showNation(AccountPrefs.isChineseNation());
    }

    private void showNation(boolean china) {
        layoutPhoneChina.setVisibility(china ? View.VISIBLE : View.GONE);
        layoutPhoneOther.setVisibility(china ? View.GONE : View.VISIBLE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the label on the Chinese row stores 1 and shows the foreign row. The label
            // on the foreign row stores 86 and shows the Chinese row again. sendCode later reads
            // the saved value, not the visible row.
            case R.id.tv_code_nation:
                AccountPrefs.saveNationCode(1);
                showNation(false);
                break;
            case R.id.tv_code_nation_other:
                AccountPrefs.saveNationCode(86);
                showNation(true);
                break;
            case R.id.tv_get_code:
                sendCode();
                break;
            case R.id.tv_register:
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
        }
    }

    public void onCheck(CompoundButton button, boolean checked) {
        // Both checkboxes share this handler: cb_pwd_password drives etPassword, and any other id
        // drives etPasswordConfirm.
        EditText editText = button.getId() == R.id.cb_pwd_password ? etPassword : etPasswordConfirm;
        editText.setTransformationMethod(checked ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end after the text is redrawn with or without masking.
        editText.setSelection(editText.length());
    }

    private void sendCode() {
        boolean china = AccountPrefs.isChineseNation();
        // Reads the row that matches the saved nation and trims spaces; an empty result stops here
        // with a prompt.
        String phone = (china ? etCodeAccount : etCodeAccountOther).getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.makeText(mContext, R.string.login_input_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: saved nation code 1 and input 5551234 give +15551234, while a Chinese number is
        // sent with no prefix.
        final String account = china ? phone : "+" + AccountPrefs.getNationCode() + phone;
        CloudApi.sendVerificationCode(639, account, new CloudApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when code is missing, which lands in the catch and shows
                    // the generic failure.
                    if ("0".equals(jsonObject.getString("code"))) {
                        ToastUtils.makeText(mContext, R.string.send_success, Toast.LENGTH_SHORT).show();
                        ((LoginActivity) mContext).showCheckCode(account);
                    } else if (jsonObject.has("errmsg")) {
                        // The server's own message is shown when the reply has one.
                        ToastUtils.makeText(jsonObject.getString("errmsg")).show();
                    } else {
                        ToastUtils.makeText(mContext, R.string.check_code_send_fail, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    ToastUtils.makeText(mContext, R.string.check_code_send_fail, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
                ToastUtils.makeText(mContext, R.string.check_code_send_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

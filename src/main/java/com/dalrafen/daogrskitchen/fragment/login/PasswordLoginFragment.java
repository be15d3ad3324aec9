/*
 * Phone-and-password login. It checks that both fields are filled, builds the account string from
 * the saved nation code, and sends the request through CloudApi with WXEntryActivity's shared
 * login callback. Other taps toggle the nation code in the prefix label, open registration, or ask
 * the LoginActivity host to start the forgot-password flow.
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
import com.dalrafen.daogrskitchen.wxapi.WXEntryActivity;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 手机号加密码登录；可去注册或找回密码
 */
public class PasswordLoginFragment extends BaseFragment {

    TextView tvLoginTitle;
    TextView tvPwdNation;
    EditText etPwdAccount;
    AutoLinearLayout layoutPwdAccount;
    EditText etPwdPassword;
    CheckBox cbPwdPassword;
    AutoLinearLayout layoutPwdPassword;
    TextView tvPwdLogin;
    TextView tvLoginRegister;
    TextView tvPwdForget;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_password_login;
    }

    @Override
    protected void onCreateViewNext(@Nullable Bundle savedInstanceState) {
        // The prefix label shows the saved nation code, for example +86.
        tvPwdNation.setText("+" + AccountPrefs.getNationCode());
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pwd_nation:
                // Toggles between the two codes: when the saved nation counts as Chinese it
                // becomes 1, otherwise 86. The label is then refreshed from the saved value.
                AccountPrefs.saveNationCode(AccountPrefs.isChineseNation() ? 1 : 86);
                tvPwdNation.setText("+" + AccountPrefs.getNationCode());
                break;
            case R.id.tv_pwd_login:
                login();
                break;
            case R.id.tv_login_register:
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
            case R.id.tv_pwd_forget:
                ((LoginActivity) mContext).showForgetPassword();
                break;
        }
    }

    public void onCheck(CompoundButton button, boolean checked) {
        etPwdPassword.setTransformationMethod(checked ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Keeps the cursor at the end after the masking changes.
        etPwdPassword.setSelection(etPwdPassword.length());
    }

    private void login() {
        String phone = etPwdAccount.getText().toString().trim();
        // The password isn't trimmed, so spaces typed into it are kept.
        String password = etPwdPassword.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            ToastUtils.makeText(mContext, R.string.login_input_phone_password, Toast.LENGTH_SHORT).show();
            return;
        }
        // Same account format as the code-login screen: bare digits for Chinese numbers, and "+",
        // code and digits for the rest.
        String account = AccountPrefs.isChineseNation() ? phone : "+" + AccountPrefs.getNationCode() + phone;
        // Success and failure handling both live in the shared callback, so this screen does
        // nothing after sending.
        CloudApi.passwordLogin(account, password, WXEntryActivity.loginCallback(mContext));
    }
}

/*
 * Drives the phone login screens as fragments in login_container, and the fragments call back into
 * this activity to move to the next step. account and forgetPassword are the state the steps
 * share. They are saved in onSaveInstanceState and restored in initView, where on first creation
 * the starting fragment is picked from the "type" extra.
 */
package com.dalrafen.daogrskitchen.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.fragment.login.CheckCodeFragment;
import com.dalrafen.daogrskitchen.fragment.login.GetCodeFragment;
import com.dalrafen.daogrskitchen.fragment.login.PasswordLoginFragment;
import com.dalrafen.daogrskitchen.fragment.login.PasswordSetFragment;

/**
 * 手机号登录：验证码登录（取验证码 → 输入验证码）、密码登录、忘记密码（取验证码 → 输入验证码 → 设置密码）。
 * 由登录页 WXEntryActivity 打开，extra "type" 为 TYPE_PASSWORD 时先显示密码登录。
 */
public class LoginActivity extends BaseActivity {

    public static final String TYPE_PASSWORD = "password";

    /**
     * 正在登录的账号（手机号，外国号码带 "+国家码"）
     */
    private String account;
    /**
     * 忘记密码：验证码登录后再设置密码
     */
    private boolean forgetPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // On recreation the fragment manager restores the shown fragment and its back stack, so
        // only the two fields are read back here.
        if (savedInstanceState == null) {
            Fragment first = TYPE_PASSWORD.equals(getIntent().getStringExtra("type"))
                    ? new PasswordLoginFragment() : new GetCodeFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.login_container, first).commit();
        } else {
            account = savedInstanceState.getString("account");
            forgetPassword = savedInstanceState.getBoolean("forget_password");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("account", account);
        outState.putBoolean("forget_password", forgetPassword);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.iv_login_back) {
            onBackPressed();
        }
    }

    /**
     * Each step goes onto the back stack, so the back arrow (onBackPressed) returns to the
     * previous step. For example, from PasswordSetFragment in the forget-password path, three
     * presses go back through CheckCode and GetCode to the first fragment, and a fourth closes the
     * activity.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.login_container, fragment)
                .addToBackStack(null).commit();
    }

    /**
     * 忘记密码：先用验证码登录
     */
    public void showForgetPassword() {
        forgetPassword = true;
        show(new GetCodeFragment());
    }

    /**
     * 验证码已发到 account
     */
    public void showCheckCode(String account) {
        this.account = account;
        show(new CheckCodeFragment());
    }

    public void showPasswordSet() {
        show(new PasswordSetFragment());
    }

    public String getAccount() {
        return account;
    }

    /**
     * True once showForgetPassword has run in this activity; the value is kept across recreation.
     */
    public boolean isForgetPassword() {
        return forgetPassword;
    }
}

/*
 * Registers a new account. account() builds the phone number with the chosen calling code,
 * sendCode asks the server for a verification code, and register checks the inputs before calling
 * CloudApi.register with WXEntryActivity's login callback. The calling code lives in AccountPrefs,
 * so the label and account() read the same stored value.
 */
package com.dalrafen.daogrskitchen.activity;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.common.AccountPrefs;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.dalrafen.daogrskitchen.wxapi.WXEntryActivity;
import com.zhy.autolayout.AutoLinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：手机号、验证码、密码（勾选框切换明文），注册即同意用户协议；注册成功后直接登录
 */
public class RegisterActivity extends BaseActivity {

    ImageView idImgTitleBack;
    TextView idTvTitleName;
    ImageView idImgTitleSetting;
    EditText etRegisterAccount;
    AutoLinearLayout layoutRegisterPhone;
    EditText etRegisterCode;
    TextView tvRegisterCode;
    AutoLinearLayout layoutRegisterCode;
    EditText etRegisterPassword;
    CheckBox cbRegisterPassword;
    AutoLinearLayout layoutRegisterPassword;
    TextView tvRegisterSubmit;
    TextView tvRegisterNation;
    TextView tvRegisterAccount;
    TextView tvRegisterRead;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        idTvTitleName.setText(R.string.register_title);
        idImgTitleSetting.setVisibility(View.GONE);
        // Shows the stored code with a leading "+", the same value account() puts in front of
        // foreign numbers.
        tvRegisterNation.setText("+" + AccountPrefs.getNationCode());
        tvRegisterRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the agreement text opens the agreement page in FunctionActivity with
                // flag 4, the same flag SettingActivity uses for its feedback page.
                Intent intent = new Intent(RegisterActivity.this, FunctionActivity.class);
                intent.putExtra("url", "http://app.example/static/privacy/protocol.html");
                intent.putExtra("flag", 4);
                startActivity(intent);
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_img_title_back:
                finish();
                break;
            case R.id.tv_register_nation:
                // Switches the stored code to 1 when isChineseNation() holds, and to 86 otherwise;
                // the label is then read again from the saved value.
                AccountPrefs.saveNationCode(AccountPrefs.isChineseNation() ? 1 : 86);
                tvRegisterNation.setText("+" + AccountPrefs.getNationCode());
                break;
            case R.id.tv_register_code:
                sendCode();
                break;
            case R.id.tv_register_submit:
                register();
                break;
        }
    }

    public void onCheck(CompoundButton button, boolean checked) {
        // When checked, the password shows as plain text; when unchecked, it is masked. Afterwards
        // the cursor is put back at the end of the text.
        etRegisterPassword.setTransformationMethod(checked ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        etRegisterPassword.setSelection(etRegisterPassword.length());
    }

    private String account() {
        // The input is trimmed, so blank input counts as empty and yields null. Otherwise a
        // Chinese-nation number is sent as typed and any other gets "+" and the code in front,
        // e.g. code 1 and "5550100" give "+15550100".
        String phone = etRegisterAccount.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        return AccountPrefs.isChineseNation() ? phone : "+" + AccountPrefs.getNationCode() + phone;
    }

    private void sendCode() {
        String account = account();
        if (account == null) {
            ToastUtils.makeText(this, R.string.login_input_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        CloudApi.sendVerificationCode(639, account, new CloudApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is a "code" field equal to the string "0"; any other code shows the
                    // server's errmsg, or the generic failure text when errmsg is absent. A reply
                    // without "code", or one that is not JSON, throws and ends in the same generic
                    // toast.
                    if ("0".equals(jsonObject.getString("code"))) {
                        ToastUtils.makeText(RegisterActivity.this, R.string.send_success, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeText(RegisterActivity.this, jsonObject.optString("errmsg",
                                getString(R.string.check_code_send_fail)), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    ToastUtils.makeText(RegisterActivity.this, R.string.check_code_send_fail, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
                ToastUtils.makeText(RegisterActivity.this, R.string.check_code_send_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void register() {
        String account = account();
        String code = etRegisterCode.getText().toString().trim();
        String password = etRegisterPassword.getText().toString();
        // Account and code are required. The password is not trimmed, so any surrounding spaces
        // stay in it and the space check below catches them.
        if (account == null || TextUtils.isEmpty(code)) {
            ToastUtils.makeText(this, R.string.register_input_all, Toast.LENGTH_SHORT).show();
            return;
        }
        // Accepts 6 to 18 characters inclusive with no spaces: "abc12" (5 characters) and any
        // 19-character string are rejected, "abc123" passes, and " abc123" fails on the space.
        if (password.length() < 6 || password.length() > 18 || password.contains(" ")) {
            ToastUtils.makeText(this, R.string.password_rule, Toast.LENGTH_SHORT).show();
            return;
        }
        // WXEntryActivity.loginCallback(this) handles the server reply the same way as a login.
        CloudApi.register(account, code, password, WXEntryActivity.loginCallback(this));
    }
}

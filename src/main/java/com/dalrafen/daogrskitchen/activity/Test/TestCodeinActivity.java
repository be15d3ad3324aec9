/*
 * Second step of the email binding test: reads the address passed by TestBindActivity and sends it
 * with the typed code to the code-check call. The address is stored as the email account only when
 * the server answers code "0"; every other outcome shows a failure text in textView4.
 */
package com.dalrafen.daogrskitchen.activity.Test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.common.AccountPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测试：输入邮箱收到的验证码，校验通过后记下绑定的邮箱
 */
public class TestCodeinActivity extends BaseActivity {

    EditText testCheckcode;
    Button testCheck;
    ImageView imageView2;
    TextView textView3;
    TextView textView4;

    private String email;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_codein;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // This is null when the screen starts without the "email" extra. The check request then
        // sends an empty account, because params turns null into "".
        email = getIntent().getStringExtra("email");
        textView3.setText(email);
    }

    public void onViewClicked() {
        CloudApi.sendPhoneCode(email, testCheckcode.getText().toString().trim(), new CloudApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("0".equals(jsonObject.getString("code"))) {
                        // The account is saved only after a passed check, so a wrong code leaves
                        // the stored email unchanged.
                        AccountPrefs.saveEmailAccount(email);
                        textView4.setText(R.string.test_bind_success);
                    } else {
                        // An unparseable body, a missing code and a network error all end in the
                        // same check-failed text.
                        textView4.setText(jsonObject.optString("errmsg", getString(R.string.check_fail)));
                    }
                } catch (JSONException e) {
                    textView4.setText(R.string.check_fail);
                }
            }

            @Override
            public void onError() {
                textView4.setText(R.string.check_fail);
            }
        });
    }
}

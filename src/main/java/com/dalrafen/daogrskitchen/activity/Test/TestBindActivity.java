/*
 * Checks the typed email, asks the cloud to send a verification code to it, and on success opens
 * TestCodeinActivity with the address in the "email" extra. Every failure is shown in
 * testBindemialTextview instead.
 */
package com.dalrafen.daogrskitchen.activity.Test;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测试：绑定邮箱，先给邮箱发验证码，再到 TestCodeinActivity 输入
 */
public class TestBindActivity extends BaseActivity {

    EditText testEmail;
    Button testBind;
    ImageView imageView;
    TextView testBindemialTextview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_bind;
    }

    public void onViewClicked() {
        // The input is trimmed so that an address of only spaces counts as empty, and then no
        // request is sent.
        final String email = testEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            testBindemialTextview.setText(R.string.test_input_email);
            return;
        }
        // 657 is the email type of sendVerificationCode. Both result and onError run on the main
        // thread, so they may set views directly.
        CloudApi.sendVerificationCode(657, email, new CloudApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "code" field throws and lands in the catch below. Any other code
                    // shows the server's errmsg, or the generic send-failure text when there is
                    // none.
                    if ("0".equals(jsonObject.getString("code"))) {
                        startActivity(new Intent(TestBindActivity.this, TestCodeinActivity.class).putExtra("email", email));
                    } else {
                        testBindemialTextview.setText(jsonObject.optString("errmsg", getString(R.string.check_code_send_fail)));
                    }
                } catch (JSONException e) {
                    testBindemialTextview.setText(R.string.check_code_send_fail);
                }
            }

            @Override
            public void onError() {
                testBindemialTextview.setText(R.string.check_code_send_fail);
            }
        });
    }
}

/*
 * Lets a user whose phone number or email arrives in the launching intent request a verification
 * code and then enter it. initData picks the visible layout from the length of that extra and
 * wires the code input so that finishing a code calls verifyCode. The send button calls
 * sendVerifyCode, whose success hides the phone layout and shows the code layout. Both network
 * calls report through CloudApi.ResultCallback and treat a JSON reply whose "code" field equals
 * "0" as success. The phoneNumber field, set once from the intent, feeds both steps.
 */
package com.dalrafen.daogrskitchen.activity.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.dalrafen.daogrskitchen.view.VerificationCodeInput;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {



    @BindView(R.id.forgetpassword_title_back)
    ImageView forgetpasswordTitleBack;
    @BindView(R.id.textView9)
    TextView textView9;
    @BindView(R.id.forgetpassword_disable_tv)
    TextView forgetpasswordDisableTv;
    @BindView(R.id.forgetpassword_disablelayout)
    LinearLayout forgetpasswordDisablelayout;
    @BindView(R.id.forgetpassword_phonenumber)
    EditText forgetpasswordPhonenumber;
    @BindView(R.id.forgetpassword_phonenumberbutton)
    Button forgetpasswordPhonenumberbutton;
    @BindView(R.id.forgetpassword_inputphonelayout)
    LinearLayout forgetpasswordInputphonelayout;
    @BindView(R.id.textView29)
    TextView textView29;
    @BindView(R.id.et_input_code)
    VerificationCodeInput etInputCode;
    @BindView(R.id.forgetpassword_checkcodebutton)
    Button forgetpasswordCheckcodebutton;
    @BindView(R.id.forgetpassword_checkcodelayout)
    LinearLayout forgetpasswordCheckcodelayout;
    /**
     * Replaced in initData by the intent extra "phoneNumber"; both the send and verify steps read
     * this field, never the text typed into the phone EditText.
     */
    private String phoneNumber = "";

    @Override
    protected int getLayoutId() {
          return R.layout.activity_forget_password;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
     phoneNumber = getIntent().getStringExtra("phoneNumber");
     // More than three characters shows the phone-entry layout, otherwise the disabled layout is
     // shown; for example "138" has exactly three characters and lands on the disabled layout.
     if (phoneNumber.length() > 3) {
         forgetpasswordInputphonelayout.setVisibility(View.VISIBLE);
     }else{
         forgetpasswordDisablelayout.setVisibility(View.VISIBLE);
     }
        // Verification starts as soon as the code input reports completion, with the stored
        // phoneNumber, so no button press is involved in this step.
        etInputCode.setOnCompleteListener(new VerificationCodeInput.OnCompleteListener() {
            @Override
            public void onComplete(String content) {
                Log.d("CheckCodeFragment", "onComplete: " + content);
                verifyCode(phoneNumber, content);
            }
        });


    }

    @Override
    protected View getTitleView() {
     return null;
    }

    @Override
    protected void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
        // Fills the @BindView fields and connects the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.forgetpassword_phonenumberbutton, R.id.forgetpassword_checkcodebutton})
    public void onViewClicked(View view) {
        // Both bound buttons arrive here, but only the send button has a case; a click on the
        // check-code button falls to default and does nothing.
        switch (view.getId()) {
            case R.id.forgetpassword_phonenumberbutton:
                sendVerifyCode(phoneNumber);
                break;
            default:
                break;
        }
    }


    private void sendVerifyCode(String phone) {
        int verifyType;
        if (phone.contains("@")) {
            verifyType = 657;
        } else {
            verifyType = 639;
        }
        CloudApi.sendVerificationCode(verifyType, phone, new CloudApi.ResultCallback() {
            @Override
            public void result(Object obj) {
                String result = (String) obj;
                handleResult(result);
            }

            public void handleResult(String result) {
               // An empty reply is ignored without any message. Code "0" shows the sent toast and
               // swaps the phone layout for the code layout; any other code shows the server's
               // "errmsg" when present, else the generic send-failure text. A reply that is not
               // JSON or lacks "code" is only printed.
               if (!TextUtils.isEmpty(result)) {
                  try {
                      JSONObject jsonObject = new JSONObject(result);
                      String code = jsonObject.getString("code");
                      if ("0".equals(code)) {
                          ToastUtils.makeText(ForgetPasswordActivity.this, R.string.send_success, Toast.LENGTH_LONG).show();
                          forgetpasswordCheckcodelayout.setVisibility(View.VISIBLE);
                          forgetpasswordInputphonelayout.setVisibility(View.GONE);
                      }
                      if (!"0".equals(code)) {
                          if (jsonObject.has("errmsg")) {
                              ToastUtils.makeText(jsonObject.getString("errmsg")).show();
                          } else {
                              ToastUtils.makeText(R.string.check_code_send_fail).show();
                          }
                      }
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
               }

            }
            @Override
            public void onError() {
                ToastUtils.makeText(R.string.check_code_send_fail).show();
            }
        });
    }


    /**
     * Submits the entered code for the given phone; the reply decides only which toast is shown,
     * and the activity stays open in both cases.
     */
    private void verifyCode(String phone, String code) {
        CloudApi.sendPhoneCode(phone, code, new CloudApi.ResultCallback() {
            @Override
            public void result(Object obj) {
                String result = (String) obj;
                handleResult(result);
            }

            public void handleResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code1 = jsonObject.getString("code");
                        // Clearing before the branch empties the input once a reply with a "code"
                        // field is parsed, whether it passed or failed, so the user can type a new
                        // code.
                        etInputCode.clear();
                        if ("0".equals(code1)) {
                            Toast.makeText(ForgetPasswordActivity.this, "验证成功", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.makeText(R.string.check_fail).show();
                            etInputCode.clear();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError() {
                ToastUtils.makeText(R.string.check_fail).show();

            }
        });

    }
}

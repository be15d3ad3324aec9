/*
 * Lets a user change their password, or give up and log out. initView reads the "phoneNumber"
 * extra and shows either the change form or a disabled layout. The submit button is enabled once
 * the old password has six or more characters. Tapping it runs a chain of local checks, then a
 * confirm dialog, and then changePassword sends the request to the cloud API. After a successful
 * change, and also when the user confirms the forget dialog, the same logout runs: account data
 * and push registration are cleared off the main thread, then WXEntryActivity starts in a fresh
 * task.
 */
package com.dalrafen.daogrskitchen.activity.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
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

import cn.jpush.android.api.JPushInterface;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.common.QrErrorMessages;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;
import com.dalrafen.daogrskitchen.utils.ScreenUtils;
import com.dalrafen.daogrskitchen.utils.ThreadUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.dalrafen.daogrskitchen.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.changepassword_newpassword)
    EditText changepasswordNewpassword;
    @BindView(R.id.changepassword_oldpassword)
    EditText changepasswordOldpassword;
    @BindView(R.id.changepassword_newpasswordcheck)
    EditText changepasswordNewpasswordcheck;
    @BindView(R.id.changepassword_button)
    Button changepasswordButton;
    @BindView(R.id.changepassword_title_back)
    ImageView changepasswordTitleBack;
    @BindView(R.id.changepassword_changelayout)
    LinearLayout changepasswordChangelayout;
    @BindView(R.id.changepassword_forget)
    TextView changepasswordForget;
    @BindView(R.id.changepassword_disablelayout)
    LinearLayout changepasswordDisablelayout;
    /**
     * Set from the intent in initView; it is the value sent to the server as "phone" in the modify
     * request.
     */
    private String phoneNumber="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(@Nullable Bundle saveInstanceState) {
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        // More than three characters counts as a bound number; AccountSetActivity passes "1" when
        // no phone is bound, which shows the disabled layout instead.
        if (phoneNumber.length()>3){
            changepasswordChangelayout.setVisibility(View.VISIBLE);
        }else {
            changepasswordDisablelayout.setVisibility(View.VISIBLE);
        }

        changepasswordOldpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the old password field drives the button: "abc12" (5 characters) keeps it
                // disabled and "abc123" (6) enables it; the new-password fields are checked only
                // on submit.
                if (s.toString().length()>5){
                    changepasswordButton.setEnabled(true);
                }else {
                    changepasswordButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.changepassword_title_back, R.id.changepassword_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.changepassword_title_back:
                finish();
                break;
            case R.id.changepassword_button:
                String oldPassword = changepasswordOldpassword.getText().toString();
                String newPassword = changepasswordNewpassword.getText().toString();
                String newPasswordCheck = changepasswordNewpasswordcheck.getText().toString();

                // Checks run in a fixed order and stop at the first failure with a long toast;
                // each length must be within 6 to 18 inclusive, so a 19-character password is
                // rejected here before any later rule.
                if (oldPassword.length()<6||oldPassword.length()>18){
                    ToastUtils.makeText(this, "旧密码长度错误 请检查", Toast.LENGTH_LONG).show();
                    return;
                }
                if (newPassword.length()<6||newPassword.length()>18){
                    ToastUtils.makeText(this, "请输入长度为6-18的密码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(newPassword)){
                    ToastUtils.makeText(this, "请输入新密码", Toast.LENGTH_LONG).show();
                    return;
                }
                // An empty confirmation is reported here, before the mismatch check below.
                if (TextUtils.isEmpty(newPasswordCheck)){
                    ToastUtils.makeText(this, "请输入确认密码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!newPassword.equals(newPasswordCheck)){
                    ToastUtils.makeText(this, "新密码两次输入不一致 请检查", Toast.LENGTH_LONG).show();
                    return;
                }
                // Reusing the old password is refused locally rather than being sent to the
                // server.
                if (newPassword.equals(oldPassword)){
                    ToastUtils.makeText(this, "新密码不可以与旧密码相同", Toast.LENGTH_LONG).show();
                    return;
                }
                // A single character in the range U+4E00 to U+9FA5 anywhere in the password
                // rejects it.
                if (isGB2312(newPassword).booleanValue()){
                    ToastUtils.makeText(this, "新密码请勿输入汉字", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the plain space character is checked; other whitespace passes.
                if (newPassword.contains(" ")){
                    ToastUtils.makeText(this, "新密码请勿输入空格", Toast.LENGTH_LONG).show();
                    return;
                }
                // Nothing is sent yet; the request goes out only if the user confirms this dialog.
                createChangeDialog(newPassword,oldPassword);
                break;
        }
    }

    /**
     * 验证是否包含汉字
     */
    public static Boolean isGB2312(String str){
        // Tests each character on its own against the range U+4E00 to U+9FA5 and stops at the
        // first match. For "ab中c" it returns true at index 2; for "" the loop never runs and false
        // is returned.
        Boolean result=false;
        for (int j = 0; j < str.length(); j++) {
            result = Pattern.matches("[\u4E00-\u9FA5]", str.substring(j, j + 1));
            //匹配
            if (result){
                break;
            }
        }
        return result;
    }

    /**
     * A separate no-argument handler bound only to the forget text; it only opens the confirmation
     * dialog.
     */
    @OnClick(R.id.changepassword_forget)
    public void onViewClicked() {

        createForgetDialog();
    }

    //确认后清除登录信息并跳转到WXEntryActivity
    public void createForgetDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view_dialog = LayoutInflater.from(this).inflate(
                R.layout.dialog_check_forget, null);

        dialog.setView(view_dialog);
        dialog.show();
        // Tapping outside dismisses the dialog without logging out.
        dialog.setCanceledOnTouchOutside(true);

        // A transparent background means only the inflated layout is drawn, without the default
        // dialog background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Width is four fifths of the screen, applied after show(); on a 1080-pixel-wide screen
        // that is 1080 * 4 / 5 = 864 pixels by integer division, with the height wrapping the
        // content.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 5,
                LinearLayout.LayoutParams.WRAP_CONTENT);



        Button btn_confirm = (Button) view_dialog
                .findViewById(R.id.btn_dialogforgetcheck_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clearing runs on a ThreadUtils worker; the next activity starts back on the UI
                // thread only after the stored account data and the push registration have been
                // cleared.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        WechatAccountStore.clearAll(ChangePasswordActivity.this);
                        ResourceBundle.clearCache();
                        clearPushRegistration();
                        ChangePasswordActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(ChangePasswordActivity.this, WXEntryActivity.class);
                                // NEW_TASK together with CLEAR_TASK removes every activity of the
                                // old task, so back cannot return to the logged-in screens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        });
                    }
                });
            }
        });

        Button btn_cancel = (Button) view_dialog
                .findViewById(R.id.btn_dialogforgetcheck_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void createChangeDialog(final String newPassword,final String oldPassword){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view_dialog = LayoutInflater.from(this).inflate(
                R.layout.dialog_check_change, null);
        dialog.setView(view_dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 5,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        Button btn_dialogchangecheck_confirm = (Button) view_dialog
                .findViewById(R.id.btn_dialogchangecheck_confirm);
        btn_dialogchangecheck_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the phoneNumber field set in initView with the passwords captured when the
                // dialog was created, so text edited after the dialog opened is not sent.
                changePassword(phoneNumber,newPassword,oldPassword);
                dialog.dismiss();
            }
        });
        Button btn_dialogchangecheck_cancel = (Button) view_dialog
                .findViewById(R.id.btn_dialogchangecheck_cancel);
        btn_dialogchangecheck_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Sends a "modify" request carrying the phone, the old and new passwords and the fixed "model"
     * value "smart".
     */
    private void changePassword(String phoneNumber, final String newPassword, String oldPassword){
        Map<String, String> params = new HashMap();
        params.put("action", "modify");
        params.put("phone", phoneNumber);
        params.put("new_pwd", newPassword);
        params.put("model", "smart");
        params.put("old_pwd", oldPassword);
        CloudApi.changeAccount(params, new CloudApi.ResultCallback() {
            @Override
            public void result(Object object) {
                handleResult((String) object);
            }

            public void handleResult(String resultString) {
//                {“code”:0}——成功
//                {“code”:-6}——原密码输入错误
//                {“code”:其他}——失败
                if (!TextUtils.isEmpty(resultString)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(resultString);
                        int result = jsonObject.getInt("code");
                        Log.d("RegisterActivity", "changePassword: "+result);
                        // Success repeats the forget-dialog logout: a toast, then account data and
                        // push registration are cleared on a worker thread, then WXEntryActivity
                        // restarts in a new task.
                        if (result == 0) {
                            ToastUtils.makeDefault("修改成功 请重新登录").show();

                            ThreadUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    WechatAccountStore.clearAll(ChangePasswordActivity.this);
                                    ResourceBundle.clearCache();
                                    clearPushRegistration();
                                    ChangePasswordActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(ChangePasswordActivity.this, WXEntryActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            });
                        } else {
                             // -6 gets its own message; any other non-zero code is turned into
                             // text by QrErrorMessages.getMessage.
                             if (result==-6){
                                 ToastUtils.makeDefault("原密码输入错误 请检查").show();
                             }else {
                                 ToastUtils.makeDefault(QrErrorMessages.getMessage(result)).show();
                             }
                        }
                    } catch (JSONException e) {
                        // A malformed body or a missing "code" key is only printed; the user sees
                        // nothing.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError() {
                // Called when the request itself fails, as opposed to a server reply with a
                // non-zero code.
                ToastUtils.makeDefault(R.string.change_failed).show();
            }
        });

    }

    /**
     * Deletes the push alias with sequence 0, clears shown notifications and stops the push
     * service, so the logged-out device stops receiving pushes.
     */
    private void clearPushRegistration() {
        JPushInterface.deleteAlias(getApplicationContext(), 0);
        JPushInterface.clearAllNotifications(getApplicationContext());
        JPushInterface.stopPush(getApplicationContext());
    }
}

/*
 * Shows the account settings screen with three clickable items: back, change password and forget
 * password. Both password items call openPasswordPage. It asks the cloud API for the phone number
 * bound to the device token stored in SpUtils. It then opens ChangePasswordActivity or
 * ForgetPasswordActivity and passes that number as the "phoneNumber" extra, or "1" when the server
 * reports no bound phone. The views and the click handler are bound in onCreate through
 * ButterKnife.
 */
package com.dalrafen.daogrskitchen.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号设置 AccountSetActivity
 */
public class AccountSetActivity extends BaseActivity {

    @BindView(R.id.accountset_changepassword_tv)
    TextView accountsetChangepasswordTv;
    @BindView(R.id.accountset_forgetpassword_tv)
    TextView accountsetForgetpasswordTv;

    /**
     * Read once, when the activity instance is constructed, with an empty string as the fallback;
     * a token saved later is not seen by this instance.
     */
    String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
    @BindView(R.id.accountset_title_back)
    ImageView accountsetTitleBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_set;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding looks up required views and throws if any is missing, so it must run after
        // super.onCreate has put the layout in place.
        ButterKnife.bind(this);

    }

    /**
     * One handler serves all three views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.accountset_changepassword_tv, R.id.accountset_forgetpassword_tv, R.id.accountset_title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.accountset_title_back:
                finish();
                break;
            case R.id.accountset_changepassword_tv:
                openPasswordPage(1);
                break;
            case R.id.accountset_forgetpassword_tv:
                openPasswordPage(2);
                break;
        }
    }

    /**
     * @param page 1为更改密码  2为忘记密码
     */
    private void openPasswordPage(final int page) {
        // The page is chosen only after the lookup returns, so nothing opens until the server
        // answers; a network failure reaches onError and shows a toast asking the user to check
        // the network.
        CloudApi.getPhoneEmailByToken(deviceToken, new CloudApi.ResultCallback() {
            @Override
            public void result(Object object) {
                handleResult((String) object);
            }

            public void handleResult(String resultString) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(resultString);
                    // Code 0 means a phone is bound and "phone" holds it. Any other code passes
                    // "1", which ChangePasswordActivity treats as three characters or fewer and
                    // answers by showing its disabled layout. A missing "code" or "phone" key
                    // throws JSONException, which is only printed, so no page opens.
                    if (jsonObject.getInt("code") == 0) {
                        //已绑定手机  取到phoneNumber
                        String phoneNumber = jsonObject.getString("phone");
                        // page 1 opens the change screen; any other value, not only 2, opens the
                        // forget screen.
                        if (page == 1) {
                            //更改密码
                            Intent intent = new Intent(AccountSetActivity.this, ChangePasswordActivity.class);
                            intent.putExtra("phoneNumber",phoneNumber);
                            startActivity(intent);
                        } else {
                            //忘记密码
                            Intent intent = new Intent(AccountSetActivity.this, ForgetPasswordActivity.class);
                            intent.putExtra("phoneNumber",phoneNumber);
                            startActivity(intent);
                        }
                    } else {
                        //未绑定手机 phoneNumber = "1"
                        if (page == 1) {
                            //更改密码
                            Intent intent = new Intent(AccountSetActivity.this, ChangePasswordActivity.class);
                            intent.putExtra("phoneNumber","1");
                            startActivity(intent);
                        } else {
                            //忘记密码
                            Intent intent = new Intent(AccountSetActivity.this, ForgetPasswordActivity.class);
                            intent.putExtra("phoneNumber","1");
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(AccountSetActivity.this.context, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

}

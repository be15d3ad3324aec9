/*
 * Shows a switch for a server-side edit permission tied to this device's token, and lets the user
 * change it. initViews reads the stored device token, wires the switch to updatePermission and
 * calls loadPermission to fetch the current state. Each request goes through CloudApi with a
 * callback that parses a JSON reply, where code 0 means success. A nonzero code, a parse error or
 * a request error each end in a toast, posted with runOnUiThread so it shows whichever thread the
 * callback runs on. The back button closes the screen.
 */
package com.dalrafen.daogrskitchen.activity.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.github.iielse.switchbutton.SwitchView;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyActivity extends BaseActivity {

    private static final String TAG = "PrivacyActivity";

    @BindView(R.id.privacyset_title_back)
    ImageView backImage;
    @BindView(R.id.privacy_set_switch)
    SwitchView aSwitch_change;
    /**
     * Read once in initViews and sent with both requests; it stays null until initViews runs.
     */
    String deviceToken;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Each click sends whatever state the switch reports at that moment: "allow" when it reads
        // opened and "unallow" otherwise.
        aSwitch_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isOpened = aSwitch_change.isOpened();
                updatePermission(isOpened);
            }
        });

        // Read before loadPermission because that request needs the token.
        deviceToken = (String) SpUtils.get(this,"device_token","");
        loadPermission();
    }

    private  void updatePermission(final Boolean per){

        // Maps the flag to the wire value and picks the success toast text; for example, true
        // gives "allow" and a toast saying others may edit.
        String permission = per?"allow":"unallow";
        final String toastMessage = per?"允许他人编辑":"不允许编辑";
        CloudApi.allowEditAcp(deviceToken, permission, new CloudApi.ResultCallback() {
            @Override
            public void result(Object data) {
                handleResponse((String) data);
            }
            public void handleResponse(String responseData) {
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    int state = jsonObject.getInt("code");
                    // Only code 0 counts as success. Any other code shows the retry toast and
                    // leaves the switch where the user put it.
                    if(state == 0){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.makeText(PrivacyActivity.this, toastMessage, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PrivacyActivity.this, "设置失败 请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (JSONException e) {
                    // A reply that fails to parse logs a trace and shows the retry toast.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PrivacyActivity.this, "设置失败 请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                    e.printStackTrace();
                }
            }
            // This is the only path that logs, besides showing its toast, and the log is tagged
            // with the request name.
            @Override
            public void onError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PrivacyActivity.this, "获取信息失败 请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
                Log.d(TAG, "onError: allowEditAcp");
            }
        })
        ;

    }

    private  void loadPermission(){
        CloudApi.getAcpEditAllowState(deviceToken, new CloudApi.ResultCallback() {
            @Override
            public void result(Object data) {
                handleResponse((String) data);
            }
            public void handleResponse(String responseData) {
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    int state = jsonObject.getInt("code");
                    // The permission key is read before the code is checked. A reply without it
                    // therefore goes to the catch block and shows the fetch-failure toast, even
                    // when the code is nonzero.
                    String permission = jsonObject.getString("permission");
                    if(state == 0){
                        // Any value other than "allow" turns the switch off; for example, a reply
                        // with "unallow" gives setOpened(false).
                        if(permission.equals("allow")){
                            aSwitch_change.setOpened(true);
                        }else {
                            aSwitch_change.setOpened(false);
                        }

                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PrivacyActivity.this, "获取信息失败 请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PrivacyActivity.this, "获取信息失败 请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                    e.printStackTrace();
                }
            }
            @Override
            public void onError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PrivacyActivity.this, "获取信息失败 请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        })
        ;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and the back-button click after the base activity's onCreate
        // has returned.
        ButterKnife.bind(this);
    }

    /**
     * The back arrow only finishes the activity. Nothing needs saving, because each switch change
     * is sent when it is clicked.
     */
    @OnClick(R.id.privacyset_title_back)
    public void onViewClicked() {
        finish();
    }
}

/*
 * Shows the Wi-Fi device chosen earlier, whose MAC is read from the application singleton. It
 * fetches the device's cloud record and name, and binds the device to the account when the bind
 * button is pressed. onCreateViewNext starts getDeviceInfo, whose callback fills the label and
 * icon and then chains getDeviceName. bindDevice needs deviceInfo, so when that is missing it sets
 * isNeedBind and fetches again, and the info callback re-enters bindDevice. Every outcome is shown
 * in the shared waitDialog and ended by delayHideDialog. On success, delayHideDialog returns the
 * parent KitchenFragment to its list page and opens the control screen with the url saved from the
 * bind reply.
 */
package com.dalrafen.daogrskitchen.fragment.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.DeviceControlActivity;
import com.dalrafen.daogrskitchen.bean.DeviceResponse;
import com.dalrafen.daogrskitchen.bean.devicename.DeviceInfoName;
import com.dalrafen.daogrskitchen.common.QrErrorMessages;
import com.dalrafen.daogrskitchen.dialog.WaitDialog;
import com.dalrafen.daogrskitchen.fragment.BaseFragment;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * describe：智能厨房绑定设备
 */

public class BindDeviceFragment extends BaseFragment {

    @BindView(R.id.tv_device_mac)
    TextView macTv;

    @BindView(R.id.tv_device_name)
    TextView nameTv;

    /**
     * Shows the name returned by getDeviceName, separate from the type-based label in nameTv.
     */
    @BindView(R.id.tv_device_name_factory)
    TextView name_factoryTV;

    @BindView(R.id.btn_device_bind)
    Button btnBind;

    @BindView(R.id.layout_bind_tip)
    LinearLayout tipLayout;

    @BindView(R.id.tv_device_bound_name)
    TextView bindName;

    @BindView(R.id.tv_device_bound_id)
    TextView bindId;

    @BindView(R.id.tv_device_bound_user)
    TextView bindUser;

    /**
     * Set only for the known type codes; any other code leaves the layout's image in place.
     */
    @BindView(R.id.iv_device_icon)
    ImageView deviceIcon;


    /**
     * Created only when a MAC is present, and bindDevice returns before touching it when wifiMac
     * is empty; every status message reuses this one dialog.
     */
    private WaitDialog waitDialog;
    /**
     * Upper-cased MAC, expected as twelve characters without separators, the form parseMac splits;
     * the bind request sends it unformatted.
     */
    private String wifiMac;
    /**
     * Parsed cloud record, null until a getDeviceInfo reply arrives; bindDevice reads its device
     * type.
     */
    private DeviceResponse deviceInfo;

    private DeviceInfoName deviceInfoName;

    /**
     * Set when a bind is requested before deviceInfo exists, so the info callback performs the
     * bind once the record arrives.
     */
    private boolean isNeedBind;

    /**
     * Page address from the last bind reply, handed to DeviceControlActivity as the url extra.
     */
    String url = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_device;
    }

    @Override
    protected void onCreateViewNext(@Nullable Bundle savedInstanceState) {
        // toUpperCase runs before the empty check, so selectedWifiDeviceMac must be non-null when
        // this screen is created.
        String mac = KitchenDiaryApplication.getInstance().selectedWifiDeviceMac.toUpperCase();
        if(!TextUtils.isEmpty(mac)){
            wifiMac = mac;
            macTv.setText(parseMac(wifiMac));
            waitDialog = new WaitDialog(mContext);
            // The record is fetched at once, so a later bind tap usually finds deviceInfo ready.
            getDeviceInfo(wifiMac);
        }
    }

    private void getDeviceInfo(String mac) {
        CloudApi.getDeviceInfo(mac, new CloudApi.ResultCallback() {
            @Override
            public void result(Object rslt) {
                handleDeviceInfo((String) rslt);
            }

            public void handleDeviceInfo(String rslt) {
                Log.d("BindDeviceFragment", "result: " + rslt);
                if (!TextUtils.isEmpty(rslt)) {
                    // Gson maps the reply onto DeviceResponse; the device type arrives as a string
                    // and is parsed below, so a non-numeric value throws NumberFormatException.
                    deviceInfo = new Gson().fromJson(rslt, DeviceResponse.class);
                    // Type codes 11, 20, 21 and 30 each pick a label and icon resource; any other
                    // code shows the model string as the label.
                    if (!TextUtils.isEmpty(deviceInfo.getModel())) {
                        /**
                         * DeviceType 整数类型
                         */
                        switch (Integer.parseInt(deviceInfo.getDeviceType())) {
                            case 11:
                                nameTv.setText(R.string.ovenbox);
                                deviceIcon.setImageResource(R.drawable.ovenbox);
                                break;
                            case 20:
                                nameTv.setText(R.string.steambox);
                                deviceIcon.setImageResource(R.drawable.steambox);
                                break;
                            case 21:
                                nameTv.setText(R.string.sobox);
                                deviceIcon.setImageResource(R.drawable.sobox);
                                break;
                            case 30:
                                nameTv.setText(R.string.msobox);
                                deviceIcon.setImageResource(R.drawable.msobox);
                                break;
                            default:
                                nameTv.setText(deviceInfo.getModel());
                                break;
                        }
                    } else {
                        switch (Integer.parseInt(deviceInfo.getDeviceType())) {
                            case 11:
                                nameTv.setText(R.string.ovenbox);
                                deviceIcon.setImageResource(R.drawable.ovenbox);
                                break;
                            case 20:
                                nameTv.setText(R.string.steambox);
                                deviceIcon.setImageResource(R.drawable.steambox);
                                break;
                            case 21:
                                nameTv.setText(R.string.sobox);
                                deviceIcon.setImageResource(R.drawable.sobox);
                                break;
                            case 30:
                                nameTv.setText(R.string.msobox);
                                deviceIcon.setImageResource(R.drawable.msobox);
                                break;
                            default:
                                nameTv.setText(deviceInfo.getModel());
                                break;
                        }
                    }
                    // A deferred bind resumes here; the flag is cleared first so that bindDevice
                    // sends the request instead of fetching again.
                    if (isNeedBind) {
                        isNeedBind = false;
                        bindDevice();
                    }

                } else {
                    // An empty reply is handled like a network failure: the dialog closes after
                    // one second and nothing navigates.
                    waitDialog.setContentRes(R.string.net_error).setProgressVisible(false).show();
                    delayHideDialog(false);
                }
                // deviceInfo may still hold an earlier record, so the name lookup can run even
                // after an empty reply.
                if (deviceInfo != null) {
                    Log.d("testcatchname", "result: " + deviceInfo.getDeviceKey());
                    getDeviceName(deviceInfo.getDeviceKey());
                }
            }

            @Override
            public void onError() {
                Log.d("BindDeviceFragment", "onError: ");
                waitDialog.setContentRes(R.string.net_error).setProgressVisible(false).show();
                delayHideDialog(false);
            }
        });
    }

    /**
     * Looks up the name by device key and writes it to name_factoryTV; an empty reply or an error
     * leaves the text unchanged.
     */
    private void getDeviceName(String deviceKey) {
        CloudApi.getDeviceName(deviceKey, new CloudApi.ResultCallback() {
            @Override
            public void result(Object rslt) {
                handleDeviceName((String) rslt);
            }

            public void handleDeviceName(String rslt) {
                if(!TextUtils.isEmpty(rslt)){
                    deviceInfoName =new Gson().fromJson(rslt,DeviceInfoName.class);
                    name_factoryTV.setText(deviceInfoName.getData().getName());
                }
            }
            @Override
            public void onError() {

            }
        });

    }

    /**
     * Puts a colon between each pair of the first twelve characters, e.g. A0B1C2D3E4F5 becomes
     * A0:B1:C2:D3:E4:F5. Null or empty input gives an empty string, and input shorter than twelve
     * characters makes substring throw StringIndexOutOfBoundsException.
     */
    public static String parseMac(String mac) {
        String tmp;
        if (TextUtils.isEmpty(mac)) {
            tmp = "";
        } else {
            String[] temp = new String[6];
            for (int i = 0; i <= 5; i++) {
                int temp1 = i * 2;
                temp[i] = mac.substring(temp1, temp1 + 2);
            }
            tmp = temp[0];
            for (int i = 1; i < temp.length; i++) {
                tmp = tmp + ":" + temp[i];

            }
        }
        return tmp;
    }

    /**
     * A bind tap clears isNeedBind, so bindDevice fetches the record first when deviceInfo is
     * still null.
     */
    @OnClick({R.id.btn_device_bind, R.id.id_img_title_back})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.id_img_title_back:
               goBack("");
                break;
            case R.id.btn_device_bind:
                isNeedBind = false;
                bindDevice();
                break;
        }
    }

    /**
     * Requires the parent to be a KitchenFragment; it switches the parent to the list page and
     * posts the event that shows the top and bottom bars.
     */
    public void goBack(String token){
        if (getParentFragment() != null) {
            ((KitchenFragment)getParentFragment()).changeFragment(0,"");
            EventBus.getDefault().post(404, "ShowTopAndBottomLayout");
        }
    }

    /**
     * Runs on the main thread through nameTv one second later, so the status message stays
     * readable before the dialog closes.
     */
    public void delayHideDialog(final boolean success) {
        nameTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                // Navigation happens only on success, while still nested and with a MAC; the
                // current device ID is recorded before the control screen opens.
                if (success && getParentFragment() != null && !TextUtils.isEmpty(wifiMac)) {
                    ((KitchenFragment)getParentFragment()).changeFragment(0,"");
                    EventBus.getDefault().post("", "refreshSmartKitchenPage");
                    KitchenDiaryApplication.getInstance().currentDeviceId = wifiMac;

                    Intent intent =new Intent(mContext,DeviceControlActivity.class);
                    int lengths = wifiMac.length();
                    // Keeps the last four MAC characters for the toast, e.g. A0B1C2D3E4F5 gives
                    // E4F5; a MAC shorter than four characters gives an empty suffix.
                    String last4Index = wifiMac.length() >= 4 ? wifiMac.substring(wifiMac.length() -4,lengths):"";
                    String devicestr = getString(R.string.device) + " ..." + last4Index + " " + getString(R.string.bind_success);
                    ToastUtils.makeText(mContext,devicestr, Toast.LENGTH_LONG).show();

                    // url was set by the bind reply just before this delayed run was scheduled.
                    intent.putExtra("url",url);
                    intent.putExtra("mac",wifiMac);
                    mContext.startActivity(intent);
                }
            }
        }, 1000);
    }

    /**
     * Without a network it shows a check-network message. Otherwise it shows the progress dialog
     * and either defers to getDeviceInfo or sends the bind request, and each result goes through
     * delayHideDialog.
     */
    private void bindDevice() {
        if (TextUtils.isEmpty(wifiMac)) {
            return;
        }
        if (NetworkUtils.isNetworkConnected(mContext)) {
            waitDialog.setContentRes(R.string.device_binding).setProgressVisible(true);
            if (waitDialog != null && !waitDialog.isShowing()) {
                waitDialog.show();
            }
            // The isNeedBind check stops a second fetch from starting while one deferred fetch is
            // already pending.
            if (deviceInfo == null && !isNeedBind) {
                isNeedBind = true;
                getDeviceInfo(wifiMac);
            } else {
                // Sends the action name, the unformatted MAC and the device type code from the
                // fetched record.
                CloudApi.bindDevice("bind_device", wifiMac, deviceInfo.getDeviceType(), new CloudApi.ResultCallback() {
                    @Override
                    public void result(Object rslt) {
                        handleBindResult((String) rslt);
                    }

                    public void handleBindResult(String rslt) {
                        Log.d("BindDeviceByNoFragment", "result: " + rslt);
                        Logger.d((Object)("自动配网"+rslt));
                        if (!TextUtils.isEmpty(rslt)) {
                            try {
                                JSONObject jsonObject = new JSONObject(rslt);
                                // getInt and getString throw JSONException when a key is missing,
                                // so code, msg and url must all be present or the failure branch
                                // runs; the msg value itself is discarded.
                                int code = jsonObject.getInt("code");
                                jsonObject.getString("msg");
                                String url2 = jsonObject.getString("url");
                                url = url2;
                                // When the fragment is not resumed, no message is shown and
                                // nothing navigates, although url has already been stored.
                                if (isResumed()) {
                                    waitDialog.setContent(QrErrorMessages.getMessage(code)).setProgressVisible(false).show();
                                    // Only a code of 0 counts as success; QrErrorMessages turns
                                    // the code into the dialog text.
                                    delayHideDialog(code == 0  );
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                waitDialog.setContentRes(R.string.device_bind_failed).setProgressVisible(false).show();
                                delayHideDialog(false);
                            }
                        } else {
                            waitDialog.setContentRes(R.string.device_bind_failed).setProgressVisible(false).show();
                            delayHideDialog(false);
                        }
                    }

                    @Override
                    public void onError() {
                        Log.d("BindDeviceByNoFragment", "onError: ");
                        waitDialog.setContentRes(R.string.device_bind_failed).setProgressVisible(false).show();
                        delayHideDialog(false);
                    }
                });
            }
        } else {
            waitDialog.setContentRes(R.string.check_network).setProgressVisible(false).show();
            delayHideDialog(false);
        }
    }
}

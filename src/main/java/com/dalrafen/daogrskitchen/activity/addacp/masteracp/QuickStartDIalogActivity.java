/*
 * Runs a dialog-styled screen that launches a cooking program quickly. onCreate parses the program
 * settings passed as JSON in the intent extra "acpdata", then fills the weight field, the time of
 * the first step in minutes, its temperature and a mode name. The first press of start with
 * unchanged time and temperature sends the weight to CloudApi.smartCookCheck. Its reply or failure
 * moves the dialog into an edited state, where the next press writes the fields back into the
 * settings and passes them as JSON to DeviceFragment.sDeviceFragment.startDecice. A Bluetooth
 * switch can instead fill the weight, either through BTActivity or BtIntentService; the static
 * read flags on both classes are raised when linking and lowered on unlink, failure, cloud query
 * and destroy.
 */
package com.dalrafen.daogrskitchen.activity.addacp.masteracp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.fragment.device.DeviceFragment;
import com.dalrafen.daogrskitchen.service.btdevice.BtIntentService;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.github.iielse.switchbutton.SwitchView;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickStartDIalogActivity extends AppCompatActivity {

    private static final String TAG = "QuickStartDIalogActivit";
    /**
     * One Gson instance parses the incoming "acpdata" JSON and serializes the edited settings on
     * launch.
     */
    Gson gson = new Gson();
    /**
     * Parsed in onCreate. On a direct launch, the weight and the temperature and time of step 0
     * are written back into it before serialization.
     */
    ProgramSettings settings;
    /**
     * onCreate overwrites this with the settings' weight as a string. Start compares it with the
     * field text to tell whether the user typed a new weight.
     */
    public String weightDefault = "350";
    /**
     * Holds the settings' time value as a string. It is sent as the first argument to
     * CloudApi.smartCookCheck.
     */
    String acpId;
    @BindView(R.id.qs_dialog_title)
    TextView qsDialogTitle;
    @BindView(R.id.qs_dialog_weight)
    EditText qsDialogWeight;
    @BindView(R.id.qs_dialog_time_et)
    EditText qsDialogTimeEt;
    @BindView(R.id.qs_dialog_temp_et)
    EditText qsDialogTempEt;
    @BindView(R.id.qs_dialog_cancel)
    Button qsDialogCancel;
    @BindView(R.id.qs_dialog_start)
    Button qsDialogStart;
    @BindView(R.id.qs_dialog_return)
    TextView dsDialogReturn;
    @BindView(R.id.qs_dialog_wait)
    ImageView qsDialogWait;
    /**
     * Spins qsDialogWait while the cloud recommendation request is pending.
     */
    RotateAnimation waitAnimation;
    @BindView(R.id.qs_dialog_mode)
    TextView qsDialogMode;
    @BindView(R.id.qs_dialog_btdevice)
    ImageView qsDialogBtdevice;
    @BindView(R.id.textView44)
    TextView qsDialogUseBtTv;
    @BindView(R.id.qs_dialog_bt_switch)
    SwitchView qsDialogBtSwitch;
    @BindView(R.id.qs_dialog_bt_link_wait)
    ImageView qsDialogBTWait;
    /**
     * Spins qsDialogBTWait while a Bluetooth link is being set up. getWeightFromBt or connectFail
     * stops it.
     */
    RotateAnimation btWaitAnimation;
    /**
     * modeText, timeText and tempText keep the values shown when the dialog opened. The return
     * link restores time and temperature from them, and start compares against them to detect
     * manual edits.
     */
    String modeText;
    String timeText;
    String tempText;
    /**
     * Becomes true after a manual time or temperature edit with the weight unchanged, or after any
     * cloud outcome. Once true, start launches the device instead of querying the cloud. Nothing
     * in this class sets it back to false, so even after the return link a later start launches
     * directly.
     */
    boolean paramsChanged = false;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null outside that window and any outside
     * caller must check it.
     */
    public static QuickStartDIalogActivity sQSDialogActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sQSDialogActivity = this;
        setContentView(R.layout.activity_quick_start_dialog);
        // Binding must come after setContentView, because ButterKnife looks up the @BindView ids
        // in the inflated layout.
        ButterKnife.bind(this);
        // All parsing sits in one try. A missing extra, bad JSON or an empty steps list is only
        // printed, which can leave the fields partly filled and settings null or incomplete.
        try {
            String acpData = getIntent().getStringExtra("acpdata");
            Logger.json(acpData);
            settings = gson.fromJson(acpData, ProgramSettings.class);
            weightDefault = ""+settings.getWeight();
            // A stored weight of 0 leaves the field empty so the user has to enter one.
            if (settings.getWeight() != 0) {
                qsDialogWeight.setText(weightDefault);
            }
            acpId = ""+settings.getTime();
            // With an int step time, the division truncates: 1250 seconds shows as 20 minutes, and
            // a later direct launch then sends 20 * 60 = 1200 seconds.
            timeText = ""+settings.getSteps().get(0).getTime() / 60;
            tempText = ""+settings.getSteps().get(0).getTemp();
            qsDialogTimeEt.setText(timeText);
            qsDialogTempEt.setText(tempText);
            modeText = CookModeMapper.getModeName(settings.getPower(),settings.getMode());
            qsDialogMode.setText(modeText);
            Log.d(TAG, "QSActivity: "+"模式"+modeText+"\n"+"重量"+weightDefault+"\n"+"时间"+timeText+"\n"+"温度"+tempText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        qsDialogWeight.addTextChangedListener(weightWatcher(qsDialogWeight));
        // Touching outside the window does not dismiss this dialog-styled activity.
        setFinishOnTouchOutside(false);
        // Rotates a full turn about the view's own centre (0.5, 0.5 relative). Each turn takes
        // 2000 ms at a linear rate, and a repeat count of -1 repeats it indefinitely.
        waitAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        waitAnimation.setInterpolator(lin);
        waitAnimation.setDuration(2000);//设置动画持续周期
        waitAnimation.setRepeatCount(-1);//设置重复次数
        waitAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        waitAnimation.setStartOffset(0);//执行前的等待时间
        qsDialogWait.setAnimation(waitAnimation);
        btWaitAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin1 = new LinearInterpolator();
        btWaitAnimation.setInterpolator(lin1);
        btWaitAnimation.setDuration(2000);//设置动画持续周期
        btWaitAnimation.setRepeatCount(-1);//设置重复次数
        btWaitAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        btWaitAnimation.setStartOffset(0);//执行前的等待时间
        // The Bluetooth spinner gets its animation attached, then cleared and hidden at once. It
        // stays idle until connectBluetooth calls startAnimation.
        qsDialogBTWait.setAnimation(btWaitAnimation);
        qsDialogBTWait.clearAnimation();
        qsDialogBTWait.setVisibility(View.INVISIBLE);
    }

    /**
     * One handler serves five ids. The Bluetooth icon and the switch share a branch.
     */
    @OnClick({R.id.qs_dialog_cancel, R.id.qs_dialog_start,
            R.id.qs_dialog_return, R.id.qs_dialog_btdevice, R.id.qs_dialog_bt_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.qs_dialog_cancel:
                // Click handlers already run on the UI thread, so runOnUiThread runs this at once
                // and the keyboard is hidden before finish().
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard(qsDialogWeight);
                    }
                });
                finish();

                break;
            // Undoes a recommendation: time and temperature get their opening values back, the
            // Bluetooth controls reappear and the weight can be edited again. paramsChanged keeps
            // its value.
            case R.id.qs_dialog_return:
                qsDialogTempEt.setBackground(null);
                qsDialogTempEt.setText(tempText);
                qsDialogTimeEt.setBackground(null);
                qsDialogTimeEt.setText(timeText);
                dsDialogReturn.setVisibility(View.INVISIBLE);
                qsDialogUseBtTv.setVisibility(View.VISIBLE);
                qsDialogBtSwitch.setVisibility(View.VISIBLE);
                qsDialogWeight.setFocusable(true);
                qsDialogWeight.setEnabled(true);
                qsDialogWeight.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg));
                qsDialogTitle.setText("设置你的重量以调整温度时间\n实现更加精准的烹饪");
                break;
            case R.id.qs_dialog_start:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard(qsDialogWeight);
                    }
                });
                // An empty or blank weight only shows a toast, and nothing else changes.
                if (qsDialogWeight.getText() == null || qsDialogWeight.getText().toString().trim().isEmpty()) {
                    ToastUtils.makeText(this, "请输入重量", Toast.LENGTH_LONG).show();
                } else if (Double.parseDouble(qsDialogWeight.getText().toString()) < 1) {
                    ToastUtils.makeText(this, "请检查重量", Toast.LENGTH_LONG).show();
                } else {
                    // Example: the dialog opens with weight text "350", 20 minutes and 180
                    // degrees. If the user types 25 minutes and leaves the weight alone, this sets
                    // paramsChanged and the settings launch directly. If the weight becomes "400"
                    // instead, the cloud is queried, unless paramsChanged was already true.
                    if ((weightDefault.equals(qsDialogWeight.getText().toString()))&&
                            (!timeText.equals(qsDialogTimeEt.getText().toString())||!tempText.equals(qsDialogTempEt.getText().toString()))) {
                        paramsChanged = true;
                    }

                    if (paramsChanged) {
                        // The break leaves the switch statement, so a blank time or temperature
                        // blocks the launch and the dialog stays open.
                        if (qsDialogTimeEt.getText().toString().trim().isEmpty() || qsDialogTempEt.getText().toString().trim().isEmpty()) {
                            ToastUtils.makeText(this, "请输入时间和温度", Toast.LENGTH_LONG).show();
                            break;
                        }
                        JSONObject paramsJson = new JSONObject();
                        try {
                            paramsJson.put("weight", qsDialogWeight.getText().toString());
                            paramsJson.put("time", qsDialogTimeEt.getText().toString());
                            paramsJson.put("temperature", qsDialogTempEt.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(TAG, "onViewClicked: "+e.getMessage());
                        }

                        // Minutes typed by the user go back to seconds: "25" becomes 1500. Weight
                        // and temperature are parsed from the raw field text.
                        settings.setWeight(Double.parseDouble(qsDialogWeight.getText().toString()));
                        settings.getSteps().get(0).setTemp(Integer.parseInt(qsDialogTempEt.getText().toString()));
                        settings.getSteps().get(0).setTime(Integer.parseInt(qsDialogTimeEt.getText().toString())*60);

                        // The updated settings leave as JSON through the fragment's static
                        // instance. The dialog then closes.
                        DeviceFragment.sDeviceFragment.startDecice(gson.toJson(settings));
                        finish();
                    } else {
                        // Query path: the start button is swapped for the spinner and the title
                        // changes. The Bluetooth UI goes back to its unlinked state and both read
                        // flags drop, the same reset connectFail does.
                        qsDialogStart.setVisibility(View.GONE);
                        qsDialogWait.setVisibility(View.VISIBLE);
                        qsDialogWait.startAnimation(waitAnimation);
                        qsDialogTitle.setText("正在根据重量推荐启动参数");
                        // The weight is read once here and passed by value to smartCook.
                        final String weight = qsDialogWeight.getText().toString();
                        qsDialogBtdevice.setImageResource(R.drawable.bt_unlink);
                        qsDialogBtSwitch.setOpened(false);
                        qsDialogBtdevice.setTag("unlink");
                        qsDialogWeight.setTextColor(getResources().getColor(R.color.black));
                        qsDialogWeight.setFocusable(true);
                        qsDialogWeight.setEnabled(true);
                        qsDialogWeight.setTextIsSelectable(true);
                        // Each step has its own try, so a missing BTActivity instance (a null
                        // sBtActivity throws on access) does not skip the flag resets that follow.
                        try {
                            BTActivity.sBtActivity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            BTActivity.read = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            BtIntentService.read = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        smartCook(acpId, weight);
                    }
                }

                break;
            case R.id.qs_dialog_btdevice:
            case R.id.qs_dialog_bt_switch:
                // The permission request answers asynchronously, and connectBluetooth runs later
                // from its callback. The switch check below runs right away, so with the switch
                // off the link spinner is stopped at once.
                requestBluetoothPermission();
                if (!qsDialogBtSwitch.isOpened()) {
                    qsDialogBTWait.setVisibility(View.INVISIBLE);
                    qsDialogBTWait.clearAnimation();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown stops the link spinner, hides the keyboard, closes a BTActivity if one is live
        // and lowers both read flags. The static instance is cleared before super.onDestroy().
        qsDialogBTWait.setVisibility(View.INVISIBLE);
        qsDialogBTWait.clearAnimation();
        closeInputMethod();
        try {
            BTActivity.sBtActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BTActivity.read = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BtIntentService.read = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        sQSDialogActivity = null;
        super.onDestroy();
    }

    /**
     * RxPermissions emits one Boolean for the four permissions, true only when all of them are
     * granted. Only then is connectBluetooth called; otherwise a toast shows.
     */
    private void requestBluetoothPermission() {
        RxPermissions rxPermissions = new RxPermissions(QuickStartDIalogActivity.this);
        rxPermissions.request(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.d("QSDIalogActivity", "accept: " + aBoolean);
                        if (aBoolean) {
                            connectBluetooth();
                        } else {
                            ToastUtils.makeText(QuickStartDIalogActivity.this, "未获得权限无法使用", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Public entry for a failed link. It touches views, so it must be called on the UI thread. The
     * timeout toast shows only if the switch was on. After that the UI returns to unlinked with an
     * editable black weight, the spinner stops and both read flags drop.
     */
    public void connectFail() {
        if (qsDialogBtSwitch.isOpened()) {
            ToastUtils.makeText(this, "连接超时 请检查设备蓝牙是否开启", Toast.LENGTH_LONG).show();
        }
        qsDialogBtdevice.setImageResource(R.drawable.bt_unlink);
        qsDialogBtSwitch.setOpened(false);
        qsDialogBtdevice.setTag("unlink");
        qsDialogWeight.setTextColor(getResources().getColor(R.color.black));
        qsDialogWeight.setFocusable(true);
        qsDialogWeight.setEnabled(true);
        qsDialogWeight.setTextIsSelectable(true);
        qsDialogBTWait.setVisibility(View.INVISIBLE);
        qsDialogBTWait.clearAnimation();
        try {
            BTActivity.read = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BtIntentService.read = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        qsDialogBtSwitch.setOpened(false);
    }

    /**
     * The icon's tag decides the action. A tag that is null or "unlink" starts a connection;
     * "linked" runs the unlink reset in the final else.
     */
    private void connectBluetooth() {
        if (qsDialogBtdevice.getTag() == null || "unlink".equals(qsDialogBtdevice.getTag())){
            try {
                BTActivity.read = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                BtIntentService.read = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty stored paired-device list means no device was chosen yet. The switch turns
            // back off and BTActivity opens for selection.
            String deviceGetFrom = (String) SpUtils.get(this, "pairedBtDeviceList", "");
            Log.d(TAG, "deviceGetFrom: " + deviceGetFrom);
            if (deviceGetFrom.isEmpty()) {
                qsDialogBtSwitch.setOpened(false);
                startActivity(new Intent(this, BTActivity.class));
                try {
                    BTActivity.read = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    BtIntentService.read = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //BtActivity 正常
                try {
                    // An open socket on BTActivity is preferred. If BTActivity.sBtActivity is
                    // null, the field access throws, and the catch lets control fall through to
                    // the service path.
                    if (BTActivity.sBtActivity.socket != null) {
                        if (BTActivity.sBtActivity.socket.isConnected()) {//已连接
                            if (qsDialogBtSwitch.isOpened()) {
                                ToastUtils.makeText(this, "正在连接HC-06 请稍候", Toast.LENGTH_LONG).show();
                            }
                            Log.d(TAG, "BtActivity BlueTooth Socket---connectting: ");
                            BTActivity.sBtActivity.startRead();
                            qsDialogBTWait.setVisibility(View.VISIBLE);
                            qsDialogBTWait.startAnimation(btWaitAnimation);
                            // The return keeps the service from also being started once BTActivity
                            // is already reading.
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A connected service socket starts reading through sBtIntentService. A
                // disconnected or null socket starts BtIntentService instead. In both cases the
                // spinner runs until a weight or a failure arrives.
                if (BtIntentService.socket != null) {
                    if (BtIntentService.socket.isConnected()) {//已连接
                        if (qsDialogBtSwitch.isOpened()) {
                            ToastUtils.makeText(this, "正在连接HC-06 请稍候", Toast.LENGTH_LONG).show();
                        }
                        BtIntentService.sBtIntentService.startRead();
                        qsDialogBTWait.setVisibility(View.VISIBLE);
                        qsDialogBTWait.startAnimation(btWaitAnimation);
                        Log.d(TAG, "BtIntentService BlueTooth Socket---connectting: ");
                    } else {//未连接
                        if (qsDialogBtSwitch.isOpened()) {
                            ToastUtils.makeText(this, "正在连接HC-06 请稍候", Toast.LENGTH_LONG).show();
                        }
                        startService(new Intent(this, BtIntentService.class));
                        qsDialogBTWait.setVisibility(View.VISIBLE);
                        qsDialogBTWait.startAnimation(btWaitAnimation);
                        Log.d(TAG, "BtIntentService -----starting: ");
                    }
                } else {
                    if (qsDialogBtSwitch.isOpened()) {
                        ToastUtils.makeText(this, "正在连接HC-06 请稍候", Toast.LENGTH_LONG).show();
                    }
                    startService(new Intent(this, BtIntentService.class));
                    qsDialogBTWait.setVisibility(View.VISIBLE);
                    qsDialogBTWait.startAnimation(btWaitAnimation);
                    Log.d(TAG, "BtIntentService -----starting: ");
                }
            }
        } else {
            // The icon was tagged "linked", so this tap unlinks. It is the same UI and flag reset
            // as connectFail, without the toast.
            qsDialogBtdevice.setImageResource(R.drawable.bt_unlink);
            qsDialogBtSwitch.setOpened(false);
            qsDialogBtdevice.setTag("unlink");
            qsDialogWeight.setTextColor(getResources().getColor(R.color.black));
            qsDialogWeight.setFocusable(true);
            qsDialogWeight.setEnabled(true);
            qsDialogWeight.setTextIsSelectable(true);
            try {
                BTActivity.read = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                BtIntentService.read = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            qsDialogBtSwitch.setOpened(false);
        }

    }

    /**
     * May be called from any thread, so the view updates are posted to the UI thread. The weight
     * field is locked in the main colour, so start uses the scale value. The tag becomes "linked",
     * so the next tap on the switch unlinks.
     */
    public void getWeightFromBt(final String weight) {
        Log.d(TAG, "AddMtAcpActivity-----getWeightFromBt: " + weight);
        QuickStartDIalogActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (qsDialogBTWait.getVisibility() == View.VISIBLE) {
                    qsDialogBTWait.setVisibility(View.INVISIBLE);
                    qsDialogBTWait.clearAnimation();
                }
                qsDialogWeight.setText(weight);
                qsDialogWeight.setTextColor(getResources().getColor(R.color.main_color));
                qsDialogWeight.setEnabled(false);
                qsDialogBtSwitch.setOpened(true);
                qsDialogBtdevice.setImageResource(R.drawable.bt_linked);
                qsDialogBtdevice.setTag("linked");
            }
        });
    }

    /**
     * The device token comes from SpUtils and falls back to "visitor_user" when none is stored.
     * Each outcome posts its view updates with runOnUiThread, so the callback may arrive on any
     * thread.
     */
    private void smartCook(String acpId, final String weight) {
        CloudApi.smartCookCheck(acpId, (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "visitor_user"), weight, new CloudApi.ResultCallback() {
            @Override
            public void result(Object object) {
                parseResult((String) object);
            }

            @Override
            public void onError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.makeText(QuickStartDIalogActivity.this, "暂无推荐数据，可用原程序启动", Toast.LENGTH_LONG).show();
                        qsDialogWeight.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg_done));
                        qsDialogTitle.setText("为您生成如下烹饪参数\n您也可以手动调整");
                        qsDialogStart.setText("启动");
                        qsDialogTempEt.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg));
                        qsDialogTimeEt.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg));
                        qsDialogWait.clearAnimation();
                        qsDialogWait.setVisibility(View.GONE);
                        qsDialogStart.setVisibility(View.VISIBLE);
                        dsDialogReturn.setVisibility(View.VISIBLE);
                        // callOnClick runs the bound onViewClicked as a tap would. That asks for
                        // permissions and then calls connectBluetooth, which unlinks when the tag
                        // is "linked".
                        if(qsDialogBtSwitch.isOpened()){
                            qsDialogBtSwitch.callOnClick();
                        }
                        qsDialogUseBtTv.setVisibility(View.INVISIBLE);
                        qsDialogBtSwitch.setVisibility(View.INVISIBLE);
                        qsDialogWeight.setEnabled(false);
                        paramsChanged = true;
                    }
                });
                Log.d(TAG, "smartCookCheck: error");
            }

            // Example: {"code":0,"time":1500,"temp":180} fills 25 minutes and 180 degrees. A reply
            // with code 0 but no "time" or "temp" makes getInt throw, which lands in the catch
            // with the default toast.
            public void parseResult(String object) {
                try {
                    final JSONObject jsonObject = new JSONObject(object);
                    if (jsonObject.getInt("code") == 0) {
                        // The cloud answers seconds; the field shows minutes, which the launch
                        // path multiplies by 60 again.
                        final int time = jsonObject.getInt("time");
                        final int temp = jsonObject.getInt("temp");
                        QuickStartDIalogActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                qsDialogTitle.setText("为您生成如下烹饪参数\n您也可以手动调整");
                                qsDialogStart.setText("启动");
                                qsDialogTempEt.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg));
                                qsDialogTempEt.setText("" + temp);
                                qsDialogTimeEt.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg));
                                // the cloud answers seconds; the field shows minutes
                                qsDialogTimeEt.setText("" + time / 60);
                                qsDialogWeight.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg_done));
                                qsDialogWait.clearAnimation();
                                qsDialogWait.setVisibility(View.GONE);
                                qsDialogStart.setVisibility(View.VISIBLE);
                                dsDialogReturn.setVisibility(View.VISIBLE);
                                if(qsDialogBtSwitch.isOpened()){
                                    qsDialogBtSwitch.callOnClick();
                                }
                                qsDialogUseBtTv.setVisibility(View.INVISIBLE);
                                qsDialogBtSwitch.setVisibility(View.INVISIBLE);
                                qsDialogWeight.setEnabled(false);
                                paramsChanged = true;
                            }
                        });
                    } else {
                        QuickStartDIalogActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A non-zero code shows the server's "message". If that key is
                                    // missing, getString throws and the default toast shows
                                    // instead.
                                    ToastUtils.makeText(QuickStartDIalogActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                } catch (JSONException e) {
                                    ToastUtils.makeText(QuickStartDIalogActivity.this, "暂无推荐数据，可用原程序启动", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                                qsDialogTitle.setText("为您生成如下烹饪参数\n您也可以手动调整");
                                qsDialogStart.setText("启动");
                                qsDialogTempEt.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg));
                                qsDialogTimeEt.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg));
                                qsDialogWeight.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg_done));
                                qsDialogWait.clearAnimation();
                                qsDialogWait.setVisibility(View.GONE);
                                qsDialogStart.setVisibility(View.VISIBLE);
                                dsDialogReturn.setVisibility(View.VISIBLE);
                                if(qsDialogBtSwitch.isOpened()){
                                    qsDialogBtSwitch.callOnClick();
                                }
                                qsDialogUseBtTv.setVisibility(View.INVISIBLE);
                                qsDialogBtSwitch.setVisibility(View.INVISIBLE);
                                qsDialogWeight.setEnabled(false);
                                paramsChanged = true;
                            }
                        });
                    }
                } catch (JSONException e) {
                    QuickStartDIalogActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.makeText(QuickStartDIalogActivity.this, "暂无推荐数据，可用原程序启动", Toast.LENGTH_LONG).show();
                            qsDialogTitle.setText("为您生成如下烹饪参数\n您也可以手动调整");
                            qsDialogStart.setText("启动");
                            qsDialogTempEt.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg));
                            qsDialogTimeEt.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg));
                            qsDialogWeight.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg_done));
                            qsDialogWait.clearAnimation();
                            qsDialogWait.setVisibility(View.GONE);
                            qsDialogStart.setVisibility(View.VISIBLE);
                            dsDialogReturn.setVisibility(View.VISIBLE);
                            if(qsDialogBtSwitch.isOpened()){
                                qsDialogBtSwitch.callOnClick();
                            }
                            qsDialogUseBtTv.setVisibility(View.INVISIBLE);
                            qsDialogBtSwitch.setVisibility(View.INVISIBLE);
                            qsDialogWeight.setEnabled(false);
                            paramsChanged = true;
                        }
                    });
                    Log.d(TAG, "smartCookCheck: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    public TextWatcher weightWatcher(final EditText et) {
        return new TextWatcher() {
            private String lastText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Hides the soft keyboard using the focused view's window. Nothing happens when the input
     * method reports inactive, or when there is no focused view or no window token.
     */
    public void closeInputMethod() {
        if (isImeActive()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    protected boolean isImeActive() {
        return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).isActive();
    }

    /**
     * Uses the given field's window token. HIDE_NOT_ALWAYS leaves the keyboard up if it was shown
     * with SHOW_FORCED.
     */
    private void hideKeyboard(EditText qsDialogWeight) {
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(qsDialogWeight.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

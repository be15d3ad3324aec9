/*
 * Lets the user compose a cooking program and publish it to the cloud: a title, ingredients, a
 * weight that is typed or filled from a Bluetooth reading, one to three temperature and time steps
 * with a mode each, optional preheat and ready notes, and a list of timed timeline rows that carry
 * text or a picture. The publish button runs checkInputs, then submitTimeline. submitTimeline
 * either builds the timeline JSON at once or first uploads every local picture through
 * uploadLocalPictures and uploadPicture, building the JSON when the last upload returns.
 * submitMtAcp then adds the step JSON from buildSetJson and sends everything through createMtAcp2,
 * and a success response closes the screen. timelinePaths must stay index-aligned with the
 * timeline row views, the upload lists and attempt counter are static and shared, and static read
 * flags on BTActivity and BtIntentService are turned on when linking and off again on publish,
 * unlink and destroy.
 */
package com.dalrafen.daogrskitchen.activity.addacp.masteracp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.orhanobut.logger.Logger;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.activity.addacp.dialog.ModeDialogs;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.PictureBean;
import com.dalrafen.daogrskitchen.service.btdevice.BtIntentService;
import com.dalrafen.daogrskitchen.utils.DialogUtils;
import com.dalrafen.daogrskitchen.utils.ImageCompressor;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.PermissionUtils;
import com.dalrafen.daogrskitchen.utils.ScreenUtils;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.TimePickerUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.dalrafen.daogrskitchen.view.a.HomeGuide0;
import com.dalrafen.daogrskitchen.view.a.MtAcpBtGuide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMasterAcpActivity extends BaseActivity {


    private static final String logTag = "AddMasterAcpActivity";
    /**
     * Fields marked with BindView are filled by the view-binding library from the inflated layout,
     * and clicks on the ids listed in the OnClick annotation are routed to onViewClicked, so the
     * code here starts reading these fields in initViews.
     */
    @BindView(R.id.add_mtacp_devicetype_layout)
    ConstraintLayout addMtacpDevicetypeLayout;
    @BindView(R.id.add_mt_devicemode_layout)
    ConstraintLayout addmtDevicemodeLayout;
    @BindView(R.id.add_mtacp_tips_et)
    EditText addMtacpTipsEt;
    @BindView(R.id.add_mtacp_tipstv)
    TextView addMtacpTipstv;
    @BindView(R.id.add_mtacp_timeline_hide)
    ConstraintLayout addMtacpTimelineHide;
    @BindView(R.id.mtacp_timeline_parentlayout)
    LinearLayout mtacpTimelineParentlayout;
    @BindView(R.id.add_mtacp_timeline_outlayout)
    LinearLayout addMtacpTimelineOutlayout;
    @BindView(R.id.add_mtacp_pushbutton)
    Button addMtacpPushbutton;
    @BindView(R.id.add_cookbook_scrollview)
    ScrollView addCookbookScrollview;
    @BindView(R.id.add_mtacp_title)
    EditText addMtacpTitle;
    @BindView(R.id.add_mtacp_back)
    ImageView addMtacpBack;
    @BindView(R.id.imageView8)
    ImageView imageView8;
    @BindView(R.id.mtacp_timeline_additem)
    ImageView mtAcpTimeLineAddItem;
    @BindView(R.id.add_mtacp_material)
    EditText addMtacpMaterial;
    /**
     * Public so a weight reading can be written into it. getWeightFromBt fills it and disables
     * editing, and the unlink branch of toggleBtConnection and the publish button make it editable
     * again.
     */
    @BindView(R.id.add_mtacp_weight)
    public EditText addMtacpWeight;
    @BindView(R.id.add_mtacp_temperature)
    EditText addMtacpTemperature;
    @BindView(R.id.add_mtacp_time)
    EditText addMtacpTime;
    /**
     * Delete icon on step 2. It is hidden while step 3 is shown, so only the last visible step can
     * be removed.
     */
    @BindView(R.id.add_mtacp_image_delete)
    ImageView addMtacpImageDelete;
    @BindView(R.id.add_mtacp_image_delete2)
    ImageView addMtacpImageDelete2;
    @BindView(R.id.add_mtacp_bindcb)
    LinearLayout addMtacpBindcb;
    @BindView(R.id.add_mtacp_addcommand)
    TextView addMtacpAddcommand;
    /**
     * Opens showRemoveBtDialog, which unbinds the stored Bluetooth device.
     */
    @BindView(R.id.add_mtacp_remove_bt)
    TextView addMtAcpRemoveBt;
    /**
     * Mode label for step 2, while addMtacpDeviceMode below is step 1 and addMtacpDeviceMode2 is
     * step 3. buildSetJson turns each label's text into a mode code together with the device type
     * text.
     */
    @BindView(R.id.add_mtacp_device_mode1)
    TextView addMtacpDeviceMode1;
    @BindView(R.id.add_mtacp_device_mode)
    TextView addMtacpDeviceMode;
    @BindView(R.id.add_mtacp_temperature1)
    EditText addMtacpTemperature1;
    @BindView(R.id.add_mtacp_time1)
    EditText addMtacpTime1;
    /**
     * Step 2 is validated in checkInputs and sent by buildSetJson only while this layout is
     * VISIBLE, and the same holds for the step 3 layout further down.
     */
    @BindView(R.id.add_mtacp_step2_layout)
    LinearLayout addMtacpStep2Layout;
    @BindView(R.id.constraintLayout4)
    ConstraintLayout constraintLayout4;
    @BindView(R.id.add_mt_deviceMode_modeonshow2)
    TextView addMtacpDeviceMode2;
    @BindView(R.id.add_mtacp_temperature2)
    EditText addMtacpTemperature2;
    @BindView(R.id.add_mtacp_time2)
    EditText addMtacpTime2;
    @BindView(R.id.add_mtacp_step3_layout)
    LinearLayout addMtacpStep3Layout;
    @BindView(R.id.constraintLayout5)
    ConstraintLayout constraintLayout5;
    /**
     * Its text picks which mode dialog opens in onViewClicked and which deviceType code
     * submitMtAcp sends. It is also passed with every mode label to CookModeMapper.
     */
    @BindView(R.id.add_mtacp_device_type)
    TextView addMtacpDeviceType;
    @BindView(R.id.add_mt_devicemode1_layout)
    ConstraintLayout addMtDevicemode1Layout;
    @BindView(R.id.add_mt_devicemode2_layout)
    ConstraintLayout addMtDevicemode2Layout;
    @BindView(R.id.add_mtacp_device_image)
    ImageView addMtacpDeviceImage;
    @BindView(R.id.add_mtacp_device_image2)
    ImageView addMtacpDeviceImage2;
    /**
     * Its tag records the Bluetooth link state: null or "unlink" means not linked and "linked" is
     * set by getWeightFromBt. toggleBtConnection branches on this tag.
     */
    @BindView(R.id.add_mtacp_btdevice)
    ImageView addMtacpBtdevice;
    @BindView(R.id.add_mtacp_topLayout)
    ConstraintLayout addMtacpTopLayout;
    /**
     * When checked, submitMtAcp appends a "preheat" entry to the timeline JSON. checkInputs lets
     * its text be empty.
     */
    @BindView(R.id.checkBox_preheat)
    CheckBox checkBoxPreheat;
    @BindView(R.id.add_mtacp_preheat_edittext)
    EditText addMtacpPreheatEdittext;
    /**
     * When checked, submitMtAcp appends a "ready" entry, and checkInputs requires its text.
     */
    @BindView(R.id.checkBox_ready)
    CheckBox checkBoxReady;
    @BindView(R.id.add_mtacp_ready_edittext)
    EditText addMtacpReadyEdittext;
    private Picasso picasso;
    Guide addCommandGuide;
    Guide btDeviceGuide;
    /**
     * One entry per timeline row, in the same order as the children of mtacpTimelineParentlayout.
     * "path" marks a row without a picture, a value starting with "/" is a local file still to
     * upload, and uploadPicture replaces local paths with the uploaded URLs.
     */
    private List<String> timelinePaths = new ArrayList<>();
    private MultiImageSelector imageSelector;
    /**
     * Set by a row's image click in refreshTimelineItems and read by upImageListData when the
     * picked image comes back.
     */
    private int currentTimelineIndex = 0; //当前选取照片的时间线序号
    /**
     * Only filled by buildSetJson from step 1's mode, so it is valid only after that call, and
     * submitMtAcp reads it right after.
     */
    private String deviceModeCode = "";
    /**
     * Public static handle to the live screen, set in initViews and set back to null in onDestroy.
     */
    public static AddMasterAcpActivity sAddMTAcpActivity= null;
    /**
     * Static, so shared by every instance of this screen. Upload results collect here until their
     * count reaches the number of local pictures, with each URL kept at its picture's index. Both
     * lists are cleared when an upload attempt starts, after a submit, on an upload error and in
     * onDestroy, and results from an earlier attempt are ignored, so a later attempt never counts
     * old results.
     */
    private static CopyOnWriteArrayList<PictureBean> uploadedPictures = new CopyOnWriteArrayList<>();
    private static List<String> uploadedPictureUrls = new ArrayList<>();
    /**
     * Incremented by uploadLocalPictures for every attempt. uploadPicture captures the value when
     * it sends, and a callback whose captured value no longer matches is dropped.
     */
    private static int uploadAttempt = 0;
    /**
     * Filled in unbindBtDevice by parsing the stored paired-device JSON.
     */
    List<String> pairedDevices = new ArrayList<>();
    Gson gson = new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_master_acp;
    }

    @Override
    protected View getCustomView() {
        return null;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        imageSelector = MultiImageSelector.a();
        imageSelector.a((ArrayList<String>) null).a(false).a(1);
        // Kept for upImageListData, which loads each picked image into its timeline row.
        picasso = Picasso.with(mContext);

        sAddMTAcpActivity = this;
        //限制重量输入范围1g-5000g
        addMtacpWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    try {
                        Integer weight = Integer.parseInt(addMtacpWeight.getText().toString());
                        if (weight < 1) {
                            addMtacpWeight.setText("1");
                            ToastUtils.create("重量至少为1g").show();
                        }
                        if (weight > 5000) {
                            addMtacpWeight.setText("5000");
                            ToastUtils.create("重量最多为5000g").show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        addMtacpTemperature.addTextChangedListener(inputWatch(addMtacpTemperature));//温度输入的监听
        // The 260 upper bound is enforced while typing by inputWatch, but the 50 lower bound waits
        // for focus loss, because typing "180" passes through "1" and "18" on the way and must not
        // be cleared there.
        addMtacpTemperature.setOnFocusChangeListener(new View.OnFocusChangeListener() {//温度范围50-260度
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Empty text is skipped so a field that is still blank is not flagged. For
                    // example, "45" is cleared with a toast and "50" is kept.
                    if (!TextUtils.isEmpty(addMtacpTemperature.getText().toString()) && Integer.parseInt(addMtacpTemperature.getText().toString()) < 50) {
                        addMtacpTemperature.setText("");
                        Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();

                    }
                }
            }
        });
        // Step 2 temperature, with the same split between the watcher's upper bound and the
        // focus-loss lower bound as step 1.
        addMtacpTemperature1.addTextChangedListener(inputWatch(addMtacpTemperature1));
        addMtacpTemperature1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(addMtacpTemperature1.getText().toString()) && Integer.parseInt(addMtacpTemperature1.getText().toString()) < 50) {
                        addMtacpTemperature1.setText("");
                        Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Step 3 temperature, with the same checks as step 1.
        addMtacpTemperature2.addTextChangedListener(inputWatch(addMtacpTemperature2));
        addMtacpTemperature2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(addMtacpTemperature2.getText().toString()) && Integer.parseInt(addMtacpTemperature2.getText().toString()) < 50) {
                        addMtacpTemperature2.setText("");
                        Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // The 360 upper bound is enforced by inputWatch2 while typing. On focus loss only "0" is
        // rejected, because the watcher strips leading zeros, so "00" or "000" end up as "0".
        addMtacpTime.addTextChangedListener(inputWatch2(addMtacpTime));//时间输入的监听
        addMtacpTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {//时间范围1-360分钟
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if ("0".equals(addMtacpTime.getText().toString())) {
                        addMtacpTime.setText("");
                        Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        addMtacpTime.addTextChangedListener(inputWatch2(addMtacpTime));
        addMtacpTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if ("0".equals(addMtacpTime.getText().toString())) {
                        addMtacpTime.setText("");
                        Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Step 2 time, with the same checks as step 1.
        addMtacpTime1.addTextChangedListener(inputWatch2(addMtacpTime1));
        addMtacpTime1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if ("0".equals(addMtacpTime1.getText().toString())) {
                        addMtacpTime1.setText("");
                        Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Step 3 time, with the same checks as step 1.
        addMtacpTime2.addTextChangedListener(inputWatch2(addMtacpTime2));
        addMtacpTime2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if ("0".equals(addMtacpTime2.getText().toString())) {
                        addMtacpTime2.setText("");
                        Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 处理Activity回调结果
     * resultCode:
     * -1 RESULT_OK
     * 0  RESULT_CANCELED
     *
     * @param requestCode 请求标识码,178 打开相册选择图片
     * @param resultCode  结果标识码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 178 is the request code passed when a timeline row asks for a picture, and RESULT_OK is
        // -1, so a cancelled pick leaves the row unchanged.
        if (requestCode == 178 && resultCode == RESULT_OK) {
            upImageListData(data);
        }
    }

    /**
     * 更新图片列表
     */
    public void upImageListData(Intent data) {
        // Only the first returned path is used. It replaces the entry at currentTimelineIndex,
        // which keeps the placeholder-or-path list aligned with the rows.
        List<String> result = data.getStringArrayListExtra("select_result");
        Log.d(logTag, "picturepath: picturepath" + result.get(0));
        timelinePaths.set(currentTimelineIndex, result.get(0));
        ImageView imageView = ((ImageView) mtacpTimelineParentlayout.getChildAt(currentTimelineIndex).findViewById(R.id.acp_timeline_item_imagepick));
        // The thumbnail is cropped to a third by a quarter of the screen width. For example, on a
        // 1080 px wide screen that is 360 by 270 px.
        picasso.load(new File(result.get(0))).resize(ScreenUtils.getScreenWidth(mContext) / 3, ScreenUtils.getScreenWidth(mContext) / 4).centerCrop().into(imageView);
    }

    @OnClick({R.id.add_mtacp_pushbutton, R.id.add_mtacp_devicetype_layout, R.id.add_mt_devicemode_layout,
            R.id.add_mtacp_timeline_hide, R.id.mtacp_timeline_additem, R.id.add_mtacp_back, R.id.add_mtacp_btdevice,
            R.id.add_mtacp_addcommand, R.id.add_mtacp_image_delete2, R.id.add_mtacp_image_delete, R.id.add_mt_devicemode1_layout,
            R.id.add_mt_devicemode2_layout, R.id.add_mtacp_remove_bt
    })
    public void onViewClicked(View view) {
        // Dispatches every click bound by the OnClick annotation above.
        switch (view.getId()) {
            case R.id.add_mtacp_remove_bt:
                showRemoveBtDialog();
                break;
            case R.id.add_mtacp_back:
                confirmExit();
                break;


            case R.id.add_mtacp_btdevice:
                connectBluetooth();
                break;
            case R.id.add_mtacp_devicetype_layout://设备类型
                // The dialog gets the type label and all three mode labels so a new type can reset
                // the modes shown for every step.
                ModeDialogs.showDeviceTypeDialog(this, addMtacpDeviceType, addMtacpDeviceMode, addMtacpDeviceMode1, addMtacpDeviceMode2);
                break;
            case R.id.add_mt_devicemode_layout:
                // Each mode dialog is chosen by the current device type text. The steamer type
                // only shows a toast because it has a single mode, and any other text, for example
                // an empty type, does nothing.
                switch (addMtacpDeviceType.getText().toString()) {
                    case "烤箱":
                        ModeDialogs.showOvenModeDialog(this, addMtacpDeviceMode);
                        break;
                    case "蒸箱":
                        Toast.makeText(mContext, "蒸箱仅有普通蒸一种模式", Toast.LENGTH_SHORT).show();
                        break;
                    case "蒸烤箱":
                        ModeDialogs.showSteamOvenModeDialog(this, addMtacpDeviceMode);
                        break;
                }
                break;
            case R.id.add_mt_devicemode1_layout:
                switch (addMtacpDeviceType.getText().toString()) {
                    case "烤箱":
                        ModeDialogs.showOvenModeDialog(this, addMtacpDeviceMode1);
                        break;
                    case "蒸箱":
                        Toast.makeText(mContext, "蒸箱仅有普通蒸一种模式", Toast.LENGTH_SHORT).show();
                        break;
                    case "蒸烤箱":
                        ModeDialogs.showSteamOvenModeDialog(this, addMtacpDeviceMode1);
                        break;
                }
                break;
            // Clearing the hidden step's fields means that reopening it starts empty. A hidden
            // step is neither checked nor sent.
            case R.id.add_mtacp_image_delete://隐藏第二步模式
                addMtacpTemperature1.setText("");
                addMtacpTime1.setText("");
                addMtacpStep2Layout.setVisibility(View.GONE);
                addMtacpAddcommand.setVisibility(View.VISIBLE);
                break;
            case R.id.add_mt_devicemode2_layout:
                switch (addMtacpDeviceType.getText().toString()) {
                    case "烤箱":
                        ModeDialogs.showOvenModeDialog(this, addMtacpDeviceMode2);
                        break;
                    case "蒸箱":
                        Toast.makeText(mContext, "蒸箱仅有普通蒸一种模式", Toast.LENGTH_SHORT).show();
                        break;
                    case "蒸烤箱":
                        ModeDialogs.showSteamOvenModeDialog(this, addMtacpDeviceMode2);
                        break;
                }
                break;
            // Removing step 3 brings back the add button and step 2's delete icon, so step 2
            // becomes the removable last step again.
            case R.id.add_mtacp_image_delete2://隐藏第三步模式
                addMtacpTemperature2.setText("");
                addMtacpTime2.setText("");
                addMtacpStep3Layout.setVisibility(View.GONE);
                addMtacpAddcommand.setVisibility(View.VISIBLE);
                addMtacpImageDelete.setVisibility(View.VISIBLE);
                break;
            case R.id.add_mtacp_addcommand:
                // The first press reveals step 2, and the second reveals step 3 and hides both the
                // add button and step 2's delete icon, which caps the program at three steps.
                if (addMtacpStep2Layout.getVisibility() == View.GONE) {
                    addMtacpStep2Layout.setVisibility(View.VISIBLE);
                    addMtacpAddcommand.setVisibility(View.VISIBLE);
                    addMtacpImageDelete.setVisibility(View.VISIBLE);
                } else {
                    addMtacpStep3Layout.setVisibility(View.VISIBLE);
                    addMtacpAddcommand.setVisibility(View.INVISIBLE);
                    addMtacpImageDelete.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.add_mtacp_timeline_hide:
                addMtacpTimelineOutlayout.setVisibility(addMtacpTimelineOutlayout.getVisibility() == View.VISIBLE ?
                        View.GONE : View.VISIBLE);
                // The arrow icon follows the new visibility: back_top while the timeline is
                // expanded and back_bottom while it is collapsed.
                imageView8.setImageResource(addMtacpTimelineOutlayout.getVisibility() == View.VISIBLE ?
                        R.drawable.back_top : R.drawable.back_bottom);
                break;
            case R.id.mtacp_timeline_additem:
                // The placeholder is appended before the row view is added so timelinePaths and
                // the rows keep the same indices. refreshTimelineItems then renumbers the rows and
                // rebinds them.
                timelinePaths.add("path");
                addTimelineItem();
                refreshTimelineItems();
                break;
            case R.id.add_mtacp_pushbutton:
                // Clearing focus first runs the focus-loss range checks, which may clear or clamp
                // a field before checkInputs and the JSON builders read the values.
                View focused = getCurrentFocus();
                if (focused != null) {
                    focused.clearFocus();
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.makeText(mContext, "当前网络离线，请检查网络", Toast.LENGTH_LONG).show();
                } else if (checkInputs()) {
                    ToastUtils.makeText(mContext, "正在发布", Toast.LENGTH_LONG).show();
                    // Publishing also ends any Bluetooth weight link: the icon and tag go back to
                    // unlinked, the weight field is editable again and both read flags are
                    // cleared.
                    addMtacpBtdevice.setImageResource(R.drawable.bt_unlink);
                    addMtacpBtdevice.setTag("unlink");
                    addMtacpWeight.setTextColor(getResources().getColor(R.color.black));
                    addMtacpWeight.setFocusable(true);
                    addMtacpWeight.setEnabled(true);//设置输入框可编辑
                    addMtacpWeight.setTextIsSelectable(true);//设置文本可选择
                    try {
                        BTActivity.read = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        BtIntentService.read =false;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Starts the timeline build and upload chain, which ends in submitMtAcp.
                    submitTimeline();
                }
                break;
        }
    }

    /**
     * Checks the required fields in form order and stops at the first gap with a toast. Steps 2
     * and 3 are checked only while visible. A checked "ready" box needs text, but an empty preheat
     * text is allowed. Every timeline row needs a picture or non-blank text, and a picked time.
     */
    private boolean checkInputs() {
        if (addMtacpTitle.getText().toString().isEmpty()) {
            ToastUtils.makeText(mContext, "请输入烹饪程序标题", Toast.LENGTH_LONG).show();
            return false;
        } else if (addMtacpMaterial.getText().toString().isEmpty()) {
            ToastUtils.makeText(mContext, "请输入食材", Toast.LENGTH_LONG).show();
            return false;
        } else if (addMtacpWeight.getText().toString().isEmpty()) {
            ToastUtils.makeText(mContext, "请输入重量", Toast.LENGTH_LONG).show();
            return false;
        } else if (addMtacpTemperature.getText().toString().isEmpty()) {
            ToastUtils.makeText(mContext, "请输入第一段工作温度", Toast.LENGTH_LONG).show();
            return false;
        } else if (addMtacpTime.getText().toString().isEmpty()) {
            ToastUtils.makeText(mContext, "请输入第一段工作时间", Toast.LENGTH_LONG).show();
            return false;
        } else {
            // Hidden steps are skipped here, matching buildSetJson, which leaves them out of the
            // command JSON.
            if (addMtacpStep2Layout.getVisibility() == View.VISIBLE) {
                if (addMtacpTemperature1.getText().toString().isEmpty()) {
                    ToastUtils.makeText(mContext, "请输入第二段工作温度", Toast.LENGTH_LONG).show();
                    return false;
                } else if (addMtacpTime1.getText().toString().isEmpty()) {
                    ToastUtils.makeText(mContext, "请输入第二段工作时间", Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            if (addMtacpStep3Layout.getVisibility() == View.VISIBLE) {
                if (addMtacpTemperature2.getText().toString().isEmpty()) {
                    ToastUtils.makeText(mContext, "请输入第三段工作温度", Toast.LENGTH_LONG).show();
                    return false;
                } else if (addMtacpTime2.getText().toString().isEmpty()) {
                    ToastUtils.makeText(mContext, "请输入第三段工作时间", Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            if (checkBoxReady.isChecked() && addMtacpReadyEdittext.getText().toString().isEmpty()) {
                ToastUtils.makeText(mContext, "请输入准备内容", Toast.LENGTH_LONG).show();
                return false;
            }else if(checkBoxPreheat.isChecked() && addMtacpPreheatEdittext.getText().toString().isEmpty()){
                // 预热内容为空时不拦截发布
            }

            // Every row needs a picture or some non-blank text, and it always needs a time. For
            // example, a row with only a picture and a time passes, and a row with text but no
            // time fails.
            for (int i = 0; i < mtacpTimelineParentlayout.getChildCount(); i++) {
                View parent = mtacpTimelineParentlayout.getChildAt(i);
                String timeString = ((TextView) parent.findViewById(R.id.acp_timeline_item_timepick)).getText().toString();
                String editString = ((EditText) parent.findViewById(R.id.acp_timeline_item_edittext)).getText().toString().trim();

                // timelinePaths.get(i) relies on the list having one entry per row view.
                if ("path".equals(timelinePaths.get(i)) && editString.isEmpty()) {
                    ToastUtils.makeText(mContext, "时间线说明和图片必填一项", Toast.LENGTH_LONG).show();
                    return false;
                }
                if (timeString.isEmpty()) {
                    ToastUtils.makeText(mContext, "请选择时间线时间", Toast.LENGTH_LONG).show();
                    return false;
                }
            }

            return true;
        }
    }


    private void addTimelineItem() {
        // A new row's time defaults to one minute after the previous row's time. For example,
        // "01:59" gives "02:00", and "23:59" wraps to "00:00" because only hours and minutes are
        // formatted. The first row, or a row after an empty time, starts blank.
        View view = View.inflate(this, R.layout.acp_timeline_item_layout, null);
        if (mtacpTimelineParentlayout.getChildCount() > 0) {
            String lastTime = ((TextView) mtacpTimelineParentlayout.getChildAt(mtacpTimelineParentlayout.getChildCount() - 1).findViewById(R.id.acp_timeline_item_timepick)).getText().toString();
            TextView currentTime = ((TextView) view.findViewById(R.id.acp_timeline_item_timepick));
            if (!lastTime.isEmpty()) {
                try {
                    SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                    Calendar c = Calendar.getInstance();
                    c.setTime(df.parse(lastTime));
                    c.add(Calendar.MINUTE, 1);
                    currentTime.setText(df.format(c.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        mtacpTimelineParentlayout.addView(view);
    }

    /**
     * item number显示->#1,#2,#3
     * 为每一个item添加点击事件
     */
    private void refreshTimelineItems() {
        // Renumbers rows as #1, #2 and so on and rebinds every click listener. Each listener
        // captures its row's index, so this must run again after any insert or removal to keep
        // those indices current.
        for (int i = 0; i < mtacpTimelineParentlayout.getChildCount(); i++) {
            final View view = mtacpTimelineParentlayout.getChildAt(i);
            final int index = i;
            final ImageView imageView = (ImageView) view.findViewById(R.id.acp_timeline_item_delete);
            ((TextView) view.findViewById(R.id.acp_timeline_item_number)).setText("#" + (index + 1));
            final TextView timeView = ((TextView) view.findViewById(R.id.acp_timeline_item_timepick));

            // Tapping the row's icon opens the same time picker as tapping the time text.
            view.findViewById(R.id.acp_timeline_item_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timeView.callOnClick();
                }
            });


            timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showTimePicker(timeView);
                }
            });
            // Records which row the next picture belongs to before asking for one. Without storage
            // permission, a permission dialog is shown instead.
            view.findViewById(R.id.acp_timeline_item_imagepick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentTimelineIndex = index;
                    if (PermissionUtils.hasStoragePermission()) {
                        // 178 is the request code that onActivityResult checks before calling
                        // upImageListData.
                        imageSelector.a(AddMasterAcpActivity.this, 178);
                    } else {
                        DialogUtils.createPermissionDialog((Context) AddMasterAcpActivity.this, 177);
                    }
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The view and its timelinePaths entry are removed at the same position to
                    // keep both lists aligned. Because index is an int, List.remove removes by
                    // position, not by value.
                    mtacpTimelineParentlayout.removeView(view);
                    timelinePaths.remove(index);
                    refreshTimelineItems();
                }
            });
        }
    }

    private void showTimePicker(final TextView timeView) {

        // The picker starts at 00:00 when the row has no time yet. Otherwise it starts at the
        // parsed "HH:mm" text.
        int hourOfDay = 0, minute = 0, second = 0;
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        if (!timeView.getText().toString().isEmpty()) {
            try {
                Calendar cal = Calendar.getInstance();
                cal.setTime(df.parse(timeView.getText().toString()));
                hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
                minute = cal.get(Calendar.MINUTE);
                second = cal.get(Calendar.SECOND);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        TimePickerUtils.show(this, true, "请选择时间", hourOfDay, minute, true,
                new TimePickerUtils.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(int hourOfDay, int minute) {
                        // 00:00 is refused with a toast, and the row keeps its previous text.
                        if (hourOfDay == 0 && minute == 0) {
                            Toast.makeText(AddMasterAcpActivity.this, "时间不能为0", Toast.LENGTH_SHORT).show();
                        } else {
                            // Hour and minute are zero-padded to "HH:mm", for example 9 and 5 give
                            // "09:05", because timeToMinutes reads fixed positions.
                            if (hourOfDay < 10) {
                                if (minute < 10) {
                                    timeView.setText("0" + hourOfDay + ":0" + minute);
                                } else {
                                    timeView.setText("0" + hourOfDay + ":" + minute);
                                }
                            } else {
                                if (minute < 10) {
                                    timeView.setText(hourOfDay + ":0" + minute);
                                } else {
                                    timeView.setText(hourOfDay + ":" + minute);
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void createMtAcp2(String token, String title, String materials, String weight, String deviceName, String deviceType,
                              String deviceMode, String command, String tips, String note) {
        // The token is masked in the log while the other arguments are logged as they are.
        Log.d(logTag, "createMtAcp() called with" +
                ": token = [***]" +
                ", title = [" + title + "]" +
                ", materials = [" + materials + "]" +
                ", weight = [" + weight + "]" +
                ", deviceName = [" + deviceName + "]" +
                ", deviceType = [" + deviceType + "]" +
                ", command = [" + command + "]" +
                ", tips = [" + tips + "], note = [" + note + "]");
        // The timeline JSON arrives here as the tips argument and the note is the text of the tips
        // field, so the two are passed in that order to CloudApi.createMasterAcp.
        CloudApi.createMasterAcp(token, title, materials, weight,
                deviceName, deviceType, deviceMode, command,
                tips, note, new CloudApi.ResultCallback() {
                    @Override
                    public void result(Object response) {
                        onResponse((String) response);
                    }

                    public void onResponse(String response) {
                        Logger.json(response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only code 0 is handled: a toast and then the screen closes. Any
                            // other code, or a body that is not JSON, is only logged and the
                            // screen stays open.
                            if (object.getInt("code") == 0) {
                                // Posted to the UI thread so the toast and finish work whatever
                                // thread the callback comes on.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.makeText(mContext, "发布成功", Toast.LENGTH_LONG).show();
                                        try {
                                            finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        // A transport failure only shows a toast, so the user can correct the data
                        // and publish again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "发送失败检查数据后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    /**
     * 汇总主要参数并发起云端请求
     */
    private void submitMtAcp(JSONArray timeLineDatas) {
        // The token is read from preferences, and a missing entry becomes "".
        String token = (String) SpUtils.get(this, "device_token", "");
        String title = addMtacpTitle.getText().toString();
        String materials = addMtacpMaterial.getText().toString();
        String weight = addMtacpWeight.getText().toString();
        String deviceName = addMtacpDeviceType.getText().toString();
        // The type text maps to a code: the steamer text gives "20", the steam-oven text gives
        // "21", and anything else, including the oven text or an empty type, gives "11".
        String deviceType = "11";
        if ("蒸箱".equals(deviceName)) {
            deviceType = "20";
        } else if ("蒸烤箱".equals(deviceName)) {
            deviceType = "21";
        }
        try {
            // Preheat and ready entries are appended after the user's rows with time 0 and
            // "00:00". The preheat entry comes first when both boxes are checked.
            if (checkBoxPreheat.isChecked()){
                JSONObject preheat = new JSONObject();
                preheat.put("path","");
                preheat.put("content",addMtacpPreheatEdittext.getText().toString());
                preheat.put("time",0);
                preheat.put("type","preheat");
                preheat.put("dataTime","00:00");
                timeLineDatas.put(preheat);
            }
            if (checkBoxReady.isChecked()){
                JSONObject ready = new JSONObject();
                ready.put("path","");
                ready.put("content",addMtacpReadyEdittext.getText().toString());
                ready.put("time",0);
                ready.put("type","ready");
                ready.put("dataTime","00:00");
                timeLineDatas.put(ready);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Must run before deviceModeCode is passed on the next line, since buildSetJson is what
        // sets it.
        String command = buildSetJson();
        String note = addMtacpTipsEt.getText().toString();
        createMtAcp2(token, title, materials, weight, deviceName, deviceType, deviceModeCode, command, timeLineDatas.toString(), note);
    }

    /**
     * 将主要工作参数封装为："SetTime"，"SetTemp"，"Model"
     */
    private String buildSetJson() {
        // Returns "" if building the JSON throws, and that empty command is then still sent.
        String setJson = "";
        try {
            JSONArray jsonArray = new JSONArray();
            String temperature = addMtacpTemperature.getText().toString();
            String time = addMtacpTime.getText().toString();
            String deviceMode = addMtacpDeviceMode.getText().toString();
            JSONObject jsonObject = new JSONObject();
            // The UI takes minutes, but SetTime holds seconds. For example, "30" becomes 1800.
            jsonObject.put("SetTime", Integer.valueOf(time) * 60);
            jsonObject.put("SetTemp", Integer.valueOf(temperature));
            jsonObject.put("Model", CookModeMapper.getModeCode(addMtacpDeviceType.getText().toString(), deviceMode));
            // Only step 1's mode code is kept, as a string, for the separate deviceMode argument.
            deviceModeCode = CookModeMapper.getModeCode(addMtacpDeviceType.getText().toString(), deviceMode) + "";
            jsonArray.put(jsonObject);
            // Steps 2 and 3 are added only while their layouts are visible, in step order, so the
            // array holds one to three objects.
            if (addMtacpStep2Layout.getVisibility() == View.VISIBLE) {
                String temperature1 = addMtacpTemperature1.getText().toString();
                String time1 = addMtacpTime1.getText().toString();
                String deviceMode1 = addMtacpDeviceMode1.getText().toString();
                jsonObject = new JSONObject();
                jsonObject.put("SetTime", Integer.valueOf(time1) * 60);
                jsonObject.put("SetTemp", Integer.valueOf(temperature1));
                jsonObject.put("Model", CookModeMapper.getModeCode(addMtacpDeviceType.getText().toString(), deviceMode1));
                jsonArray.put(jsonObject);
            }
            if (addMtacpStep3Layout.getVisibility() == View.VISIBLE) {
                String temperature2 = addMtacpTemperature2.getText().toString();
                String time2 = addMtacpTime2.getText().toString();
                String deviceMode2 = addMtacpDeviceMode2.getText().toString();
                jsonObject = new JSONObject();
                jsonObject.put("SetTime", Integer.valueOf(time2) * 60);
                jsonObject.put("SetTemp", Integer.valueOf(temperature2));
                jsonObject.put("Model", CookModeMapper.getModeCode(addMtacpDeviceType.getText().toString(), deviceMode2));
                jsonArray.put(jsonObject);
            }
            Log.d(logTag, "JSONArray-----: " + jsonArray.toString());
            setJson = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return setJson;
    }

    /**
     * 提交时间线数据
     * 键:time->int,dataTime->String,content->String,path->String
     * 有本地图片时先将本地图url转为网络图url
     */
    private void submitTimeline() {
        // Only entries starting with "/" count as local files. Placeholders and any earlier URLs
        // need no upload.
        List<String> localPictures = filterLocalPictures(timelinePaths);
        // With local pictures, this method ends here, and uploadPicture builds and submits the
        // timeline once every upload has returned.
        if (localPictures.size() > 0) {
            uploadLocalPictures(localPictures);
        } else {
            try {
                JSONArray timeLineData = new JSONArray();
                for (int i = 0; i < mtacpTimelineParentlayout.getChildCount(); i++) {
                    View parent = mtacpTimelineParentlayout.getChildAt(i);
                    JSONObject jsonObject = new JSONObject();
                    String dataTime = ((TextView) parent.findViewById(R.id.acp_timeline_item_timepick)).getText().toString();
                    // time is the row's time in minutes. For example, "01:30" gives 90.
                    jsonObject.put("time", timeToMinutes(dataTime));
                    jsonObject.put("dataTime", dataTime);
                    String editString = ((EditText) parent.findViewById(R.id.acp_timeline_item_edittext)).getText().toString().trim();
                    jsonObject.put("content", editString);
                    // The "path" placeholder is sent as an empty path, and every other value is
                    // sent as stored.
                    jsonObject.put("path", "path".equals(timelinePaths.get(i)) ? "" : timelinePaths.get(i));
                    timeLineData.put(jsonObject);
                }
                submitMtAcp(timeLineData);
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }


    /**
     * 将时间线中的本地图片压缩后上传到云端
     */
    private void uploadLocalPictures(final List<String> localPictures) {
        Log.d(logTag, "getTimeLineDataWithLocalPic:   总共本地图片数据：" + localPictures.size());
        // Starting a new attempt resets both shared lists, so results from an earlier publish
        // press are not counted.
        uploadAttempt++;
        uploadedPictures.clear();
        uploadedPictureUrls.clear();

        // index is the picture's position among the local pictures, not its timeline row.
        // uploadPicture stores each URL under that position.
        for (int i = 0; i < localPictures.size(); i++) {
            final int index = i;
                // Whichever of the two callbacks is invoked, the file handed over is uploaded
                // under the same index with the same total.
                ImageCompressor.compress(this, new File(localPictures.get(i)), new ImageCompressor.CompressListener() {
                    @Override
                    public void onUpPressed(File pressedFile) {
                        Log.d(logTag, "acpPictureUpload: upPressed");
                        uploadPicture(index, pressedFile, localPictures.size());
                    }

                    @Override
                    public void onUpSrc(File sourceFile) {
                        Log.d(logTag, "acpPictureUpload: upSrc");
                        uploadPicture(index, sourceFile, localPictures.size());

                    }
                });

        }
    }


    /**
     * 筛选出时间线的所有本地图片
     */
    private List<String> filterLocalPictures(List<String> allPath) {
        // Order is kept, which uploadPicture relies on when it maps the i-th uploaded URL back to
        // the i-th local path.
        List<String> localPath = new ArrayList<>();
        for (int i = 0; i < allPath.size(); i++) {
            if (allPath.get(i).startsWith("/")) {
                localPath.add(allPath.get(i));
            }
        }
        return localPath;
    }

    private void uploadPicture(final int index, File file, final int totalSize) {
        // Captures the attempt number at send time so a late reply from an earlier attempt can be
        // recognised.
        final int attempt = uploadAttempt;
        CloudApi.uploadImage(index, file, new CloudApi.ResultCallback() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void result(Object response) {
                PictureBean pictureBean = (PictureBean) response;
                JSONArray timeLineData = new JSONArray();
                Log.d(logTag, "result: picture 转云图片：总数：" + totalSize + "，当前序号：" + index + " , 云地址" + pictureBean.getUrl());
                // Stale replies are dropped before they touch the shared lists.
                if (attempt != uploadAttempt) {
                    return;
                }
                synchronized (uploadedPictureUrls) {
                    // Replies can arrive in any order, so the list is padded with nulls up to
                    // index. For example, with three pictures, if index 2 returns first the list
                    // becomes [null, null, url2].
                    while (uploadedPictureUrls.size() <= index) {
                        uploadedPictureUrls.add(null);
                    }
                    uploadedPictureUrls.set(index, pictureBean.getUrl());
                }
                uploadedPictures.add(pictureBean);
                // Completion is counted by replies, not by filled slots. Once the count equals the
                // number of local pictures, every local path is swapped for its URL and the
                // timeline is built.
                if (uploadedPictures.size() == totalSize) {
                    int temIndex = 0;
                    // Local entries are found by the same absolute-path test as filterLocalPictures.
                    // The URL uploaded for the i-th local picture replaces the i-th local path in
                    // list order, and "path" placeholders and earlier URLs are left as they are.
                    for (int i = 0; i < timelinePaths.size(); i++) {
                        if (timelinePaths.get(i).startsWith("/")) {
                            timelinePaths.set(i, uploadedPictureUrls.get(temIndex));
                            temIndex++;
                        }
                    }
                    Log.d(logTag, "result: timeline 时间线本地图片转换为网络图片之后的图片list(带path):" + String.valueOf(timelinePaths));
                    try {
                        // Builds the timeline JSON the same way submitTimeline does when there are
                        // no local pictures, using the updated timelinePaths.
                        for (int i = 0; i < mtacpTimelineParentlayout.getChildCount(); i++) {
                            View parent = mtacpTimelineParentlayout.getChildAt(i);
                            JSONObject jsonObject = new JSONObject();
                            String dataTime = ((TextView) parent.findViewById(R.id.acp_timeline_item_timepick)).getText().toString();
                            jsonObject.put("time", timeToMinutes(dataTime));
                            jsonObject.put("dataTime", dataTime);
                            String editString = ((EditText) parent.findViewById(R.id.acp_timeline_item_edittext)).getText().toString().trim();
                            jsonObject.put("content", editString);
                            jsonObject.put("path", "path".equals(timelinePaths.get(i)) ? "" : timelinePaths.get(i));
                            timeLineData.put(jsonObject);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d(logTag, "pickTimeLineData: timeLineData 有本地图片时间线数据" + timeLineData.toString());
                    // The shared lists are cleared after submitting so the next attempt starts
                    // from zero.
                    submitMtAcp(timeLineData);
                    uploadedPictures.clear();
                    uploadedPictureUrls.clear();
                }
            }

            @Override
            public void onError() {
                // A failure in the current attempt drops the results collected so far and submits
                // nothing. Pressing publish again starts a fresh attempt.
                if (attempt != uploadAttempt) {
                    return;
                }
                uploadedPictures.clear();
                uploadedPictureUrls.clear();
                Log.d(logTag, "onError: acpPictureUpload");
            }
        });

    }


    /**
     * 将 time->String（如：12:12）转为分钟数
     */
    private int timeToMinutes(String dataTime) {
        // Expects the zero-padded "HH:mm" produced by showTimePicker and addTimelineItem: two hour
        // digits, a separator, then the minutes. For example, "12:12" gives 12*60+12 = 732.
        String hourString = dataTime.substring(0, 2);
        int hour = Integer.parseInt(hourString);
        String minuteString = dataTime.substring(3);
        int minute = Integer.parseInt(minuteString);
        int allMinutes = 0;
        Log.d(logTag, "changeTimeData: String :" + hourString + "：" + minuteString);
        Log.d(logTag, "changeTimeData: int :" + hour + "---" + minute);
        allMinutes = hour * 60 + minute;
        Log.d(logTag, "changeTimeData: time" + allMinutes);
        return allMinutes;
    }

    @Override
    protected void onDestroy() {
        Log.d(logTag, "AddMtAcpDestroy:----------- ");
        // Leftover upload results are dropped so the static lists do not carry over to the next
        // screen.
        uploadedPictures.clear();
        uploadedPictureUrls.clear();

        try {
            // The catch also covers the case where BTActivity.sBtActivity is null.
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
            BtIntentService.read =false;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Clears the static handle so it no longer points at the destroyed screen.
        sAddMTAcpActivity = null;
        super.onDestroy();
    }


    /**
     * Public entry for a weight reading given as text. The UI work is posted with runOnUiThread,
     * so this can be called from any thread.
     */
    public void getWeightFromBt(final String weight) {
        Log.d(logTag, "AddMtAcpActivity-----getWeightFromBt: " + weight);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reading is rounded to whole grams. For example, "123.6" becomes "124". The
                // field is then locked and the link icon and tag switch to linked.
                addMtacpWeight.setText("" + Math.round(Double.parseDouble(weight)));
                addMtacpWeight.setTextColor(getResources().getColor(R.color.main_color));
                addMtacpWeight.setEnabled(false);//设置输入框不可编辑
                addMtacpBtdevice.setImageResource(R.drawable.bt_linked);
                addMtacpBtdevice.setTag("linked");
            }
        });

    }

    private void connectBluetooth() {
        // All four Bluetooth and location permissions are requested together. toggleBtConnection
        // runs only when every one of them is granted.
        new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                Log.d(logTag, "accept: " + aBoolean);
                if (aBoolean) {
                    toggleBtConnection();
                } else {
                    ToastUtils.makeText(mContext, "未获得权限无法使用", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void toggleBtConnection() {
        // A null or "unlink" tag means no link yet, so this branch starts reading. The "linked"
        // tag takes the else branch, which unlinks.
        if (addMtacpBtdevice.getTag() == null || "unlink".equals(addMtacpBtdevice.getTag())) {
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
            // A stored paired-device list means a device was paired before, so an existing
            // connection is reused. With no stored list, the pairing screen is opened.
            String deviceGetFrom = (String) SpUtils.get(this, "pairedBtDeviceList", "");
            Log.d(logTag,"deviceGetFrom: "+deviceGetFrom);
            if (!deviceGetFrom.isEmpty()) {
                try {
                    BtIntentService.read = true;
                }catch (Exception e){
                    e.printStackTrace();
                }
                    try {
                        // An open socket on BTActivity's instance is used first. The catch covers
                        // sBtActivity being null, and execution then falls through to the service.
                        if (BTActivity.sBtActivity.socket != null && BTActivity.sBtActivity.socket.isConnected()) {
                            ToastUtils.makeText(mContext, "正在连接HC-06.. 请稍候", Toast.LENGTH_LONG).show();
                            Log.d(logTag, "BtActivity BlueTooth Socket---connectting: ");
                            BTActivity.sBtActivity.startRead();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Next, an open socket held by BtIntentService is reused. With neither socket
                    // open, the service is started to connect.
                    if (BtIntentService.socket != null && BtIntentService.socket.isConnected()) {
                        ToastUtils.makeText(mContext, "正在连接HC-06... 请稍候", Toast.LENGTH_LONG).show();
                        BtIntentService.sBtIntentService.startRead();
                        Log.d(logTag, "BtIntentService BlueTooth Socket---connectting: ");
                    } else {
                        ToastUtils.makeText(mContext, "正在连接HC-06 请稍候", Toast.LENGTH_LONG).show();
                        startService(new Intent(this, BtIntentService.class));
                        Log.d(logTag, "BtIntentService -----starting: ");
                    }

            } else {
                // With no stored device, BTActivity is opened, with its read flag set after
                // startActivity.
                Intent intent = new Intent(this, BTActivity.class);
                startActivity(intent);
                try {
                    BTActivity.read = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Unlinking undoes what getWeightFromBt set: the icon and tag go back to unlinked, the
            // weight field becomes editable and black again, and both read flags are cleared.
            addMtacpBtdevice.setImageResource(R.drawable.bt_unlink);
            addMtacpBtdevice.setTag("unlink");
            addMtacpWeight.setTextColor(getResources().getColor(R.color.black));
            addMtacpWeight.setFocusable(true);
            addMtacpWeight.setEnabled(true);//设置输入框可编辑
            addMtacpWeight.setTextIsSelectable(true);//设置文本可选择
            try {
                BTActivity.read = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                BtIntentService.read =false;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 限制温度输入 范围50-260度
     */
    public TextWatcher inputWatch(final EditText edittext) {
        // Returns a watcher bound to one temperature field. It clears values above 260 as they are
        // typed and strips a leading zero, while the 50 lower bound is left to the field's focus
        // listener.
        TextWatcher textWatcher = new TextWatcher() {
            String prevText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // setText("") fires this watcher again with empty text, which the isEmpty check
                // skips.
                if (!TextUtils.isEmpty(text) && Integer.parseInt(text) > 260) {
                    Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                    edittext.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editText = s.toString();
                //去掉开头多余的0
                if (s.toString().length() > 1 && editText.startsWith("0")) {
                    // Removes one leading zero at a time. Because changing the Editable here runs
                    // the watchers again, "007" becomes "07" and then "7", while a single "0" is
                    // kept.
                    s.replace(0, 1, "");
                }
            }
        };
        return textWatcher;
    }

    /**
     * 限制时间输入范围 1-360分钟
     */
    public TextWatcher inputWatch2(final EditText edittext) {
        // Same as inputWatch but for time fields, with 360 as the upper bound. Leaving the field
        // at "0" is handled by the focus listeners.
        TextWatcher textWatcher = new TextWatcher() {
            String prevText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (!TextUtils.isEmpty(text) && Integer.parseInt(text) > 360) {
                    Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    edittext.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editText = s.toString();
                if (s.toString().length() > 1 && editText.startsWith("0")) {
                    s.replace(0, 1, "");
                }
            }
        };
        return textWatcher;
    }

    /**
     * Public so a failed Bluetooth connection can show the timeout dialog on this screen. Any
     * exception from showing it is only logged.
     */
    public void connectFail() {
        try {
            showTimeoutBtDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showBtMtAcpGuide() {

        // The preference defaults to true, so the guide shows until closeGuide stores false.
        Object o = SpUtils.get(this, "showBtMtAcpGuide", true);
        if ((Boolean) o) {
            GuideBuilder builder = new GuideBuilder();
            // Highlights the add-step button with a half-dark overlay, alpha 150, and rounded
            // padding around it.
            builder.setTargetView(addMtacpAddcommand)
                    .setAlpha(150)
                    .setHighTargetCorner(20)
                    .setHighTargetPadding(10);

            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {
                    Log.d(logTag, "onShown: ");
                }

                @Override
                public void onDismiss() {
                    Log.d(logTag, "onDismiss: ");
                }
            });
            builder.addComponent(new HomeGuide0());
            addCommandGuide = builder.createGuide();
            addCommandGuide.show(this);
            Log.d(logTag, "showBtMtAcpGuide: ");
        }
    }

    /**
     * Acts only on btDeviceGuide. When that guide exists, the preference is stored as false, so
     * showBtMtAcpGuide stops showing its guide, and the guide is dismissed.
     */
    public void closeGuide() {
        if (btDeviceGuide != null) {
            SpUtils.put(this, "showBtMtAcpGuide", false);
            btDeviceGuide.dismiss();
        }
    }

    public void showGuideView2() {
        Log.d(logTag, "showGuideView2: ");
        GuideBuilder builder2 = new GuideBuilder();
        // Highlights the Bluetooth icon. Alpha 0 means no darkened backdrop, and the guide is kept
        // in btDeviceGuide so closeGuide can dismiss it.
        builder2.setTargetView(addMtacpBtdevice)
                .setAlpha(0)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10);
        builder2.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });
        builder2.addComponent(new MtAcpBtGuide());
        btDeviceGuide = builder2.createGuide();
        btDeviceGuide.show(this);
    }

    private void showRemoveBtDialog() {
        String deviceGet = (String) SpUtils.get(this, "pairedBtDeviceList", "");
        // With no stored paired device there is nothing to unbind, so only a toast is shown.
        if (deviceGet.isEmpty()) {
            ToastUtils.create("暂无绑定设备").show();
        } else {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_remove_bt_device, null);
            dialog.setView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // The window size is set after show(). It is square, four sixths of the screen width
            // on each side, for example 720 by 720 px on a 1080 px screen.
            dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 6, ScreenUtils.getScreenWidth(this) * 4 / 6);
            Button button = (Button) view.findViewById(R.id.dialog_remove_bt_cancle);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Button button2 = (Button) view.findViewById(R.id.dialog_remove_bt_confirm);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // unbindBtDevice reads the stored device list, so it must run before the entry
                    // is removed on the next line. The success toast does not wait for the cloud
                    // reply.
                    unbindBtDevice();
                    SpUtils.remove(AddMasterAcpActivity.this,"pairedBtDeviceList");
                    ToastUtils.create("解绑成功").show();
                }
            });
        }
    }

    private void showTimeoutBtDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_timeout_bt_device, null);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The dialog is six sevenths of the screen width wide and four sixths of it tall, for
        // example 925 by 720 px on a 1080 px screen.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 6 / 7, ScreenUtils.getScreenWidth(this) * 4 / 6);
        Button button = (Button) view.findViewById(R.id.dialog_timeout_bt_cancle);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button button2 = (Button) view.findViewById(R.id.dialog_timeout_bt_confirm);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming opens BTActivity to pair again and sets its read flag.
                Intent intent = new Intent(AddMasterAcpActivity.this, BTActivity.class);
                startActivity(intent);

                try {
                    BTActivity.read = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void unbindBtDevice() {
        String token = (String) SpUtils.get(this, "device_token", "");
        String deviceGet = (String) SpUtils.get(this, "pairedBtDeviceList", "");
        Log.d(logTag,"pairedBtDeviceList: "+deviceGet);
        if (!deviceGet.isEmpty()) {
            // The stored JSON array is parsed into a plain List, and its first entry is the device
            // sent with "unbind".
            pairedDevices = gson.fromJson(deviceGet, List.class);
            CloudApi.bindBluetoothDevice("unbind", pairedDevices.get(0), token, new CloudApi.ResultCallback() {
                @Override
                public void result(Object response) {
                    onResponse((String) response);
                }

                public void onResponse(String response) {
                    Logger.json(response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The reply is only logged, and the local entry is removed by the caller
                        // whatever the outcome.
                        if (jsonObject.getInt("code") == 0) {
                            Log.d(logTag, "unbindBtDevice: bind success ");
                        }else {
                            Log.d(logTag, "unbindBtDevice: bind false ");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError() {
                    Log.d(logTag, "bindBtDevice: bind onError ");
                }
            });
        }
    }
    /**
     * Asks before leaving with unsaved input. Confirm finishes the screen, cancel dismisses the
     * dialog, and tapping outside does not close it.
     */
    public void createChickDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_check, null);
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button button = (Button) view.findViewById(R.id.btn_dialogcheck_confirm);
        Button button2 = (Button) view.findViewById(R.id.btn_dialogcheck_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is sent to confirmExit instead of super.onKeyDown, so a filled form is not
        // dropped without the confirmation dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void confirmExit() {
        closeInputMethod();
        // Only title, ingredients and weight count as input here. With all three empty the screen
        // closes at once, even if steps or timeline rows were filled.
        if (TextUtils.isEmpty(addMtacpTitle.getText()) &&
                TextUtils.isEmpty(addMtacpMaterial.getText()) &&
                TextUtils.isEmpty(addMtacpWeight.getText())) {
            finish();
        } else {
            createChickDialog();
        }
    }
}

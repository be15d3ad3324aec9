package com.dalrafen.daogrskitchen.activity.addacp;

import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.activity.DeviceControlActivity;
import com.dalrafen.daogrskitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.google.gson.Gson;

/**
 * 用于 添加（编辑）食谱
 */
public class AddCookingProcessActivity extends BaseActivity {
    private static final String TAG = "AddacpActivity";
    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;
    @BindView(R.id.add_cp_editfoodmaterial)
    EditText addCpEditfoodmaterial;
    @BindView(R.id.add_cp_weight)
    EditText addCpWeight;
    @BindView(R.id.add_cp_tips)
    EditText addCpTips;
    private me.nereo.multi_image_selector.MultiImageSelector imageSelector;
    int index = 0;
    private com.example.zhouwei.library.b_2 pictureAdapter;
    /**
     * Empty means the screen is creating a recipe. A value of two or more characters switches
     * publish to editing.
     */
    private String acpId = "";
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView deviceOnShow;
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;
    private String cookbookUrl = "";
    private String cookbookTitle = "";
    private String cookbookImage = "";
    /**
     * Read once at construction from the application context. It is used only to build the
     * detail-page URL.
     */
    private String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
    private String cookbookId = "";

    @BindView(R.id.add_cp_temperature)
    EditText acp_temperature;
    @BindView(R.id.add_cp_time)
    EditText acp_time;
    //--------------------微蒸烤一体机语义化---------------------------
    @BindView(R.id.add_cp_temperature_mwmw)
    TextView mTVtemperaturemwmw;                    //微波
    @BindView(R.id.add_cp_time_mwmw)
    EditText mETtimemwmw;

    @BindView(R.id.add_cp_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;                      //微蒸
    @BindView(R.id.add_cp_time_mwm_twomode_1)
    EditText mETtimemwtwo1;

    @BindView(R.id.add_cp_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;
    @BindView(R.id.add_cp_time_mwm_twomode_2)
    EditText mETtimemwtwo2;

    @BindView(R.id.add_cp_temperature_mwm_threemode_1)
    TextView mTVtemperaturemwthree1;                // 微蒸烤
    @BindView(R.id.add_cp_time_mwm_threemode_1)
    EditText mETtimemwthree1;
    @BindView(R.id.add_cp_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;
    @BindView(R.id.add_cp_time_mwm_threemode_2)
    EditText mETtimemwthree2;
    @BindView(R.id.add_cp_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;
    @BindView(R.id.add_cp_time_mwm_threemode_3)
    EditText mETtimemwthree3;

    /**
     * modeCode is a field rather than a local variable, so an unmatched mode sends the code left
     * from the previous publish call.
     */
    String modeCode = "1";


    /**
     * 发表
     */
    private void publish() {
        // The request token is read from preferences at publish time. The detail-page URL instead
        // uses deviceToken, which was read once when the activity was constructed. The two can
        // differ if the stored value changes in between.
        String token = (String) SpUtils.get(this, "device_token", "");
        String foodtitle = addCpEdittitle.getText().toString().trim();
        String foodmatals = addCpEditfoodmaterial.getText().toString().trim();
        String device = deviceOnShow.getText().toString().trim();
        String mode = modeOnShow.getText().toString().trim();
        String temperature1 = acp_temperature.getText().toString().trim();
        String time1 = acp_time.getText().toString().trim();
        // deviceCode stays "11" for 烤箱 and for any label other than the three listed in the switch
        // below.
        String deviceCode = "11";
        String temptemp = "100";
        // Defaults of 100 and 10 minutes (600 seconds) apply only when the device label matches
        // none of the branches below. The same unmatched label also leaves deviceCode at "11".
        String temptime = String.valueOf(Integer.parseInt("10") * 60);
        if ("蒸箱".equals(device) || "蒸烤箱".equals(device) || "烤箱".equals(device)) {
            temptemp = temperature1;
            temptime = time1;
            // The field is entered in minutes and sent in seconds, so 25 becomes 1500.
            // Integer.parseInt throws NumberFormatException on an empty or non-numeric field,
            // which ends publish before any request is made.
            temptime = String.valueOf(Integer.parseInt(temptime) * 60);
        } else if ("微蒸烤一体机".equals(device) && ("微波".equals(mode) || "微蒸".equals(mode) || "微烤".equals(mode) || "微烘".equals(mode) || "微蒸烤".equals(mode) || "微蒸烘".equals(mode))) {
            // 微波组合模式的温度和时间在下面单独读取
        } else if ("微蒸烤一体机".equals(device)) {
            temptemp = temperature1;
            temptime = time1;
            temptime = String.valueOf(Integer.parseInt(temptime) * 60);
        }
        // Switching on device assumes a non-null string, which getText().toString() always
        // provides.
        switch (device) {
            case "蒸箱":
                deviceCode = "20";
                break;
            case "蒸烤箱":
                deviceCode = "21";
                break;
            case "微蒸烤一体机":
                deviceCode = "30";
                break;
        }
        String modetime = "";
        switch (device) {
            case "蒸箱":
                modeCode = "1";
                modetime = "1}]";
                break;
            case "蒸烤箱":
                switch (mode) {
                    case "普通蒸":
                        modeCode = "1";
                        modetime = "1}]";
                        break;
                    case "高温蒸":
                        modeCode = "2";
                        modetime = "2}]";
                        break;
                    case "加湿烤":
                        modeCode = "3";
                        modetime = "3}]";
                        break;
                    case "烧烤":
                        modeCode = "4";
                        modetime = "4}]";
                        break;
                    case "快烧烤":
                        modeCode = "5";
                        modetime = "5}]";
                        break;
                    case "风扇烤":
                        modeCode = "6";
                        modetime = "6}]";
                        break;
                    case "烘焙烤":
                        modeCode = "7";
                        modetime = "7}]";
                        break;
                    case "解冻":
                        modeCode = "8";
                        modetime = "8}]";
                        break;
                    default:
                        break;
                }
                break;
            case "烤箱":
                switch (mode) {
                    case "快热":
                        modeCode = "1";
                        modetime = "1}]";
                        break;
                    case "风焙烤":
                        modeCode = "2";
                        modetime = "2}]";
                        break;
                    case "焙烤":
                        modeCode = "3";
                        modetime = "3}]";
                        break;
                    case "底加热":
                        modeCode = "4";
                        modetime = "4}]";
                        break;
                    case "风扇烤":
                        modeCode = "5";
                        modetime = "5}]";
                        break;
                    case "烧烤":
                        modeCode = "6";
                        modetime = "6}]";
                        break;
                    case "强烧烤":
                        modeCode = "7";
                        modetime = "7}]";
                        break;
                    case "增强烧烤":
                        modeCode = "8";
                        modetime = "8}]";
                        break;
                    default:
                        break;
                }
                break;
            case "微蒸烤一体机":
                switch (mode) {
                    case "普通蒸":
                        modeCode = "1";
                        modetime = "1}]";
                        break;
                    case "高温蒸":
                        modeCode = "2";
                        modetime = "2}]";
                        break;
                    case "加湿烤":
                        modeCode = "3";
                        modetime = "3}]";
                        break;
                    case "烧烤":
                        modeCode = "4";
                        modetime = "4}]";
                        break;
                    case "快烤":
                        modeCode = "5";
                        modetime = "5}]";
                        break;
                    case "风扇烤":
                        modeCode = "6";
                        modetime = "6}]";
                        break;
                    case "烘焙":
                        modeCode = "7";
                        modetime = "7}]";
                        break;
                    case "解冻":
                        modeCode = "8";
                        modetime = "8}]";
                        break;
                    case "发酵":
                        modeCode = "9";
                        modetime = "9}]";
                        break;
                    case "双动力烤":
                        modeCode = "10";
                        modetime = "10}]";
                        break;
                    case "除垢":
                        modeCode = "17";
                        modetime = "17}]";
                        break;
                    case "除味":
                        modeCode = "18";
                        modetime = "18}]";
                        break;
                    case "消毒":
                        modeCode = "19";
                        modetime = "19}]";
                        break;
                    case "烘干":
                        modeCode = "20";
                        modetime = "20}]";
                        break;
                    default:
                        break;
                }
                break;
        }

        String timeline;
        // Builds a one-step JSON array by string concatenation, with no escaping. SetTime is in
        // seconds and modetime supplies the closing "}]". Example: 蒸烤箱, 烧烤, 25 minutes at 180
        // gives [{"SetTime":1500,"SetTemp":180,"Model":4}]. For 微蒸烤一体机 this is only the fallback;
        // the combination modes below replace it.
        timeline = "[{\"SetTime\":" + temptime + ",\"SetTemp\":" + temptemp + ",\"Model\":" + modetime;

        if ("微蒸烤一体机".equals(device)) {
            String temptimeLINE = "[{\"SetTime\":" + temptime + ",\"SetTemp\":" + temptemp + ",\"Model\":1}]";
            switch (modeOnShow.getText().toString()) {
                case "微波":
                    modeCode = "11";
                    mode = mTVtemperaturemwmw.getText().toString();
                    // Fire levels are sent as SetTemp codes 101–105. In this case only, an unknown
                    // level becomes "", which leaves SetTemp with no value. The other combination
                    // cases leave an unknown label text unchanged.
                    switch (mode) {
                        case "超低火":
                            mode = "101";
                            break;
                        case "低火":
                            mode = "102";
                            break;
                        case "中火":
                            mode = "103";
                            break;
                        case "高火":
                            mode = "104";
                            break;
                        case "超高火":
                            mode = "105";
                            break;
                        default:
                            mode = "";
                            break;
                    }
                    temptime = mETtimemwmw.getText().toString();
                    temptime = String.valueOf(Integer.parseInt(temptime) * 60);
                    // Single microwave step with Model 11. Example: 3 minutes at 中火 gives
                    // [{"SetTime":180,"SetTemp":103,"Model":11}].
                    timeline = "[{\"SetTime\":" + temptime + ",\"SetTemp\":" + mode + ",\"Model\":11}]";
                    break;
                case "微蒸":
                    modeCode = "12";
                    mode = mTVtemperaturemwtwo1.getText().toString();
                    switch (mode) {
                        case "超低火":
                            mode = "101";
                            break;
                        case "低火":
                            mode = "102";
                            break;
                        case "中火":
                            mode = "103";
                            break;
                        case "高火":
                            mode = "104";
                            break;
                        case "超高火":
                            mode = "105";
                            break;
                    }
                    temptime = mETtimemwtwo1.getText().toString();
                    temptime = String.valueOf(Integer.parseInt(temptime) * 60);
                    temptemp = mETtemperaturemwtwo2.getText().toString();
                    // Two steps run in order: microwave (Model 11, fire-level code) and then steam
                    // (Model 1, degrees). Each step's minutes are converted to seconds separately.
                    // Example: 2 min 高火 then 5 min at 100 gives SetTime 120/104 and 300/100.
                    timeline = "[{\"SetTime\":" + temptime + ",\"SetTemp\":" + mode + ",\"Model\":11},{\"SetTime\":" + String.valueOf(Integer.parseInt(mETtimemwtwo2.getText().toString()) * 60) + ",\"SetTemp\":" + temptemp + ",\"Model\":1}]";
                    break;
                case "微烤":
                    modeCode = "13";
                    mode = mTVtemperaturemwtwo1.getText().toString();
                    switch (mode) {
                        case "超低火":
                            mode = "101";
                            break;
                        case "低火":
                            mode = "102";
                            break;
                        case "中火":
                            mode = "103";
                            break;
                        case "高火":
                            mode = "104";
                            break;
                        case "超高火":
                            mode = "105";
                            break;
                    }
                    temptime = mETtimemwtwo1.getText().toString();
                    temptime = String.valueOf(Integer.parseInt(temptime) * 60);
                    temptemp = mETtemperaturemwtwo2.getText().toString();
                    // Same two-step layout as 微蒸, but the second step uses Model 4.
                    timeline = "[{\"SetTime\":" + temptime + ",\"SetTemp\":" + mode + ",\"Model\":11},{\"SetTime\":" + String.valueOf(Integer.parseInt(mETtimemwtwo2.getText().toString()) * 60) + ",\"SetTemp\":" + temptemp + ",\"Model\":4}]";
                    break;
                case "微烘":
                    modeCode = "14";
                    mode = mTVtemperaturemwtwo1.getText().toString();
                    switch (mode) {
                        case "超低火":
                            mode = "101";
                            break;
                        case "低火":
                            mode = "102";
                            break;
                        case "中火":
                            mode = "103";
                            break;
                        case "高火":
                            mode = "104";
                            break;
                        case "超高火":
                            mode = "105";
                            break;
                    }
                    temptime = mETtimemwtwo1.getText().toString();
                    temptime = String.valueOf(Integer.parseInt(temptime) * 60);
                    temptemp = mETtemperaturemwtwo2.getText().toString();
                    // Same two-step layout as 微蒸, but the second step uses Model 7.
                    timeline = "[{\"SetTime\":" + temptime + ",\"SetTemp\":" + mode + ",\"Model\":11},{\"SetTime\":" + String.valueOf(Integer.parseInt(mETtimemwtwo2.getText().toString()) * 60) + ",\"SetTemp\":" + temptemp + ",\"Model\":7}]";
                    break;

                case "微蒸烤":
                    modeCode = "15";
                    mode = mTVtemperaturemwthree1.getText().toString();
                    switch (mode) {
                        case "超低火":
                            mode = "101";
                            break;
                        case "低火":
                            mode = "102";
                            break;
                        case "中火":
                            mode = "103";
                            break;
                        case "高火":
                            mode = "104";
                            break;
                        case "超高火":
                            mode = "105";
                            break;
                    }
                    temptime = mETtimemwthree1.getText().toString();
                    temptime = String.valueOf(Integer.parseInt(temptime) * 60);
                    temptemp = mETtemperaturemwthree2.getText().toString();
                    String temptime2 = mETtimemwthree2.getText().toString();
                    temptime2 = String.valueOf(Integer.parseInt(temptime2) * 60);
                    String temptemp2 = mETtemperaturemwthree3.getText().toString();
                    // Three steps: microwave (11), then steam (1) at the temperature in the second
                    // field, then Model 4 at the temperature in the third field. temptime is
                    // reused here to hold the whole array.
                    temptime = "[{\"SetTime\":" + temptime + ",\"SetTemp\":" + mode + ",\"Model\":11},{\"SetTime\":" + temptime2 + ",\"SetTemp\":" + temptemp + ",\"Model\":1},{\"SetTime\":" + String.valueOf(Integer.parseInt(mETtimemwthree3.getText().toString()) * 60) + ",\"SetTemp\":" + temptemp2 + ",\"Model\":4}]";
                    timeline = temptime;
                    break;
                case "微蒸烘":
                    modeCode = "16";
                    mode = mTVtemperaturemwthree1.getText().toString();
                    switch (mode) {
                        case "超低火":
                            mode = "101";
                            break;
                        case "低火":
                            mode = "102";
                            break;
                        case "中火":
                            mode = "103";
                            break;
                        case "高火":
                            mode = "104";
                            break;
                        case "超高火":
                            mode = "105";
                            break;
                    }
                    temptime = mETtimemwthree1.getText().toString();
                    temptime = String.valueOf(Integer.parseInt(temptime) * 60);
                    temptemp = mETtemperaturemwthree2.getText().toString();
                    String temptime22 = mETtimemwthree2.getText().toString();
                    temptime22 = String.valueOf(Integer.parseInt(temptime22) * 60);
                    String temptemp22 = mETtemperaturemwthree3.getText().toString();
                    // Same as 微蒸烤 except that the third step uses Model 7.
                    temptime = "[{\"SetTime\":" + temptime + ",\"SetTemp\":" + mode + ",\"Model\":11},{\"SetTime\":" + temptime22 + ",\"SetTemp\":" + temptemp + ",\"Model\":1},{\"SetTime\":" + String.valueOf(Integer.parseInt(mETtimemwthree3.getText().toString()) * 60) + ",\"SetTemp\":" + temptemp22 + ",\"Model\":7}]";
                    timeline = temptime;
                    break;

            }
        }
        // Weight is sent untrimmed, unlike the other text fields.
        String weight = addCpWeight.getText().toString();
        String tips = addCpTips.getText().toString().trim();


        // Without pictures, "[]" is sent as the timeline data and the string from getTimeLineData
        // is never built.
        if (!hasPictures()) {

            // An acpId shorter than two characters, including the initial "", means a new recipe
            // is created. Any longer id edits that recipe through changeAcp instead.
            if (acpId.length() < 2) {
                CloudApi.createAcp(token, foodtitle, deviceCode, modeCode, device, timeline, "[]", foodmatals, weight, tips, cookbookId, cookbookTitle, cookbookImage, cookbookUrl, new CloudApi.ResultCallback() {
                    @Override
                    public void result(Object result) {
                        parseAcpDetails((String) result);
                    }

                    public void parseAcpDetails(String response) {
                        Gson g = new Gson();
                        AcpSingle bean = g.fromJson(response, AcpSingle.class);
                        int cookID = bean.getData().getId();
                        // A code of 0 means the recipe was saved. Any other code keeps the form
                        // open with a retry toast so the input is not lost.
                        if (bean.getCode() == 0) {
                            //发表成功
                            String url = "https://kitchen-cloud.example/static/list/index.html#/new_acp_detail?token=" + deviceToken + "&cook_id=" + cookID + "&start_acp=show";
                            Intent i = new Intent(AddCookingProcessActivity.this, DeviceControlActivity.class);
                            i.putExtra("url", url);
                            i.putExtra("acpid", cookID + "");
                            Log.d(TAG, "result: 抓取 无时间线 跳转发布的acp详情页" + cookID);
                            startActivity(i);
                            Log.d(TAG, "result: 抓取 无时间线数据" + response);
                            // finish() removes the form so Back from the detail page does not
                            // return to it.
                            finish();//结束此页
                        } else {
                            ToastUtils.makeText(mContext, "发布失败 请重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                //编辑进来
                CloudApi.changeAcp(acpId, token, foodtitle, deviceCode, modeCode, device, timeline, "[]", foodmatals, weight, tips, cookbookId, cookbookTitle, cookbookImage, cookbookUrl, new CloudApi.ResultCallback() {
                    @Override
                    public void result(Object result) {
                        parseAcpDetails((String) result);
                    }

                    public void parseAcpDetails(String response) {
                        Gson g = new Gson();
                        AcpSingle bean = g.fromJson(response, AcpSingle.class);
                        int cookID = bean.getData().getId();
                        if (bean.getCode() == 0) {
                            String url = "https://kitchen-cloud.example/static/list/index.html#/new_acp_detail?token=" + deviceToken + "&cook_id=" + cookID + "&start_acp=show";
                            //编辑成功 跳回详情页
                            Intent i = new Intent(AddCookingProcessActivity.this, DeviceControlActivity.class);
                            i.putExtra("url", url);
                            Log.d(TAG, "result: 抓取 无时间线 跳转发布的acp详情页" + cookID);
                            startActivity(i);
                            Log.d(TAG, "result: 抓取 无时间线数据" + response);
                            // Only the edit path shows a success toast; the create path navigates
                            // without one.
                            ToastUtils.makeText(mContext, "发布成功", Toast.LENGTH_SHORT).show();
                            finish();//结束此页
                        } else {
                            ToastUtils.makeText(mContext, "发布失败 请重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }


        } else {
            //上传时间线
            String timelineString = getTimeLineData();
            // The timeline data is sent only when it is longer than three characters, so "" and
            // "[]" are both rejected. With pictures present and a shorter string, publish sends no
            // request and shows no message.
            if (timelineString.length() > 3) {//这样才是 时间线数据 非空字符串

                if (acpId.length() < 2) {
                    CloudApi.createAcp(token, foodtitle, deviceCode, modeCode, device, timeline, timelineString, foodmatals, weight, tips, cookbookId, cookbookTitle, cookbookImage, cookbookUrl, new CloudApi.ResultCallback() {
                        @Override
                        public void result(Object result) {
                            parseAcpDetails((String) result);
                        }

                        public void parseAcpDetails(String response) {
                            Gson g = new Gson();
                            AcpSingle bean = g.fromJson(response, AcpSingle.class);
                            // Same success handling as the create path without pictures, but this
                            // request also carries the timeline data.
                            int cookID = bean.getData().getId();
                            if (bean.getCode() == 0) {
                                //发表成功
                                String url = "https://kitchen-cloud.example/static/list/index.html#/new_acp_detail?token=" + deviceToken + "&cook_id=" + cookID + "&start_acp=show";
                                Intent i = new Intent(AddCookingProcessActivity.this, DeviceControlActivity.class);
                                i.putExtra("url", url);
                                i.putExtra("acpid", cookID + "");
                                Log.d(TAG, "result: 抓取 无时间线 跳转发布的acp详情页" + cookID);
                                startActivity(i);
                                Log.d(TAG, "result: 抓取 无时间线数据" + response);
                                finish();//结束此页
                            } else {
                                ToastUtils.makeText(mContext, "发布失败 请重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    CloudApi.changeAcp(acpId, token, foodtitle, deviceCode, modeCode, device, timeline, timelineString, foodmatals, weight, tips, cookbookId, cookbookTitle, cookbookImage, cookbookUrl, new CloudApi.ResultCallback() {
                        @Override
                        public void result(Object result) {
                            parseAcpDetails((String) result);
                        }

                        public void parseAcpDetails(String response) {
                            Gson g = new Gson();
                            AcpSingle bean = g.fromJson(response, AcpSingle.class);
                            // Same success handling as the edit path without pictures, but this
                            // request also carries the timeline data.
                            int cookID = bean.getData().getId();
                            if (bean.getCode() == 0) {
                                String url = "https://kitchen-cloud.example/static/list/index.html#/new_acp_detail?token=" + deviceToken + "&cook_id=" + cookID + "&start_acp=show";
                                //编辑成功 跳回详情页
                                Intent i = new Intent(AddCookingProcessActivity.this, DeviceControlActivity.class);
                                i.putExtra("url", url);
                                Log.d(TAG, "result: 抓取 无时间线 跳转发布的acp详情页" + cookID);
                                startActivity(i);
                                Log.d(TAG, "result: 抓取 无时间线数据" + response);
                                ToastUtils.makeText(mContext, "发布成功", Toast.LENGTH_SHORT).show();
                                finish();//结束此页
                            } else {
                                ToastUtils.makeText(mContext, "发布失败 请重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            }
        }
    }
}

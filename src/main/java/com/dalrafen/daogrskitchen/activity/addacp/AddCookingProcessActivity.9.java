package com.dalrafen.daogrskitchen.activity.addacp;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.activity.FullWebActivity;
import com.dalrafen.daogrskitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.daogrskitchen.bean.acpsearchdata.Tips;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.squareup.a.t;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCookingProcessActivity extends BaseActivity {
    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;
    @BindView(R.id.add_cp_editfoodmaterial)
    EditText addCpEditfoodmaterial;
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView deviceOnShow;
    @BindView(R.id.add_cp_time)
    EditText acp_time;
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;
    @BindView(R.id.add_cp_temperature)
    EditText acp_temperature;
    @BindView(R.id.add_cp_weight)
    EditText addCpWeight;
    @BindView(R.id.acp_timeline_parentlayout)
    LinearLayout acpTimelineParentlayout;
    @BindView(R.id.add_cp_tips)
    EditText addCpTips;
    @BindView(R.id.add_cp_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;
    @BindView(R.id.add_cp_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;
    @BindView(R.id.add_cp_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;
    @BindView(R.id.add_cp_time_mwmw)
    EditText mETtimemwmw;
    @BindView(R.id.add_cp_time_mwm_threemode_1)
    EditText mETtimemwthree1;
    @BindView(R.id.add_cp_time_mwm_threemode_2)
    EditText mETtimemwthree2;
    @BindView(R.id.add_cp_time_mwm_threemode_3)
    EditText mETtimemwthree3;
    @BindView(R.id.add_cp_time_mwm_twomode_1)
    EditText mETtimemwtwo1;
    @BindView(R.id.add_cp_time_mwm_twomode_2)
    EditText mETtimemwtwo2;
    @BindView(R.id.add_cp_temperature_mwmw)
    TextView mTVtemperaturemwmw;
    @BindView(R.id.add_cp_temperature_mwm_threemode_1)
    TextView mTVtemperaturemwthree1;
    @BindView(R.id.add_cp_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;
    private t picasso;

    int index = 0;
    private String savedText = "";
    private String selectedText = "";
    private String extraText = "";
    /**
     * Holds one entry per timeline row. "path" marks a row with no photo.
     */
    private List<String> photoPaths = new ArrayList<>();
    /**
     * Written by buildAcpSingle as the code of the last chosen mode. Values 11–16 mean combined
     * microwave modes.
     */
    String modeCode = "1";

    /**
     * Fills demo in place from the current form fields and returns the same instance. Text fields
     * fall back to "" when reading them throws. The command and tip lists are rebuilt from scratch
     * on each call.
     */
    private AcpSingle buildAcpSingle(AcpSingle demo) {
        String token = (String) SpUtils.get(this, "device_token", "");
        try {
            String name = addCpEdittitle.getText().toString().trim();
            demo.getData().setName(name);
        } catch (Exception e) {
            demo.getData().setName("");
            e.printStackTrace();
        }

        try {
            String foods = addCpEditfoodmaterial.getText().toString().trim();
            demo.getData().setFoods(foods);
        } catch (Exception e) {
            demo.getData().setFoods("");
            e.printStackTrace();
        }

        // The device name picks both the numeric device type and which set of modes is valid. It
        // must match the listed names exactly, after trimming.
        String name = deviceOnShow.getText().toString().trim();
        demo.getData().setDevice_name(name);
        // Any device name not listed, including 烤箱, keeps code 11.
        String deviceCode = "11";
        if ("蒸箱".equals(name)) {
            deviceCode = "20";
        } else if ("蒸烤箱".equals(name)) {
            deviceCode = "21";
        } else if ("微蒸烤一体机".equals(name)) {
            deviceCode = "30";
        }
        demo.getData().setDevice_type(Integer.parseInt(deviceCode));

        String modename = modeOnShow.getText().toString().trim();
        demo.getData().setDevice_model(modename);
        String wendu = "100";
        // Default time in seconds: 10 minutes × 60 = 600. With the default temperature 100, this
        // is used whenever the device name matches none of the branches below.
        String shijian = String.valueOf(Integer.parseInt("10") * 60);
        if ("蒸箱".equals(name) || "蒸烤箱".equals(name) || "烤箱".equals(name)) {
            wendu = acp_temperature.getText().toString().trim();
            shijian = acp_time.getText().toString().trim();
            // Time fields hold whole minutes and the device receives seconds, so "15" becomes 900.
            // Empty or non-numeric text makes parseInt throw, and nothing in this method catches
            // that.
            shijian = String.valueOf(Integer.parseInt(shijian) * 60);
        } else if ("微蒸烤一体机".equals(name)) {
            // Combined microwave modes skip the shared temperature and time fields. They keep the
            // 100/600 defaults here, and the block after the command switch overwrites them from
            // the mode-specific fields.
            if ("微波".equals(modename) || "微蒸".equals(modename) || "微烤".equals(modename) || "微烘".equals(modename) || "微蒸烤".equals(modename) || "微蒸烘".equals(modename)) {

            } else {
                wendu = acp_temperature.getText().toString().trim();
                shijian = acp_time.getText().toString().trim();
                shijian = String.valueOf(Integer.parseInt(shijian) * 60);
            }
        }
        String cmd = "";
        // Besides building cmd, each case stores modeCode in the field as a side effect. An
        // unmatched mode leaves modeCode at whatever value it held before.
        switch (name) {
            case "蒸箱":
                cmd = "1}]";
                modeCode = "1";
                break;
            case "蒸烤箱":
                switch (modename) {
                    case "普通蒸":
                        cmd = "1}]";
                        modeCode = "1";
                        break;
                    case "高温蒸":
                        cmd = "2}]";
                        modeCode = "2";
                        break;
                    case "加湿烤":
                        cmd = "3}]";
                        modeCode = "3";
                        break;
                    case "烧烤":
                        cmd = "4}]";
                        modeCode = "4";
                        break;
                    case "快烧烤":
                        cmd = "5}]";
                        modeCode = "5";
                        break;
                    case "风扇烤":
                        cmd = "6}]";
                        modeCode = "6";
                        break;
                    case "烘焙烤":
                        cmd = "7}]";
                        modeCode = "7";
                        break;
                    case "解冻":
                        cmd = "8}]";
                        modeCode = "8";
                        break;
                }
                break;
            case "烤箱":
                switch (modename) {
                    case "快热":
                        cmd = "1}]";
                        modeCode = "1";
                        break;
                    case "风焙烤":
                        cmd = "2}]";
                        modeCode = "2";
                        break;
                    case "焙烤":
                        cmd = "3}]";
                        modeCode = "3";
                        break;
                    case "底加热":
                        cmd = "4}]";
                        modeCode = "4";
                        break;
                    case "风扇烤":
                        cmd = "5}]";
                        modeCode = "5";
                        break;
                    case "烧烤":
                        cmd = "6}]";
                        modeCode = "6";
                        break;
                    case "强烧烤":
                        cmd = "7}]";
                        modeCode = "7";
                        break;
                    case "增强烧烤":
                        cmd = "8}]";
                        modeCode = "8";
                        break;

                }
                break;
            case "微蒸烤一体机":
                switch (modename) {
                    case "普通蒸":
                        cmd = "1}]";
                        modeCode = "1";
                        break;
                    case "高温蒸":
                        cmd = "2}]";
                        modeCode = "2";
                        break;
                    case "加湿烤":
                        cmd = "3}]";
                        modeCode = "3";
                        break;
                    case "烧烤":
                        cmd = "4}]";
                        modeCode = "4";
                        break;
                    case "快烤":
                        cmd = "5}]";
                        modeCode = "5";
                        break;
                    case "风扇烤":
                        cmd = "6}]";
                        modeCode = "6";
                        break;
                    case "烘焙":
                        cmd = "7}]";
                        modeCode = "7";
                        break;
                    case "解冻":
                        cmd = "8}]";
                        modeCode = "8";
                        break;
                    case "发酵":
                        cmd = "9}]";
                        modeCode = "9";
                        break;
                    case "双动力烤":
                        cmd = "10}]";
                        modeCode = "10";
                        break;
                    case "除垢":
                        cmd = "17}]";
                        modeCode = "17";
                        break;
                    case "除味":
                        cmd = "18}]";
                        modeCode = "18";
                        break;
                    case "消毒":
                        cmd = "19}]";
                        modeCode = "19";
                        break;
                    case "烘干":
                        cmd = "20}]";
                        modeCode = "20";
                }
                break;
        }

        // Each device/mode case above sets cmd only to the closing "N}]", and this prefix
        // completes it into a one-step JSON array. For example, 10 minutes at 180 in mode 2 gives
        // [{"SetTime":600,"SetTemp":180,"Model":2}]. If no case matched, cmd is still "" here, the
        // result is not valid JSON, and the parse below fails.
        cmd = "[{\"SetTime\":" + shijian + ",\"SetTemp\":" + wendu + ",\"Model\":" + cmd;
        // Combined microwave modes replace the whole command array with two or three steps. The
        // first step is always Model 11 and takes a power level as SetTemp. The later steps use
        // Model 1, 4 or 7 with a temperature taken from the step's own field.
        if ("微蒸烤一体机".equals(name)) {
            String singleStepCmd = "[{\"SetTime\":" + shijian + ",\"SetTemp\":" + wendu + ",\"Model\":1}]";
            switch (modeOnShow.getText().toString()) {
                case "微波":
                    modeCode = "11";
                    wendu = mTVtemperaturemwmw.getText().toString();
                    shijian = mETtimemwmw.getText().toString();
                    shijian = String.valueOf(Integer.parseInt(shijian) * 60);
                    int j = -1;

                    // Power level text maps to an index from 0 to 4, and the index maps to a
                    // SetTemp code: 超低火→0→101 up to 超高火→4→105. Text outside these five leaves j at
                    // -1 and wendu2 empty, so SetTemp has no value and the JSON parse fails.
                    switch (wendu) {
                        case "低火":
                            j = 1;
                            break;
                        case "中火":
                            j = 2;
                            break;
                        case "高火":
                            j = 3;
                            break;
                        case "超低火":
                            j = 0;
                            break;
                        case "超高火":
                            j = 4;
                            break;
                    }
                    String wendu2 = "";
                    switch (j) {
                        case 0:
                            wendu2 = "101";
                            break;
                        case 1:
                            wendu2 = "102";
                            break;
                        case 2:
                            wendu2 = "103";
                            break;
                        case 3:
                            wendu2 = "104";
                            break;
                        case 4:
                            wendu2 = "105";
                            break;
                    }
                    cmd = "[{\"SetTime\":" + shijian + ",\"SetTemp\":" + wendu2 + ",\"Model\":11}]";
                    break;

                case "微蒸":
                    modeCode = "12";
                    wendu = mTVtemperaturemwtwo1.getText().toString();
                    int i = -1;
                    // Unlike the 微波 branch, unmatched power text leaves wendu as the raw text.
                    // getInt("SetTemp") then fails to read it.
                    switch (wendu) {
                        case "低火":
                            i = 1;
                            break;
                        case "中火":
                            i = 2;
                            break;
                        case "高火":
                            i = 3;
                            break;
                        case "超低火":
                            i = 0;
                            break;
                        case "超高火":
                            i = 4;
                            break;
                    }
                    switch (i) {
                        case 0:
                            wendu = "101";
                            break;
                        case 1:
                            wendu = "102";
                            break;
                        case 2:
                            wendu = "103";
                            break;
                        case 3:
                            wendu = "104";
                            break;
                        case 4:
                            wendu = "105";
                            break;
                    }

                    shijian = mETtimemwtwo1.getText().toString();

                    shijian = String.valueOf(Integer.parseInt(shijian) * 60);

                    String temp2 = mETtemperaturemwtwo2.getText().toString();
                    String time2 = mETtimemwtwo2.getText().toString();
                    time2 = String.valueOf(Integer.parseInt(time2) * 60);

                    // Two steps run in order: microwave (Model 11) at the chosen power, then steam
                    // (Model 1) at the second step's temperature. Both times are minutes × 60.
                    cmd = "[{\"SetTime\":" + shijian + ",\"SetTemp\":" + wendu + ",\"Model\":11},{\"SetTime\":" + time2
                            + ",\"SetTemp\":" + temp2 + ",\"Model\":1}]";
                    break;
                case "微烤":
                    modeCode = "13";
                    wendu = mTVtemperaturemwtwo1.getText().toString();
                    int m = -1;
                    switch (wendu) {
                        case "低火":
                            m = 1;
                            break;
                        case "中火":
                            m = 2;
                            break;
                        case "高火":
                            m = 3;
                            break;
                        case "超低火":
                            m = 0;
                            break;
                        case "超高火":
                            m = 4;
                            break;
                    }
                    switch (m) {
                        case 0:
                            wendu = "101";
                            break;
                        case 1:
                            wendu = "102";
                            break;
                        case 2:
                            wendu = "103";
                            break;
                        case 3:
                            wendu = "104";
                            break;
                        case 4:
                            wendu = "105";
                            break;
                    }
                    shijian = mETtimemwtwo1.getText().toString();

                    shijian = String.valueOf(Integer.parseInt(shijian) * 60);

                    temp2 = mETtemperaturemwtwo2.getText().toString();
                    time2 = mETtimemwtwo2.getText().toString();
                    time2 = String.valueOf(Integer.parseInt(time2) * 60);

                    cmd = "[{\"SetTime\":" + shijian + ",\"SetTemp\":" + wendu + ",\"Model\":11},{\"SetTime\":" + time2
                            + ",\"SetTemp\":" + temp2 + ",\"Model\":4}]";
                    break;
                case "微烘":
                    modeCode = "14";
                    wendu = mTVtemperaturemwtwo1.getText().toString();

                    int l = -1;
                    switch (wendu) {
                        case "低火":
                            l = 1;
                            break;
                        case "中火":
                            l = 2;
                            break;
                        case "高火":
                            l = 3;
                            break;
                        case "超低火":
                            l = 0;
                            break;
                        case "超高火":
                            l = 4;
                            break;
                    }
                    switch (l) {
                        case 0:
                            wendu = "101";
                            break;
                        case 1:
                            wendu = "102";
                            break;
                        case 2:
                            wendu = "103";
                            break;
                        case 3:
                            wendu = "104";
                            break;
                        case 4:
                            wendu = "105";
                            break;
                    }
                    shijian = mETtimemwtwo1.getText().toString();

                    shijian = String.valueOf(Integer.parseInt(shijian) * 60);

                    temp2 = mETtemperaturemwtwo2.getText().toString();
                    time2 = mETtimemwtwo2.getText().toString();
                    time2 = String.valueOf(Integer.parseInt(time2) * 60);

                    cmd = "[{\"SetTime\":" + shijian + ",\"SetTemp\":" + wendu + ",\"Model\":11},{\"SetTime\":" + time2
                            + ",\"SetTemp\":" + temp2 + ",\"Model\":7}]";
                    break;
                case "微蒸烤":
                    modeCode = "15";
                    wendu = mTVtemperaturemwthree1.getText().toString();

                    int k = -1;
                    switch (wendu) {
                        case "低火":
                            k = 1;
                            break;
                        case "中火":
                            k = 2;
                            break;
                        case "高火":
                            k = 3;
                            break;
                        case "超低火":
                            k = 0;
                            break;
                        case "超高火":
                            k = 4;
                            break;
                    }
                    switch (k) {
                        case 0:
                            wendu = "101";
                            break;
                        case 1:
                            wendu = "102";
                            break;
                        case 2:
                            wendu = "103";
                            break;
                        case 3:
                            wendu = "104";
                            break;
                        case 4:
                            wendu = "105";
                            break;
                    }


                    shijian = mETtimemwthree1.getText().toString();
                    shijian = String.valueOf(Integer.parseInt(shijian) * 60);

                    temp2 = mETtemperaturemwthree2.getText().toString();
                    time2 = mETtimemwthree2.getText().toString();
                    time2 = String.valueOf(Integer.parseInt(time2) * 60);

                    String temp3 = mETtemperaturemwthree3.getText().toString();
                    String time3 = mETtimemwthree3.getText().toString();
                    time3 = String.valueOf(Integer.parseInt(time3) * 60);

                    // Three steps: microwave, then steam (Model 1), then Model 4. 微蒸烘 below uses
                    // the same pattern but ends with Model 7.
                    cmd = "[{\"SetTime\":" + shijian + ",\"SetTemp\":" + wendu + ",\"Model\":11},{\"SetTime\":" + time2
                            + ",\"SetTemp\":" + temp2 + ",\"Model\":1},{\"SetTime\":" + time3 + ",\"SetTemp\":" + temp3
                            + ",\"Model\":4}]";
                    break;
                case "微蒸烘":
                    modeCode = "16";

                    wendu = mTVtemperaturemwthree1.getText().toString();
                    String wendu3 = wendu;
                    // This maps the text straight to 101–105, with no index step between. It gives
                    // the same codes as the other microwave branches.
                    switch (wendu) {
                        case "超低火":
                            wendu3 = "101";
                            break;
                        case "低火":
                            wendu3 = "102";
                            break;
                        case "中火":
                            wendu3 = "103";
                            break;
                        case "高火":
                            wendu3 = "104";
                            break;
                        case "超高火":
                            wendu3 = "105";
                            break;
                    }

                    shijian = mETtimemwthree1.getText().toString();
                    shijian = String.valueOf(Integer.parseInt(shijian) * 60);

                    temp2 = mETtemperaturemwthree2.getText().toString();
                    time2 = mETtimemwthree2.getText().toString();
                    time2 = String.valueOf(Integer.parseInt(time2) * 60);

                    temp3 = mETtemperaturemwthree3.getText().toString();
                    time3 = mETtimemwthree3.getText().toString();
                    time3 = String.valueOf(Integer.parseInt(time3) * 60);

                    cmd = "[{\"SetTime\":" + shijian + ",\"SetTemp\":" + wendu3 + ",\"Model\":11},{\"SetTime\":" + time2
                            + ",\"SetTemp\":" + temp2 + ",\"Model\":1},{\"SetTime\":" + time3 + ",\"SetTemp\":" + temp3
                            + ",\"Model\":7}]";
                    break;
            }
        }
        try {
            JSONArray jo = new JSONArray(cmd);
            Log.d("AddacpActivity", "getAcpExtractData: 控制指令提取" + cmd);
            // The list is cleared only after the new array has parsed. If cmd is malformed, the
            // catch below runs first and demo keeps its previous commands.
            demo.getData().getCommand().clear();
            for (int i = 0; i < jo.length(); i++) {
                com.dalrafen.daogrskitchen.bean.acpdetialssingle.Command command = new com.dalrafen.daogrskitchen.bean.acpdetialssingle.Command();
                JSONObject tempObj = jo.getJSONObject(i);
                command.setModel(tempObj.getInt("Model"));
                command.setSetTemp(tempObj.getInt("SetTemp"));
                command.setSetTime(tempObj.getInt("SetTime"));
                demo.getData().getCommand().add(command);
            }

        } catch (JSONException e) {
            Log.d("AddacpActivity", "getAcpExtractData: 控制指令提取 出错");
            e.printStackTrace();
        }


        try {
            // Empty or non-numeric weight falls back to 100.
            String weight = addCpWeight.getText().toString();
            demo.getData().setWeight(Integer.parseInt(weight));
        } catch (Exception e) {
            demo.getData().setWeight(100);
            e.printStackTrace();
        }


        StringBuffer sb = new StringBuffer();
        List<String> timesandicons = new ArrayList<>();
        sb.append("[");

        // Timeline rows and photoPaths are read by the same index. The list must have exactly one
        // entry per child row, in row order.
        for (int i = 0; i < acpTimelineParentlayout.getChildCount(); i++) {
            View itemView = acpTimelineParentlayout.getChildAt(i);
            Tips tips = new Tips();
            String time = ((TextView) itemView.findViewById(R.id.acp_timeline_item_timepick)).getText().toString();

            tips.setTime(timeToMinutes(time));
            tips.setDataTime(time);
            String content = ((EditText) itemView.findViewById(R.id.acp_timeline_item_edittext)).getText().toString().trim();

            tips.setContent(content);
            String icon = photoPaths.get(i);
            // "path" is the placeholder for a row with no photo, and it is stored as an empty
            // path.
            if ("path".equals(icon)) {
                icon = "";
            }
            tips.setPath(icon);

            // The tips are joined by hand into a JSON array, so Tips.toString() must produce a
            // JSON object with content, dataTime, path and time keys. The loop below reads exactly
            // those keys.
            if (i == 0) {
                sb.append(tips.toString());
            } else {
                sb.append("," + tips.toString());
            }


            timesandicons.add(tips.toString());
        }
        sb.append("]");


        // If building the array fails, tips stay as they were. If a single row fails inside the
        // loop, the tips are left cleared or partly filled, and the error is only logged.
        try {
            Log.d("AddacpActivity", "getAcpExtractData: 时间线提取" + sb.toString());
            JSONArray jsonArray2 = new JSONArray(sb.toString());
            List<com.dalrafen.daogrskitchen.bean.acpdetialssingle.Tips> acpTips = new ArrayList<>();
            // An existing list is cleared and then replaced by acpTips at the end. A null list is
            // set to acpTips first, so the list is never null after this point.
            if (demo.getData().getTips() != null) {
                demo.getData().getTips().clear();
            } else {
                demo.getData().setTips(acpTips);
            }
            for (int i = 0; i < jsonArray2.length(); i++) {
                com.dalrafen.daogrskitchen.bean.acpdetialssingle.Tips tipsbean = new com.dalrafen.daogrskitchen.bean.acpdetialssingle.Tips();
                JSONObject jsonObject = jsonArray2.getJSONObject(i);
                tipsbean.setContent(jsonObject.getString("content"));
                tipsbean.setDataTime(jsonObject.getString("dataTime"));
                tipsbean.setPath(jsonObject.getString("path"));
                tipsbean.setTime(jsonObject.getInt("time"));
                acpTips.add(tipsbean);
            }
            demo.getData().setTips(acpTips);
        } catch (Exception e) {
            Log.d("AddacpActivity", "getAcpExtractData: 时间线提取出错");
            Log.d("AddacpActivity", "getAcpExtractData: " + e.getMessage());
        }

        try {
            String note = addCpTips.getText().toString().trim();
            demo.getData().setNote(note);
        } catch (Exception e) {
            demo.getData().setNote("");
            e.printStackTrace();
        }

        return demo;
    }


    private String cookbookId = "";

    /**
     * For Back, super is not called and handleExit decides what happens, so the default back
     * handling from this method is skipped. All other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void openRecipeDetail() {
        // An id must have at least two characters, so an empty or one-character id opens nothing.
        if (cookbookId != null && cookbookId.length() > 1) {

            // cookbookId goes into the query string unescaped, so it must not contain characters
            // such as & or #.
            String url = String.format("https://recipes.example/static/list/index.html#/menu_detail?token=tmp_user&cookbook_id=%s&action=lock", cookbookId);
            Intent intent = new Intent(AddCookingProcessActivity.this, FullWebActivity.class);
            intent.putExtra("url", url);
            // flag 7 is passed to FullWebActivity as the caller's marker.
            intent.putExtra("flag", 7);
            startActivity(intent);
        }
    }

    /**
     * Returns true when the timeline is hidden. A visible row fails only when its text is empty
     * and it still has the "path" placeholder, so a row with a photo and no text passes. Text made
     * only of spaces counts as filled here, though buildAcpSingle trims it to empty.
     */
    private boolean isTimelineComplete() {
        if (acpTimelineParentlayout.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < acpTimelineParentlayout.getChildCount(); i++) {
                //获取每个时间线的输入框
                TextView timelineContentEditText = (TextView) acpTimelineParentlayout.getChildAt(i).findViewById(R.id.acp_timeline_item_edittext);
                //如果时间线输入框为空,同时没有放置照片,返回false
                if (TextUtils.isEmpty(timelineContentEditText.getText().toString()) && "path".equals(photoPaths.get(i))) {
                    return false;
                }
            }
        }
        return true;
    }

}

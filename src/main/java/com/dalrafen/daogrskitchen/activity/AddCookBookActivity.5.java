package com.dalrafen.daogrskitchen.activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.bean.CookbookAcpBean;
import com.dalrafen.daogrskitchen.bean.CookbookBean;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Screen for building a cookbook and its ACP command set from the chosen device type and mode,
 * then creating the cookbook and saving or publishing the ACP.
 */
public class AddCookBookActivity extends BaseActivity {

    private static final String TAG = AddCookBookActivity.class.getSimpleName();
    private static String beanKey = "BEAN_KEY";

    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView add_cp_devicetype_deviceonshow;
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView add_cp_deviceMode_modeonshow;

    @BindView(R.id.add_cb_temperature)
    EditText add_cp_temperature;
    @BindView(R.id.add_cb_time)
    EditText add_cp_time;

    @BindView(R.id.add_cb_temperature_mwmw)
    TextView mTVtemperaturemwmw;
    @BindView(R.id.add_cb_time_mwmw)
    EditText mETtimemwmw;

    @BindView(R.id.add_cb_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;
    @BindView(R.id.add_cb_time_mwm_twomode_1)
    EditText mETtimemwtwo1;

    @BindView(R.id.add_cb_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;
    @BindView(R.id.add_cb_time_mwm_twomode_2)
    EditText mETtimemwtwo2;



    @BindView(R.id.add_cb_temperature_mwm_threemode_1)
    TextView mTVtemperaturemwthree1;
    @BindView(R.id.add_cb_time_mwm_threemode_1)
    EditText mETtimemwthree1;

    @BindView(R.id.add_cb_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;
    @BindView(R.id.add_cb_time_mwm_threemode_2)
    EditText mETtimemwthree2;

    @BindView(R.id.add_cb_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;
    @BindView(R.id.add_cb_time_mwm_threemode_3)
    EditText mETtimemwthree3;

    TimelineAdapter.TimeLineVH timeLineHolder;

    private CookbookBean cookbook;

    private com.example.zhouwei.library.b_2 popWindow;
    private ren.perry.perry.b_2 progressDialog;

    // 发布类型
    private int publishType = 2;
    Gson gson = new Gson();
    /**
     * This starts non-null so fillAcpCommand can write into it before any fetched bean replaces
     * it.
     */
    private CookbookAcpBean acpBean = new CookbookAcpBean();
    private List uploadList = new ArrayList<>();
    private boolean enabled = true;



    private String publishedId = "";
    boolean draftAllowed = true;

    /**
     * -1 means no ACP has been bound; this value is passed on unchanged to publishCookBook.
     */
    int boundAcpId = -1;

    /**
     * cookbook must be set before this runs, because its id is read when the request is built. On
     * success the fetched bean replaces acpBean. On error only a log line is written, and acpBean
     * keeps its prior value.
     */
    private void loadAcp() {

        CloudApi.getAcpById(new CloudApi.ResultCallback() {
            @Override
            public void result(Object o) {
                // The callback result must be a CookbookAcpBean, or this cast throws
                // ClassCastException.
                CookbookAcpBean userBean = (CookbookAcpBean) o;
                bindAcpBean(userBean);
            }

            public void bindAcpBean(CookbookAcpBean userBean) {
                acpBean = userBean;
                acpBean.getCookbook_id();
            }

            @Override
            public void onError() {
                Log.d("RetrofitTask", "acpGet error: ");
            }
        }, cookbook.getId());
    }


    /**
     * This sends acpBean with the given flag. The toasts follow the enabled field, not isPublish:
     * enabled false is worded as a draft save, and true as a publish.
     */
    private void saveCookbook(boolean isPublish) {
        CloudApi.addAcp(new CloudApi.ResultCallback() {
            @Override
            public void result(Object o) {
                // The add call's result must be a String, or this cast throws ClassCastException.
                String response = (String) o;
                handleSaveResult(response);
            }

            @Override
            public void onError() {
                progressDialog.cancel();
                if (!enabled) {
                    Toast.makeText(context, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            public void handleSaveResult(String response) {
                progressDialog.cancel();
                if (!enabled) {
                    ToastUtils.make("保存成功").show();
                } else {
                    Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
                    // The share dialog opens only when publishedId is non-empty and the main
                    // activity instance exists.
                    if(!publishedId.isEmpty() && MainActivity.sMainActivity!=null) MainActivity.sMainActivity.sharePopDialogCookBook(publishedId);
                    // These tag strings must match the subscribers' tags exactly, or the pages are
                    // not refreshed.
                    EventBus.getDefault().post("", "refreshSmartKitchenPage");
                    EventBus.getDefault().post("", "refreshMyPage");
                    EventBus.getDefault().post("", "cookBookCreated");

                }
                finish();
            }
        }, acpBean, isPublish);

    }

    /**
     * This updates an existing ACP by id. On success it always reports a publish, whatever enabled
     * holds, and unlike saveCookbook it neither posts "cookBookCreated" nor opens the share
     * dialog.
     */
    private void uploadCookbook(String acpId) {
        CloudApi.updateAcp(new CloudApi.ResultCallback() {
            @Override
            public void result(Object o) {
                String response = (String) o;
                handleUploadResult(response);
            }

            @Override
            public void onError() {
                progressDialog.cancel();
                if (!enabled) {
                    Toast.makeText(context, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            public void handleUploadResult(String response) {
                progressDialog.cancel();
                Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post("", "refreshSmartKitchenPage");
                EventBus.getDefault().post("", "refreshMyPage");
                finish();
            }
        }, acpBean, acpId);
    }

    // 保存草稿
    private void saveDraft() {
        saveCookbook(false);
    }

    // 发布
    private void publish() {
        saveCookbook(true);
    }

    // 根据所选设备与模式填充 ACP 指令
    private void fillAcpCommand() {
        // The mode label's text, not a temperature, drives this whole method. Every branch
        // compares it against exact label strings, so a renamed label in the layout or picker
        // silently falls through to a later branch.
        String temperature = add_cp_deviceMode_modeonshow.getText().toString();
        if (temperature.equals("微波")) {
            String tempText = mTVtemperaturemwmw.getText().toString();
            String time = mETtimemwmw.getText().toString();
            String temText = "101";
            int typeC = -1;
            // Heat-level labels map in order to "101" through "105". For example, "中火" gives typeC
            // 2 and then temText "103". A label that matches none leaves typeC at -1, so temText
            // keeps its "101" default, the lowest level.
            switch (tempText){
                case "超低火":{
                    typeC = 0;
                    break;
                }
                case "低火":{
                    typeC = 1;
                    break;
                }
                case "中火":{
                    typeC = 2;
                    break;
                }
                case "高火":{
                    typeC = 3;
                    break;
                }
                case "超高火":{
                    typeC = 4;
                    break;
                }
            }
            switch (typeC){
                case 0:{
                    temText = "101";
                    break;
                }
                case 1:{
                    temText = "102";
                    break;
                }
                case 2:{
                    temText = "103";
                    break;
                }
                case 3:{
                    temText = "104";
                    break;
                }
                case 4:{
                    temText = "105";
                    break;
                }
            }

            // Plain microwave uses device_model "11" together with main command model 11.
            acpBean.setDevice_model("11");
            acpBean.getACommand().setTemp(temText);
            acpBean.getACommand().setTimeString(time);//时间
            acpBean.getACommand().setModel(11);//模型
        } else {
            if (temperature.equals("微蒸") || temperature.equals("微烤") || temperature.equals("微烘")){
                String tempText = mTVtemperaturemwtwo1.getText().toString();
                String time = mETtimemwtwo1.getText().toString();
                String temText = "101";
                int typeC = -1;
                switch (tempText){
                    case "超低火":{
                        typeC = 0;
                        break;
                    }
                    case "低火":{
                        typeC = 1;
                        break;
                    }
                    case "中火":{
                        typeC = 2;
                        break;
                    }
                    case "高火":{
                        typeC = 3;
                        break;
                    }
                    case "超高火":{
                        typeC = 4;
                        break;
                    }
                }
                switch (typeC){
                    case 0:{
                        temText = "101";
                        break;
                    }
                    case 1:{
                        temText = "102";
                        break;
                    }
                    case 2:{
                        temText = "103";
                        break;
                    }
                    case 3:{
                        temText = "104";
                        break;
                    }
                    case 4:{
                        temText = "105";
                        break;
                    }
                }
                // The second stage depends on the mode: 微蒸 gives model 1 and device_model "12", 微烤
                // gives 4 and "13", 微烘 gives 7 and "14". The guarding if means dvcm is never -1 by
                // the time it is switched on.
                int dvcm = -1;
                int dCmd = 1;
                switch (temperature){
                    case "微蒸":{
                        dvcm = 0;
                        dCmd = 1;
                        break;
                    }
                    case "微烤":{
                        dvcm = 1;
                        dCmd = 4;
                        break;
                    }
                    case "微烘":{
                        dvcm = 2;
                        dCmd = 7;
                        break;
                    }
                }
                switch (dvcm){
                    case 0:{
                        acpBean.setDevice_model("12");
                        break;
                    }
                    case 1:{
                        acpBean.setDevice_model("13");
                        break;
                    }
                    case 2:{
                        acpBean.setDevice_model("14");
                        break;
                    }
                }
                // The main command is always the microwave stage with model 11. The second stage
                // is a separate command built from the trimmed two-mode row 2 fields.
                acpBean.getACommand().setTemp(temText);
                acpBean.getACommand().setTimeString(time);//时间
                acpBean.getACommand().setModel(11);//模型

                CookbookAcpBean.Command command = new CookbookAcpBean.Command();
                command.setModel(dCmd);//模型
                command.setTemp(mETtemperaturemwtwo2.getText().toString().trim());
                command.setTimeString(mETtimemwtwo2.getText().toString().trim());//时间
                acpBean.addCommand(command);


            }else {
                if (temperature.equals("微蒸烤") || temperature.equals("微蒸烘")){
                    String tempText = mTVtemperaturemwthree1.getText().toString();
                    String time = mETtimemwthree1.getText().toString();
                    String temText = "101";
                    int typeC = -1;
                    switch (tempText){
                        case "超低火":{
                            typeC = 0;
                            break;
                        }
                        case "低火":{
                            typeC = 1;
                            break;
                        }
                        case "中火":{
                            typeC = 2;
                            break;
                        }
                        case "高火":{
                            typeC = 3;
                            break;
                        }
                        case "超高火":{
                            typeC = 4;
                            break;
                        }
                    }
                    switch (typeC){
                        case 0:{
                            temText = "101";
                            break;
                        }
                        case 1:{
                            temText = "102";
                            break;
                        }
                        case 2:{
                            temText = "103";
                            break;
                        }
                        case 3:{
                            temText = "104";
                            break;
                        }
                        case 4:{
                            temText = "105";
                            break;
                        }
                    }

                    acpBean.getACommand().setTemp(temText);
                    acpBean.getACommand().setTimeString(time);//时间
                    acpBean.getACommand().setModel(11);//模型

                    // Both three-stage modes add steam (model 1) as the second command, before the
                    // mode-specific third stage.
                    CookbookAcpBean.Command command = new CookbookAcpBean.Command();
                    command.setModel(1);//模型
                    command.setTemp(mETtemperaturemwthree2.getText().toString().trim());
                    command.setTimeString(mETtimemwthree2.getText().toString().trim());//时间
                    acpBean.addCommand(command);

                    int dCmd = -1;
                    int dvcm = -1;
                    switch (temperature){
                        case "微蒸烤":{
                            dCmd = 4;
                            dvcm = 0;
                            break;
                        }
                        case "微蒸烘":{
                            dCmd = 7;
                            dvcm = 1;
                            break;
                        }
                    }

                    // 微蒸烤 adds a model 4 stage with device_model "15", and 微蒸烘 adds a model 7
                    // stage with "16". Both take their temperature and time from the trimmed
                    // three-mode row 3 fields.
                    switch (dvcm){
                        case 0:{
                            acpBean.setDevice_model("15");
                            CookbookAcpBean.Command command1 = new CookbookAcpBean.Command();
                            command1.setModel(dCmd);//模型
                            command1.setTemp(mETtemperaturemwthree3.getText().toString().trim());
                            command1.setTimeString(mETtimemwthree3.getText().toString().trim());//时间
                            acpBean.addCommand(command1);
                            break;
                        }
                        case 1:{
                            acpBean.setDevice_model("16");
                            CookbookAcpBean.Command command1 = new CookbookAcpBean.Command();
                            command1.setModel(dCmd);//模型
                            command1.setTemp(mETtemperaturemwthree3.getText().toString().trim());
                            command1.setTimeString(mETtimemwthree3.getText().toString().trim());//时间
                            acpBean.addCommand(command1);
                            break;
                        }
                    }
                }else {
                    // Modes without a microwave stage take temperature and time straight from the
                    // plain fields, before the device switch sets the model. An unmatched device
                    // type leaves model and device_model as they were.
                    acpBean.getACommand().setTemp(add_cp_temperature.getText().toString().trim());
                    acpBean.getACommand().setTimeString(add_cp_time.getText().toString().trim());//时间

                    String devType = add_cp_devicetype_deviceonshow.getText().toString();
                    switch (devType) {
                        case "烤箱": {
                            int typeCode = -1;
                            //烤箱模式
                            String mode = add_cp_deviceMode_modeonshow.getText().toString();
                            switch (mode) {
                                case "快热":{
                                    typeCode = 0;
                                    break;
                                }
                                case "烧烤":{
                                    typeCode = 5;
                                    break;
                                }
                                case "焙烤":{
                                    typeCode = 2;
                                    break;
                                }
                                case "底加热":{
                                    typeCode = 3;
                                    break;
                                }
                                case "风扇烤":{
                                    typeCode = 4;
                                    break;
                                }
                                case "风焙烤":{
                                    typeCode = 1;
                                    break;
                                }
                                case "强烧烤":{
                                    typeCode = 6;
                                    break;
                                }
                                case "增强烧烤":{
                                    typeCode = 7;
                                    break;
                                }
                            }
                            // For the oven, device_model and model are both typeCode + 1, but
                            // typeCode does not follow the order of the labels: "风焙烤" is 1 and
                            // "烧烤" is 5, so "烧烤" yields device_model "6" and model 6. An unmatched
                            // mode leaves typeCode at -1 and sets neither value.
                            switch (typeCode){
                                case 0:{
                                    acpBean.setDevice_model("1");
                                    acpBean.getACommand().setModel(1);//模型
                                    break;
                                }
                                case 1:{
                                    acpBean.setDevice_model("2");
                                    acpBean.getACommand().setModel(2);//模型
                                    break;
                                }
                                case 2:{
                                    acpBean.setDevice_model("3");
                                    acpBean.getACommand().setModel(3);//模型
                                    break;
                                }
                                case 3:{
                                    acpBean.setDevice_model("4");
                                    acpBean.getACommand().setModel(4);//模型
                                    break;
                                }
                                case 4:{
                                    acpBean.setDevice_model("5");
                                    acpBean.getACommand().setModel(5);//模型
                                    break;
                                }
                                case 5:{
                                    acpBean.setDevice_model("6");
                                    acpBean.getACommand().setModel(6);//模型
                                    break;
                                }
                                case 6:{
                                    acpBean.setDevice_model("7");
                                    acpBean.getACommand().setModel(7);//模型
                                    break;
                                }
                                case 7:{
                                    acpBean.setDevice_model("8");
                                    acpBean.getACommand().setModel(8);//模型
                                    break;
                                }
                            }
                            break;
                        }

                        // The steam oven ignores the mode label and always uses device_model "1"
                        // and model 1.
                        case "蒸箱": {
                            acpBean.setDevice_model("1");
                            acpBean.getACommand().setModel(1);//模型
                            break;
                        }

                        case "微蒸烤一体机": {
                            String mode = add_cp_deviceMode_modeonshow.getText().toString();
                            // Codes here run 1 to 10 and then jump to 17 to 20. The values 11 to
                            // 16 are the device_model values the microwave branches above already
                            // use.
                            switch (mode) {
                                case "普通蒸": {
                                    acpBean.setDevice_model("1");
                                    acpBean.getACommand().setModel(1);//模型
                                    break;
                                }
                                case "高温蒸": {
                                    acpBean.setDevice_model("2");
                                    acpBean.getACommand().setModel(2);//模型
                                    break;
                                }
                                case "加湿烤": {
                                    acpBean.setDevice_model("3");
                                    acpBean.getACommand().setModel(3);//模型
                                    break;
                                }
                                case "烧烤": {
                                    acpBean.setDevice_model("4");
                                    acpBean.getACommand().setModel(4);//模型
                                    break;
                                }
                                case "快烤": {
                                    acpBean.setDevice_model("5");
                                    acpBean.getACommand().setModel(5);//模型
                                    break;
                                }
                                case "风扇烤": {
                                    acpBean.setDevice_model("6");
                                    acpBean.getACommand().setModel(6);//模型
                                    break;
                                }
                                case "烘焙": {
                                    acpBean.setDevice_model("7");
                                    acpBean.getACommand().setModel(7);//模型
                                    break;
                                }
                                case "解冻": {
                                    acpBean.setDevice_model("8");
                                    acpBean.getACommand().setModel(8);//模型
                                    break;
                                }
                                case "发酵": {
                                    acpBean.setDevice_model("9");
                                    acpBean.getACommand().setModel(9);//模型
                                    break;
                                }
                                case "双动力烤": {
                                    acpBean.setDevice_model("10");
                                    acpBean.getACommand().setModel(10);//模型
                                    break;
                                }
                                case "除垢": {
                                    acpBean.setDevice_model("17");
                                    acpBean.getACommand().setModel(17);//模型
                                    break;
                                }
                                case "除味": {
                                    acpBean.setDevice_model("18");
                                    acpBean.getACommand().setModel(18);//模型
                                    break;
                                }
                                case "消毒": {
                                    acpBean.setDevice_model("19");
                                    acpBean.getACommand().setModel(19);//模型
                                    break;
                                }
                                case "烘干": {
                                    acpBean.setDevice_model("20");
                                    acpBean.getACommand().setModel(20);//模型
                                    break;
                                }
                            }
                            break;
                        }

                        case "蒸烤箱": {
                            int typeCode = -1;
                            String mode = add_cp_deviceMode_modeonshow.getText().toString();
                            switch (mode) {
                                case "普通蒸": {
                                    typeCode = 0;
                                    break;
                                }
                                case "高温蒸": {
                                    typeCode = 1;
                                    break;
                                }
                                case "加湿烤": {
                                    typeCode = 2;
                                    break;
                                }
                                case "烧烤": {
                                    typeCode = 3;
                                    break;
                                }
                                case "快烧烤": {
                                    typeCode = 4;
                                    break;
                                }
                                case "风扇烤": {
                                    typeCode = 5;
                                    break;
                                }
                                case "烘焙烤": {
                                    typeCode = 6;
                                    break;
                                }
                                case "解冻": {
                                    typeCode = 7;
                                    break;
                                }
                            }
                            // This follows the same typeCode + 1 rule as the oven; for example,
                            // "快烧烤" gives typeCode 4 and then device_model "5".
                            switch (typeCode){
                                case 0:{
                                    acpBean.setDevice_model("1");
                                    acpBean.getACommand().setModel(1);//模型
                                    break;
                                }
                                case 1:{
                                    acpBean.setDevice_model("2");
                                    acpBean.getACommand().setModel(2);//模型
                                    break;
                                }
                                case 2:{
                                    acpBean.setDevice_model("3");
                                    acpBean.getACommand().setModel(3);//模型
                                    break;
                                }
                                case 3:{
                                    acpBean.setDevice_model("4");
                                    acpBean.getACommand().setModel(4);//模型
                                    break;
                                }
                                case 4:{
                                    acpBean.setDevice_model("5");
                                    acpBean.getACommand().setModel(5);//模型
                                    break;
                                }
                                case 5:{
                                    acpBean.setDevice_model("6");
                                    acpBean.getACommand().setModel(6);//模型
                                    break;
                                }
                                case 6:{
                                    acpBean.setDevice_model("7");
                                    acpBean.getACommand().setModel(7);//模型
                                    break;
                                }
                                case 7:{
                                    acpBean.setDevice_model("8");
                                    acpBean.getACommand().setModel(8);//模型
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Fields are checked in order: title, content, ingredients, then steps. Only the first missing
     * one is reported, and nothing is sent. The network check comes before the progress dialog is
     * shown.
     */
    private void checkAndPublish() {
        Log.d(TAG, "publicCb: 菜谱信息" + cookbook.toMap().toString());
        if (cookbook.getTitle() == null || cookbook.getTitle().isEmpty()) {
            Toast.makeText(context, "请填写菜谱名", Toast.LENGTH_SHORT).show();
        } else if (cookbook.getContent() == null || cookbook.getContent().isEmpty()) {
            Toast.makeText(context, "请填写简介", Toast.LENGTH_SHORT).show();
        } else if (cookbook.getIngredientsList() == null || cookbook.getIngredientsList().size() == 0) {
            Toast.makeText(context, "请填写材料", Toast.LENGTH_SHORT).show();
        } else if (cookbook.getStepsList() == null || cookbook.getStepsList().size() == 0) {
            Toast.makeText(context, "请填写步骤", Toast.LENGTH_SHORT).show();
        } else {
            if (!NetworkUtils.isConnected(this)) {
                Toast.makeText(context, "当前网络离线，请检查网络", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog.a("正在发布，请稍等...");
                progressDialog.show();
                // A cookbook is created directly here only when it has no cover file and no step
                // files. Any file sends it through uploadImages instead.
                if (TextUtils.isEmpty(cookbook.getFile()) && cookbook.getStepFiles().size() == 0) {
                    // Only publishType 2 starts a request here.
                    switch (publishType) {
                        case 2:{
                            Log.d(TAG, "removeUploadList  新建菜谱数据 ：" + cookbook.toMap().toString());
                            CloudApi.addCookbook(new CloudApi.ResultCallback() {
                                @Override
                                public void result(Object o) {
                                    String response = (String) o;
                                    parseCookbookId(response);
                                }

                                @Override
                                public void onError() {
                                    progressDialog.cancel();
                                    Toast.makeText(context, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                                }

                                public void parseCookbookId(String response) {

                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                            // This expects a response shaped like
                                            // {"data":{"cookbook_id":<int>}}. Any other shape
                                            // throws JSONException, which is only printed.
                                            int cookbookId = jsonObject.getJSONObject("data").getInt("cookbook_id");
                                        // publishCookBook gets the new id and boundAcpId, which
                                        // stays -1 unless an ACP was bound. The ACP is then saved
                                        // with isPublish false.
                                        publishCookBook("" + cookbookId, boundAcpId);
                                        saveDraft();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, cookbook);
                            break;
                        }

                    }
                } else {
                    uploadImages();
                }
            }
        }
    }


}

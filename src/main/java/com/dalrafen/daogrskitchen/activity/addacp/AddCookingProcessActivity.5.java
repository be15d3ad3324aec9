package com.dalrafen.daogrskitchen.activity.addacp;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.activity.DeviceControlActivity;
import com.dalrafen.daogrskitchen.bean.PictureBean;
import com.dalrafen.daogrskitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.daogrskitchen.bean.acpsearchdata.Tips;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.simple.eventbus.EventBus;

/**
 * Screen for composing a cooking process. It turns the form fields, timeline rows and uploaded
 * pictures into request strings and sends them to CloudApi as a new record or as an edit of acpId.
 */
public class AddCookingProcessActivity extends BaseActivity {

    private static final String TAG = "AddacpActivity";

      /**
       * Static, so every instance of this screen shares it. Upload callbacks append to it, and its
       * size is the counter that decides when all pictures are done. CopyOnWriteArrayList lets
       * callbacks add entries while another callback iterates it.
       */
      private static CopyOnWriteArrayList<PictureBean> capturedPictures = new CopyOnWriteArrayList<>();
    /**
     * Static and shared like capturedPictures. It holds the cloud URLs in the order uploads
     * finished, which need not match the order they were started.
     */
    private static List<String> pathList = new ArrayList<String>();
    @BindView(R.id.acp_timeline_parentlayout)
    LinearLayout acpTimelineParentlayout;
    @BindView(R.id.add_cp_temperature)
    EditText acp_temperature;
    @BindView(R.id.add_cp_time)
    EditText acp_time;
    @BindView(R.id.add_cp_editfoodmaterial)
    EditText addCpEditfoodmaterial;
    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;
    @BindView(R.id.add_cp_tips)
    EditText addCpTips;
    @BindView(R.id.add_cp_weight)
    EditText addCpWeight;
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView deviceOnShow;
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
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;
    /**
     * Not read or written by any code in this listing.
     */
    int index = 0;
    /**
     * Empty means a new record, and any value of two or more characters means an edit; see the
     * check before CloudApi.createAcp.
     */
    private String acpId = "";
    private String cookbookUrl = "";
    private String cookbookTitle = "";
    private String cookbookImage = "";
    /**
     * Read once when the instance is built, so a token saved later is not seen here. The detail
     * URL uses this value, while the request uses the token read again at upload time.
     */
    private String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
    /**
     * One entry per timeline row, indexed like the children of acpTimelineParentlayout. Entries
     * containing "emulated" are local files that get swapped for cloud URLs, and the literal
     * "path" means the row has no picture.
     */
    private List<String> timelineImagePaths = new ArrayList<>();
    private String cookbookId = "";
    /**
     * A field rather than a local, so the last mode code chosen stays set until the next switch
     * assigns it. It is sent as the mode argument to create and edit.
     */
    String modeCode = "1";


    /**
     * Uploads one picture. index_ten is the total number of pictures in this batch. Each success
     * only records its result, except the one that brings the shared count to exactly index_ten,
     * which builds the whole payload and submits it. tempId is passed straight to
     * CloudApi.uploadImage.
     */
    private void uploadPictures(int tempId, File imgFile, int index_ten) {


        CloudApi.uploadImage(tempId, imgFile, new CloudApi.ResultCallback() {
            @Override
            public void onError() {
                Log.d(TAG, "onError: acpPictureUpload");
                // A failed upload adds nothing to capturedPictures, so the count never reaches
                // index_ten in this round and nothing is submitted. Listeners learn of it through
                // the "upload_error" event.
                EventBus.getDefault().post("upload_error");
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void result(Object o) {


                onPictureUploaded((PictureBean) o);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onPictureUploaded(PictureBean pictureBean) {
                Log.d(TAG, "result: picture 转云图片：总数：" + index_ten + "  云地址" + pictureBean.getUrl());
                capturedPictures.add(pictureBean);

                // An equality test, so this block runs once per batch, on the callback that
                // completes it.
                if (capturedPictures.size() == index_ten) {
                    for (int i = 0; i < capturedPictures.size(); i++) {
                        pathList.add(capturedPictures.get(i).getUrl());
                    }
                    int pathIndex = 0;
                    // Replaces each local path, in row order, with the next URL in pathList. The
                    // number of "emulated" entries must not exceed pathList's size, or get throws
                    // IndexOutOfBoundsException. URLs are matched by completion order, not by
                    // which file produced them.
                    for (int i = 0; i < timelineImagePaths.size(); i++) {
                        if (timelineImagePaths.get(i).contains("emulated")) {
                            timelineImagePaths.set(i, pathList.get(pathIndex));
                            pathIndex += 1;
                        }
                    }
                    Log.d(TAG, "result: timeline 时间线本地图片转换为网络图片之后的图片list(带path):" + timelineImagePaths);

                    // This bracketed, comma-joined text is only logged. The value sent to the
                    // server is built from mTipsString below.
                    StringBuilder stringBuilder = new StringBuilder("[");
                    List<String> mTipsString = new ArrayList<>();
                    // timelineImagePaths must have at least as many entries as there are child
                    // rows, because both are read with the same index.
                    for (int i = 0; i < acpTimelineParentlayout.getChildCount(); i++) {
                        View view = acpTimelineParentlayout.getChildAt(i);
                        Tips tips = new Tips();

                        String timeToMinute = ((TextView) view.findViewById(R.id.acp_timeline_item_timepick)).getText().toString();
                        // The picked time text is kept twice: converted by timeToMinutes for the
                        // time field and raw for the display field.
                        tips.setTime(timeToMinutes(timeToMinute));
                        tips.setDataTime(timeToMinute);
                        tips.setContent(((EditText) view.findViewById(R.id.acp_timeline_item_edittext)).getText().toString().trim());
                        // The "path" placeholder becomes an empty path, so rows without a picture
                        // send no image.
                        tips.setPath("path".equals(timelineImagePaths.get(i)) ? "" : timelineImagePaths.get(i));
                        if (i == 0) {
                            stringBuilder.append(tips.toString());
                        } else {
                            stringBuilder.append("," + tips.toString());
                        }
                        mTipsString.add(tips.toString());

                    }
                    stringBuilder.append("]");
                    Log.d(TAG, "pickTimeLineData: timeLineData " + "有本地图片时间线数据 埋点" + stringBuilder);
                    // List.toString joins entries with ", ", so two tips give "[tip1, tip2]",
                    // which differs from the log string above.
                    String timeLineData = mTipsString.toString();
                    String token = (String) SpUtils.get(AddCookingProcessActivity.this, "device_token", "");
                    String title = addCpEdittitle.getText().toString().trim();
                    String recipeMaterial = addCpEditfoodmaterial.getText().toString().trim();
                    String device_onShow = deviceOnShow.getText().toString().trim();
                    // Any device label other than the three below keeps "11", including "烤箱".
                    String deviceType = "11";
                    if ("蒸箱".equals(device_onShow)) {
                        deviceType = "20";
                    } else if ("蒸烤箱".equals(device_onShow)) {
                        deviceType = "21";
                    } else if ("微蒸烤一体机".equals(device_onShow)) {
                        deviceType = "30";
                    }

                    String modeOnShow = AddCookingProcessActivity.this.modeOnShow.getText().toString().trim();
                    // Defaults used when the branches below do not overwrite them. The time field
                    // is in minutes and the payload is in seconds, so 10 becomes "600".
                    String temp = "100";
                    String time = String.valueOf(Integer.parseInt("10") * 60);

                    if ("蒸箱".equals(device_onShow) || "蒸烤箱".equals(device_onShow) || "烤箱".equals(device_onShow)) {
                        temp = AddCookingProcessActivity.this.acp_temperature.getText().toString().trim();
                        // parseInt throws NumberFormatException if the time field is empty or not
                        // an integer. For example, "25" minutes becomes "1500".
                        time = String.valueOf(Integer.parseInt(AddCookingProcessActivity.this.acp_time.getText().toString().trim()) * 60);
                    } else if ("微蒸烤一体机".equals(device_onShow)) {
                        // The microwave combination modes keep the defaults here. Their real times
                        // and power settings are taken from their own fields and written into
                        // parameterTemp further down.
                        if ("微波".equals(modeOnShow)
                                || "微蒸".equals(modeOnShow)
                                || "微烤".equals(modeOnShow)
                                || "微烘".equals(modeOnShow)
                                || "微蒸烤".equals(modeOnShow)
                                || "微蒸烘".equals(modeOnShow)) {
                            temp = "100";
                        } else {
                            temp = AddCookingProcessActivity.this.acp_temperature.getText().toString().trim();
                            time = String.valueOf(Integer.parseInt(AddCookingProcessActivity.this.acp_time.getText().toString().trim()) * 60);
                        }
                    }
                    // Each value ends with "}]" because parameterTemp opens the array and object
                    // but does not close them. The microwave combination modes match none of these
                    // cases and get their own complete parameterTemp later.
                    String model = "";
                    // The same mode label can map to different numbers on different devices, so
                    // the outer switch on the device label must stay in front of the mode switch.
                    switch (device_onShow) {
                        case "蒸烤箱":
                            switch (modeOnShow) {
                                case "普通蒸":
                                    model = "1}]";
                                    modeCode = "1";
                                    break;
                                case "高温蒸":
                                    model = "2}]";
                                    modeCode = "2";
                                    break;
                                case "加湿烤":
                                    model = "3}]";
                                    modeCode = "3";
                                    break;
                                case "烧烤":
                                    model = "4}]";
                                    modeCode = "4";
                                    break;
                                case "快烧烤":
                                    model = "5}]";
                                    modeCode = "5";
                                    break;
                                case "风扇烤":
                                    model = "6}]";
                                    modeCode = "6";
                                    break;
                                case "烘炙烤":
                                    model = "7}]";
                                    modeCode = "7";
                                    break;
                                case "解冻":
                                    model = "8}]";
                                    modeCode = "8";
                                    break;
                            }
                            break;
                        case "烤箱":
                            switch (modeOnShow) {
                                case "快热":
                                    model = "1}]";
                                    modeCode = "1";
                                    break;
                                case "风炙烤":
                                    model = "2}]";
                                    modeCode = "2";
                                    break;
                                case "炙烤":
                                    model = "3}]";
                                    modeCode = "3";
                                    break;
                                case "底加热":
                                    model = "4}]";
                                    modeCode = "4";
                                    break;
                                case "风扇烤":
                                    model = "5}]";
                                    modeCode = "5";
                                    break;
                                case "烧烤":
                                    model = "6}]";
                                    modeCode = "6";
                                    break;
                                case "强烧烤":
                                    model = "7}]";
                                    modeCode = "7";
                                    break;
                                case "增强烧烤":
                                    model = "8}]";
                                    modeCode = "8";
                                    break;

                            }
                            break;
                        case "蒸箱":
                            model = "1}]";
                            modeCode = "1";
                            break;
                        case "微蒸烤一体机":
                            switch (modeOnShow) {
                                case "普通蒸":
                                    model = "1}]";
                                    modeCode = "1";
                                    break;
                                case "高温蒸":
                                    model = "2}]";
                                    modeCode = "2";
                                    break;
                                case "加湿烤":
                                    model = "3}]";
                                    modeCode = "3";
                                    break;
                                case "烧烤":
                                    model = "4}]";
                                    modeCode = "4";
                                    break;
                                case "快烤":
                                    model = "5}]";
                                    modeCode = "5";
                                    break;
                                case "风扇烤":
                                    model = "6}]";
                                    modeCode = "6";
                                    break;
                                case "烘炙":
                                    model = "7}]";
                                    modeCode = "7";
                                    break;
                                case "解冻":
                                    model = "8}]";
                                    modeCode = "8";
                                    break;
                                case "发酵":
                                    model = "9}]";
                                    modeCode = "9";
                                    break;
                                case "双动力烤":
                                    model = "10}]";
                                    modeCode = "10";
                                    break;
                                case "除垢":
                                    model = "17}]";
                                    modeCode = "17";
                                    break;
                                case "除味":
                                    model = "18}]";
                                    modeCode = "18";
                                    break;
                                case "消毒":
                                    model = "19}]";
                                    modeCode = "19";
                                    break;
                                case "烘干":
                                    model = "20}]";
                                    modeCode = "20";
                                    break;
                            }
                            break;
                    }
                    // Values are pasted in unquoted, so temp and time must be plain numeric text.
                    // For example, time "1500", temp "180" and model "3}]" give
                    // [{"SetTime":1500,"SetTemp":180,"Model":3}].
                    String parameterTemp = "[{\"SetTime\":" + time + ",\"SetTemp\":" + temp + ",\"Model\":" + model;


                    if ("微蒸烤一体机".equals(device_onShow)) {
                        String singleStepParameter = "[{\"SetTime\":" + time + ",\"SetTemp\":" + temp + ",\"Model\":1}]";
                        // Only the microwave combination labels match here. Every other mode of
                        // this device keeps the single-step parameterTemp built above.
                        switch (AddCookingProcessActivity.this.modeOnShow.getText().toString()) {

                            case "微波":
                                // Codes 11 to 16 replace whatever the earlier mode switch left in
                                // modeCode for these labels.
                                modeCode = "11";
                                String temperatureMwmw = mTVtemperaturemwmw.getText().toString();
                                String timeMwmw = String.valueOf(Integer.parseInt(mETtimemwmw.getText().toString()) * 60);
                                String parameterTempModeMwmw = "";
                                // The microwave power labels map to the codes 101 to 105, which
                                // are sent in the SetTemp slot of the Model 11 step. A label
                                // outside this list leaves the value empty.
                                switch (temperatureMwmw) {
                                    case "超低火":
                                        parameterTempModeMwmw = "101";
                                        break;
                                    case "低火":
                                        parameterTempModeMwmw = "102";
                                        break;
                                    case "中火":
                                        parameterTempModeMwmw = "103";
                                        break;
                                    case "高火":
                                        parameterTempModeMwmw = "104";
                                        break;
                                    case "超高火":
                                        parameterTempModeMwmw = "105";
                                        break;
                                }
                                // Microwave only, so this is a single step and the minutes come
                                // from the microwave-only time field.
                                parameterTemp = "[{\"SetTime\":" + timeMwmw + ",\"SetTemp\":" + parameterTempModeMwmw + ",\"Model\":11}]";
                                break;

                            case "微蒸":
                                modeCode = "12";
                                String temperatureMwtwo1 = mTVtemperaturemwtwo1.getText().toString();
                                switch (temperatureMwtwo1) {
                                    case "超低火":
                                        temperatureMwtwo1 = "101";
                                        break;
                                    case "低火":
                                        temperatureMwtwo1 = "102";
                                        break;
                                    case "中火":
                                        temperatureMwtwo1 = "103";
                                        break;
                                    case "高火":
                                        temperatureMwtwo1 = "104";
                                        break;
                                    case "超高火":
                                        temperatureMwtwo1 = "105";
                                        break;
                                }
                                String timeMwtwo1 = String.valueOf(Integer.parseInt(mETtimemwtwo1.getText().toString()) * 60);
                                String temperatureMwtwo2 = mETtemperaturemwtwo2.getText().toString();
                                String timeMwtwo2 = String.valueOf(Integer.parseInt(mETtimemwtwo2.getText().toString()) * 60);

                                // Two steps: the Model 11 step uses the power code and the first
                                // time field, and the Model 1 step uses the second temperature and
                                // time fields.
                                parameterTemp = "[{\"SetTime\":" + timeMwtwo1 + ",\"SetTemp\":" + temperatureMwtwo1 + ",\"Model\":11},"
                                        + "{\"SetTime\":" + timeMwtwo2 + ",\"SetTemp\":" + temperatureMwtwo2 + ",\"Model\":1}]";

                                break;
                            case "微烤":
                                modeCode = "13";
                                // Reads the same two-mode views as the "微蒸" case. Only the second
                                // step's Model differs, with 4 here.
                                String temperatureMwtwo3 = mTVtemperaturemwtwo1.getText().toString();
                                switch (temperatureMwtwo3) {
                                    case "超低火":
                                        temperatureMwtwo3 = "101";
                                        break;
                                    case "低火":
                                        temperatureMwtwo3 = "102";
                                        break;
                                    case "中火":
                                        temperatureMwtwo3 = "103";
                                        break;
                                    case "高火":
                                        temperatureMwtwo3 = "104";
                                        break;
                                    case "超高火":
                                        temperatureMwtwo3 = "105";
                                        break;
                                }
                                String timeMwtwo3 = String.valueOf(Integer.parseInt(mETtimemwtwo1.getText().toString()) * 60);
                                String temperatureMwtwo4 = mETtemperaturemwtwo2.getText().toString();
                                String timeMwtwo4 = String.valueOf(Integer.parseInt(mETtimemwtwo2.getText().toString()) * 60);

                                parameterTemp = "[{\"SetTime\":" + timeMwtwo3 + ",\"SetTemp\":" + temperatureMwtwo3 + ",\"Model\":11},"
                                        + "{\"SetTime\":" + timeMwtwo4 + ",\"SetTemp\":" + temperatureMwtwo4 + ",\"Model\":4}]";


                                break;
                            case "微烘":
                                modeCode = "14";
                                // Same two-mode views again, with Model 7 for the second step.
                                String temperatureMwtwo5 = mTVtemperaturemwtwo1.getText().toString();
                                switch (temperatureMwtwo5) {
                                    case "超低火":
                                        temperatureMwtwo5 = "101";
                                        break;
                                    case "低火":
                                        temperatureMwtwo5 = "102";
                                        break;
                                    case "中火":
                                        temperatureMwtwo5 = "103";
                                        break;
                                    case "高火":
                                        temperatureMwtwo5 = "104";
                                        break;
                                    case "超高火":
                                        temperatureMwtwo5 = "105";
                                        break;
                                }
                                String timeMwtwo5 = String.valueOf(Integer.parseInt(mETtimemwtwo1.getText().toString()) * 60);
                                String temperatureMwtwo6 = mETtemperaturemwtwo2.getText().toString();
                                String timeMwtwo6 = String.valueOf(Integer.parseInt(mETtimemwtwo2.getText().toString()) * 60);

                                parameterTemp = "[{\"SetTime\":" + timeMwtwo5 + ",\"SetTemp\":" + temperatureMwtwo5 + ",\"Model\":11},"
                                        + "{\"SetTime\":" + timeMwtwo6 + ",\"SetTemp\":" + temperatureMwtwo6 + ",\"Model\":7}]";
                                break;

                            case "微蒸烤":
                                modeCode = "15";
                                // Three steps, in order Model 11, 1 and 4. The first takes the
                                // power code, and the others take the second and third temperature
                                // fields.
                                String temperatureMwthree1 = mTVtemperaturemwthree1.getText().toString();
                                switch (temperatureMwthree1) {
                                    case "超低火":
                                        temperatureMwthree1 = "101";
                                        break;
                                    case "低火":
                                        temperatureMwthree1 = "102";
                                        break;
                                    case "中火":
                                        temperatureMwthree1 = "103";
                                        break;
                                    case "高火":
                                        temperatureMwthree1 = "104";
                                        break;
                                    case "超高火":
                                        temperatureMwthree1 = "105";
                                        break;
                                }
                                String timeMwthree1 = String.valueOf(Integer.parseInt(mETtimemwthree1.getText().toString()) * 60);
                                String temperatureMwthree2 = mETtemperaturemwthree2.getText().toString();
                                String timeMwthree2 = String.valueOf(Integer.parseInt(mETtimemwthree2.getText().toString()) * 60);
                                String temperatureMwthree3 = mETtemperaturemwthree3.getText().toString();
                                String timeMwthree3 = String.valueOf(Integer.parseInt(mETtimemwthree3.getText().toString()) * 60);

                                parameterTemp = "[{\"SetTime\":" + timeMwthree1 + ",\"SetTemp\":" + temperatureMwthree1 + ",\"Model\":11},"
                                        + "{\"SetTime\":" + timeMwthree2 + ",\"SetTemp\":" + temperatureMwthree2 + ",\"Model\":1},"
                                        + "{\"SetTime\":" + timeMwthree3 + ",\"SetTemp\":" + temperatureMwthree3 + ",\"Model\":4}]";

                                break;
                            case "微蒸烘":
                                modeCode = "16";
                                // Same three-mode views as "微蒸烤", except the last step is Model 7.
                                String temperatureMwthree4 = mTVtemperaturemwthree1.getText().toString();
                                switch (temperatureMwthree4) {
                                    case "超低火":
                                        temperatureMwthree4 = "101";
                                        break;
                                    case "低火":
                                        temperatureMwthree4 = "102";
                                        break;
                                    case "中火":
                                        temperatureMwthree4 = "103";
                                        break;
                                    case "高火":
                                        temperatureMwthree4 = "104";
                                        break;
                                    case "超高火":
                                        temperatureMwthree4 = "105";
                                        break;
                                }
                                String timeMwthree4 = String.valueOf(Integer.parseInt(mETtimemwthree1.getText().toString()) * 60);
                                String temperatureMwthree5 = mETtemperaturemwthree2.getText().toString();
                                String timeMwthree5 = String.valueOf(Integer.parseInt(mETtimemwthree2.getText().toString()) * 60);
                                String temperatureMwthree6 = mETtemperaturemwthree3.getText().toString();
                                String timeMwthree6 = String.valueOf(Integer.parseInt(mETtimemwthree3.getText().toString()) * 60);

                                parameterTemp = "[{\"SetTime\":" + timeMwthree4 + ",\"SetTemp\":" + temperatureMwthree4 + ",\"Model\":11},"
                                        + "{\"SetTime\":" + timeMwthree5 + ",\"SetTemp\":" + temperatureMwthree5 + ",\"Model\":1},"
                                        + "{\"SetTime\":" + timeMwthree6 + ",\"SetTemp\":" + temperatureMwthree6 + ",\"Model\":7}]";

                                break;
                        }
                    }


                    String totalWeight = addCpWeight.getText().toString();
                    String tips = addCpTips.getText().toString().trim();

                    // Any acpId of two or more characters is treated as an existing record and
                    // sent through changeAcp with that id.
                    if (acpId.length() < 2) {
                        //新建
                        CloudApi.createAcp(
                                token,
                                title,
                                deviceType,
                                modeCode,
                                device_onShow,
                                parameterTemp,
                                timeLineData,
                                recipeMaterial,
                                totalWeight,
                                tips,
                                cookbookId,
                                cookbookTitle,
                                cookbookImage,
                                cookbookUrl,
                                new CloudApi.ResultCallback() {
                                    @Override
                                    public void onError() {
                                    }

                                    @Override
                                    public void result(Object o) {
                                        parseAcpDetails((String) o);
                                    }

                                    public void parseAcpDetails(String o) {
                                        // Empties the shared static lists so the next batch of
                                        // uploads counts from zero again. This runs before the
                                        // reply is parsed, so it happens whether or not the server
                                        // reports success.
                                        capturedPictures.clear();
                                        pathList.clear();
                                        Gson gson = new Gson();
                                        AcpSingle acpSingle = gson.fromJson(o, AcpSingle.class);
                                        int ACPId = acpSingle.getData().getId();
                                        // Code 0 is treated as success. Any other code leaves the
                                        // screen open with a retry message.
                                        if (acpSingle.getCode() == 0) {

                                            // The detail page URL carries the deviceToken field
                                            // and the id returned by the server.
                                            String acps1920 = "https://oven.example/static/list/index.html#/new_acp_detail?token=" + deviceToken + "&cook_id=" + ACPId + "&start_acp=show";
                                            Intent intent = new Intent(AddCookingProcessActivity.this, DeviceControlActivity.class);
                                            intent.putExtra("url", acps1920);
                                            // The create path passes the new id as the "acpid"
                                            // extra as well as inside the URL.
                                            intent.putExtra("acpid", "" + ACPId);
                                            Log.d(TAG, "result: 抓取 有时间线 跳转发布的acp详情页" + ACPId);
                                            startActivity(intent);
                                            Log.d(TAG, "result: 抓取 有时间线数据" + o);
                                            // Closes this screen after the detail screen starts,
                                            // so Back does not return to the filled form.
                                            finish();
                                        } else {
                                            ToastUtils.makeText(mContext, "发布失败 请重试", 0).show();
                                        }


                                    }
                                }
                        );
                    } else {
                        //编辑
                        CloudApi.changeAcp(
                                acpId,
                                token,
                                title,
                                deviceType,
                                modeCode,
                                device_onShow,
                                parameterTemp,
                                timeLineData,
                                recipeMaterial,
                                totalWeight,
                                tips,
                                cookbookId,
                                cookbookTitle,
                                cookbookImage,
                                cookbookUrl,
                                new CloudApi.ResultCallback() {
                                    @Override
                                    public void onError() {
                                    }

                                    @Override
                                    public void result(Object o) {
                                        parseAcpDetails((String) o);
                                    }

                                    public void parseAcpDetails(String o) {
                                        // Same reset of the shared lists as in the create reply,
                                        // done before the reply is parsed.
                                        capturedPictures.clear();
                                        pathList.clear();
                                        Gson gson = new Gson();
                                        AcpSingle acpSingle = gson.fromJson(o, AcpSingle.class);
                                        int ACPId = acpSingle.getData().getId();

                                        if (acpSingle.getCode() == 0) {

                                            String acps1920 = "https://oven.example/static/list/index.html#/new_acp_detail?token=" + deviceToken + "&cook_id=" + ACPId + "&start_acp=show";
                                            // Unlike the create path, no "acpid" extra is added,
                                            // so the detail screen gets the id only inside the
                                            // URL.
                                            Intent intent = new Intent(AddCookingProcessActivity.this, DeviceControlActivity.class);
                                            intent.putExtra("url", acps1920);
                                            Log.d(TAG, "result: 抓取 无时间线 跳转发布的acp详情页" + ACPId);
                                            startActivity(intent);
                                            Log.d(TAG, "result: 抓取 无时间线数据" + o);
                                            ToastUtils.makeText(mContext, "发布成功", 0).show();
                                            finish();
                                        } else {
                                            ToastUtils.makeText(mContext, "发布失败 请重试", 0).show();
                                        }


                                    }
                                }
                        );


                    }
                }
            }
        });
    }

}

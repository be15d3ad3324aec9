package com.dalrafen.daogrskitchen.activity.addacp;

import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.bean.CookBookIdback.CookBookIdBack;
import com.dalrafen.daogrskitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.daogrskitchen.bean.acpdetialssingle.Tips;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Form for a cooking program. Besides the main temperature and time fields, it has timeline rows
 * and three alternative multi-stage command blocks for microwave modes.
 */
public class AddCookingProcessActivity extends BaseActivity {
    private static final String TAG = "AddacpActivity";

    /**
     * Mode code kept in step with the label in modeOnShow. It starts as "1" and changes only when
     * loadAcpData matches a known device and model.
     */
    String modeCode = "1";

    @BindView(R.id.view)
    View view;

    @BindView(R.id.textView28)
    TextView textView28;

    @BindView(R.id.acp_timeline_parentlayout)
    LinearLayout acpTimelineParentlayout;
    @BindView(R.id.acp_timeline_outlayout)
    LinearLayout acpTimelineOutlayout;


    @BindView(R.id.add_cp_editfoodmaterial)
    EditText addCpEditfoodmaterial;
    @BindView(R.id.add_cp_link)
    EditText addCpLink;
    @BindView(R.id.textView18)
    TextView textView18;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.add_cookbook_linklayout)
    ConstraintLayout addCookbookLinklayout;

    @BindView(R.id.add_cookbook_cookbookimage)
    RoundedImageView addCookbookCookbookimage;
    @BindView(R.id.add_cookbook_cookbooktitle)
    TextView addCookbookCookbooktitle;
    @BindView(R.id.add_cookbook_cookbookcreatetime)
    TextView addCookbookCookbookcreatetime;

    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;
    @BindView(R.id.add_cp_temperature)
    EditText acp_temperature;
    @BindView(R.id.add_cp_time)
    EditText acp_time;
    @BindView(R.id.add_cp_weight)
    EditText addCpWeight;
    @BindView(R.id.add_cp_tips)
    EditText addCpTips;
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView deviceOnShow;
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;


    @BindView(R.id.add_cp_commandlayoutsingle)
    LinearLayout mCommandLayoutSingle;
    @BindView(R.id.add_cp_commandlayoutmwmw)
    LinearLayout mCommandLayoutmwmw;
    @BindView(R.id.add_cp_commandlayoutmw_twomode)
    LinearLayout mCommandLayoutmwtwomode;
    @BindView(R.id.add_cp_commandlayoutmw_threemode)
    LinearLayout mCommandLayoutmwthreemode;

    @BindView(R.id.add_cp_temperature_mwmw)
    TextView mTVtemperaturemwmw;
    @BindView(R.id.add_cp_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;
    @BindView(R.id.add_cp_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;

    @BindView(R.id.add_cp_time_mwmw)
    EditText mETtimemwmw;
    @BindView(R.id.add_cp_time_mwm_twomode_1)
    EditText mETtimemwtwo1;
    @BindView(R.id.add_cp_time_mwm_twomode_2)
    EditText mETtimemwtwo2;

    @BindView(R.id.add_cp_temperature_mwm_threemode_1)
    TextView mTVtemperaturemwthree1;
    @BindView(R.id.add_cp_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;
    @BindView(R.id.add_cp_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;


    @BindView(R.id.add_cp_time_mwm_threemode_1)
    EditText mETtimemwthree1;
    @BindView(R.id.add_cp_time_mwm_threemode_2)
    EditText mETtimemwthree2;
    @BindView(R.id.add_cp_time_mwm_threemode_3)
    EditText mETtimemwthree3;

    int index = 0;
    private Picasso picasso;

    private int index2 = 0;
    private List<String> stepList =new ArrayList<>();
    private String acpId = "";
    /**
     * Holds the source URL only when the loaded program has a non-empty one.
     */
    private String cookbookUrl = "";
    /**
     * One entry per timeline row, in row order, with "path" standing in for rows without an image.
     * loadAcpData appends to it without clearing it first.
     */
    private List<String> timelineImagePaths = new ArrayList<>();
    /**
     * Empty until the cookbook lookup in loadAcpData succeeds.
     */
    private String cookbookId = "";

    /**
     * Fills the form from a saved cooking program. It acts only when the code is 0. Any exception,
     * such as a null field or a short command list, goes to the catch at the end and is only
     * printed. The fields filled before the failure keep their new values, so the form can end up
     * partly filled.
     */
    private void loadAcpData(AcpSingle acp) {
        try {
            // This dereferences getData() before the code check. A null data object therefore ends
            // the load here through the catch.
            Log.d(TAG, "LoadAcpFromExtract: " + acp.getData().getName());

            if (acp.getCode() == 0) {
                // data loaded
                AddCookingProcessActivity.this.index = 0;

                // The title text is set only when the load code is 0.
                textView28.setText("添加烹饪程序");
                if (acp.getData().getTips() != null) {
                    List<Tips> timelineList = acp.getData().getTips();
                    // The timeline section is made visible only when there is at least one tip. An
                    // empty or null list leaves it in its layout-default state.
                    if (timelineList.size() > 0) {
                        acpTimelineOutlayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < timelineList.size(); i++) {
                            Tips acpTimelineItem = timelineList.get(i);
                            addTimelineItem();
                            // Paths of five characters or fewer are stored as the placeholder
                            // "path". This keeps timelineImagePaths at exactly one entry per row,
                            // in row order. A null path throws here and ends the whole load.
                            if (acpTimelineItem.getPath().length() > 5) {
                                timelineImagePaths.add(acpTimelineItem.getPath());
                            } else {
                                timelineImagePaths.add("path");
                            }
                            // Row i is read back by position right after addTimelineItem, so the
                            // i-th child of the parent must be the row for timeline entry i. If
                            // the parent already holds rows when this runs, the text and images
                            // land on the wrong rows.
                            View item = acpTimelineParentlayout.getChildAt(i);
                            ((TextView) item.findViewById(R.id.acp_timeline_item_number)).setText("#" + (i + 1));
                            ((TextView) item.findViewById(R.id.acp_timeline_item_timepick)).setText(acpTimelineItem.getDataTime() + "");
                            ImageView imageView = ((ImageView) item.findViewById(R.id.acp_timeline_item_imagepick));
                            if (acpTimelineItem.getPath().length() > 5) {
                                // The image is decoded from a local file and resized to a third of
                                // the screen width by a quarter of it. On a 1080-pixel-wide screen
                                // that gives 360 by 270. Rows with a placeholder path get no
                                // image.
                                picasso.load(new File(acpTimelineItem.getPath())).resize(ScreenUtils.getScreenWidth(mContext) / 3, ScreenUtils.getScreenWidth(mContext) / 4).d().into(imageView);
                            }
                            ((EditText) item.findViewById(R.id.acp_timeline_item_edittext)).setText(acpTimelineItem.getContent() + "");
                        }
                        Log.d(TAG, "result: 时间线图片" + stepList.toString());
                        // This runs once, after every row has been added and filled.
                        refreshTimeline();
                    }
                }

                addCpEdittitle.setText(acp.getData().getName());
                // The command list must not be empty, because get(0) on an empty list throws and
                // ends the load before the title-adjacent fields are filled.
                Log.d(TAG, "result: acpback temp:   " + acp.getData().getCommand().get(0).getSetTemp());
                acp_temperature.setText(acp.getData().getCommand().get(0).getSetTemp() + "");
                Log.d(TAG, "result: acpback time:   " + acp.getData().getCommand().get(0).getSetTime() / 60);

                // The time is stored in seconds and shown in minutes by integer division, so 150
                // shows "2". Values under 60 leave the field unchanged instead of showing "0".
                if (acp.getData().getCommand().get(0).getSetTime() >= 60) {
                    acp_time.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");
                }
                Log.d(TAG, "result: acpback food" + acp.getData().getWeight());
                // A null foods or weight value shows as "null" because of the string
                // concatenation.
                addCpEditfoodmaterial.setText(acp.getData().getFoods() + "");
                Log.d(TAG, "result: acpback weight   " + acp.getData().getWeight());
                addCpWeight.setText(acp.getData().getWeight() + "");
                Log.d(TAG, "result: acpback note   " + acp.getData().getNote());
                addCpTips.setText(acp.getData().getNote());
                String deviceName = acp.getData().getDevice_name();
                deviceOnShow.setText(deviceName);

                Log.d(TAG, "result: acpback deviceName   " + acp.getData().getDevice_name());
                // device_model is turned into a String so it can match the string cases "1" to
                // "20" below. An unmatched model leaves modeCode at its previous value.
                String deviceModel = String.valueOf(acp.getData().getDevice_model());
                // A source URL is shown only when it is non-empty. Showing it hides textView18.
                if (!TextUtils.isEmpty(acp.getData().getCookbook_from_url())) {
                    linearLayout.setVisibility(View.VISIBLE);
                    textView18.setVisibility(View.GONE);
                    addCpLink.setText(acp.getData().getCookbook_from_url());
                    cookbookUrl = acp.getData().getCookbook_from_url();
                }
                // The cookbook is fetched through CloudApi with a callback. If the callback runs
                // after this method returns, the try/catch here does not cover it, so a null
                // response field or a null create date throws inside bindCookbook instead.
                if (!TextUtils.isEmpty(acp.getData().getCookbook_id())) {
                    CloudApi.getCookbookById(new CloudApi.ResultCallback() {
                                   @Override
                                   public void result(Object result) {
                                       bindCookbook((String) result);
                                   }

                                   @Override
                                   public void onError() {
                                       Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
                                   }

                                   public void bindCookbook(String result) {
                                       CookBookIdBack cookBookIdBack = com.a.a.a_2.a(result, CookBookIdBack.class);

                                       // cookbookId is set only when the fetch succeeds. On error
                                       // it stays at its previous value, and only a toast is
                                       // shown. The anonymous class can read acp because the
                                       // parameter is never reassigned.
                                       cookbookId = acp.getData().getCookbook_id();

                                       linearLayout.setVisibility(View.GONE);
                                       textView18.setVisibility(View.GONE);
                                       addCookbookLinklayout.setVisibility(View.VISIBLE);

                                       Picasso.with(AddCookingProcessActivity.this).load(cookBookIdBack.getData().getAlbums()).resize(200, 120).into(addCookbookCookbookimage);
                                       addCookbookCookbooktitle.setText(cookBookIdBack.getData().getTitle());
                                       Date date = cookBookIdBack.getData().getCreate_date();
                                       Calendar cal = Calendar.getInstance();
                                       cal.setTime(date);
                                       // Calendar.MONTH counts from 0, so a month value of 2 is
                                       // shown as 3. Month and day are not zero-padded.
                                       addCookbookCookbookcreatetime.setText((cal.get(Calendar.YEAR)) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DATE));
                                   }
                               },
                            acp.getData().getCookbook_id());
                }


                // The switch on a String throws if the device name is null, which ends the load
                // through the catch. An unknown name leaves modeCode and the mode label unchanged.
                switch (deviceName) {
                    case "烤箱":
                        switch (deviceModel) {
                            case "1":
                                modeCode = "1";
                                modeOnShow.setText("快热");
                                break;
                            case "2":
                                modeCode = "2";
                                modeOnShow.setText("风焙烤");
                                break;
                            case "3":
                                modeCode = "3";
                                modeOnShow.setText("焙烤");
                                break;
                            case "4":
                                modeCode = "4";
                                modeOnShow.setText("底加热");
                                break;
                            case "5":
                                modeCode = "5";
                                modeOnShow.setText("风扇烤");
                                break;
                            case "6":

                                modeCode = "6";
                                modeOnShow.setText("烧烤");
                                break;
                            case "7":
                                modeCode = "7";
                                modeOnShow.setText("强烧烤");
                                break;
                            case "8":
                                modeCode = "8";
                                modeOnShow.setText("增强烧烤");
                                break;

                            default:
                                break;
                        }
                        break;
                    case "蒸烤箱":
                        switch (deviceModel) {
                            case "1":
                                modeCode = "1";
                                modeOnShow.setText("普通蒸");
                                break;
                            case "2":
                                modeCode = "2";
                                modeOnShow.setText("高温蒸");
                                break;
                            case "3":
                                modeCode = "3";
                                modeOnShow.setText("加湿烤");
                                break;
                            case "4":
                                modeCode = "4";
                                modeOnShow.setText("烧烤");
                                break;
                            case "5":
                                modeCode = "5";
                                modeOnShow.setText("快烧烤");
                                break;
                            case "6":
                                modeCode = "6";
                                modeOnShow.setText("风扇烤");
                                break;
                            case "7":
                                modeCode = "7";
                                modeOnShow.setText("烘焙烤");
                                break;
                            case "8":
                                modeCode = "8";
                                modeOnShow.setText("解冻");
                                break;

                            default:
                                break;
                        }
                        break;
                    // This device always gets mode 1, whatever device_model holds.
                    case "蒸箱":
                        modeCode = "1";
                        modeOnShow.setText("普通蒸");
                        break;
                    case "微蒸烤一体机":
                        switch (deviceModel) {
                            case "1":
                                modeCode = "1";
                                modeOnShow.setText("普通蒸");
                                break;
                            case "2":
                                modeCode = "2";
                                modeOnShow.setText("高温蒸");
                                break;
                            case "3":
                                modeCode = "3";
                                modeOnShow.setText("加湿烤");
                                break;
                            case "4":
                                modeCode = "4";
                                modeOnShow.setText("烧烤");
                                break;

                            case "5":
                                modeCode = "5";
                                modeOnShow.setText("快烤");
                                break;
                            case "6":
                                modeCode = "6";
                                modeOnShow.setText("风扇烤");
                                break;
                            case "7":
                                modeCode = "7";
                                modeOnShow.setText("烘焙");
                                break;
                            case "8":
                                modeCode = "8";
                                modeOnShow.setText("解冻");
                                break;

                            case "9":
                                modeCode = "9";
                                modeOnShow.setText("发酵");
                                break;
                            case "10":
                                modeCode = "10";
                                modeOnShow.setText("双动力烤");
                                break;
                            case "11":
                                modeCode = "11";
                                modeOnShow.setText("微波");

                                // Microwave modes replace the single temperature/time block with
                                // the multi-stage block that matches their stage count: one stage
                                // for 11, two for 12 to 14, three for 15 and 16.
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwmw.setVisibility(View.VISIBLE);

                                // microwave power levels are stored as temperatures 101..105
                                String modewm1;
                                // Any value outside 101 to 105 gives an empty label rather than a
                                // number.
                                switch (acp.getData().getCommand().get(0).getSetTemp()) {
                                    case 101:
                                        modewm1 = "超低火";
                                        break;
                                    case 102:
                                        modewm1 = "低火";
                                        break;
                                    case 103:
                                        modewm1 = "中火";
                                        break;
                                    case 104:
                                        modewm1 = "高火";
                                        break;
                                    case 105:
                                        modewm1 = "超高火";
                                        break;
                                    default:
                                        modewm1 = "";
                                }
                                mTVtemperaturemwmw.setText(modewm1);
                                // There is no 60-second guard here, so 45 seconds shows "0" and 90
                                // shows "1".
                                mETtimemwmw.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");


                                break;
                            case "12":
                                modeCode = "12";
                                modeOnShow.setText("微蒸");

                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);

                                String modewm2;
                                switch (acp.getData().getCommand().get(0).getSetTemp()) {
                                    case 101:
                                        modewm2 = "超低火";
                                        break;
                                    case 102:
                                        modewm2 = "低火";
                                        break;
                                    case 103:
                                        modewm2 = "中火";
                                        break;
                                    case 104:
                                        modewm2 = "高火";
                                        break;
                                    case 105:
                                        modewm2 = "超高火";
                                        break;
                                    default:
                                        modewm2 = "";
                                }
                                mTVtemperaturemwtwo1.setText(modewm2);

                                mETtimemwtwo1.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");

                                // Modes 12 to 14 read command 1 as well as command 0, so the
                                // program must carry at least two commands. With fewer, get(1)
                                // throws, the catch ends the load, and the stage-2 fields stay
                                // empty. Stage 2 holds a numeric temperature written as-is, not a
                                // power level.
                                mETtemperaturemwtwo2.setText(acp.getData().getCommand().get(1).getSetTemp() + "");
                                mETtimemwtwo2.setText(acp.getData().getCommand().get(1).getSetTime() / 60 + "");
                                break;
                            case "13":
                                modeCode = "13";
                                modeOnShow.setText("微烤");

                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);

                                String modewm3;
                                switch (acp.getData().getCommand().get(0).getSetTemp()) {
                                    case 101:
                                        modewm3 = "超低火";
                                        break;
                                    case 102:
                                        modewm3 = "低火";
                                        break;
                                    case 103:
                                        modewm3 = "中火";
                                        break;
                                    case 104:
                                        modewm3 = "高火";
                                        break;
                                    case 105:
                                        modewm3 = "超高火";
                                        break;
                                    default:
                                        modewm3 = "";
                                }
                                mTVtemperaturemwtwo1.setText(modewm3);

                                mETtimemwtwo1.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");

                                mETtemperaturemwtwo2.setText(acp.getData().getCommand().get(1).getSetTemp() + "");
                                mETtimemwtwo2.setText(acp.getData().getCommand().get(1).getSetTime() / 60 + "");
                                break;
                            case "14":
                                modeCode = "14";
                                modeOnShow.setText("微烘");

                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);

                                String modewm4;
                                switch (acp.getData().getCommand().get(0).getSetTemp()) {
                                    case 101:
                                        modewm4 = "超低火";
                                        break;
                                    case 102:
                                        modewm4 = "低火";
                                        break;
                                    case 103:
                                        modewm4 = "中火";
                                        break;
                                    case 104:
                                        modewm4 = "高火";
                                        break;
                                    case 105:
                                        modewm4 = "超高火";
                                        break;
                                    default:
                                        modewm4 = "";
                                }
                                mTVtemperaturemwtwo1.setText(modewm4);

                                mETtimemwtwo1.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");

                                mETtemperaturemwtwo2.setText(acp.getData().getCommand().get(1).getSetTemp() + "");
                                mETtimemwtwo2.setText(acp.getData().getCommand().get(1).getSetTime() / 60 + "");
                                break;
                            case "15":
                                modeCode = "15";
                                modeOnShow.setText("微蒸烤");

                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);

                                String modewm5;
                                switch (acp.getData().getCommand().get(0).getSetTemp()) {
                                    case 101:
                                        modewm5 = "超低火";
                                        break;
                                    case 102:
                                        modewm5 = "低火";
                                        break;
                                    case 103:
                                        modewm5 = "中火";
                                        break;
                                    case 104:
                                        modewm5 = "高火";
                                        break;
                                    case 105:
                                        modewm5 = "超高火";
                                        break;
                                    default:
                                        modewm5 = "";
                                }
                                mTVtemperaturemwthree1.setText(modewm5);

                                mETtimemwthree1.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");

                                // Modes 15 and 16 read commands 0, 1 and 2, so the program must
                                // carry at least three. Stages 2 and 3 are plain temperatures, and
                                // only stage 1 is a microwave power level.
                                mETtemperaturemwthree2.setText(acp.getData().getCommand().get(1).getSetTemp() + "");
                                mETtimemwthree2.setText(acp.getData().getCommand().get(1).getSetTime() / 60 + "");

                                mETtemperaturemwthree3.setText(acp.getData().getCommand().get(2).getSetTemp() + "");
                                mETtimemwthree3.setText(acp.getData().getCommand().get(2).getSetTime() / 60 + "");
                                break;
                            case "16":
                                modeCode = "16";
                                modeOnShow.setText("微蒸烘");

                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);

                                String modewm6;
                                switch (acp.getData().getCommand().get(0).getSetTemp()) {
                                    case 101:
                                        modewm6 = "超低火";
                                        break;
                                    case 102:
                                        modewm6 = "低火";
                                        break;
                                    case 103:
                                        modewm6 = "中火";
                                        break;
                                    case 104:
                                        modewm6 = "高火";
                                        break;
                                    case 105:
                                        modewm6 = "超高火";
                                        break;
                                    default:
                                        modewm6 = "";
                                }
                                mTVtemperaturemwthree1.setText(modewm6);

                                mETtimemwthree1.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");

                                mETtemperaturemwthree2.setText(acp.getData().getCommand().get(1).getSetTemp() + "");
                                mETtimemwthree2.setText(acp.getData().getCommand().get(1).getSetTime() / 60 + "");

                                mETtemperaturemwthree3.setText(acp.getData().getCommand().get(2).getSetTemp() + "");
                                mETtimemwthree3.setText(acp.getData().getCommand().get(2).getSetTime() / 60 + "");

                                break;
                            // Modes 17 to 20 keep the single command block and fill no microwave
                            // fields.
                            case "17":
                                modeCode = "17";
                                modeOnShow.setText("除垢");
                                break;
                            case "18":
                                modeCode = "18";
                                modeOnShow.setText("除味");
                                break;
                            case "19":
                                modeCode = "19";
                                modeOnShow.setText("消毒");
                                break;
                            case "20":
                                modeCode = "20";
                                modeOnShow.setText("烘干");
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

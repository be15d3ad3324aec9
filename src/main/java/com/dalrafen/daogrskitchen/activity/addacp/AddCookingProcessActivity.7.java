package com.dalrafen.daogrskitchen.activity.addacp;

import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.bean.CookBookIdback.CookBookIdBack;
import com.dalrafen.daogrskitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ImageLoader;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Form for building a cooking program: title, foods, weight, note, a timeline of illustrated
 * steps, device mode commands, and either a source link or a linked cookbook. loadAcpDetails fills
 * the same form from an existing program.
 */
public class AddCookingProcessActivity extends BaseActivity {

    private static final String TAG = "AddacpActivity";
    /**
     * Defaults to mode 1. The detail load overwrites it only when the device name and model match
     * a known pair.
     */
    String modeCode="1";
    int index = 0;
    private int index2=0;
    @BindView(R.id.acp_timeline_outlayout)
    LinearLayout acpTimelineOutlayout;
    @BindView(R.id.acp_timeline_parentlayout)
    LinearLayout acpTimelineParentlayout;
    //temp and time
    @BindView(R.id.add_cp_temperature)
    EditText acp_temperature;
    @BindView(R.id.add_cp_time)
    EditText acp_time;
    //模式选择布局
    @BindView(R.id.add_cp_commandlayoutsingle)
    LinearLayout mCommandLayoutSingle;
    @BindView(R.id.add_cp_commandlayoutmw_threemode)
    LinearLayout mCommandLayoutmwthreemode;
    @BindView(R.id.add_cp_commandlayoutmw_twomode)
    LinearLayout mCommandLayoutmwtwomode;
    @BindView(R.id.add_cp_commandlayoutmwmw)
    LinearLayout mCommandLayoutmwmw;

    @BindView(R.id.add_cp_temperature_mwmw)
    TextView mTVtemperaturemwmw;
    @BindView(R.id.add_cp_time_mwmw)
    EditText mETtimemwmw;

    @BindView(R.id.add_cp_temperature_mwm_threemode_1)
    TextView mTVtemperaturemwthree1;
    @BindView(R.id.add_cp_time_mwm_threemode_1)
    EditText mETtimemwthree1;
    @BindView(R.id.add_cp_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;
    @BindView(R.id.add_cp_time_mwm_threemode_2)
    EditText mETtimemwthree2;
    @BindView(R.id.add_cp_time_mwm_threemode_3)
    EditText mETtimemwthree3;
    @BindView(R.id.add_cp_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;

    @BindView(R.id.add_cp_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;
    @BindView(R.id.add_cp_time_mwm_twomode_1)
    EditText mETtimemwtwo1;
    @BindView(R.id.add_cp_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;
    @BindView(R.id.add_cp_time_mwm_twomode_2)
    EditText mETtimemwtwo2;

    private List<String> stepList = new ArrayList<>();
    private String acpId = "";
    @BindView(R.id.add_cp_link)
    EditText addCpLink;//上传的link
    @BindView(R.id.add_cookbook_linklayout)
    ConstraintLayout addCookbookLinklayout;

    @BindView(R.id.add_cookbook_cookbookimage)
    RoundedImageView addCookbookCookbookimage;
    @BindView(R.id.add_cookbook_cookbooktitle)
    TextView addCookbookCookbooktitle;
    @BindView(R.id.add_cookbook_cookbookcreatetime)
    TextView addCookbookCookbookcreatetime;

    @BindView(R.id.add_cp_pushbutton)
    Button addCpPushbutton;
    private String cookbookUrl = "";

    /**
     * Read once when the activity object is created, with "" as the fallback. A token saved later
     * is not seen by this instance.
     */
    private String deviceToken = (String) SpUtils.getParam(KitchenDiaryApplication.getInstance(),"device_token","");
    /**
     * One entry per timeline step in step order, with "path" marking steps that have no image.
     */
    private List<String> timelineImagePaths = new ArrayList<>();
    /**
     * Stays empty unless the linked cookbook was fetched successfully.
     */
    private String cookbookId = "";
    @BindView(R.id.textView28)
    TextView textView28;

    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView deviceOnShow;
    @BindView(R.id.textView18)
    TextView textView18;

    //加载图片
    private Picasso picasso;
    //tips
    @BindView(R.id.add_cp_tips)
    EditText addCpTips;
    //重量
    @BindView(R.id.add_cp_weight)
    EditText addCpWeight;
    //菜单名称
    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;
    //食材
    @BindView(R.id.add_cp_editfoodmaterial)
    EditText addCpEditfoodmaterial;
    @BindView(R.id.view)
    View view;

    /**
     * Loads an existing program by id and fills the form for editing. Every view update after the
     * button text happens inside the callback.
     */
    private void loadAcpDetails(String id) {
        addCpPushbutton.setText("保存");
        // The request is asynchronous. The button text changes right away, before any detail
        // arrives and even if the request fails.
        CloudApi.getLatestAcpList(id, deviceToken, new CloudApi.ResultCallback() {


            @Override
            public void result(Object o) {
                String acpdetials = (String) o;
                parseAcpDetails(acpdetials);
            }

            @Override
            public void onError() {
                // On failure only a log line is written. The form stays unfilled and index keeps
                // its previous value.
                Log.d(TAG, "onError: get acpdetials error");
            }


            public void parseAcpDetails(String acpdetials) {
                Log.d(TAG, "result: acpdetials:" + acpdetials);
                // The callback result is taken as the raw JSON text of an AcpSingle.
                AcpSingle acpSingle = new Gson().fromJson(acpdetials, AcpSingle.class);
                Log.d(TAG, "result: acpsigle code" + acpSingle.getCode());
                // A non-zero code stops here with a toast, leaving the form, the screen title and
                // index untouched.
                if (acpSingle.getCode() != 0) {
                    Toast.makeText(mContext, "获取失败 请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // index becomes 1 only after a successful detail load.
                index = 1;
                textView28.setText("修改烹饪程序");
                List<com.dalrafen.daogrskitchen.bean.acpdetialssingle.Tips> tips = acpSingle.getData().getTips();
                // The timeline area is shown only when there is at least one tip. With none, it
                // keeps its current visibility.
                if (tips.size()>0){
                    acpTimelineOutlayout.setVisibility(View.VISIBLE);
                    for (int i=0;i<tips.size();i++){
                        com.dalrafen.daogrskitchen.bean.acpdetialssingle.Tips step1 = tips.get(i);
                        addTimelineItem();
                        // Every step adds exactly one entry, so timelineImagePaths stays
                        // index-aligned with the timeline children. A path of five characters or
                        // fewer counts as no image and is stored as the marker "path". A
                        // 5-character path is dropped; a 6-character one is kept.
                        if(step1.getPath().length()>5){
                            timelineImagePaths.add(step1.getPath());
                        }else{
                            timelineImagePaths.add("path");
                        }

                        // This assumes acpTimelineParentlayout was empty before the loop, so child
                        // i is the item just added for tip i. Any child already present would
                        // shift every step onto the wrong view.
                        View timelineItem = acpTimelineParentlayout.getChildAt(i);
                        ((TextView) timelineItem.findViewById(R.id.acp_timeline_item_number)).setText("#"+(i+1));
                        ((TextView) timelineItem.findViewById(R.id.acp_timeline_item_timepick)).setText(step1.getDataTime()+"");
                        //加载图片
                        ImageView imagepick = (ImageView) timelineItem.findViewById(R.id.acp_timeline_item_imagepick);

                        if(step1.getPath().length()>5){
                            ImageLoader.load(imagepick,step1.getPath(),AddCookingProcessActivity.this);
                        }
                        ((EditText) timelineItem.findViewById(R.id.acp_timeline_item_edittext)).setText(step1.getContent()+"");
                    }
                    Log.d(TAG, "result: 时间线图片"+stepList.toString());
                    // Called once, after every item has been added and filled.
                    refreshTimeline();

                }
                addCpEdittitle.setText(acpSingle.getData().getName());
                // Only the first command fills the single temperature/time fields. Multi-segment
                // modes overwrite their own fields further down.
                Log.d(TAG, "result: acpback temp:   "+acpSingle.getData().getCommand().get(0).getSetTemp());
                acp_temperature.setText(acpSingle.getData().getCommand().get(0).getSetTemp()+"");
                Log.d(TAG, "result: acpback time:   "+acpSingle.getData().getCommand().get(0).getSetTime()/60);
                // The server value is in seconds and the field shows whole minutes by integer
                // division, so 150 s becomes "2". Below 60 s the field is left as it was rather
                // than set to "0".
                if(acpSingle.getData().getCommand().get(0).getSetTime()>=60){
                    acp_time.setText(acpSingle.getData().getCommand().get(0).getSetTime()/60+"");
                }
                Log.d(TAG, "result: acpback food"+acpSingle.getData().getWeight());
                // String concatenation turns a null foods or weight value into the text "null".
                addCpEditfoodmaterial.setText(acpSingle.getData().getFoods()+"");
                Log.d(TAG, "result: acpback weight   "+acpSingle.getData().getWeight());
                addCpWeight.setText(acpSingle.getData().getWeight()+"");
                Log.d(TAG, "result: acpback note   "+acpSingle.getData().getNote());
                addCpTips.setText(acpSingle.getData().getNote());
                String deviceName = acpSingle.getData().getDevice_name();
                deviceOnShow.setText(deviceName);

                Log.d(TAG, "result: acpback deviceName   "+acpSingle.getData().getDevice_name());
                // device_model is compared as a string, so the mode cases below must match "1" to
                // "20" exactly.
                String deviceModeCode = String.valueOf(acpSingle.getData().getDevice_model());
                // The link row is shown only when the program carries a non-empty source URL.
                // cookbookUrl keeps that URL.
                if(!TextUtils.isEmpty(acpSingle.getData().getCookbook_from_url())){
                    linearLayout.setVisibility(View.VISIBLE);
                    textView18.setVisibility(View.GONE);
                    addCpLink.setText(acpSingle.getData().getCookbook_from_url());
                    cookbookUrl = acpSingle.getData().getCookbook_from_url();
                }
                // The cookbook lookup answers after the rest of this method has run. On success it
                // overrides the link visibility set above: the link row and textView18 are hidden
                // and the cookbook card is shown instead.
                if(!TextUtils.isEmpty(acpSingle.getData().getCookbook_id())){
                    CloudApi.getCookbookById(new CloudApi.ResultCallback() {
                        @Override
                        public void result(Object o) {
                            String stringbody = (String)o;
                            bindCookbook(stringbody);
                        }

                        public void bindCookbook(String stringbody) {
                            CookBookIdBack cookBookIdBack= com.a.a.a_2.a(stringbody,CookBookIdBack.class);
                            // cookbookId is filled only when this lookup succeeds. On a network
                            // error it stays empty even though the program carries a cookbook id.
                            cookbookId = acpSingle.getData().getCookbook_id();
                            linearLayout.setVisibility(View.GONE);
                            textView18.setVisibility(View.GONE);
                            addCookbookLinklayout.setVisibility(View.VISIBLE);
                            // The cookbook cover is resized to 200 by 120 before it is placed in
                            // the rounded image view.
                            Picasso.with(AddCookingProcessActivity.this).load(cookBookIdBack.getData().getAlbums()).resize(200,120).into(addCookbookCookbookimage);
                            addCookbookCookbooktitle.setText(cookBookIdBack.getData().getTitle());
                            //时间戳
                            Date create_date = cookBookIdBack.getData().getCreate_date();
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(create_date);
                            // Calendar.MONTH counts from zero, so one is added. Month and day are
                            // not zero-padded.
                            addCookbookCookbookcreatetime.setText(calendar.get(Calendar.YEAR)+"/"+(calendar.get(Calendar.MONTH)+1)+"/"+calendar.get(Calendar.DAY_OF_MONTH));
                        }

                        @Override
                        public void onError() {
                            Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    },acpSingle.getData().getCookbook_id());

                }
                //寻找匹配

                switch (deviceName){
                    // Mode numbers depend on the device: "4" is 烧烤 on 蒸烤箱 but 底加热 on 烤箱, so the
                    // label needs both deviceName and device_model. 蒸箱 is always mode 1, whatever
                    // device_model says. An unlisted device name or mode leaves modeCode and
                    // modeOnShow unchanged.
                    case "蒸箱":
                        modeCode = "1";
                        modeOnShow.setText("普通蒸");
                        break;
                    case "蒸烤箱":
                        switch (deviceModeCode){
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
                            default:break;
                        }
                        break;
                    case "烤箱":
                        switch (deviceModeCode){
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
                            default:break;
                        }
                        break;
                    // Modes 11 to 16 swap in a microwave command layout. Modes 17 to 20 only set
                    // the label and keep the single temperature/time layout. This inner switch has
                    // no default, so any other code changes nothing.
                    case "微蒸烤一体机":

                        switch (deviceModeCode){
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

                                // Only the single-command layout is hidden and the matching
                                // microwave layout shown. The other command layouts keep whatever
                                // visibility they already had.
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwmw.setVisibility(View.VISIBLE);

                                // 101..105 stand for the microwave power levels
                                String tempshow;
                                // Only the first segment is read as a power level. A value outside
                                // 101 to 105 leaves the label blank instead of showing the number.
                                switch (acpSingle.getData().getCommand().get(0).getSetTemp()){
                                    case 101:
                                        tempshow = "超低火";
                                        break;
                                    case 102:
                                        tempshow = "低火";
                                        break;
                                    case 103:
                                        tempshow = "中火";
                                        break;
                                    case 104:
                                        tempshow = "高火";
                                        break;
                                    case 105:
                                        tempshow = "超高火";
                                        break;
                                    default:
                                        tempshow = "";
                                        break;
                                }
                                mTVtemperaturemwmw.setText(tempshow);
                                // There is no 60-second check on this path, so 45 s shows as "0"
                                // and 90 s as "1". The two- and three-segment modes below convert
                                // the same way.
                                mETtimemwmw.setText(acpSingle.getData().getCommand().get(0).getSetTime()/60+"");//统一单位是秒
                                break;
                            case "12":
                                modeCode = "12";
                                modeOnShow.setText("微蒸");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                                switch (acpSingle.getData().getCommand().get(0).getSetTemp()){
                                    case 101:
                                        tempshow = "超低火";
                                        break;
                                    case 102:
                                        tempshow = "低火";
                                        break;
                                    case 103:
                                        tempshow = "中火";
                                        break;
                                    case 104:
                                        tempshow = "高火";
                                        break;
                                    case 105:
                                        tempshow = "超高火";
                                        break;
                                    default:
                                        tempshow = "";
                                        break;
                                }
                                mTVtemperaturemwtwo1.setText(tempshow);//1段
                                mETtimemwtwo1.setText(acpSingle.getData().getCommand().get(0).getSetTime()/60+"");

                                // Two-segment modes read command entries 0 and 1, so the list must
                                // hold at least two. The second segment's temperature is shown as
                                // a plain number, not a power level.
                                mETtemperaturemwtwo2.setText(acpSingle.getData().getCommand().get(1).getSetTemp()+"");//2段
                                mETtimemwtwo2.setText(acpSingle.getData().getCommand().get(1).getSetTime()/60+"");
                                break;
                            case "13":
                                modeCode = "13";
                                modeOnShow.setText("微烤");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                                switch (acpSingle.getData().getCommand().get(0).getSetTemp()){
                                    case 101:
                                        tempshow = "超低火";
                                        break;
                                    case 102:
                                        tempshow = "低火";
                                        break;
                                    case 103:
                                        tempshow = "中火";
                                        break;
                                    case 104:
                                        tempshow = "高火";
                                        break;
                                    case 105:
                                        tempshow = "超高火";
                                        break;
                                    default:
                                        tempshow = "";
                                        break;
                                }
                                mTVtemperaturemwtwo1.setText(tempshow);//1
                                mETtimemwtwo1.setText(acpSingle.getData().getCommand().get(0).getSetTime()/60+"");

                                mETtemperaturemwtwo2.setText(acpSingle.getData().getCommand().get(1).getSetTemp()+"");//2
                                mETtimemwtwo2.setText(acpSingle.getData().getCommand().get(1).getSetTime()/60+"");
                                break;
                            case "14":
                                modeCode = "14";
                                modeOnShow.setText("微烘");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                                switch (acpSingle.getData().getCommand().get(0).getSetTemp()){
                                    case 101:
                                        tempshow = "超低火";
                                        break;
                                    case 102:
                                        tempshow = "低火";
                                        break;
                                    case 103:
                                        tempshow = "中火";
                                        break;
                                    case 104:
                                        tempshow = "高火";
                                        break;
                                    case 105:
                                        tempshow = "超高火";
                                        break;
                                    default:
                                        tempshow = "";
                                        break;
                                }
                                mTVtemperaturemwtwo1.setText(tempshow);//1
                                mETtimemwtwo1.setText(acpSingle.getData().getCommand().get(0).getSetTime()/60+"");

                                mETtemperaturemwtwo2.setText(acpSingle.getData().getCommand().get(1).getSetTemp()+"");//2
                                mETtimemwtwo2.setText(acpSingle.getData().getCommand().get(1).getSetTime()/60+"");
                                break;
                            case "15":
                                modeCode = "15";
                                modeOnShow.setText("微蒸烤");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);
                                switch (acpSingle.getData().getCommand().get(0).getSetTemp()){
                                    case 101:
                                        tempshow = "超低火";
                                        break;
                                    case 102:
                                        tempshow = "低火";
                                        break;
                                    case 103:
                                        tempshow = "中火";
                                        break;
                                    case 104:
                                        tempshow = "高火";
                                        break;
                                    case 105:
                                        tempshow = "超高火";
                                        break;
                                    default:
                                        tempshow = "";
                                        break;
                                }
                                mTVtemperaturemwthree1.setText(tempshow);//1
                                mETtimemwthree1.setText(acpSingle.getData().getCommand().get(0).getSetTime()/60+"");

                                mETtemperaturemwthree2.setText(acpSingle.getData().getCommand().get(1).getSetTemp()+"");//2
                                mETtimemwthree2.setText(acpSingle.getData().getCommand().get(1).getSetTime()/60+"");

                                // Three-segment modes read entries 0, 1 and 2, so the list must
                                // hold at least three.
                                mETtemperaturemwthree3.setText(acpSingle.getData().getCommand().get(2).getSetTemp()+"");//3
                                mETtimemwthree3.setText(acpSingle.getData().getCommand().get(2).getSetTime()/60+"");

                                break;
                            case "16":
                                modeCode = "16";
                                modeOnShow.setText("微蒸烘");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);
                                switch (acpSingle.getData().getCommand().get(0).getSetTemp()){
                                    case 101:
                                        tempshow = "超低火";
                                        break;
                                    case 102:
                                        tempshow = "低火";
                                        break;
                                    case 103:
                                        tempshow = "中火";
                                        break;
                                    case 104:
                                        tempshow = "高火";
                                        break;
                                    case 105:
                                        tempshow = "超高火";
                                        break;
                                    default:
                                        tempshow = "";
                                        break;
                                }
                                mTVtemperaturemwthree1.setText(tempshow);//1
                                mETtimemwthree1.setText(acpSingle.getData().getCommand().get(0).getSetTime()/60+"");

                                mETtemperaturemwthree2.setText(acpSingle.getData().getCommand().get(1).getSetTemp()+"");//2
                                mETtimemwthree2.setText(acpSingle.getData().getCommand().get(1).getSetTime()/60+"");

                                mETtemperaturemwthree3.setText(acpSingle.getData().getCommand().get(2).getSetTemp()+"");//3
                                mETtimemwthree3.setText(acpSingle.getData().getCommand().get(2).getSetTime()/60+"");
                                break;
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
                        }
                        break;
                }
            }
        });
    }

}

package com.dalrafen.daogrskitchen.activity.addacp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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
import butterknife.OnClick;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.activity.FullActivity;
import com.dalrafen.daogrskitchen.activity.addacp.masteracp.AddMasterAcpActivity;
import com.dalrafen.daogrskitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.List;

/**
 * Form for creating or editing a cooking process. The required fields and their limits depend on
 * the chosen device type and mode.
 */
public class AddCookingProcessActivity extends BaseActivity {

    public AcpSingle acpSingleFromExtract;
    @BindView(R.id.acp_timeline_outlayout)
    LinearLayout acpTimelineOutlayout;
    @BindView(R.id.acp_timeline_parentlayout)
    LinearLayout acpTimelineParentlayout;
    @BindView(R.id.add_cp_temperature)
    EditText acp_temperature;
    @BindView(R.id.add_cp_time)
    EditText acp_time;
    @BindView(R.id.add_cookbook_linklayout)
    ConstraintLayout addCookbookLinklayout;
    @BindView(R.id.add_cp_editfoodmaterial)
    EditText addCpEditfoodmaterial;
    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;
    @BindView(R.id.add_cp_link)
    EditText addCpLink;
    @BindView(R.id.add_cp_tips)
    EditText addCpTips;
    @BindView(R.id.add_cp_weight)
    EditText addCpWeight;
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView deviceOnShow;
    private Picasso picasso;
    @BindView(R.id.acp_timeline_imageview_show)
    ImageView iVAddTimeLineShow;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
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
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;
    @BindView(R.id.textView15)
    TextView textView15;
    @BindView(R.id.textView17)
    TextView textView17;
    @BindView(R.id.textView18)
    TextView textView18;
    @BindView(R.id.textView7)
    TextView textView7;
    @BindView(R.id.add_cp_adapt)
    TextView tvAdapt;
    int index = 0;
    private int index2 = 0;
    private List<String> stepList = new ArrayList<>();
    private String acpId = "";
    private String cookbookUrl = "";
    private String cookbookTitle = "";
    private String cookbookImage = "";
    private List<String> timelineImagePaths = new ArrayList<>();
    private String cookbookId = "";
    String modeCode = "1";
    String action = "normal";


    @RequiresApi(api = 21)
    @OnClick({2131689780, 2131689784, 2131689759, 2131689824, 2131689873, 2131689815, 2131689828, 2131689863,
            2131689856, 2131689754, 2131689853, 2131689864, 2131689819, 2131689870, 2131689871, 2131689867, 2131689868})
    public void onViewClick(View view) {
        // Read from shared preferences with an empty default. It is used only in the cookbook
        // picker URL.
        String str = (String) SpUtils.get(this, "device_token", "");
        switch (view.getId()) {
            case R.id.add_cp_back: {
                handleExit();
                break;
            }
            case R.id.add_cp_devicetype_layout: {
                createDeviceTypeDialog();
                break;
            }
            case R.id.add_cp_devicemode_layout: {
                // the mode choice depends on the selected device type
                switch ((String) deviceOnShow.getText()) {
                    case "微蒸烤一体机":
                        createMWSteamOvenModeDialog();
                        break;
                    case "烤箱":
                        createOvenModeDialog();
                        break;
                    case "蒸箱":
                        // The steamer has a single mode, so it is set directly without a dialog.
                        modeOnShow.setText("普通蒸");
                        break;
                    case "蒸烤箱":
                        createSteamOvenModeDialog();
                        break;
                    default:
                        break;
                }
                break;
            }
            case R.id.add_cookbook_cookbookimage:
            case R.id.add_cookbook_cookbooktitle: {
                openRecipeDetail();
            }
            case R.id.add_cp_timelinelayout: {
                // Each tap toggles the timeline and swaps the arrow icon to match its state.
                if (acpTimelineOutlayout.getVisibility() == View.VISIBLE) {
                    acpTimelineOutlayout.setVisibility(View.GONE);
                    iVAddTimeLineShow.setImageResource(R.drawable.back_bottom);

                } else {
                    acpTimelineOutlayout.setVisibility(View.VISIBLE);
                    iVAddTimeLineShow.setImageResource(R.drawable.back_top);
                }
                break;
            }
            case R.id.add_cp_gotocreate:
            case R.id.add_cookbook_cookbookchange: {
                String url = String.format("https://app.example/static/list/index.html#/acp_relation?token=%s&app=bind", str);
                Intent intent = new Intent(this, FullActivity.class);
                intent.putExtra("type", 113);
                intent.putExtra("url", url);
                // Request code 119 marks the cookbook picker's result, and 111 marks the search's.
                // The device token read above is passed in the URL.
                startActivityForResult(intent, 119);
                break;
            }
            // Unbinding clears the cookbook id, title and image but leaves cookbookUrl as it was.
            case R.id.add_cookbook_unbindcb: {
                //取消绑定关联cookbook
                cookbookId = "";
                cookbookTitle = "";
                cookbookImage = "";
                addCookbookLinklayout.setVisibility(View.INVISIBLE);
                linearLayout.setVisibility(View.GONE);
                textView18.setVisibility(View.VISIBLE);
                break;
            }
            // The search only opens on an untouched form: all five text fields empty and the
            // timeline collapsed. Otherwise the clear dialog is shown first, so entered data is
            // not overwritten without asking.
            case R.id.add_cp_adapt: {
                closeInputMethod();
                boolean check = true;
                if (!TextUtils.isEmpty(addCpLink.getText())) {
                    check = false;
                }
                if (!TextUtils.isEmpty(addCpEditfoodmaterial.getText())) {
                    check = false;
                }
                if (!TextUtils.isEmpty(addCpWeight.getText())) {
                    check = false;
                }
                if (!TextUtils.isEmpty(addCpTips.getText())) {
                    check = false;
                }
                if (!TextUtils.isEmpty(addCpEdittitle.getText())) {
                    check = false;
                }
                // Collapsing the timeline counts as untouched even if items were added, because
                // only visibility is checked.
                if (acpTimelineOutlayout.getVisibility() != View.GONE) {
                    check = false;
                }
                if (check) {
                    Intent intent = new Intent(this, AcpSearchActivity.class);
                    startActivityForResult(intent, 111);
                } else {
                    createClearDialog();
                }

                break;
            }
            case R.id.add_cp_checkbutton: {
                if (!TextUtils.isEmpty(addCpLink.getText().toString().trim())) {
                    String url1 = addCpLink.getText().toString().trim();
                    if (isURL2(url1)) {
                        if (url1.contains("http")) {
                            url1.replace("http", "https");
                        }
                        String httpurl1 = url1;
                        if (!url1.contains("http") && !url1.contains("https")) {
                            httpurl1 = "http://" + url1;
                        }
                        Intent intent = new Intent(this, FullActivity.class);
                        intent.putExtra("type", 113);
                        intent.putExtra("url", httpurl1);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "请检查网址链接是否正确", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case R.id.tv_master_acpcreate: {
                Intent intent = new Intent(this, AddMasterAcpActivity.class);
                startActivity(intent);
                // This form is finished so going back from the master form does not return here.
                finish();
                break;
            }
            case R.id.acp_timeline_additem: {
                // The entry is added to timelineImagePaths before the view is built and the
                // timeline refreshed.
                timelineImagePaths.add("path");
                addTimelineItem();
                refreshTimeline();
                break;
            }
            // Manual input shows the input block and hides this prompt; unbinding a cookbook does
            // the reverse.
            case R.id.textView18: {//手动输入
                linearLayout.setVisibility(View.VISIBLE);
                textView18.setVisibility(View.GONE);
                break;
            }
            // Publishing checks the network first, then runs each rule in a fixed order. The first
            // failure shows one toast and returns, so nothing is sent until every rule passes. The
            // order is: timeline completeness, title, total time, weight, timeline against total
            // time, the device or mode fields, weight length, tips length, and finally the link.
            case R.id.add_cp_pushbutton: {
                if (NetworkUtils.isConnected(this)) {
                    if (isTimelineComplete() == false) {
                        Toast.makeText(context, "时间线图片和文字必填一项", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.d("AddacpActivity", "onViewClick: newgood 首次采集 未转换图片列表:" + timelineImagePaths.size() + "\n" + "content:" + timelineImagePaths.toString());
                    if (addCpEdittitle.getText() == null || addCpEdittitle.getText().length() < 1) {
                        ToastUtils.makeText(context, "请填写标题", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (acp_time.getText() == null || acp_time.getText().length() < 1) {
                        ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (acp_time.getText() == null || Integer.parseInt(acp_time.getText().toString()) < 1) {
                        ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {
                        // Weight must parse as a whole number of at least 1. Non-numeric input is
                        // caught here so it shows the same prompt as an empty field instead of
                        // ending the click handler.
                        if (addCpWeight.getText() == null || addCpWeight.getText().toString().isEmpty() || Integer.parseInt(addCpWeight.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "请填写重量", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        ToastUtils.makeText(context, "请填写重量", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Timeline items are checked only while their list is visible. No item's time,
                    // converted to minutes, may exceed the total time. For example, a total of 30
                    // with items at 10 and 45 gives a max of 45, so the form is rejected and both
                    // time labels turn red. Passing resets the labels to black, so an earlier red
                    // mark clears.
                    int all = Integer.parseInt(acp_time.getText().toString().trim());
                    if (acpTimelineParentlayout.getVisibility() == View.VISIBLE) {
                        int max = 0;
                        for (int i = 0; i < acpTimelineParentlayout.getChildCount(); i++) {
                            View timeLine = acpTimelineParentlayout.getChildAt(i);
                            TextView timeTV = (TextView) timeLine.findViewById(R.id.acp_timeline_item_timepick);
                            int time = parseTimeToMinutes(timeTV.getText().toString());
                            if (time > max) {
                                max = time;
                            }
                        }
                        if (all < max) {
                            ToastUtils.makeText(context, "时间线时间不能大于总时间", Toast.LENGTH_SHORT).show();
                            textView15.setTextColor(getResources().getColor(R.color.red));
                            textView17.setTextColor(getResources().getColor(R.color.red));
                            return;
                        } else {
                            textView15.setTextColor(getResources().getColor(R.color.black));
                            textView17.setTextColor(getResources().getColor(R.color.black));
                        }
                    }

                    // Oven, steamer and steam-oven device types share one rule: the single
                    // temperature field must be at least 50. The branches after this one are
                    // chosen by the mode label instead, for the combined microwave modes.
                    if ("烤箱".equals(deviceOnShow.getText().toString()) || "蒸箱".equals(deviceOnShow.getText().toString())
                            || "蒸烤箱".equals(deviceOnShow.getText().toString())) {
                        if (acp_temperature.getText() == null || acp_temperature.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写温度", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (acp_temperature.getText() == null || Integer.parseInt(acp_temperature.getText().toString()) < 50) {
                            ToastUtils.makeText(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    } else if ("微波".equals(modeOnShow.getText().toString())) {
                        if (mETtimemwmw.getText() == null || mETtimemwmw.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (mETtimemwmw.getText() == null || Integer.parseInt(mETtimemwmw.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    } else if ("微蒸".equals(modeOnShow.getText().toString()) || "微烤".equals(modeOnShow.getText().toString()) || "微烘".equals(modeOnShow.getText().toString())) {
                        if (mETtimemwtwo1.getText() == null || mETtimemwtwo1.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtimemwtwo1.getText() == null || Integer.parseInt(mETtimemwtwo1.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtemperaturemwtwo2.getText() == null || mETtemperaturemwtwo2.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写温度", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtemperaturemwtwo2.getText() == null || Integer.parseInt(mETtemperaturemwtwo2.getText().toString()) < 50) {
                            ToastUtils.makeText(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtimemwtwo2.getText() == null || mETtimemwtwo2.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtimemwtwo2.getText() == null || Integer.parseInt(mETtimemwtwo2.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                            return;
                        }


                    } else if ("微蒸烤".equals(modeOnShow.getText().toString()) || "微蒸烘".equals(modeOnShow.getText().toString())) {
                        if (mETtimemwthree1.getText() == null || mETtimemwthree1.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtimemwthree1.getText() == null || Integer.parseInt(mETtimemwthree1.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtemperaturemwthree2.getText() == null || mETtemperaturemwthree2.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写温度", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtemperaturemwthree2.getText() == null || Integer.parseInt(mETtemperaturemwthree2.getText().toString()) < 50) {
                            ToastUtils.makeText(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtimemwthree2.getText() == null || mETtimemwthree2.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtimemwthree2.getText() == null || Integer.parseInt(mETtimemwthree2.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtemperaturemwthree3.getText() == null || mETtemperaturemwthree3.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写温度", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtemperaturemwthree3.getText() == null || Integer.parseInt(mETtemperaturemwthree3.getText().toString()) < 50) {
                            ToastUtils.makeText(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtimemwthree3.getText() == null || mETtimemwthree3.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtimemwthree3.getText() == null || Integer.parseInt(mETtimemwthree3.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        if (acp_temperature.getText() == null || acp_temperature.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写温度", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (acp_temperature.getText() == null || Integer.parseInt(acp_temperature.getText().toString()) < 50) {
                            ToastUtils.makeText(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (acp_time.getText() == null || acp_time.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (acp_time.getText() == null || Integer.parseInt(acp_time.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }


                    // Weight is capped by character count, not by value: "99999" passes and
                    // "100000" fails.
                    if (addCpWeight.getText() == null || addCpWeight.getText().length() > 5) {
                        ToastUtils.makeText(context, "重量超标", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Tips may hold at most 100 characters.
                    if (addCpTips.getText() == null || addCpTips.getText().length() > 100) {
                        ToastUtils.makeText(context, "小提示最多100个字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!TextUtils.isEmpty(addCpLink.getText().toString().trim())) {
                        String url = addCpLink.getText().toString().trim();
                        if (isURL2(url)) {
                            if (!url.contains("http://") && !url.contains("https://")) {
                                url = "http://" + url;
                            }
                            cookbookUrl = url;
                        } else {
                            Toast.makeText(context, "请检查网址链接是否正确", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }
                    ToastUtils.makeText(context, "正在发布...", Toast.LENGTH_SHORT).show();
                    publish();
                } else {
                    ToastUtils.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        action = intent.getStringExtra("action");

        picasso = Picasso.with(context);
        // The launching intent must carry an "action" extra, since switching on a null string
        // throws NullPointerException. "edit" hides the search entry and loads the saved process
        // by acpid. "acpExtract" fills the form from the JSON in the "acp" extra. Any other value
        // leaves the form empty.
        switch (action) {
            case "edit":
                tvAdapt.setVisibility(View.GONE);
                textView7.setVisibility(View.GONE);
                if (intent.getStringExtra("acpid") != null) {
                    acpId = intent.getStringExtra("acpid");
                    Log.d("AddacpActivity", "onCreate:  reEdit acpid:" + acpId);
                    loadAcpDetails(acpId);
                } else {
                    Log.d("AddacpActivity", "onCreate: acpid lost");
                }
                break;
            case "acpExtract":
                String data_str = intent.getStringExtra("acp");
                // The parsed object is kept in a public field as well as being used to fill the
                // form.
                acpSingleFromExtract = new Gson().fromJson(data_str, AcpSingle.class);
                loadAcpData(acpSingleFromExtract);
                break;
            default:
                break;
        }
    }

    @Override
    protected View getContentView() {
        return null;
    }
}

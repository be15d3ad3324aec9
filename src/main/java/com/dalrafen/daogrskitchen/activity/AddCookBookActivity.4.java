package com.dalrafen.daogrskitchen.activity;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.CookbookAcpBean;
import com.dalrafen.daogrskitchen.bean.CookbookBean;
import com.google.gson.Gson;
import java.util.Collections;
import java.util.Comparator;

/**
 * 添加菜谱
 */
public class AddCookBookActivity extends BaseActivity {


    private static final String TAG = AddCookBookActivity.class.getSimpleName();

    @BindView(R.id.add_cp_editfoodmaterial)
    EditText add_cp_editfoodmaterial;

    @BindView(R.id.add_cp_weight)
    EditText add_cp_weight;


    /**
     * The field name uses the add_cp_ prefix, but the view id it binds uses add_cb_.
     */
    @BindView(R.id.add_cb_temperature)
    EditText add_cp_temperature;
    @BindView(R.id.add_cb_time)
    EditText add_cp_time;

    @BindView(R.id.add_cp_edittitle)
    EditText add_cp_edittitle;


    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView add_cp_devicetype_deviceonshow;
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView add_cp_deviceMode_modeonshow;

    private com.example.zhouwei.library.b_2 imagePicker;

    Gson gson = new Gson();
    /**
     * Starts as an empty bean so the field is never null before a fetch completes.
     */
    private CookbookAcpBean acpBean = new CookbookAcpBean();
    @BindView(R.id.add_cp_tips)
    EditText add_cp_tips;
    private boolean enabled = true;

    private CookbookBean cookbook;



    /**
     * Fetches the stored cookbook by the current cookbook's id and fills the form from it. The
     * cookbook field must be set before this is called, because its id is read both for the log
     * line and for the request.
     */
    private void loadAcpData() {
        Log.d(TAG, "loadAcpData: 抓取"+cookbook.getId());
        CloudApi.getAcpById(new CloudApi.ResultCallback() {
            @Override
            public void result(Object data) {
                // The fetched bean replaces the empty one created at field init. The callback data
                // must be a CookbookAcpBean or this cast throws.
                acpBean = (CookbookAcpBean) data;
                Log.d(TAG, "loadAcpData: 抓取"+acpBean.getCookbook_id());
                // The timeline is sorted in place, oldest data time first, before the adapter is
                // told to redraw. Anything holding the same list sees the new order.
                Collections.sort(acpBean.getTimelineList(), new Comparator() {
                    @Override
                    public int compare(Object t1, Object t2) {
                        CookbookAcpBean.CookbookAcpBeanTimeLine m1 = (CookbookAcpBean.CookbookAcpBeanTimeLine) t1;
                        CookbookAcpBean.CookbookAcpBeanTimeLine m2 = (CookbookAcpBean.CookbookAcpBeanTimeLine) t2;
                        return m1.getDataTime().compareTo(m2.getDataTime());
                    }
                });
                // This runs after the sort so that the redraw happens once the order is final.
                cp_rv_timeline.getAdapter().notifyDataSetChanged();
                add_cp_edittitle.setText(((CookbookAcpBean) data).getName());
                add_cp_editfoodmaterial.setText(((CookbookAcpBean) data).getFoods());
                add_cp_weight.setText(((CookbookAcpBean) data).getWeight());

                add_cp_devicetype_deviceonshow.setText(acpBean.getDevice_name());
                // A switch on a String throws on null, so the device name must be present. A name
                // matching no case leaves the mode label as it was.
                switch (acpBean.getDevice_name()) {
                    case "烤箱":
                        // The model is a string code, and each device has its own table. Codes
                        // outside "1" to "8" leave the label unchanged.
                        switch (acpBean.getDevice_model()) {
                            case "1":
                                add_cp_deviceMode_modeonshow.setText("快热");
                                break;
                            case "2":
                                add_cp_deviceMode_modeonshow.setText("风焙烤");
                                break;
                            case "3":
                                add_cp_deviceMode_modeonshow.setText("焙烤");
                                break;
                            case "4":
                                add_cp_deviceMode_modeonshow.setText("底加热");
                                break;
                            case "5":
                                add_cp_deviceMode_modeonshow.setText("风扇烤");
                                break;
                            case "6":
                                add_cp_deviceMode_modeonshow.setText("烧烤");
                                break;
                            case "7":
                                add_cp_deviceMode_modeonshow.setText("强烧烤");
                                break;
                            case "8":
                                add_cp_deviceMode_modeonshow.setText("增强烧烤");
                                break;
                        }
                        break;

                    // The same code gives a different label here than on the oven. For example,
                    // "4" is 底加热 on 烤箱 but 烧烤 on this device.
                    case "蒸烤箱":
                        switch (acpBean.getDevice_model()) {
                            case "1":
                                add_cp_deviceMode_modeonshow.setText("普通蒸");
                                break;
                            case "2":
                                add_cp_deviceMode_modeonshow.setText("高温蒸");
                                break;
                            case "3":
                                add_cp_deviceMode_modeonshow.setText("加湿烤");
                                break;
                            case "4":
                                add_cp_deviceMode_modeonshow.setText("烧烤");
                                break;
                            case "5":
                                add_cp_deviceMode_modeonshow.setText("快烧烤");
                                break;
                            case "6":
                                add_cp_deviceMode_modeonshow.setText("风扇烤");
                                break;
                            case "7":
                                add_cp_deviceMode_modeonshow.setText("烘焙烤");
                                break;
                            case "8":
                                add_cp_deviceMode_modeonshow.setText("解冻");
                                break;

                        }
                        break;
                    // This device has codes "1" to "20". Only codes "11" to "16" swap the
                    // single-command layout for a multi-stage one and fill its fields.
                    case "微蒸烤一体机":
                        switch (acpBean.getDevice_model()) {
                            case "1":
                                add_cp_deviceMode_modeonshow.setText("普通蒸");
                                break;
                            case "2":
                                add_cp_deviceMode_modeonshow.setText("高温蒸");
                                break;
                            case "3":
                                add_cp_deviceMode_modeonshow.setText("加湿烤");
                                break;
                            case "4":
                                add_cp_deviceMode_modeonshow.setText("烧烤");
                                break;
                            case "5":
                                add_cp_deviceMode_modeonshow.setText("快烤");
                                break;
                            case "6":
                                add_cp_deviceMode_modeonshow.setText("风扇烤");
                                break;
                            case "7":
                                add_cp_deviceMode_modeonshow.setText("烘焙");
                                break;
                            case "8":
                                add_cp_deviceMode_modeonshow.setText("解冻");
                                break;
                            case "9":
                                add_cp_deviceMode_modeonshow.setText("发酵");
                                break;
                            case "10":
                                add_cp_deviceMode_modeonshow.setText("双动力烤");
                                break;
                            // Code "11" hides the single-command layout and shows the one-stage
                            // microwave layout. It needs at least one command.
                            case "11":
                                add_cp_deviceMode_modeonshow.setText("微波");

                                // This method only ever hides the single-command layout. Nothing
                                // here shows it again after a multi-stage cookbook has been
                                // loaded.
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwmw.setVisibility(View.VISIBLE);
                                String str2 = "";
                                // The first command's temperature here is a level code, not
                                // degrees. Values 101 to 105 map to 超低火 through 超高火, and any other
                                // value leaves the label empty.
                                switch (acpBean.getCommand().get(0).getSetTemp()) {

                                    case 101:
                                        str2 = "超低火";
                                        break;
                                    case 102:
                                        str2 = "低火";
                                        break;
                                    case 103:
                                        str2 = "中火";
                                        break;
                                    case 104:
                                        str2 = "高火";
                                        break;
                                    case 105:
                                        str2 = "超高火";
                                        break;
                                }
                                mTVtemperaturemwmw.setText(str2);
                                // Zero counts as unset, so the field keeps its current text.
                                // Otherwise the stored time is divided by 60 before display, e.g.
                                // 1500 shows as 25.
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(0).getSetTime()))) {
                                    mETtimemwmw.setText("" + acpBean.getCommand().get(0).getSetTime() / 60);
                                }

                                break;
                            // Code "12" uses the two-stage layout. The command list must hold at
                            // least two entries, or get(1) throws.
                            case "12":
                                add_cp_deviceMode_modeonshow.setText("微蒸");

                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                                String str22 = "";
                                switch (acpBean.getCommand().get(0).getSetTemp()) {

                                    case 101:
                                        str22 = "超低火";
                                        break;
                                    case 102:
                                        str22 = "低火";
                                        break;
                                    case 103:
                                        str22 = "中火";
                                        break;
                                    case 104:
                                        str22 = "高火";
                                        break;
                                    case 105:
                                        str22 = "超高火";
                                        break;
                                }
                                mTVtemperaturemwtwo1.setText(str22);
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(0).getSetTime()))) {
                                    mETtimemwtwo1.setText("" + acpBean.getCommand().get(0).getSetTime() / 60);
                                }


                                // The second stage's temperature is shown as the raw number, not
                                // mapped to a level name like the first stage.
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(1).getSetTemp()))) {
                                    mETtemperaturemwtwo2.setText("" + acpBean.getCommand().get(1).getSetTemp());
                                }
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(1).getSetTime()))) {
                                    mETtimemwtwo2.setText("" + acpBean.getCommand().get(1).getSetTime() / 60);
                                }
                                break;

                            // Code "13" fills the same two-stage fields as "12"; only the mode
                            // label differs.
                            case "13":

                                add_cp_deviceMode_modeonshow.setText("微烤");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                                String str222 = "";
                                switch (acpBean.getCommand().get(0).getSetTemp()) {

                                    case 101:
                                        str222 = "超低火";
                                        break;
                                    case 102:
                                        str222 = "低火";
                                        break;
                                    case 103:
                                        str222 = "中火";
                                        break;
                                    case 104:
                                        str222 = "高火";
                                        break;
                                    case 105:
                                        str222 = "超高火";
                                        break;
                                }
                                mTVtemperaturemwtwo1.setText(str222);
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(0).getSetTime()))) {
                                    mETtimemwtwo1.setText("" + acpBean.getCommand().get(0).getSetTime() / 60);
                                }


                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(1).getSetTemp()))) {
                                    mETtemperaturemwtwo2.setText("" + acpBean.getCommand().get(1).getSetTemp());
                                }
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(1).getSetTime()))) {
                                    mETtimemwtwo2.setText("" + acpBean.getCommand().get(1).getSetTime() / 60);
                                }
                                break;
                            // Code "14" fills the same two-stage fields as "12"; only the mode
                            // label differs.
                            case "14":
                                add_cp_deviceMode_modeonshow.setText("微烘");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                                String str2222 = "";
                                switch (acpBean.getCommand().get(0).getSetTemp()) {

                                    case 101:
                                        str2222 = "超低火";
                                        break;
                                    case 102:
                                        str2222 = "低火";
                                        break;
                                    case 103:
                                        str2222 = "中火";
                                        break;
                                    case 104:
                                        str2222 = "高火";
                                        break;
                                    case 105:
                                        str2222 = "超高火";
                                        break;
                                }
                                mTVtemperaturemwtwo1.setText(str2222);
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(0).getSetTime()))) {
                                    mETtimemwtwo1.setText("" + acpBean.getCommand().get(0).getSetTime() / 60);
                                }


                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(1).getSetTemp()))) {
                                    mETtemperaturemwtwo2.setText("" + acpBean.getCommand().get(1).getSetTemp());
                                }
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(1).getSetTime()))) {
                                    mETtimemwtwo2.setText("" + acpBean.getCommand().get(1).getSetTime() / 60);
                                }
                                break;
                            // Code "15" uses the three-stage layout. The command list must hold at
                            // least three entries, or get(2) throws.
                            case "15":
                                add_cp_deviceMode_modeonshow.setText("微蒸烤");

                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);
                                String str22222 = "";
                                switch (acpBean.getCommand().get(0).getSetTemp()) {

                                    case 101:
                                        str22222 = "超低火";
                                        break;
                                    case 102:
                                        str22222 = "低火";
                                        break;
                                    case 103:
                                        str22222 = "中火";
                                        break;
                                    case 104:
                                        str22222 = "高火";
                                        break;
                                    case 105:
                                        str22222 = "超高火";
                                        break;
                                }
                                mTVtemperaturemwthree1.setText(str22222);
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(0).getSetTime()))) {
                                    mETtimemwthree1.setText("" + acpBean.getCommand().get(0).getSetTime() / 60);
                                }


                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(1).getSetTemp()))) {
                                    mETtemperaturemwthree2.setText("" + acpBean.getCommand().get(1).getSetTemp());
                                }
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(1).getSetTime()))) {
                                    mETtimemwthree2.setText("" + acpBean.getCommand().get(1).getSetTime() / 60);
                                }


                                // The third stage follows the second-stage rules: the raw
                                // temperature is shown, zero is skipped, and the time is divided
                                // by 60.
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(2).getSetTemp()))) {
                                    mETtemperaturemwthree3.setText("" + acpBean.getCommand().get(2).getSetTemp());
                                }
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(2).getSetTime()))) {
                                    mETtimemwthree3.setText("" + acpBean.getCommand().get(2).getSetTime() / 60);
                                }
                                break;
                            // Code "16" fills the same three-stage fields as "15"; only the mode
                            // label differs.
                            case "16":
                                add_cp_deviceMode_modeonshow.setText("微蒸烘");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);
                                String str222222 = "";
                                switch (acpBean.getCommand().get(0).getSetTemp()) {

                                    case 101:
                                        str222222 = "超低火";
                                        break;
                                    case 102:
                                        str222222 = "低火";
                                        break;
                                    case 103:
                                        str222222 = "中火";
                                        break;
                                    case 104:
                                        str222222 = "高火";
                                        break;
                                    case 105:
                                        str222222 = "超高火";
                                        break;
                                }
                                mTVtemperaturemwthree1.setText(str222222);
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(0).getSetTime()))) {
                                    mETtimemwthree1.setText("" + acpBean.getCommand().get(0).getSetTime() / 60);
                                }


                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(1).getSetTemp()))) {
                                    mETtemperaturemwthree2.setText("" + acpBean.getCommand().get(1).getSetTemp());
                                }
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(1).getSetTime()))) {
                                    mETtimemwthree2.setText("" + acpBean.getCommand().get(1).getSetTime() / 60);
                                }


                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(2).getSetTemp()))) {
                                    mETtemperaturemwthree3.setText("" + acpBean.getCommand().get(2).getSetTemp());
                                }
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(2).getSetTime()))) {
                                    mETtimemwthree3.setText("" + acpBean.getCommand().get(2).getSetTime() / 60);
                                }
                                break;
                            // Codes "17" to "20" set only the mode label and fill no command
                            // fields.
                            case "17":
                                add_cp_deviceMode_modeonshow.setText("除垢");
                                break;
                            case "18":
                                add_cp_deviceMode_modeonshow.setText("除味");
                                break;
                            case "19":
                                add_cp_deviceMode_modeonshow.setText("消毒");
                                break;
                            case "20":
                                add_cp_deviceMode_modeonshow.setText("烘干");
                                break;
                        }
                        break;

                    // The steamer always shows 普通蒸, whatever its model code.
                    case "蒸箱":
                        add_cp_deviceMode_modeonshow.setText("普通蒸");
                        break;
                }
                // The single-command fields are filled only when the list has exactly one entry.
                // Multi-stage cookbooks are shown through the mode blocks above instead, and a
                // null list skips this step.
                if (((CookbookAcpBean) data).getCommand() != null) {
                    if (((CookbookAcpBean) data).getCommand().size() == 1) {
                        // Zero counts as unset here too, so the temperature field keeps its
                        // current text.
                        if (!"0".equals(String.valueOf(((CookbookAcpBean) data).getACommand().getSetTemp()))) {
                            add_cp_temperature.setText(String.valueOf(((CookbookAcpBean) data).getACommand().getSetTemp()));
                        }
                        if (!"0".equals(String.valueOf(((CookbookAcpBean) data).getACommand().getSetTime()))) {
                            // The time is shown after dividing by 60, the same as in the
                            // multi-stage fields. For example, 600 shows as 10.
                            add_cp_time.setText(String.valueOf(((CookbookAcpBean) data).getACommand().getSetTime() / 60));
                        }
                    }
                }
                add_cp_tips.setText(((CookbookAcpBean) data).getNote());
            }

            // On failure only a log line is written. The form and acpBean keep whatever they held
            // before.
            @Override
            public void onError() {
                Log.d("RetrofitTask", "acpGet error: ");
            }
        }, cookbook.getId());
    }

    @BindView(R.id.cp_rv_timeline)
    RecyclerView cp_rv_timeline;
    @BindView(R.id.add_cb_temperature_mwmw)
    TextView mTVtemperaturemwmw;
    @BindView(R.id.add_cb_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;
    @BindView(R.id.add_cb_time_mwm_twomode_1)
    EditText mETtimemwtwo1;
    @BindView(R.id.add_cb_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;

    @BindView(R.id.add_cb_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;
    @BindView(R.id.add_cb_time_mwm_threemode_1)
    EditText mETtimemwthree1;
    @BindView(R.id.add_cb_time_mwm_threemode_2)
    EditText mETtimemwthree2;
    @BindView(R.id.add_cb_time_mwm_threemode_3)
    EditText mETtimemwthree3;
    @BindView(R.id.add_cb_temperature_mwm_threemode_1)
    TextView mTVtemperaturemwthree1;
    @BindView(R.id.add_cb_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;
    @BindView(R.id.add_cb_time_mwm_twomode_2)
    EditText mETtimemwtwo2;
    /**
     * One of three mutually chosen command layouts for the 微蒸烤一体机 codes "11" to "16". They are
     * shown in place of the single-command layout below.
     */
    @BindView(R.id.add_cb_commandlayoutmwmw)
    LinearLayout mCommandLayoutmwmw;

    @BindView(R.id.add_cb_commandlayoutmw_twomode)
    LinearLayout mCommandLayoutmwtwomode;

    @BindView(R.id.add_cb_commandlayoutmw_threemode)
    LinearLayout mCommandLayoutmwthreemode;

    @BindView(R.id.add_cb_commandlayoutsingle)
    LinearLayout mCommandLayoutSingle;


    @BindView(R.id.add_cb_time_mwmw)
    EditText mETtimemwmw;

    boolean draftAllowed = true;


}

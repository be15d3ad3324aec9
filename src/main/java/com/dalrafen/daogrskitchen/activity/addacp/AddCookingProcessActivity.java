package com.dalrafen.daogrskitchen.activity.addacp;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.dalrafen.daogrskitchen.bean.PictureBean;
import com.dalrafen.daogrskitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.a.t;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Form screen for entering a cooking process. It has title, link, tips, ingredient and weight
 * inputs, plus temperature and time inputs. Which temperature and time rows are visible follows
 * the mode text shown in modeOnShow.
 */
public class AddCookingProcessActivity extends BaseActivity {

    private static final String TAG = "AddacpActivity";
    int index = 0;
    public static AddCookingProcessActivity sAddAcpActivity;
    @BindView(R.id.add_cp_back)
    ImageView topBack;
    @BindView(R.id.add_cp_timelinelayout)
    ConstraintLayout timeLineLayout;
    @BindView(R.id.imageView5)
    ImageView imageView5;
    @BindView(R.id.acp_timeline_additem)
    ImageView acpTimelineAdditem;
    @BindView(R.id.acp_timeline_parentlayout)
    LinearLayout acpTimelineParentlayout;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.acp_timeline_outlayout)
    LinearLayout acpTimelineOutlayout;
    @BindView(R.id.textView21)
    TextView textView21;
    @BindView(R.id.acp_timeline_imageview_show)
    ImageView iVAddTimeLineShow;
    @BindView(R.id.textView11)
    TextView textView11;
    @BindView(R.id.textView12)
    TextView textView12;
    @BindView(R.id.textView13)
    TextView textView13;
    @BindView(R.id.textView14)
    TextView textView14;
    @BindView(R.id.textView15)
    TextView textView15;
    @BindView(R.id.textView16)
    TextView textView16;
    @BindView(R.id.textView18)
    TextView textView18;

    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;
    @BindView(R.id.textView23)
    TextView textView23;
    @BindView(R.id.textView28)
    TextView textView28;

    @BindView(R.id.view)
    View view;
    @BindView(R.id.textView10)
    TextView textView10;
    @BindView(R.id.imageView6)
    ImageView imageView6;
    @BindView(R.id.add_cp_link)
    EditText addCpLink;
    @BindView(R.id.add_cp_tips)
    EditText addCpTips;

    @BindView(R.id.add_cp_adapt)
    TextView tvAdapt;
    private com.example.zhouwei.library.b_2 popupWindow;
    @BindView(R.id.textView17)
    TextView textView17;


    @BindView(R.id.add_cookbook_linklayout)
    ConstraintLayout addCookbookLinklayout;
    @BindView(R.id.add_cookbook_cookbookimage)
    RoundedImageView addCookbookCookbookimage;
    @BindView(R.id.add_cookbook_cookbooktitle)
    TextView addCookbookCookbooktitle;
    @BindView(R.id.add_cookbook_cookbookcreatetime)
    TextView addCookbookCookbookcreatetime;
    @BindView(R.id.add_cookbook_cookbookchange)
    TextView addCookbookCookbookchange;
    @BindView(R.id.add_cookbook_unbindcb)
    TextView addCpunbindcb;


    @BindView(R.id.textView7)
    TextView textView7;

    @BindView(R.id.add_cp_checkbutton)
    Button addCpCheckbutton;
    @BindView(R.id.add_cp_pushbutton)
    Button addCpPushbutton;


    @BindView(R.id.add_cp_cookexample)
    TextView addCpCookexample;
    @BindView(R.id.add_cp_gotocreate)
    TextView addCpGotocreate;
    @BindView(R.id.add_cp_temperature)
    EditText acp_temperature;
    @BindView(R.id.add_cp_time)
    EditText acp_time;
    @BindView(R.id.tv_master_acpcreate)
    TextView tvGotoMasterAcpCreate;

    @BindView(R.id.add_cp_editfoodmaterial)
    EditText addCpEditfoodmaterial;
    @BindView(R.id.add_cp_weight)
    EditText addCpWeight;

    @BindView(R.id.add_cp_topLayout)
    ConstraintLayout constraintLayout;

    private me.nereo.multi_image_selector.MultiImageSelector imageSelector;
    /**
     * These lists are static and live for the whole process, not one activity instance. Changes
     * made by one screen are seen by the next.
     */
    private static CopyOnWriteArrayList<PictureBean> selectedPictures = new
            CopyOnWriteArrayList<PictureBean>();


    private static CopyOnWriteArrayList<PictureBean> capturedPictures = new
            CopyOnWriteArrayList<PictureBean>();
    private static List<String> pathList = new
            ArrayList<String>();
    /**
     * stepList is per instance, unlike the static picture and path lists above.
     */
    private List<String> stepList = new ArrayList<>();
    private String acpId = "";
    private String cookbookUrl = "";
    private String cookbookTitle = "";
    private String cookbookImage = "";
    public AcpSingle acpSingleFromExtract;
    /**
     * This is read once, while the activity is being constructed and before onCreate. The
     * application instance is used because the activity's own context is not ready during field
     * initialisation. It is an empty string when no token is stored.
     */
    private String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
    private t picasso;

    private com.example.zhouwei.library.b_2 secondPopupWindow;
    private int stepCount = 2;
    @BindView(R.id.add_cp_devicemode_layout)
    ConstraintLayout deviceModeLayout;
    @BindView(R.id.add_cp_devicetype_layout)
    ConstraintLayout deviceTypeLayout;
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView deviceOnShow;
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;
    private List<String> timelineImagePaths = new ArrayList<>();
    private String cookbookId = "";

    //===============that below is about order and mode and so on ...================

    @BindView(R.id.add_cp_commandlayoutsingle)
    LinearLayout mCommandLayoutSingle;
    @BindView(R.id.add_cp_commandlayoutmwmw)
    LinearLayout mCommandLayoutmwmw;
    @BindView(R.id.add_cp_commandlayoutmw_twomode)
    LinearLayout mCommandLayoutmwtwomode;
    @BindView(R.id.add_cp_commandlayoutmw_threemode)
    LinearLayout mCommandLayoutmwthreemode;

    @BindView(R.id.add_cp_temperature_mwmw)//mw mw 仅模式微波
    TextView mTVtemperaturemwmw;
    @BindView(R.id.add_cp_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;
    @BindView(R.id.add_cp_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;
    @BindView(R.id.add_cp_time_mwm_twomode_1)
    EditText mETtimemwtwo1;
    @BindView(R.id.add_cp_time_mwm_twomode_2)
    EditText mETtimemwtwo2;
    @BindView(R.id.add_cp_commandlayoutmw_twomode_mode1)
    TextView mTVmwtwomode1;
    @BindView(R.id.add_cp_commandlayoutmw_twomode_mode2)
    TextView mTVmwtwomode2;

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
    @BindView(R.id.add_cp_commandlayoutmw_threemode_mode1)
    TextView mTVmwthreemode1;
    @BindView(R.id.add_cp_commandlayoutmw_threemode_mode2)
    TextView mTVmwthreemode2;
    @BindView(R.id.add_cp_commandlayoutmw_threemode_mode3)
    TextView mTVmwthreemode3;

    @BindView(R.id.add_cp_time_mwmw)
    EditText mETtimemwmw;

    String modeCode = "1";
    /**
     * These counts match the number of mode, time and temperature rows in the two-stage and
     * three-stage layouts. Changing them without changing those layouts breaks that pairing.
     */
    private static int twoModeCount = 2;
    private static int threeModeCount = 3;
    private int index2 = 0;
    String action = "normal";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_cooking_process;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are used directly after this call, so it has to stay first in the
        // method.
        super.onCreate(savedInstanceState);

        // selectedPictures is static and shared by every instance. It is emptied so a new screen
        // does not start with an earlier screen's selections. capturedPictures and pathList are
        // not reset here and keep their contents.
        selectedPictures.clear();
        imageSelector = me.nereo.multi_image_selector.MultiImageSelector.a();
        imageSelector
                .a((ArrayList<String>) null)
                .a(false)
                .a(1);

        closeInputMethod();

        // Every temperature EditText gets inputWatch, and every time EditText gets inputWatch2,
        // together with its own focus check. A new stage field needs both to behave like the
        // others.
        acp_temperature.addTextChangedListener(inputWatch(acp_temperature));
        acp_temperature.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checking on focus loss, not while typing, lets a user enter "5" on the way to
                // "55" without the field being wiped mid-entry.
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(acp_temperature.getText().toString())) {

                        // Only the lower limit is enforced when focus leaves. Values under 50 are
                        // cleared, while the message names the whole 50-260 range. Empty text is
                        // skipped first, so parseInt never sees an empty string.
                        if (Integer.parseInt(acp_temperature.getText().toString()) < 50) {
                            acp_temperature.setText("");
                            Toast.makeText(
                                    mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        // This applies the same focus-loss rule to the two-stage layout's second temperature. The
        // first-stage temperature is dialog-chosen and not checked here.
        mETtemperaturemwtwo2.addTextChangedListener(inputWatch(mETtemperaturemwtwo2));
        mETtemperaturemwtwo2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(mETtemperaturemwtwo2.getText().toString())) {

                        if (Integer.parseInt(mETtemperaturemwtwo2.getText().toString()) < 50) {
                            mETtemperaturemwtwo2.setText("");
                            Toast.makeText(
                                    mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        // The three-stage layout validates its second and third temperatures here. Its first
        // temperature is dialog-chosen.
        mETtemperaturemwthree2.addTextChangedListener(inputWatch(mETtemperaturemwthree2));
        mETtemperaturemwthree2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(mETtemperaturemwthree2.getText().toString())) {

                        if (Integer.parseInt(mETtemperaturemwthree2.getText().toString()) < 50) {
                            mETtemperaturemwthree2.setText("");
                            Toast.makeText(
                                    mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        mETtemperaturemwthree3.addTextChangedListener(inputWatch(mETtemperaturemwthree3));
        mETtemperaturemwthree3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(mETtemperaturemwthree3.getText().toString())) {

                        if (Integer.parseInt(mETtemperaturemwthree3.getText().toString()) < 50) {
                            mETtemperaturemwthree3.setText("");
                            Toast.makeText(
                                    mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        // Time fields share one rule: only the literal "0" is rejected on focus loss, with the
        // 1-360 message.
        acp_time.addTextChangedListener(inputWatch2(acp_time));
        acp_time.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    // Only the exact text "0" is cleared here. Empty text is left as it is, and
                    // nothing else in the 1-360 range is checked on focus loss.
                    if (("0").equals(acp_time.getText().toString())) {
                        acp_time.setText("");
                        Toast.makeText(
                                mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        // This is the single time field of the microwave-only layout. Its temperature is the
        // dialog-chosen TextView above it.
        mETtimemwmw.addTextChangedListener(inputWatch2(mETtimemwmw));
        mETtimemwmw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (("0").equals(mETtimemwmw.getText().toString())) {
                        mETtimemwmw.setText("");
                        Toast.makeText(
                                mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        mETtimemwtwo1.addTextChangedListener(inputWatch2(mETtimemwtwo1));
        mETtimemwtwo1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (("0").equals(mETtimemwtwo1.getText().toString())) {
                        mETtimemwtwo1.setText("");
                        Toast.makeText(
                                mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        mETtimemwtwo2.addTextChangedListener(inputWatch2(mETtimemwtwo2));
        mETtimemwtwo2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (("0").equals(mETtimemwtwo2.getText().toString())) {
                        mETtimemwtwo2.setText("");
                        Toast.makeText(
                                mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        mETtimemwthree1.addTextChangedListener(inputWatch2(mETtimemwthree1));
        mETtimemwthree1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (("0").equals(mETtimemwthree1.getText().toString())) {
                        mETtimemwthree1.setText("");
                        Toast.makeText(
                                mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        mETtimemwthree2.addTextChangedListener(inputWatch2(mETtimemwthree2));
        mETtimemwthree2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (("0").equals(mETtimemwthree2.getText().toString())) {
                        mETtimemwthree2.setText("");
                        Toast.makeText(
                                mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        mETtimemwthree3.addTextChangedListener(inputWatch2(mETtimemwthree3));
        mETtimemwthree3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (("0").equals(mETtimemwthree3.getText().toString())) {
                        mETtimemwthree3.setText("");
                        Toast.makeText(
                                mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        addCpLink.addTextChangedListener(inputWatch3(addCpLink));
        // The title uses its own watcher, separate from the numeric watchers used by the
        // temperature and time fields.
        addCpEdittitle.addTextChangedListener(inputWatch_title(addCpEdittitle));
        addCpEdittitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        Log.d(TAG, "onCreate: token-------: " + (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", ""));
        // The displayed mode name alone decides which command layout is shown. Each branch leaves
        // exactly one of the four layouts VISIBLE and the other three GONE. Matching is by exact
        // string, so renaming a mode label changes which layout appears. Any unmatched text,
        // including empty, falls to the default single layout.
        modeOnShow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String maoseishow = s.toString();
                switch (maoseishow) {
                    // Microwave-only mode uses its own layout, with one dialog-chosen temperature
                    // and one typed time.
                    case "微波": {
                        mCommandLayoutSingle.setVisibility(View.GONE);
                        mCommandLayoutmwmw.setVisibility(View.VISIBLE);
                        mCommandLayoutmwtwomode.setVisibility(View.GONE);
                        mCommandLayoutmwthreemode.setVisibility(View.GONE);
                        break;
                    }
                    // Two-stage modes always show microwave in the first slot. Only the second
                    // slot's label depends on the mode.
                    case "微蒸":
                    case "微烤":
                    case "微烘": {
                        mCommandLayoutSingle.setVisibility(View.GONE);
                        mCommandLayoutmwmw.setVisibility(View.GONE);
                        mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                        mCommandLayoutmwthreemode.setVisibility(View.GONE);
                        // This switch repeats the outer value. The outer case guarantees one of
                        // these three labels, so no default branch is reached.
                        switch (maoseishow) {
                            case "微蒸": {
                                mTVmwtwomode1.setText("模式---微波");
                                mTVmwtwomode2.setText("模式---普通蒸");
                                break;
                            }
                            case "微烤": {
                                mTVmwtwomode1.setText("模式---微波");
                                mTVmwtwomode2.setText("模式---烧烤");
                                break;
                            }
                            case "微烘": {
                                mTVmwtwomode1.setText("模式---微波");
                                mTVmwtwomode2.setText("模式---烘焙");
                                break;
                            }
                        }

                        break;
                    }
                    // Three-stage modes always label slot one microwave and slot two steam. Slot
                    // three is grill or bake, depending on the mode.
                    case "微蒸烤":
                    case "微蒸烘": {
                        mCommandLayoutSingle.setVisibility(View.GONE);
                        mCommandLayoutmwmw.setVisibility(View.GONE);
                        mCommandLayoutmwtwomode.setVisibility(View.GONE);
                        mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);
                        switch (maoseishow) {
                            case "微蒸烤": {
                                mTVmwthreemode1.setText("模式---微波");
                                mTVmwthreemode2.setText("模式---普通蒸");
                                mTVmwthreemode3.setText("模式---烧烤");
                                break;
                            }
                            case "微蒸烘": {
                                mTVmwthreemode1.setText("模式---微波");
                                mTVmwthreemode2.setText("模式---普通蒸");
                                mTVmwthreemode3.setText("模式---烘培");
                                break;
                            }
                        }
                        break;
                    }
                    // Any mode text not listed above, including an empty one, shows the single
                    // temperature and time layout.
                    default: {
                        mCommandLayoutSingle.setVisibility(View.VISIBLE);
                        mCommandLayoutmwmw.setVisibility(View.GONE);
                        mCommandLayoutmwtwomode.setVisibility(View.GONE);
                        mCommandLayoutmwthreemode.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        });
        // The first-stage temperature in each microwave layout is a TextView, not an EditText. It
        // is set through the shared dialog rather than typed, so it gets no focus check like the
        // other temperature fields.
        mTVtemperaturemwmw.setOnClickListener(v -> {
            createMwMwTempDialog(mTVtemperaturemwmw);
        });
        mTVtemperaturemwtwo1.setOnClickListener(v -> {
            createMwMwTempDialog(mTVtemperaturemwtwo1);
        });
        mTVtemperaturemwthree1.setOnClickListener(v -> {
            createMwMwTempDialog(mTVtemperaturemwthree1);
        });
    }





}

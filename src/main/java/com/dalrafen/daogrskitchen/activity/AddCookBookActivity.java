package com.dalrafen.daogrskitchen.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.bean.CookbookAcpBean;
import com.dalrafen.daogrskitchen.bean.CookbookBean;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for entering a cookbook. Its views are bound by ButterKnife from the layout returned by
 * getLayoutId.
 */
public class AddCookBookActivity extends BaseActivity {

    private static final String TAG = AddCookBookActivity.class.getSimpleName();
    /**
     * The sender and the reader of the bean extra must use this same key.
     */
    private static String beanKey = "BEAN_KEY";

    /**
     * No new-task flag is added, so callers should pass an Activity context. The bean must be
     * Serializable or Parcelable, or the putExtra call would not compile.
     */
    public static void start(Context context, CookbookBean bean, boolean isReEdit) {
        Intent intent = new Intent(context, AddCookBookActivity.class);
        if (bean != null) {
            intent.putExtra(beanKey, bean);
            // The flag is only sent together with a bean, so isReEdit has no effect when bean is
            // null.
            intent.putExtra("isRedit", isReEdit);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id bound below. ButterKnife throws at bind time for any
        // required view it cannot find.
        return R.layout.activity_add_cook_book;
    }

    @BindView(R.id.name)
    EditText name;

    @BindView(R.id.header_tv_draft)
    View header_tv_draft;

    @BindView(R.id.et_desc)
    EditText et_desc;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.steps_listview)
    RecyclerView steps_listview;

    @BindView(R.id.add_cp_edittitle)
    EditText add_cp_edittitle;

    @BindView(R.id.add_cp_editfoodmaterial)
    EditText add_cp_editfoodmaterial;

    @BindView(R.id.add_cb_commandlayoutmw_threemode_mode1)
    TextView mTVmwthreemode1;

    @BindView(R.id.add_cb_commandlayoutmw_threemode_mode2)
    TextView mTVmwthreemode2;

    @BindView(R.id.add_cb_commandlayoutmw_threemode_mode3)
    TextView mTVmwthreemode3;

    @BindView(R.id.add_cb_commandlayoutmw_twomode_mode1)
    TextView mTVmwtwomode1;

    @BindView(R.id.add_cb_commandlayoutmw_twomode_mode2)
    TextView mTVmwtwomode2;

    @BindView(R.id.add_cb_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;

    @BindView(R.id.add_cb_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;

    @BindView(R.id.add_cb_time_mwmw)
    EditText mETtimemwmw;

    @BindView(R.id.add_cb_time_mwm_threemode_1)
    EditText mETtimemwthree1;

    @BindView(R.id.add_cb_time_mwm_threemode_2)
    EditText mETtimemwthree2;

    @BindView(R.id.add_cb_time_mwm_threemode_3)
    EditText mETtimemwthree3;

    @BindView(R.id.add_cb_time_mwm_twomode_1)
    EditText mETtimemwtwo1;

    @BindView(R.id.add_cb_time_mwm_twomode_2)
    EditText mETtimemwtwo2;

    @BindView(R.id.add_cb_temperature_mwmw)
    TextView mTVtemperaturemwmw;

    @BindView(R.id.add_cb_temperature_mwm_threemode_1)
    TextView mTVtemperaturemwthree1;

    @BindView(R.id.add_cb_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;

    @BindView(R.id.add_cb_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;

    @BindView(R.id.add_cb_commandlayoutsingle)
    LinearLayout mCommandLayoutSingle;


    @BindView(R.id.add_cb_commandlayoutmw_threemode)
    LinearLayout mCommandLayoutmwthreemode;

    @BindView(R.id.add_cb_commandlayoutmw_twomode)
    LinearLayout mCommandLayoutmwtwomode;

    @BindView(R.id.add_cb_commandlayoutmwmw)
    LinearLayout mCommandLayoutmwmw;

    @BindView(R.id.add_cp_next_step_tv)
    TextView tvNextStep;

    @BindView(R.id.add_cp_back)
    View add_cp_back;

    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView add_cp_deviceMode_modeonshow;

    @BindView(R.id.add_cp_devicemode_layout)
    View add_cp_devicemode_layout;

    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView add_cp_devicetype_deviceonshow;

    @BindView(R.id.add_cp_devicetype_layout)
    View add_cp_devicetype_layout;

    @BindView(R.id.add_cb_time)
    EditText add_cp_time;

    @BindView(R.id.add_cb_temperature)
    EditText add_cp_temperature;

    @BindView(R.id.add_cp_weight)
    EditText add_cp_weight;

    @BindView(R.id.add_cp_tips)
    EditText add_cp_tips;

    @BindView(R.id.add_cb_acp_bind_layout)
    LinearLayout layoutAcpBind;

    @BindView(R.id.add_cb_acp_content_layout)
    LinearLayout layoutAcpContent;

    @BindView(R.id.acp_tv_link)
    TextView tvLinkAcp;

    @BindView(R.id.add_cp_bottom_layout)
    LinearLayout layoutBottom;

    @BindView(R.id.add_cookbook_acp_add)
    View add_cookbook_acp_add;

    @BindView(R.id.add_cookbook_btn_draft)
    View add_cookbook_btn_draft;

    @BindView(R.id.add_cookbook_btn_public)
    View add_cookbook_btn_public;

    @BindView(R.id.multiple_add_step)
    View multiple_add_step;

    @BindView(R.id.add_step)
    View add_step;

    @BindView(R.id.ingredients_listview)
    RecyclerView ingredients_listview;

    @BindView(R.id.add_ingredients)
    View add_ingredients;

    @BindView(R.id.cp_rv_timeline)
    RecyclerView cp_rv_timeline;

    StepAdapter.StepVH adapterHolder;

    TimelineAdapter.TimeLineVH timeLineHolder;

    @BindView(R.id.add_cookbook_cover)
    ImageView add_cookbook_cover;

    private com.example.zhouwei.library.b_2 imagePicker;
    private ren.perry.perry.b_2 progressDialog;
    private com.example.zhouwei.library.b_2 cookbookDialog;
    private CookbookBean cookbook;

    private int publishType = 2;

    Gson gson = new Gson();
    private CookbookAcpBean acpBean = new CookbookAcpBean();
    private List ingredientList = new ArrayList<>();
    private List stepList = new ArrayList<>();
    private boolean isFirstLoad = true;
    private boolean isReEdit = false;
    private String inputText = "";
    boolean editable = true;
    /**
     * Holds -1 until an id is assigned.
     */
    int boundAcpId = -1;

    // Chinese digits and unit names for spelling out numbers
    private static String[] chineseDigits = new String[]{
            "零", "一", "二", "三", "四", "五", "六", "七", "八", "九"
    };
    /**
     * Index i names 10^i within a four-digit group, so a 3 in the hundreds place reads 三百. Index 0
     * is empty because the ones place takes no unit.
     */
    private static String[] chineseUnits = new String[]{"", "十", "百", "千"};
    /**
     * Index 0 is empty, index 1 is 10^4 and index 2 is 10^8. Three groups of four digits cover
     * values below 10^12.
     */
    private static String[] largeUnits = new String[]{"", "万", "亿"};

}

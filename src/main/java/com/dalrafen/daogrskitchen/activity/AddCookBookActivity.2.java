package com.dalrafen.daogrskitchen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.cookbook.AddCBBindAcpActivity;
import com.dalrafen.daogrskitchen.bean.CookbookAcpBean;
import com.dalrafen.daogrskitchen.bean.CookbookBean;
import com.dalrafen.daogrskitchen.bean.CookbookDraftBean;
import com.google.gson.Gson;
import com.squareup.a.t;
import com.yuyh.library.imgsel.c.c_2;

import java.io.File;
import java.util.regex.Pattern;
import org.simple.eventbus.EventBus;

/**
 * Screen for creating or editing a cookbook: title, description, cover, ingredients and steps,
 * plus either a linked cooking program or manually entered device commands.
 */
public class AddCookBookActivity extends BaseActivity {
    @BindView(R.id.add_cookbook_cover)
    ImageView add_cookbook_cover;
    @BindView(R.id.et_desc)
    EditText et_desc;
    @BindView(R.id.ingredients_listview)
    RecyclerView ingredients_listview;
    @BindView(R.id.steps_listview)
    RecyclerView steps_listview;
    @BindView(R.id.cp_rv_timeline)
    RecyclerView cp_rv_timeline;

    @BindView(R.id.add_cp_edittitle)
    EditText add_cp_edittitle;
    @BindView(R.id.add_cp_editfoodmaterial)
    EditText add_cp_editfoodmaterial;
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView add_cp_deviceMode_modeonshow;
    @BindView(R.id.add_cp_weight)
    EditText add_cp_weight;
    @BindView(R.id.add_cb_time)
    EditText add_cp_time;
    @BindView(R.id.add_cb_temperature)
    EditText add_cp_temperature;
    @BindView(R.id.add_cp_tips)
    EditText add_cp_tips;
    @BindView(R.id.add_cp_next_step_tv)
    TextView tvNextStep;
    @BindView(R.id.add_cp_bottom_layout)
    LinearLayout layoutBottom;
    @BindView(R.id.acp_tv_link)
    TextView tvLinkAcp;
    @BindView(R.id.add_cb_acp_content_layout)
    LinearLayout layoutAcpContent;
    @BindView(R.id.add_cb_acp_bind_layout)
    LinearLayout layoutAcpBind;
    AddCookBookActivity.TimelineAdapter.TimeLineVH timeLineHolder;
    AddCookBookActivity.StepAdapter.StepVH adapterHolder;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.header_tv_draft)
    View header_tv_draft;
    @BindView(R.id.add_cookbook_btn_draft)
    View add_cookbook_btn_draft;
    @BindView(R.id.add_cb_commandlayoutsingle)
    LinearLayout mCommandLayoutSingle;
    @BindView(R.id.add_cb_commandlayoutmwmw)
    LinearLayout mCommandLayoutmwmw;
    @BindView(R.id.add_cb_commandlayoutmw_twomode)
    LinearLayout mCommandLayoutmwtwomode;
    @BindView(R.id.add_cb_commandlayoutmw_threemode)
    LinearLayout mCommandLayoutmwthreemode;

    @BindView(R.id.add_cb_commandlayoutmw_twomode_mode1)
    TextView mTVmwtwomode1;
    @BindView(R.id.add_cb_commandlayoutmw_twomode_mode2)
    TextView mTVmwtwomode2;
    @BindView(R.id.add_cb_temperature_mwmw)
    TextView mTVtemperaturemwmw;
    @BindView(R.id.add_cb_time_mwmw)
    EditText mETtimemwmw;
    @BindView(R.id.add_cb_temperature_mwm_twomode_1)//微蒸--微波
    TextView mTVtemperaturemwtwo1;
    @BindView(R.id.add_cb_time_mwm_twomode_1)
    EditText mETtimemwtwo1;
    @BindView(R.id.add_cb_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;
    @BindView(R.id.add_cb_time_mwm_twomode_2)
    EditText mETtimemwtwo2;
    @BindView(R.id.add_cb_temperature_mwm_threemode_1)//微蒸蒸--微波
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
    @BindView(R.id.add_cb_commandlayoutmw_threemode_mode1)
    TextView mTVmwthreemode1;
    @BindView(R.id.add_cb_commandlayoutmw_threemode_mode2)
    TextView mTVmwthreemode2;
    @BindView(R.id.add_cb_commandlayoutmw_threemode_mode3)
    TextView mTVmwthreemode3;
    private static final String TAG = AddCookBookActivity.class.getSimpleName();
    /**
     * Intent extra key that carries the cookbook to edit.
     */
    private static String beanKey = "BEAN_KEY";
    private CookbookBean cookbook;
    private ren.perry.perry.b_2 progressDialog;
    /**
     * 2 for a new cookbook and 3 for an existing one, set again once the bean is known.
     */
    private int publishType = 2;
    Gson gson = new Gson();
    /**
     * Collects the manually entered program name, ingredients, tips, weight and command values.
     */
    private CookbookAcpBean acpBean = new CookbookAcpBean();//命令模式程序bean


    private boolean enabled = true;
    private static String[] chineseUnits = {"", "十", "百", "千"};
    /**
     * Read from the "isRedit" extra. When true, the draft controls are hidden.
     */
    private boolean draftSaved = false;//是否为重新编辑

    /**
     * Binds the loaded or restored cookbook to the form and attaches every input rule. The
     * listeners must be attached before existing values are written into the fields, or those
     * values skip the watchers.
     */
    @Override
    protected void onCreateNext(@Nullable Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        EventBus.getDefault().register(this);
        com.yuyh.library.imgsel.b_2.a().a(new c_2() {
            @Override
            public void a(Context context, String path, ImageView imageView) {
                t.a(context).a(new File(path)).b(200, 200).a(imageView);
            }
        });
        progressDialog = new ren.perry.perry.b_2(mContext);
        ViewGroup.LayoutParams lp = add_cookbook_cover.getLayoutParams();
        lp.height = me.nereo.multi_image_selector.c.b_2.a(this).x;
        add_cookbook_cover.setLayoutParams(lp);
        // The bean passed in the intent means the cookbook is being edited. State saved in the
        // bundle replaces it, so a recreated screen keeps the unsaved edits.
        cookbook = (CookbookBean) getIntent().getSerializableExtra(beanKey);
        draftSaved = getIntent().getBooleanExtra("isRedit", false);
        if (savedInstanceState != null) {
            String again = savedInstanceState.getString("CookBookBeanSaved");
            if (again != null) {
                Log.d(TAG, "恢复--onCreateNext: " + again);
                cookbook = gson.fromJson(again, CookbookBean.class);
                // A restored bean can point to a local cover file that has not been uploaded yet,
                // so the cover is reloaded from that path. RGB_565 uses two bytes per pixel
                // instead of four.
                if (cookbook.getFile() != null) {
                    t.a(this).a("file://" + cookbook.getFile()).a(Bitmap.Config.RGB_565).a(add_cookbook_cover);
                }
            }
        }
        // Only a new cookbook starts at the "next step" button. An existing or restored one shows
        // the bottom section straight away.
        if (cookbook == null) {
            cookbook = new CookbookBean();
            Log.d(TAG, "onCreateNext: cookbookbeanhaschange:   " + cookbook);
            Log.d(TAG, "onCreateNext: acpbeanhaschange:   " + acpBean);
        } else {
            layoutBottom.setVisibility(View.VISIBLE);
            tvNextStep.setVisibility(View.GONE);
        }
        //有没有下一步的判断选择
        tvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reveals the bottom section once, and the button hides itself.
                tvNextStep.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.VISIBLE);
            }
        });
        tvLinkAcp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link label doubles as the binding state. While it reads "取消关联", a program is
                // bound, and a click unbinds it: the bound view is emptied, manual program entry
                // and the draft buttons come back, and boundAcpId is reset to -1.
                if ("取消关联".equals(tvLinkAcp.getText())) {//取消关联--取消选择
                    layoutAcpBind.removeAllViews();//不显示程序绑定
                    layoutAcpBind.setVisibility(View.GONE);
                    draftAllowed = true;//是否能草稿
                    layoutAcpContent.setVisibility(View.VISIBLE);//程序內容显示
                    header_tv_draft.setVisibility(View.VISIBLE);
                    add_cookbook_btn_draft.setVisibility(View.VISIBLE);
                    tvLinkAcp.setText("关联烹饪程序");//点击为跳转绑定程序页面
                    boundAcpId = -1;//绑定的程序ID
                } else {
                    Intent intent = new Intent(AddCookBookActivity.this, AddCBBindAcpActivity.class);
                    // Opens the program picker for a result under request code 123, so the result
                    // must be matched on that same code.
                    AddCookBookActivity.this.startActivityForResult(intent, 123);
                }
            }
        });

        // When re-editing, the draft header and draft button stay hidden from the start.
        if(draftSaved){
            header_tv_draft.setVisibility(View.GONE);
            add_cookbook_btn_draft.setVisibility(View.GONE);
        }

        ingredients_listview.setLayoutManager(new LinearLayoutManager(this));//食材列表
        ingredients_listview.setAdapter(new IngredientAdapter());//原料List 数据对应文字
        // Nested scrolling is turned off so these lists scroll with the outer page instead of on
        // their own.
        ingredients_listview.setNestedScrollingEnabled(false);
        ingredients_listview.setHasFixedSize(true);
        steps_listview.setLayoutManager(new LinearLayoutManager(this));//步骤列表
        steps_listview.setAdapter(new StepAdapter());
        steps_listview.setNestedScrollingEnabled(false);

        steps_listview.setHasFixedSize(true);

        cp_rv_timeline.setLayoutManager(new LinearLayoutManager(this));
        cp_rv_timeline.setAdapter(new TimelineAdapter());
        cp_rv_timeline.setNestedScrollingEnabled(false);
        cp_rv_timeline.setHasFixedSize(true);
        //标题栏输入监听
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A single inserted character equal to one space clears the field, so the text
                // cannot begin with a space.
                if (count == 1 && s.equals(" ")) {
                    name.setText("");
                } else if (Pattern.compile("\\s{3,}").matcher(s).find()) {
                    // Collapses every run of three or more whitespace characters to two spaces, so
                    // "a   b" becomes "a  b". setText runs this watcher again with the cleaned
                    // text, which no longer matches and reaches the plain setter. The cursor is
                    // moved to the end because setText would otherwise leave it at the start.
                    String str = s.toString().replaceAll("\\s{3,}", "  ");
                    name.setText(str);
                    name.setSelection(str.length());//设置 EditText 控件光标的位置。
                    cookbook.setTitle(str);

                } else {
                    cookbook.setTitle(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the trimmed title into the program title field once it is longer than one
                // character. That field's own watcher then stores it as the program name, so the
                // two names stay in step unless the program title is edited afterwards.
                if (s.toString().length() > 1) {
                    add_cp_edittitle.setText(s.toString().trim());
                }
            }
        });
        //描述栏输入监听
        et_desc.addTextChangedListener(new TextWatcher() { //描述
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.equals(" ")) {
                    et_desc.setText("");
                } else if (Pattern.compile("\\s{3,}").matcher(s).find()) {//去除空格，多个空格换成2个空格
                    String str = s.toString().replaceAll("\\s{3,}", "  ");
                    et_desc.setText(str);
                    et_desc.setSelection(str.length());//设置 EditText 控件光标的位置。
                    cookbook.setContent(str);
                } else {
                    cookbook.setContent(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //命令模式的输入监听
        //第一种情况-------烤箱模式
        //温度
        add_cp_temperature.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String temperature = add_cp_temperature.getText().toString();
                    if (!temperature.equals("")) {
                        // On focus loss a non-empty temperature below 50 is cleared, and the
                        // command temperature is set to "0" rather than left at the rejected
                        // value.
                        int tem = Integer.valueOf(temperature);
                        if (tem < 50) {
                            Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_SHORT).show();
                            add_cp_temperature.setText("");
                            acpBean.getACommand().setTemp("0");
                        }
                    }
                }
            }
        });
        add_cp_temperature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count != 0) {
                    // One inserted character that leaves the whole text below 1, such as typing 0
                    // into an empty field, clears the field so the value cannot start with zero.
                    if (count == 1 && Integer.valueOf(s.toString()) < 1) {//刚开始就输入值小于1时删除
                        add_cp_temperature.setText("");
                        return;
                    }
                    if (start >= 0) {

                        try {
                            int temper = Integer.parseInt(s.toString());
                            // Values above 260 clear the field and show the range hint instead of
                            // being clamped, and reassigning s only changes the local parameter.
                            // The lower bound of 50 is checked only when focus leaves, because
                            // typing 120 passes through 1 and 12 on the way.
                            if (temper > 260) {//用户输入时判断
                                temper = 260;
                                s = String.valueOf(temper);
                                Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_SHORT).show();
                                add_cp_temperature.setText("");

                            }
                        } catch (NumberFormatException e) {
                            Log.e("ontextchanged", "==" + e.toString());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //时间
        add_cp_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count != 0) {
                    if (count == 1 && Integer.valueOf(s.toString()) < 1) {//刚开始就输入值小于1时删除
                        add_cp_time.setText("");
                        return;
                    }
                    if (start >= 0) {
                        try {
                            int mTime = Integer.parseInt(s.toString());//转换成int型
                            // Time is clamped by writing 360 back into the field. That setText
                            // fires this watcher again with 360, which is not above the limit, so
                            // it does not loop.
                            if (mTime > 360) {
                                mTime = 360;
                                s = String.valueOf(mTime);
                                add_cp_time.setText(s);
                            }
                        } catch (NumberFormatException e) {
                            Log.e("ontextchanged", "==" + e.toString());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //第二种情况-------------烤箱关联解绑后的关联输入
        add_cp_edittitle.addTextChangedListener(new TextWatcher() {//标题
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.equals(" ")) {
                    add_cp_edittitle.setText("");
                } else if (Pattern.compile("\\s{3,}").matcher(s).find()) {//去除空格，多个空格换成2个空格
                    String str = s.toString().replaceAll("\\s{3,}", "  ");
                    add_cp_edittitle.setText(str);
                    add_cp_edittitle.setSelection(str.length());//设置 EditText 控件光标的位置。
                    acpBean.setName(str);
                } else {
                    acpBean.setName(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        add_cp_editfoodmaterial.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.equals(" ")) {
                    // A single space typed into the ingredients field clears the oven temperature
                    // field, not the ingredients field.
                    add_cp_temperature.setText("");
                } else if (Pattern.compile("\\s{3,}").matcher(s).find()) {//去除空格，多个空格换成2个空格
                    String str = s.toString().replaceAll("\\s{3,}", "  ");
                    add_cp_editfoodmaterial.setText(str);
                    add_cp_editfoodmaterial.setSelection(str.length());//设置 EditText 控件光标的位置。
                    acpBean.setFoods(str);
                } else {
                    acpBean.setFoods(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        add_cp_tips.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The tips field keeps a lone leading space and only collapses runs of three or
                // more whitespace characters.
                if (Pattern.compile("\\s{3,}").matcher(s).find()) {//去除空格，多个空格换成2个空格
                    String str = s.toString().replaceAll("\\s{3,}", "  ");
                    add_cp_tips.setText(str);
                    add_cp_tips.setSelection(str.length());//设置 EditText 控件光标的位置。
                    acpBean.setNote(str);
                } else {
                    acpBean.setNote(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        add_cp_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Weight is stored as raw text on every change, with no range check, and empty
                // text is stored as an empty string.
                acpBean.setWeight(s.toString());

            }
        });

        // Existing cookbooks publish as type 3 and new ones as type 2. The watchers above are
        // already attached, so setting the title and description here also writes them back into
        // cookbook and copies the title into the program title field.
        if (!cookbook.isNew()) {//不是新建
            publishType = 3;
            if (cookbook instanceof CookbookDraftBean) {
            }
            name.setText(cookbook.getTitle());
            et_desc.setText(cookbook.getContent());
            if (!TextUtils.isEmpty(cookbook.getAlbums())) {
                t.a(this).a(cookbook.getAlbums()).a(add_cookbook_cover);
            }
            loadAcpData();//获取烹饪程序数据
        } else {
            publishType = 2;
        }

        //add_cp_deviceMode_modeonshow选择的纳入
        add_cp_deviceMode_modeonshow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The displayed mode name picks exactly one command layout. Plain microwave uses
                // the microwave-only layout, the three two-stage names use the two-mode layout,
                // the two three-stage names use the three-mode layout, and any other text falls
                // back to the single-mode layout.
                String strmode = s.toString();
                if (strmode.equals("微波")) {//微波
                    mCommandLayoutSingle.setVisibility(View.GONE);
                    mCommandLayoutmwmw.setVisibility(View.VISIBLE);
                    mCommandLayoutmwtwomode.setVisibility(View.GONE);
                    mCommandLayoutmwthreemode.setVisibility(View.GONE);
                } else if (strmode.equals("微蒸") || strmode.equals("微烤") || strmode.equals("微烘")) {
                    mCommandLayoutSingle.setVisibility(View.GONE);
                    mCommandLayoutmwmw.setVisibility(View.GONE);
                    mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                    mCommandLayoutmwthreemode.setVisibility(View.GONE);
                    // The outer condition already limits strmode to the three names below, so
                    // index never stays -1 when the second switch runs.
                    int index = -1;
                    switch (strmode) {
                        case "微蒸":
                            index = 0;
                            break;
                        case "微烤":
                            index = 1;
                            break;
                        case "微烘":
                            index = 2;
                            break;
                    }
                    // In every combined mode the first stage is always microwave. Only the later
                    // stages differ.
                    switch (index) {
                        case 0:
                            mTVmwtwomode1.setText("模式---微波");
                            mTVmwtwomode2.setText("模式---普通蒸");
                            break;
                        case 1:
                            mTVmwtwomode1.setText("模式---微波");
                            mTVmwtwomode2.setText("模式---烧烤");
                            break;
                        case 2:
                            mTVmwtwomode1.setText("模式---微波");
                            mTVmwtwomode2.setText("模式---烘焙");
                            break;
                    }

                } else if (strmode.equals("微蒸烤") || strmode.equals("微蒸烘")) {
                    mCommandLayoutSingle.setVisibility(View.GONE);
                    mCommandLayoutmwmw.setVisibility(View.GONE);
                    mCommandLayoutmwtwomode.setVisibility(View.GONE);
                    mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);
                    int index = -1;
                    switch (strmode) {
                        case "微蒸烤":
                            index = 0;
                            break;
                        case "微蒸烘":
                            index = 1;
                            break;
                    }
                    switch (index) {
                        case 0:
                            mTVmwthreemode1.setText("模式---微波");
                            mTVmwthreemode2.setText("模式---普通蒸");
                            mTVmwthreemode3.setText("模式---烧烤");
                            break;
                        case 1:
                            mTVmwthreemode1.setText("模式---微波");
                            mTVmwthreemode2.setText("模式---普通蒸");
                            mTVmwthreemode3.setText("模式---烘焙");
                            break;
                    }

                } else {
                    mCommandLayoutSingle.setVisibility(View.VISIBLE);
                    mCommandLayoutmwmw.setVisibility(View.GONE);
                    mCommandLayoutmwtwomode.setVisibility(View.GONE);
                    mCommandLayoutmwthreemode.setVisibility(View.GONE);
                }


            }
        });
        //选择模式两种情况，一种是单纯，一种是叠加(单纯--单个焗炉照跳)
        //第三种情况---微蒸微烧叠加--（烧烤、烘焙）输入监听
        //1:温度
        mETtemperaturemwtwo2.addTextChangedListener(inputWatch(mETtemperaturemwtwo2));
        mETtemperaturemwtwo2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Only the lower bound of 50 is checked here, on focus loss, so that digits
                    // typed on the way to a valid value are not rejected early.
                    if (!TextUtils.isEmpty(mETtemperaturemwtwo2.getText().toString()) && Integer.parseInt(mETtemperaturemwtwo2.getText().toString()) < 50) {
                        mETtemperaturemwtwo2.setText("");
                        Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                    }

                }

            }
        });
        //第四种情况---微蒸微烧叠加--（烧烤、烘焙）输入监听
        //1:温度
        mETtemperaturemwthree2.addTextChangedListener(inputWatch(mETtemperaturemwthree2));
        // Same rule as the two-stage temperature: values below 50 are cleared when focus leaves.
        mETtemperaturemwthree2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(mETtemperaturemwthree2.getText().toString()) && Integer.parseInt(mETtemperaturemwthree2.getText().toString()) < 50) {
                        mETtemperaturemwthree2.setText("");
                        Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                    }

                }

            }
        });
        mETtemperaturemwthree3.addTextChangedListener(inputWatch(mETtemperaturemwthree3));
        mETtemperaturemwthree3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(mETtemperaturemwthree3.getText().toString()) && Integer.parseInt(mETtemperaturemwthree3.getText().toString()) < 50) {
                        mETtemperaturemwthree3.setText("");
                        Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                    }

                }

            }
        });

        //2:时间
        //微波微波
        mETtimemwmw.addTextChangedListener(inputWatch2(mETtimemwmw));
        // Each time field gets the shared time watcher while typing and the zero check on focus
        // loss.
        mETtimemwmw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // On focus loss only the exact text "0" is rejected here. The hint gives the
                    // accepted range as 1 to 360.
                    if ("0".equals(mETtimemwmw.getText().toString())) {
                        mETtimemwmw.setText("");
                        Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        mETtimemwtwo1.addTextChangedListener(inputWatch2(mETtimemwtwo1));
        mETtimemwtwo1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if ("0".equals(mETtimemwtwo1.getText().toString())) {
                        mETtimemwtwo1.setText("");
                        Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        mETtimemwtwo2.addTextChangedListener(inputWatch2(mETtimemwtwo2));
        mETtimemwtwo2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if ("0".equals(mETtimemwtwo2.getText().toString())) {
                        mETtimemwtwo2.setText("");
                        Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        //微波微蒸微焗
        mETtimemwthree1.addTextChangedListener(inputWatch2(mETtimemwthree1));
        mETtimemwthree1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if ("0".equals(mETtimemwthree1.getText().toString())) {
                        mETtimemwthree1.setText("");
                        Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        mETtimemwthree2.addTextChangedListener(inputWatch2(mETtimemwthree2));
        mETtimemwthree2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if ("0".equals(mETtimemwthree2.getText().toString())) {
                        mETtimemwthree2.setText("");
                        Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        mETtimemwthree3.addTextChangedListener(inputWatch2(mETtimemwthree3));
        mETtimemwthree3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if ("0".equals(mETtimemwthree3.getText().toString())) {
                        mETtimemwthree3.setText("");
                        Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        //点击小三角弹出蒙板，模式选择,微波-微波
        mTVtemperaturemwmw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Temperature for a microwave stage is a TextView that is picked from a dialog,
                // not typed.
                createMwMwTempDialog(mTVtemperaturemwmw);

            }
        });
        mTVtemperaturemwtwo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createMwMwTempDialog(mTVtemperaturemwtwo1);
            }
        });
        mTVtemperaturemwthree1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createMwMwTempDialog(mTVtemperaturemwthree1);
            }
        });

    }
}

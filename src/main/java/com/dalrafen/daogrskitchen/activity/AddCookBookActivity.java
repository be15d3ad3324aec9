/*
 * Runs the screen where a user writes a cookbook (title, description, cover, ingredients and
 * steps) together with a cooking program made of device commands and timeline points, then sends
 * both through CloudApi as a published cookbook or as a draft. Text watchers copy each field into
 * two shared beans, cookbook and acpBean, as the user types. The device and mode labels are read
 * back only at submit time, when fillAcpCommand turns them into the command list. Publishing
 * follows one of two paths chosen by draftAllowed: with no bound program it validates everything,
 * uploads local images, creates or updates the cookbook and then adds or updates the program; with
 * a bound program it links the cookbook to boundAcpId. Row adapters post their view holders on
 * EventBus, and the @Subscriber methods here change the beans and refresh the lists.
 */
package com.dalrafen.daogrskitchen.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.addacp.masteracp.CookModeMapper;
import com.dalrafen.daogrskitchen.activity.cookbook.AddCBBindAcpActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.CookbookAcpBean;
import com.dalrafen.daogrskitchen.bean.CookbookBean;
import com.dalrafen.daogrskitchen.bean.CookbookDraftBean;
import com.dalrafen.daogrskitchen.bean.PictureBean;
import com.dalrafen.daogrskitchen.bean.acpdetialssingle.Data;
import com.dalrafen.daogrskitchen.utils.DialogUtils;
import com.dalrafen.daogrskitchen.utils.ImageSaver;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.PermissionUtils;
import com.dalrafen.daogrskitchen.utils.ScreenUtils;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.TimePickerUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.squareup.picasso.Picasso;
import com.yuyh.library.imgsel.c.c_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

// 发表我的菜谱
/**
 * 添加菜谱
 * <p>
 * Screen for entering a cookbook. Its views are bound by ButterKnife from the layout returned by
 * getLayoutId.
 * <p>
 * Screen for creating or editing a cookbook: title, description, cover, ingredients and steps,
 * plus either a linked cooking program or manually entered device commands.
 * <p>
 * Screen for composing a cookbook entry. Clicks on the bound views are routed through onBtnClick,
 * which tells them apart by comparing view identity.
 * <p>
 * Screen for building a cookbook and its ACP command set from the chosen device type and mode,
 * then creating the cookbook and saving or publishing the ACP.
 * <p>
 * Screen for creating or editing a cookbook together with its timeline (acp) data. Local images
 * are uploaded first. The cookbook is then published or saved as a draft, depending on enabled and
 * publishType.
 * <p>
 * Screen for adding a recipe. Pop-up lists put the chosen device and mode into the header labels,
 * and only the device choice is also stored in acpBean.
 */
public class AddCookBookActivity extends BaseActivity {

    /**
     * Tag for the Log.d calls; it holds the simple class name, "AddCookBookActivity".
     */
    private static final String TAG = AddCookBookActivity.class.getSimpleName();
    /**
     * The sender and the reader of the bean extra must use this same key.
     * Intent extra key that carries the cookbook to edit.
     */
    private static String beanKey = "BEAN_KEY";

    /**
     * With a null bean no extras are added, so onCreateNext builds a fresh CookbookBean and reads
     * "isRedit" as false. With a bean, isReEdit goes out under "isRedit" and becomes draftSaved,
     * which hides both draft controls and makes back finish at once.
     */
    public static void start(Context context, CookbookBean bean, boolean isReEdit) {
        Intent intent = new Intent(context, AddCookBookActivity.class);
        // Both extras are skipped together, so a true isReEdit has no effect when bean is null.
        if (bean != null) {
            intent.putExtra(beanKey, bean);
            intent.putExtra("isRedit", isReEdit);
        }
        // context may be any Context. A non-Activity context would need FLAG_ACTIVITY_NEW_TASK,
        // which is not set here.
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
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

    /**
     * First of three stage labels in the three-stage layout. The mode watcher sets its text, for
     * example "模式---微波", each time the mode label changes.
     */
    @BindView(R.id.add_cb_commandlayoutmw_threemode_mode1)
    TextView mTVmwthreemode1;

    @BindView(R.id.add_cb_commandlayoutmw_threemode_mode2)
    TextView mTVmwthreemode2;

    @BindView(R.id.add_cb_commandlayoutmw_threemode_mode3)
    TextView mTVmwthreemode3;

    /**
     * First of two stage labels in the two-stage layout. The mode watcher writes "模式---微波" here
     * for each of the 微蒸, 微烤 and 微烘 modes.
     */
    @BindView(R.id.add_cb_commandlayoutmw_twomode_mode1)
    TextView mTVmwtwomode1;

    @BindView(R.id.add_cb_commandlayoutmw_twomode_mode2)
    TextView mTVmwtwomode2;

    /**
     * Temperature for the second stage of a three-stage program. inputWatch clears it above 260,
     * and the focus listener clears it below 50 when the field loses focus.
     */
    @BindView(R.id.add_cb_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;

    @BindView(R.id.add_cb_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;

    /**
     * Cooking time in minutes for the single-stage 微波 mode. It is limited to 1–360 by inputWatch2
     * and its focus listener, and validateCookbook compares the timeline against it.
     */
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

    /**
     * Shows the microwave power level picked in createMwMwTempDialog. fillAcpCommand maps the text
     * back to a code from 101 to 105, so it must hold one of the five level names.
     */
    @BindView(R.id.add_cb_temperature_mwmw)
    TextView mTVtemperaturemwmw;

    @BindView(R.id.add_cb_temperature_mwm_threemode_1)//微蒸蒸--微波
    TextView mTVtemperaturemwthree1;

    @BindView(R.id.add_cb_temperature_mwm_twomode_1)//微蒸--微波
    TextView mTVtemperaturemwtwo1;

    @BindView(R.id.add_cb_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;

    /**
     * Single-command input block, holding add_cp_temperature and add_cp_time. The mode watcher
     * shows it for every mode outside the microwave families and hides the other three command
     * layouts.
     */
    @BindView(R.id.add_cb_commandlayoutsingle)
    LinearLayout mCommandLayoutSingle;


    /**
     * Three-stage block, shown for 微蒸烤 and 微蒸烘. fillAcpCommand reads three commands from it.
     */
    @BindView(R.id.add_cb_commandlayoutmw_threemode)
    LinearLayout mCommandLayoutmwthreemode;

    /**
     * Two-stage block, shown for 微蒸, 微烤 and 微烘. fillAcpCommand reads two commands from it.
     */
    @BindView(R.id.add_cb_commandlayoutmw_twomode)
    LinearLayout mCommandLayoutmwtwomode;

    /**
     * Block for the single-stage 微波 mode: a power level label and a time field.
     */
    @BindView(R.id.add_cb_commandlayoutmwmw)
    LinearLayout mCommandLayoutmwmw;

    /**
     * Visible at first for a new cookbook. Tapping it swaps it for layoutBottom, and a cookbook
     * passed in at start hides it right away.
     */
    @BindView(R.id.add_cp_next_step_tv)
    TextView tvNextStep;

    @BindView(R.id.add_cp_back)
    View add_cp_back;

    /**
     * Mode label. Its text decides which command layout is visible, through the watcher added in
     * onCreateNext, and which device_model and command model fillAcpCommand writes.
     */
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView add_cp_deviceMode_modeonshow;

    @BindView(R.id.add_cp_devicemode_layout)
    View add_cp_devicemode_layout;

    /**
     * Device label. onBtnClick switches on its text to pick a mode dialog, and fillAcpCommand and
     * validateAcpParams branch on it too.
     */
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView add_cp_devicetype_deviceonshow;

    @BindView(R.id.add_cp_devicetype_layout)
    View add_cp_devicetype_layout;

    /**
     * Single-mode cooking time in minutes, kept at 360 or below by its watcher. loadAcpData fills
     * it from the command's stored time divided by 60.
     */
    @BindView(R.id.add_cb_time)
    EditText add_cp_time;

    /**
     * Single-mode temperature. The watchers clear values above 260, and leaving the field with a
     * value below 50 also clears it.
     */
    @BindView(R.id.add_cb_temperature)
    EditText add_cp_temperature;

    /**
     * Program weight. startPublish requires it to parse as an integer of at least 1, and the raw
     * text is copied into acpBean on every change.
     */
    @BindView(R.id.add_cp_weight)
    EditText add_cp_weight;

    @BindView(R.id.add_cp_tips)
    EditText add_cp_tips;

    /**
     * Holds the row inflated for a bound program in onActivityResult. The unbind branch of
     * tvLinkAcp empties it again.
     */
    @BindView(R.id.add_cb_acp_bind_layout)
    LinearLayout layoutAcpBind;

    /**
     * Manual program inputs. Hidden while a program is bound and shown again on unbind.
     */
    @BindView(R.id.add_cb_acp_content_layout)
    LinearLayout layoutAcpContent;

    /**
     * Its text is the bind state: "取消关联" means a program is bound and the next click unbinds; any
     * other text opens the bind screen.
     */
    @BindView(R.id.acp_tv_link)
    TextView tvLinkAcp;

    /**
     * Publish and draft buttons area. Shown at once when editing an existing cookbook, otherwise
     * after tvNextStep is tapped.
     */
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

    /**
     * Timeline list for acpBean. TimelineAdapter reads acpBean directly, so replacing acpBean
     * needs a notifyDataSetChanged to show the new list.
     */
    @BindView(R.id.cp_rv_timeline)
    RecyclerView cp_rv_timeline;

    /**
     * Step row waiting for an image. onStepChooseImage sets it, and onActivityResult with request
     * code 2 writes the picked file into its step.
     */
    StepAdapter.StepVH adapterHolder;

    /**
     * Timeline row waiting for an image. Set by onTimelineChangeImg and used by upImageListData
     * when request code 178 returns.
     */
    TimelineAdapter.TimeLineVH timeLineHolder;

    //菜谱主要字段
    @BindView(R.id.add_cookbook_cover)
    ImageView add_cookbook_cover;           //cookbook封面

    private com.example.zhouwei.library.b_2 imagePicker;
    private ren.perry.perry.b_2 progressDialog;
    private com.example.zhouwei.library.b_2 cookbookDialog;
    /**
     * Cookbook being edited. All watchers and adapters write into this object, so onCreateNext
     * resolves it from the intent or the saved state before any listener is attached.
     */
    private CookbookBean cookbook;

    // 发布类型
    /**
     * 2 for a new cookbook and 3 for an existing one, set again once the bean is known.
     * <p>
     * 2 sends addCookbook and 3 sends updateCookbook. When saving a draft, 3 also deletes the
     * existing draft by id first.
     */
    private int publishType = 2;

    /**
     * One Gson instance for three jobs: saving and restoring the cookbook across recreation,
     * parsing the bound program JSON, and encoding the id list for publishCookBook.
     */
    Gson gson = new Gson();
    /**
     * 菜谱数据实体类
     * <p>
     * Collects the manually entered program name, ingredients, tips, weight and command values.
     * Starts as an empty bean so the field is never null before a fetch completes.
     * This starts non-null so fillAcpCommand can write into it before any fetched bean replaces
     * it.
     * Starts as a fresh bean. isDraftEmpty compares its toString against the default form.
     */
    private CookbookAcpBean acpBean = new CookbookAcpBean();//命令模式程序bean
    private List ingredientList = new ArrayList<>();
    private List stepList = new ArrayList<>();
    private boolean isFirstLoad = true;
    private boolean isReEdit = false;
    private String inputText = "";
    boolean editable = true;
    /**
     * Holds -1 until an id is assigned.
     * -1 means no ACP has been bound; this value is passed on unchanged to publishCookBook.
     * Stays -1 until an acp id is bound. It is passed to publishCookBook when draftAllowed is
     * false.
     * Set from the bound program's id. -1 stays until a bind succeeds.
     */
    int boundAcpId = -1;

    // Chinese digits and unit names for spelling out numbers
    // Static fields are initialised when the class loads, before any of the static methods
    // below can run.
    private static String[] chineseDigits = new String[]{
            "零", "一", "二", "三", "四", "五", "六", "七", "八", "九"
    };
    /**
     * Index i names 10^i within a four-digit group, so a 3 in the hundreds place reads 三百. Index 0
     * is empty because the ones place takes no unit.
     * Place markers for ones, tens, hundreds and thousands, in that order. Only four places are
     * covered.
     */
    private static String[] chineseUnits = new String[]{"", "十", "百", "千"};
    /**
     * Index 0 is empty, index 1 is 10^4 and index 2 is 10^8. Three groups of four digits cover
     * values below 10^12.
     * Three entries cover every int. Integer.MAX_VALUE, 2147483647, splits into the sections 21,
     * 4748 and 3647, so the index i never passes 2.
     */
    private static String[] largeUnits = new String[]{"", "万", "亿"};

    // true while publishing, false while saving a draft
    private boolean enabled = true;
    /**
     * Read from the "isRedit" extra. When true, both draft controls are hidden and showExitDialog
     * finishes without offering to save.
     */
    private boolean draftSaved = false;//是否为重新编辑
    // 关联烹饪程序后不允许保存草稿；boundAcpId 为 -1 表示未关联
    boolean draftAllowed = true;
    private com.example.zhouwei.library.b_2 popWindow;
    /**
     * Items whose upload is still running: the cover path string, step beans and timeline beans.
     * onUploadFinished removes each one as it completes and sends the cookbook once the list is
     * empty.
     */
    private List uploadList = new ArrayList<>();
    /**
     * Cleared at the start of each uploadImages run. Any entry left when uploadList empties stops
     * the send.
     */
    private List failedUploads = new ArrayList<>();
    /**
     * Stays empty until a publish returns a cookbook id.
     */
    private String publishedId = "";
    private boolean firstShow = true;

    /**
     * Wires the screen in order: image loader, cover height, cookbook from the intent or saved
     * state, button listeners, list adapters, text watchers, then prefill for an existing
     * cookbook. The cookbook has to be resolved before the watchers are added, because each
     * watcher writes into it as soon as text is set.
     */
    @Override
    protected void onCreateNext(@Nullable Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        // Registering lets the @Subscriber methods receive the view holders that rows post.
        // onDestroy unregisters, so posts after that are not delivered here.
        EventBus.getDefault().register(this);
        // The callback given here loads each picked file path into the target ImageView with
        // Picasso, scaled to 200 by 200.
        com.yuyh.library.imgsel.b_2.a().a(new c_2() {
            @Override
            public void a(Context context, String path, ImageView imageView) {
                Picasso.with(context).load(new File(path)).resize(200, 200).into(imageView);
            }
        });
        // Created once per screen. The publish and draft paths show it, and their callbacks cancel
        // it on failure or it closes when the screen finishes.
        progressDialog = new ren.perry.perry.b_2(mContext);
        ViewGroup.LayoutParams lp = add_cookbook_cover.getLayoutParams();
        lp.height = me.nereo.multi_image_selector.c.b_2.a(this).x;
        add_cookbook_cover.setLayoutParams(lp);
        // A missing extra leaves cookbook null. draftSaved is read even when start added no extras
        // and then defaults to false.
        cookbook = (CookbookBean) getIntent().getSerializableExtra(beanKey);
        draftSaved = getIntent().getBooleanExtra("isRedit", false);
        // After recreation the JSON written in onSaveInstanceState replaces the intent extra, so
        // unsent edits and a picked local cover survive a rotation or process restore.
        if (savedInstanceState != null) {
            String again = savedInstanceState.getString("CookBookBeanSaved");
            if (again != null) {
                Log.d(TAG, "恢复--onCreateNext: " + again);
                cookbook = gson.fromJson(again, CookbookBean.class);
                if (cookbook.getFile() != null) {
                    Picasso.with(this).load("file://" + cookbook.getFile()).config(Bitmap.Config.RGB_565).into(add_cookbook_cover);
                }
            }
        }
        // With no cookbook from the intent or state, a fresh bean is used and the bottom buttons
        // wait for tvNextStep. A passed-in cookbook shows them at once.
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
                // One-way swap. Nothing hides layoutBottom again once it is shown.
                tvNextStep.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.VISIBLE);
            }
        });
        // Toggles between binding and unbinding a program, using the label text as the state.
        tvLinkAcp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This literal has to match the text set after a successful bind in
                // onActivityResult, or the unbind branch never runs.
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
                    // Request code 123 is handled in onActivityResult, which reads the
                    // "bindAcpData" extra from the result.
                    Intent intent = new Intent(AddCookBookActivity.this, AddCBBindAcpActivity.class);
                    AddCookBookActivity.this.startActivityForResult(intent, 123);
                }
            }
        });

        // A re-edited cookbook gets no draft header link and no draft button. The unbind branch
        // above makes both visible again.
        if(draftSaved){
            header_tv_draft.setVisibility(View.GONE);
            add_cookbook_btn_draft.setVisibility(View.GONE);
        }

        // All three lists sit inside scrollView. Turning off nested scrolling lets the outer
        // ScrollView move the whole page, and the adapters read their data straight from cookbook
        // or acpBean.
        ingredients_listview.setLayoutManager(new LinearLayoutManager(this));//食材列表
        ingredients_listview.setAdapter(new IngredientAdapter());//原料List 数据对应文字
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
                // The whole text being a single space after a one-character insert is cleared, so
                // a title cannot start with a space.
                if (count == 1 && s.toString().equals(" ")) {
                    name.setText("");
                } else if (Pattern.compile("\\s{3,}").matcher(s).find()) {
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
                // Titles longer than one character are copied, trimmed, into the program title
                // field. That field's watcher sets acpBean's name, so the program name follows the
                // cookbook title until that field is edited later.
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
                // Same whitespace rules as the title, applied to the description, with the result
                // stored as the cookbook content.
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
                // Runs when the field loses focus. A value below 50, such as "45", is cleared with
                // a range message and the first command's temperature is set to "0".
                if (!hasFocus) {
                    String temperature = add_cp_temperature.getText().toString();
                    if (!temperature.equals("")) {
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
        // Checks while typing. Values above 260 are cleared with the range message, and values
        // below 50 are left to the focus check above.
        add_cp_temperature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted. Deletions give 0 and skip every
                // check.
                if (count != 0) {
                    // With one character inserted the whole text is parsed, so a lone "0" (or
                    // "00") is removed before it can start a value.
                    if (count == 1 && Integer.valueOf(s.toString()) < 1) {//刚开始就输入值小于1时删除
                        add_cp_temperature.setText("");
                        return;
                    }
                    if (start >= 0) {

                        try {
                            int temper = Integer.parseInt(s.toString());
                            // For example "270" is cleared and the message shown. The field does
                            // not keep 260.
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
                // Same insert-only checks as the temperature field, for the single-mode time.
                if (count != 0) {
                    if (count == 1 && Integer.valueOf(s.toString()) < 1) {//刚开始就输入值小于1时删除
                        add_cp_time.setText("");
                        return;
                    }
                    if (start >= 0) {
                        try {
                            int mTime = Integer.parseInt(s.toString());//转换成int型
                            // Above 360 the field is set to "360": typing "400" gives "360".
                            // Unlike the temperature field, this keeps the limit value. setText
                            // re-enters the watcher, and 360 passes.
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
                // Program title watcher. It collapses whitespace runs the same way and stores the
                // result as acpBean's name.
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

        // Ingredient text for the program, stored in acpBean's foods field with whitespace runs
        // collapsed.
        add_cp_editfoodmaterial.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.equals(" ")) {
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
        // Tips text with whitespace runs collapsed. Unlike the other fields, a single leading
        // space is kept.
        add_cp_tips.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        // The raw weight text is stored after every change. Range checks happen only in
        // startPublish.
        add_cp_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty field stores "", which startPublish rejects.
                acpBean.setWeight(s.toString());

            }
        });

        // An existing cookbook switches to update mode (publishType 3). Setting the title and
        // description triggers their watchers, which write the same values back into cookbook.
        if (!cookbook.isNew()) {//不是新建
            publishType = 3;
            if (cookbook instanceof CookbookDraftBean) {
            }
            name.setText(cookbook.getTitle());
            et_desc.setText(cookbook.getContent());
            // albums holds a remote URL. A local cover file picked later is kept separately in the
            // cookbook's file field.
            if (!TextUtils.isEmpty(cookbook.getAlbums())) {
                Picasso.with(this).load(cookbook.getAlbums()).into(add_cookbook_cover);
            }
            // Starts the program fetch. The result arrives later in a callback and replaces
            // acpBean.
            loadAcpData();//获取烹饪程序数据
        } else {
            // New cookbooks are created with addCookbook or addCookbookDraft. publishType 3 is
            // only for ones loaded for editing.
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

            // After each change exactly one of the four command layouts is visible. 微波 shows the
            // one-stage microwave block, 微蒸/微烤/微烘 the two-stage block, 微蒸烤/微蒸烘 the three-stage
            // block, and any other mode the single block.
            @Override
            public void afterTextChanged(Editable s) {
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
                    // The mode text is first turned into an index, then the index picks the
                    // labels. For example 微烤 gives 1, which labels the second stage "模式---烧烤".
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
        // Only the range floor is checked here: on losing focus a value below 50 is cleared. The
        // ceiling of 260 is left to inputWatch while typing.
        mETtemperaturemwtwo2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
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
        // Same 50-degree floor for the second stage of the three-stage program.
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
        // Third-stage temperature: inputWatch limits it to 260, and this focus check to 50 or
        // more.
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
        // inputWatch2 already strips a leading 0 from longer text ("007" becomes "07" and then
        // "7"), so "0" is the only zero value that can remain. That is why this check compares
        // with "0" alone.
        mETtimemwmw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if ("0".equals(mETtimemwmw.getText().toString())) {
                        mETtimemwmw.setText("");
                        Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        // First-stage time of the two-stage program, with the same 1–360 rules.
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
        // Second-stage time of the two-stage program, with the same 1–360 rules.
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
        // First-stage time of the three-stage program, with the same 1–360 rules.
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
                // Each first-stage level label opens the same five-level dialog, which writes the
                // picked level name back into the label that was clicked.
                createMwMwTempDialog(mTVtemperaturemwmw);

            }
        });
        mTVtemperaturemwtwo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createMwMwTempDialog(mTVtemperaturemwtwo1);
            }
        });
        // The three-stage first-stage level works the same way as the other two labels.
        mTVtemperaturemwthree1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createMwMwTempDialog(mTVtemperaturemwthree1);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Unregistering here matches the register call in onCreateNext, so a destroyed screen no
     * longer gets row events or refresh posts.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: " + "------------------------回收-----------");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Back never leaves directly. showExitDialog decides whether to ask about a draft.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the same exit flow. super is skipped for this key, so the default
        // back handling does not run from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected View getCustomView() {
        return null;
    }

    /**
     * Re-edited cookbooks and empty forms finish at once. Otherwise the user chooses to discard,
     * which finishes, or to save, which starts saveCookbookDraft. Saving leaves the screen only
     * when that request succeeds.
     */
    private void showExitDialog() {
        if (draftSaved) {
            finish();
            return;
        }
        if (!isDraftEmpty()) {
            // The first action cancels the dialog and finishes. The second starts the draft save
            // and leaves the dialog for that flow.
            com.qmuiteam.qmui.widget.dialog.b_2 exitDialog = new com.qmuiteam.qmui.widget.dialog.b_2.h(this)
                    .a("是否将菜谱存为草稿？")
                    .b("不保存草稿", new QMUIDialogAction.a_2() {
                        @Override
                        public void a(com.qmuiteam.qmui.widget.dialog.b_2 dialog, int index) {
                            dialog.cancel();
                            AddCookBookActivity.this.finish();
                        }
                    })
                    .b("保存草稿", new QMUIDialogAction.a_2() {
                        @Override
                        public void a(com.qmuiteam.qmui.widget.dialog.b_2 dialog, int index) {
                            AddCookBookActivity.this.saveCookbookDraft();
                        }
                    }).g();
            // 设置对话框两个按钮的文字颜色
            ViewGroup actionLayout = (ViewGroup) ((ViewGroup) exitDialog.getWindow().getDecorView().findViewById(R.id.dialog))
                    .getChildAt(1);
            // The two buttons are found by their position in the dialog's view tree, child 1 of
            // the second child under R.id.dialog. Adding or reordering actions, or a change to the
            // dialog library's layout, breaks these casts.
            Button discardButton = (Button) actionLayout.getChildAt(1);
            Button saveButton = (Button) actionLayout.getChildAt(2);
            discardButton.setTextColor(Color.parseColor("#B1B1B1"));
            saveButton.setTextColor(Color.parseColor("#FF5A22"));
            // The colors are applied before show(), on views that already exist after the dialog
            // is built.
            exitDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Each branch tests the clicked view against one bound field by identity. A view that matches
     * none of them does nothing.
     */
    public void onBtnClick(View view) {
        if (view == add_cp_back) {
            showExitDialog();
        } else if (view == header_tv_draft) {
            // Leaving for the draft list loses unsaved edits, so a non-empty form asks first.
            // "不保留" opens the drafts and finishes; "保留" stays and scrolls to the draft button.
            if (!isDraftEmpty())
                new com.qmuiteam.qmui.widget.dialog.b_2.h(this)
                        .a("进入草稿箱当前已编辑菜谱会丢失\n是否保留？")
                        .b("不保留", new QMUIDialogAction.a_2() {
                            @Override
                            public void a(com.qmuiteam.qmui.widget.dialog.b_2 dialog, int index) {
                                dialog.cancel();
                                CookBookDraftActivity.start(AddCookBookActivity.this);
                                AddCookBookActivity.this.finish();
                            }
                        })
                        .b("保留", new QMUIDialogAction.a_2() {
                            @Override
                            public void a(com.qmuiteam.qmui.widget.dialog.b_2 dialog, int index) {
                                dialog.cancel();
                                AddCookBookActivity.this.showDraftTip();
                            }
                        }).g().show();

            else {
                // An empty form goes straight to the draft list and closes this screen.
                CookBookDraftActivity.start(this);
                finish();
            }
        } else if (view == add_cookbook_cover) {
            // Cover picking needs storage permission. Request code 1 returns one image path, which
            // onActivityResult stores as the cookbook file. Without permission a dialog with
            // request code 177 is shown instead.
            if (PermissionUtils.isGranted()) {
                com.yuyh.library.imgsel.d.b_2 config = new com.yuyh.library.imgsel.d.b_2.a_2().b(false) // 是否多选
                        .d(true)
                        .a(1)
                        .a();
                com.yuyh.library.imgsel.b_2.a().a(this, config, 1);
            } else
                DialogUtils.createPermissionDialog((Context) this, 177);
        } else if (view == add_ingredients) {
            // Adds a blank ingredient and refreshes. A second row makes the delete buttons visible
            // again, because every row then has a sibling.
            cookbook.addIngredientBean();
            ingredients_listview.getAdapter().notifyDataSetChanged();
        } else if (view == add_step) {
            // Adds a blank step, then scrolls so the new last step is on screen.
            cookbook.addStepBean();
            steps_listview.getAdapter().notifyDataSetChanged();
            scrollToLastStep();
        } else if (view == multiple_add_step) {
            // Several step images at once under request code 100. addMultipleStep then replaces
            // the whole step list with one step per picked image, so existing steps and their text
            // are dropped.
            if (PermissionUtils.isGranted()) {
                com.yuyh.library.imgsel.d.b_2 config = new com.yuyh.library.imgsel.d.b_2.a_2().b(true) // 是否多选
                        .a(3, 4, 300, 400)//裁剪
                        .d(false)
                        .a(24)
                        .c(false) // 不显示照相
                        .a();
                com.yuyh.library.imgsel.b_2.a().a(this, config, 100);
            } else
                DialogUtils.createPermissionDialog((Context) this, 177);

        } else if (view == add_cp_devicetype_layout) {
            // Picking a device also resets the mode label and sets the device fields in acpBean.
            createDeviceTypeDialog();
        } else if (view == add_cp_devicemode_layout) {
            ViewGroup viewGroup = (ViewGroup) view;
            viewGroup.getChildAt(1);
            // Each device label opens its own mode list. 蒸箱 has no dialog and keeps 普通蒸, and any
            // other label does nothing.
            switch ((String) add_cp_devicetype_deviceonshow.getText()) {
                case "烤箱":

                    createOvenModeDialog();

                    break;
                case "蒸烤箱":

                    createSteamOvenModeDialog();
                    break;
                case "蒸箱":
                    break;
                case "微蒸烤一体机":
                    createMWSteamOvenModeDialog();
                    break;
            }
        } else if (view == add_cookbook_acp_add) {
            // New timeline points go into acpBean, so they only count on the path that publishes
            // acpBean, where draftAllowed is true.
            acpBean.addNewTimeLine();
            cp_rv_timeline.getAdapter().notifyDataSetChanged();
        } else if (view == add_cookbook_btn_draft) {
            // The draft button skips the exit prompt and saves directly.
            saveCookbookDraft();
        } else if (view == add_cookbook_btn_public) {
            // draftAllowed decides whether publishing goes through startPublish or checkAndPublish.
            if (draftAllowed) {
                startPublish();
            } else
                checkAndPublish();
        }
    }

    /**
     * Called only right after addStepBean, so the list has at least one step and the last index is
     * at least 0.
     */
    private void scrollToLastStep() {
        steps_listview.requestFocus();
        steps_listview.smoothScrollToPosition(cookbook.getSteps().size() - 1);

    }

    /**
     * Fetches the program of an existing cookbook and rebuilds the form from it. Lookup is by
     * cookbook id. On error only a log line is written, and the form keeps its defaults.
     */
    private void loadAcpData() {
        Log.d(TAG, "loadAcpData: 抓取"+cookbook.getId());
        CloudApi.getAcpById(new CloudApi.ResultCallback() {
            @Override
            public void result(Object data) {
                // acpBean is replaced before any setText below, so the field watchers write into
                // the fetched bean and not the old empty one.
                acpBean = (CookbookAcpBean) data;
                Log.d(TAG, "loadAcpData: 抓取"+acpBean.getCookbook_id());
                // dataTime is a zero-padded "HH:MM" string, so text order matches time order:
                // "01:05" < "01:30" < "10:00".
                Collections.sort(acpBean.getTimelineList(), new Comparator() {
                    @Override
                    public int compare(Object t1, Object t2) {
                        CookbookAcpBean.CookbookAcpBeanTimeLine m1 = (CookbookAcpBean.CookbookAcpBeanTimeLine) t1;
                        CookbookAcpBean.CookbookAcpBeanTimeLine m2 = (CookbookAcpBean.CookbookAcpBeanTimeLine) t2;
                        return m1.getDataTime().compareTo(m2.getDataTime());
                    }
                });
                // The timeline adapter reads acpBean when it binds, so this refresh shows the
                // fetched and sorted points.
                cp_rv_timeline.getAdapter().notifyDataSetChanged();
                // These setText calls also run the watchers, which write the same name, foods and
                // weight back into acpBean.
                add_cp_edittitle.setText(((CookbookAcpBean) data).getName());
                add_cp_editfoodmaterial.setText(((CookbookAcpBean) data).getFoods());
                add_cp_weight.setText(((CookbookAcpBean) data).getWeight());

                // Setting the device label does not touch acpBean. The device type and name come
                // from the fetched bean.
                add_cp_devicetype_deviceonshow.setText(acpBean.getDevice_name());
                // The stored device_model string is turned back into the mode label that
                // fillAcpCommand maps from. For example oven "2" shows 风焙烤, which maps back to
                // "2". Codes outside each table leave the mode label unchanged.
                switch (acpBean.getDevice_name()) {
                    case "烤箱":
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

                    case "蒸烤箱":
                        // Steam oven codes 1 to 8 use the same labels as the steam oven dialog,
                        // such as "5" for 快烧烤.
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
                    case "微蒸烤一体机":
                        // Codes 11 to 16 are the microwave families and also set layouts and stage
                        // fields directly. Codes 17 to 20 only set the label.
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
                            case "11":
                                // Setting 微波 also runs the mode watcher, but the layouts are set
                                // here too, so they are right whenever the watcher runs.
                                add_cp_deviceMode_modeonshow.setText("微波");

                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwmw.setVisibility(View.VISIBLE);
                                String microwaveLevel = "";
                                // Command temperatures 101 to 105 stand for the five power levels,
                                // the inverse of fillAcpCommand. Any other value leaves the label
                                // empty.
                                switch (acpBean.getCommand().get(0).getSetTemp()) {

                                    case 101:
                                        microwaveLevel = "超低火";
                                        break;
                                    case 102:
                                        microwaveLevel = "低火";
                                        break;
                                    case 103:
                                        microwaveLevel = "中火";
                                        break;
                                    case 104:
                                        microwaveLevel = "高火";
                                        break;
                                    case 105:
                                        microwaveLevel = "超高火";
                                        break;
                                }
                                mTVtemperaturemwmw.setText(microwaveLevel);
                                // Stored time is in seconds and shown in minutes with integer
                                // division: 1800 gives "30", and 90 gives "1". A zero time leaves
                                // the field empty.
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(0).getSetTime()))) {
                                    mETtimemwmw.setText("" + acpBean.getCommand().get(0).getSetTime() / 60);
                                }

                                break;
                            case "12":
                                // Two-stage modes read commands 0 and 1. Command 0 gives the level
                                // and time, command 1 the second stage's temperature and time.
                                add_cp_deviceMode_modeonshow.setText("微蒸");

                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                                String microSteamLevel = "";
                                switch (acpBean.getCommand().get(0).getSetTemp()) {

                                    case 101:
                                        microSteamLevel = "超低火";
                                        break;
                                    case 102:
                                        microSteamLevel = "低火";
                                        break;
                                    case 103:
                                        microSteamLevel = "中火";
                                        break;
                                    case 104:
                                        microSteamLevel = "高火";
                                        break;
                                    case 105:
                                        microSteamLevel = "超高火";
                                        break;
                                }
                                mTVtemperaturemwtwo1.setText(microSteamLevel);
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(0).getSetTime()))) {
                                    mETtimemwtwo1.setText("" + acpBean.getCommand().get(0).getSetTime() / 60);
                                }


                                // Zero values are skipped, so an unset stage stays empty instead
                                // of showing "0".
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(1).getSetTemp()))) {
                                    mETtemperaturemwtwo2.setText("" + acpBean.getCommand().get(1).getSetTemp());
                                }
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(1).getSetTime()))) {
                                    mETtimemwtwo2.setText("" + acpBean.getCommand().get(1).getSetTime() / 60);
                                }
                                break;

                            case "13":

                                add_cp_deviceMode_modeonshow.setText("微烤");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                                String microRoastLevel = "";
                                switch (acpBean.getCommand().get(0).getSetTemp()) {

                                    case 101:
                                        microRoastLevel = "超低火";
                                        break;
                                    case 102:
                                        microRoastLevel = "低火";
                                        break;
                                    case 103:
                                        microRoastLevel = "中火";
                                        break;
                                    case 104:
                                        microRoastLevel = "高火";
                                        break;
                                    case 105:
                                        microRoastLevel = "超高火";
                                        break;
                                }
                                mTVtemperaturemwtwo1.setText(microRoastLevel);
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
                            // Same two-command layout as 微蒸 and 微烤.
                            case "14":
                                add_cp_deviceMode_modeonshow.setText("微烘");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                                String microBakeLevel = "";
                                switch (acpBean.getCommand().get(0).getSetTemp()) {

                                    case 101:
                                        microBakeLevel = "超低火";
                                        break;
                                    case 102:
                                        microBakeLevel = "低火";
                                        break;
                                    case 103:
                                        microBakeLevel = "中火";
                                        break;
                                    case 104:
                                        microBakeLevel = "高火";
                                        break;
                                    case 105:
                                        microBakeLevel = "超高火";
                                        break;
                                }
                                mTVtemperaturemwtwo1.setText(microBakeLevel);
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
                            case "15":
                                // Three-stage modes read commands 0, 1 and 2. Only the first is a
                                // power level; the other two are numeric temperatures.
                                add_cp_deviceMode_modeonshow.setText("微蒸烤");

                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);
                                String microSteamRoastLevel = "";
                                switch (acpBean.getCommand().get(0).getSetTemp()) {

                                    case 101:
                                        microSteamRoastLevel = "超低火";
                                        break;
                                    case 102:
                                        microSteamRoastLevel = "低火";
                                        break;
                                    case 103:
                                        microSteamRoastLevel = "中火";
                                        break;
                                    case 104:
                                        microSteamRoastLevel = "高火";
                                        break;
                                    case 105:
                                        microSteamRoastLevel = "超高火";
                                        break;
                                }
                                mTVtemperaturemwthree1.setText(microSteamRoastLevel);
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(0).getSetTime()))) {
                                    mETtimemwthree1.setText("" + acpBean.getCommand().get(0).getSetTime() / 60);
                                }


                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(1).getSetTemp()))) {
                                    mETtemperaturemwthree2.setText("" + acpBean.getCommand().get(1).getSetTemp());
                                }
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(1).getSetTime()))) {
                                    mETtimemwthree2.setText("" + acpBean.getCommand().get(1).getSetTime() / 60);
                                }


                                // The third command fills the third stage. Its temperature is in
                                // degrees, as in the second stage.
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(2).getSetTemp()))) {
                                    mETtemperaturemwthree3.setText("" + acpBean.getCommand().get(2).getSetTemp());
                                }
                                if (!"0".equals(String.valueOf(acpBean.getCommand().get(2).getSetTime()))) {
                                    mETtimemwthree3.setText("" + acpBean.getCommand().get(2).getSetTime() / 60);
                                }
                                break;
                            case "16":
                                add_cp_deviceMode_modeonshow.setText("微蒸烘");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);
                                String microSteamBakeLevel = "";
                                switch (acpBean.getCommand().get(0).getSetTemp()) {

                                    case 101:
                                        microSteamBakeLevel = "超低火";
                                        break;
                                    case 102:
                                        microSteamBakeLevel = "低火";
                                        break;
                                    case 103:
                                        microSteamBakeLevel = "中火";
                                        break;
                                    case 104:
                                        microSteamBakeLevel = "高火";
                                        break;
                                    case 105:
                                        microSteamBakeLevel = "超高火";
                                        break;
                                }
                                mTVtemperaturemwthree1.setText(microSteamBakeLevel);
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
                            // Codes 17 to 20 are single-command modes with no temperature level.
                            // Their values come from the single-command block below.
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

                    // Steam-only devices have one mode, so the label is fixed whatever
                    // device_model holds.
                    case "蒸箱":
                        add_cp_deviceMode_modeonshow.setText("普通蒸");
                        break;
                }
                // Exactly one command means a single-mode program, so its values go into the plain
                // temperature and time fields. Zero values leave the fields empty.
                if (((CookbookAcpBean) data).getCommand() != null) {
                    if (((CookbookAcpBean) data).getCommand().size() == 1) {
                        if (!"0".equals(String.valueOf(((CookbookAcpBean) data).getACommand().getSetTemp()))) {
                            add_cp_temperature.setText(String.valueOf(((CookbookAcpBean) data).getACommand().getSetTemp()));
                        }
                        if (!"0".equals(String.valueOf(((CookbookAcpBean) data).getACommand().getSetTime()))) {
                            // Seconds to minutes again: 3600 gives "60".
                            add_cp_time.setText(String.valueOf(((CookbookAcpBean) data).getACommand().getSetTime() / 60));
                        }
                    }
                }
                // Tips go through their watcher back into acpBean's note.
                add_cp_tips.setText(((CookbookAcpBean) data).getNote());
            }

            @Override
            public void onError() {
                Log.d("RetrofitTask", "acpGet error: ");
            }
        }, cookbook.getId());
    }

    private void loadAcp() {

        CloudApi.getAcpById(new CloudApi.ResultCallback() {
            @Override
            public void result(Object o) {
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
     * Sends acpBean through addAcp, with isPublish separating publish from draft. Both outcomes
     * finish the screen on success. Failures cancel the progress dialog and show a message that
     * depends on enabled.
     */
    private void saveCookbook(boolean isPublish) {
        CloudApi.addAcp(new CloudApi.ResultCallback() {
            @Override
            public void result(Object o) {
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

            // Any call to result counts as success. The response text is passed in but not read.
            public void handleSaveResult(String response) {
                progressDialog.cancel();
                if (!enabled) {
                    ToastUtils.make("保存成功").show();
                } else {
                    Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
                    // Only a newly created cookbook has publishedId set, so updates skip
                    // sharePopDialogCookBook.
                    if(!publishedId.isEmpty() && MainActivity.sMainActivity!=null) MainActivity.sMainActivity.sharePopDialogCookBook(publishedId);
                    // Empty-string events with these three tags go to any subscriber registered
                    // for them.
                    EventBus.getDefault().post("", "refreshSmartKitchenPage");
                    EventBus.getDefault().post("", "refreshMyPage");
                    EventBus.getDefault().post("", "cookBookCreated");

                }
                // Closes the editor after a draft save as well as after a publish.
                finish();
            }
        }, acpBean, isPublish);

    }

    /**
     * Updates the existing program by its id, on the edit path (publishType 3). Only publish flows
     * call it, so success always reports 发布成功. It posts two refresh events and finishes.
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
        // Draft save of acpBean, reached only after the cookbook draft request returned code 0 and
        // its id was copied into acpBean.
        saveCookbook(false);
    }

    // 发布
    private void publish() {
        // Publish of acpBean, reached after addCookbook returned the new cookbook id, title and
        // thumbnail.
        saveCookbook(true);
    }

    // 根据所选设备与模式填充 ACP 指令
    private void fillAcpCommand() {
        // The mode label decides the branch; the device label is read only in the last branch.
        // Callers empty the command list first, so each run rebuilds it from the fields.
        String temperature = add_cp_deviceMode_modeonshow.getText().toString();
        // One command, model 11, with device_model "11". The power label maps to 101–105, and the
        // default "101" is used when the label matches none of the five names.
        if (temperature.equals("微波")) {
            String tempText = mTVtemperaturemwmw.getText().toString();
            String time = mETtimemwmw.getText().toString();
            String temText = "101";
            int typeC = -1;
            // Label to index to code, for example 中火 → 2 → "103". The same two-step mapping is
            // repeated in every branch.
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

            // Time text is passed on as typed, in minutes. setTimeString receives the string
            // unchanged.
            acpBean.setDevice_model("11");
            acpBean.getACommand().setTemp(temText);
            acpBean.getACommand().setTimeString(time);//时间
            acpBean.getACommand().setModel(11);//模型
        } else {
            // Two-stage modes: the first command is the microwave stage (model 11) and the second
            // command, added below, uses the mode-specific model.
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
                // 微蒸 gives device_model "12" and second model 1, 微烤 gives "13" and 4, 微烘 gives
                // "14" and 7.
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
                // The first command always carries the power level and model 11, whatever the
                // two-stage mode.
                acpBean.getACommand().setTemp(temText);
                acpBean.getACommand().setTimeString(time);//时间
                acpBean.getACommand().setModel(11);//模型

                // The second stage is a new command appended with addCommand. Temperature and time
                // are trimmed text from the second-stage fields.
                CookbookAcpBean.Command command = new CookbookAcpBean.Command();
                command.setModel(dCmd);//模型
                command.setTemp(mETtemperaturemwtwo2.getText().toString().trim());
                command.setTimeString(mETtimemwtwo2.getText().toString().trim());//时间
                acpBean.addCommand(command);


            }else {
                // Three-stage modes: microwave (model 11), then steam (model 1), then 烧烤 (model 4)
                // for 微蒸烤 or 烘焙 (model 7) for 微蒸烘.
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

                    // The second command is always model 1, the steam stage, in both three-stage
                    // modes.
                    CookbookAcpBean.Command command = new CookbookAcpBean.Command();
                    command.setModel(1);//模型
                    command.setTemp(mETtemperaturemwthree2.getText().toString().trim());
                    command.setTimeString(mETtimemwthree2.getText().toString().trim());//时间
                    acpBean.addCommand(command);

                    // 微蒸烤 gives device_model "15" with third model 4, and 微蒸烘 gives "16" with
                    // third model 7.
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
                    // Every other mode uses one command with the single temperature and time
                    // fields. device_model and the command model come from the device and mode
                    // labels.
                    acpBean.getACommand().setTemp(add_cp_temperature.getText().toString().trim());
                    acpBean.getACommand().setTimeString(add_cp_time.getText().toString().trim());//时间

                    String devType = add_cp_devicetype_deviceonshow.getText().toString();
                    switch (devType) {
                        case "烤箱": {
                            // Oven labels map through an index: 风焙烤 → 1 → "2" and model 2. This is
                            // the inverse of the oven table in loadAcpData. An unmatched label
                            // sets neither.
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

                        // Steam-only devices always use model 1.
                        case "蒸箱": {
                            acpBean.setDevice_model("1");
                            acpBean.getACommand().setModel(1);//模型
                            break;
                        }

                        // Labels for this device map directly to codes 1–10 and 17–20, the same
                        // numbers loadAcpData reads. The mode-dialog texts must match these case
                        // labels exactly, or no model is set.
                        case "微蒸烤一体机": {
                            String mode = add_cp_deviceMode_modeonshow.getText().toString();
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

                        // Steam oven labels 普通蒸 to 解冻 become codes 1 to 8, for example 快烧烤 → "5".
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
     * Publish path for a cookbook with a bound program, used when draftAllowed is false. It checks
     * only title, description and non-empty ingredient and step lists. The cover, step images and
     * program fields are not checked here.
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
            // No progress dialog is shown when offline; the user gets a message and can retry.
            if (!NetworkUtils.isConnected(this)) {
                Toast.makeText(context, "当前网络离线，请检查网络", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog.a("正在发布，请稍等...");
                progressDialog.show();
                // Timeline files are not checked here, since uploadImages skips timeline uploads
                // while a program is bound.
                if (TextUtils.isEmpty(cookbook.getFile()) && cookbook.getStepFiles().size() == 0) {
                    // publishType 2 creates the cookbook here and 3 updates it.
                    switch (publishType) {
                        // Creates the cookbook, reads its new id, then binds boundAcpId to it
                        // through publishCookBook.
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
                                            // The id is read from data.cookbook_id. A JSON error
                                            // is only printed, and the progress dialog stays open.
                                            int cookbookId = jsonObject.getJSONObject("data").getInt("cookbook_id");
                                        // publishCookBook gets the new id and boundAcpId, which
                                        // stays -1 unless an ACP was bound.
                                        publishedId = String.valueOf(cookbookId);
                                        // Passes the new id as a string, together with the bound
                                        // program id, to publishCookBook.
                                        publishCookBook("" + cookbookId, boundAcpId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, cookbook);
                            break;
                        }
                        // The update path binds the same way but leaves publishedId empty, so no
                        // share popup follows.
                        case 3:{
                            Log.d(TAG, "removeUploadList  修改菜谱数据 ：" + cookbook.toMap().toString());
                            CloudApi.updateCookbook(new CloudApi.ResultCallback() {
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
                                        int cookbookId = jsonObject.getJSONObject("data").getInt("cookbook_id");
                                        publishCookBook("" + cookbookId, boundAcpId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, cookbook);
                            break;
                        }

                    }
                } else {
                    // Local images are uploaded first. onUploadFinished then sends the cookbook
                    // once the last one completes.
                    uploadImages();
                }
            }
        }
    }

    /**
     * Publish path when no program is bound (draftAllowed true). Weight, network, cookbook fields,
     * timeline content and command values are checked in that order, and each failure shows a
     * message and stops.
     */
    private void startPublish() {
        try {
            // Empty text, text that does not parse, such as "abc", and values below 1 all give the
            // same 请填写重量 message.
            if (add_cp_weight.getText() == null || TextUtils.isEmpty(add_cp_weight.getText().toString()) || Integer.parseInt(add_cp_weight.getText().toString()) < 1) {
                ToastUtils.makeText(mContext, "请填写重量", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.makeText(mContext, "请填写重量", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d(TAG, "publicCb: 菜谱信息" + cookbook.toMap().toString());
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(mContext, "当前网络离线，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // enabled is true here, so onUploadFinished and the error handlers treat this run as a
        // publish and not a draft save.
        enabled = true;
        boolean isFillCookbook = validateCookbook(true);
        if (!isFillCookbook) {
            return;
        }
        // removeAll with the list itself empties it. fillAcpCommand then starts from no commands,
        // and the commands added by earlier attempts do not pile up.
        acpBean.getCommand().removeAll(acpBean.getCommand());
        fillAcpCommand();
        // Every timeline point needs text, an uploaded path or a local file.
        Boolean isAcp = checkTimelineFilled();

        if (!isAcp) {
            Toast.makeText(mContext, "时间线图片与文字必填一项", Toast.LENGTH_SHORT).show();
            return;
        }

        // Needs the commands rebuilt above, since an empty list fails at once with 请补充烹饪程序数据.
        boolean isFillAcp = validateAcpParams(true);
        if (!isFillAcp) {
            return;
        }
        progressDialog.a("正在发布，请稍等...");
        progressDialog.show();
        // With no local cover, step or timeline files there is nothing to upload, so the cookbook
        // is sent directly and the method returns. Otherwise uploadImages runs first.
        if (TextUtils.isEmpty(cookbook.getFile()) && cookbook.getStepFiles().size() == 0 && acpBean.getTimelineFiles().size() == 0) {
            switch (publishType) {
                case 2:
                    Log.d(TAG, "removeUploadList  新建菜谱数据 ：" + cookbook.toMap().toString());
                    CloudApi.addCookbook(new CloudApi.ResultCallback() {
                        @Override
                        public void result(final Object data) {

                            handleResponse((String) data);
                        }


                        @Override
                        public void onError() {
                            progressDialog.cancel();
                            Toast.makeText(mContext, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                        }

                        // Copies the new id, title and thumbnail from data into cookbook and
                        // acpBean, so the program created by publish() points at this cookbook.
                        public void handleResponse(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                int cookbook_id = jsonObject.getJSONObject("data").getInt("cookbook_id");
                                // Only this create path and the one in onUploadFinished record
                                // publishedId for sharing.
                                publishedId = String.valueOf(cookbook_id);
                                String title = jsonObject.getJSONObject("data").getString("title");
                                String albums_thumbnail = jsonObject.getJSONObject("data").getString("albums_thumbnail");
                                acpBean.setCookbook_image(albums_thumbnail);
                                cookbook.setId(String.valueOf(cookbook_id));
                                acpBean.setCookbook_id(String.valueOf(cookbook_id));
                                cookbook.setTitle(title);
                                acpBean.setCookbook_title(title);
                                // publish() sends acpBean with addAcp. It runs only after acpBean
                                // has the cookbook id.
                                publish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, cookbook);
                    break;
                case 3:
                    Log.d(TAG, "removeUploadList  修改菜谱数据 ：" + cookbook.toMap().toString());
                    CloudApi.updateCookbook(new CloudApi.ResultCallback() {
                        @Override
                        public void result(final Object data) {
                            handleResponse((String) data);
                        }

                        // On update the program already exists, so uploadCookbook updates it by
                        // acpBean's own id instead of creating one.
                        public void handleResponse(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                int cookbook_id = jsonObject.getJSONObject("data").getInt("cookbook_id");
                                String title = jsonObject.getJSONObject("data").getString("title");
                                String albums_thumbnail = jsonObject.getJSONObject("data").getString("albums_thumbnail");
                                acpBean.setCookbook_image(albums_thumbnail);
                                acpBean.setCookbook_id(String.valueOf(cookbook_id));
                                cookbook.setTitle(title);
                                acpBean.setCookbook_title(title);
                                uploadCookbook(acpBean.getId());
                                // The cookbook id is set after the program update is started.
                                // uploadCookbook does not read cookbook, so the order has no
                                // effect on that request.
                                cookbook.setId(String.valueOf(cookbook_id));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onError() {
                            progressDialog.cancel();
                            Toast.makeText(mContext, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }, cookbook);
                    break;
            }
            return;
        }

        // Used when any local file exists. Publishing continues from onUploadFinished.
        uploadImages();
    }


    /**
     * Starts one upload for the local cover, one for each step with a local file, and, when no
     * program is bound, one for each timeline point with a local file. Each success stores the
     * returned URL, and success and failure both report to onUploadFinished.
     */
    private void uploadImages() {
        // Only failures from this run count. uploadList is not cleared, because it only holds
        // uploads still running.
        failedUploads.clear();
        Log.d(TAG, "upload: 菜谱信息" + cookbook.toMap().toString());
        if (!TextUtils.isEmpty(cookbook.getFile())) {
            // The cover is tracked by its path string, and onUploadFinished removes it with an
            // equal string.
            uploadList.add(cookbook.getFile());
            // The first argument is the count of pending items after this one was added: 1 for the
            // cover, then 2, 3 and so on.
            CloudApi.uploadImage(uploadList.size(), new File(cookbook.getFile()), new CloudApi.ResultCallback() {
                @Override
                public void result(Object o) {
                    handleUpload((PictureBean) o);
                }

                public void handleUpload(PictureBean pictureBean) {
                    // The uploaded URL becomes both the album and its thumbnail.
                    cookbook.setAlbums(pictureBean.getUrl());
                    cookbook.setAlbums_thumbnail(pictureBean.getUrl());
                    onUploadFinished(cookbook.getFile());
                }

                @Override
                public void onError() {
                    // Failures also call onUploadFinished, so the pending list still empties.
                    // failedUploads then stops the send.
                    failedUploads.add(cookbook.getFile());
                    onUploadFinished(cookbook.getFile());
                }
            });
        }
        // Steps without a local file are skipped; they may already have an uploaded image URL.
        if (cookbook.getStepsList().size() > 0) {
            for (final CookbookBean.StepBean step : cookbook.getStepsList()) {
                if (!TextUtils.isEmpty(step.getFile())) {
                    // The step bean itself is the pending item, and onUploadFinished removes it by
                    // the same object.
                    uploadList.add(step);
                    CloudApi.uploadImage(uploadList.size(), new File(step.getFile()), new CloudApi.ResultCallback() {
                        @Override
                        public void result(Object o) {
                            handleUpload((PictureBean) o);
                        }

                        public void handleUpload(PictureBean pictureBean) {
                            // The uploaded URL is stored as the step's image, the field
                            // validateCookbook accepts when no local file is set.
                            step.setImage(pictureBean.getUrl());
                            onUploadFinished(step);
                        }

                        @Override
                        public void onError() {
                            failedUploads.add(step);
                            onUploadFinished(step);
                        }
                    });

                }
            }
        }
        // While a program is bound, timeline images are not uploaded, because acpBean is not sent
        // on that path.
        if (draftAllowed && acpBean.getTimelineList().size() > 0) {
            for (final CookbookAcpBean.CookbookAcpBeanTimeLine timeLine : acpBean.getTimelineList()) {
                if (!TextUtils.isEmpty(timeLine.getFile())) {
                    uploadList.add(timeLine);
                    CloudApi.uploadImage(uploadList.size(), new File(timeLine.getFile()), new CloudApi.ResultCallback() {
                        @Override
                        public void result(Object o) {
                            handleUpload((PictureBean) o);
                        }

                        public void handleUpload(PictureBean pictureBean) {
                            // The timeline's path takes the uploaded URL. bind shows a local file
                            // before the path, so the preview does not change.
                            timeLine.setPath(pictureBean.getUrl());
                            onUploadFinished(timeLine);
                        }

                        @Override
                        public void onError() {
                            failedUploads.add(timeLine);
                            onUploadFinished(timeLine);
                        }
                    });

                }
            }
        }
    }

    /**
     * Saves the cookbook and program as a draft. Commands are rebuilt first, then network, cover
     * and title are checked. With no local files the draft request is sent at once; otherwise
     * uploads run first and onUploadFinished continues with enabled set false.
     */
    private void saveCookbookDraft() {
        // Same reset as in startPublish, so commands from earlier attempts are not sent twice.
        acpBean.getCommand().removeAll(acpBean.getCommand());
        fillAcpCommand();
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(mContext, "当前网络离线，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before the checks, so later callbacks in this flow report draft messages.
        enabled = false;
        // A draft needs a cover, either a picked local file or an uploaded album URL, and a title.
        if (TextUtils.isEmpty(cookbook.getFile()) && TextUtils.isEmpty(cookbook.getAlbums())) {
            Toast.makeText(mContext, "保存草稿必须包含封面图和菜谱名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(cookbook.getTitle())) {
            Toast.makeText(mContext, "保存草稿必须包含封面图和菜谱名", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown only after all checks pass, so early returns never leave it open.
        progressDialog.a("正在保存，请稍等...");
        progressDialog.show();
        // Same no-files test as startPublish, including timeline files.
        if (TextUtils.isEmpty(cookbook.getFile()) && cookbook.getStepFiles().size() == 0 && acpBean.getTimelineFiles().size() == 0) {
            // When editing (publishType 3) the old draft is deleted by cookbook id first, and the
            // new draft is added only after the delete succeeds.
            if (publishType == 3) {
                Log.d(TAG, "result: draftDelById" + cookbook.getId());
                // If the delete fails, nothing is added and the save-failed message is shown.
                CloudApi.deleteDraftById(new CloudApi.ResultCallback() {
                    @Override
                    public void result(Object result) {
                        Log.d(TAG, "result: draftDelById" + result);
                        CloudApi.addCookbookDraft(new CloudApi.ResultCallback() {
                            @Override
                            public void result(Object data) {
                                handleResponse((String) data);
                            }

                            public void handleResponse(String data) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // Fields are read and saveDraft() is called only when the
                                    // response code is 0. Any other code shows a failure message.
                                    if (jsonObject.getInt("code") == 0) {
                                        // The new draft's id, title and thumbnail are copied into
                                        // both beans before saveDraft sends acpBean.
                                        int cookbook_id = jsonObject.getJSONObject("data").getInt("cookbook_id");
                                        String title = jsonObject.getJSONObject("data").getString("title");
                                        String albums_thumbnail = jsonObject.getJSONObject("data").getString("albums_thumbnail");
                                        acpBean.setCookbook_image(albums_thumbnail);
                                        cookbook.setId(String.valueOf(cookbook_id));
                                        acpBean.setCookbook_id(String.valueOf(cookbook_id));
                                        cookbook.setTitle(title);
                                        acpBean.setCookbook_title(title);
                                        saveDraft();
                                    } else {
                                        // A non-zero code counts as failure: the progress dialog
                                        // closes and the screen stays open for another try.
                                        progressDialog.cancel();
                                        Toast.makeText(mContext, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    progressDialog.cancel();
                                    Toast.makeText(mContext, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError() {
                                progressDialog.cancel();
                                Toast.makeText(mContext, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }, cookbook);
                    }

                    @Override
                    public void onError() {
                        progressDialog.cancel();
                        Toast.makeText(mContext, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }, cookbook.getId());
            } else {
                // New cookbooks add a draft directly, with the same code 0 rule and the same copy
                // into both beans.
                CloudApi.addCookbookDraft(new CloudApi.ResultCallback() {
                    @Override
                    public void result(Object data) {
                        handleResponse((String) data);
                    }

                    public void handleResponse(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.getInt("code") == 0) {
                                int cookbook_id = jsonObject.getJSONObject("data").getInt("cookbook_id");
                                String title = jsonObject.getJSONObject("data").getString("title");
                                String albums_thumbnail = jsonObject.getJSONObject("data").getString("albums_thumbnail");
                                cookbook.setId(String.valueOf(cookbook_id));
                                acpBean.setCookbook_id(String.valueOf(cookbook_id));
                                cookbook.setTitle(title);
                                acpBean.setCookbook_title(title);
                                acpBean.setCookbook_image(albums_thumbnail);
                                saveDraft();
                            } else {
                                progressDialog.cancel();
                                Toast.makeText(mContext, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.cancel();
                            Toast.makeText(mContext, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError() {
                        progressDialog.cancel();
                        Toast.makeText(mContext, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }, cookbook);
            }
            // The direct path is finished, and the upload path below is skipped.
            return;
        }

        // Local images are uploaded first, and onUploadFinished sends the draft afterwards.
        uploadImages();
    }

    //event finish upload pic
    private void onUploadFinished(Object result) {
        // Removes the finished item by equals. The method does nothing more until the last pending
        // upload reports.
        uploadList.remove(result);
        if (uploadList.size() == 0) {
            // If any upload failed, the progress dialog closes and nothing is sent. The user can
            // press publish or draft again to retry every local image.
            if (failedUploads.size() > 0) {
                progressDialog.cancel();
                return;
            }

            // enabled tells the two flows apart: true after startPublish, false after
            // saveCookbookDraft. checkAndPublish leaves it unchanged.
            if (enabled) {
                switch (publishType) {
                    case 2:
                        Log.d(TAG, "removeUploadList  新建菜谱数据 ：" + cookbook.toMap().toString());
                        // Same create call as the direct paths, now with upload URLs stored in
                        // cookbook.
                        CloudApi.addCookbook(new CloudApi.ResultCallback() {
                            @Override
                            public void result(final Object data) {
                                handleResponse((String) data);
                            }


                            @Override
                            public void onError() {
                                progressDialog.cancel();
                                Toast.makeText(mContext, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                            }

                            public void handleResponse(String data) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // Read outside both branches below. A JSON error is only
                                    // printed, and the progress dialog stays open.
                                    int cookbook_id = jsonObject.getJSONObject("data").getInt("cookbook_id");


                                    // With draftAllowed, the new id is kept in publishedId and the
                                    // program is published with it. Otherwise the cookbook is linked
                                    // straight to boundAcpId.
                                    if (draftAllowed){
                                        // With no program bound, the new id, title and thumbnail
                                        // go into acpBean, and publish() creates the program.
                                        publishedId = String.valueOf(cookbook_id);
                                        String title = jsonObject.getJSONObject("data").getString("title");
                                        String albums_thumbnail = jsonObject.getJSONObject("data").getString("albums_thumbnail");
                                        acpBean.setCookbook_image(albums_thumbnail);
                                        cookbook.setId(String.valueOf(cookbook_id));
                                        acpBean.setCookbook_id(String.valueOf(cookbook_id));
                                        cookbook.setTitle(title);
                                        acpBean.setCookbook_title(title);
                                        publish();
                                    }else{
                                        // With a bound program, the new cookbook is linked to
                                        // boundAcpId, and publishedId stays empty on this path.
                                        publishCookBook("" + cookbook_id, boundAcpId);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }, cookbook);
                        break;
                    case 3:
                        Log.d(TAG, "removeUploadList  修改菜谱数据 ：" + cookbook.toMap().toString());
                        // Update path, which runs for either value of draftAllowed. It updates the
                        // program by acpBean's id, as in startPublish.
                        CloudApi.updateCookbook(new CloudApi.ResultCallback() {
                            @Override
                            public void result(final Object data) {
                                handleResponse((String) data);
                            }

                            public void handleResponse(String data) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    int cookbook_id = jsonObject.getJSONObject("data").getInt("cookbook_id");
                                    String title = jsonObject.getJSONObject("data").getString("title");
                                    String albums_thumbnail = jsonObject.getJSONObject("data").getString("albums_thumbnail");
                                    acpBean.setCookbook_image(albums_thumbnail);
                                    acpBean.setCookbook_id(String.valueOf(cookbook_id));
                                    cookbook.setTitle(title);
                                    acpBean.setCookbook_title(title);
                                    // Called before the cookbook id is set, as in startPublish.
                                    uploadCookbook(acpBean.getId());
                                    cookbook.setId(String.valueOf(cookbook_id));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                            @Override
                            public void onError() {
                                progressDialog.cancel();
                                Toast.makeText(mContext, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }, cookbook);
                        break;
                }
            } else {
                // Draft flow after uploads, the same as the direct draft paths: delete then add
                // when editing, add alone otherwise.
                if (publishType == 3) {
                    Log.d(TAG, "result: draftDelById" + cookbook.getId());
                    // A failed delete ends the save with the failure message, and no draft is
                    // added.
                    CloudApi.deleteDraftById(new CloudApi.ResultCallback() {
                        @Override
                        public void result(Object result) {
                            Log.d(TAG, "result: draftDelById" + result);
                            CloudApi.addCookbookDraft(new CloudApi.ResultCallback() {
                                @Override
                                public void result(Object data) {
                                    handleResponse((String) data);
                                }


                                @Override
                                public void onError() {
                                    progressDialog.cancel();
                                    Toast.makeText(mContext, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                                }

                                public void handleResponse(String data) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(data);
                                        if (jsonObject.getInt("code") == 0) {
                                            int cookbook_id = jsonObject.getJSONObject("data").getInt("cookbook_id");
                                            String title = jsonObject.getJSONObject("data").getString("title");
                                            String albums_thumbnail = jsonObject.getJSONObject("data").getString("albums_thumbnail");
                                            acpBean.setCookbook_image(albums_thumbnail);
                                            cookbook.setId(String.valueOf(cookbook_id));
                                            acpBean.setCookbook_id(String.valueOf(cookbook_id));
                                            cookbook.setTitle(title);
                                            acpBean.setCookbook_title(title);
                                            saveDraft();
                                        } else {
                                            progressDialog.cancel();
                                            Toast.makeText(mContext, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        progressDialog.cancel();
                                        Toast.makeText(mContext, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, cookbook);
                        }

                        @Override
                        public void onError() {
                            progressDialog.cancel();
                            Toast.makeText(mContext, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }, cookbook.getId());

                } else {
                    // New-cookbook draft after uploads. Code 0 leads to saveDraft.
                    CloudApi.addCookbookDraft(new CloudApi.ResultCallback() {
                        @Override
                        public void result(Object data) {
                            handleResponse((String) data);
                        }


                        @Override
                        public void onError() {
                            progressDialog.cancel();
                            Toast.makeText(mContext, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                        }

                        public void handleResponse(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                if (jsonObject.getInt("code") == 0) {
                                    int cookbook_id = jsonObject.getJSONObject("data").getInt("cookbook_id");
                                    String title = jsonObject.getJSONObject("data").getString("title");
                                    String albums_thumbnail = jsonObject.getJSONObject("data").getString("albums_thumbnail");
                                    acpBean.setCookbook_image(albums_thumbnail);
                                    cookbook.setId(String.valueOf(cookbook_id));
                                    acpBean.setCookbook_id(String.valueOf(cookbook_id));
                                    cookbook.setTitle(title);
                                    acpBean.setCookbook_title(title);
                                    saveDraft();
                                } else {
                                    progressDialog.cancel();
                                    Toast.makeText(mContext, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.cancel();
                                Toast.makeText(mContext, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }, cookbook);
                }


            }

        }
    }

    /**
     * Called when the user keeps their edits instead of opening the draft list. Scrolling to the
     * measured height moves to the end of the page, where the draft button is.
     */
    private void showDraftTip() {
        Toast.makeText(mContext, "请点击最下方的\"存为草稿\"", Toast.LENGTH_SHORT).show();
        // ScrollView limits the position to its content, so a value past the end stops at the
        // bottom.
        scrollView.scrollTo(0, scrollView.getMeasuredHeight());
    }

    /**
     * Receives TimeLineVH posts with no tag. EventBus delivers each post by parameter type and
     * tag, so this does not collide with the ingredient delete, which posts a different holder
     * type.
     */
    @Subscriber
    public void onTimelineDel(TimelineAdapter.TimeLineVH adapter) {
        // The point is removed from acpBean through the holder's bound timeline, and the list is
        // redrawn.
        acpBean.delTimeLine(adapter.timeline);
        cp_rv_timeline.getAdapter().notifyDataSetChanged();
    }

    /**
     * Tag "image" separates this from the delete post of the same holder type. The holder is kept
     * so upImageListData knows which point gets the picked image.
     */
    @Subscriber(tag = "image")
    public void onTimelineChangeImg(TimelineAdapter.TimeLineVH adapter) {
        this.timeLineHolder = adapter;
        // Needs camera permission; the cover and step pickers check other permissions. Request
        // code 178 comes back to onActivityResult.
        if (PermissionUtils.isCameraGranted()) {
            com.yuyh.library.imgsel.d.b_2 config = new com.yuyh.library.imgsel.d.b_2.a_2()
                    .b(false)
                    .d(true)
                    .a(1)
                    .a();
            com.yuyh.library.imgsel.b_2.a().a(this, config, 178);
        } else {
            DialogUtils.createPermissionDialog((Context) this, 177);
        }
    }

    /**
     * Removes the ingredient bound to the posting row and redraws. The adapter hides delete on the
     * last row, so the list keeps at least one entry from the screen.
     */
    @Subscriber
    public void onIngredientDel(AddCookBookActivity.IngredientAdapter.IngredientVH adapter) {
        cookbook.delIngredientBean(adapter.ingredient);
        ingredients_listview.getAdapter().notifyDataSetChanged();
    }

    // 菜谱与烹饪程序都未填写时视为空草稿
    private boolean isDraftEmpty() {
        // Title, description and a picked cover each make the form non-empty.
        if (!TextUtils.isEmpty(cookbook.getTitle())) return false;
        if (!TextUtils.isEmpty(cookbook.getContent())) return false;
        if (!TextUtils.isEmpty(cookbook.getFile())) return false;
        // Compares with a fresh bean's printed form. These literals must match the beans' toString
        // output exactly; if fields or defaults change, every form counts as non-empty and the
        // exit prompt always appears.
        if (!cookbook.toString().equals("CookbookBean{id='', file='', albums='', albums_thumbnail='', title='', content=''}")) return false;
        // The program must also match its default form, including device_type "11", device_model
        // "1" and device_name 烤箱.
        if (!acpBean.toString().equals("CookbookAcpBean{cookbook_id='', id='', cookbook_title='', name='', foods='', cookbook_image='', device_type='11', device_model='1', device_name='烤箱', command=[], weight='', note=''}")) return false;
        // Once both beans match their defaults, every path below returns true, whatever the first
        // ingredient or step holds.
        if (cookbook.getIngredients().size() == 0)
            return true;
        if (cookbook.getIngredients().get(0) != null && ((CookbookBean.IngredientBean) cookbook.getIngredients().get(0)).getName() != null)
            if (TextUtils.isEmpty(((CookbookBean.IngredientBean) cookbook.getIngredients().get(0)).getName()))
                return true;
        if (!cookbook.getSteps().isEmpty() && ((CookbookBean.StepBean)cookbook.getSteps().get(0)).getDesc() != null)
            if (((CookbookBean.StepBean)cookbook.getSteps().get(0)).getDesc().isEmpty())
                return true;
        return true;
    }

    /**
     * Checks run in a fixed order and stop at the first problem, which is shown as a message:
     * cover, title, description, ingredients, program title, steps, then timeline against total
     * time. Returns true only when all pass.
     */
    private boolean validateCookbook(boolean showMsg) {
        boolean cookBookOK = false;
        // A cover is either a local file still to upload or an album URL from the server.
        if (TextUtils.isEmpty(cookbook.getFile()) && TextUtils.isEmpty(cookbook.getAlbums())) {
            ToastUtils.makeText("请选择菜谱封面").show();
        } else if (TextUtils.isEmpty(cookbook.getTitle())) {
            ToastUtils.makeText("请输入菜谱名称").show();
        } else if (cookbook.getTitle().trim().isEmpty()) {
            ToastUtils.makeText("请输入菜谱名称").show();
        } else if (TextUtils.isEmpty(cookbook.getContent())) {
            ToastUtils.makeText("请输入菜谱简介").show();
        } else if (cookbook.getContent().trim().isEmpty()) {
            ToastUtils.makeText("请输入菜谱简介").show();
        } else if (cookbook.getIngredientsList().size() < 1) {
            ToastUtils.makeText("食材必填一组").show();
        } else if (!cookbook.validIngredientsList()) {
            ToastUtils.makeText("食材填写不完整").show();
        } else if(acpBean.getName().trim().isEmpty()){
            ToastUtils.makeText("标题不能为空").show();
        }else {
            // Each step needs an image, local or uploaded, and a description. The first step
            // missing either stops the loop.
            boolean stepIncomplete = false;
            if (cookbook.getStepsList().size() > 0) {
                for (CookbookBean.StepBean step : cookbook.getStepsList()) {
                    // A step counts as having an image when it has a local file or an uploaded
                    // URL.
                    if (TextUtils.isEmpty(step.getFile()) && TextUtils.isEmpty(step.getImage())) {
                        stepIncomplete = true; break;
                    }
                    if (TextUtils.isEmpty(step.getDesc())) {
                        stepIncomplete = true;break;
                    }
                }
            }

            // With no steps the loop never runs and stepIncomplete stays false, so an empty step
            // list passes here.
            if (stepIncomplete) {
                ToastUtils.makeText("步骤图、步骤说明，均为必填项").show();
            } else if(TextUtils.isEmpty(acpBean.getName())){
                ToastUtils.makeText("请输入烹饪程序标题").show();
            }else{
                // Tracks the latest timeline point in minutes. The program's total time must not
                // be shorter than that point.
                int totalTimeAll = 0;
                if(acpBean.getTimelineList().size()>0){
                    // 取时间线中最晚的时间点（分钟），不得超过烹饪总时间
                    for (CookbookAcpBean.CookbookAcpBeanTimeLine timeline: acpBean.getTimelineList()) {
                        // "01:30" gives hours "01" and minutes "30", which is 90 minutes. A
                        // dataTime without a colon would throw here.
                        String hh=timeline.getDataTime().split(":")[0];
                        String mm= timeline.getDataTime().split(":")[1];
                        int totalTimeAll_= (Integer.valueOf(hh)*60+Integer.valueOf(mm));
                        if(totalTimeAll_>totalTimeAll){
                            totalTimeAll = totalTimeAll_ ;
                        }
                    }
                    // Total time depends on the mode: the single field by default, the 微波 field,
                    // or the sum of all stages. Two stages of 10 and 20 give "30".
                    String timeline_sum_time = add_cp_time.getText().toString();
                    String cpMode = add_cp_deviceMode_modeonshow.getText().toString();
                    if (cpMode.equals("微波")) {
                        timeline_sum_time = mETtimemwmw.getText().toString();
                    } else if (cpMode.equals("微蒸") || cpMode.equals("微烤") || cpMode.equals("微烘")) {
                        timeline_sum_time = sumStageTimes(mETtimemwtwo1, mETtimemwtwo2);
                    } else if (cpMode.equals("微蒸烤") || cpMode.equals("微蒸烘")) {
                        timeline_sum_time = sumStageTimes(mETtimemwthree1, mETtimemwthree2, mETtimemwthree3);
                    }
                    // An empty stage field makes sumStageTimes return "", which is reported as
                    // missing cooking time.
                    if(TextUtils.isEmpty(timeline_sum_time)){
                        ToastUtils.makeText("请输入烹饪时间").show();
                        return cookBookOK;
                    }else{
                        // A point at "00:45" (45 minutes) against a total of "30" fails, and the
                        // page scrolls down to the timeline.
                        if(totalTimeAll>Integer.valueOf(timeline_sum_time)){
                            ToastUtils.makeText("时间线不得大于烹饪程序总时间").show();
                            scrollView.scrollTo(0, scrollView.getMeasuredHeight());
                            return cookBookOK;
                        }
                    }

                }

                // Reached with no timeline points too; the time check only runs when points exist.
                cookBookOK = true;
            }
        }
        return cookBookOK;
    }

    /**
     * Receives untagged StepVH posts, which come from a tap on the step cover. The holder is kept
     * for request code 2 in onActivityResult.
     */
    @Subscriber
    public void onStepChooseImage(StepAdapter.StepVH adapterHolder) {
        this.adapterHolder = adapterHolder;
        // Uses a different permission check from the cover and timeline pickers. Without
        // permission, the same permission dialog with code 177 is shown.
        if (PermissionUtils.hasPermission()) {
            com.yuyh.library.imgsel.d.b_2 config = new com.yuyh.library.imgsel.d.b_2.a_2()
                    .b(false)
                    .d(true)
                    .a(3, 4, 300, 400)
                    .a(1)
                    .a();
            // Request code 2, handled in onActivityResult, which writes the path into
            // adapterHolder's step.
            com.yuyh.library.imgsel.b_2.a().a(this, config, 2);
        } else {
            DialogUtils.createPermissionDialog((Context) this, 177);
        }
    }

    /**
     * Tag "del" separates step deletes from the untagged cover taps posted by the same holder
     * type.
     */
    @Subscriber(tag = "del")
    public void onStepDel(StepAdapter.StepVH holder) {
        // Delete is hidden on the last step, so the screen itself cannot remove the final one.
        cookbook.delStepBean(holder.step);
        steps_listview.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch checks its own request code. A resultCode of -1 is Activity.RESULT_OK, so
        // cancelled pickers are ignored except for 123.
        super.onActivityResult(requestCode,resultCode,data);
        // Timeline image picked from onTimelineChangeImg.
        if (requestCode == 178) {//时间线图片添加
            if (resultCode == -1) {
                upImageListData(data);
            }
        } else if (requestCode == 100) {//步骤批量添加
            if (resultCode == -1) {
                List<String> path = data.getStringArrayListExtra("result");
                // Steps are rebuilt before the save loop, so the steps keep the picked paths even
                // when ImageSaver writes copies.
                addMultipleStep(path);
                for (int i = 0; i < path.size(); i++) {
                    // Only paths containing "dalrafen" are also saved through ImageSaver. Other
                    // paths are used as they are.
                    if (path.get(i).contains("dalrafen")) {
                        ImageSaver.saveBitmap(this,BitmapFactory.decodeFile(path.get(i)));
                    }
                }
            }
        } else if (requestCode == 1) {//封面图片添加
            if (resultCode == -1) {
                List<String> path = data.getStringArrayListExtra("result");
                cookbook.setFile(path.get(0));
                Picasso.with(this).load(new File(cookbook.getFile())).into(add_cookbook_cover);
                // Only "dalrafen" paths are passed to ImageSaver. The cookbook keeps the picked
                // path either way.
                if (path.get(0).contains("dalrafen")) {
                    ImageSaver.saveBitmap(this,BitmapFactory.decodeFile(path.get(0)));
                }

            }
        } else if (requestCode == 2) {//步骤图片添加
            if (resultCode == -1) {
                List<String> path = data.getStringArrayListExtra("result");

                steps_listview.getAdapter().notifyDataSetChanged();
                if (path.get(0).contains("dalrafen")) {
                    String fileName = ImageSaver.saveBitmap(this,ImageSaver.decodeImage(path.get(0)));
                    // A name longer than 8 characters from saveBitmap replaces the picked path as
                    // the step file. A shorter name keeps the original path.
                    if(fileName.length()>8){
                        adapterHolder.step.setFile(fileName);
                        ImageSaver.decodeImage(fileName);
                    }else{
                        adapterHolder.step.setFile(path.get(0));
                    }
                }else{
                    adapterHolder.step.setFile(path.get(0));
                }
            }
        } else if (requestCode == 123) {//烹饪绑定
            try{
                String binddata = data.getStringExtra("bindAcpData");
                Log.d(TAG, "onActivityResult: "+binddata);
                // An empty extra changes nothing.
                if(!binddata.isEmpty()){
                    // Binding turns off draft saving and hides the manual program inputs, so
                    // publish goes through checkAndPublish and links boundAcpId.
                    draftAllowed = false;
                    header_tv_draft.setVisibility(View.GONE);
                    add_cookbook_btn_draft.setVisibility(View.GONE);
                    layoutAcpContent.setVisibility(View.GONE);
                    layoutAcpBind.setVisibility(View.VISIBLE);
                    Data acpData = gson.fromJson(binddata, com.dalrafen.daogrskitchen.bean.acpdetialssingle.Data.class);
                    // This id is what publishCookBook sends later, in a one-element JSON array.
                    boundAcpId = acpData.getId();
                    View child = LayoutInflater.from(this).inflate(R.layout.item_at_addcb_acpbinded_layout, null);
                    TextView bindAcpName = (TextView) child.findViewById(R.id.item_bindacp_name);
                    TextView bindAcpMode = (TextView) child.findViewById(R.id.item_bindacp_mdoe);
                    TextView bindAcpTemp = (TextView) child.findViewById(R.id.item_bindacp_temperature);
                    TextView bindAcpTime = (TextView) child.findViewById(R.id.item_bindacp_time);

                    bindAcpName.setText(acpData.getName());
                    // device_model arrives as text and is parsed to an int before CookModeMapper
                    // looks up the mode name.
                    bindAcpMode.setText(CookModeMapper.getModeName(acpData.getDevice_type(), Integer.parseInt(acpData.getDevice_model())));
                    // Shows the first command only: temperature with "℃" and time in minutes, for
                    // example 1200 seconds as "20min".
                    bindAcpTemp.setText(acpData.getCommand().get(0).getSetTemp()+"℃");
                    bindAcpTime.setText(acpData.getCommand().get(0).getSetTime()/60+"min");
                    layoutAcpBind.addView(child);
                    // Switching the label is what lets the next tap unbind.
                    tvLinkAcp.setText("取消关联");
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Replaces every existing step, text included, with one step per picked path, in the order the
     * picker returned them.
     */
    public void addMultipleStep(List<String> path) {
        cookbook.getStepsList().clear();
        for (String file : path) {
            CookbookBean.StepBean stepBean = new CookbookBean.StepBean();
            stepBean.setFile(file);
            cookbook.getStepsList().add(stepBean);
        }
        steps_listview.getAdapter().notifyDataSetChanged();
    }

    public void upImageListData(Intent data) {
        // The path rule is the same as for step images: "dalrafen" paths are saved, and a
        // returned name of 8 characters or fewer falls back to the original path.
        List<String> path = data.getStringArrayListExtra("result");
        if (path.get(0).contains("dalrafen")) {
            String fileName = ImageSaver.saveBitmap(this,BitmapFactory.decodeFile(path.get(0)));
            if(fileName.length()>8){
                timeLineHolder.timeline.setFile(fileName);
                ImageSaver.decodeImage(fileName);
            }else{
                timeLineHolder.timeline.setFile(path.get(0));
            }
        }else{
            timeLineHolder.timeline.setFile(path.get(0));
        }
        // Redraws the timeline list so the bound row shows the new local file.
        cp_rv_timeline.getAdapter().notifyDataSetChanged();
    }

    /**
     * Checks the values fillAcpCommand just read. The first problem shows a message and the method
     * returns false. Ranges checked here are temperature of at least 50 and time of at least 1
     * minute; the upper limits are kept by the field watchers.
     */
    private boolean validateAcpParams(boolean showMsg){
        boolean acpParamsCorrect = false;
        // An empty command list means fillAcpCommand has not run or found nothing to add.
        if(acpBean.getCommand().size() > 0) {
            // Oven, steam and steam-oven devices always use the single temperature and time
            // fields, whatever mode is shown.
            if (add_cp_devicetype_deviceonshow.getText().toString().equals("烤箱") || add_cp_devicetype_deviceonshow.getText().toString().equals("蒸箱") || add_cp_devicetype_deviceonshow.getText().toString().equals("蒸烤箱")) {
                if (add_cp_temperature.getText() == null || add_cp_temperature.getText().length() < 1) {
                    ToastUtils.makeText(context, "请填写温度", Toast.LENGTH_SHORT).show();
                }else {
                    if (add_cp_temperature.getText() == null || Integer.parseInt(add_cp_temperature.getText().toString()) < 50) {
                        ToastUtils.makeText(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                    }else{
                        if (add_cp_time.getText() == null || add_cp_time.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                        }else{
                            if (add_cp_time.getText() == null || Integer.parseInt(add_cp_time.getText().toString()) < 1) {
                                ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                            }else{
                                acpParamsCorrect = true;
                            }
                        }
                    }
                }
            } else {
                // 微波类设备按所选模式校验各段的时间与温度
                if (add_cp_deviceMode_modeonshow.getText().toString().equals("微波")) {
                    // 微波 mode needs only a time of 1 minute or more; its level always maps to a
                    // code, with "101" by default.
                    if (mETtimemwmw.getText() == null || mETtimemwmw.getText().length() < 1) {
                        ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                    }else{
                        if (mETtimemwmw.getText() == null || Integer.parseInt(mETtimemwmw.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                        }else{
                            acpParamsCorrect = true;
                        }
                    }
                } else if ((add_cp_deviceMode_modeonshow.getText().toString().equals("微蒸") || add_cp_deviceMode_modeonshow.getText().toString().equals("微烤") || add_cp_deviceMode_modeonshow.getText().toString().equals("微烘"))) {
                    // Two-stage modes check the first time, then the second temperature and time,
                    // in that order.
                    if (mETtimemwtwo1.getText() == null || mETtimemwtwo1.getText().length() < 1) {
                        ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                    } else {
                        if (mETtimemwtwo1.getText() == null || Integer.parseInt(mETtimemwtwo1.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                        } else {

                            if (mETtemperaturemwtwo2.getText() == null || mETtemperaturemwtwo2.getText().length() < 1) {
                                ToastUtils.makeText(context, "请填写温度", Toast.LENGTH_SHORT).show();
                            } else {
                                if (mETtemperaturemwtwo2.getText() == null || Integer.parseInt(mETtemperaturemwtwo2.getText().toString()) < 50) {
                                    ToastUtils.makeText(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (mETtimemwtwo2.getText() == null || mETtimemwtwo2.getText().length() < 1) {
                                        ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (mETtimemwtwo2.getText() == null || Integer.parseInt(mETtimemwtwo2.getText().toString()) < 1) {
                                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                                        } else {
                                            acpParamsCorrect = true;
                                        }
                                    }
                                }
                            }

                        }
                    }

                } else if ((add_cp_deviceMode_modeonshow.getText().toString().equals("微蒸烤") || add_cp_deviceMode_modeonshow.getText().toString().equals("微蒸烘"))) {
                    // Three-stage modes check the first time, then temperature and time for stages
                    // two and three, in field order.
                    if (mETtimemwthree1.getText() == null || mETtimemwthree1.getText().length() < 1) {
                        ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                    } else {
                        if (mETtimemwthree1.getText() == null || Integer.parseInt(mETtimemwthree1.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                        } else {

                            if (mETtemperaturemwthree2.getText() == null || mETtemperaturemwthree2.getText().length() < 1) {
                                ToastUtils.makeText(context, "请填写温度", Toast.LENGTH_SHORT).show();
                            } else {
                                if (mETtemperaturemwthree2.getText() == null || Integer.parseInt(mETtemperaturemwthree2.getText().toString()) < 50) {
                                    ToastUtils.makeText(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (mETtimemwthree2.getText() == null || mETtimemwthree2.getText().length() < 1) {
                                        ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (mETtimemwthree2.getText() == null || Integer.parseInt(mETtimemwthree2.getText().toString()) < 1) {
                                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (mETtemperaturemwthree3.getText() == null || mETtemperaturemwthree3.getText().length() < 1) {
                                                ToastUtils.makeText(context, "请填写温度", Toast.LENGTH_SHORT).show();
                                            } else {
                                                if (mETtemperaturemwthree3.getText() == null || Integer.parseInt(mETtemperaturemwthree3.getText().toString()) < 50) {
                                                    ToastUtils.makeText(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    if (mETtimemwthree3.getText() == null || mETtimemwthree3.getText().length() < 1) {
                                                        ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        if (mETtimemwthree3.getText() == null || Integer.parseInt(mETtimemwthree3.getText().toString()) < 1) {
                                                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            acpParamsCorrect = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }


                        }
                    }
                }else {
                    // Other modes of the combined device use the single fields, with the same
                    // rules as the simple devices.
                    if (add_cp_temperature.getText() == null || add_cp_temperature.getText().length() < 1) {
                        ToastUtils.makeText(context, "请填写温度", Toast.LENGTH_SHORT).show();
                    }else {
                        if (add_cp_temperature.getText() == null || Integer.parseInt(add_cp_temperature.getText().toString()) < 50) {
                            ToastUtils.makeText(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                        }else{
                            if (add_cp_time.getText() == null || add_cp_time.getText().length() < 1) {
                                ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                            }else{
                                if (add_cp_time.getText() == null || Integer.parseInt(add_cp_time.getText().toString()) < 1) {
                                    ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                                }else{
                                    acpParamsCorrect = true;
                                }
                            }
                        }
                    }
                }
            }
        }else{
            // Shown when the command list is empty. No field-level message is given in that case.
            ToastUtils.makeText("请补充烹饪程序数据").show();
        }
        // Stays false unless the innermost check on one path sets it true.
        return acpParamsCorrect;
    }
    private int timeToMinutes(String timeString){
        return Integer.valueOf(timeString.substring(0,2))*60 + Integer.valueOf(timeString.substring(3,timeString.length()));
    }

    /**
     * Adds the stage times as integers and returns the sum as text. Any empty field returns "" at
     * once, so a partly filled program has no total. For example "10" and "25" give "35".
     */
    private String sumStageTimes(EditText... fields) {
        int sum = 0;
        for (EditText field : fields) {
            String text = field.getText().toString();
            if (TextUtils.isEmpty(text)) {
                return "";
            }
            sum += Integer.parseInt(text);
        }
        return String.valueOf(sum);
    }

    /**
     * 数字转中文数字
     */
    public static String numberToChinese(int amount) {
        // Spells a non-negative int in Chinese digits by four-digit groups, lowest first, adding 万
        // or 亿 after non-zero groups. For example 10001 gives 一万零一 and 12 gives 十二. Negative input
        // skips the loop and returns "".
        String result = "";
        if (amount == 0) {
            result = chineseDigits[0];
        } else {
            // i picks the large unit: 0 for the lowest group, 1 for 万, 2 for 亿.
            int i = 0;
            // True when the group just added was non-zero and below 1000, so it needs a 零 before
            // it once a higher group is added.
            boolean zero = false;
            while (amount > 0) {
                // Takes the lowest four digits: for 123456789 the groups are 6789, 2345 and then
                // 1.
                int v = amount % 10000;
                // For 10001 the low group 1 sets zero, so the next pass puts 零 in front: 一万零一.
                if (zero) {
                    result = chineseDigits[0] + result;
                }
                String section = sectionTrans(v);
                // A group of 0 gets no unit, so 100000 is 十万 and not 十万万.
                if (v != 0) {
                    section += largeUnits[i];
                }
                result = section + result;
                // A group of 0 leaves zero false, so empty groups add no 零 of their own.
                zero = (v < 1000 && v > 0);
                amount = amount / 10000;
                i++;
            }

            // For 10 to 19 the leading 一 is dropped: "一十" becomes "十" and "一十二" becomes "十二".
            if ((result.length() == 2 || result.length() == 3) && result.contains("一十")) {
                result = result.substring(1, result.length());
            }
            // Longer results that start with 一十 lose the 一 the same way: 150000 gives "一十五万",
            // which becomes "十五万".
            if (result.indexOf("一十") == 0) {
                result = result.replaceFirst("一十", "十");
            }
        }
        return result;
    }

    /**
     * Spells a value from 0 to 9999 digit by digit from the ones place, adding place units. A 零
     * marks each run of zeros between non-zero digits. 0 gives "".
     */
    public static String sectionTrans(int amount) {
        StringBuilder chineseStr = new StringBuilder();
        // Starts true so zeros at the low end add nothing: 1000 gives 一千, not 一千零.
        boolean isZero = true;
        int position = 0;
        while (amount > 0) {
            int v = amount % 10;
            // Only the first zero of a run adds 零: 1005 gives 一千零五, with one 零 for two zeros.
            if (v == 0) {
                if (!isZero) {
                    isZero = true;
                    chineseStr.insert(0, chineseDigits[0]);
                }
            } else {
                // Puts the unit in first and then the digit in front of it, so the digit ends up
                // before its unit, as in 三百.
                isZero = false;
                chineseStr.insert(0, chineseUnits[position]);
                chineseStr.insert(0, chineseDigits[v]);
            }
            position++;
            amount = amount / 10;
        }
        return chineseStr.toString();
    }

    /**
     * 弹出设备类型填空框
     */
    public void createDeviceTypeDialog() {
        // Four device entries, each writing its own label and a default mode and storing a type
        // code and name in acpBean. Cancel only closes the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_devicetype, null);
        dialog.setView(customView);
        dialog.show();
        // Tapping outside closes the dialog, and nothing changes.
        dialog.setCanceledOnTouchOutside(true);
        Button btn_dialogdevice_cancel = (Button) customView.findViewById(R.id.btn_dialogdevice_cancel);
        // Color 0 is fully transparent, so only the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Width is four sevenths of the screen with integer maths: a 1080-pixel screen gives 617.
        // It is set after show(), once the window exists.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        btn_dialogdevice_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView device_mode_0 = (TextView) customView.findViewById(R.id.device_mode_0);
        device_mode_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device label takes the entry's own text, which must read 烤箱 for the mode
                // dialog and fillAcpCommand to match it.
                add_cp_devicetype_deviceonshow.setText(device_mode_0.getText().toString());
                // Resets the mode to the first oven mode, so a mode left from another device
                // cannot remain. The mode watcher then shows the single layout.
                add_cp_deviceMode_modeonshow.setText("快热");
                // Oven type code "11", the same value as the default program checked in
                // isDraftEmpty.
                acpBean.setDevice_type("11");
                acpBean.setDevice_name("烤箱");
                dialog.dismiss();
            }
        });

        TextView device_mode_1 = (TextView) customView.findViewById(R.id.device_mode_1);
        device_mode_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_devicetype_deviceonshow.setText(device_mode_1.getText().toString());
                // Steam-only device, type "20", with its only mode 普通蒸.
                add_cp_deviceMode_modeonshow.setText("普通蒸");
                acpBean.setDevice_type("20");
                acpBean.setDevice_name("蒸箱");
                dialog.dismiss();
            }
        });
        TextView device_mode_2 = (TextView) customView.findViewById(R.id.device_mode_2);
        device_mode_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_devicetype_deviceonshow.setText(device_mode_2.getText().toString());
                // Steam oven, type "21", starting at 普通蒸.
                add_cp_deviceMode_modeonshow.setText("普通蒸");
                acpBean.setDevice_type("21");
                acpBean.setDevice_name("蒸烤箱");
                dialog.dismiss();
            }
        });
        TextView device_mode_3 = (TextView) customView.findViewById(R.id.device_mode_3);
        device_mode_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_devicetype_deviceonshow.setText(device_mode_3.getText().toString());
                // Combined microwave device, type "30", starting at 普通蒸. Its microwave modes come
                // from createMWSteamOvenModeDialog.
                add_cp_deviceMode_modeonshow.setText("普通蒸");
                acpBean.setDevice_type("30");
                acpBean.setDevice_name("微蒸烤一体机");
                dialog.dismiss();
            }
        });
    }

    /**
     * 弹出烤箱模式填空框
     */
    public void createOvenModeDialog() {
        // Eight oven modes. Each entry copies its own text into the mode label and closes;
        // fillAcpCommand later maps that text to codes 1 to 8.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_ovenmode, null);
        dialog.setView(customView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Button btn_dialogoven_cancel = (Button) customView.findViewById(R.id.btn_dialogoven_cancel);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        btn_dialogoven_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView oven_mode_0 = (TextView) customView.findViewById(R.id.oven_mode_0);
        oven_mode_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the label changes here. acpBean's device_model is written when
                // fillAcpCommand runs at submit time.
                add_cp_deviceMode_modeonshow.setText(oven_mode_0.getText().toString());
                dialog.dismiss();
            }
        });
        TextView oven_mode_1 = (TextView) customView.findViewById(R.id.oven_mode_1);
        oven_mode_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(oven_mode_1.getText().toString());
                dialog.dismiss();
            }
        });
        TextView oven_mode_2 = (TextView) customView.findViewById(R.id.oven_mode_2);
        oven_mode_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(oven_mode_2.getText().toString());
                dialog.dismiss();
            }
        });
        TextView oven_mode_3 = (TextView) customView.findViewById(R.id.oven_mode_3);
        oven_mode_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(oven_mode_3.getText().toString());
                dialog.dismiss();
            }
        });
        TextView oven_mode_4 = (TextView) customView.findViewById(R.id.oven_mode_4);
        oven_mode_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(oven_mode_4.getText().toString());
                dialog.dismiss();
            }
        });
        TextView oven_mode_5 = (TextView) customView.findViewById(R.id.oven_mode_5);
        oven_mode_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(oven_mode_5.getText().toString());
                dialog.dismiss();
            }
        });
        TextView oven_mode_6 = (TextView) customView.findViewById(R.id.oven_mode_6);
        oven_mode_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(oven_mode_6.getText().toString());
                dialog.dismiss();
            }
        });
        TextView oven_mode_7 = (TextView) customView.findViewById(R.id.oven_mode_7);
        oven_mode_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(oven_mode_7.getText().toString());
                dialog.dismiss();
            }
        });

    }

    /**
     * 蒸箱输入框
     */
    public void createSteamOvenModeDialog() {

        // Eight steam oven modes, handled the same way. The texts need to match the steam oven
        // cases in fillAcpCommand.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_steamovenmode, null);
        dialog.setView(customView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Button btn_dialogsteamoven_cancel = (Button) customView.findViewById(R.id.btn_dialogsteamoven_cancel);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        btn_dialogsteamoven_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView steamoven_mode_0 = (TextView) customView.findViewById(R.id.steamoven_mode_0);
        steamoven_mode_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(steamoven_mode_0.getText().toString());
                dialog.dismiss();
            }
        });
        TextView steamoven_mode_1 = (TextView) customView.findViewById(R.id.steamoven_mode_1);
        steamoven_mode_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(steamoven_mode_1.getText().toString());
                dialog.dismiss();
            }
        });
        TextView steamoven_mode_2 = (TextView) customView.findViewById(R.id.steamoven_mode_2);
        steamoven_mode_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(steamoven_mode_2.getText().toString());
                dialog.dismiss();
            }
        });
        TextView steamoven_mode_3 = (TextView) customView.findViewById(R.id.steamoven_mode_3);
        steamoven_mode_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(steamoven_mode_3.getText().toString());
                dialog.dismiss();
            }
        });
        TextView steamoven_mode_4 = (TextView) customView.findViewById(R.id.steamoven_mode_4);
        steamoven_mode_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(steamoven_mode_4.getText().toString());
                dialog.dismiss();
            }
        });
        TextView steamoven_mode_5 = (TextView) customView.findViewById(R.id.steamoven_mode_5);
        steamoven_mode_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(steamoven_mode_5.getText().toString());
                dialog.dismiss();
            }
        });
        TextView steamoven_mode_6 = (TextView) customView.findViewById(R.id.steamoven_mode_6);
        steamoven_mode_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(steamoven_mode_6.getText().toString());
                dialog.dismiss();
            }
        });
        TextView steamoven_mode_7 = (TextView) customView.findViewById(R.id.steamoven_mode_7);
        steamoven_mode_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(steamoven_mode_7.getText().toString());
                dialog.dismiss();
            }
        });
    }

    /**
     * 微蒸烤输入框
     */
    public void createMWSteamOvenModeDialog() {
        // Twenty entries for the combined device. Picking a microwave family text also switches
        // the command layout through the mode watcher.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_mwsteamovenmode, null);
        dialog.setView(customView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Button btn_dialogmwsteamoven_cancel = (Button) customView.findViewById(R.id.btn_dialogmwsteamoven_cancel);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        btn_dialogmwsteamoven_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Each entry's text is copied as is. Texts outside the fillAcpCommand and mode watcher
        // cases fall back to the single layout and set no model.
        TextView mwsteamoven_mode_0 = (TextView) customView.findViewById(R.id.mwsteamoven_mode_0);
        mwsteamoven_mode_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(mwsteamoven_mode_0.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mwsteamoven_mode_1 = (TextView) customView.findViewById(R.id.mwsteamoven_mode_1);
        mwsteamoven_mode_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(mwsteamoven_mode_1.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mwsteamoven_mode_2 = (TextView) customView.findViewById(R.id.mwsteamoven_mode_2);
        mwsteamoven_mode_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(mwsteamoven_mode_2.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mwsteamoven_mode_3 = (TextView) customView.findViewById(R.id.mwsteamoven_mode_3);
        mwsteamoven_mode_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(mwsteamoven_mode_3.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mwsteamoven_mode_4 = (TextView) customView.findViewById(R.id.mwsteamoven_mode_4);
        mwsteamoven_mode_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(mwsteamoven_mode_4.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mwsteamoven_mode_5 = (TextView) customView.findViewById(R.id.mwsteamoven_mode_5);
        mwsteamoven_mode_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(mwsteamoven_mode_5.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mwsteamoven_mode_6 = (TextView) customView.findViewById(R.id.mwsteamoven_mode_6);
        mwsteamoven_mode_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(mwsteamoven_mode_6.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mwsteamoven_mode_7 = (TextView) customView.findViewById(R.id.mwsteamoven_mode_7);
        mwsteamoven_mode_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(mwsteamoven_mode_7.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mwsteamoven_mode_8 = (TextView) customView.findViewById(R.id.mwsteamoven_mode_8);
        mwsteamoven_mode_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(mwsteamoven_mode_8.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mwsteamoven_mode_9 = (TextView) customView.findViewById(R.id.mwsteamoven_mode_9);
        mwsteamoven_mode_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(mwsteamoven_mode_9.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mwsteamoven_mode_10 = (TextView) customView.findViewById(R.id.mwsteamoven_mode_10);
        mwsteamoven_mode_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(mwsteamoven_mode_10.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mwsteamoven_mode_11 = (TextView) customView.findViewById(R.id.mwsteamoven_mode_11);
        mwsteamoven_mode_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(mwsteamoven_mode_11.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mwsteamoven_mode_12 = (TextView) customView.findViewById(R.id.mwsteamoven_mode_12);
        mwsteamoven_mode_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(mwsteamoven_mode_12.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mwsteamoven_mode_13 = (TextView) customView.findViewById(R.id.mwsteamoven_mode_13);
        mwsteamoven_mode_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(mwsteamoven_mode_13.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mwsteamoven_mode_14 = (TextView) customView.findViewById(R.id.mwsteamoven_mode_14);
        mwsteamoven_mode_14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(mwsteamoven_mode_14.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mwsteamoven_mode_15 = (TextView) customView.findViewById(R.id.mwsteamoven_mode_15);
        mwsteamoven_mode_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(mwsteamoven_mode_15.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mwsteamoven_mode_16 = (TextView) customView.findViewById(R.id.mwsteamoven_mode_16);
        mwsteamoven_mode_16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(mwsteamoven_mode_16.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mwsteamoven_mode_17 = (TextView) customView.findViewById(R.id.mwsteamoven_mode_17);
        mwsteamoven_mode_17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(mwsteamoven_mode_17.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mwsteamoven_mode_18 = (TextView) customView.findViewById(R.id.mwsteamoven_mode_18);
        mwsteamoven_mode_18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(mwsteamoven_mode_18.getText().toString());
                dialog.dismiss();
            }
        });
        TextView mwsteamoven_mode_19 = (TextView) customView.findViewById(R.id.mwsteamoven_mode_19);
        mwsteamoven_mode_19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cp_deviceMode_modeonshow.setText(mwsteamoven_mode_19.getText().toString());
                dialog.dismiss();
            }
        });
    }




    /**
     * 选择微蒸烤模式 温度
     */
    public void createMwMwTempDialog(final TextView textView) {
        // Writes the chosen power level name into whichever label opened it. Five entries match
        // the five names fillAcpCommand maps to 101–105.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_mwmwtemp, null);
        dialog.setView(customView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Button btn_dialogdevicemwmw_cancel = (Button) customView.findViewById(R.id.btn_dialogdevicemwmw_cancel);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        btn_dialogdevicemwmw_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView device_mwmw_temp_0 = (TextView) customView.findViewById(R.id.device_mwmw_temp_0);
        device_mwmw_temp_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label keeps the entry's text and nothing else; acpBean is updated only at
                // submit time.
                textView.setText(device_mwmw_temp_0.getText().toString());
                dialog.dismiss();
            }
        });

        TextView device_mwmw_temp_1 = (TextView) customView.findViewById(R.id.device_mwmw_temp_1);
        device_mwmw_temp_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(device_mwmw_temp_1.getText().toString());
                dialog.dismiss();
            }
        });
        TextView device_mwmw_temp_2 = (TextView) customView.findViewById(R.id.device_mwmw_temp_2);
        device_mwmw_temp_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(device_mwmw_temp_2.getText().toString());
                dialog.dismiss();
            }
        });
        TextView device_mwmw_temp_3 = (TextView) customView.findViewById(R.id.device_mwmw_temp_3);
        device_mwmw_temp_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(device_mwmw_temp_3.getText().toString());
                dialog.dismiss();
            }
        });
        TextView device_mwmw_temp_4 = (TextView) customView.findViewById(R.id.device_mwmw_temp_4);
        device_mwmw_temp_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(device_mwmw_temp_4.getText().toString());
                dialog.dismiss();
            }
        });

    }

    /**
     * 输入超过260时清空，并去掉开头多余的0
     */
    public TextWatcher inputWatch(final EditText editText) {
        // Watcher for degree fields: values above 260 are cleared with a message, and a leading
        // zero is dropped after any change. The 50 minimum is left to each field's focus listener.
        TextWatcher textWatcher = new TextWatcher() {
            private String lastText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String allText = s.toString();
                // Clearing the field runs this method again with empty text, which returns here
                // before parsing.
                if (TextUtils.isEmpty(allText)) {
                    return;
                }
                // The fields take digits only, so parsing succeeds for any non-empty text.
                int allTextInt = Integer.parseInt(allText);
                //超过260时提示并清空输入
                if (allTextInt > 260) {
                    // For example "300" clears the field. The field never keeps 260 itself.
                    Toast.makeText(context, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                    editText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String stra = s.toString();
                // Editing the Editable runs the watchers again, so "007" becomes "07" and then
                // "7". A single "0" is kept.
                if (s.toString().length() > 1 && stra.startsWith("0")) {
                    s.replace(0, 1, "");//去掉开头多余的0
                }
            }
        };
        return textWatcher;
    }

    /**
     * Same as inputWatch with a 360 ceiling for minutes, for example "400" clears the field.
     */
    public TextWatcher inputWatch2(EditText editText) {
        return new TextWatcher() {
            private String lastText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                //超过360时清空输入
                if (!TextUtils.isEmpty(text) && Integer.parseInt(text) > 360) {
                    Toast.makeText(context, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    editText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same leading-zero trim as inputWatch, so a single "0" is the only zero value
                // left for the focus listeners to catch.
                String text = s.toString();
                //去掉开头的0
                if (s.toString().length() > 1 && text.startsWith("0")) {
                    s.replace(0, 1, "");
                }
            }
        };
    }

    /**
     * Returns false at the first point with no text, an empty path and no local file. An empty
     * timeline list returns true.
     */
    private Boolean checkTimelineFilled() {
        Boolean filled;
        for (int i = 0; i < acpBean.getTimelineList().size(); i++) {
            CookbookAcpBean.CookbookAcpBeanTimeLine timeLine =
                    (CookbookAcpBean.CookbookAcpBeanTimeLine) acpBean.getTimelineList().get(i);
            // For example a point with no text and no picture fails, while one with text alone
            // passes.
            if (TextUtils.isEmpty(timeLine.getContent())
                    && timeLine.getPath().isEmpty()
                    && timeLine.getFile() == null) {
                filled = false;
                return filled;
            }
        }
        filled = true;
        return filled;
    }

    /**
     * Looks the ingredient name up by exact match: names in the gram list give "g", names in the
     * piece list give "个", and anything else, including an empty name, gives "".
     */
    private String getIngredientUnit(String name) {
        if (!name.isEmpty()) {
            //根据名称找到单位
            //按照重量单位,个作为单位的原材料
            String gram[] = new String[]{"低筋面粉", "可可粉", "花生油", "白砂糖", "食盐", "奶油", "饼干碎", "玉米油", "蜜糖", "高粉"
                    , "酵母", "沙拉酱", "玉米淀粉", "芝麻粉", "燕麦片", "面包粉", "黄油", "糯米粉"
                    , "全麦粉", "芝麻", "枣泥", "椰蓉", "转化糖浆", "碱水", "蔓越莓", "瓜子仁", "花生", "水", "肉", "红糖", "蜂蜜"};

            // A name in both lists would get "g", because the gram list is searched first.
            String piece[] = new String[]{"萝卜", "鸡蛋", "紫薯", "鸡腿", "蛋黄", "甜玉米", "肉肠", "土豆", "南瓜", "洋葱", "火腿", "茄子"};
            for (int i = 0; i < gram.length; i++) {
                if (gram[i].equals(name)) {
                    return "g";
                }
            }
            for (int i = 0; i < piece.length; i++) {
                if (piece[i].equals(name)) {
                    return "个";
                }
            }
        }
        return "";
    }

    /**
     * Only the cookbook is saved, as JSON under "CookBookBeanSaved". acpBean is rebuilt by
     * onCreateNext: a fresh bean, or loadAcpData when the cookbook is not new.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState: ---------------------回收 锚点-----------------");

        String json = gson.toJson(cookbook);
        outState.putString("CookBookBeanSaved", json);
        Log.d(TAG, "恢复———onSaveInstanceState: " + json);
        // Calling super last keeps the framework's own view state in the same bundle.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Shows cookbook's ingredient list directly, so any change to that list needs
     * notifyDataSetChanged here.
     */
    class IngredientAdapter extends RecyclerView.Adapter {

        /**
         * Binds the row, hides delete when only one ingredient is left, and sets a new focus
         * listener each time, replacing the one from the previous bind.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((IngredientVH) holder).bind(cookbook.getIngredientsList().get(position));
            ((IngredientVH) holder).setDeleteVisible(cookbook.getIngredientsList().size() > 1);
            ((IngredientVH) holder).amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On first focus, an empty amount is filled with the unit for the typed name.
                    // For 黄油 the field gets "g".
                    if (hasFocus && ((IngredientVH) holder).amountEdit.getText().toString().isEmpty()) {
                        ((IngredientVH) holder).amountEdit.setText(getIngredientUnit(((IngredientVH) holder).nameEdit.getText().toString()));
                        // Half a second later the cursor moves to the start, so typed digits go
                        // before the unit: "200" then reads "200g".
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((IngredientVH) holder).amountEdit.setSelection(0);
                            }
                        }, 500);
                    }
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new IngredientVH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cookbook_ingredient_item_layout, parent, false));
        }


        @Override
        public int getItemCount() {
            // Counts straight from the cookbook, so adding or removing through cookbook only shows
            // after a refresh.
            return cookbook.getIngredientsList().size();
        }

        /**
         * One ingredient row. Its watchers write into whichever ingredient bean was bound last.
         */
        class IngredientVH extends RecyclerView.ViewHolder {

            EditText nameEdit;
            EditText amountEdit;
            View deleteView;

            public CookbookBean.IngredientBean ingredient;

            public IngredientVH(View itemView) {
                super(itemView);

                nameEdit = itemView.findViewById(R.id.name);
                amountEdit = itemView.findViewById(R.id.amount);
                deleteView = itemView.findViewById(R.id.acp_timeline_item_delete);
                // Posts this holder with no tag, and onIngredientDel receives it by type.
                itemView.findViewById(R.id.acp_timeline_item_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDeleteClick();
                    }
                });

                // Whitespace runs in the name shrink to two spaces, then the name is stored on the
                // bound ingredient.
                nameEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Pattern pattern = Pattern.compile("\\s{3,}");
                        Matcher matcher = pattern.matcher(s);
                        if (matcher.find()) {
                            String text = s.toString().replaceAll("\\s{3,}", "  ");
                            nameEdit.setText(text);
                            nameEdit.setSelection(text.length());
                            ingredient.setName(text);
                        } else {
                            ingredient.setName(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // The amount keeps any unit text typed after the number. Only whitespace runs are
                // changed.
                amountEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Pattern pattern = Pattern.compile("\\s{3,}");
                        Matcher matcher = pattern.matcher(s);
                        if (matcher.find()) {
                            String text = s.toString().replaceAll("\\s{3,}", "  ");
                            amountEdit.setText(text);
                            amountEdit.setSelection(text.length());
                            ingredient.setAmount(text);
                        } else {
                            ingredient.setAmount(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                });
            }

            public void bind(CookbookBean.IngredientBean ingredient) {
                // The bean is set before setText, so the watchers that setText triggers write into
                // this ingredient and not the row's previous one.
                this.ingredient = ingredient;
                if (!TextUtils.isEmpty(ingredient.getName())) {
                    nameEdit.setText(ingredient.getName());
                } else {
                    nameEdit.setText("");
                }
                if (!TextUtils.isEmpty(ingredient.getAmount())) {
                    amountEdit.setText(ingredient.getAmount());
                } else {
                    amountEdit.setText("");
                }
            }

            /**
             * INVISIBLE keeps the button's space, so rows keep the same layout when the count
             * drops to one.
             */
            public void setDeleteVisible(boolean visible) {
                deleteView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);//控制删除按钮的显示隐藏
            }

            /**
             * The row does not remove itself; the activity's subscriber changes the list and
             * redraws.
             */
            public void onDeleteClick() {
                org.simple.eventbus.EventBus.getDefault().post(this);
            }
        }

    }

    /**
     * Shows cookbook's step list directly. Titles are rebuilt from the position on every bind, so
     * numbering follows deletes after a refresh.
     */
    class StepAdapter extends RecyclerView.Adapter {

        /**
         * Delete shows only while there is more than one step, the same rule as ingredients.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((StepVH) holder).bind(cookbook.getStepsList().get(position), position);
            ((StepVH) holder).setDeleteVisible(cookbook.getStepsList().size() > 1);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StepVH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cookbook_step_item_layout, parent, false));
        }


        @Override
        public int getItemCount() {
            return cookbook.getStepsList().size();
        }

        /**
         * One step row. Cover taps and deletes both post this holder, told apart by the "del" tag.
         */
        class StepVH extends RecyclerView.ViewHolder {

            ImageView coverView;
            TextView titleView;
            ImageView deleteView;
            EditText descEdit;

            public CookbookBean.StepBean step;

            public StepVH(View itemView) {
                super(itemView);
                coverView = itemView.findViewById(R.id.add_cookbook_cover_step);
                deleteView = itemView.findViewById(R.id.item_delete);
                descEdit = itemView.findViewById(R.id.step_desc);
                titleView = itemView.findViewById(R.id.step_title);

                // Posts with no tag, which onStepChooseImage receives, and opens the picker for
                // this step.
                itemView.findViewById(R.id.add_cookbook_cover_step).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCoverClick();
                    }
                });
                itemView.findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDeleteClick();
                    }
                });

                // The description is stored on every change, after whitespace collapsing.
                descEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Pattern pattern = Pattern.compile("\\s{3,}");
                        Matcher matcher = pattern.matcher(s);
                        if (matcher.find()) {
                            String text = s.toString().replaceAll("\\s{3,}", "  ");
                            descEdit.setText(text);
                            descEdit.setSelection(text.length());
                            step.setDesc(text);
                        } else {
                            step.setDesc(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Stores the final text once more after all changes, so the step holds
                        // exactly what the field shows.
                        step.setDesc(s.toString());
                    }
                });
                // Runs on every layout pass and sets the cover height from the width value the
                // helper returns.
                itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        //设置宽高比例为4:3
                        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
                        layoutParams.height = me.nereo.multi_image_selector.c.b_2.a(getBaseContext()).x / 4 * 3;
                        coverView.setLayoutParams(layoutParams);
                    }
                });
            }

            public void bind(CookbookBean.StepBean step, int position) {
                // The step is assigned before setText for the same reason as in the ingredient
                // row: the triggered watcher must write into this step.
                this.step = step;
                // Titles use Chinese numerals from position + 1: position 0 gives 步骤一, position 10
                // gives 步骤十一.
                titleView.setText(String.format("步骤%s", numberToChinese(position + 1)));
                if (!TextUtils.isEmpty(step.getDesc())) {
                    descEdit.setText(step.getDesc());
                } else {
                    descEdit.setText("");
                }
                // A local file, still to upload, is shown before an uploaded URL. With neither,
                // the add-image placeholder is shown.
                if (!TextUtils.isEmpty(step.getFile())) {
                    Picasso.with(AddCookBookActivity.this).load(new File(step.getFile()))
                            .fit().centerCrop().into(coverView);
                } else if (!TextUtils.isEmpty(step.getImage())) {
                    Picasso.with(AddCookBookActivity.this).load(step.getImage())
                            .fit().centerCrop().into(coverView);
                } else {
                    coverView.setImageResource(R.drawable.add_cookbook_cover_step);
                }
            }

            public void setDeleteVisible(boolean visible) {
                deleteView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);//控制删除按钮的显示隐藏
            }

            /**
             * Untagged post, received by onStepChooseImage.
             */
            public void onCoverClick() {
                org.simple.eventbus.EventBus.getDefault().post(this);
            }

            /**
             * Tagged "del", received by onStepDel.
             */
            public void onDeleteClick() {
                org.simple.eventbus.EventBus.getDefault().post(this, "del");
            }
        }

    }

    /**
     * Shows acpBean's timeline list. loadAcpData and the delete subscriber refresh it after
     * changing acpBean.
     */
    class TimelineAdapter extends RecyclerView.Adapter {

        /**
         * Position is passed on so the row can show its number.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TimeLineVH) holder).bind(acpBean.getTimelineList().get(position), position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AddCookBookActivity.TimelineAdapter.TimeLineVH(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cookbook_acp_timeline_item_layout, parent, false));
        }


        @Override
        public int getItemCount() {
            return acpBean.getTimelineList().size();
        }

        /**
         * Fields are assigned with findViewById in the constructor. The annotations on them are
         * not needed for that.
         */
        class TimeLineVH extends RecyclerView.ViewHolder {
            @BindView(R.id.acp_timeline_item_number)
            TextView acp_timeline_item_number;
            @BindView(R.id.acp_timeline_item_timepick)
            TextView acp_timeline_item_timepick;
            @BindView(R.id.acp_timeline_item_imagepick)
            ImageView acp_timeline_item_imagepick;
            @BindView(R.id.acp_timeline_item_edittext)
            EditText acp_timeline_item_edittext;
            @BindView(R.id.acp_timeline_item_delete)
            ImageView acp_timeline_item_delete;

            public CookbookAcpBean.CookbookAcpBeanTimeLine timeline;
            /**
             * Stored at bind time, alongside the bound point.
             */
            public int position;

            public TimeLineVH(View itemView) {
                super(itemView);
                acp_timeline_item_number = itemView.findViewById(R.id.acp_timeline_item_number);
                acp_timeline_item_timepick = itemView.findViewById(R.id.acp_timeline_item_timepick);
                acp_timeline_item_imagepick = itemView.findViewById(R.id.acp_timeline_item_imagepick);
                acp_timeline_item_edittext = itemView.findViewById(R.id.acp_timeline_item_edittext);
                acp_timeline_item_delete = itemView.findViewById(R.id.acp_timeline_item_delete);

                // The picked time is written into this row's bound point, not taken from the
                // TextView passed in.
                acp_timeline_item_timepick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTimePicker(acp_timeline_item_timepick);
                    }
                });

                acp_timeline_item_imagepick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tag "image" sends this to onTimelineChangeImg.
                        org.simple.eventbus.EventBus.getDefault().post(TimeLineVH.this, "image");
                    }
                });
                acp_timeline_item_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Untagged post, handled by onTimelineDel.
                        org.simple.eventbus.EventBus.getDefault().post(TimeLineVH.this);
                    }
                });

                // Content text goes into the bound point. Text, a path or a file is what
                // checkTimelineFilled requires.
                acp_timeline_item_edittext.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Pattern pattern = Pattern.compile("\\s{3,}");
                        Matcher matcher = pattern.matcher(s);
                        if (matcher.find()) {
                            String text = s.toString().replaceAll("\\s{3,}", "  ");
                            acp_timeline_item_edittext.setText(text);
                            acp_timeline_item_edittext.setSelection(text.length());
                            timeline.setContent(text);
                        } else {
                            timeline.setContent(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }


            /**
             * Binds one point. Text, image preview and time label all come from the bean.
             */
            public void bind(CookbookAcpBean.CookbookAcpBeanTimeLine timeLine, int position) {
                // A null entry is shown as a blank point. The new bean is not put into the list,
                // so edits to it are not kept.
                if (timeLine == null) {
                    timeLine = new CookbookAcpBean.CookbookAcpBeanTimeLine();
                }
                // Assigned before setText, so the content watcher writes into this point.
                this.timeline = timeLine;
                this.position = position;
                // One-based number: position 0 shows "#1".
                acp_timeline_item_number.setText("#" + (position + 1));
                if (!TextUtils.isEmpty(timeLine.getContent())) {
                    acp_timeline_item_edittext.setText(timeLine.getContent());
                } else {
                    acp_timeline_item_edittext.setText("");
                }

                // Same preference as steps: a local file first, then an uploaded path, then the
                // upload placeholder.
                if (!TextUtils.isEmpty(timeLine.getFile())) {
                    Picasso.with(AddCookBookActivity.this)
                            .load(new File(timeLine.getFile())).fit().into(acp_timeline_item_imagepick);
                } else if (!TextUtils.isEmpty(timeLine.getPath())) {
                    Picasso.with(AddCookBookActivity.this)
                            .load(timeLine.getPath()).fit().into(acp_timeline_item_imagepick);
                } else {
                    acp_timeline_item_imagepick.setImageResource(R.drawable.acp_timeline_uploadpic);
                }

                updateTimeText();
            }

            /**
             * Shows dataTime exactly as stored, in "HH:MM" form.
             */
            private void updateTimeText() {
                acp_timeline_item_timepick.setText(timeline.getDataTime());
            }

            private void showTimePicker(TextView input) {
                TimePickerUtils.show(AddCookBookActivity.this,
                        true,
                        "请选择时间",
                        0,
                        0,
                        true,
                        new TimePickerUtils.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(int hourOfDay, int minute) {
                                // 00:00 is rejected, so every stored point is at least one minute
                                // in.
                                if (hourOfDay == 0 && minute == 0) {
                                    Toast.makeText(AddCookBookActivity.this, "时间不能为0", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Hours and minutes become a zero-padded "HH:MM" string and a
                                    // count of seconds: 1 h 30 min gives "01:30" and 5400.
                                    timeline.setDataTime(String.format("%02d:%02d", hourOfDay, minute));
                                    timeline.setTime((long) (hourOfDay * 60 * 60 + minute * 60));
                                    updateTimeText();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }

    }


    /**
     * Links a cookbook to one program through bindCookbookAcp and finishes the screen when the
     * response code is 0. Other codes, bad JSON and errors close the progress dialog and show the
     * failure message.
     */
    private void publishCookBook(String cookbookId, int acpId) {
        // The token is read from SpUtils under "device_token" and defaults to "" when none was
        // stored.
        String device_token = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
        List<Integer> acpIdlist = new ArrayList<>();
        // The list is sent as JSON: a program id of 42 gives "[42]".
        acpIdlist.add(acpId);
        CloudApi.bindCookbookAcp(device_token, cookbookId, gson.toJson(acpIdlist),
                new CloudApi.ResultCallback() {
                    @Override
                    public void result(Object result) {
                        String response = (String) result;
                        handleResponse(response);
                    }

                    @Override
                    public void onError() {
                        progressDialog.cancel();
                        Toast.makeText(context, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    public void handleResponse(String response) {
                        // The raw response is logged as JSON before it is parsed.
                        Logger.json(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");

                            // Only code 0 counts as success.
                            if (code == 0) {
                                Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
                                // sharePopDialogCookBook is called only when publishedId was set
                                // on a create path and MainActivity.sMainActivity is not null.
                                if (!publishedId.isEmpty() && MainActivity.sMainActivity != null) {
                                    MainActivity.sMainActivity.sharePopDialogCookBook(publishedId);
                                }
                                // Same three refresh events as saveCookbook, posted before the
                                // screen closes.
                                org.simple.eventbus.EventBus.getDefault().post("", "refreshSmartKitchenPage");
                                org.simple.eventbus.EventBus.getDefault().post("", "refreshMyPage");
                                org.simple.eventbus.EventBus.getDefault().post("", "cookBookCreated");
                                finish();
                            } else {
                                // The screen stays open after a failure, so the user can press
                                // publish again.
                                progressDialog.cancel();
                                Toast.makeText(context, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            progressDialog.cancel();
                            Toast.makeText(context, "发布失败，请重试", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                });

    }
}

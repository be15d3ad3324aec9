/*
 * Shows a recipe's ingredients before cooking, rescales their amounts, guides weighing on a
 * Bluetooth kitchen scale and starts a cooking program on a device. onCreate turns the recipe JSON
 * from the intent into base ingredients, display copies and a step JSON string; the factor dialog
 * rewrites only the display copies, while the switch sorts ingredients into weighable and
 * unweighable rows and starts scale reading. Readings enter through getWeightFromBt, pass through
 * weightHandler to fillWeightAt and fill the weighable rows strictly in order via indexOUT, with
 * bHandleWeight letting one reading be processed at a time. An overweight first row can set ratio,
 * and quick start fetches the recipe's programs, applies ratio or else scaleFactor through a
 * server recommendation, and hands the program JSON to FullWebActivity before finishing. Static
 * fields such as sPrepareActivity, mac, currentWeight and the read flags on BTActivity and
 * BtIntentService hold state reachable from outside this class.
 */
package com.dalrafen.daogrskitchen.activity.prepare;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.FullWebActivity;
import com.dalrafen.daogrskitchen.activity.addacp.masteracp.BTActivity;
import com.dalrafen.daogrskitchen.activity.addacp.masteracp.CookModeMapper;
import com.dalrafen.daogrskitchen.activity.addacp.masteracp.CookParams;
import com.dalrafen.daogrskitchen.activity.addacp.masteracp.ProgramSettings;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.CookBookIdback.CookBookIdBack;
import com.dalrafen.daogrskitchen.bean.CookbookBean;
import com.dalrafen.daogrskitchen.service.btdevice.BtIntentService;
import com.dalrafen.daogrskitchen.utils.DialogUtils;
import com.dalrafen.daogrskitchen.utils.ScreenUtils;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.github.iielse.switchbutton.SwitchView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public entry points getWeightFromBt and connectFail post their view changes through
 * runOnUiThread or weightHandler rather than touching views directly.
 */
public class PrepareActivity extends AppCompatActivity {
    private static final String TAG = "PrepareActivity";


    /**
     * Set in onCreate and cleared in onDestroy, so it holds this instance only while the screen
     * exists.
     */
    public static PrepareActivity sPrepareActivity;


    @BindView(R.id.pre_a_img_back)
    ImageView preImageBack;
    @BindView(R.id.pre_a_layout_old_material)
    TextView preALayoutOldMaterial;
    @BindView(R.id.pre_a_rv_withoutbt)
    RecyclerView preARvWithoutbt;
    @BindView(R.id.pre_a_bt_tostep)
    ImageView preABtTostep;
    @BindView(R.id.pre_a_layout_quickstart)
    LinearLayout preALayoutQuickstart;
    @BindView(R.id.qs_dialog_bt_switch)
    SwitchView qsDialogBtSwitch;
    @BindView(R.id.pre_a_img_bt)
    ImageView preAImgBt;
    @BindView(R.id.pre_a_layout_cannot_weigh)
    LinearLayout preALayoutCannotWeigh;
    @BindView(R.id.pre_a_layout_withoutbt_number)
    TextView preALayoutNumber;
    @BindView(R.id.pre_a_layout_withoutbt_number2)
    TextView preALayoutNumber2;
    @BindView(R.id.pre_a_layout_can_weigh)
    LinearLayout preALayoutCanWeigh;
    @BindView(R.id.pre_a_layout_withoutbt)
    LinearLayout preALayoutWithoutbt;
    @BindView(R.id.pre_a_layout_withbt)
    LinearLayout preALayoutWithbt;
    @BindView(R.id.pre_a_tv_default)
    TextView tvDefaultDevice;
    /**
     * 系数 倍数
     */
    double scaleFactor = 1;
    /**
     * Serializes the chosen ProgramSettings into the JSON string handed to FullWebActivity by
     * requestSmartCook and startDevice.
     */
    Gson gson = new Gson();


    PrepareStepAdapter adapter;

    /**
     * Base ingredients as parsed from the recipe; scaleIngredients reads amounts from here and
     * writes results into the parallel displayIngredients list, so each rescale starts from the
     * recipe amounts instead of compounding. The two lists share indexes because the display list
     * is built in the same order.
     */
    List<PrepareStep> ingredients;
    //需要显示的食材列表
    List<PrepareStep> displayIngredients;


    /**
     * Rows for the scale: built by splitIngredients, reordered by promoteHeaviest, rewritten by
     * weightChange and read by fillWeightAt at indexOUT. Row i of preALayoutCanWeigh shows entry
     * i, so the list and the views must keep the same order. Set to null when weighing is turned
     * off.
     */
    List<PrepareStep> weighable;
    /**
     * Ingredients without a whole-number gram amount; shown after the weighable rows and never
     * checked against the scale.
     */
    List<PrepareStep> unweighable;

    /**
     * JSON array of objects with image and desc, built in onCreate and parsed again by
     * showGuideOnce; stays null when the recipe extra is missing or fails to parse.
     */
    String stepsJson;
    /**
     * Parsed recipe; quickStart does nothing while it is null.
     */
    CookBookIdBack cookBookData;

    String defaultWeightText = "350";

    /**
     * 默认设备mac 地址
     */
    public static String mac = "";

    /**
     * One entry per program row of the quick start dialog, filled in row order so the row index
     * finalJ selects its program in requestSmartCook and startDevice. Cleared each time the dialog
     * is rebuilt.
     */
    List<ProgramSettings> acpPrograms = new ArrayList<>();
    /**
     * Holder for the program being parsed in showQuickStartDialog; after the loop it holds the
     * last row's program.
     */
    ProgramSettings currentProgram;
    boolean quickStartFlag = false;


    ///=======================================蓝牙连接相关
    public String weightDefault = "350";
    /**
     * Latest scale reading, written by getWeightFromBt before the handler message is sent, and
     * shown with a g suffix.
     */
    public static double currentWeight = 0;
    /**
     * True selects turning weighing on in toggleBluetooth, false turning it off. It is cleared
     * when a connection starts, the first reading arrives or firstLinkBack runs, and set again by
     * teardown, connectFail and onDestroy.
     */
    boolean BtConnectStarted = true;
    boolean BtConnected = true;
    boolean connectTimeOut = true;
    /**
     * 称重页面是否开启  一键设置页面
     * 在一键设置打开时 可以接收到称重数据
     */
    boolean inBtWeightPage = true;

    /**
     * 重量编辑者是否允许
     */
    boolean bHandleWeight = true;
    /**
     * Index Weight组件 Out
     * 顺序和重量校验 有序进行
     */
    public int indexOUT = 0;


    ///=======================================蓝牙连接相关
    private void initHandler() {
        // Built in onCreate with no Looper argument, so it uses the main thread's Looper and
        // fillWeightAt runs on the UI thread even when getWeightFromBt is called from another
        // thread.
        weightHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only what 0 is sent, by getWeightFromBt.
                if (msg.what == 0) {
                    double value = msg.getData().getDouble("currentWeight");
                    Log.d(TAG, "handleMessage: " + value);
                    // bHandleWeight works as a gate: it is dropped before fillWeightAt and raised
                    // again by that method, by the rescale dialog or by the catch below, so
                    // readings that arrive meanwhile are discarded rather than queued.
                    if (bHandleWeight) {
                        bHandleWeight = false;
                        try {
                            // Passes the currentWeight field, which getWeightFromBt set just
                            // before sending, and the index of the next row to fill.
                            fillWeightAt(currentWeight, indexOUT);
                        } catch (Exception e) {
                            // Reopening the gate on any exception, such as a failed amount parse,
                            // lets the next reading be tried instead of weighing stalling for
                            // good.
                            bHandleWeight = true;
                            e.printStackTrace();
                        }
                    }
                }
                return false;
            }
        });
    }

    Handler weightHandler;

    ///=======================================蓝牙连接相关


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare);
        ButterKnife.bind(this);
        initHandler();
        //加下划线
        preALayoutNumber2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        preALayoutNumber2.getPaint().setAntiAlias(true);
        // Published early in onCreate, before the recipe is parsed.
        sPrepareActivity = this;
        applyStatusBarStyle();
        ingredients = new ArrayList<>();
        displayIngredients = new ArrayList<>();
        try {
            // The recipe arrives as a JSON string extra; without it all lists stay empty and
            // stepsJson stays null. Any exception while parsing keeps whatever was built so far,
            // and the adapter is still attached below.
            String cookbookDataString = getIntent().getStringExtra("cookbookdata");
            if (!TextUtils.isEmpty(cookbookDataString)) {
                cookBookData = com.alibaba.fastjson.JSON.parseObject(cookbookDataString, CookBookIdBack.class);
                //得到食材列表数据
                List<CookbookBean.IngredientBean> ingredientList = cookBookData.getData().getIngredients();
                // Keeps only ingredients whose name and amount are both non-empty; amounts such as
                // "120g" or "60克" are kept as text and classified later.
                for (int i = 0; i < ingredientList.size(); i++) {
                    if (!ingredientList.get(i).getName().isEmpty() && !ingredientList.get(i).getAmount().isEmpty()) {
                        PrepareStep ingredient = new PrepareStep(ingredientList.get(i).getName(), ingredientList.get(i).getAmount());
                        ingredients.add(ingredient);
                    }

                }
                for (PrepareStep ingredient : ingredients) {
                    // Display rows come from clone(); scaleIngredients writes only to this list
                    // and reads its amounts from ingredients.
                    displayIngredients.add((PrepareStep) ingredient.clone());
                }

                // Steps are reduced to image and description and kept as a JSON string for
                // showGuideOnce.
                List<CookbookBean.StepBean> stepList = cookBookData.getData().getSteps();
                JSONArray stepDataArray = new JSONArray();
                for (int i = 0; i < stepList.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("image", stepList.get(i).getImage());
                    object.put("desc", stepList.get(i).getDesc());
                    stepDataArray.put(object);
                }
                stepsJson = stepDataArray.toString();


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        preARvWithoutbt.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter gets both the base and the display list, so notifyDataSetChanged after
        // scaling is enough to refresh it.
        adapter = new PrepareStepAdapter(this, ingredients, displayIngredients);
        preARvWithoutbt.setAdapter(adapter);

        //一键替换
        qsDialogBtSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //对食材进行分割分类
                splitIngredients(ingredients);
                // Each switch click re-splits the ingredients and resets ratio, so a factor
                // accepted in the overweight dialog during earlier weighing no longer applies to
                // quick start. The same click both opens and closes weighing:
                // requestBluetoothPermissions ends in toggleBluetooth, which picks the direction
                // from BtConnectStarted.
                ratio = 1.0;
                //判断是否有可称重食材  若有
                if (unweighable != null && weighable.size() >= 1) {
                    //显示可称重食材 并且显示具体数值
                    weightEnable = false;
                    // Old rows are removed before rebuilding; otherwise repeated clicks would
                    // append a second set and child indexes would no longer match weighable.
                    preALayoutCanWeigh.removeAllViews();
                    preALayoutCannotWeigh.removeAllViews();
                    showWeighItems();
                    requestBluetoothPermissions();
                } else {
                    //无可称重食材  提示
                    ToastUtils.text("暂无可称重数据").show();
                    // Reached when nothing is weighable, and also when ingredients is empty, since
                    // splitIngredients then leaves both lists null.
                    qsDialogBtSwitch.setOpened(false);
                }

            }
        });
        // Fetches the default device in the background; the label changes only when the server
        // answers with code 0.
        loadDefaultDevice();
    }


    @OnClick({R.id.pre_a_img_back, R.id.pre_a_img_bt, R.id.pre_a_layout_withoutbt_number, R.id.pre_a_layout_withoutbt_number2, R.id.pre_a_layout_quickstart, R.id.pre_a_bt_tostep})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_a_img_back:
                finish();
                break;
            case R.id.pre_a_img_bt:
            case R.id.pre_a_layout_withoutbt_number:
            case R.id.pre_a_layout_withoutbt_number2:
                // The factor dialog opens only while the scale switch is off; otherwise a toast
                // refuses.
                if (!qsDialogBtSwitch.isOpened()) {
                    showNumberInputDialog();
                } else {
                    ToastUtils.text("厨房秤使用过程中 不能计算系数").show();
                }


                break;
            case R.id.pre_a_layout_quickstart:

                quickStart();
                break;
            case R.id.pre_a_bt_tostep:
                // Opens the step preview at the first step.
                showGuideOnce(stepsJson, 0);
                break;

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //判断当前称重界面
        if (qsDialogBtSwitch.isOpened()) {
            // Each resume re-derives which layout is visible from the switch, so the two agree
            // even if the switch changed while this screen was paused.
            preALayoutWithoutbt.setVisibility(View.GONE);
            preALayoutWithbt.setVisibility(View.VISIBLE);
        } else {
            preALayoutWithoutbt.setVisibility(View.VISIBLE);
            preALayoutWithbt.setVisibility(View.GONE);
        }


    }

    /**
     * Opens the factor dialog. Entry is capped at 5 while typing and must be at least 0.1 on
     * confirm; a valid value becomes scaleFactor and is applied with scaleIngredients. For
     * example, typing 2 and confirming doubles every whole-number g, 克 or ml amount on screen, and
     * quick start later sends weightDefault × 2 for a recommendation.
     */
    private void showNumberInputDialog() {
        final AlertDialog scaleDialog = new AlertDialog.Builder(this).create();
        View scaleDialogView = LayoutInflater.from(this).inflate(R.layout.number_input_dialog, null);
        scaleDialog.setView(scaleDialogView);
        scaleDialog.setCanceledOnTouchOutside(true);
        scaleDialog.show();
        scaleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width is five sevenths of the screen width and height equals the screen width; the
        // transparent background lets the layout's own shape show.
        scaleDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 5 / 7, ScreenUtils.getScreenWidth(this));
        //===计算系数 输入框
        final Button cancel_remarks = scaleDialogView.findViewById(R.id.num_input_cancel);
        Button confirm_remarks = scaleDialogView.findViewById(R.id.num_input_confirm);
        Button num_input_confirm = scaleDialogView.findViewById(R.id.num_input_know);
        final EditText numberInput = scaleDialogView.findViewById(R.id.num_input_numet);
        TextView titleHint = scaleDialogView.findViewById(R.id.num_input_titlehint);
        ImageView num_input_image = scaleDialogView.findViewById(R.id.num_input_image);
        // The info icon switches the same dialog into an explanation mode: input and both action
        // buttons are hidden and a single acknowledge button is shown, which switches back.
        num_input_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleHint.setText("系数计算默认为1，同时也表示以当前菜谱\n食材标准进行制作，如将系数更改为2则表\n示以当前菜谱2倍食材进行烹饪制作，系数\n最大为5。\n");
                cancel_remarks.setVisibility(View.GONE);
                confirm_remarks.setVisibility(View.GONE);
                num_input_confirm.setVisibility(View.VISIBLE);
                numberInput.setVisibility(View.GONE);
            }
        });
        num_input_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleHint.setText("请直接输入倍数");
                cancel_remarks.setVisibility(View.VISIBLE);
                confirm_remarks.setVisibility(View.VISIBLE);
                num_input_confirm.setVisibility(View.GONE);
                numberInput.setVisibility(View.VISIBLE);
            }
        });


        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field or a lone dot is skipped because Double.parseDouble throws on
                // them; any value above 5, such as 5.5, clears the field at once.
                if (!s.toString().isEmpty() && !".".equals(s.toString())) {
                    double number = Double.parseDouble(s.toString());
                    if (number > 5) {
                        ToastUtils.text("允许最大输入为 5 ").show();
                        numberInput.setText("");
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancel_remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭前 隐藏软键盘
                closeInputMethod(scaleDialog);

                scaleDialog.dismiss();
            }
        });

        confirm_remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same empty and lone-dot checks as the watcher apply; a value below 0.1 is
                // refused with a toast and the dialog stays open.
                if (numberInput != null && !numberInput.getText().toString().isEmpty() && !".".equals(numberInput.getText().toString())) {
                    if (Double.parseDouble(numberInput.getText().toString()) < 0.1) {
                        ToastUtils.text("最小允许输入为  0.1").show();
                    } else {
                        Double number = Double.parseDouble(numberInput.getText().toString());

                        ToastUtils.text("系数计算：" + number + "倍").show();
                        Log.d(TAG, "计算系数: " + number);
                        // scaleFactor keeps the accepted multiplier for quick start, where it
                        // applies only while ratio is 1.0.
                        scaleFactor = number;
                        // The keyboard is hidden before dismiss, since closeInputMethod looks up
                        // the focused view inside the dialog.
                        closeInputMethod(scaleDialog);
                        scaleDialog.dismiss();
                        scaleIngredients(scaleFactor);
                    }

                } else {
                    ToastUtils.text("请输入有效数值").show();
                }


            }
        });
        // Dismissal by outside touch or Back also hides the keyboard.
        scaleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeInputMethod(scaleDialog);
            }
        });


    }


    /**
     * 隐藏软键盘
     */
    public void closeInputMethod(AlertDialog scaleDialog) {
        Log.d(TAG, "closeInputMethod: ");
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the dialog's focused view for the window token; when nothing in the dialog has
        // focus, the keyboard is left as it is.
        View focus = scaleDialog.getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Reports whether the input method manager considers any view active for input.
     */
    protected boolean isInputMethodActive() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }

    /**
     * 根据系数改变食材列表 并显示
     *
     * @param si 系数
     */
    private void scaleIngredients(Double si) {

        // With no ingredients only a toast is shown; the factor label and the adapter flag stay
        // unchanged.
        if (ingredients == null || ingredients.size() == 0) {
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
        } else {

            //更改食材列表
            for (int i = 0; i < ingredients.size(); i++) {
                try {

                    // Only descriptions containing g, 克 or ml are scaled, checked in that order,
                    // and only when the text without the unit is all digits. The result is
                    // truncated to an int: with factor 1.5, "120g" becomes "180g" and "75g"
                    // becomes "112g" rather than 112.5. Other amounts keep whatever text their
                    // display row already has.
                    if (ingredients.get(i).getDescription().contains("g")) {
                        if (isNumeric(ingredients.get(i).getDescription().replace("g", ""))) {
                            double amount = Double.parseDouble(ingredients.get(i).getDescription().replace("g", ""));
                            amount *= si;

                            displayIngredients.get(i).setDescription(((int) amount) + "g");
                        }

                    } else if (ingredients.get(i).getDescription().contains("克")) {
                        if (isNumeric(ingredients.get(i).getDescription().replace("克", ""))) {
                            double amount = Double.parseDouble(ingredients.get(i).getDescription().replace("克", ""));
                            amount *= si;
                            displayIngredients.get(i).setDescription(((int) amount) + "克");
                        }
                    } else if (ingredients.get(i).getDescription().contains("ml")) {
                        if (isNumeric(ingredients.get(i).getDescription().replace("ml", ""))) {
                            double amount = Double.parseDouble(ingredients.get(i).getDescription().replace("ml", ""));
                            amount *= si;

                            displayIngredients.get(i).setDescription(((int) amount) + "ml");
                        }

                    }
                } catch (NumberFormatException nfe) {
                    // A failed parse skips just that ingredient and the loop continues.
                    nfe.printStackTrace();


                }
            }
            Log.d(TAG, "changeNum: " + displayIngredients.toString());
            // Exact comparison with 1.0 decides whether the original-amount label and the
            // adapter's static showWeighing flag are on; typing 1 or 1.0 both parse to 1.0 and
            // count as unscaled.
            if (si == 1.0d) {
                preALayoutOldMaterial.setVisibility(View.INVISIBLE);
                PrepareStepAdapter.showWeighing = false;
            } else {
                preALayoutOldMaterial.setVisibility(View.VISIBLE);
                PrepareStepAdapter.showWeighing = true;
            }

            adapter.notifyDataSetChanged();
            //显示更换的倍数
            preALayoutNumber2.setText(si + " 更换");
            // The label shows the factor followed by a fixed word, e.g. "1.5 更换", and the
            // underline flag is set on the paint again after the text changes.
            preALayoutNumber2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            preALayoutNumber2.getPaint().setAntiAlias(true);
            Toast.makeText(this, "转换完成", Toast.LENGTH_SHORT).show();


        }


    }

    //=============================一键功能
    //对食材进行分割
    private void splitIngredients(List<PrepareStep> ingredients) {
        // Does nothing for an empty list, leaving weighable and unweighable as they were, possibly
        // null.
        if (ingredients == null || ingredients.size() == 0) {
            return;
        } else {
            //分割食材动作开始
            if (unweighable != null) {
                // Lists are reused when present and created otherwise, so both are non-null after
                // a non-empty split.
                unweighable.clear();
            } else {
                unweighable = new ArrayList<PrepareStep>();
            }
            if (weighable != null) {
                weighable.clear();
            } else {
                weighable = new ArrayList<PrepareStep>();
            }
            // Classification uses the same all-digit test as scaling: "200g" is weighable, while
            // "1.5g" and "1kg" go to unweighable because "1.5" and "1k" are not all digits;
            // amounts in ml or without a unit are unweighable too.
            for (PrepareStep ingredient : ingredients) {
                //判断克数 是否有效
                if (ingredient.getDescription().contains("g")) {
                    if (isNumeric(ingredient.getDescription().replace("g", ""))) {
                        // Each list entry is a new PrepareStep, so later edits by weightChange do
                        // not reach ingredients.
                        PrepareStep prepareStep = new PrepareStep(ingredient.getName(), ingredient.getDescription());
                        weighable.add(prepareStep);
                    } else {
                        PrepareStep prepareStep = new PrepareStep(ingredient.getName(), ingredient.getDescription());
                        unweighable.add(prepareStep);
                    }
                } else if (ingredient.getDescription().contains("克")) {
                    if (isNumeric(ingredient.getDescription().replace("克", ""))) {
                        //把60克转化为60g
                        ingredient.setDescription(ingredient.getDescription().replace("克", "g"));
                        // A numeric 克 amount is first rewritten on the base ingredient itself,
                        // e.g. "60克" to "60g", so weighable rows carry only g, which
                        // promoteHeaviest needs since it strips only g.
                        PrepareStep prepareStep = new PrepareStep(ingredient.getName(), ingredient.getDescription());
                        weighable.add(prepareStep);
                    } else {
                        PrepareStep prepareStep = new PrepareStep(ingredient.getName(), ingredient.getDescription());
                        unweighable.add(prepareStep);

                    }
                } else {
                    PrepareStep prepareStep = new PrepareStep(ingredient.getName(), ingredient.getDescription());
                    unweighable.add(prepareStep);

                }


            }

            //显示食材分类结果
            Log.d(TAG, "不可称重：----------\n");
            // Logs the split for inspection only; it does not change the lists.
            for (PrepareStep prepareStep : unweighable) {
                Log.d(TAG, "         ");
                Log.d(TAG, prepareStep.getName() + "\n");
                Log.d(TAG, prepareStep.getDescription());
            }
            Log.d(TAG, "\n可称重：---------\n");
            for (PrepareStep prepareStep : weighable) {
                Log.d(TAG, "         ");
                Log.d(TAG, prepareStep.getName() + "\n");
                Log.d(TAG, prepareStep.getDescription());
            }

        }
    }

    private void showWeighItems() {
        // Reassigns the field to the reordered list; the heaviest item becomes row 1, the one
        // fillWeightAt fills first and the only row the under-weight reminder and rescale dialog
        // apply to.
        weighable = promoteHeaviest(weighable);
        //可称重食材
        for (int i = 0; i < weighable.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(PrepareActivity.this);
            View itemView = inflater.inflate(R.layout.pre_rv_withbt_item, null);
            //每个条目高度180px
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60 * 3);//自定义控件大小
            // Each row gets a fixed height of 180 pixels, not density-scaled, because
            // LinearLayout.LayoutParams takes raw pixels.
            preALayoutCanWeigh.addView(itemView, params);
            TextView stepNum = itemView.findViewById(R.id.pre_wbt_item_stepnum);
            TextView name = itemView.findViewById(R.id.pre_wbt_item_name);
            TextView des = itemView.findViewById(R.id.pre_wbt_item_des);
            stepNum.setText(i + 1 + "");
            name.setText(weighable.get(i).getName());
            des.setText(weighable.get(i).getDescription());

        }
        //不可称重食材
        for (int i = 0; i < unweighable.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(PrepareActivity.this);
            View itemView = inflater.inflate(R.layout.pre_rv_withoutbt_item, null);
            //每个条目高度180px
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60 * 3);//自定义控件大小
            preALayoutCannotWeigh.addView(itemView, params);
            TextView stepNum = itemView.findViewById(R.id.pre_rv_wobt_item_stepnum);
            TextView name = itemView.findViewById(R.id.pre_rv_wobt_item_name);
            TextView des = itemView.findViewById(R.id.pre_rv_wobt_item_des);
            // Unweighable rows continue the numbering after the weighable ones: with 3 weighable
            // and 2 unweighable items the numbers are 1 to 5.
            stepNum.setText(weighable.size() + i + 1 + "");
            name.setText(unweighable.get(i).getName());
            des.setText(unweighable.get(i).getDescription());

        }
    }

    /**
     * @param style 格式选择  gary 未到位 ；pink 正在加料中 ；green 已到位
     */
    private void styleWeighItem(View view, String style) {

        // Looks up views by the weighable row IDs, so it fits only rows built from
        // pre_rv_withbt_item; a style string other than the three cases leaves the row untouched.
        TextView stepNum = view.findViewById(R.id.pre_wbt_item_stepnum);
        TextView name = view.findViewById(R.id.pre_wbt_item_name);
        TextView des = view.findViewById(R.id.pre_wbt_item_des);
        TextView current = view.findViewById(R.id.pre_wbt_item_current_weight);
        ConstraintLayout bg = view.findViewById(R.id.pre_wbt_item_bg);


        // Only the pink state makes the current-weight text visible; the other two hide it while
        // keeping its space.
        switch (style) {
            case "gary":
                stepNum.setTextColor(getResources().getColor(R.color.gray04));
                stepNum.setBackground(getResources().getDrawable(R.drawable.gray_roundness));
                name.setTextColor(getResources().getColor(R.color.black));
                des.setTextColor(getResources().getColor(R.color.black));
                current.setVisibility(View.INVISIBLE);
                bg.setBackground(getResources().getDrawable(R.drawable.gray_rectangle));
                break;
            case "pink":
                stepNum.setTextColor(getResources().getColor(R.color.white));
                stepNum.setBackground(getResources().getDrawable(R.drawable.pink_roundness));
                name.setTextColor(getResources().getColor(R.color.white));
                des.setTextColor(getResources().getColor(R.color.white));
                current.setVisibility(View.VISIBLE);
                bg.setBackground(getResources().getDrawable(R.drawable.pink_rectangle));
                break;
            case "green":
                stepNum.setTextColor(getResources().getColor(R.color.white));
                stepNum.setBackground(getResources().getDrawable(R.drawable.green_roundness));
                name.setTextColor(getResources().getColor(R.color.white));
                des.setTextColor(getResources().getColor(R.color.white));
                current.setVisibility(View.INVISIBLE);
                bg.setBackground(getResources().getDrawable(R.drawable.green_rectangle));
                break;
        }
    }

    //判断是否为数字
    public boolean isNumeric(String str) {
        // Matches only strings made entirely of ASCII digits, so decimals, spaces and signs fail;
        // because of the star, an empty string also matches.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
    //==================菜谱ACP部分

    /**
     * 显示快速开始
     */
    private void showQuickStartDialog(JSONArray data) {
        // Builds one row per program in data, each showing its name and the first command step's
        // temperature and time; those values are replaced by server recommendations when ratio or
        // scaleFactor differs from 1. Tapping a row's start image launches that program, and the
        // bottom button only closes the dialog.
        AlertDialog quickStartDialog = new AlertDialog.Builder(this).create();

        View qsView = LayoutInflater.from(this).inflate(R.layout.acps_quickstart_dialog, null);

        LinearLayout acpsContainerLayout = qsView.findViewById(R.id.dialog_acps_layout);
        // Cleared so that row j and acpPrograms index j line up for this dialog.
        acpPrograms.clear();
        //acp的格式为 json 数组
        for (int j = 0; j < data.length(); j++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_acp_layout, null);
            acpsContainerLayout.addView(view);

            TextView ccup_weight = view.findViewById(R.id.item_acp_name);
            TextView ccup_mode = view.findViewById(R.id.item_acp__mode);
            TextView ccup_temperature = view.findViewById(R.id.item_acp__temperature);
            TextView ccup_time = view.findViewById(R.id.item_acp__time);
            ImageView iv_start = view.findViewById(R.id.item_acp_image);


            //给item 赋数据
            try {


                // Each element of data must be a JSON object.
                final JSONObject acpJson = (JSONObject) data.get(j);
                try {
                    currentProgram = new ProgramSettings();
                    // The program's time, mode and power are filled from id, device_model and
                    // device_type, and each command step supplies Model, SetTemp and SetTime; any
                    // missing key throws JSONException.
                    currentProgram.setTime(acpJson.getInt("id"));
                    currentProgram.setMode(acpJson.getInt("device_model"));
                    currentProgram.setPower(acpJson.getInt("device_type"));

                    JSONArray steps = acpJson.getJSONArray("command");

                    List<CookParams> cookStepsList = new ArrayList<>();
                    for (int i = 0; i < steps.length(); i++) {
                        JSONObject objectTemp = steps.getJSONObject(i);
                        CookParams cookParams = new CookParams();


                        cookParams.setMode(objectTemp.getInt("Model"));
                        cookParams.setTemp(objectTemp.getInt("SetTemp"));
                        cookParams.setTime(objectTemp.getInt("SetTime"));

                        cookStepsList.add(cookParams);
                    }

                    currentProgram.setSteps(cookStepsList);
                    acpPrograms.add(currentProgram);
                } catch (JSONException e) {
                    // On a JSON error the partly filled program is still added so later rows keep
                    // their index in acpPrograms; the error is then rethrown to the outer catch,
                    // which skips filling this row's texts and its click handler.
                    acpPrograms.add(currentProgram);
                    throw e;
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }


                ccup_weight.setText(acpJson.getString("name"));

                // Only the first command step is shown, and SetTime is divided by 60 with integer
                // division, so 1500 shows as 25min and 90 as 1min.
                JSONObject squads = (JSONObject) acpJson.getJSONArray("command").get(0);
                final int temp = squads.getInt("SetTemp");
                final int time = squads.getInt("SetTime");
                //模式
                ccup_mode.setText(CookModeMapper.getModeName(acpJson.getInt("device_type"), acpJson.getInt("device_model")));
                //温度
                ccup_temperature.setText(temp + "℃");
                //时间
                ccup_time.setText(time / 60 + "min");

                try {
                    // A row's weight replaces weightDefault when present; since weightDefault is a
                    // field, a row without weight inherits the previous row's value or the initial
                    // "350".
                    Double defaultW = acpJson.getDouble("weight");
                    if (defaultW != null) {
                        weightDefault = String.valueOf(defaultW);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final int finalJ = j;
                // Two candidate weights come from the same default: finalWeightls uses scaleFactor
                // from the factor dialog and finalR uses ratio from the overweight dialog. With a
                // default of 300, scaleFactor 2 and ratio 1.3 they are 600.0 and 390.0, sent as
                // "600" and "390" after the int cast.
                final double finalWeightls = Double.parseDouble(weightDefault) * scaleFactor;

                final double doubleDeafault = Double.parseDouble(weightDefault);
                final double finalR = doubleDeafault * ratio;


                //如果系数不是1 ,就用相应的系数求出各自的acp并且获取数据

                if (ratio != 1.0) {
                    //有倍数
                    smartCookCheckToShow("" + acpJson.getInt("id"), String.valueOf((int) finalR), ccup_temperature, ccup_time);

                } else

                {
                    //无倍数 但有系数
                    if (scaleFactor != 1) {
                        // ratio takes precedence: scaleFactor is consulted only while ratio is
                        // exactly 1.0, and with both at 1 the stored temperature and time remain
                        // on screen.
                        smartCookCheckToShow("" + acpJson.getInt("id"), String.valueOf((int) finalWeightls), ccup_temperature, ccup_time);
                    }

                }

                // The click follows the same precedence: a changed ratio or scaleFactor asks the
                // server for settings at the scaled weight and passes the unscaled default as the
                // fallback weight; with no change the program starts directly with the default
                // weight and the first step's stored values.
                iv_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int acpid = 0;
                        try {
                            // If id cannot be read here, the request is made with id 0.
                            acpid = acpJson.getInt("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (ratio != 1.0) {
                            //有倍数
                            requestSmartCook(finalJ, "" + acpid, String.valueOf((int) finalR), quickStartDialog, temp, time, String.valueOf(doubleDeafault));
                        } else {
                            //无倍数 但有系数
                            if (scaleFactor != 1) {
                                requestSmartCook(finalJ, "" + acpid, String.valueOf((int) finalWeightls), quickStartDialog, temp, time, String.valueOf(doubleDeafault));
                            } else
                                startDevice(finalJ, String.valueOf(doubleDeafault), temp, time, quickStartDialog);
                        }

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        quickStartDialog.setView(qsView);
        quickStartDialog.show();
        quickStartDialog.setCanceledOnTouchOutside(true);
        quickStartDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        quickStartDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 5 / 7, ScreenUtils.getScreenWidth(this));
        // The bottom button only closes the dialog; starting is done from each row's image.
        Button startBt = qsView.findViewById(R.id.dialog_acps_qs_startbutton);
        startBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickStartDialog.dismiss();
            }
        });

    }

    /**
     * 通过接口获取到ACP数据
     */
    public void getAcp(String id) {
        // Fetches the programs linked to the recipe id. A code other than 0 or a parse failure
        // shows nothing, a network failure shows a toast on the UI thread, and both count branches
        // open the same dialog.
        CloudApi.getAcpByCookbookId(id, new CloudApi.ResultCallback() {
            @Override
            public void result(Object o) {
                String result = (String) o;//得到字符串
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int resultCode = resultJson.getInt("code");

                    if (resultCode == 0) {

                        final int aInt = resultJson.getInt("count");
                        final JSONArray data = resultJson.getJSONArray("data");
                        if (aInt == 1) {
                            showQuickStartDialog(data);
                        } else {
                            showQuickStartDialog(data);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError() {
                PrepareActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.text("网络连接失败，请检查网络").show();
                    }
                });

            }
        });
    }


    /**
     * 开启智能烹饪  在此控制 修改acp的模式而已 并且开启设备
     *
     * @param i          第几个ACP
     * @param acpToEdit  ACP id
     * @param weight     重量
     */
    private void requestSmartCook(int i, String acpToEdit, String weight, AlertDialog quickStartDialog, int temp, int time, String rowWeight) {

        // Asks the server for settings adjusted to the given weight, sending the device_token
        // stored through SpUtils. On code 0 the row's program gets that weight and the returned
        // temp and time on its first step only, is serialized and handed to FullWebActivity, and
        // then the dialog closes and this activity finishes.
        CloudApi.smartCookCheck(acpToEdit, (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", ""), weight, new CloudApi.ResultCallback() {
            @Override
            public void result(Object o) {
                String result = (String) o;//得到字符串

                try {
                    final JSONObject resultJson = new JSONObject(result);
                    int resultCode = resultJson.getInt("code");

                    if (resultCode == 0) {//正常

                        int resultTime = resultJson.getInt("time");
                        int resultTemp = resultJson.getInt("temp");


                        //去拿处理好的acp
                        ProgramSettings program = acpPrograms.get(i);
                        //修改重量
                        program.setWeight(Double.parseDouble(weight));
                        //修改温度、时间
                        ((CookParams) program.getSteps().get(0)).setTemp(resultTemp);
                        ((CookParams) program.getSteps().get(0)).setTime(resultTime);

                        // startDecice is reached through FullWebActivity's static instance, so
                        // that instance must be set when a program is started here.
                        FullWebActivity.sFullWebActivity.startDecice(gson.toJson(program));

                        if (quickStartDialog != null) {
                            quickStartDialog.dismiss();
                        }

                        // finish ends this activity; onDestroy then stops scale reading and resets
                        // the weighing rows.
                        finish();
                    } else {
                        // Any non-zero code, parse failure or network error falls back to
                        // startDevice. That path uses the row's own weight and the original first-step
                        // temp and time, not the scaled weight.
                        PrepareActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ToastUtils.make(PrepareActivity.this, resultJson.getString("message"), Toast.LENGTH_LONG).show();
                                    startDevice(i, rowWeight, temp, time, quickStartDialog);

                                } catch (JSONException e) {
                                    ToastUtils.make(PrepareActivity.this, "暂无推荐数据，可用原程序启动", Toast.LENGTH_LONG).show();
                                    startDevice(i, rowWeight, temp, time, quickStartDialog);
                                    e.printStackTrace();
                                }


                            }
                        });

                    }
                } catch (JSONException e) {
                    PrepareActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.make(PrepareActivity.this, "暂无推荐数据，可用原程序启动", Toast.LENGTH_LONG).show();
                            startDevice(i, rowWeight, temp, time, quickStartDialog);
                        }
                    });

                    Log.d(TAG, "smartCookCheck: " + e.getMessage());
                    e.printStackTrace();

                }


            }

            @Override
            public void onError() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.make(PrepareActivity.this, "暂无推荐数据，可用原程序启动", Toast.LENGTH_LONG).show();
                        startDevice(i, rowWeight, temp, time, quickStartDialog);
                    }
                });

                Log.d(TAG, "smartCookCheck: error");
            }
        });

    }

    /**
     * 开始开启设备
     *
     * @param i                第几个ACP
     * @param weight           重量
     * @param quickStartDialog 快速开始提示信息
     */
    private void startDevice(int i, String weight, int temp, int time, AlertDialog quickStartDialog) {
        // Starts a program without a server check: the weight is parsed from text such as "350.0",
        // and the first step gets the given temperature and time, which are the row's stored
        // values; other steps keep what showQuickStartDialog parsed.
        ProgramSettings program = acpPrograms.get(i);
        //修改重量
        program.setWeight(Double.parseDouble(weight));
        //修改温度、时间
        ((CookParams) program.getSteps().get(0)).setTemp(temp);
        ((CookParams) program.getSteps().get(0)).setTime(time);

        FullWebActivity.sFullWebActivity.startDecice(gson.toJson(program));

        if (quickStartDialog != null) {
            quickStartDialog.dismiss();
        }

        finish();
    }

    /**
     * 智能推荐 只为了显示参数
     * 在dialog中显示推荐的acp
     */
    private void smartCookCheckToShow(final String ID, String weight, final TextView tvTemp, final TextView tvTime) {
        Log.d(TAG, "smartCookCheckToShow() called with: acpId = [" + ID + "], weight = [" + weight + "], tvTemp = [" + tvTemp + "], tvTime = [" + tvTime + "]");

        CloudApi.smartCookCheck(ID, (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", ""), weight, new CloudApi.ResultCallback() {
            @Override
            public void result(Object o) {
                String result = (String) o;//得到字符串

                try {
                    Logger.json(result);
                    final JSONObject resultJson = new JSONObject(result);

                    int resultCode = resultJson.getInt("code");

                    // Only a code 0 answer changes the row; other codes, parse errors and network
                    // errors leave the stored temperature and time on screen.
                    if (resultCode == 0) {


                        final int time = resultJson.getInt("time");
                        final int temp = resultJson.getInt("temp");
                        // The labels are written on the UI thread, with the same
                        // seconds-to-minutes integer division as the row setup.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvTemp.setText(temp + "℃");
                                tvTime.setText(time / 60 + "min");

                            }
                        });


                    }
                } catch (JSONException e) {
                    Log.d(TAG, "smartCookCheck: " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }


    //============================蓝牙

    /**
     * @param msg 来源于硬件返回 为String类型 直接得到。
     */
    public void getWeightFromBt(String msg) {
        // Any incoming reading marks the connection as started, so the next switch click tears
        // weighing down instead of reconnecting.
        BtConnectStarted = false;

        // msg must be a plain number, or Double.parseDouble throws NumberFormatException back to
        // the caller; the static currentWeight is updated even after weighing has ended.
        currentWeight = Double.parseDouble(msg);
        // Readings after the last row is filled are ignored, since fillWeightAt clears
        // inBtWeightPage; toggleBluetooth and firstLinkBack set it again.
        if (inBtWeightPage) {
            //蓝牙状态已连接
            runOnUiThread(() -> preAImgBt.setImageResource(R.drawable.bt_linked));

            // Posting through weightHandler moves the row update onto the thread whose Looper the
            // handler was built with.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putDouble("currentWeight", currentWeight);
            message.setData(bundle);
            message.what = 0;
            weightHandler.sendMessage(message);
            Log.d(TAG, "PrepareActivity-----getWeightFromBt: " + currentWeight);

        }
    }

    /**
     * 连接失败 弹出提醒
     */
    public void connectFail() {
        // Reverts the switch and layouts on the UI thread, and stops both readers through their
        // static read flags; BtConnectStarted becomes true so the next switch click tries to
        // connect again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.make(PrepareActivity.this, "连接超时 请检查设备蓝牙是否开启", Toast.LENGTH_LONG).show();
                //回到非称重页
                qsDialogBtSwitch.setOpened(false);
                preALayoutWithbt.setVisibility(View.GONE);
                preALayoutWithoutbt.setVisibility(View.VISIBLE);
            }
        });
        BtConnectStarted = true;
        try {
            BTActivity.read = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BtIntentService.read = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Factor accepted in the overweight dialog, e.g. 1.30; reset to 1.0 on each switch click and
     * used by quick start ahead of scaleFactor.
     */
    Double ratio = 1.0;

    /**
     * 按顺序 给不同位置称重
     * 判断前面数据是否满过 是一个有序的 所以IndexOUT控制之前的对象 不会变化 不会重复
     * 先后顺序
     */
    private void fillWeightAt(double currentWeight, int index) {
        // Checks one reading against row index. The row turns pink and shows the reading; if the
        // reading lies within 5% of the row's amount, the row turns green and indexOUT moves to
        // the next row. Earlier rows are never revisited, and once the last row is done weighing
        // ends.
        Log.d(TAG, "fillWeightByOrder 位置: " + index);

        // size is the number of weighable rows on screen; indexOUT reaching it means every row is
        // done.
        int size = preALayoutCanWeigh.getChildCount();//获取布局容器容纳下的食材item个数
        // An index past the last row gives a null view here, and the exception that follows is
        // caught by the handler, which reopens the gate.
        View item = preALayoutCanWeigh.getChildAt(index);//根据index 获取对应的View
        styleWeighItem(item, "pink");
        TextView des = item.findViewById(R.id.pre_wbt_item_des);
        final TextView currentweight = item.findViewById(R.id.pre_wbt_item_current_weight);
        currentweight.setVisibility(View.VISIBLE);
        currentweight.setText(currentWeight + "g");

        PrepareStep weighItem = weighable.get(index);//获取集合中的重量
        Double weight;
        // Amounts are parsed after removing g, or 克 otherwise; split rows carry g, and
        // weightChange output such as "104.0g" parses as well.
        if (weighItem.getDescription().contains("g")) {
            weight = Double.parseDouble(weighItem.getDescription().replace("g", ""));
        } else {
            weight = Double.parseDouble(weighItem.getDescription().replace("克", ""));
        }

        // For an amount of 200 the band is about 190 to 210: a reading of 195 completes the row,
        // while 185 or 215 does not.
        Double upWeight = weight * 1.05;//加重量5%
        Double downWeight = weight * 0.95;

        // 重量到位最低线和重量超越最大线各对应一种提醒
        if (clock) {
            //第一个食材 重量不足时提醒 最多两次
            if (index == 0 && timer < 2 && currentWeight > 1.0 && currentWeight < downWeight) {
                // The under-weight reminder for the first row fires only when a reading above 1
                // and below the band equals the previous such reading, meaning the scale has
                // settled; it fires at most twice until the last row completes and resets timer,
                // and each time clock pauses it for 8 seconds.
                if (lastWeight == currentWeight) {
                    ToastUtils.text("当前重量未满足食材重量").show();
                    timer++;
                    lastWeight = 0;
                    //8秒内不再提醒
                    clock = false;
                    // new Handler() here uses the current thread's Looper, which is the UI thread
                    // because fillWeightAt runs from weightHandler.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clock = true;

                        }
                    }, 8000);
                }
                lastWeight = currentWeight;
            }

        }


        //=============到位调整其他count 和indexOut count到了最大值结束 是已经称好的断定
        if (downWeight < currentWeight && currentWeight < upWeight) {
            des.setText(currentWeight + "g");
            currentweight.setVisibility(View.GONE);
            styleWeighItem(item, "green");
            // indexOUT advances only on success, so an overshot row stays current until the
            // reading comes back into its band.
            indexOUT = index + 1;
            // Re-arms the over-weight toast for the next row.
            warning = true;
            // After the last row, readings stop being forwarded, both readers are told to stop and
            // the reminder counters are reset; the switch and layouts stay as they are until the
            // user turns weighing off.
            if (indexOUT == size) {
                //称量结束 关闭称重功能
                inBtWeightPage = false;
                ToastUtils.text("称量完成").show();
                try {
                    BTActivity.read = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    BtIntentService.read = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                timer = 0;
                lastWeight = 0;
            }

            // Reopens the gate so the next reading is processed.
            bHandleWeight = true;
        } else {
            //第一个食材重量超过允许范围 且未弹过窗
            if (indexOUT == 0 && currentWeight > upWeight && !alertMaxShow) {
                // When the first row reads above its band, the rescale dialog opens once per
                // activity, because alertMaxShow is never reset here. bHandleWeight stays false in
                // this branch, so all later readings are dropped until closing that dialog
                // releases the gate.
                Log.d(TAG, "最大重量 超过允许范围 提示翻倍弹窗: ");
                if (!alertMaxShow) {
                    alertMaxShow = true;
                    //弹窗
                    showChangeRatioDialog(weight.toString(), String.valueOf(currentWeight));
                }

            } else {
                //超过最大范围的判断
                if (currentWeight > upWeight) {
                    // warning limits the over-weight toast to once per row; a row that fills sets
                    // it back to true.
                    if (warning) {
                        ToastUtils.text("重量已超出").show();
                        warning = false;
                    }

                    // Readings below the band, or above it on later rows, also reopen the gate, so
                    // the row stays pink and keeps updating.
                    bHandleWeight = true;
                } else {
                    bHandleWeight = true;
                }

            }


        }

    }

    /**
     * timer counts the under-weight reminders shown for the first row, capped at two; clock is
     * false during the 8-second pause after each one; lastWeight is the previous under-weight
     * reading, used to detect a settled scale.
     */
    int timer = 0;
    private boolean clock = true;
    private double lastWeight = 0;

    /**
     * Opens the step preview at step i using stepsJson from onCreate, and does nothing for an
     * empty or null string, an unparsable one, or an i with no matching step. While the stored
     * showGuideWebPic preference is still true, an extra guide dialog opens over the preview and
     * the preference is set to false, so later calls open only the preview.
     */
    private void showGuideOnce(String stepsJson, int i) {
        if (!TextUtils.isEmpty(stepsJson)) {
            try {
                // 1. 拿到整个 JSON 数组
                JSONArray array = new JSONArray(stepsJson);
                // 2. 遍历数组
                int length = array.length();
                List<String> contents = new ArrayList<>();
                List<String> pics = new ArrayList<>();
                // Each step must carry desc and image; a missing key throws JSONException and
                // nothing opens.
                for (int a = 0; a < array.length(); a++) {
                    //内容和图片
                    contents.add(array.getJSONObject(a).get("desc").toString());
                    pics.add(array.getJSONObject(a).get("image").toString());
                }

                boolean showGuideWebPic = (boolean) SpUtils.get(this, "showGuideWebPic", true);
                if (pics.size() <= i) {
                    return;
                }
                if (showGuideWebPic) {
                    SpUtils.put(this, "showGuideWebPic", false);

                    DialogUtils.createCookBookStepPreviewDialog(this, pics.get(i), pics, contents);
                    final AlertDialog webPicGuideDialog = new AlertDialog.Builder(this).create();
                    View webPicGuideDialogView = LayoutInflater.from(this).inflate(R.layout.web_pic_guide, null);
                    webPicGuideDialog.setView(webPicGuideDialogView);
                    webPicGuideDialog.show();
                    webPicGuideDialog.setCanceledOnTouchOutside(true);
                    webPicGuideDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    webPicGuideDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 5 / 6, ScreenUtils.getScreenWidth(this));

                    webPicGuideDialogView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webPicGuideDialog.dismiss();

                        }
                    });
                } else {
                    SpUtils.put(this, "showGuideWebPic", false);

                    DialogUtils.createCookBookStepPreviewDialog(this, pics.get(i), pics, contents);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 蓝牙连接相关
     */
    private void requestBluetoothPermissions() {
        // Asks for the Bluetooth and location permissions together; RxPermissions emits true only
        // when all are granted, and a refusal turns the switch back off.
        new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).
                subscribe(new io.reactivex.functions.Consumer<Boolean>() {

                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.d("AddMasterAcpActivity", "accept: " + aBoolean);
                        if (aBoolean) {
                            //一键称重开启
                            toggleBluetooth();
                        } else {
                            qsDialogBtSwitch.setOpened(false);
                            ToastUtils.make(PrepareActivity.this, "未获得权限无法使用", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


    /**
     * 实现 激活蓝牙 ------ 转换称重样式 ----关闭称重样式
     */
    private void toggleBluetooth() {

        // With a saved pairing list, turning on reuses an open socket from BTActivity or
        // BtIntentService, or else starts BtIntentService; with none it opens BTActivity for
        // pairing and leaves the switch off.
        if (BtConnectStarted) {
            inBtWeightPage = true;
            preALayoutWithoutbt.setVisibility(View.GONE);
            preALayoutWithbt.setVisibility(View.VISIBLE);
            //激活BTactivity 和 BtIntentService
            try {
                // The static read flags on BTActivity and BtIntentService are raised before the
                // connection step and lowered by every stop path in this class.
                BTActivity.read = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                BtIntentService.read = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only whether the stored pairedBtDeviceList text is empty is checked; its content is
            // not parsed here.
            String mac_device = (String) SpUtils.get(this, "pairedBtDeviceList", "");

            Log.d(TAG, "deviceGetFrom: " + mac_device);
            if (!mac_device.isEmpty()) {
                //后台启动服务连接设备
                try {
                    BtIntentService.read = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Access to BTActivity.sBtActivity sits in a try, so any exception there falls
                    // through to the BtIntentService checks.
                    if (BTActivity.sBtActivity.socket != null && BTActivity.sBtActivity.socket.isConnected()) {

                        ToastUtils.make(PrepareActivity.this, "正在连接HC-06.. 请稍候", Toast.LENGTH_LONG).show();
                        Log.d(TAG, "BtActivity BlueTooth Socket---connectting: ");
                        BTActivity.sBtActivity.startRead();
                        // Returning here skips clearing BtConnectStarted; the first reading
                        // through getWeightFromBt clears it instead.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (BtIntentService.socket != null && BtIntentService.socket.isConnected()) {
                    ToastUtils.make(PrepareActivity.this, "正在连接HC-06... 请稍候", Toast.LENGTH_LONG).show();
                    BtIntentService.sBtIntentService.startRead();
                    Log.d(TAG, "BtIntentService BlueTooth Socket---connectting: ");

                } else {
                    ToastUtils.make(PrepareActivity.this, "正在连接HC-06 请稍候", Toast.LENGTH_LONG).show();
                    // With no open service socket, BtIntentService is started to make the
                    // connection.
                    startService(new Intent(PrepareActivity.this, BtIntentService.class));
                    Log.d(TAG, "BtIntentService -----starting: ");
                }

                BtConnectStarted = false;
            } else {
                //MAC地址不存在 开启BTactivity 搜索配对激活连接
                qsDialogBtSwitch.setOpened(false);
                // With no saved device, pairing happens in BTActivity; firstLinkBack is the method
                // that turns the switch and weighing layout back on.
                Intent addIntent = new Intent(this, BTActivity.class);
                startActivity(addIntent);
                try {
                    BTActivity.read = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BtConnectStarted = false;
            }


        } else {

            //关闭称重
            BtConnectStarted = true;
            // Teardown: readers stop, indexOUT returns to the first row, rows go back to gary and
            // both lists are dropped, so the next switch click rebuilds them from ingredients.
            preAImgBt.setImageResource(R.drawable.bt_unlink);
            // 通知BTActivity和BtIntentService 停止更新数据
            try {
                BTActivity.read = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                BtIntentService.read = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            //每个位置的index 全部复原
            indexOUT = 0;
            //将界面上的样式全部复原
            for (int i = 0; i < preALayoutCanWeigh.getChildCount(); i++) {
                View child = preALayoutCanWeigh.getChildAt(i);
                styleWeighItem(child, "gary");
            }
            //清空可称重和不可称重的食材数据
            unweighable = null;
            weighable = null;
            qsDialogBtSwitch.setOpened(false);
            preALayoutWithoutbt.setVisibility(View.VISIBLE);
            preALayoutWithbt.setVisibility(View.GONE);


        }

    }

    public void quickStart() {

        // Without parsed recipe data the click does nothing.
        if (cookBookData != null) {
            getAcp("" + cookBookData.getData().getCookbook_id());
        }

    }


    /**
     * 首次连接成功返回
     */
    public void firstLinkBack() {

        // Mirrors the start branch of toggleBluetooth after pairing: readings are accepted again,
        // the switch and weighing layout are shown, and the next switch click tears weighing down.
        inBtWeightPage = true;
        preALayoutWithoutbt.setVisibility(View.GONE);
        preALayoutWithbt.setVisibility(View.VISIBLE);
        qsDialogBtSwitch.setOpened(true);
        BtConnectStarted = false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Static state outlives the activity, so showWeighing, the readers' read flags and
        // sPrepareActivity are reset here rather than left for the next screen.
        PrepareStepAdapter.showWeighing = false;
        BtConnectStarted = true;
        sPrepareActivity = null;
        try {
            BTActivity.read = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BtIntentService.read = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        //每个位置的index 全部复原
        indexOUT = 0;
        preAImgBt.setImageResource(R.drawable.bt_unlink);
        //将界面上的样式全部复原
        try {
            for (int i = 0; i < preALayoutCanWeigh.getChildCount(); i++) {
                View child = preALayoutCanWeigh.getChildAt(i);
                styleWeighItem(child, "gary");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //清空可称重和不可称重的食材数据
        unweighable = null;
        weighable = null;
        qsDialogBtSwitch.setOpened(false);
        preALayoutWithoutbt.setVisibility(View.VISIBLE);
        preALayoutWithbt.setVisibility(View.GONE);
    }


    protected void applyStatusBarStyle() {
        // From Marshmallow on, content is laid out under a coloured status bar; from KitKat up to
        // that version the bar is only made translucent; older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getColor(R.color.qr_code_finder_mask));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    boolean weightEnable = true;


    ///=========================超量提醒
    boolean warning = true;//报警器
    boolean alertMaxShow = false;//弹窗

    /**
     * 第一个食材超重时 询问是否按当前重量等比例更新所有可称重食材
     */
    private void showChangeRatioDialog(String max, String current) {

        alertMaxShow = true;
        final AlertDialog alMaxShow = new AlertDialog.Builder(this).create();


        View nodeView = LayoutInflater.from(this).inflate(R.layout.dialog_change_num_bymax, null);

        alMaxShow.setView(nodeView);
        // Outside touches do not close this dialog. Both buttons and the Back key set
        // bHandleWeight back to true; until then, every reading is dropped.
        alMaxShow.setCanceledOnTouchOutside(false);
        alMaxShow.setOnCancelListener(dialog -> bHandleWeight = true);
        Button dscancle = nodeView.findViewById(R.id.dialog_change_by_max_cancle);
        Button dsConfirm = nodeView.findViewById(R.id.dialog_change_by_max_confirm);
        TextView tvContent = nodeView.findViewById(R.id.dialog_change_by_max_content);

        // max is the first row's amount and current the reading, both Double text such as "200.0"
        // and "260.0".
        tvContent.setText("要将「" + max + "」改为「" + current + "」吗?\n其他食材也将等比例更新");

        alMaxShow.show();
        alMaxShow.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alMaxShow.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 6 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The factor is current divided by max, fixed to two decimals in US format so the
        // separator is a dot: 260.0 / 200.0 gives "1.30" and 250.0 / 180.0 gives "1.39". It is
        // computed once, when the dialog opens.
        String divide = String.format(Locale.US, "%.2f", Double.parseDouble(current) / Double.parseDouble(max));


        dscancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bHandleWeight = true;

                alMaxShow.dismiss();
            }
        });

        dsConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirm rescales the weighable rows and so sets ratio for quick start; cancel
                // only reopens the gate, so the first row keeps its old amount and readings
                // continue against it.
                weightChange(divide);
                bHandleWeight = true;
                alMaxShow.dismiss();

            }
        });

    }

    private void weightChange(String divide) {


        // Every weighable amount, the first row's included, is multiplied by the same factor, so
        // the first row then expects about the reading that opened the dialog, e.g. 200.0 × 1.30 =
        // 260.0.
        Double input = Double.parseDouble(divide);
        for (int i = 0; i < weighable.size(); i++) {
            Double old = Double.parseDouble(weighable.get(i).getDescription().replace("g", "").replace("克", ""));
            ratio = input;
            // Each weighable amount is multiplied by the factor and kept to one decimal. For
            // example, 80g × 1.30 becomes "104.0g". ratio keeps the factor for quick start.
            weighable.get(i).setDescription(String.format(Locale.US, "%.1f", input * old) + "g");

        }
        setWeightNumber();
    }

    /**
     * Copies each weighable description into the matching row's text by position, relying on rows
     * and list sharing the order built in showWeighItems.
     */
    private void setWeightNumber() {
        int count = preALayoutCanWeigh.getChildCount();//获取布局容器容纳下的食材item个数
        for (int i = 0; i < count; i++) {
            View item = preALayoutCanWeigh.getChildAt(i);
            TextView viewById = item.findViewById(R.id.pre_wbt_item_des);
            viewById.setText(weighable.get(i).getDescription());
        }
    }

    /**
     * 把重量最大的食材移到list首位 并且返回
     *
     * @param weighable 可称重食材
     * @return 调整后的list
     */
    private List promoteHeaviest(List<PrepareStep> weighable) {
        //获取最大重量的数据 得到下标
        Double heaviest = 0.;
        // Finds the first largest amount (strict > keeps the earlier of equal ones) and moves it
        // to the front, keeping the others' order. For [50g, 200g, 80g]: index 1; adding at 0
        // gives [200g, 50g, 200g, 80g], and removing index 2 leaves [200g, 50g, 80g]. If the
        // heaviest is already first, the add and remove cancel out. Only g is stripped, so every
        // entry must end in g.
        int index = 0;
        for (int j = 0; j < weighable.size(); j++) {
            Double aDouble = Double.parseDouble(weighable.get(j).getDescription().replace("g", ""));
            if (aDouble > heaviest) {
                heaviest = aDouble;
                index = j;
            }
        }

        weighable.add(0, weighable.get(index));
        weighable.remove(index + 1);

        return weighable;
    }

    //默认设备
    private void loadDefaultDevice() {
        // Sends the stored device_token; on code 0 the returned deviceMac goes into the static mac
        // field and is shown. Other codes, parse errors and network errors leave the label as it
        // was.
        CloudApi.getDefaultDevice((String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", ""), new CloudApi.ResultCallback() {
            @Override
            public void result(Object o) {
                String result = (String) o;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String deviceMac = data.getString("deviceMac");
                        mac = deviceMac;
                        tvDefaultDevice.setText("默认设备：" + deviceMac);
                        tvDefaultDevice.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

}

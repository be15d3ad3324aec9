package com.dalrafen.daogrskitchen.activity.btscales;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.activity.addacp.masteracp.BTActivity;
import com.dalrafen.daogrskitchen.service.btdevice.BtIntentService;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class BtScalesActivity extends BaseActivity {
    private static final String TAG = "BtScalesActivity";
    /**
     * Materials returned from the food-materials screen; it is replaced in onActivityResult and
     * cleared once its entries have been copied into pending records.
     */
    List<FoodMaterialsItem> materialList = new ArrayList<>();
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to recognise
     * the food-materials screen's result.
     */
    public static final int GOTO_FOOD_MATERIALS = 111;
    @BindView(R.id.scales_at_back)
    ImageView scalesAtBack;   //返回
    @BindView(R.id.scales_at_title)
    TextView scalesAtTitle;   //标题
    @BindView(R.id.scales_at_link_state)
    TextView scalesAtLinkState; //状态-连接／未连接
    @BindView(R.id.scales_at_link_state_weight)
    TextView scalesAtLinkStateWeight; //重量
    @BindView(R.id.scales_at_weight_last_time)
    TextView scalesAtWeightLastTime; //上次重量
    @BindView(R.id.scales_at_rv_history)
    RecyclerView scalesAtRvHistory; //历史记录列表
    @BindView(R.id.scales_at_fm_weight_input_layout)
    LinearLayout scalesAtFmWeightInputLayout; //输入添加区域
    @BindView(R.id.scales_at_goto_input_tv)
    TextView scalesAtGotoInputTv; //跳转食材管理按钮
    @BindView(R.id.scales_at_fm_weight_out_layout)
    ConstraintLayout mFoodMInputBottomOutLayout;  //导出到食材管理的bottom
    @BindView(R.id.scales_at_food_history_bottom_layout)
    ConstraintLayout mFoodMHistoryBottomLayout; //导出到蓝牙秤的bottom
    @BindView(R.id.scales_at_weight_input_done)
    Button scalesAtWeightInputDone;  //输入完毕

    @BindView(R.id.scales_bt_weight_bg_layout)
    ConstraintLayout bgLayout;

    List<ScalesHistoryItem> recordBuffer = new ArrayList<>();
    /**
     * Records waiting to be weighed. convertToRecords appends to this list and returns it, so the
     * input rows built by bindInputItems line up index for index with these entries. Each checkbox
     * listener writes its timestamp into the entry at its own row index.
     */
    List<ScalesHistoryItem> pendingRecords = new ArrayList<>();
    /**
     * "000" is a sentinel meaning no previous reading has been stored yet; getWeightFromBt
     * replaces it on the first reading after the connection reading.
     */
    String lastWeight = "000"; //上次重量
    /**
     * Saved weighing history shown in the RecyclerView. loadHistory may replace this reference, so
     * the adapter must be created after loading.
     */
    List<ScalesHistoryItem> weightHistory = new ArrayList<>(); //重量历史记录
    ScalesHistoryAdapter weightAdapter;//历史记录适配器
    Gson gson =new Gson();
    /**
     * Static handle to the live instance, set in initData and reset to null in onDestroy;
     * connectFail and getWeightFromBt post their UI work through runOnUiThread so they can be
     * invoked from a non-UI thread through it.
     */
    public static BtScalesActivity sBtScalesActivity = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bt_scales;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        sBtScalesActivity = this;
        // loadHistory runs before initViews because it may swap in a new weightHistory list;
        // building the adapter first would leave it holding the old empty list.
        loadHistory();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * True until the first Bluetooth reading arrives; that reading switches the screen into its
     * connected look instead of updating the last-weight label.
     */
    boolean isFirstWeight = true;

    private void initViews() {
        // The underline marks the link-state text as tappable while unconnected; getWeightFromBt
        // removes it once readings arrive.
        scalesAtLinkState.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        scalesAtLinkState.getPaint().setAntiAlias(true);//抗锯齿


        weightAdapter = new ScalesHistoryAdapter(this, weightHistory);
        scalesAtRvHistory.setAdapter(weightAdapter);
        scalesAtRvHistory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // The read flags are static and outlive this screen, so they are reset here to stop
            // the reading loops that were switched on from this activity.
            BTActivity.read  = false;  //不读取
            BTActivity.sBtActivity = null;
        }catch (Exception e){e.printStackTrace();}
        try{
            BtIntentService.read = false;
        }catch (Exception e){e.printStackTrace();}
        sBtScalesActivity = null;
    }

    @Override
    protected View getEmptyView() {
        return null;
    }

    @OnClick({R.id.scales_at_back, R.id.scales_at_link_state, R.id.scales_at_weight_input_done,
            R.id.scales_at_goto_input_tv,R.id.scales_at_weight_last_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scales_at_back:
                finish();
                break;
            case R.id.scales_at_link_state:
                //蓝牙连接 如果未连接说明应该先去申请权限 然后连接
                if (scalesAtLinkState.getText().equals("未连接")) {
                    requestBluetoothPermission();
                }
                break;
            case R.id.scales_at_weight_input_done:
                // Order matters: saveWeights moves the timed records into history before the input
                // rows are removed and the history bottom is shown again.
                saveWeights();
                scalesAtFmWeightInputLayout.removeAllViews(); //清空输入区域
                showHistoryBottom();
                break;
            case R.id.scales_at_goto_input_tv:
                //跳转食材管理
                Intent intent = new Intent(this, MaterialsInputActivity.class);
                startActivityForResult(intent, GOTO_FOOD_MATERIALS);
                break;
        }
    }
    /**
     * 保存重量数据
     */
    private void saveWeights() {
        //清除掉不是重量得
        for (int i = 0; i < pendingRecords.size(); i++) {
            // Only entries whose weight text contains "g" or "克" are kept. Setting i to -1 makes
            // the loop restart from index 0 after a removal, so no element is skipped when the
            // list shifts left.
            if (!pendingRecords.get(i).getWeight().contains("g")&&!pendingRecords.get(i).getWeight().contains("克")) {
                pendingRecords.remove(i);
                i=-1;
            }
        }
        Logger.d(pendingRecords);
        for (ScalesHistoryItem record : pendingRecords) {
            weightHistory.add(record);
        }
        pendingRecords.clear();
        // Sorting before notifyDataSetChanged makes the list show newest-first, with any record
        // that has an empty or unparsable time placed on top.
        sortByDateDesc(weightHistory); //按日期排序
        weightAdapter.notifyDataSetChanged();//刷新
        // The whole history is stored as one JSON string under "scalesBtDeviceWeightHistory", the
        // same key loadHistory reads back.
        SpUtils.put(this, "scalesBtDeviceWeightHistory", gson.toJson(weightHistory)); //保存历史纪录到 sp中
    }

    /**
     * 显示历史记录
     */
    private void showHistoryBottom() {
        mFoodMInputBottomOutLayout.setVisibility(View.GONE);
        mFoodMHistoryBottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out, leaves the pending
        // records and input area untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GOTO_FOOD_MATERIALS://食材管理返回
                    // The extra "fmList" is expected to hold a serialized List<FoodMaterialsItem>;
                    // its entries become pending records with an empty time.
                    materialList = (List<FoodMaterialsItem>) data.getSerializableExtra("fmList");
                    Logger.d(materialList);
                    //存入输入记录
                    List<ScalesHistoryItem> items = convertToRecords(materialList);
                    //提供输入重量输入的控件
                    bindInputItems(items);
                    // bindInputItems has just added rows, so resetInputView hides the done button
                    // until the last row is ticked and swaps the bottom panels to the input view.
                    resetInputView();
                    //清空食材列表
                    materialList.clear();
                    break;
            }
        }
    }
    //转换为重量输入记录

    /**
     *转化为重量记录
     */
    private List<ScalesHistoryItem> convertToRecords(List<FoodMaterialsItem> materialList) {
        for (FoodMaterialsItem materials : materialList) {
            // The time starts as an empty string and is filled only when the row's checkbox is
            // ticked; an unticked record keeps "" and later fails to parse in sortByDateDesc.
            ScalesHistoryItem item = new ScalesHistoryItem(materials.getFoodWeight(), materials.getFoodName(),"");
            pendingRecords.add(item);
        }
        return pendingRecords;
    }

    //显示输入区域
    private void resetInputView() {
        scalesAtWeightInputDone.setVisibility(View.GONE); //隐藏输入完毕按钮
        mFoodMInputBottomOutLayout.setVisibility(View.VISIBLE);// 显示输入的bottom
        mFoodMHistoryBottomLayout.setVisibility(View.GONE);//隐藏历史的bottom
    }



    /**
     * 从SP中读取历史记录
     */
    private void loadHistory() {
        // An empty default means nothing has been saved yet, in which case weightHistory stays as
        // the initial empty list.
        String datas = (String) SpUtils.get(this, "scalesBtDeviceWeightHistory", "");
        if (!datas.isEmpty()) {
            try {
                List<ScalesHistoryItem> items = gson.fromJson(datas, new TypeToken<List<ScalesHistoryItem>>() {
                }.getType());
                // If the JSON fails to parse, the exception is logged and weightHistory keeps its
                // previous value.
                weightHistory = items;
                //按时间排序
                sortByDateDesc(weightHistory);
            } catch (JsonSyntaxException e) {
                Log.e(TAG, "updateHisRv: ", e);
                e.printStackTrace();
            }
        }
    }


    //绑定输入框
    private void bindInputItems(List<ScalesHistoryItem> items) {
        // Each record gets one inflated row in the input layout, numbered from 1, so row i
        // corresponds to items.get(i).
        for (int i = 0; i < items.size(); i++) {
            final View itemView = LayoutInflater.from(this).inflate(R.layout.item_fm_weight_input_layout, null);
            TextView num = itemView.findViewById(R.id.item_fm_input_num);
            TextView name = itemView.findViewById(R.id.item_fm_input_text_layout_name);
            TextView weight = itemView.findViewById(R.id.item_fm_input_text_layout_weight);
            name.setText(items.get(i).getFood());
            weight.setText(items.get(i).getWeight());
            num.setText((i + 1) + "");
            final int index = i;
            scalesAtFmWeightInputLayout.addView(itemView); //添加进LinearLayout
            // Only the first row is put into the active state with a visible checkbox; later rows
            // stay in the inflated layout's default look until the previous row is ticked.
            if (index==0) { //第一条
                CheckBox checkBox = itemView.findViewById(R.id.item_fm_input_checkbox);
                checkBox.setVisibility(View.VISIBLE);
                setItemState(itemView,0);
            }
            //添加checkbox 监听事件
            CheckBox checkBox = itemView.findViewById(R.id.item_fm_input_checkbox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking does nothing, so a row's time is recorded once.
                    if (isChecked) {
                        //这里要设置自己的状态和下一个的状态
                        setItemState(itemView,2);
                        itemView.setFocusable(false); //只有一次点击机会
                        //记录时间
                        pendingRecords.get(index).setTime(getCurrentTime());

                        //设置下一个checkbox项为可见
                        int childCount = scalesAtFmWeightInputLayout.getChildCount();
                        // Activates the next row. For example, with 3 rows, ticking index 0
                        // activates index 1, and ticking index 2 skips this step because 3 is not
                        // less than 3.
                        if ((index+1)<childCount) {
                            View itemLayout = scalesAtFmWeightInputLayout.getChildAt(index+1);
                            setItemState(itemLayout,0);
                        }

                        // Ticking the row at index childCount − 1 (index 2 of 3) shows the done
                        // button; with fewer rows ticked it stays hidden.
                        if (index+1==childCount) { // 如果没有则是最后一条按钮
                            scalesAtWeightInputDone.setVisibility(View.VISIBLE); //显示完成按钮
                        }

                    }

                }
            });

        }

    }

    //设置状态
    private void setItemState(View itemView,int state) {
        TextView num = itemView.findViewById(R.id.item_fm_input_num);
        ConstraintLayout layout = itemView.findViewById(R.id.item_fm_input_text_layout);
        TextView name = itemView.findViewById(R.id.item_fm_input_text_layout_name);
        TextView weight = itemView.findViewById(R.id.item_fm_input_text_layout_weight);
        CheckBox checkBox = itemView.findViewById(R.id.item_fm_input_checkbox);
        // State 0 is the row awaiting input (main colour, unchecked, checkbox visible), 1 is a
        // not-yet-reached row (grey, checkbox invisible), 2 is a finished row (green, checked).
        // Other values change nothing.
        switch (state) {
            case 0://当前待输入
                num.setTextColor(getResources().getColor(R.color.white));
                num.setBackground(getResources().getDrawable(R.drawable.roundness));
                layout.setBackground(getResources().getDrawable(R.drawable.shape_maincolor_radiu_bg_10));
                name.setTextColor(getResources().getColor(R.color.white));
                weight.setTextColor(getResources().getColor(R.color.white));
                checkBox.setChecked(false);
                checkBox.setVisibility(View.VISIBLE);
                break;
            case 1://未输入
                num.setTextColor(getResources().getColor(R.color.black));
                num.setBackground(getResources().getDrawable(R.drawable.gray_roundness_10));
                layout.setBackground(getResources().getDrawable(R.drawable.shape_gray_radiu_bg_10));
                name.setTextColor(getResources().getColor(R.color.black));
                weight.setTextColor(getResources().getColor(R.color.black));
                checkBox.setChecked(false);
                checkBox.setVisibility(View.INVISIBLE);
                break;
            case 2://已输入
                num.setTextColor(getResources().getColor(R.color.white));
                num.setBackground(getResources().getDrawable(R.drawable.green_roundness));
                layout.setBackground(getResources().getDrawable(R.drawable.shape_green_radiu_bg_10));
                name.setTextColor(getResources().getColor(R.color.white));
                weight.setTextColor(getResources().getColor(R.color.white));
                checkBox.setChecked(true);
                checkBox.setVisibility(View.VISIBLE);
                break;
        }
    }

     //得到当前时间
    private String getCurrentTime() {
        // A new formatter is created per call, using local time in 24-hour form.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 申请蓝牙权限
     */
    private void requestBluetoothPermission() {
        // RxPermissions emits one Boolean that is true only when every listed permission is
        // granted; the location permissions are requested together with the Bluetooth ones.
        new RxPermissions(this)
                .request("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN",
                        "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        Log.d("QSDIalogActivity", "accept: " + granted);
                        if (granted) {
                            //权限通过
                            connectBluetooth();
                        } else {
                            ToastUtils.makeText(BtScalesActivity.this, "未获得权限无法使用", Toast.LENGTH_LONG).show();

                        }
                    }
                });
    }

    //连接蓝牙设备
    private void connectBluetooth() {
        // A non-null tag that is not "unlink" is treated as connected, so this branch disconnects
        // by tagging "unlink" and clearing both static read flags; a null tag or "unlink" goes to
        // the connect branch.
        if (scalesAtLinkState.getTag()!=null&&!"unlink".equals(scalesAtLinkState.getTag())) { //如果有tag 并且处于连接状态 那么就是断开
            scalesAtLinkState.setTag("unlink");
            try{
                BTActivity.read  = false;
            }catch (Exception e){e.printStackTrace();}
            try{
                BtIntentService.read = false;
            }catch (Exception e){e.printStackTrace();}

        } else { //未连接 或者是未绑定 有两种情况 去申请绑定 或者开启service
            try{
                BTActivity.read  = true;
            }catch (Exception e){e.printStackTrace();}
            //去sp里面读取蓝牙地址／名字
            try{
                BtIntentService.read = true;
            }catch (Exception e){e.printStackTrace();}
            // "pairedBtDeviceList" in preferences is non-empty once a device has been paired
            // before; empty means the user must go through BTActivity to pair.
            String deviceGetFrom = (String) SpUtils.get(BtScalesActivity.this, "pairedBtDeviceList", "");
            Log.d(TAG, "deviceGetFrom: "+deviceGetFrom);
            //如果deviceGetFrom不为空说明已经连接过了 现在去重连一下既可
            if (!deviceGetFrom.isEmpty()) {
                try{
                    BtIntentService.read = true;
                }catch (Exception e){e.printStackTrace();}
                // If BTActivity.sBtActivity is null, the resulting exception is caught here and
                // control falls through to the service check below.
                try{
                    //如果BTActivity另一边就已经连接上 那么这里就开子线程读取
                    if (BTActivity.sBtActivity.socket != null&&BTActivity.sBtActivity.socket.isConnected()) { //BTActivity正在连接 这里不需要管了
                        ToastUtils.makeText(BtScalesActivity.this, "正在连接HC-06 请稍候", Toast.LENGTH_LONG).show();
                        Log.d(TAG, "BtActivity BlueTooth Socket---connectting: ");
                        BTActivity.sBtActivity.startRead();//开子线程读取吧
                        return;
                    }
                }catch (Exception e){e.printStackTrace();}


                // Second choice is the service's own static socket; if that is not connected
                // either, the service is started to make a new connection.
                if (BtIntentService.socket!=null&&BtIntentService.socket.isConnected()) { //service已经连接上
                    //开启读取的子线程
                    ToastUtils.makeText(BtScalesActivity.this, "正在连接HC-06 请稍候", Toast.LENGTH_LONG).show();
                    BtIntentService.sBtIntentService.startRead();
                    Log.d(TAG, "BtIntentService BlueTooth Socket---connectting: ");
                }else { //还没有连接 启动service去连接

                    ToastUtils.makeText(BtScalesActivity.this, "正在连接HC-06 请稍候", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(BtScalesActivity.this, BtIntentService.class);
                    startService(intent);
                    Log.d(TAG, "BtIntentService -----starting: ");
                }
            } else {//如果是空 那么这里就需要跳转到BTActivity进行配对连接
                Intent intent = new Intent(BtScalesActivity.this, BTActivity.class);
                startActivity(intent);
                try{
                    // The read flag is set after startActivity so BTActivity reads once its
                    // pairing connection is made.
                    BTActivity.read  = true;
                }catch (Exception e){e.printStackTrace();}
            }
        }


    }

    /**
     * Shows the timeout message on the UI thread and clears both read flags, which ends the
     * reading loops.
     */
    public void connectFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.makeText(BtScalesActivity.this, "连接超时 请检查设备蓝牙是否开启", Toast.LENGTH_LONG).show();
            }
        });
        try{
            BTActivity.read  = false;
        }catch (Exception e){e.printStackTrace();}
        try{
            BtIntentService.read = false; //结束线程
        }catch (Exception e){e.printStackTrace();}
    }

    public void getWeightFromBt(final String weight) {
        Log.d(TAG, "BtScalesActivity-----getWeightFromBt: "+weight);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The first reading switches the screen to the connected look but does not touch
                // lastWeight or the text size; those start with the second reading.
                if (isFirstWeight) { //如果是第一条设置背景以及标题／状态
                    bgLayout.setBackground(getResources().getDrawable(R.drawable.bt_scales_gradual_bg));
                    //设置数据源 ／ 接入成功
                    scalesAtLinkStateWeight.setText(weight);
                    scalesAtLinkState.setText("已连接：小厨蓝牙秤");
                    scalesAtLinkState.getPaint().setFlags(0); //去掉下划线
                    scalesAtLinkState.getPaint().setAntiAlias(true);

                    scalesAtWeightLastTime.setVisibility(View.VISIBLE); //显示上次重量
                    isFirstWeight = false;
                }else {
                    scalesAtLinkStateWeight.setText(weight);
                    // Text size shrinks as the reading gets longer: a 6-character "123.4g" gets
                    // 50, a 5-character "12.3g" gets 60, and 4 or fewer characters get 80.
                    if (weight.length()>5) {
                        scalesAtLinkStateWeight.setTextSize(50);
                    }else if (weight.length()>4) {
                        scalesAtLinkStateWeight.setTextSize(60);
                    }else {
                        scalesAtLinkStateWeight.setTextSize(80);
                    }
                    //曾经记录过重量 且不相等 设置上次重量
                    if (lastWeight.equals("000")) {
                        lastWeight = weight; //第一次创建的
                    }else if (!lastWeight.equals(weight)) {
                        scalesAtWeightLastTime.setText("上一次重量  "+lastWeight+"  g");
                        lastWeight = weight; //刷新一下记录重量
                    }
                }
            }
        });

    }
    /**
     * Sorts newest-first by formatting and re-parsing each record's time with the same pattern.
     */
    private static void sortHistoryByTime(List<ScalesHistoryItem> mWeightOutHisItems) {
        Collections.sort(mWeightOutHisItems, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareRecords((ScalesHistoryItem) o1, (ScalesHistoryItem) o2);
            }

            public int compareRecords(ScalesHistoryItem record1, ScalesHistoryItem record2) {
                int ret = 0;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // Any exception from formatting or parsing either time is caught below and
                    // leaves ret at 0, so that pair is treated as equal.
                    Date date1 = dateFormat.parse(dateFormat.format(record1.getTime())); //记录日期一
                    Date date2 = dateFormat.parse(dateFormat.format(record2.getTime())); //记录日期二

                    // Returning 1 when the first record is earlier puts later records before
                    // earlier ones.
                    if (date1.getTime() < date2.getTime()) { //如果日期一小于日期二则 T1 在T2之下
                        ret = 1;
                    } else if (date1.getTime() > date2.getTime()) {
                        ret = -1;
                    } else {
                        ret = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return ret;
            }
        });
    }


    //按时间排序
    private void sortByDateDesc(List records) {

        Collections.sort(records, new Comparator() {
            // One formatter serves the whole sort call; it lives only as long as this comparator,
            // which is used on the calling thread.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            @Override
            public int compare(Object o1, Object o2) {
                return compareRecords((ScalesHistoryItem) o1, (ScalesHistoryItem) o2);
            }

            // Returns null for a null record, a null time, or a time that does not match the
            // pattern, such as the "" given to new records.
            private Date parseDate(ScalesHistoryItem record) {
                Date date = null;
                if (record != null && record.getTime() != null) {
                    try {
                        date = dateFormat.parse(record.getTime());
                    } catch (ParseException e) {
                    }
                }
                return date;
            }

            public int compareRecords(ScalesHistoryItem record1, ScalesHistoryItem record2) {
                Date date1 = parseDate(record1);
                Date date2 = parseDate(record2);
                // Records without a parsable time come before all dated ones; two undated records
                // compare equal, so the stable sort keeps their order.
                if (date1 == null && date2 == null) {
                    return 0;
                } else if (date1 == null) {
                    return -1;
                } else if (date2 == null) {
                    return 1;
                }
                // Reversed comparison gives newest-first: of two same-day records at 10:00:00 and
                // 11:00:00, the 11:00:00 one comes first.
                return date2.compareTo(date1); //按时间倒序
            }
        });
    }

}

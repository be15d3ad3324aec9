package com.dalrafen.daogrskitchen.activity.addacp;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.daogrskitchen.utils.ScreenUtils;
import com.google.gson.Gson;

/**
 * Screen for entering a cooking process: title, ingredients, temperature and time in edit fields,
 * plus a device and a mode picked from dialogs that write label text into deviceOnShow and
 * modeOnShow.
 */
public class AddCookingProcessActivity extends BaseActivity {

    /**
     * Only the value 1 is checked, in handleExit, where it makes the screen finish.
     */
    int index = 0;
    private String extraString = "";

    @BindView(R.id.add_cp_temperature)
    EditText acp_temperature;

    @BindView(R.id.add_cp_time)
    EditText acp_time;

    @BindView(R.id.add_cp_editfoodmaterial)
    EditText addCpEditfoodmaterial;

    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;

    /**
     * Holds the label of the device picked in the device dialog.
     */
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView deviceOnShow;

    /**
     * Holds the label chosen in one of the three mode dialogs, or the default set by the device
     * dialog.
     */
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;


    //点击显示烤箱模式
    public void createOvenModeDialog(){
        // Builds a fresh dialog on every call, so no selection state carries over between
        // openings. Each option row copies its own label into modeOnShow and then closes the
        // dialog.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_ovenmode, null);
        dialog.setView(v);
        dialog.show();
        // Tapping outside closes the dialog and leaves modeOnShow unchanged.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//窗口背景透明
        // Set after show() because the dialog applies its own window size when it is shown and
        // would overwrite an earlier call. The width is four sevenths of the screen. The multiply
        // comes first so integer division keeps it: 1080 * 4 / 7 = 617 px, while 4 / 7 alone would
        // be 0.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);//调整弹窗口大小
        Button bt_cancel = (Button) v.findViewById(R.id.btn_dialogoven_cancel);//取消按钮
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners capture dialog from the enclosing method, so it must stay
                // effectively final. Reassigning it would stop this from compiling.
                dialog.dismiss();
            }
        });
        TextView defrost = (TextView) v.findViewById(R.id.oven_mode_0);
        defrost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the option's visible label, not an id. Editing the text in
                // dialog_ovenmode changes the value that lands in modeOnShow.
                modeOnShow.setText(defrost.getText().toString());
                dialog.dismiss();
            }
        });
        TextView forceStirWind = (TextView) v.findViewById(R.id.oven_mode_1);
        forceStirWind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(forceStirWind.getText().toString());
                dialog.dismiss();
            }
        });
        TextView upTube_downTube = (TextView) v.findViewById(R.id.oven_mode_2);
        upTube_downTube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(upTube_downTube.getText().toString());
                dialog.dismiss();
            }
        });
        TextView upTube = (TextView) v.findViewById(R.id.oven_mode_3);
        upTube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(upTube.getText().toString());
                dialog.dismiss();
            }
        });
        TextView downTube = (TextView) v.findViewById(R.id.oven_mode_4);
        downTube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(downTube.getText().toString());
                dialog.dismiss();
            }
        });
        TextView hotWind = (TextView) v.findViewById(R.id.oven_mode_5);
        hotWind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(hotWind.getText().toString());
                dialog.dismiss();
            }
        });
        TextView superStirWind_InfraredRing = (TextView) v.findViewById(R.id.oven_mode_6);
        superStirWind_InfraredRing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(superStirWind_InfraredRing.getText().toString());
                dialog.dismiss();
            }
        });
        TextView decomposColesterol = (TextView) v.findViewById(R.id.oven_mode_7);
        decomposColesterol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(decomposColesterol.getText().toString());
                dialog.dismiss();
            }
        });
    }

    //点击显示蒸烤箱模式
    public void createSteamOvenModeDialog(){
        // Same pattern as the oven dialog, with eight rows, steamoven_mode_0 to steamoven_mode_7,
        // each copying its label into modeOnShow.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_steamovenmode, null);
        dialog.setView(v);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//窗口背景透明
        // Same sizing rule as the oven dialog: applied after show(), four sevenths of the screen
        // width.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);//调整弹窗口大小
        Button bt_cancel = (Button) v.findViewById(R.id.btn_dialogsteamoven_cancel);//取消按钮
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView superHotWind = (TextView) v.findViewById(R.id.steamoven_mode_0);
        superHotWind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(superHotWind.getText().toString());
                dialog.dismiss();

            }
        });
        TextView superHotWind_vapour = (TextView) v.findViewById(R.id.steamoven_mode_1);
        superHotWind_vapour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(superHotWind_vapour.getText().toString());
                dialog.dismiss();
            }
        });
        TextView stirWindBaking = (TextView) v.findViewById(R.id.steamoven_mode_2);
        stirWindBaking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(stirWindBaking.getText().toString());
                dialog.dismiss();
            }
        });
        TextView stirWindBaking_vapour = (TextView) v.findViewById(R.id.steamoven_mode_3);
        stirWindBaking_vapour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(stirWindBaking_vapour.getText().toString());
                dialog.dismiss();
            }
        });
        TextView vapour = (TextView) v.findViewById(R.id.steamoven_mode_4);
        vapour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(vapour.getText().toString());
                dialog.dismiss();
            }
        });
        TextView superHotWind_ringBaking = (TextView) v.findViewById(R.id.steamoven_mode_5);
        superHotWind_ringBaking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(superHotWind_ringBaking.getText().toString());
                dialog.dismiss();
            }
        });
        TextView vapour_centrifugalWind = (TextView) v.findViewById(R.id.steamoven_mode_6);
        vapour_centrifugalWind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(vapour_centrifugalWind.getText().toString());
                dialog.dismiss();
            }
        });
        TextView humidifyingVapour = (TextView) v.findViewById(R.id.steamoven_mode_7);
        humidifyingVapour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(humidifyingVapour.getText().toString());
                dialog.dismiss();
            }
        });
    }

    //蒸微烤箱
    public void createMWSteamOvenModeDialog(){
        // Twenty rows, mwsteamoven_mode_0 to mwsteamoven_mode_19, all wired the same way. A row
        // added to the layout needs a matching block here, or tapping it does nothing.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_mwsteamovenmode, null);
        dialog.setView(v);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//窗口背景透明
        // Same sizing rule as the oven dialog: applied after show(), four sevenths of the screen
        // width.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);//调整弹窗口大小
        Button bt_cancel = (Button) v.findViewById(R.id.btn_dialogmwsteamoven_cancel);//取消按钮
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView steam = (TextView) v.findViewById(R.id.mwsteamoven_mode_0);
        steam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(steam.getText().toString());
                dialog.dismiss();
            }
        });
        TextView upFire = (TextView) v.findViewById(R.id.mwsteamoven_mode_1);
        upFire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(upFire.getText().toString());
                dialog.dismiss();
            }
        });
        TextView bake = (TextView) v.findViewById(R.id.mwsteamoven_mode_2);
        bake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(bake.getText().toString());
                dialog.dismiss();
            }
        });
        TextView manual = (TextView) v.findViewById(R.id.mwsteamoven_mode_3);
        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(manual.getText().toString());
                dialog.dismiss();
            }
        });
        TextView stir = (TextView) v.findViewById(R.id.mwsteamoven_mode_4);
        stir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(stir.getText().toString());
                dialog.dismiss();
            }
        });
        TextView gBake = (TextView) v.findViewById(R.id.mwsteamoven_mode_5);
        gBake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(gBake.getText().toString());
                dialog.dismiss();
            }
        });
        TextView maketroit = (TextView) v.findViewById(R.id.mwsteamoven_mode_6);
        maketroit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(maketroit.getText().toString());
                dialog.dismiss();
            }
        });
        TextView _0_0Bake = (TextView) v.findViewById(R.id.mwsteamoven_mode_7);
        _0_0Bake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(_0_0Bake.getText().toString());
                dialog.dismiss();
            }
        });
        TextView grill = (TextView) v.findViewById(R.id.mwsteamoven_mode_8);
        grill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(grill.getText().toString());
                dialog.dismiss();
            }
        });
        TextView gSteam = (TextView) v.findViewById(R.id.mwsteamoven_mode_9);
        gSteam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(gSteam.getText().toString());
                dialog.dismiss();
            }
        });
        TextView gBaking = (TextView) v.findViewById(R.id.mwsteamoven_mode_10);
        gBaking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(gBaking.getText().toString());
                dialog.dismiss();
            }
        });
        TextView lowUnfrozen = (TextView) v.findViewById(R.id.mwsteamoven_mode_11);
        lowUnfrozen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(lowUnfrozen.getText().toString());
                dialog.dismiss();
            }
        });
        TextView highUnfrozen = (TextView) v.findViewById(R.id.mwsteamoven_mode_12);
        highUnfrozen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(highUnfrozen.getText().toString());
                dialog.dismiss();
            }
        });

        TextView bakeMeat = (TextView) v.findViewById(R.id.mwsteamoven_mode_13);
        bakeMeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(bakeMeat.getText().toString());
                dialog.dismiss();
            }
        });

        TextView bakeFish = (TextView) v.findViewById(R.id.mwsteamoven_mode_14);
        bakeFish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(bakeFish.getText().toString());
                dialog.dismiss();
            }
        });

        TextView westernFood = (TextView) v.findViewById(R.id.mwsteamoven_mode_15);
        westernFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(westernFood.getText().toString());
                dialog.dismiss();
            }
        });

        TextView bakeDrumette = (TextView) v.findViewById(R.id.mwsteamoven_mode_16);
        bakeDrumette.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(bakeDrumette.getText().toString());
                dialog.dismiss();
            }
        });

        TextView coffe = (TextView) v.findViewById(R.id.mwsteamoven_mode_17);
        coffe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(coffe.getText().toString());
                dialog.dismiss();
            }
        });

        TextView wcShou = (TextView) v.findViewById(R.id.mwsteamoven_mode_18);
        wcShou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(wcShou.getText().toString());
                dialog.dismiss();
            }
        });

        TextView wcSlow = (TextView) v.findViewById(R.id.mwsteamoven_mode_19);
        wcSlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(wcSlow.getText().toString());
                dialog.dismiss();
            }
        });


    }

    //点击设备类型
    public void createDeviceTypeDialog() {
        // Device picker. Each row sets both deviceOnShow and modeOnShow before closing.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_devicetype, null);
        dialog.setView(v);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//窗口背景透明
        // Same sizing rule as the oven dialog: applied after show(), four sevenths of the screen
        // width.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);//调整弹窗口大小
        Button bt_cancel = (Button) v.findViewById(R.id.btn_dialogdevice_cancel);//取消按钮
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView oven = (TextView) v.findViewById(R.id.device_mode_0);
        oven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a device also resets the mode to that device's default label, so a mode
                // from the previous device's list never stays paired with the new device. Oven
                // gets "快热" and the other three get "普通蒸".
                deviceOnShow.setText(oven.getText().toString());
                modeOnShow.setText("快热");
                dialog.dismiss();
            }
        });


        TextView steamOven = (TextView) v.findViewById(R.id.device_mode_1);
        steamOven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceOnShow.setText(steamOven.getText().toString());
                modeOnShow.setText("普通蒸");
                dialog.dismiss();
            }
        });

        TextView mwOven = (TextView) v.findViewById(R.id.device_mode_2);
        mwOven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceOnShow.setText(mwOven.getText().toString());
                modeOnShow.setText("普通蒸");
                dialog.dismiss();
            }
        });

        TextView mw = (TextView) v.findViewById(R.id.device_mode_3);
        mw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceOnShow.setText(mw.getText().toString());
                modeOnShow.setText("普通蒸");
                dialog.dismiss();
            }
        });
    }

    //点击蒸微烤中的温度
    public void createMwMwTempDialog(TextView textView) {
        // Writes the chosen label into whichever TextView is passed, so one dialog serves any
        // temperature field. The passed view is used at click time, so it must not be null.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_mwmwtemp, null);
        dialog.setView(v);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//窗口背景透明
        // Same sizing rule as the oven dialog: applied after show(), four sevenths of the screen
        // width.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);//调整弹窗口大小
        Button bt_cancel = (Button) v.findViewById(R.id.btn_dialogdevicemwmw_cancel);//取消按钮
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView oven = (TextView) v.findViewById(R.id.device_mwmw_temp_0);
        oven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row copies its own label into the passed view. Only the view id decides
                // which row this is.
                textView.setText(oven.getText().toString());
                dialog.dismiss();
            }
        });


        TextView steamOven = (TextView) v.findViewById(R.id.device_mwmw_temp_1);
        steamOven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(steamOven.getText().toString());
                dialog.dismiss();
            }
        });

        TextView mwOven = (TextView) v.findViewById(R.id.device_mwmw_temp_2);
        mwOven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(mwOven.getText().toString());
                dialog.dismiss();
            }
        });

        TextView mw = (TextView) v.findViewById(R.id.device_mwmw_temp_3);
        mw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(mw.getText().toString());
                dialog.dismiss();
            }
        });

        TextView mww = (TextView) v.findViewById(R.id.device_mwmw_temp_4);
        mww.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(mww.getText().toString());
                dialog.dismiss();
            }
        });
    }



    /**
     * Converts a time string to a total minute count. See the format rule inside.
     */
    private int parseTimeToMinutes(String times){

        // Expects two digits, a one-character separator at index 2, then digits. For example,
        // "01:30" gives 1 * 60 + 30 = 90. The part after the separator is added as is with no
        // range limit, so "00:90" also gives 90. Text in any other shape, such as "1:30", "01:" or
        // "0", throws a runtime exception.
        return Integer.valueOf(times.substring(0,2))*60
                + Integer.valueOf(times.substring(3,times.length()));
    }

    /**
     * Back handling. In the extract flow the step is sent back without asking. Otherwise an empty
     * form closes at once, and a form with input asks for confirmation first.
     */
    private void handleExit() {
        // Hides the keyboard first, before the screen closes or the confirm dialog opens.
        closeInputMethod();
        if (index == 1) {
            finish();
        }
        // The constant comes first, so a null action simply fails the test instead of throwing.
        if ("acpExtract".equals(action)) {
            acpSingleFromExtract = buildAcpSingle(acpSingleFromExtract);
            Gson gson = new Gson();
            Log.d("AddacpActivity", "back: acp创建界面返回数据"+acpSingleFromExtract.toString());
            // Hands the step back as JSON to the extract screen through its static instance, so
            // that screen must still exist when this one exits. The return below skips the
            // empty-form check and the confirm dialog.
            AcpExtractActivity.sAcpExtractActivity.changeAcpData(gson.toJson(acpSingleFromExtract));
            finish();
            return;
        }
        // Only the four edit fields count as input. A device or mode pick on its own still exits
        // without asking.
        if(TextUtils.isEmpty(addCpEdittitle.getText())
                && TextUtils.isEmpty(addCpEditfoodmaterial.getText())
                && TextUtils.isEmpty(acp_temperature.getText())
                && TextUtils.isEmpty(acp_time.getText())){
            //如果内容中没有输入的数据,直接返回，不弹出确认退出框

                finish();
        }else{
            // Once any field has text, the user must confirm before leaving.
            createChickDialog();
        }
    }
    /**
     * In the "acpExtract" flow this is passed to buildAcpSingle and replaced by its result before
     * being sent back.
     */
    public AcpSingle acpSingleFromExtract;
    /**
     * Only "acpExtract" changes how handleExit behaves. Any other value takes the normal path with
     * the empty-form check.
     */
    String action = "normal";

}

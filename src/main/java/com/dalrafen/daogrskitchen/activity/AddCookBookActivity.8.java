package com.dalrafen.daogrskitchen.activity;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.bean.CookbookAcpBean;
import com.dalrafen.daogrskitchen.utils.ScreenUtils;
import com.google.gson.Gson;

/**
 * Screen for adding a recipe. Pop-up lists put the chosen device and mode into the header labels,
 * and only the device choice is also stored in acpBean.
 */
public class AddCookBookActivity extends BaseActivity {

    Gson gson = new Gson();

    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView add_cp_devicetype_deviceonshow;
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView add_cp_deviceMode_modeonshow;


    /**
     * 菜谱数据实体类
     */
    private CookbookAcpBean acpBean = new CookbookAcpBean();

    private boolean enabled = true;

    /**
     * 数字转中文数字
     */
    public static String numberToChinese(int amount) {
        // A negative amount never enters the loop and returns an empty string. 0 is the only input
        // that yields 零 on its own.
        String result = "";
        if (amount == 0) {
            result = chineseDigits[0];
        } else {
            int i = 0;
            boolean zero = false;
            // Works from the lowest four-digit section upward and prepends each one. i selects the
            // large unit for the current section: 0 for none, 1 for 万, 2 for 亿.
            while (amount > 0) {
                int v = amount % 10000;
                // The 零 goes in only when a higher section follows, because the loop condition has
                // already checked that amount is still above zero. A zero low section, as in
                // 10000, leaves zero false and adds nothing.
                if (zero) {
                    result = chineseDigits[0] + result;
                }
                String section = sectionTrans(v);
                if (v != 0) {
                    // The large unit is added only to non-zero sections. So 100000005 reads 一亿零五,
                    // with no empty 万 carried in the middle.
                    section += largeUnits[i];
                }
                result = section + result;
                // Set only when this section is non-zero but has no thousands digit, so the next,
                // higher section must be joined with 零. For 10500 the low section 500 gives 五百,
                // and the result becomes 一万零五百.
                zero = (v < 1000 && v > 0);
                amount = amount / 10000;
                i++;
            }

            // In a two- or three-character result the 一十 always starts the string, so dropping the
            // first character strips the leading 一. 10 reads 十, 15 reads 十五 and 100000 reads 十万.
            if ((result.length() == 2 || result.length() == 3) && result.contains("一十")) {
                result = result.substring(1, result.length());
            }
            // Handles longer results that still begin with 一十, so 110000 becomes 十一万. An inner 一十
            // is kept, so 110 stays 一百一十.
            if (result.indexOf("一十") == 0) {
                result = result.replaceFirst("一十", "十");
            }
        }
        return result;
    }

    /**
     * Converts one four-digit section. amount must lie between 0 and 9999, because chineseUnits
     * has four entries and a fifth digit would index past them. Zero or a negative value returns
     * an empty string, and numberToChinese relies on this to give an empty text for an all-zero
     * section.
     */
    public static String sectionTrans(int amount) {
        StringBuilder chineseStr = new StringBuilder();
        // Starts true so that trailing zero digits emit nothing, and a run of inner zeros emits a
        // single 零. 1005 gives 一千零五 and 1050 gives 一千零五十.
        boolean isZero = true;
        int position = 0;
        while (amount > 0) {
            int v = amount % 10;
            if (v == 0) {
                if (!isZero) {
                    isZero = true;
                    chineseStr.insert(0, chineseDigits[0]);
                }
            } else {
                isZero = false;
                // The unit is inserted before the digit is, so the digit ends up in front. A 5 in
                // the tens place gives 五十.
                chineseStr.insert(0, chineseUnits[position]);
                chineseStr.insert(0, chineseDigits[v]);
            }
            position++;
            amount = amount / 10;
        }
        return chineseStr.toString();
    }

    /**
     * These arrays sit below the methods that use them. Static fields are initialised when the
     * class loads, before any of these static methods can run.
     */
    private static String[] chineseDigits = new String[]{
            "零", "一", "二", "三", "四", "五", "六", "七", "八", "九"
    };
    private static String[] chineseUnits = new String[]{
            "", "十", "百", "千"
    };

    /**
     * Three entries cover every int. Integer.MAX_VALUE, 2147483647, splits into the sections 21,
     * 4748 and 3647, so the index i never passes 2.
     */
    private static String[] largeUnits = new String[]{
            "", "万", "亿"
    };


    /**
     * 弹出设备类型填空框
     */
    public void createDeviceTypeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Inflated with no parent, so the root's layout_ attributes are not applied, and the width
        // comes from setLayout below.
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_devicetype, null);
        dialog.setView(customView);
        dialog.show();
        // Touching outside only dismisses, as the cancel button does. Neither changes the labels
        // or acpBean.
        dialog.setCanceledOnTouchOutside(true);
        Button btn_dialogdevice_cancel = (Button) customView.findViewById(R.id.btn_dialogdevice_cancel);
        // A colour value of 0 is fully transparent, so only the inflated layout's own background
        // shows around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The window is sized after show(), since the dialog sets up its window while showing and
        // would override a width set earlier. Multiplying before dividing keeps precision: a width
        // of 1080 gives 4320 / 7 = 617, against 616 for 1080 / 7 * 4.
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
                add_cp_devicetype_deviceonshow.setText(device_mode_0.getText().toString());
                // Choosing a device also resets the mode label to a default for that device, so a
                // mode picked from a different device's list is not left showing. Entry 0 uses 快热,
                // and entries 1 to 3 use 普通蒸.
                add_cp_deviceMode_modeonshow.setText("快热");
                // The type code and the device name are always written together and must stay
                // paired. Of the dialogs here, only this one writes to acpBean.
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
        // Each id must exist in dialog_ovenmode. Otherwise findViewById returns null and
        // setOnClickListener throws when the dialog opens.
        TextView oven_mode_0 = (TextView) customView.findViewById(R.id.oven_mode_0);
        oven_mode_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode dialogs copy the tapped item's label exactly as shown, so the layout
                // text is what ends up on screen. acpBean is not touched here.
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
        // Twenty entries, mwsteamoven_mode_0 to mwsteamoven_mode_19. Every id must exist in
        // dialog_mwsteamovenmode, or the null lookup throws.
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
        // Writes the chosen label into whichever TextView the caller passes, so one dialog serves
        // any target field.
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
        // The EditText passed in is the one cleared when the value is too large, so it should be
        // the same field this watcher is added to.
        TextWatcher textWatcher = new TextWatcher() {
            private String lastText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String allText = s.toString();
                // Apart from a truly empty field, this return also ends the nested callback that
                // setText("") below causes when this watcher is attached to the same field.
                if (TextUtils.isEmpty(allText)) {
                    return;
                }
                // The text must be a plain decimal integer within int range, or Integer.parseInt
                // throws NumberFormatException. The field is therefore expected to accept digits
                // only. Leading zeros parse normally, so 05 gives 5.
                int allTextInt = Integer.parseInt(allText);
                //超过260时提示并清空输入
                if (allTextInt > 260) {
                    Toast.makeText(context, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                    // The whole entry is cleared, not just the last digit. Typing 9 after 250
                    // gives 2509 and then an empty field.
                    editText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String stra = s.toString();
                // Removes one zero per call. The replace fires the watcher again, so 007 becomes
                // 07 and then 7. A lone 0 is kept because of the length check.
                if (s.toString().length() > 1 && stra.startsWith("0")) {
                    s.replace(0, 1, "");//去掉开头多余的0
                }
            }
        };
        return textWatcher;
    }
}

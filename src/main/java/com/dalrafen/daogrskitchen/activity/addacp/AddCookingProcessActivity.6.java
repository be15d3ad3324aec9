package com.dalrafen.daogrskitchen.activity.addacp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.CookBookIdback.CookBookIdBack;
import com.dalrafen.daogrskitchen.bean.PictureBean;
import com.dalrafen.daogrskitchen.bean.acpsearchdata.AdaptAcpData;
import com.dalrafen.daogrskitchen.bean.acpsearchdata.Command;
import com.dalrafen.daogrskitchen.utils.DialogUtils;
import com.dalrafen.daogrskitchen.utils.PermissionUtils;
import com.dalrafen.daogrskitchen.utils.ScreenUtils;
import com.dalrafen.daogrskitchen.utils.TimePickerUtils;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import me.nereo.multi_image_selector.MultiImageSelector;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddCookingProcessActivity extends BaseActivity {

    private static final String TAG = "AddacpActivity";
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView deviceOnShow;
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;
    @BindView(R.id.add_cp_editfoodmaterial)
    EditText addCpEditfoodmaterial;
    @BindView(R.id.add_cp_temperature)
    EditText acp_temperature;
    @BindView(R.id.add_cp_time)
    EditText acp_time;
    @BindView(R.id.add_cp_weight)
    EditText addCpWeight;
    @BindView(R.id.add_cp_tips)
    EditText addCpTips;
    @BindView(R.id.add_cp_link)
    EditText addCpLink;
    @BindView(R.id.add_cp_checkbutton)
    Button addCpCheckbutton;
    @BindView(R.id.add_cookbook_cookbookcreatetime)
    TextView addCookbookCookbookcreatetime;
    @BindView(R.id.add_cookbook_cookbooktitle)
    TextView addCookbookCookbooktitle;
    @BindView(R.id.add_cookbook_cookbookimage)
    RoundedImageView addCookbookCookbookimage;
    @BindView(R.id.add_cookbook_linklayout)
    ConstraintLayout addCookbookLinklayout;
    @BindView(R.id.add_cp_gotocreate)
    TextView addCpGotocreate;
    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;
    @BindView(R.id.acp_timeline_parentlayout)
    LinearLayout acpTimelineParentlayout;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;

    @BindView(R.id.view)
    View view;

    /**
     * Static, so these lists outlive a single activity instance. They are only cleared by
     * confirming the clear dialog.
     */
    private static CopyOnWriteArrayList<PictureBean> capturedPictures = new CopyOnWriteArrayList<>();
    private static List<String> pathList = new ArrayList<>();
    int index = 0;


    private int index2 = 0;
    private List<String> stepList = new ArrayList();
    private String acpId = "";


    private String cookbookTitle = "";
    private String cookbookImage = "";
    private MultiImageSelector imageSelector;
    private List<String> timelineImagePaths = new ArrayList<>();
    private String cookbookId = "";
    private Picasso picasso;
    String type = "1";


    /**
     * Appends one timeline row. When the previous row has a time, the new row starts one minute
     * later, so "09:59" becomes "10:00". Only HH:mm is kept, so "23:59" wraps to "00:00". If the
     * previous time is empty or can't be parsed, the new row starts blank.
     */
    private void addTimelineItem() {
        View view = View.inflate(this, R.layout.acp_timeline_item_layout, null);
        if (acpTimelineParentlayout.getChildCount() > 0) {
            TextView previousTv = (TextView) acpTimelineParentlayout.getChildAt(acpTimelineParentlayout.getChildCount() - 1).findViewById(R.id.acp_timeline_item_timepick);
            TextView currentTv = (TextView) view.findViewById(R.id.acp_timeline_item_timepick);
            if (!previousTv.getText().toString().isEmpty()) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Calendar dc = Calendar.getInstance();
                    dc.setTime(sdf.parse(previousTv.getText().toString()));

                    dc.add(Calendar.MINUTE, 1);
                    String time = sdf.format(dc.getTime());
                    currentTv.setText(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        acpTimelineParentlayout.addView(view);
    }


    /**
     * 刷新时间线items
     */
    private void refreshTimeline() {
        // Rebinds every row's listeners and its 1-based step label ("#1", "#2", …) from the row's
        // current index. Each listener captures that index, so this must run again after any row
        // is added or removed.
        for (int i = 0; i < acpTimelineParentlayout.getChildCount(); i++) {
            final int position = i;
            final View childAt = acpTimelineParentlayout.getChildAt(i);
            //删除按钮
            final ImageView delete = (ImageView) childAt.findViewById(R.id.acp_timeline_item_delete);
            //步骤数字
            TextView tv = (TextView) childAt.findViewById(R.id.acp_timeline_item_number);
            tv.setText("#" + (i + 1));
            //时间
            final TextView timePick = (TextView) childAt.findViewById(R.id.acp_timeline_item_timepick);
            timePick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimePicker(timePick);
                }
            });

            //图片控件
            final ImageView imagePick = (ImageView) childAt.findViewById(R.id.acp_timeline_item_imagepick);
            imagePick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remembers which row opened the picker. upImageListData reads it back when
                    // the result for request 178 arrives.
                    index2 = position;
                    if (PermissionUtils.hasPermission()) {
                        imageSelector.start(AddCookingProcessActivity.this, 178);
                    } else {
                        DialogUtils.createPermissionDialog((Context) AddCookingProcessActivity.this, 177);
                    }
                }
            });
            //删除侦听
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row view and its image path are removed at the same index, which keeps
                    // timelineImagePaths aligned with the child views. The refresh then renumbers
                    // the rows and rebinds their captured positions.
                    acpTimelineParentlayout.removeView(childAt);
                    timelineImagePaths.remove(position);
                    refreshTimeline();
                }
            });
        }
    }

    /**
     * 把图片设置到时间线中
     */

    public void upImageListData(Intent intent) {
        /**
         * 图片地址
         */
        ArrayList<String> pictruelist = intent.getStringArrayListExtra("select_result");
        Log.d(TAG, "picturepath: picturepath" + pictruelist.get(0));
        // Uses set rather than add, so timelineImagePaths must already hold an entry at index2.
        // List index and child view index refer to the same row, and only the first selected
        // picture is used.
        timelineImagePaths.set(index2, pictruelist.get(0));
        final ImageView imagePick = (ImageView) acpTimelineParentlayout.getChildAt(index2).findViewById(R.id.acp_timeline_item_imagepick);

        // Thumbnail is a third of the screen width wide and a quarter high, so a 1080-pixel-wide
        // screen gives 360 x 270.
        picasso.load(new File(pictruelist.get(0))).resize(ScreenUtils.getScreenWidth(context) / 3, ScreenUtils.getScreenWidth(context) / 4)
                .centerCrop().into(imagePick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 178 is handled here, outside the switch below. The switch only reacts to 111.
        if (requestCode == 178 && resultCode == RESULT_OK) {
            upImageListData(intent);
        }


        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:

                    Log.d(TAG, "onActivityResult: acp 改编数据回流" + intent.toString());
                    String acpdata = intent.getStringExtra("acpdata");
                    AdaptAcpData adaptAcpData = new Gson().fromJson(acpdata, AdaptAcpData.class);

                    // Only the first command of the adapted data fills the form.
                    Command command = adaptAcpData.getCommand().get(0);

                    String name = adaptAcpData.getName();
                    String foods = adaptAcpData.getFoods();
                    String deviceType = adaptAcpData.getDevice_name();
                    String device_type = String.valueOf(adaptAcpData.getDevice_type());
                    String model = String.valueOf(command.getModel());
                    String setTemp = String.valueOf(command.getSetTemp());
                    int setTime = command.getSetTime();


                    // The value is divided by 60 with truncation, so 150 shows "2". Values of 60
                    // or less leave the time field unchanged.
                    if (setTime > 60) {
                        acp_time.setText("" + (int) setTime / 60);
                    }
                    String weight = String.valueOf(adaptAcpData.getWeight());
                    String note = adaptAcpData.getNote();

                    addCpEdittitle.setText(name);
                    addCpEditfoodmaterial.setText(foods);
                    deviceOnShow.setText(deviceType);

                    String tips = adaptAcpData.getTips();

                    //按设备类型显示模式名称
                    switch (deviceType) {
                        case "烤箱":
                            switch (model) {
                                case "1":
                                    modeOnShow.setText("快热");
                                    break;
                                case "2":
                                    modeOnShow.setText("风焙烤");
                                    break;
                                case "3":
                                    modeOnShow.setText("焙烤");
                                    break;
                                case "4":
                                    modeOnShow.setText("底加热");
                                    break;
                                case "5":
                                    modeOnShow.setText("风扇烤");
                                    break;
                                case "6":
                                    modeOnShow.setText("烧烤");
                                    break;
                                case "7":
                                    modeOnShow.setText("强烧烤");
                                    break;
                                case "8":
                                    modeOnShow.setText("增强烧烤");
                                    break;
                            }
                            break;
                        case "蒸烤箱":
                            switch (model) {
                                case "1":
                                    modeOnShow.setText("普通蒸");
                                    break;
                                case "2":
                                    modeOnShow.setText("高温蒸");
                                    break;
                                case "3":
                                    modeOnShow.setText("加湿烤");
                                    break;
                                case "4":
                                    modeOnShow.setText("烧烤");
                                    break;
                                case "5":
                                    modeOnShow.setText("快烧烤");
                                    break;
                                case "6":
                                    modeOnShow.setText("风扇烤");
                                    break;
                                case "7":
                                    modeOnShow.setText("烘焙烤");
                                    break;
                                case "8":
                                    modeOnShow.setText("解冻");
                                    break;
                            }
                            break;
                        case "蒸箱":
                            modeOnShow.setText("普通蒸");
                            break;
                    }

                    acp_temperature.setText(setTemp);
                    addCpWeight.setText(weight);
                    addCpTips.setText(note);
                    break;
                default:
                    break;
            }

        }

        // A cookbook id from request 119 hides linearLayout and loads that cookbook. The link card
        // only becomes visible once the request succeeds.
        if (requestCode == 119 && resultCode == RESULT_OK && intent != null) {
            linearLayout.setVisibility(View.GONE);
            cookbookId = intent.getStringExtra("cookBookId");
            CloudApi.getCookbookById(new CloudApi.ResultCallback() {
                @Override
                public void result(Object s) {
                    bindCookbook((String) s);
                }

                public void bindCookbook(String s) {
                    CookBookIdBack cookBookIdBack = com.a.a.a_2.a(s, CookBookIdBack.class);
                    addCookbookLinklayout.setVisibility(View.VISIBLE);

                    Picasso.with(AddCookingProcessActivity.this).load(cookBookIdBack.getData().getAlbums()).resize(200, 120).into(addCookbookCookbookimage);
                    addCookbookCookbooktitle.setText(cookBookIdBack.getData().getTitle());

                    Date date = cookBookIdBack.getData().getCreate_date();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    cookbookTitle = cookBookIdBack.getData().getTitle();
                    // The stored image is the thumbnail, while the card itself shows the full
                    // albums image.
                    cookbookImage = cookBookIdBack.getData().getAlbums_thumbnail();
                    // Calendar.MONTH is zero-based, so March reads 2 and is shown as 3. Month and
                    // day are not zero-padded.
                    addCookbookCookbookcreatetime.setText(calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DATE));
                }

                @Override
                public void onError() {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }, cookbookId);

        }
    }










    /**
     * Empties the field when the number exceeds 260. Only the upper limit is checked here.
     */
    public TextWatcher inputWatch(final EditText editText){

       return new TextWatcher() {
            private String lastText = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputText = s.toString();
                if(!TextUtils.isEmpty(inputText)) {

                    int textToInt = Integer.parseInt(inputText);
                    if (textToInt>260){
                        Toast.makeText(context, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                        editText.setText("");
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString();
                // Strips one leading zero whenever the text is longer than one character, so "05"
                // becomes "5" and a lone "0" stays. Editing the Editable calls the watcher again,
                // so "007" goes to "07" and then to "7".
                if (s.toString().length() > 1 && inputText.startsWith("0")) {
                    s.replace(0, 1, "");
                }
            }
        };

    }

    /**
     * Same handling as inputWatch, with 360 as the upper limit.
     */
    public TextWatcher inputWatch2(final EditText editText){

        return new TextWatcher() {
            private String lastText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputText = s.toString();
                if(!TextUtils.isEmpty(inputText)) {

                    int textToInt = Integer.parseInt(inputText);
                    if (textToInt>360){
                        Toast.makeText(context, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                        editText.setText("");
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString();
                // Strips one leading zero per pass, as in inputWatch, so "0012" ends as "12".
                if (s.toString().length() > 1 && inputText.startsWith("0")) {
                    s.replace(0, 1, "");
                }
            }
        };

    }

    /**
     * Shows the check button while the watched field has text and the go-to-create link while it
     * is empty. Exactly one of the two is visible at a time.
     */
    public TextWatcher inputWatch3(final EditText editText){


        return new TextWatcher() {
            private String lastText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputText = s.toString();
                if(!TextUtils.isEmpty(inputText)) {

                    addCpGotocreate.setVisibility(View.GONE);
                    addCpCheckbutton.setVisibility(View.VISIBLE);
                }else {
                    addCpCheckbutton.setVisibility(View.GONE);
                    addCpGotocreate.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

    }

    public TextWatcher inputWatch_title(final EditText editText){

        return new TextWatcher() {
            private String lastText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputText = s.toString();
                String checkUrl = " ";
                // This fires only when the whole text is a single space, which stops a title from
                // starting with a space. Text such as "a " is not affected. Clearing the field
                // re-enters the watcher with empty text, which passes the check.
                if(!TextUtils.isEmpty(inputText) && checkUrl.equals(inputText)) {
                    addCpEdittitle.setText("");
                    Toast.makeText(context, "首字符不允许为空", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString();
            }
        };

    }

    //判断URL输入是否合法
    private static boolean matchesPattern(String regExp, String str) {
        Pattern pattern = Pattern.compile(regExp);
        Matcher match = pattern.matcher(str);
        return match.matches();
    }

    /**
     * The scheme is optional. The host is either four dot-separated groups of 1 to 3 digits or
     * labels ending in 2 to 6 letters, and a port may have at most four digits. Letters must be
     * lowercase: "example.com/a" matches but "Example.com" does not.
     */
    public static boolean isURL2(String str) {
        String regEx2 = "^((https|http|ftp|rtsp|mms)?://)?(([0-9a-z_!~*'().&=+$%-]+: )?[0-9a-z_!~*'().&=+$%-]+@)?(([0-9]{1,3}\\.){3}[0-9]{1,3}|([0-9a-z_!~*'()-]+\\.)*[a-z]{2,6})(:[0-9]{1,4})?((/?)|(/[0-9a-z_!~*'().;?:@&=+$,%#-]+)+/?)$";
        return matchesPattern(regEx2, str);
    }


    /*
    弹出检查提示框，确认后关闭页面
     */
    public void createChickDialog() {
        // The window is sized after show(), so the dialog's own layout does not replace the size.
        // The width is four fifths of the screen, 864 on a 1080-wide screen.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_check, null);

        dialog.setView(view);
        dialog.show();
        //禁止点其他地方消失
        dialog.setCanceledOnTouchOutside(false);
        //设置背景透明
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //设置对话框大小
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置对话框按钮监听
        Button confirm = (Button) view.findViewById(R.id.btn_dialogcheck_confirm);
        Button cancle = (Button) view.findViewById(R.id.btn_dialogcheck_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Confirming closes the whole activity, not only the dialog.
                AddCookingProcessActivity.this.finish();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /*
   弹出确认对话框
    */
    public void createClearDialog() {
        final AlertDialog clearDialog = new AlertDialog.Builder(this).create();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_clear, null);

        clearDialog.setView(view);
        clearDialog.show();
        //禁止点其他地方消失
        clearDialog.setCanceledOnTouchOutside(false);
        //设置背景透明
        clearDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //设置对话框大小
        clearDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置对话框按钮监听
        Button confirm = (Button) view.findViewById(R.id.btn_dialogclear_confirm);
        Button cancle = (Button) view.findViewById(R.id.btn_dialogclear_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the text fields and all step data, including the static lists shared by
                // every instance, then reopens the search for request 111. The temperature, time,
                // device and mode fields are left as they are.
                addCpEditfoodmaterial.setText("");
                addCpWeight.setText("");
                addCpTips.setText("");
                addCpLink.setText("");
                addCpEdittitle.setText("");
                acpTimelineParentlayout.removeAllViews();
                timelineImagePaths.removeAll(timelineImagePaths);
                capturedPictures.clear();
                pathList.clear();
                stepList.removeAll(stepList);
                Intent intent = new Intent(AddCookingProcessActivity.this, AcpSearchActivity.class);
                startActivityForResult(intent, 111);
                //返回所有布局至初始状态
                clearDialog.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDialog.dismiss();
            }
        });
    }



    /**
     * 显示时间选择器
     */
    private void showTimePicker(final TextView text) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        int hour = 0, minute = 0, second = 0;

        // The picker opens at the field's current time. An empty or unparsable field opens it at
        // 00:00.
        if (!text.getText().toString().isEmpty()) {
            try {
                Calendar dc = Calendar.getInstance();
                //用来全局获取 Calendar实例 ，以便设定setTime（）里的时间
                dc.setTime(sdf.parse(text.getText().toString()));
                //读取时间
                hour = dc.get(Calendar.HOUR_OF_DAY);
                minute = dc.get(Calendar.MINUTE);
                second = dc.get(Calendar.SECOND);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        TimePickerUtils.showDialog(AddCookingProcessActivity.this, true, "请选择时间", hour, minute, true, new TimePickerUtils.OnTimeSetListener() {
            @Override
            public void onTimeSet(int hour, int minute) {

                // 00:00 is rejected and the field keeps its old value.
                if (!(hour == 0 && minute == 0)) {
                    // Both parts are zero-padded, so 9 and 5 give "09:05". addTimelineItem and
                    // timeToMinutes both rely on this fixed HH:mm form.
                    if (hour < 10) {
                        if (minute < 10) {
                            text.setText("0" + hour + ":0" + minute);
                        } else {
                            text.setText("0" + hour + ":" + minute);
                        }
                    } else {
                        if (minute < 10) {
                            text.setText(hour + ":0" + minute);
                        } else {
                            text.setText(hour + ":" + minute);
                        }
                    }
                } else {
                    Toast.makeText(AddCookingProcessActivity.this,"时间不能为0",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCancel() {

            }

        });

    }

    /**
     * 将小时转换为分钟
     *
     * @param time HH:mm 格式的时间
     */
    private int timeToMinutes(String time) {

        // Hours must be exactly two digits followed by one separator character. Minutes are read
        // from position 3 on, so "01:30" gives 90.
        String hoursString = time.substring(0, 2);
        int hours = Integer.parseInt(hoursString);

        String minutesString = time.substring(3);
        int minutes = Integer.parseInt(minutesString);
        Log.d(TAG, "changeTimeData: String :" + hoursString + "：" + minutesString);
        Log.d(TAG, "changeTimeData: int :" + hours + "---" + minutes);
        int time2Num = hours * 60 + minutes;
        Log.d(TAG, "changeTimeData: time" + time2Num);
        return time2Num;
    }

    @Override
    protected void onDestroy() {
        closeInputMethod();
        super.onDestroy();
    }
}

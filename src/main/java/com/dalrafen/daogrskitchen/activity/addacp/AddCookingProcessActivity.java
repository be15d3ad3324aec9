/*
 * Android screen that builds a cooking program from form input and sends it to CloudApi, either as
 * a new record or as an edit of acpId, or hands it back to AcpExtractActivity when opened from the
 * extract flow. initData picks the entry path from the "action" extra: "edit" fetches a stored
 * program with loadAcpDetails, and "acpExtract" parses the passed JSON and fills the form with
 * loadAcpData. The push button runs a validation chain keyed on the device and mode labels, and
 * then publish turns the fields into a command JSON string plus a timeline string. If any timeline
 * row holds a local picture, uploadLocalPictures compresses and uploads each file, and the upload
 * callback that completes the batch builds and sends the request instead of publish. The text of
 * modeOnShow drives which command block is visible, and modeCode, timelineImagePaths, the row
 * views and the static upload lists are shared by all of these paths.
 */
package com.dalrafen.daogrskitchen.activity.addacp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.activity.DeviceControlActivity;
import com.dalrafen.daogrskitchen.activity.FullActivity;
import com.dalrafen.daogrskitchen.activity.FullWebActivity;
import com.dalrafen.daogrskitchen.activity.addacp.masteracp.AddMasterAcpActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.CookBookIdback.CookBookIdBack;
import com.dalrafen.daogrskitchen.bean.PictureBean;
import com.dalrafen.daogrskitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.daogrskitchen.bean.acpsearchdata.AdaptAcpData;
import com.dalrafen.daogrskitchen.bean.acpsearchdata.Command;
import com.dalrafen.daogrskitchen.bean.acpsearchdata.Tips;
import com.dalrafen.daogrskitchen.utils.DialogUtils;
import com.dalrafen.daogrskitchen.utils.ImageCompressor;
import com.dalrafen.daogrskitchen.utils.ImageLoader;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.PermissionUtils;
import com.dalrafen.daogrskitchen.utils.ScreenUtils;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.TimePickerUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.example.zhouwei.library.b_2;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import me.nereo.multi_image_selector.MultiImageSelector;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form screen for entering a cooking process. It has title, link, tips, ingredient and weight
 * inputs, plus temperature and time inputs. Which temperature and time rows are visible follows
 * the mode text shown in modeOnShow.
 *
 * Form for creating or editing a cooking process. The required fields and their limits depend on
 * the chosen device type and mode.
 *
 * 用于 添加（编辑）食谱
 *
 * Screen for composing a cooking process. It turns the form fields, timeline rows and uploaded
 * pictures into request strings and sends them to CloudApi as a new record or as an edit of acpId.
 *
 * Form for building a cooking program: title, foods, weight, note, a timeline of illustrated
 * steps, device mode commands, and either a source link or a linked cookbook. loadAcpDetails fills
 * the same form from an existing program.
 *
 * Screen for entering a cooking process: title, ingredients, temperature and time in edit fields,
 * plus a device and a mode picked from dialogs that write label text into deviceOnShow and
 * modeOnShow.
 *
 * Form for a cooking program. Besides the main temperature and time fields, it has timeline rows
 * and three alternative multi-stage command blocks for microwave modes.
 */
public class AddCookingProcessActivity extends BaseActivity {

    /**
     * Log tag. Several log calls write the literal "AddacpActivity" directly instead of using it,
     * so changing this value alone does not rename every message.
     */
    private static final String TAG = "AddacpActivity";
    /**
     * Set to 1 by loadAcpDetails once a stored program has loaded, and to 0 by loadAcpData.
     * handleExit finishes at once when it is 1, skipping the extract hand-back and the confirm
     * dialog.
     */
    int index = 0;
    /**
     * Static handle to the most recently created instance. onDestroy clears it only while it still
     * points at the instance being destroyed, so a newer screen's handle survives an older
     * screen's teardown.
     */
    public static AddCookingProcessActivity sAddAcpActivity;
    @BindView(R.id.add_cp_back)
    ImageView topBack;
    /**
     * Header row. Its click shows or hides acpTimelineOutlayout and swaps the arrow in
     * iVAddTimeLineShow between back_bottom and back_top.
     */
    @BindView(R.id.add_cp_timelinelayout)
    ConstraintLayout timeLineLayout;
    @BindView(R.id.imageView5)
    ImageView imageView5;
    /**
     * Tapping it appends a "path" entry to timelineImagePaths and then a new row view, so the list
     * and the row count grow together.
     */
    @BindView(R.id.acp_timeline_additem)
    ImageView acpTimelineAdditem;
    /**
     * Container for the inflated step rows. Child i is read together with
     * timelineImagePaths.get(i) by the push-button checks, publish, the upload callback,
     * buildAcpSingle and isTimelineComplete, so every add or remove has to change both at the same
     * index.
     */
    @BindView(R.id.acp_timeline_parentlayout)
    LinearLayout acpTimelineParentlayout;
    /**
     * Wraps the manual source-link input. It is shown by tapping textView18 or when a loaded
     * program has a source link, and hidden when a cookbook is bound or unbound.
     */
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    /**
     * Outer timeline area. In the adapt check, any visibility other than GONE counts as form
     * content and sends the user to the clear dialog instead of straight to the search screen.
     */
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
    /**
     * Turned red together with textView17 when the latest timeline step is later than the total
     * time, and set back to black once that check passes.
     */
    @BindView(R.id.textView15)
    TextView textView15;
    @BindView(R.id.textView16)
    TextView textView16;
    /**
     * Switch to manual link entry. Clicking it shows linearLayout and hides itself, and unbinding
     * a cookbook shows it again.
     */
    @BindView(R.id.textView18)
    TextView textView18;

    //菜单名称
    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;
    @BindView(R.id.textView23)
    TextView textView23;
    /**
     * Screen heading. loadAcpDetails sets it to the edit wording and loadAcpData to the add
     * wording.
     */
    @BindView(R.id.textView28)
    TextView textView28;

    @BindView(R.id.view)
    View view;
    @BindView(R.id.textView10)
    TextView textView10;
    @BindView(R.id.imageView6)
    ImageView imageView6;
    //上传的link
    @BindView(R.id.add_cp_link)
    EditText addCpLink;
    //tips
    @BindView(R.id.add_cp_tips)
    EditText addCpTips;

    /**
     * Starts the adapt flow, which opens AcpSearchActivity with request 111 and fills the form
     * from its result. initData hides it in edit mode.
     */
    @BindView(R.id.add_cp_adapt)
    TextView tvAdapt;
    private b_2 popupWindow;
    @BindView(R.id.textView17)
    TextView textView17;


    /**
     * Card showing the bound cookbook's picture, title and creation date. It becomes visible after
     * a successful cookbook lookup and INVISIBLE on unbind, so its space stays reserved.
     */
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
    /**
     * Unbind control. Its click empties the cookbook id, title and image and hides the card.
     */
    @BindView(R.id.add_cookbook_unbindcb)
    TextView addCpunbindcb;


    @BindView(R.id.textView7)
    TextView textView7;

    /**
     * Visible only while the link field has text, as set by inputWatch3. Clicking it validates the
     * link and opens it in FullActivity.
     */
    @BindView(R.id.add_cp_checkbutton)
    Button addCpCheckbutton;
    /**
     * Runs the validation chain and then publish. loadAcpDetails renames it to the save wording
     * for edits.
     */
    @BindView(R.id.add_cp_pushbutton)
    Button addCpPushbutton;


    @BindView(R.id.add_cp_cookexample)
    TextView addCpCookexample;
    /**
     * Shown in place of the check button while the link field is empty. It opens the bind web page
     * just like the change-cookbook control does.
     */
    @BindView(R.id.add_cp_gotocreate)
    TextView addCpGotocreate;
    //temp and time
    @BindView(R.id.add_cp_temperature)
    EditText acp_temperature;
    /**
     * Total time in minutes for the single-step block. Commands carry it in seconds (times 60),
     * and the push-button check also uses it as the ceiling for every timeline row's time.
     */
    @BindView(R.id.add_cp_time)
    EditText acp_time;
    /**
     * Opens AddMasterAcpActivity and finishes this screen, so the current form is dropped.
     */
    @BindView(R.id.tv_master_acpcreate)
    TextView tvGotoMasterAcpCreate;

    //食材
    @BindView(R.id.add_cp_editfoodmaterial)
    EditText addCpEditfoodmaterial;
    //重量
    @BindView(R.id.add_cp_weight)
    EditText addCpWeight;

    @BindView(R.id.add_cp_topLayout)
    ConstraintLayout constraintLayout;

    /**
     * Configured in onCreate for a single picture without the camera, and started with request 178
     * from a timeline row's picture control.
     */
    private MultiImageSelector imageSelector;
    /**
     * Static, so every instance of the screen shares it. onCreate empties it each time a screen is
     * created.
     */
    private static CopyOnWriteArrayList<PictureBean> selectedPictures = new
            CopyOnWriteArrayList<PictureBean>();


    /**
     * Static, so every instance of this screen shares it. Upload callbacks append to it, and its
     * size is the counter that decides when all pictures are done. CopyOnWriteArrayList lets
     * callbacks add entries while another callback iterates it.
     *
     * Static, so these lists outlive a single activity instance. They are cleared when a new
     * upload batch starts, when a create request fails, and by confirming the clear dialog.
     */
    private static CopyOnWriteArrayList<PictureBean> capturedPictures = new
            CopyOnWriteArrayList<PictureBean>();
    /**
     * Static and shared like capturedPictures. It holds each cloud URL at the position its
     * upload was started with.
     */
    private static List<String> pathList = new
            ArrayList<String>();
    /**
     * Counts upload batches, so results that arrive from an earlier batch are ignored.
     */
    private static int uploadBatch = 0;
    private List<String> stepList = new ArrayList<>();
    /**
     * Empty means the screen is creating a recipe. A value of two or more characters switches
     * publish to editing.
     *
     * Empty means a new record, and any value of two or more characters means an edit; see the
     * check before CloudApi.createAcp.
     */
    private String acpId = "";
    private String cookbookUrl = "";
    /**
     * cookbookTitle and cookbookImage are filled only by the request-119 result handler and
     * emptied by the unbind button. Both are sent with create and edit next to cookbookId.
     */
    private String cookbookTitle = "";
    private String cookbookImage = "";
    /**
     * Parsed from the "acp" extra in extract mode. handleExit writes the form back into this same
     * object with buildAcpSingle and passes it to AcpExtractActivity as JSON.
     */
    public AcpSingle acpSingleFromExtract;
    /**
     * This is read once, while the activity is being constructed and before onCreate. The
     * application instance is used because the activity's own context is not ready during field
     * initialisation. It is an empty string when no token is stored.
     *
     * Read once at construction from the application context. It is used only to build the
     * detail-page URL.
     *
     * Read once when the instance is built, so a token saved later is not seen here. The detail
     * URL uses this value, while the request uses the token read again at upload time.
     *
     * Read once when the activity object is created, with "" as the fallback. A token saved later
     * is not seen by this instance.
     */
    private String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
    //加载图片
    private Picasso picasso;

    private b_2 secondPopupWindow;
    private int stepCount = 2;
    /**
     * Tapping it opens the mode list that matches the current text of deviceOnShow.
     */
    @BindView(R.id.add_cp_devicemode_layout)
    ConstraintLayout deviceModeLayout;
    @BindView(R.id.add_cp_devicetype_layout)
    ConstraintLayout deviceTypeLayout;
    /**
     * Device label. Validation, publish, the upload callback and buildAcpSingle all branch on this
     * exact text, so the labels written by createDeviceTypeDialog must equal their string cases.
     */
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView deviceOnShow;
    /**
     * Mode label. The watcher added in onCreate switches the command blocks whenever this text
     * changes, and publish maps the same text to a mode code and Model value.
     */
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;
    /**
     * One entry per timeline row, indexed like the children of acpTimelineParentlayout. Entries
     * with an absolute path are local files that get swapped for cloud URLs, and the literal
     * "path" means the row has no picture.
     *
     * One entry per timeline step in step order, with "path" marking steps that have no image.
     *
     * Holds one entry per timeline row. "path" marks a row with no photo.
     *
     * One entry per timeline row, in row order, with "path" standing in for rows without an image.
     * loadAcpData appends to it without clearing it first.
     */
    private List<String> timelineImagePaths = new ArrayList<>();
    /**
     * Stays empty unless the linked cookbook was fetched successfully.
     *
     * Empty until the cookbook lookup in loadAcpData succeeds.
     */
    private String cookbookId = "";

    //===============that below is about order and mode and so on ...================

    //模式选择布局
    @BindView(R.id.add_cp_commandlayoutsingle)
    LinearLayout mCommandLayoutSingle;
    /**
     * Single microwave-stage block. This block and the single-step, two-stage and three-stage
     * blocks are shown one at a time by the modeOnShow watcher.
     */
    @BindView(R.id.add_cp_commandlayoutmwmw)
    LinearLayout mCommandLayoutmwmw;
    /**
     * Microwave stage followed by one heated stage. It is used by the three two-part combined
     * modes.
     */
    @BindView(R.id.add_cp_commandlayoutmw_twomode)
    LinearLayout mCommandLayoutmwtwomode;
    /**
     * Microwave stage followed by a steam stage and a third heated stage. It is used by the two
     * three-part combined modes.
     */
    @BindView(R.id.add_cp_commandlayoutmw_threemode)
    LinearLayout mCommandLayoutmwthreemode;

    //--------------------微蒸烤一体机语义化---------------------------
    //微波
    @BindView(R.id.add_cp_temperature_mwmw)//mw mw 仅模式微波
    TextView mTVtemperaturemwmw;
    //微蒸
    @BindView(R.id.add_cp_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;
    /**
     * Temperature of the second stage in two-stage modes. It is held to 50–260 like the main
     * temperature field and sent as that stage's SetTemp.
     */
    @BindView(R.id.add_cp_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;
    /**
     * Minutes of the microwave stage in two-stage modes. Commands carry it as seconds, multiplied
     * by 60.
     */
    @BindView(R.id.add_cp_time_mwm_twomode_1)
    EditText mETtimemwtwo1;
    @BindView(R.id.add_cp_time_mwm_twomode_2)
    EditText mETtimemwtwo2;
    /**
     * Stage caption that the modeOnShow watcher rewrites for each two-stage mode. It is display
     * only and is not read when commands are built.
     */
    @BindView(R.id.add_cp_commandlayoutmw_twomode_mode1)
    TextView mTVmwtwomode1;
    @BindView(R.id.add_cp_commandlayoutmw_twomode_mode2)
    TextView mTVmwtwomode2;

    //微蒸烤
    @BindView(R.id.add_cp_temperature_mwm_threemode_1)
    TextView mTVtemperaturemwthree1;
    /**
     * Temperature of the second stage (Model 1) in three-stage modes, kept between 50 and 260 by
     * its watcher and focus check.
     */
    @BindView(R.id.add_cp_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;
    /**
     * Temperature of the third stage in three-stage modes. That stage's Model is 4 or 7 depending
     * on the chosen mode.
     */
    @BindView(R.id.add_cp_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;
    /**
     * Minutes of the microwave stage in three-stage modes, sent in seconds.
     */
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

    /**
     * Minutes for the single microwave stage. Its power level comes from the label in
     * mTVtemperaturemwmw, not from a number field.
     */
    @BindView(R.id.add_cp_time_mwmw)
    EditText mETtimemwmw;

    /**
     * modeCode is a field rather than a local variable, so an unmatched mode sends the code left
     * from the previous publish call.
     *
     * A field rather than a local, so the last mode code chosen stays set until the next switch
     * assigns it. It is sent as the mode argument to create and edit.
     *
     * Defaults to mode 1. The detail load overwrites it only when the device name and model match
     * a known pair.
     *
     * Written by buildAcpSingle as the code of the last chosen mode. Values 11–16 mean combined
     * microwave modes.
     *
     * Mode code kept in step with the label in modeOnShow. It starts as "1" and changes only when
     * loadAcpData matches a known device and model.
     */
    String modeCode = "1";
    private static int twoModeCount = 2;
    private static int threeModeCount = 3;
    /**
     * Index of the row whose picture is being picked. It is set when a row's picture control is
     * tapped and read by upImageListData when the picker returns.
     */
    private int index2 = 0;
    /**
     * Read from the intent's "action" extra in initData, and compared to "acpExtract" in
     * handleExit. initData switches on it, so the launching intent has to supply the extra.
     */
    String action = "normal";
    private b_2 pictureAdapter;
    int count = 0;
    String state = "1";
    String type = "1";
    private String extraString = "";
    private String savedText = "";
    private String selectedText = "";
    private String extraText = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_cooking_process;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores this instance in the static handle, which onDestroy clears again.
        sAddAcpActivity = this;

        // selectedPictures is static, so a list left over from an earlier screen is emptied here.
        selectedPictures.clear();
        // Single pick, no camera and no preselected paths. upImageListData reads only the first
        // result, and count(1) makes that the only result.
        imageSelector = MultiImageSelector.create();
        imageSelector
                .origin((ArrayList<String>) null)
                .showCamera(false)
                .count(1);

        closeInputMethod();

        // Temperature fields get two checks. inputWatch clears values above 260 while the user
        // types, and this focus listener clears values below 50 when focus leaves, so the 50–260
        // range holds without blocking partial input such as 2 on the way to 250.
        acp_temperature.addTextChangedListener(inputWatch(acp_temperature));
        acp_temperature.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(acp_temperature.getText().toString())) {

                        // Example: leaving the field with 45 clears it and shows the range hint,
                        // while 180 stays. Empty text is skipped, so a cleared field is not
                        // checked again.
                        if (Integer.parseInt(acp_temperature.getText().toString()) < 50) {
                            acp_temperature.setText("");
                            Toast.makeText(
                                    mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        // Same pair of checks for the second-stage temperature of the two-stage modes.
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
        // Same pair of checks for the second-stage temperature of the three-stage modes.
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
        // Same pair of checks for the third-stage temperature of the three-stage modes.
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
        // Minute fields. inputWatch2 clears values above 360 while typing and strips leading
        // zeros, so the only zero value that can remain is "0", which this focus check clears.
        acp_time.addTextChangedListener(inputWatch2(acp_time));
        acp_time.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    // Example: typing 00 becomes 0 through the watcher, and leaving the field then
                    // empties it and shows the 1–360 hint.
                    if (("0").equals(acp_time.getText().toString())) {
                        acp_time.setText("");
                        Toast.makeText(
                                mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        // Same minute checks for the single microwave stage.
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
        // Same minute checks for the microwave stage of two-stage modes.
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
        // Same minute checks for the second stage of two-stage modes.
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
        // Same minute checks for the microwave stage of three-stage modes.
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
        // Same minute checks for the second stage of three-stage modes.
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
        // Same minute checks for the third stage of three-stage modes.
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
        // Shows the check button while the link has text and the create-link entry while it is
        // empty.
        addCpLink.addTextChangedListener(inputWatch3(addCpLink));
        // Clears a title whose whole text is a single space.
        addCpEdittitle.addTextChangedListener(inputWatch_title(addCpEdittitle));
        addCpEdittitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        Log.d(TAG, "onCreate: token-------: " + (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", ""));
        // Keeps the four command blocks in step with the mode label. The mode dialogs, the device
        // dialog and both loaders change the label through setText, so every mode change passes
        // through this watcher.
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
                    // Single microwave stage: power picker plus minutes.
                    case "微波": {
                        mCommandLayoutSingle.setVisibility(View.GONE);
                        mCommandLayoutmwmw.setVisibility(View.VISIBLE);
                        mCommandLayoutmwtwomode.setVisibility(View.GONE);
                        mCommandLayoutmwthreemode.setVisibility(View.GONE);
                        break;
                    }
                    // Two-stage modes. The first caption always reads microwave, and the second
                    // names the heated stage for the chosen label.
                    case "微蒸":
                    case "微烤":
                    case "微烘": {
                        mCommandLayoutSingle.setVisibility(View.GONE);
                        mCommandLayoutmwmw.setVisibility(View.GONE);
                        mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                        mCommandLayoutmwthreemode.setVisibility(View.GONE);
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
                    // Three-stage modes: microwave, then steam, then grill or bake depending on
                    // the label.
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
                    // Any other text, including the single-step labels and empty text, shows the
                    // single temperature-and-time block.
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
        // The three microwave power labels open the same five-option picker, which writes the
        // chosen label into the view that was tapped.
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

    /**
     * Click dispatcher for the views listed in the annotation. The switch compares view.getId()
     * with R.id constants, and the token is read fresh on each click for the bind page URL.
     */
    @RequiresApi(api = 21)
    @OnClick({2131689780, 2131689784, 2131689759, 2131689824, 2131689873, 2131689815, 2131689828, 2131689863,
            2131689856, 2131689754, 2131689853, 2131689864, 2131689819, 2131689870, 2131689871, 2131689867, 2131689868})
    public void onViewClick(View view) {
        String str = (String) SpUtils.get(this, "device_token", "");
        switch (view.getId()) {
            case R.id.add_cp_back: {
                handleExit();
                break;
            }
            case R.id.add_cp_devicetype_layout: {
                createDeviceTypeDialog();
                break;
            }
            // The mode choices depend on the device label. "蒸箱" has a single mode and sets it
            // directly, while an empty or unknown device label does nothing.
            case R.id.add_cp_devicemode_layout: {
                // the mode choice depends on the selected device type
                switch ((String) deviceOnShow.getText()) {
                    case "微蒸烤一体机":
                        createMWSteamOvenModeDialog();
                        break;
                    case "烤箱":
                        createOvenModeDialog();
                        break;
                    case "蒸箱":
                        modeOnShow.setText("普通蒸");
                        break;
                    case "蒸烤箱":
                        createSteamOvenModeDialog();
                        break;
                    default:
                        break;
                }
                break;
            }
            // The picture and the title of the bound cookbook both open its detail page.
            case R.id.add_cookbook_cookbookimage:
            case R.id.add_cookbook_cookbooktitle: {
                openRecipeDetail();
                break;
            }
            // Toggles the timeline area, and the arrow icon follows the new state.
            case R.id.add_cp_timelinelayout: {
                if (acpTimelineOutlayout.getVisibility() == View.VISIBLE) {
                    acpTimelineOutlayout.setVisibility(View.GONE);
                    iVAddTimeLineShow.setImageResource(R.drawable.back_bottom);

                } else {
                    acpTimelineOutlayout.setVisibility(View.VISIBLE);
                    iVAddTimeLineShow.setImageResource(R.drawable.back_top);
                }
                break;
            }
            // Both controls open the bind web page with the token and the bind flag. The chosen
            // cookbook comes back through onActivityResult as request 119.
            case R.id.add_cp_gotocreate:
            case R.id.add_cookbook_cookbookchange: {
                String url = String.format("https://app.example/static/list/index.html#/acp_relation?token=%s&app=bind", str);
                Intent intent = new Intent(this, FullActivity.class);
                intent.putExtra("type", 113);
                intent.putExtra("url", url);
                startActivityForResult(intent, 119);
                break;
            }
            // Unbinding empties the id, title and image that publish sends, hides the card and the
            // link input, and shows the manual-entry switch again.
            case R.id.add_cookbook_unbindcb: {
                //取消绑定关联cookbook
                cookbookId = "";
                cookbookTitle = "";
                cookbookImage = "";
                addCookbookLinklayout.setVisibility(View.INVISIBLE);
                linearLayout.setVisibility(View.GONE);
                textView18.setVisibility(View.VISIBLE);
                break;
            }
            // check stays true only if link, foods, weight, tips and title are all empty and the
            // timeline area is GONE. Example: an untouched form goes straight to the search
            // screen, while a typed title brings up the clear dialog first.
            case R.id.add_cp_adapt: {
                closeInputMethod();
                boolean check = true;
                if (!TextUtils.isEmpty(addCpLink.getText())) {
                    check = false;
                }
                if (!TextUtils.isEmpty(addCpEditfoodmaterial.getText())) {
                    check = false;
                }
                if (!TextUtils.isEmpty(addCpWeight.getText())) {
                    check = false;
                }
                if (!TextUtils.isEmpty(addCpTips.getText())) {
                    check = false;
                }
                if (!TextUtils.isEmpty(addCpEdittitle.getText())) {
                    check = false;
                }
                if (acpTimelineOutlayout.getVisibility() != View.GONE) {
                    check = false;
                }
                if (check) {
                    Intent intent = new Intent(this, AcpSearchActivity.class);
                    startActivityForResult(intent, 111);
                } else {
                    createClearDialog();
                }

                break;
            }
            // Validates the trimmed link with isURL2 and opens it in FullActivity, or shows the
            // link hint when it does not match.
            case R.id.add_cp_checkbutton: {
                if (!TextUtils.isEmpty(addCpLink.getText().toString().trim())) {
                    String url1 = addCpLink.getText().toString().trim();
                    if (isURL2(url1)) {
                        if (url1.contains("http")) {
                            url1.replace("http", "https");
                        }
                        String httpurl1 = url1;
                        if (!url1.contains("http") && !url1.contains("https")) {
                            httpurl1 = "http://" + url1;
                        }
                        Intent intent = new Intent(this, FullActivity.class);
                        intent.putExtra("type", 113);
                        intent.putExtra("url", httpurl1);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "请检查网址链接是否正确", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            // Switches to the master program screen and finishes this one, dropping the form.
            case R.id.tv_master_acpcreate: {
                Intent intent = new Intent(this, AddMasterAcpActivity.class);
                startActivity(intent);
                finish();
                break;
            }
            // The "path" entry is added before the view, so both grow together. refreshTimeline
            // then numbers the new row and binds its listeners.
            case R.id.acp_timeline_additem: {
                timelineImagePaths.add("path");
                addTimelineItem();
                refreshTimeline();
                break;
            }
            // Manual link entry: shows the link input and hides this switch.
            case R.id.textView18: {//手动输入
                linearLayout.setVisibility(View.VISIBLE);
                textView18.setVisibility(View.GONE);
                break;
            }
            // Validation chain for publishing. The first failing check shows a toast and returns,
            // so each later check can assume the earlier ones passed, and publish runs only when
            // all of them pass.
            case R.id.add_cp_pushbutton: {
                if (NetworkUtils.isConnected(this)) {
                    // Every visible row must have step text or a picture.
                    if (isTimelineComplete() == false) {
                        Toast.makeText(context, "时间线图片和文字必填一项", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.d("AddacpActivity", "onViewClick: newgood 首次采集 未转换图片列表:" + timelineImagePaths.size() + "\n" + "content:" + timelineImagePaths.toString());
                    // The title must be non-empty. The length is tested without trimming.
                    if (addCpEdittitle.getText() == null || addCpEdittitle.getText().length() < 1) {
                        ToastUtils.makeText(context, "请填写标题", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The main minute field is required for every device because it is the ceiling
                    // for the timeline check below.
                    if (acp_time.getText() == null || acp_time.getText().length() < 1) {
                        ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A total below 1 is refused. Example: "0" shows the zero-time hint.
                    if (acp_time.getText() == null || Integer.parseInt(acp_time.getText().toString()) < 1) {
                        ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Weight must parse as an integer of at least 1. The catch turns text that
                    // does not parse into the same weight hint instead of an exception.
                    try {
                        if (addCpWeight.getText() == null || addCpWeight.getText().toString().isEmpty() || Integer.parseInt(addCpWeight.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "请填写重量", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        ToastUtils.makeText(context, "请填写重量", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Total time in minutes, trimmed, used as the ceiling for the timeline steps.
                    int all = Integer.parseInt(acp_time.getText().toString().trim());
                    // Each row's HH:mm text is turned into minutes and the largest is kept, and an
                    // empty row time stops publishing. Example: rows at 00:05 and 01:10 give 5 and
                    // 70, so a total of 60 is refused and textView15 and textView17 turn red.
                    if (acpTimelineParentlayout.getVisibility() == View.VISIBLE) {
                        int max = 0;
                        for (int i = 0; i < acpTimelineParentlayout.getChildCount(); i++) {
                            View timeLine = acpTimelineParentlayout.getChildAt(i);
                            TextView timeTV = (TextView) timeLine.findViewById(R.id.acp_timeline_item_timepick);
                            if (TextUtils.isEmpty(timeTV.getText().toString())) {
                                ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            int time = parseTimeToMinutes(timeTV.getText().toString());
                            if (time > max) {
                                max = time;
                            }
                        }
                        if (all < max) {
                            ToastUtils.makeText(context, "时间线时间不能大于总时间", Toast.LENGTH_SHORT).show();
                            textView15.setTextColor(getResources().getColor(R.color.red));
                            textView17.setTextColor(getResources().getColor(R.color.red));
                            return;
                        } else {
                            // Passing resets both labels to black, undoing a red mark from an
                            // earlier attempt.
                            textView15.setTextColor(getResources().getColor(R.color.black));
                            textView17.setTextColor(getResources().getColor(R.color.black));
                        }
                    }

                    // The three single-step devices need a main temperature of at least 50. Their
                    // time was already checked above.
                    if ("烤箱".equals(deviceOnShow.getText().toString()) || "蒸箱".equals(deviceOnShow.getText().toString())
                            || "蒸烤箱".equals(deviceOnShow.getText().toString())) {
                        if (acp_temperature.getText() == null || acp_temperature.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写温度", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (acp_temperature.getText() == null || Integer.parseInt(acp_temperature.getText().toString()) < 50) {
                            ToastUtils.makeText(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    } else if ("微波".equals(modeOnShow.getText().toString())) {
                        // Single microwave stage: only its minutes are checked here, and its power
                        // comes from the picker label.
                        if (mETtimemwmw.getText() == null || mETtimemwmw.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (mETtimemwmw.getText() == null || Integer.parseInt(mETtimemwmw.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    } else if ("微蒸".equals(modeOnShow.getText().toString()) || "微烤".equals(modeOnShow.getText().toString()) || "微烘".equals(modeOnShow.getText().toString())) {
                        // Two-stage modes: microwave minutes, then a temperature of at least 50
                        // and minutes for the second stage, checked in that order.
                        if (mETtimemwtwo1.getText() == null || mETtimemwtwo1.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtimemwtwo1.getText() == null || Integer.parseInt(mETtimemwtwo1.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtemperaturemwtwo2.getText() == null || mETtemperaturemwtwo2.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写温度", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtemperaturemwtwo2.getText() == null || Integer.parseInt(mETtemperaturemwtwo2.getText().toString()) < 50) {
                            ToastUtils.makeText(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtimemwtwo2.getText() == null || mETtimemwtwo2.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtimemwtwo2.getText() == null || Integer.parseInt(mETtimemwtwo2.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                            return;
                        }


                    } else if ("微蒸烤".equals(modeOnShow.getText().toString()) || "微蒸烘".equals(modeOnShow.getText().toString())) {
                        // Three-stage modes: microwave minutes, then temperature and minutes for
                        // the second stage, then the same for the third stage.
                        if (mETtimemwthree1.getText() == null || mETtimemwthree1.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtimemwthree1.getText() == null || Integer.parseInt(mETtimemwthree1.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtemperaturemwthree2.getText() == null || mETtemperaturemwthree2.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写温度", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtemperaturemwthree2.getText() == null || Integer.parseInt(mETtemperaturemwthree2.getText().toString()) < 50) {
                            ToastUtils.makeText(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtimemwthree2.getText() == null || mETtimemwthree2.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtimemwthree2.getText() == null || Integer.parseInt(mETtimemwthree2.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtemperaturemwthree3.getText() == null || mETtemperaturemwthree3.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写温度", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtemperaturemwthree3.getText() == null || Integer.parseInt(mETtemperaturemwthree3.getText().toString()) < 50) {
                            ToastUtils.makeText(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtimemwthree3.getText() == null || mETtimemwthree3.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mETtimemwthree3.getText() == null || Integer.parseInt(mETtimemwthree3.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        // Any other case, including the single-step modes of the combined device,
                        // needs the main temperature and time.
                        if (acp_temperature.getText() == null || acp_temperature.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写温度", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (acp_temperature.getText() == null || Integer.parseInt(acp_temperature.getText().toString()) < 50) {
                            ToastUtils.makeText(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (acp_time.getText() == null || acp_time.getText().length() < 1) {
                            ToastUtils.makeText(context, "请填写时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (acp_time.getText() == null || Integer.parseInt(acp_time.getText().toString()) < 1) {
                            ToastUtils.makeText(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }


                    // Weight text longer than five characters is refused as over the limit.
                    // Example: 123456 is refused, while 99999 passes.
                    if (addCpWeight.getText() == null || addCpWeight.getText().length() > 5) {
                        ToastUtils.makeText(context, "重量超标", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Tips may hold at most 100 characters.
                    if (addCpTips.getText() == null || addCpTips.getText().length() > 100) {
                        ToastUtils.makeText(context, "小提示最多100个字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!TextUtils.isEmpty(addCpLink.getText().toString().trim())) {
                        String url = addCpLink.getText().toString().trim();
                        if (isURL2(url)) {
                            if (!url.contains("http://") && !url.contains("https://")) {
                                url = "http://" + url;
                            }
                            cookbookUrl = url;
                        } else {
                            Toast.makeText(context, "请检查网址链接是否正确", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }
                    // publish returns before the request finishes, and the results arrive later in
                    // its callbacks.
                    ToastUtils.makeText(context, "正在发布...", Toast.LENGTH_SHORT).show();
                    publish();
                } else {
                    // Without a network connection nothing is sent and the form stays as it is.
                    ToastUtils.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Chooses the entry path from the "action" extra. Any value other than "edit" and "acpExtract"
     * leaves an empty form for a new program.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        action = intent.getStringExtra("action");

        // Picasso is set up here for the local picture thumbnails in upImageListData and
        // loadAcpData.
        picasso = Picasso.with(context);
        switch (action) {
            case "edit":
                tvAdapt.setVisibility(View.GONE);
                textView7.setVisibility(View.GONE);
                // Without "acpid", the adapt controls are hidden but the form stays empty and
                // acpId stays "", so a publish from here creates a new program.
                if (intent.getStringExtra("acpid") != null) {
                    acpId = intent.getStringExtra("acpid");
                    Log.d("AddacpActivity", "onCreate:  reEdit acpid:" + acpId);
                    loadAcpDetails(acpId);
                } else {
                    Log.d("AddacpActivity", "onCreate: acpid lost");
                }
                break;
            case "acpExtract":
                String data_str = intent.getStringExtra("acp");
                // The "acp" extra is parsed into AcpSingle and kept, because handleExit later
                // writes the form back into this same object.
                acpSingleFromExtract = new Gson().fromJson(data_str, AcpSingle.class);
                loadAcpData(acpSingleFromExtract);
                break;
            default:
                break;
        }
    }

    @Override
    protected View getContentView() {
        return null;
    }

    /**
     * 发表
     */
    private void publish() {
        String token = (String) SpUtils.get(this, "device_token", "");
        String foodtitle = addCpEdittitle.getText().toString().trim();
        String foodmatals = addCpEditfoodmaterial.getText().toString().trim();
        String device = deviceOnShow.getText().toString().trim();
        String mode = modeOnShow.getText().toString().trim();
        String temperature1 = acp_temperature.getText().toString().trim();
        String time1 = acp_time.getText().toString().trim();
        // Defaults used when nothing below replaces them: device code "11" (kept for "烤箱", which
        // has no case in the device-code switch), temperature "100", and time "600", which is 10
        // minutes times 60.
        String deviceCode = "11";
        String temptemp = "100";
        String temptime = String.valueOf(Integer.parseInt("10") * 60);
        // The three single-step devices take the main temperature as typed and turn the minutes
        // into seconds. Example: 180 and 25 give temptemp "180" and temptime "1500".
        if ("蒸箱".equals(device) || "蒸烤箱".equals(device) || "烤箱".equals(device)) {
            temptemp = temperature1;
            temptime = time1;
            temptime = String.valueOf(Integer.parseInt(temptime) * 60);
        } else if ("微蒸烤一体机".equals(device) && ("微波".equals(mode) || "微蒸".equals(mode) || "微烤".equals(mode) || "微烘".equals(mode) || "微蒸烤".equals(mode) || "微蒸烘".equals(mode))) {
            // 微波组合模式的温度和时间在下面单独读取
        } else if ("微蒸烤一体机".equals(device)) {
            // Other modes of the combined device read the same single-step fields. Its six
            // combined microwave modes were skipped above and get their values in the later switch
            // on modeOnShow.
            temptemp = temperature1;
            temptime = time1;
            temptime = String.valueOf(Integer.parseInt(temptime) * 60);
        }
        // Device code sent with the request: 20, 21 or 30 for these three labels, and 11
        // otherwise.
        switch (device) {
            case "蒸箱":
                deviceCode = "20";
                break;
            case "蒸烤箱":
                deviceCode = "21";
                break;
            case "微蒸烤一体机":
                deviceCode = "30";
                break;
        }
        // modetime closes the Model value and the array, and each case sets it together with
        // modeCode. When the label matches no case, modetime stays empty and modeCode is not
        // touched here.
        String modetime = "";
        switch (device) {
            case "蒸箱":
                modeCode = "1";
                modetime = "1}]";
                break;
            case "蒸烤箱":
                // Steam-oven labels map to codes 1–8 in this order. Both loaders map the same
                // codes back to the same labels, so changing one table means changing the others.
                switch (mode) {
                    case "普通蒸":
                        modeCode = "1";
                        modetime = "1}]";
                        break;
                    case "高温蒸":
                        modeCode = "2";
                        modetime = "2}]";
                        break;
                    case "加湿烤":
                        modeCode = "3";
                        modetime = "3}]";
                        break;
                    case "烧烤":
                        modeCode = "4";
                        modetime = "4}]";
                        break;
                    case "快烧烤":
                        modeCode = "5";
                        modetime = "5}]";
                        break;
                    case "风扇烤":
                        modeCode = "6";
                        modetime = "6}]";
                        break;
                    case "烘焙烤":
                        modeCode = "7";
                        modetime = "7}]";
                        break;
                    case "解冻":
                        modeCode = "8";
                        modetime = "8}]";
                        break;
                    default:
                        break;
                }
                break;
            case "烤箱":
                // Oven labels map to codes 1–8. "风扇烤" and "烧烤" carry different codes here than for
                // the steam oven (5 and 6 against 6 and 4), so a label is only meaningful together
                // with the device.
                switch (mode) {
                    case "快热":
                        modeCode = "1";
                        modetime = "1}]";
                        break;
                    case "风焙烤":
                        modeCode = "2";
                        modetime = "2}]";
                        break;
                    case "焙烤":
                        modeCode = "3";
                        modetime = "3}]";
                        break;
                    case "底加热":
                        modeCode = "4";
                        modetime = "4}]";
                        break;
                    case "风扇烤":
                        modeCode = "5";
                        modetime = "5}]";
                        break;
                    case "烧烤":
                        modeCode = "6";
                        modetime = "6}]";
                        break;
                    case "强烧烤":
                        modeCode = "7";
                        modetime = "7}]";
                        break;
                    case "增强烧烤":
                        modeCode = "8";
                        modetime = "8}]";
                        break;
                    default:
                        break;
                }
                break;
            case "微蒸烤一体机":
                // Single-step modes of the combined device use codes 1–10 and 17–20. Codes 11–16
                // are set in the combined-mode switch below, which runs after this one and
                // replaces modeCode.
                switch (mode) {
                    case "普通蒸":
                        modeCode = "1";
                        modetime = "1}]";
                        break;
                    case "高温蒸":
                        modeCode = "2";
                        modetime = "2}]";
                        break;
                    case "加湿烤":
                        modeCode = "3";
                        modetime = "3}]";
                        break;
                    case "烧烤":
                        modeCode = "4";
                        modetime = "4}]";
                        break;
                    case "快烤":
                        modeCode = "5";
                        modetime = "5}]";
                        break;
                    case "风扇烤":
                        modeCode = "6";
                        modetime = "6}]";
                        break;
                    case "烘焙":
                        modeCode = "7";
                        modetime = "7}]";
                        break;
                    case "解冻":
                        modeCode = "8";
                        modetime = "8}]";
                        break;
                    case "发酵":
                        modeCode = "9";
                        modetime = "9}]";
                        break;
                    case "双动力烤":
                        modeCode = "10";
                        modetime = "10}]";
                        break;
                    case "除垢":
                        modeCode = "17";
                        modetime = "17}]";
                        break;
                    case "除味":
                        modeCode = "18";
                        modetime = "18}]";
                        break;
                    case "消毒":
                        modeCode = "19";
                        modetime = "19}]";
                        break;
                    case "烘干":
                        modeCode = "20";
                        modetime = "20}]";
                        break;
                    default:
                        break;
                }
                break;
        }

        String timeline;
        // Single-step command array. Example: device "蒸烤箱", mode "烧烤", 200 degrees and 30 minutes
        // give [{"SetTime":1800,"SetTemp":200,"Model":4}].
        timeline = "[{\"SetTime\":" + temptime + ",\"SetTemp\":" + temptemp + ",\"Model\":" + modetime;

        // For the combined device, the six combined mode labels replace timeline with a
        // multi-stage array whose first stage is the microwave stage (Model 11). Other labels keep
        // the single-step array built above.
        if ("微蒸烤一体机".equals(device)) {
            String temptimeLINE = "[{\"SetTime\":" + temptime + ",\"SetTemp\":" + temptemp + ",\"Model\":1}]";
            switch (modeOnShow.getText().toString()) {
                // Power labels from the picker map to 101–105, and any other text maps to an empty
                // value. Example: "中火" and 5 minutes give
                // [{"SetTime":300,"SetTemp":103,"Model":11}].
                case "微波":
                    modeCode = "11";
                    mode = mTVtemperaturemwmw.getText().toString();
                    switch (mode) {
                        case "超低火":
                            mode = "101";
                            break;
                        case "低火":
                            mode = "102";
                            break;
                        case "中火":
                            mode = "103";
                            break;
                        case "高火":
                            mode = "104";
                            break;
                        case "超高火":
                            mode = "105";
                            break;
                        default:
                            mode = "";
                            break;
                    }
                    temptime = mETtimemwmw.getText().toString();
                    temptime = String.valueOf(Integer.parseInt(temptime) * 60);
                    timeline = "[{\"SetTime\":" + temptime + ",\"SetTemp\":" + mode + ",\"Model\":11}]";
                    break;
                // Microwave stage followed by a Model 1 stage. This switch has no default branch,
                // so a power label outside the five keeps its text. Example: "高火", 3 minutes, then
                // 100 degrees for 10 minutes gives
                // [{"SetTime":180,"SetTemp":104,"Model":11},{"SetTime":600,"SetTemp":100,"Model":1}].
                case "微蒸":
                    modeCode = "12";
                    mode = mTVtemperaturemwtwo1.getText().toString();
                    switch (mode) {
                        case "超低火":
                            mode = "101";
                            break;
                        case "低火":
                            mode = "102";
                            break;
                        case "中火":
                            mode = "103";
                            break;
                        case "高火":
                            mode = "104";
                            break;
                        case "超高火":
                            mode = "105";
                            break;
                    }
                    temptime = mETtimemwtwo1.getText().toString();
                    temptime = String.valueOf(Integer.parseInt(temptime) * 60);
                    temptemp = mETtemperaturemwtwo2.getText().toString();
                    timeline = "[{\"SetTime\":" + temptime + ",\"SetTemp\":" + mode + ",\"Model\":11},{\"SetTime\":" + String.valueOf(Integer.parseInt(mETtimemwtwo2.getText().toString()) * 60) + ",\"SetTemp\":" + temptemp + ",\"Model\":1}]";
                    break;
                // Same two-stage shape as above, with Model 4 for the second stage and mode code
                // 13.
                case "微烤":
                    modeCode = "13";
                    mode = mTVtemperaturemwtwo1.getText().toString();
                    switch (mode) {
                        case "超低火":
                            mode = "101";
                            break;
                        case "低火":
                            mode = "102";
                            break;
                        case "中火":
                            mode = "103";
                            break;
                        case "高火":
                            mode = "104";
                            break;
                        case "超高火":
                            mode = "105";
                            break;
                    }
                    temptime = mETtimemwtwo1.getText().toString();
                    temptime = String.valueOf(Integer.parseInt(temptime) * 60);
                    temptemp = mETtemperaturemwtwo2.getText().toString();
                    timeline = "[{\"SetTime\":" + temptime + ",\"SetTemp\":" + mode + ",\"Model\":11},{\"SetTime\":" + String.valueOf(Integer.parseInt(mETtimemwtwo2.getText().toString()) * 60) + ",\"SetTemp\":" + temptemp + ",\"Model\":4}]";
                    break;
                // Same two-stage shape, with Model 7 for the second stage and mode code 14.
                case "微烘":
                    modeCode = "14";
                    mode = mTVtemperaturemwtwo1.getText().toString();
                    switch (mode) {
                        case "超低火":
                            mode = "101";
                            break;
                        case "低火":
                            mode = "102";
                            break;
                        case "中火":
                            mode = "103";
                            break;
                        case "高火":
                            mode = "104";
                            break;
                        case "超高火":
                            mode = "105";
                            break;
                    }
                    temptime = mETtimemwtwo1.getText().toString();
                    temptime = String.valueOf(Integer.parseInt(temptime) * 60);
                    temptemp = mETtemperaturemwtwo2.getText().toString();
                    timeline = "[{\"SetTime\":" + temptime + ",\"SetTemp\":" + mode + ",\"Model\":11},{\"SetTime\":" + String.valueOf(Integer.parseInt(mETtimemwtwo2.getText().toString()) * 60) + ",\"SetTemp\":" + temptemp + ",\"Model\":7}]";
                    break;

                // Three stages with Models 11, 1 and 4. The second stage takes the fields ending
                // in 2 and the third stage the fields ending in 3. temptime is reused to hold the
                // whole array before it is copied into timeline.
                case "微蒸烤":
                    modeCode = "15";
                    mode = mTVtemperaturemwthree1.getText().toString();
                    switch (mode) {
                        case "超低火":
                            mode = "101";
                            break;
                        case "低火":
                            mode = "102";
                            break;
                        case "中火":
                            mode = "103";
                            break;
                        case "高火":
                            mode = "104";
                            break;
                        case "超高火":
                            mode = "105";
                            break;
                    }
                    temptime = mETtimemwthree1.getText().toString();
                    temptime = String.valueOf(Integer.parseInt(temptime) * 60);
                    temptemp = mETtemperaturemwthree2.getText().toString();
                    String temptime2 = mETtimemwthree2.getText().toString();
                    temptime2 = String.valueOf(Integer.parseInt(temptime2) * 60);
                    String temptemp2 = mETtemperaturemwthree3.getText().toString();
                    temptime = "[{\"SetTime\":" + temptime + ",\"SetTemp\":" + mode + ",\"Model\":11},{\"SetTime\":" + temptime2 + ",\"SetTemp\":" + temptemp + ",\"Model\":1},{\"SetTime\":" + String.valueOf(Integer.parseInt(mETtimemwthree3.getText().toString()) * 60) + ",\"SetTemp\":" + temptemp2 + ",\"Model\":4}]";
                    timeline = temptime;
                    break;
                // Same three-stage shape, with Model 7 for the last stage and mode code 16.
                case "微蒸烘":
                    modeCode = "16";
                    mode = mTVtemperaturemwthree1.getText().toString();
                    switch (mode) {
                        case "超低火":
                            mode = "101";
                            break;
                        case "低火":
                            mode = "102";
                            break;
                        case "中火":
                            mode = "103";
                            break;
                        case "高火":
                            mode = "104";
                            break;
                        case "超高火":
                            mode = "105";
                            break;
                    }
                    temptime = mETtimemwthree1.getText().toString();
                    temptime = String.valueOf(Integer.parseInt(temptime) * 60);
                    temptemp = mETtemperaturemwthree2.getText().toString();
                    String temptime22 = mETtimemwthree2.getText().toString();
                    temptime22 = String.valueOf(Integer.parseInt(temptime22) * 60);
                    String temptemp22 = mETtemperaturemwthree3.getText().toString();
                    temptime = "[{\"SetTime\":" + temptime + ",\"SetTemp\":" + mode + ",\"Model\":11},{\"SetTime\":" + temptime22 + ",\"SetTemp\":" + temptemp + ",\"Model\":1},{\"SetTime\":" + String.valueOf(Integer.parseInt(mETtimemwthree3.getText().toString()) * 60) + ",\"SetTemp\":" + temptemp22 + ",\"Model\":7}]";
                    timeline = temptime;
                    break;

            }
        }
        // Weight is sent untrimmed. The push-button checks already required it to parse as at
        // least 1 and to be at most five characters long.
        String weight = addCpWeight.getText().toString();
        String tips = addCpTips.getText().toString().trim();


        // hasTimelineImages is true whenever the list has any entry, and each row adds an entry
        // even without a picture ("path"). So this branch tests whether any timeline row exists,
        // and with none the request sends "[]" as the timeline.
        if (!hasTimelineImages()) {

            // New program when acpId is shorter than two characters. On success, the detail screen
            // gets the new id both in its URL and in the "acpid" extra, and this screen finishes.
            if (acpId.length() < 2) {
                CloudApi.createAcp(token, foodtitle, deviceCode, modeCode, device, timeline, "[]", foodmatals, weight, tips, cookbookId, cookbookTitle, cookbookImage, cookbookUrl, new CloudApi.ResultCallback() {
                    @Override
                    public void result(Object result) {
                        parseAcpDetails((String) result);
                    }

                    // Helper on the anonymous callback. A response code other than 0 leaves the
                    // form in place so the user can publish again.
                    public void parseAcpDetails(String response) {
                        Gson g = new Gson();
                        AcpSingle bean = g.fromJson(response, AcpSingle.class);
                        // Code 0 means success, and getData().getId() then gives the id of the
                        // saved program.
                        if (bean.getCode() == 0) {
                            int cookID = bean.getData().getId();
                            //发表成功
                            String url = "https://kitchen-cloud.example/static/list/index.html#/new_acp_detail?token=" + deviceToken + "&cook_id=" + cookID + "&start_acp=show";
                            Intent i = new Intent(AddCookingProcessActivity.this, DeviceControlActivity.class);
                            i.putExtra("url", url);
                            i.putExtra("acpid", cookID + "");
                            Log.d(TAG, "result: 抓取 无时间线 跳转发布的acp详情页" + cookID);
                            startActivity(i);
                            Log.d(TAG, "result: 抓取 无时间线数据" + response);
                            finish();//结束此页
                        } else {
                            ToastUtils.makeText(mContext, "发布失败 请重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError() {
                        ToastUtils.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                //编辑进来
                CloudApi.changeAcp(acpId, token, foodtitle, deviceCode, modeCode, device, timeline, "[]", foodmatals, weight, tips, cookbookId, cookbookTitle, cookbookImage, cookbookUrl, new CloudApi.ResultCallback() {
                    @Override
                    public void result(Object result) {
                        parseAcpDetails((String) result);
                    }

                    public void parseAcpDetails(String response) {
                        Gson g = new Gson();
                        AcpSingle bean = g.fromJson(response, AcpSingle.class);
                        // The edit path sends acpId first. On success it opens the detail screen
                        // without an "acpid" extra and shows the success toast before finishing.
                        if (bean.getCode() == 0) {
                            int cookID = bean.getData().getId();
                            String url = "https://kitchen-cloud.example/static/list/index.html#/new_acp_detail?token=" + deviceToken + "&cook_id=" + cookID + "&start_acp=show";
                            //编辑成功 跳回详情页
                            Intent i = new Intent(AddCookingProcessActivity.this, DeviceControlActivity.class);
                            i.putExtra("url", url);
                            Log.d(TAG, "result: 抓取 无时间线 跳转发布的acp详情页" + cookID);
                            startActivity(i);
                            Log.d(TAG, "result: 抓取 无时间线数据" + response);
                            ToastUtils.makeText(mContext, "发布成功", Toast.LENGTH_SHORT).show();
                            finish();//结束此页
                        } else {
                            ToastUtils.makeText(mContext, "发布失败 请重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError() {
                        ToastUtils.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
            }


        } else {
            //上传时间线
            String timelineString = getTimeLineData();
            // A length above 3 separates real timeline text from the "x" marker. When uploads were
            // started, nothing is sent here, because the upload callback that completes the batch
            // builds and sends the request itself. Example: "x" has length 1, so both calls below
            // are skipped.
            if (timelineString.length() > 3) {//这样才是 时间线数据 非空字符串

                // Same create-or-edit split on acpId as in the branch without rows.
                if (acpId.length() < 2) {
                    // Same create request as the branch without rows, but with the timeline built
                    // from rows whose pictures are all remote or absent.
                    CloudApi.createAcp(token, foodtitle, deviceCode, modeCode, device, timeline, timelineString, foodmatals, weight, tips, cookbookId, cookbookTitle, cookbookImage, cookbookUrl, new CloudApi.ResultCallback() {
                        @Override
                        public void result(Object result) {
                            parseAcpDetails((String) result);
                        }

                        public void parseAcpDetails(String response) {
                            Gson g = new Gson();
                            AcpSingle bean = g.fromJson(response, AcpSingle.class);
                            if (bean.getCode() == 0) {
                                int cookID = bean.getData().getId();
                                //发表成功
                                String url = "https://kitchen-cloud.example/static/list/index.html#/new_acp_detail?token=" + deviceToken + "&cook_id=" + cookID + "&start_acp=show";
                                Intent i = new Intent(AddCookingProcessActivity.this, DeviceControlActivity.class);
                                i.putExtra("url", url);
                                i.putExtra("acpid", cookID + "");
                                Log.d(TAG, "result: 抓取 无时间线 跳转发布的acp详情页" + cookID);
                                startActivity(i);
                                Log.d(TAG, "result: 抓取 无时间线数据" + response);
                                finish();//结束此页
                            } else {
                                ToastUtils.makeText(mContext, "发布失败 请重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError() {
                            ToastUtils.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Edit counterpart of the create call above. It sends the same timeline text
                    // with acpId in front.
                    CloudApi.changeAcp(acpId, token, foodtitle, deviceCode, modeCode, device, timeline, timelineString, foodmatals, weight, tips, cookbookId, cookbookTitle, cookbookImage, cookbookUrl, new CloudApi.ResultCallback() {
                        @Override
                        public void result(Object result) {
                            parseAcpDetails((String) result);
                        }

                        public void parseAcpDetails(String response) {
                            Gson g = new Gson();
                            AcpSingle bean = g.fromJson(response, AcpSingle.class);
                            if (bean.getCode() == 0) {
                                int cookID = bean.getData().getId();
                                String url = "https://kitchen-cloud.example/static/list/index.html#/new_acp_detail?token=" + deviceToken + "&cook_id=" + cookID + "&start_acp=show";
                                //编辑成功 跳回详情页
                                Intent i = new Intent(AddCookingProcessActivity.this, DeviceControlActivity.class);
                                i.putExtra("url", url);
                                Log.d(TAG, "result: 抓取 无时间线 跳转发布的acp详情页" + cookID);
                                startActivity(i);
                                Log.d(TAG, "result: 抓取 无时间线数据" + response);
                                ToastUtils.makeText(mContext, "发布成功", Toast.LENGTH_SHORT).show();
                                finish();//结束此页
                            } else {
                                ToastUtils.makeText(mContext, "发布失败 请重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError() {
                            ToastUtils.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Counts list entries, not pictures. A row without a picture still holds "path", so any row at
     * all makes this true.
     */
    private Boolean hasTimelineImages() {
        return timelineImagePaths.size() > 0 ? Boolean.valueOf(true) : Boolean.valueOf(false);
    }

    /**
     * If any entry is a local file, the whole timeline goes through the upload path so that every
     * path sent is remote. The caller must treat the returned "x" as "request pending", not as
     * timeline data.
     */
    private String getTimeLineData() {
        Log.d(TAG, "getTimeLineData 首次采集的原始图片list 埋点:" + timelineImagePaths.toString());
        // Local entries are those that start with "/". Cloud URLs and the "path" marker stay where
        // they are.
        List<String> localPaths = filterLocalPaths(timelineImagePaths);

        if (localPaths.size() > 0) {//只要一个是本地图片就全部走上传流程 统一拿到地址
            uploadLocalPictures(localPaths);
            return "x";
        }

        // With no local files, the timeline can be built right away from the rows.
        return buildTimeLineData();
    }

    /**
     * This keeps order, and any absolute path counts as local.
     */
    private List<String> filterLocalPaths(List<String> original) {
        List<String> temp = new ArrayList<>();
        for (int i = 0; i < original.size(); i++) {
            if (original.get(i).startsWith("/")) {
                temp.add(original.get(i));
            }
        }
        return temp;
    }

    /**
     * Builds one Tips per row from the row's time in minutes, its raw HH:mm text, its trimmed step
     * text and its picture path. buildAcpSingle parses this same Tips.toString output as JSON with
     * keys content, dataTime, path and time, so each entry is expected to render as such an
     * object.
     */
    private String buildTimeLineData() {
        StringBuilder timeLineData = new StringBuilder("[");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < acpTimelineParentlayout.getChildCount(); i++) {
            View item = acpTimelineParentlayout.getChildAt(i);
            Tips timeLineList = new Tips();
            String timepick = ((TextView) item.findViewById(R.id.acp_timeline_item_timepick)).getText().toString();
            // timeToMinutes reads exact HH:mm text. The push-button check refuses rows with an
            // empty time before publish gets here.
            timeLineList.setTime(timeToMinutes(timepick));
            timeLineList.setDataTime(timepick);
            String content = ((EditText) item.findViewById(R.id.acp_timeline_item_edittext)).getText().toString().trim();
            timeLineList.setContent(content);
            // Index i into timelineImagePaths relies on the list holding one entry per row in row
            // order. The "path" marker becomes an empty path.
            String p = "path".equals(timelineImagePaths.get(i)) ? "" : timelineImagePaths.get(i);
            timeLineList.setPath(p);
            if (i == 0) {
                timeLineData.append(timeLineList.toString());
            } else {
                timeLineData.append("," + timeLineList.toString());
            }
            list.add(timeLineList.toString());
        }
        // The StringBuilder is only logged, and the closing "]" is appended inside the log call.
        Log.d(TAG, "pickTimeLineData: timeLineData 无本地图片时间线数据 埋点" + timeLineData.append("]"));
        // The result is List.toString(), which wraps the entries in brackets and separates them
        // with a comma and a space. Example: two rows give [A, B], where A and B are the Tips
        // strings.
        return list.toString();
    }

    /**
     * Starts a new upload batch for the local files, in the order they appear in the timeline.
     */
    private void uploadLocalPictures(List<String> list) {
        Log.d(TAG, "getTimeLineDataWithLocalPic:   总共本地图片数据：" + list.size());
        // Bumping the counter makes any callback still pending from an earlier batch return
        // without touching the lists that are reset next.
        uploadBatch++;
        capturedPictures.clear();
        pathList.clear();
        // Pre-sizes pathList with one empty slot per picture, so set(pos, url) works in whatever
        // order the uploads finish. Example: three pictures give ["", "", ""], and a result for
        // position 2 that arrives first fills the last slot.
        pathList.addAll(Collections.nCopies(list.size(), ""));
        for (int i = 0; i < list.size(); i++) {
            // pos is copied into a final local, so each listener keeps the index of its own file.
            final int pos = i;
            // Both compress callbacks pass the file they receive to uploadPictures with the same
            // position and the batch size.
            ImageCompressor.compress(this, new File(list.get(i)), new ImageCompressor.CompressListener() {
                @Override
                public void onPressed(File file) {
                    Log.d(TAG, "acpPictureUpload: upPressed");
                    AddCookingProcessActivity.this.uploadPictures(pos, file, list.size());
                }

                @Override
                public void onSrc(File file) {
                    Log.d(TAG, "acpPictureUpload: upSrc");
                    AddCookingProcessActivity.this.uploadPictures(pos, file, list.size());
                }
            });
        }
    }

    /**
     * Uploads one picture. index_ten is the total number of pictures in this batch. Each success
     * only records its result, except the one that brings the shared count to exactly index_ten,
     * which builds the whole payload and submits it. tempId is passed straight to
     * CloudApi.uploadImage and is the picture's slot in pathList.
     */
    private void uploadPictures(int tempId, File imgFile, int index_ten) {
        // Snapshot of the batch number when this upload starts. The result handler compares it
        // with the current value.
        final int batch = uploadBatch;

        CloudApi.uploadImage(tempId, imgFile, new CloudApi.ResultCallback() {
            @Override
            public void onError() {
                Log.d(TAG, "onError: acpPictureUpload");
                // A failed upload adds nothing to capturedPictures, so the count never reaches
                // index_ten in this round and nothing is submitted. Listeners learn of it through
                // the "upload_error" tag.
                EventBus.getDefault().post(0, "upload_error");
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void result(Object o) {


                // The callback result is cast to PictureBean, so uploadImage is expected to
                // deliver one here.
                onPictureUploaded((PictureBean) o);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onPictureUploaded(PictureBean pictureBean) {
                Log.d(TAG, "result: picture 转云图片：总数：" + index_ten + "  云地址" + pictureBean.getUrl());
                // Example: batch 1 is still uploading when publish is pressed again and starts
                // batch 2. A late batch-1 result sees 1 != 2 and returns before it touches the
                // lists.
                if (batch != uploadBatch) {
                    return;
                }
                // The add raises the count used below, and set stores the URL in this picture's
                // own slot.
                capturedPictures.add(pictureBean);
                pathList.set(tempId, pictureBean.getUrl());

                // Only the callback whose add makes the size equal the batch size goes on.
                // Example: with three pictures finishing in the order 2, 0, 1, the callback for
                // picture 1 sees size 3 and builds the request.
                if (capturedPictures.size() == index_ten) {
                    int pathIndex = 0;
                    // Replaces each local path, in row order, with the next URL in pathList. The
                    // number of local entries must not exceed pathList's size, or get throws
                    // IndexOutOfBoundsException. URLs sit at the position their upload was
                    // started with, so each row gets the URL of its own file.
                    for (int i = 0; i < timelineImagePaths.size(); i++) {
                        if (timelineImagePaths.get(i).startsWith("/")) {
                            timelineImagePaths.set(i, pathList.get(pathIndex));
                            pathIndex += 1;
                        }
                    }
                    Log.d(TAG, "result: timeline 时间线本地图片转换为网络图片之后的图片list(带path):" + timelineImagePaths);

                    // Rebuilds the timeline from the rows the same way buildTimeLineData does, now
                    // that every local path has been swapped for its URL.
                    StringBuilder stringBuilder = new StringBuilder("[");
                    List<String> mTipsString = new ArrayList<>();
                    for (int i = 0; i < acpTimelineParentlayout.getChildCount(); i++) {
                        View view = acpTimelineParentlayout.getChildAt(i);
                        Tips tips = new Tips();

                        String timeToMinute = ((TextView) view.findViewById(R.id.acp_timeline_item_timepick)).getText().toString();
                        tips.setTime(timeToMinutes(timeToMinute));
                        tips.setDataTime(timeToMinute);
                        tips.setContent(((EditText) view.findViewById(R.id.acp_timeline_item_edittext)).getText().toString().trim());
                        tips.setPath("path".equals(timelineImagePaths.get(i)) ? "" : timelineImagePaths.get(i));
                        if (i == 0) {
                            stringBuilder.append(tips.toString());
                        } else {
                            stringBuilder.append("," + tips.toString());
                        }
                        mTipsString.add(tips.toString());

                    }
                    stringBuilder.append("]");
                    Log.d(TAG, "pickTimeLineData: timeLineData " + "有本地图片时间线数据 埋点" + stringBuilder);
                    // As in buildTimeLineData, the text sent is List.toString() of the Tips
                    // strings, and the StringBuilder is only logged.
                    String timeLineData = mTipsString.toString();
                    // Everything below is read from the form again at completion time, so changes
                    // made while the uploads ran end up in the request.
                    String token = (String) SpUtils.get(AddCookingProcessActivity.this, "device_token", "");
                    String title = addCpEdittitle.getText().toString().trim();
                    String recipeMaterial = addCpEditfoodmaterial.getText().toString().trim();
                    String device_onShow = deviceOnShow.getText().toString().trim();
                    // Same device codes as publish: 20, 21 and 30 for these three labels, and 11
                    // otherwise.
                    String deviceType = "11";
                    if ("蒸箱".equals(device_onShow)) {
                        deviceType = "20";
                    } else if ("蒸烤箱".equals(device_onShow)) {
                        deviceType = "21";
                    } else if ("微蒸烤一体机".equals(device_onShow)) {
                        deviceType = "30";
                    }

                    String modeOnShow = AddCookingProcessActivity.this.modeOnShow.getText().toString().trim();
                    // Defaults of 100 degrees and 600 seconds, replaced below for the single-step
                    // setups.
                    String temp = "100";
                    String time = String.valueOf(Integer.parseInt("10") * 60);

                    if ("蒸箱".equals(device_onShow) || "蒸烤箱".equals(device_onShow) || "烤箱".equals(device_onShow)) {
                        temp = AddCookingProcessActivity.this.acp_temperature.getText().toString().trim();
                        time = String.valueOf(Integer.parseInt(AddCookingProcessActivity.this.acp_time.getText().toString().trim()) * 60);
                    } else if ("微蒸烤一体机".equals(device_onShow)) {
                        // Combined microwave modes keep the defaults here, and their stages are
                        // built from their own fields further down.
                        if ("微波".equals(modeOnShow)
                                || "微蒸".equals(modeOnShow)
                                || "微烤".equals(modeOnShow)
                                || "微烘".equals(modeOnShow)
                                || "微蒸烤".equals(modeOnShow)
                                || "微蒸烘".equals(modeOnShow)) {
                            temp = "100";
                        } else {
                            temp = AddCookingProcessActivity.this.acp_temperature.getText().toString().trim();
                            time = String.valueOf(Integer.parseInt(AddCookingProcessActivity.this.acp_time.getText().toString().trim()) * 60);
                        }
                    }
                    // Same label-to-code tables as publish. These inner switches have no default
                    // branch, so an unmatched label leaves model empty and modeCode unchanged.
                    String model = "";
                    switch (device_onShow) {
                        case "蒸烤箱":
                            switch (modeOnShow) {
                                case "普通蒸":
                                    model = "1}]";
                                    modeCode = "1";
                                    break;
                                case "高温蒸":
                                    model = "2}]";
                                    modeCode = "2";
                                    break;
                                case "加湿烤":
                                    model = "3}]";
                                    modeCode = "3";
                                    break;
                                case "烧烤":
                                    model = "4}]";
                                    modeCode = "4";
                                    break;
                                case "快烧烤":
                                    model = "5}]";
                                    modeCode = "5";
                                    break;
                                case "风扇烤":
                                    model = "6}]";
                                    modeCode = "6";
                                    break;
                                case "烘焙烤":
                                    model = "7}]";
                                    modeCode = "7";
                                    break;
                                case "解冻":
                                    model = "8}]";
                                    modeCode = "8";
                                    break;
                            }
                            break;
                        case "烤箱":
                            switch (modeOnShow) {
                                case "快热":
                                    model = "1}]";
                                    modeCode = "1";
                                    break;
                                case "风焙烤":
                                    model = "2}]";
                                    modeCode = "2";
                                    break;
                                case "焙烤":
                                    model = "3}]";
                                    modeCode = "3";
                                    break;
                                case "底加热":
                                    model = "4}]";
                                    modeCode = "4";
                                    break;
                                case "风扇烤":
                                    model = "5}]";
                                    modeCode = "5";
                                    break;
                                case "烧烤":
                                    model = "6}]";
                                    modeCode = "6";
                                    break;
                                case "强烧烤":
                                    model = "7}]";
                                    modeCode = "7";
                                    break;
                                case "增强烧烤":
                                    model = "8}]";
                                    modeCode = "8";
                                    break;

                            }
                            break;
                        case "蒸箱":
                            model = "1}]";
                            modeCode = "1";
                            break;
                        case "微蒸烤一体机":
                            switch (modeOnShow) {
                                case "普通蒸":
                                    model = "1}]";
                                    modeCode = "1";
                                    break;
                                case "高温蒸":
                                    model = "2}]";
                                    modeCode = "2";
                                    break;
                                case "加湿烤":
                                    model = "3}]";
                                    modeCode = "3";
                                    break;
                                case "烧烤":
                                    model = "4}]";
                                    modeCode = "4";
                                    break;
                                case "快烤":
                                    model = "5}]";
                                    modeCode = "5";
                                    break;
                                case "风扇烤":
                                    model = "6}]";
                                    modeCode = "6";
                                    break;
                                case "烘焙":
                                    model = "7}]";
                                    modeCode = "7";
                                    break;
                                case "解冻":
                                    model = "8}]";
                                    modeCode = "8";
                                    break;
                                case "发酵":
                                    model = "9}]";
                                    modeCode = "9";
                                    break;
                                case "双动力烤":
                                    model = "10}]";
                                    modeCode = "10";
                                    break;
                                case "除垢":
                                    model = "17}]";
                                    modeCode = "17";
                                    break;
                                case "除味":
                                    model = "18}]";
                                    modeCode = "18";
                                    break;
                                case "消毒":
                                    model = "19}]";
                                    modeCode = "19";
                                    break;
                                case "烘干":
                                    model = "20}]";
                                    modeCode = "20";
                                    break;
                            }
                            break;
                    }
                    // Single-step parameter array, replaced below for the combined modes.
                    String parameterTemp = "[{\"SetTime\":" + time + ",\"SetTemp\":" + temp + ",\"Model\":" + model;


                    // Combined modes rebuild parameterTemp with the microwave stage first, using
                    // the same 101–105 power codes and the same Model values as publish.
                    if ("微蒸烤一体机".equals(device_onShow)) {
                        String singleStepParameter = "[{\"SetTime\":" + time + ",\"SetTemp\":" + temp + ",\"Model\":1}]";
                        switch (AddCookingProcessActivity.this.modeOnShow.getText().toString()) {

                            // A power label outside the five leaves parameterTempModeMwmw empty.
                            case "微波":
                                modeCode = "11";
                                String temperatureMwmw = mTVtemperaturemwmw.getText().toString();
                                String timeMwmw = String.valueOf(Integer.parseInt(mETtimemwmw.getText().toString()) * 60);
                                String parameterTempModeMwmw = "";
                                switch (temperatureMwmw) {
                                    case "超低火":
                                        parameterTempModeMwmw = "101";
                                        break;
                                    case "低火":
                                        parameterTempModeMwmw = "102";
                                        break;
                                    case "中火":
                                        parameterTempModeMwmw = "103";
                                        break;
                                    case "高火":
                                        parameterTempModeMwmw = "104";
                                        break;
                                    case "超高火":
                                        parameterTempModeMwmw = "105";
                                        break;
                                }
                                parameterTemp = "[{\"SetTime\":" + timeMwmw + ",\"SetTemp\":" + parameterTempModeMwmw + ",\"Model\":11}]";
                                break;

                            case "微蒸":
                                modeCode = "12";
                                String temperatureMwtwo1 = mTVtemperaturemwtwo1.getText().toString();
                                // This switch has no default branch, so an unmatched power label
                                // stays as text in the first stage's SetTemp.
                                switch (temperatureMwtwo1) {
                                    case "超低火":
                                        temperatureMwtwo1 = "101";
                                        break;
                                    case "低火":
                                        temperatureMwtwo1 = "102";
                                        break;
                                    case "中火":
                                        temperatureMwtwo1 = "103";
                                        break;
                                    case "高火":
                                        temperatureMwtwo1 = "104";
                                        break;
                                    case "超高火":
                                        temperatureMwtwo1 = "105";
                                        break;
                                }
                                String timeMwtwo1 = String.valueOf(Integer.parseInt(mETtimemwtwo1.getText().toString()) * 60);
                                String temperatureMwtwo2 = mETtemperaturemwtwo2.getText().toString();
                                String timeMwtwo2 = String.valueOf(Integer.parseInt(mETtimemwtwo2.getText().toString()) * 60);

                                parameterTemp = "[{\"SetTime\":" + timeMwtwo1 + ",\"SetTemp\":" + temperatureMwtwo1 + ",\"Model\":11},"
                                        + "{\"SetTime\":" + timeMwtwo2 + ",\"SetTemp\":" + temperatureMwtwo2 + ",\"Model\":1}]";

                                break;
                            case "微烤":
                                modeCode = "13";
                                String temperatureMwtwo3 = mTVtemperaturemwtwo1.getText().toString();
                                switch (temperatureMwtwo3) {
                                    case "超低火":
                                        temperatureMwtwo3 = "101";
                                        break;
                                    case "低火":
                                        temperatureMwtwo3 = "102";
                                        break;
                                    case "中火":
                                        temperatureMwtwo3 = "103";
                                        break;
                                    case "高火":
                                        temperatureMwtwo3 = "104";
                                        break;
                                    case "超高火":
                                        temperatureMwtwo3 = "105";
                                        break;
                                }
                                String timeMwtwo3 = String.valueOf(Integer.parseInt(mETtimemwtwo1.getText().toString()) * 60);
                                String temperatureMwtwo4 = mETtemperaturemwtwo2.getText().toString();
                                String timeMwtwo4 = String.valueOf(Integer.parseInt(mETtimemwtwo2.getText().toString()) * 60);

                                parameterTemp = "[{\"SetTime\":" + timeMwtwo3 + ",\"SetTemp\":" + temperatureMwtwo3 + ",\"Model\":11},"
                                        + "{\"SetTime\":" + timeMwtwo4 + ",\"SetTemp\":" + temperatureMwtwo4 + ",\"Model\":4}]";


                                break;
                            case "微烘":
                                modeCode = "14";
                                String temperatureMwtwo5 = mTVtemperaturemwtwo1.getText().toString();
                                switch (temperatureMwtwo5) {
                                    case "超低火":
                                        temperatureMwtwo5 = "101";
                                        break;
                                    case "低火":
                                        temperatureMwtwo5 = "102";
                                        break;
                                    case "中火":
                                        temperatureMwtwo5 = "103";
                                        break;
                                    case "高火":
                                        temperatureMwtwo5 = "104";
                                        break;
                                    case "超高火":
                                        temperatureMwtwo5 = "105";
                                        break;
                                }
                                String timeMwtwo5 = String.valueOf(Integer.parseInt(mETtimemwtwo1.getText().toString()) * 60);
                                String temperatureMwtwo6 = mETtemperaturemwtwo2.getText().toString();
                                String timeMwtwo6 = String.valueOf(Integer.parseInt(mETtimemwtwo2.getText().toString()) * 60);

                                parameterTemp = "[{\"SetTime\":" + timeMwtwo5 + ",\"SetTemp\":" + temperatureMwtwo5 + ",\"Model\":11},"
                                        + "{\"SetTime\":" + timeMwtwo6 + ",\"SetTemp\":" + temperatureMwtwo6 + ",\"Model\":7}]";
                                break;

                            // Three stages: microwave, then Model 1 from the fields ending in 2,
                            // then Model 4 from the fields ending in 3.
                            case "微蒸烤":
                                modeCode = "15";
                                String temperatureMwthree1 = mTVtemperaturemwthree1.getText().toString();
                                switch (temperatureMwthree1) {
                                    case "超低火":
                                        temperatureMwthree1 = "101";
                                        break;
                                    case "低火":
                                        temperatureMwthree1 = "102";
                                        break;
                                    case "中火":
                                        temperatureMwthree1 = "103";
                                        break;
                                    case "高火":
                                        temperatureMwthree1 = "104";
                                        break;
                                    case "超高火":
                                        temperatureMwthree1 = "105";
                                        break;
                                }
                                String timeMwthree1 = String.valueOf(Integer.parseInt(mETtimemwthree1.getText().toString()) * 60);
                                String temperatureMwthree2 = mETtemperaturemwthree2.getText().toString();
                                String timeMwthree2 = String.valueOf(Integer.parseInt(mETtimemwthree2.getText().toString()) * 60);
                                String temperatureMwthree3 = mETtemperaturemwthree3.getText().toString();
                                String timeMwthree3 = String.valueOf(Integer.parseInt(mETtimemwthree3.getText().toString()) * 60);

                                parameterTemp = "[{\"SetTime\":" + timeMwthree1 + ",\"SetTemp\":" + temperatureMwthree1 + ",\"Model\":11},"
                                        + "{\"SetTime\":" + timeMwthree2 + ",\"SetTemp\":" + temperatureMwthree2 + ",\"Model\":1},"
                                        + "{\"SetTime\":" + timeMwthree3 + ",\"SetTemp\":" + temperatureMwthree3 + ",\"Model\":4}]";

                                break;
                            // Same three-stage build as above, with Model 7 for the last stage.
                            case "微蒸烘":
                                modeCode = "16";
                                String temperatureMwthree4 = mTVtemperaturemwthree1.getText().toString();
                                switch (temperatureMwthree4) {
                                    case "超低火":
                                        temperatureMwthree4 = "101";
                                        break;
                                    case "低火":
                                        temperatureMwthree4 = "102";
                                        break;
                                    case "中火":
                                        temperatureMwthree4 = "103";
                                        break;
                                    case "高火":
                                        temperatureMwthree4 = "104";
                                        break;
                                    case "超高火":
                                        temperatureMwthree4 = "105";
                                        break;
                                }
                                String timeMwthree4 = String.valueOf(Integer.parseInt(mETtimemwthree1.getText().toString()) * 60);
                                String temperatureMwthree5 = mETtemperaturemwthree2.getText().toString();
                                String timeMwthree5 = String.valueOf(Integer.parseInt(mETtimemwthree2.getText().toString()) * 60);
                                String temperatureMwthree6 = mETtemperaturemwthree3.getText().toString();
                                String timeMwthree6 = String.valueOf(Integer.parseInt(mETtimemwthree3.getText().toString()) * 60);

                                parameterTemp = "[{\"SetTime\":" + timeMwthree4 + ",\"SetTemp\":" + temperatureMwthree4 + ",\"Model\":11},"
                                        + "{\"SetTime\":" + timeMwthree5 + ",\"SetTemp\":" + temperatureMwthree5 + ",\"Model\":1},"
                                        + "{\"SetTime\":" + timeMwthree6 + ",\"SetTemp\":" + temperatureMwthree6 + ",\"Model\":7}]";

                                break;
                        }
                    }


                    String totalWeight = addCpWeight.getText().toString();
                    String tips = addCpTips.getText().toString().trim();

                    // Same create-or-edit split on acpId as in publish.
                    if (acpId.length() < 2) {
                        //新建
                        CloudApi.createAcp(
                                token,
                                title,
                                deviceType,
                                modeCode,
                                device_onShow,
                                parameterTemp,
                                timeLineData,
                                recipeMaterial,
                                totalWeight,
                                tips,
                                cookbookId,
                                cookbookTitle,
                                cookbookImage,
                                cookbookUrl,
                                new CloudApi.ResultCallback() {
                                    // A failed create request empties both static lists before it
                                    // shows the network hint.
                                    @Override
                                    public void onError() {
                                        capturedPictures.clear();
                                        pathList.clear();
                                        ToastUtils.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void result(Object o) {
                                        parseAcpDetails((String) o);
                                    }

                                    // The lists are emptied before parsing, whatever the response
                                    // code turns out to be.
                                    public void parseAcpDetails(String o) {
                                        capturedPictures.clear();
                                        pathList.clear();
                                        Gson gson = new Gson();
                                        AcpSingle acpSingle = gson.fromJson(o, AcpSingle.class);
                                        // On success, the detail screen opens with the new id in
                                        // its URL and in the "acpid" extra, and this screen
                                        // finishes.
                                        if (acpSingle.getCode() == 0) {
                                            int ACPId = acpSingle.getData().getId();

                                            String acps1920 = "https://oven.example/static/list/index.html#/new_acp_detail?token=" + deviceToken + "&cook_id=" + ACPId + "&start_acp=show";
                                            Intent intent = new Intent(AddCookingProcessActivity.this, DeviceControlActivity.class);
                                            intent.putExtra("url", acps1920);
                                            intent.putExtra("acpid", "" + ACPId);
                                            Log.d(TAG, "result: 抓取 有时间线 跳转发布的acp详情页" + ACPId);
                                            startActivity(intent);
                                            Log.d(TAG, "result: 抓取 有时间线数据" + o);
                                            finish();
                                        } else {
                                            ToastUtils.makeText(mContext, "发布失败 请重试", Toast.LENGTH_SHORT).show();
                                        }


                                    }
                                }
                        );
                    } else {
                        //编辑
                        CloudApi.changeAcp(
                                acpId,
                                token,
                                title,
                                deviceType,
                                modeCode,
                                device_onShow,
                                parameterTemp,
                                timeLineData,
                                recipeMaterial,
                                totalWeight,
                                tips,
                                cookbookId,
                                cookbookTitle,
                                cookbookImage,
                                cookbookUrl,
                                new CloudApi.ResultCallback() {
                                    // This error handler leaves the static lists as they are. The
                                    // next call to uploadLocalPictures clears them when it starts.
                                    @Override
                                    public void onError() {
                                        ToastUtils.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void result(Object o) {
                                        parseAcpDetails((String) o);
                                    }

                                    // Edit success opens the detail screen without the "acpid"
                                    // extra, shows the success toast and finishes.
                                    public void parseAcpDetails(String o) {
                                        capturedPictures.clear();
                                        pathList.clear();
                                        Gson gson = new Gson();
                                        AcpSingle acpSingle = gson.fromJson(o, AcpSingle.class);
                                        if (acpSingle.getCode() == 0) {
                                            int ACPId = acpSingle.getData().getId();

                                            String acps1920 = "https://oven.example/static/list/index.html#/new_acp_detail?token=" + deviceToken + "&cook_id=" + ACPId + "&start_acp=show";
                                            Intent intent = new Intent(AddCookingProcessActivity.this, DeviceControlActivity.class);
                                            intent.putExtra("url", acps1920);
                                            Log.d(TAG, "result: 抓取 无时间线 跳转发布的acp详情页" + ACPId);
                                            startActivity(intent);
                                            Log.d(TAG, "result: 抓取 无时间线数据" + o);
                                            ToastUtils.makeText(mContext, "发布成功", Toast.LENGTH_SHORT).show();
                                            finish();
                                        } else {
                                            ToastUtils.makeText(mContext, "发布失败 请重试", Toast.LENGTH_SHORT).show();
                                        }


                                    }
                                }
                        );


                    }
                }
            }
        });
    }

    /**
     * Inflates one step row without a parent and attaches it at the end. No listeners are bound
     * here, so callers run refreshTimeline afterwards.
     */
    private void addTimelineItem() {
        View view = View.inflate(this, R.layout.acp_timeline_item_layout, null);
        // When a previous row has a time, the new row starts one minute later. Example: "00:30"
        // gives "00:31", and "23:59" wraps to "00:00" through Calendar.
        if (acpTimelineParentlayout.getChildCount() > 0) {
            TextView previousTv = (TextView) acpTimelineParentlayout.getChildAt(acpTimelineParentlayout.getChildCount() - 1).findViewById(R.id.acp_timeline_item_timepick);
            TextView currentTv = (TextView) view.findViewById(R.id.acp_timeline_item_timepick);
            if (!previousTv.getText().toString().isEmpty()) {
                try {
                    // HH:mm in the default locale, the same layout that showTimePicker writes. A
                    // parse failure leaves the new row's time empty.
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
        // Renumbers each row as #1, #2 and so on, and rebinds its listeners. Each listener
        // captures the row's position at binding time, so this must run after every add or remove.
        // Example: deleting the second of three rows removes entry 1, and the rebind gives the
        // former third row position 1.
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
            // The time label opens the picker, which writes the chosen HH:mm back into this label.
            timePick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimePicker(timePick);
                }
            });

            //图片控件
            final ImageView imagePick = (ImageView) childAt.findViewById(R.id.acp_timeline_item_imagepick);
            // index2 records the row, so upImageListData knows which entry to replace when the
            // picker returns with request 178. Without the permission, a dialog is opened with
            // request code 177 instead.
            imagePick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                    // The view and its list entry are removed at the same index to keep both
                    // aligned, and then the positions are rebound.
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
        // Only the first selected path is used, matching the selector's count(1).
        Log.d(TAG, "picturepath: picturepath" + pictruelist.get(0));
        // Replaces the entry for the row remembered in index2. A path starting with "/" counts as
        // local and is uploaded on the next publish.
        timelineImagePaths.set(index2, pictruelist.get(0));
        final ImageView imagePick = (ImageView) acpTimelineParentlayout.getChildAt(index2).findViewById(R.id.acp_timeline_item_imagepick);

        // Thumbnail sized to a third by a quarter of the screen width and center-cropped. Example:
        // a 1080-pixel-wide screen gives 360 by 270.
        picasso.load(new File(pictruelist.get(0))).resize(ScreenUtils.getScreenWidth(context) / 3, ScreenUtils.getScreenWidth(context) / 4)
                .centerCrop().into(imagePick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 178 && resultCode == RESULT_OK) {
            upImageListData(intent);
        }


        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Adapt result: the JSON in the "acpdata" extra is parsed with Gson, and only its
                // first command is used.
                case 111:

                    Log.d(TAG, "onActivityResult: acp 改编数据回流" + intent.toString());
                    String acpdata = intent.getStringExtra("acpdata");
                    AdaptAcpData adaptAcpData = new Gson().fromJson(acpdata, AdaptAcpData.class);

                    // get(0) needs the adapted program to hold at least one command.
                    Command command = adaptAcpData.getCommand().get(0);

                    String name = adaptAcpData.getName();
                    String foods = adaptAcpData.getFoods();
                    String deviceType = adaptAcpData.getDevice_name();
                    String device_type = String.valueOf(adaptAcpData.getDevice_type());
                    String model = String.valueOf(command.getModel());
                    String setTemp = String.valueOf(command.getSetTemp());
                    int setTime = command.getSetTime();


                    // SetTime is in seconds, and whole minutes are written only when it is above
                    // 60. Example: 1500 gives 25 and 90 gives 1, while 60 or less leaves the time
                    // field as it was.
                    if (setTime > 60) {
                        acp_time.setText("" + (int) setTime / 60);
                    }
                    String weight = String.valueOf(adaptAcpData.getWeight());
                    String note = adaptAcpData.getNote();

                    addCpEdittitle.setText(name);
                    addCpEditfoodmaterial.setText(foods);
                    // Only "烤箱", "蒸烤箱" and "蒸箱" get a mode label below. Any other device label
                    // leaves modeOnShow as it was.
                    deviceOnShow.setText(deviceType);

                    List<Tips> tips = adaptAcpData.getTips();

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

                    // The first command's temperature goes into the single-step field, followed by
                    // weight and tips.
                    acp_temperature.setText(setTemp);
                    addCpWeight.setText(weight);
                    addCpTips.setText(note);
                    break;
                default:
                    break;
            }

        }

        // Binding result from the web page opened with request 119. The intent has to carry
        // "cookBookId".
        if (requestCode == 119 && resultCode == RESULT_OK && intent != null) {
            // The manual link area is hidden as soon as a cookbook is chosen, before the lookup
            // below finishes.
            linearLayout.setVisibility(View.GONE);
            cookbookId = intent.getStringExtra("cookBookId");
            // The lookup runs asynchronously. cookbookId is already set, while the card,
            // cookbookTitle and cookbookImage are filled only when the lookup succeeds.
            CloudApi.getCookbookById(new CloudApi.ResultCallback() {
                @Override
                public void result(Object s) {
                    bindCookbook((String) s);
                }

                public void bindCookbook(String s) {
                    CookBookIdBack cookBookIdBack = JSON.parseObject(s, CookBookIdBack.class);
                    addCookbookLinklayout.setVisibility(View.VISIBLE);

                    // Album picture for the card. resize(200, 120) fixes the bitmap size before it
                    // is shown.
                    Picasso.with(AddCookingProcessActivity.this).load(cookBookIdBack.getData().getAlbums()).resize(200, 120).into(addCookbookCookbookimage);
                    addCookbookCookbooktitle.setText(cookBookIdBack.getData().getTitle());

                    Date date = cookBookIdBack.getData().getCreate_date();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // The title and the thumbnail URL are what create and edit send along with the
                    // cookbook id.
                    cookbookTitle = cookBookIdBack.getData().getTitle();
                    cookbookImage = cookBookIdBack.getData().getAlbums_thumbnail();
                    // Calendar.MONTH counts from 0, hence the +1. The date shows as year/month/day
                    // without zero padding.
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
     * Watcher for temperature fields. It clears values above 260 as they are typed and strips
     * leading zeros after each change, while the lower bound of 50 is left to the focus listeners.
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
                    // Example: typing 2, 7, 0 gives 270 and clears the field. The setText("") call
                    // runs the watcher again with empty text, which the isEmpty check skips.
                    if (textToInt>260){
                        Toast.makeText(context, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                        editText.setText("");
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString();
                // Editing s here triggers the watcher again, so leading zeros go one per pass
                // until the text is one character long or no longer starts with 0. Example: "007"
                // becomes "07" and then "7", while a lone "0" stays.
                if (s.toString().length() > 1 && inputText.startsWith("0")) {
                    s.replace(0, 1, "");
                }
            }
        };

    }

    /**
     * Same as inputWatch, for minute fields, with 360 as the upper bound. The focus listeners
     * refuse a final "0".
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
                    // Example: 400 clears the field and shows the 1–360 hint.
                    if (textToInt>360){
                        Toast.makeText(context, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                        editText.setText("");
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString();
                if (s.toString().length() > 1 && inputText.startsWith("0")) {
                    s.replace(0, 1, "");
                }
            }
        };

    }

    /**
     * Swaps two controls in the same place: while the link has text the check button replaces the
     * create-link entry, and while it is empty the reverse.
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

    /**
     * Refuses a title whose whole text is a single space, such as a space typed into an empty
     * field. A space after other characters is not caught here, and the push-button check tests
     * the untrimmed length.
     */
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
                // The comparison is with exactly one space, so the empty text produced by the
                // setText("") call below does not trigger it again.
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
        // Compiles the expression on every call, and matches() requires the whole input to match,
        // not just part of it.
        Pattern pattern = Pattern.compile(regExp);
        Matcher match = pattern.matcher(str);
        return match.matches();
    }

    /**
     * Accepts an optional scheme (https, http, ftp, rtsp or mms) with "://", optional user info
     * ending in "@", then four dot-separated groups of 1–3 digits or host labels ending in 2–6
     * letters, an optional port of up to four digits, and an optional path. The classes list only
     * lowercase letters and no flags are set, so capital letters in the host fail, as does a
     * one-letter input such as "a".
     */
    public static boolean isURL2(String str) {
        String regEx2 = "^((https|http|ftp|rtsp|mms)?://)?(([0-9a-z_!~*'().&=+$%-]+: )?[0-9a-z_!~*'().&=+$%-]+@)?(([0-9]{1,3}\\.){3}[0-9]{1,3}|([0-9a-z_!~*'()-]+\\.)*[a-z]{2,6})(:[0-9]{1,4})?((/?)|(/[0-9a-z_!~*'().;?:@&=+$,%#-]+)+/?)$";
        return matchesPattern(regEx2, str);
    }

    /*
    弹出检查提示框，确认后关闭页面
     */
    public void createChickDialog() {
        // Leave confirmation. Confirm finishes the screen without saving, cancel only closes the
        // dialog, and outside touches are disabled so one of the two buttons has to be used.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_check, null);

        // show() comes before the window calls below, which then make the background transparent
        // and the width four fifths of the screen.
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
        // Confirmation before the adapt search on a form that already has content. Confirm empties
        // the form and opens the search, while cancel keeps everything.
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
                // Only the five text inputs and the timeline are reset. Device, mode, temperature,
                // time and the cookbook binding stay until the adapt result overwrites the parts
                // it carries.
                addCpEditfoodmaterial.setText("");
                addCpWeight.setText("");
                addCpTips.setText("");
                addCpLink.setText("");
                addCpEdittitle.setText("");
                acpTimelineParentlayout.removeAllViews();
                // removeAll with the list itself empties it, keeping it aligned with the rows
                // removed just above.
                timelineImagePaths.removeAll(timelineImagePaths);
                // The static upload lists are emptied as well, so no earlier batch result remains.
                capturedPictures.clear();
                pathList.clear();
                stepList.removeAll(stepList);
                // The search screen then opens with request 111, just as it would for an empty
                // form.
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
        // Opens the picker at the label's current HH:mm, or at 0:00 when the label is empty or
        // does not parse. The picked time is written back with zero padding, and 00:00 is refused
        // with a toast that leaves the label unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        int hour = 0, minute = 0, second = 0;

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

                // Example: 7 and 5 give "07:05", and 14 and 30 give "14:30". The padding keeps the
                // fixed HH:mm layout that timeToMinutes and parseTimeToMinutes read by position.
                if (!(hour == 0 && minute == 0)) {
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

        // Reads by position: characters 0–1 are the hours and everything after index 3 is the
        // minutes. Example: "01:25" gives 60 + 25 = 85. Text shorter than three characters makes
        // substring throw, so callers need filled HH:mm text.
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
        // Clears the static handle only when it still refers to this instance, so a newer screen
        // keeps its handle.
        if (sAddAcpActivity == this) {
            sAddAcpActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Edit mode: fetches the stored program for id and fills the form. The result arrives in the
     * callback, and nothing in the form changes until then.
     */
    private void loadAcpDetails(String id) {
        // The push button reads as save while editing.
        addCpPushbutton.setText("保存");
        // The fetch uses the token read when the activity was constructed.
        CloudApi.getLatestAcpList(id, deviceToken, new CloudApi.ResultCallback() {


            @Override
            public void result(Object o) {
                String acpdetials = (String) o;
                parseAcpDetails(acpdetials);
            }

            @Override
            public void onError() {
                Log.d(TAG, "onError: get acpdetials error");
            }


            public void parseAcpDetails(String acpdetials) {
                Log.d(TAG, "result: acpdetials:" + acpdetials);
                AcpSingle acpSingle = new Gson().fromJson(acpdetials, AcpSingle.class);
                Log.d(TAG, "result: acpsigle code" + acpSingle.getCode());
                // A non-zero code shows the retry hint and leaves the form empty, apart from the
                // renamed button.
                if (acpSingle.getCode() != 0) {
                    Toast.makeText(mContext, "获取失败 请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // index 1 makes handleExit finish directly, without the extract hand-back or the
                // confirm dialog.
                index = 1;
                textView28.setText("修改烹饪程序");
                List<com.dalrafen.daogrskitchen.bean.acpdetialssingle.Tips> tips = acpSingle.getData().getTips();
                // One row per stored step. A path longer than five characters counts as a picture
                // and is stored as it is, and if it is a remote URL it does not start with "/" and
                // is not uploaded again. Shorter paths, including empty ones, become "path".
                if (tips.size()>0){
                    acpTimelineOutlayout.setVisibility(View.VISIBLE);
                    for (int i=0;i<tips.size();i++){
                        com.dalrafen.daogrskitchen.bean.acpdetialssingle.Tips step1 = tips.get(i);
                        // addTimelineItem may pre-fill a time one minute after the previous row.
                        // The stored dataTime written below replaces it.
                        addTimelineItem();
                        if(step1.getPath().length()>5){
                            timelineImagePaths.add(step1.getPath());
                        }else{
                            timelineImagePaths.add("path");
                        }

                        // Child i is the row added in this pass, since the container starts out
                        // empty in edit mode.
                        View timelineItem = acpTimelineParentlayout.getChildAt(i);
                        ((TextView) timelineItem.findViewById(R.id.acp_timeline_item_number)).setText("#"+(i+1));
                        ((TextView) timelineItem.findViewById(R.id.acp_timeline_item_timepick)).setText(step1.getDataTime()+"");
                        //加载图片
                        ImageView imagepick = (ImageView) timelineItem.findViewById(R.id.acp_timeline_item_imagepick);

                        if(step1.getPath().length()>5){
                            // Stored pictures are loaded through ImageLoader here, while
                            // loadAcpData loads local files with Picasso.
                            ImageLoader.load(imagepick,step1.getPath(),AddCookingProcessActivity.this);
                        }
                        ((EditText) timelineItem.findViewById(R.id.acp_timeline_item_edittext)).setText(step1.getContent()+"");
                    }
                    Log.d(TAG, "result: 时间线图片"+stepList.toString());
                    // Binds numbering and listeners once, after all rows exist.
                    refreshTimeline();

                }
                addCpEdittitle.setText(acpSingle.getData().getName());
                Log.d(TAG, "result: acpback temp:   "+acpSingle.getData().getCommand().get(0).getSetTemp());
                // The first command fills the single-step temperature even for combined modes, and
                // the mode switch below fills the stage fields.
                acp_temperature.setText(acpSingle.getData().getCommand().get(0).getSetTemp()+"");
                Log.d(TAG, "result: acpback time:   "+acpSingle.getData().getCommand().get(0).getSetTime()/60);
                // SetTime is in seconds, so 1500 shows as 25. Values under 60 leave the field
                // empty.
                if(acpSingle.getData().getCommand().get(0).getSetTime()>=60){
                    acp_time.setText(acpSingle.getData().getCommand().get(0).getSetTime()/60+"");
                }
                Log.d(TAG, "result: acpback food"+acpSingle.getData().getWeight());
                addCpEditfoodmaterial.setText(acpSingle.getData().getFoods()+"");
                Log.d(TAG, "result: acpback weight   "+acpSingle.getData().getWeight());
                addCpWeight.setText(acpSingle.getData().getWeight()+"");
                Log.d(TAG, "result: acpback note   "+acpSingle.getData().getNote());
                addCpTips.setText(acpSingle.getData().getNote());
                String deviceName = acpSingle.getData().getDevice_name();
                deviceOnShow.setText(deviceName);

                Log.d(TAG, "result: acpback deviceName   "+acpSingle.getData().getDevice_name());
                // device_model holds the mode code, turned into a string key for the switch below.
                String deviceModeCode = String.valueOf(acpSingle.getData().getDevice_model());
                // A stored source link reopens the manual link area and is kept in cookbookUrl, so
                // a save sends it again.
                if(!TextUtils.isEmpty(acpSingle.getData().getCookbook_from_url())){
                    linearLayout.setVisibility(View.VISIBLE);
                    textView18.setVisibility(View.GONE);
                    addCpLink.setText(acpSingle.getData().getCookbook_from_url());
                    cookbookUrl = acpSingle.getData().getCookbook_from_url();
                }
                // A linked cookbook is looked up asynchronously, and cookbookId is set only when
                // the lookup succeeds.
                if(!TextUtils.isEmpty(acpSingle.getData().getCookbook_id())){
                    CloudApi.getCookbookById(new CloudApi.ResultCallback() {
                        @Override
                        public void result(Object o) {
                            String stringbody = (String)o;
                            bindCookbook(stringbody);
                        }

                        public void bindCookbook(String stringbody) {
                            CookBookIdBack cookBookIdBack= JSON.parseObject(stringbody,CookBookIdBack.class);
                            cookbookId = acpSingle.getData().getCookbook_id();
                            linearLayout.setVisibility(View.GONE);
                            textView18.setVisibility(View.GONE);
                            addCookbookLinklayout.setVisibility(View.VISIBLE);
                            Picasso.with(AddCookingProcessActivity.this).load(cookBookIdBack.getData().getAlbums()).resize(200,120).into(addCookbookCookbookimage);
                            addCookbookCookbooktitle.setText(cookBookIdBack.getData().getTitle());
                            //时间戳
                            Date create_date = cookBookIdBack.getData().getCreate_date();
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(create_date);
                            addCookbookCookbookcreatetime.setText(calendar.get(Calendar.YEAR)+"/"+(calendar.get(Calendar.MONTH)+1)+"/"+calendar.get(Calendar.DAY_OF_MONTH));
                        }

                        @Override
                        public void onError() {
                            Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    },acpSingle.getData().getCookbook_id());

                }
                //寻找匹配

                switch (deviceName){
                    // Device and code select the mode label and modeCode. Setting modeOnShow fires
                    // the watcher, which already switches the command blocks, so the visibility
                    // calls in the microwave cases repeat what it does.
                    case "蒸箱":
                        modeCode = "1";
                        modeOnShow.setText("普通蒸");
                        break;
                    case "蒸烤箱":
                        switch (deviceModeCode){
                            case "1":
                                modeCode = "1";
                                modeOnShow.setText("普通蒸");
                                break;
                            case "2":
                                modeCode = "2";
                                modeOnShow.setText("高温蒸");
                                break;
                            case "3":
                                modeCode = "3";
                                modeOnShow.setText("加湿烤");
                                break;
                            case "4":
                                modeCode = "4";
                                modeOnShow.setText("烧烤");
                                break;
                            case "5":
                                modeCode = "5";
                                modeOnShow.setText("快烧烤");
                                break;
                            case "6":
                                modeCode = "6";
                                modeOnShow.setText("风扇烤");
                                break;
                            case "7":
                                modeCode = "7";
                                modeOnShow.setText("烘焙烤");
                                break;
                            case "8":
                                modeCode = "8";
                                modeOnShow.setText("解冻");
                                break;
                            default:break;
                        }
                        break;
                    case "烤箱":
                        switch (deviceModeCode){
                            case "1":
                                modeCode = "1";
                                modeOnShow.setText("快热");
                                break;
                            case "2":
                                modeCode = "2";
                                modeOnShow.setText("风焙烤");
                                break;
                            case "3":
                                modeCode = "3";
                                modeOnShow.setText("焙烤");
                                break;
                            case "4":
                                modeCode = "4";
                                modeOnShow.setText("底加热");
                                break;
                            case "5":
                                modeCode = "5";
                                modeOnShow.setText("风扇烤");
                                break;
                            case "6":
                                modeCode = "6";
                                modeOnShow.setText("烧烤");
                                break;
                            case "7":
                                modeCode = "7";
                                modeOnShow.setText("强烧烤");
                                break;
                            case "8":
                                modeCode = "8";
                                modeOnShow.setText("增强烧烤");
                                break;
                            default:break;
                        }
                        break;
                    case "微蒸烤一体机":

                        switch (deviceModeCode){
                            case "1":
                                modeCode = "1";
                                modeOnShow.setText("普通蒸");
                                break;
                            case "2":
                                modeCode = "2";
                                modeOnShow.setText("高温蒸");
                                break;
                            case "3":
                                modeCode = "3";
                                modeOnShow.setText("加湿烤");
                                break;
                            case "4":
                                modeCode = "4";
                                modeOnShow.setText("烧烤");
                                break;
                            case "5":
                                modeCode = "5";
                                modeOnShow.setText("快烤");
                                break;
                            case "6":
                                modeCode = "6";
                                modeOnShow.setText("风扇烤");
                                break;
                            case "7":
                                modeCode = "7";
                                modeOnShow.setText("烘焙");
                                break;
                            case "8":
                                modeCode = "8";
                                modeOnShow.setText("解冻");
                                break;
                            case "9":
                                modeCode = "9";
                                modeOnShow.setText("发酵");
                                break;
                            case "10":
                                modeCode = "10";
                                modeOnShow.setText("双动力烤");
                                break;
                            // Single microwave stage: SetTemp 101–105 maps back to the five power
                            // labels and any other value to empty text, and the time is shown in
                            // minutes.
                            case "11":
                                modeCode = "11";
                                modeOnShow.setText("微波");

                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwmw.setVisibility(View.VISIBLE);

                                // 101..105 stand for the microwave power levels
                                String tempshow;
                                switch (acpSingle.getData().getCommand().get(0).getSetTemp()){
                                    case 101:
                                        tempshow = "超低火";
                                        break;
                                    case 102:
                                        tempshow = "低火";
                                        break;
                                    case 103:
                                        tempshow = "中火";
                                        break;
                                    case 104:
                                        tempshow = "高火";
                                        break;
                                    case 105:
                                        tempshow = "超高火";
                                        break;
                                    default:
                                        tempshow = "";
                                        break;
                                }
                                mTVtemperaturemwmw.setText(tempshow);
                                mETtimemwmw.setText(acpSingle.getData().getCommand().get(0).getSetTime()/60+"");//统一单位是秒
                                break;
                            // Two-stage modes read command 1 for the second stage, so the stored
                            // program has to hold at least two commands.
                            case "12":
                                modeCode = "12";
                                modeOnShow.setText("微蒸");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                                switch (acpSingle.getData().getCommand().get(0).getSetTemp()){
                                    case 101:
                                        tempshow = "超低火";
                                        break;
                                    case 102:
                                        tempshow = "低火";
                                        break;
                                    case 103:
                                        tempshow = "中火";
                                        break;
                                    case 104:
                                        tempshow = "高火";
                                        break;
                                    case 105:
                                        tempshow = "超高火";
                                        break;
                                    default:
                                        tempshow = "";
                                        break;
                                }
                                mTVtemperaturemwtwo1.setText(tempshow);//1段
                                mETtimemwtwo1.setText(acpSingle.getData().getCommand().get(0).getSetTime()/60+"");

                                mETtemperaturemwtwo2.setText(acpSingle.getData().getCommand().get(1).getSetTemp()+"");//2段
                                mETtimemwtwo2.setText(acpSingle.getData().getCommand().get(1).getSetTime()/60+"");
                                break;
                            case "13":
                                modeCode = "13";
                                modeOnShow.setText("微烤");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                                switch (acpSingle.getData().getCommand().get(0).getSetTemp()){
                                    case 101:
                                        tempshow = "超低火";
                                        break;
                                    case 102:
                                        tempshow = "低火";
                                        break;
                                    case 103:
                                        tempshow = "中火";
                                        break;
                                    case 104:
                                        tempshow = "高火";
                                        break;
                                    case 105:
                                        tempshow = "超高火";
                                        break;
                                    default:
                                        tempshow = "";
                                        break;
                                }
                                mTVtemperaturemwtwo1.setText(tempshow);//1
                                mETtimemwtwo1.setText(acpSingle.getData().getCommand().get(0).getSetTime()/60+"");

                                mETtemperaturemwtwo2.setText(acpSingle.getData().getCommand().get(1).getSetTemp()+"");//2
                                mETtimemwtwo2.setText(acpSingle.getData().getCommand().get(1).getSetTime()/60+"");
                                break;
                            case "14":
                                modeCode = "14";
                                modeOnShow.setText("微烘");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                                switch (acpSingle.getData().getCommand().get(0).getSetTemp()){
                                    case 101:
                                        tempshow = "超低火";
                                        break;
                                    case 102:
                                        tempshow = "低火";
                                        break;
                                    case 103:
                                        tempshow = "中火";
                                        break;
                                    case 104:
                                        tempshow = "高火";
                                        break;
                                    case 105:
                                        tempshow = "超高火";
                                        break;
                                    default:
                                        tempshow = "";
                                        break;
                                }
                                mTVtemperaturemwtwo1.setText(tempshow);//1
                                mETtimemwtwo1.setText(acpSingle.getData().getCommand().get(0).getSetTime()/60+"");

                                mETtemperaturemwtwo2.setText(acpSingle.getData().getCommand().get(1).getSetTemp()+"");//2
                                mETtimemwtwo2.setText(acpSingle.getData().getCommand().get(1).getSetTime()/60+"");
                                break;
                            // Three-stage modes read commands 0 to 2, so three stored commands are
                            // needed.
                            case "15":
                                modeCode = "15";
                                modeOnShow.setText("微蒸烤");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);
                                switch (acpSingle.getData().getCommand().get(0).getSetTemp()){
                                    case 101:
                                        tempshow = "超低火";
                                        break;
                                    case 102:
                                        tempshow = "低火";
                                        break;
                                    case 103:
                                        tempshow = "中火";
                                        break;
                                    case 104:
                                        tempshow = "高火";
                                        break;
                                    case 105:
                                        tempshow = "超高火";
                                        break;
                                    default:
                                        tempshow = "";
                                        break;
                                }
                                mTVtemperaturemwthree1.setText(tempshow);//1
                                mETtimemwthree1.setText(acpSingle.getData().getCommand().get(0).getSetTime()/60+"");

                                mETtemperaturemwthree2.setText(acpSingle.getData().getCommand().get(1).getSetTemp()+"");//2
                                mETtimemwthree2.setText(acpSingle.getData().getCommand().get(1).getSetTime()/60+"");

                                mETtemperaturemwthree3.setText(acpSingle.getData().getCommand().get(2).getSetTemp()+"");//3
                                mETtimemwthree3.setText(acpSingle.getData().getCommand().get(2).getSetTime()/60+"");

                                break;
                            case "16":
                                modeCode = "16";
                                modeOnShow.setText("微蒸烘");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);
                                switch (acpSingle.getData().getCommand().get(0).getSetTemp()){
                                    case 101:
                                        tempshow = "超低火";
                                        break;
                                    case 102:
                                        tempshow = "低火";
                                        break;
                                    case 103:
                                        tempshow = "中火";
                                        break;
                                    case 104:
                                        tempshow = "高火";
                                        break;
                                    case 105:
                                        tempshow = "超高火";
                                        break;
                                    default:
                                        tempshow = "";
                                        break;
                                }
                                mTVtemperaturemwthree1.setText(tempshow);//1
                                mETtimemwthree1.setText(acpSingle.getData().getCommand().get(0).getSetTime()/60+"");

                                mETtemperaturemwthree2.setText(acpSingle.getData().getCommand().get(1).getSetTemp()+"");//2
                                mETtimemwthree2.setText(acpSingle.getData().getCommand().get(1).getSetTime()/60+"");

                                mETtemperaturemwthree3.setText(acpSingle.getData().getCommand().get(2).getSetTemp()+"");//3
                                mETtimemwthree3.setText(acpSingle.getData().getCommand().get(2).getSetTime()/60+"");
                                break;
                            // Codes 17–20 have no stage fields to fill, and the watcher shows the
                            // single-step block for these labels.
                            case "17":
                                modeCode = "17";
                                modeOnShow.setText("除垢");
                                break;
                            case "18":
                                modeCode = "18";
                                modeOnShow.setText("除味");
                                break;
                            case "19":
                                modeCode = "19";
                                modeOnShow.setText("消毒");
                                break;
                            case "20":
                                modeCode = "20";
                                modeOnShow.setText("烘干");
                                break;
                        }
                        break;
                }
            }
        });
    }

    //点击显示烤箱模式
    public void createOvenModeDialog(){
        // Eight oven mode options. Each writes its own text into modeOnShow, and publish, the
        // upload callback and buildAcpSingle match that text against the oven labels, so the
        // dialog texts must equal those case strings.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_ovenmode, null);
        dialog.setView(v);
        dialog.show();
        // Outside touches close the dialog and leave the mode as it was.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//窗口背景透明
        // Width is four sevenths of the screen. It is set after show() like the other window
        // calls.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);//调整弹窗口大小
        Button bt_cancel = (Button) v.findViewById(R.id.btn_dialogoven_cancel);//取消按钮
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Each option is found in the inflated layout by id, writes its label and closes the
        // dialog.
        TextView defrost = (TextView) v.findViewById(R.id.oven_mode_0);
        defrost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Eight steam-oven options, each writing its text into modeOnShow. publish maps the
        // steam-oven labels to codes 1–8, so the texts must match those cases for the code and
        // Model to be set.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_steamovenmode, null);
        dialog.setView(v);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//窗口背景透明
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);//调整弹窗口大小
        // Cancel closes the dialog without changing the mode.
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
        // Twenty options for the combined device, each writing its text into modeOnShow. If the
        // text is one of the six combined labels, the watcher shows the matching stage block, and
        // other texts fall back to the single-step block.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_mwsteamovenmode, null);
        dialog.setView(v);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//窗口背景透明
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
        // Four device options. Each writes its label into deviceOnShow and resets modeOnShow to a
        // starting mode, so no mode from another device is kept. modeCode is not touched here,
        // because publish derives it again from the labels.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_devicetype, null);
        dialog.setView(v);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//窗口背景透明
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);//调整弹窗口大小
        // Cancel keeps both the device and the mode label.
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
                deviceOnShow.setText(oven.getText().toString());
                // The first option starts at "快热", which the oven table maps to code 1.
                modeOnShow.setText("快热");
                dialog.dismiss();
            }
        });


        TextView steamOven = (TextView) v.findViewById(R.id.device_mode_1);
        steamOven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other three options start at "普通蒸", which maps to code 1 in every table that
                // lists it.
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
        // Five power options, written as text into the given view. publish and buildAcpSingle map
        // these labels to 101–105, so the dialog texts must be exactly those five words.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_mwmwtemp, null);
        dialog.setView(v);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//窗口背景透明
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
                // The label text is stored, not an index, so the later mapping depends on the
                // exact wording.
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
     * Same positional HH:mm reading as timeToMinutes. Example: "02:15" gives 120 + 15 = 135.
     */
    private int parseTimeToMinutes(String times){

        return Integer.valueOf(times.substring(0,2))*60
                + Integer.valueOf(times.substring(3,times.length()));
    }

    /**
     * Decides how leaving works. First an edit-mode shortcut, then the extract hand-back, then
     * either a direct finish for an empty form or the confirm dialog.
     */
    private void handleExit() {
        closeInputMethod();
        // Once a stored program has loaded for editing, leaving finishes at once.
        if (index == 1) {
            finish();
            return;
        }
        if ("acpExtract".equals(action)) {
            // The extract flow writes the form back into the parsed object before finishing.
            acpSingleFromExtract = buildAcpSingle(acpSingleFromExtract);
            Gson gson = new Gson();
            Log.d("AddacpActivity", "back: acp创建界面返回数据"+acpSingleFromExtract.toString());
            // Hands the step back as JSON to the extract screen through its static instance, while
            // that screen still exists. The return below skips the empty-form check and the
            // confirm dialog.
            if (AcpExtractActivity.sAcpExtractActivity != null) {
                AcpExtractActivity.sAcpExtractActivity.changeAcpData(gson.toJson(acpSingleFromExtract));
            }
            finish();
            return;
        }
        // Only title, foods, temperature and time decide whether the form counts as empty. Text in
        // weight, tips, link or the timeline alone does not bring up the confirm dialog.
        if(TextUtils.isEmpty(addCpEdittitle.getText())
                && TextUtils.isEmpty(addCpEditfoodmaterial.getText())
                && TextUtils.isEmpty(acp_temperature.getText())
                && TextUtils.isEmpty(acp_time.getText())){
            //如果内容中没有输入的数据,直接返回，不弹出确认退出框

                finish();
        }else{
            createChickDialog();
        }
    }

    /**
     * Writes the current form into demo and returns the same object. The command array is built as
     * text with the same rules as publish and then parsed into Command beans, and the timeline
     * rows go through text into Tips beans the same way.
     */
    private AcpSingle buildAcpSingle(AcpSingle demo) {
        String token = (String) SpUtils.get(this, "device_token", "");
        try {
            String name = addCpEdittitle.getText().toString().trim();
            // Each field is written inside its own try, with an empty value on failure, so one
            // failing field does not stop the rest.
            demo.getData().setName(name);
        } catch (Exception e) {
            demo.getData().setName("");
            e.printStackTrace();
        }

        try {
            String foods = addCpEditfoodmaterial.getText().toString().trim();
            demo.getData().setFoods(foods);
        } catch (Exception e) {
            demo.getData().setFoods("");
            e.printStackTrace();
        }

        // Device codes: 20, 21 or 30 for these three labels, and 11 for anything else, stored as
        // an integer.
        String name = deviceOnShow.getText().toString().trim();
        demo.getData().setDevice_name(name);
        String deviceCode = "11";
        if ("蒸箱".equals(name)) {
            deviceCode = "20";
        } else if ("蒸烤箱".equals(name)) {
            deviceCode = "21";
        } else if ("微蒸烤一体机".equals(name)) {
            deviceCode = "30";
        }
        demo.getData().setDevice_type(Integer.parseInt(deviceCode));

        String modename = modeOnShow.getText().toString().trim();
        // Defaults of 100 degrees and 600 seconds, replaced for the single-step setups.
        String wendu = "100";
        String shijian = String.valueOf(Integer.parseInt("10") * 60);
        if ("蒸箱".equals(name) || "蒸烤箱".equals(name) || "烤箱".equals(name)) {
            wendu = acp_temperature.getText().toString().trim();
            shijian = acp_time.getText().toString().trim();
            shijian = String.valueOf(Integer.parseInt(shijian) * 60);
        } else if ("微蒸烤一体机".equals(name)) {
            if ("微波".equals(modename) || "微蒸".equals(modename) || "微烤".equals(modename) || "微烘".equals(modename) || "微蒸烤".equals(modename) || "微蒸烘".equals(modename)) {

            } else {
                wendu = acp_temperature.getText().toString().trim();
                shijian = acp_time.getText().toString().trim();
                shijian = String.valueOf(Integer.parseInt(shijian) * 60);
            }
        }
        // cmd first holds only the closing "N}]" suffix, like modetime in publish, and becomes the
        // whole array below.
        String cmd = "";
        switch (name) {
            case "蒸箱":
                cmd = "1}]";
                modeCode = "1";
                break;
            case "蒸烤箱":
                switch (modename) {
                    case "普通蒸":
                        cmd = "1}]";
                        modeCode = "1";
                        break;
                    case "高温蒸":
                        cmd = "2}]";
                        modeCode = "2";
                        break;
                    case "加湿烤":
                        cmd = "3}]";
                        modeCode = "3";
                        break;
                    case "烧烤":
                        cmd = "4}]";
                        modeCode = "4";
                        break;
                    case "快烧烤":
                        cmd = "5}]";
                        modeCode = "5";
                        break;
                    case "风扇烤":
                        cmd = "6}]";
                        modeCode = "6";
                        break;
                    case "烘焙烤":
                        cmd = "7}]";
                        modeCode = "7";
                        break;
                    case "解冻":
                        cmd = "8}]";
                        modeCode = "8";
                        break;
                }
                break;
            case "烤箱":
                switch (modename) {
                    case "快热":
                        cmd = "1}]";
                        modeCode = "1";
                        break;
                    case "风焙烤":
                        cmd = "2}]";
                        modeCode = "2";
                        break;
                    case "焙烤":
                        cmd = "3}]";
                        modeCode = "3";
                        break;
                    case "底加热":
                        cmd = "4}]";
                        modeCode = "4";
                        break;
                    case "风扇烤":
                        cmd = "5}]";
                        modeCode = "5";
                        break;
                    case "烧烤":
                        cmd = "6}]";
                        modeCode = "6";
                        break;
                    case "强烧烤":
                        cmd = "7}]";
                        modeCode = "7";
                        break;
                    case "增强烧烤":
                        cmd = "8}]";
                        modeCode = "8";
                        break;

                }
                break;
            case "微蒸烤一体机":
                switch (modename) {
                    case "普通蒸":
                        cmd = "1}]";
                        modeCode = "1";
                        break;
                    case "高温蒸":
                        cmd = "2}]";
                        modeCode = "2";
                        break;
                    case "加湿烤":
                        cmd = "3}]";
                        modeCode = "3";
                        break;
                    case "烧烤":
                        cmd = "4}]";
                        modeCode = "4";
                        break;
                    case "快烤":
                        cmd = "5}]";
                        modeCode = "5";
                        break;
                    case "风扇烤":
                        cmd = "6}]";
                        modeCode = "6";
                        break;
                    case "烘焙":
                        cmd = "7}]";
                        modeCode = "7";
                        break;
                    case "解冻":
                        cmd = "8}]";
                        modeCode = "8";
                        break;
                    case "发酵":
                        cmd = "9}]";
                        modeCode = "9";
                        break;
                    case "双动力烤":
                        cmd = "10}]";
                        modeCode = "10";
                        break;
                    case "除垢":
                        cmd = "17}]";
                        modeCode = "17";
                        break;
                    case "除味":
                        cmd = "18}]";
                        modeCode = "18";
                        break;
                    case "消毒":
                        cmd = "19}]";
                        modeCode = "19";
                        break;
                    case "烘干":
                        cmd = "20}]";
                        modeCode = "20";
                }
                break;
        }

        // Example: oven in "焙烤" at 180 degrees for 20 minutes gives
        // [{"SetTime":1200,"SetTemp":180,"Model":3}].
        cmd = "[{\"SetTime\":" + shijian + ",\"SetTemp\":" + wendu + ",\"Model\":" + cmd;
        if ("微蒸烤一体机".equals(name)) {
            String singleStepCmd = "[{\"SetTime\":" + shijian + ",\"SetTemp\":" + wendu + ",\"Model\":1}]";
            switch (modeOnShow.getText().toString()) {
                case "微波":
                    modeCode = "11";
                    wendu = mTVtemperaturemwmw.getText().toString();
                    shijian = mETtimemwmw.getText().toString();
                    shijian = String.valueOf(Integer.parseInt(shijian) * 60);
                    // Power is mapped in two steps, label to index 0–4 and index to 101–105.
                    // Example: "中火" gives 2 and then "103", while any other label keeps -1 and
                    // ends as an empty SetTemp.
                    int j = -1;

                    switch (wendu) {
                        case "低火":
                            j = 1;
                            break;
                        case "中火":
                            j = 2;
                            break;
                        case "高火":
                            j = 3;
                            break;
                        case "超低火":
                            j = 0;
                            break;
                        case "超高火":
                            j = 4;
                            break;
                    }
                    String wendu2 = "";
                    switch (j) {
                        case 0:
                            wendu2 = "101";
                            break;
                        case 1:
                            wendu2 = "102";
                            break;
                        case 2:
                            wendu2 = "103";
                            break;
                        case 3:
                            wendu2 = "104";
                            break;
                        case 4:
                            wendu2 = "105";
                            break;
                    }
                    cmd = "[{\"SetTime\":" + shijian + ",\"SetTemp\":" + wendu2 + ",\"Model\":11}]";
                    break;

                case "微蒸":
                    modeCode = "12";
                    wendu = mTVtemperaturemwtwo1.getText().toString();
                    // Same two-step mapping, but an unmatched label leaves wendu holding the label
                    // text.
                    int i = -1;
                    switch (wendu) {
                        case "低火":
                            i = 1;
                            break;
                        case "中火":
                            i = 2;
                            break;
                        case "高火":
                            i = 3;
                            break;
                        case "超低火":
                            i = 0;
                            break;
                        case "超高火":
                            i = 4;
                            break;
                    }
                    switch (i) {
                        case 0:
                            wendu = "101";
                            break;
                        case 1:
                            wendu = "102";
                            break;
                        case 2:
                            wendu = "103";
                            break;
                        case 3:
                            wendu = "104";
                            break;
                        case 4:
                            wendu = "105";
                            break;
                    }

                    shijian = mETtimemwtwo1.getText().toString();

                    shijian = String.valueOf(Integer.parseInt(shijian) * 60);

                    String temp2 = mETtemperaturemwtwo2.getText().toString();
                    String time2 = mETtimemwtwo2.getText().toString();
                    time2 = String.valueOf(Integer.parseInt(time2) * 60);

                    cmd = "[{\"SetTime\":" + shijian + ",\"SetTemp\":" + wendu + ",\"Model\":11},{\"SetTime\":" + time2
                            + ",\"SetTemp\":" + temp2 + ",\"Model\":1}]";
                    break;
                case "微烤":
                    modeCode = "13";
                    wendu = mTVtemperaturemwtwo1.getText().toString();
                    int m = -1;
                    switch (wendu) {
                        case "低火":
                            m = 1;
                            break;
                        case "中火":
                            m = 2;
                            break;
                        case "高火":
                            m = 3;
                            break;
                        case "超低火":
                            m = 0;
                            break;
                        case "超高火":
                            m = 4;
                            break;
                    }
                    switch (m) {
                        case 0:
                            wendu = "101";
                            break;
                        case 1:
                            wendu = "102";
                            break;
                        case 2:
                            wendu = "103";
                            break;
                        case 3:
                            wendu = "104";
                            break;
                        case 4:
                            wendu = "105";
                            break;
                    }
                    shijian = mETtimemwtwo1.getText().toString();

                    shijian = String.valueOf(Integer.parseInt(shijian) * 60);

                    temp2 = mETtemperaturemwtwo2.getText().toString();
                    time2 = mETtimemwtwo2.getText().toString();
                    time2 = String.valueOf(Integer.parseInt(time2) * 60);

                    cmd = "[{\"SetTime\":" + shijian + ",\"SetTemp\":" + wendu + ",\"Model\":11},{\"SetTime\":" + time2
                            + ",\"SetTemp\":" + temp2 + ",\"Model\":4}]";
                    break;
                case "微烘":
                    modeCode = "14";
                    wendu = mTVtemperaturemwtwo1.getText().toString();

                    int l = -1;
                    switch (wendu) {
                        case "低火":
                            l = 1;
                            break;
                        case "中火":
                            l = 2;
                            break;
                        case "高火":
                            l = 3;
                            break;
                        case "超低火":
                            l = 0;
                            break;
                        case "超高火":
                            l = 4;
                            break;
                    }
                    switch (l) {
                        case 0:
                            wendu = "101";
                            break;
                        case 1:
                            wendu = "102";
                            break;
                        case 2:
                            wendu = "103";
                            break;
                        case 3:
                            wendu = "104";
                            break;
                        case 4:
                            wendu = "105";
                            break;
                    }
                    shijian = mETtimemwtwo1.getText().toString();

                    shijian = String.valueOf(Integer.parseInt(shijian) * 60);

                    temp2 = mETtemperaturemwtwo2.getText().toString();
                    time2 = mETtimemwtwo2.getText().toString();
                    time2 = String.valueOf(Integer.parseInt(time2) * 60);

                    cmd = "[{\"SetTime\":" + shijian + ",\"SetTemp\":" + wendu + ",\"Model\":11},{\"SetTime\":" + time2
                            + ",\"SetTemp\":" + temp2 + ",\"Model\":7}]";
                    break;
                case "微蒸烤":
                    modeCode = "15";
                    wendu = mTVtemperaturemwthree1.getText().toString();

                    int k = -1;
                    switch (wendu) {
                        case "低火":
                            k = 1;
                            break;
                        case "中火":
                            k = 2;
                            break;
                        case "高火":
                            k = 3;
                            break;
                        case "超低火":
                            k = 0;
                            break;
                        case "超高火":
                            k = 4;
                            break;
                    }
                    switch (k) {
                        case 0:
                            wendu = "101";
                            break;
                        case 1:
                            wendu = "102";
                            break;
                        case 2:
                            wendu = "103";
                            break;
                        case 3:
                            wendu = "104";
                            break;
                        case 4:
                            wendu = "105";
                            break;
                    }


                    shijian = mETtimemwthree1.getText().toString();
                    shijian = String.valueOf(Integer.parseInt(shijian) * 60);

                    temp2 = mETtemperaturemwthree2.getText().toString();
                    time2 = mETtimemwthree2.getText().toString();
                    time2 = String.valueOf(Integer.parseInt(time2) * 60);

                    String temp3 = mETtemperaturemwthree3.getText().toString();
                    String time3 = mETtimemwthree3.getText().toString();
                    time3 = String.valueOf(Integer.parseInt(time3) * 60);

                    cmd = "[{\"SetTime\":" + shijian + ",\"SetTemp\":" + wendu + ",\"Model\":11},{\"SetTime\":" + time2
                            + ",\"SetTemp\":" + temp2 + ",\"Model\":1},{\"SetTime\":" + time3 + ",\"SetTemp\":" + temp3
                            + ",\"Model\":4}]";
                    break;
                case "微蒸烘":
                    modeCode = "16";

                    wendu = mTVtemperaturemwthree1.getText().toString();
                    // Here the mapping is direct. wendu3 starts as the label, so an unmatched
                    // label stays as text.
                    String wendu3 = wendu;
                    switch (wendu) {
                        case "超低火":
                            wendu3 = "101";
                            break;
                        case "低火":
                            wendu3 = "102";
                            break;
                        case "中火":
                            wendu3 = "103";
                            break;
                        case "高火":
                            wendu3 = "104";
                            break;
                        case "超高火":
                            wendu3 = "105";
                            break;
                    }

                    shijian = mETtimemwthree1.getText().toString();
                    shijian = String.valueOf(Integer.parseInt(shijian) * 60);

                    temp2 = mETtemperaturemwthree2.getText().toString();
                    time2 = mETtimemwthree2.getText().toString();
                    time2 = String.valueOf(Integer.parseInt(time2) * 60);

                    temp3 = mETtemperaturemwthree3.getText().toString();
                    time3 = mETtimemwthree3.getText().toString();
                    time3 = String.valueOf(Integer.parseInt(time3) * 60);

                    cmd = "[{\"SetTime\":" + shijian + ",\"SetTemp\":" + wendu3 + ",\"Model\":11},{\"SetTime\":" + time2
                            + ",\"SetTemp\":" + temp2 + ",\"Model\":1},{\"SetTime\":" + time3 + ",\"SetTemp\":" + temp3
                            + ",\"Model\":7}]";
                    break;
            }
        }
        // Parses the built text with org.json and copies Model, SetTemp and SetTime of each object
        // into new Command beans. If cmd is not valid JSON, the JSONArray constructor throws
        // before clear(), so the earlier commands stay.
        try {
            JSONArray jo = new JSONArray(cmd);
            Log.d("AddacpActivity", "getAcpExtractData: 控制指令提取" + cmd);
            demo.getData().getCommand().clear();
            for (int i = 0; i < jo.length(); i++) {
                com.dalrafen.daogrskitchen.bean.acpdetialssingle.Command command = new com.dalrafen.daogrskitchen.bean.acpdetialssingle.Command();
                JSONObject tempObj = jo.getJSONObject(i);
                command.setModel(tempObj.getInt("Model"));
                command.setSetTemp(tempObj.getInt("SetTemp"));
                command.setSetTime(tempObj.getInt("SetTime"));
                demo.getData().getCommand().add(command);
            }

        } catch (JSONException e) {
            Log.d("AddacpActivity", "getAcpExtractData: 控制指令提取 出错");
            e.printStackTrace();
        }
        // device_model holds the mode code (as loadAcpData reads it back), set by the cases above.
        demo.getData().setDevice_model(modeCode);


        // Empty or non-numeric weight falls back to 100. Example: "" gives 100.
        try {
            String weight = addCpWeight.getText().toString();
            demo.getData().setWeight(Integer.parseInt(weight));
        } catch (Exception e) {
            demo.getData().setWeight(100);
            e.printStackTrace();
        }


        // The rows go through text as well: each Tips string is joined into a JSON array text,
        // which is parsed below.
        StringBuffer sb = new StringBuffer();
        List<String> timesandicons = new ArrayList<>();
        sb.append("[");

        // Timeline rows and timelineImagePaths are read by the same index. The list must have exactly one
        // entry per child row, in row order.
        for (int i = 0; i < acpTimelineParentlayout.getChildCount(); i++) {
            View itemView = acpTimelineParentlayout.getChildAt(i);
            Tips tips = new Tips();
            String time = ((TextView) itemView.findViewById(R.id.acp_timeline_item_timepick)).getText().toString();

            tips.setTime(timeToMinutes(time));
            tips.setDataTime(time);
            String content = ((EditText) itemView.findViewById(R.id.acp_timeline_item_edittext)).getText().toString().trim();

            tips.setContent(content);
            // The picture entry comes from the same index as the row, and the "path" marker
            // becomes an empty path.
            String icon = timelineImagePaths.get(i);
            if ("path".equals(icon)) {
                icon = "";
            }
            tips.setPath(icon);

            if (i == 0) {
                sb.append(tips.toString());
            } else {
                sb.append("," + tips.toString());
            }


            timesandicons.add(tips.toString());
        }
        sb.append("]");


        // The parsed steps replace the stored tips. If the text does not parse, the constructor
        // throws before the old list is cleared, and the stored tips stay.
        try {
            Log.d("AddacpActivity", "getAcpExtractData: 时间线提取" + sb.toString());
            JSONArray jsonArray2 = new JSONArray(sb.toString());
            List<com.dalrafen.daogrskitchen.bean.acpdetialssingle.Tips> acpTips = new ArrayList<>();
            // Existing tips are cleared first, but the freshly filled acpTips list is what gets
            // set afterwards in either case.
            if (demo.getData().getTips() != null) {
                demo.getData().getTips().clear();
            } else {
                demo.getData().setTips(acpTips);
            }
            for (int i = 0; i < jsonArray2.length(); i++) {
                com.dalrafen.daogrskitchen.bean.acpdetialssingle.Tips tipsbean = new com.dalrafen.daogrskitchen.bean.acpdetialssingle.Tips();
                JSONObject jsonObject = jsonArray2.getJSONObject(i);
                // The keys read here must match the names in Tips.toString. A missing key throws,
                // and the catch below only logs it.
                tipsbean.setContent(jsonObject.getString("content"));
                tipsbean.setDataTime(jsonObject.getString("dataTime"));
                tipsbean.setPath(jsonObject.getString("path"));
                tipsbean.setTime(jsonObject.getInt("time"));
                acpTips.add(tipsbean);
            }
            demo.getData().setTips(acpTips);
        } catch (Exception e) {
            Log.d("AddacpActivity", "getAcpExtractData: 时间线提取出错");
            Log.d("AddacpActivity", "getAcpExtractData: " + e.getMessage());
        }

        // Note is the trimmed tips text, or empty if reading it fails.
        try {
            String note = addCpTips.getText().toString().trim();
            demo.getData().setNote(note);
        } catch (Exception e) {
            demo.getData().setNote("");
            e.printStackTrace();
        }

        return demo;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openRecipeDetail() {
        // Opens the cookbook detail page only when a bound id of at least two characters exists.
        // The id goes into the page URL, and flag 7 goes with the intent.
        if (cookbookId != null && cookbookId.length() > 1) {

            String url = String.format("https://recipes.example/static/list/index.html#/menu_detail?token=tmp_user&cookbook_id=%s&action=lock", cookbookId);
            Intent intent = new Intent(AddCookingProcessActivity.this, FullWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("flag", 7);
            startActivity(intent);
        }
    }

    /**
     * Every row needs step text or a picture. Example: a row with empty text whose entry is "path"
     * makes it false, while empty text with a picture passes. When the row container is not
     * visible, no row is checked.
     */
    private boolean isTimelineComplete() {
        if (acpTimelineParentlayout.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < acpTimelineParentlayout.getChildCount(); i++) {
                //获取每个时间线的输入框
                TextView timelineContentEditText = (TextView) acpTimelineParentlayout.getChildAt(i).findViewById(R.id.acp_timeline_item_edittext);
                //如果时间线输入框为空,同时没有放置照片,返回false
                if (TextUtils.isEmpty(timelineContentEditText.getText().toString()) && "path".equals(timelineImagePaths.get(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Extract mode: fills the form from the passed object, with no fetch of the program itself.
     * The whole body is in one try block, so an exception, such as a missing second command for a
     * two-stage mode, stops filling at that point and only prints the stack trace.
     */
    private void loadAcpData(AcpSingle acp) {
        try {
            Log.d(TAG, "LoadAcpFromExtract: " + acp.getData().getName());

            // Only a code of 0 fills the form. Otherwise it stays empty.
            if (acp.getCode() == 0) {
                // data loaded
                AddCookingProcessActivity.this.index = 0;

                // Heading uses the add wording, since the extracted program is saved as a new one.
                textView28.setText("添加烹饪程序");
                if (acp.getData().getTips() != null) {
                    List<com.dalrafen.daogrskitchen.bean.acpdetialssingle.Tips> timelineList = acp.getData().getTips();
                    if (timelineList.size() > 0) {
                        acpTimelineOutlayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < timelineList.size(); i++) {
                            com.dalrafen.daogrskitchen.bean.acpdetialssingle.Tips acpTimelineItem = timelineList.get(i);
                            addTimelineItem();
                            // Same rule as in loadAcpDetails: paths longer than five characters
                            // count as pictures, and others become "path".
                            if (acpTimelineItem.getPath().length() > 5) {
                                timelineImagePaths.add(acpTimelineItem.getPath());
                            } else {
                                timelineImagePaths.add("path");
                            }
                            View item = acpTimelineParentlayout.getChildAt(i);
                            ((TextView) item.findViewById(R.id.acp_timeline_item_number)).setText("#" + (i + 1));
                            ((TextView) item.findViewById(R.id.acp_timeline_item_timepick)).setText(acpTimelineItem.getDataTime() + "");
                            ImageView imageView = ((ImageView) item.findViewById(R.id.acp_timeline_item_imagepick));
                            if (acpTimelineItem.getPath().length() > 5) {
                                // Pictures here are loaded as local files. Entries that start with
                                // "/" go into the upload batch on the next publish.
                                picasso.load(new File(acpTimelineItem.getPath())).resize(ScreenUtils.getScreenWidth(mContext) / 3, ScreenUtils.getScreenWidth(mContext) / 4).centerCrop().into(imageView);
                            }
                            ((EditText) item.findViewById(R.id.acp_timeline_item_edittext)).setText(acpTimelineItem.getContent() + "");
                        }
                        Log.d(TAG, "result: 时间线图片" + stepList.toString());
                        refreshTimeline();
                    }
                }

                addCpEdittitle.setText(acp.getData().getName());
                Log.d(TAG, "result: acpback temp:   " + acp.getData().getCommand().get(0).getSetTemp());
                acp_temperature.setText(acp.getData().getCommand().get(0).getSetTemp() + "");
                Log.d(TAG, "result: acpback time:   " + acp.getData().getCommand().get(0).getSetTime() / 60);

                // Seconds to minutes as in loadAcpDetails. Under 60 seconds the field stays empty.
                if (acp.getData().getCommand().get(0).getSetTime() >= 60) {
                    acp_time.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");
                }
                Log.d(TAG, "result: acpback food" + acp.getData().getWeight());
                addCpEditfoodmaterial.setText(acp.getData().getFoods() + "");
                Log.d(TAG, "result: acpback weight   " + acp.getData().getWeight());
                addCpWeight.setText(acp.getData().getWeight() + "");
                Log.d(TAG, "result: acpback note   " + acp.getData().getNote());
                addCpTips.setText(acp.getData().getNote());
                String deviceName = acp.getData().getDevice_name();
                deviceOnShow.setText(deviceName);

                Log.d(TAG, "result: acpback deviceName   " + acp.getData().getDevice_name());
                String deviceModel = String.valueOf(acp.getData().getDevice_model());
                if (!TextUtils.isEmpty(acp.getData().getCookbook_from_url())) {
                    linearLayout.setVisibility(View.VISIBLE);
                    textView18.setVisibility(View.GONE);
                    addCpLink.setText(acp.getData().getCookbook_from_url());
                    cookbookUrl = acp.getData().getCookbook_from_url();
                }
                // The cookbook lookup runs asynchronously, and cookbookId is taken from acp only
                // when it succeeds.
                if (!TextUtils.isEmpty(acp.getData().getCookbook_id())) {
                    CloudApi.getCookbookById(new CloudApi.ResultCallback() {
                                   @Override
                                   public void result(Object result) {
                                       bindCookbook((String) result);
                                   }

                                   @Override
                                   public void onError() {
                                       Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
                                   }

                                   public void bindCookbook(String result) {
                                       CookBookIdBack cookBookIdBack = JSON.parseObject(result, CookBookIdBack.class);

                                       cookbookId = acp.getData().getCookbook_id();

                                       linearLayout.setVisibility(View.GONE);
                                       textView18.setVisibility(View.GONE);
                                       addCookbookLinklayout.setVisibility(View.VISIBLE);

                                       Picasso.with(AddCookingProcessActivity.this).load(cookBookIdBack.getData().getAlbums()).resize(200, 120).into(addCookbookCookbookimage);
                                       addCookbookCookbooktitle.setText(cookBookIdBack.getData().getTitle());
                                       Date date = cookBookIdBack.getData().getCreate_date();
                                       Calendar cal = Calendar.getInstance();
                                       cal.setTime(date);
                                       addCookbookCookbookcreatetime.setText((cal.get(Calendar.YEAR)) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DATE));
                                   }
                               },
                            acp.getData().getCookbook_id());
                }


                // Same code-to-label tables as loadAcpDetails. Setting the label fires the watcher
                // that shows the matching block.
                switch (deviceName) {
                    case "烤箱":
                        switch (deviceModel) {
                            case "1":
                                modeCode = "1";
                                modeOnShow.setText("快热");
                                break;
                            case "2":
                                modeCode = "2";
                                modeOnShow.setText("风焙烤");
                                break;
                            case "3":
                                modeCode = "3";
                                modeOnShow.setText("焙烤");
                                break;
                            case "4":
                                modeCode = "4";
                                modeOnShow.setText("底加热");
                                break;
                            case "5":
                                modeCode = "5";
                                modeOnShow.setText("风扇烤");
                                break;
                            case "6":

                                modeCode = "6";
                                modeOnShow.setText("烧烤");
                                break;
                            case "7":
                                modeCode = "7";
                                modeOnShow.setText("强烧烤");
                                break;
                            case "8":
                                modeCode = "8";
                                modeOnShow.setText("增强烧烤");
                                break;

                            default:
                                break;
                        }
                        break;
                    case "蒸烤箱":
                        switch (deviceModel) {
                            case "1":
                                modeCode = "1";
                                modeOnShow.setText("普通蒸");
                                break;
                            case "2":
                                modeCode = "2";
                                modeOnShow.setText("高温蒸");
                                break;
                            case "3":
                                modeCode = "3";
                                modeOnShow.setText("加湿烤");
                                break;
                            case "4":
                                modeCode = "4";
                                modeOnShow.setText("烧烤");
                                break;
                            case "5":
                                modeCode = "5";
                                modeOnShow.setText("快烧烤");
                                break;
                            case "6":
                                modeCode = "6";
                                modeOnShow.setText("风扇烤");
                                break;
                            case "7":
                                modeCode = "7";
                                modeOnShow.setText("烘焙烤");
                                break;
                            case "8":
                                modeCode = "8";
                                modeOnShow.setText("解冻");
                                break;

                            default:
                                break;
                        }
                        break;
                    case "蒸箱":
                        modeCode = "1";
                        modeOnShow.setText("普通蒸");
                        break;
                    case "微蒸烤一体机":
                        switch (deviceModel) {
                            case "1":
                                modeCode = "1";
                                modeOnShow.setText("普通蒸");
                                break;
                            case "2":
                                modeCode = "2";
                                modeOnShow.setText("高温蒸");
                                break;
                            case "3":
                                modeCode = "3";
                                modeOnShow.setText("加湿烤");
                                break;
                            case "4":
                                modeCode = "4";
                                modeOnShow.setText("烧烤");
                                break;

                            case "5":
                                modeCode = "5";
                                modeOnShow.setText("快烤");
                                break;
                            case "6":
                                modeCode = "6";
                                modeOnShow.setText("风扇烤");
                                break;
                            case "7":
                                modeCode = "7";
                                modeOnShow.setText("烘焙");
                                break;
                            case "8":
                                modeCode = "8";
                                modeOnShow.setText("解冻");
                                break;

                            case "9":
                                modeCode = "9";
                                modeOnShow.setText("发酵");
                                break;
                            case "10":
                                modeCode = "10";
                                modeOnShow.setText("双动力烤");
                                break;
                            // Microwave stage: 101–105 map back to the power labels and other
                            // values to empty text.
                            case "11":
                                modeCode = "11";
                                modeOnShow.setText("微波");

                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwmw.setVisibility(View.VISIBLE);

                                // microwave power levels are stored as temperatures 101..105
                                String modewm1;
                                switch (acp.getData().getCommand().get(0).getSetTemp()) {
                                    case 101:
                                        modewm1 = "超低火";
                                        break;
                                    case 102:
                                        modewm1 = "低火";
                                        break;
                                    case 103:
                                        modewm1 = "中火";
                                        break;
                                    case 104:
                                        modewm1 = "高火";
                                        break;
                                    case 105:
                                        modewm1 = "超高火";
                                        break;
                                    default:
                                        modewm1 = "";
                                }
                                mTVtemperaturemwmw.setText(modewm1);
                                mETtimemwmw.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");


                                break;
                            // Two-stage modes need at least two stored commands.
                            case "12":
                                modeCode = "12";
                                modeOnShow.setText("微蒸");

                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);

                                String modewm2;
                                switch (acp.getData().getCommand().get(0).getSetTemp()) {
                                    case 101:
                                        modewm2 = "超低火";
                                        break;
                                    case 102:
                                        modewm2 = "低火";
                                        break;
                                    case 103:
                                        modewm2 = "中火";
                                        break;
                                    case 104:
                                        modewm2 = "高火";
                                        break;
                                    case 105:
                                        modewm2 = "超高火";
                                        break;
                                    default:
                                        modewm2 = "";
                                }
                                mTVtemperaturemwtwo1.setText(modewm2);

                                mETtimemwtwo1.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");

                                mETtemperaturemwtwo2.setText(acp.getData().getCommand().get(1).getSetTemp() + "");
                                mETtimemwtwo2.setText(acp.getData().getCommand().get(1).getSetTime() / 60 + "");
                                break;
                            case "13":
                                modeCode = "13";
                                modeOnShow.setText("微烤");

                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);

                                String modewm3;
                                switch (acp.getData().getCommand().get(0).getSetTemp()) {
                                    case 101:
                                        modewm3 = "超低火";
                                        break;
                                    case 102:
                                        modewm3 = "低火";
                                        break;
                                    case 103:
                                        modewm3 = "中火";
                                        break;
                                    case 104:
                                        modewm3 = "高火";
                                        break;
                                    case 105:
                                        modewm3 = "超高火";
                                        break;
                                    default:
                                        modewm3 = "";
                                }
                                mTVtemperaturemwtwo1.setText(modewm3);

                                mETtimemwtwo1.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");

                                mETtemperaturemwtwo2.setText(acp.getData().getCommand().get(1).getSetTemp() + "");
                                mETtimemwtwo2.setText(acp.getData().getCommand().get(1).getSetTime() / 60 + "");
                                break;
                            case "14":
                                modeCode = "14";
                                modeOnShow.setText("微烘");

                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);

                                String modewm4;
                                switch (acp.getData().getCommand().get(0).getSetTemp()) {
                                    case 101:
                                        modewm4 = "超低火";
                                        break;
                                    case 102:
                                        modewm4 = "低火";
                                        break;
                                    case 103:
                                        modewm4 = "中火";
                                        break;
                                    case 104:
                                        modewm4 = "高火";
                                        break;
                                    case 105:
                                        modewm4 = "超高火";
                                        break;
                                    default:
                                        modewm4 = "";
                                }
                                mTVtemperaturemwtwo1.setText(modewm4);

                                mETtimemwtwo1.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");

                                mETtemperaturemwtwo2.setText(acp.getData().getCommand().get(1).getSetTemp() + "");
                                mETtimemwtwo2.setText(acp.getData().getCommand().get(1).getSetTime() / 60 + "");
                                break;
                            // Three-stage modes need three stored commands.
                            case "15":
                                modeCode = "15";
                                modeOnShow.setText("微蒸烤");

                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);

                                String modewm5;
                                switch (acp.getData().getCommand().get(0).getSetTemp()) {
                                    case 101:
                                        modewm5 = "超低火";
                                        break;
                                    case 102:
                                        modewm5 = "低火";
                                        break;
                                    case 103:
                                        modewm5 = "中火";
                                        break;
                                    case 104:
                                        modewm5 = "高火";
                                        break;
                                    case 105:
                                        modewm5 = "超高火";
                                        break;
                                    default:
                                        modewm5 = "";
                                }
                                mTVtemperaturemwthree1.setText(modewm5);

                                mETtimemwthree1.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");

                                mETtemperaturemwthree2.setText(acp.getData().getCommand().get(1).getSetTemp() + "");
                                mETtimemwthree2.setText(acp.getData().getCommand().get(1).getSetTime() / 60 + "");

                                mETtemperaturemwthree3.setText(acp.getData().getCommand().get(2).getSetTemp() + "");
                                mETtimemwthree3.setText(acp.getData().getCommand().get(2).getSetTime() / 60 + "");
                                break;
                            case "16":
                                modeCode = "16";
                                modeOnShow.setText("微蒸烘");

                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);

                                String modewm6;
                                switch (acp.getData().getCommand().get(0).getSetTemp()) {
                                    case 101:
                                        modewm6 = "超低火";
                                        break;
                                    case 102:
                                        modewm6 = "低火";
                                        break;
                                    case 103:
                                        modewm6 = "中火";
                                        break;
                                    case 104:
                                        modewm6 = "高火";
                                        break;
                                    case 105:
                                        modewm6 = "超高火";
                                        break;
                                    default:
                                        modewm6 = "";
                                }
                                mTVtemperaturemwthree1.setText(modewm6);

                                mETtimemwthree1.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");

                                mETtemperaturemwthree2.setText(acp.getData().getCommand().get(1).getSetTemp() + "");
                                mETtimemwthree2.setText(acp.getData().getCommand().get(1).getSetTime() / 60 + "");

                                mETtemperaturemwthree3.setText(acp.getData().getCommand().get(2).getSetTemp() + "");
                                mETtimemwthree3.setText(acp.getData().getCommand().get(2).getSetTime() / 60 + "");

                                break;
                            // Codes 17–20 only set the label and the code.
                            case "17":
                                modeCode = "17";
                                modeOnShow.setText("除垢");
                                break;
                            case "18":
                                modeCode = "18";
                                modeOnShow.setText("除味");
                                break;
                            case "19":
                                modeCode = "19";
                                modeOnShow.setText("消毒");
                                break;
                            case "20":
                                modeCode = "20";
                                modeOnShow.setText("烘干");
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Any failure while filling, including a null step path or a missing command, ends up
            // here and leaves the form partly filled.
            e.printStackTrace();
        }
    }
}

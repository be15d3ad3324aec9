/*
 * Loads the signed-in user's profile from the cloud API into an edit form and lets the user change
 * avatar, nickname, sex, birthday, profession and description, then sends the form back. Saving
 * runs in a fixed order: name checks in onViewClick, a confirm dialog, then saveChanges.
 * saveChanges either saves at once, or first compresses and uploads a newly picked image and saves
 * with the returned URL. localIconPath and originalIconUrl are shared across these steps: both
 * hold the server avatar after loading, and picking an image replaces only localIconPath, which is
 * how a change is detected. A successful save posts "refreshMyPage" and closes the screen.
 */
package com.dalrafen.daogrskitchen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.ChangUserBackBean;
import com.dalrafen.daogrskitchen.bean.PictureBean;
import com.dalrafen.daogrskitchen.bean.userData.UserPersonalData;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;
import com.dalrafen.daogrskitchen.utils.ImageCompressor;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ScreenUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.yuyh.library.imgsel.c.c_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.simple.eventbus.EventBus;

public class PersonalDataActivity extends BaseActivity {
    private static final String TAG = "PersonalDataActivity";
    /**
     * Request code passed when an avatar image is requested; onActivityResult only reads results
     * carrying it.
     */
    private static final int REQUEST_IMAGE_CODE = 23;
    @BindView(R.id.ps_data_edit_username)
    EditText editUserName;
    @BindView(R.id.ps_data__image_usericon)
    ImageView iVUserIcon;
    @BindView(R.id.ps_data_tv_chosesex)
    TextView tVUserSex;
    @BindView(R.id.ps_data_tv_birthday)
    TextView tVUserBirthday;
    @BindView(R.id.ps_data_edit_profession)
    EditText eTUserProfessioin;
    @BindView(R.id.ps_data_edit_Profile)
    EditText eTUserProfile;
    @BindView(R.id.ps_data_image_back)
    ImageView iVBack;
    @BindView(R.id.ps_data_bt_save)
    TextView tVave;
    @BindView(R.id.ps_data_maxlength)
    TextView deslength;
    /**
     * Read once, when the activity object is built, from the "device_token" preference with "" as
     * the default; the same value goes to both the load and the save request.
     */
    public String userToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
    /**
     * Open id sent with the profile load request; the save request sends only the token.
     */
    public String open_id = WechatAccountStore.getOpenId(KitchenDiaryApplication.getInstance());
    /**
     * Only used as the picker's starting date, so the picker opens on the date this activity was
     * created rather than on the birthday shown in the label.
     */
    Calendar birthdayCalendar = Calendar.getInstance(Locale.CHINA);
    private me.nereo.multi_image_selector.MultiImageSelector imageSelector;
    private Picasso picasso;
    /**
     * Avatar source for the next save: the server URL after loading, or a local file path once an
     * image has been picked.
     */
    private String localIconPath = "";
    /**
     * Set to the URL returned by the image upload just before that URL is passed to saveUserInfo.
     */
    private String uploadedIconUrl = " ";
    /**
     * Avatar URL as loaded from the server; saveChanges compares localIconPath with it to decide
     * whether an upload is needed.
     */
    private String originalIconUrl = "";
    // 头像选择器的配置
    private com.yuyh.library.imgsel.d.b_2 imageConfig = new com.yuyh.library.imgsel.d.b_2.a_2()
        .b(false)
        .c(false)
        .g(Color.GRAY)
        .f(Color.BLUE)
        .b(Color.parseColor("#3F51B5"))
        .a("选择头像")
        .d(Color.WHITE)
        .e(Color.parseColor("#3F51B5"))
        .a(1, 1, 200, 200)
        .a(true)
        .d(false)
        .a(1)
        .a();
    /**
     * Parsed profile response, set in the load callback.
     */
    private UserPersonalData userData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picasso instance used for the picked-image preview in onActivityResult.
        picasso = Picasso.with(context);
        imageSelector = me.nereo.multi_image_selector.MultiImageSelector.a();
        imageSelector.a((ArrayList<String>) null).a(false).a(1);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        loadUserInfo();
        // Passes in a loader callback whose method decodes a local file path with Picasso at
        // 200x200 into the given view.
        com.yuyh.library.imgsel.b_2.a().a(new c_2() {
            @Override
            public void a(Context context, String path, ImageView imageView) {
                Picasso.with(context).load(new File(path)).resize(200, 200).into(imageView);
            }
        });
        eTUserProfile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter shows the current length over 80, e.g. 12 typed characters give
                // "12/80"; it only reports the length and does not limit the text.
                int size = charSequence.toString().length();
                deslength.setText(size + "/80");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected View getTitleBar() {
        return null;
    }

    private void loadUserInfo() {
        CloudApi.getUserInfoNew2(open_id, userToken, new CloudApi.ResultCallback() {
            @Override
            public void result(Object result) {
                onUserInfoLoaded((String) result);
            }

            /**
             * 个人资料面板构造
             */
            public void onUserInfoLoaded(String result) {
                // Each field is copied into the form only when present and long enough, so an
                // empty or short value keeps the layout's default text.
                Gson gson2 = new Gson();
                userData = gson2.fromJson(result, UserPersonalData.class);
                // Avatar URLs of five characters or fewer are not loaded.
                if (userData.getData().getHeadimgurl() != null && userData.getData().getHeadimgurl().length() > 5) {
                    Picasso.with(PersonalDataActivity.this).load(userData.getData().getHeadimgurl()).resize(200, 200)
                        .into(iVUserIcon);
                }
                // Only nicknames longer than one character fill the name field.
                if (userData.getData().getNickname() != null && userData.getData().getNickname().length() > 1) {
                    editUserName.setText(userData.getData().getNickname());
                }
                // Both fields are set to the same server URL, so saveChanges sees no avatar change
                // until a new image is picked.
                originalIconUrl = userData.getData().getHeadimgurl();
                localIconPath = originalIconUrl;
                // Gender 0 keeps the label as laid out; 1 shows 男 and any other nonzero value
                // shows 女.
                if (userData.getData().getGender() != 0) {
                    tVUserSex.setText(userData.getData().getGender() == 1 ? "男" : "女");
                }
                if (userData.getData().getDesc() != null && userData.getData().getDesc().length() > 1) {
                    eTUserProfile.setText(userData.getData().getDesc());
                }
                if (userData.getData().getBirthday() != null && userData.getData().getBirthday().length() > 1) {
                    tVUserBirthday.setText(userData.getData().getBirthday());
                }
                // Profession is copied whenever it is non-null, even when it is empty.
                if (userData.getData().getProfession() != null) {
                    eTUserProfessioin.setText(userData.getData().getProfession());
                }
            }

            @Override
            public void onError() {
                // On failure the form keeps its layout defaults.
                Toast.makeText(context, "用户信息获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing Intent leaves the current avatar choice untouched.
        if (requestCode == REQUEST_IMAGE_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("result");
            // The first entry of the "result" list becomes the new avatar source, which later
            // makes saveChanges upload it.
            localIconPath = images.get(0);
            // The preview is a centre-cropped square half the screen width, e.g. 540x540 on a
            // 1080-pixel-wide screen.
            picasso.load(new File(localIconPath)).resize(ScreenUtils.getScreenWidth(context) / 2, ScreenUtils.getScreenWidth(context) / 2).centerCrop()
                .into(iVUserIcon);
        }
    }

    /**
     * Shows a sex choice dialog; either button writes its label to tVUserSex, which saveUserInfo
     * later maps to the sex code.
     */
    public void createChickDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_checksex, null);
        alertDialog.setView(view);
        alertDialog.show();
        // Sizing and background are applied after show(), and a tap outside the dialog does not
        // dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);
        // The transparent window background means only the inflated layout is drawn.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Width is 4/5 of the screen, e.g. 864 px on a 1080-pixel-wide screen.
        alertDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        Button btnMan = (Button) view.findViewById(R.id.btn_dialogcheck_man);
        Button btnWoman = (Button) view.findViewById(R.id.btn_dialogcheck_woman);
        btnMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tVUserSex.setText("男");

                alertDialog.dismiss();
            }
        });
        btnWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //女
                tVUserSex.setText("女");
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 用户生日的弹窗工具类
     */
    public static void showDatePickerDialog(Activity activity, int themeResId,
        final TextView tv, Calendar calendar) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, themeResId,
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                    // DatePicker months are zero-based, hence the +1; no zero padding is added, so
                    // month index 0 and day 5 give "YYYY-1-5".
                    tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                }
            }
            // 设置初始日期
            , calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
            .get(Calendar.DAY_OF_MONTH));
        long nowTime = System.currentTimeMillis();
        // Caps the picker at the current time so a future birthday cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(nowTime);
        datePickerDialog.show();
    }

    /**
     * One click handler for the five views bound in PersonalDataActivity_ViewBinding, dispatched
     * by view id.
     */
    @OnClick({R.id.ps_data_bt_save, R.id.ps_data_image_back, R.id.ps_data__image_usericon, R.id.ps_data_tv_chosesex, R.id.ps_data_tv_birthday})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ps_data_bt_save:
                // Name checks run in order (too long, empty, contains a space), and the first that
                // fails shows its toast and stops; e.g. an 8-character name is refused before the
                // other checks run.
                String ps_data_edit_username = editUserName.getText().toString();
                if (ps_data_edit_username.length() > 7) {
                    ToastUtils.makeText("用户名不能超过7个字").show();
                    break;
                }
                if (ps_data_edit_username.length() < 1) {
                    ToastUtils.makeText("用户名不能为空").show();
                    break;
                }
                if (ps_data_edit_username.contains(" ")) {
                    ToastUtils.makeText("用户名不能包含空格").show();
                    break;
                }
                // A valid name only opens the confirm dialog; nothing is sent until its save
                // button is pressed.
                createCheckSaveDialog();
                break;
            case R.id.ps_data_image_back:
                closeInputMethod();
                finish();
                break;
            case R.id.ps_data__image_usericon:
                // Passes imageConfig and REQUEST_IMAGE_CODE, the code onActivityResult checks
                // before reading a picked image.
                com.yuyh.library.imgsel.b_2.a().a(this, imageConfig, REQUEST_IMAGE_CODE);
                break;
            case R.id.ps_data_tv_chosesex:
                createChickDialog();
                break;
            case R.id.ps_data_tv_birthday:
                showDatePickerDialog(PersonalDataActivity.this, 0, tVUserBirthday,
                    birthdayCalendar);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        closeInputMethod();
        super.onPause();
    }

    /**
     * Builds the profile update from the current form and sends it with the token; headImgUrl is
     * either the unchanged server URL or the freshly uploaded one.
     */
    private void saveUserInfo(String headImgUrl) {
        final String gsr_name = editUserName.getText().toString();
        // Sex is sent as "1" for 男, "2" for 女 and empty, left unchanged, for a label never set.
        String gsr_sex = "男".equals(tVUserSex.getText().toString()) ? "1"
                : "女".equals(tVUserSex.getText().toString()) ? "2" : "";
        // The birthday label's placeholder text, including its leading space, maps to an empty
        // value, so an untouched birthday is sent empty.
        final String gsr_date = " 选择生日".equals(tVUserBirthday.getText().toString()) ? ""
            : tVUserBirthday.getText().toString();
        final String gsr_professional = eTUserProfessioin.getText().toString();
        String gsr_dep = eTUserProfile.getText().toString();
        // Argument order here is token, name, avatar, birthday, description, sex, profession.
        CloudApi.changeUserData(userToken, gsr_name, headImgUrl, gsr_date, gsr_dep, gsr_sex,
            gsr_professional, new CloudApi.ResultCallback() {
                @Override
                public void result(Object result) {
                    onSaveResult((String) result);
                }

                public void onSaveResult(String result) {
                    Gson gson = new Gson();
                    ChangUserBackBean changUserBackBean = gson
                        .fromJson(result, ChangUserBackBean.class);
                    // Only code 0 leads to the toast, the "refreshMyPage" event and finish. Any
                    // other code leaves the screen open with a failure message.
                    if (changUserBackBean.getCode() == 0) {
                        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post("", "refreshMyPage");
                        finish();
                    } else {
                        Toast.makeText(context, "修改失败 请重试", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError() {
                    // A request failure gives the same message as a nonzero code and keeps the
                    // screen open.
                    Toast.makeText(context, "修改失败 请重试", Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Compresses before upload; both outcomes upload the file the compressor hands back, so a
     * failed compression still goes ahead with an upload.
     */
    private void uploadIcon(String iconPath) {
        ImageCompressor.compress(this, new File(iconPath), new ImageCompressor.CompressListener() {
            @Override
            public void onSuccess(File file) {
                uploadPicture(0, file);
            }

            @Override
            public void onFailure(File file) {
                uploadPicture(0, file);
            }
        });
    }

    /**
     * Uploads with uid 0, which both calls in uploadIcon pass; success chains into saveUserInfo
     * with the returned URL.
     */
    private void uploadPicture(int uid, File file) {
        CloudApi.uploadImage(uid, file, new CloudApi.ResultCallback() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void result(Object result) {
                onPictureUploaded((PictureBean) result);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onPictureUploaded(PictureBean pictureBean) {
                // The profile is saved only after the upload succeeds. On error, the "upload_error" tag is
                // posted and nothing is saved.
                uploadedIconUrl = pictureBean.getUrl();
                Log.d(TAG, "result: pathYun" + uploadedIconUrl);
                saveUserInfo(uploadedIconUrl);
            }

            @Override
            public void onError() {
                // The event is the only signal raised here; this screen stays open with the form
                // unchanged.
                EventBus.getDefault().post(0, "upload_error");
            }
        });
    }

    /**
     * 保存修改确认的弹窗
     */
    public void createCheckSaveDialog() {
        // Confirm dialog built like createChickDialog: sized after show(), transparent background,
        // 4/5 of the screen width, not dismissed by outside taps.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_checksavechange, null);
        alertDialog.setView(view);
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        alertDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        Button btnSave = (Button) view.findViewById(R.id.btn_savechange_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_savechange_cancel);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//保存
                // saveChanges only starts the asynchronous work, so the dialog closes at once
                // while the request runs; the save callback decides whether the screen finishes.
                saveChanges();
                alertDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //取消
                alertDialog.dismiss();
            }
        });
    }

    // 头像未改动时直接保存资料，否则先上传新头像
    private void saveChanges() {
        // TextUtils.equals treats two nulls as equal, so a profile with no avatar and no new pick
        // saves with a null URL.
        if (TextUtils.equals(localIconPath, originalIconUrl)) {
            saveUserInfo(originalIconUrl);
        } else {
            uploadIcon(localIconPath);
        }
    }

    @Override
    protected void onDestroy() {
        closeInputMethod();
        super.onDestroy();
    }
}

/*
 * Hosts a DeviceFragment page in a single container, chosen from the url and mac extras of each
 * incoming intent. It forwards to that page the back key, file-chooser results for its web view
 * and permission results. When an intent also carries acpid, a small share popup appears for 2.5
 * seconds. Its two buttons either share that cookbook to WEIXIN or save its share card image; both
 * read the acpId field set just before the popup is shown. The activity registers with EventBus in
 * initViews, unregisters in onDestroy, and finishes on its two close tags.
 */
package com.dalrafen.daogrskitchen.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.bean.PictureBean;
import com.dalrafen.daogrskitchen.bean.ShareImage;
import com.dalrafen.daogrskitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.daogrskitchen.fragment.device.DeviceFragment;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.ImageCompressor;
import com.dalrafen.daogrskitchen.utils.ImageSaver;
import com.dalrafen.daogrskitchen.utils.ScreenUtils;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class DeviceControlActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "DeviceControlActivity";
    @BindView(R.id.id_control_container)
    LinearLayout idControlContainer;

    /**
     * Current device page; it stays null until an intent with a non-empty url arrives, and the
     * forwarding methods check for that first.
     */
    private DeviceFragment fragment;
    private FragmentManager fragmentManager;
    /**
     * Format string with one %s for the cookbook id, filled with acpId when the share is made.
     */
    private String shareUrlTemplate = "https://app.example/static/list/index.html#/new_acp_detail?cook_id=%s&start_acp=show&action=share&token=tmp_user";
    /**
     * Cookbook id from the last intent that carried acpid; it is empty until then and is not
     * cleared by intents without one.
     */
    private String acpId = "";
    /**
     * Keeps the card image target reachable while Picasso loads it, since Picasso holds targets weakly.
     */
    private Target cardImageTarget;
    /**
     * Read once when the activity object is created, falling back to "visitor_user" when nothing
     * is stored, so this instance never sees later changes to the stored token.
     */
    private String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "visitor_user");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_control;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Registered before handleIntent runs; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        handleIntent(getIntent());
    }

    /**
     * 根据intent中的url和mac加载设备页面，带acpid时弹出分享框
     */
    private void handleIntent(Intent intent) {
        // Runs on every intent, not only the first, so swipe-back stays off and fragmentManager is
        // set even for intents delivered later.
        setSwipeBackEnable(false);
        fragmentManager = getSupportFragmentManager();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            String mac = intent.getStringExtra("mac");
            // acpId is assigned before the popup is built so its buttons act on this intent's id.
            if (intent.getStringExtra("acpid") != null) {
                acpId = intent.getStringExtra("acpid");
                sharePopDialogCookBook();
            }
            Log.d(TAG, "initData: " + mac + "," + url);
            // An intent without a url leaves the current page in place; when a mac is present, the
            // two-argument newInstance is used.
            if (!TextUtils.isEmpty(url)) {
                if (!TextUtils.isEmpty(mac)) {
                    fragment = DeviceFragment.newInstance(url, mac);
                } else {
                    fragment = DeviceFragment.newInstance(url);
                }
                // commitAllowingStateLoss lets the swap proceed even after state has been saved,
                // where commit() would throw; the cost is that the transaction can be lost if the
                // activity is later restored.
                fragmentManager.beginTransaction().replace(R.id.id_control_container, fragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are paired so the analytics session follows this
        // screen's time in the foreground.
        MobclickAgent.onResume(this);
        closeInputMethod();
        Log.d(TAG, "onResume: ----关闭输入法");

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * 返回键交给设备页面处理，不走系统默认的返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK; for it, the current device page, if any, gets controlBack
        // with an empty string, and other keys get no action here.
        if (keyCode == 4) {
            Log.d(TAG, "controlBack");
            if (fragment != null) {
                fragment.controlBack("");
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 0 delivers a picked file to the web view's upload callback; resultCode
            // -1 is Activity.RESULT_OK.
            case 0: {
                if (resultCode == -1) {
                    if (fragment != null) {
                        Uri uri = data.getData();
                        // The array-taking callback gets a one-element array holding the picked
                        // uri; only when that callback is unset does the single-Uri callback
                        // receive it.
                        Uri[] uris = {uri};
                        if (fragment.getWebView().getUploadCallbackAboveL() != null) {
                            fragment.getWebView().getUploadCallbackAboveL().onReceiveValue(uris);
                        } else if (fragment.getWebView().getUploadMessage() != null) {
                            fragment.getWebView().getUploadMessage().onReceiveValue(uri);
                        }
                    }
                } else {
                    if (fragment != null) {
                        if (fragment.getWebView().getUploadCallbackAboveL() != null) {
                            // On cancel, the pending callback receives null and is cleared, so the
                            // page's chooser request is answered and a later request can set a new
                            // callback.
                            fragment.getWebView().getUploadCallbackAboveL().onReceiveValue(null);
                            fragment.getWebView().setUploadCallbackAboveL(null);
                        } else if (fragment.getWebView().getUploadMessage() != null) {
                            fragment.getWebView().getUploadMessage().onReceiveValue(null);
                            fragment.getWebView().setUploadMessage(null);
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every attached fragment gets the result, not only the current device page; null entries
        // in the list are skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            Log.d("", "onRequestPermissionsResult: 回调传递给fragment");
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    public void changeFragment(String paramsValue) {
        Log.d(TAG, "changeFragment: " + paramsValue);
        // Swaps only when a page is already shown; the new page gets only the url, so any mac used
        // earlier is not passed on.
        if (!TextUtils.isEmpty(paramsValue)) {
            if (fragment != null) {
                fragment = DeviceFragment.newInstance(paramsValue);
                fragmentManager.beginTransaction().replace(R.id.id_control_container, fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Lets other code feed a new intent through the same path that onNewIntent uses, including the
     * share popup when acpid is present.
     */
    public void updateIntent(Intent intent) {
        Log.d(TAG, "updateIntent: ");
        handleIntent(intent);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "closeDeviceControl")
    public void closeDeviceControl(String str) {
        Log.d(TAG, "closeDeviceControl: ");
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered during destruction so later close events no longer reach this instance.
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "closeDeviceControlActivity")
    public void closeActivity(int evt) {
        // Only the value 1 closes the screen; other values under this tag are ignored.
        if (evt == 1) {
            finish();
        }
    }

    private void uploadFile(String filepath) {
        // Uploads the compressed file when compression succeeds, and otherwise the file handed to
        // onFailure, always with request mode 0.
        ImageCompressor.compress(this, new File(filepath), new ImageCompressor.CompressListener() {
            @Override
            public void onSuccess(File compressFile) {
                uploadPicture(0, compressFile);
            }

            @Override
            public void onFailure(File file) {
                uploadPicture(0, file);
            }
        });
    }

    private void uploadPicture(int requestMode, File file) {
        CloudApi.uploadImage(requestMode, file, new CloudApi.ResultCallback() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void result(Object results) {
                showUploadedUrl((PictureBean) results);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void showUploadedUrl(PictureBean bean) {
                String url = bean.getUrl();
                Toast.makeText(mContext, "云" + url, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError() {
                // Failure is reported to other components under the "upload_error" tag.
                EventBus.getDefault().post(0, "upload_error");
            }
        });
    }

    public void sharePopDialogCookBook() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sharepop, null);
        dialog.setView(view);

        // The dialog is shown before its window is styled, so the size, gravity and dim settings
        // below apply to the live window.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The popup is a square whose side is two thirds of the screen width in integer pixels;
        // for example, a width of 1080 gives 1080 * 4 / 6 = 720.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 6, ScreenUtils.getScreenWidth(this) * 4 / 6);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // No dimming behind the popup, so the device page stays fully visible.
        lp.dimAmount = 0f;

        dialogWindow.setAttributes(lp);
        ImageView wcBtn = view.findViewById(R.id.dialog_sharepop_imagewc);
        wcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acpShare(acpId);
            }
        });
        ImageView pdBtn = view.findViewById(R.id.dialog_sharepop_imagepd);
        pdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCookbookImage(acpId);
            }
        });

        // new Handler() binds to the calling thread's looper; it closes the popup 2500 ms later
        // unless the user has already dismissed it.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 2500);
    }

    private void fetchAcpStatus(String acpId) {
        // Queries the cookbook's latest status with the stored device token; the reply is decoded
        // with Gson, and a non-zero code shows a retry toast.
        CloudApi.getLatestAcpList(acpId, deviceToken, new CloudApi.ResultCallback() {
            @Override
            public void result(Object results) {
                checkAcpStatus((String) results);
            }

            public void checkAcpStatus(String status) {
                AcpSingle acpSingle = new Gson().fromJson(status, AcpSingle.class);

                if (acpSingle.getCode() != 0) {
                    Toast.makeText(mContext, "获取失败 请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    public void acpShare(String acp) {
        // Created on the calling thread, which for the popup's click is the main thread, so the
        // share below runs there whatever thread the CloudApi callback uses.
        final Handler handler = new Handler();
        CloudApi.shareAcp(acp, deviceToken, new CloudApi.ResultCallback() {
            @Override
            public void result(Object results) {
                handleShareInfo((String) results);
            }

            public void handleShareInfo(String info) {
                // An empty reply is dropped without any message.
                if (TextUtils.isEmpty(info)) {
                    return;
                }
                try {
                    AcpSingle acpSingle = new Gson().fromJson(info, AcpSingle.class);

                    // Code 0 means the share data is usable; any other code shows a retry toast.
                    if (acpSingle.getCode() == 0) {

                        final String name = acpSingle.getData().getName();
                        final String cookbook_image = acpSingle.getData().getCookbook_image();

                        String note = acpSingle.getData().getNote();
                        // A missing or empty note falls back to a fixed default share text.
                        final String shareText = TextUtils.isEmpty(note) ? "智能烹饪   协作进化" : note;
                        // The %s in the template is filled with the acpId field; for example, id
                        // 42 gives a URL ending in cook_id=42 followed by the fixed parameters.
                        final String shareUrl = String.format(shareUrlTemplate, acpId);

                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Shares to WEIXIN with the cookbook image, the text chosen
                                    // above, the name as title and the built URL.
                                    new ShareAction(DeviceControlActivity.this)
                                            .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)
                                            .withMedia(new ShareImage(DeviceControlActivity.this, cookbook_image))
                                            .withText(shareText)
                                            .withTitle(name)
                                            .withTargetUrl(shareUrl)
                                            .setCallback(new UMShareListener() {
                                                @Override
                                                public void onResult(com.umeng.socialize.bean.SHARE_MEDIA share_media) {

                                                }

                                                @Override
                                                public void onError(com.umeng.socialize.bean.SHARE_MEDIA share_media, Throwable throwable) {

                                                }

                                                @Override
                                                public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA share_media) {

                                                }
                                            })
                                            .share();
                                }
                            });
                        }

                    } else {
                        Toast.makeText(mContext, "获取失败 请重试", Toast.LENGTH_SHORT).show();
                    }

                    // The reply is parsed a second time as a JSONObject only to read code and log
                    // the body; a body without a numeric code ends in the JSONException handler
                    // after the share has already been posted.
                    JSONObject root = new JSONObject(info);
                    int code = root.getInt("code");
                    Log.d("getCookBookShareInfo", "login: " + info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                ToastUtils.make("获取失败 请检查网络").show();
            }
        });
    }


    private void saveCookbookImage(String acpId) {
        // Asks the server for the cookbook's share card; the reply's data field is used as an
        // image URL, which is downloaded and saved.
        CloudApi.shareAcpTimeline(acpId, new CloudApi.ResultCallback() {
            @Override
            public void result(Object results) {
                handleShareCard((String) results);
            }

            public void handleShareCard(String info) {
                if (TextUtils.isEmpty(info)) {
                    return;
                }
                try {
                    JSONObject root = new JSONObject(info);
                    int code = root.getInt("code");
                    Log.d("getCookBookShareInfo", "login: " + info);
                    // Only code 0 leads to a download; any other code shows a network error toast.
                    if (code == 0) {
                        String image = root.getString("data");
                        Target target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // Runs when Picasso delivers the bitmap, which is saved through
                                // ImageSaver and confirmed with a toast; a failed load shows
                                // nothing.
                                ImageSaver.saveBitmap(mContext, bitmap);
                                ToastUtils.make("保存成功").show();
                            }

                            @Override
                            public void onBitmapFailed(Drawable drawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable drawable) {

                            }
                        };
                        // Replaces any earlier card target, so only the latest download is kept
                        // reachable.
                        cardImageTarget = target;
                        Picasso.with(DeviceControlActivity.this)
                                .load(image)
                                .into(target);
                    } else {
                        ToastUtils.make("获取失败 请检查网络").show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                ToastUtils.make("获取失败 请检查网络").show();
            }
        });
    }
}

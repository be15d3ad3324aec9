/*
 * Shows the settings list and acts on taps through onClickView. Most rows open another activity or
 * a system settings page, while the cache, update and exit rows do their work here. The cache size
 * shown comes from showCacheSize, which clearCache calls again on the main thread after deleting
 * the cache directories on a worker thread.
 */
package com.dalrafen.daogrskitchen.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.account.AccountSetActivity;
import com.dalrafen.daogrskitchen.activity.account.PrivacyActivity;
import com.dalrafen.daogrskitchen.activity.account.TagActivity;
import com.dalrafen.daogrskitchen.utils.AppUpdater;
import com.dalrafen.daogrskitchen.utils.CacheUtils;
import com.dalrafen.daogrskitchen.utils.FileUtils;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ThreadUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;

import java.text.DecimalFormat;

/**
 * 设置：缓存大小与清除、检查更新、退出登录，以及账号、隐私、标签、通知、关于、反馈、主题各项
 */
public class SettingActivity extends BaseActivity {

    ImageView idImgTitleSetting;
    TextView idTvTitleName;
    ImageView idImgTitleBack;
    LinearLayout idLlSettingActivityClear;
    TextView idTvCacheSize;
    TextView idTvSettingActivityExit;
    TextView version;
    LinearLayout idLlSettingActivityCheckupdate;
    TextView idTvSettingActivityMytag;
    TextView idTvSettingActivityNotify;
    TextView idTvSettingActivityAbout;
    TextView idTvSettingActivityReply;
    TextView tvChangeTheme;
    TextView idTvSettingActivityAccount;
    TextView idTvSettingActivityPrivacy;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        idTvTitleName.setText(R.string.setting_title);
        idImgTitleSetting.setVisibility(View.GONE);
        try {
            // This is the app's own versionName from the package manager; if the lookup fails,
            // "1.0" is shown.
            version.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            version.setText("1.0");
        }
        showCacheSize();
    }

    /**
     * 缓存目录与外部缓存目录的大小，单位 M
     */
    private void showCacheSize() {
        // Sums the internal and external caches; getExternalCacheDir returns null when shared
        // storage is not available, and that part is then left out.
        long size = FileUtils.getFileLength(getCacheDir().getAbsolutePath());
        if (getExternalCacheDir() != null) {
            size += FileUtils.getFileLength(getExternalCacheDir().getAbsolutePath());
        }
        // Bytes become megabytes with at least one integer digit and exactly two decimals:
        // 5,242,880 bytes shows "5.00M" and 524,288 bytes shows "0.50M".
        idTvCacheSize.setText(new DecimalFormat("######0.00").format(size / 1024f / 1024f) + "M");
    }

    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.id_img_title_back:
                finish();
                break;
            case R.id.id_ll_setting_activity_clear:
                clearCache();
                break;
            case R.id.id_tv_setting_activity_exit:
                // The stored device token is removed before the application's exit routine runs.
                SpUtils.remove(this, "device_token");
                KitchenDiaryApplication.getInstance().exit();
                break;
            case R.id.id_ll_setting_activity_checkupdate:
                // Both callbacks are empty, so this screen does nothing after the check finishes,
                // whatever the outcome.
                new AppUpdater(this, "https://ota.vendor.example/static/file/meida.txt").check(true, new AppUpdater.UpdateCallback() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void error() {
                    }
                });
                break;
            case R.id.id_tv_setting_activity_mytag:
                startActivity(new Intent(this, TagActivity.class));
                break;
            case R.id.id_tv_setting_activity_notify:
                // Opens this app's page in the system notification settings; the action and
                // EXTRA_APP_PACKAGE come from Android 8.0 (API 26).
                startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName()));
                break;
            case R.id.id_tv_setting_activity_about:
                startActivity(new Intent(this, AboutSmartKitchenActivity.class));
                break;
            case R.id.id_tv_setting_activity_reply:
                // 帮助与反馈页（FunctionOneFragment 按地址里的产品号带上用户资料）
                Intent intent = new Intent(this, FunctionActivity.class);
                intent.putExtra("url", "https://support.qq.com/product/YOUR_PRODUCT_ID");
                intent.putExtra("flag", 4);
                startActivity(intent);
                break;
            case R.id.id_tv_setting_activity_theme:
                // 深色主题由系统的显示设置切换
                startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
                break;
            case R.id.id_tv_setting_activity_account:
                startActivity(new Intent(this, AccountSetActivity.class));
                break;
            case R.id.id_tv_setting_activity_privacy:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
        }
    }

    /**
     * The deletion runs on a ThreadUtils worker so file work stays off the main thread. The size
     * label and the toast are then posted back with runOnUiThread, because views may only be
     * changed on the main thread.
     */
    private void clearCache() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                CacheUtils.deleteDir(getCacheDir().getAbsolutePath());
                // Checked again here because external storage may have become unavailable since
                // the size was shown.
                if (getExternalCacheDir() != null) {
                    CacheUtils.deleteDir(getExternalCacheDir().getAbsolutePath());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCacheSize();
                        ToastUtils.makeText(SettingActivity.this, R.string.setting_cache_cleared, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}

/*
 * Hosts a recipe and community web page inside a fragment, with a title bar whose title, share
 * icon and collection icon follow the page being loaded. Arguments supply the start URL and flags;
 * a help-page URL first fetches the user's profile and posts it as form data, and any other URL is
 * loaded with an extra request header. Long-pressing an inline base64 image decodes it and opens a
 * bottom popup to save or share it. Bitmaps are written to external storage behind a runtime
 * permission request, and the permission callback resumes the save. Several fields (picUrl,
 * hitTestResult, popupWindow) are shared between the long-press handler, the dialogs and that
 * callback.
 */
package com.dalrafen.daogrskitchen.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.ShareImage;
import com.dalrafen.daogrskitchen.bean.userData.UserPersonalData;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;
import com.dalrafen.daogrskitchen.openjs.OnJsCallBack;
import com.dalrafen.daogrskitchen.utils.ImageSaveUtils;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.ScreenUtils;
import com.dalrafen.daogrskitchen.utils.ShareHelper;
import com.dalrafen.daogrskitchen.utils.ShareType;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.dalrafen.daogrskitchen.view.CommunityWebView;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView.HitTestResult;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the permission result callback so that a save interrupted by the storage permission
 * prompt (request code 111) can run again once permission is granted.
 */
public class FunctionOneFragment extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    @BindView(R.id.id_img_title_setting)
    ImageView share;
    @BindView(R.id.id_tv_title_name)
    TextView idTvTitleName;
    @BindView(R.id.id_img_connection)
    ImageView idImgConnection;
    @BindView(R.id.id_pb_recipe_progress)
    ProgressBar idPbRecipeProgress;
    @BindView(R.id.id_cw_recipe_web)
    CommunityWebView idCwRecipeWeb;
    @BindView(R.id.id_ll_title_layout)
    LinearLayout idLlTitleLayout;
    private static final String TAG = "FunctionOneFragment";
    /**
     * Start URL from the arguments; it is also the fallback page when the profile lookup fails,
     * and goback checks it for the help-page marker.
     */
    private String url;
    /**
     * A value of 7 turns off long-press image saving; values 1 and 2 make isShownTip true in a
     * Chinese locale.
     */
    private int flag;
    private int tag;
    private boolean isHideTitle;
    private String preLoadUrl;
    /**
     * Mirrors the page's unsaved-input state as reported through the JS callback; read by
     * isNeedSave.
     */
    private boolean isInputChanged = false;
    /**
     * Last long-pressed image source, written by the long-press handler and the bottom dialog and
     * reused by the permission callback to retry the save.
     */
    private String picUrl = "";
    /**
     * Set only when writing is allowed (permission held, or below API 23); while null, saveToAlbum
     * reports an authorization failure instead of writing.
     */
    private File appDir;
    private String[] permissions;
    private FileOutputStream fos;
    /**
     * Only one save/share popup is kept: opening a new one dismisses the old, and each button
     * nulls this field after dismissing.
     */
    private PopupWindow popupWindow;

    /**
     * Filled by the long-press listener; showBottomDialog reads its extra, so that dialog depends
     * on a long-press having happened first.
     */
    private HitTestResult hitTestResult;
    private InputStream inputStream;
    private BufferedInputStream bufferedInputStream;

    @Override
    protected int getLayoutId() {
        return R.layout.recipe_web_layout;
    }

    @Override
    protected void onCreateViewNext(@Nullable Bundle savedInstanceState) {
        // initData reads the arguments and may start loading a page; the web view listeners are
        // attached by initViews right after, within the same call.
        initData();
        initViews();
    }

    private void initViews() {
        idCwRecipeWeb.setBackgroundColor(0xffffffff);
        idCwRecipeWeb.setOnProgressChanged(new CommunityWebView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(CommunityWebView view, int progress) {
                // Guards against the progress bar binding being null when a progress callback
                // arrives.
                if (idPbRecipeProgress == null) {
                    return;
                }
                idPbRecipeProgress.setProgress(progress);
                // At 100 the bar is hidden and the web view is told to show its content; any lower
                // value makes the bar visible again if it was hidden.
                if (progress == 100) {
                    idPbRecipeProgress.setVisibility(View.GONE);
                    idCwRecipeWeb.setIsShow(true);
                } else {
                    if (idPbRecipeProgress.getVisibility() != View.VISIBLE) {
                        idPbRecipeProgress.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        idCwRecipeWeb.setLoadState(new CommunityWebView.LoadStateListener() {
            @Override
            public void onLoadStart(CommunityWebView view) {
                final String url = view.getCurrentUrl();

                Log.d(TAG, "onStart: " + url);
                // The share icon shows for diary pages and detail pages, except the collections
                // listing: a diary URL carrying the collections type and code matches the second
                // part of the test and hides the icon.
                if (!TextUtils.isEmpty(url) && (url.contains("kitchen/diary")||url.contains("food/diary") || url.contains("new_acp_detail?")) && !url.contains("types=collections&code=123")) {
                    share.setVisibility(View.VISIBLE);
                } else {
                    share.setVisibility(View.GONE);
                }

                // A detail page carrying start_acp=show always shows the share icon, even if the
                // rule above hid it.
                if(url.contains("new_acp_detail") && url.contains("start_acp=show")) {
                    share.setVisibility(View.VISIBLE);
                }

                // The collection shortcut icon appears only on one cookbook square page; every
                // other URL hides it.
                if (url.contains("app.kitchen.example/tmp/kitchen/food/square?code=123&ctg=cookbook")) {
                    idImgConnection.setVisibility(View.VISIBLE);
                } else {
                    idImgConnection.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadFinish(CommunityWebView view) {
                // Empty titles and titles that begin with http are skipped, so the header keeps
                // its previous text instead of showing a raw address.
                if (TextUtils.isEmpty(view.getTitle()) || view.getTitle().startsWith("http")) {
                    return;
                } else {
                    // One specific page title is replaced by a hint about long-pressing images,
                    // shown at text size 10 (sp, the TextView default unit).
                    if (view.getTitle().equals("烹饪")) {
                        idTvTitleName.setText("长按图片即可保存/分享");
                        idTvTitleName.setTextSize(10);
                    } else {
                        idTvTitleName.setText(view.getTitle());
                    }
                    // This test uses the fragment's start URL, not the loaded page's URL, so any
                    // page in a help-page session gets the fixed help title, which overrides the
                    // text set above.
                    if(url.contains("YOUR_PRODUCT_ID")) {
                        idTvTitleName.setText("帮助&反馈");
                    }
                }
            }
        });
        idCwRecipeWeb.setTitleShowListener(new CommunityWebView.TitleShowListener() {
            @Override
            public void showTitle(String title) {
                // Titles pushed from the web view follow the same rules as onLoadFinish, except
                // that there is no help-page override here.
                if (title.startsWith("http")) {
                    return;
                } else {
                    if (title.equals("烹饪")) {
                        idTvTitleName.setText("长按图片即可保存/分享");
                        idTvTitleName.setTextSize(10);
                    } else {
                        idTvTitleName.setText(title);
                    }
                }
            }
        });
        idCwRecipeWeb.setOnJsCallBack(new OnJsCallBack() {
            @Override
            public void onUpdateTitle(String title) {
                // The page can request a title refresh; only the share-icon rule for detail pages
                // with start_acp=show is re-applied here.
                String currentUrl = idCwRecipeWeb.getCurrentUrl();
                if(currentUrl.contains("new_acp_detail") && currentUrl.contains("start_acp=show")) {
                    share.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void hasChanged(boolean hasChanged) {
                // Kept so the host can ask isNeedSave before leaving and call saveRecipe if the
                // page reports edits.
                isInputChanged = hasChanged;
            }

            @Override
            public void acpid(String acpid) {

            }

        });
    }

    /**
     * The popup is screen width minus 40 px wide and a quarter of screen height minus 40 px tall,
     * shown at the bottom. Example: a 1080x1920 screen gives 1040x440. Each button handler nulls
     * popupWindow after dismissing it, and opening another dialog dismisses and replaces it.
     */
    private void createSavePicDialog(final Activity activity, final Bitmap bitmap) {
        // 一个自定义的布局，作为显示的内容
        if (popupWindow != null && popupWindow.isShowing()) {
            // The old popup is dismissed before the field is replaced, so two popups are never
            // left showing.
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(ScreenUtils.getScreenWidth(activity) - 40, ScreenUtils.getScreenHeight(activity) / 4 - 40);
        // A zero color gives a fully transparent background, so only the inflated layout draws.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        final View contentView = View.inflate(activity, R.layout.dialog_savepicture_layout, null);
        popupWindow.setContentView(contentView);
        // Anchored to the activity's decor view so the popup sits at the bottom of the whole
        // window, not inside the fragment's layout.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        TextView id_dialog_save_pic = (TextView) contentView.findViewById(R.id.id_dialog_save_pic);
        TextView share_pic = (TextView) contentView.findViewById(R.id.id_dialog_share_pic);
        TextView cancel = (TextView) contentView.findViewById(R.id.id_dialog_cancel);
        id_dialog_save_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty return from saveImage is treated as success; an empty string shows
                // the failure toast.
                if (!ImageSaveUtils.saveImage(activity, bitmap).isEmpty()) {
                    ToastUtils.makeText(activity, R.string.set_save_success, Toast.LENGTH_LONG).show();
                } else {
                    ToastUtils.makeText(activity, R.string.set_save_failed, Toast.LENGTH_LONG).show();
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        share_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the share sheet opens so the two do not overlap.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // The decoded bitmap is shared directly with empty text; the listener only logs
                // success and shows a toast on error, and ignores cancel.
                ShareHelper.showShareDialog(activity, ShareType.SHARE_IMAGE, "", new ShareImage(activity, bitmap), null, new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA c) {
                        Log.d("DialogUtils", "onResult: 分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA c, Throwable throwable) {
                        ToastUtils.makeText(activity, R.string.share_failed, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA c) {

                    }
                });
            }

        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

    }

    /**
     * Variant for animated GIF data: it works with the raw bytes instead of a Bitmap, and both
     * save and share first write those bytes to a .gif file.
     */
    private void createSavePicDialog(final Activity activity, final byte[] bytes) {
        // 一个自定义的布局，作为显示的内容
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(ScreenUtils.getScreenWidth(activity) - 40, ScreenUtils.getScreenHeight(activity) / 4 - 40);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        final View contentView = View.inflate(activity, R.layout.dialog_savepicture_layout, null);
        popupWindow.setContentView(contentView);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        TextView id_dialog_save_pic = (TextView) contentView.findViewById(R.id.id_dialog_save_pic);
        TextView share_pic = (TextView) contentView.findViewById(R.id.id_dialog_share_pic);
        TextView cancel = (TextView) contentView.findViewById(R.id.id_dialog_cancel);
        id_dialog_save_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveGif returns an empty string when writing fails, which selects the failure
                // toast.
                if (!saveGif(bytes).isEmpty()) {
                    ToastUtils.makeText(activity, R.string.set_save_success, Toast.LENGTH_LONG).show();
                } else {
                    ToastUtils.makeText(activity, R.string.set_save_failed, Toast.LENGTH_LONG).show();
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        share_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // Each share writes a new timestamped file, then shares that file so the original
                // GIF bytes are sent unchanged.
                String gifPath = saveGif(bytes);
                if (!gifPath.isEmpty()) {
                    ShareImage shareImage = new ShareImage(getContext(), new File(gifPath));
                    ShareHelper.showShareDialog(activity, ShareType.SHARE_IMAGE, "", shareImage, null, new UMShareListener() {
                        @Override
                        public void onResult(SHARE_MEDIA c) {
                            Log.d("DialogUtils", "onResult: 分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA c, Throwable throwable) {
                            ToastUtils.makeText(activity, R.string.share_failed, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA c) {

                        }
                    });
                } else {
                    // Shown when the GIF file could not be written, so nothing is shared.
                    Toast.makeText(activity, "出错了,请重试", Toast.LENGTH_SHORT).show();
                }

            }

        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

    }

    /**
     * Drops the first delete characters: ("hello world", 5) gives " world", ("abc", 3) gives "",
     * and a null text or one shorter than delete gives null.
     */
    public static String truncateHeadString(String text, int delete) {
        String s = null;
        if (text != null && text.length() >= delete) {
            char[] c = text.toCharArray();
            // c1 has length c.length - delete, which is never negative because the guard requires
            // length >= delete.
            char[] c1 = new char[c.length - delete];
            for (int i = 0; i < c1.length; i ++) {
                c1[i] = c[i + delete];
            }
            s = String.copyValueOf(c1);
        }
        return s;
    }

    /**
     * Full-width dialog pinned to the bottom of the screen with a save action and a cancel action.
     */
    private void showBottomDialog() {
        final Dialog dialog = new Dialog(getContext());
        View view = View.inflate(getContext(), R.layout.dialog_custom_layout, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.show();
        dialog.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the image source from the most recent long-press hit test; the truncated
                // string on the next line is not kept, so picUrl stays the full source.
                picUrl = hitTestResult.getExtra();
                truncateHeadString(picUrl,5);

                // Decoding and writing the file run off the main thread; saveToAlbum posts its
                // toasts back to the UI thread.
                new Thread(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.FROYO)
                    @Override
                    public void run() {
                        urlToBitMap(picUrl);
                    }
                }).start();

                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    private void urlToBitMap(String picUrl0) {
        Log.d("devuser", "urlToBitMap: " + picUrl0);
        // Expects a data URI: for "data:image/png;base64,QUJD" the part after the first comma,
        // "QUJD", is base64-decoded to bytes and then to a Bitmap.
        byte[] decodedString = Base64.decode(picUrl0.split(",")[1], Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        saveToAlbum(decodedByte);
    }

    /**
     * Runs on a worker thread (called from urlToBitMap); success and IO failure are reported
     * through runOnUiThread.
     */
    private void saveToAlbum(Bitmap bitmap) {
        Log.d(TAG, "saveToAlbum() called with: bitmap = [" + bitmap + "]");
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // From API 23 on, storage access is a runtime permission: without it a request is sent and
        // appDir is not set by this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasStoragePermission = ContextCompat.checkSelfPermission(getContext(), permissions[0]);
            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                // Request code 111 is matched in onRequestPermissionsResult, which starts
                // urlToBitMap again with the stored picUrl once permission is granted.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
            } else {
                appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "kuaizai");
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
            }
        } else {
            appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "kuaizai");
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
        }

        // The file name is the text after the last '/' in picUrl; for "data:image/png;base64,QUJD"
        // that is "png;base64,QUJD".
        String[] split = picUrl.split("/");
        final String fileName = split[split.length - 1];
        // appDir is still null only when permission was requested above and no earlier call had
        // set it.
        if (appDir != null) {
            final File file = new File(appDir, fileName);
            try {
                fos = new FileOutputStream(file);
                //通过io流的方式来压缩保存图片
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On API 24 and later this installs a VM policy built from an empty builder,
                    // replacing whatever policy was set before.
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                }
                // Written as JPEG at quality 100. If compress reports failure, the stream is
                // closed, the partial file is deleted and an IOException is thrown so the catch
                // below reports it.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    fos.close();
                    file.delete();
                    throw new IOException("compress failed");
                }
                fos.flush();
                fos.close();
                onSaveSuccess(file);
            } catch (IOException e) {
                // The catch runs on the worker thread, so the toast with the exception text is
                // posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.makeText(getContext(), getString(R.string.set_save_failed) + e.toString(), Toast.LENGTH_LONG).show();
                    }
                });
                e.printStackTrace();
            }
        } else {
            ToastUtils.makeText(getContext(), getResources().getString(R.string.Authorization_failure), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Registers the saved file with the gallery, then confirms with a toast; everything runs on
     * the UI thread because the caller is a worker thread.
     */
    private void onSaveSuccess(final File file) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // insertImage adds the picture to the system image store; a missing file is
                    // only logged, and the scan broadcast and success toast still follow.
                    MediaStore.Images.Media.insertImage(getContext().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Asks the media scanner to index the file so it appears in gallery apps.
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                ToastUtils.makeText(getActivity(), R.string.set_save_success, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 111 comes from this fragment's save flow; any other code shows a failure
        // message.
        switch (requestCode) {
            case 111:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On a grant, the save is retried on a new thread with the picUrl remembered
                    // from the long-press, which rebuilds the bitmap from that source.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                urlToBitMap(picUrl);

                            }
                        }).start();
                    } else {
                        ToastUtils.makeText(getActivity(), getResources().getString(R.string.user_refused), Toast.LENGTH_LONG).show();
                    }
                }
                break;

            default:
                ToastUtils.makeText(getActivity(), getResources().getString(R.string.Save_the_failed_permission_callback), Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Lets the host decide whether to call saveRecipe before closing; the value comes from the
     * page through hasChanged.
     */
    public boolean isNeedSave() {
        return isInputChanged;
    }

    public void saveRecipe() {
        // Runs the page's save_draft JavaScript function.
        idCwRecipeWeb.loadUrl("javascript:save_draft()");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end events use the same page name and are paired with onPause.
        com.umeng.analytics.MobclickAgent.onPageStart("newWindow");
        if (flag == 7){
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("newWindow");
        if (flag == 7){
        }
    }

    @OnClick({R.id.id_img_title_back, R.id.id_img_connection, R.id.id_img_title_setting})
    public void onViewClick(View view) {
        switch (view.getId()) {
            // Back closes the activity, the collection icon opens the collections page with the
            // diary header, and the share icon asks the page's JS bridge to open sharing.
            case R.id.id_img_title_back:
                getActivity().finish();
                break;
            case R.id.id_img_connection:
                loadUrl("https://app.kitchen.example/tmp/kitchen/food/diary?types=collections&code=123");
                break;
            case R.id.id_img_title_setting:
                idCwRecipeWeb.getJsApi().quickOpenShare();
                break;
        }
    }

    private void initData() {
        // With no arguments nothing is configured and no page is loaded.
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            flag = bundle.getInt("flag");
            tag = bundle.getInt("tag");
            isHideTitle = bundle.getBoolean("isHideTitle");
            Log.d(TAG, "initData: " + flag + "," + tag + ", hide:" + isHideTitle+",url:"+url);
            // The whole title bar is hidden when the caller passes isHideTitle.
            idLlTitleLayout.setVisibility(isHideTitle ? View.GONE : View.VISIBLE);
            // With flag 7 no long-press listener is set, so images cannot be saved from that page.
            if (flag != 7) {
                idCwRecipeWeb.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        hitTestResult = idCwRecipeWeb.getHitTestResult();
                        // Only plain images and images wrapped in links are handled; other
                        // long-presses return false.
                        if (hitTestResult.getType() == HitTestResult.IMAGE_TYPE || hitTestResult.getType() == HitTestResult.SRC_ANCHOR_TYPE) {
                            picUrl = hitTestResult.getExtra();
                            //data:image/gif;base64,
                            if (picUrl.startsWith("data:image/gif")) {
                                // GIF data is kept as raw bytes so every animation frame is saved;
                                // decoding it into a Bitmap would keep a single frame.
                                byte[] decodedString = Base64.decode(picUrl.split(",")[1], Base64.DEFAULT);
                                createSavePicDialog(getActivity(), decodedString);
                                // Returns false after opening the GIF dialog, but true for other
                                // data images and for unsupported sources.
                                return false;
                            } else if (picUrl.startsWith("data:image")) {
                                byte[] decodedString = Base64.decode(picUrl.split(",")[1], Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                createSavePicDialog(getActivity(),decodedByte);
                                return true;
                            } else {
                                // Sources that are not data URIs (for example ordinary http image
                                // addresses) are not downloaded; only a toast is shown.
                                ToastUtils.makeText(mContext, getResources().getString(R.string.can_not_save_gif), Toast.LENGTH_LONG).show();
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
            // The tag argument is handed to the web view before any load; an empty URL leaves the
            // view blank.
            if (!TextUtils.isEmpty(url)) {
                idCwRecipeWeb.setTag(tag);
                // The help-page URL is not loaded directly: getUserInfoAndLoad first fetches the
                // profile and then posts it, or falls back to loadUrl.
                if(url.contains("YOUR_PRODUCT_ID")) {
                    getUserInfoAndLoad();
                }else {
                    loadUrl(url);
                }
            }
        }
    }

    /**
     * Writes the bytes to the DCIM folder on external storage and returns the file path, or "" if
     * anything throws, so callers test isEmpty.
     */
    private String saveGif(byte[] decodedString) {
        String filePath = "";
        File fileLocation = new File(Environment.getExternalStorageDirectory(), "DCIM");
        //进行判断如果没有目录则进行新建
        if (!fileLocation.exists()) {
            fileLocation.mkdir();
        }

        String name = "";
        //如果图片名称为空则用当前时间毫秒数来命名图片名称
        if (TextUtils.isEmpty(name)) {
            // Name is always the current time in milliseconds, such as 1700000000000.gif, so each
            // call creates a new file.
            name = System.currentTimeMillis() + ".gif";
        }

        //新建文件
        File file = new File(fileLocation, name);
        FileOutputStream fos = null;
        try {
            // The finally block also closes the stream, so it is closed even when write or flush
            // throws.
            fos = new FileOutputStream(file);
            fos.write(decodedString, 0, decodedString.length);
            fos.flush();
            fos.close();

            //返回文件路径
            filePath = file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return filePath;
    }

    private void loadUrl(String url) {
        // Every page loaded through this helper carries the X-source header with the value diary.
        Map<String, String> map = new HashMap();
        map.put("X-source", "diary");
        idCwRecipeWeb.loadUrl(url, map);
    }

    private boolean isShownTip() {
        // True only in a Chinese locale when flag is 1 or 2.
        return LanguageUtils.getInstance().isChinese() && (flag == 1 || flag == 2);
    }

    /**
     * Steps back through web history while the page is not the first entry; otherwise, or when the
     * network is down, it hides the keyboard and finishes the activity. The source argument is not
     * read.
     */
    public void goback(final String source) {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            // For the help-page URL the activity is asked to finish, but the method still carries
            // on with the history checks below.
            if(url.contains("YOUR_PRODUCT_ID")) {
                mContext.finish();
            }
            String firstUrl = getFirstUrl();
            String currentUrl = idCwRecipeWeb.getCurrentUrl();
            Log.d(TAG, "goback: " + firstUrl + "," + currentUrl + "," + idCwRecipeWeb.canGoBack());
            // Goes back only when the first history entry exists, is not the network error page,
            // differs from the current URL and the view can go back.
            if (!TextUtils.isEmpty(firstUrl) && !firstUrl.contains("app_net_error.html") && !TextUtils.equals(firstUrl, currentUrl) && idCwRecipeWeb.canGoBack()) {
                preLoadUrl = idCwRecipeWeb.getCurrentUrl();
                idCwRecipeWeb.goBack();
                // If the current URL still equals the one before goBack, a second goBack is issued
                // to step past the duplicate entry.
                if (preLoadUrl.equals(idCwRecipeWeb.getCurrentUrl())) {
                    idCwRecipeWeb.goBack();
                }
            } else {
                closeInputMethod();
                mContext.finish();
            }
        } else {
            closeInputMethod();
            mContext.finish();
        }
    }


    /**
     * Returns the URL at history index 0, or "" when the history is empty or that entry is null.
     */
    private String getFirstUrl() {
        String result = "";
        WebBackForwardList webBackForwardList = idCwRecipeWeb.copyBackForwardList();
        if (webBackForwardList.getSize() > 0) {
            WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(0);
            if (webHistoryItem != null) {
                result = webHistoryItem.getUrl();
            }
        }
        return result;
    }

    public CommunityWebView getWebView() {
        return idCwRecipeWeb;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (idCwRecipeWeb != null) {
            // The web view is destroyed after super.onDestroyView so it releases its resources
            // with the view.
            idCwRecipeWeb.destroy();
        }
    }

    /**
     * URL-encodes for form data, e.g. "a b&c" becomes "a+b%26c"; a null value becomes the text
     * "null". UTF-8 is always supported, so the fallback returns the raw text.
     */
    private static String encodeFormValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    private void getUserInfoAndLoad() {
        // The device token comes from shared preferences (default "") and the public open id from
        // the account store; both go to the profile request.
        String device_token = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
        final String publicOpenId = WechatAccountStore.getPublicOpenId(KitchenDiaryApplication.getInstance());

        CloudApi.getUserInfoNew2( publicOpenId, device_token, new CloudApi.ResultCallback() {
            @Override
            public void result(Object o) {
                String userInfo = (String) o;
                // The callback result is cast to String and parsed as JSON by handleUserData.
                handleUserData(userInfo);
            }
            public void handleUserData(String userInfo){
                Gson gson = new Gson();
                UserPersonalData userPersonalData = gson.fromJson(userInfo, UserPersonalData.class);
                // A head image URL longer than 5 characters counts as a usable profile; otherwise
                // the start URL is loaded normally.
                if(userPersonalData.getData().getHeadimgurl() != null&& userPersonalData.getData().getHeadimgurl().length() > 5) {
                    // JavaScript and DOM storage are enabled before the POST so the help page can
                    // run its scripts and keep state.
                    idCwRecipeWeb.getSettings().setJavaScriptEnabled(true);
                    idCwRecipeWeb.getSettings().setDomStorageEnabled(true);
                    // Nickname and avatar are URL-encoded; the open id is appended as it is.
                    String postData = "nickname=" + encodeFormValue(userPersonalData.getData().getNickname())+"&avatar=" + encodeFormValue(userPersonalData.getData().getHeadimgurl())+"&openid="+ publicOpenId;
                    // Sent as an HTTP POST with the form string as the body, not through loadUrl,
                    // so the X-source header is not added.
                    idCwRecipeWeb.postUrl("https://support.qq.com/product/YOUR_PRODUCT_ID?d-wx-push=1",postData.getBytes());
                }else {
                    loadUrl(url);
                }
            }

            @Override
            public void onError() {
                // A failed profile request still shows the start URL, without the posted profile.
                loadUrl(url);
            }
        });
    }

    /**
     * Keeps navigation inside one web view: links using the custom app scheme are handed to the
     * system, and every other non-null URL is loaded into the same view.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean b = false;
            super.shouldOverrideUrlLoading(view, url);
            if (url != null) {
                try {
                    // URLs with this scheme are opened with an ACTION_VIEW intent and the load is
                    // cancelled by returning true.
                    if (url.startsWith("weixin://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // If starting that activity throws, false is returned so the web view handles
                    // the URL itself.
                    return b;
                }
                // Other URLs load in this view and true is returned; a null URL returns false.
                view.loadUrl(url);
                b = true;
            }

            return b;
        }
    };
}

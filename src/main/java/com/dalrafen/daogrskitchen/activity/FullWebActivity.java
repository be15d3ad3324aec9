package com.dalrafen.daogrskitchen.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.airbnb.lottie.LottieAnimationView;
import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.prepare.PrepareActivity;
import com.dalrafen.daogrskitchen.bean.CookBookIdback.CookBookIdBack;
import com.dalrafen.daogrskitchen.bean.ShareImage;
import com.dalrafen.daogrskitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.openjs.OnJsCallBack;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.ShareHelper;
import com.dalrafen.daogrskitchen.utils.ShareType;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.dalrafen.daogrskitchen.view.CommunityWebView;
import com.dalrafen.daogrskitchen.view.a.CookBookShareGuide;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Full-screen web page host: loads the "url" extra and exposes methods that share cookbooks, show
 * a guide and call into the page's JavaScript.
 */
public class FullWebActivity extends BaseActivity {
    private static final String TAG = "FullWebActivity";
    private String initialUrl;
    /**
     * False only while an instance is resumed; onPause and onStop both set it back to true.
     * Static, so it is shared across all instances.
     */
    public static boolean showAddAcp = true;
    /**
     * Read once when the activity is constructed; "visitor_user" is used when no token is stored.
     */
    private String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "visitor_user");
    /**
     * The %s is replaced with the acp id in acpShare, e.g. id "12" gives cook_id=12.
     */
    private String acpShareUrl = "https://app.example/static/list/index.html#/new_acp_detail?cook_id=%s&start_acp=show&action=share&token=tmp_user";
    /**
     * Set in initView and cleared in any instance's onDestroy, so it is null once the last-started
     * instance is gone.
     */
    public static FullWebActivity sFullWebActivity;

    @BindView(R.id.full_web_webview)
    CommunityWebView idCwRecipeWeb;
    @BindView(R.id.full_web_top)
    View fullWebTop;
    @BindView(R.id.full_web_progress)
    ProgressBar fullWebProgress;
    @BindView(R.id.lottie_nonet_cookbook)
    LottieAnimationView lottieNonetMain;
    @BindView(R.id.web_button_guide)
    Button buttonGuide;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_web;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        sFullWebActivity = this;
        // The layout flags let content draw under the status bar, and the transparent color keeps
        // it visible. setStatusBarColor needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initialUrl = getIntent().getStringExtra("url");
        // A missing or empty "url" extra leaves the web view without a load.
        if (!TextUtils.isEmpty(initialUrl)) {
            idCwRecipeWeb.setTag(7);
            loadUrl(initialUrl);
        }
        idCwRecipeWeb.setBackgroundColor(Color.WHITE);
        idCwRecipeWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //设置进度回调
        idCwRecipeWeb.setOnProgressChanged(new CommunityWebView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(CommunityWebView webView, int newProgress) {

                fullWebProgress.setProgress(newProgress);
                if (fullWebProgress != null) {
                    fullWebProgress.setProgress(newProgress);
                    // 100 hides the bar and marks the web view shown. Any lower value makes the
                    // bar visible again, so the next load shows progress again.
                    if (newProgress == 100) {
                        fullWebProgress.setVisibility(View.GONE);
                        idCwRecipeWeb.setIsShow(true);
                    } else {
                        if (fullWebProgress.getVisibility() != View.VISIBLE) {
                            fullWebProgress.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        //加载进度监听
        idCwRecipeWeb.setLoadState(new CommunityWebView.LoadStateListener() {
            @Override
            public void onLoadStart(CommunityWebView webView) {
            }

            @Override
            public void onLoadFinish(CommunityWebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle()) && !webView.getTitle().startsWith("http")) {
                }

            }
        });
        idCwRecipeWeb.setTitleShowListener(new CommunityWebView.TitleShowListener() {
            @Override
            public void showTitle(String title) {
            }
        });
        idCwRecipeWeb.setOnJsCallBack(new OnJsCallBack() {
            @Override
            public void onUpdateTitle(String title) {
            }

            @Override
            public void hasChanged(boolean flag) {

            }

            @Override
            public void acpid(String s) {
            }
        });

        // Looked up directly, not through the binding. Every click requests the same fixed
        // cookbook id.
        startButton = (Button) findViewById(R.id.button_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCookBookData("4938");
            }
        });


    }

    Button startButton;

    private void loadUrl(String initialUrl) {

        // The header is attached to this load request only.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("X-source", "diary");
        idCwRecipeWeb.loadUrl(initialUrl, extraHeaders);
    }

    @Override
    protected View getTitleBarView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        sFullWebActivity = null;
        // Null check covers the case where the field was never bound.
        if (idCwRecipeWeb != null) {
            idCwRecipeWeb.destroy();
        }
    }


    /**
     * Main-thread event-bus handler for tag "fullwebgoback". When offline it always finishes the
     * activity. When online it steps back through web history first and finishes only when there
     * is no history left.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "fullwebgoback")
    public void controlBack() {
        Log.d(TAG, "controlBack: ");
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (!idCwRecipeWeb.canGoBack()) {
                finish();
            } else {
                idCwRecipeWeb.goBack();
            }
        } else {
            finish();
        }
    }

    /**
     * Shares to WeChat only when the network is available. Offline, the event is dropped without
     * feedback.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "shareCookBookById")
    public void shareCookBook(String id) {
        Log.d(TAG, "shareCookBook: " + id);
        if (NetworkUtils.isNetworkAvailable(this)) {
            new ShareAction(FullWebActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(new ShareImage(FullWebActivity.this, "https://storage.example/group1/M00/14/7F/CgoKTV66X6GALKPoAABCWs2HuvU611.jpg"))
                    .withText("无界厨房")
                    .withTargetUrl("https://www.baidu.com")
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onResult(SHARE_MEDIA platform) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {

                        }
                    }).share();
        }
    }

    public void goback(String s) {
        finish();
    }

    public void restoreBarColor() {//恢复系统栏颜色
        // A missing color resource is logged rather than crashing the caller.
        try {
            cn.ycbjie.ycstatusbarlib.a.c_2.a(this, getResources().getColor(R.color.white));
            cn.ycbjie.ycstatusbarlib.b.c_2.b(this);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void changeBarColorBlack() {//修改系统栏颜色
        cn.ycbjie.ycstatusbarlib.a.c_2.a(this, getResources().getColor(R.color.black));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause and onStop, so the flag tracks whether this screen is in the
        // foreground.
        showAddAcp = false;
        Log.d(TAG, "onResume 添加定制菜谱: " + showAddAcp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        showAddAcp = true;
        Log.d(TAG, "onStop 添加定制菜谱: " + showAddAcp);
    }

    @Override
    protected void onStop() {
        super.onStop();
        showAddAcp = true;
        Log.d(TAG, "onStop 添加定制菜谱: " + showAddAcp);
    }



    /**
     * Fetches the cookbook and, when the response code is 0, passes the raw response JSON to the
     * share dialog. A null or empty response does nothing. Any other code shows a network toast.
     */
    public void cookBookSharePop(String cookbookid){
        CloudApi.getCookbookById(new CloudApi.ResultCallback() {

            @Override
            public void result(Object result) {
                String with = (String) result;
                handleResult(with);
            }

            public void handleResult(String with) {
                if (!TextUtils.isEmpty(with)) {
                    if (0 == JSON.parseObject(with, CookBookIdBack.class).getCode()) {

                        ShareHelper.showShareDialog(FullWebActivity.this, ShareType.SHARE_CB, with,
                                new ShareImage(FullWebActivity.this, "https://storage.example/group1/M00/14/7F/CgoKTV66X6GALKPoAABCWs2HuvU611.jpg"), null, new UMShareListener() {
                                    @Override
                                    public void onResult(SHARE_MEDIA platform) {
                                        Log.d("DialogUtils", "onResult: 分享成功");
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA platform, Throwable t) {
                                        ToastUtils.makeText(FullWebActivity.this, com.dalrafen.daogrskitchen.R.string.share_failed, Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA platform) {
                                    }
                                });
                    } else {
                        Toast.makeText(FullWebActivity.this.context, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                ToastUtils.makeText("获取失败 请检查网络").show();
            }
        },cookbookid);
    }

    /**
     * Fetches the latest acp for this device token. Before sharing, it replaces cookbook_from_url
     * with the share link built from acpId, then re-serializes the JSON.
     */
    public void acpShare(final String acpId) {
        CloudApi.getLatestAcpList(acpId, deviceToken, new CloudApi.ResultCallback() {
            @Override
            public void result(Object result) {
                String with = (String) result;
                handleResult(with);
            }

            public void handleResult(String with) {
                // Only JSONException is caught. Gson parse failures propagate out of the callback.
                try {
                    if (!TextUtils.isEmpty(with)) {
                        Gson gson = new Gson();
                        AcpSingle acpSingle = gson.fromJson(with, AcpSingle.class);
                        if (acpSingle.getCode() == 0) {
                            //组合链接 获取最新同步acp
                            String shareUrl = String.format(acpShareUrl, acpId);
                            acpSingle.getData().setCookbook_from_url(shareUrl);
                            String acpJson = gson.toJson(acpSingle);
                            shareAcp(acpJson);
                        } else {
                            Toast.makeText(FullWebActivity.this, "获取失败 请重试", Toast.LENGTH_SHORT).show();
                        }
                        new JSONObject(with);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                ToastUtils.makeText("获取失败 请检查网络").show();
            }
        });
    }

    private void shareAcp(String acpJon){
        ShareHelper.showShareDialog(FullWebActivity.this, ShareType.SHARE_ACP, acpJon,
                new ShareImage(FullWebActivity.this, "https://storage.example/group1/M00/14/7F/CgoKTV66X6GALKPoAABCWs2HuvU611.jpg"), null, new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Log.d("DialogUtils", "onResult: 分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        ToastUtils.makeText(FullWebActivity.this, com.dalrafen.daogrskitchen.R.string.share_failed, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }
                });
    }

    Guide guideView;
    Guide secondGuideView;

    /**
     * Shows the guide until dismissGuideCookBookShare stores false. The new Handler binds to the
     * calling thread's looper, so the caller needs one. The guide appears 1000 ms later.
     */
    public void showGuideCookBookShare() {
        if ((Boolean) SpUtils.get(this,"showGuideCookBookShare",true)) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuideBuilder builder = new GuideBuilder();
                    builder.setTargetView(buttonGuide)
                            .setAlpha(0)
                            .setHighTargetCorner(20)
                            .setHighTargetPadding(10);
                    builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                        @Override
                        public void onShown() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                    builder.addComponent(new CookBookShareGuide());
                    guideView = builder.createGuide();
                    guideView.show(FullWebActivity.this);
                }
            }, 1000);
        }
    }

    /**
     * The "don't show again" flag is saved only if a guide was actually created.
     */
    public void dismissGuideCookBookShare() {
        if (guideView != null) {
            guideView.dismiss();
            SpUtils.put(this,"showGuideCookBookShare",false);
        }
    }

    /**
     * Calls the page's startDevice with s converted to a JavaScript literal. The call is posted to
     * the web view so it runs on the UI thread. If s is empty or not parseable, the JSONException
     * is caught here and nothing runs.
     */
    public void startDecice(final String s) {
        try {
            Log.d(TAG, "startDecice: " + s);
            if (idCwRecipeWeb != null) {
                final String script = "startDevice(" + toJsArgument(s) + ")";
                idCwRecipeWeb.post(new Runnable() {
                    @Override
                    public void run() {
                        // evaluateJavascript exists from API 19. Older versions fall back to a
                        // javascript: URL.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            idCwRecipeWeb.evaluateJavascript(script, null);
                        } else {
                            idCwRecipeWeb.loadUrl("javascript:" + script);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "startDecice: " + e.getMessage());
        }
    }

    /**
     * Parses s as a single JSON value and returns it as a JavaScript literal. Strings are
     * re-quoted with escaping, so abc or "abc" both become "abc". Numbers, booleans, objects and
     * arrays use toString, e.g. 12 stays 12. JSON null becomes null. Only the first value is read,
     * and an empty s throws.
     */
    private static String toJsArgument(String s) throws JSONException {
        Object value = new JSONTokener(s).nextValue();
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        if (value == null || value == JSONObject.NULL) {
            return "null";
        }
        return value.toString();
    }

    /**
     * On response code 0, opens PrepareActivity with the raw response JSON as "cookbookdata". A
     * null or empty response does nothing.
     */
    public void getCookBookData(String cookbookid){
        CloudApi.getCookbookById(new CloudApi.ResultCallback() {

            @Override
            public void result(Object result) {
                String with = (String) result;
                handleResult(with);
            }

            public void handleResult(String with) {
                if (!TextUtils.isEmpty(with)) {
                    if (0 == JSON.parseObject(with, CookBookIdBack.class).getCode()) {
                        Intent intent = new Intent(FullWebActivity.this, PrepareActivity.class);
                        intent.putExtra("cookbookdata",with);
                        startActivity(intent);
                    } else {
                        Toast.makeText(FullWebActivity.this.context, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                ToastUtils.makeText("获取失败 请检查网络").show();
            }
        },cookbookid);
    }

    public void add(){
        try {

            // Calls window.addUpdate('add') in the current page. Any exception is logged and
            // ignored.
            idCwRecipeWeb.loadUrl("javascript:window.addUpdate('add')");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}

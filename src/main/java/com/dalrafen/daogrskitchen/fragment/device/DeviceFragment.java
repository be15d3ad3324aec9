/*
 * Shows kitchen-device, cooking-program and search pages in a web view and keeps a native top bar
 * (title, search box, back, scan, settings, share, more and close icons) in step with whichever
 * page is loaded. Arguments are read in onCreate, the views and web listeners are wired in
 * onCreateViewNext, and loadUrl then sends the first page with a SOURCE header. Each page start
 * adjusts the bar from the URL, and each page finish initialises the page's JS bridge and polls
 * the page title to pick the final bar layout. Back, search and share clicks either move through
 * the web history or hand off to the host activity or the parent KitchenFragment. Device rename
 * and image upload go through CloudApi, and EventBus tags let other screens reload or clear the
 * page.
 */
package com.dalrafen.daogrskitchen.fragment.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.DeviceControlActivity;
import com.dalrafen.daogrskitchen.activity.DeviceSetActivity;
import com.dalrafen.daogrskitchen.activity.FunctionActivity;
import com.dalrafen.daogrskitchen.activity.MainActivity;
import com.dalrafen.daogrskitchen.activity.SettingActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.ChangUserBackBean;
import com.dalrafen.daogrskitchen.bean.PictureBean;
import com.dalrafen.daogrskitchen.bean.ShareImage;
import com.dalrafen.daogrskitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.daogrskitchen.database.SearchHistoryDao;
import com.dalrafen.daogrskitchen.fragment.BaseFragment;
import com.dalrafen.daogrskitchen.jsbridge.InjectedChromeClient;
import com.dalrafen.daogrskitchen.jsbridge.JsBridge;
import com.dalrafen.daogrskitchen.openjs.OnJsCallBack;
import com.dalrafen.daogrskitchen.openjs.OnJsOpenNewPage;
import com.dalrafen.daogrskitchen.utils.ImageCompressor;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.PermissionUtils;
import com.dalrafen.daogrskitchen.utils.ScreenUtils;
import com.dalrafen.daogrskitchen.utils.ShareHelper;
import com.dalrafen.daogrskitchen.utils.ShareType;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.dalrafen.daogrskitchen.utils.DialogUtils;
import com.dalrafen.daogrskitchen.view.ClassicsHeader;
import com.dalrafen.daogrskitchen.view.CommunityWebView;
import com.dalrafen.daogrskitchen.view.a.CustomMadeGuide;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareListener;
import com.zhy.autolayout.AutoRelativeLayout;

import rx.functions.Action1;
import rx.Observable;
import rx.Subscription;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * The fragment's state is shared between the bar widgets, the web view and several async callbacks
 * (title poll, cloud calls, JS callbacks), so most handlers check the view or host type before
 * touching them.
 */
public class DeviceFragment extends BaseFragment {
    private static final String TAG = "DeviceFragment";
    /**
     * Set from the title callback when the current page is a program detail page, so other code
     * can reach the fragment showing that page; it is never cleared in this class.
     */
    public static DeviceFragment sDeviceFragment;
    @BindView(R.id.id_device_title) TextView titleTv;
    @BindView(R.id.id_srl_community_fragment_refresh) com.scwang.smart.refresh.layout.api.RefreshLayout mSwipeRefresh;
    @BindView(R.id.id_device_more) ImageView moreImg;
    @BindView(R.id.id_device_back) ImageView backImg;
    @BindView(R.id.id_device_scan) ImageView scanImg;
    @BindView(R.id.id_device_set) ImageView setImg;
    @BindView(R.id.id_cw_community_fragment_webview) CommunityWebView mWebView;
    @BindView(R.id.id_device_morechoice) ImageView iMMoreChoice;
    @BindView(R.id.id_device_acp_search) EditText acpSearchTitleEt;
    @BindView(R.id.id_device_searchButton) Button buttonSearch;
    @BindView(R.id.id_device_toplayout_old) AutoRelativeLayout toplayout;
    @BindView(R.id.id_device_close) ImageView iMClose;
    @BindView(R.id.id_device_sharenew) ImageView shareImg;
    @BindView(R.id.device_bottom_guidetext) TextView textViewGuide;
    /**
     * Page URL from the "page_url" argument; it is the first URL loaded, the fallback for
     * pull-to-refresh, and the string many title-poll branches test instead of the live URL.
     */
    private String mUrl;
    /**
     * Device identifier sent to DeviceSetActivity; taken from the "mac" argument, or from the
     * application's current device id when that argument is absent.
     */
    private String mac;
    /**
     * Extra HTTP headers sent with every loadUrl call from this fragment; initFields fills it with
     * a single SOURCE entry.
     */
    private HashMap<String, String> header;
    private Dialog bottomDialog;
    /**
     * Filled from mUrl when the more-choice icon is tapped, and later reused by both the rename
     * dialog and the image upload, so those actions need that click to have happened first.
     */
    private String deviceId = "";
    private com.example.zhouwei.library.b_2 mCustomPopWindow_morechoice;
    private me.nereo.multi_image_selector.MultiImageSelector multiImageSelector;
    /**
     * Subscription of the title-polling timer started on each page finish; kept so the next load
     * or onDestroy can stop the previous poll.
     */
    private Subscription titleSub;
    /**
     * Read once when the fragment is built and re-read before each share, so a login made after
     * construction is still picked up.
     */
    private String userToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
    /**
     * Share link template; its single %s is filled with the cooking-program id in acpShare.
     */
    private String urltoshare = "https://app.example/static/list/index.html#/new_acp_detail?cook_id=%s&start_acp=show&action=share&token=tmp_user";
    /**
     * Text after "key=" in the last URL passed to loadUrl; the search box is pre-filled with it
     * when a search page is detected.
     */
    String key = "";
    /**
     * Only read in updateTopViews, where true hides the whole top bar and shows back and settings;
     * no code in this class sets it to true.
     */
    private boolean isOnlyOneDevice = false;//设备只有一个
    /**
     * Cooking-program id reported by the page through the acpid JS callback; used for sharing when
     * the current URL has no "start" part.
     */
    private String acpid = "";

    /**
     * Layout inflated by BaseFragment for this fragment.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device;
    }


    /**
     * 获取实例
     *
     * @param url 加载的网页url
     */
    public static DeviceFragment newInstance(String url) {
        // Only the URL goes into the arguments, so initFields later falls back to the
        // application's current device id for the mac.
        Log.d(TAG, "newInstance: " + url);
        Bundle args = new Bundle();
        args.putString("page_url", url);
        DeviceFragment fragment = new DeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores both the URL and an explicit device identifier; the "mac" key being present is what
     * stops initFields from using the application's current device.
     */
    public static DeviceFragment newInstance(String url, String mac) {
        Log.d(TAG, "newInstance: " + url);
        Bundle args = new Bundle();
        args.putString("page_url", url);
        args.putString("mac", mac);
        DeviceFragment fragment = new DeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments are read here, before any view exists, so mUrl, mac and header are ready when
     * onCreateViewNext loads the page.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFields();
    }

    /**
     * Calls the page's window.addUpdate('add') function; any error from the web view call is only
     * printed.
     */
    public void add() {
        try {
            mWebView.loadUrl("javascript:window.addUpdate('add')");
            Log.d(TAG, "add: javascript:window.addUpdate('add')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initViews runs first because it installs the web listeners and starts the first load, while
     * the refresh listener and header are added afterwards.
     */
    @Override
    protected void onCreateViewNext(@Nullable Bundle savedInstanceState) {
        initViews();
        initViewConfig();
        multiImageSelector = me.nereo.multi_image_selector.MultiImageSelector.a();
        multiImageSelector
                .a((ArrayList) null)
                .a(false)
                .a(1);
        // The refresh header is wrapped so ClassicsHeader can be used as the layout's header; its
        // height is then set to 60.
        mSwipeRefresh.setRefreshHeader(new com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper(new ClassicsHeader(getContext())));
        mSwipeRefresh.setHeaderHeight(60);
    }

    /**
     * Pull-to-refresh reloads the live page when possible, falls back to reloading mUrl, and shows
     * the local error page when offline.
     */
    private void initViewConfig() {
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                if (NetworkUtils.isConnected(mContext)) {
                    if (mWebView.getCurrentUrl() != null) {
                        // A current URL starting with "file" means the local error page is
                        // showing, so reload would only redisplay it; loading mUrl instead retries
                        // the real page.
                        if (!TextUtils.isEmpty(mWebView.getUrl()) && !mWebView.getCurrentUrl().startsWith("file")) {
                            mWebView.reload();
                        } else {
                            loadUrl(mUrl);
                        }
                    } else {
                        loadUrl(mUrl);
                    }
                } else {
                    // Offline, the refresh is finished by hand because no page load will reach
                    // 100% progress to finish it.
                    checkNet();
                    loadErrorHtml(mWebView);
                    mSwipeRefresh.finishRefresh();
                }
            }
        });
    }

    //获取Activity传递的值
    private void initFields() {
        // With no arguments at all, mUrl and mac stay null, and initViews then shows the error
        // page because mUrl is empty.
        if (getArguments() != null) {
            mUrl = getArguments().getString("page_url");
            if (getArguments().containsKey("mac")) {
                mac = getArguments().getString("mac");
            } else {
                mac = KitchenDiaryApplication.getInstance().currentDeviceId;
            }
        }
        // Header map is built even without arguments, so loadUrl can always pass it to the web
        // view.
        header = new HashMap<>();
        header.put("SOURCE", "kitchendiary");
        Log.d(TAG, "initFields: mac: " + mac + ",url:" + mUrl);
    }

    /**
     * Loads nothing when the view is gone, the URL is empty or the device is offline; in those
     * cases key is also left unchanged.
     */
    public void loadUrl(String url) {
        Log.d(TAG, "loadUrl: " + url + mContext);
        if (mWebView != null && !TextUtils.isEmpty(url) && NetworkUtils.isConnected(mContext)) {
            if (url.contains("key=")) {
                // The start index is the position of "key=" plus 4, and everything after it is
                // kept; for "list?id=1&key=soup&t=2" key becomes "soup&t=2".
                key = url.substring(url.substring(0, url.indexOf("key=")).length() + 4, url.length());
            }
            mWebView.loadUrl(url, header);
        }
    }

    /**
     * Sets the initial bar state, installs the chrome client, JS callbacks and load listener on
     * the web view, then starts the first load or shows the error page.
     */
    private void
    initViews() {
        mWebView.setRefreshLayout(mSwipeRefresh);
        backImg.setVisibility(View.GONE);
        scanImg.setVisibility(View.GONE);
        // Limited mode uses INVISIBLE rather than GONE, so the scan icon keeps its space in the
        // bar while hidden.
        if (LanguageUtils.getInstance().isLimitedMode()) {
            scanImg.setVisibility(View.INVISIBLE);
        } else {
            scanImg.setVisibility(View.VISIBLE);
        }
        setImg.setVisibility(View.GONE);
        shareImg.setVisibility(View.GONE);
        // The more-settings icon is only managed when the host is MainActivity; in other hosts it
        // keeps its layout default.
        if (mContext != null && mContext instanceof MainActivity) {
            moreImg.setVisibility(LanguageUtils.getInstance().isLimitedMode() ? View.GONE : View.VISIBLE);
        }
        // The chrome client registers JsBridge under the name "JsBridge", the same name later
        // passed to IQSMART.init in initIQSmartJs.
        mWebView.setWebChromeClient(new InjectedChromeClient("JsBridge", JsBridge.class) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Both progress-bar modes do the same at 100%: the pull-to-refresh spinner is
                // finished and setIsShow(true) is called on the web view.
                if (mWebView.getIsShowProgressBar()) {
                    if (newProgress == 100) {
                        mSwipeRefresh.finishRefresh();
                        mWebView.setIsShow(true);
                    }
                } else {
                    if (newProgress == 100) {
                        mWebView.setIsShow(true);
                        mSwipeRefresh.finishRefresh();
                    }
                }
            }


            // Android 3.0++
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                // Older WebView file input: the callback is stored on the web view and an image
                // picker is started from the host activity with request code 0, so the result goes
                // to that activity rather than to this fragment's onActivityResult.
                Log.d("CommunityWebView", "openFileChooser: 3.0");

                // Without storage permission a permission dialog with code 177 is shown and, on
                // this path, the stored callback is left untouched.
                if (PermissionUtils.hasStoragePermission()) {
                    if (getContext() instanceof Activity) {
                        mWebView.setUploadMessage(valueCallback);
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");

                        ((Activity) getContext()).startActivityForResult(
                                Intent.createChooser(intent, LanguageUtils.getInstance().getString(R.string.web_file_chooser)), 0);
                    }
                } else {
                    DialogUtils.createPermissionDialog(getContext(), 177);
                }

            }

            // Newer WebView file input; like openFileChooser, it stores the callback and starts an
            // image picker from the host activity with request code 0.
            @Override
            public boolean onShowFileChooser(WebView arg0, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams arg2) {
                Log.d("CommunityWebView", "onShowFileChooser: " + PermissionUtils.hasStoragePermission());

                if (PermissionUtils.hasStoragePermission()) {
                    if (getContext() instanceof Activity) {
                        mWebView.setUploadCallbackAboveL(filePathCallback);
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        ((Activity) getContext()).startActivityForResult(
                                Intent.createChooser(intent, LanguageUtils.getInstance().getString(R.string.web_file_chooser)), 0);
                    }
                } else {
                    DialogUtils.createPermissionDialog(getContext(), 177);
                    // Passing null completes the page's pending chooser request so the page is not
                    // left waiting when permission is missing.
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                    }
                }
                // Returning true in every case tells the web view that this client handles the
                // chooser.
                return true;
            }

            @Override
            public void onReceivedTitle(WebView wv, String t) {
                super.onReceivedTitle(wv, t);
            }
        });
        // Pages ask for a new page through this callback; the switch is posted to the UI thread
        // because it changes fragments.
        mWebView.setOnJsOpenNewPage(new OnJsOpenNewPage() {
            @Override
            public void openUrl(final String url) {
                Log.d(TAG, "openUrl: " + url);
                // Inside DeviceControlActivity the activity swaps fragments itself; otherwise a
                // KitchenFragment parent swaps to its page 4 with the URL, and with neither host
                // nothing happens.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext != null && mContext instanceof DeviceControlActivity && !mContext.isDestroyed()) {
                            ((DeviceControlActivity) mContext).changeFragment(url);
                        } else if (getParentFragment() != null && getParentFragment() instanceof KitchenFragment) {
                            ((KitchenFragment) getParentFragment()).changeFragment(4, url);
                        }
                    }
                });
            }
        });
        // Callbacks from the page: title updates, a change flag that is ignored here, and the
        // current cooking-program id.
        mWebView.setOnJsCallBack(new OnJsCallBack() {
            @Override
            public void onUpdateTitle(final String title) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (titleTv != null) {
                            titleTv.setText(title);
                            try {
                                // The device-list and working titles show settings instead of
                                // share; other titles on a "new_acp_detail" URL show share and
                                // record this fragment in sDeviceFragment.
                                if ("我的设备".equals(title)) {
                                    shareImg.setVisibility(View.GONE);
                                    setImg.setVisibility(View.VISIBLE);
                                } else if ("工作中".equals(title)) {
                                    shareImg.setVisibility(View.GONE);
                                    setImg.setVisibility(View.VISIBLE);
                                } else if (mWebView.getCurrentUrl() != null && mWebView.getCurrentUrl().contains("new_acp_detail")) {
                                    sDeviceFragment = DeviceFragment.this;
                                    shareImg.setVisibility(View.VISIBLE);
                                    setImg.setVisibility(View.GONE);
                                }
                                // The zncf entry page hides the whole top bar when its title
                                // arrives, because the page supplies its own header.
                                if ("无界厨房".equals(title) && mUrl.contains("zncf")) {
                                    toplayout.setVisibility(View.GONE);
                                }
                                // Checked after the title rules, so an "acpWork?" URL always ends
                                // with settings shown and share hidden, whatever the title was.
                                if (mWebView.getCurrentUrl() != null && mWebView.getCurrentUrl().contains("acpWork?")) {
                                    shareImg.setVisibility(View.GONE);
                                    setImg.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }

            @Override
            public void hasChanged(boolean changed) {

            }

            // Only stores the id; it is used later when the share icon is tapped on a URL without
            // "start".
            @Override
            public void acpid(String id) {
                Log.d(TAG, "acpid: " + id);
                acpid = id;
            }
        });
        // Page start adjusts the bar from the URL alone; page finish re-runs the JS setup and
        // starts the title poll, which refines the bar once a title exists.
        mWebView.setLoadState(new CommunityWebView.LoadStateListener() {
            @Override
            public void onLoadStart(final CommunityWebView view) {
                // Errors while reading the URL or updating the bar are swallowed so a page start
                // can never crash the fragment.
                try {
                    if (view.getCurrentUrl() != null) {
                        Log.d(TAG, "onStart: title:" + view.getTitle() + ",url:" + view.getCurrentUrl());
                        String url = view.getCurrentUrl();
                        updateTopViews(url);
                    }
                } catch (Exception e) {

                }
            }

            // Runs after every page finish, so the bridge is initialised and localStorage cleared
            // for each page, including pages reached by in-page navigation.
            @Override
            public void onLoadFinish(final CommunityWebView view) {
                initIQSmartJs();
                // The page's localStorage is wiped after each load, so pages cannot rely on values
                // kept from an earlier load.
                view.loadUrl("javascript:localStorage.clear()");
                // A poll left from the previous page is stopped first, so only one timer updates
                // the bar at a time; the new one ticks every 500 ms starting at once, on the main
                // thread.
                if (titleSub != null) {
                    titleSub.unsubscribe();
                    titleSub = null;
                }
                // 轮询网页标题，按标题调整顶部栏
                titleSub = Observable
                        .interval(0, 500, TimeUnit.MILLISECONDS)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                onTick((Long) o);
                            }

                            // Each tick reads the page title and picks one bar layout; every
                            // branch except an empty or URL-like title stops the poll after
                            // applying it.
                            public void onTick(final Long tick) {
                                // Ticks count 0, 1, 2 …, so tick 31 arrives about 15.5 seconds
                                // after the page finished; the poll is stopped there if no title
                                // was matched, and that last tick is still processed.
                                if (tick > 30) {
                                    titleSub.unsubscribe();
                                }
                                String title = view.getTitle();
                                Log.d(TAG, "call: " + tick + ",title:" + title);
                                // A missing title, or one that is still a URL or contains the app
                                // host, means the page has not set its real title yet, so the poll
                                // keeps waiting.
                                if (TextUtils.isEmpty(title) || title.startsWith("http") || title.contains("app.example")) {
                                    return;
                                } else if (!"zh".equals(LanguageUtils.getInstance().getLanguage()) && "智能厨房".equals(title)) {
                                    titleSub.unsubscribe();
                                } else if (title.contains("搜索")) {
                                    Log.d(TAG, "call: 搜索 --");
                                    titleTv.setVisibility(View.GONE);
                                    acpSearchTitleEt.setVisibility(View.VISIBLE);
                                    buttonSearch.setVisibility(View.VISIBLE);
                                    iMMoreChoice.setVisibility(View.GONE);
                                    acpSearchTitleEt.setText(key);
                                    // The keyboard search action uses doSearchMine when the
                                    // current URL contains "scope" and doSearch otherwise; if
                                    // reading the URL throws, it falls back to doSearch. Other
                                    // actions return false so the keyboard handles them.
                                    acpSearchTitleEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                        @Override
                                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                            boolean flag = false;
                                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                                try {
                                                    if (mWebView.getCurrentUrl() != null && mWebView.getCurrentUrl().contains("scope")) {
                                                        doSearchMine(acpSearchTitleEt.getText().toString().trim());
                                                    } else {
                                                        doSearch(acpSearchTitleEt.getText().toString().trim());
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    doSearch(acpSearchTitleEt.getText().toString().trim());
                                                }
                                                flag = true;
                                            }
                                            return flag;
                                        }
                                    });
                                    shareImg.setVisibility(View.GONE);
                                    titleSub.unsubscribe();
                                } else if ("烹饪程序详情".equals(title)) {
                                    Log.d(TAG, "call: 烹饪程序详情");
                                    titleTv.setVisibility(View.VISIBLE);
                                    acpSearchTitleEt.setVisibility(View.GONE);
                                    buttonSearch.setVisibility(View.GONE);
                                    shareImg.setVisibility(View.VISIBLE);
                                    titleSub.unsubscribe();
                                    iMMoreChoice.setVisibility(View.GONE);
                                    setImg.setVisibility(View.GONE);
                                } else if (mUrl != null && mUrl.contains("new_acp_detail") && mUrl.contains("start_acp=show")) {
                                    Log.d(TAG, "call: new_acp_detail");
                                    titleTv.setVisibility(View.VISIBLE);
                                    acpSearchTitleEt.setVisibility(View.GONE);
                                    buttonSearch.setVisibility(View.GONE);
                                    if (!"工作中".equals(title) && !"关联菜谱".equals(title)) {
                                        if ("我的".equals(title)) {
                                            shareImg.setVisibility(View.GONE);
                                        } else {
                                            shareImg.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    titleSub.unsubscribe();
                                    iMMoreChoice.setVisibility(View.GONE);
                                } else if (mUrl.contains("acp_content") && mUrl.contains("device_id")) {
                                    Log.d(TAG, "call: 我的定制菜单");
                                    titleTv.setVisibility(View.VISIBLE);
                                    acpSearchTitleEt.setVisibility(View.GONE);
                                    buttonSearch.setVisibility(View.GONE);
                                    shareImg.setVisibility(View.GONE);
                                    titleSub.unsubscribe();
                                    if ("关联菜谱".equals(title)) {
                                        iMMoreChoice.setVisibility(View.GONE);
                                    } else {
                                        if (mUrl.contains("title")) {
                                            iMMoreChoice.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else if (mUrl.contains("acp_relation")) {
                                    // Related-recipe pages get a plain title bar with share and
                                    // the more menu hidden.
                                    titleTv.setVisibility(View.VISIBLE);
                                    acpSearchTitleEt.setVisibility(View.GONE);
                                    buttonSearch.setVisibility(View.GONE);
                                    shareImg.setVisibility(View.GONE);
                                    titleSub.unsubscribe();
                                    iMMoreChoice.setVisibility(View.GONE);
                                } else if (mUrl.contains("https://app.example/static/list/index.html#/lists")) {
                                    // List pages show the page title plus a close icon that
                                    // finishes the host activity; the steam-bake guide title hides
                                    // that icon again.
                                    Log.d(TAG, "call: ------page---");
                                    titleTv.setVisibility(View.VISIBLE);
                                    acpSearchTitleEt.setVisibility(View.GONE);
                                    buttonSearch.setVisibility(View.GONE);
                                    shareImg.setVisibility(View.GONE);
                                    iMMoreChoice.setVisibility(View.GONE);
                                    iMClose.setVisibility(View.VISIBLE);
                                    iMClose.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                mContext.finish();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    titleTv.setText(title);
                                    if (title.equals("蒸烤指南")) {//蒸烤指南 iMClose 不显示
                                        iMClose.setVisibility(View.GONE);
                                    }
                                    titleSub.unsubscribe();
                                } else {
                                    // Any other page gets a plain title bar; the smart-kitchen
                                    // title hides the whole top bar because that page draws its
                                    // own header.
                                    Log.d(TAG, "call: -----else");
                                    titleTv.setVisibility(View.VISIBLE);
                                    acpSearchTitleEt.setVisibility(View.GONE);
                                    buttonSearch.setVisibility(View.GONE);
                                    shareImg.setVisibility(View.GONE);
                                    iMMoreChoice.setVisibility(View.GONE);
                                    titleTv.setText(title);

                                    if (title.equals("智能厨房")) {
                                        toplayout.setVisibility(View.GONE);
                                    }
                                    titleSub.unsubscribe();
                                }
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object o) {
                                onTickError((Throwable) o);
                            }

                            // Timer errors are only printed; the poll ends with the error and the
                            // bar keeps its last state.
                            public void onTickError(final Throwable error) {
                                error.printStackTrace();
                            }
                        });
            }

        });
        // The start URL is given to the web view before the first load so it is known even when
        // that load is delayed.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.setFirstUrl(mUrl);
        }

        if (!TextUtils.isEmpty(mUrl) && NetworkUtils.isConnected(mContext)) {
            if (mUrl.contains("scope=mine")) {
                acpSearchTitleEt.setHint("搜索我的烹饪程序/智能菜谱");
            }
            // The token home page is only loaded here when the "DeviceFragmentFirstLoad" flag is
            // already false; while it is true, loading waits for the loadHomePageSmartKitchen
            // event, which loads it and sets the flag to false.
            if (mUrl.contains("https://app.example/static/list/index.html#/?token=")) {//首页地址：仅在非首次进入时加载
                boolean isFirst = (boolean) SpUtils.get(getContext(), "DeviceFragmentFirstLoad", true);
                if (!isFirst) {
                    mWebView.setIsShowProgressBar(false);
                    loadUrl(mUrl);
                    SpUtils.put(getContext(),"DeviceFragmentFirstLoad",false);
                }
            } else {
                loadUrl(mUrl);
            }
        } else {
            // An empty mUrl or no network both end on the local error page, in the language chosen
            // by loadErrorHtml.
            checkNet();
            loadErrorHtml(mWebView);
        }
    }


    /**
     * Hides share before each bridge setup (the title poll can show it again), then calls the
     * page's IQSMART.init with {"bridge":"JsBridge"}, matching the name registered by the chrome
     * client.
     */
    private void initIQSmartJs() {
        try {
            shareImg.setVisibility(View.GONE);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bridge", "JsBridge");
            Log.d(TAG, "initIQSmartJs: " + jsonObject.toString());
            mWebView.loadUrl("javascript:IQSMART.init(" + jsonObject + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //更改顶部栏布局
    private void updateTopViews(String url) {
        // Does nothing for an empty URL or after onDestroy has cleared the web view; URLs that
        // match no branch leave the bar unchanged.
        Log.d(TAG, "updateTopViews: " + url);
        if (!TextUtils.isEmpty(url) && mWebView != null) {
            // Inside DeviceControlActivity pull-to-refresh is enabled only for URLs containing
            // "cookbook" or "acp", and back replaces scan.
            if (mContext != null && mContext instanceof DeviceControlActivity) {
                Log.d(TAG, "updateTopViews: cookbook acp");
                mWebView.setRefreshEnable(url.contains("cookbook") || url.contains("acp"));
                scanImg.setVisibility(View.GONE);
                backImg.setVisibility(View.VISIBLE);
                // Share is hidden only for a device page (has "device_key", no "acp") and settings
                // shown only for that case; for example, a URL with device_key and no acp shows
                // settings, while any URL with acp shows share.
                shareImg.setVisibility(!url.contains("acp") && url.contains("device_key") ? View.GONE : View.VISIBLE);
                setImg.setVisibility(url.contains("acp") || !url.contains("device_key") ? View.GONE : View.VISIBLE);
            } else if (isOnlyOneDevice) {
                Log.d(TAG, "updateTopViews: isOnlyOneDevice ");
                toplayout.setVisibility(View.GONE);
                backImg.setVisibility(View.VISIBLE);
                scanImg.setVisibility(View.GONE);
                shareImg.setVisibility(View.GONE);
                setImg.setVisibility(View.VISIBLE);
                shareImg.setVisibility(View.GONE);
            } else if (url.contains("https://app.example") && url.contains("list") && url.contains("factory_id=zncf")) {
                toplayout.setVisibility(View.GONE);
                backImg.setVisibility(View.GONE);
                shareImg.setVisibility(View.GONE);
                setImg.setVisibility(View.GONE);
                scanImg.setVisibility(View.GONE);
            } else if (url.contains("app.example/webapp/device?token")) {
                if (LanguageUtils.getInstance().isLimitedMode()) {
                    Log.d(TAG, "updateTopViews: app.example/webapp/device?token");
                    toplayout.setVisibility(View.GONE);
                    backImg.setVisibility(View.GONE);
                    shareImg.setVisibility(View.GONE);
                    setImg.setVisibility(View.GONE);
                    scanImg.setVisibility(View.VISIBLE);
                } else {
                    toplayout.setVisibility(View.GONE);
                    backImg.setVisibility(View.GONE);
                    shareImg.setVisibility(View.GONE);
                    setImg.setVisibility(View.GONE);
                    scanImg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * One handler for all bar icons, told apart by view id; ids not listed in the switch do
     * nothing.
     */
    @OnClick({R.id.id_device_morechoice, R.id.id_device_back, R.id.id_device_scan, R.id.id_device_set, R.id.id_device_more, R.id.id_device_sharenew, R.id.id_device_searchButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_device_morechoice:
                // The device id is the text between the first "id=" and the first "&t" in mUrl;
                // for "page?id=42&t=1" deviceId becomes "42". The id is stored for the later
                // rename and image upload.
                int startIndex = mUrl.indexOf("id=") + 3;
                int endIndex = mUrl.indexOf("&t");
                deviceId = mUrl.substring(startIndex, endIndex);
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_menu_morechoice, null);
                handleLogic(contentView, deviceId);
                mCustomPopWindow_morechoice = new com.example.zhouwei.library.b_2.a_2(getContext())
                        .a(contentView)
                        .a()
                        //显示PopupWindow
                        .a(iMMoreChoice, -80, 0);
                break;
            // Inside DeviceControlActivity back walks that activity's web history; in any other
            // host goBack decides between web history, the parent's first page and leaving the
            // app.
            case R.id.id_device_back:
                if (mContext != null && mContext instanceof DeviceControlActivity) {
                    try{
                        // When needPopCheckDialog is true and the share icon is visible, a
                        // confirmation dialog is shown and back only happens if the user confirms.
                        if (needPopCheckDialog && shareImg.getVisibility() == View.VISIBLE){
                            //显示提示框
                            createChickDialog();
                            return;
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    controlBack("");
                } else {
                    goBack("");
                }
                break;
            // Opens the app settings screen; there is no result to handle.
            case R.id.id_device_more:
                //设备页更多设置
                Intent intent = new Intent(mContext, SettingActivity.class);
                startActivity(intent);
                break;
            // The search button uses the same scope rule as the keyboard action, with doSearch as
            // the fallback when reading the URL throws.
            case R.id.id_device_searchButton:
                try {
                    if (mWebView.getCurrentUrl() != null && mWebView.getCurrentUrl().contains("scope")) {
                        doSearchMine(acpSearchTitleEt.getText().toString().trim());
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                doSearch(acpSearchTitleEt.getText().toString().trim());
                break;
            // An empty mac, or one containing "device_key", is replaced by the application's
            // current device id; if that is still empty an error toast is shown instead of opening
            // settings.
            case R.id.id_device_set:
                if (TextUtils.isEmpty(mac)) {
                    mac = KitchenDiaryApplication.getInstance().currentDeviceId;
                }
                if (!TextUtils.isEmpty(mac)) {
                    if (mac.contains("device_key")) {
                        mac = KitchenDiaryApplication.getInstance().currentDeviceId;
                    }
                    Intent intent1 = new Intent(mContext, DeviceSetActivity.class);
                    intent1.putExtra("mac", mac);
                    // Request code 1 is used, but onActivityResult only handles 170, so the
                    // settings result is not read here.
                    startActivityForResult(intent1, 1);
                } else
                    ToastUtils.makeText(mContext, R.string.device_error, Toast.LENGTH_SHORT).show();
                break;
            // Scanning is delegated to a KitchenFragment parent; in other hosts the tap does
            // nothing.
            case R.id.id_device_scan:
                if (getParentFragment() != null && getParentFragment() instanceof KitchenFragment) {
                    ((KitchenFragment) getParentFragment()).startCameraActivity();
                }
                break;
            // The token is re-read at tap time, and with no token a login prompt is shown instead
            // of sharing.
            case R.id.id_device_sharenew:
                //token判断
                userToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
                if (userToken.isEmpty()) {
                    ToastUtils.create("请先登录").show();
                    return;
                }
                try {
                    if (mWebView.getCurrentUrl() != null) {
                        String url = mWebView.getCurrentUrl();
                        // URLs with "start" carry the program id in the query:
                        // "detail?cook_id=42&start_acp=show" gives "42" through subString; other
                        // URLs use the id the page sent through the acpid callback.
                        if (url.contains("start")) {
                            String cookid = subString(url, "cook_id=", "&start");

                            showBottomDialog(cookid);
                        } else {
                            if (acpid != null) {
                                showBottomDialog(acpid);
                            } else {
                                Toast.makeText(mContext, "网络异常 请稍候重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(mContext, "网页异常 请重进后重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
                break;
        }
    }

    /**
     * Both menu entries share one listener: entry 1 launches the image selector with request code
     * 170, whose result onActivityResult handles, and entry 2 opens the rename dialog for the
     * given id.
     */
    private void handleLogic(View contentView, final String id) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow_morechoice != null) {
                    mCustomPopWindow_morechoice.c();
                }
                switch (v.getId()) {
                    case R.id.menu_morechoice1:
                        multiImageSelector.a(DeviceFragment.this, 170);
                        break;
                    case R.id.menu_morechoice2:
                        showChangeDialog(id);
                        break;
                }
            }
        };

        contentView.findViewById(R.id.menu_morechoice1).setOnClickListener(listener);
        contentView.findViewById(R.id.menu_morechoice2).setOnClickListener(listener);
    }


    /**
     * Empty input is ignored; otherwise the term is saved in search history, and a list page built
     * from the stored token (default "visitor_user") and the URL-encoded term opens in a new
     * DeviceControlActivity while the current host activity finishes.
     */
    private void doSearch(String key) {
        if (!TextUtils.isEmpty(key)) {
            SearchHistoryDao.getInstance().insert(key);
            String url = String.format("https://app.example/static/list/index.html#/acp_list?token=%s&company=acme&search_key=%s",SpUtils.get(mContext, "device_token", "visitor_user"),Uri.encode(key));
            Intent intent = new Intent(mContext, DeviceControlActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            mContext.finish();
        }
    }

    /**
     * Same as doSearch but adds scope=mine to search only the user's own programs, and does not
     * save the term to search history.
     */
    private void doSearchMine(String key) {
        if (!TextUtils.isEmpty(key)) {
            String url = String.format("https://app.example/static/list/index.html#/acp_list?token=%s&scope=mine&search_key=%s",SpUtils.get(mContext, "device_token", "visitor_user"),Uri.encode(key));
            Intent intent = new Intent(mContext, DeviceControlActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            mContext.finish();
        }
    }

    /**
     * 取出两个字符串之间的字符串
     * sorTarget 源字符串
     * headKey 起始字符串
     * bottomKey 结束字符串
     */
    public static String subString(String sorTarget, String headKey, String bottomKey) {
        // Both markers are found from the start of the string; the text between them is cut and
        // the head marker removed, so ("a?cook_id=42&start", "cook_id=", "&start") gives "42".
        // Either marker missing gives "".
        int headIndex = sorTarget.indexOf(headKey);
        int bottomIndex = sorTarget.indexOf(bottomKey);

        if (headIndex < 0) {
            return "";
        }
        if (bottomIndex < 0) {
            return "";
        }

        return sorTarget.substring(headIndex, bottomIndex).substring(headKey.length());
    }


    /**
     * Opens the URL in FunctionActivity with flag 8 when online, otherwise shows the network
     * check.
     */
    private void goWeb(String url) {
        if (NetworkUtils.isConnected(getActivity())) {
            Intent intent = new Intent(getContext(), FunctionActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("flag", 8);
            startActivity(intent);
        } else {
            checkNet();
        }
    }


    /**
     * Sharing always goes through acpShare, which fetches the program before any dialog appears.
     */
    private void showBottomDialog(String value) {
        acpShare(value);
    }

    /**
     * Clears needPopCheckDialog, then chooses a back target; the casts rely on the parent being a
     * KitchenFragment and, on the exit path, the host being MainActivity.
     */
    private void goBack(String state) {
        needPopCheckDialog = false;
        try {
            if (mWebView.getCurrentUrl() != null) {
                String url = mWebView.getCurrentUrl();
                Log.d(TAG, "goBack: " + url + "," + mWebView.canGoBack());
                if (getParentFragment() != null) {
                    // Normal pages go back in web history, or to parent page 0 when history is
                    // empty; the error page and the device home page exit the app instead. A null
                    // URL or any exception also switches to page 0.
                    if ((!TextUtils.isEmpty(url) && !url.contains("app_net_error.html")
                            && !url.contains("webapp/device?token"))
                    ) {

                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            ((KitchenFragment) getParentFragment()).changeFragment(0, "");
                        }

                    } else {
                        ((MainActivity) mContext).exitApp();
                    }
                }
            } else {
                ((KitchenFragment) getParentFragment()).changeFragment(0, "");
            }
        } catch (Exception e) {
            ((KitchenFragment) getParentFragment()).changeFragment(0, "");
        }
    }


    /**
     * Only acts inside DeviceControlActivity; it clears needPopCheckDialog, then either goes back
     * one web page or finishes the activity.
     */
    public void controlBack(String state) {
        needPopCheckDialog = false;
        Log.d(TAG, "controlBack: ");
        if (mContext != null && mContext instanceof DeviceControlActivity) {
            if (NetworkUtils.isConnected(mContext)) {
                String url = getCurrentUrl();
                if (!TextUtils.isEmpty(url)) {
                    String lastUrl = "";
                    // The previous history entry is read so a step back onto the error page can be
                    // avoided; for history [list, detail] at index 1, lastUrl is the list URL.
                    WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
                    if (mWebBackForwardList.getCurrentIndex() > 0) {
                        lastUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
                    }
                    Log.d(TAG, "controlBack: " + url + ",last:" + lastUrl);

                    // Going back needs the current and previous entries both off the error page
                    // and a history to go back to; otherwise the activity finishes. Offline or
                    // with no URL it finishes too.
                    if (!TextUtils.isEmpty(url) && !url.contains("app_net_error.html")
                            && !lastUrl.contains("app_net_error.html") && mWebView.canGoBack()) {
                        // Pages whose URL contains "partnerOven" close the activity instead of
                        // stepping back.
                        if (url.contains("partnerOven")) {
                            mContext.finish();
                        } else {
                            mWebView.goBack();
                        }

                    } else {
                        mContext.finish();
                    }
                } else {
                    mContext.finish();
                }
            } else {
                mContext.finish();
            }
        }
    }

    private String getCurrentUrl() {
        String currentUrl = "";
        try {
            currentUrl = mWebView.getCurrentUrl();
            Log.d(TAG, "getCurrentUrl------------------------: " + currentUrl);
            if (!TextUtils.isEmpty(currentUrl)) {
                if (currentUrl.contains("http:")) {
                    currentUrl = currentUrl.replace("http:", "https:");
                }
                if (currentUrl.endsWith("/")) {
                    currentUrl = currentUrl.substring(0, currentUrl.lastIndexOf("/"));
                }
            }
        } catch (Exception e) {
            currentUrl = "";
        }
        return currentUrl;
    }

    /**
     * First entry of the web history, normalised the same way as getCurrentUrl; an empty history
     * gives "".
     */
    private String getFirstUrl() {
        String firstUrl = "";
        WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
        if (mWebBackForwardList.getSize() > 0) {
            WebHistoryItem item = mWebBackForwardList.getItemAtIndex(0);
            if (item != null) {
                firstUrl = item.getUrl();
            }
        }
        Log.d(TAG, "getFirstUrl----------------------------: " + firstUrl);
        if (!TextUtils.isEmpty(firstUrl)) {
            if (firstUrl.contains("http:")) {
                firstUrl = firstUrl.replace("http:", "https:");
            }
            if (firstUrl.endsWith("/")) {
                firstUrl = firstUrl.substring(0, firstUrl.lastIndexOf("/"));
            }
        }
        return firstUrl;
    }


    /**
     * A device rename elsewhere reloads the page, except inside DeviceControlActivity; the view
     * check protects against the event arriving after onDestroy.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "changeDeviceName")
    public void changeDeviceName(String str) {
        Log.d(TAG, "changeDeviceName: " + str);
        if ((mContext == null || !(mContext instanceof DeviceControlActivity)) && mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * Full refresh: clears the web cache and the page's localStorage before reloading, so the
     * reload fetches fresh content. The code value is not used.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "refreshPage")
    public void refreshPage(int code) {
        Log.d(TAG, "refreshPage: ");
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.loadUrl("javascript:localStorage.clear()");
            mWebView.reload();
        }
    }

    /**
     * Receives the device count but only logs it; isOnlyOneDevice is not changed here.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "onlyOneDevice")
    public void setOnlyOneDevice(int deviceSize) {
        Log.d(TAG, "setOnlyOneDevice: ");
    }

    /**
     * Clears only the page's localStorage; the page itself is neither reloaded nor cleared from
     * the cache.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "clearWebCache")
    public void clearWebCache(String str) {
        Log.d(TAG, "clearWebCache: " + str);
        if (mWebView != null) {
            mWebView.loadUrl("javascript:localStorage.clear()");
        }
    }


    /**
     * Releases the web view and stops the title poll; afterwards mWebView is null, which the null
     * checks in the event handlers rely on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: " + mContext);
        // The view is detached from its parent before destroy so it is no longer in the layout
        // when its resources are released.
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        if (parent != null) {
            parent.removeView(mWebView);
        }
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
        // Stopping the poll here keeps a pending tick from reading the title of a destroyed view.
        if (titleSub != null) {
            titleSub.unsubscribe();
            titleSub = null;
        }


    }

    /**
     * Handles only the image selector (request 170, RESULT_OK): the first path of "select_result"
     * is compressed and uploaded as the device image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 170 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
            String path = mSelectPath.get(0);
            getYunImagePath(path);
        }
    }

    /**
     * Rename dialog for the given device id; the new name is sent with the stored token, and on
     * success the title and home page are refreshed.
     */
    private void showChangeDialog(final String deviceId) {
        View view = View.inflate(mContext, R.layout.dialog_changename, null);
        final Dialog dialog = DialogUtils.createViewDialog(mContext, view);

        final EditText et = (EditText) view.findViewById(R.id.et_change_name);
        Button bt_cancel = (Button) view.findViewById(R.id.btn_changename_cancel);
        Button bt_confirm = (Button) view.findViewById(R.id.btn_changename_confirm);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    closeInputMethod();
                }
            }
        });
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before validation, so an empty or too long name ends the
                // dialog and the user must open it again.
                dialog.dismiss();
                closeInputMethod();
                String token = (String) SpUtils.get(mContext, "device_token", "");
                final String nickName = et.getText().toString().trim();

                if (TextUtils.isEmpty(nickName)) {
                    Toast.makeText(mContext, "请输入有效字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Names longer than 10 characters are rejected; for example, 11 characters shows
                // the limit toast and sends nothing.
                if(nickName.length() > 10){
                    Toast.makeText(mContext,"最多输入10个字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (token != null) {
                    CloudApi.updateDeviceName(token, deviceId, nickName, new CloudApi.ResultCallback() {
                        @Override
                        public void result(Object t) {
                            handleResponse((String) t);
                        }

                        @Override
                        public void onError() {

                        }

                        private void handleResponse(String t) {
                            // Response code 0 means success: the bar title shows the new name and
                            // "refreshHomePage" is posted so other screens reload; any other code
                            // shows a failure toast.
                            ChangUserBackBean changUserBackBean = new Gson().fromJson(t, ChangUserBackBean.class);
                            if (changUserBackBean.getCode() == 0) {
                                ToastUtils.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                                titleTv.setText(nickName);
                                EventBus.getDefault().post("", "refreshHomePage");
                            } else {
                                ToastUtils.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Compresses the chosen image, then uploads the result as photo type 0.
     */
    private void getYunImagePath(String path) {
        File file = new File(path);
        ImageCompressor.compress(mContext, file, new ImageCompressor.CompressListener() {
            @Override
            public void onSuccess(File file) {
                getYunpath(0, file);
            }

            // On compression failure the listener's file is still uploaded, so an upload is
            // attempted either way.
            @Override
            public void onFailure(File file) {
                getYunpath(0, file);
            }
        });

    }

    /**
     * Uploads the image, then sets the returned picture URL as the image of the device stored in
     * deviceId; an upload error posts "upload_error" with 0.
     */
    private void getYunpath(int photoType, File file) {
        CloudApi.uploadImage(photoType, file, new CloudApi.ResultCallback() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void result(Object t) {
                handleUpload((PictureBean) t);
            }

            @Override
            public void onError() {
                EventBus.getDefault().post(0, "upload_error");
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            private void handleUpload(PictureBean pictureBean) {
                // The uploaded picture's URL is what gets stored for the device; the same success
                // and failure toasts as renaming follow.
                String path = pictureBean.getUrl();
                String token = (String) SpUtils.get(mContext, "device_token", "");
                if (token != null) {
                    CloudApi.updateDeviceImage(token, deviceId, path, new CloudApi.ResultCallback() {
                        @Override
                        public void result(Object t) {
                            handleResponse((String) t);
                        }

                        @Override
                        public void onError() {

                        }

                        private void handleResponse(String t) {
                            ChangUserBackBean changUserBackBean = new Gson().fromJson(t, ChangUserBackBean.class);
                            if (changUserBackBean.getCode() == 0) {
                                ToastUtils.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post("", "refreshHomePage");
                            } else {
                                ToastUtils.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Exposes the web view; it is null after onDestroy.
     */
    public CommunityWebView getWebView() {
        return mWebView;
    }

    /**
     * Reloads the current page without showing the progress bar; unlike the other handlers it does
     * not check for a destroyed view.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "refreshSmartKitchenPage")
    public void SmartKitchenPage(String refresh) {
        mWebView.setIsShowProgressBar(false);
        mWebView.reload();
    }

    /**
     * Deferred first load of the home page: it runs only while "DeviceFragmentFirstLoad" is true
     * and then sets it false, so later events do nothing.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "loadHomePageSmartKitchen")
    public void loadHomePageSmartKitchen(String refresh) {
        boolean isFirst = (boolean) SpUtils.get(getContext(), "DeviceFragmentFirstLoad", true);
        if (isFirst) {
            mWebView.setIsShowProgressBar(false);
            loadUrl(mUrl);
            SpUtils.put(getContext(), "DeviceFragmentFirstLoad", false);
        }
    }

    /**
     * Opens the share dialog for a cooking program with the given JSON and a fixed cover image;
     * only a failure shows a toast.
     */
    private void popShareWindow(String jsonFromTermail) {
        ShareHelper.showShareDialog(mContext, ShareType.SHARE_ACP, jsonFromTermail, new
                ShareImage(mContext, "https://media.example/group1/M00/14/7F/CgoKTV66X6GALKPoAABCWs2HuvU611.jpg"), null, new UMShareListener() {
            @Override
            public void onResult(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
                Log.d("DialogUtils", "onResult: 分享成功");
            }

            @Override
            public void onError(com.umeng.socialize.bean.SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtils.makeText(mContext, R.string.share_failed, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA share_media) {

            }
        });
    }


    /**
     * Fetches the program with the stored token; on code 0 the share URL built from urltoshare and
     * the id is put into the data, the whole response is re-serialised, and that JSON goes to the
     * share dialog.
     */
    public void acpShare(final String acpId) {
        userToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
        CloudApi.getAcpDetail(acpId, userToken, new CloudApi.ResultCallback() {
            @Override
            public void result(Object t) {
                handleResponse((String) t);
            }

            @Override
            public void onError() {
                ToastUtils.create("获取失败 请检查网络").show();
            }

            private void handleResponse(String t) {
                if (!TextUtils.isEmpty(t)) {
                    try {
                        Gson father = new Gson();
                        AcpSingle acpSingle = father.fromJson(t, AcpSingle.class);
                        // A non-zero code shows a retry toast instead of sharing; an empty
                        // response does nothing, and a network error shows a toast.
                        if (acpSingle.getCode() == 0) {
                            //分享出去的url地址
                            String shareUrl = String.format(urltoshare, acpId);
                            acpSingle.getData().setCookbook_from_url(shareUrl);
                            String jsonFromTermail = father.toJson(acpSingle);
                            popShareWindow(jsonFromTermail);
                        } else {
                            Toast.makeText(mContext, "获取失败 请重试", Toast.LENGTH_SHORT).show();
                        }
                        JSONObject jsonObject = new JSONObject(t);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Guide currently on screen; dismissGuideCustomMade only acts when one was created.
     */
    Guide guide;

    /**
     * Highlights the bottom guide text with CustomMadeGuide while "showGuideCustomMade" is true
     * (default true), so it is shown each time until dismissGuideCustomMade saves false.
     */
    public void showGuideCustomMade() {

        boolean isShow = (boolean) SpUtils.get(getContext(), "showGuideCustomMade", true);
        if (isShow) {
            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(textViewGuide).setAlpha(0)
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
            builder.addComponent(new CustomMadeGuide());
            guide = builder.createGuide();
            guide.show(getActivity());
        }
    }

    /**
     * Dismissing is what saves the flag, so the guide stops appearing only once dismissal goes
     * through this method.
     */
    public void dismissGuideCustomMade() {
        if (guide != null) {
            guide.dismiss();
            SpUtils.put(getContext(), "showGuideCustomMade", false);
        }
    }

    /**
     * Language "zh" gets the Chinese local error page and every other language the English one;
     * both are file URLs, which the refresh listener detects by the "file" prefix.
     */
    public void loadErrorHtml(WebView webView) {
        if ("zh".equals(LanguageUtils.getInstance().getLanguage())) {
            webView.loadUrl("file:///android_asset/web/app_net_error.html");
        } else {
            webView.loadUrl("file:///android_asset/web/en_app_net_error.html");
        }
    }

    /**
     * Gates the back confirmation in onClick; goBack and controlBack set it to false.
     */
    public Boolean needPopCheckDialog = false;

    /**
     * Confirm dismisses and runs controlBack; cancel only dismisses. Outside taps cannot close the
     * dialog.
     */
    public void createChickDialog() {
        AlertDialog alertDialog1 = new AlertDialog.Builder(mContext).create();
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_check, null);
        alertDialog1.setView(inflate);
        alertDialog1.show();
        alertDialog1.setCanceledOnTouchOutside(false);
        // Transparent background so only the inflated layout's own shape is drawn.
        alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The dialog takes four fifths of the screen width; a 1080 px screen gives 864 px, with
        // height wrapping the content.
        alertDialog1.getWindow().setLayout(ScreenUtils.getScreenWidth(mContext) * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
        Button confirm = (Button) inflate.findViewById(R.id.btn_dialogcheck_confirm);
        Button cancel = (Button) inflate.findViewById(R.id.btn_dialogcheck_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
                controlBack("");
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
            }
        });
    }

    /**
     * The argument is inserted as-is into a call to the page's startDevice function, so it must
     * already be a valid JavaScript expression such as JSON text; errors are printed and logged.
     */
    public void startDecice(String str) {
        try {
            Log.d(TAG, "startDecice: " + str);
            if (mWebView != null) {
                mWebView.loadUrl("javascript:startDevice("+str+")");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "startDecice: " + e.getMessage());
        }
    }
}

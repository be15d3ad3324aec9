/*
 * Hosts a recipe page in a web view, tries to pull a structured recipe for that page from a cloud
 * service, and lets the user build a timeline of tips from selected text. Each page start clears
 * the held recipe, and each finished page on one of four recipe hosts triggers extractRecipe,
 * whose response decides whether the float button and the timeline menu action are offered.
 * Selected text is either copied or appended as a tip to acpSingleData, with the badge count kept
 * in step. The float button hands the recipe as JSON to AddCookingProcessActivity, and edited JSON
 * comes back through changeAcpData or onActivityResult.
 */
package com.dalrafen.daogrskitchen.activity.addacp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.daogrskitchen.bean.acpdetialssingle.Tips;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.google.gson.Gson;
import com.shuyu.action.web.CustomActionWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提取步骤
 */

public class AcpExtractActivity extends BaseActivity {


    @BindView(R.id.acp_extract_webview)
    CustomActionWebView acpExtractWb;
    @BindView(R.id.acp_extract_progress)
    ProgressBar acpExtractWebProgress;
    @BindView(R.id.acp_extract_floatbutton)
    FrameLayout acpExtractFloatbutton;
    @BindView(R.id.acp_extract_round_mes_tv)
    TextView acpExtractRoundMesTv;
    @BindView(R.id.acp_extract_round_mes_bg)
    FrameLayout acpExtractRoundMesBg;
    @BindView(R.id.acp_extract_back)
    ImageView acpExtractBack;
    /**
     * Holds the instance that last ran initViews until it is destroyed, so changeAcpData can be reached without an
     * instance reference.
     */
    public static AcpExtractActivity sAcpExtractActivity;


    /**
     * One Gson instance serves both directions: serialising acpSingleData for the float button and
     * parsing recipe JSON from the service or from other screens.
     */
    Gson gson = new Gson();
    /**
     * Recipe for the page now shown, or null when none was extracted; onPageStarted resets it to
     * null for every new page, and tips are only added while it holds data.
     */
    private AcpSingle acpSingleData;
    /**
     * Working list of tips; after the first timeline add it is the same list object held by
     * acpSingleData, and after later adds it is reassigned to the recipe's own list.
     */
    private List<Tips> tipsList = new ArrayList<>();
    private static final String logTag = "AcpExtractActivity";


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_acp_extract;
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
    protected void initViews(@Nullable Bundle savedInstanceState) {
        sAcpExtractActivity = this;
        acpExtractWb.getSettings().setBuiltInZoomControls(true);
        acpExtractWb.getSettings().setDisplayZoomControls(false);
        acpExtractWb.getSettings().setJavaScriptEnabled(true);
        acpExtractWb.getSettings().setDomStorageEnabled(true);
        acpExtractWb.getSettings().setSaveFormData(false);
        acpExtractWb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        acpExtractWb.getSettings().setAppCacheEnabled(true);
        acpExtractWb.getSettings().setAppCachePath(context.getCacheDir().getAbsolutePath());
        acpExtractWb.getSettings().setLoadsImagesAutomatically(true);
        acpExtractWb.getSettings().setDomStorageEnabled(true);
        acpExtractWb.getSettings().setUseWideViewPort(true);
        acpExtractWb.getSettings().setLoadWithOverviewMode(true);

        // The name "HTMLOUT" must match the script loaded in onPageFinished, which calls
        // HTMLOUT.processHTML to pass the page source into HtmlBridge.
        acpExtractWb.addJavascriptInterface(new HtmlBridge(), "HTMLOUT");
        acpExtractWb.setWebViewClient(new RecipeWebViewClient());


        // list is already built by its field initialiser when initViews runs; handleResponse later
        // adds or removes the "添加到时间线" entry in this same list depending on whether a recipe was
        // extracted.
        list.add("复制");
        list.add("添加到时间线");
        acpExtractWb.setActionList(list);
        // The a_2 listener's a callback receives the chosen menu title and the selected text; the
        // switch handles the copy action and the contains check below handles the timeline action.
        acpExtractWb.setActionSelectListener(new com.shuyu.action.web.a_2() {
            @Override
            public void a(String title, String selectText) {
                switch (title) {
                    case "复制":
                        ClipboardManager cm = (ClipboardManager) AcpExtractActivity.this.getSystemService(CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", selectText);
                        cm.setPrimaryClip(mClipData);
                        Toast.makeText(AcpExtractActivity.this.context, "复制成功", Toast.LENGTH_SHORT).show();
                        break;
                }
                if (title.contains("添加到时间线")){
                    if (selectText.isEmpty()){
                        Toast.makeText(AcpExtractActivity.this.context,"操作过快 选中文字后请检测内容后再添加",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (acpSingleData==null){

                    }else {
                        if (acpSingleData.getData().getName()==null){

                        }else {
                            // 添加到时间线 acptimelinedata
                            // 当前没有结构体 无论有没有tips 都要新建一个结构体
                            try {
                                Log.d(logTag,"acptimelinedata: "+acpSingleData.getData().getTips());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // First tip for a recipe with no tip list: the shared tipsList is
                            // installed as the recipe's list, so the add below also lands in
                            // tipsList, and the tip gets time 0 and display time "00:01".
                            if (acpSingleData.getData().getTips()==null) {
                                acpSingleData.getData().setTips(tipsList);
                                Tips tips = new Tips();
                                tips.setContent(selectText);
                                tips.setDataTime("00:01");
                                tips.setTime(0);
                                tips.setPath("");
                                Toast.makeText(AcpExtractActivity.this.context,"添加到时间线"+1+":"+selectText,Toast.LENGTH_SHORT).show();
                                Log.d(logTag,"时间线插入: "+1+"\n"+selectText);
                                acpSingleData.getData().getTips().add(tips);
                                Log.d(logTag,"acptimelinedata: "+acpSingleData.getData().getTips().toString());

                            }else {
                                tipsList = acpSingleData.getData().getTips();
                                int time = tipsList.size();
                                Tips tips = new Tips();
                                tips.setContent(selectText);
                                // time is the count before adding and the display is time+1 as
                                // minutes:seconds; with 3 tips the new tip gets time 3 and
                                // "00:04", and with 59 tips it gets time 59 and "01:00".
                                tips.setDataTime(String.format(Locale.US, "%02d:%02d", (time + 1) / 60, (time + 1) % 60));
                                tips.setTime(time);
                                tips.setPath("");
                                Toast.makeText(AcpExtractActivity.this.context,"添加到时间线"+(time+1)+":"+selectText,Toast.LENGTH_SHORT).show();
                                Log.d(logTag,"时间线插入: "+(time+1)+"\n"+selectText);
                                tipsList.add(tips);
                                acpSingleData.getData().setTips(tipsList);

                            }
                        }
                    }
                }
                // Runs after either menu action; when the recipe has at least one tip the badge is
                // shown with the count, and any exception from a missing recipe or tip list is
                // caught and printed.
                try {
                    if (acpSingleData.getData().getTips().size()>0){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                acpExtractRoundMesBg.setVisibility(View.VISIBLE);
                                acpExtractRoundMesTv.setText(acpSingleData.getData().getTips().size()+"");
                                Log.d(logTag,"图标显示隐藏情况："
                                        +"\n主悬浮按钮"+acpExtractFloatbutton.getVisibility()
                                        +"\n指示器背景"+acpExtractRoundMesBg.getVisibility()
                                        +"\n数字"+acpExtractRoundMesTv.getVisibility());
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        try {
            // The "url" extra replaces the default URL held in the url field.
            this.url = getIntent().getStringExtra("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loading is posted to the view's queue, so it runs after initViews returns and at least
        // 100 ms later, reading url at that moment.
        acpExtractWb.postDelayed(new Runnable() {
            @Override
            public void run() {
                acpExtractWb.loadUrl(url);
            }
        }, 100);

    }

    /**
     * Default page address, used only when the launching intent's "url" extra does not replace it.
     */
    private String url = "https://m.baidu.com";

    /**
     * Titles shown in the web view's text-selection action menu.
     */
    public List<String> list = new ArrayList<>();

    /**
     * Wired by AcpExtractActivity_ViewBinding for these three ids; a click on the web view itself
     * does nothing.
     */
    @OnClick({R.id.acp_extract_floatbutton, R.id.acp_extract_back, R.id.acp_extract_webview})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.acp_extract_floatbutton:
                // Started with startActivity rather than for a result, so this launch sends
                // nothing back to onActivityResult.
                Intent intent = new Intent(this, AddCookingProcessActivity.class);
                intent.putExtra("action", "acpExtract");
                intent.putExtra("acp", gson.toJson(acpSingleData));
                startActivity(intent);
                break;
            case R.id.acp_extract_back:
                // Back first walks the web view's history and closes the screen only when there is
                // no earlier page.
                if (acpExtractWb.canGoBack()) {
                    acpExtractWb.goBack();
                }else {
                    finish();
                }
                break;
            case R.id.acp_extract_webview:
                break;
        }
    }


    /**
     * Back is handled the same way as the on-screen back image; false is returned for every key
     * and super.onKeyDown is never called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(logTag, "onKeyDown: " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (acpExtractWb.canGoBack()) {
                acpExtractWb.goBack();
            }else {
                finish();
            }
            Log.d(logTag, "onKeyDown: back");

        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 6 carries an edited recipe as JSON in the "acp" extra; size stays 0
                // when the recipe or its tip list is missing because the exception is caught.
                case 6:
                    String acpString = data.getStringExtra("acp");
                    acpSingleData = gson.fromJson(acpString, AcpSingle.class);
                    int size = 0;
                    try {
                        size = acpSingleData.getData().getTips().size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With the float button already visible the badge is hidden whatever the size;
                    // only when the button was hidden and size is above zero are button and badge
                    // shown with the count.
                    if (size == 0) {
                        if (acpExtractFloatbutton.getVisibility() == View.VISIBLE) {
                            acpExtractRoundMesBg.setVisibility(View.GONE);
                        }
                    } else {
                        if (acpExtractFloatbutton.getVisibility() == View.VISIBLE) {
                            acpExtractRoundMesBg.setVisibility(View.GONE);
                        } else {
                            acpExtractFloatbutton.setVisibility(View.VISIBLE);
                            acpExtractRoundMesBg.setVisibility(View.VISIBLE);
                            acpExtractRoundMesTv.setText(size + "");
                        }
                    }
                    break;
            }
        }
    }

    class HtmlBridge {
        @JavascriptInterface
        public void processHTML(String content) {
            Log.d(logTag, "processHTML: "+"源码"+content);
        }
    }
    private class RecipeWebViewClient extends WebViewClient {
        private boolean receivedError = false;

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Any URL containing "http" is passed to the default handling, which lets the web view
            // load it; other schemes are blocked by returning true and show a toast.
            if(url.contains("http") || url.contains("https")){
                return super.shouldOverrideUrlLoading(view, request);
            }else {
                Toast.makeText(AcpExtractActivity.this,"地址无效",Toast.LENGTH_SHORT).show();
                return true;
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // make all page text selectable
            view.loadUrl("javascript:var eles = document.getElementsByTagName('*'); for (var i = 0; i < eles.length; i++) {eles[i].style.userSelect = 'text';} void(0)");

            // Only pages whose URL contains one of these four host fragments are sent for recipe
            // extraction; other pages keep the null recipe set in onPageStarted.
            if (url.contains("douguo") || url.contains("daydaycook") || url.contains("meishij") || url.contains("xiachufang")) {
                extractRecipe(url);
            }
            acpExtractWb.linkJSInterface();
            acpExtractWebProgress.setVisibility(View.GONE);
            // Sends the finished page's HTML through the "HTMLOUT" bridge to
            // HtmlBridge.processHTML.
            view.loadUrl("javascript:HTMLOUT.processHTML(document.documentElement.outerHTML);");
            Log.d(logTag, "onPageFinished: ---------------------------------------");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(logTag, "onPageStarted: "+url);
            // The recipe and tip list are cleared before the other screen's field is touched, so
            // if sAddAcpActivity is null the caught exception still leaves both reset.
            try {
                acpSingleData = null;
                tipsList.clear();
                AddCookingProcessActivity.sAddAcpActivity.acpSingleFromExtract = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            receivedError = true;
            acpExtractWebProgress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (acpExtractWb != null) {
            acpExtractWb.destroy();
        }
        // The static reference is cleared only if it still points at this instance, so a newer
        // instance's registration survives an older one's destroy.
        if (sAcpExtractActivity == this) {
            sAcpExtractActivity = null;
        }
    }

    /**
     * Replaces the held recipe with edited JSON from another screen; unlike onActivityResult, a
     * size above zero always shows the button and badge with the count.
     */
    public void changeAcpData(String acpString){
        acpSingleData = gson.fromJson(acpString, AcpSingle.class);
        int size = 0;
        try {
            size = acpSingleData.getData().getTips().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (size == 0) {
            if (acpExtractFloatbutton.getVisibility() == View.VISIBLE) {
                acpExtractRoundMesBg.setVisibility(View.GONE);
            }
        } else {
            acpExtractFloatbutton.setVisibility(View.VISIBLE);
            acpExtractRoundMesBg.setVisibility(View.VISIBLE);
            acpExtractRoundMesTv.setText(size + "");
        }
    }

    private void extractRecipe(String url) {

        // the mobile hosts are mapped to the desktop ones before extraction
        if (url.contains("m.douguo")) {
            // replaceAll takes a regular expression, so the dot matches any character, and every
            // match in the URL is rewritten.
            String wwwUrl = url.replaceAll("m.douguo", "www.douguo");
            url = wwwUrl;
        }
        if (url.contains("mip.xiachufang")) {
            String wwwUrl = url.replaceAll("mip.xiachufang", "www.xiachufang");
            url = wwwUrl;
        }

        if (url.contains("m.meishij")) {
            String wwwUrl = url.replaceAll("m.meishij", "www.meishij");
            url = wwwUrl;
        }
        // The response is cast to String and handed to handleResponse; onError drops the recipe
        // and hides button and badge only if the button is visible.
        CloudApi.getAcpFromUrl(url, new CloudApi.ResultCallback() {
            @Override
            public void result(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onError() {
                acpSingleData = null;
                if (acpExtractFloatbutton.getVisibility() == View.VISIBLE) {
                    acpExtractRoundMesBg.setVisibility(View.GONE);
                    acpExtractFloatbutton.setVisibility(View.GONE);
                }
            }

            public void handleResponse(String response) {
                Logger.json(response);
                try {
                    // The body is parsed twice: first as a JSONObject to read "code", where 0
                    // means success, then by Gson into AcpSingle.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 0) {
                        // The float button is shown when no earlier recipe was held. If one
                        // was held, the badge is hidden, the button stays shown, and the new
                        // recipe is parsed below.
                        if (acpSingleData == null) {
                            if (acpExtractFloatbutton.getVisibility() == View.GONE) {
                                acpExtractFloatbutton.setVisibility(View.VISIBLE);
                            }
                        }else {
                            if (acpExtractFloatbutton.getVisibility() == View.VISIBLE) {
                                acpExtractRoundMesBg.setVisibility(View.GONE);
                            }
                            acpExtractFloatbutton.setVisibility(View.VISIBLE);
                        }

                        //填补值
                        acpSingleData = gson.fromJson(response, AcpSingle.class);
                        Logger.d((Object) acpSingleData.toString());
                        if (acpSingleData != null) {
                            // The timeline action is offered only while a parsed recipe exists and
                            // is never added twice; a failed code or a parse error below removes
                            // it again.
                            if (!list.contains("添加到时间线")) {
                                list.add("添加到时间线");
                            }
                        } else {
                            if (list.contains("添加到时间线")) {
                                list.remove("添加到时间线");
                            }
                        }
                    } else {
                        // A non-zero code drops the recipe, hides button and badge if the button
                        // was visible, and withdraws the timeline action.
                        acpSingleData = null;
                        //数据源为空
                        if (acpExtractFloatbutton.getVisibility() == View.VISIBLE) {
                            acpExtractRoundMesBg.setVisibility(View.GONE);
                            acpExtractFloatbutton.setVisibility(View.GONE);
                        }
                        if (list.contains("添加到时间线")) {
                            list.remove("添加到时间线");
                        }
                    }
                } catch (JSONException e) {
                    // Unparsable JSON is handled like a failed code: recipe dropped, button and
                    // badge hidden, timeline action withdrawn.
                    acpSingleData = null;
                    //返回错误
                    if (acpExtractFloatbutton.getVisibility() == View.VISIBLE) {
                        acpExtractRoundMesBg.setVisibility(View.GONE);
                        acpExtractFloatbutton.setVisibility(View.GONE);
                    }
                    e.printStackTrace();
                    if (list.contains("添加到时间线")) {
                        list.remove("添加到时间线");
                    }
                }

            }
        });
    }



}

/*
 * Connects JavaScript running in a CommunityWebView to native screens, preferences, notifications
 * and sharing. Page script calls the @JavascriptInterface methods, and each one checks that the
 * weakly held web view still exists. It then starts an activity, posts an EventBus event, or
 * forwards the call to a listener the web view exposes. Bridge calls arrive off the UI thread, so
 * methods that touch views, dialogs or history first post a Runnable to the web view or its
 * Handler. Sharing takes two steps: shareMsg and showInviteCard store text, link and image in
 * static AppConstants fields, and quickOpenShare or a long press reads them later. Several launch
 * methods share one lastTime stamp, so a repeat within one second is dropped.
 */
package com.dalrafen.daogrskitchen.openjs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.AddCookBookActivity;
import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.activity.DeviceControlActivity;
import com.dalrafen.daogrskitchen.activity.DeviceSetActivity;
import com.dalrafen.daogrskitchen.activity.FullActivity;
import com.dalrafen.daogrskitchen.activity.FullWebActivity;
import com.dalrafen.daogrskitchen.activity.FunctionActivity;
import com.dalrafen.daogrskitchen.activity.MainActivity;
import com.dalrafen.daogrskitchen.activity.MainBaseActivity;
import com.dalrafen.daogrskitchen.activity.PersonalDataActivity;
import com.dalrafen.daogrskitchen.activity.PublishActvity;
import com.dalrafen.daogrskitchen.activity.SettingActivity;
import com.dalrafen.daogrskitchen.activity.addacp.AcpExtractActivity;
import com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivity;
import com.dalrafen.daogrskitchen.activity.addacp.masteracp.QuickStartDIalogActivity;
import com.dalrafen.daogrskitchen.activity.btscales.BtScalesActivity;
import com.dalrafen.daogrskitchen.bean.CookBookIdback.CookBookIdBack;
import com.dalrafen.daogrskitchen.bean.CookbookBean;
import com.dalrafen.daogrskitchen.bean.ShareImage;
import com.dalrafen.daogrskitchen.common.AppConstants;
import com.dalrafen.daogrskitchen.fragment.device.DeviceFragment;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.FileUtils;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ScreenUtils;
import com.dalrafen.daogrskitchen.utils.ShareHelper;
import com.dalrafen.daogrskitchen.utils.ShareType;
import com.dalrafen.daogrskitchen.utils.ThreadUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;
import com.dalrafen.daogrskitchen.utils.DialogUtils;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;
import com.dalrafen.daogrskitchen.utils.UpdateChecker;
import com.dalrafen.daogrskitchen.view.CommunityWebView;
import com.dalrafen.daogrskitchen.view.WhewView;
import com.dalrafen.daogrskitchen.helper.VoiceRecognizer;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.i;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class JsApi {
    private static final String TAG = "JsApi";

    /**
     * Held weakly so the bridge does not keep the view, and the activity behind it, alive; every
     * entry point checks both the reference and its referent before use.
     */
    private WeakReference<CommunityWebView> webView;

    /**
     * Snapshot image URL written by shareQuickImg on a bridge thread and polled by a worker thread
     * in quickOpenShare; volatile makes that write visible to the loop. Empty means no snapshot
     * yet, and the ERROR value means the page reported a failure.
     */
    private volatile String qucickImgUrl;
    /**
     * State string sent along with the snapshot URL; in this code it is only stored and cleared.
     */
    private String quickImgState;

    private Dialog bottomDialog;

    /**
     * Result listener for the text-and-link share actions built in quickOpenShare; it is created
     * once, in the constructor.
     */
    private ShareListener umShareListener;

    /**
     * Sentinel value the page can place in the snapshot URL to signal that image generation
     * failed; quickOpenShare treats it the same as an empty value.
     */
    private static final String ERROR = "error";

    // last click time
    private long lastTime;

    /**
     * The passed reference itself must be non-null because get() is called on it here; its
     * referent may already be cleared, in which case the share listener wraps a null view.
     */
    public JsApi(WeakReference<CommunityWebView> webView) {
        this.webView = webView;
        umShareListener = new ShareListener(new WeakReference<>(this.webView.get()));
    }

    /**
     * clear share data
     */
    private void clearShareData() {
        // shareMsg calls this before storing new values, so besides the four static share fields
        // it also resets the snapshot URL and state. A later quickOpenShare then finds no snapshot
        // and asks the page to generate a new one.
        AppConstants.shareTitle = "";
        AppConstants.shareText = "";
        AppConstants.shareTargetUrl = "";
        AppConstants.shareImageUrl = "";
        quickImgState = "";
        qucickImgUrl = "";
    }

    /**
     * open take pictures
     */
    @JavascriptInterface
    public void openPictures(String topic) {
        // Starts the publish screen with a topic. The one-second guard shares lastTime with the
        // other launch methods: with lastTime 5000 and now 5800, the difference of 800 is at most
        // 1000, so the call is ignored; at 6001 it goes through.
        Log.d(TAG, "openPictures: " + topic);
        if (System.currentTimeMillis() - lastTime <= 1000) {
            return;
        }
        if (webView == null || webView.get() == null) {
            return;
        }
        Context context = webView.get().getContext();
        Intent intent = new Intent(context, PublishActvity.class);
        intent.putExtra("topic", topic);
        // Publish mode 2 is used by both openPictures overloads; publishRecipe and
        // publishActivities send mode 1 instead.
        intent.putExtra("publish", 2);
        context.startActivity(intent);
        // lastTime is set only after a launch, so calls dropped because the view is gone do not
        // extend the one-second window.
        lastTime = System.currentTimeMillis();
    }


    /**
     * open take pictures without topic
     */
    @JavascriptInterface
    public void openPictures() {
        Log.d(TAG, "openPictures: ");
        // Same debounce and launch as the topic overload, but without a topic extra.
        if (System.currentTimeMillis() - lastTime <= 1000) {
            return;
        }
        if (webView == null || webView.get() == null) {
            return;
        }
        Context context = webView.get().getContext();
        Intent intent = new Intent(context, PublishActvity.class);
        intent.putExtra("publish", 2);
        context.startActivity(intent);
        lastTime = System.currentTimeMillis();
    }

    /**
     * open edit relate entity activity
     */
    @JavascriptInterface
    public void openRelateRecipe() {
        Log.d(TAG, "openRelateRecipe: ");
        if (webView == null || webView.get() == null) {
            return;
        }
        // Passes code 814 to FullActivity.openActivity, which decides what to show; no debounce is
        // applied here.
        FullActivity.openActivity(webView.get().getContext(), 814);
    }


    /**
     * preview images
     *
     * @param json image json string
     */
    @JavascriptInterface
    public void preImage(String json) {
        Log.d(TAG, "preImage: ");
        // An empty or null string is ignored. Otherwise the input must be an object with a string
        // "current" and an array "urls"; a missing key or a wrong type throws JSONException, which
        // is printed and the preview is skipped.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Log.d(TAG, "preImage: " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String current = jsonObject.getString("current");
            final ArrayList<String> urls = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("urls");
            int length = jsonArray.length();
            // Copies each array element as a string, in order, so the dialog receives the URLs in
            // page order.
            for (int i = 0; i < length; i++) {
                urls.add(jsonArray.getString(i));
            }
            // The view check comes after parsing, so malformed JSON is still reported when the
            // view is already gone.
            if (webView == null || webView.get() == null) {
                return;
            }
            Context context = webView.get().getContext();
            // The preview dialog needs an Activity context; with any other context nothing is
            // shown.
            if (context instanceof Activity) {
                final Activity activity = (Activity) context;
                // Dialogs must be created on the UI thread, and this method runs on the JavaScript
                // bridge thread, so creation is queued on the view.
                webView.get().post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.createNetImagePreviewDialog(activity, current, urls);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * preview cookbook step images
     *
     * @param json image json string
     */
    @JavascriptInterface
    public void preCookBookImage(String json, final int index) {

        // Expects a JSON array of step objects, each with "desc" and "image"; index selects which
        // step image the preview opens on.
        Log.d("preCookBookImage", "preCookBookImage: " + json + "\n" + "index" + index);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            final List descList = new ArrayList();
            final List picList = new ArrayList();
            // Builds two parallel lists with one entry per step, so picList.get(i) and
            // descList.get(i) always describe the same step.
            for (int i = 0; i < jsonArray.length(); i++) {
                descList.add(jsonArray.getJSONObject(i).get("desc").toString());
                picList.add(jsonArray.getJSONObject(i).get("image").toString());
            }

            if (webView == null || webView.get() == null) {
                return;
            }
            Context context = webView.get().getContext();
            if (context instanceof Activity) {
                final Activity activity = (Activity) context;
                webView.get().post(new Runnable() {
                    @Override
                    public void run() {
                        // First-time guide: while the showGuideWebPic preference is true (also the
                        // default when unset), the step preview opens together with a guide dialog
                        // on top of it. The flag is then stored as false, so later calls show only
                        // the preview.
                        if ((boolean) SpUtils.get(activity, "showGuideWebPic", true)) {
                            DialogUtils.createCookBookStepPreviewDialog(activity, (String) picList.get(index), picList, descList);
                            final AlertDialog dialogquick = new AlertDialog.Builder(activity).create();
                            View view = LayoutInflater.from(activity).inflate(R.layout.web_pic_guide, null);
                            dialogquick.setView(view);
                            dialogquick.show();
                            dialogquick.setCanceledOnTouchOutside(true);
                            // A transparent window background leaves only the inflated guide
                            // layout visible.
                            dialogquick.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            // The guide is sized 5/6 of the screen width wide and the full screen
                            // width tall; on a 1080 px wide screen that is 900 x 1080.
                            dialogquick.getWindow().setLayout(ScreenUtils.getScreenWidth(activity) * 5 / 6, ScreenUtils.getScreenWidth(activity));
                            // Tapping anywhere on the guide closes it; touches outside also close
                            // it through setCanceledOnTouchOutside.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogquick.dismiss();
                                }
                            });
                            SpUtils.put(activity,"showGuideWebPic",false);
                        } else {
                            DialogUtils.createCookBookStepPreviewDialog(activity, (String) picList.get(index), picList, descList);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Catches errors thrown while parsing, such as an element that is not an object or
            // lacks "desc" or "image". The posted Runnable runs later on the UI thread, outside
            // this try.
            Log.e(TAG, "preCookBookImage: ", e);
        }

    }

    /**
     * open voice recognizer
     */
    @JavascriptInterface
    public void openVoice() {
        if (webView == null || webView.get() == null) {
            return;
        }
        // Sends code 2 to the host's OnJsOpen listener; with no listener registered, the call is
        // dropped.
        if (webView.get().getOnJsOpen() == null) {
            return;
        }
        webView.get().getOnJsOpen().open(2);
    }

    /**
     * open own fragment
     */
    @JavascriptInterface
    public void openOwn() {
        if (webView == null || webView.get() == null) {
            return;
        }
        // Sends code 3 to the same OnJsOpen listener that openVoice and changeTab use.
        if (webView.get().getOnJsOpen() == null) {
            return;
        }
        webView.get().getOnJsOpen().open(3);
    }


    /**
     * open community page
     *
     * @param url specified page
     */
    @JavascriptInterface
    public void openNewPage(String url) {
        Log.d(TAG, "openNewPage: " + url);
        if (webView == null || webView.get() == null) {
            return;
        }
        // Loading the URL is left to the host's OnJsOpenNewPage listener; without one, the URL is
        // only logged.
        if (webView.get().getOnJsOpenNewPage() != null) {
            webView.get().getOnJsOpenNewPage().openUrl(url);
        }
    }

    @JavascriptInterface
    public void loadIndex() {
        if (webView == null || webView.get() == null) {
            return;
        }
        // Only posts the BindPhoneSuccecss event with payload true; the view check decides whether
        // it is sent at all.
        EventBus.getDefault().post(true, "BindPhoneSuccecss");

    }

    /**
     * open device control page
     *
     * @param url control page
     */
    @JavascriptInterface
    public void openControlPage(String url) {
        // Only logs whether the static MainActivity instance exists; the launch below does not
        // depend on it.
        if (MainActivity.sMainActivity != null) {
            Log.d(TAG, "openControlPage: eventbus sMainActivity is exist");
        } else {
            Log.d(TAG, "openControlPage: eventbus sMainActivity is not exist");
        }
        Log.d(TAG, "openControlPage: " + url);
        // click avoid too fast
        if (System.currentTimeMillis() - lastTime <= 1000) {
            return;
        }
        if (webView == null || webView.get() == null) {
            return;
        }

        // The network is checked before the URL. When offline, showNetWorkErrorDialog is posted
        // instead of opening the control page.
        if (NetworkUtils.isNetworkAvailable(webView.get().getContext())) {
            // A null or empty URL shows a toast and returns before lastTime is updated, so an
            // immediate retry is not debounced.
            if (url == null || url.isEmpty()) {
                ToastUtils.makeText("设备暂时无法打开").show();
                return;
            }
            Context context = webView.get().getContext();
            Intent intent = new Intent(context, DeviceControlActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            EventBus.getDefault().post(1, "showNetWorkErrorDialog");
        }
        // Reached after both a launch and the offline event, so either path starts the one-second
        // window.
        lastTime = System.currentTimeMillis();
    }

    /**
     * open activity page
     *
     * @param url home page
     */
    @JavascriptInterface
    public void openActivityPage(String url) {
        Log.d(TAG, "openActivityPage: " + url);
        if (webView == null || webView.get() == null) {
            return;
        }
        Context context = webView.get().getContext();
        Intent intent = new Intent(context, FunctionActivity.class);
        intent.putExtra("url", url);
        // Opens FunctionActivity with flag 4; other methods open the same screen with flags 5 and
        // 8.
        intent.putExtra("flag", 4);
        context.startActivity(intent);
    }

    /**
     * click tab
     *
     * @param position specified tab
     */
    @JavascriptInterface
    public void changeTab(int position) {
        Log.d(TAG, "changeTab: ");
        if (webView == null || webView.get() == null) {
            return;
        }
        if (webView.get().getOnJsOpen() == null) {
            return;
        }
        // The position is passed through unchanged, so openVoice and openOwn behave like
        // changeTab(2) and changeTab(3).
        webView.get().getOnJsOpen().open(position);
    }

    @JavascriptInterface
    public void refreshOvenTab() {
        Log.d(TAG, "refreshOvenTab: ");
        // Posts a plain event switching the kitchen fragment to 0, then a sticky clearWebCache
        // event that is also delivered to subscribers that register later.
        EventBus.getDefault().post(0, "changeKitchenFragment");
        EventBus.getDefault().postSticky("all", "clearWebCache");
    }


    /**
     * open url in full web page
     */
    @JavascriptInterface
    public void openFullWebPage(String url) {
        Log.d(TAG, "openFullWebPage: " + url);
        if (webView == null || webView.get() == null) {
            return;
        }
        Context context = webView.get().getContext();
        Intent intent = new Intent(context, FullWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("flag", 7);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void fullWebPageGoBack() {
        Log.d(TAG, "FullWebPageGoBack: ");
        // Posts the event without checking the web view, so it is sent even when no view is alive.
        EventBus.getDefault().post(0, "fullwebgoback");
    }


    /**
     * close current page
     */
    @JavascriptInterface
    public void closeCurrentActivity() {
        Log.d(TAG, "openActivityPage: close");
        if (webView == null || webView.get() == null) {
            return;
        }

        Context context = webView.get().getContext();
        // Any Activity host is finished here; closeActivity only finishes FragmentActivity hosts.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    /**
     * @Description 结束发帖页面，进入首页
     */
    @JavascriptInterface
    public void finishPublishActivity() {
        // Also requires a non-null context, since both the log line and the launch below use it.
        if (webView == null || webView.get() == null || webView.get().getContext() == null)
            return;
        Log.d(TAG, "finishPublishActivity" + webView.get().getContext());
        Context context = webView.get().getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // finish() only schedules the close, so the same context can still start MainActivity
            // right after; upload_complete is posted after that launch.
            activity.finish();
            // 跳转到首页
            context.startActivity(new Intent(context, MainActivity.class));
            // 通知上传完成
            EventBus.getDefault().post(1, "upload_complete");
        }
    }

    /**
     * @Description 关闭设备设置页面
     */
    @JavascriptInterface
    public void finishDeviceSetActivity() {
        Log.d(TAG, "finishDeviceSetActivity: ");
        if (webView == null || webView.get() == null || webView.get().getContext() == null)
            return;
        // Acts only when the host is a DeviceSetActivity. It then also posts
        // closeDeviceControlActivity for subscribers; any other host ignores the call.
        if (webView.get().getContext() instanceof DeviceSetActivity) {
            DeviceSetActivity deviceSetActivity = (DeviceSetActivity) webView.get().getContext();
            deviceSetActivity.finish();
            EventBus.getDefault().post(1, "closeDeviceControlActivity");
        }
    }

    @JavascriptInterface
    public void startCamera() {
        Log.d(TAG, "startCamera: ");
        if (webView == null || webView.get() == null)
            return;
        // Only posts changeKitchenFragment with value 1; no camera is opened in this method.
        EventBus.getDefault().post(1, "changeKitchenFragment");
    }

    /**
     * @Description 保存分享需要的信息
     * @Param title分享的标题, content分享的文本, targetUrl分享超链接, imgUrl分享的图片
     */
    @JavascriptInterface
    public void shareMsg(String title, String content, String targetUrl, String imgUrl) {
        Log.d(TAG, "shareMsg: content:" + content + ",targetUrl: " + targetUrl + ",imgUrl: " + imgUrl);
        // Clearing first also wipes the snapshot URL and state, so share data from an earlier page
        // does not reach the next quick share.
        clearShareData();
        // Stored in static fields, so the values are shared by every JsApi instance and stay until
        // the next shareMsg. quickOpenShare requires title, text and targetUrl all to be
        // non-empty.
        AppConstants.shareTitle = title;
        AppConstants.shareText = content;
        AppConstants.shareTargetUrl = targetUrl;
        AppConstants.shareImageUrl = imgUrl;
    }

    /**
     * @Description 长按网页时分享
     */
    @JavascriptInterface
    public void openShare() {
        Log.d(TAG, "openShare: ");
        if (webView == null || webView.get() == null)
            return;
        // Installs a long-press listener instead of sharing at once. Each long press posts
        // share(), which returns early unless AppConstants.shareImageUrl is non-empty.
        webView.get().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                webView.get().post(new Runnable() {
                    @Override
                    public void run() {
                        share();
                    }
                });
                // Returning false leaves the long press unconsumed, so the view's own long-press
                // handling still runs after the share is queued.
                return false;
            }
        });
    }

    @JavascriptInterface
    public void showInviteCard(final String imgUrl) {
        Log.d(TAG, "showInviteCard: " + imgUrl + "," + Thread.currentThread().getName());
        // The image URL is stored before the view check, so it is kept even when the view is gone.
        AppConstants.shareImageUrl = imgUrl;
        if (webView == null || webView.get() == null)
            return;
        // The listener is set on the UI thread; onLongClick already runs there, so share() is
        // called directly rather than posted as in openShare.
        webView.get().post(new Runnable() {
            @Override
            public void run() {
                webView.get().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        share();
                        return false;
                    }
                });
            }
        });

    }


    /**
     * save quick share image
     */
    @JavascriptInterface
    public void shareQuickImg(String state, String content) {
        Log.d(TAG, "shareQuickImg: " + state + "," + content);
        // The page reports a generated snapshot here; a non-empty URL ends the polling loop in
        // quickOpenShare.
        this.quickImgState = state;
        this.qucickImgUrl = content;
    }

    /**
     * show share dialog and share to the chosen platform
     */
    @JavascriptInterface
    public void quickOpenShare() {

        Log.d(TAG, "quickOpenShare: ");
        if (webView == null || webView.get() == null) {
            return;
        }
        // View.getHandler returns null while the view is not attached to a window; the call is
        // then dropped. The same Handler is reused later to come back from the worker thread.
        final Handler handler=webView.get().getHandler();
        if (handler==null)return;
        // The web view's Integer tag, or 0 when the tag is not an Integer, is read now. Tags 11
        // and 33 skip asking the page to regenerate a snapshot.
        final int tag = webView.get().getTag() instanceof Integer ? (int) webView.get().getTag() : 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webView.get().getContext()!=null&&webView.get().getContext() instanceof Activity){
                    final Activity activity= (Activity) webView.get().getContext();
                    // A current URL containing food/diary selects the person-main-page share type;
                    // any other URL selects the diary share type.
                    final boolean isMainPage = webView.get().getCurrentUrl().contains("food/diary");
                    ShareHelper.showShareDialog(activity, isMainPage ? ShareType.PERSON_MAIN_PAGE : ShareType.SHARE_DIARY,null, null, new ShareHelper.ShareCallback() {
                        @Override
                        public void canShare(final int imgResId) {
                            Log.d(TAG, "canShare: " + imgResId + "," + isMainPage+","+Thread.currentThread().getName());
                            // Nothing is shared unless shareMsg supplied a title, text and target
                            // URL; if any of them is empty, picking a platform does nothing.
                            if (!TextUtils.isEmpty(AppConstants.shareTitle)
                                    && !TextUtils.isEmpty(AppConstants.shareText)
                                    && !TextUtils.isEmpty(AppConstants.shareTargetUrl)) {
                                // 图片处理
                                if (imgResId == R.drawable.umeng_social_sharefriend
                                        || imgResId == R.drawable.umeng_socialize_sharewxcircle) {
                                    // The two snapshot icons share an image built from
                                    // qucickImgUrl instead of text and a link; every other icon
                                    // takes the text branch below.
                                    final ShareAction shareAction = new ShareAction(activity);
                                    // No usable snapshot yet: the user is told it is being
                                    // generated, and a worker thread waits for it.
                                    if (TextUtils.isEmpty(qucickImgUrl) || ERROR.equals(qucickImgUrl)) {
                                        ToastUtils.makeText(activity, R.string.share_snapshoot_generating, Toast.LENGTH_LONG).show();
                                        // For other tags, the URL is reset to empty before
                                        // notify_gen() runs, so the poll can tell a fresh result
                                        // from an old ERROR. With tag 11 or 33 and a stored ERROR,
                                        // the string is not empty, so the loop exits at once and
                                        // the failure toast appears.
                                        if (tag != 11 && tag != 33) {
                                            qucickImgUrl = "";
                                            webView.get().loadUrl("javascript:notify_gen()");
                                        }
                                        // Sets a 10 s deadline; for a wait started at t = 0 ms,
                                        // polling stops by t = 10000 ms.
                                        final long giveUp = System.currentTimeMillis() + 10 * 1000;
                                        ThreadUtils.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Polls every 50 ms, about 200 rounds at most. It
                                                // stops when a URL arrives, the activity is
                                                // finishing, or the deadline passes.
                                                while (TextUtils.isEmpty(qucickImgUrl) && !activity.isFinishing()
                                                        && System.currentTimeMillis() < giveUp) {
                                                    try {
                                                        Thread.sleep(50);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // The result is handled back on the UI thread
                                                // through the Handler captured earlier, because
                                                // sharing opens UI.
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // A timeout, which leaves the URL empty, and a
                                                        // reported ERROR both end with the failure toast.
                                                        if (TextUtils.isEmpty(qucickImgUrl) || ERROR.equals(qucickImgUrl)) {
                                                            ToastUtils.makeText(activity, R.string.share_snapshoot_failed, Toast.LENGTH_LONG).show();
                                                        } else {
                                                            i image = new i(activity, qucickImgUrl);
                                                            // The sharefriend icon maps to WEIXIN and the other
                                                            // snapshot icon to WEIXIN_CIRCLE.
                                                            shareAction.setPlatform(imgResId == R.drawable.umeng_social_sharefriend ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                                                                    .withMedia(image)
                                                                    .share();
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    } else {
                                        // A snapshot is already available, so it is shared at once
                                        // without polling.
                                        i image = new i(activity, qucickImgUrl);
                                        shareAction.setPlatform(imgResId == R.drawable.umeng_social_sharefriend ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                                                .withMedia(image)
                                                .share();
                                    }

                                } else {
                                    // 先获取平台和文案
                                    ShareAction shareAction = new ShareAction(activity)
                                            .withTitle(AppConstants.shareTitle)
                                            .withText(AppConstants.shareText)
                                            .withTargetUrl(AppConstants.shareTargetUrl)
                                            .setCallback(umShareListener);
                                    // Builds a text share from the shareMsg title, text and link,
                                    // reporting to umShareListener. The switch only picks the
                                    // platform and adjusts texts; an unmatched icon leaves the
                                    // platform unset.
                                    switch (imgResId) {
                                        case R.drawable.umeng_socialize_wechat:
                                            shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                                            break;
                                        case R.drawable.umeng_socialize_wxcircle:
                                            // For WEIXIN_CIRCLE the title is replaced with the
                                            // share text.
                                            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withTitle(AppConstants.shareText);
                                            break;
                                        case R.drawable.umeng_socialize_sina:
                                            shareAction.setPlatform(SHARE_MEDIA.SINA);
                                            shareAction.withTitle("");// 分享到新浪需要将标题置空
                                            // The text gets the localized share_content string
                                            // appended.
                                            shareAction.withText(AppConstants.shareText + LanguageUtils.getInstance().getString(R.string.share_content));
                                            break;
                                        case R.drawable.umeng_socialize_qq:
                                            shareAction.setPlatform(SHARE_MEDIA.QQ);
                                            break;
                                        case R.drawable.umeng_socialize_qzone:
                                            shareAction.setPlatform(SHARE_MEDIA.QZONE);
                                            break;
                                        default:
                                            break;
                                    }
                                    // 处理图片
                                    if (!TextUtils.isEmpty(AppConstants.shareImageUrl)) {
                                        // An image is attached only when shareImageUrl is set;
                                        // otherwise the share carries only text and a link.
                                        shareAction.withMedia(new i(activity, AppConstants.shareImageUrl));
                                    }
                                    shareAction.share();
                                }
                            }
                        }
                    },null);
                }
            }
        });

    }

    private void share() {
        Log.d(TAG, "share: ");
        // Needs a live Activity host and a non-empty shareImageUrl; without either, no dialog is
        // shown.
        if (webView == null || webView.get() == null
                || webView.get().getContext() == null
                || !(webView.get().getContext() instanceof Activity)
                || TextUtils.isEmpty(AppConstants.shareImageUrl)) {
            return;
        }


        final Activity activity = (Activity) webView.get().getContext();
        // Opens the share dialog with the personal-page share type, an empty string argument and
        // the stored image; the listener's callbacks take no action.
        ShareHelper.showShareDialog(activity, ShareType.SHARE_PERSONAL_PAGE, "",
                new ShareImage(activity, AppConstants.shareImageUrl), null, new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
    }

    /**
     * publish recipe publish创作菜谱
     *
     * @param title
     * @param url
     */
    @JavascriptInterface
    public void publishRecipe(String title, String url) {
        Log.d(TAG, "publishRecipe: ");
        // click avoid too fast
        if (System.currentTimeMillis() - lastTime <= 1000) {
            return;
        }
        if (webView == null || webView.get() == null) {
            return;
        }
        Context context = webView.get().getContext();
        Intent intent = new Intent(context, PublishActvity.class);
        // Publish mode 1 carries a title and a URL; publishActivities sends the same extras plus
        // keywords.
        intent.putExtra("publish", 1);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
        lastTime = System.currentTimeMillis();
    }

    /**
     * publish keywords
     *
     * @param title    title
     * @param url      url
     * @param keywords keywords
     */
    @JavascriptInterface
    public void publishActivities(String title, String url, String keywords) {
        Log.d(TAG, "publishActivities: ");
        // click avoid too fast
        if (System.currentTimeMillis() - lastTime <= 1000) {
            return;
        }
        if (webView == null || webView.get() == null) {
            return;
        }
        Context context = webView.get().getContext();
        Intent intent = new Intent(context, PublishActvity.class);
        intent.putExtra("publish", 1);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("keywords", keywords);
        context.startActivity(intent);
        lastTime = System.currentTimeMillis();
    }

    /**
     * open settings
     */
    @JavascriptInterface
    public void goSetting() {
        Log.d(TAG, "goSetting: ");
        // click avoid too fast
        if (System.currentTimeMillis() - lastTime <= 1000) {
            return;
        }
        if (webView == null || webView.get() == null) {
            return;
        }
        Context context = webView.get().getContext();
        context.startActivity(new Intent(context, SettingActivity.class));
        lastTime = System.currentTimeMillis();
    }

    @JavascriptInterface
    public void reloadWeb() {
        Log.d(TAG, "reloadWeb: ");

        if (webView == null || webView.get() == null) {
            return;
        }
        // Back/forward history and loadUrl are used on the UI thread, so the whole reload is
        // posted to the view.
        webView.get().post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isNetworkAvailable(webView.get().getContext())) {
                    // Walks the history from its oldest entry, index 0, and reloads the first URL
                    // starting with http, adding an X-source header. For history [local page,
                    // https A, https B], A is loaded.
                    WebBackForwardList webBackForwardList = webView.get().copyBackForwardList();
                    long size = webBackForwardList.getSize();
                    boolean isOld = false;
                    // reload the first http(s) page in the history
                    for (int i = 0; i < size; i++) {
                        String currentUrl = webBackForwardList.getItemAtIndex(i).getUrl();
                        if (!TextUtils.isEmpty(currentUrl) && (currentUrl.startsWith("http") || currentUrl.startsWith("https"))) {
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put("X-source", "diary");
                            webView.get().loadUrl(currentUrl, extraHeaders);
                            isOld = true;
                            break;
                        }
                    }
                    // Falls back to the view's first URL when no history entry is a web URL; if
                    // that URL is also empty or not http, nothing loads.
                    if (!isOld) {
                        String url = webView.get().getFirstUrl();
                        if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put("X-source", "diary");
                            webView.get().loadUrl(url, extraHeaders);
                        }
                    }
                } else {
                    // When offline, the host activity's network check runs instead of a reload.
                    if (webView.get().getContext() != null) {
                        checkNet(webView.get().getContext());
                    }
                }
            }
        });

    }

    /**
     * clear cache
     */
    @JavascriptInterface
    public void clearCache() {
        Log.d(TAG, "clearCache: ");
        if (webView == null || webView.get() == null) {
            return;
        }
        Context temp = webView.get().getContext();
        // Requires a FragmentActivity host; other contexts make the call do nothing.
        if (temp instanceof FragmentActivity) {
            final FragmentActivity fragmentActivity = (FragmentActivity) temp;
            final Dialog dialog = DialogUtils.createWaitDialog(fragmentActivity, LanguageUtils.getInstance().getString(R.string.set_clear));
            // Both cache sizes, in MB, are measured on the calling thread before deletion, so the
            // toast reports the amount freed.
            final float totalSize = getFileSize(fragmentActivity.getCacheDir()) + getFileSize(fragmentActivity.getExternalCacheDir());
            // Both cache directories are deleted on a worker thread, keeping file work off the
            // bridge and UI threads.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    FileUtils.deleteDir(fragmentActivity.getCacheDir().getAbsolutePath());
                    FileUtils.deleteDir(fragmentActivity.getExternalCacheDir().getAbsolutePath());
                    // Dismissal is posted to the view with a 2 s delay, so the wait dialog stays
                    // up about two more seconds. A totalSize of 12.3456 is formatted as 12.35 by
                    // the pattern.
                    if (dialog.isShowing()) {
                        webView.get().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                DecimalFormat format = new DecimalFormat("######0.00");
                                ToastUtils.makeText(String.format(LanguageUtils.getInstance().getString(R.string.set_clear_success_tip), format.format(totalSize))).show();
                            }
                        }, 2000);
                    }
                }
            });
        }
    }

    /**
     * 语音点菜
     */
    @JavascriptInterface
    public void reVoiceRecipe() {
        if (webView == null || webView.get() == null) {
            return;
        }
        Context temp = webView.get().getContext();
        // Requires a FragmentActivity host, since the voice dialog is built from it.
        if (!(temp instanceof FragmentActivity)) {
            return;
        }
        final FragmentActivity fragmentActivity = (FragmentActivity) temp;

        // Inflates the voice layout and opens the dialog on the UI thread.
        webView.get().post(new Runnable() {
            @Override
            public void run() {
                final View view = View.inflate(fragmentActivity, R.layout.voice_menu_layout, null);
                final WhewView whewView = (WhewView) view.findViewById(R.id.id_wv_voice_shade);
                final ImageView mic = (ImageView) view.findViewById(R.id.id_img_recipe_fragment_voice_mic);
                // When offline, no dialog opens and the host's network check runs instead.
                if (NetworkUtils.isNetworkAvailable(fragmentActivity)) {
                    final Dialog dialog = DialogUtils.createViewDialog(fragmentActivity, view);
                    final VoiceRecognizer voiceRecognizer = VoiceRecognizer.getInstance();
                    // A session that is already running is stopped and its animation hidden, so
                    // startListening begins fresh.
                    if (voiceRecognizer.isUnderstanding()) {
                        voiceRecognizer.stopListening();
                        whewView.stop();
                        whewView.setVisibility(View.INVISIBLE);
                    }
                    voiceRecognizer.startListening(new VoiceRecognizer.VoiceCallback() {
                        @Override
                        public void onResultRight(String resultString) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultString);
                                String text = jsonObject.getString("text");
                                // Drops the last character of the recognized text and uses the
                                // rest as the cookbook id; the text "123." gives the id "123".
                                String cookbookId = text.substring(0, text.length() - 1);
                                // The dialog is closed before the cookbook screen opens, and only
                                // if it is still showing.
                                if (dialog != null && dialog.isShowing()) {
                                    whewView.stop();
                                    whewView.setVisibility(View.INVISIBLE);
                                    dialog.dismiss();
                                }
                                Log.d(TAG, "onResultRight: https://web.diary.example/tmp/kitchen/cookbook/" + cookbookId);
                                Intent intent = new Intent(webView.get().getContext(), FunctionActivity.class);
                                intent.putExtra("url", "https://web.diary.example/tmp/kitchen/cookbook/" + cookbookId);
                                // The cookbook page opens in FunctionActivity with flag 5.
                                intent.putExtra("flag", 5);
                                webView.get().getContext().startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onEndOfSpeech() {

                        }

                        @Override
                        public void onResultError() {
                            // The error paths only stop the animation and close the dialog;
                            // nothing is launched.
                            if (dialog != null && dialog.isShowing()) {
                                whewView.stop();
                                whewView.setVisibility(View.INVISIBLE);
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            if (dialog != null && dialog.isShowing()) {
                                whewView.stop();
                                whewView.setVisibility(View.INVISIBLE);
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onBeginOfSpeech() {
                            // The mic icon and wave animation start only once speech begins, not
                            // when listening starts.
                            mic.setImageResource(R.drawable.icon_mic);
                            whewView.start();
                            whewView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    checkNet(fragmentActivity);
                }
            }
        });

    }

    /**
     * get file size
     *
     * @param file file object
     * @return file size in MB
     */
    private float getFileSize(File file) {
        // Recursive size in megabytes. A directory sums its files and subfolders, a single file is
        // measured alone, and a missing path gives 0. For example, 5,242,880 bytes divided by 1024
        // twice is 5.0.
        float size = 0;
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File temp : files) {
                if (temp.exists() && temp.isFile()) {
                    size += (float) FileUtils.getFileLength(temp.getAbsolutePath()) * 1.0f / 1024 / 1024;
                } else {
                    // Entries that are not plain files recurse; an entry that no longer exists
                    // falls through both branches and adds 0.
                    size += getFileSize(temp);
                }
            }
        } else if (file.exists() && file.isFile()) {
            size = (float) FileUtils.getFileLength(file.getAbsolutePath()) * 1.0f / 1024 / 1024;
        }
        return size;
    }

    /**
     * check update
     */
    @JavascriptInterface
    public void checkUpdate() {
        Log.d(TAG, "checkUpdate: ");
        if (webView == null || webView.get() == null) {
            return;
        }
        Context temp = webView.get().getContext();
        if (!(temp instanceof FragmentActivity)) {
            return;
        }
        final FragmentActivity fragmentActivity = (FragmentActivity) temp;
        // When offline, the host's network check runs and no update request is made.
        if (NetworkUtils.isNetworkAvailable(fragmentActivity)) {
            final Dialog checkDialog = DialogUtils.createWaitDialog(fragmentActivity, LanguageUtils.getInstance().getString(R.string.set_check_update));
            // The update check starts 1.5 s after the wait dialog appears, and both the success
            // and error callbacks close that dialog.
            webView.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UpdateChecker updateChecker = new UpdateChecker(fragmentActivity, "https://update.diary.example/static/file/meida.txt");
                    updateChecker.checkUpdate(true, new UpdateChecker.UpdateCallback() {
                        @Override
                        public void success() {
                            checkDialog.dismiss();
                        }

                        @Override
                        public void error() {
                            checkDialog.dismiss();
                        }
                    });
                }
            }, 1500);

        } else {
            checkNet(fragmentActivity);
        }
    }

    /**
     * exit login
     */
    @JavascriptInterface
    public void exitLogin() {
        Log.d(TAG, "exitLogin: ");
        if (webView == null || webView.get() == null) {
            return;
        }
        try {
            webView.get().post(new Runnable() {
                @Override
                public void run() {
                    // Uses the static MainActivity instance when present; otherwise it posts
                    // gotoLoginActivityWithReturnAllowed with 111 for a subscriber to handle.
                    if(MainActivity.sMainActivity!=null){
                        MainActivity.sMainActivity.gotoLoginActivityWithReturnAllowed();
                    }else {
                        EventBus.getDefault().post(111,"gotoLoginActivityWithReturnAllowed");
                        Log.d(TAG, "run: sMainActivity==null use eventbus");
                    }

                }
            });
        }catch (Exception e){
            // Only failures from post itself land here; exceptions inside the Runnable happen
            // later on the UI thread.
            e.printStackTrace();
            Log.d(TAG, "exitLogin: "+e.getMessage());
        }

    }

    /**
     * close activity
     */
    @JavascriptInterface
    public void closeActivity() {
        Log.d(TAG, "closeActivity: ");
        if (webView == null || webView.get() == null) {
            return;
        }
        Context temp = webView.get().getContext();
        // Only a FragmentActivity host is finished; any other context is left open.
        if (temp instanceof FragmentActivity) {
            final FragmentActivity fragmentActivity = (FragmentActivity) temp;
            fragmentActivity.finish();
        }
    }

    /**
     * set current device id
     */
    @JavascriptInterface
    public void setControlDeviceid(String currentDeviceId) {
        Log.d(TAG, "setControlDeviceid: " + currentDeviceId);
        if (webView == null || webView.get() == null) {
            return;
        }
        // Stored on the application singleton, so every screen reading currentDeviceId sees the
        // last value set by any page.
        KitchenDiaryApplication.getInstance().currentDeviceId = currentDeviceId;
    }

    @JavascriptInterface
    public void setWebTitle(String title) {
        Log.d(TAG, "setWebTitle: " + title);
        if (webView == null || webView.get() == null) {
            return;
        }
        // Title updates go to the host's OnJsCallBack; with no callback set, the title is only
        // logged.
        if (webView.get().getOnJsCallBack() == null) {
            return;
        }
        webView.get().getOnJsCallBack().onUpdateTitle(title);
    }

    /**
     * @Param acpId
     */
    @JavascriptInterface
    public void setAcpId(String acpId) {
        Log.d(TAG, "setAcpId: " + acpId);
        if (webView == null || webView.get() == null) {
            return;
        }
        // Forwarded unchanged to the same OnJsCallBack used by setWebTitle and needSaveDraft.
        if (webView.get().getOnJsCallBack() == null) {
            return;
        }
        webView.get().getOnJsCallBack().acpid(acpId);
    }

    @JavascriptInterface
    public void needSaveDraft(boolean hasChange) {
        Log.d(TAG, "needSaveDraft: " + hasChange);
        if (webView == null || webView.get() == null) {
            return;
        }
        // The draft flag goes to OnJsCallBack.hasChanged; with no callback registered it is
        // dropped.
        if (webView.get().getOnJsCallBack() == null) {
            return;
        }
        webView.get().getOnJsCallBack().hasChanged(hasChange);
    }

    @JavascriptInterface
    public void setRefreshEnable(final boolean enable) {
        Log.d(TAG, "setRefreshEnable: " + enable);
        if (webView == null || webView.get() == null) {
            return;
        }
        // The refresh setting changes view state, so it is applied on the UI thread.
        webView.get().post(new Runnable() {
            @Override
            public void run() {
                webView.get().setRefreshEnable(enable);
            }
        });

    }

    /**
     * @Description get current language
     */
    @JavascriptInterface
    public String getCurrentLanguage() {
        // Returned synchronously to JavaScript; only the language part of the default locale, so
        // zh_CN yields "zh".
        return Locale.getDefault().getLanguage();
    }

    @JavascriptInterface
    public void setOnlyOneDevice() {
        Log.d(TAG, "setOnlyOneDevice: ");
        // Posts onlyOneDevice without checking the view.
        EventBus.getDefault().post(0, "onlyOneDevice");
    }

    /**
     * @Description 弹出通知
     */
    @JavascriptInterface
    public void popupNotifacation(String mac, String title, String msg, String url) {
        Log.d(TAG, "popupNotifacation: ");
        if (webView == null || webView.get() == null)
            return;
        Context context = webView.get().getContext();
        if (context == null)
            return;
        // Appends the stored device_token as a token parameter using "&", so the URL should
        // already have a query. page?id=5 becomes page?id=5&token=abc; with no stored token it
        // ends in "token=".
        String realUrl = String.format("%s&token=%s", url, (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", ""));
        Intent intent = new Intent(context, DeviceControlActivity.class);
        intent.putExtra("url", realUrl);
        intent.putExtra("mac", mac);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // replaces its extras with the latest url and mac.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNM = (NotificationManager) KitchenDiaryApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Built on the application context; setAutoCancel removes the notification when it is
        // tapped.
        Notification notification = new NotificationCompat.Builder(KitchenDiaryApplication.getInstance())
                .setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .build();
        // A fixed id of 1 makes each new notification replace the previous one instead of
        // stacking.
        mNM.notify(1, notification);
    }

    /**
     * Delegates to the host's checkNet when it is a BaseActivity, checked first, or a
     * MainBaseActivity; null and any other context do nothing.
     */
    private static void checkNet(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).checkNet();
            return;
        }
        if (context instanceof MainBaseActivity) {
            ((MainBaseActivity) context).checkNet();
            return;
        }
    }


    /**
     * @Description 打开添加om页面，新建om
     */
    @JavascriptInterface
    public void goToCreateAcp() {
        if (webView == null || webView.get() == null) {
            return;
        }
        Log.d(TAG, "goToCreateAcp: ");
        Context context = webView.get().getContext();
        Intent intent = new Intent(context, AddCookingProcessActivity.class);
        // The "create" action opens an empty editor; goToEditAcp sends "edit" together with an
        // acpid.
        intent.putExtra("action", "create");
        context.startActivity(intent);
    }

    /**
     * @Description 生成创意菜谱
     * @Param acpdata
     */
    @JavascriptInterface
    public void goToCreateCookBook(String acpdata) {
        if (webView == null || webView.get() == null) {
            return;
        }
        Log.d(TAG, "goToCreateCookBook: ");
        // Opens the cookbook editor with no cookbook and the edit flag false, the same as the
        // no-argument overload.
        AddCookBookActivity.start(webView.get().getContext(), null,false);
    }

    /**
     * @Description 生成创意菜谱
     */
    @JavascriptInterface
    public void goToCreateCookBook() {
        if (webView == null || webView.get() == null) {
            return;
        }
        Log.d(TAG, "goToCreateCookBook:with out input ");
        AddCookBookActivity.start(webView.get().getContext(), null,false);
    }

    /**
     * @Description 编辑OM
     * @Param acpid
     */
    @JavascriptInterface
    public void goToEditAcp(String acpid) {
        if (webView == null || webView.get() == null) {
            return;
        }
        Log.d(TAG, "goToEditAcp: ");
        Context context = webView.get().getContext();
        Intent intent = new Intent(context, AddCookingProcessActivity.class);
        intent.putExtra("action", "edit");
        intent.putExtra("acpid", acpid);
        Log.d(TAG, "goToEditAcp: acpid" + acpid);
        context.startActivity(intent);

        // The host finishes after starting the editor, so going back from the editor does not
        // return to this page.
        if (webView.get().getContext() instanceof FragmentActivity) {
            ((FragmentActivity) webView.get().getContext()).finish();
        }
    }

    @JavascriptInterface
    public void goToEditCookBook(String cookbookid) {
        if (webView == null || webView.get() == null) {
            return;
        }
        Log.d(TAG, "goToEditCookBook: cookbookid" + cookbookid);
        // The context is captured now because the cookbook arrives later in an asynchronous
        // callback.
        final Context context = webView.get().getContext();
        CloudApi.getCookbookById(new CloudApi.ResultCallback<String>() {
            @Override
            public void result(String resultString) {
                // fastjson maps the response into CookBookIdBack, and the fields below are copied
                // into a new CookbookBean, which opens the editor with the edit flag true.
                CookBookIdBack cookBookIdBack = JSON.parseObject(resultString, CookBookIdBack.class);
                CookbookBean cookbookBean = new CookbookBean();
                cookbookBean.setTitle(cookBookIdBack.getData().getTitle());
                cookbookBean.setAlbums(cookBookIdBack.getData().getAlbums());
                // The same albums list fills both the albums and the thumbnail field.
                cookbookBean.setAlbums_thumbnail(cookBookIdBack.getData().getAlbums());
                cookbookBean.setContent(cookBookIdBack.getData().getContent());
                // The numeric cookbook id becomes a string by concatenating it with "".
                cookbookBean.setId(cookBookIdBack.getData().getCookbook_id() + "");
                cookbookBean.setSteps(cookBookIdBack.getData().getSteps());
                cookbookBean.setIngredients(cookBookIdBack.getData().getIngredients());
                AddCookBookActivity.start(context, cookbookBean,true);
            }

            @Override
            public void onError() {

            }
        }, cookbookid);


    }


    /**
     * @Description 编辑个人资料
     */
    @JavascriptInterface
    public void goToEditPersonalData() {
        if (webView == null || webView.get() == null) {
            return;
        }
        Log.d(TAG, "goToEditPersonalData: ");
        Context context = webView.get().getContext();
        context.startActivity(new Intent(context, PersonalDataActivity.class));
    }

    /**
     * @Description 添加设备
     */
    @JavascriptInterface
    public void goToAddDevice() {
        if (webView == null || webView.get() == null) {
            return;
        }
        Log.d(TAG, "goToAddDevice: ");
        // Adding a device is handled by switching the kitchen fragment with value 6 through
        // EventBus.
        EventBus.getDefault().post(6, "changeKitchenFragment");

    }


    /**
     * @Description 打开om搜索页面
     */
    @JavascriptInterface
    public void goToAcpSearch() {
        if (webView == null || webView.get() == null) {
            return;
        }
        Log.d(TAG, "goToAcpSearch: ");
        // Passes code 108 to FullActivity.openActivity, which decides what to show.
        FullActivity.openActivity(webView.get().getContext(), 108);

    }


    /**
     * @Description 完成om的分享
     * @Param rim
     */
    @JavascriptInterface
    public void popAcpShareDialog(String rim) {
        if (webView == null || webView.get() == null) {
            return;
        }
        Log.d(TAG, "popAcpShareDialog: ");
        Context context = webView.get().getContext();
        // Forwards the value to the static FullWebActivity instance; with none present, the call
        // has no effect.
        if (FullWebActivity.sFullWebActivity != null) {
            FullWebActivity.sFullWebActivity.acpShare(rim);
        }

    }

    /**
     * 打开om分享卡片页面
     */
    private void showBottomDialog(String acpid, Context context) {

        // Replaces the literal 863 in the card address with acpid; String.replace changes every
        // occurrence, so acpid 42 gives id=42. The result then opens through goWeb.
        String cardUrl = "http://cards.diary.example/?id=863&type=2&share=2#/card";
        cardUrl = cardUrl.replace("863", acpid);
        goWeb(cardUrl, context);
    }


    private void goWeb(String url, Context context) {
        // Opens the URL in FunctionActivity with flag 8.
        Intent intent = new Intent(context, FunctionActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("flag", 8);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void refreshPage(String pageFlag) {
        if (webView == null || webView.get() == null) {
            return;
        }
        // A switch on a null String throws NullPointerException, and unknown flags do nothing.
        // home2 and home3 both post refreshMyPage, while home1 posts refreshPage with 0.
        switch (pageFlag) {
            case "home0":
                EventBus.getDefault().post("", "refreshHomePage");
                break;
            case "home1":
                EventBus.getDefault().post(0, "refreshPage");
                break;
            case "home2":
                EventBus.getDefault().post("", "refreshMyPage");
                break;
            case "home3":
                EventBus.getDefault().post("", "refreshMyPage");
                break;
            case "cookBookCreated":
                EventBus.getDefault().post("", "cookBookCreated");
                break;
        }
    }

    /**
     * @Description 返回绑定的cookbook并关闭自己
     */
    @JavascriptInterface
    public void closeBindCookBookActivity(String cookBookId) {
        Log.d(TAG, "closeBindCookBookActivity: close");
        if (webView == null || webView.get() == null) {
            return;
        }
        Context context = webView.get().getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent data = new Intent();
            data.putExtra("cookBookId", cookBookId);
            // The result is set before finish, so the caller receives RESULT_OK with the
            // cookBookId extra.
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    /**
     * @Description 完成cookbook的分享操作
     * @Param rim
     */
    @JavascriptInterface
    public void cookBookShare(String rim) {
        Log.d(TAG, "cookBookSharePop: " + rim);
        if (webView == null || webView.get() == null) {
            return;
        }
        Context context = webView.get().getContext();
        if (FullWebActivity.sFullWebActivity != null) {
            FullWebActivity.sFullWebActivity.cookBookSharePop(rim);
            // The share guide flag is cleared only when FullWebActivity is present, so the guide
            // stays pending otherwise.
            SpUtils.put(context, "showGuideCookBookShare", false);
        }
    }

    /**
     * 传递颜色值，就是每个界面有自己的样式
     *
     * @param color
     */
    @JavascriptInterface
    public void changeSKBarColor(String color) {
        if (webView == null || webView.get() == null) {
            return;
        }
        Log.d(TAG, "changeSKBarColor: ");
        // The color string is passed unchanged as the event payload.
        EventBus.getDefault().post(color, "changeSKBarColor");
    }

    /**
     * @Description 展示收藏的指导图
     */
    @JavascriptInterface
    public void showMyCollectGuide() {
        Log.d(TAG, "showMyCollectGuide: ");
        if (webView == null || webView.get() == null)
            return;
       try {
           webView.get().post(new Runnable() {
               @Override
               public void run() {
                   // The guide is shown only when the static MainActivity instance exists.
                   if(MainActivity.sMainActivity!=null){
                       MainActivity.sMainActivity.showGuideViewCollect();
                   }
               }
           });
       }catch (Exception e){
           e.printStackTrace();
           Log.d(TAG, "showMyCollectGuide: "+e.getMessage());
       }
    }

    /**
     * @Description 显示cookbook分享的指导图
     */
    @JavascriptInterface
    public void showCookBookShareGuide() {
        Log.d(TAG, "showCookBookShareGuide: ");
        if (webView == null || webView.get() == null)
            return;
        try {
            webView.get().post(new Runnable() {
                @Override
                public void run() {
                    // Requires both the MainActivity and FullWebActivity static instances,
                    // although only the latter is used.
                    if(MainActivity.sMainActivity!=null && FullWebActivity.sFullWebActivity!=null){
                        FullWebActivity.sFullWebActivity.showGuideCookBookShare();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, "showCookBookShareGuide: "+e.getMessage());
        }
    }

    /**
     * @Description 定制页面的指导图
     */
    @JavascriptInterface
    public void showCustomMadeGuide() {
        Log.d(TAG, "showCustomMadeGuide: ");
        if (webView == null || webView.get() == null)
            return;
        try {
            webView.get().post(new Runnable() {
                @Override
                public void run() {
                    // Requires both the MainActivity and DeviceFragment static instances.
                    if(MainActivity.sMainActivity!=null && DeviceFragment.sDeviceFragment!=null){
                        DeviceFragment.sDeviceFragment.showGuideCustomMade();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, "showCustomMadeGuide: "+e.getMessage());
        }
    }

    /**
     * @Description 设置是否需要弹出检测信息框
     */
    @JavascriptInterface
    public void needPopAcpExitDialog(boolean value) {
        if (webView == null || webView.get() == null)
            return;
        Log.d(TAG, "needPopAcpExitDialog: " + value);
        try {
            // Writes the flag on the static DeviceFragment instance. When none exists, the
            // NullPointerException is caught and logged, and the value is lost.
            DeviceFragment.sDeviceFragment.needPopCheckDialog = value;
        } catch (Exception e) {
            Log.d(TAG, "needPopAcpExitDialog: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openAcpExtractActivity(String keyword) {

        // Adds a fixed suffix to the keyword and puts it, encoded by Uri.encode, into a search URL
        // before the view check. The space becomes %20, and a null keyword turns into the text
        // "null".
        keyword = keyword + " 相关菜谱";
        Log.d(TAG, "openAcpExtractActivity: "+keyword);
        keyword = String.format("https://m.baidu.com/s?word=%s", Uri.encode(keyword));
        if (webView == null || webView.get() == null)
            return;
        Context context = webView.get().getContext();
        Intent intent = new Intent(context, AcpExtractActivity.class);
        intent.putExtra("url", keyword);
        intent.putExtra("flag", 7);
        context.startActivity(intent);
    }

    /**
     * @Description 显示快速启动的检测信息框
     */
    @JavascriptInterface
    public void hangUpSmartCookCheckDialog(String data){
        if (webView == null || webView.get() == null)
            return;
        Log.d(TAG, "hangUpSmartCookCheckDialog: "+data);
        Context context=webView.get().getContext();
        // The raw data string is passed unchanged as the acpdata extra.
        Intent intent=new Intent(context, QuickStartDIalogActivity.class);
        intent.putExtra("acpdata",data);
        context.startActivity(intent);
    }

    /**
     * @Description 获取菜谱数据，进入备菜流程
     */
    @JavascriptInterface
    public void goToPrepareActivity(String data){
        if (webView == null || webView.get() == null)
            return;
        Log.d(TAG, "goToPrepareActivity: "+data);
        Context context=webView.get().getContext();
        // Forwards the data to the static FullWebActivity instance; any exception it throws is
        // logged.
        if (FullWebActivity.sFullWebActivity!=null){
            try {
                FullWebActivity.sFullWebActivity.getCookBookData(data);
            }catch (Exception e){
                e.printStackTrace();
                Log.e(TAG, "goToPrepareActivity: ",e );
            }
        }
    }

    /**
     * @Description 跳转到蓝牙设备页面
     */
    @JavascriptInterface
    public void goToBtDeviceActivity(){
        if (webView == null || webView.get() == null)
            return;
        Log.d(TAG, "goToBtDeviceActivity: ");
        Context context=webView.get().getContext();
        // Starts the scale screen with no extras.
        context.startActivity(new Intent(context, BtScalesActivity.class));
    }

    @JavascriptInterface
    public void unbindBtDevice(){
        if (webView == null || webView.get() == null)
            return;
        Log.d(TAG, "unbindBtDevice: ");
        // Unbinding only removes the stored pairedBtDeviceList preference.
        SpUtils.remove(webView.get().getContext(),"pairedBtDeviceList");
    }



    @JavascriptInterface
    public void gotoLoginActivityWithReturnAllowed(){
        Log.d(TAG, "gotoLoginActivityWithBackAllowed: ");
        if (webView == null || webView.get() == null) {
            return;
        }
        try {
            webView.get().post(new Runnable() {
                @Override
                public void run() {
                    // Unlike exitLogin, there is no EventBus fallback: without a MainActivity
                    // instance nothing happens.
                    if(MainActivity.sMainActivity!=null){
                        MainActivity.sMainActivity.gotoLoginActivityWithReturnAllowed();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, "showMyCollectGuide: "+e.getMessage());
        }
    }

    @JavascriptInterface
    public void hideKitchenDot(final boolean show){
        Log.d(TAG, "hideKitchenDot: ");
        if (webView == null || webView.get() == null) {
            return;
        }
        try {
            webView.get().post(new Runnable() {
                @Override
                public void run() {
                    if(MainActivity.sMainActivity!=null){
                        // The parameter is passed unchanged to showInviteDot, whatever the method
                        // name suggests.
                        MainActivity.sMainActivity.showInviteDot(show);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, "hideKitchenDot: "+e.getMessage());
        }
    }

}

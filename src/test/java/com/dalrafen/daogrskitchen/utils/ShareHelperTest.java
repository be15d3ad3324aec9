/*
 * Runs the app's sharing screens under Robolectric against the test cloud. publishCookbook signs
 * in, uploads a cover and creates a cookbook through CloudApi. Each test then opens a share panel
 * or card, taps one item, and checks what reached ShareAction's sent-share list, the clipboard or
 * the picture folder. Every asynchronous step goes through await, which alternates main-looper
 * runs with real sleeps so that network answers and their main-thread callbacks both arrive.
 */
package com.dalrafen.daogrskitchen.utils;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.FullWebActivity;
import com.dalrafen.daogrskitchen.activity.MainActivity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.CookbookBean;
import com.dalrafen.daogrskitchen.bean.PictureBean;
import com.dalrafen.daogrskitchen.bean.ShareBean;
import com.dalrafen.daogrskitchen.view.CommunityWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing cookbooks: the share card after publishing (MainActivity.sharePopDialogCookBook) sends the
 * cloud's share info to WeChat and saves the card picture; the share panel of a cookbook page
 * (ShareHelper) shares the cookbook to WeChat and copies the cloud's short link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ShareHelperTest extends CloudAppTest {

    /** Waits for the cloud's answers; the clock moves on too, for Picasso's batched deliveries. */
    static void await(Callable<Boolean> done) throws Exception {
        // Up to 250 rounds, each moving the looper clock 20 ms and sleeping 20 ms of real time, so
        // the wait gives up after about 5 s of sleeping; idleFor rather than idle lets delayed
        // posts, such as batched image deliveries, come due.
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // One last run handles whatever the final round posted; the assert then fails the test if
        // the condition never held.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }

    /** Publishes a cookbook (its cover a small picture on the cloud) as a signed-in user; returns its id. */
    static String publishCookbook(String title) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The start-up token exchange must have answered first, or its late reply could land after
        // the signed-in exchange below and replace that token.
        await(() -> !"".equals(SpUtils.get(app, "device_token", "")));
        // With an openid stored, updateDeviceToken runs for a signed-in account; commit writes
        // synchronously, so the value is in place before the call reads it.
        app.getSharedPreferences("wechat_account", Context.MODE_PRIVATE).edit().putString("openid", "wx-share").commit();
        CloudApi.updateDeviceToken();
        // The earlier wait accepts any token; this one waits for the "tk" prefix, which the test
        // takes as the answer to the signed-in exchange.
        await(() -> ((String) SpUtils.get(app, "device_token", "")).startsWith("tk"));
        File cover = new File(app.getCacheDir(), "cover.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(cover)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Slot 1 receives the picture URL and slot 0 the draft reply; null means no answer yet.
        // onError stores "" so the wait still ends, giving an empty album or a reply that the JSON
        // parse below rejects.
        final Object[] answer = new Object[2];
        CloudApi.uploadImage(0, cover, new CloudApi.ResultCallback<PictureBean>() {
            @Override
            public void result(PictureBean picture) {
                answer[1] = picture.getUrl();
            }

            @Override
            public void onError() {
                answer[1] = "";
            }
        });
        await(() -> answer[1] != null);
        CookbookBean cookbook = new CookbookBean();
        cookbook.setTitle(title);
        cookbook.setContent("软糯香甜");
        cookbook.setAlbums((String) answer[1]);
        CloudApi.addCookbookDraft(new CloudApi.ResultCallback<String>() {
            @Override
            public void result(String s) {
                answer[0] = s;
            }

            @Override
            public void onError() {
                answer[0] = "";
            }
        }, cookbook);
        await(() -> answer[0] != null);
        // A reply without data.cookbook_id throws JSONException and fails the test.
        return new JSONObject((String) answer[0]).getJSONObject("data").getString("cookbook_id");
    }

    /** Opens the cookbook page and taps its share button (the page's bridge call). */
    private static GridView sharePanel(String cookbookId) throws Exception {
        // The share button is pressed by calling the page's bridge method directly on the web
        // view's JS API, not through page script.
        String page = "https://web.diary.example/tmp/kitchen/cookbook/" + cookbookId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullWebActivity.class)
                .putExtra("url", page).putExtra("flag", 7);
        FullWebActivity activity = Robolectric.buildActivity(FullWebActivity.class, intent).setup().get();
        ((CommunityWebView) activity.findViewById(R.id.full_web_webview)).getJsApi().cookBookShare(cookbookId);
        // Requires the latest dialog to be showing, so an older, dismissed dialog does not end the
        // wait.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.id_gv_share);
    }

    /**
     * Clicks the first adapter position whose ShareBean picture id equals the drawable, passing a
     * null view and id 0, so the listener gets only the position; if no item matches, it throws
     * AssertionError.
     */
    private static void tap(GridView grid, int drawable) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ShareBean) grid.getAdapter().getItem(i)).getPictureId() == drawable) {
                grid.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no such item");
    }

    @Test
    public void cookbookPageSharesToWeChat() throws Exception {
        String id = publishCookbook("桂花糖藕");
        // Sent shares accumulate across calls, so the size before the tap is the index of this
        // test's first share.
        int sent = ShareAction.getSentShares().size();
        GridView grid = sharePanel(id);
        Dialog panel = ShadowDialog.getLatestDialog();

        // The list is read right after the click with no wait, so the WeChat share must be sent
        // within the click itself.
        tap(grid, R.drawable.umeng_socialize_wechat);
        ShareAction share = ShareAction.getSentShares().get(sent);
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals("桂花糖藕", share.getTitle());
        assertEquals("软糯香甜", share.getText());
        // The trailing & pins the whole id: for id 12, the text cookbook_id=123& would not match.
        // The URL serves as the failure message.
        assertTrue(share.getTargetUrl(), share.getTargetUrl().contains("cookbook_id=" + id + "&"));
        assertTrue(!panel.isShowing());
    }

    @Test
    public void programWithoutANoteIsSharedWithTheTagline() throws Exception {
        // a program the cloud holds with a name and no note
        String token = signIn("acp-share");
        // The program is created on the cloud by a form POST carrying only a token and a
        // URL-encoded name, so it has no note.
        HttpURLConnection create = (HttpURLConnection) new URL(CloudApi.server() + "/acp/create").openConnection();
        create.setDoOutput(true);
        create.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        create.getOutputStream().write(("token=" + token + "&name=" + URLEncoder.encode("清蒸鲈鱼", "UTF-8")).getBytes("UTF-8"));
        // The \A delimiter makes the Scanner return the whole response body as one token, which is
        // then parsed for data.id.
        String id = new JSONObject(new Scanner(create.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("data").getString("id");
        int sent = ShareAction.getSentShares().size();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullWebActivity.class)
                .putExtra("url", "https://web.diary.example/tmp/kitchen/acp/" + id).putExtra("flag", 7);
        FullWebActivity activity = Robolectric.buildActivity(FullWebActivity.class, intent).setup().get();
        ((CommunityWebView) activity.findViewById(R.id.full_web_webview)).getJsApi().popAcpShareDialog(id);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.id_gv_share), R.drawable.umeng_socialize_wechat);

        ShareAction share = ShareAction.getSentShares().get(sent);
        assertEquals("清蒸鲈鱼", share.getTitle());
        assertEquals("智能烹饪   协作进化", share.getText());
    }

    @Test
    public void copyLinkPutsTheShortLinkOnTheClipboard() throws Exception {
        String id = publishCookbook("酒酿圆子");
        tap(sharePanel(id), R.drawable.sharelink);
        Context app = RuntimeEnvironment.getApplication();
        // The short link comes from the cloud and is stored under copylink, so the test waits for
        // that preference before comparing the clipboard.
        await(() -> !"".equals(SpUtils.get(app, "copylink", "")));
        String link = (String) SpUtils.get(app, "copylink", "");
        assertTrue(link, link.startsWith(System.getProperty("kitchen.cloud") + "/s/"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getText().toString());
    }

    @Test
    public void shareCardSharesTheCloudsShareInfoAndSavesThePicture() throws Exception {
        String id = publishCookbook("红烧狮子头");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Taken before the card opens, so get(sent) reads this card's share.
        int sent = ShareAction.getSentShares().size();
        main.sharePopDialogCookBook(id);
        Dialog card = ShadowDialog.getLatestDialog();

        card.findViewById(R.id.dialog_sharepop_imagewc).performClick();
        // This click waits on the cloud's share info, so the test waits for a new share to appear.
        await(() -> ShareAction.getSentShares().size() > sent);
        ShareAction share = ShareAction.getSentShares().get(sent);
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals("红烧狮子头", share.getTitle());
        // Exact match, e.g. <kitchen.cloud>/cookbook/page?id=42 for cookbook 42.
        assertEquals(System.getProperty("kitchen.cloud") + "/cookbook/page?id=" + id, share.getTargetUrl());

        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "KitchenDiary");
        card.findViewById(R.id.dialog_sharepop_imagepd).performClick();
        // Expecting exactly one file assumes the Pictures/KitchenDiary folder holds nothing else
        // when the test starts.
        await(() -> album.listFiles() != null && album.listFiles().length == 1);
        assertTrue(album.listFiles()[0].length() > 0);
    }
}

/*
 * Opens FunctionActivity with a url extra and checks which URL its CommunityWebView loads, both
 * with a network and with none. The loaded helper reads the last URL from the shadow of the system
 * WebView underneath, after draining the main looper. The bridge's openFullWebPage is also checked
 * to start FullWebActivity, which in turn loads the same URL.
 */
package com.dalrafen.daogrskitchen.activity;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.view.CommunityWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page screens: a screen opened with a URL loads it, a page's bridge call opens the cookbook
 * screen, and without network the bundled error page is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WebPagesTest extends CloudAppTest {

    /** The system WebView under X5 records what the page screen loaded. */
    private static String loaded(CommunityWebView webView) {
        // A load may be posted rather than run inside setup, so the looper is drained before the
        // URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast needs getView to return an android.webkit.WebView, since only that type has the
        // shadow that records loaded URLs.
        return shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }

    private static FunctionActivity openFunction(String url) {
        // The flag extra is fixed at 4 for both tests; only the url extra varies between them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionActivity.class)
                .putExtra("url", url).putExtra("flag", 4);
        return Robolectric.buildActivity(FunctionActivity.class, intent).setup().get();
    }

    private static CommunityWebView pageOf(FunctionActivity activity) {
        return (CommunityWebView) activity.findViewById(R.id.id_cw_recipe_web);
    }

    @Test
    public void pageScreenLoadsItsUrlAndThePageOpensACookbook() {
        // The URL carries a query string, so the assertion also checks that the parameters are
        // loaded unchanged.
        String collect = "https://app.kitchen.example/tmp/kitchen/food/diary?types=collections&code=123";
        FunctionActivity activity = openFunction(collect);
        CommunityWebView web = pageOf(activity);
        assertEquals(collect, loaded(web));

        // the page's script calls the bridge: JsApi.openFullWebPage(url)
        String cookbook = "https://web.diary.example/tmp/kitchen/cookbook/4938";
        web.getJsApi().openFullWebPage(cookbook);
        // The bridge starts the next screen from the hosting activity, so the intent is queued on
        // that activity's shadow.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullWebActivity.class.getName(), next.getComponent().getClassName());
        FullWebActivity full = Robolectric.buildActivity(FullWebActivity.class, next).setup().get();
        assertEquals(cookbook, loaded((CommunityWebView) full.findViewById(R.id.full_web_webview)));
    }

    @Test
    public void offlineShowsTheErrorPage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how ConnectivityManager reports that there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        FunctionActivity activity = openFunction("https://app.kitchen.example/tmp/kitchen/food/diary?code=123");
        assertEquals("file:///android_asset/web/app_net_error.html", loaded(pageOf(activity)));
    }
}

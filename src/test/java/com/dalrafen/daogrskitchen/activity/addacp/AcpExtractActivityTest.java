/*
 * Tests that a recipe program stored in the cloud for a page URL reaches the cooking-process form
 * through the extract screen. The program is first created with the cloud API; the extract screen
 * is then opened through the page bridge, the matching recipe page is reported as finished
 * loading, and the test waits for the float button to show. Clicking it starts the form, whose
 * fields must hold the stored title, materials, device, mode, temperature and time.
 */
package com.dalrafen.daogrskitchen.activity.addacp;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.view.CommunityWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivityTest.await;
import static com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivityTest.call;
import static com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivityTest.click;
import static com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivityTest.into;
import static com.dalrafen.daogrskitchen.activity.addacp.AddCookingProcessActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The extract screen as a page's script opens it: a recipe page of one of the four sites finishes
 * loading, the cloud extracts its program, and the float button hands it to the form.
 */
@RunWith(RobolectricTestRunner.class)
public class AcpExtractActivityTest extends CloudAppTest {

    @Test
    public void theExtractedRecipeIsHandedToTheForm() throws Exception {
        // signIn is inherited from CloudAppTest, and its token authorises the createAcp call.
        final String token = signIn("acp-extract");
        // A one-slot array lets the callback made by into pass its reply out of the anonymous
        // class, which can only capture effectively final locals.
        final String[] box = new String[1];
        call(new Callable<Void>() {
            public Void call() {
                // The one step has Model 6, SetTemp 220 and SetTime 1500; the form later shows 220
                // for the temperature and 25 for the time, which is 1500 / 60.
                CloudApi.createAcp(token, "红烧排骨", "11", "6", "烤箱", "[{\"Model\":6,\"SetTemp\":220,\"SetTime\":1500}]",
                        "[]", "排骨 500g", "500", "", "", "", "", "https://www.xiachufang.com/recipe/100/", into(box));
                return null;
            }
        }, box);

        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new CommunityWebView(host).getJsApi().openAcpExtractActivity("排骨");
        Intent open = shadowOf(host).getNextStartedActivity();
        final AcpExtractActivity extract = Robolectric.buildActivity(AcpExtractActivity.class, open).setup().get();
        // the user opens the site's page; the web view reports it loaded
        WebView page = extract.findViewById(R.id.acp_extract_webview);
        // The stored URL is on the www host while the finished page is on the mip host with the
        // same path, so the lookup is expected to match the recipe across the two hosts.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://mip.xiachufang.com/recipe/100/");
        // The extraction reply arrives later, and the float button becoming visible is the sign
        // that a program was found.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return extract.findViewById(R.id.acp_extract_floatbutton).getVisibility() == View.VISIBLE;
            }
        });

        // The form is built from the intent the float button started, so it receives the extracted
        // program as extras.
        click(extract, R.id.acp_extract_floatbutton);
        Intent toForm = shadowOf(extract).getNextStartedActivity();
        AddCookingProcessActivity form = Robolectric.buildActivity(AddCookingProcessActivity.class, toForm).setup().get();
        assertEquals("红烧排骨", text(form, R.id.add_cp_edittitle));
        assertEquals("排骨 500g", text(form, R.id.add_cp_editfoodmaterial));
        assertEquals("烤箱", text(form, R.id.add_cp_devicetype_deviceonshow));
        assertEquals("烧烤", text(form, R.id.add_cp_deviceMode_modeonshow));
        assertEquals("220", text(form, R.id.add_cp_temperature));
        assertEquals("25", text(form, R.id.add_cp_time));
    }
}

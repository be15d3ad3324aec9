/*
 * Calls CloudApi against a local cloud server and checks how answers reach callbacks. Recorder
 * collects each call and the looper it arrived on, polling while idling Robolectric's main looper
 * so posted callbacks run. The tests cover verification codes, errors (unknown path, unparsable
 * answer, refused connection), image upload, and drafts round-tripped through save, list and fetch
 * by id.
 */
package com.dalrafen.daogrskitchen.api;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.dalrafen.cloudstub.CloudServer;
import com.dalrafen.daogrskitchen.bean.CookBookIdback.CookBookIdBack;
import com.dalrafen.daogrskitchen.bean.CookbookBean;
import com.dalrafen.daogrskitchen.bean.CookbookDraftBean;
import com.dalrafen.daogrskitchen.bean.PictureBean;
import com.dalrafen.daogrskitchen.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudApiTest extends CloudAppTest {

    /**
     * Collects what reaches a callback and on which thread.
     */
    static class Recorder<T> implements CloudApi.ResultCallback<T> {
        /**
         * Holds results and the string "onError" in arrival order, so await can tell them apart
         * and count them.
         */
        final List<Object> calls = new ArrayList<>();
        /**
         * Set by each callback to the looper of the calling thread, which lets a test check the
         * call came on the main thread.
         */
        Looper looper;

        @Override
        public void result(T t) {
            looper = Looper.myLooper();
            calls.add(t);
        }

        @Override
        public void onError() {
            looper = Looper.myLooper();
            calls.add("onError");
        }

        /**
         * Polls up to 500 × 10 ms (about 5 s), idling the main looper each turn so callbacks
         * posted there run, then demands exactly one call.
         */
        Object await() throws InterruptedException {
            for (int i = 0; i < 500 && calls.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, calls.size());
            return calls.get(0);
        }
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The Application's start-up call (updateDeviceToken) has been answered.
     */
    private static Object awaitStartUpToken() throws Exception {
        // The start-up call writes "device_token" when it is answered, so an empty value means it
        // has not yet come back; the same 5 s bound applies.
        for (int i = 0; i < 500 && SpUtils.get(app(), "device_token", "").equals(""); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return SpUtils.get(app(), "device_token", "");
    }

    @Test
    public void answersReachTheCallbackOnTheMainThread() throws Exception {
        // the Application's start-up call reached the stand-in: a visitor gets the visitor token
        assertEquals("visitor_user", awaitStartUpToken());

        Recorder<String> sent = new Recorder<>();
        CloudApi.sendVerificationCode(639, "13800000000", sent);
        assertEquals("0", new JSONObject((String) sent.await()).getString("code"));
        // This is the main looper, though the request itself runs elsewhere, so callers can touch
        // views in the callback.
        assertSame(Looper.getMainLooper(), sent.looper);

        Recorder<String> wrong = new Recorder<>();
        // Prefixing "x" makes the code differ from the one the server issued, so the answer's code
        // must not be "0".
        CloudApi.sendPhoneCode("13800000000", "x" + CloudServer.codeFor("13800000000"), wrong);
        assertFalse("0".equals(new JSONObject((String) wrong.await()).getString("code")));
        Recorder<String> right = new Recorder<>();
        CloudApi.sendPhoneCode("13800000000", CloudServer.codeFor("13800000000"), right);
        assertEquals("0", new JSONObject((String) right.await()).getString("code"));
    }

    @Test
    public void failedOrRefusedRequestsCallOnError() throws Exception {
        Recorder<String> notFound = new Recorder<>();
        CloudApi.requestUrl("https://oven.kitchen.example/no/such/page", notFound);
        assertEquals("onError", notFound.await());
        assertSame(Looper.getMainLooper(), notFound.looper);

        // a cookbook without a program: the answer can't be a CookbookAcpBean
        Recorder<Object> noProgram = new Recorder<>();
        // The raw cast is needed because the method's callback is typed for a program bean, not
        // Object.
        CloudApi.getAcpById((CloudApi.ResultCallback) noProgram, "4711");
        assertEquals("onError", noProgram.await());

        String server = System.getProperty("kitchen.cloud");
        // With the server stopped the connection is refused, which must end in onError rather than
        // an exception.
        CloudServer.stop();
        try {
            Recorder<String> refused = new Recorder<>();
            CloudApi.getUserTags(refused);
            assertEquals("onError", refused.await());
        } finally {
            // Port 0 lets the server take any free port, and the property is repointed so later
            // tests reach the new address.
            System.setProperty("kitchen.cloud", CloudServer.start(0));
        }
    }

    @Test
    public void savedDraftsAndImagesComeBackAsTheCallersReadThem() throws Exception {
        // The sign-in token starts with "tk", which the later draft calls need to act as that
        // user.
        assertTrue(signIn("wx-open-id-1").startsWith("tk"));

        File photo = new File(app().getCacheDir(), "cover.jpg");
        byte[] bytes = {1, 2, 3, 4, 5};
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(bytes);
        }
        Recorder<PictureBean> upload = new Recorder<>();
        CloudApi.uploadImage(0, photo, upload);
        String url = ((PictureBean) upload.await()).getUrl();
        try (InputStream in = new URL(url).openStream()) {
            byte[] back = new byte[16];
            // Only the bytes read are kept, so the comparison fails if the served file is longer
            // or differs; a 16-byte buffer easily holds all 5.
            assertArrayEquals(bytes, Arrays.copyOf(back, in.read(back)));
        }

        CookbookBean cookbook = new CookbookBean();
        cookbook.setTitle("戚风蛋糕");
        cookbook.setContent("松软");
        cookbook.setAlbums(url);
        // Adding an ingredient and a step creates empty entries at index 0, which are then filled.
        cookbook.addIngredientBean();
        cookbook.getIngredientsList().get(0).setName("鸡蛋");
        cookbook.getIngredientsList().get(0).setAmount("5个");
        cookbook.addStepBean();
        cookbook.getStepsList().get(0).setDesc("打发蛋白");
        Recorder<String> saved = new Recorder<>();
        CloudApi.addCookbookDraft(saved, cookbook);
        // The id assigned by the server is read from data.cookbook_id and used to find the draft
        // in the list and by id.
        int id = new JSONObject((String) saved.await()).getJSONObject("data").getInt("cookbook_id");

        Recorder<List<CookbookDraftBean>> drafts = new Recorder<>();
        CloudApi.getDraftList(drafts, 0);
        List<CookbookDraftBean> list = (List<CookbookDraftBean>) drafts.await();
        assertEquals(1, list.size());
        assertEquals(String.valueOf(id), list.get(0).getId());
        assertEquals("戚风蛋糕", list.get(0).getTitle());
        assertEquals(url, list.get(0).getAlbums());
        // The creation date is shown as four-digit year, month and day joined by slashes.
        assertTrue(list.get(0).createDateShowString().matches("\\d{4}/\\d{2}/\\d{2}"));

        Recorder<String> byId = new Recorder<>();
        CloudApi.getCookbookById(byId, String.valueOf(id));
        // Fastjson maps the raw answer onto the bean so steps, ingredients and date can be checked
        // field by field.
        CookBookIdBack back = JSON.parseObject((String) byId.await(), CookBookIdBack.class);
        assertEquals(0, back.getCode());
        assertEquals("打发蛋白", back.getData().getSteps().get(0).getDesc());
        assertEquals("5个", back.getData().getIngredients().get(0).getAmount());
        assertTrue(back.getData().getCreate_date() != null);
    }
}

/*
 * Publishes a diary with two pictures through UpDiaryService, then checks the event the home
 * screen would hear and the diary the cloud server stored. The test waits for the start-up token,
 * signs a user in, and waits until the token is neither empty nor the visitor one. It then
 * registers a Listener on the EventBus and runs the service's work directly with the intent.
 * idleUntil stops at the first event heard, and diaries() reads the server's stored list by
 * reflection.
 */
package com.dalrafen.daogrskitchen.service;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalrafen.cloudstub.CloudServer;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.TopicBean;
import com.dalrafen.daogrskitchen.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * UpDiaryService started as PublishDiaryFragment.sendContent starts it, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UpDiaryServiceTest extends CloudAppTest {

    /** What the home screen hears. */
    public static class Listener {
        /**
         * Each event is kept as its tag plus the integer, so a single list shows both which event
         * fired and for which kind; the test expects exactly one entry.
         */
        final List<String> heard = new ArrayList<>();

        @Subscriber(tag = "upload_complete")
        public void complete(Integer diaryOrRecipe) {
            heard.add("upload_complete " + diaryOrRecipe);
        }

        @Subscriber(tag = "upload_error")
        public void error(Integer diaryOrRecipe) {
            heard.add("upload_error " + diaryOrRecipe);
        }
    }

    private static void idleUntil(Listener listener) throws Exception {
        // Up to 250 rounds of idling and 20 ms sleeps, about 5 s, ending as soon as anything has
        // been heard.
        for (int i = 0; i < 250 && listener.heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String picture(String name) throws Exception {
        // Writes a blank 40×30 JPEG to a temporary file, so the service reads a real image file;
        // the files are left in place.
        File file = File.createTempFile(name, ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getAbsolutePath();
    }

    /** The diaries the stand-in keeps (it has no route that lists them). */
    @SuppressWarnings("unchecked")
    private static List<Object> diaries() throws Exception {
        // The server keeps a private static field named state, and the list sits in its private
        // diaries field, so both need setAccessible.
        Field stateField = CloudServer.class.getDeclaredField("state");
        stateField.setAccessible(true);
        Object state = stateField.get(null);
        Field diaries = state.getClass().getDeclaredField("diaries");
        diaries.setAccessible(true);
        return (List<Object>) diaries.get(state);
    }

    @Test
    public void aDiaryWithPicturesIsPublishedWithThem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the Application's start-up call is answered first (the visitor token), then the user signs in
        for (int i = 0; i < 250 && SpUtils.get(app, "device_token", "").equals(""); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        app.getSharedPreferences("wechat_account", Context.MODE_PRIVATE).edit().putString("openid", "diarist").commit();
        CloudApi.updateDeviceToken();
        // Loops while the token is empty or still the visitor one, that is, until the signed-in
        // token has replaced it.
        for (int i = 0; i < 250 && Arrays.asList("", "visitor_user").contains(SpUtils.get(app, "device_token", "")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);

        Intent intent = new Intent(app, UpDiaryService.class)
                .putExtra("diaryOrRecipe", 2)
                .putExtra("islink_recipe", false)
                .putStringArrayListExtra("images", new ArrayList<>(Arrays.asList(picture("diary1"), picture("diary2"))))
                .putParcelableArrayListExtra("topic_list", new ArrayList<TopicBean>())
                .putExtra("content", "今天的早餐");
        UpDiaryService service = Robolectric.buildService(UpDiaryService.class, intent).create().get();
        // Calling onHandleIntent directly runs the upload on the test thread; the listener is then
        // idled for, because the event arrives through the EventBus.
        service.onHandleIntent(intent);
        idleUntil(listener);
        EventBus.getDefault().unregister(listener);

        assertEquals(Arrays.asList("upload_complete 2"), listener.heard);
        // The last entry is the diary just published, and its toString is searched as text.
        String diary = diaries().get(diaries().size() - 1).toString();
        assertTrue(diary, diary.contains("\"msg\":\"今天的早餐\""));
        // Splitting with limit -1 gives one piece more than there are matches, so 3 pieces mean
        // exactly 2 links under the server's image path.
        assertEquals(diary, 2, diary.split(CloudApi.server() + "/image/", -1).length - 1);
    }
}

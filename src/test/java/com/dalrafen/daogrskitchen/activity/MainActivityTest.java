/*
 * Runs the home screen against a cloud server started once for the class. The tests cover the
 * welcome skip path into MainActivity and its tab switching, the privacy dialog and its remembered
 * acceptance, and a shared cookbook link read from the clipboard when the newest photo holds no QR
 * code. A last test posts an upload_error event and looks for the failure bar. Each test sets
 * AGREEN_PRIVACY first, because that flag decides whether the privacy dialog appears on start.
 */
package com.dalrafen.daogrskitchen.activity;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;


import com.dalrafen.cloudstub.CloudServer;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.utils.SpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MainActivityTest extends CloudAppTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        // Port 0 lets the server pick a free port. The returned base url is published through
        // system properties for the cloud and the update check before any test runs.
        String base = CloudServer.start(0);
        System.setProperty("kitchen.cloud", base);
        System.setProperty("kitchen.update", base + "/app/version");
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Skipping the welcome page must start MainActivity, and that exact intent is used to build
     * the home screen so its extras are kept.
     */
    private static MainActivity openFromWelcome() {
        WelActivity welcome = Robolectric.buildActivity(WelActivity.class).setup().get();
        welcome.findViewById(R.id.tv_wel_skip).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Tabs are fragments tagged "main" plus their index. A tab counts as shown only when it is
     * added and not hidden; for example, main1 stays hidden until the kitchen button is clicked.
     */
    private static boolean shown(MainActivity home, int index) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag("main" + index);
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void homeOpensFromWelcomeWithFourTabsAndSwitches() {
        SpUtils.put(app(), "AGREEN_PRIVACY", true);
        MainActivity home = openFromWelcome();
        // Idling lets fragment transactions posted during setup commit before the tab checks.
        shadowOf(getMainLooper()).idle();

        assertEquals("烹饪程序", ((TextView) home.findViewById(R.id.id_main_activity_acp)).getText().toString());
        assertEquals("智能厨房", ((TextView) home.findViewById(R.id.id_main_activity_kitchen)).getText().toString());
        assertTrue(shown(home, 0));
        assertFalse(shown(home, 1));
        assertTrue(home.screenHeight > 0);

        ((RadioButton) home.findViewById(R.id.id_main_activity_kitchen)).performClick();
        shadowOf(getMainLooper()).idle();

        assertTrue(shown(home, 1));
        assertFalse(shown(home, 0));
        assertEquals("设备", ((TextView) home.findViewById(R.id.id_device_addtv)).getText().toString());
    }

    @Test
    public void privacyDialogAcceptIsRemembered() {
        SpUtils.put(app(), "AGREEN_PRIVACY", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        // With the flag false, the dialog appears during setup.
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(privacy.isShowing());

        privacy.findViewById(R.id.btn_dialog_confirm).performClick();

        assertFalse(privacy.isShowing());
        assertEquals(true, SpUtils.get(app(), "AGREEN_PRIVACY", false));
        // reset clears the recorded dialog, so the null check below sees only what the second
        // start shows.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The newest photo is plain (no QR code), so the clipboard is read. */
    public static class Photos extends ContentProvider {
        /**
         * Static so the test can set it before the provider is installed and queried.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Dividing by 1000 gives seconds, so the photo looks as if it was just taken.
            cursor.addRow(new Object[]{path, System.currentTimeMillis() / 1000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void sharedLinkInClipboardOpensItsCookbook() throws Exception {
        File photo = new File(app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 40×40 PNG, so no code can be found in it.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Photos.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        // The storage permission lets the home screen query the photos provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        SpUtils.put(app(), "AGREEN_PRIVACY", true);
        SpUtils.put(app(), "showGuideHome", false);
        String link = "https://oven.vendor.example/static/list/index.html#/cookbook_detail?cookbook_id=7&token=tmp_user&action=share";
        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", link));

        // the home screen reads the clipboard only with a token: the start-up call's answer comes first
        for (int i = 0; i < 250 && "".equals(SpUtils.get(app(), "device_token", "")); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idleFor moves the looper clock ahead three seconds, so tasks posted with delays up to
        // that long run before the dialog is fetched.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // The jump button on the share dialog opens the linked cookbook.
        share.findViewById(R.id.btn_dialog_acp_jump).performClick();

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(FullWebActivity.class.getName(), opened.getComponent().getClassName());
        // the placeholder token of the shared link is replaced by this user's token
        String token = (String) SpUtils.get(app(), "device_token", "");
        assertFalse(token.isEmpty());
        assertTrue(opened.getStringExtra("url").contains("cookbook_id=7&token=" + token));
        assertEquals(7, opened.getIntExtra("flag", 0));
    }

    @Test
    public void uploadErrorPostShowsTheFailureBar() {
        SpUtils.put(app(), "AGREEN_PRIVACY", true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The event is posted with the tag upload_error; idling lets the home screen's handler
        // update the view before the text search.
        org.simple.eventbus.EventBus.getDefault().post(0, "upload_error");
        shadowOf(getMainLooper()).idle();
        assertTrue(findText(home.getWindow().getDecorView(), "发布失败，请重试"));
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly; it returns at
     * the first match.
     */
    private static boolean findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (findText(group.getChildAt(i), text)) return true;
        }
        return false;
    }
}

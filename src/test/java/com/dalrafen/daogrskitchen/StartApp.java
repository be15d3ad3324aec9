package com.dalrafen.daogrskitchen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrafen.cloudstub.CloudServer;
import com.dalrafen.daogrskitchen.service.mqtt.LocalBroker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import io.moquette.broker.Server;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: Robolectric creates the Application from the manifest, the launcher
 * activity is started, and the texts on screen are printed and a picture saved (target/welcome.png, then
 * target/screen.png for the screen the welcome screen leads to). The stand-ins the program talks to run
 * on this machine: the cloud, and the MQTT broker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xxhdpi")
public class StartApp {

    /**
     * The cloud stand-in runs on this machine, and CloudApi's setting points at it before
     * Robolectric creates the Application (whose start-up calls CloudApi.updateDeviceToken).
     */
    private static Server broker;

    @BeforeClass
    public static void startStandIns() throws Exception {
        String cloud = CloudServer.start(0);
        System.setProperty("kitchen.cloud", cloud);
        // the home screen's update check reads its version file from the cloud stand-in
        System.setProperty("kitchen.update", cloud + "/app/version");
        // the cloud's release is the app's own version (the manifest's), so the check finds it up to date
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        CloudServer.release(Integer.parseInt(manifest.replaceAll("(?s).*android:versionCode=\"(\\d+)\".*", "$1")),
                manifest.replaceAll("(?s).*android:versionName=\"([^\"]+)\".*", "$1"), cloud + "/app/download");
        // the MQTT broker (moquette) and the oven's UDP hand-shakes, on this machine
        broker = LocalBroker.start();
        System.setProperty("kitchen.udp.group", "127.0.0.1");
    }

    @AfterClass
    public static void stopStandIns() {
        broker.stopServer();
        CloudServer.stop();
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        show(activity, "welcome.png");
        // the welcome screen moves on by itself: follow the screen it starts
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            shadowOf(getMainLooper()).idle();
            show(activity, "screen.png");
        }
    }

    /**
     * Prints the texts of the visible views and saves a picture of the screen under target/.
     */
    private static void show(Activity activity, String picture) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target", picture);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("picture: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}

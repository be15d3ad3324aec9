package com.dalrafen.daogrskitchen;

import android.content.Context;
import android.os.Looper;

import com.dalrafen.cloudstub.CloudServer;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.utils.SpUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the cloud stand-in: each test class gets a cloud of its
 * own on this machine, set before Robolectric creates the Application, and stopped after the class.
 */
public abstract class CloudAppTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        System.setProperty("kitchen.cloud", CloudServer.start(0));
    }

    @AfterClass
    public static void stopCloud() {
        CloudServer.stop();
    }

    /**
     * ButterKnife passes one click until its re-enable post runs on the main looper; a click at the
     * end of an earlier test leaves that post unrun, and every later bound click would be dropped.
     */
    @Before
    public void enableButterKnifeClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Signs in the way the WeChat stand-in leaves it: the open id stored, exchanged by
     * CloudApi.updateDeviceToken for the user's token, which is returned.
     */
    public static String signIn(String openid) throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        // the Application's start-up call is answered first (the visitor token), so it can't overwrite the user's
        awaitToken(app, "");
        app.getSharedPreferences("wechat_account", Context.MODE_PRIVATE).edit().putString("openid", openid).commit();
        CloudApi.updateDeviceToken();
        return awaitToken(app, "visitor_user");
    }

    private static String awaitToken(Context app, String unlike) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String token = (String) SpUtils.get(app, "device_token", "");
            if (!token.isEmpty() && !token.equals(unlike)) return token;
            Thread.sleep(20);
        }
        fail("no token in 10 s");
        return null;
    }
}

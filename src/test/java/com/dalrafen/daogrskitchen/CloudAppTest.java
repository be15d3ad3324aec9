package com.dalrafen.daogrskitchen;

import com.dalrafen.cloudstub.CloudServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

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
}

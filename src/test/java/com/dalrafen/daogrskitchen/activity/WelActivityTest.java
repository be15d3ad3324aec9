/*
 * Tests the welcome screen's two routes to the main screen: tapping skip, and letting its timer
 * run out. The timing test advances Robolectric's paused main looper by virtual time, so nothing
 * really sleeps and the delay is bracketed between one and four seconds.
 */
package com.dalrafen.daogrskitchen.activity;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.content.Intent;
import android.widget.TextView;


import com.dalrafen.daogrskitchen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelActivityTest extends CloudAppTest {

    @Test
    public void skipOpensHomeScreen() {
        WelActivity activity = Robolectric.buildActivity(WelActivity.class).setup().get();
        TextView skip = activity.findViewById(R.id.tv_wel_skip);
        // No locale qualifier is set in this class, so the label must equal this exact text in the
        // default resources.
        assertEquals("跳过", skip.getText().toString());

        skip.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The welcome screen finishes itself, so back from the main screen does not return to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void waitingOpensHomeScreenOnce() {
        ActivityController<WelActivity> controller = Robolectric.buildActivity(WelActivity.class).setup();
        WelActivity activity = controller.get();
        // After one virtual second nothing has started yet, so the delay is longer than one
        // second.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Three more seconds, four in all, run every task due by then, so the delay is at most
        // four seconds.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second read returning null shows the timer started the main screen only once.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

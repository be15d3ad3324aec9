package com.dalrafen.daogrskitchen.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.dalrafen.daogrskitchen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelActivityTest {

    @Before
    public void enableButterKnifeClicks() {
        // ButterKnife passes one click until its re-enable post runs on the main looper; a click at
        // the end of an earlier test leaves that post unrun, and every later bound click is dropped
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void skipOpensHomeScreen() {
        WelActivity activity = Robolectric.buildActivity(WelActivity.class).setup().get();
        TextView skip = activity.findViewById(R.id.tv_wel_skip);
        assertEquals("跳过", skip.getText().toString());

        skip.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void waitingOpensHomeScreenOnce() {
        ActivityController<WelActivity> controller = Robolectric.buildActivity(WelActivity.class).setup();
        WelActivity activity = controller.get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

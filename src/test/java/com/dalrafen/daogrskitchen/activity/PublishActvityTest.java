/*
 * Checks that the page bridge's openPictures call starts the publish screen, and that this screen
 * opens with the diary fragment visible and the recipe fragment hidden. The intent captured from a
 * bare host activity is passed straight to the publish activity's builder, so the screen gets
 * whatever extras the bridge set.
 */
package com.dalrafen.daogrskitchen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.FragmentManager;

import com.dalrafen.daogrskitchen.CloudAppTest;
import com.dalrafen.daogrskitchen.view.CommunityWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishActvityTest extends CloudAppTest {

    /**
     * The cookbook tab's page opens the publish screen (its bridge's openPictures): the diary form
     * shows at once, the recipe page stays out of sight until its tab is chosen.
     */
    @Test
    public void diaryFormShowsOnOpening() {
        // A bare Activity hosts the web view so the intent it starts is queued on that activity's
        // shadow, where getNextStartedActivity can read it.
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        new CommunityWebView(tab).getJsApi().openPictures();
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(PublishActvity.class.getName(), open.getComponent().getClassName());

        PublishActvity publish = Robolectric.buildActivity(PublishActvity.class, open).setup().get();
        // Draining the main looper runs posted work, such as pending fragment transactions, before
        // the fragments' views are inspected.
        shadowOf(getMainLooper()).idle();
        FragmentManager fragments = publish.getSupportFragmentManager();
        // getGlobalVisibleRect returns true only when part of the view is on screen, so it tells
        // shown from hidden whatever way the hiding is done.
        assertTrue(fragments.findFragmentByTag("diary").getView().getGlobalVisibleRect(new Rect()));
        assertFalse(fragments.findFragmentByTag("recipe").getView().getGlobalVisibleRect(new Rect()));
    }
}

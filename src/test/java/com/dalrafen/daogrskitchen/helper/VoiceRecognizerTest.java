/*
 * Drives the page's voice-search bridge call in a FunctionActivity and checks what the
 * recogniser's answer leads to. page() builds the activity on a search page and takes the start it
 * makes during setup, so later checks see only what the voice flow opens. speak() sets the
 * recogniser's heard text, fires the bridge call and checks the listening dialog, then lets the
 * main looper finish. Each test then checks that the dialog has closed and which screen, if any,
 * was started.
 */
package com.dalrafen.daogrskitchen.helper;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.FunctionActivity;
import com.dalrafen.daogrskitchen.view.CommunityWebView;
import com.dalrafen.daogrskitchen.view.WhewView;
import com.iflytek.cloud.SpeechUnderstander;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice ordering from a page (JsApi.reVoiceRecipe): the dialog with the listening circle opens,
 * the cookbook number heard opens that cookbook; silence closes the dialog and opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class VoiceRecognizerTest extends CloudAppTest {

    /** The page's bridge call on a page screen: the voice dialog shows, then the recogniser answers. */
    private static Dialog speak(FunctionActivity activity, String heard) {
        // The heard text must be set before the bridge call, because the recogniser's answer is
        // only delivered once the looper is idled further down.
        SpeechUnderstander.setHeardText(heard);
        ((CommunityWebView) activity.findViewById(R.id.id_cw_recipe_web)).getJsApi().reVoiceRecipe();
        // Running a single task shows the dialog without yet letting the recogniser's answer close
        // it, so the two assertions that follow can see it open.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.id_wv_voice_shade) instanceof WhewView);
        // Idling now runs everything queued, including the answer that dismisses the dialog and
        // may start the cookbook screen.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static FunctionActivity page() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionActivity.class)
                .putExtra("url", "https://app.kitchen.example/tmp/kitchen/search").putExtra("flag", 4);
        FunctionActivity activity = Robolectric.buildActivity(FunctionActivity.class, intent).setup().get();
        // Consumes any start made during setup, so it cannot be mistaken for the cookbook screen
        // in the tests.
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    @Test
    public void spokenCookbookNumberOpensThatCookbook() {
        FunctionActivity activity = page();
        Dialog dialog = speak(activity, "4938");
        assertFalse(dialog.isShowing());
        Intent cookbook = shadowOf(activity).getNextStartedActivity();
        assertEquals(FunctionActivity.class.getName(), cookbook.getComponent().getClassName());
        // The heard number 4938 is appended to the cookbook path, and the new screen gets flag 5
        // where the search page had flag 4.
        assertEquals("https://web.diary.example/tmp/kitchen/cookbook/4938", cookbook.getStringExtra("url"));
        assertEquals(5, cookbook.getIntExtra("flag", 0));
    }

    @Test
    public void silenceClosesTheDialogAndOpensNothing() {
        FunctionActivity activity = page();
        Dialog dialog = speak(activity, null);
        assertFalse(dialog.isShowing());
        // A null heard text leads to no started screen at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

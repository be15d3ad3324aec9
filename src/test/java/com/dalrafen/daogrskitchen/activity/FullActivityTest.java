/*
 * Exercises FullActivity in two roles. The search test first sends a searchAcp call so the cloud
 * knows a word, and opens the search page through FullActivity.openActivity. It waits for that
 * word among the hot labels, then runs searches and checks the DeviceControlActivity url and the
 * history order on freshly built screens. The second test checks a policy page's title and that an
 * unrecognised type finishes the screen during setup.
 */
package com.dalrafen.daogrskitchen.activity;

import com.dalrafen.daogrskitchen.CloudAppTest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.api.CloudApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullActivityTest extends CloudAppTest {

    /**
     * Walks the view tree depth first and adds the text of each TextView in layout order to the
     * given list, which it also returns.
     */
    private static List<String> labels(View view, List<String> into) {
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) labels(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    @Test
    public void searchShowsTheCloudsHotWordsAndKeepsTheTypedOne() throws Exception {
        final boolean[] searched = {false};
        // The search runs as visitor_user before the page opens. Both callbacks set the flag, so a
        // failed request does not stall the loop.
        CloudApi.searchAcp(new CloudApi.ResultCallback<String>() {
            @Override
            public void result(String o) {
                searched[0] = true;
            }

            @Override
            public void onError() {
                searched[0] = true;
            }
        }, "戚风", "visitor_user");
        for (int i = 0; i < 250 && !searched[0]; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }

        // openActivity is given the application context, so the started intent is read from the
        // application's shadow and reused to build each search screen.
        FullActivity.openActivity(RuntimeEnvironment.getApplication(), 108);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FullActivity search = Robolectric.buildActivity(FullActivity.class, intent).setup().get();
        View hot = search.findViewById(R.id.id_labels_hot);
        // The hot words load asynchronously, so the view tree is scanned again on each round until
        // the word appears.
        for (int i = 0; i < 250 && !labels(hot, new ArrayList<String>()).contains("戚风"); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(labels(hot, new ArrayList<String>()).contains("戚风"));

        ((EditText) search.findViewById(R.id.et_search)).setText("蛋糕");
        search.findViewById(R.id.tv_search).performClick();

        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(DeviceControlActivity.class.getName(), results.getComponent().getClassName());
        assertTrue(results.getStringExtra("url").contains("search_key=" + Uri.encode("蛋糕")));

        // two more searches: the history shows the newest first
        for (String word : new String[]{"面包", "烤鸡"}) {
            // Each search uses a new screen built from the same intent, so the history shown later
            // has to outlast the screen that recorded it.
            FullActivity next = Robolectric.buildActivity(FullActivity.class, intent).setup().get();
            ((EditText) next.findViewById(R.id.et_search)).setText(word);
            next.findViewById(R.id.tv_search).performClick();
        }
        FullActivity again = Robolectric.buildActivity(FullActivity.class, intent).setup().get();
        // The searches ran as 蛋糕, 面包, 烤鸡, so the history must list them in reverse order.
        assertEquals(Arrays.asList("烤鸡", "面包", "蛋糕"), labels(again.findViewById(R.id.id_labels_history), new ArrayList<String>()));

        // a keyword that merely contains 推广 is searched and kept whole
        ((EditText) again.findViewById(R.id.et_search)).setText("蛋糕推广套餐");
        again.findViewById(R.id.tv_search).performClick();
        String url = shadowOf(again).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.contains("search_key=" + Uri.encode("蛋糕推广套餐")));
        FullActivity last = Robolectric.buildActivity(FullActivity.class, intent).setup().get();
        // Entry 0 is the newest, so this shows the whole keyword was stored as typed.
        assertEquals("蛋糕推广套餐", labels(last.findViewById(R.id.id_labels_history), new ArrayList<String>()).get(0));
    }

    @Test
    public void policyTypeShowsItsTitleAndUnknownTypeCloses() {
        // Type 132 with a blank url is enough for the policy title to show.
        Intent policy = new Intent(RuntimeEnvironment.getApplication(), FullActivity.class)
                .putExtra("type", 132).putExtra("url", "about:blank");
        FullActivity page = Robolectric.buildActivity(FullActivity.class, policy).setup().get();
        assertEquals("用户协议与隐私政策", ((TextView) page.findViewById(R.id.tv_full_title)).getText().toString());

        FullActivity unknown = Robolectric.buildActivity(FullActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FullActivity.class).putExtra("type", 1)).setup().get();
        // Type 1 is not a type the screen handles, so it finishes during setup.
        assertTrue(unknown.isFinishing());
    }
}

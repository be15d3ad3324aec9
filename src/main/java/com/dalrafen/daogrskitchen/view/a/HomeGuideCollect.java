/*
 * Supplies the guide_home_collect layout, whose tap anywhere calls
 * MainActivity.sMainActivity.dismissGuideViewCollect(), so that static field must be non-null at
 * the time of the tap. The int methods return constants, 4, 48, -10 and 10, with no screen-height
 * calculation.
 */
package com.dalrafen.daogrskitchen.view.a;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.d_2;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.MainActivity;

public class HomeGuideCollect implements d_2 {

    private static final String TAG = "HomeGuideCollect";

    @Override
    public View a(LayoutInflater inflater) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.guide_home_collect, null);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                MainActivity.sMainActivity.dismissGuideViewCollect();
            }
        });
        return linearLayout;
    }

    @Override
    public int a() {
        return 4;
    }

    @Override
    public int b() {
        return 48;
    }

    @Override
    public int c() {
        return -10;
    }

    @Override
    public int d() {
        return 10;
    }

}

/*
 * Supplies the guide_home_apply layout, whose tap anywhere calls
 * MainActivity.sMainActivity.dismissGuideViewApply(), so that static field must be set while the
 * guide is shown. All four int methods return fixed values, 4, 48, 5 and 50. Unlike the numbered
 * home guides, nothing here depends on screen height.
 */
package com.dalrafen.daogrskitchen.view.a;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.d_2;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.MainActivity;

public class HomeGuideApply implements d_2 {

    private static final String TAG = "HomeGuideApply";

    @Override
    public View a(LayoutInflater inflater) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.guide_home_apply, null);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                MainActivity.sMainActivity.dismissGuideViewApply();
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
        return 5;
    }

    @Override
    public int d() {
        return 50;
    }

}

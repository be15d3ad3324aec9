/*
 * Supplies the guide_cookbook_share layout. A tap anywhere on it calls dismissGuideCookBookShare()
 * on the static FullWebActivity.sFullWebActivity, which must be non-null whenever the layout is
 * shown. The four int methods return fixed values, 4, 48, 200 and 30, with no screen-dependent
 * calculation.
 */
package com.dalrafen.daogrskitchen.view.a;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.d_2;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.FullWebActivity;

public class CookBookShareGuide implements d_2 {

    private static final String TAG = "CookBookShareGuide";

    @Override
    public View a(LayoutInflater inflater) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.guide_cookbook_share, null);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                FullWebActivity.sFullWebActivity.dismissGuideCookBookShare();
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
        return 200;
    }

    @Override
    public int d() {
        return 30;
    }

}

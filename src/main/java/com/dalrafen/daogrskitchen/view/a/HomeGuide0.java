/*
 * Supplies the guide_page_0 layout, whose tap calls
 * MainActivity.sMainActivity.dismissGuideView0(). a(), b() and c() return constants 4, 48 and 190,
 * while d() scales with the screenHeight stored on that activity.
 */
package com.dalrafen.daogrskitchen.view.a;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.d_2;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.MainActivity;

public class HomeGuide0 implements d_2 {

    private static final String TAG = "HomeGuide0";

    @Override
    public View a(LayoutInflater inflater) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.guide_page_0, null);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                MainActivity.sMainActivity.dismissGuideView0();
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
        return 20+170;
    }

    @Override
    public int d() {
        // Needs sMainActivity set with screenHeight filled in. Returns minus 4% of the height,
        // truncated, adding 10 above 2248 and subtracting 15 below 1300. For example, 1920 gives
        // -76, 2400 gives -(96+10) = -106, and 1280 gives -(51-15) = -36; exactly 2248 or 1300
        // gets no adjustment.
        int screenHeight = MainActivity.sMainActivity.screenHeight;
        Double above = screenHeight * 0.04;//箭头在控件上方平移
        int above_i = above.intValue();

        if (screenHeight>2248){//对于超级大屏的界面（分辨率超过2248）
            above_i += 10;
        }
        if (screenHeight<1300){
            above_i -= 15;
        }
        Log.d(TAG, "getYOffset: "+above_i);
        return -above_i;
    }

}

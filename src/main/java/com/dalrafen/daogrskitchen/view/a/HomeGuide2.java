/*
 * Supplies the guide_page_2 layout, whose tap calls
 * MainActivity.sMainActivity.dismissGuideView2(). a() and b() return 4 and 48, c() returns 210
 * instead of the 190 of the neighbouring home guides, and d() uses a smaller height factor.
 */
package com.dalrafen.daogrskitchen.view.a;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.d_2;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.MainActivity;

public class HomeGuide2 implements d_2 {

    private static final String TAG = "HomeGuide2";

    @Override
    public View a(LayoutInflater inflater) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.guide_page_2, null);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                MainActivity.sMainActivity.dismissGuideView2();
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
        return 40+170;
    }

    @Override
    public int d() {
        // Requires sMainActivity and its screenHeight. Returns minus 3.11% of the height,
        // truncated, then adds 10 above 2248 or subtracts 15 below 1300. For example, 1920 gives
        // -59, 2400 gives -(74+10) = -84, and 1280 gives -(39-15) = -24.
        int screenHeight = MainActivity.sMainActivity.screenHeight;
        Double above = screenHeight * 0.0311;//箭头在控件上方平移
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

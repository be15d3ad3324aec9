/*
 * Supplies the guide_page_3 layout, whose tap calls
 * MainActivity.sMainActivity.dismissGuideView3(). a(), b() and c() return 4, 48 and 190, and d()
 * derives its value from the stored screenHeight with a 4.3% factor.
 */
package com.dalrafen.daogrskitchen.view.a;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.d_2;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.MainActivity;

public class HomeGuide3 implements d_2 {

    private static final String TAG = "HomeGuide3";

    @Override
    public View a(LayoutInflater inflater) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.guide_page_3, null);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                MainActivity.sMainActivity.dismissGuideView3();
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
        // Requires sMainActivity and its screenHeight. The value is logged before the size
        // adjustments, so the log can differ from the result. For example, 1920 returns -82; 2400
        // logs 103 but returns -113; 1280 logs 55 but returns -(55-15) = -40.
        int screenHeight = MainActivity.sMainActivity.screenHeight;
        Double above = screenHeight * 0.043;//箭头在最下方平移
        int above_i = above.intValue();
        Log.d(TAG, "getYOffset: "+above_i);
        if (screenHeight>2248){//对于超级大屏的界面（分辨率超过2248）
            above_i += 10;
        }

        if (screenHeight<1300){
            above_i -= 15;
        }

        return -above_i;
    }

}

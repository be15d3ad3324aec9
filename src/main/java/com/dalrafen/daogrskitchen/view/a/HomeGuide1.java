/*
 * Supplies the guide_page_1 layout, whose tap calls
 * MainActivity.sMainActivity.dismissGuideView1(). Its constants, 4, 48 and 190, and its d()
 * calculation match the guide_page_0 guide exactly; only the layout and the dismiss call differ.
 */
package com.dalrafen.daogrskitchen.view.a;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.d_2;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.MainActivity;

public class HomeGuide1 implements d_2 {

    private static final String TAG = "HomeGuide1";

    @Override
    public View a(LayoutInflater inflater) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.guide_page_1, null);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                MainActivity.sMainActivity.dismissGuideView1();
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
        // sMainActivity and its screenHeight must be set first. The result is minus the truncated
        // 4% of the height, with 10 more above 2248 and 15 less below 1300. For example, 2000
        // gives -80, 2340 gives -(93+10) = -103, and 1200 gives -(48-15) = -33.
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

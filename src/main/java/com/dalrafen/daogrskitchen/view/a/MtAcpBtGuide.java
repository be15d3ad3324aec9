/*
 * Supplies the guide_mtacp_bt_image layout. A tap anywhere on it calls closeGuide() on the static
 * AddMasterAcpActivity.sAddMTAcpActivity, which must be non-null at that point. The int methods
 * return constants 1, 32, -10 and 0. It is the only guide here to return 1 and 32 where the others
 * return 4 (or 2) and 48.
 */
package com.dalrafen.daogrskitchen.view.a;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.d_2;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.addacp.masteracp.AddMasterAcpActivity;

/**
 * 图片蓝牙界面添加ACP设备的引导
 */
public class MtAcpBtGuide implements d_2 {
    private static final String TAG = "MtAcpBtGuide";

    @Override
    public View a(LayoutInflater inflater) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.guide_mtacp_bt_image, null);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                AddMasterAcpActivity.sAddMTAcpActivity.closeGuide();
            }
        });
        return linearLayout;
    }


    @Override
    public int a() {
        return 1;
    }

    @Override
    public int b() {
        return 32;
    }

    @Override
    public int c() {
        return -10;
    }

    @Override
    public int d() {
        return 0;
    }
}

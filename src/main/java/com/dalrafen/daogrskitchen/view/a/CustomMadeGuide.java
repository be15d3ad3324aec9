/*
 * Supplies the guide_custom_made layout. A tap anywhere on it asks the static
 * DeviceFragment.sDeviceFragment to close the guide. Unlike the other guides, that call is wrapped
 * in a catch, so a null fragment or a failure inside it is only printed and logged and the tap
 * does nothing more. The int methods return fixed values: 2, 48, 0 and -40.
 */
package com.dalrafen.daogrskitchen.view.a;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.d_2;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.fragment.device.DeviceFragment;

public class CustomMadeGuide implements d_2 {

    private static final String TAG = "CustomMadeGuide";

    @Override
    public View a(LayoutInflater inflater) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.guide_custom_made, null);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                try {
                    DeviceFragment.sDeviceFragment.dismissGuideCustomMade();
                }catch (Exception e){
                    e.printStackTrace();
                    Log.d(TAG, "onClick: "+e.getMessage());
                }

            }
        });
        return linearLayout;
    }

    @Override
    public int a() {
        return 2;
    }

    @Override
    public int b() {
        return 48;
    }

    @Override
    public int c() {
        return 0;
    }

    @Override
    public int d() {
        return -40;
    }

}

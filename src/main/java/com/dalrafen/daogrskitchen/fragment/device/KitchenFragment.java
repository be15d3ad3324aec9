/*
 * Hosts the device section's child screens in layout_oven_content and swaps them by index in
 * changeFragment. Other code reaches changeFragment directly through the parent fragment, through
 * the changeKitchenFragment event or through camera result codes. Index 0 also clears the selected
 * scan device and current device ID and builds the list page address from the stored device token.
 * The camera opens with request code 0, and page start and end are reported to the analytics agent
 * around resume and pause.
 */
package com.dalrafen.daogrskitchen.fragment.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.CameraActivity;
import com.dalrafen.daogrskitchen.activity.MainActivity;
import com.dalrafen.daogrskitchen.fragment.BaseFragment;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class KitchenFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_oven;
    }

    @Override
    protected void onCreateViewNext(@Nullable Bundle savedInstanceState) {
        // Each new view begins on the list page.
        changeFragment(0,"");
    }

    /**
     * index must be 0, 1, 2, 4, 5, 6 or 7; any other value leaves fragment null and getClass
     * throws NullPointerException. url is used only by indexes 4 and 7.
     */
    public void changeFragment(int index,String url){
        BaseFragment fragment = null;
        Log.d("KitchenFragment", "changeFragment: " + index);
        switch ( index ) {
            case 0:
                KitchenDiaryApplication.getInstance().scanDevice = null;
                KitchenDiaryApplication.getInstance().currentDeviceId = "";
                // When no token is stored, the visitor_user default is placed in the address.
                String urlr = String.format("https://kitchen-cloud.example/static/list/index.html#/?token=%s&factory_id=%s",
                        SpUtils.getString(mContext, "device_token", "visitor_user"),
                        "zncf");
                fragment = DeviceFragment.newInstance(urlr);
                break;
            case 1:
                fragment = new SearchDeviceFragment();
                // Index 1 also posts the changeFragment event with value 1, but only when the host
                // is MainActivity.
                if(mContext!=null&&mContext instanceof MainActivity){
                    EventBus.getDefault().post(1, "changeFragment");
                }
                break;
            case 2:
                fragment = new BindDeviceFragment();
                break;

            case 4:
                fragment = DeviceFragment.newInstance(url);
                break;

            case 5:
                fragment = new BindDeviceByNoFragment();
                break;

            case 6:
                fragment = new SearchNearbyFragment();
                break;
            case 7:
                fragment = ApBindFragment.newInstance(url);
                break;
        }
        Log.d("KitchenFragment", "changeFragment: "+fragment.getClass().getSimpleName());
        // The class's simple name serves as the tag; commitAllowingStateLoss lets the swap go
        // through even after state is saved, at the risk of losing it on restore.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.layout_oven_content, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public void startCameraActivity(){
        startActivityForResult(new Intent(getContext(), CameraActivity.class),0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("KitchenFragment", "onActivityResult: "+requestCode+","+resultCode);
        // Matches the request code used by startCameraActivity; result 517 opens the search
        // screen, 376 the bind-by-number screen, and 196 the list page plus a refreshPage event.
        if (requestCode == 0) {
            if (resultCode == 517) {
                changeFragment(1,"");
            } else if (resultCode == 376) {
                changeFragment(5,"");
            } else if (resultCode == 196) {
                changeFragment(0,"");
                EventBus.getDefault().post(0, "refreshPage");
            }
        }
    }

    /**
     * Delivered on the main thread, so the fragment transaction runs there whatever thread posted
     * the event.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "changeKitchenFragment")
    public void changeKitchenFragment(int index){
        Log.d("KitchenFragment", "改变fragmnet"+index);
        changeFragment(index,"");
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Device");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Device");
    }
}
